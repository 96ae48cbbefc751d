/*
 * Static helpers for the weather widget app, grouped around a few jobs. They turn numeric weather
 * condition codes into text, icon slots, drawables and background resources; decide day, night or
 * time-of-day phase from sunrise and sunset strings; format dates, times and spoken (TTS)
 * descriptions per locale; and check network, location and roaming state, reported as int status
 * codes such as 3000, 3001, 3003 and 3008. Icon lookup runs in two steps: a condition code becomes
 * a slot from 1 to 19, and that slot indexes one of several parallel drawable tables. State lives
 * in the "config", "updatetime" and "pref_widget_count" preferences, in DBHelper, and in static
 * fields, notably one Toast reused by every toast overload and the isOnTap flag. Some flows depend
 * on call order: setNotiTime cancels the old alarm before storing and registering the new one, and
 * widget count changes write preferences before pushing the total to the content provider.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.os.Handler;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RemoteViews;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.apps.Define;
import com.sec.android.widgetapp.ap.hero.accuweather.apps.UpdateCheckInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.LocationGetter;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MapCityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SearchWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuContentProvider;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.receiver.NotiReceiver;
import com.sec.android.widgetapp.ap.hero.accuweather.remoteview.RvUtils;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds only static members; the static Toast, isOnTap and sdf fields are shared by every caller
 * in the process.
 */
public class Util {

    /**
     * Return values of getPrecipitaionStringLayout: 1 when the label's last line is not
     * ellipsized, 2 when it is.
     */
    public static final int LAYOUT_TYPE_1LINE = 1;
    public static final int LAYOUT_TYPE_2LINE = 2;
    /**
     * Request code that startLocationSettingActivity passes to startActivityForResult, so the
     * calling activity can tell this result apart in onActivityResult.
     */
    public static final int LOCATION_SETTING_REQUEST_CODE = 1203;

    /**
     * Drawables indexed by icon slot, read by setTodayWeatherIcon for iconType 0. Slot 0 is a
     * placeholder that setTodayWeatherIcon never picks; slots 1 to 19 follow the order in the
     * trailing comments. The other tables here list their drawables in the same order by name,
     * except weatherMapIcon, whose entries are only numbered. One slot number therefore works in
     * any of them, and adding or reordering an entry shifts the meaning of every later slot.
     */
    private static final int[] weatherIconForWidget = {
            0, // start
            R.drawable.weather_ic_sunny, // 1
            R.drawable.weather_ic_partlysunny, // 2
            R.drawable.weather_ic_mostlycloudy, // 3
            R.drawable.weather_ic_rain, // 4
            R.drawable.weather_ic_fog, // 5
            R.drawable.weather_ic_shower, // 6
            R.drawable.weather_ic_partlysunnywithshowers, // 7
            R.drawable.weather_ic_thunderstorms,// 8
            R.drawable.weather_ic_partlysunnywiththundershowers, // 9
            R.drawable.weather_ic_flurries, // 10
            R.drawable.weather_ic_partlysunnywithflurries, // 11
            R.drawable.weather_ic_snow,// 12
            R.drawable.weather_ic_rainandsnowmixed, // 13
            R.drawable.weather_ic_ice,// 14
            R.drawable.weather_ic_hot, // 15
            R.drawable.weather_ic_cold,// 16
            R.drawable.weather_ic_windy, // 17
            R.drawable.weather_ic_clear,// 18
            R.drawable.weather_ic_mostlyclear // 19
    };
    /**
     * Table for iconType 1 and the fallback for any iconType that setTodayWeatherIcon does not
     * list; it names the same drawables in the same order as weatherIconForWidget.
     */
    private static final int[] weatherIconForDetails = {
            0, // start
            R.drawable.weather_ic_sunny, 
            R.drawable.weather_ic_partlysunny, 
            R.drawable.weather_ic_mostlycloudy, 
            R.drawable.weather_ic_rain, 
            R.drawable.weather_ic_fog, 
            R.drawable.weather_ic_shower, 
            R.drawable.weather_ic_partlysunnywithshowers, 
            R.drawable.weather_ic_thunderstorms,
            R.drawable.weather_ic_partlysunnywiththundershowers, 
            R.drawable.weather_ic_flurries, 
            R.drawable.weather_ic_partlysunnywithflurries, 
            R.drawable.weather_ic_snow,
            R.drawable.weather_ic_rainandsnowmixed, 
            R.drawable.weather_ic_ice,
            R.drawable.weather_ic_hot, 
            R.drawable.weather_ic_cold,
            R.drawable.weather_ic_windy, 
            R.drawable.weather_ic_clear,
            R.drawable.weather_ic_mostlyclear
    };
    /**
     * Table for iconType 7, holding the more_ variants in the shared slot order.
     */
    private static final int[] weatherIconMore = {
            0, // start
            R.drawable.more_weather_ic_sunny, // Sunny
            R.drawable.more_weather_ic_partlysunny,
            R.drawable.more_weather_ic_mostlycloudy,
            R.drawable.more_weather_ic_rain,
            R.drawable.more_weather_ic_fog, // Fog
            R.drawable.more_weather_ic_shower,
            R.drawable.more_weather_ic_partlysunnywithshowers,
            R.drawable.more_weather_ic_thunderstorms,
            R.drawable.more_weather_ic_partlysunnywiththundershowers,
            R.drawable.more_weather_ic_flurries,
            R.drawable.more_weather_ic_partlysunnywithflurries, 
            R.drawable.more_weather_ic_snow,
            R.drawable.more_weather_ic_rainandsnowmixed, // Rain and Snow Mixed
            R.drawable.more_weather_ic_ice,    
            R.drawable.more_weather_ic_hot, // Hot
            R.drawable.more_weather_ic_cold, // Cold
            R.drawable.more_weather_ic_windy, // Windy
            R.drawable.more_weather_ic_clear, // Clear
            R.drawable.more_weather_ic_mostlyclear, // Mostly Clear
    };
    /**
     * Table for iconType 2. For this type setTodayWeatherIcon ignores isDay, so each code always
     * lands on one fixed slot of this table.
     */
    private static final int[] weatherIconSmall = {
        0, // start
        R.drawable.focast_weather_ic_sunny, // Sunny
        R.drawable.focast_weather_ic_partlysunny,
        R.drawable.focast_weather_ic_mostlycloudy,
        R.drawable.focast_weather_ic_rain,
        R.drawable.focast_weather_ic_fog, // Fog
        R.drawable.focast_weather_ic_shower,
        R.drawable.focast_weather_ic_partlysunnywithshowers,
        R.drawable.focast_weather_ic_thunderstorms,
        R.drawable.focast_weather_ic_partlysunnywiththundershowers,
        R.drawable.focast_weather_ic_flurries,
        R.drawable.focast_weather_ic_partlysunnywithflurries, 
        R.drawable.focast_weather_ic_snow,
        R.drawable.focast_weather_ic_rainandsnowmixed, // Rain and Snow Mixed
            R.drawable.focast_weather_ic_ice,
            R.drawable.focast_weather_ic_hot, // Hot
            R.drawable.focast_weather_ic_cold, // Cold
            R.drawable.focast_weather_ic_windy, // Windy
            R.drawable.focast_weather_ic_clear, // Clear
            R.drawable.focast_weather_ic_mostlyclear, // Mostly Clear
    };

    /**
     * Table for iconType 3; same drawables and order as weatherIconForWidget.
     */
    private static final int[] weatherIconForList = {
            0, // start
            R.drawable.weather_ic_sunny,
            R.drawable.weather_ic_partlysunny,
            R.drawable.weather_ic_mostlycloudy,
            R.drawable.weather_ic_rain, 
            R.drawable.weather_ic_fog,
            R.drawable.weather_ic_shower,
            R.drawable.weather_ic_partlysunnywithshowers,
            R.drawable.weather_ic_thunderstorms,// 8
            R.drawable.weather_ic_partlysunnywiththundershowers,                    
            R.drawable.weather_ic_flurries,
            R.drawable.weather_ic_partlysunnywithflurries,                  
            R.drawable.weather_ic_snow,
            R.drawable.weather_ic_rainandsnowmixed,                  
            R.drawable.weather_ic_ice,
            R.drawable.weather_ic_hot,                     
            R.drawable.weather_ic_cold,
            R.drawable.weather_ic_windy,                       
            R.drawable.weather_ic_clear,
            R.drawable.weather_ic_mostlyclear,
    };

    /**
     * Table for iconType 5, with map drawables numbered 01 to 19 placed at slots 1 to 19. As with
     * type 2, isDay has no effect on which slot is read.
     */
    private static final int[] weatherMapIcon = {
        0, // start
        R.drawable.weather_icon_map_01,
        R.drawable.weather_icon_map_02,
        R.drawable.weather_icon_map_03,
        R.drawable.weather_icon_map_04,
        R.drawable.weather_icon_map_05,
        R.drawable.weather_icon_map_06,
        R.drawable.weather_icon_map_07,
        R.drawable.weather_icon_map_08,
        R.drawable.weather_icon_map_09,
        R.drawable.weather_icon_map_10,                    
        R.drawable.weather_icon_map_11,
        R.drawable.weather_icon_map_12,                  
        R.drawable.weather_icon_map_13,
        R.drawable.weather_icon_map_14,
        R.drawable.weather_icon_map_15,                    
        R.drawable.weather_icon_map_16,
        R.drawable.weather_icon_map_17,
        R.drawable.weather_icon_map_18,                       
        R.drawable.weather_icon_map_19,
};

    /**
     * Table for iconType 8: named map drawables in the shared slot order. Unlike type 5, this type
     * follows isDay.
     */
    private static final int[] weatherMapIconNew = {
        0, // start
        R.drawable.map_weather_ic_sunny, // Sunny
        R.drawable.map_weather_ic_partlysunny,
        R.drawable.map_weather_ic_mostlycloudy,
        R.drawable.map_weather_ic_rain,
        R.drawable.map_weather_ic_fog, // Fog
        R.drawable.map_weather_ic_shower,
        R.drawable.map_weather_ic_partlysunnywithshowers,
        R.drawable.map_weather_ic_thunderstorms,
        R.drawable.map_weather_ic_partlysunnywiththundershowers,
        R.drawable.map_weather_ic_flurries,
        R.drawable.map_weather_ic_partlysunnywithflurries, 
        R.drawable.map_weather_ic_snow,
        R.drawable.map_weather_ic_rainandsnowmixed, // Rain and Snow Mixed
            R.drawable.map_weather_ic_ice,
        R.drawable.map_weather_ic_hot, // Hot
        R.drawable.map_weather_ic_cold, // Cold
            R.drawable.map_weather_ic_windy, // Windy
        R.drawable.map_weather_ic_clear, // Clear
        R.drawable.map_weather_ic_mostlyclear, // Mostly Clear
    };

    /**
     * Table for iconType 6, the easy_ drawables in the shared slot order.
     */
    private static final int[] weatherEasyModeWidget = {
        0, // start
        R.drawable.easy_weather_ic_sunny, // Sunny
        R.drawable.easy_weather_ic_partlysunny,
        R.drawable.easy_weather_ic_mostlycloudy,
        R.drawable.easy_weather_ic_rain,
        R.drawable.easy_weather_ic_fog, // Fog
        R.drawable.easy_weather_ic_shower,
        R.drawable.easy_weather_ic_partlysunnywithshowers,
        R.drawable.easy_weather_ic_thunderstorms,
        R.drawable.easy_weather_ic_partlysunnywiththundershowers,
            R.drawable.easy_weather_ic_flurries,
            R.drawable.easy_weather_ic_partlysunnywithflurries, 
            R.drawable.easy_weather_ic_snow,
            R.drawable.easy_weather_ic_rainandsnowmixed, // Rain and Snow Mixed
            R.drawable.easy_weather_ic_ice,
        R.drawable.easy_weather_ic_hot, // Hot
        R.drawable.easy_weather_ic_cold, // Cold
            R.drawable.easy_weather_ic_windy, // Windy
        R.drawable.easy_weather_ic_clear, // Clear
        R.drawable.easy_weather_ic_mostlyclear, // Mostly Clear
    };

    /**
     * One minute and one hour in milliseconds (60,000 and 3,600,000), typed long so they combine
     * directly with System.currentTimeMillis().
     */
    public final static long min = 60 *1000;
    public final static long hour = 60 * 60 *1000;

    /**
     * Process-wide flag written by setEnterOnTap and read by getEnterOnTap. It starts as false
     * again whenever the process restarts.
     */
    private static boolean isOnTap = false;
    /**
     * Each entry has the form "device locale#service code". findLangString splits every entry on
     * '#' and skips any that does not give exactly two parts, so the blank entries are passed
     * over. It returns the code of the first entry whose left part matches case-insensitively,
     * which makes array order decide ties. A new locale must be added in the same two-part form.
     */
    private static String[] localeArray = {
        "en#en-US",//English
        "en_US#en-us",//English(U.S.)
        "en_GB#en-gb",//English(U.K)
        "es#es",//Spanish
        "fr#fr",//French
        "da#da",//danish
        "pt#pt",//portuguese
        "nl#nl",//dutch
        "nb#no",//Norwegian
        "it#it",//italian
        "de#de",//german
        "sv#sv",//Swedish
        "fi#fi",//Finnish
        "zh#zh-cn",//Simplified Chinese
        "zh_CN#zh-cn",//Simplified Chinese
        "zh_TW#zh-tw",//Traditional Chinese
        "",
        "",
        "sk#sk",//Slovakian
        "ro#ro",//Romanian
        "cs#cs",//Czech
        "hu#hu",//Hungarian
        "pl#pl",//Polish
        "",
        "pt_BR#pt-br",//Brazilian Portuguese
        "hi#in",//hindi
        "ru#ru",//Russian
        "ar#ar",//Arabic
        "el#el",//greek
        "ja#ja",//japanese
        "ko#ko",//Korean
        "tr#tr",//Turkish
        "fr_CA#fr-ca",//Canadian French
        "iw#he",//hebrew
    };

    /**
     * Key in the "config" preferences behind getFirstLaunch and setFirstLaunch. A missing value
     * reads as true.
     */
    private static String SHARED_PREF_FIRST = "first_update";
    /**
     * The "updatetime" preference file holds two values: a long under PREF_UPDATE_TIME, written by
     * the setUpdateTimeToPref overloads, and a boolean under OTHER_REFRESH_OK.
     */
    private static final String PREF_NAME = "updatetime";
    private static final String PREF_UPDATE_TIME = "fail_updatetime";
    private static final String OTHER_REFRESH_OK = "other_refresh";

    /**
     * Key in the "config" preferences. isShowChargerPopup treats a missing value as true, and
     * getIntentForWidget stores false once auto refresh is off.
     */
    private static final String SHARED_PREF_SHOW_CHARGER_POPUP = "SHOW_CHARGER_POPUP";
    private static final String SHARED_PREF_IS_AGREE_USE_LOCATION = "SHOW_USE_LOCATION_POPUP";

    /**
     * Single Toast shared by the four toast overloads and cancelToast. It is built on first use
     * with the Context of that call and kept afterwards. Later calls only change its text and show
     * it again, so messages replace each other instead of stacking, and the first Context passed
     * is the one it keeps.
     */
    private static Toast toast;
    static SimpleDateFormat sdf;

    /**
     * Returns width × height of the default display when that product matches one of the listed
     * sizes, otherwise -1; anything that throws also gives -1. Only the product is compared, so
     * orientation does not matter: a 720 × 1280 screen returns 921,600 in either orientation. A
     * size whose product is not listed, such as 1440 × 3040, returns -1, so a new device size
     * needs its own branch.
     */
    public static int getSystemResolution(Context context) {
        int res = -1;
        try {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display sysDisplay = wm.getDefaultDisplay();
            if (sysDisplay != null) {
                if (sysDisplay.getHeight() * sysDisplay.getWidth() == (800 * 480)) {
                    res = (800 * 480);
                } else if (sysDisplay.getHeight() * sysDisplay.getWidth() == (480 * 320)) {
                    res = (480 * 320);
                } else if (sysDisplay.getHeight() * sysDisplay.getWidth() == (1280 * 800)) {
                    res = (1280 * 800);
                } else if (sysDisplay.getHeight() * sysDisplay.getWidth() == (320 * 240)) {
                    res = (320 * 240);
                } else if (sysDisplay.getHeight()
                        * sysDisplay.getWidth() == (1280 * 720)) {
                    res = (1280 * 720);
                } else if (sysDisplay.getHeight() * sysDisplay.getWidth() == (1196 * 720)) {
                    res = (1196 * 720);
                } else if (sysDisplay.getHeight() * sysDisplay.getWidth() == (1184 * 720)) {
                    res = (1184 * 720);
                } else if (sysDisplay.getHeight()
                        * sysDisplay.getWidth() == (1920 * 1080)) {
                    res = (1920 * 1080);
                } else if (sysDisplay.getHeight() * sysDisplay.getWidth() == (720 * 720)
                        || sysDisplay.getHeight() * sysDisplay.getWidth() == 518940) {
                    res = (720 * 720);
                } else if (sysDisplay.getHeight() * sysDisplay.getWidth() == (768 * 736)) {
                    res = (768 * 736);
                } else if (sysDisplay.getHeight() * sysDisplay.getWidth() == (800 * 732)) {
                    res = (800 * 732);
                } else if (sysDisplay.getHeight() * sysDisplay.getWidth() == (1024 * 600)) {
                    res = (1024 * 600);
                } else if (sysDisplay.getHeight() * sysDisplay.getWidth() == (2560 * 1440)) {
                    res = (2560 * 1440);
                }
            }
        } catch (Exception e) {
        }
        return res;
    }


    /**
     * True only when the configuration reports a hardware keyboard that is not hidden
     * (HARDKEYBOARDHIDDEN_NO). A hidden keyboard or an undefined state gives false.
     */
    public static boolean isHardkeyboard(Context context) {
        boolean result = false;
        Configuration config = context.getResources().getConfiguration();
        result = (config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO);
        return result;
    }

    /**
     * True only in SIM_STATE_READY; absent, locked and unknown states all give false.
     * getSettingDataRoaming checks this before reading the roaming setting.
     */
    public static boolean simEnabled(Context context) {
        boolean res = false;
        TelephonyManager telephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (TelephonyManager.SIM_STATE_READY == telephonyMgr.getSimState()) {
            res = true;
        }
        return res;
    }

    /**
     * "config" is opened with MODE_MULTI_PROCESS, so a value committed from another process of the
     * app is reread instead of served from a stale cache. A missing key counts as true, so the
     * popup keeps showing until setShowChargerPopup stores false.
     */
    public static boolean isShowChargerPopup(Context context) {
        SharedPreferences m = context.getSharedPreferences("config",
                Context.MODE_MULTI_PROCESS);
        boolean isShowPopup = m.getBoolean(SHARED_PREF_SHOW_CHARGER_POPUP, true);
        return isShowPopup;
    }

