package com.sec.android.widgetapp.ap.hero.accuweather.detail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimationManager;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SearchWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsViEffect;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class WeatherClockDetail extends Activity implements IActivityVisibleState {
	private LinearLayout mTopCityInfo = null;	
	private LinearLayout mCityNameAndStateLayuout = null;
	private LinearLayout mCityNameLayuout = null;
	private TextView mWeatherCity = null;
	private ImageView mCurrentLocationIcon = null;
	private LinearLayout mCityTimeAndDateLayout = null;	
	private TextView mWeatherDate = null;
	private LinearLayout mCenterCityInfo = null;	
	private LinearLayout mCityTempLayout = null;
	private TextView mWeatherTemp = null;
	private ImageView mWeatherTemper = null;
	private LinearLayout mCityWeatherTextLayout = null;
	private TextView mWeatherText = null;
	private LinearLayout mBottomCityInfo = null;
	private LinearLayout mCityOtherInfoLayout = null;
	private LinearLayout mCityOtherValueLayout = null;
	private TextView mRealfeelValue = null;
	private TextView mRealfeel = null;
	private LinearLayout mPrecipitaionOneLineLayout = null;
	private LinearLayout mPrecipitaionTwoLineLayout = null;
	private TextView mPrecipitaionOneLine = null;
	private TextView mPrecipitaionOneLineValue = null;
	private TextView mPrecipitaionTwoLine = null;
	private TextView mPrecipitaionTwoLineValue = null;
	private TextView mSunState = null;
	private TextView mTimeValue = null;
	private TextView mUVIndexValue = null;
	private TextView mUVIndex = null;
	private TextView mWeatherHighTemp = null;
	private TextView mWeatherLowTemp = null;
	private RelativeLayout mWeatherIconLayout = null;
	private ImageView mWeatherIcon = null;
	private ArrayList<CityListItem> mCityList = null;
	private String selLocation = null;
	public Activity detailContext = null;
	private SettingsViEffect mSettingsViEffect = null;
	private CityInfo searchCityInfo = null;
	private SearchWeatherInfo searchTodayInfo = null;
	private boolean isIncludeWeeklyInfoInViewPager = false;
	/**
	 * Static, so every instance shares it. Each page bind replaces it with the page's city zone,
	 * or the device default when none is given.
	 */
	private static TimeZone mTz = TimeZone.getDefault();
	private Calendar cal_b;
	private int tempscale;
	private CubeViewController mCubeViewController = null;
	private IconAnimationManager mIconManager = null;
	private Handler mIconStopHanler = new Handler();
	
	public boolean mIsChangeOrientation = false;
	
	/**
	 * This listener supplies and fills cube pages. The activity's view fields always refer to the
	 * page most recently passed to initView.
	 */
	CubeViewController.CubeViewUpdateListener mCubeViewControlListener = new CubeViewController.CubeViewUpdateListener() {
		
		private LayoutInflater mLayoutInflater = null;
		@Override
		public void onStartAnimation() {
			resetTouchTimer();
			setTouchTimer(0);
			// The current page is made visible as the transition starts, so it can be drawn during
			// the animation. The outgoing page is hidden once the animation finishes.
			mCubeViewController.getCurrentView().setVisibility(View.VISIBLE);

		}

		@Override
		public void onFinshAnimation() {
			mCubeViewController.getNextView().setVisibility(View.GONE);
		}

		@Override
		public void setCurrentView() {
			// The view fields must be rebound to the current page first. Otherwise the content
			// calls below would write into the views of the previously bound page.
			initView(mCubeViewController.getCurrentView());
			if (getSearchMode()) {
				setContentSearchModeCubeViewPager(mCubeViewController
						.getCurrentDataIndex(),
						(ViewGroup) mCubeViewController.getCurrentView());
			} else {
				setContentCubeViewPager(mCubeViewController
						.getCurrentDataIndex(),
						(ViewGroup) mCubeViewController.getCurrentView());
			}
			// The orientation flag is cleared only after the current page has been rebound.
			mIsChangeOrientation = false;
		}

		@Override
		public View initView() {
			// The inflater is obtained lazily and released in clearView, so it is fetched again
			// after a clear.
			if (mLayoutInflater == null) {
				mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			
			RelativeLayout layout = (RelativeLayout) mLayoutInflater.inflate(R.layout.weatherclockdetail_cubeviewpager, null);
			View weeklyLayout = layout.findViewById(R.id.weeklyLayout);
			// The forecast divider is decided at inflation time, visible only in portrait. A page
			// inflated before a rotation keeps the old setting.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				weeklyLayout.findViewById(R.id.forcast_line).setVisibility(View.VISIBLE);
			} else {
				weeklyLayout.findViewById(R.id.forcast_line).setVisibility(View.GONE);
			}
			return layout;
		}

		@Override
		public void setOnPageChangeListener() {
			int position = mCubeViewController.getCurrentDataIndex();
			// This keeps selLocation in step with the page now shown. The location of the entry at
			// that index must not be null.
			if (!mCityList.get(position).getLocation().equals(selLocation)) {
				selLocation = mCityList.get(position).getLocation();
			}
		}

		public void setContentCubeViewPager(int position,
				final ViewGroup container) {

			SLog.e("", "setContentCubeViewPager mSelLoc = " + selLocation + "/" + position);
			if (mCityList == null) {
				SLog.d("", "sCCVP city list is n");
			} else {
				// The city header is filled only when the list has entries.
				if (mCityList.size() > 0) {
					mWeatherCity.setText(mCityList.get(position).getCityName());
					mCityNameAndStateLayuout
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									try {
										// Tapping the name area opens the "DETAIL_MORE" view URI.
										// If no activity can handle it, the failure is logged
										// instead of crashing.
										Uri uri = setViewUri(
												WeatherClockDetail.this,
												"DETAIL_MORE", 0);

										Intent intent = new Intent(
												Intent.ACTION_VIEW);
										intent.setData(uri);
										startActivity(intent);
									} catch (ActivityNotFoundException e) {
										SLog.e("", "ANFE name,state");
										e.printStackTrace();
									}
								}
							});

					mCityNameAndStateLayuout
							.setOnLongClickListener(new View.OnLongClickListener() {

								@Override
								public boolean onLongClick(View arg0) {
									
									DBHelper.getFaildLog(detailContext);
									// Returning false leaves the long press unconsumed, so the
									// regular click listener can still fire when the touch is
									// released.
									return false;
								}
							});
				}
				DetailWeatherInfo detailWeatherInfo = DBHelper
						.getDetailWeatherInfo(WeatherClockDetail.this,
								mCityList.get(position).getLocation());
				// If either the detail record or its today part is missing, the whole activity
				// closes rather than showing an empty page.
				if (detailWeatherInfo != null) {
					if (detailWeatherInfo.getTodayWeatherInfo() == null) {
						SLog.e("", "updateCubeViewPager TodayWeatherInfo is null");
						WeatherClockDetail.this.finish();
					} else {
						TodayWeatherInfo todayWeatherInfo = detailWeatherInfo
								.getTodayWeatherInfo();

						boolean checkDayOrNight = Util.checkDayOrNight(
								todayWeatherInfo.getTimeZone(),
								todayWeatherInfo.getSunRiseTime(),
								todayWeatherInfo.getSunSetTime());
						// A null zone ID falls back to the device zone. An ID that TimeZone does
						// not recognise yields GMT.
						if (todayWeatherInfo.getTimeZone() != null) {
							mTz = TimeZone.getTimeZone(todayWeatherInfo.getTimeZone());
						} else {
							mTz = TimeZone.getDefault();
						}
						// The calendar is created once and reused for every page, so its zone has
						// to be reset on each bind before the update time is applied.
						if (cal_b == null) {
							cal_b = Calendar.getInstance();
						}
						cal_b.setTimeZone(mTz);
						
						
						// The update date is parsed as epoch milliseconds. A null or non-numeric
						// string throws NumberFormatException.
						cal_b.setTimeInMillis(Long.valueOf(todayWeatherInfo.getUpdateDate()));
						
						mWeatherDate.setText(Util.dateFormat(WeatherClockDetail.this,cal_b,true,false));
						// "cityId:current" marks the current-location entry, and only that entry
						// shows the location icon. The icon view may be absent from the layout.
						if (mCityList.get(position).getLocation()
								.equals("cityId:current")) {
							if (mCurrentLocationIcon != null)
								mCurrentLocationIcon.setVisibility(View.VISIBLE);
						} else {
							if (mCurrentLocationIcon != null)
								mCurrentLocationIcon.setVisibility(View.GONE);
						}

						// A scale setting of 1 shows the Celsius mark and any other value shows
						// Fahrenheit. This path uses the tempscale field as it stands, while the
						// search path reloads it from DBHelper first.
						if (tempscale == 1) {
							mWeatherTemper
									.setImageResource(R.drawable.weather_2depth_temp_c);
						} else {
							mWeatherTemper
									.setImageResource(R.drawable.weather_2depth_temp_f);
						}

						// The value is converted from the scale it was stored in to the display
						// scale. The "%d" format requires the converted result to be an integral
						// type.
						mWeatherTemp.setText(String
								.format("%d", Util.convertTemp(
										todayWeatherInfo.getTempScale(), tempscale,
										todayWeatherInfo.getCurrentTemp())));
						mWeatherHighTemp.setText(String
								.format("%d", Util.convertTemp(
										todayWeatherInfo.getTempScale(), tempscale,
										todayWeatherInfo.getHighTemp())));
						mWeatherLowTemp.setText(String.format("%d", Util
								.convertTemp(todayWeatherInfo.getTempScale(),
										tempscale, todayWeatherInfo.getLowTemp())));
						// The number typeface is applied only when it has been loaded.
						if (WeatherClockApplication.SamsungNumber3L != null) {
							mWeatherTemp
									.setTypeface(WeatherClockApplication.SamsungNumber3L);
							mWeatherHighTemp
									.setTypeface(WeatherClockApplication.SamsungNumber3L);
							mWeatherLowTemp
									.setTypeface(WeatherClockApplication.SamsungNumber3L);
						}
						// An icon animation setting of 0 shows a static image. Any other value
						// replaces the contents of the icon layout with an animated view sized
						// from the detail dimensions.
						if (mSettingsViEffect.getIconAnimation() == 0) {
							mWeatherIconLayout.setVisibility(View.GONE);
							mWeatherIcon.setVisibility(View.VISIBLE);
							mWeatherIcon.setImageResource(Util.setTodayWeatherIcon(
									todayWeatherInfo.getIconNum(),
									1, checkDayOrNight));
						} else {
							mWeatherIconLayout.setVisibility(View.VISIBLE);
							mWeatherIcon.setVisibility(View.GONE);
							int mIconWidth, mIconHeight;
							mIconWidth = Math
									.round(getResources().getDimension(R.dimen.icon_width_for_details));
							mIconHeight = Math
									.round(getResources().getDimension(R.dimen.icon_height_for_details));
							View animationIcon = (View) mIconManager
									.getIconAnimation(todayWeatherInfo.getIconNum(),
											checkDayOrNight, mIconWidth,
											mIconHeight);
							// Before a new animated icon goes in, the running animation is
							// cancelled and every pending message on the handler is dropped.
							// Otherwise stale callbacks would keep driving views that are about to
							// be removed.
							if (mWeatherIconLayout.getChildCount() > 0) {
								mIconManager.cancelIconAnimation(mWeatherIconLayout);
								if (mIconStopHanler != null)
									mIconStopHanler.removeCallbacksAndMessages(null);
								mWeatherIconLayout.removeAllViews();
							}
							mWeatherIconLayout.addView(animationIcon);
						}

						mWeatherText.setText(todayWeatherInfo.getWeatherText());
						mRealfeelValue.setText(String.format("%d",
								Util.convertTemp(todayWeatherInfo.getTempScale(),
										tempscale, todayWeatherInfo.getRealFeel())));
						String precipitaionValue;
						String precipitaion = Util.setPrecipitaionString(
								WeatherClockDetail.this, todayWeatherInfo,
								null, checkDayOrNight);
						// The value is an integer with a percent sign appended, for example 40
						// gives "40%".
						precipitaionValue = String.format(
								"%d",
								Util.setPrecipitaionValue(WeatherClockDetail.this,
										todayWeatherInfo, null, checkDayOrNight))
								+ "%";
						
						mPrecipitaionOneLine.setText(precipitaion);
						mPrecipitaionOneLineValue.setText(precipitaionValue);
						// The two-line precipitation views exist only in some layouts. When they
						// exist, both variants get the same text and
						// setVisibilePrecipitationLayout chooses which one shows.
						if (mPrecipitaionTwoLine != null) {
							mPrecipitaionTwoLine.setText(precipitaion);
							mPrecipitaionTwoLineValue.setText(precipitaionValue);
						}

						setVisibilePrecipitationLayout();
						mUVIndex.setText(Util.getUVIndexText(WeatherClockDetail.this));
						mUVIndexValue.setText(todayWeatherInfo.getUVIndexText());
						String systemlanguage = getBaseContext().getResources()
								.getConfiguration().locale.getLanguage();
						// A result of 3 and any other result both show the sunrise time.
						int mHourAndMin = Util.checkSunriseOrSunset(
								todayWeatherInfo.getTimeZone(),
								todayWeatherInfo.getSunRiseTime(),
								todayWeatherInfo.getSunSetTime());
						// 2 shows the sunset time, every other result the sunrise time
						if (mHourAndMin == 2) {
							mSunState.setText(R.string.senset_text);
							mTimeValue
									.setText(Util.getSunRiseAndSunSetByFormat(
											WeatherClockDetail.this,
											todayWeatherInfo.getSunSetTime(),
											systemlanguage));
						} else if (mHourAndMin == 3) {
							mSunState.setText(R.string.sunrise_text);
							mTimeValue
									.setText(Util.getSunRiseAndSunSetByFormat(
											WeatherClockDetail.this,
											todayWeatherInfo.getSunRiseTime(),
											systemlanguage));
						} else {
							mSunState.setText(R.string.sunrise_text);
							mTimeValue
									.setText(Util.getSunRiseAndSunSetByFormat(
											WeatherClockDetail.this,
											todayWeatherInfo.getSunRiseTime(),
											systemlanguage));
						}

						
						// Weekly details are filled only when they are part of the pager and this
						// page is the selected location. This avoids overwriting them while a
						// neighbouring page is bound.
						if (isIncludeWeeklyInfoInViewPager
								&& mCityList.get(position).getLocation()
										.equals(selLocation)) {
							setUiDeatilView(detailWeatherInfo);
						}
					}

				} else {
					SLog.e("", "updateCubeViewPager DetailWeatherInfo is null");
					WeatherClockDetail.this.finish();
				}
			}
		}

		// In search mode every page shows the single searched city. The position is used only in
		// the log line.
		public void setContentSearchModeCubeViewPager(int position,
				ViewGroup container) {

			SLog.d("", "setContentSearchModeCubeViewPager mSelLoc = " + selLocation + "/" + position);

			if (searchCityInfo != null) {
				mWeatherCity.setText(searchCityInfo.getCity());
				mCityNameAndStateLayuout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								try {
									Uri uri = setViewUri(
											WeatherClockDetail.this, "DETAIL_MORE", 0);

									Intent intent = new Intent(
											Intent.ACTION_VIEW);
									intent.setData(uri);
									startActivity(intent);
								} catch (ActivityNotFoundException e) {
									SLog.e("", "ANFE name,state");
									e.printStackTrace();
								}
							}
						});

			}

			if (searchTodayInfo == null) {
				SLog.e("", "updateCubeViewPager searchTodayInfo is null");
				WeatherClockDetail.this.finish();
			} else {

				boolean checkDayOrNight = Util
						.checkDayOrNight(searchTodayInfo.getTimeZone(),
								searchTodayInfo.getSunRiseTime(),
								searchTodayInfo.getSunSetTime());
				if (searchTodayInfo.getTimeZone() != null) {
					mTz = TimeZone.getTimeZone(searchTodayInfo.getTimeZone());
				} else {
					mTz = TimeZone.getDefault();
				}
				if (cal_b == null) {
					cal_b = Calendar.getInstance();
				}
				cal_b.setTimeZone(mTz);
				
				cal_b.setTimeInMillis(Long.valueOf(searchTodayInfo.getUpdateDate()));
				mWeatherDate.setText(Util.dateFormat(WeatherClockDetail.this,cal_b,true,false));
			
				if (searchCityInfo.getLocation().equals(
						"cityId:current")) {
					if (mCurrentLocationIcon != null)
						mCurrentLocationIcon.setVisibility(View.VISIBLE);
				} else {
					if (mCurrentLocationIcon != null)
						mCurrentLocationIcon.setVisibility(View.GONE);
				}

				// The display scale is read again from settings on every search bind, so a change
				// made elsewhere is picked up on the next page bind.
				tempscale = DBHelper
						.getTempScaleSetting(WeatherClockDetail.this);
				
				if (tempscale == 1) {
					mWeatherTemper
							.setImageResource(R.drawable.weather_2depth_temp_c);
				} else {
					mWeatherTemper
							.setImageResource(R.drawable.weather_2depth_temp_f);
				}
				mWeatherTemp.setText(String.format("%d",
						Util.convertTemp(searchTodayInfo.getTempScale(),
								tempscale, searchTodayInfo.getCurrentTemp())));
				mWeatherHighTemp.setText(String.format("%d", Util.convertTemp(
						searchTodayInfo.getTempScale(), tempscale,
						searchTodayInfo.getHighTemp())));
				mWeatherLowTemp.setText(String.format("%d", Util.convertTemp(
						searchTodayInfo.getTempScale(), tempscale,
						searchTodayInfo.getLowTemp())));
				if (WeatherClockApplication.SamsungNumber3L != null) {
					mWeatherTemp.setTypeface(WeatherClockApplication.SamsungNumber3L);
					mWeatherHighTemp.setTypeface(WeatherClockApplication.SamsungNumber3L);
					mWeatherLowTemp.setTypeface(WeatherClockApplication.SamsungNumber3L);
				}
				if (mSettingsViEffect.getIconAnimation() == 0) {
					mWeatherIconLayout.setVisibility(View.GONE);
					mWeatherIcon.setVisibility(View.VISIBLE);
					mWeatherIcon.setImageResource(Util.setTodayWeatherIcon(
							searchTodayInfo.getIconNum(),
							1, checkDayOrNight));
				} else {
					mWeatherIconLayout.setVisibility(View.VISIBLE);
					mWeatherIcon.setVisibility(View.GONE);
					int mIconWidth, mIconHeight;
					mIconWidth = Math.round(getResources().getDimension(R.dimen.icon_width_for_details));
					mIconHeight = Math.round(getResources().getDimension(R.dimen.icon_height_for_details));
					View animationIcon = (View) mIconManager.getIconAnimation(
							searchTodayInfo.getIconNum(), checkDayOrNight,
							mIconWidth, mIconHeight);
					if (mWeatherIconLayout.getChildCount() > 0) {
						mIconManager.cancelIconAnimation(mWeatherIconLayout);
						if (mIconStopHanler != null)
							mIconStopHanler.removeCallbacksAndMessages(null);
						mWeatherIconLayout.removeAllViews();
					}
					mWeatherIconLayout.addView(animationIcon);					
				}

				mWeatherText.setText(searchTodayInfo.getWeatherText());
				mRealfeelValue.setText(String
						.format("%d", Util.convertTemp(searchTodayInfo.getTempScale(), tempscale,
								searchTodayInfo.getRealFeel())));
				String precipitaionValue;
				String precipitaion = Util.setPrecipitaionString(
						WeatherClockDetail.this, null, searchTodayInfo,
						checkDayOrNight);
				precipitaionValue = String.format(
						"%d",
						Util.setPrecipitaionValue(WeatherClockDetail.this, null,
								searchTodayInfo, checkDayOrNight))
						+ "%";
			
				mPrecipitaionOneLine.setText(precipitaion);
				mPrecipitaionOneLineValue.setText(precipitaionValue);
				if (mPrecipitaionTwoLine != null) {
					mPrecipitaionTwoLine.setText(precipitaion);
					mPrecipitaionTwoLineValue.setText(precipitaionValue);
				}
				
				setVisibilePrecipitationLayout();
				mUVIndex.setText(Util.getUVIndexText(WeatherClockDetail.this));
				mUVIndexValue.setText(searchTodayInfo.getUVIndexText());
				
				String systemlanguage = getBaseContext().getResources()
						.getConfiguration().locale.getLanguage();
				int mHourAndMin = Util.checkSunriseOrSunset(searchTodayInfo.getTimeZone(), searchTodayInfo.getSunRiseTime(), searchTodayInfo.getSunSetTime());
				
				if(mHourAndMin == 2){
					mSunState.setText(R.string.senset_text);
					mTimeValue.setText(Util.getSunRiseAndSunSetByFormat(WeatherClockDetail.this,searchTodayInfo.getSunSetTime(),systemlanguage));
				} else if(mHourAndMin == 3){
					mSunState.setText(R.string.sunrise_text);
					mTimeValue.setText(Util.getSunRiseAndSunSetByFormat(WeatherClockDetail.this,searchTodayInfo.getSunRiseTime(),systemlanguage));
				} else{
					mSunState.setText(R.string.sunrise_text);
					mTimeValue.setText(Util.getSunRiseAndSunSetByFormat(WeatherClockDetail.this,searchTodayInfo.getSunRiseTime(),systemlanguage));
				}

				// Unlike the list path, weekly details are filled here without comparing against
				// selLocation.
				if(isIncludeWeeklyInfoInViewPager){
					setUiSearchDeatilView();
				}
				
			}
		}

		// This points every view field at the views inside the given page. A null page leaves the
		// fields on whatever was bound before.
		private void initView(View v) {
			if (v == null) {
				SLog.d("", "initView v is n");
			} else {
				mTopCityInfo = (LinearLayout) v.findViewById(R.id.topCityInfo);
				mCityNameAndStateLayuout = (LinearLayout) v
						.findViewById(R.id.cityNameAndStateLayout);
				mCityNameLayuout = (LinearLayout) v
						.findViewById(R.id.cityNameLayout);
				mWeatherCity = (TextView) v.findViewById(R.id.weatherCity);
				mCurrentLocationIcon = (ImageView) v
						.findViewById(R.id.currentlocationicon);
				mCityTimeAndDateLayout = (LinearLayout) v					
						.findViewById(R.id.cityTimeAndDateLayout);
				mWeatherDate = (TextView) v.findViewById(R.id.weatherDate);
				mCenterCityInfo = (LinearLayout) v
						.findViewById(R.id.centerCityInfo);
				mCityTempLayout = (LinearLayout) v
						.findViewById(R.id.cityTempLayout);
				mWeatherTemp = (TextView) v.findViewById(R.id.weatherTemp);
				mWeatherHighTemp = (TextView) v.findViewById(R.id.weatherTempHigh);
				mWeatherLowTemp = (TextView) v.findViewById(R.id.weatherTempLow);
				mWeatherTemper = (ImageView) v.findViewById(R.id.weatherTemper);
				mWeatherIconLayout = (RelativeLayout) v.findViewById(R.id.weatherIconLayout);
				mWeatherIcon = (ImageView) v.findViewById(R.id.weatherIcon);
				mCityWeatherTextLayout = (LinearLayout) v
						.findViewById(R.id.cityWeatherTextLayout);
				mWeatherText = (TextView) v.findViewById(R.id.weatherText);
				mBottomCityInfo = (LinearLayout) v
						.findViewById(R.id.bottomCityInfo);
				mCityOtherInfoLayout = (LinearLayout) v
						.findViewById(R.id.cityOtherInfoLayout);
				mCityOtherValueLayout = (LinearLayout) v
						.findViewById(R.id.cityOtherValueLayout);
				mRealfeelValue = (TextView) v.findViewById(R.id.realfeelValue);
				mRealfeel = (TextView) v.findViewById(R.id.realfeel);
				
				
				mPrecipitaionOneLineLayout = (LinearLayout) v.findViewById(R.id.probability_1line);
				mPrecipitaionTwoLineLayout = (LinearLayout) v
						.findViewById(R.id.probability_2line);
				// Each bind starts from the one-line precipitation layout with the two-line one
				// hidden, so the visibility choice made below is not carried over from an earlier
				// page.
				mPrecipitaionOneLineLayout.setVisibility(View.VISIBLE);						
				
				if (mPrecipitaionTwoLineLayout != null)
					mPrecipitaionTwoLineLayout.setVisibility(View.GONE);

				mPrecipitaionOneLine = (TextView) v.findViewById(R.id.probability);
				mPrecipitaionOneLineValue = (TextView) v.findViewById(R.id.precipitaionValue);
				mPrecipitaionTwoLine = (TextView) v.findViewById(R.id.probability2);
				mPrecipitaionTwoLineValue = (TextView) v.findViewById(R.id.precipitaionValue2);
				mUVIndexValue = (TextView) v.findViewById(R.id.uvIndexValue);
				mUVIndex = (TextView) v.findViewById(R.id.uvIndex);
				mSunState = (TextView) v.findViewById(R.id.sunState);
				mTimeValue = (TextView) v.findViewById(R.id.timeValue);
				// Weekly views are looked up only when weekly information is part of the pager
				// page.
				if (isIncludeWeeklyInfoInViewPager) {
					initWeatherClockDetailView(v);
				}
				setStrokeAndShadow();
			}
		}

		// This drops all references to page views so torn-down pages are not kept reachable. The
		// inflater is fetched again on the next initView.
		@Override
		public void clearView() {
			mTopCityInfo = null;
			mCityNameAndStateLayuout = null;
			mCityNameLayuout = null;
			mWeatherCity = null;
			mCurrentLocationIcon = null;
			mCenterCityInfo = null;
			mCityTempLayout = null;
			mWeatherTemp = null;
			mWeatherHighTemp = null;
			mWeatherLowTemp = null;
			mWeatherTemper = null;
			mWeatherIconLayout = null;
			mWeatherIcon = null;
			mCityWeatherTextLayout = null;
			mWeatherText = null;
			mBottomCityInfo = null;
			mCityOtherInfoLayout = null;
			mCityOtherValueLayout = null;
			mRealfeelValue = null;
			mRealfeel = null;
			mPrecipitaionOneLineLayout = null;
			mPrecipitaionTwoLineLayout = null;
			mPrecipitaionOneLine = null;
			mPrecipitaionOneLineValue = null;
			mPrecipitaionTwoLine = null;
			mPrecipitaionTwoLineValue = null;
			mUVIndexValue = null;
			mUVIndex = null;
			mSunState = null;
			mTimeValue = null;
			mLayoutInflater = null;
		}
	};
}
