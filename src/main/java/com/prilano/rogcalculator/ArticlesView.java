/*
 * Shows one bundled HTML article in a WebView, chosen by the static pdf field, which must be set
 * before the activity starts. Zoom is on, the start scale is 60, and the client caps reported
 * scale changes.
 */
package com.prilano.rogcalculator;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ArticlesView extends Activity
{
  protected WebView wvWeb;
  public static String name = "";
  public static String pdf = "";

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Must be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.articlesview);
    wvWeb = (WebView)findViewById(R.id.webViewArticleView);

    WebSettings webSettings = wvWeb.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setSupportZoom(true);
    wvWeb.setInitialScale(60);

    wvWeb.setWebViewClient(new ArticlesView.ShowArticlesViewView());
    // The pdf value names both the folder and the file, so pdf "x" loads articles/x/x.html from
    // the assets.
    wvWeb.loadUrl("file:///android_asset/articles/" + pdf + "/" + pdf + ".html");
  }

  public void onResume()
  {
    super.onResume();
    // Lets the system choose the orientation again.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
  }

  public class ShowArticlesViewView
    extends WebViewClient
  {
    @Override
    public void onScaleChanged(WebView wv, float oldScale, float newScale)
    {
      // Any scale of 0.59 or more reaches the superclass as 0.59.
      if( newScale >= 0.59f )
        newScale = 0.59f;  // cap the zoom level
      super.onScaleChanged(wv, oldScale, newScale);
    }

    public void onPageFinished(WebView view, String url) {}

    /**
     * Returning false keeps every link loading in this WebView.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      return false;
    }
  }
}
