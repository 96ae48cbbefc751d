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
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.MyCurrentLocation;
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
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import com.sec.android.widgetapp.ap.hero.accuweather.apps.UpdateCheckInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.common.CommonDialog;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import java.net.HttpURLConnection;
import android.content.res.Configuration;
import android.content.Context;
import android.net.Uri;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuweatherUiUtil;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.HapticFeedbackConstants;
import android.view.MenuInflater;
import android.view.WindowManager;
import com.sec.android.widgetapp.ap.hero.accuweather.http.HttpResponseHandler;
import java.io.StringReader;
import java.net.URL;
import java.util.Iterator;
import org.apache.http.message.HeaderGroup;
import org.xml.sax.InputSource;
import android.graphics.Color;
import android.view.MenuItem;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuSettings;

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
	    					DBHelper.updateCity(WeatherClockDetailGL.this.detailContext, cityInfo.getLocation(), cityInfo, dinfo, xmlinfo);
	    				}
	    				else { 
	    					DBHelper.insertCity(WeatherClockDetailGL.this.detailContext, cityInfo, dinfo, xmlinfo);
	    				}
    				}catch(Exception e) {
    					// On any failure in update or insert, the row with the fixed id is deleted
    					// so that no half-written current-location entry is left.
    					e.printStackTrace();
    					ArrayList<String> locs = new ArrayList<String>();
    					locs.add(cityInfo.getLocation());
    					DBHelper.deleteCitys(WeatherClockDetailGL.this.detailContext, locs, true);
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
    				DaemonInterface.checkSameDaemonCityIdAtDate(WeatherClockDetailGL.this.detailContext);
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
        

    /**
     * Static, so its value is shared by every instance of this activity; while it is true,
     * httpHandler shows no failure toast.
     */


    //for refresh dialog

    /**
     * Volatile, so a cancel written on another thread is seen by httpHandler, which drops every
     * result once this is true.
     */
    /**
     * Set on the first failed download so the failure toast appears only once, and cleared again
     * by shakeStop. It is kept in step with the NETWORK_TRY entry of the "config" preferences.
     */

    /**
     * Chosen once in onCreate from Util.checkPackege.
     */


    /**
     * Loaded lazily by checkSensor, and the dismiss listener there relies on it already being set.
     */

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle bundel) {
        super.onCreate(bundel);

        mcl = new MyCurrentLocation(this);
        mUseCurrentLocation = getResources().getBoolean(R.bool.cts_search_new_location_while_refreshing);

        if (Util.checkPackege(this)) {
            SLog.d("", "mse : inc pk hh");
            mMotionShakeEnable = true;
        } else {
            mMotionShakeEnable = false;
        }

        //Close the screen when no location is stored
        ArrayList<CityListItem> mCityList = DBHelper.getAllCityList(this);
        // With no stored city there is nothing to show, so the home-resume broadcast is sent and
        // the activity finishes; none of the fields below are initialised on this path.
        if(mCityList.size() <= 0){
            sendBroadcast(new Intent("sec.android.intent.action.HOME_RESUME"));
            finish();

        } else {
            // The list served only for the count check above.
            mCityList.clear();

            // requestFeature must come before setContentView, because the platform throws once
            // content has been added.
            getWindow().requestFeature( Window.FEATURE_ACTION_BAR_OVERLAY );
            setContentView(R.layout.weatherclockdetailgl);

            if(actionbar == null) {
                actionbar = getActionBar();
                if( actionbar != null ){
                    actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.tw_ab_transparent_holo_light));

                    actionbarLayout	=(RelativeLayout) View.inflate(this, R.layout.actionbar_title, null);
                    actionbar.setCustomView(actionbarLayout);
                    actionbarTitle = (TextView) actionbarLayout.findViewById(R.id.actionbarTitleText);

                    actionbar.setDisplayShowHomeEnabled( false );
                    actionbar.setDisplayUseLogoEnabled( false );
                    actionbar.setDisplayShowTitleEnabled( false );
                    actionbar.setDisplayShowCustomEnabled( true );

                    actionbarTitle.setText(R.string.action_bar_title);
                }
            }

            detailContext = this;

            setActivityVisibleState(true);

            audio = (AudioManager) getSystemService(android.content.Context.AUDIO_SERVICE);
            urlManager = new AccuWeatherUrlManager(this);
            parser = new AccuWeatherResponseParser();
            httpClient = new AdvancedHttpClient( this );


            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if(extras != null){
                // Stored before refreshWhenEntering runs, which reads the last selected location
                // back from the database, so the refresh targets the location this launch asked
                // for.
                DBHelper.updateLastSelectedLocation(getApplicationContext(), extras.getString("searchlocation"));

                // getInt returns 0 when the extra is missing, so a launch without widget_mode
                // keeps the saved mode.
                if( extras.getInt("widget_mode") != 0){
                    int widgetMode = extras.getInt("widget_mode");
                    Util.setWidgetMode(detailContext, widgetMode);
                }

                SLog.d("", "WMD:"+Util.getWIdgetMode(this));
            }


            // Only a where_from_to_details extra equal to 258 sends the START_DETAILS broadcast; a
            // missing extra defaults to 0 and sends nothing.
            if(intent.getIntExtra("where_from_to_details", 0) == 258 ){
                Intent forcastIntent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.START_DETAILS");
                sendBroadcast(forcastIntent);
            }

            initWeatherClockView();

            setEventListener();
            setWebLink();

            setVisibleNext(0,false);
            setVisibleNow(0,true);

            final float scale = getResources().getDisplayMetrics().density;
            // Converts 29 dp to pixels, rounding to the nearest value: at density 1.5, 29 × 1.5 +
            // 0.5 = 44.0, giving 44.
            px = (int) (29.0f * scale + 0.5f);
            // When the widget_add_defaut_cities resource is true, the refresh on entering is
            // skipped.
            if(!getResources().getBoolean(R.bool.widget_add_defaut_cities)){
                refreshWhenEntering();
            }

            checkNewVersion();
        }
    }

    /**
     * Returns true only when an update check was started. That needs the package named in
     * getApplicationInfo to be installed, and either no stored check time or more than six weeks
     * since it. getApplicationInfo throws NameNotFoundException for a package that is not
     * installed, which is how its absence is detected.
     */
    private
        boolean checkNewVersion(){
        boolean samsungAppsInstld = true;
        boolean returnValue = false;
        try {
            getPackageManager().getApplicationInfo("com.sec.android.app.samsungapps", 0);
        } catch (PackageManager.NameNotFoundException e) {
            samsungAppsInstld = false;
        }

        if(samsungAppsInstld ) {
            SharedPreferences pref	=getSharedPreferences("config", 0);

            // Apps_Date is read as a string and parsed as milliseconds to compare with
            // currentTimeMillis, and the default "0" counts as never checked. A non-numeric stored
            // value would make Long.valueOf throw NumberFormatException.
            long Apps_Date = Long.valueOf(pref.getString("Apps_Date", "0"));
            long Current_Time = System.currentTimeMillis();

            long check = Current_Time - Apps_Date ;

            // check for a new version at most every six weeks
            if( (Apps_Date == 0) || (check > (6L * 7 * 24 * 60 * 60 * 1000)) ){
                UpdateCheckInfo mUpdateCheckInfo = new UpdateCheckInfo(this);

                mUpdateCheckInfo.responseUpdateCheckVersion();
                returnValue = true;
            }
        }

        return returnValue;
    }

    /**
     * Shows dialog 1021 only while CHECK_SENSOR is still true, which is also the default before it
     * was ever written. It returns the value read before the dialog appears, so true means the
     * popup was just opened. Any dismissal clears the flag for good and then runs the same
     * entering refresh as onCreate, under the same resource condition.
     */
    private boolean checkSensor(){

        if(prefs == null){
            prefs = getSharedPreferences("config", MODE_PRIVATE);
        }

        boolean Sensor_Check	= prefs.getBoolean("CHECK_SENSOR", true);

        SLog.d("", "chkSensor Show first sensor popup checked = " + Sensor_Check);

        if(Sensor_Check){
            Dialog dialog = CommonDialog.showDialog(this, 1021,
                    new DialogInteraction() {
                @Override
                public void click(int which) {
                    // Only the choice reported as 10 writes EFFECT_SEMSOR = 1; other choices leave
                    // that setting unchanged.
                    if(which == 10){
                        DBHelper.updateSettings(WeatherClockDetailGL.this, "EFFECT_SEMSOR", 1);
                    }
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {

                    SharedPreferences.Editor ed	= prefs.edit();
                    ed.putBoolean("CHECK_SENSOR", false);

                    // commit writes synchronously, so the flag is saved before the refresh starts.
                    ed.commit();

                    if(!getResources().getBoolean(R.bool.widget_add_defaut_cities)){
                        refreshWhenEntering();
                    }
                }
            });
        }
        return Sensor_Check;
    }

    /**
     * Refreshes only when the refresh-on-entering setting is 1 and cached detail data with a today
     * entry exists for the last selected location. Util.checkRefreshCondition then decides from
     * that entry's update date. Missing data or a missing today entry means no request is made at
     * all.
     */
    private void refreshWhenEntering(){
        if(DBHelper.getRefreshEnteringSettings(this) == 1) {
            selLocation = DBHelper.getLastSelectedLocation(this);

            DetailWeatherInfo detailInfo = DBHelper.getDetailWeatherInfo(this, selLocation);
            if (detailInfo != null && detailInfo.getTodayWeatherInfo() != null
                    && Util.checkRefreshCondition(detailInfo.getTodayWeatherInfo().getUpdateDate())) {
                dataUpdate(true);
            }
        }
    }

    /**
     * Runs the transition back to the current-city view, with mShowGraphView picking the target.
     * When it is true the transition ends on the line graph with the left button; when false it
     * ends on the forecast box with the right button.
     */
    private Animation.AnimationListener mForecastListenerNow = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            Animation anim;

            // Cross-fades the buttons while the animation runs: the right one fades out and the
            // left one fades in.
            if(mShowGraphView){
                anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_alpha_forecast);

                mWeatherBackRightBtn.startAnimation(anim);

                anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_alpha_forecast);

                mWeatherBackLeftBtn.startAnimation(anim);
            } else {
                // Makes the right button visible but fully transparent, so it takes its layout
                // space without showing until the end callback sets its alpha to 1.
                mWeatherBackRightBtn.setVisibility(View.VISIBLE);
                mWeatherBackRightBtn.setAlpha(0);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if(mShowGraphView){
                nextcity_mLineGrapBox.setVisibility(View.GONE);

                mLineGrapBoxLayout.setVisibility(View.VISIBLE);

                mWeatherBackRightBtn.setAlpha(0);

                mWeatherBackRightBtn.setVisibility(View.GONE);
                // Disabled as well as hidden, so it can take neither clicks nor focus while the
                // graph is shown.
                mWeatherBackRightBtn.setEnabled(false);

                mWeatherBackLeftBtn.setVisibility(View.VISIBLE);

                setViewFocusState(0, true);
                mWeatherBackLeftBtn.requestFocus();
                // Clears before updating, so the graph is redrawn from scratch rather than on top
                // of the previous drawing.
                clearDrawGraphView();
                updateDrawGraphView();
            } else {
                mWeatherBox.setVisibility(View.VISIBLE);
                setVisibleNow(1, true);
                setVisibleSixDaysNow(true);

                mWeatherBackRightBtn.setAlpha(1.0f);

                AnimationSet anims;
                anims = new AnimationSet(true);
                // An alpha animation from 1 to 1 over 300 ms keeps the button fully opaque for
                // that span instead of fading it.
                Animation inani = new AlphaAnimation(1,1);
                ((AlphaAnimation) inani).setDuration(300);
                anims.addAnimation(inani);
                mWeatherBackRightBtn.startAnimation(anims);

                mWeatherBackRightBtn.setVisibility(View.VISIBLE);
                mWeatherBackRightBtn.setEnabled(true);

                mWeatherBackLeftBtn.setVisibility(View.GONE);

                setViewFocusState(0, true);

                mWeatherBackRightBtn.requestFocus();

                clearDrawGraphView();
            }

            // Cleared in both branches, once the transition has finished.
            mCheckForecastView = false;
        }
    };

    /**
     * Runs the transition away from the current view. Its start hides the next-city box and, in
     * forecast mode, the visible line graph; its end removes whichever box is being left.
     */
    private Animation.AnimationListener mForecastListenerNext = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            Animation anim;

            if(nextcity_mWeatherBox.getVisibility() != View.GONE)
                nextcity_mWeatherBox.setVisibility(View.GONE);

            // Acts only in forecast mode and only while the graph is still showing, so an already
            // hidden graph is not touched again.
            if(!mShowGraphView && mLineGrapBoxLayout.getVisibility() != View.GONE){
                setVisibleNow(1, false);

                mLineGrapBoxLayout.setVisibility(View.GONE);
            }


            if(mShowGraphView){
                mWeatherBackRightBtn.setVisibility(View.GONE);
                setViewFocusState(0, false);
            } else {
                anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_alpha_forecast);

                mWeatherBackLeftBtn.startAnimation(anim);
                setViewFocusState(0, false);

            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if(mShowGraphView){
                //line graph -> forecast
                mWeatherBox.setVisibility(View.GONE);
            } else {
                //forecast -> line graph
                mLineGrapBoxLayout.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Handles one finished download per message, whose bundle carries LOCATION, RESPONSE_BODY,
     * RESPONSE_CODE and POSITION. Nothing happens once the activity is no longer visible or the
     * request was cancelled.
     */
    Handler httpHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(isActivityVisible() && !mRequestCanceled) {

                Bundle data = msg.getData();
                String locationId = data.getString("LOCATION");
                String responseBody = data
                        .getString("RESPONSE_BODY");
                int responseCode = data
                        .getInt("RESPONSE_CODE");
                int position = data
                        .getInt("POSITION");

                // Called before the response code is checked, so it runs for failed and successful
                // responses alike.
                deleteMe(position);

                if (responseCode == HttpURLConnection.HTTP_OK
                        && responseBody != null) {

                    // When the selected location is the current-location entry, the result is
                    // saved under "cityId:current" instead of the id that came with the response.
                    if(selLocation != null && selLocation.equals("cityId:current")) {
                        locationId = "cityId:current";
                    }

                    boolean parseResult;

                    parseResult = parseResponseAndSave2DB(locationId,
                            responseBody);

                    // A failed parse is turned into code -1, so it goes through the same failure
                    // path below as a network error.
                    if (!parseResult) {
                        responseCode = -1;
                    }

                    // Hidden only once allThreadDeleted reports true, so with several requests the
                    // dialog stays up until the last one is handled.
                    if(allThreadDeleted() && mRefreshDialog != null){
                        mRefreshDialog.hide();
                    }

                }

                if(responseCode != HttpURLConnection.HTTP_OK){
                    hideRefreshDialog();

                    // On the first failure with no popup on, NETWORK_TRY is set in both the field
                    // and the preferences and the toast shows. Later failures see NETWORK_TRY true
                    // and stay silent until shakeStop clears it.
                    if(!POPUP_IS_ON && !NETWORK_TRY) {
                        SharedPreferences pref	=getSharedPreferences("config", 0);

                        SharedPreferences.Editor ed	=pref.edit();
                        ed.putBoolean("NETWORK_TRY", true);
                        ed.commit();
                        NETWORK_TRY = true;

                        Util.toast(WeatherClockDetailGL.this, com.sec.android.widgetapp.ap.hero.accuweather.R.string.message_network_connnection_failed);
                    }
                }

            }
        }
    };

    /**
     * Acts as a timeout for map data. A message of -81200 schedules -82100 after 90,000 ms. If
     * that arrives while there are fewer collected map entries than cities, the dialog is hidden
     * and the failure toast is shown: three cities with two entries gives the toast.
     */
    Handler mapHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Created lazily, so the size comparison below always has a list to count.
            if(mapweather == null){
                mapweather = new ArrayList<MapCityInfo>();
            }

            if(msg.what == -81200){
                if(mapHandler != null){
                    this.sendEmptyMessageDelayed(-82100, 90000);
                }
            } else if(msg.what == -82100){

                if(mapweather == null || (mapweather.size() < cities.size())){
                    hideRefreshDialog();

                    Util.toast(WeatherClockDetailGL.this, R.string.message_network_connnection_failed);
                }
            }
        }
    };

    public boolean performMapCancled = false;

    GestureDetector contentGestureDetector = new GestureDetector( new ContentGestureListener() );

    //Gesture detector for content of view
    private View.OnTouchListener contentGestureListener = new View.OnTouchListener() {
        float x;
        float y;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch ( event.getAction() )
            {
                case MotionEvent.ACTION_UP:
                    if(mShowGraphView || !v.isPressed()){
                        return contentGestureDetector!=null ? contentGestureDetector.onTouchEvent( event ) : true;
                    }
                    break;

                default:
                    return contentGestureDetector!=null ? contentGestureDetector.onTouchEvent( event ) : true;
            }

            return false;
        }
    };


    private  View.OnClickListener mLineGrapBoxClickListner = new  View.OnClickListener()
    {
        // The body is empty, so a click routed to this listener does nothing.
        @Override
        public void onClick(View v)
        {

        }
    };

    /**
     * One Day Select Button Click listener
     */
    private  View.OnClickListener mOneDaySelectClickListner = new  View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Each day button passes its day number plus one to setViewUri, from 2 for one day up
            // to 7 for six days. CLEAR_TOP with SINGLE_TOP brings an existing instance of the
            // target activity forward, removing the activities above it, instead of stacking a new
            // one.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, setViewUri(WeatherClockDetailGL.this, "DETAIL_DAY", 2));
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(viewIntent);
        }
    };

    /**
     * Two Day Select Button Click listener
     */
    private  View.OnClickListener mTwoDaySelectClickListner = new  View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Index 3, the second day.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, setViewUri(WeatherClockDetailGL.this, "DETAIL_DAY", 3));
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(viewIntent);
        }
    };

    /**
     * Three Day Select Button Click listener
     */
    private  View.OnClickListener mThreeDaySelectClickListner = new  View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Index 4, the third day.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, setViewUri(WeatherClockDetailGL.this, "DETAIL_DAY", 4));
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(viewIntent);
        }
    };
    /**
     * Four Day Select Button Click listener
     */
    private  View.OnClickListener mFourDaySelectClickListner = new  View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Index 5, the fourth day.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, setViewUri(WeatherClockDetailGL.this, "DETAIL_DAY", 5));
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(viewIntent);
        }
    };
    /**
     * Five Day Select Button Click listener
     */
    private  View.OnClickListener mFiveDaySelectClickListner = new  View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Index 6, the fifth day.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, setViewUri(WeatherClockDetailGL.this, "DETAIL_DAY", 6));
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(viewIntent);
        }
    };
    /**
     * Six Day Select Button Click listener
     */
    private  View.OnClickListener mSixDaySelectClickListner = new  View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Index 7, the highest one passed by these buttons.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, setViewUri(WeatherClockDetailGL.this, "DETAIL_DAY", 7));
            viewIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP ) ;
            startActivity(viewIntent);
        }
    };

    private View listBtnView = null;
    private TextView listBtnText = null;

    /**
     * Only the end of a shake acts; the start is just logged.
     */
    private MotionManager.MotionListener mMotionListener = new MotionManager.MotionListener()
    {

        @Override
        public void shakeStop() {
            SLog.i("", "shakeStop()");
            SharedPreferences pref	= getSharedPreferences("config", 0);

            SharedPreferences.Editor ed	= pref.edit();
            // Clearing NETWORK_TRY in the preferences and in the field re-arms the failure toast
            // for the refresh that follows.
            ed.putBoolean("NETWORK_TRY", false);
            ed.commit();

            NETWORK_TRY = false;

            dataUpdate(false);
        }

        @Override
        public void shakeStart() {
            // No refresh begins until shakeStop is called.
            SLog.i("", "shakeStart()");

        }
    };


    /**
     * Keeps two parallel groups of view references, one for the current city and one prefixed
     * nextcity_, and every field stays null until initWeatherClockView binds it. The public
     * LinearLayout and RelativeLayout fields can be read by any other class; the private ones only
     * inside this activity.
     */

    /**
     * Bound near the end of initWeatherClockView from R.id.RightText1 and R.id.RightText2;
     * nextcity_RightText1 and nextcity_RightText2 are their next-city counterparts.
     */
    /**
     * The fiveDay fields form the fifth forecast column: date, high and low text, the select
     * layout, the label, the weather image and the day-of-week layout, all bound from ids that
     * begin with fiveday.
     */
    /**
     * The _l wrappers are LinearLayout containers around the matching TextView or ImageView, bound
     * from ids ending in _l, and are kept apart from the inner views they hold.
     */
    /**
     * Bound from R.id.fivedayweatherimg_l, the layout that holds fiveDayWeatherImg, not the image
     * itself.
     */
    /**
     * Bound from detailnowhightemp and detatilnowlowtemp; the second id is spelled that way in the
     * layout lookup, so it has to match exactly.
     */
    /**
     * The high, low and sensible temperature icons and the divider between them for today's panel,
     * each bound from its own detail_today id.
     */
    /**
     * The update button is an ImageView, and the progress bar beside it is bound from
     * detailupdateflipper; both are looked up next to updateText.
     */
    /**
     * The left and right back controls are RelativeLayouts bound from weather_back_left and
     * weather_back_right, not Button views.
     */
    /**
     * Bound from R.id.nextcity_Back_dayImg while the current panel's views are still being looked
     * up, just after todayBackImg.
     */
    /**
     * The nextcity_ fields below mirror the current-city fields one for one, bound from ids with
     * the nextcity_ prefix.
     */
    /**
     * This field is a RelativeLayout bound from nextcity_linegraph_box_layout, the same kind of
     * container id as mLineGrapBoxLayout, while mLineGrapBox is a LinearLayout bound from
     * linegraph_box.
     */
    /**
     * Private, while the current-city mWeatherBox is public; both are bound from a
     * weather_box_layout id.
     */
    /**
     * Bound from R.id.nextcity_temper_c, the next-city match for single_temp_c.
     */

    /* Binds the layout's views for the current and next-city panels and sets up the detail buttons. */
    public void initWeatherClockView() {
        // findViewById searches the view tree set by setContentView, so it returns null if called
        // before that or if an id is missing from the layout. A view of another type than the cast
        // would throw ClassCastException on the line that looks it up.
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        todayImg = (RelativeLayout) findViewById(R.id.todayImg);
        todayBackImg = (ImageView) findViewById(R.id.todayBackImg);
        // The next-city background image is looked up here among the current panel's views; the
        // lookups do not depend on each other, so their order has no effect.
        nextcity_BackImg = (ImageView) findViewById(R.id.nextcity_Back_dayImg);
        tv_current = (ImageView) findViewById(R.id.currentlocationicon);
        date = (TextView) findViewById(R.id.date);
        current_temp = (TextView) findViewById(R.id.current_temper);
        highTemp = (TextView) findViewById(R.id.detailnowhightemp);
        lowTemp = (TextView) findViewById(R.id.detatilnowlowtemp);
        // single_temp_c is the ImageView next to current_temp, bound from R.id.temper_c.
        single_temp_c = (ImageView) findViewById(R.id.temper_c);
        weather_city = (TextView) findViewById(R.id.weather_city);
        detailstatetext = (TextView) findViewById(R.id.detailstatetext);
        weather_state = (TextView) findViewById(R.id.weather_state);
        todayWeatherImg = (ImageView) findViewById(R.id.today_weather);
        detailsunrisesunset = (TextView) findViewById(R.id.detail_sunrise_sunset);
        detailsensibletemp = (TextView) findViewById(R.id.detailsensibletemp);
        detailnotiprob = (TextView) findViewById(R.id.noti_prob);
        // The update text, update button and progress bar are looked up together; this method only
        // binds them and attaches no listener or state to them.
        updateText = (TextView) findViewById(R.id.detailupdatetext);
        mUpdateBtn = (ImageView) findViewById(R.id.detailupdatebtn);
        mUpdateFlipper = (ProgressBar) findViewById(R.id.detailupdateflipper);
        // The six forecast days follow one id pattern: the day word (one through six) joined with
        // a suffix such as weatherimg, datetext, lowtemptext, hightemptext or text.
        oneDayWeatherImg = (ImageView) findViewById(R.id.onedayweatherimg);
        twoDayWeatherImg = (ImageView) findViewById(R.id.twodayweatherimg);
        threeDayWeatherImg = (ImageView) findViewById(R.id.threedayweatherimg);
        fourDayWeatherImg = (ImageView) findViewById(R.id.fourdayweatherimg);
        fiveDayWeatherImg = (ImageView) findViewById(R.id.fivedayweatherimg);
        sixDayWeatherImg = (ImageView) findViewById(R.id.sixdayweatherimg);
        oneDayDateText = (TextView) findViewById(R.id.onedaydatetext);
        twoDayDateText = (TextView) findViewById(R.id.twodaydatetext);
        threeDayDateText = (TextView) findViewById(R.id.threedaydatetext);
        fourDayDateText = (TextView) findViewById(R.id.fourdaydatetext);
        fiveDayDateText = (TextView) findViewById(R.id.fivedaydatetext);
        sixDayDateText = (TextView) findViewById(R.id.sixdaydatetext);
        oneDayLowTempText = (TextView) findViewById(R.id.onedaylowtemptext);
        oneDayHighTempText = (TextView) findViewById(R.id.onedayhightemptext);
        twoDayLowTempText = (TextView) findViewById(R.id.twodaylowtemptext);
        twoDayHighTempText = (TextView) findViewById(R.id.twodayhightemptext);
        threeDayLowTempText = (TextView) findViewById(R.id.threedaylowtemptext);
        threeDayHighTempText = (TextView) findViewById(R.id.threedayhightemptext);
        fourDayLowTempText = (TextView) findViewById(R.id.fourdaylowtemptext);
        fourDayHighTempText = (TextView) findViewById(R.id.fourdayhightemptext);
        fiveDayLowTempText = (TextView) findViewById(R.id.fivedaylowtemptext);
        fiveDayHighTempText = (TextView) findViewById(R.id.fivedayhightemptext);
        sixDayLowTempText = (TextView) findViewById(R.id.sixdaylowtemptext);
        sixDayHighTempText = (TextView) findViewById(R.id.sixdayhightemptext);
        oneDayText = (TextView) findViewById(R.id.onedaytext);
        twoDayText = (TextView) findViewById(R.id.twodaytext);
        threeDayText = (TextView) findViewById(R.id.threedaytext);
        fourDayText = (TextView) findViewById(R.id.fourdaytext);
        fiveDayText = (TextView) findViewById(R.id.fivedaytext);
        sixDayText = (TextView) findViewById(R.id.sixdaytext);
        // detailmorebtn and detailmapbtn get their text from string resources here, so a layout
        // without detailmorebt or detailmapbt leaves a null field and setText throws
        // NullPointerException. detailmorebtn2 gets no text here and keeps whatever the layout
        // gives it.
        detailmorebtn = (TextView) findViewById(R.id.detailmorebt);
        detailmorebtn2 = (TextView) findViewById(R.id.detailmorebt2);
        detailmapbtn = (TextView) findViewById(R.id.detailmapbt);
        detailmorebtn.setText(R.string.more);
        detailmapbtn.setText(R.string.weather_map);

        // The activity is passed as the Context to Util.getWIdgetMode. Only the value 4001 takes
        // the first branch: for example, mode 4001 shows detailmorebtn2 and hides the other two,
        // while any other value shows more and map and hides detailmorebtn2. GONE also removes the
        // hidden buttons from layout spacing.
        if (Util.getWIdgetMode(WeatherClockDetailGL.this) == 4001) {
            detailmorebtn2.setVisibility(View.VISIBLE);
            detailmorebtn.setVisibility(View.GONE);
            detailmapbtn.setVisibility(View.GONE);
        } else {

            detailmapbtn.setVisibility(View.VISIBLE);
            detailmorebtn.setVisibility(View.VISIBLE);
            detailmorebtn2.setVisibility(View.GONE);
        }

        // todaySelect is bound from R.id.mainLayout, the same id as mainLayout, so both fields
        // point to the same view object and a change made through one is seen through the other.
        todaySelect = (RelativeLayout) findViewById(R.id.mainLayout);
        oneDaySelect = (LinearLayout) findViewById(R.id.oneday_select);
        twoDaySelect = (LinearLayout) findViewById(R.id.twoday_select);
        threeDaySelect = (LinearLayout) findViewById(R.id.threeday_select);
        fourDaySelect = (LinearLayout) findViewById(R.id.fourday_select);
        fiveDaySelect = (LinearLayout) findViewById(R.id.fiveday_select);
        sixDaySelect = (LinearLayout) findViewById(R.id.sixday_select);
        oneDayofWeekSelect = (LinearLayout) findViewById(R.id.onedayofweek_select);
        twoDayofWeekSelect = (LinearLayout) findViewById(R.id.twodayofweek_select);
        threeDayofWeekSelect = (LinearLayout) findViewById(R.id.threedayofweek_select);
        fourDayofWeekSelect = (LinearLayout) findViewById(R.id.fourdayofweek_select);
        fiveDayofWeekSelect = (LinearLayout) findViewById(R.id.fivedayofweek_select);
        sixDayofWeekSelect = (LinearLayout) findViewById(R.id.sixdayofweek_select);
        // detail_logo and the two back controls are looked up once per call; calling this method
        // again on the same content view binds the same view objects again.
        detail_logo = (ImageView) findViewById(R.id.detail_logo);
        mWeatherBackRightBtn = (RelativeLayout) findViewById(R.id.weather_back_right);
        mWeatherBackLeftBtn = (RelativeLayout) findViewById(R.id.weather_back_left);
        // mLineGrapBoxLayout comes from the outer linegraph_box_layout id and mLineGrapBox from
        // the inner linegraph_box id, so the graph box has both a container reference and a box
        // reference.
        mLineGrapBoxLayout = (RelativeLayout) findViewById(R.id.linegraph_box_layout);
        mLineGrapBox = (LinearLayout) findViewById(R.id.linegraph_box);
        mWeatherBox = (LinearLayout) findViewById(R.id.weather_box_layout);
        // The next-city panel's lookups begin here, starting with its day image container and
        // current-location icon.
        nextcity_dayImg = (RelativeLayout) findViewById(R.id.nextcity_dayImg);
        nextcity_tv_current = (ImageView) findViewById(R.id.nextcity_currentlocationicon);
        nextcity_date = (TextView) findViewById(R.id.nextcity_date);
        nextcity_current_temp = (TextView) findViewById(R.id.nextcity_current_temper);
        nextcity_highTemp = (TextView) findViewById(R.id.nextcity_detailnowhightemp);
        nextcity_lowTemp = (TextView) findViewById(R.id.nextcity_detatilnowlowtemp);
        nextcity_single_temp_c = (ImageView) findViewById(R.id.nextcity_temper_c);
        nextcity_weather_city = (TextView) findViewById(R.id.nextcity_weather_city);
        nextcity_detailstatetext = (TextView) findViewById(R.id.nextcity_detailstatetext);
        nextcity_weather_state = (TextView) findViewById(R.id.nextcity_weather_state);
        nextcity_todayWeatherImg = (ImageView) findViewById(R.id.nextcity_today_weather);
        // nextcity_todaySelect is bound from R.id.nextcity_mainLayout, matching todaySelect on the
        // current panel.
        nextcity_todaySelect = (RelativeLayout) findViewById(R.id.nextcity_mainLayout);
        nextcity_mWeatherBox = (LinearLayout) findViewById(R.id.nextcity_weather_box_layout);
        // The next city gets only the container id for its line graph box; it has no second
        // reference to an inner box.
        nextcity_mLineGrapBox = (RelativeLayout) findViewById(R.id.nextcity_linegraph_box_layout);
        nextcity_oneDayWeatherImg = (ImageView) findViewById(R.id.nextcity_onedayweatherimg);
        nextcity_twoDayWeatherImg = (ImageView) findViewById(R.id.nextcity_twodayweatherimg);
        nextcity_threeDayWeatherImg = (ImageView) findViewById(R.id.nextcity_threedayweatherimg);
        nextcity_fourDayWeatherImg = (ImageView) findViewById(R.id.nextcity_fourdayweatherimg);
        nextcity_fiveDayWeatherImg = (ImageView) findViewById(R.id.nextcity_fivedayweatherimg);
        nextcity_sixDayWeatherImg = (ImageView) findViewById(R.id.nextcity_sixdayweatherimg);
        nextcity_oneDayLowTempText = (TextView) findViewById(R.id.nextcity_onedaylowtemptext);
        nextcity_oneDayHighTempText = (TextView) findViewById(R.id.nextcity_onedayhightemptext);
        nextcity_twoDayLowTempText = (TextView) findViewById(R.id.nextcity_twodaylowtemptext);
        nextcity_twoDayHighTempText = (TextView) findViewById(R.id.nextcity_twodayhightemptext);
        nextcity_threeDayLowTempText = (TextView) findViewById(R.id.nextcity_threedaylowtemptext);
        nextcity_threeDayHighTempText = (TextView) findViewById(R.id.nextcity_threedayhightemptext);
        nextcity_fourDayLowTempText = (TextView) findViewById(R.id.nextcity_fourdaylowtemptext);
        nextcity_fourDayHighTempText = (TextView) findViewById(R.id.nextcity_fourdayhightemptext);
        nextcity_fiveDayLowTempText = (TextView) findViewById(R.id.nextcity_fivedaylowtemptext);
        nextcity_fiveDayHighTempText = (TextView) findViewById(R.id.nextcity_fivedayhightemptext);
        nextcity_sixDayLowTempText = (TextView) findViewById(R.id.nextcity_sixdaylowtemptext);
        nextcity_sixDayHighTempText = (TextView) findViewById(R.id.nextcity_sixdayhightemptext);
        nextcity_oneDayText = (TextView) findViewById(R.id.nextcity_onedaytext);
        nextcity_twoDayText = (TextView) findViewById(R.id.nextcity_twodaytext);
        nextcity_threeDayText = (TextView) findViewById(R.id.nextcity_threedaytext);
        nextcity_fourDayText = (TextView) findViewById(R.id.nextcity_fourdaytext);
        nextcity_fiveDayText = (TextView) findViewById(R.id.nextcity_fivedaytext);
        nextcity_sixDayText = (TextView) findViewById(R.id.nextcity_sixdaytext);
        nextcity_oneDayDateText = (TextView) findViewById(R.id.nextcity_onedaydatetext);
        nextcity_twoDayDateText = (TextView) findViewById(R.id.nextcity_twodaydatetext);
        nextcity_threeDayDateText = (TextView) findViewById(R.id.nextcity_threedaydatetext);
        nextcity_fourDayDateText = (TextView) findViewById(R.id.nextcity_fourdaydatetext);
        nextcity_fiveDayDateText = (TextView) findViewById(R.id.nextcity_fivedaydatetext);
        nextcity_sixDayDateText = (TextView) findViewById(R.id.nextcity_sixdaydatetext);
        // Wrapper layouts for the six forecast weather images of the current city, bound from ids
        // ending in _l; the nextcity_ set follows right after.
        onedayweatherimg_1 = (LinearLayout) findViewById(R.id.onedayweatherimg_l);
        twodayweatherimg_1 = (LinearLayout) findViewById(R.id.twodayweatherimg_l);
        threedayweatherimg_1 = (LinearLayout) findViewById(R.id.threedayweatherimg_l);
        fourdayweatherimg_1 = (LinearLayout) findViewById(R.id.fourdayweatherimg_l);
        fivedayweatherimg_1 = (LinearLayout) findViewById(R.id.fivedayweatherimg_l);
        sixdayweatherimg_1 = (LinearLayout) findViewById(R.id.sixdayweatherimg_l);
        nextcity_onedayweatherimg_1 = (LinearLayout) findViewById(R.id.nextcity_onedayweatherimg_l);
        nextcity_twodayweatherimg_1 = (LinearLayout) findViewById(R.id.nextcity_twodayweatherimg_l);
        nextcity_threedayweatherimg_1 = (LinearLayout) findViewById(R.id.nextcity_threedayweatherimg_l);
        nextcity_fourdayweatherimg_1 = (LinearLayout) findViewById(R.id.nextcity_fourdayweatherimg_l);
        nextcity_fivedayweatherimg_1 = (LinearLayout) findViewById(R.id.nextcity_fivedayweatherimg_l);
        nextcity_sixdayweatherimg_1 = (LinearLayout) findViewById(R.id.nextcity_sixdayweatherimg_l);
        // The next-city day-of-week layouts are bound here, after the current panel's were bound
        // earlier next to its day select layouts.
        nextcity_oneDayofWeekSelect = (LinearLayout) findViewById(R.id.nextcity_onedayofweek_select);
        nextcity_twoDayofWeekSelect = (LinearLayout) findViewById(R.id.nextcity_twodayofweek_select);
        nextcity_threeDayofWeekSelect = (LinearLayout) findViewById(R.id.nextcity_threedayofweek_select);
        nextcity_fourDayofWeekSelect = (LinearLayout) findViewById(R.id.nextcity_fourdayofweek_select);
        nextcity_fiveDayofWeekSelect = (LinearLayout) findViewById(R.id.nextcity_fivedayofweek_select);
        nextcity_sixDayofWeekSelect = (LinearLayout) findViewById(R.id.nextcity_sixdayofweek_select);
        // High-temperature wrappers for days one to six of the current city, then the
        // low-temperature wrappers, then the same two groups for the next city.
        onedayhightemptext_l = (LinearLayout) findViewById(R.id.onedayhightemptext_l);
        twodayhightemptext_l = (LinearLayout) findViewById(R.id.twodayhightemptext_l);
        threedayhightemptext_l = (LinearLayout) findViewById(R.id.threedayhightemptext_l);
        fourdayhightemptext_l = (LinearLayout) findViewById(R.id.fourdayhightemptext_l);
        fivedayhightemptext_l = (LinearLayout) findViewById(R.id.fivedayhightemptext_l);
        sixdayhightemptext_l = (LinearLayout) findViewById(R.id.sixdayhightemptext_l);
        onedaylowtemptext_l = (LinearLayout) findViewById(R.id.onedaylowtemptext_l);
        twodaylowtemptext_l = (LinearLayout) findViewById(R.id.twodaylowtemptext_l);
        threedaylowtemptext_l = (LinearLayout) findViewById(R.id.threedaylowtemptext_l);
        fourdaylowtemptext_l = (LinearLayout) findViewById(R.id.fourdaylowtemptext_l);
        fivedaylowtemptext_l = (LinearLayout) findViewById(R.id.fivedaylowtemptext_l);
        sixdaylowtemptext_l = (LinearLayout) findViewById(R.id.sixdaylowtemptext_l);
        nextcity_onedayhightemptext_l = (LinearLayout) findViewById(R.id.nextcity_onedayhightemptext_l);
        nextcity_twodayhightemptext_l = (LinearLayout) findViewById(R.id.nextcity_twodayhightemptext_l);
        nextcity_threedayhightemptext_l = (LinearLayout) findViewById(R.id.nextcity_threedayhightemptext_l);
        nextcity_fourdayhightemptext_l = (LinearLayout) findViewById(R.id.nextcity_fourdayhightemptext_l);
        nextcity_fivedayhightemptext_l = (LinearLayout) findViewById(R.id.nextcity_fivedayhightemptext_l);
        nextcity_sixdayhightemptext_l = (LinearLayout) findViewById(R.id.nextcity_sixdayhightemptext_l);
        nextcity_onedaylowtemptext_l = (LinearLayout) findViewById(R.id.nextcity_onedaylowtemptext_l);
        nextcity_twodaylowtemptext_l = (LinearLayout) findViewById(R.id.nextcity_twodaylowtemptext_l);
        nextcity_threedaylowtemptext_l = (LinearLayout) findViewById(R.id.nextcity_threedaylowtemptext_l);
        nextcity_fourdaylowtemptext_l = (LinearLayout) findViewById(R.id.nextcity_fourdaylowtemptext_l);
        nextcity_fivedaylowtemptext_l = (LinearLayout) findViewById(R.id.nextcity_fivedaylowtemptext_l);
        nextcity_sixdaylowtemptext_l = (LinearLayout) findViewById(R.id.nextcity_sixdaylowtemptext_l);
        // The right-hand text blocks for both panels are bound together, next-city first, which
        // has no effect since each lookup stands alone.
        nextcity_RightText1 = (LinearLayout) findViewById(R.id.nextcity_RightText1);
        nextcity_RightText2 = (LinearLayout) findViewById(R.id.nextcity_RightText2);
        RightText1 = (LinearLayout) findViewById(R.id.RightText1);
        RightText2 = (LinearLayout) findViewById(R.id.RightText2);
        // The sixdaydate fields are bound from ids spelled sixdaydata and nextcity_sixdaydata, and
        // the field names differ from those ids.
        sixdaydate = (LinearLayout) findViewById(R.id.sixdaydata);
        nextcity_sixdaydate = (LinearLayout) findViewById(R.id.nextcity_sixdaydata);
        // The animation containers for today's weather on both panels are RelativeLayouts, bound
        // apart from the today_weather ImageView looked up earlier.
        today_weather_ani = (RelativeLayout) findViewById(R.id.today_weather_ani);
        nextcity_today_weather_ani = (RelativeLayout) findViewById(R.id.nextcity_today_weather_ani);
        // The right city info, left temperature info and weather state animation layouts of the
        // current panel are public, so other classes can reach them once this method has run.
        mRightCityInfo = (RelativeLayout) findViewById(R.id.rightCity_info);
        mLefttempInfo = (LinearLayout) findViewById(R.id.lefttemp_info);
        mWeather_state_anim = (RelativeLayout) findViewById(R.id.weather_state_anim);
        // The four today icons are looked up in the order high, divider, low, sensible; the
        // sensible icon's id is spelled detail_today_sensibletmp_img.
        mDetail_today_hightemp_img = (ImageView) findViewById(R.id.detail_today_hightemp_img);
        mDetail_today_temp_divider_img = (ImageView) findViewById(R.id.detail_today_temp_divider_img);
        mDetail_today_lowtemp_img = (ImageView) findViewById(R.id.detail_today_lowtemp_img);
        mDetail_today_sensibletemp_img = (ImageView) findViewById(R.id.detail_today_sensibletmp_img);
        nextcity_mDetail_today_hightemp_img = (ImageView) findViewById(R.id.nextcity_detail_today_hightemp_img);
        nextcity_mDetail_today_temp_divider_img = (ImageView) findViewById(R.id.nextcity_detail_today_temp_divider_img);
        nextcity_mDetail_today_lowtemp_img = (ImageView) findViewById(R.id.nextcity_detail_today_lowtemp_img);
        nextcity_mDetail_today_sensibletemp_img = (ImageView) findViewById(R.id.nextcity_detail_today_sensibletmp_img);
        // The next-city right info, left info and state animation layouts mirror mRightCityInfo,
        // mLefttempInfo and mWeather_state_anim and are also public.
        nextcity_mRightCityInfo = (RelativeLayout) findViewById(R.id.nextcity_rightCity_info);
        nextcity_mLefttempInfo = (LinearLayout) findViewById(R.id.nextcity_lefttemp_info);
        nextcity_mWeather_state_anim = (RelativeLayout) findViewById(R.id.nextcity_weather_state_anim);
        // The last lookups fill the next-city sunrise and sunset, sensible temperature and
        // noti_prob text views. The method writes no weather data into any view, so every bound
        // field shows its layout defaults until other code sets it.
        nextcity_detailsunrisesunset = (TextView) findViewById(R.id.nextcity_detail_sunrise_sunset);
        nextcity_detailsensibletemp = (TextView) findViewById(R.id.nextcity_detailsensibletemp);
        nextcity_detailnotiprob = (TextView) findViewById(R.id.nextcity_noti_prob);
    }


    /**
     * Set true in onResume and onConfigurationChanged and false in onDestroy; isActivityVisible
     * reports it as the IActivityVisibleState contract.
     */

    @Override
    public boolean isActivityVisible() {
        return this.mIsVisible;
    }

    @Override
    public void setActivityVisibleState(boolean newState) {
        this.mIsVisible = newState;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A pending hint toast is cancelled and dropped on any portrait or landscape change,
        // because the layout it belongs to is about to be replaced.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (this.toastHint != null) {
                this.toastHint.cancel();
                this.toastHint = null;
            }
        }

        setActivityVisibleState(true);
        // setContentView swaps the whole view tree, so every view-dependent step below must run
        // after it, and in this order: views are bound first, then listeners and links.
        setContentView(R.layout.weatherclockdetailgl);

        // An open popup is anchored to a view from the old layout, so it is dismissed and reopened
        // on the action view of menu item 1; this assumes menu is set whenever optionMenuPopup is
        // non-null.
        if (this.optionMenuPopup != null) {
            this.optionMenuPopup.dismiss();
            this.optionMenuPopupView = this.menu.getItem(1).getActionView();
            displayOptionMenu(this.optionMenuPopupView);
        }

        // The list button label shows only in landscape and is hidden in portrait; any other
        // orientation leaves its visibility unchanged.
        if (this.listBtnView != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.listBtnText.setVisibility(View.VISIBLE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.listBtnText.setVisibility(View.GONE);
            }
        }

        initWeatherClockView();
        setEventListener();
        setWebLink();
        setVisibleNext(0, false);
        setVisibleNow(0, true);

        // A non-null refresh dialog means an update was running, so the update animation is
        // restarted on the freshly inflated views.
        if (this.mRefreshDialog != null) {
            startUpdateAnimation();
        }

        updateUI(true);

        // In graph mode the weather box and right back button are hidden and the left one shown,
        // and the graph is cleared before redrawing so no stale lines remain; otherwise only the
        // clear runs. onResume repeats this same block.
        if (this.mShowGraphView) {
            this.mWeatherBox.setVisibility(View.GONE);
            this.mLineGrapBoxLayout.setVisibility(View.VISIBLE);
            this.mWeatherBackRightBtn.setVisibility(View.GONE);
            this.mWeatherBackLeftBtn.setVisibility(View.VISIBLE);
            clearDrawGraphView();
            updateDrawGraphView();
        } else {
            this.mWeatherBox.setVisibility(View.VISIBLE);
            this.mLineGrapBoxLayout.setVisibility(View.GONE);
            this.mWeatherBackRightBtn.setVisibility(View.VISIBLE);
            this.mWeatherBackLeftBtn.setVisibility(View.GONE);
            clearDrawGraphView();
        }

        if (Util.getWIdgetMode(this) == 4001) {
            if (this.mainLayout != null) {
                this.mainLayout.requestFocus();
            }
        }
    }

    @Override
	protected void onPause(){
		super.onPause();

		SLog.i("", "onPause");
		clearDrawGraphView();

		// The last selected location is persisted only when the activity is really closing, not on
		// every pause such as switching apps.
		if (isFinishing()) {
		    DBHelper.updateLastSelectedLocation(this,this.selLocation);
		}

		// Unlike onConfigurationChanged, the toast is cancelled here but the field keeps its
		// reference.
		if (this.toastHint != null) {
		    this.toastHint.cancel();
		}

		// Detaching here pairs with onResume, which builds a new MotionManager and reattaches
		// mMotionListener whenever shake is enabled.
		if (this.mMotionShakeEnable) {
		    this.mMotionManager.setMotionListener(null);
		}
	}

    @Override
    protected void onStop() {
        super.onStop();
        SLog.i("", "onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (this.mMotionShakeEnable) {
            this.mMotionManager = new MotionManager(this);
            this.mMotionManager.setMotionListener(this.mMotionListener);
            SLog.i("", "onResume()  setMotionListener ");
        }

        // Preferences are loaded lazily from the "config" file in mode 0, which is MODE_PRIVATE.
        if (this.prefs == null) {
            this.prefs = getSharedPreferences("config", 0);
        }

        // NETWORK_TRY mirrors the stored flag; onDestroy writes it back to false, so the value
        // lasts no longer than this activity instance.
        boolean isNetworkDialog = this.prefs.getBoolean("NETWORK_TRY", false);
        this.NETWORK_TRY = isNetworkDialog;
        setActivityVisibleState(true);
        SLog.setContext(this);
        // Reprocessing the launch intent runs before the city-list check; with a null or empty
        // list the activity finishes and returns before touching any panel views.
        onNewIntent(getIntent());

        if (this.mCityList == null || this.mCityList.size() < 1) {
            finish();
            return;
        }

        if (this.mShowGraphView) {
            this.mWeatherBox.setVisibility(View.GONE);
            this.mLineGrapBoxLayout.setVisibility(View.VISIBLE);
            this.mWeatherBackRightBtn.setVisibility(View.GONE);
            this.mWeatherBackLeftBtn.setVisibility(View.VISIBLE);
            clearDrawGraphView();
            updateDrawGraphView();
        } else {
            this.mWeatherBox.setVisibility(View.VISIBLE);
            this.mLineGrapBoxLayout.setVisibility(View.GONE);
            this.mWeatherBackRightBtn.setVisibility(View.VISIBLE);
            this.mWeatherBackLeftBtn.setVisibility(View.GONE);
            clearDrawGraphView();
        }

        this.todayImgId = 0;
        updateUI(true);
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();

		setActivityVisibleState(false);
		// Queued HTTP and map messages are removed before the HTTP thread is stopped, so none run
		// against a destroyed activity.
		this.httpHandler.removeCallbacksAndMessages(null);
		this.mapHandler.removeCallbacksAndMessages(null);
		hideAllDialog();
		stopHttpThread();
		// commit writes the reset flag synchronously before cleanResource releases the rest of the
		// state.
		SharedPreferences pref = getSharedPreferences("config", 0);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("NETWORK_TRY",false);
		edit.commit();
		cleanResource();
	}

    /**
     * Releases state in a fixed order: it clears and nulls handlers, cancels the location request
     * and detaches views and listeners. The graph is cleared before mLineGraphView.onClear, and
     * then the remaining references are set to null.
     */
    public void cleanResource() {
    	// mSaveHandler only has its messages removed; it is never nulled, so it is still non-null
    	// if this method runs again.
    	if(mSaveHandler != null){
    		mSaveHandler.removeCallbacksAndMessages(null);
    	}
    	if(this.mapHandler != null){
    		this.mapHandler.removeCallbacksAndMessages(null);
    		this.mapHandler = null;
    	}
    	if(this.getLocDataHandler != null){
    		this.getLocDataHandler.removeCallbacksAndMessages(null);
    		this.getLocDataHandler = null;
    	}
    	// The pending last-location request is cancelled with argument 0 so no location callback
    	// arrives after teardown.
    	if(mcl != null){
    		mcl.cancelGetLastLocation(0);
    	}
    	clearView();
    	clearListener();
    	clearDrawGraphView();
    	if (this.mLineGraphView != null) {
            this.mLineGraphView.onClear();
            this.mLineGraphView = null;
        }
    	
    	if (this.mUpdateFlipper != null) {
            this.mUpdateFlipper = null;
        }
    	// The lists are emptied before their references are dropped, so any other holder of the
    	// same list also sees it empty.
    	if (this.mapweather != null) {
            this.mapweather.clear();
            this.mapweather = null;
        }
    	if (this.cities != null) {
            this.cities.clear();
            this.cities = null;
        }
    	if (this.contentGestureDetector != null) {
            this.contentGestureDetector = null;
        }
    	if (this.contentGestureListener != null) {
            this.contentGestureListener = null;
        }
    	if (this.mLineGrapBoxClickListner != null) {
            this.mLineGrapBoxClickListner = null;
        }
    	if (this.mOneDaySelectClickListner != null) {
            this.mOneDaySelectClickListner = null;
        }
    	if (this.mTwoDaySelectClickListner != null) {
            this.mTwoDaySelectClickListner = null;
        }
    	if (this.mThreeDaySelectClickListner != null) {
            this.mThreeDaySelectClickListner = null;
        }
    	if (this.mFourDaySelectClickListner != null) {
            this.mFourDaySelectClickListner = null;
        }
    	if (this.mFiveDaySelectClickListner != null) {
            this.mFiveDaySelectClickListner = null;
        }
    	if (this.mSixDaySelectClickListner != null) {
            this.mSixDaySelectClickListner = null;
        }
    	this.citydb = null;
    	this.urlManager = null;
    	this.parser = null;
    	this.mRefreshDialog = null;
    	this.mNetworkErrorDialog = null;
    	this.mPopupDialog = null;
    	this.httpClient = null;
    	this.mapitem = null;
    	this.audio = null;
    	this.actionbar = null;
    	this.actionbarLayout = null;
    	this.optionMenuPopup = null;
    	this.optionMenuPopupView = null;
    	this.actionbarTitle = null;
    	this.detail_logo = null;
    	this.mapLocationName = null;
    	this.mCheckForecastView = false;
	}
    
    /**
     * Strips click and touch listeners from the six day selectors and the graph box; of these
     * views only mUpdateBtn is also set to null.
     */
    public void clearListener() {
    	if(this.mUpdateBtn != null){
    	    this.mUpdateBtn.setOnClickListener(null);
    	    this.mUpdateBtn = null;
    	}
    	if(this.oneDaySelect != null){
		    this.oneDaySelect.setOnClickListener(null);
		    this.oneDaySelect.setOnTouchListener(null);
    	}
    	if(this.twoDaySelect != null){
    	    this.twoDaySelect.setOnClickListener(null);
    	    this.twoDaySelect.setOnTouchListener(null);
    	}
    	if(this.threeDaySelect != null){
    		this.threeDaySelect.setOnClickListener(null);
    		this.threeDaySelect.setOnTouchListener(null);
    	}
    	if(this.fourDaySelect != null){
    	    this.fourDaySelect.setOnClickListener(null);
    	    this.fourDaySelect.setOnTouchListener(null);
    	}
    	if(this.fiveDaySelect != null){
    	    this.fiveDaySelect.setOnClickListener(null);
    	    this.fiveDaySelect.setOnTouchListener(null);
    	}
    	if(this.sixDaySelect != null){
    	    this.sixDaySelect.setOnClickListener(null);
    	    this.sixDaySelect.setOnTouchListener(null);
    	}
    	if(this.mLineGrapBoxLayout != null){
    	    this.mLineGrapBoxLayout.setOnClickListener(null);
    	    this.mLineGrapBoxLayout.setOnTouchListener(null);
    	}
    	// Both checks are needed because mMotionManager exists only if onResume ran with shake
    	// enabled.
    	if (this.mMotionShakeEnable && this.mMotionManager != null) {
    	    this.mMotionManager.setMotionListener(null);
    	}
    }

    /**
     * These dialogs are released in cleanResource; mRefreshDialog also tells
     * onConfigurationChanged to restart the update animation.
     */

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread for an Activity.
     */
    /**
     * true means the line graph panel is visible instead of the weather box; onResume and
     * onConfigurationChanged read it to restore the right panel.
     */
    /**
     * Built once per instance in the field initializer and set to null in cleanResource.
     */




    /**
     * These buttons trade places: the right one shows with the weather box, the left one with the
     * graph.
     */
    /**
     * listBtnView being non-null is the gate for the orientation-dependent visibility of
     * listBtnText.
     */


	/**
	 * Widgets for individual forecast days; each field without the nextcity_ prefix has a
	 * nextcity_ counterpart for the second panel, and clearView nulls both sets.
	 */


	/**
	 * Low and high temperature labels come in pairs per day, so code that changes one side of a
	 * day usually needs to change the other as well.
	 */







	/**
	 * Containers for a forecast day's selection state; they are cleared together with the widgets
	 * they wrap.
	 */






	/**
	 * Today's summary fields for the main panel; the nextcity_ block below holds the same kinds of
	 * widgets for the second panel.
	 */


	
	/**
	 * Starts as null and is set back to null in clearView, so any access must happen while the
	 * views are bound.
	 */



	/**
	 * These layouts are public, so code outside this activity may also reach them; renaming or
	 * nulling them affects those callers.
	 */



	/**
	 * Containers for the weather state animation in each panel; both are nulled in clearView.
	 */




	/**
	 * These are the per-day image containers animated by setVisibleSixDaysNow; a null here makes
	 * that method throw.
	 */


	/**
	 * High and low temperature containers per day, animated separately from the image containers
	 * so each group can use its own animation resource.
	 */






	/**
	 * Sets every view and helper reference to null so the activity no longer holds the widget
	 * tree. After this runs, methods that dereference these fields, such as setVisibleSixDaysNow,
	 * throw NullPointerException, so it must come after the last use of the views.
	 */
	public void clearView() {
		mUpdateBtn = null;
		detailmorebtn = null;
		detailmorebtn2 = null;
		detailmapbtn = null;
		todayWeatherImg = null;
		oneDayWeatherImg = null;
		twoDayWeatherImg = null;
		threeDayWeatherImg = null;
		fourDayWeatherImg = null;
		fiveDayWeatherImg = null;
		sixDayWeatherImg = null;
		oneDayLowTempText = null;
		oneDayHighTempText = null;
		twoDayLowTempText = null;
		twoDayHighTempText = null;
		threeDayLowTempText = null;
		threeDayHighTempText = null;
		fourDayLowTempText = null;
		fourDayHighTempText = null;
		fiveDayLowTempText = null;
		fiveDayHighTempText = null;
		sixDayLowTempText = null;
		sixDayHighTempText = null;
		updateText = null;
		oneDayDateText = null;
		twoDayDateText = null;
		threeDayDateText = null;
		fourDayDateText = null;
		fiveDayDateText = null;
		sixDayDateText = null;
		oneDayText = null;
		twoDayText = null;
		threeDayText = null;
		fourDayText = null;
		fiveDayText = null;
		sixDayText = null;
		todaySelect = null;
		oneDaySelect = null;
		twoDaySelect = null;
		threeDaySelect = null;
		fourDaySelect = null;
		fiveDaySelect = null;
		sixDaySelect = null;
		oneDayofWeekSelect = null;
		twoDayofWeekSelect = null;
		threeDayofWeekSelect = null;
		fourDayofWeekSelect = null;
		fiveDayofWeekSelect = null;
		sixDayofWeekSelect = null;
		single_temp_c = null;
		date = null;
		current_temp = null;
		weather_state = null;
		weather_city = null;
		detailstatetext = null;
		highTemp = null;
		lowTemp = null;
		detailsunrisesunset = null;
		detailsensibletemp = null;
		detailnotiprob = null;
		actionbar = null;
		mainLayout = null;
		todayImg = null;
		todayBackImg = null;
		nextcity_BackImg = null;
		mWeatherBackRightBtn = null;
		mWeatherBackLeftBtn = null;
		mLineGrapBoxLayout = null;
		mLineGrapBox = null;
		mWeatherBox = null;
		nextcity_todayWeatherImg = null;
		nextcity_date = null;
		nextcity_current_temp = null;
		nextcity_highTemp = null;
		nextcity_lowTemp = null;
		nextcity_single_temp_c = null;
		nextcity_weather_city = null;
		nextcity_detailstatetext = null;
		nextcity_weather_state = null;
		nextcity_dayImg = null;

		nextcity_oneDayWeatherImg = null;
		nextcity_twoDayWeatherImg = null;
		nextcity_threeDayWeatherImg = null;
		nextcity_fourDayWeatherImg = null;
		nextcity_fiveDayWeatherImg = null;
		nextcity_sixDayWeatherImg = null;

		nextcity_oneDayLowTempText = null;
		nextcity_oneDayHighTempText = null;
		nextcity_twoDayLowTempText = null;
		nextcity_twoDayHighTempText = null;
		nextcity_threeDayLowTempText = null;
		nextcity_threeDayHighTempText = null;
		nextcity_fourDayLowTempText = null;
		nextcity_fourDayHighTempText = null;
		nextcity_fiveDayLowTempText = null;
		nextcity_fiveDayHighTempText = null;
		nextcity_sixDayLowTempText = null;
		nextcity_sixDayHighTempText = null;

		nextcity_todaySelect = null;

		nextcity_oneDayDateText = null;
		nextcity_twoDayDateText = null;
		nextcity_threeDayDateText = null;
		nextcity_fourDayDateText = null;
		nextcity_fiveDayDateText = null;
		nextcity_sixDayDateText = null;

		nextcity_oneDayText = null;
		nextcity_twoDayText = null;
		nextcity_threeDayText = null;
		nextcity_fourDayText = null;
		nextcity_fiveDayText = null;
		nextcity_sixDayText = null;

		sixdaydate = null;
		nextcity_sixdaydate = null;

		mRightCityInfo= null;
		mLefttempInfo= null;

		today_weather_ani= null;
		nextcity_today_weather_ani= null;
		mWeather_state_anim= null;

		nextcity_mWeatherBox= null;
		nextcity_mLineGrapBox= null;

		mDetail_today_hightemp_img= null;
		mDetail_today_temp_divider_img= null;
		mDetail_today_lowtemp_img= null;
		mDetail_today_sensibletemp_img= null;

		nextcity_mDetail_today_hightemp_img= null;
		nextcity_mDetail_today_temp_divider_img= null;
		nextcity_mDetail_today_lowtemp_img= null;
		nextcity_mDetail_today_sensibletemp_img= null;

		nextcity_mRightCityInfo= null;
		nextcity_mLefttempInfo= null;
		nextcity_mWeather_state_anim= null;

		onedayweatherimg_1= null;
		twodayweatherimg_1= null;
		threedayweatherimg_1= null;
		fourdayweatherimg_1= null;
		fivedayweatherimg_1= null;
		sixdayweatherimg_1= null;

		nextcity_onedayweatherimg_1= null;
		nextcity_twodayweatherimg_1= null;
		nextcity_threedayweatherimg_1= null;
		nextcity_fourdayweatherimg_1= null;
		nextcity_fivedayweatherimg_1= null;
		nextcity_sixdayweatherimg_1= null;

		nextcity_oneDayofWeekSelect= null;
		nextcity_twoDayofWeekSelect= null;
		nextcity_threeDayofWeekSelect= null;
		nextcity_fourDayofWeekSelect= null;
		nextcity_fiveDayofWeekSelect= null;
		nextcity_sixDayofWeekSelect= null;

		onedayhightemptext_l= null;
		twodayhightemptext_l= null;
		threedayhightemptext_l= null;
		fourdayhightemptext_l= null;
		fivedayhightemptext_l= null;
		sixdayhightemptext_l= null;

		onedaylowtemptext_l= null;
		twodaylowtemptext_l= null;
		threedaylowtemptext_l= null;
		fourdaylowtemptext_l= null;
		fivedaylowtemptext_l= null;
		sixdaylowtemptext_l= null;


		nextcity_onedayhightemptext_l= null;
		nextcity_twodayhightemptext_l= null;
		nextcity_threedayhightemptext_l= null;
		nextcity_fourdayhightemptext_l= null;
		nextcity_fivedayhightemptext_l= null;
		nextcity_sixdayhightemptext_l= null;

		nextcity_onedaylowtemptext_l= null;
		nextcity_twodaylowtemptext_l= null;
		nextcity_threedaylowtemptext_l= null;
		nextcity_fourdaylowtemptext_l= null;
		nextcity_fivedaylowtemptext_l= null;
		nextcity_sixdaylowtemptext_l= null;

		RightText1= null;
		RightText2= null;
		nextcity_RightText1= null;
		nextcity_RightText2= null;
		nextcity_detailsunrisesunset= null;
		nextcity_detailsensibletemp= null;
		nextcity_detailnotiprob= null;
	}

	/**
	 * Builds the page URI for the selected location. Only "DETAIL_HOME" and "DETAIL_MORE" with
	 * index 0, or "DETAIL_DAY" with any index, produce a URI. Any other pair, for example
	 * "DETAIL_HOME" with index 2, falls through and returns null, so callers must handle a null
	 * result.
	 */
	Uri setViewUri(Context Ctx, String postion, int index){

		AccuweatherUiUtil mUiUtil = new AccuweatherUiUtil();
    	Uri uri = null;

    	// Works on a local copy so that substituting the real location below never changes the
    	// selLocation field.
    	String selLocationTemp = selLocation;
    	// The manager is created once with detailContext and reused on later calls.
    	if(urlManager == null){
    		urlManager = new AccuWeatherUrlManager(detailContext);
    	}
    	
    	// the current-location entry is resolved to the stored real location id
    	if(selLocationTemp.equals("cityId:current")){
    		// If no stored real location exists, or it is empty, the literal "cityId:current"
    		// string is passed on to the URL builders unchanged.
    		String currentLoc = DBHelper.getRealLocation(this);
    		if(currentLoc != null && !currentLoc.equals("")){
    			selLocationTemp = currentLoc;
    		}
    	}

    	// For home and more pages the index must be exactly 0; for day pages the index is
    	// forwarded to makeDetailViewUri as the day.
    	if(postion.equals("DETAIL_HOME")&&index==0){
    		
    		uri = Util.makeQuickViewUri(mUiUtil.getLanguageString(Ctx), selLocationTemp);
    	}else if(postion.equals("DETAIL_MORE")&&index==0){
    		
    		uri = urlManager.makeMoreViewUri(mUiUtil.getLanguageString(Ctx), selLocationTemp);
    	}else if(postion.equals("DETAIL_DAY")){
    		
    		uri = urlManager.makeDetailViewUri(mUiUtil.getLanguageString(Ctx), selLocationTemp, index);
    	}
    	return uri;
    }

	/**
	 * Chooses how to refresh. Without a network it only shows a toast. A fixed location id goes
	 * straight to getDataRefresh. The current-location entry either reads the stored real location
	 * or, when mUseCurrentLocation is set, goes through the location-check branches below, which
	 * may show a dialog or start a location fetch.
	 */
	private void dataUpdate(boolean isEnteringRefresh) {
		// Nothing else runs when offline: no animation, no dialog and no request.
		if(!AdvancedHttpClient.isNetWorkConnected(this)){
			Util.toast(this, R.string.message_network_unavailable);
		}else{

			// Only the current-location entry needs location handling; every other id is refreshed
			// as it stands.
			if (selLocation.equals("cityId:current")) {
				// When this flag is off, the last stored real location id is used. If that id is
				// null or empty, the "cityId:current" value itself is sent to getDataRefresh.
				if (mUseCurrentLocation) {
					// This fast path fetches the location only when location is available,
					// isEnteringRefresh is true and the application flag is false; otherwise the
					// location-check results below decide.
					if (Util.isLocationAvailable(detailContext, false) && isEnteringRefresh && !WeatherClockApplication.isVerizon) {
						//Start updating the location
						getLocationInfo();
					} else if (Util.getLocationCheck(detailContext) == 3008
							&& !WeatherClockApplication.isVerizon
							&& !Util.getPreferenceGPSOnlyDoNotShow(this) && !isEnteringRefresh) {
						// The 3008 dialog is shown only when isEnteringRefresh is false and the
						// do-not-show preference is off. It is kept in mPopupDialog so the button
						// handler can dismiss it.
						mPopupDialog = CommonDialog.showDialog(detailContext,
								1024,
								new DialogInteraction() {
									@Override
									public void click(int buttonType) {
										// Button 12 stores CHECK_GPS_ONLY_DONOT_SHOW=true in the
										// private "config" preferences and leaves the dialog
										// handling to CommonDialog.
										if (buttonType == 12) {
											// remember "do not show again"
											SharedPreferences prefs = WeatherClockDetailGL.this
													.getSharedPreferences(
															"config",
															Context.MODE_PRIVATE);
											SharedPreferences.Editor edit = prefs
													.edit();
											edit.putBoolean(
													"CHECK_GPS_ONLY_DONOT_SHOW",
													true);
											// commit() writes synchronously, and its boolean
											// result is ignored.
											edit.commit();
										} else if (buttonType == 11) {
											// The dialog is dismissed before the settings screen
											// opens, so it is not left over the activity on
											// return.
											mPopupDialog.dismiss();
											Util.startLocationSettingActivity(detailContext);
										} else if (buttonType == 10) {
											// Button 10 continues with a location fetch despite
											// the warning.
											getLocationInfo();
										}
									}
								});
					} else if (Util.getLocationCheck(detailContext) == 3003) {
						// This handler only reacts to button 10; any other button does nothing
						// here.
						mPopupDialog = CommonDialog
								.showDialog(
										detailContext,
										1014,
										new DialogInteraction() {
											@Override
											public void click(int buttonType) {
												if (buttonType == 10) {
													mPopupDialog.dismiss();
													Util.startLocationSettingActivity(detailContext);
												}
											}
										});
					} else if (Util.getLocationCheck(detailContext) == 3000) {
						// Results 3000 and anything not matched above both start a location fetch,
						// so an unknown check result still triggers a request.
						getLocationInfo();
					} else {
						getLocationInfo();
					}
				} else {
					// Stored real location id, used when the current-location option is off.
					String mLocationId = DBHelper
							.getRealLocation(this);
					if (mLocationId != null && mLocationId.length() > 0) {
						getDataRefresh(mLocationId);
					} else {
						getDataRefresh(selLocation);
					}
				}
			} else {
				getDataRefresh(selLocation);
			}
		}
	}

	/**
	 * Starts the update animation and the refresh dialog before asking mcl for the current
	 * location, so progress is visible while the request runs. The result is delivered to
	 * getLocDataHandler and is not returned here.
	 */
	private void getLocationInfo() {
		startUpdateAnimation();
		showRefreshDialog();
		// Logs the start time so the request can be timed in the logs.
		SLog.d("","gLI : start :"+System.currentTimeMillis());
		mcl.performGetCurrentLocation(getLocDataHandler,
				0, true,
				false,true,false);
	}


	/**
	 * Animates the six forecast columns. When visible is true, images, high temperatures and low
	 * temperatures each load their own fade-in resource. When false, one fade_out_alpha instance
	 * is applied to all eighteen containers. Each loaded Animation instance is shared by its
	 * group, so those views share the same timing.
	 */
	private void setVisibleSixDaysNow(boolean visible){

		// On the visible path mTranslateAniNext is reassigned three times, so afterwards it holds
		// the low-temperature animation.
		if(visible){
			mTranslateAniNext = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_down_to_up);
			onedayweatherimg_1.startAnimation(mTranslateAniNext);
			twodayweatherimg_1.startAnimation(mTranslateAniNext);
			threedayweatherimg_1.startAnimation(mTranslateAniNext);
			fourdayweatherimg_1.startAnimation(mTranslateAniNext);
			fivedayweatherimg_1.startAnimation(mTranslateAniNext);
			sixdayweatherimg_1.startAnimation(mTranslateAniNext);
			// The high-temperature row uses its own resource so it can move differently from the
			// image row above it.
			mTranslateAniNext = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_down_to_up_high);
			onedayhightemptext_l.startAnimation(mTranslateAniNext);
			twodayhightemptext_l.startAnimation(mTranslateAniNext);
			threedayhightemptext_l.startAnimation(mTranslateAniNext);
			fourdayhightemptext_l.startAnimation(mTranslateAniNext);
			fivedayhightemptext_l.startAnimation(mTranslateAniNext);
			sixdayhightemptext_l.startAnimation(mTranslateAniNext);
			// Low-temperature row animation, loaded last.
			mTranslateAniNext = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_down_to_up_low);
			onedaylowtemptext_l.startAnimation(mTranslateAniNext);
			twodaylowtemptext_l.startAnimation(mTranslateAniNext);
			threedaylowtemptext_l.startAnimation(mTranslateAniNext);
			fourdaylowtemptext_l.startAnimation(mTranslateAniNext);
			fivedaylowtemptext_l.startAnimation(mTranslateAniNext);
			sixdaylowtemptext_l.startAnimation(mTranslateAniNext);
		}else {		
			// The hide path reuses a single animation for every container, stored in
			// mTranslateAniNow rather than mTranslateAniNext.
			mTranslateAniNow = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_alpha);
			onedayweatherimg_1.startAnimation(mTranslateAniNow);
			onedayhightemptext_l.startAnimation(mTranslateAniNow);
			onedaylowtemptext_l.startAnimation(mTranslateAniNow);

			twodayweatherimg_1.startAnimation(mTranslateAniNow);
			twodayhightemptext_l.startAnimation(mTranslateAniNow);
			twodaylowtemptext_l.startAnimation(mTranslateAniNow);

			threedayweatherimg_1.startAnimation(mTranslateAniNow);
			threedayhightemptext_l.startAnimation(mTranslateAniNow);
			threedaylowtemptext_l.startAnimation(mTranslateAniNow);

			fourdayweatherimg_1.startAnimation(mTranslateAniNow);
			fourdayhightemptext_l.startAnimation(mTranslateAniNow);
			fourdaylowtemptext_l.startAnimation(mTranslateAniNow);

			fivedayweatherimg_1.startAnimation(mTranslateAniNow);
			fivedayhightemptext_l.startAnimation(mTranslateAniNow);
			fivedaylowtemptext_l.startAnimation(mTranslateAniNow);

			sixdayweatherimg_1.startAnimation(mTranslateAniNow);
			sixdayhightemptext_l.startAnimation(mTranslateAniNow);
			sixdaylowtemptext_l.startAnimation(mTranslateAniNow);
		}

    }

    /**
     * Weather Clock view class
     */
	/**
	 * Left and right back buttons; only setViewFocusState uses them here, toggling their
	 * focusability together with the other controls.
	 */
	/**
	 * Image views for the current city's today block plus their "nextcity_" twins; each image is
	 * toggled by the same mode as its twin in the other city's helper.
	 */
	/**
	 * Text views for both cities' today blocks, plus the more, map and update texts, which are
	 * only ever made focusable or not and are never hidden here.
	 */
	/**
	 * Starts null, and setViewFocusState calls it without a null check, so it must be assigned
	 * before that method runs.
	 */
	/**
	 * Exists only for the next city; setVisibleNext mode 0 toggles it first, and the current city
	 * has no matching view in setVisibleNow.
	 */
	/**
	 * Each call to sixdayWeatherData_animationset loads a new Animation into this field and the
	 * next one, so they always hold the most recently started pair.
	 */
	
	/**
	 * The only control that setViewFocusState null-checks, so it may stay unset without the focus
	 * toggle failing.
	 */
	
	/**
	 * Three views per forecast day (image, high, low) for days one to six, for each city, plus
	 * each city's six-day container (sixdaydate, nextcity_sixdaydate).
	 */
	
	/**
	 * The six per-day-of-week selectors and the per-day selectors below are only made focusable or
	 * not here, never hidden.
	 */
	
	
