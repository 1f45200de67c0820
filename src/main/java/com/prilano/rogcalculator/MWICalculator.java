/*
 * Hosts a calculator page from the app's assets in a WebView with JavaScript and zoom enabled. The
 * page calls back into Java through MWICalculatorJS to open links externally and send tracking
 * requests. A URL whose send fails is queued in Loader.singleton. After each page load,
 * ShowMWICalculatorView injects the stored user ID, a device label and a tracking address
 * containing the app version into page globals. Navigation stays in the WebView only for asset
 * URLs.
 */
package com.prilano.rogcalculator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.symenex.Common;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MWICalculator extends Activity {
    protected WebView wvWeb;
    
    /**
     * Scales the page so that a width of 1024 fills the screen, as an integer percent. Example:
     * 720 px gives 720/1024 × 100 = 70.3, truncated to 70.
     */
    public int getScale(){
    	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    	Point size = new Point();
    	Display display = wm.getDefaultDisplay();
    	size.x = display.getWidth();
    	size.y = display.getHeight();
    	double val = (double)size.x/1024;
    	val = val * 100d;
    	return (int)val;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.mwicalculator);
		
        wvWeb = (WebView) findViewById(R.id.webViewMWICalculator);
        WebSettings webSetting = wvWeb.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		
		//allow content access from file URLs
		webSetting.setAllowFileAccessFromFileURLs(true);
		webSetting.setAllowUniversalAccessFromFileURLs(true);
		
		//set the web chrome client
		wvWeb.setWebChromeClient(new WebChromeClient());
		
		//set initial zoom and scroll
		wvWeb.setInitialScale(getScale());
		
		//watch for post load events
        wvWeb.setWebViewClient(new ShowMWICalculatorView());
        
        //allows tracking of the data
    	wvWeb.addJavascriptInterface(new MWICalculatorJS(), "MWICalculatorJS");
    	
    	//load the page
		wvWeb.loadUrl("file:///android_asset/MWI2019/index.htm");
    }

	@Override
	public void onResume() {
		super.onResume();
	}
	
	//methods callable from the page's javascript
	public class MWICalculatorJS {
	    
	    @JavascriptInterface
	    public void openNewWindow(String strUrl)
	    {
	    	Common.s13OpenDefaultWebBrowser(strUrl);
	    }
	    
	    @JavascriptInterface
	    public void unableToSendTrackingData(String strData)
	    {
	    	Loader.singleton.addTrackingString(strData);
	    }
		
		@JavascriptInterface
		public void sendInfoToUrl(final String url, boolean bOverwrite) {
		    try {
		        HttpClient httpClient = new DefaultHttpClient();
		        HttpGet httpGet = new HttpGet(url);
		        HttpResponse httpResponse = httpClient.execute(httpGet);
		        HttpEntity httpEntity = httpResponse.getEntity();
		        EntityUtils.toString(httpEntity);
		    } catch (Exception e) {
		    	MWICalculator.this.runOnUiThread(new Runnable() {
			        public void run() {
				    	// Resolves to the String overload, which stores the URL through
				    	// Loader.singleton.
				    	unableToSendTrackingData(url);
			        }
		    	});
		    }
		}
		
		@JavascriptInterface
		public void gotDataSheets()
		{
		}
		
		@JavascriptInterface
		public void unableToSendTrackingData()
		{
		}
	}
	
	//called after the page is loaded
	public class ShowMWICalculatorView extends WebViewClient {
	
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // Asset URLs without ".." stay in the WebView. Everything else is opened in the
	        // external browser, and true cancels the WebView's own load. A null URL is also
	        // cancelled.
	        if (url != null && url.startsWith("file:///android_asset/") && !url.contains("..")) {
	            return false; // let the WebView load the bundled page
	        }
	        // Open other addresses in the external browser
	        if (url != null) {
	            Common.s13OpenDefaultWebBrowser(url);
	        }
	        return true;
	    }
	    
	    @Override
	    public void onPageFinished(WebView view, String url) {
	    	// Needs Loader.init to have run, because the ID is read from the shared instance on
	    	// every page load.
	    	String strId = Loader.singleton.strID;
	    	
				// Only the source label differs between the two branches: "Android Tablet" or
				// "Android Phone".
				if (MainActivity.isTablet(MainActivity.main)) {
					wvWeb.loadUrl("javascript:(function(){strUserId='" + strId + "';trackingLoginId='" + strId + "';trackingSource='Android Tablet';fileAddress='https://tracking.example/app/ipadtrack.php?asset=ASSET_ID&source=Android%20Tablet&version=" + Double.toString(Loader.APPVERSION) + "';" + "})()");
				} else {
					wvWeb.loadUrl("javascript:(function(){strUserId='" + strId + "';trackingLoginId='" + strId + "';trackingSource='Android Phone';fileAddress='https://tracking.example/app/ipadtrack.php?asset=ASSET_ID&source=Android%20Phone&version=" +  Double.toString(Loader.APPVERSION) + "';" + "})()");				
				}
	    }
	}

}
