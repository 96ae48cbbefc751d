package com.sec.android.widgetapp.ap.hero.accuweather.apps;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sec.android.widgetapp.ap.hero.accuweather.common.Constants;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

/**
 * Keeps the companion daemon package in step with this app. The daemon's APK is not shipped in
 * this build's assets, so there is nothing to install: an absent or older daemon is only logged.
 */
public class DaemonInstaller {

	public DaemonInstaller() {
	}

	public static void installPackageInAsset(Context ctx) {
		int daemonVersion = getVersionCode(ctx, Constants.DAEMON_PACKAGE_NAME);
		SLog.d("", "iPIA : daemon version " + daemonVersion + ", no daemon package in assets");
	}

	/**
	 * Compares the installed daemon's version with this app's and asks for the install when the
	 * daemon is missing (-1) or older.
	 */
	public void checkMainWidget(Context ctx) {
		int mainVersion = getVersionCode(ctx, ctx.getPackageName());
		int daemonVersion = getVersionCode(ctx, Constants.DAEMON_PACKAGE_NAME);
		SLog.d("", "cMW : main " + mainVersion + ", daemon " + daemonVersion);
		if (daemonVersion < mainVersion) {
			installPackageInAsset(ctx);
		}
	}

	private static int getVersionCode(Context ctx, String packageName) {
		try {
			return ctx.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}
}
