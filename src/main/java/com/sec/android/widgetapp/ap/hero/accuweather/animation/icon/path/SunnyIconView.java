/*
 * Draws a sun as a filled ring with eight rounded rays around the point (110, 110) times mScale,
 * and can spin the rays. startAnimation starts a ValueAnimator that runs from 0 to 45 every 1500
 * ms and repeats forever, plus a thread that calls postInvalidate every 30 ms while
 * mIsActiveAnimationThread is set. onDraw adds the animated value to rotateOffset, which the
 * listener advances by 45 on each repeat. stopAnimation only raises isStop: the next repeat ends
 * the animator, and the following onDraw sees it stopped and calls cancelAnimation, which ends the
 * thread. Detaching cancels everything and drops the paint and paths, and attaching rebuilds them.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimation;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

/**
 * Sunny individual animation icon view
 */
public class SunnyIconView extends View implements IconAnimation{
	ValueAnimator SunRotation = null;

	private boolean   mIsActiveAnimationThread = false;
	private Paint     mPaint = null;
	private Path      mSun = null;
	private Path      mSunOuter = null;
	private float        mScale = 1f;
	private int mPaintColor = -657931;

    @Override
    public void setPaintColor(int color) {
        // Only stored here; mPaint takes the new color when init next runs, through setScale or a
        // reattach after a detach.
        mPaintColor = color;
    }

	public SunnyIconView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

    public SunnyIconView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SunnyIconView(Context context) {
	    this(context, null);
	}

	private void init() {
        // init runs again on every setScale, so each call registers this listener once more.
        this.addOnAttachStateChangeListener(this);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		initPath();
		mPaint.setColor(mPaintColor);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(5f);

	}

	private void initPath() {
		// create the outer path for sun
		mSunOuter = new Path();
		// A rounded bar 8 units wide from y 22.499 to 49.33, centred on x 110, so it is a ray
		// straight above the centre; drawSun rotates copies of it around the centre.
		mSunOuter.moveTo(110f * mScale, 22.499f * mScale);
		mSunOuter.cubicTo(107.791f * mScale, 22.499f * mScale, 106f * mScale, 24.29f * mScale, 106f * mScale, 26.499f * mScale);
		mSunOuter.lineTo(106f * mScale, 45.33f * mScale);
		mSunOuter.cubicTo(106f * mScale, 47.539f * mScale, 107.791f * mScale, 49.33f * mScale, 110f * mScale, 49.33f * mScale);
		mSunOuter.cubicTo(112.209f * mScale, 49.33f * mScale, 114f * mScale, 47.539f * mScale, 114f * mScale, 45.33f * mScale);
		mSunOuter.lineTo(114f * mScale, 26.499f * mScale);
		mSunOuter.cubicTo(114f * mScale, 24.29f * mScale, 112.209f * mScale, 22.499f * mScale, 110f * mScale, 22.499f * mScale);

		// create the main path for sun
		mSun = new Path();
		// Two circles around (110, 110), of radius about 45.4 and 37.4, traced in opposite
		// directions, so the default winding fill leaves the inner one empty and draws a ring 8
		// units thick.
		mSun.moveTo(110f * mScale, 155.446f * mScale);
		mSun.cubicTo(84.942f * mScale, 155.446f * mScale, 64.556f * mScale, 135.059f * mScale, 64.556f * mScale, 110 * mScale);
		mSun.cubicTo(64.556f * mScale, 84.941f * mScale, 84.942f * mScale, 64.553f * mScale, 110 * mScale, 64.553f * mScale);
		mSun.cubicTo(135.058f * mScale, 64.553f * mScale, 155.444f * mScale, 84.94f * mScale, 155.444f * mScale, 110f * mScale);
		mSun.cubicTo(155.444f * mScale, 135.06f * mScale, 135.058f * mScale, 155.446f * mScale, 110f * mScale, 155.446f * mScale);
		mSun.close();
		mSun.moveTo(110f * mScale, 72.553f * mScale);
		mSun.cubicTo(89.354f * mScale, 72.553f * mScale, 72.556f * mScale, 89.352f * mScale, 72.556f * mScale, 110f * mScale);
		mSun.cubicTo(72.556f * mScale, 130.647f * mScale, 89.354f * mScale, 147.446f * mScale, 110f * mScale, 147.446f * mScale);
		mSun.cubicTo(130.646f * mScale, 147.446f * mScale, 147.444f * mScale, 130.647f * mScale, 147.444f * mScale, 110f * mScale);
		mSun.cubicTo(147.444f * mScale, 89.352f * mScale, 130.646f * mScale, 72.553f * mScale, 110f * mScale, 72.553f * mScale);
	}

