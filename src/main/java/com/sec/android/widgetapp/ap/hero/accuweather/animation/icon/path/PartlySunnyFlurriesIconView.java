/*
 * Draws an animated weather icon: a sun ring with eight rays behind a cloud outline, with rows of
 * small round drops falling below the cloud. All shapes are fixed paths in a 300-by-300 design
 * space multiplied by mScale. startAnimation builds eleven ValueAnimators and starts a thread that
 * calls postInvalidate every 30 ms. Each onDraw reads their current values, draws the sun and
 * drops into an offscreen layer, erases the cloud's interior from that layer using a precomputed
 * mask bitmap, and then draws the cloud outline on top. stopAnimation only sets a flag: at each
 * animator's next repeat, mListener ends it or switches it to a one-pass "e_" variant that settles
 * at rest, and onDraw calls cancelAnimation once nothing runs, which ends the thread.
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
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimation;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

/**
 * Implements IconAnimation, whose methods here let a caller set colour, scale and size and start,
 * stop or cancel the motion. init also registers the view as its own attach-state listener.
 */
public class PartlySunnyFlurriesIconView extends View implements IconAnimation {
	
	/**
	 * Each animator is created in startAnimation and nulled on detach. onDraw and drawDrop read
	 * them only while mIsActiveAnimationThread is true, which startAnimation sets only after all
	 * of them are assigned.
	 */
	ValueAnimator CloudTranslate = null;
	ValueAnimator SunRotation = null;
	ValueAnimator SunScale1 = null;
	ValueAnimator SunScale2 = null;
	ValueAnimator DropScale1 = null;
	ValueAnimator DropScale2 = null;
	ValueAnimator DropScale3 = null; 
	ValueAnimator DropCenterT1 = null;
	ValueAnimator DropCenterT2 = null;
	ValueAnimator DropCenterT3 = null;
	ValueAnimator DropCenterT3_1 = null;
	/**
	 * Added to SunRotation's 0-45 value so the rays keep turning across repeats: after three
	 * repeats the offset is 135, so an animated 20 gives 155 degrees.
	 */
	float rotateOffset = 0f;
	
	/**
	 * Volatile because the redraw thread polls it while the UI thread sets and clears it. It also
	 * tells onDraw whether the animators may be read or the rest pose drawn.
	 */
	private volatile boolean mIsActiveAnimationThread = false;

	private Paint mPaint = null;

	/**
	 * Solid area filling the cloud's interior. It is painted once into mBitmap and then erased out
	 * of the sun-and-drop layer.
	 */
	private Path mMasking = null;

	private Path mCloud = null;
	private Path mSun = null;
	private Path mSunOuter = null;
	private Path mLeftDrop1 = null;
	private Path mLeftDrop2 = null;
	private Path mCenterDrop1 = null;
	private Path mCenterDrop2 = null;
	private Path mCenterDrop3 = null;
	private Path mRightDrop1 = null;
	private Path mRightDrop2 = null;

	/**
	 * Every path coordinate and drawing offset is multiplied by this. setScale changes it and
	 * rebuilds paths and bitmap through init.
	 */
	private float mScale = 1.f;
	/**
	 * Square of side 300 * mScale holding the painted mask. Only its alpha matters, because it is
	 * composited with DST_OUT.
	 */
	private Bitmap mBitmap = null;
	/**
	 * Opaque by default. It reaches mPaint in init and again in drawCloud on every frame.
	 */
	private int mPaintColor = 0xFFF5F5F5;

	@Override
	public void setPaintColor(int colorID) {
		// Only stored here. drawCloud copies it into mPaint each frame, so the sun and drops drawn
		// on the following frame pick up the new colour too.
		mPaintColor = colorID;
	}

	/**
	 * The two shorter constructors chain here, so every instance runs init once at scale 1.
	 */
	public PartlySunnyFlurriesIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	public PartlySunnyFlurriesIconView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PartlySunnyFlurriesIconView(Context context) {
		this(context, null);
	}

	/**
	 * Rebuilds paint, paths and mask bitmap from the current mScale. It is called from the
	 * constructor and again from setScale.
	 */
	private void init() {
		addOnAttachStateChangeListener(this);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		initPath();
		mPaint.setColor(mPaintColor);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(5.f);

		// The side is truncated to int: a scale of 0.5 gives a 150-by-150 bitmap, matching the
		// layer bounds used in onDraw.
		mBitmap = Bitmap.createBitmap((int) (300 * mScale), (int) (300 * mScale), Bitmap.Config.ARGB_8888);

		// The mask is drawn only once here, not per frame. Later frames just composite the bitmap
		// at the cloud's current offset.
		Canvas mMaskingCanvas = new Canvas(mBitmap);
		mMaskingCanvas.drawPath(mMasking, mPaint);
	}

