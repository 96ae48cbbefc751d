/*
 * Describes a photo attached to a city: source, description, and portrait and landscape links,
 * keyed by a city id. Instances are built from just the id or from all five strings, pass through
 * Parcels via writeToParcel and the Parcel constructor, and print through toString.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotosInfo implements Parcelable {
	String mCityId;
	int mIndex;
	String mSource;
	String mDescription;
	String mPortraitLink;
	String mLandscapeLink;
	String mCityName;

	/**
	 * The text fields start as empty strings instead of null, so their getters return "" until a
	 * setter runs.
	 */
	public PhotosInfo(String city) {
		mCityId = city;
		mSource = "";
		mDescription = "";
		mPortraitLink = "";
		mLandscapeLink = "";
	}

	public PhotosInfo(String city, String source, String description, String portraitlink, String landscapelink) {
		mCityId = city;
		mSource = source;
		mDescription = description;
		mPortraitLink = portraitlink;
		mLandscapeLink = landscapelink;
	}

	public String getCityId() {
		return mCityId;
	}

	public void setCityIdy(String city) {
		mCityId = city;
	}

	public String getSource() {
		return mSource;
	}

	public void setSource(String source) {
		mSource = source;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public String getPortraitLink() {
		return mPortraitLink;
	}

	public void setPortraitLink(String portraitlink) {
		mPortraitLink = portraitlink;
	}

	public String getLandscapeLink() {
		return mLandscapeLink;
	}

	public void setLandscapeLink(String landscapelink) {
		mLandscapeLink = landscapelink;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes five strings: id, source, description, portrait link, landscape link. The Parcel
	 * constructor reads them back in that order. mIndex and mCityName are not part of this layout.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mCityId);
		dest.writeString(mSource);
		dest.writeString(mDescription);
		dest.writeString(mPortraitLink);
		dest.writeString(mLandscapeLink);
	}

	/**
	 * Android uses this factory to rebuild PhotosInfo objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<PhotosInfo> CREATOR = new Parcelable.Creator<PhotosInfo>() {

		public PhotosInfo createFromParcel(Parcel in) {
			return new PhotosInfo(in);
		}

		public PhotosInfo[] newArray(int size) {
			return new PhotosInfo[size];
		}

	};

	/**
	 * Restores the five strings in writeToParcel's order. Strings written as null come back as
	 * null, not "".
	 */
	public PhotosInfo(Parcel source) {
		mCityId = source.readString();
		mSource = source.readString();
		mDescription = source.readString();
		mPortraitLink = source.readString();
		mLandscapeLink = source.readString();
	}

	/**
	 * Builds one labelled line per parcelled field, each ending in a newline. For example, a city
	 * id of 123 gives "PhotosInfo.getCityId() = 123", and a null field prints as "null".
	 */
	@Override
	public String toString() {
		String photo = "PhotosInfo >> \n";
		String cityid = "PhotosInfo.getCityId() = " + mCityId + "\n";
		String source = "PhotosInfo.getSource() = " + mSource + "\n";
		String description = "PhotosInfo.getDescription() = " + mDescription + "\n";
		String portraitlink = "PhotosInfo.getPortraitLink() = " + mPortraitLink + "\n";
		String landscapelink = "PhotosInfo.getLandscapeLink() =" + mLandscapeLink + "\n";
		return (photo + cityid + source + description + portraitlink + landscapelink);
	}

}
