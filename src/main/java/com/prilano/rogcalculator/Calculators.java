/*
 * Hosts the bundled calculator page in a JavaScript-enabled WebView; the screen's own logic is
 * only the page load and the orientation reset on resume.
 */
package com.prilano.rogcalculator;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Calculators extends Activity
{
  protected WebView wvWeb;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.calculators);

    wvWeb = (WebView)findViewById(R.id.webViewCalculators);
    wvWeb.getSettings().setJavaScriptEnabled(true);
    // The default chrome client lets browser-chrome events from the page, such as JavaScript
    // dialogs, be handled.
    wvWeb.setWebChromeClient(new WebChromeClient());
    wvWeb.setWebViewClient(new ShowCalculatorsView());

    wvWeb.loadUrl("file:///android_asset/rogcalculator/ROG Calc..html");
  }

  public void onResume()
  {
    super.onResume();
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
  }

  public class ShowCalculatorsView
    extends WebViewClient
  {
    public void onPageFinished(WebView view, String url) {}

    /**
     * False keeps links inside this WebView instead of handing them out.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      return false;
    }
  }
}
