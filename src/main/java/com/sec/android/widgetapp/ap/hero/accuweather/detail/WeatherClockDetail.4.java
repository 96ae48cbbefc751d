package com.sec.android.widgetapp.ap.hero.accuweather.detail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.MPController;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.WeatherEffectView;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsViEffect;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WeatherClockDetail extends Activity implements IActivityVisibleState {


    private LinearLayout mMainLayout = null;
    private LinearLayout mCityTempLayout = null;
    private FrameLayout mWeatherEffectLayout = null;
    private WeatherEffectView mWeatherEffectView = null;
    private LinearLayout mPageIndicatorLayout = null;

    public ArrayList<ImageView> mPageindIcator;

    private VideoView mMPView = null;
    private ImageView mCurBGView = null;
    private int todayImgId = 0;
    private MPController mMPController = null;

    private TextView mUpdateText = null;
    private ImageView mUpdateBtn = null;
    private ProgressBar mUpdateFlipper = null;
    private RelativeLayout mLogo = null;

    private ImageView mMoreTopButton = null;
    private ImageView mGoToListTopButton = null;
    private ImageView mAddToListTopButton = null;
    private ImageView mAddTopButton = null;

    private Toast toastHint = null;


    private SettingsViEffect mSettingsViEffect = null;

    boolean NETWORK_TRY = false;

    private boolean isIncludeWeeklyInfoInViewPager = false;

    private RelativeLayout mTopLayout = null;

    private View mWeelkyDetailViewLayout = null;


    /**
     * Delay in ms before another flick is accepted.
     */
    private int mDefaultTouchDuration = 1100;


    private View mInvisiblePopupMenuHolder;
    private RelativeLayout mCubeViewTop = null;

    private CubeViewController mCubeViewController = null;


    private static float mTouchDownX;
    private static float mTouchDownY;

    private Timer mTouchTimer;
    private Handler mStartAniHandler = new Handler();

    private boolean mIsAcceptTouch = false;

    /**
     * Returns the gate state as it was before this call. When the gate was open, it closes it and
     * rearms the timer with the default duration. That allows at most one flick per timer period.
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
     * Callers must cancel any earlier timer first, because this method does not. A manualTime
     * above zero is honoured only when background video is 1. Otherwise the delay is
     * mDefaultTouchDuration, so setTouchTimer(0) waits 1100 ms. If mSettingsViEffect is null, no
     * timer is created and the gate stays closed.
     */
    private void setTouchTimer(int manualTime) {
        int time = mDefaultTouchDuration;

        try {
            if (mSettingsViEffect.getBackgroundVideo() == 1) {
                if (manualTime > 0) {
                    time = manualTime;
                }
            }

            // A cancelled Timer cannot be scheduled again, so each arming needs a new one. The
            // task sets the flag on the Timer's own thread.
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

    private void resetTouchTimer() {
        if (mTouchTimer != null) {
            mTouchTimer.cancel();
        }
        mIsAcceptTouch = false;
    }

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
                float xdiff = mTouchDownX - screenX;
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
                            // A handled flick returns without passing ACTION_UP to super, so child
                            // views never receive the release and no click fires.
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
                mTouchDownX = screenX;
                mTouchDownY = screenY;
            }
            // Every event that is not a handled flick, including ACTION_DOWN, still reaches the
            // normal dispatch.
            response = super.dispatchTouchEvent(event);
        }
        return response;
    }



    public void setEventListener() {
        mUpdateBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The flag is cleared both in the multi-process preference file and in the field,
                // so every reader sees the retry reset. commit() writes synchronously before the
                // update starts.
                SharedPreferences pref = getSharedPreferences("config",
                        MODE_MULTI_PROCESS);
                SharedPreferences.Editor edit = pref.edit();
                edit.putBoolean("NETWORK_TRY", false);
                edit.commit();
                NETWORK_TRY = false;
                // Reset before dataUpdate so that the update does not keep the old image id.
                todayImgId = 0;
                dataUpdate(false);

            }
        });

        mLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A device with no handler for the URI throws ActivityNotFoundException. The click
                // then only logs it.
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
        mGoToListTopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // List and Add act only outside search mode, and Add to list acts only inside it.
                // This matches the visibility set in initWeatherClockView.
                if (!getSearchMode()) {
                    v.setSoundEffectsEnabled(true);
                    runList();
                }
            }
        });
        mGoToListTopButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Click sounds are muted only while the hint and haptic run, then turned back on.
                // Returning true consumes the long press so that onClick does not also fire.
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
                // The invisible holder, when present, is preferred as the menu anchor over the
                // button itself.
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

    private void showToastHint(View v, int stringID) {
        toastHint = Util.toastHint(WeatherClockDetail.this, v, getResources().getString(stringID));
    }

    /**
     * Stops the current, previous and next faces together so that no icon animation survives the
     * turn. Any null aborts the remaining steps, and the steps already done stay done.
     */
    private void stopAnimationByFlick() {
        try {
            cancelCubeIconAnimation(mCubeViewController.getViewIndex());
            cancelCubeIconAnimation(mCubeViewController.getPreViewIndex());
            cancelCubeIconAnimation(mCubeViewController.getNextViewIndex());
            // A null token removes every pending callback and message, not just one kind.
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
     * Must run before setEventListener, which attaches listeners to the views found here.
     * mMPController must already be set, because it receives the video view below.
     */
    public void initWeatherClockView() {

        mTopLayout = (RelativeLayout) findViewById(R.id.topLayout);
        mMainLayout = (LinearLayout) findViewById(R.id.mainLayout);

        mMPView = (VideoView) findViewById(R.id.media_play_view);
        mMPView.setStopMusic(false);
        mCurBGView = (ImageView) findViewById(R.id.current_bg);
        mWeatherEffectLayout = (FrameLayout) findViewById(R.id.weather_effect_frame);
        mWeatherEffectView = (WeatherEffectView) findViewById(R.id.weather_effect_view);

        mPageIndicatorLayout = (LinearLayout) findViewById(R.id.pageindicatorLayout);
        mCityTempLayout = (LinearLayout) findViewById(R.id.cityTempLayout);

        // The list order matters: index 0 is indicator 01 through index 16 for indicator 17.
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

        ViewCompat.setAccessibilityDelegate(mCubeViewTop, mAccessibilityDelegateCompat);

        mWeelkyDetailViewLayout = (View) findViewById(R.id.weeklyLayout);
        mMPController.setMPVideoView(mMPView);


        // With the default of false, the weekly view stays visible and is set up here.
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
        mLogo.setContentDescription(accuwheatherLogo + ", " + doubleTapWebsite);

        mMoreTopButton = (ImageView) findViewById(R.id.menutopbutton);
        mMoreTopButton.setNextFocusUpId(R.id.cityNameAndStateLayout);


        mGoToListTopButton = (ImageView) findViewById(R.id.menugolist);
        mAddToListTopButton = (ImageView) findViewById(R.id.menuaddtolist);
        mAddTopButton = (ImageView) findViewById(R.id.menuadd);


        mInvisiblePopupMenuHolder = findViewById(R.id.invisiblePopupMenuHolder);

        // On Lollipop the divider ids stay 0. They are only looked up and used under the same
        // pre-Lollipop check, so they are never passed to findViewById there.
        int menudividerid = 0;
        int menudivider1id = 0;
        if (!WeatherClockApplication.isLollipopOS) {
            menudividerid = getResources().getIdentifier("menudivider", "id", "com.sec.android.widgetapp.ap.hero.accuweather");
            menudivider1id = getResources().getIdentifier("menudivider1", "id", "com.sec.android.widgetapp.ap.hero.accuweather");
        }
        // Search mode shows only Add to list. Otherwise, mode 4001 hides List and Add, and other
        // modes show List and leave Add to setAddViewControl.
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
     * Offset and softness default to 1.0 and 4.0. Only the listed resolutions change them, and any
     * other value keeps the defaults.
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

        // Existing text effects are cleared before the new shadow and stroke are applied.
        getArrayList();
        clearTextEffect();
        setTextShadow(resolution, shadowAngle, shadowOffset, shadowSoftness, shadowColor, shadowBlendingOpacity);
        setTextStroke(resolution, strokeSize, strokeColor, strokeOffset);
    }



}
