/*
 * Static helpers that move weather app state between callers and a content provider: a settings
 * table read from its first row, a per-city weather table keyed by Location with today's values
 * and six forecast days, and hourly, photos, failure-log and visual-effects tables. Each call gets
 * a ContentResolver from the passed Context and queries only after
 * Util.checkAcquireContentProviderClient accepts the URI, closing each cursor it opens; most
 * failures produce a default value (0, "", null, an empty object or list) rather than an
 * exception. The row keyed cityId:current is the device's current location, and many readers
 * consult CHECK_CURRENT_CITY_LOCATION through getSettingsForMain to hide it, move it first or skip
 * it. Writers that change shared data may ask BManager to broadcast to the provider when clock
 * support is reported. No state is kept between calls apart from the static
 * WeatherClockApplication.isCurCityAtTopInCityList flag that several list readers consult.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.BManager;
import com.sec.android.widgetapp.ap.hero.accuweather.common.ClientUtil;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Constants;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MyCityData;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsInfoForMain;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuContentProvider;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MyCityDataBackup;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import android.net.Uri;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import android.content.res.Configuration;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsViEffect;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import com.sec.android.widgetapp.ap.hero.accuweather.model.HourWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MapCityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.PhotosInfo;

/**
 * Helpers that read and write weather app settings and city data through the content provider.
 */
public class DBHelper {
    /**
     * Projection shared by getAllCityList2 and getAllCityListForBackup, whose rows go through
     * makeCityData. Every column name that makeCityData looks up with getColumnIndex has to appear
     * here, because a name missing from the projection yields index -1 and the read for that field
     * then has no valid column. getAllCityListIncludedCurrentLocation repeats the same seventeen
     * names inline, so a change here has to be mirrored there as well as in the mapping code.
     */
    public static String[] ALL_CITY_LIST_PROJ = { "NAME", "STATE", "LOCATION", "TIMEZONE", "REAL_LOCATION",
            "TEMP_SCALE", "TODAY_TEMP", "TODAY_LOW_TEMP", "TODAY_HIGH_TEMP", "TODAY_ICON_NUM", "TODAY_WEATHER_TEXT",
            "SUMMER_TIME", "TODAY_SUNRISE_TIME", "TODAY_SUNSET_TIME", "LATITUDE", "LONGITUDE", "XML_DETAIL_INFO" };

    /**
     * Returns the LAST_SEL_LOCATION value of the first settings row. The empty string comes back
     * when the context is null, when the resolver is null, when the provider client check fails,
     * when the cursor is null, or when the query yields no row. Pairs with
     * updateLastSelectedLocation, which writes the same column.
     */
    public static String getLastSelectedLocation(Context ctx) {
        String lastSelectedLocationId = "";
        if (ctx == null) {
            SLog.e("", "gLSL: context is null");
        } else {
            ContentResolver cp = ctx.getContentResolver();
            Cursor c;
            if (cp != null) {
                // Util.checkAcquireContentProviderClient gates the queries in this class; when it
                // refuses the URI nothing is read and only a debug line is logged, so the caller
                // sees the default value rather than an exception.
                if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
                    c = cp.query(AccuContentProvider.ACCU_DAEMON_SETTING_URI,
                            new String[] { "LAST_SEL_LOCATION"/* 0 */}, null, null, null);

                    if (c != null) {
                        if (c.moveToFirst()) {
                            // Column 0 because the projection above has exactly one entry.
                            lastSelectedLocationId = c.getString(0);
                        }
                        // Closed after the optional read, so the cursor is released on both the
                        // row and the no-row path.
                        c.close();
                    }
                } else {
                    SLog.d("", "SETTING_URI==null");
                }
            }
        }

