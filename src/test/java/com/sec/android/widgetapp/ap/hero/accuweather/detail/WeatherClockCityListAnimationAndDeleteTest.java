/*
 * Robolectric tests of the city list screen as the detail screen opens it. Helpers build the
 * screen from an intent, press rows, enter the menu's select mode and confirm deletion. The tests
 * then check the visible rows, the stored cities and the last selected location. Cities must be
 * stored before the list opens, because the screen reads them while it is set up.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sec.android.touchwiz.widget.TwListView;
import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.StoredCities;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherServerRule;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WeatherClockCityListAnimationAndDeleteTest {
	@Rule
	public WeatherServerRule server = new WeatherServerRule();

	private final Context ctx = RuntimeEnvironment.getApplication();
	private WeatherClockCityListAnimationAndDelete list;
	private TwListView lv;

	/** Opens the list as the detail screen's city-list button does. */
	private void openFromDetail() {
		Intent intent = new Intent(ctx, WeatherClockCityListAnimationAndDelete.class);
		intent.putExtra("flags", -30000);
		intent.putExtra("searchlocation", "226081");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// setup() runs create, start and resume, so the rows exist once this returns; lv is only
		// valid after this call.
		list = Robolectric.buildActivity(WeatherClockCityListAnimationAndDelete.class, intent).setup().get();
		lv = list.findViewById(R.id.animationlistview);
	}

	/**
	 * Reads a text view inside the row at the given child index; child indexes match adapter
	 * positions only while the list shows its first row at the top, as these short lists do.
	 */
	private String text(int row, int id) {
		return ((TextView) lv.getChildAt(row).findViewById(id)).getText().toString();
	}

	private void tap(int row) {
		// Passes the row's view, its position and the adapter's id, the same arguments the list
		// gives its listener on a real touch.
		lv.performItemClick(lv.getChildAt(row), row, lv.getItemIdAtPosition(row));
	}

	/** Select from the menu, then the action mode's delete button and the dialog's delete button. */
	private void select() {
		list.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_Select, 0);
		// Idling lets the work posted by the menu action, such as entering select mode, run before
		// the next tap.
		ShadowLooper.idleMainLooper();
	}

	private void deleteSelected() {
		((View) list.getWindow().getDecorView().findViewById(R.id.doneBtnTxt).getParent()).performClick();
		// Idling shows the confirmation dialog before the test reads the latest dialog.
		ShadowLooper.idleMainLooper();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling again lets the deletion and the list refresh finish before the caller checks the
		// store.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void listShowsCitiesTapOpensOneAndSelectedCitiesAreDeleted() throws Exception {
		StoredCities.store(ctx, "226081", "623", "328328");
		openFromDetail();
		// Three stored cities give three rows, in the order they were stored: 226081 Seoul, 623
		// Paris, 328328 London.
		assertEquals(3, lv.getChildCount());
		assertEquals("Seoul", text(0, R.id.mycitydataname));
		assertEquals("27", text(0, R.id.mycitydatacurrenttemp));
		assertEquals("Paris", text(1, R.id.mycitydataname));
		assertEquals("London", text(2, R.id.mycitydataname));

		tap(0);
		// The tap starts the detail screen and records the tapped row's location as the last
		// selected one.
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(WeatherClockDetail.class.getName(), started.getComponent().getClassName());
		assertEquals("226081", DBHelper.getLastSelectedLocation(ctx));

		select();
		// In select mode taps mark rows instead of opening them; marking rows 0 and 2 (Seoul and
		// London) leaves Paris, 623, as the only stored city.
		tap(0);
		tap(2);
		deleteSelected();
		ArrayList<CityListItem> stored = DBHelper.getAllCityList(ctx);
		assertEquals(1, stored.size());
		assertEquals("623", stored.get(0).getLocation());
		assertEquals(1, lv.getAdapter().getCount());
		// the selected city was deleted: the first remaining one takes its place
		assertEquals("623", DBHelper.getLastSelectedLocation(ctx));
	}

	@Test
	public void deletingAllCitiesEmptiesTheStoreAndClosesTheList() throws Exception {
		StoredCities.store(ctx, "226081", "623");
		openFromDetail();
		select();
		// With two cities stored, this click marks both for deletion, as the empty store after the
		// delete shows.
		list.getWindow().getDecorView().findViewById(R.id.actionbarBack).performClick();
		deleteSelected();
		assertEquals(0, DBHelper.getAllCityList(ctx).size());
		// Once no city remains, the list screen finishes itself.
		assertTrue(list.isFinishing());
	}
}
