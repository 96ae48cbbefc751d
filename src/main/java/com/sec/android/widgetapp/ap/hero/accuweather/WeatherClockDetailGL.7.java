/*
 * Wires the touch and click handlers of a weather detail screen that shows one city at a time and
 * can switch to a neighbouring city or toggle between two forecast panels. A horizontal swipe on
 * the main layout calls UpdateLocation with a direction code, fills a second set of nextcity_
 * views from the database, and runs paired exit and entry animations on the current and next-city
 * views. Two arrow buttons toggle between mWeatherBox and a line-graph panel, with mShowGraphView
 * and mCheckForecastView holding the toggle state between clicks. Other buttons refresh the data,
 * open view intents built by setViewUri, or collect a city list and pass it to performMapCities.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.CityDBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MapCityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import java.util.ArrayList;

/**
 * Keeps two parallel groups of views: the plain ones show the current city and the nextcity_ ones
 * show the city a swipe moves to. Each swipe animates both groups together.
 */
public class WeatherClockDetailGL extends Activity implements IActivityVisibleState {

    public RelativeLayout today_weather_ani; //today 화면 전환 
    public RelativeLayout mWeather_state_anim;  
    public RelativeLayout mRightCityInfo; //city name 화면 전환 
    public LinearLayout mLefttempInfo;
    public LinearLayout RightText2; // 화살표 애니메이션
    public LinearLayout RightText1; 
    public LinearLayout mWeatherBox;
    public RelativeLayout mLineGrapBoxLayout;
    public LinearLayout sixdaydate;


    /**
     * Each of the six daily forecast columns has its own weather image, high-temperature and
     * low-temperature view in the next-city group, so every column can get its own entry
     * animation.
     */
    public LinearLayout nextcity_onedayweatherimg_1; //next city 화면  
    public LinearLayout nextcity_twodayweatherimg_1;
    public LinearLayout nextcity_threedayweatherimg_1;
    public LinearLayout nextcity_fourdayweatherimg_1;
    public LinearLayout nextcity_fivedayweatherimg_1;
    public LinearLayout nextcity_sixdayweatherimg_1;
    
    public LinearLayout nextcity_onedayhightemptext_l; //next city high temp
    public LinearLayout nextcity_twodayhightemptext_l;
    public LinearLayout nextcity_threedayhightemptext_l;
    public LinearLayout nextcity_fourdayhightemptext_l;
    public LinearLayout nextcity_fivedayhightemptext_l;
    public LinearLayout nextcity_sixdayhightemptext_l;
    
    public LinearLayout nextcity_onedaylowtemptext_l; //next city low temp
    public LinearLayout nextcity_twodaylowtemptext_l;
    public LinearLayout nextcity_threedaylowtemptext_l;
    public LinearLayout nextcity_fourdaylowtemptext_l;
    public LinearLayout nextcity_fivedaylowtemptext_l;
    public LinearLayout nextcity_sixdaylowtemptext_l;
    
    public LinearLayout nextcity_RightText2; //next city 화살표 애니매이션  
    public LinearLayout nextcity_RightText1;
    public LinearLayout nextcity_mLefttempInfo;
    
    public RelativeLayout nextcity_today_weather_ani; //next city 화면 전환 
    public RelativeLayout nextcity_mWeather_state_anim;  
    public RelativeLayout nextcity_mRightCityInfo; //city name 화면 전환 
    private LinearLayout nextcity_mWeatherBox;
    private RelativeLayout nextcity_mLineGrapBox;
    
    private ImageView mUpdateBtn;
    /**
     * Mirrors the "NETWORK_TRY" flag kept in the "config" shared preferences; the update button
     * resets both to false.
     */
    boolean NETWORK_TRY = false;
    
    private RelativeLayout mWeatherBackRightBtn;
    private RelativeLayout mWeatherBackLeftBtn;
    /**
     * Cities the user can swipe through; swipes are ignored unless it holds at least two entries,
     * and the map button reads entry 0 when selLocation is unset.
     */
    private ArrayList<CityListItem> mCityList = null;
    /**
     * Location of the selected city; when null or empty, the map button uses the first entry of
     * mCityList instead.
     */
    private String selLocation = null;
    /**
     * X coordinate of the last ACTION_DOWN on the main layout, compared with the ACTION_UP
     * position to tell a swipe's direction.
     */
    float mDownPositionX = 0;
    
