package com.sec.android.widgetapp.ap.hero.accuweather.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.BManager;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MyCityData;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuContentProvider;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import java.util.ArrayList;

public class DBHelper {

	// Writes the cities in their new order, with their current and forecast weather values,
	// into the weather database.
	public static int updateChangeOrderForGrid(Context ctx, ArrayList<MyCityData> values) {
		// Returns 0 when the context or its content resolver is missing. Returns 1 once the
		// provider reports at least one row written, and -1 when it reports none. values must not
		// be null, since its size is read before anything else is checked.
		int ret = 0;
		if (ctx == null) {
			SLog.e("", "uCO: context is null");
		} else {

			ContentResolver contentResolver = ctx.getContentResolver();

			if (contentResolver != null) {
				// There is one ContentValues per city, filled in list order, and bulkInsert
				// receives the array in that same order. An empty list gives an empty array;
				// unless the provider reports rows for it, the method returns -1.
				ContentValues[] arrVal = new ContentValues[values.size()];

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
					// ContentValues keeps one value per key, so this replaces the TIMEZONE taken
					// from the city data above. The stored time zone is always the one from
					// today's weather info.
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

					// The null check comes first so a city without a location takes the empty
					// branch instead of throwing. Only the entry whose location is exactly
					// "cityId:current" keeps its XML detail text. Every other city is written with
					// an empty string.
					if (null!=data.getLocation()&&data.getLocation().equals("cityId:current")) {
						arrVal[i].put("XML_DETAIL_INFO", data.getXmlDetailInfo());
					} else {
						arrVal[i].put("XML_DETAIL_INFO", "");
					}

					// add forecast info

					// add one day info
					GeneralWeatherInfo oneday = info.getForecastInfo(0);
					// The first forecast day stores more columns than the later ones: separate day
					// and night icons, and rain, snow, hail and precipitation amounts for both day
					// and night. Days two to six (indices 1 to 5) store only temperatures, icon,
					// link, daytime probabilities and sun times. info must therefore hold forecast
					// entries at indices 0 through 5.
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
					// If bulkInsert throws, count keeps its initial 0, so the log below reports 0
					// and the method returns -1.
					count = contentResolver.bulkInsert(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, arrVal);
				} catch (Exception e) {
					// count is always 0 here, because the assignment inside the try never
					// completed.
					SLog.e("", "Can't updateChangeOrder " + count);
				}

				SLog.d("", "DBHELPER updateChangeOrder " + count);
				if (count > 0) {
					try {
						// The provider is notified only when the clock is supported and a client
						// for the settings URI can be acquired. When the broadcast is skipped, the
						// method still returns 1 because the rows are already written.
						if (BManager.isCheckSupportClock(ctx) && true == Util.checkAcquireContentProviderClient(contentResolver,
										AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
							BManager.sendBroadCastToProvider(ctx, true, "DBH UCO");
						}
						ret = 1;
					} catch (Exception e) {
						// The insert has already succeeded by this point, so a failure in the
						// checks or the broadcast is logged and still returns 1. The result
						// becomes -1 only if logging that message throws as well.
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

}
