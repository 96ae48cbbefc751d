/*
 * Settings screen for the weather widget app, built as a PreferenceActivity whose preference
 * layout is chosen at creation from resource flags and the widget mode. Displayed values are read
 * back from stored settings: init() runs setView to find preferences and attach this activity as
 * listener, setEntries to fill list labels, and setValues to load checked states and summaries.
 * init() runs again after most changes, on resume and on configuration change. Change callbacks
 * write the new value to the database themselves and return false, so the framework never persists
 * a preference. Turning on the current-location city starts a lookup whose results arrive as
 * messages on getLocDataHandler, which stores the city through saveData, reschedules notifications
 * and broadcasts a settings-change intent.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.menu;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.LocationGetter;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.MyCurrentLocation;
import com.sec.android.widgetapp.ap.hero.accuweather.common.CommonDialog;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DaemonInterface;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.detail.WeatherClockDetail;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsInfoForMain;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsViEffect;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import com.sec.android.widgetapp.ap.hero.accuweather.widget.DeviceDefaultCheckBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Acts as its own change and click listener for every preference it finds in setView, and as the
 * IActivityVisibleState holder whose flag guards message handling and dialog opening.
 */
public class MenuSettings extends PreferenceActivity implements IActivityVisibleState,
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Preference keys; they must match the keys in the layouts loaded in onCreate and the keys
     * given to entries added in code, because every lookup and every listener branch compares
     * against these strings.
     */
    private static final String KEY_UNIT = "unit";
    private static final String KEY_AUTOREFRESH = "autorefresh";
    private static final String KEY_REFRESH_ENTERING = "refreshentering";
    private static final String KEY_REFRESH_ROAMING = "refreshroaming";
    private static final String KEY_WIDGET_BACKGROUND_ONOFF = "widgetBGOnOff";
    private static final String KEY_WIDGET_BACKGROUND_TRANSPARENCY_CONTROL = "widgetBGTransparencyControl";
    private static final String KEY_SET_CURRENT_CITY = "setcurrentcity";
    private static final String KEY_SET_NOTIFICATIONS = "setnotifications";
    private static final String KEY_SET_NOTIFICATIONS_TIME = "setnotificationtime";
    private static final String KEY_SOFTWARE_UPDATE = "software_update";
    private static final String KEY_BACKGROUND_VIDEO = "background_video";
    private static final String KEY_BACKGROUND_VIDEO_REPEAT = "background_video_repeat";
    private static final String KEY_ICON_ANIMATION = "icon_animation";
    private static final String KEY_ICON_ANIMATION_REPEAT = "icon_animation_repeat";
    private static final String KEY_CHANGE_CITY_SCROLL = "change_city_scroll";
    private static final String KEY_WEATHER_EFFECT = "weather_effect";
    private static final String KEY_INFOR_ANIMATION = "infor_animation";
    private static final String KEY_BOTTOM_ICON_ANIMATION = "bottom_icon_animation";
    private static final String KEY_WIDGET_ICON_ANIMATION = "widget_icon_animation";
    private static final String KEY_WIDGET_CITY_CHANGE_ANIMATION = "widget_city_change_animation";
    private static final String KEY_CITY_SELECT_ANIMATION = "city_select_animation";
    private static final String KEY_DURATION_TIME = "duration_time";

    static int notiRequest = 1;
    private ActionBar actionbar;
    private RelativeLayout actionbarLayout;
    private LinearLayout actionbarBack;
    private ListPreference unit_preferences, autorefresh_preferences;
    private CheckBoxPreference refreshentering_preferences, refreshroaming_preferences;
    private CheckBoxPreference widgetBGOnOff_preferences;
    private PreferenceScreen widgetBGTransparencyControl_preferences;
    private Preference useCurrentCity_preferences;
    private CheckBoxPreference set_current_city_preferences;
    private CheckBoxPreference set_notifications_preferences;
    private Preference set_notificationsettime_preferences;
    private boolean mSaveFailed = false;
    private CheckBoxPreference background_video_preferences;
    private CheckBoxPreference background_video_repeat_preferences;
    private CheckBoxPreference icon_animation_preferences;
    private CheckBoxPreference icon_animation_repeat_preferences;
    private CheckBoxPreference changecity_scroll_preferences;
    private CheckBoxPreference weather_effect_preferences;
    private CheckBoxPreference infor_animation_preferences;
    private CheckBoxPreference bottom_icon_animation_preferences;
    private CheckBoxPreference widget_icon_animation_preferences;
    private CheckBoxPreference widget_city_change_animation_preferences;
    private CheckBoxPreference city_select_animation_preferences;
    private Preference duration_time_preferences;
    /**
     * Autorefresh list data, index-aligned: the stored setting is the index 0 to 5,
     * refreshItemsValue gives that index as the list value, and setEntries fills refreshItems with
     * the matching label. For example index 2 is stored as 2, has list value "2" and shows the
     * 3-hour label; refreshTimes holds the hour counts in the same order.
     */
    private String[] refreshItems = new String[6];
    private String[] refreshItemsValue = {"0", "1", "2", "3", "4", "5"};
    private int[] refreshTimes = {0, 1, 3, 6, 12, 24};
    /**
     * Current-location setting as read by setValues; onPause compares it with ch_location, and
     * only when ch_location is no longer 99 and differs from it does the screen report result
     * 19200 with ch_location as the flags extra.
     */
    int location;
    int ch_location = 99;
    private Context mCtx;
    private TextView actionbarTitle = null;
    /**
     * Last button type seen by the autorefresh confirmation dialog; that dialog's dismiss listener
     * reads it to decide whether to save the don't-show choice.
     */
    private int CheckType = 0;
    public Dialog mLoadingDialog = null;
    public Dialog mPopupDialog = null;
    public Dialog mNetworkErrorDialog = null;
    private MyCurrentLocation mcl;
    /**
     * Threads interrupted by stopHttpThread; that method also sets this list to null, so later
     * calls skip it.
     */
    public ArrayList<Thread> mHttpThreads = new ArrayList<Thread>();
    /**
     * getDataHandler posts the finish-with-999 step from saveData; mMoveHandler posts the delayed
     * scroll from setDailyNotiTimePreference. cleanResource removes pending work from both.
     */
    private Handler getDataHandler = new Handler();
    private Handler mMoveHandler = new Handler();

    /**
     * Set at the end of onCreate and cleared by onResume, so the onResume that follows creation
     * skips its init() call, which onCreate has already made.
     */
    boolean creating = false;
    /**
     * devSetting selects the layout with the visual-effect switches; isFirstGps picks the layout
     * variant and decides whether the current-city entry is the layout's checkbox or a plain entry
     * added in code.
     */
    boolean devSetting = false;
    boolean isFirstGps = false;

    /**
     * Stored in place of any duration of 5 or less typed in the duration dialog; setValues
     * likewise shows at least 5.
     */
    private String durationDefalut = "5";

    /**
     * Receives the results of the location lookup, since it is the handler passed to
     * MyCurrentLocation.performGetCurrentLocation in getLocationInfo. As a field built with the
     * no-argument constructor it runs on the thread that created the activity. Each branch keys on
     * msg.what, compared as plain numbers.
     */
    Handler getLocDataHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Code 1011 opens WeatherClockDetail with flags extra -30000 and finishes this screen.
            // hideLoadingDialog dismisses the locating dialog first, which also runs its dismiss
            // listener and so cancels the lookup and interrupts the HTTP threads.
            if (msg.what == 1011) {
                Intent intent = new Intent(MenuSettings.this, WeatherClockDetail.class);
                intent.putExtra("flags", -30000);
                hideLoadingDialog();
                startActivity(intent);
                finish();
            } else if (msg.what == 1010) {
                // Code 1010 closes dialogs and shows the network-failure toast, both only while
                // the screen is visible.
                if (isActivityVisible() == true) {
                    hideAllDialog();
                    Util.toast(MenuSettings.this, R.string.message_network_connnection_failed);
                }
            } else if (msg.what == 202) {
                // Code 202 offers dialog 1015: button 10 restarts the lookup through
                // getLocationInfo, button 11 closes the dialogs. The loading dialog is hidden even
                // when the screen is not visible, but the popup is shown only when it is.
                hideLoadingDialog();
                if (isActivityVisible() == true) {
                    mPopupDialog = CommonDialog.showDialog(MenuSettings.this,
                            1015,
                            new DialogInteraction() {
                                @Override
                                public void click(int buttonType) {
                                    if (buttonType == 10) {
                                        getLocationInfo();
                                    } else if (buttonType == 11) {
                                        hideAllDialog();
                                    }
                                }
                            });
                }
            } else if (msg.what == 200) {
                // Code 200 carries the located city and its weather in the message bundle. The
                // bundle must hold "detailinfo", because its photo and hour counts are read
                // without a null check.
                SLog.i("", "GET_CURRENT_LOCATION_OK");
                Bundle data = msg.getData();
                CityInfo info = data.getParcelable("cityinfo");
                String xmlinfo = data.getString("cityxmlinfo");

                // Builds a fresh DetailWeatherInfo from the bundle: today's weather under "today",
                // forecasts under keys "0" to "6" with absent keys skipped, then photo and hourly
                // entries copied from the bundled "detailinfo". Null photo entries are skipped;
                // hourly entries are copied as they are.
                DetailWeatherInfo dinfo = new DetailWeatherInfo();
                dinfo.setTodayWeatherInfo((TodayWeatherInfo) data
                        .getParcelable("today"));
                for (int i = 0; i < 7; i++) {
                    if (data.getParcelable(String.valueOf(i)) != null) {
                        dinfo.addForecastInfo((GeneralWeatherInfo) data.getParcelable(String
                                .valueOf(i)));
                    }
                }

                int size = ((DetailWeatherInfo) data.getParcelable("detailinfo"))
                        .getPhotosInfoSize();
                for (int j = 0; j < size; j++) {
                    if (((DetailWeatherInfo) data.getParcelable("detailinfo")).getPhotosInfo(j) != null) {
                        dinfo.addPhotosInfo(((DetailWeatherInfo) data
                                .getParcelable("detailinfo")).getPhotosInfo(j));
                    }
                }

                int num = ((DetailWeatherInfo) msg.getData().getParcelable(
                        "detailinfo")).getHourSize();
                if (num != 0) {
                    for (int z = 0; z < num; z++) {
                        dinfo.addHourInfo(((DetailWeatherInfo) msg.getData().getParcelable(
                                "detailinfo")).getHourInfo(z));
                    }
                }

                // Counted before saveData stores the location city, so zero means the list was
                // empty before this lookup; only then is setWidgetAtDaemon called.
                int CityListCount = DBHelper.getAllCityListCount(getApplicationContext());
                SLog.d("", "MS@CityListCount : " + CityListCount);

                // When saveData maps the store result to 999 it sets mSaveFailed and posts a
                // finish with result 999; the early return below then skips the flag update, the
                // broadcast and the final init().
                saveData(info, dinfo, xmlinfo);
                hideAllDialog();
                if (mSaveFailed)
                    return;
                DBHelper.updateCheckCurrentCityLocation(MenuSettings.this, 1);

                if (CityListCount == 0) {
                    DaemonInterface.setWidgetAtDaemon(mCtx, true, true);
                }
                DaemonInterface.checkSameDaemonCityIdAtDate(MenuSettings.this);

                // If notifications are already on, saveSwitchState reschedules the daily
                // notification after the current-city flag has been set to 1; the broadcast then
                // announces the settings change.
                if (DBHelper.getNotificationSettings(MenuSettings.this) == 1) {
                    saveSwitchState(MenuSettings.this, set_notifications_preferences, true);
                }

                sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.CHANGE_SETTING"));
            } else if (msg.what == 201) {
                // Code 201 closes dialogs and, only while visible, toasts one of two notice
                // messages chosen by WeatherClockApplication.isVerizon.
                hideAllDialog();
                if (isActivityVisible() == true) {
                    if (WeatherClockApplication.isVerizon == true) {
                        Util.toast(MenuSettings.this, R.string.notice_gps_trun_off_message_verizon);
                    } else {
                        Util.toast(MenuSettings.this, R.string.notice_gps_turn_off_message);
                    }
                }
            } else if (msg.what == 999) {
                // Code 999 ends the screen with result 999, the same result saveData uses when a
                // store fails.
                hideAllDialog();
                MenuSettings.this.setResult(999, null);
                MenuSettings.this.finish();
            }
            // Runs after every code, known or not, so preferences are rebound and re-read from
            // storage; only the early return in the code-200 branch skips it.
            init();
        };
    };

    /**
     * Loads one of several preference layouts, builds the action bar, adds the entries built in
     * code, then binds everything with init(). The notification-time and current-city entries are
     * added before init() so that setView can find them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = this;
        // Forces a left-to-right layout on the window's root view regardless of locale.
        int isRtl = View.LAYOUT_DIRECTION_LTR;
        getWindow().getDecorView().getRootView().setLayoutDirection(isRtl);

        mcl = new MyCurrentLocation(this);
        // devSetting comes from the widget_dev_setting resource unless it is already true; it
        // takes priority over the widget mode when the layout is chosen.
        if (!devSetting) {
            if (getResources().getBoolean(R.bool.widget_dev_setting)) {
                devSetting = true;
            } else {
                devSetting = false;
            }
        }
        isFirstGps = getResources().getBoolean(R.bool.first_gps);
        // The dev layout wins when devSetting is set; otherwise widget modes 4001 and 4002 each
        // have their own pair and other modes share the default pair. Within a pair isFirstGps
        // picks the plain layout and its absence the _t variant; for example mode 4002 without
        // isFirstGps loads menusettings_actionbar_sub_remote_t.
        if (devSetting) {
            addPreferencesFromResource(R.layout.menusettings_actionbar_dev);
        } else if (Util.getWIdgetMode(this) == 4001) {
            if (isFirstGps) {
                addPreferencesFromResource(R.layout.menusettings_actionbar_easy_remote);
            } else {
                addPreferencesFromResource(R.layout.menusettings_actionbar_easy_remote_t);
            }
        } else if (Util.getWIdgetMode(this) == 4002) {
            if (isFirstGps) {
                addPreferencesFromResource(R.layout.menusettings_actionbar_sub_remote);
            } else {
                addPreferencesFromResource(R.layout.menusettings_actionbar_sub_remote_t);
            }
        } else if (isFirstGps) {
            addPreferencesFromResource(R.layout.menusettings_actionbar);
        } else {
            addPreferencesFromResource(R.layout.menusettings_actionbar_t);
        }
        // Visibility is set before the first init() so message handling and dialog guards treat
        // the screen as shown; setDailyNotiTimePreference gets false here so no scroll is posted
        // during creation.
        setupActionBar();
        setActivityVisibleState(true);
        setDailyNotiTimePreference(false);
        if (!isFirstGps) {
            setCurrentLocationSetting();
        }
        init();

        creating = true;
    }

    /**
     * Before Lollipop a custom action bar view supplies its own back arrow and title, and clicking
     * it finishes the screen; on Lollipop and later the standard title with the up affordance is
     * used, handled in onOptionsItemSelected as android.R.id.home. Also called from
     * onConfigurationChanged, reusing the ActionBar once fetched.
     */
    private void setupActionBar() {
        if (actionbar == null)
            actionbar = getActionBar();

        if (WeatherClockApplication.isLollipopOS == false) {
            if (actionbar != null) {
                actionbar.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.tw_ab_transparent_light_holo));
                actionbarLayout = (RelativeLayout) View.inflate(this,
                        R.layout.actionbar_back_title, null);
                actionbar.setCustomView(actionbarLayout);
                actionbarTitle = (TextView) actionbarLayout.findViewById(R.id.actionbarTitleText);
                actionbarBack = (LinearLayout) actionbarLayout.findViewById(R.id.actionbarBack);
                ImageView v = (ImageView) actionbarBack.findViewById(R.id.backIcon);
                Drawable backIcon = getResources().getDrawable(
                        R.drawable.tw_ic_ab_back_holo_light);
                // Auto-mirroring flips the back arrow for right-to-left layouts.
                backIcon.setAutoMirrored(true);
                v.setBackground(backIcon);
                actionbar.setDisplayShowHomeEnabled(false);
                actionbar.setDisplayUseLogoEnabled(false);
                actionbar.setDisplayShowTitleEnabled(false);
                actionbar.setDisplayShowCustomEnabled(true);
                actionbarTitle.setText(R.string.menu_settings_title);
                actionbarBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MenuSettings.this.finish();
                    }
                });
            }
            // Accessibility text reads the screen title and the back label joined by a comma.
            actionbarBack.setContentDescription(mCtx.getResources().getString(
                    R.string.menu_settings_title_tts)
                    + ", "
                    + mCtx.getResources().getString(R.string.menu_back_tts));
        } else {
            if (actionbar != null) {
                actionbar.setDisplayUseLogoEnabled(false);
                actionbar.setDisplayShowTitleEnabled(true);
                actionbar.setDisplayShowCustomEnabled(false);
                actionbar.setTitle(R.string.menu_settings_title);
                actionbar.setDisplayHomeAsUpEnabled(true);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanResource();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Re-reads all settings on resume except right after onCreate, so changes made in
        // activities started from here, such as background transparency or current location, show
        // on return.
        if (creating == false) {
            init();
        }
        creating = false;
        setActivityVisibleState(true);
        SLog.setContext(this);

    }

    /**
     * Called from onDestroy. Pending callbacks and messages on all three handlers are removed
     * before the handlers are dropped, so a posted scroll, finish or location result does not run
     * on a destroyed screen; HTTP threads are interrupted through stopHttpThread.
     */
    public void cleanResource() {
        unit_preferences = null;
        autorefresh_preferences = null;
        refreshentering_preferences = null;
        widgetBGOnOff_preferences = null;
        widgetBGTransparencyControl_preferences = null;
        useCurrentCity_preferences = null;
        set_notifications_preferences = null;
        set_notificationsettime_preferences = null;

        refreshItems = null;
        refreshItemsValue = null;
        refreshTimes = null;

        actionbar = null;
        actionbarLayout = null;
        actionbarBack = null;
        actionbarTitle = null;

        stopHttpThread();

        if (getDataHandler != null) {
            getDataHandler.removeCallbacksAndMessages(null);
            getDataHandler = null;
        }

        if (getLocDataHandler != null) {
            getLocDataHandler.removeCallbacksAndMessages(null);
            getLocDataHandler = null;
        }
        if (mMoveHandler != null) {
            mMoveHandler.removeCallbacksAndMessages(null);
            mMoveHandler = null;
        }
        mLoadingDialog = null;
        mPopupDialog = null;
        mNetworkErrorDialog = null;
    }

    /**
     * Returns true only for android.R.id.home, the Lollipop up button, which finishes the screen;
     * other items return false.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * When a configuration change is delivered here, the action bar is rebuilt and every
     * preference rebound and re-read.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupActionBar();
        init();
    }

    /**
     * Besides onResume and onPause, this flag is cleared while the notification-time picker or
     * duration dialog is open, so a second click cannot open another; message branches also check
     * it before showing toasts and dialogs.
     */
    @Override
    public boolean isActivityVisible() {
        return mIsVisible;

    }

    @Override
    public void setActivityVisibleState(boolean onoff) {
        mIsVisible = onoff;

    }

    boolean mIsVisible;

    protected void onPause() {
        super.onPause();
        // 99 is the initial value of ch_location; only once it differs from 99 and from location
        // does the screen report a changed location through result 19200.
        if (ch_location != 99) {
            if (location != ch_location) {
                SLog.i("", "location setting changed in menusettings");
                Intent in = new Intent();
                in.putExtra("flags", ch_location);
                setResult(19200, in);
            }
        }
        setActivityVisibleState(false);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; it becomes this screen's result and the screen finishes, but
        // the checks below still run in this call.
        if (resultCode == -1) {
            setResult(resultCode);
            finish();
        }
        if (requestCode == 0) {
            init();
        }

        // For request 1203, unless the location check reports 3003, a lookup starts when the
        // current-city flag is still 0.
        if (1203 == requestCode) {
            if (3003 != Util.getLocationCheck(this)) {
                int current = DBHelper.getCheckCurrentCityLocation(this);
                if (current == 0) {
                    getCurrentLocation();
                }
            }
        }

    }

    /**
     * setView must run first because it assigns the preference fields and listeners; setEntries
     * then fills list labels and values, and setValues reads stored settings into those fields.
     */
    private void init() {
        setView();
        setEntries();
        setValues();
    }

    /**
     * Adds the notification-time entry only when the widget mode is not 4001, the current-city
     * flag is 1 and notifications are on, and removes it otherwise. Nothing is added if the entry
     * already exists, so repeated init() calls do not duplicate it. With move true, a scroll to
     * the list end is posted 100 ms later so the new entry comes into view.
     */
    private void setDailyNotiTimePreference(boolean move) {

        PreferenceScreen mPreferenceScreen = getPreferenceScreen();

        if (mPreferenceScreen != null) {
            if ((Util.getWIdgetMode(this) != 4001)
                    && (DBHelper.getCheckCurrentCityLocation(this) == 1)
                    && (DBHelper.getNotificationSettings(this) == 1)) {
                if (findPreference(KEY_SET_NOTIFICATIONS_TIME) == null) {
                    // Without isFirstGps the code-built current-city entry is removed first;
                    // setCurrentLocationSetting appends it again afterwards in both onCreate and
                    // setView, so it ends up after the time entry.
                    if (!isFirstGps) {
                        Preference mPreference = findPreference(KEY_SET_CURRENT_CITY);
                        if (mPreference != null) {
                            mPreferenceScreen.removePreference(mPreference);
                        }
                    }

                    Preference mPreference = new Preference(this);
                    mPreference.setKey(KEY_SET_NOTIFICATIONS_TIME);
                    mPreference.setPersistent(false);
                    mPreference.setTitle(R.string.menu_settings_notification_set_time);
                    mPreferenceScreen.addPreference(mPreference);

                    // Posting with a delay defers the selection until after this call returns; it
                    // then selects position getCount(), the end of the list.
                    if (move) {
                        mMoveHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if ((getListView() != null) && (getListView().getCount() > 0)) {
                                    getListView().setSelection(getListView().getCount());
                                }
                            }
                        }, 100);
                    }
                }
            } else {
                Preference mPreference = findPreference(KEY_SET_NOTIFICATIONS_TIME);
                if (mPreference != null) {
                    mPreferenceScreen.removePreference(mPreference);
                }
            }
        }
    }

    /**
     * Appends a plain, non-persistent current-city entry whose click opens
     * MenuSettingsUseCurrentLocation through onPreferenceClick; it is added only when no
     * preference with that key exists, so repeating the call adds no duplicate.
     */
    private void setCurrentLocationSetting() {

        PreferenceScreen mPreferenceScreen = getPreferenceScreen();

        if (mPreferenceScreen != null) {
            Preference mPreference = findPreference(KEY_SET_CURRENT_CITY);
            if (mPreference == null) {

                mPreference = new Preference(this);
                mPreference.setKey(KEY_SET_CURRENT_CITY);
                mPreference.setPersistent(false);
                mPreference.setTitle(R.string.menu_current_city_show);
                mPreference.setOnPreferenceClickListener(this);
                mPreferenceScreen.addPreference(mPreference);
            }

        }
    }

    /**
     * Finds each preference by key and attaches this activity as listener; a missing key gives
     * null and is skipped, because each layout variant holds a different set. It runs on every
     * init(), so listeners are reattached each time. A NullPointerException is caught and logged,
     * leaving the rest of this call undone.
     */
    private void setView() {
        try {
            unit_preferences = (ListPreference) findPreference(KEY_UNIT);
            autorefresh_preferences = (ListPreference) findPreference(KEY_AUTOREFRESH);
            refreshentering_preferences = (CheckBoxPreference) findPreference(KEY_REFRESH_ENTERING);
            refreshroaming_preferences = (CheckBoxPreference) findPreference(KEY_REFRESH_ROAMING);
            widgetBGOnOff_preferences = (CheckBoxPreference) findPreference(KEY_WIDGET_BACKGROUND_ONOFF);
            widgetBGTransparencyControl_preferences = (PreferenceScreen) findPreference(KEY_WIDGET_BACKGROUND_TRANSPARENCY_CONTROL);

            if (unit_preferences != null) {
                unit_preferences.setOnPreferenceChangeListener(this);
            }

            if (autorefresh_preferences != null) {
                autorefresh_preferences.setOnPreferenceChangeListener(this);
            }

            if (refreshentering_preferences != null) {
                refreshentering_preferences.setOnPreferenceChangeListener(this);
            }

            if (refreshroaming_preferences != null) {
                refreshroaming_preferences.setOnPreferenceChangeListener(this);
            }

            if (widgetBGOnOff_preferences != null) {
                widgetBGOnOff_preferences.setOnPreferenceChangeListener(this);
            }

            if (widgetBGTransparencyControl_preferences != null) {
                widgetBGTransparencyControl_preferences.setOnPreferenceClickListener(this);
            }

            // In widget mode 4001 the notification entries are neither looked up nor bound, and
            // setValues skips them too.
            int settingsMode = Util.getWIdgetMode(this);
            if (settingsMode != 4001) {
                set_notifications_preferences = (CheckBoxPreference) findPreference(KEY_SET_NOTIFICATIONS);
                if (set_notifications_preferences != null) {
                    set_notifications_preferences.setOnPreferenceChangeListener(this);
                }
                // The time entry may be added or removed just before it is looked up, so the field
                // always matches the current screen.
                setDailyNotiTimePreference(true);
                set_notificationsettime_preferences = findPreference(KEY_SET_NOTIFICATIONS_TIME);
                if (set_notificationsettime_preferences != null) {
                    set_notificationsettime_preferences.setOnPreferenceClickListener(this);
                }
            }
            // Without isFirstGps the current-city entry is a plain click entry opening another
            // screen; with it, the layout's checkbox of the same key is used and its changes go
            // through onPreferenceChange.
            if (!isFirstGps) {
                setCurrentLocationSetting();
                useCurrentCity_preferences = findPreference(KEY_SET_CURRENT_CITY);
                if (useCurrentCity_preferences != null) {
                    useCurrentCity_preferences.setOnPreferenceClickListener(this);
                }
            } else {
                set_current_city_preferences = (CheckBoxPreference) findPreference(KEY_SET_CURRENT_CITY);
                if (set_current_city_preferences != null) {
                    set_current_city_preferences.setOnPreferenceChangeListener(this);
                }
            }

            // The visual-effect switches exist only in the dev layout; each maps to an EFFECT_
            // column in onPreferenceChange, and the duration entry opens a number dialog on click.
            if (devSetting) {
                background_video_preferences = (CheckBoxPreference) findPreference(KEY_BACKGROUND_VIDEO);
                background_video_repeat_preferences = (CheckBoxPreference) findPreference(KEY_BACKGROUND_VIDEO_REPEAT);
                icon_animation_preferences = (CheckBoxPreference) findPreference(KEY_ICON_ANIMATION);
                icon_animation_repeat_preferences = (CheckBoxPreference) findPreference(KEY_ICON_ANIMATION_REPEAT);
                changecity_scroll_preferences = (CheckBoxPreference) findPreference(KEY_CHANGE_CITY_SCROLL);
                weather_effect_preferences = (CheckBoxPreference) findPreference(KEY_WEATHER_EFFECT);
                infor_animation_preferences = (CheckBoxPreference) findPreference(KEY_INFOR_ANIMATION);
                bottom_icon_animation_preferences = (CheckBoxPreference) findPreference(KEY_BOTTOM_ICON_ANIMATION);
                widget_icon_animation_preferences = (CheckBoxPreference) findPreference(KEY_WIDGET_ICON_ANIMATION);
                widget_city_change_animation_preferences = (CheckBoxPreference) findPreference(KEY_WIDGET_CITY_CHANGE_ANIMATION);
                city_select_animation_preferences = (CheckBoxPreference) findPreference(KEY_CITY_SELECT_ANIMATION);
                duration_time_preferences = (Preference) findPreference(KEY_DURATION_TIME);

                if (background_video_preferences != null) {
                    background_video_preferences.setOnPreferenceChangeListener(this);
                }
                if (background_video_repeat_preferences != null) {
                    background_video_repeat_preferences.setOnPreferenceChangeListener(this);
                }
                if (icon_animation_preferences != null) {
                    icon_animation_preferences.setOnPreferenceChangeListener(this);
                }
                if (icon_animation_repeat_preferences != null) {
                    icon_animation_repeat_preferences.setOnPreferenceChangeListener(this);
                }
                if (changecity_scroll_preferences != null) {
                    changecity_scroll_preferences.setOnPreferenceChangeListener(this);
                }
                if (weather_effect_preferences != null) {
                    weather_effect_preferences.setOnPreferenceChangeListener(this);
                }
                if (infor_animation_preferences != null) {
                    infor_animation_preferences.setOnPreferenceChangeListener(this);
                }
                if (bottom_icon_animation_preferences != null) {
                    bottom_icon_animation_preferences.setOnPreferenceChangeListener(this);
                }
                if (widget_icon_animation_preferences != null) {
                    widget_icon_animation_preferences.setOnPreferenceChangeListener(this);
                }
                if (widget_city_change_animation_preferences != null) {
                    widget_city_change_animation_preferences.setOnPreferenceChangeListener(this);
                }
                if (city_select_animation_preferences != null) {
                    city_select_animation_preferences.setOnPreferenceChangeListener(this);
                }
                if (duration_time_preferences != null) {
                    duration_time_preferences.setOnPreferenceClickListener(this);
                }
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
            SLog.e("", "setView : preference is null");
        }
    }

    /**
     * Label i must describe stored value i, since the list value of entry i is the index itself;
     * the loop runs over the six refreshTimes slots and is skipped once cleanResource has cleared
     * that array.
     */
    private void setEntries() {
        SLog.i("", "setEntries");

        if (refreshTimes != null) {
            for (int i = 0; i < refreshTimes.length; i++) {
                switch (i) {
                    case 0:
                        refreshItems[i] = getString(R.string.refresh_time_none);
                        break;
                    case 1:
                        refreshItems[i] = getString(R.string.refresh_time_1h);
                        break;
                    case 2:
                        refreshItems[i] = getString(R.string.refresh_time_3h);
                        break;
                    case 3:
                        refreshItems[i] = getString(R.string.refresh_time_6h);
                        break;
                    case 4:
                        refreshItems[i] = getString(R.string.refresh_time_12h);
                        break;
                    case 5:
                        refreshItems[i] = getString(R.string.refresh_time_24h);
                        break;
                    default:
                        refreshItems[i] = getString(R.string.refresh_time_none);
                        break;
                }
            }
        }

        if (autorefresh_preferences != null) {
            autorefresh_preferences.setEntries(refreshItems);
            autorefresh_preferences.setEntryValues(refreshItemsValue);
        }

        // Entry 0 is centigrade with value "0" and entry 1 Fahrenheit with value "1"; the stored
        // scale is the reverse, as setValues and onPreferenceChange show.
        if (unit_preferences != null) {
            unit_preferences.setEntries(new String[] {
                    getString(R.string.centigrade), getString(R.string.farenheit)
            });
            unit_preferences.setEntryValues(new String[] { "0", "1" });
        }
    }

    /**
     * Reads SettingsInfoForMain and SettingsViEffect from DBHelper and pushes them into every
     * bound preference; with no main settings only a log line is written. Preferences that are
     * null in the current layout are skipped one by one.
     */
    private void setValues() {
        SLog.i("", "setValues");
        String summary;

        SettingsInfoForMain settingsInfo = DBHelper.getSettingsForMain(mCtx);
        SettingsViEffect viEffectsettingsInfo = DBHelper.getViEffectSettings(mCtx);

        if (settingsInfo == null) {
            SLog.e("", "sV N");
        } else {
            int unit = settingsInfo.getTempScaleSetting();
            location = settingsInfo.getCurrentLoccation();
            settingsInfo.getAutoScroll();
            int autorefresh = settingsInfo.getAutoRefreshTime();

            // Stored scale 1 shows centigrade and selects list index 0; any other value shows
            // Fahrenheit at index 1, so for example stored 0 selects index 1.
            if (unit_preferences != null) {
                summary = unit == 1 ? getString(R.string.centigrade)
                        : getString(R.string.farenheit);
                unit_preferences.setSummary(summary);
                unit_preferences.setValueIndex(unit == 1 ? 0 : 1);
            }

            // The stored autorefresh value is the list index itself, so it maps straight to its
            // label and to setValueIndex; for example stored 4 shows the 12-hour label and selects
            // entry 4. Unknown values log an error and show the none label.
            switch (autorefresh) {
                case 0:
                    summary = getString(R.string.refresh_time_none);
                    break;
                case 1:
                    summary = getString(R.string.refresh_time_1h);
                    break;
                case 2:
                    summary = getString(R.string.refresh_time_3h);
                    break;
                case 3:
                    summary = getString(R.string.refresh_time_6h);
                    break;
                case 4:
                    summary = getString(R.string.refresh_time_12h);
                    break;
                case 5:
                    summary = getString(R.string.refresh_time_24h);
                    break;
                default:
                    SLog.e("", "RT NULL err af = " + autorefresh + " !!!!!!");
                    summary = getString(R.string.refresh_time_none);
                    break;
            }

            if (autorefresh_preferences != null) {
                autorefresh_preferences.setSummary(summary);
                autorefresh_preferences.setValueIndex(autorefresh);
            }

            if (refreshentering_preferences != null) {
                refreshentering_preferences
                        .setChecked(settingsInfo.getRefreshEntering() == 1);
                refreshentering_preferences.setSummary(R.string.inform_refresh_when_entering_k);
            }

            if (refreshroaming_preferences != null) {
                refreshroaming_preferences
                        .setChecked(settingsInfo.getRefreshRoaming() == 1);
                refreshroaming_preferences.setEnabled(true);

            }

            if (widgetBGOnOff_preferences != null) {
                widgetBGOnOff_preferences.setChecked(viEffectsettingsInfo.getWidgetBGOnOff() == 1);
            }

            // The transparency value is shown as a percentage, for example 40 becomes "40%".
            if (widgetBGTransparencyControl_preferences != null) {
                int value = viEffectsettingsInfo.getWidgetBGTransparencyVal();
                String str = String.format("%d%%", value);

                widgetBGTransparencyControl_preferences.setSummary(str);
            }

            // The plain current-city entry shows on or off from Util.isAgreeUseLocation, not from
            // the stored current-location setting.
            if (useCurrentCity_preferences != null) {
                viEffectsettingsInfo.getWidgetBGTransparencyVal();
                if (Util.isAgreeUseLocation(mCtx)) {
                    useCurrentCity_preferences.setSummary(R.string.on_text);
                } else {
                    useCurrentCity_preferences.setSummary(R.string.off_text);
                }
            }

            // The checkbox variant is checked from the stored current-location setting; when on,
            // the summary is the text from DBHelper.getCurrentCityinfo, otherwise a fixed off
            // title.
            if (set_current_city_preferences != null) {
                set_current_city_preferences.setChecked(settingsInfo.getCurrentLoccation() == 1);
                if (settingsInfo.getCurrentLoccation() == 1) {
                    String curCity = DBHelper.getCurrentCityinfo(this);
                    set_current_city_preferences.setSummary(curCity);
                } else {
                    set_current_city_preferences.setSummary(R.string.current_location_off_title);
                }
            }

            // The time summary shows the stored time in device format, or a no-time message when
            // the stored time is 0.
            if ((Util.getWIdgetMode(this) != 4001)) {
                if (set_notifications_preferences != null) {
                    set_notifications_preferences.setChecked(settingsInfo.getNotification() == 1);
                }
                long setTime = DBHelper.getNotificationTimeSettings(this);

                if (set_notificationsettime_preferences != null) {
                    if (setTime == 0) {
                        set_notificationsettime_preferences.setSummary(R.string.notification_no_set_time_msg);
                    } else {
                        set_notificationsettime_preferences.setSummary(checkDateFormat(setTime));
                    }
                }

                // With the current-city flag at 0 both notification entries are disabled;
                // otherwise the switch is enabled and the time entry is enabled only while
                // notifications are on. For example flag 1 with notifications 0 gives an enabled
                // switch and a disabled time entry.
                if ((DBHelper.getCheckCurrentCityLocation(this) == 0)) {
                    if (set_notifications_preferences != null) {
                        set_notifications_preferences.setSummary(getString(R.string.menu_settings_notification_message));
                        set_notifications_preferences.setEnabled(false);
                    }

                    if (set_notificationsettime_preferences != null) {
                        set_notificationsettime_preferences.setEnabled(false);
                    }
                } else {
                    if (set_notifications_preferences != null) {
                        set_notifications_preferences.setEnabled(true);
                        set_notifications_preferences
                                .setSummary(getString(R.string.menu_settings_notification_message));
                    }

                    if (set_notificationsettime_preferences != null) {
                        if (DBHelper.getNotificationSettings(this) == 1) {
                            set_notificationsettime_preferences.setEnabled(true);
                        } else {
                            set_notificationsettime_preferences.setEnabled(false);
                        }
                    }
                }
            }

            if (devSetting) {
                if (background_video_preferences != null) {
                    background_video_preferences.setChecked(viEffectsettingsInfo
                            .getBackgroundVideo() == 1);
                }
                if (background_video_repeat_preferences != null) {
                    background_video_repeat_preferences.setChecked(viEffectsettingsInfo
                            .getBackgroundVideoRepeat() == 1);
                }
                if (icon_animation_preferences != null) {
                    icon_animation_preferences.setChecked(viEffectsettingsInfo.getIconAnimation() == 1);
                }
                if (icon_animation_repeat_preferences != null) {
                    icon_animation_repeat_preferences.setChecked(viEffectsettingsInfo
                            .getIconAnimationRepeat() == 1);
                }
                if (changecity_scroll_preferences != null) {
                    changecity_scroll_preferences.setChecked(viEffectsettingsInfo
                            .getCityChangeScrollAnimation() == 1);
                }
                if (weather_effect_preferences != null) {
                    weather_effect_preferences.setChecked(viEffectsettingsInfo.getWeatherEffect() == 1);
                }
                if (infor_animation_preferences != null) {
                    infor_animation_preferences.setChecked(viEffectsettingsInfo.getInforAnimation() == 1);
                }
                if (bottom_icon_animation_preferences != null) {
                    bottom_icon_animation_preferences
                            .setChecked(viEffectsettingsInfo.getBottomIconAnimtion() == 1);
                }
                if (widget_icon_animation_preferences != null) {
                    widget_icon_animation_preferences
                            .setChecked(viEffectsettingsInfo.getWidgetIconAnimation() == 1);
                }
                if (widget_city_change_animation_preferences != null) {
                    widget_city_change_animation_preferences
                            .setChecked(viEffectsettingsInfo.getWidgetCityChangeAnimation() == 1);
                }
                if (city_select_animation_preferences != null) {
                    city_select_animation_preferences.setChecked(viEffectsettingsInfo.getCitySelectAnimation() == 1);
                }
                if (widgetBGOnOff_preferences != null) {
                    widgetBGOnOff_preferences.setChecked(viEffectsettingsInfo.getWidgetBGOnOff() == 1);
                }
                // Stored durations of 5 or less show as 5, so for example 3 shows 5 and 8 shows 8.
                if (duration_time_preferences != null) {
                    int duration = viEffectsettingsInfo.getIconDurationVal() <= 5 ? 5
                            : viEffectsettingsInfo.getIconDurationVal();
                    duration_time_preferences.setSummary(String.valueOf(duration));
                }
            }
        }

    }

    /**
     * Starts a lookup only when Util reports a network connection; otherwise only a toast is shown
     * and no message reaches getLocDataHandler.
     */
    private void getCurrentLocation() {

        if (Util.checkNetworkConnected(this)) {
            getLocationInfo();
        } else {
            Util.toast(this, R.string.message_network_unavailable);
        }
    }

    /**
     * Closes any open dialog, shows the locating dialog only when the GPS or network provider is
     * enabled, and in every case asks MyCurrentLocation for a lookup whose outcome arrives as a
     * message on getLocDataHandler. With both providers off no progress dialog appears and the
     * result message alone drives what is shown.
     */
    private void getLocationInfo() {
        hideAllDialog();

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            showLocatingDialog();
        }

        mcl.performGetCurrentLocation(getLocDataHandler, 0, true, false, true, false);
    }

    /**
     * Keeps the screen on while locating. The dialog is created once and reused while the field
     * holds it; it is cancelable, and any dismissal, whether by back or by hideLoadingDialog, runs
     * the listener that clears the field, cancels the lookup, interrupts HTTP threads and drops
     * the keep-screen-on flag.
     */
    public void showLocatingDialog() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mLoadingDialog == null) {
            mLoadingDialog = ProgressDialog.show(this, null, getString(R.string.dialog_gps_progressing), true, true);
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLoadingDialog = null;
                    if (mcl != null) {
                        mcl.cancelGetLastLocation(0);
                    }
                    stopHttpThread();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
        // Touches outside the dialog do not cancel it, so only the back key or code ends the
        // lookup from here.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    /**
     * Dismiss errors are logged and ignored; the field is cleared here as well as in the dismiss
     * listener, so the next showLocatingDialog builds a new dialog.
     */
    private void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception ex) {
                Util.debug("MenuAdd.hideLoadingDialog() " + ex.getLocalizedMessage());
            }
            mLoadingDialog = null;

        }
    }

    /**
     * Closes the locating, network-error and popup dialogs, ignoring any dismiss failure; only the
     * locating field is set to null.
     */
    private void hideAllDialog() {
        hideLoadingDialog();
        if (mNetworkErrorDialog != null) {
            try {
                mNetworkErrorDialog.dismiss();
            } catch (Exception e) {
            }
        }

        if (mPopupDialog != null) {
            try {
                mPopupDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stores the located city under the fixed key cityId:current while keeping its real location
     * separately, refreshes photo and hourly data, then either posts a finish with result 999 on
     * failure or makes cityId:current the last selected location. With a null city or detail it
     * returns before storing anything and leaves mSaveFailed unchanged.
     */
    private void saveData(CityInfo cityInfo, DetailWeatherInfo detailInfo, String xmlinfo) {
        if (cityInfo == null || detailInfo == null) {
            return;
        }

        // Read before the city row is rewritten, so it still names the previous located city for
        // the photo cleanup below.
        String oldRealLocation = DBHelper.getRealLocation(mCtx);
        int result = 0;
        String curLocation = "cityId:current";
        String realLocation = cityInfo.getLocation();
        cityInfo.setLocation(curLocation);
        cityInfo.setRealLocation(realLocation);

        // If a cityId:current row exists, it is updated in place when isCurCityAtTopInCityList is
        // set or the current-city flag is 1; otherwise the row and its photos are deleted and a
        // new row inserted, and the flag is set to 1 only after both steps return 1. A delete that
        // does not return 1 leaves its own result for checkResultCode. Without a row the city is
        // simply inserted.
        if (DBHelper.isRegisteredToCityList(this, curLocation)) {
            if (WeatherClockApplication.isCurCityAtTopInCityList || (DBHelper.getCheckCurrentCityLocation(mCtx) == 1)) {
                result = DBHelper.updateCity(this, curLocation, cityInfo, detailInfo, xmlinfo);
            } else {
                ArrayList<String> deleteList = new ArrayList<String>();
                deleteList.add(curLocation);
                result = DBHelper.deleteCitys(this, deleteList, true);
                if (result == 1) {
                    DBHelper.deletePhotosInfo(mCtx, deleteList);
                    result = DBHelper.insertCityCurrentLocation(this, cityInfo, detailInfo, xmlinfo);
                    if (result == 1) {
                        DBHelper.updateCheckCurrentCityLocation(mCtx, 1);
                    }
                }
            }
        } else {
            result = DBHelper.insertCityCurrentLocation(this, cityInfo, detailInfo, xmlinfo);
        }

        // Photo cleanup compares the previous real location with the city of the first new photo
        // entry. If they are the same city, its old photos are dropped. Otherwise the old city's
        // photos are dropped only when that city is no longer in the city list, and the new city's
        // photos are always dropped. Index 0 is read in every branch, so the cleanup runs only
        // when detailInfo carries at least one photo entry.
        if (detailInfo.getPhotosInfoSize() > 0) {
            if ((oldRealLocation != null) && (oldRealLocation.length() > 0)) {
                if (detailInfo.getPhotosInfo(0).getCityId().equals(oldRealLocation)){
                    if (DBHelper.getExistPhotos(mCtx, oldRealLocation)) {
                        DBHelper.deletePhotosInfo(mCtx, oldRealLocation);
                    }
                } else { /* oldRealLocation : previous current city / detailInfo.getPhotosInfo(0).getCityId() : newly updated current city */
                    if(!DBHelper.isRegisteredToCityList(mCtx, oldRealLocation)) {
                        if(DBHelper.getExistPhotos(mCtx, oldRealLocation)) {
                            DBHelper.deletePhotosInfo(mCtx, oldRealLocation);
                        }
                    }
                    if(DBHelper.getExistPhotos(mCtx, detailInfo.getPhotosInfo(0).getCityId())) {
                        DBHelper.deletePhotosInfo(mCtx, detailInfo.getPhotosInfo(0).getCityId());
                    }
                }
            } else {
                if (DBHelper.getExistPhotos(mCtx, detailInfo.getPhotosInfo(0).getCityId())) {
                    DBHelper.deletePhotosInfo(mCtx, detailInfo.getPhotosInfo(0).getCityId());
                }
            }
        }
        // Hourly data for cityId:current is written whether or not the city store above succeeded.
        if (DBHelper.isRegisteredToDetailHourInfo(mCtx, "cityId:current")) {
            DBHelper.updateDetailHourInfo(mCtx, "cityId:current", detailInfo);
        } else {
            DBHelper.insertDetailHourInfo(mCtx, "cityId:current", detailInfo);
        }

        // Only results 0 and -1 count as failure; for example an update returning 1 maps to 0 and
        // the save continues.
        int resultCode = checkResultCode(result);
        mSaveFailed = (999 == resultCode);

        // The finish is posted rather than run, so the calling handler branch first sees
        // mSaveFailed and returns early.
        if (999 == resultCode) {
            getDataHandler.post(new Runnable() {

                @Override
                public void run() {
                    MenuSettings.this.setResult(999, null);
                    MenuSettings.this.finish();
                }
            });

        } else {
            // After a successful store cityId:current becomes the last selected location. When the
            // result is exactly 1 the default location is taken from the stored default if
            // trans_widget_set_default_location is true, or else from the last selected location,
            // which is the cityId:current just written.
            SLog.d("", "LC : " + realLocation + " -> ");
            DBHelper.updateLastSelectedLocation(getApplicationContext(), curLocation);
            if (result == 1) {
                String mSelectedLocation = "";
                if (mCtx.getResources().getBoolean(R.bool.trans_widget_set_default_location)) {
                    mSelectedLocation = DBHelper.getSelectedDefaultLocation(this);
                } else {
                    mSelectedLocation = DBHelper.getLastSelectedLocation(this);
                }
                DBHelper.updateSelectDefaultdLocation(this, mSelectedLocation);
            }
        }

    }

    /**
     * Maps a DBHelper result to 999 for -1 or 0 and to 0 for anything else; for example 1 or 5
     * give 0, and -1 gives 999.
     */
    private int checkResultCode(int resultCode) {
        int result = 0;
        if (-1 == resultCode) {
            result = 999;
        } else if (resultCode == 0) {
            result = 999;
        }
        return result;
    }

    /**
     * Interrupts every tracked thread and then sets the list to null, so a second call, for
     * example from both the dismiss listener and cleanResource, does nothing.
     */
    private void stopHttpThread() {
        if (mHttpThreads != null) {
            if (mHttpThreads.size() > 0) {
                for (Thread t : mHttpThreads) {
                    t.interrupt();
                }
            }
            mHttpThreads = null;
        }
    }

    /**
     * Handles every preference change and returns false in all cases, so the framework never
     * stores newValue: each branch writes the database and sets the widget itself. For checkboxes
     * isChecked() still reports the old state here, so the new value is its inverse; a write
     * returning -1 ends the screen with that result.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SLog.i("", "onPreferenceChange");

        // Unit change, acted on only when the new list value differs from the current one.
        if (preference.getKey().equals(KEY_UNIT)) {
            if (preference instanceof ListPreference) {
                SLog.d("",
                        "unit setting = " + ((ListPreference) preference).getValue() + " -> "
                                + newValue.toString());
                int result;
                if (!((ListPreference) preference).getValue().equals(newValue.toString())) {
                    int fromScale = DBHelper.getTempScaleSetting(this);
                    // The list value is the reverse of the stored scale: "0" stores 1 and "1"
                    // stores 0. Temperatures of the current-location city are converted from the
                    // old scale before the new scale is saved; for example choosing entry 1 calls
                    // SaveTemperaturesData(this, 0, fromScale).
                    SaveTemperaturesData(this,
                            Integer.parseInt(newValue.toString()) == 0 ? 1 : 0, fromScale);
                    result = DBHelper.updateTempScale(mCtx,
                            Integer.parseInt(newValue.toString()) == 0 ? 1 : 0);
                    SLog.d("", "onPrefChange= " + result);
                    if (result == -1) {
                        setResult(result);
                        finish();
                    } else {
                        ((ListPreference) preference).setValueIndex(Integer.parseInt(newValue
                                .toString()));
                        SLog.d("", "onPC= " + Integer.parseInt(newValue.toString()));
                        // After saving, the daemon is told of the change, the summary re-read and
                        // a CHANGE_SETTING broadcast sent.
                        DaemonInterface.checkSameDaemonCityIdAtStting(mCtx, preference);
                        setValues();
                        sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.CHANGE_SETTING"));
                    }
                }
            }
        } else if (preference.getKey().equals(KEY_AUTOREFRESH)) {
            // A non-zero interval asks for confirmation first when the
            // cts_except_accounting_dialog resource is false, a SIM is enabled and
            // CONFIRM_AUTOREFRESH in the config preferences is not yet false; otherwise the value
            // is stored at once.
            int result;
            if (preference instanceof ListPreference) {
                if (((ListPreference) preference).getValue().equals(newValue.toString())) {
                }

                if ((getResources().getBoolean(R.bool.cts_except_accounting_dialog) == false) && 
                        (Util.simEnabled(this) && (Integer.parseInt(newValue.toString()) != 0) && (getSharedPreferences("config",
                        MODE_MULTI_PROCESS).getBoolean("CONFIRM_AUTOREFRESH", true)))) {
                    final Dialog confirm = CommonDialog.showDialog(this,
                            1012, new DialogInteraction() {
                                @Override
                                public void click(int buttonType) {
                                    SLog.d("", "bTy" + buttonType);
                                    // Records the button so the dismiss listener can read it. Only
                                    // button 10 stores the interval, recomputes the next refresh
                                    // time, rebinds and selects the entry; any other button leaves
                                    // the old value shown, because this method has already
                                    // returned false.
                                    setButtenTypeCheck(buttonType);
                                    if (buttonType == 10) {
                                        int result = DBHelper.updateAutoRefreshTime(mCtx,
                                                Integer.parseInt(newValue.toString()));
                                        if (result == -1) {
                                            setResult(result);
                                            finish();
                                        } else {
                                            long nextTime = Util.getNextTime(getApplicationContext(), true, false);
                                            DBHelper.updateNextTime(mCtx, nextTime);
                                            init();
                                            ((ListPreference) preference).setValueIndex(Integer
                                                    .parseInt(newValue.toString()));
                                            DaemonInterface.checkSameDaemonCityIdAtStting(mCtx,
                                                    preference);
                                            setValues();
                                        }
                                    }
                                }
                            });

                    // Dismissing with the dontshow box checked after button 10 writes
                    // CONFIRM_AUTOREFRESH false with MODE_MULTI_PROCESS, so later non-zero choices
                    // skip the dialog; checking the box and then pressing another button saves
                    // nothing.
                    confirm.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (((DeviceDefaultCheckBox) confirm.findViewById(R.id.dontshow))
                                    .isChecked() == true) {
                                if (getButtenTypeCheck() == 10) {
                                    SLog.i("", "on dismiss");
                                    SharedPreferences.Editor editor = getSharedPreferences(
                                            "config", MODE_MULTI_PROCESS).edit();
                                    editor.putBoolean("CONFIRM_AUTOREFRESH", false);
                                    editor.commit();
                                }
                            }
                        }
                    });

                } else {
                    // Without the dialog the interval is stored, the next refresh time is computed
                    // with Util.getNextTime and saved, then the screen is rebound, the entry
                    // selected and the daemon told; for example choosing entry 0 always takes this
                    // path.
                    if (Integer.parseInt(newValue.toString()) == 0) {
                        result = DBHelper.updateAutoRefreshTime(mCtx,
                                Integer.parseInt(newValue.toString()));
                        if (result == -1) {
                            setResult(result);
                            finish();
                        } else {
                            long nextTime = Util.getNextTime(getApplicationContext(), true, false);
                            DBHelper.updateNextTime(mCtx, nextTime);
                            init();
                            ((ListPreference) preference).setValueIndex(Integer.parseInt(newValue
                                    .toString()));
                            DaemonInterface.checkSameDaemonCityIdAtStting(mCtx, preference);
                            setValues();
                        }
                    } else {
                        result = DBHelper.updateAutoRefreshTime(mCtx,
                                Integer.parseInt(newValue.toString()));
                        if (result == -1) {
                            setResult(result);
                            finish();
                        } else {
                            long nextTime = Util.getNextTime(getApplicationContext(), true, false);
                            DBHelper.updateNextTime(mCtx, nextTime);
                            init();
                            ((ListPreference) preference).setValueIndex(Integer.parseInt(newValue
                                    .toString()));
                            DaemonInterface.checkSameDaemonCityIdAtStting(mCtx, preference);
                            setValues();
                        }
                    }
                }
            }

        } else if (preference.getKey().equals(KEY_REFRESH_ENTERING)) {
            // Stores the inverse of the old state; for example an unchecked box gives value 1,
            // which is stored and then shown as checked.
            if (preference instanceof CheckBoxPreference) {
                int result;
                int value = ((CheckBoxPreference) preference).isChecked() ? 0
                        : 1;
                result = DBHelper.updateRefreshEnteringSettings(mCtx, value);
                if (result == -1) {
                    setResult(result);
                    finish();
                } else {
                    if (value == 1) {
                        ((CheckBoxPreference) preference).setChecked(true);
                    } else {
                        ((CheckBoxPreference) preference).setChecked(false);
                    }
                }
            }
        } else if (preference.getKey().equals(KEY_REFRESH_ROAMING)) {
            // Same inverse rule as refresh-on-entering; the box is re-enabled before the write.
            if (preference instanceof CheckBoxPreference) {
                int result;

                ((CheckBoxPreference) preference).setEnabled(true);
                int value = ((CheckBoxPreference) preference).isChecked() ? 0
                        : 1;
                result = DBHelper.updateRefreshRoamingSettings(mCtx, value);
                if (result == -1) {
                    setResult(result);
                    finish();
                } else {
                    if (value == 1) {
                        ((CheckBoxPreference) preference).setChecked(true);
                    } else {
                        ((CheckBoxPreference) preference).setChecked(false);
                    }
                }

            }
        } else if (preference.getKey().equals(KEY_WIDGET_BACKGROUND_ONOFF)) {
            updateCheckboxPreference(preference, "EFFECT_14");
        } else if (preference.getKey().equals(KEY_SET_CURRENT_CITY)) {
            // Checkbox current-city entry, used only in the isFirstGps layouts. Turning it on
            // depends on Util.getLocationCheck; turning it off clears the current-city flag, with
            // a confirmation when it is the only registered city.
            if (preference instanceof CheckBoxPreference) {
                final int value = ((CheckBoxPreference) preference).isChecked() ? 0
                        : 1;

                if (value == 1) {
                    int locationSetting = Util.getLocationCheck(this);
                    // Code 3002 shows dialog 1013. On button 10 the check is repeated: 3003 then
                    // leads to showGPSoffDialog, whose button 10 opens location settings,
                    // otherwise a lookup starts if the flag is still 0. Button 11 closes dialogs
                    // and rebinds.
                    if (locationSetting == 3002) {
                        mPopupDialog = CommonDialog.showDialog(this,
                                1013,
                                new DialogInteraction() {
                                    @Override
                                    public void click(int buttonType) {
                                        if (buttonType == 10) {
                                            if (Util.getLocationCheck(MenuSettings.this) == 3003) {
                                                mPopupDialog = Util.showGPSoffDialog(
                                                        MenuSettings.this,
                                                        new DialogInteraction() {

                                                            @Override
                                                            public void click(int buttonType) {
                                                                if (buttonType == 10) {
                                                                    Util.startLocationSettingActivity(MenuSettings.this);

                                                                } else if (buttonType == 11) {
                                                                    hideAllDialog();
                                                                    init();
                                                                }
                                                            }
                                                        });
                                            } else if (DBHelper.getCheckCurrentCityLocation(MenuSettings.this) == 0) {
                                                getCurrentLocation();
                                            }
                                        } else if (buttonType == 11) {
                                            hideAllDialog();
                                            init();
                                        }
                                    }
                                });
                    } else if (locationSetting == 3003) {
                        // Code 3003 goes straight to showGPSoffDialog; cancelling it rebinds so
                        // the box again reflects storage.
                        mPopupDialog = Util.showGPSoffDialog(this, new DialogInteraction() {

                            @Override
                            public void click(int buttonType) {
                                if (buttonType == 10) {
                                    Util.startLocationSettingActivity(MenuSettings.this);

                                } else if (buttonType == 11) {
                                    hideAllDialog();
                                    init();
                                }
                            }
                        });
                        mPopupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                init();
                            }
                        });
                    } else if ((locationSetting == 3008)
                            && (!Util.getPreferenceGPSOnlyDoNotShow(this))) {
                        // Code 3008 shows showGPSonlyDialog unless its do-not-show preference is
                        // set, in which case the lookup starts directly; the dialog's callback
                        // starts the lookup and its dismissal rebinds.
                        mPopupDialog = Util.showGPSonlyDialog(this, new LocationGetter() {

                            @Override
                            public void getLocation() {
                                getLocationInfo();
                            }
                        });
                        mPopupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                init();
                            }
                        });

                    } else if ((locationSetting == 3008)
                            && (Util.getPreferenceGPSOnlyDoNotShow(this))) {
                        getLocationInfo();
                    } else {
                        // Any other code starts a lookup only when the current-city flag is still
                        // 0.
                        if (DBHelper.getCheckCurrentCityLocation(this) == 0) {
                            getCurrentLocation();
                        }

                    }
                    // Rebinding at once re-reads the box from storage, so it stays unchecked until
                    // a lookup succeeds and the handler's init() shows the new state.
                    init();
                } else {
                    // With exactly one registered city and the flag at 1, dialog 1020 asks first;
                    // otherwise the steps run at once. On button 10, or directly, the flag is
                    // cleared, the box unchecked, the daily notification unregistered when
                    // notifications are on, the screen rebound and CHANGE_SETTING broadcast.
                    int cityListCnt = DBHelper.getRegisteredCityCount(this);
                    ArrayList<String> deleteList = new ArrayList<String>();
                    deleteList.add("cityId:current");
                    if ((cityListCnt == 1)
                            && (DBHelper.getCheckCurrentCityLocation(this) == 1)) {
                        mPopupDialog = CommonDialog.showDialog(this,
                                1020,
                                new DialogInteraction() {
                                    @Override
                                    public void click(int buttonType) {
                                        if (buttonType == 10) {
                                            DBHelper.updateCheckCurrentCityLocation(MenuSettings.this,
                                                    0);
                                            ((CheckBoxPreference) preference)
                                                    .setChecked(false);
                                            if (DBHelper.getNotificationSettings(MenuSettings.this) == 1) {
                                                Util.unregisterNotiTime(MenuSettings.this);
                                            }
                                            init();
                                            sendBroadcast(new Intent(
                                                    "com.sec.android.widgetapp.ap.hero.accuweather.action.CHANGE_SETTING"));
                                        } else if (buttonType == 11) {
                                            hideAllDialog();
                                            init();
                                        }
                                    }
                                });
                    } else {
                        DBHelper.updateCheckCurrentCityLocation(this, 0);
                        ((CheckBoxPreference) preference).setChecked(false);
                        if (DBHelper.getNotificationSettings(this) == 1) {
                            Util.unregisterNotiTime(this);
                        }
                        init();
                        sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.CHANGE_SETTING"));
                    }

                }

            }

        } else if (preference.getKey().equals(KEY_SET_NOTIFICATIONS)) {
            // Stores the inverse of the old state. Turning on goes through saveSwitchState, which
            // also schedules the time; turning off unregisters it. init() then adds or removes the
            // time entry as the conditions in setDailyNotiTimePreference now hold.
            if (preference instanceof CheckBoxPreference) {
                int result;
                int value = ((CheckBoxPreference) preference).isChecked() ? 0
                        : 1;
                result = DBHelper.updateNotificationSettings(mCtx, value);
                if (result == -1) {
                    setResult(result);
                    finish();
                } else {
                    if (value == 1) {
                        saveSwitchState(this, set_notifications_preferences, true);
                    } else {
                        Util.unregisterNotiTime(this);
                        saveSwitchState(this, set_notifications_preferences, false);
                    }
                }
                init();
            }

        } else if (preference.getKey().equals(KEY_BACKGROUND_VIDEO)) {
            // Each dev visual-effect switch writes its own EFFECT_ column through
            // updateCheckboxPreference; the widget background switch above uses EFFECT_14 and the
            // duration dialog EFFECT_15.
            updateCheckboxPreference(preference, "EFFECT_1");
        } else if (preference.getKey().equals(KEY_BACKGROUND_VIDEO_REPEAT)) {
            updateCheckboxPreference(preference, "EFFECT_2");
        } else if (preference.getKey().equals(KEY_ICON_ANIMATION)) {
            updateCheckboxPreference(preference, "EFFECT_3");
        } else if (preference.getKey().equals(KEY_ICON_ANIMATION_REPEAT)) {
            updateCheckboxPreference(preference, "EFFECT_4");
        } else if (preference.getKey().equals(KEY_CHANGE_CITY_SCROLL)) {
            updateCheckboxPreference(preference, "EFFECT_6");
        } else if (preference.getKey().equals(KEY_WEATHER_EFFECT)) {
            updateCheckboxPreference(preference, "EFFECT_7");
        } else if (preference.getKey().equals(KEY_INFOR_ANIMATION)) {
            updateCheckboxPreference(preference, "EFFECT_8");
        } else if (preference.getKey().equals(KEY_BOTTOM_ICON_ANIMATION)) {
            updateCheckboxPreference(preference, "EFFECT_9");
        } else if (preference.getKey().equals(KEY_WIDGET_ICON_ANIMATION)) {
            updateCheckboxPreference(preference, "EFFECT_10");
        } else if (preference.getKey().equals(KEY_WIDGET_CITY_CHANGE_ANIMATION)) {
            updateCheckboxPreference(preference, "EFFECT_11");
        } else if (preference.getKey().equals(KEY_CITY_SELECT_ANIMATION)) {
            updateCheckboxPreference(preference, "EFFECT_12");
        }

        return false;
    }

    /**
     * Shared writer for the visual-effect checkboxes: stores the inverse of the old state in the
     * given column through DBHelper.updateViEffectSettings, then sets the box to match, or ends
     * the screen with -1 when the write fails. Non-checkbox preferences are ignored.
     */
    private void updateCheckboxPreference(Preference preference, String column) {
        int result;
        if (preference instanceof CheckBoxPreference) {
            int value = ((CheckBoxPreference) preference).isChecked() ? 0
                    : 1;

            result = DBHelper.updateViEffectSettings(mCtx, column, value);
            if (result == -1) {
                setResult(result);
                finish();
            } else {
                if (value == 1) {
                    ((CheckBoxPreference) preference).setChecked(true);
                } else {
                    ((CheckBoxPreference) preference).setChecked(false);
                }
            }
        }
    }

    /**
     * Click handling for the entries that open a dialog or another screen; returns false in every
     * case.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        SLog.d("", "onPreferenceClick : " + preference.getKey());
        if (preference.getKey().equals(KEY_SET_NOTIFICATIONS_TIME)) {
            Calendar calendar = Calendar.getInstance();
            // The visibility flag doubles as an open-dialog guard: it is cleared when the picker
            // opens and restored on dismissal, so a second click meanwhile does nothing.
            if (isActivityVisible() == true) {
                setActivityVisibleState(false);
                Long time = DBHelper.getNotificationTimeSettings(this);

                // The picker starts at the stored notification time, or at the current time when
                // none is stored (0); 12- or 24-hour display follows the device setting.
                if (time == 0) {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                } else {
                    calendar.setTimeInMillis(time);
                }

                timePickerDialog = new TimePickerDialog(this, timeListener,
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                        DateFormat.is24HourFormat(this));
                timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        MenuSettings.this.setActivityVisibleState(true);

                    }
                });
                if (!timePickerDialog.isShowing()) {
                    timePickerDialog.show();
                }
            }
        } else if (preference.getKey().equals(KEY_DURATION_TIME)) {
            // Same guard for the duration dialog; OK, Cancel and dismissal each restore the flag.
            if (isActivityVisible() == true) {
                setActivityVisibleState(false);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.menu_settings_set_duration_time);
                final EditText input = new EditText(this);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                builder.setView(input);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String m_Text = input.getText().toString();
                        int duration;
                        try {
                            duration = Integer.parseInt(m_Text);
                        } catch (NumberFormatException e) {
                            // empty or out-of-range input falls back to the default
                            duration = 0;
                        }
                        // Values of 5 or less, including the 0 from a failed parse, store the
                        // default 5; for example "3" stores 5 and "12" stores 12.
                        if (duration <= 5) {
                            m_Text = durationDefalut;
                        }
                        int result = DBHelper.updateViEffectSettings(mCtx, "EFFECT_15",
                                Integer.valueOf(m_Text));
                        SLog.d("", "result = " + result);
                        MenuSettings.this.setActivityVisibleState(true);
                        dialog.dismiss();
                        init();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MenuSettings.this.setActivityVisibleState(true);
                        dialog.dismiss();
                    }
                });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        MenuSettings.this.setActivityVisibleState(true);
                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();
            }
        } else if (preference.getKey().equals(KEY_WIDGET_BACKGROUND_TRANSPARENCY_CONTROL)){
            Intent intent = new Intent(this, MenuSettingsBGTransparencyControl.class);
            startActivity(intent);
        } else if (preference.getKey().equals(KEY_SET_CURRENT_CITY)){
            Intent intent = new Intent(this, MenuSettingsUseCurrentLocation.class);
            startActivity(intent);
        }
        return false;
    }

    /**
     * Stores notification on (1) or off (0) and schedules or unregisters the daily notification.
     * The stored time's hour and minute are compared with now in local time: a later time today
     * passes false to Util.setNotiTime, no stored time schedules 00:00 with true, and an equal or
     * earlier time passes true.
     */
    static public void saveSwitchState(Context mContext, CheckBoxPreference notiPre,
            boolean switched) {
        int value = switched ? 1 : 0;
        DBHelper.updateNotificationSettings(mContext, value);

        if (value == 1) {
            long setTime = DBHelper.getNotificationTimeSettings(mContext);

            long now_time = System.currentTimeMillis();
            int db_mHour;
            int db_mMinute;
            int now_mHour;
            int now_mMinute;
            Calendar db_Cal = Calendar.getInstance();
            db_Cal.setTimeInMillis(setTime);
            db_mHour = db_Cal.getTime().getHours();
            db_mMinute = db_Cal.getTime().getMinutes();
            Calendar now_Cal = Calendar.getInstance();
            now_Cal.setTimeInMillis(now_time);
            now_mHour = now_Cal.getTime().getHours();
            now_mMinute = now_Cal.getTime().getMinutes();

            simpleDateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
            strLength = ("yy/MM/dd HH:mm:ss").length();

            // Later today means the stored hour is after the current hour, or the same hour with a
            // later minute. For example stored 08:30 at 07:45 passes false, while stored 07:40 or
            // 07:45 at 07:45 passes true.
            if ((setTime != 0) && (db_mHour >= now_mHour) && ((db_mHour != now_mHour) || (db_mMinute > now_mMinute))) {
                Util.setNotiTime(mContext, db_mHour, db_mMinute, false);
            } else if (setTime == 0) {
                Util.setNotiTime(mContext, 0, 0, true);
            } else {
                Util.setNotiTime(mContext, db_mHour, db_mMinute, true);
            }
        } else {
            Util.unregisterNotiTime(mContext);
        }
    }

    public void setButtenTypeCheck(int Check) {
        CheckType = Check;
    }

    public int getButtenTypeCheck() {
        return CheckType;
    }

    int mHour;
    int mMinute = 0;

    static private SimpleDateFormat simpleDateFormat;
    static private int strLength;

    /**
     * Formats a millisecond time with the device's time format, so the summary follows the 12- or
     * 24-hour setting; no date part is shown.
     */
    public String checkDateFormat(long setTime) {

        java.text.DateFormat timeformat = DateFormat.getTimeFormat(this);

        Date date = new Date(setTime);

        String timeTempStr = timeformat.format(date);
        return timeTempStr;
    }

    /**
     * Runs when a notification time is picked: builds today's date at the chosen hour and minute,
     * schedules with Util.setNotiTime, passing false when that moment is still ahead and true
     * otherwise, then rebinds so the summary shows the new time.
     */
    private TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mHour = hourOfDay;
            mMinute = minute;

            long now_time = System.currentTimeMillis();
            GregorianCalendar today = new GregorianCalendar();
            int year = today.get(Calendar.YEAR);
            int month = today.get(Calendar.MONTH);
            month = month + 1;
            int day = today.get(Calendar.DAY_OF_MONTH);

            Calendar calendar = Calendar.getInstance();
            // The month is raised by one above and lowered by one here, so Calendar receives its
            // own zero-based month; seconds and milliseconds keep the current values from
            // getInstance().
            calendar.set(year, month - 1, day, mHour, mMinute);
            Long setTime = calendar.getTimeInMillis();

            simpleDateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
            strLength = ("yy/MM/dd HH:mm:ss").length();

            // The test is strictly later than now; for example picking 09:00 at 08:15 passes false
            // and picking 07:00 passes true.
            if ((setTime >= now_time) && (setTime != now_time)) {
                Util.setNotiTime(MenuSettings.this, mHour, mMinute, false);
            } else {
                Util.setNotiTime(MenuSettings.this, mHour, mMinute, true);
            }
            init();
        }
    };

    TimePickerDialog timePickerDialog;

    /**
     * Converts the stored temperatures of the cityId:current entry from tempScale to the scale in
     * result and writes the record back. Today's current, high, low and RealFeel values and the
     * high and low of forecast entries 0 to 5 are converted, null entries are skipped, and nothing
     * happens when that city is not registered or has no stored detail.
     */
    public static void SaveTemperaturesData(Context ctx, int result, int tempScale) {
        boolean currentDBTable = DBHelper.isRegisteredToCityList(ctx, "cityId:current");
        SLog.d("", "curDTb :" + currentDBTable);
        if (currentDBTable) {
            DetailWeatherInfo info = DBHelper.getDaemonDetailWeatherInfo(ctx,
                    "cityId:current");
            if (info != null) {
                TodayWeatherInfo today = info.getTodayWeatherInfo();
                GeneralWeatherInfo oneday = info.getForecastInfo(0);
                GeneralWeatherInfo twoday = info.getForecastInfo(1);
                GeneralWeatherInfo threeday = info.getForecastInfo(2);
                GeneralWeatherInfo fourday = info.getForecastInfo(3);
                GeneralWeatherInfo fiveday = info.getForecastInfo(4);
                GeneralWeatherInfo sixday = info.getForecastInfo(5);

                if (today != null) {
                    today.setTempScale(result);
                    today.setCurrentTemp(Util.convertTempScale(tempScale, result,
                            today.getCurrentTemp()));
                    today.setHighTemp(Util.convertTempScale(tempScale, result, today.getHighTemp()));
                    today.setLowTemp(Util.convertTempScale(tempScale, result, today.getLowTemp()));
                    today.setRealFeel(Util.convertTempScale(tempScale, result, today.getRealFeel()));
                }
                if (oneday != null) {
                    oneday.setHighTemp(Util.convertTempScale(tempScale, result,
                            oneday.getHighTemp()));
                    oneday.setLowTemp(Util.convertTempScale(tempScale, result, oneday.getLowTemp()));
                }
                if (twoday != null) {
                    twoday.setHighTemp(Util.convertTempScale(tempScale, result,
                            twoday.getHighTemp()));
                    twoday.setLowTemp(Util.convertTempScale(tempScale, result, twoday.getLowTemp()));
                }
                if (threeday != null) {
                    threeday.setHighTemp(Util.convertTempScale(tempScale, result,
                            threeday.getHighTemp()));
                    threeday.setLowTemp(Util.convertTempScale(tempScale, result,
                            threeday.getLowTemp()));
                }
                if (fourday != null) {
                    fourday.setHighTemp(Util.convertTempScale(tempScale, result,
                            fourday.getHighTemp()));
                    fourday.setLowTemp(Util.convertTempScale(tempScale, result,
                            fourday.getLowTemp()));
                }
                if (fiveday != null) {
                    fiveday.setHighTemp(Util.convertTempScale(tempScale, result,
                            fiveday.getHighTemp()));
                    fiveday.setLowTemp(Util.convertTempScale(tempScale, result,
                            fiveday.getLowTemp()));
                }
                if (sixday != null) {
                    sixday.setHighTemp(Util.convertTempScale(tempScale, result,
                            sixday.getHighTemp()));
                    sixday.setLowTemp(Util.convertTempScale(tempScale, result,
                            sixday.getLowTemp()));
                }
                // All converted values are written in one call, after every entry has been changed
                // in memory.
                DBHelper.updateAllTempScaleCity(ctx, "cityId:current", info);
            }
        }
    }
}
