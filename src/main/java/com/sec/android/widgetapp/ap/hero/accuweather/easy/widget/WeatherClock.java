/*
 * Routes home-screen widget broadcasts to a shared UIManagerEasyMode and starts or stops the two
 * weather services along with the widget's lifecycle. onReceive creates the manager lazily in a
 * static field. On the broadcast that creates it, if widgets are already placed, it starts both
 * services and sends an update broadcast. Delete and disable actions go straight to the base
 * class; other actions reach the manager only while it reports existing widgets. onDisabled stops
 * the services and clears the static field, so the next broadcast builds a new manager and repeats
 * that check.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.easy.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockScreenService;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockService;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

public class WeatherClock extends AppWidgetProvider {
	static final String DATE_FORMAT_CHANGED = "clock.date_format_changed";

	private Context mCtx;
	/**
	 * Static so that it outlives each provider object, since Android creates a new receiver
	 * instance for every broadcast; null means not yet created in this process, or cleared by
	 * onDisabled.
	 */
	private static UIManagerEasyMode mUiManger = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent != null) {
				String action = intent.getAction();
				SLog.d("", "action : " + action);
				mCtx = context;

				AppWidgetManager appWidgetManger = AppWidgetManager
						.getInstance(mCtx);
				// Ids of every placed instance of this provider; the same array drives both the
				// existence checks and the manager's handling.
				int[] appWidgetIds = appWidgetManger
						.getAppWidgetIds(new ComponentName(context
								.getPackageName(), WeatherClock.class.getName()));

				// Runs only on the broadcast that creates the manager; later broadcasts skip the
				// service start and the update broadcast.
				if (mUiManger == null) {
					SLog.d("", "oR : create UI manager : start");
					mUiManger = UIManagerEasyMode.getInstance(context);
					if(mUiManger.isExistWidget(appWidgetIds)){
						SLog.d("","Restart service and update!!");
						Intent serviceIntent = new Intent(context, WeatherClockService.class);
						context.startService(serviceIntent);
						serviceIntent = new Intent(context, WeatherClockScreenService.class);
						context.startService(serviceIntent);
						context.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
					}
				}
				// Returning here keeps the base class from being called a second time at the end;
				// it dispatches these actions to onDeleted or onDisabled.
				if(action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)||
						action.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED)){
					super.onReceive(context, intent);
					return;
				}
				// This early return also skips the base-class call at the end, so other actions
				// are dispatched no further while the manager reports no widgets.
				if(mUiManger == null || !mUiManger.isExistWidget(appWidgetIds)){
					return;
				}

				mUiManger.onRecieveWidget(intent, appWidgetManger, appWidgetIds);
			} else {
				SLog.i("", "action : intent = null");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after forwarding or after a caught exception, so the base class still dispatches
		// onUpdate, onEnabled and the like in both cases.
		super.onReceive(context, intent);
	}

	public void onEnabled(Context context) {
		SLog.d("", "onEnabled()");
		mCtx = context;

		// The manager is created before onEnableWidget is called below, which needs it.
		if (mUiManger == null) {
			mUiManger = UIManagerEasyMode.getInstance(mCtx);
		}

		Intent serviceIntent = new Intent(context, WeatherClockService.class);
		context.startService(serviceIntent);
		serviceIntent = new Intent(context, WeatherClockScreenService.class);
		context.startService(serviceIntent);

		mUiManger.onEnableWidget();

		super.onEnabled(context);
	}

	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		SLog.d("", "onUpdate()");
		mCtx = context;

		// Both services are started again on every update, not just on enable.
		Intent serviceIntent = new Intent(context, WeatherClockService.class);
		context.startService(serviceIntent);
		serviceIntent = new Intent(context, WeatherClockScreenService.class);
		context.startService(serviceIntent);

		mUiManger.onUpdateWidget(appWidgetManager, appWidgetIds, false);

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	public void onDeleted(Context context, final int[] appWidgetId) {
		SLog.d("", "onDleted()");

		super.onDeleted(context, appWidgetId);
	}

	/**
	 * The static manager is set to null only after onDisableWidget has used it.
	 */
	public void onDisabled(Context context) {
		SLog.d("", "onDisabled()");
		super.onDisabled(context);
		
		Intent serviceIntent = new Intent(context, WeatherClockService.class);
		context.stopService(serviceIntent);
		serviceIntent = new Intent(context, WeatherClockScreenService.class);
		context.stopService(serviceIntent);

		mUiManger.onDisableWidget();
		mUiManger = null;

	}
}
