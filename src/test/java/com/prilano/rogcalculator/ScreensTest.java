/*
 * Opens every activity the manifest declares and checks that the WebView screens load bundled
 * asset pages. The More and video library rows must start the right intents. Samples and ContactUs
 * must inject JavaScript once their page finishes. State that some screens read when they open,
 * such as the video category or a static pdf name, is set on the classes beforehand.
 */
package com.prilano.rogcalculator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
	/** The page a screen loaded, which must be one of the bundled assets. */
	private static String bundledPage(WebView webView) throws Exception
	{
		String url = App.page(webView);
		// Cuts off the asset URL prefix and opens the rest through the AssetManager, which throws
		// if no such asset is bundled, so a wrong page fails the test.
		String asset = url.substring("file:///android_asset/".length());
		RuntimeEnvironment.getApplication().getAssets().open(asset).close();
		return asset;
	}

	@Test
	public void everyScreenOfTheManifestOpensAndFindsItsPage() throws Exception
	{
		assertEquals("login.html", bundledPage(App.launch().wvWeb));
		ArrayList<MainActivity.Video> talks = new ArrayList<MainActivity.Video>();
		// A category with one video, selected before the loop, gives VideosCoonrodsCorner a list
		// to show when it opens.
		talks.add(new MainActivity.Video("Design Dk", "https://videos.example/1", "Talks"));
		MainActivity.main.videos.put("Talks", talks);
		VideosCoonrodsCorner.selectedVideoCategory = "Talks";
		ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.prilano.rogcalculator", PackageManager.GET_ACTIVITIES).activities;
		// The count ties this test to exactly 18 declared activities.
		assertEquals(18, screens.length);
		// MainActivity is open already; opening it again would drop the video above.
		for (ActivityInfo screen : screens)
			if (!screen.name.equals(MainActivity.class.getName()))
				assertNotNull(screen.name, App.open(Class.forName(screen.name).asSubclass(Activity.class)));

		assertEquals("home.html", bundledPage(App.open(Home.class).wvWeb));
		assertEquals("rogcalculator/ROG Calc..html", bundledPage(App.open(Calculators.class).wvWeb));
		assertEquals("MWI2019/index.htm", bundledPage(App.open(MWICalculator.class).wvWeb));
		assertEquals("contactus.html", bundledPage(App.open(ContactUs.class).wvWeb));
		assertEquals("about.html", bundledPage(App.open(About.class).wvWeb));
		// The page path is built from the static pdf name: "Dielectric_Constant" gives
		// articles/Dielectric_Constant/Dielectric_Constant.html.
		ArticlesView.pdf = "Dielectric_Constant";
		assertEquals("articles/Dielectric_Constant/Dielectric_Constant.html", bundledPage(App.open(ArticlesView.class).wvWeb));
		ReportsAndTipsView.pdf = "Design_Dk";
		assertEquals("reports/Design_Dk/Design_Dk.html", bundledPage(App.open(ReportsAndTipsView.class).wvWeb));
	}

	@Test
	public void moreRowsOpenTheirScreens()
	{
		More more = App.open(More.class);
		Class<?>[] screens = { Articles.class, Videos.class, Samples.class, ContactUs.class, About.class };
		// Exactly five rows, in the order of screens. Each tap must start its screen with
		// FLAG_ACTIVITY_CLEAR_TOP set.
		assertEquals(5, more.getListAdapter().getCount());
		for (int i = 0; i < screens.length; i++)
		{
			more.getListView().performItemClick(null, i, i);
			Intent intent = App.started();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}
	}

	@Test
	public void videoLibraryRowOpensItsVideo()
	{
		VideosLibrary library = App.open(VideosLibrary.class);
		// Row 11 is the last of 12. Its tap views the URL at the same index of videoUrls, and its
		// title is checked as written.
		assertEquals(12, library.getListAdapter().getCount());
		library.getListView().performItemClick(null, 11, 11);
		Intent intent = App.started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(library.videoUrls[11], intent.getDataString());
		assertEquals("IMS 2010: Unexpected Effects of Conductor Profile on the Propagation Constant", library.getListAdapter().getItem(11));
	}

	@Test
	public void samplesFillsTheStoredEmailAfterLoading()
	{
		App.launch();
		Loader.singleton.strEmail = "ann@example.com";
		Samples samples = App.open(Samples.class);
		// After onPageFinished, the last URL the WebView loaded is the script that sets a form
		// field to the stored email.
		assertEquals("https://samples.example/samples/samples_public?source=Android%20Phone", App.page(samples.wvWeb));
		shadowOf(samples.wvWeb).getWebViewClient().onPageFinished(samples.wvWeb, App.page(samples.wvWeb));
		assertTrue(App.page(samples.wvWeb).contains("[0].value=\"ann@example.com\";"));
	}

	@Test
	public void contactUsGetsTheUserAndTrackingAndCloses()
	{
		App.launch();
		// An ID with an apostrophe checks escaping: it must appear as it\'s inside the
		// single-quoted script.
		Loader.singleton.strID = "it's";
		ContactUs contact = App.open(ContactUs.class);
		shadowOf(contact.wvWeb).getWebViewClient().onPageFinished(contact.wvWeb, App.page(contact.wvWeb));
		String js = App.page(contact.wvWeb);
		assertTrue(js, js.contains("strUserId='it\\'s';trackingLoginId='it\\'s';trackingSource='Android Phone';"));
		assertTrue(js, js.contains("fileAddress='https://tracking.example/ipadtrack.php?asset=ASSET_ID&source=Android%20Phone&version=1.61'"));
		((ContactUs.ContactUsJS) shadowOf(contact.wvWeb).getJavascriptInterface("ContactUsJS")).dismissView();
		// dismissView, called just above through the interface registered as ContactUsJS, must
		// finish the activity.
		assertTrue(contact.isFinishing());
	}
}
