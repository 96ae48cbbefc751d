/*
 * Shows weather details for the current city and for the next city side by side in one Activity,
 * keeping two parallel sets of views: plain names for the current city and names prefixed
 * "nextcity_" for the next one. Private helpers switch one group of views at a time. Mode 0 is the
 * today block and mode 1 the six-day rows, so callers can hide one city's block while showing the
 * other's. A separate helper makes the screen's controls focusable or not, so key focus can be
 * held off while content changes. The public animation method fades the current city's six-day
 * container out and the next city's in, with a listener on the fade-in.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;

/**
 * Weather Clock view class
 */
public class WeatherClockDetailGL extends Activity implements IActivityVisibleState{
	/**
	 * Left and right back buttons; only setViewFocusState uses them here, toggling their
	 * focusability together with the other controls.
	 */
	private RelativeLayout mWeatherBackLeftBtn, mWeatherBackRightBtn;
	public LinearLayout mWeatherBox;
	private LinearLayout nextcity_mWeatherBox;
	/**
	 * Image views for the current city's today block plus their "nextcity_" twins; each image is
	 * toggled by the same mode as its twin in the other city's helper.
	 */
	private ImageView todayWeatherImg , single_temp_c, mDetail_today_hightemp_img, mDetail_today_temp_divider_img, 
	                  mDetail_today_lowtemp_img, mDetail_today_sensibletemp_img, mUpdateBtn, detail_logo, nextcity_todayWeatherImg
	                  , nextcity_single_temp_c, nextcity_mDetail_today_hightemp_img
	                  , nextcity_mDetail_today_temp_divider_img, nextcity_mDetail_today_lowtemp_img, nextcity_mDetail_today_sensibletemp_img;
	/**
	 * Text views for both cities' today blocks, plus the more, map and update texts, which are
	 * only ever made focusable or not and are never hidden here.
	 */
	private TextView current_temp, weather_city, weather_state, detailstatetext, date, highTemp, lowTemp, detailsunrisesunset,
	                 detailsensibletemp, detailnotiprob, updateText, nextcity_current_temp, nextcity_weather_city,nextcity_weather_state, nextcity_detailstatetext,
	                 nextcity_date, nextcity_highTemp, nextcity_lowTemp, nextcity_detailsunrisesunset,
	                 nextcity_detailsensibletemp, nextcity_detailnotiprob, detailmorebtn, detailmorebtn2, detailmapbtn;
	/**
	 * Starts null, and setViewFocusState calls it without a null check, so it must be assigned
	 * before that method runs.
	 */
	private RelativeLayout mainLayout = null;
	/**
	 * Exists only for the next city; setVisibleNext mode 0 toggles it first, and the current city
	 * has no matching view in setVisibleNow.
	 */
	private RelativeLayout nextcity_dayImg = null; 
	public RelativeLayout todaySelect, nextcity_todaySelect;
	/**
	 * Each call to sixdayWeatherData_animationset loads a new Animation into this field and the
	 * next one, so they always hold the most recently started pair.
	 */
	private Animation mTranslateAniNow = null;
	private Animation mTranslateAniNext = null;
	
	/**
	 * The only control that setViewFocusState null-checks, so it may stay unset without the focus
	 * toggle failing.
	 */
	private View listBtnView = null;
	
	/**
	 * Three views per forecast day (image, high, low) for days one to six, for each city, plus
	 * each city's six-day container (sixdaydate, nextcity_sixdaydate).
	 */
	public LinearLayout sixdaydate,                  
	                    onedayweatherimg_1, onedayhightemptext_l, onedaylowtemptext_l,
	                    twodayweatherimg_1, twodayhightemptext_l, twodaylowtemptext_l,
	                    threedayweatherimg_1, threedayhightemptext_l, threedaylowtemptext_l,                     
	                    fourdayweatherimg_1, fourdayhightemptext_l, fourdaylowtemptext_l,
	                    fivedayweatherimg_1, fivedayhightemptext_l, fivedaylowtemptext_l,
	                    sixdayweatherimg_1, sixdayhightemptext_l, sixdaylowtemptext_l,                    
	                    nextcity_sixdaydate,                    
	                    nextcity_onedayweatherimg_1, nextcity_onedayhightemptext_l, nextcity_onedaylowtemptext_l,
	                    nextcity_twodayweatherimg_1, nextcity_twodayhightemptext_l, nextcity_twodaylowtemptext_l,
	                    nextcity_threedayweatherimg_1, nextcity_threedayhightemptext_l, nextcity_threedaylowtemptext_l,
	                    nextcity_fourdayweatherimg_1, nextcity_fourdayhightemptext_l, nextcity_fourdaylowtemptext_l,
	                    nextcity_fivedayweatherimg_1, nextcity_fivedayhightemptext_l, nextcity_fivedaylowtemptext_l,
	                    nextcity_sixdayweatherimg_1, nextcity_sixdayhightemptext_l, nextcity_sixdaylowtemptext_l;
	
	/**
	 * The six per-day-of-week selectors and the per-day selectors below are only made focusable or
	 * not here, never hidden.
	 */
	private LinearLayout oneDayofWeekSelect, twoDayofWeekSelect, threeDayofWeekSelect, fourDayofWeekSelect, fiveDayofWeekSelect, sixDayofWeekSelect;
	
	
private LinearLayout fiveDaySelect, sixDaySelect, oneDaySelect, twoDaySelect, threeDaySelect, fourDaySelect;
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
}
