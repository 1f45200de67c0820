/*
 * Shows a bundled HTML page for a report inside a WebView, chosen by the static pdf field, which
 * has to be set before the activity starts. The page is loaded from the app's assets with
 * JavaScript and zoom enabled, starting at a 60 percent scale.
 */
package com.prilano.rogcalculator;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ReportsAndTipsView extends Activity {
	
	protected WebView wvWeb;
	public static String pdf = "";
	public static String name = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.reportsandtipsview);	
		
        wvWeb = (WebView) findViewById(R.id.webViewReportsAndTipsView);
		
		WebSettings webSettings = wvWeb.getSettings();		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		// Starts zoomed out to 60 percent; onScaleChanged below limits the scale value handed on.
		wvWeb.setInitialScale(60);
			
		wvWeb.setWebViewClient(new ShowReportsAndTipsViewView());
		
		String url = "file:///android_asset/reports/" + pdf + "/" + pdf + ".html";
		wvWeb.loadUrl(url);		
	}
	
	public void onResume() {
       super.onResume ();
       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	/**
	 * Keeps link loading inside this WebView and clamps the scale value before passing it on.
	 */
	public class ShowReportsAndTipsViewView extends WebViewClient {
		
		public void onScaleChanged (WebView view, float oldScale, float newScale)
		{
			// cap the reported zoom at 0.59
			if (newScale >= 0.59f)
				newScale = 0.59f;
			
			super.onScaleChanged(view, oldScale, newScale);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false; // let the WebView load the URL itself
		}

		public void onPageFinished(WebView view, String url) {
	         
		}
	}
}