    private RelativeLayout mainLayout = null;
    private RelativeLayout todayImg = null;
    private AudioManager audio = null;
    private RelativeLayout nextcity_dayImg = null;
    /**
     * Reset to 0 by the update button before dataUpdate(false) runs.
     */
    private int todayImgId = 0;
    
    /**
     * Reused for every exit animation of the current-city views; each loadAnimation call replaces
     * the previous instance, and only the first one of a swipe gets mAnimationListenerNow.
     */
    private Animation mTranslateAniNow = null;
    /**
     * Reused for every entry animation of the next-city views; only the last one of a swipe, on
     * nextcity_mWeather_state_anim, gets mAnimationListenerNext.
     */
    private Animation mTranslateAniNext = null;
    
    private Animation mForecastAniNext = null;
    private Animation mForecastAniNow = null;
    /**
     * True while the line-graph panel is the chosen forecast view; the arrow buttons flip it, and
     * a swipe also hides nextcity_mWeatherBox while it is true.
     */
    private boolean mShowGraphView = false;
    
    /**
     * Blocks the arrow buttons once a forecast toggle has started; both handlers return at once
     * while it is true.
     */
    private boolean mCheckForecastView = false;

    private TextView detailmorebtn;
    private TextView detailmorebtn2;

    private TextView detailmapbtn;
    private ImageView detail_logo;
    private TextView weather_city;
    /**
     * Cleared at the start of every map request from the map button.
     */
    public boolean performMapCancled = false;
    /**
     * Cities handed to the map: the region list from citydb, plus the requested location when it
     * is not already in that list.
     */
    private ArrayList<CityInfo> cities;

    //performmap parsing 
    private ArrayList<MapCityInfo> mapweather;
    /**
     * Created on the first map request and then reused.
     */
    private CityDBHelper citydb;
    /**
     * Location the map button resolved for the current request, after swapping "cityId:current"
     * for the real location when one is stored.
     */
    private String mapLocation;
    
