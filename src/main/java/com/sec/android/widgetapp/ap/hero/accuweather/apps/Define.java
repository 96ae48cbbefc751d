package com.sec.android.widgetapp.ap.hero.accuweather.apps;

public class Define {
	// Set by Util.checkNewVersion when the test marker file is on external storage.
	public static boolean IS_TEST_PURPOSEED = false;
}
