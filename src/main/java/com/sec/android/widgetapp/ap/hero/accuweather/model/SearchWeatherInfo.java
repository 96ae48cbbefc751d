/*
 * Holds a weather snapshot for a searched location: current, high, low and real-feel temperatures,
 * scale, icon, text, time zone, dates and URL. It also holds sun times, day and night rain, snow,
 * hail and precipitation probabilities, humidity and UV index. It can be filled from ten core
 * values, copied wholesale from a TodayWeatherInfo, or set field by field. As a Parcelable,
 * writeToParcel and the Parcel constructor exchange all twenty-four fields in one order.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchWeatherInfo implements Parcelable {

	float mCurrentTemp;
	String mTimeZone;
	String mUpdateDate;
	String mWeatherText;
	String mUrl;
	/**
	 * mTimestamp is exposed through getDate and setDate, not under its own name.
	 */
	String mTimestamp;
	int mTempScale;
	int mIconNum;
	float mHighTemp;
	float mLowTemp;
	float mRealFeel;
	
	String mSunRiseTime;
	String mSunSetTime;
	
	/**
	 * The day and night probabilities are plain ints, stored exactly as given with no range check.
	 */
	int mDayRainProbability;
	int mDaySnowProbability;
	int mDayHailProbability;
	int mDayPrecipitationProbability;
	
	int mNightRainProbability;
	int mNightSnowProbability;
	int mNightHailProbability;
	int mNightPrecipitationProbability;

	/**
	 * Humidity is kept as a string, while the UV index has both a numeric form and a text form.
	 */
	String mRelativeHumidity;
	int mUVIndex;
	String mUVIndexText;
	
	
	/**
	 * Leaves every field at its Java default, 0 for numbers and null for strings, until setters
	 * fill them.
	 */
	public SearchWeatherInfo() {

	}

	/**
	 * Sets only the ten core values. Real feel, sun times, all eight probabilities, humidity and
	 * the UV fields keep their defaults (0 or null) until set.
	 */
	public SearchWeatherInfo(float currentTemp, String timeZone, String updateDate, String weatherText, String url, String timestamp, int tempScale, int iconNum,  float highTemp, float lowTemp) {
		mCurrentTemp = currentTemp;
		mTimeZone = timeZone;
		mUpdateDate = updateDate;
		mWeatherText = weatherText;
		mUrl = url;
		mTimestamp = timestamp; 
		mTempScale = tempScale;
		mIconNum = iconNum;
		mHighTemp = highTemp;
		mLowTemp = lowTemp;
	}
	
	/**
	 * Copies all twenty-four values directly from the TodayWeatherInfo fields, which are reachable
	 * because both classes share a package. Strings are shared references, which is harmless since
	 * String is immutable. A null argument throws NullPointerException.
	 */
	public SearchWeatherInfo(TodayWeatherInfo todayInfo) {
		mCurrentTemp = todayInfo.mCurrentTemp;
		mTimeZone = todayInfo.mTimeZone;
		mUpdateDate = todayInfo.mUpdateDate;
		mWeatherText = todayInfo.mWeatherText;
		mUrl = todayInfo.mUrl;
		mTimestamp = todayInfo.mTimestamp; 
		mTempScale = todayInfo.mTempScale;
		mIconNum = todayInfo.mIconNum;
		mHighTemp = todayInfo.mHighTemp;
		mLowTemp = todayInfo.mLowTemp;
		mSunRiseTime = todayInfo.mSunRiseTime;
		mSunSetTime = todayInfo.mSunSetTime;
		mRealFeel = todayInfo.mRealFeel;
		mDayRainProbability = todayInfo.mDayRainProbability;
		mDaySnowProbability = todayInfo.mDaySnowProbability;
		mDayHailProbability = todayInfo.mDayHailProbability;
		mDayPrecipitationProbability = todayInfo.mDayPrecipitationProbability;
		mNightRainProbability = todayInfo.mNightRainProbability;
		mNightSnowProbability = todayInfo.mNightSnowProbability;
		mNightHailProbability = todayInfo.mNightHailProbability;
		mNightPrecipitationProbability = todayInfo.mNightPrecipitationProbability;
		mRelativeHumidity = todayInfo.mRelativeHumidity;
		mUVIndex = todayInfo.mUVIndex;
		mUVIndexText = todayInfo.mUVIndexText;
	}	
	public int describeContents() {
		return 0;
	}

	/**
	 * The layout is a float, five strings, two ints, three floats, two strings, eight ints, a
	 * string, an int and a string. Real feel is written right after the low temperature, not in
	 * declaration order. The Parcel constructor follows this exact sequence, so a new field must
	 * go in the same position in both.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(mCurrentTemp);
		dest.writeString(mTimeZone);
		dest.writeString(mUpdateDate);
		dest.writeString(mWeatherText);
		dest.writeString(mUrl);
		dest.writeString(mTimestamp);
		dest.writeInt(mTempScale);
		dest.writeInt(mIconNum);
		dest.writeFloat(mHighTemp);
		dest.writeFloat(mLowTemp);
		dest.writeFloat(mRealFeel);
		
		dest.writeString(mSunRiseTime);
		dest.writeString(mSunSetTime);
		
		dest.writeInt(mDayRainProbability);
		dest.writeInt(mDaySnowProbability);
		dest.writeInt(mDayHailProbability);
		dest.writeInt(mDayPrecipitationProbability);
		dest.writeInt(mNightRainProbability);
		dest.writeInt(mNightSnowProbability);
		dest.writeInt(mNightHailProbability);
		dest.writeInt(mNightPrecipitationProbability);
		
		dest.writeString(mRelativeHumidity);
		dest.writeInt(mUVIndex);
		dest.writeString(mUVIndexText);
	}

	/**
	 * Android uses this factory to rebuild SearchWeatherInfo objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<SearchWeatherInfo> CREATOR = new Parcelable.Creator<SearchWeatherInfo>() {

		public SearchWeatherInfo createFromParcel(Parcel in) {
			return new SearchWeatherInfo(in);
		}

		public SearchWeatherInfo[] newArray(int size) {
			return new SearchWeatherInfo[size];
		}

	};

	/**
	 * Reads the twenty-four values in writeToParcel's order. Reading, for example, mSunRiseTime
	 * before mRealFeel would misalign every field after it.
	 */
	public SearchWeatherInfo(Parcel source) {
		mCurrentTemp = source.readFloat();
		mTimeZone = source.readString();
		mUpdateDate = source.readString();
		mWeatherText = source.readString();
		mUrl = source.readString();
		mTimestamp = source.readString(); 
		mTempScale = source.readInt();
		mIconNum = source.readInt();
		mHighTemp = source.readFloat();
		mLowTemp = source.readFloat();
		mRealFeel = source.readFloat();
		mSunRiseTime = source.readString();
		mSunSetTime = source.readString();
		
		mDayRainProbability = source.readInt();
		mDaySnowProbability = source.readInt();
		mDayHailProbability = source.readInt(); 
		mDayPrecipitationProbability = source.readInt(); 
		mNightRainProbability = source.readInt();
		mNightSnowProbability = source.readInt();
		mNightHailProbability = source.readInt(); 
		mNightPrecipitationProbability = source.readInt(); 

		mRelativeHumidity = source.readString();
		mUVIndex = source.readInt();
		mUVIndexText = source.readString();

	}
	
	/**
	 * Sun times are strings kept as given. Only the TodayWeatherInfo constructor, the setters or a
	 * parcel fill them.
	 */
	public String getSunRiseTime() {
		return mSunRiseTime;
	}

	public String getSunSetTime() {
		return mSunSetTime;
	}

	public float getCurrentTemp() {
		return mCurrentTemp;
	}

	public String getTimeZone() {
		return mTimeZone;
	}

	public String getUpdateDate() {
		return mUpdateDate;
	}

	public String getWeatherText() {
		return mWeatherText;
	}

	public String getUrl() {
		return mUrl;
	}

	/**
	 * Returns mTimestamp, since the class has no separate date field.
	 */
	public String getDate() {
		return mTimestamp;
	}

	public int getTempScale() {
		return mTempScale;
	}

	public int getIconNum() {
		return mIconNum;
	}

	public float getHighTemp() {
		return mHighTemp;
	}

	public float getLowTemp() {
		return mLowTemp;
	}

	public float getRealFeel() {
		return mRealFeel;
	}
	
	public void setRealFeel(float realfeel) {
		mRealFeel = realfeel;
	}
	
	public void setSunRiseTime(String time) {
		mSunRiseTime = time;
	}

	public void setSunSetTime(String time) {
		mSunSetTime = time;
	}
	
	/**
	 * Temperature setters store the float as given. mTempScale is stored separately and is never
	 * applied to these values here.
	 */
	public void setCurrentTemp(float mCurrentTemp) {
		this.mCurrentTemp = mCurrentTemp;
	}

	public void setTimeZone(String mTimeZone) {
		this.mTimeZone = mTimeZone;
	}

	public void setUpdateDate(String mUpdateDate) {
		this.mUpdateDate = mUpdateDate;
	}

	public void setWeatherText(String mWeatherText) {
		this.mWeatherText = mWeatherText;
	}

	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	/**
	 * Stores the value into mTimestamp, so getDate returns it afterwards.
	 */
	public void setDate(String timestamp) {
		mTimestamp = timestamp;
	}

	public void setTempScale(int mTempScale) {
		this.mTempScale = mTempScale;
	}

	public void setIconNum(int mIconNum) {
		this.mIconNum = mIconNum;
	}

	public void setHighTemp(float mHighTemp) {
		this.mHighTemp = mHighTemp;
	}

	public void setLowTemp(float mLowTemp) {
		this.mLowTemp = mLowTemp;
	}
	
	/**
	 * The probability setters and getters pass values through unchanged, and nothing here checks
	 * their range.
	 */
	public void setDayRainProbability(int rainprob) {
		mDayRainProbability = rainprob;
	}

	public int getDayRainProbability() {
		return mDayRainProbability;
	}
	
	public void setDaySnowProbability(int snowprob) {
		mDaySnowProbability = snowprob;
	}

	public int getDaySnowProbability() {
		return mDaySnowProbability;
	}
	
	public void setDayHailProbability(int hailprob) {
		mDayHailProbability = hailprob;
	}

	public int getDayHailProbability() {
		return mDayHailProbability;
	}
	
	public void setDayPrecipitationProbability(int precipitationprob) {
		mDayPrecipitationProbability = precipitationprob;
	}

	public int getDayPrecipitationProbability() {
		return mDayPrecipitationProbability;
	}
	
	public void setNightRainProbability(int rainprob) {
		mNightRainProbability = rainprob;
	}

	public int getNightRainProbability() {
		return mNightRainProbability;
	}
	
	public void setNightSnowProbability(int snowprob) {
		mNightSnowProbability = snowprob;
	}

	public int getNightSnowProbability() {
		return mNightSnowProbability;
	}
	
	public void setNightHailProbability(int hailprob) {
		mNightHailProbability = hailprob;
	}

	public int getNightHailProbability() {
		return mNightHailProbability;
	}
	
	public void setNightPrecipitationProbability(int precipitationprob) {
		mNightPrecipitationProbability = precipitationprob;
	}

	public int getNightPrecipitationProbability() {
		return mNightPrecipitationProbability;
	}
	
	/**
	 * Humidity is stored and returned as the exact string given, without parsing.
	 */
	public String getRelativeHumidity() {
		return mRelativeHumidity;
	}

	public void setRelativeHumidity(String mRelativeHumidity) {
		this.mRelativeHumidity = mRelativeHumidity;
	}

	public int getUVIndex() {
		return mUVIndex;
	}

	/**
	 * The numeric index and its text form are set independently, and nothing keeps the two
	 * consistent.
	 */
	public void setUVIndex(int mUVIndex) {
		this.mUVIndex = mUVIndex;
	}

	public String getUVIndexText() {
		return mUVIndexText;
	}

	public void setUVIndexText(String mUVIndexText) {
		this.mUVIndexText = mUVIndexText;
	}
}
