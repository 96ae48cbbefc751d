/*
 * Shows the detailed weather for one stored location inside an Android Activity.
 * setNextCityUiWithDatabaseData finds the city name and state in mCityList by selLocation, loads
 * that location's DetailWeatherInfo through DBHelper, and writes today's conditions and six
 * forecast days into the nextcity_ views; it finishes the Activity when no data is stored. One
 * Calendar in the city's time zone is stepped forward one day at a time, so each forecast slot
 * gets its own weekday and date, and a single SimpleDateFormat from makeFormatDate formats every
 * slot. makeTodayDate and makeForecastDate build localized date strings from the system
 * date-format setting. getDataRefresh clears the cancel flag before starting a request, and
 * allThreadDeleted reports whether every tracked thread slot has been cleared.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;

import android.app.Activity;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Holds the detail views and per-location state that setNextCityUiWithDatabaseData fills. The
 * views must be bound before that method runs, because it uses them without null checks; only
 * nextcity_tv_current is checked.
 */
public class WeatherClockDetailGL extends Activity implements IActivityVisibleState {

    /**
     * Background image; it receives the resource id chosen from day or night and today's icon
     * number.
     */
    private ImageView nextcity_BackImg;

    /**
     * Unit badge next to the current temperature. It switches between the celsius and fahrenheit
     * drawables and uses the _l variant when Util.getOrientation returns 0.
     */
    private ImageView nextcity_single_temp_c;
    private TextView nextcity_weather_city;
    private TextView nextcity_detailstatetext;

    private TextView nextcity_current_temp;

    private TextView nextcity_highTemp;
    private TextView nextcity_lowTemp;

    /**
     * The only view that is null-checked before use; it is made visible only for the location
     * "cityId:current".
     */
    private ImageView nextcity_tv_current;

    private TextView nextcity_weather_state;
    private TextView nextcity_date;

    private ImageView nextcity_todayWeatherImg;
    private TextView nextcity_detailsunrisesunset;
    /**
     * Today's block; its content description holds the spoken summary built by
     * Util.getWeatherMainInfoTTS.
     */
    public RelativeLayout nextcity_todaySelect;

    /**
     * Per-day links taken with getUrl from forecast entries 0 to 5; each stays empty until
     * setNextCityUiWithDatabaseData reaches that day.
     */
    public String onedayurl = "";
    public String twodayurl = "";
    public String threedayurl = "";
    public String fourdayurl = "";
    public String fivedayurl = "";
    public String sixdayurl = "";

    /**
     * Threads tracked for network requests. For allThreadDeleted, a slot holding null counts as
     * finished, and an empty or null list counts as all finished.
     */
    public ArrayList<Thread> mHttpThreads = new ArrayList<Thread>();
    /**
     * Volatile, so a write from one thread is seen by others without locking; getDataRefresh sets
     * it back to false before each request.
     */
    private volatile boolean mRequestCanceled = false;

    /**
     * Cities used for the header text. When it is null, empty or has no matching entry, the city
     * name and state views keep their previous text.
     */
    private ArrayList<CityListItem> mCityList = null;

    /**
     * Views for forecast entry 0, dated today plus one day; the five groups below have the same
     * layout for entries 1 to 5.
     */
    private TextView nextcity_oneDayText;
    private TextView nextcity_oneDayDateText;
    private ImageView nextcity_oneDayWeatherImg;
    private TextView nextcity_oneDayHighTempText;
    private TextView nextcity_oneDayLowTempText;
    private LinearLayout nextcity_oneDayofWeekSelect;

    private TextView nextcity_twoDayText;
    private TextView nextcity_twoDayDateText;
    private ImageView nextcity_twoDayWeatherImg;
    private TextView nextcity_twoDayHighTempText;
    private TextView nextcity_twoDayLowTempText;
    private LinearLayout nextcity_twoDayofWeekSelect;

