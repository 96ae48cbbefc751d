/*
 * Shows the detail screen for one saved location. It reads the stored weather for selLocation from
 * DBHelper, fills the today panel and six forecast rows, and builds a line graph of the week's
 * highs and lows. setUiWithDatabaseData and updateDrawGraphView both reread the temperature scale
 * setting and the stored record, so either can run again after the data changes;
 * setUiWithDatabaseData finishes the activity when no record exists. The view fields, selLocation,
 * mCityList and px are used without null checks, so they must be set before these methods run.
 * startUpdateAnimation and stopRefreshAnimation swap the refresh button and the progress
 * indicator, and stopHttpThread interrupts the worker threads kept in mHttpThreads.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import com.sec.android.widgetapp.ap.hero.accuweather.view.LineGraphView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class WeatherClockDetailGL extends Activity implements IActivityVisibleState {
    /**
     * Scale chosen by the user, reloaded from DBHelper on every UI or graph refresh; 1 means
     * Celsius, and any other value takes the Fahrenheit path in setUiWithDatabaseData.
     */
    private int tempscale;

    // View Field
    private TextView current_temp, weather_city, weather_state, detailstatetext;
    private ImageView single_temp_c;
    /**
     * Detail URLs of forecast days one to six, copied from forecast entries 0 to 5 by
     * setUiWithDatabaseData; they stay empty until that method reaches them.
     */
    public String onedayurl = "";
    public String twodayurl = "";
    public String threedayurl = "";
    public String fourdayurl = "";
    public String fivedayurl = "";
    public String sixdayurl = "";

    private LineGraphView mLineGraphView;
    public LinearLayout mLineGrapBox;

    private ImageView tv_current;
    /**
     * Left padding in pixels given to the city name when the current location is shown in
     * orientation 0; other locations get zero padding.
     */
    private int px;
    /**
     * Location key used both to find the city in mCityList and to load the stored weather; the
     * value "cityId:current" marks the current location and shows tv_current.
     * setUiWithDatabaseData calls equals on it once data is found, so it must not be null by then.
     */
    private String selLocation = null;

    private String mapLocationName;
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
    public ArrayList<Thread> mHttpThreads = new ArrayList<Thread>();

    private ProgressBar mUpdateFlipper;
    private ImageView mUpdateBtn;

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
    private ArrayList<CityListItem> mCityList = null;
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

        todayWeatherImg.setBackgroundResource(Util.setTodayWeatherIcon(today.getIconNum(), 1));

        String sunrise = Util.getConvertTime(this, today.getSunRiseTime());
        String sunset = Util.getConvertTime(this, today.getSunSetTime());

        detailsunrisesunset.setText(String.format(getString(R.string.sunrise_sunset), sunrise, sunset));
        
        detailsensibletemp.setText(getString(R.string.realfeel_text) + ": "
                + Util.convertTemp(today.getTempScale(), tempscale, today.getRealFell()));

        detailnotiprob.setText(Util.makeNotiMessage(this, today));
        SimpleDateFormat sdf = makeFormatDate();

        // isDay comes from the location's sunrise and sunset times and only matters when the
        // background is picked below.
        boolean isDay = Util.checkDayOrNight(today.getTimeZone(), today.getSunRiseTime(), today.getSunSetTime());

        sdf.setCalendar(cal);

        // The background id is cached in todayImgId and chosen only while it is 0, so later
        // refreshes keep the first image even if isDay or the icon changes.
        if (todayImgId == 0)
            todayImgId = Util.setTodayImgDetailBG(isDay, today.getIconNum());
        todayBackImg.setImageResource(todayImgId);

        // The spoken summary reads texts set earlier in this method, so it must follow those
        // setText calls.
        todaySelect.setContentDescription(Util.getWeatherMainInfoTTS(this, cal, today.getTempScale(), tempscale,
                weather_city.getText().toString(), detailstatetext.getText().toString(), detailsunrisesunset.getText()
                        .toString(), detailsensibletemp.getText().toString(), detailnotiprob.getText().toString(), today));

        // Place Forecast
        GeneralWeatherInfo oneday = info.getForecastInfo(0);
        // Each forecast block advances cal by one day before using it, so entry 0 is tomorrow:
        // with today on a Monday, entries 0 to 5 show Tuesday through Sunday. sdf was bound to cal
        // above and formats each advanced date.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        oneDayText.setText(getDayOfWeek(oneDayText, cal.get(Calendar.DAY_OF_WEEK),20));
        oneDayDateText.setText(sdf.format(cal.getTime()));
        oneDayWeatherImg.setImageResource(Util.setTodayWeatherIcon(oneday.getIconNum(), 2));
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
        twoDayWeatherImg.setImageResource(Util.setTodayWeatherIcon(twoday.getIconNum(), 2));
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
        threeDayWeatherImg.setImageResource(Util.setTodayWeatherIcon(threeday.getIconNum(), 2));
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
        fourDayWeatherImg.setImageResource(Util.setTodayWeatherIcon(fourday.getIconNum(), 2));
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
        fiveDayWeatherImg.setImageResource(Util.setTodayWeatherIcon(fiveday.getIconNum(), 2));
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
        sixDayWeatherImg.setImageResource(Util.setTodayWeatherIcon(sixday.getIconNum(), 2));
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

    private int todayImgId = 0; // Cached background image of today's weather

    /**
     * Container of the today panel; it carries the spoken summary of current conditions.
     */
    public RelativeLayout todaySelect;

    private TextView date, highTemp, lowTemp;
    private ImageView todayBackImg, todayWeatherImg;
    private TextView detailsensibletemp, detailnotiprob, detailsunrisesunset;
    private TextView oneDayText, oneDayDateText, oneDayHighTempText, oneDayLowTempText;
    private ImageView oneDayWeatherImg;

    private TextView twoDayText, twoDayDateText, twoDayHighTempText, twoDayLowTempText;
    private ImageView twoDayWeatherImg;

    private TextView threeDayText, threeDayDateText, threeDayHighTempText, threeDayLowTempText;
    private ImageView threeDayWeatherImg;

    private TextView fourDayText, fourDayDateText, fourDayHighTempText, fourDayLowTempText;
    private ImageView fourDayWeatherImg;

    private TextView fiveDayText, fiveDayDateText, fiveDayHighTempText, fiveDayLowTempText;
    private ImageView fiveDayWeatherImg;

    private TextView sixDayText, sixDayDateText, sixDayHighTempText, sixDayLowTempText;
    private ImageView sixDayWeatherImg;

    private TextView updateText;

    /**
     * Weekday containers whose content descriptions speak the weekday of each forecast row.
     */
    private LinearLayout oneDayofWeekSelect, twoDayofWeekSelect, threeDayofWeekSelect, fourDayofWeekSelect,
            fiveDayofWeekSelect, sixDayofWeekSelect;

    /**
     * Forecast row containers whose content descriptions speak that day's weather.
     */
    private LinearLayout oneDaySelect, twoDaySelect, threeDaySelect, fourDaySelect, fiveDaySelect, sixDaySelect;

}
