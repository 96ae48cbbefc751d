/*
 * Shows the saved cities as a list, one row per city with local time, temperatures and a weather
 * icon, and lets the user open a city, refresh every city, reach the other menu screens and delete
 * cities in a selection mode. onCreate loads rows from DBHelper into mCityDataList, wraps that
 * list in MyListAdapter and hooks a TwAddDeleteListAnimator to the TwListView. A minute-tick
 * receiver and the refresh dialog's dismissal rebuild the list while the activity is marked
 * visible. Selection mode is an ActionMode: creating it runs showCheckBox to slide checkboxes and
 * a select-all block in, and destroying it runs hideCheckBox to slide them out. The flags
 * mIsDeleteMode, mIsShowBoxFinishedAnimated and mIsHideBoxFinishedAnimated tell getView which row
 * layout to apply. A delete is confirmed in a dialog; the animator's onDelete callback then
 * removes the rows from the database and the adapter, and onAnimationEnd closes the action mode.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Interpolator;
import android.view.animation.interpolator.SineInOut70;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.touchwiz.animator.TwAddDeleteListAnimator;
import com.sec.android.touchwiz.widget.TwAdapterView;
import com.sec.android.touchwiz.widget.TwListView;
import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.BManager;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.LocationGetter;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.RefreshManager;
import com.sec.android.widgetapp.ap.hero.accuweather.common.CommonDialog;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuAdd;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuChangeOrdersList;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuDefaultLocation;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuSearch;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuSettings;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MyCityData;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MyCityDataBackup;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsViEffect;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuweatherUiUtil;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import com.sec.android.widgetapp.ap.hero.accuweather.widget.DeviceDefaultCheckBox;
import com.sec.android.widgetapp.ap.hero.accuweather.widget.DeviceDefaultTwMultiSelectListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class WeatherClockCityListAnimationAndDelete extends Activity implements IActivityVisibleState {
    /**
     * Runs the row-removal animation for the list. When setDelete is called, its listener
     * mAddDeleteListAnimatorListener does the real database and adapter removal in onDelete and
     * ends the action mode in onAnimationEnd.
     */
    private TwAddDeleteListAnimator mAddDeleteListAnimator = null;
    private TwListView mListView = null;
    private RelativeLayout mSelectAllBlock = null;
    private DeviceDefaultCheckBox mChkSelectAll = null;
    private DeviceDefaultCheckBox mCSelectAllBtn = null;
    private TextView mLblForSelectAll = null;
    private MyListAdapter mListAdapter = null;
    /**
     * Duration in milliseconds shared by the show and hide checkbox animations through
     * mAnimDuration; ValueAnimator.setDuration takes milliseconds.
     */
    private static int CHECKBOX_FLOATING_DEFAULT_DURATION = 400;
    private final int mAnimDuration = CHECKBOX_FLOATING_DEFAULT_DURATION;
    /**
     * Becomes true after the first showCheckBox call has turned off child clipping on the list,
     * the select-all block and their parents, so later calls skip that step. Checkboxes start
     * translated outside their parents' bounds, and clipping would cut them off during the slide.
     */
    private boolean mClipParametersEnabled = false;
    /**
     * True from the start of showCheckBox until the hide animation ends. getView, the hover
     * listeners, getCityDataList, onKeyUp and the item click listeners all branch on it.
     */
    private boolean mIsDeleteMode = false;
    int mDuration = CHECKBOX_FLOATING_DEFAULT_DURATION;
    private static Interpolator SINE_IN_OUT_70 = new SineInOut70();
    private Context mCtx = null;
    /**
     * Starts from a resource flag and is forced off when WeatherClockApplication.isVerizon is set.
     * When it is false, getView never changes the DST icon's visibility.
     */
    private boolean mIsShownDst = true;
    /**
     * Both fields are filled by updateCheckCurrentCity from the database: whether the
     * current-location entry is registered, and the stored current-location setting.
     */
    private boolean mHasCurrentCity = false;
    private int mCurrentCitySetting = 0;
    private View addBtnView = null;
    private TextView addBtnText = null;
    private View mOverflowView = null;
    private String selLocation = null;
    public Dialog mDeletedialog = null;
    /**
     * Backing list for MyListAdapter. getCityDataList clears it and refills it with fresh objects
     * from DBHelper. The checked flag on each MyCityData item is the selection state for the whole
     * selection mode.
     */
    private ArrayList<MyCityData> mCityDataList = new ArrayList<MyCityData>();
    private RelativeLayout citylist_logo = null;
    private TextView updateText = null;
    private ImageView mUpdateBtn = null;
    private ProgressBar mUpdateFlipper = null;
    private RefreshManager mRefreshManager = null;
    /**
     * Read from a resource flag. When it is false, getDataRefresh never marks the current-location
     * entry as present, so the location dialogs are skipped and the refresh starts at once.
     */
    private boolean mUseCurrentLocation = false;
    private Dialog mRefreshDialog = null;
    private Dialog mPopupDialog = null;
    /**
     * The launching intent, kept so onResume can read the itemIndex extra once and then remove it.
     */
    private Intent mListIntent = null;
    private AccuWeatherUrlManager urlManager = null;
    private SettingsViEffect mSettingsViEffect = null;
    private DeviceDefaultCheckBox checkedTextView = null;
    private ActionBar actionbar = null;
    private RelativeLayout actionbarLayout = null;
    private TextView actionbarTitle = null;
    private ViewGroup actionbarBack = null;
    private TextView actionbarSelectedText = null;
    private ActionMode mActionMode = null;
    private Menu mActionModeMenu = null;
    /**
     * Set true in onCreate and onResume and false only in onDestroy. refreshListView and
     * showRefreshDialog do nothing while it is false.
     */
    private boolean mIsVisible = false;
    /**
     * Non-null while the overflow popup is showing. displayOptionMenu does nothing in that state,
     * and the popup's dismiss listener sets it back to null.
     */
    private PopupMenu optionMenuPopup = null;
    private RelativeLayout mUpdateLayout = null;
    /**
     * Kept so hideCheckBox can cancel a show animation that is still running when the action mode
     * closes.
     */
    private ValueAnimator mShowBoxAnimator = null;
    /**
     * Temperature scale read from DBHelper in initViews and again in every onResume. In getView, 1
     * picks the C unit icon and any other value the F icon; it is also passed into the quick-view
     * URI and the row's spoken summary.
     */
    int tempScale;
    Spinner actionbarSpinner = null;
    private ArrayList<SpinnerItem> spinnerList = null;
    private CustomSpinnerAdapter spinnerAdapter = null;
    /**
     * Positions gathered during a pen drag. A position touched twice is removed again, and when
     * the drag stops the checked flag of each remaining position is flipped.
     */
    private ArrayList<Integer> mTwDragSelectedItemArray = null;
    private boolean mIsTModel = false;
    private Toast toastHint;

    /**
     * Rebuilds the list on every minute tick and on a clock change, so that the local time in each
     * row stays current. An exception thrown while rebuilding is printed and goes no further.
     */
    private BroadcastReceiver mReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                SLog.d("", "onReceive : action = " + action);
                if (action.equals(Intent.ACTION_TIME_TICK) || action.equals(Intent.ACTION_TIME_CHANGED)) {
                    refreshListView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy, so the ticks arrive for the activity's
     * whole lifetime; refreshListView itself skips the work while the activity is not marked
     * visible.
     */
    private void registerTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(mReceive, filter);
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered. Catching it means a second unregister only prints a stack trace.
     */
    private void unregisterTimeReceiver() {
        try {
            unregisterReceiver(mReceive);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the setup calls matters. getCityDataList must fill mCityDataList before
        // setupListView wraps it. initViews must find mListView and mUpdateLayout before
        // setEventListener, setupListView and changeUpdateLayoutHeight use them. If the database
        // has no cities, getCityDataList calls finish, but the rest of onCreate still runs.
        super.onCreate(savedInstanceState);
        SLog.d("", "onCreate()");
        mCtx = this;
        // Forces left-to-right layout on the whole window, whatever the locale's direction.
        getWindow().getDecorView().getRootView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        mUseCurrentLocation = getResources().getBoolean(R.bool.cts_search_new_location_while_refreshing);
        mIsShownDst = getResources().getBoolean(com.sec.android.widgetapp.ap.hero.accuweather.R.bool.dst_icon_shown);
        if (com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication.isVerizon) {
            mIsShownDst = false;
        }
        // Logs the resource flags as 1 or 0 for debugging; these lines have no other effect.
        SLog.d("", "[b] cuf : " + (getResources().getBoolean(com.sec.android.widgetapp.ap.hero.accuweather.R.bool.cts_use_fahrenheit)?1:0));
        SLog.d("", "[b] vzw : " + (getResources().getBoolean(com.sec.android.widgetapp.ap.hero.accuweather.R.bool.verizon)?1:0));
        SLog.d("", "[b] csnlwr : " + (mUseCurrentLocation?1:0));
        SLog.d("", "[b] dis : " + (mIsShownDst?1:0));

        setContentView(R.layout.weatherclockcitylist_list_animation);
        // The activity is marked visible here as well as in onResume, so refreshListView and
        // showRefreshDialog already work during creation.
        setActivityVisibleState(true);
        mListIntent = getIntent();
        setupActionBar();

        getCityDataList();
        initViews();
        setEventListener();
        setIsTModel();
        setupListView();
        registerTimeReceiver();
        changeUpdateLayoutHeight(getResources().getConfiguration().orientation);
    }

    /**
     * Makes a new adapter over mCityDataList and a new add/delete animator on each call. onCreate
     * and onActivityResult both call it, and each call replaces the previous adapter and animator.
     */
    private void setupListView() {
        mListAdapter = new MyListAdapter(this, R.layout.weatherclockcitylistrow_list_animation, mCityDataList);
        mListView.setAdapter(mListAdapter);

        mAddDeleteListAnimator = new TwAddDeleteListAnimator(this, mListView);
        mAddDeleteListAnimator.setOnAddDeleteListener(mAddDeleteListAnimatorListener);
    }

    /**
     * Two action-bar styles. Without isLollipopOS, a custom title view with a back arrow is
     * inflated, and tapping the back arrow finishes the activity. With isLollipopOS, the stock
     * title with home-as-up is used, and onOptionsItemSelected handles the up tap.
     * onConfigurationChanged calls this again, and each call inflates a fresh custom view.
     */
    private void setupActionBar() {
        if (actionbar == null) {
            actionbar = this.getActionBar();
        }
        if (actionbar != null) {
            if (!WeatherClockApplication.isLollipopOS) {
                actionbar.setBackgroundDrawable(getResources().getDrawable(com.sec.android.widgetapp.ap.hero.accuweather.R.drawable.tw_ab_transparent_light_holo));
                actionbarLayout = (RelativeLayout)View.inflate(this, R.layout.actionbar_back_title, null);
                actionbar.setCustomView(actionbarLayout);
                actionbarTitle = (TextView) actionbarLayout.findViewById(R.id.actionbarTitleText);
                actionbarBack = (ViewGroup) actionbarLayout.findViewById(R.id.actionbarBack);
                ImageView v = (ImageView) actionbarBack.findViewById(R.id.backIcon);
                Drawable backIcon = getResources().getDrawable(com.sec.android.widgetapp.ap.hero.accuweather.R.drawable.tw_ic_ab_back_holo_light);
                // Auto-mirroring lets the back arrow flip when a view is laid out right to left.
                backIcon.setAutoMirrored(true);
                v.setBackground(backIcon);
                actionbar.setDisplayShowHomeEnabled(false);
                actionbar.setDisplayUseLogoEnabled(false);
                actionbar.setDisplayShowTitleEnabled(false);
                actionbar.setDisplayShowCustomEnabled(true);
                actionbarTitle.setText(R.string.city_list_text);
                String cityListText = getResources().getString(R.string.city_list_text);
                String backTts = getResources().getString(R.string.menu_back_tts);
                // The back control is read out as the screen title followed by the back label, for
                // example "City list, Navigate up".
                actionbarBack.setContentDescription(cityListText + ", " + backTts);
                actionbarBack.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else {
                actionbar.setDisplayShowHomeEnabled(false);
                actionbar.setDisplayUseLogoEnabled(false);
                actionbar.setDisplayShowTitleEnabled(true);
                actionbar.setDisplayShowCustomEnabled(false);
                actionbar.setDisplayHomeAsUpEnabled(true);
                actionbar.setTitle(R.string.city_list_text);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SLog.d("", "onResume()");
        setActivityVisibleState(true);
        // Visual-effect settings and temperature scale are reloaded on every resume, so changes
        // made on the settings screen apply when the user comes back.
        mSettingsViEffect = DBHelper.getViEffectSettings(this);

        tempScale = DBHelper.getTempScaleSetting(mCtx);
        // Only when the city-select animation setting is 1, the list jumps to the itemIndex extra.
        // Only values above 0 move it: a missing extra gives -1 and index 0 is already the top.
        // The extra is removed after use, so later resumes do not jump again.
        if ((mSettingsViEffect != null) && (mSettingsViEffect.getCitySelectAnimation()) == 1) {
            int itemIndex = mListIntent.getIntExtra("itemIndex", -1);
            SLog.e("","refreshGridView : " + itemIndex);
            if (itemIndex > 0) {
                mListView.setSelection(itemIndex);
                mListIntent.removeExtra("itemIndex");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SLog.d("", "onPause()");
        // Only when the activity is really finishing, this sends the widget-update broadcast so
        // home-screen widgets pick up changes made here.
        if (this.isFinishing()) {
            sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving through the home key does not finish the activity, so the widget update is also
        // sent here.
        sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
    }

    /**
     * Reloads the data and puts in a new adapter while keeping the scroll place. It saves the
     * first visible position and the top offset of that row in pixels, then restores both with
     * setSelectionFromTop. For example, position 3 whose row top is at -20 comes back as position
     * 3 shifted 20 pixels up. It does nothing while the activity is not marked visible.
     */
    public void refreshListView() {
        if (isActivityVisible()) {
            getCityDataList();
            int selectedItem = mListView.getFirstVisiblePosition();
            View v = mListView.getChildAt(0);
            int itemTop = (v == null) ? 0 : v.getTop();
            mListAdapter = new MyListAdapter(this, R.layout.weatherclockcitylistrow_list_animation, mCityDataList);
            mListView.setAdapter(mListAdapter);
            mListView.setSelectionFromTop(selectedItem, itemTop);
            mListView.invalidate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SLog.d("", "onConfigurationChanged");
        // Reapplies the action bar and attaches the same adapter again. The list then rebuilds its
        // rows through getView, which sets the row widths for the new orientation in
        // changeListViewRowLayoutParams. The update bar height is also reset for the new
        // orientation.
        setupActionBar();
        mListAdapter.setViewResourceId(R.layout.weatherclockcitylistrow_list_animation);
        mListView.setAdapter(mListAdapter);
        changeUpdateLayoutHeight(newConfig.orientation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SLog.d("", "onDestroy()");
        // The receiver is unregistered and the activity marked invisible first, so a late tick or
        // dialog dismissal no longer rebuilds the list. Then cleanResource drops the listener
        // references.
        unregisterTimeReceiver();
        setActivityVisibleState(false);
        cleanResource();
    }

    /**
     * Looks up the fixed views and creates the refresh and URL managers. With isLollipopOS, the
     * select-all checkbox is found by its resource name in the app package; without it,
     * mCSelectAllBtn stays null and updateSelectPannel uses mChkSelectAll.
     */
    private void initViews() {
        mListView = (TwListView) findViewById(R.id.animationlistview);
        citylist_logo = (RelativeLayout) findViewById(R.id.list_logo);
        updateText = (TextView) findViewById(R.id.detailupdatetext);
        updateText.setVisibility(View.INVISIBLE);
        mUpdateBtn = (ImageView) findViewById(R.id.detailupdatebtn);
        mUpdateFlipper = (ProgressBar) findViewById(R.id.detailupdateflipper);
        mUpdateLayout = (RelativeLayout) findViewById(R.id.updateLayout);
        mLblForSelectAll = (TextView) findViewById(R.id.lblforselectall);
        mChkSelectAll = (DeviceDefaultCheckBox) findViewById(R.id.chb_selectall);
        if (WeatherClockApplication.isLollipopOS) {
            int actionbarCheckid = getResources().getIdentifier("actionbarCheck", "id", "com.sec.android.widgetapp.ap.hero.accuweather");
            mCSelectAllBtn = (DeviceDefaultCheckBox)findViewById(actionbarCheckid);
        }
        mSelectAllBlock = (RelativeLayout) findViewById(R.id.selectallblock);
        mRefreshManager = new RefreshManager(mCtx);
        urlManager = new AccuWeatherUrlManager(mCtx);
        tempScale = DBHelper.getTempScaleSetting(mCtx);

        String logoText = getResources().getString(R.string.accu_logo);
        String websiteTts = getResources().getString(R.string.double_tap_to_go_to_website_tts);
        // The logo is read out as its text followed by the hint that a double tap opens the
        // website.
        citylist_logo.setContentDescription(logoText + ", " + websiteTts);
        updateCheckCurrentCity();
    }

    /**
     * Refreshes the cached current-location state from the database. It runs at start and again
     * when the reorder, default-city or settings screens return.
     */
    private void updateCheckCurrentCity() {
        mHasCurrentCity = DBHelper.isRegisteredToCityList(this, "cityId:current");
        mCurrentCitySetting = DBHelper.getCheckCurrentCityLocation(this);
    }

    /**
     * Wires the list's normal-mode tap and long press, the select-all block, the refresh button
     * and the logo. mItemNormalModeClickListener set here is swapped for the delete-mode listener
     * while the action mode is open.
     */
    private void setEventListener() {
        if (mListView != null) {
            mListView.setOnItemClickListener(mItemNormalModeClickListener);
            mListView.setOnItemLongClickListener(mItemLongClickListener);
            mTwMultiSelectedListener.getClass();
        }
        mSelectAllBlock.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the select-all checkbox, applies its new state to every item, and sets
                // the block's description to ticked or unticked. The accessibility-focus event
                // makes a screen reader read that description out at once.
                mChkSelectAll.toggle();
                boolean checked = mChkSelectAll.isChecked();
                checkAllItems(checked);
                StringBuffer sb = new StringBuffer();
                DeviceDefaultCheckBox checkbox = (DeviceDefaultCheckBox) view.findViewById(R.id.chb_selectall);
                if (checkbox.isChecked()) {
                    sb.append(getResources().getString(R.string.ticked_tts));
                } else {
                    sb.append(getResources().getString(R.string.unticked_tts));
                }
                view.setContentDescription(sb.toString());
                sb.delete(0, sb.length());
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED); 
            }
        });
        mSelectAllBlock.setOnHoverListener(mSelectAllOnHoverListener);

        if (mUpdateBtn != null) {
            mUpdateBtn.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refreshes every city now in the list; getDataRefresh checks the network and
                    // the location state first.
                    getDataRefresh(mCityDataList);
                }
            });
        }

        if (citylist_logo != null) {
            citylist_logo.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the quick-view page for the first city in the list. The entry stored
                    // under "cityId:current" is replaced by its real location before the URI is
                    // built. If no app can handle the VIEW intent, the ActivityNotFoundException
                    // is only logged.
                    if ((mCityDataList != null) && (mCityDataList.size() != 0)) {
                        String realCityId = mCityDataList.get(0).getLocation();
                        if (realCityId != null && realCityId.equals("cityId:current")) {
                            realCityId = mCityDataList.get(0).getRealLocation();
                        }
                        try {
                            Uri uri = setViewUri(mCtx, "DETAIL_HOME", realCityId);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            SLog.e("","ANFE home");
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs last in onDestroy. It sets the listener fields to null and empties the spinner and drag
     * lists, so anything that reads these fields afterwards sees null.
     */
    private void cleanResource() {
        if (mOnHoverListener != null) {
            mOnHoverListener = null;
        }
        if (mSelectAllOnHoverListener != null) {
            mSelectAllOnHoverListener = null;
        }
        if (mAddDeleteListAnimatorListener != null) {
            mAddDeleteListAnimatorListener = null;
        }
        if (mItemNormalModeClickListener != null) {
            mItemNormalModeClickListener = null;
        }
        if (mItemDeleteModeClickListener != null) {
            mItemDeleteModeClickListener = null;
        }
        if (mItemLongClickListener != null) {
            mItemLongClickListener = null;
        }
        if (spinnerList != null) {
            spinnerList.clear();
            spinnerList = null;
        }
        if (mTwMultiSelectedListener != null) {
            mTwMultiSelectedListener = null;
        }
        if (mTwDragSelectedItemArray != null) {
            mTwDragSelectedItemArray.clear();
            mTwDragSelectedItemArray = null;
        }
    }

    /**
     * Stores isLongPress in mIsLongPress, which updateSelectedText passes back in later. It works
     * only while the action mode's menu exists (mActionModeMenu is non-null). It hides
     * menu_Delete2 and shows menu_Delete only when at least one item is checked: with 0 checked
     * the delete item is hidden, with 2 checked it is shown.
     */
    private void setDeleteMenuVisible(boolean isLongPress) {
        mIsLongPress = isLongPress;

        if ((mListView != null) && (mActionModeMenu != null)) {
            // isShowType0 is set to true here, so menu_Delete is the item shown and menu_Delete2
            // the one hidden.
            boolean isShowType0 = true;
            int visibleResid = (isShowType0)? R.id.menu_Delete : R.id.menu_Delete2;
            int goneResid    = (isShowType0)? R.id.menu_Delete2 : R.id.menu_Delete;

            MenuItem menuItem = mActionModeMenu.findItem(visibleResid);
            MenuItem menuItem2 = mActionModeMenu.findItem(goneResid);
            menuItem2.setVisible(false);

            int checkedCount = mListAdapter.getCountItemChecked();
            if (isShowType0) {
                if (checkedCount == 0) {
                    menuItem.setVisible(false);
                } else {
                    menuItem.setVisible(true);
                }
            } else {
                View v = menuItem.getActionView();
                if (v != null) {
                    TextView tv = (TextView)v.findViewById(R.id.doneBtnTxt);
                    LinearLayout topLayout = (LinearLayout)v.findViewById(R.id.topLayout);
                    if ((tv == null) || (topLayout == null)) {
                        SLog.d("", "gAV tv n");
                    } else {
                        if (WeatherClockApplication.isLollipopOS) {
                            String upperString = ((String)tv.getText()).toUpperCase();
                            tv.setText(upperString);
                        }
                        if (checkedCount == 0) {
                            if (WeatherClockApplication.isLollipopOS) {
                                tv.setTextColor( tv.getTextColors().withAlpha(102));
                            }
                            topLayout.setEnabled(false);
                            topLayout.setClickable(false);
                            tv.setVisibility(View.INVISIBLE);
                        } else {
                            tv.setVisibility(View.VISIBLE);
                            tv.setTextColor( tv.getTextColors().withAlpha(255));
                            topLayout.setEnabled(true);
                            topLayout.setClickable(true);
                        }
                        topLayout.invalidate();
                        tv.invalidate();
                    }

                    menuItem.setVisible(true);
                } else {
                    SLog.d("", "gAV v n");
                }
            }
        }
    }

    /**
     * Builds the quick-view URI for a location from the device language string, the location id
     * and tempScale, with the partner code added. For any position other than "DETAIL_HOME" it
     * returns null. urlManager is created lazily if initViews has not yet made it.
     */
    Uri setViewUri(Context Ctx, String postion, String location) {
        AccuweatherUiUtil mUiUtil = new AccuweatherUiUtil();
        Uri uri = null;
        if (urlManager == null) {
            urlManager = new AccuWeatherUrlManager(mCtx);
        }
        if (postion.equals("DETAIL_HOME")) {
            uri = AccuWeatherUrlManager.appendPartnerCodeAt(urlManager.makeQuickViewUri(mUiUtil.getLanguageString(Ctx), location, tempScale));
        }
        return uri;
    }

    /**
     * Rebuilds mCityDataList from the database. In delete mode, each city's checked state is
     * carried over by location, so it follows the city whatever order the list is shown in.
     */
    private void getCityDataList() {
        // In delete mode, the keys of checked cities are saved before the list is cleared, because
        // the list is refilled with new objects from DBHelper. The checks are then matched back by
        // location key.
        MyCityData myCityDataTempCurrent = null;
        int i = 0, dbTempScaleSetting = 0;
        Calendar cal = Calendar.getInstance();
        int size = mCityDataList.size();
        ArrayList<String> listChecked = null;

        if (mIsDeleteMode) {
            listChecked = new ArrayList<String>();
            for (i = 0; i < size; i++) {
                MyCityData tempCityData = mCityDataList.get(i);
                if (tempCityData != null) {
                    if (tempCityData.isChecked()) {
                        listChecked.add(tempCityData.getLocation());
                    }
                }
            }
        }
        mCityDataList.clear();
        dbTempScaleSetting = DBHelper.getTempScaleSetting(mCtx);
        // Reads every city with its values converted for the calendar and the stored temperature
        // scale. A null result is treated like an empty one.
        ArrayList<MyCityData> cityListItem = DBHelper.getAllCityList2(mCtx, cal, dbTempScaleSetting);
        int cityListItemSize = 0;
        if (cityListItem != null) {
            cityListItemSize = cityListItem.size();
        }

        if (cityListItemSize != 0) {
            for(i = 0; i < cityListItemSize; i++) {
                MyCityData myCityDataTemp = cityListItem.get(i);
                String location = myCityDataTemp.getLocation();
                String realLocation = myCityDataTemp.getRealLocation();
                // Day or night is worked out from the city's time zone and its sunrise and sunset
                // times. Here it is used only to turn the current-location entry's icon into the
                // daemon's icon number.
                boolean isDay = Util.checkDayOrNight(myCityDataTemp.getTimeZone(), myCityDataTemp.getSunRaiseTime(), myCityDataTemp.getSunSetTime());
                if (location.equals("cityId:current")) {
                    SLog.d("", "realLo : " + realLocation);
                } else {
                    SLog.d("", "lo: " + location);
                }
                myCityDataTemp.setWeatherDesc(myCityDataTemp.getWeatherDesc());
                // Stamps each entry with today's date text for the spoken summary.
                myCityDataTemp.setDateForTTS(Util.makeTodayDate(this, cal, 10));

                if (mIsDeleteMode) {
                    if (listChecked.contains(location)) {
                        myCityDataTemp.setChecked(true);
                    }
                }
                // Other cities are appended in database order. The current-location entry is
                // handled separately so it can be moved to the top.
                if (!myCityDataTemp.getIsCurrentLocation()) {
                    // not current location
                    mCityDataList.add(myCityDataTemp);
                } else {
                    // current location
                    myCityDataTemp.setRealLocation(realLocation);
                    myCityDataTempCurrent = myCityDataTemp;

                    // For the current-location entry, the stored daemon icon number is compared
                    // with the number derived from this entry. If they differ, the database value
                    // is overwritten so the two agree. Any exception here is only logged and does
                    // not stop the list load.
                    try {
                        int weatherIcon = DBHelper.getDaemonWeatherIconNum(mCtx);
                        if (weatherIcon != Util.getWeatherInfoIcon(myCityDataTemp.getWeatherIcon(), isDay)) {
                          SLog.d("", "weatherIcon : " + weatherIcon);
                          SLog.d("", "convertIcon : " + Util.getWeatherInfoIcon(myCityDataTemp.getWeatherIcon(), isDay));
                          DBHelper.updateDaemonWeatherIconNum(mCtx, Util.getWeatherInfoIcon(myCityDataTemp.getWeatherIcon(), isDay));
                        }
                    } catch (Exception e){
                        SLog.e("", "CI exception");
                    }

                    // Where the current-location entry goes. With isCurCityAtTopInCityList off, it
                    // stays in database order; with it on, it is inserted at index 0 after the
                    // loop. For database order A, current, B: off gives A, current, B and on gives
                    // current, A, B.
                    if(!WeatherClockApplication.isCurCityAtTopInCityList)
                    {
                        mCityDataList.add(myCityDataTempCurrent);
                    }
                }
            }
            if((WeatherClockApplication.isCurCityAtTopInCityList) && (myCityDataTempCurrent != null))
            {
                mCityDataList.add(0, myCityDataTempCurrent);
            }

            if ((mIsDeleteMode) && (listChecked != null)) {
                listChecked.clear();
            }
        } else {
            SLog.d("", "list size 0");
            finish();
            return;
        }
    }

    /**
     * Sets the flag on every adapter item, then pushes the same state into the checkbox of each
     * row now on screen. Rows off screen get their state from the item flag when getView binds
     * them later. Finally updateSelect syncs the select-all checkbox and the counter.
     */
    private void checkAllItems(boolean checkAll) {
        int count = mListAdapter.getCount();
        int i;
        for (i = 0; i < count; i++) {
            MyCityData myCityData = mListAdapter.getItem(i);
            if (myCityData != null) {
                myCityData.setChecked(checkAll);
            } else {
                SLog.d("", "cA mCD n");
            }
        }
        int childCount = mListView.getChildCount();
        for (i = 0; i < childCount; i++) {
            View childView = mListView.getChildAt(i);
            if (childView != null) {
                DeviceDefaultCheckBox checkBox = (DeviceDefaultCheckBox)childView.findViewById(R.id.checkbox);
                if (checkBox != null) {
                    checkBox.setChecked(checkAll);
                } else {
                    SLog.d("", "cA cB n");
                }
            } else {
                SLog.d("", "cA cV n");
            }
        }
        updateSelect();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menus) {
        // The menu is cleared before inflating, so repeated calls do not add duplicate items. The
        // Add and overflow items use custom action views, so their clicks are wired on those views
        // here, not through onOptionsItemSelected.
        super.onCreateOptionsMenu(menus);
        boolean result;
        if (menus != null) {
            if (menus.size() != 0)
            {
                menus.clear();
            }
            MenuInflater inflater = getMenuInflater();

            String locale = mCtx.getResources().getConfiguration().locale.getLanguage();

            inflater.inflate(R.menu.weatherclockcitylistmenu_actionbar, menus);
            addBtnView = menus.findItem(R.id.menu_Add).getActionView();
            // Spoken labels: a resource flag drops the word "button"; for French locales the word
            // comes first; otherwise it comes after the label.
            if (mCtx.getResources().getBoolean(R.bool.remove_button_tts_for_spen)) {
                addBtnView.setContentDescription(getString(R.string.searchadd_tts));
            } else {
                if (locale != null && locale.toLowerCase().startsWith("fr")) {
                    addBtnView.setContentDescription(getString(R.string.button_tts) + " " + getString(R.string.searchadd_tts));
                } else {
                    addBtnView.setContentDescription(getString(R.string.searchadd_tts) + " " + getString(R.string.button_tts));
                }
            }
            addBtnText = (TextView)addBtnView.findViewById(R.id.addBtnText);
            addBtnText.setVisibility(View.GONE);
            addBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSoundEffectsEnabled(true);
                    runAdd();
                }
            });
            addBtnView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override 
                public boolean onLongClick(View v) {
                    // A long press shows the title as a toast hint with haptic feedback. Click
                    // sound is turned off during the long press and turned back on for the next
                    // normal tap.
                    v.setSoundEffectsEnabled(false);
                    toastHint = Util.toastHint(WeatherClockCityListAnimationAndDelete.this, v, getResources().getString(R.string.menu_add_title));
                    addBtnView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    v.setSoundEffectsEnabled(true);
                    return true;
                }
            });

            mOverflowView = menus.findItem(R.id.menu_OverflowMenu).getActionView();
            if (locale != null && locale.toLowerCase().startsWith("fr")) {
                mOverflowView.setContentDescription(getString(R.string.button_tts) + " " + getString(R.string.more_options));
            } else {
                mOverflowView.setContentDescription(getString(R.string.more_options) + " " + getString(R.string.button_tts));
            }
            mOverflowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSoundEffectsEnabled(true);
                    displayOptionMenu(v);
                }
            });
            mOverflowView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override 
                public boolean onLongClick(View v) {
                    v.setSoundEffectsEnabled(false);
                    toastHint = Util.toastHint(WeatherClockCityListAnimationAndDelete.this, v, getResources().getString(R.string.more_options));
                    mOverflowView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    v.setSoundEffectsEnabled(true);
                    return true;
                }
            });
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only with isLollipopOS does the home (up) item finish the activity; otherwise the custom
        // back view in setupActionBar does that.
        if (WeatherClockApplication.isLollipopOS) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    return true;
                default:
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Chooses one confirm dialog when every row is checked and another when only some are; for
     * example, with 3 rows, 3 checked picks the first and 2 checked the second. In both,
     * buttonType 10 starts the delete animation and 11 only dismisses. When all rows go, the
     * activity also finishes at once, since the list would be empty. For a partial delete, the
     * options menu is rebuilt because the graying of some items depends on the city count.
     */
    private void deleteItems(final ArrayList<Integer> checkedItems) {
        int num = checkedItems.size();
        if (num == mListAdapter.getCount()) {
            mDeletedialog = CommonDialog.showDialog(mCtx, 1019, num, new DialogInteraction() {
                @Override
                public void click(int buttonType) {
                    if (buttonType == 10) {
                        mDeletedialog.dismiss();
                        mAddDeleteListAnimator.setDelete(checkedItems);
                        finish();
                    } else if (buttonType == 11) {
                        if (mDeletedialog != null) {
                            try {
                                mDeletedialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
        } else {
            mDeletedialog = CommonDialog.showDialog(mCtx, 1018, num , new DialogInteraction() {
                @Override
                public void click(int buttonType) {
                    if (buttonType == 10) {
                        mAddDeleteListAnimator.setDelete(checkedItems);
                        invalidateOptionsMenu();
                    } else if (buttonType == 11) {
                        if (mDeletedialog != null) {
                            try {
                                mDeletedialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Works in two phases. Now: it sets delete mode, shows each visible row's checkbox and
     * re-anchors the name block after the checkbox. In the next pre-draw, after layout has moved
     * everything, it offsets each view back to where it was and animates those offsets to zero, so
     * the change looks like a slide.
     */
    private void showCheckBox() {
        int childCount = mListView.getChildCount();
        // Integer.MIN_VALUE marks "not yet recorded". Only the first row's left edge is stored,
        // since every row uses the same layout.
        int containerStart = Integer.MIN_VALUE;
        mIsDeleteMode = true;
        for (int i = 0; i < childCount; i++) {
            View chb = mListView.getChildAt(i).findViewById(R.id.checkbox);
            chb.setVisibility(View.VISIBLE);
            // Turns off clipping on the checkbox's parent and grandparent, so a checkbox
            // translated outside its row still draws. The casts require both parents to be
            // RelativeLayouts.
            if (mClipParametersEnabled == false) {
                RelativeLayout parent = (RelativeLayout)chb.getParent();
                parent.setClipChildren(false);
                parent.setClipToPadding(false);
                RelativeLayout grandParent = (RelativeLayout)parent.getParent();
                grandParent.setClipChildren(false);
                grandParent.setClipToPadding(false);
            }

            LinearLayout contentsLayout = (LinearLayout)mListView.getChildAt(i).findViewById(R.id.mycitydatanameLayout);
            if (containerStart == Integer.MIN_VALUE) {
                containerStart = contentsLayout.getLeft();
            }
            RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams)contentsLayout.getLayoutParams();
            // The rule change takes effect in the next layout pass; the pre-draw listener below
            // reads the new positions.
            containerLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            containerLayoutParams.addRule(RelativeLayout.END_OF, R.id.checkbox);
        }
        if (mClipParametersEnabled == false) {
            mListView.setClipChildren(false);
            mSelectAllBlock.setClipChildren(false);
            mSelectAllBlock.setClipToPadding(false);
            mClipParametersEnabled = true;
            RelativeLayout parent = (RelativeLayout)mSelectAllBlock.getParent();
            parent.setClipChildren(false);
        }
        int containerLeftBefore = containerStart;

        mTwMultiSelectedListener.getClass();
        // The in-list select-all block is shown only without isLollipopOS; with it, the checkbox
        // in the action mode's custom view serves instead.
        if (!WeatherClockApplication.isLollipopOS) {
            mSelectAllBlock.setVisibility(View.VISIBLE);
        }
        mListView.invalidate();
        mListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so it runs only for the first frame after the
                // relayout.
                mListView.getViewTreeObserver().removeOnPreDrawListener(this);
                final int selectallblockheight = mSelectAllBlock.getHeight();
                final int childCount = mListView.getChildCount();
                mIsShowBoxFinishedAnimated = false;
                mIsHideBoxFinishedAnimated = false;
                // The list is disabled during the animation so taps cannot toggle rows mid-slide;
                // onAnimationEnd enables it again.
                mListView.setEnabled(false);
                // Starting state of the select-all block: transparent and one block height above
                // its place. Its checkbox starts off the start edge by its width plus its start
                // margin, and one block height lower.
                mSelectAllBlock.setAlpha(0.0f);
                mSelectAllBlock.setTranslationY(-selectallblockheight);

                ViewGroup.MarginLayoutParams chkSelectAllLayoutParams = (ViewGroup.MarginLayoutParams)mChkSelectAll.getLayoutParams();
                final int chbSelectAllTransX = - mChkSelectAll.getWidth() - chkSelectAllLayoutParams.getMarginStart();
                mChkSelectAll.setAlpha(0.0f);
                mChkSelectAll.setTranslationX(chbSelectAllTransX);
                mChkSelectAll.setTranslationY(selectallblockheight);

                int containerTransX = Integer.MIN_VALUE;
                int chbTransX = Integer.MIN_VALUE;
                for (int i = 0; i < childCount; i++) {
                    View child = mListView.getChildAt(i);
                    if (child != null) {
                        ViewHolder viewHolder = (ViewHolder) child.getTag();
                        if (containerTransX == Integer.MIN_VALUE) {
                            // The offset is the old left minus the new left, so the name block
                            // first appears where it was before. For example, left 16 before and
                            // 72 after gives -56, which is animated to 0.
                            containerTransX = containerLeftBefore - viewHolder.tv_mycitydatanameLayout.getLeft();
                            ViewGroup.MarginLayoutParams chklayoutparams = (ViewGroup.MarginLayoutParams)viewHolder.tv_checkbox.getLayoutParams();
                            // Each row checkbox starts shifted toward the start by its width plus
                            // start margin, just outside the row's edge.
                            chbTransX = -viewHolder.tv_checkbox.getWidth() - chklayoutparams.getMarginStart();
                        }
                        viewHolder.tv_mycitydatanameLayout.setTranslationX(containerTransX);
                        viewHolder.tv_checkbox.setAlpha(0.0f);
                        viewHolder.tv_checkbox.setTranslationX(chbTransX);
                        viewHolder.tv_checkbox.setTranslationY(selectallblockheight);
                    }
                }
                final int containerTranslationX = containerTransX;
                final int chbTranslationX = chbTransX;
                mShowBoxAnimator = ValueAnimator.ofFloat(0.0f, 1.f);
                mShowBoxAnimator.setDuration(mAnimDuration);
                mShowBoxAnimator.setInterpolator(SINE_IN_OUT_70);
                mShowBoxAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator anim) {
                        final float fraction = anim.getAnimatedFraction();
                        // At fraction 0 every view sits at its starting offset, and at 1 it is in
                        // place. At 0.5 the block is half a height above and half opaque. Rows
                        // move down by fraction times the block height to make room, since the
                        // list is still aligned to the top until the animation ends.
                        mSelectAllBlock.setTranslationY(-selectallblockheight * (1.f - fraction));
                        mSelectAllBlock.setAlpha(fraction);
                        mChkSelectAll.setTranslationX(chbSelectAllTransX * (1.f - fraction));
                        mChkSelectAll.setTranslationY(selectallblockheight * (1.f - fraction));
                        mChkSelectAll.setAlpha(fraction);
                        for (int i = 0; i < childCount; i++) {
                            View child = mListView.getChildAt(i);
                            if (child != null) {
                                child.setTranslationY(selectallblockheight * fraction);
                                ViewHolder viewHolder = (ViewHolder)child.getTag();
                                viewHolder.tv_mycitydatanameLayout.setTranslationX(containerTranslationX * (1.f - fraction));
                                viewHolder.tv_checkbox.setAlpha(fraction);
                                viewHolder.tv_checkbox.setTranslationX(chbTranslationX * (1.f - fraction));
                                viewHolder.tv_checkbox.setTranslationY(selectallblockheight * (1.f - fraction));
                            }
                        }
                    }
                });
                mShowBoxAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        int childCount = mListView.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childView = mListView.getChildAt(i);
                            if (childView != null) {
                                changeListViewRowLayoutParams(childView);
                            }
                        }
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mTwMultiSelectedListener.getClass();
                        if (!WeatherClockApplication.isLollipopOS) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mListView.getLayoutParams();
                            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.selectallblock);
                        }
                        int childCount = mListView.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childView = mListView.getChildAt(i);
                            if (childView != null) {
                                childView.setTranslationY(0);
                            }
                        }
                        ((ViewGroup)mListView.getParent()).requestLayout();
                        mListView.setEnabled(true);
                        mIsShowBoxFinishedAnimated = true;
                    }
                });
                // The update bar is raised above its siblings so the sliding rows and block pass
                // beneath it.
                if (mUpdateLayout != null) {
                    mUpdateLayout.bringToFront();
                }
                mShowBoxAnimator.start();
                // Returning false cancels the current frame, so the starting offsets set above are
                // in place before anything is drawn.
                return false;
            }
        });
    }

    /**
     * Re-anchors the name block of a recycled row after the checkbox, but only after the show
     * animation has finished. During the slide, showCheckBox has already handled the rows on
     * screen.
     */
    private void changeRuleToLayout(View view) {
        SLog.d("", "aRTL mISBFA: " + mIsShowBoxFinishedAnimated);
        if(mIsShowBoxFinishedAnimated) {
            LinearLayout container = (LinearLayout)view.findViewById(R.id.mycitydatanameLayout);
            RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams)container.getLayoutParams();
            containerLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            containerLayoutParams.addRule(RelativeLayout.END_OF, R.id.checkbox);
        }
    }

    /**
     * The reverse of changeRuleToLayout: it anchors the name block to the parent's start again,
     * but only after the hide animation has ended.
     */
    private void restoreRuleToLayout(View view) {
        SLog.d("", "rRTL mISFA: " + mIsShowBoxFinishedAnimated);
        if(mIsHideBoxFinishedAnimated) {
            LinearLayout container = (LinearLayout)view.findViewById(R.id.mycitydatanameLayout);
            RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams)container.getLayoutParams();
            containerLayoutParams.removeRule(RelativeLayout.END_OF);
            containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        }
    }

    /**
     * Set false when either animation begins and true at the end of the show animation;
     * changeRuleToLayout checks it.
     */
    private boolean mIsShowBoxFinishedAnimated = false;

    /**
     * Cancels a show animation still running and clears every item's checked flag. It then anchors
     * the list to the parent top again and, in the next pre-draw, slides the checkboxes and the
     * select-all block out. mIsDeleteMode stays true until the slide ends, so rows keep the
     * delete-mode width meanwhile.
     */
    private void hideCheckBox() {
        mIsShowBoxFinishedAnimated = false;
        if (mShowBoxAnimator != null) {
            mShowBoxAnimator.cancel();
            mShowBoxAnimator.addListener(null);
        }
        mListAdapter.removeCheckedState();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mListView.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.BELOW);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ((ViewGroup)mListView.getParent()).requestLayout();

        mListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mListView.getViewTreeObserver().removeOnPreDrawListener(this);
                final int selectallblockheight = mSelectAllBlock.getHeight();
                final int childCount = mListView.getChildCount();
                int containerTransToX = Integer.MIN_VALUE;
                int chbTransToX = Integer.MIN_VALUE;
                mListView.setEnabled(false);

                for (int i = 0; i < childCount; i++) {
                    View child = mListView.getChildAt(i);
                    if (child != null) {
                        // The list has just moved up to the parent top, so each row starts pushed
                        // down by the block height. Otherwise it would jump; the offset is then
                        // animated to zero.
                        child.setTranslationY(selectallblockheight);
                        ViewHolder viewHolder = (ViewHolder)child.getTag();
                        if (containerTransToX == Integer.MIN_VALUE) {
                            ViewGroup.MarginLayoutParams chklayoutparams = (ViewGroup.MarginLayoutParams)viewHolder.tv_checkbox.getLayoutParams();
                            // Targets: the name block moves back by the checkbox width plus its
                            // start margin, and the checkbox moves past its own right edge. For
                            // example, width 48, margin 16 and right 64 give -64 for both.
                            containerTransToX = -viewHolder.tv_checkbox.getWidth() - chklayoutparams.getMarginStart();
                            chbTransToX = -viewHolder.tv_checkbox.getRight();
                        }
                    }
                }
                final int containerTranslationToX = containerTransToX;
                final int chbTranslationToX = chbTransToX;

                ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                animator.setDuration(mAnimDuration);
                animator.setInterpolator(SINE_IN_OUT_70);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator anim) {
                        final float fraction = anim.getAnimatedFraction();
                        mSelectAllBlock.setTranslationY(-fraction * selectallblockheight);
                        mSelectAllBlock.setAlpha(1.f - fraction);
                        mChkSelectAll.setTranslationX(chbTranslationToX * fraction);
                        mChkSelectAll.setTranslationY(selectallblockheight * fraction);
                        mChkSelectAll.setAlpha(1.f - fraction);
                        for (int i = 0; i < childCount; i++) {
                            View child = mListView.getChildAt(i);
                            if (child != null) {
                                child.setTranslationY(selectallblockheight * (1.f - fraction));
                                ViewHolder viewHolder = (ViewHolder)child.getTag();
                                viewHolder.tv_checkbox.setTranslationX(chbTranslationToX * fraction);
                                viewHolder.tv_checkbox.setAlpha(1.f - fraction);
                                viewHolder.tv_checkbox.setTranslationY(selectallblockheight * fraction);
                                viewHolder.tv_mycitydatanameLayout.setTranslationX(containerTranslationToX * fraction);
                            }
                        }
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        for (int i = 0; i < childCount; i++) {
                            View childView = mListView.getChildAt(i);
                            if (childView != null) {
                                changeListViewRowLayoutParams(childView);
                            }
                        }
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mIsDeleteMode = false;
                        mSelectAllBlock.setAlpha(1.0f);
                        mSelectAllBlock.setVisibility(View.GONE);
                        for (int i = 0; i < childCount; i++) {
                            View child = mListView.getChildAt(i);
                            if (child != null) {
                                changeListViewRowLayoutParams(child);
                                ViewHolder viewHolder = (ViewHolder)child.getTag();
                                viewHolder.tv_checkbox.setAlpha(1.0f);
                                viewHolder.tv_checkbox.setVisibility(View.GONE);
                                viewHolder.tv_checkbox.setTranslationY(0);
                                viewHolder.tv_mycitydatanameLayout.setTranslationX(0);
                            }
                        }
                        mListView.setEnabled(true);
                        mChkSelectAll.setChecked(false);
                        mIsHideBoxFinishedAnimated = true;
                     }
                });
                animator.start();

                return false;
            }
        });
    }

    /**
     * Set true at the end of the hide animation and false when a show starts. restoreRuleToLayout
     * and getView check it before resetting recycled rows.
     */
    private boolean mIsHideBoxFinishedAnimated = false;
    /**
     * Visibility flag from IActivityVisibleState, read through isActivityVisible.
     */
    public void setActivityVisibleState(boolean onoff) {
        mIsVisible = onoff;
    }

    public boolean isActivityVisible() {
        return mIsVisible;
    }

    /**
     * Starting the action mode calls onCreateActionMode, which enters selection mode.
     */
    private void runSelect() {
        startActionMode(mActionModeCallback);
    }

    /**
     * The default-city screen and the settings screen share request code 21999; onActivityResult
     * reloads the list for it.
     */
    private void runSetDefaultCity() {
        Intent intent = new Intent(this, MenuDefaultLocation.class);
        startActivityForResult(intent, 21999);
    }

    private void runSettings() {
        Intent settingsIntent = new Intent(this, MenuSettings.class);
        startActivityForResult(settingsIntent, 21999);
    }

    /**
     * Returns with 13999, for which onActivityResult reloads the list in its new order.
     */
    private void runChangeOrders() {
        Intent intentChangeOrders = new Intent(this, MenuChangeOrdersList.class);
        startActivityForResult(intentChangeOrders, 13999);
    }

    /**
     * Returns with 30999; if the result is RESULT_OK, this screen finishes too.
     */
    private void runSearch() {
        Intent searchIntent = new Intent(this, MenuSearch.class);
        startActivityForResult(searchIntent, 30999);
    }

    /**
     * Both the extra and the request code are 11999. Any RESULT_OK under a code not handled
     * earlier in onActivityResult makes this screen rebuild its menu and finish. SINGLE_TOP with
     * CLEAR_TOP reuses an instance of the add screen already in the task.
     */
    private void runAdd() {
        Intent intentAdd = new Intent(this, MenuAdd.class);
        intentAdd.putExtra("flags", 11999);
        intentAdd.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intentAdd, 11999);
    }

    /**
     * Turns checked positions into location keys through mCityDataList, so it must run before the
     * rows are removed from the adapter. Photo info is removed only when deleteCitys returns 1. If
     * the last-selected location is gone, the first remaining city takes its place. For example,
     * with A, B, C and B last selected, deleting B leaves the search at i == size, so A becomes
     * last selected.
     */
    private void deleteDB(ArrayList<Integer> checkedItems) {
        ArrayList<String> deleteCheckArrays = new ArrayList<String>();
        for (int i = 0; i < checkedItems.size(); i++) {
            String location = mCityDataList.get(checkedItems.get(i)).getLocation();
            deleteCheckArrays.add(location);
        }
        if (deleteCheckArrays.size() > 0) {
            int deleteResult = DBHelper.deleteCitys(mCtx, deleteCheckArrays, false);
            if (deleteResult == 1) {
                DBHelper.deletePhotosInfo(mCtx, deleteCheckArrays);
            }

            int i;
            ArrayList<CityListItem> cityList = DBHelper.getAllCityList(mCtx);
            selLocation = DBHelper.getLastSelectedLocation(mCtx);
            if ((cityList != null) && (cityList.size() > 0) && (selLocation != null)) {
                for (i = 0; i < cityList.size(); i++) {
                    if (cityList.get(i).getLocation().equals(selLocation)) {
                        break;
                    }
                }
                if (i >= cityList.size()) {
                    selLocation = cityList.get(0).getLocation();
                    DBHelper.updateLastSelectedLocation(mCtx, selLocation);
                }
            }
        }
    }

    /**
     * Only one popup at a time. The item graying is applied before it is shown, and each choice
     * goes to the matching run method.
     */
    private void displayOptionMenu(View v) {
        if (optionMenuPopup == null) {
            PopupMenu menuPopup = new PopupMenu(this, v, Gravity.END);
            menuPopup.getMenuInflater().inflate(R.menu.weatherclockcitylistanddeletemenu_actionbar_option, menuPopup.getMenu());
            Menu menu = menuPopup.getMenu();
            setMenuVisibility(menu);
            menuPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    boolean handled = true;
                    switch (item.getItemId()) {
                        case R.id.menu_Select:
                            runSelect();
                            break;
                        case R.id.menu_ChangeOrders:
                            runChangeOrders();
                            break;
                        case R.id.menu_Search:
                            runSearch();
                            break;
                        case R.id.menu_SetDefaultCity:
                            runSetDefaultCity();
                            break;
                        case R.id.menu_Settings:
                            runSettings();
                            break;
                        case R.id.menu_Add:
                            runAdd();
                            break;
                        default:
                            handled = false;
                            break;
                    }
                    return handled;
                }
            });
            optionMenuPopup = menuPopup;
            menuPopup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                    optionMenuPopup = null;
                }
            });
            menuPopup.show();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key opens the same overflow popup, except in delete mode. The key
        // event is still passed on to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_MENU) && (mOverflowView != null) && (mIsDeleteMode == false)) {
            displayOptionMenu(mOverflowView);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Applies the same graying rules as the overflow popup whenever the options menu is
        // prepared.
        setMenuVisibility(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Sets each item's state by its title through Util.menuItemGrayByTitle, with true or false per
     * item. Add gets false when the city limit is reached. Set-default-location gets true only for
     * widget mode 4002 with its resource flag on. Change-orders needs at least 2 cities: 1 city
     * gives false, 2 give true.
     */
    private void setMenuVisibility(Menu menu) {
        int cityCount = 0;

        cityCount = DBHelper.getAllCityListForMenuVisibility(mCtx).size();
        boolean isMaxCityAdded = DBHelper.isMaxCityListAdded(mCtx);
        Util.menuItemGrayByTitle(mCtx, menu, R.string.menu_search_title,         true);
        if (isMaxCityAdded) {
            Util.menuItemGrayByTitle(mCtx, menu, R.string.menu_add_title,   false);
        } else {
            Util.menuItemGrayByTitle(mCtx, menu, R.string.menu_add_title,   true);
        }

        if ((Util.getWIdgetMode(this) == 4002)
          && mCtx.getResources().getBoolean(R.bool.trans_widget_set_default_location)) {
            Util.menuItemGrayByTitle(mCtx, menu, R.string.set_default_location, true);
        } else {
            Util.menuItemGrayByTitle(mCtx, menu, R.string.set_default_location, false);
        }

        Util.menuItemGrayByTitle(mCtx, menu, R.string.select_button, true);

            if (cityCount >= 2) {
                Util.menuItemGrayByTitle(mCtx, menu, R.string.menu_change_orders,true);
            } else {
                Util.menuItemGrayByTitle(mCtx, menu, R.string.menu_change_orders,false);
            }

            Util.menuItemGrayByTitle(mCtx, menu, R.string.menu_delete_title, true);
            Util.menuItemGrayByTitle(mCtx, menu, R.string.menu_settings_title,true);
    }

    /**
     * Routes every selection change to updateSelectPannel.
     */
    void updateSelect() {
        mTwMultiSelectedListener.getClass();
        updateSelectPannel();
    }

    /**
     * Keeps the select-all checkbox, the block one without isLollipopOS or the action-bar one with
     * it, in line with whether every item is checked, then updates the counter. isAllItemsChecked
     * returns true for an empty adapter, so an empty list shows as all selected.
     */
    void updateSelectPannel() {
        boolean checkedAll = mListAdapter.isAllItemsChecked();
        if (!WeatherClockApplication.isLollipopOS) {
            if (checkedAll) {
                mChkSelectAll.setChecked(true);
            } else {
                mChkSelectAll.setChecked(false);
            }
        } else {
            if (checkedAll) {
                mCSelectAllBtn.setChecked(true);
            } else {
                mCSelectAllBtn.setChecked(false);
            }
        }
        int checkedCount = mListAdapter.getCountItemChecked();
        updateSelectedText(checkedCount);
    }

    /**
     * Does something only while the action mode's custom title exists. It writes the checked count
     * into the title, speaks the same text before the back label, and re-evaluates the delete
     * item.
     */
    void updateSelectedText(int checkedCount) {
        if (actionbarSelectedText != null) {
            String title = String.format(getString(R.string.some_selected_text), checkedCount);
            actionbarSelectedText.setText(title);
            actionbarSelectedText.invalidate();
            mTwMultiSelectedListener.getClass();
            String backTts = getResources().getString(R.string.menu_back_tts);
            actionbarBack.setContentDescription(title + ", " + backTts);
            setDeleteMenuVisible(mIsLongPress);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * An empty or null list starts nothing, and with no network only a toast is shown. When the
     * current-location entry is present and mUseCurrentLocation is on, location setting 3008 may
     * show a GPS-only dialog, and the refresh then starts from its callback. Setting 3003 with
     * isVerizon, or no location available, shows a GPS-off dialog instead and stops there.
     * Otherwise the spinner, the dialog and a manual refresh start, and results come back through
     * mUiHandler.
     */
    public void getDataRefresh(ArrayList<MyCityData> cityDataList) {
        SLog.d("", "CL DRf Start");
        if (cityDataList != null) {
          // The cancel flag is reset before anything else, so a refresh canceled earlier does not
          // block this one.
          mRefreshManager.setRefreshCanceled(false);
            if (AdvancedHttpClient.isNetWorkConnected(this)) {
                boolean hasCurrentLocation = false;
                for (MyCityData cityDataTemp : cityDataList) {
                    if (mUseCurrentLocation && cityDataTemp.getLocation().equals("cityId:current")) {
                        hasCurrentLocation = true;
                        break;
                    }
                }
                if (hasCurrentLocation) {
                    int locationSetting = Util.getLocationCheck(mCtx);
                    if ((locationSetting == 3008)
                      && (Util.getPreferenceGPSOnlyDoNotShow(this) == false)
                      && !WeatherClockApplication.isVerizon) {
                        mPopupDialog = Util.showGPSonlyDialog(this, new LocationGetter() {
                            @Override
                            public void getLocation() {
                                mPopupDialog.dismiss();
                                if (cityDataList.size() > 0) {
                                    startUpdateAnimation();
                                    showRefreshDialog();
                                    mRefreshManager.doManualRefresh(1, mUiHandler, null);
                                }
                            }
                        });
                        return;
                    }
                    if ((locationSetting == 3003) && (WeatherClockApplication.isVerizon)) {
                        mPopupDialog = Util.showGPSoffDialog(this);
                        return;
                    }
                    if (Util.isLocationAvailable(mCtx, false) == false) {
                        mPopupDialog = Util.showGPSoffDialog(this);
                        return;
                    }
                }
                if (cityDataList.size() > 0) {
                    startUpdateAnimation();
                    showRefreshDialog();
                    mRefreshManager.doManualRefresh(1, mUiHandler, null);
                }
            } else {
                Util.toast(this, R.string.message_network_unavailable);
            }
        }
    }

    /**
     * Swaps the refresh button for a progress indicator. The button is also disabled so repeated
     * taps cannot start more refreshes. stopRefreshAnimation undoes this when the refresh dialog
     * is dismissed.
     */
    private void startUpdateAnimation() {
        mUpdateBtn.setEnabled(false);
        mUpdateBtn.setVisibility(View.INVISIBLE);
        mUpdateFlipper.setVisibility(View.VISIBLE);
        mUpdateFlipper.setFocusable(true);
        mUpdateFlipper.requestFocus();
    }

    /**
     * If either view reference is null, the lookup is retried up to four times (temp_seq counts 4,
     * 3, 2, 1). Then the button comes back and takes focus only when both views were found.
     */
    private void stopRefreshAnimation() {
        if ((mUpdateFlipper == null) || (mUpdateBtn == null)) {
            int temp_seq = 5;
            while (((mUpdateFlipper == null) || (mUpdateBtn == null)) && (--temp_seq > 0)) {
                mUpdateFlipper = (ProgressBar) findViewById(R.id.detailupdateflipper);
                mUpdateBtn = (ImageView) findViewById(R.id.detailupdatebtn);
            }
        }

        if ((mUpdateFlipper != null) && (mUpdateBtn != null)) {
            mUpdateBtn.setEnabled(true);
            mUpdateBtn.setVisibility(View.VISIBLE);
            mUpdateFlipper.setVisibility(View.GONE);
            mUpdateBtn.setFocusable(true);
            mUpdateBtn.requestFocus();
        }
    }

    private void showRefreshDialog() {
        // Keeps the screen on during the refresh; the dialog's dismiss listener clears the flag.
        // The dialog is created only while the activity is visible and no refresh dialog is
        // already showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (isActivityVisible()) {
            SLog.i("", " RefreshDialog Show! ");
            if (mRefreshDialog == null) {
                mRefreshDialog = CommonDialog.showDialog(this, 1007, new DialogInteraction() {
                    @Override
                    public void click(int buttonType) {
                        // The dialog's button cancels the refresh and sends a broadcast to the
                        // provider.
                        if (mRefreshManager != null) {
                            mRefreshManager.setRefreshCanceled(true);
                            mRefreshManager.cancleRefresh();
                        }
                        BManager.sendBroadCastToProviderAfterCheckingSupportClock(mCtx, -1, "WCD SDC");
                    }
                });

                mRefreshDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mRefreshDialog = null;
                        if (mRefreshManager != null) {
                            mRefreshManager.cancleRefresh();
                            mRefreshManager.setRefreshCanceled(true);
                        }
                        stopRefreshAnimation();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        refreshListView();
                    }
                });
                mRefreshDialog.setCanceledOnTouchOutside(false);
                mRefreshDialog.show();
            }
        }
    }

    /**
     * Called from mUiHandler. Dismissing triggers the dismiss listener above; the field is also
     * cleared here, and a failing dismiss is ignored.
     */
    private void hideRefreshDialog() {
        if (mRefreshDialog != null) {
            try {
                mRefreshDialog.dismiss();
            } catch (Exception e) {
            }
            mRefreshDialog = null;
        }
    }

    private void backupDBlist() {
        Calendar cal = Calendar.getInstance();
        int dbTempScaleSetting = DBHelper.getTempScaleSetting(mCtx);
        mOrgItemList = DBHelper.getAllCityListForBackup(mCtx, cal, dbTempScaleSetting);
    }

    private void runUndo() {
        if (mOrgItemList != null) {
            int result;
            SLog.e("", " pjy " + mOrgItemList.size());
            result = DBHelper.UndoDB(mCtx, mOrgItemList, mIsDeletedCurrentLocation);
            if (-1 == result) {
                setResult(999, null);
            }

            setupActionBar();
            getCityDataList();
            initViews();
            setEventListener();
            setIsTModel();
            setupListView();
            changeUpdateLayoutHeight(getResources().getConfiguration().orientation);
            clearUndoList();
        }
    }

    private void clearUndoList() {
        if (mOrgItemList != null) {
            mOrgItemList.clear();
            mOrgItemList = null;
        }
    }

    private ArrayList<MyCityDataBackup> mOrgItemList = null;
    private boolean mIsDeletedCurrentLocation = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 30999 (search) finishes only on RESULT_OK. 13999 and 21999 reload the list and the
        // current-location state whatever the result. Any other code with RESULT_OK rebuilds the
        // menu and finishes.
        if (requestCode == 30999) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        } else if ((requestCode == 13999) || (requestCode == 21999)) {
            updateCheckCurrentCity();
            getCityDataList();
            setupListView();
        } else if (resultCode == Activity.RESULT_OK) {
            invalidateOptionsMenu();
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Callback for selection mode. Creating it slides the checkboxes in, switches taps to
     * toggling, installs the custom selection title and wires the delete buttons. Destroying it
     * reverses all of that.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        private boolean isFirstSelect = false;

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.menu_Delete) {
                // mActionMode is saved here so the animator's onAnimationEnd can finish this mode
                // after a delete.
                mActionMode = mode;
                deleteItems(mListAdapter.findCheckedItems());
            }
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Checkboxes are shown before the click listener is swapped, so mIsDeleteMode is
            // already true when the first toggle arrives.
            showCheckBox();
            mListView.setOnItemClickListener(mItemDeleteModeClickListener);
            mListView.clearChoices();
            mTwMultiSelectedListener.getClass();
            RelativeLayout layout = (RelativeLayout)getLayoutInflater().inflate(R.layout.actionbar_selection_mode, null);
            LinearLayout selectMode = (LinearLayout)layout.findViewById(R.id.actionbarBack);
            actionbarSelectedText = (TextView) layout.findViewById(R.id.selectedText);
            // With isLollipopOS, tapping the selection title toggles the action-bar checkbox and
            // applies it to every item. mCSelectAllBtn is set just below from this layout, and the
            // listener reads the field at tap time, so it uses the new checkbox.
            if (WeatherClockApplication.isLollipopOS) {
                selectMode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCSelectAllBtn.isChecked()) {
                            mCSelectAllBtn.setChecked(false);
                        } else {
                            mCSelectAllBtn.setChecked(true);
                        }
                        boolean checked = mCSelectAllBtn.isChecked();
                        checkAllItems(checked);
                        v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                    }
                });

                int actionbarCheckid = getResources().getIdentifier("actionbarCheck", "id", "com.sec.android.widgetapp.ap.hero.accuweather");
                mCSelectAllBtn = (DeviceDefaultCheckBox)layout.findViewById(actionbarCheckid);
            }
            mTwMultiSelectedListener.getClass();
            actionbarBack = (ViewGroup) layout.findViewById(R.id.actionbarBack);
            // Without isLollipopOS, the back area sends a back key press and release; this closes
            // the action mode.
            if (!WeatherClockApplication.isLollipopOS) {
                String selectedText = String.valueOf(actionbarSelectedText.getText());
                String backTts = getResources().getString(R.string.menu_back_tts);
                actionbarBack.setContentDescription(selectedText + ", " + backTts);
                actionbarBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    }
                });
            }
            mode.setCustomView(layout);
            // The inflated menu must have at least two items: getItem(0) and getItem(1) are read
            // directly, and both action views start the same delete.
            mode.getMenuInflater().inflate(R.menu.weatherclockcitylistmenu_grid_delete_cab, menu);
            mActionModeMenu = menu;
            View doneView = menu.getItem(0).getActionView();
            View doneView2 = menu.getItem(1).getActionView();

            // Spoken labels follow the same rule as the Add button: a resource flag drops the word
            // "button", and French locales put it first.
            String locale = mCtx.getResources().getConfiguration().locale.getLanguage();
            if (mCtx.getResources().getBoolean(R.bool.remove_button_tts_for_spen)) {
                doneView.setContentDescription(getString(R.string.menu_delete_title));
                doneView2.setContentDescription(getString(R.string.done_button));
            } else {
                if (locale != null && locale.toLowerCase().startsWith("fr")) {
                    doneView.setContentDescription(getString(R.string.button_tts) + " " + getString(R.string.menu_delete_title));
                    doneView2.setContentDescription(getString(R.string.button_tts) + " " + getString(R.string.done_button));
                } else {
                    doneView.setContentDescription(getString(R.string.menu_delete_title) + " " + getString(R.string.button_tts));
                    doneView2.setContentDescription(getString(R.string.done_button) + " " + getString(R.string.button_tts));
                }
            }

            mActionMode = mode;
            View.OnClickListener doneClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSoundEffectsEnabled(true);
                    deleteItems(mListAdapter.findCheckedItems());
                }
            };
            doneView.setOnClickListener(doneClickListener);
            doneView2.setOnClickListener(doneClickListener);
            doneView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override 
                public boolean onLongClick(View v) {
                    v.setSoundEffectsEnabled(false);
                    toastHint = Util.toastHint(WeatherClockCityListAnimationAndDelete.this, v, getResources().getString(R.string.menu_delete_title));
                    doneView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    v.setSoundEffectsEnabled(true);
                    return true;
                }
            });
            // Long press is turned off while selecting, so a second long press cannot start
            // another action mode; onDestroyActionMode turns it back on.
            mListView.setLongClickable(false);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // hideCheckBox clears the checked flags and starts the slide out. checkAllItems(false)
            // then also unchecks the checkboxes on screen and resets the counter before normal
            // taps are restored.
            hideCheckBox();
            isFirstSelect = false;
            mActionModeMenu = null;
            mListView.clearChoices();
            checkAllItems(false);
            mListView.setLongClickable(true);
            mListView.setOnItemClickListener(mItemNormalModeClickListener);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Refreshes the counter and the delete item; this also resets mIsLongPress to false.
            updateSelect();
            setDeleteMenuVisible(false);
            return false;
        }
    };

    /**
     * On hover enter, the row's description becomes its spoken summary from getView. In delete
     * mode, the tick-box label and the checked state are added. It returns true, so the row
     * consumes every hover event.
     */
    View.OnHoverListener mOnHoverListener = new View.OnHoverListener() {
        @Override
        public boolean onHover(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                StringBuffer sb = new StringBuffer();
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                sb.append(viewHolder.tts);
                if (mIsDeleteMode) {
                    DeviceDefaultCheckBox checkbox = (DeviceDefaultCheckBox) view.findViewById(R.id.checkbox);
                    sb.append(", " + getResources().getString(R.string.tick_box_tts) + ", ");
                    if (checkbox.isChecked()) {
                        sb.append(getResources().getString(R.string.ticked_tts));
                    } else {
                        sb.append(getResources().getString(R.string.unticked_tts));
                    }
                }
                view.setContentDescription(sb.toString());
                sb.delete(0, sb.length());
            }
            return true;
        }
    };

    /**
     * Outside delete mode nothing is added, so the select-all block's description is set to an
     * empty string.
     */
    View.OnHoverListener mSelectAllOnHoverListener = new View.OnHoverListener() {
        @Override
        public boolean onHover(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                StringBuffer sb = new StringBuffer();
                if (mIsDeleteMode) {
                    sb.append(getResources().getString(R.string.select_all_text));
                    DeviceDefaultCheckBox checkbox = (DeviceDefaultCheckBox) view.findViewById(R.id.chb_selectall);
                    sb.append(", " + getResources().getString(R.string.tick_box_tts) + ", ");
                    if (checkbox.isChecked()) {
                        sb.append(getResources().getString(R.string.ticked_tts));
                    } else {
                        sb.append(getResources().getString(R.string.unticked_tts));
                    }
                }
                view.setContentDescription(sb.toString());
                sb.delete(0, sb.length());
            }
            return true;
        }
    };

    /**
     * Works only in normal mode. It starts the action mode, then toggles the pressed row's
     * checkbox and copies the state into the item. In delete mode it still returns true and
     * consumes the long press.
     */
    private TwAdapterView.OnItemLongClickListener mItemLongClickListener = new TwAdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(TwAdapterView<?> av, View view, int position, long id) {
            if (mIsDeleteMode == false) {
                startActionMode(mActionModeCallback);
                int pos = mListView.getPositionForView(view);
                DeviceDefaultCheckBox chb = (DeviceDefaultCheckBox)view.findViewById(R.id.checkbox);
                chb.toggle();
                mListAdapter.getItem(pos).setChecked(chb.isChecked());
                updateSelect();
                setDeleteMenuVisible(true);
            }
            return true;
        }
    };

    /**
     * Stored by setDeleteMenuVisible and passed back into it from updateSelectedText; true after a
     * long press or a pen drag.
     */
    private boolean mIsLongPress = false;
    private TwAdapterView.OnItemClickListener mItemNormalModeClickListener = new TwAdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(TwAdapterView<?> parent, View v, int position, long id) {
            // The tapped city is saved as the last selected one before the detail screen opens;
            // SINGLE_TOP with CLEAR_TOP reuses an existing detail screen.
            String location = mListAdapter.getItem(position).getLocation();
            Intent intent = new Intent(WeatherClockCityListAnimationAndDelete.this, WeatherClockDetail.class);
            DBHelper.updateLastSelectedLocation(mCtx, location);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A city-select animation setting of 0 gives a plain start. Any other value passes a
            // thumbnail animation built from the row's cached bitmap and its position on screen.
            if (mSettingsViEffect.getCitySelectAnimation() == 0) {
                startActivity(intent);
            } else {
                Bundle opts = null;
                v.setDrawingCacheEnabled(true);
                // The row is un-pressed before the capture, so the thumbnail shows the row in its
                // normal state.
                v.setPressed(false);
                v.refreshDrawableState();
                Bitmap bitmap = v.getDrawingCache();
                opts = new Bundle();
                int[] inSurfaceLocation = new int[2];
                v.getLocationOnScreen(inSurfaceLocation);
                opts.putInt("android:activity.animType", 3);
                opts.putParcelable("android:activity.animThumbnail", bitmap);
                opts.putInt("android:activity.animStartX", inSurfaceLocation[0]);
                opts.putInt("android:activity.animStartY", inSurfaceLocation[1]);
                startActivity(intent, opts);
            }
        }
    };

    private TwAdapterView.OnItemClickListener mItemDeleteModeClickListener = new TwAdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(TwAdapterView<?> parent, View view, int position, long id) {
            // Toggles the tapped row and writes the state into its item, updates the counter, then
            // sets the row's description to ticked or unticked and gives it accessibility focus.
            if (mIsDeleteMode) {
                int pos = mListView.getPositionForView(view);
                DeviceDefaultCheckBox chb = (DeviceDefaultCheckBox)view.findViewById(R.id.checkbox);
                chb.toggle();
                mListAdapter.getItem(pos).setChecked(chb.isChecked());
                updateSelect();
                StringBuffer sb = new StringBuffer();
                DeviceDefaultCheckBox checkbox = (DeviceDefaultCheckBox) view.findViewById(R.id.checkbox);
                if (checkbox.isChecked()) {
                    sb.append(getResources().getString(R.string.ticked_tts));
                } else {
                    sb.append(getResources().getString(R.string.unticked_tts));
                }
                view.setContentDescription(sb.toString());
                sb.delete(0, sb.length());
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED); 
            }
        }
    };

    /**
     * Cached child views of one row, stored as the row's tag. tts holds the spoken summary that
     * getView builds and the hover listener reads.
     */
    static class ViewHolder {
        RelativeLayout tv_topLayout;
        RelativeLayout tv_contentsLayout;
        FrameLayout tv_selector;
        LinearLayout tv_mycitydatanameLayout;
        DeviceDefaultCheckBox tv_checkbox;
        TextView tv_name;
        TextView tv_state_name;
        TextView tv_time;
        TextView tv_time_ampm;
        TextView tv_currentTemp;
        TextView tv_highTemp;
        TextView tv_lowTemp;
        ImageView tv_weathericon;
        ImageView tv_centorfahren;
        ImageView tv_current;
        ImageView tv_dst;
        String tts = null;
    }

    /**
     * Adapter over mCityDataList that reports stable ids taken from each item's id field. Its
     * helper methods give the checked positions, the checked count and whether all items are
     * checked, for the selection-mode code.
     */
    class MyListAdapter extends ArrayAdapter<MyCityData> {
        final LayoutInflater mInflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final DecimalFormat mFormat = new DecimalFormat("#,###");
        final Context mContext;
        private int mLayoutResId;
        private int counter = 0;

        public MyListAdapter(final Context context, final int textViewResourceId,
          final List<MyCityData> objects) {
            super(context, textViewResourceId, objects);
            mContext = context;
            mLayoutResId = textViewResourceId;
            // Ids 0 to n-1 are given in list order, and counter continues from n. For example, 4
            // cities get ids 0 to 3, and the next insert gets 4.
            for (int i = 0; i < objects.size(); i++) {
                objects.get(i).setId(i);
            }
            counter = objects.size();
        }

        /**
         * Clears every item's checked flag; the checkboxes show the change the next time their
         * rows are bound.
         */
        public void removeCheckedState() {
            for (int j = 0; j < getCount(); j++) {
                getItem(j).setChecked(false);
            }
        }

        @Override
        public void insert(MyCityData object, int index) {
            super.insert(object, index);
            object.setId(counter++);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getId();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Inflates a row or reuses a recycled one, fixes its layout for the current mode, then
         * binds the city data. A recycled row may still carry the other mode's anchors, width or
         * translations, so they are set again on each call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder viewHolder;
            if (v == null) {
                v = mInflator.inflate(mLayoutResId, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_topLayout = (RelativeLayout) v.findViewById(R.id.topLayout);
                viewHolder.tv_contentsLayout = (RelativeLayout) v.findViewById(R.id.contentsLayout);
                viewHolder.tv_selector = (FrameLayout) v.findViewById(R.id.selector);
                viewHolder.tv_mycitydatanameLayout = (LinearLayout) v.findViewById(R.id.mycitydatanameLayout);
                viewHolder.tv_checkbox = (DeviceDefaultCheckBox) v.findViewById(R.id.checkbox);
                viewHolder.tv_checkbox.setFocusable(false);
                viewHolder.tv_checkbox.setSoundEffectsEnabled(false);
                viewHolder.tv_name = (TextView) v.findViewById(R.id.mycitydataname);
                viewHolder.tv_state_name = (TextView) v.findViewById(R.id.mycitydatastatename);
                viewHolder.tv_time = (TextView) v.findViewById(R.id.mycitydatatime);
                viewHolder.tv_time_ampm = (TextView) v.findViewById(R.id.mycitydatatimeampm);
                viewHolder.tv_currentTemp = (TextView) v.findViewById(R.id.mycitydatacurrenttemp);
                viewHolder.tv_highTemp = (TextView) v.findViewById(R.id.weatherTempHigh);
                viewHolder.tv_lowTemp = (TextView) v.findViewById(R.id.weatherTempLow);
                viewHolder.tv_weathericon = (ImageView) v.findViewById(R.id.mycitydataweathericon);
                viewHolder.tv_centorfahren = (ImageView) v.findViewById(R.id.mycitycurrentcentigrade);
                viewHolder.tv_current = (ImageView) v.findViewById(R.id.currentlocationicon);
                viewHolder.tv_dst = (ImageView)v.findViewById(R.id.dst_icon);
                v.setOnHoverListener(mOnHoverListener);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }
            MyCityData mMyCityData = getItem(position);
            if (mMyCityData != null) {
                // The row view's id is set to the item's stable id.
                v.setId(mMyCityData.getId());
            } else {
                SLog.d("", "gV mycitydata is n.");
            }

            if (v != null) {
                // Delete mode: re-anchor (once the show has finished) and narrow the width. Normal
                // mode: restore the anchor (once the hide has finished) and the normal width, then
                // clear any leftover checkbox offsets.
                if (mIsDeleteMode) {
                    changeRuleToLayout(v);
                    changeListViewRowLayoutParams(v);
                } else {
                    restoreRuleToLayout(v);
                    changeListViewRowLayoutParams(v);
                    if (mIsHideBoxFinishedAnimated) {
                        viewHolder.tv_checkbox.setAlpha(1.0f);
                        viewHolder.tv_checkbox.setVisibility(View.GONE);
                        viewHolder.tv_checkbox.setTranslationY(0);
                        viewHolder.tv_mycitydatanameLayout.setTranslationX(0);
                    }
                }
            }
            if (mMyCityData != null) {
                boolean isDay = Util.checkDayOrNight(mMyCityData.getTimeZone(),
                    mMyCityData.getSunRaiseTime(), mMyCityData.getSunSetTime());
                viewHolder.tv_name.setText(mMyCityData.getName());
                viewHolder.tv_state_name.setText(mMyCityData.getState());
                viewHolder.tv_time.setText(mMyCityData.getTime());
                viewHolder.tv_time_ampm.setVisibility(View.GONE);
                viewHolder.tv_time_ampm.setText(null);
                viewHolder.tv_currentTemp.setText(String.format("%s", mMyCityData.getTempCurrent()));
                viewHolder.tv_highTemp.setText(String.format("%s", mMyCityData.getTempHigh()));
                viewHolder.tv_lowTemp.setText(String.format("%s", mMyCityData.getTempLow()));
                // Temperature texts use the application-wide number typeface when it has been
                // loaded.
                if (WeatherClockApplication.SamsungNumber3L != null) {
                    viewHolder.tv_currentTemp.setTypeface(WeatherClockApplication.SamsungNumber3L);
                    viewHolder.tv_highTemp.setTypeface(WeatherClockApplication.SamsungNumber3L);
                    viewHolder.tv_lowTemp.setTypeface(WeatherClockApplication.SamsungNumber3L);
                }
                viewHolder.tv_weathericon.setImageResource(Util.setTodayWeatherIcon(mMyCityData.getWeatherIcon(), 3, isDay));
                // The row background is set only when the lookup gives a resource id above -1.
                int resID = Util.getTodayBG(mCtx, isDay, mMyCityData.getWeatherIcon(), 258);
                if (resID > -1) {
                    viewHolder.tv_contentsLayout.setBackgroundResource(resID);
                }

                if (tempScale == 1) {
                    if (mIsTModel) {
                        viewHolder.tv_centorfahren.setBackgroundResource(R.drawable.weather_list_ic_temp_c);
                    } else {
                        viewHolder.tv_centorfahren.setBackgroundResource(R.drawable.weather_list_temp_c);
                    }
                } else {
                    if (mIsTModel) {
                        viewHolder.tv_centorfahren.setBackgroundResource(R.drawable.weather_list_ic_temp_f);
                    } else {
                        viewHolder.tv_centorfahren.setBackgroundResource(R.drawable.weather_list_temp_f);
                    }
                }

                if (mIsShownDst) {
                    // The DST value is parsed as an integer, and any value above 0 shows the icon.
                    if (Integer.valueOf(mMyCityData.getDst()) > 0) {
                        viewHolder.tv_dst.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tv_dst.setVisibility(View.GONE);
                    }
                }

                if (mMyCityData.getIsCurrentLocation()) {
                    viewHolder.tv_current.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_current.setVisibility(View.GONE);
                }

                // Outside delete mode the checkbox is always left unchecked, whatever the item's
                // flag says.
                if (mIsDeleteMode) {
                    viewHolder.tv_checkbox.setVisibility(View.VISIBLE);
                    if (mMyCityData.isChecked()) {
                        viewHolder.tv_checkbox.setChecked(true);
                    } else {
                        viewHolder.tv_checkbox.setChecked(false);
                    }
                } else {
                    viewHolder.tv_checkbox.setChecked(false);
                }
                boolean currentLocation = mMyCityData.getIsCurrentLocation();
                // The current-location row's summary starts with the GPS-info label, followed by
                // name, state, time, temperatures and description.
                viewHolder.tts = (currentLocation?mCtx.getResources().getString(R.string.dialog_title_gps_info) + ", ":"")
                                 + Util.getGridCityListTTS(mCtx,
                                   tempScale,
                                   mMyCityData.getName(),
                                   mMyCityData.getState(),
                                   mMyCityData.getTime(),
                                   mMyCityData.getTempCurrent(),
                                   mMyCityData.getTempHigh(),
                                   mMyCityData.getTempLow(),
                                   mMyCityData.getWeatherDesc());
            }

            // Text shadow is applied again on every bind, because reused rows keep the views'
            // earlier settings.
            setStrokeAndShadow(viewHolder);
            return v;
        }

        /**
         * Uses a shadow offset of 1 and softness 4 by default. Resolution 2073600 gives offset 2
         * and softness 5; 3686400 gives offset 3 and softness 5; 921600 and 518400 keep offset 1.
         * getArrayList must run first, because the later calls work on the list it fills.
         */
        public void setStrokeAndShadow(ViewHolder vh)
        {
            float strokeSize = 1.0f;
            int shadowColor = Color.BLACK;
            int strokeColor = Color.BLACK;
            int resolution = Util.getSystemResolution(WeatherClockCityListAnimationAndDelete.this);
            float shadowOpacity = 0.8f;
            float strokeOffset = 0.45f;
            float shadowAngle = 90.0f;
            float shadowOffset = 1.0f;
            float shadowSoftness = 4.0f;
            if (resolution == 2073600) {
                shadowOffset = 2;
                shadowSoftness = 5;
            } else if (resolution == 921600) {
                shadowOffset = 1;
            } else if (resolution == 518400) {
                shadowOffset = 1;
            } else if (resolution == 3686400) {
                shadowOffset = 3;
                shadowSoftness = 5;
            }

            getArrayList(vh);
            clearTextEffect();
            setTextShadow(resolution, shadowAngle, shadowOffset, shadowSoftness, shadowColor, shadowOpacity);
            setTextStroke(resolution, strokeSize, strokeColor, strokeOffset);
        }

        /**
         * Overwritten by each getArrayList call, so it holds only the row being bound at the
         * moment.
         */
        ArrayList<TextView> arrWeatherInfo;
        /**
         * Collects the row's seven text views, including the hidden AM/PM view.
         */
        public void getArrayList(ViewHolder vh) {
            arrWeatherInfo = new ArrayList<TextView>();
            arrWeatherInfo.add(vh.tv_name);
            arrWeatherInfo.add(vh.tv_currentTemp);
            arrWeatherInfo.add(vh.tv_highTemp);
            arrWeatherInfo.add(vh.tv_lowTemp);
            arrWeatherInfo.add(vh.tv_state_name);
            arrWeatherInfo.add(vh.tv_time);
            arrWeatherInfo.add(vh.tv_time_ampm);
        }

        /**
         * A shadow radius of 0 removes any shadow left from an earlier bind.
         */
        public void clearTextEffect() {
            if (arrWeatherInfo != null) {
                for (int i = 0; i< arrWeatherInfo.size(); i++) {
                    if (arrWeatherInfo.get(i) != null) {
                        arrWeatherInfo.get(i).setShadowLayer(0, 0, 0, 0);
                    }
                }
            }
        }

        public void setTextStroke(int resolution, float strokeSize, int strokeColor, float strokeOffset) {
            // The SDK's TextView has no stroke effect.
        }

        /**
         * Turns the angle and offset into x and y shifts. With angle 90 and offset 1, dx is cos
         * 90° (about 0) and dy is 1, so the shadow falls straight down. Alpha is (int)(0.8 × 255)
         * = 204 over the given color's red, green and blue.
         */
        public void setTextShadow(int resolution, float angle, float offset, float softness, int color, float blendingOpacity) {
            if (arrWeatherInfo != null) {
                for (int i = 0; i < arrWeatherInfo.size(); i++) {
                    if (arrWeatherInfo.get(i) != null) {
                        arrWeatherInfo.get(i).setShadowLayer(softness, (float) (offset * Math.cos(Math.toRadians(angle))), (float) (offset * Math.sin(Math.toRadians(angle))), Color.argb((int) (blendingOpacity * 255), Color.red(color), Color.green(color), Color.blue(color)));
                    }
                }
            }
        }

        /**
         * Changes the layout used for rows inflated from now on; rows already inflated keep their
         * layout.
         */
        public void setViewResourceId(int resId) {
            mLayoutResId = resId;
        }
        /**
         * Returns adapter positions in ascending order; an empty result means nothing is checked.
         */
        public ArrayList<Integer> findCheckedItems() {
            final int count = getCount();
            ArrayList<Integer> checkedItems = new ArrayList<Integer>();
            for (int i = 0; i < count; i++) {
                final MyCityData data = getItem(i);
                if (data.isChecked()) {
                    checkedItems.add(i);
                }
            }
            return checkedItems;
        }

        /**
         * Stops at the first unchecked item; an empty adapter returns true.
         */
        public boolean isAllItemsChecked() {
            final int count = getCount();
            boolean checkedAll = true;
            for (int i = 0; i < count; i++) {
                final MyCityData data = getItem(i);
                if (!data.isChecked()) {
                    checkedAll = false;
                    break;
                }
            }
            return checkedAll;
        }

        /**
         * Counts checked items in mCityDataList, the list the adapter was built over.
         */
        public int getCountItemChecked() {
            int count = 0;
            for (int i = 0, cnt = mCityDataList.size(); i < cnt; i++) {
                final MyCityData data = mCityDataList.get(i);
                if (data.isChecked()) {
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * Receives the results of a refresh started in getDataRefresh. The dialog is hidden once the
     * refresh count is zero or below. A non-200 response for anything but the current-location
     * entry also hides it and shows a connection-failed toast; current-location failures show no
     * toast.
     */
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int responseCode = message.getData().getInt("RESPONSE_CODE");
            String locationType = message.getData().getString("LOCATION_NAME");

            if (mRefreshManager != null) {
              SLog.d("", "mUH cnt = " + mRefreshManager.getRefreshCnt() + ", rCode = " + responseCode + ", loc = " + locationType);
            } else {
              SLog.d("", "mRM is n, rCode = " + responseCode + ", loc = " + locationType);
            }

            if ((mRefreshManager != null) && (mRefreshManager.getRefreshCnt() <= 0)) {
                hideRefreshDialog();
            }

            if ((responseCode != 200) && ((locationType == null) || (locationType.equals("cityId:current") == false))) {
                hideRefreshDialog();
                Util.toast(WeatherClockCityListAnimationAndDelete.this, R.string.message_network_connnection_failed);
            }
        }
    };

    /**
     * Sets the name block's width in dp from orientation and mode: portrait 212 in delete mode and
     * 254 otherwise, landscape 370 and 412. Both differ by 42 dp, the room given to the checkbox.
     * For other orientations the width is left unchanged and the parameters are simply set again.
     */
    private void changeListViewRowLayoutParams(View view) {
        LinearLayout mycitydatanameLayout = (LinearLayout) view.findViewById(R.id.mycitydatanameLayout);
        RelativeLayout.LayoutParams mycitydatanameLayoutParam = (RelativeLayout.LayoutParams) mycitydatanameLayout.getLayoutParams();
        final int orientation = mCtx.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mIsDeleteMode) {
                mycitydatanameLayoutParam.width = Util.getPixelFromDP(mCtx, 212);
            } else {
                mycitydatanameLayoutParam.width = Util.getPixelFromDP(mCtx, 254);
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mIsDeleteMode) {
                mycitydatanameLayoutParam.width = Util.getPixelFromDP(mCtx, 370);
            } else {
                mycitydatanameLayoutParam.width = Util.getPixelFromDP(mCtx, 412);
            }
        }
        mycitydatanameLayout.setLayoutParams(mycitydatanameLayoutParam);
    }

    /**
     * The update bar is 36 dp high in portrait and 35 dp in landscape; other orientations keep the
     * current height.
     */
    private void changeUpdateLayoutHeight(int orientation) {
        RelativeLayout.LayoutParams changeUpdateLayoutParam = (RelativeLayout.LayoutParams) mUpdateLayout.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            changeUpdateLayoutParam.height = Util.getPixelFromDP(mCtx, 36);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeUpdateLayoutParam.height = Util.getPixelFromDP(mCtx,35);
        }
        mUpdateLayout.setLayoutParams(changeUpdateLayoutParam);
    }

    AdapterView.OnItemSelectedListener mSpinnerItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SpinnerItem item = (SpinnerItem) spinnerAdapter.getItem(position);
            CmdType type = item.getType();
            switch (type)
            {
                case selectall:
                    checkAllItems(true);
                    break;
                case unselectall:
                    checkAllItems(false);
                    break;
                default:
                    break;
            }
            updateSpinner();
            setDeleteMenuVisible(mIsLongPress);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        } 
    };

    public void refreshSpinner() {
        if (isActivityVisible()) {
            spinnerAdapter.setList(spinnerList);
            spinnerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Chooses the spinner options from the selection. All checked gives only "unselect all", none
     * checked only "select all", and some checked both. For example, 3 of 5 checked gives both. An
     * empty list counts as all checked.
     */
    void updateSpinner() {
        boolean checkedAll = mListAdapter.isAllItemsChecked();
        int checkedCount = mListAdapter.getCountItemChecked();
        if (checkedAll) {
            setSpinnerList(2);
        } else if (checkedCount == 0) {
            setSpinnerList(1);
        } else {
            setSpinnerList(0);
        }

        refreshSpinner();
        setSpinnerTitle(checkedCount);
        setDeleteMenuVisible(mIsLongPress);
    }

    /**
     * Writes the checked count into the spinner's collapsed view, if that view has been created.
     */
    void setSpinnerTitle(int checkedCount) {
        if (actionbarSpinner != null) {
            View v = actionbarSpinner.getChildAt(0);
            if (v != null) {
                TextView title = (TextView) v.findViewById(R.id.title);
                title.setText(String.format(getString(R.string.some_selected_text), checkedCount));
            }
        }
    }

    private class SpinnerItem {
        private String mText = null;
        private CmdType mType = CmdType.none;

        public SpinnerItem(String text, CmdType type) {
            mText = text;
            mType = type;
        }

        public String getText() {
            return mText;
        }

        public CmdType getType() {
            return mType;
        }
    }
    public class CustomSpinnerAdapter extends BaseAdapter {
        LayoutInflater mInflater;
        Context mContext;
        int layoutResourceId;
        ArrayList<SpinnerItem> mList;

        public CustomSpinnerAdapter(Context context, ArrayList<SpinnerItem> list) {
            mList = list;
            mInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            mContext = context;
        }

        public void setList(ArrayList<SpinnerItem> list) {
            mList = list;
        }

        /**
         * Inflates a fresh view on each call instead of reusing convertView, and always shows the
         * current checked count whatever the position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = mInflater.inflate(R.layout.actionbar_spinner_main_view, null);
            TextView title = (TextView) v.findViewById(R.id.title);

            int checkedCount = mListAdapter.getCountItemChecked();
            title.setText(String.format(getString(R.string.some_selected_text), checkedCount));
            return v;
        }

        /**
         * Dropdown rows reuse convertView and show the option's text.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View actionBarDropDownView = convertView;
            if (actionBarDropDownView == null) {
                actionBarDropDownView = mInflater.inflate(R.layout.actionbar_spinner_dropdown_view, null);
            }

            TextView v = (TextView) actionBarDropDownView.findViewById(R.id.dropdown_title);
            v.setText(mList.get(position).getText());
            return actionBarDropDownView;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    private enum CmdType {
        none,
        selectall,
        unselectall
    }

    /**
     * Maps 0 to both options, 1 to "select all" only and 2 to "unselect all" only; any other value
     * leaves the list empty. A new list is always made, so the adapter has to be given it again.
     */
    private void setSpinnerList(int type) {
        if (spinnerList != null) {
            spinnerList.clear();
        }
        spinnerList = new ArrayList<SpinnerItem>();
        switch (type)
        {
            case 0:
                spinnerList.add(new SpinnerItem(getString(R.string.select_all_text), CmdType.selectall));
                spinnerList.add(new SpinnerItem(getString(R.string.unselect_all_text), CmdType.unselectall));
                break;
            case 1:
                spinnerList.add(new SpinnerItem(getString(R.string.select_all_text), CmdType.selectall));
                break;
            case 2:
                spinnerList.add(new SpinnerItem(getString(R.string.unselect_all_text), CmdType.unselectall));
                break;
            default:
                break;
        }
    }

    /**
     * Pen drag selection. The start creates the position list. Each item the pen crosses is added,
     * or removed if already there. At the stop, selection mode opens if needed, each listed item's
     * checked flag is flipped and the list is emptied. For example, crossing 2, then 3, then 3
     * again leaves [2], so only item 2 changes.
     */
    private DeviceDefaultTwMultiSelectListener mTwMultiSelectedListener = new DeviceDefaultTwMultiSelectListener() {
        public void OnTwMultiSelectStart(int x, int y) {
            SLog.d("", "OnTwMultiSelectStart");
            if (mTwDragSelectedItemArray == null) {
                mTwDragSelectedItemArray = new ArrayList<Integer>();
            }
        }
        public void OnTwMultiSelectStop(int x, int y) {
            SLog.d("", "OnTwMultiSelectStop");
            if (mIsDeleteMode == false) {
                startActionMode(mActionModeCallback);
            }

            for (final Integer mTwDragSelectedViewPosition : mTwDragSelectedItemArray) {
                MyCityData myCityData = mListAdapter.getItem(mTwDragSelectedViewPosition);
                if (myCityData != null) {
                    SLog.d("", "mCD : " + myCityData.isChecked());
                    myCityData.setChecked(!myCityData.isChecked());
                } else {
                    SLog.d("", "mCD n");
                }
                mListAdapter.notifyDataSetChanged();
            }

            updateSelect();
            setDeleteMenuVisible(true);
            if (mTwDragSelectedItemArray != null) {
                mTwDragSelectedItemArray.clear();
            }
        }
        public void onTwMultiSelected(TwAdapterView<?> parent, View v, int position, long id, boolean m_isShiftkeypressed, boolean m_isCTRLkeypressed, boolean m_isPenSelect) {
            SLog.d("", "onTwMultiSelected call position = " + position + "  PenPress is = " + m_isPenSelect);
            if (m_isPenSelect == true) {
                addDragItemToListArray(position);
            }
        }
    };

    /**
     * remove(new Integer(position)) calls the Object overload, so it removes by value and not by
     * index. It requires the list created in OnTwMultiSelectStart.
     */
    public void addDragItemToListArray(int position) {
        if (mTwDragSelectedItemArray.contains(position)) {
            SLog.d("", "aDITLA pos contain:" + position);
            mTwDragSelectedItemArray.remove(new Integer(position));
        } else {
            SLog.d("", "aDITLA pos:" + position);
            mTwDragSelectedItemArray.add(position);
        }
    }

    /**
     * Resource flag that picks which unit icon set getView uses.
     */
    private void setIsTModel() {
        mIsTModel = getResources().getBoolean(R.bool.support_trans_widget);
    }

    TwAddDeleteListAnimator.OnAddDeleteListener mAddDeleteListAnimatorListener = new TwAddDeleteListAnimator.OnAddDeleteListener() {
        // Sorts the checked positions and deletes from the database first, because deleteDB maps
        // positions through the list before it shrinks. Rows are then removed from the highest
        // position down, so earlier removals do not shift later indices. For checked [1, 3], 3
        // goes first, then 1; going in ascending order would make old 3 become 2. Notifications
        // are held back so there is a single notifyDataSetChanged.
        public void onDelete() {
            SLog.d("", "mADLAL onDelete()");
            ArrayList<Integer> checkedItems = mListAdapter.findCheckedItems();
            final int checkedItemsCount = checkedItems.size();
            Collections.sort(checkedItems);
            final int headersCount = mListView.getHeaderViewsCount();
            mListAdapter.setNotifyOnChange(false);
            deleteDB(checkedItems);
            for (int i = checkedItemsCount - 1; i >= 0; i--) {
                int adjustedPosition = checkedItems.get(i) - headersCount;
                mListAdapter.remove(mListAdapter.getItem(adjustedPosition));
            }
            mListAdapter.notifyDataSetChanged();
        }
        public void onAdd() {
            SLog.d("", "mADLAL onAdd()");
        }
        public void onAnimationStart(boolean isAdd) {
            SLog.d("", "mADLAL onAnimationStart()");
        }
        // Ending the action mode runs onDestroyActionMode, which slides the checkboxes out.
        public void onAnimationEnd(boolean isAdd) {
            SLog.d("", "mADLAL onAnimationEnd()");
            mActionMode.finish();
        }
    };
}
