/*
 * Robolectric tests that send the companion daemon's broadcasts to the app and check what the app
 * stores and broadcasts back. Each broadcast is sent and then the main looper is idled, so
 * receivers and services run before the checks. For work that finishes asynchronously, such as
 * network answers and location fixes, the test waits for the app's reply broadcast. The tests
 * cover settings sync, clearing the companion's data, network requests made on the daemon's
 * behalf, a location request, and current-location weather pushed by the daemon.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.sec.android.widgetapp.ap.hero.accuweather.Waiter;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherServerRule;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.AWClearDataService;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Broadcasts from the companion (daemon) app to AccuBCReceiver, AWClearDataService and AccuBCService. */
@RunWith(RobolectricTestRunner.class)
public class AccuBCReceiverTest {
	/**
	 * Prefix of the app's own action names; each use appends the action's suffix.
	 */
	private static final String ACTION = "com.sec.android.widgetapp.ap.hero.accuweather.action.";
	private static final String WIDGET_UPDATE = "com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE";

	@Rule
	public WeatherServerRule server = new WeatherServerRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void syncCopiesTheCompanionsSettingsAndRedrawsTheWidgets() {
		// MENUNUM picks which setting the sync carries: 1 carries TEMP, 2 carries AUTOREFRESH.
		send(new Intent("com.sec.android.widgetapp.ap.hero.accuweatherdaemon.action.SYNC_DATA_WITH_DAEMON")
				.putExtra("MENUNUM", 1).putExtra("TEMP", 0));
		assertEquals(0, DBHelper.getTempScaleSetting(app));
		send(new Intent("com.sec.android.widgetapp.ap.hero.accuweatherdaemon.action.SYNC_DATA_WITH_DAEMON")
				.putExtra("MENUNUM", 2).putExtra("AUTOREFRESH", 5));
		assertEquals(5, DBHelper.getSettingsForMain(app).getAutoRefreshTime());
		// Each sync is answered with a settings change, a details start and a widget redraw
		// broadcast.
		assertTrue(sent().containsAll(List.of(ACTION + "CHANGE_SETTING", ACTION + "START_DETAILS", WIDGET_UPDATE)));
	}

	@Test
	public void onlyTheCompanionsDataClearedRedrawsTheWidgets() {
		// The system addresses it to the receiver its filter names (Robolectric matches no data filter).
		Intent cleared = new Intent(Intent.ACTION_PACKAGE_DATA_CLEARED).setClass(app, AWClearDataService.class);
		send(cleared.setData(Uri.parse("package:com.example.other")));
		// A data clear for another package is ignored, so the only recorded broadcast is the one
		// the test sent.
		assertEquals(List.of(Intent.ACTION_PACKAGE_DATA_CLEARED), sent());
		send(cleared.setData(Uri.parse("package:com.sec.android.daemonapp")));
		// Clearing the daemon's data makes the app redraw its widgets.
		assertTrue(sent().contains(WIDGET_UPDATE));
	}

