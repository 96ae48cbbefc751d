/*
 * Reads the OS level, the sales code system property, the permanent menu key, a resource flag, the
 * motion service and two number fonts once in onCreate, and keeps them in public static fields
 * that other code reads. Nothing is recomputed later. Code that reads these fields before onCreate
 * runs gets the false or null defaults declared here, and isMEA depends on sSalesCode having been
 * set.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemProperties;
import android.view.ViewConfiguration;

import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.util.Arrays;
import java.util.List;

/**
 * Holds the device, carrier and product flags the screens, widgets and parsers read, set once when
 * the process starts.
 */
public class WeatherClockApplication extends Application {

	public static boolean isLollipopOS = false;
	public static boolean isKitKatOS = false;
	public static boolean isVerizon = false;
	public static boolean isATT = false;
	public static boolean isMetroPCS = false;
	public static boolean HARDKEY_USE = false;
	public static boolean isAutoCaptureToolSupportMode = false;
	public static boolean isCurCityAtTopInCityList = false;
	public static boolean isNotSupportedMotion = false;
	public static Typeface SamsungNumber3L = null;
	public static Typeface SamsungNumber3T = null;

	private static String sSalesCode = "";

	// Sales codes of Middle-East and Africa builds.
	private static final List<String> MEA_SALES_CODES = Arrays.asList("XSG", "KSA", "MID", "AFR",
			"TUR", "EGY", "PAK", "THR", "ILO", "CEL", "PCL", "PTR", "MIR", "XFA", "XFE", "XFV", "ECT", "TMC");

	@Override
	public void onCreate() {
		super.onCreate();
		SLog.setContext(this);

		// Both checks are "at least", so on Lollipop and later both flags are true; isKitKatOS
		// means KitKat or newer, not exactly KitKat.
		isLollipopOS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
		isKitKatOS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

		sSalesCode = SystemProperties.get("ro.csc.sales_code");
		isVerizon = "VZW".equals(sSalesCode);
		isATT = "ATT".equals(sSalesCode);
		isMetroPCS = "MTR".equals(sSalesCode);

		HARDKEY_USE = ViewConfiguration.get(this).hasPermanentMenuKey();
		isCurCityAtTopInCityList = getResources().getBoolean(R.bool.fixed_current_location_city_top);
		// A device that returns no motion_recognition service is marked as not supporting motion.
		isNotSupportedMotion = getSystemService("motion_recognition") == null;

		SamsungNumber3L = createFont("fonts/SamsungSans-Num3L.ttf");
		SamsungNumber3T = createFont("fonts/SamsungSans-Num3T.ttf");

		SLog.d("", "[b] sc : " + sSalesCode + ", hk : " + HARDKEY_USE + ", ct : " + isCurCityAtTopInCityList);
	}

	/**
	 * Only true after onCreate has set sSalesCode to one of the listed codes; the match is exact
	 * and case-sensitive.
	 */
	public static boolean isMEA() {
		return MEA_SALES_CODES.contains(sSalesCode);
	}

	// Temperatures fall back to the default typeface when the font cannot be loaded.
	private Typeface createFont(String path) {
		try {
			return Typeface.createFromAsset(getAssets(), path);
		} catch (Exception e) {
			SLog.d("", "font is not enable : " + path);
			return null;
		}
	}
}
