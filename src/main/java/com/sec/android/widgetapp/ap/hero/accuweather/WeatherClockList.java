/*
 * Shows the user's saved cities as a list, with a row for the device's current location always
 * pinned first, and decides what a tap on a row does from the "flags" extra of the launching
 * intent. The activity and its inner adapter share one cityList object. refreshUI and
 * onActivityResult refill it in place from DBHelper and then notify the adapter. Location lookups
 * go through mcl, which reports back as messages to getLocDataHandler. On success, saveData stores
 * the result under the "cityId:current" id. Menu actions start sub-activities, and their results
 * trigger a reload. A hidden volume-key sequence opens a dialog that sets and persists the SLog
 * level. cleanResource drops every reference on destroy.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.widgetapp.ap.hero.accuweather.appservice.MyCurrentLocation;
import com.sec.android.widgetapp.ap.hero.accuweather.common.CommonDialog;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DaemonInterface;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import com.sec.android.widgetapp.ap.hero.accuweather.common.MyLinearLayout;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuAdd;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuChangeOrders;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuDelete;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuSearch;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.util.ArrayList;

/**
 * Most of the fields below are set to null by cleanResource, so code that can run after onDestroy
 * has to tolerate nulls, as refreshUI does by checking cityList.
 */
public class WeatherClockList extends Activity {
    private ListView listview;
    /**
     * This is the same list instance that the adapter wraps. Callers clear and refill it rather
     * than reassigning it, because a new list would no longer be the one the adapter draws from.
     */
    private ArrayList<CityListItem> cityList;
    private WeatherClockListAdapter listAdapter;
    /**
     * Runs the current-location lookups and delivers their results to getLocDataHandler. A pending
     * lookup is canceled both in cleanResource and when the loading dialog is dismissed.
     */
    private MyCurrentLocation mcl;
    private Menu menu;
    private Toast toastHint;
    private TextView mSlogText = null;
    private TextView mCityCount = null;
    private RadioGroup LogGroup = null;
    private EditText mSlogEdit = null;
    /**
     * The buffer is static, so it is shared by every instance of this activity. onPause clears it
     * so that a partial key sequence does not survive a pause.
     */
    private static String keyBuf = "";
    /**
     * Read once in onCreate after the adapter is attached. The click listener subtracts it from
     * positions, and getView uses it to find the first data row, which is the one that carries the
     * switch.
     */
    private int headerscount = 0;
    /**
     * stopHttpThread interrupts these threads and then sets the field to null. Nothing in this
     * class assigns it again, so after the first stop it stays null.
     */
    public ArrayList<Thread> mHttpThreads = new ArrayList<Thread>();
    /**
     * saveData uses this handler to post the failure exit, so the finish happens after the current
     * message has been handled. cleanResource removes its pending callbacks.
     */
    private Handler getDataHandler = new Handler();

    public Dialog mLoadingDialog = null;
    public boolean performMapCancled = false;
    public Dialog mNetworkErrorDialog = null;
    public Dialog mPopupDialog = null;
    private ActionBar actionbar;
    private RelativeLayout actionbarLayout = null;
    private RelativeLayout actionbarBack = null;
    private ImageView actionbarLogo = null;
    private PopupMenu optionMenuPopup = null;
    private View optionMenuPopupView = null;
    private TextView actionbarTitle = null;
    private String mCityListCountText;
    /**
     * Shown in the action bar as "(n/10)". It is recomputed in onCreate, onResume and refreshUI
     * from DBHelper.getAllCityListForDelete.
     */
    private int mCityListCount = 0;

    // Volume key sequence that opens the log level dialog
    private static final String mappingKey = String.valueOf(KeyEvent.KEYCODE_VOLUME_UP) + String.valueOf(KeyEvent.KEYCODE_VOLUME_UP)
            + String.valueOf(KeyEvent.KEYCODE_VOLUME_DOWN) + String.valueOf(KeyEvent.KEYCODE_VOLUME_DOWN) + String.valueOf(KeyEvent.KEYCODE_VOLUME_UP)
            + String.valueOf(KeyEvent.KEYCODE_VOLUME_DOWN);

    /**
     * Holds the log level picked in the dialog: 0, 1 or 2, mapped from the radio buttons by
     * checkLogState. It becomes effective only when setSLog stores it.
     */
    private static int mSlogState = 0;

