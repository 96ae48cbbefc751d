/*
 * Shows the detailed weather screen for one city, keeping a second "next city" copy of every panel
 * view so that a city switch can slide one set out while the other slides in. When weather for the
 * current location arrives, getLocDataHandler stores it under the fixed id "cityId:current",
 * reloads mCityList, redraws the screen only while it is visible, broadcasts the result and hides
 * the refresh dialog once allThreadDeleted() reports true. In a city slide, the "now" listener
 * hides the current set when its animation ends. The "next" listener then posts message 0 to
 * mHandler, which calls updateUI(true), swaps the two view sets back and redraws or clears the
 * graph according to mShowGraphView.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DaemonInterface;
import com.sec.android.widgetapp.ap.hero.accuweather.db.CityDBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MapCityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherResponseParser;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import com.sec.android.widgetapp.ap.hero.accuweather.view.LineGraphView;
import com.sec.android.widgetapp.motion.MotionManager;
import java.util.ArrayList;
import java.util.Calendar;

/*
 * Activity showing the detailed weather screen, with city switching,
 * forecast panels and refresh handling.
 */
public class WeatherClockDetailGL extends Activity implements IActivityVisibleState{
	private AccuWeatherUrlManager urlManager;
	
	private TextView updateText;
	private ImageView mUpdateBtn;

    public LinearLayout mWeatherBox;
	/**
	 * Direction codes for a vertical flick, 0 for down and 1 for up.
	 */
	static final int FLICK_DOWN = 0;
	static final int FLICK_UP = 1;
	/**
	 * Static and not final, so every instance of this activity in the process reads and writes the
	 * same flag.
	 */
	static boolean POPUP_IS_ON = false;
	private RelativeLayout actionbarLayout ;
	private TextView actionbarTitle;
	private ActionBar actionbar;

	private TextView detailstatetext, detailnotiprob, detailsensibletemp;
	private ImageView detail_logo;
	private ImageView mDetail_today_temp_divider_img, mDetail_today_sensibletemp_img;
    private ImageView mDetail_today_hightemp_img, mDetail_today_lowtemp_img;

	private TextView detailsunrisesunset, detailmorebtn, detailmorebtn2, detailmapbtn;
	private TextView current_temp, highTemp, lowTemp, weather_state, weather_city, date, fiveDayText, fiveDayDateText, fiveDayHighTempText, fiveDayLowTempText;
	private TextView oneDayText, oneDayDateText, oneDayHighTempText, oneDayLowTempText;
	private TextView twoDayText, twoDayDateText, twoDayHighTempText, twoDayLowTempText;
	private TextView threeDayText, threeDayDateText, threeDayHighTempText, threeDayLowTempText;
	private TextView fourDayText, fourDayDateText, fourDayHighTempText, fourDayLowTempText;
	private TextView sixDayText, sixDayDateText, sixDayHighTempText, sixDayLowTempText;
	private ImageView todayWeatherImg, oneDayWeatherImg, twoDayWeatherImg, threeDayWeatherImg, fourDayWeatherImg, fiveDayWeatherImg, sixDayWeatherImg;
	private ImageView todayBackImg, single_temp_c, tv_current;
	private LinearLayout oneDayofWeekSelect, twoDayofWeekSelect, threeDayofWeekSelect, fourDayofWeekSelect, fiveDayofWeekSelect, sixDayofWeekSelect;
	private LinearLayout fiveDaySelect;
	private LinearLayout oneDaySelect;
	private LinearLayout twoDaySelect;
	private LinearLayout threeDaySelect;
	private LinearLayout fourDaySelect;
	private LinearLayout sixDaySelect;
	public RelativeLayout todaySelect;
    public LinearLayout RightText1, RightText2;
    public RelativeLayout mRightCityInfo;
    public LinearLayout mLefttempInfo;
    public RelativeLayout today_weather_ani;
    public RelativeLayout mWeather_state_anim;
    public LinearLayout sixdaydate;
   
    public LinearLayout fivedayweatherimg_1, fivedayhightemptext_l, fivedaylowtemptext_l;
    public LinearLayout onedayweatherimg_1, onedayhightemptext_l, onedaylowtemptext_l;
    public LinearLayout twodayweatherimg_1, twodayhightemptext_l, twodaylowtemptext_l;
    public LinearLayout threedayweatherimg_1, threedayhightemptext_l, threedaylowtemptext_l;
    public LinearLayout fourdayweatherimg_1, fourdayhightemptext_l, fourdaylowtemptext_l;
    public LinearLayout sixdayweatherimg_1, sixdayhightemptext_l, sixdaylowtemptext_l;

