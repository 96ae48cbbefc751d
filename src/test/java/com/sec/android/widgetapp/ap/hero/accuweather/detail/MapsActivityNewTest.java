/*
 * Exercises MapsActivityNew as two callers open it: the add screen, whose map pick is stored as a
 * city, and the detail menu, whose map tap sends a city preview. sentIntents captures the started
 * intents, and the map activity is built from them. drawFrame draws the MapView once so cities are
 * placed, and tap converts a latitude and longitude to view pixels with Web Mercator math. The
 * third test stops the server and expects a connection-failed toast and no map.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.PopupMenu;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.StoredCities;
import com.sec.android.widgetapp.ap.hero.accuweather.Waiter;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherServerRule;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Constants;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuAdd;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MapCityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SearchWeatherInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealZoomShadow.class)
public class MapsActivityNewTest {
	@Rule
	public WeatherServerRule server = new WeatherServerRule();

	private final Context ctx = RuntimeEnvironment.getApplication();

	/** Draws one frame of the map, then lets the zoom handler place the cities. */
	private static void drawFrame(MapView map) {
		// Width and height are at least 1 because a bitmap cannot be 0 px, which the view may be
		// before layout.
		map.draw(new Canvas(Bitmap.createBitmap(Math.max(1, map.getWidth()), Math.max(1, map.getHeight()), Bitmap.Config.ARGB_8888)));
		// 500 ms of main-looper time rather than only pending tasks, so delayed messages also run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * Taps the map 2 px above a point, on the marker whose bottom sits there (Web Mercator, 256 px
	 * tiles, the map centre in the middle of the view).
	 */
	private static void tap(MapView map, double lat, double lon) {
		// World width in pixels at this zoom is 256 * 2^zoom, e.g. 256 * 8 = 2048 at zoom 3.
		double size = 256.0 * (1 << map.getZoomLevel());
		GeoPoint c = map.getMapCenter();
		// The longitude offset from the centre as a share of 360 degrees, times the world width,
		// plus half the view width: 10 degrees east at zoom 3 is 10 / 360 * 2048, about 57 px
		// right of centre.
		double x = (lon - c.getLongitudeE6() / 1e6) / 360 * size + map.getWidth() / 2.0;
		// Latitude goes through mercatorY because Mercator y is not linear in latitude; minus 2
		// puts the tap just above the point, on the marker.
		double y = (mercatorY(lat) - mercatorY(c.getLatitudeE6() / 1e6)) * size + map.getHeight() / 2.0 - 2;
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (float) x, (float) y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, (float) x, (float) y, 0));
	}

	/**
	 * Normalised Mercator y, growing southwards: the equator gives (1 - log(1) / pi) / 2 = 0.5.
	 */
	private static double mercatorY(double lat) {
		double r = Math.toRadians(lat);
		return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
	}

	/**
	 * Intents as the started activity gets them. On a device startActivity parcels the intent at
	 * once, so the lists the caller clears afterwards still reach the map; Robolectric keeps the
	 * caller's objects, so the intent is parceled here at the same moment.
	 */
	private static List<Intent> sentIntents() {
		// Filled by the monitor as activities start, so tests read it after the click that starts
		// one.
		final List<Intent> sent = new ArrayList<Intent>();
		ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
			@Override
			public Instrumentation.ActivityResult onStartActivity(Intent intent) {
				// Writing and reading back through a parcel takes a copy of the intent at start
				// time.
				Parcel p = Parcel.obtain();
				intent.writeToParcel(p, 0);
				p.setDataPosition(0);
				sent.add(Intent.CREATOR.createFromParcel(p));
				p.recycle();
				return null;
			}
		});
		return sent;
	}

	/** MenuAdd as a widget with no city opens it. */
	private MenuAdd openAddFromWidget() {
		// setPackage keeps the add action within this app.
		Intent intent = new Intent("com.samsung.sec.android.widgetapp.intent.action.MENU_ADD").setPackage(ctx.getPackageName());
		return Robolectric.buildActivity(MenuAdd.class, intent.putExtra("flags", 1999)).setup().get();
	}

	@Test
	public void cityTappedOnTheMapFromAddIsStored() {
		List<Intent> sent = sentIntents();
		MenuAdd add = openAddFromWidget();
		// The operator code is set before the map button is pressed; the latitude check below
		// expects REGION_POINTS[1][0] for it.
		shadowOf((TelephonyManager) add.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("45005");
		add.findViewById(R.id.map_btn).performClick();
		ShadowActivity addShadow = shadowOf(add);
		// Opening the map needs the server first, so the wait covers worker-thread work.
		Waiter.until(() -> addShadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult toMap = addShadow.getNextStartedActivityForResult();
		// The add screen must ask for a result with request code 24999.
		assertEquals(24999, toMap.requestCode);
		// Read from the parceled copy, which keeps the extras as they were at start.
		assertEquals(Constants.REGION_POINTS[1][0], sent.get(0).getIntExtra("latitude", 0));

		MapsActivityNew maps = Robolectric.buildActivity(MapsActivityNew.class, sent.get(0)).setup().get();
		MapView map = (MapView) maps.findViewById(R.id.mapView);
		drawFrame(map);
		// Berlin's coordinates; the tap must land on its marker.
		tap(map, 52.520, 13.405);
		assertTrue(maps.isFinishing());
		ShadowActivity mapsShadow = shadowOf(maps);
		// Result code 300 carries the picked city under 'cityinfo'.
		assertEquals(300, mapsShadow.getResultCode());
		MapCityInfo picked = mapsShadow.getResultIntent().getParcelableExtra("cityinfo");
		assertEquals("Berlin", picked.getCity());

		// The map's result goes back to the add screen as the system would deliver it.
		addShadow.receiveResult(toMap.intent, 300, mapsShadow.getResultIntent());
		// Storing the picked city involves worker-thread work; the add screen finishes once it is
		// done.
		Waiter.until(add::isFinishing);
		// The picked Berlin is stored under key 178087.
		assertTrue(DBHelper.isRegisteredToCityList(ctx, "178087"));
	}

	@Test
	public void mapFromDetailPreviewsATappedCity() throws Exception {
		// The detail screen needs a stored city to open.
		StoredCities.store(ctx, "178087");
		List<Intent> sent = sentIntents();
		WeatherClockDetail detail = Robolectric.buildActivity(WeatherClockDetail.class,
				new Intent(ctx, WeatherClockDetail.class).putExtra("searchlocation", "178087")).setup().get();
		detail.findViewById(R.id.menutopbutton).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// Calls the popup's listener directly with the Map item, as a menu click would.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_Map));
		Waiter.until(() -> sent.size() > 0);
		// The detail screen opens the map with flags 52100.
		assertEquals(52100, sent.get(0).getIntExtra("flags", 0));

		MapsActivityNew maps = Robolectric.buildActivity(MapsActivityNew.class, sent.get(0)).setup().get();
		MapView map = (MapView) maps.findViewById(R.id.mapView);
		drawFrame(map);
		// Paris, which is not among the stored cities.
		tap(map, 48.857, 2.354);
		// The preview starts after worker-thread work, so the wait lasts until a second intent is
		// captured.
		Waiter.until(() -> sent.size() > 1);
		Intent preview = sent.get(1);
		assertEquals(61999, preview.getIntExtra("flags", 0));
		assertEquals("623", ((CityInfo) preview.getParcelableExtra("cityInfo")).getLocation());
		assertEquals("Sunny", ((SearchWeatherInfo) preview.getParcelableExtra("todayInfo")).getWeatherText());
	}

	@Test
	public void unreachableServerGivesAnErrorInsteadOfTheMap() {
		MenuAdd add = openAddFromWidget();
		// The server stops after the add screen has opened, so only the map button's request
		// fails.
		WeatherServer.stop();
		add.findViewById(R.id.map_btn).performClick();
		String failed = add.getString(R.string.message_network_connnection_failed);
		Waiter.until(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		// No map activity was requested.
		assertNull(shadowOf(add).getNextStartedActivityForResult());
	}
}