    /**
     * Builds the list once. Every later change reuses the same list and adapter objects that are
     * created here.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.weatherclocklist);
        // Set early because getLocDataHandler checks visibility before it shows toasts, dialogs or
        // a refresh.
        setActivityVisibleState(true);

        SLog.setContext(this);

        mcl = new MyCurrentLocation(this);
        // Every stored city row, which may or may not already include the current-location entry.
        cityList = DBHelper.getAllCityList(this);

        boolean checkCity = false;
        // Scans the whole list without breaking, so checkCity ends up true if any row has the
        // current-location id.
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).getLocation().equals("cityId:current")) {
                checkCity = true;
            }
        }

        // The current location row is always shown first
        if (!checkCity) {
            // The placeholder goes to index 0 because getView shows the on/off switch only on the
            // first data row.
            CityListItem mCLItem = new CityListItem("", "", "cityId:current", false, "", "", "", 0, "");
            cityList.add(0, mCLItem);
        }

        // The adapter receives cityList itself, not a copy, so later in-place edits followed by
        // notifyDataSetChanged are what update the screen.
        listAdapter = new WeatherClockListAdapter(this, R.layout.weatherclocklistrow, cityList);
        listview = (ListView) findViewById(R.id.citylist);

        // Runs only while the field is still null, so the custom action bar view is inflated once
        // per activity instance.
        if (actionbar == null) {
            actionbar = getActionBar();
            if (actionbar != null) {
                actionbar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tw_ab_transparent_holo_light));
                actionbarLayout = (RelativeLayout) View.inflate(this, R.layout.actionbar_logo_title, null);
                actionbar.setCustomView(actionbarLayout);
                actionbarTitle = (TextView) actionbarLayout.findViewById(R.id.title_text);
                actionbarBack = (RelativeLayout) actionbarLayout.findViewById(R.id.btn_back);
                actionbarLogo = (ImageView) actionbarLayout.findViewById(R.id.btn_logo);
                actionbar.setDisplayShowHomeEnabled(false);
                actionbar.setDisplayUseLogoEnabled(false);
                actionbar.setDisplayShowTitleEnabled(false);
                actionbar.setDisplayShowCustomEnabled(true);
                actionbarLogo.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.weather_location_ic));
                mCityListCountText = getString(R.string.locations);
                // The title counts stored cities against a fixed ceiling of 10. For example, 3
                // cities gives the title text followed by " (3/10)". cityCountHandler uses the
                // same limit of 10 to disable the add button.
                mCityListCount = DBHelper.getAllCityListForDelete(this).size();
                actionbarTitle.setText(mCityListCountText + " (" + mCityListCount + "/10)");

                // The custom back button just closes the list, the same as the home item in
                // onOptionsItemSelected.
                actionbarBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }

        // With item focus off, the row as a whole takes clicks and selection, and the widgets
        // inside it do not.
        listview.setItemsCanFocus(false);
        listview.setAdapter(listAdapter);
        headerscount = listview.getHeaderViewsCount();
        listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // A tap is handled according to the launching intent's "flags" extra. If the extra is
        // missing, it reads as -999, no branch matches, and the tap only logs.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Converts the ListView position into an index into cityList by removing header
                // rows.
                position -= headerscount;
                Intent intent = getIntent();
                Switch s = (Switch) v.findViewById(R.id.s);
                SLog.d("", "LC : " + cityList.get(position).getLocation() + " -> ");

                int checkCurrentCityLocation = DBHelper.getCheckCurrentCityLocation(WeatherClockList.this);
                int currentLocationSettings = DBHelper.getCurrentLocationSettings(WeatherClockList.this);
                // The current location row does nothing until a current location is set up
                if (null != s && 0 == position
                        && (0 == checkCurrentCityLocation || 0 == currentLocationSettings)) {
                    return;
                }

                // Mode 2999 only records the chosen location as the last selected one and closes
                // the list. Modes 20999 and 25999 also open the detail screen for it.
                if (intent.getIntExtra("flags", -999) == 2999) {
                    String sLastCity = ((CityListItem) listAdapter.getItem(position)).getLocation();
                    SLog.d("", "sLastCity : " + sLastCity + " -> ");
                    DBHelper.updateLastSelectedLocation(getApplicationContext(), sLastCity);
                    finish();

                } else if (intent.getIntExtra("flags", -999) == 20999) {

                    String mConfirmedLocation = ((CityListItem) listAdapter.getItem(position)).getLocation();
                    SLog.d("", "LC : " + mConfirmedLocation + " -> ");
                    DBHelper.updateLastSelectedLocation(getApplicationContext(), mConfirmedLocation);

                    Intent intent1 = new Intent(WeatherClockList.this, WeatherClockDetailGL.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing detail activity on the back
                    // stack to the front instead of stacking a new one.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // When the current location is active, a tapped city whose id equals the
                    // current row's real location is sent as "cityId:current" instead. For
                    // example, tapping a saved city "L" while the current row's real location is
                    // "L" opens the current-location entry.
                    if (1 == DBHelper.getCheckCurrentCityLocation(WeatherClockList.this)
                            && 1 == DBHelper.getCurrentLocationSettings(WeatherClockList.this)) {
                        for (int i = 0; i < cityList.size(); i++) {
                            if (cityList.get(i).getRealLocation() != null) {
                                if (cityList.get(i).getRealLocation().equals(mConfirmedLocation)) {
                                    mConfirmedLocation = cityList.get(i).getLocation();
                                    break;
                                }
                            }
                        }
                    }

                    // The 25999 branch below passes the tapped location as it is, without this
                    // real-location mapping.
                    intent1.putExtra("searchlocation", mConfirmedLocation);
                    startActivityForResult(intent1, 20999);
                    finish();
                } else if (intent.getIntExtra("flags", -999) == 25999) {
                    String mConfirmedLocation = ((CityListItem) listAdapter.getItem(position)).getLocation();
                    DBHelper.updateLastSelectedLocation(getApplicationContext(), mConfirmedLocation);

                    SLog.d("", "LC : " + mConfirmedLocation + " -> ");
                    Intent intent1 = new Intent(WeatherClockList.this, WeatherClockDetailGL.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent1.putExtra("searchlocation", mConfirmedLocation);
                    startActivityForResult(intent1, 20999);
                    finish();
                }
            }
        });

        // Keeps only the selected row's city name scrolling. All visible rows are first reset to a
        // trailing ellipsis, and then the selected row's name gets a marquee.
        listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position,
                    long id) {
                int count = parent.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = parent.getChildAt(i);

                    if (null != view) {
                        TextView tv = (TextView) view.findViewById(R.id.cityname);
                        if (null != tv) {
                            tv.setEllipsize(TextUtils.TruncateAt.END);
                        }
                    }
                }

                TextView tv = (TextView) v.findViewById(R.id.cityname);
                if (null != tv) {
                    tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    // A repeat limit of -1 makes the marquee scroll indefinitely.
                    tv.setMarqueeRepeatLimit(-1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * True from onCreate or onResume until onPause. The handlers read it so they do not show UI
     * while the activity is in the background.
     */
    boolean mIsVisible = false;

    public boolean isActivityVisible() {
        return mIsVisible;
    }

    public void setActivityVisibleState(boolean onoff) {
        mIsVisible = onoff;
    }

