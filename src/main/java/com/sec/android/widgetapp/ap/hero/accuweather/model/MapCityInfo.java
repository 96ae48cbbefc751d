/*
 * Carries one city shown on a map: names, coordinates, temperature and icon as strings, plus a
 * provider id, zoom level, update date, a day-time flag and a duplicate-item flag. It is built by
 * one of two constructors or by setters. As a Parcelable, writeToParcel and the Parcel constructor
 * exchange all twelve fields in one fixed order.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MapCityInfo implements Parcelable {
	int zoomlevel;
	String mCity;
	String mState;
	String mLocation;
	String mLatitude;
	String mLongitude;
	String mTemp;
	String mIcon;
	String mUpdateDate;
	int mProvider;
	String mIsDayTime;
	/**
	 * This flag is kept as a string, not a boolean. Instances built by a constructor start with
	 * "false", while parcel-built ones take whatever string was written, including null.
	 */
	String mDuplicateItem = "false";
	
	public MapCityInfo() {

	}

	/**
	 * Icon comes before temp in the parameters. This is the only constructor that sets the zoom
	 * level.
	 */
	public MapCityInfo(String city, String state, String location, String latitude, String longitude, String icon, String temp, int provider, int ZoomLevel) {
		mCity = city;
		mState = state;
		mLocation = location;
		mLatitude = latitude;
		mLongitude = longitude;
		mTemp = temp;
		mIcon = icon;
		mProvider = provider;
		zoomlevel = ZoomLevel;
	}
	
	/**
	 * Same as the nine-argument form but without a zoom level, so zoomlevel stays 0 until
	 * setZoomlevel is called.
	 */
	public MapCityInfo(String city, String state, String location, String latitude, String longitude, String icon, String temp, int provider) {
		mCity = city;
		mState = state;
		mLocation = location;
		mLatitude = latitude;
		mLongitude = longitude;
		mIcon = icon;
		mTemp = temp;
		mProvider = provider;
	}

	public String getUpdateDate() {
		return mUpdateDate;
	}

	public void setUpdateDate(String mUpdateDate) {
		this.mUpdateDate = mUpdateDate;
	}
	
	public int getZoomlevel() {
		return zoomlevel;
	}

	public void setZoomlevel(int zoomlevel) {
		this.zoomlevel = zoomlevel;
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String mCity) {
		this.mCity = mCity;
	}
	
	public String getState() {
		return mState;
	}

	public void setState(String mState) {
		this.mState = mState;
	}
	
	public String getLocation() {
		return mLocation;
	}

	public void setLocation(String mLocation) {
		this.mLocation = mLocation;
	}

	public String getLatitude() {
		return mLatitude;
	}

	public void setLatitude(String mLatitude) {
		this.mLatitude = mLatitude;
	}

	public String getLongitude() {
		return mLongitude;
	}

	public void setLongitude(String mLongitude) {
		this.mLongitude = mLongitude;
	}
	
	public String getIcon() {
		return mIcon;
	}

	public void setIcon(String mIcon) {
		this.mIcon = mIcon;
	}
	
	public String getTemp() {
		return mTemp;
	}

	public void setTemp(String mTemp) {
		this.mTemp = mTemp;
	}

	public int getProvider() {
		return mProvider;
	}

	public void setProvider(int mProvider) {
		this.mProvider = mProvider;
	}
	
	/**
	 * No constructor sets the day-time flag, so it is null until a setter or a parcel supplies a
	 * string.
	 */
	public String getIsDayTime() {
		return mIsDayTime;
	}

	public void setIsDayTime(String isDayTime) {
		mIsDayTime = isDayTime;
	}
	
	public String getIsDuplicateItem() {
		return mDuplicateItem;
	}

	public void setIsDuplicateItem(String isDuplicate) {
		mDuplicateItem = isDuplicate;
	}
	
	public int describeContents() {
		return 0;
	}

	/**
	 * The layout is seven strings, then provider and zoom level as ints, then three strings. The
	 * Parcel constructor reads the same sequence, so any change must be made in both.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mCity);
		dest.writeString(mState);
		dest.writeString(mLocation);
		
		dest.writeString(mLatitude);
		dest.writeString(mLongitude);

		dest.writeString(mTemp);
		dest.writeString(mIcon);

		dest.writeInt(mProvider);
		dest.writeInt(zoomlevel);
		dest.writeString(mUpdateDate);
		dest.writeString(mIsDayTime);
		dest.writeString(mDuplicateItem);
	}

	/**
	 * Android uses this factory to rebuild MapCityInfo objects and arrays from a Parcel,
	 * delegating to the Parcel constructor.
	 */
	public static final Parcelable.Creator<MapCityInfo> CREATOR = new Parcelable.Creator<MapCityInfo>() {

		public MapCityInfo createFromParcel(Parcel in) {
			return new MapCityInfo(in);
		}

		public MapCityInfo[] newArray(int size) {
			return new MapCityInfo[size];
		}

	};

	/**
	 * Reads fields in writeToParcel's order. It also replaces the "false" default of
	 * mDuplicateItem with the parcelled value.
	 */
	public MapCityInfo(Parcel source) {
		mCity = source.readString();
		mState = source.readString();
		mLocation = source.readString();
		
		mLatitude = source.readString();
		mLongitude = source.readString();
		
		mTemp = source.readString();
		mIcon = source.readString();
		
		mProvider = source.readInt();
		zoomlevel = source.readInt();
		mUpdateDate = source.readString();
		mIsDayTime = source.readString();
		mDuplicateItem = source.readString();
	}
	
}
