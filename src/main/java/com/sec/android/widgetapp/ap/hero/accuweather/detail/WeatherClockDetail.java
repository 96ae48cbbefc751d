package com.sec.android.widgetapp.ap.hero.accuweather.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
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

public class WeatherClockDetail extends Activity implements IActivityVisibleState {
    public static final float TOUCH_GAP = 50;
    /**
     * These coordinates are static, so every instance of this activity shares the same last
     * touch-down point.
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

    private ArrayList<CityListItem> mCityList = null;
    private String selLocation = null;

    public Activity detailContext = null;
    private RefreshManager mRefreshManager = null;

    ArrayList<String> citynames;
    private Menu menu;

    private int tempscale;

    private TypedArray mImagesNormalBG = null;
    private TypedArray mImagesFirstframe=null;


    private boolean mUseCurrentLocation = false;

    boolean mIsVisible = false;

    private MPController mMPController = null;
    private SettingsViEffect mSettingsViEffect = null;
    private MapCityInfo mapitem;
    private String mapLocation;
    private String mapLocationName;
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

    ArrayList<TextView> arrWeatherInfo;
    ArrayList<TextView> arrForcastInfo;
    ArrayList<TextView> arrMoreInfo;

    private AccuWeatherUrlManager urlManager;

    private Dialog mRefreshDialog = null;
    private Dialog mPopupDialog = null;

    boolean NETWORK_TRY = false;

    private boolean mIsShownDst = true;

    // search mode
    private boolean searchMode = false;
    private CityInfo searchCityInfo = null;
    private SearchWeatherInfo searchTodayInfo = null;
    private ArrayList<GeneralWeatherInfo> searchForcastList = null;
    private ArrayList<HourWeatherInfo> hourList = null;
    private TodayWeatherInfo searchTempToday = null;
    private DetailWeatherInfo searchInfo = null;
    private Boolean searchDetailMode = false;
    private String mSearchXmlInfo = null;
    private boolean isResultByGPS = false;
    // weekly info
    private boolean isIncludeWeeklyInfoInViewPager = false;
    private RelativeLayout mTopLayout = null;
    private View mWeelkyDetailViewLayout = null;
    private boolean mIsUpdateBGView = true;

    /**
     * Evaluates to 1100 ms. It is written as a difference of two durations, so change either term
     * rather than the result.
     */
    private int mDefaultTouchDuration = 3700 - 2600;

    private GetMapInfoManager mGetMapInfoManager = null;