    private OnClickListener mLineGrapBoxClickListner = new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    
    /**
     * Attaches every listener of the screen, so all view fields used here must already be assigned
     * before it is called, or a null dereference follows.
     */
    private void setEventListener() {

        mainLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean retValue = false;
                final int action = event.getAction();
                
                // ignore touches while the next-city slide animation is still running
                if( nextcity_mWeather_state_anim.getAnimation() != null){
                	return retValue; 
                }
                
               
                // Swipes do nothing when the city list is missing or holds only one city, or when
                // Util.getWIdgetMode returns 4001.
                if (mCityList == null || mCityList.size() <= 1 || Util.getWIdgetMode(WeatherClockDetailGL.this) == 4001){
                	return retValue;
                }

                // Returning true on ACTION_DOWN is what keeps this view receiving the rest of the
                // gesture, including the ACTION_UP that decides the swipe.
                if (action == MotionEvent.ACTION_DOWN) {
                	SLog.i("", "mGlSurfaceView.setOnTouchListener:ACTION_DOWN");
                	mDownPositionX = event.getX();
            		retValue = true;
                } else if (action == MotionEvent.ACTION_UP) {
                	SLog.i("", "mGlSurfaceView.setOnTouchListener:ACTION_UP");
                	if (mCityList == null || mCityList.size() < 1)
                		return true;

                	// A movement of more than 10 pixels to the left counts as a swipe. For
                	// example, down at x=300 and up at x=280 gives 20, so UpdateLocation(1) runs.
                	// Down at 300 and up at 305 gives -5, which matches neither branch, so nothing
                	// moves.
                	if (mDownPositionX - event.getX() > 10) {                  
                		// The location changes before the next-city views are filled below, so
                		// setNextCityUiWithDatabaseData runs against the city this swipe selected.
                		UpdateLocation(1);
                		if (audio != null)
                			audio.playSoundEffect(0);
                		mTranslateAniNow = AnimationUtils.loadAnimation(getBaseContext(),
                				R.anim.fade_out_right_to_left);
                		mTranslateAniNow.setAnimationListener(mAnimationListenerNow);
                		// todayImg and mainLayout share one Animation instance, which carries
                		// mAnimationListenerNow, so the two move with the same timing.
                		todayImg.startAnimation( mTranslateAniNow);
     
                		mainLayout.startAnimation( mTranslateAniNow);
                        
                        mTranslateAniNow = AnimationUtils.loadAnimation(getBaseContext(),
                                R.anim.fade_out_alpha_sixday);
                        sixdaydate.startAnimation( mTranslateAniNow);
                        
                        
                        mTranslateAniNow=AnimationUtils.loadAnimation(getBaseContext(),
                        		R.anim.fade_out_right_to_left_alpha);
                        today_weather_ani.startAnimation( mTranslateAniNow); 
                        
                        // With orientation 1, both arrow text blocks slide out with the city name;
                        // otherwise only the city name block is animated.
                        if(Util.getOrientation(WeatherClockDetailGL.this) == 1){
                        	RightText1.startAnimation( mTranslateAniNow);
                        	RightText2.startAnimation( mTranslateAniNow);
                        	mRightCityInfo.startAnimation( mTranslateAniNow);
                        }else{
                        	mRightCityInfo.startAnimation( mTranslateAniNow);
                        }
                        
                        mTranslateAniNow=AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_right_to_left_temp_text);
                        mLefttempInfo.startAnimation( mTranslateAniNow); 
                        
                        mTranslateAniNow=AnimationUtils.loadAnimation(getBaseContext(),
                                R.anim.fade_out_right_to_left_sunrise_text);
        				mWeather_state_anim.startAnimation( mTranslateAniNow);  
        				
        				// Order matters: the next-city views are filled and passed to
        				// setVisibleNext before their entry animations start, so they enter with
        				// the new city's data.
        				sixdayWeatherData_animationset();
        				setNextCityUiWithDatabaseData();
        				setVisibleNext(0, true);
        				
        				// The current forecast box is hidden at once instead of animated; when the
        				// graph view is the chosen panel, the next-city forecast box is hidden as
        				// well.
        				mWeatherBox.setVisibility(View.GONE);
        				if (mShowGraphView == true) {
        					nextcity_mWeatherBox.setVisibility(View.GONE);
        				}
        				
        				mTranslateAniNext = AnimationUtils.loadAnimation(getBaseContext(),
                                R.anim.fade_in_down_to_up);
        				// One Animation instance is shared by all six weather image columns so
        				// they rise in step; the high and low temperature rows below follow the
        				// same pattern with their own animations.
        				nextcity_onedayweatherimg_1.startAnimation(mTranslateAniNext);
        				nextcity_twodayweatherimg_1.startAnimation(mTranslateAniNext);
        				nextcity_threedayweatherimg_1.startAnimation(mTranslateAniNext);
        				nextcity_fourdayweatherimg_1.startAnimation(mTranslateAniNext);
        				nextcity_fivedayweatherimg_1.startAnimation(mTranslateAniNext);
        				nextcity_sixdayweatherimg_1.startAnimation(mTranslateAniNext);
        				
        				mTranslateAniNext = AnimationUtils.loadAnimation(getBaseContext(),
                                R.anim.fade_in_down_to_up_high);
        				nextcity_onedayhightemptext_l.startAnimation(mTranslateAniNext);
        				nextcity_twodayhightemptext_l.startAnimation(mTranslateAniNext);
        				nextcity_threedayhightemptext_l.startAnimation(mTranslateAniNext);
        				nextcity_fourdayhightemptext_l.startAnimation(mTranslateAniNext);
        				nextcity_fivedayhightemptext_l.startAnimation(mTranslateAniNext);
        				nextcity_sixdayhightemptext_l.startAnimation(mTranslateAniNext);
        				
        				mTranslateAniNext = AnimationUtils.loadAnimation(getBaseContext(),
                                R.anim.fade_in_down_to_up_low);
        				nextcity_onedaylowtemptext_l.startAnimation(mTranslateAniNext);
        				nextcity_twodaylowtemptext_l.startAnimation(mTranslateAniNext);
        				nextcity_threedaylowtemptext_l.startAnimation(mTranslateAniNext);
        				nextcity_fourdaylowtemptext_l.startAnimation(mTranslateAniNext);
        				nextcity_fivedaylowtemptext_l.startAnimation(mTranslateAniNext);
        				nextcity_sixdaylowtemptext_l.startAnimation(mTranslateAniNext);
        				
                        mTranslateAniNext = AnimationUtils.loadAnimation(getBaseContext(),
                                R.anim.fade_in_right_to_left);
                        nextcity_dayImg.startAnimation(mTranslateAniNext);
                        
                        mTranslateAniNext=AnimationUtils.loadAnimation(getBaseContext(),
                        		R.anim.fade_in_right_to_left_cityinfo);
                        nextcity_today_weather_ani.startAnimation(mTranslateAniNext); 
                        
                        if(Util.getOrientation(WeatherClockDetailGL.this) == 1){
                        	nextcity_RightText2.startAnimation( mTranslateAniNext);
                        	nextcity_RightText1.startAnimation( mTranslateAniNext);
                        	nextcity_mRightCityInfo.startAnimation( mTranslateAniNext);
                        }else{
                        	nextcity_mRightCityInfo.startAnimation( mTranslateAniNext);
                        }
                        
                        mTranslateAniNext=AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_right_to_left_temp_text);
                        nextcity_mLefttempInfo.startAnimation( mTranslateAniNext); 
                        
                        mTranslateAniNext = AnimationUtils.loadAnimation(getBaseContext(),
                                R.anim.fade_in_right_to_left_sunrise_text);
                        // The listener sits on the animation of nextcity_mWeather_state_anim, the
                        // same view the touch guard checks, so new swipes stay blocked until this
                        // last entry animation is done.
                        mTranslateAniNext.setAnimationListener(mAnimationListenerNext);
                		nextcity_mWeather_state_anim.startAnimation( mTranslateAniNext);
                	} else if (mDownPositionX - event.getX() < -10) {  
                		UpdateLocation(2);
                		if (audio != null)
                			audio.playSoundEffect(0);
                		mTranslateAniNow = AnimationUtils.loadAnimation(getBaseContext(),
                				R.anim.fade_out_left_to_right);
                		mTranslateAniNow.setAnimationListener(mAnimationListenerNow);
                		todayImg.startAnimation( mTranslateAniNow);
                		mainLayout.startAnimation( mTranslateAniNow);
                        
                        mTranslateAniNow=AnimationUtils.loadAnimation(getBaseContext(),
                                R.anim.fade_out_left_to_right_alpha);
                        today_weather_ani.startAnimation( mTranslateAniNow); 
                        
                        if(Util.getOrientation(WeatherClockDetailGL.this) == 1){
                        	RightText1.startAnimation( mTranslateAniNow);
                        	RightText2.startAnimation( mTranslateAniNow);
                        	mRightCityInfo.startAnimation( mTranslateAniNow);
                        }else{
                        	mRightCityInfo.startAnimation( mTranslateAniNow);
                        }
                        
                        mTranslateAniNow=AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_left_to_right_temp_text);
                        mLefttempInfo.startAnimation( mTranslateAniNow);
                        
