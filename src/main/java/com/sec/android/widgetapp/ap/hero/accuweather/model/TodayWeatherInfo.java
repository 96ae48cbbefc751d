/*
 * Holds one set of weather values: current, high and low temperature, a feels-like figure,
 * humidity and UV index, sunrise, sunset and summer-time strings, day and night icons, and day and
 * night chances and amounts for rain, snow, hail and precipitation. It also carries these values
 * across Android Parcels. Constructors fill the temperature, time-zone and text fields, often
 * copying low, high and icon number from another GeneralWeatherInfo; the other fields are filled
 * later through plain setters. writeToParcel and the Parcel constructor walk one fixed field
 * order, and CREATOR rebuilds instances through that constructor, so the three must change
 * together.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The high and low temperatures and the Oneday day and night icons are fields inherited from
 * GeneralWeatherInfo, which this class reads and writes directly.
 */
public class TodayWeatherInfo extends GeneralWeatherInfo implements Parcelable {
    float mRealFeel;
    String mTimeZone;
    float mCurrentTemp;
    /**
     * Humidity, UV text and the sunrise and sunset times are kept as strings exactly as given;
     * nothing here parses or checks them.
     */
    String mRelativeHumidity;
    int mUVIndex;
    String mUVIndexText;
    String mSunRiseTime;
    String mSunSetTime;
    String mUpdateDate;
    String mSummerTime;
    String mWeatherText;
    String mUrl;
    int mDayIcon;
    int mNightIcon;

    int mDayRainProbability;
    int mDaySnowProbability;
    int mDayHailProbability;
    int mDayPrecipitationProbability;
    /**
     * Boxed so that an amount that was never set stays null. The setters take a primitive double,
     * so once an amount is set it cannot be put back to null.
     */
    Double mDayRainAmount;
    Double mDaySnowAmount;
    Double mDayHailAmount;
    Double mDayPrecipitationAmount;

    int mNightRainProbability;
    int mNightSnowProbability;
    int mNightHailProbability;
    int mNightPrecipitationProbability;
    Double mNightRainAmount;
    Double mNightSnowAmount;
    Double mNightHailAmount;
    Double mNightPrecipitationAmount;
    /**
     * Leaves every amount null; an amount still null is written to a Parcel as 0.
     */
    public TodayWeatherInfo() {
    }

    /**
     * The url goes to the superclass constructor and is also stored in this class's own mUrl
     * field, which getUrl and setUrl here read and write.
     */
    public TodayWeatherInfo(int mTempScale, float mLowTemp, float mHighTemp, int mIconNum,
            float mCurrentTemp, String mTimeZone, String mWeatherText, String mUrl) {
        super(mTempScale, mLowTemp, mHighTemp, mIconNum, mUrl);
        this.mCurrentTemp = mCurrentTemp;
        this.mTimeZone = mTimeZone;
        this.mWeatherText = mWeatherText;
        this.mUrl = mUrl;
    }

    /**
     * Copies low, high and icon number from info and leaves the weather text and url null.
     */
    public TodayWeatherInfo(int mTempScale, GeneralWeatherInfo info, float mCurrentTemp,
            String mTimeZone) {
        this(mTempScale, info.getLowTemp(), info.getHighTemp(), info.getIconNum(),
                mCurrentTemp, mTimeZone, null, null);
    }

    /**
     * Same as the previous constructor, but it also takes the weather text and url.
     */
    public TodayWeatherInfo(int mTempScale, GeneralWeatherInfo info, float mCurrentTemp,
            String mTimeZone, String mWeatherText, String mUrl) {
        this(mTempScale, info.getLowTemp(), info.getHighTemp(), info.getIconNum(),
                mCurrentTemp, mTimeZone, mWeatherText, mUrl);
    }

