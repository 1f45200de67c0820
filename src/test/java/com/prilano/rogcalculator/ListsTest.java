/*
 * Each test starts from a fresh launch, sets the static status and percent fields of MainActivity
 * directly, and reads the rows the list screens build from them. Where a screen is already open,
 * the test calls updateList so the new values take effect. The timer test checks that a screen's
 * refresh timer is cancelled in three cases: once the list is downloaded, when the screen is
 * destroyed, and when a tap replaces the timer.
 */
package com.prilano.rogcalculator;

import static org.junit.Assert.*;

import android.app.ListActivity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The status rows the feed lists show while their feeds load, with no server. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest
{
	/**
	 * Short aliases for the MainActivity.NetworkStatus values that the tests assign to the static
	 * status fields.
	 */
	private static final int NO_INTERNET = MainActivity.NetworkStatus.NO_INTERNET;
	private static final int GETTING_LIST = MainActivity.NetworkStatus.GETTING_LIST;
	private static final int DOWNLOADING = MainActivity.NetworkStatus.DOWNLOADING;
	private static final int DOWNLOADED = MainActivity.NetworkStatus.DOWNLOADED;

	@Before
	public void launch()
	{
		App.launch();
	}

	/**
	 * Copies the adapter's items in order, so a whole list compares as one string such as "[Guide,
	 * Data Sheets]".
	 */
	private static ArrayList<Object> rows(ListActivity list)
	{
		ArrayList<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < list.getListAdapter().getCount(); i++)
			rows.add(list.getListAdapter().getItem(i));
		return rows;
	}

	/** A cancelled timer refuses new tasks. */
	private static boolean stopped(Timer timer)
	{
		// Tries to schedule a one-minute no-op. A cancelled Timer throws IllegalStateException,
		// which gives true; a live timer accepts the task, which gives false.
		try
		{
			timer.schedule(new TimerTask() { public void run() {} }, 60000);
			// The probe cancels a timer that was still live, so each timer can be probed only
			// once.
			timer.cancel();
			return false;
		}
		catch (IllegalStateException e)
		{
			return true;
		}
	}

	@Test
	public void refreshTimersStopOnceTheListIsInOrTheScreenCloses() throws Exception
	{
		MainActivity.videosStatus = DOWNLOADED;
		long opened = System.currentTimeMillis();
		Videos videos = App.open(Videos.class);
		// Waits up to ten seconds for Videos to record a timer start at or after the opening time,
		// then 100 ms more, so the timer task has had time to run with the status DOWNLOADED.
		for (long end = opened + 10000; Videos.videosTimerStartTime < opened && System.currentTimeMillis() < end; )
			Thread.sleep(10);
		Thread.sleep(100);
		assertTrue(stopped(videos.timer));

		MainActivity.videosStatus = NO_INTERNET;
		for (Class<? extends ListActivity> screen : Arrays.asList(Literature.class, DataSheets.class, Articles.class, Videos.class, ReportsAndTips.class))
		{
			// Each screen is set up and destroyed at once. getDeclaredField finds only a field
			// declared in that class itself, and the message names the screen that failed.
			ListActivity list = Robolectric.buildActivity(screen).setup().destroy().get();
			assertTrue(screen.getSimpleName(), stopped((Timer) screen.getDeclaredField("timer").get(list)));
		}

		// A tap starts a new timer in place of the running one.
		MainActivity.datasheetsStatus = DOWNLOADING;
		ReportsAndTips reports = App.open(ReportsAndTips.class);
		Timer first = reports.timer;
		// The tap on row 9, with data sheets still DOWNLOADING, must cancel the timer that was
		// running before it.
		reports.getListView().performItemClick(null, 9, 9);
		assertTrue(stopped(first));
	}

	@Test
	public void literatureShowsTheGuidesStatusThenTheGuidesAndDataSheets()
	{
		Literature literature = App.open(Literature.class);
		// App.launch leaves every status at NO_INTERNET, so the status message is the only row.
		assertEquals("[No internet connection detected!]", rows(literature).toString());
		MainActivity.productSelectorGuidesStatus = GETTING_LIST;
		// The percent field is appended to the status text: 40 gives "Getting list of guides 40%".
		MainActivity.productSelectorGuidesDlStatus = 40;
		literature.updateList();
		assertEquals("[Getting list of guides 40%]", rows(literature).toString());

		// Once a guide is in MainActivity.main's list and the status is DOWNLOADED, the rows are
		// the guides followed by a fixed Data Sheets row.
		MainActivity.main.productSelectionGuides.add(new MainActivity.Article("Guide", "https://www.materials.example/g.pdf", "g.pdf"));
		MainActivity.productSelectorGuidesStatus = DOWNLOADED;
		literature.updateList();
		assertEquals("[Guide, Data Sheets]", rows(literature).toString());
		// Row 1, the last row, opens DataSheets. Row 0, a guide, views its URL with ACTION_VIEW.
		literature.getListView().performItemClick(null, 1, 1);
		assertEquals(DataSheets.class.getName(), App.started().getComponent().getClassName());
		literature.getListView().performItemClick(null, 0, 0);
		Intent browser = App.started();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.materials.example/g.pdf", browser.getDataString());
	}

	@Test
	public void feedListsShowTheirOwnStatusAndPercent()
	{
		// Each screen reads only its own pair of fields: data sheets at 10%, articles at 20% with
		// DOWNLOADING shown as "Downloading", and videos at 30%.
		MainActivity.datasheetsStatus = GETTING_LIST;
		MainActivity.datasheetsDlStatus = 10;
		MainActivity.articlesStatus = DOWNLOADING;
		MainActivity.articlesDlStatus = 20;
		MainActivity.videosStatus = GETTING_LIST;
		MainActivity.videosDlStatus = 30;
		assertEquals("[Getting list of data sheets 10%]", rows(App.open(DataSheets.class)).toString());
		assertEquals("[Downloading articles 20%]", rows(App.open(Articles.class)).toString());
		assertEquals("[Getting list of videos 30%]", rows(App.open(Videos.class)).toString());
	}

	@Test
	public void reportsListTheirNamesOnceTheDataSheetsListIsIn()
	{
		ReportsAndTips reports = App.open(ReportsAndTips.class);
		assertEquals("[No internet connection detected!]", rows(reports).toString());
		MainActivity.datasheetsStatus = DOWNLOADED;
		reports.updateList();
		// Nothing is added to any list here, yet 21 names appear once datasheetsStatus is
		// DOWNLOADED. Row 9 is the report that ServersTest opens from the bundled copy.
		assertEquals(21, rows(reports).size());
		assertEquals("Design Dk", rows(reports).get(9));
	}
}
