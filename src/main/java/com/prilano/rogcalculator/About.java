package com.prilano.rogcalculator;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

/**
 * About screen, opened from More's "About" row. Shows the bundled about.html.
 */
public class About
  extends Activity
{
  protected WebView wvWeb;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.about);

    wvWeb = (WebView)findViewById(R.id.webViewAbout);
    wvWeb.loadUrl("file:///android_asset/about.html");
  }
}
