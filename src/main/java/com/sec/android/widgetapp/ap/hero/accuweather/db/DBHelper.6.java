package com.sec.android.widgetapp.ap.hero.accuweather.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.BManager;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuContentProvider;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

/**
 * Static helpers that write and read rows of the daemon weather table and read the setting table
 * through the content provider. The int methods return 1 on success, -1 on a failed or empty
 * result, and 0 when nothing was attempted.
 */
public class DBHelper {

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
		if ((locationinfo != null) && (cp != null)) {
			// These values are built outside the try. A NullPointerException from a null dInfo, a
			// null today or forecast entry, or a null location key therefore reaches the caller
			// instead of turning into -1.
			ContentValues listValues = buildWeatherContentValues(
					context, locationinfo, dInfo, info);
			try {
				// If the provider can't be acquired, nothing is written and 0 is returned, the
				// same code as for null input.
				if (Util.checkAcquireContentProviderClient(cp,
						AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
					Uri result = cp
							.insert(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI,
									listValues);
					if (result != null) {
						// The broadcast runs only after a row was inserted. Its failures are
						// logged and swallowed, so the insert still reports 1.
						try {
							// The broadcast is sent only when the clock is supported and the
							// setting provider can be acquired. Otherwise 1 is returned with no
							// broadcast.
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
		if (context == null) {
			SLog.e("", "iC: context is null");
			return 0;
		}
		ContentResolver cp = context.getContentResolver();
		if ((locationinfo != null) && (cp != null)) {
			// These values are built outside the try, so a null dInfo or a missing forecast throws
			// to the caller rather than returning -1.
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
			String location = "Location=?";
			// String.valueOf turns a null key into the text "null". A null key then matches rows
			// whose Location is literally "null" instead of failing.
			String[] locationArgs = new String[] { String.valueOf(locationKey) };
			ContentValues listValues = buildWeatherContentValues(
					context, locationinfo, dInfo, info);

			try {
				if (Util.checkAcquireContentProviderClient(cp,
						AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
					int result = cp.update(
							AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI,
							listValues, location, locationArgs);
					// Zero matched rows counts as an error, so a key that is not in the table
					// yields -1, not 0.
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
		if (context == null) {
			SLog.e("", "iC: context is null");
			return 0;
		}
		ContentResolver cp = context.getContentResolver();
		if ((detailinfo != null) && (cp != null)) {
			String location = "Location=?";
			String[] locationArgs = new String[] { String.valueOf(locationKey) };
			// Only TEMP_SCALE and the temperature columns are written, so every other column of
			// the row keeps its value.
			ContentValues listValues = WeatherTempScaleValues(context,
					detailinfo);

			// There is no try here, unlike updateCity. An exception from the provider or from
			// building the values goes to the caller instead of becoming -1.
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

		TodayWeatherInfo wInfo;
		GeneralWeatherInfo fInfo;
		boolean isDay;
		// Needs dInfo with non-null today info and non-null forecasts at indexes 0 to 5, and a
		// locationinfo whose location is non-null. Each is dereferenced without a check.
		ContentValues listValues = new ContentValues();
		listValues.put("NAME",
				locationinfo.getCity());
		listValues.put("STATE",
				locationinfo.getState());
		listValues.put("LOCATION",
				locationinfo.getLocation());
		// Coordinates are always written as empty strings, so an update overwrites any coordinates
		// stored before.
		listValues.put("LATITUDE", "");
		listValues.put("LONGITUDE", "");
		listValues.put("REAL_LOCATION",
				locationinfo.getRealLocation());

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

		// Only the first forecast day stores rain, snow, hail and precipitation amounts and the
		// night values. Days two to six keep temperatures, icon, URL, day probabilities and sun
		// times.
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

		// Humidity, UV and all four icon columns, ONEDAY_DAY_ICON and ONEDAY_NIGHT_ICON included,
		// come from today's info, not from forecast 0.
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
		// XML_DETAIL_INFO gets the body only for the "cityId:current" row and only when the body
		// is non-empty. Every other row, and a null or empty body, gets "". An update through this
		// map therefore clears any body stored earlier.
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
			// WEATHER_ICON_NUM is put only for the current location. For any other city an update
			// leaves the stored value as it was, and an insert omits the column.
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
		ContentValues listValues = new ContentValues();
		// Holds only TEMP_SCALE and the temperature columns, so a scale change rewrites them
		// without touching the rest of the row. Today info and forecasts 0 to 5 must be non-null.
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
			String[] locationArgs = new String[] { String.valueOf(strLocation) };
			// False is also returned when the provider can't be acquired or the query gives no
			// cursor. False therefore does not prove the location is absent.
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
		// 0 also stands for no context, no resolver, an unreachable provider or an empty table, so
		// a stored 0 can't be told apart from a failed read.
		int ret = 0;
		if (context == null) {
			return ret;
		}
		ContentResolver cp = context.getContentResolver();
		if (cp != null) {
			if (Util.checkAcquireContentProviderClient(
					cp, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
				// Only the first row of the setting table is read.
				Cursor cursor = cp
						.query(AccuContentProvider.ACCU_DAEMON_SETTING_URI,
								new String[] { "CHECK_CURRENT_CITY_LOCATION" },
								null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst() == true) {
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

}
