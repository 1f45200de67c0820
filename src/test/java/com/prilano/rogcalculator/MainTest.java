/*
 * Opens Main after a launch and checks its tab host. There must be five tabs tagged tabId-0 to
 * tabId-4, each with a label, an icon and an intent for its screen, and no sixth. A new intent
 * must send the current tab back to the first.
 */
package com.prilano.rogcalculator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
	@Test
	public void fiveTabsWithIconsAndANewIntentReturnsHome()
	{
		App.launch();
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		// thMain is static, so the tab host is read from the class rather than from the
		// controller's activity.
		TabHost tabs = Main.thMain;
		String[] names = { "Home", "Calculators", "MWI Calculator", "Literature", "More" };
		Class<?>[] screens = { Home.class, Calculators.class, MWICalculator.class, Literature.class, More.class };
		for (int i = 0; i < 5; i++)
		{
			ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(tabs).getSpecByTag("tabId-" + i));
			assertEquals(names[i], spec.getIndicatorLabel());
			assertNotNull(spec.getIndicatorIcon());
			assertEquals(screens[i].getName(), spec.getContentAsIntent().getComponent().getClassName());
		}
		assertNull(shadowOf(tabs).getSpecByTag("tabId-5"));
		tabs.setCurrentTab(3);
		assertEquals(3, tabs.getCurrentTab());
		// Tab 3 was selected first, so the return to tab 0 after the new intent shows.
		controller.newIntent(new Intent());
		assertEquals(0, tabs.getCurrentTab());
	}
}
