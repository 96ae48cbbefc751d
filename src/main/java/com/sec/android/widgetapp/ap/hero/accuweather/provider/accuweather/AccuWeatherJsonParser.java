/*
 * Turns AccuWeather JSON response text into the app's model objects: city search results, one
 * location's current weather with daily and hourly forecasts, map-city entries, autocomplete names
 * and a single location's name details. Each public parser checks for null input, walks the parsed
 * JSON tree with org.json getters and fills model objects through their setters. A missing key, a
 * short array or an unparsable number throws inside the parser's try block, and the catch then
 * logs the exception and its stack frames and returns null. The location parsers share one rule
 * for building the "state" label from the administrative area and the country, which differs for
 * the isMEA() build and for right-to-left locales. The fields results and info are reassigned by
 * some parsers, so successive calls on one instance overwrite them.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.HourWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MapCityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.PhotosInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsers take the raw response string and return a fresh model object or list, or null on any
 * failure. Their only coupling is through the results and info fields, which the location and
 * detail parsers overwrite on each call.
 */
public class AccuWeatherJsonParser {
    /**
     * Holds the CityInfo built by the most recent successful parseDetailWeatherLocation or
     * parseDetailWeatherLocationCity call. Each of those calls replaces it with a new object.
     */
    CityInfo results = null;
    /**
     * parseDetailWeather assigns a new DetailWeatherInfo here once the today section has been
     * parsed, then adds photos, forecasts and hours to it. If a later step throws, the field keeps
     * that partly filled object even though the method returns null.
     */
    DetailWeatherInfo info = null;
    ArrayList<CityInfo> lstResult = null;
    ArrayList<MapCityInfo> locitems = null;

    /**
     * Returns the LocalizedName of a Country or AdministrativeArea object, or its EnglishName when
     * the localized text is an empty string. getString throws JSONException if either key is
     * absent, and the caller's catch turns that into a null result.
     */
    private String getName(JSONObject json) throws JSONException {
        String value = json.getString("LocalizedName");
        if (value.equals("")) {
            value = json.getString("EnglishName");
        }
        return value;
    }