    /**
     * commit() writes synchronously, so isShowChargerPopup sees the new value as soon as this
     * returns.
     */
    public static void setShowChargerPopup(Context context, boolean isShow) {
        SharedPreferences preferences = context.getSharedPreferences("config",
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(SHARED_PREF_SHOW_CHARGER_POPUP, isShow);
        edit.commit();
    }

    /**
     * The agreement is stored in DBHelper as an int. Only the value 1 reads as agreed; every other
     * value reads as not agreed.
     */
    public static boolean isAgreeUseLocation(Context context) {
        int show = DBHelper.getShowUseLocationPopup(context);
        boolean isShowPopup = (show == 1);
        return isShowPopup;
    }

    /**
     * Convenience form that always passes the agreement on to the daemon as well.
     */
    public static void setIsAgreeUseLocation(Context context, boolean isShow) {
        setIsAgreeUseLocation(context, isShow, true);
    }

    /**
     * The database is updated before DaemonInterface is told, so the stored value already matches
     * when the notification goes out. With notifyToDaemon false, only the database is written.
     */
    public static void setIsAgreeUseLocation(Context context, boolean isShow,
            boolean notifyToDaemon) {
        DBHelper.updateShowUseLocationPopup(context, (isShow ? 1 : 0));
        if (notifyToDaemon) {
            DaemonInterface.notifyAgreementToDaemon(context, isShow);
        }
    }

    /**
     * Maps the auto-refresh setting code to a period in milliseconds. Codes 1, 2, 3, 4 and 5 give
     * 1, 3, 6, 12 and 24 hours; anything else, including 0, gives -1. For example, code 3 gives 60
     * × 60 × 1000 × 6 = 21,600,000 ms. The largest value, 86,400,000, still fits the int
     * arithmetic before it is widened to long.
     */
    public static long getInterval(int refreshsetting) {
        long interval;
        switch (refreshsetting) {
        case 1: // every 1hour
            interval = 60 * 60 * 1000;
            break;
        case 2: // every 3hour
            interval = 60 * 60 * 1000 * 3;
            break;
        case 3: // every 6hour
            interval = 60 * 60 * 1000 * 6;
            break;
        case 4: // every 12hour
            interval = 60 * 60 * 1000 * 12;
            break;
        case 5: // every 24hour
            interval = 60 * 60 * 1000 * 24;
            break;
        default:
            interval = -1;
            break;
        }

        return interval;
    }

    /**
     * Computes the next auto-refresh moment from the setting in DBHelper. forceSet counts one
     * period from the current minute, and need_refresh counts one period from now. Otherwise the
     * stored next refresh time is stepped forward by whole periods until it lies after now, which
     * keeps refreshes on their existing schedule. The flags are checked in that order, so forceSet
     * wins when both are true.
     */
    public static long getNextTime(Context context, boolean forceSet, boolean need_refresh) {

        int interval = DBHelper.getAutoRefreshTime(context);
        long next;
        // A setting of 0 means auto refresh is off, and the caller gets 0 instead of a time.
        if (interval == 0) {
            next = 0;
        } else {
            sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
            long lasttime = DBHelper.getNextRefreshTime(context);

            long now = System.currentTimeMillis();

            if (forceSet) {
                Time tmp = new Time();
                tmp.set(now);
                // Time keeps second resolution. Zeroing the seconds and normalizing rounds the
                // start down to the whole minute, so at 10:17:42 with the 1-hour setting the
                // result is 11:17:00.
                tmp.second = 0;
                next = tmp.normalize(true) + Util.getInterval(interval);

            } else if (need_refresh) {
                next = now + Util.getInterval(interval);

            } else {

                next = lasttime;
                // Catch-up loop. With a 3-hour period, a stored time of 09:00 and now at 14:30,
                // next goes to 12:00 and then to 15:00, which is returned. A stored time already
                // in the future is returned unchanged.
                while (next <= now) {
                    next += Util.getInterval(interval);
                }
            }

            if (forceSet) {
                SLog.d("@@@", "config " + next);
            } else {
                SLog.d("@@@", "widget " + next);
            }
        }

        return next;
    }

    /**
     * Current time in epoch milliseconds as a decimal string, the form that getTimeString,
     * getDateTimeString and the other string-time helpers parse back.
     */
    public static String getTimestamp() {
        long timeValue = System.currentTimeMillis();
        String timeStamp = String.valueOf(timeValue);
        return timeStamp;
    }

    /**
     * Parses epoch milliseconds from the string and formats them with the user's time format, so
     * the result follows the 12- or 24-hour setting. Null or non-numeric input is caught and gives
     * an empty string.
     */
    public static String getTimeString(Context context, String timestring) {
        String s = "";
        try {
            long timestamp = Long.valueOf(timestring);
            DateFormat timeformat = android.text.format.DateFormat.getTimeFormat(context);
            s = timeformat.format(new Date(timestamp));
        } catch (Exception ignored) {
        }
        return s;
    }

    /**
     * Joins the user's date format and time format with a space; in right-to-left locales the time
     * is placed first. Null or non-numeric input gives an empty string.
     */
    public static String getDateTimeString(Context context, String timestring) {
        String dateTimeString = "";
        try {
            long timestamp = Long.valueOf(timestring);
            DateFormat dateformat = android.text.format.DateFormat.getDateFormat(context);
            DateFormat timeformat = android.text.format.DateFormat.getTimeFormat(context);
            Date date = new Date(timestamp);
            timeformat.format(date);
            if (TextUtils.getLayoutDirectionFromLocale(context.getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL) {
                dateTimeString = timeformat.format(date) + " " + dateformat.format(date);
            } else {
                dateTimeString = dateformat.format(date) + " " + timeformat.format(date);
            }
        } catch (Exception e) {
        }
        return dateTimeString;
    }

    /**
     * Spoken form: the date with year from DateUtils, a space, then the time from getTimeString. A
     * non-numeric string makes Long.valueOf throw, which is caught and yields an empty string.
     */
    public static String getDateTimeStringTTS(Context context, String timestring) {
        int flags = 0;
        // FORMAT_SHOW_YEAR
        flags |= DateUtils.FORMAT_SHOW_YEAR;
        // FORMAT_SHOW_DATE
        flags |= DateUtils.FORMAT_SHOW_DATE;

        String s = "";
        try {
            s = DateUtils.formatDateTime(context, Long.valueOf(timestring), flags) + " "
                    + getTimeString(context, timestring);
        } catch (Exception ignored) {
        }
        return s;
    }
    
    /**
     * Derives a month-and-day pattern by cutting the year out of the system short date pattern.
     * With the year first, the text from whichever of month or day comes first is kept, so
     * "yyyy/MM/dd" becomes "MM/dd". With the year last, everything before it except one separator
     * character is kept, so "dd.MM.yyyy" becomes "dd.MM". With the year in the middle, the part
     * before the year is joined with the part from the later field onward. A pattern without 'y'
     * is returned unchanged.
     */
    public static String getMonthAndDayFormat(Context context) {
        
        // The cast relies on the platform returning a SimpleDateFormat, which toPattern needs.
        SimpleDateFormat systemFormat = (SimpleDateFormat)android.text.format.DateFormat.getDateFormat(context);
        String systemFormatText = systemFormat.toPattern();
        
        
        int yearPos = systemFormatText.indexOf('y');
        int monthPos = systemFormatText.indexOf('M');
        int dayPos = systemFormatText.indexOf('d');
        String dateFormatText = systemFormatText;
       
        if(yearPos >= 0){
        if(yearPos == 0){
             if(monthPos > dayPos){
                 dateFormatText = systemFormatText.substring(dayPos);
             }else {
                 dateFormatText = systemFormatText.substring(monthPos);
             }
        }
        else if(yearPos > monthPos && yearPos > dayPos){
            // yearPos-1 drops exactly one separator character, so "dd. MM. yyyy" becomes "dd. MM."
            // with the trailing dot kept.
            dateFormatText = systemFormatText.substring(0, yearPos-1);
        }        
        else if(monthPos > dayPos) {
            // Year between the other fields with month last, e.g. "dd/yyyy/MM": "dd/" is kept and
            // "MM" is appended from monthPos.
            dateFormatText = systemFormatText.substring(0, yearPos) + systemFormatText.substring(monthPos);
        }
        else{
            dateFormatText = systemFormatText.substring(0, yearPos) + systemFormatText.substring(dayPos);
        }
        }       
        // Finnish only. When day comes before month, the platform resolves the "ddMM" skeleton for
        // the default locale. Doubled fields are then reduced to single letters, so "dd.MM" turns
        // into "d.M".
        if(Locale.getDefault().getLanguage().equalsIgnoreCase("fi")){
            if(monthPos > dayPos) {
                dateFormatText = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "ddMM");
            }
            dateFormatText = dateFormatText.replace("dd", "d").replace("MM", "M");
        }
        
        return dateFormatText;
    }
    /**
     * Formats the timestamp as month and day, without the year, from getMonthAndDayFormat,
     * followed by the user's time format. In auto-capture support mode the timestamp is replaced
     * by a fixed moment built with the deprecated Date setters, so the output does not depend on
     * the real time. Any exception is printed and gives an empty string.
     */
    public static String getDateTimeStringForWidget(Context context, String timestring) {
        String s;
        try {
            long timestamp = Long.valueOf(timestring);
            if(WeatherClockApplication.isAutoCaptureToolSupportMode){
                Date d = new Date();
                d.setYear(2014);
                d.setDate(24);
                d.setMonth(1);
                d.setHours(12);
                d.setMinutes(45);
                timestamp = d.getTime();
            }
            String dateFormatText = getMonthAndDayFormat(context);            
            SimpleDateFormat dateformat = new SimpleDateFormat(dateFormatText);
                Date date = new Date(timestamp);
                 DateFormat timeformat = android.text.format.DateFormat.getTimeFormat(context);
                String timeTempStr = timeformat.format(date);                        
                s = dateformat.format(date) + " " + timeTempStr;
        } catch (Exception ex) {
            s = "";
            ex.printStackTrace();
        }
        return s;
    }

    /**
     * String form of the rounded conversion. Example: 71 °F to Celsius is 21.67, which rounds to
     * "22".
     */
    public static String convertTemp(int sourceScale, int destScale, float value, boolean isFloat) {
        String convertValue = String.valueOf(Util.convertTemp(sourceScale, destScale, value));
        return convertValue;
    }

    /**
     * Rounds with Math.round, so halves go up: 21.5 gives 22 and -0.5 gives 0.
     */
    public static int convertTemp(int sourceScale, int destScale, float value) {
        int ct = 0;
        float cv = convertTempScale(sourceScale, destScale, value);
        ct = Math.round(cv);
        return ct;
    }
    
    
    /**
     * Scale codes are 1 for Celsius and 0 for Fahrenheit. Equal scales pass the value through, and
     * a different destination code other than 0 or 1 gives 0. Example: 98.6 °F to code 1 is (98.6
     * - 32) / 1.8 = 37.0. In auto-capture support mode every result is forced to 20, overriding
     * the conversion.
     */
    public static float convertTempScale(int sourceScale, int destScale, float value) {
        float ct = 0;

        if (sourceScale == destScale) {
            ct = value;
        } else if (destScale == 1) { // to Celsius
            ct = (float)((value - 32) / 1.8);
        } else if (destScale == 0) { // to Fahrenheit
            ct = (float)(value * 1.8 + 32);
        }
        
        if (WeatherClockApplication.isAutoCaptureToolSupportMode) {
            ct = 20;
        }
        
        return ct;
    }

    /**
     * Logs at debug level under the fixed tag "WeatherClock".
     */
    public static void debug(String msg) {
        Log.d("WeatherClock", msg);
    }

    /**
     * Shortens a LocationManager provider name to one letter: N for network, G for GPS, and P for
     * anything else, including the passive provider. provider must not be null, since equals is
     * called on it.
     */
    public static String convertProvider(String provider) {
        String cp;
        if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
            cp = "N";
        } else if (provider.equals(LocationManager.GPS_PROVIDER)) {
            cp = "G";
        } else {
            cp = "P";
        }

        return cp;
    }

    /**
     * Shows a resource string in the shared Toast. The Toast is created from this call's context
     * only if none exists yet.
     */
    public static void toast(Context context, int stringResource) {

        if (toast == null) {
            toast = Toast.makeText(context, stringResource, Toast.LENGTH_SHORT);
        }
        toast.setText(stringResource);
        toast.show();
    }

    /**
     * Same as the resource form, but with literal text.
     */
    public static void toast(Context context, String stringResource) {

        if (toast == null) {
            toast = Toast.makeText(context, stringResource, Toast.LENGTH_SHORT);
        }
        toast.setText(stringResource);
        toast.show();
    }

