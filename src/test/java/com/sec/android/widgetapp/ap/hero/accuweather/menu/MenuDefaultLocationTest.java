/*
 * Robolectric tests for the default-location picker, run against the stubbed weather server rule
 * and the app database. The first test opens the picker the way the city list's popup menu does.
 * It checks that tapping a row only moves the radio check, that Done stores the choice, and that a
 * widget tap then opens the stored default. The second test checks that leaving with Back keeps
 * the stored default, and that deleting the default city makes the first remaining city the
 * default.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.StoredCities;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherServerRule;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.detail.WeatherClockCityListAnimationAndDelete;
import com.sec.android.widgetapp.ap.hero.accuweather.detail.WeatherClockDetail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MenuDefaultLocationTest {
	@Rule
	public WeatherServerRule server = new WeatherServerRule();

	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Reads the radio button of a laid-out child row, so row is an index among visible children;
	 * the lists here have at most three rows, so all are on screen.
	 */
	private static boolean checked(ListView lv, int row) {
		return ((RadioButton) lv.getChildAt(row).findViewById(R.id.radiobutton)).isChecked();
	}

	@Test
	public void chosenCityIsStoredAsDefaultAndTheTransparentWidgetOpensIt() throws Exception {
		// Stored order is row order: row 0 is 226081, row 1 is 623, which the list shows as Paris.
		StoredCities.store(ctx, "226081", "623", "328328");
		// The same mode value 4002 is passed again when the widget tap intent is built below.
		Util.setWidgetMode(ctx, 4002);
		Intent fromDetail = new Intent(ctx, WeatherClockCityListAnimationAndDelete.class);
		// These extras copy the detail screen's launch of the city list; the picker is reached
		// through that list's menu, not started directly.
		fromDetail.putExtra("flags", -30000);
		fromDetail.putExtra("searchlocation", "226081");
		WeatherClockCityListAnimationAndDelete list = Robolectric.buildActivity(WeatherClockCityListAnimationAndDelete.class, fromDetail).setup().get();
		// The menu key opens a popup menu, and the default-city item is then fired on the latest
		// popup.
		list.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_SetDefaultCity, 0);
		// The picker is started for a result, and its intent is reused so MenuDefaultLocation sees
		// the same extras as in the app.
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();

		MenuDefaultLocation menu = Robolectric.buildActivity(MenuDefaultLocation.class, request.intent).setup().get();
		ListView lv = menu.getListView();
		assertEquals(3, lv.getChildCount());
		assertEquals("Paris", ((TextView) lv.getChildAt(1).findViewById(R.id.rowcitylistname)).getText().toString());
		// No default was set, so the first stored city starts checked.
		assertTrue(checked(lv, 0));
		lv.performItemClick(lv.getChildAt(1), 1, lv.getItemIdAtPosition(1));
		// Runs the posted click handling before the radio states are read.
		ShadowLooper.idleMainLooper();
		assertFalse(checked(lv, 0));
		assertTrue(checked(lv, 1));
		// A tap alone does not write the default; the stored value is still the first city until
		// Done.
		assertEquals("226081", DBHelper.getSelectedDefaultLocation(ctx));
		((View) menu.getWindow().getDecorView().findViewById(R.id.doneBtnTxt).getParent()).performClick();
		// Pressing Done both finishes the picker and stores 623.
		assertTrue(menu.isFinishing());
		assertEquals("623", DBHelper.getSelectedDefaultLocation(ctx));

		// The widget tap names 226081, yet the detail screen ends on 623, the stored default.
		Intent widgetTap = Util.getIntentForWidget(ctx, "226081", 4002, 0, 3);
		// The widget intent is resolved through the package manager so the activity that handles
		// it is the one built.
		widgetTap.setComponent(ctx.getPackageManager().resolveActivity(widgetTap, 0).activityInfo.getComponentName());
		Robolectric.buildActivity(WeatherClockDetail.class, widgetTap).setup();
		assertEquals("623", DBHelper.getLastSelectedLocation(ctx));
	}

	@Test
	public void leavingWithoutDoneKeepsTheDefaultAndADeletedDefaultFallsBackToTheFirstCity() throws Exception {
		StoredCities.store(ctx, "226081", "623");
		// Row 1 (623) starts as the stored default, so the tap on row 0 below is the only change.
		DBHelper.updateSelectDefaultdLocation(ctx, "623");
		MenuDefaultLocation menu = Robolectric.buildActivity(MenuDefaultLocation.class, new Intent(ctx, MenuDefaultLocation.class)).setup().get();
		ListView lv = menu.getListView();
		assertTrue(checked(lv, 1));
		lv.performItemClick(lv.getChildAt(0), 0, lv.getItemIdAtPosition(0));
		// Back without Done throws the tap away, so the stored default stays 623.
		menu.onBackPressed();
		assertEquals("623", DBHelper.getSelectedDefaultLocation(ctx));

		ArrayList<String> deleted = new ArrayList<String>();
		deleted.add("623");
		DBHelper.deleteCitys(ctx, deleted, false);
		// The picker is reopened after its default city was deleted, so it must choose a new
		// default.
		menu = Robolectric.buildActivity(MenuDefaultLocation.class, new Intent(ctx, MenuDefaultLocation.class)).setup().get();
		assertTrue(checked(menu.getListView(), 0));
		// The fallback is written back to the database as well as checked in the list.
		assertEquals("226081", DBHelper.getSelectedDefaultLocation(ctx));
	}
}
