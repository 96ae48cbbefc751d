/*
 * Carries the main screen's settings values, set through the 11-argument constructor or the
 * setters and read back through the getters. Two getters replace the stored value while
 * WeatherClockApplication.isAutoCaptureToolSupportMode is set. Parceling carries only three
 * fields: the temperature scale string, the auto refresh time and the current location, written
 * and read in that same order. Every other field comes back as 0 or null after a parcel round
 * trip.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;

public class SettingsInfoForMain implements Parcelable
{
	private int		mTempScaleSetting;
	private int		mAutoRefreshTime;
	private int		mAutoScroll;
	private long	mNextTime;
	private int		mRefreshEntering;
	private int		mRefreshRoaming;

	private int		mCurrentLoccation;

	private int		mNotification;
	private long	mNotificationSetTime;

	private String	mLastSelectLocation;
	private String	mSelectDefaultLocation;

	/**
	 * Set only through setTempScale or the Parcel constructor; the 11-argument constructor leaves
	 * it null.
	 */
	String			mTempScale;

	public SettingsInfoForMain()
	{

	}

	/**
	 * Callers must pass values in parameter order, which puts nexttime before autoscrollChk even
	 * though the fields are assigned in another order; mTempScale is not among the arguments.
	 */
	public SettingsInfoForMain(int tempscalesetting, int refresh, long nexttime, int autoscrollChk, int entering, int roaming, int currentlocation, int notification, long notificationtime, String lastlocation, String defaultlocation)
	{
		this.mTempScaleSetting = tempscalesetting;
		this.mAutoRefreshTime = refresh;
		this.mAutoScroll = autoscrollChk;
		this.mRefreshEntering = entering;
		this.mRefreshRoaming = roaming;
		this.mNextTime = nexttime;
		this.mCurrentLoccation = currentlocation;
		this.mNotification = notification;
		this.mNotificationSetTime = notificationtime;
		this.mLastSelectLocation = lastlocation;
		this.mSelectDefaultLocation = defaultlocation;
	}

	public int getCurrentLoccation()
	{
		// While the capture-tool mode flag is set this reports 0 whatever is stored; the setter
		// still stores normally, so the real value reads back once the flag clears.
		return (WeatherClockApplication.isAutoCaptureToolSupportMode ? 0 : mCurrentLoccation);
	}

	public void setCurrentLoccation( int currentLoccation )
	{
		this.mCurrentLoccation = currentLoccation;
	}

	public String getLastSelectLocation()
	{
		return mLastSelectLocation;
	}

	public void setLastSelectLocation( String lastSelectLocation )
	{
		this.mLastSelectLocation = lastSelectLocation;
	}

	public int getTempScaleSetting()
	{
		// Same override as getCurrentLoccation, but the forced value is 1 instead of 0.
		return (WeatherClockApplication.isAutoCaptureToolSupportMode ? 1 : mTempScaleSetting);
	}

	public void setTempScaleSetting( int tempScaleSetting )
	{
		this.mTempScaleSetting = tempScaleSetting;
	}

	public String getTempScale()
	{
		return mTempScale;
	}

	public void setTempScale( String tempScale )
	{
		this.mTempScale = tempScale;
	}

	public int getAutoRefreshTime()
	{
		return mAutoRefreshTime;
	}

	public void setNextTime( long nexttime )
	{
		mNextTime = nexttime;
	}

	public long getNextTime()
	{
		return mNextTime;
	}

	public void setAutoRefreshTime( int autoRefreshTime )
	{
		this.mAutoRefreshTime = autoRefreshTime;
	}

	public int getAutoScroll()
	{
		return mAutoScroll;
	}

	public void setAutoScroll( int autoScroll )
	{
		this.mAutoScroll = autoScroll;
	}

	/**
	 * Reads the same field as getAutoRefreshTime, so setAutoUpdateTIme and setAutoRefreshTime are
	 * interchangeable.
	 */
	public int getAutoUpdateTime()
	{
		return mAutoRefreshTime;
	}

	public void setAutoUpdateTIme( int time )
	{
		this.mAutoRefreshTime = time;
	}

	public void setNotification( int notification )
	{
		this.mNotification = notification;
	}

	public int getNotification()
	{
		return mNotification;
	}

	public void setNotificatioSetTime( long settime )
	{
		this.mNotificationSetTime = settime;
	}

	public long getNotificatioSetTime()
	{
		return mNotificationSetTime;
	}

	public int getRefreshEntering()
	{
		return mRefreshEntering;
	}

	public void setRefreshEntering( int refreshEntering )
	{
		this.mRefreshEntering = refreshEntering;
	}

	public int getRefreshRoaming()
	{
		return mRefreshRoaming;
	}

	public void setRefreshRoaming( int refreshRoaming )
	{
		this.mRefreshRoaming = refreshRoaming;
	}

	public String getSelectDefaultLocation()
	{
		return mSelectDefaultLocation;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		// Write order must match the reads in the Parcel constructor (string, then the two ints);
		// a new field has to be added at the same position on both sides.
		dest.writeString( mTempScale );
		dest.writeInt( mAutoRefreshTime );
		dest.writeInt( mCurrentLoccation );
	}

	public static class MyCreator implements Creator<SettingsInfoForMain>
	{
		@Override
		public SettingsInfoForMain createFromParcel( Parcel source )
		{
			return new SettingsInfoForMain( source );
		}

		@Override
		public SettingsInfoForMain[] newArray( int size )
		{
			return new SettingsInfoForMain[size];
		}
	}

	/**
	 * Android finds this static field by name to rebuild instances, and it delegates to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<SettingsInfoForMain> CREATOR = new MyCreator();

	/**
	 * Fields not written by writeToParcel keep their Java defaults, so for example mNextTime is 0
	 * and mLastSelectLocation is null after unparceling.
	 */
	public SettingsInfoForMain( Parcel source )
	{
		//Read value from Parcel
		mTempScale = source.readString();
		mAutoRefreshTime = source.readInt();
		mCurrentLoccation = source.readInt();
	}
}
