/*
 * Draws an animated shower icon: a cloud made of three pieces with rain drops falling from it, all
 * built as vector paths in a 300-unit design space multiplied by mScale. Each frame, onDraw paints
 * the drops into an offscreen layer and uses a mask bitmap with DST_OUT to cut away the cloud
 * shape and a band below the drops. It then draws the cloud on top. startAnimation creates seven
 * repeating ValueAnimators and a background thread that calls postInvalidate about every 30 ms,
 * and onDraw samples their current values. stopAnimation lets each animator finish at its next
 * repeat; once none is running, onDraw calls cancelAnimation, which ends the thread.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path;

import android.animation.Animator;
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
import android.widget.RelativeLayout;

import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimation;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

/**
 * 구름 모양을 path를 이용해서 그리는 View
 *
 */
public class ShowerIconView extends View implements IconAnimation {

	/**
	 * Single float animator, 0 to -2.7*mScale and back over 1500 ms; drawCloud negates it so the
	 * three cloud pieces drift together and apart.
	 */
	private ValueAnimator CloudTranslate = null;
	/**
	 * Bobs the whole icon: "y" and "x" keyframes are read in onDraw and applied to the mask and
	 * the cloud, but not to the drops.
	 */
	private ValueAnimator mIconTranslate = null;
	
	/**
	 * One animator per drop slot, each carrying "y"/"x" for the falling loop and "e_y"/"e_x" for
	 * the settling cycle used after stopAnimation.
	 */
	private ValueAnimator mDrop1 = null;
	private ValueAnimator mDrop2 = null;
	private ValueAnimator mDrop3 = null;
	private ValueAnimator mDrop4 = null;
	private ValueAnimator mDrop5 = null;
	/**
	 * Shared by the UI thread and the redraw thread: the thread loops while it is true, and
	 * drawing code reads animator values only while it is true.
	 */
	private boolean mIsActiveAnimationThread = false;
	/**
	 * One paint is shared by the drops, the mask bitmap and the cloud; drawTransparentArea borrows
	 * it for the DST_OUT pass.
	 */
	private Paint mPaint = null;

	/**
	 * Holds two contours: the cloud outline and a band across the lower part of the 300-unit
	 * square. Both are painted into mBitmap and erased from the drop layer.
	 */
	private Path mMasking = null;
	private Path mCloudLeft = null;
	private Path mCloudRight = null;
	private Path mCloudTop = null;
	private Path mRainLine1 = null;
	private Path mRainLine2 = null;
	private Path mRainLine3 = null;
	private Path mRainLine4 = null;
	private Path mRainLine5 = null;
	/**
	 * Multiplies every design coordinate; 1 gives a 300x300 icon.
	 */
	private float mScale = 1;
	/**
	 * Mask bitmap, 300*mScale square, filled with mMasking once in init and reused every frame.
	 */
	private Bitmap mBitmap = null;
	/**
	 * Opaque by default; DST_OUT uses only the alpha of the mask, so the color's alpha at init
	 * time sets how strongly the mask erases.
	 */
	private int mPaintColor = 0xfff5f5f5;
	
	/**
	 * Only stores the value. drawCloud copies it into mPaint each frame, and the drops drawn
	 * earlier in the next frame inherit it from there, so they pick up a change one frame after
	 * the cloud.
	 */
	@Override
	public void setPaintColor(int color) {
		mPaintColor = color;
	}


	/**
	 * The other two constructors delegate here, so init runs exactly once per construction.
	 */
	public ShowerIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ShowerIconView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShowerIconView(Context context) {
		this(context, null);
	}

	private void init() {
		// The view listens to its own attach state so onViewDetachedFromWindow can release
		// animators and bitmaps and onViewAttachedToWindow can rebuild them.
		addOnAttachStateChangeListener(this);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Must come before the bitmap is drawn below, since the mask drawing needs mMasking.
		initPath();
		mPaint.setColor(mPaintColor);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		// With FILL style the stroke width and cap have no effect on these filled paths.
		mPaint.setStrokeWidth(5);
		// The size follows mScale and is truncated by the int cast; for example, 1.5 gives
		// 450x450. A scale below 1/300 gives a zero size, which createBitmap rejects.
		mBitmap = Bitmap.createBitmap((int)(300f  * mScale), (int)(300f * mScale), Bitmap.Config.ARGB_8888);
		Canvas mMaskingCanvas = new Canvas(mBitmap);
		// The temporary canvas only fills the bitmap; after this the bitmap holds opaque pixels
		// wherever the mask path is.
		mMaskingCanvas.drawPath(mMasking, mPaint);	
	}

