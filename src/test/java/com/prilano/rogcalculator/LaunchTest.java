/*
 * Checks what a first launch does from the state App.launch resets. Bundled assets are mirrored
 * into the home directory, old cache files are deleted and the sign-in page loads. A second test
 * saves credentials and checks that Main opens at once and again at the next launch, with the
 * saved email and ID read back.
 */
package com.prilano.rogcalculator;

import static org.junit.Assert.*;

import com.symenex.Common;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	@Test
	public void firstLaunchMirrorsAssetsClearsOldCacheAndShowsSignIn() throws Exception
	{
		File cache = RuntimeEnvironment.getApplication().getCacheDir();
		File old = new File(cache, "old.tmp");
		File fresh = new File(cache, "fresh.tmp");
		assertTrue(old.createNewFile() && fresh.createNewFile());
		// Backdating one file by 16 days while the other stays new shows that the cache is pruned
		// by age, not emptied.
		old.setLastModified(System.currentTimeMillis() - 16L * 24 * 3600 * 1000);

		MainActivity main = App.launch();

		String home = Common.s13GetHomeDirectory();
		assertTrue(new File(home, "reports/Design_dk_customer_presentation_rev2.pdf").isFile());
		assertTrue(new File(home, "product_selection_guides").isDirectory());
		assertTrue(new File(home, "datasheets").isDirectory());
		assertFalse(old.exists());
		assertTrue(fresh.exists());
		// No account is saved in this fresh state, so the page is the sign-in page rather than
		// Main.
		assertEquals("file:///android_asset/login.html", App.page(main.wvWeb));
		// The storage permission request is all that starts: no Main.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", App.started().getAction());
	}

	@Test
	public void savedCredentialsOpenMainNowAndAtTheNextLaunch()
	{
		MainActivity main = App.launch();
		MainActivity.TechHubJS js = main.new TechHubJS();
		js.saveCredentials("ann@example.com", "42");
		js.startApp();
		App.idle();
		assertEquals(Main.class.getName(), App.started().getComponent().getClassName());

		// App.launch drops Loader.singleton, so the email and ID found afterwards were read back
		// from what saveCredentials stored.
		App.launch();
		assertEquals("ann@example.com", Loader.singleton.strEmail);
		assertEquals("42", Loader.singleton.strID);
		assertEquals(Main.class.getName(), App.started().getComponent().getClassName());
	}
}
