/*
 * Drives an easy-mode home-screen weather widget: one instance per process receives broadcast
 * actions, reads cities, settings and today's weather from the database, and fills a single shared
 * RemoteViews that is pushed to the widget IDs it is given. onRecieveWidget dispatches on the
 * action string, and most branches rebuild the views with makeViews, fill them through composeUi
 * and then call updateAppWidget. Error, locating and loading states are drawn over the same views,
 * and an error removes itself after 1500 ms by broadcasting ACTION_STOP_ERROR_MSG. Refreshes run
 * through RefreshManager, which reports back to mUiHandler, while the flags isShowLoading,
 * isErrorMsg and mIsOnRefreshing are shared between the handlers and the broadcast branches.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.easy.widget;

import android.Manifest;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockService;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.RefreshManager;
import com.sec.android.widgetapp.ap.hero.accuweather.common.AccountingDialogActivity;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DaemonInterface;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsInfoForMain;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TTSinfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.util.ArrayList;

/**
 * Only one instance exists at a time, held in mUIManager, and onDisableWidget clears it, so the
 * next getInstance builds a new manager with a new RefreshManager.
 */
public class UIManagerEasyMode {
    /**
     * The context given to the first getInstance call is kept here until onDisableWidget clears
     * the instance.
     */
    private static UIManagerEasyMode mUIManager = null;
    private Context mCtx = null;
    /**
     * Holds the city list last composed into the views. composeEmptyCityUI and clearResource set
     * it to null, and setTTSInfo and SetUIWeatherData read it to choose the empty-city description
     * and to find the selected city's name.
     */
    private ArrayList<CityListItem> mCityList;
    /**
     * Location key of the city on screen. It is compared with CityListItem.getLocation to pick the
     * city name, and it travels as the searchlocation extra in the tap intent.
     */
    private String mSelectedLocation = null;
    private SettingsInfoForMain mSetting = null;
    /**
     * True between showLoading and stopLoading. While it is set, SetUIWeatherData leaves the
     * refresh button hidden so the refresh flipper stays in its place.
     */
    private boolean isShowLoading = false;
    /**
     * Set by showError and cleared only by the delayed runnable that showError posts. While it is
     * true, APPWIDGET_UPDATE broadcasts and empty-widget taps are ignored, so the error message
     * stays on screen.
     */
    private boolean isErrorMsg = false;
    private TTSinfo mTTSinfo = null;
    private boolean mIsScreenOn = true;
    private RefreshManager mRefreshManager = null;
    /**
     * One RemoteViews object is shared by every widget ID and every branch. makeViews(true)
     * replaces it with a fresh inflation, so visibility changes left by an earlier state do not
     * carry over into the next layout.
     */
    private RemoteViews mViews = null;
    /**
     * Eleven drawables: indices 0 to 9 hold the digits and index 10 holds the minus sign. These
     * are the same indices that makeTempStringImage returns.
     */
    private static int[] sTempStringImage = { R.drawable.easy_temp_0, R.drawable.easy_temp_1, R.drawable.easy_temp_2,
            R.drawable.easy_temp_3, R.drawable.easy_temp_4,
            R.drawable.easy_temp_5, R.drawable.easy_temp_6, R.drawable.easy_temp_7,
            R.drawable.easy_temp_8, R.drawable.easy_temp_9, R.drawable.easy_temp_minus };

    /**
     * Stops startRefreshingNetworkChange from starting a second roaming refresh. It is set when a
     * roaming refresh starts and cleared by handler message 32 and by onEnableWidget.
     */
    private boolean mIsOnRefreshing = false;

    /**
     * The only cls value that startActivity will launch. SetUIWeatherData puts it into the tap
     * intent.
     */
    private static final String ACTION_MENU_DETAIL = "com.samsung.sec.android.widgetapp.intent.action.MENU_DETAIL_GL";

    /**
     * Holds three states: 0 means not read yet, 1 means Util.handleConnectivityUpdate returned
     * true, and -1 means it returned false. Connectivity changes compare a fresh reading against
     * it, so a refresh starts only when the value flips.
     */
    private int mRoaming = 0;

    /**
     * The screen-off and screen-on branches share this counter, so one off/on pair adds two. For
     * example, five off/on cycles reach 10, which triggers the update broadcast and resets the
     * count to zero.
     */
    private int mScreenOnOffCnt = 0;

    /**
     * Private so that instances come only from getInstance. The RefreshManager is built with the
     * same context that the manager keeps.
     */
    private UIManagerEasyMode(Context context) {
        SLog.d("", "UIManager : create ui manager");
        mCtx = context;
        mRefreshManager = new RefreshManager(context);
    }

    /**
     * The context argument is used only when no instance exists yet. Later calls ignore it and
     * return the existing manager.
     */
    public static UIManagerEasyMode getInstance(Context context) {
        SLog.d("", "getInstance");
        if (mUIManager == null)
            mUIManager = new UIManagerEasyMode(context);
        return mUIManager;
    }

    /**
     * Returns true exactly when the array has at least one ID. For example, an empty array gives
     * false and {5} gives true, while a null array throws on the length read.
     */
    public boolean isExistWidget(int[] appWidgetIDs) {
        boolean bEnableWidget = false;

        if (appWidgetIDs.length <= 0){
            SLog.d("", "The widget does not exist in idle!!");
        } else {
            bEnableWidget = true;
        }
        return bEnableWidget;
    }

    /**
     * The log context is set first so that later log calls have it. The method then forces fresh
     * views, tells the daemon the widget exists and clears mIsOnRefreshing, so a roaming refresh
     * can start again.
     */
    public void onEnableWidget(){
        SLog.setContext(mCtx);

        makeViews(true);
        DaemonInterface.setWidgetAtDaemon(mCtx, true, false);
        mIsOnRefreshing = false;
    }

    /**
     * Reuses the current views unless none exist or a rebuild is forced. On the first call it also
     * reads the roaming state into mRoaming, giving the connectivity branch a baseline to compare
     * with. After that, only the connectivity branch changes mRoaming.
     */
    private void makeViews(boolean bForceMake){
        if(mViews == null || bForceMake == true){
            SLog.d("", "make widget view!!! ");
            mViews = new RemoteViews(mCtx.getPackageName(), R.layout.easy_mode_widget_main);
        }

        // The check runs only while mRoaming is still 0. A reading of 1 or -1 is kept from then
        // on.
        if(mRoaming == 0){
            mRoaming = (Util.handleConnectivityUpdate(mCtx)) ? 1 : -1;
            SLog.d("", "uV mIR : " + mRoaming);
        }
    }