	/**
	 * Coordinates are design units in a 300-unit square, each scaled by mScale, so changing the
	 * scale needs a full rebuild.
	 */
	private void initPath() {

		// Follows the same points as mCloud's inner contour, but joins 91.421,101.459 to
		// 103.281,90.039 with a straight edge. The closed shape therefore covers the whole cloud
		// interior without the inner strokes.
		mMasking = new Path();
		mMasking.moveTo(182.078f * mScale, 98.131f * mScale);
		mMasking.cubicTo(195.348f * mScale, 98.406f * mScale, 206.017f * mScale, 109.41f * mScale, 206.017f * mScale, 122.74f * mScale);
		mMasking.cubicTo(206.017f * mScale, 136.244f * mScale, 195.07f * mScale, 147.367f * mScale, 181.562f * mScale, 147.367f * mScale);
		mMasking.lineTo(73.592f * mScale, 147.367f * mScale);
		mMasking.cubicTo(66.735f * mScale, 147.367f * mScale, 61.175f * mScale, 141.637f * mScale, 61.175f * mScale, 134.781f * mScale);
		mMasking.cubicTo(61.175f * mScale, 127.924f * mScale, 66.735f * mScale, 122.279f * mScale, 73.592f * mScale, 122.279f * mScale);
		mMasking.cubicTo(73.967f * mScale, 122.279f * mScale, 74.336f * mScale, 122.259f * mScale, 74.703f * mScale, 122.291f * mScale);
		mMasking.cubicTo(74.425f * mScale, 121.072f * mScale, 74.274f * mScale, 119.785f * mScale, 74.274f * mScale, 118.48f * mScale);
		mMasking.cubicTo(74.274f * mScale, 109.087f * mScale, 81.891f * mScale, 101.458f * mScale, 91.289f * mScale, 101.458f * mScale);
		mMasking.cubicTo(91.334f * mScale, 101.458f * mScale, 91.376f * mScale, 101.459f * mScale, 91.421f * mScale, 101.459f * mScale);
		mMasking.lineTo(103.281f * mScale, 90.039f * mScale);
		mMasking.cubicTo(108.345f * mScale, 82.084f * mScale, 116.077f * mScale, 76.004f * mScale, 125.216f * mScale, 73.045f * mScale);
		mMasking.cubicTo(128.861f * mScale, 71.902f * mScale, 133.183f * mScale, 71.060f * mScale, 137.824f * mScale, 71.060f * mScale);
		mMasking.cubicTo(152.677f * mScale, 71.060f * mScale, 166.774f * mScale, 79.662f * mScale, 173.730f * mScale, 92.349f * mScale);
		mMasking.close();

		// The second contour runs the opposite way round from the first, so under the default
		// non-zero fill rule it cuts a hole. The cloud is drawn as an outline band, 154.187 -
		// 147.367 = 6.82 units thick at the bottom.
		mCloud = new Path();
		mCloud.moveTo(181.562f * mScale, 154.186f * mScale);
		mCloud.cubicTo(198.806f * mScale, 154.186f * mScale, 212.835f * mScale, 139.985f * mScale, 212.835f * mScale, 122.741f * mScale);
		mCloud.cubicTo(212.835f * mScale, 105.500f * mScale, 198.806f * mScale, 91.476f * mScale, 181.562f * mScale, 91.476f * mScale);
		mCloud.cubicTo(181.332f * mScale, 91.476f * mScale, 181.103f * mScale, 91.393f * mScale, 180.872f * mScale, 91.397f * mScale);
		mCloud.cubicTo(172.994f * mScale, 75.005f * mScale, 156.320f * mScale, 64.287f * mScale, 137.824f * mScale, 64.287f * mScale);
		mCloud.cubicTo(135.464f * mScale, 64.287f * mScale, 133.118f * mScale, 64.453f * mScale, 130.801f * mScale, 64.800f * mScale);
		mCloud.cubicTo(120.127f * mScale, 66.248f * mScale, 110.514f * mScale, 70.770f * mScale, 103.191f * mScale, 78.672f * mScale);
		mCloud.cubicTo(99.744f * mScale, 82.393f * mScale, 96.944f * mScale, 86.652f * mScale, 94.825f * mScale, 91.285f * mScale);
		mCloud.cubicTo(94.280f * mScale, 92.413f * mScale, 93.765f * mScale, 93.551f * mScale, 93.308f * mScale, 94.719f * mScale);
		mCloud.cubicTo(92.639f * mScale, 94.664f * mScale, 91.966f * mScale, 94.633f * mScale, 91.289f * mScale, 94.633f * mScale);
		mCloud.cubicTo(78.858f * mScale, 94.633f * mScale, 68.62f * mScale, 104.197f * mScale, 67.548f * mScale, 116.351f * mScale);
		mCloud.cubicTo(59.894f * mScale, 118.89f * mScale, 54.358f * mScale, 126.285f * mScale, 54.358f * mScale, 134.783f * mScale);
		mCloud.cubicTo(54.358f * mScale, 145.388f * mScale, 62.987f * mScale, 154.187f * mScale, 73.593f * mScale, 154.187f * mScale);
		mCloud.lineTo(181.562f * mScale, 154.187f * mScale);
		mCloud.lineTo(181.562f * mScale, 154.186f * mScale);
		mCloud.close();
		mCloud.moveTo(181.562f * mScale, 147.367f * mScale);
		mCloud.lineTo(73.592f * mScale, 147.367f * mScale);
		mCloud.cubicTo(66.735f * mScale, 147.367f * mScale, 61.175f * mScale, 141.637f * mScale, 61.175f * mScale, 134.781f * mScale);
		mCloud.cubicTo(61.175f * mScale, 127.924f * mScale, 66.735f * mScale, 122.279f * mScale, 73.592f * mScale, 122.279f * mScale);
		mCloud.cubicTo(73.967f * mScale, 122.279f * mScale, 74.336f * mScale, 122.259f * mScale, 74.703f * mScale, 122.291f * mScale);
		mCloud.cubicTo(74.425f * mScale, 121.072f * mScale, 74.274f * mScale, 119.785f * mScale, 74.274f * mScale, 118.480f * mScale);
		mCloud.cubicTo(74.274f * mScale, 109.087f * mScale, 81.891f * mScale, 101.458f * mScale, 91.289f * mScale, 101.458f * mScale);
		mCloud.cubicTo(91.334f * mScale, 101.458f * mScale, 91.376f * mScale, 101.459f * mScale, 91.421f * mScale, 101.459f * mScale);
		mCloud.cubicTo(90.585f * mScale, 105.242f * mScale, 90.150f * mScale, 109.171f * mScale, 90.150f * mScale, 113.188f * mScale);
		mCloud.cubicTo(90.150f * mScale, 115.071f * mScale, 91.676f * mScale, 116.594f * mScale, 93.558f * mScale, 116.594f * mScale);
		mCloud.cubicTo(95.441f * mScale, 116.594f * mScale, 96.967f * mScale, 115.067f * mScale, 96.967f * mScale, 113.184f * mScale);
		mCloud.cubicTo(96.967f * mScale, 104.416f * mScale, 99.267f * mScale, 96.545f * mScale, 103.281f * mScale, 90.039f * mScale);
		mCloud.cubicTo(108.345f * mScale, 82.084f * mScale, 116.077f * mScale, 76.004f * mScale, 125.216f * mScale, 73.045f * mScale);
		mCloud.cubicTo(128.861f * mScale, 71.902f * mScale, 133.183f * mScale, 71.060f * mScale, 137.824f * mScale, 71.060f * mScale);
		mCloud.cubicTo(152.677f * mScale, 71.060f * mScale, 166.774f * mScale, 79.662f * mScale, 173.730f * mScale, 92.349f * mScale);
		mCloud.cubicTo(165.813f * mScale, 94.367f * mScale, 158.883f * mScale, 99.321f * mScale, 154.368f * mScale, 106.435f * mScale);
		mCloud.cubicTo(153.358f * mScale, 108.024f * mScale, 153.827f * mScale, 110.130f * mScale, 155.417f * mScale, 111.137f * mScale);
		mCloud.cubicTo(155.985f * mScale, 111.496f * mScale, 156.616f * mScale, 111.668f * mScale, 157.242f * mScale, 111.668f * mScale);
		mCloud.cubicTo(158.370f * mScale, 111.668f * mScale, 159.473f * mScale, 111.108f * mScale, 160.123f * mScale, 110.089f * mScale);
		mCloud.cubicTo(164.864f * mScale, 102.618f * mScale, 171.959f * mScale, 98.131f * mScale, 182.078f * mScale, 98.131f * mScale);
		mCloud.cubicTo(195.348f * mScale, 98.406f * mScale, 206.017f * mScale, 109.410f * mScale, 206.017f * mScale, 122.740f * mScale);
		mCloud.cubicTo(206.017f * mScale, 136.244f * mScale, 195.070f * mScale, 147.367f * mScale, 181.562f * mScale, 147.367f * mScale);
		mCloud.close();

		// One rounded bar from y 8.534 to 31.558, centred at x 81.948 above the sun. It is left
		// open, and filling closes it; drawSun stamps it eight times at 45-degree steps.
		mSunOuter = new Path();
		mSunOuter.moveTo(81.948f * mScale, 31.558f * mScale);
		mSunOuter.cubicTo(80.052f * mScale, 31.558f * mScale, 78.515f * mScale, 30.021f * mScale, 78.515f * mScale, 28.126f * mScale);
		mSunOuter.lineTo(78.515f * mScale, 11.967f * mScale);
		mSunOuter.cubicTo(78.515f * mScale, 10.071f * mScale, 80.052f * mScale, 8.534f * mScale, 81.948f * mScale, 8.534f * mScale);
		mSunOuter.cubicTo(83.844f * mScale, 8.534f * mScale, 85.381f * mScale, 10.071f * mScale, 85.381f * mScale, 11.967f * mScale);
		mSunOuter.lineTo(85.381f * mScale, 28.126f * mScale);
		mSunOuter.cubicTo(85.380f * mScale, 30.021f * mScale, 83.843f * mScale, 31.558f * mScale, 81.948f * mScale, 31.558f * mScale);

		// Two circles wound in opposite directions, so the fill is a ring. The outer radius is
		// 122.604 - 83.619 = 38.985 and the inner one 115.740 - 83.618 = 32.122.
		mSun = new Path();
		mSun.moveTo(81.948f * mScale, 122.604f * mScale);
		mSun.cubicTo(60.446f * mScale, 122.604f * mScale, 42.952f * mScale, 105.114f * mScale, 42.952f * mScale, 83.619f * mScale);
		mSun.cubicTo(42.952f * mScale, 62.117f * mScale, 60.445f * mScale, 44.621f * mScale, 81.948f * mScale, 44.621f * mScale);
		mSun.cubicTo(103.451f * mScale, 44.621f * mScale, 120.956f * mScale, 62.115f * mScale, 120.956f * mScale, 83.619f * mScale);
		mSun.cubicTo(120.956f * mScale, 105.115f * mScale, 103.451f * mScale, 122.604f * mScale, 81.948f * mScale, 122.604f * mScale);
		mSun.close();
		mSun.moveTo(81.948f * mScale, 51.486f * mScale);
		mSun.cubicTo(64.231f * mScale, 51.486f * mScale, 49.817f * mScale, 65.901f * mScale, 49.817f * mScale, 83.618f * mScale);
		mSun.cubicTo(49.817f * mScale, 101.327f * mScale, 64.231f * mScale, 115.740f * mScale, 81.948f * mScale, 115.740f * mScale);
		mSun.cubicTo(99.664f * mScale, 115.740f * mScale, 114.090f * mScale, 101.328f * mScale, 114.090f * mScale, 83.618f * mScale);
		mSun.cubicTo(114.090f * mScale, 65.901f * mScale, 99.664f * mScale, 51.486f * mScale, 81.948f * mScale, 51.486f * mScale);

		// Each drop path is a closed circle of four cubics. This one is centred at 102.942,165.826
		// with radius 109.121 - 102.942 = 6.179, and drawDrop scales it about a pivot near that
		// centre.
		mLeftDrop1 = new Path();
		mLeftDrop1.moveTo(102.942f * mScale, 159.648f * mScale);
		mLeftDrop1.cubicTo(99.536f * mScale, 159.648f * mScale, 96.765f * mScale, 162.419f * mScale, 96.765f * mScale, 165.826f * mScale);
		mLeftDrop1.cubicTo(96.765f * mScale, 169.232f * mScale, 99.536f * mScale, 172.002f * mScale, 102.942f * mScale, 172.002f * mScale);
		mLeftDrop1.cubicTo(106.349f * mScale, 172.002f * mScale, 109.121f * mScale, 169.232f * mScale, 109.121f * mScale, 165.826f * mScale);
		mLeftDrop1.cubicTo(109.121f * mScale, 162.420f * mScale, 106.350f * mScale, 159.648f * mScale, 102.942f * mScale, 159.648f * mScale);

		mLeftDrop2 = new Path();
		mLeftDrop2.moveTo(90.254f * mScale, 179.506f * mScale);
		mLeftDrop2.cubicTo(85.803f * mScale, 179.506f * mScale, 82.182f * mScale, 183.127f * mScale, 82.182f * mScale, 187.578f * mScale);
		mLeftDrop2.cubicTo(82.182f * mScale, 192.027f * mScale, 85.803f * mScale, 195.646f * mScale, 90.254f * mScale, 195.646f * mScale);
		mLeftDrop2.cubicTo(94.704f * mScale, 195.646f * mScale, 98.325f * mScale, 192.027f * mScale, 98.325f * mScale, 187.578f * mScale);
		mLeftDrop2.cubicTo(98.325f * mScale, 183.127f * mScale, 94.704f * mScale, 179.506f * mScale, 90.254f * mScale, 179.506f * mScale);

		mCenterDrop1 = new Path();
		mCenterDrop1.moveTo(136.248f * mScale, 157.756f * mScale);
		mCenterDrop1.cubicTo(131.800f * mScale, 157.756f * mScale, 128.182f * mScale, 161.377f * mScale, 128.182f * mScale, 165.826f * mScale);
		mCenterDrop1.cubicTo(128.182f * mScale, 170.275f * mScale, 131.800f * mScale, 173.894f * mScale, 136.248f * mScale, 173.894f * mScale);
		mCenterDrop1.cubicTo(140.695f * mScale, 173.894f * mScale, 144.314f * mScale, 170.275f * mScale, 144.314f * mScale, 165.826f * mScale);
		mCenterDrop1.cubicTo(144.314f * mScale, 161.377f * mScale, 140.695f * mScale, 157.756f * mScale, 136.248f * mScale, 157.756f * mScale);

		mCenterDrop2 = new Path();
		mCenterDrop2.moveTo(125.714f * mScale, 179.779f * mScale);
		mCenterDrop2.cubicTo(122.518f * mScale, 179.779f * mScale, 119.916f * mScale, 182.381f * mScale, 119.916f * mScale, 185.578f * mScale);
		mCenterDrop2.cubicTo(119.916f * mScale, 188.775f * mScale, 122.518f * mScale, 191.377f * mScale, 125.714f * mScale, 191.377f * mScale);
		mCenterDrop2.cubicTo(128.911f * mScale, 191.377f * mScale, 131.514f * mScale, 188.775f * mScale, 131.514f * mScale, 185.578f * mScale);
		mCenterDrop2.cubicTo(131.514f * mScale, 182.381f * mScale, 128.911f * mScale, 179.779f * mScale, 125.714f * mScale, 179.779f * mScale);

		mCenterDrop3 = new Path();
		mCenterDrop3.moveTo(115.686f * mScale, 197.648f * mScale);
		mCenterDrop3.cubicTo(111.653f * mScale, 197.648f * mScale, 108.372f * mScale, 200.929f * mScale, 108.372f * mScale, 204.961f * mScale);
		mCenterDrop3.cubicTo(108.372f * mScale, 208.992f * mScale, 111.653f * mScale, 212.273f * mScale, 115.686f * mScale, 212.273f * mScale);
		mCenterDrop3.cubicTo(119.718f * mScale, 212.273f * mScale, 122.999f * mScale, 208.994f * mScale, 122.999f * mScale, 204.961f * mScale);
		mCenterDrop3.cubicTo(122.999f * mScale, 200.928f * mScale, 119.718f * mScale, 197.648f * mScale, 115.686f * mScale, 197.648f * mScale);

		mRightDrop1 = new Path();
		mRightDrop1.moveTo(167.281f * mScale, 160.404f * mScale);
		mRightDrop1.cubicTo(164.294f * mScale, 160.404f * mScale, 161.863f * mScale, 162.838f * mScale, 161.863f * mScale, 165.826f * mScale);
		mRightDrop1.cubicTo(161.863f * mScale, 168.814f * mScale, 164.294f * mScale, 171.246f * mScale, 167.281f * mScale, 171.246f * mScale);
		mRightDrop1.cubicTo(170.267f * mScale, 171.246f * mScale, 172.699f * mScale, 168.814f * mScale, 172.699f * mScale, 165.826f * mScale);
		mRightDrop1.cubicTo(172.699f * mScale, 162.838f * mScale, 170.270f * mScale, 160.404f * mScale, 167.281f * mScale, 160.404f * mScale);

		mRightDrop2 = new Path();
		mRightDrop2.moveTo(155.221f * mScale, 181.506f * mScale);
		mRightDrop2.cubicTo(150.356f * mScale, 181.506f * mScale, 146.397f * mScale, 185.467f * mScale, 146.397f * mScale, 190.334f * mScale);
		mRightDrop2.cubicTo(146.397f * mScale, 195.199f * mScale, 150.356f * mScale, 199.158f * mScale, 155.221f * mScale, 199.158f * mScale);
		mRightDrop2.cubicTo(160.084f * mScale, 199.158f * mScale, 164.042f * mScale, 195.199f * mScale, 164.042f * mScale, 190.334f * mScale);
		mRightDrop2.cubicTo(164.042f * mScale, 185.467f * mScale, 160.084f * mScale, 181.506f * mScale, 155.221f * mScale, 181.506f * mScale);
	}

