/*
 * Drives the surface widget service end to end under Robolectric: cities are stored from the local
 * weather server, the service is built and bound for one widget instance, and its renderer is
 * drawn into a bitmap and sent vertical swipes and taps. drawFrame reads texts off the canvas,
 * while shownTexts and shown walk the views in the widget's window, which is where the content
 * appears after a flick. A tap first opens the data-charge notice, and acceptNotice accepts it to
 * reach the screen the widget opens next. Each helper runs the main looper so posted work lands
 * before the checks.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.samsung.surfacewidget.SurfaceWidgetClient;
import com.samsung.surfacewidget.SurfaceWidgetRenderer;
import com.sec.android.widgetapp.ap.hero.accuweather.common.AccountingDialogActivity;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.detail.WeatherClockDetail;
import com.sec.android.widgetapp.ap.hero.accuweather.detail.WeatherClockDetailTest;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuAdd;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/** The surface widget on the surface-widget host stand-in: bound, drawn, flicked and tapped. */
@RunWith(RobolectricTestRunner.class)
public class SurfaceWidgetWeatherTest {
	@Rule
	public WeatherServerRule server = new WeatherServerRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void drawsTheStoredCityAndAFlickChangesCityAndATapOpensItsDetail() throws Exception {
		// Three cities are stored so the swipes below have a next and a previous city to move to.
		StoredCities.store(app, "226081", "226396", "623");
		// Instance id 1 is passed as the client extra and then asked of getRenderer; the last test
		// builds the service without the extra and uses instance 0.
		SurfaceWidgetWeather widget = Robolectric.buildService(SurfaceWidgetWeather.class,
				new Intent().putExtra(SurfaceWidgetClient.EXTRA_INSTANCE, 1)).create().bind().get();
		SurfaceWidgetRenderer renderer = widget.getRenderer(1);

		String frame = drawFrame(renderer);
		// The frame texts are the failure message, so a failed check shows what was drawn.
		assertTrue(frame, frame.contains("Paris") && frame.contains("23"));

		// The scrolled views draw through layers, whose texts Robolectric's canvas does not
		// record, so the texts the widget's window shows are read after a flick.
		touch(renderer, 200, 100);
		// touch(200, 100) pressed low and let go higher, an upward flick; shownTexts joins each
		// shown text with '|'.
		String shown = shownTexts(widget);
		// The pipes around each value make the match view by view, so '21' inside a longer text
		// would not count.
		assertTrue(shown, shown.contains("|21|29|27|Seoul|") && !shown.contains("Paris"));

		// Down and up at the same y is a tap rather than a flick; it opens the city now shown, key
		// 226081.
		touch(renderer, 150, 150);
		Intent detail = acceptNotice();
		assertEquals(WeatherClockDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("226081", detail.getStringExtra("searchlocation"));

		// A downward flick from y=100 to y=200 goes back to the first city.
		touch(renderer, 100, 200);
		shown = shownTexts(widget);
		assertTrue(shown, shown.contains("Paris") && !shown.contains("Seoul") && !shown.contains("Tokyo"));
	}

	@Test
	public void refreshButtonOfTheCityShownAfterAFlickRefreshes() throws Exception {
		// Two cities give the flick a second city to move to; only 226081 is made stale, so its
		// refresh is the one that changes stored data.
		StoredCities.store(app, "226081", "226396");
		WeatherClockDetailTest.makeStale(app, "226081");
		SurfaceWidgetWeather widget = Robolectric.buildService(SurfaceWidgetWeather.class,
				new Intent().putExtra(SurfaceWidgetClient.EXTRA_INSTANCE, 1)).create().bind().get();
		SurfaceWidgetRenderer renderer = widget.getRenderer(1);
		drawFrame(renderer);

		touch(renderer, 200, 100);
		// The stale data shows 10 as the temperature, which the wait below expects to change.
		assertTrue(shownTexts(widget).contains("|10|"));
		// The refresh button is searched among the views shown now, so it is the one on the
		// flicked-to city.
		shown(widget, R.id.update_layout).performClick();
		// The refresh runs on a worker thread; the wait ends once the stored temperature is no
		// longer 10.
		Waiter.until(() -> DBHelper.getDetailWeatherInfo(app, "226081").getTodayWeatherInfo().getCurrentTemp() != 10f);
	}

	@Test
	public void withNoCityTheWidgetAsksToAddOneAndItsTapOpensAdd() {
		// No cities are stored and no instance extra is passed, so the renderer for instance 0 is
		// used.
		SurfaceWidgetRenderer renderer = Robolectric.buildService(SurfaceWidgetWeather.class).create().bind().get().getRenderer(0);
		assertTrue(drawFrame(renderer).contains(app.getString(R.string.add_city_message)));

		touch(renderer, 150, 150);
		assertEquals(MenuAdd.class.getName(), acceptNotice().getComponent().getClassName());
	}

	/** Accepts the data-charge notice the tap opened; returns the screen it opens next, resolved. */
	private Intent acceptNotice() {
		// A tap from the widget starts the notice activity first, not the target screen.
		Intent notice = shadowOf(app).getNextStartedActivity();
		assertEquals(AccountingDialogActivity.class.getName(), notice.getComponent().getClassName());
		Robolectric.buildActivity(AccountingDialogActivity.class, notice).setup();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted, so the next activity has been started before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		// The started intent may carry only an action; resolving it through the package manager
		// sets its class name so callers can compare classes.
		return next.setClassName(app, app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
	}

	/** Texts the renderer drew on a fresh canvas. */
	private static String drawFrame(SurfaceWidgetRenderer renderer) {
		// Runs pending work first so the widget has its current city laid out before drawing.
		shadowOf(Looper.getMainLooper()).idle();
		// The texts come from Robolectric's record of drawText calls on this canvas, not from
		// pixels.
		Canvas canvas = new Canvas(Bitmap.createBitmap(720, 360, Bitmap.Config.ARGB_8888));
		renderer.drawFrame(canvas);
		StringBuilder texts = new StringBuilder();
		// Each drawn text is followed by '|', so a frame with no text gives an empty string.
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			texts.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('|');
		}
		return texts.toString();
	}

	/** The view with this id shown in the widget's window. */
	private static View shown(Service widget, int id) {
		// The widget adds its views through its own window manager, whose shadow keeps the list of
		// added views.
		ShadowWindowManagerImpl window = Shadow.extract(widget.getSystemService(WindowManager.class));
		// Depth-first walk with a stack: children are pushed, so later children are visited first
		// and the first shown match wins.
		Deque<View> views = new ArrayDeque<>(window.getViews());
		while (!views.isEmpty()) {
			View view = views.pop();
			// Only shown views count, so a view with this id on a hidden page is passed over and
			// the search goes on.
			if (view.getId() == id && view.isShown()) {
				return view;
			} else if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					views.push(((ViewGroup) view).getChildAt(i));
				}
			}
		}
		throw new AssertionError("not shown");
	}

	/** Texts of the text views shown in the widget's window, once the scroll has ended. */
	private static String shownTexts(Service widget) {
		// Two seconds of looper time let the scroll animation end before the views are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ShadowWindowManagerImpl window = Shadow.extract(widget.getSystemService(WindowManager.class));
		Deque<View> views = new ArrayDeque<>(window.getViews());
		StringBuilder texts = new StringBuilder();
		while (!views.isEmpty()) {
			View view = views.pop();
			// isShown also checks every ancestor, so texts inside hidden groups never count even
			// though those groups are still walked.
			if (view instanceof TextView && view.isShown()) {
				texts.append(((TextView) view).getText()).append('|');
			} else if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					views.push(((ViewGroup) view).getChildAt(i));
				}
			}
		}
		return texts.toString();
	}

	/**
	 * Down at (300, downY) and up 50 ms later at (300, upY), with no move events; equal y values
	 * make a tap, different ones a vertical flick.
	 */
	private static void touch(SurfaceWidgetRenderer renderer, float downY, float upY) {
		long t = SystemClock.uptimeMillis();
		renderer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, downY, 0));
		renderer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, upY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
