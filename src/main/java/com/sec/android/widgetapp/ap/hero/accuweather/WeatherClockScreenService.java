/*
 * Registers a screen on/off receiver for as long as the service lives and re-broadcasts each event
 * within this package only. START_STICKY asks the system to recreate the service after it is
 * killed, and the receiver comes back with onCreate.
 */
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
 * Hands SCREEN_ON and SCREEN_OFF, which reach only a registered receiver, on to the easy-mode
 * widget as WEATHER_SCREEN_ON and WEATHER_SCREEN_OFF.
 */
public class WeatherClockScreenService extends Service {

	private final BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any action other than SCREEN_ON, SCREEN_OFF included, is relayed as the screen-off
			// action.
			String action = Intent.ACTION_SCREEN_ON.equals(intent.getAction())
					? Constants.ACTION_WEATHER_SCREEN_ON : Constants.ACTION_WEATHER_SCREEN_OFF;
			// setPackage limits delivery to this app's own receivers.
			sendBroadcast(new Intent(action).setPackage(getPackageName()));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		SLog.d("", "WCSS onCreate");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mScreenReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		SLog.d("", "WCSS onDestroy");
		// This must be the same receiver instance that onCreate registered; leaving it registered
		// leaks it past the service.
		unregisterReceiver(mScreenReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