    /**
     * Parses a JSON array of location search results into CityInfo objects in array order. Each
     * result gets its key, display name, a "state" label and latitude and longitude. A null
     * pcontent returns null rather than an empty list, and so does any parse error, so callers
     * must treat null as failure. An empty array yields an empty list.
     */
    public ArrayList<CityInfo> parseCityList(String pcontent, Context context) {

        String city;
        String location;
        String state;
        String Latitude;
        String Longitude;
        ArrayList<CityInfo> cityList;

        try {
            // Null input is logged and reported as null, so callers cannot tell it apart from a
            // parse failure.
            if (pcontent == null) {
                SLog.e("", "========>>> error !!!!");
                cityList = null;
            } else {
                cityList = new ArrayList<CityInfo>();
                // The payload must be a top-level JSON array. A top-level object makes the
                // JSONArray constructor throw, and the method returns null.
                JSONArray mMain = new JSONArray(pcontent);
                for (int i = 0; i < mMain.length(); i++) {
                    JSONObject mLocation = (JSONObject) mMain.get(i);
                    // The location Key becomes CityInfo.location, the identifier stored for this
                    // city.
                    location = mLocation.getString("Key");

                    city = mLocation.getString("LocalizedName");
                    // TextUtils.isEmpty covers the empty localized name, so the English name is
                    // shown instead of a blank city.
                    if (TextUtils.isEmpty(city)) {
                        city = mLocation.getString("EnglishName");
                    }
                    String cpLang = "";

                    JSONObject mCountry = mLocation.getJSONObject("Country");

                    JSONObject mAdministrativeArea = mLocation.getJSONObject("AdministrativeArea");
                    // Both names go through getName, so each falls back to EnglishName
                    // independently before the state label is built.
                    String adminArea = getName(mAdministrativeArea);
                    String countryArea = getName(mCountry);
                    // For isMEA() builds the state label has two extra cases that show the
                    // administrative area without the country. Every other case uses the same rule
                    // as the non-MEA branch below.
                    if (WeatherClockApplication.isMEA()) {
                        String cityID = mAdministrativeArea.getString("ID");
                        String countryID = mCountry.getString("ID");
                        // The negated OR is false only when the key equals "213225" and the
                        // country ID equals "IL" together. That single pairing goes to the else
                        // branch, which uses the admin area alone.
                        if (!"213225".equals(location) ||
                                !"IL".equals(countryID)) {
                            // An administrative area ID of "JM" within country "IL" also drops the
                            // country from the label.
                            if ("JM".equals(cityID) &&
                                    "IL".equals(countryID)) {
                                state = "";
                                // If the admin area is empty here, state stays the empty string
                                // and only a log line records it. No country fallback is applied
                                // in this case.
                                if (adminArea != null && !adminArea.equals("")) {
                                    state = adminArea;
                                } else {
                                    SLog.e("", "adminArea is null");
                                }
                            } else if (adminArea.equals("")) {
                                state = countryArea;
                            } else {
                                // The separator depends on two inputs: the layout direction of the
                                // configured locale and the language string from
                                // Util.checkLanguage. Only a right-to-left locale whose language
                                // is neither "he" nor "en" gets the Arabic comma.
                                cpLang = Util.checkLanguage(context);
                                if (TextUtils.getLayoutDirectionFromLocale(context.getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL
                                        && !cpLang.equals("he") && !cpLang.equals("en")) {
                                    state = adminArea + "\u060c " + countryArea;
                                } else {
                                    state = adminArea + ", " + countryArea;
                                }
                            }
                        } else {
                            state = "";
                            if (adminArea != null && !adminArea.equals("")) {
                                state = adminArea;
                            } else {
                                SLog.e("", "adminArea is null");
                            }
                        }
                    } else {
                        // Outside MEA builds the label is either the country alone, when the admin
                        // name is empty, or "admin, country" with the locale-dependent separator.
                        if (adminArea.equals("")) {
                            state = countryArea;
                        } else {
                            cpLang = Util.checkLanguage(context);
                            if (TextUtils.getLayoutDirectionFromLocale(context.getResources().getConfiguration().locale)
                                    == View.LAYOUT_DIRECTION_RTL
                                    && !cpLang.equals("he") && !cpLang.equals("en")) {
                                state = adminArea + "\u060c " + countryArea;
                            } else {
                                state = adminArea + ", " + countryArea;
                            }
                        }
                    }
                    // Latitude and longitude are read with getString and stored as text without
                    // numeric parsing.
                    JSONObject mGeoPosition = mLocation.getJSONObject("GeoPosition");
                    Latitude = mGeoPosition.getString("Latitude");
                    Longitude = mGeoPosition.getString("Longitude");

                    CityInfo cityInfo = new CityInfo();
                    cityInfo.setCity(city);
                    cityInfo.setState(state);
                    cityInfo.setLocation(location);
                    cityInfo.setLatitude(Latitude);
                    cityInfo.setLongitude(Longitude);
                    SLog.d("","//// parseCityList ///");
                    SLog.d("","loc : " + location);
                    cityList.add(cityInfo);
                }
            }
        } catch (Exception ex) {
            // Every failure ends here: the message and each stack frame's class and line are
            // written through Util.debug, and the method returns null instead of a partial list.
            Util.debug("parseCityList() exception " + ex.getLocalizedMessage());
            StackTraceElement ele[] = ex.getStackTrace();
            for (StackTraceElement e :ele) {
                Util.debug(e.getClassName() + " " + e.getLineNumber());
            }
            SLog.e("","Exception : " + ex);
            cityList = null;
        }
        return cityList;
    }

    /**
     * Builds a DetailWeatherInfo from a full weather response. The response must contain
     * Location.TimeZone, CurrentConditions with a Photos array, and ForecastSummary with at least
     * 7 DailyForecasts and at least 12 HourlyForecasts. Index 0 of the daily array feeds today's
     * summary, index 1 feeds tomorrow's icons, indices 1 to 6 become forecast entries, and the
     * first 12 hourly entries become hour entries. The date argument is stored as the update date
     * on today's info and each hour entry. Any missing key, short array or bad number returns
     * null.
     */
    public DetailWeatherInfo parseDetailWeather(int tempScale, String pcontent, String date) {

        String ForecastMinimumTemp;
        String ForecastMaximumTemp;
        String TodayTemperature;
        String TodayRealFeelTemperature;
        double TodayDayRainAmount, TodayDaySnowAmount, TodayDayHailAmount, TodayDayPrecifitationAmount;
        double TodayNightRainAmount, TodayNightSnowAmount, TodayNightHailAmount, TodayNightPrecifitationAmount;
        String TodayRelativehumidity;
        int TodayUVIndex;
        int TodayDayProbability, TodayDaySnowProb, TodayDayHailProb, TodayDayPrecifitation;
        int TodayNightProbability, TodayNightSnowProb, TodayNightHailProb, TodayNightPrecifitation;
        String ForecastSunRiseTime;
        String ForecastSunSetTime;
        String ForecastWeatherIcon;
        String ForecastUrl;
        String TodayWeatherText;
        String TodayWeatherIcon;
        String TodayUrl;
        String TodayUVIndexText;
        int TodayDayIcon, TodayNightIcon, OnedayDayIcon, OnedayNightIcon;
        String IsDaylightSaving;
        DetailWeatherInfo weatherInfo;

        try {
            if (pcontent == null) {
                SLog.e("", "========>>> error !!!!");
                weatherInfo = null;
            } else {
                // Main weather info
                JSONObject mMain = new JSONObject(pcontent);
                // The location's GmtOffset, a decimal hour count, is rewritten into a "GMT±H[:M]"
                // zone ID for the Calendar lookup further down.
                JSONObject mTimeZone = mMain.getJSONObject("Location").getJSONObject("TimeZone");
                String mGmtOffset = mTimeZone.getString("GmtOffset");
                StringBuffer timeZoneStr = new StringBuffer();
                // The offset text must contain a '.'. With no dot, dotIndex is -1, substring(0,
                // -1) throws, and the whole parse returns null.
                int dotIndex = mGmtOffset.toString().indexOf(".");
                int min = 0;
               
                // For a negative offset the minus sign is already inside the integer part. For
                // example, "-3.5" gives "GMT" + "-3" + ":30" = "GMT-3:30".
                if (mGmtOffset.toString().substring(0,1).equals("-")) {
                	timeZoneStr.append("GMT");
                	timeZoneStr.append(mGmtOffset.toString().substring(0,dotIndex));
                	// The fractional digits become minutes: "0" + ".5" is "0.5", times 60 gives
                	// 30. ".0" gives 0, so no ":0" suffix is added. The result is cast to int, so
                	// the fraction is truncated.
                	min = (int)(60*(Float.valueOf("0"+mGmtOffset.toString().substring(dotIndex))));
                	if (min > 0){
                		timeZoneStr.append(":");
                		timeZoneStr.append(min);
                	}
                } else {
                	// For a non-negative offset "+" is added explicitly. For example, "5.5" gives
                	// "GMT+5:30" and "9.0" gives "GMT+9".
                	timeZoneStr.append("GMT+");
                	timeZoneStr.append(mGmtOffset.toString().substring(0,dotIndex));
                	min = (int)(60*(Float.valueOf("0"+mGmtOffset.toString().substring(dotIndex))));
                	if (min > 0){
                		timeZoneStr.append(":");
                		timeZoneStr.append(min);
                	}
                }
                // From here on mGmtOffset holds the built zone ID, not the raw decimal. That ID is
                // what TodayWeatherInfo and the Calendar receive.
                mGmtOffset = timeZoneStr.toString();
                // The raw flag text is turned into "1" or "0" below before it is passed to the
                // today objects.
                IsDaylightSaving = mTimeZone.getString("IsDaylightSaving");

                // Today weather information
                JSONObject mCurrentConditions = mMain.getJSONObject("CurrentConditions");

                TodayWeatherText = mCurrentConditions.getString("WeatherText");
                TodayWeatherIcon = mCurrentConditions.getString("WeatherIcon");
                // Temperatures are read as strings and parsed with Float.parseFloat only when the
                // model objects are built. A non-numeric value therefore throws there and the
                // method returns null.
                TodayTemperature = mCurrentConditions.getJSONObject("Temperature").getString("Value");
                TodayRealFeelTemperature = mCurrentConditions.getJSONObject("RealFeelTemperature").getString("Value");
                TodayUrl = mCurrentConditions.getString("MobileLink");
                TodayRelativehumidity = mCurrentConditions.getString("RelativeHumidity");
                TodayUVIndex = mCurrentConditions.getInt("UVIndex");
                TodayUVIndexText = mCurrentConditions.getString("UVIndexText");

                // Daily forecast (Today, Tomorrow)
                JSONObject mForecastSummary = mMain.getJSONObject("ForecastSummary");
                JSONArray mDailyForecasts = mForecastSummary.getJSONArray("DailyForecasts");
                // DailyForecasts[0] supplies today's min, max, day icon and link for the
                // GeneralWeatherInfo built below.
                ForecastMinimumTemp = mDailyForecasts.getJSONObject(0).getJSONObject("Temperature").getJSONObject("Minimum").getString("Value");
                ForecastMaximumTemp = mDailyForecasts.getJSONObject(0).getJSONObject("Temperature").getJSONObject("Maximum").getString("Value");
                ForecastWeatherIcon = mDailyForecasts.getJSONObject(0).getJSONObject("Day").getString("Icon");
                ForecastUrl = mDailyForecasts.getJSONObject(0).getString("MobileLink");
                // Sunrise and sunset are set only when Sun and both Rise and Set are non-null. If
                // any of them is missing, both times become null, so the result never has one time
                // without the other.
                if (!mDailyForecasts.getJSONObject(0).isNull("Sun")) {
                    if ((!mDailyForecasts.getJSONObject(0).getJSONObject("Sun").isNull("Rise")) &&
                            ((!mDailyForecasts.getJSONObject(0).getJSONObject("Sun").isNull("Set")))) {
                        String EpochRise = mDailyForecasts.getJSONObject(0).getJSONObject("Sun").getString("Rise");
                        // getTimeValue turns the ISO-style timestamp into "hh:mm AM/PM" text. The
                        // text is trimmed again when stored.
                        ForecastSunRiseTime = getTimeValue(EpochRise);
                        String EpochSet = mDailyForecasts.getJSONObject(0).getJSONObject("Sun").getString("Set");
                        ForecastSunSetTime = getTimeValue(EpochSet);
                    } else {
                    	SLog.e("", " ===>>>>> error not get Rise or Set");
                        ForecastSunRiseTime = null;
                        ForecastSunSetTime = null;
                    }
                } else {
                	SLog.e("", " ===>>>>> error not get Sun:");
                    ForecastSunRiseTime = null;
                    ForecastSunSetTime = null;
                } 
                // Each precipitation amount is read from the nested {"Value": n} object of Rain,
                // Snow, Ice and TotalLiquid, for the day half and then the night half of today.
                TodayDayRainAmount = mDailyForecasts.getJSONObject(0).getJSONObject("Day").getJSONObject("Rain").getDouble("Value");
                TodayDaySnowAmount = mDailyForecasts.getJSONObject(0).getJSONObject("Day").getJSONObject("Snow").getDouble("Value");
                TodayDayHailAmount = mDailyForecasts.getJSONObject(0).getJSONObject("Day").getJSONObject("Ice").getDouble("Value");
                TodayDayPrecifitationAmount = mDailyForecasts.getJSONObject(0).getJSONObject("Day").getJSONObject("TotalLiquid").getDouble("Value");
                TodayDayProbability = mDailyForecasts.getJSONObject(0).getJSONObject("Day").getInt("RainProbability");
                TodayDaySnowProb = mDailyForecasts.getJSONObject(0).getJSONObject("Day").getInt("SnowProbability");
                TodayDayHailProb = mDailyForecasts.getJSONObject(0).getJSONObject("Day").getInt("IceProbability");
                TodayDayPrecifitation = mDailyForecasts.getJSONObject(0).getJSONObject("Day").getInt("PrecipitationProbability");

                TodayNightRainAmount = mDailyForecasts.getJSONObject(0).getJSONObject("Night").getJSONObject("Rain").getDouble("Value");
                TodayNightSnowAmount = mDailyForecasts.getJSONObject(0).getJSONObject("Night").getJSONObject("Snow").getDouble("Value");
                TodayNightHailAmount = mDailyForecasts.getJSONObject(0).getJSONObject("Night").getJSONObject("Ice").getDouble("Value");
                TodayNightPrecifitationAmount = mDailyForecasts.getJSONObject(0).getJSONObject("Night").getJSONObject("TotalLiquid").getDouble("Value");
                TodayNightProbability = mDailyForecasts.getJSONObject(0).getJSONObject("Night").getInt("RainProbability");
                TodayNightSnowProb = mDailyForecasts.getJSONObject(0).getJSONObject("Night").getInt("SnowProbability");
                TodayNightHailProb = mDailyForecasts.getJSONObject(0).getJSONObject("Night").getInt("IceProbability");
                TodayNightPrecifitation = mDailyForecasts.getJSONObject(0).getJSONObject("Night").getInt("PrecipitationProbability");

                TodayDayIcon = mDailyForecasts.getJSONObject(0).getJSONObject("Day").getInt("Icon");
                TodayNightIcon = mDailyForecasts.getJSONObject(0).getJSONObject("Night").getInt("Icon");
                // Tomorrow's day and night icons come from index 1, so a response with only one
                // daily forecast fails here.
                OnedayDayIcon = mDailyForecasts.getJSONObject(1).getJSONObject("Day").getInt("Icon");
                OnedayNightIcon = mDailyForecasts.getJSONObject(1).getJSONObject("Night").getInt("Icon");

                String strDaylightsaving = "";
                // The comparison ignores case, so "True" and "true" both become "1". Any other
                // text, including "False", becomes "0".
                if (IsDaylightSaving.equalsIgnoreCase("True")) {
                    strDaylightsaving = "1";
                } else {
                    strDaylightsaving = "0";
                }

                // General info
                GeneralWeatherInfo today = new GeneralWeatherInfo(tempScale, Float.parseFloat(ForecastMinimumTemp), Float.parseFloat(ForecastMaximumTemp), Integer.parseInt(ForecastWeatherIcon), ForecastUrl, strDaylightsaving);

                // Today info
                TodayWeatherInfo todayInfo = new TodayWeatherInfo(tempScale, today, Float.parseFloat(TodayTemperature), mGmtOffset, strDaylightsaving, TodayWeatherText, TodayUrl);
                // Calendar.getInstance with the built ID such as "GMT+5:30" is given the current
                // instant. Its millisecond value is the same in any zone, so the zone here does
                // not change what setDate stores.
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(mGmtOffset));
                if (cal != null) {
                	cal.setTimeInMillis(System.currentTimeMillis()); // current CalendarTime           
                }

                todayInfo.setSummerTime(strDaylightsaving);
                todayInfo.setIconNum(Integer.parseInt(TodayWeatherIcon));
                // The caller's date string is stored unchanged as the update date, separate from
                // the current-time millis stored by setDate.
                todayInfo.setUpdateDate(date);
                todayInfo.setDate(String.valueOf(cal.getTimeInMillis()));
                // The null check lets a missing sunrise through as null. Calling toString().trim()
                // on null would throw.
                if(ForecastSunRiseTime != null) {
                    todayInfo.setSunRiseTime(ForecastSunRiseTime.toString().trim());
                } else {
                    todayInfo.setSunRiseTime(null);
                }
                if(ForecastSunSetTime != null) {
                    todayInfo.setSunSetTime(ForecastSunSetTime.toString().trim());
                } else {
                    todayInfo.setSunSetTime(null);
                }
                todayInfo.setRealFeel(Float.parseFloat(TodayRealFeelTemperature));
                todayInfo.setRelativeHumidity(TodayRelativehumidity);
                todayInfo.setUVIndex(TodayUVIndex);
                todayInfo.setUVIndexText(TodayUVIndexText);
                todayInfo.setDayIcon(TodayDayIcon);
                todayInfo.setNightIcon(TodayNightIcon);
                todayInfo.setOnedayDayIcon(OnedayDayIcon);
                todayInfo.setOnedayNightIcon(OnedayNightIcon);
                todayInfo.setDayRainAmount(TodayDayRainAmount);
                todayInfo.setDaySnowAmount(TodayDaySnowAmount);
                todayInfo.setDayHailAmount(TodayDayHailAmount);
                todayInfo.setDayPrecipitationAmount(TodayDayPrecifitationAmount);
                todayInfo.setDayRainProbability(TodayDayProbability);
                todayInfo.setDaySnowProbability(TodayDaySnowProb);
                todayInfo.setDayHailProbability(TodayDayHailProb);
                todayInfo.setDayPrecipitationProbability(TodayDayPrecifitation);
                todayInfo.setNightRainAmount(TodayNightRainAmount);
                todayInfo.setNightSnowAmount(TodayNightSnowAmount);
                todayInfo.setNightHailAmount(TodayNightHailAmount);
                todayInfo.setNightPrecipitationAmount(TodayNightPrecifitationAmount);
                todayInfo.setNightRainProbability(TodayNightProbability);
                todayInfo.setNightSnowProbability(TodayNightSnowProb);
                todayInfo.setNightHailProbability(TodayNightHailProb);
                todayInfo.setNightPrecipitationProbability(TodayNightPrecifitation);
                
                // The DetailWeatherInfo is created only after today's data parses, and it is
                // published to the field before photos and forecasts are appended.
                info = new DetailWeatherInfo();
                info.setTodayWeatherInfo(todayInfo);
                //photos info
                JSONArray photosArr = mCurrentConditions.getJSONArray("Photos");

                int photosSize = photosArr.length();
                // Every photo is tagged with the same location key, taken from Location.Key.
                String photosLoc = mMain.getJSONObject("Location").getString("Key");
                // An empty Photos array adds nothing. A missing Photos key throws and fails the
                // whole parse.
                for(int i = 0; i < photosSize; i++){
                    JSONObject photos = photosArr.getJSONObject(i);
                    String source = photos.getString("Source");
                    String description = photos.getString("Description");
                    String portraitLink = photos.getString("PortraitLink");
                    String landscapeLink = photos.getString("LandscapeLink");
                    PhotosInfo photosInfo = new PhotosInfo(photosLoc, source, description, portraitLink, landscapeLink);
                    info.addPhotosInfo(photosInfo);

                }
                
                // Forecast for next few days
                for(int i = 1; i<7; i++){
                	// Re-reading ForecastSummary on each pass gives the same array as before.
                	// Indices 1 to 6 require at least 7 daily entries, or getJSONObject throws on
                	// the first missing one.
                	mForecastSummary = mMain.getJSONObject("ForecastSummary");
                	mDailyForecasts = mForecastSummary.getJSONArray("DailyForecasts");
                	ForecastMinimumTemp = mDailyForecasts.getJSONObject(i).getJSONObject("Temperature").getJSONObject("Minimum").getString("Value");
                	ForecastMaximumTemp = mDailyForecasts.getJSONObject(i).getJSONObject("Temperature").getJSONObject("Maximum").getString("Value");

                	ForecastWeatherIcon = mDailyForecasts.getJSONObject(i).getJSONObject("Day").getString("Icon");
                	ForecastUrl = mDailyForecasts.getJSONObject(i).getString("MobileLink");

                	// Unlike today's summary, this constructor receives the raw IsDaylightSaving
                	// text rather than the "1"/"0" form.
                	GeneralWeatherInfo temp = new GeneralWeatherInfo(tempScale, Float.parseFloat(ForecastMinimumTemp), Float.parseFloat(ForecastMaximumTemp), Integer.parseInt(ForecastWeatherIcon),ForecastUrl, IsDaylightSaving);

                	TodayDayRainAmount = mDailyForecasts.getJSONObject(i).getJSONObject("Day").getJSONObject("Rain").getDouble("Value");
                	TodayDaySnowAmount = mDailyForecasts.getJSONObject(i).getJSONObject("Day").getJSONObject("Snow").getDouble("Value");
                	TodayDayHailAmount = mDailyForecasts.getJSONObject(i).getJSONObject("Day").getJSONObject("Ice").getDouble("Value");
                	TodayDayPrecifitationAmount = mDailyForecasts.getJSONObject(i).getJSONObject("Day").getJSONObject("TotalLiquid").getDouble("Value");
                	TodayDayProbability = mDailyForecasts.getJSONObject(i).getJSONObject("Day").getInt("RainProbability");
                	TodayDaySnowProb = mDailyForecasts.getJSONObject(i).getJSONObject("Day").getInt("SnowProbability");
                	TodayDayHailProb = mDailyForecasts.getJSONObject(i).getJSONObject("Day").getInt("IceProbability");
                	TodayDayPrecifitation = mDailyForecasts.getJSONObject(i).getJSONObject("Day").getInt("PrecipitationProbability");

                	TodayNightRainAmount = mDailyForecasts.getJSONObject(i).getJSONObject("Night").getJSONObject("Rain").getDouble("Value");
                	TodayNightSnowAmount = mDailyForecasts.getJSONObject(i).getJSONObject("Night").getJSONObject("Snow").getDouble("Value");
                	TodayNightHailAmount = mDailyForecasts.getJSONObject(i).getJSONObject("Night").getJSONObject("Ice").getDouble("Value");
                	TodayNightPrecifitationAmount = mDailyForecasts.getJSONObject(i).getJSONObject("Night").getJSONObject("TotalLiquid").getDouble("Value");
                	TodayNightProbability = mDailyForecasts.getJSONObject(i).getJSONObject("Night").getInt("RainProbability");
                	TodayNightSnowProb = mDailyForecasts.getJSONObject(i).getJSONObject("Night").getInt("SnowProbability");
                	TodayNightHailProb = mDailyForecasts.getJSONObject(i).getJSONObject("Night").getInt("IceProbability");
                	TodayNightPrecifitation = mDailyForecasts.getJSONObject(i).getJSONObject("Night").getInt("PrecipitationProbability");

                	// Same all-or-nothing sunrise and sunset rule as for today, applied per
                	// forecast day. Without it, a missing Sun on one day would keep the previous
                	// day's times.
                	if (!mDailyForecasts.getJSONObject(i).isNull("Sun")) {
                		if ((!mDailyForecasts.getJSONObject(i).getJSONObject("Sun").isNull("Rise")) &&
                				((!mDailyForecasts.getJSONObject(i).getJSONObject("Sun").isNull("Set")))) {
                			String EpochRise = mDailyForecasts.getJSONObject(i).getJSONObject("Sun").getString("Rise");
                			ForecastSunRiseTime = getTimeValue(EpochRise);
                			String EpochSet = mDailyForecasts.getJSONObject(i).getJSONObject("Sun").getString("Set");
                			ForecastSunSetTime = getTimeValue(EpochSet);
                		} else {
                    		SLog.e("", " ===>>>>>forecast error not get Rise or Set:");
                			ForecastSunRiseTime = null;
                			ForecastSunSetTime = null;
                		}
                	} else {
                		SLog.e("", " ===>>>>>forecast error not get Sun:");
                		ForecastSunRiseTime = null;
                		ForecastSunSetTime = null;
                	} 


                	temp.setDayRainAmount(TodayDayRainAmount);
                	temp.setDaySnowAmount(TodayDaySnowAmount);
                	temp.setDayHailAmount(TodayDayHailAmount);
                	temp.setDayPrecipitationAmount(TodayDayPrecifitationAmount);
                	temp.setDayRainProbability(TodayDayProbability);
                	temp.setDaySnowProbability(TodayDaySnowProb);
                	temp.setDayHailProbability(TodayDayHailProb);
                	temp.setDayPrecipitationProbability(TodayDayPrecifitation);
                	temp.setNightRainAmount(TodayNightRainAmount);
                	temp.setNightSnowAmount(TodayNightSnowAmount);
                	temp.setNightHailAmount(TodayNightHailAmount);
                	temp.setNightPrecipitationAmount(TodayNightPrecifitationAmount);
                	temp.setNightRainProbability(TodayNightProbability);
                	temp.setNightSnowProbability(TodayNightSnowProb);
                	temp.setNightHailProbability(TodayNightHailProb);
                	temp.setNightPrecipitationProbability(TodayNightPrecifitation);
                	if(ForecastSunRiseTime != null) {
                		temp.setSunRiseTime(ForecastSunRiseTime.toString().trim());
                	} else {
                		temp.setSunRiseTime(null);
                	}
                	if(ForecastSunSetTime != null) {
                		temp.setSunSetTime(ForecastSunSetTime.toString().trim());
                	} else {
                		temp.setSunSetTime(null);
                	}

                	// Forecasts are appended in array order, so the six entries run from index 1
                	// to index 6.
                	info.addForecastInfo(temp);
                }
                // Exactly 12 hourly entries are read, in order. Fewer than 12 makes getJSONObject
                // throw and the whole result is null.
                for(int i = 0; i < 12; i++){
                	JSONArray HourlyForecasts = mMain.getJSONObject("ForecastSummary").getJSONArray("HourlyForecasts");
                	// getDouble keeps the fraction before the float cast, so a Value of 21.7 is
                	// stored as 21.7.
                	float kourlyTodayTemperature = (float) HourlyForecasts.getJSONObject(i).getJSONObject("Temperature").getDouble("Value");
                	int kourlyTodayWeatherIcon = HourlyForecasts.getJSONObject(i).getInt("WeatherIcon");
                	String tempTime = HourlyForecasts.getJSONObject(i).getString("DateTime");
                	// From one DateTime text the hour comes from characters 11 to 12 and a
                	// yyyyMMdd day stamp from the date part. Both are parsed to int for
                	// HourWeatherInfo.
                	String kourlyTodayTime = getHourlyTimeValue(tempTime);
                	String kourlyTodayDate = getHourlyDateValue(tempTime);

                	double tempWindSpeed = HourlyForecasts.getJSONObject(i).getJSONObject("Wind").getJSONObject("Speed").getDouble("Value");
                	// The cast truncates the wind speed toward zero, so 12.9 is stored as 12.
                	int kourlyTodayWindSpeed = (int)tempWindSpeed;
                	int kouryTodayPrecipitation = HourlyForecasts.getJSONObject(i).getInt("PrecipitationProbability");


                	// Integer.parseInt turns the two-digit hour into 0 to 23 and the yyyyMMdd text
                	// into one int. Leading zeros are dropped, so "07" becomes 7.
                	HourWeatherInfo hWeatherInfo = new HourWeatherInfo(tempScale, kourlyTodayTemperature, Integer.parseInt(kourlyTodayTime), kouryTodayPrecipitation, kourlyTodayWindSpeed, kourlyTodayWeatherIcon, date, Integer.parseInt(kourlyTodayDate));
                	info.addHourInfo(hWeatherInfo);
                }
                SLog.d("", "/// parseDetailWeather ///");
                weatherInfo = info;
            }
        } catch (Exception ex) {
            // Any exception lands here: it is logged with each stack frame's class and line, and
            // null is returned even if info was already partly filled.
            Util.debug("parseDetailWeather() exception " + ex.getLocalizedMessage());
            StackTraceElement ele[] = ex.getStackTrace();
            for (StackTraceElement e :ele) {
                Util.debug(e.getClassName() + " " + e.getLineNumber());
            }
            SLog.e("", "Exception : " + ex);
            weatherInfo = null;
        }

        return weatherInfo;
    }

