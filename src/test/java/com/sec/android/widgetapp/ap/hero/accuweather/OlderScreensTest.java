/*
 * Robolectric tests that store cities through StoredCities and run against the server from
 * WeatherServerRule. Each test builds an older activity with the same extras its caller sends,
 * then reads rows, titles and view positions back from it. open fails a test as soon as a screen
 * is finishing right after setup. The graph test clicks the preview's weather_back_right view and
 * lets the looper run for two seconds. It then pauses and resumes the preview and draws the graph
 * onto a bitmap to check that circles are still drawn.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuChangeOrders;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuDelete;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MapCityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SearchWeatherInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The older screens the current ones replaced open from the intents their callers send, with
 * layouts that hold the views they look up (some by literal resource numbers, see public.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
	@Rule
	public WeatherServerRule server = new WeatherServerRule();

	private final Context ctx = RuntimeEnvironment.getApplication();

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup drives the activity through create, start, postCreate, resume and visible, so its
		// views and action bar exist before the checks run.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		assertFalse(cls.getSimpleName() + " finished", activity.isFinishing());
		return activity;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Types the volume-key sequence that opens the log-level dialog and returns that dialog. */
	private static Dialog logLevelDialog(Activity activity) {
		// Android key codes 24 and 25 are volume up and volume down, so the order is up, up, down,
		// down, up, down; each key is sent only as a key-down.
		for (int key : new int[] {24, 24, 25, 25, 24, 25}) {
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		return ShadowDialog.getLatestDialog();
	}

	/** Fails when the view's top lies under the action bar that the screen overlays on its content. */
	private static void assertBelowActionBar(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		int bar = activity.getActionBar().getHeight();
		// bar > 0 rejects an action bar that has not been laid out, which would otherwise let any
		// top position pass.
		assertTrue(at[1] + " under the bar of " + bar, bar > 0 && at[1] >= bar);
	}

	private static String rowText(ListView list, int position, int id) {
		// getChildAt indexes only the visible children, so the adapter position is shifted by the
		// first visible position; the row must be on screen, or the lookup returns null.
		return text(list.getChildAt(position - list.getFirstVisiblePosition()), id);
	}

	@Test
	public void listsAndEditorsShowTheStoredCities() throws Exception {
		// 226081 is Seoul and 623 is Paris, as the detail and preview checks below show; screens
		// list them in different orders at row 1.
		StoredCities.store(ctx, "226081", "623");

		WeatherClockList list = open(WeatherClockList.class, new Intent(ctx, WeatherClockList.class).putExtra("flags", 25999));
		ListView cities = list.findViewById(R.id.citylist);
		assertEquals(ctx.getString(R.string.current_location), rowText(cities, 0, R.id.cityname));
		assertEquals("Seoul", rowText(cities, 1, R.id.cityname));
		assertEquals(ctx.getString(R.string.locations) + " (2/10)", text(list.getActionBar().getCustomView(), R.id.title_text));
		assertTrue(logLevelDialog(list).isShowing());

		MenuChangeOrders orders = open(MenuChangeOrders.class, new Intent(ctx, MenuChangeOrders.class));
		assertEquals("Paris", rowText((ListView) orders.findViewById(R.id.citylist), 1, R.id.cityname));
		assertEquals(ctx.getString(R.string.menu_change_orders), text(orders.getActionBar().getCustomView(), R.id.title_text));
		assertTrue(logLevelDialog(orders).isShowing());

		MenuDelete delete = open(MenuDelete.class, new Intent(ctx, MenuDelete.class).putExtra("flags", 12999));
		assertEquals("Seoul", rowText(delete.getListView(), 1, R.id.delete_title_name));

		WeatherClockCityList cityList = open(WeatherClockCityList.class, new Intent(ctx, WeatherClockCityList.class)
				.putExtra("flags", -30000).putExtra("searchlocation", "226081"));
		assertEquals("Paris", rowText(cityList.getListView(), 1, R.id.mycitydataname));
		assertBelowActionBar(cityList, cityList.getListView().getChildAt(0));

		WeatherClockCurCitySetting setting = open(WeatherClockCurCitySetting.class, new Intent(ctx, WeatherClockCurCitySetting.class));
		assertEquals(ctx.getString(R.string.current_location), rowText((ListView) setting.findViewById(R.id.list), 0, R.id.row_main_txt));
	}

	@Test
	public void detailMapAndSearchPreviewShowTheCity() throws Exception {
		StoredCities.store(ctx, "226081", "623");

		WeatherClockDetailGL detail = open(WeatherClockDetailGL.class,
				new Intent(ctx, WeatherClockDetailGL.class).putExtra("searchlocation", "623"));
		assertEquals("Paris", text(detail.getWindow().getDecorView(), R.id.weather_city));
		assertBelowActionBar(detail, detail.findViewById(R.id.weather_city));
		assertBelowActionBar(detail, detail.findViewById(R.id.current_temper));

		// As the detail screen's map button sends it.
		ArrayList<MapCityInfo> mapWeather = new ArrayList<MapCityInfo>();
		mapWeather.add(new MapCityInfo("Seoul", "Seoul", "226081", "37.557", "126.991", "03", "27", 0, 5));
		open(MapsActivity.class, new Intent(ctx, MapsActivity.class).putParcelableArrayListExtra("mapweather", mapWeather)
				.putExtra("pre_lat", 37.557).putExtra("pre_lon", 126.991).putExtra("pre_loc", "226081").putExtra("tempscale", 1).putExtra("launcher", -83300).putExtra("flags", -52100));

		WeatherClockSearchDetailGL preview = open(WeatherClockSearchDetailGL.class, previewOfSeoul());
		assertEquals("Seoul", text(preview.getWindow().getDecorView(), R.id.weather_city));
		assertBelowActionBar(preview, preview.findViewById(R.id.weather_city));
		assertBelowActionBar(preview, preview.findViewById(R.id.current_temper));
	}

	/** As the map hands a tapped city (Seoul, stored) to the preview. */
	private Intent previewOfSeoul() {
		// Relies on the calling test having stored Seoul first.
		DetailWeatherInfo weather = DBHelper.getDetailWeatherInfo(ctx, "226081");
		CityInfo city = new CityInfo();
		city.setCity("Seoul");
		city.setLocation("226081");
		ArrayList<GeneralWeatherInfo> forecast = new ArrayList<GeneralWeatherInfo>();
		// Copies each forecast day into the list sent under forcastList.
		for (int i = 0; i < weather.getForcastSize(); i++) {
			forecast.add(weather.getForecastInfo(i));
		}
		return new Intent(ctx, WeatherClockSearchDetailGL.class)
				.putExtra("todayInfo", new SearchWeatherInfo(weather.getTodayWeatherInfo())).putExtra("cityInfo", city)
				.putExtra("flags", -39900).putParcelableArrayListExtra("forcastList", forecast);
	}

	@Test
	public void previewGraphIsDrawnAgainWhenThePreviewComesBack() throws Exception {
		// Only Seoul is stored here; that is the city the preview's detail lookup needs.
		StoredCities.store(ctx, "226081");
		ActivityController<WeatherClockSearchDetailGL> preview = Robolectric.buildActivity(WeatherClockSearchDetailGL.class, previewOfSeoul()).setup();
		preview.get().findViewById(R.id.weather_back_right).performClick();
		// Runs the work posted to the main looper over two seconds of simulated time before the
		// pause and resume.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		preview.pause().resume(); // as after a day page in the browser

		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
		((ViewGroup) preview.get().findViewById(R.id.linegraph_box)).getChildAt(0).draw(canvas);
		// LineGraphView draws no circles once its data has been cleared, so a graph left cleared
		// after resume fails here.
		assertTrue(shadowOf(canvas).hasDrawnCircle()); // the days' highs and lows
	}
}
