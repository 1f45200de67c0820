package com.prilano.rogcalculator;

import android.content.Intent;
import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does, with Robolectric as its host: `mvn -B test -Dtest=Start`.
 * Waits for the feed downloads to settle and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		MainActivity main = App.launch();
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 60000;
		while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end)
			Thread.sleep(100);
		App.idle();

		System.out.println();
		Intent next;
		while ((next = App.started()) != null && next.getComponent() == null)
			;
		if (next != null)
			System.out.println("The app opened " + next.getComponent().getShortClassName());
		else
			System.out.println("The app shows the page " + App.page(main.wvWeb));
		System.out.println("Feeds: " + main.productSelectionGuides.size() + " product selection guides, "
				+ main.datasheets.size() + " data sheets, " + main.articles.size() + " articles, "
				+ main.videos.size() + " video categories");
		System.out.println();
	}
}
