/*
 * Checks the current-location city. With location permission and providers on, RefreshManager asks
 * for a location and a simulated network fix is sent. The test then waits until the app has looked
 * the place up on the local weather server and stored it under the key 'cityId:current'. The
 * detail screen is opened for that key as a widget tap would open it, and its shown texts are
 * checked. The second test turns location off and checks that a refresh offers the location
 * settings.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.appservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.Waiter;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherServerRule;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.detail.WeatherClockDetail;
import com.sec.android.widgetapp.ap.hero.accuweather.detail.WeatherClockDetailTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyCurrentLocationTest {
	@Rule
	public WeatherServerRule server = new WeatherServerRule();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the app's location manager, set up before each test and used to switch providers
	 * and send fixes.
	 */
	private ShadowLocationManager location;

	@Before
	public void useCurrentLocation() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		location = shadowOf(app.getSystemService(LocationManager.class));
		location.setLocationEnabled(true);
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Sets the stored current-location flag to 1 before each test, before any getLocation call
		// reads it.
		DBHelper.updateCheckCurrentCityLocation(app, 1);
	}

	/**
	 * A network-provider fix stamped with the current time, so it is recent when the app reads it.
	 */
	private void sendFix(double lat, double lon) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		location.simulateLocation(fix);
	}

	private WeatherClockDetail openCurrentCity() {
		// The intent a widget tap on the current city would send; its class is resolved and set
		// explicitly so Robolectric can build the activity from it.
		Intent intent = Util.getIntentForWidget(app, "cityId:current", 4000, 0, 1);
		intent.setComponent(app.getPackageManager().resolveActivity(intent, 0).activityInfo.getComponentName());
		return Robolectric.buildActivity(WeatherClockDetail.class, intent).setup().get();
	}

	@Test
	public void locationFixIsStoredAsCurrentCityAndShownInDetail() {
		new RefreshManager(app).getLocation();
		sendFix(48.85, 2.30); // near Paris
		// The lookup runs on worker threads; the wait ends once the current city is in the city
		// list.
		Waiter.until(() -> DBHelper.isRegisteredToCityList(app, "cityId:current"));
		// The fix near Paris is stored with the real location key 623.
		assertEquals("623", DBHelper.getRealLocation(app));

		WeatherClockDetail detail = openCurrentCity();
		assertEquals("Paris", WeatherClockDetailTest.shown(detail, R.id.weatherCity));
		assertEquals("23", WeatherClockDetailTest.shown(detail, R.id.weatherTemp));
		// The current-location icon marks the shown page as the current city.
		assertEquals(View.VISIBLE, WeatherClockDetailTest.shownPage(detail).findViewById(R.id.currentlocationicon).getVisibility());
	}

	@Test
	public void refreshOfCurrentCityWithLocationOffShowsLocationDialog() {
		new RefreshManager(app).getLocation();
		sendFix(51.5, -0.1); // London
		Waiter.until(() -> DBHelper.isRegisteredToCityList(app, "cityId:current"));
		WeatherClockDetail detail = openCurrentCity();

		// Location and both providers go off, so the app finds location disabled whichever of them
		// it checks.
		location.setLocationEnabled(false);
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		detail.findViewById(R.id.detailupdatebtn).performClick();

		// The dialog comes from work after the click, so the wait covers its appearing.
		Waiter.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.notice_gps_turn_off_message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The positive button sends the user to the system location settings.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(detail).getNextStartedActivity().getAction());
		// The page still shows the stored London data, since no refresh took place.
		assertEquals("London", WeatherClockDetailTest.shown(detail, R.id.weatherCity));
	}
}
