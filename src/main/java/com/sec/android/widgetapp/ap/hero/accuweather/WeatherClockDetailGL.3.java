/*
 * Looks up and stores every view of a weather detail screen that shows two city panels side by
 * side: the current city and a second set of views whose fields and ids start with nextcity_. Each
 * panel has today's temperature, state, sunrise and sunset text, and a row of six forecast days,
 * each with a date, label, weather image, high and low temperature, and wrapper layouts.
 * initWeatherClockView is the single place that fills these fields, so it must run after the
 * content view is set and before any other code reads them. It also picks which detail buttons are
 * shown, based on the widget mode Util reports for this activity.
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
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;

/**
 * Keeps two parallel groups of view references, one for the current city and one prefixed
 * nextcity_, and every field stays null until initWeatherClockView binds it. The public
 * LinearLayout and RelativeLayout fields can be read by any other class; the private ones only
 * inside this activity.
 */
public class WeatherClockDetailGL extends Activity implements IActivityVisibleState {

    /**
     * Bound near the end of initWeatherClockView from R.id.RightText1 and R.id.RightText2;
     * nextcity_RightText1 and nextcity_RightText2 are their next-city counterparts.
     */
    public LinearLayout RightText1, RightText2;
    private TextView current_temp;
    private TextView date;
    private ImageView detail_logo;
    private TextView detailmapbtn;
    private TextView detailmorebtn;
    private TextView detailmorebtn2;
    private TextView detailnotiprob;
    private TextView detailsensibletemp;
    private TextView detailstatetext;
    private TextView detailsunrisesunset;
    /**
     * The fiveDay fields form the fifth forecast column: date, high and low text, the select
     * layout, the label, the weather image and the day-of-week layout, all bound from ids that
     * begin with fiveday.
     */
    private TextView fiveDayDateText;
    private TextView fiveDayHighTempText;
    private TextView fiveDayLowTempText;
    private LinearLayout fiveDaySelect;
    private TextView fiveDayText;
    private ImageView fiveDayWeatherImg;
    private LinearLayout fiveDayofWeekSelect;
    /**
     * The _l wrappers are LinearLayout containers around the matching TextView or ImageView, bound
     * from ids ending in _l, and are kept apart from the inner views they hold.
     */
    public LinearLayout fivedayhightemptext_l;
    public LinearLayout fivedaylowtemptext_l;
    /**
     * Bound from R.id.fivedayweatherimg_l, the layout that holds fiveDayWeatherImg, not the image
     * itself.
     */
    public LinearLayout fivedayweatherimg_1;
    private TextView fourDayDateText;
    private TextView fourDayHighTempText;
    private TextView fourDayLowTempText;
    private LinearLayout fourDaySelect;
    private TextView fourDayText;
    private ImageView fourDayWeatherImg;
    private LinearLayout fourDayofWeekSelect;
    public LinearLayout fourdayhightemptext_l;
    public LinearLayout fourdaylowtemptext_l;
    public LinearLayout fourdayweatherimg_1;
    /**
     * Bound from detailnowhightemp and detatilnowlowtemp; the second id is spelled that way in the
     * layout lookup, so it has to match exactly.
     */
    private TextView highTemp;
    private TextView lowTemp;
    /**
     * The high, low and sensible temperature icons and the divider between them for today's panel,
     * each bound from its own detail_today id.
     */
    private ImageView mDetail_today_hightemp_img, mDetail_today_lowtemp_img,
    mDetail_today_sensibletemp_img, mDetail_today_temp_divider_img;
    public LinearLayout mLefttempInfo;
    public LinearLayout mLineGrapBox;
    public RelativeLayout mLineGrapBoxLayout;
    public RelativeLayout mRightCityInfo;
    /**
     * The update button is an ImageView, and the progress bar beside it is bound from
     * detailupdateflipper; both are looked up next to updateText.
     */
    private ImageView mUpdateBtn;
    private ProgressBar mUpdateFlipper;
    /**
     * The left and right back controls are RelativeLayouts bound from weather_back_left and
     * weather_back_right, not Button views.
     */
    private RelativeLayout mWeatherBackLeftBtn;
    private RelativeLayout mWeatherBackRightBtn;
    public LinearLayout mWeatherBox;
    public RelativeLayout mWeather_state_anim;
    /**
     * Bound from R.id.nextcity_Back_dayImg while the current panel's views are still being looked
     * up, just after todayBackImg.
     */
    private ImageView nextcity_BackImg;
    /**
     * The nextcity_ fields below mirror the current-city fields one for one, bound from ids with
     * the nextcity_ prefix.
     */
    public LinearLayout nextcity_RightText1, nextcity_RightText2;
    private TextView nextcity_current_temp;
    private TextView nextcity_date;
    private TextView nextcity_detailnotiprob;
    private TextView nextcity_detailsensibletemp;
    private TextView nextcity_detailstatetext;
    private TextView nextcity_detailsunrisesunset;
    private TextView nextcity_fiveDayDateText;
    private TextView nextcity_fiveDayHighTempText;
    private TextView nextcity_fiveDayLowTempText;
    private TextView nextcity_fiveDayText;
    private ImageView nextcity_fiveDayWeatherImg;
    private LinearLayout nextcity_fiveDayofWeekSelect;
    public LinearLayout nextcity_fivedayhightemptext_l;
    public LinearLayout nextcity_fivedaylowtemptext_l;
    public LinearLayout nextcity_fivedayweatherimg_1;
    private TextView nextcity_fourDayDateText;
    private TextView nextcity_fourDayHighTempText;
    private TextView nextcity_fourDayLowTempText;
    private TextView nextcity_fourDayText;
    private ImageView nextcity_fourDayWeatherImg;
    private LinearLayout nextcity_fourDayofWeekSelect;
    public LinearLayout nextcity_fourdayhightemptext_l;
    public LinearLayout nextcity_fourdaylowtemptext_l;
    public LinearLayout nextcity_fourdayweatherimg_1;
    private TextView nextcity_highTemp;
    private TextView nextcity_lowTemp;
    private ImageView nextcity_mDetail_today_hightemp_img, nextcity_mDetail_today_lowtemp_img,
    nextcity_mDetail_today_sensibletemp_img, nextcity_mDetail_today_temp_divider_img;
    public LinearLayout nextcity_mLefttempInfo;
    /**
     * This field is a RelativeLayout bound from nextcity_linegraph_box_layout, the same kind of
     * container id as mLineGrapBoxLayout, while mLineGrapBox is a LinearLayout bound from
     * linegraph_box.
     */
    private RelativeLayout nextcity_mLineGrapBox;
    public RelativeLayout nextcity_mRightCityInfo;
    /**
     * Private, while the current-city mWeatherBox is public; both are bound from a
     * weather_box_layout id.
     */
    private LinearLayout nextcity_mWeatherBox;
    public RelativeLayout nextcity_mWeather_state_anim;
    private TextView nextcity_oneDayDateText;
    private TextView nextcity_oneDayHighTempText;
    private TextView nextcity_oneDayLowTempText;
    private TextView nextcity_oneDayText;
    private ImageView nextcity_oneDayWeatherImg;
    private LinearLayout nextcity_oneDayofWeekSelect;
    public LinearLayout nextcity_onedayhightemptext_l;
    public LinearLayout nextcity_onedaylowtemptext_l;
    public LinearLayout nextcity_onedayweatherimg_1;
    /**
     * Bound from R.id.nextcity_temper_c, the next-city match for single_temp_c.
     */
    private ImageView nextcity_single_temp_c;
    private TextView nextcity_sixDayDateText;
    private TextView nextcity_sixDayHighTempText;
    private TextView nextcity_sixDayLowTempText;
    private TextView nextcity_sixDayText;
    private TextView nextcity_threeDayText;

