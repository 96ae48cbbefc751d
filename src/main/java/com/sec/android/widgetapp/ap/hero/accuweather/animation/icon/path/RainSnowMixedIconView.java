/*
 * Draws an animated rain-and-snow weather icon from fixed vector paths scaled by mScale. onDraw
 * paints rain lines and snow shapes into an offscreen layer and erases whatever falls under the
 * mask bitmap with DST_OUT. It then draws three cloud pieces on top, and the mask and the cloud
 * share one sway offset. startAnimation builds looping ValueAnimators plus a worker thread that
 * requests a redraw about every 30 ms while mIsActiveAnimationThread holds, and only then do the
 * draw methods read animator values. stopAnimation raises isStop, the shared listener ends each
 * animator at its next repeat, and onDraw cancels everything once none is running.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimation;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

/**
 * Registers itself through init as its own attach-state listener, so detaching releases its
 * drawing state and animators and reattaching rebuilds the drawing state.
 */
public class RainSnowMixedIconView extends View implements IconAnimation  {

	/**
	 * A single float that goes 0, then -2.7 times mScale, then back to 0 every 1.5 s; drawCloud
	 * uses it to push the three cloud pieces apart and back. Its values are already scaled, unlike
	 * IconTranslate's.
	 */
	private ValueAnimator 	CloudTranslate = null;
	/**
	 * Holds unscaled "x" and "y" sway offsets over 3 s; onDraw multiplies them by mScale and
	 * applies them to both the mask and the cloud, so the erased area follows the cloud.
	 */
	private ValueAnimator 	IconTranslate = null;
	
	/**
	 * Each rain animator moves one rain line from offset (30, -40) to (-40, 100) times mScale on
	 * its "x" and "y" properties, with "e_x" and "e_y" running from the same start to (0, 0) for
	 * the ending phase. RainDropT1 drives mRainLine1, RainDropT1_1 drives mRainLine3 and
	 * RainDropT2 drives mRainLine2.
	 */
	private ValueAnimator 	RainDropT1 = null;
	private ValueAnimator 	RainDropT1_1 = null;
	private ValueAnimator 	RainDropT2 = null;
	
	/**
	 * Keyframed "scale" and "scale_2" animators, paired in drawDrop as follows: DropScale1's
	 * scale_2 sizes mSnowCenter1; DropScale2's scale and scale_2 size mSnowCenter2 and mSnowLeft1;
	 * DropScale3's scale_2 and scale size mSnowCenter3 and mSnowLeft2.
	 */
	private ValueAnimator 	DropScale1 = null;
	private ValueAnimator 	DropScale2 = null;
	private ValueAnimator 	DropScale3 = null;
	
	/**
	 * DropCenterT1 moves mSnowCenter1 and mSnowLeft2, DropCenterT2 moves mSnowCenter2 and
	 * mSnowLeft1, and DropCenterT3 moves mSnowCenter3, so shapes that share an animator fall
	 * together.
	 */
	private ValueAnimator   DropCenterT1 = null;
	private ValueAnimator   DropCenterT2 = null;
	private ValueAnimator   DropCenterT3 = null;
	/**
	 * Counted by isRunning and cancelled along with the other animators.
	 */
	private ValueAnimator   DropCenterT3_1 = null;
	
	/**
	 * Written on the UI thread and read by the redraw worker's loop; volatile so the worker sees
	 * the false written by cancelAnimation or detach and exits. While it is true, drawDrop and
	 * drawCloud read the animators without null checks.
	 */
	private volatile boolean mIsActiveAnimationThread = false;
	
	/**
	 * Shared by every draw step, including the DST_OUT mask draw, so its transfer mode must be
	 * back to null before the cloud is painted. It is null after detach, which
	 * onViewAttachedToWindow takes as the sign to rebuild.
	 */
	private Paint  mPaint = null;
	
	/**
	 * Holds two subpaths: a cloud-shaped outline, and a wide band across the bottom of the square.
	 * Both are rendered once into mBitmap.
	 */
	private Path mMasking = null;
	private Path mCloudLeft = null;
	private Path mCloudRight = null;
	private Path mCloudTop = null;
	
	private Path mRainLine1 = null;
	private Path mRainLine2 = null;
	private Path mRainLine3 = null;
	
	private Path mSnowCenter1 = null;
	private Path mSnowCenter2 = null;
	private Path mSnowCenter3 = null;
	
	private Path mSnowLeft1 = null;
	private Path mSnowLeft2 = null;
	
	/**
	 * Multiplier applied to every path coordinate, animator distance and layer bound; at 1 the
	 * icon spans 300 by 300 pixels.
	 */
	private float mScale = 1f;
	
	/**
	 * Pixels of mMasking, 300 times mScale on each side, that onDraw uses to erase precipitation.
	 */
	private Bitmap mBitmap = null;

	/**
	 * drawCloud applies this on every frame; the mask takes it only when init runs.
	 */
	private int mPaintColor = 0xfff5f5f5;

	@Override
	public void setPaintColor(int color) {
		// Only stored here. The cloud picks the new color up on the next frame, and because drops
		// are drawn with the color left on the paint by the previous drawCloud, they follow one
		// frame later.
		this.mPaintColor = color;
	}

	@Override
	public View getView() {
		return this;
	}
	