                        mTranslateAniNow=AnimationUtils.loadAnimation(getBaseContext(),
                                R.anim.fade_out_left_to_right_sunrise_text);
        				mWeather_state_anim.startAnimation( mTranslateAniNow); 
        				
        				// Fill and show the next-city views for the new location, as in the
        				// left-swipe branch, before their entry animations begin.
        				sixdayWeatherData_animationset();
        				setNextCityUiWithDatabaseData();
        				setVisibleNext(0, true);
        				
        				mWeatherBox.setVisibility(View.GONE);
        				if (mShowGraphView == true) {
        					nextcity_mWeatherBox.setVisibility(View.GONE);
        				}
        				
        				mTranslateAniNext = AnimationUtils.loadAnimation(getBaseContext(),
                                R.anim.fade_in_down_to_up);
        				nextcity_onedayweatherimg_1.startAnimation(mTranslateAniNext);
        				nextcity_twodayweatherimg_1.startAnimation(mTranslateAniNext);
        				nextcity_threedayweatherimg_1.startAnimation(mTranslateAniNext);
        				nextcity_fourdayweatherimg_1.startAnimation(mTranslateAniNext);
        				nextcity_fivedayweatherimg_1.startAnimation(mTranslateAniNext);
        				nextcity_sixdayweatherimg_1.startAnimation(mTranslateAniNext);
        				
