/*
 * Shows the weather details of a city reached from search: current conditions plus a six-day
 * forecast, which can be swapped for a line graph of the week's temperatures by arrow taps or
 * horizontal flings. The launching Intent supplies cityInfo, todayInfo and forcastList, which
 * onCreate copies into a DetailWeatherInfo, and setUiWithDatabaseData paints every view from
 * todayInfo and info. A manual refresh starts a background HTTP request whose callback posts a
 * Message to httpHandler on the UI thread, which parses the reply, replaces todayInfo and info,
 * and repaints. The add action stores the city in the saved city list and hands over to
 * WeatherClockDetailGL. View fields are looked up by initWeatherClockView and must be set before
 * any listener or painting method runs.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.widgetapp.ap.hero.accuweather.common.CommonDialog;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DaemonInterface;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.http.HttpResponseHandler;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MapCityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SearchWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherResponseParser;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuweatherUiUtil;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import com.sec.android.widgetapp.ap.hero.accuweather.view.LineGraphView;

import java.io.StringReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.http.message.HeaderGroup;
import org.xml.sax.InputSource;

/**
 * Implements IActivityVisibleState so that mIsVisible can be queried; httpHandler reads it to
 * decide whether a network failure toast may be shown.
 */
public class WeatherClockSearchDetailGL extends Activity implements
		IActivityVisibleState {

	/**
	 * Loaded by setVisibleSixDaysNow; one instance is shared by a whole row of day columns so that
	 * they animate in step.
	 */
	private Animation mTranslateAniNow = null;
	private Animation mTranslateAniNext = null;
	/**
	 * Outgoing and incoming panel animations for the swap between the forecast list and the graph;
	 * the listeners attached to them set the final visibility when they finish.
	 */
	private Animation mForecastAniNext = null;

	private Animation mForecastAniNow = null;

	/**
	 * All filled by initWeatherClockView from the current content view and set to null by
	 * clearView.
	 */
	private TextView updateText, oneDayText, twoDayText, threeDayText,
			fourDayText, fiveDayText, sixDayText, oneDayDateText,
			twoDayDateText, threeDayDateText, fourDayDateText,
			fiveDayDateText, sixDayDateText, oneDayLowTempText,
			oneDayHighTempText, twoDayLowTempText, twoDayHighTempText,
			threeDayLowTempText, threeDayHighTempText, fourDayLowTempText,
			fourDayHighTempText, fiveDayLowTempText, fiveDayHighTempText,
			sixDayLowTempText, sixDayHighTempText, date, current_temp,
			weather_state, detailstatetext, weather_city, highTemp, lowTemp,
			detailsunrisesunset, detailsensibletemp, detailnotiprob,
			detailmorebtn, detailmapbtn;

	private ImageView single_temp_c, mUpdateBtn, todayWeatherImg,
			oneDayWeatherImg, twoDayWeatherImg, threeDayWeatherImg,
			fourDayWeatherImg, fiveDayWeatherImg, sixDayWeatherImg, todayBackImg;

	/**
	 * Each day column has an icon wrapper plus high and low wrappers; setVisibleNow(1, ...)
	 * toggles all eighteen together and setVisibleSixDaysNow animates them.
	 */
	public LinearLayout onedayweatherimg_1, twodayweatherimg_1,
			threedayweatherimg_1, fourdayweatherimg_1, fivedayweatherimg_1,
			sixdayweatherimg_1, onedayhightemptext_l, twodayhightemptext_l,
			threedayhightemptext_l, fourdayhightemptext_l, fivedayhightemptext_l,
			sixdayhightemptext_l, onedaylowtemptext_l, twodaylowtemptext_l,
			threedaylowtemptext_l, fourdaylowtemptext_l, fivedaylowtemptext_l,
			sixdaylowtemptext_l, mLineGrapBox, mWeatherBox;

	/**
	 * mLineGrapBoxLayout is the graph panel; todaySelect carries the spoken summary of today built
	 * in setUiWithDatabaseData.
	 */
	public RelativeLayout mLineGrapBoxLayout,todaySelect;

	/**
	 * nextcity_mLineGrapBox is the graph panel that slides in during a swap; when the incoming
	 * animation ends it is hidden and mLineGrapBoxLayout is shown in its place.
	 */
	private RelativeLayout mWeatherBackRightBtn, mWeatherBackLeftBtn, nextcity_mLineGrapBox,todayImg,
			actionbarLayout;
	private LinearLayout actionbarBack;

	private LinearLayout nextcity_mWeatherBox;


	private ProgressBar mUpdateFlipper;

	private AdvancedHttpClient httpClient;

	private AccuWeatherUrlManager urlManager;

	private AccuWeatherResponseParser parser;

	/**
	 * Non-null only while a refresh dialog exists; showRefreshDialog creates one only when this is
	 * null, and the dialog's dismiss listener sets it back to null.
	 */
	private Dialog mRefreshDialog = null;

	private Dialog mNetworkErrorDialog = null;

	private Dialog mPopupDialog = null;

	/**
	 * Threads returned by httpClient.get; a thread's index at creation is passed back to the
	 * response callback as its position for deleteMe. stopHttpThread sets the list to null and
	 * performNetworkAccess recreates it.
	 */
	public ArrayList<Thread> mHttpThreads = new ArrayList<Thread>();

	/**
	 * Volatile because the HTTP callback reads it off the UI thread. It starts true, so nothing is
	 * delivered until getDataRefresh clears it; cancelling or dismissing the refresh dialog sets
	 * it true again.
	 */
	private volatile boolean mRequestCanceled = true;

	private ActionBar actionbar;

	boolean mIsVisible = false;

	private Handler mSaveHandler = new Handler();

	/**
	 * Mirror of the "NETWORK_TRY" flag in the "config" preferences; once true, later failures stay
	 * silent until the update button or onDestroy writes false.
	 */
	boolean NETWORK_TRY = false;

	/**
	 * Location key of the shown city, taken from cityInfo or from the last selected location; it
	 * stays null when the Intent has no extras.
	 */
	private String selLocation = null;

	CityInfo cityInfo = null;

	/**
	 * When null, setUiWithDatabaseData paints nothing and updateDrawGraphView draws no graph.
	 */
	private SearchWeatherInfo todayInfo = null;

	private ArrayList<GeneralWeatherInfo> forcastList = null;

	/**
	 * Field-by-field copy of todayInfo made once in onCreate; it feeds the probability line built
	 * by Util.makeNotiMessage and is not replaced after a refresh.
	 */
	private TodayWeatherInfo tempToday = null;

	/**
	 * Holds today's data and the forecast list read by index 0 to 5; parseResponseAndSave2DB
	 * replaces it after a successful refresh.
	 */
	DetailWeatherInfo info = null;

	boolean mRefreshCompleted = true;

	public static final float TOUCH_GAP = 10f;

	float mDownPositionY = 0f;

	/**
	 * Static, so it is shared by every instance of this activity for the life of the process; this
	 * class only ever sets it to true, after which httpHandler shows no more failure toasts.
	 */
	static boolean POPUP_IS_ON = false;

	/**
	 * Read from the "resultbygps" extra; when true, insertSearchCityToDB stores the city under
	 * "cityId:current" and keeps the searched location as its real location.
	 */
	private boolean isResultByGPS = false;

	/**
	 * Day-of-week headers; each shares the click listener of the matching day row, so tapping a
	 * header or its row opens the same web page.
	 */
	private LinearLayout oneDayofWeekSelect, twoDayofWeekSelect,
			threeDayofWeekSelect, fourDayofWeekSelect, fiveDayofWeekSelect,
			sixDayofWeekSelect;
	/**
	 * Day rows; their click listeners open the per-day web page, their touch listener feeds flings
	 * to the gesture detector, and their content descriptions are set in setUiWithDatabaseData.
	 */
	private LinearLayout OneDaySelect, TwoDaySelect, ThreeDaySelect,
			FourDaySelect, FiveDaySelect, SixDaySelect;

	/**
	 * Action view of the first menu item, used as the add button; it stays null until
	 * onCreateOptionsMenu runs, hence the null checks elsewhere.
	 */
	private View addBtnView = null;

	private ImageView detail_logo;

	private TextView addBtnText = null;

	private Menu menu;

	private Context SearchDetailCtx;

	private TextView actionbarTitle;
	
	/**
	 * Set when a long press has shown the hint toast; the click that follows the same press, or an
	 * ACTION_UP outside the view, clears it instead of running the add.
	 */
	private boolean refresh_toast_display = false;

	/**
	 * True when the graph panel is the one shown or being swapped in; the animation listeners,
	 * onResume and onConfigurationChanged all restore the panels from it.
	 */
	private boolean mShowGraphView = false;
	/**
	 * True from the start of an arrow-triggered swap until mForecastListenerNow's onAnimationEnd;
	 * while true both arrows ignore taps so two swaps cannot overlap.
	 */
	private boolean mCheckForecastView = false;
	/**
	 * Listener for the incoming panel animation. At the end of a swap to the graph it replaces the
	 * slide-in copy with the real graph layout and redraws the graph; at the end of a swap to the
	 * list it shows the day columns again and replays their entry animations.
	 */
	private Animation.AnimationListener mForecastListenerNow = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation arg0) {
			
			if(mShowGraphView){
				nextcity_mLineGrapBox.setVisibility(View.GONE);
				mLineGrapBoxLayout.setVisibility(View.VISIBLE);
				mWeatherBackRightBtn.setAlpha(0);
				mWeatherBackRightBtn.setVisibility(View.GONE);
				mWeatherBackRightBtn.setEnabled(false);
				mWeatherBackLeftBtn.setVisibility(View.VISIBLE);
				// Restores the focusability removed by mForecastListenerNext when the swap
				// started, then moves focus to the arrow that leads back.
				setViewFocusState(0, true);
				mWeatherBackLeftBtn.requestFocus();
				// The old LineGraphView is released before updateDrawGraphView builds a new one
				// from the current info and todayInfo.
				clearDrawGraphView();
				updateDrawGraphView();
			}
			else{
				nextcity_mLineGrapBox.setVisibility(View.GONE);
				setVisibleNow(1, true);
				mWeatherBox.setVisibility(View.VISIBLE);
				setVisibleSixDaysNow(true);
				mWeatherBackRightBtn.setAlpha(1);
				// An alpha animation from 1.0 to 1.0 keeps the arrow fully opaque for 300 ms; it
				// does not fade.
				AnimationSet arrowAnimSet = new AnimationSet(true);
				Animation arrowAnim = new AlphaAnimation(1.0f, 1.0f);
				((AlphaAnimation) arrowAnim).setDuration(300);
				arrowAnimSet.addAnimation(arrowAnim);
				mWeatherBackRightBtn.startAnimation(arrowAnimSet);
				mWeatherBackRightBtn.setVisibility(View.VISIBLE);
				mWeatherBackRightBtn.setEnabled(true);
				mWeatherBackLeftBtn.setVisibility(View.GONE);
				setViewFocusState(0, true);
				mWeatherBackRightBtn.requestFocus();
				clearDrawGraphView();
			}
			// Clearing the guard lets the next arrow tap start another swap.
			mCheckForecastView = false;
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {}

		@Override
		public void onAnimationStart(Animation arg0) {
			// A swap to the graph cross-fades the right arrow out and the left arrow in; a swap to
			// the list keeps the right arrow in place but transparent until onAnimationEnd sets
			// its alpha back to 1.
			if(mShowGraphView){
				mWeatherBackRightBtn.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_alpha_forecast));
				mWeatherBackLeftBtn.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_alpha_forecast));
			}
			else{
				mWeatherBackRightBtn.setVisibility(View.VISIBLE);
				mWeatherBackRightBtn.setAlpha(0);
			}
		}
	};
	/**
	 * Listener for the outgoing panel animation: at the start it hides the next-city list, hides a
	 * stale graph when returning to the list and removes focus from all controls; at the end it
	 * hides the outgoing panel.
	 */
	private Animation.AnimationListener mForecastListenerNext = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation arg0) {
			
			if(mShowGraphView){
				mWeatherBox.setVisibility(View.GONE);
			}
			else{
				mLineGrapBoxLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {}

		@Override
		public void onAnimationStart(Animation arg0) {
			
			if(nextcity_mWeatherBox.getVisibility()!=View.GONE){
				nextcity_mWeatherBox.setVisibility(View.GONE);
			}
			if(mShowGraphView==false){
				if(mLineGrapBoxLayout.getVisibility()!=View.GONE){
					setVisibleNow(1, false);
					mLineGrapBoxLayout.setVisibility(View.GONE);
				}
			}
			if(mShowGraphView){
				mWeatherBackRightBtn.setVisibility(View.GONE);
				setViewFocusState(0, false);
			}
			else{
				mWeatherBackLeftBtn.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_alpha_forecast));
				setViewFocusState(0, false);
			}
		}
	};

	/**
	 * The window feature must be requested before setContentView, and cityInfo and selLocation
	 * must be read before initWeatherClockView, because setFlipper inside it uses both.
	 */
	public void onCreate(Bundle bundel) {
		super.onCreate(bundel);

		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		setContentView(R.layout.weatherclocksearchdetailgl);

		// Replaces the action bar content with a custom title and a back area that finishes the
		// activity; when there is no action bar this is skipped and actionbarBack stays null.
		if(actionbar==null){
		actionbar = getActionBar();
		if(actionbar==null){
		}else{
		actionbar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.tw_ab_transparent_holo_light));
		actionbarLayout = (RelativeLayout) View.inflate(this,
				R.layout.actionbar_back_title, null);
		actionbar.setCustomView(actionbarLayout);
		actionbarTitle = (TextView) actionbarLayout
				.findViewById(R.id.actionbarTitleText);
		actionbarBack = (LinearLayout) actionbarLayout
				.findViewById(R.id.actionbarBack);
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayUseLogoEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbarTitle.setText(R.string.action_bar_title);
		actionbarBack.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		}
		}
		SLog.setContext(this);

		SearchDetailCtx = this;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		setActivityVisibleState(true);

		urlManager = new AccuWeatherUrlManager(this);

		parser = new AccuWeatherResponseParser();

		httpClient = new AdvancedHttpClient(this);

		// A NullPointerException in this block, for example from a cityInfo whose location is
		// null, is swallowed and leaves the fields assigned up to that point.
		try {
			Intent receivedIntent = getIntent();
			if (receivedIntent.getExtras() != null) {
				cityInfo = receivedIntent.getParcelableExtra("cityInfo");
				todayInfo = receivedIntent.getParcelableExtra("todayInfo");
				forcastList = receivedIntent
						.getParcelableArrayListExtra("forcastList");

				if (cityInfo != null) {
					selLocation = cityInfo.getLocation().toString();
				} else {
					// Without cityInfo, the last selected location stored by DBHelper is used
					// instead.
					selLocation = DBHelper.getLastSelectedLocation(this);
				}
			}
		} catch (NullPointerException np) {
		}

		info = new DetailWeatherInfo();
		tempToday = new TodayWeatherInfo();

		// The Intent carries a SearchWeatherInfo while DetailWeatherInfo holds a TodayWeatherInfo,
		// so each field is copied across; with no todayInfo, tempToday stays empty.
		if (todayInfo != null) {
			tempToday.setCurrentTemp(todayInfo.getCurrentTemp());
			tempToday.setDate(todayInfo.getDate());
			tempToday.setHighTemp(todayInfo.getHighTemp());
			tempToday.setIconNum(todayInfo.getIconNum());
			tempToday.setLowTemp(todayInfo.getLowTemp());
			tempToday.setTempScale(todayInfo.getTempScale());
			tempToday.setTimeZone(todayInfo.getTimeZone());
			tempToday.setUpdateDate(todayInfo.getUpdateDate());
			tempToday.setUrl(todayInfo.getUrl());
			tempToday.setWeatherText(todayInfo.getWeatherText());
			tempToday.setSunRiseTime(todayInfo.getSunRiseTime());
			tempToday.setSunSetTime(todayInfo.getSunSetTime());

			tempToday.setRealFeel(todayInfo.getRealFeel());
			tempToday
					.setDayRainProbability(todayInfo.getDayRainProbability());
			tempToday
					.setDaySnowProbability(todayInfo.getDaySnowProbability());
			tempToday.setDayHailProbability(todayInfo.getDayHailProbability());
			tempToday.setDayPrecipitationProbability(todayInfo
					.getDayPrecipitationProbability());
			tempToday.setNightRainProbability(todayInfo
					.getNightRainProbability());
			tempToday.setNightSnowProbability(todayInfo
					.getNightSnowProbability());
			tempToday
					.setNightHailProbability(todayInfo.getNightHailProbability());
			tempToday.setNightPrecipitationProbability(todayInfo
					.getNightPrecipitationProbability());
		}

		info.setTodayWeatherInfo(tempToday);

		// Forecasts are appended in Intent order; setUiWithDatabaseData reads positions 0 to 5, so
		// it relies on at least six entries.
		if (forcastList != null) {
			for (GeneralWeatherInfo g : forcastList)
				info.addForecastInfo(g);

		}

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Defaults to false when the extra is absent.
			isResultByGPS = bundle.getBoolean("resultbygps", false);
		}
		// Views must exist before the visibility calls that follow; the next-city list starts
		// hidden and the main forecast list shown.
		initWeatherClockView();

		setVisibleNext(0, false);

		setVisibleNow(0, true);
	}

	/**
	 * Looks up every view of the current content view, then paints through setFlipper and attaches
	 * listeners; it must run after each setContentView, and onConfigurationChanged calls it for
	 * the reinflated layout.
	 */
	public void initWeatherClockView() {
		todayImg = (RelativeLayout) findViewById(R.id.todayImg);
		todayBackImg = (ImageView) findViewById(R.id.todayBackImg);

		date = (TextView) findViewById(R.id.date);
		current_temp = (TextView) findViewById(R.id.current_temper);

		highTemp = (TextView) findViewById(R.id.detailnowhightemp);

		lowTemp = (TextView) findViewById(R.id.detatilnowlowtemp);

		single_temp_c = (ImageView) findViewById(R.id.temper_c);

		weather_city = (TextView) findViewById(R.id.weather_city);
		detailstatetext = (TextView) findViewById(R.id.detailstatetext);
		weather_state = (TextView) findViewById(R.id.weather_state);
		todayWeatherImg = (ImageView) findViewById(R.id.today_weather);
		detailsunrisesunset = (TextView) findViewById(R.id.detail_sunrise_sunset);
		detailsensibletemp = (TextView) findViewById(R.id.detailsensibletemp);
		detailnotiprob = (TextView) findViewById(R.id.noti_prob);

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

		onedayweatherimg_1 = (LinearLayout) findViewById(R.id.onedayweatherimg_l);
		twodayweatherimg_1 = (LinearLayout) findViewById(R.id.twodayweatherimg_l);
		threedayweatherimg_1 = (LinearLayout) findViewById(R.id.threedayweatherimg_l);
		fourdayweatherimg_1 = (LinearLayout) findViewById(R.id.fourdayweatherimg_l);
		fivedayweatherimg_1 = (LinearLayout) findViewById(R.id.fivedayweatherimg_l);
		sixdayweatherimg_1 = (LinearLayout) findViewById(R.id.sixdayweatherimg_l);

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

		detailmorebtn = (TextView) findViewById(R.id.detailmorebt);
		detailmapbtn = (TextView) findViewById(R.id.detailmapbt);

		nextcity_mWeatherBox = (LinearLayout) findViewById(R.id.nextcity_weather_box_layout);

		nextcity_mLineGrapBox = (RelativeLayout) findViewById(R.id.nextcity_linegraph_box_layout);
		todaySelect = (RelativeLayout) findViewById(R.id.mainLayout);
		OneDaySelect = (LinearLayout) findViewById(R.id.oneday_select);
		TwoDaySelect = (LinearLayout) findViewById(R.id.twoday_select);
		ThreeDaySelect = (LinearLayout) findViewById(R.id.threeday_select);
		FourDaySelect = (LinearLayout) findViewById(R.id.fourday_select);
		FiveDaySelect = (LinearLayout) findViewById(R.id.fiveday_select);
		SixDaySelect = (LinearLayout) findViewById(R.id.sixday_select);

		oneDayofWeekSelect = (LinearLayout) findViewById(R.id.onedayofweek_select);
		twoDayofWeekSelect = (LinearLayout) findViewById(R.id.twodayofweek_select);
		threeDayofWeekSelect = (LinearLayout) findViewById(R.id.threedayofweek_select);
		fourDayofWeekSelect = (LinearLayout) findViewById(R.id.fourdayofweek_select);
		fiveDayofWeekSelect = (LinearLayout) findViewById(R.id.fivedayofweek_select);
		sixDayofWeekSelect = (LinearLayout) findViewById(R.id.sixdayofweek_select);

		mUpdateBtn = (ImageView) findViewById(R.id.detailupdatebtn);

		 updateText = (TextView)
		 findViewById(R.id.detailupdatetext);
		mUpdateFlipper = (ProgressBar) findViewById(R.id.detailupdateflipper);
		detail_logo = (ImageView) findViewById(R.id.detail_logo);

		mWeatherBackRightBtn = (RelativeLayout) findViewById(R.id.weather_back_right);
		mWeatherBackLeftBtn = (RelativeLayout) findViewById(R.id.weather_back_left);

		mLineGrapBoxLayout = (RelativeLayout) findViewById(R.id.linegraph_box_layout);
		mLineGrapBox = (LinearLayout) findViewById(R.id.linegraph_box);
		mWeatherBox = (LinearLayout) findViewById(R.id.weather_box_layout);

		// Paints only when selLocation matches cityInfo's location; otherwise the views keep their
		// layout defaults until onResume repaints.
		setFlipper(selLocation);

		setEventListener();

		setWebLink();

	}

	/**
	 * Clears any existing items before inflating, so repeated calls do not duplicate them; the
	 * first item's action view becomes the add button. Returns false for a null menu so no menu is
	 * shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menus) {
		super.onCreateOptionsMenu(menu);

		if (menus == null) {
			return false;
		}

		if (menus.size() != 0) {
			menus.clear();
		}
		this.menu = menus;

		getMenuInflater().inflate(R.menu.weatherclocksearchdetail_menu, menus);

		addBtnView = menus.getItem(0).getActionView();

		addBtnText = (TextView) addBtnView.findViewById(R.id.addBtnText);

		// The button's text label appears only in landscape; any other orientation value leaves
		// its visibility unchanged.
		int screenMode = (getResources().getConfiguration()).orientation;

		if (screenMode == Configuration.ORIENTATION_LANDSCAPE) {
			addBtnText.setVisibility(View.VISIBLE);
		} else if (screenMode == Configuration.ORIENTATION_PORTRAIT) {
			addBtnText.setVisibility(View.GONE);
		}

		// A click right after the long-press hint only clears the flag, so the hint press does not
		// also add the city.
		addBtnView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				v.setSoundEffectsEnabled(true);
				if (refresh_toast_display == false) {
					runAdd();
				} else {
					refresh_toast_display = false;
				}
			}
		});

		// In orientation 1 a long press shows an add-to-list hint with haptic feedback. It returns
		// false, so the long press is not consumed and a click can follow on release; the flag set
		// here makes that click skip runAdd.
		addBtnView.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View paramView) {

				if (Util.getOrientation(SearchDetailCtx) == 1) {

					paramView.setSoundEffectsEnabled(false);
					toastHint = Util.toastHint(
							WeatherClockSearchDetailGL.this, paramView,
							getResources().getString(R.string.add_to_list));

					addBtnView
							.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
					refresh_toast_display = true;

				}
				return false;
			}
		});

		// If the finger lifts while the view is no longer pressed, no click follows, so the flag
		// is cleared here and the event consumed; otherwise it returns false and normal handling
		// proceeds.
		addBtnView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent arg1) {

				boolean result = false;

				switch (arg1.getAction()) {
				case MotionEvent.ACTION_UP:
					if (refresh_toast_display && !v.isPressed()) {
						refresh_toast_display = false;
						result = true;
					}
					break;
				}
				return result;
			}
		});


		return true;
	}

	public boolean isActivityVisible() {
		return mIsVisible;
	}

	/**
	 * Set true in onCreate, onResume and onConfigurationChanged, false in onPause and onDestroy.
	 */
	public void setActivityVisibleState(boolean onoff) {
		mIsVisible = onoff;
	}

	/**
	 * Command 0 toggles the whole forecast list container; command 1 toggles every day column's
	 * icon, high and low wrappers. Hiding uses INVISIBLE so the columns keep their space; any
	 * other command does nothing.
	 */
	private void setVisibleNow(int command, boolean visible) {
		switch (command) {
		case 0:
			if (visible) {
				mWeatherBox.setVisibility(View.VISIBLE);
			} else {
				mWeatherBox.setVisibility(View.INVISIBLE);
			}
			break;
		case 1:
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
		}
	}

	/**
	 * Command 0 is the only one handled; it turns focusability of every interactive view on or off
	 * so key focus cannot land on controls while the panels animate.
	 */
	private void setViewFocusState(int command, boolean visible) {
		switch (command) {
		case 0:
			if (visible) {
				if (addBtnView != null)
					addBtnView.setFocusable(true);
				todayWeatherImg.setFocusable(true);
				detailmorebtn.setFocusable(true);
				actionbarBack.setFocusable(true);
				detailmapbtn.setFocusable(true);
				detail_logo.setFocusable(true);
				mUpdateBtn.setFocusable(true);
				updateText.setFocusable(true);
				todaySelect.setFocusable(true);
				OneDaySelect.setFocusable(true);
				TwoDaySelect.setFocusable(true);
				ThreeDaySelect.setFocusable(true);
				FourDaySelect.setFocusable(true);
				FiveDaySelect.setFocusable(true);
				SixDaySelect.setFocusable(true);
				oneDayofWeekSelect.setFocusable(true);
				twoDayofWeekSelect.setFocusable(true);
				threeDayofWeekSelect.setFocusable(true);
				fourDayofWeekSelect.setFocusable(true);
				fiveDayofWeekSelect.setFocusable(true);
				sixDayofWeekSelect.setFocusable(true);
			} else {
				if (addBtnView != null)
					addBtnView.setFocusable(false);
				todayWeatherImg.setFocusable(false);
				detailmorebtn.setFocusable(false);
				actionbarBack.setFocusable(false);
				detailmapbtn.setFocusable(false);
				detail_logo.setFocusable(false);
				mUpdateBtn.setFocusable(false);
				updateText.setFocusable(false);
				todaySelect.setFocusable(false);
				OneDaySelect.setFocusable(false);
				TwoDaySelect.setFocusable(false);
				ThreeDaySelect.setFocusable(false);
				FourDaySelect.setFocusable(false);
				FiveDaySelect.setFocusable(false);
				SixDaySelect.setFocusable(false);
				oneDayofWeekSelect.setFocusable(false);
				twoDayofWeekSelect.setFocusable(false);
				threeDayofWeekSelect.setFocusable(false);
				fourDayofWeekSelect.setFocusable(false);
				fiveDayofWeekSelect.setFocusable(false);
				sixDayofWeekSelect.setFocusable(false);
			}
			break;
		}
	}

	/**
	 * Command 0 is the only one handled; hiding uses GONE so the next-city list takes no space.
	 */
	private void setVisibleNext(int command, boolean visible) {
		switch (command) {
		case 0:
			if (visible) {
				nextcity_mWeatherBox.setVisibility(View.VISIBLE);
			} else {
				nextcity_mWeatherBox.setVisibility(View.GONE);
			}
			break;
		}
	}


	/**
	 * Rebuilds the whole screen in place: cancels the hint toast, updates the add label,
	 * reinflates the layout, looks up views again, reattaches listeners and restores the panel
	 * that mShowGraphView names without animation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The hint toast is anchored to the old button position, so it is cancelled on any
		// rotation.
		if ((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
				|| (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {
			if (toastHint != null) {
				toastHint.cancel();
				toastHint = null;
			}
		}

		if (addBtnView != null) {

			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				addBtnText.setVisibility(View.VISIBLE);
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				addBtnText.setVisibility(View.GONE);
			}

		}

		setActivityVisibleState(true);

		// Replaces every view, so all view fields are stale until initWeatherClockView runs; that
		// call already attaches the listeners the next two lines attach again.
		setContentView(R.layout.weatherclocksearchdetailgl);

		initWeatherClockView();
		setEventListener();
		setWebLink();

		setVisibleNext(0, false);

		setVisibleNow(0, true);


		// Unlike the animated swap, this sets the final visibility at once; the graph is rebuilt
		// because the new layout has an empty graph box.
		if (mShowGraphView) {
			mWeatherBox.setVisibility(View.GONE);
			mLineGrapBoxLayout.setVisibility(View.VISIBLE);
			mWeatherBackRightBtn.setVisibility(View.GONE);
			mWeatherBackLeftBtn.setVisibility(View.VISIBLE);
			clearDrawGraphView();
			updateDrawGraphView();
		} else {
			mWeatherBox.setVisibility(View.VISIBLE);
			mLineGrapBoxLayout.setVisibility(View.GONE);
			mWeatherBackRightBtn.setVisibility(View.VISIBLE);
			mWeatherBackLeftBtn.setVisibility(View.GONE);
			clearDrawGraphView();
		}

		// The new layout shows the update button again, so a refresh still in progress switches it
		// back to the progress bar.
		if (mRefreshDialog != null && mRefreshDialog.isShowing()) {
			startUpdateAnimation();
		}
	}

	/**
	 * Releases the graph view and marks the activity invisible so httpHandler will not toast while
	 * it is in the background.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		clearDrawGraphView();

		setActivityVisibleState(false);

		if (toastHint != null) {
			toastHint.cancel();
		}

	}

	/**
	 * Reloads NETWORK_TRY from preferences, where another instance or an earlier run may have
	 * changed it, then restores the panels and repaints; the repaint also records selLocation as
	 * the last selected location.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sh_Pref = getSharedPreferences("config", Context.MODE_PRIVATE);
		NETWORK_TRY = sh_Pref.getBoolean("NETWORK_TRY", false);

		setActivityVisibleState(true);
		SLog.setContext(this);

		if (mShowGraphView) {
			mWeatherBox.setVisibility(View.GONE);
			mLineGrapBoxLayout.setVisibility(View.VISIBLE);
			mWeatherBackRightBtn.setVisibility(View.GONE);
			mWeatherBackLeftBtn.setVisibility(View.VISIBLE);
			// onPause released the graph, so it is drawn again.
			updateDrawGraphView();
		} else {
			mWeatherBox.setVisibility(View.VISIBLE);
			mLineGrapBoxLayout.setVisibility(View.GONE);
			mWeatherBackRightBtn.setVisibility(View.VISIBLE);
			mWeatherBackLeftBtn.setVisibility(View.GONE);
		}

		setUiWithDatabaseData(selLocation);

	}
	/**
	 * Order matters: the activity is marked invisible and dialogs and threads are stopped before
	 * cleanResource sets the view and helper fields to null. NETWORK_TRY is reset in preferences
	 * so the next screen can show a failure toast again.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		setActivityVisibleState(false);

		hideAllDialog();

		stopHttpThread();
		SharedPreferences sh_Pref = getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor toEdit = sh_Pref.edit();
		toEdit.putBoolean("NETWORK_TRY", false);
		toEdit.commit();
		cleanResource();
	}

	/**
	 * Meant for the end of the activity's life: detaches listeners, drops view references,
	 * releases the graph and removes pending handler messages, after which the handler, helper and
	 * view fields are null.
	 */
	public void cleanResource() {
		
		
		clearListener();
		clearView();
		clearDrawGraphView();
		if (mSaveHandler != null) {
			mSaveHandler.removeCallbacksAndMessages(null);
			mSaveHandler = null;
		}
		// Removing pending messages drops any HTTP result queued but not yet handled, so no
		// repaint reaches the detached views.
		if (httpHandler != null) {
			httpHandler.removeCallbacksAndMessages(null);
			httpHandler = null;
		}
		if (contentGestureDetector != null) {
			contentGestureDetector = null;
		}
		if (contentGestureListener != null) {
			contentGestureListener = null;
		}
		if (mLineGrapBoxClickListner != null) {
			mLineGrapBoxClickListner = null;
		}
		if (mOneDaySelectClickListner != null) {
			mOneDaySelectClickListner = null;
		}
		if (mTwoDaySelectClickListner != null) {
			mTwoDaySelectClickListner = null;
		}
		if (mThreeDaySelectClickListner != null) {
			mThreeDaySelectClickListner = null;
		}
		if (mFourDaySelectClickListner != null) {
			mFourDaySelectClickListner = null;
		}
		if (mFiveDaySelectClickListner != null) {
			mFiveDaySelectClickListner = null;
		}
		if (mSixDaySelectClickListner != null) {
			mSixDaySelectClickListner = null;
		}
		SearchDetailCtx = null;
		urlManager = null;
		parser = null;
		mRefreshDialog = null;
		mNetworkErrorDialog = null;
		mPopupDialog = null;
		httpClient = null;
		actionbar = null;
		actionbarLayout = null;
		actionbarBack = null;
		actionbarTitle = null;
		detail_logo = null;
		
		mCheckForecastView = false;
	}

	/**
	 * Detaches listeners from the views that setEventListener and setWebLink wired up, plus the
	 * add button.
	 */
	public void clearListener() {
		mUpdateBtn.setOnClickListener(null);
		OneDaySelect.setOnClickListener(null);
		OneDaySelect.setOnTouchListener(null);
		TwoDaySelect.setOnClickListener(null);
		TwoDaySelect.setOnTouchListener(null);
		ThreeDaySelect.setOnClickListener(null);
		ThreeDaySelect.setOnTouchListener(null);
		FourDaySelect.setOnClickListener(null);
		FourDaySelect.setOnTouchListener(null);
		FiveDaySelect.setOnClickListener(null);
		FiveDaySelect.setOnTouchListener(null);
		SixDaySelect.setOnClickListener(null);
		SixDaySelect.setOnTouchListener(null);
		mLineGrapBoxLayout.setOnClickListener(null);
		mLineGrapBoxLayout.setOnTouchListener(null);
		addBtnView.setOnClickListener(null);
	}

	/**
	 * Drops references to every looked-up view; afterwards only stopRefreshAnimation looks two of
	 * them up again.
	 */
	public void clearView() {
		mUpdateFlipper = null;
		mUpdateBtn = null;
		detailmorebtn = null;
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
		onedayweatherimg_1 = null;
		twodayweatherimg_1 = null;
		threedayweatherimg_1 = null;
		fourdayweatherimg_1 = null;
		fivedayweatherimg_1 = null;
		sixdayweatherimg_1 = null;
		onedayhightemptext_l = null;
		twodayhightemptext_l = null;
		threedayhightemptext_l = null;
		fourdayhightemptext_l = null;
		fivedayhightemptext_l = null;
		sixdayhightemptext_l = null;
		onedaylowtemptext_l = null;
		twodaylowtemptext_l = null;
		threedaylowtemptext_l = null;
		fourdaylowtemptext_l = null;
		fivedaylowtemptext_l = null;
		sixdaylowtemptext_l = null;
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
		todayImg = null;
		todayBackImg = null;
		addBtnView = null;
		mWeatherBackRightBtn = null;
		mWeatherBackLeftBtn = null;
		mLineGrapBoxLayout = null;
		mLineGrapBox = null;
		mWeatherBox = null;
		nextcity_mWeatherBox = null;
		nextcity_mLineGrapBox = null;
				
	}

	/**
	 * Requires cityInfo; with no connection it only shows a toast and no request or dialog is
	 * started.
	 */
	private void dataUpdate() {

		if (!AdvancedHttpClient.isNetWorkConnected(this)) {
			Util.toast(this, R.string.message_network_unavailable);
		} else {
			String city = cityInfo.getCity();
			String location = cityInfo.getLocation();
			getDataRefresh(city, location);
		}
	}

	/**
	 * Does nothing without cityInfo. With a null selLocation the stored last-selected location is
	 * used, and the screen is painted only when that equals cityInfo's location; with a non-null
	 * selLocation the same match is required.
	 */
	private void setFlipper(String selLocation) {
		if (cityInfo != null) {
			if (selLocation == null) {
				String lastSelectedLoc = DBHelper
						.getLastSelectedLocation(this);
				if (lastSelectedLoc != null) {
					if (setFlipperIndex(lastSelectedLoc))
						return;
				}
			} else {
				setFlipperIndex(selLocation);
			}
		}
	}

	/**
	 * Needs a non-null selLocation. On a match it records the location and paints, and returns
	 * true; otherwise it changes nothing and returns false.
	 */
	private boolean setFlipperIndex(String selLocation) {
		String location = cityInfo.getLocation();
		if (selLocation.equals(location)) {
			getDataUsingFlipper();
			return true;
		}
		return false;
	}

	/**
	 * Builds the web page URI for the shown city. A stored "cityId:current" is replaced by the
	 * real location from DBHelper when one is stored and non-empty. "DETAIL_HOME" and
	 * "DETAIL_MORE" build a URI only with index 0; "DETAIL_DAY" passes the index on, and the day
	 * listeners pass 2 to 7 for days one to six. Any other combination returns null.
	 */
	Uri setViewUri(Context Ctx, String postion, int index) {
		AccuweatherUiUtil mUiUtil = new AccuweatherUiUtil();

		Uri uri = null;
		String selLocationTemp = selLocation;

		// The URL manager is rebuilt if it is null, as it is after cleanResource.
		if (urlManager == null) {
			urlManager = new AccuWeatherUrlManager(Ctx);
		}
		if (selLocationTemp.equals("cityId:current")) {
			String realLocation = DBHelper.getRealLocation(this);
			if (realLocation != null && !realLocation.equals("")) {
				selLocationTemp = realLocation;
			}
		}

		if (postion.equals("DETAIL_HOME") && index == 0) {
			uri = Util.makeQuickViewUri(
					mUiUtil.getLanguageString(Ctx), selLocationTemp);
		} else if (postion.equals("DETAIL_MORE") && index == 0) {
			uri = urlManager.makeMoreViewUri(
					mUiUtil.getLanguageString(Ctx), selLocationTemp);
		} else if (postion.equals("DETAIL_DAY")) {
			uri = urlManager.makeDetailViewUri(
					mUiUtil.getLanguageString(Ctx), selLocationTemp,
					index);
		}

		return uri;
	}

	/**
	 * Showing loads three entry animations, one each for the icons, highs and lows, and shares
	 * each across the six columns so each row animates in step; hiding plays a single fade-out on
	 * all eighteen wrappers.
	 */
	private void setVisibleSixDaysNow(boolean show) {
		if (show) {
			mTranslateAniNext = AnimationUtils.loadAnimation(
					getBaseContext(), R.anim.fade_in_down_to_up);
			onedayweatherimg_1.startAnimation(mTranslateAniNext);
			twodayweatherimg_1.startAnimation(mTranslateAniNext);
			threedayweatherimg_1.startAnimation(mTranslateAniNext);
			fourdayweatherimg_1.startAnimation(mTranslateAniNext);
			fivedayweatherimg_1.startAnimation(mTranslateAniNext);
			sixdayweatherimg_1.startAnimation(mTranslateAniNext);

			mTranslateAniNext = AnimationUtils.loadAnimation(
					getBaseContext(), R.anim.fade_in_down_to_up_high);
			onedayhightemptext_l.startAnimation(mTranslateAniNext);
			twodayhightemptext_l.startAnimation(mTranslateAniNext);
			threedayhightemptext_l.startAnimation(mTranslateAniNext);
			fourdayhightemptext_l.startAnimation(mTranslateAniNext);
			fivedayhightemptext_l.startAnimation(mTranslateAniNext);
			sixdayhightemptext_l.startAnimation(mTranslateAniNext);             
																		
			mTranslateAniNext = AnimationUtils.loadAnimation(
					getBaseContext(), R.anim.fade_in_down_to_up_low);
			onedaylowtemptext_l.startAnimation(mTranslateAniNext);
			twodaylowtemptext_l.startAnimation(mTranslateAniNext);
			threedaylowtemptext_l.startAnimation(mTranslateAniNext);
			fourdaylowtemptext_l.startAnimation(mTranslateAniNext);
			fivedaylowtemptext_l.startAnimation(mTranslateAniNext);
			sixdaylowtemptext_l.startAnimation(mTranslateAniNext);
		}
		else {
			mTranslateAniNow = AnimationUtils.loadAnimation(
					getBaseContext(), R.anim.fade_out_alpha);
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
			sixdaylowtemptext_l.startAnimation(mTranslateAniNow);                                                                                                   }

	}

	/**
	 * Attaches the update button and the panel-swap controls. Both arrows carry the same logic:
	 * the swap direction depends on which panel is shown, not on which arrow was tapped.
	 */
	private void setEventListener() {

		// Clearing NETWORK_TRY both in preferences and in the field before refreshing lets a
		// failure of this manual refresh show its toast.
		mUpdateBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SharedPreferences sh_Pref = getSharedPreferences("config", Context.MODE_PRIVATE);
				SharedPreferences.Editor toEdit = sh_Pref.edit();
				toEdit.putBoolean("NETWORK_TRY", false);
				toEdit.commit();
				NETWORK_TRY = false;
				dataUpdate();
			}
		});

		// An empty click listener still makes the graph layout clickable; the touch listener
		// routes its flings to the gesture detector.
		mLineGrapBoxLayout.setOnClickListener(mLineGrapBoxClickListner);

		mLineGrapBoxLayout.setOnTouchListener(contentGestureListener);

		// From the list it starts a swap to the graph and repaints the values; from the graph it
		// starts a swap back. The guard flag makes taps during a running swap do nothing.
		mWeatherBackRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mCheckForecastView==false){
					if (mWeatherBox.getVisibility() == View.VISIBLE && mShowGraphView == false) {
						mShowGraphView = true;
						mForecastAniNext = AnimationUtils.loadAnimation(
								getBaseContext(), R.anim.fade_out_right_to_left_forecast);
						mForecastAniNext.setAnimationListener(mForecastListenerNext);
						mWeatherBox.startAnimation(mForecastAniNext);
						if (nextcity_mLineGrapBox.getVisibility() != View.VISIBLE) {
							nextcity_mLineGrapBox.setVisibility(View.VISIBLE);
						}
						mForecastAniNow = AnimationUtils
								.loadAnimation(getBaseContext(), R.anim.fade_in_right_to_left_forecast);
						mForecastAniNow.setAnimationListener(mForecastListenerNow);
						nextcity_mLineGrapBox.startAnimation(mForecastAniNow);
						setUiWithDatabaseData(selLocation);
					} else {
						mShowGraphView = false;
						mForecastAniNext = AnimationUtils.loadAnimation(
								getBaseContext(), R.anim.fade_out_left_to_right_forecast);
						mForecastAniNext.setAnimationListener(mForecastListenerNext);
						mLineGrapBoxLayout.startAnimation(mForecastAniNext);
						if (mWeatherBox.getVisibility() != View.VISIBLE) {
							mWeatherBox.setVisibility(View.VISIBLE);
						}
						mForecastAniNow = AnimationUtils
								.loadAnimation(getBaseContext(), R.anim.fade_in_left_to_right_forecast);
						mForecastAniNow.setAnimationListener(mForecastListenerNow);
						mWeatherBox.startAnimation(mForecastAniNow);
					}
					mCheckForecastView = true;
				}
			}
		});

		mWeatherBackLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mCheckForecastView==false){
					if (mWeatherBox.getVisibility() == View.VISIBLE && mShowGraphView == false) {
						mShowGraphView = true;
						mForecastAniNext = AnimationUtils.loadAnimation(
								getBaseContext(), R.anim.fade_out_right_to_left_forecast);
						mForecastAniNext.setAnimationListener(mForecastListenerNext);
						mWeatherBox.startAnimation(mForecastAniNext);
						if (nextcity_mLineGrapBox.getVisibility() != View.VISIBLE) {
							nextcity_mLineGrapBox.setVisibility(View.VISIBLE);
						}
						mForecastAniNow = AnimationUtils
								.loadAnimation(getBaseContext(), R.anim.fade_in_right_to_left_forecast);
						mForecastAniNow.setAnimationListener(mForecastListenerNow);
						nextcity_mLineGrapBox.startAnimation(mForecastAniNow);
						setUiWithDatabaseData(selLocation);
					} else {
						mShowGraphView = false;
						mForecastAniNext = AnimationUtils.loadAnimation(
								getBaseContext(), R.anim.fade_out_left_to_right_forecast);
						mForecastAniNext.setAnimationListener(mForecastListenerNext);
						mLineGrapBoxLayout.startAnimation(mForecastAniNext);
						if (mWeatherBox.getVisibility() != View.VISIBLE) {
							mWeatherBox.setVisibility(View.VISIBLE);
						}
						mForecastAniNow = AnimationUtils
								.loadAnimation(getBaseContext(), R.anim.fade_in_left_to_right_forecast);
						mForecastAniNow.setAnimationListener(mForecastListenerNow);
						mWeatherBox.startAnimation(mForecastAniNow);
					}
					mCheckForecastView = true;
				}
			}
		});
	}

	/**
	 * Created on the UI thread, so results are parsed and painted there. A 200 reply with a body
	 * is parsed, and a parse failure turns the code into -1 so the failure path also runs. A
	 * failure dismisses the dialog and toasts only when the activity is visible and neither
	 * POPUP_IS_ON nor NETWORK_TRY is set; for example, the first failure toasts and sets both, and
	 * a second failure is silent.
	 */
	Handler httpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the user cancelled are dropped.
			if (!mRequestCanceled) {
				Bundle data = msg.getData();
				String cityName = data.getString("CITY_NAME");
				String location = data.getString("LOCATION");
				String body = data.getString("RESPONSE_BODY");
				int resultCode = data.getInt("RESPONSE_CODE");

				if (resultCode == 200 && body != null) {
					boolean parsed = parseResponseAndSave2DB(cityName,
							location, body);

					if (!parsed) {
						resultCode = -1;
					}

					// When the refreshed location is the background updater's configured city or
					// the current-location entry, DaemonInterface is told as well.
					if ((DaemonInterface.getSettingDaemonCityId(SearchDetailCtx) != null &&
							DaemonInterface.getSettingDaemonCityId(SearchDetailCtx).equals(location))
							|| location.equals("cityId:current")) {
						DaemonInterface.checkSameDaemonCityIdAtDate(SearchDetailCtx);
					}
				}

				if (resultCode != 200) {
					hideRefreshDialog();


					if (isActivityVisible() && !POPUP_IS_ON &&
							!NETWORK_TRY) {


						POPUP_IS_ON = true;
						SharedPreferences sh_Pref = getSharedPreferences("config", Context.MODE_PRIVATE);
						SharedPreferences.Editor toEdit = sh_Pref.edit();
						toEdit.putBoolean("NETWORK_TRY", true);
						toEdit.commit();
						NETWORK_TRY = true;

						Util.toast(WeatherClockSearchDetailGL.this, R.string.message_network_connnection_failed);
					}
				}

			}
		}
	};

	/**
	 * Shared by every row and the graph layout through contentGestureListener.
	 */
	GestureDetector contentGestureDetector = new GestureDetector(
			new ContentGestureListener());
	/**
	 * Hint shown by a long press on the add button; cancelled on rotation and in onPause.
	 */
	private Toast toastHint;

	/**
	 * Turns horizontal flings into panel swaps. A fling with more than 250 px of vertical travel
	 * is ignored. A rightward travel over 120 px with horizontal speed above 200 px/s returns from
	 * the graph to the list; a leftward one goes from the list to the graph. For example, down at
	 * x 300 and up at x 150 with velX -900 travels 150 px left, so the list swaps to the graph. It
	 * always returns true.
	 */
	class ContentGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent detector, MotionEvent vel, float velX,
				float velY) {
			if (Math.abs(detector.getY() - vel.getY()) > 250) {
				return false;
			}

			if ((vel.getX() - detector.getX()) > 120 && Math.abs(velX) > 200) {
				if (mWeatherBox.getVisibility() != View.VISIBLE && mShowGraphView) {
					mShowGraphView = false;
					mForecastAniNext = AnimationUtils.loadAnimation(
							getBaseContext(), R.anim.fade_out_left_to_right_forecast);
					mForecastAniNext.setAnimationListener(mForecastListenerNext);
					mLineGrapBoxLayout.startAnimation(mForecastAniNext);
					if (mWeatherBox.getVisibility() != View.VISIBLE) {
						mWeatherBox.setVisibility(View.VISIBLE);
					}
					mForecastAniNow = AnimationUtils
							.loadAnimation(getBaseContext(), R.anim.fade_in_left_to_right_forecast);
					mForecastAniNow.setAnimationListener(mForecastListenerNow);
					mWeatherBox.startAnimation(mForecastAniNow);
					clearDrawGraphView();
				}
			} else if ((detector.getX() - vel.getX()) > 120 && Math.abs(velX) > 200) {
				if (mWeatherBox.getVisibility() == View.VISIBLE && mShowGraphView == false) {
					mShowGraphView = true;
					mForecastAniNext = AnimationUtils.loadAnimation(
							getBaseContext(), R.anim.fade_out_right_to_left_forecast);
					mForecastAniNext.setAnimationListener(mForecastListenerNext);
					mWeatherBox.startAnimation(mForecastAniNext);
					if (nextcity_mLineGrapBox.getVisibility() != View.VISIBLE) {
						nextcity_mLineGrapBox.setVisibility(View.VISIBLE);
					}
					mForecastAniNow = AnimationUtils
							.loadAnimation(getBaseContext(), R.anim.fade_in_right_to_left_forecast);
					mForecastAniNow.setAnimationListener(mForecastListenerNow);
					nextcity_mLineGrapBox.startAnimation(mForecastAniNow);
					clearDrawGraphView();
				}
			}


			return true;
		}
	}

	/**
	 * Feeds touch events to the gesture detector. On ACTION_UP in list view a view that is still
	 * pressed is left to its own handling, so a plain tap on a day row reaches its click listener,
	 * because returning false lets the view process the event itself.
	 */
	private View.OnTouchListener contentGestureListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			boolean result = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (mShowGraphView || v.isPressed() == false) {
					result = contentGestureDetector.onTouchEvent(event);
				}
				break;
			default:
				result = contentGestureDetector.onTouchEvent(event);
				break;
			}
			return result;
		}
	};

	/**
	 * Empty on purpose of the code shown: it only gives the graph layout a click listener.
	 */
	private OnClickListener mLineGrapBoxClickListner = new OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	/**
	 * Records cityInfo's location as the last selected one and paints from the data in memory.
	 */
	private void getDataUsingFlipper() {
		String location = cityInfo.getLocation();
		DBHelper.updateLastSelectedLocation(getApplicationContext(), location);
		setUiWithDatabaseData(location);
	}
	/**
	 * Swaps the refresh button for the progress bar and moves focus to it while a request runs.
	 */
	private void startUpdateAnimation() {
		mUpdateBtn.setEnabled(false);
		mUpdateBtn.setVisibility(View.INVISIBLE);
		mUpdateFlipper.setVisibility(View.VISIBLE);
		mUpdateFlipper.setFocusable(true);
		mUpdateFlipper.requestFocus();
	}

	/**
	 * The view fields can be null after clearView, so it looks them up again up to four times:
	 * temp_seq counts 4, 3, 2 and 1 before reaching 0 and stopping. The button is restored only
	 * when both views were found.
	 */
	private void stopRefreshAnimation() {
		if (mUpdateFlipper == null || mUpdateBtn == null) {
			int temp_seq = 5;
			while (mUpdateFlipper == null || mUpdateBtn == null) {
				if (--temp_seq > 0) {
					mUpdateFlipper = (ProgressBar) findViewById(R.id.detailupdateflipper);
					mUpdateBtn = (ImageView) findViewById(R.id.detailupdatebtn);
				} else {
					break;
				}
			}
		}

		if (mUpdateFlipper != null && mUpdateBtn != null) {
			mUpdateBtn.setEnabled(true);
			mUpdateBtn.setVisibility(View.VISIBLE);
			mUpdateFlipper.setVisibility(View.GONE);
			mUpdateBtn.setFocusable(true);
			mUpdateBtn.requestFocus();
		}
	}

	/**
	 * Interrupts every tracked request thread and drops the list; a callback that still arrives is
	 * screened by mRequestCanceled, which callers set alongside.
	 */
	private void stopHttpThread() {
		if (mHttpThreads != null) {
			if (mHttpThreads.size() > 0) {
				for (Thread t : mHttpThreads) {
					t.interrupt();
				}
			}
			mHttpThreads = null;
		}
	}

	/**
	 * Paints from the in-memory todayInfo and info; the only stored data touched is the
	 * temperature scale setting and the last selected location it writes. Every temperature is
	 * converted from todayInfo's scale to the setting's scale, and the six forecast blocks step a
	 * calendar forward one day at a time.
	 */
	public void setUiWithDatabaseData(String location) {
		int toScaleSetting = DBHelper.getTempScaleSetting(this);

		DBHelper.updateLastSelectedLocation(getApplicationContext(), location);

		if (todayInfo != null) {

			current_temp.setText(String.valueOf(Util.convertTemp(
					todayInfo.getTempScale(), toScaleSetting,
					todayInfo.getCurrentTemp())));

			highTemp.setText(String.valueOf(Util.convertTemp(todayInfo.getTempScale(),
					toScaleSetting, todayInfo.getHighTemp())));

			lowTemp.setText(String.valueOf(Util.convertTemp(todayInfo.getTempScale(),
					toScaleSetting, todayInfo.getLowTemp())));

			single_temp_c.setVisibility(View.VISIBLE);

			// Day or night is judged from the city's time zone and its sunrise and sunset times
			// and chooses the background image.
			boolean isDay = Util.checkDayOrNight(todayInfo.getTimeZone(),
					todayInfo.getSunRiseTime(), todayInfo.getSunSetTime());


			todayBackImg.setImageResource(Util.getTodayBG(this, isDay, todayInfo.getIconNum(), 257));


			// Scale setting 1 picks the Celsius unit image and any other value Fahrenheit;
			// orientation 0 picks the "_l" variant of each.
			if (toScaleSetting == 1) {
				if(Util.getOrientation(this)==0){
					single_temp_c
					.setImageResource(R.drawable.weather_2nd_depth_celsius_l);	
				}else{
					single_temp_c
					.setImageResource(R.drawable.weather_2nd_depth_celsius);
				}
			} else {
				if(Util.getOrientation(this)==0){
					single_temp_c
					.setImageResource(R.drawable.weather_2nd_depth_fahrenheit_l);	
				}else{
					single_temp_c
					.setImageResource(R.drawable.weather_2nd_depth_fahrenheit);
				}
			}
			weather_state.setText(Util.getWeatherText(this, todayInfo.getIconNum()));
			weather_city.setText(cityInfo.getCity());
			detailstatetext.setText(cityInfo.getState());

			// The calendar is set to todayInfo's date in the city's own time zone, so weekday
			// names and dates follow the city's local day. For example, if that date is a Saturday
			// there, the first cal.add gives Sunday and getDayOfWeek draws it in the Sunday color.
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(todayInfo.getTimeZone().toString()));
			cal.setTimeZone(TimeZone.getTimeZone(todayInfo.getTimeZone().toString()));
			cal.setTimeInMillis(Long.valueOf(todayInfo.getDate()));
			date.setText(Util.dateFormat(getApplicationContext(), cal,false, false));
			todayWeatherImg.setBackgroundResource(Util.setTodayWeatherIcon(
					todayInfo.getIconNum(), 1, isDay));

			String sunrise = Util.getSunRiseAndSunSetByFormat(this,
					todayInfo.getSunRiseTime());
			String sunset = Util.getSunRiseAndSunSetByFormat(this,
					todayInfo.getSunSetTime());

			detailsunrisesunset.setText(String.format(
					getString(R.string.sunrise_sunset), sunrise, sunset));

			detailsensibletemp.setText(getString(R.string.realfeel_text)
					+ ": "
					+ String.valueOf(Util.convertTemp(
							todayInfo.getTempScale(), toScaleSetting,
							todayInfo.getRealFeel())));

			detailnotiprob.setText(Util.setPrecipitaionString(this, tempToday, null, isDay));

			// The formatter takes the same calendar so the MM/dd or dd/MM dates use the city's
			// time zone.
			SimpleDateFormat sdf = makeFormatDate();
			sdf.setCalendar(cal);

			// Today's icon and temperatures are packed into a GeneralWeatherInfo because the
			// spoken summary helper takes that type.
			GeneralWeatherInfo tempInfo = new GeneralWeatherInfo();

			tempInfo.setIconNum(todayInfo.getIconNum());
			tempInfo.setHighTemp(todayInfo.getHighTemp());
			tempInfo.setLowTemp(todayInfo.getLowTemp());

			todaySelect.setContentDescription(Util.getWeatherMainInfoTTS(
					this, cal, todayInfo.getTempScale(),
					toScaleSetting, weather_city.getText().toString(),
					detailstatetext.getText().toString(), detailsunrisesunset
							.getText().toString(), String.valueOf(Util.convertTemp(
							todayInfo.getTempScale(), toScaleSetting,
							todayInfo.getRealFeel())), detailnotiprob.getText()
							.toString(), tempInfo, weather_state.getText().toString()));

			// Forecast position 0 is shown as the day after today; each later block reads the next
			// position after moving the calendar one more day.
			GeneralWeatherInfo oneday = info.getForecastInfo(0);

			cal.add(Calendar.DATE, 1);
			oneDayText.setText(getDayOfWeek(oneDayText,
					cal.get(Calendar.DAY_OF_WEEK),
					DateUtils.LENGTH_MEDIUM));

			oneDayDateText.setText(sdf.format(cal.getTime()));

			oneDayWeatherImg.setImageResource(Util.setTodayWeatherIcon(
					oneday.getIconNum(), 2, true));

			oneDayHighTempText.setText(Util.convertTemp(
					todayInfo.getTempScale(), toScaleSetting,
					oneday.getHighTemp(), false));
			oneDayLowTempText.setText(Util.convertTemp(
					todayInfo.getTempScale(), toScaleSetting,
					oneday.getLowTemp(), false));

			OneDaySelect.setContentDescription(Util.getWeatherInfoTTS(
					this, todayInfo.getTempScale(),
					toScaleSetting, oneday));
			oneDayofWeekSelect.setContentDescription(Util
					.getDayofWeekTTS(this, cal));

			GeneralWeatherInfo twoday = info.getForecastInfo(1);

			cal.add(Calendar.DATE, 1);
			twoDayText.setText(getDayOfWeek(twoDayText,
					cal.get(Calendar.DAY_OF_WEEK),
					DateUtils.LENGTH_MEDIUM));

			twoDayDateText.setText(sdf.format(cal.getTime()));

			twoDayWeatherImg.setImageResource(Util.setTodayWeatherIcon(
					twoday.getIconNum(), 2, true));
			twoDayHighTempText.setText(Util.convertTemp(
					todayInfo.getTempScale(), toScaleSetting,
					twoday.getHighTemp(), false));
			twoDayLowTempText.setText(Util.convertTemp(
					todayInfo.getTempScale(), toScaleSetting,
					twoday.getLowTemp(), false));


			TwoDaySelect.setContentDescription(Util.getWeatherInfoTTS(
					this, todayInfo.getTempScale(),
					toScaleSetting, twoday));
			twoDayofWeekSelect.setContentDescription(Util
					.getDayofWeekTTS(this, cal));

			GeneralWeatherInfo threeday = info.getForecastInfo(2);

			cal.add(Calendar.DATE, 1);
			threeDayText.setText(getDayOfWeek(threeDayText,
					cal.get(Calendar.DAY_OF_WEEK),
					DateUtils.LENGTH_MEDIUM));

			threeDayDateText.setText(sdf.format(cal.getTime()));

			threeDayWeatherImg.setImageResource(Util
					.setTodayWeatherIcon(threeday.getIconNum(),
							2, true));
			threeDayHighTempText.setText(Util.convertTemp(
					todayInfo.getTempScale(), toScaleSetting,
					threeday.getHighTemp(), false));
			threeDayLowTempText.setText(Util.convertTemp(
					todayInfo.getTempScale(), toScaleSetting,
					threeday.getLowTemp(), false));


			ThreeDaySelect.setContentDescription(Util.getWeatherInfoTTS(
					this, todayInfo.getTempScale(),
					toScaleSetting, threeday));
			threeDayofWeekSelect.setContentDescription(Util
					.getDayofWeekTTS(this, cal));

			GeneralWeatherInfo fourday = info.getForecastInfo(3);

			cal.add(Calendar.DATE, 1);
			fourDayText.setText(getDayOfWeek(fourDayText,
					cal.get(Calendar.DAY_OF_WEEK),
					DateUtils.LENGTH_MEDIUM));

			fourDayDateText.setText(sdf.format(cal.getTime()));

			fourDayWeatherImg.setImageResource(Util.setTodayWeatherIcon(
					fourday.getIconNum(), 2, true));
			fourDayHighTempText.setText(Util.convertTemp(
					todayInfo.getTempScale(), toScaleSetting,
					fourday.getHighTemp(), false));
			fourDayLowTempText.setText(Util.convertTemp(
					todayInfo.getTempScale(), toScaleSetting,
					fourday.getLowTemp(), false));


			FourDaySelect.setContentDescription(Util.getWeatherInfoTTS(
					this, todayInfo.getTempScale(),
					toScaleSetting, fourday));
			fourDayofWeekSelect.setContentDescription(Util
					.getDayofWeekTTS(this, cal));

			GeneralWeatherInfo fiveday = info.getForecastInfo(4);

			cal.add(Calendar.DATE, 1);
			fiveDayText.setText(getDayOfWeek(fiveDayText,
					cal.get(Calendar.DAY_OF_WEEK),
					DateUtils.LENGTH_MEDIUM));

			fiveDayDateText.setText(sdf.format(cal.getTime()));

			fiveDayWeatherImg.setImageResource(Util.setTodayWeatherIcon(
					fiveday.getIconNum(), 2, true));
			fiveDayHighTempText.setText(Util.convertTemp(
					todayInfo.getTempScale(), toScaleSetting,
					fiveday.getHighTemp(), false));
			fiveDayLowTempText.setText(Util.convertTemp(
					todayInfo.getTempScale(), toScaleSetting,
					fiveday.getLowTemp(), false));


			FiveDaySelect.setContentDescription(Util.getWeatherInfoTTS(
					this, todayInfo.getTempScale(),
					toScaleSetting, fiveday));
			fiveDayofWeekSelect.setContentDescription(Util
					.getDayofWeekTTS(this, cal));

			GeneralWeatherInfo sixday = info.getForecastInfo(5);

			cal.add(Calendar.DATE, 1);
			sixDayText.setText(getDayOfWeek(sixDayText,
					cal.get(Calendar.DAY_OF_WEEK),
					DateUtils.LENGTH_MEDIUM));

			sixDayDateText.setText(sdf.format(cal.getTime()));

			sixDayWeatherImg.setImageResource(Util.setTodayWeatherIcon(
					sixday.getIconNum(), 2, true));
			sixDayHighTempText.setText(Util.convertTemp(
					todayInfo.getTempScale(), toScaleSetting,
					sixday.getHighTemp(), false));
			sixDayLowTempText.setText(Util.convertTemp(
					todayInfo.getTempScale(), toScaleSetting,
					sixday.getLowTemp(), false));


			SixDaySelect.setContentDescription(Util.getWeatherInfoTTS(
					this, todayInfo.getTempScale(),
					toScaleSetting, sixday));
			sixDayofWeekSelect.setContentDescription(Util
					.getDayofWeekTTS(this, cal));

			// Formats todayInfo's update time for the label; the spoken description gets only this
			// string, without the label prefix.
			String lastUpdateString = Util.getDateTimeString(this, todayInfo
					.getUpdateDate());

			// Short label only on the two small resolutions when orientation is 1
			if( (Util.getSystemResolution(SearchDetailCtx)==76800||
					Util.getSystemResolution(SearchDetailCtx)==153600) 
					&&Util.getOrientation(this)==1){
				updateText.setText(lastUpdateString);
			}
			else{
				updateText.setText(getString(R.string.last_update_text) + " "
						+ lastUpdateString);
			}
			updateText.setContentDescription(lastUpdateString);
		} else {
			// Without todayInfo the views keep whatever they already show.
			SLog.e("", "TDIF is N");
		}
	}

	/**
	 * Builds one high and one low value per forecast entry, filled by Util from info in
	 * todayInfo's scale, and sizes the graph's range as twice the spread. For example, a highest
	 * high of 30 and a lowest low of 18 give a range of 24. The new view replaces whatever the
	 * graph box held; nothing happens without info and todayInfo.
	 */
	public void updateDrawGraphView() {
		int tempscale = DBHelper.getTempScaleSetting(this);
		int[] high_values;
		int[] low_values;

		if (info != null && todayInfo != null) {
			high_values = new int[info.getForcastSize()];
			low_values = new int[info.getForcastSize()];

			Util.getWeekHighTemp(high_values, todayInfo
					.getTempScale(), info);
			Util.getWeekLowTemp(low_values, todayInfo
					.getTempScale(), info);

			mLineGraphView = new LineGraphView(this, high_values,
					low_values, high_values.length, Math.abs(Util.getMaxTemp(high_values)
							-Util.getMinTemp(low_values))*2, tempscale);
			if (mLineGrapBox != null) {
				mLineGrapBox.removeAllViews();
				mLineGrapBox.addView(mLineGraphView);
			}
		}
	}

	private LineGraphView mLineGraphView;

	/**
	 * Lets the graph view release its contents and drops the reference; a second call does
	 * nothing.
	 */
	public void clearDrawGraphView() {
		if (mLineGraphView != null) {
			mLineGraphView.onClear();
			mLineGraphView = null;
		}
	}

	/**
	 * Reads the system date format; a null or empty value falls back to a month-first default.
	 * Only "dd-MM-yyyy", compared ignoring case, gives "dd/MM"; every other format, for example
	 * "yyyy-MM-dd", gives "MM/dd".
	 */
	SimpleDateFormat makeFormatDate() {
		String dateFormat = android.provider.Settings.System.getString(
				getContentResolver(),
				android.provider.Settings.System.DATE_FORMAT);

		if (dateFormat == null || dateFormat.length() == 0) {
			dateFormat = "mm-dd-yyyy";
		}

		SimpleDateFormat sdf;

		if (dateFormat.equalsIgnoreCase("dd-MM-yyyy")) {
			sdf = new SimpleDateFormat("dd/MM");
		} else {
			sdf = new SimpleDateFormat("MM/dd");
		}

		return sdf;
	}

	/**
	 * Builds the month's medium-length name, a space, the day of month without a leading zero and
	 * the date_text suffix; for the 5th of a month the middle part is "5".
	 */
	String makeForecastDate(Calendar cal) {
		String monthText = DateUtils.getMonthString(cal.get(Calendar.MONTH),
				DateUtils.LENGTH_MEDIUM);

		String dateText = getResources().getString(R.string.date_text);

		String formattedDate = String.format("%te%s", cal, dateText);

		formattedDate = monthText + " " + formattedDate;

		return formattedDate;
	}

	/**
	 * The cancel flag must be cleared before the request starts, or the callback would discard the
	 * reply.
	 */
	public void getDataRefresh(final String cityName, final String location) {
		mRequestCanceled = false;
		performNetworkAccess(cityName, location);
	}

	/**
	 * Builds the headers and the detail URL for the current scale setting; with a null URL nothing
	 * happens and no dialog appears. The dialog is shown before the request starts, and the
	 * thread's index is the list size at that moment.
	 */
	private void performNetworkAccess(final String cityName,
			final String location) {
		HeaderGroup headers = urlManager.makeHeader();
		int tempScaleSetting = DBHelper.getTempScaleSetting(this);

		URL url = urlManager.makeUrlForGetDetailData(location,
				tempScaleSetting, Util.checkLanguage(this));

		if (url != null) 
		{
			showRefreshDialog();
			if (mHttpThreads == null) 
			{
				mHttpThreads = new ArrayList<Thread>();
			}

			Thread t = httpClient.get(mHttpThreads.size(),
					this, url, headers, new HttpResponseHandler() {

				// Packs the reply into a Bundle and posts it to httpHandler so parsing and
				// painting happen on the UI thread.
				public void onReceive(final int position,
						int responseCode, String responseStatus,
						String responseBody) {
					super.onReceive(position, responseCode,
							responseStatus, responseBody);

					if (!mRequestCanceled) {
						Message msg = Message.obtain();
						Bundle data = new Bundle();
						data.putInt("RESPONSE_CODE", responseCode);
						data.putString("CITY_NAME", cityName);
						data.putString("LOCATION", location);
						data.putString("RESPONSE_BODY", responseBody);
						msg.setData(data);

						// hide, unlike dismiss, does not run the dismiss listener, so the dialog
						// reference and the cleared cancel flag survive until httpHandler handles
						// the message and dismisses it.
						if (mRefreshDialog != null) {
							mRefreshDialog.hide();
						}

						httpHandler.sendMessage(msg);
						deleteMe(position);
					}
				}
			});
			mHttpThreads.add(t);
		}
	}

	/**
	 * Removes the thread entry at this index only when the index is inside the list.
	 */
	public void deleteMe(int position) {
		if (mHttpThreads.size() > position) {
			mHttpThreads.remove(position);
		}
	}

	/**
	 * Each dismiss is wrapped so that an exception from one dialog does not stop the others or the
	 * rest of onDestroy.
	 */
	private void hideAllDialog() {
		hideRefreshDialog();

		if (mNetworkErrorDialog != null) {
			try {
				mNetworkErrorDialog.dismiss();
			} catch (Exception ex) {
			}
		}

		if (mPopupDialog != null) {
			try {
				mPopupDialog.dismiss();
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Keeps the screen on during a refresh and creates at most one dialog. Its button stops the
	 * threads and marks the request cancelled; its dismiss listener does the same, drops the
	 * dialog reference, restores the refresh button and clears the keep-screen-on flag. Touches
	 * outside do not cancel it.
	 */
	private void showRefreshDialog() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (mRefreshDialog == null) {
			mRefreshDialog = CommonDialog.showDialog(this,
					1007,
					new DialogInteraction() {
				public void click(int buttonType) {
					stopHttpThread();
					mRequestCanceled = true;
				}
			});

			mRefreshDialog
			.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					stopHttpThread();
					mRefreshDialog = null;
					mRequestCanceled = true;
					stopRefreshAnimation();
					getWindow()
					.clearFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			});

			startUpdateAnimation();
			mRefreshDialog.setCanceledOnTouchOutside(false);
			mRefreshDialog.show();
		}
	}

	/**
	 * dismiss runs the dismiss listener set in showRefreshDialog, which performs all refresh
	 * cleanup.
	 */
	private void hideRefreshDialog() {
		if (mRefreshDialog != null) {
			try {
				mRefreshDialog.dismiss();
			}catch (Exception ex) {
			}
		}
	}

	/**
	 * Wires the "more" link, the map button and the six day rows and headers. The map screen gets
	 * the "mapinfo" list from this screen's Intent when present, or else a single entry built from
	 * cityInfo and todayInfo at zoom level 5. cityInfo's latitude and longitude are parsed as
	 * doubles, which throws if either is null or not a number.
	 */
	private void setWebLink() {
		detailmorebtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Uri uri = setViewUri(WeatherClockSearchDetailGL.this,
						"DETAIL_MORE", 0);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		detailmapbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int toScaleSetting = DBHelper
						.getTempScaleSetting(WeatherClockSearchDetailGL.this);

				Intent intent = new Intent(WeatherClockSearchDetailGL.this,
						MapsActivity.class);

				ArrayList<MapCityInfo> mapDataList = getIntent().getParcelableArrayListExtra("mapinfo");
				if(mapDataList == null ){
					mapDataList = new ArrayList<MapCityInfo>();
					
					MapCityInfo map_info = new MapCityInfo();
					
					map_info.setCity(cityInfo.getCity());
					map_info.setIcon(String.valueOf(todayInfo.getIconNum()));
					map_info.setLatitude(cityInfo.getLatitude());
					map_info.setLocation(cityInfo.getLocation());
					map_info.setLongitude(cityInfo.getLongitude());
					map_info.setProvider(cityInfo.getProvider());
					map_info.setState(cityInfo.getState());
					map_info.setTemp(Util.convertTemp(
							todayInfo.getTempScale(), toScaleSetting,
							todayInfo.getCurrentTemp(),false));
	
					map_info.setZoomlevel(5);
					
					mapDataList.add(map_info);
				}

				intent.putParcelableArrayListExtra("mapweather", mapDataList);
				intent.putExtra("latitude", getIntent().getIntExtra("latitude", 0));
				intent.putExtra("longitude", getIntent().getIntExtra("longitude", 0));
				intent.putExtra("pre_lat", Double.parseDouble(cityInfo.getLatitude()));
				intent.putExtra("pre_lon", Double.parseDouble(cityInfo.getLongitude()));
				intent.putExtra("tempscale", todayInfo.getTempScale());
				intent.putExtra("launcher", getIntent().getIntExtra("launcher", 0));
				intent.putExtra("flags", -53100);
				startActivity(intent);
			}
		});

		OneDaySelect.setOnClickListener(mOneDaySelectClickListner);
		OneDaySelect.setOnTouchListener(contentGestureListener);

		TwoDaySelect.setOnClickListener(mTwoDaySelectClickListner);
		TwoDaySelect.setOnTouchListener(contentGestureListener);

		ThreeDaySelect.setOnClickListener(mThreeDaySelectClickListner);
		ThreeDaySelect.setOnTouchListener(contentGestureListener);

		FourDaySelect.setOnClickListener(mFourDaySelectClickListner);
		FourDaySelect.setOnTouchListener(contentGestureListener);

		FiveDaySelect.setOnClickListener(mFiveDaySelectClickListner);
		FiveDaySelect.setOnTouchListener(contentGestureListener);

		SixDaySelect.setOnClickListener(mSixDaySelectClickListner);
		SixDaySelect.setOnTouchListener(contentGestureListener);

		oneDayofWeekSelect.setOnClickListener(mOneDaySelectClickListner);
		twoDayofWeekSelect.setOnClickListener(mTwoDaySelectClickListner);
		threeDayofWeekSelect.setOnClickListener(mThreeDaySelectClickListner);
		fourDayofWeekSelect.setOnClickListener(mFourDaySelectClickListner);
		fiveDayofWeekSelect.setOnClickListener(mFiveDaySelectClickListner);
		sixDayofWeekSelect.setOnClickListener(mSixDaySelectClickListner);

	}

	/**
	 * Day one opens the "DETAIL_DAY" page with index 2; the following listeners use 3 to 7.
	 * CLEAR_TOP with SINGLE_TOP reuses a matching activity already on the stack.
	 */
	private OnClickListener mOneDaySelectClickListner = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Uri uri = setViewUri(WeatherClockSearchDetailGL.this,
					"DETAIL_DAY", 2);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	};
	private OnClickListener mTwoDaySelectClickListner = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Uri uri = setViewUri(WeatherClockSearchDetailGL.this, "DETAIL_DAY", 3);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	};
	private OnClickListener mThreeDaySelectClickListner = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Uri uri = setViewUri(WeatherClockSearchDetailGL.this, "DETAIL_DAY", 4);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	};
	private OnClickListener mFourDaySelectClickListner = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Uri uri = setViewUri(WeatherClockSearchDetailGL.this, "DETAIL_DAY", 5);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	};
	private OnClickListener mFiveDaySelectClickListner = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Uri uri = setViewUri(WeatherClockSearchDetailGL.this, "DETAIL_DAY", 6);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	};
	private OnClickListener mSixDaySelectClickListner = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Uri uri = setViewUri(WeatherClockSearchDetailGL.this, "DETAIL_DAY", 7);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	};

	/**
	 * Adds the shown city to the saved list and moves to the detail screen. A full list only shows
	 * the maximum message and returns. A GPS result is stored under "cityId:current" with the
	 * searched location kept as its real location. A new city is inserted; an existing one is
	 * updated only for a GPS result. A failed insert or update returns 999 to the caller and
	 * finishes.
	 */
	private void insertSearchCityToDB() {

		if (DBHelper.isMaxCityListAdded(this)) {
			Util.toast(this, String.format(getResources().getString(R.string.max_item_saved_message), Integer.valueOf(10)));
			return;
		}

		if (DBHelper.getSelectedDefaultLocation(this).equals("")) {

		}

		String TempLocation = null;

		// The location is rewritten before the registration check, so a GPS result is checked and
		// stored under "cityId:current".
		if (isResultByGPS == true) {
			TempLocation = "cityId:current";
			cityInfo.setRealLocation(cityInfo.getLocation());
			cityInfo.setLocation(TempLocation);

			if (DBHelper.getCheckCurrentCityLocation(this) == 0) {
				DBHelper.updateCheckCurrentCityLocation(this, 1);
			}
		} else {
			TempLocation = cityInfo.getLocation();
		}

		String message = null;

		int result;
		if (DBHelper.isRegisteredToCityList(SearchDetailCtx,
				cityInfo.getLocation()) == false) {
			
			result = DBHelper.insertCity(SearchDetailCtx, cityInfo, info, null);
			result = checkResultCode(result);

			if (999 == result) {
				setResult(999, null);
				finish();
				return;
			}
			// The insert may have filled the list, in which case the maximum message replaces the
			// added message.
			if (DBHelper.isMaxCityListAdded(this)) {
				message = String.format(getResources().getString(R.string.max_item_saved_message), Integer.valueOf(10));
			} else {
				message = getResources().getString(R.string.message_added_to_my_city);
			}

		} else {

			// An already registered city that did not come from GPS is neither changed nor given a
			// message, so message stays null.
			if (isResultByGPS == true) {

				result = DBHelper.updateCity(SearchDetailCtx,
						cityInfo.getLocation(), cityInfo, info, null);
				result = checkResultCode(result);

				if (999 == result) {
					setResult(999, null);
					finish();
					return;
				}
				message = getResources().getString(R.string.message_added_to_my_city);

			} 
		}
		// When the stored location is the background updater's configured city or the
		// current-location entry, DaemonInterface is told.
		if ((DaemonInterface.getSettingDaemonCityId(SearchDetailCtx) != null &&
				DaemonInterface.getSettingDaemonCityId(SearchDetailCtx).equals(TempLocation))
				|| TempLocation.equals("cityId:current")) {
			DaemonInterface.checkSameDaemonCityIdAtDate(SearchDetailCtx);
		}

		Util.toast(this, message);
		// -1 is the value of Activity.RESULT_OK.
		setResult(-1, getIntent());
		Intent goDetailIntent = new Intent(this, WeatherClockDetailGL.class);
		goDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		DBHelper.updateLastSelectedLocation(this, TempLocation);
		goDetailIntent.putExtra("flags", -66600);
		goDetailIntent.putExtra("searchlocation", TempLocation);
		// A negative request code makes this behave like startActivity, so no result comes back;
		// this activity finishes right after.
		startActivityForResult(goDetailIntent, -66600);
		finish();
	}

	/**
	 * Only logs; the new Intent is not stored, so getIntent() keeps returning the one that created
	 * the activity.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SLog.i("", "onNewIntent 2");
	}

	/**
	 * Delegates to the base class with the menu saved by onCreateOptionsMenu.
	 */
	public boolean onPrepareOptionsMenu(Menu menus) {
		return super.onPrepareOptionsMenu(menu);
	}

	private void runAdd() {
		insertSearchCityToDB();
	}

	/**
	 * Always returns false; the add action is handled by addBtnView's own click listener, not
	 * through this callback.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		return false;
	}

	/**
	 * A 999 result from a child is passed on to this activity's caller and this activity finishes,
	 * so the code travels up the whole chain. For the other request codes it finishes when no
	 * saved cities remain and otherwise repaints through setFlipper(null).
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (999 == resultCode) {
			setResult(999, null);
			finish();
		} else if (requestCode == 20999) {
			if (DBHelper.getRegisteredCityCount(this) == 0) {
				setResult(Activity.RESULT_OK, null);
				finish();
			} else {
				setFlipper(null);
			}
		} else if (requestCode == 21999) {
			setFlipper(null);
		} else if (requestCode == 23999) {
			ArrayList<CityListItem> cityList = DBHelper
					.getAllCityList(this);
			if (cityList == null || cityList.size() < 1) {
				finish();
			} else {
				setFlipper(null);
			}
		}
	}


	/**
	 * Parses the XML body with the current scale setting and a fresh timestamp, and accepts it
	 * only when it has at least one forecast entry; it then replaces info and todayInfo, hides the
	 * dialog and repaints. Any exception, including a parse failure, yields false.
	 */
	private boolean parseResponseAndSave2DB(String cityName, String location,
			String body) {
		boolean result = false;
		try {
			String registeredDate = Util.getTimestamp();
			int tempScale = DBHelper.getTempScaleSetting(this);
			DetailWeatherInfo detailInfo = parser.parseDetailWeather(
					tempScale, new InputSource(new StringReader(
							body)), registeredDate);

			if (detailInfo != null && detailInfo.getForcastSize() > 0) {
				info = detailInfo;
				todayInfo = new SearchWeatherInfo(
						detailInfo.getTodayWeatherInfo());
				hideRefreshDialog();
				setUiWithDatabaseData(selLocation);
				result = true;
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		}

		return result;
	}

	/**
	 * Colors the text grey and turns it orange for Sunday, then returns the upper-cased day name
	 * of the requested length, for example the medium Sunday name in capitals for Calendar.SUNDAY.
	 */
	private String getDayOfWeek(TextView daytext, int iDayOfWeek, int iLength)
			throws NullPointerException {
		String sDayOfWeek = DateUtils.getDayOfWeekString(iDayOfWeek, iLength);

		daytext.setTextColor(Color.rgb(88, 95, 100));

		switch (iDayOfWeek) {
		case Calendar.SUNDAY:
			daytext.setTextColor(Color.rgb(234, 116, 69));
		default:
			break;
		}
		return sDayOfWeek.toUpperCase();
	}

	/* Maps a failed insert/update (-1 or 0) to the finish result code, anything else to 0 */
	private int checkResultCode(int resultCode) {
		// For example, a DBHelper result of 5 maps to 0, so the caller carries on instead of
		// finishing.
		int result = 0;
		if (-1 == resultCode) {
			result = 999;
		} else if (resultCode == 0) {

			result = 999;
		}
		return result;
	}
	/**
	 * Only delegates to the base class.
	 */
	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		super.overridePendingTransition(enterAnim, exitAnim);
	}
}
