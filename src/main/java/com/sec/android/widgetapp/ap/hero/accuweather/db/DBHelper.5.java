package com.sec.android.widgetapp.ap.hero.accuweather.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuContentProvider;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

/**
 * Static helpers that read, update and insert one row per location in the daemon weather table,
 * through the content provider at ACCU_DAEMON_WEATHERINFO_URI.
 */
public class DBHelper {
    /**
     * Never returns null. When the context or resolver is null, the provider can't be acquired,
     * the query gives no cursor, or no row matches, the caller gets an empty DetailWeatherInfo
     * with no today info and no forecast entries.
     */
    public static DetailWeatherInfo getDaemonDetailWeatherInfo(Context ctx, String location) {
        DetailWeatherInfo result = new DetailWeatherInfo();
        if (null == ctx) {
            SLog.e("", "gDWI: context is null");
        } else {
            ContentResolver contentResolver = ctx.getContentResolver();
            if (contentResolver != null) {
                String where = "Location=?";
                // String.valueOf turns a null location into the text "null", so a null argument
                // searches for that literal value rather than failing.
                String[] whereArgs = new String[]{String.valueOf(location)};
                // The provider is checked before any query, so a missing provider ends in the log
                // line below instead of an exception from query().
                if (Util.checkAcquireContentProviderClient(contentResolver, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                    // Every column read below must be in sWeatherInfoProjection. A column left out
                    // gives getColumnIndex -1, and the read then fails or yields a wrong value.
                    Cursor cursor = contentResolver.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, OpenHelper.sWeatherInfoProjection, where, whereArgs, null);
                    if (cursor != null) {
                        // Only the first matching row is used. Any further rows for the same
                        // location are ignored.
                        if (cursor.moveToFirst()) {
                            // The scale is read once and shared. It is set on the today info and
                            // passed to the constructors for days two to six.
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
                            // The one-day entry is added first, so the forecast list runs in day
                            // order from one to six, six entries in all.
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
                            // Days two to six carry fewer fields than day one: no icons split by
                            // day and night, and no amounts. The constructor takes the low
                            // temperature before the high, the reverse of the column order one
                            // might expect.
                            result.addForecastInfo(new GeneralWeatherInfo(tempScale, cursor.getFloat(cursor.getColumnIndex("TWODAY_LOW_TEMP")), cursor.getFloat(cursor.getColumnIndex("TWODAY_HIGH_TEMP")), cursor.getInt(cursor.getColumnIndex("TWODAY_ICON_NUM")), cursor.getString(cursor.getColumnIndex("TWODAY_URL")), cursor.getInt(cursor.getColumnIndex("TWODAY_DAY_RAIN_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("TWODAY_DAY_SNOW_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("TWODAY_DAY_HAIL_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("TWODAY_DAY_PRECIPITATION_PROBABILITY")), cursor.getString(cursor.getColumnIndex("TWODAY_SUNRISE_TIME")), cursor.getString(cursor.getColumnIndex("TWODAY_SUNSET_TIME"))));
                            result.addForecastInfo(new GeneralWeatherInfo(tempScale, cursor.getFloat(cursor.getColumnIndex("THREEDAY_LOW_TEMP")), cursor.getFloat(cursor.getColumnIndex("THREEDAY_HIGH_TEMP")), cursor.getInt(cursor.getColumnIndex("THREEDAY_ICON_NUM")), cursor.getString(cursor.getColumnIndex("THREEDAY_URL")), cursor.getInt(cursor.getColumnIndex("THREEDAY_DAY_RAIN_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("THREEDAY_DAY_SNOW_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("THREEDAY_DAY_HAIL_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("THREEDAY_DAY_PRECIPITATION_PROBABILITY")), cursor.getString(cursor.getColumnIndex("THREEDAY_SUNRISE_TIME")), cursor.getString(cursor.getColumnIndex("THREEDAY_SUNSET_TIME"))));
                            result.addForecastInfo(new GeneralWeatherInfo(tempScale, cursor.getFloat(cursor.getColumnIndex("FOURDAY_LOW_TEMP")), cursor.getFloat(cursor.getColumnIndex("FOURDAY_HIGH_TEMP")), cursor.getInt(cursor.getColumnIndex("FOURDAY_ICON_NUM")), cursor.getString(cursor.getColumnIndex("FOURDAY_URL")), cursor.getInt(cursor.getColumnIndex("FOURDAY_DAY_RAIN_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("FOURDAY_DAY_SNOW_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("FOURDAY_DAY_HAIL_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("FOURDAY_DAY_PRECIPITATION_PROBABILITY")), cursor.getString(cursor.getColumnIndex("FOURDAY_SUNRISE_TIME")), cursor.getString(cursor.getColumnIndex("FOURDAY_SUNSET_TIME"))));
                            result.addForecastInfo(new GeneralWeatherInfo(tempScale, cursor.getFloat(cursor.getColumnIndex("FIVEDAY_LOW_TEMP")), cursor.getFloat(cursor.getColumnIndex("FIVEDAY_HIGH_TEMP")), cursor.getInt(cursor.getColumnIndex("FIVEDAY_ICON_NUM")), cursor.getString(cursor.getColumnIndex("FIVEDAY_URL")), cursor.getInt(cursor.getColumnIndex("FIVEDAY_DAY_RAIN_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("FIVEDAY_DAY_SNOW_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("FIVEDAY_DAY_HAIL_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("FIVEDAY_DAY_PRECIPITATION_PROBABILITY")), cursor.getString(cursor.getColumnIndex("FIVEDAY_SUNRISE_TIME")), cursor.getString(cursor.getColumnIndex("FIVEDAY_SUNSET_TIME"))));
                            result.addForecastInfo(new GeneralWeatherInfo(tempScale, cursor.getFloat(cursor.getColumnIndex("SIXDAY_LOW_TEMP")), cursor.getFloat(cursor.getColumnIndex("SIXDAY_HIGH_TEMP")), cursor.getInt(cursor.getColumnIndex("SIXDAY_ICON_NUM")), cursor.getString(cursor.getColumnIndex("SIXDAY_URL")), cursor.getInt(cursor.getColumnIndex("SIXDAY_DAY_RAIN_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("SIXDAY_DAY_SNOW_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("SIXDAY_DAY_HAIL_PROBABILITY")), cursor.getInt(cursor.getColumnIndex("SIXDAY_DAY_PRECIPITATION_PROBABILITY")), cursor.getString(cursor.getColumnIndex("SIXDAY_SUNRISE_TIME")), cursor.getString(cursor.getColumnIndex("SIXDAY_SUNSET_TIME"))));
                        }
                        // The cursor is closed whether or not a row was found.
                        cursor.close();
                    }
                    // Returning here means the provider was reachable, even if nothing was found.
                    // The log below is reached only when it could not be acquired.
                    return result;
                }
                SLog.d("", "SETTING_URI==null");
            }
        }
        return result;
    }

    /**
     * Returns 1 if at least one row for the location was updated. Returns -1 if the provider was
     * reached but no row matched. Returns 0 if nothing was tried: null context, null resolver, or
     * provider unavailable.
     */
    public static int updateDetailInfo(Context ctx, String location, DetailWeatherInfo detailInfo) {
        int result = 0;
        if (null == ctx) {
            SLog.e("", "uDI: context is null");
        } else {
            ContentResolver contentResolver = ctx.getContentResolver();
            if (contentResolver != null) {
                // Unlike insertDetailInfo, this adds no LOCATION value. The row is chosen only by
                // the where clause, so the stored location is left as it was.
                ContentValues todayValues = buildDetailWeatherContentValues(ctx, detailInfo);
                String where = "Location=?";
                String[] whereArgs = new String[]{String.valueOf(location)};
                if (Util.checkAcquireContentProviderClient(contentResolver, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                    // update() returns the number of rows changed. A count of 0 for a location
                    // with no row yet gives -1, not an error.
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
     * Same codes as updateDetailInfo. Returns 1 if the provider returned a URI for the new row.
     * Returns -1 if it returned null or anything threw. Returns 0 if nothing was tried.
     */
    public static int insertDetailInfo(Context ctx, String location, DetailWeatherInfo detailInfo) {
        int result = 0;
        if (null == ctx) {
            SLog.e("", "iDI: context is null");
        } else {
            ContentResolver contentResolver = ctx.getContentResolver();
            if (contentResolver != null) {
                ContentValues todayValues = buildDetailWeatherContentValues(ctx, detailInfo);
                // LOCATION is added here so the new row can be found later by the "Location=?"
                // filter in the read and update methods.
                todayValues.put("LOCATION", location);
                // Only the insert path catches exceptions. Any failure from the provider check or
                // insert() is logged and reported as -1 rather than passed to the caller.
                try {
                    if (Util.checkAcquireContentProviderClient(contentResolver, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                        // A null URI from insert() means the provider did not store the row.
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
}
