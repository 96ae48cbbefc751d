/*
 * Plain holder. The constructor takes twenty stored values in a fixed positional order, and the
 * getters return them unchanged. Only weatherDesc, weatherIcon, realLocation, dateForTTS, checked
 * and id can change after construction. latitude and longitude have no getter here and are
 * reachable only as package-private fields.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.model;

/**
 * One row of the city list, change-order and delete screens, built by DBHelper from a
 * MY_WEATHER_INFO row. Temperatures are already converted to the display scale, as text.
 * checked and id are screen state only and are not stored.
 */
public class MyCityData {
	/**
	 * These fields are package-private, so other classes in the model package can read and write
	 * them directly without going through the getters.
	 */
	String name;
	String state;
	String location;
	String time;
	String date;
	String weatherDesc;
	String tempCurrent;
	String tempLow;
	String tempHigh;
	boolean isCurrentLocation;
	int weatherIcon;
	int dst;
	String realLocation;
	String summerTime;
	String sunRaiseTime;
	String sunSetTime;
	String timeZone;
	String latitude;
	String longitude;
	String xmldetailinfo;
	/**
	 * Not set by the constructor; it stays null until setDateForTTS is called.
	 */
	private String dateForTTS;
	/**
	 * Starts false on every new instance, so a selection lives only in the objects the screen is
	 * holding.
	 */
	private boolean checked = false;
	/**
	 * Stays 0 until setId is called, so an unset id cannot be told apart from an id set to 0.
	 */
	private int id;

	/**
	 * Many String parameters of the same type sit side by side, so swapping two of them still
	 * compiles; callers must keep to exactly this order.
	 */
	public MyCityData(String name, String state, String location,
			String time, String date, String weatherDesc,
			String tempCurrent, String tempLow, String tempHigh,
			boolean isCurrentLocation, int weatherIcon, int dst, String realLocation,
			String summerTime, String sunRaiseTime, String sunSetTime,
			String timeZone, String latitude, String longitude, String xmldetailinfo) {
		this.name = name;
		this.state = state;
		this.location = location;
		this.time = time;
		this.date = date;
		this.weatherDesc = weatherDesc;
		this.tempCurrent = tempCurrent;
		this.tempLow = tempLow;
		this.tempHigh = tempHigh;
		this.isCurrentLocation = isCurrentLocation;
		this.weatherIcon = weatherIcon;
		this.dst = dst;
		this.realLocation = realLocation;
		this.summerTime = summerTime;
		this.sunRaiseTime = sunRaiseTime;
		this.sunSetTime = sunSetTime;
		this.timeZone = timeZone;
		this.latitude = latitude;
		this.longitude = longitude;
		this.xmldetailinfo = xmldetailinfo;
	}

	public String getName() {
		return name;
	}

	public String getState() {
		return state;
	}

	public String getLocation() {
		return location;
	}

	public String getTime() {
		return time;
	}

	public String getDate() {
		return date;
	}

	public String getWeatherDesc() {
		return weatherDesc;
	}

	public void setWeatherDesc(String weatherDesc) {
		this.weatherDesc = weatherDesc;
	}

	public String getTempCurrent() {
		return tempCurrent;
	}

	public String getTempLow() {
		return tempLow;
	}

	public String getTempHigh() {
		return tempHigh;
	}

	public boolean getIsCurrentLocation() {
		return isCurrentLocation;
	}

	public int getWeatherIcon() {
		return weatherIcon;
	}

	public void setWeatherIcon(int weatherIcon) {
		this.weatherIcon = weatherIcon;
	}

	public int getDst() {
		return dst;
	}

	public String getRealLocation() {
		return realLocation;
	}

	public void setRealLocation(String realLocation) {
		this.realLocation = realLocation;
	}

	public String getSummerTime() {
		return summerTime;
	}

	public String getSunRaiseTime() {
		return sunRaiseTime;
	}

	public String getSunSetTime() {
		return sunSetTime;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public String getXmlDetailInfo() {
		return xmldetailinfo;
	}

	public String getDateForTTS() {
		return dateForTTS;
	}

	public void setDateForTTS(String dateForTTS) {
		this.dateForTTS = dateForTTS;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
