package com.prilano.rogcalculator;

import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Starts the app as the launcher does, with Robolectric as its host: `mvn -B test -Dtest=Start`.
 * The stand-in servers of stubs/ answer for the real ones. Waits for the feed downloads to settle
 * and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		StubServer servers = new StubServer(new File("stubs")).start();
		MainActivity main = App.launch();
		App.settle();
		servers.stop();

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
