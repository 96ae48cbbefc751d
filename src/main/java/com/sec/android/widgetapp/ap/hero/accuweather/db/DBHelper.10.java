package com.sec.android.widgetapp.ap.hero.accuweather.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsInfoForMain;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuContentProvider;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

/**
 * Static helpers that read from and build values for the daemon weather-info content provider. The
 * current location is always the row keyed "cityId:current".
 */
public class DBHelper {

    /**
     * Builds one row of values from info: today's conditions, then forecast days one to six from
     * getForecastInfo indices 0 to 5. Each day's keys take that day's prefix. info, its today
     * entry and all six forecast entries must be non-null, or building the values throws.
     */
    private static ContentValues buildDetailWeatherContentValues(Context context, DetailWeatherInfo info) {
        ContentValues cv = new ContentValues();

        TodayWeatherInfo todayInfo = info.getTodayWeatherInfo();
        // The coordinates are not taken from info. Both keys are always written with the same
        // fixed blank value.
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

        // Days two to six carry fewer columns than day one: no rain, snow, hail or precipitation
        // amounts and no night values. Those keys are simply absent from the returned values for
        // these days.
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

        // Stays false on a null context, a null resolver, a failed provider check, or no matching
        // row.
        boolean summerTime = false;

        if (context == null) {
            SLog.e("", "iST: context is null");
        } else {

            ContentResolver cp = context.getContentResolver();
            if (cp != null) {

                String where = "Location=?";
                // location is bound as an argument rather than inlined. A null location becomes
                // the text "null", which is then matched like any other key.
                String[] whereArgs = new String[] {
                    String.valueOf(location)
                };
                // The query runs only after the provider check passes. Otherwise the method falls
                // through and returns the default false.
                if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                    Cursor cursor = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, new String[] {
                        "SUMMER_TIME"
                    }, where, whereArgs, null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int summer = cursor.getInt(0);

                            // 1 marks summer time
                            if (summer == 1) {
                                summerTime = true;
                            }
                        }
                        // Closed whether or not a row was found. Only the first matching row is
                        // read.
                        cursor.close();
                    }
                } else {
                    SLog.d("", "SETTING_URI==null");
                }
            }
        }
        return summerTime;
    }

    /**
     * Reads the REAL_LOCATION column of the row stored under the "cityId:current" key. Returns
     * null on a null context, a null resolver, a failed provider check, or no row.
     */
    public static String getRealLocation(Context context) {

        String realLocation = null;
        if (context == null) {
            SLog.e("", "gRL: context is null");
        } else {

            ContentResolver cp = context.getContentResolver();
            if (cp != null) {

                // The key is a fixed constant, so it is inlined in the selection and no selection
                // arguments are passed.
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

        String location = null;
        if (context == null) {
            SLog.e("", "gRL: context is null");
        } else {

            // Settings are checked before the resolver is touched. Missing settings also yield
            // null.
            SettingsInfoForMain settings = getSettingsForMain(context);
            if (settings == null) {
                return location;
            }
            // A flag of 0 means current location is off. The method then returns null without
            // querying the provider.
            if (settings.getCurrentLoccation() == 0) {
                return location;
            }

            ContentResolver cp = context.getContentResolver();
            if (cp != null) {

                // This is the same current-location row that getRealLocation reads, but here the
                // LOCATION column is returned.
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

    /**
     * Returns null only when context is null or the provider check fails. Every other path returns
     * a non-null string, even when nothing was found.
     */
    public static String getCurrentCityinfo(Context context) {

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
                        // Columns are looked up by name, so their order in the projection does not
                        // matter here.
                        name = cursor.getString(cursor.getColumnIndex("NAME"));
                        state = cursor.getString(cursor.getColumnIndex("STATE"));
                    }
                    cursor.close();
                }
            }

            // Result is always name, a newline, then state, e.g. "Springfield\nIllinois". With no
            // row, or a null resolver, both stay empty and the result is just "\n". A null column
            // value is appended as the text "null".
            result.append(name).append("\n").append(state);

        }// context!=null
        return result.toString();
    }

}