    public TodayWeatherInfo(int mTempScale, GeneralWeatherInfo info, float mCurrentTemp,
            String mTimeZone, String mSummerTime, String mWeatherText, String mUrl) {
        this(mTempScale, info.getLowTemp(), info.getHighTemp(), info.getIconNum(),
                mCurrentTemp, mTimeZone, mWeatherText, mUrl);
        // Assigned after the delegation because this(...) must be the first statement, and the
        // delegated constructor has no summer-time parameter.
        this.mSummerTime = mSummerTime;
    }

    @Override
    public String getSunRiseTime() {
        return mSunRiseTime;
    }

    @Override
    public void setSunRiseTime(String mSunRiseTime) {
        this.mSunRiseTime = mSunRiseTime;
    }

    @Override
    public String getSunSetTime() {
        return mSunSetTime;
    }

    @Override
    public void setSunSetTime(String mSunSetTime) {
        this.mSunSetTime = mSunSetTime;
    }

    public float getCurrentTemp() {
        return mCurrentTemp;
    }

    public void setCurrentTemp(float mCurrentTemp) {
        this.mCurrentTemp = mCurrentTemp;
    }

    /**
     * Returns the inherited field directly.
     */
    @Override
    public float getHighTemp() {
        return mHighTemp;
    }

    @Override
    public void setLowTemp(float mLowTemp) {
        this.mLowTemp = mLowTemp;
    }

    public String getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(String mTimeZone) {
        this.mTimeZone = mTimeZone;
    }

    public String getUpdateDate() {
        return mUpdateDate;
    }

    public void setUpdateDate(String mUpdateDate) {
        this.mUpdateDate = mUpdateDate;
    }

    @Override
    public String getSummerTime() {
        return mSummerTime;
    }

    @Override
    public void setSummerTime(String mSummerTime) {
        this.mSummerTime = mSummerTime;
    }

    public String getWeatherText() {
        return mWeatherText;
    }

