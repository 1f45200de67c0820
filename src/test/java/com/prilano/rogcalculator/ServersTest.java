/*
 * Runs the app against StubServer, which answers the feed, sign-in, tracking and file hosts from
 * the stubs folder, and checks each job that reaches a server. Each test starts the servers before
 * launching and waits with App.settle for the launch's feed downloads. The servers are stopped
 * after each test. Some tests stop them early to cover the offline path. The click helper taps a
 * list row and returns the intent that tap started.
 */
package com.prilano.rogcalculator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;

import com.symenex.Common;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

/** The jobs that reach the servers, answered by the stand-ins of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ServersTest
{
	/**
	 * The bytes every report download must reproduce. The file sits under
	 * sites/files.example/docs/, the host and path that the downloads request.
	 */
	private static final File SERVED_REPORT = new File("stubs/sites/files.example/docs/PCB_West_2012_Microwave_Overview.pdf");

	private StubServer servers;
	private MainActivity main;

	@Before
	public void start() throws Exception
	{
		servers = new StubServer(new File("stubs")).start();
		main = App.launch();
		// Without settle, the feed statuses could still be GETTING_LIST or DOWNLOADING when the
		// first assertion reads them.
		App.settle();
	}

	@After
	public void stop()
	{
		servers.stop();
	}

	private static Intent click(ListActivity list, int row)
	{
		list.getListView().performItemClick(null, row, row);
		return App.started();
	}

	@Test
	public void feedsFillTheListsWithEnglishEntriesOnly()
	{
		// All four feeds must have reached DOWNLOADED during setup.
		assertEquals(MainActivity.NetworkStatus.DOWNLOADED, MainActivity.productSelectorGuidesStatus);
		assertEquals(MainActivity.NetworkStatus.DOWNLOADED, MainActivity.datasheetsStatus);
		assertEquals(MainActivity.NetworkStatus.DOWNLOADED, MainActivity.articlesStatus);
		assertEquals(MainActivity.NetworkStatus.DOWNLOADED, MainActivity.videosStatus);

		Literature literature = App.open(Literature.class);
		// Two guides and then the fixed Data Sheets row. Tapping a guide views its URL.
		assertEquals(3, literature.getListAdapter().getCount());
		assertEquals("Bonding Materials Selection Guide", literature.getListAdapter().getItem(1));
		assertEquals("Data Sheets", literature.getListAdapter().getItem(2));
		assertEquals("https://www.materials.example/documents/guides/bonding-materials-guide.pdf", click(literature, 1).getDataString());

		DataSheets datasheets = App.open(DataSheets.class);
		assertEquals(3, datasheets.getListAdapter().getCount());
		// Row 2 matches main.datasheets.get(2), so the rows keep the order of the parsed entries.
		assertEquals("glass-microfiber-ptfe.pdf", main.datasheets.get(2).file);
		assertEquals(main.datasheets.get(2).url, click(datasheets, 2).getDataString());

		Articles articles = App.open(Articles.class);
		assertEquals("How Copper Roughness Affects Insertion Loss", articles.getListAdapter().getItem(1));
		assertEquals("https://www.materials.example/articles/copper-roughness.pdf", click(articles, 1).getDataString());

		Videos videos = App.open(Videos.class);
		assertEquals(2, videos.getListAdapter().getCount());
		// The order of the two categories is not relied on, so the Webinars row is looked up
		// first.
		int webinars = "Webinars".equals(videos.getListAdapter().getItem(0)) ? 0 : 1;
		assertEquals(VideosCoonrodsCorner.class.getName(), click(videos, webinars).getComponent().getClassName());
		VideosCoonrodsCorner talks = App.open(VideosCoonrodsCorner.class);
		assertEquals(2, talks.getListAdapter().getCount());
		// Row 1 of the category screen views its video with ACTION_VIEW.
		Intent video = click(talks, 1);
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("https://videos.materials.example/thermal", video.getDataString());
	}

	@Test
	public void registerThenSignInHandsTheAnswerToThePage()
	{
		MainActivity.TechHubJS js = main.new TechHubJS();
		// The first account on a new server gets id 1. The JSON answer is escaped into a string
		// the page reads before onPostCompleted runs.
		js.register("Ann", "Lee", "Acme", "ann@example.com", "ann@example.com", "US", "CA", "555", "90001", "secret", true);
		assertTrue(App.page(main.wvWeb).contains("strHTTPResponseText=\"{\\\"status\\\":\\\"ok\\\",\\\"id\\\":\\\"1\\\"}\";onPostCompleted ();"));
		// Mismatched emails, and then an email already registered, each come back as the server's
		// message in the page.
		js.register("Bo", "Lee", "", "bo@example.com", "bob@example.com", "", "", "", "", "pw", false);
		assertTrue(App.page(main.wvWeb).contains("The emails do not match."));
		js.register("Ann", "Lee", "", "ann@example.com", "ann@example.com", "", "", "", "", "pw", false);
		assertTrue(App.page(main.wvWeb).contains("This email is already registered."));

		// A wrong password gives the error text. The right one returns the JSON with id 1.
		js.connect("ann@example.com", "wrong");
		assertTrue(App.page(main.wvWeb).contains("Wrong email or password."));
		js.connect("ann@example.com", "secret");
		assertTrue(App.page(main.wvWeb).contains("\\\"id\\\":\\\"1\\\""));
	}

	@Test
	public void signInWithoutTheServerSaysSo() throws Exception
	{
		// With the servers stopped the connection fails. The thread is joined before idling, so
		// the main-thread work it posted then runs.
		servers.stop();
		// The page calls in on the WebView's own thread, not the UI thread.
		Thread bridge = new Thread(() -> main.new TechHubJS().connect("ann@example.com", "secret"));
		bridge.start();
		bridge.join();
		App.idle();
		// The last script loaded hides the loading indicator, and an alert explains the failure.
		assertEquals("javascript:(function(){displayLoading (false);})()", App.page(main.wvWeb));
		assertEquals("Unable to connect to server! Please make sure you have an internet connection.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void calculatorTrackingReachesTheServerOrIsQueued()
	{
		// ID 7 must appear in the script injected when the calculator page finishes, along with
		// the tracking address.
		Loader.singleton.strID = "7";
		MWICalculator mwi = App.open(MWICalculator.class);
		shadowOf(mwi.wvWeb).getWebViewClient().onPageFinished(mwi.wvWeb, App.page(mwi.wvWeb));
		String fileAddress = "https://tracking.example/app/ipadtrack.php?asset=ASSET_ID&source=Android%20Phone&version=1.61";
		assertEquals("javascript:(function(){strUserId='7';trackingLoginId='7';trackingSource='Android Phone';fileAddress='" + fileAddress + "';})()", App.page(mwi.wvWeb));

		MWICalculator.MWICalculatorJS js = (MWICalculator.MWICalculatorJS) shadowOf(mwi.wvWeb).getJavascriptInterface("MWICalculatorJS");
		// With the server up, the hit arrives and is recorded by its raw query.
		js.sendInfoToUrl(fileAddress + "&user=7&width=1", false);
		assertEquals("[asset=ASSET_ID&source=Android%20Phone&version=1.61&user=7&width=1]", servers.trackingHits.toString());
		// Once the servers are stopped, the same call queues the whole URL as the first tracking
		// string.
		servers.stop();
		js.sendInfoToUrl(fileAddress + "&user=7&width=2", false);
		App.idle();
		assertEquals(fileAddress + "&user=7&width=2", Loader.singleton.getTrackingString(0));

		// A web URL returns true and opens outside the WebView. The bundled page returns false, so
		// it loads in place.
		assertTrue(shadowOf(mwi.wvWeb).getWebViewClient().shouldOverrideUrlLoading(mwi.wvWeb, "https://www.materials.example/"));
		assertEquals("https://www.materials.example/", App.started().getDataString());
		assertFalse(shadowOf(mwi.wvWeb).getWebViewClient().shouldOverrideUrlLoading(mwi.wvWeb, "file:///android_asset/MWI2019/index.htm"));
	}

	@Test
	public void reportDownloadsOnceThenOpensThroughTheFileProvider() throws Exception
	{
		ReportsAndTips reports = App.open(ReportsAndTips.class);
		// The report is absent until row 4 is tapped. The tap downloads it, settle waits for that,
		// and the file must match the served bytes.
		File pdf = new File(Common.s13GetHomeDirectory(), "reports/PCB_West_2012_Microwave_Overview.pdf");
		assertFalse(pdf.exists());
		reports.getListView().performItemClick(null, 4, 4);
		App.settle();
		assertArrayEquals(Files.readAllBytes(SERVED_REPORT.toPath()),
				Files.readAllBytes(pdf.toPath()));
		// downloadingPDF is back to -1 once the download has ended.
		assertEquals(-1, reports.downloadingPDF);
		Intent chooser = App.started();
		// The PDF opens through a chooser that wraps an ACTION_VIEW intent. Its content URI comes
		// from the app's FileProvider authority, and its type is application/pdf.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("content://com.prilano.rogcalculator.fileprovider/home/com.prilano.rogcalculator/files/reports/PCB_West_2012_Microwave_Overview.pdf"), view.getData());
		assertEquals("application/pdf", view.getType());

		// The bundled report was mirrored at launch, so it opens with no download.
		servers.stop();
		// Only the ending is compared, since the rest of the path depends on the home directory.
		Intent bundled = click(reports, 9).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(bundled.getDataString().endsWith("/reports/Design_dk_customer_presentation_rev2.pdf"));
	}

	@Test
	public void downloadFileSavesTheUrlAtTheGivenPath() throws Exception
	{
		File saved = new File(Common.s13GetHomeDirectory(), "overview.pdf");
		// downloadFile is static and needs no screen. settle waits for it to finish writing the
		// given path.
		MainActivity.downloadFile("http://files.example/docs/PCB_West_2012_Microwave_Overview.pdf", saved.getPath());
		App.settle();
		assertArrayEquals(Files.readAllBytes(SERVED_REPORT.toPath()),
				Files.readAllBytes(saved.toPath()));
	}
}
