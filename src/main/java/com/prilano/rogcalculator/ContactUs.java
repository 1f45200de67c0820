/*
 * Shows the bundled contact page and, once it loads, writes the user id, tracking source and file
 * address into page globals through a javascript: URL. The page can close the screen by calling
 * dismissView on the bridge registered as ContactUsJS.
 */
package com.prilano.rogcalculator;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ContactUs
  extends Activity
{
  protected WebView wvWeb;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.contactus);

    wvWeb = (WebView)findViewById(R.id.webViewContactUs);

    WebSettings webSettings = wvWeb.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setLoadWithOverviewMode(true);

    wvWeb.addJavascriptInterface(new ContactUs.ContactUsJS(), "ContactUsJS");
    wvWeb.setWebViewClient(new ContactUs.ShowContactUsView());
    wvWeb.loadUrl("file:///android_asset/contactus.html");
  }

  public void onResume()
  {
    super.onResume();
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
  }

  public class ShowContactUsView
    extends WebViewClient
  {
    /**
     * Injecting here rather than in onCreate means the globals land on the loaded page; a null id
     * is written as the text 'null'.
     */
    public void onPageFinished(WebView view, String url)
    {
      String strId = Loader.singleton.strID;
      if (strId != null)
        strId = strId.replace("\\", "\\\\").replace("'", "\\'");  // keep the id inside the JS string literal

      // Only trackingSource and the source in fileAddress differ between tablet and phone, and
      // both append Loader.APPVERSION as the version.
      if (MainActivity.isTablet(MainActivity.main))
      {
        wvWeb.loadUrl("javascript:(function(){strUserId='" + strId + "';trackingLoginId='" + strId + "';trackingSource='Android Tablet';fileAddress='https://tracking.example/ipadtrack.php?asset=ASSET_ID&source=Android%20Tablet&version=" + Loader.APPVERSION + "';})()");
      }
      else
      {
        wvWeb.loadUrl("javascript:(function(){strUserId='" + strId + "';trackingLoginId='" + strId + "';trackingSource='Android Phone';fileAddress='https://tracking.example/ipadtrack.php?asset=ASSET_ID&source=Android%20Phone&version=" + Loader.APPVERSION + "';})()");
      }
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      return false;
    }
  }

  public class ContactUsJS
  {
    @JavascriptInterface
    public void dismissView()
    {
      // Closes this screen, returning to the previous one in the back stack.
      finish();
    }
  }
}