/**
 * Toggles one group of the current city's views: mode 0 the 18 views of today's block, mode 1 the
 * 18 views of the six-day rows. Any other mode changes nothing. For example, setVisibleNow(2,
 * true) leaves every view as it was.
 */
private void setVisibleNow(int mode, boolean visible) {
		
		switch (mode) {
		// today's details
		case 0:
			// INVISIBLE, not GONE, is used when hiding, so the views keep their layout space and
			// the screen does not reflow when they come back.
			if (visible) {
			
					weather_city.setVisibility(View.VISIBLE);
					detailstatetext.setVisibility(View.VISIBLE);
					date.setVisibility(View.VISIBLE);
					todayWeatherImg.setVisibility(View.VISIBLE);
					current_temp.setVisibility(View.VISIBLE);
					single_temp_c.setVisibility(View.VISIBLE);
					highTemp.setVisibility(View.VISIBLE);
					lowTemp.setVisibility(View.VISIBLE);
					weather_state.setVisibility(View.VISIBLE);
					// sixdaydate, the six-day container, belongs to mode 0 and not mode 1, so
					// hiding with mode 1 leaves the container itself showing with empty rows.
					sixdaydate.setVisibility(View.VISIBLE);
					mDetail_today_hightemp_img.setVisibility(View.VISIBLE);
					mDetail_today_temp_divider_img.setVisibility(View.VISIBLE);
					mDetail_today_lowtemp_img.setVisibility(View.VISIBLE);
					mDetail_today_sensibletemp_img.setVisibility(View.VISIBLE);
					detailsunrisesunset.setVisibility(View.VISIBLE);
					detailsensibletemp.setVisibility(View.VISIBLE);
					detailnotiprob.setVisibility(View.VISIBLE);
					// mWeatherBox is public, and here it is toggled only together with the rest of
					// today's block.
					mWeatherBox.setVisibility(View.VISIBLE);				
			
			
		} else {
				
				weather_city.setVisibility(View.INVISIBLE);
				detailstatetext.setVisibility(View.INVISIBLE);
				date.setVisibility(View.INVISIBLE);
				todayWeatherImg.setVisibility(View.INVISIBLE);
				current_temp.setVisibility(View.INVISIBLE);
				single_temp_c.setVisibility(View.INVISIBLE);
				highTemp.setVisibility(View.INVISIBLE);
				lowTemp.setVisibility(View.INVISIBLE);
				weather_state.setVisibility(View.INVISIBLE);
				sixdaydate.setVisibility(View.INVISIBLE);
				mDetail_today_hightemp_img.setVisibility(View.INVISIBLE);
				mDetail_today_temp_divider_img.setVisibility(View.INVISIBLE);
				mDetail_today_lowtemp_img.setVisibility(View.INVISIBLE);
				mDetail_today_sensibletemp_img.setVisibility(View.INVISIBLE);
				detailsunrisesunset.setVisibility(View.INVISIBLE);
				detailsensibletemp.setVisibility(View.INVISIBLE);
				detailnotiprob.setVisibility(View.INVISIBLE);
				mWeatherBox.setVisibility(View.INVISIBLE);
		}
			break;
		// six-day forecast
		case 1:
			// Each of the six days has three views in the same order (image, high, low), so 6 × 3
			// = 18 calls per branch.
			if (visible) {
				onedayweatherimg_1.setVisibility(View.VISIBLE);
				onedayhightemptext_l.setVisibility(View.VISIBLE);
				onedaylowtemptext_l.setVisibility(View.VISIBLE);
				twodayweatherimg_1.setVisibility(View.VISIBLE);
				twodayhightemptext_l.setVisibility(View.VISIBLE);
				twodaylowtemptext_l.setVisibility(View.VISIBLE);			
				threedayweatherimg_1.setVisibility(View.VISIBLE);
				threedayhightemptext_l.setVisibility(View.VISIBLE);
				threedaylowtemptext_l.setVisibility(View.VISIBLE);
				fourdayweatherimg_1.setVisibility(View.VISIBLE);
				fourdayhightemptext_l.setVisibility(View.VISIBLE);
				fourdaylowtemptext_l.setVisibility(View.VISIBLE);
				fivedayweatherimg_1.setVisibility(View.VISIBLE);
				fivedayhightemptext_l.setVisibility(View.VISIBLE);
				fivedaylowtemptext_l.setVisibility(View.VISIBLE);
				sixdayweatherimg_1.setVisibility(View.VISIBLE);
				sixdayhightemptext_l.setVisibility(View.VISIBLE);
				sixdaylowtemptext_l.setVisibility(View.VISIBLE);
				
				
			
				} else {
				// Mirrors the visible branch view for view; a view added to one branch must also
				// be added to the other, or it stays shown after a hide.
				onedayweatherimg_1.setVisibility(View.INVISIBLE);
				onedayhightemptext_l.setVisibility(View.INVISIBLE);
				onedaylowtemptext_l.setVisibility(View.INVISIBLE);
				twodayweatherimg_1.setVisibility(View.INVISIBLE);
				twodayhightemptext_l.setVisibility(View.INVISIBLE);
				twodaylowtemptext_l.setVisibility(View.INVISIBLE);			
				threedayweatherimg_1.setVisibility(View.INVISIBLE);
				threedayhightemptext_l.setVisibility(View.INVISIBLE);
				threedaylowtemptext_l.setVisibility(View.INVISIBLE);
				fourdayweatherimg_1.setVisibility(View.INVISIBLE);
				fourdayhightemptext_l.setVisibility(View.INVISIBLE);
				fourdaylowtemptext_l.setVisibility(View.INVISIBLE);
				fivedayweatherimg_1.setVisibility(View.INVISIBLE);
				fivedayhightemptext_l.setVisibility(View.INVISIBLE);
				fivedaylowtemptext_l.setVisibility(View.INVISIBLE);
				sixdayweatherimg_1.setVisibility(View.INVISIBLE);
				sixdayhightemptext_l.setVisibility(View.INVISIBLE);
				sixdaylowtemptext_l.setVisibility(View.INVISIBLE);
				
				}
			break;
		default:
			break;
		}
	}
	
