/*
 * Drives the app end to end under Robolectric in one loop. Each pass runs the main looper, prints
 * the widget's visible texts, taps its background and checks which activity that tap started.
 * Notice activities are built, and every alert they show is accepted with its positive button. The
 * first started activity that is not a notice is built and printed, and the test returns. When
 * nothing starts, Waiter.until keeps feeding Seoul's location until the widget's city text is
 * filled, and the loop taps again.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sec.android.widgetapp.ap.hero.accuweather.common.AccountingDialogActivity;
import com.sec.android.widgetapp.ap.hero.accuweather.easy.widget.WeatherClock;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the home screen does (run: mvn -q test -Dtest=Start). The weather server
 * stand-in runs; the easy-mode widget is placed, enabled and updated; its tap is sent. A notice
 * that opens is printed and accepted; while the widget finds the city, the device's location
 * service answers with Seoul's position; the screen that opens at last is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * The widget id bound to the provider and used for every view lookup.
	 */
	private static final int ID = 1;

	@Rule
	public WeatherServerRule server = new WeatherServerRule();

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));

	@Test
	public void start() throws Exception {
		// Silences stderr for the rest of the JVM run, not just for this test.
		System.setErr(new PrintStream(OutputStream.nullOutputStream())); // Robolectric's broadcast log
		LocationManager location = app.getSystemService(LocationManager.class);
		// Done before the broadcasts, so the widget finds an enabled provider and the granted
		// permission when it starts.
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ComponentName widget = new ComponentName(app, WeatherClock.class);
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = widget;
		info.initialLayout = R.layout.easy_mode_widget_main;
		// Installed and bound before the broadcasts, so the update carrying ID finds a bound
		// widget and getViewFor(ID) returns its view.
		host.addInstalledProvider(info);
		host.bindAppWidgetId(ID, widget);
		// ENABLED is sent before UPDATE, the order in which a home screen sends them for a first
		// widget.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(widget));
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(widget)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {ID}));
		Location seoul = new Location(LocationManager.NETWORK_PROVIDER);
		seoul.setLatitude(37.557);
		seoul.setLongitude(126.991);

		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			print("Widget", host.getViewFor(ID));
			host.getViewFor(ID).findViewById(R.id.background).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			// Notice activities can chain: each one is built, its dialogs are accepted until none
			// is showing, and then the next started intent is taken.
			for (; next != null && next.getComponent() != null
					&& AccountingDialogActivity.class.getName().equals(next.getComponent().getClassName());
					next = shadowOf(app).getNextStartedActivity()) {
				Robolectric.buildActivity(AccountingDialogActivity.class, next).setup();
				// Idles after each click, so a follow-up dialog can appear and be accepted in
				// turn.
				for (Dialog d; (d = ShadowDialog.getLatestDialog()) != null && d.isShowing();
						shadowOf(Looper.getMainLooper()).idle()) {
					System.out.println("Notice: " + shadowOf(d).getTitle() + ": " + shadowOf((AlertDialog) d).getMessage() + " [accepted]");
					((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				}
			}
			if (next != null) {
				// The class is resolved through the package manager and set on the intent
				// explicitly before the activity is built from it.
				String screen = app.getPackageManager().resolveActivity(next, 0).activityInfo.name;
				Activity activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class),
						next.setClassName(app, screen)).setup().get();
				shadowOf(Looper.getMainLooper()).idle();
				print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
				return;
			}
			// The location is simulated again on each poll, so a listener that registers late
			// still receives Seoul.
			Waiter.until(() -> {
				shadowOf(location).simulateLocation(seoul);
				return ((TextView) host.getViewFor(ID).findViewById(R.id.weather_city)).length() > 0;
			});
		}
	}

	/** Prints the texts of the visible TextViews under root, one screen per line. */
	private static void print(String title, View root) {
		StringBuilder texts = new StringBuilder(title + ":");
		collect(root, texts);
		System.out.println(texts);
	}

	private static void collect(View v, StringBuilder texts) {
		// An invisible or gone view hides its whole subtree, so its children are not visited.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).length() > 0) {
			texts.append(" | ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
