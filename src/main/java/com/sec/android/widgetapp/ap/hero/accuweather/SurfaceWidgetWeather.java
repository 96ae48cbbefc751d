/*
 * Runs a surface-widget service that draws weather for each hosted widget instance and keeps every
 * instance up to date. createRenderer builds one WeatherRenderer per instance and records its id.
 * The inflate callbacks then give that renderer's scene manager its root view and the refresh
 * click listener. One long-lived receiver turns time, screen, daemon, location, network-error and
 * connectivity broadcasts into calls on every recorded instance. A second receiver, for minute
 * ticks, is registered on resume and dropped once no instance remains resumed. Manual and roaming
 * refreshes go through RefreshManager, which reports back on mRefreshUIHandler.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;

import com.samsung.surfacewidget.SurfaceWidgetClient;
import com.samsung.surfacewidget.SurfaceWidgetRenderer;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.RefreshManager;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DaemonInterface;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import com.sec.android.widgetapp.ap.hero.accuweather.surface.view.ScenManager;
import com.sec.android.widgetapp.ap.hero.accuweather.surface.view.WeatherRenderer;

import java.util.ArrayList;

public class SurfaceWidgetWeather extends SurfaceWidgetClient {
    /**
     * Message code for the delayed redraw that showMsg(resId, delay) posts. While this message is
     * queued, the refresh handler skips its own immediate redraw.
     */
    private static final int HANDLE_MSG_UPDATE_UI_AFTER_SHOWING_MSG = 0x100;
    /**
     * Time in milliseconds that an error message stays visible before the views are redrawn.
     */
    private static final long MSG_SHOWING_TIME = 1500;

    /**
     * Set from RefreshManager.onFirstUpdate in onResume. Once it is true, later resumes skip the
     * first-update call. It is reset in onDestroy.
     */
    private boolean mIsFirst = false;
    /**
     * True until the first onFinishInflate that finds a scene manager. After that, each content
     * request tears down the old scene before inflating, and each inflation sets resize step 1.
     * DrawListener exposes this flag to the scene manager.
     */
    private boolean mIsFirstContentRequestEvt = true;
    private RefreshManager mRefreshManager = null;

    /**
     * Ids of the instances that have a renderer. createRenderer adds them without duplicates and
     * onDestroy(instance) removes them. Every fan-out helper iterates this list.
     */
    private ArrayList<Integer> mInstance = new ArrayList<Integer>();

    static final String NETWORK_SET_TIMEZONE = "android.intent.action.NETWORK_SET_TIMEZONE";
    static final String DATE_FORMAT_CHANGED = "clock.date_format_changed";

    private BroadcastReceiver mTTReceiver = null;

    /**
     * Ids of the instances currently resumed; renderer creation also adds to it. When it becomes
     * empty, the minute-tick receiver is unregistered.
     */
    private ArrayList<Integer> mResumeInstnceList = new ArrayList<Integer>();
    /**
     * Set when a roaming-triggered refresh is requested and cleared when the handler receives
     * result 32. While it is set, startRefreshingNetworkChange starts nothing.
     */
    private boolean mIsOnRefreshing = false;

    /**
     * Cached roaming state: 0 means not yet known, 1 means Util.handleConnectivityUpdate returned
     * true, and -1 means it returned false.
     */
    private int mRoaming = 0;

    /**
     * Main receiver, registered in onCreate for the lifetime of the service. Any exception during
     * handling is caught and printed, so a bad broadcast ends only that one call.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {// receive
                                                               // refresh
                                                               // result from
                                                               // daemon and
                                                               // decide whether
                                                               // to refresh the
                                                               // current
                                                               // location
            try {
                if (null == intent) {
                    SLog.i("", "==============action : intent = null");
                } else {
                    String action = intent.getAction();
                    SLog.d("", "action : " + action);

                    // For time, date, timezone or date-format changes: if doChangeDayOrNight
                    // returns false, only the clock is redrawn, and true is passed as the
                    // timezone-change flag.
                    if (action.equals(Intent.ACTION_TIMEZONE_CHANGED) || action.equals(Intent.ACTION_DATE_CHANGED)
                            || action.equals(DATE_FORMAT_CHANGED) || action.equals(Intent.ACTION_TIME_CHANGED)
                            || action.equals(NETWORK_SET_TIMEZONE)) {
                        if (!doChangeDayOrNight()) {
                            updateClock(true);
                        }
                    } else if (action.equals("com.sec.android.daemonapp.action.DAEMON_AUTOREFRESH_START")) {
                        // nothing to do until the refresh ends
                    } else if (action.equals("com.sec.android.daemonapp.action.DAEMON_AUTOREFRESH_END")
                            || action.equals("com.sec.android.daemonapp.action.REMOTE_WIDGET_MANUAL_REFRESH_END")
                            || action.equals("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK")) {
                        // A refresh has finished or the current location has been found, so every
                        // instance is redrawn with the refresh flag true.
                        updateView(true);

                    } else if (action.equals("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_START")) {
                        // No delay is passed here, so no later redraw is scheduled, unlike the
                        // error cases below that pass MSG_SHOWING_TIME.
                        showMsg(R.string.dialog_gps_progressing);
                    } else if (action.equals("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_ERROR")) {
                        showMsg(R.string.message_service_not_available, MSG_SHOWING_TIME);
                    } else if (action.equals("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_DATA_NETWORK_ERROR")) {
                        // A type of 1 selects the connection-failed text. Any other value,
                        // including the default 0 when the extra is missing, selects the
                        // network-unavailable text.
                        int type = intent.getIntExtra("type", 0);
                        SLog.d("", "type : " + type);
                        if (type == 1) {
                            showMsg(R.string.message_network_connnection_failed, MSG_SHOWING_TIME);
                        } else {
                            showMsg(R.string.message_network_unavailable, MSG_SHOWING_TIME);
                        }

                    } else if (action.equals("com.sec.android.widgetapp.ap.hero.accuweather.action.DISABLE_LOCATION_SERVICES")) {
                        showMsg(R.string.error_gps_off_message, MSG_SHOWING_TIME);
                    } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        // Refresh icons stop spinning while the screen is off.
                        stopRefreshIcon();
                    } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                        // On screen on, the same day/night check runs as for time changes, but the
                        // clock is redrawn with false.
                        if (!doChangeDayOrNight()) {
                            updateClock(false);
                        }
                    } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        // Only mobile-network broadcasts count. itemp is never 0, so the first
                        // such broadcast after an unknown state always differs from it. Example:
                        // mRoaming is 1 and the new value is -1, so mRoaming becomes -1 and a
                        // roaming refresh is attempted; if the value is unchanged, nothing
                        // happens.
                        int itemp = -1;
                        if (intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1) == ConnectivityManager.TYPE_MOBILE) {
                            if (Util.handleConnectivityUpdate(context)) {
                                itemp = 1;
                            }
                            SLog.d("", "connectivity nR : " + itemp + " mR : " + mRoaming);

                            if (itemp != mRoaming) {
                                mRoaming = itemp;
                                startRefreshingNetworkChange(context);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Passes ScenManager callbacks back into this service: layout changes, requests for content,
     * and whether the first content request is still pending.
     */
    private class DrawListener implements ScenManager.DrawListener {

        @Override
        public void onChangeLayout(int pInstanceId) {
            layoutSurfaceWidgetsViews(pInstanceId);
        }

        @Override
        public void onContentView(int pInstanceId) {
            // Sends the scene manager's content request through the same teardown and
            // setContentView path the framework uses.
            onContentRequest(pInstanceId);
        }

        @Override
        public boolean getFirstContentRequestEvt() {
            return mIsFirstContentRequestEvt;
        }
    }

    /**
     * Refresh-button handler, handed to each scene through onInflateView. It creates
     * RefreshManager on first use, starts the spinning icons on all instances, then requests a
     * manual refresh whose result arrives on mRefreshUIHandler. Unlike the roaming path, it does
     * not set mIsOnRefreshing.
     */
    protected View.OnClickListener mRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SLog.d("", "REFRESH : start manual refresh");
            try {
                if (mRefreshManager == null) {
                    mRefreshManager = new RefreshManager(getApplicationContext());
                }
                startRefreshIcon();
                mRefreshManager.doManualRefresh(0, mRefreshUIHandler,
                        null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // refresh handler
    private Handler mRefreshUIHandler = new Handler() {
        // Handles refresh results (code 32) and the delayed redraw after an error message. Other
        // codes only reach the base Handler.
        public void handleMessage(android.os.Message msg) {
            SLog.d("", "mRefreshUIHandler : " + msg.what);
            if (msg.what == 32) { // new
                                  // data
                                  // received.
                stopRefreshIcon();
                // If an error message's delayed redraw is still pending, the immediate redraw is
                // skipped. The message then stays visible for its full time, and the pending
                // redraw later runs with isRefresh false.
                if (!hasMessages(HANDLE_MSG_UPDATE_UI_AFTER_SHOWING_MSG)) {
                    updateView(true);
                }
                // Clearing the guard lets the next roaming change start a refresh again.
                mIsOnRefreshing = false;

                // Only when support_trans_widget is true and trans_widget_set_default_location is
                // false is an APPWIDGET_UPDATE broadcast sent, with FROMSURFACE set to true.
                if (getResources().getBoolean(R.bool.support_trans_widget)) {
                    if (!getResources().getBoolean(R.bool.trans_widget_set_default_location)) {
                        Intent intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE");
                        intent.putExtra("FROMSURFACE", true);
                        sendBroadcast(intent);
                    }
                }
            } else if (msg.what == HANDLE_MSG_UPDATE_UI_AFTER_SHOWING_MSG) {
                // Posted by showMsg(resId, delay); redraws with isRefresh false.
                updateView(false);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The main receiver is registered once per service lifetime here and unregistered in
     * onDestroy.
     */
    @Override
    public void onCreate() {
        SLog.d("", "[SWW] Create : ");
        super.onCreate();
        mIsFirstContentRequestEvt = true;
        registerReceiver();
        mIsOnRefreshing = false;
    }

    @Override
    public IBinder onBind(Intent aIntent) {
        SLog.d("", "[SWW] Bind : ");
        // Tells the daemon a widget is present each time a client binds.
        DaemonInterface.setWidgetAtDaemon(getApplicationContext(), true, false);
        return super.onBind(aIntent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        SLog.d("", "[SWW] onUnbind ");
        // The daemon is told no widget remains only when the stored widget count is zero.
        int cnt = Util.getPreferenceWidgetCount(getApplicationContext());
        if (cnt == 0) {
            DaemonInterface.setWidgetAtDaemon(getApplicationContext(), false, false);
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        SLog.d("", "[SWW] onDestroy ");
        unregisterReceiver();
        mIsFirstContentRequestEvt = true;
        // RefreshManager is created on first use, so it may still be null here.
        if (mRefreshManager != null) {
            mRefreshManager.onDestroy();
        }
        mIsFirst = false;
        super.onDestroy();
    }

    @Override
    protected void onResume(int instance) {
        SLog.d("", "[SWW] onResume : instance = " + instance);
        if (mRefreshManager == null) {
            mRefreshManager = new RefreshManager(getApplicationContext());
        }
        // The first-update attempt is made on each resume until onFirstUpdate returns true,
        // passing the city count and 4000. In auto-capture mode, the first-launch flag is cleared
        // instead and mIsFirst stays false, so that branch runs again on every resume.
        int cnt = DBHelper.getAllCityListCount(getApplicationContext());
        if (mRefreshManager != null && !mIsFirst) {
            if (WeatherClockApplication.isAutoCaptureToolSupportMode) {
                Util.setFirstLaunch(getApplicationContext(), false);
            } else {
                mIsFirst = mRefreshManager.onFirstUpdate(cnt, 4000);
            }
        }
        SLog.d("", " onResume :: isFirst = " + mIsFirst + ", cnt = " + cnt);

        // The instance is recorded as resumed without duplicates. registerTTReceiver does nothing
        // if the tick receiver already exists.
        if (mResumeInstnceList != null) {
            if (mResumeInstnceList.indexOf(instance) == -1) {
                mResumeInstnceList.add(instance);
            }
            SLog.d("", "onResume : size = " + mResumeInstnceList.size());
        }

        registerTTReceiver();
        super.onResume(instance);
    }

    @Override
    protected void onPause(int instance) {
        SLog.d("", "[SWW] onPause : instance = " + instance);
        // The entry is removed by the index found through indexOf. The tick receiver is dropped
        // only when no resumed instance remains.
        if (mResumeInstnceList != null && mResumeInstnceList.size() > 0) {
            int idx = mResumeInstnceList.indexOf(instance);
            if (idx > -1) {
                mResumeInstnceList.remove(idx);
            }
            SLog.d("", "onPause : size = " + mResumeInstnceList.size());
        }

        if (mResumeInstnceList == null || mResumeInstnceList.size() == 0) {
            unRegisterTTReceiver();
        }
        super.onPause(instance);
    }

    @Override
    protected void onDestroy(int instance, boolean isRemovedFromIdle) {
        SLog.d("", "[SWW] onDestroy : instance = " + instance + ", fromIdle = " + isRemovedFromIdle);
        if (mInstance != null) {
            for (int i = 0; i < mInstance.size(); i++) {
                // Unboxes each stored Integer to compare with the int id. Only the first match is
                // removed, and list ids are unique because createRenderer adds without duplicates.
                if (mInstance.get(i) == instance) {
                    mInstance.remove(i);
                    break;
                }
            }
        }

        // removePreferenceWidgetCountForSurfaceWidget is called only when the instance left the
        // idle screen and it was the last recorded one. This pairs with the add call in
        // createRenderer, made when the list grows to one entry.
        if (isRemovedFromIdle) {
            if (mInstance != null && mInstance.size() == 0) {
                Util.removePreferenceWidgetCountForSurfaceWidget(getApplicationContext());
            }
        }

        // Integer.valueOf selects remove(Object), which removes by value. remove(int) would treat
        // the id as a list position.
        mResumeInstnceList.remove(Integer.valueOf(instance));
        if (mResumeInstnceList.size() == 0) {
            unRegisterTTReceiver();
        }
        super.onDestroy(instance, isRemovedFromIdle);
    }

    /**
     * Called once per instance. Each instance gets its own DrawListener, but all of them share
     * this service's fields.
     */
    public SurfaceWidgetRenderer createRenderer(Context context, Resources resources, int instance, Handler uiHandler) {
        SLog.d("", "[SWW] createRenderer : instance = " + instance);
        DrawListener dl = new DrawListener();
        if (mInstance != null && mInstance.indexOf(instance) == -1) {
            SLog.d("", "createRenderer : mI = " + mInstance.size());
            mInstance.add(instance);
            // The list going from empty to one entry triggers
            // addPreferenceWidgetCountForSurfaceWidget, which pairs with the remove call in
            // onDestroy(instance, true).
            if (mInstance.size() == 1) {
                Util.addPreferenceWidgetCountForSurfaceWidget(context);
            }
        }
        // A newly created instance is counted as resumed even before onResume, so the tick
        // receiver stays until it is paused or destroyed.
        if (mResumeInstnceList != null && mResumeInstnceList.indexOf(instance) == -1) {
            mResumeInstnceList.add(instance);
            SLog.d("", "createRenderer : mRIL = " + mResumeInstnceList.size());
        }
        return new WeatherRenderer(context, resources, instance, uiHandler, dl);
    }

    /**
     * Rebuilds an instance's content. After the first inflation, running animations are cancelled
     * and the old root view is cleared before widgetviewset is inflated, and onFinishInflate then
     * gets the new root. Exceptions during teardown are printed and inflation still goes ahead.
     */
    protected void onContentRequest(int instance) {
        SLog.d("", "[SWW] onContentRequest : instance = " + instance);

        try {
            // A new RefreshManager is built on every content request and replaces the field.
            mRefreshManager = new RefreshManager(getApplicationContext());
            WeatherRenderer wr = getWeatherRenderer(instance);
            if (null != wr) {
                ScenManager sm = wr.getSceneManager();
                if (null != sm) {
                    if (! mIsFirstContentRequestEvt) {
                        sm.getAnimationManager().cancleAnimation();
                        sm.cancelIconAnimation(null);
                        sm.clearRootView();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.setContentView(instance, R.layout.widgetviewset);
    }

    protected void onFinishInflate(int instance, View rootView) {
        SLog.d("", "[SWW] onFinishInflate : instance = " + instance + ", mIsFCREvt = " +  mIsFirstContentRequestEvt);
        WeatherRenderer wr = getWeatherRenderer(instance);
        if (null != wr) {
            ScenManager sm = wr.getSceneManager();
            if (null != sm) {
                // The first inflation leaves the resize step untouched, and later inflations set
                // step 1 before the view is handed over.
                if (! mIsFirstContentRequestEvt) {
                    sm.setResizeStep(1);
                }
                // The flag is cleared only when a scene manager exists. A missing renderer or
                // scene keeps the service in its first-request state.
                mIsFirstContentRequestEvt = false;
                sm.onInflateView(instance, rootView, mRefreshListener);
            }
        } else {
            SLog.e("", "[SWW] onFinishInflate : instance = " + instance + ", weatherRenderer is null");
        }
    }

    /**
     * Returns the framework's renderer for the id only if it is a WeatherRenderer, otherwise null.
     * Every caller checks for null.
     */
    private WeatherRenderer getWeatherRenderer(int instance) {
        SLog.d("", "getWeatherRenderer : " + instance);

        WeatherRenderer weatherRenderer = null;

        SurfaceWidgetRenderer r = super.getRenderer(instance);

        if (r != null) {
            if (r instanceof WeatherRenderer) {
                weatherRenderer = (WeatherRenderer) r;
            } else {
                SLog.d("", "getWeatherRenderer : r isn't WeatherRenderer");
            }
        } else {
            SLog.d("", "getWeatherRenderer : don't have r");
        }
        return weatherRenderer;
    }

    private void unregisterReceiver() {
        unregisterReceiver(mReceiver);
    }

    /**
     * Actions must be listed here to reach mReceiver. Each action that onReceive checks also
     * appears in this filter.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(DATE_FORMAT_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.sec.android.daemonapp.action.DAEMON_AUTOREFRESH_START");
        filter.addAction("com.sec.android.daemonapp.action.DAEMON_AUTOREFRESH_END");
        filter.addAction("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK");
        filter.addAction("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_START");
        filter.addAction("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_ERROR");
        filter.addAction("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_DATA_NETWORK_ERROR");
        filter.addAction("com.sec.android.widgetapp.ap.hero.accuweather.action.DISABLE_LOCATION_SERVICES");
        filter.addAction("com.sec.android.widgetapp.ap.hero.accuweather.action.START_ACTIVITY_FROM_ACCOUNTING_DIALOG");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.sec.android.daemonapp.action.REMOTE_WIDGET_MANUAL_REFRESH_END");
        registerReceiver(mReceiver, filter);
    }

    /**
     * Shows the string on every instance that has a renderer. With no instances, nothing happens.
     */
    private void showMsg(int resId) {
        SLog.d("", "showMsg : " + mInstance.size());

        if (mInstance.size() > 0) {
            int size = mInstance.size();
            for (int i = 0; i < size; i++) {
                WeatherRenderer wr = getWeatherRenderer(mInstance.get(i));
                if (null != wr) {
                    wr.showMessage(resId);
                }
            }
        }
    }

    /**
     * A positive delay restarts the single pending redraw by removing any earlier one first.
     * Example: two errors 1000 ms apart produce one redraw 1500 ms after the second error, which
     * is 2500 ms after the first.
     */
    private void showMsg(int resId, long delay) {
        showMsg(resId);

        if (delay > 0) {
            mRefreshUIHandler.removeMessages(HANDLE_MSG_UPDATE_UI_AFTER_SHOWING_MSG);
            mRefreshUIHandler.sendEmptyMessageDelayed(HANDLE_MSG_UPDATE_UI_AFTER_SHOWING_MSG, delay);
        }

    }

    /**
     * Redraws every instance. If at least one instance exists and roaming is still unknown (0),
     * roaming is set from handleConnectivityUpdate. After that, the next mobile broadcast
     * refreshes only if the value differs.
     */
    private void updateView(boolean isRefresh) {
        SLog.d("", "updateView : " + mInstance.size());

        if (mInstance.size() > 0) {
            int size = mInstance.size();
            for (int i = 0; i < size; i++) {
                WeatherRenderer wr = getWeatherRenderer(mInstance.get(i));
                if (null != wr) {
                    wr.updateView(isRefresh);
                }
            }
            if (mRoaming == 0) {
                mRoaming = Util.handleConnectivityUpdate(this) ? 1 : -1;
                SLog.d("", "uV mIR : " + mRoaming);
            }
        }
    }

    private void startRefreshIcon() {
        SLog.d("", "startRefreshIcon : " + mInstance.size());

        if (mInstance.size() > 0) {
            int size = mInstance.size();
            for (int i = 0; i < size; i++) {
                WeatherRenderer wr = getWeatherRenderer(mInstance.get(i));
                if (null != wr) {
                    wr.startRefresh();
                }
            }
        }
    }

    private void stopRefreshIcon() {
        SLog.d("", "stopRefreshIcon : " + mInstance.size());

        if (mInstance.size() > 0) {
            int size = mInstance.size();
            for (int i = 0; i < size; i++) {
                WeatherRenderer wr = getWeatherRenderer(mInstance.get(i));
                if (null != wr) {
                    wr.stopRefresh();
                }
            }
        }
    }

    /**
     * Returns the result of the first renderer found, without calling any other instance. It
     * returns true when there are no instances or no renderer is found, so callers then skip
     * updateClock.
     */
    private boolean doChangeDayOrNight() {
        SLog.d("", "doChangeDayOrNight : " + mInstance.size());

        if (mInstance.size() > 0) {
            int size = mInstance.size();
            for (int i = 0; i < size; i++) {
                WeatherRenderer wr = getWeatherRenderer(mInstance.get(i));
                if (null != wr) {
                   return wr.doChangeDayOrNight();
                }
            }
        }
        return true;
    }

    /**
     * Passes the timezone flag to every instance that has a renderer.
     */
    private void updateClock(boolean isChangeTimeZone) {
        SLog.d("", "makeClock : " + mInstance.size());

        if (mInstance.size() > 0) {
            int size = mInstance.size();
            for (int i = 0; i < size; i++) {
                WeatherRenderer wr = getWeatherRenderer(mInstance.get(i));
                if (null != wr) {
                    wr.updateClock(isChangeTimeZone);
                }
            }
        }
    }

    /**
     * Returns true for every message without acting on it.
     */
    protected boolean customMessage(Message msg) {
        return true;
    }

    /**
     * Does nothing while mTTReceiver is non-null, so repeated resumes register only one receiver.
     */
    public void registerTTReceiver() {

        SLog.d("", " registerTTReceiver ! ");

        if (mTTReceiver == null) {

            IntentFilter filter = new IntentFilter();

            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(SurfaceWidgetWeather.NETWORK_SET_TIMEZONE);

            mTTReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    try {
                        String action = null;

                        if (null == intent) {
                            SLog.i("", "==============action : intent = null");
                        } else {
                            action = intent.getAction();
                            // ACTION_TIME_TICK arrives every minute. NETWORK_SET_TIMEZONE is in
                            // this filter but has no branch here; mReceiver handles that action.
                            if (action.equals(Intent.ACTION_TIME_TICK)) {
                                SLog.d("", "=============== BR act = " + action);
                                if (!doChangeDayOrNight()) {
                                    updateClock(false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };
            registerReceiver(mTTReceiver, filter);
        }
    }

    /**
     * Setting the field to null after unregistering lets registerTTReceiver create a new receiver
     * later, and a second call does nothing.
     */
    public void unRegisterTTReceiver() {

        SLog.d("", " unRegisterTTReceiver !! ");

        if (mTTReceiver != null) {
            unregisterReceiver(mTTReceiver);
            mTTReceiver = null;
        }
    }

    /**
     * Requests a refresh with "cityId:current" only when no roaming refresh is in flight, both the
     * data-roaming setting and the refresh-roaming setting read 1, and a stored location exists.
     * Example: sDR 1 and rRS 0 only logs the two values.
     */
    public void startRefreshingNetworkChange(Context context) {
        if (context == null) {
            SLog.d("", "sRNC context n");
        } else {
            if (mRefreshManager == null) {
                mRefreshManager = new RefreshManager(getApplicationContext());
            }

            if (! mIsOnRefreshing) {
                int sDR = Util.getSettingDataRoaming(context);
                int rRS = DBHelper.getRefreshRoamingSettings(context);

                if (sDR == 1 && rRS == 1) {
                    if (mRefreshManager != null) {
                        if (DBHelper.getLocation(context) != null) {
                            SLog.d("", "sRNC refresh roaming");
                            mRefreshManager.doManualRefresh(0,
                                    mRefreshUIHandler, "cityId:current");
                            // Set after the request is made. The handler clears it when result 32
                            // arrives.
                            mIsOnRefreshing = true;
                        } else {
                            SLog.d("", "sRNC no cur city");
                        }
                    } else {
                        SLog.d("", "sRNC mRM n");
                    }
                } else {
                    SLog.d("", "sRNC sDR : " + sDR + " rRS : " + rRS);
                }
            } else {
                SLog.d("", "sRNC mIsOnRefreshing true");
            }
        }
    }
}
