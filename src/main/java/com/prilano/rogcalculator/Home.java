/*
 * Hosts the bundled home page in a WebView and exposes HomeJS to its script. signOut deletes the
 * saved user info file, starts the app's launch activity and ends the process. openNewWindow hands
 * a URL to Common.s13OpenDefaultWebBrowser on the UI thread.
 */
package com.prilano.rogcalculator;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.symenex.Common;

import java.io.File;

public class Home extends Activity
{
	protected WebView wvWeb;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);

		wvWeb = (WebView)findViewById(R.id.webViewHome);
		wvWeb.getSettings().setJavaScriptEnabled(true);
		wvWeb.addJavascriptInterface(new HomeJS(), "HomeJS");
		wvWeb.setWebChromeClient(new WebChromeClient());
		wvWeb.setWebViewClient(new ShowHomeView());
		wvWeb.loadUrl("file:///android_asset/home.html");
	}

	public void onResume()
	{
		super.onResume();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	public class ShowHomeView extends WebViewClient
	{
        public void onPageFinished(WebView view, String url) {}
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            return false;
        }
	}

	class HomeJS
	{
		@JavascriptInterface
		public void signOut()
		{
            String	strUserinfo= Common.s13GetHomeDirectory() + "/userinfo.txt";
            File file = new File(strUserinfo);
            file.delete();

			// The package's launch intent with FLAG_ACTIVITY_CLEAR_TOP restarts the app at its
			// entry screen.
			Intent mStartActivity = Home.this.getBaseContext().getPackageManager().getLaunchIntentForPackage(Home.this.getBaseContext().getPackageName());
			mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mStartActivity);
			// Exiting right after starting the intent drops this process's in-memory state, such
			// as static fields.
			System.exit(0);
		}

		@JavascriptInterface
		public void openNewWindow(final String url)
		{
			// Bridge methods run on a WebView background thread, so the browser call is posted to
			// the UI thread.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Common.s13OpenDefaultWebBrowser(url);
				}
			});
		}
	}
}
