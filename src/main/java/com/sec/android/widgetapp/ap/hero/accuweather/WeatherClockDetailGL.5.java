/*
 * An activity that shows detailed weather for a selected location, with a second set of nextcity_
 * views that mirrors the first panel. It keeps references to many forecast and today widgets, and
 * clearView drops all of them at once. setViewUri turns the selected location, plus a position key
 * and an index, into a quick, more or per-day URI via a lazily created urlManager. dataUpdate
 * checks the network, then either refreshes data for a location id directly or, for the
 * current-location entry, starts a location fetch through getLocationInfo or shows a settings
 * dialog first. setVisibleSixDaysNow animates the six forecast columns in or out.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sec.android.widgetapp.ap.hero.accuweather.common.CommonDialog;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuweatherUiUtil;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

public class WeatherClockDetailGL extends Activity implements IActivityVisibleState{

	/**
	 * Widgets for individual forecast days; each field without the nextcity_ prefix has a
	 * nextcity_ counterpart for the second panel, and clearView nulls both sets.
	 */
	private ImageView fourDayWeatherImg;
	private ImageView fiveDayWeatherImg;

	private ImageView nextcity_oneDayWeatherImg;
	private ImageView nextcity_fourDayWeatherImg;
	private ImageView nextcity_fiveDayWeatherImg;
	private ImageView nextcity_sixDayWeatherImg;

	/**
	 * Low and high temperature labels come in pairs per day, so code that changes one side of a
	 * day usually needs to change the other as well.
	 */
	private TextView fourDayLowTempText;
	private TextView fourDayHighTempText;
	private TextView fiveDayLowTempText;
	private TextView fiveDayHighTempText;

	private TextView nextcity_oneDayLowTempText;
	private TextView nextcity_oneDayHighTempText;
	private TextView nextcity_fourDayLowTempText;
	private TextView nextcity_fourDayHighTempText;
	private TextView nextcity_fiveDayLowTempText;
	private TextView nextcity_fiveDayHighTempText;
	private TextView nextcity_sixDayLowTempText;
	private TextView nextcity_sixDayHighTempText;

	private TextView oneDayDateText;
	private TextView fourDayDateText;
	private TextView fiveDayDateText;

	private TextView nextcity_oneDayDateText;
	private TextView nextcity_fourDayDateText;
	private TextView nextcity_fiveDayDateText;
	private TextView nextcity_sixDayDateText;

	private TextView fourDayText;
	private TextView fiveDayText;

	private TextView nextcity_oneDayText;
	private TextView nextcity_fourDayText;
	private TextView nextcity_fiveDayText;
	private TextView nextcity_sixDayText;


	/**
	 * Containers for a forecast day's selection state; they are cleared together with the widgets
	 * they wrap.
	 */
	private LinearLayout fourDaySelect;
	private LinearLayout fiveDaySelect;

	private LinearLayout fourDayofWeekSelect;
	private LinearLayout fiveDayofWeekSelect;

	private LinearLayout nextcity_oneDayofWeekSelect;
	private LinearLayout nextcity_fourDayofWeekSelect;
	private LinearLayout nextcity_fiveDayofWeekSelect;



	private ImageView nextcity_single_temp_c;

	/**
	 * Today's summary fields for the main panel; the nextcity_ block below holds the same kinds of
	 * widgets for the second panel.
	 */
	private TextView date;
	private TextView current_temp;
	private TextView detailstatetext;
	private TextView highTemp;
	private TextView lowTemp;
	private TextView detailsunrisesunset;
	private TextView detailsensibletemp;
	private TextView detailnotiprob;

	private TextView nextcity_date;
	private TextView nextcity_current_temp;
	private TextView nextcity_highTemp;
	private TextView nextcity_lowTemp;
	private TextView nextcity_detailstatetext;
	private TextView nextcity_detailsunrisesunset;
	private TextView nextcity_detailsensibletemp;
	private TextView nextcity_detailnotiprob;

	private ActionBar actionbar;
	private TextView detailmorebtn;
	private TextView detailmorebtn2;
	private TextView detailmapbtn;
	
	/**
	 * Starts as null and is set back to null in clearView, so any access must happen while the
	 * views are bound.
	 */
	private ImageView mUpdateBtn = null;

	private ImageView nextcity_BackImg;

	private RelativeLayout mWeatherBackRightBtn;
	private RelativeLayout mWeatherBackLeftBtn;

	/**
	 * These layouts are public, so code outside this activity may also reach them; renaming or
	 * nulling them affects those callers.
	 */
	public RelativeLayout mLineGrapBoxLayout;
	public LinearLayout mLineGrapBox;
	public LinearLayout mWeatherBox;


	private RelativeLayout nextcity_mLineGrapBox;
	private LinearLayout nextcity_mWeatherBox;

	/**
	 * Containers for the weather state animation in each panel; both are nulled in clearView.
	 */
	public RelativeLayout mWeather_state_anim;
	public RelativeLayout nextcity_mWeather_state_anim;

	private ImageView mDetail_today_hightemp_img;
	private ImageView mDetail_today_temp_divider_img;
	private ImageView mDetail_today_lowtemp_img;
	private ImageView mDetail_today_sensibletemp_img;

	private ImageView nextcity_mDetail_today_hightemp_img;
	private ImageView nextcity_mDetail_today_temp_divider_img;
	private ImageView nextcity_mDetail_today_lowtemp_img;
	private ImageView nextcity_mDetail_today_sensibletemp_img;

	public RelativeLayout mRightCityInfo;
	public LinearLayout mLefttempInfo;
	public RelativeLayout nextcity_mRightCityInfo;
	public LinearLayout nextcity_mLefttempInfo;

	/**
	 * These are the per-day image containers animated by setVisibleSixDaysNow; a null here makes
	 * that method throw.
	 */
	public LinearLayout fourdayweatherimg_1;
	public LinearLayout fivedayweatherimg_1;

	public LinearLayout nextcity_onedayweatherimg_1;
	public LinearLayout nextcity_fourdayweatherimg_1;
	public LinearLayout nextcity_fivedayweatherimg_1;

	/**
	 * High and low temperature containers per day, animated separately from the image containers
	 * so each group can use its own animation resource.
	 */
	public LinearLayout fourdayhightemptext_l;
	public LinearLayout fivedayhightemptext_l;

	public LinearLayout fourdaylowtemptext_l;
	public LinearLayout fivedaylowtemptext_l;


	public LinearLayout nextcity_onedayhightemptext_l;
	public LinearLayout nextcity_fourdayhightemptext_l;
	public LinearLayout nextcity_fivedayhightemptext_l;

	public LinearLayout nextcity_onedaylowtemptext_l;
	public LinearLayout nextcity_fourdaylowtemptext_l;
	public LinearLayout nextcity_fivedaylowtemptext_l;

	public LinearLayout RightText1;
	public LinearLayout RightText2;
	public LinearLayout nextcity_RightText1;
	public LinearLayout nextcity_RightText2;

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
    		
    		uri = urlManager.makeQuickViewUri(mUiUtil.getLanguageString(Ctx), selLocationTemp);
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
				false,true);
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
}
