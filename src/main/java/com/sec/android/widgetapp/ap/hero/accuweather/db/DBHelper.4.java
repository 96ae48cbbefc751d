package com.sec.android.widgetapp.ap.hero.accuweather.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuContentProvider;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

public class DBHelper {
    /**
     * Builds a detailed weather record from the content provider cursor,
     * covering today's conditions and the forecast days that follow.
     */
    public static DetailWeatherInfo getDetailWeatherInfoForChangeOrder(Context context, String location) {
        // The returned record is never null. On a null location, a null context, a provider that
        // cannot be acquired, or no matching row, the caller gets this empty instance with nothing
        // set.
        DetailWeatherInfo dwi = new DetailWeatherInfo();
        
        // A null location is checked before the context, so when both are null only the location
        // error is logged.
        if(location == null) {
            SLog.e("", "city id is null!!!!!!");
        }else if(context == null) {
            SLog.e("", "gDWI: context is null");
        }else {
            ContentResolver cs = context.getContentResolver();
            String selection = "Location=?";
            String[] selectionArgs = new String[] { location };
           if(cs != null) {
                // The query runs only if a provider client can be acquired for this URI. Otherwise
                // only a debug line is logged and the empty record is returned.
                if(Util.checkAcquireContentProviderClient(cs,  AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                    // The location is bound through the "?" placeholder rather than concatenated
                    // into the selection. No sort order is given and only the first row is read,
                    // so if several rows share a location, the provider decides which one is used.
                    Cursor cursor = cs.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, OpenHelper.sWeatherInfoProjection, selection, selectionArgs, null);
                    if(cursor != null) {
                        // An empty result leaves dwi untouched, but the cursor is still closed
                        // below.
                        if (cursor.moveToFirst()) {
                            // getColumnIndex returns -1 for a name the cursor lacks, and the
                            // getters then throw. Every key read here must be present in
                            // OpenHelper.sWeatherInfoProjection. The scale is read once and reused
                            // for today and for days two to six.
                            int tempScale = cursor.getInt(cursor.getColumnIndex("TEMP_SCALE"));
                            dwi.setCityName(cursor.getString(cursor.getColumnIndex("NAME")));
                            dwi.setState(cursor.getString(cursor.getColumnIndex("STATE")));
                            dwi.setLocation(cursor.getString(cursor.getColumnIndex("LOCATION")));
        
                            // Today carries the full set of fields: current, high and low
                            // temperatures, separate day and night precipitation figures,
                            // humidity, UV and sun times.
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
        
                            // Humidity is read as a string, unlike the numeric fields around it.
                            todayInfo.setRelativeHumidity(cursor.getString(cursor.getColumnIndex("TODAY_HUM")));
                            todayInfo.setUVIndex(cursor.getInt(cursor.getColumnIndex("TODAY_UV_INDEX")));
                            todayInfo.setUVIndexText(cursor.getString(cursor.getColumnIndex("TODAY_UV_INDEX_TEXT")));
        
                            todayInfo.setDayIcon(cursor.getInt(cursor.getColumnIndex("TODAY_DAY_ICON")));
                            todayInfo.setNightIcon(cursor.getInt(cursor.getColumnIndex("TODAY_NIGHT_ICON")));
        
                            // Today is stored separately from the forecast list, so the list below
                            // starts at day one.
                            dwi.setTodayWeatherInfo(todayInfo);
        
                            // Day one is built with setters and carries both day and night
                            // probabilities and amounts. Days two to six are built with the
                            // constructor and carry only day probabilities and sun times.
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
        
                            // The order of the addForecastInfo calls fixes the list order. Day one
                            // through day six sit at list positions 0 to 5, so reordering these
                            // calls shifts every forecast day.
                            dwi.addForecastInfo(onedayInfo);
        
                            // The constructor takes low before high, the reverse of the setter
                            // order used for day one. Swapping the two arguments would silently
                            // exchange the temperatures.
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
                        // The cursor is released whether or not a row was found.
                        cursor.close();
                    }
               }else {
                   // This branch is reached when the provider client check fails, not when a URI
                   // is null.
                   SLog.d("", "SETTING_URI==null");
               }
            }
        }
        return dwi;  
    }
}
