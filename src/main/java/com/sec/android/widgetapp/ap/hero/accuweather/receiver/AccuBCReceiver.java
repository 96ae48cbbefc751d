/*
 * Handles two broadcast actions. A sync request stores either a refresh or a temperature setting,
 * chosen by the MENUNUM extra, and then broadcasts a details start and a widget update. A
 * version-check request posts a DaemonInstaller check to a Handler. Any exception, including the
 * NullPointerException from an intent with no action, is caught and printed instead of escaping
 * onReceive.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.sec.android.widgetapp.ap.hero.accuweather.apps.DaemonInstaller;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DaemonInterface;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

public class AccuBCReceiver extends BroadcastReceiver {

    /**
     * Set on every onReceive so that the posted Runnable can still reach a context after onReceive
     * returns.
     */
    Context mCtx;
    AccuWeatherUrlManager urlManager = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            mCtx = context;
            String action = intent.getAction();
            SLog.d("", "action:" + action);
            if (action.equals("com.sec.android.widgetapp.ap.hero.accuweatherdaemon.action.SYNC_DATA_WITH_DAEMON")) {
                // Synch daemon widget and main widget.
                SLog.d("", "=============== BR act = " + action);
                // MENUNUM 2 stores AUTOREFRESH (default 0) and 1 stores TEMP (default 1). Any
                // other value, including a missing extra read as 0, stores nothing, yet both
                // broadcasts below are still sent.
                int menunum = intent.getIntExtra("MENUNUM", 0);
                if (menunum == 2) {
                    int DaemonRefresh = intent.getIntExtra("AUTOREFRESH", 0);
                    DaemonInterface.setDaemonAccuRefresh(context, DaemonRefresh);
                } else if (menunum == 1) {
                    int DaemonTemp = intent.getIntExtra("TEMP", 1);
                    DaemonInterface.setDaemonTemp(context, DaemonTemp);
                }
                mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.START_DETAILS"));
                mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
            } else if (action.equals("com.sec.android.widgetapp.at.hero.accuweather.action.DAEMON_VERSION_CHECK")) {
                // The Handler binds to the Looper of the thread running onReceive, so the check
                // runs as a later message on that thread, after onReceive has returned.
                Handler handler = new Handler();
                Runnable mTask = new Runnable() {
                    public void run() {
                        DaemonInstaller di = new DaemonInstaller();
                        di.checkMainWidget(mCtx);
                    }
                };
                handler.post(mTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