    /**
     * The media controller reads the activity's state through these callbacks: effect settings,
     * cube controller, the current background view and the lifecycle flags.
     */
    private MPController.onMediaPlayerListener mVideoListener = new MPController.onMediaPlayerListener() {
        @Override
        public void onPrepareComplete(MediaPlayer mp) {
            try {
                // The effect animation starts 100 ms after the media player is prepared, and the
                // cube icon animation starts 1000 ms after. Both are posted to the same handler,
                // so both can be cancelled together.
                mStartAniHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // These conditions are checked when the runnable runs, not when it is
                        // posted, because the view or the effect setting may change during the
                        // delay.
                        if (mWeatherEffectView != null
                                && mWeatherEffectView.getVisibility() == View.VISIBLE
                                && mSettingsViEffect.getWeatherEffect() == 1) {
                            mWeatherEffectView.startAnimation();
                        }
                    }
                }, 100L);
                mStartAniHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page index is read when the runnable runs, so the animation follows
                        // whichever cube page is showing after the delay.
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
            switch (animType) {
                case 200: // end of fade out
                    // Animation type 200 is the end of a fade-out. The touch timer is restarted
                    // only while touches are not yet accepted, so a fade-out after touch is
                    // enabled leaves the timer alone.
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

    private CubeViewController mCubeViewController = null;
    private RelativeLayout mCubeViewTop = null;
    private IconAnimationManager mIconManager = null;
    /**
     * Message 220 starts the icon animation for the cube page that is currently shown.
     */
    private Handler mIconAnimationHandler = new Handler() {
        // This overrides dispatchMessage rather than handleMessage, so message 220 is handled
        // before any posted callback. Calling super afterwards keeps posted Runnables and
        // handleMessage working.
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

    private Handler mMPDelayHandler = new Handler();

    private Handler mIconStopHanler = new Handler();

    private Handler mStartAniHandler = new Handler();

    public int mIsDay = 0; // 0 : day, 1 : night
    private BroadcastReceiver mReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                SLog.d("", "onReceive : action = " + action);
                // Only time ticks and time changes are handled. Other actions fall through with no
                // effect.
                if (action.equals(Intent.ACTION_TIME_TICK) || action.equals(Intent.ACTION_TIME_CHANGED)) {
                    int value = 0; // 0 : day, 1 : night
                    // With no cities loaded there is nothing to compare, so the receiver returns
                    // early.
                    if (mCityList == null || mCityList.size() <= 0)
                        return;
                    boolean checkValue = false;
                    for (CityListItem item : mCityList) {
                        // Only the first city whose location matches the selected one is checked.
                        // The detail view refreshes only when its day/night state differs from
                        // mIsDay.
                        if (item.getLocation().equals(selLocation)) {
                            value = Util.checkDayOrNight(item.getTimeZone(), item.getSunRiseTime(), item.getSunSetTime()) ? 0 : 1;
                            if (mIsDay != value) {
                                SLog.e("", "change isday !!!");
                                checkValue = true;
                            }

                            break;
                        }
                    }

                    if (checkValue) {
                        DetailWeatherInfo info = DBHelper.getDetailWeatherInfo(WeatherClockDetail.this, selLocation);
                        TodayWeatherInfo today = info.getTodayWeatherInfo();
                        // The calendar is set to the city's own time zone, so the formatted date
                        // shows that city's local time, not the device's.
                        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(today.getTimeZone().toString()));
                        if (cal == null) {
                            cal = Calendar.getInstance();
                            SLog.d("", " cal nul set default");
                        }
                        // The stored date is epoch milliseconds kept as a string. A value that
                        // does not parse throws here and is caught by the outer handler, so
                        // setIsDay is skipped.
                        cal.setTimeInMillis(Long.valueOf(today.getDate()));
                        SimpleDateFormat sdf = makeFormatDate();
                        sdf.setCalendar(cal);

                        try {
                            // Only the current-location entry updates the stored daemon icon, and
                            // only when the day/night-converted icon differs from the stored one.
                            // A failure here is logged and does not stop the view update below.
                            if (info.getLocation().equals("cityId:current")) {
                                int weatherIcon = DBHelper.getDaemonWeatherIconNum(detailContext);
                                boolean isDay = false;
                                if (value == 0) {
                                    isDay = true;
                                } else {
                                    isDay = false;
                                }
                                // The icon is recomputed from the day/night value just found, so
                                // the stored icon matches the new state.
                                if (weatherIcon != Util.getWeatherInfoIcon(info.getTodayWeatherInfo().getIconNum(), isDay)) {
                                    SLog.d("", "weatherIcon : " + weatherIcon);
                                    SLog.d("", "convertIcon : " + Util.getWeatherInfoIcon(info.getTodayWeatherInfo().getIconNum(), isDay));
                                    DBHelper.updateDaemonWeatherIconNum(detailContext, Util.getWeatherInfoIcon(info.getTodayWeatherInfo().getIconNum(), isDay));
                                }
                            }
                        } catch (Exception e) {
                            SLog.e("", "CI exception");
                        }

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

    private boolean mIsCreateActivity = false;
    public boolean mIsChangeOrientation = false;

    private boolean mIsAcceptTouch = false;

    /**
     * This time zone is read once, when the class loads, and is shared by every instance. A later
     * change to the system time zone is not reflected in it.
     */
    private static TimeZone mTz = TimeZone.getDefault();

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
                // An action on the cube pager is redirected to the city name and state layout,
                // which then takes accessibility focus. Returning false reports that the pager
                // itself did not handle the action.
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

    private Handler mEnteringRefreshAndCheckVersionHandler = new Handler() {
        public void handleMessage(android.os.Message message) {
            // Any other queued triggers are dropped first, so several requests that arrive close
            // together cause only one refresh and one version check.
            mEnteringRefreshAndCheckVersionHandler.removeCallbacksAndMessages(null);
            SLog.d("", "ERAVC handler search!!");
            // Nothing runs in search mode. In auto-capture mode the entering refresh is skipped,
            // but the version check still runs.
            if (!getSearchMode()) {
                if(!WeatherClockApplication.isAutoCaptureToolSupportMode) {
                    refreshWhenEntering();
                }
                Util.checkNewVersion(WeatherClockDetail.this, 1);
            }
        };
    };

    public boolean checkAddCity = false;
}
