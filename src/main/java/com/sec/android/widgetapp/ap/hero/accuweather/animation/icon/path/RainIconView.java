/*
 * Draws an animated rain icon: a cloud made of three outline pieces above six rounded rain bars,
 * all defined in a 300 by 300 design box and multiplied by mScale. startAnimation builds eight
 * looping ValueAnimators and starts a background thread that invalidates the view about every 30
 * ms. Each onDraw reads the animators' current values to sway the whole icon, pulse the cloud
 * pieces and drop the bars, and erases the bars wherever a pre-rendered cloud-shaped mask bitmap
 * covers them, so a bar at its start offset is hidden inside the cloud. stopAnimation lets each
 * animator finish its loop and come to rest, after which onDraw calls cancelAnimation to end the
 * thread. Detaching the view cancels every animator and releases the paths, paint and bitmap.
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
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimation;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

public class RainIconView extends View implements IconAnimation {
    /**
     * Runs 0 to -2.7*mScale and back every 1500 ms; drawCloud uses it to push the three cloud
     * pieces toward each other. The range is already scaled, so it is used without another mScale
     * factor.
     */
    private ValueAnimator   CloudTranslate        = null;

    /**
     * Horizontal sway in unscaled design units (0, -10, 0, 10, 0 over 4500 ms); onDraw multiplies
     * the value by mScale before translating.
     */
    private ValueAnimator   IconTranslateX        = null;

    /**
     * Vertical bob in unscaled design units (0, -3, 0 over 3000 ms), also multiplied by mScale in
     * onDraw.
     */
    private ValueAnimator   IconTranslateY        = null;

    /**
     * Each DropCenterTy animator holds two float properties: yN runs from -60*mScale to 100*mScale
     * for the falling loop, and e_yN runs from -60*mScale to 0 for the final settle. The matching
     * mPreFixProperty field picks which one drawDrop reads. All five share an 800 ms period and
     * start 200 ms apart.
     */
    private ValueAnimator   DropCenterTy1         = null;

    private ValueAnimator   DropCenterTy2         = null;

    private ValueAnimator   DropCenterTy3         = null;

    private ValueAnimator   DropCenterTy4         = null;

    private ValueAnimator   DropCenterTy5         = null;    

    /**
     * This is true from startAnimation until cancelAnimation or detach. It gates the redraw loop
     * and the reading of animator values.
     */
    private boolean         mIsActiveAnimationThread = false;
    /**
     * One paint shared by the mask, the cloud and the drops. drawTransparentArea sets and then
     * clears its transfer mode, so the mode is back to null before drawCloud uses the same paint.
     */
    private Paint           mPaint                  = null;     

    /**
     * Filled outline of the cloud interior. init renders it once into mBitmap as the erase mask
     * for the drops; it is never drawn to the view itself.
     */
    private Path            mMasking                = null;
    /**
     * Three closed bands that together form the cloud's border. mCloudLeft is the left lobe plus
     * the bottom edge, mCloudTop the upper arc, and mCloudRight the right lobe plus the bottom
     * edge again; drawCloud moves each one separately.
     */
    private Path            mCloudLeft              = null;
    private Path            mCloudRight             = null;
    private Path            mCloudTop               = null;
    /**
     * Rounded vertical bars 8 units wide with semicircular ends of radius 4. Bars 2, 3, 4 and 6
     * begin at y 121.5, just below the cloud's bottom edge, while bars 1 and 5 begin lower, at
     * 145.3 and 149.3.
     */
    private Path            mRainLine1              = null;
    private Path            mRainLine2              = null;
    private Path            mRainLine3              = null;
    private Path            mRainLine4              = null;
    private Path            mRainLine5              = null;
    private Path            mRainLine6              = null;
    /**
     * Multiplier from design units to pixels. The path coordinates, the mask bitmap size and the
     * layer bounds all use it, so a new value needs init to run again, which setScale does.
     */
    private float           mScale                  = 1.0f;
    /**
     * Square ARGB_8888 bitmap, 300*mScale on a side, with mMasking filled in; its alpha decides
     * where drop pixels are erased.
     */
    private Bitmap          mBitmap                 = null;
    /**
     * Default fill color, opaque (alpha FF), which also makes the mask fully opaque when init
     * draws it.
     */
    private int             mPaintColor             = 0xFFF5F5F5;
    /**
     * Prefixes put in front of the drop property names when drawDrop reads an animator: an empty
     * prefix reads yN and "e_" reads e_yN. makeAnimation resets all five to empty, and
     * onAnimationRepeat switches one to "e_" once a stop is pending.
     */
    public String            mPreFixProperty1        = "";
    public String            mPreFixProperty2        = "";
    public String            mPreFixProperty3        = "";
    public String            mPreFixProperty4        = "";
    public String            mPreFixProperty5        = "";
    @Override
    public void setPaintColor(int paintColor) {
        mPaintColor = paintColor;
    }
    /**
     * The two shorter constructors delegate here, so init runs once per construction.
     */
    public RainIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RainIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RainIconView(Context context) {
        this(context, null);
    }

    /**
     * Builds the paint, rebuilds every path at the current mScale and renders the mask bitmap. The
     * constructor runs it, and setScale runs it again. Each run registers this view as its own
     * attach-state listener, which is how onViewDetachedFromWindow gets called.
     */
    private void init() {
        addOnAttachStateChangeListener(this);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The paths must exist before the mask is drawn at the end of this method.
        initPath();
        // DrawPaint
        mPaint.setColor(mPaintColor);
        // With FILL style the closed outlines are filled; the stroke cap and width set next do not
        // change how they render.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(5);

        // Side length is 300 times mScale, truncated to int; for mScale 1.5 that gives 450 pixels.
        // mScale must be positive here, because Bitmap.createBitmap rejects a zero or negative
        // size.
        mBitmap = Bitmap.createBitmap((int) (300 * mScale), (int) (300 * mScale), Bitmap.Config.ARGB_8888);
        Canvas mMaskingCanvas = new Canvas(mBitmap);
        // The mask takes mPaint's current color, so its alpha equals that color's alpha. With the
        // default opaque color every pixel inside the outline erases completely.
        mMaskingCanvas.drawPath(mMasking, mPaint);
    }

    /**
     * Every coordinate is multiplied by mScale here, so the paths are already in pixels and the
     * canvas is never scaled afterwards.
     */
    private void initPath() {
        // The outline runs from the right of the top lobe over the top, down around the left lobe,
        // along a flat bottom at y 120.33 and up around the right lobe back to the start.
        mMasking = new Path();
        mMasking.moveTo(157.05f * mScale, 56.13621f * mScale);
        mMasking.cubicTo(148.485f * mScale, 40.59421f * mScale, 131.662f * mScale, 30.88721f * mScale,
                113.924f * mScale, 31.26221f * mScale);
        mMasking.cubicTo(109.136f * mScale, 31.60421f * mScale, 104.45f * mScale, 32.15121f * mScale,
                99.866f * mScale, 33.66821f * mScale);
        mMasking.cubicTo(96.011f * mScale, 34.94421f * mScale, 92.321f * mScale, 36.71521f * mScale,
                88.91f * mScale, 38.92021f * mScale);
        mMasking.cubicTo(82.06f * mScale, 43.35221f * mScale, 76.277f * mScale, 49.55221f * mScale,
                72.557f * mScale, 56.82821f * mScale);
        mMasking.cubicTo(71.132f * mScale, 59.61421f * mScale, 69.297f * mScale, 64.37021f * mScale,
                68.612f * mScale, 67.40221f * mScale);
        mMasking.cubicTo(68.612f * mScale, 67.40221f * mScale, 65.593f * mScale, 66.83921f * mScale,
                60.547f * mScale, 66.83921f * mScale);
        mMasking.cubicTo(55.501f * mScale, 66.83921f * mScale, 49.036f * mScale, 69.38521f * mScale,
                45.257f * mScale, 73.75021f * mScale);
        mMasking.cubicTo(41.124f * mScale, 78.52321f * mScale, 39.49f * mScale, 85.10221f * mScale,
                40.895f * mScale, 91.25821f * mScale);
        mMasking.cubicTo(32.705f * mScale, 90.55121f * mScale, 25.344f * mScale, 96.95621f * mScale,
                25.033f * mScale, 105.20221f * mScale);
        mMasking.cubicTo(24.726f * mScale, 113.35021f * mScale, 31.436f * mScale, 120.33121f * mScale,
                39.593f * mScale, 120.33121f * mScale);
        // Flat bottom of the mask: a bar is fully hidden only while all of it lies above y
        // 120.33*mScale and inside the lobes.
        mMasking.lineTo(166.282f * mScale, 120.33121f * mScale);
        mMasking.cubicTo(166.656f * mScale, 120.33121f * mScale, 167.029f * mScale, 120.3252f * mScale,
                167.402f * mScale, 120.3102f * mScale);
        mMasking.cubicTo(176.327f * mScale, 119.96721f * mScale, 184.732f * mScale, 115.35221f * mScale,
                189.837f * mScale, 108.02821f * mScale);
        mMasking.cubicTo(195.036f * mScale, 100.57121f * mScale, 196.38f * mScale, 90.83321f * mScale,
                193.404f * mScale, 82.24121f * mScale);
        mMasking.cubicTo(190.508f * mScale, 73.88221f * mScale, 183.712f * mScale, 67.17621f * mScale,
                175.314f * mScale, 64.39321f * mScale);
        mMasking.cubicTo(170.367f * mScale, 62.75321f * mScale, 165.079f * mScale, 62.56521f * mScale,
                160.061f * mScale, 63.66321f * mScale);
        mMasking.cubicTo(160.062f * mScale, 63.66321f * mScale, 159.016f * mScale, 60.08921f * mScale,
                157.05f * mScale, 56.13621f * mScale);

        // Upper arc band, about 8 units thick (outer edge at y 20.23, inner at 28.14 at the
        // crest).
        mCloudTop = new Path();
        mCloudTop.reset();
        mCloudTop.moveTo(60.803f * mScale, 63.734f * mScale);
        mCloudTop.cubicTo(59.838f * mScale, 68.123f * mScale, 59.331f * mScale, 72.678f * mScale,
                59.331f * mScale, 77.337f * mScale);
        mCloudTop.cubicTo(59.331f * mScale, 79.537f * mScale, 61.123f * mScale, 81.317f * mScale,
                63.331f * mScale, 81.317f * mScale);
        mCloudTop.cubicTo(65.54f * mScale, 81.317f * mScale, 67.331f * mScale, 79.533f * mScale,
                67.331f * mScale, 77.333f * mScale);
        mCloudTop.cubicTo(67.331f * mScale, 67.087f * mScale, 70.03f * mScale, 57.893f * mScale,
                74.739f * mScale, 50.292f * mScale);
        mCloudTop.cubicTo(80.682f * mScale, 41.021f * mScale, 89.754f * mScale, 33.918f * mScale,
                100.469f * mScale, 30.465f * mScale);
        mCloudTop.cubicTo(104.766f * mScale, 29.127f * mScale, 109.862f * mScale, 28.143f * mScale,
                115.318f * mScale, 28.143f * mScale);
        mCloudTop.cubicTo(132.747f * mScale, 28.143f * mScale, 149.288f * mScale, 38.194f * mScale,
                157.449f * mScale, 52.992f * mScale);
        mCloudTop.cubicTo(157.375f * mScale, 53.011f * mScale, 158.989f * mScale, 56.679f * mScale,
                158.915f * mScale, 56.698f * mScale);
        mCloudTop.lineTo(167.493f * mScale, 55.58f * mScale);
        mCloudTop.lineTo(165.751f * mScale, 51.727f * mScale);
        mCloudTop.cubicTo(156.476f * mScale, 32.688f * mScale, 136.963f * mScale, 20.23f * mScale,
                115.318f * mScale, 20.23f * mScale);
        mCloudTop.cubicTo(112.547f * mScale, 20.23f * mScale, 109.787f * mScale, 20.424f * mScale,
                107.055f * mScale, 20.831f * mScale);
        mCloudTop.cubicTo(94.492f * mScale, 22.522f * mScale, 83.225f * mScale, 27.805f * mScale,
                74.633f * mScale, 37.037f * mScale);
        mCloudTop.cubicTo(70.588f * mScale, 41.377f * mScale, 67.303f * mScale, 46.333f * mScale,
                64.817f * mScale, 51.747f * mScale);
        mCloudTop.cubicTo(64.178f * mScale, 53.062f * mScale, 63.004f * mScale, 55.743f * mScale,
                63.0f * mScale, 55.755f * mScale);
        mCloudTop.cubicTo(61.983f * mScale, 58.849f * mScale, 60.803f * mScale, 63.734f * mScale,
                60.803f * mScale, 63.734f * mScale);
        mCloudTop.close();

        // Left lobe joined to the full bottom edge, from x 39.9 to 156.2 between y 117.3 and
        // 125.2. That bottom edge overlaps mCloudRight's, which runs from x 61.8 to 166.6.
        mCloudLeft = new Path();
        mCloudLeft.reset();
        mCloudLeft.moveTo(39.906f * mScale, 117.268f * mScale);
        mCloudLeft.cubicTo(31.86f * mScale, 117.268f * mScale, 25.336f * mScale, 110.574f * mScale,
                25.336f * mScale, 102.563f * mScale);
        mCloudLeft.cubicTo(25.336f * mScale, 94.554f * mScale, 31.86f * mScale, 87.959f * mScale,
                39.906f * mScale, 87.959f * mScale);
        mCloudLeft.cubicTo(40.345f * mScale, 87.959f * mScale, 40.779f * mScale, 87.936f * mScale,
                41.209f * mScale, 87.975f * mScale);
        mCloudLeft.cubicTo(40.882f * mScale, 86.55f * mScale, 40.705f * mScale, 85.046f * mScale,
                40.705f * mScale, 83.521f * mScale);
        mCloudLeft.cubicTo(40.705f * mScale, 72.546f * mScale, 49.642f * mScale, 63.632f * mScale,
                60.67f * mScale, 63.632f * mScale);
        mCloudLeft.cubicTo(60.722f * mScale, 63.632f * mScale, 65.44f * mScale, 64.186f * mScale,
                65.44f * mScale, 64.186f * mScale);
        mCloudLeft.lineTo(67.338f * mScale, 56.109f * mScale);
        mCloudLeft.cubicTo(68.025f * mScale, 56.094f * mScale, 61.452f * mScale, 55.658f * mScale,
                60.671f * mScale, 55.658f * mScale);
        mCloudLeft.cubicTo(46.085f * mScale, 55.658f * mScale, 34.073f * mScale, 66.83f * mScale,
                32.816f * mScale, 81.032f * mScale);
        mCloudLeft.cubicTo(23.835f * mScale, 83.996f * mScale, 17.338f * mScale, 92.638f * mScale,
                17.338f * mScale, 102.562f * mScale);
        mCloudLeft.cubicTo(17.338f * mScale, 114.952f * mScale, 27.462f * mScale, 125.233f * mScale,
                39.908f * mScale, 125.233f * mScale);
        mCloudLeft.lineTo(156.216f * mScale, 125.233f * mScale);
        mCloudLeft.lineTo(156.216f * mScale, 117.267f * mScale);
        mCloudLeft.lineTo(39.906f * mScale, 117.267f * mScale);
        mCloudLeft.close();

        // Right lobe, from about y 51.8 down to the bottom edge. The small curl near x 135 to 141
        // and y 69 to 75 joins the lobe to the arc drawn by mCloudTop.
        mCloudRight = new Path();
        mCloudRight.reset();
        mCloudRight.moveTo(166.483f * mScale, 51.782f * mScale);
        mCloudRight.cubicTo(166.213f * mScale, 51.782f * mScale, 161.835f * mScale, 51.83f * mScale,
                157.229f * mScale, 53.053f * mScale);
        mCloudRight.cubicTo(148.043f * mScale, 55.491f * mScale, 139.986f * mScale, 61.199f * mScale,
                134.73f * mScale, 69.445f * mScale);
        mCloudRight.cubicTo(133.544f * mScale, 71.302f * mScale, 134.095f * mScale, 73.764f * mScale,
                135.96f * mScale, 74.942f * mScale);
        mCloudRight.cubicTo(136.627f * mScale, 75.363f * mScale, 137.367f * mScale, 75.564f * mScale,
                138.101f * mScale, 75.564f * mScale);
        mCloudRight.cubicTo(139.425f * mScale, 75.564f * mScale, 140.719f * mScale, 74.909f * mScale,
                141.484f * mScale, 73.714f * mScale);
        mCloudRight.cubicTo(147.047f * mScale, 64.985f * mScale, 155.371f * mScale, 59.745f * mScale,
                167.243f * mScale, 59.745f * mScale);
        mCloudRight.cubicTo(182.812f * mScale, 60.066f * mScale, 195.333f * mScale, 72.919f * mScale,
                195.333f * mScale, 88.497f * mScale);
        mCloudRight.cubicTo(195.333f * mScale, 104.273f * mScale, 182.488f * mScale, 117.268f * mScale,
                166.638f * mScale, 117.268f * mScale);
        mCloudRight.lineTo(61.838f * mScale, 117.268f * mScale);
        mCloudRight.lineTo(61.838f * mScale, 125.234f * mScale);
        mCloudRight.lineTo(166.638f * mScale, 125.234f * mScale);
        mCloudRight.lineTo(166.638f * mScale, 125.233f * mScale);
        mCloudRight.cubicTo(186.872f * mScale, 125.233f * mScale, 203.331f * mScale,
                108.644f * mScale, 203.331f * mScale, 88.498f * mScale);
        mCloudRight.cubicTo(203.331f * mScale, 68.352f * mScale, 186.717f * mScale,
                51.782f * mScale, 166.483f * mScale, 51.782f * mScale);
        mCloudRight.close();

        // Bar 1 spans x 68.6 to 76.6 and y 145.3 to 177.3.
        mRainLine1 = new Path();
        mRainLine1.moveTo(72.644066f * mScale, 145.31264f * mScale);
        mRainLine1.cubicTo(70.43507f * mScale, 145.31264f * mScale, 68.644066f * mScale,
                147.10362f * mScale, 68.644066f * mScale,
                149.31264f * mScale);
        mRainLine1.lineTo(68.644066f * mScale, 173.31264f * mScale);
        mRainLine1.cubicTo(68.644066f * mScale, 175.52164f * mScale, 70.43507f * mScale,
                177.31264f * mScale, 72.644066f * mScale, 177.31264f * mScale);
        mRainLine1.cubicTo(74.853065f * mScale, 177.31264f * mScale, 76.644066f * mScale,
                175.52164f * mScale, 76.644066f * mScale, 173.31264f * mScale);
        mRainLine1.lineTo(76.644066f * mScale, 149.31264f * mScale);
        mRainLine1.cubicTo(76.644066f * mScale, 147.10362f * mScale, 74.853065f * mScale,
                145.31264f * mScale, 72.644066f * mScale,
                145.31264f * mScale);

        // Bar 2 spans x 95.6 to 103.6 and y 121.5 to 161.3. While drops are falling, drawDrop also
        // draws it twice more, shifted right, as drops 4 and 5.
        mRainLine2 = new Path();
        mRainLine2.moveTo(99.644066f * mScale, 121.52263f * mScale);
        mRainLine2.cubicTo(97.43507f * mScale, 121.52263f * mScale, 95.644066f * mScale,
                123.31363f * mScale, 95.644066f * mScale, 125.52263f * mScale);
        mRainLine2.lineTo(95.644066f * mScale, 126.52263f * mScale);
        mRainLine2.lineTo(95.644066f * mScale, 136.31264f * mScale);
        mRainLine2.lineTo(95.644066f * mScale, 157.31264f * mScale);
        mRainLine2.cubicTo(95.644066f * mScale, 159.52164f * mScale, 97.43507f * mScale,
                161.31264f * mScale, 99.644066f * mScale,
                161.31264f * mScale);
        mRainLine2.cubicTo(101.853065f * mScale, 161.31264f * mScale, 103.644066f * mScale,
                159.52164f * mScale, 103.644066f * mScale,
                157.31264f * mScale);
        mRainLine2.lineTo(103.644066f * mScale, 136.31264f * mScale);
        mRainLine2.lineTo(103.644066f * mScale, 126.52263f * mScale);
        mRainLine2.lineTo(103.644066f * mScale, 125.52263f * mScale);
        mRainLine2.cubicTo(103.644066f * mScale, 123.31363f * mScale, 101.853065f * mScale,
                121.52263f * mScale, 99.644066f * mScale,
                121.52263f * mScale);

        // Bar 3 spans x 118.6 to 126.6 and y 121.5 to 149.3.
        mRainLine3 = new Path();
        mRainLine3.moveTo(122.644066f * mScale, 121.52263f * mScale);
        mRainLine3.cubicTo(120.43507f * mScale, 121.52263f * mScale, 118.644066f * mScale,
                123.31363f * mScale, 118.644066f * mScale, 125.52263f * mScale);
        mRainLine3.lineTo(118.644066f * mScale, 126.52263f * mScale);
        mRainLine3.lineTo(118.644066f * mScale, 136.31264f * mScale);
        mRainLine3.lineTo(118.644066f * mScale, 145.31264f * mScale);
        mRainLine3.cubicTo(118.644066f * mScale, 147.52164f * mScale, 120.43507f * mScale,
                149.31264f * mScale, 122.644066f * mScale, 149.31264f * mScale);
        mRainLine3.cubicTo(124.853065f * mScale, 149.31264f * mScale, 126.644066f * mScale,
                147.52164f * mScale, 126.644066f * mScale, 145.31264f * mScale);
        mRainLine3.lineTo(126.644066f * mScale, 136.31264f * mScale);
        mRainLine3.lineTo(126.644066f * mScale, 126.52263f * mScale);
        mRainLine3.lineTo(126.644066f * mScale, 125.52263f * mScale);
        mRainLine3.cubicTo(126.644066f * mScale, 123.31363f * mScale, 124.853065f * mScale,
                121.52263f * mScale, 122.644066f * mScale, 121.52263f * mScale);

        // Bar 4 spans x 145.6 to 153.6 and y 121.5 to 144.3.
        mRainLine4 = new Path();
        mRainLine4.moveTo(149.64407f * mScale, 121.52263f * mScale);
        mRainLine4.cubicTo(147.43507f * mScale, 121.52263f * mScale, 145.64407f * mScale,
                123.31363f * mScale, 145.64407f * mScale, 125.52263f * mScale);
        mRainLine4.lineTo(145.64407f * mScale, 126.52263f * mScale);
        mRainLine4.lineTo(145.64407f * mScale, 136.31264f * mScale);
        mRainLine4.lineTo(145.64407f * mScale, 140.31264f * mScale);
        mRainLine4.cubicTo(145.64407f * mScale, 142.52164f * mScale, 147.43507f * mScale,
                144.31264f * mScale, 149.64407f * mScale, 144.31264f * mScale);
        mRainLine4.cubicTo(151.85307f * mScale, 144.31264f * mScale, 153.64407f * mScale,
                142.52164f * mScale, 153.64407f * mScale, 140.31264f * mScale);
        mRainLine4.lineTo(153.64407f * mScale, 136.31264f * mScale);
        mRainLine4.lineTo(153.64407f * mScale, 126.52263f * mScale);
        mRainLine4.lineTo(153.64407f * mScale, 125.52263f * mScale);
        mRainLine4.cubicTo(153.64407f * mScale, 123.31363f * mScale, 151.85307f * mScale,
                121.52263f * mScale, 149.64407f * mScale, 121.52263f * mScale);

        // Bar 5 spans x 144.6 to 152.6 and y 149.3 to 181.3, below bar 4 in nearly the same
        // column.
        mRainLine5 = new Path();
        mRainLine5.moveTo(148.64407f * mScale, 149.31264f * mScale);
        mRainLine5.cubicTo(146.43507f * mScale, 149.31264f * mScale, 144.64407f * mScale,
                151.10362f * mScale, 144.64407f * mScale, 153.31264f * mScale);
        mRainLine5.lineTo(144.64407f * mScale, 177.31264f * mScale);
        mRainLine5.cubicTo(144.64407f * mScale, 179.52164f * mScale, 146.43507f * mScale,
                181.31264f * mScale, 148.64407f * mScale, 181.31264f * mScale);
        mRainLine5.cubicTo(150.85307f * mScale, 181.31264f * mScale, 152.64407f * mScale,
                179.52164f * mScale, 152.64407f * mScale, 177.31264f * mScale);
        mRainLine5.lineTo(152.64407f * mScale, 153.31264f * mScale);
        mRainLine5.cubicTo(152.64407f * mScale, 151.10362f * mScale, 150.85307f * mScale,
                149.31264f * mScale, 148.64407f * mScale, 149.31264f * mScale);

        // Bar 6 spans x 68.6 to 76.6 and y 121.5 to 141.3, in bar 1's column and above it.
        mRainLine6 = new Path();
        mRainLine6.moveTo(72.644066f * mScale, 121.52263f * mScale);
        mRainLine6.cubicTo(70.43507f * mScale, 121.52263f * mScale, 68.644066f * mScale,
                123.31363f * mScale, 68.644066f * mScale, 125.52263f * mScale);
        mRainLine6.lineTo(68.644066f * mScale, 126.52263f * mScale);
        mRainLine6.lineTo(68.644066f * mScale, 136.31264f * mScale);
        mRainLine6.lineTo(68.644066f * mScale, 137.31264f * mScale);
        mRainLine6.cubicTo(68.644066f * mScale, 139.52164f * mScale, 70.43507f * mScale,
                141.31264f * mScale, 72.644066f * mScale, 141.31264f * mScale);
        mRainLine6.cubicTo(74.853065f * mScale, 141.31264f * mScale, 76.644066f * mScale,
                139.52164f * mScale, 76.644066f * mScale, 137.31264f * mScale);
        mRainLine6.lineTo(76.644066f * mScale, 136.31264f * mScale);
        mRainLine6.lineTo(76.644066f * mScale, 126.52263f * mScale);
        mRainLine6.lineTo(76.644066f * mScale, 125.52263f * mScale);
        mRainLine6.cubicTo(76.644066f * mScale, 123.31363f * mScale, 74.853065f * mScale,
                121.52263f * mScale, 72.644066f * mScale, 121.52263f * mScale);

    }

    /**
     * DST_OUT keeps each destination pixel scaled by one minus the mask's alpha, so every drop
     * pixel under the opaque cloud interior is removed. It relies on the layer opened in onDraw,
     * so only what was drawn into that layer is affected. The mode is cleared afterwards because
     * the same paint draws the cloud next, and a leftover DST_OUT would erase the cloud as well.
     */
    private void drawTransparentArea(Canvas s_canvas, Bitmap s_bitmap, Paint s_paint)
            throws Exception {
        s_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        s_canvas.drawBitmap(s_bitmap, 0, 0, s_paint);
        s_paint.setXfermode(null);
    }

    private void drawCloud(Canvas s_canvas, Paint s_paint) throws Exception {
        // Stays 0 when no animation is active, so the pieces are drawn at their design positions.
        float cloudTy = 0.0f;
        if (mIsActiveAnimationThread) {
            cloudTy = (Float) CloudTranslate.getAnimatedValue();
        }
        // Setting the color here each frame is also what carries a new setPaintColor value into
        // mPaint for later drop drawing.
        s_paint.setColor(mPaintColor);
        s_canvas.save();
        // cloudTy lies between 0 and -2.7*mScale, so this shifts the left piece right. With mScale
        // 2 at mid-cycle, cloudTy is -5.4: left moves right 5.4, top moves down 5.4 and right
        // moves left 5.4, pulling the pieces together.
        s_canvas.translate(-cloudTy, 0);
        s_canvas.drawPath(mCloudLeft, s_paint);
        s_canvas.restore();

        s_canvas.save();
        s_canvas.translate(0, -cloudTy);
        s_canvas.drawPath(mCloudTop, s_paint);
        s_canvas.restore();

        s_canvas.save();
        s_canvas.translate(cloudTy, 0);
        s_canvas.drawPath(mCloudRight, s_paint);
        s_canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            // Guards against a non-positive scale, which would give an empty layer and nothing to
            // draw.
            if (mScale <= 0) {
                SLog.d("", "scale is less then 0");
                return;
            }
            // These locals shadow the animator fields of the same name; the reads below reach the
            // fields through this.
            float IconTranslateX = 0.0f;
            float IconTranslateY = 0.0f;
            // The animators are only read while the flag is set. startAnimation creates them
            // before setting it, and detach clears it before nulling them.
            if (mIsActiveAnimationThread) {
                IconTranslateX = (Float) this.IconTranslateX.getAnimatedValue();
                IconTranslateY = (Float) this.IconTranslateY.getAnimatedValue();
            }
            // Offscreen layer the size of the design box, so the DST_OUT erase only removes drop
            // pixels and leaves whatever is already on the view canvas untouched.
            int transparentSaveLevel = canvas.saveLayer(0 * mScale, 0 * mScale, 300 * mScale,
                    300 * mScale, null,
                    Canvas.MATRIX_SAVE_FLAG
                            | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                            | Canvas.FULL_COLOR_LAYER_SAVE_FLAG);
            // Drops and mask share this translation, so the mask stays aligned with the cloud as
            // the icon sways.
            canvas.translate(IconTranslateX * mScale, IconTranslateY * mScale);
            drawDrop(canvas);
            drawTransparentArea(canvas, mBitmap, mPaint);
            // Restoring composites the erased drop layer onto the view and undoes the translation,
            // which is why it is applied again for the cloud.
            canvas.restoreToCount(transparentSaveLevel);
            int cloudSaveLevel = canvas.save();
            canvas.translate(IconTranslateX * mScale, IconTranslateY * mScale);
            drawCloud(canvas, mPaint);
            canvas.restoreToCount(cloudSaveLevel);
            // Once every animator has ended after stopAnimation, this clears the active flag and
            // ends the redraw thread. Before startAnimation all animators are null, isRunning is
            // false, and the call only clears an already-false flag.
            if(!isRunning()){
                cancelAnimation();
                Log.d("", "cancelA");
            }
        }catch (Exception e){
            e.printStackTrace();
            return;
        }

    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Computes a vertical offset for each drop from its animator and draws the bars at those
     * offsets. What gets drawn depends on the state: falling (active, not stopped), settling
     * (active, stopped), or static (no active animation, every offset 0).
     */
    private void drawDrop(Canvas s_canvas) throws Exception {
        float dcentery1 = 0;
        float dcentery2 = 0;
        float dcentery3 = 0;
        float dcentery4 = 0;
        float dcentery5 = 0;
        float dcenterx4 = 0;
        float dcenterx5 = 0;
        if (mIsActiveAnimationThread) {
            // The property name is the prefix plus yN, so before a stop this reads the falling
            // range and afterwards the e_ settle range.
            if (DropCenterTy1.isRunning()) {
                dcentery1 = (float) DropCenterTy1.getAnimatedValue(mPreFixProperty1+"y1");
            } else {
                // When the animator is not running, for example while it waits out its start
                // delay, the drop is parked at -60*mScale. Bar 2 at that offset spans y 61.5 to
                // 101.3, inside the mask, so it stays hidden. After a stop has ended the animator,
                // the offset stays 0 and the bar rests at its design position.
                if (!isStop) {
                    {
                        dcentery1 = -60 * mScale;
                    }
                }
            }
            if (DropCenterTy2.isRunning()) {
                dcentery2 = (float) DropCenterTy2.getAnimatedValue(mPreFixProperty2+"y2");
            } else {
                if (!isStop) {
                    {
                        dcentery2 = -60 * mScale;
                    }
                }
            }
            if (DropCenterTy3.isRunning()) {
                dcentery3 = (float) DropCenterTy3.getAnimatedValue(mPreFixProperty3+"y3");
            } else {
                if (!isStop) {
                    {
                        dcentery3 = -60 * mScale;
                    }
                }
            }

            // Already in pixels: with mScale 1, drop 4 is bar 2 moved to x 140.6 to 148.6.
            dcenterx4 = 45 * mScale;
            if (DropCenterTy4.isRunning()) {
                dcentery4 = (float) DropCenterTy4.getAnimatedValue(mPreFixProperty4+"y4");
            } else {
                if (!isStop) {
                    {
                        dcentery4 = -60 * mScale;
                    }
                }
            }

            // With mScale 1, drop 5 is bar 2 moved to x 120.6 to 128.6.
            dcenterx5 = 25 * mScale;
            if (DropCenterTy5.isRunning()) {
                dcentery5 = (float) DropCenterTy5.getAnimatedValue(mPreFixProperty5+"y5");
            } else {
                if (!isStop) {
                    {
                        dcentery5 = -60 * mScale;
                    }
                }
            }
        }
        // Bars 1 to 3 are drawn in every state, each with its own offset.
        s_canvas.save();
        s_canvas.translate(0, dcentery1);
        s_canvas.drawPath(mRainLine1, mPaint);
        s_canvas.restore();

        s_canvas.save();
        s_canvas.translate(0, dcentery2);
        s_canvas.drawPath(mRainLine2, mPaint);
        s_canvas.restore();

        s_canvas.save();
        s_canvas.translate(0, dcentery3);
        s_canvas.drawPath(mRainLine3, mPaint);
        s_canvas.restore();

        // While falling, drops 4 and 5 are copies of bar 2 shifted right. Bars 4, 5 and 6 appear
        // only once a stop is pending and in the static icon.
        if (mIsActiveAnimationThread) {
            if (!isStop) {
                s_canvas.save();
                s_canvas.translate(dcenterx4, dcentery4);
                s_canvas.drawPath(mRainLine2, mPaint);
                s_canvas.restore();

                s_canvas.save();
                s_canvas.translate(dcenterx5, dcentery5);
                s_canvas.drawPath(mRainLine2, mPaint);
                s_canvas.restore();
            }else{
                // While settling, bars 4 and 5 both follow drop 4's offset and bar 6 follows drop
                // 5's, each at its own design x.
                s_canvas.save();
                s_canvas.translate(0, dcentery4);
                s_canvas.drawPath(mRainLine4, mPaint);
                s_canvas.restore();

                s_canvas.save();
                s_canvas.translate(0, dcentery4);
                s_canvas.drawPath(mRainLine5, mPaint);
                s_canvas.restore();

                s_canvas.save();
                s_canvas.translate(0, dcentery5);
                s_canvas.drawPath(mRainLine6, mPaint);
                s_canvas.restore();
            }
        } else {
            // Not active: every offset is still 0, including dcenterx5, so all six bars are drawn
            // at their design positions.
            s_canvas.save();
            s_canvas.translate(0, dcentery4);
            s_canvas.drawPath(mRainLine4, mPaint);
            s_canvas.restore();

            s_canvas.save();
            s_canvas.translate(dcenterx5, dcentery5);
            s_canvas.drawPath(mRainLine5, mPaint);
            s_canvas.restore();

            s_canvas.save();
            s_canvas.drawPath(mRainLine6, mPaint);
            s_canvas.restore();
        }
    }

    /**
     * Creates and starts all eight animators with isStop cleared and every prefix reset, so
     * drawDrop reads the falling properties from the first frame.
     */
    private void makeAnimation() {
        isStop = false;
        long duration = 800;
        // 800 / 4 = 200 ms between drop starts; the five delays are 0, 200, 400, 600 and 800 ms.
        long durationOffset = duration / 4;
        mPreFixProperty1 = "";
        mPreFixProperty2 = "";
        mPreFixProperty3 = "";
        mPreFixProperty4 = "";
        mPreFixProperty5 = "";

        // The drop falls 160*mScale per loop, from -60*mScale to 100*mScale.
        // AccelerateInterpolator starts it slowly and speeds it up, and at 100*mScale bar 2 ends
        // near y 261, still inside the 300-unit layer.
        DropCenterTy1 = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("y1", -60 * mScale, 100 * mScale),
                PropertyValuesHolder.ofFloat("e_y1", -60 * mScale, 0)
        );
        DropCenterTy1.setRepeatCount(ValueAnimator.INFINITE);
        DropCenterTy1.setDuration(duration);
        DropCenterTy1.setInterpolator(new AccelerateInterpolator());
        DropCenterTy1.addListener(animatorListener);
        DropCenterTy1.start();

        DropCenterTy2 = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("y2", -60 * mScale, 100 * mScale),
                PropertyValuesHolder.ofFloat("e_y2", -60 * mScale, 0)
        );
        DropCenterTy2.setRepeatCount(ValueAnimator.INFINITE);
        DropCenterTy2.setDuration(duration);
        DropCenterTy2.setStartDelay(durationOffset);
        DropCenterTy2.setInterpolator(new AccelerateInterpolator());
        DropCenterTy2.addListener(animatorListener);
        DropCenterTy2.start();

        DropCenterTy3 = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("y3", -60 * mScale, 100 * mScale),
                PropertyValuesHolder.ofFloat("e_y3", -60 * mScale, 0)
        );
        DropCenterTy3.setRepeatCount(ValueAnimator.INFINITE);
        DropCenterTy3.setDuration(duration);
        DropCenterTy3.setStartDelay(durationOffset * 2);
        DropCenterTy3.setInterpolator(new AccelerateInterpolator());
        DropCenterTy3.addListener(animatorListener);
        DropCenterTy3.start();

        DropCenterTy4 = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("y4", -60 * mScale, 100 * mScale),
                PropertyValuesHolder.ofFloat("e_y4", -60 * mScale, 0)
        );
        DropCenterTy4.setRepeatCount(ValueAnimator.INFINITE);
        DropCenterTy4.setDuration(duration);
        DropCenterTy4.setStartDelay(durationOffset * 3);
        DropCenterTy4.setInterpolator(new AccelerateInterpolator());
        DropCenterTy4.addListener(animatorListener);
        DropCenterTy4.start();

        DropCenterTy5 = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("y5", -60 * mScale, 100 * mScale),
                PropertyValuesHolder.ofFloat("e_y5", -60 * mScale, 0)
        );
        DropCenterTy5.setRepeatCount(ValueAnimator.INFINITE);
        DropCenterTy5.setDuration(duration);
        // An 800 ms delay equals one full period, so drop 5 starts its first fall as drop 1
        // finishes its first.
        DropCenterTy5.setStartDelay(durationOffset * 4);
        DropCenterTy5.setInterpolator(new AccelerateInterpolator());
        DropCenterTy5.addListener(animatorListener);
        DropCenterTy5.start();

        // The five keyframes are evenly spaced, so each step between them takes 1125 ms.
        IconTranslateX = ValueAnimator.ofFloat(0.0f, -10f, 0.0f, 10f, 0.0f);
        IconTranslateX.setDuration(4500);
        IconTranslateX.setRepeatCount(ValueAnimator.INFINITE);
        IconTranslateX.addListener(animatorListener);
        IconTranslateX.start();

        IconTranslateY = ValueAnimator.ofFloat(0.0f, -3f, 0.0f);
        IconTranslateY.setDuration(3000);
        IconTranslateY.setRepeatCount(ValueAnimator.INFINITE);
        IconTranslateY.addListener(animatorListener);
        IconTranslateY.start();

        // Both ends of the range are 0, so ending this animator at a repeat leaves the pieces at
        // rest without a jump.
        CloudTranslate = ValueAnimator.ofFloat(0.0f, -2.7f * mScale, 0.0f);
        CloudTranslate.setRepeatCount(ValueAnimator.INFINITE);
        CloudTranslate.setDuration(1500);
        CloudTranslate.addListener(animatorListener);
        CloudTranslate.start();
    }

    @Override
    public void startAnimation() {
        makeAnimation();
        mIsActiveAnimationThread = true;
        Thread t = new Thread() {
            @Override
            public void run() {
                // The loop reads the shared flag each time round, so it exits after
                // cancelAnimation or detach sets the flag false.
                while(mIsActiveAnimationThread) {
                    try {
                        // 30 ms between redraws gives roughly 33 frames per second. postInvalidate
                        // is used because this runs off the UI thread.
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    RainIconView.this.postInvalidate();
                }
            }
        };
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }    

    @Override
    public void cancelAnimation() throws Exception {
        if(CloudTranslate!=null && CloudTranslate.isRunning())CloudTranslate.cancel();
        if(IconTranslateX!=null && IconTranslateX.isRunning())IconTranslateX.cancel();
        if(IconTranslateY!=null && IconTranslateY.isRunning())IconTranslateY.cancel();
        if(DropCenterTy1!=null && DropCenterTy1.isRunning())DropCenterTy1.cancel();
        if(DropCenterTy2!=null && DropCenterTy2.isRunning())DropCenterTy2.cancel();
        if(DropCenterTy3!=null && DropCenterTy3.isRunning())DropCenterTy3.cancel();
        if(DropCenterTy4!=null && DropCenterTy4.isRunning())DropCenterTy4.cancel();
        if(DropCenterTy5!=null && DropCenterTy5.isRunning())DropCenterTy5.cancel();
        mIsActiveAnimationThread = false;
    }
    @Override
    public void stopAnimation() {
        isStop = true;
    }

    /**
     * Shared by all eight animators: on end or cancel it detaches itself, and on repeat it turns a
     * pending stop into a finite run.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            animator.removeAllListeners();
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            animator.removeAllListeners();
        }

        // Only acts after stopAnimation. It compares the callback's animator with each field to
        // find which one repeated.
        @Override
        public void onAnimationRepeat(Animator animator) {
            if (isStop) {
                if (DropCenterTy1 != null && DropCenterTy1.equals(animator)) {
                    // A repeat count of 0 lets this drop end instead of looping, and the "e_"
                    // prefix makes drawDrop read the settle range, which ends at offset 0.
                    DropCenterTy1.setRepeatCount(0);
                    mPreFixProperty1 = "e_";
                } else if (DropCenterTy2 != null && DropCenterTy2.equals(animator)) {
                    DropCenterTy2.setRepeatCount(0);
                    mPreFixProperty2 = "e_";
                } else if (DropCenterTy3 != null && DropCenterTy3.equals(animator)) {
                    DropCenterTy3.setRepeatCount(0);
                    mPreFixProperty3 = "e_";
                } else if (DropCenterTy4 != null && DropCenterTy4.equals(animator)) {
                    DropCenterTy4.setRepeatCount(0);
                    mPreFixProperty4 = "e_";
                } else if (DropCenterTy5 != null && DropCenterTy5.equals(animator)) {
                    DropCenterTy5.setRepeatCount(0);
                    mPreFixProperty5 = "e_";
                } else if (IconTranslateX != null && IconTranslateX.equals(animator)) {
                    // end jumps to the final value, 0 for all three sway and pulse animators, so
                    // the icon rests untranslated.
                    IconTranslateX.end();
                } else if (IconTranslateY != null && IconTranslateY.equals(animator)) {
                    IconTranslateY.end();
                } else if (CloudTranslate != null && CloudTranslate.equals(animator)) {
                    CloudTranslate.end();
                }
            }
        }
    };
    /**
     * Pending-stop flag: makeAnimation clears it and stopAnimation sets it. onAnimationRepeat and
     * drawDrop read it.
     */
    boolean isStop = false;
    @Override
    public boolean isRunning() throws Exception {
        if(CloudTranslate==null)return false;
        if(IconTranslateX==null)return false;
        if(IconTranslateY==null)return false;
        if(DropCenterTy1==null)return false;
        if(DropCenterTy2==null)return false;
        if(DropCenterTy3==null)return false;
        if(DropCenterTy4==null)return false;
        if(DropCenterTy5==null)return false;
        return CloudTranslate.isRunning()||IconTranslateX.isRunning()||IconTranslateY.isRunning()||DropCenterTy1.isRunning()||DropCenterTy2.isRunning()||DropCenterTy3.isRunning()||DropCenterTy4.isRunning()||DropCenterTy5.isRunning();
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
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(width, height);
        setLayoutParams(l);
    }
    @Override
    public void onViewAttachedToWindow(View v) {

    }
    @Override
    public void onViewDetachedFromWindow(View v) {
        SLog.d("","onViewDetachedFromWindow : "+this);
        if(CloudTranslate!=null) {
            CloudTranslate.cancel();
            CloudTranslate.removeAllListeners();
        }
        if(IconTranslateX!=null) {
            IconTranslateX.cancel();
            IconTranslateX.removeAllListeners();
        }
        if(IconTranslateY!=null) {
            IconTranslateY.cancel();
            IconTranslateY.removeAllListeners();
        }
        if(DropCenterTy1!=null) {
            DropCenterTy1.cancel();
            DropCenterTy1.removeAllListeners();
        }
        if(DropCenterTy2!=null) {
            DropCenterTy2.cancel();
            DropCenterTy2.removeAllListeners();
        }
        if(DropCenterTy3!=null) {
            DropCenterTy3.cancel();
            DropCenterTy3.removeAllListeners();
        }
        if(DropCenterTy4!=null) {
            DropCenterTy4.cancel();
            DropCenterTy4.removeAllListeners();
        }
        if(DropCenterTy5!=null) {
            DropCenterTy5.cancel();
            DropCenterTy5.removeAllListeners();
        }
        // The flag is cleared before the fields are nulled, so the redraw thread stops and onDraw
        // takes the static branches instead of reading animators.
        mIsActiveAnimationThread = false;
        CloudTranslate       = null;
        IconTranslateX       = null;
        IconTranslateY       = null;
        DropCenterTy1        = null;
        DropCenterTy2        = null;
        DropCenterTy3        = null;
        DropCenterTy4        = null;
        DropCenterTy5        = null;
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
        mRainLine6= null;
        // recycle frees the mask's pixel memory right away; the field is then nulled so the
        // recycled bitmap is not used again.
        if(mBitmap!=null){
            mBitmap.recycle();
        }
        mBitmap = null;
    }
}
