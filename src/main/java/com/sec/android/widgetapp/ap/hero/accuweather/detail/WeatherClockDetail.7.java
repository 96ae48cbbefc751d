package com.sec.android.widgetapp.ap.hero.accuweather.detail;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SearchWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Detail screen of the weather clock. It shows a searched city's current conditions, sun times and
 * a six-day forecast, and builds spoken descriptions for accessibility.
 */
public class WeatherClockDetail extends Activity implements IActivityVisibleState {

    /**
     * Static, so every instance of this activity shares it. setUiSearchDeatilView overwrites it
     * with the searched city's zone, or the device default when that zone is null, and the value
     * stays until the next assignment.
     */
    private static TimeZone mTz = TimeZone.getDefault();
    private Calendar cal_b;

    private ImageView mCurBGView = null;

    private TextView mTwoDayText;
    private TextView mTwoDayDateText;
    private TextView mTwoDayHiTemp;
    private TextView mTwoDayLowTemp;
    private TextView mTwoDayProbability;
    private ImageView mTwoDayImg;

    private TextView mThreeDayText;
    private TextView mThreeDayDateText;
    private TextView mThreeDayHiTemp;
    private TextView mThreeDayLowTemp;
    private TextView mThreeDayProbability;
    private ImageView mThreeDayImg;

    private TextView mFourDayText;
    private TextView mFourDayDateText;
    private TextView mFourDayHiTemp;
    private TextView mFourDayLowTemp;
    private TextView mFourDayProbability;
    private ImageView mFourDayImg;

    private TextView mFiveDayText;
    private TextView mFiveDayDateText;
    private TextView mFiveDayHiTemp;
    private TextView mFiveDayLowTemp;
    private TextView mFiveDayProbability;
    private ImageView mFiveDayImg;

    private TextView mOneDayText;
    private TextView mOneDayDateText;
    private TextView mOneDayHiTemp;
    private TextView mOneDayLowTemp;
    private TextView mOneDayProbability;
    private ImageView mOneDayImg;

    private TextView mSixDayText;
    private TextView mSixDayDateText;
    private TextView mSixDayHiTemp;
    private TextView mSixDayLowTemp;
    private TextView mSixDayProbability;
    private ImageView mSixDayImg;
    private TextView mUpdateText;

    private LinearLayout mOneDayFocastInfoLayout;
    private LinearLayout mTwoDayFocastInfoLayout;
    private LinearLayout mThreeDayFocastInfoLayout;
    private LinearLayout mFourDayFocastInfoLayout;
    private LinearLayout mFiveDayFocastInfoLayout;
    private LinearLayout mSixDayFocastInfoLayout;

    private int todayImgId = 0;

    private ArrayList<CityListItem> mCityList = null;
    private String selLocation = null;

    private CityInfo searchCityInfo = null;
    private SearchWeatherInfo searchTodayInfo = null;
    private DetailWeatherInfo searchInfo = null;

    private CubeViewController mCubeViewController = null;
    private RelativeLayout mCubeViewTop = null;

    public ArrayList<ImageView> mPageindIcator;
    private int tempscale;

    public int mIsDay = 0;

    public void setUiSearchDeatilView() {
        SLog.d("", "setUiWithDatabaseData ");
        SLog.d("", "mSelLoc = " + selLocation);

        // Day or night is decided in the city's own time zone from its sunrise and sunset times.
        // It drives the background, the effect and the precipitation text.
        boolean isDay = Util.checkDayOrNight(searchTodayInfo.getTimeZone(), searchTodayInfo.getSunRiseTime(), searchTodayInfo.getSunSetTime());
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(searchTodayInfo.getTimeZone().toString()));
        if (cal == null) {
            cal = Calendar.getInstance();
            SLog.d("", " cal nul set default");
        }
        // getDate() is parsed as epoch milliseconds. A non-numeric string makes Long.valueOf throw
        // NumberFormatException before any view is touched.
        cal.setTimeInMillis(Long.valueOf(searchTodayInfo.getDate()));
        SimpleDateFormat sdf = makeFormatDate();
        // The formatter takes cal's time zone, so dates are printed in the searched city's local
        // time rather than the device's.
        sdf.setCalendar(cal);
        setPageIndicator();
        int imageID = Util.getTodayBG(this, isDay, searchTodayInfo.getIconNum(), 259);
        // A negative id means no background was found, and the current image is kept. Running out
        // of memory while decoding is logged and skipped, so the rest of the screen is still
        // filled in.
        if (imageID > -1) {
            try {
                mCurBGView.setImageResource(imageID);
            } catch (OutOfMemoryError e) {
                SLog.d("", "sUSDV OOME");
            }
        }

