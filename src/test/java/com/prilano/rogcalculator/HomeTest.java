/*
 * Tests the JavaScript bridge of the Home screen. Signing out must delete userinfo.txt, end the
 * process with status 0 and start MainActivity. openNewWindow must hand its URL to a browser
 * intent. A SecurityManager is installed for the sign-out call so that System.exit throws instead
 * of stopping the JVM.
 */
package com.prilano.rogcalculator;

import static org.junit.Assert.*;

import android.content.Intent;

import com.symenex.Common;

import java.io.File;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest
{
	@Test
	public void signOutForgetsTheAccountAndRelaunches()
	{
		App.launch();
		// saveInfo writes userinfo.txt under the home directory, so signOut has a file to delete.
		Loader.singleton.saveInfo();
		File userinfo = new File(Common.s13GetHomeDirectory(), "userinfo.txt");
		assertTrue(userinfo.exists());
		Home home = App.open(Home.class);
		assertEquals("file:///android_asset/home.html", App.page(home.wvWeb));

		// signOut ends the process; here that ends only the call.
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm)
			{
			}
		});
		try
		{
			home.new HomeJS().signOut();
			fail("signOut returned");
		}
		catch (SecurityException e)
		{
			assertEquals("exit 0", e.getMessage());
		}
		finally
		{
			// Removing the manager in finally keeps later tests from having their exits blocked.
			System.setSecurityManager(null);
		}
		assertFalse(userinfo.exists());
		assertEquals(MainActivity.class.getName(), App.started().getComponent().getClassName());
	}

	@Test
	public void openNewWindowOpensTheBrowser()
	{
		Home home = App.open(Home.class);
		Common.initialize(home);
		home.new HomeJS().openNewWindow("https://www.materials.example/");
		// Idling the main looper runs anything the call posted before the started intent is read.
		App.idle();
		Intent browser = App.started();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.materials.example/", browser.getDataString());
	}
}
