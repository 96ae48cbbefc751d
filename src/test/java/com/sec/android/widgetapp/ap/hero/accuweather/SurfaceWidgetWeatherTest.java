package com.sec.android.widgetapp.ap.hero.accuweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.samsung.surfacewidget.SurfaceWidgetClient;
import com.samsung.surfacewidget.SurfaceWidgetRenderer;
import com.sec.android.widgetapp.ap.hero.accuweather.common.AccountingDialogActivity;
import com.sec.android.widgetapp.ap.hero.accuweather.detail.WeatherClockDetail;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuAdd;
import com.sec.android.widgetapp.ap.hero.accuweather.surface.view.WeatherRenderer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The surface widget on the surface-widget host stand-in: bound, drawn, flicked and tapped. */
@RunWith(RobolectricTestRunner.class)
public class SurfaceWidgetWeatherTest {
	@Rule
	public WeatherServerRule server = new WeatherServerRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void drawsTheStoredCityAndAFlickChangesCityAndATapOpensItsDetail() throws Exception {
		StoredCities.store(app, "226081", "623");
		SurfaceWidgetRenderer renderer = Robolectric.buildService(SurfaceWidgetWeather.class,
				new Intent().putExtra(SurfaceWidgetClient.EXTRA_INSTANCE, 1)).create().bind().get().getRenderer(1);

		String frame = drawFrame(renderer);
		assertTrue(frame, frame.contains("Paris") && frame.contains("23"));

		touch(renderer, 200, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The scrolled views now draw through layers, which Robolectric's canvas does not record
		// as text, so the renderer's description of what it shows is read instead.
		String shown = ((WeatherRenderer) renderer).getSceneManager().getDescription();
		assertTrue(shown, shown.contains("Seoul") && !shown.contains("Paris"));

		touch(renderer, 150, 150);
		Intent detail = acceptNotice();
		assertEquals(WeatherClockDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("226081", detail.getStringExtra("searchlocation"));
	}

	@Test
	public void withNoCityTheWidgetAsksToAddOneAndItsTapOpensAdd() {
		SurfaceWidgetRenderer renderer = Robolectric.buildService(SurfaceWidgetWeather.class).create().bind().get().getRenderer(0);
		assertTrue(drawFrame(renderer).contains(app.getString(R.string.add_city_message)));

		touch(renderer, 150, 150);
		assertEquals(MenuAdd.class.getName(), acceptNotice().getComponent().getClassName());
	}

	/** Accepts the data-charge notice the tap opened; returns the screen it opens next, resolved. */
	private Intent acceptNotice() {
		Intent notice = shadowOf(app).getNextStartedActivity();
		assertEquals(AccountingDialogActivity.class.getName(), notice.getComponent().getClassName());
		Robolectric.buildActivity(AccountingDialogActivity.class, notice).setup();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		return next.setClassName(app, app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
	}

	/** Texts the renderer drew on a fresh canvas. */
	private static String drawFrame(SurfaceWidgetRenderer renderer) {
		shadowOf(Looper.getMainLooper()).idle();
		Canvas canvas = new Canvas(Bitmap.createBitmap(720, 360, Bitmap.Config.ARGB_8888));
		renderer.drawFrame(canvas);
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			texts.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('|');
		}
		return texts.toString();
	}

	private static void touch(SurfaceWidgetRenderer renderer, float downY, float upY) {
		long t = SystemClock.uptimeMillis();
		renderer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, downY, 0));
		renderer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, upY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
