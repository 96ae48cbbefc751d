package com.sec.android.widgetapp.ap.hero.accuweather.detail;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.MPController;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.GetMapInfoManager;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsInfoForMain;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsViEffect;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import java.util.ArrayList;

/**
 * The detail screen lists weather values and a six-day forecast for the saved cities. It reports
 * its visibility through IActivityVisibleState.
 */
public class WeatherClockDetail extends Activity implements IActivityVisibleState{

	private TextView mWeatherCity = null;;
	private TextView mWeatherDate = null;
	private TextView mWeatherTemp = null;
	private TextView mWeatherText = null;

	private TextView mRealfeelValue = null;
	private TextView mRealfeel = null;

	private LinearLayout mPrecipitaionOneLineLayout = null;
	private LinearLayout mPrecipitaionTwoLineLayout = null;

	private TextView mPrecipitaionOneLine = null;
	private TextView mPrecipitaionOneLineValue = null;

	private TextView mPrecipitaionTwoLine = null;
	private TextView mPrecipitaionTwoLineValue = null;

	private TextView mSunState = null;;

	private TextView mTimeValue = null;

	private TextView mUVIndexValue = null;
	private TextView mUVIndex = null;

	private LinearLayout mBottomForcastLayout = null;

	private LinearLayout mForcastLayout = null;

	private LinearLayout mOneDayFocastInfoLayout = null;
	private TextView mOneDayText = null;
	private TextView mOneDayDateText = null;
	private ImageView mOneDayImg = null;
	private TextView mOneDayHiTemp = null;
	private TextView mOneDayLowTemp = null;
	private TextView mOneDayProbability = null;

	private LinearLayout mTwoDayFocastInfoLayout = null;
	private TextView mTwoDayText = null;
	private TextView mTwoDayDateText = null;
	private ImageView mTwoDayImg = null;
	private TextView mTwoDayHiTemp = null;
	private TextView mTwoDayLowTemp = null;
	private TextView mTwoDayProbability = null;

	private LinearLayout mThreeDayFocastInfoLayout = null;
	private TextView mThreeDayText = null;
	private TextView mThreeDayDateText = null;
	private ImageView mThreeDayImg = null;
	private TextView mThreeDayHiTemp = null;
	private TextView mThreeDayLowTemp = null;
	private TextView mThreeDayProbability = null;

	private LinearLayout mFourDayFocastInfoLayout = null;
	private TextView mFourDayText = null;
	private TextView mFourDayDateText = null;
	private ImageView mFourDayImg = null;
	private TextView mFourDayHiTemp = null;
	private TextView mFourDayLowTemp = null;
	private TextView mFourDayProbability = null;

	private LinearLayout mFiveDayFocastInfoLayout = null;
	private TextView mFiveDayText = null;
	private TextView mFiveDayDateText = null;
	private ImageView mFiveDayImg = null;
	private TextView mFiveDayHiTemp = null;
	private TextView mFiveDayLowTemp = null;
	private TextView mFiveDayProbability = null;

	private LinearLayout mSixDayFocastInfoLayout = null;
	private TextView mSixDayText = null;
	private TextView mSixDayDateText = null;
	private ImageView mSixDayImg = null;
	private TextView mSixDayHiTemp = null;
	private TextView mSixDayLowTemp = null;
	private TextView mSixDayProbability = null;

	private ImageView mAddTopButton = null;

	private ImageView mCurBGView = null;

	private TextView mWeatherHighTemp = null;
	private TextView mWeatherLowTemp = null;

	private int todayImgId = 0;

	private ArrayList<CityListItem> mCityList = null;
	private int tempscale;
	private String selLocation = null;

	public Activity detailContext = null;

	private MPController mMPController = null;

	private SettingsViEffect mSettingsViEffect = null;

	private int mDefaultTouchDuration = 1100;

	private GetMapInfoManager mGetMapInfoManager = null;

	private boolean mIsCreateActivity = false;

	/**
	 * Lists of text views displaying weather information such as temperature
	 * and the value of each weather indicator
	 */
	ArrayList<TextView> arrWeatherInfo;
	/**
	 * arrMoreInfo holds the extra indicators (RealFeel, precipitation, UV, sun and time).
	 * arrForcastInfo holds the per-day forecast texts.
	 */
	ArrayList<TextView> arrMoreInfo;
	ArrayList<TextView> arrForcastInfo;

