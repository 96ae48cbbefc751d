/*
 * Holds the state behind a weather clock screen: the city list read from the database, the
 * settings, and the timers that refresh weather data and scroll between cities, reporting back
 * through a DrawListener. A refresh walks the city list. Each city either gets an HTTP request on
 * a background thread, whose result is posted to dataHandler and handled by httpResponse, or, for
 * the current-location entry, a location lookup whose result arrives in LocDataHandler.
 * mRefreshCnt counts outstanding requests, and redraws, stop-refresh calls and auto-scroll ticks
 * wait until it falls to zero or below. The owner must forward onResume, onPause and onDestroy;
 * after onDestroy the context and handlers are cleared and the object cannot be reused.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import com.sec.android.widgetapp.ap.hero.accuweather.appservice.MyCurrentLocation;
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
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherResponseParser;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.io.StringReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.TimeZone;

import org.apache.http.message.HeaderGroup;
import org.xml.sax.InputSource;

public class WeatherClockData {
    /**
     * Passed as the visibleError argument and used as the what of auto-refresh messages: 0 makes a
     * failed refresh show a network message, while 1 only stops the refresh indicator once the
     * last request finishes.
     */
    public static final int INVISIBLE_ERROR_MSG = 1;
    public static final int VISIBLE_ERROR_MSG = 0;
    
    /**
     * Auto-scroll intervals in seconds, chosen from the settings value in startAutoScroll and
     * multiplied by 1000 for the handler delay.
     */
    private static final int AUTO_SCROLL_TIME_5_SECOND = 5;
    private static final int AUTO_SCROLL_TIME_10_SECOND = 10;
    private static final int AUTO_SCROLL_TIME_30_SECOND = 30;

    public static final int FLICK_UP = 1;
    public static final int FLICK_DOWN = 2;
    
    public static final float TOUCH_GAP = 10f;
    private static final long SEC = 1000;

    static final int GET_DATA_OK = 0;
    static final int GET_DATA_NETWORK_ERROR = 1;
    
    public interface DrawListener {
        public void onRedraw();
        public void onAutoScroll();
        public void onStopRefresh();
        public void onStartOtherActivity();
        public void onRefreshAnimation();
        public void showMsg(int id, boolean visible);
        public void hideMsgAll();
    }
    
    /**
     * Starts true, so an HTTP response arriving before any refresh has begun only triggers a
     * redraw; performRefresh, performNetworkAccess and the first-update paths set it to false.
     */
    private boolean mRefreshCanceled = true;
    boolean mRefreshCompleted = true;
    boolean mIsPlayAnim = false;
    
    int mflick = 0;
    
    private LocDataHandler getLocDataHandler;
    private boolean mIsVisible;
    private AutorefreshHandler refreshhandler;
    private AutoScrollHandler autoScrollerHandler;
    private static boolean firstUpdate = true;

    private Context mCtx;
    private SettingsInfoForMain mSetting = null;

    private boolean mFromActivityResult = false;

    private boolean mIsShownDst = true;

    /**
     * Static, so it is shared by every instance, and stopThreads called from one instance
     * interrupts requests started by another. Entries are added in performRefresh and cleared by
     * index in deleteMe, so the later requests' positions stay valid. Both lock on the class,
     * since replies arrive on worker threads.
     */
    private static ArrayList<Thread> httpThreads = new ArrayList<Thread>();
    
    /**
     * mResponseCnt counts responses handled since the last getAllData or auto-refresh reset.
     * mRefreshCnt counts requests still outstanding and may drop below zero, which redraw and
     * stopRefresh treat as idle and reset to 0.
     */
    private int mResponseCnt = 0;
    private int mRefreshCnt = 0;

    /**
     * Set by performLocate when a lookup starts, so that LocDataHandler marks the current-city
     * check in the database only for a first-update result.
     */
    private boolean isFirstCurrentLocation = false;

    /**
     * handler runs the delayed restart of auto refresh and auto scroll; both handlers bind to the
     * looper of the thread that builds this object.
     */
    private Handler handler = new Handler();
    private Handler mHandler = new Handler();
    private int interval;
    float mDownPositionY = 0f;
    boolean createComposui = false;

    /**
     * Static and only ever set to true here, when checkAutoRefresh holds back scheduling because
     * Wi-Fi is still connecting.
     */
    private static boolean CHECK_AFTER_CONNECTED = false;
    
    private MyCurrentLocation mcl = null;

    private ArrayList<DetailWeatherInfo> mCityList = null;

    private String mSelectedLocation = null;

    public boolean isSetGoogleSeachBar() {
        return mIsSetGoogleSeachBar;
    }


    public void setIsSetGoogleSeachBar(boolean mIsSetGoogleSeachBar) {
        this.mIsSetGoogleSeachBar = mIsSetGoogleSeachBar;
    }

    private boolean mIsStartActivity = false;

    private boolean mIsSetGoogleSeachBar = false;

    private boolean isAnimChangeCity = false;

    public void setIsStartActivity(boolean isStart) {
        mIsStartActivity = isStart;
    }

    public ArrayList<DetailWeatherInfo> getCityList() {
        return mCityList;
    }

    public SettingsInfoForMain getSettings() {
        return mSetting;
    }

    public void setIsAnimCityChange(boolean isAnim) {
        isAnimChangeCity = isAnim;
    }

    /**
     * Reads a fresh list straight from the database each time; mCityList is not touched.
     */
    public ArrayList<DetailWeatherInfo> updateCityList(Context context) {
        SLog.d("", "updateCityList");
        return DBHelper.getAllDetailWeatherInfo(context);
    }
    
    /**
     * Clears the existing list in place before replacing it, so a list obtained earlier from
     * getCityList becomes empty rather than keeping stale entries.
     */
    public void updateCityList() {
        if(mCityList != null && mCityList.size() > 0){
            mCityList.clear();
        }
        mCityList = updateCityList(mCtx);
    }

    public boolean ismRefreshCompleted() {
        return mRefreshCompleted;
    }

    public void setmRefreshCompleted(boolean value) {
        this.mRefreshCompleted = value;
    }

    public boolean ismIsShownDst() {
        return mIsShownDst;
    }

    public void setmIsShownDst(boolean mIsShownDst) {
        this.mIsShownDst = mIsShownDst;
    }

    public int getmflick() {
        return mflick;
    }

    public void setmflick(int value) {
        this.mflick = value;
    }

    public boolean ismIsPlayAnim() {
        return mIsPlayAnim;
    }

    public void setmIsPlayAnim(boolean value) {
        this.mIsPlayAnim = value;
    }

    public int getRefreshCount() {
        return mRefreshCnt;
    }

    /**
     * Reads the DST icon flag from resources and forces it off when the application-wide flag
     * tested here is set, then loads settings and the city list from the database. The location
     * helper created last is used by getLocation and cancelled in onDestroy.
     */
    public WeatherClockData(Context context) {
        mCtx = context;
        mIsShownDst = context.getResources().getBoolean(R.bool.dst_icon_shown);
        if(WeatherClockApplication.isVerizon) {	//There's no DST in Verizon
        	mIsShownDst = false;
        }
        mIsSetGoogleSeachBar = context.getResources().getBoolean(R.bool.widget_is_set_google);

        init();
        mSetting = DBHelper.getSettingsForMain(mCtx);
        if (!createComposui) {
            createComposui = true;
        }
        if(mCityList != null && mCityList.size() > 0){
            mCityList.clear();
        }
        mCityList = updateCityList(context);
        mcl = new MyCurrentLocation(context);
    }

    /**
     * Runs on the looper of the thread that created this object, so httpResponse never runs on the
     * HTTP worker thread. The bundle keys read here must match exactly the keys written in
     * performRefresh; a missing key reads as 0, null or false.
     */
    Handler dataHandler = new Handler() {
        public void handleMessage(Message msg) {
            int responseCode = msg.getData().getInt("RESPONSE_CODE"); //response
            String responseBody = msg.getData().getString("RESPONSE_BODY"); //response
            String localtion = msg.getData().getString("LOCATION_NAME"); //location
            int ScaleSetting = msg.getData().getInt("SCALAE_SETTING"); //setting  
            int visibleError =msg.getData().getInt("VISIBLE_ERROR"); //network check error
            boolean needRefresh = msg.getData().getBoolean("NEED_REFRESH");
            boolean bool = msg.getData().getBoolean("BOOL");
            httpResponse(responseCode, localtion, ScaleSetting, bool, visibleError, needRefresh, responseBody);
        }
    };

    /**
     * With cities, opens the detail screen for the city at index, which must be within the list;
     * with none, opens the add-city screen. Setting mIsStartActivity makes the next onResume
     * reload the city list. The platform requires the new-task flag when an activity is started
     * from a Context that is not an Activity.
     */
    public void startActivity(int index) {
        if(mDrawListener != null) {
            SLog.d("", "startActivity mDrawListener isn't null !!");
            mDrawListener.onStartOtherActivity();
        }
        Intent intent = null;
        if(mCityList != null && mCityList.size() > 0){
            mSelectedLocation = mCityList.get(index).getLocation();
            intent = new Intent("com.samsung.sec.android.widgetapp.intent.action.MENU_DETAIL_GL");
            intent.putExtra("flags", -30000);
            intent.putExtra("widget_mode", 4000);
            intent.putExtra("searchlocation", mSelectedLocation);
            intent.putExtra("where_from_to_details", 257);
        } else{
            intent = new Intent("com.samsung.sec.android.widgetapp.intent.action.MENU_ADD");
            intent.putExtra("flags", 1999);
        }
        mIsStartActivity = true;

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mCtx.startActivity(intent);
    }

    /**
     * Called once per finished HTTP request, and each call lowers mRefreshCnt by one. With three
     * cities refreshed, mRefreshCnt goes 3, 2, 1, 0, and only the last call's redraw reaches the
     * listener. On that same call mResponseCnt reaches 3, equal to the list size, which triggers
     * the daemon check when bool is set.
     */
    public void httpResponse(int responseCode, String location, int tempScaleSetting, boolean bool,
            int visibleError, boolean needRefresh, String responseBody) {

        DetailWeatherInfo detailInfos = null;
        mResponseCnt++;
        mRefreshCnt--;
        SLog.d("", "[pNA!!!!!!!!] RC= " + mRefreshCanceled + ", sC = " + responseCode + " mRef : " + mRefreshCnt);
   
        if(responseBody == null) SLog.d("", "responseBody is null !!");
   
        // While mRefreshCanceled is set, responses are discarded without parsing or saving; only
        // the gated redraw happens.
        if (mRefreshCanceled) {
            redraw();
        } else {
            // Only a 200 status with a body is parsed. Any other status, a null body or a null
            // parse result falls through to the error branch below.
            if (responseCode == 200 && responseBody != null) {
                AccuWeatherResponseParser parser = new AccuWeatherResponseParser();  
                String updateDate = Util.getTimestamp();
                detailInfos = (DetailWeatherInfo) parser
                        .parseDetailWeather(tempScaleSetting, new InputSource(new StringReader(
                                responseBody)), updateDate);
            }

            if (detailInfos != null) {
                DetailWeatherInfo info = (DetailWeatherInfo) detailInfos;
                DBHelper.updateDetailInfo(mCtx, location, info);
                
                SLog.e("", "mRC " + mResponseCnt);

                // Reloads the list from the database so it includes the row just written.
                if(mCityList != null && mCityList.size() > 0){
                    mCityList.clear();
                }
                mCityList = updateCityList(mCtx);
                // The daemon check runs only when this response brings the number of handled
                // responses up to the size of the list, that is, on the final response of a full
                // refresh.
                if (bool && mCityList != null && mCityList.size() == mResponseCnt) {
                    DaemonInterface.checkSameDaemonCityIdAtDate(mCtx);
                }

                // The stored next-refresh time advances whether or not the request succeeded.
                // isRefreshDue tells Util.getNextTime whether the stored time has already passed.
                if (needRefresh) {
                    long now = System.currentTimeMillis();
                    long lasttime = DBHelper.getNextRefreshTime(mCtx);
                    boolean isRefreshDue = lasttime <= now;
                    long nextTime = Util.getNextTime(mCtx, true, isRefreshDue);
                    DBHelper.updateNextTime(mCtx, nextTime);
                }
                // Asks for an immediate timer restart, but startAutoRefreshAndAutoScroll does
                // nothing while other requests are still outstanding.
                startAutoRefreshAndAutoScroll(0);
                redraw();
            } else {
                // Requests started with VISIBLE_ERROR_MSG show the failure message at once. Silent
                // ones only stop the refresh indicator, and only when this was the last
                // outstanding request.
                if (visibleError == VISIBLE_ERROR_MSG) {				
                    if(mDrawListener != null) {
                        mDrawListener.showMsg(R.string.message_network_connnection_failed, true);
                    }
                }else{
                    if (mRefreshCnt == 0 && mDrawListener != null) {
                        mDrawListener.onStopRefresh();
                    }
                }

                if (needRefresh) {
                    long now = System.currentTimeMillis();
                    long lasttime = DBHelper.getNextRefreshTime(mCtx);
                    boolean isRefreshDue = lasttime <= now;
                    long nextTime = Util.getNextTime(mCtx, true, isRefreshDue);
                    DBHelper.updateNextTime(mCtx, nextTime);
                }
                startAutoRefreshAndAutoScroll(0);
            }
        }
    }

    /**
     * Posts the restart only when no requests are outstanding; time is in milliseconds, so 3000
     * gives a three-second wait. checkAutoRefresh(false) arms the refresh timer with what 0, so
     * refreshes it triggers report errors visibly.
     */
    protected void startAutoRefreshAndAutoScroll(long time) {
        if (mRefreshCnt <= 0 && handler != null) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    checkAutoRefresh(false);
                    startAutoScroll();
                }
            }, time);
        }
    }

    public void init() {
        SLog.d("", " V init ");
    }
    public boolean isActivityVisible() {
        return mIsVisible;
    }

    public void setActivityVisibleState(boolean onoff) {
        mIsVisible = onoff;
    }

    /**
     * Starts a first-launch location lookup only when all of these hold: the resources say no
     * default cities are added, the persisted first-launch flag is still set, settings are loaded,
     * and there are no cities. Timers are cancelled first so auto refresh cannot start requests
     * while the lookup runs. The flag is then cleared and saved so this happens once. Returns true
     * only when the lookup was started.
     */
    public boolean onFirstUpdate(int mWeatherCount) {
        boolean ret = false;
        if (!mCtx.getResources().getBoolean(R.bool.widget_add_defaut_cities)) {
            firstUpdate = Util.getFirstLaunch(mCtx);
            SLog.d("", " onFirstUpdate :: fU = " + firstUpdate);
            if (firstUpdate && mSetting != null && mWeatherCount == 0) {
                mRefreshCanceled = false;
                cancleAutoScrollHandler();
                cancleAutoRefreshHandler();
                performLocate(true, false, false);
                firstUpdate = false;
                Util.setFirstLaunch(mCtx, firstUpdate);
                ret = true;
            }
        }
        return ret;
    }
    
    /**
     * Works like onFirstUpdate(int) but trusts the caller's mFirstUpdate instead of reading the
     * persisted flag, and clears the persisted flag whenever mFirstUpdate is true.
     */
    public boolean onFirstUpdate(int mWeatherCount, boolean mFirstUpdate) {
        boolean ret = false;
        if (!mCtx.getResources().getBoolean(R.bool.widget_add_defaut_cities)) {
            SLog.d("", " onFirstUpdate :: mFU = " + mFirstUpdate);
            if (mSetting != null && mWeatherCount == 0) {
                mRefreshCanceled = false;
                cancleAutoScrollHandler();
                cancleAutoRefreshHandler();
                if(mFirstUpdate){
                    firstUpdate = false;
                    Util.setFirstLaunch(mCtx, firstUpdate);
                }
                // When this is the first update and the check returns 3001 or 3003, no lookup is
                // attempted. Instead the broadcast asks the widget to update, and the method
                // returns false.
                int result = Util.getLocationCheck(mCtx, true, false);
                if(mFirstUpdate && (result == 3001 || result == 3003)){
                    SLog.d("", "ey Fst NOTNET");
                    mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.easy.widget.action.APPWIDGET_UPDATE"));
                } else {
                    performLocate(true, false, false);
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Starts a non-first-update location lookup regardless of how many cities exist, cancelling
     * the timers first; the paths that handle the lookup outcome restart them.
     */
    public boolean onRefreshForWidget(int mWeatherCount) {
        boolean ret = false;
        if (!mCtx.getResources().getBoolean(R.bool.widget_add_defaut_cities)) {
            mRefreshCanceled = false;
            cancleAutoScrollHandler();
            cancleAutoRefreshHandler();
            performLocate(false, false, false);
            firstUpdate = false;
            ret = true;
        }
        return ret;
    }

    /**
     * Settings and the city count are re-read from the database on every resume. If a first-update
     * lookup started, only the auto-scroll time is read, since the lookup result restarts the
     * timers. Otherwise messages are hidden and, when there is at least one city, the resume
     * refresh (what 1, silent errors) and scrolling start.
     */
    public void onResume() {
        boolean firstUpdated = false;
        int mWeatherCount = 0;
        ArrayList<DetailWeatherInfo> cityList = DBHelper.getAllDetailWeatherInfo(mCtx);
        mSetting = DBHelper.getSettingsForMain(mCtx);
        if(cityList != null){
            mWeatherCount = cityList.size();
        }
        if(onFirstUpdate(mWeatherCount)){
            firstUpdated = true;
        }else{
            if(mDrawListener != null) mDrawListener.hideMsgAll();
        }
            
        SLog.d("", " onResume : fU = "+ firstUpdated + ", cnt =" + mWeatherCount); 
        if (!firstUpdated && mWeatherCount>0) {
            checkAutoRefresh(true);
            startAutoScroll();
        } else {
            setAutoScrollTime();
        }
        SLog.d("", " onResume :: mFAR = " + mFromActivityResult + ", cC = " + createComposui + ", isa = " + mIsStartActivity);
        if (!mFromActivityResult) {
            if (!createComposui) {
                createComposui = true;
            }
        }

        // mIsStartActivity is not cleared here, so once an activity has been started, every later
        // resume reloads the list.
        if(mIsStartActivity) {
            if(mCityList != null && mCityList.size() > 0){
                mCityList.clear();
            }
            mCityList = updateCityList(mCtx);
        }

        setActivityVisibleState(true);
    }

    /**
     * Cancels both timers so no refresh or scroll runs while hidden. HTTP threads keep running and
     * their results are still handled through dataHandler.
     */
    public void onPause() {
        mFromActivityResult = false;
        createComposui = false;
        cancleAutoScrollHandler();
        cancleAutoRefreshHandler();
        mRefreshCompleted = true;
        setActivityVisibleState(false);
        SLog.d("", " onPause ");
    }

    /**
     * Order matters: cleanResource nulls mCtx, the handlers and the list, so every step that uses
     * them runs first. Any Throwable that is not an Exception is rethrown unchanged.
     */
    public void onDestroy() {
        SLog.d("", " onDestroy ");
        if(mcl != null){
            mcl.cancelGetLastLocation(0);
            mcl = null;
        }
        try{
            stopThreads();
            cancleAutoScrollHandler();
            cancleAutoRefreshHandler();
            try{
                cleanResource();
            }catch (Exception e) {
                SLog.e("", e.getLocalizedMessage());
            }
        }catch (Exception e) {
            SLog.e("", e.getLocalizedMessage());
        }catch (Throwable e) {
            throw e;
        }
    }

    /**
     * After this, late messages are guarded: AutoScrollHandler and LocDataHandler return when mCtx
     * is null, and the HTTP callback skips posting when dataHandler is null. Other methods
     * dereference mCtx, so none of them may be called after this.
     */
    public void cleanResource() {
        if(refreshhandler != null){
            refreshhandler.removeCallbacksAndMessages(null);
            refreshhandler = null;
        }
        if(autoScrollerHandler != null){
            autoScrollerHandler.removeCallbacksAndMessages(null);
            autoScrollerHandler = null;
        }
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(getLocDataHandler != null){
            getLocDataHandler.removeCallbacksAndMessages(null);
            getLocDataHandler = null;
        }
        if(dataHandler != null){
            dataHandler.removeCallbacksAndMessages(null);
            dataHandler = null;
        }

        if (mCityList != null) {
            mCityList.clear();
            mCityList = null;
        }
        mSelectedLocation = null;
        mSetting = null;
        mCtx = null;
    }
    public void fireOnPause() {
        SLog.d("", " fireOP");
    }
    public void fireOnResume() {
        SLog.d("", " fireOR");
    }
    
    /**
     * Languages whose code starts with "zh" get the text built by makeTodayDate; all others use
     * Util.dateFormat.
     */
    public String setDateString(Calendar cal_b){
        String ret = null;
        
        String lang = mCtx.getResources().getConfiguration().locale.getLanguage();
        
        if(lang != null){
            if(lang.toLowerCase().startsWith("zh")){ //chinese
                ret =makeTodayDate(cal_b);
            }else{
                ret = Util.dateFormat(mCtx, cal_b, true, false);
            }
        }else{
            ret = Util.dateFormat(mCtx, cal_b, true, false);
        }
        
        return ret;
    }
   
    /**
     * Builds the same string as setDateString(Calendar).
     */
    public String setDateString(Calendar cal_b, boolean isTTs){
        String ret = null;
        
        String lang = mCtx.getResources().getConfiguration().locale.getLanguage();
        
        if(lang != null){
            if(lang.toLowerCase().startsWith("zh")){ //chinese
                ret = makeTodayDate(cal_b);
            }else{
                ret = Util.dateFormat(mCtx, cal_b, true, false);
            }
        }else{
            ret = Util.dateFormat(mCtx, cal_b, true, false);
        }
        
        return ret;
    }
       
    /**
     * Builds the date from the system date-format setting, the medium-length month and weekday
     * names, and two localized suffix strings. An unset or empty format falls back to
     * "mm-dd-yyyy", which equalsIgnoreCase matches against "MM-dd-yyyy".
     */
    public String makeTodayDate(Calendar cal) {
        String todayDate = null;
        String format = android.provider.Settings.System.getString(mCtx.getContentResolver(),
                android.provider.Settings.System.DATE_FORMAT);
        
        if (format == null || format.length() == 0) {
            format = "mm-dd-yyyy";
        }
        
        String MONTH = DateUtils.getMonthString(cal.get(Calendar.MONTH), DateUtils.LENGTH_MEDIUM);
        String day_of_week = DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK),
                DateUtils.LENGTH_MEDIUM);
        
        String dateText = mCtx.getResources().getString(R.string.date_text);
        String yearText = mCtx.getResources().getString(R.string.year_text);
        
        String lang = mCtx.getResources().getConfiguration().locale.getLanguage();
        
        if(lang != null){
            // Japanese and Korean put the day number with its suffix next to the month and the
            // weekday in parentheses. %te prints the day of month without a leading zero. On the
            // 5th with format MM-dd-yyyy, the result is the month, a space, "5" plus the date
            // suffix, a space, then "(" with the upper-cased weekday and ")".
            if(lang.toLowerCase().startsWith("ja") || lang.toLowerCase().startsWith("ko")){ //japanese, korean
                if (format.equalsIgnoreCase("dd-MM-yyyy")) {
                    todayDate = String.format("%te%s %s %s%s%s", cal, dateText, MONTH, "(",
                            day_of_week.toUpperCase(), ")");
                } else if (format.equalsIgnoreCase("MM-dd-yyyy")) {
                    todayDate = String.format("%s %te%s %s%s%s", MONTH, cal, dateText, "(",
                            day_of_week.toUpperCase(), ")");
                } else {
                    todayDate = String.format("%s %te%s %s%s%s", MONTH, cal, dateText, "(",
                            day_of_week.toUpperCase(), ")");
                }
            }else{ //others
                // For other languages the weekday comes first for day-first and month-first
                // formats and last for year-first. A format matching none of the three prints the
                // weekday, the %tY year with its suffix, the month, then the day with its suffix.
                if (format.equalsIgnoreCase("dd-MM-yyyy")) {
                    todayDate = String.format("%s %te%s %s", day_of_week.toUpperCase(), cal, dateText, MONTH);
                } else if (format.equalsIgnoreCase("MM-dd-yyyy")) {
                    todayDate = String.format("%s %s %te%s", day_of_week.toUpperCase(), MONTH, cal, dateText);
                } else if(format.equalsIgnoreCase("yyyy-MM-dd")){
                    todayDate = String.format("%s %te%s %s", MONTH, cal, dateText, day_of_week.toUpperCase());
                } else {
                    todayDate = String.format("%s %tY%s %s %te%s", day_of_week.toUpperCase(), cal, yearText, MONTH, cal, dateText);
                }
            }
        }

        return todayDate;
    }

    /**
     * Returns 14 when the display is taller than 450 pixels, else 8.
     */
    public int getImageWidth() {
        return isBig() ? 14 : 8;
    }

    private boolean isBig() {
        return mCtx.getResources().getDisplayMetrics().heightPixels > 450;
    }

    /**
     * Runs a full manual refresh: it cancels in-flight HTTP threads and both timers, resets both
     * counters, then starts the refresh of every city with visible errors. Each request started
     * raises mRefreshCnt, and the timers restart only when the last response brings it back to
     * zero. An empty list only stops the refresh indicator.
     */
    public void getAllData() {
        if(mCityList == null){
            mCityList = DBHelper.getAllDetailWeatherInfo(mCtx);
        }

        if (mCityList != null && mCityList.size() > 0) {
            stopThreads();
            cancleAutoScrollHandler();
            cancleAutoRefreshHandler();
            mResponseCnt = 0;
            mRefreshCnt = 0;
            SLog.d("", "[gAD] : size= " + mCityList.size());
            for (int i = 0; i < mCityList.size(); i++) {
                performNetworkAccess(mCityList.get(i), i, true, false, VISIBLE_ERROR_MSG);
            }
        } else {
            SLog.d("", "[gAD] : mCl is null");
            stopRefresh();
        }
    }
    /**
     * Checks whether a location lookup can run and acts on the result code. On 3000 the lookup
     * starts, and its result arrives later in LocDataHandler. The other handled codes finish at
     * once: they schedule a timer restart in three seconds, broadcast the outcome and lower
     * mRefreshCnt against the increment performNetworkAccess makes after this call returns. A code
     * not handled here changes nothing.
     */
    private void performLocate(boolean firstUpdate, boolean networkOnly, boolean needRefresh) {
        // The next refresh time is stored before the check, so it advances even when no lookup can
        // run.
        if (needRefresh) {
            long nextTime = Util.getNextTime(mCtx, true, false);
            DBHelper.updateNextTime(mCtx, nextTime);
        }
        int result = Util.getLocationCheck(mCtx, firstUpdate, networkOnly);
        SLog.e("", "[pL] fU = " + firstUpdate + ", nO = " + networkOnly + ", nR = " + needRefresh + ", r = " + result);
        if (result == 3000) {
            isFirstCurrentLocation = firstUpdate;
            if(firstUpdate){
                mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_START"));
            }
            getLocation(mCtx, networkOnly);
            
            // During first update, a progress message is shown with visible set to false. The
            // error branches below show their messages only outside first update.
            if(mDrawListener != null && firstUpdate) {
                mDrawListener.showMsg(R.string.dialog_gps_progressing, false);
            }
        } else if (result == 3003) {
            isFirstCurrentLocation = false;

            if (mDrawListener != null && !firstUpdate) {
                mDrawListener.showMsg(R.string.error_gps_off_message, true);
            }
            startAutoRefreshAndAutoScroll(3000);
            mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.DISABLE_LOCATION_SERVICES"));
            mRefreshCnt--;
        } else if (result == 3001) {
            isFirstCurrentLocation = false;

            if(mDrawListener != null && !firstUpdate){
                mDrawListener.showMsg(R.string.message_network_unavailable, true);
            }
            startAutoRefreshAndAutoScroll(3000);
            mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_DATA_NETWORK_ERROR"));
            mRefreshCnt--;
        }else if(result == 3009){
            startAutoRefreshAndAutoScroll(3000);
            mCtx.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK"));
            // Unlike the two error branches, the counter is lowered here only outside first
            // update.
            if(!firstUpdate){
                mRefreshCnt--;
            }
        }
    }

    /**
     * Clears the pending result messages of the previous handler and drops it, so a result from an
     * earlier lookup still queued there is not handled. The new handler receives this lookup's
     * result.
     */
    private void getLocation(Context context, boolean networkOnly) {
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
        mcl.performGetCurrentLocation(getLocDataHandler, 0, true, networkOnly, true, false);
    }

    /**
     * Notifies the listener only when no requests are outstanding, then clamps a negative count
     * back to 0. With no listener set, the count is left as it is.
     */
    private void redraw() {
        if (mRefreshCnt <= 0 && mDrawListener != null) {
            mDrawListener.onRedraw();
            mRefreshCnt = 0;
        }
    }

    /**
     * Uses the same gate and clamp as redraw, but tells the listener to stop the refresh
     * indicator.
     */
    private void stopRefresh() {
        if (mRefreshCnt <= 0 && mDrawListener != null) {
            mDrawListener.onStopRefresh();
            mRefreshCnt = 0;
        }
    }


    /**
     * Interrupts every live request thread started by any instance and empties the shared list.
     */
    private static synchronized void stopThreads() {
		if (httpThreads != null) {
		     Iterator<Thread> it = httpThreads.iterator();
		     while (it.hasNext()) {
		         Thread t = it.next();
		         if (t != null && t.isAlive()) {
		             t.interrupt();
		         }
		    }
			httpThreads.clear();
		}
	}

	/**
	 * Starts one background GET and records its thread. The callback only packs the result into a
	 * Bundle and posts it to dataHandler, so the parsing and database work happen on dataHandler's
	 * thread. Current-location requests are reported under the key "cityId:current" instead of the
	 * location passed in.
	 */
	public void performRefresh( URL url, int ScaleSetting, String location, boolean bool, boolean needRefresh,int visibleError, boolean beCurrentLocation,
	        HeaderGroup hGroup) {
		mRefreshCanceled = false;

		if (httpThreads == null){
			httpThreads = new ArrayList<Thread>();
		}
        final URL localURL = url;     
        final boolean beCurrentLocat = beCurrentLocation;
		final int tempScaleSetting = ScaleSetting;
		final String localtion = location;
		final boolean b = bool;
		final boolean needRef = needRefresh;
		final int VisibleError = visibleError;
        final HeaderGroup headerGroup = hGroup;

		AdvancedHttpClient httpClient = new AdvancedHttpClient(mCtx);
		// The list size at this moment becomes the position that the callback later hands to
		// deleteMe.
		Thread t = httpClient.get(httpThreads.size(), mCtx,  localURL, headerGroup,
				new HttpResponseHandler() {
					@Override
					public void onReceive(int position, int responseCode, String responseStatus,
							String responseBody) {
					    super.onReceive(position, responseCode, responseStatus, responseBody);
					    SLog.d("", " responseCode : "+responseCode);
					    final Handler target = dataHandler;
					    if(target != null){
					        String locationName = null;
					        if(beCurrentLocat){
					            locationName = "cityId:current";
					        }else{
					            locationName = localtion;
					        }
					        Message msg = Message.obtain();
					        Bundle data = new Bundle();
					        data.putInt("RESPONSE_CODE", responseCode);
					        data.putString("RESPONSE_BODY", responseBody);
					        data.putString("LOCATION_NAME", locationName);
					        data.putInt("SCALAE_SETTING", tempScaleSetting);
					        data.putBoolean("BOOL", b);
					        data.putInt("VISIBLE_ERROR", VisibleError);
					        data.putBoolean("NEED_REFRESH", needRef);					        
					        msg.setData(data);
					        target.sendMessage(msg);
					    }else{
					        SLog.e("", "dataHandler is cleared");
					    }
						// Removes this request's thread record after posting, whether or not
						// dataHandler was still present.
						deleteMe(position);
					}
				});
		synchronized (WeatherClockData.class) {
			httpThreads.add(t);
		}
	}

	/**
	 * Clears by index, and only when the index is still inside the list.
	 */
	public void deleteMe(int position) {
		synchronized (WeatherClockData.class) {
			if(httpThreads != null && httpThreads.size() > position) {
				httpThreads.set(position, null);
			}
		}
	}

    /**
     * Starts the refresh for one city. Current-location entries go through a location lookup,
     * other cities through an HTTP request. Every request started raises mRefreshCnt, and its
     * response or location result lowers it again. mSetting must be loaded, since it is read
     * without a null check.
     */
    private void performNetworkAccess(DetailWeatherInfo item, int CityListIndex, boolean bool,
            boolean needRefresh, int visibleError) {
        SLog.d("", " [pNA] : bool = " + bool + ", nR = " + needRefresh);
        SLog.d("", " [pNA] : index = " + CityListIndex + ", city = " + item.getCityName());
        mRefreshCanceled = false;
        mRefreshCompleted = false;

        if ((mCityList == null) || (mCityList.size() == 0)) {
            SLog.e("", " [pNA] : mCL is N or mCL s Z");
            stopRefresh();
            return;
        }

        SLog.d("", "[pNA] : size= " + mCityList.size());

        int tempScaleSetting = mSetting.getTempScaleSetting();
        if (item.getLocation().equals("cityId:current")) {
            SLog.d("", "[pNA] : nr : " + needRefresh + " cdsa : " + DaemonInterface.checkDaemonServerApp(mCtx)
            		+ " gds : " + DaemonInterface.getDaemonStatus(mCtx) + " iwdrt : " + DaemonInterface.isWaitingDaemonRefreshTime(mCtx) 
            		+ " gcl : " + mSetting.getCurrentLoccation());
            // A scheduled refresh skips the current location when the daemon server app is
            // present, its status is non-zero and it is waiting for its own refresh time. If the
            // current location is the only city, the next refresh time is advanced here, because
            // no response will arrive to do it.
            if (needRefresh && DaemonInterface.checkDaemonServerApp(mCtx)
            		&& DaemonInterface.getDaemonStatus(mCtx) != 0 && DaemonInterface.isWaitingDaemonRefreshTime(mCtx)) {
                SLog.d("", "Do not Send Currnet location update");
                if (mCityList.size() == 1) {
                    SLog.e("", "update autorefresh time!! finsh autorefresh!!");
                    long now = System.currentTimeMillis();
                    long lasttime = DBHelper.getNextRefreshTime(mCtx);
                    boolean need_refresh = lasttime <= now;
                    long nextTime = Util.getNextTime(mCtx, true, need_refresh);
                    DBHelper.updateNextTime(mCtx, nextTime);
                    startAutoRefreshAndAutoScroll(0);
                }
                startAutoScroll();
            } else {
                // A current-location setting of 1 allows a new lookup. Any other value leaves the
                // stored entry as it is and, when it is the only city, just stops the refresh
                // indicator.
                if (mSetting.getCurrentLoccation() == 1) {
                    SLog.d("", "request new current location");
                    performLocate(false, false, needRefresh);
                    mRefreshCnt++;
                } else {
                    if (mCityList.size() == 1) {
                        stopRefresh();
                        if (needRefresh) {
                            boolean isRefreshDue = DBHelper.getNextRefreshTime(mCtx) <= System.currentTimeMillis();
                            long nextTime = Util.getNextTime(mCtx, true, isRefreshDue);
                            DBHelper.updateNextTime(mCtx, nextTime);
                        }
                        startAutoRefreshAndAutoScroll(0);
                    }
                }
            }
        } else {
            SLog.d("", "request refresh others");
            String location = item.getLocation();
            AccuWeatherUrlManager urlManager = new AccuWeatherUrlManager(mCtx);
            URL url = urlManager.makeUrlForGetDetailData(location, tempScaleSetting, Util.checkLanguage(mCtx));
            if (url == null) {
                SLog.d("", "[pNA] : Don`t get Base url");
            }

            // A 3001 result with visible errors skips the request: the next refresh time is
            // advanced, and when a listener is set the message is shown and the timers restart
            // after three seconds. With silent errors the request is sent regardless of the check.
            int result = Util.getLocationCheck(mCtx);

            if (result == 3001 && visibleError == VISIBLE_ERROR_MSG) {// no network connection
                long now = System.currentTimeMillis();
                boolean isRefreshDue = DBHelper.getNextRefreshTime(mCtx) <= now;
                long nextTime = Util.getNextTime(mCtx, true, isRefreshDue);
                DBHelper.updateNextTime(mCtx, nextTime);
                if(mDrawListener != null){
                    mDrawListener.showMsg(R.string.message_network_unavailable, true);
                    startAutoRefreshAndAutoScroll(3000);
                }
            } else {
                performRefresh(url, tempScaleSetting, location, bool, needRefresh,
                        visibleError, false, urlManager.makeHeader());
                mRefreshCnt++;
            }
        }
    }

    /**
     * Arms auto refresh when the settings give a non-zero refresh time. bResume sends what 1,
     * which makes the triggered refresh report errors silently; otherwise what 0 reports them
     * visibly. The old handler is cancelled first, so only one refresh chain exists.
     */
    private void checkAutoRefresh(boolean bResume) {
        if(mSetting == null){
            mSetting = DBHelper.getSettingsForMain(mCtx);
        }
        
        int result = 0;
        
        if (mSetting != null) {
            result = mSetting.getAutoRefreshTime();
        }

        SLog.d(null, "AR_S_T : " + result);
        if (result != 0) {
            // When the cts_check_wifi_state resource is set, Wi-Fi is still connecting and a
            // refresh is needed, nothing is armed and only the static flag records the wait.
            if (mCtx.getResources().getBoolean(R.bool.cts_check_wifi_state)) {
                if (Util.isWifiConnecting(mCtx) && Util.isNeedAutoRefresh(mCtx)) {
                    CHECK_AFTER_CONNECTED = true;
                    SLog.d(null, "Waiting ... " + CHECK_AFTER_CONNECTED);
                }else{
                    cancleAutoRefreshHandler();
                    refreshhandler = new AutorefreshHandler();
                    if(bResume){
                        refreshhandler.sendEmptyMessage(1);
                    } else {
                        refreshhandler.sendEmptyMessage(0);
                    }
                }
            } else {
                cancleAutoRefreshHandler();
                refreshhandler = new AutorefreshHandler();
                if(bResume){
                    refreshhandler.sendEmptyMessage(1);
                } else {
                    refreshhandler.sendEmptyMessage(0);
                }
            }
        }
    }

    /**
     * Removing both what values and dropping the reference ends the self-rescheduling chain in
     * AutorefreshHandler.
     */
    private void cancleAutoRefreshHandler() {
        SLog.d("", "cARH()");
        if (refreshhandler != null) {
            refreshhandler.removeMessages(1);
            refreshhandler.removeMessages(0);
            refreshhandler = null;
        }
    }

    /**
     * Used only to format timestamps for the log.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss");

    /**
     * Each message re-arms the handler for the next refresh time with what 0, then refreshes every
     * city if the stored next-refresh time has passed. The message's what is passed on as
     * visibleError, so the first message after resume (what 1) refreshes silently and later ones
     * (what 0) show errors. With a stored time one minute in the past, need_refresh is true, the
     * cities are refreshed now, and the next delay is Util.getNextTime minus now.
     */
    private class AutorefreshHandler extends Handler {
        public void handleMessage(Message msg) {
            
            long now = System.currentTimeMillis();
            long lasttime = DBHelper.getNextRefreshTime(mCtx);
            boolean need_refresh = lasttime <= now;
            long nexttime = Util.getNextTime(mCtx, false, need_refresh);
            int len = "yy/MM/dd HH:mm:ss".length();
            SLog.d("", "nt=" + nexttime);
            SLog.d("", "[ARH] now = [" + now + "] lt = [" + lasttime + "] need RF = [" + need_refresh + "]");
            removeMessages(0);
            removeMessages(1);
            // If a refresh follows, cancleAutoRefreshHandler removes this message again from the
            // handler held in refreshhandler and drops that handler. The chain is rebuilt through
            // checkAutoRefresh once the last response restarts the timers.
            sendEmptyMessageDelayed(0, nexttime - now);
            SLog.d("", "nt - now =" + (nexttime - now));
            SLog.d(null, " now : " + sdf.format(now).subSequence(0, len)
                    + " lt : " + sdf.format(lasttime).subSequence(0, len));
            
            if (need_refresh) {
                SLog.d("", "need RF = " + need_refresh);
                if(mCityList == null){
                    mCityList = DBHelper.getAllDetailWeatherInfo(mCtx);
                }
                // Performs the same reset as getAllData: in-flight requests are interrupted and
                // the counters zeroed before the new round of requests.
                stopThreads();
                cancleAutoScrollHandler();
                cancleAutoRefreshHandler();
                mResponseCnt = 0;
                mRefreshCnt = 0;

                if (mDrawListener != null) {
                    mDrawListener.onRefreshAnimation();
                }

                if (mCityList != null) {
                    for (int i = 0; i < mCityList.size(); i++) {
                        performNetworkAccess(mCityList.get(i), i, true, need_refresh, msg.what);
                    }
                }
            }
        }
    }

    /**
     * Holds the raw settings value, not seconds: 0 means scrolling is off, and 1 to 3 select 5, 10
     * or 30 seconds.
     */
    private int mAutoScrollTime = 0;

    public void setAutoScrollTime() {
        if(mSetting != null){
            mAutoScrollTime = mSetting.getAutoScroll();
        }
    }

    /**
     * Reads the setting, then arms one scroll tick after the chosen interval when there are cities
     * and scrolling is on. Any earlier pending tick is removed first, so ticks never pile up. A
     * positive value other than 1 or 2 falls back to 30 seconds. The handler created here is kept
     * even when nothing is armed.
     */
    public void startAutoScroll() {
        SLog.d("", "sAS");
        setAutoScrollTime();
        if (autoScrollerHandler == null) {
            autoScrollerHandler = new AutoScrollHandler();
        }
        if (mCityList != null && mCityList.size() > 0) {
            SLog.d("", "sAS : scroll = " + mAutoScrollTime + ", size = " + mCityList.size());
            if (mAutoScrollTime > 0) {
                switch (mAutoScrollTime) {
                    case 1:// 5 seconds
                        interval = AUTO_SCROLL_TIME_5_SECOND;
                        break;
                    case 2:// 10 seconds
                        interval = AUTO_SCROLL_TIME_10_SECOND;
                        break;
                    case 3:// 30 seconds
                        interval = AUTO_SCROLL_TIME_30_SECOND;
                        break;
                    default:
                        interval = AUTO_SCROLL_TIME_30_SECOND;
                        break;
                }

                if (autoScrollerHandler != null) {
                    autoScrollerHandler.removeMessages(1);
                    autoScrollerHandler.sendEmptyMessageDelayed(1, interval * 1000);
                }
            }
        }
    }

    /**
     * Drops the handler reference after clearing its tick, so startAutoScroll builds a new one
     * next time.
     */
    private void cancleAutoScrollHandler() {
        if (autoScrollerHandler != null) {
            autoScrollerHandler.removeMessages(1);
            autoScrollerHandler = null;
        }
    }

    /**
     * Returns sunrise and sunset for the location as a two-element array, with nulls when nothing
     * is found. Values from the in-memory list are overwritten by the database row when one exists
     * with today's data, so the database wins.
     */
    public String[] getDayAndNightTime(String location) {
        String[] time = {null, null};
        if (location != null) {
            if (mCityList != null && mCityList.size() > 0) {
                for (DetailWeatherInfo item : mCityList) {
                    if (item.getLocation().equals(location)) {
                        time[0] = item.getTodayWeatherInfo().getSunRiseTime();
                        time[1] = item.getTodayWeatherInfo().getSunSetTime();
                    }
                }
                DetailWeatherInfo detailWeatherInfo = DBHelper.getDetailWeatherInfo(mCtx, location);
                if (detailWeatherInfo != null && detailWeatherInfo.getTodayWeatherInfo() != null) {
                    time[0] = detailWeatherInfo.getTodayWeatherInfo().getSunRiseTime();
                    time[1] = detailWeatherInfo.getTodayWeatherInfo().getSunSetTime();
                }
            } else {
                DetailWeatherInfo detailWeatherInfo = DBHelper.getDetailWeatherInfo(mCtx, location);
                if (detailWeatherInfo != null && detailWeatherInfo.getTodayWeatherInfo() != null) {
                    time[0] = detailWeatherInfo.getTodayWeatherInfo().getSunRiseTime();
                    time[1] = detailWeatherInfo.getTodayWeatherInfo().getSunSetTime();
                }
            }
        }
        return time;
    }

    /**
     * Returns the zone named in the matching list entry's today data, or else the device default
     * zone; the database is not consulted. TimeZone.getTimeZone returns GMT for an ID it does not
     * recognize.
     */
    public TimeZone getTimeZone(String location) {
        TimeZone timeZone = TimeZone.getDefault();
        if (location != null) {
            if (mCityList != null && mCityList.size() > 0) {
                for (DetailWeatherInfo item : mCityList) {
                    if (item.getLocation().equals(location) && item.getTodayWeatherInfo().getTimeZone() != null) {
                        return TimeZone.getTimeZone(item.getTodayWeatherInfo().getTimeZone());
                    }
                }
                return timeZone;
            }
            timeZone = TimeZone.getDefault();
        }
        return timeZone;
    }

    /**
     * Finds the real location ID behind the "cityId:current" entry and removes from the in-memory
     * list every other entry stored under that ID, so the city appears once. The database is not
     * changed.
     */
    public void removeSameNameWithCurrentCity() {
        String realCityId = null;
        if (mCityList != null) {
            Iterator<DetailWeatherInfo> iterator = mCityList.iterator();
            while (iterator.hasNext()) {
                DetailWeatherInfo temp = iterator.next();
                if (temp.getLocation().equals("cityId:current")) {
                    realCityId = temp.getRealLocation();
                    break;
                }
            }
            if (realCityId != null) {
                try {
                    iterator = mCityList.iterator();
                    while (iterator.hasNext()) {
                        DetailWeatherInfo temp = iterator.next();
                        if (realCityId.equals(temp.getLocation())) {
                            iterator.remove();
                        }
                    }
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                    SLog.e("", "mCityList concurrentModificationException");
                }
            }
        }
    }

    /**
     * Handles scroll ticks (what 1). Ticks stop when auto scroll is off and there is at most one
     * city; otherwise the next tick is always re-armed. The listener scrolls only while the screen
     * is visible, no city-change animation runs and no refresh is outstanding.
     */
    private class AutoScrollHandler extends Handler {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                SLog.d("", "aSHandler");
                // A null context means onDestroy has run, so the tick is dropped and not re-armed.
                if(mCtx == null){
                    return;
                }else if ((mSetting != null && mSetting.getAutoScroll() == 0)
                        && (mCityList == null || mCityList.size() <= 1)) {
                    SLog.d("", "don't scroll : setting = " + mSetting.getAutoScroll());
                    if (autoScrollerHandler != null) {
                        autoScrollerHandler.removeMessages(1);
                    }
                } else {
                    if ( !isAnimChangeCity && mIsVisible && mRefreshCnt <= 0) {
                        SLog.d("", "draw auto scroll");
                        if(mDrawListener != null) {
                            mDrawListener.onAutoScroll();
                        }
                        if (autoScrollerHandler != null) {
                            autoScrollerHandler.sendEmptyMessageDelayed(1, interval * 1000);
                        }
                    } else {
                        SLog.d("", "don't scroll : mIsVisible = "+mIsVisible+", mRefreshCnt = "+mRefreshCnt+", isAnimChangeCity = " + isAnimChangeCity);
                        if (autoScrollerHandler != null) {
                            autoScrollerHandler.sendEmptyMessageDelayed(1, interval * 1000);
                        }
                    }
                }
            }
        }
    } 

    /**
     * Receives the results of the current-location lookup started in getLocation. Every message
     * lowers mRefreshCnt, against the increment made when performNetworkAccess started the lookup.
     * Message 200 carries the city and its weather. The other handled codes stop the refresh
     * indicator and broadcast a status, and 202 and 201 also restart the timers.
     */
    class LocDataHandler extends Handler {
        public void handleMessage(Message message) {
            mRefreshCnt--;
            if(mCtx == null){
                return;
            }
            SLog.d("", " [LocHd] >>> " + message.what);
            
            if (message.what == 1010) {
                stopRefresh();
                Intent intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_ERROR");
                intent.putExtra("AUTO_REFRESH_WHERE_FROM", 0);
                mCtx.sendBroadcast(intent);
            } else if (message.what == 202) {
                stopRefresh();
                startAutoRefreshAndAutoScroll(0);
                Intent intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_ERROR");
                intent.putExtra("AUTO_REFRESH_WHERE_FROM", 0);
                mCtx.sendBroadcast(intent);
            } else if (message.what == 200) {
                // The bundle holds the city, its raw XML, today's data under "today" and up to
                // seven forecast entries under the keys "0" to "6"; absent keys are skipped.
                CityInfo info = (CityInfo) message.getData().getParcelable("cityinfo");
                String xmlinfo = (String) message.getData().getString("cityxmlinfo");
                DetailWeatherInfo dinfo = new DetailWeatherInfo();
                dinfo.setTodayWeatherInfo((TodayWeatherInfo) message.getData().getParcelable("today"));
                for (int i = 0; i < 7; i++) {
                    if (message.getData().getParcelable(String.valueOf(i)) != null) {
                        dinfo.addForecastInfo((GeneralWeatherInfo) message.getData().getParcelable(String.valueOf(i)));
                    }
                }
                if (info == null) {
                    SLog.i("", "cityInfo == null");
                    stopRefresh();
               } else {
                    // The city is stored under the fixed key "cityId:current" while its real
                    // location ID is kept, which is what removeSameNameWithCurrentCity matches
                    // against.
                    info.setRealLocation(info.getLocation());
                    info.setLocation("cityId:current");
                    // Only a first-update lookup sets the current-city check in the database.
                    // mSetting is then updated in place, or loaded if it was still null.
                    if (isFirstCurrentLocation) {
                        if (DBHelper.getCheckCurrentCityLocation(mCtx) == 0) {
                            DBHelper.updateCheckCurrentCityLocation(mCtx, 1);
                            if (mSetting != null) {
                                mSetting.setCurrentLoccation(1);
                            } else {
                                mSetting = DBHelper.getSettingsForMain(mCtx);
                            }
                        }
                        isFirstCurrentLocation = false;
                    }

                    // Updates the existing current-city row or inserts a new one. If either call
                    // throws, the error is broadcast and the row under the current-location key is
                    // deleted.
                    try {
                        if (DBHelper.isRegisteredToCityList(mCtx, info.getLocation())) {
                            int result = DBHelper.updateCity(mCtx, info.getLocation(), info, dinfo, xmlinfo);
                            SLog.d("", "CurLocSet Update : " + result);
                        } else {
                            int result = DBHelper.insertCity(mCtx, info, dinfo, xmlinfo);
                            SLog.d("", "CurLocSet Insert : " + result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_ERROR");
                        intent.putExtra("AUTO_REFRESH_WHERE_FROM", 0);
                        mCtx.sendBroadcast(intent);
                        ArrayList<String> locs = new ArrayList<String>();
                        locs.add(info.getLocation());
                        DBHelper.deleteCitys(mCtx, locs, true);
                        SLog.d("", "CurLocSet Delete City ");
                    }

                    // An arg1 of 1025 skips the daemon update.
                    if (message.arg1 != 1025) {
                       SLog.d("", "LocHd >>> request to update daemon");
                       DaemonInterface.checkSameDaemonCityIdAtDate(mCtx);
                    }
                    // The list is reloaded from the database, then the redraw and the timer
                    // restart run, both gated on no outstanding requests.
                    if(mCityList != null && mCityList.size() > 0){
                        mCityList.clear();
                    }
                    mCityList = updateCityList(mCtx);
                    redraw();
                    startAutoRefreshAndAutoScroll(0);
                    Intent intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK");
                    intent.putExtra("AUTO_REFRESH_WHERE_FROM", 0);
                    mCtx.sendBroadcast(intent);
               }
            } else if (message.what == 201) {
                stopRefresh();
                startAutoRefreshAndAutoScroll(0);
                Intent intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_PROVIDER_ERR");
                intent.putExtra("AUTO_REFRESH_WHERE_FROM", 0);
                mCtx.sendBroadcast(intent);
            } else if(message.what == 999){
                stopRefresh();
                Intent intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK");
                intent.putExtra("AUTO_REFRESH_WHERE_FROM", 0);
                mCtx.sendBroadcast(intent);
            }
        }
    }

    /**
     * The only receiver of drawing and message callbacks. Every call site checks it for null, so
     * the class also runs without a listener.
     */
    private DrawListener mDrawListener = null;

    public void setOnDrawListener(DrawListener l) {
        mDrawListener = l;
    }   
}