    /**
     * On a rotation, any open hint toast is canceled. An open overflow popup is dismissed and
     * reopened, anchored to the current action view of menu item 0.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (null != toastHint) {
                toastHint.cancel();
                toastHint = null;
            }
        }

        if (null != optionMenuPopup) {
            optionMenuPopup.dismiss();
            optionMenuPopupView = menu.getItem(0).getActionView();
            displayOptionMenu(optionMenuPopupView);
        }
    }

    /**
     * All release work is in cleanResource, which runs after the framework's own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanResource();
    }

    /**
     * The click listener is detached first, so taps can no longer reach a list that is being
     * cleared. Next, the HTTP threads are stopped, the lists emptied, all queued handler messages
     * dropped, and the pending location lookup canceled.
     */
    public void cleanResource() {
        listview.setOnItemClickListener(null);
        stopHttpThread();

        if (cityList != null) {
            cityList.clear();
            cityList = null;
        }

        if (listAdapter != null) {
            listAdapter.clear();
            listAdapter = null;
        }

        if (getDataHandler != null) {
            // A null token removes every pending callback and message, so no queued location
            // result or count update runs after teardown.
            getDataHandler.removeCallbacksAndMessages(null);
            getDataHandler = null;
        }

        if (cityCountHandler != null) {
            cityCountHandler.removeCallbacksAndMessages(null);
            cityCountHandler = null;
        }

        if (getLocDataHandler != null) {
            getLocDataHandler.removeCallbacksAndMessages(null);
            getLocDataHandler = null;
        }

        if (mcl != null) {
            mcl.cancelGetLastLocation(0);
        }

        mLoadingDialog = null;
        mNetworkErrorDialog = null;
        mPopupDialog = null;
        listview = null;
        menu = null;
        add_btn = null;
        LogGroup = null;
        actionbar = null;
        actionbarLayout = null;
        actionbarBack = null;
        actionbarLogo = null;
        optionMenuPopup = null;
        optionMenuPopupView = null;
        actionbarTitle = null;
    }

    /**
     * Receives the outcomes of mcl.performGetCurrentLocation and runs them on the main thread.
     * Whatever the message, it ends with refreshUI while the activity is visible.
     */
    Handler getLocDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1011 hands over to the detail screen with flags -30000 and closes this list.
            if (msg.what == 1011) {
                Intent intent = new Intent(WeatherClockList.this, WeatherClockDetailGL.class);
                intent.putExtra("flags", -30000);
                hideLoadingDialog();
                startActivity(intent);
                finish();
            } else if (msg.what == 1010) {
                if (isActivityVisible()) {
                    hideAllDialog();
                    Util.toast(WeatherClockList.this, R.string.message_network_connnection_failed);
                }
            } else if (msg.what == 202) {
                hideLoadingDialog();
                if (isActivityVisible()) {
                    mPopupDialog = CommonDialog.showDialog(WeatherClockList.this, 1015, new DialogInteraction() {
                        @Override
                        public void click(int button) {
                            if (button == 10) {
                                getLocationInfo();
                            } else if (button == 11) {
                                hideAllDialog();
                            }
                        }
                    });
                }
            } else if (msg.what == 200) {
                SLog.i("", "GET_CURRENT_LOCATION_OK");
                CityInfo cityInfo = msg.getData().getParcelable("cityinfo");
                DetailWeatherInfo detailInfo = new DetailWeatherInfo();

                detailInfo.setTodayWeatherInfo((TodayWeatherInfo) msg.getData().getParcelable("today"));
                // Missing forecast keys are skipped, so a bundle that holds only "0", "1" and "2"
                // adds three forecasts in that order.
                for (int i = 0; i < 7; i++) {
                    if (msg.getData().getParcelable(String.valueOf(i)) != null) {
                        detailInfo.addForecastInfo((GeneralWeatherInfo) msg.getData().getParcelable(String.valueOf(i)));
                    }
                }

                // The data is saved before the current-location flag is set to 1, so that getView
                // shows the city text once the refresh below runs.
                saveData(cityInfo, detailInfo);
                DaemonInterface.checkSameDaemonCityIdAtDate(WeatherClockList.this);
                hideAllDialog();
                DBHelper.updateCheckCurrentCityLocation(WeatherClockList.this, 1);
            } else if (msg.what == 201) {
                hideAllDialog();
                if (isActivityVisible()) {
                    Util.toast(WeatherClockList.this, R.string.notice_gps_turn_off_message);
                }
            } else if (msg.what == 999) {
                hideAllDialog();
                setResult(999, null);
                finish();
            }

