/*
 * Holds a city's name, state, location key, latitude and longitude as strings, plus an integer
 * provider, a zoom level, a real-location string and a summer-time string, and moves them across
 * Android Parcels. Callers build it with one of three constructors that fill more and more fields,
 * or with the empty constructor and the setters; any field a constructor does not take stays null
 * or 0. writeToParcel and the Parcel constructor must stay in step, because a Parcel is read back
 * purely by position.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CityInfo implements Parcelable {
    String mCity;
    String mState;
    String mLocation;
    String mLatitude;
    String mLongitude;
    int mProvider;
    /**
     * Set by no value constructor; it gets a value only through setRealLocation or a Parcel read.
     */
    String mRealLocation;
    /**
     * Stays 0 after the six-argument constructor; only the seven- and eight-argument constructors,
     * setZoomlevel and the Parcel constructor set it.
     */
    int zoomlevel;
    String mSummerTime;

    /**
     * Leaves zoomlevel at 0 and mRealLocation and mSummerTime null.
     */
    public CityInfo(String city, String state, String location, String latitude, String longitude, int provider) {
        this.mCity = city;
        this.mState = state;
        this.mLocation = location;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mProvider = provider;
    }

    public CityInfo(String city, String state, String location, String latitude, String longitude, int provider, int zoomlevel) {
        this.mCity = city;
        this.mState = state;
        this.mLocation = location;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mProvider = provider;
        this.zoomlevel = zoomlevel;
    }

    /**
     * summerTime sits between longitude and provider in this signature, so arguments cannot be
     * carried over from the seven-argument call by position alone.
     */
    public CityInfo(String city, String state, String location, String latitude, String longitude, String summerTime, int provider, int zoomlevel) {
        this.mCity = city;
        this.mState = state;
        this.mLocation = location;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mProvider = provider;
        this.zoomlevel = zoomlevel;
        this.mSummerTime = summerTime;
    }

    public String getRealLocation() {
        return mRealLocation;
    }

    public void setRealLocation(String realLocation) {
        this.mRealLocation = realLocation;
    }

    public int getZoomlevel() {
        return zoomlevel;
    }

    public void setZoomlevel(int zoomlevel) {
        this.zoomlevel = zoomlevel;
    }

    public CityInfo() {
    }

    public int getProvider() {
        return mProvider;
    }

    public void setProvider(int provider) {
        this.mProvider = provider;
    }

    public String getCity() {
        return mCity;
    }

    public String getState() {
        return mState;
    }

    public String getLocation() {
        return mLocation;
    }

    public String getSummerTime() {
        return mSummerTime;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public void setState(String state) {
        this.mState = state;
    }

    public void setLocation(String location) {
        this.mLocation = location;
    }

    public void setSummerTime(String summerTime) {
        this.mSummerTime = summerTime;
    }

    public void setLatitude(String latitude) {
        this.mLatitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.mLongitude = longitude;
    }

    /**
     * Returning 0 tells Android the flattened form holds no special objects such as file
     * descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine values in a fixed order: five strings, then provider and zoom level as ints,
     * then real location and summer time. The Parcel constructor reads them back in this same
     * order, so inserting, removing or reordering a write without the matching read shifts every
     * later field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCity);
        dest.writeString(mState);
        dest.writeString(mLocation);
        dest.writeString(mLatitude);
        dest.writeString(mLongitude);
        dest.writeInt(mProvider);
        dest.writeInt(zoomlevel);
        dest.writeString(mRealLocation);
        dest.writeString(mSummerTime);
    }

    /**
     * Android finds this public static field by the name CREATOR when unparcelling, so the name
     * must stay; newArray only allocates an array of nulls.
     */
    public static final Creator<CityInfo> CREATOR = new Creator<CityInfo>() {
        public CityInfo createFromParcel(Parcel in) {
            return new CityInfo(in);
        }

        public CityInfo[] newArray(int size) {
            return new CityInfo[size];
        }
    };

    /**
     * Reads in exactly writeToParcel's order; calling readString where an int was written, or the
     * reverse, misreads everything after that slot.
     */
    public CityInfo(Parcel source) {
        mCity = source.readString();
        mState = source.readString();
        mLocation = source.readString();
        mLatitude = source.readString();
        mLongitude = source.readString();
        mProvider = source.readInt();
        zoomlevel = source.readInt();
        mRealLocation = source.readString();
        mSummerTime = source.readString();
    }

    /**
     * Builds a debug string from a "CityInfo >> " header line followed by provider, zoom level,
     * real location and summer time, each on its own line. For provider 2 and zoom level 5, the
     * first two data lines are "cityInfo.getProvider() = 2" and "cityInfo.zoomlevel() = 5". Null
     * strings print as "null".
     */
    @Override
    public String toString() {
        String strCityInfo = "";

        strCityInfo += "cityInfo.getProvider() = " + mProvider + "\n";
        strCityInfo += "cityInfo.zoomlevel() = " + zoomlevel + "\n";
        strCityInfo += "cityInfo.getRealLocation() =" + mRealLocation + "\n";
        strCityInfo += "cityInfo.getSummerTime() =" + mSummerTime + "\n";

        strCityInfo = "CityInfo >> " + "\n" + strCityInfo;

        return strCityInfo;
    }
}
