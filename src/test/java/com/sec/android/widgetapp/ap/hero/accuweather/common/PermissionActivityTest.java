/*
 * Checks the runtime location-permission flow started from the add screen's current-location
 * button. ask opens MenuAdd with location use agreed and providers on but no permission, presses
 * the button, and builds PermissionActivity from the intent MenuAdd started for result. answer
 * feeds a permission result into that screen, and handBack returns its result code to MenuAdd. A
 * grant gives RESULT_OK and the add screen starts listening for location. A denial gives
 * RESULT_CANCELED and no listener, and a later ask shows the app's own explanation with a way to
 * the app settings.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuAdd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
	/**
	 * The permission array the screen is expected to request and that answer reports on.
	 */
	private static final String[] FINE = {Manifest.permission.ACCESS_FINE_LOCATION};

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final LocationManager location = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);

	/**
	 * The add screen from the latest ask; handBack delivers results to it.
	 */
	private MenuAdd caller;

	/** The add screen's current-location button, pressed without the location permission. */
	private PermissionActivity ask() {
		// Location use is agreed, providers are on and high-accuracy mode is set, so the
		// permission is the only thing missing when the button is pressed.
		Util.setIsAgreeUseLocation(ctx, true);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Settings.Secure.putInt(ctx.getContentResolver(), Settings.Secure.LOCATION_MODE,
				Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
		caller = Robolectric.buildActivity(MenuAdd.class,
				new Intent("com.samsung.sec.android.widgetapp.intent.action.MENU_ADD").putExtra("flags", 1999)).setup().get();
		caller.findViewById(R.id.gps_btn).performClick();
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
		// The add screen must ask with request code 27002.
		assertEquals(27002, asked.requestCode);
		PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, asked.intent).setup().get();
		ShadowLooper.idleMainLooper();
		return screen;
	}

	/** The permission screen's result goes back to the add screen. */
	private void handBack(PermissionActivity screen) {
		// Only the screen's result code goes back; the result data is null.
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
		ShadowLooper.idleMainLooper();
	}

	private static void answer(PermissionActivity screen, int grant) {
		// Called directly, since Robolectric shows no system prompt; the answer covers the one
		// fine-location permission.
		screen.onRequestPermissionsResult(PermissionActivity.ACTIVITY_FLAG_REQUEST_PERMISSION_RESULT_CODE, FINE,
				new int[] {grant});
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void grantingTheLocationPermissionLetsTheJobGoOn() {
		PermissionActivity screen = ask();
		ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
		assertArrayEquals(FINE, request.requestedPermissions);

		// The permission is granted to the app too, so later checks of the app's permissions agree
		// with the answer given to the screen.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
		answer(screen, PackageManager.PERMISSION_GRANTED);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		handBack(screen);
		assertFalse(shadowOf(location).getLocationUpdateListeners().isEmpty()); // locating
	}

	@Test
	public void denyingStopsTheJobAndTheNextAskExplainsWhyAndOffersTheSettings() {
		PermissionActivity screen = ask();
		answer(screen, PackageManager.PERMISSION_DENIED);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		handBack(screen);
		assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty()); // not locating
		// Takes the prompt's intent off the screen's queue of started activities.
		shadowOf(screen).getNextStartedActivityForResult(); // the system prompt, answered above

		// denied for good: the system no longer asks, the app's own message does
		PermissionActivity again = ask();
		// The app's own explanation dialog comes up in place of a new system request.
		AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(explain.isShowing());
		// The message names the update action in lower case.
		assertEquals(ctx.getString(R.string.runtime_location_permission_desc, ctx.getString(R.string.update).toLowerCase()),
				shadowOf(explain).getMessage());
		explain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The positive button opens this app's details page in system settings, for result.
		Intent settings = shadowOf(again).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		shadowOf(again).receiveResult(settings, Activity.RESULT_CANCELED, null); // back without granting
		ShadowLooper.idleMainLooper();
		// Coming back without the grant cancels the screen.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
		assertTrue(again.isFinishing());
	}
}
