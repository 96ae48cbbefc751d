/*
 * Draws an animated fog icon: a cloud made of three filled outline paths above four rounded
 * horizontal bars, all defined at scale 1 and multiplied by mScale. startAnimation builds six
 * ValueAnimators and starts a background loop that calls postInvalidate every 45 ms. Each onDraw
 * copies the current animated values into fields and paints the cloud pieces and bars with one
 * shared Paint. stopAnimation only raises a flag; the shared listener then ends the animators at
 * later repeats, after which onDraw sees nothing running and calls cancelAnimation, which restores
 * rest values and clears the loop flag. Detaching from the window cancels everything and drops the
 * paths, paint and animators.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimation;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

/**
 * Registers itself in init as its own attach-state listener, so onViewAttachedToWindow and
 * onViewDetachedFromWindow below run when this view is attached to or detached from its window.
 */
public class FogIconView extends View implements IconAnimation{
    private Paint mCloudPaint1;
    private Path mCloudPath_left;
    private Path mCloudPath_right;
    private Path mCloudPath_top;
    private Path mUnderLine1, mUnderLine2, mUnderLine3, mUnderLine4;
	
	
	/**
	 * Multiplies every path coordinate and the stroke width; onDraw draws nothing while it is zero
	 * or negative.
	 */
	private float mScale = 1;
	/**
	 * Keeps the redraw thread looping and tells onDraw to read animator values; volatile because
	 * the background thread reads it while the UI thread sets and clears it.
	 */
	private volatile boolean mIsActiveAnimationThread = false;
	
	private ValueAnimator TranslateAni = null;
	private ValueAnimator TranslateAni2 = null;
	private ValueAnimator UnderLineAni1 = null;
	private ValueAnimator UnderLineAni2 = null;
	private ValueAnimator UnderLineAni3 = null;
	private ValueAnimator UnderLineAni4 = null;
	/**
	 * Default opaque near-white, copied into mCloudPaint1 only when initPaint runs, which is
	 * during construction or setScale.
	 */
	private int mPaintColor = 0xfff5f5f5;
	/**
	 * Set by stopAnimation and cleared by startAnimation; while true, the listener ends the
	 * animators at suitable repeats instead of letting them loop forever.
	 */
	boolean isStop = false;
	
	/**
	 * One listener is shared by all six animators, so each callback compares the animation against
	 * the fields to find out which one fired.
	 */
	Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
		
		@Override
		public void onAnimationStart(Animator animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animator animation) {
			// Stopping waits for a repeat boundary so each bar finishes at its opaque end rather
			// than freezing mid-fade; if the alpha read there is not 255, the animator plays one
			// more reversed run and is checked again.
			if (isStop) {
				if (UnderLineAni1 != null && UnderLineAni1.equals(animation)) {
					if (((Float)UnderLineAni1.getAnimatedValue("alpha")).intValue() == 255) {
						UnderLineAni1.end();
					}
				} else if (UnderLineAni2 != null && UnderLineAni2.equals(animation)) {
					if (((Float)UnderLineAni2.getAnimatedValue("alpha")).intValue() == 255) {
						UnderLineAni2.end();
					}
				} else if (UnderLineAni3 != null && UnderLineAni3.equals(animation)) {
					if (((Float)UnderLineAni3.getAnimatedValue("alpha")).intValue() == 255) {
						UnderLineAni3.end();
					}
				} else if (UnderLineAni4 != null && UnderLineAni4.equals(animation)) {
					if (((Float)UnderLineAni4.getAnimatedValue("alpha")).intValue() == 255) {
						UnderLineAni4.end();
					}
				} else if (TranslateAni != null && TranslateAni2 != null) {
					if (TranslateAni.equals(animation)){
						TranslateAni.end();
						TranslateAni2.end();
					}
				}
			}
		}
		
		@Override
		public void onAnimationEnd(Animator animation) {
			// An ended or cancelled animator stops calling back; makeAnimation adds the listener
			// again to every new animator.
			animation.removeAllListeners();
		}
		
