/*
 * A rain streak that waits mInterval calls to Animate, then moves down and to the left each frame
 * while fading, and jumps back to its start once fully transparent. At 8 alpha per frame from 255
 * a cycle lasts 32 frames and covers about 55 left and 139 down.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.animation.object;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.sec.android.widgetapp.ap.hero.accuweather.animation.AnimUtils;

/*
 * Rain Partical Object 
 */
public class RainParticleObj implements ParticleObj {

	private final float X_DEFAULT_GAP   = 60.0f;
	private final float Y_DEFAULT_GAP   = 150.0f;
	private final int   FADEIN_SPEED   = 8;
	private final int   MAX_ALPHA   = 255;
	private final float MOVE_X_SPEED   = 1.716f;
	private final float MOVE_Y_SPEED   = 4.356f;

	int   mAlpha           = 255;      
	float mSX              = 0.0f,  mSY          = 0.0f;
	float mAnimX           = 0.0f,  mAnimY       = 0.0f;
	float mXGap            = X_DEFAULT_GAP;
	float mYGap            = Y_DEFAULT_GAP;
	private int mInterval  = 0;
	private int mDelayCnt  = 0;

	@Override
	public void setPos(float sX, float sY, float val) {
		mSX = sX;
		mSY = sY;
		mAnimX = mSX;
		mAnimY = mSY;
		// A zero size means the default 60 by 150 streak; any other value keeps that slope, so val
		// 30 gives a gap of 30 by 75.
		if(val==0){
			mXGap = X_DEFAULT_GAP;
			mYGap = Y_DEFAULT_GAP;
		}else{
			mXGap = val;
			mYGap = val/X_DEFAULT_GAP*Y_DEFAULT_GAP;
		}
	}

	@Override
	public void setInterval(int interval) {
		mInterval = interval;
	}

	@Override
	public void Animate(Canvas canvas, Paint paint) {
		mDelayCnt++;

		if(mDelayCnt>=mInterval) {
			// While the paint's color equals the dim color, alpha falls by 4 and restarts at 127,
			// which is also 32 frames per cycle; the first cycle starts at 255 and lasts 64.
			if(paint.getColor() == AnimUtils.RAIN_EFFECT_DIM_COLOR) {
				if(mAlpha>4){
					mAlpha -= (FADEIN_SPEED/2);
				}else{
					mAlpha = 0;
				}
			}else{
				if(mAlpha>FADEIN_SPEED){
					mAlpha -= FADEIN_SPEED;
				}else{
					mAlpha = 0;
				}
			}
			paint.setAlpha(mAlpha);
			//fall down
			mAnimX -= MOVE_X_SPEED;
			mAnimY += MOVE_Y_SPEED;

			draw(canvas, paint);

			if(mAlpha<=0){
				// Resetting the counter makes the delay repeat before every cycle.
				mDelayCnt = 0;
				if(paint.getColor() == AnimUtils.RAIN_EFFECT_DIM_COLOR) {
					mAlpha  = MAX_ALPHA/2;
				}else{
					mAlpha  = MAX_ALPHA;
				}
				mAnimX = mSX;
				mAnimY = mSY;
			}
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		canvas.drawLine(mAnimX, mAnimY, mAnimX - mXGap  , mAnimY + mYGap  , paint);
	}
}
