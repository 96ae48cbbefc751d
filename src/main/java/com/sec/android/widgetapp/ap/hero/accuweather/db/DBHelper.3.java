package com.sec.android.widgetapp.ap.hero.accuweather.db;

import android.content.ContentResolver;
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
 * Static helpers that read weather data from the weather content provider into model objects.
 */
public class DBHelper {

	// Reads the detailed weather record for a location from the weather
	// provider and assembles it into a DetailWeatherInfo object.
	public static DetailWeatherInfo getDetailWeatherInfo(Context context,
			String location) {
		// Every early exit returns this freshly built object rather than null, so callers always
		// get a non-null result and must treat unset fields as having no data.
		DetailWeatherInfo detailWeatherInfo = new DetailWeatherInfo();
		// This check has to come before location.equals below, which would otherwise throw on a
		// null location.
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

		// A null resolver produces the same empty result as the other failure paths.
		ContentResolver cp = context.getContentResolver();
		if (cp == null) {
			return detailWeatherInfo;
		}

		// The location id is bound as a selection argument rather than concatenated into the
		// clause, so an id containing quotes still matches exactly.
		String selection = "Location=?";
		String[] selectionArgs = new String[] { location };

		// The query is only issued when this check on the provider URI passes. Otherwise a debug
		// line is logged and the empty object is returned.
		if (Util.checkAcquireContentProviderClient(cp,
				AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
			Cursor WeatherCursor = cp.query(
					AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI,
					OpenHelper.sWeatherInfoProjection, selection, selectionArgs,
					null);

			// query() can return null. That case falls through to the same empty result as a
			// missing row.
			if (WeatherCursor != null) {
				// Only the first matching row is used. Any further rows for the same location are
				// ignored, and an empty result leaves the returned object with its default
				// contents.
				if (WeatherCursor.moveToFirst()) {
					// The scale is read once up front and reused: today's record and the
					// constructors for days two to six all take this same value, while the day one
					// record is built without it.
					int tempScale = WeatherCursor.getInt(WeatherCursor
							.getColumnIndex("TEMP_SCALE"));

					// Every column read below must be listed in OpenHelper.sWeatherInfoProjection,
					// because getColumnIndex returns -1 for a name the cursor lacks and -1 is not
					// a valid column to read from.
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
					// Column names are matched exactly, so this one must keep the spelling used in
					// the projection.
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
					detailWeatherInfo.setTodayWeatherInfo(t_weatherinfo);

					// 1 Day
					GeneralWeatherInfo oneDayWeatherInfo = new GeneralWeatherInfo();
					// Day one is filled field by field and is the only forecast that carries night
					// probabilities, precipitation amounts and separate day and night icons. Days
					// two to six hold only daytime probabilities.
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
					// Forecasts are added in day order, one through six, so each one's position
					// follows its day offset.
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

				// The cursor is closed whether or not a row was found, before the method returns.
				WeatherCursor.close();
			}
		} else {
			SLog.d("", "SETTING_URI==null");
		}

		// The result is left with default contents when no row matched, when the current location
		// is disabled, or when the provider check failed.
		return detailWeatherInfo;
	}

}