    public void setWeatherText(String mWeatherText) {
        this.mWeatherText = mWeatherText;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public float getRealFeel() {
        return mRealFeel;
    }

    public void setRealFeel(float mRealFeel) {
        this.mRealFeel = mRealFeel;
    }

    @Override
    public void setNightRainProbability(int probability) {
        mNightRainProbability = probability;
    }

    @Override
    public int getNightRainProbability() {
        return mNightRainProbability;
    }

    @Override
    public void setNightSnowProbability(int probability) {
        mNightSnowProbability = probability;
    }

    @Override
    public int getNightSnowProbability() {
        return mNightSnowProbability;
    }

    @Override
    public void setNightHailProbability(int probability) {
        mNightHailProbability = probability;
    }

    @Override
    public int getNightHailProbability() {
        return mNightHailProbability;
    }

    @Override
    public void setNightPrecipitationProbability(int probability) {
        mNightPrecipitationProbability = probability;
    }

    @Override
    public int getNightPrecipitationProbability() {
        return mNightPrecipitationProbability;
    }

    @Override
    public void setNightRainAmount(double amount) {
        // The primitive argument is autoboxed into the Double field. Every amount setter below
        // works the same way.
        mNightRainAmount = amount;
    }

    @Override
    public Double getNightRainAmount() {
        return mNightRainAmount;
    }

    @Override
    public void setNightSnowAmount(double amount) {
        mNightSnowAmount = amount;
    }

    @Override
    public Double getNightSnowAmount() {
        return mNightSnowAmount;
    }

    @Override
    public void setNightHailAmount(double amount) {
        mNightHailAmount = amount;
    }

    @Override
    public Double getNightHailAmount() {
        return mNightHailAmount;
    }

    @Override
    public void setNightPrecipitationAmount(double amount) {
        mNightPrecipitationAmount = amount;
    }

    @Override
    public Double getNightPrecipitationAmount() {
        return mNightPrecipitationAmount;
    }

    @Override
    public void setDayRainProbability(int probability) {
        mDayRainProbability = probability;
    }

    @Override
    public int getDayRainProbability() {
        return mDayRainProbability;
    }

    @Override
    public void setDaySnowProbability(int probability) {
        mDaySnowProbability = probability;
    }

    @Override
    public int getDaySnowProbability() {
        return mDaySnowProbability;
    }

    @Override
    public void setDayHailProbability(int probability) {
        mDayHailProbability = probability;
    }

    @Override
    public int getDayHailProbability() {
        return mDayHailProbability;
    }

    @Override
    public void setDayPrecipitationProbability(int probability) {
        mDayPrecipitationProbability = probability;
    }

    @Override
    public int getDayPrecipitationProbability() {
        return mDayPrecipitationProbability;
    }

    @Override
    public void setDayRainAmount(double amount) {
        mDayRainAmount = amount;
    }

    @Override
    public Double getDayRainAmount() {
        return mDayRainAmount;
    }

    @Override
    public void setDaySnowAmount(double amount) {
        mDaySnowAmount = amount;
    }

    @Override
    public Double getDaySnowAmount() {
        return mDaySnowAmount;
    }

    @Override
    public void setDayHailAmount(double amount) {
        mDayHailAmount = amount;
    }

    @Override
    public Double getDayHailAmount() {
        return mDayHailAmount;
    }

    @Override
    public void setDayPrecipitationAmount(double amount) {
        mDayPrecipitationAmount = amount;
    }

    @Override
    public Double getDayPrecipitationAmount() {
        return mDayPrecipitationAmount;
    }

    public String getRelativeHumidity() {
        return mRelativeHumidity;
    }

    public void setRelativeHumidity(String mRelativeHumidity) {
        this.mRelativeHumidity = mRelativeHumidity;
    }

    public int getUVIndex() {
        return mUVIndex;
    }

    public void setUVIndex(int mUVIndex) {
        this.mUVIndex = mUVIndex;
    }

    public String getUVIndexText() {
        return mUVIndexText;
    }

    public void setUVIndexText(String mUVIndexText) {
        this.mUVIndexText = mUVIndexText;
    }

    public int getDayIcon() {
        return mDayIcon;
    }

    public void setDayIcon(int mTodayDayIcon) {
        // Stores only this class's day icon; the inherited Oneday icon is separate and is
        // parcelled on its own.
        this.mDayIcon = mTodayDayIcon;
    }

    public int getNightIcon() {
        return mNightIcon;
    }

    public void setNightIcon(int mTodayNightIcon) {
        this.mNightIcon = mTodayNightIcon;
    }
    

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // This order is the parcel format. The Parcel constructor reads the same types in the same
        // sequence. If a field is added, dropped or moved on only one side, every later value is
        // read into the wrong field.
        out.writeFloat(mCurrentTemp);
        out.writeFloat(mHighTemp);
        out.writeFloat(mLowTemp);        
        out.writeString(mTimeZone);
        out.writeString(mUpdateDate);
        out.writeString(mSummerTime);
        out.writeString(mWeatherText);
        out.writeString(mUrl);

        // The float is widened to a double. Widening a float to a double is exact, so 21.5f goes
        // out as 21.5 and is read back as 21.5f.
        out.writeDouble(mRealFeel);
        out.writeString(mSunRiseTime);        
        out.writeString(mSunSetTime);
        out.writeString(mRelativeHumidity);
        out.writeInt(mUVIndex);
        out.writeString(mUVIndexText);
        out.writeInt(mDayIcon);
        out.writeInt(mNightIcon);
        // The inherited Oneday icons are written here, between this class's icons and the
        // probabilities.
        out.writeInt(mOnedayDayIcon);
        out.writeInt(mOnedayNightIcon);

        // Each day block and each night block is written as four int probabilities followed by
        // four double amounts, in the order rain, snow, hail, precipitation.
        out.writeInt(mDayRainProbability);
        out.writeInt(mDaySnowProbability);
        out.writeInt(mDayHailProbability);
        out.writeInt(mDayPrecipitationProbability);
        // An amount whose setter has not run is null and is written as 0, as GeneralWeatherInfo
        // does.
        out.writeDouble(mDayRainAmount != null ? mDayRainAmount : 0);
        out.writeDouble(mDaySnowAmount != null ? mDaySnowAmount : 0);
        out.writeDouble(mDayHailAmount != null ? mDayHailAmount : 0);
        out.writeDouble(mDayPrecipitationAmount != null ? mDayPrecipitationAmount : 0);

        out.writeInt(mNightRainProbability);
        out.writeInt(mNightSnowProbability);
        out.writeInt(mNightHailProbability);
        out.writeInt(mNightPrecipitationProbability);
        // Night amounts follow the same null-to-0 rule as the day amounts above.
        out.writeDouble(mNightRainAmount != null ? mNightRainAmount : 0);
        out.writeDouble(mNightSnowAmount != null ? mNightSnowAmount : 0);
        out.writeDouble(mNightHailAmount != null ? mNightHailAmount : 0);
        out.writeDouble(mNightPrecipitationAmount != null ? mNightPrecipitationAmount : 0);
    }

