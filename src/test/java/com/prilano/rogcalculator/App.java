package com.prilano.rogcalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;

import com.symenex.Common;

import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does. The app keeps its state in static fields, which outlive a
 * Robolectric test, so each launch begins from the state of a newly started process.
 */
class App
{
	static MainActivity launch()
	{
		Common.strHomeDir = "";
		Loader.singleton = null;
		MainActivity.datasheetsStatus = MainActivity.articlesStatus = MainActivity.NetworkStatus.NO_INTERNET;
		MainActivity.videosStatus = MainActivity.productSelectorGuidesStatus = MainActivity.NetworkStatus.NO_INTERNET;
		MainActivity activity = open(MainActivity.class);
		idle();
		return activity;
	}

	static <T extends Activity> T open(Class<T> screen)
	{
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Waits for the app's downloads, which run on AsyncTask's pool, then runs what they posted. */
	static void settle() throws InterruptedException
	{
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 60000;
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; Thread.sleep(100))
			quiet = pool.getCompletedTaskCount() < pool.getTaskCount() ? 0 : quiet + 1;
		idle();
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity any screen of the app started, or null. */
	static Intent started()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String page(WebView webView)
	{
		return shadowOf(webView).getLastLoadedUrl();
	}
}
