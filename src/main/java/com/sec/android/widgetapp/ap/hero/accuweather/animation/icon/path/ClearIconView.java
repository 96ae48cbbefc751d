/*
 * Draws a filled crescent moon above three rounded bars and animates the bars, with the moon
 * itself staying still. makeAnimation builds four repeating ValueAnimators that are not bound to
 * any property: one sways the whole group of bars sideways, and three fade and slide each bar on
 * staggered start times. onDraw pulls their current values by property name, and the background
 * thread from startAnimation calls postInvalidate every 45 ms to keep frames coming. stopAnimation
 * lets each animator finish its current cycle while onDraw switches to the "e_" holders, so the
 * bars come to rest opaque and unshifted. Detaching releases paint, paths and animators; attach or
 * setScale rebuilds the paint and paths, and only makeAnimation rebuilds the animators.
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

public class ClearIconView extends View implements IconAnimation{
	private Path mMoonPath;
	private Path mUnderLine1;
	private Path mUnderLine2;
	private Path mUnderLine3;
	private Paint mPaint;
	/**
	 * Multiplies every path coordinate and animation distance; at 1 the drawing spans about x 51
	 * to 169 and y 20 to 200.
	 */
	private float mScale = 1;
	
	/**
	 * Set by startAnimation and cleared by cancelAnimation and detach; while true the redraw
	 * thread keeps looping and onDraw samples the animators.
	 */
	private boolean mIsActiveAnimationThread = false;
	private ValueAnimator TranslateAni = null;
	
	private ValueAnimator UnderLineAlphaAni1 = null;
	private ValueAnimator UnderLineAlphaAni2 = null;
	private ValueAnimator UnderLineAlphaAni3 = null;
	/**
	 * Read only at repeat boundaries in the shared listener, so setting it ends each animator
	 * after its current cycle rather than at once.
	 */
	boolean isStop = false;
	/**
	 * A repeat count of 0 set on a running animator makes the cycle in progress its last.
	 */
	final int STOP_REPEAT_COUNT = 0;
	
	/**
	 * Read only by initPaint, so a new color appears after the next init, from setScale or from an
	 * attach that follows a detach.
	 */
	private int mPaintColor = 0xfff5f5f5;
	public void setPaintColor(int color) {
		this.mPaintColor = color;
	}
	
	public ClearIconView(Context context){
		this(context, null);
	}
	public ClearIconView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	
	public ClearIconView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init(){
		initPaint();
		initPath();
		addOnAttachStateChangeListener(this);
	}
	
	/**
	 * The moon is two subpaths, an inner curve starting at (136.257, 31.573) and an outer outline
	 * starting at (128.532, 19.654); at scale 2 the first point becomes (272.514, 63.146).
	 */
	private void initPath(){
		mMoonPath = new Path();
		mMoonPath.reset();
		mMoonPath.moveTo(136.257f * mScale,31.573f * mScale);
		mMoonPath.cubicTo(151.163f * mScale,41.137f * mScale,160.59f * mScale,57.827f * mScale,160.59f * mScale,76.043f * mScale);
		mMoonPath.cubicTo(160.59f * mScale,105.151f * mScale,136.908f * mScale,128.832f * mScale,107.8f * mScale,128.832f * mScale);
		mMoonPath.cubicTo(89.585f * mScale,128.832f * mScale,72.896f * mScale,119.406f * mScale,63.331f * mScale,104.501f * mScale);
		mMoonPath.cubicTo(66.259f * mScale,104.904f * mScale,69.222f * mScale,105.106f * mScale,72.209f * mScale,105.106f * mScale);
		mMoonPath.cubicTo(107.858f * mScale,105.106f * mScale,136.861f * mScale,76.103f * mScale,136.861f * mScale,40.453f * mScale);
		mMoonPath.cubicTo(136.861f * mScale,37.466f * mScale,136.659f * mScale,34.502f * mScale,136.257f * mScale,31.573f * mScale);
		mMoonPath.moveTo(128.532f * mScale,19.654f * mScale);
		mMoonPath.cubicTo(127.993f * mScale,19.654f * mScale,127.465f * mScale,19.865f * mScale,127.068f * mScale,20.259f * mScale);
		mMoonPath.cubicTo(126.501f * mScale,20.824f * mScale,126.314f * mScale,21.664f * mScale,126.583f * mScale,22.415f * mScale);
		mMoonPath.cubicTo(128.762f * mScale,28.519f * mScale,128.861f * mScale,33.924f * mScale,128.861f * mScale,40.452f * mScale);
		mMoonPath.cubicTo(128.861f * mScale,71.692f * mScale,103.45f * mScale,97.105f * mScale,72.209f * mScale,97.105f * mScale);
		mMoonPath.cubicTo(65.684f * mScale,97.105f * mScale,60.277f * mScale,97.003f * mScale,54.174f * mScale,94.826f * mScale);
		mMoonPath.cubicTo(53.947f * mScale,94.745f * mScale,53.713f * mScale,94.706f * mScale,53.48f * mScale,94.706f * mScale);
		mMoonPath.cubicTo(52.941f * mScale,94.706f * mScale,52.412f * mScale,94.917f * mScale,52.017f * mScale,95.312f * mScale);
		mMoonPath.cubicTo(51.45f * mScale,95.876f * mScale,51.263f * mScale,96.715f * mScale,51.532f * mScale,97.468f * mScale);
		mMoonPath.cubicTo(60.144f * mScale,121.61f * mScale,82.158f * mScale,136.83f * mScale,107.801f * mScale,136.83f * mScale);
		mMoonPath.cubicTo(141.321f * mScale,136.83f * mScale,168.591f * mScale,109.56f * mScale,168.591f * mScale,76.041f * mScale);
		mMoonPath.cubicTo(168.591f * mScale,50.398f * mScale,153.369f * mScale,28.384f * mScale,129.227f * mScale,19.772f * mScale);
		mMoonPath.cubicTo(128.999f * mScale,19.693f * mScale,128.766f * mScale,19.654f * mScale,128.532f * mScale,19.654f * mScale);
		mMoonPath.lineTo(128.532f * mScale,19.654f * mScale);
		
		// Each bar is a pill 8 units tall with straight top and bottom edges and ends made of two
		// cubic arcs of radius 4; bar 1 spans x 76.54 to 114.333 and y 152.621 to 160.621.
		mUnderLine1 = new Path();
		mUnderLine2 = new Path();
		mUnderLine3 = new Path();
		mUnderLine1.moveTo(110.333f * mScale, 160.621f * mScale);
		mUnderLine1.lineTo(80.54f * mScale, 160.621f * mScale);
		mUnderLine1.cubicTo(78.331f * mScale, 160.621f * mScale, 76.54f * mScale, 158.83f * mScale, 76.54f * mScale, 156.621f * mScale);
		mUnderLine1.cubicTo(76.54f * mScale, 154.412f * mScale, 78.331f * mScale, 152.621f * mScale, 80.54f * mScale, 152.621f * mScale);
		mUnderLine1.lineTo(110.333f * mScale, 152.621f * mScale);
		mUnderLine1.cubicTo(112.542f * mScale, 152.621f * mScale, 114.333f * mScale, 154.412f * mScale, 114.333f * mScale, 156.621f * mScale);
		mUnderLine1.cubicTo(114.333f * mScale, 158.83f * mScale, 112.542f * mScale, 160.621f * mScale, 110.333f * mScale, 160.621f * mScale);
		
		mUnderLine2.moveTo(157.505f * mScale, 178f * mScale);
		mUnderLine2.lineTo(115.298f * mScale, 178f * mScale);
		mUnderLine2.cubicTo(113.089f * mScale, 178f * mScale, 111.298f * mScale, 176.209f * mScale, 111.298f * mScale, 174f * mScale);
		mUnderLine2.cubicTo(111.298f * mScale, 171.791f * mScale, 113.089f * mScale, 170f * mScale, 115.298f * mScale, 170f * mScale);
		mUnderLine2.lineTo(157.505f * mScale, 170f * mScale);
		mUnderLine2.cubicTo(159.714f * mScale, 170f * mScale, 161.505f * mScale, 171.791f * mScale, 161.505f * mScale, 174f * mScale);
		mUnderLine2.cubicTo(161.505f * mScale, 176.209f * mScale, 159.714f * mScale, 178f * mScale, 157.505f * mScale, 178f * mScale);
		
		mUnderLine3.moveTo(141.779f * mScale, 200.346f * mScale);
		mUnderLine3.lineTo(85.505f * mScale, 200.346f * mScale);
		mUnderLine3.cubicTo(83.296f * mScale, 200.346f * mScale, 81.505f * mScale, 198.555f * mScale, 81.505f * mScale, 196.346f * mScale);
		mUnderLine3.cubicTo(81.505f * mScale, 194.137f * mScale, 83.296f * mScale, 192.346f * mScale, 85.505f * mScale, 192.346f * mScale);
		mUnderLine3.lineTo(141.779f * mScale, 192.346f * mScale);
		mUnderLine3.cubicTo(143.988f * mScale, 192.346f * mScale, 145.779f * mScale, 194.137f * mScale, 145.779f * mScale, 196.346f * mScale);
		mUnderLine3.cubicTo(145.779f * mScale, 198.555f * mScale, 143.988f * mScale, 200.346f * mScale, 141.779f * mScale, 200.346f * mScale);
	}
	private void initPaint(){
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(12*mScale);
        mPaint.setColor(mPaintColor);
	}
	/**
	 * Only raises the flag; the animators wind down through the listener at their next repeat.
	 */
	public void stopAnimation(){
		isStop = true;
	}
	
	/**
	 * Shared by all four animators, so onAnimationRepeat tells them apart by comparing the
	 * callback argument with each field.
	 */
	Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator arg0) {
		}
		
		@Override
		public void onAnimationRepeat(Animator arg0) {
			if(isStop){
				if(TranslateAni != null){
					if(TranslateAni.equals(arg0)){
						TranslateAni.setRepeatCount(STOP_REPEAT_COUNT);
					}
				}
				if(UnderLineAlphaAni1 != null && UnderLineAlphaAni1.equals(arg0)){
					UnderLineAlphaAni1.setRepeatCount(STOP_REPEAT_COUNT);
					// The "e_" prefix makes onDraw read e_value and e_trans, which end at 255 and
					// 0, so the final cycle leaves the bar fully visible and unshifted instead of
					// faded out.
					mPreFixProperty1 = "e_";
				}
				if(UnderLineAlphaAni2 != null && UnderLineAlphaAni2.equals(arg0)){
					UnderLineAlphaAni2.setRepeatCount(STOP_REPEAT_COUNT);
					mPreFixProperty2 = "e_";
				}
				if(UnderLineAlphaAni3 != null && UnderLineAlphaAni3.equals(arg0)){
					UnderLineAlphaAni3.setRepeatCount(STOP_REPEAT_COUNT);
					mPreFixProperty3 = "e_";
				}
			}
		}
		
		@Override
		public void onAnimationEnd(Animator arg0) {
			// Dropping listeners once an animator finishes keeps a later repeat or end callback
			// from reaching this shared listener.
			arg0.removeAllListeners();
		}
		
		@Override
		public void onAnimationCancel(Animator arg0) {
			arg0.removeAllListeners();
		}
	};
	public String mPreFixProperty1 = "";
	public String mPreFixProperty2 = "";
	public String mPreFixProperty3 = "";
	/**
	 * Resets the stop state and prefixes, then creates four fresh animators on each call,
	 * replacing whatever the fields held.
	 */
	public void makeAnimation(){
		isStop = false;
		mPreFixProperty1 = "";
		mPreFixProperty2 = "";
		mPreFixProperty3 = "";
		// Five values at evenly spaced fractions of the 3000 ms cycle: 0, then -10, back to 0,
		// then 7, back to 0, each times mScale.
		PropertyValuesHolder translateX = PropertyValuesHolder.ofFloat("cloudX",0,-10f * mScale, 0,7f * mScale, 0);
		TranslateAni = ValueAnimator.ofPropertyValuesHolder(translateX);
		// -1 is ValueAnimator.INFINITE, so only the listener's stop handling ever ends it.
		TranslateAni.setRepeatCount(-1);
		TranslateAni.setDuration(3000);
		TranslateAni.addListener(animatorListener);
		TranslateAni.start();
		
		 // Alpha Animator.
		long alphaDurataion = 4000;
		// 1000 ms, so bar 2 starts 1000 ms and bar 3 starts 2000 ms after bar 1, giving a rolling
		// fade.
		long delay = alphaDurataion / 4;
		
		// Alpha is 0 at the start, peaks at 255 at 60 percent of the cycle (2400 ms of 4000), and
		// returns to 0; kfE4 replaces the last frame so the end variant finishes at 255.
		Keyframe kfA0 = Keyframe.ofFloat(0f, 0f);
		Keyframe kfA3 = Keyframe.ofFloat(0.6f, 255f);
		Keyframe kfA4 = Keyframe.ofFloat(1f, 0f);
		Keyframe kfE4 = Keyframe.ofFloat(1f, 255f);
		
		
		PropertyValuesHolder holderA = PropertyValuesHolder.ofKeyframe("value", kfA0,kfA3, kfA4);
		PropertyValuesHolder eholderA = PropertyValuesHolder.ofKeyframe("e_value",kfA0, kfA3,kfE4);
		// Bar 1 slides from -20 to 20 units while it fades; its end variant stops at 0. Bars 2 and
		// 3 slide from 20 to -10 instead.
		PropertyValuesHolder PVH_X1 = PropertyValuesHolder.ofFloat("trans", -20f * mScale, 20f * mScale);
		PropertyValuesHolder PVH_X2 = PropertyValuesHolder.ofFloat("e_trans",-20f * mScale, 0f * mScale);
		
		UnderLineAlphaAni1 = ValueAnimator.ofPropertyValuesHolder(holderA,eholderA,PVH_X1,PVH_X2);
		UnderLineAlphaAni1.setRepeatCount(-1);
		UnderLineAlphaAni1.setDuration(alphaDurataion);
		
		// onAnimationStart does nothing, so adding the listener after start still catches every
		// repeat and end callback that matters.
		UnderLineAlphaAni1.start();
		UnderLineAlphaAni1.addListener(animatorListener);

		// Each animator needs its own holders, since a holder stores its last animated value.
		PropertyValuesHolder holderB = PropertyValuesHolder.ofKeyframe("value", kfA0,kfA3, kfA4);
		PropertyValuesHolder eholderB = PropertyValuesHolder.ofKeyframe("e_value",kfA0, kfA3,kfE4);
		PropertyValuesHolder PVH_X3 = PropertyValuesHolder.ofFloat("trans", 20f * mScale, -10f * mScale);
		PropertyValuesHolder PVH_X4 = PropertyValuesHolder.ofFloat("e_trans",20f * mScale, 0f * mScale);
		UnderLineAlphaAni2 =  ValueAnimator.ofPropertyValuesHolder(holderB,eholderB,PVH_X3,PVH_X4);
		UnderLineAlphaAni2.setRepeatCount(-1);
		UnderLineAlphaAni2.setDuration(alphaDurataion);
		UnderLineAlphaAni2.setStartDelay(delay);
		UnderLineAlphaAni2.start();
		UnderLineAlphaAni2.addListener(animatorListener);
		
		PropertyValuesHolder holderC = PropertyValuesHolder.ofKeyframe("value", kfA0,kfA3, kfA4);
		PropertyValuesHolder eholderC = PropertyValuesHolder.ofKeyframe("e_value",kfA0, kfA3,kfE4);
		PropertyValuesHolder PVH_X5 = PropertyValuesHolder.ofFloat("trans", 20f * mScale, -10f * mScale);
		PropertyValuesHolder PVH_X6 = PropertyValuesHolder.ofFloat("e_trans",20f * mScale, 0f * mScale);
		
		UnderLineAlphaAni3 = ValueAnimator.ofPropertyValuesHolder(holderC,eholderC,PVH_X5,PVH_X6);
		UnderLineAlphaAni3.setRepeatCount(-1);
		UnderLineAlphaAni3.setDuration(alphaDurataion);
		UnderLineAlphaAni3.setStartDelay(delay * 2);
		UnderLineAlphaAni3.start();
		UnderLineAlphaAni3.addListener(animatorListener);
	}
	
	@Override
	public void startAnimation() {
		// The animators must exist before the flag is set, because onDraw reads them as soon as it
		// sees the flag true.
		makeAnimation();
		mIsActiveAnimationThread = true;
		// onDraw reads the animators' values itself, so this loop is what drives redraws, about
		// every 45 ms (roughly 22 frames a second). It runs until cancelAnimation or detach
		// clears the flag.
		Thread t = new Thread() {
            @Override
            public void run() {
                while(mIsActiveAnimationThread) {
                	try {
						sleep(45);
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
	
	/**
	 * True only if all four animators exist and at least one is running; after detach nulls them
	 * it returns false.
	 */
	public boolean getIsPalyAnimation() throws Exception{
		return (UnderLineAlphaAni1 != null && UnderLineAlphaAni2 != null 
				&& UnderLineAlphaAni3 != null && TranslateAni != null &&
				(UnderLineAlphaAni1.isRunning() || UnderLineAlphaAni2.isRunning() 
						|| UnderLineAlphaAni3.isRunning()||TranslateAni.isRunning()));
	}
	
	/**
	 * Last sampled values, kept between frames; when the flag is false onDraw draws with them
	 * unchanged.
	 */
	float cloudyX = 0;
	int underLineAlpha1 = 255;
	int underLineAlpha2 = 255;
	int underLineAlpha3 = 255;
	float underLineTrans1 = 0;
	float underLineTrans2 = 0;
	float underLineTrans3 = 0;
	
	@Override
	public void onDraw(Canvas canvas) {
		try {
			// A zero or negative scale skips drawing entirely.
			if(mScale <= 0){
				Log.d("", "scale is less then 0");
			}else{
				if (mIsActiveAnimationThread){
					cloudyX = (Float) TranslateAni.getAnimatedValue("cloudX");
					// Alpha floats are truncated by intValue, so 127.9 becomes 127.
					underLineAlpha1 = ((Float) UnderLineAlphaAni1.getAnimatedValue(mPreFixProperty1 + "value")).intValue();
					underLineAlpha2 = ((Float)UnderLineAlphaAni2.getAnimatedValue(mPreFixProperty2 + "value")).intValue();
					underLineAlpha3 = ((Float)UnderLineAlphaAni3.getAnimatedValue(mPreFixProperty3 + "value")).intValue();
					underLineTrans1 = ((Float)UnderLineAlphaAni1.getAnimatedValue(mPreFixProperty1 + "trans"));
					underLineTrans2 = (Float) UnderLineAlphaAni2.getAnimatedValue(mPreFixProperty2 + "trans");
					underLineTrans3 = ((Float)UnderLineAlphaAni3.getAnimatedValue(mPreFixProperty3 + "trans"));
				}
				
				canvas.save();
				canvas.drawPath(mMoonPath, mPaint);
				canvas.restore();
				
				canvas.save();
				// This sway moves all three bars together, and each bar's own slide is added
				// inside drewUnderLine.
				canvas.translate(cloudyX, 0);
				 drewUnderLine(canvas, underLineAlpha1, underLineTrans1, mUnderLine1);
				 drewUnderLine(canvas, underLineAlpha2, underLineTrans2, mUnderLine2);
				 drewUnderLine(canvas, underLineAlpha3, underLineTrans3, mUnderLine3);
				// The moon is drawn with the same paint, so alpha must return to opaque or the
				// next frame's moon would take the last bar's alpha.
				mPaint.setAlpha(255);
				canvas.restore();
				
				// Once every animator has ended after stopAnimation, this cancels and clears the
				// flag, stopping the redraw thread; before any animation exists the check is false
				// on every draw, and cancelAnimation just resets the drawn values.
				if(!getIsPalyAnimation())
					cancelAnimation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * save and restore keep this bar's shift from reaching the next bar, but the alpha stays on
	 * the shared paint until onDraw resets it.
	 */
	public void drewUnderLine(Canvas canvas,int alpah,float transX,Path p) throws Exception{
		canvas.save();
		mPaint.setAlpha(alpah);
		canvas.translate(transX, 0);
		canvas.drawPath(p, mPaint);
		canvas.restore();
	}
	
	@Override
	public View getView() {
		return this;
	}

	/**
	 * Besides cancelling, it puts the drawn values back to their field defaults, so the static
	 * picture shows opaque bars at rest.
	 */
	@Override
	public void cancelAnimation() throws Exception {
		if(TranslateAni != null && TranslateAni.isStarted()){
			TranslateAni.cancel();
		}
		if(UnderLineAlphaAni1 != null && UnderLineAlphaAni1.isStarted())
			UnderLineAlphaAni1.cancel();
		if(UnderLineAlphaAni2 != null && UnderLineAlphaAni2.isStarted())
			UnderLineAlphaAni2.cancel();
		if(UnderLineAlphaAni3 != null && UnderLineAlphaAni3.isStarted())
			UnderLineAlphaAni3.cancel();
		
		cloudyX = 0;
		underLineAlpha1 = 255;
	    underLineAlpha2 = 255;
		underLineAlpha3 = 255;
		underLineTrans1 = 0;
		underLineTrans2 = 0;
		underLineTrans3 = 0;
		
		mIsActiveAnimationThread = false;
	}

	@Override
	public boolean isRunning() throws Exception {
		return getIsPalyAnimation();
	}
	@Override
	public void setScale(float scale){
		// Rebuilds paint and paths at the new scale; animators made earlier keep their old
		// distances until makeAnimation runs again.
		this.mScale = scale;
		init();
	}
	
	@Override
	public float getScale() {
		return mScale;
	}

	@Override
	public void setWidthAndHeight(int w, int h) {
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(w,h);
		setLayoutParams(l);
	}
	
	@Override
	public void onViewAttachedToWindow(View arg0) {
		// Rebuilds what onViewDetachedFromWindow released.
		if (mPaint == null) {
			init();
		}
	}
	
	@Override
	public void onViewDetachedFromWindow(View arg0) {
		// Clearing the flag first lets the redraw thread leave its loop and keeps onDraw from
		// reading animators about to be nulled.
		SLog.d("", "onViewDetachedFromWindow : " + this);
		// stop the redraw thread, it would otherwise loop forever
		mIsActiveAnimationThread = false;
		
		// Detach releases the paint, paths and animators. setScale or the next attach rebuilds the
		// paint and paths, and makeAnimation rebuilds the animators.
		mPaint = null;
		mMoonPath = null;
		mUnderLine1 = null;
		mUnderLine2 = null;
		mUnderLine3 = null;
		
		if(TranslateAni != null){
			TranslateAni.cancel();
			TranslateAni.removeAllListeners();
		}
		if(UnderLineAlphaAni1 != null){
			UnderLineAlphaAni1.cancel();
			UnderLineAlphaAni1.removeAllListeners();
		}
		if(UnderLineAlphaAni2 != null){
			UnderLineAlphaAni2.cancel();
			UnderLineAlphaAni2.removeAllListeners();
		}
		if(UnderLineAlphaAni3 != null){
			UnderLineAlphaAni3.cancel();
			UnderLineAlphaAni3.removeAllListeners();
		}
		
		TranslateAni = null;
		UnderLineAlphaAni1 = null;
		UnderLineAlphaAni2 = null ;
		UnderLineAlphaAni3 = null;
	}
}
