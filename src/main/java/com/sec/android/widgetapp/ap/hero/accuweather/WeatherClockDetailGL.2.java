/*
 * Shows the detail screen for the stored weather locations and drives its refreshes and view
 * transitions. onCreate leaves at once when no city is stored. Otherwise it sets up the overlay
 * action bar and the URL, parser and HTTP helpers, applies the launch extras, may refresh stale
 * data and checks for a newer app version. Download results arrive on httpHandler, which parses
 * and saves them and shows a network-failure toast at most once until a shake clears NETWORK_TRY.
 * mapHandler runs a 90-second timeout for map data, and two animation listeners swap the forecast
 * box and the line graph according to mShowGraphView.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.widgetapp.ap.hero.accuweather.apps.UpdateCheckInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.common.CommonDialog;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MapCityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherResponseParser;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import com.sec.android.widgetapp.motion.MotionManager;
import java.net.HttpURLConnection;
import java.util.ArrayList;

public class WeatherClockDetailGL extends Activity implements IActivityVisibleState
{
    /**
     * Static, so its value is shared by every instance of this activity; while it is true,
     * httpHandler shows no failure toast.
     */
    static boolean POPUP_IS_ON = false;

    private ActionBar actionbar;
    private RelativeLayout actionbarLayout;
    private TextView actionbarTitle;
    private ArrayList<CityInfo> cities;
    private AdvancedHttpClient httpClient;
    public RelativeLayout mLineGrapBoxLayout;
    private RelativeLayout mWeatherBackLeftBtn;
    private RelativeLayout mWeatherBackRightBtn;
    public LinearLayout mWeatherBox;
    private ArrayList<MapCityInfo> mapweather;
    private RelativeLayout nextcity_mLineGrapBox;
    private LinearLayout nextcity_mWeatherBox;
    private AccuWeatherResponseParser parser;
    private int px;
    private AccuWeatherUrlManager urlManager;

    //for refresh dialog
    private Dialog mRefreshDialog       = null;

    public Activity detailContext = null;
    /**
     * Volatile, so a cancel written on another thread is seen by httpHandler, which drops every
     * result once this is true.
     */
    private volatile boolean mRequestCanceled = false;
    /**
     * Set on the first failed download so the failure toast appears only once, and cleared again
     * by shakeStop. It is kept in step with the NETWORK_TRY entry of the "config" preferences.
     */
    boolean NETWORK_TRY = false;
    private String selLocation              = null;

    /**
     * Chosen once in onCreate from Util.checkPackege.
     */
    private boolean mMotionShakeEnable = false;

    private AudioManager audio = null;
    private MyCurrentLocation mcl = null;
    private boolean mUseCurrentLocation = false;
    private boolean mShowGraphView = false;
    private boolean mCheckForecastView = false;

    /**
     * Loaded lazily by checkSensor, and the dismiss listener there relies on it already being set.
     */
    SharedPreferences prefs = null;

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

}