	/**
	 * Call this after the views are looked up, or the lists hold nulls. Null entries are kept and
	 * are skipped by the effect loops. Each call replaces all three lists. On Lollipop the
	 * forecast list stays empty.
	 */
	public void getArrayList() {
		arrWeatherInfo = new ArrayList<TextView>();
		arrMoreInfo = new ArrayList<TextView>();
		arrForcastInfo = new ArrayList<TextView>();

		arrWeatherInfo.add(mWeatherCity);
		arrWeatherInfo.add(mWeatherDate);
		arrWeatherInfo.add(mWeatherTemp);
		arrWeatherInfo.add(mWeatherHighTemp);
		arrWeatherInfo.add(mWeatherLowTemp);
		arrWeatherInfo.add(mWeatherText);

		arrMoreInfo.add(mRealfeelValue);
		arrMoreInfo.add(mRealfeel);
		// The precipitation label and value are added as a pair, only when the label view exists.
		if (mPrecipitaionOneLine != null) {
			arrMoreInfo.add(mPrecipitaionOneLine);
			arrMoreInfo.add(mPrecipitaionOneLineValue);
		}
		if (mPrecipitaionTwoLine != null) {
			arrMoreInfo.add(mPrecipitaionTwoLine);
			arrMoreInfo.add(mPrecipitaionTwoLineValue);
		}
		arrMoreInfo.add(mUVIndexValue);
		arrMoreInfo.add(mUVIndex);
		arrMoreInfo.add(mSunState);
		arrMoreInfo.add(mTimeValue);

		if (!WeatherClockApplication.isLollipopOS) {
			arrForcastInfo.add(mOneDayText);
			arrForcastInfo.add(mOneDayDateText);
			arrForcastInfo.add(mOneDayHiTemp);
			arrForcastInfo.add(mOneDayLowTemp);
			arrForcastInfo.add(mOneDayProbability);

			arrForcastInfo.add(mTwoDayText);
			arrForcastInfo.add(mTwoDayDateText);
			arrForcastInfo.add(mTwoDayHiTemp);
			arrForcastInfo.add(mTwoDayLowTemp);
			arrForcastInfo.add(mTwoDayProbability);

			arrForcastInfo.add(mThreeDayText);
			arrForcastInfo.add(mThreeDayDateText);
			arrForcastInfo.add(mThreeDayHiTemp);
			arrForcastInfo.add(mThreeDayLowTemp);
			arrForcastInfo.add(mThreeDayProbability);

			arrForcastInfo.add(mFourDayText);
			arrForcastInfo.add(mFourDayDateText);
			arrForcastInfo.add(mFourDayHiTemp);
			arrForcastInfo.add(mFourDayLowTemp);
			arrForcastInfo.add(mFourDayProbability);

			arrForcastInfo.add(mFiveDayText);
			arrForcastInfo.add(mFiveDayDateText);
			arrForcastInfo.add(mFiveDayHiTemp);
			arrForcastInfo.add(mFiveDayLowTemp);
			arrForcastInfo.add(mFiveDayProbability);

			arrForcastInfo.add(mSixDayText);
			arrForcastInfo.add(mSixDayDateText);
			arrForcastInfo.add(mSixDayHiTemp);
			arrForcastInfo.add(mSixDayLowTemp);
			arrForcastInfo.add(mSixDayProbability);
		}
	}

	/**
	 * Lists that were never built are skipped, so this can run before getArrayList. On Lollipop
	 * the forecast list is not touched.
	 */
	public void clearTextEffect() {
		if (arrWeatherInfo != null) {
			for (int i = 0; i < arrWeatherInfo.size(); i++) {
				if (arrWeatherInfo.get(i) != null)
					arrWeatherInfo.get(i).clearAllTextEffect();
			}
		}

		if (arrMoreInfo != null) {
			for (int i = 0; i < arrMoreInfo.size(); i++) {
				if (arrMoreInfo.get(i) != null)
					arrMoreInfo.get(i).clearAllTextEffect();
			}
		}
		if (!WeatherClockApplication.isLollipopOS) {
			if (arrForcastInfo != null) {
				for (int i = 0; i < arrForcastInfo.size(); i++) {
					if (arrForcastInfo.get(i) != null)
						arrForcastInfo.get(i).clearAllTextEffect();
				}
			}
		}
	}

