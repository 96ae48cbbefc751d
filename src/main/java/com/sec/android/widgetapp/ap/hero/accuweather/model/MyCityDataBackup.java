/*
 * Extends MyCityData with a public DetailWeatherInfo slot. It can be built either from the full
 * list of city values or by copying an existing MyCityData.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.model;

public class MyCityDataBackup extends MyCityData{
	/**
	 * Neither constructor assigns this field, so it stays null until a caller sets it.
	 */
	public DetailWeatherInfo info;
	
	public MyCityDataBackup( String name, String state, String location,
			String time, String date,String weatherDesc,
			 String tempCurrent,String tempLow,String tempHigh,
			 boolean isCurrentLocation,int weatherIcon,int dst,String realLocation,
			String summerTime, String sunRaiseTime, String sunSetTime, 
			String timeZone,String latitude, String longitude,String xmldetailinfo) {
		super(name, state, location, time, date, weatherDesc, tempCurrent, 
				tempLow, tempHigh, isCurrentLocation, weatherIcon, dst, realLocation, 
				summerTime, sunRaiseTime, sunSetTime, 
				timeZone, latitude, longitude,xmldetailinfo);
	}
	/**
	 * Copies each field of the given object into a new instance, taking dst through getDst()
	 * instead of the field. A null argument throws NullPointerException.
	 */
	public MyCityDataBackup(MyCityData d){
		super(d.name, d.state, d.location, d.time, d.date, d.weatherDesc, 
				d.tempCurrent, d.tempLow, d.tempHigh, 
				d.isCurrentLocation, d.weatherIcon, d.getDst(), d.realLocation, 
				d.summerTime, d.sunRaiseTime, d.sunSetTime,d.timeZone,
				d.latitude,d.longitude,d.xmldetailinfo);
	}
	
	

}
