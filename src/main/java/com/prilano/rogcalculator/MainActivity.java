/*
 * Starts the app: it copies bundled asset folders into a home directory on storage, deletes old
 * cache files, and launches four background feed downloads. Each feed records its state in a pair
 * of static fields: a NetworkStatus code and a 0 to 100 progress value. The three XML feeds are
 * parsed by ParseXML into the datasheets, articles and productSelectionGuides lists, and the JSON
 * video feed is grouped by category through addVideo. When no email is stored, a WebView shows the
 * bundled login page, and its script uses TechHubJS to post forms, save credentials and open Main;
 * otherwise Main opens at once. Static helpers reach this instance through main, so onCreate must
 * set it before they run.
 */
package com.prilano.rogcalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Xml;
import android.view.Menu;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import com.symenex.Common;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class MainActivity extends Activity 
{
	protected final String TAG = "MainActivity";
	protected WebView wvWeb;
	/**
	 * Set in onCreate before any asset copying or download starts; static code, the parser and the
	 * JavaScript bridge use it to reach this activity's lists, assets and dialogs.
	 */
	public static MainActivity main;
	protected String dataDir;
	/**
	 * Each feed has a pair of fields. The Status field takes the NetworkStatus codes. The DlStatus
	 * field is set to 0 on connect, then follows the downloader's reported progress, is set to 50
	 * when XML parsing begins and reaches 100 when the feed is finished.
	 */
	public static int datasheetsStatus = NetworkStatus.NO_INTERNET;
	public static int datasheetsDlStatus = 0;
	public static int articlesStatus = NetworkStatus.NO_INTERNET;
	public static int articlesDlStatus = 0;
    public static int videosStatus = NetworkStatus.NO_INTERNET;
    public static int videosDlStatus = 0;
    public static int productSelectorGuidesStatus = NetworkStatus.NO_INTERNET;
    public static int productSelectorGuidesDlStatus = 0;
    
	/**
	 * Codes stored in the feed Status fields; every feed starts at NO_INTERNET, and the code here
	 * moves it to GETTING_LIST on connect and DOWNLOADED after parsing.
	 */
	public static class NetworkStatus
	{
    	public static int NO_INTERNET = 0;
    	public static int DOWNLOADING = 1;
    	public static int DOWNLOADED = 2;
    	public static int NO_SDCARD = 3;
    	public static int GETTING_LIST = 4;
    }
	
    /**
     * One datasheet entry from the XML feed; file holds the part of url after its last slash.
     */
    public static class Datasheet
    {
    	public String title = "";
    	public String url = "";
    	public String file = "";

    	Datasheet()
    	{
    	}
    	
    	Datasheet(String title, String url, String file)
    	{
    		this.title = title;
    		this.url = url;
    		this.file = file;
    	}
    }
    
    /**
     * Filled by ParseXML with every English entry whose content type is data_sheet, whichever feed
     * it arrives in; only onCreate replaces the list.
     */
    public ArrayList<Datasheet> datasheets;
    
    /**
     * Entry type shared by the articles list and the productSelectionGuides list; file is derived
     * from url the same way as for Datasheet.
     */
    public static class Article
    {
    	public String title = "";
    	public String url = "";
    	public String file = "";

    	Article()
    	{
    	}
    	
    	Article(String title, String url, String file)
    	{
    		this.title = title;
    		this.url = url;
    		this.file = file;
    	}
    }
    
    public ArrayList<Article> articles;
    public ArrayList<Article> productSelectionGuides;
    
    /**
     * One video from the JSON feed; category holds the entry's Type__c value and serves as its key
     * in videos.
     */
    public static class Video
    {
    	public String title = "";
    	public String url = "";
    	public String category = "";

    	Video()
    	{
    	}
    	
    	Video(String title, String url, String category)
    	{
    		this.title = title;
    		this.url = url;
    		this.category = category;
    	}
    }
    
    /**
     * Videos grouped by category, in feed order within each list; filled only through addVideo.
     */
    public HashMap<String, ArrayList<Video>> videos;
    
    public static boolean isTablet(Context context) 
	{
		// The masked value is a size class ordered SMALL < NORMAL < LARGE < XLARGE, so LARGE and
		// XLARGE screens count as tablets.
		return (context.getResources().getConfiguration().screenLayout
		        & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		
	}
    /**
     * Appends vid to the list for its category and creates that list the first time a category
     * appears; for example, two videos of type "Demo" end up in one list under the key "Demo".
     */
    public void addVideo(Video vid)
    {
    	if (videos.containsKey(vid.category)) {
    	    ArrayList<Video> values = videos.get(vid.category);
    	    values.add(vid);
    	    videos.put(vid.category, values);
    	} else {
    		ArrayList<Video> values = new ArrayList<MainActivity.Video>();
    		values.add(vid);
    	    videos.put(vid.category, values);
    	}
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        Loader.init();
        // Makes US the process-wide default locale, so later formatting and the no-argument
        // toLowerCase calls in the parsers behave the same on every device.
        java.util.Locale.setDefault(java.util.Locale.US);
        // The lists must exist before the downloads start, because their completion callbacks
        // append to them.
        main = this;
        datasheets = new ArrayList<Datasheet>();
        articles = new ArrayList<Article>();
        productSelectionGuides = new ArrayList<Article>();
        videos = new HashMap<String, ArrayList<Video>>();
        
		// requestWindowFeature only works before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // Common is initialized before setupAssets, which uses its home-directory and directory
        // helpers.
        Common.initialize(this);
        // Remote debugging is for debug builds only; setWebContentsDebuggingEnabled exists only from API 19.
        if (BuildConfig.DEBUG && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) 
			WebView.setWebContentsDebuggingEnabled(true);
        setupAssets();
        // Removes cached files whose last modification is more than 15 days old.
        clearCacheFolder(getCacheDir(), 15);
        startProductSelectorGuidesDownload();
        startDataSheetsDownload();
        startArticlesDownload();
        startVideosDownload();
        // An empty stored email means no one has logged in, so the login page is shown; otherwise
        // the Main screen opens directly.
        if (Loader.singleton.strEmail == "")
        {
			wvWeb = (WebView) findViewById(R.id.webViewTechHub);
	        WebSettings settings = wvWeb.getSettings();
	        settings.setJavaScriptEnabled(true);
	        settings.setLoadWithOverviewMode(true);
	        // Page script can call the @JavascriptInterface methods of TechHubJS through the
	        // global name TechHubJS.
	        wvWeb.addJavascriptInterface(new TechHubJS(), "TechHubJS");
			wvWeb.setWebChromeClient(new WebChromeClient() {
			    @Override
			    public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
			    	return super.onJsAlert(view, url, message, result);
			    }
			});

			// ShowTechHubWebView sets the page's postUrl after each load and keeps navigation
			// inside this WebView.
			wvWeb.setWebViewClient(new ShowTechHubWebView());
			wvWeb.loadUrl("file:///android_asset/login.html");
        }
        else
        {
        	loadMain();
        }
    }
    
    // Recursively deletes files older than numDays; returns how many were deleted
    static int clearCacheFolder(final File dir, final int numDays) 
    {
        int deletedFiles = 0;

        if (dir!= null && dir.isDirectory())
        {
            try {
                for (File child:dir.listFiles()) 
                {
                    if (child.isDirectory())
                            deletedFiles += clearCacheFolder(child, numDays);
                    if (child.lastModified() < new Date().getTime() - numDays * DateUtils.DAY_IN_MILLIS)
                    	if (child.delete())
                            deletedFiles++;
                }
            }
            catch(Exception e)
            {
            	main.logMessage(String.format("Failed to clean the cache, error %s", e.getMessage()));
            }
        }

        return deletedFiles;
    }
    
	/**
	 * Shows warnings but keeps going when there is no home directory or the external storage is
	 * read-only. On API 23 and later it asks for write permission; requestPermissions returns at
	 * once, so the copies below do not wait for the answer. It then loads the saved login before
	 * onCreate reads strEmail, and mirrors four asset folders.
	 */
	public static void setupAssets()
	{
        String pathToSave = Common.s13GetHomeDirectory();
        if (pathToSave == null)
        {
        	main.displayMessage("External storage (an sd card) is recommended to run this application.");
		}
        // "mounted_ro" is the value of Environment.MEDIA_MOUNTED_READ_ONLY.
        if ("mounted_ro".equals(Environment.getExternalStorageState())) 
        {
        	main.displayMessage("External storage has read only access. External storage Read/Write access is required for " +
                    "this application to save your login information.");
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
        	main.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},0);
        }
		Loader.singleton.loadInfo();
        main.setupAssets(pathToSave, "articles");
        main.setupAssets(pathToSave, "reports");
        main.setupAssets(pathToSave, "product_selection_guides");
        main.setupAssets(pathToSave, "datasheets");
	}

    /**
     * All three XML feed starters follow one pattern. onConnected sets the status to GETTING_LIST
     * with progress 0, and update copies the downloader's progress. finished passes the text to a
     * ParseXML whose type code (4 here) decides which status pair gets the final values. The
     * thread-pool executor lets the four feeds download in parallel instead of queueing on
     * AsyncTask's serial default executor.
     */
    @SuppressWarnings("unchecked")
	public static void startProductSelectorGuidesDownload()
    {
        try
        {
	    	Downloaders.DownloadString downloader = new Downloaders.DownloadString();
	        downloader.onConnected = new Runnable()
	        {
				@Override
				public void run() 
				{
		    		productSelectorGuidesStatus = NetworkStatus.GETTING_LIST;
		    		productSelectorGuidesDlStatus = 0;
				}
	        };
	        downloader.downloadEvent = new Downloaders.DownloadEvent()
	        {
	
				@Override
				public void finished(String data) {
					new ParseXML(4).finished(data);
				}
				@Override
				public void update(int progress) {
					productSelectorGuidesDlStatus = progress;
				}
	        	
	        };
			downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://www.feeds.example/Feeds/AcsProductSelectionGuidesFeed");
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    	
    }

    /**
     * Same pattern as the product selector guides feed, with type code 1 for the datasheet status
     * pair.
     */
    @SuppressWarnings("unchecked")
	public static void startDataSheetsDownload()
    {
        try
        {
	    	Downloaders.DownloadString downloader = new Downloaders.DownloadString();
	        downloader.onConnected = new Runnable()
	        {
				@Override
				public void run() 
				{
		    		datasheetsStatus = NetworkStatus.GETTING_LIST;
		    		datasheetsDlStatus = 0;
				}
	        };
	        downloader.downloadEvent = new Downloaders.DownloadEvent()
	        {
	
				@Override
				public void finished(String data) {
					new ParseXML(1).finished(data);
				}
				@Override
				public void update(int progress) {
					datasheetsDlStatus = progress;
				}
	        	
	        };
			downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://www.feeds.example/Feeds/AcsDatasheetsFeed");
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    }

    /**
     * Reads flat records in which title, hyperlink and language come before contenttype; an entry
     * is emitted when contenttype is read, using the latest values seen. Values are not reset
     * between records, so a record without a title takes the previous one. dltype only chooses
     * which status pair is updated; each entry's content type chooses the target list.
     */
    public static class ParseXML implements Downloaders.DownloadEvent
	{
    	public int dltype;
    	
    	ParseXML(int dltype)
    	{
    		this.dltype = dltype;
    	}
		@Override
		public void finished(String data) 
		{
			try
			{
	    		if (dltype == 1)
	    			datasheetsDlStatus = 50;
	    		if (dltype == 2)
	    			articlesDlStatus = 50;
	    		if (dltype == 3)
	    			videosDlStatus = 50;
	    		if (dltype == 4)
    			    productSelectorGuidesDlStatus = 50;
	    		// A parser error leaves the status pair at GETTING_LIST and 50, because the final
	    		// assignments are skipped.
	    		XmlPullParser my_parser = Xml.newPullParser();
	    		ByteArrayInputStream in = new ByteArrayInputStream(data.getBytes());
	    		// With namespace processing off, getName returns the tag text as written,
	    		// including any prefix.
	    		my_parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			    my_parser.setInput(in, null);
			    int event;
			    String title = "";
			    String url = "";
			    String language = "";
			    event = my_parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) 
				{  
					String name = my_parser.getName();
					// Events without a name, such as text and the start of the document, are
					// skipped.
					if (name == null)
					{
						event = my_parser.next();
						continue;
					}
					else if(event == XmlPullParser.START_TAG) 
					{  
						if (name.equals("title"))
						{
							title = my_parser.nextText();
						}
						else if (name.equals("hyperlink"))
						{
							url = my_parser.nextText();
						}
						else if (name.equals("language"))
						{
							language = my_parser.nextText();
						}
						else if (name.equals("contenttype"))
						{
							String contentType = my_parser.nextText().toLowerCase();
							language = language.toLowerCase();
							// Worked example: language "English", url ".../files/sheet-a.pdf" and
							// content type "data_sheet" produce a Datasheet with file
							// "sheet-a.pdf". A url with no slash gives lastIndexOf -1, so file
							// becomes the whole url. URLs containing
							// "elastomeric-material-solutions" are left out.
							if (language.equals("english") && url.indexOf("elastomeric-material-solutions") <= -1) 
							{
								if (contentType.equals("data_sheet"))
								{
									String file = url.substring(url.lastIndexOf("/")+1);
									main.datasheets.add(new Datasheet(title, url, file));
								}
								if (contentType.equals("articles"))
								{
									String file = url.substring(url.lastIndexOf("/")+1);
									main.articles.add(new Article(title, url, file));
								}
								if (contentType.equals("product_selection_guides"))
								{
									String file = url.substring(url.lastIndexOf("/")+1);
									main.productSelectionGuides.add(new Article(title, url, file));
								}
							}
						}
					}  
					event = my_parser.next();  
				}
				in.close();
				// Only reached when the whole document parses without an exception.
				if (dltype == 1)
				{
					datasheetsDlStatus = 100;
				    datasheetsStatus = NetworkStatus.DOWNLOADED;
				}
				if (dltype == 2)
				{
					articlesDlStatus = 100;
				    articlesStatus = NetworkStatus.DOWNLOADED;
				}
				if (dltype == 3)
				{
					videosDlStatus = 100;
				    videosStatus = NetworkStatus.DOWNLOADED;
				}			
				if (dltype == 4)
				{
					productSelectorGuidesDlStatus = 100;
				    productSelectorGuidesStatus = NetworkStatus.DOWNLOADED;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Progress is reported by the downloader's own event, so this does nothing.
		 */
		@Override
		public void update(int progress) {
		}
	}
			
    
    /**
     * Same pattern as the other XML feeds, with type code 2 for the articles status pair.
     */
    @SuppressWarnings("unchecked")
	public static void startArticlesDownload()
    {
        try
        {
	    	Downloaders.DownloadString downloader = new Downloaders.DownloadString();
	        downloader.onConnected = new Runnable()
	        {
				@Override
				public void run() 
				{
		    		articlesStatus = NetworkStatus.GETTING_LIST;
		    		articlesDlStatus = 0;
				}
	        };
	        downloader.downloadEvent = new Downloaders.DownloadEvent()
	        {
	
				@Override
				public void finished(String data) {
					new ParseXML(2).finished(data);
				}
				@Override
				public void update(int progress) {
					articlesDlStatus = progress;
				}
	        	
	        };
			downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://www.feeds.example/feeds/acsarticlesfeed");
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    }
    
    /**
     * The video feed is a JSON array of objects with Name, Type__c and Asset_Link__c. Only objects
     * whose optional Language__c is english, in any case, are kept, and they are grouped by
     * Type__c. An object missing a required key throws and ends the loop; the entries already
     * added stay, and the finally block still marks the feed downloaded.
     */
    @SuppressWarnings("unchecked")
	public static void startVideosDownload()
    {
        try
        {
	    	Downloaders.DownloadString downloader = new Downloaders.DownloadString();
	        downloader.onConnected = new Runnable()
	        {
				@Override
				public void run() 
				{
		    		videosStatus = NetworkStatus.GETTING_LIST;
		    		videosDlStatus = 0;
				}
	        };
	        downloader.downloadEvent = new Downloaders.DownloadEvent()
	        {
	
				@Override
				public void finished(String data) 
				{
				    try
				    {
					    String title = "";
					    String url = "";
					    String type = "";
					    String language = "";
					    JSONArray jArray = new JSONArray(data);
					    for (int i = 0; i < jArray.length(); i++)
					    {
							JSONObject obj = jArray.getJSONObject(i);
							title = obj.getString("Name");
							type = obj.getString("Type__c");
							url = obj.getString("Asset_Link__c");
							language = "";
							if (obj.has("Language__c"))
								language = obj.getString("Language__c");
							if (!language.equals(""))
							{
								if (language.toLowerCase().equals("english"))
								{
									main.addVideo(new Video(title, url, type));
								}
							}
					    }
					}
					catch (Exception e)
					{
					}
					finally
					{
						videosDlStatus = 100;
					    videosStatus = NetworkStatus.DOWNLOADED;
					}
				}
				@Override
				public void update(int progress) {
					videosDlStatus = progress;
				}
	        	
	        };
			downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://assets.example/services/apexrest/assets/feed");
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    	
    }
    /**
     * Passes the url and target path to a DownloadFile task built with main as its context;
     * exceptions raised while creating or starting the task are only printed.
     */
    public static void downloadFile(String url, String fileLocation)
    {
        try
        {
        	Downloaders.DownloadFile downloader = new Downloaders.DownloadFile(main);
			downloader.execute(url, fileLocation);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    }
    /**
     * Recursively copies asset folder ext into pathToSave/ext, creating directories as needed. An
     * asset counts as a folder when listing it returns children. Example: ext "articles" with
     * asset "a.pdf" copies "articles/a.pdf" to pathToSave/articles/a.pdf. Files already on storage
     * are never overwritten. Any exception silently stops the rest of that folder.
     */
    public void setupAssets(String pathToSave, String ext)
    {
        AssetManager assetManager = getAssets();

        try {
        	if (!Common.s13IsDirectory(pathToSave+"/"+ext))
        		Common.s13CreateEntireDirectoryPath(pathToSave+"/"+ext);
        	String list[] = assetManager.list(ext);
        	for (int i = 0; i < list.length; i++)
        	{
        		String name = list[i];
        		if (assetManager.list(ext+"/"+name).length > 0)
        	    	setupAssets(pathToSave, ext+"/"+name);
        		else
        		{
        			File fTmp = new File(pathToSave+"/"+ext+"/"+name);
        			String path = ext+"/"+name;
        			if (ext == "")
        				path = name;
        			if (!fTmp.exists())
        				copyFileFromAssets(assetManager, path, pathToSave+"/"+ext+"/"+name);
        		}
        	}
        } catch(Exception e) {
        }
    }
    
    /**
     * Copies in 1 KB chunks. Each stream is set to null after it closes, so the error path closes
     * only the streams still open. A failed copy can leave a partial output file, and setupAssets
     * will skip that file next time.
     */
    public void copyFileFromAssets(AssetManager assetManager, String filename, String outname)
    {
        InputStream in = null;
        OutputStream out = null;
    	try
    	{
            in = assetManager.open(filename);
            out = new FileOutputStream(outname);

		    byte[] buffer = new byte[1024];
		    int read;
		    while((read = in.read(buffer)) != -1)
		    {
		    	out.write(buffer, 0, read);
		    }
		    in.close();
		    in = null;
		    out.close();
		    out = null;
	    }
        catch(Exception e)
        {
        	logMessage("Unable to copy file "+filename+" from the assets directory to "+outname);
        	try {
        		if (in != null) in.close();
        		if (out != null) out.close();
        	} catch (Exception e2) {
        	}
        }
    	
    }
    
    public static void displayPDF(String pdfName)
    {
    	displayPDF(pdfName, main);
    }
    
    /**
     * getUriForFile needs a FileProvider declared under the authority packageName +
     * ".fileprovider" whose paths cover the file; it runs outside the try. The URI read grant lets
     * the chosen viewer open the file, and NO_HISTORY keeps the viewer off the back stack. The
     * chooser is started through main rather than through context.
     */
    public static void displayPDF(String pdfName, Context context) 
    {
    	Uri path = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(pdfName));
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    	intent.setDataAndType(path, "application/pdf");
	    try
	    {
	        Intent intent2 = Intent.createChooser(intent, "Open File");
        	main.startActivity(intent2);
	    } 
	    catch (Exception e) 
	    {
        	Common.s13MsgBox("No software installed to open PDF file!", "Message", context);
	    }
    }
    /**
     * After every page load, injects a script that sets the page's global postUrl, with the tablet
     * or phone source chosen by isTablet. Returning false from shouldOverrideUrlLoading makes the
     * WebView load every link itself instead of handing it to another app.
     */
    public class ShowTechHubWebView extends WebViewClient 
    {
    	@Override
    	public void onPageFinished(WebView view, String url) 
    	{
			if (isTablet(main))
			{
			    wvWeb.loadUrl("javascript:(function(){postUrl='https://www.login.example/app/mobitag/login_iPad.php?asset=ASSET_ID&source=Android%20Tablet';})()");
			}
			else
			{
			    wvWeb.loadUrl("javascript:(function(){postUrl='https://www.login.example/app/mobitag/login_iPad.php?asset=ASSET_ID&source=Android%20Phone';})()");	
			}
    	} 
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url) 
    	{
			return false;
    	}
    }
    
    public void displayMessage(String msg) 
    {	
    	Common.s13MsgBox(msg, "Message");
    }

    public void logMessage(String msg)
    {
        Log.d(TAG, msg);
    }
    /**
     * WebView calls these methods on its own background thread rather than the UI thread, so view
     * and activity work is posted with runOnUiThread.
     */
    public class TechHubJS 
    {
        @JavascriptInterface
        public void saveCredentials(String strEmail, String strID)
        {
        	// Stores the credentials on the Loader singleton and persists them with saveInfo; a
        	// later launch checks strEmail to skip the login page.
        	Loader.singleton.strEmail = strEmail;
        	Loader.singleton.strID = strID;
        	Loader.singleton.saveInfo();
        }
        @JavascriptInterface
        public void startApp()
        {
			runOnUiThread(new Runnable() {
				  @Override
				  public void run() {
				    loadMain();
				  }
				});
        }
        @JavascriptInterface
        public void openNewWindow(final String strUrl)
        {
 			runOnUiThread(new Runnable() {
				  @Override
				  public void run() {
					  Common.s13OpenDefaultWebBrowser(strUrl);
				  }
			});
        }
        /**
         * Posts the registration form synchronously on the bridge thread. email_list is sent as
         * "true" or "false", and version as Loader.APPVERSION in decimal string form. A successful
         * response goes to the page through strHTTPResponseText and onPostCompleted. Any failure
         * shows a message and calls displayLoading(false) so the page hides its loading state.
         */
        @JavascriptInterface
        public void register(String firstname, String lastname, String company, String email, String email_verify, String country, 
        		String state, String phone, String zip, String xpd, boolean email_list)
        { 
        	String postUrl;
        	if (isTablet(main))
        	{
        		postUrl = "https://www.login.example/app/mobitag/register_iPad.php?asset=ASSET_ID&source=Android%20Tablet&version="+Loader.APPVERSION;
        	}
        	else
        	{
        		postUrl = "https://www.login.example/app/mobitag/register_iPad.php?asset=ASSET_ID&source=Android%20Phone&version="+Loader.APPVERSION;
        	}
        	final HttpClient httpClient = new DefaultHttpClient();
			final HttpPost httpPost = new HttpPost(postUrl);
			try 
			{
			    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			    nameValuePairs.add(new BasicNameValuePair("firstname", firstname));
			    nameValuePairs.add(new BasicNameValuePair("lastname", lastname));
			    nameValuePairs.add(new BasicNameValuePair("company", company));
			    nameValuePairs.add(new BasicNameValuePair("email", email));
			    nameValuePairs.add(new BasicNameValuePair("email_verify", email_verify));
			    nameValuePairs.add(new BasicNameValuePair("country", country));
			    nameValuePairs.add(new BasicNameValuePair("state", state));
			    nameValuePairs.add(new BasicNameValuePair("phone", phone));
			    nameValuePairs.add(new BasicNameValuePair("zip", zip));
			    nameValuePairs.add(new BasicNameValuePair("xpd", xpd));
			    nameValuePairs.add(new BasicNameValuePair("version", Double.toString(Loader.APPVERSION)));
			    String sEmailList = "";
			    if (email_list)
			    	sEmailList = "true";
			    else
				    sEmailList = "false";
			    nameValuePairs.add(new BasicNameValuePair("email_list", sEmailList));
			    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			    HttpResponse response = httpClient.execute(httpPost);
			    final String resp = EntityUtils.toString(response.getEntity());
			    runOnUiThread(new Runnable() {
					  @Override
					  public void run() {
					    // the server response is passed to the page as an escaped string literal
					    wvWeb.loadUrl("javascript:(function(){strHTTPResponseText="+JSONObject.quote(resp)+";onPostCompleted ();})()");
					  }
					});
			}
			catch (Exception e) 
			{
				runOnUiThread(new Runnable() {
					  @Override
					  public void run() {
						displayMessage("Unable to connect to server! Please make sure you have an internet connection.");
						wvWeb.loadUrl("javascript:(function(){displayLoading (false);})()");				
					  }
					});
			}
        }
        
        /**
         * Posts email, password and version synchronously to the login URL for this device type.
         * The response and failure paths are the same as in register, so the page's
         * onPostCompleted handles both forms.
         */
        @JavascriptInterface
        public void connect(String user, String password)
        {
        	String postUrl;
        	if (isTablet(main))
        	{
        		postUrl = "https://www.login.example/app/mobitag/login_iPad.php?asset=ASSET_ID&source=Android%20Tablet&version="+Loader.APPVERSION;
        	}
        	else
        	{
        		postUrl = "https://www.login.example/app/mobitag/login_iPad.php?asset=ASSET_ID&source=Android%20Phone&version="+Loader.APPVERSION;
        	}
			try 
			{
				final HttpClient httpClient = new DefaultHttpClient();
				final HttpPost httpPost = new HttpPost(postUrl);
			    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			    nameValuePairs.add(new BasicNameValuePair("email", user));
			    nameValuePairs.add(new BasicNameValuePair("password", password));
			    nameValuePairs.add(new BasicNameValuePair("version", Double.toString(Loader.APPVERSION)));
			    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			    HttpResponse response = httpClient.execute(httpPost);
			    final String resp = EntityUtils.toString(response.getEntity());
			    runOnUiThread(new Runnable() {
					  @Override
					  public void run() {
					    // the server response is passed to the page as an escaped string literal
					    wvWeb.loadUrl("javascript:(function(){strHTTPResponseText="+JSONObject.quote(resp)+";onPostCompleted ();})()");
					  }
					});
			}
			catch (Exception e) 
			{
				runOnUiThread(new Runnable() {
					  @Override
					  public void run() {
						displayMessage("Unable to connect to server! Please make sure you have an internet connection.");
						wvWeb.loadUrl("javascript:(function(){displayLoading (false);})()");				
					  }
					});
			}
        }
    }
    /**
     * This activity is not finished, so Back from Main returns here.
     */
    public void loadMain()
    {
    	Intent intent = new Intent(main, com.prilano.rogcalculator.Main.class);
    	startActivity(intent);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        return true;
    }
    
}
