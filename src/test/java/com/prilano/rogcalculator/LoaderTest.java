/*
 * Tests how Loader reads userinfo.txt and keeps tracking strings. The files are written straight
 * into the home directory. Each test launches the app for that directory and uses its own new
 * Loader rather than Loader.singleton.
 */
package com.prilano.rogcalculator;

import static org.junit.Assert.*;

import com.symenex.Common;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest
{
	private Loader loader;

	@Before
	public void launch()
	{
		App.launch();
		// A new Loader, not the singleton, so nothing loaded during the launch is carried into
		// these assertions.
		loader = new Loader();
	}

	private static void write(String name, String text) throws Exception
	{
		FileWriter out = new FileWriter(new File(Common.s13GetHomeDirectory(), name));
		out.write(text);
		out.close();
	}

	@Test
	public void userInfoNeedsTheCurrentVersionAndAnId() throws Exception
	{
		// Version 1.6 makes loadInfo fail and leaves the email empty. With 1.61 the load succeeds,
		// but only a third line of the form ID=... restores the email, the ID and the save flag.
		write("userinfo.txt", "Version:1.6\nann@example.com\nID=42\n");
		assertFalse(loader.loadInfo());
		assertEquals("", loader.strEmail);

		write("userinfo.txt", "Version:1.61\nann@example.com\n42\n");
		assertTrue(loader.loadInfo());
		assertEquals("", loader.strEmail);
		assertFalse(loader.bSaveEmailAndPassword);

		write("userinfo.txt", "Version:1.61\nann@example.com\nID=42\n");
		assertTrue(loader.loadInfo());
		assertEquals("ann@example.com", loader.strEmail);
		assertEquals("42", loader.strID);
		assertTrue(loader.bSaveEmailAndPassword);
	}

	@Test
	public void trackingStringsKeepAtMostTwenty() throws Exception
	{
		// The leading empty line is not counted, so all 25 entries load. Saving keeps the first
		// twenty, which is why index 19 holds hit19.
		StringBuilder lines = new StringBuilder("\n");
		for (int i = 0; i < 25; i++)
			lines.append("hit").append(i).append("\n");
		write("tracking.txt", lines.toString());
		loader.loadTrackingStrings();
		assertEquals(25, loader.getNumberOfTrackingStrings());
		loader.saveTrackingStrings();
		loader.loadTrackingStrings();
		assertEquals(20, loader.getNumberOfTrackingStrings());
		assertEquals("hit19", loader.getTrackingString(19));

		// A twenty-first string starts the queue anew.
		loader.addTrackingString("next");
		assertEquals(1, loader.getNumberOfTrackingStrings());
		assertEquals("next", loader.getTrackingString(0));
	}
}