    // views of the next city shown while switching cities
    private ImageView nextcity_BackImg;
    public LinearLayout nextcity_RightText1, nextcity_RightText2;
    private TextView nextcity_current_temp, nextcity_date, nextcity_detailnotiprob, nextcity_detailsensibletemp, nextcity_detailstatetext, nextcity_detailsunrisesunset;
    private TextView nextcity_highTemp, nextcity_lowTemp, nextcity_weather_city, nextcity_weather_state;
    private TextView nextcity_oneDayText, nextcity_oneDayDateText, nextcity_oneDayHighTempText, nextcity_oneDayLowTempText;
    private TextView nextcity_twoDayText, nextcity_twoDayDateText, nextcity_twoDayHighTempText, nextcity_twoDayLowTempText;
    private TextView nextcity_threeDayText, nextcity_threeDayDateText, nextcity_threeDayHighTempText, nextcity_threeDayLowTempText;
    private TextView nextcity_fourDayText, nextcity_fourDayDateText, nextcity_fourDayHighTempText, nextcity_fourDayLowTempText;
    private TextView nextcity_fiveDayText, nextcity_fiveDayDateText, nextcity_fiveDayHighTempText, nextcity_fiveDayLowTempText;
    private TextView nextcity_sixDayText, nextcity_sixDayDateText, nextcity_sixDayHighTempText, nextcity_sixDayLowTempText;
    private ImageView nextcity_todayWeatherImg, nextcity_oneDayWeatherImg, nextcity_twoDayWeatherImg, nextcity_threeDayWeatherImg, nextcity_fourDayWeatherImg, nextcity_fiveDayWeatherImg, nextcity_sixDayWeatherImg;
    private LinearLayout nextcity_oneDayofWeekSelect, nextcity_twoDayofWeekSelect, nextcity_threeDayofWeekSelect, nextcity_fourDayofWeekSelect, nextcity_fiveDayofWeekSelect, nextcity_sixDayofWeekSelect;
    public LinearLayout nextcity_onedayweatherimg_1, nextcity_onedayhightemptext_l, nextcity_onedaylowtemptext_l;
    public LinearLayout nextcity_twodayweatherimg_1, nextcity_twodayhightemptext_l, nextcity_twodaylowtemptext_l;
    public LinearLayout nextcity_threedayweatherimg_1, nextcity_threedayhightemptext_l, nextcity_threedaylowtemptext_l;
    public LinearLayout nextcity_fourdayweatherimg_1, nextcity_fourdayhightemptext_l, nextcity_fourdaylowtemptext_l;
    public LinearLayout nextcity_fivedayweatherimg_1, nextcity_fivedayhightemptext_l, nextcity_fivedaylowtemptext_l;
    public LinearLayout nextcity_sixdayweatherimg_1, nextcity_sixdayhightemptext_l, nextcity_sixdaylowtemptext_l;
    public LinearLayout nextcity_sixdaydate;
    private ImageView nextcity_mDetail_today_hightemp_img, nextcity_mDetail_today_lowtemp_img;
    private ImageView nextcity_mDetail_today_sensibletemp_img, nextcity_mDetail_today_temp_divider_img;
    public LinearLayout nextcity_mLefttempInfo;
    private RelativeLayout nextcity_mLineGrapBox;
    public RelativeLayout nextcity_mRightCityInfo;
    public RelativeLayout nextcity_mWeather_state_anim;
    private ImageView nextcity_single_temp_c;
    private ImageView nextcity_tv_current;
    public RelativeLayout nextcity_today_weather_ani;

    public LinearLayout mLineGrapBox;
    public RelativeLayout mLineGrapBoxLayout;
    public final static float TOUCH_GAP = 10;
    private RelativeLayout mWeatherBackLeftBtn, mWeatherBackRightBtn;
    private LineGraphView mLineGraphView;
    private ProgressBar mUpdateFlipper;
    private Toast toastHint;
    private int px;
    
 	private ArrayList<CityInfo> cities;
	private AdvancedHttpClient	httpClient;
	private Calendar 			cal_b;
	private Menu 				menu;
	/**
	 * The six forecast URL fields start as empty strings, not null.
	 */
	public  String 				onedayurl = "";
	public  String 				twodayurl = "";
	public  String 				threedayurl = "";
	public  String 				fourdayurl = "";
	public  String 				fivedayurl = "";
	public  String 				sixdayurl = "";
    private CityDBHelper		citydb;
	private AccuWeatherResponseParser parser;
	public Activity detailContext = null;
	private int tempscale;

