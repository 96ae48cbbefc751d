package com.sec.android.widgetapp.ap.hero.accuweather.detail;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.MPController;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimationManager;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.GetMapInfoManager;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.RefreshManager;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Constants;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.CityDBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.HourWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MapCityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.PhotosInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SearchWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsViEffect;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import java.util.ArrayList;

public class WeatherClockDetail extends Activity implements IActivityVisibleState {

    private ImageView mMoreTopButton;
    private AccuWeatherUrlManager urlManager;
    private PopupMenu optionMenuPopup = null;
    private ArrayList<CityListItem> mCityList = null;
    private String selLocation =null;
    public Activity detailContext = null;
    
    private RefreshManager mRefreshManager = null;
    private boolean mUseCurrentLocation = false;
    private MPController mMPController = null;
    private SettingsViEffect mSettingsViEffect = null;
    private boolean mIsShownDst = true;

    //For Search location
    private boolean searchMode = false;
    private CityInfo searchCityInfo = null;
    private SearchWeatherInfo searchTodayInfo = null;
    private ArrayList<GeneralWeatherInfo> searchForcastList = null;
    private ArrayList<HourWeatherInfo> hourList = null;
    private TodayWeatherInfo searchTempToday = null;
    private DetailWeatherInfo searchInfo = null;
    private boolean isResultByGPS = false;
    private boolean isIncludeWeeklyInfoInViewPager = false;
    private boolean mIsUpdateBGView = true;
    private int mDefaultTouchDuration = 1100;

    private IconAnimationManager mIconManager = null;

    /**
     * Only 61999 and -39900 turn search mode on. Every other value, including the -999 default,
     * turns it off.
     */
    public void updateSearchMode(int value) {
        if ((value == 61999) ||
                value == -39900) {
            searchMode = true;
        } else
            searchMode = false;
    }
    private boolean getSearchMode() {
        return searchMode;
    }

