/*
 * Fills the app's database with cities before a test by following the same steps the add screen
 * uses. For each location key it requests detail data from the local weather server that
 * WeatherServerRule points the app at. It parses the one response body twice with the app's JSON
 * parser, once for the city and once for its weather, and writes both through DBHelper. The server
 * must already be running, so callers hold WeatherServerRule as a rule, and keys are stored in the
 * order given.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.HttpClientThread;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherJsonParser;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;

import org.apache.http.util.EntityUtils;

/**
 * Stores cities for a test as MenuAdd does: the city's weather is fetched from the weather server
 * stand-in (WeatherServerRule must be running), parsed by the app's parser and inserted through
 * DBHelper.
 */
public final class StoredCities {
	private StoredCities() {
	}

	public static void store(Context ctx, String... keys) throws Exception {
		AccuWeatherUrlManager urls = new AccuWeatherUrlManager(ctx);
		AccuWeatherJsonParser parser = new AccuWeatherJsonParser();
		// Read once, so the URL, the parsed values and the stored scale all use this same setting
		// for every key.
		int scale = DBHelper.getTempScaleSetting(ctx);
		for (String key : keys) {
			String body = EntityUtils.toString(HttpClientThread.get(ctx,
					urls.makeUrlForGetDetailData(key, scale, Util.checkLanguage(ctx)), urls.makeHeader()).getEntity(), "UTF-8");
			CityInfo city = parser.parseDetailWeatherLocationCity(body, ctx);
			DetailWeatherInfo info = parser.parseDetailWeather(scale, body, String.valueOf(Util.getTimestamp()));
			info.getTodayWeatherInfo().setTempScale(scale);
			// The city takes its summer-time value from today's weather, so this copy has to
			// happen before insertCity stores the city.
			city.setSummerTime(info.getTodayWeatherInfo().getSummerTime());
			DBHelper.insertDetailHourInfo(ctx, key, info);
			// Any count other than 1 from insertCity fails the calling test at this key, and later
			// keys are not stored.
			assertEquals(1, DBHelper.insertCity(ctx, city, info, body));
		}
	}
}