	/**
	 * draw sunny icon
	 * @param canvas the canvas to draw icon
	 * @param paint the painter to draw icon
	 * @param offset the rotate offset
	 */
	private void drawSun(Canvas canvas, Paint paint, float offset) throws Exception {
		// Each save, rotate and restore keeps one ray's rotation from adding to the next, so all
		// eight are placed 45 degrees apart relative to the unrotated canvas.
		canvas.drawPath(mSun, mPaint);
		// draw 8 rays.
		canvas.save();
		canvas.rotate(0 + offset, (float)110 * mScale, (float)110 * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore();

		canvas.save();
		canvas.rotate(90 + offset, (float)110 * mScale, (float)110 * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore();

		canvas.save();
		canvas.rotate(180 + offset, (float)110 * mScale, (float)110 * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore();

		canvas.save();
		canvas.rotate(270 + offset, (float)110 * mScale, (float)110 * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore();

		canvas.save();
		canvas.rotate(45 + offset, (float)110 * mScale, (float)110 * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore();

		canvas.save();
		canvas.rotate(135 + offset, (float)110 * mScale, (float)110 * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore();

		canvas.save();
		canvas.rotate(225 + offset, (float)110 * mScale, (float)110 * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore();

		canvas.save();
		canvas.rotate(315 + offset, (float)110 * mScale, (float)110 * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore();
	}

	@Override
	protected void onDraw(Canvas canvas) {
	    try{
			super.onDraw(canvas);
			if(mScale<=0){
				SLog.d("","scale is less then 0");
			}else{
				float rotateOffset = 0.0f;
				if(mIsActiveAnimationThread){
				// This local shadows the field; this.rotateOffset is the total of finished
				// 45-degree steps. For example, animated value 30 with 90 already stepped turns
				// the rays 120 degrees. Because the rays are 45 degrees apart, each step joins the
				// next without a visible jump.
				rotateOffset = (Float)SunRotation.getAnimatedValue()+this.rotateOffset;
				}
				drawSun(canvas, mPaint, rotateOffset);
				// Once the animator has ended or was never started, this clears the flag so the
				// redraw thread exits.
				if(!isRunning()){
					cancelAnimation();
					SLog.d("","cancelA");
				}
			}
	    }catch(Exception e){
	        e.printStackTrace();
		}
	}

	@Override
	public View getView() {
		return this;
	}

	float rotateOffset = 0.0f;

	Animator.AnimatorListener sunAnimatorListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {}

		@Override
		public void onAnimationEnd(Animator animation) {
			// Listeners are dropped once the animator finishes, so a cancelled or ended animator
			// stops changing rotateOffset.
			animation.removeAllListeners();
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			animation.removeAllListeners();
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			
			if(isStop){
				if(SunRotation!=null && SunRotation.equals(animation)){
					// end() finishes the current cycle at 45 and fires onAnimationEnd, so the rays
					// come to rest on a whole step.
					SunRotation.end();
				}
			}else{
				if(SunRotation!=null && SunRotation.equals(animation)){
					rotateOffset = rotateOffset + 45f;
					// Steps of 45 are exact in float, so the sum reaches exactly 360 and wraps to
					// 0.
					if (rotateOffset == 360) {
						rotateOffset = 0;
					}
				}
			}

		}};


	@Override
	public void startAnimation() {
		isStop = false;
		rotateOffset = 0.0f;
		// A new animator and a new thread are created on each call.
		SunRotation = ValueAnimator.ofFloat(0f, 45f);
		SunRotation.setRepeatCount(ValueAnimator.INFINITE);
		SunRotation.setDuration(1500);
		SunRotation.setInterpolator(new LinearInterpolator());
		SunRotation.addListener(sunAnimatorListener);
		SunRotation.start();
		mIsActiveAnimationThread = true;

		Thread t = new Thread(){
			@Override
			public void run() {
				while(mIsActiveAnimationThread){
					try {
						// A 30 ms sleep gives about 33 redraws per second; postInvalidate is used
						// because this runs off the UI thread.
						Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					postInvalidate();
				}
			}

		};
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}

    boolean isStop = false;

	@Override
	public void cancelAnimation() throws Exception {
		if(SunRotation!=null){
			if(SunRotation.isRunning()){
				// cancel() fires onAnimationCancel, which removes the listener.
				SunRotation.cancel();
			}
		}
        isStop = false;
		mIsActiveAnimationThread   = false;
	}
	
	@Override
	public void stopAnimation() {
		isStop = true;
	}

	@Override
	public boolean isRunning() throws Exception {
	    // Returns false before the first start and after a detach, where SunRotation is null.
	    return SunRotation==null?false:SunRotation.isRunning();
	}

	@Override
	public void setScale(float scale) {
		mScale = scale;
		init();
	}

	@Override
	public float getScale() {
		return mScale;
	}

	@Override
	public void setWidthAndHeight(int width, int height) {
        // Replaces any earlier layout params, so margins or rules set before are lost.
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(width, height);
        setLayoutParams(l);
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		// Rebuilds what onViewDetachedFromWindow released.
		if (mPaint == null) {
			init();
		}
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		SLog.d("","onViewDetachedFromWindow : " + this);
        if(SunRotation!=null){
        	SunRotation.cancel();
        	SunRotation.removeAllListeners();
        }
        // With SunRotation null and the flag cleared, onDraw skips reading the animated value.
        SunRotation = null;
        // stop the redraw thread, it would otherwise loop forever
        mIsActiveAnimationThread = false;
        // init, called through setScale or on attach, rebuilds the paint and paths.
        mPaint = null;
        mSun = null;
        mSunOuter = null;
	}
}
