/*
 * Holds one hourly forecast entry (temperature, hour, rain forecast, wind speed, icon number,
 * date, update date and temperature scale) and lets it travel as an Android Parcelable. Values
 * arrive through the full constructor or the setters. writeToParcel flattens them in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel handling covers only the eight fields declared in this class.
 */
public class HourWeatherInfo extends GeneralWeatherInfo implements Parcelable{

	float mCurrentTemp;
	int mHour;
	int mRainForecast;
	int mWindSpeed;
	int mIconNum;
	int mDate;
	String mUpdateDate;
	int mTempScale;
	
	public HourWeatherInfo() {

	}

	/**
	 * The argument order differs from both field order and parcel order: the scale comes first and
	 * the date last, so callers must follow this signature and not the parcel layout.
	 */
	public HourWeatherInfo(int tempScale, float currentTemp, int hour, int RainForecast, int windSpeed, int iconNum, String updateDate, int date) {
		mCurrentTemp = currentTemp;
		mHour = hour;
		mRainForecast = RainForecast;
		mWindSpeed = windSpeed;
		mIconNum = iconNum;
		mUpdateDate = updateDate;
		mDate = date;
		mTempScale = tempScale;
	}

	/**
	 * getHourDate and setHourDate read and write mDate, even though their names differ from the
	 * field's.
	 */
	public int getHourDate() {
		return mDate;
	}

	public void setHourDate(int date) {
		mDate = date;
	}

	public int getIconNum() {
		return mIconNum;
	}

	public void setIconNum(int mIconNum) {
		this.mIconNum = mIconNum;
	}

	public float getCurrentTemp() {
		return mCurrentTemp;
	}

	public void setCurrentTemp(float temperature) {
		mCurrentTemp = temperature;
	}

	public int getHour() {
		return mHour;
	}

	public void setHour(int mHour) {
		this.mHour = mHour;
	}

	public int getRainForecast() {
		return mRainForecast;
	}

	public void setRainForecast(int mRainForecast) {
		this.mRainForecast = mRainForecast;
	}

	public int getWindSpeed() {
		return mWindSpeed;
	}

	public void setWindSpeed(int mWindSpeed) {
		this.mWindSpeed = mWindSpeed;
	}

	public String getUpdateDate() {
		return mUpdateDate;
	}

	public void setUpdateDate(String mUpdateDate) {
		this.mUpdateDate = mUpdateDate;
	}

	public int getTempScale() {
		return mTempScale;
	}

	public void setTempScale(int mTempScale) {
		this.mTempScale = mTempScale;
	}
	
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes a float, then five ints, then a string and a final int. The Parcel constructor must
	 * read the same types in exactly this order, or every later value lands in the wrong field.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(mCurrentTemp);
		dest.writeInt(mDate);
		dest.writeInt(mHour);
		dest.writeInt(mRainForecast);
		dest.writeInt(mWindSpeed);
		dest.writeInt(mIconNum);
		dest.writeString(mUpdateDate);
		dest.writeInt(mTempScale);

	}

	/**
	 * Android finds this factory by its public static name CREATOR and uses it to rebuild single
	 * instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<HourWeatherInfo> CREATOR = new Parcelable.Creator<HourWeatherInfo>() {

		public HourWeatherInfo createFromParcel(Parcel in) {
			return new HourWeatherInfo(in);
		}

		public HourWeatherInfo[] newArray(int size) {
			return new HourWeatherInfo[size];
		}

	};
	

	/**
	 * Mirrors writeToParcel step by step. A null update date written with writeString comes back
	 * as null from readString.
	 */
	public HourWeatherInfo(Parcel source) {
		mCurrentTemp = source.readFloat();
		mDate = source.readInt();
		mHour = source.readInt();
		mRainForecast = source.readInt();
		mWindSpeed = source.readInt();
		mIconNum = source.readInt();
		mUpdateDate = source.readString();
		mTempScale = source.readInt();
	}

}
