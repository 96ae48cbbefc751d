/*
 * Holds one forecast period's weather: low and high temperatures with their scale, an icon number,
 * a URL, a date string, summer time, sunrise and sunset times, day and night probabilities and
 * amounts for rain, snow, hail and precipitation, and further icon numbers. Three value
 * constructors fill more and more of these fields, and the no-argument constructor leaves
 * everything to the setters. The amounts are boxed Doubles, so they stay null until set, while the
 * int and float fields start at 0. writeToParcel and the Parcel constructor move twenty-six values
 * in one fixed order, and getIconNum checks a global flag on WeatherClockApplication before it
 * answers.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;

public class GeneralWeatherInfo implements Parcelable {

    /**
     * DetailWeatherInfo passes this creator to readTypedList to rebuild its forecast list; Android
     * also finds it by the name CREATOR, so the name must stay.
     */
    public static final Parcelable.Creator<GeneralWeatherInfo> CREATOR = new Creator<GeneralWeatherInfo>() {

        public GeneralWeatherInfo createFromParcel(Parcel in) {
            return new GeneralWeatherInfo(in);
        }

        @Override
        public GeneralWeatherInfo[] newArray(int size) {
            return new GeneralWeatherInfo[size];
        }

    };

    String mSummerTime;

    /**
     * General Weather Information class constructor
     */
    public GeneralWeatherInfo(int tempScale, float low, float high,
            int iconNum, String url) {
        // Only the scale, temperatures, icon and URL are set here; every probability stays 0 and
        // every amount stays null.
        mTempScale = tempScale;
        mLowTemp = low;
        mHighTemp = high;
        mIconNum = iconNum;
        mUrl = url;
    }

    public GeneralWeatherInfo(int tempScale, float low, float high,
            int iconNum, String url, String summerTime) {
        // Matches the five-argument form plus summer time; sun times, probabilities and amounts
        // stay unset.
        mTempScale = tempScale;
        mLowTemp = low;
        mHighTemp = high;
        mIconNum = iconNum;
        mUrl = url;
        mSummerTime = summerTime;
    }
    public GeneralWeatherInfo(int tempScale, float low, float high,
            int iconNum, String url, int dayRainProbability, int daySnowProbability,
            int dayHailProbability, int dayPrecipitationProbability,
            String sunRiseTime, String sunSetTime) {
        // Sets the four day probabilities and the sun times, but no night values, no amounts and
        // no summer time: night probabilities stay 0 and all eight amounts stay null.
        mTempScale = tempScale;
        mLowTemp = low;
        mHighTemp = high;
        mIconNum = iconNum;
        mUrl = url;
        mDayRainProbability = dayRainProbability;
        mDaySnowProbability = daySnowProbability;
        mDayHailProbability = dayHailProbability;
        mDayPrecipitationProbability = dayPrecipitationProbability;
        mSunRiseTime = sunRiseTime;
        mSunSetTime = sunSetTime;
    }

    public GeneralWeatherInfo() {
    }

    public String getSummerTime() {
        return mSummerTime;
    }
    public void setSummerTime(String summerTime) {
         mSummerTime = summerTime;
    }
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public float getLowTemp() {
        return mLowTemp;
    }

    public void setLowTemp(float low) {
        mLowTemp = low;
    }

    public float getHighTemp() {
        return mHighTemp;
    }

    public void setHighTemp(float high) {
        mHighTemp = high;
    }

    /**
     * Returns the constant 1 instead of the stored value whenever
     * WeatherClockApplication.isAutoCaptureToolSupportMode is true, and checks the flag on every
     * call. setIconNum and writeToParcel still use the real mIconNum, so a parcelled copy keeps
     * the stored number.
     */
    public int getIconNum() {
        if(WeatherClockApplication.isAutoCaptureToolSupportMode)
            return 1;
        else
            return mIconNum;
    }

    public void setIconNum(int iconNum) {
        mIconNum = iconNum;
    }

    /**
     * The date and the timestamp are one field: setDate and getDate both use mTimestamp, which
     * writeToParcel sends first.
     */
    public String getDate() {
        return mTimestamp;
    }

    public void setDate(String date) {
        mTimestamp = date;
    }

    public int getTempScale() {
        return mTempScale;
    }

    public void setTempScale(int tempScale) {
        mTempScale = tempScale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setNightRainProbability(int NightRainProbability) {
        this.mNightRainProbability = NightRainProbability;
    }

    public int getNightRainProbability() {
        return mNightRainProbability;
    }

    public void setNightSnowProbability(int NightSnowProbability) {
        this.mNightSnowProbability = NightSnowProbability;
    }

    public int getNightSnowProbability() {
        return mNightSnowProbability;
    }

    public void setNightHailProbability(int NightHailProbability) {
        this.mNightHailProbability = NightHailProbability;
    }

    public int getNightHailProbability() {
        return mNightHailProbability;
    }

    public void setNightPrecipitationProbability(int NightPrecipitationProbability) {
        this.mNightPrecipitationProbability = NightPrecipitationProbability;
    }

    public int getNightPrecipitationProbability() {
        return mNightPrecipitationProbability;
    }

    /**
     * Takes a primitive double, which is boxed on assignment, so the amount setters can never put
     * null back into a field.
     */
    public void setNightRainAmount(double NightRainAmount) {
        this.mNightRainAmount = NightRainAmount;
    }

    /**
     * Returns the boxed field, so the result is null until setNightRainAmount runs, unless the
     * object was rebuilt from a Parcel. Assigning that null to a double throws
     * NullPointerException, and the same holds for every Amount getter here.
     */
    public Double getNightRainAmount() {
        return mNightRainAmount;
    }

    public void setNightSnowAmount(double NightSnowAmount) {
        this.mNightSnowAmount = NightSnowAmount;
    }

    public Double getNightSnowAmount() {
        return mNightSnowAmount;
    }

    public void setNightHailAmount(double NightHailAmount) {
        this.mNightHailAmount = NightHailAmount;
    }

    public Double getNightHailAmount() {
        return mNightHailAmount;
    }

    public void setNightPrecipitationAmount(double NightPrecipitationAmount) {
        this.mNightPrecipitationAmount = NightPrecipitationAmount;
    }

    public Double getNightPrecipitationAmount() {
        return mNightPrecipitationAmount;
    }

    public void setDayRainProbability(int DayRainProbability) {
        this.mDayRainProbability = DayRainProbability;
    }

    public int getDayRainProbability() {
        return mDayRainProbability;
    }

    public void setDaySnowProbability(int DaySnowProbability) {
        this.mDaySnowProbability = DaySnowProbability;
    }

    public int getDaySnowProbability() {
        return mDaySnowProbability;
    }

    public void setDayHailProbability(int DayHailProbability) {
        this.mDayHailProbability = DayHailProbability;
    }

    public int getDayHailProbability() {
        return mDayHailProbability;
    }

    public void setDayPrecipitationProbability(int DayPrecipitationProbability) {
        this.mDayPrecipitationProbability = DayPrecipitationProbability;
    }

    public int getDayPrecipitationProbability() {
        return mDayPrecipitationProbability;
    }

    public void setDayRainAmount(double DayRainAmount) {
        this.mDayRainAmount = DayRainAmount;
    }

    public Double getDayRainAmount() {
        return mDayRainAmount;
    }

    public void setDaySnowAmount(double DaySnowAmount) {
        this.mDaySnowAmount = DaySnowAmount;
    }

    public Double getDaySnowAmount() {
        return mDaySnowAmount;
    }

    public void setDayHailAmount(double DayHailAmount) {
        this.mDayHailAmount = DayHailAmount;
    }

    public Double getDayHailAmount() {
        return mDayHailAmount;
    }

    public void setDayPrecipitationAmount(double DayPrecipitationAmount) {
        this.mDayPrecipitationAmount = DayPrecipitationAmount;
    }

    public Double getDayPrecipitationAmount() {
        return mDayPrecipitationAmount;
    }

    /**
     * Plain field access; neither day nor night icon getter consults the global flag that
     * getIconNum checks.
     */
    public int getOnedayDayIcon() {
        return mOnedayDayIcon;
    }

    public void setOnedayDayIcon(int onedayDayIcon) {
        mOnedayDayIcon = onedayDayIcon;
    }

    public int getOnedayNightIcon() {
        return mOnedayNightIcon;
    }

    public void setOnedayNightIcon(int onedayNightIcon) {
        mOnedayNightIcon = onedayNightIcon;
    }

    public String getSunRiseTime() {
        return this.mSunRiseTime;
    }

    public void setSunRiseTime(String sunriseTime) {
        this.mSunRiseTime = sunriseTime;
    }

    public String getSunSetTime() {
        return this.mSunSetTime;
    }

    public void setSunSetTime(String sunsetTime) {
        this.mSunSetTime = sunsetTime;
    }

    /**
     * Backed by mConverterWeatehrIconNum, which writeToParcel sends right after summer time;
     * unlike getIconNum, this getter ignores the global flag.
     */
    public int getConverterWeatherIconNum() {
        return this.mConverterWeatehrIconNum;
    }

    public void setConverterWeatherIconNum(int accuWeatherIconNum) {
        this.mConverterWeatehrIconNum = accuWeatherIconNum;
    }

    /**
     * Order must match GeneralWeatherInfo(Parcel) field for field. An amount whose setter has not
     * run is null and is written as 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTimestamp);
        dest.writeInt(mTempScale);
        dest.writeInt(mIconNum);
        dest.writeFloat(mHighTemp);
        dest.writeFloat(mLowTemp);
        dest.writeString(mUrl);
        dest.writeString(mSummerTime);
        dest.writeInt(mConverterWeatehrIconNum);
        dest.writeInt(mDayRainProbability);
        dest.writeInt(mDaySnowProbability);
        dest.writeInt(mDayHailProbability);
        dest.writeInt(mDayPrecipitationProbability);
        // The ternary unboxes a non-null Double and writes 0 for null; passing a null Double
        // straight to writeDouble would throw NullPointerException while unboxing.
        dest.writeDouble(mDayRainAmount != null ? mDayRainAmount : 0);
        dest.writeDouble(mDaySnowAmount != null ? mDaySnowAmount : 0);
        dest.writeDouble(mDayHailAmount != null ? mDayHailAmount : 0);
        dest.writeDouble(mDayPrecipitationAmount != null ? mDayPrecipitationAmount : 0);
        dest.writeInt(mNightRainProbability);
        dest.writeInt(mNightSnowProbability);
        dest.writeInt(mNightHailProbability);
        dest.writeInt(mNightPrecipitationProbability);
        dest.writeDouble(mNightRainAmount != null ? mNightRainAmount : 0);
        dest.writeDouble(mNightSnowAmount != null ? mNightSnowAmount : 0);
        dest.writeDouble(mNightHailAmount != null ? mNightHailAmount : 0);
        dest.writeDouble(mNightPrecipitationAmount != null ? mNightPrecipitationAmount : 0);
        // The sun times go last and, as strings, may be null.
        dest.writeString(mSunRiseTime);
        dest.writeString(mSunSetTime);
    }

    /**
     * Reads the twenty-six values in writeToParcel's order. Each readDouble result is boxed into a
     * non-null Double, so an amount sent as null arrives as 0.0. For example, a day rain amount
     * never set on the sender reads back as 0.0 here, and getDayRainAmount then returns 0.0
     * instead of null.
     */
    public GeneralWeatherInfo(Parcel source) {
        mTimestamp = source.readString();
        mTempScale = source.readInt();
        mIconNum = source.readInt();
        mHighTemp = source.readFloat();
        mLowTemp = source.readFloat();
        mUrl = source.readString();
        mSummerTime = source.readString();
        mConverterWeatehrIconNum = source.readInt();
        mDayRainProbability = source.readInt();
        mDaySnowProbability = source.readInt();
        mDayHailProbability = source.readInt();
        mDayPrecipitationProbability = source.readInt();
        mDayRainAmount = source.readDouble();
        mDaySnowAmount = source.readDouble();
        mDayHailAmount = source.readDouble();
        mDayPrecipitationAmount = source.readDouble();
        mNightRainProbability = source.readInt();
        mNightSnowProbability = source.readInt();
        mNightHailProbability = source.readInt();
        mNightPrecipitationProbability = source.readInt();
        mNightRainAmount  = source.readDouble();
        mNightSnowAmount = source.readDouble();
        mNightHailAmount = source.readDouble();
        mNightPrecipitationAmount = source.readDouble();
        mSunRiseTime = source.readString();
        mSunSetTime = source.readString();
    }

    /**
     * These fields are declared after the methods that use them: the int and float fields start at
     * 0, and the String and Double fields start null until a constructor, setter or Parcel read
     * sets them.
     */
    float mHighTemp;
    float mLowTemp;
    int mIconNum;
    String mTimestamp;
    int mTempScale;
    String mUrl;
    private String mSunRiseTime;
    private String mSunSetTime;
    /**
     * Set only through setOnedayDayIcon and setOnedayNightIcon; no constructor assigns them.
     */
    int mOnedayDayIcon ;
    int mOnedayNightIcon ;
    private int mConverterWeatehrIconNum;
    int mNightRainProbability;
    /**
     * A boxed Double so that "not yet set" can be told apart from 0.0 as null, until a Parcel
     * round trip turns that null into 0.0.
     */
    Double mNightRainAmount;
    int mNightSnowProbability;
    Double mNightSnowAmount;
    int mNightHailProbability;
    Double mNightHailAmount;
    int mNightPrecipitationProbability;
    Double mNightPrecipitationAmount;
    int mDayRainProbability;
    Double mDayRainAmount;
    int mDaySnowProbability;
    Double mDaySnowAmount;
    int mDayHailProbability;
    Double mDayHailAmount;
    int mDayPrecipitationProbability;
    Double mDayPrecipitationAmount;

}
