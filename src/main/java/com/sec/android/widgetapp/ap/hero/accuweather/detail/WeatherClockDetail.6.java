package com.sec.android.widgetapp.ap.hero.accuweather.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.MPController;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsViEffect;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Detail screen for one location. It shows today's summary, six forecast rows and the last-update
 * line, and also keeps the daemon's stored icon in sync for the current location.
 */
public class WeatherClockDetail extends Activity implements IActivityVisibleState {
	private TextView mUpdateText;
	/**
	 * Shared by all instances and replaced on each setUiDeatilView call.
	 */
	private static TimeZone mTz = TimeZone.getDefault();
	private int tempscale;
	private LinearLayout mCityNameAndStateLayuout = null;
	private LinearLayout mCenterCityInfo = null;
	private LinearLayout mBottomCityInfo = null;
	private ImageView mCurBGView = null;
	private String selLocation = null;
	public Activity detailContext = null;
	private Calendar cal_b;
	private MPController mMPController = null;
	private boolean mIsUpdateBGView = true;
	private SettingsViEffect mSettingsViEffect = null;

	// //////////// oneDay info////////////
	private TextView mOneDayText;
	private TextView mOneDayDateText;
	private ImageView mOneDayImg;
	private TextView mOneDayHiTemp;
	private TextView mOneDayLowTemp;
	private TextView mOneDayProbability;
	private LinearLayout mOneDayFocastInfoLayout;

	// //////////// twoDay info////////////
	private TextView mTwoDayText;
	private TextView mTwoDayDateText;
	private ImageView mTwoDayImg;
	private TextView mTwoDayHiTemp;
	private TextView mTwoDayLowTemp;
	private TextView mTwoDayProbability;
	private LinearLayout mTwoDayFocastInfoLayout;

	// //////////// threeDay info////////////
	private TextView mThreeDayText;
	private TextView mThreeDayDateText;
	private ImageView mThreeDayImg;
	private TextView mThreeDayHiTemp;
	private TextView mThreeDayLowTemp;
	private TextView mThreeDayProbability;
	private LinearLayout mThreeDayFocastInfoLayout;

	// //////////// fourDay info////////////
	private TextView mFourDayText;
	private TextView mFourDayDateText;
	private ImageView mFourDayImg;
	private TextView mFourDayHiTemp;
	private TextView mFourDayLowTemp;
	private TextView mFourDayProbability;
	private LinearLayout mFourDayFocastInfoLayout;

	// //////////// fiveDay////////////
	private TextView mFiveDayText;
	private TextView mFiveDayDateText;
	private ImageView mFiveDayImg;
	private TextView mFiveDayHiTemp;
	private TextView mFiveDayLowTemp;
	private TextView mFiveDayProbability;
	private LinearLayout mFiveDayFocastInfoLayout;

	// //////////// sixDay info////////////
	private TextView mSixDayText;
	private TextView mSixDayDateText;
	private ImageView mSixDayImg;
	private TextView mSixDayHiTemp;
	private TextView mSixDayLowTemp;
	private TextView mSixDayProbability;
	private LinearLayout mSixDayFocastInfoLayout;
	// ///////////////////////////////////