    /**
     * Dispatches one broadcast action. The easymode extra matters only for EASY_MODE_CHANGE, where
     * it starts WeatherClockService, and the launcher-mode check only writes a log line.
     */
    public void onRecieveWidget(Intent intent, AppWidgetManager appWidgetManager, int[] appWidgetIDs) {
        String action = intent.getAction();
        boolean LanucherMode = intent.getBooleanExtra("easymode", false);
        if(Util.checkLanucherMode(mCtx) == false)
            SLog.d("", "Lanucher is not easy!!");

        // Makes sure mViews exists before any branch runs, because some branches, such as the
        // location-start one, draw onto it without rebuilding.
        makeViews(false);

        try{
            // These four actions redraw the full layout from the current city list and push it to
            // the given IDs.
            if (action.equals("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE")
                    || action.equals("com.android.launcher.action.EASY_MODE_CHANGE")
                    || action.equals(Intent.ACTION_TIME_CHANGED)
                    || action.equals("com.sec.android.widgetapp.ap.hero.accuweather.action.CONFIGURATION_CHANGED")) {
                if(action.equals("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE")) {
                    boolean isRecievedUpdateEvtFromSurface = intent.getBooleanExtra(
                            "FROMSURFACE", false);
                    // Updates marked FROMSURFACE are dropped, and so is every update that arrives
                    // while an error is showing. The error is redrawn away later by the
                    // ACTION_STOP_ERROR_MSG branch.
                    if(isRecievedUpdateEvtFromSurface || isErrorMsg) {
                        SLog.d("", "update evt from surface");
                        return;
                    }
                }
                if (action.equals("com.android.launcher.action.EASY_MODE_CHANGE")
                        && LanucherMode) {
                    mCtx.startService(new Intent(mCtx, WeatherClockService.class));
                }
                // A fresh inflation here means no hidden or overlay state from an error or loading
                // display survives into the new layout.
                makeViews(true);
                ArrayList<CityListItem> cityList = DBHelper.getCurrentCity(mCtx);
                if (cityList.size() > 0)
                    mSelectedLocation = cityList.get(0).getLocation();
                composeUi(cityList, mViews);
                // update
                appWidgetManager.updateAppWidget(appWidgetIDs, mViews);
                // This assignment runs after composeUi. For an empty list, mCityList therefore
                // ends up as the empty list rather than the null that composeEmptyCityUI left
                // behind.
                mCityList = cityList;
            } else if(action.equals("com.sec.android.widgetapp.ap.hero.accuweather.action.CHANGE_SETTING")){
                // Settings are reloaded before the redraw so that SetUIWeatherData converts
                // temperatures with the new scale.
                mSetting = DBHelper.getSettingsForMain(mCtx);
                makeViews(true);
                if(isShowLoading){
                    // stopLoading pushes its own update to every WeatherClock widget before the
                    // recomposed views are pushed to the given IDs.
                    stopLoading();
                }
                ArrayList<CityListItem> cityList = DBHelper.getCurrentCity(mCtx);
                composeUi(cityList, mViews);
                // update
                appWidgetManager.updateAppWidget(appWidgetIDs, mViews);
            } else if (action.equals("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.MANUAL_REFRESH_FOR_EASY")) { // widget receive
                // Uses the full city list. With no list or an empty one, it asks for an ordinary
                // update instead of refreshing. Otherwise it shows the loading flipper and starts
                // a manual refresh that reports to mUiHandler.
                mCityList = DBHelper.getAllCityList(mCtx);
                if(mCityList == null){
                    mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
                } else if (mCityList.size() > 0) {
                    if (isShowLoading == false) {
                        showLoading();
                    }
                    if (mRefreshManager != null) {
                        mRefreshManager.doManualRefresh(0, mUiHandler,
                                null);
                    }
                } else {
                    mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
                }
            } else if (action.equals("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.WEATHER_SCREEN_OFF")) {
                mIsScreenOn = false;
                // Hides the flipper whether or not a loading display was active, because the
                // screen is going off.
                stopLoading();//widget
                // force a widget update on every 10th screen on/off event
                if((++mScreenOnOffCnt) % 10 == 0){
                    mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
                    mScreenOnOffCnt = 0;
                }
            } else if (action.equals("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.WEATHER_SCREEN_ON")) {
                mIsScreenOn = true;
                // Settings are loaded here only if no earlier branch has loaded them.
                if (mSetting == null)
                    mSetting = DBHelper.getSettingsForMain(mCtx);
                if((++mScreenOnOffCnt) % 10 == 0){
                    mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
                    mScreenOnOffCnt = 0;
                }
            } else if (action.equals("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_START")) {
                // After onDisableWidget the manager is null, and then no locating display is
                // drawn. Otherwise the progress text goes onto the existing views without a
                // rebuild.
                if (mRefreshManager != null) {
                    showLocating(mViews);
                    appWidgetManager.updateAppWidget(appWidgetIDs, mViews);
                } else {
                    SLog.d("", "weather clock is null");
                }
            } else if (action.equals("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK")) {
                if (mRefreshManager != null) {
                    mSetting = DBHelper.getSettingsForMain(mCtx);
                    // The widget is redrawn only when the refresh count is zero or below. While
                    // other refreshes are still counted, the branch only logs and waits for a
                    // later event.
                    if (mRefreshManager.getRefreshCnt() <= 0) {
                        makeViews(true);
                        if (isShowLoading) {
                            stopLoading();
                        }
                        if (mRefreshManager.isRefreshCompleted() == false) {
                            // Marking the refresh complete keeps composeUi from drawing the
                            // in-progress empty layout over the new data.
                            mRefreshManager.setRefreshCompleted(true);
                        }
                        ArrayList<CityListItem> cityList = DBHelper.getCurrentCity(mCtx);
                        composeUi(cityList, mViews);
                        appWidgetManager.updateAppWidget(appWidgetIDs, mViews);
                        // update
                    } else {
                        SLog.d("", "ACTION_GET_CURRENT_LOCATION_OK!! : " + mRefreshManager.getRefreshCnt());
                    }
                } else {
                    if (isShowLoading == true) {
                        stopLoading();
                    }
                    SLog.d("", "weather clock is null");
                }
            } else if (action.equals("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_EXCEPTION")
                    || action.equals("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_ERROR")
                    || action.equals("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_PROVIDER_ERR")) {
                // Settings are loaded lazily. The loading display stops only when no refresh is
                // counted, and a new error is shown only if no error is already on screen.
                if (mRefreshManager != null && mSetting == null)
                    mSetting = DBHelper.getSettingsForMain(mCtx);
                if (isShowLoading && mRefreshManager != null
                        && mRefreshManager.getRefreshCnt() <= 0) {
                    stopLoading();
                }
                if (isErrorMsg == false) {
                    showError(mViews, R.string.message_service_not_available, false);
                    appWidgetManager.updateAppWidget(appWidgetIDs, mViews);
                    // update
                }
            } else if (action.equals("com.sec.android.widgetapp.ap.hero.accuweather.action.DISABLE_LOCATION_SERVICES")) {
                // This branch shows its message without checking isErrorMsg. Passing true selects
                // the gps-off text view inside showError.
                if (mRefreshManager != null)
                    mRefreshManager.setRefreshCnt(768);
                if (isShowLoading && mRefreshManager != null
                        && mRefreshManager.getRefreshCnt() <= 0) {
                    stopLoading();
                }
                showError(mViews, R.string.error_gps_off_message, true);
                // update
                appWidgetManager.updateAppWidget(appWidgetIDs, mViews);
            } else if (action.equals("com.sec.android.widgetapp.ap.hero.accuweather.action.NO_LOCATION_PERMISSION")){
                // Passing the permission string with true selects the branch of showError that
                // adds a tap target opening this app's permission settings.
                if (isShowLoading && mRefreshManager != null && mRefreshManager.getRefreshCnt() <= 0) {
                    stopLoading();
                }
                showError(mViews, R.string.runtime_location_permission_desc, true);
                appWidgetManager.updateAppWidget(appWidgetIDs, mViews);
            } else if (action.equals("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_NETWORK_FAILED")) {
                if (mRefreshManager != null) {

                    // The refresh count is set before the loading check, and the refresh is marked
                    // incomplete before the network-failure message is drawn.
                    mRefreshManager.setRefreshCnt(768);
                    if (mSetting == null)
                        mSetting = DBHelper.getSettingsForMain(mCtx);
                    if (isShowLoading && mRefreshManager.getRefreshCnt() <= 0)
                        stopLoading();
                    mRefreshManager.setRefreshCompleted(false);
                    showError(mViews, R.string.message_network_connnection_failed, false);
                    appWidgetManager.updateAppWidget(appWidgetIDs, mViews);

                } else {
                    if (isShowLoading == true) {
                        stopLoading();
                    }
                    SLog.d("", "weather clock is null");
                }
            } else if (action.equals("com.sec.android.widgetapp.ap.hero.accuweather.action.ACTION_STOP_ERROR_MSG")) {
                // Reached through the runnable that showError posts. A fresh inflation plus
                // hideError marks the refresh complete, so composeUi draws the normal weather
                // layout again instead of the in-progress one.
                mSetting = DBHelper.getSettingsForMain(mCtx);

                ArrayList<CityListItem> cityList = DBHelper.getCurrentCity(mCtx);
                makeViews(true);
                if (isShowLoading && mRefreshManager != null
                        && mRefreshManager.getRefreshCnt() <= 0)
                    stopLoading();
                hideError(mViews);
                composeUi(cityList, mViews);
                appWidgetManager.updateAppWidget(appWidgetIDs, mViews);
            } else if (action.equals("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_DATA_NETWORK_ERROR")) {
                // A type of 1 selects the connection-failed text. Any other value, including the
                // default 0 used when the extra is missing, selects the network-unavailable text.
                int type = intent.getIntExtra("type", 0);
                SLog.d("", "type : " + type);
                if (mRefreshManager != null) {
                    if (isShowLoading && mRefreshManager.getRefreshCnt() <= 0)
                        stopLoading();
                    if (mSetting == null)
                        mSetting = DBHelper.getSettingsForMain(mCtx);
                    if (type == 1)
                        showError(mViews, R.string.message_network_connnection_failed,
                                false);
                    else
                        showError(mViews, R.string.message_network_unavailable, false);
                    appWidgetManager.updateAppWidget(appWidgetIDs, mViews);
                } else {
                    if (isShowLoading == true) {
                        stopLoading();
                    }
                    SLog.d("", "weather clock is null");
                }
            } else if (action.equals("com.sec.android.widgetapp.ap.hero.accuweatherdaemon.action.SYNC_DATA_WITH_DAEMON")) {
                // MENUNUM 2 forwards the auto-refresh value to the daemon, and 1 forwards the
                // temperature value, which defaults to 1. Every MENUNUM, including other values,
                // ends with an update broadcast.
                int menunum = intent.getIntExtra("MENUNUM", 0);
                if (menunum == 2) {
                    int DaemonRefresh = intent.getIntExtra("AUTOREFRESH", 0);
                    DaemonInterface.setDaemonAccuRefresh(mCtx, DaemonRefresh);
                } else if (menunum == 1) {
                    int DaemonTemp = intent.getIntExtra("TEMP", 1);
                    DaemonInterface.setDaemonTemp(mCtx, DaemonTemp);
                }
                mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
            } else if (action.equals("com.sec.android.widgetapp.ap.hero.accuweather.easy.widget.action.ACTIVITY")) {
                // This action comes from the tap intent that SetUIWeatherData attaches to the
                // widget background.
                startActivity(intent);
            } else if (action.equals("com.sec.android.widgetapp.ap.hero.accuweather.action.CITY_CNT_ZERO_FOR_EASY")) {
                // Handles a tap on the empty-city widget and does nothing while an error is
                // showing. When the first_gps resource is true, it requests a location only if no
                // current city exists and no refresh is counted, and it skips the network and
                // consent checks.
                if(isErrorMsg == true) {
                    SLog.d("", "showing msg");
                } else if (mCtx.getResources().getBoolean(R.bool.first_gps) == true) {
                    if (DBHelper.getCurrentCity(mCtx).size() == 0) {
                        if (mRefreshManager != null) {
                            mRefreshManager.setRefreshCompleted(false);
                            SLog.d("", "cnt : " + mRefreshManager.getRefreshCnt());
                            if (mRefreshManager.getRefreshCnt() <= 0) {
                                mRefreshManager.getLocation();
                            }
                        }
                    }
                }
                else {
                    // Without a network connection, the user sees only a toast and no location
                    // request is made.
                    if (!AdvancedHttpClient.isNetWorkConnected(mCtx)) {
                        SLog.d("", "no connect");
                        Util.toast(mCtx, R.string.message_network_unavailable);
                    } else {
                        int easy = intent.getIntExtra("easy", 0);
                        // The value 999 is the same marker this branch puts on the
                        // AccountingDialogActivity intent. A broadcast that carries it records
                        // location use as agreed before the check below.
                        if (easy == 999) {
                            Util.setIsAgreeUseLocation(mCtx, true);
                        }
                        // Without agreement, the consent dialog opens in a new, cleared task with
                        // the auto-refresh setting. mSetting is loaded first because that setting
                        // is read from it.
                        if (Util.isAgreeUseLocation(mCtx) == false) {
                            if (mSetting == null) {
                                mSetting = DBHelper.getSettingsForMain(mCtx);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("ACCOUNTING_DIALOG_FROM",
                                    "FROM_TOUCH_WIDGET_EASY");
                            bundle.putInt("AUTOREFRESH_SETTING",
                                    mSetting.getAutoRefreshTime());

                            Intent sintent = new Intent(Intent.ACTION_MAIN);
                            sintent.putExtras(bundle);
                            sintent.putExtra("easy", 999);
                            sintent.setClass(mCtx, AccountingDialogActivity.class);

                            sintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mCtx.startActivity(sintent);

                        } else {
                            if (mCtx.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                // Broadcasting NO_LOCATION_PERMISSION sends the flow back through
                                // this dispatcher, which then draws the permission error with its
                                // settings tap target.
                                mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.NO_LOCATION_PERMISSION"));
                            } else if (DBHelper.getCurrentCity(mCtx).size() == 0) {
                                if (mRefreshManager != null) {
                                    mRefreshManager.setRefreshCompleted(false);
                                    SLog.d("", "cnt : " + mRefreshManager.getRefreshCnt());
                                    if (mRefreshManager.getRefreshCnt() <= 0) {
                                        mRefreshManager.getLocation();
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (action.equals("com.sec.android.widgetapp.ap.hero.accuweatherdaemon.action.SYNC_CURRENT_LOCATION_WEATHER_DATA")) {
                // Daemon data for the current location only triggers an ordinary update broadcast,
                // which the first branch handles.
                mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
            } else if (action.equals("com.sec.android.daemonapp.action.DAEMON_AUTOREFRESH_START")) {
                if (mRefreshManager != null)
                    SLog.d("",
                            "ACTION_DAEMON_AUTOREFRESH_START : cnt = "
                                    + mRefreshManager.getRefreshCnt() + ", showLoading = "
                                    + isShowLoading);
            } else if (action.equals("com.sec.android.daemonapp.action.DAEMON_AUTOREFRESH_END")) {
                if (mRefreshManager != null) {
                    if (mSetting == null)
                        mSetting = DBHelper.getSettingsForMain(mCtx);
                    makeViews(true);
                    // This branch composes from the full city list, while the update branches use
                    // only the current-city list.
                    ArrayList<CityListItem> cityList = DBHelper.getAllCityList(mCtx);
                    composeUi(cityList, mViews);
                    // update
                    appWidgetManager.updateAppWidget(appWidgetIDs, mViews);
                } else {
                    SLog.d("", "refresh manager is null");
                }
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                // Only mobile-network changes are considered. For example, if mRoaming is -1 and
                // the fresh reading is true, the new value 1 differs, so it is stored and a
                // roaming refresh starts. The same reading again changes nothing.
                if (intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE,
                        -1) == ConnectivityManager.TYPE_MOBILE) {
                    int nRoaming = (Util.handleConnectivityUpdate(mCtx)) ? 1 : -1;
                    SLog.d("", "connectivity nR : " + nRoaming + " mR : " + mRoaming);

                    if (nRoaming != mRoaming) {
                        mRoaming = nRoaming;
                        startRefreshingNetworkChange(mCtx);
                    }
                }
            }
        } catch(NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * With no current city, this only requests an update broadcast. Otherwise it opens
     * AccountingDialogActivity when the auto-refresh time is non-zero, the
     * cts_except_accounting_dialog resource is false, the charger popup flag is on, the device is
     * not Wi-Fi-only and the application-level flag is false. In every other case it launches the
     * detail activity named by cls.
     */
    private void startActivity(Intent intent) {
        if (DBHelper.getCurrentCity(mCtx).size() == 0) {
            mCtx.sendBroadcast(new Intent(
                    "com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
        } else {
            int result = 0;
            if (mSetting == null)
                mSetting = DBHelper.getSettingsForMain(mCtx);
            // result stays 0 when no settings can be loaded, which sends the tap down the
            // detail-activity path.
            if (mSetting != null)
                result = mSetting.getAutoRefreshTime();
            boolean isShowCharger = Util.isShowChargerPopup(mCtx);
            SLog.d("", "result:" + result + " isShowCharger:" + isShowCharger);
            if (result != 0 && !mCtx.getResources().getBoolean(R.bool.cts_except_accounting_dialog)
                        && isShowCharger
                        && !Util.isWifiOnly(mCtx)
                        && !WeatherClockApplication.isVerizon) {
                String searchlocation = intent.getExtras().getString("searchlocation");

                Bundle bundle = new Bundle();
                bundle.putString("ACCOUNTING_DIALOG_FROM",
                        "FROM_TOUCH_WIDGET_EASY");
                bundle.putInt("AUTOREFRESH_SETTING",
                        result);
                bundle.putString("SELECTED_INDEX_EASY", searchlocation);

                Intent sintent = new Intent(Intent.ACTION_MAIN);
                sintent.putExtras(bundle);
                sintent.setClass(mCtx, AccountingDialogActivity.class);
                sintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(sintent);
            } else {
                // An auto-refresh time of 0 while the popup flag is on turns the flag off, so
                // later taps fail the isShowCharger test directly.
                if(result == 0 && isShowCharger){
                    SLog.d("", "TOUCH_WIDGET : r = " + result + ", isShow = " + isShowCharger);
                    Util.setShowChargerPopup(mCtx, false);
                }
                String cls = intent.getExtras().getString("cls");
                // Any cls other than ACTION_MENU_DETAIL, including a missing one, ends the tap
                // without launching anything.
                if (!ACTION_MENU_DETAIL.equals(cls)) {
                    SLog.d("", "TOUCH_WIDGET : unknown cls");
                    return;
                }
                int flags = intent.getExtras().getInt("flags");
                String searchlocation = intent.getExtras().getString("searchlocation");

                // The cls string becomes the action of an implicit intent. The flags and
                // searchlocation extras pass through from the tap intent unchanged, and
                // widget_mode is fixed at 4001.
                Intent start_activity = new Intent(cls);
                start_activity.putExtra("flags", flags);
                start_activity.putExtra("widget_mode", 4001);
                start_activity.putExtra("searchlocation", searchlocation);
                start_activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mCtx.startActivity(start_activity);
            }
        }
    }

    /**
     * Loads the current cities and selects the first one if nothing is selected yet. On a first
     * launch with no city, it asks RefreshManager.onFirstUpdate, and a false result marks the
     * refresh complete and returns to the normal composition. On a first launch it draws the empty
     * layout without the tap-to-add prompt or a click target.
     */
    public void onUpdateWidget(AppWidgetManager appWidgetManager, int[] appWidgetIDs,  boolean isRotation){
        try{
            // A null manager or ID array exits before any database read.
            if (appWidgetManager == null || appWidgetIDs == null) {
                return;
            }
    
            mCityList = DBHelper.getCurrentCity(mCtx);
            if (mCityList != null && mCityList.size() > 0) {
                mSetting = DBHelper.getSettingsForMain(mCtx);
                if (mSelectedLocation == null) {
                    mSelectedLocation = mCityList.get(0).getLocation();
                }
            }
            boolean isFirstLanch = false;
            if (mCityList != null && mCityList.size() == 0 && Util.getFirstLaunch(mCtx)) {
                isFirstLanch = true;
                if (mRefreshManager != null) {
                    mRefreshManager.setRefreshCompleted(false);
                    if (!mRefreshManager.onFirstUpdate(0, 4001)) {
                        mRefreshManager.setRefreshCompleted(true);
                        isFirstLanch = false;
                    }
                }
            }
            // resolutionInfo is used only for the log line.
            String[] resolutionInfo = null;
            final int count = appWidgetIDs.length;
    
            if(mCtx != null){
                resolutionInfo = mCtx.getResources().getStringArray(R.array.resolutionInfo);
            }
    
            if (resolutionInfo != null && resolutionInfo[0] != null && resolutionInfo[0].length() > 0)
                SLog.d("", "onUpdate() : " + count + ", " + resolutionInfo[0]);
            else
                SLog.d("", "onUpdate() : " + count);
    
            makeViews(true);
            // If any ID has no provider info, the method returns before any widget is updated,
            // including the IDs checked before it.
            for (int i = 0; i < count; i++) {
                int id = appWidgetIDs[i];
                SLog.d("", "onUpdate() id : " + id);
                AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(id);
                if (info == null)
                    return;
            }
    
            if (isFirstLanch)
                composeEmptyCityUI(false, mViews);
            else
                composeUi(mCityList, mViews);
    
            appWidgetManager.updateAppWidget(appWidgetIDs, mViews);
        } catch(NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Releases cached data and handlers, tells the daemon the widget is gone and destroys the
     * refresh manager. Because mUIManager is cleared, the next getInstance call creates a new
     * instance.
     */
    public void onDisableWidget() {
        SLog.d("", "onDisableWidget");
        clearResource();
        DaemonInterface.setWidgetAtDaemon(mCtx, false, false);
        isShowLoading = false;
        if (mRefreshManager != null) {
            mRefreshManager.onDestroy();
            mRefreshManager = null;
        }
        if (mUIManager != null)
            mUIManager = null;
        if (mViews != null)
            mViews = null;
    }

    /**
     * Hides the weather content and shows the error container in one of three text layouts. The
     * permission message gets a click target that opens MANAGE_APP_PERMISSIONS for this package,
     * other gps-off messages use the same text view without it, and all remaining errors use
     * error_message. It then sets isErrorMsg and posts a 1500 ms runnable that clears the flag and
     * broadcasts ACTION_STOP_ERROR_MSG. When mResponseHandler is null, nothing is posted and the
     * flag stays set.
     */
    private void showError(RemoteViews views, int res, boolean isGPSOff) {
        views.setViewVisibility(R.id.temper_zone, View.GONE);
        views.setViewVisibility(R.id.notempty_city, View.GONE);
        views.setViewVisibility(R.id.weathertitle, View.GONE);
        views.setViewVisibility(R.id.taptoaddcity, View.GONE);
        views.setViewVisibility(R.id.taptoaddcitysub, View.INVISIBLE);
        views.setViewVisibility(R.id.weather_city, View.VISIBLE);
        views.setViewVisibility(R.id.emptyselect, View.GONE);
        views.setViewVisibility(R.id.weathericon, View.GONE);
        views.setViewVisibility(R.id.refresh, View.GONE);
        views.setViewVisibility(R.id.error, View.VISIBLE);
        if(isGPSOff){
            if (res == R.string.runtime_location_permission_desc) {
                // The lower-cased "update" string is substituted into the permission message's
                // format argument.
                String updateText = mCtx.getResources().getString(R.string.update)
                        .toLowerCase();
                CharSequence msg = String.format(mCtx.getResources()
                        .getString(R.string.runtime_location_permission_desc), updateText);

                views.setViewVisibility(R.id.location_setting_easy_layout, View.VISIBLE);
                views.setViewVisibility(R.id.error_message_gps_off, View.VISIBLE);
                views.setViewVisibility(R.id.error_message, View.GONE);
                views.setTextViewText(R.id.error_message_gps_off, msg);

                Intent permissionSettingIntent = new Intent("android.intent.action.MANAGE_APP_PERMISSIONS");
                permissionSettingIntent.putExtra("android.intent.extra.PACKAGE_NAME", mCtx.getPackageName());
                PendingIntent permissionSettingPendingIntent = PendingIntent.getActivity(mCtx, 0,
                        permissionSettingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                views.setOnClickPendingIntent(R.id.location_setting_easy_layout, permissionSettingPendingIntent);
            } else {
                views.setViewVisibility(R.id.location_setting_easy_layout, View.GONE);
                views.setViewVisibility(R.id.error_message_gps_off, View.VISIBLE);
                views.setViewVisibility(R.id.error_message, View.GONE);
                views.setTextViewText(R.id.error_message_gps_off, mCtx.getText(res));
            }
        } else {
            views.setViewVisibility(R.id.error_message, View.VISIBLE);
            views.setViewVisibility(R.id.error_message_gps_off, View.GONE);
            views.setViewVisibility(R.id.location_setting_easy_layout, View.GONE);
            views.setTextViewText(R.id.error_message, mCtx.getText(res));
        }
        setTTSInfo(views, res);
        isErrorMsg = true;
        if (mResponseHandler != null) {
            mResponseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isErrorMsg = false;
                    mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.ACTION_STOP_ERROR_MSG"));
                }
            }, 1500);
        }
    }

    /**
     * Marks the refresh complete so that a following composeUi does not draw the in-progress empty
     * layout. The weather content stays visible afterward.
     */
    private void hideError(RemoteViews views) {
        if (mRefreshManager.isRefreshCompleted() == false) {
            mRefreshManager.setRefreshCompleted(true);
        }
        views.setViewVisibility(R.id.error, View.GONE);
        views.setViewVisibility(R.id.notempty_city, View.VISIBLE);
    }

    static final String DATE_FORMAT_CHANGED = "clock.date_format_changed";

    /**
     * Shows the location-progress text in emptyselect over the empty-city background and marks the
     * refresh incomplete. A later composeUi with no city then keeps this in-progress layout until
     * the refresh completes.
     */
    private void showLocating(RemoteViews views) {
        views.setViewVisibility(R.id.temper_zone, View.GONE);
        views.setViewVisibility(R.id.notempty_city, View.GONE);
        views.setViewVisibility(R.id.empty_city, View.VISIBLE);
        views.setViewVisibility(R.id.weathertitle, View.GONE);
        views.setViewVisibility(R.id.taptoaddcity, View.GONE);
        views.setViewVisibility(R.id.taptoaddcitysub, View.INVISIBLE);
        views.setViewVisibility(R.id.weather_city, View.VISIBLE);
        views.setViewVisibility(R.id.emptyselect, View.VISIBLE);
        views.setViewVisibility(R.id.refresh, View.GONE);
        views.setImageViewResource(R.id.weather_bg,
                Util.getTodayBG(mCtx, true, -1, 260));
        views.setTextViewText(R.id.emptyselect, mCtx.getText(R.string.dialog_gps_progressing));
        mRefreshManager.setRefreshCompleted(false);
        setTTSInfo(views, R.string.dialog_gps_progressing);
    }

    /**
     * Drops the cached list, settings and selection, and cancels the handlers through
     * clearHandler.
     */
    private void clearResource() {
        if (mCityList != null) {
            mCityList.clear();
            mCityList = null;
        }
        if (mSetting != null)
            mSetting = null;
        if (mSelectedLocation != null)
            mSelectedLocation = null;
        clearHandler();
    }

    /**
     * Removing all callbacks also cancels a pending error-clearing runnable. Nulling the handlers
     * means a later showError schedules nothing.
     */
    private void clearHandler() {
        if (mResponseHandler != null) {
            mResponseHandler.removeCallbacksAndMessages(null);
            mResponseHandler = null;
        }
        if (mUiHandler != null) {
            mUiHandler.removeCallbacksAndMessages(null);
            mUiHandler.removeMessages(-1);
            mUiHandler = null;
        }
    }

    /**
     * A null list counts as zero cities. When the refresh is not complete, the empty layout is
     * overridden to hide the add-city prompt and show emptyselect, which keeps text such as the
     * locating message visible.
     */
    private void composeUi(ArrayList<CityListItem> cityList, RemoteViews view) {
        int cityCount = 0;
        if(cityList != null)
            cityCount = cityList.size();

        SLog.d("", " cUI : cnt = " + cityCount + ", " + mRefreshManager.isRefreshCompleted());

        if (cityCount == 0) {
            composeEmptyCityUI(true, view);
            if (mRefreshManager.isRefreshCompleted() == false) {
                view.setViewVisibility(R.id.temper_zone, View.INVISIBLE);
                view.setViewVisibility(R.id.taptoaddcity, View.INVISIBLE);
                view.setViewVisibility(R.id.weathertitle, View.INVISIBLE);
                view.setViewVisibility(R.id.weather_city, View.INVISIBLE);
                view.setViewVisibility(R.id.emptyselect, View.VISIBLE);
                view.setViewVisibility(R.id.taptoaddcitysub, View.INVISIBLE);
                view.setViewVisibility(R.id.logo_zone, View.INVISIBLE);
            }
        } else if (cityCount > 0) {
            composeNotEmptyCityUI(null, cityList, view);
        }
    }

    /**
     * Clears the list and selection and hides the refresh and temperature parts. With tabtoaddcity
     * true, it shows the add-city prompt, resets the refresh-canceled flag and sends taps anywhere
     * on the background to CITY_CNT_ZERO_FOR_EASY. With false, the prompt stays hidden and no
     * click target is set.
     */
    private void composeEmptyCityUI(boolean tabtoaddcity, RemoteViews views) {
        SLog.d("", " composeEmptyCityUI : " + tabtoaddcity);
        mCityList = null;
        mSelectedLocation = null;

        views.setViewVisibility(R.id.refresh, View.INVISIBLE);
        views.setViewVisibility(R.id.refreshtime, View.INVISIBLE);
        views.setViewVisibility(R.id.refreshLayout, View.INVISIBLE);

        views.setViewVisibility(R.id.temper_zone, View.INVISIBLE);

        if (tabtoaddcity) {
            views.setViewVisibility(R.id.taptoaddcity, View.VISIBLE);
            views.setViewVisibility(R.id.weathertitle, View.VISIBLE);
            Util.setOutterGlowNOutterShadowForWidget(views, R.id.weathertitle, mCtx, 80, true);
            views.setViewVisibility(R.id.taptoaddcitysub, View.VISIBLE);

            mRefreshManager.setRefreshCanceled(false);
            Intent intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.CITY_CNT_ZERO_FOR_EASY");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mCtx, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.background, pendingIntent);
        } else {
            views.setViewVisibility(R.id.taptoaddcity, View.INVISIBLE);
            views.setViewVisibility(R.id.weathertitle, View.INVISIBLE);
            views.setViewVisibility(R.id.taptoaddcitysub, View.INVISIBLE);
        }

        views.setImageViewResource(R.id.weather_bg,
                Util.getTodayBG(mCtx, true, -1, 260));

        views.setViewVisibility(R.id.emptyselect, View.INVISIBLE);
        views.setViewVisibility(R.id.weather_city, View.INVISIBLE);
        views.setViewVisibility(R.id.weathericon, View.INVISIBLE);
        views.setViewVisibility(R.id.logo_zone, View.INVISIBLE);

        setTTSInfo(views);
    }

    /**
     * A null location selects the first city in the list, so the caller must pass a non-empty
     * list. needRefresh is used only in the log line.
     */
    private void composeNotEmptyCityUI(String location, ArrayList<CityListItem> cityList, RemoteViews views) {
        SLog.d("", " cUI : cnt = not empty");
        boolean needRefresh = false;
        views.setViewVisibility(R.id.notempty_city, View.VISIBLE);
        views.setViewVisibility(R.id.weathericon, View.VISIBLE);
        views.setViewVisibility(R.id.refreshtime, View.VISIBLE);
        views.setViewVisibility(R.id.refreshLayout, View.VISIBLE);
        views.setViewVisibility(R.id.refresh, View.VISIBLE);
        SLog.d("", " cUI : cnt = not empty nr :" + needRefresh);
        mCityList = cityList;
        if (location == null) {
            mSelectedLocation = cityList.get(0).getLocation();

        } else {
            mSelectedLocation = location;
        }
        SLog.d("", " mSelectedLocation :" + mSelectedLocation);

        setUiWithDatabaseData(views);
    }

    /**
     * Depends on mCityList and mSelectedLocation being set before it is called. A null list draws
     * the add-city prompt without weather. A list with at least one city reads today's info for
     * the selected location and fills it in.
     */
    public void setUiWithDatabaseData(RemoteViews views) {
        SLog.d("", " cUI : cnt = setui");
        views.setViewVisibility(R.id.error, View.GONE);
        views.setViewVisibility(R.id.error_message, View.GONE);
        if (mCityList == null) {
            views.setViewVisibility(R.id.temper_zone, View.GONE);
            views.setViewVisibility(R.id.taptoaddcity, View.VISIBLE);
            views.setViewVisibility(R.id.weathertitle, View.VISIBLE);
            views.setViewVisibility(R.id.weather_city, View.GONE);
            views.setViewVisibility(R.id.emptyselect, View.GONE);
            views.setViewVisibility(R.id.taptoaddcitysub, View.VISIBLE);
            views.setViewVisibility(R.id.logo_zone, View.GONE);
        } else {
            if (mCityList.size() == 0)
                views.setViewVisibility(R.id.temper_zone, View.GONE);
            else {
                views.setViewVisibility(R.id.temper_zone, View.VISIBLE);
                views.setViewVisibility(R.id.weathericon, View.VISIBLE);
            }

            if (mCityList != null && mCityList.size() >= 1) {
                views.setViewVisibility(R.id.taptoaddcity, View.GONE);
                views.setViewVisibility(R.id.weathertitle, View.GONE);
                views.setViewVisibility(R.id.weather_city, View.VISIBLE);
                views.setViewVisibility(R.id.emptyselect, View.GONE);
                views.setViewVisibility(R.id.taptoaddcitysub, View.GONE);
                views.setViewVisibility(R.id.logo_zone, View.GONE);
            } else {
                views.setViewVisibility(R.id.taptoaddcity, View.VISIBLE);
                views.setViewVisibility(R.id.weathertitle, View.VISIBLE);
                views.setViewVisibility(R.id.weather_city, View.GONE);
                views.setViewVisibility(R.id.emptyselect, View.GONE);
                views.setViewVisibility(R.id.taptoaddcitysub, View.VISIBLE);
                views.setViewVisibility(R.id.logo_zone, View.GONE);
            }

            SLog.d("", "setUiWithDatabaseData(): mSelectedL = " + mSelectedLocation);
            TodayWeatherInfo today = DBHelper.getCurrentLocationTodayInfo(mCtx,
                    mSelectedLocation);
            SetUIWeatherData(views, today);
   
        }
    }

    /**
     * Turns a temperature into indices into sTempStringImage, with index 10 for the sign. For
     * example, -12 becomes the string "-12" and the result {10, 1, 2}, while 7 becomes {7}.
     */
    private int[] makeTempStringImage(int temp) {
        boolean isMinus = false;
        int value = 0;
        if (temp < 0) {
            isMinus = true;
            value = 10;
            SLog.e("", "value = " + value);
        }

        String tempString = String.valueOf(temp);
        int[] result = new int[tempString.length()];
        int startIndex = 0;
        if (isMinus) {
            startIndex = 1;
            result[0] = 10;
        }
        for (int index = startIndex; index < tempString.length(); index ++) {
            String s = tempString.substring(index, index + 1);
            value = Integer.valueOf(s);
            result[index] = value;
        }

        return result;
    }

    /**
     * Takes the temperature scale from the cached settings, or from the database when none are
     * cached, and converts the current temperature to it. A scale value of 1 picks the _c unit
     * image and any other value the _f one. It then fills the city name, icon, background and
     * refresh time, and sets the tap and refresh targets.
     */
    private void SetUIWeatherData(RemoteViews views, TodayWeatherInfo today) {
        SLog.d("", " cUI : cnt = not handler");
        if (today != null) {
            int toScaleSetting;
            if(mSetting != null)
                toScaleSetting = mSetting.getTempScaleSetting();
            else
                toScaleSetting = DBHelper.getTempScaleSetting(mCtx);
            
            int currentTemp = Util.convertTemp(
                          today.getTempScale(), toScaleSetting, today.getCurrentTemp());

            views.setViewVisibility(R.id.current_temper, View.VISIBLE);
            views.setTextViewText(R.id.current_temper, String.format("%d", currentTemp));
            Util.setOutterGlowNOutterShadowForWidget(views, R.id.current_temper, mCtx, 80, true);
            if(toScaleSetting == 1){
                views.setImageViewResource(R.id.temper_unit, R.drawable.easy_weather_temp_c);
            }
            else{
                views.setImageViewResource(R.id.temper_unit, R.drawable.easy_weather_temp_f);
            }
            views.setViewVisibility(R.id.temper_unit, View.VISIBLE);

            if (mTTSinfo == null)
                mTTSinfo = new TTSinfo();

            boolean isDay = Util.checkDayOrNight(today.getTimeZone(),
                    today.getSunRiseTime(), today.getSunSetTime());

            mTTSinfo.setmTTStoScaleSetting(toScaleSetting);
            mTTSinfo.setmTTStemp(String.valueOf(Util.convertTemp(
                    today.getTempScale(), toScaleSetting, today.getCurrentTemp())));
            mTTSinfo.setmTTSweatherText(today.getWeatherText());

            // Finds the item for the selected location, copies today's values into it and stops at
            // the first match. If no item matches, the city name text is left unchanged.
            if(mCityList != null){
                for (int i = 0; i < mCityList.size(); i++) {
                    CityListItem item = mCityList.get(i);
                    if(item.getLocation().equals(mSelectedLocation)) {
                        views.setTextViewText(R.id.weather_city, item.getCityName());
                        Util.setOutterGlowNOutterShadowForWidget(
                                views, R.id.weather_city, mCtx,
                                80, true);
                        item.setTemperature(String.valueOf(today.getCurrentTemp()));
    
                        item.setTimeZone(today.getTimeZone());
                        item.setTempScale(today.getTempScale());
                        item.setSunRiseTime(today.getSunRiseTime());
                        item.setSunSetTime(today.getSunSetTime());
                        mTTSinfo.setmTTScityname(item.getCityName());
                        if (item.getLocation().equals("cityId:current"))
                            SLog.d("", "mSUDH(): current loc id = " + item.getRealLocation());
                        else
                            SLog.d("", "mSUDH(): id = " + item.getLocation());
                        break;
                    }
                }
            }

            views.setImageViewResource(R.id.weathericon, Util.setTodayWeatherIcon(
                    today.getIconNum(), 6, isDay));

            int res = Util.getTodayBG(mCtx, isDay, today.getIconNum(),
                    260);

            // A background is applied only for results above -1. Otherwise the background from the
            // earlier layout remains.
            if (res > -1)
                views.setImageViewResource(R.id.weather_bg, res);

            views.setTextViewText(R.id.refreshtime,
                    Util.getDateTimeStringForWidget(mCtx, today.getUpdateDate()));
            Util.setOutterGlowNOutterShadowForWidget(
                    views, R.id.refreshtime, mCtx, 80, true);
            mTTSinfo.setmTTSUpdateTime(Util.getDateTimeStringForWidget(mCtx, today.getUpdateDate()));

            // Tapping the background broadcasts the ACTIVITY action, which the dispatcher passes
            // to startActivity. FLAG_UPDATE_CURRENT replaces the extras on the existing pending
            // intent, so searchlocation always follows the current selection.
            Intent intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.easy.widget.action.ACTIVITY");
            intent.putExtra("cls",
                    ACTION_MENU_DETAIL);
            intent.putExtra("flags",
                    -30000);
            intent.putExtra("searchlocation", mSelectedLocation);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(mCtx, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.background, pendingIntent);

            Intent refresh_intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.MANUAL_REFRESH_FOR_EASY");
            PendingIntent refresh_pending = PendingIntent.getBroadcast(mCtx, 0, refresh_intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.refresh, refresh_pending);

            // The refresh button reappears only when no loading display is active, so that it and
            // the flipper are never shown together.
            views.setViewVisibility(R.id.refresh, View.GONE);
            if (isShowLoading == false)
                views.setViewVisibility(R.id.refresh, View.VISIBLE);
            setTTSInfo(views);
        } else {
            SLog.e("", "setUiWithDatabaseData(): today is null");
        }
    }

    /**
     * Pushes the flipper to every WeatherClock widget found through the manager, not only to the
     * IDs the caller was given.
     */
    private void showLoading() {
        isShowLoading = true;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mCtx);
        final int[] appWidgetIDs = appWidgetManager.getAppWidgetIds(new ComponentName(mCtx,
                WeatherClock.class));

        makeViews(false);

        mViews.setViewVisibility(R.id.refresh, View.GONE);
        mViews.setViewVisibility(R.id.refreshflipper, View.VISIBLE);
        appWidgetManager.updateAppWidget(appWidgetIDs, mViews);
    }

    /**
     * Hides the flipper and pushes the views to every WeatherClock widget. When the full city list
     * has any entry, the refresh button returns. Otherwise emptyselect stays visible only while
     * the refresh is incomplete.
     */
    private void stopLoading() {
        isShowLoading = false;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mCtx);
        int[] appWidgetIDs = appWidgetManager.getAppWidgetIds(new ComponentName(mCtx,
                WeatherClock.class));
        int mWeatherCount = (DBHelper.getAllCityList(mCtx).size() == 0) ? 0 : 1;
        makeViews(false);
        mViews.setViewVisibility(R.id.refreshflipper, View.GONE);

        if(mWeatherCount > 0){
            mViews.setViewVisibility(R.id.refresh, View.VISIBLE);
            mViews.setViewVisibility(R.id.emptyselect, View.GONE);
        } else {
            mViews.setViewVisibility(R.id.refresh, View.GONE);
            if(mRefreshManager.isRefreshCompleted() == false)
                mViews.setViewVisibility(R.id.emptyselect, View.VISIBLE);
            else
                mViews.setViewVisibility(R.id.emptyselect, View.GONE);
        }
        appWidgetManager.updateAppWidget(appWidgetIDs, mViews);
    }

    /**
     * Hides the flipper and emptyselect on the given views and shows the refresh button only for a
     * positive count. It pushes no update.
     */
    private void stopLoading(RemoteViews views, int weatherCount) {
        views.setViewVisibility(R.id.refreshflipper, View.GONE);
        views.setViewVisibility(R.id.emptyselect, View.GONE);

        if (weatherCount > 0) {
            views.setViewVisibility(R.id.refresh, View.VISIBLE);
        }
        else {
            views.setViewVisibility(R.id.refresh, View.GONE);
        }
    }

    /**
     * Passed to doManualRefresh and acts only when getRefreshFrom returns 0. Message 32 stops the
     * loading display and requests a redraw only when no refresh is counted any more, and it
     * clears mIsOnRefreshing either way.
     */
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mRefreshManager.getRefreshFrom() == 0) {
                SLog.d("", "UH MW = " + msg.what + ", SL = " + isShowLoading + ", RC = "
                        + mRefreshManager.getRefreshCnt());
                SLog.d("", "UH MW = " + msg.what + ", RC = " + mRefreshManager.getRefreshCnt());

                switch (msg.what) {

                    // refresh started
                    case 16:
                        if (isShowLoading == false)
                            showLoading();

                        break;

                    // refresh finished
                    case 32:
                        if (isShowLoading && mRefreshManager.getRefreshCnt() <= 0) {
                            stopLoading();
                            mCtx.sendBroadcast(new Intent(
                                    "com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
                        }
                        mIsOnRefreshing = false;
                        break;
                }
            }
        }
    };

    /**
     * Used only to post the delayed error-clearing runnable. Its dispatchMessage override defers
     * to the base class.
     */
    private Handler mResponseHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }

    };
    
    /**
     * With at least one city, or with res at zero or below, it uses the full description.
     * Otherwise it sets the string res as the background's description. For example, with no
     * cities and an error string, the widget description is the error text.
     */
    private void setTTSInfo(final RemoteViews views, int res) {
        if (views != null) {
            if ((mCityList != null && mCityList.size() >= 1) || res <= 0) {
                setTTSInfo(views);
            } else {
                views.setContentDescription(R.id.background, mCtx.getResources()
                        .getString(res));
            }
        }
    }

    /**
     * Creates the shared TTSinfo if needed. It starts from DESCRIPTION_TYPE_EASY and adds
     * DESCRIPTION_TYPE_EMPTY_CITY when there are no cities. A NullPointerException while building
     * the description is logged, and the old description is kept.
     */
    private void setTTSInfo(final RemoteViews views) {
        if (mTTSinfo == null)
            mTTSinfo = new TTSinfo();

        if (views != null) {
            int descType = TTSinfo.DESCRIPTION_TYPE_EASY;
            if (mCityList == null || mCityList.size() < 1)
                descType |= TTSinfo.DESCRIPTION_TYPE_EMPTY_CITY;

            try{
                views.setContentDescription(R.id.background, mTTSinfo.getDescription(mCtx, descType)
                        .toString());
            } catch(NullPointerException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a roaming refresh of "cityId:current" only when no roaming refresh is running, the
     * data-roaming setting and the stored roaming-refresh setting both equal 1, a manager exists
     * and a current location is stored. mIsOnRefreshing then stays set until mUiHandler receives
     * message 32.
     */
    public void startRefreshingNetworkChange(final Context context) {
        if (context == null) {
            SLog.d("", "sRNC context n");
            return;
        }

        if (mIsOnRefreshing == false) {
            int settingDataRoaming = Util.getSettingDataRoaming(context);
            int refreshRoamingSetting = DBHelper.getRefreshRoamingSettings(context);

            if (settingDataRoaming == 1 && refreshRoamingSetting == 1) {
                if(mRefreshManager != null){
                    if (DBHelper.getLocation(context) != null) {
                        SLog.d("", "sRNC refresh roaming");
                        mRefreshManager.doManualRefresh(0, mUiHandler,
                                "cityId:current");
                        mIsOnRefreshing = true;
                    } else {
                        SLog.d("", "sRNC no cur city");
                    }
                } else{
                    SLog.d("", "sRNC mRM n");
                }
            } else {
                SLog.d("", "sRNC sDR : " + settingDataRoaming + " rRS : " + refreshRoamingSetting);
            }
        } else {
            SLog.d("", "sRNC mIsOnRefreshing true");
        }
    }
}