	/**
	 * This adds an outer shadow to every non-null view in the three lists. The forecast list is
	 * included only when not on Lollipop.
	 */
	public void setTextShadow(int resolution, float angle, float offset, float softness, final int color,
			float blendingOpacity) {

		if (arrWeatherInfo != null) {
			for (int i = 0; i < arrWeatherInfo.size(); i++) {
				if (arrWeatherInfo.get(i) != null) {
					arrWeatherInfo.get(i).addOuterShadowTextEffect(angle, offset, softness, color, blendingOpacity);
				}
			}
		}

		if (arrMoreInfo != null) {
			for (int i = 0; i < arrMoreInfo.size(); i++) {
				if (arrMoreInfo.get(i) != null) {
					arrMoreInfo.get(i).addOuterShadowTextEffect(angle, offset, softness, color, blendingOpacity);
				}
			}
		}

		if (!WeatherClockApplication.isLollipopOS) {
			if (arrForcastInfo != null) {
				for (int i = 0; i < arrForcastInfo.size(); i++) {
					if (arrForcastInfo.get(i) != null) {
						arrForcastInfo.get(i).addOuterShadowTextEffect(angle, offset, softness, color, blendingOpacity);
					}
				}
			}
		}
	}

	/**
	 * This adds a stroke effect to every non-null view in the three lists. The forecast list is
	 * included only when not on Lollipop.
	 */
	public void setTextStroke(int resolution, float strokeSize, final int strokeColor, float strokeOffset) {
		if (arrWeatherInfo != null) {
			for (int i = 0; i < arrWeatherInfo.size(); i++) {
				if (arrWeatherInfo.get(i) != null) {
					arrWeatherInfo.get(i).addStrokeTextEffect(strokeSize, strokeColor, strokeOffset);
				}
			}
		}

		if (arrMoreInfo != null) {
			for (int i = 0; i < arrMoreInfo.size(); i++) {
				if (arrMoreInfo.get(i) != null) {
					arrMoreInfo.get(i).addStrokeTextEffect(strokeSize, strokeColor, strokeOffset);
				}
			}
		}

		if (!WeatherClockApplication.isLollipopOS) {
			if (arrForcastInfo != null) {
				for (int i = 0; i < arrForcastInfo.size(); i++) {
					if (arrForcastInfo.get(i) != null) {
						arrForcastInfo.get(i).addStrokeTextEffect(strokeSize, strokeColor, strokeOffset);
					}
				}
			}
		}
	}