	// Fills the detail screen: background, today summary descriptions and the forecast rows.
	public void setUiDeatilView(DetailWeatherInfo info) {

		SLog.d("", "setUiDeatilView ");
		SLog.d("", "mSelLoc = " + selLocation);

		TodayWeatherInfo today = info.getTodayWeatherInfo();
		boolean isDay = Util.checkDayOrNight(today.getTimeZone(), today.getSunRiseTime(),
				today.getSunSetTime());
		// The calendar uses the city's time zone, so forecast weekdays and dates follow the city's
		// local date, not the device's.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(today.getTimeZone().toString()));
		if (cal == null) {
			cal = Calendar.getInstance();
			SLog.d("", " cal nul set default");
		}
		// The date fields hold epoch milliseconds as text. Long.valueOf throws
		// NumberFormatException on a non-numeric value.
		cal.setTimeInMillis(Long.valueOf(today.getDate()));
		SimpleDateFormat sdf = makeFormatDate();
		sdf.setCalendar(cal);
		setPageIndicator();

		int imageID = Util.getTodayBG(this, isDay, today.getIconNum(), 259);
		if (imageID > -1) {
			mCurBGView.setImageResource(imageID);
			if ((mSettingsViEffect != null) && (mSettingsViEffect.getBackgroundVideo() == 1)) {
				// mIsUpdateBGView starts true, so the first call with background video on always
				// takes the else branch. It sets the alpha and clears the flag, and later calls
				// fade in only while the player state is 1.
				if ((mIsUpdateBGView == false) && (mMPController.getMPState() == 1)) {

					if (mMPController.getMPState() == 1) {
						mMPController.playBGFadeIn();
					}
				} else {
					setBGAlpha(true);
					mIsUpdateBGView = false;
				}
			}
		}

		// Only the current-location entry syncs its icon number to the daemon's stored value. Any
		// exception is logged and swallowed so the rest of the screen still renders.
		try {
			if (info.getLocation().equals("cityId:current")) {
				int weatherIcon = DBHelper
						.getDaemonWeatherIconNum(detailContext);

				// Writes only when the stored icon differs from the converted one, so repeated
				// calls with the same icon cause no database update.
				if (weatherIcon != Util.getWeatherInfoIcon(info.getTodayWeatherInfo().getIconNum(),
						isDay)) {
					SLog.d("", "weatherIcon : " + weatherIcon);
					SLog.d("", "convertIcon : "
							+ Util.getWeatherInfoIcon(info.getTodayWeatherInfo().getIconNum(),
									isDay));
					DBHelper.updateDaemonWeatherIconNum(detailContext,
							Util.getWeatherInfoIcon(info.getTodayWeatherInfo().getIconNum(), isDay));
				}
			}
		} catch (Exception e) {
			SLog.e("", "CI exception");
		}
		setIsDay(cal, info, isDay);
		startEffect(today.getIconNum(), isDay);

		// Content descriptions are built for accessibility speech, and each fragment ends with ",
		// " so fragments stay separated when joined.
		StringBuffer sb = new StringBuffer();
		if (info.getLocation().equals("cityId:current")) {
			sb.append(getResources().getString(R.string.dialog_title_gps_info) + ", ");
		}
		sb.append(info.getCityName() + ", ");
		mCityNameAndStateLayuout.setContentDescription(sb);

		StringBuffer sb1 = new StringBuffer();
		// mTz is static, so every instance shares the zone set by the last call. A null zone falls
		// back to the device default.
		if (today.getTimeZone() != null) {
			mTz = TimeZone.getTimeZone(today.getTimeZone());
		} else {
			mTz = TimeZone.getDefault();
		}
		// cal_b is created once and reused, and its zone is reset on every call before the update
		// time is applied.
		if (cal_b == null) {
			cal_b = Calendar.getInstance();
		}
		cal_b.setTimeZone(mTz);

		cal_b.setTimeInMillis(Long.valueOf(today.getUpdateDate()));

		// Setting Today Date
		sb1.append(Util.makeTodayDate(this, cal_b, 10) + ", ");

		// These use the String overload with false. The forecast rows use the int overload, so
		// today's values and row values are formatted by different paths.
		String todayCurrentTemp = Util.convertTemp(today.getTempScale(), tempscale,
				today.getCurrentTemp(), false);
		String todayHiTemp = Util.convertTemp(today.getTempScale(), tempscale, today.getHighTemp(),
				false);
		String todayLowTemp = Util.convertTemp(today.getTempScale(), tempscale, today.getLowTemp(),
				false);

		sb1.append(Util.getCurrentTempTTS(this, today.getTempScale(), todayCurrentTemp) + ", ");
		sb1.append(Util.getHighLowTempTTS(this, today.getTempScale(), todayHiTemp, todayLowTemp)
				+ ", ");
		sb1.append(today.getWeatherText() + ", ");

		mCenterCityInfo.setContentDescription(sb1);

		StringBuffer sb2 = new StringBuffer();
		String todayRealFeel = Util.convertTemp(today.getTempScale(), tempscale,
				today.getRealFeel(), false);
		sb2.append(
				Util.getRealfeelTempTTS(this, today.getTempScale(), todayRealFeel) + ", ");
		// Setting precipitation and value
		sb2.append(Util.setPrecipitaionString(this, today, null, isDay) + ", "
				+ Util.setPrecipitaionValue(this, today, null, isDay) + "%, ");
		// Setting uv_index
		sb2.append(getResources().getString(R.string.uv_index_text) + ", "
				+ today.getUVIndexText() + ", ");

		// Sunrise or sunset
		String locale = getBaseContext().getResources().getConfiguration().locale.getLanguage();
		// A result of 2 speaks the sunset time. Both 3 and any other value speak the sunrise time.
		int checkSun = Util.checkSunriseOrSunset(today.getTimeZone(), today.getSunRiseTime(),
				today.getSunSetTime());

		if (checkSun == 2) {
			sb2.append(getResources().getString(R.string.senset_text) + ", "
					+ Util.getSunRiseAndSunSetByFormat(this, today.getSunSetTime(), locale) + ", ");
		} else if (checkSun == 3) {
			sb2.append(getResources().getString(R.string.sunrise_text) + ", "
					+ Util.getSunRiseAndSunSetByFormat(this, today.getSunRiseTime(), locale)
					+ ", ");
		} else {
			sb2.append(getResources().getString(R.string.sunrise_text) + ", "
					+ Util.getSunRiseAndSunSetByFormat(this, today.getSunRiseTime(), locale)
					+ ", ");
		}

		mBottomCityInfo.setContentDescription(sb2);

		// cal was passed to setIsDay above, so it is reset to the report date here. This makes the
		// first add land exactly one day after that date, and sdf is rebound so dates format in
		// the city's zone.
		cal.setTimeInMillis(Long.valueOf(today.getDate()));
		sdf.setCalendar(cal);

		// ///////////////////////// one day info/////////////////////////////////////////
		GeneralWeatherInfo oneday = info.getForecastInfo(0);

		// The forecast rows depend on this order: cal starts at the report date and each row
		// advances it by one day before reading it. Forecast index 0 is shown as the next day, so
		// a Monday report fills the rows with Tuesday through Sunday. Moving or dropping any add
		// shifts every later row.
		cal.add(Calendar.DATE, 1);
		mOneDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK),
				DateUtils.LENGTH_MEDIUM));

		mOneDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));

		mOneDayImg.setImageResource(Util.setTodayWeatherIcon(oneday.getIconNum(), 2,
				true));

		// Forecast temperatures are converted from today's scale, not the forecast entry's own, so
		// every forecast entry must share today's scale.
		int num = Util.convertTemp(today.getTempScale(), tempscale, oneday.getHighTemp());
		int num1 = Util.convertTemp(today.getTempScale(), tempscale, oneday.getLowTemp());

		mOneDayHiTemp.setText(String.format("%d", num));
		mOneDayLowTemp.setText(String.format("%d", num1));
		// The percent sign is appended outside the format string, so "%d" only has to format the
		// number.
		int rainProbability = oneday.getDayPrecipitationProbability();
		mOneDayProbability.setText(String.format("%d", rainProbability) + "%");

		// cal has already been advanced to this row's date, so the spoken description matches the
		// displayed weekday.
		mOneDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal,
				oneday.getIconNum(), today.getTempScale(), num, num1, rainProbability));

		// ///////////////////////// two day info/////////////////////////////////////////
		GeneralWeatherInfo twoday = info.getForecastInfo(1);
		// Same stepping as the first row: this row shows the second day after the report date,
		// from forecast index 1.
		cal.add(Calendar.DATE, 1);

		mTwoDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK),
				DateUtils.LENGTH_MEDIUM));

		mTwoDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));

		mTwoDayImg.setImageResource(Util.setTodayWeatherIcon(twoday.getIconNum(), 2,
				true));

		num = Util.convertTemp(today.getTempScale(), tempscale, twoday.getHighTemp());
		num1 = Util.convertTemp(today.getTempScale(), tempscale, twoday.getLowTemp());

		mTwoDayHiTemp.setText(String.format("%d", num));
		mTwoDayLowTemp.setText(String.format("%d", num1));

		rainProbability = twoday.getDayPrecipitationProbability();
		mTwoDayProbability.setText(String.format("%d", rainProbability) + "%");
		mTwoDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal,
				twoday.getIconNum(), today.getTempScale(), num, num1, rainProbability));

		// ////////////////////////////////////////////////////////////////////////////////////
		// ///////////////////////// three day info/////////////////////////////////////////
		// ////////////////////////////////////////////////////////////////////////////////////
		GeneralWeatherInfo threeday = info.getForecastInfo(2);

		cal.add(Calendar.DATE, 1);

		mThreeDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK),
				DateUtils.LENGTH_MEDIUM));

		mThreeDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));

		mThreeDayImg.setImageResource(Util.setTodayWeatherIcon(threeday.getIconNum(), 2,
				true));

		num = Util.convertTemp(today.getTempScale(), tempscale, threeday.getHighTemp());
		num1 = Util.convertTemp(today.getTempScale(), tempscale, threeday.getLowTemp());

		mThreeDayHiTemp.setText(String.format("%d", num));
		mThreeDayLowTemp.setText(String.format("%d", num1));

		rainProbability = threeday.getDayPrecipitationProbability();
		mThreeDayProbability.setText(String.format("%d", rainProbability) + "%");
		mThreeDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal,
				threeday.getIconNum(), today.getTempScale(), num, num1, rainProbability));

		// ////////////////////////////////////////////////////////////////////////////////////
		// ///////////////////////// four day info/////////////////////////////////////////
		// ////////////////////////////////////////////////////////////////////////////////////
		GeneralWeatherInfo fourday = info.getForecastInfo(3);

		cal.add(Calendar.DATE, 1);

		mFourDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK),
				DateUtils.LENGTH_MEDIUM));

		mFourDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));

		mFourDayImg.setImageResource(Util.setTodayWeatherIcon(fourday.getIconNum(), 2,
				true));

		num = Util.convertTemp(today.getTempScale(), tempscale, fourday.getHighTemp());
		num1 = Util.convertTemp(today.getTempScale(), tempscale, fourday.getLowTemp());

		mFourDayHiTemp.setText(String.format("%d", num));
		mFourDayLowTemp.setText(String.format("%d", num1));

		rainProbability = fourday.getDayPrecipitationProbability();
		mFourDayProbability.setText(String.format("%d", rainProbability) + "%");
		mFourDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal,
				fourday.getIconNum(), today.getTempScale(), num, num1, rainProbability));

		// ////////////////////////////////////////////////////////////////////////////////////
		// ///////////////////////// five day info/////////////////////////////////////////
		// ////////////////////////////////////////////////////////////////////////////////////
		GeneralWeatherInfo fiveday = info.getForecastInfo(4);

		cal.add(Calendar.DATE, 1);

		mFiveDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK),
				DateUtils.LENGTH_MEDIUM));

		mFiveDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));

		mFiveDayImg.setImageResource(Util.setTodayWeatherIcon(fiveday.getIconNum(), 2,
				true));

		num = Util.convertTemp(today.getTempScale(), tempscale, fiveday.getHighTemp());
		num1 = Util.convertTemp(today.getTempScale(), tempscale, fiveday.getLowTemp());

		mFiveDayHiTemp.setText(String.format("%d", num));
		mFiveDayLowTemp.setText(String.format("%d", num1));
		rainProbability = fiveday.getDayPrecipitationProbability();
		mFiveDayProbability.setText(String.format("%d", rainProbability) + "%");
		mFiveDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal,
				fiveday.getIconNum(), today.getTempScale(), num, num1, rainProbability));

		// ////////////////////////////////////////////////////////////////////////////////////
		// ///////////////////////// six day info/////////////////////////////////////////
		// ////////////////////////////////////////////////////////////////////////////////////

		GeneralWeatherInfo sixday = info.getForecastInfo(5);

		// Sixth and last advance: this row is six days after the report date, from forecast index
		// 5.
		cal.add(Calendar.DATE, 1);

		mSixDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK),
				DateUtils.LENGTH_MEDIUM));

		mSixDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));

		mSixDayImg.setImageResource(Util.setTodayWeatherIcon(sixday.getIconNum(), 2,
				true));

		num = Util.convertTemp(today.getTempScale(), tempscale, sixday.getHighTemp());
		num1 = Util.convertTemp(today.getTempScale(), tempscale, sixday.getLowTemp());

		mSixDayHiTemp.setText(String.format("%d", num));
		mSixDayLowTemp.setText(String.format("%d", num1));
		rainProbability = sixday.getDayPrecipitationProbability();
		mSixDayProbability.setText(String.format("%d", rainProbability) + "%");
		mSixDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal,
				sixday.getIconNum(), today.getTempScale(), num, num1, rainProbability));

		// last upate
		String lastUpdateString = Util.getDateTimeString(this, today.getUpdateDate());
		// On these two resolutions in orientation 1, only the timestamp is shown, without the
		// label. The content description is not set in this branch.
		if ((Util.getSystemResolution(this) == 76800 || Util
				.getSystemResolution(this) == 153600)
				&& Util.getOrientation(this) == 1) {
			mUpdateText.setText(lastUpdateString);
		} else {
			// A value of 1 is View.LAYOUT_DIRECTION_RTL. In that case the label is placed after
			// the timestamp so it reads in the right order.
			if (TextUtils.getLayoutDirectionFromLocale(detailContext.getResources()
					.getConfiguration().locale) == 1) { // item RTL case
				mUpdateText.setText(lastUpdateString + " " + this.getString(R.string.last_updated_text));
				mUpdateText.setContentDescription(lastUpdateString + " "
						+ this.getString(R.string.last_updated_text));
			} else { // item LTR case
				mUpdateText.setText(this.getString(R.string.last_updated_text) + " " + lastUpdateString);
				mUpdateText.setContentDescription(this.getString(R.string.last_updated_text) + " "
						+ lastUpdateString);
			}
		}
	}
}