		@Override
		public void onAnimationCancel(Animator animation) {
		    animation.removeAllListeners();
		}
	};
	
	
	/**
	 * cloudShift spreads the three cloud pieces apart and cloudyX shifts the whole drawing
	 * sideways; both rest at 0 and keep their last value between frames.
	 */
	float cloudShift = 0;
	float cloudyX = 0;
	/**
	 * Per-bar alpha (0 to 255), horizontal offset and horizontal scale; there is no fourth scale
	 * because UnderLineAni4 has no scale property.
	 */
	int underLineAlpha1 = 255, underLineAlpha2 = 255, underLineAlpha3 = 255, underLineAlpha4 = 255;
	float underLineTrans1 = 0, underLineTrans2 = 0, underLineTrans3 = 0, underLineTrans4 = 0;
	float underLineScale1 = 1, underLineScale2 = 1, underLineScale3 = 1;


	@Override
	public void setPaintColor(int color){
		// Only stores the color; the paint picks it up the next time initPaint runs.
		mPaintColor = color;
	}
	
	@Override
	public void onViewDetachedFromWindow(View v) {
		// Releases the drawing objects and cancels every animator; clearing the flag makes the
		// redraw thread leave its loop after its current sleep.
		SLog.d("","onViewDetachedFromWindow : "+FogIconView.this);
		mCloudPaint1 = null;
		mCloudPath_left = null;
		mCloudPath_right = null;
		mCloudPath_top = null;
		mUnderLine1 =null; 
		mUnderLine2 = null; 
		mUnderLine3 = null; 
		mUnderLine4 = null;
		
		if ( TranslateAni != null){
			TranslateAni.cancel();
			TranslateAni.removeAllListeners();
		}
		if ( TranslateAni2 != null){
			TranslateAni2.cancel();
			TranslateAni2.removeAllListeners();
		}
		if ( UnderLineAni1 != null){
			UnderLineAni1.cancel();
			UnderLineAni1.removeAllListeners();
		}
		if ( UnderLineAni2 != null){
			UnderLineAni2.cancel();
			UnderLineAni2.removeAllListeners();
		}
		if ( UnderLineAni3 != null){
			UnderLineAni3.cancel();
			UnderLineAni3.removeAllListeners();
		}
		if ( UnderLineAni4 != null){
			UnderLineAni4.cancel();
			UnderLineAni4.removeAllListeners();
		}
		mIsActiveAnimationThread = false;
		TranslateAni = null;
		TranslateAni2  = null;
		UnderLineAni1 = null;
		UnderLineAni2 = null;
		UnderLineAni3  = null;
		UnderLineAni4  = null;
	}

	@Override
	public void onViewAttachedToWindow(View v) {
	}
	
	public FogIconView(Context context) {
		this(context, null);
	}
	public FogIconView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
    public FogIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * Rebuilds both the paint and the paths from the current mScale and mPaintColor, replacing any
     * earlier objects.
     */
    private void init(){
	    addOnAttachStateChangeListener(this);
	    initPaint();
	    initPath();
    }
    
    /**
     * Each shape is a closed outline whose thickness is part of its geometry, so it is filled
     * rather than stroked; the constants are positions at scale 1, e.g. with mScale 0.5 the left
     * piece starts at (32.539, 36.843).
     */
    private void initPath(){
    	mCloudPath_left = new Path();
    	mCloudPath_left.reset();
    	mCloudPath_left.moveTo(65.078f*mScale, 73.686f*mScale);
    	mCloudPath_left.cubicTo(63.483f*mScale, 73.356f*mScale, 61.854f*mScale, 73.186f*mScale, 60.2f*mScale, 73.186f*mScale);
    	mCloudPath_left.cubicTo(46.976f*mScale, 73.186f*mScale, 36.219f*mScale, 83.944f*mScale, 36.219f*mScale, 97.167f*mScale);
    	mCloudPath_left.cubicTo(36.219f*mScale, 97.402f*mScale, 36.218f*mScale, 97.61f*mScale, 36.224f*mScale, 97.845f*mScale);
    	mCloudPath_left.cubicTo(27.721f*mScale, 99.564f*mScale, 21.0f*mScale, 107.969f*mScale, 21.0f*mScale, 117.377f*mScale);
    	mCloudPath_left.lineTo(21.0f*mScale, 121.375f*mScale);
    	mCloudPath_left.lineTo(127.701f*mScale, 121.0f*mScale);
    	mCloudPath_left.cubicTo(129.909f*mScale, 121.0f*mScale, 131.7f*mScale, 119.414f*mScale, 131.701f*mScale, 117.205f*mScale);
    	mCloudPath_left.cubicTo(131.702f*mScale, 114.996f*mScale, 129.911f*mScale, 113.307f*mScale, 127.702f*mScale, 113.307f*mScale);
    	mCloudPath_left.lineTo(29.538f*mScale, 113.328f*mScale);
    	mCloudPath_left.cubicTo(31.109f*mScale, 108.906f*mScale, 35.058f*mScale, 105.421f*mScale, 39.361f*mScale, 105.421f*mScale);
    	mCloudPath_left.cubicTo(39.84f*mScale, 105.421f*mScale, 40.174f*mScale, 105.415f*mScale, 40.882f*mScale, 105.456f*mScale);
    	mCloudPath_left.lineTo(45.834f*mScale, 106.068f*mScale);
    	mCloudPath_left.lineTo(44.62f*mScale, 100.729f*mScale);
    	mCloudPath_left.cubicTo(44.351f*mScale, 99.551f*mScale, 44.215f*mScale, 98.657f*mScale, 44.217f*mScale, 97.167f*mScale);
    	mCloudPath_left.cubicTo(44.229f*mScale, 88.354f*mScale, 51.386f*mScale, 81.186f*mScale, 60.198f*mScale, 81.186f*mScale);
    	mCloudPath_left.cubicTo(61.25f*mScale, 81.186f*mScale, 62.285f*mScale, 81.291f*mScale, 63.3f*mScale, 81.491f*mScale);
    	mCloudPath_left.cubicTo(63.625f*mScale, 81.532f*mScale, 68.438f*mScale, 82.605f*mScale, 68.896f*mScale, 78.272f*mScale);
    	mCloudPath_left.cubicTo(69.313f*mScale, 74.324f*mScale, 65.078f*mScale, 73.686f*mScale, 65.078f*mScale, 73.686f*mScale);

    	// Right arc of the cloud; drawCludy moves it by -cloudShift horizontally.
    	mCloudPath_right = new Path();
    	mCloudPath_right.reset();
    	mCloudPath_right.moveTo(166.212f*mScale, 69.273f*mScale);
    	mCloudPath_right.cubicTo(155.332f*mScale, 69.273f*mScale, 142.781f*mScale, 73.559f*mScale, 134.316f*mScale, 86.893f*mScale);
    	mCloudPath_right.cubicTo(133.132f*mScale, 88.758f*mScale, 133.685f*mScale, 91.293f*mScale, 135.549f*mScale, 92.477f*mScale);
    	mCloudPath_right.cubicTo(136.214f*mScale, 92.899f*mScale, 136.955f*mScale, 93.133f*mScale, 137.689f*mScale, 93.133f*mScale);
    	mCloudPath_right.cubicTo(139.013f*mScale, 93.133f*mScale, 140.308f*mScale, 92.492f*mScale, 141.072f*mScale, 91.291f*mScale);
    	mCloudPath_right.cubicTo(145.244f*mScale, 84.716f*mScale, 152.32f*mScale, 77.277f*mScale, 166.638f*mScale, 77.277f*mScale);
    	mCloudPath_right.cubicTo(179.82f*mScale, 77.277f*mScale, 190.931f*mScale, 88.503f*mScale, 190.931f*mScale, 101.99f*mScale);
    	mCloudPath_right.cubicTo(190.931f*mScale, 106.648f*mScale, 189.64f*mScale, 112.049f*mScale, 187.718f*mScale, 115.43f*mScale);
    	mCloudPath_right.cubicTo(186.626f*mScale, 117.35f*mScale, 187.298f*mScale, 119.791f*mScale, 189.22f*mScale, 120.883f*mScale);
    	mCloudPath_right.cubicTo(189.843f*mScale, 121.238f*mScale, 190.523f*mScale, 121.407f*mScale, 191.193f*mScale, 121.407f*mScale);
    	mCloudPath_right.cubicTo(192.584f*mScale, 121.407f*mScale, 193.937f*mScale, 120.679f*mScale, 194.673f*mScale, 119.384f*mScale);
    	mCloudPath_right.cubicTo(197.299f*mScale, 114.766f*mScale, 198.931f*mScale, 108.101f*mScale, 198.931f*mScale, 101.993f*mScale);
    	mCloudPath_right.cubicTo(198.932f*mScale, 83.952f*mScale, 184.253f*mScale, 69.273f*mScale, 166.212f*mScale, 69.273f*mScale);


    	// Top arc of the cloud; drawCludy moves it by cloudShift vertically.
    	mCloudPath_top = new Path();
    	mCloudPath_top.reset();
    	mCloudPath_top.moveTo(162.844f*mScale, 69.353f*mScale);
    	mCloudPath_top.cubicTo(154.76f*mScale, 50.169f*mScale, 135.888f*mScale, 37.506f*mScale, 114.85f*mScale, 37.506f*mScale);
    	mCloudPath_top.cubicTo(114.022f*mScale, 37.506f*mScale, 113.2f*mScale, 37.531f*mScale, 112.38f*mScale, 37.569f*mScale);
    	mCloudPath_top.cubicTo(111.95f*mScale, 37.588f*mScale, 111.526f*mScale, 37.618f*mScale, 111.1f*mScale, 37.646f*mScale);
    	mCloudPath_top.cubicTo(110.827f*mScale, 37.666f*mScale, 110.553f*mScale, 37.684f*mScale, 110.283f*mScale, 37.708f*mScale);
    	mCloudPath_top.cubicTo(96.764f*mScale, 38.8f*mScale, 85.124f*mScale, 44.721f*mScale, 76.663f*mScale, 54.077f*mScale);
    	mCloudPath_top.cubicTo(71.56f*mScale, 59.578f*mScale, 67.611f*mScale, 66.231f*mScale, 65.237f*mScale, 73.715f*mScale);
    	mCloudPath_top.cubicTo(65.185f*mScale, 73.704f*mScale, 63.277f*mScale, 81.633f*mScale, 63.277f*mScale, 81.633f*mScale);
    	mCloudPath_top.cubicTo(62.448f*mScale, 85.884f*mScale, 61.998f*mScale, 90.346f*mScale, 61.998f*mScale, 94.995f*mScale);
    	mCloudPath_top.cubicTo(61.998f*mScale, 97.204f*mScale, 63.789f*mScale, 98.995f*mScale, 65.998f*mScale, 98.995f*mScale);
    	mCloudPath_top.cubicTo(68.207f*mScale, 98.995f*mScale, 69.998f*mScale, 97.204f*mScale, 69.998f*mScale, 94.995f*mScale);
    	mCloudPath_top.cubicTo(69.998f*mScale, 77.992f*mScale, 76.631f*mScale, 63.509f*mScale, 87.447f*mScale, 54.735f*mScale);
    	mCloudPath_top.cubicTo(94.004f*mScale, 49.546f*mScale, 101.694f*mScale, 45*mScale, 114.846f*mScale, 45*mScale);
    	mCloudPath_top.lineTo(114.858f*mScale, 45*mScale);
    	mCloudPath_top.cubicTo(132.09f*mScale, 45*mScale, 147.712f*mScale, 55.571f*mScale, 154.896f*mScale, 70.938f*mScale);
    	mCloudPath_top.cubicTo(154.896f*mScale, 70.938f*mScale, 156.883f*mScale, 74.028f*mScale, 159.938f*mScale, 73.542f*mScale);
    	mCloudPath_top.cubicTo(163.797f*mScale, 72.927f*mScale, 162.844f*mScale, 69.353f*mScale, 162.844f*mScale, 69.353f*mScale);


    	// Four rounded bars 8 units tall: bars 1 and 2 share the row y 133 to 141, bar 3 spans y
    	// 154 to 162 and bar 4 spans y 174 to 182.
    	mUnderLine1 = new Path(); 
    	mUnderLine2 = new Path(); 
    	mUnderLine3 = new Path(); 
    	mUnderLine4 = new Path(); 
    	mUnderLine1.moveTo(78.303f*mScale, 137*mScale);
    	mUnderLine1.cubicTo(78.303f*mScale, 134.791f*mScale, 76.512f*mScale, 133*mScale, 74.303f*mScale, 133*mScale);
    	mUnderLine1.lineTo(27.958f*mScale, 133*mScale);
    	mUnderLine1.cubicTo(25.749f*mScale, 133*mScale, 23.958f*mScale, 134.791f*mScale, 23.958f*mScale, 137*mScale);
    	mUnderLine1.cubicTo(23.958f*mScale, 139.209f*mScale, 25.749f*mScale, 141*mScale, 27.958f*mScale, 141*mScale);
    	mUnderLine1.lineTo(74.303f*mScale, 141*mScale);
    	mUnderLine1.cubicTo(76.512f*mScale, 141*mScale, 78.303f*mScale, 139.209f*mScale, 78.303f*mScale, 137*mScale);

    	mUnderLine2.moveTo(192.646f*mScale, 133*mScale);
    	mUnderLine2.lineTo(95.819f*mScale, 133*mScale);
    	mUnderLine2.cubicTo(93.61f*mScale, 133*mScale, 91.819f*mScale, 134.791f*mScale, 91.819f*mScale, 137*mScale);
    	mUnderLine2.cubicTo(91.819f*mScale, 139.209f*mScale, 93.61f*mScale, 141*mScale, 95.819f*mScale, 141*mScale);
    	mUnderLine2.lineTo(192.647f*mScale, 141*mScale);
    	mUnderLine2.cubicTo(194.856f*mScale, 141*mScale, 196.647f*mScale, 139.209f*mScale, 196.647f*mScale, 137*mScale);
    	mUnderLine2.cubicTo(196.647f*mScale, 134.791f*mScale, 194.855f*mScale, 133*mScale, 192.646f*mScale, 133*mScale);

    	mUnderLine3.moveTo(151.958f*mScale, 158*mScale);
    	mUnderLine3.cubicTo(151.958f*mScale, 155.791f*mScale, 150.167f*mScale, 154*mScale, 147.958f*mScale, 154*mScale);
    	mUnderLine3.lineTo(57.751f*mScale, 154*mScale);
    	mUnderLine3.cubicTo(55.542f*mScale, 154*mScale, 53.751f*mScale, 155.791f*mScale, 53.751f*mScale, 158*mScale);
    	mUnderLine3.cubicTo(53.751f*mScale, 160.209f*mScale, 55.542f*mScale, 162*mScale, 57.751f*mScale, 162*mScale);
    	mUnderLine3.lineTo(147.958f*mScale, 162*mScale);
    	mUnderLine3.cubicTo(150.167f*mScale, 162*mScale, 151.958f*mScale, 160.209f*mScale, 151.958f*mScale, 158*mScale);

    	mUnderLine4.moveTo(190.992f*mScale, 174*mScale);
    	mUnderLine4.lineTo(144.646f*mScale, 174*mScale);
    	mUnderLine4.cubicTo(142.437f*mScale, 174*mScale, 140.646f*mScale, 175.791f*mScale, 140.646f*mScale, 178*mScale);
    	mUnderLine4.cubicTo(140.646f*mScale, 180.209f*mScale, 142.437f*mScale, 182*mScale, 144.646f*mScale, 182*mScale);
    	mUnderLine4.lineTo(190.992f*mScale, 182*mScale);
    	mUnderLine4.cubicTo(193.201f*mScale, 182*mScale, 194.992f*mScale, 180.209f*mScale, 194.992f*mScale, 178*mScale);
    	mUnderLine4.cubicTo(194.992f*mScale, 175.791f*mScale, 193.201f*mScale, 174*mScale, 190.992f*mScale, 174*mScale);
    }
    
    private void initPaint(){
		// One paint serves all seven paths; drawUnderLine changes its alpha for each bar and
		// onDraw sets it back to 255.
		mCloudPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCloudPaint1.setStyle(Paint.Style.FILL);
		mCloudPaint1.setStrokeCap(Paint.Cap.ROUND);
		mCloudPaint1.setStrokeWidth(12*mScale);
		mCloudPaint1.setColor(mPaintColor);
    }
    
    @Override
	public void stopAnimation(){
    	// Cancels nothing itself; the listener ends the animators at their repeats and onDraw then
    	// finishes the shutdown through cancelAnimation.
    	isStop = true;
	}

	private void cancelAnimator(ValueAnimator animator) {
		if (animator != null) {
			animator.cancel();
		}
	}

	/**
	 * Previous animators are cancelled before their fields are replaced, so stale ones stop
	 * running; each new animator is started before the listener is added, which only skips
	 * onAnimationStart, which does nothing.
	 */
	public void makeAnimation(){
		cancelAnimator(TranslateAni);
		cancelAnimator(TranslateAni2);
		cancelAnimator(UnderLineAni1);
		cancelAnimator(UnderLineAni2);
		cancelAnimator(UnderLineAni3);
		cancelAnimator(UnderLineAni4);
		// Cloud spread: 0 to -2*mScale and back every 1500 ms, restarting indefinitely.
		TranslateAni = ValueAnimator.ofFloat(0*mScale, -2*mScale, 0*mScale);
		TranslateAni.setRepeatCount(ValueAnimator.INFINITE);
		TranslateAni.setDuration(1500);
		TranslateAni.start();
		TranslateAni.addListener(animatorListener);

		// Whole-icon sway: 0 to -7*mScale and back every 3000 ms.
		TranslateAni2 = ValueAnimator.ofFloat(0*mScale, -7.0f*mScale, 0*mScale);
		TranslateAni2.setRepeatCount(ValueAnimator.INFINITE);
		TranslateAni2.setDuration(3000);
		TranslateAni2.start();
		TranslateAni2.addListener(animatorListener);

		// 첫번째 run
		Keyframe key1, key2, key3, key4, key5;
		Keyframe t_key1, t_key2, t_key3, t_key4, t_key5;
		Keyframe s_key1, s_key2, s_key3, s_key4, s_key5;
		
		// Bar 1 over a 5000 ms run: in the first fifth it fades in from alpha 0, slides from
		// -47*mScale to 0 and narrows from 1.8x to full width, then holds. At an interpolated
		// fraction of 0.1 that gives alpha 127 after intValue, offset -23.5*mScale and scale 1.4.
		key1 = Keyframe.ofFloat(0f, 0);
		key2 = Keyframe.ofFloat(.2f, 255);
		key3 = Keyframe.ofFloat(.4f, 255);
		key4 = Keyframe.ofFloat(.8f, 255);
		key5 = Keyframe.ofFloat(1f, 255);
		t_key1 = Keyframe.ofFloat(0f, -47f*mScale);
		t_key2 = Keyframe.ofFloat(.2f, 0);
		t_key3 = Keyframe.ofFloat(.4f, 0);
		t_key4 = Keyframe.ofFloat(.8f, 0);
		t_key5 = Keyframe.ofFloat(1f, 0);
		s_key1 = Keyframe.ofFloat(0f, 1.8f);
		s_key2 = Keyframe.ofFloat(.2f, 1f);
		s_key3 = Keyframe.ofFloat(.4f, 1f);
		s_key4 = Keyframe.ofFloat(.8f, 1f);
		s_key5 = Keyframe.ofFloat(1f, 1f);
		
		UnderLineAni1 = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofKeyframe("alpha", key1, key2, key3, key4, key5),
				PropertyValuesHolder.ofKeyframe("trans", t_key1, t_key2, t_key3, t_key4, t_key5),
				PropertyValuesHolder.ofKeyframe("scale", s_key1, s_key2, s_key3, s_key4, s_key5));
		UnderLineAni1.setRepeatCount(ValueAnimator.INFINITE);
		// REVERSE plays every second run backwards, so each bar later fades out and slides away
		// along the same path instead of jumping back to hidden.
		UnderLineAni1.setRepeatMode(ValueAnimator.REVERSE);
		UnderLineAni1.setDuration(5000);
		UnderLineAni1.start();
		UnderLineAni1.addListener(animatorListener);

		// 두번째 run( 투명에서 시작 )
		key1 = Keyframe.ofFloat(0f, 0);
		key2 = Keyframe.ofFloat(.1f, 0);
		key3 = Keyframe.ofFloat(.3f, 255);
		key4 = Keyframe.ofFloat(.8f, 255);
		key5 = Keyframe.ofFloat(1f, 255);
		t_key1 = Keyframe.ofFloat(0f, 57f*mScale);
		t_key2 = Keyframe.ofFloat(.1f, 57f*mScale);
		t_key3 = Keyframe.ofFloat(.3f, 0f);
		t_key4 = Keyframe.ofFloat(.8f, 0f);
		t_key5 = Keyframe.ofFloat(1f, 0f);
		s_key1 = Keyframe.ofFloat(0f, 0.8f);
		s_key2 = Keyframe.ofFloat(.1f, 0.8f);
		s_key3 = Keyframe.ofFloat(.3f, 1f);
		s_key4 = Keyframe.ofFloat(.8f, 1f);
		s_key5 = Keyframe.ofFloat(1f, 1f);
		
		UnderLineAni2 = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofKeyframe("alpha", key1, key2, key3, key4, key5),
				PropertyValuesHolder.ofKeyframe("trans", t_key1, t_key2, t_key3, t_key4, t_key5),
				PropertyValuesHolder.ofKeyframe("scale", s_key1, s_key2, s_key3, s_key4, s_key5));
		UnderLineAni2.setRepeatCount(ValueAnimator.INFINITE);
		UnderLineAni2.setRepeatMode(ValueAnimator.REVERSE);
		UnderLineAni2.setDuration(5000);
		UnderLineAni2.start();
		UnderLineAni2.addListener(animatorListener);



		// 세번째 run
		key1 = Keyframe.ofFloat(0f, 0);
		key2 = Keyframe.ofFloat(.3f, 0);
		key3 = Keyframe.ofFloat(.5f, 255);
		key4 = Keyframe.ofFloat(.8f, 255);
		key5 = Keyframe.ofFloat(1f, 255);
		t_key1 = Keyframe.ofFloat(0f, -47f*mScale);
		t_key2 = Keyframe.ofFloat(.3f, -47f*mScale);
		t_key3 = Keyframe.ofFloat(.5f, 0);
		t_key4 = Keyframe.ofFloat(.8f, 0);
		t_key5 = Keyframe.ofFloat(1f, 0);
		s_key1 = Keyframe.ofFloat(0f, 1.5f);
		s_key2 = Keyframe.ofFloat(.3f, 1.5f);
		s_key3 = Keyframe.ofFloat(.5f, 1f);
		s_key4 = Keyframe.ofFloat(.8f, 1f);
		s_key5 = Keyframe.ofFloat(1f, 1f);
		
		UnderLineAni3 = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofKeyframe("alpha", key1, key2, key3, key4, key5),
				PropertyValuesHolder.ofKeyframe("trans", t_key1, t_key2, t_key3, t_key4, t_key5),
				PropertyValuesHolder.ofKeyframe("scale", s_key1, s_key2, s_key3, s_key4, s_key5));
		UnderLineAni3.setRepeatCount(ValueAnimator.INFINITE);
		UnderLineAni3.setRepeatMode(ValueAnimator.REVERSE);
		UnderLineAni3.setDuration(5000);
		UnderLineAni3.start();
		UnderLineAni3.addListener(animatorListener);
		
		// 네번째 run
		key1 = Keyframe.ofFloat(0f, 0);
		key2 = Keyframe.ofFloat(.3f, 0);
		key3 = Keyframe.ofFloat(.5f, 0);
		key4 = Keyframe.ofFloat(.7f, 255);
		key5 = Keyframe.ofFloat(1f, 255);
		t_key1 = Keyframe.ofFloat(0f, 30f*mScale);
		t_key2 = Keyframe.ofFloat(.3f, 30f*mScale);
		t_key3 = Keyframe.ofFloat(.5f, 30f*mScale);
		t_key4 = Keyframe.ofFloat(.7f, 0);
		t_key5 = Keyframe.ofFloat(1f, 0);
		
		UnderLineAni4 = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofKeyframe("alpha", key1, key2, key3, key4, key5),
				PropertyValuesHolder.ofKeyframe("trans", t_key1, t_key2, t_key3, t_key4, t_key5));
		UnderLineAni4.setRepeatCount(ValueAnimator.INFINITE);
		UnderLineAni4.setRepeatMode(ValueAnimator.REVERSE);
		UnderLineAni4.setDuration(5000);
		UnderLineAni4.start();
		UnderLineAni4.addListener(animatorListener);
	}
	
	
    @Override
	public void startAnimation(){
		// Clearing isStop cancels any pending stop; wasActive is read before the flag is set, so a
		// call while the loop already runs rebuilds the animators without starting a second
		// thread.
		isStop = false;
		boolean wasActive = mIsActiveAnimationThread;
		makeAnimation();
		this.mIsActiveAnimationThread = true;
		if (wasActive) {
			return;
		}
		
		 // The redraw loop requests a frame from a background thread every 45 ms (about 22 frames
		 // per second) through postInvalidate, until cancelAnimation or detachment clears the flag.
		 Thread t = new Thread(){
			public void run() {
				while(mIsActiveAnimationThread){
					try {
						Thread.sleep(45);
					} catch (InterruptedException e) {
						// An interrupt is only logged; the loop keeps going until the flag is
						// cleared.
						e.printStackTrace();
					}
					postInvalidate();
				}
			};
		};
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}
	
	/**
	 * Returns false as soon as any of the five checked animators is null, otherwise true while at
	 * least one of them runs; TranslateAni is not part of the check.
	 */
	public boolean getIsPalyAnimation() throws Exception{
		if (UnderLineAni1 == null || UnderLineAni2 == null ||
				UnderLineAni3 == null || UnderLineAni4 == null ||
				TranslateAni2 == null ) {
			return false;
		}
		return UnderLineAni1.isRunning() 
				|| UnderLineAni2.isRunning() 
				|| UnderLineAni3.isRunning()
				|| UnderLineAni4.isRunning()
				|| TranslateAni2.isRunning();
    }
	    
	/**
	 * Each cloud piece gets its own save and restore so the offsets do not add up; with cloudShift
	 * at -2*mScale the left piece moves 2 left, the top 2 up and the right 2 right, spreading the
	 * cloud.
	 */
	public void drawCludy(Canvas canvas) throws Exception{
		canvas.save();
		canvas.translate(cloudShift,0);
		canvas.drawPath(mCloudPath_left, mCloudPaint1);
		canvas.restore();
		canvas.save();
		canvas.translate(0,cloudShift);
		canvas.drawPath(mCloudPath_top, mCloudPaint1);
		canvas.restore();
		canvas.save();
		canvas.translate(-cloudShift,0);
		canvas.drawPath(mCloudPath_right, mCloudPaint1);				            
		canvas.restore();
	}
	
	/**
	 * Sets the shared paint's alpha for this bar, then shifts it by trans and stretches it
	 * horizontally about (px, py); because translate is applied first, the pivot lies in the
	 * shifted coordinates.
	 */
	public void drawUnderLine(Canvas canvas, Path path, float trans, int alpha, float scale, float px, float py) throws Exception{
		canvas.save();
		mCloudPaint1.setAlpha(alpha);
		canvas.translate(trans,0);
		canvas.scale(scale,1f, px, py);
		canvas.drawPath(path, mCloudPaint1);	
		canvas.restore();
	}
    
	@Override
    public void onDraw(Canvas canvas){
		try{
			// With a scale at or below zero every path would collapse, so the frame is skipped.
			if(mScale <=0){
				SLog.d("","scale is less then 0");
				return;
			}
			// Animator values are read only while the loop flag is set; otherwise the fields keep
			// their last or rest values. A null animator makes a call here throw, which the catch
			// below absorbs, so that frame draws nothing.
			if (mIsActiveAnimationThread) {
				cloudShift = (Float)TranslateAni.getAnimatedValue();
		        cloudyX = (Float)TranslateAni2.getAnimatedValue();
		        underLineAlpha1 = ((Float)UnderLineAni1.getAnimatedValue("alpha")).intValue();
		        underLineAlpha2 = ((Float)UnderLineAni2.getAnimatedValue("alpha")).intValue();
		        underLineAlpha3 = ((Float)UnderLineAni3.getAnimatedValue("alpha")).intValue();
		        underLineAlpha4 = ((Float)UnderLineAni4.getAnimatedValue("alpha")).intValue();
		        underLineTrans1 = (Float)UnderLineAni1.getAnimatedValue("trans");
		        underLineTrans2 = (Float)UnderLineAni2.getAnimatedValue("trans");
		        underLineTrans3 = (Float)UnderLineAni3.getAnimatedValue("trans");
		        underLineTrans4 = (Float)UnderLineAni4.getAnimatedValue("trans");
		        underLineScale1 = (Float)UnderLineAni1.getAnimatedValue("scale");	    
		        underLineScale2 = (Float)UnderLineAni2.getAnimatedValue("scale");
		        underLineScale3 = (Float)UnderLineAni3.getAnimatedValue("scale");	 
			}
			
			
			// cloudyX moves everything drawn until the matching restore, the cloud and the bars
			// alike.
			canvas.save();
	        canvas.translate(cloudyX,0);
	        drawCludy(canvas);
	        // Bar 1 scales about its right end (78.303, 137), so its 1.8x start stretches
	        // leftwards; the other bars scale about the canvas origin, so scaling also moves them,
	        // e.g. bar 2's left edge at 91.819 lands near 73.455 at scale 0.8.
	        drawUnderLine(canvas, mUnderLine1, underLineTrans1, underLineAlpha1, underLineScale1, 78.303f*mScale, 137f*mScale);
	        drawUnderLine(canvas, mUnderLine2, underLineTrans2, underLineAlpha2, underLineScale2, 0, 0);
	        drawUnderLine(canvas, mUnderLine3, underLineTrans3, underLineAlpha3, underLineScale3, 0, 0);
	        drawUnderLine(canvas, mUnderLine4, underLineTrans4, underLineAlpha4, 1f, 0, 0);
	        // Restores full opacity so the next frame's cloud pieces are not drawn with the last
	        // bar's alpha.
	        mCloudPaint1.setAlpha(255);
	    	canvas.restore();
			

			// Once the listener has ended the checked animators, this frame completes the stop:
			// cancelAnimation resets the fields and clears the loop flag, which ends the redraw
			// thread.
			if(false == getIsPalyAnimation()) {
				cancelAnimation();
				Log.d("","cancelA");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	@Override
	public View getView() {
		return this;
	}
	
	@Override
	public void cancelAnimation() throws Exception{
		// Puts every drawn value back to its rest state, the icon as it looks without animation,
		// then cancels whatever still runs; each cancel also drops that animator's listeners
		// through onAnimationCancel.
		cloudShift = 0;
		cloudyX = 0;
		underLineAlpha1 = 255;
		underLineAlpha2 = 255;
		underLineAlpha3 = 255;
		underLineAlpha4 = 255;
		underLineTrans1 = 0;
		underLineTrans2 = 0;
		underLineTrans3 = 0;
		underLineTrans4 = 0;
		underLineScale1 = 1;
		underLineScale2 = 1;
		underLineScale3 = 1;
		if (TranslateAni != null && TranslateAni.isRunning()) {
		    TranslateAni.cancel();
		}
		if (TranslateAni2 != null && TranslateAni2.isRunning()){
		    TranslateAni2.cancel();
		}
		if (UnderLineAni1 != null && UnderLineAni1.isRunning()){
		    UnderLineAni1.cancel();
		}
		if (UnderLineAni2 != null && UnderLineAni2.isRunning()){
		    UnderLineAni2.cancel();
		}
		if (UnderLineAni3 != null && UnderLineAni3.isRunning()){
		    UnderLineAni3.cancel();
		}
		if ( UnderLineAni4 != null && UnderLineAni4.isRunning()){
		    UnderLineAni4.cancel();
		}
		// Clearing the flag stops onDraw reading animators and lets the redraw thread exit after
		// its current 45 ms sleep.
		mIsActiveAnimationThread = false;
	}

	@Override
	public boolean isRunning() throws Exception{
		return getIsPalyAnimation();
	}

	@Override
	public void setScale(float scale) {
		// Paths and stroke width read mScale only in init, so the new value takes effect by
		// rebuilding them.
		mScale = scale;
		init();
	}

	@Override
	public float getScale() {
		return mScale;
	}

	@Override
	public void setWidthAndHeight(int width, int height) {
		// Replaces any existing layout params with RelativeLayout params of the given pixel size.
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(width, height);
		setLayoutParams(l);
	}
}