	/**
	 * In search mode the add button's visibility is left unchanged. Otherwise it is hidden once
	 * the city list reaches its maximum.
	 */
	private void setAddViewControl() {
		if (getSearchMode())
			return;

		boolean isMax = DBHelper.isMaxCityListAdded(detailContext);
		if (!WeatherClockApplication.isLollipopOS) {

			getResources().getIdentifier("menudivider", "id",
					"com.sec.android.widgetapp.ap.hero.accuweather");
			int menudivider1id = getResources().getIdentifier("menudivider1", "id", "com.sec.android.widgetapp.ap.hero.accuweather");

			// Off Lollipop, the menudivider1 view is shown and hidden together with the add
			// button.
			if (isMax) {
				mAddTopButton.setVisibility(View.GONE);
				findViewById(menudivider1id).setVisibility(View.GONE);
			} else {
				mAddTopButton.setVisibility(View.VISIBLE);
				findViewById(menudivider1id).setVisibility(View.VISIBLE);
			}
		} else {
			if (isMax) {
				mAddTopButton.setVisibility(View.GONE);
			} else {
				mAddTopButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * All lookups are relative to v, so v must be the inflated forecast layout. An id missing from
	 * it leaves the matching field null.
	 */
	private void initWeatherClockDetailView(View v) {
		mBottomForcastLayout = (LinearLayout) v.findViewById(R.id.bottomForcastLayout);

		// Add Bottom Forcast
		mForcastLayout = (LinearLayout) v.findViewById(R.id.focastInfosLayout);
		mOneDayFocastInfoLayout = (LinearLayout) v.findViewById(R.id.oneDayFocastInfoLayout);
		mOneDayText = (TextView) v.findViewById(R.id.oneDayText);
		mOneDayDateText = (TextView) v.findViewById(R.id.oneDayDateText);
		mOneDayImg = (ImageView) v.findViewById(R.id.oneDayImg);
		mOneDayHiTemp = (TextView) v.findViewById(R.id.oneDayHiTemp);
		mOneDayLowTemp = (TextView) v.findViewById(R.id.oneDayLowTemp);
		mOneDayProbability = (TextView) v.findViewById(R.id.oneDayProbability);

		mTwoDayFocastInfoLayout = (LinearLayout) v.findViewById(R.id.twoDayFocastInfoLayout);
		mTwoDayText = (TextView) v.findViewById(R.id.twoDayText);
		mTwoDayDateText = (TextView) v.findViewById(R.id.twoDayDateText);
		mTwoDayImg = (ImageView) v.findViewById(R.id.twoDayImg);
		mTwoDayHiTemp = (TextView) v.findViewById(R.id.twoDayHiTemp);
		mTwoDayLowTemp = (TextView) v.findViewById(R.id.twoDayLowTemp);
		mTwoDayProbability = (TextView) v.findViewById(R.id.twoDayProbability);

		mThreeDayFocastInfoLayout = (LinearLayout) v.findViewById(R.id.threeDayFocastInfoLayout);
		mThreeDayText = (TextView) v.findViewById(R.id.threeDayText);
		mThreeDayDateText = (TextView) v.findViewById(R.id.threeDayDateText);
		mThreeDayImg = (ImageView) v.findViewById(R.id.threeDayImg);
		mThreeDayHiTemp = (TextView) v.findViewById(R.id.threeDayHiTemp);
		mThreeDayLowTemp = (TextView) v.findViewById(R.id.threeDayLowTemp);
		mThreeDayProbability = (TextView) v.findViewById(R.id.threeDayProbability);

		mFourDayFocastInfoLayout = (LinearLayout) v.findViewById(R.id.fourDayFocastInfoLayout);
		mFourDayText = (TextView) v.findViewById(R.id.fourDayText);
		mFourDayDateText = (TextView) v.findViewById(R.id.fourDayDateText);
		mFourDayImg = (ImageView) v.findViewById(R.id.fourDayImg);
		mFourDayHiTemp = (TextView) v.findViewById(R.id.fourDayHiTemp);
		mFourDayLowTemp = (TextView) v.findViewById(R.id.fourDayLowTemp);
		mFourDayProbability = (TextView) v.findViewById(R.id.fourDayProbability);

		mFiveDayFocastInfoLayout = (LinearLayout) v.findViewById(R.id.fiveDayFocastInfoLayout);
		mFiveDayText = (TextView) v.findViewById(R.id.fiveDayText);
		mFiveDayDateText = (TextView) v.findViewById(R.id.fiveDayDateText);
		mFiveDayImg = (ImageView) v.findViewById(R.id.fiveDayImg);
		mFiveDayHiTemp = (TextView) v.findViewById(R.id.fiveDayHiTemp);
		mFiveDayLowTemp = (TextView) v.findViewById(R.id.fiveDayLowTemp);
		mFiveDayProbability = (TextView) v.findViewById(R.id.fiveDayProbability);

		mSixDayFocastInfoLayout = (LinearLayout) v.findViewById(R.id.sixDayFocastInfoLayout);
		mSixDayText = (TextView) v.findViewById(R.id.sixDayText);
		mSixDayDateText = (TextView) v.findViewById(R.id.sixDayDateText);
		mSixDayImg = (ImageView) v.findViewById(R.id.sixDayImg);
		mSixDayHiTemp = (TextView) v.findViewById(R.id.sixDayHiTemp);
		mSixDayLowTemp = (TextView) v.findViewById(R.id.sixDayLowTemp);
		mSixDayProbability = (TextView) v.findViewById(R.id.sixDayProbability);
	}

	@Override
	public void onResume() {
		super.onResume();
		SLog.d("", "onResume");
		// TTS for the S Pen model is set up only when the remove_button_tts_for_spen resource is
		// true.
		if(detailContext.getResources().getBoolean(R.bool.remove_button_tts_for_spen)){
			setTTSForSPenModel();
		}

		mSettingsViEffect = DBHelper.getViEffectSettings(this);
		// This replaces the 1100 default on every resume, so the field's initial value applies
		// only before the first onResume.
		mDefaultTouchDuration = mSettingsViEffect.getTouchDuration();

		setActivityVisibleState(true);
		if (mMPController != null) {
			mMPController.setIsVisibleActivity(true);
		}
		// In widget mode 4001 the add button's visibility is not updated.
		if (Util.getWIdgetMode(this)!=4001)
			setAddViewControl();

		SLog.setContext(this);
		SettingsInfoForMain settingsVal = DBHelper.getSettingsForMain(this);

		// This must run before the size check below, because that check reads mCityList. In widget
		// mode 4001 the list holds only the current city.
		updateCityList();
		
		// If the settings row is null, selLocation and tempscale keep their earlier values, which
		// are null and 0 on the first resume.
		if (settingsVal != null) {	
			selLocation = settingsVal.getLastSelectLocation();
			tempscale = settingsVal.getTempScaleSetting();
		}
		registerTimeReceiver();
		// An empty or missing city list ends the activity here, so nothing below may assume a city
		// exists unless it sits inside this branch.
		if (mCityList != null && mCityList.size() >= 1) {
			todayImgId = 0;

			// The background alpha changes only when the background video setting is 1 and a
			// background view exists.
			if (mSettingsViEffect.getBackgroundVideo() == 1 && mCurBGView != null) {
				setBGAlpha(true);
			}
			// updateUI(false) runs only when the cube pager was not set up.
			if (setupCubeViewPager()) {
				SLog.d("", "setup Cube View");
			} else {
				updateUI(false);
			}

			checkPrecipitaionLayout();

			resetTouchTimer();
			setTouchTimer(1000);

			// The map info manager is released and dropped on each resume that has cities.
			if (mGetMapInfoManager != null) {
				mGetMapInfoManager.clearResource();
				mGetMapInfoManager = null;
			}

			// mIsCreateActivity is cleared right after sending, so the entering refresh message
			// goes out once per creation and not on later resumes.
			if (mIsCreateActivity) {
				mEnteringRefreshAndCheckVersionHandler.sendEmptyMessage(0);
				mIsCreateActivity = false;
			}
			SLog.d("", "weather 2nd resume end -->");
		} else {
			SLog.e("", "City size is null");
			finish();
		}
	}

	/**
	 * The layout choice runs from a global layout callback, so it waits for a layout pass. A
	 * result of 1 from Util.getPrecipitaionStringLayout shows the one-line layout. Any other value
	 * shows the two-line one. It does nothing when the one-line label or its layout was not found.
	 */
	private void checkPrecipitaionLayout() {
		if (mPrecipitaionOneLine == null || mPrecipitaionOneLineLayout == null)
			return;

		final ViewTreeObserver vto = mPrecipitaionOneLine.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (Util.getPrecipitaionStringLayout(WeatherClockDetail.this, mPrecipitaionOneLine) == 1) {
					mPrecipitaionOneLineLayout.setVisibility(LinearLayout.VISIBLE);
					mPrecipitaionTwoLineLayout.setVisibility(LinearLayout.GONE);
				} else {
					mPrecipitaionOneLineLayout.setVisibility(LinearLayout.GONE);
					mPrecipitaionTwoLineLayout.setVisibility(LinearLayout.VISIBLE);
				}
			}
		});
	}

