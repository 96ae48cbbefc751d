/*
 * Robolectric tests for the settings screen, driven by tapping preference rows and dialog buttons
 * much as a user does. Helpers find a row by preference key, confirm the latest dialog, and fetch
 * the last broadcast with a given action. They can also store a current-location city fetched
 * through the app's own URL manager and JSON parser. Each test checks what the screen writes to
 * the database and what it broadcasts to the app and the companion daemon. The effects covered are
 * the temperature scale, list redraw, refresh settings, the daily notification alarm, the widget
 * background and the current-location switch.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.StoredCities;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherServerRule;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.detail.WeatherClockCityListAnimationAndDelete;
import com.sec.android.widgetapp.ap.hero.accuweather.http.HttpClientThread;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsInfoForMain;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherJsonParser;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.receiver.NotiReceiver;

import org.apache.http.util.EntityUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuSettingsTest {
	/**
	 * Broadcast that tells the app's own parts that a setting changed.
	 */
	private static final String CHANGE_SETTING = "com.sec.android.widgetapp.ap.hero.accuweather.action.CHANGE_SETTING";
	/**
	 * Broadcast that passes the new settings to the companion daemon in extras such as TEMPSCALE
	 * and AUTOREFRESH.
	 */
	private static final String DAEMON_SETTING = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.SYNC_SETTING_WITH_WIDGET";

	@Rule
	public WeatherServerRule server = new WeatherServerRule();

	private final Context ctx = RuntimeEnvironment.getApplication();

	private static MenuSettings open() {
		return Robolectric.buildActivity(MenuSettings.class).setup().get();
	}

	/** Taps the row of the preference, as the user does. */
	private static void click(MenuSettings settings, String key) {
		// The root adapter lists the rows in display order, so the matching index is also the list
		// position to click.
		ListAdapter rows = settings.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (key.equals(((Preference) rows.getItem(i)).getKey())) {
				settings.getListView().performItemClick(null, i, 0);
				// Lets the posted dialog or summary update appear before the caller reads it.
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		// Fails loudly when the key has no visible row, instead of clicking nothing.
		throw new AssertionError("no row " + key);
	}

	private static void pressOk() {
		// Idling first lets the dialog be shown before its button is pressed; idling afterwards
		// runs the button's handler.
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Scans every broadcast sent so far and keeps the latest one that matches; it returns null if
	 * none matched.
	 */
	private Intent lastBroadcast(String action) {
		Intent found = null;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				found = i;
			}
		}
		return found;
	}

	/** Stores London as the current-location city, as the location job does after a fix. */
	private void storeCurrentCity() throws Exception {
		AccuWeatherUrlManager urls = new AccuWeatherUrlManager(ctx);
		AccuWeatherJsonParser parser = new AccuWeatherJsonParser();
		// Fetches London (328328) from the stubbed server with the same URL and header the app
		// builds.
		String body = EntityUtils.toString(HttpClientThread.get(ctx,
				urls.makeUrlForGetDetailData("328328", 1, "en"), urls.makeHeader()).getEntity(), "UTF-8");
		CityInfo city = parser.parseDetailWeatherLocationCity(body, ctx);
		DetailWeatherInfo info = parser.parseDetailWeather(1, body, String.valueOf(Util.getTimestamp()));
		// The stored temperatures are marked as scale 1, the Celsius values the conversion test
		// starts from.
		info.getTodayWeatherInfo().setTempScale(1);
		// The row is keyed cityId:current while its real location stays 328328.
		city.setLocation("cityId:current");
		city.setRealLocation("328328");
		assertEquals(1, DBHelper.insertCityCurrentLocation(ctx, city, info, body));
		// Sets the flag that a current-location city exists.
		DBHelper.updateCheckCurrentCityLocation(ctx, 1);
	}

	private static String shownTemperature(WeatherClockCityListAnimationAndDelete list, String city) {
		// Only laid-out children are searched, so the city must be on screen.
		AdapterView<?> rows = list.findViewById(R.id.animationlistview);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (city.equals(((TextView) row.findViewById(R.id.mycitydataname)).getText().toString())) {
				return ((TextView) row.findViewById(R.id.mycitydatacurrenttemp)).getText().toString();
			}
		}
		throw new AssertionError("no row " + city);
	}

	@Test
	public void fahrenheitIsStoredAndTheCityListShowsTheStoredTemperaturesConverted() throws Exception {
		StoredCities.store(ctx, "226081"); // Seoul, 27.4 °C now
		storeCurrentCity(); // London, 17.2 °C now
		MenuSettings settings = open();
		click(settings, "unit");
		// Item 1 of the unit dialog is Fahrenheit, and it is stored as scale 0.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowLooper.idleMainLooper();

		assertEquals(0, DBHelper.getTempScaleSetting(ctx));
		assertEquals(ctx.getString(R.string.farenheit), settings.findPreference("unit").getSummary());
		assertTrue(lastBroadcast(CHANGE_SETTING) != null);
		assertEquals(0, lastBroadcast(DAEMON_SETTING).getIntExtra("TEMPSCALE", -1));
		TodayWeatherInfo current = DBHelper.getDaemonDetailWeatherInfo(ctx, "cityId:current").getTodayWeatherInfo();
		assertEquals(0, current.getTempScale());
		// The stored temperature is converted in place: 17.2 °C × 9/5 + 32 = 62.96 °F.
		assertEquals(62.96f, current.getCurrentTemp(), 0.01f);

		WeatherClockCityListAnimationAndDelete list = Robolectric.buildActivity(
				WeatherClockCityListAnimationAndDelete.class,
				new Intent(ctx, WeatherClockCityListAnimationAndDelete.class).putExtra("searchlocation", "226081"))
				.setup().get();
		// Seoul 27.4 °C is 81.32 °F and shows as 81, while London 62.96 shows as 63, so the list
		// rounds to the nearest degree.
		assertEquals("81", shownTemperature(list, "Seoul"));
		assertEquals("63", shownTemperature(list, "London"));
	}

	@Test
	public void refreshChoicesAreStoredAndTheIntervalIsHandedToTheDaemon() throws Exception {
		StoredCities.store(ctx, "226081");
		MenuSettings settings = open();
		click(settings, "autorefresh");
		// Dialog item index and stored value match: item 2 (3 hours) is stored as 2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 3 hours
		ShadowLooper.idleMainLooper();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog(); // data charges
		// Ticking "don't show again" means the next interval choice skips the data-charges dialog.
		confirm.findViewById(R.id.dontshowtext).performClick(); // "don't show again"
		pressOk();
		assertEquals(2, lastBroadcast(DAEMON_SETTING).getIntExtra("AUTOREFRESH", -1));
		click(settings, "autorefresh");
		// With no confirmation now, this choice is stored at once as 4.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4); // 12 hours, not confirmed again
		ShadowLooper.idleMainLooper();
		click(settings, "refreshentering");
		// Each tap toggles its checkbox, and the stored values below are 1 after a single tap
		// each.
		click(settings, "refreshroaming");

		SettingsInfoForMain stored = DBHelper.getSettingsForMain(ctx);
		assertEquals(4, stored.getAutoRefreshTime());
		assertEquals(1, stored.getRefreshEntering());
		assertEquals(1, stored.getRefreshRoaming());
		assertEquals(4, lastBroadcast(DAEMON_SETTING).getIntExtra("AUTOREFRESH", -1));
		assertEquals(ctx.getString(R.string.refresh_time_12h), settings.findPreference("autorefresh").getSummary());
	}

	@Test
	public void notificationWithATimeSetsTheDailyAlarmAndOffCancelsIt() {
		DBHelper.updateCheckCurrentCityLocation(ctx, 1); // a current-location city exists
		MenuSettings settings = open();
		click(settings, "setnotifications");
		click(settings, "setnotificationtime");
		TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		// 7:30 is picked, so the alarm must fall at 07:30 local time within the next 24 hours.
		picker.updateTime(7, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
		List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
		// Exactly one alarm is scheduled, the daily notification.
		assertEquals(1, set.size());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(set.get(0).getTriggerAtMs());
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		long ahead = set.get(0).getTriggerAtMs() - System.currentTimeMillis();
		assertTrue(ahead > 0 && ahead <= 24 * 3600 * 1000L);
		// The alarm's PendingIntent targets NotiReceiver with the ALERT_NOTIFICATION action.
		Intent fired = shadowOf(set.get(0).operation).getSavedIntent();
		assertEquals(NotiReceiver.class.getName(), fired.getComponent().getClassName());
		assertEquals("com.sec.android.widgetapp.ap.hero.accuweather.action.ALERT_NOTIFICATION", fired.getAction());

		// A second tap turns notifications off, which stores 0 and cancels the alarm.
		click(settings, "setnotifications");
		assertEquals(0, DBHelper.getNotificationSettings(ctx));
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void widgetBackgroundAndTransparencyAreStored() {
		// The controller is kept so the settings screen can be paused and resumed around the child
		// screen.
		ActivityController<MenuSettings> shown = Robolectric.buildActivity(MenuSettings.class).setup();
		MenuSettings settings = shown.get();
		int before = DBHelper.getViEffectSettings(ctx).getWidgetBGOnOff();
		click(settings, "widgetBGOnOff");
		// The switch flips 0 and 1, so the stored value is 1 minus the value before the tap.
		assertEquals(1 - before, DBHelper.getViEffectSettings(ctx).getWidgetBGOnOff());

		click(settings, "widgetBGTransparencyControl");
		Intent started = shadowOf(settings).getNextStartedActivity();
		// Pauses settings as when the transparency screen covers it, so its summary is refreshed
		// on resume.
		shown.pause();
		ActivityController<MenuSettingsBGTransparencyControl> control = Robolectric.buildActivity(
				MenuSettingsBGTransparencyControl.class, started).setup();
		((SeekBar) control.get().findViewById(R.id.seekbar)).setProgress(40);
		// Closing the control screen completes its lifecycle before settings comes back.
		control.pause().stop().destroy(); // back to the settings
		shown.resume();
		// The slider value is stored as given and shown as a percent summary.
		assertEquals(40, DBHelper.getViEffectSettings(ctx).getWidgetBGTransparencyVal());
		assertEquals("40%", settings.findPreference("widgetBGTransparencyControl").getSummary());
	}

	@Test
	public void useCurrentLocationSwitchTurnsTheCurrentLocationJobOnAndOff() {
		MenuSettings settings = open();
		click(settings, "setcurrentcity");
		Intent started = shadowOf(settings).getNextStartedActivity();
		MenuSettingsUseCurrentLocation screen = Robolectric.buildActivity(
				MenuSettingsUseCurrentLocation.class, started).setup().get();
		// Idling lets the options menu that holds the switch be built.
		ShadowLooper.idleMainLooper();
		Switch onOff = (Switch) shadowOf(screen).getOptionsMenu().findItem(R.id.menu_switch).getActionView();

		onOff.performClick();
		assertTrue(Util.isAgreeUseLocation(ctx));
		// Turning on stores the agreement and tells the daemon with IS_AGREEMENT_ON true.
		assertTrue(lastBroadcast("com.sec.android.widgetapp.ap.accuweatherdaemon.action.WEATHER_SHOW_USER_CURRENTLOCATION_POPUP")
				.getBooleanExtra("IS_AGREEMENT_ON", false));

		// With a current-location city present, turning off asks for confirmation first.
		DBHelper.updateCheckCurrentCityLocation(ctx, 1); // the location job found the city
		onOff.performClick();
		pressOk(); // confirm that the current-location city stops
		assertFalse(Util.isAgreeUseLocation(ctx));
		// Confirming clears the current-city flag, broadcasts the change and leaves the switch
		// off.
		assertEquals(0, DBHelper.getCheckCurrentCityLocation(ctx));
		assertTrue(lastBroadcast(CHANGE_SETTING) != null);
		assertFalse(onOff.isChecked());
	}
}
