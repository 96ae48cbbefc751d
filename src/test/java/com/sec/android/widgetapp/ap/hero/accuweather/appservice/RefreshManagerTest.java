/*
 * Checks the manual refresh for the widget. Two stored cities are made stale, and RefreshManager
 * refreshes with a main-looper handler that records each message's what. The test waits for the
 * first message, then checks that both cities hold the server's temperatures and that one message
 * arrived.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.appservice;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sec.android.widgetapp.ap.hero.accuweather.StoredCities;
import com.sec.android.widgetapp.ap.hero.accuweather.Waiter;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherServerRule;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.detail.WeatherClockDetailTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RefreshManagerTest {
	@Rule
	public WeatherServerRule server = new WeatherServerRule();

	private final Application app = RuntimeEnvironment.getApplication();

	private static float storedTemp(Application app, String location) {
		return DBHelper.getDetailWeatherInfo(app, location).getTodayWeatherInfo().getCurrentTemp();
	}

	@Test
	public void widgetRefreshFetchesEveryStoredCityAndReportsOnceWhenAllAreDone() throws Exception {
		StoredCities.store(app, "226081", "623");
		WeatherClockDetailTest.makeStale(app, "226081");
		WeatherClockDetailTest.makeStale(app, "623");
		final List<Integer> reports = new ArrayList<>();
		// Runs on the main looper, which Waiter idles, so messages are handled during the wait.
		Handler widget = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reports.add(msg.what);
			}
		};

		new RefreshManager(app).doManualRefresh(0, widget, null);
		Waiter.until(() -> !reports.isEmpty());
		// 27.4 and 23.1 are the server's values, unlike the stale data, so they show that both
		// cities were fetched again.
		assertEquals(27.4f, storedTemp(app, "226081"), 0.01f);
		assertEquals(23.1f, storedTemp(app, "623"), 0.01f);
		// A single entry shows one report for both cities, not one per city.
		assertEquals("[32]", reports.toString());
	}
}
