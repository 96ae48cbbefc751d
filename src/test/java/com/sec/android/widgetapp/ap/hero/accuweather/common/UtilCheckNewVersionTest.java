/*
 * Checks Util.checkNewVersion against its saved check time. Without the store package installed it
 * returns false and saves nothing. With it, the check returns true and saves the current time in
 * milliseconds, as a string, under 'Apps_Date' in the 'config' preferences. It returns false while
 * that time is recent and true again once the time is old enough.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The update check detail runs on opening: only with the store app installed, at most every 42 days. */
@RunWith(RobolectricTestRunner.class)
public class UtilCheckNewVersionTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences file the check writes, read directly by the tests.
	 */
	private final SharedPreferences config = app.getSharedPreferences("config", Context.MODE_PRIVATE);

	@Test
	public void withoutTheStoreAppNothingIsChecked() {
		assertFalse(Util.checkNewVersion(app, 1));
		assertNull(config.getString("Apps_Date", null));
	}

	@Test
	public void withTheStoreAppTheCheckRunsOnceIn42Days() {
		PackageInfo store = new PackageInfo();
		store.packageName = "com.sec.android.app.samsungapps";
		shadowOf(app.getPackageManager()).installPackage(store);

		assertTrue(Util.checkNewVersion(app, 1));
		String checked = config.getString("Apps_Date", null);
		// The saved value parses as epoch milliseconds within a minute of now.
		assertTrue(System.currentTimeMillis() - Long.parseLong(checked) < 60000);
		assertFalse(Util.checkNewVersion(app, 1));
		// A skipped check leaves the saved time untouched.
		assertEquals(checked, config.getString("Apps_Date", null));

		// 43 days ago: 43 * 24 * 3600 * 1000 = 3,715,200,000 ms, beyond int range, hence the long
		// 43L.
		config.edit().putString("Apps_Date", String.valueOf(System.currentTimeMillis() - 43L * 24 * 3600 * 1000)).commit();
		assertTrue(Util.checkNewVersion(app, 1));
	}
}
