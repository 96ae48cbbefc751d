/*
 * Collects the text pieces of a spoken weather summary and joins them into one comma-separated
 * sentence for text-to-speech. The pieces are the city, the current, high and low temperatures as
 * strings, the weather text and the update time. getDescription reads bit flags in its type
 * argument and picks one of three builders: empty-city, easy, or the regular one, whose LONG bit
 * adds the current time and date plus the high and low temperatures. Each temperature string is
 * spoken by turning a minus sign into a separate word, then using the singular degree string for
 * exactly 1 and the plural format otherwise. The time zone field affects only the time in the LONG
 * forms.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.model;

import android.content.Context;
import android.text.format.DateFormat;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;

import java.util.Calendar;
import java.util.TimeZone;

public class TTSinfo
{
	private String		mTTScityname	= "";
	private String		mTTStemp		= "";

	private String		mTTSHighTemp	= "";
	private String		mTTSLowTemp		= "";

	private String		mTTSweatherText	= "";

	private String		mTTSUpdateTime	= "";

	/**
	 * Defaults to the device zone at construction; setTimeZone changes the zone used for the time
	 * and date in LONG descriptions.
	 */
	private TimeZone	mTimeZone		= TimeZone.getDefault();

	private int			mTTStoScaleSetting	= 1;
	
	/**
	 * Bit flags combined with | for getDescription's type: EMPTY_CITY is bit 0, LONG bit 4, SHORT
	 * bit 5 and EASY bit 6, so EMPTY_CITY | LONG is 17.
	 */
	public static int DESCRIPTION_TYPE_EMPTY_CITY = 1;
	public static int DESCRIPTION_TYPE_LONG = 1 << 4;
	public static int DESCRIPTION_TYPE_SHORT = 1 << 5;
	public static int DESCRIPTION_TYPE_EASY = 1 << 6;

	public String getmTTSweatherText()
	{
		return mTTSweatherText;
	}

	public void setmTTSweatherText( String mWeatherText )
	{
		this.mTTSweatherText = mWeatherText;
	}

	public String getmTTStemp()
	{
		return mTTStemp;
	}

	public void setmTTStemp( String mTemp )
	{
		this.mTTStemp = mTemp;
	}

	public String getmTTSHighTemp()
	{
		return mTTSHighTemp;
	}

	public void setmTTSHighTemp( String mTTSHighTemp )
	{
		this.mTTSHighTemp = mTTSHighTemp;
	}

	public String getmTTSLowTemp()
	{
		return mTTSLowTemp;
	}

	public void setmTTSLowTemp( String mTTSLowTemp )
	{
		this.mTTSLowTemp = mTTSLowTemp;
	}

	public String getmTTScityname()
	{
		return mTTScityname;
	}

	public void setmTTScityname( String cityname )
	{
		this.mTTScityname = cityname;
	}

	public int getmTTStoScaleSetting()
	{
		return mTTStoScaleSetting;
	}

	public void setmTTStoScaleSetting( int mToScaleSetting )
	{
		this.mTTStoScaleSetting = mToScaleSetting;
	}

	public String getmTTSUpdateTime()
	{
		return mTTSUpdateTime;
	}

	public void setmTTSUpdateTime( String mUpdateTime )
	{
		this.mTTSUpdateTime = mUpdateTime;
	}

	public void setTimeZone( TimeZone timezone )
	{
		mTimeZone = timezone;
	}
	
	/**
	 * Returns "<time>, <DateString>, ". With a 12-hour setting, 14:05 becomes "02:05" followed by
	 * the localized pm string; with 24-hour it uses "kk", so midnight reads as 24:00 rather than
	 * 00:00.
	 */
	public String makeTTSTimeText( Calendar cal_b, Context mCtx, String DateString )
	{
		final StringBuffer sb = new StringBuffer();
		
		// 시간값이 없으면 현재 시간 넣어줌
		if ( cal_b == null )
		{
			cal_b = Calendar.getInstance();
		}
		
		if ( !DateFormat.is24HourFormat( mCtx ) )
		{
			// AM_PM is 0 for AM and 1 for PM.
			if ( cal_b.get( Calendar.AM_PM ) == 0 )
				sb.append( DateFormat.format( "hh:mm", cal_b ).toString() + mCtx.getResources().getString( R.string.time_am ) + ", " );
			else
				sb.append( DateFormat.format( "hh:mm", cal_b ).toString() + mCtx.getResources().getString( R.string.time_pm ) + ", " );
		}
		else
		{
			sb.append( DateFormat.format( "kk:mm", cal_b ).toString() + ", " );
		}
	
		sb.append( DateString + ", " );
		return sb.toString();
	}

	public String getDescription(Context context, int type) throws NullPointerException {
		// EMPTY_CITY is checked first, so a type carrying both EMPTY_CITY and EASY goes to the
		// empty-city builder, which adds the easy-mode message itself.
		if ((DESCRIPTION_TYPE_EMPTY_CITY & type) == DESCRIPTION_TYPE_EMPTY_CITY) {
			return makeDescriptionForEmptyCity(context, type);
		} else if ((DESCRIPTION_TYPE_EASY & type) == DESCRIPTION_TYPE_EASY) {
			return makeDescriptionForEasy(context, type);
		} else {
			return makeDescription(context, type);
		}
	}

	private String makeDescription(Context context, int type) throws NullPointerException {
		final StringBuffer description = new StringBuffer();
		// LONG adds the time and date prefix and the high and low temperatures; without it only
		// the current temperature is spoken.
		boolean isLong = ((DESCRIPTION_TYPE_LONG & type) == DESCRIPTION_TYPE_LONG);

		description.append(context.getResources().getText(R.string.b_type_idle_p) + ", ");

		if (isLong) {
			final long curtime = System.currentTimeMillis();
			final Calendar cal_b = Calendar.getInstance();
			cal_b.setTimeZone( mTimeZone );
			cal_b.setTimeInMillis( curtime );
			description.append(makeTTSTimeText(cal_b, context, Util.makeTodayDate(context, cal_b, 10)));
		}

		description.append(getmTTScityname() + ", ");

		// The sign is spoken as a separate word: "-12" gives the minus string followed by the
		// plural format with 12, and "-1" gives the minus string followed by the singular degree
		// string. The temperature must be an integer string, since Integer.valueOf throws
		// NumberFormatException on the default empty string or on a value like "12.5".
		final String abs_currentTemp = getmTTStemp().replace("-", "");
		description.append(context.getResources().getString(R.string.current_tmep_tts));
		description.append(", ");
		if (getmTTStemp().contains("-")) {
			description.append(context.getResources().getString(R.string.minus_tts));
		}
		if (abs_currentTemp != null && abs_currentTemp.equals("1")) {
			description.append(context.getResources().getString(R.string.degree_tts));
		} else {
			description.append(String.format(context.getResources().getString(R.string.degree_plural_tts), Integer.valueOf(abs_currentTemp)));
		}
		description.append(", ");

		if (isLong) {
			// High and low follow the same minus, singular and plural rule as the current
			// temperature, and they also need integer strings.
			final String abs_highTemp = getmTTSHighTemp().replace("-", "");
			description.append(context.getResources().getString(R.string.highest_tmep_tts));
			description.append(", ");
			if (getmTTSHighTemp().contains("-")) {
				description.append(context.getResources().getString(R.string.minus_tts));
			}
			if (abs_highTemp != null && abs_highTemp.equals("1")) {
				description.append(context.getResources().getString(R.string.degree_tts));
			} else {
				description.append(String.format(context.getResources().getString(R.string.degree_plural_tts), Integer.valueOf(abs_highTemp)));
			}
			description.append(", ");

			final String abs_lowTemp = getmTTSLowTemp().replace("-", "");
			description.append(context.getResources().getString(R.string.lowest_tmep_tts));
			description.append(", ");
			if (getmTTSLowTemp().contains("-")) {
				description.append(context.getResources().getString(R.string.minus_tts));
			}
			if (abs_lowTemp != null && abs_lowTemp.equals("1")) {
				description.append(context.getResources().getString(R.string.degree_tts));
			} else {
				description.append(String.format(context.getResources().getString(R.string.degree_plural_tts), Integer.valueOf(abs_lowTemp)));
			}
			description.append(", ");
		}

		description.append(getmTTSweatherText() + ", ");
		description.append(context.getResources().getText(R.string.checkdeteal_tts));
		
		return description.toString();
	}

	private String makeDescriptionForEmptyCity(Context context, int type) throws NullPointerException {
		final StringBuffer description = new StringBuffer();

		description.append(context.getResources().getText(R.string.b_type_idle_p) + ", ");

		// Uses the same time and date prefix as the long regular description, but with an extra
		// comma appended to the date text.
		if ((DESCRIPTION_TYPE_LONG & type) == DESCRIPTION_TYPE_LONG) {
			final long curtime = System.currentTimeMillis();
			final Calendar cal_b = Calendar.getInstance();
			cal_b.setTimeZone( mTimeZone );
			cal_b.setTimeInMillis( curtime );
			description.append(makeTTSTimeText(cal_b, context, Util.makeTodayDate(context, cal_b, 10) + ","));
		}

		description.append(context.getResources().getText(R.string.add_city_message));

		// The easy-mode message is added only here; getDescription routes EMPTY_CITY together with
		// EASY to this method.
		if ((DESCRIPTION_TYPE_EASY & type) == DESCRIPTION_TYPE_EASY) {	
			description.append(", " + context.getResources().getText(R.string.easymode_subscribe));
		}

		return description.toString();
	}

	/**
	 * Speaks in a fixed order: city, weather text, current temperature, update time, then the
	 * details prompt. The LONG bit has no effect here, and the high and low temperatures are not
	 * spoken.
	 */
	private String makeDescriptionForEasy(Context context, int type) throws NullPointerException {
		final StringBuffer description = new StringBuffer();

		//City Name 
		description.append(getmTTScityname() + ", ");
		//$ sky description
		description.append(getmTTSweatherText() + ", ");
		//$ temp
		final String abs_currentTemp = getmTTStemp().replace("-", "");		
		description.append(context.getResources().getString(R.string.current_tmep_tts));
		description.append(", ");
		if (getmTTStemp().contains("-")) {
			description.append(context.getResources().getString(R.string.minus_tts));
		}
		if (abs_currentTemp != null) {
			if (abs_currentTemp.equals("1")) {
				description.append(context.getResources().getString(R.string.degree_tts));
			} else {
				description.append(String.format(context.getResources().getString(R.string.degree_plural_tts), Integer.valueOf(abs_currentTemp)));
			}
		}
		description.append(", ");
		// Spoken as stored; an unset value leaves an empty item between two commas.
		description.append(getmTTSUpdateTime());
		description.append(", ");
		//$ Tap to see details
		description.append(context.getResources().getText(R.string.checkdeteal_tts));

		return description.toString();
	}

}