	/**
	 * DST_OUT clears destination pixels wherever the bitmap is opaque, so drawing the mask cuts
	 * the cloud interior out of the current layer. The caller's translate decides where the hole
	 * lands.
	 */
	private void drawTransparentArea(Canvas canvas, Bitmap bmp, Paint paint) throws Exception {

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		canvas.drawBitmap(bmp, 0, 0, paint);

		// mPaint is shared by every draw call, so the mode must be reset or the cloud drawn next
		// would erase instead of paint.
		paint.setXfermode(null);
	}

	/**
	 * Setting the colour here applies the latest setPaintColor value. The translate must match the
	 * one onDraw uses before erasing the mask, or the outline and the erased hole would drift
	 * apart.
	 */
	private void drawCloud(Canvas canvas, Paint paint, float diff_x, float diff_y) throws Exception {
		paint.setColor(mPaintColor);

		canvas.save();
		canvas.translate(-diff_x, 5.0f * mScale + diff_y);
		canvas.drawPath(mCloud, paint);
		canvas.restore();
	}
	
	/**
	 * weatherScale scales the ring and the four upright rays, and tmpScale scales the four
	 * diagonal rays. Both pivot at 81.8,83.43, close to the ring centre. Because SunScale2 starts
	 * 400 ms after SunScale1, the two ray sets pulse out of step.
	 */
	private void drawSun(Canvas canvas, Paint paint, float allRotate, float weatherScale, float tmpScale) throws Exception {
		// The outer save holds the scale. Each inner save and restore undoes only one rotation, so
		// the rays do not accumulate angles.
		canvas.save();
		canvas.scale(weatherScale, weatherScale, 81.8f*mScale, 83.43f*mScale );
		canvas.drawPath(mSun, paint);
		
		canvas.save();
		canvas.rotate(0f + allRotate, 81.8f*mScale, 83.43f*mScale);
		canvas.drawPath(mSunOuter, paint);	
		canvas.restore();
		
		canvas.save();
		canvas.rotate(90f + allRotate, 81.8f*mScale, 83.43f*mScale);
		canvas.drawPath(mSunOuter, paint);
		canvas.restore();
		
		canvas.save();
		canvas.rotate(180f+ allRotate, 81.8f*mScale, 83.43f*mScale);
		canvas.drawPath(mSunOuter, paint);
		canvas.restore();
		
		canvas.save();
		canvas.rotate(270f + allRotate, 81.8f*mScale, 83.43f*mScale);
		canvas.drawPath(mSunOuter, paint);		
		canvas.restore();
		// Closes the weatherScale save before the diagonal rays get their own scale.
		canvas.restore();
		
		canvas.save();
		canvas.scale(tmpScale, tmpScale, 81.8f*mScale, 83.43f*mScale );
		
		canvas.save();
		canvas.rotate(45f + allRotate, 81.8f*mScale, 83.43f*mScale);
		canvas.drawPath(mSunOuter, paint);
		canvas.restore();
		
		canvas.save();
		canvas.rotate(135f + allRotate, 81.8f*mScale, 83.43f*mScale);
		canvas.drawPath(mSunOuter, paint);
		canvas.restore();
		
		canvas.save();
		canvas.rotate(225f + allRotate, 81.8f*mScale, 83.430f*mScale);
		canvas.drawPath(mSunOuter, paint);
		canvas.restore();
		
		canvas.save();	
		canvas.rotate(315f + allRotate, 81.8f*mScale, 83.43f*mScale);
		canvas.drawPath(mSunOuter, paint);
		canvas.restore();
		canvas.restore();
	}

