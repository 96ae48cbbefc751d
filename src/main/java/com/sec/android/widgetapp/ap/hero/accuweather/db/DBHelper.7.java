package com.sec.android.widgetapp.ap.hero.accuweather.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.BManager;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsInfoForMain;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsViEffect;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuContentProvider;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import java.util.ArrayList;

// Static helpers that read and write weather settings and city order through the
// content provider.
public class DBHelper {
    /**
     * Returns null when context or resolver is null, when the provider cannot be acquired, when
     * the query gives no cursor, or when the cursor has no rows. Only the first row is read.
     */
    public static SettingsInfoForMain getSettingsForMain(Context context) {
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
        // The constructor arguments below follow this projection's order. A column added here must
        // also be added there, in the same position.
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
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }

        return settings;
    }

    /**
     * Returns null in the same cases as getSettingsForMain. Only the first row is read.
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
                boolean isSupportVideoOnLand = context.getResources().getBoolean(R.bool.video_play_on_land);
                // The first effect is forced to 0 in landscape when the video_play_on_land
                // resource is false, whatever value is stored. Only the returned object changes;
                // the stored row keeps its value.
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
     * Returns 0 both for a stored 0 and on any failure, so callers cannot tell the two apart.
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
                // Index 0 is correct because the projection holds exactly one column.
                rt = cursor.getInt(0);
            }
            cursor.close();
        }

        return rt;
    }

    /**
     * Returns 0 both for a stored 0 and on any failure.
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
                // Index 0 is the only column in the projection.
                rt = cursor.getLong(0);
            }
            cursor.close();
        }
        return rt;
    }

    /**
     * Returns 1 when the update changed at least one row and -1 when it changed none or threw. It
     * returns 0 when context or resolver is null or the provider could not be acquired.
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
            // The update-time pref is still set even though nothing was written.
            Util.setUpdateTimeToPref(context, true);
            return 0;
        }

        ContentValues cv = new ContentValues();
        cv.put("AUTO_REFRESH_TIME", value);
        try {

            if (Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
                int result = cr.update(AccuContentProvider.ACCU_DAEMON_SETTING_URI, cv, null, null);
                if (result > 0) {
                    sucessNum = 1;
                    try {
                        if (BManager.isCheckSupportClock(context)) {
                            // The settings provider is checked again before broadcasting. If it
                            // cannot be acquired, the broadcast is skipped but the result stays 1.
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
        // This runs after every outcome once a resolver exists: success, no rows changed, an
        // exception, or the provider not acquired. Only a null context skips it.
        Util.setUpdateTimeToPref(context, true);
        return sucessNum;
    }

    /**
     * Uses the same return codes as updateAutoRefreshTime. There is no try block here, so an
     * exception from update reaches the caller. No update-time pref is set and no broadcast is
     * sent.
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
     * Returns 1 when a row changed, -1 when none changed or the update threw, and 0 when context
     * or resolver is null or the provider is unavailable. Unlike the auto-refresh update, no
     * update-time pref is set.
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
                            // The broadcast runs only after a successful update. Its failure is
                            // logged and does not change the result.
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
     * Returns 0 when context or resolver is null. Otherwise it returns 1 when the provider reports
     * at least one inserted row, and -1 when it reports none or throws. Detail weather is read for
     * each city before the single bulk write.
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

        // One ContentValues row is built per city, in list order, and bulkInsert receives them in
        // that order. cityArray must not be null, and an empty list gives an empty array.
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
            // Latitude and longitude are written as empty strings for every row built here.
            cv[i].put("LATITUDE",  "");
            cv[i].put("LONGITUDE", "");
            cv[i].put("REAL_LOCATION", c.getRealLocation());

            TodayWeatherInfo d = detail.getTodayWeatherInfo();
            // This replaces the TIMEZONE put from the city item above, so the stored time zone
            // comes from today's weather, not from the list entry.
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
            // UPDATE_DATE was already put above from the same getter, so this second put writes
            // the same value again.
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

            // Forecast indices 0 to 5 fill the ONEDAY to SIXDAY columns. Only the first forecast
            // day carries the day and night precipitation fields; later days store just high, low,
            // icon and URL.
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
            // If bulkInsert throws, count stays 0 and the method returns -1.
            count = cr.bulkInsert(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, cv);
        } catch (Exception e) {
            SLog.e("", "Can't updateChangeOrder " + count);
        }

        SLog.d("", "DBHELPER updateChangeOrder " + count);
        // A failed broadcast is only logged; the result stays 1 once rows were inserted.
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

}