	/**
	 * The list is read fresh from the database on each call.
	 */
	private void updateCityList() {
		if (Util.getWIdgetMode(this)==4001){
			mCityList = DBHelper.getCurrentCity(getApplicationContext());
		}else{
			mCityList = DBHelper.getAllCityList(this);
		}
	}

	/**
	 * This is a no-op while finishing or with no cities. bUpdateCube is only logged.
	 */
	private void updateUI(boolean bUpdateCube) {
		if ( isFinishing()) {
			return;
		}
		SLog.d("", " ud UI = " + bUpdateCube);
		if (mCityList != null && mCityList.size() > 0) {
			mCubeViewControlListener.setCurrentView();
		}
	}

	private void setVisibilePrecipitationLayout() {
		if (mPrecipitaionTwoLineLayout != null) {
			if (mPrecipitaionOneLineLayout.getVisibility() == LinearLayout.VISIBLE) {
				mPrecipitaionOneLineLayout.setVisibility(LinearLayout.VISIBLE);
				mPrecipitaionTwoLineLayout.setVisibility(LinearLayout.GONE);
			} else {
				mPrecipitaionOneLineLayout.setVisibility(LinearLayout.GONE);
				mPrecipitaionTwoLineLayout.setVisibility(LinearLayout.VISIBLE);
			}
		}
	}

	/**
	 * This returns a copy of the input text unchanged. A null input gives the string "null".
	 */
	private String makeForcastDateString(String datestring) {
		StringBuffer date = new StringBuffer();
		date.append(datestring);
		return date.toString();
	}
}
