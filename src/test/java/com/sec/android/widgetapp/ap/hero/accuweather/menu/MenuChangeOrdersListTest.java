/*
 * Robolectric test of reordering cities. The city list screen's menu starts the change orders
 * screen for a result, and the test drags a row through the list's drag animator and closes that
 * screen. It then checks the new order in the store and, after the result is handed back, in the
 * city list.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.touchwiz.animator.TwAbsDndAnimator;
import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.StoredCities;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherServerRule;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.detail.WeatherClockCityListAnimationAndDelete;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.widget.DeviceDefaultChangeOrder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MenuChangeOrdersListTest {
	@Rule
	public WeatherServerRule server = new WeatherServerRule();

	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Joins the name of each visible row with commas, so an order reads as one string such as
	 * Seoul,Paris,London.
	 */
	private static String names(ListView lv, int nameId) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getChildCount(); i++) {
			sb.append(i == 0 ? "" : ",").append(((TextView) lv.getChildAt(i).findViewById(nameId)).getText());
		}
		return sb.toString();
	}

	@Test
	public void draggedCityIsStoredInItsNewPlaceAndTheListFollows() throws Exception {
		StoredCities.store(ctx, "226081", "623", "328328");
		Intent fromDetail = new Intent(ctx, WeatherClockCityListAnimationAndDelete.class);
		fromDetail.putExtra("flags", -30000);
		fromDetail.putExtra("searchlocation", "226081");
		WeatherClockCityListAnimationAndDelete list = Robolectric.buildActivity(WeatherClockCityListAnimationAndDelete.class, fromDetail).setup().get();
		list.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		// Choosing change orders from the menu starts the orders screen for a result instead of
		// reordering in place.
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_ChangeOrders, 0);
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		// The request code is checked so the result handed back below reaches the handler for this
		// request.
		assertEquals(13999, request.requestCode);

		// The orders screen is built from the very intent the list started, with the list's
		// extras.
		ActivityController<MenuChangeOrdersList> controller = Robolectric.buildActivity(MenuChangeOrdersList.class, request.intent).setup();
		MenuChangeOrdersList orders = controller.get();
		DeviceDefaultChangeOrder lv = orders.findViewById(R.id.settings_list);
		assertEquals("Seoul,Paris,London", names(lv, R.id.mycitydataname));
		// The drag animator is a private field, read by reflection to drive a drag without touch
		// events.
		Field animator = DeviceDefaultChangeOrder.class.getDeclaredField("mTwListAnimator");
		animator.setAccessible(true);
		((TwAbsDndAnimator) animator.get(lv)).drag(0, 2);
		ShadowLooper.idleMainLooper();
		assertEquals("Paris,London,Seoul", names(lv, R.id.mycitydataname));
		orders.onBackPressed();
		// The lifecycle runs through destroy before the store is read, so the assertions hold
		// whether the order is written on back or later in the lifecycle.
		controller.pause().stop().destroy();

		ArrayList<CityListItem> stored = DBHelper.getAllCityList(ctx);
		assertEquals("623", stored.get(0).getLocation());
		assertEquals("328328", stored.get(1).getLocation());
		assertEquals("226081", stored.get(2).getLocation());
		// The list receives the orders screen's result code and intent as an activity result, the
		// way the system returns it.
		shadowOf(list).receiveResult(request.intent, shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());
		ShadowLooper.idleMainLooper();
		assertEquals(Activity.RESULT_OK, shadowOf(orders).getResultCode());
		// The city list shows the new order after handling the result.
		assertEquals("Paris,London,Seoul", names(list.findViewById(R.id.animationlistview), R.id.mycitydataname));
	}
}