        setIsDay(cal, searchInfo, isDay);
        startEffect(searchTodayInfo.getIconNum(), isDay);

        // accessibility description of the top view
        StringBuffer sb = new StringBuffer();
        // This location string marks the device's current position. The description then starts
        // with the GPS title.
        if (searchCityInfo.getLocation().equals("cityId:current")) {
            sb.append(getResources().getString(R.string.dialog_title_gps_info) + ", ");
        }
        sb.append(searchCityInfo.getCity() + ", ");
        if (searchTodayInfo.getTimeZone() != null) {
            mTz = TimeZone.getTimeZone(searchTodayInfo.getTimeZone());
        } else {
            mTz = TimeZone.getDefault();
        }
        // Created once and reused. Its zone is reset on every call, so the update time is read in
        // the current city's zone.
        if (cal_b == null) {
            cal_b = Calendar.getInstance();
        }
        cal_b.setTimeZone(mTz);
        cal_b.setTimeInMillis(Long.valueOf(searchTodayInfo.getUpdateDate()));
        sb.append(Util.makeTodayDate(this, cal_b, 10) + ", ");

        // Converts from the data's own scale to the user's chosen scale. The four-argument
        // overload used for the forecast rows returns an int.
        String todayCurrentTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, searchTodayInfo.getCurrentTemp(), false);
        String todayHiTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, searchTodayInfo.getHighTemp(), false);
        String todayLowTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, searchTodayInfo.getLowTemp(), false);
        sb.append(Util.getCurrentTempTTS(this, searchTodayInfo.getTempScale(), todayCurrentTemp) + ", ");
        sb.append(Util.getHighLowTempTTS(this, searchTodayInfo.getTempScale(), todayHiTemp, todayLowTemp) + ", ");
        sb.append(searchTodayInfo.getWeatherText() + ", ");
        //real feel temperature
        String todayRealFeel = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, searchTodayInfo.getRealFeel(), false);
        sb.append(Util.getRealfeelTempTTS(this, searchTodayInfo.getTempScale(), todayRealFeel) + ", ");
        sb.append(Util.setPrecipitaionString(this, null, searchTodayInfo, isDay) + ", "
                + String.valueOf(Util.setPrecipitaionValue(this, null, searchTodayInfo, isDay)) + "%, ");
        sb.append(getResources().getString(R.string.uv_index_text) + ", " + searchTodayInfo.getUVIndexText() + ", ");
        String locale = getBaseContext().getResources().getConfiguration().locale.getLanguage();
        int checkSun = Util.checkSunriseOrSunset(searchTodayInfo.getTimeZone(), searchTodayInfo.getSunRiseTime(), searchTodayInfo.getSunSetTime());
        // Only code 2 announces the sunset time. Code 3 and every other value announce the sunrise
        // time.
        if (checkSun == 2) {
            sb.append(getResources().getString(R.string.senset_text) + ", "
                    + Util.getSunRiseAndSunSetByFormat(this, searchTodayInfo.getSunSetTime(), locale) + ", ");
        } else if (checkSun == 3) {
            sb.append(getResources().getString(R.string.sunrise_text) + ", "
                    + Util.getSunRiseAndSunSetByFormat(this, searchTodayInfo.getSunRiseTime(), locale) + ", ");
        } else {
            sb.append(getResources().getString(R.string.sunrise_text) + ", "
                    + Util.getSunRiseAndSunSetByFormat(this, searchTodayInfo.getSunRiseTime(), locale) + ", ");
        }
        mCubeViewTop.setContentDescription(sb);

        // Resets the base date before the forecast rows. Each row then adds one day to cal first,
        // so row n (0 to 5) shows the data date plus n+1 days, formatted in the city's time zone.
        cal.setTimeInMillis(Long.valueOf(searchTodayInfo.getDate()));
        sdf.setCalendar(cal);

        // Forecast entries 0 to 5 are read below, so searchInfo must hold at least six of them.
        // The day the data describes is not among these rows.
        GeneralWeatherInfo oneday = searchInfo.getForecastInfo(0);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        mOneDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
        mOneDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));
        mOneDayImg.setImageResource(Util.setTodayWeatherIcon(oneday.getIconNum(), 2, true));
        int hiTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, oneday.getHighTemp());
        int lowTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, oneday.getLowTemp());
        mOneDayHiTemp.setText(String.format("%d", hiTemp));
        mOneDayLowTemp.setText(String.format("%d", lowTemp));
        // The day-time probability is shown for every forecast row, whether or not it is day now.
        int rainProbability = oneday.getDayPrecipitationProbability();
        mOneDayProbability.setText(String.format("%d", rainProbability) + "%");
        // The spoken description reuses the converted hiTemp, lowTemp and rainProbability, so it
        // matches the numbers on screen. cal has already been advanced to this row's day.
        mOneDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal, oneday.getIconNum(),
                searchTodayInfo.getTempScale(), hiTemp, lowTemp, rainProbability));

        GeneralWeatherInfo twoday = searchInfo.getForecastInfo(1);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        mTwoDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
        mTwoDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));
        mTwoDayImg.setImageResource(Util.setTodayWeatherIcon(twoday.getIconNum(), 2, true));
        hiTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, twoday.getHighTemp());
        lowTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, twoday.getLowTemp());
        mTwoDayHiTemp.setText(String.format("%d", hiTemp));
        mTwoDayLowTemp.setText(String.format("%d", lowTemp));
        rainProbability = twoday.getDayPrecipitationProbability();
        mTwoDayProbability.setText(String.format("%d", rainProbability) + "%");
        mTwoDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal, twoday.getIconNum(),
                searchTodayInfo.getTempScale(), hiTemp, lowTemp, rainProbability));

        GeneralWeatherInfo threeday = searchInfo.getForecastInfo(2);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        mThreeDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
        mThreeDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));
        mThreeDayImg.setImageResource(Util.setTodayWeatherIcon(threeday.getIconNum(), 2, true));
        hiTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, threeday.getHighTemp());
        lowTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, threeday.getLowTemp());
        mThreeDayHiTemp.setText(String.format("%d", hiTemp));
        mThreeDayLowTemp.setText(String.format("%d", lowTemp));
        rainProbability = threeday.getDayPrecipitationProbability();
        mThreeDayProbability.setText(String.format("%d", rainProbability) + "%");
        mThreeDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal, threeday.getIconNum(),
                searchTodayInfo.getTempScale(), hiTemp, lowTemp, rainProbability));

        GeneralWeatherInfo fourday = searchInfo.getForecastInfo(3);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        mFourDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
        mFourDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));
        mFourDayImg.setImageResource(Util.setTodayWeatherIcon(fourday.getIconNum(), 2, true));
        hiTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, fourday.getHighTemp());
        lowTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, fourday.getLowTemp());
        mFourDayHiTemp.setText(String.format("%d", hiTemp));
        mFourDayLowTemp.setText(String.format("%d", lowTemp));
        rainProbability = fourday.getDayPrecipitationProbability();
        mFourDayProbability.setText(String.format("%d", rainProbability) + "%");
        mFourDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal, fourday.getIconNum(),
                searchTodayInfo.getTempScale(), hiTemp, lowTemp, rainProbability));

        GeneralWeatherInfo fiveday = searchInfo.getForecastInfo(4);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        mFiveDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
        mFiveDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));
        mFiveDayImg.setImageResource(Util.setTodayWeatherIcon(fiveday.getIconNum(), 2, true));
        hiTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, fiveday.getHighTemp());
        lowTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, fiveday.getLowTemp());
        mFiveDayHiTemp.setText(String.format("%d", hiTemp));
        mFiveDayLowTemp.setText(String.format("%d", lowTemp));
        rainProbability = fiveday.getDayPrecipitationProbability();
        mFiveDayProbability.setText(String.format("%d", rainProbability) + "%");
        mFiveDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal, fiveday.getIconNum(),
                searchTodayInfo.getTempScale(), hiTemp, lowTemp, rainProbability));

        GeneralWeatherInfo sixday = searchInfo.getForecastInfo(5);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        mSixDayText.setText(DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
        mSixDayDateText.setText(makeForcastDateString(sdf.format(cal.getTime())));
        mSixDayImg.setImageResource(Util.setTodayWeatherIcon(sixday.getIconNum(), 2, true));
        hiTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, sixday.getHighTemp());
        lowTemp = Util.convertTemp(searchTodayInfo.getTempScale(), tempscale, sixday.getLowTemp());
        mSixDayHiTemp.setText(String.format("%d", hiTemp));
        mSixDayLowTemp.setText(String.format("%d", lowTemp));
        rainProbability = sixday.getDayPrecipitationProbability();
        mSixDayProbability.setText(String.format("%d", rainProbability) + "%");
        mSixDayFocastInfoLayout.setContentDescription(Util.getForcastListTTS(this, cal, sixday.getIconNum(),
                searchTodayInfo.getTempScale(), hiTemp, lowTemp, rainProbability));
        String lastUpdateString = Util.getDateTimeString(this, searchTodayInfo.getUpdateDate());
        // In portrait on these two resolutions, only the timestamp is shown and no content
        // description is set. Everywhere else the "last updated" label is prepended and the same
        // text is spoken.
        if ((Util.getSystemResolution(this) == 76800
                || Util.getSystemResolution(this) == 153600)
                && Util.getOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {
            mUpdateText.setText(lastUpdateString);
        } else {
            mUpdateText.setText(getString(R.string.last_updated_text) + " " + lastUpdateString);
            mUpdateText.setContentDescription(getString(R.string.last_updated_text) + " " + lastUpdateString);
        }
    }

    /**
     * Leaves search mode and drops the "flags" extra, so later reads of the intent no longer see
     * it. Effects and handlers are stopped before the city list is reloaded. If the cube pager
     * cannot be set up, the UI is rebuilt directly.
     */
    private void changeToDetailView() {
        updateSearchMode(0);
        getIntent().removeExtra("flags");
        allStopEffect();

        clearHandlers();
        // Cleared so the next UI pass chooses the today image again.
        todayImgId = 0;
        updateCityList();

        if (setupCubeViewPager()) {
            SLog.d("", "Set cube view");
        } else {
            updateUI(false);
        }
    }

    /**
     * mIsDay uses 0 for day and 1 for night. It is left unchanged when info is null. cal is not
     * read.
     */
    private void setIsDay(Calendar cal, DetailWeatherInfo info, boolean isDay) {
        if (info == null) {
            SLog.d("", " not info !");
        } else {
            mIsDay = isDay ? 0 : 1;
        }
    }

    /**
     * Builds a new formatter on each call from the month-and-day pattern in Util. It is not
     * shared, so callers may change its calendar.
     */
    SimpleDateFormat makeFormatDate() {
        String dateFormatText = Util.getMonthAndDayFormat(getApplicationContext());
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatText);
        return sdf;
    }

    /**
     * Sunday text is coloured rgb(234, 116, 69) and every other day rgb(88, 95, 100). The name is
     * returned in upper case. A null daytext throws NullPointerException.
     */
    private String getDayOfWeek(TextView daytext, int iDayOfWeek, int iLength)
            throws NullPointerException {
        String sDayOfWeek = null;
        sDayOfWeek = DateUtils.getDayOfWeekString(iDayOfWeek, iLength);

        daytext.setTextColor(Color.rgb(88, 95, 100));
        switch (iDayOfWeek) {

            case Calendar.SUNDAY:
                daytext.setTextColor(Color.rgb(234, 116, 69));
                break;
            default:
                break;
        }
        return sDayOfWeek.toUpperCase();
    }

    /**
     * Hides every indicator first. In search mode only the first one is shown, as "on". Otherwise
     * one indicator is shown per city and the controller's current index is "on", so the list must
     * have at least as many views as there are cities.
     */
    public void setPageIndicator() {
        if (mPageindIcator != null) {
            for (ImageView view : mPageindIcator) {
                view.setVisibility(View.GONE);
            }
            if (getSearchMode()) {
                mPageindIcator.get(0).setVisibility(View.VISIBLE);
                mPageindIcator.get(0).setImageResource(R.drawable.weather_ic_pageindicator_on);
            } else
                for (int i = 0; i < mCityList.size(); i++) {
                    mPageindIcator.get(i).setVisibility(View.VISIBLE);
                    if (i == mCubeViewController.getCurrentDataIndex()) {
                        mPageindIcator.get(i).setImageResource(R.drawable.weather_ic_pageindicator_on);
                    } else {
                        mPageindIcator.get(i).setImageResource(R.drawable.weather_ic_pageindicator_off);
                    }
                }
        }
    }

    /**
     * Chinese languages use makeTodayDate, and all other languages use Util.dateFormat.
     */
    public String setDateString(Calendar cal) {
        String dateString;
        String locale = getBaseContext().getResources().getConfiguration().locale.getLanguage();
        if (locale != null) {
            if (locale.toLowerCase().startsWith("zh")) {
                // "zh" OR "zh-CN"  OR  "zh-HK"  OR  "zh-TW"
                dateString = makeTodayDate(cal);
            } else {
                dateString = Util.dateFormat(getApplicationContext(), cal, false, false);
            }
        } else {
            dateString = Util.dateFormat(getApplicationContext(), cal, false, false);
        }
        return dateString;
    }

    /**
     * Same as calling allStopEffect(false).
     */
    public void allStopEffect() {
        allStopEffect(false);
    }

}