    /* Binds the layout's views for the current and next-city panels and sets up the detail buttons. */
    public void initWeatherClockView() {
        // findViewById searches the view tree set by setContentView, so it returns null if called
        // before that or if an id is missing from the layout. A view of another type than the cast
        // would throw ClassCastException on the line that looks it up.
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        todayImg = (RelativeLayout) findViewById(R.id.todayImg);
        todayBackImg = (ImageView) findViewById(R.id.todayBackImg);
        // The next-city background image is looked up here among the current panel's views; the
        // lookups do not depend on each other, so their order has no effect.
        nextcity_BackImg = (ImageView) findViewById(R.id.nextcity_Back_dayImg);
        tv_current = (ImageView) findViewById(R.id.currentlocationicon);
        date = (TextView) findViewById(R.id.date);
        current_temp = (TextView) findViewById(R.id.current_temper);
        highTemp = (TextView) findViewById(R.id.detailnowhightemp);
        lowTemp = (TextView) findViewById(R.id.detatilnowlowtemp);
        // single_temp_c is the ImageView next to current_temp, bound from R.id.temper_c.
        single_temp_c = (ImageView) findViewById(R.id.temper_c);
        weather_city = (TextView) findViewById(R.id.weather_city);
        detailstatetext = (TextView) findViewById(R.id.detailstatetext);
        weather_state = (TextView) findViewById(R.id.weather_state);
        todayWeatherImg = (ImageView) findViewById(R.id.today_weather);
        detailsunrisesunset = (TextView) findViewById(R.id.detail_sunrise_sunset);
        detailsensibletemp = (TextView) findViewById(R.id.detailsensibletemp);
        detailnotiprob = (TextView) findViewById(R.id.noti_prob);
        // The update text, update button and progress bar are looked up together; this method only
        // binds them and attaches no listener or state to them.
        updateText = (TextView) findViewById(R.id.detailupdatetext);
        mUpdateBtn = (ImageView) findViewById(R.id.detailupdatebtn);
        mUpdateFlipper = (ProgressBar) findViewById(R.id.detailupdateflipper);
        // The six forecast days follow one id pattern: the day word (one through six) joined with
        // a suffix such as weatherimg, datetext, lowtemptext, hightemptext or text.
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
        // detailmorebtn and detailmapbtn get their text from string resources here, so a layout
        // without detailmorebt or detailmapbt leaves a null field and setText throws
        // NullPointerException. detailmorebtn2 gets no text here and keeps whatever the layout
        // gives it.
        detailmorebtn = (TextView) findViewById(R.id.detailmorebt);
        detailmorebtn2 = (TextView) findViewById(R.id.detailmorebt2);
        detailmapbtn = (TextView) findViewById(R.id.detailmapbt);
        detailmorebtn.setText(R.string.more);
        detailmapbtn.setText(R.string.weather_map);

        // The activity is passed as the Context to Util.getWIdgetMode. Only the value 4001 takes
        // the first branch: for example, mode 4001 shows detailmorebtn2 and hides the other two,
        // while any other value shows more and map and hides detailmorebtn2. GONE also removes the
        // hidden buttons from layout spacing.
        if (Util.getWIdgetMode(WeatherClockDetailGL.this) == 4001) {
            detailmorebtn2.setVisibility(View.VISIBLE);
            detailmorebtn.setVisibility(View.GONE);
            detailmapbtn.setVisibility(View.GONE);
        } else {

            detailmapbtn.setVisibility(View.VISIBLE);
            detailmorebtn.setVisibility(View.VISIBLE);
            detailmorebtn2.setVisibility(View.GONE);
        }

        // todaySelect is bound from R.id.mainLayout, the same id as mainLayout, so both fields
        // point to the same view object and a change made through one is seen through the other.
        todaySelect = (RelativeLayout) findViewById(R.id.mainLayout);
        oneDaySelect = (LinearLayout) findViewById(R.id.oneday_select);
        twoDaySelect = (LinearLayout) findViewById(R.id.twoday_select);
        threeDaySelect = (LinearLayout) findViewById(R.id.threeday_select);
        fourDaySelect = (LinearLayout) findViewById(R.id.fourday_select);
        fiveDaySelect = (LinearLayout) findViewById(R.id.fiveday_select);
        sixDaySelect = (LinearLayout) findViewById(R.id.sixday_select);
        oneDayofWeekSelect = (LinearLayout) findViewById(R.id.onedayofweek_select);
        twoDayofWeekSelect = (LinearLayout) findViewById(R.id.twodayofweek_select);
        threeDayofWeekSelect = (LinearLayout) findViewById(R.id.threedayofweek_select);
        fourDayofWeekSelect = (LinearLayout) findViewById(R.id.fourdayofweek_select);
        fiveDayofWeekSelect = (LinearLayout) findViewById(R.id.fivedayofweek_select);
        sixDayofWeekSelect = (LinearLayout) findViewById(R.id.sixdayofweek_select);
        // detail_logo and the two back controls are looked up once per call; calling this method
        // again on the same content view binds the same view objects again.
        detail_logo = (ImageView) findViewById(R.id.detail_logo);
        mWeatherBackRightBtn = (RelativeLayout) findViewById(R.id.weather_back_right);
        mWeatherBackLeftBtn = (RelativeLayout) findViewById(R.id.weather_back_left);
        // mLineGrapBoxLayout comes from the outer linegraph_box_layout id and mLineGrapBox from
        // the inner linegraph_box id, so the graph box has both a container reference and a box
        // reference.
        mLineGrapBoxLayout = (RelativeLayout) findViewById(R.id.linegraph_box_layout);
        mLineGrapBox = (LinearLayout) findViewById(R.id.linegraph_box);
        mWeatherBox = (LinearLayout) findViewById(R.id.weather_box_layout);
        // The next-city panel's lookups begin here, starting with its day image container and
        // current-location icon.
        nextcity_dayImg = (RelativeLayout) findViewById(R.id.nextcity_dayImg);
        nextcity_tv_current = (ImageView) findViewById(R.id.nextcity_currentlocationicon);
        nextcity_date = (TextView) findViewById(R.id.nextcity_date);
        nextcity_current_temp = (TextView) findViewById(R.id.nextcity_current_temper);
        nextcity_highTemp = (TextView) findViewById(R.id.nextcity_detailnowhightemp);
        nextcity_lowTemp = (TextView) findViewById(R.id.nextcity_detatilnowlowtemp);
        nextcity_single_temp_c = (ImageView) findViewById(R.id.nextcity_temper_c);
        nextcity_weather_city = (TextView) findViewById(R.id.nextcity_weather_city);
        nextcity_detailstatetext = (TextView) findViewById(R.id.nextcity_detailstatetext);
        nextcity_weather_state = (TextView) findViewById(R.id.nextcity_weather_state);
        nextcity_todayWeatherImg = (ImageView) findViewById(R.id.nextcity_today_weather);
        // nextcity_todaySelect is bound from R.id.nextcity_mainLayout, matching todaySelect on the
        // current panel.
        nextcity_todaySelect = (RelativeLayout) findViewById(R.id.nextcity_mainLayout);
        nextcity_mWeatherBox = (LinearLayout) findViewById(R.id.nextcity_weather_box_layout);
        // The next city gets only the container id for its line graph box; it has no second
        // reference to an inner box.
        nextcity_mLineGrapBox = (RelativeLayout) findViewById(R.id.nextcity_linegraph_box_layout);
        nextcity_oneDayWeatherImg = (ImageView) findViewById(R.id.nextcity_onedayweatherimg);
        nextcity_twoDayWeatherImg = (ImageView) findViewById(R.id.nextcity_twodayweatherimg);
        nextcity_threeDayWeatherImg = (ImageView) findViewById(R.id.nextcity_threedayweatherimg);
        nextcity_fourDayWeatherImg = (ImageView) findViewById(R.id.nextcity_fourdayweatherimg);
        nextcity_fiveDayWeatherImg = (ImageView) findViewById(R.id.nextcity_fivedayweatherimg);
        nextcity_sixDayWeatherImg = (ImageView) findViewById(R.id.nextcity_sixdayweatherimg);
        nextcity_oneDayLowTempText = (TextView) findViewById(R.id.nextcity_onedaylowtemptext);
        nextcity_oneDayHighTempText = (TextView) findViewById(R.id.nextcity_onedayhightemptext);
        nextcity_twoDayLowTempText = (TextView) findViewById(R.id.nextcity_twodaylowtemptext);
        nextcity_twoDayHighTempText = (TextView) findViewById(R.id.nextcity_twodayhightemptext);
        nextcity_threeDayLowTempText = (TextView) findViewById(R.id.nextcity_threedaylowtemptext);
        nextcity_threeDayHighTempText = (TextView) findViewById(R.id.nextcity_threedayhightemptext);
        nextcity_fourDayLowTempText = (TextView) findViewById(R.id.nextcity_fourdaylowtemptext);
        nextcity_fourDayHighTempText = (TextView) findViewById(R.id.nextcity_fourdayhightemptext);
        nextcity_fiveDayLowTempText = (TextView) findViewById(R.id.nextcity_fivedaylowtemptext);
        nextcity_fiveDayHighTempText = (TextView) findViewById(R.id.nextcity_fivedayhightemptext);
        nextcity_sixDayLowTempText = (TextView) findViewById(R.id.nextcity_sixdaylowtemptext);
        nextcity_sixDayHighTempText = (TextView) findViewById(R.id.nextcity_sixdayhightemptext);
        nextcity_oneDayText = (TextView) findViewById(R.id.nextcity_onedaytext);
        nextcity_twoDayText = (TextView) findViewById(R.id.nextcity_twodaytext);
        nextcity_threeDayText = (TextView) findViewById(R.id.nextcity_threedaytext);
        nextcity_fourDayText = (TextView) findViewById(R.id.nextcity_fourdaytext);
        nextcity_fiveDayText = (TextView) findViewById(R.id.nextcity_fivedaytext);
        nextcity_sixDayText = (TextView) findViewById(R.id.nextcity_sixdaytext);
        nextcity_oneDayDateText = (TextView) findViewById(R.id.nextcity_onedaydatetext);
        nextcity_twoDayDateText = (TextView) findViewById(R.id.nextcity_twodaydatetext);
        nextcity_threeDayDateText = (TextView) findViewById(R.id.nextcity_threedaydatetext);
        nextcity_fourDayDateText = (TextView) findViewById(R.id.nextcity_fourdaydatetext);
        nextcity_fiveDayDateText = (TextView) findViewById(R.id.nextcity_fivedaydatetext);
        nextcity_sixDayDateText = (TextView) findViewById(R.id.nextcity_sixdaydatetext);
        // Wrapper layouts for the six forecast weather images of the current city, bound from ids
        // ending in _l; the nextcity_ set follows right after.
        onedayweatherimg_1 = (LinearLayout) findViewById(R.id.onedayweatherimg_l);
        twodayweatherimg_1 = (LinearLayout) findViewById(R.id.twodayweatherimg_l);
        threedayweatherimg_1 = (LinearLayout) findViewById(R.id.threedayweatherimg_l);
        fourdayweatherimg_1 = (LinearLayout) findViewById(R.id.fourdayweatherimg_l);
        fivedayweatherimg_1 = (LinearLayout) findViewById(R.id.fivedayweatherimg_l);
        sixdayweatherimg_1 = (LinearLayout) findViewById(R.id.sixdayweatherimg_l);
        nextcity_onedayweatherimg_1 = (LinearLayout) findViewById(R.id.nextcity_onedayweatherimg_l);
        nextcity_twodayweatherimg_1 = (LinearLayout) findViewById(R.id.nextcity_twodayweatherimg_l);
        nextcity_threedayweatherimg_1 = (LinearLayout) findViewById(R.id.nextcity_threedayweatherimg_l);
        nextcity_fourdayweatherimg_1 = (LinearLayout) findViewById(R.id.nextcity_fourdayweatherimg_l);
        nextcity_fivedayweatherimg_1 = (LinearLayout) findViewById(R.id.nextcity_fivedayweatherimg_l);
        nextcity_sixdayweatherimg_1 = (LinearLayout) findViewById(R.id.nextcity_sixdayweatherimg_l);
        // The next-city day-of-week layouts are bound here, after the current panel's were bound
        // earlier next to its day select layouts.
        nextcity_oneDayofWeekSelect = (LinearLayout) findViewById(R.id.nextcity_onedayofweek_select);
        nextcity_twoDayofWeekSelect = (LinearLayout) findViewById(R.id.nextcity_twodayofweek_select);
        nextcity_threeDayofWeekSelect = (LinearLayout) findViewById(R.id.nextcity_threedayofweek_select);
        nextcity_fourDayofWeekSelect = (LinearLayout) findViewById(R.id.nextcity_fourdayofweek_select);
        nextcity_fiveDayofWeekSelect = (LinearLayout) findViewById(R.id.nextcity_fivedayofweek_select);
        nextcity_sixDayofWeekSelect = (LinearLayout) findViewById(R.id.nextcity_sixdayofweek_select);
        // High-temperature wrappers for days one to six of the current city, then the
        // low-temperature wrappers, then the same two groups for the next city.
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
        nextcity_onedayhightemptext_l = (LinearLayout) findViewById(R.id.nextcity_onedayhightemptext_l);
        nextcity_twodayhightemptext_l = (LinearLayout) findViewById(R.id.nextcity_twodayhightemptext_l);
        nextcity_threedayhightemptext_l = (LinearLayout) findViewById(R.id.nextcity_threedayhightemptext_l);
        nextcity_fourdayhightemptext_l = (LinearLayout) findViewById(R.id.nextcity_fourdayhightemptext_l);
        nextcity_fivedayhightemptext_l = (LinearLayout) findViewById(R.id.nextcity_fivedayhightemptext_l);
        nextcity_sixdayhightemptext_l = (LinearLayout) findViewById(R.id.nextcity_sixdayhightemptext_l);
        nextcity_onedaylowtemptext_l = (LinearLayout) findViewById(R.id.nextcity_onedaylowtemptext_l);
        nextcity_twodaylowtemptext_l = (LinearLayout) findViewById(R.id.nextcity_twodaylowtemptext_l);
        nextcity_threedaylowtemptext_l = (LinearLayout) findViewById(R.id.nextcity_threedaylowtemptext_l);
        nextcity_fourdaylowtemptext_l = (LinearLayout) findViewById(R.id.nextcity_fourdaylowtemptext_l);
        nextcity_fivedaylowtemptext_l = (LinearLayout) findViewById(R.id.nextcity_fivedaylowtemptext_l);
        nextcity_sixdaylowtemptext_l = (LinearLayout) findViewById(R.id.nextcity_sixdaylowtemptext_l);
        // The right-hand text blocks for both panels are bound together, next-city first, which
        // has no effect since each lookup stands alone.
        nextcity_RightText1 = (LinearLayout) findViewById(R.id.nextcity_RightText1);
        nextcity_RightText2 = (LinearLayout) findViewById(R.id.nextcity_RightText2);
        RightText1 = (LinearLayout) findViewById(R.id.RightText1);
        RightText2 = (LinearLayout) findViewById(R.id.RightText2);
        // The sixdaydate fields are bound from ids spelled sixdaydata and nextcity_sixdaydata, and
        // the field names differ from those ids.
        sixdaydate = (LinearLayout) findViewById(R.id.sixdaydata);
        nextcity_sixdaydate = (LinearLayout) findViewById(R.id.nextcity_sixdaydata);
        // The animation containers for today's weather on both panels are RelativeLayouts, bound
        // apart from the today_weather ImageView looked up earlier.
        today_weather_ani = (RelativeLayout) findViewById(R.id.today_weather_ani);
        nextcity_today_weather_ani = (RelativeLayout) findViewById(R.id.nextcity_today_weather_ani);
        // The right city info, left temperature info and weather state animation layouts of the
        // current panel are public, so other classes can reach them once this method has run.
        mRightCityInfo = (RelativeLayout) findViewById(R.id.rightCity_info);
        mLefttempInfo = (LinearLayout) findViewById(R.id.lefttemp_info);
        mWeather_state_anim = (RelativeLayout) findViewById(R.id.weather_state_anim);
        // The four today icons are looked up in the order high, divider, low, sensible; the
        // sensible icon's id is spelled detail_today_sensibletmp_img.
        mDetail_today_hightemp_img = (ImageView) findViewById(R.id.detail_today_hightemp_img);
        mDetail_today_temp_divider_img = (ImageView) findViewById(R.id.detail_today_temp_divider_img);
        mDetail_today_lowtemp_img = (ImageView) findViewById(R.id.detail_today_lowtemp_img);
        mDetail_today_sensibletemp_img = (ImageView) findViewById(R.id.detail_today_sensibletmp_img);
        nextcity_mDetail_today_hightemp_img = (ImageView) findViewById(R.id.nextcity_detail_today_hightemp_img);
        nextcity_mDetail_today_temp_divider_img = (ImageView) findViewById(R.id.nextcity_detail_today_temp_divider_img);
        nextcity_mDetail_today_lowtemp_img = (ImageView) findViewById(R.id.nextcity_detail_today_lowtemp_img);
        nextcity_mDetail_today_sensibletemp_img = (ImageView) findViewById(R.id.nextcity_detail_today_sensibletmp_img);
        // The next-city right info, left info and state animation layouts mirror mRightCityInfo,
        // mLefttempInfo and mWeather_state_anim and are also public.
        nextcity_mRightCityInfo = (RelativeLayout) findViewById(R.id.nextcity_rightCity_info);
        nextcity_mLefttempInfo = (LinearLayout) findViewById(R.id.nextcity_lefttemp_info);
        nextcity_mWeather_state_anim = (RelativeLayout) findViewById(R.id.nextcity_weather_state_anim);
        // The last lookups fill the next-city sunrise and sunset, sensible temperature and
        // noti_prob text views. The method writes no weather data into any view, so every bound
        // field shows its layout defaults until other code sets it.
        nextcity_detailsunrisesunset = (TextView) findViewById(R.id.nextcity_detail_sunrise_sunset);
        nextcity_detailsensibletemp = (TextView) findViewById(R.id.nextcity_detailsensibletemp);
        nextcity_detailnotiprob = (TextView) findViewById(R.id.nextcity_noti_prob);
    }

}
