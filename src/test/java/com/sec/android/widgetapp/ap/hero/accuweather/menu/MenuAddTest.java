/*
 * Robolectric tests of the add city screen, opened as a widget with no city opens it. The first
 * test types into the search view, waits for suggestions and for a search's loading dialog to
 * close, picks a result, and checks what is stored, including the city's photo row. The second
 * test checks that a blank query, an unknown name and a city already stored each leave the store
 * unchanged and show a message.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import com.sec.android.widgetapp.ap.hero.accuweather.http.HttpClientThread;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuContentProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuAddTest {
	@Rule
	public WeatherServerRule server = new WeatherServerRule();

	private final Context ctx = RuntimeEnvironment.getApplication();

	/** Opens MenuAdd as a widget with no city does. */
	private MenuAdd openFromWidget() {
		Intent intent = new Intent("com.samsung.sec.android.widgetapp.intent.action.MENU_ADD").setPackage(ctx.getPackageName());
		intent.putExtra("flags", 1999);
		return Robolectric.buildActivity(MenuAdd.class, intent).setup().get();
	}

	private static AutoCompleteTextView field(MenuAdd a) {
		// The text field belongs to the platform search view, so it is found by the framework id's
		// name rather than by an app id.
		return (AutoCompleteTextView) a.findViewById(a.getResources().getIdentifier("android:id/search_src_text", null, null));
	}

	/**
	 * Searches for the text, waits until the loading dialog closes and returns the first result
	 * row, or null when nothing is listed.
	 */
	private static View search(MenuAdd a, String text) {
		AutoCompleteTextView field = field(a);
		field.setText(text);
		// Sending the search action is what a keyboard's search key does, and it starts the query.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The latest dialog right after the search action is the loading dialog, so it is captured
		// before the wait.
		Dialog loading = ShadowDialog.getLatestDialog();
		Waiter.until(() -> !loading.isShowing());
		ListView list = a.getListView();
		// The row is built from the adapter instead of taken from the list's children, which may
		// not be laid out yet.
		return list.getAdapter().getCount() > 0 ? list.getAdapter().getView(0, null, list) : null;
	}

	@Test
	public void typedCityIsSuggestedFoundPickedAndStored() {
		MenuAdd a = openFromWidget();
		AutoCompleteTextView field = field(a);
		field.setText("Par");
		// Typing alone fills the suggestion adapter; the wait covers both the fetch and the
		// adapter being set.
		Waiter.until(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
		assertEquals("Paris", field.getAdapter().getItem(0).toString());

		View row = search(a, "Par");
		assertEquals("Paris", ((TextView) row.findViewById(R.id.addrowcity)).getText().toString());
		a.getListView().performItemClick(row, 0, 0);
		// Picking a city closes the screen once it has been stored.
		Waiter.until(() -> a.isFinishing());
		assertEquals("Paris", DBHelper.getAllCityList(ctx).get(0).getCityName());
		assertEquals("623", DBHelper.getLastSelectedLocation(ctx));
		// try-with-resources closes the cursor even when an assertion in the block fails.
		try (Cursor photo = ctx.getContentResolver().query(AccuContentProvider.ACCU_PHOTOSINFO_URI, null, "LOCATION=?",
				new String[] { "623" }, null)) {
			assertTrue(photo.moveToFirst());
			assertEquals("The Seine by the Louvre", photo.getString(photo.getColumnIndexOrThrow("PHOTO_DESCRIPTION")));
			// The photo link is stored with the test server's address.
			assertEquals(System.getProperty(HttpClientThread.SERVER_PROPERTY) + "/photos/paris/portrait.jpg",
					photo.getString(photo.getColumnIndexOrThrow("PHOTO_PORTRAIT_LINK")));
		}
		// The detail screen opened without extras shows the last selected city, Paris.
		WeatherClockDetail detail = Robolectric.buildActivity(WeatherClockDetail.class).setup().get();
		assertEquals("Paris", ((TextView) detail.findViewById(R.id.weatherCity)).getText().toString());
	}

	@Test
	public void blankQueryUnknownNameAndStoredCityAddNothing() throws Exception {
		StoredCities.store(ctx, "623");
		MenuAdd a = openFromWidget();

		// A query of only spaces counts as blank and gives the fill-in message instead of a
		// search.
		field(a).setText("   ");
		field(a).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(a.getString(R.string.error_text_input_filled), ShadowToast.getTextOfLatestToast());

		// An unknown name lists nothing, so search returns null and the no-result text appears.
		assertNull(search(a, "Zzyzx"));
		assertEquals(a.getString(R.string.message_no_search_result_k), ((TextView) a.findViewById(R.id.nosearch)).getText().toString());

		View row = search(a, "Paris");
		a.getListView().performItemClick(row, 0, 0);
		assertEquals(a.getString(R.string.already_registered_message), ShadowToast.getTextOfLatestToast());
		// The screen stays open, and the store still holds only the one city.
		assertFalse(a.isFinishing());
		assertEquals(1, DBHelper.getAllCityListCount(ctx));
	}
}
