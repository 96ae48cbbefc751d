/*
 * Holds on/off and numeric settings for visual effects in the app and the widget, filled through
 * the 16-argument constructor. Several getters apply rules instead of just returning the field.
 * The background video, icon, fade-in, city scroll, weather effect, widget icon and widget
 * city-change getters force their field to 0 unless WeatherClockApplication.isKitKatOS is set. The
 * city select getter always yields 0, and the touch duration getter raises small values to a
 * floor. Because these getters write the field, the adjusted value stays until a setter overwrites
 * it.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.model;

import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;

public class SettingsViEffect
{
	int	mBackgroundVideo;
	int	mBackgroundVideoRepeat;
	int	mIconAnimation;
	int	mIconAnimationRepeat;
	int	mFadeInAnimation;
	int	mCityChangeScrollAnimation;
	int	mWeatherEffect;
	int	mInforAnimation;
	int	mBottomIconAnimtion;
	int	mWidgetIconAnimation;
	int	mWidgetCityChangeAnimation;
	int	mCitySelectAnimation;
	int mWidgetBGTransparencyVal;
	int mWidgetBGonoff;
	int mIconDurationVal;
	int mTouchDuration;

	public SettingsViEffect()
	{

	}

	/**
	 * Arguments map one-to-one, in order, onto the fields; since all are int, passing them in the
	 * wrong order silently swaps settings.
	 */
	public SettingsViEffect(int backgroundvideo, int backgroundvideorepeat, int iconanimation, int iconanimationrepeat, int fadeinanimation, int citychangescrollanimation, int weathereffect, int inforanimation,
			int bottomiconanimtion, int widgetIconanimation, int widgetCityChangeAnimation, int citySelectAnimation, int widgetBGtransparencyVal, int widgetBGonoff, int iconDurationVal, int touchDuration)
	{
		this.mBackgroundVideo = backgroundvideo;
		this.mBackgroundVideoRepeat = backgroundvideorepeat;
		this.mIconAnimation = iconanimation;
		this.mIconAnimationRepeat = iconanimationrepeat;
		this.mFadeInAnimation = fadeinanimation;
		this.mCityChangeScrollAnimation = citychangescrollanimation;
		this.mWeatherEffect = weathereffect;
		this.mInforAnimation = inforanimation;
		this.mBottomIconAnimtion = bottomiconanimtion;
		this.mWidgetIconAnimation = widgetIconanimation;
		this.mWidgetCityChangeAnimation = widgetCityChangeAnimation;
		this.mCitySelectAnimation = citySelectAnimation;
		this.mWidgetBGTransparencyVal = widgetBGtransparencyVal;
		this.mWidgetBGonoff = widgetBGonoff;
		this.mIconDurationVal = iconDurationVal;
		this.mTouchDuration = touchDuration;
	}

	public int getBackgroundVideo()
	{
		// Overwrites the stored value, not just the result: without the KitKat flag, an earlier
		// setBackgroundVideo(1) is lost on the first read.
		if( !WeatherClockApplication.isKitKatOS) mBackgroundVideo = 0;
		return mBackgroundVideo;
	}

	public void setBackgroundVideo( int backgroundVideo )
	{
		this.mBackgroundVideo = backgroundVideo;
	}

	public int getBackgroundVideoRepeat()
	{
		return mBackgroundVideoRepeat;
	}

	public void setBackgroundVideoRepeat( int backgroundVideoRepeat )
	{
		this.mBackgroundVideoRepeat = backgroundVideoRepeat;
	}

	public int getIconAnimation()
	{
		if( !WeatherClockApplication.isKitKatOS) mIconAnimation = 0;
		return mIconAnimation;
	}

	public void setIconAnimation( int iconAnimation )
	{
		this.mIconAnimation = iconAnimation;
	}

	public int getIconAnimationRepeat()
	{
		return mIconAnimationRepeat;
	}

	public void setIconAnimationRepeat( int iconAnimationRepeat )
	{
		this.mIconAnimationRepeat = iconAnimationRepeat;
	}

	public int getFadeInAnimation()
	{
		// There is no setter for this field, so after construction only this zeroing can change
		// it.
		if( !WeatherClockApplication.isKitKatOS) mFadeInAnimation = 0;
		return mFadeInAnimation;
	}

	public int getCityChangeScrollAnimation()
	{
		if( !WeatherClockApplication.isKitKatOS) mCityChangeScrollAnimation = 0;
		return mCityChangeScrollAnimation;
	}

	public void setCityChangeScrollAnimation( int scrollAnimation )
	{
		this.mCityChangeScrollAnimation = scrollAnimation;
	}

	public int getWeatherEffect()
	{
		if( !WeatherClockApplication.isKitKatOS) mWeatherEffect = 0;
		return mWeatherEffect;
	}

	public void setWeatherEffect( int weatherEffect )
	{
		this.mWeatherEffect = weatherEffect;
	}

	public int getInforAnimation()
	{
		return mInforAnimation;
	}

	public void setInforAnimation( int inforAnimation )
	{
		this.mInforAnimation = inforAnimation;
	}

	public int getBottomIconAnimtion()
	{
		return mBottomIconAnimtion;
	}

	public void setBottomIconAnimtion( int bottomIconAnimtion )
	{
		this.mBottomIconAnimtion = bottomIconAnimtion;
	}

	public int getWidgetIconAnimation()
	{
		if( !WeatherClockApplication.isKitKatOS) mWidgetIconAnimation = 0;
		return mWidgetIconAnimation;
	}

	public void setWidgetIconAnimation( int widgetIconAnimation )
	{
		this.mWidgetIconAnimation = widgetIconAnimation;
	}

	public int getWidgetCityChangeAnimation()
	{
		if( !WeatherClockApplication.isKitKatOS) mWidgetCityChangeAnimation = 0;
		return mWidgetCityChangeAnimation;
	}

	public void setWidgetCityChangeAnimation( int widgetCityChangeAnimation )
	{
		this.mWidgetCityChangeAnimation = widgetCityChangeAnimation;
	}
	
	public int getCitySelectAnimation()
	{
	    // The field is reset to 0 on every read, so whatever the constructor received for
	    // citySelectAnimation reads back as 0.
	    mCitySelectAnimation = 0;
		return mCitySelectAnimation;
	}
	
	public int getWidgetBGTransparencyVal() {
		return mWidgetBGTransparencyVal;
	}
	
	public int getWidgetBGOnOff() {
		return mWidgetBGonoff;
	}
	
	public int getIconDurationVal() {
		return mIconDurationVal;
	}
	
	public int getTouchDuration() {
	    // Values below 500 are replaced with 1100, and the replacement is stored: 0 or 499 become
	    // 1100, while 500 or 2000 come back unchanged.
	    if (mTouchDuration < 500) {
	        mTouchDuration = 1100;
	    }
		return mTouchDuration;
	}
	
}
