/*
 * Robolectric tests of the detail screen opened as the widget opens it. Helpers store cities,
 * backdate one city's weather, find the city page on top of the cube pager and read its texts,
 * swipe, and collect the browser intents that links start. The tests cover what each page shows,
 * refresh with and without the server, and link targets. They also cover the weather effect and
 * animated icon, which start with the screen, stop after a pause and end their drawing thread when
 * the icon is removed. Animation tests pause the Choreographer and move the main looper's clock by
 * hand, so timing is under the test's control.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.StoredCities;
import com.sec.android.widgetapp.ap.hero.accuweather.Waiter;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherServerRule;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.WeatherEffectView;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimation;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimationManager;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path.ShowerIconView;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.HttpClientThread;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuContentProvider;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherClockDetailTest {
	@Rule
	public WeatherServerRule server = new WeatherServerRule();

	private final Context ctx = RuntimeEnvironment.getApplication();

	/** Marks a stored city's current conditions as fetched three hours ago with other values. */
	public static void makeStale(Context ctx, String location) {
		ContentValues old = new ContentValues();
		old.put("TODAY_TEMP", 10f);
		old.put("TODAY_WEATHER_TEXT", "Fog");
		// Three hours is 3 × 3600 × 1000 = 10,800,000 ms before now, stored as a string of
		// milliseconds, so the stored values differ from the server's in both age and content.
		old.put("UPDATE_DATE", String.valueOf(System.currentTimeMillis() - 3 * 3600 * 1000));
		// Expecting exactly one updated row makes the helper fail unless the city was stored
		// first, and stored only once.
		assertEquals(1, ctx.getContentResolver().update(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, old, "LOCATION=?", new String[] {location}));
	}

	private ActivityController<WeatherClockDetail> openFromWidget(String location, int count) {
		// Builds the intent through the app's own widget helper, so the screen opens with the
		// extras a widget tap carries; count matches the number of cities each test stored.
		Intent intent = Util.getIntentForWidget(ctx, location, 4000, 0, count);
		// The resolved component is set explicitly so buildActivity gets an intent naming a
		// concrete activity; if no activity matches, the lookup yields null and this line throws.
		intent.setComponent(ctx.getPackageManager().resolveActivity(intent, 0).activityInfo.getComponentName());
		return Robolectric.buildActivity(WeatherClockDetail.class, intent);
	}

	/** The city page the user sees: the top-most visible page of the cube pager. */
	public static View shownPage(Activity detail) {
		ViewGroup pager = detail.findViewById(R.id.cube_pager);
		// Children are scanned from the last, drawn on top, to the first, so during a page change
		// the page in front wins over any visible page behind it.
		for (int i = pager.getChildCount() - 1; i >= 0; i--) {
			if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page shown");
	}

	public static String shown(Activity detail, int id) {
		return ((TextView) shownPage(detail).findViewById(id)).getText().toString();
	}

	private static void swipeLeft(Activity detail) {
		View pager = detail.findViewById(R.id.cube_pager);
		// The swipe runs through the pager's vertical middle, from x 250 to x 50 within 100 ms, a
		// 200 pixel move to the left.
		float y = pager.getTop() + pager.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		detail.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, y, 0));
		detail.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y, 0));
	}

	@Test
	public void widgetTapShowsFirstCityAndSwipeShowsSecond() throws Exception {
		StoredCities.store(ctx, "226081", "623");
		WeatherClockDetail detail = openFromWidget("226081", 2).setup().get();

		assertEquals("Seoul", shown(detail, R.id.weatherCity));
		assertEquals("27", shown(detail, R.id.weatherTemp));
		assertEquals("Partly sunny", shown(detail, R.id.weatherText));
		assertEquals("29", shown(detail, R.id.weatherTempHigh));
		assertEquals("21", shown(detail, R.id.weatherTempLow));
		assertEquals("30", shown(detail, R.id.oneDayHiTemp));
		assertEquals("22", shown(detail, R.id.oneDayLowTemp));
		assertEquals("29", shown(detail, R.id.sixDayHiTemp));

		// Waiter.until calls the condition until it returns true, and the condition swipes again
		// on each call, so the test passes however many swipes the pager needs before it settles
		// on Paris.
		Waiter.until(() -> {
			swipeLeft(detail);
			return shown(detail, R.id.weatherCity).equals("Paris");
		});
		assertEquals("Sunny", shown(detail, R.id.weatherText));
		assertEquals("23", shown(detail, R.id.weatherTemp));
	}

	@Test
	public void refreshButtonFetchesTheShownCityAgain() throws Exception {
		StoredCities.store(ctx, "226081");
		// The stale values make the page show 10 before the refresh, so a later 27 can only come
		// from the server.
		makeStale(ctx, "226081");
		WeatherClockDetail detail = openFromWidget("226081", 1).setup().get();
		assertEquals("10", shown(detail, R.id.weatherTemp));
		TextView updated = detail.findViewById(R.id.detailupdatetext);
		// Keeping the update time text lets the test check afterwards that the refresh replaced
		// it.
		String staleTime = updated.getText().toString();

		detail.findViewById(R.id.detailupdatebtn).performClick();
		Waiter.until(() -> shown(detail, R.id.weatherTemp).equals("27"));
		assertEquals("Partly sunny", shown(detail, R.id.weatherText));
		assertNotEquals(staleTime, updated.getText().toString());
		// The store keeps 27.4 while the page shows 27.
		assertEquals(27.4f, DBHelper.getDetailWeatherInfo(ctx, "226081").getTodayWeatherInfo().getCurrentTemp(), 0.01f);
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the refresh dialog
	}

	@Test
	public void refreshWithServerDownShowsErrorAndKeepsStoredValues() throws Exception {
		StoredCities.store(ctx, "226081");
		makeStale(ctx, "226081");
		WeatherClockDetail detail = openFromWidget("226081", 1).setup().get();
		// Stopping the server after setup means the screen opened normally and only the refresh
		// request fails.
		WeatherServer.stop();

		detail.findViewById(R.id.detailupdatebtn).performClick();
		Waiter.until(() -> ctx.getString(R.string.message_network_connnection_failed).equals(ShadowToast.getTextOfLatestToast()));
		// Both the page and the store still hold the stale 10, so a failed fetch overwrites
		// nothing.
		assertEquals("10", shown(detail, R.id.weatherTemp));
		assertEquals(10f, DBHelper.getDetailWeatherInfo(ctx, "226081").getTodayWeatherInfo().getCurrentTemp(), 0.01f);
	}

	@Test
	public void linksOpenTheCitysPagesInTheBrowser() throws Exception {
		StoredCities.store(ctx, "226081");
		WeatherClockDetail detail = openFromWidget("226081", 1).setup().get();
		// The test server's address comes from a system property, so the expected links are built
		// from it rather than written out.
		String site = System.getProperty(HttpClientThread.SERVER_PROPERTY) + "/m/226081";

		shownPage(detail).findViewById(R.id.cityNameAndStateLayout).performClick();
		assertEquals(site + "/current?unit=c&partner=samand", nextPage(detail));
		shownPage(detail).findViewById(R.id.oneDayFocastInfoLayout).performClick();
		assertEquals(site + "/daily?day=2&unit=c&partner=samand", nextPage(detail));
		detail.findViewById(R.id.detail_logo).performClick();
		// The quick-look link points at the public site with a fixed address, not at the test
		// server; its lang value follows the device locale, as the Korean test shows.
		assertEquals("http://www.accuweather.com/m/Quick-Look.aspx?p=samand&lang=en-us&loc=cityid:226081&metric=1&partner=samand", nextPage(detail));

		detail.findViewById(R.id.menutopbutton).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The menu listener is called directly with the item, without clicking it in a shown menu.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_More));
		assertEquals(site + "/current?unit=c&partner=samand", nextPage(detail));
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_Report_wrong_city_name));
		// Only the prefix is checked, because the test does not fix the value after
		// device=samsung_.
		assertTrue(nextPage(detail).startsWith("https://feedback.accuweather.com/?language=en&device=samsung_"));
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void quickLookPageOfAKoreanDeviceIsInKorean() throws Exception {
		StoredCities.store(ctx, "226081");
		WeatherClockDetail detail = openFromWidget("226081", 1).setup().get();
		detail.findViewById(R.id.detail_logo).performClick();
		assertTrue(nextPage(detail).contains("&lang=ko&"));
	}

	private static String nextPage(Activity detail) {
		// Each call takes the next started activity off the shadow's queue, so successive calls
		// see the links in the order they were clicked.
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void screenRunsRainEffectAndAnimatedIconAndStopsThemWhenPaused() throws Exception {
		// Animation frames run only when the test moves the clock (Robolectric caps endless repeats).
		ShadowChoreographer.setPaused(true);
		StoredCities.store(ctx, "328328"); // London: showers
		ActivityController<WeatherClockDetail> screen = openFromWidget("328328", 1).setup();
		WeatherClockDetail detail = screen.get();
		WeatherEffectView effect = detail.findViewById(R.id.weather_effect_view);
		// The animated icon is the first child of the shown page's icon layout.
		IconAnimation icon = (IconAnimation) ((ViewGroup) shownPage(detail).findViewById(R.id.weatherIconLayout)).getChildAt(0);

		assertTrue(icon instanceof ShowerIconView);
		assertTrue(running(icon));
		assertTrue(effect.isRunningAni());
		// London's showers make the screen choose the rain effect.
		assertEquals("rain", effect.getWeatherType());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.weather_effect_frame).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.media_play_view).getVisibility()); // video setting off by default

		screen.pause();
		// 600 ms of looper time covers the delay after which a pause stops both animations;
		// pausing and resuming within it leaves the effect running, as the later test shows.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertFalse(effect.isRunningAni());
		assertFalse(running(icon));
	}

	@Test
	public void iconRemovedWhileRunningEndsItsRedrawThread() throws Exception {
		ShadowChoreographer.setPaused(true);
		StoredCities.store(ctx, "328328"); // London: showers
		// Threads alive before the screen opens are saved, so the wait below looks only at threads
		// started since.
		Set<Thread> earlier = Thread.getAllStackTraces().keySet();
		ViewGroup layout = shownPage(openFromWidget("328328", 1).setup().get()).findViewById(R.id.weatherIconLayout);
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // a frame attaches the views
		layout.removeAllViews();
		// Waits until no new thread has a stack frame in ShowerIconView or a nested class of it,
		// which shows that the icon's redraw thread ended once the icon left the window.
		Waiter.until(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(t -> !earlier.contains(t.getKey())
				&& Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().startsWith(ShowerIconView.class.getName()))));
	}

	@Test
	public void iconAttachedAgainDrawsAgain() {
		// A plain activity gives a window to attach the icon to, without the detail screen.
		ViewGroup root = Robolectric.buildActivity(Activity.class).setup().get().findViewById(android.R.id.content);
		// The icon is built at 220 by 220, the size of the bitmap it draws into below.
		View sun = new IconAnimationManager(ctx).getIconAnimation(1, true, 220, 220).getView();
		root.addView(sun);
		// Removing and adding again makes this a check that drawing still happens after a second
		// attach, not only after the first.
		root.removeView(sun);
		root.addView(sun);
		Canvas canvas = new Canvas(Bitmap.createBitmap(220, 220, Bitmap.Config.ARGB_8888));
		sun.draw(canvas);
		// A path drawn on the canvas proves the icon drew after it was attached again.
		assertTrue(shadowOf(canvas).hasDrawnPath());
	}

	@Test
	public void pauseAndResumeWithinTheStopDelayKeepTheEffectRunning() throws Exception {
		ShadowChoreographer.setPaused(true);
		StoredCities.store(ctx, "328328");
		ActivityController<WeatherClockDetail> screen = openFromWidget("328328", 1).setup();
		WeatherEffectView effect = screen.get().findViewById(R.id.weather_effect_view);

		// Resume follows pause at once, well inside the 600 ms window.
		screen.pause().resume();
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertTrue(effect.isRunningAni());
	}

	private static boolean running(IconAnimation icon) {
		// Any exception from isRunning becomes an AssertionError, so callers fail with the cause
		// attached.
		try {
			return icon.isRunning();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void withoutStoredCityTheScreenCloses() {
		// Android skips onStart/onResume of an activity that finishes in onCreate.
		WeatherClockDetail detail = openFromWidget("226081", 1).create().get();
		// With no city stored, the screen finishes during create.
		assertTrue(detail.isFinishing());
	}
}
