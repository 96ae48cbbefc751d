package com.sec.android.widgetapp.ap.hero.accuweather.apps;

import android.content.Context;
import android.content.SharedPreferences;

import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

/**
 * Asks for a newer version of this package. The answer belongs to the app store's update service,
 * which this build cannot reach, so this is a plain stand-in that always finds no newer version.
 * It records the date of the check under "Apps_Date" in "config", as Util.checkNewVersion reads it.
 */
public class UpdateCheckInfo {

	private Context mCtx;

	public UpdateCheckInfo(Context ctx) {
		mCtx = ctx;
	}

	public void responseUpdateCheckVersion() {
		SLog.d("", "update check : " + mCtx.getPackageName() + ", test = " + Define.IS_TEST_PURPOSEED + ", no newer version");
		SharedPreferences preferences = mCtx.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
		preferences.edit().putString("Apps_Date", String.valueOf(System.currentTimeMillis())).commit();
	}
}