        				mTranslateAniNext = AnimationUtils.loadAnimation(getBaseContext(),
                                R.anim.fade_in_down_to_up_high);
        				nextcity_onedayhightemptext_l.startAnimation(mTranslateAniNext);
        				nextcity_twodayhightemptext_l.startAnimation(mTranslateAniNext);
        				nextcity_threedayhightemptext_l.startAnimation(mTranslateAniNext);
        				nextcity_fourdayhightemptext_l.startAnimation(mTranslateAniNext);
        				nextcity_fivedayhightemptext_l.startAnimation(mTranslateAniNext);
        				nextcity_sixdayhightemptext_l.startAnimation(mTranslateAniNext);
        				
        				mTranslateAniNext = AnimationUtils.loadAnimation(getBaseContext(),
                                R.anim.fade_in_down_to_up_low);
        				nextcity_onedaylowtemptext_l.startAnimation(mTranslateAniNext);
        				nextcity_twodaylowtemptext_l.startAnimation(mTranslateAniNext);
        				nextcity_threedaylowtemptext_l.startAnimation(mTranslateAniNext);
        				nextcity_fourdaylowtemptext_l.startAnimation(mTranslateAniNext);
        				nextcity_fivedaylowtemptext_l.startAnimation(mTranslateAniNext);
        				nextcity_sixdaylowtemptext_l.startAnimation(mTranslateAniNext);
        				
        				mTranslateAniNext = AnimationUtils.loadAnimation(getBaseContext(),
                                R.anim.fade_in_left_to_right);
        				nextcity_dayImg.startAnimation(mTranslateAniNext);
                        
                        mTranslateAniNext=AnimationUtils.loadAnimation(getBaseContext(),
                        		R.anim.fade_in_left_to_right_cityinfo);
                        nextcity_today_weather_ani.startAnimation(mTranslateAniNext); 
                        
                        if(Util.getOrientation(WeatherClockDetailGL.this) == 1){
                        	nextcity_RightText1.startAnimation( mTranslateAniNext);
                        	nextcity_RightText2.startAnimation( mTranslateAniNext);
                        	nextcity_mRightCityInfo.startAnimation( mTranslateAniNext);
                        }else{
                        	nextcity_mRightCityInfo.startAnimation( mTranslateAniNext);
                        }
                        