/**
 * Only mode 0 does anything: it sets the same focusable flag on every control, including the next
 * city's todaySelect and both back buttons. Every field except listBtnView must already be
 * assigned, or a NullPointerException is thrown partway through and the remaining controls keep
 * their old state.
 */
private void setViewFocusState(int mode, boolean visible) {
		
		switch (mode) {
		case 0:
			if (visible) {
				// listBtnView may be null, so it alone is guarded.
				if(listBtnView!=null) {listBtnView.setFocusable(true);}
				mainLayout.setFocusable(true);
				detailmorebtn.setFocusable(true);
				detailmorebtn2.setFocusable(true);
				detailmapbtn.setFocusable(true);
				detail_logo.setFocusable(true);
				mUpdateBtn.setFocusable(true);
				updateText.setFocusable(true);
				
				// The day selectors are switched together, so no single day can keep focus while
				// the others lose it.
				todaySelect.setFocusable(true);
				oneDaySelect.setFocusable(true);
				twoDaySelect.setFocusable(true);
				threeDaySelect.setFocusable(true);
				fourDaySelect.setFocusable(true);
				fiveDaySelect.setFocusable(true);
				sixDaySelect.setFocusable(true);
				oneDayofWeekSelect.setFocusable(true);
				twoDayofWeekSelect.setFocusable(true);
				threeDayofWeekSelect.setFocusable(true);
				fourDayofWeekSelect.setFocusable(true);
				fiveDayofWeekSelect.setFocusable(true);
				sixDayofWeekSelect.setFocusable(true);
				nextcity_todaySelect.setFocusable(true);
				
				
				mWeatherBackRightBtn.setFocusable(true);
				mWeatherBackLeftBtn.setFocusable(true);
				
				
			
				} else {
					
				// With the flag false these views cannot take key focus. Clearing all of them at
				// once keeps navigation from landing on any control while this state lasts.
				if(listBtnView!=null) {listBtnView.setFocusable(false);}
				mainLayout.setFocusable(false);
				detailmorebtn.setFocusable(false);
				detailmorebtn2.setFocusable(false);
				detailmapbtn.setFocusable(false);
				detail_logo.setFocusable(false);
				mUpdateBtn.setFocusable(false);
				updateText.setFocusable(false);
				
				todaySelect.setFocusable(false);
				oneDaySelect.setFocusable(false);
				twoDaySelect.setFocusable(false);
				threeDaySelect.setFocusable(false);
				fourDaySelect.setFocusable(false);
				fiveDaySelect.setFocusable(false);
				sixDaySelect.setFocusable(false);
				oneDayofWeekSelect.setFocusable(false);
				twoDayofWeekSelect.setFocusable(false);
				threeDayofWeekSelect.setFocusable(false);
				fourDayofWeekSelect.setFocusable(false);
				fiveDayofWeekSelect.setFocusable(false);
				sixDayofWeekSelect.setFocusable(false);
				nextcity_todaySelect.setFocusable(false);
				
				
				mWeatherBackRightBtn.setFocusable(false);
				mWeatherBackLeftBtn.setFocusable(false);
				}
			break;
		// Mode 1 and any other value fall through here and leave focus untouched.
		default:
			break;
		}
	}

