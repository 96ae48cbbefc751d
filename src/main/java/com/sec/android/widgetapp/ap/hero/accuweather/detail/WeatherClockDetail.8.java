package com.sec.android.widgetapp.ap.hero.accuweather.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.AnimUtils;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.MPController;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.WeatherEffectView;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.BManager;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.GetMapInfoManager;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.RefreshManager;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuAdd;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuDefaultLocation;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuSettings;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MapCityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.PhotosInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsViEffect;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Detail screen for the selected city. Video, weather and icon effects start only while the
 * activity is marked visible, and onPause clears that mark.
 */
public class WeatherClockDetail extends Activity implements IActivityVisibleState
{
    private Timer mTouchTimer;
    private String mapLocation;
    private MapCityInfo mapitem;
    private ArrayList<PhotosInfo> photosInfo;
    private int tempscale;
    private Toast toastHint;
    private TextView mWeatherCity = null;
    private FrameLayout mWeatherEffectLayout = null;
    private WeatherEffectView mWeatherEffectView = null;
    private VideoView mMPView = null;
    private ArrayList<CityListItem> mCityList = null;
    private String selLocation = null;
    public Activity detailContext = null;
    private RefreshManager mRefreshManager = null;
    private TypedArray mImagesNormalBG = null;
    private TypedArray mImagesFirstframe = null;
    private MPController mMPController = null;
    private SettingsViEffect mSettingsViEffect = null;
    private Dialog mRefreshDialog = null;
    private Dialog mPopupDialog = null;
    private CityInfo searchCityInfo = null;
    private DetailWeatherInfo searchInfo = null;
    private String mSearchXmlInfo = null;
    private boolean isResultByGPS = false;
    private boolean mIsUpdateBGView = true;
    private GetMapInfoManager mGetMapInfoManager = null;
    private Handler mMPDelayHandler = new Handler();
    private CubeViewController mCubeViewController = null;
    public int mIsDay = 0;
    public boolean performMapCancled = false;

