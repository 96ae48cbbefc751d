/*
 * Draws an animated "partly sunny" icon: a sun ring with eight rays that turn, partly covered by a
 * cloud outline. initPath builds every shape in a 300-unit design space multiplied by mScale, and
 * init paints the cloud's inner area into mBitmap as a mask. onDraw draws the sun into an
 * offscreen layer, erases the masked area with DST_OUT, then draws the cloud on top.
 * startAnimation drives the rays with SunRotation and a thread that redraws every 30 ms.
 * stopAnimation and cancelAnimation shut these down, and detaching releases everything.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimation;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

public class PartlySunnyIconView extends View implements IconAnimation {

	/**
	 * Sweeps 0 to 45 degrees forever; onDraw reads its current value each frame. It is null before
	 * startAnimation and after the view is detached.
	 */
	ValueAnimator SunRotation = null;

	/**
	 * Keeps the redraw thread from startAnimation looping; setting it false ends that thread after
	 * its current 30 ms sleep.
	 */
	private boolean mIsActiveAnimationThread = false;

	private Paint mPaint = null;
	/**
	 * Closed outline that follows the cloud's inner contour; it is painted into mBitmap and used
	 * to erase the sun where the cloud overlaps it.
	 */
	private Path mMasking = null;
	/**
	 * Two contours, the cloud's outer edge and an inner edge that repeats mMasking's curve, so the
	 * cloud is drawn as a thick outline.
	 */
	private Path mCloud = null;
	/**
	 * Outer circle of radius about 39 and inner circle of radius about 32, both centred near
	 * (81.9, 112.0), giving the sun's ring.
	 */
	private Path mSun = null;
	/**
	 * One ray: a rounded bar about 6.9 units wide from y 36.97 to 59.99 above the sun. drawSun
	 * draws it eight times at different angles.
	 */
	private Path mSunOuter = null;

	/**
	 * Factor applied to every coordinate; at 0.5 a point at (182, 126) is placed at (91, 63).
	 */
	private float mScale = 1.0f;

	/**
	 * Mask bitmap covering the 300 by 300 design area at the current scale; only the mask shape is
	 * opaque.
	 */
	private Bitmap mBitmap = null;
	/**
	 * Opaque light grey in ARGB; setPaintColor changes it and drawCloud and drawSun apply it on
	 * each draw.
	 */
	private int mPaintColor = 0xfff5f5f5; 
	
	public PartlySunnyIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@Override
	public void setPaintColor(int color){
		mPaintColor = color;
	}

	public PartlySunnyIconView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PartlySunnyIconView(Context context) {
		this(context, null);
	}

	/**
	 * Runs from the constructors and again from setScale, so paths, paint and mask are always
	 * rebuilt for the current mScale.
	 */
	private void init() {
		addOnAttachStateChangeListener(this);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(mPaintColor);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(5f);
		initPath();

		// The bitmap size follows the scale, for example 300 * 0.5 gives 150 by 150 pixels,
		// matching the layer onDraw saves.
		mBitmap = Bitmap.createBitmap((int) (300 * mScale),
				(int) (300 * mScale), Bitmap.Config.ARGB_8888);

		// Paints mMasking into the bitmap once, so each frame only has to draw the bitmap instead
		// of filling the path again.
		Canvas mMaskingCanvas = new Canvas(mBitmap);
		mMaskingCanvas.drawPath(mMasking, mPaint);
	}

	/**
	 * All coordinates are in a 300-unit square and are multiplied by mScale here, so a new scale
	 * requires calling this again (through init).
	 */
	private void initPath() {
		mMasking = new Path();
		mMasking.moveTo(182.078f * mScale, 126.553f * mScale);
		mMasking.cubicTo(195.348f * mScale, 126.828f * mScale, 206.017f * mScale, 137.832f * mScale, 206.017f * mScale, 151.165f * mScale);
		mMasking.cubicTo(206.017f * mScale, 164.669f * mScale, 195.07f * mScale, 175.792f * mScale, 181.562f * mScale, 175.792f * mScale);
		mMasking.lineTo(73.592f * mScale, 175.792f * mScale);
		mMasking.cubicTo(66.735f * mScale, 175.792f * mScale, 61.175f * mScale, 170.063f * mScale, 61.175f * mScale, 163.206f * mScale);
		mMasking.cubicTo(61.175f * mScale, 156.349f * mScale, 66.735f * mScale, 150.705f * mScale, 73.592f * mScale, 150.705f * mScale);
		mMasking.cubicTo(73.967f * mScale, 150.705f * mScale, 74.336f * mScale, 150.684f * mScale, 74.703f * mScale, 150.717f * mScale);
		mMasking.cubicTo(74.425f * mScale, 149.498f * mScale, 74.274f * mScale, 148.210f * mScale, 74.274f * mScale, 146.905f * mScale);
		mMasking.cubicTo(74.274f * mScale, 137.509f * mScale, 81.891f * mScale, 129.880f * mScale, 91.289f * mScale, 129.880f * mScale);
		mMasking.cubicTo(91.334f * mScale, 129.880f * mScale, 91.376f * mScale, 129.881f * mScale, 91.421f * mScale, 129.881f * mScale);
		mMasking.lineTo(103.281f * mScale, 118.461f * mScale);
		mMasking.cubicTo(108.345f * mScale, 110.520f * mScale, 116.077f * mScale, 104.440f * mScale, 125.216f * mScale, 101.481f * mScale);
		mMasking.cubicTo(128.861f * mScale, 100.338f * mScale, 133.183f * mScale, 99.496f * mScale, 137.824f * mScale, 99.496f * mScale);
		mMasking.cubicTo(152.677f * mScale, 99.496f * mScale, 166.774f * mScale, 108.098f * mScale, 173.730f * mScale, 120.771f * mScale);
		mMasking.close();
		
		mCloud = new Path();
		mCloud.moveTo(181.562f * mScale, 182.610f * mScale);
		mCloud.cubicTo(198.806f * mScale, 182.610f * mScale, 212.835f * mScale, 168.409f * mScale, 212.835f * mScale, 151.165f * mScale);
		mCloud.cubicTo(212.835f * mScale,133.921f * mScale, 198.806f * mScale, 119.897f * mScale, 181.562f * mScale, 119.897f * mScale);
		mCloud.cubicTo(181.332f * mScale, 119.897f * mScale, 181.103f * mScale, 119.814f * mScale, 180.872f * mScale, 119.818f * mScale);
		mCloud.cubicTo(172.994f * mScale, 103.440f * mScale, 156.320f * mScale, 92.722f * mScale, 137.824f * mScale, 92.722f * mScale);
		mCloud.cubicTo(135.464f * mScale, 92.722f * mScale, 133.118f * mScale, 92.888f * mScale, 130.801f * mScale, 93.235f * mScale);
		mCloud.cubicTo(120.127f * mScale, 94.683f * mScale,	110.514f * mScale, 99.205f * mScale, 103.191f * mScale, 107.107f * mScale);
		mCloud.cubicTo(99.744f * mScale, 110.826f * mScale, 96.944f * mScale, 115.073f * mScale, 94.825f * mScale, 119.706f * mScale);
		mCloud.cubicTo(94.280f * mScale, 120.834f * mScale, 93.765f * mScale, 121.972f * mScale, 93.308f * mScale, 123.140f * mScale);
		mCloud.cubicTo(92.639f * mScale, 123.085f * mScale, 91.966f * mScale, 123.054f * mScale, 91.289f * mScale, 123.054f * mScale);
		mCloud.cubicTo(78.858f * mScale, 123.054f * mScale, 68.620f * mScale, 132.618f * mScale, 67.548f * mScale, 144.776f * mScale);
		mCloud.cubicTo(59.894f * mScale, 147.314f * mScale, 54.358f * mScale, 154.710f * mScale, 54.358f * mScale, 163.207f * mScale);
		mCloud.cubicTo(54.358f * mScale, 173.812f * mScale, 62.987f * mScale, 182.612f * mScale, 73.593f * mScale, 182.612f * mScale);
		mCloud.lineTo(181.562f * mScale, 182.610f * mScale);
		mCloud.lineTo(181.562f * mScale, 182.610f * mScale);
		mCloud.close();
		mCloud.moveTo(181.562f * mScale, 175.792f * mScale);
		mCloud.lineTo(73.592f * mScale, 175.792f * mScale);
		mCloud.cubicTo(66.735f * mScale, 175.792f * mScale, 61.175f * mScale, 170.063f * mScale, 61.175f * mScale, 163.206f * mScale);
		mCloud.cubicTo(61.175f * mScale, 156.349f * mScale, 66.735f * mScale, 150.705f * mScale, 73.592f * mScale, 150.705f * mScale);
		mCloud.cubicTo(73.967f * mScale, 150.705f * mScale, 74.336f * mScale, 150.684f * mScale, 74.703f * mScale, 150.717f * mScale);
		mCloud.cubicTo(74.425f * mScale, 149.498f * mScale, 74.274f * mScale, 148.210f * mScale, 74.274f * mScale, 146.905f * mScale);
		mCloud.cubicTo(74.274f * mScale, 137.509f * mScale, 81.891f * mScale, 129.880f * mScale, 91.289f * mScale, 129.880f * mScale);
		mCloud.cubicTo(91.334f * mScale, 129.880f * mScale, 91.376f * mScale, 129.881f * mScale, 91.421f * mScale, 129.881f * mScale);
		mCloud.cubicTo(90.585f * mScale, 133.664f * mScale, 90.150f * mScale, 137.593f * mScale, 90.150f * mScale, 141.612f * mScale);
		mCloud.cubicTo(90.150f * mScale, 143.495f * mScale, 91.676f * mScale, 145.019f * mScale, 93.558f * mScale, 145.019f * mScale);
		mCloud.cubicTo(95.441f * mScale, 145.019f * mScale, 96.967f * mScale, 143.492f * mScale, 96.967f * mScale, 141.609f * mScale);
		mCloud.cubicTo(96.967f * mScale, 132.838f * mScale, 99.267f * mScale, 124.966f * mScale, 103.281f * mScale, 118.461f * mScale);
		mCloud.cubicTo(108.345f * mScale, 110.520f * mScale, 116.077f * mScale, 104.440f * mScale, 125.216f * mScale, 101.481f * mScale);
		mCloud.cubicTo(128.861f * mScale, 100.338f * mScale, 133.183f * mScale, 99.496f * mScale, 137.824f * mScale, 99.496f * mScale);
		mCloud.cubicTo(152.677f * mScale, 99.496f * mScale, 166.774f * mScale, 108.098f * mScale, 173.730f * mScale, 120.771f * mScale);
		mCloud.cubicTo(165.813f * mScale, 122.789f * mScale, 158.883f * mScale, 127.743f * mScale, 154.368f * mScale, 134.857f * mScale);
		mCloud.cubicTo(153.358f * mScale, 136.446f * mScale, 153.827f * mScale, 138.552f * mScale, 155.417f * mScale, 139.562f * mScale);
		mCloud.cubicTo(155.985f * mScale, 139.921f * mScale, 156.616f * mScale, 140.093f * mScale, 157.242f * mScale, 140.093f * mScale);
		mCloud.cubicTo(158.370f * mScale, 140.093f * mScale, 159.473f * mScale, 139.533f * mScale, 160.123f * mScale, 138.511f * mScale);
		mCloud.cubicTo(164.864f * mScale, 131.040f * mScale, 171.959f * mScale, 126.553f * mScale, 182.078f * mScale, 126.553f * mScale);
		mCloud.cubicTo(195.348f * mScale, 126.828f * mScale, 206.017f * mScale, 137.832f * mScale, 206.017f * mScale, 151.165f * mScale);
		mCloud.cubicTo(206.017f * mScale, 164.669f * mScale, 195.070f * mScale, 175.792f * mScale, 181.562f * mScale, 175.792f * mScale);
		mCloud.close();

		mSunOuter = new Path();
		mSunOuter.moveTo(81.948f * mScale, 59.994f * mScale);
		mSunOuter.cubicTo(80.052f * mScale, 59.994f * mScale, 78.515f * mScale, 58.457f * mScale, 78.515f * mScale, 56.562f * mScale);
		mSunOuter.lineTo(78.515f * mScale, 40.403f * mScale);
		mSunOuter.cubicTo(78.515f * mScale, 38.507f * mScale, 80.052f * mScale, 36.970f * mScale, 81.948f * mScale, 36.970f * mScale);
		mSunOuter.cubicTo(83.844f * mScale, 36.970f * mScale, 85.381f * mScale, 38.507f * mScale, 85.381f * mScale, 40.403f * mScale);
		mSunOuter.lineTo(85.381f * mScale, 56.562f * mScale);
		mSunOuter.cubicTo(85.380f * mScale, 58.457f * mScale, 83.843f * mScale, 59.994f * mScale, 81.948f * mScale, 59.994f * mScale);
		
		mSun = new Path();
		mSun.moveTo(81.948f * mScale, 151.029f * mScale);
		mSun.cubicTo(60.446f * mScale, 151.029f * mScale, 42.952f * mScale, 133.535f * mScale, 42.952f * mScale, 112.047f * mScale);
		mSun.cubicTo(42.952f * mScale, 90.552f * mScale, 60.445f * mScale, 73.056f * mScale, 81.948f * mScale, 73.056f * mScale);
		mSun.cubicTo(103.451f * mScale, 73.056f * mScale, 120.956f * mScale, 90.550f * mScale, 120.956f * mScale, 112.047f * mScale);
		mSun.cubicTo(120.956f * mScale, 133.537f * mScale, 103.451f * mScale, 151.029f * mScale, 81.948f * mScale, 151.029f * mScale);
		mSun.close();
		mSun.moveTo(81.948f * mScale, 79.922f * mScale);
		mSun.cubicTo(64.231f * mScale, 79.922f * mScale, 49.817f * mScale, 94.337f * mScale, 49.817f * mScale, 112.047f * mScale);
		mSun.cubicTo(49.817f * mScale, 129.750f * mScale, 64.231f * mScale, 144.165f * mScale, 81.948f * mScale, 144.165f * mScale);
		mSun.cubicTo(99.664f * mScale, 144.165f * mScale, 114.090f * mScale, 129.750f * mScale, 114.090f * mScale, 112.047f * mScale);
		mSun.cubicTo(114.090f * mScale, 94.336f * mScale, 99.664f * mScale, 79.922f * mScale, 81.948f * mScale, 79.922f * mScale);
		
	}

	/**
	 * DST_OUT keeps the layer's pixels only where the bitmap is transparent, so the sun vanishes
	 * inside the mask shape and stays visible elsewhere.
	 */
	private void drawTransparentArea(Canvas canvas, Bitmap bitmap, Paint paint)
			throws Exception {
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		// Clears the transfer mode so later drawing with the same paint, such as the cloud, blends
		// normally.
		paint.setXfermode(null);
	}
	
	private void drawCloud(Canvas canvas, Paint paint) throws Exception {
		paint.setColor(mPaintColor);
		canvas.save();
		canvas.drawPath(mCloud, paint);
		canvas.restore();
	}	

	/**
	 * Draws the ring and then the eight rays, each spun around the sun's centre by the animated
	 * angle; the outer save and restore undo the upward shift.
	 */
	private void drawSun(Canvas canvas, Paint paint, float rotation) throws Exception {
		paint.setColor(mPaintColor);
		canvas.save(); // 1.save

		// Moves the whole sun up by 5 design units; the pivot used below is given in these shifted
		// coordinates.
		canvas.translate(0, (-5) * mScale);
		canvas.drawPath(mSun, mPaint);

		canvas.save(); // 2.save
		// The pivot (81.41, 111.73) sits near the ring's centre, so each ray circles the sun
		// instead of drifting across it.
		canvas.rotate(0 + rotation, 81.41f * mScale, 111.73f * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore(); // 2.restore

		canvas.save(); // 3.save
		canvas.rotate(90 + rotation, 81.41f * mScale, 111.73f * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore(); // 3.restore

		canvas.save(); // 4.save
		canvas.rotate(180 + rotation, 81.41f * mScale, 111.73f * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore(); // 4.restore

		canvas.save(); // 5.save
		canvas.rotate(270 + rotation, 81.41f * mScale, 111.73f * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore(); // 5.restore

		// Together with the four right-angle rays above, these diagonals space the rays 45 degrees
		// apart, so turning by 45 degrees looks the same as not turning.
		canvas.save(); // 6.save
		canvas.rotate(45 + rotation, 81.41f * mScale, 111.73f * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore(); // 6.restore

		canvas.save(); // 7.save
		canvas.rotate(135 + rotation, 81.41f * mScale, 111.73f * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore(); // 7.restore

		canvas.save(); // 8.save
		canvas.rotate(225 + rotation, 81.41f * mScale, 111.73f * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore(); // 8.restore

		canvas.save(); // 9.save
		canvas.rotate(315 + rotation, 81.41f * mScale, 111.73f * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore(); // 9.restore

		canvas.restore(); // 1.restore
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
			float localScale = getScale();
			// A scale of zero or below leaves nothing to draw, so the frame is skipped.
			if(localScale <=0){
				SLog.d("", "scale is less then 0");
				return;
			}
			
			float rotation = 0f;
			// The angle is the sweep value plus the offset from earlier repeats; for example
			// offset 90 with sweep value 20 gives 110 degrees. When the animator is not running
			// the rays are drawn at 0.
			if(SunRotation !=null && SunRotation.isRunning()){
				rotation = (Float) SunRotation.getAnimatedValue() + rotateOffset; 
			}

			int saveFlag = Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
					| Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
					| Canvas.FULL_COLOR_LAYER_SAVE_FLAG;
			// An offscreen layer the size of the icon keeps the DST_OUT erase limited to the sun
			// instead of punching through whatever lies under the view.
			int transparentSaveLevel = canvas.saveLayer(0 * mScale, 0 * mScale, 300
					* mScale, 300 * mScale, null, saveFlag);
			
			drawSun(canvas, mPaint, rotation);

			drawTransparentArea(canvas, mBitmap, mPaint);
			// Composites the sun, with the cloud area removed, back onto the view's canvas before
			// the cloud is drawn.
			canvas.restoreToCount(transparentSaveLevel);

			// Drawn after the layer is restored, so the cloud outline is not erased by the mask.
			drawCloud(canvas, mPaint);

			// Once the animator has ended, this stops the redraw thread; it is how a stop
			// requested through stopAnimation finally ends the repaints.
			if(!isRunning()){
				cancelAnimation();
				Log.d("", "cancelA");
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public View getView() {
		return this;
	}
	
	/**
	 * Total of the completed 45-degree sweeps, kept between 0 and 315 so the angle stays small
	 * while the turning looks continuous.
	 */
	float rotateOffset = 0f;
	Animator.AnimatorListener animatorListener = new Animator.AnimatorListener(){

	    @Override
	    public void onAnimationRepeat(Animator animation) {
	    	// Repeats come once per 1500 ms sweep. After stopAnimation, the animator is ended here
	    	// at the sweep boundary, where the rays look as they did at rest.
	    	if(isStop){
	    		if(SunRotation != null && SunRotation.equals(animation))
	    			SunRotation.end();
	    	}
	    	else{
	    		if(SunRotation != null && SunRotation.equals(animation)){
	    			rotateOffset += 45;
	    			// Resets after eight steps (8 * 45 = 360), a full turn, so the value never
	    			// grows without limit.
	    			if(rotateOffset == 360)
	    				rotateOffset = 0;
	    		}
	    	}
	    }

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// The animators are made in startAnimation and given this listener, so this drops its
			// link once an animator is finished.
			animation.removeAllListeners();
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			animation.removeAllListeners();
		}
	};
	boolean isStop = false;

	@Override
	public void startAnimation() {
		// Each call builds a new animator and a new redraw thread, starting the turn from 0
		// degrees.
		isStop = false;
		rotateOffset = 0f;
		SunRotation = ValueAnimator.ofFloat(0, 45);
		SunRotation.setRepeatCount(ValueAnimator.INFINITE);
		SunRotation.setDuration(1500);
		SunRotation.setInterpolator(new LinearInterpolator());
		SunRotation.addListener(animatorListener);
		SunRotation.start();

		mIsActiveAnimationThread = true;

		// Requests a redraw about 33 times a second; postInvalidate is used because this runs off
		// the UI thread.
		Thread t = new Thread() {
			@Override
			public void run() {
				while (mIsActiveAnimationThread) {
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					postInvalidate();
				}
			}
		};
		// 10 is Thread.MAX_PRIORITY.
		t.setPriority(10);
		t.start();
	}

	@Override
	public void cancelAnimation() throws Exception {
		if(SunRotation!=null && SunRotation.isRunning()){
			SunRotation.cancel();
		}
		mIsActiveAnimationThread = false;
	}

	@Override
	public void stopAnimation() {
		isStop = true;
	}	

	@Override
	public boolean isRunning() throws Exception {
		return SunRotation == null ? false : SunRotation.isRunning();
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

	/**
	 * Builds RelativeLayout parameters, so this assumes the parent is a RelativeLayout.
	 */
	@Override
	public void setWidthAndHeight(int width, int height) {		
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(width, height);
		setLayoutParams(l);
	}

	@Override
	public void onViewAttachedToWindow(View v) {

	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		SLog.d("", "onViewDetachedFromWindow : "+this);
		mIsActiveAnimationThread = false;
		if (SunRotation != null) {
			SunRotation.cancel();
			SunRotation.removeAllListeners();
		}
		SunRotation = null;
		mPaint = null;
		mMasking = null;
		mCloud = null;
		mSun = null;
		mSunOuter = null;
		if(mBitmap!=null)
			mBitmap.recycle();
		mBitmap = null;
	}
}