    private TextView nextcity_threeDayText;
    private TextView nextcity_threeDayDateText;
    private ImageView nextcity_threeDayWeatherImg;
    private TextView nextcity_threeDayHighTempText;
    private TextView nextcity_threeDayLowTempText;
    private LinearLayout nextcity_threeDayofWeekSelect;

    private TextView nextcity_fourDayText;
    private TextView nextcity_fourDayDateText;
    private ImageView nextcity_fourDayWeatherImg;
    private TextView nextcity_fourDayHighTempText;
    private TextView nextcity_fourDayLowTempText;
    private LinearLayout nextcity_fourDayofWeekSelect;

    private TextView nextcity_fiveDayText;
    private TextView nextcity_fiveDayDateText;
    private ImageView nextcity_fiveDayWeatherImg;
    private TextView nextcity_fiveDayHighTempText;
    private TextView nextcity_fiveDayLowTempText;
    private LinearLayout nextcity_fiveDayofWeekSelect;

    private TextView nextcity_sixDayText;
    private TextView nextcity_sixDayDateText;
    private ImageView nextcity_sixDayWeatherImg;
    private TextView nextcity_sixDayHighTempText;
    private TextView nextcity_sixDayLowTempText;
    private LinearLayout nextcity_sixDayofWeekSelect;

    /**
     * Whole-day blocks whose content descriptions hold each day's spoken forecast from
     * Util.getWeatherInfoTTS.
     */
    private LinearLayout oneDaySelect;
    private LinearLayout twoDaySelect;
    private LinearLayout threeDaySelect;
    private LinearLayout fourDaySelect;
    private LinearLayout fiveDaySelect;
    private LinearLayout sixDaySelect;

    /**
     * Only read here: its current text is passed into today's spoken summary.
     */
    private TextView detailsensibletemp;
    private TextView nextcity_detailsensibletemp;
    private TextView nextcity_detailnotiprob;
    private TextView updateText;

    /**
     * Left padding, in pixels as setPadding takes them, applied to the city name for the
     * current-location entry when orientation is 0.
     */
    private int px;

    /**
     * Location key that selects both the mCityList entry and the database record; it must be
     * non-null when the UI is filled, because equals is called on it.
     */
    private String selLocation = null;

    /**
     * Background resource id most recently chosen for today.
     */
    private int todayImgId = 0;
    /**
     * Display scale, read again from DBHelper.getTempScaleSetting on every fill; 1 selects the
     * celsius badge and any other value the fahrenheit one.
     */
    private int tempscale;

