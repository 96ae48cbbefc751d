/*
 * A snowflake circle that waits mInterval calls, then falls 3 per frame while alpha drops 6 per
 * frame from 255; after 43 frames, 129 lower, it is transparent and returns to its start.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.animation.object;

import android.graphics.Canvas;
import android.graphics.Paint;

/*
 * Snow Partical Object 
 */
public class SnowParticleObj implements ParticleObj {

	private final int   FADEIN_SPEED    = 6;
	private final float MIN_RADIUS       = 3.0f;
	private final int   MAX_ALPHA   = 255;
	private final float MOVE_Y_SPEED       = 3.0f;

	int   mAlpha         = 255;      
	float mSX            = 0.0f,  mSY   = 0.0f;
	float mAnimX         = 0.0f,  mAnimY    = 0.0f;
	float mRadius        = 0.0f;
	private int mInterval = 0;
	private int mDelayCnt = 0;

	@Override
	public void setPos(float sX, float sY, float val) {
		mSX = sX;
		mSY = sY;
		mAnimX = mSX;
		mAnimY = mSY;
		// A zero size falls back to a 3-unit radius.
		if(val==0){
			mRadius = MIN_RADIUS;
		}else{
			mRadius = val;
		}
	}
	
	@Override
	public void setInterval(int interval) {
		mInterval = interval;
	}

	@Override
	public void Animate(Canvas canvas, Paint paint) {
		// The counter keeps rising during a cycle; an interval of 0 or 1 draws from the first
		// call.
		mDelayCnt++;
		if(mDelayCnt>=mInterval) {
			if(mAlpha>FADEIN_SPEED){
				mAlpha -= FADEIN_SPEED;
			}else{
				mAlpha = 0;
			}
			paint.setAlpha(mAlpha);
			//fall down
			mAnimY += MOVE_Y_SPEED;
			draw(canvas, paint);
			if(mAlpha<=0){
				// Resetting the counter makes the delay repeat before each new fall.
				mDelayCnt = 0;
				mAlpha  = MAX_ALPHA;
				mAnimX = mSX;
				mAnimY = mSY;
			}
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		canvas.drawCircle(mAnimX, mAnimY, mRadius, paint);
	}
}
