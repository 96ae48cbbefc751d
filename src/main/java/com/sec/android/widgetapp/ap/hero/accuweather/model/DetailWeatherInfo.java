/*
 * Gathers one city's weather for display: a today record, a list of hourly records, a list of day
 * forecasts, a list of photo records, and city name, state, location, real-location and
 * temperature strings. Callers fill it through the add methods and setters, then read entries back
 * by index, with the size getters giving the bounds. Parcelling carries the today record, the
 * forecast list and the hourly list, written and read in that order.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DetailWeatherInfo implements Parcelable {
    String cityName;
    String mState;
    String Location;
    String mRealLocation;
    String mTemperature;
    TodayWeatherInfo todayInfo;

    /**
     * The three lists start empty, so the size getters return 0 and the index getters throw
     * IndexOutOfBoundsException until something has been added.
     */
    ArrayList<HourWeatherInfo> hourInfo = new ArrayList<HourWeatherInfo>();
    ArrayList<GeneralWeatherInfo> forecasts = new ArrayList<GeneralWeatherInfo>();
    ArrayList<PhotosInfo> photosInfo = new ArrayList<PhotosInfo>();
    
    /**
     * Fills the already-created lists in place with readTypedList, using each element type's
     * CREATOR; the order today, forecasts, hours must match writeToParcel.
     */
    public DetailWeatherInfo(Parcel source) {

        // readParcelable needs a class loader that can find TodayWeatherInfo, so that class's own
        // loader is passed; a null written on the other side comes back as null.
        todayInfo = (TodayWeatherInfo) source.readParcelable(TodayWeatherInfo.class.getClassLoader());
        source.readTypedList(forecasts, GeneralWeatherInfo.CREATOR);
        source.readTypedList(hourInfo, HourWeatherInfo.CREATOR);

    }

    public DetailWeatherInfo() {

    }

    public int getForcastSize() {
        return this.forecasts.size();
    }

    public int getHourSize() {
        return this.hourInfo.size();
    }

    public TodayWeatherInfo getTodayWeatherInfo() {
        return this.todayInfo;
    }

    public void setTodayWeatherInfo(TodayWeatherInfo todayInfo) {
        this.todayInfo = todayInfo;
    }

    /**
     * The index must lie between 0 and getHourSize() - 1.
     */
    public HourWeatherInfo getHourInfo(int index) {
        return this.hourInfo.get(index);
    }

    public void addHourInfo(HourWeatherInfo hour) {
        this.hourInfo.add(hour);
    }

    public GeneralWeatherInfo getForecastInfo(int index) {
        return this.forecasts.get(index);
    }

    public void addForecastInfo(GeneralWeatherInfo weather) {
        this.forecasts.add(weather);
    }

    public PhotosInfo getPhotosInfo(int index) {
        return this.photosInfo.get(index);
    }

    public void addPhotosInfo(PhotosInfo photosInfo) {
        this.photosInfo.add(photosInfo);
    }

    public int getPhotosInfoSize() {
        return this.photosInfo.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name ahead of the data, which is what lets
        // readParcelable rebuild the right type.
        dest.writeParcelable(todayInfo, 0);
        // writeTypedList writes the list size, then each element; forecasts come before hours, and
        // the Parcel constructor reads them in the same order.
        dest.writeTypedList(forecasts);
        dest.writeTypedList(hourInfo);
    }

    public static final Parcelable.Creator<DetailWeatherInfo> CREATOR = new Parcelable.Creator<DetailWeatherInfo>() {
        public DetailWeatherInfo createFromParcel(Parcel in) {
            return new DetailWeatherInfo(in);
        }

        public DetailWeatherInfo[] newArray(int size) {
            return new DetailWeatherInfo[size];
        }
    };

    public void setCityName(String name) {
        this.cityName = name;
    }

    public String getCityName() {
        return this.cityName;
    }

    public void setState(String state) {
        this.mState = state;
    }

    public String getState() {
        return this.mState;
    }

    public void setLocation(String location) {
        this.Location = location;
    }

    public String getLocation() {
        return this.Location;
    }
    public String getRealLocation() {
        return mRealLocation;
    }

    public void setRealLocation(String realLocation) {
        this.mRealLocation = realLocation;
    }

    public void setTemperature(String temperature) {
        this.mTemperature = temperature;
    }

    public String getTemperature() {
        return this.mTemperature;
    }

    /**
     * Keeps the caller's list reference, so later addHourInfo calls change the caller's list and
     * getHourInfo() returns that same object.
     */
    public void setHourInfo(ArrayList<HourWeatherInfo> hourInfo) {
        this.hourInfo = hourInfo;
    }

    public ArrayList<HourWeatherInfo> getHourInfo() {
        return this.hourInfo;
    }
}