    /**
     * Fills the whole screen from stored data in one pass: header, today, six forecast days,
     * last-update text and the current-location marker. It sets view text, so it must run on the
     * UI thread. When the detail record or its today part is missing, it finishes the Activity
     * instead of showing partial data.
     */
    public void setNextCityUiWithDatabaseData() {
        SLog.d("", "mSelLoc = " + selLocation);

        if (mCityList != null) {
            if (mCityList.size() > 0) {
                // Linear scan in which the first entry whose location equals selLocation wins, so
                // any later duplicate is ignored.
                for (int i = 0; i < mCityList.size(); i++) {
                    if (mCityList.get(i).getLocation().equals(selLocation)) {
                        nextcity_weather_city.setText(mCityList.get(i).getCityName());
                        nextcity_detailstatetext.setText(mCityList.get(i).getState());
                        break;
                    }
                }
            }
        }

        // This single database read supplies today's values and every forecast entry used below.
        DetailWeatherInfo info = DBHelper.getDetailWeatherInfo(this, selLocation);

        if (info != null) {
            TodayWeatherInfo temp = info.getTodayWeatherInfo();
            if (temp != null) {

                // Read on every call, so a changed scale shows on the next fill.
                tempscale = DBHelper.getTempScaleSetting(this);
                if (tempscale == 1) {
                    if (Util.getOrientation(this) == 0)
                        nextcity_single_temp_c.setImageResource(R.drawable.weather_2nd_depth_celsius_l);
                    else
                        nextcity_single_temp_c.setImageResource(R.drawable.weather_2nd_depth_celsius);
                } else {
                    if (Util.getOrientation(this) == 0)
                        nextcity_single_temp_c.setImageResource(R.drawable.weather_2nd_depth_fahrenheit_l);
                    else
                        nextcity_single_temp_c.setImageResource(R.drawable.weather_2nd_depth_fahrenheit);
                }

                /*-------------------Today---------------------*/
                TodayWeatherInfo today = info.getTodayWeatherInfo();

                // The calendar uses the city's own zone, so weekday and date follow the city
                // rather than the device; it is set to the instant in milliseconds that
                // today.getDate() gives.
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(today
                        .getTimeZone().toString()));
                cal.setTimeInMillis(Long.valueOf(today.getDate()));

                // Stored values carry their own scale, today.getTempScale(), and Util.convertTemp
                // turns them into tempscale. The forecast rows below also pass today's stored
                // scale for their values.
                nextcity_current_temp.setText(String.valueOf(Util.convertTemp(today.getTempScale(), tempscale, today.getCurrentTemp())));
                nextcity_highTemp.setText(String.valueOf(Util.convertTemp(today.getTempScale(), tempscale, today.getHighTemp())));
                nextcity_lowTemp.setText(String.valueOf(Util.convertTemp(today.getTempScale(), tempscale, today.getLowTemp())));
                nextcity_single_temp_c.setVisibility(View.VISIBLE);
                nextcity_weather_state.setText(Util.getWeatherText(getApplicationContext(), today.getIconNum()));
                // Sets the same zone and instant again, so cal holds exactly that moment when the
                // date text is built from it.
                cal.setTimeZone(TimeZone.getTimeZone(today.getTimeZone()
                        .toString()));
                cal.setTimeInMillis(Long.valueOf(today.getDate()));
                nextcity_date.setText(setDateString(cal));

                // Argument 1 picks today's icon variant; the forecast rows pass 2.
                nextcity_todayWeatherImg.setBackgroundResource(Util.setTodayWeatherIcon(today.getIconNum(), 1));

                String sunrise = Util.getConvertTime(this,
                        today.getSunRiseTime());
                String sunset = Util.getConvertTime(this,
                        today.getSunSetTime());

                nextcity_detailsunrisesunset.setText(String.format(
                        getString(R.string.sunrise_sunset), sunrise, sunset));
                // Feels-like text is the localized label, a colon, then getRealFell converted to
                // tempscale.
                String realfeel = getString(R.string.realfeel_text) + ": "
                        + Util.convertTemp(
                        today.getTempScale(),
                        tempscale,
                        today.getRealFell());
                nextcity_detailsensibletemp.setText(realfeel);
                nextcity_detailnotiprob.setText(Util.makeNotiMessage(this,
                        today));

                // One formatter, day/month or month/day depending on the system setting, is reused
                // for all six forecast dates.
                SimpleDateFormat sdf = makeFormatDate();
                // Day or night is judged from the city's zone and its sunrise and sunset times,
                // and decides which background is chosen below.
                boolean isDay = Util.checkDayOrNight(today.getTimeZone(),
                        today.getSunRiseTime(), today.getSunSetTime());

                // The formatter now shares cal, so dates print in the city's zone. format calls
                // setTime on that calendar with the instant it already holds, which leaves the day
                // stepping below undisturbed.
                sdf.setCalendar(cal);

                todayImgId = Util.setTodayImgDetailBG(isDay, today.getIconNum());
                nextcity_BackImg.setImageResource(todayImgId);

                // Spoken summary for today, built from the header, sunrise/sunset and notification
                // texts set above, so this call must come after them.
                nextcity_todaySelect
                        .setContentDescription(Util
                                .getWeatherMainInfoTTS(
                                        this,
                                        cal,
                                        today.getTempScale(),
                                        tempscale,
                                        nextcity_weather_city.getText()
                                                .toString(),
                                        nextcity_detailstatetext.getText()
                                                .toString(),
                                        nextcity_detailsunrisesunset.getText()
                                                .toString(),
                                        detailsensibletemp.getText()
                                                .toString(),
                                        nextcity_detailnotiprob.getText()
                                                .toString(), today));


                /*-------------------Oneday---------------------*/
                GeneralWeatherInfo oneday = info.getForecastInfo(0);

                // Each block advances cal by one day before reading it, so forecast entry i is
                // labeled today plus i+1 days: starting from a Friday, entry 0 reads Saturday and
                // entry 5 Thursday. Calendar.add carries across month ends, so Jan 31 becomes Feb
                // 1.
                cal.add(Calendar.DATE, 1);

                nextcity_oneDayText.setText(getDayOfWeek(nextcity_oneDayText,
                        cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
                // For Feb 1 this prints 02/01 with MM/dd or 01/02 with dd/MM.
                nextcity_oneDayDateText.setText(sdf.format(cal.getTime()));
                // oneday icon set
                nextcity_oneDayWeatherImg.setImageResource(Util
                        .setTodayWeatherIcon(oneday.getIconNum(), 2));
                nextcity_oneDayHighTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, oneday.getHighTemp(), false));
                nextcity_oneDayLowTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, oneday.getLowTemp(), false));
                // Link kept for this slot only; each later slot stores its own.
                onedayurl = oneday.getUrl();
                oneDaySelect
                        .setContentDescription(Util.getWeatherInfoTTS(this, today.getTempScale(), tempscale,
                                oneday));
                // The day-of-week block reads cal as advanced for this slot, so it must stay after
                // the add above.
                nextcity_oneDayofWeekSelect.setContentDescription(Util.getDayofWeekTTS(this, cal));