	private void initPath() {
		// Every coordinate below is in the 300-unit design space and multiplied by mScale, so
		// paths, mask and bitmap stay aligned at any scale.
		mMasking = new Path();
		mMasking.moveTo(166.281f * mScale, 118f * mScale);
		mMasking.lineTo(39.593f * mScale, 118f * mScale);
		mMasking.cubicTo(31.547f * mScale, 118f * mScale, 25.023f * mScale,
				111.408f * mScale, 25.023f * mScale, 103.361f * mScale);
		mMasking.cubicTo(25.023f * mScale, 95.316f * mScale,
				31.547f * mScale, 88.758f * mScale, 39.593f * mScale,
				88.758f * mScale);
		mMasking.cubicTo(40.032f * mScale, 88.758f * mScale, 40.466f * mScale,
				88.768f * mScale, 40.896f * mScale, 88.805f * mScale);
		mMasking.cubicTo(40.57f * mScale, 87.375f * mScale, 40.392f * mScale,
				85.88f * mScale, 40.392f * mScale, 84.351f * mScale);
		mMasking.cubicTo(40.392f * mScale,
				73.326f * mScale, 49.33f * mScale, 64.38f * mScale,
				60.358f * mScale, 64.38f * mScale);
		mMasking.cubicTo(60.41f * mScale, 64.38f * mScale,
				60.46f * mScale, 64.386f * mScale, 60.512f * mScale,
				64.386f * mScale);
		mMasking.cubicTo(59.531f * mScale, 68.824f * mScale,
				59.019f * mScale, 73.437f * mScale,
				59.019f * mScale, 78.153f * mScale);
		mMasking.cubicTo(59.019f * mScale,
				80.362f * mScale, 60.81f * mScale,
				82.153f * mScale, 63.019f * mScale,
				82.153f * mScale);
		mMasking.cubicTo(65.228f * mScale, 82.153f * mScale,
				67.019f * mScale, 80.361f * mScale,
				67.019f * mScale, 78.152f * mScale);
		mMasking.cubicTo(67.019f * mScale,
				67.858f * mScale, 69.72f * mScale, 58.62f * mScale,
				74.431f * mScale, 50.988f * mScale);
		mMasking.cubicTo(80.369f * mScale, 41.668f * mScale,
				89.43f * mScale, 34.539f * mScale, 100.142f * mScale,
				31.067f * mScale);
		mMasking.cubicTo(104.424f * mScale, 29.721f * mScale, 108.989f * mScale,
				28.927f * mScale, 113.764f * mScale, 28.773f * mScale);
		mMasking.cubicTo(113.823f * mScale, 28.771f * mScale,
				113.875f * mScale, 28.754f * mScale, 113.932f * mScale,
				28.751f * mScale);
		mMasking.cubicTo(114.276f * mScale, 28.744f * mScale,
				114.618f * mScale, 28.729f * mScale, 114.961f * mScale,
				28.729f * mScale);
		mMasking.cubicTo(133.133f * mScale, 28.729f * mScale,
				148.93f * mScale, 38.824f * mScale, 157.094f * mScale,
				53.703f * mScale);
		mMasking.cubicTo(147.803f * mScale, 56.069f * mScale,
				139.672f * mScale, 61.882f * mScale,
				134.373f * mScale, 70.229f * mScale);
		mMasking.cubicTo(133.189f * mScale, 72.094f * mScale,
				133.74f * mScale, 74.567f * mScale, 135.605f * mScale,
				75.75f * mScale);
		mMasking.cubicTo(136.271f * mScale, 76.172f * mScale,
				137.011f * mScale, 76.373f * mScale, 137.746f * mScale,
				76.373f * mScale);
		mMasking.cubicTo(139.07f * mScale, 76.373f * mScale,
				140.365f * mScale, 75.717f * mScale,
				141.127f * mScale, 74.516f * mScale);
		mMasking.cubicTo(146.69f * mScale, 65.75f * mScale, 156.201f * mScale,
				60.518f * mScale, 166.568f * mScale, 60.518f * mScale);
		mMasking.cubicTo(166.675f * mScale, 60.518f * mScale,
				166.777f * mScale, 60.495f * mScale, 166.882f * mScale,
				60.487f * mScale);
		mMasking.cubicTo(182.454f * mScale, 60.807f * mScale,
				194.976f * mScale, 73.589f * mScale, 194.976f * mScale,
				89.235f * mScale);
		mMasking.cubicTo(194.977f * mScale, 105.08f * mScale,
				182.133f * mScale, 118f * mScale, 166.281f * mScale,
				118f * mScale);
		mMasking.close();

		// Second contour: a band from about y 187 down to about y 298, wider than the square. It
		// sits below the lowest drop (about y 188), so drops fall into it and vanish. Filling
		// closes the contour.
		mMasking.moveTo(
			-10.909858f * mScale, 
			187.32195f * mScale
		);
		
		mMasking.lineTo(
			250.87447f * mScale, 
			187.32195f * mScale
		);
		
		mMasking.lineTo(
			251.38037f * mScale, 
			296.2481f * mScale
		);
		
		mMasking.lineTo(
			-10.613417f * mScale, 
			298.24902f * mScale
		);
		
		mMasking.lineTo(
			-10.909858f * mScale, 
			207.32195f * mScale
		);

		// Upper arc of the cloud, a closed ring-like outline drawn as a filled shape.
		mCloudTop = new Path();
		mCloudTop.reset();
		mCloudTop.moveTo(
			60.803f * mScale, 
			63.734f * mScale
		);
		mCloudTop.cubicTo(
			59.838f * mScale, 
			68.123f * mScale,
			59.331f * mScale, 
			72.678f * mScale, 
			59.331f * mScale, 
			77.337f * mScale
		);
		mCloudTop.cubicTo(
			59.331f * mScale, 
			79.537f * mScale, 
			61.123f * mScale, 
			81.317f * mScale,
			63.331f * mScale, 
			81.317f * mScale
		);
		mCloudTop.cubicTo(
			65.54f * mScale, 
			81.317f * mScale,
			67.331f * mScale, 
			79.533f * mScale,
			67.331f * mScale, 
			77.333f * mScale
		);
		mCloudTop.cubicTo(
			67.331f * mScale, 
			67.087f * mScale, 
			70.03f * mScale, 
			57.893f * mScale,
			74.739f * mScale, 
			50.292f * mScale
		);
		mCloudTop.cubicTo(
			80.682f * mScale, 
			41.021f * mScale,
			89.754f * mScale, 
			33.918f * mScale,
			100.469f * mScale, 
			30.465f * mScale
		);
		mCloudTop.cubicTo(
			104.766f * mScale, 
			29.127f * mScale,
			109.862f * mScale, 
			28.143f * mScale,
			115.318f * mScale, 
			28.143f * mScale
		);
		mCloudTop.cubicTo(
			132.747f * mScale, 
			28.143f * mScale,
			149.288f * mScale, 
			38.194f * mScale,
			157.449f * mScale, 
			52.992f * mScale
		);
		
		mCloudTop.cubicTo(
			157.375f * mScale, 
			53.011f * mScale,
			158.989f * mScale, 
			56.679f * mScale,
			158.915f * mScale, 
			56.698f * mScale
		);
		
		mCloudTop.lineTo(
			167.493f * mScale, 
			55.58f * mScale
		);
		
		mCloudTop.lineTo(
			165.751f * mScale, 
			51.727f * mScale
		);
		mCloudTop.cubicTo(
			156.476f * mScale, 
			32.688f * mScale,
			136.963f * mScale, 
			20.23f * mScale, 
			115.318f * mScale, 
			20.23f * mScale
		);
		mCloudTop.cubicTo(
			112.547f * mScale, 
			20.23f * mScale,
			109.787f * mScale, 
			20.424f * mScale,
			107.055f * mScale, 
			20.831f * mScale
		);
		mCloudTop.cubicTo(
			94.492f * mScale, 
			22.522f * mScale,
			83.225f * mScale, 
			27.805f * mScale,
			74.633f * mScale, 
			37.037f * mScale
		);
		mCloudTop.cubicTo(
			70.588f * mScale,
			41.377f * mScale, 
			67.303f * mScale,
			46.333f * mScale,
			64.817f * mScale, 
			51.747f * mScale
		);
		mCloudTop.cubicTo(
			64.178f * mScale, 
			53.062f * mScale,
			63.004f * mScale, 
			55.743f * mScale, 
			63.0f * mScale, 
			55.755f * mScale
		);
		mCloudTop.cubicTo(
			61.983f * mScale, 
			58.849f * mScale,
			60.803f * mScale, 
			63.734f * mScale, 
			60.803f * mScale, 
			63.734f * mScale
		);
		mCloudTop.close();

		// Left lobe plus the bottom edge of the cloud, reaching right to x 156.
		mCloudLeft = new Path();
		mCloudLeft.reset();
		mCloudLeft.moveTo(
			39.906f * mScale, 
			117.268f * mScale
		);
		mCloudLeft.cubicTo(
			31.860f * mScale, 
			117.268f * mScale, 
			25.336f * mScale,
			110.574f * mScale,
			25.336f * mScale, 
			102.563f * mScale
		);
		mCloudLeft.cubicTo(
			25.336f * mScale, 
			94.554f * mScale,
			31.860f * mScale, 
			87.959f * mScale,
			39.906f * mScale, 
			87.959f * mScale
		);
		mCloudLeft.cubicTo(
			40.345f * mScale, 
			87.959f * mScale,
			40.779f * mScale, 
			87.936f * mScale,
			41.209f * mScale, 
			87.975f * mScale
		);
		mCloudLeft.cubicTo(
			40.882f * mScale,
			86.550f * mScale, 
			40.705f * mScale, 
			85.046f * mScale, 
			40.705f * mScale, 
			83.521f * mScale
		);
		mCloudLeft.cubicTo(
			40.705f * mScale, 
			72.546f * mScale, 
			49.642f * mScale, 
			63.632f * mScale, 
			60.670f * mScale, 
			63.632f * mScale
		);
		
		mCloudLeft.cubicTo(
			60.722f * mScale, 
			63.632f * mScale, 
			65.440f * mScale, 
			64.186f * mScale, 
			65.440f * mScale, 
			64.186f * mScale
			);
		mCloudLeft.lineTo(
			67.338f * mScale, 
			56.109f * mScale
		);
		mCloudLeft.cubicTo(
			68.025f * mScale, 
			56.094f * mScale, 
			61.452f * mScale,
			55.658f * mScale,
			60.671f * mScale, 
			55.658f * mScale
		);
		mCloudLeft.cubicTo(
			46.085f * mScale, 
			55.658f * mScale, 
			34.073f * mScale, 
			66.830f * mScale, 
			32.816f * mScale, 
			81.032f * mScale
		);
		mCloudLeft.cubicTo(
			23.835f * mScale, 
			83.996f * mScale, 
			17.338f * mScale,
			92.638f * mScale, 
			17.338f * mScale, 
			102.562f * mScale
		);
		mCloudLeft.cubicTo(
			17.338f * mScale,
			114.952f * mScale, 
			27.462f * mScale, 
			125.233f * mScale, 
			39.908f * mScale, 
			125.233f * mScale
		);
		mCloudLeft.lineTo(
			156.216f * mScale, 
			125.233f * mScale
		);
		mCloudLeft.lineTo(
			156.216f * mScale, 
			117.267f * mScale
		);
		mCloudLeft.lineTo(
			39.906f * mScale, 
			117.267f * mScale
		);
		mCloudLeft.close();

		// Right lobe plus its own bottom edge from x 61.8, so the bottom band of the cloud is
		// covered by both this path and mCloudLeft.
		mCloudRight = new Path();
		mCloudRight.reset();	
		mCloudRight.moveTo(
			166.483f * mScale, 
			51.782f * mScale
		);
		mCloudRight.cubicTo(
			166.213f * mScale, 
			51.782f * mScale, 
			161.835f * mScale, 
			51.830f * mScale, 
			157.229f * mScale, 
			53.053f * mScale
		);
		mCloudRight.cubicTo(
			148.043f * mScale, 
			55.491f * mScale, 
			139.986f * mScale, 
			61.199f * mScale,
			134.730f * mScale, 
			69.445f * mScale);
		mCloudRight.cubicTo(
			133.544f * mScale, 
			71.302f * mScale, 
			134.095f * mScale,
			73.764f * mScale,
			135.960f * mScale, 
			74.942f * mScale
		);
		mCloudRight.cubicTo(
			136.627f * mScale, 
			75.363f * mScale,
			137.367f * mScale,
			75.564f * mScale, 
			138.101f * mScale, 
			75.564f * mScale
		);
		mCloudRight.cubicTo(
			139.425f * mScale, 
			75.564f * mScale, 
			140.719f * mScale,
			74.909f * mScale, 
			141.484f * mScale, 
			73.714f * mScale
		);
		mCloudRight.cubicTo(
			147.047f * mScale, 
			64.985f * mScale,
			155.371f * mScale, 
			59.745f * mScale, 
			167.243f * mScale, 
			59.745f * mScale
		);
		mCloudRight.cubicTo(
			182.812f * mScale, 
			60.066f * mScale, 
			195.333f * mScale,
			72.919f * mScale, 
			195.333f * mScale,
			88.497f * mScale
		);
		mCloudRight.cubicTo(
			195.333f * mScale, 
			104.273f * mScale, 
			182.488f * mScale, 
			117.268f * mScale, 
			166.638f * mScale, 
			117.268f * mScale
		);
		mCloudRight.lineTo(
			61.838f * mScale, 
			117.268f * mScale
		);
		mCloudRight.lineTo(
			61.838f * mScale, 
			125.234f * mScale
		);
		mCloudRight.lineTo(
			166.638f * mScale, 
			125.234f * mScale
		);
		mCloudRight.lineTo(
			166.638f * mScale, 
			125.233f * mScale
		);
		mCloudRight.cubicTo(
			186.872f * mScale, 
			125.233f * mScale,
			203.331f * mScale,
			108.644f * mScale, 
			203.331f * mScale, 
			88.498f * mScale
		);
		mCloudRight.cubicTo(
			203.331f * mScale, 
			68.352f * mScale,
			186.717f * mScale,
			51.782f * mScale, 
			166.483f * mScale, 
			51.782f * mScale
		);
		mCloudRight.close();
			
		// Each rain path is a capsule with rounded ends, slanting down and to the left; the first
		// three form the upper row at about y 129 to 172.
		mRainLine1 = new Path();
		mRainLine1.moveTo(
			77.995f * mScale,
			129.827f * mScale
		);
			mRainLine1.cubicTo(
			76.165f * mScale, 
			128.587f * mScale, 
			73.678f * mScale,
			129.067f * mScale, 
			72.439f * mScale, 
			130.894f * mScale
		);
		mRainLine1.lineTo(
			54.258f * mScale, 
			155.913f * mScale
		);
			mRainLine1.cubicTo(
			53.005f * mScale, 
			157.731f * mScale, 
			53.462f * mScale, 
			160.225f * mScale, 
			55.278f * mScale, 
			161.478f * mScale
		);
		mRainLine1.cubicTo(
			56.011f * mScale, 
			161.986f * mScale, 
			56.854f * mScale,
			162.213f * mScale,
			57.680f * mScale, 
			162.185f * mScale
		);
		mRainLine1.cubicTo(
			58.905f * mScale, 
			162.144f * mScale, 
			60.095f * mScale, 
			161.544f * mScale, 
			60.840f * mScale, 
			160.458f * mScale
		);
		mRainLine1.lineTo(
			79.061f * mScale,
			135.38f * mScale
		);
		mRainLine1.cubicTo(
			80.302f * mScale, 
			133.552f * mScale, 
			79.824f * mScale, 
			131.065f * mScale,
			77.995f * mScale,
			129.827f * mScale
		);

		mRainLine2 = new Path();
		mRainLine2.moveTo(
			112.704f * mScale,
			129.848f * mScale
		);
			mRainLine2.cubicTo(
			110.886f * mScale, 
			128.592f * mScale, 
			108.394f * mScale,
			129.048f * mScale,
			107.139f * mScale, 
			130.865f * mScale
		);
		mRainLine2.lineTo(
			92.721f * mScale, 
			150.619f * mScale
		);
			mRainLine2.cubicTo(
			91.48f * mScale, 
			152.445f * mScale, 
			91.953f * mScale, 
			154.936f * mScale, 
			93.778f * mScale, 
			156.178f * mScale
		);
		mRainLine2.cubicTo(
			94.513f * mScale, 
			156.68f * mScale, 
			95.359f * mScale,
			156.901f * mScale, 
			96.187f * mScale, 
			156.867f * mScale
		);
		mRainLine2.cubicTo(
			97.411f * mScale, 
			156.818f * mScale, 
			98.597f * mScale,
			156.21f * mScale, 
			99.333f * mScale, 
			155.119f * mScale
		);
		mRainLine2.lineTo(
			113.718f * mScale,
			135.414f * mScale
		);
		mRainLine2.cubicTo(
			114.976f * mScale, 
			133.596f * mScale, 
			114.521f * mScale, 
			131.104f * mScale,
			112.704f * mScale,
			129.848f * mScale
		);

		mRainLine3 = new Path();
		mRainLine3.moveTo(
			156.535f * mScale,
			129.904f * mScale
		);
			mRainLine3.cubicTo(
			154.747f * mScale, 
			128.603f * mScale, 
			152.246f * mScale,
			129.001f * mScale,
			150.947f * mScale, 
			130.785f * mScale
		);
		mRainLine3.lineTo(
			125.036f * mScale, 
			165.44f * mScale
		);
			mRainLine3.cubicTo(
			123.767f * mScale, 
			167.249f * mScale, 
			124.204f * mScale, 
			169.744f * mScale, 
			126.012f * mScale, 
			171.014f * mScale
		);
		mRainLine3.cubicTo(
			126.739f * mScale, 
			171.527f * mScale, 
			127.579f * mScale,
			171.762f * mScale, 
			128.408f * mScale, 
			171.742f * mScale
		);
		mRainLine3.cubicTo(
			129.633f * mScale, 
			171.711f * mScale, 
			130.827f * mScale,
			171.119f * mScale, 
			131.582f * mScale, 
			170.04f * mScale
		);
		mRainLine3.lineTo(
			157.418f * mScale, 
			135.49f * mScale
		);
		
		mRainLine3.cubicTo(
			158.717f * mScale, 
			133.702f * mScale, 
			158.321f * mScale, 
			131.201f * mScale,
			156.535f * mScale,
			129.904f * mScale
		);

		// Drops 4 and 5 form a lower row, about y 158 to 188. They are drawn in their own shapes
		// only when the view is not animating or while it is stopping.
		mRainLine4 = new Path();
	    mRainLine4.moveTo(
			85.605f * mScale,
			159.313f * mScale
		);
			mRainLine4.cubicTo(
			83.816f * mScale, 
			158.02f * mScale, 
			81.315f * mScale,
			158.42f * mScale,
			80.02f * mScale, 
			160.212f * mScale		
		);

		mRainLine4.lineTo(
			63.887f * mScale, 
			181.663f * mScale
		);
			mRainLine4.cubicTo(
			62.594f * mScale, 
			183.454f * mScale, 
			62.997f * mScale, 
			185.955f * mScale, 
			64.787f * mScale, 
			187.249f * mScale
		);
		mRainLine4.cubicTo(
			65.508f * mScale, 
			187.771f * mScale, 
			66.345f * mScale,
			188.019f * mScale, 
			67.173f * mScale, 
			188.009f * mScale
		);
		
		mRainLine4.cubicTo(
			68.398f * mScale, 
			187.994f * mScale, 
			69.6f * mScale,
			187.418f * mScale,
			70.37f * mScale, 
			186.35f * mScale
		);
		
		mRainLine4.lineTo(
			86.503f * mScale, 
			164.898f * mScale
		);
			mRainLine4.cubicTo(
			87.799f * mScale, 
			163.107f * mScale, 
			87.396f * mScale, 
			160.606f * mScale,
			85.605f * mScale,
			159.313f * mScale
		);

		mRainLine5 = new Path();
		mRainLine5.moveTo(
			113.5f * mScale,
			168.167f * mScale
		);
			mRainLine5.cubicTo(
			111.725f * mScale, 
			166.851f * mScale, 
			109.219f * mScale, 
			167.226f * mScale, 
			107.904f * mScale, 
			168.999f * mScale
		);
		
			mRainLine5.lineTo(
				98.706f * mScale, 
				181.529f * mScale
			);
				mRainLine5.cubicTo(
				97.393f * mScale, 
				183.304f * mScale, 
				97.766f * mScale, 
				185.81f * mScale,
				99.540f * mScale, 
				187.125f * mScale
			);
			mRainLine5.cubicTo(
				100.255f * mScale, 
				187.656f * mScale, 
				101.091f * mScale, 
				187.912f * mScale,
				101.917f * mScale, 
				187.912f * mScale
			);
			mRainLine5.cubicTo(
				103.143f * mScale, 
				187.912f * mScale, 
				104.352f * mScale, 
				187.351f * mScale,
				105.134f * mScale, 
				186.291f * mScale
			);
		mRainLine5.lineTo(
			114.332f * mScale, 
			173.761f * mScale
		);
			mRainLine5.cubicTo(
			115.648f * mScale, 
			171.985f * mScale, 
			115.275f * mScale,
			169.481f * mScale,
			113.50f * mScale, 
			168.167f * mScale
		);
	}