	/**
	 * Drops are drawn in rows: row 1 (left1, center1, right1) moves with DropCenterT1 and row 2
	 * (left2, right2, center2) with DropCenterT2. center3 moves with DropCenterT3, and an extra
	 * copy of left1 and right1 moves with DropCenterT3_1. When not animating, every offset is 0
	 * and every scale 1, giving a still icon.
	 */
	private void drawDrop(Canvas canvas) throws Exception {
		float dcenterx1 = 0.f, dcenterx3 = 0f, dcenterx2 = 0.f;
		float dcentery1 = 0.f, dcentery3 = 0f, dcentery2 = 0.f;

		float scale1_1 = 1.0f, scale1_2 = 1.0f;
		float scale2_1 = 1.0f, scale2_2 = 1.0f;
		float scale3_1 = 1.0f, scale3_2 = 1.0f;

		if (mIsActiveAnimationThread) {
			// ValueAnimator.isRunning is false during the start delay, so during DropCenterT1's
			// 1000 ms delay the row sits at y -25 units, the first "y" value, with x left at 0.
			if (DropCenterT1.isRunning()) {
				dcenterx1 = (Float) DropCenterT1.getAnimatedValue(mPreFixT1+"x") ;
				dcentery1 = (Float) DropCenterT1.getAnimatedValue(mPreFixT1+"y") ;
			} else {
				// After stopAnimation, a finished row keeps offset 0, which is where the "e_x" and
				// "e_y" properties end, so it stays at rest.
				if(isStop){
					
				}else{
					dcentery1 = -25* mScale;
				}
			}
			
			if (DropCenterT2.isRunning()) {
				dcenterx2 = (Float) DropCenterT2.getAnimatedValue(mPreFixT2 +"x") ;
				dcentery2 = (Float) DropCenterT2.getAnimatedValue(mPreFixT2+"y") ;
			} else {
				if(isStop){
					
				}else{
					dcentery2 = -45* mScale;
				}
			}
			
			// DropCenterT3 has no start delay, so it is read without an isRunning check.
			dcenterx3 = (Float) DropCenterT3.getAnimatedValue(mPreFixT3 +"x") ;
			dcentery3 = (Float) DropCenterT3.getAnimatedValue(mPreFixT3+"y") ;
			
			// An empty prefix reads the looping "scale" and "scale_2" properties. After a stop,
			// "e_" switches to "e_scale" and "e_scale_2", which hold at 1.
			scale1_1 = (Float) DropScale1.getAnimatedValue(mPreFixS1 + "scale") ;
			scale1_2 = (Float) DropScale1.getAnimatedValue(mPreFixS1+ "scale_2") ;
			
			scale2_1 = (Float) DropScale2.getAnimatedValue(mPreFixS2 + "scale") ;
			scale2_2 = (Float) DropScale2.getAnimatedValue(mPreFixS2+ "scale_2") ;
			
			scale3_1 = (Float) DropScale3.getAnimatedValue(mPreFixS3 + "scale") ;
			scale3_2 = (Float) DropScale3.getAnimatedValue(mPreFixS3+"scale_2") ;
		}

		// left1
		canvas.save();
		canvas.translate(dcenterx1, dcentery1);
		// The pivot sits near the drop's centre, so scaling changes its size without shifting it.
		canvas.scale(scale1_1, scale1_1, 103.240f * mScale, 165.470f * mScale);
		canvas.drawPath(mLeftDrop1, mPaint);
		canvas.restore();

		// center1
		canvas.save();
		canvas.translate(dcenterx1, dcentery1);
		canvas.scale(scale1_2, scale1_2, 136.450f * mScale, 166.110f * mScale);
		canvas.drawPath(mCenterDrop1, mPaint);
		canvas.restore();

		// right1
		canvas.save();
		canvas.translate(dcenterx1, dcentery1);
		canvas.scale(scale1_1, scale1_1, 167.560f * mScale, 165.470f * mScale);
		canvas.drawPath(mRightDrop1, mPaint);
		canvas.restore();

		// left2
		canvas.save();
		canvas.translate(dcenterx2, dcentery2);
		canvas.scale(scale2_2, scale2_2, 90.640f * mScale, 186.870f * mScale);
		canvas.drawPath(mLeftDrop2, mPaint);
		canvas.restore();

		// right2
		canvas.save();
		canvas.translate(dcenterx2, dcentery2);
		canvas.scale(scale2_2, scale2_2, 155.070f * mScale, 190.000f * mScale);
		canvas.drawPath(mRightDrop2, mPaint);
		canvas.restore();

		// center2
		canvas.save();
		canvas.translate(dcenterx2, dcentery2);
		canvas.scale(scale2_1, scale2_1, 125.730f * mScale, 185.630f * mScale);
		canvas.drawPath(mCenterDrop2, mPaint);
		canvas.restore();

		// center3
		canvas.save();
		canvas.translate(dcenterx3, dcentery3);
		canvas.scale(scale3_2, scale3_2, 115.680f * mScale, 205.000f * mScale);
		canvas.drawPath(mCenterDrop3, mPaint);
		canvas.restore();

		// This second copy of left1 and right1 exists only while animating, so the still icon
		// shows each once.
		if (mIsActiveAnimationThread) {
			float dcenterx_ = 0.f;
			float dcentery_ = 0.f;

			// DropCenterT3_1 waits a full 1500 ms before running, and during that wait the copy
			// sits 50 units above its rest position.
			if (DropCenterT3_1.isRunning()) {
				dcenterx_ = (Float) DropCenterT3_1.getAnimatedValue(mPreFixT3_1 + "x");
				dcentery_ = (Float) DropCenterT3_1.getAnimatedValue(mPreFixT3_1 + "y");
			} else {
				if(isStop){
					
				}else{
					dcentery_ = -50* mScale;
				}
			}

			// left1
			canvas.save();
			canvas.translate(dcenterx_, dcentery_);
			canvas.scale(scale3_1, scale3_1, 103.240f * mScale, 165.470f * mScale);
			canvas.drawPath(mLeftDrop1, mPaint);
			canvas.restore();

			// right1 in period 3
			canvas.save();
			canvas.translate(dcenterx_, dcentery_);
			canvas.scale(scale3_1, scale3_1, 167.560f * mScale, 165.470f * mScale);
			canvas.drawPath(mRightDrop1, mPaint);
			canvas.restore();
		}
	}
	
