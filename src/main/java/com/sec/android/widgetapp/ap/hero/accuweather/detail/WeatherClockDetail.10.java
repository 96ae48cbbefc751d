package com.sec.android.widgetapp.ap.hero.accuweather.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.MPController;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.WeatherEffectView;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.GetMapInfoManager;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.RefreshManager;
import com.sec.android.widgetapp.ap.hero.accuweather.common.CommonDialog;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import com.sec.android.widgetapp.ap.hero.accuweather.common.PermissionUtil;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MapCityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SearchWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsInfoForMain;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuweatherUiUtil;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import java.util.ArrayList;

public class WeatherClockDetail extends Activity implements IActivityVisibleState{
    
    private ImageView mAddToListTopButton = null;
    private ImageView mAddTopButton = null;

    private View mInvisiblePopupMenuHolder;
    
    private AccuWeatherUrlManager urlManager = null;
    private int tempscale;
    
    private String selLocation = null;
    
    public boolean performMapCancled = false;

    private LinearLayout mMainLayout = null;
    private LinearLayout mCityTempLayout = null;
    private FrameLayout mWeatherEffectLayout = null;
    private WeatherEffectView mWeatherEffectView = null;
    private LinearLayout mPageIndicatorLayout = null;
    
    private VideoView mMPView = null;
    private LinearLayout mBottomForcastLayout = null;
    private LinearLayout mForcastLayout = null;
    public ArrayList<ImageView> mPageindIcator;
    private ImageView mCurBGView = null;
     
    private int todayImgId = 0;
    
    private ArrayList<CityListItem> mCityList = null;
    
    private RefreshManager mRefreshManager = null;
    private MPController mMPController = null;
    
    private Dialog mRefreshDialog = null;

    private LinearLayout mOneDayFocastInfoLayout, mTwoDayFocastInfoLayout, mThreeDayFocastInfoLayout, mFourDayFocastInfoLayout, mFiveDayFocastInfoLayout,
            mSixDayFocastInfoLayout;

    private TextView mOneDayText, mTwoDayText, mThreeDayText, mFourDayText, mFiveDayText, mSixDayText;
    private TextView mOneDayDateText, mTwoDayDateText, mThreeDayDateText, mFourDayDateText, mFiveDayDateText, mSixDayDateText;
    private ImageView mOneDayImg, mTwoDayImg, mThreeDayImg, mFourDayImg, mFiveDayImg, mSixDayImg;
    private TextView mOneDayHiTemp, mTwoDayHiTemp, mThreeDayHiTemp, mFourDayHiTemp, mFiveDayHiTemp, mSixDayHiTemp;
    private TextView mOneDayLowTemp, mTwoDayLowTemp, mThreeDayLowTemp, mFourDayLowTemp, mFiveDayLowTemp, mSixDayLowTemp;
    private TextView mOneDayProbability, mTwoDayProbability, mThreeDayProbability, mFourDayProbability, mFiveDayProbability, mSixDayProbability;

    private TextView mUpdateText;
    private ImageView mUpdateBtn;
    private ProgressBar mUpdateFlipper;

    private SearchWeatherInfo searchTodayInfo = null;
    private ArrayList<GeneralWeatherInfo> searchForcastList = null;
     
    private GetMapInfoManager mGetMapInfoManager = null;

    private CubeViewController mCubeViewController = null;
    private RelativeLayout mCubeViewTop = null;

    private RelativeLayout mLogo;
    private ImageView mMoreTopButton, mGoToListTopButton; 
    
    private Handler mIconStopHanler = new Handler();
    private Handler mStartAniHandler = new Handler();
    
    private String mapLocationName;
    