        return lastSelectedLocationId;
    }

    /**
     * Writes DEFAULT_LOCATION through updateSettingTable without the clock broadcast flag. The row
     * count is collapsed to 1 when at least one settings row changed and to -1 otherwise, so a
     * null context (count 0) and a missing resolver (count -1) both surface as -1.
     * getSelectedDefaultLocation calls this to repair a stale or empty default.
     */
    public static int updateSelectDefaultdLocation(Context ctx, String locationId) {

        SLog.d("", "ud sdl " + locationId);
        ContentValues values = new ContentValues();
        values.put("DEFAULT_LOCATION", locationId);

        boolean res = (updateSettingTable(ctx, values, false) > 0) ? true : false;
        if (res) {
            return 1;
        } else {
            return -1;
        }

    }

    /**
     * Reads DEFAULT_LOCATION and then checks it against the visible city list from getAllCityList.
     * A stored key that matches a listed city is returned unchanged and nothing is written.
     * Otherwise the first listed city becomes the default and is written back, or "" is written
     * when the list is empty. Example: stored "B" with list [A, C] returns "A" and stores "A";
     * stored "C" returns "C" with no write. A null context returns "" without any read or write.
     */
    public static String getSelectedDefaultLocation(Context ctx) {
        String defaultSelectedLocation = "";
        if (ctx == null) {
            SLog.e("", "gLSL: context is null");
        } else {
            ContentResolver cp = ctx.getContentResolver();
            Cursor c;
            if (cp != null) {
                if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
                    c = cp.query(AccuContentProvider.ACCU_DAEMON_SETTING_URI,
                            new String[] { "DEFAULT_LOCATION"/* 0 */}, null, null, null);

                    if (c != null) {
                        if (c.moveToFirst()) {
                            defaultSelectedLocation = c.getString(0);
                        }
                        c.close();
                    }
                } else {
                    SLog.d("", "SETTING_URI==null");
                }
            }

            // The fresh list is discarded straight away; getAllCityList's result is what gets
            // checked. That list has already had the current-location entry removed or moved
            // according to the settings, so a default pointing at a hidden current location counts
            // as missing and is replaced.
            ArrayList<CityListItem> mInfoList = new ArrayList<CityListItem>();
            mInfoList = DBHelper.getAllCityList(ctx);
            // A non-null, non-empty stored key is validated against the list; the else branch
            // below covers null or empty values.
            if (defaultSelectedLocation != null && !defaultSelectedLocation.equals("")
                    && defaultSelectedLocation.length() >= 1) {
                int location = 0;
                // Linear scan by location key; the first match returns at once, which skips every
                // write below.
                for (location = 0; location < mInfoList.size(); location++) {
                    if (mInfoList.get(location).getLocation().equals(defaultSelectedLocation)) {
                        return defaultSelectedLocation;
                    }
                }
                // Stored default is no longer in the city list: fall back to the first city, or none
                if (mInfoList.size() > 0) {
                    defaultSelectedLocation = mInfoList.get(0).getLocation();
                    DBHelper.updateSelectDefaultdLocation(ctx, defaultSelectedLocation);
                } else {
                    defaultSelectedLocation = "";
                    DBHelper.updateSelectDefaultdLocation(ctx, defaultSelectedLocation);
                }
            } else {
                // No stored default: the first visible city is adopted and persisted, or the empty
                // string is persisted when there are no cities, so the next call finds a value
                // consistent with the list.
                if (mInfoList.size() > 0) {
                    defaultSelectedLocation = mInfoList.get(0).getLocation();
                    DBHelper.updateSelectDefaultdLocation(ctx, defaultSelectedLocation);
                } else {
                    defaultSelectedLocation = "";
                    DBHelper.updateSelectDefaultdLocation(ctx, defaultSelectedLocation);
                }
            }
        }

        return defaultSelectedLocation;
    }

    /**
     * Formats an epoch-millisecond timestamp with the device's locale-aware date format and time
     * format and joins them with one space. Any exception inside, for instance from a null
     * context, is swallowed and "" is returned. getFaildLog uses it to print NOW_TIME values.
     */
    public static String getDateTimeString(long timestamp, Context context) {
        String timeString = "";

        try {
            DateFormat df_date = android.text.format.DateFormat.getDateFormat(context);
            DateFormat df_time = android.text.format.DateFormat.getTimeFormat(context);

            Date date = new Date(timestamp);
            // Both parts come from the same Date object, so the date and the time describe one
            // instant in the device's time zone.
            timeString = df_date.format(date) + " " + df_time.format(date);
        } catch (Exception e) {
        }

        return timeString;
    }

    // Writes the stored fail log entries to the log.
    public static void getFaildLog(Context ctx) {
        // A null context only logs; nothing is queried.
        if (ctx == null) {
            SLog.e("", "gAS: context is null");
        } else {
            ContentResolver cp = ctx.getContentResolver();
            Cursor c;
            if (cp != null) {
                if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_WEATHER_LOG_URI)) {
                    // Each log row holds NOW_TIME, read here as a long and turned into text by
                    // getDateTimeString, and FAIL_LOG, the message stored by insertLog; rows are
                    // printed in the order the provider returns them.
                    c = cp.query(AccuContentProvider.ACCU_WEATHER_LOG_URI, new String[] { "NOW_TIME"/* 0 */,
                            "FAIL_LOG"/* 1 */}, null, null, null);

                    try {
                        if (c != null) {
                            // An empty log table logs a single end marker instead of any entries.
                            if (c.moveToFirst()) {
                                String timeString, eLog;

                                do {
                                    timeString = getDateTimeString(c.getLong(0), ctx);
                                    eLog = c.getString(1);
                                    SLog.d("", timeString + ", eLog : " + eLog);
                                } while (c.moveToNext());
                            } else {
                                SLog.d("", "endofFailLog  ");
                            }
                            c.close();
                        }
                    } catch (Exception e) {
                        // An exception while reading rows is printed and the method returns
                        // normally; the method is void, so callers get no signal either way.
                        e.printStackTrace();
                    }
                } else {
                    SLog.d("", "SETTING_URI==null");
                }
            }
        }
    }

    /**
     * Returns the AUTO_SCROLL integer of the first settings row, defaulting to 0 when the context,
     * resolver, provider client or row is missing. updateAutoScrollSettings writes the value back.
     */
    public static int getAutoscrollSettings(Context ctx) {
        int autoStatus = 0;

        if (ctx == null) {
            SLog.e("", "gAS: context is null");
        } else {
            ContentResolver cp = ctx.getContentResolver();
            Cursor c;
            if (cp != null) {
                if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
                    c = cp.query(AccuContentProvider.ACCU_DAEMON_SETTING_URI,
                            new String[] { "AUTO_SCROLL"/* 0 */}, null, null, null);

                    if (c != null) {
                        if (c.moveToFirst()) {
                            autoStatus = c.getInt(0);
                        }
                        c.close();
                    }
                } else {
                    SLog.d("", "SETTING_URI==null");
                }
            }
        }

        return autoStatus;
    }

    /**
     * Returns REFRESH_ENTERING from the first settings row. The column is fetched as text and
     * converted with Integer.parseInt, so "1" becomes 1 while null or non-numeric text raises
     * NumberFormatException, which is printed and leaves the default 0. The writer,
     * updateRefreshEnteringSettings, stores an int.
     */
    public static int getRefreshEnteringSettings(Context ctx) {
        int result = 0;

        if (ctx == null) {
            SLog.e("", "gCBS: context is null");
        } else {
            ContentResolver cp = ctx.getContentResolver();
            Cursor c;
            if (cp != null) {
                if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
                    c = cp.query(AccuContentProvider.ACCU_DAEMON_SETTING_URI,
                            new String[] { "REFRESH_ENTERING"/* 0 */}, null, null, null);

                    if (c != null) {
                        if (c.moveToFirst()) {
                            try {
                                // parseInt has its own try so that a bad value still lets the
                                // cursor close below.
                                result = Integer.parseInt(c.getString(0));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        c.close();
                    }
                } else {
                    SLog.d("", "SETTING_URI==null");
                }
            }
        }

        return result;
    }

    /**
     * Same read-and-parse scheme as getRefreshEnteringSettings, applied to REFRESH_ROAMING;
     * unreadable or unparsable values give 0.
     */
    public static int getRefreshRoamingSettings(Context ctx) {
        int result = 0;

        if (ctx == null) {
            SLog.e("", "gCBS: context is null");
        } else {
            ContentResolver cp = ctx.getContentResolver();
            Cursor c;
            if (cp != null) {
                if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
                    c = cp.query(AccuContentProvider.ACCU_DAEMON_SETTING_URI,
                            new String[] { "REFRESH_ROAMING"/* 0 */}, null, null, null);

                    if (c != null) {
                        if (c.moveToFirst()) {
                            try {
                                result = Integer.parseInt(c.getString(0));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        c.close();
                    }
                } else {
                    SLog.d("", "SETTING_URI==null");
                }
            }
        }

        return result;
    }

    /**
     * Parses CHECK_CURRENT_CITY_LOCATION text from the first settings row into an int, 0 on any
     * failure. The same column is read with getInt by getCurrentLocationSetting and is carried in
     * SettingsInfoForMain as getCurrentLoccation, which the list readers use to hide or show the
     * cityId:current row.
     */
    public static int getCheckCurrentCityLocation(Context ctx) {
        int result = 0;

        if (ctx == null) {
            SLog.e("", "gCCCL: context is null");
        } else {
            ContentResolver cp = ctx.getContentResolver();
            Cursor c;
            if (cp != null) {
                if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
                    c = cp.query(AccuContentProvider.ACCU_DAEMON_SETTING_URI,
                            new String[] { "CHECK_CURRENT_CITY_LOCATION"/* 0 */}, null, null, null);

                    if (c != null) {
                        if (c.moveToFirst()) {
                            try {
                                result = Integer.parseInt(c.getString(0));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        c.close();
                    }
                } else {
                    SLog.d("", "SETTING_URI==null");
                }
            }
        }

        return result;
    }

    /**
     * Common writer behind most update*Settings methods. It updates the settings URI with no
     * selection, so the provider decides which rows receive the values, and returns the provider's
     * changed-row count. The count stays 0 for a null context, a refused provider client, or an
     * exception thrown by update; it is -1 only when the resolver itself is null. The boolean is
     * passed through unchanged as the second argument of BManager.sendBroadCastToProvider.
     */
    private static int updateSettingTable(Context ctx, ContentValues values, boolean sendBroadCastforClock) {
        int result = 0;
        if (ctx == null) {
            SLog.e("", "uST: context is null");
        } else {
            ContentResolver cp = ctx.getContentResolver();
            if (cp != null) {
                try {
                    if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
                        // The broadcast below runs after the update whatever count it returned,
                        // including 0.
                        result = cp.update(AccuContentProvider.ACCU_DAEMON_SETTING_URI, values, null, null);
                        // Broadcast errors are caught here, inside the outer try, so a failing
                        // broadcast is logged without discarding the count already stored in
                        // result.
                        try {
                            // The broadcast is attempted only when BManager reports clock support,
                            // and the provider client is checked again first; the text "DBH UST"
                            // identifies this caller in the broadcast call.
                            if (BManager.isCheckSupportClock(ctx)) {
                                if (Util.checkAcquireContentProviderClient(cp,
                                        AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
                                    BManager.sendBroadCastToProvider(ctx, sendBroadCastforClock, "DBH UST");
                                } else {
                                    SLog.e("", "Content resolve is null");
                                }
                            }
                        } catch (Exception e) {
                            SLog.e("", "db : " + e.getMessage());
                        }
                    } else {
                        SLog.d("", "SETTING_URI==null");
                    }
                } catch (Exception e) {
                    SLog.d("", "Exception " + e.getMessage());
                }
            } else {
                result = -1;
            }
        }

        return result;
    }

    /**
     * Same shape as updateSettingTable but against WEATHER_VIEFFECT_URI and with no broadcast
     * afterwards. Returns the changed-row count, 0 for a null context, refused client or
     * exception, and -1 for a null resolver.
     */
    private static int updateViEffectSettingTable(Context ctx, ContentValues values) {
        int result = 0;
        if (ctx == null) {
            SLog.e("", "uST: context is null");
        } else {
            ContentResolver cp = ctx.getContentResolver();
            if (cp != null) {
                try {

                    if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.WEATHER_VIEFFECT_URI)) {
                        result = cp.update(AccuContentProvider.WEATHER_VIEFFECT_URI, values, null, null);
                    } else {
                        SLog.d("", "SETTING_URI==null");
                    }
                } catch (Exception e) {
                    SLog.d("", "Exception " + e.getMessage());
                }
            } else {
                result = -1;
            }
        }
        return result;
    }

    /**
     * Stores AUTO_SCROLL and maps the result to 1 for at least one changed row and -1 otherwise;
     * the broadcast flag is false.
     */
    public static int updateAutoScrollSettings(Context ctx, int autoScrollStatus) {

        SLog.d("", "ud st " + autoScrollStatus);
        ContentValues values = new ContentValues();
        values.put("AUTO_SCROLL", autoScrollStatus);

        boolean res = (updateSettingTable(ctx, values, false) > 0) ? true : false;

        if (res) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Stores LAST_SEL_LOCATION, then hands the same key to ClientUtil.sendPackages. That call is
     * made whatever the update returned, so it also happens when the write changed no row; only
     * the returned 1 or -1 reflects the write itself.
     */
    public static int updateLastSelectedLocation(Context ctx, String locationId) {

        SLog.d("", "ud lsl " + locationId);
        ContentValues values = new ContentValues();
        values.put("LAST_SEL_LOCATION", locationId);

        boolean res = (updateSettingTable(ctx, values, false) > 0) ? true : false;
        ClientUtil.sendPackages(ctx, locationId);

        if (res) {
            return 1;
        } else {
            return -1;
        }

    }

    /**
     * Stores REFRESH_ENTERING and passes true as updateSettingTable's broadcast flag, unlike the
     * scroll and location writers, which pass false.
     */
    public static int updateRefreshEnteringSettings(Context ctx, int reEnteringSet) {

        SLog.d("", "ud CB " + reEnteringSet);
        ContentValues values = new ContentValues();
        values.put("REFRESH_ENTERING", reEnteringSet);

        boolean res = (updateSettingTable(ctx, values, true) > 0) ? true : false;

        if (res) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Stores REFRESH_ROAMING with the broadcast flag set to true; returns 1 or -1 like the other
     * writers.
     */
    public static int updateRefreshRoamingSettings(Context ctx, int roamingDataSet) {

        SLog.d("", "ud CB " + roamingDataSet);
        ContentValues values = new ContentValues();
        values.put("REFRESH_ROAMING", roamingDataSet);
        boolean res = (updateSettingTable(ctx, values, true) > 0) ? true : false;

        if (res) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Generic int writer: id is used directly as the settings column name, so it must be a column
     * the settings table accepts. Broadcast flag false; 1 when a row changed, else -1.
     */
    public static int updateSettings(Context ctx, String id, int set) {
        SLog.d("", "ud CB " + set);
        ContentValues values = new ContentValues();
        values.put(id, set);
        boolean res = (updateSettingTable(ctx, values, false) > 0) ? true : false;
        if (res) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Generic int writer for the visual-effects table through updateViEffectSettingTable; id must
     * name one of its columns, such as the EFFECT_n columns read by getViEffectSettings.
     */
    public static int updateViEffectSettings(Context ctx, String id, int set) {
        SLog.d("", "uvs CB " + set);
        ContentValues values = new ContentValues();
        values.put(id, set);
        boolean res = (updateViEffectSettingTable(ctx, values) > 0) ? true : false;
        if (res) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Stores NOTIFICATION as an int; read back by getNotificationSettings and carried in
     * SettingsInfoForMain.
     */
    public static int updateNotificationSettings(Context ctx, int notificationSet) {
        SLog.d("", "ud UN " + notificationSet);
        ContentValues values = new ContentValues();
        values.put("NOTIFICATION", notificationSet);

        boolean res = (updateSettingTable(ctx, values, false) > 0) ? true : false;

        if (res) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Stores NOTIFICATION_SET_TIME as a long, read back by getNotificationTimeSettings with
     * getLong.
     */
    public static int updateNotificationTimeSettings(Context ctx, long notificationSet) {
        SLog.d("", "ud NTS " + notificationSet);
        ContentValues values = new ContentValues();
        values.put("NOTIFICATION_SET_TIME", notificationSet);

        boolean res = (updateSettingTable(ctx, values, false) > 0) ? true : false;

        if (res) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Returns NOTIFICATION from the first settings row via getInt, 0 when nothing can be read.
     */
    public static int getNotificationSettings(Context ctx) {
        SLog.d("", "g N ");
        int notificationSetting = 0;

        if (ctx == null) {
            SLog.e("", "gUT: context is null");
        } else {
            ContentResolver cp = ctx.getContentResolver();
            Cursor c;

            if (cp != null) {
                if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
                    c = cp.query(AccuContentProvider.ACCU_DAEMON_SETTING_URI,
                            new String[] { "NOTIFICATION"/* 0 */}, null, null, null);
                    if (c != null) {
                        if (c.moveToFirst()) {
                            notificationSetting = c.getInt(0);
                        }
                        c.close();
                    }
                } else {
                    SLog.d("", "SETTING_URI==null");
                }
            }
        }

        return notificationSetting;
    }

    /**
     * Returns NOTIFICATION_SET_TIME as a boxed Long; it starts at 0 and is only replaced by
     * getLong's primitive result, so the returned value is not null.
     */
    public static Long getNotificationTimeSettings(Context ctx) {
        SLog.d("", "g NT ");
        Long notificationSetTimeStamp = 0l;

        if (ctx == null) {
            SLog.e("", "gUT: context is null");
        } else {
            ContentResolver cp = ctx.getContentResolver();
            Cursor c;

            if (cp != null) {
                if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
                    c = cp.query(AccuContentProvider.ACCU_DAEMON_SETTING_URI,
                            new String[] { "NOTIFICATION_SET_TIME"/* 0 */}, null, null, null);
                    if (c != null) {
                        if (c.moveToFirst()) {
                            notificationSetTimeStamp = c.getLong(0);
                        }
                        c.close();
                    }
                } else {
                    SLog.d("", "SETTING_URI==null");
                }
            }
        }

        return notificationSetTimeStamp;
    }

    /**
     * Stores CHECK_CURRENT_CITY_LOCATION with the broadcast flag true. deleteCitys passes 0 when
     * the current-location row is deleted, and UndoDB passes 1 when restoring it; the list readers
     * then hide or show the cityId:current row based on this value.
     */
    public static int updateCheckCurrentCityLocation(Context ctx, int cityLocationSet) {

        SLog.d("", "ud CCL" + cityLocationSet);
        ContentValues values = new ContentValues();
        values.put("CHECK_CURRENT_CITY_LOCATION", cityLocationSet);
        boolean res = (updateSettingTable(ctx, values, true) > 0) ? true : false;

        if (res) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * The user's consent to use location services, 1 for on. 0 when it can't be read.
     */
    public static int getCurrentLocationSettings(Context ctx) {
        int result = 0;
        if (ctx == null) {
            SLog.e("", "gCLS: context is null");
        } else {
            ContentResolver cp = ctx.getContentResolver();
            if (cp != null) {
                if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
                    // The column name comes from OpenHelper.COL_LOCATION_SERVICES, the same
                    // constant updateCurrentLocationSettings writes, so the pair stays in step if
                    // that name changes.
                    Cursor c = cp.query(AccuContentProvider.ACCU_DAEMON_SETTING_URI,
                            new String[] { OpenHelper.COL_LOCATION_SERVICES }, null, null, null);
                    if (c != null) {
                        if (c.moveToFirst()) {
                            result = c.getInt(0);
                        }
                        c.close();
                    }
                } else {
                    SLog.d("", "SETTING_URI==null");
                }
            }
        }
        return result;
    }

    /**
     * Stores the location-services consent value under OpenHelper.COL_LOCATION_SERVICES; broadcast
     * flag false; 1 or -1.
     */
    public static int updateCurrentLocationSettings(Context ctx, int locationServicesSet) {

        SLog.d("", "ud CLS" + locationServicesSet);
        ContentValues values = new ContentValues();
        values.put(OpenHelper.COL_LOCATION_SERVICES, locationServicesSet);
        boolean res = (updateSettingTable(ctx, values, false) > 0) ? true : false;

        if (res) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Whether the current location still has to be found after boot; cleared once a lookup
     * starts.
     */
    public static int updateNeedLocationSettings(Context ctx, int needLocateSet) {

        SLog.d("", "ud NLS" + needLocateSet);
        ContentValues values = new ContentValues();
        // Column name from Constants.NEED_LOCATE_ONBOOT; written without a broadcast.
        values.put(Constants.NEED_LOCATE_ONBOOT, needLocateSet);
        boolean res = (updateSettingTable(ctx, values, false) > 0) ? true : false;

        if (res) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Returns UPDATE_DATE for one city row as text, with "0" rather than the empty string as the
     * default when nothing can be read. The selection is built by placing the key between double
     * quotes; for key 12345 the clause is Location="12345".
     */
    public static String getUpdateTimestamp(Context ctx, String location) {
        String updateTimestamp = "0";

        if (ctx == null) {
            SLog.e("", "gUT: context is null");
        } else {
            ContentResolver cp = ctx.getContentResolver();
            Cursor c;

            if (cp != null) {
                String where = String.format("Location=\"%s\"", location);
                if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                    c = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI,
                            new String[] { "UPDATE_DATE"/* 0 */}, where, null, null);
                    if (c != null) {
                        if (c.moveToFirst()) {
                            updateTimestamp = c.getString(0);
                        }
                        c.close();
                    }
                } else {
                    SLog.d("", "SETTING_URI==null");
                }
            }
        }

        return updateTimestamp;
    }

    /**
     * True when at least one weather row has the given location key. NAME is projected only so the
     * query has a column; the test is whether moveToFirst finds a row.
     */
    public static boolean isRegisteredToCityList(Context ctx, String locationKey) {
        boolean result = false;

        if (ctx == null) {
            SLog.e("", "iRTCL: context is null");
        } else {
            ContentResolver cp = ctx.getContentResolver();
            Cursor c;

            if (cp != null) {
                String where = String.format("Location=\"%s\"", locationKey);
                if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                    c = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI,
                            new String[] { "NAME"/* 0 */}, where, null, null);

                    if (c != null) {
                        if (c.moveToFirst()) {
                            result = true;
                        }
                        c.close();
                    }
                } else {
                    SLog.d("", "SETTING_URI==null");
                }
            }
        }

        return result;
    }

    /**
     * Compares the number of deletable cities, meaning getAllCityListForDelete's list without the
     * cityId:current entry, with a limit chosen by the boolean resource widget_add_defaut_cities:
     * 16 when it is true, 10 when it is false. Example: nine ordinary cities plus a
     * current-location row with the flag false gives a count of 9 and returns false; a tenth city
     * makes it true. The context is dereferenced for resources, so it must not be null.
     */
    public static boolean isMaxCityListAdded(Context ctx) {
        boolean result = false;

        int cityCount = getAllCityListForDelete(ctx).size();

        if (ctx.getResources().getBoolean(R.bool.widget_add_defaut_cities)) {

            if (cityCount >= 16) {
                result = true;
            } else {
                result = false;
            }
        } else {

            if (cityCount >= 10) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * Counts weather rows, returning -1 for a null context, a null resolver, or a refused provider
     * client. The row count is taken first, then rows are scanned until a cityId:current location
     * is found, and the count is finally adjusted for that row using the stored setting.
     */
    public static int getRegisteredCityCount(Context ctx) {
        int cityCount = 0;

        if (ctx == null) {
            SLog.e("", "gRCC: context is null");
            cityCount = -1;
        } else {
            ContentResolver cp = ctx.getContentResolver();
            Cursor c;
            boolean hasCurrentLocation = false;

            if (cp != null) {
                if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                    c = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI,
                            new String[] { "LOCATION"/* 0 */}, null, null, null);

                    if (c != null) {
                        if (c.moveToFirst()) {
                            cityCount = c.getCount();
                            do {
                                // The scan stops at the first current-location row; later rows are
                                // not inspected because only presence matters.
                                if (c.getString(c.getColumnIndex("LOCATION")).equals("cityId:current")) {
                                    hasCurrentLocation = true;
                                    break;
                                }
                            } while (c.moveToNext());
                        }

                        // The adjustment below runs after the cursor is closed and only when the
                        // query returned a cursor.
                        c.close();

                        // The current location entry is not counted while the current location setting is off
                        SettingsInfoForMain settings = DBHelper.getSettingsForMain(ctx);
                        // Example: five rows including cityId:current with the setting at 0 gives
                        // 4; with the setting at 1 the count stays 5.
                        if (settings != null && (settings.getCurrentLoccation() != 0 || hasCurrentLocation == false)) {
                            ;
                        } else {
                            cityCount--;
                        }
                    }
                } else {
                    SLog.d("", "SETTING_URI==null");
                    cityCount = -1;
                }
            } else {
                cityCount = -1;
            }
        }

        return cityCount;
    }

    /**
     * Turns the cursor's current row into a MyCityData. The cursor must already sit on a row and
     * stays owned and closed by the caller. Temperatures are converted from the row's own
     * TEMP_SCALE to dbScale by Util.convertTemp, and the displayed time and date come from the
     * given calendar and the row's TIMEZONE. Every column is looked up by name, so the cursor
     * needs all names in ALL_CITY_LIST_PROJ.
     */
    private static MyCityData makeCityData(Context context, Cursor c, Calendar calendar, int dbScale) {

        MyCityData resultData = null;

        int tempunit = c.getInt(c.getColumnIndex("TEMP_SCALE"));
        String realLocation = c.getString(c.getColumnIndex("REAL_LOCATION"));
        boolean isCurrent = false;

        // A row counts as the current location only when its key is cityId:current and
        // REAL_LOCATION holds text; an empty or null REAL_LOCATION leaves isCurrent false even for
        // that key.
        if ((realLocation != null) && (realLocation.length() > 0)) {
            if ("cityId:current".equals(c.getString(c.getColumnIndex("LOCATION")))) {
                isCurrent = true;
            }
        }

        int tempSummerTime = 0;

        // SUMMER_TIME is stored as text; it is parsed for the integer dst argument, and the raw
        // text is passed separately further down. "1" gives 1, while "" or other non-numeric text
        // throws inside the try and leaves 0.
        try {
            if (c.getString(c.getColumnIndex("SUMMER_TIME")) != null) {
                tempSummerTime = Integer.valueOf(c.getString(c.getColumnIndex("SUMMER_TIME")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The MyCityData constructor takes its values positionally; the trailing comments name
        // each slot, and the three converted temperatures arrive as current, low, then high.
        resultData = new MyCityData(c.getString(c.getColumnIndex("NAME")), // cityName
                c.getString(c.getColumnIndex("STATE")), // state name
                c.getString(c.getColumnIndex("LOCATION")), // cityid
                Util.getCurrentTime(context, calendar, c.getString(c.getColumnIndex("TIMEZONE"))), // current time
                Util.dateFormat(context, calendar, false, false), // current date
                c.getString(c.getColumnIndex("TODAY_WEATHER_TEXT")), // weatherText
                Util.convertTemp(tempunit, dbScale, c.getFloat(c.getColumnIndex("TODAY_TEMP")), false), // curTemp
                Util.convertTemp(tempunit, dbScale, c.getFloat(c.getColumnIndex("TODAY_LOW_TEMP")), false), // lowTemp
                Util.convertTemp(tempunit, dbScale, c.getFloat(c.getColumnIndex("TODAY_HIGH_TEMP")), false), // highTemp
                isCurrent, // isCurrentLocation
                c.getInt(c.getColumnIndex("TODAY_ICON_NUM")), // iconNum
                tempSummerTime, // dst
                realLocation, // realLocation
                c.getString(c.getColumnIndex("SUMMER_TIME")), // summer time
                c.getString(c.getColumnIndex("TODAY_SUNRISE_TIME")), // sunrise time
                c.getString(c.getColumnIndex("TODAY_SUNSET_TIME")), // sunset time
                c.getString(c.getColumnIndex("TIMEZONE")), // timezone
                c.getString(c.getColumnIndex("LATITUDE")), // latitude
                c.getString(c.getColumnIndex("LONGITUDE")), // longitude
                c.getString(c.getColumnIndex("XML_DETAIL_INFO"))); // XML info

        return resultData;
    }

	
	/**
	 * Reads every weather row into MyCityData with temperatures in dbScale, then adjusts the
	 * cityId:current entry. With more than one city, that entry is moved to index 0 when the
	 * setting is 1 and WeatherClockApplication.isCurCityAtTopInCityList is set, left where it is
	 * when the setting is 1 without the flag, and removed when the setting is 0 or the settings
	 * can't be read. A list holding only that entry is emptied when the setting is 0 or
	 * unreadable. Example: [A, current, B] with setting 1 and the flag set becomes [current, A,
	 * B].
	 */
	public static ArrayList<MyCityData> getAllCityList2(Context context, Calendar cal, int dbScale) {
		Cursor c;
		MyCityData mCLItem;
		ArrayList<MyCityData> aryCity = new ArrayList<MyCityData>();
		if (context == null) {
			SLog.e("", "gACL: context is null");
		} else {
			ContentResolver cp = context.getContentResolver();
			if (cp != null) {
				if(Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)){
					// Fetches the shared projection; makeCityData below relies on exactly these
					// column names.
					c = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, ALL_CITY_LIST_PROJ, null, null, null);
					
					if (c != null) {
						if (c.moveToFirst()) {
							do {
								aryCity.add(makeCityData(context, c, cal, dbScale));
	
							} while (c.moveToNext());
						}
						c.close();
					}
				}
				else {
					SLog.d("", "SETTING_URI==null");
				}
			}
			// Settings are read even when the query did not run, in which case the list is empty
			// and the adjustments below do nothing.
			SettingsInfoForMain setting = getSettingsForMain(context);
			if (aryCity.size() > 1) {
				for (int i = 0; i < aryCity.size(); i++) {
					if (aryCity.get(i).getLocation()
							.equals("cityId:current")) {
						mCLItem = aryCity.get(i);
						if (setting != null) {
							if (setting.getCurrentLoccation() == 1) {
								if (WeatherClockApplication.isCurCityAtTopInCityList) {
									aryCity.remove(i);
									aryCity.add(0, mCLItem);
								}
							} else if (setting.getCurrentLoccation() == 0) {
								aryCity.remove(i);
							}
						}
						else
							aryCity.remove(i);
					}
				}
			} else if (aryCity.size() == 1
					&& aryCity.get(0).getLocation()
							.equals("cityId:current")) {
				// Single-entry case: a lone current-location entry survives only when settings
				// exist and the setting is not 0.
				if (setting == null) {
					aryCity.remove(0);
				} else {
					if (setting.getCurrentLoccation() == 0) {
						aryCity.remove(0);
					}
				}
			}
		}
		return aryCity;
	}
	
	// below is for back up
	public static ArrayList<MyCityDataBackup> getAllCityListForBackup(Context context, Calendar cal, int dbScale) {
		Cursor c;
		MyCityDataBackup mCLItem;
		ArrayList<MyCityDataBackup> aryCity = new ArrayList<MyCityDataBackup>();
		if (context == null) {
			SLog.e("", "gACL: context is null");
		} else {
			ContentResolver cp = context.getContentResolver();
			if (cp != null) {
				if(Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)){
					c = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, ALL_CITY_LIST_PROJ, null, null, null);
					if (c != null) {
						if (c.moveToFirst()) {
							do {
								mCLItem = new MyCityDataBackup(makeCityData(context, c, cal, dbScale));
								// A second provider query per row, run while the outer cursor is
								// still open; it looks the row up again by its location key to
								// collect the detail columns that the list projection does not
								// include.
								mCLItem.info = getDetailWeatherInfoForChangeOrder(context,mCLItem.getLocation());
								aryCity.add(mCLItem);								
							} while (c.moveToNext());
						}
						c.close();
					}
				}
				else {
					SLog.d("", "SETTING_URI==null");
				}
			}
			// The cityId:current adjustments here follow the same rules and example as
			// getAllCityList2.
			SettingsInfoForMain setting = getSettingsForMain(context);
			if (aryCity.size() > 1) {
				for (int i = 0; i < aryCity.size(); i++) {
					if (aryCity.get(i).getLocation()
							.equals("cityId:current")) {
						mCLItem = aryCity.get(i);
						if (setting != null) {
							if (setting.getCurrentLoccation() == 1) {
								if (WeatherClockApplication.isCurCityAtTopInCityList) {
									aryCity.remove(i);
									aryCity.add(0, mCLItem);
								}
							} else if (setting.getCurrentLoccation() == 0) {
								aryCity.remove(i);
							}
						}
						else
							aryCity.remove(i);
					}
				}
			} else if (aryCity.size() == 1
					&& aryCity.get(0).getLocation()
							.equals("cityId:current")) {
				if (setting == null) {
					aryCity.remove(0);
				} else {
					if (setting.getCurrentLoccation() == 0) {
						aryCity.remove(0);
					}
				}
			}
		}
		return aryCity;
	}
	
	// Unlike getAllCityList2, the current location entry is always kept.
	public static ArrayList<MyCityData> getAllCityListIncludedCurrentLocation(Context context, Calendar cal, int dbScale) {
		Cursor c;
		ArrayList<MyCityData> aryCity = new ArrayList<MyCityData>();
		if (context == null) {
			SLog.e("", "gACL: context is null");
		} else {
			ContentResolver cp = context.getContentResolver();
			if (cp != null) {
				if(Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)){
					// The inline projection lists the same seventeen columns as
					// ALL_CITY_LIST_PROJ; both must change together with the mapping below.
					c = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI,
								new String[] { "NAME",
												"STATE",
												"LOCATION",
												"TIMEZONE",
												"REAL_LOCATION",
												"TEMP_SCALE",
												"TODAY_TEMP",
												"TODAY_LOW_TEMP",
												"TODAY_HIGH_TEMP",
												"TODAY_ICON_NUM",
												"TODAY_WEATHER_TEXT",
												"SUMMER_TIME",
												"TODAY_SUNRISE_TIME",
												"TODAY_SUNSET_TIME",
												"LATITUDE",
												"LONGITUDE",
												"XML_DETAIL_INFO"},
								null, null, null);
					if (c != null) {
						if (c.moveToFirst()) {
							do {
								int tempScale = c.getInt(c.getColumnIndex("TEMP_SCALE"));
								int dst = 0;
								boolean isCurrentLocation = false;
								String realLocation = c.getString(c.getColumnIndex("REAL_LOCATION"));
								// Same rule as makeCityData: the key cityId:current marks the
								// current location only when REAL_LOCATION is non-empty.
								if (realLocation != null && realLocation.length() > 0) {
									if ("cityId:current".equals(c.getString(c.getColumnIndex("LOCATION")))) {
										isCurrentLocation = true;
									}
								}
								
								// SUMMER_TIME text is parsed into dst; a non-numeric value is
								// printed and dst stays 0.
								try {
									String summerTime = c.getString(c.getColumnIndex("SUMMER_TIME"));
									if(summerTime != null)
										dst = Integer.valueOf(c.getString(c.getColumnIndex("SUMMER_TIME")));
								}catch(Exception e) {
									e.printStackTrace();
								}
								
								aryCity.add(new MyCityData(c.getString(c.getColumnIndex("NAME")),
										c.getString(c.getColumnIndex("STATE")),
										c.getString(c.getColumnIndex("LOCATION")),
										Util.getCurrentTime(context, cal, c.getString(c.getColumnIndex("TIMEZONE"))),
										Util.dateFormat(context, cal, false, false),
										c.getString(c.getColumnIndex("TODAY_WEATHER_TEXT")),
										Util.convertTemp(tempScale, dbScale, c.getFloat(c.getColumnIndex("TODAY_TEMP")), false),
										Util.convertTemp(tempScale, dbScale, c.getFloat(c.getColumnIndex("TODAY_LOW_TEMP")), false),
										Util.convertTemp(tempScale, dbScale, c.getFloat(c.getColumnIndex("TODAY_HIGH_TEMP")), false),
										isCurrentLocation,
										c.getInt(c.getColumnIndex("TODAY_ICON_NUM")),
										dst,
										realLocation,
										c.getString(c.getColumnIndex("SUMMER_TIME")),
										c.getString(c.getColumnIndex("TODAY_SUNRISE_TIME")),
										c.getString(c.getColumnIndex("TODAY_SUNSET_TIME")),
										c.getString(c.getColumnIndex("TIMEZONE")),
										c.getString(c.getColumnIndex("LATITUDE")),
										c.getString(c.getColumnIndex("LONGITUDE")),
										c.getString(c.getColumnIndex("XML_DETAIL_INFO"))));
							} while (c.moveToNext());
						}
						c.close();
					}
				}
				else {
					SLog.d("", "SETTING_URI==null");
				}
			}
		}
		return aryCity;
	}
	
	/**
	 * Counts the stored cities; the current location entry is left out of the
	 * count when the current location setting is off or unavailable.
	 */
	public static int getAllCityListCount(Context context) {
		Cursor c;
		boolean containCurrentCityFlag = false;
		int city_count = 0;
		if (context == null) {
			SLog.e("", "gACL: context is null");
		} else {
			ContentResolver cp = context.getContentResolver();
			if (cp != null) {
				if(Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)){
					c = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI,
								new String[] {"LOCATION"}, 
								null, null,
								null);					
					if (c != null) {
						if (c.moveToFirst()) {
							// getCount gives the full row count before the scan; the scan only
							// looks for a cityId:current key and stops at the first one.
							city_count = c.getCount(); 
							if(city_count>0)
							{
								do {
									if (c.getString(
											c.getColumnIndex("LOCATION"))
											.equals("cityId:current")) {
										containCurrentCityFlag = true;
										break;
									}
								} while (c.moveToNext());
							}
						}
						c.close();
					}
					// The adjustment is applied only when the provider client was acquired.
					// Example: four rows including cityId:current with the setting at 0 gives 3;
					// with the setting at 1 it gives 4.
					SettingsInfoForMain setting = getSettingsForMain(context);
					if (setting == null
							|| (setting.getCurrentLoccation() == 0 && containCurrentCityFlag)) {
						city_count--;
					}
				}
				else{
					SLog.d("", "SETTING_URI==null");
				}
			}
	
		}
		return city_count;
	}
	
	/**
	 * Lighter variant of getAllCityList2: it projects only naming, position, time-zone and sun
	 * columns into CityListItem, with no weather values and no temperature conversion, and then
	 * applies the same moving or removal of the cityId:current entry based on the stored setting
	 * and isCurCityAtTopInCityList. getSelectedDefaultLocation and the ForDelete,
	 * ForMenuVisibility and WithoutSameCity variants all start from this list.
	 */
	public static ArrayList<CityListItem> getAllCityList(Context context) {
		Cursor c;
		CityListItem mCLItem;
		ArrayList<CityListItem> aryCity = new ArrayList<CityListItem>();
		if (context == null) {
			SLog.e("", "gACL: context is null");
		} else {
			ContentResolver cp = context.getContentResolver();
			if (cp != null) {
				if(Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)){
				
					c = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI,
								new String[] { "NAME",
												"STATE", 
												"LOCATION",
												"SUMMER_TIME",
												"LATITUDE",
												"LONGITUDE",
												"REAL_LOCATION",
												"TIMEZONE",
												"TODAY_SUNRISE_TIME",
												"TODAY_SUNSET_TIME"}, 
								null, null, null);
					
	
					if (c != null) {
						if (c.moveToFirst()) {
							do {
								// CityListItem takes its ten values positionally in the same order
								// as the projection; the column name in each getColumnIndex call
								// is what ties a value to its slot.
								mCLItem = new CityListItem(
										c.getString(c.getColumnIndex("NAME")),
										c.getString(c.getColumnIndex("STATE")),
										c.getString(c.getColumnIndex("LOCATION")),
										c.getString(c.getColumnIndex("SUMMER_TIME")),
										c.getString(c.getColumnIndex("LATITUDE")), 
										c.getString(c.getColumnIndex("LONGITUDE")),
										c.getString(c.getColumnIndex("REAL_LOCATION")),
										c.getString(c.getColumnIndex("TIMEZONE")),
										c.getString(c.getColumnIndex("TODAY_SUNRISE_TIME")),
										c.getString(c.getColumnIndex("TODAY_SUNSET_TIME")));
								aryCity.add(mCLItem);
							} while (c.moveToNext());
						}
						c.close();
					}
				}
				else{
					SLog.d("", "SETTING_URI==null");
				}
			}
			
			// Same adjustment rules as getAllCityList2; see there for the worked example.
			SettingsInfoForMain setting = getSettingsForMain(context);
			if (aryCity.size() > 1) {
				for (int i = 0; i < aryCity.size(); i++) {
					if (aryCity.get(i).getLocation()
							.equals("cityId:current")) {
						mCLItem = aryCity.get(i);
						if (setting != null) {
							if (setting.getCurrentLoccation() == 1) {
							
								if (WeatherClockApplication.isCurCityAtTopInCityList) {
									aryCity.remove(i);
									aryCity.add(0, mCLItem);
								}
							} else if (setting.getCurrentLoccation() == 0) {
								aryCity.remove(i);
							}
						}
						else
							aryCity.remove(i);
					}
				}
			} else if (aryCity.size() == 1
					&& aryCity.get(0).getLocation()
							.equals("cityId:current")) {
				if (setting == null) {
					aryCity.remove(0);
				} else {
					if (setting.getCurrentLoccation() == 0) {
						
						aryCity.remove(0);
					}
				}
			}
		}
		return aryCity;
	}

	/**
	 * Starts from getAllCityList's visible list and removes entries keyed cityId:current.
	 * isMaxCityListAdded counts this list, so the current location does not count toward the city
	 * limit.
	 */
	public static ArrayList<CityListItem> getAllCityListForDelete(Context context) {
		ArrayList<CityListItem> aryCity = getAllCityList(context);
		for (int i = 0; i < aryCity.size(); i++) {
			if (aryCity.get(i).getLocation().equals("cityId:current")) {
				aryCity.remove(i);
			}
		}
		return aryCity;
	}
	
	/**
	 * Starts from getAllCityList and removes cityId:current entries only when
	 * isCurCityAtTopInCityList is set; with the flag clear the list is returned as getAllCityList
	 * produced it.
	 */
	public static ArrayList<CityListItem> getAllCityListForMenuVisibility(Context context) {
		ArrayList<CityListItem> aryCity = getAllCityList(context);
		for (int i = 0; i < aryCity.size(); i++) {
			if (WeatherClockApplication.isCurCityAtTopInCityList) {
				if (aryCity.get(i).getLocation()
						.equals("cityId:current")) {
					aryCity.remove(i);
				}
			}
		}
		return aryCity;
	}
	
	/**
	 * Grid counterpart of getAllCityListForDelete: MyCityData built with the current time and the
	 * stored temperature scale from getTempScaleSetting, then cityId:current entries removed.
	 */
	public static ArrayList<MyCityData> getAllCityListForDeleteForGrid(Context context) {
		ArrayList<MyCityData> aryCity = getAllCityList2(context, Calendar.getInstance(), getTempScaleSetting(context));
		for (int i = 0; i < aryCity.size(); i++) {
			if (aryCity.get(i).getLocation().equals("cityId:current")) {
				aryCity.remove(i);
			}
		}
		return aryCity;
	}
	
	/**
	 * Returns getAllCityList's list, or null for a null context. A checkCurrentCitySetting of 0
	 * removes the cityId:current entry. Any other value keeps it and instead removes the other
	 * entry whose location equals the current entry's REAL_LOCATION, so a city that is both saved
	 * and the current location shows once. Example: [current with real location 111, 111, 222]
	 * becomes [current, 222].
	 */
	public static ArrayList<CityListItem> getAllCityListWithoutSameCity(
			Context context, int checkCurrentCitySetting) {
		ArrayList<CityListItem> aryCity = null;
		if (context == null) {
			SLog.e("", "gACLWSC: context is null");
		} else {
			aryCity = DBHelper.getAllCityList(context);
			String mCityID = "";
			int mCityIDIndex = -1;
			if (aryCity != null) {
				if (checkCurrentCitySetting == 0) {
					for (int i = 0; i < aryCity.size(); i++) {
						if (aryCity.get(i).getLocation()
								.equals("cityId:current")) {
							aryCity.remove(i);
						}
					}
				} else {
					// The first pass records the index and REAL_LOCATION of the current entry; the
					// second pass skips that index so the current entry is not compared with its
					// own real location.
					for (int i = 0; i < aryCity.size(); i++) {
						if (aryCity.get(i).getLocation()
								.equals("cityId:current")) {
							mCityID = aryCity.get(i).getRealLocation();
							mCityIDIndex = i;
						}
					}
					for (int i = 0; i < aryCity.size(); i++) {
						if (i != mCityIDIndex) {
							if (aryCity.get(i).getLocation().equals(mCityID)) {
								aryCity.remove(i);
							}
						}
					}
				}
			}
		}

		return aryCity;
	}
	
	/**
	 * getAllCityList2 with the current calendar and stored temperature scale; the argument is
	 * applied on top of the stored-setting filtering done there, removing cityId:current entries
	 * when it is 0. Returns null for a null context.
	 */
	public static ArrayList<MyCityData> getAllCityListForChangeOrder(
			Context context, int checkCurrentCitySetting) {
		ArrayList<MyCityData> aryCity = null;
		if (context == null) {
			SLog.e("", "gACLWSC: context is null");
		} else {
			Calendar calendar = Calendar.getInstance();
			int dbScale = getTempScaleSetting(context);
			aryCity = DBHelper.getAllCityList2(context, calendar, dbScale);
			if (aryCity != null) {
				if (checkCurrentCitySetting == 0) {
					for (int i = 0; i < aryCity.size(); i++) {
						if (aryCity.get(i).getLocation()
								.equals("cityId:current")) {
							aryCity.remove(i);
						}
					}
				}
			}
		}

		return aryCity;
	}

	/**
	 * Deletes each listed location from both the weather table and the hourly table using a
	 * parameterized Location=? selection. Returns 1 whenever a resolver exists, regardless of how
	 * many deletes succeeded, and 0 for a null context or resolver; deleteItems must not be null.
	 */
	public static int deleteCitys(Context context, ArrayList<String> deleteItems, boolean forceDeleteCurrentCity) {
		if (context == null) {
			SLog.e("", "dC: context is null");
			return 0;
		}else {
			ContentResolver cp = context.getContentResolver();
			if (cp != null) {

				for (int i = 0; i < deleteItems.size(); i++) {
					String location = deleteItems.get(i);
					String qry = "Location=?";
					String[] qryArgs = new String[] { location };
					// Each item has its own try, so an exception on one location is logged and the
					// loop moves on to the next.
					try
					{
						if(Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)){
							// Deleting cityId:current first switches CHECK_CURRENT_CITY_LOCATION
							// to 0 through updateCheckCurrentCityLocation. Without
							// forceDeleteCurrentCity the row is then kept and only hidden by that
							// setting; with it the row is deleted like any other.
							if (location != null && location.equals("cityId:current")) {
								DBHelper.updateCheckCurrentCityLocation(context, 0);
	                            if (!forceDeleteCurrentCity) {
	                                continue;
	                            }
							}
							cp.delete(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, qry, qryArgs);
							cp.delete(AccuContentProvider.ACCU_WEATHERINFO_HOUR_URI,qry, qryArgs);
						}
						else {
							SLog.d("", "SETTING_URI==null");
						}
					}
					catch(Exception e)
					{
						SLog.d("", "Exception "+e.getMessage());
					}
				}
				// One broadcast with the flag true after all deletes, tagged "DBH DC", sent only
				// when clock support is reported and the settings client is available; its failure
				// is logged and does not change the return value.
				try
				{
					if(BManager.isCheckSupportClock(context)
							&& Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_SETTING_URI))
						BManager.sendBroadCastToProvider(context, true, "DBH DC");
					
				}catch(Exception e)
				{
					SLog.e("", "db : " + e.getMessage());
				}
				return 1;
			}
			else return 0;
		}
	}


	// Reads the detailed weather record for a location from the weather
	// provider and assembles it into a DetailWeatherInfo object.
	public static DetailWeatherInfo getDetailWeatherInfo(Context context,
			String location) {
		// Every early exit returns this empty object rather than null, so a caller can't tell "not
		// found" from "hidden" by nullness and has to inspect the contents.
		DetailWeatherInfo detailWeatherInfo = new DetailWeatherInfo();
		if (location == null) {
			SLog.e("", "city id is null!!!!!!");
			return detailWeatherInfo;
		} else if (context == null) {
			SLog.e("", "gDWI: context is null");
			return detailWeatherInfo;
		}

		// The current location entry is only read when it is enabled in the settings
		if (location.equals("cityId:current")) {
			SettingsInfoForMain settingsInfoForMain = getSettingsForMain(context);
			if (settingsInfoForMain == null) {
				return detailWeatherInfo;
			} else if (settingsInfoForMain.getCurrentLoccation() == 0) {
				return detailWeatherInfo;
			}
		}

		// A null resolver also yields the empty object.
		ContentResolver cp = context.getContentResolver();
		if (cp == null) {
			return detailWeatherInfo;
		}

		// The key is passed as a selection argument rather than spliced into the clause text.
		String selection = "Location=?";
		String[] selectionArgs = new String[] { location };

		if (Util.checkAcquireContentProviderClient(cp,
				AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
			// OpenHelper.sWeatherInfoProjection must contain every column name read below; only
			// the first matching row is used.
			Cursor WeatherCursor = cp.query(
					AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI,
					OpenHelper.sWeatherInfoProjection, selection, selectionArgs,
					null);

			if (WeatherCursor != null) {
				if (WeatherCursor.moveToFirst()) {
					// The row's TEMP_SCALE is attached to today's data and passed to the day-two
					// to day-six constructors; the values are copied as stored, with no
					// conversion.
					int tempScale = WeatherCursor.getInt(WeatherCursor
							.getColumnIndex("TEMP_SCALE"));

					detailWeatherInfo.setCityName(WeatherCursor
							.getString(WeatherCursor.getColumnIndex("NAME")));
					detailWeatherInfo.setState(WeatherCursor
							.getString(WeatherCursor.getColumnIndex("STATE")));
					detailWeatherInfo.setLocation(WeatherCursor
							.getString(WeatherCursor
									.getColumnIndex("LOCATION")));

					// Today
					TodayWeatherInfo t_weatherinfo = new TodayWeatherInfo();
					t_weatherinfo.setTempScale(tempScale);
					t_weatherinfo
							.setDate(WeatherCursor.getString(WeatherCursor
									.getColumnIndex("TODAY_DATE")));
					t_weatherinfo.setCurrentTemp(WeatherCursor
							.getFloat(WeatherCursor
									.getColumnIndex("TODAY_TEMP")));
					t_weatherinfo.setHighTemp(WeatherCursor
							.getFloat(WeatherCursor
									.getColumnIndex("TODAY_HIGH_TEMP")));
					t_weatherinfo
							.setLowTemp(WeatherCursor.getFloat(WeatherCursor
									.getColumnIndex("TODAY_LOW_TEMP")));
					t_weatherinfo
							.setIconNum(WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("TODAY_ICON_NUM")));
					t_weatherinfo
							.setWeatherText(WeatherCursor
									.getString(WeatherCursor
											.getColumnIndex("TODAY_WEATHER_TEXT")));
					t_weatherinfo
							.setUrl(WeatherCursor.getString(WeatherCursor
									.getColumnIndex("TODAY_WEATHER_URL")));
					t_weatherinfo.setRealFeel(WeatherCursor
							.getFloat(WeatherCursor
									.getColumnIndex("TODAY_REALFELL")));
					t_weatherinfo
							.setUpdateDate(WeatherCursor
									.getString(WeatherCursor
											.getColumnIndex("UPDATE_DATE")));
					t_weatherinfo
							.setTimeZone(WeatherCursor.getString(WeatherCursor
									.getColumnIndex("TIMEZONE")));
					t_weatherinfo
							.setSunRiseTime(WeatherCursor
									.getString(WeatherCursor
											.getColumnIndex("TODAY_SUNRISE_TIME")));
					t_weatherinfo
							.setSunSetTime(WeatherCursor
									.getString(WeatherCursor
											.getColumnIndex("TODAY_SUNSET_TIME")));
					// WEATHER_ICON_NUM is the converted icon that buildWeatherContentValues and
					// updateWeatherIconNum write for the current location; other rows keep
					// whatever the column already holds.
					t_weatherinfo
							.setConverterWeatherIconNum(WeatherCursor
									.getInt(WeatherCursor
											.getColumnIndex("WEATHER_ICON_NUM")));

					t_weatherinfo
							.setDayRainProbability(WeatherCursor
									.getInt(WeatherCursor
											.getColumnIndex("TODAY_DAY_RAIN_PROBABILITY")));
					t_weatherinfo
							.setDaySnowProbability(WeatherCursor
									.getInt(WeatherCursor
											.getColumnIndex("TODAY_DAY_SNOW_PROBABILITY")));
					t_weatherinfo
							.setDayHailProbability(WeatherCursor
									.getInt(WeatherCursor
											.getColumnIndex("TODAY_DAY_HAIL_PROBABILITY")));
					t_weatherinfo
							.setDayPrecipitationProbability(WeatherCursor
									.getInt(WeatherCursor
											.getColumnIndex("TODAY_DAY_PRECIPITATION_PROBABILITY")));
					t_weatherinfo.setDayRainAmount(WeatherCursor
							.getDouble(WeatherCursor
									.getColumnIndex("TODAY_DAY_RAIN_AMOUNT")));
					t_weatherinfo.setDaySnowAmount(WeatherCursor
							.getDouble(WeatherCursor
									.getColumnIndex("TODAY_DAY_SNOW_AMOUNT")));
					t_weatherinfo.setDayHailAmount(WeatherCursor
							.getDouble(WeatherCursor
									.getColumnIndex("TODAY_DAY_HAIL_AMOUNT")));
					t_weatherinfo
							.setDayPrecipitationAmount(WeatherCursor
									.getDouble(WeatherCursor
											.getColumnIndex("TODAY_DAY_PRECIPITATION_AMOUNT")));
					t_weatherinfo
							.setNightRainProbability(WeatherCursor
									.getInt(WeatherCursor
											.getColumnIndex("TODAY_NIGHT_RAIN_PROBABILITY")));
					t_weatherinfo
							.setNightSnowProbability(WeatherCursor
									.getInt(WeatherCursor
											.getColumnIndex("TODAY_NIGHT_SNOW_PROBABILITY")));
					t_weatherinfo
							.setNightHailProbability(WeatherCursor
									.getInt(WeatherCursor
											.getColumnIndex("TODAY_NIGHT_HAIL_PROBABILITY")));
					t_weatherinfo
							.setNightPrecipitationProbability(WeatherCursor
									.getInt(WeatherCursor
											.getColumnIndex("TODAY_NIGHT_PRECIPITATION_PROBABILITY")));
					t_weatherinfo.setNightRainAmount(WeatherCursor
							.getDouble(WeatherCursor
									.getColumnIndex("TODAY_NIGHT_RAIN_AMOUNT")));
					t_weatherinfo.setNightSnowAmount(WeatherCursor
							.getDouble(WeatherCursor
									.getColumnIndex("TODAY_NIGHT_SNOW_AMOUNT")));
					t_weatherinfo.setNightHailAmount(WeatherCursor
							.getDouble(WeatherCursor
									.getColumnIndex("TODAY_NIGHT_HAIL_AMOUNT")));
					t_weatherinfo
							.setNightPrecipitationAmount(WeatherCursor
									.getDouble(WeatherCursor
											.getColumnIndex("TODAY_NIGHT_PRECIPITATION_AMOUNT")));

					t_weatherinfo
							.setRelativeHumidity(WeatherCursor
									.getString(WeatherCursor
											.getColumnIndex("TODAY_HUM")));
					t_weatherinfo.setUVIndex(WeatherCursor.getInt(WeatherCursor
							.getColumnIndex("TODAY_UV_INDEX")));
					t_weatherinfo.setUVIndexText(WeatherCursor
							.getString(WeatherCursor
									.getColumnIndex("TODAY_UV_INDEX_TEXT")));
					t_weatherinfo
							.setDayIcon(WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("TODAY_DAY_ICON")));
					t_weatherinfo
							.setNightIcon(WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("TODAY_NIGHT_ICON")));
					// Today's object is attached before any forecast is added; an empty cursor
					// leaves the result with neither.
					detailWeatherInfo.setTodayWeatherInfo(t_weatherinfo);

					// 1 Day
					GeneralWeatherInfo oneDayWeatherInfo = new GeneralWeatherInfo();
					oneDayWeatherInfo.setHighTemp(WeatherCursor
							.getFloat(WeatherCursor
									.getColumnIndex("ONEDAY_HIGH_TEMP")));
					oneDayWeatherInfo.setLowTemp(WeatherCursor
							.getFloat(WeatherCursor
									.getColumnIndex("ONEDAY_LOW_TEMP")));
					oneDayWeatherInfo.setIconNum(WeatherCursor
							.getInt(WeatherCursor
									.getColumnIndex("ONEDAY_ICON_NUM")));
					oneDayWeatherInfo.setUrl(WeatherCursor.getString(WeatherCursor
							.getColumnIndex("ONEDAY_URL")));
					oneDayWeatherInfo.setOnedayDayIcon(WeatherCursor
							.getInt(WeatherCursor
									.getColumnIndex("ONEDAY_DAY_ICON")));
					oneDayWeatherInfo.setOnedayNightIcon(WeatherCursor
							.getInt(WeatherCursor
									.getColumnIndex("ONEDAY_NIGHT_ICON")));
					oneDayWeatherInfo
							.setDayRainProbability(WeatherCursor
									.getInt(WeatherCursor
											.getColumnIndex("ONEDAY_DAY_RAIN_PROBABILITY")));
					oneDayWeatherInfo
							.setDaySnowProbability(WeatherCursor
									.getInt(WeatherCursor
											.getColumnIndex("ONEDAY_DAY_SNOW_PROBABILITY")));
					oneDayWeatherInfo
							.setDayHailProbability(WeatherCursor
									.getInt(WeatherCursor
											.getColumnIndex("ONEDAY_DAY_HAIL_PROBABILITY")));
					oneDayWeatherInfo
							.setDayPrecipitationProbability(WeatherCursor
									.getInt(WeatherCursor
											.getColumnIndex("ONEDAY_DAY_PRECIPITATION_PROBABILITY")));
					oneDayWeatherInfo.setDayRainAmount(WeatherCursor
							.getDouble(WeatherCursor
									.getColumnIndex("ONEDAY_DAY_RAIN_AMOUNT")));
					oneDayWeatherInfo.setDaySnowAmount(WeatherCursor
							.getDouble(WeatherCursor
									.getColumnIndex("ONEDAY_DAY_SNOW_AMOUNT")));
					oneDayWeatherInfo.setDayHailAmount(WeatherCursor
							.getDouble(WeatherCursor
									.getColumnIndex("ONEDAY_DAY_HAIL_AMOUNT")));
					oneDayWeatherInfo
							.setDayPrecipitationAmount(WeatherCursor
									.getDouble(WeatherCursor
											.getColumnIndex("ONEDAY_DAY_PRECIPITATION_AMOUNT")));
					oneDayWeatherInfo
							.setNightRainProbability(WeatherCursor
									.getInt(WeatherCursor
											.getColumnIndex("ONEDAY_NIGHT_RAIN_PROBABILITY")));
					oneDayWeatherInfo
							.setNightSnowProbability(WeatherCursor
									.getInt(WeatherCursor
											.getColumnIndex("ONEDAY_NIGHT_SNOW_PROBABILITY")));
					oneDayWeatherInfo
							.setNightHailProbability(WeatherCursor
									.getInt(WeatherCursor
											.getColumnIndex("ONEDAY_NIGHT_HAIL_PROBABILITY")));
					oneDayWeatherInfo
							.setNightPrecipitationProbability(WeatherCursor
									.getInt(WeatherCursor
											.getColumnIndex("ONEDAY_NIGHT_PRECIPITATION_PROBABILITY")));
					oneDayWeatherInfo.setNightRainAmount(WeatherCursor
							.getDouble(WeatherCursor
									.getColumnIndex("ONEDAY_NIGHT_RAIN_AMOUNT")));
					oneDayWeatherInfo.setNightSnowAmount(WeatherCursor
							.getDouble(WeatherCursor
									.getColumnIndex("ONEDAY_NIGHT_SNOW_AMOUNT")));
					oneDayWeatherInfo.setNightHailAmount(WeatherCursor
							.getDouble(WeatherCursor
									.getColumnIndex("ONEDAY_NIGHT_HAIL_AMOUNT")));
					oneDayWeatherInfo
							.setNightPrecipitationAmount(WeatherCursor
									.getDouble(WeatherCursor
											.getColumnIndex("ONEDAY_NIGHT_PRECIPITATION_AMOUNT")));
					oneDayWeatherInfo.setSunRiseTime(WeatherCursor
							.getString(WeatherCursor
									.getColumnIndex("ONEDAY_SUNRISE_TIME")));
					oneDayWeatherInfo.setSunSetTime(WeatherCursor
							.getString(WeatherCursor
									.getColumnIndex("ONEDAY_SUNSET_TIME")));
					// Forecast entries are appended in day order, so getForecastInfo(0) holds the
					// ONEDAY columns and getForecastInfo(5) the SIXDAY columns, the indexing
					// buildWeatherContentValues and the change-order writers use when storing
					// them. Days two to six use the compact constructor: scale, low, high, icon
					// number, URL, four daytime probabilities, sunrise and sunset, with low before
					// high; their amounts and night values are not read.
					detailWeatherInfo.addForecastInfo(oneDayWeatherInfo);

					// 2 Days
					GeneralWeatherInfo twoDayWeatherInfo = new GeneralWeatherInfo(
							tempScale,
							WeatherCursor.getFloat(WeatherCursor
									.getColumnIndex("TWODAY_LOW_TEMP")),
							WeatherCursor.getFloat(WeatherCursor
									.getColumnIndex("TWODAY_HIGH_TEMP")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("TWODAY_ICON_NUM")),
							WeatherCursor.getString(WeatherCursor
									.getColumnIndex("TWODAY_URL")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("TWODAY_DAY_RAIN_PROBABILITY")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("TWODAY_DAY_SNOW_PROBABILITY")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("TWODAY_DAY_HAIL_PROBABILITY")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("TWODAY_DAY_PRECIPITATION_PROBABILITY")),
							WeatherCursor.getString(WeatherCursor
									.getColumnIndex("TWODAY_SUNRISE_TIME")),
							WeatherCursor.getString(WeatherCursor
									.getColumnIndex("TWODAY_SUNSET_TIME")));
					detailWeatherInfo.addForecastInfo(twoDayWeatherInfo);

					// 3 Days
					GeneralWeatherInfo threeDayWeatherInfo = new GeneralWeatherInfo(
							tempScale,
							WeatherCursor.getFloat(WeatherCursor
									.getColumnIndex("THREEDAY_LOW_TEMP")),
							WeatherCursor.getFloat(WeatherCursor
									.getColumnIndex("THREEDAY_HIGH_TEMP")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("THREEDAY_ICON_NUM")),
							WeatherCursor.getString(WeatherCursor
									.getColumnIndex("THREEDAY_URL")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("THREEDAY_DAY_RAIN_PROBABILITY")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("THREEDAY_DAY_SNOW_PROBABILITY")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("THREEDAY_DAY_HAIL_PROBABILITY")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("THREEDAY_DAY_PRECIPITATION_PROBABILITY")),
							WeatherCursor.getString(WeatherCursor
									.getColumnIndex("THREEDAY_SUNRISE_TIME")),
							WeatherCursor.getString(WeatherCursor
									.getColumnIndex("THREEDAY_SUNSET_TIME")));
					detailWeatherInfo.addForecastInfo(threeDayWeatherInfo);

					// 4 Days
					GeneralWeatherInfo fourDayWeatherInfo = new GeneralWeatherInfo(
							tempScale,
							WeatherCursor.getFloat(WeatherCursor
									.getColumnIndex("FOURDAY_LOW_TEMP")),
							WeatherCursor.getFloat(WeatherCursor
									.getColumnIndex("FOURDAY_HIGH_TEMP")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("FOURDAY_ICON_NUM")),
							WeatherCursor.getString(WeatherCursor
									.getColumnIndex("FOURDAY_URL")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("FOURDAY_DAY_RAIN_PROBABILITY")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("FOURDAY_DAY_SNOW_PROBABILITY")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("FOURDAY_DAY_HAIL_PROBABILITY")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("FOURDAY_DAY_PRECIPITATION_PROBABILITY")),
							WeatherCursor.getString(WeatherCursor
									.getColumnIndex("FOURDAY_SUNRISE_TIME")),
							WeatherCursor.getString(WeatherCursor
									.getColumnIndex("FOURDAY_SUNSET_TIME")));
					detailWeatherInfo.addForecastInfo(fourDayWeatherInfo);

					// 5 Days
					GeneralWeatherInfo fiveDayWeatherInfo = new GeneralWeatherInfo(
							tempScale,
							WeatherCursor.getFloat(WeatherCursor
									.getColumnIndex("FIVEDAY_LOW_TEMP")),
							WeatherCursor.getFloat(WeatherCursor
									.getColumnIndex("FIVEDAY_HIGH_TEMP")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("FIVEDAY_ICON_NUM")),
							WeatherCursor.getString(WeatherCursor
									.getColumnIndex("FIVEDAY_URL")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("FIVEDAY_DAY_RAIN_PROBABILITY")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("FIVEDAY_DAY_SNOW_PROBABILITY")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("FIVEDAY_DAY_HAIL_PROBABILITY")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("FIVEDAY_DAY_PRECIPITATION_PROBABILITY")),
							WeatherCursor.getString(WeatherCursor
									.getColumnIndex("FIVEDAY_SUNRISE_TIME")),
							WeatherCursor.getString(WeatherCursor
									.getColumnIndex("FIVEDAY_SUNSET_TIME")));
					detailWeatherInfo.addForecastInfo(fiveDayWeatherInfo);

					// 6 Days
					GeneralWeatherInfo sixDayWeatherInfo = new GeneralWeatherInfo(
							tempScale,
							WeatherCursor.getFloat(WeatherCursor
									.getColumnIndex("SIXDAY_LOW_TEMP")),
							WeatherCursor.getFloat(WeatherCursor
									.getColumnIndex("SIXDAY_HIGH_TEMP")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("SIXDAY_ICON_NUM")),
							WeatherCursor.getString(WeatherCursor
									.getColumnIndex("SIXDAY_URL")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("SIXDAY_DAY_RAIN_PROBABILITY")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("SIXDAY_DAY_SNOW_PROBABILITY")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("SIXDAY_DAY_HAIL_PROBABILITY")),
							WeatherCursor.getInt(WeatherCursor
									.getColumnIndex("SIXDAY_DAY_PRECIPITATION_PROBABILITY")),
							WeatherCursor.getString(WeatherCursor
									.getColumnIndex("SIXDAY_SUNRISE_TIME")),
							WeatherCursor.getString(WeatherCursor
									.getColumnIndex("SIXDAY_SUNSET_TIME")));
					detailWeatherInfo.addForecastInfo(sixDayWeatherInfo);
				}// if

				WeatherCursor.close();
			}
		} else {
			SLog.d("", "SETTING_URI==null");
		}

		return detailWeatherInfo;
	}


    /**
     * Builds a detailed weather record from the content provider cursor,
     * covering today's conditions and the forecast days that follow.
     */
    public static DetailWeatherInfo getDetailWeatherInfoForChangeOrder(Context context, String location) {
        // Unlike getDetailWeatherInfo it does not consult the current-location setting and does
        // not read WEATHER_ICON_NUM, so a hidden cityId:current row is still returned in full. A
        // null location or context only logs and returns the empty object.
        DetailWeatherInfo dwi = new DetailWeatherInfo();
        
        if(location == null) {
            SLog.e("", "city id is null!!!!!!");
        }else if(context == null) {
            SLog.e("", "gDWI: context is null");
        }else {
            ContentResolver cs = context.getContentResolver();
            String selection = "Location=?";
            String[] selectionArgs = new String[] { location };
           if(cs != null) {
                if(Util.checkAcquireContentProviderClient(cs,  AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                    Cursor cursor = cs.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, OpenHelper.sWeatherInfoProjection, selection, selectionArgs, null);
                    if(cursor != null) {
                        // With no matching row the object stays empty and the cursor is still
                        // closed below.
                        if (cursor.moveToFirst()) {
                            int tempScale = cursor.getInt(cursor.getColumnIndex("TEMP_SCALE"));
                            dwi.setCityName(cursor.getString(cursor.getColumnIndex("NAME")));
                            dwi.setState(cursor.getString(cursor.getColumnIndex("STATE")));
                            dwi.setLocation(cursor.getString(cursor.getColumnIndex("LOCATION")));
        
                            TodayWeatherInfo todayInfo = new TodayWeatherInfo();
                            todayInfo.setTempScale(tempScale);
                            todayInfo.setDate(cursor.getString(cursor.getColumnIndex("TODAY_DATE")));
                            todayInfo.setCurrentTemp(cursor.getFloat(cursor.getColumnIndex("TODAY_TEMP")));
                            todayInfo.setHighTemp(cursor.getFloat(cursor.getColumnIndex("TODAY_HIGH_TEMP")));
                            todayInfo.setLowTemp(cursor.getFloat(cursor.getColumnIndex("TODAY_LOW_TEMP")));
                            todayInfo.setIconNum(cursor.getInt(cursor.getColumnIndex("TODAY_ICON_NUM")));
                            todayInfo.setWeatherText(cursor.getString(cursor.getColumnIndex("TODAY_WEATHER_TEXT")));
                            todayInfo.setUrl(cursor.getString(cursor.getColumnIndex("TODAY_WEATHER_URL")));
                            todayInfo.setRealFeel(cursor.getFloat(cursor.getColumnIndex("TODAY_REALFELL")));
                            todayInfo.setUpdateDate(cursor.getString(cursor.getColumnIndex("UPDATE_DATE")));
                            todayInfo.setTimeZone(cursor.getString(cursor.getColumnIndex("TIMEZONE")));
                            todayInfo.setSunRiseTime(cursor.getString(cursor.getColumnIndex("TODAY_SUNRISE_TIME")));
                            todayInfo.setSunSetTime(cursor.getString(cursor.getColumnIndex("TODAY_SUNSET_TIME")));
        
                            todayInfo.setDayRainProbability(cursor.getInt(cursor.getColumnIndex("TODAY_DAY_RAIN_PROBABILITY")));
                            todayInfo.setDaySnowProbability(cursor.getInt(cursor.getColumnIndex("TODAY_DAY_SNOW_PROBABILITY")));
                            todayInfo.setDayHailProbability(cursor.getInt(cursor.getColumnIndex("TODAY_DAY_HAIL_PROBABILITY")));
                            todayInfo.setDayPrecipitationProbability(cursor.getInt(cursor.getColumnIndex("TODAY_DAY_PRECIPITATION_PROBABILITY")));
        
                            todayInfo.setDayRainAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_DAY_RAIN_AMOUNT")));
                            todayInfo.setDaySnowAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_DAY_SNOW_AMOUNT")));
                            todayInfo.setDayHailAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_DAY_HAIL_AMOUNT")));
                            todayInfo.setDayPrecipitationAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_DAY_PRECIPITATION_AMOUNT")));
        
                            todayInfo.setNightRainProbability(cursor.getInt(cursor.getColumnIndex("TODAY_NIGHT_RAIN_PROBABILITY")));
                            todayInfo.setNightSnowProbability(cursor.getInt(cursor.getColumnIndex("TODAY_NIGHT_SNOW_PROBABILITY")));
                            todayInfo.setNightHailProbability(cursor.getInt(cursor.getColumnIndex("TODAY_NIGHT_HAIL_PROBABILITY")));
                            todayInfo.setNightPrecipitationProbability(cursor.getInt(cursor.getColumnIndex("TODAY_NIGHT_PRECIPITATION_PROBABILITY")));
        
                            todayInfo.setNightRainAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_NIGHT_RAIN_AMOUNT")));
                            todayInfo.setNightSnowAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_NIGHT_SNOW_AMOUNT")));
                            todayInfo.setNightHailAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_NIGHT_HAIL_AMOUNT")));
                            todayInfo.setNightPrecipitationAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_NIGHT_PRECIPITATION_AMOUNT")));
        
                            todayInfo.setRelativeHumidity(cursor.getString(cursor.getColumnIndex("TODAY_HUM")));
                            todayInfo.setUVIndex(cursor.getInt(cursor.getColumnIndex("TODAY_UV_INDEX")));
                            todayInfo.setUVIndexText(cursor.getString(cursor.getColumnIndex("TODAY_UV_INDEX_TEXT")));
        
                            todayInfo.setDayIcon(cursor.getInt(cursor.getColumnIndex("TODAY_DAY_ICON")));
                            todayInfo.setNightIcon(cursor.getInt(cursor.getColumnIndex("TODAY_NIGHT_ICON")));
        
                            // Today's values are attached before the forecasts, mirroring
                            // getDetailWeatherInfo.
                            dwi.setTodayWeatherInfo(todayInfo);
        
                            GeneralWeatherInfo onedayInfo = new GeneralWeatherInfo();
                            onedayInfo.setHighTemp(cursor.getFloat(cursor.getColumnIndex("ONEDAY_HIGH_TEMP")));
                            onedayInfo.setLowTemp(cursor.getFloat(cursor.getColumnIndex("ONEDAY_LOW_TEMP")));
                            onedayInfo.setIconNum(cursor.getInt(cursor.getColumnIndex("ONEDAY_ICON_NUM")));
                            onedayInfo.setUrl(cursor.getString(cursor.getColumnIndex("ONEDAY_URL")));
                            onedayInfo.setOnedayDayIcon(cursor.getInt(cursor.getColumnIndex("ONEDAY_DAY_ICON")));
                            onedayInfo.setOnedayNightIcon(cursor.getInt(cursor.getColumnIndex("ONEDAY_NIGHT_ICON")));
        
                            onedayInfo.setDayRainProbability(cursor.getInt(cursor.getColumnIndex("ONEDAY_DAY_RAIN_PROBABILITY")));
                            onedayInfo.setDaySnowProbability(cursor.getInt(cursor.getColumnIndex("ONEDAY_DAY_SNOW_PROBABILITY")));
                            onedayInfo.setDayHailProbability(cursor.getInt(cursor.getColumnIndex("ONEDAY_DAY_HAIL_PROBABILITY")));
                            onedayInfo.setDayPrecipitationProbability(cursor.getInt(cursor.getColumnIndex("ONEDAY_DAY_PRECIPITATION_PROBABILITY")));
        
                            onedayInfo.setDayRainAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_DAY_RAIN_AMOUNT")));
                            onedayInfo.setDaySnowAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_DAY_SNOW_AMOUNT")));
                            onedayInfo.setDayHailAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_DAY_HAIL_AMOUNT")));
                            onedayInfo.setDayPrecipitationAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_DAY_PRECIPITATION_AMOUNT")));
        
                            onedayInfo.setNightRainProbability(cursor.getInt(cursor.getColumnIndex("ONEDAY_NIGHT_RAIN_PROBABILITY")));
                            onedayInfo.setNightSnowProbability(cursor.getInt(cursor.getColumnIndex("ONEDAY_NIGHT_SNOW_PROBABILITY")));
                            onedayInfo.setNightHailProbability(cursor.getInt(cursor.getColumnIndex("ONEDAY_NIGHT_HAIL_PROBABILITY")));
                            onedayInfo.setNightPrecipitationProbability(cursor.getInt(cursor.getColumnIndex("ONEDAY_NIGHT_PRECIPITATION_PROBABILITY")));
        
                            onedayInfo.setNightRainAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_NIGHT_RAIN_AMOUNT")));
                            onedayInfo.setNightSnowAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_NIGHT_SNOW_AMOUNT")));
                            onedayInfo.setNightHailAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_NIGHT_HAIL_AMOUNT")));
                            onedayInfo.setNightPrecipitationAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_NIGHT_PRECIPITATION_AMOUNT")));
        
                            onedayInfo.setSunRiseTime(cursor.getString(cursor.getColumnIndex("ONEDAY_SUNRISE_TIME")));
                            onedayInfo.setSunSetTime(cursor.getString(cursor.getColumnIndex("ONEDAY_SUNSET_TIME")));
        
                            dwi.addForecastInfo(onedayInfo);
        
                            // Days two to six follow in order as forecast indexes 1 to 5, each
                            // from the compact constructor with low before high.
                            dwi.addForecastInfo(new GeneralWeatherInfo(tempScale,
                                    cursor.getFloat(cursor.getColumnIndex("TWODAY_LOW_TEMP")),
                                    cursor.getFloat(cursor.getColumnIndex("TWODAY_HIGH_TEMP")),
                                    cursor.getInt(cursor.getColumnIndex("TWODAY_ICON_NUM")),
                                    cursor.getString(cursor.getColumnIndex("TWODAY_URL")),
                                    cursor.getInt(cursor.getColumnIndex("TWODAY_DAY_RAIN_PROBABILITY")),
                                    cursor.getInt(cursor.getColumnIndex("TWODAY_DAY_SNOW_PROBABILITY")),
                                    cursor.getInt(cursor.getColumnIndex("TWODAY_DAY_HAIL_PROBABILITY")),
                                    cursor.getInt(cursor.getColumnIndex("TWODAY_DAY_PRECIPITATION_PROBABILITY")),
                                    cursor.getString(cursor.getColumnIndex("TWODAY_SUNRISE_TIME")),
                                    cursor.getString(cursor.getColumnIndex("TWODAY_SUNSET_TIME"))
                                    ));
        
                            dwi.addForecastInfo(new GeneralWeatherInfo(tempScale,
                                    cursor.getFloat(cursor.getColumnIndex("THREEDAY_LOW_TEMP")),
                                    cursor.getFloat(cursor.getColumnIndex("THREEDAY_HIGH_TEMP")),
                                    cursor.getInt(cursor.getColumnIndex("THREEDAY_ICON_NUM")),
                                    cursor.getString(cursor.getColumnIndex("THREEDAY_URL")),
                                    cursor.getInt(cursor.getColumnIndex("THREEDAY_DAY_RAIN_PROBABILITY")),
                                    cursor.getInt(cursor.getColumnIndex("THREEDAY_DAY_SNOW_PROBABILITY")),
                                    cursor.getInt(cursor.getColumnIndex("THREEDAY_DAY_HAIL_PROBABILITY")),
                                    cursor.getInt(cursor.getColumnIndex("THREEDAY_DAY_PRECIPITATION_PROBABILITY")),
                                    cursor.getString(cursor.getColumnIndex("THREEDAY_SUNRISE_TIME")),
                                    cursor.getString(cursor.getColumnIndex("THREEDAY_SUNSET_TIME"))
                                    ));
        
                            dwi.addForecastInfo(new GeneralWeatherInfo(tempScale,
                                    cursor.getFloat(cursor.getColumnIndex("FOURDAY_LOW_TEMP")),
                                    cursor.getFloat(cursor.getColumnIndex("FOURDAY_HIGH_TEMP")),
                                    cursor.getInt(cursor.getColumnIndex("FOURDAY_ICON_NUM")),
                                    cursor.getString(cursor.getColumnIndex("FOURDAY_URL")),
                                    cursor.getInt(cursor.getColumnIndex("FOURDAY_DAY_RAIN_PROBABILITY")),
                                    cursor.getInt(cursor.getColumnIndex("FOURDAY_DAY_SNOW_PROBABILITY")),
                                    cursor.getInt(cursor.getColumnIndex("FOURDAY_DAY_HAIL_PROBABILITY")),
                                    cursor.getInt(cursor.getColumnIndex("FOURDAY_DAY_PRECIPITATION_PROBABILITY")),
                                    cursor.getString(cursor.getColumnIndex("FOURDAY_SUNRISE_TIME")),
                                    cursor.getString(cursor.getColumnIndex("FOURDAY_SUNSET_TIME"))
                                    ));
        
                            dwi.addForecastInfo(new GeneralWeatherInfo(tempScale,
                                    cursor.getFloat(cursor.getColumnIndex("FIVEDAY_LOW_TEMP")),
                                    cursor.getFloat(cursor.getColumnIndex("FIVEDAY_HIGH_TEMP")),
                                    cursor.getInt(cursor.getColumnIndex("FIVEDAY_ICON_NUM")),
                                    cursor.getString(cursor.getColumnIndex("FIVEDAY_URL")),
                                    cursor.getInt(cursor.getColumnIndex("FIVEDAY_DAY_RAIN_PROBABILITY")),
                                    cursor.getInt(cursor.getColumnIndex("FIVEDAY_DAY_SNOW_PROBABILITY")),
                                    cursor.getInt(cursor.getColumnIndex("FIVEDAY_DAY_HAIL_PROBABILITY")),
                                    cursor.getInt(cursor.getColumnIndex("FIVEDAY_DAY_PRECIPITATION_PROBABILITY")),
                                    cursor.getString(cursor.getColumnIndex("FIVEDAY_SUNRISE_TIME")),
                                    cursor.getString(cursor.getColumnIndex("FIVEDAY_SUNSET_TIME"))
                                    ));
        
                            dwi.addForecastInfo(new GeneralWeatherInfo(tempScale,
                                    cursor.getFloat(cursor.getColumnIndex("SIXDAY_LOW_TEMP")),
                                    cursor.getFloat(cursor.getColumnIndex("SIXDAY_HIGH_TEMP")),
                                    cursor.getInt(cursor.getColumnIndex("SIXDAY_ICON_NUM")),
                                    cursor.getString(cursor.getColumnIndex("SIXDAY_URL")),
                                    cursor.getInt(cursor.getColumnIndex("SIXDAY_DAY_RAIN_PROBABILITY")),
                                    cursor.getInt(cursor.getColumnIndex("SIXDAY_DAY_SNOW_PROBABILITY")),
                                    cursor.getInt(cursor.getColumnIndex("SIXDAY_DAY_HAIL_PROBABILITY")),
                                    cursor.getInt(cursor.getColumnIndex("SIXDAY_DAY_PRECIPITATION_PROBABILITY")),
                                    cursor.getString(cursor.getColumnIndex("SIXDAY_SUNRISE_TIME")),
                                    cursor.getString(cursor.getColumnIndex("SIXDAY_SUNSET_TIME"))
                                    ));
                        }
                        cursor.close();
                    }
               }else {
                   SLog.d("", "SETTING_URI==null");
               }
            }
        }
        return dwi;  
    }

    /**
     * Same mapping as getDetailWeatherInfoForChangeOrder. String.valueOf turns a null location
     * into the text "null", so a null key finds no row and the empty object comes back. The return
     * inside the client branch means the "SETTING_URI==null" line below is logged only when the
     * provider client is refused.
     */
    public static DetailWeatherInfo getDaemonDetailWeatherInfo(Context ctx, String location) {
        DetailWeatherInfo result = new DetailWeatherInfo();
        if (null == ctx) {
            SLog.e("", "gDWI: context is null");
        } else {
            ContentResolver contentResolver = ctx.getContentResolver();
            if (contentResolver != null) {
                String where = "Location=?";
                String[] whereArgs = new String[]{String.valueOf(location)};
                if (Util.checkAcquireContentProviderClient(contentResolver, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                    Cursor cursor = contentResolver.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, OpenHelper.sWeatherInfoProjection, where, whereArgs, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int tempScale = cursor.getInt(cursor.getColumnIndex("TEMP_SCALE"));
                            result.setCityName(cursor.getString(cursor.getColumnIndex("NAME")));
                            result.setState(cursor.getString(cursor.getColumnIndex("STATE")));
                            result.setLocation(cursor.getString(cursor.getColumnIndex("LOCATION")));
                            TodayWeatherInfo todayWeatherInfo = new TodayWeatherInfo();
                            todayWeatherInfo.setTempScale(tempScale);
                            todayWeatherInfo.setDate(cursor.getString(cursor.getColumnIndex("TODAY_DATE")));
                            todayWeatherInfo.setCurrentTemp(cursor.getFloat(cursor.getColumnIndex("TODAY_TEMP")));
                            todayWeatherInfo.setHighTemp(cursor.getFloat(cursor.getColumnIndex("TODAY_HIGH_TEMP")));
                            todayWeatherInfo.setLowTemp(cursor.getFloat(cursor.getColumnIndex("TODAY_LOW_TEMP")));
                            todayWeatherInfo.setIconNum(cursor.getInt(cursor.getColumnIndex("TODAY_ICON_NUM")));
                            todayWeatherInfo.setWeatherText(cursor.getString(cursor.getColumnIndex("TODAY_WEATHER_TEXT")));
                            todayWeatherInfo.setUrl(cursor.getString(cursor.getColumnIndex("TODAY_WEATHER_URL")));
                            todayWeatherInfo.setRealFeel(cursor.getFloat(cursor.getColumnIndex("TODAY_REALFELL")));
                            todayWeatherInfo.setUpdateDate(cursor.getString(cursor.getColumnIndex("UPDATE_DATE")));
                            todayWeatherInfo.setTimeZone(cursor.getString(cursor.getColumnIndex("TIMEZONE")));
                            todayWeatherInfo.setSunRiseTime(cursor.getString(cursor.getColumnIndex("TODAY_SUNRISE_TIME")));
                            todayWeatherInfo.setSunSetTime(cursor.getString(cursor.getColumnIndex("TODAY_SUNSET_TIME")));
                            todayWeatherInfo.setDayRainProbability(cursor.getInt(cursor.getColumnIndex("TODAY_DAY_RAIN_PROBABILITY")));
                            todayWeatherInfo.setDaySnowProbability(cursor.getInt(cursor.getColumnIndex("TODAY_DAY_SNOW_PROBABILITY")));
                            todayWeatherInfo.setDayHailProbability(cursor.getInt(cursor.getColumnIndex("TODAY_DAY_HAIL_PROBABILITY")));
                            todayWeatherInfo.setDayPrecipitationProbability(cursor.getInt(cursor.getColumnIndex("TODAY_DAY_PRECIPITATION_PROBABILITY")));
                            todayWeatherInfo.setDayRainAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_DAY_RAIN_AMOUNT")));
                            todayWeatherInfo.setDaySnowAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_DAY_SNOW_AMOUNT")));
                            todayWeatherInfo.setDayHailAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_DAY_HAIL_AMOUNT")));
                            todayWeatherInfo.setDayPrecipitationAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_DAY_PRECIPITATION_AMOUNT")));
                            todayWeatherInfo.setNightRainProbability(cursor.getInt(cursor.getColumnIndex("TODAY_NIGHT_RAIN_PROBABILITY")));
                            todayWeatherInfo.setNightSnowProbability(cursor.getInt(cursor.getColumnIndex("TODAY_NIGHT_SNOW_PROBABILITY")));
                            todayWeatherInfo.setNightHailProbability(cursor.getInt(cursor.getColumnIndex("TODAY_NIGHT_HAIL_PROBABILITY")));
                            todayWeatherInfo.setNightPrecipitationProbability(cursor.getInt(cursor.getColumnIndex("TODAY_NIGHT_PRECIPITATION_PROBABILITY")));
                            todayWeatherInfo.setNightRainAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_NIGHT_RAIN_AMOUNT")));
                            todayWeatherInfo.setNightSnowAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_NIGHT_SNOW_AMOUNT")));
                            todayWeatherInfo.setNightHailAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_NIGHT_HAIL_AMOUNT")));
                            todayWeatherInfo.setNightPrecipitationAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_NIGHT_PRECIPITATION_AMOUNT")));
                            todayWeatherInfo.setRelativeHumidity(cursor.getString(cursor.getColumnIndex("TODAY_HUM")));
                            todayWeatherInfo.setUVIndex(cursor.getInt(cursor.getColumnIndex("TODAY_UV_INDEX")));
                            todayWeatherInfo.setUVIndexText(cursor.getString(cursor.getColumnIndex("TODAY_UV_INDEX_TEXT")));
                            todayWeatherInfo.setDayIcon(cursor.getInt(cursor.getColumnIndex("TODAY_DAY_ICON")));
                            todayWeatherInfo.setNightIcon(cursor.getInt(cursor.getColumnIndex("TODAY_NIGHT_ICON")));
                            result.setTodayWeatherInfo(todayWeatherInfo);
                            GeneralWeatherInfo onedayinfo = new GeneralWeatherInfo();
                            onedayinfo.setHighTemp(cursor.getFloat(cursor.getColumnIndex("ONEDAY_HIGH_TEMP")));
                            onedayinfo.setLowTemp(cursor.getFloat(cursor.getColumnIndex("ONEDAY_LOW_TEMP")));
                            onedayinfo.setIconNum(cursor.getInt(cursor.getColumnIndex("ONEDAY_ICON_NUM")));
                            onedayinfo.setUrl(cursor.getString(cursor.getColumnIndex("ONEDAY_URL")));
                            onedayinfo.setOnedayDayIcon(cursor.getInt(cursor.getColumnIndex("ONEDAY_DAY_ICON")));
                            onedayinfo.setOnedayNightIcon(cursor.getInt(cursor.getColumnIndex("ONEDAY_NIGHT_ICON")));
                            onedayinfo.setDayRainProbability(cursor.getInt(cursor.getColumnIndex("ONEDAY_DAY_RAIN_PROBABILITY")));
                            onedayinfo.setDaySnowProbability(cursor.getInt(cursor.getColumnIndex("ONEDAY_DAY_SNOW_PROBABILITY")));
                            onedayinfo.setDayHailProbability(cursor.getInt(cursor.getColumnIndex("ONEDAY_DAY_HAIL_PROBABILITY")));
                            onedayinfo.setDayPrecipitationProbability(cursor.getInt(cursor.getColumnIndex("ONEDAY_DAY_PRECIPITATION_PROBABILITY")));
                            onedayinfo.setDayRainAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_DAY_RAIN_AMOUNT")));
                            onedayinfo.setDaySnowAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_DAY_SNOW_AMOUNT")));
                            onedayinfo.setDayHailAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_DAY_HAIL_AMOUNT")));
                            onedayinfo.setDayPrecipitationAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_DAY_PRECIPITATION_AMOUNT")));
                            onedayinfo.setNightRainProbability(cursor.getInt(cursor.getColumnIndex("ONEDAY_NIGHT_RAIN_PROBABILITY")));
                            onedayinfo.setNightSnowProbability(cursor.getInt(cursor.getColumnIndex("ONEDAY_NIGHT_SNOW_PROBABILITY")));
                            onedayinfo.setNightHailProbability(cursor.getInt(cursor.getColumnIndex("ONEDAY_NIGHT_HAIL_PROBABILITY")));
                            onedayinfo.setNightPrecipitationProbability(cursor.getInt(cursor.getColumnIndex("ONEDAY_NIGHT_PRECIPITATION_PROBABILITY")));
                            onedayinfo.setNightRainAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_NIGHT_RAIN_AMOUNT")));
                            onedayinfo.setNightSnowAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_NIGHT_SNOW_AMOUNT")));
                            onedayinfo.setNightHailAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_NIGHT_HAIL_AMOUNT")));
                            onedayinfo.setNightPrecipitationAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_NIGHT_PRECIPITATION_AMOUNT")));
                            onedayinfo.setSunRiseTime(cursor.getString(cursor.getColumnIndex("ONEDAY_SUNRISE_TIME")));
                            onedayinfo.setSunSetTime(cursor.getString(cursor.getColumnIndex("ONEDAY_SUNSET_TIME")));
                            result.addForecastInfo(onedayinfo);
                            result.addForecastInfo(new GeneralWeatherInfo(tempScale, cursor.getFloat(cursor.getColumnIndex("TWODAY_LOW_TEMP")), cursor.getFloat(cursor.getColumnIndex("TWODAY_HIGH_TEMP")), cursor.getInt(cursor.getColumnIndex("TWODAY_ICON_NUM")), cursor.getString(cursor.getColumnIndex("TWODAY_URL")), cursor.getInt(cursor.getColumnIndex("TWODAY_DAY_RAIN_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("TWODAY_DAY_SNOW_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("TWODAY_DAY_HAIL_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("TWODAY_DAY_PRECIPITATION_PROBABILITY")), cursor.getString(cursor.getColumnIndex("TWODAY_SUNRISE_TIME")), cursor.getString(cursor.getColumnIndex("TWODAY_SUNSET_TIME"))));
                            result.addForecastInfo(new GeneralWeatherInfo(tempScale, cursor.getFloat(cursor.getColumnIndex("THREEDAY_LOW_TEMP")), cursor.getFloat(cursor.getColumnIndex("THREEDAY_HIGH_TEMP")), cursor.getInt(cursor.getColumnIndex("THREEDAY_ICON_NUM")), cursor.getString(cursor.getColumnIndex("THREEDAY_URL")), cursor.getInt(cursor.getColumnIndex("THREEDAY_DAY_RAIN_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("THREEDAY_DAY_SNOW_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("THREEDAY_DAY_HAIL_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("THREEDAY_DAY_PRECIPITATION_PROBABILITY")), cursor.getString(cursor.getColumnIndex("THREEDAY_SUNRISE_TIME")), cursor.getString(cursor.getColumnIndex("THREEDAY_SUNSET_TIME"))));
                            result.addForecastInfo(new GeneralWeatherInfo(tempScale, cursor.getFloat(cursor.getColumnIndex("FOURDAY_LOW_TEMP")), cursor.getFloat(cursor.getColumnIndex("FOURDAY_HIGH_TEMP")), cursor.getInt(cursor.getColumnIndex("FOURDAY_ICON_NUM")), cursor.getString(cursor.getColumnIndex("FOURDAY_URL")), cursor.getInt(cursor.getColumnIndex("FOURDAY_DAY_RAIN_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("FOURDAY_DAY_SNOW_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("FOURDAY_DAY_HAIL_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("FOURDAY_DAY_PRECIPITATION_PROBABILITY")), cursor.getString(cursor.getColumnIndex("FOURDAY_SUNRISE_TIME")), cursor.getString(cursor.getColumnIndex("FOURDAY_SUNSET_TIME"))));
                            result.addForecastInfo(new GeneralWeatherInfo(tempScale, cursor.getFloat(cursor.getColumnIndex("FIVEDAY_LOW_TEMP")), cursor.getFloat(cursor.getColumnIndex("FIVEDAY_HIGH_TEMP")), cursor.getInt(cursor.getColumnIndex("FIVEDAY_ICON_NUM")), cursor.getString(cursor.getColumnIndex("FIVEDAY_URL")), cursor.getInt(cursor.getColumnIndex("FIVEDAY_DAY_RAIN_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("FIVEDAY_DAY_SNOW_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("FIVEDAY_DAY_HAIL_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("FIVEDAY_DAY_PRECIPITATION_PROBABILITY")), cursor.getString(cursor.getColumnIndex("FIVEDAY_SUNRISE_TIME")), cursor.getString(cursor.getColumnIndex("FIVEDAY_SUNSET_TIME"))));
                            result.addForecastInfo(new GeneralWeatherInfo(tempScale, cursor.getFloat(cursor.getColumnIndex("SIXDAY_LOW_TEMP")), cursor.getFloat(cursor.getColumnIndex("SIXDAY_HIGH_TEMP")), cursor.getInt(cursor.getColumnIndex("SIXDAY_ICON_NUM")), cursor.getString(cursor.getColumnIndex("SIXDAY_URL")), cursor.getInt(cursor.getColumnIndex("SIXDAY_DAY_RAIN_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("SIXDAY_DAY_SNOW_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("SIXDAY_DAY_HAIL_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("SIXDAY_DAY_PRECIPITATION_PROBABILITY")), cursor.getString(cursor.getColumnIndex("SIXDAY_SUNRISE_TIME")), cursor.getString(cursor.getColumnIndex("SIXDAY_SUNSET_TIME"))));
                        }
                        cursor.close();
                    }
                    return result;
                }
                SLog.d("", "SETTING_URI==null");
            }
        }
        return result;
    }

    /**
     * Updates the row for location with buildDetailWeatherContentValues, which carries today's and
     * forecast values but no NAME, STATE, LOCATION or REAL_LOCATION, so those identity columns
     * keep their stored values. Returns 1 when a row changed, -1 when none did, and 0 for a null
     * context or resolver or a refused client.
     */
    public static int updateDetailInfo(Context ctx, String location, DetailWeatherInfo detailInfo) {
        int result = 0;
        if (null == ctx) {
            SLog.e("", "uDI: context is null");
        } else {
            ContentResolver contentResolver = ctx.getContentResolver();
            if (contentResolver != null) {
                ContentValues todayValues = buildDetailWeatherContentValues(ctx, detailInfo);
                String where = "Location=?";
                String[] whereArgs = new String[]{String.valueOf(location)};
                if (Util.checkAcquireContentProviderClient(contentResolver, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                    if (contentResolver.update(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, todayValues, where, whereArgs) > 0) {
                        result = 1;
                    } else {
                        result = -1;
                    }
                } else {
                    SLog.d("", "SETTING_URI==null");
                }
            }
        }
        return result;
    }

    /**
     * Inserts a new weather row from the same values plus the LOCATION key. Returns 1 when insert
     * gives back a URI, -1 for a null URI or any exception, and 0 for a null context or resolver
     * or a refused client.
     */
    public static int insertDetailInfo(Context ctx, String location, DetailWeatherInfo detailInfo) {
        int result = 0;
        if (null == ctx) {
            SLog.e("", "iDI: context is null");
        } else {
            ContentResolver contentResolver = ctx.getContentResolver();
            if (contentResolver != null) {
                ContentValues todayValues = buildDetailWeatherContentValues(ctx, detailInfo);
                todayValues.put("LOCATION", location);
                try {
                    if (Util.checkAcquireContentProviderClient(contentResolver, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                        if (contentResolver.insert(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, todayValues) != null) {
                            result = 1;
                        } else {
                            result = -1;
                        }
                    } else {
                        SLog.d("", "SETTING_URI==null");
                    }
                } catch (Exception ex) {
                    SLog.d("", "Exception " + ex.getMessage());
                    result = -1;
                }
            }
        }
        return result;
    }


	/**
	 * @param locationinfo
	 *            location info.
	 * @param dInfo
	 *            weather info of today and of the forecast.
	 * @param info
	 *            detail weather body, stored only for the current location.
	 * @return 0 not registered, 1 registration done, -1 registration error.
	 */
	public static int insertCity(Context context, CityInfo locationinfo,
			DetailWeatherInfo dInfo, String info) {
		if (context == null) {
			SLog.e("", "iC: context is null");
			return 0;
		}
		ContentResolver cp = context.getContentResolver();
		// A null locationinfo, a null resolver, or a refused provider client all fall through to
		// 0; dInfo must be non-null with six forecast entries because buildWeatherContentValues
		// reads them all.
		if ((locationinfo != null) && (cp != null)) {
			ContentValues listValues = buildWeatherContentValues(
					context, locationinfo, dInfo, info);
			try {
				if (Util.checkAcquireContentProviderClient(cp,
						AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
					Uri result = cp
							.insert(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI,
									listValues);
					// Success triggers one broadcast with the flag true, tagged "DBH IC"; a
					// broadcast failure is logged and the method still returns 1.
					if (result != null) {
						try {
							if (BManager.isCheckSupportClock(context)
									&& Util.checkAcquireContentProviderClient(
											cp,
											AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
								BManager.sendBroadCastToProvider(context, true, "DBH IC");
							}
						} catch (Exception e) {
							SLog.e("", "db : " + e.getMessage());							
						}
						return 1;
					} else {
						return -1;
					}
				} else {
					SLog.d("", "SETTING_URI==null");
				}
			} catch (Exception e) {
				SLog.d("", "Exception "+e.getMessage());
				return -1;
			}
		}
		return 0;
	}

	/**
	 * @param locationinfo
	 *            location info.
	 * @param dInfo
	 *            weather info of today and of the forecast.
	 * @param info
	 *            detail weather body, stored only for the current location.
	 * @return 0 not registered, 1 registration done, -1 registration error.
	 */
	public static int insertCityCurrentLocation(Context context,
			CityInfo locationinfo, DetailWeatherInfo dInfo, String info) {
		// Differs from insertCity only in sending no broadcast after a successful insert.
		if (context == null) {
			SLog.e("", "iC: context is null");
			return 0;
		}
		ContentResolver cp = context.getContentResolver();
		if ((locationinfo != null) && (cp != null)) {
			ContentValues listValues = buildWeatherContentValues(context,
					locationinfo, dInfo, info);

			try {
				if (Util.checkAcquireContentProviderClient(cp,
						AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
					Uri result = cp
							.insert(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI,
									listValues);
					if (result != null) {
						return 1;
					} else {
						return -1;
					}
				} else {
					SLog.d("", "SETTING_URI==null");
				}
			} catch (Exception e) {
				SLog.d("", "Exception "+e.getMessage());
				return -1;
			}
		}
		return 0;
	}

	/**
	 * Set the details of weather info.
	 * 
	 * @param locationKey
	 *            the location key of the row to update.
	 * @param locationinfo
	 *            location info.
	 * @param dInfo
	 *            detail weather info of required city.
	 * @param info
	 *            detail weather body, stored only for the current location.
	 * @return 0 not registered, 1 registration done, -1 registration error.
	 */
	public static int updateCity(Context context, String locationKey,
			CityInfo locationinfo, DetailWeatherInfo dInfo, String info) {
		if (context == null) {
			SLog.e("", "iC: context is null");
			return 0;
		}
		ContentResolver cp = context.getContentResolver();
		if ((locationinfo != null) && (cp != null)) {
			// The row is found by locationKey, but the values written include LOCATION from
			// locationinfo, so the row's key becomes locationinfo.getLocation(). Example: key 111
			// with locationinfo for 222 moves that row to key 222.
			String location = "Location=?";
			String[] locationArgs = new String[] { String.valueOf(locationKey) };
			ContentValues listValues = buildWeatherContentValues(
					context, locationinfo, dInfo, info);

			try {
				if (Util.checkAcquireContentProviderClient(cp,
						AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
					int result = cp.update(
							AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI,
							listValues, location, locationArgs);
					if (result > 0)
						return 1;
					else
						return -1;
				} else {
					SLog.d("", "SETTING_URI==null");
				}
			} catch (Exception e) {
				SLog.d("", "Exception "+e.getMessage());
				return -1;
			}
		}
		return 0;
	}

	/**
	 * Update all temperature scale.
	 * 
	 * @param locationKey
	 *            the location key.
	 * @param detailinfo
	 *            detail weather info of required city.
	 * @return 0 not registered, 1 registration done, -1 registration error.
	 */
	public static int updateAllTempScaleCity(Context context,
			String locationKey, DetailWeatherInfo detailinfo) {
		// Writes only TEMP_SCALE and the temperature columns from WeatherTempScaleValues into the
		// row for locationKey, leaving icons, text, probabilities and sun times untouched. Returns
		// 1 when a row changed, -1 when none did, 0 for a null context, detailinfo or resolver or
		// a refused client.
		if (context == null) {
			SLog.e("", "iC: context is null");
			return 0;
		}
		ContentResolver cp = context.getContentResolver();
		if ((detailinfo != null) && (cp != null)) {
			String location = "Location=?";
			String[] locationArgs = new String[] { String.valueOf(locationKey) };
			ContentValues listValues = WeatherTempScaleValues(context,
					detailinfo);

			if (Util.checkAcquireContentProviderClient(cp,
					AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
				int result = cp.update(
						AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI,
						listValues, location, locationArgs);
				if (result > 0)
					return 1;
				else
					return -1;
			} else {
				SLog.d("", "SETTING_URI==null");
			}
		}
		return 0;
	}

	/**
	 * @param context
	 *            context
	 * @param locationinfo
	 *            location info.
	 * @param dInfo
	 *            weather info of today and of the forecast.
	 * @param info
	 *            detail weather body, stored only for the current location.
	 * @return content value
	 */
	private static ContentValues buildWeatherContentValues(
			Context context, CityInfo locationinfo,
			DetailWeatherInfo dInfo, String info) {

		// Builds a full weather row from locationinfo and dInfo for insertCity,
		// insertCityCurrentLocation and updateCity. Latitude and longitude are written as empty
		// strings. dInfo must hold today's info and forecasts 0 to 5.
		TodayWeatherInfo wInfo;
		GeneralWeatherInfo fInfo;
		boolean isDay;
		ContentValues listValues = new ContentValues();
		listValues.put("NAME",
				locationinfo.getCity());
		listValues.put("STATE",
				locationinfo.getState());
		listValues.put("LOCATION",
				locationinfo.getLocation());
		listValues.put("LATITUDE", "");
		listValues.put("LONGITUDE", "");
		listValues.put("REAL_LOCATION",
				locationinfo.getRealLocation());

		// The same wInfo also supplies the humidity, UV and day and night icon columns further
		// down, including ONEDAY_DAY_ICON and ONEDAY_NIGHT_ICON, which are taken from the today
		// object here rather than from forecast 0.
		wInfo = dInfo.getTodayWeatherInfo();
		listValues.put("SUMMER_TIME",
				wInfo.getSummerTime());
		listValues.put("TIMEZONE",
				wInfo.getTimeZone());
		listValues.put("TEMP_SCALE",
				wInfo.getTempScale());
		listValues.put("TODAY_DATE",
				wInfo.getDate());
		listValues.put("TODAY_TEMP",
				wInfo.getCurrentTemp());
		listValues.put("TODAY_HIGH_TEMP",
				wInfo.getHighTemp());
		listValues.put("TODAY_LOW_TEMP",
				wInfo.getLowTemp());
		listValues.put("TODAY_ICON_NUM",
				wInfo.getIconNum());
		listValues.put("UPDATE_DATE",
				wInfo.getUpdateDate());
		listValues.put("TODAY_WEATHER_TEXT",
				wInfo.getWeatherText());
		listValues.put("TODAY_WEATHER_URL",
				wInfo.getUrl());
		listValues.put("TODAY_REALFELL",
				wInfo.getRealFeel());
		listValues.put("TODAY_SUNRISE_TIME",
				wInfo.getSunRiseTime());
		listValues.put("TODAY_SUNSET_TIME",
				wInfo.getSunSetTime());
		listValues.put(
				"TODAY_DAY_RAIN_PROBABILITY",
				wInfo.getDayRainProbability());
		listValues.put(
				"TODAY_DAY_SNOW_PROBABILITY",
				wInfo.getDaySnowProbability());
		listValues.put(
				"TODAY_DAY_HAIL_PROBABILITY",
				wInfo.getDayHailProbability());
		listValues
				.put("TODAY_DAY_PRECIPITATION_PROBABILITY",
						wInfo.getDayPrecipitationProbability());
		listValues.put(
				"TODAY_DAY_RAIN_AMOUNT",
				wInfo.getDayRainAmount());
		listValues.put(
				"TODAY_DAY_SNOW_AMOUNT",
				wInfo.getDaySnowAmount());
		listValues.put(
				"TODAY_DAY_HAIL_AMOUNT",
				wInfo.getDayHailAmount());
		listValues.put(
				"TODAY_DAY_PRECIPITATION_AMOUNT",
				wInfo.getDayPrecipitationAmount());
		listValues.put(
				"TODAY_NIGHT_RAIN_PROBABILITY",
				wInfo.getNightRainProbability());
		listValues.put(
				"TODAY_NIGHT_SNOW_PROBABILITY",
				wInfo.getNightSnowProbability());
		listValues.put(
				"TODAY_NIGHT_HAIL_PROBABILITY",
				wInfo.getNightHailProbability());
		listValues
				.put("TODAY_NIGHT_PRECIPITATION_PROBABILITY",
						wInfo.getNightPrecipitationProbability());
		listValues.put(
				"TODAY_NIGHT_RAIN_AMOUNT",
				wInfo.getNightRainAmount());
		listValues.put(
				"TODAY_NIGHT_SNOW_AMOUNT",
				wInfo.getNightSnowAmount());
		listValues.put(
				"TODAY_NIGHT_HAIL_AMOUNT",
				wInfo.getNightHailAmount());
		listValues
				.put("TODAY_NIGHT_PRECIPITATION_AMOUNT",
						wInfo.getNightPrecipitationAmount());

		// Forecast index 0 is stored under ONEDAY, index 1 under TWODAY and so on up to 5 under
		// SIXDAY, the same mapping the readers use.
		fInfo = dInfo.getForecastInfo(0);
		listValues.put("ONEDAY_HIGH_TEMP",
				fInfo.getHighTemp());
		listValues.put("ONEDAY_LOW_TEMP",
				fInfo.getLowTemp());
		listValues.put("ONEDAY_ICON_NUM",
				fInfo.getIconNum());
		listValues.put("ONEDAY_URL",
				fInfo.getUrl());
		listValues
				.put("ONEDAY_DAY_RAIN_PROBABILITY",
						fInfo.getDayRainProbability());
		listValues
				.put("ONEDAY_DAY_SNOW_PROBABILITY",
						fInfo.getDaySnowProbability());
		listValues
				.put("ONEDAY_DAY_HAIL_PROBABILITY",
						fInfo.getDayHailProbability());
		listValues
				.put("ONEDAY_DAY_PRECIPITATION_PROBABILITY",
						fInfo.getDayPrecipitationProbability());
		listValues
				.put("ONEDAY_DAY_RAIN_AMOUNT",
						fInfo.getDayRainAmount());
		listValues
				.put("ONEDAY_DAY_SNOW_AMOUNT",
						fInfo.getDaySnowAmount());
		listValues
				.put("ONEDAY_DAY_HAIL_AMOUNT",
						fInfo.getDayHailAmount());
		listValues.put(
				"ONEDAY_DAY_PRECIPITATION_AMOUNT",
				fInfo.getDayPrecipitationAmount());
		listValues
				.put("ONEDAY_NIGHT_RAIN_PROBABILITY",
						fInfo.getNightRainProbability());
		listValues
				.put("ONEDAY_NIGHT_SNOW_PROBABILITY",
						fInfo.getNightSnowProbability());
		listValues
				.put("ONEDAY_NIGHT_HAIL_PROBABILITY",
						fInfo.getNightHailProbability());
		listValues.put(
				"ONEDAY_NIGHT_PRECIPITATION_PROBABILITY",
				fInfo.getNightPrecipitationProbability());
		listValues.put(
				"ONEDAY_NIGHT_RAIN_AMOUNT",
				fInfo.getNightRainAmount());
		listValues.put(
				"ONEDAY_NIGHT_SNOW_AMOUNT",
				fInfo.getNightSnowAmount());
		listValues.put(
				"ONEDAY_NIGHT_HAIL_AMOUNT",
				fInfo.getNightHailAmount());
		listValues.put(
				"ONEDAY_NIGHT_PRECIPITATION_AMOUNT",
				fInfo.getNightPrecipitationAmount());
		listValues
				.put("ONEDAY_SUNRISE_TIME",
						fInfo.getSunRiseTime());
		listValues
				.put("ONEDAY_SUNSET_TIME",
						fInfo.getSunSetTime());

		// From day two on only highs, lows, icon, URL, daytime probabilities and sun times are
		// stored; amounts and night values exist only for today and day one.
		fInfo = dInfo.getForecastInfo(1);
		listValues.put("TWODAY_HIGH_TEMP",
				fInfo.getHighTemp());
		listValues.put("TWODAY_LOW_TEMP",
				fInfo.getLowTemp());
		listValues.put("TWODAY_ICON_NUM",
				fInfo.getIconNum());
		listValues.put("TWODAY_URL",
				fInfo.getUrl());
		listValues
				.put("TWODAY_DAY_RAIN_PROBABILITY",
						fInfo.getDayRainProbability());
		listValues
				.put("TWODAY_DAY_SNOW_PROBABILITY",
						fInfo.getDaySnowProbability());
		listValues
				.put("TWODAY_DAY_HAIL_PROBABILITY",
						fInfo.getDayHailProbability());
		listValues.put(
				"TWODAY_DAY_PRECIPITATION_PROBABILITY",
				fInfo.getDayPrecipitationProbability());
		listValues.put(
				"TWODAY_SUNRISE_TIME",
				fInfo.getSunRiseTime());
		listValues.put(
				"TWODAY_SUNSET_TIME",
				fInfo.getSunSetTime());

		fInfo = dInfo.getForecastInfo(2);
		listValues.put("THREEDAY_HIGH_TEMP",
				fInfo.getHighTemp());
		listValues.put("THREEDAY_LOW_TEMP",
				fInfo.getLowTemp());
		listValues.put("THREEDAY_ICON_NUM",
				fInfo.getIconNum());
		listValues.put("THREEDAY_URL",
				fInfo.getUrl());
		listValues
				.put("THREEDAY_DAY_RAIN_PROBABILITY",
						fInfo.getDayRainProbability());
		listValues
				.put("THREEDAY_DAY_SNOW_PROBABILITY",
						fInfo.getDaySnowProbability());
		listValues
				.put("THREEDAY_DAY_HAIL_PROBABILITY",
						fInfo.getDayHailProbability());
		listValues
				.put("THREEDAY_DAY_PRECIPITATION_PROBABILITY",
						fInfo.getDayPrecipitationProbability());
		listValues.put(
				"THREEDAY_SUNRISE_TIME",
				fInfo.getSunRiseTime());
		listValues.put(
				"THREEDAY_SUNSET_TIME",
				fInfo.getSunSetTime());

		fInfo = dInfo.getForecastInfo(3);
		listValues.put("FOURDAY_HIGH_TEMP",
				fInfo.getHighTemp());
		listValues.put("FOURDAY_LOW_TEMP",
				fInfo.getLowTemp());
		listValues.put("FOURDAY_ICON_NUM",
				fInfo.getIconNum());
		listValues.put("FOURDAY_URL",
				fInfo.getUrl());
		listValues
				.put("FOURDAY_DAY_RAIN_PROBABILITY",
						fInfo.getDayRainProbability());
		listValues
				.put("FOURDAY_DAY_SNOW_PROBABILITY",
						fInfo.getDaySnowProbability());
		listValues
				.put("FOURDAY_DAY_HAIL_PROBABILITY",
						fInfo.getDayHailProbability());
		listValues
				.put("FOURDAY_DAY_PRECIPITATION_PROBABILITY",
						fInfo.getDayPrecipitationProbability());
		listValues.put(
				"FOURDAY_SUNRISE_TIME",
				fInfo.getSunRiseTime());
		listValues.put(
				"FOURDAY_SUNSET_TIME",
				fInfo.getSunSetTime());

		fInfo = dInfo.getForecastInfo(4);
		listValues.put("FIVEDAY_HIGH_TEMP",
				fInfo.getHighTemp());
		listValues.put("FIVEDAY_LOW_TEMP",
				fInfo.getLowTemp());
		listValues.put("FIVEDAY_ICON_NUM",
				fInfo.getIconNum());
		listValues.put("FIVEDAY_URL",
				fInfo.getUrl());
		listValues
				.put("FIVEDAY_DAY_RAIN_PROBABILITY",
						fInfo.getDayRainProbability());
		listValues
				.put("FIVEDAY_DAY_SNOW_PROBABILITY",
						fInfo.getDaySnowProbability());
		listValues
				.put("FIVEDAY_DAY_HAIL_PROBABILITY",
						fInfo.getDayHailProbability());
		listValues
				.put("FIVEDAY_DAY_PRECIPITATION_PROBABILITY",
						fInfo.getDayPrecipitationProbability());
		listValues.put(
				"FIVEDAY_SUNRISE_TIME",
				fInfo.getSunRiseTime());
		listValues.put(
				"FIVEDAY_SUNSET_TIME",
				fInfo.getSunSetTime());

		fInfo = dInfo.getForecastInfo(5);
		listValues.put("SIXDAY_HIGH_TEMP",
				fInfo.getHighTemp());
		listValues.put("SIXDAY_LOW_TEMP",
				fInfo.getLowTemp());
		listValues.put("SIXDAY_ICON_NUM",
				fInfo.getIconNum());
		listValues.put("SIXDAY_URL",
				fInfo.getUrl());
		listValues
				.put("SIXDAY_DAY_RAIN_PROBABILITY",
						fInfo.getDayRainProbability());
		listValues
				.put("SIXDAY_DAY_SNOW_PROBABILITY",
						fInfo.getDaySnowProbability());
		listValues
				.put("SIXDAY_DAY_HAIL_PROBABILITY",
						fInfo.getDayHailProbability());
		listValues
				.put("SIXDAY_DAY_PRECIPITATION_PROBABILITY",
						fInfo.getDayPrecipitationProbability());
		listValues.put(
				"SIXDAY_SUNRISE_TIME",
				fInfo.getSunRiseTime());
		listValues.put(
				"SIXDAY_SUNSET_TIME",
				fInfo.getSunSetTime());

		listValues.put("TODAY_HUM",
				wInfo.getRelativeHumidity());
		listValues.put("TODAY_UV_INDEX",
				wInfo.getUVIndex());
		listValues.put("TODAY_UV_INDEX_TEXT",
				wInfo.getUVIndexText());
		listValues.put("TODAY_DAY_ICON",
				wInfo.getDayIcon());
		listValues.put("TODAY_NIGHT_ICON",
				wInfo.getNightIcon());
		listValues.put("ONEDAY_DAY_ICON",
				wInfo.getOnedayDayIcon());
		listValues.put("ONEDAY_NIGHT_ICON",
				wInfo.getOnedayNightIcon());
		// XML_DETAIL_INFO is filled only for the cityId:current row and only with non-empty text;
		// every other case writes "", so an update also clears an older body.
		if (locationinfo.getLocation().equals(
				"cityId:current")
				&& (info != null)
				&& (info.length() > 0)) {
			listValues.put(
					"XML_DETAIL_INFO",
					info);
		} else
			listValues.put(
					"XML_DETAIL_INFO", "");

		// weather icon number
		if (locationinfo.getLocation().equals(
				"cityId:current")) {
			// For the current location the stored icon is converted: Util.checkDayOrNight decides
			// day or night from the time zone and today's sunrise and sunset, and
			// Util.getWeatherInfoIcon maps the raw icon number with that flag. Other rows get no
			// WEATHER_ICON_NUM entry, so an update leaves their stored value in place.
			isDay = Util.checkDayOrNight(wInfo.getTimeZone(),
					wInfo.getSunRiseTime(), wInfo.getSunSetTime());
			listValues.put(
					"WEATHER_ICON_NUM",
					Util.getWeatherInfoIcon(wInfo.getIconNum(), isDay));
		}
		return listValues;
	}

	/**
	 * @param dInfo
	 *            detail weather information.
	 * @return content value
	 */
	private static ContentValues WeatherTempScaleValues(
			Context context, DetailWeatherInfo dInfo) {
		// Values for a temperature-scale rewrite: TEMP_SCALE plus current, high, low and real-feel
		// for today and high and low for forecasts 0 to 5. dInfo must contain all six forecasts.
		ContentValues listValues = new ContentValues();
		TodayWeatherInfo tInfo = dInfo.getTodayWeatherInfo();
		listValues.put("TEMP_SCALE",
				tInfo.getTempScale());
		listValues.put("TODAY_TEMP",
				tInfo.getCurrentTemp());
		listValues.put("TODAY_HIGH_TEMP",
				tInfo.getHighTemp());
		listValues.put("TODAY_LOW_TEMP",
				tInfo.getLowTemp());
		listValues.put("TODAY_REALFELL",
				tInfo.getRealFeel());
		SLog.d("", "CT : "+tInfo.getCurrentTemp());

		GeneralWeatherInfo fInfo = dInfo.getForecastInfo(0);
		listValues.put("ONEDAY_HIGH_TEMP",
				fInfo.getHighTemp());
		listValues.put("ONEDAY_LOW_TEMP",
				fInfo.getLowTemp());

		fInfo = dInfo.getForecastInfo(1);
		listValues.put("TWODAY_HIGH_TEMP",
				fInfo.getHighTemp());
		listValues.put("TWODAY_LOW_TEMP",
				fInfo.getLowTemp());

		fInfo = dInfo.getForecastInfo(2);
		listValues.put("THREEDAY_HIGH_TEMP",
				fInfo.getHighTemp());
		listValues.put("THREEDAY_LOW_TEMP",
				fInfo.getLowTemp());

		fInfo = dInfo.getForecastInfo(3);
		listValues.put("FOURDAY_HIGH_TEMP",
				fInfo.getHighTemp());
		listValues.put("FOURDAY_LOW_TEMP",
				fInfo.getLowTemp());

		fInfo = dInfo.getForecastInfo(4);
		listValues.put("FIVEDAY_HIGH_TEMP",
				fInfo.getHighTemp());
		listValues.put("FIVEDAY_LOW_TEMP",
				fInfo.getLowTemp());

		fInfo = dInfo.getForecastInfo(5);
		listValues.put("SIXDAY_HIGH_TEMP",
				fInfo.getHighTemp());
		listValues.put("SIXDAY_LOW_TEMP",
				fInfo.getLowTemp());

		return listValues;
	}

	/**
	 * check if a location is registered in the weather info table.
	 * 
	 * @param strLocation
	 *            the location key.
	 * @return true is registered else return false
	 */
	public static boolean isRegisteredToDetailInfo(Context context,
			String strLocation) {
		boolean result = false;
		if (context == null) {
			SLog.e("", "iRTDI: context is null");
			return false;
		}
		ContentResolver cp = context.getContentResolver();
		if (cp != null) {
			String location = "Location=?";
			// String.valueOf maps a null key to the text "null", which then matches no normal row.
			String[] locationArgs = new String[] { String.valueOf(strLocation) };
			if (Util.checkAcquireContentProviderClient(cp,
					AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
				Cursor cursor = cp.query(
						AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI,
						new String[] { "LOCATION" },
						location, locationArgs, null);

				if (cursor != null) {
					// a first row means the location exists
					if (cursor.moveToFirst() == true) {
						result = true;
					}
					cursor.close();
				}
			} else {
				SLog.d("", "SETTING_URI==null");
			}
		}
		return result;
	}

	/**
	 * get main screen current location setting value.
	 * 
	 * @return the stored setting value, or 0 if it can't be read
	 */
	public static int getCurrentLocationSetting(Context context) {
		int ret = 0;
		if (context == null) {
			return ret;
		}
		ContentResolver cp = context.getContentResolver();
		if (cp != null) {
			if (Util.checkAcquireContentProviderClient(
					cp, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
				Cursor cursor = cp
						.query(AccuContentProvider.ACCU_DAEMON_SETTING_URI,
								new String[] { "CHECK_CURRENT_CITY_LOCATION" },
								null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst() == true) {
						// getInt on column 0, the same CHECK_CURRENT_CITY_LOCATION column that
						// getCheckCurrentCityLocation reads as text and parses.
						ret = cursor.getInt(0);
					}

					cursor.close();
				}
			} else {
				SLog.d("", "SETTING_URI==null");
			}
		}
		return ret;
	}


    // Static helpers that read and write weather settings and city order through the
    // content provider.
    public static SettingsInfoForMain getSettingsForMain(Context context) {
        // Returns null for a null context, null resolver, refused client, null cursor or empty
        // settings table. Callers in this class treat a null result like a disabled current
        // location and hide or skip the cityId:current row.
        SettingsInfoForMain settings = null;
        if (context == null) {
            SLog.e("", "gS: context is null");
            return null;
        }
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return null;
        }

        if (!Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
            SLog.d("", "SETTING_URI==null");
            return settings;
        }
        Cursor cursor = cr.query(
                AccuContentProvider.ACCU_DAEMON_SETTING_URI,
                                new String[] {
                                        "TEMP_SCALE", "AUTO_REFRESH_TIME",
                                        "AUTO_REF_NEXT_TIME", "AUTO_SCROLL",
                                        "REFRESH_ENTERING", "REFRESH_ROAMING",
                                        "CHECK_CURRENT_CITY_LOCATION",
                                        "NOTIFICATION",
                                        "NOTIFICATION_SET_TIME",
                                        "LAST_SEL_LOCATION",
                                        "DEFAULT_LOCATION"
                }
                , null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The SettingsInfoForMain constructor takes the eleven values positionally in the
                // projection's order; getCurrentLoccation exposes the CHECK_CURRENT_CITY_LOCATION
                // value.
                settings = new SettingsInfoForMain(
                        cursor.getInt(cursor.getColumnIndex("TEMP_SCALE")),
                        cursor.getInt(cursor.getColumnIndex("AUTO_REFRESH_TIME")),
                        cursor.getLong(cursor.getColumnIndex("AUTO_REF_NEXT_TIME")),
                        cursor.getInt(cursor.getColumnIndex("AUTO_SCROLL")),
                        cursor.getInt(cursor.getColumnIndex("REFRESH_ENTERING")),
                        cursor.getInt(cursor.getColumnIndex("REFRESH_ROAMING")),
                        cursor.getInt(cursor.getColumnIndex("CHECK_CURRENT_CITY_LOCATION")),
                        cursor.getInt(cursor.getColumnIndex("NOTIFICATION")),
                        cursor.getLong(cursor.getColumnIndex("NOTIFICATION_SET_TIME")),
                        cursor.getString(cursor.getColumnIndex("LAST_SEL_LOCATION")),
                        cursor.getString(cursor.getColumnIndex("DEFAULT_LOCATION")));
            }
            cursor.close();
        }

        return settings;
    }

    /**
     * Reads the sixteen EFFECT_n integers from the first visual-effects row into SettingsViEffect,
     * or returns null when nothing can be read.
     */
    public static SettingsViEffect getViEffectSettings(Context context) {
        SettingsViEffect settings = null;
        if (context == null) {
            SLog.e("", "gS: context is null");
            return null;
        }
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return null;
        }

        if (!Util.checkAcquireContentProviderClient(cr, AccuContentProvider.WEATHER_VIEFFECT_URI)) {
            SLog.d("", "SETTING_URI==null");
            return settings;
        }
        // The columns are read by name into the constructor in EFFECT_1 to EFFECT_16 order.
        Cursor cursor = cr.query(
                AccuContentProvider.WEATHER_VIEFFECT_URI,
                                new String[] {
                                        "EFFECT_1", "EFFECT_2",
                                        "EFFECT_3", "EFFECT_4",
                                        "EFFECT_5", "EFFECT_6",
                                        "EFFECT_7", "EFFECT_8",
                                        "EFFECT_9", "EFFECT_10",
                                        "EFFECT_11", "EFFECT_12",
                                        "EFFECT_13", "EFFECT_14",
                                        "EFFECT_15", "EFFECT_16"
                }
                , null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int landMpPlaySetting = cursor.getInt(cursor.getColumnIndex("EFFECT_1"));
                // When the video_play_on_land resource is false and the device is currently in
                // landscape, EFFECT_1 is reported as 0. Only the returned object changes; the
                // stored value stays. Example: stored 1 reads back as 0 in landscape and as 1 in
                // portrait.
                boolean isSupportVideoOnLand = context.getResources().getBoolean(R.bool.video_play_on_land);
                if (!isSupportVideoOnLand && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    landMpPlaySetting = 0;
                }
                settings = new SettingsViEffect(
                        landMpPlaySetting,
                        cursor.getInt(cursor.getColumnIndex("EFFECT_2")),
                        cursor.getInt(cursor.getColumnIndex("EFFECT_3")),
                        cursor.getInt(cursor.getColumnIndex("EFFECT_4")),
                        cursor.getInt(cursor.getColumnIndex("EFFECT_5")),
                        cursor.getInt(cursor.getColumnIndex("EFFECT_6")),
                        cursor.getInt(cursor.getColumnIndex("EFFECT_7")),
                        cursor.getInt(cursor.getColumnIndex("EFFECT_8")),
                        cursor.getInt(cursor.getColumnIndex("EFFECT_9")),
                        cursor.getInt(cursor.getColumnIndex("EFFECT_10")),
                        cursor.getInt(cursor.getColumnIndex("EFFECT_11")),
                        cursor.getInt(cursor.getColumnIndex("EFFECT_12")),
                        cursor.getInt(cursor.getColumnIndex("EFFECT_13")),
                        cursor.getInt(cursor.getColumnIndex("EFFECT_14")),
                        cursor.getInt(cursor.getColumnIndex("EFFECT_15")),
                        cursor.getInt(cursor.getColumnIndex("EFFECT_16")));
            }
            cursor.close();
        }

        return settings;
    }

    /**
     * AUTO_REFRESH_TIME from the first settings row, 0 when unreadable.
     */
    public static int getAutoRefreshTime(Context context) {
        int rt = 0;
        if (context == null) {
            SLog.e("", "gART: context is null");
            return rt;
        }
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return rt;
        }

        if (!Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
            SLog.d("", "SETTING_URI==null");
            return rt;
        }
        Cursor cursor = cr.query(AccuContentProvider.ACCU_DAEMON_SETTING_URI,
                                new String[] {
                                    "AUTO_REFRESH_TIME"
                        }
                , null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                rt = cursor.getInt(0);
            }
            cursor.close();
        }

        return rt;
    }

    /**
     * AUTO_REF_NEXT_TIME as a long, 0 when unreadable.
     */
    public static long getNextRefreshTime(Context context) {
        long rt = 0;
        if (context == null) {
            SLog.e("", "gNRT: context is null");
            return rt;
        }
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return rt;
        }

        if (!Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
            SLog.d("", "SETTING_URI==null");
            return rt;
        }
        Cursor cursor = cr.query(AccuContentProvider.ACCU_DAEMON_SETTING_URI
                , new String[] {
                        "AUTO_REF_NEXT_TIME"
                }
                , null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                rt = cursor.getLong(0);
            }
            cursor.close();
        }
        return rt;
    }

    /**
     * Stores AUTO_REFRESH_TIME. Returns 1 when a row changed, -1 when none did or update threw,
     * and 0 for a null context, null resolver or refused client. Util.setUpdateTimeToPref(context,
     * true) runs on every exit except the null-context one, failure paths included.
     */
    public static int updateAutoRefreshTime(Context context, int value) {
        SLog.d("", "ud AF " + value);
        int sucessNum = 0;
        if (context == null) {
            SLog.e("", "uART: context is null");
            return 0;
        }
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            Util.setUpdateTimeToPref(context, true);
            return 0;
        }

        ContentValues cv = new ContentValues();
        cv.put("AUTO_REFRESH_TIME", value);
        try {

            if (Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
                int result = cr.update(AccuContentProvider.ACCU_DAEMON_SETTING_URI, cv, null, null);
                // A broadcast with flag true, tagged "DBH UART", follows only a successful update;
                // its failure is logged without changing the return value.
                if (result > 0) {
                    sucessNum = 1;
                    try {
                        if (BManager.isCheckSupportClock(context)) {
                            if (Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
                                BManager.sendBroadCastToProvider(context, true, "DBH UART");
                            }
                        }
                    } catch (Exception e) {
                        SLog.e("", "db : " + e.getMessage());
                    }
                } else {
                    sucessNum = -1;
                }

            } else {
                SLog.d("", "SETTING_URI==null");
            }
        } catch (Exception e) {
            SLog.d("", "Exception " + e.getMessage());
            sucessNum = -1;
        }
        Util.setUpdateTimeToPref(context, true);
        return sucessNum;
    }

    /**
     * Stores AUTO_REF_NEXT_TIME with no broadcast and no exception handling. Returns 1, -1, or 0
     * for a null context, resolver or refused client.
     */
    public static int updateNextTime(Context context, long value) {
        SLog.d("", "ud NT" + value);
        int sucessNum = 0;
        if (context == null) {
            SLog.e("", "gNT: context is null");
            return 0;
        }
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return 0;
        }

        ContentValues cv = new ContentValues();
        cv.put("AUTO_REF_NEXT_TIME", value);
        if (Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
            int result = cr.update(AccuContentProvider.ACCU_DAEMON_SETTING_URI, cv, null, null);
            if (result > 0) {
                sucessNum = 1;
            } else {
                sucessNum = -1;
            }
        } else {
            SLog.d("", "SETTING_URI==null");
        }
        return sucessNum;
    }

    /**
     * Stores the app-wide TEMP_SCALE setting. City rows keep their own TEMP_SCALE;
     * updateAllTempScaleCity rewrites those separately. A broadcast "DBH UTS" with flag true
     * follows only a successful update.
     */
    public static int updateTempScale(Context context, int value) {
        SLog.d("", "updateTS = " + value);
        int result = 0;
        if (context == null) {
            SLog.e("", "uTS: context is null");
            return 0;
        }
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            SLog.d("", "result = " + result);
            return 0;
        }

        ContentValues cv = new ContentValues();
        cv.put("TEMP_SCALE", value);
        try {
            if (Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
                int updateResult = cr.update(AccuContentProvider.ACCU_DAEMON_SETTING_URI, cv, null, null);
                if (updateResult > 0) {
                    result = 1;
                    try {
                        if (BManager.isCheckSupportClock(context)) {
                            if (Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
                                BManager.sendBroadCastToProvider(context, true, "DBH UTS");
                            }
                        }
                    } catch (Exception e) {
                        SLog.e("", "db : " + e.getMessage());
                    }
                } else {
                    result = -1;
                }
            } else {
                SLog.d("", "SETTING_URI==null");
            }
        } catch (Exception e) {
            SLog.d("", "Exception " + e.getMessage());
            result = -1;
        }
        SLog.d("", "result = " + result);
        return result;
    }

    /**
     * Rebuilds a full weather row for each CityListItem in list order and passes the array to one
     * bulkInsert, so the rows handed to the provider follow the new order. Identity columns come
     * from the list item; weather values come from a fresh getDetailWeatherInfoForChangeOrder
     * lookup per city. Returns 1 and broadcasts when bulkInsert reports a positive count, -1 when
     * it reports none or throws, and 0 for a null context or resolver. cityArray must not be null.
     */
    public static int updateChangeOrder(Context context, ArrayList<CityListItem> cityArray) {
        int sucessNum = 0;
        if (context == null) {
            SLog.e("", "uCO: context is null");
            return 0;
        }
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return 0;
        }

        ContentValues[] cv = new ContentValues[cityArray.size()];

        for (int i = 0; i < cityArray.size(); i++) {
            cv[i] = new ContentValues();
            CityListItem c = cityArray.get(i);
            DetailWeatherInfo detail = getDetailWeatherInfoForChangeOrder(context, c.getLocation());
            cv[i].put("NAME", c.getCityName());
            cv[i].put("STATE", c.getState());
            cv[i].put("LOCATION",  c.getLocation());
            cv[i].put("TIMEZONE", c.getTimeZone());
            cv[i].put("SUMMER_TIME", c.getSummerTime());
            cv[i].put("LATITUDE",  "");
            cv[i].put("LONGITUDE", "");
            cv[i].put("REAL_LOCATION", c.getRealLocation());

            TodayWeatherInfo d = detail.getTodayWeatherInfo();
            // This second TIMEZONE put replaces the list item's value, since ContentValues keeps
            // one value per key; UPDATE_DATE below is also put twice with the same value.
            cv[i].put("TIMEZONE", d.getTimeZone());

            cv[i].put("TEMP_SCALE", d.getTempScale());
            cv[i].put("TODAY_DATE", d.getDate());
            cv[i].put("TODAY_TEMP", d.getCurrentTemp());
            cv[i].put("TODAY_HIGH_TEMP", d.getHighTemp());
            cv[i].put("TODAY_LOW_TEMP", d.getLowTemp());
            cv[i].put("TODAY_ICON_NUM", d.getIconNum());
            cv[i].put("UPDATE_DATE", d.getUpdateDate());
            cv[i].put("TODAY_WEATHER_TEXT", d.getWeatherText());
            cv[i].put("TODAY_WEATHER_URL",  d.getUrl());
            cv[i].put("TODAY_REALFELL",  d.getRealFeel());
            cv[i].put("TODAY_SUNRISE_TIME",  d.getSunRiseTime());
            cv[i].put("TODAY_SUNSET_TIME",  d.getSunSetTime());
            cv[i].put("UPDATE_DATE",  d.getUpdateDate());

            cv[i].put("TODAY_DAY_RAIN_PROBABILITY", d.getDayRainProbability());
            cv[i].put("TODAY_DAY_SNOW_PROBABILITY", d.getDaySnowProbability());
            cv[i].put("TODAY_DAY_HAIL_PROBABILITY", d.getDayHailProbability());
            cv[i].put("TODAY_DAY_PRECIPITATION_PROBABILITY", d.getDayPrecipitationProbability());
            cv[i].put("TODAY_DAY_RAIN_AMOUNT", d.getDayRainAmount());
            cv[i].put("TODAY_DAY_SNOW_AMOUNT", d.getDaySnowAmount());
            cv[i].put("TODAY_DAY_HAIL_AMOUNT", d.getDayHailAmount());
            cv[i].put("TODAY_DAY_PRECIPITATION_AMOUNT", d.getDayPrecipitationAmount());

            cv[i].put("TODAY_NIGHT_RAIN_PROBABILITY", d.getNightRainProbability());
            cv[i].put("TODAY_NIGHT_SNOW_PROBABILITY", d.getNightSnowProbability());
            cv[i].put("TODAY_NIGHT_HAIL_PROBABILITY", d.getNightHailProbability());
            cv[i].put("TODAY_NIGHT_PRECIPITATION_PROBABILITY", d.getNightPrecipitationProbability());
            cv[i].put("TODAY_NIGHT_RAIN_AMOUNT", d.getNightRainAmount());
            cv[i].put("TODAY_NIGHT_SNOW_AMOUNT", d.getNightSnowAmount());
            cv[i].put("TODAY_NIGHT_HAIL_AMOUNT", d.getNightHailAmount());
            cv[i].put("TODAY_NIGHT_PRECIPITATION_AMOUNT", d.getNightPrecipitationAmount());

            GeneralWeatherInfo oneday = detail.getForecastInfo(0);
            cv[i].put("ONEDAY_HIGH_TEMP",  oneday.getHighTemp());
            cv[i].put("ONEDAY_LOW_TEMP", oneday.getLowTemp());
            cv[i].put("ONEDAY_ICON_NUM",  oneday.getIconNum());
            cv[i].put("ONEDAY_URL",  oneday.getUrl());

            cv[i].put("ONEDAY_DAY_RAIN_PROBABILITY", oneday.getDayRainProbability());
            cv[i].put("ONEDAY_DAY_SNOW_PROBABILITY", oneday.getDaySnowProbability());
            cv[i].put("ONEDAY_DAY_HAIL_PROBABILITY", oneday.getDayHailProbability());
            cv[i].put("ONEDAY_DAY_PRECIPITATION_PROBABILITY", oneday.getDayPrecipitationProbability());
            cv[i].put("ONEDAY_DAY_RAIN_AMOUNT", oneday.getDayRainAmount());
            cv[i].put("ONEDAY_DAY_SNOW_AMOUNT", oneday.getDaySnowAmount());
            cv[i].put("ONEDAY_DAY_HAIL_AMOUNT", oneday.getDayHailAmount());
            cv[i].put("ONEDAY_DAY_PRECIPITATION_AMOUNT", oneday.getDayPrecipitationAmount());

            cv[i].put("ONEDAY_NIGHT_RAIN_PROBABILITY", oneday.getNightRainProbability());
            cv[i].put("ONEDAY_NIGHT_SNOW_PROBABILITY", oneday.getNightSnowProbability());
            cv[i].put("ONEDAY_NIGHT_HAIL_PROBABILITY", oneday.getNightHailProbability());
            cv[i].put("ONEDAY_NIGHT_PRECIPITATION_PROBABILITY", oneday.getNightPrecipitationProbability());
            cv[i].put("ONEDAY_NIGHT_RAIN_AMOUNT", oneday.getNightRainAmount());
            cv[i].put("ONEDAY_NIGHT_SNOW_AMOUNT", oneday.getNightSnowAmount());
            cv[i].put("ONEDAY_NIGHT_HAIL_AMOUNT", oneday.getNightHailAmount());
            cv[i].put("ONEDAY_NIGHT_PRECIPITATION_AMOUNT", oneday.getNightPrecipitationAmount());

            // For days two to six this writer stores only high, low, icon and URL, so probability
            // and sun-time columns for those days are not part of these rows.
            GeneralWeatherInfo twoday = detail.getForecastInfo(1);
            cv[i].put("TWODAY_HIGH_TEMP",  twoday.getHighTemp());
            cv[i].put("TWODAY_LOW_TEMP", twoday.getLowTemp());
            cv[i].put("TWODAY_ICON_NUM",  twoday.getIconNum());
            cv[i].put("TWODAY_URL",  twoday.getUrl());

            GeneralWeatherInfo threeday = detail.getForecastInfo(2);
            cv[i].put("THREEDAY_HIGH_TEMP",  threeday.getHighTemp());
            cv[i].put("THREEDAY_LOW_TEMP", threeday.getLowTemp());
            cv[i].put("THREEDAY_ICON_NUM",  threeday.getIconNum());
            cv[i].put("THREEDAY_URL",  threeday.getUrl());

            GeneralWeatherInfo fourday = detail.getForecastInfo(3);
            cv[i].put("FOURDAY_HIGH_TEMP",  fourday.getHighTemp());
            cv[i].put("FOURDAY_LOW_TEMP", fourday.getLowTemp());
            cv[i].put("FOURDAY_ICON_NUM",  fourday.getIconNum());
            cv[i].put("FOURDAY_URL",  fourday.getUrl());

            GeneralWeatherInfo fiveday = detail.getForecastInfo(4);
            cv[i].put("FIVEDAY_HIGH_TEMP",  fiveday.getHighTemp());
            cv[i].put("FIVEDAY_LOW_TEMP", fiveday.getLowTemp());
            cv[i].put("FIVEDAY_ICON_NUM",  fiveday.getIconNum());
            cv[i].put("FIVEDAY_URL",  fiveday.getUrl());

            GeneralWeatherInfo sixday = detail.getForecastInfo(5);
            cv[i].put("SIXDAY_HIGH_TEMP",  sixday.getHighTemp());
            cv[i].put("SIXDAY_LOW_TEMP", sixday.getLowTemp());
            cv[i].put("SIXDAY_ICON_NUM",  sixday.getIconNum());
            cv[i].put("SIXDAY_URL",  sixday.getUrl());
        }
        int count = 0;
        try {
            // A thrown bulkInsert is logged and leaves count 0, which leads to -1 below.
            count = cr.bulkInsert(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, cv);
        } catch (Exception e) {
            SLog.e("", "Can't updateChangeOrder " + count);
        }

        SLog.d("", "DBHELPER updateChangeOrder " + count);
        if (count > 0) {
            sucessNum = 1;
            try {
                if (BManager.isCheckSupportClock(context)) {
                    if (Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
                        BManager.sendBroadCastToProvider(context, true, "DBH UCO");
                    }
                }
            } catch (Exception e) {
                SLog.e("", "db : " + e.getMessage());
            }
        } else {
            sucessNum = -1;
        }

        return sucessNum;
    }



	// Writes the cities in their new order, with their current and forecast weather values,
	// into the weather database.
	public static int updateChangeOrderForGrid(Context ctx, ArrayList<MyCityData> values) {
		// Grid counterpart of updateChangeOrder for MyCityData. It also writes humidity, UV, day
		// and night icons, every day's sun times and daytime probabilities, and the XML body for
		// cityId:current taken from the list item. Returns 1 after a positive bulkInsert count
		// even when the broadcast throws, -1 when the count is not positive, and 0 for a null
		// context or resolver.
		int ret = 0;
		if (ctx == null) {
			SLog.e("", "uCO: context is null");
		} else {

			ContentResolver contentResolver = ctx.getContentResolver();

			if (contentResolver != null) {
				ContentValues[] arrVal = new ContentValues[values.size()];

				// One detail lookup per city by its location key, so n cities cost n provider
				// queries before the single bulkInsert.
				for (int i = 0; i < values.size(); i++) {
					arrVal[i] = new ContentValues();
					MyCityData data = values.get(i);
					DetailWeatherInfo info = getDetailWeatherInfoForChangeOrder(ctx, data.getLocation());
					arrVal[i].put("NAME", data.getName());
					arrVal[i].put("STATE", data.getState());
					arrVal[i].put("LOCATION", data.getLocation());
					arrVal[i].put("TIMEZONE", data.getTimeZone());
					arrVal[i].put("SUMMER_TIME", data.getSummerTime());
					arrVal[i].put("LATITUDE", "");
					arrVal[i].put("LONGITUDE", "");
					arrVal[i].put("REAL_LOCATION", data.getRealLocation());

					// add today info
					TodayWeatherInfo todayinfo = info.getTodayWeatherInfo();
					arrVal[i].put("TIMEZONE", todayinfo.getTimeZone());
					arrVal[i].put("TEMP_SCALE", todayinfo.getTempScale());
					arrVal[i].put("TODAY_DATE", todayinfo.getDate());
					arrVal[i].put("TODAY_TEMP", todayinfo.getCurrentTemp());
					arrVal[i].put("TODAY_HIGH_TEMP", todayinfo.getHighTemp());
					arrVal[i].put("TODAY_LOW_TEMP", todayinfo.getLowTemp());
					arrVal[i].put("TODAY_ICON_NUM", todayinfo.getIconNum());
					arrVal[i].put("UPDATE_DATE", todayinfo.getUpdateDate());
					arrVal[i].put("TODAY_WEATHER_TEXT", todayinfo.getWeatherText());
					arrVal[i].put("TODAY_WEATHER_URL", todayinfo.getUrl());
					arrVal[i].put("TODAY_REALFELL", todayinfo.getRealFeel());
					arrVal[i].put("TODAY_SUNRISE_TIME", todayinfo.getSunRiseTime());
					arrVal[i].put("TODAY_SUNSET_TIME", todayinfo.getSunSetTime());
					arrVal[i].put("UPDATE_DATE", todayinfo.getUpdateDate());
					arrVal[i].put("TODAY_DAY_RAIN_PROBABILITY", todayinfo.getDayRainProbability());
					arrVal[i].put("TODAY_DAY_SNOW_PROBABILITY", todayinfo.getDaySnowProbability());
					arrVal[i].put("TODAY_DAY_HAIL_PROBABILITY", todayinfo.getDayHailProbability());
					arrVal[i].put("TODAY_DAY_PRECIPITATION_PROBABILITY", todayinfo.getDayPrecipitationProbability());
					arrVal[i].put("TODAY_DAY_RAIN_AMOUNT", todayinfo.getDayRainAmount());
					arrVal[i].put("TODAY_DAY_SNOW_AMOUNT", todayinfo.getDaySnowAmount());
					arrVal[i].put("TODAY_DAY_HAIL_AMOUNT", todayinfo.getDayHailAmount());
					arrVal[i].put("TODAY_DAY_PRECIPITATION_AMOUNT", todayinfo.getDayPrecipitationAmount());
					arrVal[i].put("TODAY_NIGHT_RAIN_PROBABILITY", todayinfo.getNightRainProbability());
					arrVal[i].put("TODAY_NIGHT_SNOW_PROBABILITY", todayinfo.getNightSnowProbability());
					arrVal[i].put("TODAY_NIGHT_HAIL_PROBABILITY", todayinfo.getNightHailProbability());
					arrVal[i].put("TODAY_NIGHT_PRECIPITATION_PROBABILITY", todayinfo.getNightPrecipitationProbability());
					arrVal[i].put("TODAY_NIGHT_RAIN_AMOUNT", todayinfo.getNightRainAmount());
					arrVal[i].put("TODAY_NIGHT_SNOW_AMOUNT", todayinfo.getNightSnowAmount());
					arrVal[i].put("TODAY_NIGHT_HAIL_AMOUNT", todayinfo.getNightHailAmount());
					arrVal[i].put("TODAY_NIGHT_PRECIPITATION_AMOUNT", todayinfo.getNightPrecipitationAmount());
					arrVal[i].put("TODAY_HUM", todayinfo.getRelativeHumidity());
					arrVal[i].put("TODAY_UV_INDEX", todayinfo.getUVIndex());
					arrVal[i].put("TODAY_UV_INDEX_TEXT", todayinfo.getUVIndexText());
					arrVal[i].put("TODAY_DAY_ICON", todayinfo.getDayIcon());
					arrVal[i].put("TODAY_NIGHT_ICON", todayinfo.getNightIcon());

					// The XML detail body is carried over only for the current-location row; other
					// rows get an empty string.
					if (null!=data.getLocation()&&data.getLocation().equals("cityId:current")) {
						arrVal[i].put("XML_DETAIL_INFO", data.getXmlDetailInfo());
					} else {
						arrVal[i].put("XML_DETAIL_INFO", "");
					}

					// add forecast info

					// add one day info
					GeneralWeatherInfo oneday = info.getForecastInfo(0);
					arrVal[i].put("ONEDAY_DAY_ICON", oneday.getOnedayDayIcon());
					arrVal[i].put("ONEDAY_NIGHT_ICON", oneday.getOnedayNightIcon());
					arrVal[i].put("ONEDAY_HIGH_TEMP", oneday.getHighTemp());
					arrVal[i].put("ONEDAY_LOW_TEMP", oneday.getLowTemp());
					arrVal[i].put("ONEDAY_ICON_NUM", oneday.getIconNum());
					arrVal[i].put("ONEDAY_URL", oneday.getUrl());
					arrVal[i].put("ONEDAY_DAY_RAIN_PROBABILITY", oneday.getDayRainProbability());
					arrVal[i].put("ONEDAY_DAY_SNOW_PROBABILITY", oneday.getDaySnowProbability());
					arrVal[i].put("ONEDAY_DAY_HAIL_PROBABILITY", oneday.getDayHailProbability());
					arrVal[i].put("ONEDAY_DAY_PRECIPITATION_PROBABILITY", oneday.getDayPrecipitationProbability());
					arrVal[i].put("ONEDAY_DAY_RAIN_AMOUNT", oneday.getDayRainAmount());
					arrVal[i].put("ONEDAY_DAY_SNOW_AMOUNT", oneday.getDaySnowAmount());
					arrVal[i].put("ONEDAY_DAY_HAIL_AMOUNT", oneday.getDayHailAmount());
					arrVal[i].put("ONEDAY_DAY_PRECIPITATION_AMOUNT", oneday.getDayPrecipitationAmount());
					arrVal[i].put("ONEDAY_NIGHT_RAIN_PROBABILITY", oneday.getNightRainProbability());
					arrVal[i].put("ONEDAY_NIGHT_SNOW_PROBABILITY", oneday.getNightSnowProbability());
					arrVal[i].put("ONEDAY_NIGHT_HAIL_PROBABILITY", oneday.getNightHailProbability());
					arrVal[i].put("ONEDAY_NIGHT_PRECIPITATION_PROBABILITY", oneday.getNightPrecipitationProbability());
					arrVal[i].put("ONEDAY_NIGHT_RAIN_AMOUNT", oneday.getNightRainAmount());
					arrVal[i].put("ONEDAY_NIGHT_SNOW_AMOUNT", oneday.getNightSnowAmount());
					arrVal[i].put("ONEDAY_NIGHT_HAIL_AMOUNT", oneday.getNightHailAmount());
					arrVal[i].put("ONEDAY_NIGHT_PRECIPITATION_AMOUNT", oneday.getNightPrecipitationAmount());
					arrVal[i].put("ONEDAY_SUNRISE_TIME", oneday.getSunRiseTime());
					arrVal[i].put("ONEDAY_SUNSET_TIME", oneday.getSunSetTime());
					// add two day info
					GeneralWeatherInfo twoday = info.getForecastInfo(1);
					arrVal[i].put("TWODAY_HIGH_TEMP", twoday.getHighTemp());
					arrVal[i].put("TWODAY_LOW_TEMP", twoday.getLowTemp());
					arrVal[i].put("TWODAY_ICON_NUM", twoday.getIconNum());
					arrVal[i].put("TWODAY_URL", twoday.getUrl());
					arrVal[i].put("TWODAY_DAY_RAIN_PROBABILITY", twoday.getDayRainProbability());
					arrVal[i].put("TWODAY_DAY_SNOW_PROBABILITY", twoday.getDaySnowProbability());
					arrVal[i].put("TWODAY_DAY_HAIL_PROBABILITY", twoday.getDayHailProbability());
					arrVal[i].put("TWODAY_DAY_PRECIPITATION_PROBABILITY", twoday.getDayPrecipitationProbability());
					arrVal[i].put("TWODAY_SUNRISE_TIME", twoday.getSunRiseTime());
					arrVal[i].put("TWODAY_SUNSET_TIME", twoday.getSunSetTime());

					// add three day info
					GeneralWeatherInfo threeday = info.getForecastInfo(2);
					arrVal[i].put("THREEDAY_HIGH_TEMP", threeday.getHighTemp());
					arrVal[i].put("THREEDAY_LOW_TEMP", threeday.getLowTemp());
					arrVal[i].put("THREEDAY_ICON_NUM", threeday.getIconNum());
					arrVal[i].put("THREEDAY_URL", threeday.getUrl());
					arrVal[i].put("THREEDAY_DAY_RAIN_PROBABILITY", threeday.getDayRainProbability());
					arrVal[i].put("THREEDAY_DAY_SNOW_PROBABILITY", threeday.getDaySnowProbability());
					arrVal[i].put("THREEDAY_DAY_HAIL_PROBABILITY", threeday.getDayHailProbability());
					arrVal[i].put("THREEDAY_DAY_PRECIPITATION_PROBABILITY", threeday.getDayPrecipitationProbability());
					arrVal[i].put("THREEDAY_SUNRISE_TIME", threeday.getSunRiseTime());
					arrVal[i].put("THREEDAY_SUNSET_TIME", threeday.getSunSetTime());

					// add four day info
					GeneralWeatherInfo fourday = info.getForecastInfo(3);
					arrVal[i].put("FOURDAY_HIGH_TEMP", fourday.getHighTemp());
					arrVal[i].put("FOURDAY_LOW_TEMP", fourday.getLowTemp());
					arrVal[i].put("FOURDAY_ICON_NUM", fourday.getIconNum());
					arrVal[i].put("FOURDAY_URL", fourday.getUrl());
					arrVal[i].put("FOURDAY_DAY_RAIN_PROBABILITY", fourday.getDayRainProbability());
					arrVal[i].put("FOURDAY_DAY_SNOW_PROBABILITY", fourday.getDaySnowProbability());
					arrVal[i].put("FOURDAY_DAY_HAIL_PROBABILITY", fourday.getDayHailProbability());
					arrVal[i].put("FOURDAY_DAY_PRECIPITATION_PROBABILITY", fourday.getDayPrecipitationProbability());
					arrVal[i].put("FOURDAY_SUNRISE_TIME", fourday.getSunRiseTime());
					arrVal[i].put("FOURDAY_SUNSET_TIME", fourday.getSunSetTime());

					// add five day info
					GeneralWeatherInfo fiveday = info.getForecastInfo(4);
					arrVal[i].put("FIVEDAY_HIGH_TEMP", fiveday.getHighTemp());
					arrVal[i].put("FIVEDAY_LOW_TEMP", fiveday.getLowTemp());
					arrVal[i].put("FIVEDAY_ICON_NUM", fiveday.getIconNum());
					arrVal[i].put("FIVEDAY_URL", fiveday.getUrl());
					arrVal[i].put("FIVEDAY_DAY_RAIN_PROBABILITY", fiveday.getDayRainProbability());
					arrVal[i].put("FIVEDAY_DAY_SNOW_PROBABILITY", fiveday.getDaySnowProbability());
					arrVal[i].put("FIVEDAY_DAY_HAIL_PROBABILITY", fiveday.getDayHailProbability());
					arrVal[i].put("FIVEDAY_DAY_PRECIPITATION_PROBABILITY", fiveday.getDayPrecipitationProbability());
					arrVal[i].put("FIVEDAY_SUNRISE_TIME", fiveday.getSunRiseTime());
					arrVal[i].put("FIVEDAY_SUNSET_TIME", fiveday.getSunSetTime());

					// add six day info
					GeneralWeatherInfo sixday = info.getForecastInfo(5);
					arrVal[i].put("SIXDAY_HIGH_TEMP", sixday.getHighTemp());
					arrVal[i].put("SIXDAY_LOW_TEMP", sixday.getLowTemp());
					arrVal[i].put("SIXDAY_ICON_NUM", sixday.getIconNum());
					arrVal[i].put("SIXDAY_URL", sixday.getUrl());
					arrVal[i].put("SIXDAY_DAY_RAIN_PROBABILITY", sixday.getDayRainProbability());
					arrVal[i].put("SIXDAY_DAY_SNOW_PROBABILITY", sixday.getDaySnowProbability());
					arrVal[i].put("SIXDAY_DAY_HAIL_PROBABILITY", sixday.getDayHailProbability());
					arrVal[i].put("SIXDAY_DAY_PRECIPITATION_PROBABILITY", sixday.getDayPrecipitationProbability());
					arrVal[i].put("SIXDAY_SUNRISE_TIME", sixday.getSunRiseTime());
					arrVal[i].put("SIXDAY_SUNSET_TIME", sixday.getSunSetTime());

				}

				int count = 0;
				try {
					count = contentResolver.bulkInsert(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, arrVal);
				} catch (Exception e) {
					SLog.e("", "Can't updateChangeOrder " + count);
				}

				SLog.d("", "DBHELPER updateChangeOrder " + count);
				if (count > 0) {
					try {
						if (BManager.isCheckSupportClock(ctx) && true == Util.checkAcquireContentProviderClient(contentResolver,
										AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
							BManager.sendBroadCastToProvider(ctx, true, "DBH UCO");
						}
						// ret is set to 1 after the broadcast step; if the broadcast throws, the
						// catch below still sets 1, so the outcome depends only on the bulkInsert
						// count.
						ret = 1;
					} catch (Exception e) {
						try {
							SLog.e("", "db : " + e.getMessage());
							ret = 1;
						} catch (Exception e1) {
							SLog.d("", "Exception " + e1.getMessage());
							ret = -1;
						}
					}
				} else {
					ret = -1;
				}

			}
		}
		return ret;
	}



    /**
     * DESC :  restore backed-up city info into the weather table
     * RETURN VALUE : failed : -1,  success : 1,  no context or resolver : 0
     */
    public static int UndoDB(Context ctx, ArrayList<MyCityDataBackup> undoList, boolean isCurrLocation) {
        // Restores cities captured by getAllCityListForBackup. Each entry's stored
        // DetailWeatherInfo snapshot, not a fresh query, supplies the weather values, so rows
        // return to their backed-up contents. isCurrLocation re-enables
        // CHECK_CURRENT_CITY_LOCATION before anything else, even before the resolver is checked.
        // Returns 1 after a positive bulkInsert count, -1 otherwise, and 0 for a null context or
        // resolver; each entry's info must be non-null.
        int res = 0;
        if (ctx == null) {
            SLog.e("", "uCO: context is null");
            return res;
        }

        if (isCurrLocation) {
            updateCheckCurrentCityLocation(ctx, 1);
        }

        ContentResolver cProvider = ctx.getContentResolver();
        if (cProvider == null) {
            return res;
        }

        ContentValues[] cv = new ContentValues[undoList.size()];

        // No provider query happens in this loop; all values come from the backup entries.
        for (int i = 0; i < undoList.size(); i++) {
            cv[i] = new ContentValues();

            MyCityDataBackup tmp = undoList.get(i);
            DetailWeatherInfo aInfo = tmp.info;

            cv[i].put("NAME", tmp.getName());
            cv[i].put("STATE", tmp.getState());
            cv[i].put("LOCATION", tmp.getLocation());
            cv[i].put("TIMEZONE", tmp.getTimeZone());
            cv[i].put("SUMMER_TIME", tmp.getSummerTime());
            cv[i].put("LATITUDE", "");
            cv[i].put("LONGITUDE", "");
            cv[i].put("REAL_LOCATION", tmp.getRealLocation());

            TodayWeatherInfo todayInfo = aInfo.getTodayWeatherInfo();
            cv[i].put("TIMEZONE", todayInfo.getTimeZone());
            cv[i].put("TEMP_SCALE", todayInfo.getTempScale());
            cv[i].put("TODAY_DATE", todayInfo.getDate());
            cv[i].put("TODAY_TEMP", todayInfo.getCurrentTemp());
            cv[i].put("TODAY_HIGH_TEMP", todayInfo.getHighTemp());
            cv[i].put("TODAY_LOW_TEMP", todayInfo.getLowTemp());
            cv[i].put("TODAY_ICON_NUM", todayInfo.getIconNum());
            cv[i].put("UPDATE_DATE", todayInfo.getUpdateDate());
            cv[i].put("TODAY_WEATHER_TEXT", todayInfo.getWeatherText());
            cv[i].put("TODAY_WEATHER_URL", todayInfo.getUrl());
            cv[i].put("TODAY_REALFELL", todayInfo.getRealFeel());
            cv[i].put("TODAY_SUNRISE_TIME", todayInfo.getSunRiseTime());
            cv[i].put("TODAY_SUNSET_TIME", todayInfo.getSunSetTime());
            cv[i].put("UPDATE_DATE", todayInfo.getUpdateDate());
            cv[i].put("TODAY_DAY_RAIN_PROBABILITY", todayInfo.getDayRainProbability());
            cv[i].put("TODAY_DAY_SNOW_PROBABILITY", todayInfo.getDaySnowProbability());
            cv[i].put("TODAY_DAY_HAIL_PROBABILITY", todayInfo.getDayHailProbability());
            cv[i].put("TODAY_DAY_PRECIPITATION_PROBABILITY", todayInfo.getDayPrecipitationProbability());
            cv[i].put("TODAY_DAY_RAIN_AMOUNT", todayInfo.getDayRainAmount());
            cv[i].put("TODAY_DAY_SNOW_AMOUNT", todayInfo.getDaySnowAmount());
            cv[i].put("TODAY_DAY_HAIL_AMOUNT", todayInfo.getDayHailAmount());
            cv[i].put("TODAY_DAY_PRECIPITATION_AMOUNT", todayInfo.getDayPrecipitationAmount());
            cv[i].put("TODAY_NIGHT_RAIN_PROBABILITY", todayInfo.getNightRainProbability());
            cv[i].put("TODAY_NIGHT_SNOW_PROBABILITY", todayInfo.getNightSnowProbability());
            cv[i].put("TODAY_NIGHT_HAIL_PROBABILITY", todayInfo.getNightHailProbability());
            cv[i].put("TODAY_NIGHT_PRECIPITATION_PROBABILITY", todayInfo.getNightPrecipitationProbability());
            cv[i].put("TODAY_NIGHT_RAIN_AMOUNT", todayInfo.getNightRainAmount());
            cv[i].put("TODAY_NIGHT_SNOW_AMOUNT", todayInfo.getNightSnowAmount());
            cv[i].put("TODAY_NIGHT_HAIL_AMOUNT", todayInfo.getNightHailAmount());
            cv[i].put("TODAY_NIGHT_PRECIPITATION_AMOUNT", todayInfo.getNightPrecipitationAmount());
            cv[i].put("TODAY_HUM", todayInfo.getRelativeHumidity());
            cv[i].put("TODAY_UV_INDEX", todayInfo.getUVIndex());
            cv[i].put("TODAY_UV_INDEX_TEXT", todayInfo.getUVIndexText());
            cv[i].put("TODAY_DAY_ICON", todayInfo.getDayIcon());
            cv[i].put("TODAY_NIGHT_ICON", todayInfo.getNightIcon());

            if (tmp.getLocation() != null && tmp.getLocation().equals("cityId:current")) {
                cv[i].put("XML_DETAIL_INFO", tmp.getXmlDetailInfo());
            } else {
                cv[i].put("XML_DETAIL_INFO", "");
            }

            GeneralWeatherInfo oneday = aInfo.getForecastInfo(0);
            cv[i].put("ONEDAY_DAY_ICON", oneday.getOnedayDayIcon());
            cv[i].put("ONEDAY_NIGHT_ICON", oneday.getOnedayNightIcon());
            cv[i].put("ONEDAY_HIGH_TEMP", oneday.getHighTemp());
            cv[i].put("ONEDAY_LOW_TEMP", oneday.getLowTemp());
            cv[i].put("ONEDAY_ICON_NUM", oneday.getIconNum());
            cv[i].put("ONEDAY_URL", oneday.getUrl());
            cv[i].put("ONEDAY_DAY_RAIN_PROBABILITY", oneday.getDayRainProbability());
            cv[i].put("ONEDAY_DAY_SNOW_PROBABILITY", oneday.getDaySnowProbability());
            cv[i].put("ONEDAY_DAY_HAIL_PROBABILITY", oneday.getDayHailProbability());
            cv[i].put("ONEDAY_DAY_PRECIPITATION_PROBABILITY", oneday.getDayPrecipitationProbability());
            cv[i].put("ONEDAY_DAY_RAIN_AMOUNT", oneday.getDayRainAmount());
            cv[i].put("ONEDAY_DAY_SNOW_AMOUNT", oneday.getDaySnowAmount());
            cv[i].put("ONEDAY_DAY_HAIL_AMOUNT", oneday.getDayHailAmount());
            cv[i].put("ONEDAY_DAY_PRECIPITATION_AMOUNT", oneday.getDayPrecipitationAmount());
            cv[i].put("ONEDAY_NIGHT_RAIN_PROBABILITY", oneday.getNightRainProbability());
            cv[i].put("ONEDAY_NIGHT_SNOW_PROBABILITY", oneday.getNightSnowProbability());
            cv[i].put("ONEDAY_NIGHT_HAIL_PROBABILITY", oneday.getNightHailProbability());
            cv[i].put("ONEDAY_NIGHT_PRECIPITATION_PROBABILITY", oneday.getNightPrecipitationProbability());
            cv[i].put("ONEDAY_NIGHT_RAIN_AMOUNT", oneday.getNightRainAmount());
            cv[i].put("ONEDAY_NIGHT_SNOW_AMOUNT", oneday.getNightSnowAmount());
            cv[i].put("ONEDAY_NIGHT_HAIL_AMOUNT", oneday.getNightHailAmount());
            cv[i].put("ONEDAY_NIGHT_PRECIPITATION_AMOUNT", oneday.getNightPrecipitationAmount());
            cv[i].put("ONEDAY_SUNRISE_TIME", oneday.getSunRiseTime());
            cv[i].put("ONEDAY_SUNSET_TIME", oneday.getSunSetTime());

            GeneralWeatherInfo twoday = aInfo.getForecastInfo(1);
            cv[i].put("TWODAY_HIGH_TEMP", twoday.getHighTemp());
            cv[i].put("TWODAY_LOW_TEMP", twoday.getLowTemp());
            cv[i].put("TWODAY_ICON_NUM", twoday.getIconNum());
            cv[i].put("TWODAY_URL", twoday.getUrl());
            cv[i].put("TWODAY_DAY_RAIN_PROBABILITY", twoday.getDayRainProbability());
            cv[i].put("TWODAY_DAY_SNOW_PROBABILITY", twoday.getDaySnowProbability());
            cv[i].put("TWODAY_DAY_HAIL_PROBABILITY", twoday.getDayHailProbability());
            cv[i].put("TWODAY_DAY_PRECIPITATION_PROBABILITY", twoday.getDayPrecipitationProbability());
            cv[i].put("TWODAY_SUNRISE_TIME", twoday.getSunRiseTime());
            cv[i].put("TWODAY_SUNSET_TIME", twoday.getSunSetTime());

            GeneralWeatherInfo threeday = aInfo.getForecastInfo(2);
            cv[i].put("THREEDAY_HIGH_TEMP", threeday.getHighTemp());
            cv[i].put("THREEDAY_LOW_TEMP", threeday.getLowTemp());
            cv[i].put("THREEDAY_ICON_NUM", threeday.getIconNum());
            cv[i].put("THREEDAY_URL", threeday.getUrl());
            cv[i].put("THREEDAY_DAY_RAIN_PROBABILITY", threeday.getDayRainProbability());
            cv[i].put("THREEDAY_DAY_SNOW_PROBABILITY", threeday.getDaySnowProbability());
            cv[i].put("THREEDAY_DAY_HAIL_PROBABILITY", threeday.getDayHailProbability());
            cv[i].put("THREEDAY_DAY_PRECIPITATION_PROBABILITY", threeday.getDayPrecipitationProbability());
            cv[i].put("THREEDAY_SUNRISE_TIME", threeday.getSunRiseTime());
            cv[i].put("THREEDAY_SUNSET_TIME", threeday.getSunSetTime());

            GeneralWeatherInfo fourdaysInfo = aInfo.getForecastInfo(3);
            cv[i].put("FOURDAY_HIGH_TEMP", fourdaysInfo.getHighTemp());
            cv[i].put("FOURDAY_LOW_TEMP", fourdaysInfo.getLowTemp());
            cv[i].put("FOURDAY_ICON_NUM", fourdaysInfo.getIconNum());
            cv[i].put("FOURDAY_URL", fourdaysInfo.getUrl());
            cv[i].put("FOURDAY_DAY_RAIN_PROBABILITY", fourdaysInfo.getDayRainProbability());
            cv[i].put("FOURDAY_DAY_SNOW_PROBABILITY", fourdaysInfo.getDaySnowProbability());
            cv[i].put("FOURDAY_DAY_HAIL_PROBABILITY", fourdaysInfo.getDayHailProbability());
            cv[i].put("FOURDAY_DAY_PRECIPITATION_PROBABILITY", fourdaysInfo.getDayPrecipitationProbability());
            cv[i].put("FOURDAY_SUNRISE_TIME", fourdaysInfo.getSunRiseTime());
            cv[i].put("FOURDAY_SUNSET_TIME", fourdaysInfo.getSunSetTime());

            GeneralWeatherInfo fivedaysInfo = aInfo.getForecastInfo(4);
            cv[i].put("FIVEDAY_HIGH_TEMP", fivedaysInfo.getHighTemp());
            cv[i].put("FIVEDAY_LOW_TEMP", fivedaysInfo.getLowTemp());
            cv[i].put("FIVEDAY_ICON_NUM", fivedaysInfo.getIconNum());
            cv[i].put("FIVEDAY_URL", fivedaysInfo.getUrl());
            cv[i].put("FIVEDAY_DAY_RAIN_PROBABILITY", fivedaysInfo.getDayRainProbability());
            cv[i].put("FIVEDAY_DAY_SNOW_PROBABILITY", fivedaysInfo.getDaySnowProbability());
            cv[i].put("FIVEDAY_DAY_HAIL_PROBABILITY", fivedaysInfo.getDayHailProbability());
            cv[i].put("FIVEDAY_DAY_PRECIPITATION_PROBABILITY", fivedaysInfo.getDayPrecipitationProbability());
            cv[i].put("FIVEDAY_SUNRISE_TIME", fivedaysInfo.getSunRiseTime());
            cv[i].put("FIVEDAY_SUNSET_TIME", fivedaysInfo.getSunSetTime());

            GeneralWeatherInfo sixdaysInfo = aInfo.getForecastInfo(5);
            cv[i].put("SIXDAY_HIGH_TEMP", sixdaysInfo.getHighTemp());
            cv[i].put("SIXDAY_LOW_TEMP", sixdaysInfo.getLowTemp());
            cv[i].put("SIXDAY_ICON_NUM", sixdaysInfo.getIconNum());
            cv[i].put("SIXDAY_URL", sixdaysInfo.getUrl());
            cv[i].put("SIXDAY_DAY_RAIN_PROBABILITY", sixdaysInfo.getDayRainProbability());
            cv[i].put("SIXDAY_DAY_SNOW_PROBABILITY", sixdaysInfo.getDaySnowProbability());
            cv[i].put("SIXDAY_DAY_HAIL_PROBABILITY", sixdaysInfo.getDayHailProbability());
            cv[i].put("SIXDAY_DAY_PRECIPITATION_PROBABILITY", sixdaysInfo.getDayPrecipitationProbability());
            cv[i].put("SIXDAY_SUNRISE_TIME", sixdaysInfo.getSunRiseTime());
            cv[i].put("SIXDAY_SUNSET_TIME", sixdaysInfo.getSunSetTime());
        }

        int count = 0;

        try {
            // A thrown bulkInsert is logged and leaves count 0, which returns -1 below.
            count = cProvider.bulkInsert(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, cv);
        } catch (Exception e) {
            SLog.e("", "Can't updateChangeOrder " + count);
        }

        SLog.d("", "DBHELPER updateChangeOrder " + count);

        // A non-positive count returns -1 straight away, skipping the broadcast.
        if (count > 0) {
            res = 1;
        } else {
            return -1;
        }

        // The broadcast tag "DBH UCO" is shared with both change-order writers; a broadcast
        // exception still returns 1.
        try {
            if (BManager.isCheckSupportClock(ctx)) {
                if ( Util.checkAcquireContentProviderClient ( cProvider, AccuContentProvider.ACCU_DAEMON_SETTING_URI ) == true) {
                    BManager.sendBroadCastToProvider(ctx, true, "DBH UCO");
                }
            }
        } catch (Exception e) {
            try {
                SLog.e("", "db : " + e.getMessage());
                return res;
            } catch (Exception e1) {
                SLog.d("", "Exception " + e1.getMessage());
                return -1;
            }
        }

        return res;
    }

    /********************************************************************
     DESC : Get temp scale setting
     *******************************************************************/
    public static int getTempScaleSetting(Context ctx) {
        // TEMP_SCALE from the first settings row, 0 when unreadable;
        // getAllCityListForDeleteForGrid and getAllCityListForChangeOrder pass it as the display
        // scale.
        int temp = 0;

        if (ctx == null) {
            SLog.e("", "gTSS: context is null");
            return temp;
        }

        ContentResolver cProvider = ctx.getContentResolver();
        if (cProvider == null) {
            return temp;
        }

        if ( Util.checkAcquireContentProviderClient ( cProvider, AccuContentProvider.ACCU_DAEMON_SETTING_URI ) == true  ) {
            String selection = null;
            String[] selectionArgs = null;
            String[] projection = {"TEMP_SCALE"};

            Cursor cursor = cProvider.query(AccuContentProvider.ACCU_DAEMON_SETTING_URI, projection, selection, selectionArgs, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    temp = cursor.getInt(0);
                }
                cursor.close();
            }
        } else {
            SLog.d("", "SETTING_URI==null");
        }
        return temp;
    }



    /**
     * Same today and forecast columns as buildWeatherContentValues, minus NAME, STATE, LOCATION,
     * REAL_LOCATION, XML_DETAIL_INFO, WEATHER_ICON_NUM and the humidity, UV and day and night icon
     * columns, so updateDetailInfo leaves those stored values alone. info must hold today's info
     * and forecasts 0 to 5.
     */
    private static ContentValues buildDetailWeatherContentValues(Context context, DetailWeatherInfo info) {
        ContentValues cv = new ContentValues();

        TodayWeatherInfo todayInfo = info.getTodayWeatherInfo();
        cv.put("LATITUDE", "");
        cv.put("LONGITUDE", "");
        cv.put("SUMMER_TIME", todayInfo.getSummerTime());
        cv.put("TIMEZONE", todayInfo.getTimeZone());
        cv.put("TEMP_SCALE", todayInfo.getTempScale());
        cv.put("TODAY_DATE", todayInfo.getDate());
        cv.put("TODAY_TEMP", todayInfo.getCurrentTemp());
        cv.put("TODAY_HIGH_TEMP", todayInfo.getHighTemp());
        cv.put("TODAY_LOW_TEMP", todayInfo.getLowTemp());
        cv.put("TODAY_ICON_NUM", todayInfo.getIconNum());
        cv.put("UPDATE_DATE", todayInfo.getUpdateDate());
        cv.put("TODAY_WEATHER_TEXT", todayInfo.getWeatherText());
        cv.put("TODAY_WEATHER_URL", todayInfo.getUrl());
        cv.put("TODAY_REALFELL", todayInfo.getRealFeel());

        cv.put("TODAY_SUNRISE_TIME", todayInfo.getSunRiseTime());
        cv.put("TODAY_SUNSET_TIME", todayInfo.getSunSetTime());

        cv.put("TODAY_DAY_RAIN_PROBABILITY", todayInfo.getDayRainProbability());
        cv.put("TODAY_DAY_SNOW_PROBABILITY", todayInfo.getDaySnowProbability());
        cv.put("TODAY_DAY_HAIL_PROBABILITY", todayInfo.getDayHailProbability());
        cv.put("TODAY_DAY_PRECIPITATION_PROBABILITY", todayInfo.getDayPrecipitationProbability());
        cv.put("TODAY_DAY_RAIN_AMOUNT", todayInfo.getDayRainAmount());
        cv.put("TODAY_DAY_SNOW_AMOUNT", todayInfo.getDaySnowAmount());
        cv.put("TODAY_DAY_HAIL_AMOUNT", todayInfo.getDayHailAmount());
        cv.put("TODAY_DAY_PRECIPITATION_AMOUNT", todayInfo.getDayPrecipitationAmount());

        cv.put("TODAY_NIGHT_RAIN_PROBABILITY", todayInfo.getNightRainProbability());
        cv.put("TODAY_NIGHT_SNOW_PROBABILITY", todayInfo.getNightSnowProbability());
        cv.put("TODAY_NIGHT_HAIL_PROBABILITY", todayInfo.getNightHailProbability());
        cv.put("TODAY_NIGHT_PRECIPITATION_PROBABILITY", todayInfo.getNightPrecipitationProbability());
        cv.put("TODAY_NIGHT_RAIN_AMOUNT", todayInfo.getNightRainAmount());
        cv.put("TODAY_NIGHT_SNOW_AMOUNT", todayInfo.getNightSnowAmount());
        cv.put("TODAY_NIGHT_HAIL_AMOUNT", todayInfo.getNightHailAmount());
        cv.put("TODAY_NIGHT_PRECIPITATION_AMOUNT", todayInfo.getNightPrecipitationAmount());

        // 6 day weather info
        GeneralWeatherInfo genInfo = info.getForecastInfo(0);
        cv.put("ONEDAY_HIGH_TEMP", genInfo.getHighTemp());
        cv.put("ONEDAY_LOW_TEMP", genInfo.getLowTemp());
        cv.put("ONEDAY_ICON_NUM", genInfo.getIconNum());
        cv.put("ONEDAY_URL", genInfo.getUrl());

        cv.put("ONEDAY_DAY_RAIN_PROBABILITY", genInfo.getDayRainProbability());
        cv.put("ONEDAY_DAY_SNOW_PROBABILITY", genInfo.getDaySnowProbability());
        cv.put("ONEDAY_DAY_HAIL_PROBABILITY", genInfo.getDayHailProbability());
        cv.put("ONEDAY_DAY_PRECIPITATION_PROBABILITY", genInfo.getDayPrecipitationProbability());
        cv.put("ONEDAY_DAY_RAIN_AMOUNT", genInfo.getDayRainAmount());
        cv.put("ONEDAY_DAY_SNOW_AMOUNT", genInfo.getDaySnowAmount());
        cv.put("ONEDAY_DAY_HAIL_AMOUNT", genInfo.getDayHailAmount());
        cv.put("ONEDAY_DAY_PRECIPITATION_AMOUNT", genInfo.getDayPrecipitationAmount());

        cv.put("ONEDAY_NIGHT_RAIN_PROBABILITY", genInfo.getNightRainProbability());
        cv.put("ONEDAY_NIGHT_SNOW_PROBABILITY", genInfo.getNightSnowProbability());
        cv.put("ONEDAY_NIGHT_HAIL_PROBABILITY", genInfo.getNightHailProbability());
        cv.put("ONEDAY_NIGHT_PRECIPITATION_PROBABILITY", genInfo.getNightPrecipitationProbability());
        cv.put("ONEDAY_NIGHT_RAIN_AMOUNT", genInfo.getNightRainAmount());
        cv.put("ONEDAY_NIGHT_SNOW_AMOUNT", genInfo.getNightSnowAmount());
        cv.put("ONEDAY_NIGHT_HAIL_AMOUNT", genInfo.getNightHailAmount());
        cv.put("ONEDAY_NIGHT_PRECIPITATION_AMOUNT", genInfo.getNightPrecipitationAmount());

        cv.put("ONEDAY_SUNRISE_TIME", genInfo.getSunRiseTime());
        cv.put("ONEDAY_SUNSET_TIME", genInfo.getSunSetTime());

        genInfo = info.getForecastInfo(1);
        cv.put("TWODAY_HIGH_TEMP", genInfo.getHighTemp());
        cv.put("TWODAY_LOW_TEMP", genInfo.getLowTemp());
        cv.put("TWODAY_ICON_NUM", genInfo.getIconNum());
        cv.put("TWODAY_URL", genInfo.getUrl());

        cv.put("TWODAY_DAY_RAIN_PROBABILITY", genInfo.getDayRainProbability());
        cv.put("TWODAY_DAY_SNOW_PROBABILITY", genInfo.getDaySnowProbability());
        cv.put("TWODAY_DAY_HAIL_PROBABILITY", genInfo.getDayHailProbability());
        cv.put("TWODAY_DAY_PRECIPITATION_PROBABILITY", genInfo.getDayPrecipitationProbability());
        cv.put("TWODAY_SUNRISE_TIME", genInfo.getSunRiseTime());
        cv.put("TWODAY_SUNSET_TIME", genInfo.getSunSetTime());

        genInfo = info.getForecastInfo(2);
        cv.put("THREEDAY_HIGH_TEMP", genInfo.getHighTemp());
        cv.put("THREEDAY_LOW_TEMP", genInfo.getLowTemp());
        cv.put("THREEDAY_ICON_NUM", genInfo.getIconNum());
        cv.put("THREEDAY_URL", genInfo.getUrl());

        cv.put("THREEDAY_DAY_RAIN_PROBABILITY", genInfo.getDayRainProbability());
        cv.put("THREEDAY_DAY_SNOW_PROBABILITY", genInfo.getDaySnowProbability());
        cv.put("THREEDAY_DAY_HAIL_PROBABILITY", genInfo.getDayHailProbability());
        cv.put("THREEDAY_DAY_PRECIPITATION_PROBABILITY", genInfo.getDayPrecipitationProbability());
        cv.put("THREEDAY_SUNRISE_TIME", genInfo.getSunRiseTime());
        cv.put("THREEDAY_SUNSET_TIME", genInfo.getSunSetTime());

        genInfo = info.getForecastInfo(3);
        cv.put("FOURDAY_HIGH_TEMP", genInfo.getHighTemp());
        cv.put("FOURDAY_LOW_TEMP", genInfo.getLowTemp());
        cv.put("FOURDAY_ICON_NUM", genInfo.getIconNum());
        cv.put("FOURDAY_URL", genInfo.getUrl());

        cv.put("FOURDAY_DAY_RAIN_PROBABILITY", genInfo.getDayRainProbability());
        cv.put("FOURDAY_DAY_SNOW_PROBABILITY", genInfo.getDaySnowProbability());
        cv.put("FOURDAY_DAY_HAIL_PROBABILITY", genInfo.getDayHailProbability());
        cv.put("FOURDAY_DAY_PRECIPITATION_PROBABILITY", genInfo.getDayPrecipitationProbability());
        cv.put("FOURDAY_SUNRISE_TIME", genInfo.getSunRiseTime());
        cv.put("FOURDAY_SUNSET_TIME", genInfo.getSunSetTime());

        genInfo = info.getForecastInfo(4);
        cv.put("FIVEDAY_HIGH_TEMP", genInfo.getHighTemp());
        cv.put("FIVEDAY_LOW_TEMP", genInfo.getLowTemp());
        cv.put("FIVEDAY_ICON_NUM", genInfo.getIconNum());
        cv.put("FIVEDAY_URL", genInfo.getUrl());

        cv.put("FIVEDAY_DAY_RAIN_PROBABILITY", genInfo.getDayRainProbability());
        cv.put("FIVEDAY_DAY_SNOW_PROBABILITY", genInfo.getDaySnowProbability());
        cv.put("FIVEDAY_DAY_HAIL_PROBABILITY", genInfo.getDayHailProbability());
        cv.put("FIVEDAY_DAY_PRECIPITATION_PROBABILITY", genInfo.getDayPrecipitationProbability());
        cv.put("FIVEDAY_SUNRISE_TIME", genInfo.getSunRiseTime());
        cv.put("FIVEDAY_SUNSET_TIME", genInfo.getSunSetTime());

        genInfo = info.getForecastInfo(5);
        cv.put("SIXDAY_HIGH_TEMP", genInfo.getHighTemp());
        cv.put("SIXDAY_LOW_TEMP", genInfo.getLowTemp());
        cv.put("SIXDAY_ICON_NUM", genInfo.getIconNum());
        cv.put("SIXDAY_URL", genInfo.getUrl());

        cv.put("SIXDAY_DAY_RAIN_PROBABILITY", genInfo.getDayRainProbability());
        cv.put("SIXDAY_DAY_SNOW_PROBABILITY", genInfo.getDaySnowProbability());
        cv.put("SIXDAY_DAY_HAIL_PROBABILITY", genInfo.getDayHailProbability());
        cv.put("SIXDAY_DAY_PRECIPITATION_PROBABILITY", genInfo.getDayPrecipitationProbability());
        cv.put("SIXDAY_SUNRISE_TIME", genInfo.getSunRiseTime());
        cv.put("SIXDAY_SUNSET_TIME", genInfo.getSunSetTime());

        return cv;
    }

    // Reads the summer time flag stored for the given location
    private static boolean isSummerTime(Context context, String location) {

        boolean summerTime = false;

        if (context == null) {
            SLog.e("", "iST: context is null");
        } else {

            ContentResolver cp = context.getContentResolver();
            if (cp != null) {

                String where = "Location=?";
                String[] whereArgs = new String[] {
                    String.valueOf(location)
                };
                if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                    Cursor cursor = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, new String[] {
                        "SUMMER_TIME"
                    }, where, whereArgs, null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            // Any value other than 1 counts as no summer time, and so does a
                            // missing row or an unreadable table.
                            int summer = cursor.getInt(0);

                            // 1 marks summer time
                            if (summer == 1) {
                                summerTime = true;
                            }
                        }
                        cursor.close();
                    }
                } else {
                    SLog.d("", "SETTING_URI==null");
                }
            }
        }
        return summerTime;
    }

    public static String getRealLocation(Context context) {

        // REAL_LOCATION of the cityId:current row, or null when there is no such row or nothing
        // can be read. The current-location setting is not consulted, so a hidden row still
        // answers. The list form of deletePhotosInfo uses this to keep that city's photos.
        String realLocation = null;
        if (context == null) {
            SLog.e("", "gRL: context is null");
        } else {

            ContentResolver cp = context.getContentResolver();
            if (cp != null) {

                String where = String.format("LOCATION=\"%s\"", "cityId:current");
                if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                    Cursor cursor = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, new String[] {
                            "REAL_LOCATION"
                    }, where, null, null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            realLocation = cursor.getString(0);
                        }
                        cursor.close();
                    }
                } else {
                    SLog.d("", "SETTING_URI==null");
                }
            }
        }
        return realLocation;
    }

    // Location key of the current location, only when current location is enabled
    public static String getLocation(Context context) {

        // Returns the literal key cityId:current when that row exists and the setting is on,
        // because it selects LOCATION where LOCATION equals that key; otherwise null.
        String location = null;
        if (context == null) {
            SLog.e("", "gRL: context is null");
        } else {

            SettingsInfoForMain settings = getSettingsForMain(context);
            if (settings == null) {
                return location;
            }
            if (settings.getCurrentLoccation() == 0) {
                return location;
            }

            ContentResolver cp = context.getContentResolver();
            if (cp != null) {

                String where = String.format("LOCATION=\"%s\"", "cityId:current");
                if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                    Cursor cursor = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, new String[] {
                            "LOCATION"
                    }, where, null, null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            location = cursor.getString(0);
                        }
                        cursor.close();
                    }
                } else {
                    SLog.d("", "SETTING_URI==null");
                }
            }
        }
        return location;
    }

    public static String getCurrentCityinfo(Context context) {

        // Returns the current row's NAME and STATE joined by a newline. With no row both parts
        // stay empty and the result is just "\n"; the same happens when the resolver is null. null
        // comes back only for a null context or a refused client. A null column value is appended
        // by StringBuffer as the text "null".
        String name = "";
        String state = "";
        StringBuffer result = new StringBuffer();
        if (context == null) {
            SLog.e("", "gRL: context is null");
            return null;
        } else {

            ContentResolver cp = context.getContentResolver();
            if (cp != null) {
                if (!Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                    SLog.d("", "SETTING_URI==null");
                    return null;
                }
                Cursor cursor = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, new String[] {
                        "NAME", "STATE"
                }, "LOCATION=\"cityId:current\"", null, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(cursor.getColumnIndex("NAME"));
                        state = cursor.getString(cursor.getColumnIndex("STATE"));
                    }
                    cursor.close();
                }
            }

            result.append(name).append("\n").append(state);

        }// context!=null
        return result.toString();
    }


	/**
	 * Reads every weather row into DetailWeatherInfo objects, including SUMMER_TIME, REAL_LOCATION
	 * and the city name, then applies the same cityId:current adjustments as the list readers.
	 * Returns null for a null context, a null resolver, a refused client or a null cursor, and a
	 * possibly empty list otherwise.
	 */
	public static ArrayList<DetailWeatherInfo> getAllDetailWeatherInfo(Context ctx) {
		if (null == ctx) {
			SLog.e("", "gDWI: context is null");
			return null;
		}
		ArrayList<DetailWeatherInfo> aryDwi = null;
		ContentResolver cp = ctx.getContentResolver();
		Cursor cursor = null;
		if (null != cp) {
			if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
				cursor = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, OpenHelper.sWeatherInfoProjection,
						null, null, null);
				if (null != cursor) {
					aryDwi = new ArrayList<DetailWeatherInfo>();
					SLog.d("", "gADWI : count = " + cursor.getCount());
					if (cursor.moveToFirst()) {
						do {
							DetailWeatherInfo dwi = new DetailWeatherInfo();
							TodayWeatherInfo twi = new TodayWeatherInfo();
							int scale = cursor.getInt(cursor.getColumnIndex("TEMP_SCALE"));
							twi.setTempScale(scale);
							twi.setSummerTime(cursor.getString(cursor.getColumnIndex("SUMMER_TIME")));
							twi.setDate(cursor.getString(cursor.getColumnIndex("TODAY_DATE")));
							twi.setCurrentTemp(cursor.getFloat(cursor.getColumnIndex("TODAY_TEMP")));
							twi.setHighTemp(cursor.getFloat(cursor.getColumnIndex("TODAY_HIGH_TEMP")));
							twi.setLowTemp(cursor.getFloat(cursor.getColumnIndex("TODAY_LOW_TEMP")));
							twi.setIconNum(cursor.getInt(cursor.getColumnIndex("TODAY_ICON_NUM")));
							twi.setWeatherText(cursor.getString(cursor.getColumnIndex("TODAY_WEATHER_TEXT")));
							twi.setUrl(cursor.getString(cursor.getColumnIndex("TODAY_WEATHER_URL")));
							twi.setRealFeel(cursor.getFloat(cursor.getColumnIndex("TODAY_REALFELL")));
							twi.setUpdateDate(cursor.getString(cursor.getColumnIndex("UPDATE_DATE")));
							twi.setTimeZone(cursor.getString(cursor.getColumnIndex("TIMEZONE")));
							twi.setSunRiseTime(cursor.getString(cursor.getColumnIndex("TODAY_SUNRISE_TIME")));
							twi.setSunSetTime(cursor.getString(cursor.getColumnIndex("TODAY_SUNSET_TIME")));

							twi.setDayRainProbability(cursor.getInt(cursor
									.getColumnIndex("TODAY_DAY_RAIN_PROBABILITY")));
							twi.setDaySnowProbability(cursor.getInt(cursor
									.getColumnIndex("TODAY_DAY_SNOW_PROBABILITY")));
							twi.setDayHailProbability(cursor.getInt(cursor
									.getColumnIndex("TODAY_DAY_HAIL_PROBABILITY")));
							twi.setDayPrecipitationProbability(cursor.getInt(cursor
									.getColumnIndex("TODAY_DAY_PRECIPITATION_PROBABILITY")));

							twi.setDayRainAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_DAY_RAIN_AMOUNT")));
							twi.setDaySnowAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_DAY_SNOW_AMOUNT")));
							twi.setDayHailAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_DAY_HAIL_AMOUNT")));
							twi.setDayPrecipitationAmount(cursor.getDouble(cursor
									.getColumnIndex("TODAY_DAY_PRECIPITATION_AMOUNT")));

							twi.setNightRainProbability(cursor.getInt(cursor
									.getColumnIndex("TODAY_NIGHT_RAIN_PROBABILITY")));
							twi.setNightSnowProbability(cursor.getInt(cursor
									.getColumnIndex("TODAY_NIGHT_SNOW_PROBABILITY")));
							twi.setNightHailProbability(cursor.getInt(cursor
									.getColumnIndex("TODAY_NIGHT_HAIL_PROBABILITY")));
							twi.setNightPrecipitationProbability(cursor.getInt(cursor
									.getColumnIndex("TODAY_NIGHT_PRECIPITATION_PROBABILITY")));

							twi.setNightRainAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_NIGHT_RAIN_AMOUNT")));
							twi.setNightSnowAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_NIGHT_SNOW_AMOUNT")));
							twi.setNightHailAmount(cursor.getDouble(cursor.getColumnIndex("TODAY_NIGHT_HAIL_AMOUNT")));
							twi.setNightPrecipitationAmount(cursor.getDouble(cursor
									.getColumnIndex("TODAY_NIGHT_PRECIPITATION_AMOUNT")));

							dwi.setTodayWeatherInfo(twi);
							GeneralWeatherInfo onedayinfo = new GeneralWeatherInfo();
							onedayinfo.setHighTemp(cursor.getFloat(cursor.getColumnIndex("ONEDAY_HIGH_TEMP")));
							onedayinfo.setLowTemp(cursor.getFloat(cursor.getColumnIndex("ONEDAY_LOW_TEMP")));
							onedayinfo.setIconNum(cursor.getInt(cursor.getColumnIndex("ONEDAY_ICON_NUM")));
							onedayinfo.setUrl(cursor.getString(cursor.getColumnIndex("ONEDAY_URL")));
							onedayinfo.setDayRainProbability(cursor.getInt(cursor
									.getColumnIndex("ONEDAY_DAY_RAIN_PROBABILITY")));
							onedayinfo.setDaySnowProbability(cursor.getInt(cursor
									.getColumnIndex("ONEDAY_DAY_SNOW_PROBABILITY")));
							onedayinfo.setDayHailProbability(cursor.getInt(cursor
									.getColumnIndex("ONEDAY_DAY_HAIL_PROBABILITY")));
							onedayinfo.setDayPrecipitationProbability(cursor.getInt(cursor
									.getColumnIndex("ONEDAY_DAY_PRECIPITATION_PROBABILITY")));

							onedayinfo.setDayRainAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_DAY_RAIN_AMOUNT")));
							onedayinfo.setDaySnowAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_DAY_SNOW_AMOUNT")));
							onedayinfo.setDayHailAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_DAY_HAIL_AMOUNT")));
							onedayinfo.setDayPrecipitationAmount(cursor.getDouble(cursor
									.getColumnIndex("ONEDAY_DAY_PRECIPITATION_AMOUNT")));

							onedayinfo.setNightRainProbability(cursor.getInt(cursor
									.getColumnIndex("ONEDAY_NIGHT_RAIN_PROBABILITY")));
							onedayinfo.setNightSnowProbability(cursor.getInt(cursor
									.getColumnIndex("ONEDAY_NIGHT_SNOW_PROBABILITY")));
							onedayinfo.setNightHailProbability(cursor.getInt(cursor
									.getColumnIndex("ONEDAY_NIGHT_HAIL_PROBABILITY")));
							onedayinfo.setNightPrecipitationProbability(cursor.getInt(cursor
									.getColumnIndex("ONEDAY_NIGHT_PRECIPITATION_PROBABILITY")));

							onedayinfo.setNightRainAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_NIGHT_RAIN_AMOUNT")));
							onedayinfo.setNightSnowAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_NIGHT_SNOW_AMOUNT")));
							onedayinfo.setNightHailAmount(cursor.getDouble(cursor.getColumnIndex("ONEDAY_NIGHT_HAIL_AMOUNT")));
							onedayinfo.setNightPrecipitationAmount(cursor.getDouble(cursor
									.getColumnIndex("ONEDAY_NIGHT_PRECIPITATION_AMOUNT")));
							
							dwi.addForecastInfo(onedayinfo);

							// Days two to six use the five-value constructor here, so only scale,
							// low, high, icon and URL are carried; probabilities and sun times are
							// not read.
							dwi.addForecastInfo(new GeneralWeatherInfo(scale, cursor.getFloat(cursor
									.getColumnIndex("TWODAY_LOW_TEMP")), cursor.getFloat(cursor
									.getColumnIndex("TWODAY_HIGH_TEMP")), cursor.getInt(cursor
									.getColumnIndex("TWODAY_ICON_NUM")), cursor.getString(cursor
									.getColumnIndex("TWODAY_URL"))));

							dwi.addForecastInfo(new GeneralWeatherInfo(scale, cursor.getFloat(cursor
									.getColumnIndex("THREEDAY_LOW_TEMP")), cursor.getFloat(cursor
									.getColumnIndex("THREEDAY_HIGH_TEMP")), cursor.getInt(cursor
									.getColumnIndex("THREEDAY_ICON_NUM")), cursor.getString(cursor
									.getColumnIndex("THREEDAY_URL"))));

							dwi.addForecastInfo(new GeneralWeatherInfo(scale, cursor.getFloat(cursor
									.getColumnIndex("FOURDAY_LOW_TEMP")), cursor.getFloat(cursor
									.getColumnIndex("FOURDAY_HIGH_TEMP")), cursor.getInt(cursor
									.getColumnIndex("FOURDAY_ICON_NUM")), cursor.getString(cursor
									.getColumnIndex("FOURDAY_URL"))));

							dwi.addForecastInfo(new GeneralWeatherInfo(scale, cursor.getFloat(cursor
									.getColumnIndex("FIVEDAY_LOW_TEMP")), cursor.getFloat(cursor
									.getColumnIndex("FIVEDAY_HIGH_TEMP")), cursor.getInt(cursor
									.getColumnIndex("FIVEDAY_ICON_NUM")), cursor.getString(cursor
									.getColumnIndex("FIVEDAY_URL"))));

							dwi.addForecastInfo(new GeneralWeatherInfo(scale, cursor.getFloat(cursor
									.getColumnIndex("SIXDAY_LOW_TEMP")), cursor.getFloat(cursor
									.getColumnIndex("SIXDAY_HIGH_TEMP")), cursor.getInt(cursor
									.getColumnIndex("SIXDAY_ICON_NUM")), cursor.getString(cursor
									.getColumnIndex("SIXDAY_URL"))));

							// Identity fields are set last; STATE is not read by this method.
							dwi.setCityName(cursor.getString(cursor.getColumnIndex("NAME")));
							dwi.setLocation(cursor.getString(cursor.getColumnIndex("LOCATION")));
							dwi.setRealLocation(cursor.getString(cursor.getColumnIndex("REAL_LOCATION")));
							aryDwi.add(dwi);
						} while (cursor.moveToNext());
					}
					cursor.close();
				}
			} else {
				SLog.d("", "SETTING_URI==null");
			}
		}
		// Settings are read after the cursor is closed; with a null list the block below is
		// skipped.
		SettingsInfoForMain sifm = getSettingsForMain(ctx);
		// When MyLocation On, Current city should be 1st.
		if (aryDwi != null) {
			if (aryDwi.size() > 1) {
				for (int i = 0; i < aryDwi.size(); i++) {
					if (aryDwi.get(i).getLocation().equals("cityId:current")) {
						DetailWeatherInfo item = aryDwi.get(i);
						if (sifm != null) {
							if (sifm.getCurrentLoccation() == 1) {
								if (WeatherClockApplication.isCurCityAtTopInCityList) {
									aryDwi.remove(i);
									aryDwi.add(0, item);
								}
							} else if (sifm.getCurrentLoccation() == 0) {
								aryDwi.remove(i);
							}
						} else {
							aryDwi.remove(i);
						}
					}
				}
			} else if (aryDwi.size() == 1) {
				if (aryDwi.get(0).getLocation().equals("cityId:current")) {
					if (sifm != null) {
						if (sifm.getCurrentLoccation() == 0) {
							aryDwi.remove(0);
						}
					} else {
						aryDwi.remove(0);
					}
				}
			}
		}
		return aryDwi;
	}

	/**
	 * Returns the cityId:current row as a CityListItem list when the setting is on, or an empty
	 * list for a null context, an unreadable or disabled setting, or no such row; the loop adds
	 * every matching row.
	 */
	public static ArrayList<CityListItem> getCurrentCity(Context ctx) {
		ArrayList<CityListItem> aryCity = new ArrayList<CityListItem>();
		if (null == ctx) {
			SLog.e("", "gACL: context is null");
			return aryCity;
		}
		SettingsInfoForMain sifm = getSettingsForMain(ctx);
		if (sifm != null) {
			if (sifm.getCurrentLoccation() == 0) {
				return aryCity;
			}
		} else {
			return aryCity;
		}
		ContentResolver cp = ctx.getContentResolver();
		Cursor cursor = null;
		if (null != cp) {
			// The selection quotes the fixed key, giving Location="cityId:current".
			String qry = String.format("Location=\"%s\"", "cityId:current");
			if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
				cursor = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, new String[] { "NAME", "STATE",
						"LOCATION", "SUMMER_TIME", "LATITUDE", "LONGITUDE", "REAL_LOCATION", "TIMEZONE",
						"TODAY_SUNRISE_TIME", "TODAY_SUNSET_TIME", }, qry, null, null);
				if (null != cursor) {
					if (cursor.moveToFirst()) {
						do {
							aryCity.add(new CityListItem(cursor.getString(cursor.getColumnIndex("NAME")), cursor
									.getString(cursor.getColumnIndex("STATE")), cursor.getString(cursor
									.getColumnIndex("LOCATION")), cursor.getString(cursor.getColumnIndex("SUMMER_TIME")),
									cursor.getString(cursor.getColumnIndex("LATITUDE")), cursor.getString(cursor
											.getColumnIndex("LONGITUDE")), cursor.getString(cursor
											.getColumnIndex("REAL_LOCATION")), cursor.getString(cursor
											.getColumnIndex("TIMEZONE")), cursor.getString(cursor
											.getColumnIndex("TODAY_SUNRISE_TIME")), cursor.getString(cursor
											.getColumnIndex("TODAY_SUNSET_TIME"))));
						} while (cursor.moveToNext());
					}
					cursor.close();
				}
			} else {
				SLog.d("", "SETTING_URI==null");
			}
		}
		return aryCity;
	}

	/**
	 * Returns today's fields for one city key, or null when the context is null, the row can't be
	 * read, or the key is cityId:current while the setting is off or unreadable. The key must be
	 * non-null because it is compared before any query. Temperatures are returned as stored, with
	 * no conversion.
	 */
	public static TodayWeatherInfo getCurrentLocationTodayInfo(Context ctx, String key) {
		if (null == ctx) {
			SLog.e("", "gDDFM: context is null");
			return null;
		}
		TodayWeatherInfo dwi = null;
		SettingsInfoForMain sifm = getSettingsForMain(ctx);
		if (key.equals("cityId:current")) {
			if (sifm != null) {
				if (sifm.getCurrentLoccation() == 0) {
					return dwi;
				}
			} else {
				return dwi;
			}
		}
		ContentResolver cp = ctx.getContentResolver();
		Cursor cursor = null;
		if (null != cp) {
			// The key is wrapped in double quotes inside the clause; for key 111 the clause reads
			// Location="111".
			String qry = String.format("Location=\"%s\"", key);
			if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
				cursor = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, new String[] { "TEMP_SCALE",
						"TODAY_TEMP", "TODAY_HIGH_TEMP", "TODAY_LOW_TEMP", "TODAY_ICON_NUM", "TODAY_WEATHER_TEXT",
						"UPDATE_DATE", "TODAY_SUNRISE_TIME", "TODAY_SUNSET_TIME", "TIMEZONE", "SUMMER_TIME", }, qry,
						null, null);
				if (null != cursor) {
					if (cursor.moveToFirst()) {
						dwi = new TodayWeatherInfo();
						dwi.setTempScale(cursor.getInt(cursor.getColumnIndex("TEMP_SCALE")));
						dwi.setCurrentTemp(cursor.getFloat(cursor.getColumnIndex("TODAY_TEMP")));
						dwi.setHighTemp(cursor.getFloat(cursor.getColumnIndex("TODAY_HIGH_TEMP")));
						dwi.setLowTemp(cursor.getFloat(cursor.getColumnIndex("TODAY_LOW_TEMP")));
						dwi.setIconNum(cursor.getInt(cursor.getColumnIndex("TODAY_ICON_NUM")));
						dwi.setWeatherText(cursor.getString(cursor.getColumnIndex("TODAY_WEATHER_TEXT")));
						dwi.setUpdateDate(cursor.getString(cursor.getColumnIndex("UPDATE_DATE")));
						dwi.setSunRiseTime(cursor.getString(cursor.getColumnIndex("TODAY_SUNRISE_TIME")));
						dwi.setSunSetTime(cursor.getString(cursor.getColumnIndex("TODAY_SUNSET_TIME")));
						dwi.setTimeZone(cursor.getString(cursor.getColumnIndex("TIMEZONE")));
						dwi.setSummerTime(cursor.getString(cursor.getColumnIndex("SUMMER_TIME")));
					}
					cursor.close();
				}
			} else {
				SLog.d("", "SETTING_URI==null");
			}
		}
		return dwi;
	}

	/**
	 * Records one failure entry at time nT with text fl after pruning old entries. Returns 0 for a
	 * null context, an nT of 0 or a refused client, 1 when the insert gave back a URI, and -1 when
	 * it gave back null; exceptions are logged and leave the value reached so far, and the cursor
	 * is closed in finally.
	 */
	public static int insertLog(Context ctx, long nT, String fl) {
		int nRet = 0;
		// 604800000 milliseconds is one week, doubled to two weeks; the product 1,209,600,000 fits
		// in an int.
		long des_day = 604800000 * 2; // 2 weeks
		long day = System.currentTimeMillis();

		if (null == ctx || 0 == nT) {
			SLog.e("", "iC: context is null or nT is 0");
			return nRet;
		}
		ContentResolver cp = ctx.getContentResolver();
		Cursor cursor = null;
		if (null != cp) {
			try {
				if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_WEATHER_LOG_URI)) {
					// Only NOW_TIME is fetched because pruning needs nothing else.
					cursor = cp.query(AccuContentProvider.ACCU_WEATHER_LOG_URI, new String[] { "NOW_TIME" }, null,
							null, null);
					if (null != cursor) {
						if (cursor.moveToFirst()) {
							do {
								long des = Long.parseLong(cursor.getString(cursor.getColumnIndex("NOW_TIME")));
								// An entry older than two weeks is deleted by its exact NOW_TIME
								// text. Example: with now at 3,000,000,000,000, an entry stamped
								// 2,998,000,000,000 is 2,000,000,000 ms old, more than
								// 1,209,600,000, so it is removed.
								if (day > (des + des_day)) {
									String str = cursor.getString(cursor.getColumnIndex("NOW_TIME"));
									String qry = String.format("NOW_TIME=\"%s\"", str);
									cp.delete(AccuContentProvider.ACCU_WEATHER_LOG_URI, qry, null);
								}
							} while (cursor.moveToNext());
						}
					}

					ContentValues cValues = new ContentValues();
					// NOW_TIME is stored as text; the pruning pass parses it back with
					// Long.parseLong, so it has to stay a decimal number.
					cValues.put("NOW_TIME", String.valueOf(nT));
					cValues.put("FAIL_LOG", fl);
					Uri n = cp.insert(AccuContentProvider.ACCU_WEATHER_LOG_URI, cValues);

					if (n != null) {
						nRet = 1;
					} else {
						nRet = -1;
					}
				} else {
					SLog.d("", "WEATHER_LOG_URI == null");
				}
			} catch (Exception e) {
				SLog.d("", "getAllCityList failed :" + e);
			} finally {
				if (null != cursor) {
					cursor.close();
				}
			}
		}
		return nRet;
	}

	/**
	 * Every PACKAGENAME value in provider order, or an empty list; the context is used without a
	 * null check, so it must not be null.
	 */
	public static ArrayList<String> getAllPackageNameList(Context ctx) {
		ArrayList<String> alPackageName = new ArrayList<String>();
		ContentResolver cp = ctx.getContentResolver();
		Cursor cursor = null;

		if (null != cp) {
			if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_PACKAGENAME_URI)) {
				cursor = cp.query(AccuContentProvider.ACCU_DAEMON_PACKAGENAME_URI,
						new String[] { "PACKAGENAME" }, null, null, null);
				if (null != cursor) {
					if (cursor.moveToFirst()) {
						do {
							String packagename = cursor.getString(0);
							alPackageName.add(packagename);
						} while (cursor.moveToNext());
					}
					cursor.close();
				}
			} else {
				SLog.d("", "SETTING_URI==null");
			}
		}
		return alPackageName;
	}


    /**
     * Builds a MapCityInfo from one weather row, or returns null when the context is null, the row
     * is missing, or loc is cityId:current while the setting is off or unreadable. TODAY_TEMP and
     * TODAY_ICON_NUM are read as text. loc must be non-null.
     */
    public static MapCityInfo getMapLocation(Context ctx, String loc) {
        MapCityInfo info = null;

        if(ctx == null) {
            SLog.e("", "gDDFM: context is null");
            return null;
        }

        SettingsInfoForMain setInfo = getSettingsForMain(ctx);

        // For the current-location key the setting gate comes first, so a hidden current row is
        // not mapped.
        if(loc.equals("cityId:current") && (setInfo == null || setInfo.getCurrentLoccation() == 0)) {
            return info;
        }

        ContentResolver cr = ctx.getContentResolver();
        if(cr != null) {
            String whereClause = "Location=?";
            if(Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                Cursor cursor = cr.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI,
                                new String[] { "NAME", "STATE", "LOCATION", "LATITUDE", "LONGITUDE", "TODAY_TEMP", "TODAY_ICON_NUM" },
                                whereClause, new String[] { loc }, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        info = new MapCityInfo();
                        info.setCity(cursor.getString(cursor.getColumnIndex("NAME")));
                        info.setState(cursor.getString(cursor.getColumnIndex("STATE")));
                        info.setLocation(cursor.getString(cursor.getColumnIndex("LOCATION")));
                        info.setLatitude(cursor.getString(cursor.getColumnIndex("LATITUDE")));
                        info.setLongitude(cursor.getString(cursor.getColumnIndex("LONGITUDE")));
                        info.setTemp(cursor.getString(cursor.getColumnIndex("TODAY_TEMP")));
                        info.setIcon(cursor.getString(cursor.getColumnIndex("TODAY_ICON_NUM")));
                    }
                    cursor.close();
                }
            } else {
                SLog.d("","SETTING_URI==null");
            }
        }

        return info;
    }

    /**
     * Picks the URL column from day: 0 gives TODAY_WEATHER_URL, 2 to 7 give ONEDAY_URL through
     * SIXDAY_URL, and any other value, 1 included, falls back to today. Example: day 4 reads
     * THREEDAY_URL. Returns "" when the context is null or nothing is read.
     */
    public static String getUri(Context ctx, int day, String loc) {
        String ret = "";
        String cloumns = "";

        if(ctx == null) {
            SLog.e("", "gU: context is null");
            return ret;
        }

        switch (day) {
            case 0:
                cloumns = "TODAY_WEATHER_URL";
                break;
            case 2:
                cloumns = "ONEDAY_URL";
                break;
            case 3:
                cloumns = "TWODAY_URL";
                break;
            case 4:
                cloumns = "THREEDAY_URL";
                break;
            case 5:
                cloumns = "FOURDAY_URL";
                break;
            case 6:
                cloumns = "FIVEDAY_URL";
                break;
            case 7:
                cloumns = "SIXDAY_URL";
                break;
            default:
                cloumns = "TODAY_WEATHER_URL";
                break;
        }

        ContentResolver cr = ctx.getContentResolver();

        if (cr != null) {
            String whereClause = "LOCATION=?";
            if(Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                Cursor cursor = cr.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, new String[]{ cloumns }, whereClause, new String[] { loc }, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        ret = cursor.getString(0);
                    }
                    cursor.close();
                }
            } else {
                SLog.d("","SETTING_URI==null");
            }
        }

        return ret;
    }

    /**
     * Rewrites LOCATION on every weather row whose NAME equals name; 1 when at least one row
     * changed, -1 when none did, 0 for a null context or resolver or a refused client.
     */
    public static int updateLocationInfo(Context context, String name, String loc) {
        int ret = 0;

        if(context == null) {
            SLog.e("", "uDI: context is null");
            return ret;
        }

        SLog.d("","updateLocationInfo loc:" + loc);

        ContentResolver cr = context.getContentResolver();

        if (cr != null) {
            ContentValues values = new ContentValues();
            values.put("LOCATION", loc);
            String whereClause = "NAME=?";
            if(Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                // name is bound as a selection argument; rows with another NAME are untouched.
                int id = cr.update(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, values, whereClause, new String[] { name });
                if (id > 0)
                    ret = 1;
                else
                    ret = -1;
            } else {
                SLog.d("","SETTING_URI==null");
            }
        }

        return ret;
    }

    /**
     * True when the photos table holds any row for loc; false for a null context or when no row
     * matches.
     */
    public static boolean getExistPhotos(Context context, String loc) {
        boolean isExist = false;

        if(context == null) {
            return isExist;
        }

        ContentResolver cr = context.getContentResolver();

        if (cr != null) {
            String whereClause = "LOCATION=?";
            Cursor cursor = cr.query(AccuContentProvider.ACCU_PHOTOSINFO_URI, new String[] { "LOCATION" }, whereClause, new String[] { loc }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    isExist = true;
                }
                cursor.close();
            }
        }

        return isExist;
    }

    /**
     * Returns -90 when the delete throws SQLiteFullException or SQLiteDiskIOException and 0 in
     * every other case, a successful delete included, so only storage errors show in the result.
     */
    public static int deletePhotosInfo(Context context, String location) {
        int ret = 0;
        if(context == null) {
            SLog.e("", "dPI: context is null");
            return ret;
        }

        ContentResolver cr = context.getContentResolver();
        String where;
        try {
            if (cr != null) {
                where = "LOCATION=?";
                if(Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_PHOTOSINFO_URI)) {
                    cr.delete(AccuContentProvider.ACCU_PHOTOSINFO_URI, where, new String[] { location });
                } else {
                    SLog.d("","SETTING_URI==null");
                    ret = 0;
                }
            }
        } catch(SQLiteFullException | SQLiteDiskIOException e) {
            ret = -90;
        }
        return ret;
    }

    /**
     * Deletes the photos of each location in the list except the one equal to the current
     * location's REAL_LOCATION. A storage error on one item sets -90 and the loop continues; a
     * later refused client sets 0 again, so the result reflects the last item that changed it.
     */
    public static int deletePhotosInfo(Context context, ArrayList<String> locations) {
        int ret = 0;
        if(context == null) {
            SLog.e("", "dPI: context is null");
            return ret;
        }

        ContentResolver cr = context.getContentResolver();
        String where = null;

        if (cr != null) {
            for(int i = 0; i < locations.size(); i++) {
                try {
                    // getRealLocation runs a provider query on each pass, so a list of n locations
                    // costs n extra lookups.
                    if(locations.get(i).equals(getRealLocation(context))) {
                        continue;
                    }
                    where = "LOCATION=?";
                    if(Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_PHOTOSINFO_URI)) {
                       cr.delete(AccuContentProvider.ACCU_PHOTOSINFO_URI, where, new String[] { locations.get(i) });
                    } else {
                        SLog.d("","SETTING_URI==null");
                        ret = 0;
                    }
                } catch(SQLiteFullException | SQLiteDiskIOException e) {
                    ret = -90;
                }
            }
        }
        return ret;
    }

    /**
     * Inserts one photos row per PhotosInfo held by info. The return value reflects the last
     * insert only: 1 if it produced a URI, -1 if not, so with three photos where the first fails
     * and the last succeeds the result is 1. info must be non-null because its size is read before
     * the context check.
     */
    public static int insertPhotosInfo(Context context, DetailWeatherInfo info) {
        int ret = 0;
        int size = info.getPhotosInfoSize();
        if(context == null || size == 0) {
            return ret;
        }

        ContentResolver cr = context.getContentResolver();

        if (cr != null) {
            for(int i = 0; i < size; i++) {
                // One client check and one insert per photo; a refused client skips that photo
                // without changing ret.
                ContentValues values = buildPhotosInofContentValues(context, info.getPhotosInfo(i));
                if(Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_PHOTOSINFO_URI)) {
                    Uri uri = cr.insert(AccuContentProvider.ACCU_PHOTOSINFO_URI, values);
                    if (uri != null) {
                        ret = 1;
                    } else {
                        ret = -1;
                    }
                } else {
                    SLog.d("","SETTING_URI==null");
                }
            }
        }

        return ret;
    }

    /**
     * List form of insertPhotosInfo with the same last-insert-wins result; an empty list returns 0
     * before any query.
     */
    public static int insertPhotosInfo(Context context, ArrayList<PhotosInfo> info) {
        int ret = 0;
        int size = info.size();
        if(context == null || size == 0) {
            return ret;
        }

        ContentResolver cr = context.getContentResolver();

        if (cr != null) {
            for(int i = 0; i < size; i++) {
                ContentValues values = buildPhotosInofContentValues(context, info.get(i));
                if(Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_PHOTOSINFO_URI)) {
                    Uri uri = cr.insert(AccuContentProvider.ACCU_PHOTOSINFO_URI, values);
                    if (uri != null) {
                        ret = 1;
                    } else {
                        ret = -1;
                    }
                } else {
                    SLog.d("","SETTING_URI==null");
                }
            }
        }

        return ret;
    }

    /**
     * Maps a PhotosInfo to the photos table columns; its city id becomes the LOCATION key that the
     * delete and existence checks select on.
     */
    private static ContentValues buildPhotosInofContentValues(Context ctx, PhotosInfo photosInfo) {
        ContentValues values = new ContentValues();
        values.put("LOCATION", photosInfo.getCityId());
        values.put("PHOTO_SOURCE", photosInfo.getSource());
        values.put("PHOTO_DESCRIPTION", photosInfo.getDescription());
        values.put("PHOTO_PORTRAIT_LINK", photosInfo.getPortraitLink());
        values.put("PHOTO_LANDSCAPE_LINK", photosInfo.getLandscapeLink());
        return values;
    }

    /**
     * WEATHER_ICON_NUM of the cityId:current row, the converted icon written by
     * buildWeatherContentValues and updateDaemonWeatherIconNum; 0 when nothing can be read or an
     * exception occurs.
     */
    public static int getDaemonWeatherIconNum(Context context) {
        int convertIcon = 0;
        if(context == null) {
            SLog.e("", "gDCLWR: context is null");
            return convertIcon;
        }

        ContentResolver cr = context.getContentResolver();
        if (cr != null) {
            try {
                String whereClause = String.format("Location=\"%s\"", "cityId:current");
                if (Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                    Cursor cursor = cr.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, new String[]{"WEATHER_ICON_NUM"}, whereClause, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            convertIcon = cursor.getInt(0);
                        }
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return convertIcon;
            }
        }
        SLog.d("", "ci : " + convertIcon);
        return convertIcon;
    }

    /**
     * Stores a converted icon number on the cityId:current row; 1 when updateWeatherIconNum
     * reports changed rows, else -1.
     */
    public static int updateDaemonWeatherIconNum(Context ctx, int convertIcon) {
        SLog.d("", "ud ci " + convertIcon);

        int ret = 0;
        ContentValues values = new ContentValues();
        values.put("WEATHER_ICON_NUM", convertIcon);

        // updateWeatherIconNum's 0 for a null context, refused client or exception maps to -1
        // here.
        int id = updateWeatherIconNum(ctx, values);

        if(id > 0) {
            ret = 1;
        } else {
            ret = -1;
        }

        return ret;
    }

    /**
     * Updates the cityId:current weather row and returns the changed-row count, 0 for a null
     * context, refused client or exception. A non-zero count triggers a broadcast with flag true,
     * tagged "DBH UWIN", when clock support is reported and the settings client is available.
     */
    private static int updateWeatherIconNum(Context ctx, ContentValues values) {
        if (ctx == null) {
            SLog.e("", "uWI: context is null");
            return 0;
        }

        int id = 0;
        ContentResolver cr = ctx.getContentResolver();
        if (cr != null) {
            try {
                String whereClause = String.format("Location=\"%s\"", "cityId:current");
                if (Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                    id = cr.update(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, values, whereClause, null);
                }

                if (id != 0) {
                    if (BManager.isCheckSupportClock(ctx)) {
                        if (Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
                            BManager.sendBroadCastToProvider(ctx, true,"DBH UWIN");
                        }
                    }
                }
            } catch (Exception e) {
                SLog.d("","Exception "+ e.getMessage());
                return 0;
            }
        }
        return id;
    }

    /**
     * Reads SHOW_USE_LOCATION_POPUP text from the first settings row and parses it, 0 when
     * unreadable or non-numeric.
     */
    public static int getShowUseLocationPopup(Context context) {
        int useLocationPopup = 0;
        if(context == null) {
            SLog.e("", "gSULP: context is null");
            return useLocationPopup;
        }

        ContentResolver cr = context.getContentResolver();
        try{
            if (cr != null) {
                Cursor cursor = cr.query(AccuContentProvider.ACCU_DAEMON_SETTING_URI, new String[]{ "SHOW_USE_LOCATION_POPUP"}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        try {
                            useLocationPopup = Integer.parseInt(cursor.getString(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    cursor.close();
                }
            }
        } catch (Exception e){
            SLog.d("","Exception "+ e.getMessage());
        }
        return useLocationPopup;
    }


    /**
     * Stores SHOW_USE_LOCATION_POPUP with the broadcast flag true; 1 when a row changed, else -1.
     */
    public static int updateShowUseLocationPopup(Context ctx, int showpopup) {
        int ret = 0;

        SLog.d("","ud uSUL"+showpopup);

        ContentValues values = new ContentValues();
        values.put("SHOW_USE_LOCATION_POPUP", showpopup);

        int id = updateSettingTable(ctx, values, true);

        if(id > 0) {
            ret = 1;
        } else {
            ret = -1;
        }
        return ret;
    }

    /**
     * True when the hourly table has a row for cityId; false for a null context or when nothing
     * can be read.
     */
    public static boolean isRegisteredToDetailHourInfo(Context ctx, String cityId) {
        boolean ret = false;
        if(ctx == null) {
            SLog.e("", "iDHI: context is null");
            return ret;
        }

        ContentResolver cr = ctx.getContentResolver();
        if (cr != null) {
            String whereClause = "LOCATION=?";
            if(Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_WEATHERINFO_HOUR_URI)) {
                Cursor cursor = cr.query(AccuContentProvider.ACCU_WEATHERINFO_HOUR_URI, new String[] { "LOCATION" }, whereClause, new String[] { cityId }, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        ret = true;
                    }
                    cursor.close();
                }
            } else {
                SLog.d("","SETTING_URI==null");
            }
        }

        return ret;
    }

    /**
     * Updates the hourly row for cityId with values built from info; 1 when a row changed, -1 when
     * none did, and 0 for a null context or info, null resolver or refused client.
     */
    public static int updateDetailHourInfo(Context ctx, String cityId, DetailWeatherInfo info) {
        int ret = 0;
        if(ctx == null) {
            SLog.e("", "uDHI: context is null");
            return ret;
        }
        if(info == null) {
            SLog.e("", "uDHI: info is null");
            return ret;
        }

        ContentResolver cr = ctx.getContentResolver();
        if (cr != null) {
            ContentValues values = buildDetailWeatherHourContentValues(info);
            String whereClause = "LOCATION=?";
            if(Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_WEATHERINFO_HOUR_URI)) {
                int id = cr.update(AccuContentProvider.ACCU_WEATHERINFO_HOUR_URI, values, whereClause, new String[] { cityId });
                if(id > 0)
                    ret = 1;
                else
                    ret = -1;
            } else {
                SLog.d("","SETTING_URI==null");
            }
        }

        return ret;
    }

    /**
     * Inserts a new hourly row with the LOCATION key added; 1 for a returned URI, -1 otherwise, 0
     * for a null context or info or a null resolver.
     */
    public static int insertDetailHourInfo(Context ctx, String cityId, DetailWeatherInfo info) {
        int ret = 0;
        if(ctx == null) {
            SLog.e("", "iDHI: context is null");
            return ret;
        }

        if(info == null) {
            SLog.e("", "iDHI: info is null");
            return ret;
        }

        ContentResolver cr = ctx.getContentResolver();
        if (cr != null) {
            ContentValues values = buildDetailWeatherHourContentValues(info);
            values.put("LOCATION", cityId);

            Uri uri = cr.insert(AccuContentProvider.ACCU_WEATHERINFO_HOUR_URI, values);
            if(uri != null) {
                ret = 1;
            } else {
                ret = -1;
            }
        }

        return ret;
    }

    private static ContentValues buildDetailWeatherHourContentValues(DetailWeatherInfo info) {
        ContentValues values = new ContentValues();

        // Hour entries are stored under 1-based column suffixes: entry i-1 goes to DATE_i, HOUR_i
        // and so on. Example: three entries fill DATE_1 to DATE_3 and leave later slots out of the
        // values.
        int mHourCnt = info.getHourSize() + 1;
        for(int i = 1; i < mHourCnt; i++) {
            HourWeatherInfo data = info.getHourInfo(i-1);
            values.put("DATE_" + i, data.getHourDate());
            values.put("HOUR_" + i, data.getHour());
            values.put("TEMP_" + i, data.getCurrentTemp());
            values.put("ICON_NUM_" + i, data.getIconNum());
            values.put("RAIN_FORECAST_" + i, data.getRainForecast());
            values.put("WIND_SPEED_" + i, data.getWindSpeed());
        }

        // TEMP_SCALE and UPDATE_DATE are taken from the first hour entry, so info must hold at
        // least one.
        values.put("TEMP_SCALE", info.getHourInfo(0).getTempScale());
        values.put("UPDATE_DATE", info.getHourInfo(0).getUpdateDate());

        return values;
    }

    /**
     * Reads the hourly row for cityId into a DetailWeatherInfo holding only hour entries; the
     * empty object comes back when nothing can be read.
     */
    public static DetailWeatherInfo getDetailWeatherHourInfo(Context ctx, String cityId) {
        DetailWeatherInfo info = new DetailWeatherInfo();

        if(ctx == null) {
            SLog.e("", "gDWHI: context is null");
            return info;
        }

        ContentResolver cr = ctx.getContentResolver();
        if (cr != null) {
            String whereClause = "LOCATION=?";
            if(Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_WEATHERINFO_HOUR_URI)) {
                // The projection lists twelve numbered slots of six columns each plus UPDATE_DATE
                // and TEMP_SCALE, 74 names in all.
                Cursor cursor = cr.query(AccuContentProvider.ACCU_WEATHERINFO_HOUR_URI,
                        new String[]{
                                "DATE_1", "HOUR_1", "TEMP_1", "ICON_NUM_1", "RAIN_FORECAST_1", "WIND_SPEED_1",
                                "DATE_2", "HOUR_2", "TEMP_2", "ICON_NUM_2", "RAIN_FORECAST_2", "WIND_SPEED_2",
                                "DATE_3", "HOUR_3", "TEMP_3", "ICON_NUM_3", "RAIN_FORECAST_3", "WIND_SPEED_3",
                                "DATE_4", "HOUR_4", "TEMP_4", "ICON_NUM_4", "RAIN_FORECAST_4", "WIND_SPEED_4",
                                "DATE_5", "HOUR_5", "TEMP_5", "ICON_NUM_5", "RAIN_FORECAST_5", "WIND_SPEED_5",
                                "DATE_6", "HOUR_6", "TEMP_6", "ICON_NUM_6", "RAIN_FORECAST_6", "WIND_SPEED_6",
                                "DATE_7", "HOUR_7", "TEMP_7", "ICON_NUM_7", "RAIN_FORECAST_7", "WIND_SPEED_7",
                                "DATE_8", "HOUR_8", "TEMP_8", "ICON_NUM_8", "RAIN_FORECAST_8", "WIND_SPEED_8",
                                "DATE_9", "HOUR_9", "TEMP_9", "ICON_NUM_9", "RAIN_FORECAST_9", "WIND_SPEED_9",
                                "DATE_10", "HOUR_10", "TEMP_10", "ICON_NUM_10", "RAIN_FORECAST_10", "WIND_SPEED_10",
                                "DATE_11", "HOUR_11", "TEMP_11", "ICON_NUM_11", "RAIN_FORECAST_11", "WIND_SPEED_11",
                                "DATE_12", "HOUR_12", "TEMP_12", "ICON_NUM_12", "RAIN_FORECAST_12", "WIND_SPEED_12",
                                "UPDATE_DATE", "TEMP_SCALE"},
                        whereClause, new String[] { cityId }, null);
                if(cursor != null) {
                    if(cursor.moveToFirst()) {
                        int tempScale = cursor.getInt(cursor.getColumnIndex("TEMP_SCALE"));
                        // Slots 1 to 12 are checked; a slot whose DATE_n reads 0 is skipped, so
                        // empty slots don't produce entries. Every entry shares the row's
                        // UPDATE_DATE and TEMP_SCALE.
                        int mHourCnt = 13;

                        for(int i = 1; i < mHourCnt; i++) {
                            if(cursor.getInt(cursor.getColumnIndex("DATE_" + i)) != 0) {
                                HourWeatherInfo data = new HourWeatherInfo();
                                data.setHourDate(cursor.getInt(cursor.getColumnIndex("DATE_" + i)));
                                data.setHour(cursor.getInt(cursor.getColumnIndex("HOUR_" + i)));
                                data.setCurrentTemp(cursor.getFloat(cursor.getColumnIndex("TEMP_" + i)));
                                data.setIconNum(cursor.getInt(cursor.getColumnIndex("ICON_NUM_" + i)));
                                data.setRainForecast(cursor.getInt(cursor.getColumnIndex("RAIN_FORECAST_" + i)));
                                data.setWindSpeed(cursor.getInt(cursor.getColumnIndex("WIND_SPEED_" + i)));
                                data.setUpdateDate(cursor.getString(cursor.getColumnIndex("UPDATE_DATE")));
                                data.setTempScale(tempScale);
                                info.addHourInfo(data);
                            }
                        }
                    }
                    cursor.close();
                }
            } else {
                SLog.d("","SETTING_URI==null");
            }
        }

        return info;
    }
}
