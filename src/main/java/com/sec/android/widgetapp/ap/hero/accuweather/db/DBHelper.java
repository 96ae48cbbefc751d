package com.sec.android.widgetapp.ap.hero.accuweather.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.BManager;
import com.sec.android.widgetapp.ap.hero.accuweather.common.ClientUtil;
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

/**
 * Helpers that read and write weather app settings and city data through the content provider.
 */
public class DBHelper {
    /**
     * These are the columns makeCityData reads by name, so a cursor built with this projection can
     * be handed to it.
     */
    public static String[] ALL_CITY_LIST_PROJ = { "NAME", "STATE", "LOCATION", "TIMEZONE", "REAL_LOCATION",
            "TEMP_SCALE", "TODAY_TEMP", "TODAY_LOW_TEMP", "TODAY_HIGH_TEMP", "TODAY_ICON_NUM", "TODAY_WEATHER_TEXT",
            "SUMMER_TIME", "TODAY_SUNRISE_TIME", "TODAY_SUNSET_TIME", "LATITUDE", "LONGITUDE", "XML_DETAIL_INFO" };

    /**
     * Returns "" when the context, provider or row is missing. A null column value is returned as
     * null.
     */
    public static String getLastSelectedLocation(Context ctx) {
        String lastSelectedLocationId = "";
        if (ctx == null) {
            SLog.e("", "gLSL: context is null");
        } else {
            ContentResolver cp = ctx.getContentResolver();
            Cursor c;
            if (cp != null) {
                if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
                    c = cp.query(AccuContentProvider.ACCU_DAEMON_SETTING_URI,
                            new String[] { "LAST_SEL_LOCATION"/* 0 */}, null, null, null);

                    if (c != null) {
                        if (c.moveToFirst()) {
                            lastSelectedLocationId = c.getString(0);
                        }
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
     * Writes only DEFAULT_LOCATION without a clock broadcast. Returns 1 when at least one row was
     * updated and -1 otherwise.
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
     * Besides reading, this repairs the stored default. If the stored id is empty or no longer in
     * the city list, the first city, or "" when the list is empty, is written back and returned.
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

            // The full city list is read on every call, even when the stored default turns out to
            // be valid.
            ArrayList<CityListItem> mInfoList = new ArrayList<CityListItem>();
            mInfoList = DBHelper.getAllCityList(ctx);
            // A null or empty stored value takes the same fallback path as a stale one.
            if (defaultSelectedLocation != null && !defaultSelectedLocation.equals("")
                    && defaultSelectedLocation.length() >= 1) {
                int location = 0;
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
     * Formats the date, then the time, separated by a space, using the device's date and time
     * format settings. Any failure yields "".
     */
    public static String getDateTimeString(long timestamp, Context context) {
        String timeString = "";

        try {
            DateFormat df_date = android.text.format.DateFormat.getDateFormat(context);
            DateFormat df_time = android.text.format.DateFormat.getTimeFormat(context);

            Date date = new Date(timestamp);
            timeString = df_date.format(date) + " " + df_time.format(date);
        } catch (Exception e) {
        }

        return timeString;
    }

    // Writes the stored fail log entries to the log.
    public static void getFaildLog(Context ctx) {
        if (ctx == null) {
            SLog.e("", "gAS: context is null");
        } else {
            ContentResolver cp = ctx.getContentResolver();
            Cursor c;
            if (cp != null) {
                if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_WEATHER_LOG_URI)) {
                    c = cp.query(AccuContentProvider.ACCU_WEATHER_LOG_URI, new String[] { "NOW_TIME"/* 0 */,
                            "FAIL_LOG"/* 1 */}, null, null, null);

                    try {
                        if (c != null) {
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
                        e.printStackTrace();
                    }
                } else {
                    SLog.d("", "SETTING_URI==null");
                }
            }
        }
    }

    /**
     * Unlike the REFRESH_* getters, this reads the column directly as an int. It returns 0 when
     * the context, provider or row is missing.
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
     * The value is stored as text and parsed. A missing row or an unparsable value returns 0.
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
     * The value is stored as text and parsed. A missing row or an unparsable value returns 0.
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
     * The value is stored as text and parsed. A missing row or an unparsable value returns 0.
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
     * Returns the provider's updated row count. It returns 0 when the context is null, the
     * provider cannot be acquired or the update throws, and -1 when there is no resolver. Callers
     * treat anything above 0 as success.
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
                        result = cp.update(AccuContentProvider.ACCU_DAEMON_SETTING_URI, values, null, null);
                        try {
                            // The broadcast runs only after the update has set the result. A
                            // failure here is logged and never changes the returned row count.
                            if (BManager.isCheckSupportClock(ctx)) {
                                if (Util.checkAcquireContentProviderClient(cp,
                                        AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
                                    // The flag only selects the kind of clock broadcast. It is
                                    // true for the refresh-entering, refresh-roaming and
                                    // current-city-location updates and false for the others.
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
     * Writes to the visual-effect table. Unlike updateSettingTable, it sends no broadcast. It
     * returns 0 or -1 on failure in the same way.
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

    public static int updateLastSelectedLocation(Context ctx, String locationId) {

        SLog.d("", "ud lsl " + locationId);
        ContentValues values = new ContentValues();
        values.put("LAST_SEL_LOCATION", locationId);

        boolean res = (updateSettingTable(ctx, values, false) > 0) ? true : false;
        // Packages are sent with the new id even when the settings update failed.
        ClientUtil.sendPackages(ctx, locationId);

        if (res) {
            return 1;
        } else {
            return -1;
        }

    }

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
     * The id is used as the column name as given, so it must name an existing settings column.
     * Returns 1 on an updated row and -1 otherwise.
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
     * Same contract as updateSettings, but against the visual-effect table.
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
     * Returns 0 when the context, provider or row is missing.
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
     * Returns a boxed 0 when nothing can be read. The stored value is read as a long.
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
     * This update asks for the clock broadcast, like the two refresh settings.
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
     * Returns "0" when there is no matching row. If several rows match, only the first one's
     * UPDATE_DATE is used.
     */
    public static String getUpdateTimestamp(Context ctx, String location) {
        String updateTimestamp = "0";

        if (ctx == null) {
            SLog.e("", "gUT: context is null");
        } else {
            ContentResolver cp = ctx.getContentResolver();
            Cursor c;

            if (cp != null) {
                // The location is embedded directly in a double-quoted equality on the Location
                // column.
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
     * True as soon as any weather-info row has this location key. The NAME column is only queried
     * so that the cursor has a column.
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
     * The limit is 16 cities when the default-cities resource flag is set and 10 otherwise.
     * Reaching the limit counts as full.
     */
    public static boolean isMaxCityListAdded(Context ctx) {
        boolean result = false;

        // The count comes from the delete list, so it may differ from getRegisteredCityCount,
        // which can drop the current-location row.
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
     * Returns -1 when the context, resolver or provider is unavailable. Returns 0 when the query
     * yields no cursor, and in that case no adjustment is made.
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
                            // The count covers every row and is taken before the scan. The scan
                            // only looks for the "cityId:current" entry and stops at the first
                            // match.
                            cityCount = c.getCount();
                            do {
                                if (c.getString(c.getColumnIndex("LOCATION")).equals("cityId:current")) {
                                    hasCurrentLocation = true;
                                    break;
                                }
                            } while (c.moveToNext());
                        }

                        c.close();

                        // The current location entry is not counted while the current location setting is off
                        SettingsInfoForMain settings = DBHelper.getSettingsForMain(ctx);
                        // The current-location row is dropped from the count only when it exists
                        // and the current-location setting is 0, or when the settings cannot be
                        // read at all. Example: three rows including "cityId:current" with the
                        // setting 0 gives 2.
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
     * The cursor must be positioned on a row and must contain every column listed in
     * ALL_CITY_LIST_PROJ.
     */
    private static MyCityData makeCityData(Context context, Cursor c, Calendar calendar, int dbScale) {

        MyCityData resultData = null;

        // Temperatures are stored in the row's own TEMP_SCALE and converted to dbScale for
        // display.
        int tempunit = c.getInt(c.getColumnIndex("TEMP_SCALE"));
        String realLocation = c.getString(c.getColumnIndex("REAL_LOCATION"));
        boolean isCurrent = false;

        // A row counts as the current location only when LOCATION is "cityId:current" and
        // REAL_LOCATION is non-empty.
        if ((realLocation != null) && (realLocation.length() > 0)) {
            if ("cityId:current".equals(c.getString(c.getColumnIndex("LOCATION")))) {
                isCurrent = true;
            }
        }

        int tempSummerTime = 0;

        try {
            // An unparsable or null SUMMER_TIME leaves the dst value at 0. The raw string is still
            // passed through unchanged further down.
            if (c.getString(c.getColumnIndex("SUMMER_TIME")) != null) {
                tempSummerTime = Integer.valueOf(c.getString(c.getColumnIndex("SUMMER_TIME")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
}