                /*-------------------Twoday---------------------*/
                GeneralWeatherInfo twoday = info.getForecastInfo(1);

                // Entry 1 is today plus two days; the blocks for entries 2 to 5 repeat exactly
                // these steps.
                cal.add(Calendar.DATE, 1);

                nextcity_twoDayText.setText(getDayOfWeek(nextcity_twoDayText,
                        cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
                nextcity_twoDayDateText.setText(sdf.format(cal.getTime()));
                // twoday icon set
                nextcity_twoDayWeatherImg.setImageResource(Util
                        .setTodayWeatherIcon(twoday.getIconNum(), 2));
                nextcity_twoDayHighTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, twoday.getHighTemp(), false));
                nextcity_twoDayLowTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, twoday.getLowTemp(), false));
                twodayurl = twoday.getUrl();

                twoDaySelect
                        .setContentDescription(Util.getWeatherInfoTTS(this, today.getTempScale(), tempscale,
                                twoday));
                nextcity_twoDayofWeekSelect.setContentDescription(Util.getDayofWeekTTS(this, cal));

                /*-------------------ThreeDay---------------------*/
                GeneralWeatherInfo threeday = info.getForecastInfo(2);

                cal.add(Calendar.DATE, 1);

                nextcity_threeDayText
                        .setText(getDayOfWeek(nextcity_threeDayText,
                                cal.get(Calendar.DAY_OF_WEEK),
                                DateUtils.LENGTH_MEDIUM));
                nextcity_threeDayDateText.setText(sdf.format(cal.getTime()));
                // threeday icon set
                nextcity_threeDayWeatherImg.setImageResource(Util
                        .setTodayWeatherIcon(threeday.getIconNum(), 2));
                nextcity_threeDayHighTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, threeday.getHighTemp(), false));
                nextcity_threeDayLowTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, threeday.getLowTemp(), false));
                threedayurl = threeday.getUrl();

                threeDaySelect
                        .setContentDescription(Util.getWeatherInfoTTS(this, today.getTempScale(),
                                tempscale, threeday));
                nextcity_threeDayofWeekSelect.setContentDescription(Util.getDayofWeekTTS(this, cal));

                /*-------------------FourDay---------------------*/
                GeneralWeatherInfo fourday = info.getForecastInfo(3);

                cal.add(Calendar.DATE, 1);

                nextcity_fourDayText.setText(getDayOfWeek(nextcity_fourDayText,
                        cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
                nextcity_fourDayDateText.setText(sdf.format(cal.getTime()));
                // fourday icon set
                nextcity_fourDayWeatherImg.setImageResource(Util
                        .setTodayWeatherIcon(fourday.getIconNum(), 2));
                nextcity_fourDayHighTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, fourday.getHighTemp(), false));
                nextcity_fourDayLowTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, fourday.getLowTemp(), false));
                fourdayurl = fourday.getUrl();

                fourDaySelect
                        .setContentDescription(Util.getWeatherInfoTTS(this, today.getTempScale(),
                                tempscale, fourday));
                nextcity_fourDayofWeekSelect.setContentDescription(Util.getDayofWeekTTS(this, cal));

                /*-------------------FiveDay---------------------*/
                GeneralWeatherInfo fiveday = info.getForecastInfo(4);

                cal.add(Calendar.DATE, 1);

                nextcity_fiveDayText.setText(getDayOfWeek(nextcity_fiveDayText,
                        cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
                nextcity_fiveDayDateText.setText(sdf.format(cal.getTime()));
                // fiveday icon set
                nextcity_fiveDayWeatherImg.setImageResource(Util
                        .setTodayWeatherIcon(fiveday.getIconNum(), 2));
                nextcity_fiveDayHighTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, fiveday.getHighTemp(), false));
                nextcity_fiveDayLowTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, fiveday.getLowTemp(), false));
                fivedayurl = fiveday.getUrl();

                fiveDaySelect
                        .setContentDescription(Util.getWeatherInfoTTS(this, today.getTempScale(),
                                tempscale, fiveday));
                nextcity_fiveDayofWeekSelect.setContentDescription(Util.getDayofWeekTTS(this, cal));

                /*-------------------SixDay---------------------*/
                GeneralWeatherInfo sixday = info.getForecastInfo(5);

                cal.add(Calendar.DATE, 1);

                nextcity_sixDayText.setText(getDayOfWeek(nextcity_sixDayText,
                        cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM));
                nextcity_sixDayDateText.setText(sdf.format(cal.getTime()));
                // sixday icon set
                nextcity_sixDayWeatherImg.setImageResource(Util
                        .setTodayWeatherIcon(sixday.getIconNum(), 2));
                nextcity_sixDayHighTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, sixday.getHighTemp(), false));
                nextcity_sixDayLowTempText
                        .setText(Util.convertTemp(today.getTempScale(),
                                tempscale, sixday.getLowTemp(), false));
                sixdayurl = sixday.getUrl();

                sixDaySelect
                        .setContentDescription(Util.getWeatherInfoTTS(this, today.getTempScale(), tempscale,
                                sixday));
                nextcity_sixDayofWeekSelect.setContentDescription(Util.getDayofWeekTTS(this, cal));

                /* last update time setting */
                String lastUpdateString = Util.getDateTimeString(this,
                        temp.getUpdateDate());
                // For the two resolution values checked here, the "last update" prefix is dropped
                // only when Util.getOrientation returns 1; every other resolution always shows the
                // prefix.
                if (Util.getSystemResolution(this) == 76800 ||
                        Util.getSystemResolution(this) == 153600) {
                    if (Util.getOrientation(this) != 1)
                        updateText.setText(getString(R.string.last_update_text) + " " + lastUpdateString);
                    else
                        updateText.setText(lastUpdateString);

                } else {
                    updateText.setText(getString(R.string.last_update_text) + " " + lastUpdateString);
                }

                // The spoken form is the time string alone, without the prefix.
                updateText.setContentDescription(lastUpdateString);

                // The literal "cityId:current" marks the current-location entry: the marker is
                // shown and, when orientation is 0, the city name is indented by px. Other
                // locations hide the marker and reset the padding, so a reused view does not keep
                // an old indent.
                if (selLocation.equals("cityId:current")) {
                    if (nextcity_tv_current != null)
                        nextcity_tv_current.setVisibility(View.VISIBLE);
                    if (Util.getOrientation(this) == 0) {
                        nextcity_weather_city.setPadding(px, 0, 0, 0);
                    }
                } else {
                    if (nextcity_tv_current != null)
                        nextcity_tv_current.setVisibility(View.INVISIBLE);
                    if (Util.getOrientation(this) == 0) {
                        nextcity_weather_city.setPadding(0, 0, 0, 0);
                    }
                }
            } else {
                // Without today's part the screen closes rather than leaving earlier values on
                // display.
                SLog.e("", "setUiWithDatabaseData TodayWeatherInfo is null");
                finish();
            }
        } else {
            // Without any stored record for selLocation the screen closes as well.
            SLog.e("", "setUiWithDatabaseData DetailWeatherInfo is null");
            finish();
        }
    }

    /**
     * Returns a day/month pattern only when the system date format equals dd-MM-yyyy, ignoring
     * case; every other setting, including none, gives month/day. Both patterns omit the year.
     */
    SimpleDateFormat makeFormatDate() {
        SimpleDateFormat sdf;

        String dateformat = Settings.System.getString(this.getContentResolver(),
                Settings.System.DATE_FORMAT);
        // Get date format to String

        if (dateformat == null || dateformat.length() == 0) {
            // Fallback when the setting is absent; it does not match the dd-MM-yyyy check, so it
            // leads to MM/dd.
            dateformat = "mm-dd-yyyy";
        }

        // format date dd/mm/yy, mm/dd/yy ...
        if (dateformat.equalsIgnoreCase("dd-MM-yyyy")) {
            sdf = new SimpleDateFormat("dd/MM");
        } else {
            sdf = new SimpleDateFormat("MM/dd");
        }

        return sdf;
    }


    /**
     * Builds a long date string for today from the medium month and weekday names, ordered by UI
     * language and system date format. Japanese and Korean put the upper-cased weekday in
     * parentheses at the end. Chinese and other languages start with the weekday, except Chinese
     * with yyyy-MM-dd, which ends with it. Unlisted formats add the year. Returns null when the
     * locale language is null.
     */
    String makeTodayDate(Calendar cal) {

        String monthOfYear = DateUtils.getMonthString(cal.get(Calendar.MONTH), DateUtils.LENGTH_MEDIUM);
        // DAY_OF_WEEK gives Calendar's values 1 to 7 with Sunday first, which is what
        // DateUtils.getDayOfWeekString takes.
        String dayOfWeek = DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM);

        String dateformat = null;
        dateformat = Settings.System.getString(this.getContentResolver(), Settings.System.DATE_FORMAT);
        // Get date format to String

        String datetext = getResources().getString(R.string.date_text);
        String yeartext = getResources().getString(R.string.year_text);

        String language = getBaseContext().getResources().getConfiguration().locale.getLanguage();

        // Same fallback as in makeFormatDate; because the checks below ignore case, it takes the
        // MM-dd-yyyy branch.
        if (dateformat == null || dateformat.length() == 0)
            dateformat = "mm-dd-yyyy";

        String str = null;

        if (language != null) {
            if (language.toLowerCase().startsWith("ja")
                    || language.toLowerCase().startsWith("ko")) {
                // For Korean with dd-MM-yyyy on the 5th of a month this gives "5" + date_text, a
                // space, the month, then "(" + upper-cased weekday + ")". The MM-dd-yyyy branch
                // and the final else produce the same month-first text.
                if (dateformat.equalsIgnoreCase("dd-MM-yyyy"))
                    str = String.format("%te%s %s %s%s%s", cal,
                            datetext, monthOfYear,
                            "(", dayOfWeek.toUpperCase(), ")");
                else if (dateformat.equalsIgnoreCase("MM-dd-yyyy"))
                    str = String.format("%s %te%s %s%s%s", monthOfYear,
                            cal, datetext,
                            "(", dayOfWeek.toUpperCase(), ")");
                else
                    str = String.format("%s %te%s %s%s%s", monthOfYear,
                            cal, datetext,
                            "(", dayOfWeek.toUpperCase(), ")");

            } else if (language.toLowerCase().startsWith("zh")) {
                // %te prints the day of month without a leading zero; %tY prints the four-digit
                // year, followed by year_text.
                if (dateformat.equalsIgnoreCase("dd-MM-yyyy"))
                    str = String.format("%s %te%s %s", dayOfWeek
                            .toUpperCase(), cal, datetext, monthOfYear);
                else if (dateformat.equalsIgnoreCase("MM-dd-yyyy"))
                    str = String.format("%s %s %te%s", dayOfWeek
                            .toUpperCase(), monthOfYear, cal, datetext);
                else if (dateformat.equalsIgnoreCase("yyyy-MM-dd"))
                    str = String.format("%s %te%s %s", monthOfYear, cal,
                            datetext, dayOfWeek.toUpperCase());
                else
                    str = String.format("%s %tY%s %s %te%s", dayOfWeek
                                    .toUpperCase(), cal, yeartext,
                            monthOfYear, cal, datetext);
            } else {
                // For other languages with MM-dd-yyyy on the 5th this gives the upper-cased
                // weekday, the month, then "5" + date_text.
                if (dateformat.equalsIgnoreCase("dd-MM-yyyy"))
                    str = String.format("%s %te%s %s", dayOfWeek
                            .toUpperCase(), cal, datetext, monthOfYear);
                else if (dateformat.equalsIgnoreCase("MM-dd-yyyy"))
                    str = String.format("%s %s %te%s", dayOfWeek
                            .toUpperCase(), monthOfYear, cal, datetext);
                else if (dateformat.equalsIgnoreCase("yyyy-MM-dd"))
                    str = String.format("%s %te%s %s", dayOfWeek
                            .toUpperCase(), cal, datetext, monthOfYear);
                else
                    str = String.format("%s %tY%s %s %te%s", dayOfWeek
                                    .toUpperCase(), cal, yeartext,
                            monthOfYear, cal, datetext);
            }
        }

        return str;
    }

    /**
     * Short month name, a space, the unpadded day of month, then date_text; month Feb and day 1
     * give "Feb 1" followed by date_text.
     */
    String makeForecastDate(Calendar cal) {

        String monthOfYear = DateUtils.getMonthString(cal.get(Calendar.MONTH), DateUtils.LENGTH_MEDIUM);
        String datetext = getResources().getString(R.string.date_text);

        String str = String.format("%s %te%s", monthOfYear, cal, datetext);

        return str;

    }

    /**
     * True when the list is null or empty or holds only nulls; returns false at the first non-null
     * slot, whatever that thread's state is.
     */
    public boolean allThreadDeleted() {
        if (mHttpThreads != null) {
            if (mHttpThreads.size() > 0) {
                for (int i = 0; i < mHttpThreads.size(); i++) {
                    if (mHttpThreads.get(i) == null)
                        continue;
                    else
                        return false;
                }
            }
        }
        return true;
    }

    /**
     * Clears the cancel flag before passing the location to performNetworkAccess, so the flag
     * starts at false for every refresh.
     */
    public void getDataRefresh(String location) {
        mRequestCanceled = false;
        performNetworkAccess(location);
    }

}
