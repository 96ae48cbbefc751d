/*
 * Runs weather refreshes for the widget and the app screens. It loads the saved cities from
 * DBHelper, then either asks MyCurrentLocation for a fresh current location or starts one HTTP
 * detail request per city. HTTP replies go from the client callback through httpHandler into
 * httpResponse, which parses the body, writes it to the DB and reports to the UI handler. Location
 * replies arrive at LocDataHandler, which stores the current-location row. mRefreshCnt goes up for
 * each request and down for each reply; once it reaches zero or below, the UI handler gets message
 * 32 and the provider gets a broadcast. A refresh starts with doManualRefresh, onFirstUpdate or
 * getLocation, cancleRefresh makes late replies get dropped, and onDestroy nulls mCtx, so nothing
 * may run after it.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.appservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DaemonInterface;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.http.HttpResponseHandler;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsInfoForMain;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherJsonParser;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.net.URL;
import java.util.ArrayList;

/**
 * Auto Refresh related manager class
 */
public class RefreshManager {
    /**
     * Used for every DB call, broadcast and URL build; cleanResource sets it to null, so no method
     * that reads it may be called after onDestroy.
     */
    private Context mCtx;
    private SettingsInfoForMain mSetting = null;
    /**
     * Holds the isFirstUpdate flag of the last location request that passed the check.
     * LocDataHandler reads it on a widget refresh to mark the current-location setting, then
     * clears it.
     */
    private boolean mIsFirstCurrentLocation = false;
    private MyCurrentLocation mMcl = null;
    /**
     * Cached copy of all city rows from the DB. It is reloaded at each manual refresh and after
     * each stored reply, so its size can be compared with the response and refresh counts.
     */
    private ArrayList<DetailWeatherInfo> mCityList = null;
    /**
     * Read from a boolean resource in the constructor. When false, a list or details refresh
     * fetches the current-location row by HTTP like any other city instead of locating again.
     */
    private boolean mUseCurrentLocation =false;
    /**
     * Replaced by a new instance on each getCurrentLocation call, after the messages still queued
     * on the old one are removed.
     */
    private LocDataHandler getLocDataHandler;
    private AccuWeatherUrlManager mUrlManager = null;
    /**
     * nowTime is the start time of a refresh and the key under which LocDataHandler writes a
     * failure log. lastTime is reset to 0 at each start and written into that log. errLog starts
     * as a tag for the refresh kind ("FR", "W_MR", "L_MR", "D_MR").
     */
    private long nowTime = 0;
    private long lastTime = 0;
    private String errLog = null;
    /**
     * One entry per started HTTP request, at the position it was added. Answered slots are set to
     * null instead of being removed, so the indices of later entries still match.
     */
    private ArrayList<Thread> httpThreads = new ArrayList<Thread>();
    /**
     * Static, so every instance shares it. onFirstUpdate reloads it from the first-launch
     * preference, and each location attempt clears it.
     */
    private static boolean mFirstUpdate = true;
    /**
     * While mRefreshCanceled is true, both HTTP callbacks drop their reply before it reaches any
     * handler. mRefreshCompleted is set to false when a refresh starts, and only
     * setRefreshCompleted sets it back.
     */
    private boolean mRefreshCompleted = true, mRefreshCanceled = true;
    /**
     * mResponseCnt counts HTTP replies since the last manual refresh. mRefreshCnt counts requests
     * still outstanding. mRefreshFrom records who started the refresh (0 widget, 1 and 3 list, 2
     * details, 4 search details, 5 getLocation) and decides how results are reported.
     */
    private int mResponseCnt = 0, mRefreshCnt = 0, mRefreshFrom = 0;
    /**
     * Handler given by a screen. It receives either an empty message 32 when a widget refresh has
     * no requests left, or a message whose Bundle carries RESPONSE_CODE, a location and
     * SEARCH_MODE.
     */
    private Handler mUiHandler = null;

    /**
     * Passed with each HTTP request and copied into the response Bundle as VISIBLE_ERROR. Every
     * call made inside this class passes INVISIBLE_ERROR_MSG.
     */
    public static final int INVISIBLE_ERROR_MSG  = 1;
    public static final int VISIBLE_ERROR_MSG  = 0;

    /**
     * Constructor
     * @param cxt Context
     */
    public RefreshManager(Context cxt) {
        SLog.d("", "RefreshManager : create");
        mCtx = cxt;

        init();
        // Settings are loaded once here. makeHttpClient and performRefreshSearchMode reload them
        // only when null, while a widget refresh in doManualRefresh reloads them every time.
        mSetting = DBHelper.getSettingsForMain(mCtx);

        if (mCityList != null) {
            if (mCityList.size() > 0) {
                mCityList.clear();
            }
        }
        // The city list must be loaded before any refresh, because the widget and list paths
        // iterate it.
        mCityList = updateCityList(cxt);
        mMcl = new MyCurrentLocation(cxt);
        mUrlManager = new AccuWeatherUrlManager(mCtx);
        // Fixed for the lifetime of this instance, since the resource is read only here.
        mUseCurrentLocation = mCtx.getResources().getBoolean(R.bool.cts_search_new_location_while_refreshing);
    }

    /**
     * Destructor
     */
    public void onDestroy() {
        SLog.d("", " onDestroy ");
        // Stops any pending location lookup. If requests are still outstanding and their count
        // differs from the number of cities, the provider gets a broadcast tagged "RM DES". For
        // example, with 3 cities and 1 request pending it broadcasts; with 3 pending it does not.
        if (mMcl != null) {
            mMcl.cancelGetLastLocation(0);
            if (getRefreshCnt() > 0) {
                SLog.d("", "ct " + getRefreshCnt());
                if (mCityList != null) {
                    if (mCityList.size() != getRefreshCnt()) {
                        SLog.d("", "lit sze " + mCityList.size());
                        BManager.sendBroadCastToProviderAfterCheckingSupportClock(mCtx, -1, "RM DES");
                    }
                }
            }
        }
        // Threads are interrupted before cleanResource drops the handlers and the context. An
        // exception from either step is only logged, so onDestroy does not throw.
        try {
            stopAllThreads();
            try {
                cleanResource();
            } catch (Exception e) {
                SLog.e("", e.getLocalizedMessage());
            }
        } catch (Exception e) {
            SLog.e("", e.getLocalizedMessage());
        }
    }

    /**
     * Update CityList members from DB
     * @param cxt Context
     * @return all detail weather infos stored in DB
     */
    public ArrayList<DetailWeatherInfo> updateCityList(Context cxt) {
        // Returns a new list read from the DB each time; callers replace mCityList with it rather
        // than merging.
        SLog.d("", "updateCityList");
        return DBHelper.getAllDetailWeatherInfo(cxt);
    }

    public void init() {
        SLog.d("", " V init ");
    }

