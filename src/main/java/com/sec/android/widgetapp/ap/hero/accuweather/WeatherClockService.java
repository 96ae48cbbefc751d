package com.sec.android.widgetapp.ap.hero.accuweather;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.sec.android.widgetapp.ap.hero.accuweather.common.Constants;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

/**
 * Keeps the easy-mode widget's time and weather current while it exists. TIME_TICK reaches only a
 * registered receiver, so each minute is handed on to the widget as its update action.
 */
public class WeatherClockService extends Service {

	private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			sendBroadcast(new Intent(Constants.ACTION_SEC_WEATHER_UPDATE).setPackage(getPackageName()));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		SLog.d("", "WCS onCreate");
		registerReceiver(mTimeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		SLog.d("", "WCS onDestroy");
		unregisterReceiver(mTimeReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
