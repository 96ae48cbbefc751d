/*
 * Robolectric tests of the daily weather alert, run against the responses of WeatherServerRule.
 * alarmFiresAt enables current-location lookup and notifications, then calls setNotiTime, which
 * must leave an alarm scheduled. It fires that alarm, runs the main looper, feeds one GPS fix and
 * waits for the location-OK broadcast. Each test then checks what the alarm left behind: the
 * posted notification, or none; the location code stored for the current city; and the single
 * alarm that stays set.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.sec.android.widgetapp.ap.hero.accuweather.Waiter;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherServerRule;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.detail.WeatherClockDetail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotiReceiverTest {
	/**
	 * alarmFiresAt waits for a broadcast with this action, which signals that the lookup for the
	 * fix has been answered.
	 */
	private static final String LOCATION_OK = "com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK";

	@Rule
	public WeatherServerRule server = new WeatherServerRule();

	/**
	 * JUnit makes a new instance for each test, so these come from the application Robolectric
	 * sets up for that test.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));

	/** The daily alarm (set as the settings screen sets it) fires while the device is at lat/lon. */
	private void alarmFiresAt(double lat, double lon) {
		// Both location permissions and both providers must be in place before the alarm fires, so
		// that a location request made in response to it is served by the simulated fix.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		DBHelper.updateCheckCurrentCityLocation(ctx, 1);
		DBHelper.updateNotificationSettings(ctx, 1);
		// This is what schedules the alarm that is fired next; if nothing were scheduled, get(0)
		// below would throw IndexOutOfBoundsException.
		Util.setNotiTime(ctx, 8, 0, true);

		alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
		// Idling runs onReceive and anything it posts before the fix is sent, because
		// simulateLocation reaches only listeners that are already registered.
		ShadowLooper.idleMainLooper();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		// getBroadcastIntents keeps every broadcast sent so far, so a LOCATION_OK sent before the
		// wait starts still ends it.
		Waiter.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> LOCATION_OK.equals(i.getAction())));
	}

	@Test
	public void dailyAlarmPostsTheCurrentCitysWeatherAndItsTapOpensTheDetail() {
		alarmFiresAt(51.508, -0.126); // London: showers, 60 % by day

		Notification posted = shadowOf(nm).getNotification(1);
		// The notification's channel must already exist, or the posted notification would have no
		// channel to appear in.
		assertNotNull(nm.getNotificationChannel(posted.getChannelId()));
		CharSequence[] lines = posted.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
		// Three text lines are expected; the second carries the day's rain chance, 60 for the
		// London fix.
		assertEquals(3, lines.length);
		assertTrue(lines[1].toString(), lines[1].toString().contains(": 60%"));
		// getSavedIntent gives the Intent that the tap PendingIntent was built from, so its target
		// and extras can be checked.
		Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(WeatherClockDetail.class.getName(), tap.getComponent().getClassName());
		assertEquals("cityId:current", tap.getStringExtra("searchlocation"));
		assertEquals("328328", DBHelper.getRealLocation(ctx));
		// Exactly one alarm: both a missing reschedule and a duplicate would fail this count.
		assertEquals(1, alarms.getScheduledAlarms().size()); // the next day's alert

		// The lookup outlives onReceive, so the broadcast stays open until its answer is in.
		BroadcastReceiver receiver = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
				new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.ALERT_NOTIFICATION")).get(0);
		// wentAsync is true only if the receiver called goAsync.
		assertTrue(shadowOf(receiver).wentAsync());
		// The future is done once finish() has been called on the pending result, which shows the
		// broadcast was closed after the answer arrived.
		assertTrue(shadowOf(shadowOf(receiver).getOriginalPendingResult()).getFuture().isDone());
	}

	@Test
	public void aDryDayPostsNothingButTheNextAlertStaysSet() {
		alarmFiresAt(37.557, 126.991); // Seoul: partly sunny

		// No rain expected for the Seoul fix, so no notification at all is posted.
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		assertEquals("226081", DBHelper.getRealLocation(ctx));
		// The next alert is rescheduled even when nothing is posted.
		assertEquals(1, alarms.getScheduledAlarms().size());
	}
}
