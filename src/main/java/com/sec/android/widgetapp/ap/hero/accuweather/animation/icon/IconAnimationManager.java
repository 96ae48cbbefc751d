/*
 * Builds animated weather icon views and controls their animations. getIconAnimation maps an icon
 * number and a day flag to an IconAnimation implementation. setWidthAndHeight then gives it its
 * size, the resource paint color and a scale taken from the shorter side. The start, stop, cancel
 * and query methods act on an IconAnimation directly, or on the first child of a parent layout
 * when that child is one. Exceptions from the icon are caught and logged rather than passed on.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.animation.icon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path.ClearIconView;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path.CloudyIconView;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path.ColdIconView;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path.FlurriesIconView;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path.FogIconView;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path.HotIconView;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path.IceIconView;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path.MostClearIconView;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path.PartlySunnyFlurriesIconView;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path.PartlySunnyIconView;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path.PartlySunnyShowerIconView;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path.PartlySunnyTSIconView;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path.RainIconView;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path.RainSnowMixedIconView;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path.ShowerIconView;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path.SnowIconView;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path.SunnyIconView;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path.ThunderShowerIconView;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path.WindyIconView;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.math.BigDecimal;

public class IconAnimationManager {
	public final static int DEFAULT_PAINT_COLOR = 0xFFF5F5F5;
	public final static long ICON_ANI_DURATION = 3000;
	
	private Context mContext = null;
	private int mPaintColor = DEFAULT_PAINT_COLOR;
	
	public IconAnimationManager(Context context) {
		mContext = context;
		// The color resource replaces DEFAULT_PAINT_COLOR, which is only the field's initial
		// value. Every icon built by getIconAnimation gets this color through setWidthAndHeight.
		mPaintColor = mContext.getResources().getColor(R.color.col_icon_path_paint);
	}
	
	/**
	 * Numbers 9, 10, 27 and 28, and any outside 1 to 44, fall to the default SunnyIconView even at
	 * night. isDay matters only for 1 to 5, 14, 17, 21 and 33 to 37. For example, 4 at night gives
	 * MostClearIconView, and 38 gives CloudyIconView either way. The result is never null and is
	 * already sized.
	 */
	public IconAnimation getIconAnimation(int iconNum, boolean isDay, int width, int height) {
		SLog.d("", "getIconAnimation : "+iconNum+"/"+isDay+", w/h = ["+width+"/"+height+"]");
		
		IconAnimation iaView = null;
		switch(iconNum) {
		case 1: 
		case 2: 
			if(isDay) {
				iaView = new SunnyIconView(mContext);
			} else {
				iaView = new ClearIconView(mContext);
			}
			break;		
		case 3: 
		case 4: 
		case 5: 
			if(isDay) {
				iaView = new PartlySunnyIconView(mContext);
			} else {
				iaView = new MostClearIconView(mContext);
			}
			break;
		case 6:
		case 7:
		case 8:
		case 38:
			iaView = new CloudyIconView(mContext);
			break;
		case 11:
			iaView = new FogIconView(mContext);
			break;
		case 12:
		case 13:
		case 39:
		case 40:
			iaView = new ShowerIconView(mContext);
			break;
		case 14:
			if(isDay) {
				iaView = new PartlySunnyShowerIconView(mContext);
			} else {
				iaView = new ShowerIconView(mContext);
			}
			break;
		case 15:
		case 16:
		case 41:
		case 42:
			iaView = new ThunderShowerIconView(mContext);
			break;
		case 17:
			if(isDay) {
				iaView = new PartlySunnyTSIconView(mContext);
			} else {
				iaView = new ThunderShowerIconView(mContext);
			}
			break;
		case 18:
			iaView = new RainIconView(mContext);				
			break;
		case 19:		
		case 20:
		case 43:
			iaView = new FlurriesIconView(mContext);
			break;
		case 21:
			if(isDay) {
				iaView = new PartlySunnyFlurriesIconView(mContext);
			} else {
				iaView = new FlurriesIconView(mContext);
			}
			break;
		case 22:
		case 23:
		case 44:
			iaView = new SnowIconView(mContext);
			break;
		case 24:
		case 25:
		case 26:
			iaView = new IceIconView(mContext);
			break;
		case 29:
			iaView = new RainSnowMixedIconView(mContext);
			break;
		case 30:
			iaView = new HotIconView(mContext);
			break;
		case 31:
			iaView = new ColdIconView(mContext);
			break;
		case 32:
			iaView = new WindyIconView(mContext);
			break;
		case 33:
		case 34:
			if(isDay) {
				iaView = new SunnyIconView(mContext);
			} else {
				iaView = new ClearIconView(mContext);
			}
			break;
		case 35:
		case 36:
		case 37:
			if(isDay) {
				iaView = new PartlySunnyIconView(mContext);
			} else {
				iaView = new MostClearIconView(mContext);
			}
			break;
		default: 
			iaView = new SunnyIconView(mContext);
			break;		
		}
		setWidthAndHeight(iaView, width, height);
		return iaView;
	}
	
	public void setWidthAndHeight(IconAnimation iconAni, int w, int h) {
		iconAni.setWidthAndHeight(w, h);
		// scale by the shorter side relative to the original icon size
		float ratio;
		if(w<=h) {
			// The ratio compares the shorter side with the 220 original. w = 110, h = 200 gives
			// 0.5; w = 300, h = 165 gives 0.75.
			ratio = (float)w/IconAnimation.ORIGINAL_WIDTH;
		}else {
			ratio = (float)h/IconAnimation.ORIGINAL_HEIGHT;
		}
		// The ratio is rounded half up to 5 decimals before it is applied. For example, w = h =
		// 100 gives 100/220 = 0.4545... and a scale of 0.45455.
		BigDecimal bg = new BigDecimal(ratio);		
		iconAni.setPaintColor(mPaintColor);
		iconAni.setScale(bg.setScale(5, BigDecimal.ROUND_HALF_UP).floatValue());
	}
	
	/**
	 * Acts only on the first child. Unlike the IconAnimation overload, it calls stopAnimation
	 * without checking isRunning first.
	 */
	public void stopIconAnimation(ViewGroup parentLayout) {
		try {
			if (parentLayout != null) {
				View childView = parentLayout.getChildAt(0);
				if (childView != null && childView instanceof IconAnimation) {
					((IconAnimation) childView).stopAnimation();
				}
			} else {
				SLog.e("", "stopIconAnimation : parent layout is null");
			}
		} catch (Exception e) {
			SLog.e("", "Exception : " + e);
		}
	}
	
	/**
	 * If isRunning throws, stopAnimation is not called and the exception is logged.
	 */
	public void stopIconAnimation(IconAnimation iconAni) {
		try{
			if (iconAni != null && iconAni.isRunning()) {
				iconAni.stopAnimation();
			}
		}catch(Exception e){
			SLog.e("","Exception : "+ e);
		}
	}

	public void startIconAnimation(IconAnimation iconAni) {
		if(iconAni != null){
			try{
				iconAni.startAnimation();
			}catch(Exception e){
				SLog.e("","Exception : "+ e);
			}
		}
	}
	
	/**
	 * Starts the first child only when it reports not running, so a running animation is not
	 * restarted. If isRunning throws, the start is skipped.
	 */
	public void startIconAnimation(ViewGroup parentLayout) {
		try{
			if(parentLayout != null){
				View childView = parentLayout.getChildAt(0);
				if(childView != null && childView instanceof IconAnimation){
					if(!((IconAnimation) childView).isRunning()){
						((IconAnimation) childView).startAnimation();
					}
				}
			} else {
				SLog.e("", "startIconAnimation : parent layout is null");
			}
		}catch(Exception e){
			SLog.e("","Exception : "+ e);
		}
	}
	
	/**
	 * cancelAnimation may throw; the exception is logged and not passed on.
	 */
	public void cancelIconAnimation(ViewGroup parentLayout) {
		try {
			if (parentLayout != null) {
				View childView = parentLayout.getChildAt(0);
				if (childView != null && childView instanceof IconAnimation) {
					((IconAnimation) childView).cancelAnimation();
				}
			} else {
				SLog.e("", "stopIconAnimation : parent layout is null");
			}
		} catch (Exception e) {
			SLog.e("", "Exception : " + e);
		}
	}

	/**
	 * Returns false for a null or empty layout, a first child that is not an IconAnimation, or an
	 * isRunning that throws.
	 */
	public boolean isRunningIconAnimation(ViewGroup parentLayout){
		boolean isRun = false;
		if (parentLayout != null) {
			try {
				View childView = parentLayout.getChildAt(0);
				if (childView != null && childView instanceof IconAnimation) {
					isRun = ((IconAnimation) childView).isRunning();
				}
			} catch (Exception e) {
				SLog.e("", "Exception : " + e);
				isRun = false;
			}
		}
		return isRun;
	}
	
	/**
	 * A null reference or a throwing isRunning gives false.
	 */
	public boolean isRunningIconAnimation(IconAnimation iconAni){
		boolean isRun = false;
		try{
			if(iconAni != null){
				isRun = iconAni.isRunning();
			}
		}catch(Exception e){
			SLog.e("","Exception : "+ e);
			isRun = false;
		}
		return isRun;
	}
	
	/**
	 * Calculates the animation duration in milliseconds from the given seconds,
	 * subtracting a fixed compensation for all but sunny, partly sunny and cloudy icons.
	 */
	public long calcAnimationDuration(ViewGroup parentLayout, int duration){		
		// Compensation stays 2000 ms for a null layout or a first child that is not an icon. For
		// example, duration 5 with a RainIconView child gives 5000 - 2000 = 3000 ms, and with a
		// SunnyIconView child it gives 5000 ms.
		long fixCompensation = 2000;
		if (parentLayout != null) {
			View childView = parentLayout.getChildAt(0);
			if(childView != null && childView instanceof IconAnimation){
				if(childView instanceof SunnyIconView ||
						childView instanceof PartlySunnyIconView || childView instanceof CloudyIconView) {
					fixCompensation = 0;
				}
			}
		}
		// duration * 1000 is an int product that is widened to long only afterwards, so durations
		// above 2147483 seconds wrap before the subtraction.
		return (duration * 1000) - fixCompensation;
	}
}
