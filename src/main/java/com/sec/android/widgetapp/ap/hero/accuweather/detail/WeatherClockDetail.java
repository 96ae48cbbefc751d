/*
 * Runs the weather detail screen. It loads saved cities from DBHelper into mCityList and finds the
 * one matching selLocation. A CubeViewController flips between two page containers, and
 * mCubeViewControlListener fills each page from stored data or, in search mode, from parcels
 * carried by the intent. Background video (MPController), particle effects and icon animations
 * start and stop around page flips, refreshes, pauses and rotations, while a Timer decides when a
 * swipe may turn the cube. Refreshes go through RefreshManager and report back on mUiHandler, and
 * map launches collect data through GetMapInfoManager before mMapInfoPostProcHandler starts the
 * map screen.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.MPController;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.WeatherEffectView;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimationManager;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.GetMapInfoManager;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.RefreshManager;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import android.content.ActivityNotFoundException;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.LayoutInflater;
import android.app.NotificationManager;
import android.content.IntentFilter;
import android.view.Window;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Constants;
import com.sec.android.widgetapp.ap.hero.accuweather.db.CityDBHelper;
import android.content.SharedPreferences;
import android.support.v4.view.ViewCompat;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import java.util.TimerTask;
import android.view.ViewTreeObserver;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsInfoForMain;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.graphics.Color;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.AnimUtils;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.BManager;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuAdd;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuDefaultLocation;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuSettings;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.LocationGetter;
import com.sec.android.widgetapp.ap.hero.accuweather.common.CommonDialog;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import com.sec.android.widgetapp.ap.hero.accuweather.common.PermissionUtil;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuweatherUiUtil;

public class WeatherClockDetail extends Activity implements IActivityVisibleState {
    public static final float TOUCH_GAP = 50;
    /**
     * Position of the last ACTION_DOWN, saved by dispatchTouchEvent and read on ACTION_UP to
     * measure the swipe. Both fields are static, so every instance of this activity shares them.
     */
    private static float mTouchDownX, mTouchDownY;

    private RelativeLayout mTodayImgLayout = null;
    private LinearLayout mMainLayout = null;
	private LinearLayout mTopCityInfo = null;
    private LinearLayout mCityNameAndStateLayuout = null;
    private LinearLayout mCityNameLayuout = null;
    private TextView mWeatherCity = null;
    private ImageView mCurrentLocationIcon = null;
    private LinearLayout mCityTimeAndDateLayout = null;
    private TextView mWeatherDate = null;
    private LinearLayout mCenterCityInfo = null;
    private LinearLayout mCityTempLayout = null;
    private TextView mWeatherTemp = null;
	private ImageView mWeatherTemper = null;
    private LinearLayout mCityWeatherTextLayout = null;
    private TextView mWeatherText = null;
    private LinearLayout mBottomCityInfo = null;
    private LinearLayout mCityOtherInfoLayout = null;
    private LinearLayout mCityOtherValueLayout = null;
    private TextView mRealfeelValue = null;
    private TextView mRealfeel = null;
    private LinearLayout mPrecipitaionOneLineLayout = null;
    private LinearLayout mPrecipitaionTwoLineLayout = null;
    private TextView mPrecipitaionOneLine = null;
    private TextView mPrecipitaionOneLineValue = null;
    private TextView mPrecipitaionTwoLine = null;
    private TextView mPrecipitaionTwoLineValue = null;
    private TextView mSunState = null;
    private TextView mTimeValue = null;
    private TextView mUVIndexValue = null;
    private TextView mUVIndex = null;
    private FrameLayout mWeatherEffectLayout = null; // weather effects layout
    private WeatherEffectView mWeatherEffectView = null;
    private LinearLayout mPageIndicatorLayout = null;
    private VideoView mMPView = null;

    private TextView mUpdateText = null;
    private ImageView mUpdateBtn = null;

    private ProgressBar mUpdateFlipper = null;

    /**
     * Holds the 17 page-indicator dots in layout order. setPageIndicator addresses dot i for city
     * i, so the city list index and the dot index must line up.
     */
    public ArrayList<ImageView> mPageindIcator = null;
    private LinearLayout mBottomForcastLayout = null;
    private LinearLayout mForcastLayout = null;

    private ImageView mCurBGView = null;

    private TextView mWeatherHighTemp = null;
    private TextView mWeatherLowTemp = null;
    private RelativeLayout mWeatherIconLayout = null;
	private ImageView mWeatherIcon = null;

    private TextView mOneDayDateText = null;
    private TextView mOneDayHiTemp = null;
    private TextView mOneDayLowTemp = null;
    private TextView mOneDayText = null;
    private ImageView mOneDayImg = null;
    private TextView mTwoDayDateText = null;
    private TextView mTwoDayHiTemp = null;
    private TextView mTwoDayLowTemp = null;
    private TextView mTwoDayText = null;
    private ImageView mTwoDayImg = null;
    private TextView mThreeDayDateText = null;
    private TextView mThreeDayHiTemp = null;
    private TextView mThreeDayLowTemp = null;
    private TextView mThreeDayText = null;
    private ImageView mThreeDayImg = null;
    private TextView mFourDayDateText = null;
    private TextView mFourDayHiTemp = null;
    private TextView mFourDayLowTemp = null;
    private TextView mFourDayText = null;
    private ImageView mFourDayImg = null;
    private TextView mFiveDayDateText = null;
    private TextView mFiveDayHiTemp = null;
    private TextView mFiveDayLowTemp = null;
    private TextView mFiveDayText = null;
    private ImageView mFiveDayImg = null;
    private TextView mSixDayDateText = null;
    private TextView mSixDayHiTemp = null;
    private TextView mSixDayLowTemp = null;
    private TextView mSixDayText = null;
    private ImageView mSixDayImg = null;

    // forecast precipitation probability
    private TextView mOneDayProbability = null;
    private TextView mTwoDayProbability = null;
    private TextView mThreeDayProbability = null;
    private TextView mFourDayProbability = null;
    private TextView mFiveDayProbability = null;
    private TextView mSixDayProbability = null;

    private int todayImgId = 0;

    // forecast list items
    private LinearLayout mOneDayFocastInfoLayout = null;
    private LinearLayout mTwoDayFocastInfoLayout = null;
    private LinearLayout mThreeDayFocastInfoLayout = null;
    private LinearLayout mFourDayFocastInfoLayout = null;
    private LinearLayout mFiveDayFocastInfoLayout = null;
    private LinearLayout mSixDayFocastInfoLayout = null;

    private View listBtnView = null;
	private TextView listBtnText = null;
    private PopupMenu optionMenuPopup = null;

    /**
     * Cities loaded by updateCityList: only DBHelper.getCurrentCity when the widget mode is 4001,
     * otherwise every saved city. The cube pager, page indicator, list animation and delete logic
     * all index into it by position.
     */
    private ArrayList<CityListItem> mCityList = null;
    /**
     * Location key of the city on screen. The key "cityId:current" is handled specially in several
     * places, where DBHelper.getRealLocation replaces it before URLs, maps or refreshes are built.
     */
    private String selLocation = null;

    /**
     * Set to this activity in onCreate and used as the Context for DBHelper calls, dialogs and the
     * map intent.
     */
    public Activity detailContext = null;
    private RefreshManager mRefreshManager = null;

    ArrayList<String> citynames;
    private Menu menu;

    /**
     * Target scale for every Util.convertTemp call on this screen. A value of 1 selects the
     * weather_2depth_temp_c drawable and any other value selects weather_2depth_temp_f. It is
     * passed on to the map screen and the URL builders.
     */
    private int tempscale;

    private TypedArray mImagesNormalBG = null;
    private TypedArray mImagesFirstframe=null;


    /**
     * When true, a refresh of the "cityId:current" entry first looks for a new position through
     * getLocationInfo. When false, it refreshes the stored real location directly.
     */
    private boolean mUseCurrentLocation = false;

    /**
     * Backs IActivityVisibleState. It is true from onCreate or onResume until onPause or
     * onDestroy. startEffect, reStartEffect, showRefreshDialog and the map post-processing handler
     * do nothing while it is false.
     */
    boolean mIsVisible = false;

    private MPController mMPController = null;
    private SettingsViEffect mSettingsViEffect = null;
    /**
     * Map item for the selected city. runMap builds it and mMapInfoPostProcHandler attaches it to
     * the map intent, together with its coordinates when usable.
     */
    private MapCityInfo mapitem;
    private String mapLocation;
    private String mapLocationName;
    /**
     * Photos passed along with a search result. insertSearchCityToDB stores them under the city id
     * of the first photo.
     */
    private ArrayList<PhotosInfo> photosInfo = null;
    private Toast toastHint;

    private ImageView mMoreTopButton;
    private ImageView mAddTopButton;
    private ImageView mAddToListTopButton;
    private ImageView mGoToListTopButton;

    private View mInvisiblePopupMenuHolder;
    private RelativeLayout mLogo;
    private Timer mTouchTimer;
    private Calendar cal_b;

    /**
     * Shadow target lists. getArrayList rebuilds them from the currently bound view fields each
     * time a page is bound, and null entries are skipped.
     */
    ArrayList<TextView> arrWeatherInfo;
    ArrayList<TextView> arrForcastInfo;
    ArrayList<TextView> arrMoreInfo;

    private AccuWeatherUrlManager urlManager;

    /**
     * Non-null while the refresh dialog is showing. startEffect and displayOptionMenu hold back
     * while it is set, and its dismiss listener nulls it again.
     */
    private Dialog mRefreshDialog = null;
    /**
     * GPS-related dialog returned by Util when dataUpdate shows one. onDestroy drops the
     * reference.
     */
    private Dialog mPopupDialog = null;

    boolean NETWORK_TRY = false;

    private boolean mIsShownDst = true;

    // search mode
    private boolean searchMode = false;
    /**
     * Search-mode inputs unpacked by setSearchDBDate from the launching intent or from a map
     * result. searchInfo wraps copies of them in a DetailWeatherInfo so the drawing and DB-insert
     * code can treat them like stored detail data.
     */
    private CityInfo searchCityInfo = null;
    private SearchWeatherInfo searchTodayInfo = null;
    private ArrayList<GeneralWeatherInfo> searchForcastList = null;
    private ArrayList<HourWeatherInfo> hourList = null;
    private TodayWeatherInfo searchTempToday = null;
    private DetailWeatherInfo searchInfo = null;
    private Boolean searchDetailMode = false;
    private String mSearchXmlInfo = null;
    /**
     * True when the search result came from a location fix. insertSearchCityToDB then stores it
     * under "cityId:current" and lets it through even when the city list is full.
     */
    private boolean isResultByGPS = false;
    // weekly info
    private boolean isIncludeWeeklyInfoInViewPager = false;
    private RelativeLayout mTopLayout = null;
    private View mWeelkyDetailViewLayout = null;
    /**
     * Set true on pause and on rotation. The next setUiDeatilView then forces the still background
     * opaque once and clears the flag. While it is false and the video is in state 1, that method
     * fades the background in instead.
     */
    private boolean mIsUpdateBGView = true;

    /**
     * Initial delay in milliseconds before swipes are accepted: 3700 − 2600 = 1100. onResume and
     * onConfigurationChanged overwrite it with the touch duration from the visual-effect settings.
     */
    private int mDefaultTouchDuration = 3700 - 2600;

    /**
     * Non-null only while a map request is in flight. Completion, error, refresh dialog dismissal,
     * onResume and onDestroy each call clearResource and null it, and the post-processing handler
     * ignores results while it is null.
     */
    private GetMapInfoManager mGetMapInfoManager = null;

    /**
     * Callbacks MPController uses to reach this activity. It starts effects once the video is
     * prepared, exposes the settings, the cube controller, the background view and the lifecycle
     * flags, and hears when animations end.
     */
    private MPController.onMediaPlayerListener mVideoListener = new MPController.onMediaPlayerListener() {
        @Override
        public void onPrepareComplete(MediaPlayer mp) {
            try {
                // The particle effect starts 100 ms after the video is prepared, and only if the
                // effect view is still visible and the weather-effect setting is 1.
                mStartAniHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mWeatherEffectView != null
                                && mWeatherEffectView.getVisibility() == View.VISIBLE
                                && mSettingsViEffect.getWeatherEffect() == 1) {
                            mWeatherEffectView.startAnimation();
                        }
                    }
                }, 100L);
                // The icon animation on the current cube page starts later, at 1000 ms. Both posts
                // go through mStartAniHandler, so stopAnimationByFlick and clearHandlers can
                // cancel them before they run.
                mStartAniHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCubeIconAnimation(mCubeViewController.getViewIndex());
                    }
                }, 1000L);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        @Override
        public SettingsViEffect getViEffectSettinginfo() {
            return mSettingsViEffect;
        }

        @Override
        public CubeViewController getCubeViewController() {
            return mCubeViewController;
        }

        @Override
        public void notifyEndAnimation(int animType) {
            // Only animation type 200, the end of a fade-out, is handled. If swipes are still
            // blocked, the touch timer restarts with the default duration, so swipes unlock after
            // mDefaultTouchDuration.
            switch (animType) {
                case 200: // end of fade out
                    if (!mIsAcceptTouch) {
                        SLog.d("", "notify end fade out!!");
                        resetTouchTimer();
                        setTouchTimer(0);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public ImageView getCurrentBGView() {
            return mCurBGView;
        }

        // Tells the controller that views were rebuilt after a rotation. setCurrentView clears the
        // flag once a page has been filled in the new layout.
        @Override
        public boolean isConfigurationChanged() {
            return mIsChangeOrientation;
        }

        @Override
        public boolean isCreateActivity() {
            return mIsCreateActivity;
        }

        @Override
        public void setBGAlphaListener(boolean isOn) {
            setBGAlpha(isOn);
        }

        @Override
        public void setBGVisibilityListener(boolean isOn) {}
    };

    /**
     * Flips between the cube_page1 and cube_page2 containers. setupCubeViewPager creates it and
     * clearView destroys it, and most effect methods wrap their use of it in NullPointerException
     * catches.
     */
    private CubeViewController mCubeViewController = null;
    private RelativeLayout mCubeViewTop = null;
    private IconAnimationManager mIconManager = null;
    /**
     * Message 220 starts the icon animation on the cube's current page. startEffect and
     * reStartEffect remove any pending 220 before sending a new one, so one start at most is
     * queued. Because dispatchMessage is overridden, the switch runs before the normal dispatch.
     */
    private Handler mIconAnimationHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            SLog.d("", "mIconAnimationHandler : " + msg.what);
            switch (msg.what) {
                case 220: {
                    startCubeIconAnimation(mCubeViewController.getViewIndex());
                    break;
                }
                default:
                    break;
            };
            super.dispatchMessage(msg);
        };
    };

    /**
     * Runs the delayed full effect stop that onPause posts. onResume removes it, so a quick pause
     * and resume does not stop effects that were just restarted.
     */
    private Handler mMPDelayHandler = new Handler();

    /**
     * Holds the delayed stop that startCubeIconAnimation posts when icon animation does not
     * repeat. Every icon swap or cancel removes all of its callbacks.
     */
    private Handler mIconStopHanler = new Handler();

    private Handler mStartAniHandler = new Handler();

    /**
     * Written only by setIsDay. The time receiver compares against it to detect a change, and
     * runMap turns it into the map item's "True"/"False" day flag.
     */
    public int mIsDay = 0; // 0 : day, 1 : night
    /**
     * Registered in onResume and after a map result, and unregistered in onPause. On each minute
     * tick or time change it recomputes day or night for the selected city, and it acts only when
     * the result differs from mIsDay.
     */
    private BroadcastReceiver mReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                SLog.d("", "onReceive : action = " + action);
                if (action.equals(Intent.ACTION_TIME_TICK) || action.equals(Intent.ACTION_TIME_CHANGED)) {
                    int value = 0; // 0 : day, 1 : night
                    // With no cities loaded there is nothing to compare against, so the tick is
                    // ignored.
                    if (mCityList == null || mCityList.size() <= 0)
                        return;
                    boolean checkValue = false;
                    for (CityListItem item : mCityList) {
                        if (item.getLocation().equals(selLocation)) {
                            // The value comes from the list item's time zone and sun times. If
                            // mIsDay is 0 and checkDayOrNight now returns false, value becomes 1,
                            // checkValue is set, and the block below reloads the detail info and
                            // records the change.
                            value = Util.checkDayOrNight(item.getTimeZone(), item.getSunRiseTime(), item.getSunSetTime()) ? 0 : 1;
                            if (mIsDay != value) {
                                SLog.e("", "change isday !!!");
                                checkValue = true;
                            }

                            break;
                        }
                    }

                    if (checkValue) {
                        // Reloads the stored detail info for selLocation. The calendar and
                        // formatter built from it are handed to setIsDay, which reads only the
                        // info and the flag.
                        DetailWeatherInfo info = DBHelper.getDetailWeatherInfo(WeatherClockDetail.this, selLocation);
                        TodayWeatherInfo today = info.getTodayWeatherInfo();
                        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(today.getTimeZone().toString()));
                        if (cal == null) {
                            cal = Calendar.getInstance();
                            SLog.d("", " cal nul set default");
                        }
                        cal.setTimeInMillis(Long.valueOf(today.getDate()));
                        SimpleDateFormat sdf = makeFormatDate();
                        sdf.setCalendar(cal);

                        try {
                            // For the "cityId:current" entry, the daemon icon number kept by
                            // DBHelper is rewritten when it no longer matches the icon converted
                            // for the new day or night state. A failure here is logged and does
                            // not stop the day/night update below.
                            if (info.getLocation().equals("cityId:current")) {
                                int weatherIcon = DBHelper.getDaemonWeatherIconNum(detailContext);
                                boolean isDay = false;
                                if (value == 0) {
                                    isDay = true;
                                } else {
                                    isDay = false;
                                }
                                if (weatherIcon != Util.getWeatherInfoIcon(info.getTodayWeatherInfo().getIconNum(), isDay)) {
                                    SLog.d("", "weatherIcon : " + weatherIcon);
                                    SLog.d("", "convertIcon : " + Util.getWeatherInfoIcon(info.getTodayWeatherInfo().getIconNum(), isDay));
                                    DBHelper.updateDaemonWeatherIconNum(detailContext, Util.getWeatherInfoIcon(info.getTodayWeatherInfo().getIconNum(), isDay));
                                }
                            }
                        } catch (Exception e) {
                            SLog.e("", "CI exception");
                        }

                        // Stores the new state in mIsDay, so the next tick compares against it and
                        // does not fire again until the state flips back.
                        if (value == 0) {
                            SLog.e("", "ISDAYTYPE_SUNRISE !!!");
                            setIsDay(cal, info, true);
                        } else {
                            SLog.e("", "ISDAYTYPE_SUNSET !!!");
                            setIsDay(cal, info, false);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * True from onCreate until the first onResume, which uses it to post the one-time entering
     * refresh and version check. MPController also reads it through isCreateActivity.
     */
    private boolean mIsCreateActivity = false;
    /**
     * Set by onConfigurationChanged so that setupCubeViewPager builds a new CubeViewController for
     * the new layout. setCurrentView clears it after the first page is filled.
     */
    public boolean mIsChangeOrientation = false;

    /**
     * Swipe gate. resetTouchTimer and stopAnimationByFlick clear it, and the TimerTask scheduled
     * by setTouchTimer sets it. It is written on the Timer thread and read on the UI thread.
     */
    private boolean mIsAcceptTouch = false;

    /**
     * Time zone of the last city drawn, built from the weather info's zone id or the device
     * default when that id is null. It is static, so all instances share it.
     */
    private static TimeZone mTz = TimeZone.getDefault();

    /**
     * Installed on the cube pager container. Any accessibility action on the pager is sent to the
     * city name layout as an event, focus moves there and false is returned. Other hosts get the
     * default handling.
     */
    AccessibilityDelegateCompat mAccessibilityDelegateCompat = new AccessibilityDelegateCompat() {
        @Override
        public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
            return super.onRequestSendAccessibilityEvent(host, child, event);
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
            SLog.d("", "performAccessibilityAction : " + action);
            boolean result = true;
            switch (host.getId()) {
                case R.id.cube_pager: {
                    mCityNameAndStateLayuout.sendAccessibilityEvent(action);
                    mCityNameAndStateLayuout.requestAccessibilityFocus();
                    result = false;
                    break;
                }

                default:
                    result = super.performAccessibilityAction(host, action, args);
                    break;
            }
            return result;
        }

    };

    /**
     * Fired once by the first onResume. Outside search mode it runs refreshWhenEntering, unless
     * the auto-capture flag is set, and then Util.checkNewVersion. It first removes any other
     * queued messages so repeated sends do not run twice.
     */
    private Handler mEnteringRefreshAndCheckVersionHandler = new Handler() {
        public void handleMessage(android.os.Message message) {
            mEnteringRefreshAndCheckVersionHandler.removeCallbacksAndMessages(null);
            SLog.d("", "ERAVC handler search!!");
            if (!getSearchMode()) {
                if(!WeatherClockApplication.isAutoCaptureToolSupportMode) {
                    refreshWhenEntering();
                }
                Util.checkNewVersion(WeatherClockDetail.this, 1);
            }
        };
    };

    public boolean checkAddCity = false;

	
	
	/**
	 * Page callbacks for CubeViewController. It inflates page layouts, points the activity's page
	 * fields at whichever page is current, and fills them with the selected city's data. Because
	 * the fields refer to one page at a time, setCurrentView must run before any code reads
	 * mWeatherCity or the other page fields.
	 */
	CubeViewController.CubeViewUpdateListener mCubeViewControlListener = new CubeViewController.CubeViewUpdateListener() {
		
		// Cached on the first initView() call and released by clearView.
		private LayoutInflater mLayoutInflater = null;
		@Override
		public void onStartAnimation() {
			// Starting a flip blocks swipes, restarts the touch timer with the default duration
			// and shows the page that is becoming current.
			resetTouchTimer();
			setTouchTimer(0);
			mCubeViewController.getCurrentView().setVisibility(View.VISIBLE);

		}

		@Override
		public void onFinshAnimation() {
			// Hides the outgoing page once the flip ends, so only the current page stays visible.
			mCubeViewController.getNextView().setVisibility(View.GONE);
		}

		@Override
		public void setCurrentView() {
			// Rebinds every page field to the current view first, so the fill methods below write
			// into that page and not the one flipped away.
			initView(mCubeViewController.getCurrentView());
			if (getSearchMode()) {
				setContentSearchModeCubeViewPager(mCubeViewController
						.getCurrentDataIndex(),
						(ViewGroup) mCubeViewController.getCurrentView());
			} else {
				setContentCubeViewPager(mCubeViewController
						.getCurrentDataIndex(),
						(ViewGroup) mCubeViewController.getCurrentView());
			}
			// The rotation flag is consumed here, after the first page in the new layout has been
			// filled.
			mIsChangeOrientation = false;
		}

		@Override
		public View initView() {
			if (mLayoutInflater == null) {
				mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			
			// Each call inflates a fresh page. The line under the weekly forecast is visible only
			// in portrait.
			RelativeLayout layout = (RelativeLayout) mLayoutInflater.inflate(R.layout.weatherclockdetail_cubeviewpager, null);
			View weeklyLayout = layout.findViewById(R.id.weeklyLayout);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				weeklyLayout.findViewById(R.id.forcast_line).setVisibility(View.VISIBLE);
			} else {
				weeklyLayout.findViewById(R.id.forcast_line).setVisibility(View.GONE);
			}
			return layout;
		}

		@Override
		public void setOnPageChangeListener() {
			// Keeps selLocation in step with the page the controller now shows. It indexes
			// mCityList directly, so the controller's data index must stay below the list size.
			int position = mCubeViewController.getCurrentDataIndex();
			if (!mCityList.get(position).getLocation().equals(selLocation)) {
				selLocation = mCityList.get(position).getLocation();
			}
		}

		// Fills the page for the city at position from the database: name, update date,
		// temperatures, icon, precipitation, UV index and sun time. If the city has no stored
		// detail or no today info, the activity finishes.
		public void setContentCubeViewPager(int position,
				final ViewGroup container) {

			SLog.e("", "setContentCubeViewPager mSelLoc = " + selLocation + "/" + position);
			if (mCityList == null) {
				SLog.d("", "sCCVP city list is n");
			} else {
				if (mCityList.size() > 0) {
					mWeatherCity.setText(mCityList.get(position).getCityName());
					// A tap on the name area opens the DETAIL_MORE web page for selLocation. A
					// long press asks DBHelper for its failure log and returns false, so the long
					// click is not consumed.
					mCityNameAndStateLayuout
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									try {
										Uri uri = setViewUri(
												WeatherClockDetail.this,
												"DETAIL_MORE", 0);

										Intent intent = new Intent(
												Intent.ACTION_VIEW);
										intent.setData(uri);
										startActivity(intent);
									} catch (ActivityNotFoundException e) {
										SLog.e("", "ANFE name,state");
										e.printStackTrace();
									}
								}
							});

					mCityNameAndStateLayuout
							.setOnLongClickListener(new View.OnLongClickListener() {

								@Override
								public boolean onLongClick(View arg0) {
									
									DBHelper.getFaildLog(detailContext);
									return false;
								}
							});
				}
				DetailWeatherInfo detailWeatherInfo = DBHelper
						.getDetailWeatherInfo(WeatherClockDetail.this,
								mCityList.get(position).getLocation());
				if (detailWeatherInfo != null) {
					if (detailWeatherInfo.getTodayWeatherInfo() == null) {
						SLog.e("", "updateCubeViewPager TodayWeatherInfo is null");
						WeatherClockDetail.this.finish();
					} else {
						TodayWeatherInfo todayWeatherInfo = detailWeatherInfo
								.getTodayWeatherInfo();

						// Day or night decides both the static icon drawable and the animated icon
						// built below.
						boolean checkDayOrNight = Util.checkDayOrNight(
								todayWeatherInfo.getTimeZone(),
								todayWeatherInfo.getSunRiseTime(),
								todayWeatherInfo.getSunSetTime());
						// mTz and cal_b are shared with setUiDeatilView. The update date is shown
						// in the city's own time zone, or in the device zone when none is stored.
						if (todayWeatherInfo.getTimeZone() != null) {
							mTz = TimeZone.getTimeZone(todayWeatherInfo.getTimeZone());
						} else {
							mTz = TimeZone.getDefault();
						}
						if (cal_b == null) {
							cal_b = Calendar.getInstance();
						}
						cal_b.setTimeZone(mTz);
						
						
						// The stored update time is read as epoch milliseconds.
						cal_b.setTimeInMillis(Long.valueOf(todayWeatherInfo.getUpdateDate()));
						
						mWeatherDate.setText(Util.dateFormat(WeatherClockDetail.this,cal_b,true,false));
						if (mCityList.get(position).getLocation()
								.equals("cityId:current")) {
							if (mCurrentLocationIcon != null)
								mCurrentLocationIcon.setVisibility(View.VISIBLE);
						} else {
							if (mCurrentLocationIcon != null)
								mCurrentLocationIcon.setVisibility(View.GONE);
						}

						// The degree image follows the display scale, not the scale the data was
						// stored in.
						if (tempscale == 1) {
							mWeatherTemper
									.setImageResource(R.drawable.weather_2depth_temp_c);
						} else {
							mWeatherTemper
									.setImageResource(R.drawable.weather_2depth_temp_f);
						}

						// Each temperature is converted from the stored scale to tempscale and
						// printed as a whole number with %d.
						mWeatherTemp.setText(String
								.format("%d", Util.convertTemp(
										todayWeatherInfo.getTempScale(), tempscale,
										todayWeatherInfo.getCurrentTemp())));
						mWeatherHighTemp.setText(String
								.format("%d", Util.convertTemp(
										todayWeatherInfo.getTempScale(), tempscale,
										todayWeatherInfo.getHighTemp())));
						mWeatherLowTemp.setText(String.format("%d", Util
								.convertTemp(todayWeatherInfo.getTempScale(),
										tempscale, todayWeatherInfo.getLowTemp())));
						if (WeatherClockApplication.SamsungNumber3L != null) {
							mWeatherTemp
									.setTypeface(WeatherClockApplication.SamsungNumber3L);
							mWeatherHighTemp
									.setTypeface(WeatherClockApplication.SamsungNumber3L);
							mWeatherLowTemp
									.setTypeface(WeatherClockApplication.SamsungNumber3L);
						}
						// An icon animation setting of 0 shows a static drawable. Any other value
						// hides it and places a freshly built animated icon, sized from the detail
						// icon dimensions, in mWeatherIconLayout.
						if (mSettingsViEffect.getIconAnimation() == 0) {
							mWeatherIconLayout.setVisibility(View.GONE);
							mWeatherIcon.setVisibility(View.VISIBLE);
							mWeatherIcon.setImageResource(Util.setTodayWeatherIcon(
									todayWeatherInfo.getIconNum(),
									1, checkDayOrNight));
						} else {
							mWeatherIconLayout.setVisibility(View.VISIBLE);
							mWeatherIcon.setVisibility(View.GONE);
							int mIconWidth, mIconHeight;
							mIconWidth = Math
									.round(getResources().getDimension(R.dimen.icon_width_for_details));
							mIconHeight = Math
									.round(getResources().getDimension(R.dimen.icon_height_for_details));
							View animationIcon = (View) mIconManager
									.getIconAnimation(todayWeatherInfo.getIconNum(),
											checkDayOrNight, mIconWidth,
											mIconHeight);
							// The old animated icon is cancelled, its pending stop callbacks
							// removed and the layout emptied before the new icon is added, so the
							// layout holds one animated icon at most.
							if (mWeatherIconLayout.getChildCount() > 0) {
								mIconManager.cancelIconAnimation(mWeatherIconLayout);
								if (mIconStopHanler != null)
									mIconStopHanler.removeCallbacksAndMessages(null);
								mWeatherIconLayout.removeAllViews();
							}
							mWeatherIconLayout.addView(animationIcon);
						}

						mWeatherText.setText(todayWeatherInfo.getWeatherText());
						mRealfeelValue.setText(String.format("%d",
								Util.convertTemp(todayWeatherInfo.getTempScale(),
										tempscale, todayWeatherInfo.getRealFeel())));
						String precipitaionValue;
						// The label and the percentage come from the same today info and day flag.
						// A value of 40 shows as "40%". The one-line and two-line rows get the
						// same strings, because only one of them is visible.
						String precipitaion = Util.setPrecipitaionString(
								WeatherClockDetail.this, todayWeatherInfo,
								null, checkDayOrNight);
						precipitaionValue = String.format(
								"%d",
								Util.setPrecipitaionValue(WeatherClockDetail.this,
										todayWeatherInfo, null, checkDayOrNight))
								+ "%";
						
						mPrecipitaionOneLine.setText(precipitaion);
						mPrecipitaionOneLineValue.setText(precipitaionValue);
						if (mPrecipitaionTwoLine != null) {
							mPrecipitaionTwoLine.setText(precipitaion);
							mPrecipitaionTwoLineValue.setText(precipitaionValue);
						}

						// Keeps the two precipitation rows mutually exclusive, based on which one
						// is visible now.
						setVisibilePrecipitationLayout();
						mUVIndex.setText(Util.getUVIndexText(WeatherClockDetail.this));
						mUVIndexValue.setText(todayWeatherInfo.getUVIndexText());
						String systemlanguage = getBaseContext().getResources()
								.getConfiguration().locale.getLanguage();
						int mHourAndMin = Util.checkSunriseOrSunset(
								todayWeatherInfo.getTimeZone(),
								todayWeatherInfo.getSunRiseTime(),
								todayWeatherInfo.getSunSetTime());
						// 2 shows the sunset time, every other result the sunrise time
						if (mHourAndMin == 2) {
							mSunState.setText(R.string.senset_text);
							mTimeValue
									.setText(Util.getSunRiseAndSunSetByFormat(
											WeatherClockDetail.this,
											todayWeatherInfo.getSunSetTime(),
											systemlanguage));
						} else if (mHourAndMin == 3) {
							mSunState.setText(R.string.sunrise_text);
							mTimeValue
									.setText(Util.getSunRiseAndSunSetByFormat(
											WeatherClockDetail.this,
											todayWeatherInfo.getSunRiseTime(),
											systemlanguage));
						} else {
							mSunState.setText(R.string.sunrise_text);
							mTimeValue
									.setText(Util.getSunRiseAndSunSetByFormat(
											WeatherClockDetail.this,
											todayWeatherInfo.getSunRiseTime(),
											systemlanguage));
						}

						
						// The weekly part is drawn here only when it sits inside the pager page
						// and this page is the selected city.
						if (isIncludeWeeklyInfoInViewPager
								&& mCityList.get(position).getLocation()
										.equals(selLocation)) {
							setUiDeatilView(detailWeatherInfo);
						}
					}

				} else {
					SLog.e("", "updateCubeViewPager DetailWeatherInfo is null");
					WeatherClockDetail.this.finish();
				}
			}
		}

		// Search-mode version that fills the page from searchCityInfo and searchTodayInfo, which
		// came from the intent and not the database. A null searchTodayInfo finishes the activity.
		public void setContentSearchModeCubeViewPager(int position,
				ViewGroup container) {

			SLog.d("", "setContentSearchModeCubeViewPager mSelLoc = " + selLocation + "/" + position);

			if (searchCityInfo != null) {
				mWeatherCity.setText(searchCityInfo.getCity());
				mCityNameAndStateLayuout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								try {
									Uri uri = setViewUri(
											WeatherClockDetail.this, "DETAIL_MORE", 0);

									Intent intent = new Intent(
											Intent.ACTION_VIEW);
									intent.setData(uri);
									startActivity(intent);
								} catch (ActivityNotFoundException e) {
									SLog.e("", "ANFE name,state");
									e.printStackTrace();
								}
							}
						});

			}

			if (searchTodayInfo == null) {
				SLog.e("", "updateCubeViewPager searchTodayInfo is null");
				WeatherClockDetail.this.finish();
			} else {

				boolean checkDayOrNight = Util
						.checkDayOrNight(searchTodayInfo.getTimeZone(),
								searchTodayInfo.getSunRiseTime(),
								searchTodayInfo.getSunSetTime());
				if (searchTodayInfo.getTimeZone() != null) {
					mTz = TimeZone.getTimeZone(searchTodayInfo.getTimeZone());
				} else {
					mTz = TimeZone.getDefault();
				}
				if (cal_b == null) {
					cal_b = Calendar.getInstance();
				}
				cal_b.setTimeZone(mTz);
				
				cal_b.setTimeInMillis(Long.valueOf(searchTodayInfo.getUpdateDate()));
				mWeatherDate.setText(Util.dateFormat(WeatherClockDetail.this,cal_b,true,false));
			
				if (searchCityInfo.getLocation().equals(
						"cityId:current")) {
					if (mCurrentLocationIcon != null)
						mCurrentLocationIcon.setVisibility(View.VISIBLE);
				} else {
					if (mCurrentLocationIcon != null)
						mCurrentLocationIcon.setVisibility(View.GONE);
				}

				// Unlike the stored-data path, search mode reads the temperature scale setting
				// from DBHelper again each time it draws.
				tempscale = DBHelper
						.getTempScaleSetting(WeatherClockDetail.this);
				
				if (tempscale == 1) {
					mWeatherTemper
							.setImageResource(R.drawable.weather_2depth_temp_c);
				} else {
					mWeatherTemper
							.setImageResource(R.drawable.weather_2depth_temp_f);
				}
				mWeatherTemp.setText(String.format("%d",
						Util.convertTemp(searchTodayInfo.getTempScale(),
								tempscale, searchTodayInfo.getCurrentTemp())));
				mWeatherHighTemp.setText(String.format("%d", Util.convertTemp(
						searchTodayInfo.getTempScale(), tempscale,
						searchTodayInfo.getHighTemp())));
				mWeatherLowTemp.setText(String.format("%d", Util.convertTemp(
						searchTodayInfo.getTempScale(), tempscale,
						searchTodayInfo.getLowTemp())));
				if (WeatherClockApplication.SamsungNumber3L != null) {
					mWeatherTemp.setTypeface(WeatherClockApplication.SamsungNumber3L);
					mWeatherHighTemp.setTypeface(WeatherClockApplication.SamsungNumber3L);
					mWeatherLowTemp.setTypeface(WeatherClockApplication.SamsungNumber3L);
				}
				if (mSettingsViEffect.getIconAnimation() == 0) {
					mWeatherIconLayout.setVisibility(View.GONE);
					mWeatherIcon.setVisibility(View.VISIBLE);
					mWeatherIcon.setImageResource(Util.setTodayWeatherIcon(
							searchTodayInfo.getIconNum(),
							1, checkDayOrNight));
				} else {
					mWeatherIconLayout.setVisibility(View.VISIBLE);
					mWeatherIcon.setVisibility(View.GONE);
					int mIconWidth, mIconHeight;
					mIconWidth = Math.round(getResources().getDimension(R.dimen.icon_width_for_details));
					mIconHeight = Math.round(getResources().getDimension(R.dimen.icon_height_for_details));
					View animationIcon = (View) mIconManager.getIconAnimation(
							searchTodayInfo.getIconNum(), checkDayOrNight,
							mIconWidth, mIconHeight);
					if (mWeatherIconLayout.getChildCount() > 0) {
						mIconManager.cancelIconAnimation(mWeatherIconLayout);
						if (mIconStopHanler != null)
							mIconStopHanler.removeCallbacksAndMessages(null);
						mWeatherIconLayout.removeAllViews();
					}
					mWeatherIconLayout.addView(animationIcon);					
				}

				mWeatherText.setText(searchTodayInfo.getWeatherText());
				mRealfeelValue.setText(String
						.format("%d", Util.convertTemp(searchTodayInfo.getTempScale(), tempscale,
								searchTodayInfo.getRealFeel())));
				String precipitaionValue;
				// Here the stored-today slot is null and the search info goes in the second slot,
				// the reverse of the stored-data path.
				String precipitaion = Util.setPrecipitaionString(
						WeatherClockDetail.this, null, searchTodayInfo,
						checkDayOrNight);
				precipitaionValue = String.format(
						"%d",
						Util.setPrecipitaionValue(WeatherClockDetail.this, null,
								searchTodayInfo, checkDayOrNight))
						+ "%";
			
				mPrecipitaionOneLine.setText(precipitaion);
				mPrecipitaionOneLineValue.setText(precipitaionValue);
				if (mPrecipitaionTwoLine != null) {
					mPrecipitaionTwoLine.setText(precipitaion);
					mPrecipitaionTwoLineValue.setText(precipitaionValue);
				}
				
				setVisibilePrecipitationLayout();
				mUVIndex.setText(Util.getUVIndexText(WeatherClockDetail.this));
				mUVIndexValue.setText(searchTodayInfo.getUVIndexText());
				
				String systemlanguage = getBaseContext().getResources()
						.getConfiguration().locale.getLanguage();
				int mHourAndMin = Util.checkSunriseOrSunset(searchTodayInfo.getTimeZone(), searchTodayInfo.getSunRiseTime(), searchTodayInfo.getSunSetTime());
				
				if(mHourAndMin == 2){
					mSunState.setText(R.string.senset_text);
					mTimeValue.setText(Util.getSunRiseAndSunSetByFormat(WeatherClockDetail.this,searchTodayInfo.getSunSetTime(),systemlanguage));
				} else if(mHourAndMin == 3){
					mSunState.setText(R.string.sunrise_text);
					mTimeValue.setText(Util.getSunRiseAndSunSetByFormat(WeatherClockDetail.this,searchTodayInfo.getSunRiseTime(),systemlanguage));
				} else{
					mSunState.setText(R.string.sunrise_text);
					mTimeValue.setText(Util.getSunRiseAndSunSetByFormat(WeatherClockDetail.this,searchTodayInfo.getSunRiseTime(),systemlanguage));
				}

				// In search mode the weekly part is drawn whenever it is inside the pager page,
				// without comparing locations.
				if(isIncludeWeeklyInfoInViewPager){
					setUiSearchDeatilView();
				}
				
			}
		}

		// Looks up every page field inside v. The precipitation rows start with the one-line row
		// visible and the two-line row hidden, and checkPrecipitaionLayout may swap them after
		// layout.
		private void initView(View v) {
			if (v == null) {
				SLog.d("", "initView v is n");
			} else {
				mTopCityInfo = (LinearLayout) v.findViewById(R.id.topCityInfo);
				mCityNameAndStateLayuout = (LinearLayout) v
						.findViewById(R.id.cityNameAndStateLayout);
				mCityNameLayuout = (LinearLayout) v
						.findViewById(R.id.cityNameLayout);
				mWeatherCity = (TextView) v.findViewById(R.id.weatherCity);
				mCurrentLocationIcon = (ImageView) v
						.findViewById(R.id.currentlocationicon);
				mCityTimeAndDateLayout = (LinearLayout) v					
						.findViewById(R.id.cityTimeAndDateLayout);
				mWeatherDate = (TextView) v.findViewById(R.id.weatherDate);
				mCenterCityInfo = (LinearLayout) v
						.findViewById(R.id.centerCityInfo);
				mCityTempLayout = (LinearLayout) v
						.findViewById(R.id.cityTempLayout);
				mWeatherTemp = (TextView) v.findViewById(R.id.weatherTemp);
				mWeatherHighTemp = (TextView) v.findViewById(R.id.weatherTempHigh);
				mWeatherLowTemp = (TextView) v.findViewById(R.id.weatherTempLow);
				mWeatherTemper = (ImageView) v.findViewById(R.id.weatherTemper);
				mWeatherIconLayout = (RelativeLayout) v.findViewById(R.id.weatherIconLayout);
				mWeatherIcon = (ImageView) v.findViewById(R.id.weatherIcon);
				mCityWeatherTextLayout = (LinearLayout) v
						.findViewById(R.id.cityWeatherTextLayout);
				mWeatherText = (TextView) v.findViewById(R.id.weatherText);
				mBottomCityInfo = (LinearLayout) v
						.findViewById(R.id.bottomCityInfo);
				mCityOtherInfoLayout = (LinearLayout) v
						.findViewById(R.id.cityOtherInfoLayout);
				mCityOtherValueLayout = (LinearLayout) v
						.findViewById(R.id.cityOtherValueLayout);
				mRealfeelValue = (TextView) v.findViewById(R.id.realfeelValue);
				mRealfeel = (TextView) v.findViewById(R.id.realfeel);
				
				
				mPrecipitaionOneLineLayout = (LinearLayout) v.findViewById(R.id.probability_1line);
				mPrecipitaionTwoLineLayout = (LinearLayout) v
						.findViewById(R.id.probability_2line);
				mPrecipitaionOneLineLayout.setVisibility(View.VISIBLE);						
				
				// findViewById returns null when the inflated layout has no such view, so the
				// two-line row and its texts are null-checked wherever they are used.
				if (mPrecipitaionTwoLineLayout != null)
					mPrecipitaionTwoLineLayout.setVisibility(View.GONE);

				mPrecipitaionOneLine = (TextView) v.findViewById(R.id.probability);
				mPrecipitaionOneLineValue = (TextView) v.findViewById(R.id.precipitaionValue);
				mPrecipitaionTwoLine = (TextView) v.findViewById(R.id.probability2);
				mPrecipitaionTwoLineValue = (TextView) v.findViewById(R.id.precipitaionValue2);
				mUVIndexValue = (TextView) v.findViewById(R.id.uvIndexValue);
				mUVIndex = (TextView) v.findViewById(R.id.uvIndex);
				mSunState = (TextView) v.findViewById(R.id.sunState);
				mTimeValue = (TextView) v.findViewById(R.id.timeValue);
				// When the weekly rows live inside the page, their fields are bound from this page
				// as well.
				if (isIncludeWeeklyInfoInViewPager) {
					initWeatherClockDetailView(v);
				}
				// Must come after the lookups above, because getArrayList copies the field values
				// that are current at this point.
				setStrokeAndShadow();
			}
		}

		// Drops the page field references and the inflater. clearListener calls it during
		// onDestroy.
		@Override
		public void clearView() {
			mTopCityInfo = null;
			mCityNameAndStateLayuout = null;
			mCityNameLayuout = null;
			mWeatherCity = null;
			mCurrentLocationIcon = null;
			mCenterCityInfo = null;
			mCityTempLayout = null;
			mWeatherTemp = null;
			mWeatherHighTemp = null;
			mWeatherLowTemp = null;
			mWeatherTemper = null;
			mWeatherIconLayout = null;
			mWeatherIcon = null;
			mCityWeatherTextLayout = null;
			mWeatherText = null;
			mBottomCityInfo = null;
			mCityOtherInfoLayout = null;
			mCityOtherValueLayout = null;
			mRealfeelValue = null;
			mRealfeel = null;
			mPrecipitaionOneLineLayout = null;
			mPrecipitaionTwoLineLayout = null;
			mPrecipitaionOneLine = null;
			mPrecipitaionOneLineValue = null;
			mPrecipitaionTwoLine = null;
			mPrecipitaionTwoLineValue = null;
			mUVIndexValue = null;
			mUVIndex = null;
			mSunState = null;
			mTimeValue = null;
			mLayoutInflater = null;
		}
	};


    

    //For Search location


    public void updateSearchMode(int value) {
        // Only the flag values 61999 and -39900 turn search mode on. Any other value turns it off,
        // including the -999 used when the flags extra is missing and the 0 passed by
        // changeToDetailView.
        if ((value == 61999) ||
                value == -39900) {
            searchMode = true;
        } else
            searchMode = false;
    }
    private boolean getSearchMode() {
        return searchMode;
    }

    /**
     * Registers mReceive for minute ticks and manual time changes. onPause undoes it through
     * unregisterTimeReceiver.
     */
    private void registerTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        this.registerReceiver(mReceive, filter);
    }

    /**
     * The platform throws IllegalArgumentException when the receiver is not registered. Catching
     * it lets onPause call this without tracking registration.
     */
    private void unregisterTimeReceiver() {
        try {
            this.unregisterReceiver(mReceive);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete confirmation dialog. Its dismiss listener nulls the field.
     */
    private Dialog mDeletedialog = null;

    /**
     * Receives RefreshManager results, with LOCATION_NAME and RESPONSE_CODE in the message data. A
     * code other than 200 hides the dialog, shows a network failure toast and restarts effects.
     * For "cityId:current" the UI reloads only once the refresh count is zero or less; for other
     * cities it reloads on each 200 response.
     */
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String locationType = msg.getData().getString("LOCATION_NAME");
            int responseCode = msg.getData().getInt("RESPONSE_CODE");

            SLog.d("", "mUH cnt = " + mRefreshManager.getRefreshCnt() + ", rCode = " + responseCode
                    + ", loc = " + locationType);

            // The dialog stays up while RefreshManager still reports pending refreshes, and closes
            // once the count is zero or less.
            if (mRefreshManager.getRefreshCnt() <= 0) {
                hideRefreshDialog();
            }

            if (responseCode != 200) {
                hideRefreshDialog();
                Util.toast(WeatherClockDetail.this, R.string.message_network_connnection_failed);
                reStartEffect();
            }
            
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
    /**
     * Map timeout chain. performMapCities sends -81200, which schedules -82100 after 90000 ms (90
     * seconds). If -82100 fires, the dialog closes with a network failure toast. Dismissing the
     * refresh dialog removes a pending -82100.
     */
    Handler mapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            
            if(msg.what == -81200) {
                if(mapHandler != null)
                    mapHandler.sendEmptyMessageDelayed(-82100, 90000L);
            } else if(msg.what == -82100) {
                hideRefreshDialog();
                Util.toast(WeatherClockDetail.this, R.string.message_network_connnection_failed);
            }
        }
    };
    
    /**
     * Runs when GetMapInfoManager has all map data. It builds the map intent with the selected
     * city, the zoom 5, 6 and 7 lists and the temperature scale, starts the map activity for
     * request 52100, and then releases the manager.
     */
    private Handler mMapInfoPostProcHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A result that arrives after onPause, or after cancellation cleared the manager, is
            // dropped. onResume then clears any manager still left.
            if (!isActivityVisible() || mGetMapInfoManager == null) {
                SLog.d("", "rOUT iAV f");
                return;
            }
            hideRefreshDialog();
            SLog.d("", "all map info is received");
            Intent intent = new Intent(detailContext, MapsActivityNew.class);
            boolean isErrorPreLatLon = false;
            if (mapitem != null) {
                // The selected city goes into its own one-item list, and Util.removeDuplicatedItem
                // runs on it against each of zoom lists 5, 6 and 7 before everything is attached.
                ArrayList<MapCityInfo> item = new ArrayList<MapCityInfo>();
                item.add(mapitem);

                Util.removeDuplicatedItem(item, mGetMapInfoManager.getMapZoomList(5));
                Util.removeDuplicatedItem(item, mGetMapInfoManager.getMapZoomList(6));
                Util.removeDuplicatedItem(item, mGetMapInfoManager.getMapZoomList(7));

                // Only a result of 1 from the added-city lookup allows the city's own coordinates.
                // Any other result, or an empty or null latitude or longitude, switches to a
                // region centre instead.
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
                    // The fallback centre is Constants.REGION_POINTS indexed by the region
                    // CityDBHelper maps the network MCC to. With a null or empty MCC, or "000",
                    // index 7 is used.
                    int[] point;
                    String mcc = getMccCode();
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
                    // The region point is stored as two ints, first latitude and then longitude.
                    intent.putExtra("latitude", point[0]);
                    intent.putExtra("longitude", point[1]);
                }
                intent.putExtra("pre_loc", mapitem.getLocation());
                intent.putParcelableArrayListExtra("mapitem", item);
            }

            intent.putParcelableArrayListExtra("mapweatherzoom5", mGetMapInfoManager.getMapZoomList(5));
            intent.putParcelableArrayListExtra("mapweatherzoom6", mGetMapInfoManager.getMapZoomList(6));
            intent.putParcelableArrayListExtra("mapweatherzoom7", mGetMapInfoManager.getMapZoomList(7));
            intent.putExtra("tempscale", tempscale);
            intent.putExtra("launcher", -83300);
            intent.putExtra("flags", 52100);
            // CLEAR_TOP with SINGLE_TOP reuses a map activity already in the task instead of
            // stacking another one. The result returns to onActivityResult under request 52100.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 52100);

            // release obj
            mGetMapInfoManager.clearResource();
            mGetMapInfoManager = null;
        }
    };

    /**
     * Handles a map failure at most once per request. runMap resets performMapCancled to false and
     * this handler sets it, so later errors for the same request are ignored.
     */
    private Handler mMapInfoPostErrorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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

    /**
     * Delegate used for the top buttons when the remove_button_tts_for_spen resource is true. It
     * marks the host not clickable each time an accessibility event is initialised, before the
     * default code fills the event.
     */
    private View.AccessibilityDelegate mAccessibilityDelegateNoButtonText = new View.AccessibilityDelegate() {
        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            host.setClickable(false);
            super.onInitializeAccessibilityEvent(host, event);
        }
    };
    /**
     * Finishes at once when no cities are saved. Otherwise it sets up the overlay action bar
     * window, the layout, settings and controllers, reads search data or widget and notification
     * extras, and then binds views and listeners. The city list itself is loaded in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        SLog.d("", "weather 2nd create start -->");
        super.onCreate(savedInstanceState);

        mIsCreateActivity = true;
        Intent intent = getIntent();

        Bundle extras = intent.getExtras();

        // Opening with where_from_to_details set to 258 cancels notification id 1.
        if (intent.getIntExtra("where_from_to_details", 0) == 258) {
            SLog.d("", "detail Noti cancel");
            NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notiManager.cancel(1);
        }

        /* Whether to search a new location while refreshing */
        mUseCurrentLocation = getResources().getBoolean(R.bool.cts_search_new_location_while_refreshing);

        // Only the count is checked here. The list is cleared right away and reloaded in onResume.
        ArrayList<CityListItem> cityList = DBHelper.getAllCityList(this);
        if (cityList.size() <= 0) {
            SLog.e("", "onCreate : City size is null");
            finish();
        } else {
            cityList.clear();
            // requestFeature must be called before setContentView, or the platform throws an
            // AndroidRuntimeException.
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
                // A missing flags extra defaults to -999, which keeps normal mode.
                updateSearchMode(extras.getInt("flags", -999));
                if (getSearchMode()) {
                    setSearchDBDate(extras);
                } else {
                    String location = extras.getString("searchlocation");
                    // A non-zero widget_mode extra is stored through Util.setWidgetMode. The
                    // notification check broadcast is sent only when no widget mode was given.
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
                        // Otherwise a searchlocation extra, when present, is saved as the last
                        // selected location. onResume reads that value back into selLocation.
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
            // Announces START_DETAILS and then binds views. setEventListener needs the buttons
            // that initWeatherClockView looks up, so the order matters.
            sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.START_DETAILS"));
            initWeatherClockView();
            setEventListener();
            mIconManager = new IconAnimationManager(getApplicationContext());
        }
    }

    /**
     * Unpacks search results from the extras and copies today's values one field at a time into a
     * TodayWeatherInfo, so searchInfo can be drawn and stored like saved detail data. Forecast and
     * hourly entries are appended in their list order. With no city info, selLocation falls back
     * to the last selected location.
     */
    public void setSearchDBDate(Bundle extras) {
        isResultByGPS = extras.getBoolean("resultbygps", false);
        searchCityInfo = extras.getParcelable("cityInfo");
        searchTodayInfo = extras.getParcelable("todayInfo");
        searchForcastList = extras.getParcelableArrayList("forcastList");
        hourList = extras.getParcelableArrayList("hourlyweather");
        photosInfo = extras.getParcelableArrayList("photosInfo");

        if (searchCityInfo != null) {
            selLocation = searchCityInfo.getLocation().toString();
        } else
            selLocation = DBHelper.getLastSelectedLocation(this);

        searchInfo = new DetailWeatherInfo();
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
            // Summer time comes from the city info and not from the today info.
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
    
    /**
     * Rebuilds the whole screen in place for the new configuration. It stops effects and pending
     * handler work, inflates the layout again, rebinds views and listeners, reopens an open option
     * menu, reloads settings and cities, and builds a new cube controller because
     * mIsChangeOrientation is set.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mIsChangeOrientation = true;
        mIsUpdateBGView = true;
        resetTouchTimer();
        allStopEffect();
        clearHandlers();

        setActivityVisibleState(true);

        setContentView(R.layout.weatherclockdetail);
        initWeatherClockView();
        setEventListener();

        // An open popup belongs to the old anchor view, so it is dismissed and reopened by
        // clicking the new more button.
        if (optionMenuPopup != null) {
            optionMenuPopup.dismiss();
            mMoreTopButton.callOnClick();
        }

        SLog.d("", "onConfigurationChanged");
        mSettingsViEffect = DBHelper.getViEffectSettings(this);
        mDefaultTouchDuration = mSettingsViEffect.getTouchDuration();
        updateCityList();
        if (mCityList == null || mCityList.size() < 1) {
            SLog.e("", "City size is null");
            finish();
        } else {
            if (setupCubeViewPager()) {
                SLog.d("", "setup Cube View");
            } else {
                updateUI(false);
            }
            
            // After a rotation, swipes unlock after 1000 ms when background video is on, and after
            // mDefaultTouchDuration otherwise.
            resetTouchTimer();
            setTouchTimer(1000);
        }
    }

    /**
     * Public click handler for the six forecast rows. Row one maps to DETAIL_DAY index 2 and row
     * six to index 7. setViewUri uses that index for the DBHelper URI lookup and, in search mode,
     * as forecast list position plus 2.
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
























    /**
     * Returns whether a swipe may turn the cube. When it may, swipes are blocked at once and the
     * timer restarts, so quick repeated swipes cause one turn per touch duration at most.
     */
    private boolean acceptFlickAnimation() {
        boolean isAcceptTouch = mIsAcceptTouch;
        SLog.d("", "IAT = " + mIsAcceptTouch);
        if (mIsAcceptTouch) {
            resetTouchTimer();
            setTouchTimer(0);
        }
        return isAcceptTouch;
    }

    /**
     * Schedules mIsAcceptTouch = true on a new Timer. The delay is mDefaultTouchDuration, or
     * manualTime when that is positive and background video is on. With video off,
     * setTouchTimer(1000) still waits the default of 1100 ms unless the settings changed it. A
     * null mSettingsViEffect throws before scheduling, which leaves swipes blocked.
     */
    private void setTouchTimer(int manualTime) {
        int time = mDefaultTouchDuration;

        try {
            if (mSettingsViEffect.getBackgroundVideo() == 1) {
                if (manualTime > 0) {
                    time = manualTime;
                }
            }

            // Each call makes a new Timer and overwrites mTouchTimer, so resetTouchTimer must run
            // first to cancel the previous one.
            mTouchTimer = new Timer();
            mTouchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mIsAcceptTouch = true;
                }
            }, time);
        } catch (NullPointerException e) {
            e.printStackTrace();
            SLog.d("", "stt nul");
        }
    }

    /**
     * Cancels the pending unlock and blocks swipes immediately.
     */
    private void resetTouchTimer() {
        if (mTouchTimer != null) {
            mTouchTimer.cancel();
        }
        mIsAcceptTouch = false;
    }

    /**
     * Catches cube swipes before normal dispatch; widget mode 4001 and search mode pass everything
     * through. Otherwise the down position is recorded. On ACTION_UP a mostly horizontal move of
     * more than 50 pixels turns the cube if it started inside the cube area, or above it and left
     * of the list button. The cube must be idle, have at least two cities, and accept swipes.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean response = true;
        if(Util.getWIdgetMode(this) == 4001) {
            SLog.d("", "skip flick : easy");
            response = super.dispatchTouchEvent(event);
        } else if (getSearchMode()) {
            SLog.d("", "skip flick : search mode");
            response = super.dispatchTouchEvent(event);
        } else {
            float screenX = event.getX();
            float screenY = event.getY();
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP) {
                // Positive xdiff means the finger moved left. A down at x=300 and an up at x=200
                // gives xdiff 100, which turns left.
                float xdiff = mTouchDownX - screenX;
                // Ties count as horizontal: an |xdiff| of 60 and a |ydiff| of 60 are still checked
                // as a possible turn.
                float ydiff = mTouchDownY - screenY;

                // Check if flick area
                if (((mTouchDownY >= mCubeViewTop.getTop())
                        && (mTouchDownY <= mCubeViewTop.getBottom()))
                        || ((mTouchDownY < mCubeViewTop.getTop()) && (mTouchDownX < mGoToListTopButton
                        .getLeft()))) {
                    // Check horizontal or vertical
                    if (Math.abs(xdiff) >= Math.abs(ydiff)) {
                        // Can't start cube view animation when running animation
                        if (xdiff > 50 && !mCubeViewController.isRunningAni() && mCubeViewController.getDataSize() >= 2
                                && acceptFlickAnimation()) {
                            SLog.d("", "dte flick start L");
                            stopAnimationByFlick();
                            mCubeViewController.turnLeft();
                            // A handled swipe returns without passing the UP event to child views,
                            // so the release does not also act as a click.
                            return response;
                        } else if (xdiff < -50 && !mCubeViewController.isRunningAni() && mCubeViewController.getDataSize() >= 2
                                && acceptFlickAnimation()) {
                            SLog.d("", "dte flick start R");
                            stopAnimationByFlick();
                            mCubeViewController.turnRight();
                            return response;
                        }
                    } else {
                        SLog.d("", "flick vertical");
                    }
                } else {
                    SLog.d("", "isn't flick area");
                }
            } else if (action == MotionEvent.ACTION_DOWN) {
                // Only the down point is kept for the next ACTION_UP. Moves in between are not
                // tracked.
                mTouchDownX = screenX;
                mTouchDownY = screenY;
            }
            response = super.dispatchTouchEvent(event);
        }
        return response;
    }



    /**
     * Attaches click and long-click handlers to the refresh, logo and four top buttons. It must
     * run after initWeatherClockView, and again after each layout inflation, because the listeners
     * live on the view objects.
     */
    public void setEventListener() {
        mUpdateBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Clears the NETWORK_TRY preference in the multi-process config file before a
                // manual refresh.
                SharedPreferences pref = getSharedPreferences("config",
                        MODE_MULTI_PROCESS);
                SharedPreferences.Editor edit = pref.edit();
                edit.putBoolean("NETWORK_TRY", false);
                edit.commit();
                NETWORK_TRY = false;
                todayImgId = 0;
                // false marks a refresh started by the user, which may show the GPS-only dialog
                // that an entering refresh skips.
                dataUpdate(false);

            }
        });

        mLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Uri uri = setViewUri(getApplicationContext(), "DETAIL_HOME", 0);
                    Intent mIntent = new Intent(Intent.ACTION_VIEW);
                    mIntent.setData(uri);
                    startActivity(mIntent);
                } catch (ActivityNotFoundException ex) {
                    SLog.e("", "ANFE home");
                    ex.printStackTrace();
                }
            }
        });
        // List and Add act only outside search mode, and Add to List acts only in search mode. The
        // button visibility set in initWeatherClockView follows the same split.
        mGoToListTopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getSearchMode()) {
                    v.setSoundEffectsEnabled(true);
                    runList();
                }
            }
        });
        // A long press shows a hint toast with haptic feedback. The click sound is off during the
        // press and turned back on afterwards, and returning true keeps a click from following.
        mGoToListTopButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setSoundEffectsEnabled(false);
                showToastHint(v, R.string.list_tts);
                mGoToListTopButton.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                v.setSoundEffectsEnabled(true);
                return true;
            }
        });

        mAddTopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getSearchMode()) {
                    v.setSoundEffectsEnabled(true);
                    runAdd();
                }
            }
        });
        mAddTopButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setSoundEffectsEnabled(false);
                showToastHint(v, R.string.menu_add_title);
                mAddTopButton.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                v.setSoundEffectsEnabled(true);
                return true;
            }
        });

        mAddToListTopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSearchMode()) {
                    v.setSoundEffectsEnabled(true);
                    runAddtoList();
                }
            }
        });
        mAddToListTopButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setSoundEffectsEnabled(false);
                showToastHint(v, R.string.add_to_list_tts);
                mAddToListTopButton.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                v.setSoundEffectsEnabled(true);
                return true;
            }
        });

        mMoreTopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSoundEffectsEnabled(true);
                // The popup anchors on the invisible holder view when the layout has one, and on
                // the button itself otherwise.
                if (mInvisiblePopupMenuHolder != null) {
                    displayOptionMenu(mInvisiblePopupMenuHolder);
                } else {
                    displayOptionMenu(v);
                }
            }
        });
        mMoreTopButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setSoundEffectsEnabled(false);
                showToastHint(v, R.string.more_options);
                mMoreTopButton.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                v.setSoundEffectsEnabled(true);
                return true;
            }
        });
    }

    /**
     * The toast is kept so onPause can cancel it.
     */
    private void showToastHint(View v, int stringID) {
        toastHint = Util.toastHint(WeatherClockDetail.this, v, getResources().getString(stringID));
    }

    /**
     * Stops everything tied to the outgoing page before a flip: icon animations on the current,
     * previous and next pages, queued start posts, the controller's delayed video starts and the
     * particle effect. It then blocks swipes, stops the video, resets its first-frame animation,
     * and makes the still background opaque when video is on.
     */
    private void stopAnimationByFlick() {
        try {
            cancelCubeIconAnimation(mCubeViewController.getViewIndex());
            cancelCubeIconAnimation(mCubeViewController.getPreViewIndex());
            cancelCubeIconAnimation(mCubeViewController.getNextViewIndex());
            mStartAniHandler.removeCallbacksAndMessages(null);
            mCubeViewController.getMPDelayHandler().removeCallbacksAndMessages(null);
            if (mWeatherEffectView != null && mSettingsViEffect.getWeatherEffect() == 1) {
                mWeatherEffectView.stopAnimation();
            }
            /*터치 비활성으로*/
            mIsAcceptTouch = false;
            /*비디오 stop*/
            if (mMPController != null) {
                mMPController.stopByFlick();
                /*비디오 첫화면 애니 reset*/
                mMPController.resetFirstFrameAnim();
            }
            if (mSettingsViEffect != null && mSettingsViEffect.getBackgroundVideo() == 1) {

                setBGAlpha(true);
            }


        } catch (NullPointerException e) {
            e.printStackTrace();
            SLog.d("", "sABF NPE");
        }
    }


    /**
     * Binds activity-level views after setContentView and sets up the top buttons for the mode. In
     * search mode only Add to List and no more button show. In widget mode 4001 List and Add are
     * hidden. Otherwise List shows and setAddViewControl decides Add. Divider views are looked up
     * only when isLollipopOS is false.
     */
    public void initWeatherClockView() {

        mTopLayout = (RelativeLayout) findViewById(R.id.topLayout);
        mMainLayout = (LinearLayout) findViewById(R.id.mainLayout);

        mMPView = (VideoView) findViewById(R.id.media_play_view);
        // The video view is told not to request audio focus.
        mMPView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        mCurBGView = (ImageView) findViewById(R.id.current_bg);
        mWeatherEffectLayout = (FrameLayout) findViewById(R.id.weather_effect_frame);
        mWeatherEffectView = (WeatherEffectView) findViewById(R.id.weather_effect_view);

        mPageIndicatorLayout = (LinearLayout) findViewById(R.id.pageindicatorLayout);
        mCityTempLayout = (LinearLayout) findViewById(R.id.cityTempLayout);

        // The 17 dots are added in layout order, so the list index matches the city index used by
        // setPageIndicator.
        mPageindIcator = new ArrayList<ImageView>();
        mPageindIcator.add((ImageView) findViewById(R.id.pageindicator01));
        mPageindIcator.add((ImageView) findViewById(R.id.pageindicator02));
        mPageindIcator.add((ImageView) findViewById(R.id.pageindicator03));
        mPageindIcator.add((ImageView) findViewById(R.id.pageindicator04));
        mPageindIcator.add((ImageView) findViewById(R.id.pageindicator05));
        mPageindIcator.add((ImageView) findViewById(R.id.pageindicator06));
        mPageindIcator.add((ImageView) findViewById(R.id.pageindicator07));
        mPageindIcator.add((ImageView) findViewById(R.id.pageindicator08));
        mPageindIcator.add((ImageView) findViewById(R.id.pageindicator09));
        mPageindIcator.add((ImageView) findViewById(R.id.pageindicator10));
        mPageindIcator.add((ImageView) findViewById(R.id.pageindicator11));
        mPageindIcator.add((ImageView) findViewById(R.id.pageindicator12));
        mPageindIcator.add((ImageView) findViewById(R.id.pageindicator13));
        mPageindIcator.add((ImageView) findViewById(R.id.pageindicator14));
        mPageindIcator.add((ImageView) findViewById(R.id.pageindicator15));
        mPageindIcator.add((ImageView) findViewById(R.id.pageindicator16));
        mPageindIcator.add((ImageView) findViewById(R.id.pageindicator17));

        mCubeViewTop = (RelativeLayout) findViewById(R.id.cube_pager);

        // The compat delegate redirects accessibility actions on the pager to the city name area.
        ViewCompat.setAccessibilityDelegate(mCubeViewTop, mAccessibilityDelegateCompat);

        mWeelkyDetailViewLayout = (View) findViewById(R.id.weeklyLayout);
        mMPController.setMPVideoView(mMPView);


        // When the weekly rows live inside the pager pages, the standalone weekly layout is hidden
        // and initView binds its fields per page instead.
        if (isIncludeWeeklyInfoInViewPager) {
            mWeelkyDetailViewLayout.setVisibility(View.GONE);
        } else {
            mWeelkyDetailViewLayout.setVisibility(View.VISIBLE);
            //Weely detail view
            initWeatherClockDetailView(mTopLayout);
        }


        mUpdateText = (TextView) findViewById(R.id.detailupdatetext);
        mUpdateBtn = (ImageView) findViewById(R.id.detailupdatebtn);
        mUpdateFlipper = (ProgressBar) findViewById(R.id.detailupdateflipper);

        mLogo = (RelativeLayout) findViewById(R.id.detail_logo);
        // add tts for talkback
        String accuwheatherLogo = getResources().getString(R.string.accu_logo);
        String doubleTapWebsite = getResources().getString(R.string.double_tap_to_go_to_website_tts);
        // Accessibility services read the logo name and the double-tap hint joined by a comma.
        mLogo.setContentDescription(accuwheatherLogo + ", " + doubleTapWebsite);

        mMoreTopButton = (ImageView) findViewById(R.id.menutopbutton);
        mMoreTopButton.setNextFocusUpId(R.id.cityNameAndStateLayout);


        mGoToListTopButton = (ImageView) findViewById(R.id.menugolist);
        mAddToListTopButton = (ImageView) findViewById(R.id.menuaddtolist);
        mAddTopButton = (ImageView) findViewById(R.id.menuadd);


        mInvisiblePopupMenuHolder = findViewById(R.id.invisiblePopupMenuHolder);

        int menudividerid = 0;
        int menudivider1id = 0;
        // Divider ids are resolved by name at run time, and only when isLollipopOS is false. Every
        // lookup of them below is guarded by the same flag.
        if (!WeatherClockApplication.isLollipopOS) {
            menudividerid = getResources().getIdentifier("menudivider", "id", "com.sec.android.widgetapp.ap.hero.accuweather");
            menudivider1id = getResources().getIdentifier("menudivider1", "id", "com.sec.android.widgetapp.ap.hero.accuweather");
        }
        if (getSearchMode()) {
            mGoToListTopButton.setVisibility(View.GONE);


            mAddToListTopButton.setVisibility(View.VISIBLE);
            mMoreTopButton.setVisibility(View.GONE); // Disable menu option in search mode

            mAddTopButton.setVisibility(View.GONE);

            if (!WeatherClockApplication.isLollipopOS) {
                findViewById(menudividerid).setVisibility(View.GONE);
                findViewById(menudivider1id).setVisibility(View.GONE);
            }


        } else {
            if(Util.getWIdgetMode(this) == 4001) {
                // EW : hide the List, Add menu
                mGoToListTopButton.setVisibility(View.GONE);
                mAddTopButton.setVisibility(View.GONE);
                if (!WeatherClockApplication.isLollipopOS) {
                    findViewById(menudividerid).setVisibility(View.GONE);
                    findViewById(menudivider1id).setVisibility(View.GONE);
                }
            } else {
                mGoToListTopButton.setVisibility(View.VISIBLE);
                if (!WeatherClockApplication.isLollipopOS) {
                    findViewById(menudividerid).setVisibility(View.VISIBLE);
                }
                setAddViewControl();
            }
            mAddToListTopButton.setVisibility(View.GONE);
            mMoreTopButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Applies one drop shadow to the page texts, with offset and softness picked from
     * Util.getSystemResolution. 2073600 gives offset 2 and softness 5, 3686400 gives 3 and 5, and
     * every other value keeps offset 1 and softness 4. The lists are rebuilt first, then old
     * shadows are cleared, then the new one is set.
     */
    public void setStrokeAndShadow() {
        int resolution = Util.getSystemResolution(this);
        float shadowAngle = 90.0f;
        float shadowOffset = 1.0f;
        float shadowSoftness = 4.0f;
        int shadowColor = 0xFF000000;
        float shadowBlendingOpacity = 0.7f;

        float strokeSize = 1.0f;
        int strokeColor = 0xFF000000;
        float strokeOffset = 0.5f;

        if (resolution == 2073600) {
            shadowOffset = 2.0f;
            shadowSoftness = 5.0f;

        } else if (resolution == 921600) {
            shadowOffset = 1.0f;
        } else if (resolution == 518400) {
            shadowOffset = 1.0f;
        } else if (resolution == 3686400) {
            shadowOffset = 3.0f;
            shadowSoftness = 5.0f;
        }

        getArrayList();
        clearTextEffect();
        setTextShadow(resolution, shadowAngle, shadowOffset, shadowSoftness, shadowColor, shadowBlendingOpacity);
        setTextStroke(resolution, strokeSize, strokeColor, strokeOffset);
    }





	;





	;






















	/**
	 * Lists of text views displaying weather information such as temperature
	 * and the value of each weather indicator
	 */

	public void getArrayList() {
		// The lists are created again on every call, so they hold only the views bound most
		// recently. Null fields are added as null and skipped later.
		arrWeatherInfo = new ArrayList<TextView>();
		arrMoreInfo = new ArrayList<TextView>();
		arrForcastInfo = new ArrayList<TextView>();

		arrWeatherInfo.add(mWeatherCity);
		arrWeatherInfo.add(mWeatherDate);
		arrWeatherInfo.add(mWeatherTemp);
		arrWeatherInfo.add(mWeatherHighTemp);
		arrWeatherInfo.add(mWeatherLowTemp);
		arrWeatherInfo.add(mWeatherText);

		arrMoreInfo.add(mRealfeelValue);
		arrMoreInfo.add(mRealfeel);
		// Precipitation rows are added only when the bound layout has them.
		if (mPrecipitaionOneLine != null) {
			arrMoreInfo.add(mPrecipitaionOneLine);
			arrMoreInfo.add(mPrecipitaionOneLineValue);
		}
		if (mPrecipitaionTwoLine != null) {
			arrMoreInfo.add(mPrecipitaionTwoLine);
			arrMoreInfo.add(mPrecipitaionTwoLineValue);
		}
		arrMoreInfo.add(mUVIndexValue);
		arrMoreInfo.add(mUVIndex);
		arrMoreInfo.add(mSunState);
		arrMoreInfo.add(mTimeValue);

		// Forecast texts get shadows only when isLollipopOS is false. clearTextEffect and
		// setTextShadow check the same flag.
		if (!WeatherClockApplication.isLollipopOS) {
			arrForcastInfo.add(mOneDayText);
			arrForcastInfo.add(mOneDayDateText);
			arrForcastInfo.add(mOneDayHiTemp);
			arrForcastInfo.add(mOneDayLowTemp);
			arrForcastInfo.add(mOneDayProbability);

			arrForcastInfo.add(mTwoDayText);
			arrForcastInfo.add(mTwoDayDateText);
			arrForcastInfo.add(mTwoDayHiTemp);
			arrForcastInfo.add(mTwoDayLowTemp);
			arrForcastInfo.add(mTwoDayProbability);

			arrForcastInfo.add(mThreeDayText);
			arrForcastInfo.add(mThreeDayDateText);
			arrForcastInfo.add(mThreeDayHiTemp);
			arrForcastInfo.add(mThreeDayLowTemp);
			arrForcastInfo.add(mThreeDayProbability);

			arrForcastInfo.add(mFourDayText);
			arrForcastInfo.add(mFourDayDateText);
			arrForcastInfo.add(mFourDayHiTemp);
			arrForcastInfo.add(mFourDayLowTemp);
			arrForcastInfo.add(mFourDayProbability);

			arrForcastInfo.add(mFiveDayText);
			arrForcastInfo.add(mFiveDayDateText);
			arrForcastInfo.add(mFiveDayHiTemp);
			arrForcastInfo.add(mFiveDayLowTemp);
			arrForcastInfo.add(mFiveDayProbability);

			arrForcastInfo.add(mSixDayText);
			arrForcastInfo.add(mSixDayDateText);
			arrForcastInfo.add(mSixDayHiTemp);
			arrForcastInfo.add(mSixDayLowTemp);
			arrForcastInfo.add(mSixDayProbability);
		}
	}

	/**
	 * A shadow radius of 0 removes the shadow layer from each listed view.
	 */
	public void clearTextEffect() {
		if (arrWeatherInfo != null) {
			for (int i = 0; i < arrWeatherInfo.size(); i++) {
				if (arrWeatherInfo.get(i) != null)
					arrWeatherInfo.get(i).setShadowLayer(0, 0, 0, 0);
			}
		}

		if (arrMoreInfo != null) {
			for (int i = 0; i < arrMoreInfo.size(); i++) {
				if (arrMoreInfo.get(i) != null)
					arrMoreInfo.get(i).setShadowLayer(0, 0, 0, 0);
			}
		}
		if (!WeatherClockApplication.isLollipopOS) {
			if (arrForcastInfo != null) {
				for (int i = 0; i < arrForcastInfo.size(); i++) {
					if (arrForcastInfo.get(i) != null)
						arrForcastInfo.get(i).setShadowLayer(0, 0, 0, 0);
				}
			}
		}
	}

	/**
	 * Turns angle and offset into dx and dy and turns opacity into alpha. Angle 90 with offset 2
	 * gives dx close to 0 and dy 2, a shadow straight down. Opacity 0.7 gives alpha (int) 178.5 =
	 * 178, with the colour's own red, green and blue kept.
	 */
	public void setTextShadow(int resolution, float angle, float offset, float softness, final int color,
			float blendingOpacity) {

		if (arrWeatherInfo != null) {
			for (int i = 0; i < arrWeatherInfo.size(); i++) {
				if (arrWeatherInfo.get(i) != null) {
					arrWeatherInfo.get(i).setShadowLayer(softness, (float) (offset * Math.cos(Math.toRadians(angle))), (float) (offset * Math.sin(Math.toRadians(angle))), Color.argb((int) (blendingOpacity * 255), Color.red(color), Color.green(color), Color.blue(color)));
				}
			}
		}

		if (arrMoreInfo != null) {
			for (int i = 0; i < arrMoreInfo.size(); i++) {
				if (arrMoreInfo.get(i) != null) {
					arrMoreInfo.get(i).setShadowLayer(softness, (float) (offset * Math.cos(Math.toRadians(angle))), (float) (offset * Math.sin(Math.toRadians(angle))), Color.argb((int) (blendingOpacity * 255), Color.red(color), Color.green(color), Color.blue(color)));
				}
			}
		}

		if (!WeatherClockApplication.isLollipopOS) {
			if (arrForcastInfo != null) {
				for (int i = 0; i < arrForcastInfo.size(); i++) {
					if (arrForcastInfo.get(i) != null) {
						arrForcastInfo.get(i).setShadowLayer(softness, (float) (offset * Math.cos(Math.toRadians(angle))), (float) (offset * Math.sin(Math.toRadians(angle))), Color.argb((int) (blendingOpacity * 255), Color.red(color), Color.green(color), Color.blue(color)));
					}
				}
			}
		}
	}

	public void setTextStroke(int resolution, float strokeSize, final int strokeColor, float strokeOffset) {
		// The SDK's TextView has no stroke effect.
	}

	/**
	 * Shows the Add button only while DBHelper says another city can be added, and does nothing in
	 * search mode. When isLollipopOS is false, the second divider follows the button's visibility.
	 */
	private void setAddViewControl() {
		if (getSearchMode())
			return;

		boolean isMax = DBHelper.isMaxCityListAdded(detailContext);
		if (!WeatherClockApplication.isLollipopOS) {

			getResources().getIdentifier("menudivider", "id",
					"com.sec.android.widgetapp.ap.hero.accuweather");
			int menudivider1id = getResources().getIdentifier("menudivider1", "id", "com.sec.android.widgetapp.ap.hero.accuweather");

			if (isMax) {
				mAddTopButton.setVisibility(View.GONE);
				findViewById(menudivider1id).setVisibility(View.GONE);
			} else {
				mAddTopButton.setVisibility(View.VISIBLE);
				findViewById(menudivider1id).setVisibility(View.VISIBLE);
			}
		} else {
			if (isMax) {
				mAddTopButton.setVisibility(View.GONE);
			} else {
				mAddTopButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Binds the six forecast rows inside v, which is the top layout or a pager page depending on
	 * isIncludeWeeklyInfoInViewPager. The two weekly fill methods write into whichever rows this
	 * bound last.
	 */
	private void initWeatherClockDetailView(View v) {
		mBottomForcastLayout = (LinearLayout) v.findViewById(R.id.bottomForcastLayout);

		// Add Bottom Forcast
		mForcastLayout = (LinearLayout) v.findViewById(R.id.focastInfosLayout);
		mOneDayFocastInfoLayout = (LinearLayout) v.findViewById(R.id.oneDayFocastInfoLayout);
		mOneDayText = (TextView) v.findViewById(R.id.oneDayText);
		mOneDayDateText = (TextView) v.findViewById(R.id.oneDayDateText);
		mOneDayImg = (ImageView) v.findViewById(R.id.oneDayImg);
		mOneDayHiTemp = (TextView) v.findViewById(R.id.oneDayHiTemp);
		mOneDayLowTemp = (TextView) v.findViewById(R.id.oneDayLowTemp);
		mOneDayProbability = (TextView) v.findViewById(R.id.oneDayProbability);

		mTwoDayFocastInfoLayout = (LinearLayout) v.findViewById(R.id.twoDayFocastInfoLayout);
		mTwoDayText = (TextView) v.findViewById(R.id.twoDayText);
		mTwoDayDateText = (TextView) v.findViewById(R.id.twoDayDateText);
		mTwoDayImg = (ImageView) v.findViewById(R.id.twoDayImg);
		mTwoDayHiTemp = (TextView) v.findViewById(R.id.twoDayHiTemp);
		mTwoDayLowTemp = (TextView) v.findViewById(R.id.twoDayLowTemp);
		mTwoDayProbability = (TextView) v.findViewById(R.id.twoDayProbability);

		mThreeDayFocastInfoLayout = (LinearLayout) v.findViewById(R.id.threeDayFocastInfoLayout);
		mThreeDayText = (TextView) v.findViewById(R.id.threeDayText);
		mThreeDayDateText = (TextView) v.findViewById(R.id.threeDayDateText);
		mThreeDayImg = (ImageView) v.findViewById(R.id.threeDayImg);
		mThreeDayHiTemp = (TextView) v.findViewById(R.id.threeDayHiTemp);
		mThreeDayLowTemp = (TextView) v.findViewById(R.id.threeDayLowTemp);
		mThreeDayProbability = (TextView) v.findViewById(R.id.threeDayProbability);

		mFourDayFocastInfoLayout = (LinearLayout) v.findViewById(R.id.fourDayFocastInfoLayout);
		mFourDayText = (TextView) v.findViewById(R.id.fourDayText);
		mFourDayDateText = (TextView) v.findViewById(R.id.fourDayDateText);
		mFourDayImg = (ImageView) v.findViewById(R.id.fourDayImg);
		mFourDayHiTemp = (TextView) v.findViewById(R.id.fourDayHiTemp);
		mFourDayLowTemp = (TextView) v.findViewById(R.id.fourDayLowTemp);
		mFourDayProbability = (TextView) v.findViewById(R.id.fourDayProbability);

		mFiveDayFocastInfoLayout = (LinearLayout) v.findViewById(R.id.fiveDayFocastInfoLayout);
		mFiveDayText = (TextView) v.findViewById(R.id.fiveDayText);
		mFiveDayDateText = (TextView) v.findViewById(R.id.fiveDayDateText);
		mFiveDayImg = (ImageView) v.findViewById(R.id.fiveDayImg);
		mFiveDayHiTemp = (TextView) v.findViewById(R.id.fiveDayHiTemp);
		mFiveDayLowTemp = (TextView) v.findViewById(R.id.fiveDayLowTemp);
		mFiveDayProbability = (TextView) v.findViewById(R.id.fiveDayProbability);

		mSixDayFocastInfoLayout = (LinearLayout) v.findViewById(R.id.sixDayFocastInfoLayout);
		mSixDayText = (TextView) v.findViewById(R.id.sixDayText);
		mSixDayDateText = (TextView) v.findViewById(R.id.sixDayDateText);
		mSixDayImg = (ImageView) v.findViewById(R.id.sixDayImg);
		mSixDayHiTemp = (TextView) v.findViewById(R.id.sixDayHiTemp);
		mSixDayLowTemp = (TextView) v.findViewById(R.id.sixDayLowTemp);
		mSixDayProbability = (TextView) v.findViewById(R.id.sixDayProbability);
	}

	/**
	 * Reloads the effect settings, the city list, the last selected city and the temperature
	 * scale, then builds or resets the cube, checks the precipitation row and restarts the touch
	 * timer. The first resume after onCreate also posts the entering refresh. With no cities, the
	 * activity finishes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		SLog.d("", "onResume");
		if(detailContext.getResources().getBoolean(R.bool.remove_button_tts_for_spen)){
			setTTSForSPenModel();
		}

		mSettingsViEffect = DBHelper.getViEffectSettings(this);
		mDefaultTouchDuration = mSettingsViEffect.getTouchDuration();

		setActivityVisibleState(true);
		// Cancels the delayed stop posted by onPause, so effects started below are not stopped 600
		// ms later.
		if (mMPDelayHandler != null) {
			mMPDelayHandler.removeCallbacksAndMessages(null);
		}
		if (mMPController != null) {
			mMPController.setIsVisibleActivity(true);
		}
		if (Util.getWIdgetMode(this)!=4001)
			setAddViewControl();

		SLog.setContext(this);
		SettingsInfoForMain settingsVal = DBHelper.getSettingsForMain(this);

		updateCityList();
		
		// When settings exist, selLocation is always replaced by the stored last selection,
		// including any value set by onCreate.
		if (settingsVal != null) {	
			selLocation = settingsVal.getLastSelectLocation();
			tempscale = settingsVal.getTempScaleSetting();
		}
		// Registered on every resume, to match the unregister in onPause.
		registerTimeReceiver();
		if (mCityList != null && mCityList.size() >= 1) {
			todayImgId = 0;

			if (mSettingsViEffect.getBackgroundVideo() == 1 && mCurBGView != null) {
				setBGAlpha(true);
			}
			if (setupCubeViewPager()) {
				SLog.d("", "setup Cube View");
			} else {
				updateUI(false);
			}

			// Runs after the cube setup so that mPrecipitaionOneLine points into the page just
			// filled.
			checkPrecipitaionLayout();

			resetTouchTimer();
			setTouchTimer(1000);

			// A map request left from before the pause is discarded.
			if (mGetMapInfoManager != null) {
				mGetMapInfoManager.clearResource();
				mGetMapInfoManager = null;
			}

			// The flag restricts the entering refresh and version check to the first resume after
			// creation.
			if (mIsCreateActivity) {
				mEnteringRefreshAndCheckVersionHandler.sendEmptyMessage(0);
				mIsCreateActivity = false;
			}
			SLog.d("", "weather 2nd resume end -->");
		} else {
			SLog.e("", "City size is null");
			finish();
		}
	}

	/**
	 * Waits for the next global layout, then passes the measured one-line text to
	 * Util.getPrecipitaionStringLayout. A result of 1 keeps the one-line row, and any other value
	 * switches to the two-line row.
	 */
	private void checkPrecipitaionLayout() {
		if (mPrecipitaionOneLine == null || mPrecipitaionOneLineLayout == null)
			return;

		final TextView oneLine = mPrecipitaionOneLine;
		final ViewTreeObserver vto = mPrecipitaionOneLine.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so it runs once per call.
				oneLine.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				if (Util.getPrecipitaionStringLayout(WeatherClockDetail.this, mPrecipitaionOneLine) == 1) {
					mPrecipitaionOneLineLayout.setVisibility(LinearLayout.VISIBLE);
					mPrecipitaionTwoLineLayout.setVisibility(LinearLayout.GONE);
				} else {
					mPrecipitaionOneLineLayout.setVisibility(LinearLayout.GONE);
					mPrecipitaionTwoLineLayout.setVisibility(LinearLayout.VISIBLE);
				}
			}
		});
	}

	/**
	 * Widget mode 4001 loads DBHelper.getCurrentCity, and every other mode loads all saved cities.
	 */
	private void updateCityList() {
		if (Util.getWIdgetMode(this)==4001){
			mCityList = DBHelper.getCurrentCity(getApplicationContext());
		}else{
			mCityList = DBHelper.getAllCityList(this);
		}
	}

	/**
	 * Redraws the current page through the cube listener unless the activity is finishing or there
	 * are no cities.
	 */
	private void updateUI(boolean bUpdateCube) {
		if ( isFinishing()) {
			return;
		}
		SLog.d("", " ud UI = " + bUpdateCube);
		if (mCityList != null && mCityList.size() > 0) {
			mCubeViewControlListener.setCurrentView();
		}
	}

	/**
	 * Sets the pair from the one-line row's current visibility: if it is visible the two-line row
	 * is hidden, otherwise the two-line row is shown. With no two-line row nothing changes.
	 */
	private void setVisibilePrecipitationLayout() {
		if (mPrecipitaionTwoLineLayout != null) {
			if (mPrecipitaionOneLineLayout.getVisibility() == LinearLayout.VISIBLE) {
				mPrecipitaionOneLineLayout.setVisibility(LinearLayout.VISIBLE);
				mPrecipitaionTwoLineLayout.setVisibility(LinearLayout.GONE);
			} else {
				mPrecipitaionOneLineLayout.setVisibility(LinearLayout.GONE);
				mPrecipitaionTwoLineLayout.setVisibility(LinearLayout.VISIBLE);
			}
		}
	}

	private String makeForcastDateString(String datestring) {
		StringBuffer date = new StringBuffer();
		date.append(datestring);
		return date.toString();
	}


	// //////////// oneDay info////////////

	// //////////// twoDay info////////////

	// //////////// threeDay info////////////

	// //////////// fourDay info////////////

	// //////////// fiveDay////////////

	// //////////// sixDay info////////////
	// ///////////////////////////////////

	// Fills the detail screen: background, today summary descriptions and the forecast rows.
	public void setUiDeatilView(DetailWeatherInfo info) {

		// Reads forecast positions 0 through 5 of info and writes into the row fields bound by
		// initWeatherClockDetailView. It also rewrites the content descriptions of three page
		// regions and the last-update text.
		SLog.d("", "setUiDeatilView ");
		SLog.d("", "mSelLoc = " + selLocation);

		TodayWeatherInfo today = info.getTodayWeatherInfo();
		boolean isDay = Util.checkDayOrNight(today.getTimeZone(), today.getSunRiseTime(),
				today.getSunSetTime());
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(today.getTimeZone().toString()));
		if (cal == null) {
			cal = Calendar.getInstance();
			SLog.d("", " cal nul set default");
		}
		cal.setTimeInMillis(Long.valueOf(today.getDate()));
		SimpleDateFormat sdf = makeFormatDate();
		sdf.setCalendar(cal);
		setPageIndicator();

		// Picks background variant 259 for the icon and day flag, and a negative id leaves the
		// image unchanged. With video on, if the background is already marked updated and the
		// video is in state 1, it fades in. Otherwise the still image is forced opaque and
		// mIsUpdateBGView is cleared.
		int imageID = Util.getTodayBG(this, isDay, today.getIconNum(), 259);
		if (imageID > -1) {
			mCurBGView.setImageResource(imageID);
			if ((mSettingsViEffect != null) && (mSettingsViEffect.getBackgroundVideo() == 1)) {
				if ((mIsUpdateBGView == false) && (mMPController.getMPState() == 1)) {

					if (mMPController.getMPState() == 1) {
						mMPController.playBGFadeIn();
					}
				} else {
					setBGAlpha(true);
					mIsUpdateBGView = false;
				}
			}
		}

		try {
			// The same daemon icon resync as in the time receiver, run here on each redraw of the
			// "cityId:current" entry.
			if (info.getLocation().equals("cityId:current")) {
				int weatherIcon = DBHelper
						.getDaemonWeatherIconNum(detailContext);

				if (weatherIcon != Util.getWeatherInfoIcon(info.getTodayWeatherInfo().getIconNum(),
						isDay)) {
					SLog.d("", "weatherIcon : " + weatherIcon);
					SLog.d("", "convertIcon : "
							+ Util.getWeatherInfoIcon(info.getTodayWeatherInfo().getIconNum(),
									isDay));
					DBHelper.updateDaemonWeatherIconNum(detailContext,
							Util.getWeatherInfoIcon(info.getTodayWeatherInfo().getIconNum(), isDay));
				}
			}
		} catch (Exception e) {
			SLog.e("", "CI exception");
		}
		// Records day or night, then starts video, particle and icon effects for today's icon.
		setIsDay(cal, info, isDay);
		startEffect(today.getIconNum(), isDay);

		// Content descriptions are comma-joined strings. The "cityId:current" entry gets the GPS
		// dialog title string as a prefix.
		StringBuffer sb = new StringBuffer();
		if (info.getLocation().equals("cityId:current")) {
			sb.append(getResources().getString(R.string.dialog_title_gps_info) + ", ");
		}
		sb.append(info.getCityName() + ", ");
		mCityNameAndStateLayuout.setContentDescription(sb);

		StringBuffer sb1 = new StringBuffer();
		if (today.getTimeZone() != null) {
			mTz = TimeZone.getTimeZone(today.getTimeZone());
		} else {
			mTz = TimeZone.getDefault();
		}
		if (cal_b == null) {
			cal_b = Calendar.getInstance();
		}
		cal_b.setTimeZone(mTz);

		cal_b.setTimeInMillis(Long.valueOf(today.getUpdateDate()));

		// Setting Today Date
		sb1.append(Util.makeTodayDate(this, cal_b, 10) + ", ");

		String todayCurrentTemp = Util.convertTemp(today.getTempScale(), tempscale,
				today.getCurrentTemp(), false);
		String todayHiTemp = Util.convertTemp(today.getTempScale(), tempscale, today.getHighTemp(),
				false);
		String todayLowTemp = Util.convertTemp(today.getTempScale(), tempscale, today.getLowTemp(),
				false);

		sb1.append(Util.getCurrentTempTTS(this, today.getTempScale(), todayCurrentTemp) + ", ");
		sb1.append(Util.getHighLowTempTTS(this, today.getTempScale(), todayHiTemp, todayLowTemp)
				+ ", ");
		sb1.append(today.getWeatherText() + ", ");

		mCenterCityInfo.setContentDescription(sb1);

		StringBuffer sb2 = new StringBuffer();
		String todayRealFeel = Util.convertTemp(today.getTempScale(), tempscale,
				today.getRealFeel(), false);
		sb2.append(
				Util.getRealfeelTempTTS(this, today.getTempScale(), todayRealFeel) + ", ");
		// Setting precipitation and value
		sb2.append(Util.setPrecipitaionString(this, today, null, isDay) + ", "
				+ Util.setPrecipitaionValue(this, today, null, isDay) + "%, ");
		// Setting uv_index
		sb2.append(getResources().getString(R.string.uv_index_text) + ", "
				+ today.getUVIndexText() + ", ");

		// Sunrise or sunset
		String locale = getBaseContext().getResources().getConfiguration().locale.getLanguage();
		int checkSun = Util.checkSunriseOrSunset(today.getTimeZone(), today.getSunRiseTime(),
				today.getSunSetTime());

		if (checkSun == 2) {
			sb2.append(getResources().getString(R.string.senset_text) + ", "
					+ Util.getSunRiseAndSunSetByFormat(this, today.getSunSetTime(), locale) + ", ");
		} else if (checkSun == 3) {
			sb2.append(getResources().getString(R.string.sunrise_text) + ", "
					+ Util.getSunRiseAndSunSetByFormat(this, today.getSunRiseTime(), locale)
					+ ", ");
		} else {
			sb2.append(getResources().getString(R.string.sunrise_text) + ", "
					+ Util.getSunRiseAndSunSetByFormat(this, today.getSunRiseTime(), locale)
					+ ", ");
		}

		mBottomCityInfo.setContentDescription(sb2);

		// cal is reset to today's date before the rows, and each row adds one day first. Row one
		// therefore shows tomorrow: if today is a Saturday, the rows show Sunday through Friday.
		cal.setTimeInMillis(Long.valueOf(today.getDate()));
		sdf.setCalendar(cal);

		// ///////////////////////// one day info/////////////////////////////////////////
		GeneralWeatherInfo oneday = info.getForecastInfo(0);

		cal.add(Calendar.DATE, 1);
		mOneDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK),
				DateUtils.LENGTH_MEDIUM));

		mOneDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));

		// Forecast icons use style 2 and always the day variant, unlike today's icon, which uses
		// style 1 and the real day flag.
		mOneDayImg.setImageResource(Util.setTodayWeatherIcon(oneday.getIconNum(), 2,
				true));

		int num = Util.convertTemp(today.getTempScale(), tempscale, oneday.getHighTemp());
		int num1 = Util.convertTemp(today.getTempScale(), tempscale, oneday.getLowTemp());

		mOneDayHiTemp.setText(String.format("%d", num));
		mOneDayLowTemp.setText(String.format("%d", num1));
		// Each row shows only the daytime precipitation probability. A value of 30 displays as
		// "30%".
		int rainProbability = oneday.getDayPrecipitationProbability();
		mOneDayProbability.setText(String.format("%d", rainProbability) + "%");

		// The spoken row description uses the same converted numbers as the visible text and the
		// calendar already moved to that day.
		mOneDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal,
				oneday.getIconNum(), today.getTempScale(), num, num1, rainProbability));

		// ///////////////////////// two day info/////////////////////////////////////////
		GeneralWeatherInfo twoday = info.getForecastInfo(1);
		cal.add(Calendar.DATE, 1);

		mTwoDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK),
				DateUtils.LENGTH_MEDIUM));

		mTwoDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));

		mTwoDayImg.setImageResource(Util.setTodayWeatherIcon(twoday.getIconNum(), 2,
				true));

		num = Util.convertTemp(today.getTempScale(), tempscale, twoday.getHighTemp());
		num1 = Util.convertTemp(today.getTempScale(), tempscale, twoday.getLowTemp());

		mTwoDayHiTemp.setText(String.format("%d", num));
		mTwoDayLowTemp.setText(String.format("%d", num1));

		rainProbability = twoday.getDayPrecipitationProbability();
		mTwoDayProbability.setText(String.format("%d", rainProbability) + "%");
		mTwoDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal,
				twoday.getIconNum(), today.getTempScale(), num, num1, rainProbability));

		// ////////////////////////////////////////////////////////////////////////////////////
		// ///////////////////////// three day info/////////////////////////////////////////
		// ////////////////////////////////////////////////////////////////////////////////////
		GeneralWeatherInfo threeday = info.getForecastInfo(2);

		cal.add(Calendar.DATE, 1);

		mThreeDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK),
				DateUtils.LENGTH_MEDIUM));

		mThreeDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));

		mThreeDayImg.setImageResource(Util.setTodayWeatherIcon(threeday.getIconNum(), 2,
				true));

		num = Util.convertTemp(today.getTempScale(), tempscale, threeday.getHighTemp());
		num1 = Util.convertTemp(today.getTempScale(), tempscale, threeday.getLowTemp());

		mThreeDayHiTemp.setText(String.format("%d", num));
		mThreeDayLowTemp.setText(String.format("%d", num1));

		rainProbability = threeday.getDayPrecipitationProbability();
		mThreeDayProbability.setText(String.format("%d", rainProbability) + "%");
		mThreeDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal,
				threeday.getIconNum(), today.getTempScale(), num, num1, rainProbability));

		// ////////////////////////////////////////////////////////////////////////////////////
		// ///////////////////////// four day info/////////////////////////////////////////
		// ////////////////////////////////////////////////////////////////////////////////////
		GeneralWeatherInfo fourday = info.getForecastInfo(3);

		cal.add(Calendar.DATE, 1);

		mFourDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK),
				DateUtils.LENGTH_MEDIUM));

		mFourDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));

		mFourDayImg.setImageResource(Util.setTodayWeatherIcon(fourday.getIconNum(), 2,
				true));

		num = Util.convertTemp(today.getTempScale(), tempscale, fourday.getHighTemp());
		num1 = Util.convertTemp(today.getTempScale(), tempscale, fourday.getLowTemp());

		mFourDayHiTemp.setText(String.format("%d", num));
		mFourDayLowTemp.setText(String.format("%d", num1));

		rainProbability = fourday.getDayPrecipitationProbability();
		mFourDayProbability.setText(String.format("%d", rainProbability) + "%");
		mFourDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal,
				fourday.getIconNum(), today.getTempScale(), num, num1, rainProbability));

		// ////////////////////////////////////////////////////////////////////////////////////
		// ///////////////////////// five day info/////////////////////////////////////////
		// ////////////////////////////////////////////////////////////////////////////////////
		GeneralWeatherInfo fiveday = info.getForecastInfo(4);

		cal.add(Calendar.DATE, 1);

		mFiveDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK),
				DateUtils.LENGTH_MEDIUM));

		mFiveDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));

		mFiveDayImg.setImageResource(Util.setTodayWeatherIcon(fiveday.getIconNum(), 2,
				true));

		num = Util.convertTemp(today.getTempScale(), tempscale, fiveday.getHighTemp());
		num1 = Util.convertTemp(today.getTempScale(), tempscale, fiveday.getLowTemp());

		mFiveDayHiTemp.setText(String.format("%d", num));
		mFiveDayLowTemp.setText(String.format("%d", num1));
		rainProbability = fiveday.getDayPrecipitationProbability();
		mFiveDayProbability.setText(String.format("%d", rainProbability) + "%");
		mFiveDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal,
				fiveday.getIconNum(), today.getTempScale(), num, num1, rainProbability));

		// ////////////////////////////////////////////////////////////////////////////////////
		// ///////////////////////// six day info/////////////////////////////////////////
		// ////////////////////////////////////////////////////////////////////////////////////

		GeneralWeatherInfo sixday = info.getForecastInfo(5);

		cal.add(Calendar.DATE, 1);

		mSixDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK),
				DateUtils.LENGTH_MEDIUM));

		mSixDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));

		mSixDayImg.setImageResource(Util.setTodayWeatherIcon(sixday.getIconNum(), 2,
				true));

		num = Util.convertTemp(today.getTempScale(), tempscale, sixday.getHighTemp());
		num1 = Util.convertTemp(today.getTempScale(), tempscale, sixday.getLowTemp());

		mSixDayHiTemp.setText(String.format("%d", num));
		mSixDayLowTemp.setText(String.format("%d", num1));
		rainProbability = sixday.getDayPrecipitationProbability();
		mSixDayProbability.setText(String.format("%d", rainProbability) + "%");
		mSixDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal,
				sixday.getIconNum(), today.getTempScale(), num, num1, rainProbability));

		// last upate
		String lastUpdateString = Util.getDateTimeString(this, today.getUpdateDate());
		// Resolutions 76800 and 153600 in orientation 1 show only the time. Other cases add the
		// last-updated label, after the time in right-to-left locales and before it otherwise, and
		// also set the text as the content description.
		if ((Util.getSystemResolution(this) == 76800 || Util
				.getSystemResolution(this) == 153600)
				&& Util.getOrientation(this) == 1) {
			mUpdateText.setText(lastUpdateString);
		} else {
			if (TextUtils.getLayoutDirectionFromLocale(detailContext.getResources()
					.getConfiguration().locale) == 1) { // item RTL case
				mUpdateText.setText(lastUpdateString + " " + this.getString(R.string.last_updated_text));
				mUpdateText.setContentDescription(lastUpdateString + " "
						+ this.getString(R.string.last_updated_text));
			} else { // item LTR case
				mUpdateText.setText(this.getString(R.string.last_updated_text) + " " + lastUpdateString);
				mUpdateText.setContentDescription(this.getString(R.string.last_updated_text) + " "
						+ lastUpdateString);
			}
		}
	}

















    /**
     * Search-mode version of setUiDeatilView that reads searchTodayInfo and searchInfo. It skips
     * the daemon icon resync, catches OutOfMemoryError when setting the background, puts the whole
     * description on the cube pager view, and always places the label before the time.
     */
    public void setUiSearchDeatilView() {
        SLog.d("", "setUiWithDatabaseData ");
        SLog.d("", "mSelLoc = " + selLocation);

        boolean isDay = Util.checkDayOrNight(searchTodayInfo.getTimeZone(), searchTodayInfo.getSunRiseTime(), searchTodayInfo.getSunSetTime());
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(searchTodayInfo.getTimeZone().toString()));
        if (cal == null) {
            cal = Calendar.getInstance();
            SLog.d("", " cal nul set default");
        }
        cal.setTimeInMillis(Long.valueOf(searchTodayInfo.getDate()));
        SimpleDateFormat sdf = makeFormatDate();
        sdf.setCalendar(cal);
        setPageIndicator();
        int imageID = Util.getTodayBG(this, isDay, searchTodayInfo.getIconNum(), 259);
        if (imageID > -1) {
            try {
                mCurBGView.setImageResource(imageID);
            } catch (OutOfMemoryError e) {
                SLog.d("", "sUSDV OOME");
            }
        }

        setIsDay(cal, searchInfo, isDay);
        startEffect(searchTodayInfo.getIconNum(), isDay);

        // accessibility description of the top view
        StringBuffer sb = new StringBuffer();
        if (searchCityInfo.getLocation().equals("cityId:current")) {
            sb.append(getResources().getString(R.string.dialog_title_gps_info) + ", ");
        }
        sb.append(searchCityInfo.getCity() + ", ");
        if (searchTodayInfo.getTimeZone() != null) {
            mTz = TimeZone.getTimeZone(searchTodayInfo.getTimeZone());
        } else {
            mTz = TimeZone.getDefault();
        }
        if (cal_b == null) {
            cal_b = Calendar.getInstance();
        }
        cal_b.setTimeZone(mTz);
        cal_b.setTimeInMillis(Long.valueOf(searchTodayInfo.getUpdateDate()));
        sb.append(Util.makeTodayDate(this, cal_b, 10) + ", ");

        String todayCurrentTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, searchTodayInfo.getCurrentTemp(), false);
        String todayHiTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, searchTodayInfo.getHighTemp(), false);
        String todayLowTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, searchTodayInfo.getLowTemp(), false);
        sb.append(Util.getCurrentTempTTS(this, searchTodayInfo.getTempScale(), todayCurrentTemp) + ", ");
        sb.append(Util.getHighLowTempTTS(this, searchTodayInfo.getTempScale(), todayHiTemp, todayLowTemp) + ", ");
        sb.append(searchTodayInfo.getWeatherText() + ", ");
        //real feel temperature
        String todayRealFeel = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, searchTodayInfo.getRealFeel(), false);
        sb.append(Util.getRealfeelTempTTS(this, searchTodayInfo.getTempScale(), todayRealFeel) + ", ");
        sb.append(Util.setPrecipitaionString(this, null, searchTodayInfo, isDay) + ", "
                + String.valueOf(Util.setPrecipitaionValue(this, null, searchTodayInfo, isDay)) + "%, ");
        sb.append(getResources().getString(R.string.uv_index_text) + ", " + searchTodayInfo.getUVIndexText() + ", ");
        String locale = getBaseContext().getResources().getConfiguration().locale.getLanguage();
        int checkSun = Util.checkSunriseOrSunset(searchTodayInfo.getTimeZone(), searchTodayInfo.getSunRiseTime(), searchTodayInfo.getSunSetTime());
        if (checkSun == 2) {
            sb.append(getResources().getString(R.string.senset_text) + ", "
                    + Util.getSunRiseAndSunSetByFormat(this, searchTodayInfo.getSunSetTime(), locale) + ", ");
        } else if (checkSun == 3) {
            sb.append(getResources().getString(R.string.sunrise_text) + ", "
                    + Util.getSunRiseAndSunSetByFormat(this, searchTodayInfo.getSunRiseTime(), locale) + ", ");
        } else {
            sb.append(getResources().getString(R.string.sunrise_text) + ", "
                    + Util.getSunRiseAndSunSetByFormat(this, searchTodayInfo.getSunRiseTime(), locale) + ", ");
        }
        mCubeViewTop.setContentDescription(sb);

        cal.setTimeInMillis(Long.valueOf(searchTodayInfo.getDate()));
        sdf.setCalendar(cal);

        GeneralWeatherInfo oneday = searchInfo.getForecastInfo(0);
        // Adding to DAY_OF_MONTH moves the date the same way as DATE in the stored-data path.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        mOneDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
        mOneDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));
        mOneDayImg.setImageResource(Util.setTodayWeatherIcon(oneday.getIconNum(), 2, true));
        int hiTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, oneday.getHighTemp());
        int lowTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, oneday.getLowTemp());
        mOneDayHiTemp.setText(String.format("%d", hiTemp));
        mOneDayLowTemp.setText(String.format("%d", lowTemp));
        int rainProbability = oneday.getDayPrecipitationProbability();
        mOneDayProbability.setText(String.format("%d", rainProbability) + "%");
        mOneDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal, oneday.getIconNum(),
                searchTodayInfo.getTempScale(), hiTemp, lowTemp, rainProbability));

        GeneralWeatherInfo twoday = searchInfo.getForecastInfo(1);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        mTwoDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
        mTwoDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));
        mTwoDayImg.setImageResource(Util.setTodayWeatherIcon(twoday.getIconNum(), 2, true));
        hiTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, twoday.getHighTemp());
        lowTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, twoday.getLowTemp());
        mTwoDayHiTemp.setText(String.format("%d", hiTemp));
        mTwoDayLowTemp.setText(String.format("%d", lowTemp));
        rainProbability = twoday.getDayPrecipitationProbability();
        mTwoDayProbability.setText(String.format("%d", rainProbability) + "%");
        mTwoDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal, twoday.getIconNum(),
                searchTodayInfo.getTempScale(), hiTemp, lowTemp, rainProbability));

        GeneralWeatherInfo threeday = searchInfo.getForecastInfo(2);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        mThreeDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
        mThreeDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));
        mThreeDayImg.setImageResource(Util.setTodayWeatherIcon(threeday.getIconNum(), 2, true));
        hiTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, threeday.getHighTemp());
        lowTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, threeday.getLowTemp());
        mThreeDayHiTemp.setText(String.format("%d", hiTemp));
        mThreeDayLowTemp.setText(String.format("%d", lowTemp));
        rainProbability = threeday.getDayPrecipitationProbability();
        mThreeDayProbability.setText(String.format("%d", rainProbability) + "%");
        mThreeDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal, threeday.getIconNum(),
                searchTodayInfo.getTempScale(), hiTemp, lowTemp, rainProbability));

        GeneralWeatherInfo fourday = searchInfo.getForecastInfo(3);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        mFourDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
        mFourDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));
        mFourDayImg.setImageResource(Util.setTodayWeatherIcon(fourday.getIconNum(), 2, true));
        hiTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, fourday.getHighTemp());
        lowTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, fourday.getLowTemp());
        mFourDayHiTemp.setText(String.format("%d", hiTemp));
        mFourDayLowTemp.setText(String.format("%d", lowTemp));
        rainProbability = fourday.getDayPrecipitationProbability();
        mFourDayProbability.setText(String.format("%d", rainProbability) + "%");
        mFourDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal, fourday.getIconNum(),
                searchTodayInfo.getTempScale(), hiTemp, lowTemp, rainProbability));

        GeneralWeatherInfo fiveday = searchInfo.getForecastInfo(4);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        mFiveDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
        mFiveDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));
        mFiveDayImg.setImageResource(Util.setTodayWeatherIcon(fiveday.getIconNum(), 2, true));
        hiTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, fiveday.getHighTemp());
        lowTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, fiveday.getLowTemp());
        mFiveDayHiTemp.setText(String.format("%d", hiTemp));
        mFiveDayLowTemp.setText(String.format("%d", lowTemp));
        rainProbability = fiveday.getDayPrecipitationProbability();
        mFiveDayProbability.setText(String.format("%d", rainProbability) + "%");
        mFiveDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal, fiveday.getIconNum(),
                searchTodayInfo.getTempScale(), hiTemp, lowTemp, rainProbability));

        GeneralWeatherInfo sixday = searchInfo.getForecastInfo(5);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        mSixDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
        mSixDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));
        mSixDayImg.setImageResource(Util.setTodayWeatherIcon(sixday.getIconNum(), 2, true));
        hiTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, sixday.getHighTemp());
        lowTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, sixday.getLowTemp());
        mSixDayHiTemp.setText(String.format("%d", hiTemp));
        mSixDayLowTemp.setText(String.format("%d", lowTemp));
        rainProbability = sixday.getDayPrecipitationProbability();
        mSixDayProbability.setText(String.format("%d", rainProbability) + "%");
        mSixDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal, sixday.getIconNum(),
                searchTodayInfo.getTempScale(), hiTemp, lowTemp, rainProbability));
        String lastUpdateString = Util.getDateTimeString(this, searchTodayInfo.getUpdateDate());
        if ((Util.getSystemResolution(this) == 76800
                || Util.getSystemResolution(this) == 153600)
                && Util.getOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {
            mUpdateText.setText(lastUpdateString);
        } else {
            mUpdateText.setText(getString(R.string.last_updated_text) + " " + lastUpdateString);
            mUpdateText.setContentDescription(getString(R.string.last_updated_text) + " " + lastUpdateString);
        }
    }

    /**
     * Leaves search mode. It removes the flags extra so a later read of the intent stays in normal
     * mode, stops effects and handlers, reloads saved cities and redraws.
     */
    private void changeToDetailView() {
        updateSearchMode(0);
        getIntent().removeExtra("flags");
        allStopEffect();

        clearHandlers();
        todayImgId = 0;
        updateCityList();

        if (setupCubeViewPager()) {
            SLog.d("", "Set cube view");
        } else {
            updateUI(false);
        }
    }

    /**
     * Changes only mIsDay, mapping true to 0 and false to 1. cal is not read, and a null info
     * keeps the old value.
     */
    private void setIsDay(Calendar cal, DetailWeatherInfo info, boolean isDay) {
        if (info == null) {
            SLog.d("", " not info !");
        } else {
            mIsDay = isDay ? 0 : 1;
        }
    }

    /**
     * Returns a new formatter for the month-and-day pattern Util gives. Callers then set their own
     * calendar on it, so one shared instance would mix time zones.
     */
    SimpleDateFormat makeFormatDate() {
        String dateFormatText = Util.getMonthAndDayFormat(getApplicationContext());
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatText);
        return sdf;
    }

    private String getDayOfWeek(TextView daytext, int iDayOfWeek, int iLength)
            throws NullPointerException {
        String sDayOfWeek = null;
        sDayOfWeek = DateUtils.getDayOfWeekString(iDayOfWeek, iLength);

        daytext.setTextColor(Color.rgb(88, 95, 100));
        switch (iDayOfWeek) {

            case Calendar.SUNDAY:
                daytext.setTextColor(Color.rgb(234, 116, 69));
                break;
            default:
                break;
        }
        return sDayOfWeek.toUpperCase();
    }

    /**
     * Hides all 17 dots, then shows one lit dot in search mode, or one dot per city with the
     * controller's current index lit. With 3 cities on index 1, dots 0 and 2 are off and dot 1 is
     * on.
     */
    public void setPageIndicator() {
        if (mPageindIcator != null) {
            for (ImageView view : mPageindIcator) {
                view.setVisibility(View.GONE);
            }
            if (getSearchMode()) {
                mPageindIcator.get(0).setVisibility(View.VISIBLE);
                mPageindIcator.get(0).setImageResource(R.drawable.weather_ic_pageindicator_on);
            } else
                for (int i = 0; i < mCityList.size(); i++) {
                    mPageindIcator.get(i).setVisibility(View.VISIBLE);
                    if (i == mCubeViewController.getCurrentDataIndex()) {
                        mPageindIcator.get(i).setImageResource(R.drawable.weather_ic_pageindicator_on);
                    } else {
                        mPageindIcator.get(i).setImageResource(R.drawable.weather_ic_pageindicator_off);
                    }
                }
        }
    }

    /**
     * Languages starting with "zh" use this activity's makeTodayDate, and every other language, or
     * a null one, uses Util.dateFormat with both flags false.
     */
    public String setDateString(Calendar cal) {
        String dateString;
        String locale = getBaseContext().getResources().getConfiguration().locale.getLanguage();
        if (locale != null) {
            if (locale.toLowerCase().startsWith("zh")) {
                // "zh" OR "zh-CN"  OR  "zh-HK"  OR  "zh-TW"
                dateString = makeTodayDate(cal);
            } else {
                dateString = Util.dateFormat(getApplicationContext(), cal, false, false);
            }
        } else {
            dateString = Util.dateFormat(getApplicationContext(), cal, false, false);
        }
        return dateString;
    }

    /**
     * The default stop, used before redraws. It also makes the still background opaque when video
     * is on.
     */
    public void allStopEffect() {
        allStopEffect(false);
    }



    /**
     * Stops the video, the icon animations, the cube's running flag and the particle effect, each
     * in its own try so a null piece does not skip the rest. isEnd true, as used from onPause and
     * onDestroy, leaves the background alpha alone. The video state is set to -1 after stopping.
     */
    public void allStopEffect(boolean isEnd)
    {
        try
        {
            // Restore the background alpha when the video background is enabled
            if (!isEnd && mSettingsViEffect.getBackgroundVideo() == 1)
            {
                setBGAlpha(true);
            }
            if (mMPController == null)
            {
                SLog.e("", "mpCon is null!!!!!");
            }
            else
            {
                SLog.d("", "aSE Video Playing = " + mMPController.isPlaying() + ", isEnd = " + isEnd);
                mMPController.stop();
                mMPController.setMPState(-1);
                mMPController.resetFirstFrameAnim();
            }
            mCubeViewController.getMPDelayHandler().removeCallbacksAndMessages(null);
        }
        catch (NullPointerException e)
        {
            SLog.e("", "aSE : " + e);
        }

        try
        {
            cancelCubeIconAnimation(mCubeViewController.getViewIndex());
            cancelCubeIconAnimation(mCubeViewController.getPreViewIndex());
            cancelCubeIconAnimation(mCubeViewController.getNextViewIndex());
        }
        catch (NullPointerException e)
        {
            SLog.e("", "aSE : " + e);
        }

        try
        {
            mCubeViewController.setIsRunningAni(false);
        }
        catch (NullPointerException e)
        {
            SLog.e("", "aSE : " + e);
        }

        try
        {
            mWeatherEffectView.stopAnimation();
        }
        catch (NullPointerException e)
        {
            SLog.e("", "aSE : " + e);
        }
    }

    /**
     * Works only while visible. It shows or hides the video view by setting and points it at the
     * clip for iconNum and the day flag. Playback starts only with no refresh dialog and when not
     * playing and not in state 5, 2 or 1. Particles and the icon animation start here only with
     * video off; with video on, onPrepareComplete starts them.
     */
    public void startEffect(int iconNum, boolean isDay)
    {
        if (isActivityVisible())
        {
            try
            {
                mMPController.setSetting(mSettingsViEffect);

                // Start Video
                if (mSettingsViEffect.getBackgroundVideo() == 0)
                {
                    if (mMPView.getVisibility() == View.VISIBLE)
                    {
                        mMPView.setVisibility(View.GONE);
                    }
                }
                else
                {
                    if (mMPView.getVisibility() != View.VISIBLE)
                    {
                        mMPView.setVisibility(View.VISIBLE);
                    }
                    mMPController.setUri(iconNum, isDay);
                }

                SLog.d("", "prepare Effect!! mp Playing = " + mMPController.isPlaying() + ", mp state = "
                        + mMPController.getMPState());

                if (mRefreshDialog != null)
                {
                    SLog.d("", "dsp ing~ rfdl dnt mp");
                }

                if (mRefreshDialog == null && mMPController.isPlaying() == false
                        && mMPController.getMPState() != 5
                        && mMPController.getMPState() != 2
                        && mMPController.getMPState() != 1)
                {
                    mMPController.start();
                }

                if (mSettingsViEffect.getWeatherEffect() == 1)
                {
                    // AnimUtils maps the icon to an effect type, and "none" hides the effect
                    // layer.
                    String WeatherEffectType = AnimUtils.getWeatherEffectType(iconNum);
                    if (WeatherEffectType.equals("none"))
                    {
                        mWeatherEffectLayout.setVisibility(View.GONE);
                        mWeatherEffectView.setWeatherType("none");
                    }
                    else
                    {
                        mWeatherEffectLayout.setVisibility(View.VISIBLE);

                        mWeatherEffectView.setWeatherType(WeatherEffectType);
                        mWeatherEffectView.setObject(WeatherEffectType);
                        if (mSettingsViEffect.getBackgroundVideo() == 0
                                && mRefreshDialog == null && mWeatherEffectView.isRunningAni() == false)
                        {
                            mWeatherEffectView.startAnimation();
                        }
                    }
                }
                else
                {
                    mWeatherEffectLayout.setVisibility(View.GONE);
                }

                // Icon Animation
                if (mSettingsViEffect.getIconAnimation() == 1
                        && mSettingsViEffect.getBackgroundVideo() == 0
                        && mRefreshDialog == null)
                {
                    mIconAnimationHandler.removeMessages(220);
                    mIconAnimationHandler.sendEmptyMessage(220);
                }
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
                SLog.d("", "can't start effect!!");
            }
        }
    }

    /**
     * Restarts effects after a failed refresh. With video on, it starts playback unless already
     * playing or in state 5 or 2; unlike startEffect, state 1 is allowed. With video off it
     * restarts particles and the icon animation directly.
     */
    public void reStartEffect()
    {
        if (isActivityVisible())
        {
            try
            {
                // Start Video
                if (mSettingsViEffect.getBackgroundVideo() == 1)
                {
                    if (mMPController.isPlaying() == false
                            && mMPController.getMPState() != 5
                            && mMPController.getMPState() != 2)
                    {
                        SLog.d("", "restart effect!!");
                        mMPController.start();
                    }
                }
                else
                {
                    // Restart Weather Effect
                    if (mSettingsViEffect.getWeatherEffect() == 1)
                    {
                        mWeatherEffectView.startAnimation();
                    }

                    // Restart Cube Animation
                    if (mSettingsViEffect.getIconAnimation() == 1)
                    {
                        mIconAnimationHandler.removeMessages(220);
                        mIconAnimationHandler.sendEmptyMessage(220);
                    }
                }
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
                SLog.d("", "can't restart effect!!");
            }
        }
    }

    /**
     * Marks the activity hidden, stops the time receiver, saves selLocation and schedules
     * allStopEffect(true) 600 ms later on mMPDelayHandler, which onResume cancels. A finishing
     * activity also asks the widget to update.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        SLog.d("", "onPause");

        // hide toast on pause, handling for extra toast
        if (toastHint != null)
        {
            toastHint.cancel();
        }

        setActivityVisibleState(false);
        if (mMPController != null)
        {
            mMPController.setIsVisibleActivity(false);
        }
        unregisterTimeReceiver();
        // remember the last city the user focused, to resume on it
        DBHelper.updateLastSelectedLocation(this, selLocation);

        // update widget
        if (isFinishing())
        {
            sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
        }

        // Makes the next setUiDeatilView force the still background opaque.
        mIsUpdateBGView = true;
        if (mMPDelayHandler == null)
        {
            mMPDelayHandler = new Handler();
        }

        mMPDelayHandler.postDelayed(new Runnable()
        {
            public void run()
            {

                allStopEffect(true);
            }
        }, 600);

        resetTouchTimer();
    }

    /**
     * Leaving through a user action such as the Home key also asks the widget to update.
     */
    @Override
    protected void onUserLeaveHint()
    {
        super.onUserLeaveHint();
        sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));

    }

    /**
     * Stops effects, releases MPController and RefreshManager and recycles the typed arrays.
     * cleanResource then clears handlers, views and listeners, and the touch timer and any map
     * request are cancelled last.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        setActivityVisibleState(false);

        allStopEffect(true);

        if (mMPController != null)
        {
            mMPController.finish();
            mMPController = null;
        }

        if (mRefreshManager != null)
        {
            mRefreshManager.onDestroy();
            mRefreshManager = null;
        }

        if (mRefreshDialog != null)
        {
            mRefreshDialog = null;
        }

        if (mPopupDialog != null)
        {
            mPopupDialog = null;
        }

        if (mImagesNormalBG != null)
        {
            mImagesNormalBG.recycle();
            mImagesNormalBG = null;
        }
        if (mImagesFirstframe != null)
        {
            mImagesFirstframe.recycle();
            mImagesFirstframe = null;
        }
        cleanResource();

        if (mTouchTimer != null)
        {
            mTouchTimer.cancel();
            mTouchTimer = null;
        }

        if (mGetMapInfoManager != null)
        {
            mGetMapInfoManager.clearResource();
            mGetMapInfoManager = null;
        }

    }

    /**
     * Returns RESULT_OK with the original intent and closes, but only when insertSearchCityToDB
     * reports 1.
     */
    private void runAddtoList()
    {
        if (insertSearchCityToDB() == 1)
        {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    /**
     * Opens MenuAdd with flags 11999 and the same request code. onActivityResult has no branch for
     * 11999.
     */
    private void runAdd()
    {
        // Open the add-city menu
        Intent intentAdd = new Intent(this, MenuAdd.class);
        intentAdd.putExtra("flags", 11999);
        intentAdd.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intentAdd, 11999);
    }

    private void runMore()
    {
        try
        {
            Uri uri = setViewUri(this, "DETAIL_MORE", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            SLog.e("", "ANFE more");
            e.printStackTrace();
        }
    }

    /**
     * Prepares the selected city as a map item and starts the map data download. Widget mode 4001
     * and a missing network stop it early. The "cityId:current" entry uses its stored real
     * location when one exists. Icon and temperature are then adjusted from the stored detail
     * info.
     */
    private void runMap()
    {
        if (Util.getWIdgetMode(this) == 4001)
        {
            return;
        }
        if (AdvancedHttpClient.isNetWorkConnected(this) == false)
        {
            Util.toast(this, R.string.message_network_unavailable);
            return;
        }
        if (selLocation != null && !selLocation.equals(""))
        {
            mapLocation = selLocation;
        }
        else
        {
            mapLocation = mCityList.get(0).getLocation();
        }

        if (mapLocation.equals("cityId:current"))
        {
            String realLocation = DBHelper.getRealLocation(this);
            if (realLocation != null && !realLocation.equals(""))
            {
                mapLocation = realLocation;
            }
        }

        if (mWeatherCity.getText() != null)
        {
            setMapLocationName(mWeatherCity.getText().toString());
        }

        showRefreshDialog();
        performMapCancled = false;

        if (selLocation != null && selLocation.equals("cityId:current"))
        {
            mapitem = DBHelper.getMapLocation(this, "cityId:current");
        }
        else
        {
            mapitem = DBHelper.getMapLocation(this, mapLocation);
        }

        try
        {

            mapitem.setLocation(mapLocation);
            // 온도 반올림하여 표시
            mapitem.setTemp(String.valueOf(Math.round(Double.valueOf(mapitem.getTemp()))));
            // mIsDay 0 becomes "True" and 1 becomes "False".
            mapitem.setIsDayTime(mIsDay == 0 ? "True" : "False");
            // 날씨 아이콘 표시
            DetailWeatherInfo info = null;
            if (selLocation != null && selLocation.equals("cityId:current"))
            {
                info = DBHelper.getDetailWeatherInfo(this, "cityId:current");
            }
            else
            {
                info = DBHelper.getDetailWeatherInfo(this, selLocation);
            }

            if (info != null)
            {
                TodayWeatherInfo today = info.getTodayWeatherInfo();
                boolean isDay = Util.checkDayOrNight(today.getTimeZone(), today.getSunRiseTime(), today.getSunSetTime());
                // The map icon is converted with the city's own day or night state. A map
                // temperature of "21.6" is first rounded to "22", then overwritten here with the
                // converted current temperature when detail info exists.
                int mIcon = Util.convertIcon(Integer.parseInt(mapitem.getIcon()), isDay);
                mapitem.setIcon(String.valueOf(mIcon));
                mapitem.setTemp(Util.convertTemp(today.getTempScale(), tempscale, today.getCurrentTemp(), false));
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        performMapCities();
    }

    /**
     * getInstance supplies the manager, and its completion and error go to the two handlers above.
     * performMapCities calls this before each request.
     */
    private void setupGetMapInfoManager()
    {

        mGetMapInfoManager = GetMapInfoManager.getInstance(detailContext, this, tempscale);
        mGetMapInfoManager.setPostProcHandler(mMapInfoPostProcHandler);
        mGetMapInfoManager.setErrorHandler(mMapInfoPostErrorHandler);
    }

    /**
     * Returns 0 when the list is full for a non-GPS result or when inserting a new city fails.
     * Otherwise it returns 1, even after other failed writes. Failures are reported through
     * setResult(999) and finish().
     */
    private int insertSearchCityToDB()
    {
        // A full list blocks a normal search result with a toast that names 10 as the maximum. A
        // GPS result goes on and may replace the "cityId:current" entry.
        if (DBHelper.isMaxCityListAdded(this) && !isResultByGPS)
        {
            int maxCity = 10;
            Util.toast(this, String.format(getResources().getString(R.string.max_item_saved_message), maxCity));
            return 0;
        }

        String location = searchCityInfo.getLocation();
        // A GPS result is saved under "cityId:current", and the found location is kept as its real
        // location.
        if (isResultByGPS)
        {
            location = "cityId:current";
            searchCityInfo.setRealLocation(searchCityInfo.getLocation());
            searchCityInfo.setLocation(location);
        }

        int result = -1;
        int errResult = 0;
        String message = null;
        // A city not yet registered is inserted. The toast then says the list is full if this
        // insert filled it, and otherwise confirms the addition.
        if (!DBHelper.isRegisteredToCityList(getApplicationContext(), searchCityInfo.getLocation()))
        {
            result = DBHelper.insertCity(getApplicationContext(), searchCityInfo, searchInfo, mSearchXmlInfo);
            if (isResultByGPS && result == 1 && DBHelper.getCheckCurrentCityLocation(this) == 0)
            {
                DBHelper.updateCheckCurrentCityLocation(this, 1);
            }
            errResult = checkResultCode(result);
            if (999 == errResult)
            {
                setResult(999, null);
                finish();
                return 0;
            }
            if (DBHelper.isMaxCityListAdded(this))
            {
                message = String.format(getResources().getString(R.string.max_item_saved_message), 10);
            }
            else
            {
                message = getResources().getString(R.string.message_added_to_my_city);
            }
        }
        else if (isResultByGPS)
        {
            // An existing "cityId:current" entry is deleted, with its photos, and inserted again
            // when isCurCityAtTopInCityList is false and the current-city check is not 1.
            // Otherwise it is updated in place.
            if (WeatherClockApplication.isCurCityAtTopInCityList == false
                    && DBHelper.getCheckCurrentCityLocation(getApplicationContext()) != 1)
            {
                ArrayList<String> deleteList = new ArrayList<String>();
                deleteList.add(location);
                result = DBHelper.deleteCitys(getApplicationContext(), deleteList, true);
                if (result == 1)
                {
                    DBHelper.deletePhotosInfo(getApplicationContext(), deleteList);
                    result = DBHelper.insertCity(getApplicationContext(), searchCityInfo, searchInfo, mSearchXmlInfo);
                    if (result == 1)
                    {
                        // current city 있음
                        DBHelper.updateCheckCurrentCityLocation(getApplicationContext(), 1);
                    }
                }
            }
            else
            {
                result = DBHelper.updateCity(getApplicationContext(), searchCityInfo.getLocation(), searchCityInfo,
                        searchInfo, mSearchXmlInfo);
                if (DBHelper.getCheckCurrentCityLocation(this) == 0)
                {
                    DBHelper.updateCheckCurrentCityLocation(this, 1);
                }
            }
            errResult = checkResultCode(result);
            if (errResult == 0)
            {
                try
                {
                    if (BManager.isCheckSupportClock(detailContext))
                    {
                        BManager.sendBroadCastToProvider(detailContext, true, "ISCD");
                    }
                }
                catch (Exception e)
                {
                    SLog.e("", "db : " + e.getMessage());
                }
            }
            if (errResult == 999)
            {
                setResult(999, null);
                finish();
            }
            message = getResources().getString(R.string.message_added_to_my_city);
        }

        if (photosInfo != null && photosInfo.size() > 0)
        {
            // The city id is read from the first photo. Old photos for that city are replaced, not
            // merged.
            String cityId = photosInfo.get(0).getCityId();
            if (DBHelper.getExistPhotos(detailContext, cityId))
            {
                DBHelper.deletePhotosInfo(detailContext, cityId);
            }
            DBHelper.insertPhotosInfo(detailContext, photosInfo);
        }

        Util.toast(this, message);

        // Hourly detail rows are updated when DBHelper already has them for the location, and
        // inserted otherwise.
        if (DBHelper.isRegisteredToDetailHourInfo(this, searchCityInfo.getLocation()))
        {
            result = DBHelper.updateDetailHourInfo(this, searchCityInfo.getLocation(), searchInfo);
            errResult = checkResultCode(result);
            if (999 == errResult)
            {
                setResult(999, null);
                finish();
            }
        }
        else
        {
            result = DBHelper.insertDetailHourInfo(this, searchCityInfo.getLocation(), searchInfo);
            errResult = checkResultCode(result);

            if (999 == errResult)
            {
                setResult(999, null);
                if (999 == errResult)
                {
                    setResult(999, null);
                    finish();
                }
            }
        }
        // The saved city becomes the last selected location, and selLocation follows it.
        DBHelper.updateLastSelectedLocation(this, location);
        selLocation = location;
        return 1;
    }

    // Maps a DB result (-1 or 0 means failure) to 999 on error, 0 otherwise
    private int checkResultCode(int resultCode)
    {
        if (-1 == resultCode)
        {
            return 999;
        }
        else if (resultCode == 0)
        {
            return 999;
        }
        return 0;
    }

    /**
     * The default-city and settings screens both use request code 21999. The current city is saved
     * first so those screens can read it.
     */
    private void runSetDefaultCity()
    {
        Intent intentDelete = new Intent(this, MenuDefaultLocation.class);
        DBHelper.updateLastSelectedLocation(getApplicationContext(), selLocation);
        startActivityForResult(intentDelete, 21999);
    }

    private void runSettings()
    {
        Intent settingsIntent = new Intent(this, MenuSettings.class);
        DBHelper.updateLastSelectedLocation(getApplicationContext(), selLocation);
        startActivityForResult(settingsIntent, 21999);
    }















    /**
     * Opens the city list. When a city-select animation is on, it finds selLocation's index and
     * launches with a thumbnail animation that starts at that grid cell, using the city's variant
     * 258 background as the thumbnail.
     */
    private void runList() {
        Intent intentCityList = new Intent(this, WeatherClockCityListAnimationAndDelete.class);
        intentCityList.putExtra("flags", -30000);
        intentCityList.putExtra("searchlocation", selLocation);
        intentCityList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (mSettingsViEffect.getCitySelectAnimation() != 0) {
            int cur = 0;
            CityListItem item;

            int totalCitySize = mCityList.size();
            for (cur = 0; cur < totalCitySize; cur++) {
                item = mCityList.get(cur);
                if (item.getLocation().equals(selLocation)) {
                    break;
                }
            }

            int actionBarHeight = (int) getResources().getDimension(R.dimen.citylist_grid_actionbar_height);
            int hoffset = 0;
            int row = 0;
            int col = 0;
            // Orientation 0 uses a single row with column index mod 3; otherwise the grid has two
            // columns. With 6 cities and index 5, row is 5/2 = 2 and column 1; the row wraps to 0,
            // and since 5 ≥ 6 − 2 it becomes 1 with an offset of two thirds of a grid height.
            if (com.sec.android.widgetapp.ap.hero.accuweather.common.Util.getOrientation(detailContext) == 0) {
                col = cur % 3;
                row = 0;
                intentCityList.putExtra("itemIndex", cur);
            } else {
                row = cur / 2;
                col = cur % 2;
                if (totalCitySize > 3 && cur > 3) {
                    row %= 2;
                    int divide = 1;

                    if (totalCitySize % 2 == 0)
                        divide = 2;
                    if (cur >= totalCitySize - divide) {
                        row = 1;
                        hoffset = (int) getResources().getDimension(R.dimen.citylist_grid_height) / 3 * 2;
                    }
                    intentCityList.putExtra("itemIndex", cur);
                }
            }

            // Start X is column × grid width, and start Y is row × grid height + action bar height
            // + hoffset.
            int rowHeight = (int) getResources().getDimension(R.dimen.citylist_grid_height) * row;
            int colWidth = (int) getResources().getDimension(R.dimen.citylist_grid_width) * col;
            DetailWeatherInfo data = DBHelper.getDetailWeatherInfo(this, selLocation);
            TodayWeatherInfo todayData = data.getTodayWeatherInfo();
            boolean isDay = Util.checkDayOrNight(todayData.getTimeZone(), todayData.getSunRiseTime(), todayData.getSunSetTime());
            int resID = com.sec.android.widgetapp.ap.hero.accuweather.common.Util.getTodayBG(this, isDay, todayData.getIconNum(), 258);

            // The animation type 4, thumbnail bitmap and start coordinates are passed as raw
            // activity-option keys in a Bundle.
            Bitmap thumbnail = BitmapFactory.decodeResource(this.getResources(), resID);
            Bundle opts = new Bundle();
            opts.putInt("android:activity.animType", 4);
            opts.putParcelable("android:activity.animThumbnail", thumbnail);

            opts.putInt("android:activity.animStartX", colWidth);
            opts.putInt("android:activity.animStartY", rowHeight + actionBarHeight + hoffset);
            startActivity(intentCityList, opts);
        } else {
            startActivity(intentCityList);
        }
    }


    /**
     * Shows one popup at most: it returns while one is open or a refresh dialog is showing. The
     * map item is grayed in widget mode 4001, and the set-default-location item is passed true
     * only for mode 4002 with the matching resource. The dismiss listener clears optionMenuPopup
     * so the next call can open a menu.
     */
    private void displayOptionMenu(View view) {
        if (optionMenuPopup != null || mRefreshDialog != null) {
            return;
        }
        PopupMenu popup = new PopupMenu(this, view, Gravity.END);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.weatherclockdetailmenu_actionbar_option, popup.getMenu());
        if (Util.getWIdgetMode(this) == 4001) {
            Util.menuItemGrayByTitle(this, popup.getMenu(), R.string.weather_map, false);
        }

        if (Util.getWIdgetMode(this) == 4002 &&
                getResources().getBoolean(R.bool.trans_widget_set_default_location)) {
            Util.menuItemGrayByTitle(this, popup.getMenu(), R.string.set_default_location, true);
        } else {
            Util.menuItemGrayByTitle(this, popup.getMenu(), R.string.set_default_location, false);
        }

        popup.setOnMenuItemClickListener(
                new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_SetDefaultCity:
                                runSetDefaultCity();
                                return true;
                            case R.id.menu_Settings:
                                runSettings();
                                return true;
                            case R.id.menu_Add:
                                runAdd();
                                return true;
                            case R.id.menu_Delete:
                                runDeleteCity();
                                return true;
                            case R.id.menu_Map: {
                                runMap();
                                return true;
                            }
                            case R.id.menu_More: {
                                runMore();
                                return true;
                            }

                            // Returns true only if the report page started. On failure it falls
                            // through to return false.
                            case R.id.menu_Report_wrong_city_name: {
                                try {
                                    Uri uri = setViewUri(getApplicationContext(), "REPORT_WRONG_CITY", 0);
                                    Intent intet = new Intent(Intent.ACTION_VIEW);
                                    intet.setData(uri);
                                    startActivity(intet);
                                    return true;
                                } catch (ActivityNotFoundException anfe) {
                                    SLog.e("", "ANFE wrongCity");
                                    anfe.printStackTrace();
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        return false;
                    }
                });
        optionMenuPopup = popup;
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                optionMenuPopup = null;
            }
        });
        popup.show();
    }


    @Override
    public void setActivityVisibleState(boolean onoff) {
        mIsVisible = onoff;

    }

    @Override
    public boolean isActivityVisible() {
        return mIsVisible;
    }

    /*
     * Builds today's date text, ordered by the system date format and the locale.
     */
    String makeTodayDate(Calendar cal) {
        // Reads the system DATE_FORMAT, defaulting to "mm-dd-yyyy" when unset. The comparisons
        // ignore case, so that default matches "MM-dd-yyyy". %te prints the day of month without
        // padding: on the 5th, a dd-MM-yyyy format in other languages gives the upper-cased
        // weekday, then 5, date_text and the month name.
        String today, dateFormat, monthStr, dayOfWeekStr;

        ContentResolver cv = this.getContentResolver();
        dateFormat = android.provider.Settings.System.getString(cv, android.provider.Settings.System.DATE_FORMAT);
        if (dateFormat == null || dateFormat.length() == 0) {
            dateFormat = "mm-dd-yyyy";
        }
        monthStr = DateUtils.getMonthString(cal.get(Calendar.MONTH), DateUtils.LENGTH_MEDIUM);
        dayOfWeekStr = DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM);
        String dateText = getResources().getString(R.string.date_text);
        String yearText = getResources().getString(R.string.year_text);
        String locale = getBaseContext().getResources().getConfiguration().locale.getLanguage();
        if (locale != null) {
            locale = locale.toLowerCase();
            if (locale.startsWith("ja") || locale.startsWith("ko")) {
                if (dateFormat.equalsIgnoreCase("dd-MM-yyyy")) {
                    today = String.format("%te%s %s %s%s%s", cal, dateText, monthStr, "(", dayOfWeekStr.toUpperCase(), ")");
                } else if (dateFormat.equalsIgnoreCase("MM-dd-yyyy")) {
                    today = String.format("%s %te%s %s%s%s", monthStr, cal, dateText, "(", dayOfWeekStr.toUpperCase(), ")");
                } else {
                    today = String.format("%s %te%s %s%s%s", monthStr, cal, dateText, "(", dayOfWeekStr.toUpperCase(), ")");
                }
            } else if (locale.startsWith("zh")) {
                if (dateFormat.equalsIgnoreCase("dd-MM-yyyy")) {
                    today = String.format("%s %te%s %s", dayOfWeekStr.toUpperCase(), cal, dateText, monthStr);
                } else if (dateFormat.equalsIgnoreCase("MM-dd-yyyy")) {
                    today = String.format("%s %s %te%s", dayOfWeekStr.toUpperCase(), monthStr, cal, dateText);
                } else if (dateFormat.equalsIgnoreCase("yyyy-MM-dd")) {
                    today = String.format("%s %te%s %s", monthStr, cal, dateText, dayOfWeekStr.toUpperCase());
                } else {
                    today = String.format("%s %tY%s %s %te%s", dayOfWeekStr.toUpperCase(), cal, yearText, monthStr, cal, dateText);
                }
            } else if (dateFormat.equalsIgnoreCase("dd-MM-yyyy")) {
                today = String.format("%s %te%s %s", dayOfWeekStr.toUpperCase(), cal, dateText, monthStr);
            } else if (dateFormat.equalsIgnoreCase("MM-dd-yyyy")) {
                today = String.format("%s %s %te%s", dayOfWeekStr.toUpperCase(), monthStr, cal, dateText);
            } else if (dateFormat.equalsIgnoreCase("yyyy-MM-dd")) {
                today = String.format("%s %te%s %s", dayOfWeekStr.toUpperCase(), cal, dateText, monthStr);
            } else {
                today = String.format("%s %tY%s %s %te%s", dayOfWeekStr.toUpperCase(), cal, yearText, monthStr, cal, dateText);
            }
        } else {
            today = null;
        }
        return today;
    }

    /**
     * Finds selLocation in mCityList, falling back to the first city and updating selLocation. It
     * builds a new controller after a rotation or when none exists, and otherwise resets the
     * existing one's data. Index or null errors finish the activity and return false.
     */
    private boolean setupCubeViewPager() {
        boolean cubeViewRet = false;

        int cur = 0;
        SLog.d("", "setupCubeViewPager");
        int citySize = 0;
        try {
            citySize = mCityList.size();
            for (cur = 0; cur < citySize; cur++) {
                CityListItem item = mCityList.get(cur);
                if (item.getLocation().equals(selLocation)) {
                    break;
                }
            }

            if (cur >= citySize) {
                cur = 0;
                selLocation = mCityList.get(cur).getLocation();
            }

            // A new controller is given the listener, both page containers and MPController before
            // initRotationViewController. MPController is created again if it is null.
            if (mIsChangeOrientation || mCubeViewController == null) {
                mCubeViewController = new CubeViewController(this, mCityList.size(), cur);
                if (mMPController == null) {
                    mMPController = new MPController(this, mSettingsViEffect);
                    mMPController.setOnMediaPlayerListener(mVideoListener);
                    mMPController.setMPVideoView(mMPView);
                }
                mCubeViewController.setListener(mCubeViewControlListener);
                mCubeViewController.setViewArray((ViewGroup) findViewById(R.id.cube_page1), (ViewGroup) findViewById(R.id.cube_page2));
                cubeViewRet = mCubeViewController.initRotationViewController();
            } else {
                cubeViewRet = mCubeViewController.resetData(mCityList.size(), cur);
            }
            mCubeViewController.setViEffectSetting(mSettingsViEffect);
            mCubeViewController.setMPController(mMPController);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            SLog.d("", "sCVP ioob ct size = " + citySize);
            finish();
        } catch (NullPointerException e) {
            e.printStackTrace();
            SLog.d("", "sCVP NPE ");
            finish();
        }
        return cubeViewRet;
    }

    /**
     * Shows dialog type 1018, and only button type 10 deletes the city.
     */
    private void runDeleteCity() {
        SLog.d("", "display Delete dialLog");
        mDeletedialog = CommonDialog.showDialog(detailContext, 1018, 1,
                new DialogInteraction() {

                    @Override
                    public void click(int type) {
                        if (type == 10) {
                            deleteCity();
                        }
                    }
                });
        mDeletedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                if (mDeletedialog != null) {
                    mDeletedialog = null;
                }

            }
        });
    }

    /**
     * Stores the next city as the last selection before deleting the current one, wrapping to the
     * first: deleting index 2 of 3 stores index 0. It then reloads settings, cities and the cube.
     * If no city remains, the activity finishes.
     */
    private void deleteCity() {
        SLog.d("", "Delete city");
        allStopEffect();
        String weatherLocation = selLocation;
        int cur = 0;
        int citySize = mCityList.size();
        for (cur = 0; cur < citySize; cur++) {
            CityListItem item = mCityList.get(cur);
            if (item.getLocation().equals(selLocation)) {
                break;
            }
        }
        cur++;
        if (cur >= citySize) {
            cur = 0;
        }

        selLocation = mCityList.get(cur).getLocation();
        DBHelper.updateLastSelectedLocation(detailContext, selLocation);
        ArrayList<String> locationList = new ArrayList<String>();
        locationList.add(weatherLocation);
        DBHelper.deleteCitys(detailContext, locationList, true);
        SettingsInfoForMain mSettings = DBHelper.getSettingsForMain(this);
        updateCityList();
        // selLocation and the scale come back from settings, which now hold the city stored above.
        selLocation = mSettings.getLastSelectLocation();
        tempscale = mSettings.getTempScaleSetting();
        if (mCityList == null || mCityList.size() < 1) {
            SLog.e("", "City size is null");
            finish();
        } else {
            todayImgId = 0;
            if (mSettingsViEffect.getBackgroundVideo() == 1 && mCurBGView != null) {
                setBGAlpha(true);
            }

            if (setupCubeViewPager()) {
                SLog.d("", "setup Cube View");
            } else {
                updateUI(false);
            }
            resetTouchTimer();
            if (Util.getWIdgetMode(this) != 4001) {
                setAddViewControl();
            }
            setTouchTimer(1000);
        }
    }

    /**
     * Starts the animated icon on the given page when icon animation is on. With repeat off, it
     * also posts a stop after the duration calculated from the icon duration setting.
     */
    private void startCubeIconAnimation(int page) {
        if (mSettingsViEffect.getIconAnimation() != 0) {
            final RelativeLayout layout = (RelativeLayout) mCubeViewController.getLayoutInController(page, R.id.weatherIconLayout);
            if (layout != null) {
                mIconManager.startIconAnimation(layout);
            }
            if (mSettingsViEffect.getIconAnimationRepeat() == 0) {
                mIconStopHanler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mIconManager.isRunningIconAnimation(layout)) {
                            mIconManager.stopIconAnimation(layout);
                        }
                    }
                }, mIconManager.calcAnimationDuration(layout, mSettingsViEffect.getIconDurationVal()));

            }
        }
    }


    /**
     * Cancels the page's icon animation and removes every pending delayed stop, not only the one
     * for this page.
     */
    private void cancelCubeIconAnimation(int page) {
        if (mSettingsViEffect.getIconAnimation() != 0) {
            SLog.d("", "stopCIconA : " + page);
            RelativeLayout layout = (RelativeLayout) mCubeViewController.getLayoutInController(page, R.id.weatherIconLayout);
            if (layout != null) {
                mIconManager.cancelIconAnimation(layout);
            }
            if (mIconStopHanler != null) {
                mIconStopHanler.removeCallbacksAndMessages(null);
            }
        }
    }




    /**
     * Runs only when the entering-refresh setting is 1. It picks the default city for widget mode
     * 4002 with the matching resource, or the last selected one, and refreshes when today data
     * exists and Util.checkRefreshCondition accepts its update time.
     */
    private void refreshWhenEntering() {
        if (DBHelper.getRefreshEnteringSettings(WeatherClockDetail.this) == 1) {
            DetailWeatherInfo data = null;
            if (Util.getWIdgetMode(this) == 4002 &&
                    getResources().getBoolean(R.bool.trans_widget_set_default_location)) {
                selLocation = DBHelper.getSelectedDefaultLocation(this);
            } else {
                selLocation = DBHelper.getLastSelectedLocation(WeatherClockDetail.this);
            }

            data = DBHelper.getDetailWeatherInfo(WeatherClockDetail.this, selLocation);

            if (data != null && data.getTodayWeatherInfo() != null
                    && com.sec.android.widgetapp.ap.hero.accuweather.common.Util.checkRefreshCondition(data.getTodayWeatherInfo().getUpdateDate())) {
                dataUpdate(true);
            }
        }
    }


    /**
     * Routes a refresh. Without a network it shows a toast. A normal city refreshes by its key.
     * The "cityId:current" entry either looks for a new fix or, when mUseCurrentLocation is false,
     * refreshes its stored real location, falling back to the key itself.
     */
    private void dataUpdate(boolean isEnteringRefresh) {
        SLog.d("", "dataUpdate : eR = " + isEnteringRefresh);
        if (!AdvancedHttpClient.isNetWorkConnected(WeatherClockDetail.this)) {
            Util.toast(WeatherClockDetail.this, R.string.message_network_unavailable);
        } else if (selLocation.equals("cityId:current")) {
            if (mUseCurrentLocation) {
                int locationSetting = Util.getLocationCheck(detailContext);
                SLog.d("", "dataUpdate : lS = " + locationSetting + ", isV = " + WeatherClockApplication.isVerizon);
                // An entering refresh looks for a fix here when location is available. Setting
                // 3008 shows the GPS-only dialog only for a user refresh that has not opted out,
                // 3003 shows the GPS-off dialog, and 3000 or any other value starts the fix
                // directly.
                if (Util.isLocationAvailable(detailContext, false) && isEnteringRefresh && !WeatherClockApplication.isVerizon) {
                    getLocationInfo();
                } else if (locationSetting == 3008 && !WeatherClockApplication.isVerizon &&
                        !Util.getPreferenceGPSOnlyDoNotShow(this) && !isEnteringRefresh) {
                    mPopupDialog = Util.showGPSonlyDialog(this, new LocationGetter() {
                        @Override
                        public void getLocation() {
                            getLocationInfo();
                        }
                    });
                } else if (locationSetting == 3003) {
                    mPopupDialog = Util.showGPSoffDialog(detailContext);
                } else if (locationSetting == 3000) {
                    getLocationInfo();
                } else {
                    getLocationInfo();
                }
            } else {
                String realLocation = DBHelper.getRealLocation(this);
                if (realLocation != null && realLocation.length() > 0) {
                    getDataRefresh(realLocation);
                } else {
                    getDataRefresh(selLocation);
                }
            }
        } else {
            getDataRefresh(selLocation);
        }

    }

    /**
     * Shows the spinner and dialog first. Without fine location permission,
     * Util.checkSelfPermission is asked to request it and no refresh starts now. With permission,
     * RefreshManager refreshes "cityId:current" and reports to mUiHandler.
     */
    private void getLocationInfo() {
        try {
            if (mRefreshManager == null) {
                mRefreshManager = new RefreshManager(WeatherClockDetail.this);
            }
            startUpdateAnimation();
            showRefreshDialog();
            SLog.d("", "gLI : start :" + System.currentTimeMillis());

            if (!com.sec.android.widgetapp.ap.hero.accuweather.common.PermissionUtil.hasSelfPermission(getApplicationContext(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                com.sec.android.widgetapp.ap.hero.accuweather.common.Util.checkSelfPermission(WeatherClockDetail.this,
                        1,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION});
            } else {
                mRefreshManager.doManualRefresh(2, mUiHandler, "cityId:current");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    

    
    
    

    
     
    
    
    




     


    
    
    
    public String getMapLocationName() {
        return mapLocationName;
    }
    public void setMapLocationName(String mapLocationName) {
        this.mapLocationName = mapLocationName;
    }
    /**
     * Works only while visible and with no dialog already open. It stops all effects, shows the
     * refresh dialog and blocks swipes. However it is dismissed, the listener cancels the refresh
     * and any map request, stops the spinner, clears the window flag, restarts video unless in
     * state 2, and unlocks swipes after 1000 ms or the default.
     */
    private void showRefreshDialog() {
        // keep the screen on while refreshing
        getWindow().addFlags(128);
        if (isActivityVisible()) {
            SLog.e("", " RefreshDialog Show! ");
            allStopEffect();
            if (mRefreshDialog == null) {
                DialogInteraction callback = new DialogInteraction() {
                    @Override
                    public void click(int buttonType) {
                        // The button only marks the refresh as cancelled, and the dismiss listener
                        // does the rest.
                        mRefreshManager.setRefreshCanceled(true);
                    }
                };
                mRefreshDialog = CommonDialog.showDialog(this, 1007, callback);
                mRefreshDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mRefreshDialog = null;
                        if (mRefreshManager != null){
                            mRefreshManager.cancleRefresh();
                            mRefreshManager.setRefreshCanceled(true);
                        }
                        performMapCancled = true;
                        if(mGetMapInfoManager != null){
                            mGetMapInfoManager.clearResource();
                            mGetMapInfoManager = null;
                        }
                        if (mapHandler != null){
                            mapHandler.removeMessages(-82100);
                        }
                        stopRefreshAnimation();
                        getWindow().clearFlags(128);
                        if (mMPController != null && mMPController.getMPState() != 2) {
                            mMPController.start();
                        }
                        resetTouchTimer();
                        setTouchTimer(1000);

                    }
                });
                mRefreshDialog.setCanceledOnTouchOutside(false);
                mRefreshDialog.show();
                resetTouchTimer();
            }
        }
    }

    /**
     * Exceptions from dismiss are ignored and the field is cleared either way. The dismiss
     * listener also nulls it.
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
    /**
     * The cancelled flag is cleared before starting, because an earlier dialog dismissal may have
     * set it.
     */
    public void getDataRefresh(String location) {
        SLog.d("", "getDataRefresh : l = " + location);

        if (mRefreshManager == null) {
            mRefreshManager = new RefreshManager(this);
        }
        startUpdateAnimation();
        showRefreshDialog();
        mRefreshManager.setRefreshCanceled(false);
        mRefreshManager.doManualRefresh(2, mUiHandler, location);
    }
   
    /**
     * Looks the button and spinner up again if they were cleared, then shows the enabled button in
     * place of the spinner and gives it focus.
     */
    private void stopRefreshAnimation(){
        if (mUpdateFlipper == null || mUpdateBtn == null){
            mUpdateFlipper = (ProgressBar)findViewById(R.id.detailupdateflipper);
            mUpdateBtn = (ImageView)findViewById(R.id.detailupdatebtn);
        }
        if (mUpdateFlipper != null && mUpdateBtn != null){
            mUpdateBtn.setEnabled(true);
            mUpdateBtn.setVisibility(View.VISIBLE);
            mUpdateFlipper.setVisibility(View.GONE);
            mUpdateBtn.setFocusable(true);
            mUpdateBtn.requestFocus();
      }
    }
    
    /**
     * INVISIBLE keeps the button's space, so the layout does not shift while the focused spinner
     * shows.
     */
    private void startUpdateAnimation(){
        if (mUpdateFlipper == null || mUpdateBtn == null){
            mUpdateFlipper = (ProgressBar)findViewById(R.id.detailupdateflipper);
            mUpdateBtn = (ImageView)findViewById(R.id.detailupdatebtn);
        }
        mUpdateBtn.setEnabled(false);
        mUpdateBtn.setVisibility(View.INVISIBLE);
        mUpdateFlipper.setVisibility(View.VISIBLE);
        mUpdateFlipper.setFocusable(true);
        mUpdateFlipper.requestFocus();
    }
    
    /**
     * Starts the 90-second timeout chain, creates the manager, gives it the selected map item and
     * starts the download. Results arrive on mMapInfoPostProcHandler or mMapInfoPostErrorHandler.
     */
    private void performMapCities(){
    	if(mapHandler != null)
    		mapHandler.sendEmptyMessage(-81200);
    	setupGetMapInfoManager();
    	mGetMapInfoManager.setAddedMapCityInfo(mapitem);
    	mGetMapInfoManager.performMapCities();

    }
    
    /**
     * Map request 52100 with result 300 may switch to search mode from its extras, then reloads
     * settings, cities and the cube. Request 27002 with RESULT_OK and fine location granted tries
     * the location fix again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SLog.d("", "reqcod " + requestCode + " " + resultCode);
        if (requestCode == 52100 && resultCode == 300) {
            SLog.d("", "ACTIVITY_FLAG_DETAIL_TO_MAP");
                Bundle b = data.getExtras();
                int flags = b.getInt("flags", -999);
                updateSearchMode(flags);
                if (getSearchMode()) {
                    setSearchDBDate(data.getExtras());
                }
                SettingsInfoForMain settings_for_main = DBHelper.getSettingsForMain(WeatherClockDetail.this);
                selLocation = settings_for_main.getLastSelectLocation();
                tempscale = settings_for_main.getTempScaleSetting(); // get last
                                                                 // setting from
                                                                 // DB
                updateCityList();
                registerTimeReceiver();
                if (mCityList == null || mCityList.size() < 1) {
                    SLog.e("", "City size is null");
                    finish();
                } else {
                    todayImgId = 0;
                    boolean  isExisitedMapLocation = setupCubeViewPager();
                    if (isExisitedMapLocation) {
                    	SLog.d("","setup Cube View");
                    } else {
                    	updateUI(false);
                    }
                }
        } else if(27002 == requestCode
                && resultCode == RESULT_OK
                && PermissionUtil.hasSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION")) {
            SLog.d("", "[oAR] try to find CL");
            getLocationInfo();
        }
    }

    /**
     * Builds the web URI for a position name. DETAIL_HOME uses the quick-view URI for the real
     * location. DETAIL_MORE and DETAIL_DAY come from search data or DBHelper by index.
     * REPORT_WRONG_CITY formats the feedback address from language, model and app version. HOME,
     * MORE and DAY then get the partner code, and MORE and DAY also the unit code.
     */
    Uri setViewUri(Context Ctx, String postion, int index) {
        AccuweatherUiUtil mUiUtil = new AccuweatherUiUtil();
        String selLocationTemp = selLocation;
        String realLocaionTemp = selLocation;
        Uri uri = null;
        if (urlManager == null) {
            urlManager = new AccuWeatherUrlManager(this);
        }
        // The real location replaces "cityId:current" only for the quick-view URI. The DBHelper
        // lookups still use the key.
        if (selLocationTemp.equals("cityId:current")) {
            String realLocation = DBHelper.getRealLocation(this);
            if (realLocation != null && (!realLocation.equals(""))) {
                realLocaionTemp = realLocation;
            }
        }
        
        if (postion.equals("DETAIL_HOME") && index == 0){
            uri = urlManager.makeQuickViewUri(mUiUtil.getLanguageString(Ctx), realLocaionTemp, tempscale);
        } else if (postion.equals("DETAIL_MORE") && index == 0) {
            if (getSearchMode()) {
                uri = Uri.parse(searchTodayInfo.getUrl());
            } else {
                uri = Uri.parse(DBHelper.getUri(Ctx, index, selLocationTemp));
            }
        } else if (postion.equals("DETAIL_DAY")) {
            if (getSearchMode()) {
                // Search-mode day index 2 reads searchForcastList entry 0, so index 7 reads entry
                // 5.
                GeneralWeatherInfo forcastInfo = searchForcastList.get(index - 2);
                uri = Uri.parse(forcastInfo.getUrl());
            } else {
                uri = Uri.parse(DBHelper.getUri(Ctx, index, selLocationTemp));
            }
        } else if (postion.equals("REPORT_WRONG_CITY")) {
            
            String language = Util.checkLanguage(Ctx);
            language = Uri.encode(language);
            String device = Build.MODEL;
            device = Util.replaceModelName(device);
            String version = null;
            try {
                version = getPackageManager().getPackageInfo("com.sec.android.widgetapp.ap.hero.accuweather", PackageManager.GET_META_DATA).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            uri = Uri.parse(String.format("https://feedback.accuweather.com/?language=%s&device=samsung_%s&version=widget_%s", language, device, version));
            SLog.d("", "R W C uri = "+uri.toString());
        }
        
        if ( (postion.equals("DETAIL_HOME") && index == 0)
          || (postion.equals("DETAIL_MORE") && index == 0)
          || (postion.equals("DETAIL_DAY")) ) {
            if ((postion.equals("DETAIL_MORE")) || (postion.equals("DETAIL_DAY"))) {
                uri = AccuWeatherUrlManager.appendUnitCodeAt(uri, tempscale );
            }
            
            uri = AccuWeatherUrlManager.appendPartnerCodeAt(uri);
        }
        
        return uri;
    }

    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
    
    /**
     * Handlers are cleared first so no queued message touches views after they are nulled. Views
     * and then listeners follow.
     */
    private void cleanResource() {
        clearHandlers();
        clearView();
        clearListener();
    }

    /**
     * Drops queued messages and posts on these six handlers. mMPDelayHandler and the two map
     * result handlers are not included, so a delayed stop posted by onPause still runs.
     */
    private void clearHandlers() {
        mapHandler.removeCallbacksAndMessages(null);
        mStartAniHandler.removeCallbacksAndMessages(null);
        mIconAnimationHandler.removeCallbacksAndMessages(null);
        mIconStopHanler.removeCallbacksAndMessages(null);
        mUiHandler.removeCallbacksAndMessages(null);
        mEnteringRefreshAndCheckVersionHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Also calls the cube listener's clearView and nulls the listener, so no page can be filled
     * afterwards.
     */
    public void clearListener() {
        if (mUpdateBtn != null) {
            mUpdateBtn.setOnClickListener(null);
            mUpdateBtn = null;
        }

        if (mCubeViewControlListener != null) {
            mCubeViewControlListener.clearView();
            mCubeViewControlListener = null;
        }

        if (mOneDayFocastInfoLayout != null) {
            mOneDayFocastInfoLayout.setOnClickListener(null);
        }

        if (mTwoDayFocastInfoLayout != null) {
            mTwoDayFocastInfoLayout.setOnClickListener(null);
        }

        if (mThreeDayFocastInfoLayout != null) {
            mThreeDayFocastInfoLayout.setOnClickListener(null);
        }

        if (mFourDayFocastInfoLayout != null) {
            mFourDayFocastInfoLayout.setOnClickListener(null);
        }

        if (mFiveDayFocastInfoLayout != null) {
            mFiveDayFocastInfoLayout.setOnClickListener(null);
        }

        if (mSixDayFocastInfoLayout != null) {
            mSixDayFocastInfoLayout.setOnClickListener(null);
        }
        
    }

    /**
     * Destroys the cube controller and drops the activity's view references. The video view's
     * drawing cache is destroyed before its reference is dropped.
     */
    public void clearView() {
        // clear background
        mMainLayout = null;
        mCurBGView = null;

        // clear cube
        if (mCubeViewController != null) {
            mCubeViewController.onDestroy();
            mCubeViewController = null;
        }

        // clear background effect
        if (mMPView != null) {
            mMPView.destroyDrawingCache();
            mMPView = null;
        }
        mWeatherEffectLayout = null;
        mWeatherEffectView = null;

        // clear weather content
        mPageIndicatorLayout = null;
        mCityTempLayout = null;
        if (mPageindIcator != null){
            mPageindIcator.clear();
            mPageindIcator = null;
        }
        mBottomForcastLayout = null;
        mForcastLayout = null;
        mOneDayFocastInfoLayout = null;
        mOneDayText = null;
        mOneDayDateText = null;
        mOneDayImg = null;
        mOneDayHiTemp = null;
        mOneDayLowTemp = null;
        mOneDayProbability = null;
        mTwoDayFocastInfoLayout = null;
        mTwoDayText = null;
        mTwoDayDateText = null;
        mTwoDayImg = null;
        mTwoDayHiTemp = null;
        mTwoDayLowTemp = null;
        mTwoDayProbability = null;
        mThreeDayFocastInfoLayout = null;
        mThreeDayText = null;
        mThreeDayDateText = null;
        mThreeDayImg = null;
        mThreeDayHiTemp = null;
        mThreeDayLowTemp = null;
        mThreeDayProbability = null;
        mFourDayFocastInfoLayout = null;
        mFourDayText = null;
        mFourDayDateText = null;
        mFourDayImg = null;
        mFourDayHiTemp = null;
        mFourDayLowTemp = null;
        mFourDayProbability = null;
        mFiveDayFocastInfoLayout = null;
        mFiveDayText = null;
        mFiveDayDateText = null;
        mFiveDayImg = null;
        mFiveDayHiTemp = null;
        mFiveDayLowTemp = null;
        mFiveDayProbability = null;
        mSixDayFocastInfoLayout = null;
        mSixDayText = null;
        mSixDayDateText = null;
        mSixDayImg = null;
        mSixDayHiTemp = null;
        mSixDayLowTemp = null;
        mSixDayProbability = null;

        // clear top button
        mUpdateText = null;
        mUpdateBtn = null;
        mUpdateFlipper = null;
        mCubeViewTop = null;
        mLogo = null;
        mMoreTopButton = null; 
        mGoToListTopButton = null;
        mAddToListTopButton = null;
        mAddTopButton = null; 
        mInvisiblePopupMenuHolder = null;
    }
    
    /**
     * Outside search mode the hardware menu key opens the option menu. The key still goes on to
     * the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MENU && !getSearchMode()) {
            if (mInvisiblePopupMenuHolder != null){
                displayOptionMenu(mInvisiblePopupMenuHolder);
            }
        }
        
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Alpha 255 shows the still background and 0 hides it. A null view is only logged.
     */
    public void setBGAlpha(boolean isOn) {
        try {
            SLog.d("", "sBGA on? --> " + isOn);
            if (isOn) {
                mCurBGView.setImageAlpha(255);
            } else {
                mCurBGView.setImageAlpha(0);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            SLog.d("", "sBA NPE");
        }
    }

    /**
     * The network operator string starts with the three-digit MCC followed by the MNC, so "12345"
     * gives "123". Shorter values are returned unchanged, including an empty string.
     */
    private String getMccCode() {
        SLog.i("mcc", "@@@");
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        SLog.d("mcc", "code = " + tm.getNetworkOperator());
        String mcc = tm.getNetworkOperator();
        if (mcc != null) {
            if (mcc.length() > 3) {
                mcc = mcc.substring(0, 3);
            }
        }
        return mcc;
    }
 
    
    /**
     * Called from onResume when remove_button_tts_for_spen is true. It puts the no-button delegate
     * on the List, Add and Add to List buttons, but not on the more button.
     */
    private void setTTSForSPenModel() {
        
        if (mAccessibilityDelegateNoButtonText != null) {
            if (mGoToListTopButton != null) {
                mGoToListTopButton.setAccessibilityDelegate(mAccessibilityDelegateNoButtonText);
            } else {
                SLog.d("", "sTTSFSPM mGLTB n");
            }

            if (mAddTopButton != null) {
                mAddTopButton.setAccessibilityDelegate(mAccessibilityDelegateNoButtonText);
            } else {
                SLog.d("", "sTTSFSPM mATB n");
            }

            if (mAddToListTopButton != null) {
                mAddToListTopButton.setAccessibilityDelegate(mAccessibilityDelegateNoButtonText);
            } else {
                SLog.d("", "sTTSFSPM mATLTB n");
            }
        } else {
            SLog.d("", "sTTSFSPM mADNBT n");
        }
     }
}