/**
 * The next city's counterpart of setVisibleNow: mode 0 toggles 19 views (nextcity_dayImg plus the
 * 18 that match the current city's today block) and mode 1 the 18 six-day views. Any other mode
 * does nothing.
 */
private void setVisibleNext(int mode, boolean visible) {
	
	switch (mode) {
	// next city's today details
	case 0:
		if (visible) {
			nextcity_dayImg.setVisibility(View.VISIBLE);
			nextcity_weather_city.setVisibility(View.VISIBLE);
			nextcity_detailstatetext.setVisibility(View.VISIBLE);
			nextcity_date.setVisibility(View.VISIBLE);
			nextcity_todayWeatherImg.setVisibility(View.VISIBLE);
			nextcity_current_temp.setVisibility(View.VISIBLE);
			nextcity_single_temp_c.setVisibility(View.VISIBLE);
			nextcity_highTemp.setVisibility(View.VISIBLE);
			nextcity_lowTemp.setVisibility(View.VISIBLE);
			nextcity_weather_state.setVisibility(View.VISIBLE);
			nextcity_sixdaydate.setVisibility(View.VISIBLE);
			nextcity_mDetail_today_hightemp_img.setVisibility(View.VISIBLE);
			nextcity_mDetail_today_temp_divider_img.setVisibility(View.VISIBLE);
			nextcity_mDetail_today_lowtemp_img.setVisibility(View.VISIBLE);
			nextcity_mDetail_today_sensibletemp_img.setVisibility(View.VISIBLE);
			nextcity_detailsunrisesunset.setVisibility(View.VISIBLE);
			nextcity_detailsensibletemp.setVisibility(View.VISIBLE);
			nextcity_detailnotiprob.setVisibility(View.VISIBLE);
			nextcity_mWeatherBox.setVisibility(View.VISIBLE);
		
		
		} else {
			// Hides with INVISIBLE like the current city's helper, except for the weather box at
			// the end of this branch.
			nextcity_dayImg.setVisibility(View.INVISIBLE);
			nextcity_weather_city.setVisibility(View.INVISIBLE);
			nextcity_detailstatetext.setVisibility(View.INVISIBLE);
			nextcity_date.setVisibility(View.INVISIBLE);
			nextcity_todayWeatherImg.setVisibility(View.INVISIBLE);
			nextcity_current_temp.setVisibility(View.INVISIBLE);
			nextcity_single_temp_c.setVisibility(View.INVISIBLE);
			nextcity_highTemp.setVisibility(View.INVISIBLE);
			nextcity_lowTemp.setVisibility(View.INVISIBLE);
			nextcity_weather_state.setVisibility(View.INVISIBLE);
			nextcity_sixdaydate.setVisibility(View.INVISIBLE);
			nextcity_mDetail_today_hightemp_img.setVisibility(View.INVISIBLE);
			nextcity_mDetail_today_temp_divider_img.setVisibility(View.INVISIBLE);
			nextcity_mDetail_today_lowtemp_img.setVisibility(View.INVISIBLE);
			nextcity_mDetail_today_sensibletemp_img.setVisibility(View.INVISIBLE);
			nextcity_detailsunrisesunset.setVisibility(View.INVISIBLE);
			nextcity_detailsensibletemp.setVisibility(View.INVISIBLE);
			nextcity_detailnotiprob.setVisibility(View.INVISIBLE);
			// This box becomes GONE rather than INVISIBLE, so it gives up its layout space, while
			// setVisibleNow keeps mWeatherBox's space. Showing it again with mode 0 restores the
			// space and can shift nearby views.
			nextcity_mWeatherBox.setVisibility(View.GONE);		
	}
		break;
	// next city's six-day forecast
	case 1:
		if (visible) {	
			
			
			
			// Same order per day as setVisibleNow mode 1: image, high, low, for days one through
			// six.
			nextcity_onedayweatherimg_1.setVisibility(View.VISIBLE);
			nextcity_onedayhightemptext_l.setVisibility(View.VISIBLE);
			nextcity_onedaylowtemptext_l.setVisibility(View.VISIBLE);
			nextcity_twodayweatherimg_1.setVisibility(View.VISIBLE);
			nextcity_twodayhightemptext_l.setVisibility(View.VISIBLE);
			nextcity_twodaylowtemptext_l.setVisibility(View.VISIBLE);			
			nextcity_threedayweatherimg_1.setVisibility(View.VISIBLE);
			nextcity_threedayhightemptext_l.setVisibility(View.VISIBLE);
			nextcity_threedaylowtemptext_l.setVisibility(View.VISIBLE);
			nextcity_fourdayweatherimg_1.setVisibility(View.VISIBLE);
			nextcity_fourdayhightemptext_l.setVisibility(View.VISIBLE);
			nextcity_fourdaylowtemptext_l.setVisibility(View.VISIBLE);
			nextcity_fivedayweatherimg_1.setVisibility(View.VISIBLE);
			nextcity_fivedayhightemptext_l.setVisibility(View.VISIBLE);
			nextcity_fivedaylowtemptext_l.setVisibility(View.VISIBLE);
			nextcity_sixdayweatherimg_1.setVisibility(View.VISIBLE);
			nextcity_sixdayhightemptext_l.setVisibility(View.VISIBLE);
			nextcity_sixdaylowtemptext_l.setVisibility(View.VISIBLE);
			
			
		
			} else {
			// Hides each day's image, high and low text with INVISIBLE, so the next city's rows
			// keep their positions.
			nextcity_onedayweatherimg_1.setVisibility(View.INVISIBLE);
			nextcity_onedayhightemptext_l.setVisibility(View.INVISIBLE);
			nextcity_onedaylowtemptext_l.setVisibility(View.INVISIBLE);
			nextcity_twodayweatherimg_1.setVisibility(View.INVISIBLE);
			nextcity_twodayhightemptext_l.setVisibility(View.INVISIBLE);
			nextcity_twodaylowtemptext_l.setVisibility(View.INVISIBLE);			
			nextcity_threedayweatherimg_1.setVisibility(View.INVISIBLE);
			nextcity_threedayhightemptext_l.setVisibility(View.INVISIBLE);
			nextcity_threedaylowtemptext_l.setVisibility(View.INVISIBLE);
			nextcity_fourdayweatherimg_1.setVisibility(View.INVISIBLE);
			nextcity_fourdayhightemptext_l.setVisibility(View.INVISIBLE);
			nextcity_fourdaylowtemptext_l.setVisibility(View.INVISIBLE);
			nextcity_fivedayweatherimg_1.setVisibility(View.INVISIBLE);
			nextcity_fivedayhightemptext_l.setVisibility(View.INVISIBLE);
			nextcity_fivedaylowtemptext_l.setVisibility(View.INVISIBLE);
			nextcity_sixdayweatherimg_1.setVisibility(View.INVISIBLE);
			nextcity_sixdayhightemptext_l.setVisibility(View.INVISIBLE);
			nextcity_sixdaylowtemptext_l.setVisibility(View.INVISIBLE);
				
			
			}
		break;
	// Unknown modes are ignored rather than rejected.
	default:
		break;
	}
}
/**
 * Fades out the current city's six-day row and fades in the next city's.
 */