    private Dialog mRefreshDialog = null;
    private Dialog mNetworkErrorDialog = null;
    private Dialog mPopupDialog = null;
	
    /**
     * Created with the activity, so the list is never null.
     */
    public ArrayList<Thread> mHttpThreads = new ArrayList<Thread>();
    /**
     * Declared volatile so that a write on one thread is seen by reads on other threads without
     * locking.
     */
    private volatile boolean mRequestCanceled = false;
    boolean mIsVisible = false;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * activity, normally the main thread.
     */
    private Handler mSaveHandler = new Handler();
    boolean NETWORK_TRY = false;
    /**
     * Stays null until it is first loaded; getLocDataHandler reloads it from
     * DBHelper.getAllCityList after each store.
     */
    private ArrayList<CityListItem> mCityList = null;
    private String selLocation = null;
    /**
     * Starts true, meaning no refresh is counted as pending when the activity is created.
     */
    boolean mRefreshCompleted = true;
    /**
     * X coordinate of the last touch-down, 0 until a touch is recorded.
     */
    float mDownPositionX = 0.0F;

    //toolbar
    private PopupMenu optionMenuPopup = null;
    private View optionMenuPopupView = null;
    private MotionManager mMotionManager = null;
    private boolean mMotionShakeEnable = false;

    private RelativeLayout mainLayout = null;

    private RelativeLayout todayImg = null;
    private AudioManager audio = null;
    private RelativeLayout nextcity_dayImg = null;

    private int todayImgId = 0;
    private Animation mTranslateAniNow = null;
    private Animation mTranslateAniNext = null;

    private Animation mForecastAniNext = null;
    private Animation mForecastAniNow = null;
    public  RelativeLayout nextcity_todaySelect;
	private LinearLayout nextcity_mWeatherBox;
    /**
     * Stays null until assigned; nothing in this class assigns it.
     */
    private ArrayList<MapCityInfo> mapweather;
	private MapCityInfo mapitem;
	private MyCurrentLocation mcl = null;


	private boolean mUseCurrentLocation = false;
    private boolean refresh_toast_display = false;
    /**
     * Read by mHandler after a city slide: when true the weather box is set to GONE and the graph
     * is cleared and redrawn, and otherwise the graph is only cleared.
     */
    private boolean mShowGraphView = false;
    private boolean mCheckForecastView = false;
    
    SharedPreferences prefs = null;
    private String mapLocation, mapLocationName;
	long    syncstamp;
   