    /**
     * Android's Parcelable mechanism looks up this public static field by name to rebuild
     * instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<TodayWeatherInfo> CREATOR
    = new Parcelable.Creator<TodayWeatherInfo>() {
        @Override
        public TodayWeatherInfo createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which must be handed a parcel positioned at the
            // start of data written by writeToParcel.
            return new TodayWeatherInfo(in);
        }

        @Override
        public TodayWeatherInfo[] newArray(int size) {
            return new TodayWeatherInfo[size];
        }
    };

    /**
     * The superclass no-argument constructor runs implicitly first. writeToParcel does not write
     * the values given as mTempScale and mIconNum, so after unparcelling they hold whatever that
     * constructor leaves.
     */
    public TodayWeatherInfo(Parcel in) {
        mCurrentTemp = in.readFloat();
        // High is read before low, matching the write order. Swapping these two lines would
        // silently swap the temperatures.
        mHighTemp = in.readFloat();
        mLowTemp = in.readFloat();
        mTimeZone = in.readString();
        mUpdateDate = in.readString();
        mSummerTime = in.readString();
        mWeatherText = in.readString();
        mUrl = in.readString();

        // written as a double by writeToParcel
        mRealFeel = (float)in.readDouble();
        mSunRiseTime = in.readString();
        mSunSetTime = in.readString();
        mRelativeHumidity = in.readString();
        mUVIndex = in.readInt();
        mUVIndexText = in.readString();
        mDayIcon = in.readInt();
        mNightIcon = in.readInt();
        // Restores the inherited Oneday icons from the slots written after this class's own icons.
        mOnedayDayIcon= in.readInt();
        mOnedayNightIcon= in.readInt();

        mDayRainProbability = in.readInt();
        mDaySnowProbability = in.readInt();
        mDayHailProbability = in.readInt();
        mDayPrecipitationProbability = in.readInt();
        // An amount that was null when written comes back as 0.0. After a round trip its getter
        // returns 0.0 instead of null, so an amount that was never set cannot be told apart from
        // zero.
        mDayRainAmount = in.readDouble();
        mDaySnowAmount = in.readDouble();
        mDayHailAmount = in.readDouble();
        mDayPrecipitationAmount = in.readDouble();

        mNightRainProbability = in.readInt();
        mNightSnowProbability = in.readInt();
        mNightHailProbability = in.readInt();
        mNightPrecipitationProbability = in.readInt();
        // Night amounts come last, so a reader that stops early loses only these values.
        mNightRainAmount = in.readDouble();
        mNightSnowAmount = in.readDouble();
        mNightHailAmount = in.readDouble();
        mNightPrecipitationAmount = in.readDouble();
    }
}