    public String getMapLocationName() {
        return mapLocationName;
    }
    public void setMapLocationName(String mapLocationName) {
        this.mapLocationName = mapLocationName;
    }
    private MapCityInfo mapitem;
    /**
     * The flag is set before the visibility check, and only the dismiss listener below clears it.
     * A dialog is built only while mRefreshDialog is null, so repeated calls during one refresh
     * show a single dialog.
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
                        // The button only marks the refresh as cancelled. The full teardown runs
                        // in the dismiss listener, which fires however the dialog closes.
                        mRefreshManager.setRefreshCanceled(true);
                    }
                };
                mRefreshDialog = CommonDialog.showDialog(this, 1007, callback);
                mRefreshDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Nulling the field here lets the next showRefreshDialog build a new
                        // dialog.
                        mRefreshDialog = null;
                        if (mRefreshManager != null){
                            mRefreshManager.cancleRefresh();
                            mRefreshManager.setRefreshCanceled(true);
                        }
                        // Any map lookup still in progress is cancelled as well. Its manager is
                        // released, so performMapCities must create it again.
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
     * dismiss() runs the dismiss listener. Hiding the dialog after a refresh finishes therefore
     * also cancels the refresh manager and sets performMapCancled.
     */
    private void hideRefreshDialog() {
        if (mRefreshDialog != null) {
            try {
                mRefreshDialog.dismiss();
            } catch (Exception e) {
            }
            // Exceptions from dismiss are ignored so that the reference is still cleared.
            mRefreshDialog = null;
        }
    }
    /**
     * The spinner and the dialog are shown before the request starts. The cancel flag is reset
     * next, so a cancel left over from an earlier dismissal does not stop this refresh.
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
     * The views are looked up again when missing because clearView nulls these fields. The button
     * only gets its state back if both views are found.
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
     * setupGetMapInfoManager must run before the manager is used, because a dialog dismissal sets
     * mGetMapInfoManager to null.
     */
    private void performMapCities(){
    	if(mapHandler != null)
    		mapHandler.sendEmptyMessage(-81200);
    	setupGetMapInfoManager();
    	mGetMapInfoManager.setAddedMapCityInfo(mapitem);
    	mGetMapInfoManager.performMapCities();

    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SLog.d("", "reqcod " + requestCode + " " + resultCode);
        // This branch reads extras from data without a null check, so the result must carry an
        // Intent.
        if (requestCode == 52100 && resultCode == 300) {
            SLog.d("", "ACTIVITY_FLAG_DETAIL_TO_MAP");
                Bundle b = data.getExtras();
                int flags = b.getInt("flags", -999);
                // Search mode has to be set from the flags first, because getSearchMode decides
                // whether the search data is stored.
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
                // With no cities left there is nothing to show, so the screen closes.
                if (mCityList == null || mCityList.size() < 1) {
                    SLog.e("", "City size is null");
                    finish();
                } else {
                    todayImgId = 0;
                    // updateUI(false) runs only when setupCubeViewPager returns false.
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
     * selLocation must be non-null. Any other position and index combination returns null.
     */
    Uri setViewUri(Context Ctx, String postion, int index) {
        AccuweatherUiUtil mUiUtil = new AccuweatherUiUtil();
        String selLocationTemp = selLocation;
        String realLocaionTemp = selLocation;
        Uri uri = null;
        if (urlManager == null) {
            urlManager = new AccuWeatherUrlManager(this);
        }
        // The real location replaces the "cityId:current" placeholder only for the quick-view URI.
        // The other branches still pass selLocationTemp.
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
                // In search mode, index 2 maps to the first forecast entry; for example, index 4
                // reads entry 2. An index below 2 throws.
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
        
        // The partner code goes only on the detail URIs, not on the feedback URI. The unit code is
        // skipped for DETAIL_HOME because makeQuickViewUri already receives tempscale.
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
     * Handlers are cleared first so that no queued message or callback runs against the views that
     * clearView nulls.
     */
    private void cleanResource() {
        clearHandlers();
        clearView();
        clearListener();
    }

    private void clearHandlers() {
        mapHandler.removeCallbacksAndMessages(null);
        mStartAniHandler.removeCallbacksAndMessages(null);
        mIconAnimationHandler.removeCallbacksAndMessages(null);
        mIconStopHanler.removeCallbacksAndMessages(null);
        mUiHandler.removeCallbacksAndMessages(null);
        mEnteringRefreshAndCheckVersionHandler.removeCallbacksAndMessages(null);
    }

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
     * References are dropped so the views can be garbage-collected. The cube controller gets
     * onDestroy before its reference is released.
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
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // The menu key opens the popup anchored on the invisible holder view, but not in search
        // mode. The key is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_MENU && !getSearchMode()) {
            if (mInvisiblePopupMenuHolder != null){
                displayOptionMenu(mInvisiblePopupMenuHolder);
            }
        }
        
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 255 makes the background image fully opaque and 0 makes it fully transparent. A null
     * mCurBGView, for example after clearView, is caught and logged.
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
     * The network operator string starts with the three-digit MCC, followed by the MNC. For
     * example, "310260" gives "310". A string of three or fewer characters is returned unchanged.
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
     * The host is marked non-clickable every time an accessibility event is initialized from it,
     * before the default handling fills in the event.
     */
    private View.AccessibilityDelegate mAccessibilityDelegateNoButtonText = new View.AccessibilityDelegate() {
        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            host.setClickable(false);
            super.onInitializeAccessibilityEvent(host, event);
        }
    };
    
    /**
     * The delegate is applied only to the top buttons that exist. A missing button is logged and
     * skipped.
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