    // Stores the weather of the current location under the "cityId:current" id and refreshes the screen.
    Handler getLocDataHandler = new Handler() {
        // Only result code 200 stores data. Any other code skips straight to the allThreadDeleted
        // check, so a failed request can still close the refresh dialog.
        public void handleMessage(Message msg) {
            SLog.d("","LDH rc "+msg.what+", receive :"+System.currentTimeMillis());
            switch(msg.what) {
            	case 200 :	
            		// The city, the raw XML text and the today record all travel in the message's
            		// Bundle under fixed keys.
            		CityInfo cityInfo = msg.getData().getParcelable("cityinfo");
            		String xmlinfo  = (String)msg.getData().getString("cityxmlinfo");
            		DetailWeatherInfo dinfo = new DetailWeatherInfo();
            		dinfo.setTodayWeatherInfo((TodayWeatherInfo) msg.getData().getParcelable("today"));
            		// Forecast days are read from the keys "0" to "6" and absent keys are skipped.
            		// If only "0" to "4" are present, dinfo gets five forecasts in key order.
            		for(int i=0; i<7; i++) {
            			if (msg.getData().getParcelable(String.valueOf(i)) != null)
            				dinfo.addForecastInfo((GeneralWeatherInfo) msg.getData().getParcelable(String.valueOf(i)));
            		}

    				// Returns from handleMessage as a whole, so this message never reaches the
    				// allThreadDeleted check and leaves the refresh dialog as it was.
    				if(cityInfo == null) {
    					SLog.d("","LDH : cityInfo == null");
    					return;
    				}

    				// The true location is copied into realLocation before the location is
    				// overwritten with the fixed id. Whatever city the device is in, the
    				// current-location row always has the id "cityId:current".
    				cityInfo.setRealLocation(cityInfo.getLocation());
    				cityInfo.setLocation("cityId:current");
    				try {
	    				// Updates when the fixed id is already registered and inserts otherwise,
	    				// so repeated location results reuse one row instead of adding duplicates.
	    				if( DBHelper.isRegisteredToCityList(WeatherClockDetailGL.this.detailContext, cityInfo.getLocation())) {
	    					DBHelper.updateCity(WeatherClockDetailGL.this.detailContext, cityInfo.getLocation(), cityInfo, dinfo);
	    				}
	    				else { 
	    					DBHelper.insertCity(WeatherClockDetailGL.this.detailContext, cityInfo, dinfo);
	    				}
    				}catch(Exception e) {
    					// On any failure in update or insert, the row with the fixed id is deleted
    					// so that no half-written current-location entry is left.
    					e.printStackTrace();
    					ArrayList<String> locs = new ArrayList<String>();
    					locs.add(cityInfo.getLocation());
    					DBHelper.deleteCitys(WeatherClockDetailGL.this.detailContext, locs);
    				}
    				// Runs on both paths, including after the row was deleted, and the city list
    				// is then reloaded from the database.
    				updateMainWeatherInfoTable(dinfo, cityInfo.getLocation());
    				mCityList = DBHelper.getAllCityList(WeatherClockDetailGL.this);

    				// Database work, the broadcast and the daemon check happen whether or not the
    				// screen is shown; only the redraw depends on visibility.
    				if(WeatherClockDetailGL.this.isActivityVisible()) {
    					updateUI(true);
    				}
    				// Tells any listening receivers that the current-location weather has been
    				// stored.
    				WeatherClockDetailGL.this.detailContext.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK"));
    				// Receives the unparsed XML text of the response, together with null for its
    				// second argument.
    				DaemonInterface.checkSameDaemonCityIdAtDate(WeatherClockDetailGL.this.detailContext, null, xmlinfo);
	           		break;
            }
            
            // Reached for every result code except when the city is null, so the refresh dialog
            // can close after either a success or a failure.
            if(allThreadDeleted()) {
            	hideRefreshDialog();
            }
        }

    };

    /**
     * Hides the six-day date row as soon as its animation starts; none of this listener's
     * callbacks make it visible again.
     */
    private Animation.AnimationListener mAnimationListenerSixday = new Animation.AnimationListener() {
    	@Override
        public void onAnimationStart(Animation arg0) {
    		WeatherClockDetailGL.this.sixdaydate.setVisibility(View.INVISIBLE);
        }

    	@Override
        public void onAnimationRepeat(Animation arg0) {
        }

    	@Override
        public void onAnimationEnd(Animation arg0) {
        }
    };

    // listener for translate animation, hides the current city when it ends
    private Animation.AnimationListener mAnimationListenerNow = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation arg0) 
        {
        }

        @Override
        public void onAnimationRepeat(Animation arg0) 
        {
        }

        @Override
        public void onAnimationEnd(Animation arg0) 
        {
        	// Both the current-location marker and the current view set are hidden once they have
        	// slid out, leaving only the "next" set visible.
        	WeatherClockDetailGL.this.tv_current.setVisibility(View.INVISIBLE);
        	WeatherClockDetailGL.this.setVisibleNow(0, false);
        }
    };

    private Animation.AnimationListener mAnimationListenerNext = new Animation.AnimationListener() 
    {
        @Override
        public void onAnimationStart(Animation arg0) 
        {
        }

        @Override
        public void onAnimationRepeat(Animation arg0) 
        {
        }

        @Override
        public void onAnimationEnd(Animation arg0) 
        {
        	
            // Removing pending messages first collapses animation ends that come close together
            // into one redraw. If two ends come 20 ms apart, only the second posting survives and
            // handleMessage runs once, 50 ms after it.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 50);
        }
    };

    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When the activity is not visible the message is dropped, the next-city views stay
            // shown and no redraw happens.
            if(isActivityVisible()) {

                // updateUI runs before the sets are swapped, so the current set already holds new
                // data when it becomes visible again.
                updateUI(true);
                // Hides the "next" set and shows the current set again, the reverse of what the
                // two animation listeners left on screen.
                setVisibleNext(0, false);
                setVisibleNow(0, true);
                if(mShowGraphView){
                    mWeatherBox.setVisibility(View.GONE);
                    // With the graph enabled, the weather box is hidden and the graph is cleared
                    // before it is redrawn, so old lines are not drawn over.
                    clearDrawGraphView();
                    updateDrawGraphView();
                }else{
                    clearDrawGraphView();
                }
            }
        }};
        
}
