/*
 * Keeps one shared manager for the process. It holds a context and a RemoteViews built from the
 * 4x2 sub-widget layout. onEnableWidget loads the logging settings and forces a fresh view, while
 * onRecieveWidget builds a view only when none exists yet. onDirectUpdateClock re-broadcasts only
 * the screen-on action, and the remaining widget callbacks only log or do nothing.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.remoteview;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

public class UIManager {
    static final String DATE_FORMAT_CHANGED = "clock.date_format_changed";

    private static UIManager mUIManager = null;
    private Context mCtx = null;
    private RemoteViews mViews = null;

    private UIManager(Context context) {
        SLog.d("", "UIManager : create ui manager");
        mCtx = context;
    }

    /**
     * The context from the first call is kept for the life of the process, and later calls ignore
     * their argument.
     */
    public static UIManager getInstance(Context context) {
        SLog.d("", "getInstance");

        if (mUIManager == null) {
            mUIManager = new UIManager(context);
        }

        return mUIManager;
    }

    /**
     * Returns false only for an empty array; a null array throws a NullPointerException.
     */
    public boolean isExistWidget(int[] ids) {
        boolean result = true;
        if (ids.length <= 0) {
            SLog.d("", "The widget does not exist in idle!!");
            result = false;
        }

        return result;
    }

    public void onEnableWidget() {
        SLog.setContext(mCtx);
        makeViews(true);
    }

    /**
     * With bForceMake false, an existing view is reused; with true, it is always replaced by a new
     * one.
     */
    private void makeViews(boolean bForceMake) {
        if ((mViews == null) || bForceMake) {
            SLog.d("", "make widget view!!! ");
            mViews = new RemoteViews(mCtx.getPackageName(), R.layout.widgetclocksubwidget_4x2);

        }

    }

    public void setScreenOnFlag(boolean flag) {

    }

    public void onDirectUpdateClock(String action) {
        SLog.d("", "direct update clock");
        // The null check comes first, so a null action is ignored instead of throwing.
        if (action != null
                    && action.equals("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.WEATHER_SCREEN_ON")) {
            
            SLog.d("", "action -> " + action);
            mCtx.sendBroadcast(new Intent(action));
        }
    }

    public void onRecieveWidget(Intent intent, AppWidgetManager awm, int[] ids) {
        
        String action = intent.getAction();
        SLog.d("", " action:" + action);
        makeViews(false);
    }

    public void onUpdateWidget(AppWidgetManager awm, int[] ids, boolean isRotation) {

    }

    public void onDisableWidget() {
        SLog.d("", "onDisableWidget");

    }
}
