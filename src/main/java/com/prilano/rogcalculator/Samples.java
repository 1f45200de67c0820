/*
 * Opens the public sample-request web page in a WebView, tagging the request as coming from a
 * tablet or a phone according to MainActivity.isTablet. After each page finishes loading, a script
 * fills a named form field with the e-mail held in Loader.singleton.strEmail. JavaScript has to
 * stay enabled for that script to run.
 */
package com.prilano.rogcalculator;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

public class Samples extends Activity{
	
	protected WebView wvWeb;
	
    public class SamplesJS
    {
    	
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.samples);
		
        wvWeb = (WebView) findViewById(R.id.webViewSamples);
        
		WebSettings webSettings = wvWeb.getSettings();		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		
		wvWeb.setWebViewClient(new ShowSamplesView());
		
		
		// The two URLs differ only in the source query value.
		if (MainActivity.isTablet(this))
			wvWeb.loadUrl("https://samples.example/samples/samples_public?source=Android%20Tablet");
		else
			wvWeb.loadUrl("https://samples.example/samples/samples_public?source=Android%20Phone");
	}

	public void onResume() {
       super.onResume ();
    	   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	public class ShowSamplesView extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false; // let the WebView load the URL itself
		}

		/**
		 * Runs after every page load in this view, including later pages, so the fill script is
		 * injected each time.
		 */
		public void onPageFinished(WebView view, String url) {
			
             // The script is wrapped in a self-invoking function; JSONObject.quote turns the
             // e-mail into an escaped, quoted string literal so quotes inside it cannot end the
             // statement, and String.valueOf makes a null e-mail the text "null".
             String javascript = "(function(){";

			// prefill the e-mail field of the sample request form
			javascript+= "document.getElementsByName('j_id0:j_id1:j_id35:j_id79')[0].value=" + JSONObject.quote(String.valueOf(Loader.singleton.strEmail)) + ";";
			
             // A javascript: URL runs the script in the current page instead of navigating away.
             wvWeb.loadUrl("javascript:" + javascript + "})()");
	         
		}
	}
}