	/**
	 * DST_OUT removes destination pixels where the bitmap is opaque, so drops under the cloud or
	 * in the lower band disappear. The xfermode is cleared afterward because the same paint then
	 * draws the cloud, which would otherwise erase instead of paint.
	 */
	private void drawTransparentArea(Canvas canvas, Bitmap bitmap, Paint paint)
			throws Exception {
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		canvas.drawBitmap(bitmap, 0f, 0f, paint);
		paint.setXfermode(null);
	}

	/**
	 * Returns without changes when idle: the offset stays 0 and all three pieces are drawn at
	 * their design positions.
	 */
	private void drawCloud(Canvas canvas, Paint paint) throws Exception {
		float cloudAnimvalue = 0;
		if (mIsActiveAnimationThread) {
			// The animator runs 0 to -2.7*mScale, so the negated value runs 0 to 2.7*mScale. At
			// its peak with mScale 1, the left piece moves 2.7 right, the top 2.7 down and the
			// right 2.7 left.
			cloudAnimvalue = -(Float) CloudTranslate.getAnimatedValue();
		}
		paint.setColor(mPaintColor);
		canvas.save();
		canvas.translate(cloudAnimvalue, 0);// 오른쪽에서 이동
		canvas.drawPath(mCloudLeft, paint);
		canvas.restore();

		canvas.save();
		canvas.translate(0, cloudAnimvalue);// 뒤에서 이동
		canvas.drawPath(mCloudTop, paint);
		canvas.restore();

		canvas.save();
		canvas.translate(-cloudAnimvalue, 0);// 앞에서 이동
		canvas.drawPath(mCloudRight, paint);
		canvas.restore();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
			// A zero or negative scale would give empty paths and a layer of no size, so the frame
			// is skipped.
			if (mScale <= 0) {
				SLog.d("", "scale is less then 0");
				return;
			}

			float defaultVal = 0;
			float x = defaultVal;
			float y = defaultVal;
			
			// Without an active animation the icon is drawn unshifted.
			if(mIsActiveAnimationThread) {
				x = (Float) mIconTranslate.getAnimatedValue("x");
				y = (Float) mIconTranslate.getAnimatedValue("y");
			}
			final int flags = Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG;
			// The offscreen layer is needed so the DST_OUT pass erases only the drops drawn into
			// it, not whatever lies under the view; its bounds match the mask bitmap.
			int transparentSaveLevel = canvas
					.saveLayer(0 * mScale, 0 * mScale, 300 * mScale, 300 * mScale, null,
							flags);
			
			// The drops are drawn before the translate, so they do not bob; the mask drawn after
			// it does, so the cut-out follows the moving cloud.
			drawDrop(canvas);
			//구름이동과 아이콘 이동
			canvas.translate(x, y);
			//구름 아이콘  뚫림 부분
			drawTransparentArea(canvas, mBitmap, mPaint);

			// Composites the drops, minus the erased areas, back onto the view's canvas.
			canvas.restoreToCount(transparentSaveLevel);
			// The cloud gets its own save level so its translate and drawCloud's nested saves are
			// undone before the next frame.
			int cloudSaveLevel = canvas.save();
			canvas.translate(x, y);
			//구름 그리기
			drawCloud(canvas, mPaint);
			canvas.restoreToCount(cloudSaveLevel);
			
			// isRunning is false once every animator has ended after stopAnimation, and also
			// whenever any animator is null, before startAnimation or after detach.
			// cancelAnimation then clears the thread flag; it skips null animators.
			boolean isRunning = isRunning();
			if( !isRunning) {
				cancelAnimation();
				SLog.d("", "cancelA");
			}
		} catch (Exception e) {
			// Any failure only loses this frame; the next postInvalidate tries again.
			e.printStackTrace();
		}
	}

	@Override
	public View getView() {
		return this;
	}


	/**
	 * All offsets default to 0, which is the layout used when idle or once a stopped drop has
	 * ended.
	 */
	private void drawDrop(Canvas canvas) throws Exception {
		float 
			_y1 = 0f, 
			_y2 = 0f, 
			_y3 = 0f, 
			_y4 = 0f, 
			_y5 = 0f;
		
		float 
			_x1 = 0f, 
			_x2 = 0f, 
			_x3 = 0f, 
			_x4 = 0f, 
			_x5 = 0f;
		
		if (mIsActiveAnimationThread) {

			// mPreFixProperty1 is "" while looping and "e_" after stopAnimation has caught a
			// repeat, so the same call reads either the falling or the settling values.
			if (mDrop1.isRunning()) {
				_y1 = (Float) mDrop1.getAnimatedValue(mPreFixProperty1 + "y");
				_x1 = (Float) mDrop1.getAnimatedValue(mPreFixProperty1 + "x");
			}
			else if( !isStop ) {
				_y1 = -40f * mScale;
			}
			
			if (mDrop2.isRunning()) {
				_y2 = (Float) mDrop2.getAnimatedValue(mPreFixProperty2 + "y");
				_x2 = (Float) mDrop2.getAnimatedValue(mPreFixProperty2 + "x");
			}
			else if( !isStop ) {
				_y2 = -40f * mScale;
			}
			
			if (mDrop3.isRunning()) {
				_y3 = (Float) mDrop3.getAnimatedValue(mPreFixProperty3 + "y");
				_x3 = (Float) mDrop3.getAnimatedValue(mPreFixProperty3 + "x");
			}
			else if( !isStop ) {
				_y3 = -40f * mScale;
			}
			
			// While waiting, slots 4 and 5 are also pushed right, by 45*mScale and 25*mScale, so
			// they do not stack on other drops before they start.
			if( !isStop ) {
				_x4 = 45f *mScale;
			}
			if (mDrop4.isRunning()) {
				_y4 = (Float) mDrop4.getAnimatedValue(mPreFixProperty4 + "y");
				_x4 = (Float) mDrop4.getAnimatedValue(mPreFixProperty4 + "x");
			}
			else if( !isStop ) {
				_y4 = -40f *mScale;
			}
			
			if( !isStop ) {
				_x5 = 25f * mScale;
			}

			if (mDrop5.isRunning()) {
				_y5 = (Float) mDrop5.getAnimatedValue( mPreFixProperty5 + "y");
				_x5 = (Float) mDrop5.getAnimatedValue(mPreFixProperty5 + "x");
			}else if( !isStop ) {
				_y5 = -40f * mScale;
			}

		}

		
		canvas.save();
		canvas.translate(_x1, _y1);
		canvas.drawPath(mRainLine1, mPaint);
		canvas.restore();
		
		canvas.save();
		canvas.translate(_x2, _y2);
		canvas.drawPath(mRainLine2, mPaint);
		canvas.restore();
		
		canvas.save();
		canvas.translate(_x3, _y3);
		canvas.drawPath(mRainLine3, mPaint);
		canvas.restore();
		
		// While looping, slots 4 and 5 reuse the mRainLine2 shape so all five moving drops look
		// alike. During a stop they switch to their own paths, so the settled picture matches the
		// idle one drawn in the last branch.
		if(mIsActiveAnimationThread) {
			if( isStop ) {
				canvas.save();
				canvas.translate(_x4, _y4);
				canvas.drawPath(mRainLine4, mPaint);
				canvas.restore();
				
				canvas.save();
				canvas.translate(_x5, _y5);
				canvas.drawPath(mRainLine5, mPaint);
				canvas.restore();
			}
			else {
				canvas.save();
				canvas.translate(_x4, _y4);
				canvas.drawPath(mRainLine2, mPaint);
				canvas.restore();
				
				canvas.save();
				canvas.translate(_x5, _y5);
				canvas.drawPath(mRainLine2, mPaint);
				canvas.restore();
			}
		}
		else {
			canvas.save();
			canvas.translate(_x4, _y4);
			canvas.drawPath(mRainLine4, mPaint);
			canvas.restore();
			
			canvas.save();
			canvas.translate(_x5, _y5);
			canvas.drawPath(mRainLine5, mPaint);
			canvas.restore();
		}
	}


	/**
	 * Creates fresh animators on each call; callers go through startAnimation, which resets the
	 * prefixes first.
	 */
	private void makeAnimation() {
		// With d 800 and gap 200, the drops start 0, 200, 400, 600 and 800 ms apart, so drop 5
		// starts in step with drop 1's second cycle. The start delay applies once, not on every
		// repeat.
		long d = 800;
		long gap = d / 4;
		
		
		// "y" -40 to 100 and "x" 30 to -40 (times mScale) move the drop down and left, in line
		// with its slant. With AccelerateInterpolator (t squared), at mScale 1 and half time the
		// fraction is 0.25, giving y -5 and x 12.5.
		mDrop1 = ValueAnimator.ofPropertyValuesHolder(
									PropertyValuesHolder.ofFloat("y", 
											-40 * mScale, 
											100 * mScale),
									PropertyValuesHolder.ofFloat("x", 
											30 * mScale,
											-40 * mScale),
									PropertyValuesHolder.ofFloat("e_y",
											-40 * mScale, 
											0), 
									PropertyValuesHolder.ofFloat("e_x", 
											30 * mScale, 
											0)
		);
		mDrop1.setRepeatCount(ValueAnimator.INFINITE);
		mDrop1.setDuration(d);
		mDrop1.setInterpolator(new AccelerateInterpolator());
		mDrop1.addListener(mAnimatorListener);
		mDrop1.start();

		mDrop2 = ValueAnimator.ofPropertyValuesHolder(
								PropertyValuesHolder.ofFloat("y", -40 * mScale, 100 * mScale),
								PropertyValuesHolder.ofFloat("x", 30 * mScale, -40 * mScale),
								PropertyValuesHolder.ofFloat("e_y", 	-40f * mScale, 0f),
								PropertyValuesHolder.ofFloat("e_x", 	30 * mScale, 0f)
		);
		mDrop2.setRepeatCount(ValueAnimator.INFINITE);
		mDrop2.setDuration(d);
		mDrop2.setStartDelay(gap);
		mDrop2.setInterpolator(new AccelerateInterpolator());
		mDrop2.addListener(mAnimatorListener);
		mDrop2.start();

		mDrop3 = ValueAnimator.ofPropertyValuesHolder(
								PropertyValuesHolder.ofFloat("y", -40 * mScale, 100 * mScale),
								PropertyValuesHolder.ofFloat("x", 30 * mScale, -40 * mScale),
								PropertyValuesHolder.ofFloat("e_y", -40 * mScale, 0),
								PropertyValuesHolder.ofFloat("e_x", 30 * mScale, 0)
		);
		mDrop3.setRepeatCount(ValueAnimator.INFINITE);
		mDrop3.setDuration(d);
		mDrop3.setStartDelay(gap * 2);
		mDrop3.setInterpolator(new AccelerateInterpolator());
		mDrop3.addListener(mAnimatorListener);
		mDrop3.start();

		mDrop4 = ValueAnimator.ofPropertyValuesHolder(
								PropertyValuesHolder.ofFloat("y", -40 * mScale, 100 * mScale),
								PropertyValuesHolder.ofFloat("x", 30 * mScale, -40 * mScale),
								PropertyValuesHolder.ofFloat("e_y", -40 * mScale, 0),
								PropertyValuesHolder.ofFloat("e_x", 30 * mScale, 0)
		);
		mDrop4.setRepeatCount(ValueAnimator.INFINITE);
		mDrop4.setDuration(d);
		mDrop4.setStartDelay(gap * 3);
		mDrop4.setInterpolator(new AccelerateInterpolator());
		mDrop4.addListener(mAnimatorListener);
		mDrop4.start();

		mDrop5 = ValueAnimator.ofPropertyValuesHolder(
								PropertyValuesHolder.ofFloat("y", -40 * mScale, 100 * mScale),
								PropertyValuesHolder.ofFloat("x", 30 * mScale, -40 * mScale),
								PropertyValuesHolder.ofFloat("e_y", -40 * mScale, 0),
								PropertyValuesHolder.ofFloat("e_x", 30 * mScale, 0)
										);
		mDrop5.setRepeatCount(ValueAnimator.INFINITE);
		mDrop5.setDuration(d);
		mDrop5.setStartDelay(gap * 4);
		mDrop5.setInterpolator(new AccelerateInterpolator());
		mDrop5.addListener(mAnimatorListener);
		mDrop5.start();

		// Five evenly spaced keyframes over 4500 ms, 1125 ms apart: x swings to -10, back, to +10
		// and back; y dips -3 twice.
		mIconTranslate = ValueAnimator.ofPropertyValuesHolder(
									PropertyValuesHolder.ofFloat("y", 0f, -3f * mScale, 0f, -3f * mScale,
											0f),
									PropertyValuesHolder.ofFloat("x", 0f, -10f * mScale, 0f, 10f * mScale, 0f));
		mIconTranslate.setDuration(4500);
		mIconTranslate.setRepeatCount(ValueAnimator.INFINITE);
		mIconTranslate.addListener(mAnimatorListener);
		mIconTranslate.start();

		CloudTranslate = ValueAnimator.ofFloat(0f, -2.7f * mScale, 0f);
		CloudTranslate.setRepeatCount(ValueAnimator.INFINITE);
		CloudTranslate.setDuration(1500);
		CloudTranslate.addListener(mAnimatorListener);
		CloudTranslate.start();
	}

	/**
	 * Property-name prefixes for drawDrop, one per drop slot: "" for the falling values, "e_" for
	 * the settling values. Set to "e_" by the listener and reset by startAnimation.
	 */
	public String mPreFixProperty1 = "";
	public String mPreFixProperty2 = "";
	public String mPreFixProperty3 = "";
	public String mPreFixProperty4 = "";
	public String mPreFixProperty5 = "";
	

	/**
	 * Shared by all seven animators; it compares identity to find which one repeated.
	 */
	Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator paramAnimator) {
		}
		@Override
		public void onAnimationRepeat(Animator animation) {
			// Stopping waits for a repeat, so each drop finishes its current fall before changing
			// course.
			if (isStop) {
				if (mDrop1 != null && mDrop1.equals(animation)) {
					mPreFixProperty1 = "e_";
					// Setting the repeat count to 0 here makes the cycle just begun the last one,
					// run on the "e_" values.
					mDrop1.setRepeatCount(0);
				}
				else if (mDrop2 != null && mDrop2.equals(animation)) {
					mPreFixProperty2 = "e_";
					mDrop2.setRepeatCount(0);
				}
				else if (mDrop3 != null && mDrop3.equals(animation)) {
					mPreFixProperty3 = "e_";
					mDrop3.setRepeatCount(0);
				}
				else if (mDrop4 != null && mDrop4.equals(animation)) {
					mPreFixProperty4 = "e_";
					mDrop4.setRepeatCount(0);
				}
				else if (mDrop5 != null && mDrop5.equals(animation)) {
					mPreFixProperty5 = "e_";
					mDrop5.setRepeatCount(0);
				}
				else if (mIconTranslate != null && mIconTranslate.equals(animation)) {
					// end() jumps to the final keyframe, 0, so the icon and cloud snap back to
					// rest as soon as they repeat.
					mIconTranslate.end();
				}else if (CloudTranslate != null && CloudTranslate.equals(animation)) {
					CloudTranslate.end();
				}
			}
		}
		@Override
		public void onAnimationEnd(Animator animation) {
			// Detaches this listener once an animator is finished, so later repeat handling never
			// sees it.
			animation.removeAllListeners();
		}
		@Override
		public void onAnimationCancel(Animator animation) {
			animation.removeAllListeners();
		}
	};

	/**
	 * Set by stopAnimation and cleared by startAnimation; read by the listener and by drawDrop.
	 */
	boolean isStop = false;
	@Override
	public void startAnimation() {
		// The prefixes must be cleared before makeAnimation, otherwise drops left in "e_" mode
		// from an earlier stop would play only their settling values.
		isStop = false;
		mPreFixProperty1 = "";
		mPreFixProperty2 = "";
		mPreFixProperty3 = "";
		mPreFixProperty4 = "";
		mPreFixProperty5 = "";
		makeAnimation();
		// Set after the animators exist, because drawing code reads them as soon as this is true.
		mIsActiveAnimationThread = true;
		// Redraws about every 30 ms from a background thread, hence postInvalidate rather than
		// invalidate. The loop exits once cancelAnimation or detach clears the flag.
		Thread t = new Thread(){
			@Override
			public void run() {
				while( mIsActiveAnimationThread ) {
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					postInvalidate();
				}
			}
		};
		// Raised priority keeps the 30 ms redraw cadence steady; the actual drawing still happens
		// on the UI thread.
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}

	@Override
	public void cancelAnimation() throws Exception {
		if (CloudTranslate != null) {
			if( CloudTranslate.isStarted())
			CloudTranslate.cancel();
		}
		if (mIconTranslate != null) {
			if(mIconTranslate.isStarted())
			mIconTranslate.cancel();
		}
		if (mDrop1 != null) {
			if( mDrop1.isStarted())
			mDrop1.cancel();
		}
		if (mDrop2 != null) {
			if( mDrop2.isStarted())
			mDrop2.cancel();
		}
		if (mDrop3 != null) {
			if( mDrop3.isStarted())
			mDrop3.cancel();
		}
		if (mDrop4 != null) {
			if( mDrop4.isStarted())
			mDrop4.cancel();
		}
		if (mDrop5 != null) {
			if( mDrop5.isStarted())
			mDrop5.cancel();
		}
		// Ends the redraw loop, and from now on drawDrop uses the static layout.
		mIsActiveAnimationThread = false;
	}
	@Override
	public void stopAnimation() {
		// Does not touch the animators directly; the listener finishes each one at its next
		// repeat.
		isStop = true;
	}

	@Override
	public boolean isRunning() throws Exception {
		// A null animator means animation was never started or the view was detached, so it counts
		// as not running.
		if (CloudTranslate != null && mIconTranslate != null
				&& mDrop1 != null && mDrop2 != null && mDrop3 != null
				&& mDrop4 != null && mDrop5 != null) {
			return CloudTranslate.isRunning() || mIconTranslate.isRunning()
					|| mDrop1.isRunning() || mDrop2.isRunning()
					|| mDrop3.isRunning() || mDrop4.isRunning()
					|| mDrop5.isRunning();
		}
		return false;
	}
	/**
	 * Rebuilds paths and mask at the new scale. Animators already running keep their old ranges
	 * until the next startAnimation.
	 */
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
	public void setWidthAndHeight(final int width, final int height) {
		// Replaces any existing layout params with RelativeLayout params of the given size.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		setLayoutParams(params);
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
		// Cancels each animator before removing its listeners, so no repeat callback runs against
		// the fields nulled below.
		SLog.d("", "onViewDetachedFromWindow"+" : "+ this);
		// stop the redraw thread, it would otherwise loop forever
		mIsActiveAnimationThread = false;
		if (CloudTranslate != null) {
			CloudTranslate.cancel();
			CloudTranslate.removeAllListeners();
		}
		if (mIconTranslate != null) {
			mIconTranslate.cancel();
			mIconTranslate.removeAllListeners();
		}
		if (mDrop1 != null) {
			mDrop1.cancel();
			mDrop1.removeAllListeners();
		}
		if (mDrop2 != null) {
			mDrop2.cancel();
			mDrop2.removeAllListeners();
		}
		if (mDrop3 != null) {
			mDrop3.cancel();
			mDrop3.removeAllListeners();
		}
		if (mDrop4 != null) {
			mDrop4.cancel();
			mDrop4.removeAllListeners();
		}
		if (mDrop5 != null) {
			mDrop5.cancel();
			mDrop5.removeAllListeners();
		}
		
		CloudTranslate = null;
		mIconTranslate = null;
		mDrop1 = null;
		mDrop2 = null;
		mDrop3 = null;
		mDrop4 = null;
		mDrop5 = null;
		// Nulling mPaint is what onViewAttachedToWindow checks to decide whether init must run
		// again. Animations still need a new startAnimation call.
		mPaint = null;
		mMasking = null;
		mCloudLeft = null;
		mCloudRight = null;
		mCloudTop = null;
		mRainLine1 = null;
		mRainLine2 = null;
		mRainLine3 = null;
		mRainLine4 = null;
		mRainLine5 = null;
		if(null != mBitmap) {
			// Frees the bitmap's pixel memory now, rather than waiting for the object to be
			// collected.
			mBitmap.recycle();
		}
		mBitmap = null;
	}
}