                        mTranslateAniNext=AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_left_to_right_temp_text);
                        nextcity_mLefttempInfo.startAnimation( mTranslateAniNext); 
                        
                        mTranslateAniNext = AnimationUtils.loadAnimation(getBaseContext(),
                                R.anim.fade_in_left_to_right_sunrise_text);
                        mTranslateAniNext.setAnimationListener(mAnimationListenerNext);
                		nextcity_mWeather_state_anim.startAnimation( mTranslateAniNext); 
                    }
                    // Any ACTION_UP that passes the guards is reported as handled, including a
                    // short tap that moved no more than 10 pixels; other actions such as
                    // ACTION_MOVE return false.
                    retValue = true;
                }
                return retValue;
            }
        });

        mLineGrapBoxLayout.setOnClickListener(mLineGrapBoxClickListner);
        // The touch listener gets each event before the click listener, so if
        // contentGestureListener returns true for an event, the click listener never sees it.
        mLineGrapBoxLayout.setOnTouchListener(contentGestureListener);
		
        mWeatherBackRightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A toggle already started, so further clicks are dropped while mCheckForecastView
                // stays true.
                if (mCheckForecastView) return;

                // Going to the graph needs the forecast box visible and the graph not chosen; any
                // other state, such as a hidden box or mShowGraphView already true, takes the
                // branch back to the forecast box.
                if(mWeatherBox.getVisibility()==View.VISIBLE && mShowGraphView==false){
                    mShowGraphView = true;
                    mForecastAniNext = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_right_to_left_forecast);
                    mForecastAniNext.setAnimationListener(mForecastListenerNext);
                    mWeatherBox.startAnimation( mForecastAniNext);
                    
                    // The graph view is made visible before its entry animation starts, because an
                    // animation on a view that is not visible would not be seen.
                    if(nextcity_mLineGrapBox.getVisibility()!=View.VISIBLE) {
                        nextcity_mLineGrapBox.setVisibility(View.VISIBLE);
                    }
                  
                    mForecastAniNow = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_right_to_left_forecast);                
                    mForecastAniNow.setAnimationListener(mForecastListenerNow);  
                    nextcity_mLineGrapBox.startAnimation( mForecastAniNow);
                    
                    // updateUI(true) runs only on the way to the graph, after both animations have
                    // been started.
                    updateUI(true);
                }
                else{
                    // Going back: the graph layout slides out to the right, and mWeatherBox is
                    // made visible if needed and slides in.
                    mShowGraphView = false;
                    mForecastAniNext = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_left_to_right_forecast);
                    mForecastAniNext.setAnimationListener(mForecastListenerNext);
                    mLineGrapBoxLayout.startAnimation( mForecastAniNext);
                    
                    if(mWeatherBox.getVisibility()!=View.VISIBLE) {
                        mWeatherBox.setVisibility(View.VISIBLE);
                    }
                    mForecastAniNow = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_left_to_right_forecast);                
                    mForecastAniNow.setAnimationListener(mForecastListenerNow);  
                    mWeatherBox.startAnimation( mForecastAniNow);
                }
                // Set in both branches, so one click starts only one transition.
                mCheckForecastView = true;
            }
        });

        // Same toggle as the right arrow, with the same animations, so either button switches the
        // forecast view in the same way.
        mWeatherBackLeftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mCheckForecastView) return;

                if(mWeatherBox.getVisibility()==View.VISIBLE && mShowGraphView==false){
                    mShowGraphView = true;
                    mForecastAniNext = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_right_to_left_forecast);
                    mForecastAniNext.setAnimationListener(mForecastListenerNext);
                    mWeatherBox.startAnimation(mForecastAniNext);
                    
                    if(nextcity_mLineGrapBox.getVisibility()!=View.VISIBLE) {
                        nextcity_mLineGrapBox.setVisibility(View.VISIBLE);
                    }
                    
                    mForecastAniNow = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_right_to_left_forecast);                
                    mForecastAniNow.setAnimationListener(mForecastListenerNow);  
                    nextcity_mLineGrapBox.startAnimation( mForecastAniNow);
                    
                    updateUI(true);
                }
                else{
                    mShowGraphView = false;
                    mForecastAniNext = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_left_to_right_forecast);
                    mForecastAniNext.setAnimationListener(mForecastListenerNext);
                    mLineGrapBoxLayout.startAnimation( mForecastAniNext);
                    
                    if(mWeatherBox.getVisibility()!=View.VISIBLE) {
                        mWeatherBox.setVisibility(View.VISIBLE);
                    }
                    mForecastAniNow = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_left_to_right_forecast);                
                    mForecastAniNow.setAnimationListener(mForecastListenerNow);  
                    mWeatherBox.startAnimation( mForecastAniNow);
                }
                mCheckForecastView = true;
            }
        });
        
        mUpdateBtn.setOnClickListener(new OnClickListener() { 
       		@Override
       	public void onClick(View v) {  
       			       			// The reset flag is written with commit(), which saves it
       			       			// synchronously before the field is cleared and dataUpdate(false)
       			       			// runs.
       			       			SharedPreferences pref = getSharedPreferences("config", MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("NETWORK_TRY", false);
		edit.commit();
		NETWORK_TRY = false;
       			
				todayImgId = 0;			
       			dataUpdate(false); 
       		}
        });  
               
        detailmorebtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both "more" buttons open the same ACTION_VIEW intent, built from setViewUri
                    // with "DETAIL_MORE" and 0.
                    Uri uri = setViewUri(WeatherClockDetailGL.this, "DETAIL_MORE", 0);
    	           	Intent i = new Intent("android.intent.action.VIEW", uri);
    	            startActivity(i);                                        
                }
        });  
        
        detailmorebtn2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = setViewUri(WeatherClockDetailGL.this, "DETAIL_MORE", 0);
    	           	Intent i = new Intent("android.intent.action.VIEW", uri);
    	            startActivity(i);                                        
                }
        }); 

        detailmapbtn.setOnClickListener(new OnClickListener() {    
            @Override
            public void onClick(View v) {  
                // As with swipes, the map is unavailable when Util.getWIdgetMode returns 4001.
                if(Util.getWIdgetMode(WeatherClockDetailGL.this) == 4001){
                	return;
                }
                
                // Without a network connection the user gets a toast and nothing else happens; no
                // dialog opens and no state changes.
                if (!AdvancedHttpClient.isNetWorkConnected(WeatherClockDetailGL.this)){
      		        
                	Util.toast(WeatherClockDetailGL.this,R.string.message_network_unavailable);
                	return;
                }
                else{
                	String location = null;
                	// This fallback reads mCityList.get(0), so it assumes mCityList is non-null
                	// and holds at least one city whenever selLocation is null or empty.
                	if (selLocation != null && !selLocation.equals(""))
                        location = selLocation;
                    else
                        location = mCityList.get(0).getLocation();
                	
                	// "cityId:current" is swapped for the stored real location only when DBHelper
                	// returns a non-empty value; otherwise the placeholder string is kept as the
                	// map location.
                	if (location.equals("cityId:current")) {            	
                		String tmpLocation = DBHelper.getRealLocation(WeatherClockDetailGL.this);
                		if (tmpLocation != null && !tmpLocation.equals("")) {            		
                			location = tmpLocation;
            	        } 
                	}
                	
                	mapLocation = location;

                	
                	// The name passed to the map is whatever weather_city currently shows, not a
                	// value read from the database.
                	if(weather_city.getText() != null)
                    setMapLocationName((String) weather_city.getText());
                   	
   	             
                    // Running HTTP work is stopped and the refresh dialog is shown before the city
                    // list is built and the map request starts.
                    stopHttpThread();
                	showRefreshDialog();
                	        		
				performMapCancled = false;

                //performmap city parsing
                if (citydb == null)
			            citydb = new CityDBHelper(WeatherClockDetailGL.this);

                // Both lists are emptied first; mapweather is kept and reused, while cities is
                // replaced by the database query that follows.
                if(cities != null)
                	cities.clear();
                if(mapweather != null)
                	mapweather.clear();
                else
                	mapweather = new ArrayList<MapCityInfo>();

                // Region 0 of the city database gives the base list of cities sent to the map.
                cities = citydb.getRegionCities(0);                
                
                // Linear scan with no early exit; isin turns true if any city's location equals
                // mapLocation.
                boolean isin = false;
	           	 if(cities!= null){
	           		 for(int i=0; i < cities.size(); i++){
	           			 if(cities.get(i).getLocation().equals(mapLocation)){
	           				 isin = true;
	           			 }
	           		 }
	           	 }
	           	 
                // When the requested location is not in the region list, it is appended with
                // location and real location both set to mapLocation and zoom level 5. For
                // example, with a list of three cities that does not contain it, the list grows to
                // four. If the query returned null, nothing is added.
                if(isin == false){
             	   
	           		CityInfo mapinfo = new CityInfo();
	           		mapinfo.setLocation(mapLocation);
	           		mapinfo.setRealLocation(mapLocation);
	           		 mapinfo.setZoomlevel(5);     
	           		 if(cities != null)
	           			 cities.add(mapinfo);        
                }
	             
	             // Starts the map request with the cities and mapweather lists prepared above.
	             performMapCities();
                }  
            }
        }); 

        detail_logo.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Uri uri = setViewUri(WeatherClockDetailGL.this, "DETAIL_HOME", 0);
           		Intent i = new Intent("android.intent.action.VIEW", uri);
				// With FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP, if the target
				// activity is already in the task, the activities above it are finished and that
				// instance receives the intent instead of a new one being created.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);                                   
            }
        });
    }


}
