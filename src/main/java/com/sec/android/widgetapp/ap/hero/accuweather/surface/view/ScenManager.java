/*
 * Runs a weather-and-clock surface that shows one city at a time from a list loaded through
 * DBHelper, with a hidden second pair of info and background views that a vertical scroll slides
 * in. onInflateView looks up the current and next view groups and stores them in static fields
 * through setViews. updateView, showMessage and drawLayoutAfterResize then fill the current pair
 * from the city list, or with a message when the list is empty. A touch listener on the root view
 * turns vertical flicks into moveCity calls and taps into an activity launch, and swapView
 * exchanges the pairs once a scroll animation ends. The selected index, the time zone and the view
 * pairs are static and so shared by every instance, and setClockLayoutContent renders the time and
 * date in that shared zone.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.surface.view;

import android.animation.Animator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimationManager;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsInfoForMain;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsViEffect;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TTSinfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuContentProvider;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class ScenManager {

	private Context mContext = null;
	/**
	 * Found by id in onInflateView and never swapped. When the icon animation methods get a null
	 * root they fall back to this layout, while the static view fields may point at either layout
	 * after swapView.
	 */
	private ViewGroup mCurrentCityInfoLayout = null;
	private ViewGroup mCurrentBGLayout = null;
	/**
	 * Root passed to onInflateView. setEventListener puts the touch listener on it, and
	 * clearRootView walks it to detach drawables.
	 */
	private ViewGroup mRootView = null;

	/**
	 * Starts invisible after inflation. The delayed stop runnable in startIconAnimation stops icon
	 * animations in this layout and the current one, so both are covered whichever is on screen.
	 */
	private ViewGroup mNextCityInfoLayout = null;
	private ViewGroup mNextBGLayout = null;

	/**
	 * Shown unless the background transparency value is exactly 100; see setShadowVisibility.
	 */
	private RelativeLayout mFrameShadow = null;
	/**
	 * True from startRefreshIcon until stopRefreshIcon. moveCity refuses to scroll while it is
	 * set, and drawLayoutAfterResize restores the spinner when it is set.
	 */
	private boolean startRefresh = false;
	/**
	 * Location key of the shown city. moveCity writes it to the database, and doChangeDayOrNight
	 * uses it as the key into the two caches below.
	 */
	private String mSelectedLocation = null;
	/**
	 * String resource shown in the error text. onInflateView sets it to the add-city message when
	 * there are no cities, and showMessage sets it to the caller's id, so drawLayoutAfterResize
	 * can redraw the same message later.
	 */
	private int msgId = 0;
	private ArrayList<DetailWeatherInfo> mCityList;
	private SettingsInfoForMain mSetting;
	private View.OnClickListener mRefreshListener = null;
	private SettingsViEffect mSettingsViEffect = null;

	/**
	 * Set when a tap launches an activity. The next onResume then does a full update with icon
	 * animation and clears the flag.
	 */
	private boolean mIsStartActivity = false;

	/**
	 * At 2 or more, onInflateView reloads from the database and draws at once. Below 2, it skips
	 * drawing until drawLayoutAfterResize runs, and that method and onResume both reset the step
	 * to 2.
	 */
	private int mResizeStep = 2;
	private DrawListener mDrawListener = null;
	/**
	 * Instance number handed back to DrawListener.onChangeLayout after each clock draw.
	 */
	private int mInstance = 0;

	/**
	 * True from the scroll animation's start to its end. While set, the touch handler ignores the
	 * gesture and moveCity returns early.
	 */
	private boolean mIsStartScrollAnimation = false;
	private AnimationManager mAnimationManager;
	/**
	 * Shared by makeTimeText and makeDateText. setClockLayoutContent reads the AM/PM marker from
	 * whatever these two left in it.
	 */
	private Calendar calendar;

	private IconAnimationManager mIconManager = null;
	private WeatherRenderer mWeatherRenderer = null;
	/**
	 * Day flag per location, computed when the city was last drawn. doChangeDayOrNight compares it
	 * with a fresh check to detect a sunrise or sunset crossing. It is written and cleared
	 * together with mDetailWeatherInfo.
	 */
	private HashMap<String, Boolean> mCityDayOrNight = new HashMap<String, Boolean>();
	private HashMap<String, DetailWeatherInfo> mDetailWeatherInfo = new HashMap<String, DetailWeatherInfo>();
	/**
	 * Created only by the three-argument onInflateView; every delayed start or stop below is
	 * skipped while it is null. Each post first removes all pending callbacks, so only the latest
	 * posted runnable stays queued.
	 */
	private Handler mIconHandler = null;
	/**
	 * Updated only while the widget background setting is on; otherwise it keeps its earlier
	 * value. Util.calAlphaVal turns it into an image alpha.
	 */
	private int mBGTransparencyVal = 0;

	private AudioManager audio = null;

	/**
	 * Starts from a boolean resource and is forced off by an application-wide flag in the
	 * constructor. When false, no DST icon is shown.
	 */
	private boolean mIsShownDst = true;

	/**
	 * Default shadow offset and softness; setFontEffectAttr replaces them for some screen
	 * resolutions.
	 */
	private float shadowOffset = 1;
	private float shadowSoftness = 4;
	
	/**
	 * These four statics are shared by all instances. swapView exchanges them after each scroll,
	 * so the "current" pair always names the pair on screen.
	 */
	private static ViewGroup mNextCityInfoView = null;
	private static ViewGroup mCurCityInfoView = null;
	private static ViewGroup mNextCityBGView = null;
	private static ViewGroup mCurCityBGView = null;

	/**
	 * Static index into mCityList. It is clamped to size - 1 after each reload, so a list that
	 * shrinks from 4 to 2 entries moves index 3 to 1.
	 */
	private static int mCityIndex = 0;
	/**
	 * Y recorded on ACTION_DOWN and compared on ACTION_UP to tell a flick from a tap.
	 */
	private static float mTouchDownY;

	/**
	 * Vertical distance in event coordinates that separates a flick from a tap. Down at 200 and up
	 * at 150 gives dy = 50 > 30, which is FLICK_UP. Up at 185 gives dy = 15, which counts as a
	 * tap.
	 */
	public final static float TOUCH_GAP = 30.0f;
	public final static int FLICK_UP = 1;
	public final static int FLICK_DOWN = 2;
	public final static int FLICK_NONE = 0;

	/**
	 * Static zone used for the clock, the day/night check in the draw methods and the spoken
	 * description. Only setTimeZone and the capture branch of makeDateText change it.
	 */
	private static TimeZone mTz = TimeZone.getDefault();
	
	public ScenManager(Context ctx, int instance, DrawListener listener, WeatherRenderer r) {
		mContext = ctx;
		// Resets the shared zone to the device default, since no city is known yet.
		setTimeZone(null);
		mAnimationManager = new AnimationManager(mContext, this);
		mDrawListener = listener;
		mInstance = instance;
		audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

		mIconManager = new IconAnimationManager(mContext);
		mWeatherRenderer = r;
		mIsShownDst = ctx.getResources().getBoolean(R.bool.dst_icon_shown);
		if (WeatherClockApplication.isVerizon)
			mIsShownDst = false;
		// Shadow attributes depend only on screen resolution, so they are computed once here.
		setFontEffectAttr();
	}

	public AnimationManager getAnimationManager() {
		return mAnimationManager;
	}

	/**
	 * Only this variant creates mIconHandler. Without at least one call to it, the delayed icon
	 * start and stop steps are skipped.
	 */
	public void onInflateView(int instance, View rootView, View.OnClickListener refreshListener) {
		mIconHandler = new Handler();
		setRefreshListener(refreshListener);
		onInflateView(instance, rootView);
	}

	public int getResizeStep() {
		SLog.d("" , "Rs Step = "+mResizeStep);
		return mResizeStep;
	}

	public void setResizeStep(int resizeStep) {
		SLog.d("" , "Rs Step = "+resizeStep);
		mResizeStep = resizeStep;
	}

	/**
	 * Redraws the current pair from the cached list without reading the database. An empty list
	 * shows the last stored msgId over the default background.
	 */
	public void drawLayoutAfterResize() {
		try {
			if (mCityList != null && mCityList.size() > 0) {
				
				if ( mCityIndex > (mCityList.size() - 1) ) {
					mCityIndex = mCityList.size() - 1;
				}
				
				// The zone must be set before drawing, because the day/night check in
				// setLayoutContentNotEmpty reads mTz.
				setTimeZone(mCityList.get(mCityIndex));
				setLayoutContentNotEmpty(mCurCityInfoView, mCurCityBGView, mCityList.get(mCityIndex));

				if (mIconHandler != null) {
					// Dropping pending posts first means a quick series of redraws leaves only one
					// delayed start, which runs 1000 ms after the last redraw.
					mIconHandler.removeCallbacksAndMessages(null);
					mIconHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							startIconAnimation(mCurCityInfoView);
						}
					}, 1000);
				}
			} else {
				setTimeZone(null);
				if ( mCityIndex > 0 ) {
					mCityIndex = 0;
				}
				setLayoutContentEmptyMsg(mCurCityInfoView, mCurCityBGView, msgId);
			}

			// Re-shows the spinner on the current view if a refresh was started before this
			// redraw.
			if (isRefreshing()) {
				startRefreshIcon();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try block, so the step returns to 2 even when drawing throws.
		setResizeStep(2);
	}

	public void setIsStartScrollAnimation(boolean isStartScrollAnimation) {
		mIsStartScrollAnimation = isStartScrollAnimation;
	}
	
	public void setShadowVisibility() {
		if (mBGTransparencyVal == 100) {			
			if ( mFrameShadow != null ) mFrameShadow.setVisibility(View.INVISIBLE);
		} else {
			if ( mFrameShadow != null ) mFrameShadow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The DB reload happens when no settings are cached yet, when the resize step is 2 or more, or
	 * when the listener reports a first content request. Otherwise the cached settings and list
	 * are reused.
	 */
	public void onInflateView(int instance, View rootView) {

		try {
			SLog.d("" , "onInflateView start rsStep = "+mResizeStep);

			mRootView = (ViewGroup) rootView;

			mCurrentCityInfoLayout = (ViewGroup) rootView.findViewById(R.id.currentCityInfoLayout);
			mCurrentBGLayout = (ViewGroup) rootView.findViewById(R.id.currentBGLayout);

			mNextCityInfoLayout = (ViewGroup) rootView.findViewById(R.id.nextCityInfoLayout);
			mNextBGLayout = (ViewGroup) rootView.findViewById(R.id.nextBGLayout);

			// Only the current pair is visible after inflation; the next pair is shown only while
			// a scroll animation runs.
			mCurrentCityInfoLayout.setVisibility(View.VISIBLE);
			mCurrentBGLayout.setVisibility(View.VISIBLE);
			
			mFrameShadow = (RelativeLayout) rootView.findViewById(R.id.frame_mask_shadow);

			mNextCityInfoLayout.setVisibility(View.INVISIBLE);
			mNextBGLayout.setVisibility(View.INVISIBLE);

			// Writes the static view fields, so the instance that inflated most recently decides
			// which views every instance draws into.
			setViews(mCurrentCityInfoLayout,mNextCityInfoLayout,mCurrentBGLayout,mNextBGLayout);

			if (mSetting == null || (mResizeStep >= 2) || (mDrawListener != null && mDrawListener.getFirstContentRequestEvt())) {
				mSetting = DBHelper.getSettingsForMain(mContext);
				mCityList = DBHelper.getAllDetailWeatherInfo(mContext);
				mSettingsViEffect = DBHelper.getViEffectSettings(mContext);
			} 
			
			// Both results are null only when the database read gave nothing. If the settings
			// provider cannot be acquired either, only the clock is drawn and the resize step is
			// reset.
			if (mSetting == null && mCityList == null) {
				ContentResolver cp = mContext.getContentResolver();
				if (cp == null || !Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
					SLog.e("" , "Could not get the info in DB !!!!");
					setClockLayoutContent(mCurCityInfoView);
					setResizeStep(2);
					return;
				}
			}

			mSelectedLocation = mSetting.getLastSelectLocation();
			SLog.d("" , "onInflateView mSL = "+mSelectedLocation);

			// The transparency value is taken only while the widget background is on.
			if (mSettingsViEffect.getWidgetBGOnOff() == 1) {
				mBGTransparencyVal = mSettingsViEffect.getWidgetBGTransparencyVal();
				SLog.d("" , "bg transparency val = "+mBGTransparencyVal);
			}

			if (mCityList != null && mCityList.size() > 0) {
				SLog.d("" , "onInflateView mCL.size = "+mCityList.size());
				
				if ( mCityIndex > (mCityList.size() - 1) ) {
					mCityIndex = mCityList.size() - 1;
				}
				
				setTimeZone(mCityList.get(mCityIndex));				
				// Below step 2 the time zone is still set, but drawing waits for
				// drawLayoutAfterResize.
				if (mResizeStep >= 2) {
					setLayoutContentNotEmpty(mCurCityInfoView, mCurCityBGView, mCityList.get(mCityIndex));
					
					if (mIconHandler != null) {
						mIconHandler.removeCallbacksAndMessages(null);
						mIconHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								startIconAnimation(mCurCityInfoView);
							}
						}, 1000);
					}
				}
			} else {
				setTimeZone(null);
				if (mCityIndex > 0) {
					mCityIndex = 0;
				}
				
				// Stored so that a later drawLayoutAfterResize shows the same message.
				msgId = R.string.add_city_message;
				if(mResizeStep >= 2) {
					setLayoutContentEmptyMsg(mCurCityInfoView, mCurCityBGView, msgId);
				}
			}
		} catch(IndexOutOfBoundsException e) {
			e.printStackTrace();
			SLog.d("" , "oIfV IOOBE");
		} catch (NullPointerException e) {
			e.printStackTrace();
			SLog.d("" , "oIfV nul");
		}
	}
	
	/**
	 * bringToFront is called on the next view first and then on the current one, so the current
	 * info view ends up on top.
	 */
	public static void setViews(ViewGroup curCityInfoView, ViewGroup nextCityInfoView, ViewGroup curBGView, ViewGroup nextBGView) {
		mCurCityInfoView = curCityInfoView;
		mNextCityInfoView = nextCityInfoView;
		
		mCurCityBGView = curBGView;
		mNextCityBGView = nextBGView;
		
		mNextCityInfoView.bringToFront();
		mCurCityInfoView.bringToFront();
	}

	public int getCityIndex() {
		return mCityIndex;
	}

	/**
	 * Returns the position of the city whose location equals the stored last-selected location, or
	 * 0 when none is stored. When no city matches, the loop stops at the list size, so 3 cities
	 * give 3, and callers clamp it to size - 1. Settings are read from the database here if none
	 * are cached.
	 */
	private int getLastSelectCityIndex() {
		int index = 0;
		String lastLoc = null;
		if (mSetting == null) {
			mSetting = DBHelper.getSettingsForMain(mContext);
		}

		if (mSetting != null) {
			lastLoc = mSetting.getLastSelectLocation();
		}

		if (lastLoc == null) {
			index = 0;
		} else {
			try {
				if (mCityList != null) {
					// stops at the matching city, or at the list size when none matches
					for (index = 0; index < mCityList.size() && !lastLoc.equals(mCityList.get(index).getLocation()); index++) {
					}
				}
			} catch(IndexOutOfBoundsException e) {
				e.printStackTrace();
				SLog.d("" , "gLSC IOOBE");
			} catch (NullPointerException e) {
				e.printStackTrace();
				SLog.d("" , "gLSC nul");
			}
		}

		return index;
	}

	/**
	 * Always reloads settings and cities from the database and picks the index from the stored
	 * last location. With isStartAnim true, it also clears the day/night caches and starts the
	 * icon animation at once rather than after a delay.
	 */
	public void updateView(boolean isStartAnim) {
		try {
			mSetting = DBHelper.getSettingsForMain(mContext);
			mSettingsViEffect = DBHelper.getViEffectSettings(mContext);

			if (mCityList != null && mCityList.size() > 0) {
				mCityList.clear();
			}

			if (isStartAnim) {
				// After this clear, doChangeDayOrNight returns false until a city is drawn again
				// and the caches are refilled.
				mCityDayOrNight.clear();
				mDetailWeatherInfo.clear();
			}

			mCityList = DBHelper.getAllDetailWeatherInfo(mContext);
			mCityIndex = getLastSelectCityIndex();
			mSelectedLocation = mSetting.getLastSelectLocation();
			SLog.d("" , "updateView iSA = "+ isStartAnim + ", mCI = "+mCityIndex + ", mSL = "+mSelectedLocation
					+ " , cls = "+mSetting.getCurrentLoccation() + " , cls = "+mSetting.getTempScaleSetting());

			if (mSettingsViEffect.getWidgetBGOnOff() == 1) {
				mBGTransparencyVal = mSettingsViEffect.getWidgetBGTransparencyVal();
				SLog.d("" , "bg transparency val = "+mBGTransparencyVal);
			}

			if (mCityList != null && mCityList.size() > 0) {
				SLog.d("" , "updateView mCL.size = "+mCityList.size());
				
				// A missing last location makes getLastSelectCityIndex return the list size, so
				// this clamp shows the last city.
				if ( mCityIndex > (mCityList.size() - 1) ) {
					mCityIndex = mCityList.size() - 1;
				}
				
				setTimeZone(mCityList.get(mCityIndex));
				setLayoutContentNotEmpty(mCurCityInfoView, mCurCityBGView, mCityList.get(mCityIndex));
				if(isStartAnim) {
					startIconAnimation(mCurCityInfoView);
				}
			} else {
				setTimeZone(null);
				if (mCityIndex > 0) {
					mCityIndex = 0;
				}
				
				setLayoutContentEmptyMsg(mCurCityInfoView, mCurCityBGView, R.string.add_city_message);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads the city list and shows the message either over the selected city's background or
	 * alone. It does not call setTimeZone, so the day/night background uses whatever zone was last
	 * set.
	 */
	public void showMessage(int id) {
		if (mCurCityInfoView == null) {
			SLog.d("" , "mCurView is null!!");
			return;
		}

		if (mCityList != null && mCityList.size() > 0) {
			mCityList.clear();
		}

		try {
			mCityList = DBHelper.getAllDetailWeatherInfo(mContext);
			msgId = id;
			if (mCityList != null && mCityList.size() > 0) {
				
				if ( mCityIndex > (mCityList.size() - 1) ) {
					mCityIndex = mCityList.size() - 1;
				}
				
				setLayoutContentNotEmptyMsg(mCurCityInfoView, mCurCityBGView, msgId, mCityList.get(mCityIndex));
			} else {
				if ( mCityIndex > 0 ) {
					mCityIndex = 0;
				}
				
				setLayoutContentEmptyMsg(mCurCityInfoView, mCurCityBGView, msgId);
			}
		} catch(IndexOutOfBoundsException e) {
			e.printStackTrace();
			SLog.d("" , "sM IOOBE");
		} catch(NullPointerException e) {
			e.printStackTrace();
			SLog.d("" , "sM nul");
		}
	}

	public void onResume() {
		SLog.d("" , "onResume : " + mIsStartActivity + ", rsStep = "+mResizeStep);
		
		// A full update with an immediate icon animation follows a return from a launched activity
		// or an unfinished resize.
		if (mIsStartActivity || mResizeStep < 2) {
			setResizeStep(2);
			updateView(true);
			mIsStartActivity = false;
		} else {
			updateView(false);
		}
	}

	/**
	 * Stopping the spinner also clears startRefresh, so a later drawLayoutAfterResize will not
	 * show it again.
	 */
	public void onPause() {
		SLog.d("" , "onPause");
		if (mCurCityInfoView != null) {
			cancelIconAnimation(mCurCityInfoView);
			if (isRefreshing()) {
				stopRefreshIcon();
			}
		}
	}

	public void onDestroy() {
		SLog.d("" , "onDestroy");
		// Ends the scroll animations, then drops queued icon start and stop runnables so none runs
		// after destruction.
		if (mAnimationManager != null) {
			mAnimationManager.destroyAllAnimation();
		}

		if (mIconHandler != null) {
			mIconHandler.removeCallbacksAndMessages(null);
		}
	}

	public void clearRootView() {
		SLog.d("" , "clear rootview ");
		if (mRootView != null) {
			unbindDrawables(mRootView);
		}
	}

	/**
	 * setLayoutContentNotEmpty produces only the source "icon", which maps to the location
	 * drawable.
	 */
	public class ImageGetter implements Html.ImageGetter {
		@Override
		public Drawable getDrawable(String source) {
			int id = 0;
			if (source.equals("icon")) {
				id = R.drawable.weather_location_ic;
			}

			Drawable d = mContext.getResources().getDrawable(id);
			// Html.fromHtml draws an image at the drawable's bounds, so the bounds are set to its
			// intrinsic size.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

			return d;
		}
	}

	/**
	 * onChangeLayout is called with the instance number after each clock draw.
	 * getFirstContentRequestEvt is checked in onInflateView, where true forces a database reload.
	 */
	public interface DrawListener {
		void onContentView(int instance);
		void onChangeLayout(int instance);
		boolean getFirstContentRequestEvt();
	}

	/**
	 * Moves the index with wraparound. With 3 cities, FLICK_UP from 2 gives 0 and FLICK_DOWN from
	 * 0 gives 2. Nothing happens with fewer than two cities, during a scroll or during a refresh.
	 */
	private void moveCity(int direction) {
		if (mCityList == null || mCityList.size() <= 1 || mIsStartScrollAnimation || startRefresh) {
			SLog.d("" , "moveCity : no scroll : " + mIsStartScrollAnimation + " sr : "+startRefresh);
			return;
		}

		try {
			SLog.d("" , "moveCity : direction = "+direction+", mCityIndex = "+mCityIndex+", size = "+mCityList.size());

			switch(direction) {
				case FLICK_UP:
					if ( mCityIndex < mCityList.size()-1 ) {
						++mCityIndex;
					} else {
						mCityIndex = 0;
					}
					break;
				case FLICK_DOWN:
					if ( mCityIndex > 0 ) {
						--mCityIndex;
					} else {
						mCityIndex = mCityList.size()-1;
					}
					break;
				default: break;
			}
			mSelectedLocation = mCityList.get(mCityIndex).getLocation();
			// Persisting the choice lets getLastSelectCityIndex find this city again on the next
			// updateView.
			DBHelper.updateLastSelectedLocation(mContext, mSelectedLocation);
			setTimeZone(mCityList.get(mCityIndex));
						
			// A city-change animation setting of 0 redraws the current pair in place with no
			// scroll.
			if (mSettingsViEffect.getWidgetCityChangeAnimation() == 0) {
				setLayoutContentNotEmpty(mCurCityInfoView, mCurCityBGView, mCityList.get(mCityIndex));
				startIconAnimation(mCurCityInfoView);
			} else {
				// The hidden next pair is filled before the animation starts, so the incoming
				// content is ready as it slides in.
				setLayoutContentNotEmpty(mNextCityInfoView, mNextCityBGView, mCityList.get(mCityIndex));
				mAnimationManager.startScrollAnimation(direction, mCurCityInfoView, mNextCityInfoView, mCurCityBGView, mNextCityBGView, 
						new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator arg0) {
						SLog.d("" , "onAnimationStart");
						mNextCityInfoView.setVisibility(View.VISIBLE);
						mNextCityBGView.setVisibility(View.VISIBLE);
						mIsStartScrollAnimation = true;						
						// The outgoing view's icon animation is cancelled while it scrolls away.
						if (mCurCityInfoView != null) cancelIconAnimation(mCurCityInfoView);
					}

					@Override
					public void onAnimationRepeat(Animator arg0) {}

					@Override
					public void onAnimationEnd(Animator arg0) {
						SLog.d("" , "onAnimationEnd : next view = "+mNextCityInfoView.getId());
						// After the swap, the pair that just slid in becomes current and the old
						// pair is hidden as the new next pair.
						swapView();
						mNextCityInfoView.setVisibility(View.INVISIBLE);
						mNextCityBGView.setVisibility(View.INVISIBLE);
						// Detaches this listener so it does not fire again if the same animator
						// runs later.
						arg0.removeListener(this);
						mIsStartScrollAnimation = false;

						startIconAnimation(mCurCityInfoView);

						// The update broadcast, marked FROMSURFACE, is sent only when both
						// resource flags allow it.
						if (mContext.getResources().getBoolean(R.bool.support_trans_widget) 
								 && !mContext.getResources().getBoolean(R.bool.trans_widget_set_default_location)) {
							Intent i = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE");
							i.putExtra("FROMSURFACE", true);
							mContext.sendBroadcast(i);
						}
					}

					@Override
					public void onAnimationCancel(Animator arg0) {}
				});
			}
		} catch(IndexOutOfBoundsException e) {
			e.printStackTrace();
			SLog.d("" , "mC IOOBE");
		} catch(NullPointerException e) {
			e.printStackTrace();
			SLog.d("" , "mC nul");
		}
	}

	/**
	 * Falls back to the device default zone at each missing level: no city, no today info or no
	 * zone ID. An unknown zone ID gives GMT, as TimeZone.getTimeZone does. Capture-support mode
	 * always ends with a fixed zone.
	 */
	private void setTimeZone(DetailWeatherInfo cityInfo) {
		if ( cityInfo != null ) {
			if( cityInfo.getTodayWeatherInfo() != null ) {
				if ( cityInfo.getTodayWeatherInfo().getTimeZone() != null ) {
					mTz = TimeZone.getTimeZone(cityInfo.getTodayWeatherInfo().getTimeZone());
				} else {
					SLog.d("" , "[sCCTZ] tZ is null");
					mTz = TimeZone.getDefault();
				}
			} else {
				SLog.d("" , "[sCCTZ] todayInfo is null");
				mTz = TimeZone.getDefault();
			}
		} else {
			SLog.d("" , "[sCCTZ] set default tZ");
			mTz = TimeZone.getDefault();
		}
		if (WeatherClockApplication.isAutoCaptureToolSupportMode)
		mTz = TimeZone.getTimeZone("Asia/Seoul");
	}

	/**
	 * Swaps only the static references. Visibility is set by the caller, and the instance layout
	 * fields stay as they are.
	 */
	public void swapView() {
		ViewGroup temp_info = mNextCityInfoView;
		ViewGroup temp_bg = mNextCityBGView;
		mNextCityInfoView = mCurCityInfoView;
		mNextCityBGView = mCurCityBGView;
		mCurCityInfoView = temp_info;
		mCurCityBGView = temp_bg;
	}

	/**
	 * Reads mSetting without a null check, so settings must have been loaded first. An index past
	 * the end opens the first city, and an empty list passes " " as the location.
	 */
	public void startActivity(int index) {
		int result = mSetting.getAutoRefreshTime();

		if (mCityList != null && mCityList.size() > 0) {
			if (index >= mCityList.size()) {
				mSelectedLocation = mCityList.get(0).getLocation();
			} else {
				mSelectedLocation = mCityList.get(index).getLocation();
			}
		} else {
			mSelectedLocation = " ";
		}

		int size = 0;
		if (mCityList != null)
			size = mCityList.size();

		Intent intent = Util.getIntentForWidget(mContext, mSelectedLocation, 4000,
				result, size);

		if (intent == null) {
			SLog.d("" , "intent is n");
		} else {
			// Set only when an intent was built, so the next onResume knows to do a full update.
			mIsStartActivity = true;
			mContext.startActivity(intent);
		}
	}

	public void setRefreshListener(View.OnClickListener l) {
		// A null listener is ignored and the earlier one is kept.
		if (l != null) {
			mRefreshListener = l;
		} else {
			SLog.e("" ,"refresh listener is null");
		}
	}
	
	/**
	 * Runs on every content draw. It binds the refresh click on the given view and installs a new
	 * touch listener on the root, which replaces the previous one.
	 */
	private void setEventListener(View view) {
		LinearLayout refreshbtn = (LinearLayout)view.findViewById(R.id.update_layout);
		if (refreshbtn != null && mRefreshListener != null) {
			refreshbtn.setOnClickListener(mRefreshListener);
		} else if (mRefreshListener == null) {
			SLog.e("" ,"Refresh listener is null");
		}

		if (mRootView != null) {
			mRootView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float y = event.getY();
					int action = event.getAction();
					if ( action == MotionEvent.ACTION_UP ) {
						// dy is positive when the finger moved up between down and up.
						float dy = mTouchDownY - y;
						SLog.d("" , "touch : mIsStartScrollAnimation = "+mIsStartScrollAnimation);
						if ( !mIsStartScrollAnimation ) {
							if ( dy > TOUCH_GAP ) {
								moveCity(FLICK_UP);
							} else if ( dy < -TOUCH_GAP ) {
								moveCity(FLICK_DOWN);
							} else {
								// A move of TOUCH_GAP or less in either direction is a tap: it
								// plays the click sound and opens the activity for the current
								// city.
								if (audio != null)audio.playSoundEffect(AudioManager.FX_KEY_CLICK);
								startActivity(getCityIndex());
							}
						}
					} else if ( action == MotionEvent.ACTION_DOWN ) {
						mTouchDownY = y;
					}
					return false;
				}
			});
		} else {
			SLog.e("" ,"root view is null");
		}

	}

	private void setStrokeAndShadow(TextView textview) {
		if(textview == null){
			SLog.e("" ,"setFE tv is null!!");
		} else {
			float shadowAngle = 90;
			float shadowOpacity = 0.8f;
	
			// With the angle at 90 degrees, dx is offset·cos 90 ≈ 0 and dy is the full offset, so
			// the shadow falls straight down. The alpha is (int)(0.8 × 255) = 204 on black.
			textview.setShadowLayer(shadowSoftness, (float) (shadowOffset * Math.cos(Math.toRadians(shadowAngle))), (float) (shadowOffset * Math.sin(Math.toRadians(shadowAngle))), Color.argb((int) (shadowOpacity * 255), 0, 0, 0));
		}
	}

	private void setFontEffectAttr() {
		// Resolutions not listed keep the field defaults, an offset of 1 and a softness of 4.
		int resolution = Util.getSystemResolution(mContext);
		if (resolution == 2073600) {
			shadowOffset = 2;
			shadowSoftness = 5;
		} else if (resolution == 921600) {
			shadowOffset = 1;
		} else if (resolution == 518400) {
			shadowOffset = 1;
		}else if (resolution == 3686400) {
			shadowOffset = 3;
			shadowSoftness = 5;
		}
	}

	/**
	 * Fills an info view and its background from one city. It relies on mTz already being set for
	 * this city, and any NullPointerException skips the remaining steps.
	 */
	private void setLayoutContentNotEmpty(View v_info,View v_bg, DetailWeatherInfo cityInfo) {
		try {
			if(cityInfo.getLocation().equals("cityId:current")){
				SLog.d("" , "setLayoutContentNotEmpty rL =" + cityInfo.getRealLocation());
			}else{
				SLog.d("" , "setLayoutContentNotEmpty l =" + cityInfo.getLocation());
			}

			TextView temperatureText = (TextView)v_info.findViewById(R.id.temperature_text);
			TextView highTemperatureText = (TextView)v_info.findViewById(R.id.weatherTempHigh);
			TextView lowTemperatureText = (TextView)v_info.findViewById(R.id.weatherTempLow);
			ImageView temperatureIcon = (ImageView)v_info.findViewById(R.id.temperature_icon);
			ImageView weatherIcon = (ImageView)v_info.findViewById(R.id.frameani);
			RelativeLayout weatherIconLayout = (RelativeLayout)v_info.findViewById(R.id.iconani_layout);
			TextView city = (TextView)v_info.findViewById(R.id.city_text);
			TextView lastUpdate = (TextView)v_info.findViewById(R.id.updatedate_text);
			ImageView bgImage = (ImageView)v_bg.findViewById(R.id.bgImage);
	
			TextView errorText = (TextView)v_info.findViewById(R.id.error_text);
			RelativeLayout anotherInfoGroup = (RelativeLayout)v_info.findViewById(R.id.weatherinfo_group);
	
			anotherInfoGroup.setVisibility(View.VISIBLE);
			errorText.setVisibility(View.INVISIBLE);
	
			// Each temperature is converted from the city's stored scale to the chosen scale. A
			// scale setting of 1 selects the Celsius icon, and any other value the Fahrenheit one.
			int currentTemp = Util.convertTemp(cityInfo.getTodayWeatherInfo().getTempScale()
					, mSetting.getTempScaleSetting(),  cityInfo.getTodayWeatherInfo().getCurrentTemp());
			int highTemp = Util.convertTemp(cityInfo.getTodayWeatherInfo().getTempScale()
					, mSetting.getTempScaleSetting(),cityInfo.getTodayWeatherInfo().getHighTemp());
			int lowTemp = Util.convertTemp(cityInfo.getTodayWeatherInfo().getTempScale(),
					mSetting.getTempScaleSetting(), cityInfo.getTodayWeatherInfo().getLowTemp());
	
			if(WeatherClockApplication.SamsungNumber3L != null) {
				temperatureText.setTypeface(WeatherClockApplication.SamsungNumber3L);
			}
	
			temperatureText.setText(String.format("%d",currentTemp));
			highTemperatureText.setText(String.format("%d", highTemp));
			lowTemperatureText.setText(String.format("%d", lowTemp));
			temperatureIcon.setImageResource((mSetting.getTempScaleSetting() == 1) ?
					R.drawable.weather_ic_temp_c : R.drawable.weather_ic_temp_f);
	
			boolean isDay = Util.isDay(mTz, 
					cityInfo.getTodayWeatherInfo().getSunRiseTime(), cityInfo.getTodayWeatherInfo().getSunSetTime());
	
			// Both caches are keyed by location and written together, and doChangeDayOrNight reads
			// them.
			mCityDayOrNight.put(cityInfo.getLocation(), isDay);
			mDetailWeatherInfo.put(cityInfo.getLocation(), cityInfo);
	
			int iconNum = cityInfo.getTodayWeatherInfo().getIconNum();
			
			weatherIconLayout.setVisibility(View.VISIBLE);
	
			// An icon animation setting of 0 uses the static image. Any animated children and
			// queued icon runnables are removed first, so no leftover timer acts on them.
			if (mSettingsViEffect.getWidgetIconAnimation() == 0) {
				weatherIcon.setVisibility(View.VISIBLE);
				if (weatherIconLayout.getChildCount() > 0) {
					mIconManager.cancelIconAnimation(weatherIconLayout);
					weatherIconLayout.removeAllViews();
					if (mIconHandler != null) {
						mIconHandler.removeCallbacksAndMessages(null);
					}
				}
				weatherIconLayout.setVisibility(View.INVISIBLE);
				weatherIcon.setImageResource(Util.setTodayWeatherIcon(iconNum, 0, isDay));	
			} else {
				weatherIcon.setVisibility(View.INVISIBLE);
				weatherIconLayout.setVisibility(View.VISIBLE);
				
				
				int width = Math.round(mContext.getResources().getDimension(R.dimen.icon_width_for_widget));
				int height = Math.round(mContext.getResources().getDimension(R.dimen.icon_height_for_widget));
				
				View ani = null;
				// Capture-support mode always asks for the day variant of the icon.
				if (WeatherClockApplication.isAutoCaptureToolSupportMode) {
					ani = (View) mIconManager.getIconAnimation(iconNum, true, width, height);
				} else {
					ani = (View) mIconManager.getIconAnimation(iconNum, isDay, width, height);
				}
				
				// Earlier animated views are cancelled and removed so the layout holds only the
				// new one.
				if (weatherIconLayout.getChildCount() > 0) {
					mIconManager.cancelIconAnimation(weatherIconLayout);
					weatherIconLayout.removeAllViews();
				}
	
				weatherIconLayout.addView(ani);
			}
	
			String cityNameString = cityInfo.getCityName();
	
			// The current-location entry gets the location icon in front of its name, or after it
			// in right-to-left locales.
			if (cityInfo.getLocation().equals("cityId:current")) {
	
				
				if (TextUtils.getLayoutDirectionFromLocale(mContext.getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL) {
					cityNameString = cityNameString + "<img src=\"icon\"/>";
				} else { 
					cityNameString = "<img src=\"icon\"/>" + cityNameString;
				}
				
				city.setText(Html.fromHtml(cityNameString, new ImageGetter(), null));		
			} else {
				city.setText(cityNameString);
			}
	
			SLog.d("" , "lastU = "+cityInfo.getTodayWeatherInfo().getUpdateDate());
	
			// The update time and the label swap order in right-to-left locales.
			if (TextUtils.getLayoutDirectionFromLocale(mContext.getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL) {
				lastUpdate.setText(Util.getDateTimeStringForWidget(mContext,cityInfo.getTodayWeatherInfo().getUpdateDate())
						+" "+mContext.getString(R.string.last_updated_text));
			} else {
				lastUpdate.setText(mContext.getString(R.string.last_updated_text)
						+ " "+Util.getDateTimeStringForWidget(mContext,cityInfo.getTodayWeatherInfo().getUpdateDate()));
			}
	
			int imageID = 0;
			
			if (WeatherClockApplication.isAutoCaptureToolSupportMode) {
				// Capture-support mode always uses the day background.
				imageID = Util.getTodayBG(mContext,true, iconNum, 261);
			} else {
				imageID = Util.getTodayBG(mContext,isDay, iconNum, 261);
			}
			bgImage.setImageResource(imageID);
			bgImage.setImageAlpha(Util.calAlphaVal(mBGTransparencyVal));
	
			setShadowVisibility();
	
			setEventListener(v_info);
	
			ImageView dstIcon = (ImageView)v_info.findViewById(R.id.dst_icon);
			ImageView dstIconKr = (ImageView)v_info.findViewById(R.id.dst_icon_kr);
	
			// Any positive summer-time value shows one of the two DST icons, provided mIsShownDst
			// is set.
			int dstTime = Integer.valueOf(cityInfo.getTodayWeatherInfo().getSummerTime());
			boolean isKor = false;
			String locale = mContext.getResources().getConfiguration().locale.getLanguage();
			if (locale != null && locale.toLowerCase().startsWith("ko")) {
				isKor = true;
			}
			
			// In right-to-left locales this overrides the Korean check: the "kr" icon variant is
			// used unless the language starts with "ur".
			if (TextUtils.getLayoutDirectionFromLocale(mContext.getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL) {
				if (!locale.toLowerCase().startsWith("ur") && !locale.toLowerCase().startsWith("ur")) {
					isKor = true;
				} else {
					isKor = false;
				}
			} 
			
			if (mIsShownDst && dstTime > 0) {
				if (isKor) {
					dstIconKr.setVisibility(View.VISIBLE);
					dstIcon.setVisibility(View.GONE);	
				} else {
					dstIconKr.setVisibility(View.GONE);
					dstIcon.setVisibility(View.VISIBLE);
				}
			} else {
				dstIconKr.setVisibility(View.GONE);
				dstIcon.setVisibility(View.GONE);
			}
			
			// The clock is redrawn last; that step also notifies the DrawListener.
			setClockLayoutContent(v_info);
			
			SLog.d("" , "complete setLayoutContentNotEmpty Content");
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a message with the weather group hidden, a background from a fixed icon code in day
	 * mode and no DST icon. It still binds listeners and draws the clock, so taps and flicks keep
	 * working.
	 */
	private void setLayoutContentEmptyMsg(View v_info, View v_bg, int id) {
		SLog.d("" , "setLayoutContentEmptyMsg = "+id);

		try {
			ImageView bgImage = (ImageView)v_bg.findViewById(R.id.bgImage);
			TextView errorText = (TextView)v_info.findViewById(R.id.error_text);
			RelativeLayout anotherInfoGroup = (RelativeLayout)v_info.findViewById(R.id.weatherinfo_group);
	
			anotherInfoGroup.setVisibility(View.INVISIBLE);
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(id);
	
			int imageID = Util.getTodayBG(mContext, true, 99, 261);
			bgImage.setImageResource(imageID);
			bgImage.setImageAlpha(Util.calAlphaVal(mBGTransparencyVal));
	
			ImageView dstIcon = (ImageView)v_info.findViewById(R.id.dst_icon);
			ImageView dstIconKr = (ImageView)v_info.findViewById(R.id.dst_icon_kr);
			dstIconKr.setVisibility(View.GONE);
			dstIcon.setVisibility(View.GONE);
	
			setEventListener(v_info);
	
			setShadowVisibility();

			setClockLayoutContent(v_info);
			
			SLog.d("" , "complete setLayoutContentEmptyMsg Content");
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a message over the city's own day/night background and caches that city's day flag.
	 * The zone is taken from mTz as it was last set.
	 */
	protected void setLayoutContentNotEmptyMsg(View v_info, View v_bg, int id, DetailWeatherInfo cityInfo) {
		try {
			if(cityInfo.getLocation().equals("cityId:current")) {
				SLog.d("" , "setLayoutContentNotEmptyMsg = "+id + ", rL =" + cityInfo.getRealLocation());
			} else {
				SLog.d("" , "setLayoutContentNotEmptyMsg = "+id + ", l =" + cityInfo.getLocation());
			}

			ImageView bgImage = (ImageView)v_bg.findViewById(R.id.bgImage);
			TextView errorText = (TextView)v_info.findViewById(R.id.error_text);
			RelativeLayout anotherInfoGroup = (RelativeLayout)v_info.findViewById(R.id.weatherinfo_group);
	
			errorText.setVisibility(View.VISIBLE);
	
			errorText.setText(id);
	
			SLog.d("" , "error text = " + errorText.getText());
	
			anotherInfoGroup.setVisibility(View.INVISIBLE);
	
			boolean isDay = Util.isDay(mTz, cityInfo.getTodayWeatherInfo().getSunRiseTime(), cityInfo.getTodayWeatherInfo().getSunSetTime());
	
			mCityDayOrNight.put(cityInfo.getLocation(), isDay);
			mDetailWeatherInfo.put(cityInfo.getLocation(), cityInfo);
	
			int iconNum = cityInfo.getTodayWeatherInfo().getIconNum();
	
			int imageID = Util.getTodayBG(mContext, isDay, iconNum, 261);
			bgImage.setImageResource(imageID);
			bgImage.setImageAlpha(Util.calAlphaVal(mBGTransparencyVal));
	
			setEventListener(v_info);
			setShadowVisibility();
	
			setClockLayoutContent(v_info);
			
			SLog.d("" , "complete setLayoutContentNotEmptyMsg Content");
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public boolean isRefreshing() {
		return startRefresh;
	}

	/**
	 * Swaps the refresh button for the progress bar on the current view, disables the button and
	 * sets startRefresh.
	 */
	public void startRefreshIcon() {
		try {
			ImageView refreshBtn = (ImageView) mCurCityInfoView.findViewById(R.id.refreshtest);
			ProgressBar refreshflipper = (ProgressBar) mCurCityInfoView.findViewById(R.id.refreshflipper);

			startRefresh = true;
			refreshBtn.setEnabled(false);
			refreshBtn.setVisibility(View.INVISIBLE);
			refreshflipper.setVisibility(View.VISIBLE);

			refreshflipper.setFocusable(true);
			refreshflipper.requestFocus();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Undoes startRefreshIcon and gives focus back to the refresh button.
	 */
	public void stopRefreshIcon() {
		try {
			ImageView refreshBtn = (ImageView) mCurCityInfoView.findViewById(R.id.refreshtest);
			ProgressBar refreshflipper = (ProgressBar) mCurCityInfoView.findViewById(R.id.refreshflipper);

			startRefresh = false;
			refreshBtn.setEnabled(true);
			refreshBtn.setVisibility(View.VISIBLE);
			refreshflipper.setVisibility(View.INVISIBLE);

			refreshBtn.setFocusable(true);
			refreshBtn.requestFocus();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing while the renderer is paused or while settings or the icon manager are missing.
	 * Animation runs only when the setting is 1, and a stop is scheduled after the duration the
	 * icon manager computes from the duration setting.
	 */
	public void startIconAnimation(ViewGroup root) {
		if (mSettingsViEffect == null || mIconManager == null) return;
		if (mWeatherRenderer != null && mWeatherRenderer.isPaused()) {
			SLog.d("" , "sIA render paused ");
			return;
		}
		
		try {
			if (root == null) {
				if (mCurrentCityInfoLayout == null) {
					SLog.d("" , "CCILv null!");
					return;
				}
				
				// A null root falls back to the instance layout, not the static current view.
				root = mCurrentCityInfoLayout;
			}
			
			SLog.d("" , "startIconAnimation : " + mSettingsViEffect.getWidgetIconAnimation());
			
			if ( mSettingsViEffect.getWidgetIconAnimation() == 1 ) {
				if (root != null) {
					ViewGroup parent = (ViewGroup) root.findViewById(R.id.iconani_layout);
					
					mIconManager.startIconAnimation(parent);
					
					if (mIconHandler != null) {
						// Earlier queued runnables are cleared, so only this stop remains pending.
						mIconHandler.removeCallbacksAndMessages(null);
						mIconHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if ( mCurrentCityInfoLayout != null ) stopIconAnimation(mCurrentCityInfoLayout);
								if ( mNextCityInfoLayout != null ) stopIconAnimation(mNextCityInfoLayout);
							}
						}, mIconManager.calcAnimationDuration(parent, mSettingsViEffect.getIconDurationVal()));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stops only a running animation. The queued runnables are cleared at the same time, so a
	 * scheduled stop does not fire afterwards.
	 */
	public void stopIconAnimation(ViewGroup root) {
		try {
			if (mIconManager != null) {
				if (root == null) {
					if (mCurrentCityInfoLayout == null) {
						SLog.d("" , "CCILv null!");
						return;
					}
					
					root = mCurrentCityInfoLayout;
				}
				
				if (root != null) {		
					ViewGroup parent = (ViewGroup) root.findViewById(R.id.iconani_layout);
					if ( mIconManager.isRunningIconAnimation(parent) ) {
						SLog.d("" , "stopIconAnimation");
						mIconManager.stopIconAnimation(parent);

						if (mIconHandler != null) {
							mIconHandler.removeCallbacksAndMessages(null);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Same as stopIconAnimation but calls the icon manager's cancel. Like stop, it acts only when
	 * an animation is running.
	 */
	public void cancelIconAnimation(ViewGroup root) {
		try {
			if (mIconManager != null) {
				if (root == null) {
					if (mCurrentCityInfoLayout == null) {
						SLog.d("" , "CCILv null!");
						return;
					}
					
					root = mCurrentCityInfoLayout;
				}
				
				if (root != null) {
					ViewGroup parent = (ViewGroup) root.findViewById(R.id.iconani_layout);
					
					if ( mIconManager.isRunningIconAnimation(parent) ) {
						SLog.d("" , "cancleIA!!");
						mIconManager.cancelIconAnimation(parent);

						if (mIconHandler != null) {
							mIconHandler.removeCallbacksAndMessages(null);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when the shown city has crossed sunrise or sunset since it was last drawn; in
	 * that case the city is redrawn and its animation restarted. It returns false when any cache
	 * is empty or the city has no cached info.
	 */
	protected boolean doChangeDayOrNight () {
		boolean result = false;

		try {
			if (mCityList == null || mCityList.size() <= 0) {
				return result;
			}

			if (mDetailWeatherInfo == null || mCityDayOrNight == null 
				|| mDetailWeatherInfo.size() <= 0 || mCityDayOrNight.size() <= 0) {
				return result;
			}
			
			if (mSelectedLocation == null) {
				// If no selection is cached, it is read from the database so the lookup below has
				// a key.
				mSelectedLocation = DBHelper.getLastSelectedLocation(mContext);
			}
	
			SLog.d("" , "doChangeDayOrNight : mCL.size = "+mCityList.size()+", mSL = "+mSelectedLocation);
	
			DetailWeatherInfo today = mDetailWeatherInfo.get(mSelectedLocation);
			if ( today == null ) {
				SLog.d("" , "today is null!!");
				return result;
			}
	
			if ( mCurCityInfoView == null ) {
				SLog.d("" , "mCurView is null!!");
				return result;
			}
			
			// Uses the city's own zone string rather than mTz.
			boolean isDay = Util.checkDayOrNight(today.getTodayWeatherInfo().getTimeZone(),
					today.getTodayWeatherInfo().getSunRiseTime(), today.getTodayWeatherInfo().getSunSetTime());
			// Both maps are written and cleared together, so a cached info entry here has a
			// matching day flag to compare.
			if ( mCityDayOrNight.get(mSelectedLocation) != isDay ) {
				setLayoutContentNotEmpty(mCurCityInfoView, mCurCityBGView, today);
				startIconAnimation(mCurCityInfoView);
				
				try {
					if (today.getLocation().equals("cityId:current")) {
						// For the current-location city, the icon number stored in the database is
						// updated when it differs from the number for the new day/night state.
						int weatherIcon = DBHelper.getDaemonWeatherIconNum(mContext);
						if (weatherIcon != Util.getWeatherInfoIcon(today.getTodayWeatherInfo().getIconNum(), isDay)) {
							SLog.d("" , "weatherIcon : "+weatherIcon);
							SLog.d("" , "convertIcon : "+Util.getWeatherInfoIcon(today.getTodayWeatherInfo().getIconNum(), isDay));
							DBHelper.updateDaemonWeatherIconNum(mContext, Util.getWeatherInfoIcon(today.getTodayWeatherInfo().getIconNum(), isDay));
						}
					}
				} catch (Exception e) {
					SLog.e("" , "CI exception");
				}
				result = true;
			}
	
		} catch (IndexOutOfBoundsException e) {
			SLog.e("" , "doChangeDayOrNight : IndexOutOfBoundsException");
			e.printStackTrace();
		} catch (NullPointerException e) {
			SLog.e("" , "doChangeDayOrNight : NullPointerException");
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * With isChangeTimeZone, the zone is recomputed from the current index first. An index past
	 * the end leaves cityInfo null, which gives the default zone.
	 */
	protected void updateClock(boolean isChangeTimeZone) {
		if ( mCurCityInfoView == null ) {
			SLog.d("" , "mCurView is null!!");
			return;
		}

		if(isChangeTimeZone) {
			DetailWeatherInfo cityInfo = null;
			if (mCityList != null && mCityList.size() > 0) {
				try {

					if( mCityIndex < mCityList.size()) {
						cityInfo = mCityList.get(mCityIndex);
					} else {
						SLog.d("" , "[updateClock] s = "+mCityList.size() + ", i ="+mCityIndex);
					}
				}catch(IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
			setTimeZone(cityInfo);
		}
		setClockLayoutContent(mCurCityInfoView);
	}
	
	protected void setClockLayoutContent(View v) {
		try {
			SLog.d("" , "setClockLayoutContent");
			TextView time = (TextView)v.findViewById(R.id.weather_time);
			
			TextView amPmText = (TextView)v.findViewById(R.id.weather_AmPm);
			TextView amPmTextKr = (TextView)v.findViewById(R.id.weather_AmPm_kr);
			
			TextView dateText = (TextView)v.findViewById(R.id.weather_Date);

			// makeTimeText runs before makeDateText; both set the shared calendar, and the AM/PM
			// text below reads it.
			String tempTime = makeTimeText();
			String tempDate = makeDateText(false);
			
			if(WeatherClockApplication.SamsungNumber3T != null) {
				time.setTypeface(WeatherClockApplication.SamsungNumber3T);
			}
			
			LinearLayout weatherTimeZoneLayout = (LinearLayout) v.findViewById(R.id.weatherTime_zone);
			ImageView dstIconKr = (ImageView)v.findViewById(R.id.dst_icon_kr);
			// The visibility read here is what an earlier draw left, because the AM/PM views are
			// updated further down. A Korean marker or DST icon gives a -6 or 0 dp margin;
			// otherwise it is -10 or -6 dp, with the first value used when the time starts with
			// '1'.
			if ( amPmTextKr.getVisibility() == View.VISIBLE || dstIconKr.getVisibility() == View.VISIBLE ) {
				if ( isTimeStartWithOne(tempTime) ) {
					adjustTimeZoneLayout(weatherTimeZoneLayout, -6);
				} else {
					adjustTimeZoneLayout(weatherTimeZoneLayout, 0);
				}
			} else {
				if ( isTimeStartWithOne(tempTime) ) {
					adjustTimeZoneLayout(weatherTimeZoneLayout, -10);
				} else {
					adjustTimeZoneLayout(weatherTimeZoneLayout, -6);
				}
			}
			time.setText(tempTime);
			dateText.setText(tempDate);
			
						
			String locale = mContext.getResources().getConfiguration().locale.getLanguage();
			
			// Korean uses the "kr" marker. Right-to-left languages not starting with "ur" also use
			// it, and all others use the regular marker.
			if (locale != null && locale.toLowerCase().startsWith("ko")) {
				amPmText.setVisibility(View.INVISIBLE);
				amPmTextKr.setVisibility(View.VISIBLE);
			} else if (TextUtils.getLayoutDirectionFromLocale(mContext.getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL) {
				if (!locale.toLowerCase().startsWith("ur") && !locale.toLowerCase().startsWith("ur")) {
					amPmText.setVisibility(View.GONE);
					amPmTextKr.setVisibility(View.VISIBLE);
				} else {
					amPmText.setVisibility(View.VISIBLE);
					amPmTextKr.setVisibility(View.GONE);
				}
			} else {
				amPmText.setVisibility(View.VISIBLE);
				amPmTextKr.setVisibility(View.GONE);	
			}
			
			// In 24-hour format both markers are hidden, which overrides the visibility set just
			// above.
			if (!DateFormat.is24HourFormat(mContext)){
				amPmText.setText(Util.getAmPmStr(mContext, calendar));
				amPmTextKr.setText(Util.getAmPmStr(mContext, calendar));
			} else {
				amPmText.setVisibility(View.GONE);
				amPmTextKr.setVisibility(View.GONE);
			}
						
			if (mDrawListener != null) mDrawListener.onChangeLayout(mInstance);
		}catch(NullPointerException e) {
			e.printStackTrace();
			SLog.d("" , "sCLC null ");
		}
		
	}
	
	/**
	 * Strings shorter than two characters give false. "10:45" gives true and "9:05" gives false.
	 */
	private boolean isTimeStartWithOne(String timeStr) {
		boolean result = false;
		if ( timeStr == null || timeStr.length() <= 1 ) {
			SLog.d("" , "iTSWO tS n");
		} else if ( timeStr.charAt(0) == '1' ) { 
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Assumes the layout's parameters are LinearLayout.LayoutParams; the dp value is turned into
	 * pixels by Util.getPixelFromDP.
	 */
	private void adjustTimeZoneLayout(LinearLayout weatherTimeZoneLayout, int leftMarginDp) {
		if ( weatherTimeZoneLayout != null ) {
			LinearLayout.LayoutParams weatherTimeZoneLayoutParam = (LinearLayout.LayoutParams) weatherTimeZoneLayout.getLayoutParams();
			weatherTimeZoneLayoutParam.leftMargin = Util.getPixelFromDP(mContext, leftMarginDp);
			weatherTimeZoneLayout.setLayoutParams(weatherTimeZoneLayoutParam);
		} else {
			SLog.d("" , "aTZ wTZL n");
		}
	}
	
	/**
	 * Reuses the shared calendar with the current mTz. In capture-support mode, the current time
	 * is replaced by a fixed moment built from the values set below.
	 */
	private String makeTimeText() {
		long curtime = System.currentTimeMillis();
		
		if (WeatherClockApplication.isAutoCaptureToolSupportMode) {
			Date d = new Date();
			d.setYear(2014);
			d.setDate(24);
			d.setMonth(1);
			d.setHours(12);
			d.setMinutes(45);
			curtime = d.getTime();
		}

		if(calendar==null)
			calendar = Calendar.getInstance();
		
		calendar.setTimeZone(mTz);
		calendar.setTimeInMillis(curtime);

		return Util.makeTimeText(mContext, calendar);
	}
	
	/**
	 * In capture-support mode, this makes a fresh calendar with a fixed moment and a fixed zone,
	 * with Sunday as the first day of the week. It also overwrites the static mTz, which later
	 * draws then read.
	 */
	private String makeDateText(boolean isFullDay) {
		long curtime = System.currentTimeMillis();
		
		if (WeatherClockApplication.isAutoCaptureToolSupportMode) {
			Date d = new Date();
			d.setYear(2013 - 1900);
			d.setDate(24);
			d.setMonth(1);
			d.setHours(12);
			d.setMinutes(45);
			curtime = d.getTime();

			calendar = Calendar.getInstance();
			mTz = TimeZone.getTimeZone("Asia/Seoul");
			calendar.setTimeZone(mTz);
			calendar.setTimeInMillis(curtime);
			calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		} else {
			if(calendar==null)
				calendar = Calendar.getInstance();
			
			calendar.setTimeZone(mTz);
			calendar.setTimeInMillis(curtime);
		}
		return Util.dateFormat(mContext, calendar, true, isFullDay);
	}
	
	/**
	 * Builds a spoken description of the selected city. An index past the end is reset to 0, and
	 * an empty or null list adds the empty-city flag to the long type. On a NullPointerException
	 * or an index error, it returns "".
	 */
	public String getDescription() {
		String desc = "";
		
		try {
			if(mCityList != null && mCityList.size() <= mCityIndex) {
				mCityIndex = 0;
				SLog.d("" , "getDescription : index error");
			}
	
			TTSinfo ttsInfo = new TTSinfo();
			int descType = TTSinfo.DESCRIPTION_TYPE_LONG;
	
			if(mCityList != null && mCityList.size() >= 1) {
				DetailWeatherInfo cw = mCityList.get(mCityIndex);
				ttsInfo.setmTTScityname(cw.getCityName());
				ttsInfo.setmTTSHighTemp(String.valueOf(Util.convertTemp(
						cw.getTodayWeatherInfo().getTempScale(), 
						mSetting.getTempScaleSetting(),
						cw.getTodayWeatherInfo().getHighTemp())));
				ttsInfo.setmTTSLowTemp(String.valueOf(Util.convertTemp(
						cw.getTodayWeatherInfo().getTempScale(), 
						mSetting.getTempScaleSetting(),
						cw.getTodayWeatherInfo().getLowTemp())));
				ttsInfo.setmTTStemp(String.valueOf(Util.convertTemp(
						cw.getTodayWeatherInfo().getTempScale(), 
						mSetting.getTempScaleSetting(), cw.getTodayWeatherInfo().getCurrentTemp())));
				ttsInfo.setmTTSweatherText(cw.getTodayWeatherInfo().getWeatherText());
				// The shared zone goes to the description so it matches the zone shown on the
				// clock.
				ttsInfo.setTimeZone(mTz);
			} else {
				descType |= TTSinfo.DESCRIPTION_TYPE_EMPTY_CITY;			
			}
			
			desc = ttsInfo.getDescription(mContext, descType);
		} catch (NullPointerException e) {
			SLog.e("" , "getDesc : NullPointerException");
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			SLog.e("" , "getDesc : IndexOutOfBoundsException");
			e.printStackTrace();
		} 
		SLog.e("" , "des : "+desc);
		return desc;
	}

	/**
	 * Detaches each background's callback and walks child views depth first. Groups are emptied
	 * with removeAllViewsInLayout, except AdapterView subclasses, which keep their children.
	 */
	private void unbindDrawables(View view) {
		if (view != null) {
			try {
				if (view.getBackground() != null)
					view.getBackground().setCallback(null);
	
				if (view instanceof ImageView) {
					view = null;
				}
	
				if (view instanceof TextView) {
					view = null;
				}
	
				if (view instanceof ViewGroup) {
					ViewGroup group = (ViewGroup) view;
					int count = group.getChildCount();
					for (int i = 0; i < count; i++) {
						unbindDrawables(group.getChildAt(i));
					}
					if (!(view instanceof AdapterView))
						group.removeAllViewsInLayout();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