	/**
	 * The order matters: the sun and drops go into a layer, the mask erases the part hidden by the
	 * cloud, the layer is merged, and the cloud outline is drawn last. Every exception, including
	 * one from a null animator or path, is caught and printed.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		try {
			super.onDraw(canvas);

			if (mScale <= 0.f) {
				SLog.d("", "scale is less then 0");
				return;
			}

			float diff_x = 0.f;
			float diff_y = 0.f;

			float allRotate = 0.f;
			float weatherScale = 1.f;
			float tmpScale = 1.f;

			// With the flag clear, the defaults give the rest pose: no cloud offset, no rotation
			// and unit scales.
			if (mIsActiveAnimationThread) {
				diff_x = (Float) CloudTranslate.getAnimatedValue("x");
				diff_y = (Float) CloudTranslate.getAnimatedValue("y");

				allRotate = ((Float) SunRotation.getAnimatedValue() + rotateOffset);	
				
				weatherScale = (Float) SunScale1.getAnimatedValue();
				
				// SunScale2 starts 400 ms late. Until then the diagonal rays keep scale 1 instead
				// of reading an animator that is not yet running.
				if (SunScale2.isRunning()) {
					tmpScale = (Float) SunScale2.getAnimatedValue();
				}
			}

			// matrix, clip, alpha and full color layer flags
			final int layerFlag = 15;

			// The layer confines the DST_OUT erase to what is drawn inside it, so whatever is
			// behind the view is not cut. Its bounds match mBitmap's size.
			int saveLevel = canvas.saveLayer(0.f * mScale, 0.f * mScale, 300.f * mScale, 300.f * mScale, null, layerFlag);

			drawSun(canvas, mPaint, allRotate, weatherScale, tmpScale);
			// draw drop
			drawDrop(canvas);

			// This translate sits inside the layer, so restoreToCount undoes it. drawCloud then
			// applies the same offset again on its own.
			canvas.translate(-diff_x, 5.0f * mScale + diff_y);
			drawTransparentArea(canvas, mBitmap, mPaint);
			canvas.restoreToCount(saveLevel);
			drawCloud(canvas, mPaint, diff_x, diff_y);
			
			// Fires once no animator is running, for example after every animator has wound down
			// following stopAnimation. cancelAnimation then clears the flag and the redraw thread
			// exits.
			if(!isRunning()){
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
	 * Each prefix is "" while looping. mListener sets it to "e_" at the first repeat after a stop,
	 * so that animator's last pass draws its wind-down properties.
	 */
	public String mPreFixS1 = "";
	public String mPreFixS2 = "";
	public String mPreFixS3 = "";
	public String mPreFixT1 = "";
	public String mPreFixT2 = "";
	public String mPreFixT3 = "";
	public String mPreFixT3_1 = "";