    /**
     * Builds a one-element list for a single location's weather response, for map display. It
     * reads the Location block's key, name, state label and position, plus the current icon and
     * temperature. Null input or any parse failure returns null.
     */
    public ArrayList<MapCityInfo> parseDetailWeather_SearchMapCity(Context context, int tempScale, String date, String pcontent) {

        String city;
        String location;
        String state;
        String Latitude;
        String Longitude;
        String Temperature;
        String Icon;
        ArrayList<MapCityInfo> mapCityList;

        try{
            if (pcontent == null) {
                SLog.e("", "========>>> error !!!!");
                mapCityList = null;
            } else {
                MapCityInfo item;
                // Only one MapCityInfo is produced, because the response describes a single
                // location object, not an array.
                item = new MapCityInfo();
                mapCityList = new  ArrayList<MapCityInfo>();
                JSONObject mMain = new JSONObject(pcontent);
                // Key and LocalizedName are taken directly. Unlike parseCityList there is no
                // EnglishName fallback for the city name here.
                location = mMain.getJSONObject("Location").getString("Key");
                city = mMain.getJSONObject("Location").getString("LocalizedName");
                String cpLang = "";

                JSONObject mCountry = mMain.getJSONObject("Location").getJSONObject("Country");
                JSONObject mAdministrativeArea = mMain.getJSONObject("Location").getJSONObject("AdministrativeArea");
                // Same MEA-specific state rules as parseCityList, but every name is read straight
                // from LocalizedName without the EnglishName fallback.
                if (WeatherClockApplication.isMEA()) {
                    String cityID = mAdministrativeArea.getString("ID");
                    String countryID = mCountry.getString("ID");
                    if (!"213225".equals(location) ||
                            !"IL".equals(countryID)) {
                        if ("JM".equals(cityID) &&
                                "IL".equals(countryID)) {
                            state = "";
                            String adminArea = mAdministrativeArea.getString("LocalizedName");
                            if (adminArea != null && !adminArea.equals("")) {
                                state = adminArea;
                            } else {
                                SLog.e("", "adminArea is null");
                            }
                        } else {
                            // Only the empty-string test can fire, because getString never returns
                            // null. An empty localized admin name falls back to the country's
                            // localized name.
                            if (mAdministrativeArea.getString("LocalizedName").equals("") || mAdministrativeArea.getString("LocalizedName") == null) {
                                state = mCountry.getString("LocalizedName");
                            } else {
                                cpLang = Util.checkLanguage(context);
                                if (TextUtils.getLayoutDirectionFromLocale(context.getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL
                                        && !cpLang.equals("he") && !cpLang.equals("en")) {
                                    // Same separator rule as elsewhere: an Arabic comma for
                                    // right-to-left locales other than "he" and "en", otherwise ",
                                    // ".
                                    state = mAdministrativeArea.getString("LocalizedName") + "\u060c " + mCountry.getString("LocalizedName");
                                } else {
                                    state = mAdministrativeArea.getString("LocalizedName") + ", " + mCountry.getString("LocalizedName");
                                }
                            }
                        }
                    } else {
                        state = "";
                        String adminArea = mAdministrativeArea.getString("LocalizedName");
                        if (adminArea != null && !adminArea.equals("")) {
                            state = adminArea;
                        } else {
                            SLog.e("", "adminArea is null");
                        }
                    }
                } else {
                    if (mAdministrativeArea.getString("LocalizedName").equals("") || mAdministrativeArea.getString("LocalizedName") == null ||
                            mAdministrativeArea.getString("LocalizedName") == null) {
                        state = mCountry.getString("LocalizedName");
                    } else {
                        cpLang = Util.checkLanguage(context);
                        if (TextUtils.getLayoutDirectionFromLocale(context.getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL
                                && !cpLang.equals("he") && !cpLang.equals("en")) {
                            state = mAdministrativeArea.getString("LocalizedName") + "\u060c " + mCountry.getString("LocalizedName");
                        } else {
                            state = mAdministrativeArea.getString("LocalizedName") + ", " + mCountry.getString("LocalizedName");
                        }
                    }
                }
                // Position values are kept as the strings found in the GeoPosition object.
                Latitude = mMain.getJSONObject("Location").getJSONObject("GeoPosition").getString("Latitude");
                Longitude = mMain.getJSONObject("Location").getJSONObject("GeoPosition").getString("Longitude");
                // The current-condition icon number is stored as text. It is not parsed to int
                // here.
                Icon = mMain.getJSONObject("CurrentConditions").getString("WeatherIcon");
                if(tempScale == 0) {
                	Temperature = mMain.getJSONObject("CurrentConditions").getJSONObject("Temperature").getString("Value");
                } else {
                	Temperature = mMain.getJSONObject("CurrentConditions").getJSONObject("Temperature").getString("Value");
                }
                item.setLocation(location);
                item.setCity(city);
                item.setState(state);
                item.setLatitude(Latitude);
                item.setLongitude(Longitude);
                item.setIcon(Icon);

                // The temperature string is parsed to float, passed through Util.convertTemp with
                // the same scale as both arguments, and stored as its String.valueOf form. A
                // non-numeric value throws and the method returns null.
                item.setTemp(String.valueOf(Util.convertTemp(tempScale, tempScale, Float.parseFloat(Temperature))));
                mapCityList.add(item);
                SLog.d("", "/// parseDetailWeather_SearchMapCity ///");
            }
        } catch (Exception ex) {
            SLog.e("", "parseDetailWeather_LocCities() exception " + ex.getLocalizedMessage());
            StackTraceElement ele[] = ex.getStackTrace();
            for (StackTraceElement e :ele) {
                Util.debug(e.getClassName() + " " + e.getLineNumber());
            }
            mapCityList = null;
        }
        return mapCityList;
    }

    /**
     * Parses a JSON array of nearby or top cities, each carrying its own current conditions, into
     * MapCityInfo entries in array order. The state label is just the country's localized name,
     * and the temperature is chosen by scale. Null input or any parse error returns null, and an
     * empty array returns an empty list.
     */
    public ArrayList<MapCityInfo> parseDetailWeather_LocCities( int tempScale, String date, String pcontent) {

        String city;
        String location;
        String state;
        String Latitude;
        String Longitude;
        String Temperature;
        String Icon;
        String isDayTime;
        ArrayList<MapCityInfo> mapCityList;

        try{
            if (pcontent == null) {
                SLog.e("", "========>>> error !!!!");
                mapCityList = null;
            } else {
                mapCityList = new  ArrayList<MapCityInfo>();
                JSONArray mMain = new JSONArray(pcontent);
                // Each element must be a JSON object. A different element type makes the cast
                // throw a ClassCastException, which is also caught below.
                for(int i=0; i<mMain.length(); i++) {
                    JSONObject mLocation = (JSONObject)mMain.get(i);
                    MapCityInfo ci = new MapCityInfo();

                    location = mLocation.getString("Key");
                    city = mLocation.getString("LocalizedName");

                    // There is no admin-area or locale handling here, so the label never contains
                    // a separator.
                    state = mLocation.getJSONObject("Country").getString("LocalizedName");
                    Latitude = mLocation.getJSONObject("GeoPosition").getString("Latitude");
                    Longitude = mLocation.getJSONObject("GeoPosition").getString("Longitude");

                    // The IsDayTime value is stored as text, for example "true", exactly as
                    // getString renders it.
                    isDayTime = mLocation.getString("IsDayTime");
                    Icon = mLocation.getString("WeatherIcon");
                    // 0 reads the imperial value, anything else the metric one
                    if(tempScale == 0) {
                    	Temperature = mLocation.getJSONObject("Temperature").getJSONObject("Imperial").getString("Value");
                    } else {
                    	Temperature = mLocation.getJSONObject("Temperature").getJSONObject("Metric").getString("Value");
                    }

                    ci.setLocation(location);
                    ci.setCity(city);
                    ci.setState(state);
                    ci.setLatitude(Latitude);
                    ci.setLongitude(Longitude);
                    ci.setIcon(Icon);
                    ci.setIsDayTime(isDayTime);

                    // As in the single-city parser, the chosen value is parsed to float, run
                    // through Util.convertTemp with the same scale twice, and stored as a string.
                    ci.setTemp(String.valueOf(Util.convertTemp(tempScale, tempScale, Float.parseFloat(Temperature))));
                    mapCityList.add(ci);
                }
                SLog.d("", "/// parseDetailWeather_LocCities ///");
            }
        } catch (Exception ex) {
            SLog.e("", "parseDetailWeather_LocCities() exception " + ex.getLocalizedMessage());
            StackTraceElement ele[] = ex.getStackTrace();
            for (StackTraceElement e :ele) {
                Util.debug(e.getClassName() + " " + e.getLineNumber());
            }
            mapCityList = null;
        }
        return mapCityList;
    }

    /**
     * Collects unique LocalizedName values from an autocomplete result array in first-seen order.
     * Null input or any parse error returns null, and an empty array returns an empty list.
     */
    public ArrayList<String> parseAutoComplete(String pcontent) {

        String value;
        // The list is created before the null check, but it is replaced with null on both the
        // null-input and the failure paths.
        ArrayList<String> lstValue = new ArrayList<String>();
        try {
            if (pcontent == null) {
                SLog.e("", "========>>> error !!!!");
                lstValue = null;
            } else {

                JSONArray mMain = new JSONArray(pcontent);
                for (int i = 0; i < mMain.length(); i++) {
                    JSONObject mLocation = (JSONObject) mMain.get(i);

                    value = mLocation.getString("LocalizedName");

                    if(value != null){
                        // Duplicates are dropped by a linear contains scan. For example, names A,
                        // B, A give [A, B]. The comparison is exact, so names differing only in
                        // case are both kept.
                        if(!lstValue.contains(value)){
                            lstValue.add(value);
                        }
                    }
                }
                SLog.d("", "/// parseAutoComplete ///");
            }
        } catch (Exception ex) {
            Util.debug("parseAutoComplete() exception " + ex.getLocalizedMessage());
            StackTraceElement ele[] = ex.getStackTrace();
            for (StackTraceElement e :ele) {
                Util.debug(e.getClassName() + " " + e.getLineNumber());
            }
            SLog.e("", "Exception : " + ex);
            lstValue = null;
        }
        return lstValue;
    }

    /**
     * Parses a single location object whose fields sit at the top level into a CityInfo with key,
     * city name and state label; latitude and longitude are not set. City, admin and country names
     * each fall back to EnglishName when their localized text is empty. The result is also stored
     * in the results field. Null input or any parse error returns null.
     */
    public CityInfo parseDetailWeatherLocation(String pcontent, Context context) {

        String city;
        String location;
        String state;
        CityInfo cityInfo;

        try {
            if (pcontent == null) {
                SLog.e("", "========>>> error !!!!");
                cityInfo = null;
            } else {
                JSONObject mMain = new JSONObject(pcontent);
                // The Key must be a top-level field, unlike parseDetailWeatherLocationCity where
                // it sits under "Location".
                location = mMain.getString("Key");

                city = mMain.getString("LocalizedName");
                if(city.equals("")) {
                    city = mMain.getString("EnglishName");
                }
                String cpLang = "";

                JSONObject mCountry = mMain.getJSONObject("Country");

                JSONObject mAdministrativeArea = mMain.getJSONObject("AdministrativeArea");
                // This is the same fallback that getName performs, written inline, so an empty
                // admin name is replaced before the state rules run.
                String adminArea = mAdministrativeArea.getString("LocalizedName");
                if(adminArea.equals("")){
                    adminArea = mAdministrativeArea.getString("EnglishName");
                }
                String countryArea = mCountry.getString("LocalizedName");
                if(countryArea.equals("")) {
                    countryArea = mCountry.getString("EnglishName");
                }
                // The state rules match parseCityList: in MEA builds the "213225"/"IL" pair and
                // the "JM"/"IL" pair give the admin name alone, and otherwise the result is the
                // country alone or admin plus country with the locale-dependent separator.
                if (WeatherClockApplication.isMEA()) {
                    String cityID = mAdministrativeArea.getString("ID");
                    String countryID = mCountry.getString("ID");
                    if (!"213225".equals(location) ||
                            !"IL".equals(countryID)) {
                        if ("JM".equals(cityID) &&
                                "IL".equals(countryID)) {
                            state = "";
                            if (adminArea!= null && !adminArea.equals("")) {
                                state = adminArea;
                            } else {
                                SLog.e("", "adminArea is null");
                            }
                        } else {
                            if(adminArea.equals("")) {
                                state = countryArea;
                            } else {
                                cpLang = Util.checkLanguage(context);
                                if (TextUtils.getLayoutDirectionFromLocale(context.getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL
                                        && !cpLang.equals("he") && !cpLang.equals("en")) {
                                    state = adminArea + "\u060c " + countryArea;
                                } else {
                                    state = adminArea + ", " + countryArea;
                                }
                            }
                        }
                    } else {
                        state = "";
                        if (adminArea!= null && !adminArea.equals("")) {
                            state = adminArea;
                        } else {
                            SLog.e("", "adminArea is null");
                        }
                    }
                } else {
                    if(adminArea.equals("")) {
                        state = countryArea;
                    } else {
                        cpLang = Util.checkLanguage(context);
                        if (TextUtils.getLayoutDirectionFromLocale(context.getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL
                                && !cpLang.equals("he") && !cpLang.equals("en")) {
                            state = adminArea + "\u060c " + countryArea;
                        } else {
                            state = adminArea + ", " + countryArea;
                        }
                    }
                }
                // A new CityInfo is made on each success and shared through the results field as
                // well as returned.
                results = new CityInfo();
                results.setCity(city);
                results.setState(state);
                results.setLocation(location);
                SLog.d("", "/// parseDetailWeatherLocation ///");
                SLog.d("", "loc :  " + location);
                cityInfo = results;
            }
        } catch (Exception ex) {
            Util.debug("parseDetailWeatherLocation() exception " + ex.getLocalizedMessage());
            StackTraceElement ele[] = ex.getStackTrace();
            for (StackTraceElement e :ele) {
                Util.debug(e.getClassName() + " " + e.getLineNumber());
            }
            SLog.e("","Exception : " + ex);
            cityInfo = null;
        }
        return cityInfo;
    }

    /**
     * Same name and state logic as parseDetailWeatherLocation, but reads everything from the
     * nested "Location" object of a full weather response and also sets latitude and longitude.
     * Null input or any parse failure returns null, and on failure the results field keeps its
     * previous value.
     */
    public CityInfo parseDetailWeatherLocationCity(String pcontent, Context context) {

        String cityName;
        String locKey;
        String stateName;
        String latitude;
        String longitude;
        CityInfo cityInfo;

        try {
            if (pcontent == null) {
                SLog.e("", "========>>> error !!!!");
                cityInfo = null;
            } else {
                JSONObject mMain = new JSONObject(pcontent);
                // Every field here is reached through mMain.getJSONObject("Location"), which is
                // looked up again on each access.
                locKey = mMain.getJSONObject("Location").getString("Key");

                cityName = mMain.getJSONObject("Location").getString("LocalizedName");
                if(cityName.equals("")) {
                    cityName = mMain.getJSONObject("Location").getString("EnglishName");
                }
                String cpLang = "";

                JSONObject mCountry = mMain.getJSONObject("Location").getJSONObject("Country");

                JSONObject mAdministrativeArea = mMain.getJSONObject("Location").getJSONObject("AdministrativeArea");
                String adminArea = mAdministrativeArea.getString("LocalizedName");
                if(adminArea.equals("")){
                    adminArea = mAdministrativeArea.getString("EnglishName");
                }
                String countryArea = mCountry.getString("LocalizedName");
                if(countryArea.equals("")) {
                    countryArea = mCountry.getString("EnglishName");
                }
                if (WeatherClockApplication.isMEA()) {
                    String cityID = mAdministrativeArea.getString("ID");
                    String countryID = mCountry.getString("ID");
                    if (!"213225".equals(locKey) ||
                            !"IL".equals(countryID)) {
                        if ("JM".equals(cityID) &&
                                "IL".equals(countryID)) {
                            stateName = "";
                            if (adminArea!= null && !adminArea.equals("")) {
                                stateName = adminArea;
                            } else {
                                SLog.e("", "adminArea is null");
                            }
                        } else {
                            if(adminArea.equals("")) {
                                stateName = countryArea;
                            } else {
                                cpLang = Util.checkLanguage(context);
                                if (TextUtils.getLayoutDirectionFromLocale(context.getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL
                                        && !cpLang.equals("he") && !cpLang.equals("en")) {
                                    stateName = adminArea + "\u060c " + countryArea;
                                } else {
                                    stateName = adminArea + ", " + countryArea;
                                }
                            }
                        }
                    } else {
                        stateName = "";
                        if (adminArea!= null && !adminArea.equals("")) {
                            stateName = adminArea;
                        } else {
                            SLog.e("", "adminArea is null");
                        }
                    }
                } else {
                    if(adminArea.equals("")) {
                        stateName = countryArea;
                    } else {
                        cpLang = Util.checkLanguage(context);
                        if (TextUtils.getLayoutDirectionFromLocale(context.getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL
                                && !cpLang.equals("he") && !cpLang.equals("en")) {
                            stateName = adminArea + "\u060c " + countryArea;
                        } else {
                            stateName = adminArea + ", " + countryArea;
                        }
                    }
                }

                // Coordinates are copied as strings. A missing GeoPosition throws, so no partial
                // CityInfo is returned.
                latitude = mMain.getJSONObject("Location").getJSONObject("GeoPosition").getString("Latitude");
                longitude = mMain.getJSONObject("Location").getJSONObject("GeoPosition").getString("Longitude");

                // Overwrites the shared results field with the new city before returning it.
                results = new CityInfo();
                results.setCity(cityName);
                results.setState(stateName);
                results.setLocation(locKey);
                results.setLatitude(latitude);
                results.setLongitude(longitude);
                SLog.d("", "/// parseDetailWeatherLocationCity ///");
                SLog.d("", "loc :  " + locKey);
                cityInfo = results;
            }
        } catch (Exception ex) {
            Util.debug("parseDetailWeatherLocation() exception " + ex.getLocalizedMessage());
            StackTraceElement ele[] = ex.getStackTrace();
            for (StackTraceElement e :ele) {
                Util.debug(e.getClassName() + " " + e.getLineNumber());
            }
            SLog.e("", "Exception : " + ex);
            cityInfo = null;
        }
        return cityInfo;
    }

    /**
     * Formats the hour and minute of a timestamp text as "hh:mm AM" or "hh:mm PM" for sunrise and
     * sunset. Null in gives null out. The text must have at least 16 characters with the hour at
     * 11 to 12 and the minute at 14 to 15, or subSequence throws.
     */
    String getTimeValue(String value) {

        if (value == null) {
            return null;
        }

        // The String.subSequence result is a String, so the cast succeeds. For an ISO-style
        // "...THH:mm..." text these two slices are the hour and minute digits.
        String Time = (String) value.subSequence(11, 13);
        String Min = (String) value.subSequence(14, 16);

        StringBuffer result = new StringBuffer();
        String ampm = "AM";
        // Only hours above 12 are shifted: 18 becomes 6 with "PM". Hours 00 to 12 keep their
        // digits and "AM".
        if (Integer.parseInt(Time) > 12) {
            ampm = "PM";
            int temp = Integer.parseInt(Time) -12;
            // Padding keeps two hour digits after shifting. For example, 18:30 gives "06:30 PM"
            // and 22:05 gives "10:05 PM".
            if (temp < 10) {
                Time = "0" + String.valueOf(temp);
            } else {
                Time = String.valueOf(temp);
            }
        }
        result.append(Time);
        result.append(":");
        result.append(Min);
        result.append(" ");
        result.append(ampm);

        return result.toString();
    }

    /**
     * Returns the two hour digits at positions 11 to 12 of a timestamp text, such as "07" for a
     * "...T07:00..." text, or null for null input. The caller parses the result with
     * Integer.parseInt.
     */
    String getHourlyTimeValue(String value) {

        if (value == null) {
            return null;
        }

        // A text shorter than 13 characters makes subSequence throw, which fails the caller's
        // whole parse.
        String Time = (String) value.subSequence(11, 13);

        StringBuffer result = new StringBuffer();
        result.append(Time);

        return result.toString();
    }

    /**
     * Builds a compact "yyyyMMdd" stamp from a "yyyy-MM-dd..." text by dropping the two dashes.
     * Null gives null. The caller turns the stamp into an int.
     */
    String getHourlyDateValue(String value) {

        if (value == null) {
            return null;
        }

        // The fixed offsets assume a four-digit year with dashes at positions 4 and 7. Any other
        // layout yields wrong slices, or an exception when the text is shorter than 10 characters.
        String year = value.substring(0, 4);
        String month = value.substring(5, 7);
        String day = value.substring(8, 10);

        StringBuffer result = new StringBuffer();
        result.append(year);
        result.append(month);
        result.append(day);

        return result.toString();
    }
}