            // Runs after every message type, so the list reflects whatever the database now holds.
            if (isActivityVisible()) {
                refreshUI();
            }
        }
    };

    /**
     * Expects what == 1 with the city count in arg1. At a count of 10 the add button is disabled
     * and its image swapped, and below 10 it is re-enabled.
     */
    Handler cityCountHandler = new Handler() {
        WeatherClockList wcl = WeatherClockList.this;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                wcl.mCityCount.setText(msg.arg1 + "/10  ");
                ImageView add_btn2 = (ImageView) (wcl.add_btn).findViewById(R.id.add_iv);

                if (msg.arg1 == 10) {
                    add_btn.setEnabled(false);
                    add_btn2.setImageResource(R.drawable.weatherclock_ic_add_disabled_holo_dark);
                } else {
                    add_btn.setEnabled(true);
                    add_btn2.setImageResource(R.drawable.weatherclock_ic_add_enabled_holo_dark);
                }
            }

            super.handleMessage(msg);
        }
    };

    /**
     * When offline, it only refreshes and shows a toast. When online, the lookup starts only if
     * the current-location setting is 1; otherwise nothing happens.
     */
    private void getCurrentLocation() {
        if (!Util.checkNetworkConnected(this)) {
            refreshUI();
            Util.toast(this, R.string.no_connection);
        } else if (DBHelper.getCurrentLocationSettings(this) == 1) {
            getLocationInfo();
        }
    }

    /**
     * Clears any open dialog before starting a new lookup, so at most one location dialog is on
     * screen.
     */
    private void getLocationInfo() {
        hideAllDialog();

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The progress dialog appears only when the GPS or network provider is enabled. The lookup
        // below is issued in either case, so with both providers off its result arrives without a
        // progress dialog.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            showLocatingDialog();
        }

        SLog.d("", "G Btn " + System.currentTimeMillis());
        mcl.performGetCurrentLocation(getLocDataHandler, 0, true, false, true, false);
    }

    /**
     * Exceptions thrown by dismiss are ignored. Unlike hideLoadingDialog, this method keeps the
     * references to the network and popup dialogs.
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
     * Shows the indeterminate, cancelable locating dialog and reuses the instance while one
     * exists. The screen is kept on until the dialog is dismissed.
     */
    public void showLocatingDialog() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (mLoadingDialog == null) {
            mLoadingDialog = ProgressDialog.show(this, null, this
                    .getString(R.string.location_search), true, true);
            // This listener runs on every dismissal, whether from the back key or from
            // hideLoadingDialog. Each time, it cancels the lookup, stops the HTTP threads,
            // refreshes the list and lets the screen turn off again.
            mLoadingDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mLoadingDialog = null;

                            if (mcl != null) {
                                mcl.cancelGetLastLocation(0);
                            }

                            stopHttpThread();
                            refreshUI();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    });
        }
        // Taps outside the dialog do not close it, but the back key still cancels it, because it
        // was created as cancelable.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    /**
     * Marks the activity invisible, so handler results stop showing UI. It also resets the key
     * buffer and cancels the hint toast.
     */
    @Override
    protected void onPause() {
        super.onPause();
        setActivityVisibleState(false);
        setKeyBuffer("", false);
        if (null != toastHint) {
            toastHint.cancel();
        }
    }

    /**
     * The framework calls onActivityResult before onResume, so this refreshUI reloads the list,
     * placeholder row included, after any result handling.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshUI();
        int cityListCnt = DBHelper.getAllCityListForDelete(this).size();
        mCityListCount = cityListCnt;
        actionbarTitle.setText(mCityListCountText + " (" + mCityListCount + "/10)");
        setActivityVisibleState(true);
        SLog.setContext(this);

        // With hardware menu keys, invalidating the options menu makes onPrepareOptionsMenu gray
        // the items again.
        if (WeatherClockApplication.HARDKEY_USE) {
            invalidateOptionsMenu();
        }
    }

    /**
     * The add button that cityCountHandler enables or disables.
     */
    View add_btn;

    /**
     * Every key code is appended to the buffer, and the whole buffer is compared with mappingKey.
     * A match opens the log dialog and empties the buffer. The key event is still passed on to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SLog.i("Tag", ">>>>> key down <<<<<<<< : " + keyCode);
        setKeyBuffer(String.valueOf(keyCode), true);

        if (getKeyBuffer().equals(mappingKey)) {
            showDialog(999);
            setKeyBuffer("", false);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only records the choice in mSlogState. Nothing is stored until OK is pressed in the log
     * dialog.
     */
    RadioGroup.OnCheckedChangeListener mRadioCheck = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (R.id.radioGroup == group.getId()) {
                checkLogState(checkedId);
            }
        }
    };

    /**
     * Converts a stored level to its radio button. Any value other than 0, 1 or 2 selects the
     * no-log button.
     */
    private void checkLogGroup(int slogState) {
        switch (slogState) {
            case 0:
                LogGroup.check(R.id.noLog);
                break;

            case 1:
                LogGroup.check(R.id.allLog);
                break;

            case 2:
                LogGroup.check(R.id.defaultLog);
                break;

            default:
                LogGroup.check(R.id.noLog);
                break;
        }
    }

    /**
     * The inverse of checkLogGroup. Any unrecognized button id counts as level 0.
     */
    private void checkLogState(int id) {
        switch (id) {
            case R.id.noLog:
                mSlogState = 0;
                break;

            case R.id.allLog:
                mSlogState = 1;
                break;

            case R.id.defaultLog:
                mSlogState = 2;
                break;

            default:
                mSlogState = 0;
                break;
        }
    }

    /**
     * Dialog 999 is built here. Because it is shown through showDialog, the activity builds it on
     * first use and keeps reusing it, so the view fields assigned below come from that first
     * build.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            case 999: {
                LayoutInflater factory = LayoutInflater.from(this.getApplicationContext());
                final View slog_view = factory.inflate(R.layout.slog_dialog, null);
                LogGroup = (RadioGroup) slog_view.findViewById(R.id.radioGroup);
                // The listener is attached before check() is called, so each check() below also
                // runs checkLogState and sets mSlogState to the same level.
                LogGroup.setOnCheckedChangeListener(mRadioCheck);
                mSlogText = (TextView) slog_view.findViewById(R.id.currentSlog);
                mSlogEdit = (EditText) slog_view.findViewById(R.id.sLog_password);
                // The dialog starts from the level that SLog is currently using.
                mSlogState = SLog.log_on;

                if (null != mSlogText) {
                    switch (mSlogState) {
                        case 0:
                            mSlogText.setText("SLog Current State : " + this.getResources().getString(R.string.slog_s_off));
                            LogGroup.check(R.id.noLog);
                            break;

                        case 1:
                            mSlogText.setText("SLog Current State : " + this.getResources().getString(R.string.slog_s_on));
                            LogGroup.check(R.id.allLog);
                            break;

                        case 2:
                            mSlogText.setText("SLog Current State : " + this.getResources().getString(R.string.slog_s_dls_on));
                            LogGroup.check(R.id.defaultLog);
                            break;

                        default:
                            mSlogText.setText("SLog Current State : " + this.getResources().getString(R.string.slog_s_off));
                            LogGroup.check(R.id.noLog);
                            break;
                    }
                }

                dialog = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert).setTitle(
                        this.getResources().getString(R.string.slog_title))
                        .setView(slog_view)
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int whichButton) {
                                        if (null != mSlogEdit
                                                && null != mSlogText) {
                                            // Only a matching code applies the selected level.
                                            // Levels 0 and 1 are shown and announced as they are,
                                            // and any other level is stored as 2.
                                            if (mSlogEdit.getText().toString().equals("1234567890")) {
                                                if (mSlogState == 0) {
                                                    mSlogText.setText("SLog Current State : " + WeatherClockList.this.getResources().getString(R.string.slog_s_off));
                                                    Toast.makeText(getBaseContext(), getResources().getString(R.string.slog_s_off), Toast.LENGTH_SHORT).show();
                                                } else if (1 == mSlogState) {
                                                    mSlogText.setText("SLog Current State : " + WeatherClockList.this.getResources().getString(R.string.slog_s_on));
                                                    Toast.makeText(getBaseContext(), getResources().getString(R.string.slog_s_on), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    mSlogState = 2;
                                                    mSlogText.setText("SLog Current State : " + WeatherClockList.this.getResources().getString(R.string.slog_s_dls_on));
                                                    Toast.makeText(getBaseContext(), getResources().getString(R.string.slog_s_dls_on), Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                // On a wrong code, the selection goes back to the
                                                // active level and the radio group is re-synced.
                                                // setSLog then rewrites that same level, so nothing
                                                // changes.
                                                mSlogState = SLog.log_on;
                                                if (null != mSlogText) {
                                                    checkLogGroup(mSlogState);
                                                }
                                                Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
                                            }
                                            // Runs for both a correct and a wrong code. The code
                                            // field is then emptied, so the reused dialog opens
                                            // blank next time.
                                            setSLog(mSlogState);
                                            mSlogEdit.setText("");
                                        }
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    // Cancel discards the selection without storing anything and
                                    // moves the radio button back to the active level.
                                    public void onClick(DialogInterface dialog,
                                            int whichButton) {
                                        mSlogState = SLog.log_on;
                                        if (null != mSlogText) {
                                            checkLogGroup(mSlogState);
                                        }
                                        dialog.dismiss();
                                    }
                                }).create();

                break;
            }

            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    // Collects pressed key codes; reset once longer than the mapping key
    private void setKeyBuffer(String key, boolean isAdd) {
        if (true == isAdd) {
            keyBuf += key;
        } else {
            keyBuf = key;
        }

        // mappingKey is six volume-key codes of two digits each, 12 characters, so the buffer is
        // emptied once it passes 13. For example, one stray key code before the sequence pushes
        // the buffer to 14 characters on the last press, so the buffer is emptied and never
        // matches.
        if (keyBuf.length() > (mappingKey.length() + 1)) {
            keyBuf = "";
        }
    }

    private String getKeyBuffer() {
        return keyBuf;
    }

    /**
     * commit writes the preference synchronously. The static SLog.log_on is set too, so the new
     * level applies at once as well as on later starts.
     */
    private void setSLog(int set) {
        SharedPreferences settings = getSharedPreferences("prefs_slog", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("slog_on", set);
        editor.commit();

        SLog.log_on = set;
    }

    /**
     * onActivityResult calls this method again with the stored menu. The clear step keeps that
     * second call from duplicating items. A null menu returns false.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu_options) {
        super.onCreateOptionsMenu(menu_options);
        boolean result = false;

        if (menu_options != null) {
            if (menu_options.size() != 0) {
                menu_options.clear();
            }

            this.menu = menu_options;

            MenuInflater inflater = getMenuInflater();
            // With hardware menu keys, a plain menu is inflated. Otherwise, item 0's action view
            // works as an overflow button that opens a popup.
            if (WeatherClockApplication.HARDKEY_USE) {
                inflater.inflate(R.menu.weatherclocklistmenu_hardkey, menu_options);
            } else {
                inflater.inflate(R.menu.weatherclocklistmenu_actionbar, menu_options);
                final View overflowView = menu_options.getItem(0).getActionView();
                // A normal click turns click sounds back on and opens the popup menu.
                overflowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setSoundEffectsEnabled(true);
                        displayOptionMenu(v);
                    }
                });

                // A long press silences the click sound and shows a hint toast. The toast is kept
                // in toastHint so that pause and rotation can cancel it.
                overflowView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        v.setSoundEffectsEnabled(false);
                        toastHint = Util.toastHint(WeatherClockList.this, v, getResources().getString(R.string.more));
                        overflowView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                        return false;
                    }
                });
            }
            result = true;
        }
        return result;
    }

    /**
     * Both the options menu and the popup menu go through Util.menuItemGray before they are shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Util.menuItemGray(this, menu, null);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Every sub-activity is started for a result, so returning from it always goes through
     * onActivityResult, which reloads the list.
     */
    private void runSearch() {
        Intent intent = new Intent(this, MenuSearch.class);
        startActivityForResult(intent, 30999);
    }

    /**
     * The request code is also passed as the "flags" extra. runDelete does the same.
     */
    private void runAdd() {
        Intent intent = new Intent(this, MenuAdd.class);
        intent.putExtra("flags", 11999);
        startActivityForResult(intent, 11999);
    }

    private void runDelete() {
        Intent intent = new Intent(this, MenuDelete.class);
        intent.putExtra("flags", 12999);
        startActivityForResult(intent, 12999);
    }

    private void runChangeOrders() {
        Intent intent = new Intent(this, MenuChangeOrders.class);
        startActivityForResult(intent, 13999);
    }

    /**
     * Handles the same item ids as the popup menu, and also the home item, which closes the list.
     * An unknown id returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        boolean result = true;

        switch (item.getItemId()) {
        case R.id.menu_search:
            runSearch();
            break;

        case android.R.id.home:
            finish();
            break;

        case R.id.menu_add:
            runAdd();
            break;

        case R.id.menu_delete:
            runDelete();
            break;

        case R.id.menu_resort:
            runChangeOrders();
            break;

        default:
            result = false;
            break;
        }

        return result;
    }

    /**
     * A result of 999 is passed straight up to this list's caller. Any other result reloads the
     * list, after first handling a return from location settings.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (999 == resultCode) {
            setResult(999, null);
            finish();
        } else {
            // After location settings, 3003 shows dialog 1014 again. Otherwise, the current
            // location is fetched if it has not been fetched yet.
            if (Util.LOCATION_SETTING_REQUEST_CODE == requestCode) {
                if (Util.getLocationCheck(this) == 3003) {
                    mPopupDialog = CommonDialog.showDialog(WeatherClockList.this, 1014, new DialogInteraction() {
                        @Override
                        public void click(int button) {
                            if (button == 10) {
                                Util.startLocationSettingActivity(WeatherClockList.this);
                            } else if (button == 11) {
                                hideAllDialog();
                            }
                        }
                    });
                } else if (DBHelper.getCheckCurrentCityLocation(this) == 0) {
                    getCurrentLocation();
                }
            }

            // Refilled in place from getAllCityListWithoutSameCity. This list has no placeholder
            // row, but the refreshUI in onResume rebuilds it with one afterwards.
            cityList.clear();
            int includeCurrent = 1;

            // The current-location row is included only when the location has been fetched and the
            // setting is on. With the switch on but nothing fetched yet, includeCurrent is 0.
            if (0 == DBHelper.getCheckCurrentCityLocation(this) || 0 == DBHelper.getCurrentLocationSettings(this)) {
                includeCurrent = 0;
            }

            ArrayList<CityListItem> newList = DBHelper.getAllCityListWithoutSameCity(this, includeCurrent);

            // An empty result sets RESULT_OK as the pending result, and cityList stays cleared.
            if (newList.size() == 0) {
                setResult(Activity.RESULT_OK);
            } else {
                for (int i = 0; i < newList.size(); i++) {
                    cityList.add(newList.get(i));
                }

                listAdapter.notifyDataSetChanged();
                // Re-runs the menu setup through the same stored menu, so the menu is rebuilt
                // after the list changes.
                onCreateOptionsMenu(menu);
            }
        }
    }

    /**
     * Stores a fetched location as the current-location city together with its details. Null input
     * is ignored. On a database failure, it posts setResult(999) and finish, and returns before
     * the default city is changed.
     */
    private void saveData(CityInfo cityInfo, DetailWeatherInfo detailInfo) {
        int dbRetCode;

        if (cityInfo == null || detailInfo == null) {
            return;
        }

        // Stored under the current location id, keeping the real location separately
        String real_loc = cityInfo.getLocation();
        // For example, a lookup that returns location "L" is stored under "cityId:current" with
        // real location "L". The defaults set below use "L" itself.
        cityInfo.setLocation("cityId:current");
        cityInfo.setRealLocation(real_loc);

        // An existing current-location row is deleted and inserted again rather than updated. Both
        // paths end in the same insertCity call.
        if (!DBHelper.isRegisteredToCityList(this, "cityId:current")) {
            dbRetCode = DBHelper.insertCity(this, cityInfo, detailInfo, null);
            dbRetCode = checkResultCode(dbRetCode);
        } else {
            if (DBHelper.isRegisteredToCityList(this, "cityId:current")) {
                ArrayList<String> locations = new ArrayList<String>();
                locations.add("cityId:current");
                DBHelper.deleteCitys(this, locations, true);
            }

            dbRetCode = DBHelper.insertCity(this, cityInfo, detailInfo, null);
            dbRetCode = checkResultCode(dbRetCode);
        }

        // Posting delays the exit until the current handler message, including its refresh, has
        // finished.
        if (999 == dbRetCode) {
            getDataHandler.post(new Runnable() {
                @Override
                public void run() {
                    setResult(999, null);
                    finish();
                }
            });

            return;
        }

        // Details are updated if a detail row for the current location already exists, and
        // inserted otherwise. The result is checked the same way as the city insert.
        if (DBHelper.isRegisteredToDetailInfo(this, "cityId:current")) {
            dbRetCode = DBHelper.updateDetailInfo(this, "cityId:current", detailInfo);
            dbRetCode = checkResultCode(dbRetCode);
        } else {
            dbRetCode = DBHelper.insertDetailInfo(this, "cityId:current", detailInfo);
            dbRetCode = checkResultCode(dbRetCode);
        }

        if (999 == dbRetCode) {
            getDataHandler.post(new Runnable() {

                @Override
                public void run() {
                    setResult(999, null);
                    finish();
                }
            });

            return;
        }

        // Reached only when both writes succeeded. The default and last-selected location then
        // become the real location, not the "cityId:current" id.
        Util.setDefaultCity(this.getApplicationContext(), cityInfo.getCity(), cityInfo.getState());
        DBHelper.updateSelectDefaultdLocation(this.getApplicationContext(), real_loc);

        SLog.d("", "LC : " + real_loc + " -> ");
        DBHelper.updateLastSelectedLocation(this.getApplicationContext(), real_loc);
    }

    // Maps failed database results (-1 or 0) to 999
    private int checkResultCode(int resultCode) {
        // Any other value, including a positive row count, gives 0. For example, 5 becomes 0 and
        // counts as success, while 0 or -1 becomes 999, so callers only compare against 999.
        int result = 0;

        if (-1 == resultCode) {
            result = 999;
        } else if (resultCode == 0) {
            result = 999;
        }

        return result;
    }

    /**
     * Dismissing the dialog also fires the dismiss listener set in showLocatingDialog, which
     * cancels the lookup and refreshes. The reference is cleared even if dismiss throws.
     */
    private void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
                Util.debug("MenuAdd.hideLoadingDialog() " + e.getLocalizedMessage());
            }

            mLoadingDialog = null;
        }
    }

    /**
     * interrupt only signals each thread. Because the list is then set to null, only the first
     * call has any effect. That call comes from cleanResource or from the first dismissal of the
     * loading dialog.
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
     * Does nothing after cleanResource, because cityList is null by then. Otherwise it reloads all
     * stored cities into the shared list and updates the title count.
     */
    public void refreshUI() {
        if (cityList == null) {
            SLog.d("", "CL is null");
            return;
        }

        cityList.clear();

        ArrayList<CityListItem> retrieveList = DBHelper.getAllCityList(this);
        boolean isContained = false;
        for (int i = 0; i < retrieveList.size(); i++) {
            if (retrieveList.get(i).getLocation().equals("cityId:current")) {
                isContained = true;
            }
        }

        // When no stored row has the current-location id, a placeholder is put at index 0, so the
        // first row still carries the switch.
        if (!isContained) {
            CityListItem mCLItem = new CityListItem("", "", "cityId:current", false, "", "", "", 0, "");
            retrieveList.add(0, mCLItem);
        }

        for (CityListItem cityListItem : retrieveList) {
            cityList.add(cityListItem);
        }

        // The title count comes from getAllCityListForDelete, not from the rows just loaded, so
        // the placeholder row is not what it counts.
        mCityListCount = DBHelper.getAllCityListForDelete(this).size();

        if (null != actionbarTitle) {
            actionbarTitle.setText(mCityListCountText + " (" + mCityListCount + "/10)");
        }

        // The adapter renders the shared list, so this redraws every row, including row 0's switch
        // state, which is read fresh from the database.
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new popup each time from its own menu resource. It has no home item, unlike
     * onOptionsItemSelected.
     */
    private void displayOptionMenu(View anchor) {
        PopupMenu menu_object = new PopupMenu(this, anchor);
        menu_object.getMenuInflater().inflate(R.menu.menu_remove_city, menu_object.getMenu());
        Util.menuItemGray(this, menu_object.getMenu(), null);

        menu_object.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean result = true;

                switch (item.getItemId()) {
                case R.id.menu_search:
                    runSearch();
                    break;

                case R.id.menu_add:
                    runAdd();
                    break;

                case R.id.menu_delete:
                    runDelete();
                    break;

                case R.id.menu_resort:
                    runChangeOrders();
                    break;

                default:
                    result = false;
                    break;
                }

                return result;
            }
        });

        // Kept so that onConfigurationChanged can reopen the popup. The dismiss listener clears
        // it, so a non-null value means the popup is open.
        optionMenuPopup = menu_object;
        menu_object.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                optionMenuPopup = null;
            }
        });
        menu_object.show();
    }

    /**
     * The adapter reads the same list that the activity refills. It always inflates row 0 fresh
     * and gives only that row the current-location switch.
     */
    public class WeatherClockListAdapter extends ArrayAdapter<CityListItem> {
        private ArrayList<CityListItem> items;
        private Context context;

        public WeatherClockListAdapter(Context cxt, int rid, ArrayList<CityListItem> it) {
            super(cxt, rid, it);
            context = cxt;
            this.items = it;
        }

        /**
         * Counts directly on the shared list, so the count always matches cityList after a notify.
         */
        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Minimum row heights are converted from dp to pixels. At a density of 2.0, px =
         * (int)(86*2+0.5) = 172 and px2 = (int)(65*2+0.5) = 130.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            final float scale = getResources().getDisplayMetrics().density;
            final int px = (int) (86 * scale + 0.5f);
            final int px2 = (int) (65 * scale + 0.5f);

            // Row 0 is always inflated fresh rather than taken from convertView. Its switch
            // listener is therefore attached to a new view, and the check state is set before any
            // listener exists.
            if (v == null || position == 0) {
                LayoutInflater vi = (LayoutInflater)context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.weatherclocklistrow, null);
            }

            CityListItem p = items.get(position);

            if (p != null) {
                // The current-location row shows a fixed title. Its second text is a prompt while
                // no location has been fetched, and otherwise the fetched city and state.
                if (p.getLocation().equals("cityId:current")) {
                    TextView addRowCity = (TextView) v.findViewById(R.id.cityname);
                    TextView addRowState = (TextView) v.findViewById(R.id.state);
                    TextView addRowStateSecond = (TextView) v.findViewById(R.id.state_second);

                    if (addRowCity != null) {
                        addRowCity.setText(R.string.current_location);
                    }

                    if (addRowState != null) {
                        int checkCurrentLocation = DBHelper.getCheckCurrentCityLocation(WeatherClockList.this);
                        // Before a location is fetched, the prompt fills the state line and the
                        // second line is hidden. When Util.getOrientation is not 0, the prompt
                        // wraps and the row gets the taller minimum height.
                        if (checkCurrentLocation == 0) {
                            LinearLayout layout = (LinearLayout) v.findViewById(R.id.text_layout);
                            if (Util.getOrientation(WeatherClockList.this) == 0) {
                                addRowState.setSingleLine(true);
                            } else {
                                layout.setMinimumHeight(px);
                                addRowState.setSingleLine(false);
                            }
                            addRowStateSecond.setEnabled(false);
                            addRowStateSecond.setVisibility(View.GONE);
                            addRowState.setText(R.string.select_the_switch_to_enable_current_location);
                        } else {
                            // Once a location is known, an orientation of 0 puts "city, state" on
                            // one line. Any other orientation puts the city and state on two lines
                            // in a taller row.
                            if (Util.getOrientation(WeatherClockList.this) == 0) {
                                addRowState.setSingleLine(true);
                                addRowState.setText(p.getCityName() + ", " + p.getState());
                                addRowStateSecond.setEnabled(false);
                                addRowStateSecond.setVisibility(View.GONE);
                            } else {
                                LinearLayout layout = (LinearLayout) v.findViewById(R.id.text_layout);
                                layout.setMinimumHeight(px);
                                addRowState.setSingleLine(true);
                                addRowState.setText(p.getCityName());
                                addRowStateSecond.setText(p.getState());
                                addRowStateSecond.setEnabled(true);
                                addRowStateSecond.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    TextView addRowCity = (TextView) v.findViewById(R.id.cityname);
                    TextView addRowState = (TextView) v.findViewById(R.id.state);
                    LinearLayout layout = (LinearLayout) v.findViewById(R.id.text_layout);
                    TextView addRowStateSecond = (TextView) v.findViewById(R.id.state_second);

                    // Ordinary rows reset the minimum height, the second line and the layout
                    // params. A recycled view that was laid out for the taller current-location
                    // row therefore gets its normal shape back.
                    layout.setMinimumHeight(px2);
                    addRowStateSecond.setVisibility(View.GONE);
                    layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                    if (addRowCity != null) {
                        addRowCity.setText(p.getCityName());
                    }

                    if (addRowState != null) {
                        addRowState.setSingleLine(true);
                        addRowState.setText(p.getState());
                    }
                }
            }

            final Switch mSwitch = (Switch) v.findViewById(R.id.s);
            ImageView mDivider = (ImageView) v.findViewById(R.id.divider);
            final MyLinearLayout topLayout = (MyLinearLayout) v.findViewById(R.id.col_layout);

            // Only the current location row carries the on/off switch
            if (null != mSwitch) {
                // The switch and divider appear only on the first data row. Every other row hides
                // them, including recycled views.
                if (0 == position - headerscount) {
                    mSwitch.setVisibility(View.VISIBLE);
                    mDivider.setVisibility(View.VISIBLE);

                    // The switch shows the database flag, not the setting, so it is on only after
                    // a location has been fetched.
                    boolean isEnabled = DBHelper.getCheckCurrentCityLocation(WeatherClockList.this) == 1 ? true : false;
                    if (null != mSwitch) {
                        mSwitch.setChecked(isEnabled);
                    }

                    // Both branches build the accessibility description from the row's texts. Only
                    // position 0 passes true as the fourth argument.
                    if (position == 0) {
                        TextView addRowCity = (TextView) v.findViewById(R.id.cityname);
                        TextView addRowState = (TextView) v.findViewById(R.id.state);
                        if (null != mSwitch && null != addRowCity && null != addRowState) {
                            topLayout.setContentDescription(Util.getMyCityListRowTTS(WeatherClockList.this, addRowCity.getText().toString(),
                                    addRowState.getText().toString(), true, isEnabled));
                        }
                    } else {
                        TextView addRowCity = (TextView) v.findViewById(R.id.cityname);
                        TextView addRowState = (TextView) v.findViewById(R.id.state);
                        if (null != addRowCity && null != addRowState) {
                            topLayout.setContentDescription(Util.getMyCityListRowTTS(WeatherClockList.this, addRowCity.getText().toString(),
                                    addRowState.getText().toString(), false, isEnabled));
                        }
                    }

                    // Turning the switch on first checks Util.getLocationCheck. 3002 asks for
                    // consent with dialog 1013, and 3003 shows dialog 1014. Otherwise, the
                    // location is fetched if it has not been fetched yet.
                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            SLog.d("", "S btn Checked:" + isChecked);

                            if (isChecked) {
                                if (Util.getLocationCheck(WeatherClockList.this) == 3002) {
                                    mPopupDialog = CommonDialog.showDialog(WeatherClockList.this, 1013, new DialogInteraction() {
                                        @Override
                                        public void click(int button) {
                                            if (button == 10) {
                                                // Consent stores the setting as 1. The location
                                                // check is then repeated, because it can still
                                                // return 3003 and need dialog 1014.
                                                int result = DBHelper.updateCurrentLocationSettings(WeatherClockList.this, 1);
                                                if (result == 1) {
                                                    if (Util.getLocationCheck(WeatherClockList.this) == 3003) {
                                                        mPopupDialog = CommonDialog.showDialog(WeatherClockList.this, 1014, new DialogInteraction() {
                                                            @Override
                                                            public void click(int button) {
                                                                if (button == 10) {
                                                                    Util.startLocationSettingActivity(WeatherClockList.this);
                                                                } else if (button == 11) {
                                                                    // setChecked(false) runs this listener again with
                                                                    // false, so it goes through the switch-off branch
                                                                    // below.
                                                                    mSwitch.setChecked(false);
                                                                    hideAllDialog();
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        if (DBHelper.getCheckCurrentCityLocation(WeatherClockList.this) == 0) {
                                                            getCurrentLocation();
                                                        }
                                                    }
                                                }
                                            } else if (button == 11) {
                                                // Declining stores the setting as 0 before the
                                                // switch is turned back off.
                                                DBHelper.updateCurrentLocationSettings(WeatherClockList.this, 0);
                                                mSwitch.setChecked(false);
                                                hideAllDialog();
                                            }
                                        }
                                    });
                                } else if (Util.getLocationCheck(WeatherClockList.this) == 3003) {
                                    // Button 10 opens the system location settings. Button 11
                                    // turns the switch back off and closes the dialogs.
                                    mPopupDialog = CommonDialog.showDialog(WeatherClockList.this, 1014, new DialogInteraction() {
                                        @Override
                                        public void click(int button) {
                                            if (button == 10) {
                                                Util.startLocationSettingActivity(WeatherClockList.this);
                                            } else if (button == 11) {
                                                mSwitch.setChecked(false);
                                                hideAllDialog();
                                            }
                                        }
                                    });
                                } else {
                                    if (DBHelper.getCheckCurrentCityLocation(WeatherClockList.this) == 0) {
                                        getCurrentLocation();
                                    }
                                }
                            } else if (!isChecked) {
                                // Turning the switch off deletes the current-location row. If that
                                // row is the only registered city and is active, dialog 1020 asks
                                // first.
                                int cityListCnt = DBHelper.getRegisteredCityCount(WeatherClockList.this);
                                final ArrayList<String> location = new ArrayList<String>();
                                location.add("cityId:current");

                                if ((cityListCnt == 1) && (DBHelper.getCheckCurrentCityLocation(WeatherClockList.this) == 1)) {
                                    mPopupDialog = CommonDialog.showDialog(WeatherClockList.this, 1020, new DialogInteraction() {
                                        @Override
                                        public void click(int button) {
                                            if (button == 10) {
                                                // The flag is reset to 0 and the list refreshed only
                                                // if the delete returns 1. Any other result leaves
                                                // the database and the screen unchanged.
                                                if (DBHelper.deleteCitys(WeatherClockList.this, location, true) == 1) {
                                                    DBHelper.updateCheckCurrentCityLocation(WeatherClockList.this, 0);
                                                    refreshUI();
                                                }
                                            } else if (button == 11) {
                                                // Cancelling refreshes the list. Row 0 is redrawn
                                                // from the unchanged flag, so the switch turns back
                                                // on.
                                                hideAllDialog();
                                                refreshUI();
                                            }
                                        }
                                    });
                                } else if (DBHelper.deleteCitys(WeatherClockList.this, location, true) == 1) {
                                    // When other cities remain, the delete happens at once,
                                    // without a dialog.
                                    DBHelper.updateCheckCurrentCityLocation(WeatherClockList.this, 0);
                                    refreshUI();
                                }
                            }
                        }
                    });
                } else {
                    // Non-first rows hide the switch and divider, which also clears them on a
                    // recycled view.
                    mSwitch.setVisibility(View.GONE);
                    mDivider.setVisibility(View.GONE);
                }
            }

            return v;
        }
    };
}