    private void registerTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        this.registerReceiver(mReceive, filter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when mReceive is not registered. Catching
     * it makes a repeated unregister harmless.
     */
    private void unregisterTimeReceiver() {
        try {
            this.unregisterReceiver(mReceive);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private Dialog mDeletedialog = null;
    private boolean mIsCreateActivity = false;

    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String locationType = msg.getData().getString("LOCATION_NAME");
            int responseCode = msg.getData().getInt("RESPONSE_CODE");

            SLog.d("", "mUH cnt = " + mRefreshManager.getRefreshCnt() + ", rCode = " + responseCode
                    + ", loc = " + locationType);

            if (mRefreshManager.getRefreshCnt() <= 0) {
                hideRefreshDialog();
            }

            // A non-200 response always hides the dialog and restarts the effect, even while other
            // refreshes are still counted.
            if (responseCode != 200) {
                hideRefreshDialog();
                Util.toast(WeatherClockDetail.this, R.string.message_network_connnection_failed);
                reStartEffect();
            }
            
            // The current location reloads only once the last pending refresh is done (count <=
            // 0), whatever the response code. Any other location reloads only on a 200 response.
            if(locationType.equals("cityId:current")) {
                if (mRefreshManager.getRefreshCnt() <= 0) {
                    updateCityList();
                    updateUI(true);
                }
            }
            else if (responseCode == 200) {
                updateCityList();
                updateUI(true);
            }
        } // handleMessage
    }; // UiHandler
    
    public boolean performMapCancled = false;
    Handler mapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            
            // A -81200 message only arms a 90000 ms (90 s) timeout. If -82100 arrives before being
            // removed, the refresh dialog is hidden and the network failure toast is shown.
            if(msg.what == -81200) {
                if(mapHandler != null)
                    mapHandler.sendEmptyMessageDelayed(-82100, 90000L);
            } else if(msg.what == -82100) {
                hideRefreshDialog();
                Util.toast(WeatherClockDetail.this, R.string.message_network_connnection_failed);
            }
        }
    };
    private GetMapInfoManager mGetMapInfoManager = null;
    private MapCityInfo mapitem;
    private int tempscale;
    private ArrayList<PhotosInfo> photosInfo;
    
    private Handler mMapInfoPostProcHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // mGetMapInfoManager is nulled after the map screen is launched or an error is
            // handled. A second post-processing message then does nothing.
            if (!isActivityVisible() || mGetMapInfoManager == null) {
                SLog.d("", "rOUT iAV f");
                return;
            }
            hideRefreshDialog();
            SLog.d("", "all map info is received");
            Intent intent = new Intent(detailContext, MapsActivityNew.class);
            boolean isErrorPreLatLon = false;
            if (mapitem != null) {
                ArrayList<MapCityInfo> item = new ArrayList<MapCityInfo>();
                item.add(mapitem);

                // Each call takes the single selected city list together with the zoom 5, 6 and 7
                // lists. These are the same three zoom levels sent as extras below.
                Util.removeDuplicatedItem(item, mGetMapInfoManager.getMapZoomList(5));
                Util.removeDuplicatedItem(item, mGetMapInfoManager.getMapZoomList(6));
                Util.removeDuplicatedItem(item, mGetMapInfoManager.getMapZoomList(7));

                // Stored coordinates are used only when the result is 1. Any other result falls
                // back to a region point.
                if (mGetMapInfoManager.getMapInfoUrlAddedCityInfoResult() == 1) {
                    String lat = mapitem.getLatitude();
                    String lon = mapitem.getLongitude();

                    // prevent null or empty latitude / longitude
                    if (lat != null && !lat.equals("") && lon != null && !lon.equals("")) {
                        intent.putExtra("pre_lat", Double.parseDouble(mapitem.getLatitude()));
                        intent.putExtra("pre_lon", Double.parseDouble(mapitem.getLongitude()));
                    }
                    else {
                        SLog.d("", "mMIPPH l o c N");
                        isErrorPreLatLon = true;
                    }
                }
                else {
                    SLog.d("", "mMIPPH Ret N O");
                    isErrorPreLatLon = true;
                }

                if (isErrorPreLatLon) {
                    int[] point;
                    String mcc = getMccCode();
                    // An empty, null or "000" MCC is treated as unknown and uses REGION_POINTS[7].
                    // Otherwise the region index comes from the city DB. point[0] is sent as
                    // latitude and point[1] as longitude.
                    if (mcc != null && !mcc.equals("") && !mcc.equals("000")) {
                        SLog.d("", "using " + mcc);
                        CityDBHelper citydb = new CityDBHelper(detailContext);
                        int region = citydb.getRegionByMCC(mcc);
                        point = Constants.REGION_POINTS[region];
                    }
                    else { // default EUROPE
                        SLog.i("", "using eur");
                        point = Constants.REGION_POINTS[7];
                    }
                    intent.putExtra("latitude", point[0]);
                    intent.putExtra("longitude", point[1]);
                }
                // pre_loc and mapitem are sent only when a selected city exists. The zoom lists,
                // scale and launcher extras are always sent.
                intent.putExtra("pre_loc", mapitem.getLocation());
                intent.putParcelableArrayListExtra("mapitem", item);
            }

            intent.putParcelableArrayListExtra("mapweatherzoom5", mGetMapInfoManager.getMapZoomList(5));
            intent.putParcelableArrayListExtra("mapweatherzoom6", mGetMapInfoManager.getMapZoomList(6));
            intent.putParcelableArrayListExtra("mapweatherzoom7", mGetMapInfoManager.getMapZoomList(7));
            intent.putExtra("tempscale", tempscale);
            intent.putExtra("launcher", -83300);
            intent.putExtra("flags", 52100);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The request code equals the "flags" extra, 52100.
            startActivityForResult(intent, 52100);

            // release obj
            mGetMapInfoManager.clearResource();
            mGetMapInfoManager = null;
        }
    };

    private Handler mMapInfoPostErrorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This is a one-shot guard. After the first error, later error messages are ignored
            // until performMapCancled is cleared again.
            if(!performMapCancled) {
                performMapCancled = true;
                if (mGetMapInfoManager != null) {
                    mGetMapInfoManager.clearResource();
                    mGetMapInfoManager = null;
                }
                hideRefreshDialog();
                Util.toast(detailContext, R.string.message_network_connnection_failed);
            }
        }
    };

    private View.AccessibilityDelegate mAccessibilityDelegateNoButtonText = new View.AccessibilityDelegate() {
        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            // The host is made non-clickable before the event is filled in, so the event describes
            // a non-clickable view. The change stays on the view afterwards.
            host.setClickable(false);
            super.onInitializeAccessibilityEvent(host, event);
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        SLog.d("", "weather 2nd create start -->");
        super.onCreate(savedInstanceState);

        mIsCreateActivity = true;
        Intent intent = getIntent();

        Bundle extras = intent.getExtras();

        // 258 marks a launch from the notification. Id 1 is cancelled, the same id sent with
        // NOTIFICATION_CHECK below.
        if (intent.getIntExtra("where_from_to_details", 0) == 258) {
            SLog.d("", "detail Noti cancel");
            NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notiManager.cancel(1);
        }

        /* Whether to search a new location while refreshing */
        mUseCurrentLocation = getResources().getBoolean(R.bool.cts_search_new_location_while_refreshing);

        ArrayList<CityListItem> cityList = DBHelper.getAllCityList(this);
        // The list is read only to check that at least one city exists. With none the activity
        // finishes and no view is set up.
        if (cityList.size() <= 0) {
            SLog.e("", "onCreate : City size is null");
            finish();
        } else {
            cityList.clear();
            // The window feature must be requested before setContentView, or the framework throws.
            getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
            isIncludeWeeklyInfoInViewPager = getResources().getBoolean(R.bool.include_weekly_info_in_viewpager);
            setContentView(R.layout.weatherclockdetail);
            mIsShownDst = getResources().getBoolean(
                    R.bool.dst_icon_shown);
            detailContext = this;
            setActivityVisibleState(true);
            mSettingsViEffect = DBHelper.getViEffectSettings(this);
            urlManager = new AccuWeatherUrlManager(this);
            mRefreshManager = new RefreshManager(this);
            mMPController = new MPController(this, mSettingsViEffect);
            mMPController.setOnMediaPlayerListener(mVideoListener);

            if (extras != null) {
                // A missing "flags" extra defaults to -999, which leaves search mode off.
                updateSearchMode(extras.getInt("flags", -999));
                if (getSearchMode()) {
                    setSearchDBDate(extras);
                } else {
                    String location = extras.getString("searchlocation");
                    // A widget_mode of 0 counts as absent. NOTIFICATION_CHECK is examined only in
                    // that case.
                    if (extras.getInt("widget_mode") != 0) {
                        int mode = extras.getInt("widget_mode");
                        Util.setWidgetMode(this, mode);
                    } else if (extras.getBoolean("NOTIFICATION_CHECK")) {
                        /* Response of the request to check the notifications */
                        Intent intentnotiB = new Intent("com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM");
                        intentnotiB.putExtra("NOTIFICATION_PACKAGE_NAME", "com.sec.android.widgetapp.ap.hero.accuweather");
                        intentnotiB.putExtra("NOTIFICATION_ID", 1);
                        SLog.d("","Noti check S");
                        WeatherClockDetail.this.sendBroadcast(intentnotiB);
                    }
                    // from trans widget, use the selected default location
                    if (Util.getWIdgetMode(this) == 4002
                            && getResources().getBoolean(R.bool.trans_widget_set_default_location)) {
                        selLocation = DBHelper.getSelectedDefaultLocation(this);
                        DBHelper.updateLastSelectedLocation(getApplicationContext(), selLocation);
                        SLog.d("", "onCreate : " + selLocation);
                    } else if (location != null) {
                        DBHelper.updateLastSelectedLocation(getApplicationContext(), location);
                        SLog.d("", "onCreate : " + location);
                    }
                    
                    SLog.d("", "WMD:" + Util.getWIdgetMode(this));
                }
            }
            sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.START_DETAILS"));
            initWeatherClockView();
            setEventListener();
            mIconManager = new IconAnimationManager(getApplicationContext());
        }
    }

    /**
     * This copies the search result passed in extras into searchInfo. Missing parcelables are
     * skipped, but searchInfo always gets a TodayWeatherInfo.
     */
    public void setSearchDBDate(Bundle extras) {
        isResultByGPS = extras.getBoolean("resultbygps", false);
        searchCityInfo = extras.getParcelable("cityInfo");
        searchTodayInfo = extras.getParcelable("todayInfo");
        searchForcastList = extras.getParcelableArrayList("forcastList");
        hourList = extras.getParcelableArrayList("hourlyweather");
        photosInfo = extras.getParcelableArrayList("photosInfo");

        // With no city info the last selected location is kept, so the search view still has a
        // location key.
        if (searchCityInfo != null) {
            selLocation = searchCityInfo.getLocation().toString();
        } else
            selLocation = DBHelper.getLastSelectedLocation(this);

        searchInfo = new DetailWeatherInfo();
        // This is created even when no today info was passed, leaving an empty TodayWeatherInfo in
        // searchInfo.
        searchTempToday = new TodayWeatherInfo();

        if (searchTodayInfo != null) {
            searchTempToday.setCurrentTemp(searchTodayInfo.getCurrentTemp());
            searchTempToday.setDate(searchTodayInfo.getDate());
            searchTempToday.setHighTemp(searchTodayInfo.getHighTemp());
            searchTempToday.setIconNum(searchTodayInfo.getIconNum());
            searchTempToday.setLowTemp(searchTodayInfo.getLowTemp());
            searchTempToday.setTempScale(searchTodayInfo.getTempScale());
            searchTempToday.setTimeZone(searchTodayInfo.getTimeZone());
            searchTempToday.setUpdateDate(searchTodayInfo.getUpdateDate());
            searchTempToday.setUrl(searchTodayInfo.getUrl());
            searchTempToday.setWeatherText(searchTodayInfo.getWeatherText());
            searchTempToday.setSunRiseTime(searchTodayInfo.getSunRiseTime());
            searchTempToday.setSunSetTime(searchTodayInfo.getSunSetTime());
            searchTempToday.setRealFeel(searchTodayInfo.getRealFeel());
            searchTempToday.setSummerTime(searchCityInfo.getSummerTime());
            searchTempToday.setDayRainProbability(searchTodayInfo.getDayRainProbability());
            searchTempToday.setDaySnowProbability(searchTodayInfo.getDaySnowProbability());
            searchTempToday.setDayHailProbability(searchTodayInfo.getDayHailProbability());
            searchTempToday.setDayPrecipitationProbability(searchTodayInfo.getDayPrecipitationProbability());
            searchTempToday.setNightRainProbability(searchTodayInfo.getNightRainProbability());
            searchTempToday.setNightSnowProbability(searchTodayInfo.getNightSnowProbability());
            searchTempToday.setNightHailProbability(searchTodayInfo.getNightHailProbability());
            searchTempToday.setNightPrecipitationProbability(searchTodayInfo.getNightPrecipitationProbability());
            searchTempToday.setRelativeHumidity(searchTodayInfo.getRelativeHumidity());
            searchTempToday.setUVIndex(searchTodayInfo.getUVIndex());
            searchTempToday.setUVIndexText(searchTodayInfo.getUVIndexText());
        }
        searchInfo.setTodayWeatherInfo(searchTempToday);

        // Forecast and hourly entries are appended in the order they came in the extras.
        if (searchForcastList != null) {
            for (int i = 0; i < searchForcastList.size(); i++) {
                searchInfo.addForecastInfo(searchForcastList.get(i));
            }
        }

        if (hourList != null) {
            for(HourWeatherInfo g : hourList) {
                searchInfo.addHourInfo(g);
            }
        }
    }
    
    public boolean mIsChangeOrientation = false;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Effects, touch timer and handlers are stopped before the layout is re-inflated. This
        // keeps pending work from acting on views about to be replaced.
        mIsChangeOrientation = true;
        mIsUpdateBGView = true;
        resetTouchTimer();
        allStopEffect();
        clearHandlers();

        setActivityVisibleState(true);

        // setContentView replaces every view, so view init and listeners must run again after it.
        setContentView(R.layout.weatherclockdetail);
        initWeatherClockView();
        setEventListener();

        // An open popup is dismissed and reopened through the more button so it shows again after
        // the layout change.
        if (optionMenuPopup != null) {
            optionMenuPopup.dismiss();
            mMoreTopButton.callOnClick();
        }

        SLog.d("", "onConfigurationChanged");
        mSettingsViEffect = DBHelper.getViEffectSettings(this);
        // The touch duration from settings replaces the initial 1100 ms default.
        mDefaultTouchDuration = mSettingsViEffect.getTouchDuration();
        updateCityList();
        // The city list can become empty while running. In that case the activity finishes instead
        // of drawing.
        if (mCityList == null || mCityList.size() < 1) {
            SLog.e("", "City size is null");
            finish();
        } else {
            // updateUI runs only when the cube view pager is not set up.
            if (setupCubeViewPager()) {
                SLog.d("", "setup Cube View");
            } else {
                updateUI(false);
            }
            
            // The timer is reset first so only one 1000 ms timer is pending.
            resetTouchTimer();
            setTouchTimer(1000);
        }
    }

    /**
     * The first to sixth day layouts map to DETAIL_DAY indexes 2 to 7, for example sixDay gives 7.
     * Any other view id leaves uri null.
     */
    public void onTouchForcastInfo(View v) {
        Uri uri = null;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            switch(v.getId()) {
            case R.id.oneDayFocastInfoLayout:
                uri = setViewUri(this, "DETAIL_DAY", 2);
                break;
            case R.id.twoDayFocastInfoLayout:
                uri = setViewUri(this, "DETAIL_DAY", 3);
                break;
            case R.id.threeDayFocastInfoLayout:
                uri = setViewUri(this, "DETAIL_DAY", 4);
                break;
            case R.id.fourDayFocastInfoLayout:
                uri = setViewUri(this, "DETAIL_DAY", 5);
                break;
            case R.id.fiveDayFocastInfoLayout:
                uri = setViewUri(this, "DETAIL_DAY", 6);
                break;
            case R.id.sixDayFocastInfoLayout:
                uri = setViewUri(this, "DETAIL_DAY", 7);
                break;
            }

            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SLog.e("", "ANFE focast");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