public void sixdayWeatherData_animationset() {

	// The animation is reloaded from resources on every call through the base context, so repeated
	// calls never share one Animation instance between runs.
	mTranslateAniNow = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_alpha_sixday);    
	sixdaydate.startAnimation(mTranslateAniNow);  // main
	
	// The fade-in is a separate resource from the six-day fade-out, so the two halves can use
	// different timing.
	mTranslateAniNext = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_alpha);      
	// The listener is attached before startAnimation so that it receives the start callback as
	// well as the end.
	mTranslateAniNext.setAnimationListener(mAnimationListenerSixday);  

	// Both animations are started in the same call, so the current city's fade-out and the next
	// city's fade-in run at the same time. Neither waits for the other to finish.
	nextcity_sixdaydate.startAnimation(mTranslateAniNext);
	}

    /**
     * Keeps two parallel groups of views: the plain ones show the current city and the nextcity_ ones
     * show the city a swipe moves to. Each swipe animates both groups together.
     */

     //today 화면 전환 
     //city name 화면 전환 
     // 화살표 애니메이션


    /**
     * Each of the six daily forecast columns has its own weather image, high-temperature and
     * low-temperature view in the next-city group, so every column can get its own entry
     * animation.
     */
     //next city 화면  
    
     //next city high temp
    
     //next city low temp
    
     //next city 화살표 애니매이션  
    
     //next city 화면 전환 
     //city name 화면 전환 
    
    /**
     * Mirrors the "NETWORK_TRY" flag kept in the "config" shared preferences; the update button
     * resets both to false.
     */
    
    /**
     * Cities the user can swipe through; swipes are ignored unless it holds at least two entries,
     * and the map button reads entry 0 when selLocation is unset.
     */
    /**
     * Location of the selected city; when null or empty, the map button uses the first entry of
     * mCityList instead.
     */
    /**
     * X coordinate of the last ACTION_DOWN on the main layout, compared with the ACTION_UP
     * position to tell a swipe's direction.
     */
    
    /**
     * Reset to 0 by the update button before dataUpdate(false) runs.
     */
    
    /**
     * Reused for every exit animation of the current-city views; each loadAnimation call replaces
     * the previous instance, and only the first one of a swipe gets mAnimationListenerNow.
     */
    /**
     * Reused for every entry animation of the next-city views; only the last one of a swipe, on
     * nextcity_mWeather_state_anim, gets mAnimationListenerNext.
     */
    
    /**
     * True while the line-graph panel is the chosen forecast view; the arrow buttons flip it, and
     * a swipe also hides nextcity_mWeatherBox while it is true.
     */
    
    /**
     * Blocks the arrow buttons once a forecast toggle has started; both handlers return at once
     * while it is true.
     */


    /**
     * Cleared at the start of every map request from the map button.
     */
    /**
     * Cities handed to the map: the region list from citydb, plus the requested location when it
     * is not already in that list.
     */

    //performmap parsing 
    /**
     * Created on the first map request and then reused.
     */
    /**
     * Location the map button resolved for the current request, after swapping "cityId:current"
     * for the real location when one is stored.
     */
    
    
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



    /**
     * Scale chosen by the user, reloaded from DBHelper on every UI or graph refresh; 1 means
     * Celsius, and any other value takes the Fahrenheit path in setUiWithDatabaseData.
     */

    // View Field
    /**
     * Detail URLs of forecast days one to six, copied from forecast entries 0 to 5 by
     * setUiWithDatabaseData; they stay empty until that method reaches them.
     */


    /**
     * Left padding in pixels given to the city name when the current location is shown in
     * orientation 0; other locations get zero padding.
     */
    /**
     * Location key used both to find the city in mCityList and to load the stored weather; the
     * value "cityId:current" marks the current location and shows tv_current.
     * setUiWithDatabaseData calls equals on it once data is found, so it must not be null by then.
     */

    public String getMapLocationName() {
        return mapLocationName;
    }
    public void setMapLocationName(String mapLocationName) {
        this.mapLocationName = mapLocationName;
    }

    /**
     * Worker threads tracked so stopHttpThread can interrupt them; after that method runs the
     * field is null.
     */


    /**
     * Hides the update button and shows the progress indicator in its place.
     */
    private void startUpdateAnimation() {
        // The button is disabled as well as hidden, and focus moves to the indicator so it does
        // not stay on an invisible view.
        mUpdateBtn.setEnabled(false);
        mUpdateBtn.setVisibility(View.INVISIBLE);
        mUpdateFlipper.setVisibility(View.VISIBLE);
        mUpdateFlipper.setFocusable(true);
        mUpdateFlipper.requestFocus();
    }

    /**
     * Stops the refresh animation.
     */
    private void stopRefreshAnimation() {
        // The views may not be bound yet, so findViewById is retried while either is missing;
        // temp_seq is pre-decremented from 5 and the loop stops at 0, giving at most four
        // attempts.
        if (mUpdateFlipper == null || mUpdateBtn == null) {
            int temp_seq = 5;
            while ((mUpdateFlipper == null || mUpdateBtn == null) && --temp_seq > 0) {
                mUpdateFlipper = (ProgressBar) findViewById(R.id.detailupdateflipper);
                mUpdateBtn = (ImageView) findViewById(R.id.detailupdatebtn);
            }
        }

        // If either view is still missing after the retries, the call changes nothing.
        if (mUpdateFlipper != null && mUpdateBtn != null) {
            mUpdateBtn.setEnabled(true);
            mUpdateBtn.setVisibility(View.VISIBLE);
            mUpdateFlipper.setVisibility(View.GONE);
            mUpdateBtn.setFocusable(true);
            mUpdateBtn.requestFocus();
        }
    }

    /**
     * Interrupts the pending HTTP threads and removes pending map messages.
     */
    private void stopHttpThread() {
        // Every tracked thread is interrupted, then the list is dropped; a second call skips the
        // loop because the field is already null.
        if (mHttpThreads != null) {
            if (mHttpThreads.size() > 0) {
                for (Thread t : mHttpThreads) {
                    t.interrupt();
                }
            }
            mHttpThreads = null;
        }
        // Pending mapHandler messages with the what code -82100 are removed so none are handled
        // after the threads stop.
        if (mapHandler != null) {
            mapHandler.removeMessages(-82100);
        }
    }

    /**
     * Saved cities, searched by location key to fill the city name and state; when null or empty,
     * those labels keep their current text.
     */
    /**
     * Fills every detail view from the stored record for selLocation. It finishes the activity and
     * returns early if the record or its today part is missing, before any temperature view is
     * touched. Temperatures are converted from the scale stored with today's data to the user's
     * scale, and the forecast rows reuse today's scale as the source for their values.
     */
    public void setUiWithDatabaseData() {
        SLog.d("", "mSelLoc = " + selLocation);

        if (mCityList != null && mCityList.size() > 0) {
            for (int i = 0; i < mCityList.size(); i++) {
                // Only the first matching city is used; the break stops the search there.
                if (mCityList.get(i).getLocation().equals(selLocation)) {
                    weather_city.setText(mCityList.get(i).getCityName());
                    detailstatetext.setText(mCityList.get(i).getState());
                    break;
                }
            }
        }

        DetailWeatherInfo info = DBHelper.getDetailWeatherInfo(this, selLocation);
        TodayWeatherInfo today_Url_Info = null;

        if (info != null) {
            today_Url_Info = info.getTodayWeatherInfo();
        } else {
            SLog.e("", "setUiWithDatabaseData DetailWeatherInfo is null");
            finish();
            return;
        }

        if (today_Url_Info == null) {
            SLog.e("", "setUiWithDatabaseData TodayWeatherInfo is null");
            finish();
            return;
        }

        tempscale = DBHelper.getTempScaleSetting(this);

        // 1 = Celsius; orientation 0 selects the landscape resources
        if (tempscale == 1) {
            if (Util.getOrientation(this) == 0) {
                single_temp_c.setImageResource(R.drawable.weather_2nd_depth_celsius_l);
            } else {
                single_temp_c.setImageResource(R.drawable.weather_2nd_depth_celsius);
            }
        } else if (Util.getOrientation(this) == 0) {
            single_temp_c.setImageResource(R.drawable.weather_2nd_depth_fahrenheit_l);
        } else {
            single_temp_c.setImageResource(R.drawable.weather_2nd_depth_fahrenheit);
        }

        TodayWeatherInfo today = info.getTodayWeatherInfo();

        // The calendar uses the location's own time zone, so the date and weekdays shown match
        // local time there rather than the device's.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(today.getTimeZone().toString()));
        cal.setTimeInMillis(Long.valueOf(today.getDate()));

        // Current conditions
        current_temp.setText(String.valueOf(Util.convertTemp(today.getTempScale(), tempscale, today.getCurrentTemp())));

        highTemp.setText(String.valueOf(Util.convertTemp(today.getTempScale(), tempscale, today.getHighTemp())));
        lowTemp.setText(String.valueOf(Util.convertTemp(today.getTempScale(), tempscale, today.getLowTemp())));
        single_temp_c.setVisibility(View.VISIBLE);

        weather_state.setText(Util.getWeatherText(getApplicationContext(), today.getIconNum()));

        // Place Today
        cal.setTimeZone(TimeZone.getTimeZone(today.getTimeZone().toString()));
        cal.setTimeInMillis(Long.valueOf(today.getDate()));
        // cal must still hold today's date here, because the forecast blocks below advance it one
        // day at a time from this point.
        date.setText(setDateString(cal));

        // isDay comes from the location's sunrise and sunset times and picks the day or night
        // icon and background.
        boolean isDay = Util.checkDayOrNight(today.getTimeZone(), today.getSunRiseTime(), today.getSunSetTime());

        todayWeatherImg.setBackgroundResource(Util.setTodayWeatherIcon(today.getIconNum(), 1, isDay));

        String sunrise = Util.getSunRiseAndSunSetByFormat(this, today.getSunRiseTime());
        String sunset = Util.getSunRiseAndSunSetByFormat(this, today.getSunSetTime());

        detailsunrisesunset.setText(String.format(getString(R.string.sunrise_sunset), sunrise, sunset));
        
        detailsensibletemp.setText(getString(R.string.realfeel_text) + ": "
                + Util.convertTemp(today.getTempScale(), tempscale, today.getRealFeel()));

        detailnotiprob.setText(Util.setPrecipitaionString(this, today, null, isDay));
        SimpleDateFormat sdf = makeFormatDate();

        sdf.setCalendar(cal);

        // The background id is cached in todayImgId and chosen only while it is 0, so later
        // refreshes keep the first image even if isDay or the icon changes.
        if (todayImgId == 0)
            todayImgId = Util.getTodayBG(this, isDay, today.getIconNum(), 257);
        todayBackImg.setImageResource(todayImgId);

        // The spoken summary reads texts set earlier in this method, so it must follow those
        // setText calls.
        todaySelect.setContentDescription(Util.getWeatherMainInfoTTS(this, cal, today.getTempScale(), tempscale,
                weather_city.getText().toString(), detailstatetext.getText().toString(), detailsunrisesunset.getText()
                        .toString(), String.valueOf(Util.convertTemp(today.getTempScale(), tempscale, today.getRealFeel())),
                detailnotiprob.getText().toString(), today, weather_state.getText().toString()));

        // Place Forecast
        GeneralWeatherInfo oneday = info.getForecastInfo(0);
        // Each forecast block advances cal by one day before using it, so entry 0 is tomorrow:
        // with today on a Monday, entries 0 to 5 show Tuesday through Sunday. sdf was bound to cal
        // above and formats each advanced date.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        oneDayText.setText(getDayOfWeek(oneDayText, cal.get(Calendar.DAY_OF_WEEK),20));
        oneDayDateText.setText(sdf.format(cal.getTime()));
        oneDayWeatherImg.setImageResource(Util.setTodayWeatherIcon(oneday.getIconNum(), 2, true));
        // Forecast highs and lows are converted with today's stored scale as the source and the
        // user's setting as the target.
        oneDayHighTempText.setText(Util.convertTemp(today.getTempScale(), tempscale, oneday.getHighTemp(), false));
        oneDayLowTempText.setText(Util.convertTemp(today.getTempScale(), tempscale, oneday.getLowTemp(), false));
        onedayurl = oneday.getUrl();

        oneDaySelect.setContentDescription(
                Util.getWeatherInfoTTS(this, today.getTempScale(), tempscale, oneday));
        oneDayofWeekSelect.setContentDescription(Util.getDayofWeekTTS(this, cal));

        // The same steps repeat for entries 1 to 5; the order of the cal.add calls ties each entry
        // to its date, so reordering the blocks would shift the weekday and date labels.
        GeneralWeatherInfo twoday = info.getForecastInfo(1);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        twoDayText.setText(getDayOfWeek(twoDayText, cal.get(Calendar.DAY_OF_WEEK),20));
        twoDayDateText.setText(sdf.format(cal.getTime()));
        twoDayWeatherImg.setImageResource(Util.setTodayWeatherIcon(twoday.getIconNum(), 2, true));
        twoDayHighTempText.setText(Util.convertTemp(today.getTempScale(), tempscale, twoday.getHighTemp(), false));
        twoDayLowTempText.setText(Util.convertTemp(today.getTempScale(), tempscale, twoday.getLowTemp(), false));
        twodayurl = twoday.getUrl();

        twoDaySelect.setContentDescription(
                Util.getWeatherInfoTTS(this, today.getTempScale(), tempscale, twoday));
        twoDayofWeekSelect.setContentDescription(Util.getDayofWeekTTS(this, cal));

        GeneralWeatherInfo threeday = info.getForecastInfo(2);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        threeDayText.setText(getDayOfWeek(threeDayText, cal.get(Calendar.DAY_OF_WEEK),20));
        threeDayDateText.setText(sdf.format(cal.getTime()));
        threeDayWeatherImg.setImageResource(Util.setTodayWeatherIcon(threeday.getIconNum(), 2, true));
        threeDayHighTempText.setText(Util.convertTemp(today.getTempScale(), tempscale, threeday.getHighTemp(), false));
        threeDayLowTempText.setText(Util.convertTemp(today.getTempScale(), tempscale, threeday.getLowTemp(), false));
        threedayurl = threeday.getUrl();

        threeDaySelect.setContentDescription(
                Util.getWeatherInfoTTS(this, today.getTempScale(), tempscale, threeday));
        threeDayofWeekSelect.setContentDescription(Util.getDayofWeekTTS(this, cal));

        GeneralWeatherInfo fourday = info.getForecastInfo(3);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        fourDayText.setText(getDayOfWeek(fourDayText, cal.get(Calendar.DAY_OF_WEEK),20));
        fourDayDateText.setText(sdf.format(cal.getTime()));
        fourDayWeatherImg.setImageResource(Util.setTodayWeatherIcon(fourday.getIconNum(), 2, true));
        fourDayHighTempText.setText(Util.convertTemp(today.getTempScale(), tempscale, fourday.getHighTemp(), false));
        fourDayLowTempText.setText(Util.convertTemp(today.getTempScale(), tempscale, fourday.getLowTemp(), false));
        fourdayurl = fourday.getUrl();

        fourDaySelect.setContentDescription(
                Util.getWeatherInfoTTS(this, today.getTempScale(), tempscale, fourday));
        fourDayofWeekSelect.setContentDescription(Util.getDayofWeekTTS(this, cal));

        GeneralWeatherInfo fiveday = info.getForecastInfo(4);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        fiveDayText.setText(getDayOfWeek(fiveDayText, cal.get(Calendar.DAY_OF_WEEK),20));
        fiveDayDateText.setText(sdf.format(cal.getTime()));
        fiveDayWeatherImg.setImageResource(Util.setTodayWeatherIcon(fiveday.getIconNum(), 2, true));
        fiveDayHighTempText.setText(Util.convertTemp(today.getTempScale(), tempscale, fiveday.getHighTemp(), false));
        fiveDayLowTempText.setText(Util.convertTemp(today.getTempScale(), tempscale, fiveday.getLowTemp(), false));
        fivedayurl = fiveday.getUrl();

        fiveDaySelect.setContentDescription(
                Util.getWeatherInfoTTS(this, today.getTempScale(), tempscale, fiveday));
        fiveDayofWeekSelect.setContentDescription(Util.getDayofWeekTTS(this, cal));

        GeneralWeatherInfo sixday = info.getForecastInfo(5);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        sixDayText.setText(getDayOfWeek(sixDayText, cal.get(Calendar.DAY_OF_WEEK),20));
        sixDayDateText.setText(sdf.format(cal.getTime()));
        sixDayWeatherImg.setImageResource(Util.setTodayWeatherIcon(sixday.getIconNum(), 2, true));
        sixDayHighTempText.setText(Util.convertTemp(today.getTempScale(), tempscale, sixday.getHighTemp(), false));
        sixDayLowTempText.setText(Util.convertTemp(today.getTempScale(), tempscale, sixday.getLowTemp(), false));
        sixdayurl = sixday.getUrl();

        sixDaySelect.setContentDescription(
                Util.getWeatherInfoTTS(this, today.getTempScale(), tempscale, sixday));
        sixDayofWeekSelect.setContentDescription(Util.getDayofWeekTTS(this, cal));

        // Last update to Application
        String lastUpdateString = Util.getDateTimeString(this, today_Url_Info.getUpdateDate());
        // Small resolutions in orientation 1 show only the time, without the label
        if ((Util.getSystemResolution(this) == 76800 || Util.getSystemResolution(this) == 153600) 
                && Util.getOrientation(this) == 1) {
            updateText.setText(lastUpdateString);
        } else {
            updateText.setText(getString(R.string.last_update_text) + " " + lastUpdateString);
        }

        // The spoken description is always the bare time, whatever the visible text shows.
        updateText.setContentDescription(lastUpdateString);

        // The current location gets the tv_current marker and, in orientation 0, px of left
        // padding on the city name; other locations hide the marker and clear the padding, so a
        // refreshed screen does not keep the previous location's layout.
        if (selLocation.equals("cityId:current")) {
            if (tv_current != null) {
                tv_current.setVisibility(View.VISIBLE);
            }

            if (Util.getOrientation(this) == 0) {
                weather_city.setPadding(px, 0, 0, 0);
            }

        } else {
            if (tv_current != null) {
                tv_current.setVisibility(View.INVISIBLE);
            }

            if (Util.getOrientation(this) == 0) {
                weather_city.setPadding(0, 0, 0, 0);
            }

        }

    }

    /**
     * Rebuilds the week graph from the stored record for selLocation and puts it in mLineGrapBox,
     * replacing any earlier graph; it returns without change when the record or its today part is
     * missing.
     */
    public void updateDrawGraphView() {
        tempscale = DBHelper.getTempScaleSetting(this);

        DetailWeatherInfo info = DBHelper.getDetailWeatherInfo(this, selLocation);

        TodayWeatherInfo today = info != null ? info.getTodayWeatherInfo() : null;

        if (info == null || today == null)
            return;

        // Both arrays are sized by the forecast count and filled by Util using today's stored
        // scale.
        int[] high_values = new int[info.getForcastSize()];
        int[] low_values = new int[info.getForcastSize()];

        Util.getWeekHighTemp(high_values, today.getTempScale(), info);
        Util.getWeekLowTemp(low_values, today.getTempScale(), info);

        // The range argument is twice the spread between the highest high and the lowest low:
        // highs peaking at 30 and lows bottoming at 18 give |30 - 18| * 2 = 24.
        mLineGraphView = new LineGraphView(this, high_values, low_values, high_values.length,
                Math.abs(Util.getMaxTemp(high_values) - Util.getMinTemp(low_values)) * 2, tempscale);

        // Without a container, the graph is built but not shown.
        if (mLineGrapBox != null) {
            mLineGrapBox.removeAllViews();
            mLineGrapBox.addView(mLineGraphView);
        }
    }

    /**
     * Lets the graph release what it holds through onClear and drops the reference; the next
     * updateDrawGraphView creates a new one.
     */
    public void clearDrawGraphView() {
        if (mLineGraphView != null) {
            mLineGraphView.onClear();
            mLineGraphView = null;
        }
    }

     // Cached background image of today's weather

    /**
     * Container of the today panel; it carries the spoken summary of current conditions.
     */








    /**
     * Weekday containers whose content descriptions speak the weekday of each forecast row.
     */

    /**
     * Forecast row containers whose content descriptions speak that day's weather.
     */


    /**
     * Holds the detail views and per-location state that setNextCityUiWithDatabaseData fills. The
     * views must be bound before that method runs, because it uses them without null checks; only
     * nextcity_tv_current is checked.
     */

    /**
     * Background image; it receives the resource id chosen from day or night and today's icon
     * number.
     */

    /**
     * Unit badge next to the current temperature. It switches between the celsius and fahrenheit
     * drawables and uses the _l variant when Util.getOrientation returns 0.
     */



    /**
     * The only view that is null-checked before use; it is made visible only for the location
     * "cityId:current".
     */


    /**
     * Today's block; its content description holds the spoken summary built by
     * Util.getWeatherMainInfoTTS.
     */

    /**
     * Per-day links taken with getUrl from forecast entries 0 to 5; each stays empty until
     * setNextCityUiWithDatabaseData reaches that day.
     */

    /**
     * Threads tracked for network requests. For allThreadDeleted, a slot holding null counts as
     * finished, and an empty or null list counts as all finished.
     */
    /**
     * Volatile, so a write from one thread is seen by others without locking; getDataRefresh sets
     * it back to false before each request.
     */

    /**
     * Cities used for the header text. When it is null, empty or has no matching entry, the city
     * name and state views keep their previous text.
     */

    /**
     * Views for forecast entry 0, dated today plus one day; the five groups below have the same
     * layout for entries 1 to 5.
     */






    /**
     * Whole-day blocks whose content descriptions hold each day's spoken forecast from
     * Util.getWeatherInfoTTS.
     */

    /**
     * Only read here: its current text is passed into today's spoken summary.
     */

    /**
     * Left padding, in pixels as setPadding takes them, applied to the city name for the
     * current-location entry when orientation is 0.
     */

    /**
     * Location key that selects both the mCityList entry and the database record; it must be
     * non-null when the UI is filled, because equals is called on it.
     */

    /**
     * Background resource id most recently chosen for today.
     */
    /**
     * Display scale, read again from DBHelper.getTempScaleSetting on every fill; 1 selects the
     * celsius badge and any other value the fahrenheit one.
     */

    /**
     * Fills the whole screen from stored data in one pass: header, today, six forecast days,
     * last-update text and the current-location marker. It sets view text, so it must run on the
     * UI thread. When the detail record or its today part is missing, it finishes the Activity
     * instead of showing partial data.
     */
    public void setNextCityUiWithDatabaseData() {
        SLog.d("", "mSelLoc = " + selLocation);

        if (mCityList != null) {
            if (mCityList.size() > 0) {
                // Linear scan in which the first entry whose location equals selLocation wins, so
                // any later duplicate is ignored.
                for (int i = 0; i < mCityList.size(); i++) {
                    if (mCityList.get(i).getLocation().equals(selLocation)) {
                        nextcity_weather_city.setText(mCityList.get(i).getCityName());
                        nextcity_detailstatetext.setText(mCityList.get(i).getState());
                        break;
                    }
                }
            }
        }

        // This single database read supplies today's values and every forecast entry used below.
        DetailWeatherInfo info = DBHelper.getDetailWeatherInfo(this, selLocation);

        if (info != null) {
            TodayWeatherInfo temp = info.getTodayWeatherInfo();
            if (temp != null) {

                // Read on every call, so a changed scale shows on the next fill.
                tempscale = DBHelper.getTempScaleSetting(this);
                if (tempscale == 1) {
                    if (Util.getOrientation(this) == 0)
                        nextcity_single_temp_c.setImageResource(R.drawable.weather_2nd_depth_celsius_l);
                    else
                        nextcity_single_temp_c.setImageResource(R.drawable.weather_2nd_depth_celsius);
                } else {
                    if (Util.getOrientation(this) == 0)
                        nextcity_single_temp_c.setImageResource(R.drawable.weather_2nd_depth_fahrenheit_l);
                    else
                        nextcity_single_temp_c.setImageResource(R.drawable.weather_2nd_depth_fahrenheit);
                }

                /*-------------------Today---------------------*/
                TodayWeatherInfo today = info.getTodayWeatherInfo();

                // The calendar uses the city's own zone, so weekday and date follow the city
                // rather than the device; it is set to the instant in milliseconds that
                // today.getDate() gives.
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(today
                        .getTimeZone().toString()));
                cal.setTimeInMillis(Long.valueOf(today.getDate()));

                // Stored values carry their own scale, today.getTempScale(), and Util.convertTemp
                // turns them into tempscale. The forecast rows below also pass today's stored
                // scale for their values.
                nextcity_current_temp.setText(String.valueOf(Util.convertTemp(today.getTempScale(), tempscale, today.getCurrentTemp())));
                nextcity_highTemp.setText(String.valueOf(Util.convertTemp(today.getTempScale(), tempscale, today.getHighTemp())));
                nextcity_lowTemp.setText(String.valueOf(Util.convertTemp(today.getTempScale(), tempscale, today.getLowTemp())));
                nextcity_single_temp_c.setVisibility(View.VISIBLE);
                nextcity_weather_state.setText(Util.getWeatherText(getApplicationContext(), today.getIconNum()));
                // Sets the same zone and instant again, so cal holds exactly that moment when the
                // date text is built from it.
                cal.setTimeZone(TimeZone.getTimeZone(today.getTimeZone()
                        .toString()));
                cal.setTimeInMillis(Long.valueOf(today.getDate()));
                nextcity_date.setText(setDateString(cal));

                // Day or night is judged from the city's zone and its sunrise and sunset times,
                // and decides which icon and background are chosen below.
                boolean isDay = Util.checkDayOrNight(today.getTimeZone(),
                        today.getSunRiseTime(), today.getSunSetTime());

                // Argument 1 picks today's icon variant; the forecast rows pass 2.
                nextcity_todayWeatherImg.setBackgroundResource(Util.setTodayWeatherIcon(today.getIconNum(), 1, isDay));

                String sunrise = Util.getSunRiseAndSunSetByFormat(this,
                        today.getSunRiseTime());
                String sunset = Util.getSunRiseAndSunSetByFormat(this,
                        today.getSunSetTime());

                nextcity_detailsunrisesunset.setText(String.format(
                        getString(R.string.sunrise_sunset), sunrise, sunset));
                // Feels-like text is the localized label, a colon, then getRealFeel converted to
                // tempscale.
                String realfeel = getString(R.string.realfeel_text) + ": "
                        + Util.convertTemp(
                        today.getTempScale(),
                        tempscale,
                        today.getRealFeel());
                nextcity_detailsensibletemp.setText(realfeel);
                nextcity_detailnotiprob.setText(Util.setPrecipitaionString(this,
                        today, null, isDay));

                // One formatter, day/month or month/day depending on the system setting, is reused
                // for all six forecast dates.
                SimpleDateFormat sdf = makeFormatDate();

                // The formatter now shares cal, so dates print in the city's zone. format calls
                // setTime on that calendar with the instant it already holds, which leaves the day
                // stepping below undisturbed.
                sdf.setCalendar(cal);

                todayImgId = Util.getTodayBG(this, isDay, today.getIconNum(), 257);
                nextcity_BackImg.setImageResource(todayImgId);

                // Spoken summary for today, built from the header, sunrise/sunset and notification
                // texts set above, so this call must come after them.
                nextcity_todaySelect
                        .setContentDescription(Util
                                .getWeatherMainInfoTTS(
                                        this,
                                        cal,
                                        today.getTempScale(),
                                        tempscale,
                                        nextcity_weather_city.getText()
                                                .toString(),
                                        nextcity_detailstatetext.getText()
                                                .toString(),
                                        nextcity_detailsunrisesunset.getText()
                                                .toString(),
                                        String.valueOf(Util.convertTemp(
                                                today.getTempScale(), tempscale,
                                                today.getRealFeel())),
                                        nextcity_detailnotiprob.getText()
                                                .toString(), today,
                                        nextcity_weather_state.getText()
                                                .toString()));


                /*-------------------Oneday---------------------*/
                GeneralWeatherInfo oneday = info.getForecastInfo(0);

                // Each block advances cal by one day before reading it, so forecast entry i is
                // labeled today plus i+1 days: starting from a Friday, entry 0 reads Saturday and
                // entry 5 Thursday. Calendar.add carries across month ends, so Jan 31 becomes Feb
                // 1.
                cal.add(Calendar.DATE, 1);

                nextcity_oneDayText.setText(getDayOfWeek(nextcity_oneDayText,
                        cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
                // For Feb 1 this prints 02/01 with MM/dd or 01/02 with dd/MM.
                nextcity_oneDayDateText.setText(sdf.format(cal.getTime()));
                // oneday icon set
                nextcity_oneDayWeatherImg.setImageResource(Util
                        .setTodayWeatherIcon(oneday.getIconNum(), 2, true));
                nextcity_oneDayHighTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, oneday.getHighTemp(), false));
                nextcity_oneDayLowTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, oneday.getLowTemp(), false));
                // Link kept for this slot only; each later slot stores its own.
                onedayurl = oneday.getUrl();
                oneDaySelect
                        .setContentDescription(Util.getWeatherInfoTTS(this, today.getTempScale(), tempscale,
                                oneday));
                // The day-of-week block reads cal as advanced for this slot, so it must stay after
                // the add above.
                nextcity_oneDayofWeekSelect.setContentDescription(Util.getDayofWeekTTS(this, cal));

                /*-------------------Twoday---------------------*/
                GeneralWeatherInfo twoday = info.getForecastInfo(1);

                // Entry 1 is today plus two days; the blocks for entries 2 to 5 repeat exactly
                // these steps.
                cal.add(Calendar.DATE, 1);

                nextcity_twoDayText.setText(getDayOfWeek(nextcity_twoDayText,
                        cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
                nextcity_twoDayDateText.setText(sdf.format(cal.getTime()));
                // twoday icon set
                nextcity_twoDayWeatherImg.setImageResource(Util
                        .setTodayWeatherIcon(twoday.getIconNum(), 2, true));
                nextcity_twoDayHighTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, twoday.getHighTemp(), false));
                nextcity_twoDayLowTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, twoday.getLowTemp(), false));
                twodayurl = twoday.getUrl();

                twoDaySelect
                        .setContentDescription(Util.getWeatherInfoTTS(this, today.getTempScale(), tempscale,
                                twoday));
                nextcity_twoDayofWeekSelect.setContentDescription(Util.getDayofWeekTTS(this, cal));

                /*-------------------ThreeDay---------------------*/
                GeneralWeatherInfo threeday = info.getForecastInfo(2);

                cal.add(Calendar.DATE, 1);

                nextcity_threeDayText
                        .setText(getDayOfWeek(nextcity_threeDayText,
                                cal.get(Calendar.DAY_OF_WEEK),
                                DateUtils.LENGTH_MEDIUM));
                nextcity_threeDayDateText.setText(sdf.format(cal.getTime()));
                // threeday icon set
                nextcity_threeDayWeatherImg.setImageResource(Util
                        .setTodayWeatherIcon(threeday.getIconNum(), 2, true));
                nextcity_threeDayHighTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, threeday.getHighTemp(), false));
                nextcity_threeDayLowTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, threeday.getLowTemp(), false));
                threedayurl = threeday.getUrl();

                threeDaySelect
                        .setContentDescription(Util.getWeatherInfoTTS(this, today.getTempScale(),
                                tempscale, threeday));
                nextcity_threeDayofWeekSelect.setContentDescription(Util.getDayofWeekTTS(this, cal));

                /*-------------------FourDay---------------------*/
                GeneralWeatherInfo fourday = info.getForecastInfo(3);

                cal.add(Calendar.DATE, 1);

                nextcity_fourDayText.setText(getDayOfWeek(nextcity_fourDayText,
                        cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
                nextcity_fourDayDateText.setText(sdf.format(cal.getTime()));
                // fourday icon set
                nextcity_fourDayWeatherImg.setImageResource(Util
                        .setTodayWeatherIcon(fourday.getIconNum(), 2, true));
                nextcity_fourDayHighTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, fourday.getHighTemp(), false));
                nextcity_fourDayLowTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, fourday.getLowTemp(), false));
                fourdayurl = fourday.getUrl();

                fourDaySelect
                        .setContentDescription(Util.getWeatherInfoTTS(this, today.getTempScale(),
                                tempscale, fourday));
                nextcity_fourDayofWeekSelect.setContentDescription(Util.getDayofWeekTTS(this, cal));

                /*-------------------FiveDay---------------------*/
                GeneralWeatherInfo fiveday = info.getForecastInfo(4);

                cal.add(Calendar.DATE, 1);

                nextcity_fiveDayText.setText(getDayOfWeek(nextcity_fiveDayText,
                        cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
                nextcity_fiveDayDateText.setText(sdf.format(cal.getTime()));
                // fiveday icon set
                nextcity_fiveDayWeatherImg.setImageResource(Util
                        .setTodayWeatherIcon(fiveday.getIconNum(), 2, true));
                nextcity_fiveDayHighTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, fiveday.getHighTemp(), false));
                nextcity_fiveDayLowTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, fiveday.getLowTemp(), false));
                fivedayurl = fiveday.getUrl();

                fiveDaySelect
                        .setContentDescription(Util.getWeatherInfoTTS(this, today.getTempScale(),
                                tempscale, fiveday));
                nextcity_fiveDayofWeekSelect.setContentDescription(Util.getDayofWeekTTS(this, cal));

                /*-------------------SixDay---------------------*/
                GeneralWeatherInfo sixday = info.getForecastInfo(5);

                cal.add(Calendar.DATE, 1);

                nextcity_sixDayText.setText(getDayOfWeek(nextcity_sixDayText,
                        cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
                nextcity_sixDayDateText.setText(sdf.format(cal.getTime()));
                // sixday icon set
                nextcity_sixDayWeatherImg.setImageResource(Util
                        .setTodayWeatherIcon(sixday.getIconNum(), 2, true));
                nextcity_sixDayHighTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, sixday.getHighTemp(), false));
                nextcity_sixDayLowTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, sixday.getLowTemp(), false));
                sixdayurl = sixday.getUrl();

                sixDaySelect
                        .setContentDescription(Util.getWeatherInfoTTS(this, today.getTempScale(), tempscale,
                                sixday));
                nextcity_sixDayofWeekSelect.setContentDescription(Util.getDayofWeekTTS(this, cal));

                /* last update time setting */
                String lastUpdateString = Util.getDateTimeString(this,
                        temp.getUpdateDate());
                // For the two resolution values checked here, the "last update" prefix is dropped
                // only when Util.getOrientation returns 1; every other resolution always shows the
                // prefix.
                if (Util.getSystemResolution(this) == 76800 ||
                        Util.getSystemResolution(this) == 153600) {
                    if (Util.getOrientation(this) != 1)
                        updateText.setText(getString(R.string.last_update_text) + " " + lastUpdateString);
                    else
                        updateText.setText(lastUpdateString);

                } else {
                    updateText.setText(getString(R.string.last_update_text) + " " + lastUpdateString);
                }

                // The spoken form is the time string alone, without the prefix.
                updateText.setContentDescription(lastUpdateString);

                // The literal "cityId:current" marks the current-location entry: the marker is
                // shown and, when orientation is 0, the city name is indented by px. Other
                // locations hide the marker and reset the padding, so a reused view does not keep
                // an old indent.
                if (selLocation.equals("cityId:current")) {
                    if (nextcity_tv_current != null)
                        nextcity_tv_current.setVisibility(View.VISIBLE);
                    if (Util.getOrientation(this) == 0) {
                        nextcity_weather_city.setPadding(px, 0, 0, 0);
                    }
                } else {
                    if (nextcity_tv_current != null)
                        nextcity_tv_current.setVisibility(View.INVISIBLE);
                    if (Util.getOrientation(this) == 0) {
                        nextcity_weather_city.setPadding(0, 0, 0, 0);
                    }
                }
            } else {
                // Without today's part the screen closes rather than leaving earlier values on
                // display.
                SLog.e("", "setUiWithDatabaseData TodayWeatherInfo is null");
                finish();
            }
        } else {
            // Without any stored record for selLocation the screen closes as well.
            SLog.e("", "setUiWithDatabaseData DetailWeatherInfo is null");
            finish();
        }
    }

    /**
     * Returns a day/month pattern only when the system date format equals dd-MM-yyyy, ignoring
     * case; every other setting, including none, gives month/day. Both patterns omit the year.
     */
    SimpleDateFormat makeFormatDate() {
        SimpleDateFormat sdf;

        String dateformat = Settings.System.getString(this.getContentResolver(),
                Settings.System.DATE_FORMAT);
        // Get date format to String

        if (dateformat == null || dateformat.length() == 0) {
            // Fallback when the setting is absent; it does not match the dd-MM-yyyy check, so it
            // leads to MM/dd.
            dateformat = "mm-dd-yyyy";
        }

        // format date dd/mm/yy, mm/dd/yy ...
        if (dateformat.equalsIgnoreCase("dd-MM-yyyy")) {
            sdf = new SimpleDateFormat("dd/MM");
        } else {
            sdf = new SimpleDateFormat("MM/dd");
        }

        return sdf;
    }


    /**
     * Builds a long date string for today from the medium month and weekday names, ordered by UI
     * language and system date format. Japanese and Korean put the upper-cased weekday in
     * parentheses at the end. Chinese and other languages start with the weekday, except Chinese
     * with yyyy-MM-dd, which ends with it. Unlisted formats add the year. Returns null when the
     * locale language is null.
     */
    String makeTodayDate(Calendar cal) {

        String monthOfYear = DateUtils.getMonthString(cal.get(Calendar.MONTH), DateUtils.LENGTH_MEDIUM);
        // DAY_OF_WEEK gives Calendar's values 1 to 7 with Sunday first, which is what
        // DateUtils.getDayOfWeekString takes.
        String dayOfWeek = DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM);

        String dateformat = null;
        dateformat = Settings.System.getString(this.getContentResolver(), Settings.System.DATE_FORMAT);
        // Get date format to String

        String datetext = getResources().getString(R.string.date_text);
        String yeartext = getResources().getString(R.string.year_text);

        String language = getBaseContext().getResources().getConfiguration().locale.getLanguage();

        // Same fallback as in makeFormatDate; because the checks below ignore case, it takes the
        // MM-dd-yyyy branch.
        if (dateformat == null || dateformat.length() == 0)
            dateformat = "mm-dd-yyyy";

        String str = null;

        if (language != null) {
            if (language.toLowerCase().startsWith("ja")
                    || language.toLowerCase().startsWith("ko")) {
                // For Korean with dd-MM-yyyy on the 5th of a month this gives "5" + date_text, a
                // space, the month, then "(" + upper-cased weekday + ")". The MM-dd-yyyy branch
                // and the final else produce the same month-first text.
                if (dateformat.equalsIgnoreCase("dd-MM-yyyy"))
                    str = String.format("%te%s %s %s%s%s", cal,
                            datetext, monthOfYear,
                            "(", dayOfWeek.toUpperCase(), ")");
                else if (dateformat.equalsIgnoreCase("MM-dd-yyyy"))
                    str = String.format("%s %te%s %s%s%s", monthOfYear,
                            cal, datetext,
                            "(", dayOfWeek.toUpperCase(), ")");
                else
                    str = String.format("%s %te%s %s%s%s", monthOfYear,
                            cal, datetext,
                            "(", dayOfWeek.toUpperCase(), ")");

            } else if (language.toLowerCase().startsWith("zh")) {
                // %te prints the day of month without a leading zero; %tY prints the four-digit
                // year, followed by year_text.
                if (dateformat.equalsIgnoreCase("dd-MM-yyyy"))
                    str = String.format("%s %te%s %s", dayOfWeek
                            .toUpperCase(), cal, datetext, monthOfYear);
                else if (dateformat.equalsIgnoreCase("MM-dd-yyyy"))
                    str = String.format("%s %s %te%s", dayOfWeek
                            .toUpperCase(), monthOfYear, cal, datetext);
                else if (dateformat.equalsIgnoreCase("yyyy-MM-dd"))
                    str = String.format("%s %te%s %s", monthOfYear, cal,
                            datetext, dayOfWeek.toUpperCase());
                else
                    str = String.format("%s %tY%s %s %te%s", dayOfWeek
                                    .toUpperCase(), cal, yeartext,
                            monthOfYear, cal, datetext);
            } else {
                // For other languages with MM-dd-yyyy on the 5th this gives the upper-cased
                // weekday, the month, then "5" + date_text.
                if (dateformat.equalsIgnoreCase("dd-MM-yyyy"))
                    str = String.format("%s %te%s %s", dayOfWeek
                            .toUpperCase(), cal, datetext, monthOfYear);
                else if (dateformat.equalsIgnoreCase("MM-dd-yyyy"))
                    str = String.format("%s %s %te%s", dayOfWeek
                            .toUpperCase(), monthOfYear, cal, datetext);
                else if (dateformat.equalsIgnoreCase("yyyy-MM-dd"))
                    str = String.format("%s %te%s %s", dayOfWeek
                            .toUpperCase(), cal, datetext, monthOfYear);
                else
                    str = String.format("%s %tY%s %s %te%s", dayOfWeek
                                    .toUpperCase(), cal, yeartext,
                            monthOfYear, cal, datetext);
            }
        }

        return str;
    }

    /**
     * Short month name, a space, the unpadded day of month, then date_text; month Feb and day 1
     * give "Feb 1" followed by date_text.
     */
    String makeForecastDate(Calendar cal) {

        String monthOfYear = DateUtils.getMonthString(cal.get(Calendar.MONTH), DateUtils.LENGTH_MEDIUM);
        String datetext = getResources().getString(R.string.date_text);

        String str = String.format("%s %te%s", monthOfYear, cal, datetext);

        return str;

    }

    /**
     * True when the list is null or empty or holds only nulls; returns false at the first non-null
     * slot, whatever that thread's state is.
     */
    public boolean allThreadDeleted() {
        if (mHttpThreads != null) {
            if (mHttpThreads.size() > 0) {
                for (int i = 0; i < mHttpThreads.size(); i++) {
                    if (mHttpThreads.get(i) == null)
                        continue;
                    else
                        return false;
                }
            }
        }
        return true;
    }

    /**
     * Clears the cancel flag before passing the location to performNetworkAccess, so the flag
     * starts at false for every refresh.
     */
    public void getDataRefresh(String location) {
        mRequestCanceled = false;
        performNetworkAccess(location);
    }



	/**
	 * Saved cities; performMapCities works on a copy and compares mapweather's size with this
	 * list's size to know when all batches are done.
	 */
	/**
	 * Accumulates parsed map entries from every batch; appends happen while holding the activity's
	 * monitor because batch callbacks may run on different threads.
	 */
	/**
	 * The map entry whose location equals mapLocation; its latitude and longitude become the map's
	 * initial position.
	 */






	/**
	 * Threads returned by the HTTP clients; a request's position argument is this list's size when
	 * the request is made, and deleteMe removes by that index.
	 */
	/**
	 * Volatile because the dialog callbacks on the UI thread write it while HTTP callbacks on
	 * worker threads read it.
	 */

	/**
	 * Set by a portrait long press on the list button, so the click or touch-up that follows is
	 * swallowed instead of opening the list.
	 */
	/**
	 * Set when the refresh dialog is dismissed or a map batch fails; it ends the batching loop and
	 * makes later map replies be ignored.
	 */
	/**
	 * Time of the latest performMapCities run; replies carrying a different stamp are dropped, so
	 * late replies from an earlier run cannot add to mapweather.
	 */

	/**
	 * Builds the detail URL from the location and the temperature scale stored in the DB; when no
	 * URL can be built, no animation or dialog is shown and nothing is sent.
	 */
	private void performNetworkAccess(final String location) {
		HeaderGroup headerGroup = urlManager.makeHeader();
		int tempScaleSetting = DBHelper.getTempScaleSetting(this);
		URL url = urlManager.makeUrlForGetDetailData(location, tempScaleSetting, Util.checkLanguage(this));
		if (url != null) {
			startUpdateAnimation();
			showRefreshDialog();
			if (mHttpThreads == null)
				mHttpThreads = new ArrayList<Thread>();
			// The position passed is the list's current size, the index t is added at below.
			Thread t = httpClient.get(mHttpThreads.size(),this, url, headerGroup, new HttpResponseHandler() {
						@Override
						public void onReceive(int position, int responseCode, String responseStatus, String responseBody) {
							super.onReceive(position, responseCode, responseStatus, responseBody);
							// Replies that arrive after the user cancelled are dropped rather than
							// posted to the handler.
							if (mRequestCanceled == false) {
								Message msg = Message.obtain();
								Bundle bundle = new Bundle();
								bundle.putInt("RESPONSE_CODE", responseCode);
								bundle.putString("LOCATION", location);
								bundle.putString("RESPONSE_BODY", responseBody);
								bundle.putInt("POSITION", position);
								msg.setData(bundle);
								httpHandler.sendMessage(msg);
							}
						}
					});
			
			
			mHttpThreads.add(t);
		}
	}

	/**
	 * Takes a position that an HTTP callback was given; an index at or beyond the list's size is
	 * ignored instead of throwing.
	 */
	public void deleteMe(int position) {
		if (mHttpThreads != null && mHttpThreads.size() > position) {
			mHttpThreads.remove(position);
		}
	}

	/**
	 * Each dismiss sits in its own try, so an exception from one dialog does not stop the others
	 * from closing.
	 */
	private void hideAllDialog() {
		hideRefreshDialog();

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
	 * Keeps the screen on while a request runs; the dismiss listener clears the flag again. A
	 * dialog is created only while the activity is visible and none is already shown, so repeated
	 * calls reuse one dialog.
	 */
	private void showRefreshDialog() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (isActivityVisible()) {
			SLog.i("", " RefreshDialog Show! ");
			if (mRefreshDialog == null) {
				mRefreshDialog = CommonDialog.showDialog(this, 1007, new DialogInteraction() {
					@Override
					public void click(int buttonType) {
						// The dialog's button stops the running threads and marks the request
						// cancelled, so any reply still arriving is dropped.
						stopHttpThread();
						mRequestCanceled = true;
					}
				});
				// Runs on every dismissal, including the one made by hideRefreshDialog after
				// success, so it is the single place that stops threads, sets both cancel flags,
				// removes pending -82100 map messages, cancels the location lookup and clears
				// keep-screen-on.
				mRefreshDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						stopHttpThread();
						mRefreshDialog = null;
						mRequestCanceled = true;
						performMapCancled = true;
						if (mapHandler != null) {
							mapHandler.removeMessages(-82100);
						}	
						if (mcl != null) {
							mcl.cancelGetLastLocation(0);
						}
						stopRefreshAnimation();
						getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
				});
				// Touching outside the dialog does not close it; only its button or code can end
				// the request.
				mRefreshDialog.setCanceledOnTouchOutside(false);
				mRefreshDialog.show();
			}
		}
	}

	/**
	 * Dismissing here fires the listener above; the field is nulled regardless, so the next
	 * showRefreshDialog builds a fresh dialog.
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

	@SuppressWarnings("unused")
	private void performMapCities() {
		if(mapHandler!=null){
			mapHandler.sendEmptyMessage(-81200);
		}
		
		syncstamp =System.currentTimeMillis();
		AdvancedHttpClient advHttpClient = new AdvancedHttpClient(WeatherClockDetailGL.this, true, syncstamp);
		HeaderGroup headerGroup = urlManager.makeHeader();
		// Batches remove entries from this copy through the iterator, which leaves cities whole
		// for the later size comparison.
		ArrayList<CityInfo> tmpcity = new ArrayList<CityInfo>(cities);
		Iterator<CityInfo> it = tmpcity.iterator();

		// Request the cities in batches of at most 31 locations
		while (tmpcity.size() > 0 && !performMapCancled) {
			// Example with 70 cities: batches of 31, 31 and 8. A comma follows each item while the
			// copy still has entries, so only the very last city overall gets no trailing comma.
			StringBuffer location = new StringBuffer();
			int count = 31;
			while (it.hasNext() && count > 0) {
				CityInfo item = it.next();
				it.remove();
				location.append(item.getLocation());
				if (!tmpcity.isEmpty())
					location.append(",");
				count--;
			}
			URL url = null;
			// If no URL is built, that batch is skipped, and its cities, already removed from the
			// copy, are not requested again.
			url = urlManager.makeUrlForGetMultiData(location.toString(), tempscale);
			if (url != null) {
				if (mHttpThreads == null)
					mHttpThreads = new ArrayList<Thread>();
				Thread t = advHttpClient.get(mHttpThreads.size(),
						WeatherClockDetailGL.this,
						url,
						headerGroup,
						new HttpResponseHandler() {
							@Override
							public void onReceive(int position,	int responseCode, String responseStatus,String responseBody, long stamp) {
								super.onReceive(position, responseCode,	responseStatus, responseBody);
								SLog.d("", "onreceive "+  stamp );
								// Drops the reply when the map request was cancelled or belongs to
								// an older run.
								if(performMapCancled ||  syncstamp != stamp){
									return ;
								}
								if (responseCode == HttpURLConnection.HTTP_OK) {
									try {
										AccuWeatherResponseParser parser = new AccuWeatherResponseParser();
										final ArrayList<MapCityInfo>  temp;
										temp = parser.parseDetailWeather_LocCities(tempscale,
												String.valueOf(System.currentTimeMillis()),
												new InputSource(new StringReader(responseBody)));
										// Several batch callbacks can append at the same time, so
										// adds to mapweather are made under the activity's lock.
										boolean complete = false;
										synchronized (WeatherClockDetailGL.this) {
											if (temp != null) {
												for (MapCityInfo i : temp) {
													mapweather.add(i);
												}
												complete = mapweather.size() == cities.size();
											}
										}
										SLog.d("", "size "+mapweather.size() + " "+cities.size());
										// Only the callback whose append makes mapweather reach
										// the number of saved cities builds the map data; earlier
										// batches just append and return.
										if (complete) {
											for (int i = 0; i < mapweather.size(); i++) {
												MapCityInfo item = mapweather.get(i);
												// Every entry starts at zoom 5, then takes zoom
												// level and state from the saved city with the same
												// location; the current map location is forced back
												// to 5 and recorded as mapitem.
												item.setZoomlevel(5);
												String str = item.getLocation();
												if (mapLocation.equals(str)) {
													// The current location's city name is replaced only
													// when getMapLocationName returns a non-null value.
													if (getMapLocationName() != null)
														item.setCity(getMapLocationName());
												}
												for (CityInfo c : cities) {
													if (c.getLocation().equals(str)) {
														item.setZoomlevel(c.getZoomlevel());
														item.setState(c.getState());
														mapweather.set(i, item);
														break;
													}
												}
												if (str.equals(mapLocation)) {
													mapitem = item;
													item.setZoomlevel(5);
												}
											}
											SLog.d("" ,"size "+mapweather.size() + " item "+ String.valueOf(mapitem));
											// Pending -82100 messages are removed before the map
											// is launched.
											mapHandler.removeMessages(-82100);
											// The intent is built on the UI thread; the map is
											// started only if this activity is visible, but the
											// refresh dialog is hidden in either case.
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													try {
														Intent intent =new Intent(WeatherClockDetailGL.this, MapsActivity.class);
														intent.putParcelableArrayListExtra("mapweather",mapweather);
														// Double.parseDouble throws on a non-numeric
														// coordinate, and a null mapitem throws here too;
														// the catch below then shows a toast unless the user
														// cancelled.
														intent.putExtra("pre_lat",Double.parseDouble(mapitem.getLatitude()));
														intent.putExtra("pre_lon",Double.parseDouble(mapitem.getLongitude()));
														intent.putExtra("pre_loc",mapitem.getLocation());
														intent.putExtra("tempscale",tempscale);
														intent.putExtra("launcher",-83300);
														intent.putExtra("flags", -52100);
														intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
																Intent.FLAG_ACTIVITY_SINGLE_TOP);
														if(isActivityVisible()){
															startActivityForResult(intent, -52100);
														}	
														hideRefreshDialog();
													} catch (Exception e) {
														if(!performMapCancled){	
														hideRefreshDialog();
														mapHandler.removeMessages(-82100);						
														Util.toast(WeatherClockDetailGL.this,
																R.string.message_network_connnection_failed);
														}	
													}	
												}
											});
										}
									} catch (Exception e) {
										// A parse failure hides the dialog and shows the
										// connection-failed toast, unless the request was already
										// cancelled.
										e.printStackTrace();
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if(!performMapCancled){	
												hideRefreshDialog();
												mapHandler.removeMessages(-82100);											
												Util.toast(WeatherClockDetailGL.this,
														R.string.message_network_connnection_failed);
												}	
											}
										});
									}
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// A non-200 reply sets performMapCancled itself, so
											// the replies of the other batches are ignored and
											// only one toast is shown.
											if(!performMapCancled){	
												performMapCancled = true;
												hideRefreshDialog();
												Util.toast(WeatherClockDetailGL.this,
														R.string.message_network_connnection_failed);
											}	
										}
									});									
								}
								// Reached by every reply that was not dropped, failures included;
								// the early return for a stale or cancelled reply skips it.
								final int donePosition = position;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										deleteMe(donePosition);
									}
								});
							}
						});
				mHttpThreads.add(t);
			}
		}
	}

	/**
	 * The n-th day view, day-of-week view and next-city day-of-week view all share the n-th click
	 * listener; only the day views also get the gesture touch listener. Views that are null are
	 * skipped.
	 */
	private void setWebLink() {
		if (oneDaySelect != null) {
			oneDaySelect.setOnClickListener(mOneDaySelectClickListner);
			oneDaySelect.setOnTouchListener(contentGestureListener);
		}

		if (twoDaySelect != null) {
			twoDaySelect.setOnClickListener(mTwoDaySelectClickListner);
			twoDaySelect.setOnTouchListener(contentGestureListener);
		}
		if (threeDaySelect != null) {
			threeDaySelect.setOnClickListener(mThreeDaySelectClickListner);
			threeDaySelect.setOnTouchListener(contentGestureListener);
		}
		if (fourDaySelect != null) {
			fourDaySelect.setOnClickListener(mFourDaySelectClickListner);
			fourDaySelect.setOnTouchListener(contentGestureListener);
		}
		if (fiveDaySelect != null) {
			fiveDaySelect.setOnClickListener(mFiveDaySelectClickListner);
			fiveDaySelect.setOnTouchListener(contentGestureListener);
		}
		if (sixDaySelect != null) {
			sixDaySelect.setOnClickListener(mSixDaySelectClickListner);
			sixDaySelect.setOnTouchListener(contentGestureListener);
		}

		if (oneDayofWeekSelect != null)
			oneDayofWeekSelect.setOnClickListener(mOneDaySelectClickListner);
		if (twoDayofWeekSelect != null)
			twoDayofWeekSelect.setOnClickListener(mTwoDaySelectClickListner);
		if (threeDayofWeekSelect != null)
			threeDayofWeekSelect
					.setOnClickListener(mThreeDaySelectClickListner);
		if (fourDayofWeekSelect != null)
			fourDayofWeekSelect.setOnClickListener(mFourDaySelectClickListner);
		if (fiveDayofWeekSelect != null)
			fiveDayofWeekSelect.setOnClickListener(mFiveDaySelectClickListner);
		if (sixDayofWeekSelect != null)
			sixDayofWeekSelect.setOnClickListener(mSixDaySelectClickListner);

		if (nextcity_oneDayofWeekSelect != null)
			nextcity_oneDayofWeekSelect
					.setOnClickListener(mOneDaySelectClickListner);
		if (nextcity_twoDayofWeekSelect != null)
			nextcity_twoDayofWeekSelect
					.setOnClickListener(mTwoDaySelectClickListner);
		if (nextcity_threeDayofWeekSelect != null)
			nextcity_threeDayofWeekSelect
					.setOnClickListener(mThreeDaySelectClickListner);
		if (nextcity_fourDayofWeekSelect != null)
			nextcity_fourDayofWeekSelect
					.setOnClickListener(mFourDaySelectClickListner);
		if (nextcity_fiveDayofWeekSelect != null)
			nextcity_fiveDayofWeekSelect
					.setOnClickListener(mFiveDaySelectClickListner);
		if (nextcity_sixDayofWeekSelect != null)
			nextcity_sixDayofWeekSelect
					.setOnClickListener(mSixDaySelectClickListner);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menus) {
		super.onCreateOptionsMenu(menus);
		if (menus != null) {
			if (menus.size() != 0)
				menus.clear();

			MenuInflater inflater = getMenuInflater();
			if (WeatherClockApplication.HARDKEY_USE)
				inflater.inflate(R.menu.weatherclockdetailmenu_actionbar_hardkey, menus);
			else
				inflater.inflate(R.menu.weatherclockdetailmenu_actionbar, menus);

			if (Util.getWIdgetMode(this)==4001) {
				menus.getItem(0).setVisible(false);
			}else{
				menus.getItem(0).setVisible(true);
			}

			// [s] ListBtn
			listBtnView = (View) menus.getItem(0).getActionView();
			listBtnView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setSoundEffectsEnabled(true);
					// A click that follows a long-press hint is swallowed once and clears the
					// flag.
					if (!refresh_toast_display) {
						WeatherClockDetailGL.this.runList();
					} else {
						refresh_toast_display = false;
					}
				}
			});

			listBtnText = (TextView)listBtnView.findViewById(R.id.ListBtnText);

			// The text label is shown only in landscape; portrait relies on the long-press hint
			// instead.
			int screenMode = this.getResources().getConfiguration().orientation;
			if(screenMode == Configuration.ORIENTATION_LANDSCAPE) {
				listBtnText.setVisibility(View.VISIBLE);
			}else if(screenMode == Configuration.ORIENTATION_PORTRAIT) {
				listBtnText.setVisibility(View.GONE);
			}

			listBtnView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The long press returns false and so is not consumed, which lets a click
					// still fire; refresh_toast_display is what stops that click from opening the
					// list.
					if(Util.getOrientation(detailContext) == Configuration.ORIENTATION_PORTRAIT) {
						v.setSoundEffectsEnabled(false);
						toastHint = Util.toastHint(WeatherClockDetailGL.this, v, getResources().getString(R.string.menu_city_list_title));
						listBtnView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
						refresh_toast_display = true;
					}
					return false;
				}
			});

			listBtnView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// On a touch-up away from the button, with the hint showing, the event is
					// consumed and the flag is reset, so no list opens.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (refresh_toast_display == true && v.isPressed() == false) {
							refresh_toast_display = false;
							return true;
						}
					}
					return false;
				}
			});
			// [e] ListBtn

			if (!WeatherClockApplication.HARDKEY_USE) {
				// [s] More Btn
				final View overflowView = (View) menus.getItem(1).getActionView();
				overflowView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setSoundEffectsEnabled(true);
						displayOptionMenu(v);
					}
				});

				overflowView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						v.setSoundEffectsEnabled(false);
						// The overflow hint sets no flag, so a click after it still opens the
						// option menu.
						toastHint = Util.toastHint(WeatherClockDetailGL.this, v, getResources().getString(R.string.more));
						overflowView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
						return false;
					}
				});
				// [e] More Btn
			}

			// The inflated menu is kept in a field so the activity can reach it later.
			this.menu = menus;
			return true;
		} else
			return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}


    /**
     * Read inside the runnable posted to `mSaveHandler`; volatile so a cancel written by another
     * thread is seen when that runnable runs.
     */
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity.
     */
    /**
     * Stays null until a `DBHelper` load; `updateUI` calls `size()` on it without a null check, so
     * a list must be loaded first.
     */
    /**
     * True while the graph layout is the shown view; each fling branch checks it before animating,
     * so a repeated swipe the same way does nothing.
     */
    
    /* if menu 'Settings' is selected, launch settings menu */
    private void runSettings()
    {
        Intent intent = new Intent(WeatherClockDetailGL.this, MenuSettings.class);
        // The `startActivityForResult` override below also stores `selLocation` before launching.
        DBHelper.updateLastSelectedLocation(getApplicationContext(), 
                                            selLocation);
        // 21999 is the request code that the settings branch in `onActivityResult` matches.
        startActivityForResult(intent, 
                               21999);
    }
    
    /* Launches the city list activity */
    private void runList()
    {
        Intent intent = new Intent(WeatherClockDetailGL.this, 
                                   WeatherClockCityList.class);
        intent.putExtra("flags", 
                        -30000);
        intent.putExtra("searchlocation", 
                        selLocation);
        startActivityForResult(intent, 
                               -30000);
    }

    /* If a menu is selected, call run method according to each menu */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Starts as handled; only unknown item ids return false, so the framework can pass them on
        // to other handlers.
        boolean bHandleItemSelected = true;
        super.onOptionsItemSelected(item);
        
        switch (item.getItemId())
        {
            case android.R.id.home :
                finish();
                break;
            
            case R.id.menu_Settings :
                runSettings();
                break;
            
            default :
                bHandleItemSelected = false;
                break;
        }
        return bHandleItemSelected;
    }
    
    @Override
    protected void onActivityResult(int reqCode, 
                                    int resultCode, 
                                    Intent data)
    {
        super.onActivityResult(reqCode, 
                               resultCode, 
                               data);
        SLog.d("", 
               "reqcod " + reqCode + " " + resultCode);
        // Checked before any request code, so a 999 result from any child activity is passed up to
        // this screen's caller and this screen closes; a failed database write in
        // `parseResponseAndSave2DB` uses the same code.
        if (999 == resultCode)
        {
            setResult(999, 
                      null);
            finish();
        }
        else if (reqCode == -52100
                 && resultCode == RESULT_OK)
        {
            SLog.i("", 
                   "ACTIVITY_FLAG_DETAIL_TO_MAP");
            // The stored location is only logged here; only the city list is refreshed.
            String location = DBHelper.getLastSelectedLocation(this);
            SLog.d("", 
                   location);
            mCityList = DBHelper.getAllCityList(this);
        }
        else if (reqCode == 20999)
        {
            SLog.i("", 
                   "ACTIVITY_FLAG_DETAIL_TO_LIST");
            // When the last city has been removed, this screen finishes with `RESULT_OK` rather
            // than showing an empty detail view.
            if (DBHelper.getRegisteredCityCount(this) == 0)
            {
                setResult(Activity.RESULT_OK, 
                          null);
                finish();
            }
            else
            {
                mCityList = DBHelper.getAllCityList(this);
            }
        }
        else if (reqCode == 21999)
        {
            SLog.i("", 
                   "ACTIVITY_FLAG_DETAIL_TO_SETTINGS");
            if (resultCode == 19200)
            {
                // Reads `data` without a null check, so a 19200 result must come with an intent;
                // the flags value is only logged.
                int locationsetting = data.getFlags();
                SLog.d("", 
                        "location setting changed " + locationsetting);
            }
        }
        else if (reqCode == 23999)
        {
            SLog.i("", 
                   "ACTIVITY_FLAG_DETAIL_DIRECT_DELETE");
            ArrayList<CityListItem> cityList = DBHelper.getAllCityList(this);
            // A null or empty city list closes the screen, since there is nothing left to show.
            if (cityList == null || cityList.size() < 1)
            {
                finish();
            }
            else
            {
                mCityList = cityList;
            }
        }
        else if (reqCode == 30999)
        {
            SLog.i("", 
                   "ACTIVITY_FLAG_LIST_TO_SEARCH");
            ArrayList<CityListItem> cityList = DBHelper.getAllCityList(this);
            if (cityList == null || cityList.size() < 1)
            {
                finish();
            }
            else
            {
                mCityList = cityList;
            }
            // Even after the list is refreshed, an OK result from the search screen also closes
            // this screen.
            if (resultCode == RESULT_OK)
            {
                finish();
            }
        }
        else if (reqCode == -66600)
        {
            SLog.i("", 
                   "ACTIVITY_FLAG_PREDETAIL_ADD_DETAIL");
            if (resultCode == RESULT_OK)
            {
                mCityList = DBHelper.getAllCityList(this);
            }
        }
    }

    
    /**
     * Returns false only when the parser gives back null. True means the parse succeeded, not that
     * saving did, because the write happens later on `mSaveHandler`. For example, a body the
     * parser rejects returns false right away and posts nothing.
     */
    private boolean parseResponseAndSave2DB(final String location, 
                                            String responseBody)
    {
    	boolean function_result = true;
    	
    	// One timestamp is taken before parsing and passed to the parser, so every parsed item
    	// shares the same update time.
    	String updateDate = Util.getTimestamp();
    	int tempScaleSetting = DBHelper.getTempScaleSetting(this); 
    	final DetailWeatherInfo detailInfo = parser.parseDetailWeather(tempScaleSetting, 
    																   new InputSource(new StringReader(responseBody)), 
                															   updateDate);
        if(null != detailInfo) 
        {
        	// `location` and `detailInfo` are final so this runnable can use them; all database
        	// writes and view changes happen when the handler runs it, not on the parsing thread.
        	mSaveHandler.post(new Runnable() 
    		{
    			@Override
    			public void run() 
    			{
    				// The dialog is hidden before the cancel check, so it closes whether or not
    				// the result is saved.
    				hideRefreshDialog();
    								
    				if(mRequestCanceled == false) 
    				{
    					int result;
    					
    					// A location that already has a detail row is updated, and a new one is
    					// inserted, so there is never a second row for the same location.
    					if(DBHelper.isRegisteredToDetailInfo(WeatherClockDetailGL.this, 
    														 location) == true) 
    					{
    						result = DBHelper.updateDetailInfo(WeatherClockDetailGL.this, 
    														   location, 
    														   detailInfo);
    					} else
    					{
    						result = DBHelper.insertDetailInfo(WeatherClockDetailGL.this, 
    														   location, 
    														   detailInfo);
    					}
    					
    					// -1 from either helper counts as a failed write. The screen then returns
    					// 999 and closes instead of drawing stale data.
    					if(-1 == result) 
    					{
    						setResult(999, 
    								null);
    						finish();
    					} 
    					else 
    					{
    						updateMainWeatherInfoTable(detailInfo, location);
    						updateUI(true);
    						
    						// Runs the daemon date check only when the saved location is the
    						// daemon's configured city or the literal id "cityId:current".
    						if ((null != DaemonInterface.getSettingDaemonCityId(detailContext)
    							 && true == DaemonInterface.getSettingDaemonCityId(detailContext).equals(location))
    							|| (true == location.equals("cityId:current")))
    						{
    							DaemonInterface.checkSameDaemonCityIdAtDate(detailContext);
    						}
    					}
    				}
    			}
    		});
        	
        } 
        else 
        {
            function_result = false;		            		
        }
        
        return function_result;
    }

    /*
     * Takes the location passed in the new intent as the last selected one.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        SLog.d("", 
               "new int " + intent);
        Bundle extras = intent.getExtras();        
        // Reloads the list first so that `UpdateLocation` below searches the current cities.
        mCityList = DBHelper.getAllCityList(this);
        if (extras != null)
        {
            if (extras.getString("searchlocation") != null)
            {
                selLocation = extras.getString("searchlocation");
                // Case 3 falls to the default branch of `UpdateLocation`. It keeps the requested
                // city if it is in the list, or else uses the last city, and writes the result
                // back into the current intent.
                UpdateLocation(3);
                
                if (selLocation != null)
                {
                    DBHelper.updateLastSelectedLocation(getApplicationContext(),
                                                        selLocation);
                }
            }
        }
        else
        {
            SLog.i("", "Here is no");
        }
        // Rereads the stored value after the update above. With no "searchlocation" extra,
        // `selLocation` becomes whatever was stored before.
        selLocation = DBHelper.getLastSelectedLocation(this);
        
        // Replaces the activity's intent so that later `getIntent()` calls, such as the one in
        // `UpdateLocation`, see this intent's extras.
        setIntent(intent);
    }

    
    /** show the last update time of the location **/
    private void updateMainWeatherInfoTable(
    											 DetailWeatherInfo detailInfo, 
    											 String location) 
    {  
        // The time shown comes from the stored update timestamp for the location, not from the
        // parsed info.
        String lastUpdateString = Util.getDateTimeString(this, 
                                                         DBHelper.getUpdateTimestamp(this,
                                                        		 					 location));

        if (updateText != null)
        {
            // For these two values from `Util.getSystemResolution` only the bare time is shown;
            // every other value adds the last-update label in front.
            if ((Util.getSystemResolution(WeatherClockDetailGL.this) == 76800)
                || (Util.getSystemResolution(WeatherClockDetailGL.this) == 153600))
            {
                updateText.setText(lastUpdateString);
            }
            else
            {
                updateText.setText(getString(R.string.last_update_text)
                                   + " "
                                   + lastUpdateString);
            }
        }
    }
    
    /** Get the upper-case day of week name; Sunday is coloured differently */
    private String getDayOfWeek(TextView daytext, 
                                int iDayOfWeek, 
                                int iLength) throws NullPointerException  
    {
        // `iDayOfWeek` uses the `Calendar` constants, from `SUNDAY` (1) to `SATURDAY` (7), and
        // `iLength` is a `DateUtils` length constant.
        String sDayOfWeek = DateUtils.getDayOfWeekString(iDayOfWeek, iLength); 
                
        // Sets the default grey first so that a reused view does not keep Sunday's colour for
        // another day.
        daytext.setTextColor(Color.rgb(88, 95, 100)); 
        
        switch (iDayOfWeek)
        {
        	case Calendar.SUNDAY: 
        	{
                // For example, `Calendar.SUNDAY` gives the orange `rgb(234, 116, 69)`, and every
                // other day stays grey.
                daytext.setTextColor(Color.rgb(234, 116, 69)); 
            }  
            break;
            
        	default:
        		break;
        }
         
        return sDayOfWeek.toUpperCase();
    }
    
    @Override
    public void startActivity(Intent it)
    {
        // Every plain launch first stores the city now on screen as the last selected location.
        DBHelper.updateLastSelectedLocation(this,
                                            selLocation);
        super.startActivity(it);
    }
    
    @Override
    public void startActivityForResult(Intent it, 
                                       int requestCode)
    {
        DBHelper.updateLastSelectedLocation(this,
                                            selLocation);
        super.startActivityForResult(it,
                                     requestCode);
    }

    
    public String setDateString(Calendar cal_b)
    {
    	String DATE ;
    	String locale_lang ;
    	// Only the language part of the locale is checked. For example, "zh" uses `makeTodayDate`,
    	// while "en" and any null language use `Util.dateFormat` with false.
    	locale_lang = getBaseContext().getResources().getConfiguration().locale.getLanguage();
    		
    	if(locale_lang != null)
    	{
    		if (locale_lang.toLowerCase().startsWith("zh"))
        	{
    			DATE = makeTodayDate(cal_b) ;
        	}
        	else
        	{
        		DATE = Util.dateFormat(getApplicationContext(),
    	        		 				cal_b,
    										false, false) ;
        	}
    	}
    	else
    	{
    		DATE = Util.dateFormat(getApplicationContext(),
    								cal_b,
									false, false) ;
    	}
    	
    	return DATE ;
    }
    
    private void buildTimeMap()
    {
        // The calendar is created once and reused; each call resets it to the current time in the
        // default zone, so a time-zone change is picked up.
        if (cal_b == null)
        {
            cal_b = Calendar.getInstance();
        }
        cal_b.setTimeZone(TimeZone.getDefault());
        cal_b.setTimeInMillis(System.currentTimeMillis());
        // Requires the `date` view to be non-null.
        date.setText(setDateString(cal_b));
    }

    /**
     * `bUpdate` is only logged. A non-empty city list redraws from the database, and an empty one
     * refreshes only the date text.
     */
    private void updateUI(boolean bUpdate)
    {
        SLog.d("", 
               " ud UI = " + bUpdate);

        if (mCityList.size() > 0)
        {
            setUiWithDatabaseData();
        }
        else
        {
            buildTimeMap();
        }
    }

    // action_up 1 moves to the next city, 2 to the previous one,
    // anything else keeps the current one.
    private void UpdateLocation(int action_up)
    {
        String oldLocation = null;
        // Does nothing when the list is empty or no city is selected, so neither `selLocation` nor
        // the intent changes.
        if (mCityList != null && mCityList.size() >= 1 && selLocation != null)
        {
            // Find the index of the selected location in the city list.
            int locindex = 0;
            while (locindex < mCityList.size())
            {
                oldLocation = mCityList.get(locindex).getLocation();
                if (selLocation.equals(oldLocation) == true)
                {
                    break;
                }
                else
                {
                    ++locindex;
                }
            }
            // A `selLocation` that is not in the list leaves `locindex` equal to the size; it is
            // clamped to the last index so the moves below stay in range.
            if (locindex >= mCityList.size())
            {
                locindex = mCityList.size() - 1;
            }

            Intent in = getIntent();
            switch (action_up)
            {
                case 1:
                    // Wraps around. For example, with the list [A, B, C] and C selected,
                    // `locindex` 2 becomes -1, so the next city is A.
                    if (locindex == mCityList.size() - 1)
                    {
                        locindex = -1;
                    }
                    // With a single city the selection stays the same, since wrapping would pick
                    // the same entry.
                    if (mCityList.size() > 1)
                    {
                        selLocation = mCityList.get(locindex + 1).getLocation();
                    }
                    break;
                case 2:
                    // Wraps backwards. For example, with A selected in [A, B, C], `locindex` 0
                    // becomes 3, so the previous city is C at index 2.
                    if (locindex == 0)
                    {
                        locindex = mCityList.size();
                    }
                    if (mCityList.size() > 1)
                    {
                        selLocation = mCityList.get(locindex - 1).getLocation();
                    }
                    break;
                default:
                    selLocation = mCityList.get(locindex).getLocation();
                    break;
            }
            // Writes the chosen city into the current intent so that `getIntent()` carries the
            // city now on screen.
            in.putExtra("searchlocation",
                        selLocation);
        }
    }

    private void displayOptionMenu(View view)
    {
        int menuLayoutId = R.menu.weatherclockdetailmenu_actionbar_option;
        PopupMenu menuPopup = new PopupMenu(this, view);
        menuPopup.getMenuInflater().inflate(menuLayoutId,
                                            menuPopup.getMenu());
        Menu menus;
        menus = menuPopup.getMenu();

        // The menu is adjusted for the current `selLocation` before it is shown.
        Util.menuItemGray(this, menus, selLocation);

        menuPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                boolean bHandleItemSelected = true;

                switch (item.getItemId())
                {
                    case R.id.menu_Settings:
                        runSettings();
                        break;
                    default:
                        bHandleItemSelected = false;
                        break;
                }
                return bHandleItemSelected;
            }
        });
        // Holds the open popup, and the dismiss listener clears it, so the field is non-null only
        // while the popup is visible.
        optionMenuPopup = menuPopup;
        menuPopup.setOnDismissListener(new PopupMenu.OnDismissListener()
        {
            @Override
            public void onDismiss(PopupMenu menu)
            {
                optionMenuPopup = null;
            }
        });
        menuPopup.show();
    }

    /**
     * Switches between the forecast box and the graph layout on horizontal flings, using
     * `mForecastListenerNext` and `mForecastListenerNow` for the outgoing and incoming animations.
     */
    class ContentGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onFling(MotionEvent e1, 
                               MotionEvent e2, 
                               float velocityX, 
                               float velocityY)
        {
            // A fling that moves more than 250 pixels vertically is refused and returns false, so
            // mostly vertical gestures are not treated as swipes.
            if (Math.abs(e1.getY() - e2.getY()) > 250.0F)
            {
                return false;
            }
            else
            {
                // left to right swipe
                if (e2.getX() - e1.getX() > 120.0F
                    && Math.abs(velocityX) > 200.0F)
                {
                	// Left-to-right swipe: acts only while the graph is shown. It fades
                	// `mLineGrapBoxLayout` out and the weather box in, then clears the graph view.
                	if (mWeatherBox.getVisibility() != View.VISIBLE 
                        && true == mShowGraphView)
                    {
                        mShowGraphView = false;
                        
                        mForecastAniNext = AnimationUtils.loadAnimation(getBaseContext(),
                        												R.anim.fade_out_left_to_right_forecast);
                        
                        mForecastAniNext.setAnimationListener(mForecastListenerNext);
                        mLineGrapBoxLayout.startAnimation(mForecastAniNext);
                        
                        if (mWeatherBox.getVisibility() != View.VISIBLE)
                            mWeatherBox.setVisibility(View.VISIBLE);
                        mForecastAniNow = AnimationUtils.loadAnimation(getBaseContext(),
                        											   R.anim.fade_in_left_to_right_forecast);
                        
                        mForecastAniNow.setAnimationListener(mForecastListenerNow);
                        mWeatherBox.startAnimation(mForecastAniNow);
                        
                        clearDrawGraphView();
                    }
                }
                // right to left swipe
                else if (e1.getX() - e2.getX() > 120.0F
                         && Math.abs(velocityX) > 200.0F
                         && mWeatherBox.getVisibility() == View.VISIBLE
                         && false == mShowGraphView)
                {
                    mShowGraphView = true;
                    
                    mForecastAniNext = AnimationUtils.loadAnimation(getBaseContext(),
                    												R.anim.fade_out_right_to_left_forecast);
                    
                    mForecastAniNext.setAnimationListener(mForecastListenerNext);
                    mWeatherBox.startAnimation(mForecastAniNext);
                    
                    if (nextcity_mLineGrapBox.getVisibility() != View.VISIBLE)
                        nextcity_mLineGrapBox.setVisibility(View.VISIBLE);
                    
                    mForecastAniNow = AnimationUtils.loadAnimation(getBaseContext(),
                    											   R.anim.fade_in_right_to_left_forecast);
                    
                    mForecastAniNow.setAnimationListener(mForecastListenerNow);
                    nextcity_mLineGrapBox.startAnimation(mForecastAniNow);
                    
                    clearDrawGraphView();
                }
            }
            // Any fling within the vertical limit is reported as consumed, even when neither
            // branch changed the view.
            return true;
        }
    }
}