    /**
     * Each stop step has its own try block, so a null field in one step does not skip the steps
     * after it. When isEnd is true the background alpha is left as it is.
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
            // Clears delayed video callbacks on the cube controller's handler, so a pending one
            // cannot restart playback after this stop.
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
     * Does nothing unless the activity is visible. The weather effect and icon animations run only
     * when the background video is off (0). An open refresh dialog holds back the video, the
     * weather animation and the icon animation.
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
                    // With the video off, the view is hidden rather than stopped here. Stopping is
                    // left to allStopEffect.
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
                    // The video source follows the current icon and the day or night flag. It is
                    // set each time before any start.
                    mMPController.setUri(iconNum, isDay);
                }

                SLog.d("", "prepare Effect!! mp Playing = " + mMPController.isPlaying() + ", mp state = "
                        + mMPController.getMPState());

                if (mRefreshDialog != null)
                {
                    SLog.d("", "dsp ing~ rfdl dnt mp");
                }

                // Playback is not started while the refresh dialog is open.
                if (mRefreshDialog == null && mMPController.isPlaying() == false
                        && mMPController.getMPState() != 5
                        && mMPController.getMPState() != 2
                        && mMPController.getMPState() != 1)
                {
                    mMPController.start();
                }

                if (mSettingsViEffect.getWeatherEffect() == 1)
                {
                    String WeatherEffectType = AnimUtils.getWeatherEffectType(iconNum);
                    // For "none" the layout is hidden, and the type is still set so the view does
                    // not keep the previous effect.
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
                        // With the video on, the effect view is shown and loaded but not animated.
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
                    // Removing pending 220 messages first leaves at most one queued, however often
                    // this runs.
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
     * Unlike startEffect, this leaves the video source and view visibility unchanged and does not
     * check the refresh dialog.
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

        // Cleared first, so any startEffect or reStartEffect that runs from here on returns
        // without effect.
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
            // The widget is refreshed only when the screen is closing, not on every pause.
            // onUserLeaveHint covers leaving through the home key.
            sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
        }

        mIsUpdateBGView = true;
        if (mMPDelayHandler == null)
        {
            mMPDelayHandler = new Handler();
        }

        // Effects stop 600 ms after the pause rather than at once. isEnd is true, so the
        // background alpha is not restored. The handler is recreated above if it was cleared.
        mMPDelayHandler.postDelayed(new Runnable()
        {
            public void run()
            {

                allStopEffect(true);
            }
        }, 600);

        resetTouchTimer();
    }

    @Override
    protected void onUserLeaveHint()
    {
        super.onUserLeaveHint();
        sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        setActivityVisibleState(false);

        // Must run before mMPController is finished and nulled below, because the stop uses the
        // controller.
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

        // Each TypedArray is recycled once and then nulled, so a repeat call cannot recycle it a
        // second time.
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

    private void runAddtoList()
    {
        // Only a result of 1 returns RESULT_OK with the launching intent. A 0, which means the
        // list is full, keeps the screen open.
        if (insertSearchCityToDB() == 1)
        {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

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
     * Returns silently in widget mode 4001. Without a network it shows a toast and does nothing
     * else.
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
            // With no selected city this falls back to the first list entry, so mCityList must not
            // be empty.
            mapLocation = mCityList.get(0).getLocation();
        }

        // The current-location key is replaced by the stored real location, unless that location
        // is null or empty.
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
            // mIsDay 0 is stored as "True".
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
                // Day or night is decided in the city's own time zone from its sunrise and sunset
                // times. The icon is then converted to match.
                boolean isDay = Util.checkDayOrNight(today.getTimeZone(), today.getSunRiseTime(), today.getSunSetTime());
                int mIcon = Util.convertIcon(Integer.parseInt(mapitem.getIcon()), isDay);
                mapitem.setIcon(String.valueOf(mIcon));
                // This replaces the rounded value above with the current temperature converted
                // from the city's stored scale into tempscale.
                mapitem.setTemp(Util.convertTemp(today.getTempScale(), tempscale, today.getCurrentTemp(), false));
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        performMapCities();
    }

    private void setupGetMapInfoManager()
    {

        // Attaches both handlers on every setup, so a shared instance always reports to this
        // screen.
        mGetMapInfoManager = GetMapInfoManager.getInstance(detailContext, this, tempscale);
        mGetMapInfoManager.setPostProcHandler(mMapInfoPostProcHandler);
        mGetMapInfoManager.setErrorHandler(mMapInfoPostErrorHandler);
    }

    /**
     * Returns 0 only when the list is full for a non-GPS result. Otherwise it returns 1, even
     * after a failed write. Failures are reported through setResult(999) and finish().
     */
    private int insertSearchCityToDB()
    {
        // A GPS result skips the size limit because it is stored under the single current-location
        // key.
        if (DBHelper.isMaxCityListAdded(this) && !isResultByGPS)
        {
            int maxCity = 10;
            Util.toast(this, String.format(getResources().getString(R.string.max_item_saved_message), maxCity));
            return 0;
        }

        String location = searchCityInfo.getLocation();
        if (isResultByGPS)
        {
            location = "cityId:current";
            // The real id must be copied before setLocation overwrites it with the
            // current-location key.
            searchCityInfo.setRealLocation(searchCityInfo.getLocation());
            searchCityInfo.setLocation(location);
        }

        int result = -1;
        int errResult = 0;
        String message = null;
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
            // When the current city is not held at the top and the current-location flag is not 1,
            // the entry is deleted with its photos and inserted again. Otherwise it is updated in
            // place.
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
            // The provider is notified only after a successful write. Any exception from that call
            // is logged and does not stop the insert.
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

        if (photosInfo != null)
        {
            // The city id is read from the first photo, so a non-null list must not be empty. Old
            // photos for that city are replaced, not merged.
            String cityId = photosInfo.get(0).getCityId();
            if (DBHelper.getExistPhotos(detailContext, cityId))
            {
                DBHelper.deletePhotosInfo(detailContext, cityId);
            }
            DBHelper.insertPhotosInfo(detailContext, photosInfo);
        }

        Util.toast(this, message);

        // Hourly data is upserted under the stored key. For a GPS result that key is the
        // current-location key, not the real id.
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
        // Later screens and the next resume open on the stored key.
        DBHelper.updateLastSelectedLocation(this, location);
        selLocation = location;
        return 1;
    }

    // Maps a DB result (-1 or 0 means failure) to 999 on error, 0 otherwise
    private int checkResultCode(int resultCode)
    {
        // Any other value, including counts above 1, counts as success. For example, 1 and 3 give
        // 0, while 0 and -1 give 999.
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

    private void runSetDefaultCity()
    {
        Intent intentDelete = new Intent(this, MenuDefaultLocation.class);
        // Saved before launching so the menu reads the city in focus. Both menus use request code
        // 21999.
        DBHelper.updateLastSelectedLocation(getApplicationContext(), selLocation);
        startActivityForResult(intentDelete, 21999);
    }

    private void runSettings()
    {
        Intent settingsIntent = new Intent(this, MenuSettings.class);
        DBHelper.updateLastSelectedLocation(getApplicationContext(), selLocation);
        startActivityForResult(settingsIntent, 21999);
    }

}