    /**
     * After showing the text, posts an empty message with what = 0 to handler 2,000 ms later,
     * regardless of how long the Toast stays. A null handler skips the message.
     */
    public static void toast(Context context, int stringResource, Handler handler) {

        if (toast == null) {
            toast = Toast.makeText(context, stringResource, Toast.LENGTH_SHORT);
        }
        toast.setText(stringResource);
        toast.show();
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    /**
     * String form of the handler variant; the message is likewise delayed 2,000 ms.
     */
    public static void toast(Context context, String stringResource, Handler handler) {

        if (toast == null) {
            toast = Toast.makeText(context, stringResource, Toast.LENGTH_SHORT);
        }
        toast.setText(stringResource);
        toast.show();
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    /**
     * Hides the shared Toast if one was ever created; before the first toast call it does nothing.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * True only when there is an active network and it reports connected. No active network gives
     * false.
     */
    public static boolean checkNetworkConnected(Context context) {

        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }



  
    /**
     * With networkOnly, the network provider alone must be enabled; otherwise either the network
     * or the GPS provider is enough. Provider states are logged only when the answer is false.
     */
    public static boolean isLocationAvailable(Context context, boolean networkOnly) {

        boolean available = true;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (networkOnly) {
            if (!lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                available = false;
            }
        } else {
            if (!lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                available = false;
            }
        }

        if (!available) {
            SLog.d("", "iLA : N only = " + networkOnly +
                    ", N = " + lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) +
                            ", G = " + lm.isProviderEnabled(LocationManager.GPS_PROVIDER));
        }

        return available;
    }
    
    /**
     * True while Wi-Fi is on its way to a connection: the coarse state must be known, and the
     * detailed state must be IDLE or SCANNING, or the coarse state CONNECTING. A missing service
     * or Wi-Fi entry gives false. Any exception is logged and also gives false.
     */
    public static boolean isWifiConnecting(Context context) {
        boolean connecting = false;
        try {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (networkInfo != null) {
                    NetworkInfo.DetailedState ds = networkInfo.getDetailedState();
                    NetworkInfo.State st = networkInfo.getState();
                    if (st != NetworkInfo.State.UNKNOWN) {
                        if (ds == NetworkInfo.DetailedState.IDLE
                                || ds == NetworkInfo.DetailedState.SCANNING
                                || st == NetworkInfo.State.CONNECTING) {
                            connecting = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SLog.e("", "Util.isWifiConnecting() " + e.getMessage());
        }

        return connecting;
    }

    @SuppressWarnings({
            "deprecation", "unused"
    })
    public static Display getWindowDisplay(Context ctx) {
    	
    		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
    		Display display = wm.getDefaultDisplay();
	    	
        return display;

    }

    /**
     * Maps a weather condition code to its localized description. Codes 1 to 8, 11 to 26 and 29 to
     * 44 are recognised. Others, such as 9, 10, 27 or 28, are logged and return the sunny text.
     * Several codes share one string: 4 and 36, 6 and 38, 13 and 40, 16 and 42, 20 and 43, 23 and
     * 44.
     */
    public static String getWeatherText(Context context, int weatherIconNum) {
        String weatherText;

        switch (weatherIconNum) {
            case 1:
                weatherText = context.getResources().getString(R.string.sunny);
                break;
            case 2:
                weatherText = context.getResources().getString(R.string.mostly_sunny);
                break;
            case 3:
                weatherText = context.getResources().getString(R.string.partly_sunny);
                break;
            case 4:
                weatherText = context.getResources().getString(R.string.intermittent_clouds);
                break;
            case 5:
                weatherText = context.getResources().getString(R.string.hazy_sunshine);
                break;
            case 6:
                weatherText = context.getResources().getString(R.string.mostly_cloudy);
                break;
            case 7:
                weatherText = context.getResources().getString(R.string.cloudy);
                break;
            case 8:
                weatherText = context.getResources().getString(R.string.dreary);
                break;
            case 11:
                weatherText = context.getResources().getString(R.string.fog);
                break;
            case 12:
                weatherText = context.getResources().getString(R.string.showers);
                break;
            case 13:
                weatherText = context.getResources().getString(R.string.mostly_cloudy_with_showers);
                break;
            case 14:
                weatherText = context.getResources().getString(R.string.partly_sunny_with_showers);
                break;
            case 15:
                weatherText = context.getResources().getString(R.string.thunderstorms);
                break;
            case 16:
                weatherText = context.getResources().getString(
                        R.string.mostly_cloudy_with_thunder_showers);
                break;
            case 17:
                weatherText = context.getResources().getString(
                        R.string.partly_sunny_with_thunder_showers);
                break;
            case 18:
                weatherText = context.getResources().getString(R.string.rain);
                break;
            case 19:
                weatherText = context.getResources().getString(R.string.flurries);
                break;
            case 20:
                weatherText = context.getResources().getString(R.string.mostly_cloudy_with_flurries);
                break;
            case 21:
                weatherText = context.getResources().getString(R.string.partly_sunny_with_flurries);
                break;
            case 22:
                weatherText = context.getResources().getString(R.string.snow);
                break;
            case 23:
                weatherText = context.getResources().getString(R.string.mostly_cloudy_with_snow);
                break;
            case 24:
                weatherText = context.getResources().getString(R.string.ice);
                break;
            case 25:
                weatherText = context.getResources().getString(R.string.sleet);
                break;
            case 26:
                weatherText = context.getResources().getString(R.string.freezing_rain);
                break;
            case 29:
                weatherText = context.getResources().getString(R.string.rain_and_snow_mixed);
                break;
            case 30:
                weatherText = context.getResources().getString(R.string.hot);
                break;
            case 31:
                weatherText = context.getResources().getString(R.string.cold);
                break;
            case 32:
                weatherText = context.getResources().getString(R.string.windy);
                break;
            case 33:
                weatherText = context.getResources().getString(R.string.clear);
                break;
            case 34:
                weatherText = context.getResources().getString(R.string.mostly_clear);
                break;
            case 35:
                weatherText = context.getResources().getString(R.string.partly_cloudy);
                break;
            case 36:
                weatherText = context.getResources().getString(R.string.intermittent_clouds);
                break;
            case 37:
                weatherText = context.getResources().getString(R.string.hazy);
                break;
            case 38:
                weatherText = context.getResources().getString(R.string.mostly_cloudy);
                break;

            case 39:
                weatherText = context.getResources().getString(
                        R.string.partly_cloudy_with_showers);
                break;
            case 40:
                weatherText = context.getResources().getString(
                        R.string.mostly_cloudy_with_showers);
                break;
            case 41:
                weatherText = context.getResources().getString(
                        R.string.partly_cloudy_with_thunder_showers);
                break;
            case 42:
                weatherText = context.getResources().getString(
                        R.string.mostly_cloudy_with_thunder_showers);
                break;
            case 43:
                weatherText = context.getResources().getString(
                        R.string.mostly_cloudy_with_flurries);
                break;
            case 44:
                weatherText = context.getResources().getString(
                        R.string.mostly_cloudy_with_snow);
                break;
            default:              
                SLog.e("", "gWT is E");
                weatherText = context.getResources().getString(R.string.sunny);
                break;
                
        }
        return weatherText;
    }

    public static void setEnterOnTap(boolean is) {
        isOnTap = is;
    }

    public static boolean getEnterOnTap() {
        return isOnTap;
    }

    /**
     * Builds a fixed-width pattern from the user's date field order, joining the fields with '-'.
     * For example, the order d, M, y gives "dd-MM-yyyy". A character other than y, M or d adds no
     * field but still gets a divider after it unless it is last.
     */
    public static String getCurrent_DATE_FORMAT(Context context) {
        StringBuilder result = new StringBuilder();
        String year = "yyyy";
        String month = "MM";
        String day = "dd";
        String divider = "-";
        char[] formatArray = android.text.format.DateFormat.getDateFormatOrder(context);
        for (int i = 0; i < formatArray.length; i++) {
            if (formatArray[i] == 'y')
                result.append(year);

            if (formatArray[i] == 'M')
                result.append(month);

            if (formatArray[i] == 'd')
                result.append(day);

            if (i != formatArray.length - 1)
                result.append(divider);
        }

        return result.toString();
    }

    /**
     * Returns cal formatted as weekday, month and day, without the year, ordered for the locale.
     * The order comes from where 'M' and 'd' fall in the locale's MEDIUM date pattern: month first
     * picks the month-first pattern, day first picks the day-first one, and right-to-left layouts
     * swap the two. Korean always uses the full weekday-month-day pattern. On the Lollipop path
     * Hebrew uses a fixed literal pattern. Swedish is forced to the day-first app string
     * afterwards on both paths.
     */
    public static String dateFormat(Context ctx, Calendar cal, boolean isFullMonth,
            boolean isFullDay) {
        Resources res = Resources.getSystem();
        String locale = ctx.getResources().getConfiguration().locale.getLanguage();
        boolean isRTLlanguage;
        String data;
        
        if (TextUtils.getLayoutDirectionFromLocale(ctx.getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL) {
            isRTLlanguage = true;
        } else {
            isRTLlanguage = false;
        }
        
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM,
                ctx.getResources().getConfiguration().locale);
        String format = sdf.toLocalizedPattern();
        SLog.d("", "Locale format : " + format);

        // The Lollipop path reads patterns from this app's resources. The other path looks the
        // same names up among the framework's "android" string resources through
        // Resources.getSystem().
        if (WeatherClockApplication.isLollipopOS) {
            if (locale != null && locale.toLowerCase().startsWith("ko")) {
                data = ctx.getResources().getString(R.string.full_wday_month_day_no_year);
            } else if (locale != null && locale.toLowerCase().startsWith("iw")) {
                data = "MMMM d ,E";
            } else {
                if (format.indexOf("M") < format.indexOf("d")) {
                    if (isRTLlanguage) {
                        data = ctx.getResources().getString(R.string.abbrev_wday_day_abbrev_month_no_year);
                    } else {
                        data = ctx.getResources().getString(R.string.abbrev_wday_abbrev_month_day_no_year);    
                    }
                } else { // ex) dd/MM/MMMM
                    if (isRTLlanguage) {
                        data = ctx.getResources().getString(R.string.abbrev_wday_abbrev_month_day_no_year);
                    } else {
                        data = ctx.getResources().getString(R.string.abbrev_wday_day_abbrev_month_no_year);
                    }
                }
            }            
        } else {        
            
            if (locale != null && locale.toLowerCase().startsWith("ko")) {
                data = ctx.getString(res.getIdentifier("full_wday_month_day_no_year", "string",
                        "android"));
            } else {
                if (format.indexOf("M") < format.indexOf("d")) {
                    if (isRTLlanguage) {
                        data = ctx.getString(res.getIdentifier("abbrev_wday_day_abbrev_month_no_year", "string", "android"));
                    } else {
                        data = ctx.getString(res.getIdentifier("abbrev_wday_abbrev_month_day_no_year", "string", "android"));    
                    }                    
                } else { // ex) dd/MM/MMMM                    
                    if (isRTLlanguage) {
                        data = ctx.getString(res.getIdentifier("abbrev_wday_abbrev_month_day_no_year", "string", "android"));
                    } else {
                        data = ctx.getString(res.getIdentifier("abbrev_wday_day_abbrev_month_no_year", "string", "android"));    
                    }
                }
            }                
        }

        if (locale != null && locale.toLowerCase().startsWith("sv")) {
            data = ctx.getResources().getString(R.string.abbrev_wday_day_abbrev_month_no_year);
        }

        // full weekday names, except for Korean
        if ((locale == null || !locale.toLowerCase().startsWith("ko")) && isFullDay) {
            // The longest run is tested first. With "EEE", replacing each single 'E' instead would
            // turn all three letters into "EEEE" and give twelve. Only the first matching rule is
            // applied.
            if (data.matches(".*EEE.*")) {
                data = data.replace("EEE", "EEEE");
            } else if (data.matches(".*EE.*")) {
                data = data.replace("EE", "EEEE");
            } else if (data.matches(".*E.*")) {
                data = data.replace("E", "EEEE");
            }
        }

        // android.text.format.DateFormat.format reads the fields of cal itself, so the result
        // reflects cal's own time zone.
        return String.valueOf(android.text.format.DateFormat.format(data, cal));
    }


    /**
     * Builds a date string from month and weekday names at dateLength (e.g.
     * DateUtils.LENGTH_LONG), plus the app's date_text and year_text strings. The field order
     * comes from the system DATE_FORMAT setting and the UI language. %te prints the day of month
     * without a leading zero, and %tY prints the four-digit year. If the language is none of the
     * cases below, the result stays empty.
     */
    public static String makeTodayDate(Context ctx, Calendar cal, int dateLength) {
    	String format = Settings.System.getString(ctx.getContentResolver(), Settings.System.DATE_FORMAT);
    	 
        // The setting may be unset. The lowercase fallback "mm-dd-yyyy" still selects the
        // MM-dd-yyyy branches, because every comparison below uses equalsIgnoreCase.
        if (format == null || format.length() == 0) {
            format = "mm-dd-yyyy";
        }
        String monthName = DateUtils.getMonthString(cal.get(Calendar.MONTH), dateLength);
        String weekName = DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK), dateLength);
        String dayText = ctx.getResources().getString(R.string.date_text);
        String yearText = ctx.getResources().getString(R.string.year_text);
        String todayDate = "";
        String locale = ctx.getResources().getConfiguration().locale.getLanguage();

        if (locale != null) {
            if (locale.toLowerCase().startsWith("ja")) {
                // Japanese: day comes first only for dd-MM-yyyy. Every other format puts the month
                // first, and the upper-cased weekday follows in brackets.
                if (format.equalsIgnoreCase("dd-MM-yyyy")) {
                    todayDate = String.format("%te%s %s %s%s%s", cal, dayText, monthName, "(",
                            weekName.toUpperCase(), ")");
                } else if (format.equalsIgnoreCase("MM-dd-yyyy")) {
                    todayDate = String.format("%s %te%s %s%s%s", monthName, cal, dayText, "(",
                            weekName.toUpperCase(), ")");
                } else {
                    todayDate = String.format("%s %te%s %s%s%s", monthName, cal, dayText, "(",
                            weekName.toUpperCase(), ")");
                }
            } else if (locale.toLowerCase().startsWith("ko")) {// ko
                // Korean ignores the format setting and always gives month, day, then the
                // bracketed weekday.
                todayDate = String.format("%s %te%s %s%s%s", monthName, cal, dayText, "(",
                        weekName.toUpperCase(), ")");
            } else if (locale.toLowerCase().startsWith("zh")) { // zh-cn zh-tw
                // Chinese: weekday first for dd-MM-yyyy and MM-dd-yyyy, weekday last for
                // yyyy-MM-dd, and any other format adds the year followed by year_text.
                if (format.equalsIgnoreCase("dd-MM-yyyy")) {
                    todayDate = String.format("%s %te%s %s",
                            weekName.toUpperCase(), cal, dayText, monthName);
                } else if (format.equalsIgnoreCase("MM-dd-yyyy")) {
                    todayDate = String.format("%s %s %te%s",
                            weekName.toUpperCase(), monthName, cal, dayText);
                } else if (format.equalsIgnoreCase("yyyy-MM-dd")) {
                	todayDate = String.format("%s %te%s %s",
                            monthName,  cal, dayText, weekName.toUpperCase());
                } else {
                    todayDate = String.format("%s %tY%s %s %te%s",
                            weekName.toUpperCase(), cal, yearText, monthName, cal, dayText);
                }
            } else if (format.equalsIgnoreCase("dd-MM-yyyy")) {
                // Other languages always lead with the upper-cased weekday. With cal on the 5th
                // and dd-MM-yyyy, the result is the weekday, then "5" followed by date_text, then
                // the month name. Both month-first formats give the weekday, the month name, then
                // "5" and date_text.
                todayDate = String.format("%s %te%s %s", 
                        weekName.toUpperCase(), cal, dayText, monthName);
            } else if (format.equalsIgnoreCase("MM-dd-yyyy")) {
                todayDate = String.format("%s %s %te%s",
                        weekName.toUpperCase(), monthName, cal, dayText);
            } else if (format.equalsIgnoreCase("yyyy-MM-dd")) {
                todayDate = String.format("%s %s %te%s",
                        weekName.toUpperCase(), monthName, cal, dayText);
            } else {                    
                // A format matching none of the three adds the four-digit year followed by
                // year_text before the month.
                todayDate = String.format("%s %tY%s %s %te%s",
                        weekName.toUpperCase(), cal, yearText, monthName, cal, dayText);
            }
        }
        return todayDate;
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first: {0x0A, (byte) 0xFF} gives
     * "0aff". Masking with 0xf0 before the shift keeps the high nibble between 0 and 15, even for
     * negative bytes. Null gives null, and an empty array gives an empty string.
     */
    public static String toHexString(byte[] bytes) {

        if (bytes == null)
            return null;
        else {
            StringBuffer result = new StringBuffer();
            for (byte b : bytes) {
                result.append(Integer.toString((b & 0xf0) >> 4, 16));
                result.append(Integer.toString(b & 0x0f, 16));
            }
            return result.toString();
        }
    }
    
    /**
     * Reads the orientation from Resources.getSystem() rather than from context. Returns 0 for
     * landscape and 1 for everything else, including portrait and an undefined orientation.
     * getCityListTTS treats 1 as portrait.
     */
    public static int getOrientation(Context context){
    	Resources resources = Resources.getSystem();
    	Configuration config = null;
    	
    	if(resources != null){
    		 config = resources.getConfiguration();
    	}
    	return config!= null&&config.orientation == Configuration.ORIENTATION_LANDSCAPE ? 0:1;
    }
    /**
     * Decodes only the bounds. With inJustDecodeBounds set, no bitmap is allocated and
     * decodeResource returns null, while outWidth, outHeight and outMimeType of the returned
     * options are filled in.
     */
    public static BitmapFactory.Options getBitmapOptions(Context ctx, int resId) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(ctx.getResources(), resId, option);
        return option;
    }

    /**
     * Picks a background drawable for a condition code. bgType values 257 to 261 choose one typed
     * array, and anything else falls back to the widget array. Each array is read by position: 0
     * to 5 are used by day and 6 to 11 are their night counterparts six places later; 12 and 13
     * are fog by day and by night, 14 is hot and 15 is cold. The result is -1 when the array
     * cannot be loaded or the chosen entry is missing.
     */
    public static int getTodayBG(Context ctx, boolean isDay, int icon, int bgType) {
        int resID = -1;
        SLog.d("", "icon = " + icon + ", isDay = " + isDay + ", type = " + bgType);
        TypedArray bgArray;

        try {
            switch (bgType) {
            case 261:
                bgArray = ctx.getResources()
                        .obtainTypedArray(R.array.drawble_bg_for_widget);
                break;
            case 257:
                bgArray = ctx.getResources()
                        .obtainTypedArray(R.array.drawble_2nd_depth_bg);
                break;
            case 259:
                bgArray = ctx.getResources()
                        .obtainTypedArray(R.array.drawble_2nd_depth_firstframe);
                break;
            case 258:
                bgArray = ctx.getResources()
                        .obtainTypedArray(R.array.drawble_bg_for_citylist);
                break;
            case 260:
                bgArray = ctx.getResources()
                        .obtainTypedArray(R.array.drawble_easy_bg);
                break;
            default:
                bgArray = ctx.getResources()
                        .obtainTypedArray(R.array.drawble_bg_for_widget);
                SLog.d("", "bgType default");
                break;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return resID;
        }

        // Example: code 15 at night reads position 10. Codes 3 to 5 and 35 to 37 read the sunny
        // positions 2 and 8 only for bgType 261, and positions 5 and 11 for other types. Unknown
        // codes always take position 2, whatever isDay is.
        switch (icon) {
            case 33:
            case 34:
            case 1:
            case 2: {
                if (isDay) {
                    resID = bgArray.getResourceId(2, -1);
                } else {
                    resID = bgArray.getResourceId(8, -1);
                }
                break;
            }
            case 3:
            case 4:
            case 5:
            case 35:
            case 36:
            case 37: {
                if (bgType == 261) {
                    if (isDay) {
                        resID = bgArray.getResourceId(2, -1);
                    } else {
                        resID = bgArray.getResourceId(8, -1);
                    }
                } else if (isDay) {
                    resID = bgArray.getResourceId(5, -1);
                } else {
                    resID = bgArray.getResourceId(11, -1);
                }
                break;
            }
            case 6:
            case 7:
            case 8:
            case 38: {
                if (isDay) {
                    resID = bgArray.getResourceId(3, -1);
                } else {
                    resID = bgArray.getResourceId(9, -1);
                }
                break;
            }
            case 11: {
                if (isDay) {
                    resID = bgArray.getResourceId(12, -1);
                } else {
                    resID = bgArray.getResourceId(13, -1);
                }
                break;
            }
            case 12:
            case 13:
            case 14:
            case 18:
            case 29:
            case 39:
            case 40: {
                if (isDay) {
                    resID = bgArray.getResourceId(0, -1);
                } else {
                    resID = bgArray.getResourceId(6, -1);
                }
                break;
            }
            case 15:
            case 16:
            case 17:
            case 41:
            case 42: {
                if (isDay) {
                    resID = bgArray.getResourceId(4, -1);
                } else {
                    resID = bgArray.getResourceId(10, -1);
                }
                break;
            }
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 43:
            case 44:{
                if (isDay) {
                    resID = bgArray.getResourceId(1, -1);
                } else {
                    resID = bgArray.getResourceId(7, -1);
                }
                break;
            }
            case 30: {
                resID = bgArray.getResourceId(14, -1);
                break;
            }
            case 31: {
                resID = bgArray.getResourceId(15, -1);
                break;
            }
            case 32: {
                if (isDay) {
                    resID = bgArray.getResourceId(5, -1);
                } else {
                    resID = bgArray.getResourceId(11, -1);
                }
                break;
            }
            default: {
                resID = bgArray.getResourceId(2, -1);
                break;
            }
        }

        // recycle() hands the TypedArray back to the framework, so it must come after the last
        // getResourceId call.
        bgArray.recycle();
        SLog.d("", "resID = " + resID);
        return resID;
    }

    /**
     * Resolves a condition code to a drawable in two steps. iconType selects the table: 0, 1, 2,
     * 3, 5, 6, 7 and 8 from this class, 10 and 20 from RvUtils, and the details table for anything
     * else. The code then selects one of slots 1 to 19 in that table, with isDay deciding where a
     * code has day and night forms. Unknown codes take slot 1. Example: code 35 with type 0 reads
     * slot 2 by day and slot 19 by night, while type 5 always reads slot 19. Tables for types 10
     * and 20 need at least 20 entries.
     */
    public static int setTodayWeatherIcon(int iconnum, int iconType, boolean isDay) {

        int imageId;
        int[] iconList;

        switch (iconType) {
            case 1:
                iconList = weatherIconForDetails;
                break;
            case 0:
                iconList = weatherIconForWidget;
                break;
            case 2:
                iconList = weatherIconSmall;
                break;
            case 3:
                iconList = weatherIconForList;
                break;
            case 5:
                iconList = weatherMapIcon;
                break;
            case 8:
                iconList = weatherMapIconNew;
                break;
            case 6:
                iconList = weatherEasyModeWidget;
                break;
            case 7:
                iconList = weatherIconMore;
                break;
            case 10:
                iconList = RvUtils.weatherSubWidgetIcon_4x2;
                break;
            case 20:
                iconList = RvUtils.weatherSubWidgetIcon_4x1;
                break;
            default:
                iconList = weatherIconForDetails;
                break;
        }

        // icon types 2 and 5 do not switch between day and night icons
        switch (iconnum) {
            case 15:
            case 16:
            case 41:
            case 42: {
                imageId = iconList[8];
                break;
            }
            // At night code 17 reads slot 8, the slot that the thunderstorm codes 15, 16, 41 and
            // 42 always use.
            case 17: { // partly sunny with thundershowers
                if (iconType == 2 || iconType == 5) {
                    imageId = iconList[9];
                    break;                    
                }
                
                if (isDay) {
                    imageId = iconList[9];
                } else {
                    imageId = iconList[8];
                }
                break;
            }
            case 18: { // rain
                imageId = iconList[4];
                break;
            }
            case 12: // showers
            case 39:
            case 40:
            case 13: { // mostly cloudy with showers
                imageId = iconList[6];
                break;
            }
            case 14: { // partly sunny with showers
                if (iconType == 2 || iconType == 5) {
                    imageId = iconList[7];
                    break;                    
                }
                
                if (isDay) {
                    imageId = iconList[7];
                } else {
                    imageId = iconList[6];
                }
                break;
            }
            case 22: // snow
            case 23:
            case 44: {
                imageId = iconList[12];
                break;
            }
            case 24: // ice
            case 25:
            case 26: {
                imageId = iconList[14];
                break;
            }
            case 11: // fog
                imageId = iconList[5];
                break;
            case 29: {// rain and snow mixed
                imageId = iconList[13];
                break;
            }
            case 30: { // hot
                imageId = iconList[15];
                break;
            }
            case 31: { // cold
                imageId = iconList[16];
                break;
            }
            case 32: { // windy
                imageId = iconList[17];
                break;
            }
            // By day the clear codes 33 and 34 read the sunny slot 1, and at night slot 18.
            case 33: 
            case 34: {// clear   
                if (iconType == 2 || iconType == 5) {
                    imageId = iconList[18];
                    break;                    
                }
                
                if (isDay) {
                    imageId = iconList[1];
                } else {
                    imageId = iconList[18];
                }
                break;
            }
            case 35:
            case 36:
            case 37: { // partly cloudy, intermittent clouds, hazy
                if (iconType == 2 || iconType == 5) {
                    imageId = iconList[19];
                    break;
                }

                if (isDay) {
                    imageId = iconList[2];
                } else {
                    imageId = iconList[19];
                }
                break;
            }
            case 1:
            case 2: { // sunny mostlysunny
                if (iconType == 2 || iconType == 5) {
                    imageId = iconList[1];
                    break;                    
                }
                
                if (isDay) {
                    imageId = iconList[1];
                } else {
                    imageId = iconList[18];
                }
                break;
            }
            case 3:
            case 4:
            case 5: { // partly sunny, intermittent clouds, hazy sunshine
                if (iconType == 2 || iconType == 5) {
                    imageId = iconList[2];
                    break;
                }

                if (isDay) {
                    imageId = iconList[2];
                } else {
                    imageId = iconList[19];
                }
                break;
            }
            case 6:
            case 7:
            case 8:
            case 38: { // mostly cloudy, cloudy, dreary
                imageId = iconList[3];
                break;
            }
            case 19: // flurries
            case 20:
            case 43:{ // mostly cloudy with flurries
                imageId = iconList[10];
                break;
            }
            case 21: { // partly sunny with flurries
                if (iconType == 2 || iconType == 5) {
                    imageId = iconList[11];
                    break;                    
                }
                
                if (isDay) {
                    imageId = iconList[11];
                } else {
                    imageId = iconList[10];
                }
                break;
            }
            default: {
                imageId = iconList[1];
                break;
            }
        }

        return imageId;
    }

    /**
     * Moves sun and clear codes to the representative code for the current half of the day. Codes
     * 1, 2 and 33 become 1 by day and 33 by night; codes 3 to 5 and 34 to 37 become 3 by day and
     * 34 by night. Every other code is returned unchanged. Example: code 36 during the day becomes
     * 3.
     */
    public static int convertIcon(int iconNum, boolean isDay) {
        int imageId;
        switch (iconNum) {
            case 1: // sunny
            case 2: { // mostly sunny
                if (isDay) {
                    imageId = 1;
                } else {
                    imageId = 33;
                }
                break;
            }
            case 3: // partly sunny
            case 4: // intermittent cloud
            case 5: { // hazy sunshine
                imageId = isDay ? 3 : 34;
                break;
            }
            case 33: { // clear
                if (isDay) {
                    imageId = 1;
                } else {
                    imageId = 33;
                }
                break;
            }
            case 34: // mostly clear
            case 35: // partly cloudy
            case 36: // intermittent clouds
            case 37: // hazy
                imageId = isDay ? 3 : 34;
                break;
            default: {
                imageId = iconNum;
                break;
            }
        }

        return imageId;
    }

    /**
     * True for codes 33 to 37 when isDay is true, and for codes 1 to 5 when it is false.
     * convertIcon moves every one of these to the other half of the day. Other codes give false.
     */
    public static boolean isChangeIcon(int iconNum, boolean isDay) {
        boolean ret = false;
        SLog.d("", "iCI : iconNum = " + iconNum + ", isDay = " + isDay);
        if (isDay) {
            switch (iconNum) {
                case 33: // clear
                case 34: // mostly clear
                case 35: // partly cloudy
                case 36: // intermittent clouds
                case 37: { // hazy
                    ret = true;
                    break;
                }
            }
        } else {
            switch (iconNum) {
                case 1: // sunny
                case 2: // mostly sunny
                case 3: // partly sunny
                case 4: // intermittent cloud
                case 5: { // hazy sunshine
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * True only for the listed shower, thunder, rain, snow, ice, sleet and freezing-rain codes.
     * Flurries (19 to 21 and 43), rain and snow mixed (29), partly sunny with showers (14) and
     * every dry code give false.
     */
    public static boolean checkTodayWeatherIcon(int iconnum) {
        
        boolean value;
        switch (iconnum) {
            case 12: // showers
            case 13:
            case 15:
            case 16:
            case 17:
            case 18:
            case 22: // snow
            case 23:
            case 24: // ice
            case 25:
            case 26:
            case 39:
	    case 40:
            case 41:
            case 42: 
            case 44: {
                value = true;
                break;
            }
            default:
                value = false;
        }
        
        return value;
    }

    /**
     * Builds the full spoken summary in a fixed order: city and state (each skipped when null),
     * the long date from makeTodayDate, the current temperature (only when specificDay is a
     * TodayWeatherInfo), high and low, the weather text, the sunrise/sunset phrase, the real-feel
     * temperature, and the probability with '%' replaced by the spoken percent word. Temperatures
     * are converted to destTempScale and rounded first, because the TTS helpers parse them as
     * whole numbers. probability must not be null, and sensibleTemp must be an integer string.
     */
    public static String getWeatherMainInfoTTS(Context ctx, Calendar cal, int sourceTempScale, int destTempScale,
            String cityName, String stateName, String sunrisesunset,
            String sensibleTemp, String probability, GeneralWeatherInfo specificDay,
            String weatherText) {

        StringBuilder sb = new StringBuilder();

        if (cityName != null) {
            sb.append(cityName + ", ");
        }

        if (stateName != null) {
            sb.append(stateName + ", ");
        }

        sb.append(makeTodayDate(ctx, cal, DateUtils.LENGTH_LONG) + ", ");

        String highTemp = Util.convertTemp(sourceTempScale, destTempScale,
                specificDay.getHighTemp(), false);
        String lowTemp = Util.convertTemp(sourceTempScale, destTempScale,
                specificDay.getLowTemp(), false);

        if (specificDay instanceof TodayWeatherInfo) {
            String currentTemp = Util.convertTemp(sourceTempScale, destTempScale,
                    ((TodayWeatherInfo)specificDay).getCurrentTemp(), false);
            sb.append(getCurrentTempTTS(ctx, destTempScale, currentTemp));
        }

        sb.append(getHighLowTempTTS(ctx, destTempScale, highTemp, lowTemp));

        sb.append(", " + weatherText + ", ");
        sb.append(sunrisesunset + ", ");
        sb.append(getRealfeelTempTTS(ctx, destTempScale, String.valueOf(sensibleTemp)));
        sb.append(probability.replace("%", ctx.getResources().getString(R.string.percent_tts)));

        return sb.toString();
    }

    /**
     * Weather text followed by high and low, each converted to destTempScale and rounded. For
     * example, 75.4 °F shown in Celsius is spoken as 24.
     */
    public static String getWeatherInfoTTS(Context ctx, int sourceTempScale, int destTempScale,
            GeneralWeatherInfo specificDay) {

        String s = Util.getWeatherText(ctx, specificDay.getIconNum()) + ", ";
        String highTemp = Util.convertTemp(sourceTempScale, destTempScale, specificDay.getHighTemp(),
                false);
        String lowTemp = Util.convertTemp(sourceTempScale, destTempScale, specificDay.getLowTemp(),
                false);
        return s + getHighLowTempTTS(ctx, destTempScale, highTemp, lowTemp);
    }

    public static String getDayofWeekTTS(Context ctx, Calendar cal) {
        String s = makeTodayDate(ctx, cal, DateUtils.LENGTH_LONG) + ", ";
        return "" + s;
    }

    /**
     * City, then state, then, when a check box is present, either the ticked word or the tick-box
     * prompt. Without a check box nothing follows the state.
     */
    public static String getMyCityListRowTTS(Context ctx, String cityName, String stateName,
            boolean hasCheckBox, boolean isCheck) {
        StringBuilder sb = new StringBuilder();

        sb.append(cityName + ", ");
        sb.append(stateName);

        if (hasCheckBox) {
            if (isCheck) {
                sb.append(", " + ctx.getResources().getString(R.string.ticked_tts));
            } else {
                sb.append(", " + ctx.getResources().getString(R.string.tick_box_tts));
            }
        }

        return sb.toString();
    }

    /**
     * Always names the tick box, then gives its state as ticked or unticked.
     */
    public static String getDeleteRowTTS(Context ctx, String cityName, String stateName,
            boolean isCheck) {
        StringBuilder sb = new StringBuilder();

        sb.append(cityName + ", ");
        sb.append(stateName + ", ");
        sb.append(ctx.getResources().getString(R.string.tick_box_tts) + ", ");

        if (isCheck) {
            sb.append(ctx.getResources().getString(R.string.ticked_tts));
        } else {
            sb.append(ctx.getResources().getString(R.string.unticked_tts));
        }

        return sb.toString();
    }

    public static String getChangeOrderRowTTS(Context ctx, String cityName, String stateName) {
        String s = cityName + ", ";
        s += stateName + ", ";
        s += ctx.getResources().getString(R.string.menu_change_orders_tts);

        return s;
    }

    /**
     * Chooses the wording by integer value. Exactly 1 uses the singular degree string. A negative
     * value uses the minus string, formatted with the absolute value ("-3" formats 3). Zero and
     * every other positive value use the plural string. currentTemp must parse as an int, so a
     * value like "21.5" throws NumberFormatException.
     */
    public static String getCurrentTempTTS(Context ctx, int tempScale, String currentTemp) {
        StringBuilder sb = new StringBuilder();
        sb.append(ctx.getResources().getString(R.string.current_tmep_tts));
        sb.append(", ");

        int temp = Integer.parseInt(currentTemp);
        if (temp == 1) {
            sb.append(ctx.getResources().getString(R.string.degree_tts));
        } else if (temp < 0) {
            sb.append(String.format(ctx.getResources().getString(R.string.degree_minus_tts),
                            Math.abs(temp)));
        } else {
            sb.append(String.format(ctx.getResources().getString(R.string.degree_plural_tts),
                            temp));
        }
        sb.append(", ");

        return sb.toString();
    }

    /**
     * Applies the same singular, minus and plural rule as getCurrentTempTTS to the high and then
     * to the low; each part ends with a comma and a space.
     */
    public static String getHighLowTempTTS(Context ctx, int tempScale, String highTemp,
            String lowTemp) {
        StringBuilder sb = new StringBuilder();

        sb.append(ctx.getResources().getString(R.string.highest_tmep_tts));
        sb.append(", ");
        int tempHigh = Integer.parseInt(highTemp);
        if (tempHigh == 1) {
            sb.append(ctx.getResources().getString(R.string.degree_tts));
        } else if (tempHigh < 0) {
            sb.append(String.format(ctx.getResources().getString(R.string.degree_minus_tts),
                            Math.abs(tempHigh)));
        } else {
            sb.append(String.format(ctx.getResources().getString(R.string.degree_plural_tts),
                            tempHigh));
        }
        sb.append(", ");

        sb.append(ctx.getResources().getString(R.string.lowest_tmep_tts));
        sb.append(", ");
        int tempLow = Integer.parseInt(lowTemp);
        if (tempLow == 1) {
            sb.append(ctx.getResources().getString(R.string.degree_tts));
        } else if (tempLow < 0) {
            sb.append(String.format(ctx.getResources().getString(R.string.degree_minus_tts),
                            Math.abs(tempLow)));
        } else {
            sb.append(String.format(ctx.getResources().getString(R.string.degree_plural_tts),
                            tempLow));
        }
        sb.append(", ");

        return sb.toString();
    }

    /**
     * Same wording rule as getCurrentTempTTS, under the real-feel label.
     */
    public static String getRealfeelTempTTS(Context ctx, int tempScale, String realfeelTemp) {
        StringBuilder sb = new StringBuilder();
        sb.append(ctx.getResources().getString(R.string.realfeel_tts));
        sb.append(", ");

        int temp = Integer.parseInt(realfeelTemp);
        if (temp == 1) {
            sb.append(ctx.getResources().getString(R.string.degree_tts));
        } else if (temp < 0) {
            sb.append(String.format(ctx.getResources().getString(R.string.degree_minus_tts),
                            Math.abs(temp)));
        } else {
            sb.append(String.format(ctx.getResources().getString(R.string.degree_plural_tts),
                            temp));
        }
        sb.append(", ");

        return sb.toString();
    }

    /**
     * The field order depends on getOrientation. Portrait (1) speaks the time, date, current
     * temperature, high and low, then the weather text. Landscape speaks the date, time and
     * weather text, then the temperatures.
     */
    public static String getCityListTTS(Context ctx, int tempScale, String cityName, String time,
            String date, String weatherText, String currentTemp, String highTemp, String lowTemp) {
        StringBuilder sb = new StringBuilder();

        sb.append(cityName + ", ");

        if (getOrientation(ctx) == 1) { // portrait
            sb.append(", " + time + ", ");
            sb.append(", " + date + ", ");
            sb.append(", " + getCurrentTempTTS(ctx, tempScale, currentTemp));
            sb.append(", " + getHighLowTempTTS(ctx, tempScale, highTemp, lowTemp));
            sb.append(", " + weatherText);
        } else {
            sb.append(", " + date + ", ");
            sb.append(", " + time + ", ");
            sb.append(", " + weatherText + ", ");
            sb.append(", " + getCurrentTempTTS(ctx, tempScale, currentTemp));
            sb.append(", " + getHighLowTempTTS(ctx, tempScale, highTemp, lowTemp));
        }
        return sb.toString();

    }

    /**
     * Grid cell summary that includes high and low; the overload below leaves them out.
     */
    public static String getGridCityListTTS(Context ctx, int tempScale, String cityName, String cityState, String time,
            String currentTemp, String highTemp, String lowTemp, String weatherText) {
        String s = cityName + ", ";
        s += cityState + ", ";
        s += ", " + time + ", ";
        s += ", " + getCurrentTempTTS(ctx, tempScale, currentTemp);       
        s += ", " + getHighLowTempTTS(ctx, tempScale, highTemp, lowTemp);      
        s += ", " + weatherText;
        return s;
    }
    
    public static String getGridCityListTTS(Context ctx, int tempScale, String cityName, String cityState, String time,
            String currentTemp, String weatherText) {

        String s = cityName + ", ";
        s += cityState + ", ";
        s += ", " + time + ", ";
        s += ", " + getCurrentTempTTS(ctx, tempScale, currentTemp);
        s += ", " + weatherText;
        return s;
    }

    /**
     * Long date, weather text, high and low, then the rain probability label with the number and a
     * literal '%'. Here the '%' is not replaced by the spoken percent word, as it is in
     * getWeatherMainInfoTTS.
     */
    public static String getForcastListTTS(Context ctx, Calendar cal, int iconNum, int tempScale,
            int highTemp, int lowTemp, int probability) {
        String s = makeTodayDate(ctx, cal, DateUtils.LENGTH_LONG) + ", ";
        s += getWeatherText(ctx, iconNum) + ", ";
        s += getHighLowTempTTS(ctx, tempScale, String.valueOf(highTemp), String.valueOf(lowTemp))
                + ", ";
        s += ctx.getString(R.string.notimsg_Rain_Probability) + ": " + probability + "%";

        return s;
    }

    /**
     * Shows stringResource in a toast laid out with tw_transient_notification next to v, and
     * returns the toast so the caller can cancel it. The view's vertical middle is compared with
     * the height of the visible display frame. When it is inside, the toast is anchored TOP|RIGHT
     * with an x offset measured from the right screen edge. Otherwise it sits bottom-centre with a
     * y offset equal to the view's height.
     */
    public static Toast toastHint(Context mCtx, View v, String stringResource) {
        int[] screenPos = new int[2]; // origin is device display
        Rect displayFrame = new Rect(); // origin is device display
        v.getLocationOnScreen(screenPos);
        v.getWindowVisibleDisplayFrame(displayFrame);

        final Context context = mCtx;
        final int width = v.getWidth();
        final int height = v.getHeight();
        final int midy = screenPos[1] + height / 2; // mid-height of the view on screen
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // The view's left edge is shifted 5 dp right before the offset is computed. Example: a
        // screen 1080 px wide at density 3, with the view at x 900 and 100 px wide: screenPos[0]
        // becomes 915, and the x offset is 1080 - 915 - 50 = 115 px.
        screenPos[0] += getPixelFromDP(mCtx, 5);
        Toast cheatSheet = Toast.makeText(context, stringResource, Toast.LENGTH_SHORT);

        LayoutInflater inflater = (LayoutInflater)mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View custom_v = inflater.inflate(R.layout.tw_transient_notification, null);
        cheatSheet.setView(custom_v);
        TextView myToastText = (TextView)custom_v.findViewById(R.id.msg_toast);
        myToastText.setText(stringResource);

        // Show along the edge of the view...
        if (midy < displayFrame.height()) {
            final int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

            // On 240 × 320 screens in either orientation, the half view width is not subtracted.
            // Elsewhere, the Lollipop flag shrinks the y offset to 60% of the view height.
            if ((screenWidth == 240 && screenHeight == 320)
                    || (screenWidth == 320 && screenHeight == 240)) {
                cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT, screenWidth - screenPos[0],
                        height);
            } else {
                if(WeatherClockApplication.isLollipopOS){
                    cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT, screenWidth - screenPos[0] - width / 2,
                            (int)(height * 0.6));
                }else{
                    cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT, screenWidth - screenPos[0] - width / 2,
                            height);
                }
            }
        } else {
            // ...or along the bottom edge
            cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
        }

        cheatSheet.show();
        return cheatSheet;
    }

    /**
     * Opens the location source settings for a result, using LOCATION_SETTING_REQUEST_CODE. Below
     * API 14 it first switches the network provider on directly through the deprecated
     * Settings.Secure call; from API 14 on, only the settings screen is shown.
     */
    @SuppressWarnings("deprecation")
    public static void startLocationSettingActivity(Activity context) {

        Intent locationConsetIntent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        if (Build.VERSION.SDK_INT < 14) {
            Settings.Secure.setLocationProviderEnabled(context.getContentResolver(),
                    LocationManager.NETWORK_PROVIDER, true);
        }
        
        context.startActivityForResult(locationConsetIntent, LOCATION_SETTING_REQUEST_CODE);
    }

    /**
     * Changes visibility, not enablement. The first item whose title equals the string resource is
     * shown or hidden, and the scan stops there. A null menu or no match leaves everything
     * unchanged.
     */
    public static void menuItemGrayByTitle(Context context, Menu menus, int stringId,
            boolean visiability) {
        if (menus == null) {
            return;
        }
        int menuSize = menus.size();
        for (int i = 0; i < menuSize; i++) {
            MenuItem menuItem = menus.getItem(i);

            CharSequence title = menuItem.getTitle();
            if (title != null && title.toString().equals(context.getString(stringId))) {
                menuItem.setVisible(visiability);
                return;
            }
        }
    }

    /**
     * Greys what can't be done now: add once the list is full, delete with no city, change
     * orders with fewer than two, and set default when selLocation is already the default. Items
     * are matched by title, as in menuItemGrayByTitle. selLocation may be null.
     */
    public static void menuItemGray(Context context, Menu menus, String selLocation) {
        if (menus == null) {
            return;
        }
        // The city list is read once before the loop, so every title comparison uses the same
        // count.
        int cityCount = DBHelper.getAllCityListForMenuVisibility(context).size();
        for (int i = 0; i < menus.size(); i++) {
            MenuItem menuItem = menus.getItem(i);
            CharSequence title = menuItem.getTitle();
            if (title == null) {
                continue;
            }
            String t = title.toString();
            if (t.equals(context.getString(R.string.menu_add_title))) {
                menuItem.setEnabled(!DBHelper.isMaxCityListAdded(context));
            } else if (t.equals(context.getString(R.string.menu_delete_title))) {
                menuItem.setEnabled(cityCount > 0);
            } else if (t.equals(context.getString(R.string.menu_change_orders))) {
                menuItem.setEnabled(cityCount >= 2);
            } else if (t.equals(context.getString(R.string.set_default_location)) && selLocation != null) {
                menuItem.setEnabled(!selLocation.equals(DBHelper.getSelectedDefaultLocation(context)));
            }
        }
    }

    /**
     * Keeps the default city's name and state in the "config" preferences.
     */
    public static void setDefaultCity(Context context, String city, String state) {
        SharedPreferences prefs = context.getSharedPreferences("config",
                Context.MODE_MULTI_PROCESS);
        // Both values go into one synchronous commit.
        prefs.edit().putString("default_city", city).putString("default_state", state).commit();
    }

    /**
     * Summarises network and location state as a status code, and the network comes first: no
     * network gives 3001. From KitKat on, the location mode is read. When the
     * WeatherClockApplication flag tested next is set, anything but high accuracy gives 3003.
     * Otherwise, sensors-only or battery-saving gives 3008, and off gives 3003. Before KitKat the
     * providers are used instead: that flag needs both, GPS alone gives 3008, and neither gives
     * 3003. Every remaining case keeps 3000.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public static int getLocationCheck(Context context) {

        int rtn = 3000;
        if (WeatherClockApplication.isKitKatOS) {
            int locationmode = 0;
            try {
                // A missing LOCATION_MODE setting leaves locationmode at 0, LOCATION_MODE_OFF,
                // which ends as 3003 once the network is up.
                locationmode = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                SLog.e("", "location setting not find : "+e);
                e.printStackTrace();
            }
            
            if (!AdvancedHttpClient.isNetWorkConnected(context)) {
                rtn = 3001;
            } else if (WeatherClockApplication.isVerizon) {
                if (locationmode != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                    rtn = 3003;
                } else {
                    rtn = 3000;
                }
            } else if (locationmode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY ||
                    locationmode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING){
                rtn = 3008;
            } else if (locationmode == Settings.Secure.LOCATION_MODE_OFF) {
                rtn = 3003;
            }
        } else {
            LocationManager locationManager = (LocationManager)context
                    .getSystemService(Context.LOCATION_SERVICE);
            if (!AdvancedHttpClient.isNetWorkConnected(context)) {
                rtn = 3001;
            } else if (WeatherClockApplication.isVerizon) {
                if (!(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) &&
                        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
                    rtn = 3003;
                } else {
                    rtn = 3000;
                }
            } else if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) &&
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                rtn = 3008;
            } else if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) &&
                    !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                rtn = 3003;
            }
        }
        return rtn;
    }

    /**
     * For any other subscriber id, the result depends on the first 32 characters of the
     * factory-mode file. It is true when the text contains "OFF", and also true when the file
     * cannot be read, because mode then keeps its initial "OFF". Null or any other text gives
     * false.
     */
    public static boolean isFactoryMode(Context context) {
        boolean factoryMode = true;

        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        // the test IMSI always counts as factory mode
        if (imsi == null || !imsi.equals("999999999999999")) {
            String mode = "OFF";
            try {
                mode = FileUtils.readTextFile(new File("/efs/FactoryApp/factorymode"), 32, null);
            } catch (IOException e) {
            }
            if (mode == null || !mode.contains("OFF")) {
                factoryMode = false;
            }
        }

        return factoryMode;
    }

    /**
     * No network gives 3001. Factory mode gives 3009 only when needToCheckFactoryMode is set;
     * otherwise it is just logged. The result is then 3000 when the network provider is on
     * (networkOnly) or either provider is on, and 3003 when not. Unlike the one-argument form,
     * there is no 3008 result and no location-mode check.
     */
    public static int getLocationCheck(Context context, boolean needToCheckFactoryMode, boolean networkOnly) {

        LocationManager locationManager = (LocationManager)context
                .getSystemService(Context.LOCATION_SERVICE);
        if (!AdvancedHttpClient.isNetWorkConnected(context)) {
            return 3001;
        } else {
            if (isFactoryMode(context)) {
                SLog.d("", "[UTIL] gLCheck : factory mode on");
                if (needToCheckFactoryMode) {
                    return 3009;
                }
            }

            if (networkOnly ?
                    (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) :
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return 3000;
            }
        }

        return 3003;
    }
    
    /**
     * Reports 3006 when location providers are on and 3003 otherwise, without checking the
     * network. Under the WeatherClockApplication flag both network and GPS must be on; otherwise
     * either one is enough.
     */
    public static int getLocationservice(Context context) {

        int rtn = 3003;
        LocationManager locationManager =
                (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        if (WeatherClockApplication.isVerizon) {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) &&
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                rtn = 3006;
            } 
        } else {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                rtn = 3006;
            } 
        }
        return rtn;
    }

    /**
     * True when every character has the Unicode type UPPERCASE_LETTER or LOWERCASE_LETTER. The
     * first other character, such as a digit, a space, a title-case letter or a CJK ideograph,
     * gives false. An empty string gives true.
     */
    public static boolean isSymbol(String s) {
        boolean result = true;
        for (int i = 0; i < s.length(); i++) {
            if (Character.getType(s.charAt(i)) == Character.LOWERCASE_LETTER ||
                    Character.getType(s.charAt(i)) == Character.UPPERCASE_LETTER) {
                continue;
            } else {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * A null zone makes isDay use the device's default time zone. TimeZone.getTimeZone resolves an
     * unknown zone id to GMT.
     */
    public static boolean checkDayOrNight(String timezone, String sunrise, String sunset) {
        TimeZone t = null;        
        if (timezone != null) {
            t = TimeZone.getTimeZone(timezone);
        }
        return isDay(t, sunrise ,sunset);
    }
    /**
     * Compares hour and minute in the zone's calendar to pick 1, 2 or 3. parseSunrise and
     * parseSunSet always return an array, falling back to seasonal defaults. Example with sunrise
     * "6:45" and sunset "19:10": 19:09 gives 2, 19:10 gives 3, and 6:44 gives 1. Times after
     * midnight but before sunrise also give 1.
     */
    public static int checkSunriseOrSunset(String timezone, String sunrise, String sunset){
        Calendar cal;
        if (timezone != null) {            
            cal = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        } else {
            cal = Calendar.getInstance();
        }
                
        int type = 1; // before sunrise
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);        
        int dayT[] = parseSunrise(sunrise, cal); // sunrise    
        int nightT[] = parseSunSet(sunset, cal); // sunset
            
        if (dayT != null && (hour > dayT[0] || (hour == dayT[0] && minute >= dayT[1]))) {
            if (nightT != null) {
                if (hour < nightT[0] || (hour == nightT[0] && minute < nightT[1])) {
                    type = 2; // between sunrise and sunset
                } else {
                    type = 3; // after sunset
                }
            } else {
                SLog.d("", "nightT is null!!!!");
            }
        }
        return type;
    }
    
    /**
     * Daytime means at or after sunrise and strictly before sunset, compared as hour and minute in
     * the zone's calendar. Example with sunrise 7:30 and sunset 19:00: 7:29 gives false, 7:30 and
     * 18:59 give true, and 19:00 gives false. Both parse methods always return an array, so the
     * null guard always passes.
     */
    public static boolean isDay(TimeZone timeZone, String sunrise, String sunset) {
        boolean day = false;
        
        Calendar cal;
        if (timeZone != null) {            
            cal = Calendar.getInstance(timeZone);
        } else {
            cal = Calendar.getInstance();
        }
        
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int dayT[] = parseSunrise(sunrise, cal);
        int nightT[] = parseSunSet(sunset, cal);        

        if (dayT != null && nightT != null) { // sunrise and sunset time are well-parsed
            if (hour > dayT[0]) { // ex) sunrise : 7:30, now : 9:00
                if (hour <= nightT[0] ) { // ex) sunset : 19:00, now : 18:00
                    if (hour == nightT[0]) {
                        if(minute < nightT[1]){
                            day = true;                            
                        }
                    } else { // ex) sunset : 18:00, now : 17:50
                        day = true;
                    }
                }
            } else if (hour == dayT[0]) { // ex) sunrise : 7:00, now : 7:30
                if (minute >= dayT[1]) {
                    if (hour <= nightT[0] ) {
                        if (hour == nightT[0] ) {
                            if(minute < nightT[1]){
                                day = true;    
                            }
                            
                        } else {
                            day = true;
                        }
                    }
                }
            }
        }
        
        return day;
    }
    
    /**
     * Parses the sunrise with getHourAndMin and keeps it between 4:00 and 20:59: an hour below 4
     * or from 21 on becomes 4:00. An unparseable value falls back by cal's month, to 6:00 from
     * March to September and 7:00 otherwise.
     */
    public static int[] parseSunrise(String sunrise, Calendar cal) {
        int dayT[] = null;
        int month = cal.get(Calendar.MONTH) + 1;

        dayT = getHourAndMin(sunrise);

        if (dayT != null) {
            if (dayT[0] < 4 || dayT[0] >= 21) {
                dayT[0] = 4; // hour
                dayT[1] = 0; // minute    
                SLog.d("", "SR h:" + dayT[0] + ", m:" + dayT[1]);
            }  
        } else {
            Log.d("", "getSunrise() ::: dayTime is null ");
            dayT = new int[2];
            if (month >= 3 && month < 10) {                    
                dayT[0] = 6;    
            } else {
                dayT[0] = 7; // hour
            }
            dayT[1] = 0; // min
        }        
        return dayT;
    }
    
    /**
     * Sunset counterpart. An hour from 21 on or below 4 becomes 21:00, so "9:05 PM" (21:05) is
     * clamped to 21:00 while "8:10 PM" stays 20:10. An unparseable value falls back to 19:00 from
     * March to September and 18:00 otherwise.
     */
    public static int[] parseSunSet(String sunset, Calendar cal) {
        int nightT[] = null;
        int month = cal.get(Calendar.MONTH) + 1;

        nightT = getHourAndMin(sunset);

        if (nightT != null) {
            if (nightT[0] >= 21 || nightT[0] < 4) {
                nightT[0] = 21;
                nightT[1] = 0;
                SLog.d("", "SS h:" + nightT[0] + ", m:" + nightT[1]);
            }
        } else {
            SLog.d("", "getSunSet() ::: nightTime is null ");
            nightT = new int[2];
            if (month >= 3 && month < 10) {
                nightT[0] = 19; // hour
            } else {
                nightT[0] = 18; // hour
            }
            nightT[1] = 0; // min
        }
        
        return nightT;
    }
    /**
     * Parses "h:mm", with an optional space and suffix, into {hour, minute}. The hour is the text
     * before the colon, plus 12 when the string contains "pm" or "PM". The minute runs to the
     * first space after the colon, or to the end. Examples: "7:26 PM" gives {19, 26}, and "07:05"
     * gives {7, 5}. Null, empty, colon-less or non-numeric input gives null.
     */
    public static int[] getHourAndMin(String time) {
        String h, m;
        int[] times = null;
        int hour = 0, min = 0;

        if (time != null && time.length() != 0) {

            int colonIndex = time.indexOf(":");
            int spaceIndex = time.indexOf(" "); // minutes may be followed by a space ( ex> 2:26 AM )

            if (colonIndex > -1) {
                try {                                    
                    h = time.substring(0, colonIndex);
                    hour = Integer.valueOf(h);
                    // Only "pm" and "PM" are recognised; "Pm" or an AM suffix leaves the hour as
                    // written.
                    if (time.contains("pm") || time.contains("PM")) {
                        hour += 12;
                    }
                    // A space after the colon ends the minutes. A leading space, as in " 7:26",
                    // stays in the hour text, makes Integer.valueOf throw, and so gives null.
                    if (spaceIndex > colonIndex) {
                        m = time.substring(colonIndex + 1, spaceIndex);
                    } else {
                        m = time.substring(colonIndex + 1);
                    }
                    
                    min = Integer.valueOf(m);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return times;    
                }           
                times = new int[2];
                times[0] = hour;
                times[1] = min;
            } else {
                SLog.d("", "getHourAndMin : time doesn't have a colon");
            }
        } else {
            SLog.d("", "getHourAndMin : time is null");
        }

        return times;
    }

    /**
     * Returns the upper-cased model name without the "SAMSUNG-" prefix.
     */

    public static String replaceModelName(String src) {
        // Null input gives an empty string rather than null.
        String des = "";
        if (src != null) {
            des = src.toUpperCase().replace("SAMSUNG-", "");
        }
        return des;
    }

    /**
     * Finds the service language code for the current locale. It tries the full locale string
     * first, so "pt_BR" gives "pt-br". It then tries the first two characters, so "de_AT" gives
     * "de" through "de". It returns "en-us" when neither matches.
     */
    public static String getLanguageString(Context context) {
        String localeString = context.getResources().getConfiguration().locale.toString();
        String result = findLangString(context, localeString);

        if (result == null) {
            result = findLangString(context, localeString.substring(0, 2));
            if (result == null) {
                result = "en-us";
            }
        }

        return result;
    }

    /**
     * Linear scan in array order, case-insensitive; returns null when no entry matches.
     */
    private static String findLangString(Context context, String loc) {
        for (int i = 0; i < localeArray.length; i++) {
            String[] vals = localeArray[i].split("#");
            if (vals.length == 2) {
                String curLocale = vals[0];
                String retLocale = vals[1];

                if (loc.equalsIgnoreCase(curLocale)) {
                    return retLocale;
                }
            }
        }

        return null;
    }

    /**
     * The location is percent-encoded with Uri.encode, while lang is inserted as given. A null
     * location builds the home-page form without loc.
     */
    public static Uri makeQuickViewUri(String lang, String location) {
        String PROVIDER_HOME_URL = "http://www.accuweather.com";

        if (location == null)
            return Uri.parse(PROVIDER_HOME_URL + String.format("/?p=samand&lang=%s", lang));
        else
            return Uri.parse(PROVIDER_HOME_URL
                    + String.format("/m/Quick-Look.aspx?p=samand&lang=%s&loc=%s", lang,
                            Uri.encode(location)));
    }

    /**
     * True once the stored next refresh time is now or in the past; a stored 0 therefore counts as
     * due.
     */
    public static boolean isNeedAutoRefresh(Context context) {
        long now = System.currentTimeMillis();
        long lasttime = DBHelper.getNextRefreshTime(context);
        
        return (lasttime <= now);
    }

    /**
     * True when more than five minutes (300,000 ms) have passed since the update time; exactly
     * five minutes is still false. time must be a decimal millisecond string, or parseLong throws.
     */
    public static boolean checkRefreshCondition(String time) {

        long currenttime = System.currentTimeMillis();
        long updatetime = Long.parseLong(time);
        SLog.d("", "cRefreshC : c = " + currenttime + ", u = " + updatetime);
        if (updatetime + 5 * 60 * 1000 < currenttime) {
            return true;
        }

        return false;
    }

    /**
     * Schedules the notification for hour:min today, or tomorrow when value is true. A
     * day-of-month one past the end is accepted because Calendar is lenient and rolls into the
     * next month. Calendar.set leaves the current milliseconds in place, so only the seconds are
     * zeroed. The old alarm is cancelled, the time is stored in DBHelper, and then the alarm is
     * registered. value must not be null, since it is unboxed.
     */
    public static void setNotiTime(Context context, int hour, int min, Boolean value) {
        SLog.e("", "sNT : "+hour+", "+min+", "+value);
        GregorianCalendar today = new GregorianCalendar();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        Calendar today_cal = Calendar.getInstance();
        if (value) {
            day += 1;
            today_cal.set(year, month - 1, day, hour, min, 0);
        } else {
            today_cal.set(year, month - 1, day, hour, min, 0);
        }
        unregisterNotiTime(context);        
        DBHelper.updateNotificationTimeSettings(context, today_cal.getTimeInMillis());
        registerNotiTime(context, hour, min, value);
    }

    /**
     * Recomputes the same target time and sets an exact RTC_WAKEUP alarm that broadcasts to
     * NotiReceiver. Request code 1, the action and the component must stay the same as in
     * unregisterNotiTime, because cancel finds the alarm by an equal PendingIntent.
     */
    private static void registerNotiTime(Context context, int hour, int min, Boolean value) {
        
        AlarmManager manager = (AlarmManager)context.getSystemService(Activity.ALARM_SERVICE);
        Intent intent = new Intent(context, NotiReceiver.class);
        intent.setAction("com.sec.android.widgetapp.ap.hero.accuweather.action.ALERT_NOTIFICATION");
        PendingIntent sender = PendingIntent.getBroadcast(
                context,
                1,
                intent,
                PendingIntent.FLAG_IMMUTABLE);

        GregorianCalendar today = new GregorianCalendar();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        Calendar calendar = Calendar.getInstance();

        if (value) {
            day += 1;
            calendar.set(year, month - 1, day, hour, min, 0);
        } else {
            calendar.set(year, month - 1, day, hour, min, 0);
        }

        manager.setExact(AlarmManager.RTC_WAKEUP, Long.valueOf(calendar.getTimeInMillis()),
                sender);

    }
    /**
     * Builds a PendingIntent equal to the registered one and cancels it. With no alarm set,
     * nothing happens.
     */
    public static void unregisterNotiTime(Context context) {
        
        AlarmManager manager = (AlarmManager)context.getSystemService(Activity.ALARM_SERVICE);
        Intent intent = new Intent(context, NotiReceiver.class);
        intent.setAction("com.sec.android.widgetapp.ap.hero.accuweather.action.ALERT_NOTIFICATION");
        PendingIntent sender = PendingIntent.getBroadcast(
                context,
                1,
                intent,
                PendingIntent.FLAG_IMMUTABLE);
        manager.cancel(sender);
    }    
    /**
     * A false first_gps boolean resource forces false whatever is stored. Otherwise the stored
     * value is returned, true by default.
     */
    public static boolean getFirstLaunch(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("config",
                Context.MODE_MULTI_PROCESS);
        boolean result = prefs.getBoolean(SHARED_PREF_FIRST, true);
        if (!ctx.getResources().getBoolean(R.bool.first_gps)) {
            result = false;
        }
        return result;
    }
    
    /**
     * Set to true by button type 12 of showGPSonlyDialog. performClickGpsBtn then skips that
     * dialog for status 3008.
     */
    public static boolean getPreferenceGPSOnlyDoNotShow(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("config",
                Context.MODE_MULTI_PROCESS);
        return prefs.getBoolean("CHECK_GPS_ONLY_DONOT_SHOW", false);
    }

    /**
     * Returns the result of commit(), which is false when the write failed.
     */
    public static boolean setFirstLaunch(Context ctx, boolean isFirst) {
        SharedPreferences prefs = ctx.getSharedPreferences("config",
                Context.MODE_MULTI_PROCESS);
        return prefs.edit().putBoolean(SHARED_PREF_FIRST, isFirst).commit();
    }
    
    /**
     * Stored under "widget_mode"; getWIdgetMode reads it back with 0 as the default.
     */
    public static boolean setWidgetMode(Context ctx, int mode){
        SharedPreferences prefs = ctx.getSharedPreferences("config",
                Context.MODE_MULTI_PROCESS);
        
        return prefs.edit().putInt("widget_mode", mode).commit();        
    }
        
    public static int getWIdgetMode(Context ctx){
        SharedPreferences prefs = ctx.getSharedPreferences("config",
                Context.MODE_MULTI_PROCESS);
        
        int widgetmode = prefs.getInt("widget_mode", 0);

        return widgetmode;
    }
    
    /**
     * True when the system setting "easy_mode_switch" is 0. A missing setting reads as 1 and gives
     * false.
     */
    public static boolean checkLanucherMode(Context ctx){ 
        int easyModeSwitch = Settings.System.getInt(ctx.getContentResolver(), "easy_mode_switch", 1);
        
        return easyModeSwitch == 0 ? true : false;
    }
    /**
     * Formats a sunrise or sunset string through getSunRiseAndSunSetByFormat, then swaps every
     * ASCII ':' for U+2236 (RATIO).
     */
    public static String getConvertTime(Context ctx, String time, String locale, boolean forDisplay){
        
        String timeTempStr = getSunRiseAndSunSetByFormat(ctx, time, locale);                
        
        if(timeTempStr == null){
            return null;
        }  
            StringBuffer converted = new StringBuffer();
            for(int index = 0;index < timeTempStr.length(); index++){
                char c = timeTempStr.charAt(index);
                if(c == ':')
                    c = '\u2236';
                converted.append(c);
            }
            
            return converted.toString();
    }
    
    /**
     * Right-to-left locales use the user's system time format; all others use getConvertTime's own
     * layout. A time that cannot be parsed yields "--".
     */
    public static String getSunRiseAndSunSetByFormat(Context ctx, String time, String locale){
        String retTime = null;        
        if (TextUtils.getLayoutDirectionFromLocale(ctx.getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL) {
            retTime = getSunRiseAndSunSetByFormat(ctx, time);
        } else {
            retTime = getConvertTime(ctx, time, locale);
        }        
        if (retTime == null) {
            retTime = "--";
        }
        return retTime;

    }
    /**
     * Puts the parsed hour and minute on today's calendar and formats them with the user's time
     * format. Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE. Returns null when the
     * time cannot be parsed.
     */
    public static String getSunRiseAndSunSetByFormat(Context ctx, String time){        
        DateFormat timeformat = null;
        String s = null;
        int hourAndMin[];
        timeformat = android.text.format.DateFormat.getTimeFormat(ctx);        
        hourAndMin = getHourAndMin(time);
        if (hourAndMin != null) {
            Calendar cal = Calendar.getInstance();
            cal.set(11, hourAndMin[0]);
            cal.set(12, hourAndMin[1]);
            long timeValue = cal.getTimeInMillis();
            Date date = new Date(timeValue);        
            s = timeformat.format(date);            
            SLog.d("", "getSunRiseAndSunSetByFormat] " + time + " > " + s);
        }
        return s;
    }
    /**
     * Builds the time with its own pattern: "hh:mm " for 12-hour and "kk:mm" for 24-hour. The
     * 12-hour form drops a leading zero and gets the app's AM or PM string, placed before the time
     * for Korean and after it otherwise. Japanese also turns an hour prefix of "00", and in
     * 12-hour mode "12", into "0". Example, Japanese 12-hour at 0:30: "12:30 " becomes "0:30 "
     * followed by the AM string.
     */
    public static String getConvertTime(Context ctx, String time, String locale) {
        String s = null;
        int hourAndMin[];

        hourAndMin = getHourAndMin(time);

        if (hourAndMin != null) {
            Calendar cal = Calendar.getInstance();
            cal.set(11, hourAndMin[0]);
            cal.set(12, hourAndMin[1]);
            StringBuffer format = new StringBuffer();
            if (!android.text.format.DateFormat.is24HourFormat(ctx)) {
                format.append('h');
                format.append('h');
                format.append(":");
                format.append('m');
                format.append('m');
                format.append(" ");
            } else {
                format.append('k');
                format.append('k');
                format.append(":");
                format.append('m');
                format.append('m');
            }
            String timeString = android.text.format.DateFormat.format(format.toString(), cal)
                    .toString();
            String AmPm = null;
            if (!android.text.format.DateFormat.is24HourFormat(ctx)) {
                if (cal.get(Calendar.AM_PM) == Calendar.AM) {
                    AmPm = ctx.getString(R.string.time_am);
                    
                } else {
                    AmPm = ctx.getString(R.string.time_pm);
                }
                // Only the first character is tested, so "07:05 " becomes "7:05 " while "10:05 "
                // is left alone.
                if (Integer.parseInt(String.valueOf(timeString.charAt(0))) == 0) {
                    timeString = timeString.substring(1);
                }
            } else {
                AmPm = "";
            }

            StringBuffer temp = new StringBuffer();
            if (locale != null && locale.toLowerCase().startsWith("ko")) {

                if (!android.text.format.DateFormat.is24HourFormat(ctx)) {
                    temp.append(AmPm);
                    temp.append(" ");
                }
                temp.append(timeString);
            } else if (locale != null && locale.toLowerCase().startsWith("ja")) {
                StringBuffer timeTemp = new StringBuffer();                
                timeTemp.append(timeString);
                if (!android.text.format.DateFormat.is24HourFormat(ctx)) {                    
                    if(timeTemp.substring(0, 2).equals("00") || timeTemp.substring(0, 2).equals("12") ){
                        timeTemp.replace(0, 2, "0");     
                    }                   
                } else {
                    if(timeTemp.substring(0, 2).equals("00")){
                        timeTemp.replace(0, 2, "0");                
                    }
                }
                if (Integer.parseInt(String.valueOf(timeString.charAt(0))) == 0) {
                    timeString = timeTemp.substring(1);
                }else{
                    timeString = timeTemp.toString();
                }
                temp.append(timeString);
                temp.append(AmPm);
            } else {
                temp.append(timeString);
                temp.append(AmPm);
            }
            s = temp.toString();
        }

        return s;
    }

    /**
     * Sets cal to now in the given zone, which modifies the Calendar passed in, and formats its
     * time. 12-hour mode uses "h:mm" with the AM or PM string, placed before the time for Korean
     * and after it, with a space, for others; 24-hour mode uses "kk:mm". Japanese then turns a
     * leading "00", or "12" in 12-hour mode, into "0". Example, Japanese 12-hour at 12:05 AM:
     * "12:05 AM" becomes "0:05 AM" and keeps its zero, because the colon is at index 1.
     */
    public static String getCurrentTime(Context ctx, Calendar cal, String timeZoneString) {
        cal.setTimeZone(TimeZone.getTimeZone(timeZoneString));
        cal.setTimeInMillis(System.currentTimeMillis());
        String timeStr = getTimeString(ctx, String.valueOf(cal.getTimeInMillis()));
        StringBuffer format = new StringBuffer();
        String locale = ctx.getResources().getConfiguration().locale.getLanguage();
        if (!android.text.format.DateFormat.is24HourFormat(ctx)) {
            format.append('h');
            format.append(":");
            format.append('m');
            format.append('m');
        } else {
            format.append('k');
            format.append('k');
            format.append(":");
            format.append('m');
            format.append('m');
        }

        if (!android.text.format.DateFormat.is24HourFormat(ctx)) {
            if (locale != null && locale.toLowerCase().startsWith("ko")) {
                if (cal.get(Calendar.AM_PM) == Calendar.AM) {
                    timeStr = ctx.getString(R.string.time_am)
                            + " "
                            + android.text.format.DateFormat.format(format.toString(), cal)
                                    .toString();
                } else if (cal.get(Calendar.AM_PM) == Calendar.PM) {
                    timeStr = ctx.getString(R.string.time_pm)
                            + " "
                            + android.text.format.DateFormat.format(format.toString(), cal)
                                    .toString();
                }
            } else {
                if (cal.get(Calendar.AM_PM) == Calendar.AM) {
                    timeStr = android.text.format.DateFormat.format(format.toString(), cal)
                            .toString() + " " + ctx.getString(R.string.time_am);
                } else if (cal.get(Calendar.AM_PM) == Calendar.PM) {
                    timeStr = android.text.format.DateFormat.format(format.toString(), cal)
                            .toString() + " " + ctx.getString(R.string.time_pm);
                }
            }

        } else {
            timeStr = android.text.format.DateFormat.format(format.toString(), cal).toString();
        }
        if (locale != null && locale.toLowerCase().startsWith("ja")) {
            StringBuffer tempTime = new StringBuffer();
            tempTime = tempTime.append(timeStr);
            if (!android.text.format.DateFormat.is24HourFormat(ctx)) {                
                if(tempTime.substring(0, 2).equals("00") || tempTime.substring(0, 2).equals("12")) {
                    tempTime.replace(0, 2, "0");         
                }               
            } else {
                if(tempTime.substring(0, 2).equals("00")){
                    tempTime.replace(0, 2, "0");                
                }
            }
            timeStr = tempTime.toString();
            if (Integer.parseInt(String.valueOf(timeStr.charAt(0))) == 0 && timeStr.indexOf(":") == 2) {
                timeStr = timeStr.substring(1);
            }
        }
        return timeStr;
    }
    
    /**
     * Language codes the service accepts; checkLanguage returns one of these or "en". The leading
     * empty entry matches an empty language, which then also falls back to "en".
     */
    static String[] lang = new String[] {
            "", "ar", "ar-dz", "ar-bh", "ar-eg", "ar-iq", "ar-jo", "ar-kw", "ar-lb", "ar-ly",
            "ar-ma", "ar-om", "ar-qa", "ar-sa", "ar-sy", "ar-tn", "ar-ae", "ar-ye", "bn", "bs",
            "bg", "ca", "hr", "cs", "zh", "zh-hk", "zh-cn", "zh-sg", "zh-tw", "da", "nl", "nl-be",
            "en", "en-au", "en-bz", "en-ca", "en-ie", "en-nz", "en-za", "en-tt", "en-gb", "en-us",
            "et", "fa", "ph", "fi", "fr", "fr-be", "fr-ca", "fr-lu", "fr-ch", "de", "de-at",
            "de-li", "de-lu", "de-ch", "el", "he", "hi", "hu", "is", "id", "it", "it-ch", "ja",
            "kk", "ko", "lv", "lt", "mk", "ms", "sr-me", "no", "pl", "pt", "pt-br", "ro", "ro-mo",
            "ru", "ru-mo", "sr", "sk", "sl", "es", "es-ar", "es-bo", "es-cl", "es-co", "es-cr",
            "es-do", "es-ec", "es-sv", "es-gt", "es-hn", "es-mx", "es-ni", "es-pa", "es-py",
            "es-pu", "es-pr", "es-uy", "es-ve", "sw", "sv", "sv-fi", "th", "tr", "uk", "ur", "vi"
    };

    /**
     * Maps the device locale to a code from lang. Chinese gets its country appended in lower case,
     * e.g. "zh-tw". The codes "in", "iw" and "tl" are aliased to "id", "he" and "ph", and six
     * others are aliased to "ru". The loop then overwrites the result only when the language
     * itself is listed: "de" stays "de", "iw" keeps "he", and an unlisted "zh-mo" ends as "en".
     */
    public static String checkLanguage(Context ctx) {
        String isLang = "";

        String langID = ctx.getResources().getConfiguration().locale.getLanguage();
        String langCountry = ctx.getResources().getConfiguration().locale.getCountry();
        SLog.d("", "cL lID=" + langID);
        SLog.d("", "cL lC=" + langCountry);

        if (langID.equals("zh") && !langCountry.equals("")) {
            langID = langID + "-" + langCountry.toLowerCase();
        }
        if (langID.equals("in")) { // Indonesian
            isLang = "id";
        }
        if (langID.equals("iw")) { // Hebrew
            isLang = "he";
        }
        if (langID.equals("tl")) { // Filipino, Tagalog
            isLang = "ph";
        }
        if (langID.equals("uz") || langID.equals("ky") || langID.equals("tg") || langID.equals("tk")
                || langID.equals("az") || langID.equals("hy")) {
            isLang = "ru";
        }
        for (int i = 0; i < lang.length; i++) { // match against the supported language codes
            if (lang[i].equals(langID.toLowerCase().trim())) {
                isLang = lang[i];
            }
        }

        if (isLang == null || isLang.equals("")) {
            isLang = "en";
        }

        SLog.d("", "cL iL=" + isLang);

        return isLang;
    }
    
    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before truncation: 5 dp at density
     * 1.5 gives (int) 8.0 = 8.
     */
    public static int getPixelFromDP(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5f);
    }
    
    /**
     * Float overload with the same rounding; 2.5 dp at density 3 gives 8.
     */
    public static int getPixelFromDP(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5f);
    }
    
    /**
     * True only for the language codes "hi" and "bn".
     */
    public static boolean isLanguageHindiorBengali(Context ctx) {
        boolean result = false;

        String langID = ctx.getResources().getConfiguration().locale.getLanguage();

        if (langID.equals("hi") || langID.equals("bn")) {
            result = true;
        }

        return result;
    }

    /**
     * Chooses the precipitation label from the day or night values, taking today_Info when present
     * and search_Info otherwise. Exactly one non-zero value among rain, snow and hail selects that
     * value's label. None, or more than one, selects the general precipitation label. Example:
     * rain 40 alone gives the rain label, and rain 40 with snow 20 gives the general one. With
     * both inputs null, the result is empty.
     */
    public static String setPrecipitaionString(Context mCtx, TodayWeatherInfo today_Info, SearchWeatherInfo search_Info, boolean isDay) {

        int notiRain = 0;
        int notiSnow = 0;
        int notiHail = 0;
        int notiPrecipitation = 0;
        String mPrecipitation = "";

        if (today_Info != null) {
            if (isDay) {
                notiRain = today_Info.getDayRainProbability();
                notiSnow = today_Info.getDaySnowProbability();
                notiHail = today_Info.getDayHailProbability();
                notiPrecipitation = today_Info.getDayPrecipitationProbability();
            } else {
                notiRain = today_Info.getNightRainProbability();
                notiSnow = today_Info.getNightSnowProbability();
                notiHail = today_Info.getNightHailProbability();
                notiPrecipitation = today_Info.getNightPrecipitationProbability();
            }
        } else if (search_Info != null) {
            if (isDay) {
                notiRain = search_Info.getDayRainProbability();
                notiSnow = search_Info.getDaySnowProbability();
                notiHail = search_Info.getDayHailProbability();
                notiPrecipitation = search_Info.getDayPrecipitationProbability();
            } else {
                notiRain = search_Info.getNightRainProbability();
                notiSnow = search_Info.getNightSnowProbability();
                notiHail = search_Info.getNightHailProbability();
                notiPrecipitation = search_Info.getNightPrecipitationProbability();
            }
        }

        if ((today_Info != null) || (search_Info != null)) {

            int flag = 0;
            if (notiRain != 0) {
                mPrecipitation = mCtx.getResources().getString(R.string.notimsg_Rain_Probability);
                flag++;
            }

            if (notiSnow != 0) {
                mPrecipitation = mCtx.getResources().getString(R.string.notimsg_Snow_Probability);
                flag++;
            }

            if (notiHail != 0) {
                mPrecipitation = mCtx.getResources().getString(R.string.notimsg_Hail_Probability);
                flag++;
            }

            if (flag == 0 || flag > 1) {
                mPrecipitation = mCtx.getResources().getString(R.string.notimsg_Precipitation_Probability);
            }
        }

        return mPrecipitation;
    }

    /**
     * Value counterpart of setPrecipitaionString. It uses the same selection, so label and number
     * stay paired: rain 40 alone gives 40, while rain 40 with snow 20 gives the general
     * precipitation probability. Both inputs null give 0.
     */
    public static int setPrecipitaionValue(Context mCtx, TodayWeatherInfo today_Info, SearchWeatherInfo search_Info, boolean isDay) {

        int notiRain = 0;
        int notiSnow = 0;
        int notiHail = 0;
        int notiPrecipitation = 0;
        int mPrecipitationValue = 0;

        if (today_Info != null) {
            if (isDay) {
                notiRain = today_Info.getDayRainProbability();
                notiSnow = today_Info.getDaySnowProbability();
                notiHail = today_Info.getDayHailProbability();
                notiPrecipitation = today_Info.getDayPrecipitationProbability();
            } else {
                notiRain = today_Info.getNightRainProbability();
                notiSnow = today_Info.getNightSnowProbability();
                notiHail = today_Info.getNightHailProbability();
                notiPrecipitation = today_Info.getNightPrecipitationProbability();
            }
        } else if (search_Info != null) {
            if (isDay) {
                notiRain = search_Info.getDayRainProbability();
                notiSnow = search_Info.getDaySnowProbability();
                notiHail = search_Info.getDayHailProbability();
                notiPrecipitation = search_Info.getDayPrecipitationProbability();
            } else {
                notiRain = search_Info.getNightRainProbability();
                notiSnow = search_Info.getNightSnowProbability();
                notiHail = search_Info.getNightHailProbability();
                notiPrecipitation = search_Info.getNightPrecipitationProbability();
            }
        }

        if ((today_Info != null) || (search_Info != null)) {

            int flag = 0;
            if (notiRain != 0) {
                mPrecipitationValue = notiRain;
                flag++;
            }

            if (notiSnow != 0) {
                mPrecipitationValue = notiSnow;
                flag++;
            }

            if (notiHail != 0) {
                mPrecipitationValue = notiHail;
                flag++;
            }

            if (flag == 0 || flag > 1) {
                mPrecipitationValue = notiPrecipitation;
            }
        }

        return mPrecipitationValue;
    }

    /**
     * Returns LAYOUT_TYPE_2LINE when the last laid-out line of tv is ellipsized, otherwise
     * LAYOUT_TYPE_1LINE. Before tv has been laid out, getLayout() is null and the answer is
     * LAYOUT_TYPE_1LINE, so the call belongs after layout.
     */
    public static int getPrecipitaionStringLayout(Context mCtx, TextView tv) {

        int lines = 0;
        int layouttype = LAYOUT_TYPE_1LINE;
        Layout layout = tv.getLayout();

        if (layout != null) {

            lines = layout.getLineCount();
            if (lines > 0) {
                int ellipsisCount = layout.getEllipsisCount(lines - 1);

                if (ellipsisCount > 0) {
                    layouttype = LAYOUT_TYPE_2LINE;
                }
            }
        }

        return layouttype;

    }

    /**
     * Looks up a fixed package and returns true only when its versionCode is 1. Version 2, any
     * other version, or a missing package gives false.
     */
    public static Boolean checkPackege(Context ctx) {
        PackageInfo info;
        Boolean result = false;
        try {
            info = ctx.getPackageManager().getPackageInfo("com.samsung.helphub", 0);
            if (info.versionCode == 1) {
                result = true;
            } else if (info.versionCode == 2) {
                result = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Starts at 0 and takes any larger element, so an empty array gives 0.
     */
    public static int getMaxTemp(int[] values) {
        int result = 0;
        for (int i = 0; i < values.length; i++) {
            if (result < values[i]) {
                result = values[i];
            }
        }

        return result;
    }

    /**
     * Starts at 99 and takes any smaller element, so an empty array gives 99.
     */
    public static int getMinTemp(int[] values) {
        int result = 99;

        for (int i = 0; i < values.length; i++) {
            if (result > values[i]) {
                result = values[i];
            }
        }

        return result;
    }

    /**
     * Fills high_values[i] with each forecast day's high, converted to scale 0 (Fahrenheit) and
     * rounded. high_values must hold at least getForcastSize() entries. When info is null, returns
     * false and leaves the array untouched.
     */
    public static Boolean getWeekHighTemp(int[] high_values, int todayTempScale,
            DetailWeatherInfo info) {
        Boolean ok = false;
        if (info != null) {
            for (int i = 0; i < info.getForcastSize(); i++) {
                String temp = Util
                        .convertTemp(todayTempScale, 0, info.getForecastInfo(i).getHighTemp(),
                                false);
                high_values[i] = Integer.valueOf(temp);
            }
            ok = true;
        } else
            ok = false;

        return ok;
    }

    /**
     * Low-temperature counterpart of getWeekHighTemp, with the same array-size rule.
     */
    public static Boolean getWeekLowTemp(int[] low_values, int todayTempScale, DetailWeatherInfo info) {
        Boolean ok = false;
        if (info != null) {
            for (int i = 0; i < info.getForcastSize(); i++) {
                String temp = Util
                        .convertTemp(todayTempScale, 0, info.getForecastInfo(i).getLowTemp(), false);
                low_values[i] = Integer.valueOf(temp);
            }
            ok = true;
        } else
            ok = false;
        return ok;

    }

    // return true: wifi-only model
    public static boolean isWifiOnly(Context context) {

        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isSupport = false;
        // A model without mobile data has no mobile network entry.
        isSupport = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null;

        result = isSupport;
        return result;
    }

    // return true: the package is installed
    public static boolean isInstalledApplication(String packageName, Context context) {

        // Presence is decided only by whether getApplicationInfo throws NameNotFoundException.
        // GET_META_DATA just adds metadata to a result that is not used.
        PackageManager packageManager = context.getPackageManager();

        boolean installed = true;

        try {
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            SLog.d("", packageName + " not found!!");
            installed = false;
        }

        return installed;
    }

    /**
     * Builds "Auto" or "Manual", the last dot-separated segment of the package name, a comma, and
     * the upper-cased model from replaceModelName.
     */
    public static String getPackagename(boolean needRefresh) {

        String mPackagename = "com.sec.android.widgetapp.ap.hero.accuweather";
        int end = mPackagename.lastIndexOf(".");
        String deviceId = Util.replaceModelName(android.os.Build.MODEL);
        
        
        if (needRefresh) {
            mPackagename = "Auto " + mPackagename.substring((end + 1)) + ", " + deviceId;
        } else {
            mPackagename = "Manual " + mPackagename.substring((end + 1)) + ", " + deviceId;
        }
        return mPackagename;
    }

    /**
     * Stores the next allowed retry time: 0 on reset, now on the first retry, and 1,800,000 ms
     * ahead of now otherwise. The log line prints the current time, not the stored value.
     */
    public static void setUpdateTimeToPref(Context ctx, boolean isFristRetry, boolean reset) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = prefs.edit();
        if(reset){
            edit.putLong(PREF_UPDATE_TIME, 0);
        }
        else{
            if (isFristRetry) {
                edit.putLong(PREF_UPDATE_TIME, System.currentTimeMillis());
            } else { // second retry or later: 30 minutes later
                edit.putLong(PREF_UPDATE_TIME, (System.currentTimeMillis() + 1800000L));
            }
        }
        SLog.d("", "set UT pref:"+String.valueOf(System.currentTimeMillis()));
        edit.commit();
    }
    
    /**
     * Same as above without the first-retry case: reset stores 0, and anything else stores now
     * plus 1,800,000 ms.
     */
    public static void setUpdateTimeToPref(Context ctx, boolean reset) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = prefs.edit();
        if(reset){
            edit.putLong(PREF_UPDATE_TIME, 0);
        }
        else{            
            edit.putLong(PREF_UPDATE_TIME, (System.currentTimeMillis() + 1800000L));            
        }
        SLog.d("", "set UT pref:"+String.valueOf(System.currentTimeMillis()));
        edit.commit();
    }

    /**
     * Returns 0 when nothing has been stored.
     */
    public static long getUpdateTimeFromPref(Context ctx){
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
        SLog.d("", "get UT pref:"+prefs.getLong(PREF_UPDATE_TIME, 0));
        return prefs.getLong(PREF_UPDATE_TIME, 0);
    }
    /**
     * Stored in the same "updatetime" file; getOtherRefreshOKFromPref reads it with false as the
     * default.
     */
    public static void setOtherRefreshOKToPref(Context ctx, boolean otherRefreshOK){
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(OTHER_REFRESH_OK, otherRefreshOK);
        edit.commit();
    }
    public static Boolean getOtherRefreshOKFromPref(Context ctx){
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
        SLog.d("", "get OUT pref:"+prefs.getLong(PREF_UPDATE_TIME, 0));
        return prefs.getBoolean(OTHER_REFRESH_OK, false);
    }
    
    /**
     * Uses TypedValue and truncates on the cast, unlike getPixelFromDP, which rounds: 5 dp at
     * density 1.5 gives 7 here and 8 there.
     */
    public static int dpToPx(Resources res, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, res.getDisplayMetrics());
    }

    /**
     * First sets Define.IS_TEST_PURPOSEED from whether a marker file exists on external storage.
     * Then, only when a fixed store package is installed, it may start an update check. activity 1
     * checks when no "Apps_Date" has been stored, or when the stored one is more than 42 ×
     * 86,400,000 = 3,628,800,000 ms old. activity 2 always checks. Returns true when a check was
     * started.
     */
    public static boolean checkNewVersion(Context ctx, int activity){
        boolean isSamsungAppsInstalled = true;
        
        try {
            File file = new File(Environment.getExternalStorageDirectory()+"/go_to_andromeda.test");
            if (file.exists()) {
                SLog.d("", "check file : for testing");
                Define.IS_TEST_PURPOSEED = true;
            } else {
                Define.IS_TEST_PURPOSEED = false;
            }
        } catch (Exception ie) {
            SLog.d("", "check file error msg : " + ie);
            Define.IS_TEST_PURPOSEED = false;
        }

        try {
            ctx.getPackageManager().getApplicationInfo("com.sec.android.app.samsungapps", 0);
        } catch (PackageManager.NameNotFoundException nnfe) {
            isSamsungAppsInstalled = false;
            SLog.d("","checkNewVersion : " + nnfe);
        }   

        SLog.d("", "checkNewVersion : " + activity + ", " + isSamsungAppsInstalled + ", for testing = " + Define.IS_TEST_PURPOSEED);
        if (isSamsungAppsInstalled) {
            SharedPreferences preferences = ctx.getSharedPreferences("config",
                    Context.MODE_MULTI_PROCESS);
            
            // "Apps_Date" is kept as a string of epoch milliseconds; a non-numeric value makes
            // Long.valueOf throw.
            long lastTime = Long.valueOf(preferences.getString("Apps_Date", "0"));

            long currentTime = System.currentTimeMillis();

            
            long diff = currentTime - lastTime;
            
            if (activity == 1) {
                SLog.d("", "checkNewVersion : l = " + lastTime + ", c = " + currentTime);
                // check again after 42 days
                if ((lastTime == 0) || (diff > 3628800000L)) {
                    updateCheck(ctx, 1);
                    return true;
                }
            } else if (activity == 2) {
                updateCheck(ctx, 2);
                return true;
            }
                
        }
        return false;
    }
    
    /**
     * Creates an UpdateCheckInfo for the context and asks it to respond with the version check.
     */
    private static void updateCheck(Context ctx, int activity) {
        UpdateCheckInfo updateCheckInfo = new UpdateCheckInfo(ctx);
        updateCheckInfo.responseUpdateCheckVersion();
    }
    
    /**
     * Shows CommonDialog type 1026 and hands its button clicks to dialogInteraction.
     */
    public static Dialog showUseCurrentLocation(Context context, DialogInteraction dialogInteraction){
    	return CommonDialog.showDialog(context, 1026, dialogInteraction);
    }
    /**
	 * Shows the location-off dialog.
	 * @param context activity showing the dialog
	 */
	public static Dialog showGPSoffDialog(Activity context, DialogInteraction dialogInteraction, DialogInterface.OnDismissListener lDismissListener){
		Dialog dialog = CommonDialog.showDialog(context, 1014, dialogInteraction);

		// A null listener leaves the dialog exactly as CommonDialog returned it.
		if(lDismissListener != null){
			dialog.setOnDismissListener(lDismissListener);
		}

		return dialog;
	}
	/**
	 * Delegates without a dismiss listener.
	 */
	public static Dialog showGPSoffDialog(Activity context, DialogInteraction dialogInteraction){
		return showGPSoffDialog(context, dialogInteraction, null);
	}
	/**
	 * Default interaction: button type 10 opens the location settings screen; other buttons do
	 * nothing here.
	 */
	public static Dialog showGPSoffDialog(final Activity context){
		DialogInteraction dialogInteraction = new DialogInteraction(){
			@Override
			public void click(int buttonType) {
				if(buttonType == 10){
					Util.startLocationSettingActivity(context);
		        }
			}
		};
		return showGPSoffDialog(context, dialogInteraction, null);
	}
	/**
	 * Same default interaction as the one-argument form, plus the given dismiss listener.
	 */
	public static Dialog showGPSoffDialog(final Activity context, DialogInterface.OnDismissListener lDismissListener){
		DialogInteraction dialogInteraction = new DialogInteraction(){
			@Override
			public void click(int buttonType) {
				if(buttonType == 10){
					Util.startLocationSettingActivity(context);
		        }
			}
		};
		return showGPSoffDialog(context, dialogInteraction, lDismissListener);
	}
    
    /**
     * Shows CommonDialog type 1024. Button 12 stores CHECK_GPS_ONLY_DONOT_SHOW as true, button 11
     * opens the location settings, and button 10 starts a location request through lgetter when it
     * is not null.
     */
    public static Dialog showGPSonlyDialog(final Activity context, final LocationGetter lgetter){
        Dialog dialog = CommonDialog.showDialog(context, 1024, new DialogInteraction() {
            @Override
            public void click(int buttonType) {
                if (buttonType == 12) {
                    SharedPreferences prefs = context.getSharedPreferences("config",
                            Context.MODE_MULTI_PROCESS);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("CHECK_GPS_ONLY_DONOT_SHOW", true);
                    edit.commit();
                } else if (buttonType == 11) {
                    Util.startLocationSettingActivity(context);
                } else if (buttonType == 10) {
                    if (lgetter != null)
                        lgetter.getLocation();
                }
                
            }
        });
        
        return dialog;        
    }
    
    /**
     * Reacts to a location button press based on getLocationCheck. 3001 shows the network toast,
     * 3002 the confirm dialog, 3008 the GPS-only dialog (or a direct location request once that
     * dialog was opted out of), and 3003 the location-off dialog. Each of these applies only when
     * COLLAB_MODE is false. Otherwise, and for 3000, the fine-location permission is checked and
     * requested if missing; only with permission does 3000 start the location request. The
     * returned dialog is the new one, or the passed dialog when none was shown.
     */
    public static Dialog performClickGpsBtn(final Activity context, final View v, Dialog dialog, final LocationGetter lgetter,
			DialogInteraction confirmGpsDialogInteraction,
			final DialogInterface.OnDismissListener confirmGpsDismissListener,
			boolean COLLAB_MODE){

		int locationSetting = Util.getLocationCheck(context);
		SLog.d("", "[pCGB] loSe = "+locationSetting);
		if(locationSetting == 3001 && !COLLAB_MODE){
			Util.toast(context, R.string.message_network_unavailable);
		}else if(locationSetting == 3002 && !COLLAB_MODE){
			dialog = CommonDialog.showDialog(context, 1013, confirmGpsDialogInteraction);
			// Dismissing any dialog shown here re-enables v, except in the GPS-only case when
			// confirmGpsDismissListener is supplied and takes that role.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					v.setEnabled(true);
				}
			});
		}else if(locationSetting == 3008 && !Util.getPreferenceGPSOnlyDoNotShow(context) && !COLLAB_MODE){
		    dialog = Util.showGPSonlyDialog(context, lgetter);
		    dialog.setOnDismissListener( confirmGpsDismissListener == null?
                        new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    v.setEnabled(true);
                }
            }:confirmGpsDismissListener);
        }else if(locationSetting == 3008 && Util.getPreferenceGPSOnlyDoNotShow(context) && !COLLAB_MODE){
	        // lgetter must not be null on this path, since it is called without a check.
	        lgetter.getLocation();
		}else if(locationSetting == 3003 && !COLLAB_MODE){
		    dialog = showGPSoffDialog(context);
		    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

		        @Override
		        public void onDismiss(DialogInterface dialog) {
		            v.setEnabled(true);
		        }
		    });
		}else if (!PermissionUtil.hasSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Status 3000 also reaches this check, so a missing permission is requested, with
            // permission type 1, before any location request starts.
            checkSelfPermission(context, 1,
                    new String[] {Manifest.permission.ACCESS_FINE_LOCATION});
        } else if(locationSetting == 3000) {
			lgetter.getLocation();
		}
		return dialog;
	}
    
    /**
     * Turns a transparency percentage into an alpha from 0 to 255: alpha is 255 minus val% of 255,
     * truncated. Example: 30 gives 255 - 76.5 = 178.5, stored as 178; 0 gives 255, and 100 gives
     * 0.
     */
    public static int calAlphaVal(int val) {
        int alphaVal = 0;

        float v = (float)255;
        v -= ((float)val * 0.01f) * v;
        alphaVal = (int)v;

        return alphaVal;
    }  
 
    /**
     * True when a provider answers for uri. The acquired client is released immediately, so the
     * probe holds nothing afterwards.
     */
    public static boolean checkAcquireContentProviderClient(ContentResolver resolver, Uri uri){
        ContentProviderClient client = resolver.acquireContentProviderClient(uri);
        boolean value = false;
        if (client != null) {
            client.release();
            value = true;
        }
        return value;
    }
        
    /**
     * The text shadow and stroke of widget text were device-only RemoteViews effects; the SDK's
     * RemoteViews has none, so this sets nothing.
     */
    public static void setOutterGlowNOutterShadowForWidget(RemoteViews views, int targetId,
            Context con, int shadowOpacity, boolean isEffectOn) {
    }
    
    /**
     * Like setOutterGlowNOutterShadowForWidget, this sets nothing.
     */
    public static void setOutterGlowNOutterShadowForTransWidget(RemoteViews views, int targetId,
            Context con, int shadowOpacity, boolean isEffectOn) {
    }
    
    /**
     * Removes from listRight the items whose location also appears in listLeft.
     * 
     * @param listLeft reference list
     * @param listRight list to remove duplicates from
     */
    
    public static void removeDuplicatedItem(ArrayList<MapCityInfo> listLeft, ArrayList<MapCityInfo> listRight){
        
        int itemRemoved = 0;
        int listLeftSize = 0;
        int listRightSize = 0;
        
        if (listLeft == null || listRight == null) {
            SLog.d("", "rSI n");
            return;
        }
        
        listLeftSize = listLeft.size();
        listRightSize = listRight.size();
            
        // First pass. For each left item, the first right item with an equal location is marked
        // "true". itemRemoved counts only items that were not already marked, so a right item
        // matched by two left items is counted once. getLocation() must not return null for left
        // items.
        for (int i = 0; i < listLeftSize; i++) {
            
            MapCityInfo cityInfoLeft = listLeft.get(i);
                        
            for (int j = 0; j < listRightSize; j++) {
                MapCityInfo cityInfoRight = listRight.get(j);

                if (cityInfoLeft.getLocation().equals(cityInfoRight.getLocation())) {
                    if (!"true".equals(cityInfoRight.getIsDuplicateItem())) {
                        itemRemoved++;
                    }
                    cityInfoRight.setIsDuplicateItem("true");
                    break;
                }
            }
        }
        
        // remove selected items in list
        while(itemRemoved > 0){
            // Second pass. It removes one marked item per scan and then restarts, because
            // remove(i) shifts later indices. Every right item it reaches must have a non-null
            // getIsDuplicateItem(), since equals is called on it.
            int listSize = listRight.size();
            for(int i = 0; i < listSize; i++){
                MapCityInfo cityInfo = listRight.get(i);
                if(cityInfo != null && cityInfo.getIsDuplicateItem().equals("true")){
                    listRight.remove(i);
                    itemRemoved --;
                    break;
                }
            }
        }
        
    }
    
    /**
     * Map zoom URL for urlType 5, 6 or 7, using the language from checkLanguage; any other type
     * gives null.
     */
    public static URL getURL(Context context, int urlType) {
        AccuWeatherUrlManager urlManager = new AccuWeatherUrlManager(context);
        String language = Util.checkLanguage(context);
        URL zoomURL = null;

        switch (urlType) {
        case 5:
            zoomURL = urlManager.makeUrlForMapZoom5(language);
            break;
        case 6:
            zoomURL = urlManager.makeUrlForMapZoom6(language);
            break;
        case 7:
            zoomURL = urlManager.makeUrlForMapZoom7(language);
            break;
        }

        return zoomURL;
    }
    
    /**
     * Reads the "data_roaming" secure setting. Returns 0 when context is null, the SIM is not
     * ready, the resolver is missing, or the setting does not exist.
     */
    public static int getSettingDataRoaming(Context context) {
        ContentResolver cr;
        int result = 0;

        if (context == null) {
            SLog.d("", "gSDR c n");
            return result;
        }

        if (!simEnabled(context)) {
            SLog.d("", "gSDR sim not enable");
            return result;
        }

        cr = context.getContentResolver();

        if (cr != null) {
            try {
                result = Settings.Secure.getInt(cr, "data_roaming");
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            SLog.d("", "gSDR cr n");
        }

        SLog.d("", "gSDR : " + result);

        return result;
    }

    /**
     * True when the device is roaming with data connected, unless isIgnoreNationalRoaming applies.
     * No telephony service gives false.
     */
    public static boolean handleConnectivityUpdate(Context ctx) {

        boolean res = false;
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm != null) {

            if (!isIgnoreNationalRoaming(ctx) && tm.isNetworkRoaming()
                    && tm.getDataState() == TelephonyManager.DATA_CONNECTED) {
                res = true;
            }

            SLog.d("", "handleConnectivityUpdate() = " + res);
        }

        return res;
    }
    
    /**
     * Roaming is ignored only when the sales code property equals one of the two listed codes and
     * the SIM and the network share a country code.
     */
    public static boolean isIgnoreNationalRoaming(Context context) {
        boolean ret = false;
        String salesCode = SystemProperties.get("ro.csc.sales_code");

        if (("XEO".equals(salesCode) || "PRT".equals(salesCode)) && isNationalRoaming(context)) {
            SLog.d("", "isIgnoreNationalRoaming() = true");
            ret = true;
        } else {
            SLog.d("", "isIgnoreNationalRoaming() = false");
        }

        return ret;
    }

    /**
     * Compares the mobile country code, the first three digits, of the SIM operator and the
     * serving network. Both operator strings must be non-empty: "12345" against "12399" share
     * "123" and give true, while an empty string gives false.
     */
    public static boolean isNationalRoaming(Context context) {
        boolean ret = false;
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String simNumeric;
        String plmnNumeric;
        String simMCC;
        String plmnMCC;

        simNumeric = tm.getSimOperator();
        plmnNumeric = tm.getNetworkOperator();

        if (simNumeric.length() != 0 && plmnNumeric.length() != 0) {
            // MCC : 3digits
            if (simNumeric.length() < 3) {
                simMCC = simNumeric;
            } else {
                simMCC = simNumeric.substring(0, 3);
            }
            if (simNumeric.length() < 3) {
                plmnMCC = plmnNumeric;
            } else {
                plmnMCC = plmnNumeric.substring(0, 3);
            }

            if (simMCC.equals(plmnMCC)) {
                SLog.d("", "isNationalRoaming() = true");
                ret = true;
            } else {
                SLog.d("", "isNationalRoaming() = false : not equal");
            }
        } else {
            SLog.d("", "isNationalRoaming() = false");
        }

        return ret;
    }
    
    /**
     * Formats cal as "hh:mm" (12-hour) or "kk:mm" (24-hour), with no AM/PM marker. Japanese turns
     * a leading "00", or "12" in 12-hour mode, into "0". Then, in 12-hour mode, a leading zero is
     * dropped when the colon is at index 2. Example: 12-hour 9:05 gives "09:05" and then "9:05";
     * Japanese 12-hour 12:40 gives "0:40", which keeps its zero because the colon is at index 1.
     */
    public static String makeTimeText(Context ctx, Calendar cal) {

        StringBuffer format = new StringBuffer();

        if (!android.text.format.DateFormat.is24HourFormat(ctx)) {
            format.append('h');
            format.append('h');
        } else {
            format.append('k');
            format.append('k');
        }              

        format.append(":");
        format.append('m');
        format.append('m');

        String time = null;
        time = android.text.format.DateFormat.format(format.toString(), cal).toString();
        
        String locale = ctx.getResources().getConfiguration().locale.getLanguage();
        if (locale != null && locale.toLowerCase().startsWith("ja")) {
            StringBuffer tempTime = new StringBuffer();
            tempTime = tempTime.append(time);
            if (!android.text.format.DateFormat.is24HourFormat(ctx)) {                
                if(tempTime.substring(0, 2).equals("00") || tempTime.substring(0, 2).equals("12") ){
                    tempTime.replace(0, 2, "0");     
                }                   
            } else {
                if(tempTime.substring(0, 2).equals("00")){
                    tempTime.replace(0, 2, "0");                
                }
            }
            time = tempTime.toString();
            if (Integer.parseInt(String.valueOf(time.charAt(0))) == 0 && time.indexOf(":") == 2) {
                time = time.substring(1);
            }
        }

        if (!android.text.format.DateFormat.is24HourFormat(ctx)) {
            if (Integer.parseInt(String.valueOf(time.charAt(0))) == 0 && time.indexOf(":") == 2) {
                time = time.substring(1);
            }
        }
        
        return time;
    }

    /**
     * Maps a condition code to the icon slot of the drawable tables, matching what
     * setTodayWeatherIcon picks for iconTypes other than 2 and 5. Codes 1, 2, 33 and 34 give 1 by
     * day and 18 by night; codes 3 to 5 and 35 to 37 give 2 or 19. At night, codes 14, 17 and 21
     * take the slots of codes 12, 15 and 19. Unknown codes are logged and give 1.
     */
    public static int getWeatherInfoIcon(int weatherIconNum, boolean isDay) {
        int weatherInfoIcon;
SLog.d("","weatherIconNum=="+weatherIconNum+", isDay:"+isDay);
        switch (weatherIconNum) {
            case 1: // sunny
            case 2: { // mostly sunny
                if(isDay) {
                    weatherInfoIcon = 1;
                }else {
                    weatherInfoIcon = 18;
                }
                break;
            }
            case 3: // partly sunny
            case 4: // intermittent cloud
            case 5: { // hazy sunshine
                if(isDay) {
                    weatherInfoIcon = 2;
                }else {
                    weatherInfoIcon = 19;
                }
                break;
            }
            case 6: // mostly cloudy
            case 7: // cloudy
            case 8: // dreary
            case 38: { // mostlycloudy
                weatherInfoIcon = 3;
                break;
            }
            case 11: { //fog
                weatherInfoIcon = 5;
                break;
            }
            case 12: // showers
            case 13: // mostly cloudy with showers
            case 39:
            case 40: {
                weatherInfoIcon = 6;
                break;
            }
            case 14: { // partly sunny with showers
                if(isDay) {
                    weatherInfoIcon = 7;
                }else{
                    weatherInfoIcon = 6;
                }
                break;
            }     
            case 15: // thunderstorms
            case 16: // mostly cloudy with thundershowers
            case 41:
            case 42: {
                weatherInfoIcon = 8;
                break;
            }
            case 17: { // partly sunny with thundershowers
                if(isDay) {
                    weatherInfoIcon = 9;
                }else {
                    weatherInfoIcon = 8;
                }
                break;
            }
            case 18: { // rain
                weatherInfoIcon = 4;
                break;
            }
            case 19: // flurries
            case 20: 
            case 43: { // mostlycloudy with flurries
                weatherInfoIcon = 10;
                break;
            }
            case 21: { // partly sunny with flurries
                if(isDay) {
                    weatherInfoIcon = 11;
                }else {
                    weatherInfoIcon = 10;
                }
                break;
            }
            case 22: // snow
            case 23: 
            case 44:{ // mostlycloudy with snow
                weatherInfoIcon = 12;
                break;
            }
            case 24: // ice
            case 25: // sleet
            case 26: { // freezing rain 
                weatherInfoIcon = 14;
                break;
            }           
            case 29: {// rain and snow mixed
                weatherInfoIcon = 13;
                break;
            }
            case 30: { //hot
                weatherInfoIcon = 15;
                break;
            }
            case 31: { //cold
                weatherInfoIcon = 16;
                break;
            }
            case 32: { // windy 
                weatherInfoIcon = 17;
                break;
            }            
            case 33: 
            case 34: {// clear   
                if(isDay) {
                    weatherInfoIcon = 1;
                }else {
                    weatherInfoIcon = 18;
                }
                break;
            }            
            case 35: // partly cloudy
            case 36: // intermittent clouds
            case 37: { // hazy
                if(isDay) {
                    weatherInfoIcon = 2;
                }else {
                    weatherInfoIcon = 19;
                }
                break;
            }
            default: {
                SLog.e("", "weatherIconNum is E");
                
                weatherInfoIcon = 1;
                break;
            }
        }
        return weatherInfoIcon;
    }
    
    /**
     * Colours the first case-insensitive occurrence of searchWord in s with rgb(0, 132, 165). With
     * no occurrence, s is returned as a plain String; null arguments return null. The span bounds
     * are clamped to s.length() before setSpan.
     */
    public static CharSequence insertHighlight(String searchWord, String s) {

        if (searchWord == null || s == null) {
            SLog.d("", "iH arg n");
            s = null;
            return null;
        }

        String originalTextLowerCase = s.toLowerCase();
        String searchWordLowerCase = searchWord.toLowerCase();

        int start = originalTextLowerCase.indexOf(searchWordLowerCase);

        if (start < 0) {
            
            return s;
        }

        Spannable highlightedStr = new SpannableString(s);
        
        if (start >= 0) {
            int spanStart = Math.min(start, s.length());
            int spanEnd = Math.min(start + searchWordLowerCase.length(), s.length());
            highlightedStr.setSpan(
                    new ForegroundColorSpan(Color.rgb(0, 132, 165)),
                    spanStart, 
                    spanEnd, 
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = originalTextLowerCase.indexOf(searchWordLowerCase, spanEnd);
        }

        return highlightedStr;
    }
    
    /**
     * Same as the six-argument form, opening details rather than the city list.
     */
    public static Intent getIntentForWidget(Context mContext, String location, int widgetMode, int AutoRefreshTime, int size) {
        return getIntentForWidget(mContext,location, widgetMode, AutoRefreshTime, size, false);
    }
    
    /**
     * Builds the intent that a widget tap should start, or returns null after a toast when no
     * network is available for adding a city. The direct path is taken when auto refresh is 0, the
     * cts_except_accounting_dialog resource is true, the charger popup is off, the device is Wi-Fi
     * only, or the WeatherClockApplication flag is set. Otherwise the intent is routed to
     * AccountingDialogActivity, with AUTOREFRESH_SETTING and the source tag. size > 0 opens
     * details or the grid delete list, and size 0 opens the add screen.
     */
    public static Intent getIntentForWidget(Context mContext, String location, int widgetMode, int AutoRefreshTime, int size, boolean isShowCityList) {
        
        String strShowActivityActionName = "com.samsung.sec.android.widgetapp.intent.action.MENU_DETAIL_GL";
        
        if (isShowCityList) {
            strShowActivityActionName = "com.samsung.sec.android.widgetapp.intent.action.MENU_CITYLIST_GRID_DELETE";
        }
        
        Intent intent;
        
        boolean isShowCharger = Util.isShowChargerPopup(mContext);
        SLog.d("", "getIntentForWidget : check : " 
        		+ mContext.getResources().getBoolean(R.bool.cts_except_accounting_dialog)
        		+ " charger : "
        		+ isShowCharger + " wifi : " + isWifiOnly(mContext)
                + " result :" + AutoRefreshTime + " Activity :" + strShowActivityActionName);
        if (AutoRefreshTime == 0
        		|| mContext.getResources().getBoolean(R.bool.cts_except_accounting_dialog)
        		|| isShowCharger == false
                || isWifiOnly(mContext)
        		|| WeatherClockApplication.isVerizon) {
        		// With auto refresh off, the charger popup is stored as off, so later taps take
        		// the direct path on that condition too.
        		if (AutoRefreshTime == 0 && isShowCharger) {
        			SLog.d("", "GL_TOUCH_WIDGET : r = " + AutoRefreshTime
        					+ ", isShow = " + isShowCharger);
        			setShowChargerPopup(mContext, false);
        		}
        		if (size > 0) {
        			SLog.d("", "startActivity : details : "+location);
        			intent = new Intent(strShowActivityActionName);
        			intent.putExtra("flags", -30000);
        			intent.putExtra("widget_mode", widgetMode);
        			intent.putExtra("searchlocation", location);
        			intent.putExtra("where_from_to_details", 257);

        		} else {
        			SLog.d("", "startActivity : add ");
        			// On the direct path, the network is required only when the first_gps resource
        			// is false; the accounting path below always requires it for adding.
        			if (!mContext.getResources().getBoolean(R.bool.first_gps)
        					&& !AdvancedHttpClient.isNetWorkConnected(mContext)) {
        				Util.toast(mContext,
        						R.string.message_network_unavailable);
        				return null;
        			} else {
        				intent = new Intent("com.samsung.sec.android.widgetapp.intent.action.MENU_ADD");
        				intent.putExtra("flags", 1999);
        			}
        		}
        		// CLEAR_TASK with NEW_TASK clears any existing task of the target before starting
        		// it. The accounting path uses NEW_TASK alone.
        		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
        				| Intent.FLAG_ACTIVITY_NEW_TASK);
        	} else {
        		SLog.d("", "startActivity : account dialog");
        		if (size > 0) {
        			intent = new Intent(strShowActivityActionName);
        			intent.putExtra("flags", -30000);
        		} else {
        			if (!AdvancedHttpClient.isNetWorkConnected(mContext)) {
        				Util.toast(mContext,
        						R.string.message_network_unavailable);
        				return null;
        			}
        			intent = new Intent("com.samsung.sec.android.widgetapp.intent.action.MENU_ADD");
        			intent.putExtra("flags", 1999);
        		}
        		Bundle bundle = new Bundle();
        		bundle.putString("ACCOUNTING_DIALOG_FROM",
        				"FROM_TOUCH_WIDGET");
        		bundle.putInt("AUTOREFRESH_SETTING",
        				AutoRefreshTime);
        		intent.putExtras(bundle);
        		intent.putExtra("widget_mode", widgetMode);
        		intent.putExtra("searchlocation", location);
        		// setClass makes the intent explicit, so AccountingDialogActivity starts whichever
        		// action was set, and that activity can still read the action.
        		intent.setClass(mContext, AccountingDialogActivity.class);
        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        	}
        	return intent;
	}
    
	/**
	 * Returns Build.PRODUCT; the " " fallback applies only if reading it throws.
	 */
	public static String getProductName(){
		String product = " ";
		try {
			product = Build.PRODUCT;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return product;
	}
    /**
     * True when a hardware keyboard is attached (keyboard state bit 1; bits 2 and 4 stay clear on
     * the SDK), when either named service is running, or when "sidesync_source_connect" is 1.
     */
    public static boolean checkKeyboard(InputMethodManager inputManager, Context context) {
        boolean ret = false;
        int mKeyboard = 0;

        boolean isSharingKMS = false;
        String serviceSinkName = "com.sec.android.sidesync.kms.sink.service.SideSyncServerService";
        String serviceSourceName = "com.sec.android.sidesync.kms.source.service.SideSyncService";

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceInfo = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : serviceInfo) {
            if (service.service.getClassName().equals(serviceSinkName) ||
                    service.service.getClassName().equals(serviceSourceName)) {
                isSharingKMS = true;
            }
        }
        int isSharingPSS = Settings.System.getInt(context.getContentResolver(),
                "sidesync_source_connect", 0);
        SLog.d("", "isSharingKMS = " + isSharingKMS + ", isSharingPSS = " + isSharingPSS);

        mKeyboard = context.getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS ? 1 : 0;
        ret = ((mKeyboard & 1) == 1) ||
                ((mKeyboard & 2) == 2) ||
                ((mKeyboard & 4) == 4) ||
                (isSharingKMS) || isSharingPSS == 1;

        return ret;
    }
    
    /**
     * English locales use the literal "UV Index"; every other language reads uv_index_text.
     */
    public static String getUVIndexText(Context ctx){
        
        String UVIndex = null;
        String locale = ctx.getResources().getConfiguration().locale.getLanguage();
        
        if (locale != null && locale.toLowerCase().startsWith("en")) {
            UVIndex = "UV Index";
        } else {
            UVIndex = ctx.getString(R.string.uv_index_text);
        }
        return UVIndex;
    }
    
    /**
     * Total of the surface and remote widget counts kept in "pref_widget_count", each 0 when
     * unset.
     */
    public static int getPreferenceWidgetCount(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("pref_widget_count", Context.MODE_MULTI_PROCESS);
        int surfaceCnt = pref.getInt("widget_count_surface", 0);
        int remoteCnt = pref.getInt("widget_count_remote", 0);
        SLog.d("", "getPWC : surface = " + surfaceCnt + ", remote = " + remoteCnt);
        return surfaceCnt + remoteCnt;
    }
    
    /**
     * Stores 1 as the surface count, replacing the previous value.
     */
    public static void addPreferenceWidgetCountForSurfaceWidget(Context ctx) {
        addPreferenceWidgetCount(ctx, "widget_count_surface", 1); // surface
    }
    
    /**
     * Stores idsCount as the remote count, replacing the previous value rather than adding to it.
     */
    public static void addPreferenceWidgetCountForRemoteWidget(Context ctx, int idsCount) {
        addPreferenceWidgetCount(ctx, "widget_count_remote", idsCount); // remote
    }
    

    /**
     * Writes idsCount under whatWidget, adds the other counter to it, and pushes the total to the
     * provider. whatWidget is compared with == against the two key literals. This works because
     * callers pass those same literals, which Java interns into one instance.
     */
    private static void addPreferenceWidgetCount(Context ctx, String whatWidget, int idsCount) {
        int otherWidgetCnt = 0;
        SharedPreferences pref = ctx.getSharedPreferences("pref_widget_count", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(whatWidget, idsCount);
        edit.commit();

        if (whatWidget == "widget_count_surface")
            otherWidgetCnt = idsCount + pref.getInt("widget_count_remote", 0);
        else
            otherWidgetCnt = idsCount + pref.getInt("widget_count_surface", 0);

        storeWidgetCountToDataBase(ctx, otherWidgetCnt);
        SLog.d("", "addPWC = "+otherWidgetCnt);
        
    }

    public static void removePreferenceWidgetCountForSurfaceWidget(Context ctx) {
        removePreferenceWidgetCount(ctx, "widget_count_surface"); // surface
    }

    public static void removePreferenceWidgetCountForRemoteWidget(Context ctx) {
        removePreferenceWidgetCount(ctx, "widget_count_remote"); // remote
    }
    
    /**
     * The surface counter is reset to 0. The remote counter is lowered by one from its own stored
     * value. The new total is then pushed to the provider.
     */
    private static void removePreferenceWidgetCount(Context ctx, String whatWidget) {

        SharedPreferences pref = ctx.getSharedPreferences("pref_widget_count", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = pref.edit();
        
        if (whatWidget == "widget_count_surface") {
            edit.putInt(whatWidget, 0);            
        } else if (whatWidget == "widget_count_remote") {
            // A remote count that is already zero becomes -1, and that value enters the total.
            edit.putInt(whatWidget, pref.getInt(whatWidget, 0) - 1);
        }
        edit.commit();
        
        int widgetCount = getPreferenceWidgetCount(ctx);
        
        storeWidgetCountToDataBase(ctx, widgetCount);
        SLog.d("", "remove PWC = "+widgetCount);
    }

    /**
     * Writes WIDGET_COUNT to the daemon setting row of AccuContentProvider; a failed update is
     * logged and not retried. The follow-up log line rereads the preferences, not the provider.
     */
    private static void storeWidgetCountToDataBase(Context ctx, int widgetCount) {
            ContentResolver resolver = ctx.getContentResolver();
            if (resolver != null) {
                ContentValues data = new ContentValues();
                data.put("WIDGET_COUNT", widgetCount);
                try {
                    resolver.update(AccuContentProvider.ACCU_DAEMON_SETTING_URI, data, null, null);
                    
                    SLog.d("", "Store PWC = "+getPreferenceWidgetCount(ctx));
                } catch (Exception e) {
                    SLog.e("", "Store PWC Exception "+e.getMessage());
                }
            }
        }
    
    /**
     * From API 23 on, when PermissionUtil reports perm missing, starts PermissionActivity with the
     * list and permissionType and returns false. The outcome arrives later: through
     * onActivityResult with request code 27002 when context is an Activity. A non-activity context
     * needs FLAG_ACTIVITY_NEW_TASK to start it. Returns true when nothing had to be requested,
     * including on every earlier API level.
     */
    public static boolean checkSelfPermission(Context context, int permissionType, String[] perm) {
        boolean state = true;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!PermissionUtil.hasSelfPermission(context, perm)) {
                Intent i = new Intent(context, PermissionActivity.class);
                i.putExtra("permission", perm);
                i.putExtra("permission_type", permissionType);
                
                if(context instanceof Activity){
                    ((Activity)context).startActivityForResult(i, 27002);	
                }else{ //application
                	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
                state = false;
            }
        }
        return state;
    }

    /**
     * Returns the AM/PM marker of cal when the 12-hour format of a TextClock
     * contains an "a" or "A" pattern, otherwise an empty string.
     */
    
    public static String getAmPmStr(Context context,Calendar cal  ) {    
        TextClock clock = new TextClock(context);
        String mAmPm="";
        if(clock.getFormat12Hour().toString().contains("a")){
            mAmPm   = android.text.format.DateFormat.format("a",cal).toString();
        }else if(clock.getFormat12Hour().toString().contains("A")){
            mAmPm   = android.text.format.DateFormat.format("A",cal).toString();
        }
        return mAmPm;
    }  
    
}
