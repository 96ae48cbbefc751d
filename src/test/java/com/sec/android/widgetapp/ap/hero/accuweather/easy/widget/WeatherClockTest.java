/*
 * Robolectric tests of the easy-mode home screen widget, driven through the app widget shadow.
 * Before each test the provider is installed, widget 7 is bound, and the enabled and update
 * broadcasts are sent; after each test a disabled broadcast ends it. Helpers tap views of the
 * widget's inflated layout, accept the notice dialogs, and feed a simulated Seoul position to the
 * location manager until the widget shows the expected text. The main looper is idled after every
 * broadcast and tap, so the provider's work is done before assertions run.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.easy.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.Waiter;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockScreenService;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockService;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherServerRule;
import com.sec.android.widgetapp.ap.hero.accuweather.common.AccountingDialogActivity;
import com.sec.android.widgetapp.ap.hero.accuweather.detail.WeatherClockDetail;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuContentProvider;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

/** The easy-mode widget as the home screen drives it: bound, enabled, updated and tapped. */
@RunWith(RobolectricTestRunner.class)
public class WeatherClockTest {
	/**
	 * Any id works as long as binding, the update broadcast and getViewFor all use the same one.
	 */
	private static final int ID = 7;

	@Rule
	public WeatherServerRule server = new WeatherServerRule();

	private final Application app = RuntimeEnvironment.getApplication();
	private final ComponentName provider = new ComponentName(app, WeatherClock.class);
	private final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
	private final LocationManager location = app.getSystemService(LocationManager.class);

	@Before
	public void placeWidget() {
		// The provider keeps its manager in a static field, which outlives Robolectric's per-test
		// application; disabling drops one another test's broadcasts may have made.
		removeWidget();
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = provider;
		// initialLayout gives the shadow the layout it inflates for the bound widget.
		info.initialLayout = R.layout.easy_mode_widget_main;
		host.addInstalledProvider(info);
		host.bindAppWidgetId(ID, provider);
		// The network provider is enabled so a location request can be answered by
		// simulateLocation with a network position.
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// The enabled broadcast goes first, then an update for widget 7 alone.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {ID}));
		idle();
	}

	@After
	public void removeWidget() {
		// A disabled broadcast is sent both after each test and, through placeWidget, at the start
		// of the next.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(provider));
		idle();
	}

	@Test
	public void tapLocatesTheCityThenTheWidgetShowsItAndItsTapOpensDetail() {
		// The broadcasts start two services, checked in the order they were started.
		assertEquals(WeatherClockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(WeatherClockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(View.VISIBLE, view(R.id.taptoaddcity).getVisibility());

		locateSeoul();
		assertEquals("27", text(R.id.current_temper));
		assertTrue(String.valueOf(view(R.id.background).getContentDescription()).contains("Partly sunny"));

		tap(R.id.background);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(WeatherClockDetail.class.getName(),
				app.getPackageManager().resolveActivity(detail, 0).activityInfo.name);
		// The detail intent asks for the current location rather than a stored city key.
		assertEquals("cityId:current", detail.getStringExtra("searchlocation"));
	}

	@Test
	public void refreshButtonFetchesTheCityAgainAndRedraws() {
		locateSeoul();
		ContentValues stale = new ContentValues();
		// With no selection, every stored weather row gets -3, a value that differs from the
		// server's.
		stale.put("TODAY_TEMP", "-3");
		app.getContentResolver().update(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, stale, null, null);
		// This broadcast redraws the widget from the stored values, as the -3 shown next proves.
		app.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
		idle();
		assertEquals("-3", text(R.id.current_temper));

		tap(R.id.refresh);
		// The refresh locates again, so the position is answered until the server's 27 replaces
		// -3.
		answerLocationUntil(() -> "27".equals(text(R.id.current_temper)));
		// The refresh button is visible again once the update has finished.
		assertEquals(View.VISIBLE, view(R.id.refresh).getVisibility());
	}

	@Test
	public void withoutLocationPermissionTheWidgetSaysSoAndOpensThePermissionSettings() {
		// No location permission is granted in this test, so the tap leads to the error view after
		// the notices.
		tap(R.id.background);
		acceptNotices();
		assertEquals(View.VISIBLE, view(R.id.error).getVisibility());
		assertTrue(text(R.id.error_message_gps_off).contains("update"));

		tap(R.id.location_setting_easy_layout);
		Intent settings = shadowOf(app).getNextStartedActivity();
		// The settings intent names this app's package, so the permission page opens for it.
		assertEquals("android.intent.action.MANAGE_APP_PERMISSIONS", settings.getAction());
		assertEquals(app.getPackageName(), settings.getStringExtra("android.intent.extra.PACKAGE_NAME"));
	}

	/** The empty widget's tap, its notices accepted, and the host's location service answering. */
	private void locateSeoul() {
		// Permission is granted before the tap so the widget goes on to ask for a position.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		tap(R.id.background);
		acceptNotices();
		answerLocationUntil(() -> "Seoul".equals(text(R.id.weather_city)));
	}

	/** The host's location service gives Seoul's position to whoever asks. */
	private void answerLocationUntil(BooleanSupplier shown) {
		Location seoul = new Location(LocationManager.NETWORK_PROVIDER);
		seoul.setLatitude(37.557);
		seoul.setLongitude(126.991);
		Waiter.until(() -> {
			// The position is simulated again on each check, because the widget's location request
			// may start only after an earlier check.
			shadowOf(location).simulateLocation(seoul);
			return shown.getAsBoolean();
		});
	}

	private void acceptNotices() {
		Intent notice = shadowOf(app).getNextStartedActivity();
		assertEquals(AccountingDialogActivity.class.getName(), notice.getComponent().getClassName());
		Robolectric.buildActivity(AccountingDialogActivity.class, notice).setup();
		// Each shown dialog is accepted and the looper idled, since accepting one may show
		// another; the loop stops when the latest dialog is gone or hidden.
		for (Dialog d; (d = ShadowDialog.getLatestDialog()) != null && d.isShowing(); idle()) {
			((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
	}

	private void tap(int id) {
		view(id).performClick();
		idle();
	}

	private View view(int id) {
		// getViewFor returns the view the shadow inflated for the bound widget, to which the
		// provider's updates are applied.
		return host.getViewFor(ID).findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
