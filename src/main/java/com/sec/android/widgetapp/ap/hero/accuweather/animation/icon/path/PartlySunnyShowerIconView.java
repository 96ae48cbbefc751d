/*
 * Draws an animated weather icon: a sun with eight rays, five slanted rain streaks and a cloud
 * outline, all built from fixed coordinates in a 300-by-300 design space multiplied by mScale.
 * startAnimation creates the ValueAnimators and a background thread that requests a redraw every
 * 30 ms; onDraw reads the current animated values and draws one frame. Sun and rain go into an
 * offscreen layer where a mask bitmap erases the cloud interior and a band at the bottom, and the
 * cloud outline is drawn on top afterwards. stopAnimation only raises a flag; the animation
 * listener then winds each animator down at its next repeat, and once none is running onDraw calls
 * cancelAnimation, which ends the refresh thread.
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
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimation;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

public class PartlySunnyShowerIconView extends View implements IconAnimation {

	/**
	 * Animators whose current values onDraw and drawDrop read. All stay null until startAnimation,
	 * and onViewDetachedFromWindow sets them back to null.
	 */
	private ValueAnimator CloudTranslate = null;
	private ValueAnimator SunRotation = null;
	private ValueAnimator SunScale1 = null;
	private ValueAnimator SunScale2 = null;
	private ValueAnimator DropCenterT1 = null;
	private ValueAnimator DropCenterT2 = null;
	private ValueAnimator DropCenterT3 = null;
	private ValueAnimator DropCenterT4 = null;
	private ValueAnimator DropCenterT5 = null;

	/**
	 * Shared by two threads: it keeps the refresh loop in startAnimation running and tells onDraw
	 * and drawDrop that the animators exist and may be read. It is volatile so the loop sees a
	 * false written on the UI thread.
	 */
	private volatile boolean mIsActiveAnimationThread = false;

	/**
	 * One paint serves the sun, the rain, the cloud and the mask bitmap, so its colour and
	 * xfermode carry over from one draw call to the next.
	 */
	private Paint mPaint = null;
	private Path mMasking = null;
	private Path mCloud = null;
	private Path mSun = null;
	private Path mSunOuter = null;
	private Path mRainLine1 = null;
	private Path mRainLine2 = null;
	private Path mRainLine3 = null;
	private Path mRainLine4 = null;
	private Path mRainLine5 = null;
	/**
	 * Multiplier applied to every design coordinate and to the bitmap size; a value of 0 or below
	 * makes onDraw skip drawing.
	 */
	private float mScale = 1.0f;
	/**
	 * Mask bitmap holding mMasking, drawn once in init. Only its alpha matters, because it is
	 * composited with DST_OUT.
	 */
	private Bitmap mBitmap = null;
	private int mPaintColor = 0xfff5f5f5;

	/**
	 * Stores the colour only. drawCloud copies it into mPaint on every frame, and the mask bitmap
	 * keeps whatever colour init used.
	 */
	@Override
	public void setPaintColor(int color) {
		mPaintColor = color;
	}

	/**
	 * Each constructor chains down to this one, so init always runs at construction time with
	 * mScale equal to 1.
	 */
	public PartlySunnyShowerIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PartlySunnyShowerIconView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PartlySunnyShowerIconView(Context context) {
		this(context, null);
	}

	/**
	 * Builds the paint, the paths and the mask bitmap for the current mScale. setScale calls it
	 * again, and that is also the only way to get drawable state back after
	 * onViewDetachedFromWindow has released it.
	 */
	private void init() {
		// Registers the view as its own attach-state listener, so detaching from the window runs
		// the cleanup in onViewDetachedFromWindow.
		this.addOnAttachStateChangeListener(this);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		initPath();
		// The paths already exist at this point, but the mask further down needs the paint colour
		// and style set before it is drawn.
		mPaint.setColor(mPaintColor);
		// Setup the paint & stroke
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(5.0F);
		// Sized to the same 300 * mScale square that onDraw uses for saveLayer. For example, with
		// mScale 0.5 the bitmap is 150 by 150 and the mask coordinates are halved too.
		mBitmap = Bitmap.createBitmap((int) (300.0F * mScale), (int) (300.0F * mScale), Bitmap.Config.ARGB_8888);
		Canvas mMaskingCanvas = new Canvas(mBitmap);
		// The temporary canvas only fills mBitmap with the mask shape, and the bitmap is then
		// reused on every frame.
		mMaskingCanvas.drawPath(mMasking, mPaint);
	}

	/**
	 * Every coordinate is multiplied by mScale at build time, so the paths must be rebuilt
	 * whenever the scale changes, which init does.
	 */
	private void initPath() {
		// Configure the Path for the First Masking
		mMasking = new Path();
		// The first closed contour follows the cloud's inner edge, using the same points as the
		// inner contour of mCloud, so the DST_OUT pass erases sun and rain inside the cloud.
		mMasking.moveTo(182.078f * mScale, 98.131f * mScale);
		mMasking.cubicTo(195.348f * mScale, 98.406f * mScale, 206.017f * mScale, 109.41f * mScale, 206.017f * mScale, 122.74f * mScale);
		mMasking.cubicTo(206.017f * mScale, 136.244f * mScale, 195.07f * mScale, 147.367f * mScale, 181.562f * mScale, 147.367f * mScale);
		mMasking.lineTo(73.592F * mScale, 147.367F * mScale);
		mMasking.cubicTo(66.735F * mScale, 147.367F * mScale, 61.175F * mScale, 141.637F * mScale, 61.175F * mScale, 134.781F * mScale);
		mMasking.cubicTo(61.175F * mScale, 127.924F * mScale, 66.735F * mScale, 122.279F * mScale, 73.592F * mScale, 122.279F * mScale);
		mMasking.cubicTo(73.967F * mScale, 122.279F * mScale, 74.336F * mScale, 122.259F * mScale, 74.703F * mScale, 122.291F * mScale);
		mMasking.cubicTo(74.425F * mScale, 121.072F * mScale, 74.274F * mScale, 119.785F * mScale, 74.274F * mScale, 118.48F * mScale);
		mMasking.cubicTo(74.274F * mScale, 109.087F * mScale, 81.891F * mScale, 101.458F * mScale, 91.289F * mScale, 101.458F * mScale);
		mMasking.cubicTo(91.334F * mScale, 101.458F * mScale, 91.376F * mScale, 101.459F * mScale, 91.421F * mScale, 101.459F * mScale);
		mMasking.lineTo(103.281F * mScale, 90.039F * mScale);
		mMasking.cubicTo(108.345F * mScale, 82.084F * mScale, 116.077F * mScale, 76.004F * mScale, 125.216F * mScale, 73.045F * mScale);
		mMasking.cubicTo(128.861F * mScale, 71.902F * mScale, 133.183F * mScale, 71.06F * mScale, 137.824F * mScale, 71.06F * mScale);
		mMasking.cubicTo(152.677F * mScale, 71.06F * mScale, 166.774F * mScale, 79.662F * mScale, 173.73F * mScale, 92.349F * mScale);
		mMasking.close();
		// A second, roughly rectangular contour spanning about y 207 to 298 across the width,
		// which erases rain streaks once they have been moved down past the bottom of the icon.
		mMasking.moveTo(0.9098578F * mScale, 207.32195F * mScale);
		mMasking.lineTo(220.87447F * mScale, 207.32195F * mScale);
		mMasking.lineTo(221.38037F * mScale, 296.2481F * mScale);
		mMasking.lineTo(-1.6134164F * mScale, 298.24902F * mScale);
		mMasking.lineTo(0.9098578F * mScale, 207.32195F * mScale);
		// Configure the Path for the Cloud
		mCloud = new Path();
		// Outer edge of the cloud shape.
		mCloud.moveTo(181.562F * mScale, 154.186F * mScale);
		mCloud.cubicTo(198.806F * mScale, 154.186F * mScale, 212.835F * mScale, 139.985F * mScale, 212.835F * mScale, 122.741F * mScale);
		mCloud.cubicTo(212.835F * mScale, 105.5F * mScale, 198.806F * mScale, 91.476F * mScale, 181.562F * mScale, 91.476F * mScale);
		mCloud.cubicTo(181.332F * mScale, 91.476F * mScale, 181.103F * mScale, 91.393F * mScale, 180.872F * mScale, 91.397F * mScale);
		mCloud.cubicTo(172.994F * mScale, 75.005F * mScale, 156.32F * mScale, 64.287F * mScale, 137.824F * mScale, 64.287F * mScale);
		mCloud.cubicTo(135.464F * mScale, 64.287F * mScale, 133.118F * mScale, 64.453F * mScale, 130.801F * mScale, 64.8F * mScale);
		mCloud.cubicTo(120.127F * mScale, 66.248F * mScale, 110.514F * mScale, 70.77F * mScale, 103.191F * mScale, 78.672F * mScale);
		mCloud.cubicTo(99.744F * mScale, 82.393F * mScale, 96.944F * mScale, 86.652F * mScale, 94.825F * mScale, 91.285F * mScale);
		mCloud.cubicTo(94.28F * mScale, 92.413F * mScale, 93.765F * mScale, 93.551F * mScale, 93.308F * mScale, 94.719F * mScale);
		mCloud.cubicTo(92.639F * mScale, 94.664F * mScale, 91.966F * mScale, 94.633F * mScale, 91.289F * mScale, 94.633F * mScale);
		mCloud.cubicTo(78.858F * mScale, 94.633F * mScale, 68.62F * mScale, 104.197F * mScale, 67.548F * mScale, 116.351F * mScale);
		mCloud.cubicTo(59.894F * mScale, 118.89F * mScale, 54.358F * mScale, 126.285F * mScale, 54.358F * mScale, 134.783F * mScale);
		mCloud.cubicTo(54.358F * mScale, 145.388F * mScale, 62.987F * mScale, 154.187F * mScale, 73.593F * mScale, 154.187F * mScale);
		mCloud.lineTo(181.562F * mScale, 154.187F * mScale);
		mCloud.lineTo(181.562F * mScale, 154.186F * mScale);
		mCloud.close();
		// A second contour along the inner edge, including two small curls. Its points match the
		// first contour of mMasking, so the erased area lines up with the outline.
		mCloud.moveTo(181.562F * mScale, 147.367F * mScale);
		mCloud.lineTo(73.592F * mScale, 147.367F * mScale);
		mCloud.cubicTo(66.735F * mScale, 147.367F * mScale, 61.175F * mScale, 141.637F * mScale, 61.175F * mScale, 134.781F * mScale);
		mCloud.cubicTo(61.175F * mScale, 127.924F * mScale, 66.735F * mScale, 122.279F * mScale, 73.592F * mScale, 122.279F * mScale);
		mCloud.cubicTo(73.967F * mScale, 122.279F * mScale, 74.336F * mScale, 122.259F * mScale, 74.703F * mScale, 122.291F * mScale);
		mCloud.cubicTo(74.425F * mScale, 121.072F * mScale, 74.274F * mScale, 119.785F * mScale, 74.274F * mScale, 118.48F * mScale);
		mCloud.cubicTo(74.274F * mScale, 109.087F * mScale, 81.891F * mScale, 101.458F * mScale, 91.289F * mScale, 101.458F * mScale);
		mCloud.cubicTo(91.334F * mScale, 101.458F * mScale, 91.376F * mScale, 101.459F * mScale, 91.421F * mScale, 101.459F * mScale);
		mCloud.cubicTo(90.585F * mScale, 105.242F * mScale, 90.15F * mScale, 109.171F * mScale, 90.15F * mScale, 113.188F * mScale);
		mCloud.cubicTo(90.15F * mScale, 115.071F * mScale, 91.676F * mScale, 116.594F * mScale, 93.558F * mScale, 116.594F * mScale);
		mCloud.cubicTo(95.441F * mScale, 116.594F * mScale, 96.967F * mScale, 115.067F * mScale, 96.967F * mScale, 113.184F * mScale);
		mCloud.cubicTo(96.967F * mScale, 104.416F * mScale, 99.267F * mScale, 96.545F * mScale, 103.281F * mScale, 90.039F * mScale);
		mCloud.cubicTo(108.345F * mScale, 82.084F * mScale, 116.077F * mScale, 76.004F * mScale, 125.216F * mScale, 73.045F * mScale);
		mCloud.cubicTo(128.861F * mScale, 71.902F * mScale, 133.183F * mScale, 71.06F * mScale, 137.824F * mScale, 71.06F * mScale);
		mCloud.cubicTo(152.677F * mScale, 71.06F * mScale, 166.774F * mScale, 79.662F * mScale, 173.73F * mScale, 92.349F * mScale);
		mCloud.cubicTo(165.813F * mScale, 94.367F * mScale, 158.883F * mScale, 99.321F * mScale, 154.368F * mScale, 106.435F * mScale);
		mCloud.cubicTo(153.358F * mScale, 108.024F * mScale, 153.827F * mScale, 110.13F * mScale, 155.417F * mScale, 111.137F * mScale);
		mCloud.cubicTo(155.985F * mScale, 111.496F * mScale, 156.616F * mScale, 111.668F * mScale, 157.242F * mScale, 111.668F * mScale);
		mCloud.cubicTo(158.37F * mScale, 111.668F * mScale, 159.473F * mScale, 111.108F * mScale, 160.123F * mScale, 110.089F * mScale);
		mCloud.cubicTo(164.864F * mScale, 102.618F * mScale, 171.959F * mScale, 98.131F * mScale, 182.078F * mScale, 98.131F * mScale);
		mCloud.cubicTo(195.348F * mScale, 98.406F * mScale, 206.017F * mScale, 109.41F * mScale, 206.017F * mScale, 122.74F * mScale);
		mCloud.cubicTo(206.017F * mScale, 136.244F * mScale, 195.07F * mScale, 147.367F * mScale, 181.562F * mScale, 147.367F * mScale);
		mCloud.close();
		// Configure the Path for the Sun Outer
		mSunOuter = new Path();
		// A single sun ray: a rounded bar from about y 8.5 to 31.6 directly above the sun's
		// centre. drawSun rotates copies of it in 45-degree steps to get all eight rays.
		mSunOuter.moveTo(81.948F * mScale, 31.558F * mScale);
		mSunOuter.cubicTo(80.052F * mScale, 31.558F * mScale, 78.515F * mScale, 30.021F * mScale, 78.515F * mScale, 28.126F * mScale);
		mSunOuter.lineTo(78.515F * mScale, 11.967F * mScale);
		mSunOuter.cubicTo(78.515F * mScale, 10.071F * mScale, 80.052F * mScale, 8.534F * mScale, 81.948F * mScale, 8.534F * mScale);
		mSunOuter.cubicTo(83.844F * mScale, 8.534F * mScale, 85.381F * mScale, 10.071F * mScale, 85.381F * mScale, 11.967F * mScale);
		mSunOuter.lineTo(85.381F * mScale, 28.126F * mScale);
		mSunOuter.cubicTo(85.380F * mScale, 30.021F * mScale, 83.843F * mScale, 31.558F * mScale, 81.948F * mScale, 31.558F * mScale);
		// Configure the Path for the Sun
		mSun = new Path();
		// Outer circle of the sun disc, centred near (81.9, 83.6) with a radius of about 39 units.
		mSun.moveTo(81.948F * mScale, 122.604F * mScale);
		mSun.cubicTo(60.446F * mScale, 122.604F * mScale, 42.952F * mScale, 105.114F * mScale, 42.952F * mScale, 83.619F * mScale);
		mSun.cubicTo(42.952F * mScale, 62.117F * mScale, 60.445F * mScale, 44.621F * mScale, 81.948F * mScale, 44.621F * mScale);
		mSun.cubicTo(103.451F * mScale, 44.621F * mScale, 120.956F * mScale, 62.115F * mScale, 120.956F * mScale, 83.619F * mScale);
		mSun.cubicTo(120.956F * mScale, 105.115F * mScale, 103.451F * mScale, 122.604F * mScale, 81.948F * mScale, 122.604F * mScale);
		mSun.close();
		// Inner circle with a radius of about 34 units, which forms the disc's inner edge.
		mSun.moveTo(81.948F * mScale, 51.486F * mScale);
		mSun.cubicTo(64.231F * mScale, 51.486F * mScale, 49.817F * mScale, 65.901F * mScale, 49.817F * mScale, 83.618F * mScale);
		mSun.cubicTo(49.817F * mScale, 101.327F * mScale, 64.231F * mScale, 115.74F * mScale, 81.948F * mScale, 115.74F * mScale);
		mSun.cubicTo(99.664F * mScale, 115.74F * mScale, 114.09F * mScale, 101.328F * mScale, 114.09F * mScale, 83.618F * mScale);
		mSun.cubicTo(114.09F * mScale, 65.901F * mScale, 99.664F * mScale, 51.486F * mScale, 81.948F * mScale, 51.486F * mScale);
		// Configure the Path for the RainLine
		mRainLine5 = new Path();
		// Rain streaks are thin rounded slanted bars at rest positions under the cloud. drawDrop
		// moves each one by its animator's offset, and an offset of 0,0 draws it where it is
		// defined here.
		mRainLine5.moveTo(136.197F * mScale, 180.951F * mScale);
		mRainLine5.cubicTo(134.422F * mScale, 179.635F * mScale, 131.916F * mScale, 180.01F * mScale, 130.601F * mScale, 181.783F * mScale);
		mRainLine5.lineTo(122.455F * mScale, 192.779F * mScale);
		mRainLine5.cubicTo(121.142F * mScale, 194.554F * mScale, 121.515F * mScale, 197.06F * mScale, 123.289F * mScale, 198.375F * mScale);
		mRainLine5.cubicTo(124.004F * mScale, 198.906F * mScale, 124.84F * mScale, 199.162F * mScale, 125.666F * mScale, 199.162F * mScale);
		mRainLine5.cubicTo(126.892F * mScale, 199.162F * mScale, 128.101F * mScale, 198.601F * mScale, 128.883F * mScale, 197.541F * mScale);
		mRainLine5.lineTo(137.029F * mScale, 186.545F * mScale);
		mRainLine5.cubicTo(138.346F * mScale, 184.77F * mScale, 137.973F * mScale, 182.266F * mScale, 136.197F * mScale, 180.951F * mScale);
		mRainLine4 = new Path();
		mRainLine4.moveTo(111.318F * mScale, 173.139F * mScale);
		mRainLine4.cubicTo(109.545F * mScale, 171.826F * mScale, 107.039F * mScale, 172.196F * mScale, 105.722F * mScale, 173.973F * mScale);
		mRainLine4.lineTo(91.788F * mScale, 192.78F * mScale);
		mRainLine4.cubicTo(90.474F * mScale, 194.555F * mScale, 90.847F * mScale, 197.061F * mScale, 92.622F * mScale, 198.377F * mScale);
		mRainLine4.cubicTo(93.337F * mScale, 198.907F * mScale, 94.171F * mScale, 199.164F * mScale, 94.999F * mScale, 199.164F * mScale);
		mRainLine4.cubicTo(96.224F * mScale, 199.164F * mScale, 97.433F * mScale, 198.602F * mScale, 98.216F * mScale, 197.543F * mScale);
		mRainLine4.lineTo(112.151F * mScale, 178.735F * mScale);
		mRainLine4.cubicTo(113.467F * mScale, 176.959F * mScale, 113.094F * mScale, 174.453F * mScale, 111.318F * mScale, 173.139F * mScale);
		mRainLine3 = new Path();
		mRainLine3.moveTo(173.121F * mScale, 149.475F * mScale);
		mRainLine3.cubicTo(171.367F * mScale, 148.129F * mScale, 168.856F * mScale, 148.464F * mScale, 167.513F * mScale, 150.215F * mScale);
		mRainLine3.lineTo(145.663F * mScale, 179.279F * mScale);
		mRainLine3.cubicTo(144.35F * mScale, 181.054F * mScale, 144.723F * mScale, 183.56F * mScale, 146.497F * mScale, 184.876F * mScale);
		mRainLine3.cubicTo(147.212F * mScale, 185.406F * mScale, 148.046F * mScale, 185.663F * mScale, 148.874F * mScale, 185.663F * mScale);
		mRainLine3.cubicTo(150.1F * mScale, 185.663F * mScale, 151.309F * mScale, 185.101F * mScale, 152.091F * mScale, 184.042F * mScale);
		mRainLine3.lineTo(173.862F * mScale, 155.081F * mScale);
		mRainLine3.cubicTo(175.207F * mScale, 153.326F * mScale, 174.874F * mScale, 150.817F * mScale, 173.121F * mScale, 149.475F * mScale);
		mRainLine2 = new Path();
		mRainLine2.moveTo(156.99968F * mScale, 123.72639F * mScale);
		mRainLine2.cubicTo(155.31868F * mScale, 122.29139F * mScale, 152.79468F * mScale, 122.49039F * mScale, 151.35968F * mScale, 124.16839F * mScale);
		mRainLine2.lineTo(117.73912F * mScale, 165.0247F * mScale);
		mRainLine2.cubicTo(116.31812F * mScale, 166.7147F * mScale, 116.535126F * mScale, 169.2407F * mScale, 118.22312F * mScale, 170.6627F * mScale);
		mRainLine2.cubicTo(118.90412F * mScale, 171.23671F * mScale, 119.72212F * mScale, 171.54271F * mScale, 120.54813F * mScale, 171.5957F * mScale);
		mRainLine2.cubicTo(121.772125F * mScale, 171.66971F * mScale, 123.01312F * mScale, 171.1867F * mScale, 123.85812F * mScale, 170.17671F * mScale);
		mRainLine2.lineTo(157.44168F * mScale, 129.36539F * mScale);
		mRainLine2.cubicTo(158.87769F * mScale, 127.68639F * mScale, 158.67969F * mScale, 125.16139F * mScale, 156.99968F * mScale, 123.72639F * mScale);
		mRainLine1 = new Path();
		mRainLine1.moveTo(104.605F * mScale, 149.368F * mScale);
		mRainLine1.cubicTo(102.83F * mScale, 148.052F * mScale, 100.324F * mScale, 148.427F * mScale, 99.01F * mScale, 150.2F * mScale);
		mRainLine1.lineTo(83.837F * mScale, 170.381F * mScale);
		mRainLine1.cubicTo(82.508F * mScale, 172.145F * mScale, 82.859F * mScale, 174.654F * mScale, 84.621F * mScale, 175.985F * mScale);
		mRainLine1.cubicTo(85.331F * mScale, 176.523F * mScale, 86.164F * mScale, 176.786F * mScale, 86.991F * mScale, 176.793F * mScale);
		mRainLine1.cubicTo(88.216F * mScale, 176.804F * mScale, 89.43F * mScale, 176.255F * mScale, 90.221F * mScale, 175.201F * mScale);
		mRainLine1.lineTo(105.437F * mScale, 154.963F * mScale);
		mRainLine1.cubicTo(106.753F * mScale, 153.187F * mScale, 106.38F * mScale, 150.683F * mScale, 104.605F * mScale, 149.368F * mScale);
	}

	/**
	 * With DST_OUT, whatever the layer already holds is cleared wherever the bitmap is opaque.
	 * Resetting the xfermode afterwards matters because the paint is shared with every later draw.
	 */
	private void drawTransparentArea(Canvas canvas, Bitmap bitmap, Paint paint) throws Exception {
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		paint.setXfermode(null);
	}

	/**
	 * Applies the same translation that onDraw used for the mask, so the outline and the erased
	 * area move together. The extra 5 * mScale shifts the cloud down relative to the sun.
	 */
	private void drawCloud(Canvas canvas, Paint paint, float dx, float dy) throws Exception {
		paint.setColor(mPaintColor);
		canvas.save();
		// The x offset is negated. When the cloud animator gives x = -3.7 * mScale, the cloud
		// moves 3.7 * mScale to the right.
		canvas.translate(-dx, (5.0f * mScale) + dy);
		canvas.drawPath(mCloud, paint);
		canvas.restore();
	}

	/**
	 * Every transform pivots at about (81.8, 83.43) * mScale, near the disc centre. The disc and
	 * the four rays at 0, 90, 180 and 270 degrees pulse with animscale1, and the four diagonal
	 * rays pulse with animscale2, so the two groups breathe out of step.
	 */
	private void drawSun(Canvas canvas, Paint paint, float rotation, float animscale1, float animscale2) throws Exception {
		canvas.save();
		canvas.scale(animscale1, animscale1, 81.8f * mScale, 83.43f * mScale);
		// The disc is drawn before any rotation, so only the rays turn and the disc only scales.
		canvas.drawPath(mSun, mPaint);
		canvas.save();
		// Each ray is wrapped in its own save/restore, so the rotations do not add up and every
		// ray stays at its fixed angle plus the shared rotation.
		canvas.rotate(0 + rotation, 81.8f * mScale, 83.43f * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore();
		canvas.save();
		canvas.rotate(90 + rotation, 81.8f * mScale, 83.43f * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore();
		canvas.save();
		canvas.rotate(180 + rotation, 81.8f * mScale, 83.43f * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore();
		canvas.save();
		canvas.rotate(270 + rotation, 81.8f * mScale, 83.43f * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore();
		canvas.restore();
		// drawSunSecondStroke
		canvas.save();
		// The second group opens its own save level with a separate scale, so animscale1 does not
		// affect the diagonal rays.
		canvas.scale(animscale2, animscale2, 81.8f * mScale, 83.43f * mScale);
		canvas.save();
		canvas.rotate(45 + rotation, 81.8f * mScale, 83.43f * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore();
		canvas.save();
		canvas.rotate(135 + rotation, 81.8f * mScale, 83.43f * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore();
		canvas.save();
		canvas.rotate(225 + rotation, 81.8f * mScale, 83.43f * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore();
		canvas.save();
		canvas.rotate(315 + rotation, 81.8f * mScale, 83.43f * mScale);
		canvas.drawPath(mSunOuter, mPaint);
		canvas.restore();
		canvas.restore();
	}

	/**
	 * Prefixes that choose which pair of animated values a drop reads: an empty prefix reads
	 * "x"/"y", the falling motion, and "e_" reads "e_x"/"e_y", which end at 0,0. The listener
	 * switches a prefix once stopping begins, and startAnimation resets them all.
	 */
	public String mPreFixT1 = "";
	public String mPreFixT2 = "";
	public String mPreFixT3 = "";
	public String mPreFixT4 = "";
	public String mPreFixT5 = "";

	/**
	 * Offsets default to 0,0, which draws each streak at its rest position. That is used before
	 * the animation starts and after a stopped drop has ended.
	 */
	private void drawDrop(Canvas canvas) throws Exception {
		// perform the animation
		float dcenterx1 = 0.0f;
		float dcentery1 = 0.0f;
		float dcenterx3 = 0.0f;
		float dcentery3 = 0.0f;
		float dcenterx2 = 0.0f;
		float dcentery2 = 0.0f;
		float dcenterx4 = 0.0f;
		float dcentery4 = 0.0f;
		float dcenterx5 = 0.0f;
		float dcentery5 = 0.0f;
		// A drop that is not running yet, for example during its start delay, and is not stopping
		// is held at a fixed raised offset, so it waits above the cloud instead of showing at its
		// rest spot.
		if (mIsActiveAnimationThread == true) {
			// A ValueAnimator counts as running only once its start delay has passed, so this
			// branch and the raised fallback split the delay phase from the falling phase.
			if (DropCenterT1.isRunning()) {
				dcenterx1 = (float) DropCenterT1.getAnimatedValue(mPreFixT1 + "x");
				dcentery1 = (float) DropCenterT1.getAnimatedValue(mPreFixT1 + "y");
			} else if(isStop == false) {
				dcentery1 = -25 * mScale;
			}
			if (DropCenterT2.isRunning()) {
				dcenterx2 = (float) DropCenterT2.getAnimatedValue(mPreFixT2 + "x");
				dcentery2 = (float) DropCenterT2.getAnimatedValue(mPreFixT2 + "y");
			} else if(isStop == false) {
				dcentery2 = -45 * mScale;
			}
			if (DropCenterT3.isRunning()) {
				dcenterx3 = (float) DropCenterT3.getAnimatedValue(mPreFixT3 + "x");
				dcentery3 = (float) DropCenterT3.getAnimatedValue(mPreFixT3 + "y");
			} else if(isStop == false) {
				dcentery3 = -35 * mScale;
			}
			if (DropCenterT4.isRunning()) {
				dcenterx4 = (float) DropCenterT4.getAnimatedValue(mPreFixT4 + "x");
				dcentery4 = (float) DropCenterT4.getAnimatedValue(mPreFixT4 + "y");
			} else if(isStop == false) {
				dcentery4 = -50 * mScale;
			}
			if (DropCenterT5.isRunning()) {
				dcenterx5 = (float) DropCenterT5.getAnimatedValue(mPreFixT5 + "x");
				dcentery5 = (float) DropCenterT5.getAnimatedValue(mPreFixT5 + "y");
			} else if(isStop == false) {
				dcentery5 = -50 * mScale;
			}

		}
		canvas.save();
		// The animator numbers do not match the path numbers everywhere: DropCenterT4 moves
		// mRainLine2 and DropCenterT2 moves mRainLine4, while T1, T3 and T5 move the streaks with
		// the same number.
		canvas.translate(dcenterx1, dcentery1);
		canvas.drawPath(mRainLine1, mPaint);
		canvas.restore();
		canvas.save();
		canvas.translate(dcenterx4, dcentery4);
		canvas.drawPath(mRainLine2, mPaint);
		canvas.restore();
		canvas.save();
		canvas.translate(dcenterx3, dcentery3);
		canvas.drawPath(mRainLine3, mPaint);
		canvas.restore();
		canvas.save();
		canvas.translate(dcenterx2, dcentery2);
		canvas.drawPath(mRainLine4, mPaint);
		canvas.restore();
		canvas.save();
		canvas.translate(dcenterx5, dcentery5);
		canvas.drawPath(mRainLine5, mPaint);
		canvas.restore();
	}
	
	/**
	 * Added to the sun's 0 to 45 degree sweep and raised by 45 on each repeat, so the rays keep
	 * turning instead of snapping back. For example, after three repeats the offset is 135, and an
	 * animated value of 10 gives 145 degrees.
	 */
	float rotateOffset = 0;

	/**
	 * Draws one frame from the animators' current values. The order matters: sun and rain go into
	 * an offscreen layer, the mask then erases part of that layer, the layer is composited, and
	 * the cloud outline is drawn on top so the mask never cuts it.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
			// Paths and the bitmap built with a scale of 0 or below would be empty or invalid, so
			// nothing is drawn.
			if (mScale <= 0) {
				SLog.d("", "scale is less then 0");
				return;
			}
			// variables for the animation
			float dx = 0, dy = 0, rotation = 0, animscale1 = 1.0f, animscale2 = 1.0f;
			// Until startAnimation has run, every value keeps its default, which draws a still
			// icon.
			if (mIsActiveAnimationThread == true) {
				dx = (float) CloudTranslate.getAnimatedValue("x");
				dy = (float) CloudTranslate.getAnimatedValue("y");
				// SunRotation goes linearly from 0 to 45 over 2000 ms, and the offset carries the
				// turns already completed.
				rotation = (float) SunRotation.getAnimatedValue() + rotateOffset;
				animscale1 = (float) SunScale1.getAnimatedValue();
				// SunScale2 starts 400 ms late, and its value stays at 1.0 until its delay has
				// passed.
				if (SunScale2.isRunning()) {
					animscale2 = (float) SunScale2.getAnimatedValue();
				}
			}
			// Need to add an offscreen renderer to prevent the PorterDuff Blend to take the surrounding background in consideration
			int saveFlag = Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG;
			// The layer covers the 300 * mScale square, the same size as the mask bitmap, so the
			// erase lines up one to one.
			int transparentSaveLevel = canvas.saveLayer(0 * mScale, 0 * mScale, 300 * mScale, 300 * mScale, null, saveFlag);
			drawSun(canvas, mPaint, rotation, animscale1, animscale2);
			drawDrop(canvas);
			// Moves the canvas the same way as drawCloud, so the erased cloud interior follows the
			// moving outline. Restoring to transparentSaveLevel afterwards removes this
			// translation.
			canvas.translate(-dx, (5.0f * mScale) + dy);
			drawTransparentArea(canvas, mBitmap, mPaint);
			// Undoes the Path Translation and the Offscreen Renderer
			canvas.restoreToCount(transparentSaveLevel);
			// Drawn after the layer is restored, so DST_OUT cannot erase the outline.
			drawCloud(canvas, mPaint, dx, dy);
			// Stop the Animation if required
			if (isRunning() == false) {
				cancelAnimation();
				SLog.d("", "cancelA");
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
	 * Shared by all nine animators. It does nothing at the start, removes the animator's own
	 * listeners when it ends or is cancelled, and does all of its stop handling at repeat
	 * boundaries.
	 */
	Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(final Animator animator) {
		}

		@Override
		public void onAnimationEnd(final Animator animator) {
			// Removing the listeners here means a finished or cancelled animator never calls back
			// into this view again.
			animator.removeAllListeners();
		}

		@Override
		public void onAnimationCancel(final Animator animator) {
			animator.removeAllListeners();
		}

		@Override
		public void onAnimationRepeat(final Animator animation) {
			// Stopping waits for the next repeat boundary, so each motion finishes a full cycle
			// and does not freeze in mid-stroke.
			if(isStop) {
				// Sun and cloud animators are ended outright. end() jumps to the final value, so
				// the cloud comes to rest at 0,0 and the rays at 45 degrees plus the current
				// offset.
				if (SunRotation != null && SunRotation.equals(animation)) {
					SunRotation.end();
				} else if (SunScale1 != null && SunScale1.equals(animation)) {
					SunScale1.end();
				} else if (SunScale2 != null && SunScale2.equals(animation)) {
					SunScale2.end();
				} else if (CloudTranslate != null && CloudTranslate.equals(animation)) {
					CloudTranslate.end();
				} else if (DropCenterT1 != null && DropCenterT1.equals(animation)) {
					mPreFixT1 = "e_";
					DropCenterT1.setRepeatCount(0);
				} else if (DropCenterT2 != null && DropCenterT2.equals(animation)) {
					mPreFixT2 = "e_";
					DropCenterT2.setRepeatCount(0);
				} else if (DropCenterT3 != null && DropCenterT3.equals(animation)) {
					mPreFixT3 = "e_";
					DropCenterT3.setRepeatCount(0);
				} else if (DropCenterT4 != null && DropCenterT4.equals(animation)) {
					mPreFixT4 = "e_";
					DropCenterT4.setRepeatCount(0);
				} else if (DropCenterT5 != null && DropCenterT5.equals(animation)) {
					mPreFixT5 = "e_";
					DropCenterT5.setRepeatCount(0);
				}

			} else {
				// Outside a stop, only SunRotation needs work at a repeat. The offset grows by 45
				// and wraps from 360 back to 0, so it only takes the values 0, 45, …, 315.
				if (SunRotation != null && SunRotation.equals(animation)) {
					rotateOffset += 45;
					if(rotateOffset == 360) {
						rotateOffset = 0;
					}
				}
			}

		}
	};

	/**
	 * Resets the stop state, then creates and starts every animator before raising the thread
	 * flag, because onDraw reads the animators as soon as that flag is true.
	 */
	@Override
	public void startAnimation() {
		isStop = false;
		mPreFixT1 = "";
		mPreFixT2 = "";
		mPreFixT3 = "";
		mPreFixT4 = "";
		mPreFixT5 = "";
		// Starting from 0 again makes the rays begin at their base angles on every new start.
		rotateOffset = 0;
		final long duration = 1000;
		// Integer division gives 333 ms, so the drops start at 0, 333, 666, 999 and 1665 ms and
		// fall at staggered times.
		final long offsetdur = duration / 3;
		// The normal pair moves this streak from 60 * mScale above rest to 70 * mScale below it,
		// drifting left as it goes. The e_ pair goes from the same start back to 0,0 and is used
		// for the last cycle after a stop.
		DropCenterT1 = ValueAnimator.ofPropertyValuesHolder(
				PropertyValuesHolder.ofFloat("y", -60.0f * mScale, 70.0f * mScale), 
				PropertyValuesHolder.ofFloat("x", 20.0f * mScale, -40.0f * mScale),
				PropertyValuesHolder.ofFloat("e_y", -60.0f * mScale, 0.0F),
				PropertyValuesHolder.ofFloat("e_x", 20.0f * mScale, 0.0F));
		// Drops repeat without end until the listener lowers their repeat count during a stop.
		DropCenterT1.setRepeatCount(ValueAnimator.INFINITE);
		DropCenterT1.setDuration(duration);
		// The acceleration makes each drop start slowly and speed up as it falls.
		DropCenterT1.setInterpolator(new AccelerateInterpolator());
		DropCenterT1.addListener(animationListener);
		DropCenterT1.start();
		DropCenterT2 = ValueAnimator.ofPropertyValuesHolder(
				PropertyValuesHolder.ofFloat("y", -45.0f * mScale, 75.0f * mScale), 
				PropertyValuesHolder.ofFloat("x", 20.0f * mScale, -30.0f * mScale),
				PropertyValuesHolder.ofFloat("e_y", -45.0f * mScale, 0.0F),
				PropertyValuesHolder.ofFloat("e_x", 20.0f * mScale, 0.0F));
		DropCenterT2.setRepeatCount(ValueAnimator.INFINITE);
		DropCenterT2.setDuration(duration);
		// While this delay runs, drawDrop holds the streak at its raised fallback offset.
		DropCenterT2.setStartDelay(offsetdur);
		DropCenterT2.setInterpolator(new AccelerateInterpolator());
		DropCenterT2.addListener(animationListener);
		DropCenterT2.start();
		DropCenterT3 = ValueAnimator.ofPropertyValuesHolder(
				PropertyValuesHolder.ofFloat("y", -25.0f * mScale, 100.0f * mScale), 
				PropertyValuesHolder.ofFloat("x", 10.0f * mScale, -45.0f * mScale),
				PropertyValuesHolder.ofFloat("e_y", -25.0f * mScale, 0.0F),
				PropertyValuesHolder.ofFloat("e_x", 10.0f * mScale, 0.0F));
		DropCenterT3.setRepeatCount(ValueAnimator.INFINITE);
		DropCenterT3.setDuration(duration);
		DropCenterT3.setStartDelay(2 * offsetdur);
		DropCenterT3.setInterpolator(new AccelerateInterpolator());
		DropCenterT3.addListener(animationListener);
		DropCenterT3.start();
		DropCenterT4 = ValueAnimator.ofPropertyValuesHolder(
				PropertyValuesHolder.ofFloat("y", -25.0f * mScale, 100.0f * mScale), 
				PropertyValuesHolder.ofFloat("x", 10.0f * mScale, -40.0f * mScale),
				PropertyValuesHolder.ofFloat("e_y", -25.0f * mScale, 0.0F),
				PropertyValuesHolder.ofFloat("e_x", 10.0f * mScale, 0.0F));
		DropCenterT4.setRepeatCount(ValueAnimator.INFINITE);
		DropCenterT4.setDuration(duration);
		DropCenterT4.setStartDelay(3 * offsetdur);
		DropCenterT4.setInterpolator(new AccelerateInterpolator());
		DropCenterT4.addListener(animationListener);
		DropCenterT4.start();
		DropCenterT5 = ValueAnimator.ofPropertyValuesHolder(
				PropertyValuesHolder.ofFloat("y", -50.0f * mScale, 80.0f * mScale), 
				PropertyValuesHolder.ofFloat("x", 10.0f * mScale, -40.0f * mScale),
				PropertyValuesHolder.ofFloat("e_y", -50.0f * mScale, 0.0F),
				PropertyValuesHolder.ofFloat("e_x", 10.0f * mScale, 0.0F));
		DropCenterT5.setRepeatCount(ValueAnimator.INFINITE);
		DropCenterT5.setDuration(duration);
		DropCenterT5.setStartDelay(5 * offsetdur);
		DropCenterT5.setInterpolator(new AccelerateInterpolator());
		DropCenterT5.addListener(animationListener);
		DropCenterT5.start();
		// Over 2000 ms the cloud bobs up 2.7 * mScale and back, and sways through x keyframes at
		// -3.7 and then 6 * mScale. Evenly spaced keyframes give each x leg 500 ms and each y leg
		// 1000 ms.
		CloudTranslate = ValueAnimator.ofPropertyValuesHolder(
				PropertyValuesHolder.ofFloat("y", 0.0f, -2.7f * mScale, 0.0f), 
				PropertyValuesHolder.ofFloat("x", 0.0f, -3.7f * mScale, 0.0f, 6.0f * mScale, 0.0f));
		CloudTranslate.setRepeatCount(ValueAnimator.INFINITE);
		CloudTranslate.setDuration(2000);
		CloudTranslate.addListener(animationListener);
		CloudTranslate.start();
		// A 45-degree sweep is enough because the rays repeat every 45 degrees, and rotateOffset
		// keeps the total angle growing.
		SunRotation = ValueAnimator.ofFloat(0.0F, 45.0F);
		SunRotation.setRepeatCount(ValueAnimator.INFINITE);
		SunRotation.setDuration(2000);
		SunRotation.addListener(animationListener);
		SunRotation.setInterpolator(new LinearInterpolator());
		SunRotation.start();
		// Both pulses go 1.0 to 1.1 and back over 1300 ms, and the 400 ms delay on SunScale2 puts
		// the two ray groups out of phase.
		SunScale1 = ValueAnimator.ofFloat(1.0F, 1.1F, 1.0F);
		SunScale1.setRepeatCount(ValueAnimator.INFINITE);
		SunScale1.setDuration(1300);
		SunScale1.addListener(animationListener);
		SunScale1.setInterpolator(new LinearInterpolator());
		SunScale1.start();
		SunScale2 = ValueAnimator.ofFloat(1.0F, 1.1F, 1.0F);
		SunScale2.setRepeatCount(ValueAnimator.INFINITE);
		SunScale2.setDuration(1300);
		SunScale2.setStartDelay(400);
		SunScale2.setInterpolator(new LinearInterpolator());
		SunScale2.addListener(animationListener);
		SunScale2.start();

		// Must come after every animator is assigned, because onDraw calls getAnimatedValue on
		// them once this is true.
		mIsActiveAnimationThread = true;
		// Requests a redraw about every 30 ms, roughly 33 frames per second, until cancelAnimation
		// or onViewDetachedFromWindow clears the flag. postInvalidate can be called from this
		// background thread.
		Thread t = new Thread() {
			@Override
			public void run() { // define the run() method
				while (mIsActiveAnimationThread == true) { 
					try {
						// An interrupt only cuts a sleep short, and the loop keeps going as long
						// as the flag is set.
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

	/**
	 * Cancels only the animators that are running and then clears the flag, which ends the refresh
	 * loop after its current sleep. Cancelling triggers the listener's removeAllListeners on each
	 * cancelled animator.
	 */
	@Override
	public void cancelAnimation() throws Exception {
		if (CloudTranslate != null && CloudTranslate.isRunning() == true) {
			CloudTranslate.cancel();
		}
		if (SunRotation != null && SunRotation.isRunning() == true) {
			SunRotation.cancel();
		}
		if (SunScale1 != null && SunScale1.isRunning() == true) {
			SunScale1.cancel();
		}
		if (SunScale2 != null && SunScale2.isRunning() == true) {
			SunScale2.cancel();
		}
		if (DropCenterT1 != null && DropCenterT1.isRunning() == true) {
			DropCenterT1.cancel();
		}
		if (DropCenterT2 != null && DropCenterT2.isRunning() == true) {
			DropCenterT2.cancel();
		}
		if (DropCenterT3 != null && DropCenterT3.isRunning() == true) {
			DropCenterT3.cancel();
		}
		if (DropCenterT4 != null && DropCenterT4.isRunning() == true) {
			DropCenterT4.cancel();
		}
		if (DropCenterT5 != null && DropCenterT5.isRunning() == true) {
			DropCenterT5.cancel();
		}
		mIsActiveAnimationThread = false; // stop the last refresh animation thread
	}
	
	/**
	 * Set by stopAnimation and read by the listener at repeat boundaries and by drawDrop to choose
	 * between the raised and rest offsets.
	 */
	boolean isStop = false;

	/**
	 * Does not stop anything at once. The listener winds the animators down at their next repeats,
	 * and onDraw cancels everything when none is still running.
	 */
	@Override
	public void stopAnimation() {
		
		isStop = true;
	}

	/**
	 * Returns false while any animator is missing, for example before startAnimation or after
	 * detach, and true as long as at least one is running.
	 */
	@Override
	public boolean isRunning() throws Exception {
		if (CloudTranslate == null || SunRotation == null || SunScale1 == null || SunScale2 == null || DropCenterT1 == null || DropCenterT2 == null || DropCenterT3 == null || DropCenterT4 == null
				|| DropCenterT5 == null) {
			return false;
		} else {
			// One running animator is enough, so the refresh thread keeps going until the slowest
			// drop has finished its last cycle.
			if (CloudTranslate.isRunning() || SunRotation.isRunning() || SunScale1.isRunning() || SunScale2.isRunning() || DropCenterT1.isRunning() || DropCenterT2.isRunning()
					|| DropCenterT3.isRunning() || DropCenterT4.isRunning() || DropCenterT5.isRunning()) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Rebuilding in init is required because every path coordinate and the bitmap size were
	 * multiplied by the old scale.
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

	/**
	 * Builds RelativeLayout params, so the requested size only takes effect inside a
	 * RelativeLayout parent.
	 */
	@Override
	public void setWidthAndHeight(int width, int height) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		this.setLayoutParams(layoutParams);
	}

	@Override
	public void onViewAttachedToWindow(View v) {
	}

	/**
	 * Stops the refresh loop, cancels every animator and removes its listeners, then releases the
	 * paint, paths and bitmap. Drawing needs init again, through setScale, before this view can
	 * show anything.
	 */
	@Override
	public void onViewDetachedFromWindow(View v) {
		SLog.d("", "onViewDetachedFromWindow : " + this);
		mIsActiveAnimationThread = false;
		if (CloudTranslate != null) {
			CloudTranslate.cancel();
			CloudTranslate.removeAllListeners();
		}
		if (SunRotation != null) {
			SunRotation.cancel();
			SunRotation.removeAllListeners();
		}
		if (SunScale1 != null) {
			SunScale1.cancel();
			SunScale1.removeAllListeners();
		}
		if (SunScale2 != null) {
			SunScale2.cancel();
			SunScale2.removeAllListeners();
		}
		if (DropCenterT1 != null) {
			DropCenterT1.cancel();
			DropCenterT1.removeAllListeners();
		}
		if (DropCenterT2 != null) {
			DropCenterT2.cancel();
			DropCenterT2.removeAllListeners();
		}
		if (DropCenterT3 != null) {
			DropCenterT3.cancel();
			DropCenterT3.removeAllListeners();
		}
		if (DropCenterT4 != null) {
			DropCenterT4.cancel();
			DropCenterT4.removeAllListeners();
		}
		if (DropCenterT5 != null) {
			DropCenterT5.cancel();
			DropCenterT5.removeAllListeners();
		}
		CloudTranslate = null;
		SunRotation = null;
		SunScale1 = null;
		SunScale2 = null;
		DropCenterT1 = null;
		DropCenterT2 = null;
		DropCenterT3 = null;
		DropCenterT4 = null;
		DropCenterT5 = null;
		// With these set to null, a later draw throws inside onDraw's try block and is caught
		// there.
		mPaint = null;
		mMasking = null;
		mCloud = null;
		mSun = null;
		mSunOuter = null;
		mRainLine1 = null;
		mRainLine2 = null;
		mRainLine3 = null;
		mRainLine4 = null;
		mRainLine5 = null;
		// The bitmap's pixel memory is freed at once rather than left for garbage collection.
		if (mBitmap != null) {
			mBitmap.recycle();
		}
		mBitmap = null;
	}
}