	/**
	 * Set by stopAnimation and cleared by startAnimation. mListener and drawDrop read it to choose
	 * between looping and winding down.
	 */
	boolean isStop = false;

	/**
	 * One listener is shared by all eleven animators, and the equals chain identifies which one
	 * fired.
	 */
	Animator.AnimatorListener mListener = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animator) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			// After a stop, the sun and cloud animators end at once, jumping to their final values
			// (scale 1, offset 0, rotation 45). The drop animators instead get repeat count 0 and
			// their "e_" prefix, so they play one more pass that moves and sizes them to rest.
			if (isStop) {
				if (SunRotation != null && SunRotation.equals(animation)) {
					SunRotation.end();
				} else if (SunScale1 != null && SunScale1.equals(animation)) {
					SunScale1.end();
				} else if (SunScale2 != null && SunScale2.equals(animation)) {
					SunScale2.end();
				} else if (CloudTranslate != null && CloudTranslate.equals(animation)) {
					CloudTranslate.end();
				} else {

					if (DropScale1 != null && DropScale1.equals(animation)) {
						mPreFixS1 = "e_";
						DropScale1.setRepeatCount(0);
					} else if (DropScale2 != null && DropScale2.equals(animation)) {
						mPreFixS2 = "e_";
						DropScale2.setRepeatCount(0);
					} else if (DropScale3 != null && DropScale3.equals(animation)) {
						mPreFixS3 = "e_";
						DropScale3.setRepeatCount(0);
					} else if (DropCenterT1 != null && DropCenterT1.equals(animation)) {
						mPreFixT1 = "e_";
						DropCenterT1.setRepeatCount(0);
					} else if (DropCenterT2 != null && DropCenterT2.equals(animation)) {
						mPreFixT2 = "e_";
						DropCenterT2.setRepeatCount(0);
					} else if (DropCenterT3 != null && DropCenterT3.equals(animation)) {
						mPreFixT3 = "e_";
						DropCenterT3.setRepeatCount(0);
					} else if (DropCenterT3_1 != null && DropCenterT3_1.equals(animation)) {
						mPreFixT3_1 = "e_";
						DropCenterT3_1.setRepeatCount(0);
					}
				}
			} else {
				// While looping, each SunRotation repeat advances the base angle by the 45 degrees
				// just covered, so the rays never snap back.
				if (SunRotation != null && SunRotation.equals(animation)) {
					rotateOffset += 45f;
					// Adding 45 is exact in float, so 360 is hit exactly after eight repeats and
					// the offset returns to 0.
					if (rotateOffset == 360.f) {
						rotateOffset = 0.f;
					}
				}
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			// Removing listeners on cancel or end means an animator never calls back into this
			// view again. startAnimation always creates fresh animators with the listener
			// attached.
			animation.removeAllListeners();
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			animation.removeAllListeners();
		}
	};

	@Override
	public void startAnimation() {
		isStop = false;
		rotateOffset = 0f;
		mPreFixS1 = "";
		mPreFixS2 = "";
		mPreFixS3 = "";

		mPreFixT1 = "";
		mPreFixT2 = "";
		mPreFixT3 = "";
		mPreFixT3_1 = "";
		long duration = 1500;
		// delayGap is 500 ms, so the drop rows start staggered at 0 ms (row 3), 500 ms (row 2),
		// 1000 ms (row 1) and 1500 ms (the extra copy).
		long delayGap = duration / 3;
		// drop scale
		Keyframe key1 = Keyframe.ofFloat(0.f, 1.f);
		Keyframe key2 = Keyframe.ofFloat(0.3f, 1.5f);
		Keyframe key3 = Keyframe.ofFloat(0.6f, 0.8f);
		Keyframe key4 = Keyframe.ofFloat(0.9f, 1.5f);
		Keyframe key5 = Keyframe.ofFloat(0.95f, 0f);
		Keyframe key6 = Keyframe.ofFloat(1f, 0f);

		// "scale_2" runs in the opposite phase: 0.5 when "scale" is 1.5, and 1.2 when it is 0.8.
		Keyframe key1_ = Keyframe.ofFloat(0.f, 1.f);
		Keyframe key2_ = Keyframe.ofFloat(0.3f, 0.5f);
		Keyframe key3_ = Keyframe.ofFloat(0.6f, 1.2f);
		Keyframe key4_ = Keyframe.ofFloat(0.9f, 0.5f);
		Keyframe key5_ = Keyframe.ofFloat(0.95f, 0f);
		Keyframe key6_ = Keyframe.ofFloat(1f, 0f);

		// Paired with key1 or key1_ (both value 1), this makes "e_scale" and "e_scale_2" stay at 1
		// for the whole wind-down pass.
		Keyframe endkey = Keyframe.ofFloat(0.3f, 1f);

		// Four properties animate in parallel. drawDrop reads only the pair its prefix selects, so
		// switching to "e_" needs no new animator.
		DropScale1 = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofKeyframe("scale", key1, key2, key3, key4, key5, key6), PropertyValuesHolder.ofKeyframe(
				"scale_2", key1_, key2_, key3_, key4_, key5_, key6_),

		PropertyValuesHolder.ofKeyframe("e_scale", key1, endkey), PropertyValuesHolder.ofKeyframe("e_scale_2", key1_, endkey));

		DropScale1.setRepeatCount(ValueAnimator.INFINITE);
		DropScale1.setDuration(duration);
		DropScale1.setStartDelay(delayGap * 2);
		DropScale1.setInterpolator(new LinearInterpolator());
		DropScale1.addListener(mListener);
		DropScale1.start();

		DropScale2 = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofKeyframe("scale", key1, key2, key3, key4, key5, key6), PropertyValuesHolder.ofKeyframe(
				"scale_2", key1_, key2_, key3_, key4_, key5_, key6_),

		PropertyValuesHolder.ofKeyframe("e_scale", key1, endkey), PropertyValuesHolder.ofKeyframe("e_scale_2", key1_, endkey));

		DropScale2.setRepeatCount(ValueAnimator.INFINITE);
		DropScale2.setDuration(duration);
		DropScale2.setStartDelay(delayGap);
		DropScale2.setInterpolator(new LinearInterpolator());
		DropScale2.addListener(mListener);
		DropScale2.start();

		DropScale3 = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofKeyframe("scale", key1, key2, key3, key4, key5, key6), PropertyValuesHolder.ofKeyframe(
				"scale_2", key1_, key2_, key3_, key4_, key5_, key6_),

		PropertyValuesHolder.ofKeyframe("e_scale", key1, endkey), PropertyValuesHolder.ofKeyframe("e_scale_2", key1_, endkey));

		DropScale3.setRepeatCount(ValueAnimator.INFINITE);
		DropScale3.setDuration(duration);
		DropScale3.setInterpolator(new LinearInterpolator());
		DropScale3.addListener(mListener);
		DropScale3.start();

		// drop translate
		DropCenterT1 = ValueAnimator
				.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("y", -25f * mScale, 60f * mScale), PropertyValuesHolder.ofFloat("x", 10f * mScale, -40f * mScale),
						PropertyValuesHolder.ofFloat("e_y", -25f * mScale, 0f), PropertyValuesHolder.ofFloat("e_x", 10f * mScale, 0f));

		DropCenterT1.setRepeatCount(ValueAnimator.INFINITE);
		DropCenterT1.setDuration(duration);
		DropCenterT1.setStartDelay(delayGap * 2);
		DropCenterT1.setInterpolator(new LinearInterpolator());
		DropCenterT1.addListener(mListener);
		DropCenterT1.start();

		DropCenterT2 = ValueAnimator
				.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("y", -45f * mScale, 40f * mScale), PropertyValuesHolder.ofFloat("x", 20f * mScale, -30f * mScale),
						PropertyValuesHolder.ofFloat("e_y", -45f * mScale, 0f), PropertyValuesHolder.ofFloat("e_x", 20f * mScale, 0f));

		DropCenterT2.setRepeatCount(ValueAnimator.INFINITE);
		DropCenterT2.setDuration(duration);
		DropCenterT2.setStartDelay(delayGap);
		DropCenterT2.setInterpolator(new LinearInterpolator());
		DropCenterT2.addListener(mListener);
		DropCenterT2.start();

		DropCenterT3 = ValueAnimator
				.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("y", -60f * mScale, 25f * mScale), PropertyValuesHolder.ofFloat("x", 20f * mScale, -20f * mScale),
						PropertyValuesHolder.ofFloat("e_y", -60f * mScale, 0f), PropertyValuesHolder.ofFloat("e_x", 20f * mScale, 0f));

		DropCenterT3.setRepeatCount(ValueAnimator.INFINITE);
		DropCenterT3.setDuration(duration);
		DropCenterT3.setInterpolator(new LinearInterpolator());
		DropCenterT3.addListener(mListener);
		DropCenterT3.start();

		DropCenterT3_1 = ValueAnimator
				.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("y", -25f * mScale, 60f * mScale), PropertyValuesHolder.ofFloat("x", 10f * mScale, -30f * mScale),
						PropertyValuesHolder.ofFloat("e_y", -25f * mScale, 0f), PropertyValuesHolder.ofFloat("e_x", 10f * mScale, 0f));

		DropCenterT3_1.setRepeatCount(ValueAnimator.INFINITE);
		DropCenterT3_1.setDuration(duration);
		DropCenterT3_1.setStartDelay(duration);
		DropCenterT3_1.setInterpolator(new LinearInterpolator());
		DropCenterT3_1.addListener(mListener);
		DropCenterT3_1.start();

		// cloud translate
		CloudTranslate = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("y", 0f, -2.7f * mScale, 0f),
				PropertyValuesHolder.ofFloat("x", 0f, -3.7f * mScale, 0f, 6f * mScale, 0f));

		CloudTranslate.setRepeatCount(ValueAnimator.INFINITE);
		CloudTranslate.setDuration(2000);
		CloudTranslate.addListener(mListener);
		CloudTranslate.start();

		// sun rotate
		SunRotation = ValueAnimator.ofFloat(0f, 45f);
		SunRotation.setRepeatCount(ValueAnimator.INFINITE);
		SunRotation.setDuration(2000);
		SunRotation.addListener(mListener);
		SunRotation.setInterpolator(new LinearInterpolator());
		SunRotation.start();

		// sun scale
		SunScale1 = ValueAnimator.ofFloat(1f, 1.1f, 1f);
		SunScale1.setRepeatCount(ValueAnimator.INFINITE);
		SunScale1.setDuration(1300);
		SunScale1.addListener(mListener);
		SunScale1.setInterpolator(new LinearInterpolator());
		SunScale1.start();

		SunScale2 = ValueAnimator.ofFloat(1f, 1.1f, 1f);
		SunScale2.setRepeatCount(ValueAnimator.INFINITE);
		SunScale2.setDuration(1300);
		SunScale2.setStartDelay(400);
		SunScale2.setInterpolator(new LinearInterpolator());
		SunScale2.addListener(mListener);
		SunScale2.start();

		// Must be set before the thread starts, or its loop would exit at once. It also lets
		// onDraw read the animators just assigned.
		mIsActiveAnimationThread = true;
		// Roughly 33 redraws a second. postInvalidate may be called off the UI thread. The flag is
		// checked once per loop, so at most one more invalidate follows a cancel.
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
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}

	/**
	 * Cancelling fires onAnimationCancel and onAnimationEnd, which strip the listener. Clearing
	 * the flag stops the redraw thread and returns onDraw to the rest pose. Null animators are
	 * skipped, so this can run before any start.
	 */
	@Override
	public void cancelAnimation() throws Exception {
		if (CloudTranslate != null && CloudTranslate.isRunning()) {
			CloudTranslate.cancel();
		}
		if (SunRotation != null && SunRotation.isRunning()) {
			SunRotation.cancel();
		}
		if (SunScale1 != null && SunScale1.isRunning()) {
			SunScale1.cancel();
		}
		if (SunScale2 != null && SunScale2.isRunning()) {
			SunScale2.cancel();
		}
		if (DropScale1 != null && DropScale1.isRunning()) {
			DropScale1.cancel();
		}
		if (DropScale2 != null && DropScale2.isRunning()) {
			DropScale2.cancel();
		}
		if (DropScale3 != null && DropScale3.isRunning()) {
			DropScale3.cancel();
		}
		if (DropCenterT1 != null && DropCenterT1.isRunning()) {
			DropCenterT1.cancel();
		}
		if (DropCenterT2 != null && DropCenterT2.isRunning()) {
			DropCenterT2.cancel();
		}
		if (DropCenterT3 != null && DropCenterT3.isRunning()) {
			DropCenterT3.cancel();
		}
		if (DropCenterT3_1 != null && DropCenterT3_1.isRunning()) {
			DropCenterT3_1.cancel();
		}
		mIsActiveAnimationThread = false;
	}

	/**
	 * Only sets the flag. Each animator winds down at its next repeat, so a full stop can take up
	 * to one cycle (2000 ms for the cloud and sun rotation).
	 */
	@Override
	public void stopAnimation() {
		isStop = true;

	}

	/**
	 * Returns false before the first start and after detach, because the animators are then null.
	 */
	@Override
	public boolean isRunning() throws Exception {
		if (CloudTranslate == null || SunRotation == null || SunScale1 == null || SunScale2 == null || DropScale1 == null || DropScale2 == null || DropScale3 == null
				|| DropCenterT1 == null || DropCenterT2 == null || DropCenterT3 == null || DropCenterT3_1 == null)
			return false;

		return (CloudTranslate.isRunning() || SunRotation.isRunning() || SunScale1.isRunning() || SunScale2.isRunning() || DropScale1.isRunning() || DropScale2.isRunning()
				|| DropScale3.isRunning() || DropCenterT1.isRunning() || DropCenterT2.isRunning() || DropCenterT3.isRunning() || DropCenterT3_1.isRunning());
	}

	/**
	 * Rebuilds paths and mask at the new scale. Animators already running keep distances based on
	 * the old scale until startAnimation builds new ones.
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
	 * Replaces the view's layout params with RelativeLayout ones of the given size.
	 */
	@Override
	public void setWidthAndHeight(int width, int height) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);

		setLayoutParams(layoutParams);
	}

	/**
	 * Cancels and strips every animator, stops the redraw thread and drops paths, paint and
	 * bitmap. onViewAttachedToWindow rebuilds nothing, so drawing has nothing to work with until
	 * setScale runs init again.
	 */
	@Override
	public void onViewDetachedFromWindow(View v) {
		SLog.d("", "onViewDetachedFromWindow : " + this);
		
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

		if (DropScale1 != null) {
			DropScale1.cancel();
			DropScale1.removeAllListeners();
		}
		if (DropScale2 != null) {
			DropScale2.cancel();
			DropScale2.removeAllListeners();
		}
		if (DropScale3 != null) {
			DropScale3.cancel();
			DropScale3.removeAllListeners();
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
		if (DropCenterT3_1 != null) {
			DropCenterT3_1.cancel();
			DropCenterT3_1.removeAllListeners();
		}

		CloudTranslate = null;
		SunRotation = null;
		SunScale1 = null;
		SunScale2 = null;
		DropScale1 = null;
		DropScale2 = null;
		DropScale3 = null;
		DropCenterT1= null;
		DropCenterT2 = null;
		DropCenterT3 = null;
		DropCenterT3_1 = null;
		mIsActiveAnimationThread = false;

		mPaint = null;
		mMasking = null;
		mCloud = null;
		mSun = null;
		mSunOuter = null;
		mLeftDrop1 = null;
		mLeftDrop2 = null;
		mCenterDrop1 = null;
		mCenterDrop2 = null;
		mCenterDrop3 = null;
		mRightDrop1 = null;
		mRightDrop2 = null;

		// recycle releases the bitmap's pixel memory, and the reference is then cleared so it
		// cannot be drawn again.
		if (mBitmap != null) {
			mBitmap.recycle();
		}
		mBitmap = null;
	}

	/**
	 * Nothing is restored on attach. See onViewDetachedFromWindow.
	 */
	@Override
	public void onViewAttachedToWindow(View v) {
		
	}
}