	@Test
	public void networkAccessIsAnsweredWithTheCitysWeather() {
		// The request asks for 226081's weather and tags it with MSGWHAT 3.
		send(new Intent(ACTION + "PERFORM_NETWORK_ACCESS").putExtra("LOCATION", "226081").putExtra("MSGWHAT", 3));
		Waiter.until(() -> sent().contains(ACTION + "ACTION_PERFORM_NETWORK_ACCESS_RESPONCE"));
		Intent answer = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> (ACTION + "ACTION_PERFORM_NETWORK_ACCESS_RESPONCE").equals(i.getAction())).findFirst().get();
		// The answer carries the HTTP code, the body (which names Seoul), and MSGWHAT echoed back
		// so the caller can match it.
		assertEquals(200, answer.getIntExtra("RCODE", 0));
		assertTrue(answer.getStringExtra("RBODY").contains("Seoul"));
		assertEquals(3, answer.getIntExtra("MSGWHAT", 0));
	}

	@Test
	public void currentLocationRequestStoresTheLocatedCity() {
		// Fine location permission and an enabled network provider are needed for the request to
		// use a fix.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = app.getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		send(new Intent(ACTION + "MYCURRENTLOCATION").putExtra("FIRSTUPDATE", true));
		Location seoul = new Location(LocationManager.NETWORK_PROVIDER);
		seoul.setLatitude(37.557);
		seoul.setLongitude(126.991);
		// The location is re-sent on every poll because the app's listener may register only after
		// the broadcast is handled; the loop stops once the app reports GET_CURRENT_LOCATION_OK.
		Waiter.until(() -> {
			shadowOf(lm).simulateLocation(seoul);
			return sent().contains(ACTION + "GET_CURRENT_LOCATION_OK");
		});
		assertEquals("Seoul", DBHelper.getCurrentCity(app).get(0).getCityName());
	}

	@Test
	public void companionsCurrentLocationWeatherReplacesTheCurrentCity() {
		// The current-location setting and the current-city flag are both on, so the pushed data
		// replaces the existing current city.
		DBHelper.updateCurrentLocationSettings(app, 1);
		DBHelper.updateCheckCurrentCityLocation(app, 1);
		syncCurrentLocation("Seoul", "South Korea (Seoul)", "226081", 21);
		syncCurrentLocation("Reykjavik", "Iceland (Capital Region)", "190390", 1);
		CityListItem city = DBHelper.getCurrentCity(app).get(0);
		assertEquals("Reykjavik", city.getCityName());
		assertEquals("cityId:190390", city.getRealLocation());
		// The second push overwrites the first: the name, real location and the current
		// temperature of 1 all come from it, and the flag stays 1.
		assertEquals(1, DBHelper.getCheckCurrentCityLocation(app));
		assertEquals(1f, DBHelper.getDetailWeatherInfo(app, "cityId:current").getTodayWeatherInfo().getCurrentTemp(), 0.01f);
	}

	private void syncCurrentLocation(String name, String state, String key, int temp) {
		// The same eight precipitation tags, each 0, fill both the day and night parts.
		String precip = Stream.of("rainamount", "snowamount", "iceamount", "precipamount", "rainProbability",
				"snowProbability", "iceProbability", "precipitationProbability")
				.map(t -> "<" + t + ">0</" + t + ">").collect(Collectors.joining());
		// Today and the six forecast days the city row holds.
		String days = ("<day><daytime><weathericon>2</weathericon><hightemperature>25</hightemperature><lowtemperature>15</lowtemperature>"
				+ precip + "</daytime><nighttime>" + precip + "</nighttime></day>").repeat(7);
		String body = "<adc_database><local><currentGmtOffset>9</currentGmtOffset></local>"
				+ "<currentconditions><temperature>" + temp + "</temperature><weathericon>1</weathericon><realfeel>23</realfeel></currentconditions>"
				+ "<forecast>" + days + "</forecast></adc_database>";
		// The city info holds one location, whose key becomes the real location as cityId:key.
		String info = "<citylist intl=\"1\" us=\"0\"><location cnt=\"1\" city=\"" + name + "\" state=\"" + state + "\""
				+ " location=\"cityId:" + key + "\" latitude=\"37.557\" longitude=\"126.991\"/></citylist>";
		// The broadcast mimics a successful daemon response: code 200, the weather body, the city
		// info and the fix as strings.
		send(new Intent("com.sec.android.widgetapp.ap.hero.accuweatherdaemon.action.SYNC_CURRENT_LOCATION_WEATHER_DATA")
				.putExtra("RESPONSE_CODE", 200).putExtra("RESPONSE_BODY", body).putExtra("RESPONSE_BODY_INFO", info)
				.putExtra("LATITUDE", "37.5").putExtra("LONGITUDE", "127.0"));
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		// Idling the main looper runs the receivers and any services they start before the caller
		// checks results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> sent() {
		// Lists the actions of every broadcast so far, including those the test itself sent.
		return shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction).collect(Collectors.toList());
	}
}
