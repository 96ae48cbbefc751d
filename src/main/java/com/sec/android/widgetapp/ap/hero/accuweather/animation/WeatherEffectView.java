/*
 * Draws a looping rain or snow particle effect over the view. The type string picks the effect:
 * "none" disables it, "rain" uses the rain particles, and onDraw treats any other value as snow.
 * setObject seeds the 80 particles and sets up the shared paint, but only after onSizeChanged has
 * recorded a nonzero size. startAnimation sets the running flag and invalidates; each onDraw then
 * animates every particle and invalidates again until stopAnimation clears the flag.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sec.android.widgetapp.ap.hero.accuweather.animation.object.RainParticleObj;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.object.SnowParticleObj;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.util.Random;

public class WeatherEffectView extends View{
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final static int MAX_PARTICLEOBJ_CNT = 80;
	private static final int PADDING = 100;

	private int mViewWidth;
	private int mViewHeight;
	
	private RainParticleObj[] mRainParticleObj = new RainParticleObj[MAX_PARTICLEOBJ_CNT];
	private SnowParticleObj[] mSnowParticleObj = new SnowParticleObj[MAX_PARTICLEOBJ_CNT];
	private Random mRVal = new Random();
	private String mWeatherType = "none";
	
	View parent = (View) getParent();
		
	private boolean mIsStartAnim = false;
	
	public WeatherEffectView(Context context) {
		super(context);
		initView();
	}
	
	public WeatherEffectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public WeatherEffectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public void initView() {
		for(int i=0;i<MAX_PARTICLEOBJ_CNT;i++){
			mRainParticleObj[i] = new RainParticleObj();
			mSnowParticleObj[i] = new SnowParticleObj();			
		}
	}
	

	public String getWeatherType() {
		return mWeatherType;
	}
	
	/**
	 * Changes only the type; unlike setObject it neither reseeds the particles nor reconfigures
	 * the paint.
	 */
	public void setWeatherType(String weatherType) {
		mWeatherType = weatherType;
	}
	
	/**
	 * While either stored dimension is still zero, this only stores the type; onSizeChanged calls
	 * it again once the size is known.
	 */
	public void setObject(String weatherType) {
		mWeatherType = weatherType;
		if(!weatherType.equals("none")) {
			SLog.d("", "setObject mViewWidth = "+mViewWidth+", mViewHeight = "+mViewHeight);
			if(mViewWidth != 0 && mViewHeight != 0) {
				if(weatherType.equals("rain")){
					mPaint.setAntiAlias(true);
					mPaint.setDither(true);
					setColor();
					mPaint.setStyle(Paint.Style.STROKE);
					mPaint.setStrokeWidth(4.0f);
					int randPosX, randPosY;
					for (int i = 0; i < MAX_PARTICLEOBJ_CNT; i++) {						
						// Rain starts shifted up and right. For a 400x300 view, y falls in
						// -100..200 and x in 100..500. Every third particle gets 48 and interval
						// i*7 (i = 3 gives 21); the rest get 0 and i*9 (i = 4 gives 36).
						randPosY = mRVal.nextInt(mViewHeight + 1)-PADDING;
						randPosX = mRVal.nextInt(mViewWidth + 1)+PADDING;
						if(i%3==0){					
							mRainParticleObj[i].setPos(randPosX, randPosY, 48.0f);
							mRainParticleObj[i].setInterval(i*7);
						} else {
							mRainParticleObj[i].setPos(randPosX, randPosY, 0.0f);
							mRainParticleObj[i].setInterval(i*9);
						}
					}
				} else if(weatherType.equals("snow")) {
					mPaint.setAntiAlias(true);
					setColor();
					mPaint.setStyle(Paint.Style.FILL);
					mPaint.setStrokeWidth(4.0f);
					int randPosX, randPosY;
					for (int i = 0; i < MAX_PARTICLEOBJ_CNT; i++){						
						// Snow stays inside a 50-pixel margin, so y falls in 50..249 for a height
						// of 300. nextInt rejects a bound of zero or less, so both dimensions must
						// exceed 100.
						randPosY = mRVal.nextInt(mViewHeight-PADDING)+PADDING/2;
						randPosX = mRVal.nextInt(mViewWidth-PADDING)+PADDING/2;
						// The checks run in order, and each index takes the first rule it meets. i
						// = 2 is even (6, interval 14). i = 21 is an odd multiple of 3 (0, 189). i
						// = 35 reaches the 7 rule (9, 385), i = 55 the 11 rule (12, 715), and i =
						// 1 the last rule (18, 15).
						if(i%2==0){	
							mSnowParticleObj[i].setPos( randPosX, randPosY, 6.0f );
							mSnowParticleObj[i].setInterval(i*7);
						}else{
							if(i%3==0){
								mSnowParticleObj[i].setPos( randPosX, randPosY, 0.0f );
								mSnowParticleObj[i].setInterval(i*9);
							}else{
								if(i%7==0){
									mSnowParticleObj[i].setPos( randPosX, randPosY, 9.0f );
									mSnowParticleObj[i].setInterval(i*11);
								}else{
									if(i%11==0){
										mSnowParticleObj[i].setPos( randPosX, randPosY, 12.0f );
										mSnowParticleObj[i].setInterval(i*13);
									}else{
										mSnowParticleObj[i].setPos( randPosX, randPosY, 18.0f );
										mSnowParticleObj[i].setInterval(i*15);
									}
								}
							}
						}
					}	
				}
			}
		}
	}
	
	public void setColor(){
		if(!mWeatherType.equals("none")){
			if(mWeatherType.equals("rain")) {
				mPaint.setColor(AnimUtils.RAIN_EFFECT_NORMAL_COLOR);
			} else {
				mPaint.setColor(AnimUtils.RAIN_EFFECT_NORMAL_COLOR);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The size is stored, and the particles seeded, only while a stored dimension is zero.
		// Once both are nonzero, later size changes keep the old values.
		if(mViewWidth == 0 || mViewHeight == 0) {
			mViewWidth = w;
			mViewHeight = h;
			setObject(mWeatherType);
			SLog.d("", "onSizeChanged mViewWidth = "+mViewWidth+", mViewHeight = "+mViewHeight);
		}
	}
	
	public int getViewHeight(){
		return mViewHeight;
	}
	
	public int getViewWidth(){
		return mViewWidth;
	}

	public void startAnimation() {
		SLog.d("", "start effect");
		if (!mWeatherType.equals("none")) {
			mIsStartAnim = true;
			invalidate();
		}
	}
	
	public boolean isRunningAni() {
		return mIsStartAnim;
	}
	
	/**
	 * Only clears the flag. The redraw loop ends at the next onDraw, which then skips drawing and
	 * does not invalidate.
	 */
	public void stopAnimation() {
		SLog.d("", "stop effect");
		mIsStartAnim = false;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (mIsStartAnim && !mWeatherType.equals("none")) {
			super.onDraw(canvas);
			for(int i=0;i<MAX_PARTICLEOBJ_CNT;i++){
				if(mWeatherType.equals("rain")){
					mRainParticleObj[i].Animate(canvas, mPaint);
				}else{
					mSnowParticleObj[i].Animate(canvas, mPaint);
				}
			}
			// keep redrawing while the effect runs
			invalidate();
		}
	}
}
