/*
 * Robolectric tests for the city search screen against the stubbed weather server. A helper types
 * a city, fires the keyboard search action, waits for results and taps the first row. A second
 * helper waits for the preview detail screen that search opens for a city that is not yet stored.
 * The tests cover adding a previewed city, opening the existing detail for a city that is already
 * stored, and refusing a new city once ten cities are stored.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.StoredCities;
import com.sec.android.widgetapp.ap.hero.accuweather.Waiter;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherServerRule;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.detail.WeatherClockDetail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuSearchTest {
	@Rule
	public WeatherServerRule server = new WeatherServerRule();

	private final Context ctx = RuntimeEnvironment.getApplication();

	/** Opens the search screen as the city list does, searches for the text and taps the first result. */
	private MenuSearch searchAndTap(String text) {
		MenuSearch search = Robolectric.buildActivity(MenuSearch.class, new Intent(ctx, MenuSearch.class)).setup().get();
		AutoCompleteTextView field = (AutoCompleteTextView) search.findViewById(R.id.search_menu_add_search_edittext);
		field.setText(text);
		// Results arrive asynchronously after the IME search action, so the list is polled until
		// it has rows.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView list = search.getListView();
		Waiter.until(() -> list.getAdapter().getCount() > 0);
		// The row view is built from the adapter at position 0 rather than read as a laid-out
		// child.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(text, ((TextView) row.findViewById(R.id.searchrowcity)).getText().toString());
		list.performItemClick(row, 0, 0);
		return search;
	}

	/**
	 * Waits for the preview the search screen opens (request code 61999) and shows it. The app-wide
	 * started-activity queue may still hold earlier starts, e.g. a stored city's detail.
	 */
	private static WeatherClockDetail preview(MenuSearch search) {
		ShadowActivity shadow = shadowOf(search);
		// The queue is peeked without consuming it until its head is the preview, so earlier
		// results are not taken by mistake.
		Waiter.until(() -> shadow.peekNextStartedActivityForResult() != null
				&& shadow.peekNextStartedActivityForResult().requestCode == 61999);
		Intent intent = shadow.getNextStartedActivityForResult().intent;
		// The preview intent carries the same value 61999 in its flags extra as its request code.
		assertEquals(61999, intent.getIntExtra("flags", 0));
		return Robolectric.buildActivity(WeatherClockDetail.class, intent).setup().get();
	}

	@Test
	public void searchedCityIsPreviewedAndAddedFromTheDetailScreen() throws Exception {
		// One city is stored first, so adding Paris brings the count to 2.
		StoredCities.store(ctx, "226081");
		WeatherClockDetail detail = preview(searchAndTap("Paris"));
		assertEquals("Paris", ((TextView) detail.findViewById(R.id.weatherCity)).getText().toString());
		assertEquals("Sunny", ((TextView) detail.findViewById(R.id.weatherText)).getText().toString());

		detail.findViewById(R.id.menuaddtolist).performClick();
		assertTrue(detail.isFinishing());
		assertEquals(2, DBHelper.getAllCityListCount(ctx));
		// 623 is the location key the server stub returns for Paris.
		assertTrue(DBHelper.isRegisteredToCityList(ctx, "623"));
	}

	@Test
	public void storedCityOpensItsDetailAndAFullListTakesNoMore() throws Exception {
		// Ten stored cities; the refusal toast below is formatted with 10 as the limit.
		StoredCities.store(ctx, "226081", "226396", "328328", "349727", "187745", "178087", "294021", "22889", "347629", "60449");
		MenuSearch search = searchAndTap("Seoul");
		// Seoul (226081) is already stored, so tapping it closes search and opens its detail
		// without a preview.
		assertTrue(search.isFinishing());
		Intent opened = shadowOf(search).getNextStartedActivity();
		assertEquals("226081", opened.getStringExtra("searchlocation"));

		WeatherClockDetail detail = preview(searchAndTap("Paris"));
		detail.findViewById(R.id.menuaddtolist).performClick();
		// At the limit, the add button only shows the toast; the preview stays open and Paris is
		// not stored.
		assertEquals(detail.getString(R.string.max_item_saved_message, 10), ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
		assertFalse(DBHelper.isRegisteredToCityList(ctx, "623"));
	}
}