    /**
     * (for widget) on first refresh on widget, set current location first
     * @param tCnt weather count
     * @param wType widget type (4000 - 4002)
     * @return true if a current location request was started
     */
    public boolean onFirstUpdate(int tCnt, int wType) {
        // Starts the very first current-location request for a widget, but only while the
        // first-launch preference is set and the widget shows no weather yet (tCnt 0).
        boolean isFirstUpdate = false;
        mFirstUpdate = Util.getFirstLaunch(mCtx);

        // Marks this as a widget refresh, so LocDataHandler and the failure branches report
        // through message 32 and the failure log.
        mRefreshFrom = 0;

        SLog.d("", " onFirstUpdate :: mFU = " + mFirstUpdate);

        if (mFirstUpdate) {
            if (mSetting == null) {
                mSetting = DBHelper.getSettingsForMain(mCtx);
            }

            nowTime = System.currentTimeMillis();
            lastTime = 0;
            errLog = "FR";

            switch (wType) {
                case 4000:
                    // Type 4000 leaves the first-launch preference set. It is cleared later by a
                    // failure branch of performCurrentLocateForWidget or by the first
                    // LocDataHandler reply. The count is set to 1 after the call, so any decrement
                    // made inside the call is overwritten.
                    if (mSetting != null && tCnt == 0) {
                        mRefreshCanceled = false;
                        isFirstUpdate = true;

                        nowTime = System.currentTimeMillis();
                        lastTime = 0;
                        errLog = "FR";

                        performCurrentLocateForWidget(true, false, false, false);
                        setRefreshCnt(1);
                    }
                    break;
                case 4001:
                    // Type 4001 clears the first-launch preference before locating, so a second
                    // call does nothing. When the check reports no network (3001) or GPS off
                    // (3003), no request is made and false is returned.
                    if (mSetting != null && tCnt == 0) {
                        mRefreshCanceled = false;
                        isFirstUpdate = false;
                        mFirstUpdate = isFirstUpdate;
                        Util.setFirstLaunch(mCtx, isFirstUpdate);

                        int isCheckLocation = Util.getLocationCheck(mCtx, true, false);
                        if (isCheckLocation == 3001 || isCheckLocation == 3003) {
                            SLog.d("", "ey Fst NOTNET");
                        } else {
                            // This call runs the location check again itself, so a 3009 result
                            // still returns true here.
                            performCurrentLocateForWidget(true, false, false, false);
                            isFirstUpdate = true;
                        }
                    }
                    break;

                case 4002:
                    // Type 4002 behaves like 4001, except that on 3001 or 3003 it broadcasts a
                    // widget update instead of staying silent.
                    if (mSetting != null && tCnt == 0) {
                        mRefreshCanceled = false;
                        isFirstUpdate = false;
                        mFirstUpdate = isFirstUpdate;
                        Util.setFirstLaunch(mCtx, isFirstUpdate);

                        int isCheckLocation = Util.getLocationCheck(mCtx, true, false);
                        if (isCheckLocation == 3001 || isCheckLocation == 3003) {
                            SLog.d("", "ey Fst NOTNET");
                            mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
                        } else {
                            performCurrentLocateForWidget(true, false, false, false);
                            isFirstUpdate = true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // For 4000 this is true whenever tCnt is 0 and settings load, whatever the location check
        // gives. For 4001 and 4002 it is true only when the check is neither 3001 nor 3003. Any
        // other type returns false.
        return isFirstUpdate;
    }

    /*
     * locate, by other api's call(regardless mFirstUpdate), performCurrentLocateForWidget(false, false, false, false);
     */
    public void getLocation() {
        // Refresh source 5 fires the START broadcast, makes LocDataHandler store the reply as the
        // current city, and suppresses the per-reply UI message. The count of 1 reaches 0 after
        // the single reply arrives.
        mRefreshCanceled = false;
        mRefreshCompleted = false;
        mRefreshFrom = 5;
        setRefreshCnt(1);
        performCurrentLocateForWidget(false, false, false, false);
    }

    /**
     * Clean resources, handler, threads(cancle), httpclients, timer..
     */
    private void cleanResource() {
        SLog.d("", " V cleanResource ");
        if (getLocDataHandler != null) {
            // Passing null drops every queued message and callback, not just the location codes
            // that cancleRefresh removes.
            getLocDataHandler.removeCallbacksAndMessages(null);
            getLocDataHandler = null;
        }

        if (httpHandler != null) {
            httpHandler.removeCallbacksAndMessages(null);
            httpHandler = null;
        }

        if (mCityList != null) {
            mCityList.clear();
            mCityList = null;
        }

        if (mMcl != null) {
            // Both location listeners are removed so MyCurrentLocation stops delivering updates
            // once this manager is gone.
            mMcl.removeLocationListener();
            mMcl.removePassiveLocationListener();
        }

        mSetting = null;
        // Cleared last, because the steps above do not read it.
        mCtx = null;
    }

    private void getCurrentLocation(Context context, boolean isNetwork, boolean needRefresh, boolean isAppIntent) {

        // Queued replies of an earlier location request are removed and a new handler is created
        // for this one. The new handler is passed to MyCurrentLocation, so its replies reach
        // LocDataHandler.handleMessage.
        if (getLocDataHandler != null) {
            getLocDataHandler.removeMessages(1010);
            getLocDataHandler.removeMessages(1011);
            getLocDataHandler.removeMessages(1010);
            getLocDataHandler.removeMessages(202);
            getLocDataHandler.removeMessages(200);
            getLocDataHandler.removeMessages(201);
            getLocDataHandler.removeMessages(999);

            getLocDataHandler = null;
        }
        getLocDataHandler = new LocDataHandler();
        mMcl.performGetCurrentLocation(getLocDataHandler, 0, true, false, true, needRefresh, isAppIntent);
    }

    /**
     * cancel all refresh and stops all threads
     */
    public void cancleRefresh() {
        // The cancel flag is set first, so HTTP callbacks already running drop their replies. Then
        // threads are interrupted, the location lookup is stopped and queued location messages are
        // removed. The handler object itself is kept.
        setRefreshCanceled(true);
        stopAllThreads();

        if (mMcl != null) {
            mMcl.cancelGetLastLocation(0);
        }

        if (getLocDataHandler != null) {
            getLocDataHandler.removeMessages(1010);
            getLocDataHandler.removeMessages(1011);
            getLocDataHandler.removeMessages(1010);
            getLocDataHandler.removeMessages(202);
            getLocDataHandler.removeMessages(200);
            getLocDataHandler.removeMessages(201);
            getLocDataHandler.removeMessages(999);
        }
    }

    /**
     * Stops all threads, clear httpThreads
     */
    private void stopAllThreads() {
        // Null slots are answered requests and are skipped. Clearing the list makes new request
        // indices start again at 0.
        if (httpThreads != null) {
            for (Thread th : httpThreads) {
                if (th != null) {
                    th.interrupt();
                }
            }
            httpThreads.clear();
        }
    }

    /**
     * Asks for the current location after checking availability, and settles the refresh count
     * itself when no request can be made. needRefresh first moves the stored next auto-refresh
     * time forward.
     */
    private void performCurrentLocateForWidget(boolean isFirstUpdate, boolean useOnlyNetwork, boolean needRefresh, boolean isAutoRefresh) {
        mRefreshCanceled = false;

        if (needRefresh) {
            // update next refresh time
            long nTime = Util.getNextTime(mCtx, true, false);
            DBHelper.updateNextTime(mCtx, nTime);
        }
        // isCheckLocation == 3000: available ,  3001: no network  3003: gps off  3009: no reponse
        int isCheckLocation = Util.getLocationCheck(mCtx, isFirstUpdate, useOnlyNetwork);
        SLog.d("", "[pL] fU = " + isFirstUpdate + ", nO = " + useOnlyNetwork + ", nR = " + needRefresh + ", r = " + isCheckLocation);
        if (isCheckLocation == 3000) { // available
            // Kept for LocDataHandler, which uses it on a widget refresh to mark the
            // current-location setting.
            mIsFirstCurrentLocation = isFirstUpdate;

            // The START broadcast goes out only for a first update or a getLocation call (source
            // 5), not for routine widget refreshes.
            if (isFirstUpdate == true || mRefreshFrom == 5) {
                mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_START"));
            }
            getCurrentLocation(mCtx, useOnlyNetwork, needRefresh, isAutoRefresh);
        } else if (isCheckLocation == 3003) { // gps off
            // No request is made, so the count drops by one for the request the caller counts. In
            // a widget refresh, performNetworkAccess adds its 512 after this call returns. Count 0
            // after the reset goes to -1 here, message 32 is sent if a UI handler is set, and then
            // the count returns to 0.
            mIsFirstCurrentLocation = false;
            mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.DISABLE_LOCATION_SERVICES"));
            setRefreshCnt(768);
            if (mRefreshFrom == 0 && mRefreshCnt <= 0) {
                if (mUiHandler != null) {
                    mUiHandler.sendEmptyMessage(32);
                }
            }
            // On first launch the failure code is stored in the EFFECT_40 setting and the flag is
            // cleared, so only the first failure is recorded.
            if (Util.getFirstLaunch(mCtx) == true) {
                SLog.d("","PCLFW ---> fst lanuch set f DLS");
                DBHelper.updateViEffectSettings(mCtx, "EFFECT_40", isCheckLocation);
                Util.setFirstLaunch(mCtx, false);
            }
        } else if (isCheckLocation == 3001) { // no network
            mIsFirstCurrentLocation = false;
            mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_DATA_NETWORK_ERROR"));
            setRefreshCnt(768);
            if (mRefreshFrom == 0 && mRefreshCnt <= 0) {
                if (mUiHandler != null) {
                    mUiHandler.sendEmptyMessage(32);
                }
            }
            if (Util.getFirstLaunch(mCtx) == true) {
                SLog.d("","PCLFW ---> fst lanuch set f NU");
                DBHelper.updateViEffectSettings(mCtx, "EFFECT_40", isCheckLocation);
                Util.setFirstLaunch(mCtx, false);
            }
        } else if (isCheckLocation == 3009) { // no response
            // For a first update the count is not decremented here; onFirstUpdate sets the count
            // itself after this call returns.
            if (isFirstUpdate == false) {
                setRefreshCnt(768);
            }
            if (mRefreshFrom == 0 && mRefreshCnt <= 0) {
                if (mUiHandler != null) {
                    mUiHandler.sendEmptyMessage(32);
                }
            }
            if (Util.getFirstLaunch(mCtx) == true) {
                SLog.d("","PCLFW ---> fst lanuch set f EFM");
                DBHelper.updateViEffectSettings(mCtx, "EFFECT_40", isCheckLocation);
                Util.setFirstLaunch(mCtx, false);
            }
        }
        // Cleared whatever the check returned, including codes not listed above, for which nothing
        // else happens.
        mFirstUpdate = false; // regardless location success
    }

    /**
     * Builds the detail URL for one city and starts its request. The current-location row uses its
     * real location, which LocDataHandler fills with the located city's own key. Other rows use
     * their location key.
     */
    private void makeHttpClient(final DetailWeatherInfo detailWeatherInfo, final boolean bool, final boolean needRefresh,
        final int visibleError) {
        if (httpThreads == null) {
            httpThreads = new ArrayList<Thread>();
        }

        if (mSetting == null) {
            mSetting = DBHelper.getSettingsForMain(mCtx);
        }

        if (mSetting != null) {
            final int tempScale = mSetting.getTempScaleSetting();
            URL url = null;

            if (detailWeatherInfo.getLocation().equals("cityId:current")) {
                url = mUrlManager.makeUrlForGetDetailData(detailWeatherInfo.getRealLocation(),
                        tempScale, Util.checkLanguage(mCtx));
            } else {
                url = mUrlManager.makeUrlForGetDetailData(detailWeatherInfo.getLocation(),
                        tempScale, Util.checkLanguage(mCtx));
            }

            if (url == null) {
                SLog.d("", "[mhc]url is null!!! ");
            } else {
                AdvancedHttpClient httpClient = new AdvancedHttpClient(mCtx);

                // The index handed to the client is the list position this thread is about to
                // take; deleteMe clears that position when the response arrives.
                Thread t = httpClient.get(httpThreads.size(), mCtx, url, mUrlManager.makeHeader(), new HttpResponseHandler() {
                    @Override
                    public void onReceive(int idx, int responseCode, String responseReason, String responseBody) {
                        super.onReceive(idx, responseCode, responseReason, responseBody);
                        SLog.d("", " [mhc]responseCode : " + responseCode);

                        // A reply that arrives after cancleRefresh is dropped, and its slot is
                        // left as it is; stopAllThreads clears the list anyway.
                        if (mRefreshCanceled) {
                            SLog.d("", " [mhc]rfh ccl!!!");
                        } else {
                            if (httpHandler != null) {
                                Message msg = Message.obtain();
                                Bundle data = new Bundle();

                                // These keys, including the "SCALAE_SETTING" spelling, must match
                                // the ones httpHandler reads, or the values arrive as defaults.
                                data.putInt("RESPONSE_CODE", responseCode);
                                data.putString("RESPONSE_BODY", responseBody);

                                if (detailWeatherInfo.getLocation().equals("cityId:current")) {
                                    data.putString("LOCATION_NAME", detailWeatherInfo.getRealLocation());
                                } else {
                                    data.putString("LOCATION_NAME", detailWeatherInfo.getLocation());
                                }
                                data.putInt("SCALAE_SETTING", tempScale);

                                data.putBoolean("BOOL", bool);
                                data.putInt("VISIBLE_ERROR", visibleError);
                                data.putBoolean("NEED_REFRESH", needRefresh);
                                msg.setData(data);

                                // Posting to httpHandler moves parsing and DB writes in
                                // httpResponse onto the thread that owns the handler's Looper,
                                // away from the callback's own thread.
                                httpHandler.sendMessage(msg);
                            } else {
                                SLog.e("", "dataHandler is cleared");
                            }
                            // Frees this request's slot by the index it was given, which leaves
                            // the positions of the other threads unchanged.
                            deleteMe(idx);
                        }
                    }
                });
                // Appended only after get returns, so the index handed to the client matches this
                // position.
                httpThreads.add(t);
            }
        }
    }

    public void performRefreshOtherCities(DetailWeatherInfo detailWeatherInfo, boolean bool,
            boolean needRefresh, int visibleError) {
        // Clears the cancel flag so the reply is not dropped. The refresh count is not changed
        // here; the callers in this class add 512 afterwards.
        mRefreshCanceled = false;
        makeHttpClient(detailWeatherInfo, bool, needRefresh, visibleError);
    }

    public void deleteMe(int idx) {
        // The size check ignores an index past the end. For example, after stopAllThreads empties
        // the list, a late reply with index 2 finds size 0 and changes nothing. Answered slots
        // become null, for example [t0, null, t2], so t2 keeps index 2.
        if (httpThreads != null && httpThreads.size() > idx) {
            httpThreads.set(idx, null);
        }
    }

    /**
     * 256 resets the count, 512 increases it, 768 decreases it, any other value is set directly
     */
    public void setRefreshCnt(int cnt) {
        SLog.d("", "[RM] sRC : setVal = " + cnt + ",  previous cnt = " + mRefreshCnt + ", from = " + mRefreshFrom);
        // Because 256, 512 and 768 are commands, those three numbers can never be stored directly.
        // For example, 256 gives 0, two calls with 512 give 2, and 768 then gives 1.
        switch (cnt) {
            case 256:
                mRefreshCnt = 0;
                SLog.d("", "[RM]Init R cnt = 0");
                break;
            case 512:
                mRefreshCnt++;
                SLog.d("", "[RM]IR R cnt = " + mRefreshCnt);
                break;
            case 768:
                mRefreshCnt--;
                SLog.d("", "[RM]DR R cnt = " + mRefreshCnt);
                break;
            default:
                mRefreshCnt = cnt;
                SLog.d("", "[RM]set R cnt = " + mRefreshCnt);
                break;
        }
    }

    public int getRefreshCnt() {
        return mRefreshCnt;
    }

    public boolean isRefreshCompleted() {
        return mRefreshCompleted;
    }

    public void setRefreshCompleted(boolean isRefreshCompleted) {
        mRefreshCompleted = isRefreshCompleted;
    }

    public boolean isRefreshCanceled() {
        return mRefreshCanceled;
    }

    public void setRefreshCanceled(boolean isRefreshCanceled) {
        mRefreshCanceled = isRefreshCanceled;
    }

    public int getRefreshFrom() {
        return mRefreshFrom;
    }
    /**
     * do Refresh manually
     * @param from refresh source (0 widget, 1 and 3 list, 2 details, 4 search details)
     * @param uiHandler
     * @param location additional parameter before refresh all data(current location, cityId.. )
     */
    public void doManualRefresh(int from, Handler uiHandler, String location) {
        // The city list is reloaded on every manual refresh, so cities added or removed since the
        // last refresh are picked up.
        if (mCityList != null) {
            mCityList.clear();
        }
        mCityList = updateCityList(mCtx);

        if (mCityList != null) {
            SLog.d("", "[dmr] from : " + from + ", size = " + mCityList.size());
        }
        mRefreshFrom = from;
        // A null handler keeps the one given earlier, so a caller can start a refresh without
        // passing its handler again.
        if (uiHandler != null) {
            mUiHandler = uiHandler;
        } else {
            SLog.d("", "[dmr] ui h is n.");
        }

        switch (from) {
            /**
             * WIDGET = widget refresh
             */
            case 0:
                // Reloaded so the temperature scale used in the URLs matches the current setting.
                mSetting = DBHelper.getSettingsForMain(mCtx);
                if (mCityList != null && mCityList.size() > 0) {
                    mRefreshCanceled = false;
                    mRefreshCompleted = false;
                    // The response and outstanding counts start from zero, so each request below
                    // adds one and each reply takes one away.
                    mResponseCnt = 0;

                    setRefreshCnt(256);

                    nowTime = System.currentTimeMillis();
                    lastTime = 0;
                    errLog = "W_MR";

                    // When the location given is the current-location marker, only that row is
                    // refreshed. Every widget request passes bool true, so httpResponse runs the
                    // daemon check once the reply count equals the list size.
                    if (location != null && location.equals("cityId:current")) {
                        for (int i = 0; i < mCityList.size(); i++) {
                            if (mCityList.get(i).getLocation().equals("cityId:current")) {
                                SLog.d("", "REFRESH_FROM_NETWORK_CHANGE update");
                                performNetworkAccess(mCityList.get(i), i, true, false, false);
                            }
                        }
                    } else {
                        for (int i = 0; i < mCityList.size(); i++) {
                            performNetworkAccess(mCityList.get(i), i, true, false, false);
                        }
                    }
                } else {
                    SLog.d("", "dMR : WIDGET : city list is null");
                }
                break;
            /**
             * LIST = refresh all
             */
            case 1:
            case 3:
                if (mCityList != null && mCityList.size() > 0) {
                    mRefreshCanceled = false;
                    mRefreshCompleted = false;
                    mResponseCnt = 0;

                    setRefreshCnt(256);

                    nowTime = System.currentTimeMillis();
                    lastTime = 0;
                    errLog = "L_MR";
                    // Every row is refreshed, but the current-location row is located again only
                    // when mUseCurrentLocation is set.
                    for (int i = 0; i < mCityList.size(); i++) {
                        performNetworkAccess(mCityList.get(i), false);
                    }
                } else {
                    SLog.d("", "dMR : LIST : city list is null");
                }
                break;
            /**
             * DETAILS = refresh the given location only
             */
            case 2:
                // Only the first row whose location equals the given one is refreshed. If none
                // matches, no request starts and the count stays 0.
                if (location != null && mCityList != null && mCityList.size() > 0) {
                    SLog.d("", "dMR : DETAILS : location : " + location);
                    mRefreshCanceled = false;
                    mRefreshCompleted = false;
                    mResponseCnt = 0;

                    setRefreshCnt(256);

                    nowTime = System.currentTimeMillis();
                    lastTime = 0;
                    errLog = "D_MR";
                    for (DetailWeatherInfo dwi : mCityList) {
                        if (dwi.getLocation().equals(location)) {
                            performNetworkAccess(dwi, false);
                            break;
                        }
                    }
                } else {
                    SLog.d("", "dMR : DETAILS : location or city list is null");
                }

                break;
            case 4:
                // The location is used directly, not looked up in the list. The counts and flags
                // are not changed, and the reply goes straight to the UI handler with SEARCH_MODE
                // true.
                if (location != null) {
                    SLog.d("", "dMR : SEARCH_DETAILS : location : " + location);
                    performRefreshSearchMode(uiHandler, location);
                } else {
                    SLog.d("", "dMR : SEARCH_DETAILS : location is null");
                }
                break;
            default:
                break;
        }
    }

    /**
     * performNetworkAccess(from Widget - WIDGET)
     * @param d
     * @param idx
     * @param bool
     * @param needRefresh
     * @param isAppIntent
     */
    private void performNetworkAccess(DetailWeatherInfo d, int idx, boolean bool,
        boolean needRefresh, boolean isAppIntent) {
        // Widget variant. The current-location row is located again, and every other row is
        // fetched by HTTP. Each started request adds one to the refresh count.
        SLog.d("", " [pNA] : bool = " + bool + ", nR = " + needRefresh);

        mRefreshCanceled = false;
        mRefreshCompleted = false;

        // The list may have been cleared by cleanResource or set to null, so it is reloaded before
        // the size check.
        if (mCityList == null) {
            mCityList = updateCityList(mCtx);
        }

        if (mCityList != null) {
            // With no cities nothing is requested and the count is left unchanged.
            if (mCityList.size() == 0) {
                return;
            }

            SLog.d("", "[pNA] : size= " + mCityList.size());
            // in auto capture tool mode the current location is refreshed like the other cities
            if (d.getLocation().equals("cityId:current")
                    && !WeatherClockApplication.isAutoCaptureToolSupportMode) {
                SLog.d("", "request new current location");

                if (needRefresh) {
                    long nTime = Util.getNextTime(mCtx, true, false);
                    DBHelper.updateNextTime(mCtx, nTime);
                }
                performCurrentLocateForWidget(false, false, needRefresh, isAppIntent);
                // The increment comes after the call, so a failure inside it (-1) and this +1
                // cancel out, and the count reaches zero at the right time.
                setRefreshCnt(512);
            } else {
                SLog.d("", "request refresh others");
                // With no network, no request starts. The count drops for this city, and a widget
                // refresh that has no requests left sends message 32.
                if (Util.getLocationCheck(mCtx) == 3001) { // network error
                    mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_DATA_NETWORK_ERROR"));
                    setRefreshCnt(768);
                    if (mRefreshFrom == 0 && mRefreshCnt <= 0) {
                        if (mUiHandler != null) {
                            mUiHandler.sendEmptyMessage(32);
                        }
                    }
                } else { // enabled
                    performRefreshOtherCities(d, bool, needRefresh, INVISIBLE_ERROR_MSG);
                    setRefreshCnt(512);
                }
            }
        }
    }

    /**
     * performNetworkAccess(from list and details)
     * @param d
     * @param isNetwork
     */
    private void performNetworkAccess(DetailWeatherInfo d, boolean isNetwork) {
        if (mUseCurrentLocation && d.getLocation().equals("cityId:current")) {
            SLog.d("", "[pNA]from list, current location");
            // If location is unavailable, nothing is requested and the count is left unchanged for
            // this row.
            if (Util.isLocationAvailable(mCtx, false)) {
                // The isNetwork flag is forwarded in the isAppIntent position of
                // getCurrentLocation.
                getCurrentLocation(mCtx, false, false, isNetwork);
                setRefreshCnt(512);
            }
        } else { // API call for refresh other cities
            SLog.d("", "[pNA]from list, request refresh others");
            // On a network error the count is decremented, but no broadcast or UI message is sent,
            // unlike the widget variant.
            if (Util.getLocationCheck(mCtx) == 3001) { // network error
                setRefreshCnt(768);
            } else { // enabled
                performRefreshOtherCities(d, false, false, INVISIBLE_ERROR_MSG);
                setRefreshCnt(512);
            }
        }
    }

    /**
     * Search refresh for a location that need not be saved. The reply skips httpHandler and the DB
     * and is posted straight to the UI handler with LOCATION and SEARCH_MODE true. The refresh
     * count is not changed, and when the URL is null nothing is sent.
     */
    private void performRefreshSearchMode(Handler ui, final String location) {
        if (httpThreads == null) {
            httpThreads = new ArrayList<Thread>();
        }

        if (mSetting == null) {
            mSetting = DBHelper.getSettingsForMain(mCtx);
        }

        if (ui != null) {
            mUiHandler = ui;
        }

        if (mSetting != null) {
            final int tempScale = mSetting.getTempScaleSetting();
            final URL url = mUrlManager.makeUrlForGetDetailData(location, tempScale, Util.checkLanguage(mCtx));

            if (url != null) {
                AdvancedHttpClient httpClient = new AdvancedHttpClient(mCtx);

                Thread t = httpClient.get(httpThreads.size(), mCtx, url, mUrlManager.makeHeader(), new HttpResponseHandler() {
                    @Override
                    public void onReceive(int idx, int responseCode, String responseReason, String responseBody) {
                        super.onReceive(idx, responseCode, responseReason, responseBody);

                        if (mRefreshCanceled) {
                            SLog.d("", " [mhc]rfh srt !!!");
                        } else {
                            Message msg = Message.obtain();
                            Bundle data = new Bundle();

                            data.putInt("RESPONSE_CODE", responseCode);
                            data.putString("LOCATION", location);
                            data.putString("RESPONSE_BODY", responseBody);
                            data.putBoolean("SEARCH_MODE", true);
                            msg.setData(data);

                            mUiHandler.sendMessage(msg);

                            deleteMe(idx);
                        }
                    }
                });
                httpThreads.add(t);
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor when the manager is built, so it is bound
     * to that thread's Looper. It unpacks the Bundle from makeHttpClient and hands the fields to
     * httpResponse.
     */
    private Handler httpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int responseCode = msg.getData().getInt("RESPONSE_CODE");
            String responseBody = msg.getData().getString("RESPONSE_BODY");
            String location = msg.getData().getString("LOCATION_NAME");
            int tempScale = msg.getData().getInt("SCALAE_SETTING");
            int visibleError = msg.getData().getInt("VISIBLE_ERROR");
            boolean needRefresh = msg.getData().getBoolean("NEED_REFRESH");
            boolean bool = msg.getData().getBoolean("BOOL");

            httpResponse(responseCode, location, tempScale, bool, visibleError, needRefresh, responseBody);
        }
    };

    /**
     * parses the response, stores it in DB and notifies the ui handler
     * @param responseCode
     * @param location
     * @param tempScale
     * @param bool
     * @param visibleErrorMsg
     * @param needRefresh
     * @param responseBody
     */
    public void httpResponse(int responseCode, String location, int tempScale, boolean bool,
            int visibleErrorMsg, boolean needRefresh, String responseBody) {
        DetailWeatherInfo detailWeatherInfo = null;
        CityInfo cityInfo = null;

        // Every reply counts as received and takes one off the outstanding count, whether it
        // succeeds or fails.
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        mResponseCnt++;
        setRefreshCnt(768);

        SLog.d("", "[pNA!!!!!!!!] RC= " + mRefreshCanceled + ", sC = " + responseCode + "mRefreshFrom = " + mRefreshFrom);

        if (responseBody == null) {
            SLog.d("", "responseBody is null !!");
        }

        // The body is parsed only for code 200 with a body. The parser returns null on failure,
        // and both parsed objects are needed for the success path.
        if (responseCode == 200 && responseBody != null) { // success
            AccuWeatherJsonParser ap = new AccuWeatherJsonParser();
            String timeStamp = Util.getTimestamp();
            detailWeatherInfo = ap.parseDetailWeather(tempScale, responseBody, timeStamp); // fail - null
            cityInfo = ap.parseDetailWeatherLocationCity(responseBody, mCtx);
        }

        if (detailWeatherInfo != null && cityInfo != null) { // success
            DetailWeatherInfo detailInfo = detailWeatherInfo;
            // The parsed city gets provider 1 and its own key as real location. It then replaces
            // the row stored under the requested key, which for the current row is its real
            // location.
            cityInfo.setProvider(1);
            cityInfo.setRealLocation(cityInfo.getLocation());

            DBHelper.updateCity(mCtx, location, cityInfo, detailInfo, responseBody);
            DBHelper.updateDetailHourInfo(mCtx, location, detailInfo);

            // Hour data is written under the requested key above and also under the parsed key,
            // which is inserted when not yet registered.
            if (DBHelper.isRegisteredToDetailHourInfo(mCtx, cityInfo.getLocation())) {
                DBHelper.updateDetailHourInfo(mCtx, cityInfo.getLocation(), detailInfo);
            } else {
                DBHelper.insertDetailHourInfo(mCtx, cityInfo.getLocation(), detailInfo);
            }

            // The provider broadcast goes out once no requests remain, whatever the refresh
            // source.
            if(getRefreshCnt() <= 0) {
                SLog.d("", "ct " + getRefreshCnt());
                BManager.sendBroadCastToProviderAfterCheckingSupportClock(mCtx,  -1, "RM HM 3");
            }

            SLog.d("", "mRC " + mResponseCnt);
            if (mCityList != null && mCityList.size() > 0) {
                mCityList.clear();
            }
            // The list is reloaded so its size can be compared with the reply count. For example,
            // with 3 cities and bool true, the third reply makes 3 == 3 and the daemon check runs.
            // Failed replies also count toward mResponseCnt.
            mCityList = updateCityList(mCtx);

            if (bool == true) {
                if (mCityList != null && mCityList.size() == mResponseCnt) {
                    DaemonInterface.checkSameDaemonCityIdAtDate(mCtx);
                }
            }

            // If the stored next refresh time has already passed, getNextTime is told this is an
            // auto refresh. For example, a stored time of 10:00 checked at 10:05 gives
            // isAutoRefresh true.
            if (needRefresh) {
                long now = System.currentTimeMillis();
                long lasttime = DBHelper.getNextRefreshTime(mCtx);
                boolean isAutoRefresh = false;

                if (lasttime <= now) { // overtime - change next refresh
                    isAutoRefresh = true;
                }

                long nTime = Util.getNextTime(mCtx, true, isAutoRefresh);
                DBHelper.updateNextTime(mCtx, nTime);
            }

            // A widget refresh reports once, with message 32 when the last reply lands. The other
            // sources get one message per city with its code and location.
            if(mRefreshFrom == 0) {
                if(mRefreshCnt <= 0) {
                    if (mUiHandler != null) {
                        mUiHandler.sendEmptyMessage(32);
                    }
                }
            } else {
                data.putInt("RESPONSE_CODE", responseCode);
                data.putString("LOCATION_NAME", location);
                data.putBoolean("SEARCH_MODE", false);
                msg.setData(data);
                mUiHandler.sendMessage(msg);
            }
        } else { // fail
            if (needRefresh) {
                long now = System.currentTimeMillis();
                long lasttime = DBHelper.getNextRefreshTime(mCtx);
                boolean isAutoRefresh = false;

                if (lasttime <= now) { // overtime - change next refresh
                    isAutoRefresh = true;
                }

                long nTime = Util.getNextTime(mCtx, true, isAutoRefresh);
                DBHelper.updateNextTime(mCtx, nTime);
            }

            // A failed widget or getLocation refresh reports only through message 32 once the
            // count is done. Other sources get a per-city message.
            if (mRefreshFrom == 0 || mRefreshFrom == 5) {
                if(mRefreshCnt <= 0) {
                    if (mUiHandler != null) {
                        mUiHandler.sendEmptyMessage(32);
                    }
                }
            } else {
                // A 200 whose body could not be parsed is sent as -1, so the UI does not read it
                // as success.
                if(responseCode == 200) {
                    responseCode = -1;
                }
                data.putInt("RESPONSE_CODE", responseCode);
                data.putString("LOCATION_NAME", location);
                data.putBoolean("SEARCH_MODE", false);
                msg.setData(data);
                mUiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Handles each reply of a current-location request. Every message takes one off the refresh
     * count and removes both location listeners before it is dispatched on msg.what.
     */
    class LocDataHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            setRefreshCnt(768);
            if (mMcl != null) {
                mMcl.removeLocationListener();
                mMcl.removePassiveLocationListener();
            }

            // After cleanResource the context is null, and the whole message is ignored, including
            // the reporting below.
            if (mCtx != null) {
                // On first launch the reply code is stored in the EFFECT_40 setting and the flag
                // is cleared, so only the first reply is recorded.
                if (Util.getFirstLaunch(mCtx) == true) {
                    SLog.d("","LocDH ---> fst lanuch set f");
                    DBHelper.updateViEffectSettings(mCtx, "EFFECT_40", msg.what);
                    Util.setFirstLaunch(mCtx, false);
                }

                SLog.d("", " [LocHd] >>> " + msg.what + ", from = " + mRefreshFrom);

                switch (msg.what) {
                    case 1010:
                        Intent intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_ERROR");
                        intent.putExtra("AUTO_REFRESH_WHERE_FROM", 0);
                        mCtx.sendBroadcast(intent);
                        break;
                    case 202:
                        // The "isFristRetry" key spelling must match the sender's. The update time
                        // preference is written only for auto refreshes, with the retry flag
                        // choosing its first argument.
                        boolean isFristRetry = msg.getData().getBoolean("isFristRetry");
                        boolean isAutoRefresh = msg.getData().getBoolean("isAutoRefresh");

                        SLog.d("", "GET_DATA_NETWORK_ERROR : isFristRetry : " + isFristRetry + ", isAutoRefresh : " + isAutoRefresh);

                        if (isAutoRefresh) {
                            if (isFristRetry) {
                                Util.setUpdateTimeToPref(mCtx, true, false);
                            } else {
                                Util.setUpdateTimeToPref(mCtx, false, false);
                            }
                        }

                        intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_ERROR");
                        intent.putExtra("AUTO_REFRESH_WHERE_FROM", 0);
                        intent.putExtra("isFristRetry", isFristRetry);
                        intent.putExtra("isAutoRefresh", isAutoRefresh);
                        // The response code, provider name and message code are forwarded in the
                        // broadcast, so receivers can tell failures apart.
                        int rCode = msg.getData().getInt("responseCode");
                        String pNm = msg.getData().getString("provider");
                        intent.putExtra("responseCode", rCode);
                        intent.putExtra("provider", pNm);
                        intent.putExtra("msg", msg.what);

                        mCtx.sendBroadcast(intent);
                        break;
                    case 201:
                        intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_PROVIDER_ERR");
                        intent.putExtra("AUTO_REFRESH_WHERE_FROM", 0);
                        mCtx.sendBroadcast(intent);
                        break;
                    case 200:
                        // The Bundle carries the city, its raw text, today's weather, forecasts
                        // under keys "0" to "6", and a "detailinfo" object that supplies photos
                        // and hours.
                        CityInfo cityInfo = (CityInfo) msg.getData().getParcelable("cityinfo");
                        String xmlInfo = msg.getData().getString("cityxmlinfo");
                        DetailWeatherInfo dwi = new DetailWeatherInfo();
                        TodayWeatherInfo today = msg.getData().getParcelable("today");
                        
                        dwi.setTodayWeatherInfo(today);
                        
                        try{
                            // Missing forecast keys are skipped, so a day with no forecast leaves
                            // no null entry behind.
                            for (int i = 0; i < 7; i++) {
                                if(msg.getData().getParcelable(String.valueOf(i)) != null) {
                                    dwi.addForecastInfo((GeneralWeatherInfo) msg.getData().getParcelable(String.valueOf(i)));
                                }
                            }
    
                            // If "detailinfo" is absent, this line throws, and the catch keeps the
                            // today and forecast data gathered so far without photos or hours.
                            int peoSize = ( (DetailWeatherInfo) msg.getData().getParcelable("detailinfo")).getPhotosInfoSize();
                            for(int i = 0; i < peoSize; i++) {
                                if (((DetailWeatherInfo) msg.getData().getParcelable("detailinfo")).getPhotosInfo(i) != null) {
                                    dwi.addPhotosInfo(((DetailWeatherInfo) msg.getData().getParcelable("detailinfo")).getPhotosInfo(i));
                                }
                            }
                            int hourSize = ( (DetailWeatherInfo) msg.getData().getParcelable("detailinfo")).getHourSize();
                            for (int j = 0; j < hourSize; j++) {
                                dwi.addHourInfo(
                                    ( (DetailWeatherInfo) msg.getData().getParcelable("detailinfo")).getHourInfo(j));
                            }
                        } catch (Exception e) { 
                            e.printStackTrace();
                            SLog.d("", "LDH no data");
                        }

                        // A missing city returns at once, which also skips the reporting after the
                        // switch and the provider broadcast.
                        if (cityInfo == null) {
                            SLog.i("", "cityInfo == null");
                            if (mRefreshFrom == 0 && mRefreshCnt <= 0) {
                                if (mUiHandler != null) {
                                    mUiHandler.sendEmptyMessage(32);
                                }
                            }
                            return;
                        } 

                        // The real location from before this update is read first, so the photo
                        // cleanup below can compare it with the new city.
                        String oldRealLocation = DBHelper.getRealLocation(mCtx);

                        // Counted before the insert. A count of 0 means this is the first city,
                        // and the daemon is told about the widget after the insert.
                        int CityListCount = DBHelper.getAllCityListCount(mCtx);
                        SLog.d("", " RM@CityListCount : " + CityListCount);
                        // The located key moves to the real location, and the row key becomes the
                        // current marker. Only one current-location row exists, wherever the
                        // device is.
                        cityInfo.setRealLocation(cityInfo.getLocation());
                        cityInfo.setLocation("cityId:current");

                        SLog.d("", " [LocHd] isFirst = " + mIsFirstCurrentLocation);
                        // Marks the current-location setting on a first widget locate or on
                        // getLocation, and only when the stored flag is still 0.
                        if ( (mRefreshFrom == 0 && mIsFirstCurrentLocation)
                                || (mRefreshFrom == 5)) { // Set current location
                            if (DBHelper.getCheckCurrentCityLocation(mCtx) == 0) {
                                DBHelper.updateCheckCurrentCityLocation(mCtx, 1);
                                if (mSetting != null) {// latest setting value
                                    mSetting.setCurrentLoccation(1);
                                } else {
                                    mSetting = DBHelper.getSettingsForMain(mCtx);
                                }
                            }

                            mIsFirstCurrentLocation = false;
                        }

                        // Widget and getLocation path: the city row, its hour data and its photos
                        // are inserted or updated.
                        if (mRefreshFrom == 0 
                                || mRefreshFrom == 5) {
                            try {
                                if (DBHelper.isRegisteredToCityList(mCtx, cityInfo.getLocation())) {
                                    int result = DBHelper.updateCity(mCtx, cityInfo.getLocation(), cityInfo, dwi, xmlInfo);
                                    SLog.d("", "CurLocSet Update : " + result);
                                } else {
                                    int result = DBHelper.insertCity(mCtx, cityInfo, dwi, xmlInfo);
                                    SLog.d("", "CurLocSet Insert : " + result);
                                }

                                if(CityListCount == 0) {
                                    DaemonInterface.setWidgetAtDaemon(mCtx, true, true);
                                }

                                if (DBHelper.isRegisteredToDetailHourInfo(mCtx, cityInfo.getLocation())) {
                                    DBHelper.updateDetailHourInfo(mCtx, cityInfo.getLocation(), dwi);
                                } else {
                                    DBHelper.insertDetailHourInfo(mCtx, cityInfo.getLocation(), dwi);
                                }

                                // Photos are stored only when today's data and at least one photo
                                // exist. If the old location differs from the new photo city and
                                // is still a saved city, the new city's stale photos are deleted
                                // and the old ones kept. Otherwise the old location's photos are
                                // deleted. With no old location, the new city's photos are
                                // deleted. The new photos are then inserted.
                                if (dwi.getTodayWeatherInfo() != null && dwi.getPhotosInfoSize() > 0) { // success
                                    if (oldRealLocation != null && oldRealLocation.length() > 0) { // changed location
                                        if (!dwi.getPhotosInfo(0).getCityId().equals(oldRealLocation)
                                                && DBHelper.isRegisteredToCityList(mCtx, oldRealLocation)) {
                                            if (DBHelper.getExistPhotos(mCtx, dwi.getPhotosInfo(0).getCityId())) {
                                                DBHelper.deletePhotosInfo(mCtx, dwi.getPhotosInfo(0).getCityId());
                                            }
                                        } else if (DBHelper.getExistPhotos(mCtx, oldRealLocation)) {
                                            DBHelper.deletePhotosInfo(mCtx, oldRealLocation);
                                        }
                                    } else { // previous null
                                        if (DBHelper.getExistPhotos(mCtx, dwi.getPhotosInfo(0).getCityId())) {
                                            DBHelper.deletePhotosInfo(mCtx, dwi.getPhotosInfo(0).getCityId());
                                        }
                                    }
                                    DBHelper.insertPhotosInfo(mCtx, dwi);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A DB failure is reported as a location error, so receivers do
                                // not wait for an OK broadcast.
                                intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_ERROR");
                                intent.putExtra("AUTO_REFRESH_WHERE_FROM", 0);
                                mCtx.sendBroadcast(intent);

                                ArrayList<String> locs = new ArrayList<String>();
                                locs.add(cityInfo.getLocation());
                                SLog.d("", "CurLocSet Delete City ");
                            }
                        } else { // current city edit such as edit
                            // Other sources store the same data without the today check. A
                            // different photo city deletes the old location's photos only when the
                            // old location is no longer a saved city.
                            try {
                                if (DBHelper.isRegisteredToCityList(mCtx, cityInfo.getLocation())) {
                                    DBHelper.updateCity(mCtx, cityInfo.getLocation(), cityInfo, dwi, xmlInfo);
                                } else {
                                    DBHelper.insertCity(mCtx, cityInfo, dwi, xmlInfo);
                                }

                                if (DBHelper.isRegisteredToDetailHourInfo(mCtx, cityInfo.getLocation())) {
                                    DBHelper.updateDetailHourInfo(mCtx, cityInfo.getLocation(), dwi);
                                } else {
                                    DBHelper.insertDetailHourInfo(mCtx, cityInfo.getLocation(), dwi);
                                }

                                if (dwi.getPhotosInfoSize() > 0) {
                                    if (oldRealLocation != null && oldRealLocation.length() > 0) { // changed location
                                        // Example: old location "A" with photos for "A" deletes
                                        // A's photos. Photos for "B" with "A" unsaved delete both
                                        // A's and B's existing photos before the insert.
                                        if (dwi.getPhotosInfo(0).getCityId().equals(oldRealLocation)) { // equal
                                            if (DBHelper.getExistPhotos(mCtx, oldRealLocation)) {
                                                DBHelper.deletePhotosInfo(mCtx, oldRealLocation);
                                            }
                                        } else {
                                            if (!DBHelper.isRegisteredToCityList(mCtx, oldRealLocation)
                                                    && DBHelper.getExistPhotos(mCtx, oldRealLocation)) {
                                                DBHelper.deletePhotosInfo(mCtx, oldRealLocation);
                                            }
                                            if (DBHelper.getExistPhotos(mCtx, dwi.getPhotosInfo(0).getCityId())) {
                                                DBHelper.deletePhotosInfo(mCtx, dwi.getPhotosInfo(0).getCityId());
                                            }
                                        }
                                    } else if (DBHelper.getExistPhotos(mCtx, dwi.getPhotosInfo(0).getCityId())) { // previous null
                                        DBHelper.deletePhotosInfo(mCtx, dwi.getPhotosInfo(0).getCityId());
                                    }

                                    DBHelper.insertPhotosInfo(mCtx, dwi);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ArrayList<String> locs = new ArrayList<String>();
                                locs.add(cityInfo.getLocation());
                            }
                            DaemonInterface.checkSameDaemonCityIdAtDate(mCtx);
                            // This break leaves only the switch. The daemon check, list reload and
                            // OK broadcast below are skipped, but the reporting after the switch
                            // still runs.
                            break;
                        }

                        // The daemon check runs for every stored reply except one whose arg1 is
                        // 1025.
                        if (msg.arg1 != 1025) {
                            SLog.d("", "LocHd >>> request to update daemon");
                            DaemonInterface.checkSameDaemonCityIdAtDate(mCtx);
                        }

                        if (mCityList != null && mCityList.size() > 0) {
                            mCityList.clear();
                        }
                        // Reloaded so later size comparisons include the current-location row just
                        // written.
                        mCityList = updateCityList(mCtx);

                        intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK");
                        intent.putExtra("AUTO_REFRESH_WHERE_FROM", 0);
                        mCtx.sendBroadcast(intent);

                        // Only sources 0 and 5 reach this point, and both get message 32 once no
                        // requests remain.
                        if (mRefreshCnt <= 0) {
                            if (mUiHandler != null) {
                                mUiHandler.sendEmptyMessage(32);
                            }
                        }

                        break;
                    case 999:
                        // Reports success without writing anything to the DB.
                        intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK");
                        intent.putExtra("AUTO_REFRESH_WHERE_FROM", 0);
                        mCtx.sendBroadcast(intent);
                        break;
                    default:
                        break;
                }

                /* Update Current City - check */
                if (mRefreshFrom == 0) {
                    if (msg.what != 200) {
                        int responseCode = msg.getData().getInt("responseCode");
                        String pName = msg.getData().getString("provider");
                        errLog = "lT:" + lastTime +", " + errLog + ", P:" + pName + ", rC:" + responseCode + ", msg:" + msg.what;

                        SLog.d("", "CL failed : " + responseCode);
                        DBHelper.insertLog(mCtx, nowTime, errLog);

                        if(mRefreshCnt <= 0) {
                            if (mUiHandler != null) {
                                mUiHandler.sendEmptyMessage(32);
                            }
                        }
                    }
                } else if (mRefreshFrom != 5) {
                    Message message = Message.obtain();
                    Bundle data = new Bundle();

                    data.putInt("RESPONSE_CODE", msg.what);
                    data.putString("LOCATION_NAME", "cityId:current");
                    data.putBoolean("SEARCH_MODE", false);
                    message.setData(data);
                    mUiHandler.sendMessage(message);
                }
                // Runs after any handled message, so the provider hears once the last outstanding
                // reply of any kind arrives.
                if(getRefreshCnt() <= 0) {
                    SLog.d("", "ct " + getRefreshCnt());
                    // broadcasting to provider
                    BManager.sendBroadCastToProviderAfterCheckingSupportClock(mCtx, -1, "RM HM 1");

                }
            }
        }
    }
}
