/*
 * Checks the data-charge notice shown before a widget tap opens the app. Util.getIntentForWidget
 * sends the tap to AccountingDialogActivity until the notice is accepted, and to the detail action
 * afterwards. Accepting starts the detail for the tapped city and stops the notice from being used
 * again. Cancelling starts nothing and leaves the notice in place for the next tap.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.widgetapp.ap.hero.accuweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AccountingDialogActivityTest {
	/**
	 * The action of the detail screen intent that a tap gets once the notice no longer applies.
	 */
	private static final String DETAIL = "com.samsung.sec.android.widgetapp.intent.action.MENU_DETAIL_GL";

	private final Context ctx = RuntimeEnvironment.getApplication();

	/** A widget tap on Seoul with a 6-hour auto refresh, as the surface widget asks for it. */
	private AccountingDialogActivity tapWidget() {
		// The message check below expects 6 hours for these arguments.
		Intent tap = Util.getIntentForWidget(ctx, "226081", 4000, 3, 1);
		assertEquals(AccountingDialogActivity.class.getName(), tap.getComponent().getClassName());
		AccountingDialogActivity notice = Robolectric.buildActivity(AccountingDialogActivity.class, tap).setup().get();
		// Lets the activity show its dialog before the tests read it.
		ShadowLooper.idleMainLooper();
		return notice;
	}

	@Test
	public void acceptingTheNoticeOpensTheCityAndItIsNotShownAgain() {
		AccountingDialogActivity notice = tapWidget();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(ctx.getString(R.string.dialog_title_charging), shadowOf(dialog).getTitle());
		assertEquals(ctx.getString(R.string.notification_touch_widget_popup_content, 6), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		Intent next = shadowOf(notice).getNextStartedActivity();
		assertEquals(DETAIL, next.getAction());
		assertEquals("226081", next.getStringExtra("searchlocation"));
		// The flags extra must reach the detail screen as -30000.
		assertEquals(-30000, next.getIntExtra("flags", 0));
		assertTrue(notice.isFinishing());
		// A second tap after acceptance goes straight to the detail action, with no component,
		// skipping the notice.
		Intent again = Util.getIntentForWidget(ctx, "226081", 4000, 3, 1);
		assertEquals(DETAIL, again.getAction());
		assertNull(again.getComponent());
	}

	@Test
	public void decliningEndsThereAndTheNoticeComesBack() {
		AccountingDialogActivity notice = tapWidget();
		ShadowAlertDialog.getLatestAlertDialog().cancel(); // back key
		ShadowLooper.idleMainLooper();

		// Declining starts no activity but still finishes the notice.
		assertNull(shadowOf(notice).getNextStartedActivity());
		assertTrue(notice.isFinishing());
		// The next tap is still routed to the notice.
		assertEquals(AccountingDialogActivity.class.getName(),
				Util.getIntentForWidget(ctx, "226081", 4000, 3, 1).getComponent().getClassName());
	}
}
