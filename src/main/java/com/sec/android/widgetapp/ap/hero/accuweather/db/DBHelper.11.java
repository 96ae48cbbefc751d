package com.sec.android.widgetapp.ap.hero.accuweather.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsInfoForMain;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuContentProvider;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import java.util.ArrayList;

public class DBHelper {
	/**
	 * Returns null when ctx is null, when the provider cannot be acquired or when the query gives
	 * no cursor; with no rows it returns an empty list. The "cityId:current" row is then kept,
	 * moved or dropped according to the current-location setting.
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
							
							// Forecast slot 0 is the one-day entry with full day and night detail.
							// Slots 1 to 5 are days two to six and carry only temperatures, icon
							// and URL.
							dwi.addForecastInfo(onedayinfo);

							// Each later day reuses today's TEMP_SCALE. Its columns are passed low
							// first, then high.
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
		// A null settings result is treated the same as current location off, so the current city
		// is removed.
		SettingsInfoForMain sifm = getSettingsForMain(ctx);
		// When MyLocation On, Current city should be 1st.
		if (aryDwi != null) {
			if (aryDwi.size() > 1) {
				for (int i = 0; i < aryDwi.size(); i++) {
					// Every row needs a non-null LOCATION, or this comparison throws.
					if (aryDwi.get(i).getLocation().equals("cityId:current")) {
						DetailWeatherInfo item = aryDwi.get(i);
						if (sifm != null) {
							// A value of 1 keeps the current city, and moves it to the front only
							// when isCurCityAtTopInCityList is set. A value of 0 removes it. Any
							// other value leaves the list unchanged.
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
	 * Never returns null. The list is empty when ctx is null, when settings are missing, when
	 * current location is off, or when no "cityId:current" row exists.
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
			// Only the row whose Location equals "cityId:current" is requested.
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
	 * key must not be null, because it is compared before any query. Settings decide the result
	 * only for "cityId:current"; other keys are looked up whatever the setting.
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
			String qry = String.format("Location=\"%s\"", key);
			if (Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
				cursor = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, new String[] { "TEMP_SCALE",
						"TODAY_TEMP", "TODAY_HIGH_TEMP", "TODAY_LOW_TEMP", "TODAY_ICON_NUM", "TODAY_WEATHER_TEXT",
						"UPDATE_DATE", "TODAY_SUNRISE_TIME", "TODAY_SUNSET_TIME", "TIMEZONE", "SUMMER_TIME", }, qry,
						null, null);
				if (null != cursor) {
					// Only the first matching row is read; with no match the method returns null.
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
	 * Prunes log rows older than two weeks, then inserts one row. Returns 1 if the insert gave
	 * back a Uri, -1 if it gave back null, and 0 if ctx is null, nT is 0, the provider is
	 * unavailable or anything throws.
	 */
	public static int insertLog(Context ctx, long nT, String fl) {
		int nRet = 0;
		// 604800000 ms is 7 days, so this is 1209600000 ms (14 days); the product still fits in an
		// int, so the multiplication does not overflow before widening to long.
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
					cursor = cp.query(AccuContentProvider.ACCU_WEATHER_LOG_URI, new String[] { "NOW_TIME" }, null,
							null, null);
					if (null != cursor) {
						if (cursor.moveToFirst()) {
							do {
								// A NOW_TIME that is not numeric throws here; the catch below then
								// returns 0 and no new row is inserted.
								long des = Long.parseLong(cursor.getString(cursor.getColumnIndex("NOW_TIME")));
								if (day > (des + des_day)) {
									String str = cursor.getString(cursor.getColumnIndex("NOW_TIME"));
									// The delete matches on the timestamp text, so every row
									// sharing this NOW_TIME goes at once, not just the current
									// cursor row.
									String qry = String.format("NOW_TIME=\"%s\"", str);
									cp.delete(AccuContentProvider.ACCU_WEATHER_LOG_URI, qry, null);
								}
							} while (cursor.moveToNext());
						}
					}

					ContentValues cValues = new ContentValues();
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
				// The cursor stays open through the deletes and the insert, and is closed here
				// whether or not an exception was raised.
				if (null != cursor) {
					cursor.close();
				}
			}
		}
		return nRet;
	}

	/**
	 * ctx is dereferenced without a check, so it must not be null. The result is never null and
	 * may be empty.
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
							// Column 0 is PACKAGENAME because it is the only column in the
							// projection. Adding columns ahead of it would change what is read
							// here.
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
}
