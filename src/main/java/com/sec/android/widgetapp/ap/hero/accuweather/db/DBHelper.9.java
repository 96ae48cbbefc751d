package com.sec.android.widgetapp.ap.hero.accuweather.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.BManager;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MyCityDataBackup;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuContentProvider;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import java.util.ArrayList;

public class DBHelper {

    /**
     * DESC :  restore backed-up city info into the weather table
     * RETURN VALUE : failed : -1,  success : 1,  no context or resolver : 0
     */
    public static int UndoDB(Context ctx, ArrayList<MyCityDataBackup> undoList, boolean isCurrLocation) {
        int res = 0;
        if (ctx == null) {
            SLog.e("", "uCO: context is null");
            return res;
        }

        // This runs before the resolver check, so the current-city location flag is updated even
        // when the method then returns 0.
        if (isCurrLocation) {
            updateCheckCurrentCityLocation(ctx, 1);
        }

        ContentResolver cProvider = ctx.getContentResolver();
        if (cProvider == null) {
            return res;
        }

        // One row per backup entry, in list order. An empty list gives an empty insert. Any count
        // of 0 or less then makes the method return -1.
        ContentValues[] cv = new ContentValues[undoList.size()];

        for (int i = 0; i < undoList.size(); i++) {
            cv[i] = new ContentValues();

            MyCityDataBackup tmp = undoList.get(i);
            DetailWeatherInfo aInfo = tmp.info;

            cv[i].put("NAME", tmp.getName());
            cv[i].put("STATE", tmp.getState());
            cv[i].put("LOCATION", tmp.getLocation());
            cv[i].put("TIMEZONE", tmp.getTimeZone());
            cv[i].put("SUMMER_TIME", tmp.getSummerTime());
            // Restored rows always get empty latitude and longitude, whatever the backup held.
            cv[i].put("LATITUDE", "");
            cv[i].put("LONGITUDE", "");
            cv[i].put("REAL_LOCATION", tmp.getRealLocation());

            TodayWeatherInfo todayInfo = aInfo.getTodayWeatherInfo();
            // ContentValues.put replaces an earlier value for the same key. The stored TIMEZONE is
            // therefore today's time zone, not the backup's own time zone set above. UPDATE_DATE
            // is likewise put twice with the same value.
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

            // Only the entry whose location is exactly "cityId:current" keeps its detail XML.
            // Every other city stores an empty string. The null test keeps a missing location on
            // the empty-string path.
            if (tmp.getLocation() != null && tmp.getLocation().equals("cityId:current")) {
                cv[i].put("XML_DETAIL_INFO", tmp.getXmlDetailInfo());
            } else {
                cv[i].put("XML_DETAIL_INFO", "");
            }

            // Forecast indices 0 to 5 fill the ONEDAY to SIXDAY columns. Only index 0 also stores
            // day and night icons, precipitation amounts and night probabilities. Days two to six
            // store temperatures, icon, URL, day probabilities and sun times only.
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

        // If bulkInsert throws, count stays 0. The error log then shows 0, and the method returns
        // -1.
        int count = 0;

        try {
            count = cProvider.bulkInsert(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, cv);
        } catch (Exception e) {
            SLog.e("", "Can't updateChangeOrder " + count);
        }

        SLog.d("", "DBHELPER updateChangeOrder " + count);

        // A positive count is the only path to success. Nothing after this point can turn the
        // result into -1 unless logging inside the catch block itself throws.
        if (count > 0) {
            res = 1;
        } else {
            return -1;
        }

        // The broadcast is sent only when the clock is supported and the setting provider can be
        // acquired. Since the rows are already written, a failure here still returns 1.
        try {
            if (BManager.isCheckSupportClock(ctx)) {
                if ( Util.checkAcquireContentProviderClient ( cProvider, AccuContentProvider.ACCU_DAEMON_SETTING_URI ) == true) {
                    BManager.sendBroadCastToProvider(ctx, true, "DBH UCO");
                }
            }
        } catch (Exception e) {
            // Logging is wrapped so that an exception while building the message yields -1 rather
            // than escaping the method.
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
        // 0 is returned when there is no context or resolver, when the setting provider cannot be
        // acquired, or when the query returns no rows. Callers cannot tell these cases apart from
        // a stored scale of 0.
        int temp = 0;

        if (ctx == null) {
            SLog.e("", "gTSS: context is null");
            return temp;
        }

        ContentResolver cProvider = ctx.getContentResolver();
        if (cProvider == null) {
            return temp;
        }

        // The provider is checked before querying so that an unavailable setting store falls
        // through to the default instead of querying it.
        if ( Util.checkAcquireContentProviderClient ( cProvider, AccuContentProvider.ACCU_DAEMON_SETTING_URI ) == true  ) {
            String selection = null;
            String[] selectionArgs = null;
            String[] projection = {"TEMP_SCALE"};

            // Only TEMP_SCALE is requested, with no selection and no sort order.
            Cursor cursor = cProvider.query(AccuContentProvider.ACCU_DAEMON_SETTING_URI, projection, selection, selectionArgs, null);

            if (cursor != null) {
                // Only the first row is read; any further rows are ignored.
                if (cursor.moveToFirst()) {
                    temp = cursor.getInt(0);
                }
                // The cursor is closed whether or not it had a row.
                cursor.close();
            }
        } else {
            SLog.d("", "SETTING_URI==null");
        }
        return temp;
    }

}
