/*
 * Describes one entry in a city list: name, state, location key, summer-time string, coordinates,
 * a provider int, a main-default flag, a real-location string, sunrise and sunset times, a time
 * zone, and a temperature with its scale. Each value constructor serves a different caller. One
 * takes the time zone and sun times and leaves provider and the main-default flag at their
 * defaults; the other takes provider and the main-default flag but no time zone or sun times, and
 * both set the scale to 1. Items cross component boundaries through writeToParcel, the Parcel
 * constructor and CREATOR, which share one field order.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CityListItem implements Parcelable {
    private String mCityName;
    private String mState;
    private String mLocation;
    private String mSummerTime;
    private String mLatitude;
    private String mLongitude;
    /**
     * Kept as a one-element array, which Parcel's writeBooleanArray and readBooleanArray handle
     * directly. readBooleanArray fills this existing array in place, so its length must match the
     * length the sender wrote.
     */
    boolean mMainDefault[] = {false, };
    int provider;
    String mRealLocation ;
    private String mSunRiseTime = null;
    private String mSunSetTime = null;
    private String mTimeZone;
    /**
     * Starts null and stays null until setTemperature runs or a Parcel read fills it; the first
     * value constructor also sets it to null explicitly.
     */
    private String mTemperature = null;
    /**
     * Both value constructors set this to 1. The no-argument constructor leaves it at 0 until
     * setTempScale or a Parcel read sets it.
     */
    private int mTempScale;

    /**
     * Leaves every field null or 0 and mMainDefault at {false}; callers fill it through the
     * setters.
     */
    public CityListItem() {

    }

    /**
     * Reads eleven values in writeToParcel's order, with the boolean array between longitude and
     * summer time. Reading in a different order, or into an array of another length, corrupts
     * everything after that point.
     */
    public CityListItem(Parcel source) {
        mCityName = source.readString();
        mState = source.readString();
        mLocation = source.readString();
        mLatitude = source.readString();
        mLongitude = source.readString();
        source.readBooleanArray(mMainDefault);
        mSummerTime = source.readString();
        provider = source.readInt();
        mTemperature = source.readString();
        mTimeZone = source.readString();
        mTempScale = source.readInt();

    }

    /**
     * Does not touch provider or mMainDefault, so provider stays 0 and the flag stays false.
     */
    public CityListItem(String cityName, String state, String location,
            String summerTime, String lat, String lon, String realLocation, String timeZone, String sunriseTime, String sunsetTime) {

        this.mCityName = cityName;
        this.mState = state;
        this.mLocation = location;
        this.mLatitude = lat;
        this.mLongitude = lon;
        this.mSummerTime = summerTime;
        this.mRealLocation = realLocation;
        this.mTemperature = null;
        // default temperature scale
        this.mTempScale = 1;
        this.mTimeZone = timeZone;
        this.mSunRiseTime = sunriseTime;
        this.mSunSetTime = sunsetTime;

    }

    public CityListItem(String cityName, String state, String location, boolean mainDefault,
            String summerTime, String lat, String lon, int provider, String realLocation) {

        this.mCityName = cityName;
        this.mState = state;
        this.mLocation = location;
        // Stores into slot 0 of the existing array instead of replacing the array, which keeps its
        // length at 1 for parcelling.
        this.mMainDefault[0] = mainDefault;
        this.mSummerTime = summerTime;
        this.mLatitude = lat;
        this.mLongitude = lon;
        this.provider = provider;
        this.mRealLocation = realLocation;
        // default temperature scale
        this.mTempScale = 1;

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

    public String getRealLocation() {
        return mRealLocation;
    }

    public void setRealLocation(String realLocation) {
        this.mRealLocation = realLocation;
    }

    public String getLatitude() {
        return this.mLatitude;
    }

    public String getLongitude() {
        return this.mLongitude;
    }

    public String getCityName() {
        return this.mCityName;
    }

    public String getState() {
        return this.mState;
    }

    public String getLocation() {
        return this.mLocation;
    }

    public void setSummerTime(String isUsed) {
        this.mSummerTime = isUsed;
    }

    public String getSummerTime() {
        return this.mSummerTime;
    }

    public void setTemperature(String temperature) {
        this.mTemperature = temperature;
    }

    public String getTemperature() {
        return this.mTemperature;
    }

    public void setTempScale(int tempscale) {
        this.mTempScale = tempscale;
    }

    public int getTempScale() {
        return this.mTempScale;
    }

    public void setTimeZone(String timezone) {
        this.mTimeZone = timezone;
    }

    public String getTimeZone() {
        return this.mTimeZone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCityName);
        dest.writeString(mState);
        dest.writeString(mLocation);
        dest.writeString(mLatitude);
        dest.writeString(mLongitude);
        dest.writeBooleanArray(mMainDefault);
        dest.writeString(mSummerTime);
        dest.writeInt(provider);
        dest.writeString(mTemperature);
        dest.writeString(mTimeZone);
        dest.writeInt(mTempScale);
    }

    /**
     * An instance of this creator is published as CREATOR, the field Android looks up by name to
     * rebuild single items and arrays of items.
     */
    public static class MyCreator implements Parcelable.Creator<CityListItem> {

        @Override
        public CityListItem createFromParcel(Parcel source) {
            return new CityListItem(source);
        }

        @Override
        public CityListItem[] newArray(int size) {
            return new CityListItem[size];
        }
    }

    public static final Parcelable.Creator<CityListItem> CREATOR = new MyCreator();

    /**
     * Lists city, location, coordinates, provider, state and real location one per line under a
     * "CityListItem >> " header; null strings print as "null".
     */
    @Override
    public String toString() {
        String strCityListItem = "";

        strCityListItem += "CityListItem.getCity() = " + mCityName + "\n";
        strCityListItem += "CityListItem.getLocation() = " + mLocation + "\n";
        strCityListItem += "CityListItem.getLatitude() = " + mLatitude + "\n";
        strCityListItem += "CityListItem.getLongitude() = " + mLongitude + "\n";
        strCityListItem += "CityListItem.getProvider() = " + provider + "\n";
        strCityListItem += "CityListItem.getState() = " + mState + "\n";
        strCityListItem += "CityListItem.getRealLocation() =" + mRealLocation + "\n";

        strCityListItem = "CityListItem >> " + "\n" + strCityListItem;

        return strCityListItem;
    }

}