	public RainSnowMixedIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Paths and mask are first built at the default mScale of 1; setScale rebuilds them at any
		// other scale.
		init();
	}
	public RainSnowMixedIconView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public RainSnowMixedIconView(Context context) {
		this(context, null);
	}
	/**
	 * Builds the paint, the paths and the mask bitmap for the current mScale. It runs again on
	 * every setScale, and on attach after a detach released them.
	 */
	private void init(){
		// Registers this view for the attach and detach callbacks, which release and rebuild the
		// state built here.
		addOnAttachStateChangeListener(this);
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// Paths must exist before the mask is drawn from mMasking below.
		initPath();
		
		mPaint.setColor(mPaintColor);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(5);
		
		// Sizes are truncated to whole pixels: mScale 1 gives 300 by 300 and mScale 0.5 gives 150
		// by 150. createBitmap rejects a side below 1, which a scale under 1/300 would produce.
		mBitmap = Bitmap.createBitmap( (int)(300f * mScale), (int)(300f * mScale), Bitmap.Config.ARGB_8888 );
		Canvas mMaskingCanvas = new Canvas(mBitmap);
		// Only the alpha of these pixels matters later. DST_OUT scales each destination pixel by
		// one minus the mask alpha, so the paint color's alpha at init time decides how fully
		// drops are erased.
		mMaskingCanvas.drawPath(mMasking, mPaint);
	}
    /**
     * Builds every path from fixed coordinates in a 300-unit design square, each multiplied by
     * mScale, replacing any earlier paths.
     */
    private void initPath() {
    	mMasking = new Path();
    	mMasking.moveTo( 166.281f * mScale, 118f * mScale);
    	mMasking.lineTo( 39.593f * mScale, 118f * mScale);
    	mMasking.cubicTo( 31.547f * mScale, 118f * mScale, 25.023f * mScale, 111.408f * mScale, 25.023f * mScale, 103.361f * mScale);
    	mMasking.cubicTo( 25.023f * mScale, 95.316f * mScale, 31.547f * mScale, 88.758f * mScale, 39.593f * mScale, 88.758f * mScale);
    	mMasking.cubicTo( 40.032f * mScale, 88.758f * mScale, 40.466f * mScale, 88.768f * mScale, 40.896f * mScale, 88.805f * mScale);
    	mMasking.cubicTo( 40.57f * mScale, 87.375f * mScale, 40.392f * mScale, 85.88f * mScale, 40.392f * mScale, 84.351f * mScale);
    	mMasking.cubicTo( 40.392f * mScale, 73.326f * mScale, 49.33f * mScale, 64.38f * mScale, 60.358f * mScale, 64.38f * mScale);
    	mMasking.cubicTo( 60.41f * mScale, 64.38f * mScale, 60.46f * mScale, 64.386f * mScale, 60.512f * mScale, 64.386f * mScale);
    	mMasking.cubicTo( 59.531f * mScale, 68.824f * mScale, 59.019f * mScale, 73.437f * mScale, 59.019f * mScale, 78.153f * mScale);
    	mMasking.cubicTo( 59.019f * mScale, 80.362f * mScale, 60.81f * mScale, 82.153f * mScale, 63.019f * mScale, 82.153f * mScale);
    	mMasking.cubicTo( 65.228f * mScale, 82.153f * mScale, 67.019f * mScale, 80.361f * mScale, 67.019f * mScale, 78.152f * mScale);
    	mMasking.cubicTo( 67.019f * mScale, 67.858f * mScale, 69.72f * mScale, 58.62f * mScale, 74.431f * mScale, 50.988f * mScale);
    	mMasking.cubicTo( 80.369f * mScale, 41.668f * mScale, 89.43f * mScale, 34.539f * mScale, 100.142f * mScale, 31.067f * mScale);
    	mMasking.cubicTo( 104.424f * mScale, 29.721f * mScale, 108.989f * mScale, 28.927f * mScale, 113.764f * mScale, 28.773f * mScale);
    	mMasking.cubicTo( 113.823f * mScale, 28.771f * mScale, 113.875f * mScale, 28.754f * mScale, 113.932f * mScale, 28.751f * mScale);
    	mMasking.cubicTo( 114.276f * mScale, 28.744f * mScale, 114.618f * mScale, 28.729f * mScale, 114.961f * mScale, 28.729f * mScale);
    	mMasking.cubicTo( 133.133f * mScale, 28.729f * mScale, 148.93f * mScale, 38.824f * mScale, 157.094f * mScale, 53.703f * mScale);
    	mMasking.cubicTo( 147.803f * mScale, 56.069f * mScale, 139.672f * mScale, 61.882f * mScale, 134.373f * mScale, 70.229f * mScale);
    	mMasking.cubicTo( 133.189f * mScale, 72.094f * mScale, 133.74f * mScale, 74.567f * mScale, 135.605f * mScale, 75.75f * mScale);
    	mMasking.cubicTo( 136.271f * mScale, 76.172f * mScale, 137.011f * mScale, 76.373f * mScale, 137.746f * mScale, 76.373f * mScale);
    	mMasking.cubicTo( 139.07f * mScale, 76.373f * mScale, 140.365f * mScale, 75.717f * mScale, 141.127f * mScale, 74.516f * mScale);
    	mMasking.cubicTo( 146.69f * mScale, 65.75f * mScale, 156.201f * mScale, 60.518f * mScale, 166.568f * mScale, 60.518f * mScale);
    	mMasking.cubicTo( 166.675f * mScale, 60.518f * mScale, 166.777f * mScale, 60.495f * mScale, 166.882f * mScale, 60.487f * mScale);
    	mMasking.cubicTo( 182.454f * mScale, 60.807f * mScale, 194.976f * mScale, 73.589f * mScale, 194.976f * mScale, 89.235f * mScale);
    	mMasking.cubicTo( 194.977f * mScale, 105.08f * mScale, 182.133f * mScale, 118f * mScale, 166.281f * mScale, 118f * mScale);
    	mMasking.close();

    	// This second mask subpath is a band from about y 207 to 298 that reaches past both sides,
    	// so drops that fall this low are erased. Example: at the end of a rain loop with mScale
    	// 1, mRainLine1 sits 100 units lower and 40 units left, spanning about y 233 to 265, which
    	// is inside this band.
    	mMasking.moveTo(  -10.909858f * mScale, 207.32195f  * mScale);
    	mMasking.lineTo(  250.87447f * mScale, 207.32195f  * mScale);
    	mMasking.lineTo(  251.38037f * mScale, 296.2481f  * mScale);
    	mMasking.lineTo(  -10.613417f * mScale, 298.24902f  * mScale); 
    	mMasking.lineTo(  -10.909858f * mScale, 207.32195f  * mScale);

    	// Top arc of the cloud; drawCloud shifts it vertically while the two side pieces shift
    	// horizontally.
    	mCloudTop = new Path();
    	mCloudTop.reset();
    	mCloudTop.moveTo( 60.803f * mScale, 63.734f * mScale);
    	mCloudTop.cubicTo( 59.838f * mScale, 68.123f * mScale, 59.331f * mScale, 72.678f * mScale, 59.331f * mScale, 77.337f * mScale);
    	mCloudTop.cubicTo( 59.331f * mScale, 79.537f * mScale, 61.123f * mScale, 81.317f * mScale, 63.331f * mScale, 81.317f * mScale);
    	mCloudTop.cubicTo( 65.54f * mScale, 81.317f * mScale, 67.331f * mScale, 79.533f * mScale, 67.331f * mScale, 77.333f * mScale);
    	mCloudTop.cubicTo( 67.331f * mScale, 67.087f * mScale, 70.03f * mScale, 57.893f * mScale, 74.739f * mScale, 50.292f * mScale);
    	mCloudTop.cubicTo( 80.682f * mScale, 41.021f * mScale, 89.754f * mScale, 33.918f * mScale, 100.469f * mScale, 30.465f * mScale);
    	mCloudTop.cubicTo( 104.766f * mScale, 29.127f * mScale, 109.862f * mScale, 28.143f * mScale, 115.318f * mScale, 28.143f * mScale);
    	mCloudTop.cubicTo( 132.747f * mScale, 28.143f * mScale, 149.288f * mScale, 38.194f * mScale, 157.449f * mScale, 52.992f * mScale);
    	mCloudTop.cubicTo( 157.375f * mScale, 53.011f * mScale, 158.989f * mScale, 56.679f * mScale, 158.915f * mScale, 56.698f * mScale);
    	mCloudTop.lineTo( 167.493f * mScale, 55.58f * mScale);
    	mCloudTop.lineTo( 165.751f * mScale, 51.727f * mScale);
    	mCloudTop.cubicTo( 156.476f * mScale, 32.688f * mScale, 136.963f * mScale, 20.23f * mScale, 115.318f * mScale, 20.23f * mScale);
    	mCloudTop.cubicTo( 112.547f * mScale, 20.23f * mScale, 109.787f * mScale, 20.424f * mScale, 107.055f * mScale, 20.831f * mScale);
    	mCloudTop.cubicTo( 94.492f * mScale, 22.522f * mScale, 83.225f * mScale, 27.805f * mScale, 74.633f * mScale, 37.037f * mScale);
    	mCloudTop.cubicTo( 70.588f * mScale, 41.377f * mScale, 67.303f * mScale, 46.333f * mScale, 64.817f * mScale, 51.747f * mScale);
    	mCloudTop.cubicTo( 64.178f * mScale, 53.062f * mScale, 63.004f * mScale, 55.743f * mScale, 63f * mScale, 55.755f * mScale);
    	mCloudTop.cubicTo( 61.983F * mScale, 58.849F * mScale, 60.803F * mScale, 63.734F * mScale, 60.803F * mScale, 63.734F * mScale);
    	mCloudTop.close();
    	

    	// Left lobe plus the bottom edge from x 39.9 to 156.2.
    	mCloudLeft = new Path();
    	mCloudLeft.reset();
    	mCloudLeft.moveTo( 39.906f * mScale, 117.268f * mScale);
    	mCloudLeft.cubicTo( 31.86f * mScale, 117.268f * mScale, 25.336f * mScale, 110.574f * mScale, 25.336f * mScale, 102.563f * mScale);
    	mCloudLeft.cubicTo( 25.336f * mScale, 94.554f * mScale, 31.86f * mScale, 87.959f * mScale, 39.906f * mScale, 87.959f * mScale);
    	mCloudLeft.cubicTo( 40.345f * mScale, 87.959f * mScale, 40.779f * mScale, 87.936f * mScale, 41.209f * mScale, 87.975f * mScale);
    	mCloudLeft.cubicTo( 40.882f * mScale, 86.55f * mScale, 40.705f * mScale, 85.046f * mScale, 40.705f * mScale, 83.521f * mScale);
    	mCloudLeft.cubicTo( 40.705f * mScale, 72.546f * mScale, 49.642f * mScale, 63.632f * mScale, 60.67f * mScale, 63.632f * mScale);
    	mCloudLeft.cubicTo( 60.722f * mScale, 63.632f * mScale, 65.44f * mScale, 64.186f * mScale, 65.44f * mScale, 64.186f * mScale);
    	mCloudLeft.lineTo( 67.338f * mScale, 56.109f * mScale);
    	mCloudLeft.cubicTo( 68.025f * mScale, 56.094f * mScale, 61.452f * mScale, 55.658f * mScale, 60.671f * mScale, 55.658f * mScale);
    	mCloudLeft.cubicTo( 46.085f * mScale, 55.658f * mScale, 34.073f * mScale, 66.83f * mScale, 32.816f * mScale, 81.032f * mScale);
    	mCloudLeft.cubicTo( 23.835f * mScale, 83.996f * mScale, 17.338f * mScale, 92.638f * mScale, 17.338f * mScale, 102.562f * mScale);
    	mCloudLeft.cubicTo( 17.338f * mScale, 114.952f * mScale, 27.462f * mScale, 125.233f * mScale, 39.908f * mScale, 125.233f * mScale);
    	mCloudLeft.lineTo( 156.216f * mScale, 125.233f * mScale);
    	mCloudLeft.lineTo( 156.216f * mScale, 117.267f * mScale);
    	mCloudLeft.lineTo( 39.906f * mScale, 117.267f * mScale);
    	mCloudLeft.close();
    	
    	// Right lobe plus the bottom edge from x 61.8 to 166.6. That edge overlaps the left
    	// piece's edge by about 94 units, so no gap opens when drawCloud pulls them a few units
    	// apart.
    	mCloudRight = new Path();
    	mCloudRight.reset();
    	mCloudRight.moveTo( 166.483f * mScale, 51.782f * mScale);
    	mCloudRight.cubicTo( 166.213f * mScale, 51.782f * mScale, 161.835f * mScale, 51.83f * mScale, 157.229f * mScale, 53.053f * mScale);
    	mCloudRight.cubicTo( 148.043f * mScale, 55.491f * mScale, 139.986f * mScale, 61.199f * mScale, 134.73f * mScale, 69.445f * mScale);
    	mCloudRight.cubicTo( 133.544f * mScale, 71.302f * mScale, 134.095f * mScale, 73.764f * mScale, 135.96f * mScale, 74.942f * mScale);
    	mCloudRight.cubicTo( 136.627f * mScale, 75.363f * mScale, 137.367f * mScale, 75.564f * mScale, 138.101f * mScale, 75.564f * mScale);
    	mCloudRight.cubicTo( 139.425f * mScale, 75.564f * mScale, 140.719f * mScale, 74.909f * mScale, 141.484f * mScale, 73.714f * mScale);
    	mCloudRight.cubicTo( 147.047f * mScale, 64.985f * mScale, 155.371f * mScale, 59.745f * mScale, 167.243f * mScale, 59.745f * mScale);
    	mCloudRight.cubicTo( 182.812f * mScale, 60.066f * mScale, 195.333f * mScale, 72.919f * mScale, 195.333f * mScale, 88.497f * mScale);
    	mCloudRight.cubicTo( 195.333f * mScale, 104.273f * mScale, 182.488f * mScale, 117.268f * mScale, 166.638f * mScale, 117.268f * mScale);
    	mCloudRight.lineTo( 61.838f * mScale, 117.268f * mScale);
    	mCloudRight.lineTo( 61.838f * mScale, 125.234f * mScale);
    	mCloudRight.lineTo( 166.638f * mScale, 125.234f * mScale);
    	mCloudRight.lineTo( 166.638f * mScale, 125.233f * mScale);
    	mCloudRight.cubicTo( 186.872f * mScale, 125.233f * mScale, 203.331f * mScale, 108.644f * mScale, 203.331f * mScale, 88.498f * mScale);
    	mCloudRight.cubicTo( 203.331f * mScale, 68.352f * mScale, 186.717f * mScale, 51.782f * mScale, 166.483f * mScale, 51.782f * mScale);
    	mCloudRight.close();
    	
    	// Each rain line is a slanted, round-ended outline drawn with fill.
    	mRainLine1 = new Path();
    	mRainLine1.moveTo( 127.496f * mScale, 173.25f * mScale);
    	mRainLine1.lineTo( 144.771f * mScale, 149.273f * mScale);
    	mRainLine1.cubicTo( 146.062f * mScale, 147.48f * mScale, 145.656f * mScale, 144.98f * mScale, 143.863f * mScale, 143.689f * mScale);
    	mRainLine1.cubicTo( 142.074f * mScale, 142.4f * mScale, 139.572f * mScale, 142.804f * mScale, 138.281f * mScale, 144.597f * mScale);
    	mRainLine1.lineTo( 121.006f * mScale, 168.574f * mScale);
    	mRainLine1.cubicTo( 119.715f * mScale, 170.366f * mScale, 120.121f * mScale, 172.866f * mScale, 121.914f * mScale, 174.157f * mScale);
    	mRainLine1.cubicTo( 122.621f * mScale, 174.667f * mScale, 123.437f * mScale, 174.912f * mScale, 124.248f * mScale, 174.912f * mScale);
    	mRainLine1.cubicTo( 125.49f * mScale, 174.912f * mScale, 126.715f * mScale, 174.335f * mScale, 127.496f * mScale, 173.25f * mScale);

    	mRainLine3 = new Path();
    	mRainLine3.moveTo( 175.336f * mScale, 141.214f * mScale);
    	mRainLine3.cubicTo( 173.547f * mScale, 139.924f * mScale, 171.045f * mScale, 140.328f * mScale, 169.754f * mScale, 142.121f * mScale);
    	mRainLine3.lineTo( 156.367f * mScale, 160.703f * mScale);
    	mRainLine3.cubicTo( 155.074f * mScale, 162.495f * mScale, 155.48f * mScale, 164.995f * mScale, 157.273f * mScale, 166.286f * mScale);
    	mRainLine3.cubicTo( 157.98f  * mScale, 166.796f * mScale, 158.797f * mScale, 167.041f * mScale, 159.609f * mScale, 167.041f * mScale);
    	mRainLine3.cubicTo(160.851f * mScale, 167.041f * mScale, 162.076f * mScale, 166.464f * mScale, 162.857f * mScale, 165.379f * mScale);
    	mRainLine3.lineTo( 176.244f * mScale, 146.797f * mScale);
    	mRainLine3.cubicTo(177.535f * mScale, 145.005f * mScale, 177.129f * mScale, 142.505f * mScale, 175.336f * mScale, 141.214f * mScale);

    	mRainLine2 = new Path();
    	mRainLine2.moveTo( 148.137f * mScale, 167.788f * mScale);
    	mRainLine2.cubicTo( 146.348f * mScale, 166.498f * mScale, 143.846f * mScale, 166.902f * mScale, 142.553f * mScale, 168.695f * mScale);
    	mRainLine2.lineTo( 127.043f * mScale, 190.219f * mScale);
    	mRainLine2.cubicTo( 125.752f * mScale, 192.011f * mScale, 126.158f * mScale, 194.511f * mScale, 127.951f * mScale, 195.802f * mScale);
    	mRainLine2.cubicTo( 128.658f * mScale, 196.312f * mScale, 129.474f * mScale, 196.558f * mScale, 130.285f * mScale, 196.558f * mScale);
    	mRainLine2.cubicTo( 131.527f * mScale, 196.558f * mScale, 132.752f * mScale, 195.98f * mScale, 133.533f * mScale, 194.896f * mScale);
    	mRainLine2.lineTo( 149.043f * mScale, 173.371f * mScale);
    	mRainLine2.cubicTo( 150.336f * mScale, 171.579f * mScale, 149.93f * mScale, 169.079f * mScale, 148.137f * mScale, 167.788f * mScale);
    	
    	// Round snow pellets; drawDrop scales each one about a pivot near its center.
    	mSnowCenter1 = new Path();
    	mSnowCenter1.moveTo( 108.076f * mScale, 139.948f * mScale);
    	mSnowCenter1.cubicTo( 104.294f * mScale, 139.948f * mScale, 101.229f * mScale, 143.017f * mScale, 101.229f * mScale, 146.799f * mScale);
    	mSnowCenter1.cubicTo( 101.229f * mScale, 150.576f * mScale, 104.293f * mScale, 153.647f * mScale, 108.076f * mScale, 153.647f * mScale);
    	mSnowCenter1.cubicTo( 111.857f * mScale, 153.647f * mScale, 114.92f * mScale, 150.578f * mScale, 114.92f * mScale, 146.799f * mScale);
    	mSnowCenter1.cubicTo( 114.92f * mScale, 143.02f * mScale, 111.857f * mScale, 139.948f * mScale, 108.076f * mScale, 139.948f * mScale);

    	mSnowCenter2 = new Path();
    	mSnowCenter2.moveTo( 96.431f * mScale, 160.439f * mScale);
    	mSnowCenter2.cubicTo( 93.41f * mScale, 160.439f * mScale, 90.952f * mScale, 162.896f * mScale, 90.952f * mScale, 165.918f * mScale);
    	mSnowCenter2.cubicTo( 90.952f * mScale, 168.94f * mScale, 93.411f * mScale, 171.397f * mScale, 96.431f * mScale, 171.397f * mScale);
    	mSnowCenter2.cubicTo( 99.451f * mScale, 171.397f * mScale, 101.91f * mScale, 168.94f * mScale, 101.91f * mScale, 165.918f * mScale);
    	mSnowCenter2.cubicTo( 101.911f * mScale, 162.896f * mScale, 99.452f * mScale, 160.439f * mScale, 96.431f * mScale, 160.439f * mScale);

    	mSnowCenter3 = new Path();
    	mSnowCenter3.moveTo( 85.366f * mScale, 177.857f * mScale);
    	mSnowCenter3.cubicTo( 81.587f * mScale, 177.857f * mScale, 78.514f * mScale, 180.929f * mScale, 78.514f * mScale, 184.707f * mScale);
    	mSnowCenter3.cubicTo( 78.514f * mScale, 188.485f * mScale, 81.586f * mScale, 191.555f * mScale, 85.366f * mScale, 191.555f * mScale);
    	mSnowCenter3.cubicTo( 89.141f * mScale, 191.555f * mScale, 92.216f * mScale, 188.485f * mScale, 92.216f * mScale, 184.707f * mScale);
    	mSnowCenter3.cubicTo( 92.216f * mScale, 180.929f * mScale, 89.141f * mScale, 177.857f * mScale, 85.366f * mScale, 177.857f * mScale);

    	mSnowLeft1 = new Path();
    	mSnowLeft1.moveTo( 71.186f * mScale, 166f * mScale);
    	mSnowLeft1.lineTo( 64.614f * mScale, 166f * mScale);
    	mSnowLeft1.lineTo( 68.077f * mScale, 159.867f * mScale);
    	mSnowLeft1.cubicTo( 69.044f * mScale, 158.193f * mScale, 68.47f * mScale, 155.984f * mScale, 66.796f * mScale, 155.017f * mScale);
    	mSnowLeft1.cubicTo( 65.124f * mScale, 154.051f * mScale, 62.982f * mScale, 154.59f * mScale, 62.015f * mScale, 156.265f * mScale);
    	mSnowLeft1.lineTo( 58.362f * mScale, 162.577f * mScale);
    	mSnowLeft1.lineTo( 54.72f * mScale, 156.262f * mScale);
    	mSnowLeft1.cubicTo( 53.753f * mScale, 154.587f * mScale, 51.612f * mScale, 154.01f * mScale, 49.939f * mScale, 154.977f * mScale);
    	mSnowLeft1.cubicTo( 48.265f * mScale, 155.944f * mScale, 47.691f * mScale, 158.216f * mScale, 48.658f * mScale, 159.891f * mScale);
    	mSnowLeft1.lineTo( 52.109f * mScale, 166f * mScale);
    	mSnowLeft1.lineTo( 45.187f * mScale, 166f * mScale);
    	mSnowLeft1.cubicTo( 43.254f * mScale, 166f * mScale, 41.687f * mScale, 167.566f * mScale, 41.687f * mScale, 169.5f * mScale);
    	mSnowLeft1.cubicTo( 41.687f * mScale, 171.434f * mScale, 43.254f * mScale, 173f * mScale, 45.187f * mScale, 173f * mScale);
    	mSnowLeft1.lineTo( 52.49f * mScale, 173f * mScale);
    	mSnowLeft1.lineTo( 48.679f * mScale, 179.466f * mScale);
    	mSnowLeft1.cubicTo( 47.712f * mScale, 181.141f * mScale, 48.286f * mScale, 183.213f * mScale, 49.96f * mScale, 184.18f * mScale);
    	mSnowLeft1.cubicTo( 50.511f * mScale, 184.498f * mScale, 51.113f * mScale, 184.617f * mScale, 51.707f * mScale, 184.617f * mScale);
    	mSnowLeft1.cubicTo( 52.916f * mScale, 184.617f * mScale, 54.093f * mScale, 183.971f * mScale, 54.741f * mScale, 182.848f * mScale);
    	mSnowLeft1.lineTo( 58.36f * mScale, 176.571f * mScale);
    	mSnowLeft1.lineTo( 61.992f * mScale, 182.856f * mScale);
    	mSnowLeft1.cubicTo( 62.64f * mScale, 183.979f * mScale, 63.817f * mScale, 184.606f * mScale, 65.026f * mScale, 184.606f * mScale);
    	mSnowLeft1.cubicTo( 65.62f * mScale, 184.606f * mScale, 66.222f * mScale, 184.454f * mScale, 66.773f * mScale, 184.134f * mScale);
    	mSnowLeft1.cubicTo( 68.447f * mScale, 183.167f * mScale, 69.021f * mScale, 181.161f * mScale, 68.054f * mScale, 179.488f * mScale);
    	mSnowLeft1.lineTo( 64.232f * mScale, 173f * mScale);
    	mSnowLeft1.lineTo( 71.186f * mScale, 173f * mScale);
    	mSnowLeft1.cubicTo( 73.119f * mScale, 173f * mScale, 74.686f * mScale, 171.434f * mScale, 74.686f * mScale, 169.5f * mScale);
    	mSnowLeft1.cubicTo( 74.686f * mScale, 167.566f * mScale, 73.119f * mScale, 166f * mScale, 71.186f * mScale, 166f * mScale);

    	mSnowLeft2 = new Path();
    	mSnowLeft2.moveTo( 83.077f * mScale, 146.799f * mScale);
    	mSnowLeft2.cubicTo( 83.077f * mScale, 149.63664f * mScale, 80.77664f * mScale, 151.937f * mScale, 77.939f * mScale, 151.937f * mScale);
    	mSnowLeft2.cubicTo( 75.101364f * mScale, 151.937f * mScale, 72.801f * mScale, 149.63664f * mScale, 72.801f * mScale, 146.799f * mScale);
    	mSnowLeft2.cubicTo( 72.801f * mScale, 143.96135f * mScale, 75.101364f * mScale, 141.661f * mScale, 77.939f * mScale, 141.661f * mScale);
    	mSnowLeft2.cubicTo( 80.77664f * mScale, 141.661f * mScale, 83.077f * mScale, 143.96135f * mScale, 83.077f * mScale, 146.799f * mScale);
    }
    
    
    /**
     * Erases from the current layer wherever the bitmap has alpha. The bitmap is placed at the
     * origin of the canvas's current translation.
     */
    private void drawTransparentArea(Canvas canvas, Bitmap bitmap, Paint paint) throws Exception {
        // DST_OUT keeps destination alpha times one minus source alpha, so the mask removes drops
        // rather than painting over them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        // Reset because the same paint draws the cloud next; if the mode were left set, the cloud
        // would erase instead of fill.
        paint.setXfermode(null);
   }    
    /**
     * Draws the three cloud pieces at rest, or spread apart by CloudTranslate while animating.
     * Example at the animator's midpoint with mScale 1: dx is -2.7, so the left piece moves 2.7
     * left, the top piece moves 2.7 up and the right piece moves 2.7 right.
     */
    private void drawCloud(Canvas canvas, Paint paint) throws Exception {
		float dx = 0f;
		
		if (mIsActiveAnimationThread) {
			// getAnimatedValue returns Object; for this single-value float animator it holds a
			// Float.
			dx = (Float)CloudTranslate.getAnimatedValue();
		}
		// Reapplying the color each frame lets setPaintColor take effect without rebuilding the
		// paint.
		paint.setColor(mPaintColor);
		
		// Each piece gets its own save and restore so that its offset does not carry into the next
		// piece.
		canvas.save();
		canvas.translate(dx, 0);
		canvas.drawPath(mCloudLeft, paint);
		canvas.restore();
		
		canvas.save();
		canvas.translate(0, dx);
		canvas.drawPath(mCloudTop, paint);
		canvas.restore();
		
		canvas.save();
		canvas.translate(-dx, 0);
		canvas.drawPath(mCloudRight, paint);
		canvas.restore();
    }
    @Override
	protected void onDraw(Canvas canvas) {
    	try{
	    	super.onDraw(canvas);
	    	// A scale of zero or below draws nothing and only logs.
	    	if(mScale <=0){
				SLog.d("", "scale is less then 0");
			}else{
				float cloudTrX = 0f,cloudTrY = 0f;
				
				// Before startAnimation, and after a stop has finished, both offsets stay 0 and
				// the icon is drawn at rest.
				if(mIsActiveAnimationThread){
					cloudTrX = (Float)IconTranslate.getAnimatedValue("x");
					cloudTrY = (Float)IconTranslate.getAnimatedValue("y");
				}
				// raw layer save flags: matrix, clip, alpha layer and full color layer
				int saveFlag= 15;
				
				// Drops and the DST_OUT mask meet only inside this offscreen layer, so erasing
				// never touches what lies behind the view.
				int transparentSaveLevel = canvas.saveLayer(0f * mScale, 0f * mScale, 300f * mScale, 300f * mScale, null, saveFlag);    			
				// Drops are drawn without the sway offset; only the mask drawn next moves with the
				// cloud.
				drawDrop(canvas);
				// Sway values are unscaled, so they are multiplied here. Example: with mScale 2,
				// an "x" of -10 moves the mask and the cloud 20 pixels left.
				canvas.translate(cloudTrX * mScale, cloudTrY * mScale);
				drawTransparentArea(canvas, mBitmap, mPaint);
				// Composites the layer, with its erased holes, onto the canvas and discards the
				// translation.
				canvas.restoreToCount( transparentSaveLevel );
				

    			  // The cloud is drawn after the layer and outside it, on top of the drops, with
    			  // the same offset as the mask.
    			  int cloudSaveLevel = canvas.save();
    			  canvas.translate(cloudTrX * mScale, cloudTrY * mScale);    			
    			 
    			  drawCloud(canvas, mPaint); 		
				canvas.restoreToCount( cloudSaveLevel );
				
				// isRunning is false when any animator is null, or when all have ended after a
				// stop. cancelAnimation then clears mIsActiveAnimationThread, which ends the
				// redraw worker and returns drawing to the rest pose.
				if(!isRunning()){
					cancelAnimation();
					SLog.d("", "cancelA");
				}
			}    
    	}catch(Exception e){
    		// An exception from any drawing step is printed, and the frame keeps whatever was
    		// drawn before the failure.
    		e.printStackTrace();
    	}
	}
    
    /**
     * Draws the three rain lines and five snow shapes, each translated and scaled by values read
     * from its animator; with animation inactive, every offset is 0 and every scale is 1. Property
     * names are built from a prefix: "" reads the looping values, and "e_", set by the listener
     * after a stop, reads the ending values that lead back to offset 0.
     */
    private void drawDrop(Canvas canvas) throws Exception{
		float   rainDy1 = 0f, rainDx1 = 0f;
		float   rainDy1_1 = 0f, rainDx1_1 = 0f;
		float   rainDy2 = 0f, rainDx2 = 0f;		
		float   dcenterx1 = 0f,dcentery1 = 0f;
		float   dcenterx3 = 0f,dcentery3 = 0f;
		float   dcenterx2 = 0f,dcentery2 = 0f;		
		float 	scale1_2 = 1f, scale2_1 = 1f,scale2_2 = 1f;
		float 	scale3_1 = 1f, scale3_2 = 1f;
		// Parking offset of 80 units up, used for drops whose animator is still in its start
		// delay.
		float initYvalue = -80f * mScale;
		
    	if(mIsActiveAnimationThread){
    		// ValueAnimator.isRunning is false during the start delay, so the else branch parks
    		// the drop then. After a stop, once the animator has ended, neither branch runs and
    		// the offsets stay 0, the rest position.
    		if(RainDropT1.isRunning()){
    			rainDy1 = (Float)RainDropT1.getAnimatedValue(mPreFixT1+"y");
    			rainDx1 = (Float)RainDropT1.getAnimatedValue(mPreFixT1+"x");
    		}else if(!isStop){
    			rainDy1 = initYvalue;
    		}
    		if(RainDropT1_1.isRunning()){
    			rainDy1_1 = (Float)RainDropT1_1.getAnimatedValue(mPreFixT1_1+"y");
    			rainDx1_1 = (Float)RainDropT1_1.getAnimatedValue(mPreFixT1_1+"x");
    		}else if(!isStop){
    			// mRainLine3 waits 40 units up and 20 units right until its 600 ms delay passes.
    			rainDy1_1 = -40f * mScale;
    			rainDx1_1 = 20f * mScale;
    		}
    		if(RainDropT2.isRunning()){
    			rainDy2 = (Float)RainDropT2.getAnimatedValue(mPreFixT2+"y");
    			rainDx2 = (Float)RainDropT2.getAnimatedValue(mPreFixT2+"x");
    		}else if(!isStop){
    			rainDy2 = initYvalue;
    			rainDx2 = 25f * mScale;
    		}
    		
    		if(DropCenterT1.isRunning()){
    			dcenterx1 = (Float)DropCenterT1.getAnimatedValue(mPreFixCT1+"x");
    			dcentery1 = (Float)DropCenterT1.getAnimatedValue(mPreFixCT1+"y");
    		}else if(!isStop){
    			dcentery1 = initYvalue;
    		}
    		if(DropCenterT2.isRunning()){
    			dcenterx2 = (Float)DropCenterT2.getAnimatedValue(mPreFixCT2+"x");
    			dcentery2 = (Float)DropCenterT2.getAnimatedValue(mPreFixCT2+"y");
    		}else if(!isStop){
    			// While DropCenterT2 waits, mSnowCenter2 and mSnowLeft1 are pushed 120 units down.
    			// With mScale 1, mSnowCenter2 lands at about y 280 to 291, inside the mask's lower
    			// band, so it is erased.
    			dcentery2 = 120 * mScale;
    		}
    		
    		// DropCenterT3 starts without delay, so it has no parking offset.
    		if(DropCenterT3.isRunning()){
    			dcenterx3 = (Float)DropCenterT3.getAnimatedValue(mPreFixCT3+"x");
    			dcentery3 = (Float)DropCenterT3.getAnimatedValue(mPreFixCT3+"y");
    		}
    		// A scale stays 1 whenever its animator is not running.
    		if(DropScale1.isRunning()){
    			scale1_2 = (Float)DropScale1.getAnimatedValue(mPreFixS1+"scale_2");
    		}
    		if(DropScale2.isRunning()){
    			scale2_1 = (Float)DropScale2.getAnimatedValue(mPreFixS2+"scale");
    			scale2_2 = (Float)DropScale2.getAnimatedValue(mPreFixS2+"scale_2");
    		}
    		if(DropScale3.isRunning()){
    			scale3_1 = (Float)DropScale3.getAnimatedValue(mPreFixS3+"scale");
    			scale3_2 = (Float)DropScale3.getAnimatedValue(mPreFixS3+"scale_2");
    		}
    	}
    	/* Rain lines */
		canvas.save();
		// Every rain line is lifted 10 units before its own offset applies.
		canvas.translate(0, -10f * mScale);
			canvas.save();     				
			canvas.translate(rainDx1, rainDy1);
			canvas.drawPath(mRainLine1, mPaint);
			canvas.restore();
		
			// mRainLine3 and mRainLine2 follow their offsets whenever animation is active, whether
			// or not a stop was requested; otherwise they are drawn at rest.
			if(mIsActiveAnimationThread){
				if(isStop){
					canvas.save();     				
					canvas.translate(rainDx1_1, rainDy1_1);
						canvas.drawPath(mRainLine3, mPaint);
						canvas.restore();
					canvas.save();     				
					canvas.translate(rainDx2, rainDy2);
						canvas.drawPath(mRainLine2, mPaint);
						canvas.restore();						
				}else{
		    		canvas.save();     				
					canvas.translate(rainDx1_1, rainDy1_1);
						canvas.drawPath(mRainLine3, mPaint);
						canvas.restore();
					canvas.save();     				
					canvas.translate(rainDx2, rainDy2);
						canvas.drawPath(mRainLine2, mPaint);
						canvas.restore();
				}
			}else{

        		canvas.save();     				
					canvas.drawPath(mRainLine3, mPaint);
					canvas.restore();
				canvas.save();     				
					canvas.drawPath(mRainLine2, mPaint);
					canvas.restore();
			}
		canvas.restore();

    	canvas.save();
    	
    	// mSnowCenter1 and mSnowLeft2 both use DropCenterT1's offset, so they fall together, but
    	// their sizes come from different scale animators.
    	canvas.translate(dcenterx1, dcentery1);
    	// Scaling about a point near the pellet's center makes it grow and shrink in place.
    	// Example: DropScale1's scale_2 reaches 0 at 95% of each 1000 ms cycle, so the pellet is
    	// invisible for the last 50 ms before DropCenterT1, which has the same delay, wraps back
    	// to its start.
    	canvas.scale(scale1_2, scale1_2, 108.10f * mScale, 148.34f * mScale);
    	canvas.drawPath(mSnowCenter1, mPaint);
    	canvas.restore();
    	

    	canvas.save();
    	canvas.translate(dcenterx2, dcentery2);
    	// mSnowCenter2 takes DropScale2's scale while mSnowLeft1 takes its scale_2, so the two
    	// pulse in opposite phase: 1.5 against 0.5 at 30% of the cycle, and 0.8 against 1.2 at
    	// 60%.
    	canvas.scale(scale2_1, scale2_1, 96.48f * mScale, 165.93f * mScale);
    	canvas.drawPath(mSnowCenter2, mPaint);
    	canvas.restore();   
    	
    	canvas.save();
    	canvas.translate(dcenterx3, dcentery3);
    	canvas.scale(scale3_2, scale3_2, 85.53f * mScale, 184.80f * mScale);
    	canvas.drawPath(mSnowCenter3, mPaint);
    	canvas.restore();
    	
    	canvas.save();    	
    	canvas.translate(dcenterx1, dcentery1);
    	// mSnowLeft2 moves with DropCenterT1, which has a 532 ms delay, but it scales with
    	// DropScale3, which has none, so its size cycle runs about 532 ms ahead of its movement.
    	canvas.scale(scale3_1, scale3_1, 78.03f * mScale, 146.83f * mScale);
    	canvas.drawPath(mSnowLeft2, mPaint);    	
    	canvas.restore();
    	
    	canvas.save();
    	canvas.translate(dcenterx2, dcentery2);
    	canvas.scale(scale2_2, scale2_2, 58.67f * mScale, 169.08f * mScale);
    	canvas.drawPath(mSnowLeft1, mPaint);
    	canvas.restore();
    }
	/**
	 * Creates and starts every animator with the current mScale baked into its distances, and
	 * staggers the start delays so the drops do not fall in step. ValueAnimator.start needs a
	 * thread with a Looper, so startAnimation must be called from one.
	 */
	private void makeAnimation(){
		long duration = 800;		
		// Rain stagger unit: 800 / 4 = 200 ms, which gives the three rain lines delays of 200, 600
		// and 800 ms.
		long delayGap = duration / 4;

		/**
		 * Rain
		 */
		PropertyValuesHolder p1_0 = PropertyValuesHolder.ofFloat("y", -40f * mScale, 100f * mScale);
		// One rain loop with mScale 1 goes from (30, -40) to (-40, 100), which is 140 units down
		// over 800 ms, speeding up as it goes.
		PropertyValuesHolder p1_1 = PropertyValuesHolder.ofFloat("x", 30f * mScale, -40f * mScale);
		// The e_ values run from the same start to (0, 0); after a stop, drawDrop reads these so
		// the drop heads to its rest position instead of falling away.
		PropertyValuesHolder p1_2 = PropertyValuesHolder.ofFloat("e_y", -40f * mScale, 0f);
		PropertyValuesHolder p1_3 = PropertyValuesHolder.ofFloat( "e_x", 30f * mScale, 0f);
		RainDropT1 = ValueAnimator.ofPropertyValuesHolder( p1_0, p1_1, p1_2, p1_3 );
		// -1 is ValueAnimator.INFINITE, so the animator loops until the listener lowers the count
		// after a stop.
		RainDropT1.setRepeatCount(-1);
		RainDropT1.setDuration(duration);
		RainDropT1.setStartDelay(delayGap);
		RainDropT1.setInterpolator(new AccelerateInterpolator());
		// Every animator shares animationListener, which carries out the stop and the end for all
		// of them.
		RainDropT1.addListener(animationListener);
		RainDropT1.start();

		p1_0 = PropertyValuesHolder.ofFloat("y", -40f * mScale, 100f * mScale);
		p1_1 = PropertyValuesHolder.ofFloat("x", 30f * mScale, -40f * mScale);
		p1_2 = PropertyValuesHolder.ofFloat("e_y", -40f * mScale, 0f);
		p1_3 = PropertyValuesHolder.ofFloat( "e_x", 30f * mScale, 0f);
		RainDropT1_1 = ValueAnimator.ofPropertyValuesHolder( p1_0, p1_1, p1_2, p1_3 );
		RainDropT1_1.setRepeatCount(-1);
		RainDropT1_1.setDuration(duration);
		RainDropT1_1.setStartDelay(3 * delayGap);
		RainDropT1_1.setInterpolator(new AccelerateInterpolator());
		RainDropT1_1.addListener(animationListener);
		RainDropT1_1.start();

		p1_0 = PropertyValuesHolder.ofFloat("y", -40f * mScale, 100f * mScale);
		p1_1 = PropertyValuesHolder.ofFloat("x", 30f * mScale, -40f * mScale);
		p1_2 = PropertyValuesHolder.ofFloat("e_y", -40f * mScale, 0f);
		p1_3 = PropertyValuesHolder.ofFloat( "e_x", 30f * mScale, 0f);
		RainDropT2 = ValueAnimator.ofPropertyValuesHolder( p1_0, p1_1, p1_2, p1_3 );
		RainDropT2.setRepeatCount(-1);
		RainDropT2.setDuration(duration);
		RainDropT2.setStartDelay(4 * delayGap);
		RainDropT2.setInterpolator(new AccelerateInterpolator());
		RainDropT2.addListener(animationListener);
		RainDropT2.start();
		
		/**
		 * Snow
		 */		
		delayGap = (duration / 3);
		duration = 1000;
		
		// The "scale" curve goes 1, up to 1.5 at 30%, down to 0.8 at 60%, up to 1.5 at 90%, then 0
		// from 95% to the end, so the shape is invisible when the loop restarts.
		Keyframe key1 = Keyframe.ofFloat(0,1f);
		Keyframe key2 = Keyframe.ofFloat(0.3f, 1.5f);
		Keyframe key3 = Keyframe.ofFloat(0.6f, 0.8f);
		Keyframe key4 = Keyframe.ofFloat(0.9f, 1.5f);
		Keyframe key5 = Keyframe.ofFloat(0.95f, 0f);
		Keyframe key6 = Keyframe.ofFloat(1f, 0f);

		// The "scale_2" curve mirrors it: 1, 0.5, 1.2, 0.5, then 0 from 95%.
		Keyframe key1_ = Keyframe.ofFloat(0f, 1f);
		Keyframe key2_ = Keyframe.ofFloat(0.3f, 0.5f);
		Keyframe key3_ = Keyframe.ofFloat(0.6f, 1.2f);
		Keyframe key4_ = Keyframe.ofFloat(0.9f, 0.5f);
		Keyframe key5_ = Keyframe.ofFloat(0.95f, 0f);
		Keyframe key6_ = Keyframe.ofFloat(1f, 0f);
		
		// Paired with start keyframes whose value is 1, so e_scale and e_scale_2 keep shapes at
		// full size during the ending phase.
		Keyframe endKey = Keyframe.ofFloat(0.3f, 1f);
		
		PropertyValuesHolder s1 = PropertyValuesHolder.ofKeyframe("scale", key1, key2, key3, key4, key5, key6);
		PropertyValuesHolder s1_ = PropertyValuesHolder.ofKeyframe("e_scale", key1, endKey);
		PropertyValuesHolder s1_2 = PropertyValuesHolder.ofKeyframe("scale_2", key1_, key2_, key3_, key4_, key5_, key6_);
		PropertyValuesHolder s1_2_ = PropertyValuesHolder.ofKeyframe("e_scale_2", key1_, endKey);
		DropScale1 = ValueAnimator.ofPropertyValuesHolder(s1,s1_,s1_2, s1_2_);
		DropScale1.setRepeatCount(-1);
		DropScale1.setDuration(duration);
		// Uses the same 532 ms delay and 1000 ms duration as DropCenterT1, so mSnowCenter1's
		// shrink to 0 lines up with its movement wrapping back.
		DropScale1.setStartDelay(2 * delayGap);
		DropScale1.setInterpolator(new LinearInterpolator());
		DropScale1.addListener(animationListener);
		DropScale1.start();

		PropertyValuesHolder s2 = PropertyValuesHolder.ofKeyframe("scale", key1, key2, key3, key4, key5, key6);
		PropertyValuesHolder s2_ = PropertyValuesHolder.ofKeyframe("e_scale", key1, endKey);
		PropertyValuesHolder s2_2 = PropertyValuesHolder.ofKeyframe("scale_2", key1_, key2_, key3_, key4_, key5_, key6_);
		PropertyValuesHolder s2_2_ = PropertyValuesHolder.ofKeyframe("e_scale_2", key1_, endKey);
		DropScale2 = ValueAnimator.ofPropertyValuesHolder(s2,s2_,s2_2, s2_2_);
		DropScale2.setRepeatCount(-1);
		DropScale2.setDuration(duration);
		// Uses the same 266 ms delay as DropCenterT2, the translation for the two shapes it sizes.
		DropScale2.setStartDelay(delayGap);
		DropScale2.setInterpolator(new LinearInterpolator());
		DropScale2.addListener(animationListener);
		DropScale2.start();

		PropertyValuesHolder s3 = PropertyValuesHolder.ofKeyframe("scale", key1, key2, key3, key4, key5, key6);
		PropertyValuesHolder s3_ = PropertyValuesHolder.ofKeyframe("e_scale", key1, endKey);
		PropertyValuesHolder s3_2 = PropertyValuesHolder.ofKeyframe("scale_2", key1_, key2_, key3_, key4_, key5_, key6_);
		PropertyValuesHolder s3_2_ = PropertyValuesHolder.ofKeyframe("e_scale_2", key1_, endKey);
		DropScale3 = ValueAnimator.ofPropertyValuesHolder(s3,s3_,s3_2, s3_2_);
		DropScale3.setRepeatCount(-1);
		DropScale3.setDuration(duration);
		// Has no start delay, matching DropCenterT3, which moves mSnowCenter3.
		DropScale3.setInterpolator(new LinearInterpolator());
		DropScale3.addListener(animationListener);
		DropScale3.start();
		
		// mSnowCenter1 and mSnowLeft2 move from (10, -25) to (-40, 60) times mScale every second
		// at constant speed.
		p1_0 = PropertyValuesHolder.ofFloat("y", -25f * mScale, 60f * mScale);
		p1_1 = PropertyValuesHolder.ofFloat("x", 10f * mScale, -40f * mScale);
		p1_2 = PropertyValuesHolder.ofFloat("e_y", -25f * mScale, 0f);
		p1_3 = PropertyValuesHolder.ofFloat( "e_x", 10f * mScale, 0f);
		DropCenterT1 = ValueAnimator.ofPropertyValuesHolder( p1_0, p1_1, p1_2, p1_3 );
		DropCenterT1.setRepeatCount(-1);
		DropCenterT1.setDuration(duration);
		DropCenterT1.setStartDelay(2 * delayGap);
		DropCenterT1.setInterpolator(new LinearInterpolator());
		DropCenterT1.addListener(animationListener);
		DropCenterT1.start();
		
		// mSnowCenter2 and mSnowLeft1 move from (20, -60) to (-30, 40) times mScale.
		p1_0 = PropertyValuesHolder.ofFloat("y", -60f * mScale, 40f * mScale);
		p1_1 = PropertyValuesHolder.ofFloat("x", 20f * mScale, -30f * mScale);
		p1_2 = PropertyValuesHolder.ofFloat("e_y", -60f * mScale, 0f);
		p1_3 = PropertyValuesHolder.ofFloat( "e_x", 20f * mScale, 0f);
		DropCenterT2 = ValueAnimator.ofPropertyValuesHolder( p1_0, p1_1, p1_2, p1_3 );
		DropCenterT2.setRepeatCount(-1);
		DropCenterT2.setDuration(duration);
		DropCenterT2.setStartDelay(delayGap);
		DropCenterT2.setInterpolator(new LinearInterpolator());
		DropCenterT2.addListener(animationListener);
		DropCenterT2.start();
		
		// mSnowCenter3 moves from (20, -60) to (-20, 25) times mScale.
		p1_0 = PropertyValuesHolder.ofFloat("y",-60f * mScale, 25f * mScale);
		p1_1 = PropertyValuesHolder.ofFloat("x", 20f * mScale, -20f * mScale);
		p1_2 = PropertyValuesHolder.ofFloat("e_y", -60f * mScale, 0f);
		p1_3 = PropertyValuesHolder.ofFloat( "e_x", 20f * mScale, 0f);
		DropCenterT3 = ValueAnimator.ofPropertyValuesHolder( p1_0, p1_1, p1_2, p1_3 );
		DropCenterT3.setRepeatCount(-1);
		DropCenterT3.setDuration(duration);
		DropCenterT3.setInterpolator(new LinearInterpolator());
		DropCenterT3.addListener(animationListener);
		DropCenterT3.start();

		PropertyValuesHolder p1_t0 = PropertyValuesHolder.ofFloat("y", -50f * mScale, 45f * mScale);
		PropertyValuesHolder p1_t1 = PropertyValuesHolder.ofFloat("x", 30f * mScale, -20f * mScale);
		PropertyValuesHolder p1_t2 = PropertyValuesHolder.ofFloat("e_y", -50f * mScale, 0f);
		PropertyValuesHolder p1_t3 = PropertyValuesHolder.ofFloat( "e_x", 30f * mScale, 0f);
		// A single float from 30 to -20 times mScale, starting after 798 ms; it loops like the
		// others and counts toward isRunning.
		DropCenterT3_1 = ValueAnimator.ofFloat( 30f * mScale, -20f * mScale);
		ValueAnimator.ofPropertyValuesHolder( p1_t0, p1_t1, p1_t2, p1_t3 );
		DropCenterT3_1.setRepeatCount(-1);
		DropCenterT3_1.setDuration(duration);
		DropCenterT3_1.setStartDelay(3 * delayGap);
		DropCenterT3_1.setInterpolator(new LinearInterpolator());
		DropCenterT3_1.addListener(animationListener);
		DropCenterT3_1.start();

		/**
		 * Cloud movement
		 */
		PropertyValuesHolder ph0 = PropertyValuesHolder.ofFloat("y",0f, -3f,0f,3f,0f);	
		// Kept unscaled because onDraw multiplies by mScale. Over 3000 ms, x goes 0, -10, 0, 10, 0
		// and y goes 0, -3, 0, 3, 0, so each cycle starts and ends at 0.
		PropertyValuesHolder ph1 = PropertyValuesHolder.ofFloat("x",0f, -10f,0f,10f,0f);
		
		IconTranslate = ValueAnimator.ofPropertyValuesHolder(ph0,ph1);
		IconTranslate.setDuration(3000);
		IconTranslate.setRepeatCount(-1);
		IconTranslate.addListener(animationListener);
		IconTranslate.start();
		
		
		// Already scaled, because drawCloud uses the value directly. It starts and ends at 0, so
		// ending it at a repeat leaves the cloud at rest without a jump.
		CloudTranslate = ValueAnimator.ofFloat(0f,-2.7f * mScale, 0);
		CloudTranslate.setRepeatCount(-1);
		CloudTranslate.setDuration(1500);
		CloudTranslate.addListener(animationListener);
		CloudTranslate.start();
		
	}

	@Override
	public void startAnimation(){
		// Clears any earlier stop so the listener keeps the new animators looping, and resets the
		// prefixes so drawDrop reads the loop properties again.
		isStop = false;
		mPreFixT1 ="";
		mPreFixT1_1 ="";
		mPreFixT2 ="";
		mPreFixS1 ="";
		mPreFixS2 ="";
		mPreFixS3 ="";
		mPreFixCT1 ="";
		mPreFixCT2 ="";
		mPreFixCT3 ="";
		mPreFixCT3_1 ="";
		// Animators must exist before the flag below is raised, because drawDrop and drawCloud
		// read them without null checks once it is true.
		makeAnimation();
		mIsActiveAnimationThread = true;
		// Requests a redraw about every 30 ms, roughly 33 frames per second, and postInvalidate
		// queues each one on the UI thread. The flag is checked before each sleep, so one more
		// redraw may follow after it turns false.
		Thread t = new Thread(){
			@Override
			public void run() {
				while(mIsActiveAnimationThread){
					try {
						sleep(30); 
					} catch (InterruptedException e) {
						// An interrupt only cuts the sleep short; the loop carries on until the
						// flag drops.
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
	
	/**
	 * Cancels every started animator at once, skipping the ending phase of a stop, and each cancel
	 * fires onAnimationCancel, which strips the listener. Clearing the flag last ends the worker
	 * and makes later frames draw the rest pose. The animators stay assigned, so isRunning reports
	 * false from then on.
	 */
	@Override
	public void cancelAnimation() throws Exception {
		if(CloudTranslate != null && CloudTranslate.isStarted()){
			CloudTranslate.cancel();
		}
		if(IconTranslate != null && IconTranslate.isStarted()){
			IconTranslate.cancel();
		}
		if(RainDropT1 != null && RainDropT1.isStarted()){
			RainDropT1.cancel();
		}
		if(RainDropT1_1 != null && RainDropT1_1.isStarted()){
			RainDropT1_1.cancel();
		}
		if(RainDropT2 != null && RainDropT2.isStarted()){
			RainDropT2.cancel();
		}
		if(DropScale1 != null && DropScale1.isStarted()){
			DropScale1.cancel();
		}
		if(DropScale2 != null && DropScale2.isStarted()){
			DropScale2.cancel();
		}
		if(DropScale3 != null && DropScale3.isStarted()){
			DropScale3.cancel();
		}
		if(DropCenterT1 != null && DropCenterT1.isStarted()){
			DropCenterT1.cancel();
		}
		if(DropCenterT2 != null && DropCenterT2.isStarted()){
			DropCenterT2.cancel();
		}
		if(DropCenterT3 != null && DropCenterT3.isStarted()){
			DropCenterT3.cancel();
		}
		if(DropCenterT3_1 != null && DropCenterT3_1.isStarted()){
			DropCenterT3_1.cancel();
		}
		mIsActiveAnimationThread = false;
	}
	/**
	 * Cleared by startAnimation; while it is set, the listener ends each animator at its next
	 * repeat and drawDrop stops parking drops.
	 */
	boolean isStop = false;
	/**
	 * Only requests a stop. Each animator ends at its own next repeat, where the listener switches
	 * it to its e_ properties and sets its repeat count to 0. Once every animator has ended,
	 * onDraw sees isRunning false and calls cancelAnimation.
	 */
	@Override
	public void stopAnimation(){
		isStop = true;
	}
	/**
	 * Returns false if any animator is missing, which is the case before the first start and after
	 * detach, and that makes onDraw call cancelAnimation. Otherwise it is true while at least one
	 * animator runs, and an animator still in its start delay does not count.
	 */
	@Override
	public boolean isRunning() throws Exception {
		if(CloudTranslate == null || IconTranslate == null 
		|| RainDropT1 == null || RainDropT1_1 == null || RainDropT2 == null 
		|| DropScale1 == null || DropScale2 == null || DropScale3 == null 
		|| DropCenterT1 == null || DropCenterT2 == null || DropCenterT3 == null || DropCenterT3_1 == null 	
				){
			return false;
		}
		return (CloudTranslate.isRunning() || IconTranslate.isRunning() 
		|| RainDropT1.isRunning() || RainDropT1_1.isRunning() || RainDropT2.isRunning() 
		|| DropScale1.isRunning() || DropScale2.isRunning() || DropScale3.isRunning() 
		|| DropCenterT1.isRunning() || DropCenterT2.isRunning() || DropCenterT3.isRunning() || DropCenterT3_1.isRunning() 
				)
		|| false;
	}
	
	
    /**
     * Rebuilds the paint, paths and mask at the new scale. Animators keep the distances scaled
     * when they were created, so a scale change while animating leaves the drops travelling at the
     * old size until startAnimation runs again.
     */
    @Override
    public void setScale(float scale){
    	mScale = scale;
    	init();
    }
    @Override
    public float getScale(){
    	return mScale;
    }
	/**
	 * Replaces any existing layout params with new RelativeLayout params of the given pixel size.
	 * mScale is left unchanged, so the drawing is not resized.
	 */
	@Override
	public void setWidthAndHeight(int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        setLayoutParams(params);
	}

    @Override
    public void onViewAttachedToWindow(View v) {
        // Rebuilds what onViewDetachedFromWindow released.
        if (mPaint == null) {
            // Animators are not recreated here; a reattached view stays at rest until
            // startAnimation is called.
            init();
        }
    }
    
    /**
     * Shared by all the animators. End and cancel strip all listeners from the animator that
     * fired, so it gets no further callbacks, and a repeat carries out a pending stop.
     */
    Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {

		@Override
		public void onAnimationEnd(Animator animation) {
			animation.removeAllListeners();
		}
		@Override
		public void onAnimationCancel(Animator animation) {
			animation.removeAllListeners();
		}
		@Override
		public void onAnimationStart(Animator animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animator animation) {
			// Each animator is matched by field. A looping one gets the e_ prefix, so drawDrop
			// switches to its ending properties, and a repeat count of 0, so it ends instead of
			// looping again.
			if(isStop){
				if(RainDropT1 != null && RainDropT1.equals(animation)){
					mPreFixT1 = "e_";
					RainDropT1.setRepeatCount(0);					
				}else if(RainDropT1_1 != null && RainDropT1_1.equals(animation)){
					mPreFixT1_1 = "e_";
					RainDropT1_1.setRepeatCount(0);					
				}else if(RainDropT2 != null && RainDropT2.equals(animation)){
					mPreFixT2 = "e_";
					RainDropT2.setRepeatCount(0);					
				}else if(DropScale1 != null && DropScale1.equals(animation)){
					mPreFixS1 = "e_";
					DropScale1.setRepeatCount(0);					
				}else if(DropScale2 != null && DropScale2.equals(animation)){
					mPreFixS2 = "e_";
					DropScale2.setRepeatCount(0);					
				}else if(DropScale3 != null && DropScale3.equals(animation)){
					mPreFixS3 = "e_";
					DropScale3.setRepeatCount(0);					
				}else if(DropCenterT1 != null && DropCenterT1.equals(animation)){
					mPreFixCT1 = "e_";
					DropCenterT1.setRepeatCount(0);					
				}else if(DropCenterT2 != null && DropCenterT2.equals(animation)){
					mPreFixCT2 = "e_";
					DropCenterT2.setRepeatCount(0);					
				}else if(DropCenterT3 != null && DropCenterT3.equals(animation)){
					mPreFixCT3 = "e_";
					DropCenterT3.setRepeatCount(0);					
				}else if(DropCenterT3_1 != null && DropCenterT3_1.equals(animation)){
					mPreFixCT3_1 = "e_";
					DropCenterT3_1.setRepeatCount(0);					
				}
				else if(IconTranslate != null && IconTranslate.equals(animation)){
					// The sway animators end at once, and since both their cycles start and end at
					// 0, end leaves the cloud at its rest offset.
					IconTranslate.end();
				}else if(CloudTranslate != null && CloudTranslate.equals(animation)){
					CloudTranslate.end();
				}
			}
		}
	};
	/**
	 * Property-name prefixes, one per animator, that drawDrop reads: "" selects the loop
	 * properties and "e_" the ending ones. The listener sets "e_" after a stop, and startAnimation
	 * resets them to "".
	 */
	public String mPreFixT1 = "";
	public String mPreFixT1_1 = "";
	public String mPreFixT2 = "";
	
	public String mPreFixS1 = "";
	public String mPreFixS2 = "";
	public String mPreFixS3 = "";
	
	public String mPreFixCT1 = "";
	public String mPreFixCT2 = "";
	public String mPreFixCT3 = "";
	public String mPreFixCT3_1 = "";
	
	@Override
	public void onViewDetachedFromWindow(View v) {
		SLog.d("", "onViewDetachedFromWindow : "+this);
		// Cleared first so that the worker stops and no frame reads the animators that are nulled
		// below.
		mIsActiveAnimationThread = false;
		
		// Each animator is cancelled and stripped of its listeners, then all of them are nulled,
		// so isRunning returns false until startAnimation builds new ones.
		if(CloudTranslate != null){
			CloudTranslate.cancel();
			CloudTranslate.removeAllListeners();
		}
		if(IconTranslate != null){
			IconTranslate.cancel();
			IconTranslate.removeAllListeners();
		}
		if(RainDropT1 != null){
			RainDropT1.cancel();
			RainDropT1.removeAllListeners();
		}
		if(RainDropT1_1 != null){
			RainDropT1_1.cancel();
			RainDropT1_1.removeAllListeners();
		}
		if(RainDropT2 != null){
			RainDropT2.cancel();
			RainDropT2.removeAllListeners();
		}
		if(DropScale1 != null){
			DropScale1.cancel();
			DropScale1.removeAllListeners();
		}
		if(DropScale2 != null){
			DropScale2.cancel();
			DropScale2.removeAllListeners();
		}
		if(DropScale3 != null){
			DropScale3.cancel();
			DropScale3.removeAllListeners();
		}
		if(DropCenterT1 != null){
			DropCenterT1.cancel();
			DropCenterT1.removeAllListeners();
		}
		if(DropCenterT2 != null){
			DropCenterT2.cancel();
			DropCenterT2.removeAllListeners();
		}
		if(DropCenterT3 != null){
			DropCenterT3.cancel();
			DropCenterT3.removeAllListeners();
		}
		if(DropCenterT3_1 != null){
			DropCenterT3_1.cancel();
			DropCenterT3_1.removeAllListeners();
		}
		CloudTranslate = null;
		IconTranslate = null;	
		RainDropT1 = null;
		RainDropT1_1 = null;
		RainDropT2 = null;
		DropScale1 = null;
		DropScale2 = null;
		DropScale3 = null;
		DropCenterT1 = null;
		DropCenterT2 = null;
		DropCenterT3 = null;
		DropCenterT3_1 = null;
		
		// The drawing state is released here; a null mPaint is what onViewAttachedToWindow checks
		// before rebuilding it through init.
		mPaint = null;
		mMasking = null;
		mCloudLeft = null;
		mCloudRight = null;
		mCloudTop = null;
		mRainLine1 = null;
		mRainLine2 = null;
		mRainLine3 = null;
		mSnowCenter1 = null;
		mSnowCenter2 = null;
		mSnowCenter3 = null;
		mSnowLeft1 = null;
		mSnowLeft2 = null;
		if(mBitmap != null){
			// Frees the mask's pixel memory; init creates a new bitmap on reattach.
			mBitmap.recycle();
		}
		mBitmap = null;
	}
}
