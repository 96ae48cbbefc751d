/*
 * Draws an animated thunder-shower icon: a three-piece cloud over two rain streaks, a lightning
 * bolt and two more streaks, laid out on a 300-by-300 design grid multiplied by mScale.
 * startAnimation builds seven infinitely repeating ValueAnimators and starts a thread that
 * requests a redraw every 30 ms, and onDraw reads the animators' current values to offset each
 * shape. stopAnimation only raises a flag: on each animator's next repeat the shared listener
 * either lets the drop or bolt run one last cycle on its "e_" end values, or ends the sway at
 * once. Detaching cancels everything and frees the paths and the mask bitmap, and reattaching
 * rebuilds the shapes.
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
import android.widget.RelativeLayout;

import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimation;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

/**
 * Draws the rain in an offscreen layer with the cloud area and a bottom band cut out, then draws
 * the cloud over it. The view is registered as its own attach-state listener so that it can free
 * and rebuild its resources.
 */
public class ThunderShowerIconView extends View implements IconAnimation {

    /**
     * Holds a single float that goes 0, then -2.7*mScale, then 0 over 1500 ms; drawCloud negates
     * it to squeeze the three cloud pieces together.
     */
    private ValueAnimator CloudTranslate = null;
    /**
     * Holds the "x" (±8.5*mScale) and "y" (±3*mScale) sway of the whole icon over 2000 ms; the
     * rain layer takes only "y", while the cloud takes both.
     */
    private ValueAnimator IconTranslateX = null;
    /**
     * DropTy1, 2, 4 and 5 each move one streak along "x" from 30 to -40 and "y" from -40 to 100
     * (times mScale) every 800 ms. Each also carries "e_" properties for its last cycle after a
     * stop.
     */
    private ValueAnimator DropTy1 = null;
    private ValueAnimator DropTy2 = null;
    private ValueAnimator DropTy4 = null;
    private ValueAnimator DropTy5 = null;
    /**
     * Animates the bolt's vertical offset "t" and its alpha "a" over 2000 ms, with "e_" variants
     * for the last cycle.
     */
    private ValueAnimator DropThunderTy3 = null;
    /**
     * Set by startAnimation and cleared by cancelAnimation and on detach. It gates the redraw loop
     * and also whether the draw code reads the animators, which are null before makeAnimation
     * runs.
     */
    private boolean mIsActiveAnimationThread = false;
    private Paint mPaint = null;
    /**
     * Two sub-paths, the outline of the cloud body and a rectangle from about y=207 to y=298. Both
     * are filled into mBitmap and erased from the rain layer, so a streak disappears behind the
     * cloud and below the icon.
     */
    private Path mMasking = null;
    private Path mCloudLeft = null;
    private Path mCloudRight = null;
    private Path mCloudTop = null;
    private Path mRainLine1 = null;
    private Path mRainLine2 = null;
    private Path mThunder = null;
    private Path mRainLine4 = null;
    private Path mRainLine5 = null;
    /**
     * Multiplier for every design coordinate: 1.0 gives a 300x300-pixel drawing and 0.5 gives
     * 150x150. Paths, the bitmap and the animator ranges all bake it in at build time.
     */
    private float mScale = 1.0f;
    /**
     * Opaque where mMasking is filled and transparent elsewhere; only its alpha matters when
     * drawTransparentArea uses it with DST_OUT.
     */
    private Bitmap mBitmap = null;
    private int mPaintColor = 0xFFF5F5F5;

    @Override
    public void setPaintColor(int color) {
        // Only stores the color. drawCloud applies it to the shared mPaint on every frame, so the
        // cloud and, from the next frame on, the drops all use it. The mask keeps whatever alpha
        // it was drawn with.
        mPaintColor = color;
    }

    /**
     * Builds paths and the mask at the current mScale, which is 1.0 until setScale is called.
     */
    public ThunderShowerIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Delegates with a zero default style so that all construction goes through init.
     */
    public ThunderShowerIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Used when creating the view in code; attributes are null.
     */
    public ThunderShowerIconView(Context context) {
        this(context, null);
    }

    /**
     * Creates the paint, rebuilds all paths at mScale and renders the mask bitmap. It is called
     * from the constructor, from setScale, and on reattach after a detach has nulled mPaint.
     */
    private void init() {
        // Makes the attach and detach callbacks below fire for this view.
        this.addOnAttachStateChangeListener(this);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initPath();
        // Color and FILL style are set before the mask is drawn, so the mask comes out as a
        // filled, opaque-alpha shape.
        mPaint.setColor(mPaintColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Stroke width and cap have no effect on FILL drawing. Every shape here is a closed
        // outline drawn as a fill.
        mPaint.setStrokeWidth(5);

        // The size is truncated to int. mScale 1.0 gives 300x300, and 0.333 gives 99x99 (99.9
        // truncated). A scale small enough to make the size 0 makes createBitmap throw.
        mBitmap = Bitmap.createBitmap((int) (300 * mScale), (int) (300 * mScale), Bitmap.Config.ARGB_8888);
        // A local canvas is used only to paint mMasking into mBitmap once; later frames reuse the
        // bitmap.
        Canvas mMaskingCanvas = new Canvas(mBitmap);
        mMaskingCanvas.drawPath(mMasking, mPaint);

    }

    /**
     * Every coordinate is multiplied by mScale here, so a scale change needs this rebuilt, which
     * setScale does through init.
     */
    private void initPath() {

        // The first sub-path follows the cloud's underside and its top bumps, from (166.3, 118)
        // around to the same point.
        mMasking = new Path();
        mMasking.moveTo(166.281f * mScale, 118.000f * mScale);
        mMasking.lineTo(39.593f * mScale, 118.000f * mScale);
        mMasking.cubicTo(31.547f * mScale, 118.000f * mScale, 25.023f * mScale, 111.408f * mScale,
                25.023f * mScale, 103.361f * mScale);
        mMasking.cubicTo(25.023f * mScale, 95.316f * mScale, 31.547f * mScale, 88.758f * mScale,
                39.593f * mScale, 88.758f * mScale);
        mMasking.cubicTo(40.032f * mScale, 88.758f * mScale, 40.466f * mScale, 88.768f * mScale,
                40.896f * mScale, 88.805f * mScale);
        mMasking.cubicTo(40.570f * mScale, 87.375f * mScale, 40.392f * mScale, 85.880f * mScale,
                40.392f * mScale, 84.351f * mScale);
        mMasking.cubicTo(40.392f * mScale, 73.326f * mScale, 49.330f * mScale, 64.380f * mScale,
                60.358f * mScale, 64.380f * mScale);
        mMasking.cubicTo(60.410f * mScale, 64.380f * mScale, 60.460f * mScale, 64.386f * mScale,
                60.512f * mScale, 64.386f * mScale);
        mMasking.cubicTo(59.531f * mScale, 68.824f * mScale, 59.019f * mScale, 73.437f * mScale,
                59.019f * mScale, 78.153f * mScale);
        mMasking.cubicTo(59.019f * mScale, 80.362f * mScale, 60.810f * mScale, 82.153f * mScale,
                63.019f * mScale, 82.153f * mScale);
        mMasking.cubicTo(65.228f * mScale, 82.153f * mScale, 67.019f * mScale, 80.361f * mScale,
                67.019f * mScale, 78.152f * mScale);
        mMasking.cubicTo(67.019f * mScale, 67.858f * mScale, 69.720f * mScale, 58.620f * mScale,
                74.431f * mScale, 50.988f * mScale);
        mMasking.cubicTo(80.369f * mScale, 41.668f * mScale, 89.430f * mScale, 34.539f * mScale,
                100.142f * mScale, 31.067f * mScale);
        mMasking.cubicTo(104.424f * mScale, 29.721f * mScale, 108.989f * mScale, 28.927f * mScale,
                113.764f * mScale, 28.773f * mScale);
        mMasking.cubicTo(113.823f * mScale, 28.771f * mScale, 113.875f * mScale, 28.754f * mScale,
                113.932f * mScale, 28.751f * mScale);
        mMasking.cubicTo(114.276f * mScale, 28.744f * mScale, 114.618f * mScale, 28.729f * mScale,
                114.961f * mScale, 28.729f * mScale);
        mMasking.cubicTo(133.133f * mScale, 28.729f * mScale, 148.930f * mScale, 38.824f * mScale,
                157.094f * mScale, 53.703f * mScale);
        mMasking.cubicTo(147.803f * mScale, 56.069f * mScale, 139.672f * mScale, 61.882f * mScale,
                134.373f * mScale, 70.229f * mScale);
        mMasking.cubicTo(133.189f * mScale, 72.094f * mScale, 133.740f * mScale, 74.567f * mScale,
                135.605f * mScale, 75.750f * mScale);
        mMasking.cubicTo(136.271f * mScale, 76.172f * mScale, 137.011f * mScale, 76.373f * mScale,
                137.746f * mScale, 76.373f * mScale);
        mMasking.cubicTo(139.070f * mScale, 76.373f * mScale, 140.365f * mScale, 75.717f * mScale,
                141.127f * mScale, 74.516f * mScale);
        mMasking.cubicTo(146.690f * mScale, 65.750f * mScale, 156.201f * mScale, 60.518f * mScale,
                166.568f * mScale, 60.518f * mScale);
        mMasking.cubicTo(166.675f * mScale, 60.518f * mScale, 166.777f * mScale, 60.495f * mScale,
                166.882f * mScale, 60.487f * mScale);
        mMasking.cubicTo(182.454f * mScale, 60.807f * mScale, 194.976f * mScale, 73.589f * mScale,
                194.976f * mScale, 89.235f * mScale);
        mMasking.cubicTo(194.977f * mScale, 105.080f * mScale, 182.133f * mScale, 118.000f * mScale,
                166.281f * mScale, 118.000f * mScale);
        mMasking.close();

        // This rectangle spans x about -10.9 to 251.4 and y about 207 to 298. It erases the
        // streaks once they fall below the icon's visible area.
        mMasking.moveTo(-10.909858f * mScale, 207.32195f * mScale);
        mMasking.lineTo(250.87447f * mScale, 207.32195f * mScale);
        mMasking.lineTo(251.38037f * mScale, 296.2481f * mScale);
        mMasking.lineTo(-10.613417f * mScale, 298.24902f * mScale);
        mMasking.lineTo(-10.909858f * mScale, 207.32195f * mScale);

        // The top arc of the cloud, a thick curved band from the left bump over to the right lobe.
        // It moves vertically in drawCloud.
        mCloudTop = new Path();
        mCloudTop.reset();
        mCloudTop.moveTo(60.803f * mScale, 63.734f * mScale);
        mCloudTop.cubicTo(59.838f * mScale, 68.123f * mScale, 59.331f * mScale, 72.678f * mScale,
                59.331f * mScale, 77.337f * mScale);
        mCloudTop.cubicTo(59.331f * mScale, 79.537f * mScale, 61.123f * mScale, 81.317f * mScale,
                63.331f * mScale, 81.317f * mScale);
        mCloudTop.cubicTo(65.540f * mScale, 81.317f * mScale, 67.331f * mScale, 79.533f * mScale,
                67.331f * mScale, 77.333f * mScale);
        mCloudTop.cubicTo(67.331f * mScale, 67.087f * mScale, 70.030f * mScale, 57.893f * mScale,
                74.739f * mScale, 50.292f * mScale);
        mCloudTop.cubicTo(80.682f * mScale, 41.021f * mScale, 89.754f * mScale, 33.918f * mScale,
                100.469f * mScale, 30.465f * mScale);
        mCloudTop.cubicTo(104.766f * mScale, 29.127f * mScale, 109.862f * mScale, 28.143f * mScale,
                115.318f * mScale, 28.143f * mScale);
        mCloudTop.cubicTo(132.747f * mScale, 28.143f * mScale, 149.288f * mScale, 38.194f * mScale,
                157.449f * mScale, 52.992f * mScale);
        mCloudTop.cubicTo(157.375f * mScale, 53.011f * mScale, 158.989f * mScale, 56.679f * mScale,
                158.915f * mScale, 56.698f * mScale);
        mCloudTop.lineTo(167.493f * mScale, 55.580f * mScale);
        mCloudTop.lineTo(165.751f * mScale, 51.727f * mScale);
        mCloudTop.cubicTo(156.476f * mScale, 32.688f * mScale, 136.963f * mScale, 20.230f * mScale,
                115.318f * mScale, 20.230f * mScale);
        mCloudTop.cubicTo(112.547f * mScale, 20.230f * mScale, 109.787f * mScale, 20.424f * mScale,
                107.055f * mScale, 20.831f * mScale);
        mCloudTop.cubicTo(94.492f * mScale, 22.522f * mScale, 83.225f * mScale, 27.805f * mScale,
                74.633f * mScale, 37.037f * mScale);
        mCloudTop.cubicTo(70.588f * mScale, 41.377f * mScale, 67.303f * mScale, 46.333f * mScale,
                64.817f * mScale, 51.747f * mScale);
        mCloudTop.cubicTo(64.178f * mScale, 53.062f * mScale, 63.004f * mScale, 55.743f * mScale,
                63.000f * mScale, 55.755f * mScale);
        mCloudTop.cubicTo(61.983f * mScale, 58.849f * mScale, 60.803f * mScale, 63.734f * mScale,
                60.803f * mScale, 63.734f * mScale);
        mCloudTop.close();

        // The left lobe plus the bottom edge, a band at y 117.3 to 125.2 from x 39.9 to 156.2. It
        // moves horizontally in drawCloud.
        mCloudLeft = new Path();
        mCloudLeft.reset();
        mCloudLeft.moveTo(39.906f * mScale, 117.268f * mScale);
        mCloudLeft.cubicTo(31.860f * mScale, 117.268f * mScale, 25.336f * mScale, 110.574f * mScale,
                25.336f * mScale, 102.563f * mScale);
        mCloudLeft.cubicTo(25.336f * mScale, 94.554f * mScale, 31.860f * mScale, 87.959f * mScale,
                39.906f * mScale, 87.959f * mScale);
        mCloudLeft.cubicTo(40.345f * mScale, 87.959f * mScale, 40.779f * mScale, 87.936f * mScale,
                41.209f * mScale, 87.975f * mScale);
        mCloudLeft.cubicTo(40.882f * mScale, 86.550f * mScale, 40.705f * mScale, 85.046f * mScale,
                40.705f * mScale, 83.521f * mScale);
        mCloudLeft.cubicTo(40.705f * mScale, 72.546f * mScale, 49.642f * mScale, 63.632f * mScale,
                60.670f * mScale, 63.632f * mScale);
        mCloudLeft.cubicTo(60.722f * mScale, 63.632f * mScale, 65.440f * mScale, 64.186f * mScale,
                65.440f * mScale, 64.186f * mScale);
        mCloudLeft.lineTo(67.338f * mScale, 56.109f * mScale);
        mCloudLeft.cubicTo(68.025f * mScale, 56.094f * mScale, 61.452f * mScale, 55.658f * mScale,
                60.671f * mScale, 55.658f * mScale);
        mCloudLeft.cubicTo(46.085f * mScale, 55.658f * mScale, 34.073f * mScale, 66.830f * mScale,
                32.816f * mScale, 81.032f * mScale);
        mCloudLeft.cubicTo(23.835f * mScale, 83.996f * mScale, 17.338f * mScale, 92.638f * mScale,
                17.338f * mScale, 102.562f * mScale);
        mCloudLeft.cubicTo(17.338f * mScale, 114.952f * mScale, 27.462f * mScale, 125.233f * mScale,
                39.908f * mScale, 125.233f * mScale);
        mCloudLeft.lineTo(156.216f * mScale, 125.233f * mScale);
        mCloudLeft.lineTo(156.216f * mScale, 117.267f * mScale);
        mCloudLeft.lineTo(39.906f * mScale, 117.267f * mScale);
        mCloudLeft.close();

        // The right lobe plus its own bottom band from x 61.8 to 166.6. It overlaps the left
        // piece's band so that the base stays joined while the pieces move apart and back.
        mCloudRight = new Path();
        mCloudRight.reset();
        mCloudRight.moveTo(166.483f * mScale, 51.782f * mScale);

        mCloudRight.cubicTo(166.213f * mScale, 51.782f * mScale, 161.835f * mScale, 51.830f
                * mScale, 157.229f * mScale, 53.053f * mScale);

        mCloudRight.cubicTo(148.043f * mScale, 55.491f * mScale, 139.986f * mScale, 61.199f
                * mScale, 134.730f * mScale, 69.445f * mScale);

        mCloudRight.cubicTo(133.544f * mScale, 71.302f * mScale, 134.095f * mScale, 73.764f
                * mScale, 135.960f * mScale, 74.942f * mScale);

        mCloudRight.cubicTo(136.627f * mScale, 75.363f * mScale, 137.367f * mScale, 75.564f
                * mScale, 138.101f * mScale, 75.564f * mScale);

        mCloudRight.cubicTo(139.425f * mScale, 75.564f * mScale, 140.719f * mScale, 74.909f
                * mScale, 141.484f * mScale, 73.714f * mScale);

        mCloudRight.cubicTo(147.047f * mScale, 64.985f * mScale, 155.371f * mScale, 59.745f
                * mScale, 167.243f * mScale, 59.745f * mScale);

        mCloudRight.cubicTo(182.812f * mScale, 60.066f * mScale, 195.333f * mScale, 72.919f
                * mScale, 195.333f * mScale, 88.497f * mScale);

        mCloudRight.cubicTo(195.333f * mScale, 104.273f * mScale, 182.488f * mScale, 117.268f
                * mScale, 166.638f * mScale, 117.268f * mScale);

        mCloudRight.lineTo(61.838f * mScale, 117.268f * mScale);
        mCloudRight.lineTo(61.838f * mScale, 125.234f * mScale);
        mCloudRight.lineTo(166.638f * mScale, 125.234f * mScale);
        mCloudRight.lineTo(166.638f * mScale, 125.233f * mScale);

        mCloudRight.cubicTo(186.872f * mScale, 125.233f * mScale, 203.331f * mScale, 108.644f
                * mScale, 203.331f * mScale, 88.498f * mScale);

        mCloudRight.cubicTo(203.331f * mScale, 68.352f * mScale, 186.717f * mScale, 51.782f
                * mScale, 166.483f * mScale, 51.782f * mScale);

        mCloudRight.close();

        // A rounded slanted streak from about (78, 130) down to (57, 162). The rain shapes are
        // left open but drawn with FILL, so each is filled as if closed.
        mRainLine1 = new Path();
        mRainLine1.moveTo(77.995f * mScale, 129.827f * mScale);
        mRainLine1.cubicTo(76.165f * mScale, 128.587f * mScale, 73.678f * mScale, 129.067f
                * mScale, 72.439f * mScale, 130.894f * mScale);
        mRainLine1.lineTo(54.258f * mScale, 155.913f * mScale);
        mRainLine1.cubicTo(53.005f * mScale, 157.731f * mScale, 53.462f * mScale, 160.225f
                * mScale, 55.278f * mScale, 161.478f * mScale);
        mRainLine1.cubicTo(56.011f * mScale, 161.986f * mScale, 56.854f * mScale, 162.213f
                * mScale, 57.680f * mScale, 162.185f * mScale);
        mRainLine1.cubicTo(58.905f * mScale, 162.144f * mScale, 60.095f * mScale, 161.544f
                * mScale, 60.840f * mScale, 160.458f * mScale);
        mRainLine1.lineTo(79.061f * mScale, 135.380f * mScale);
        mRainLine1.cubicTo(80.302f * mScale, 133.552f * mScale, 79.824f * mScale, 131.065f
                * mScale, 77.995f * mScale, 129.827f * mScale);

        // A shorter streak from about (112.7, 130) to (96.2, 156.9). Besides its own slot,
        // drawDrop also reuses this shape for drops 4 and 5 while the animation runs.
        mRainLine2 = new Path();
        mRainLine2.moveTo(112.704f * mScale, 129.848f * mScale);
        mRainLine2.cubicTo(110.886f * mScale, 128.592f * mScale, 108.394f * mScale, 129.048f
                * mScale, 107.139f * mScale, 130.865f * mScale);
        mRainLine2.lineTo(92.721f * mScale, 150.619f * mScale);
        mRainLine2.cubicTo(91.480f * mScale, 152.445f * mScale, 91.953f * mScale, 154.936f
                * mScale, 93.778f * mScale, 156.178f * mScale);

        mRainLine2.cubicTo(94.513f * mScale, 156.680f * mScale, 95.359f * mScale, 156.901f
                * mScale, 96.187f * mScale, 156.867f * mScale);
        mRainLine2.cubicTo(97.411f * mScale, 156.818f * mScale, 98.597f * mScale, 156.210f
                * mScale, 99.333f * mScale, 155.119f * mScale);

        mRainLine2.lineTo(113.718f * mScale, 135.414f * mScale);
        mRainLine2.cubicTo(114.976f * mScale, 133.596f * mScale, 114.521f * mScale, 131.104f
                * mScale, 112.704f * mScale, 129.848f * mScale);

        // The bolt polygon, spanning x 122.3 to 163.3 and y 138.9 to 189.2. It moves vertically
        // and flickers in alpha.
        mThunder = new Path();
        mThunder.moveTo(146.434710f * mScale, 153.865110f * mScale);
        mThunder.lineTo(157.930710f * mScale, 138.865110f * mScale);
        mThunder.lineTo(141.559710f * mScale, 138.865110f * mScale);
        mThunder.lineTo(122.272705f * mScale, 162.865110f * mScale);
        mThunder.lineTo(137.348710f * mScale, 162.865110f * mScale);
        mThunder.lineTo(123.854706f * mScale, 189.211100f * mScale);
        mThunder.lineTo(163.327710f * mScale, 153.865110f * mScale);

        // A streak from about (85.6, 159.3) to (67.2, 188). It is drawn when the view is not
        // animating or is stopping.
        mRainLine4 = new Path();
        mRainLine4.moveTo(85.605f * mScale, 159.313f * mScale);
        mRainLine4.cubicTo(83.816f * mScale, 158.020f * mScale, 81.315f * mScale, 158.420f
                * mScale, 80.020f * mScale, 160.212f * mScale);
        mRainLine4.lineTo(63.887f * mScale, 181.663f * mScale);
        mRainLine4.cubicTo(62.594f * mScale, 183.454f * mScale, 62.997f * mScale, 185.955f
                * mScale, 64.787f * mScale, 187.249f * mScale);
        mRainLine4.cubicTo(65.508f * mScale, 187.771f * mScale, 66.345f * mScale, 188.019f
                * mScale, 67.173f * mScale, 188.009f * mScale);
        mRainLine4.cubicTo(68.398f * mScale, 187.994f * mScale, 69.600f * mScale, 187.418f
                * mScale, 70.370f * mScale, 186.350f * mScale);
        mRainLine4.lineTo(86.503f * mScale, 164.898f * mScale);
        mRainLine4.cubicTo(87.799f * mScale, 163.107f * mScale, 87.396f * mScale, 160.606f
                * mScale, 85.605f * mScale, 159.313f * mScale);

        // The shortest streak, from about (113.5, 168.2) to (101.9, 187.9), drawn in the same
        // cases as mRainLine4.
        mRainLine5 = new Path();
        mRainLine5.moveTo(113.500f * mScale, 168.167f * mScale);
        mRainLine5.cubicTo(111.725f * mScale, 166.851f * mScale, 109.219f * mScale, 167.226f
                * mScale, 107.904f * mScale, 168.999f * mScale);
        mRainLine5.lineTo(98.706f * mScale, 181.529f * mScale);
        mRainLine5.cubicTo(97.393f * mScale, 183.304f * mScale, 97.766f * mScale, 185.810f
                * mScale, 99.540f * mScale, 187.125f * mScale);
        mRainLine5.cubicTo(100.255f * mScale, 187.656f * mScale, 101.091f * mScale, 187.912f
                * mScale, 101.917f * mScale, 187.912f * mScale);
        mRainLine5.cubicTo(103.143f * mScale, 187.912f * mScale, 104.352f * mScale, 187.351f
                * mScale, 105.134f * mScale, 186.291f * mScale);
        mRainLine5.lineTo(114.332f * mScale, 173.761f * mScale);
        mRainLine5.cubicTo(115.648f * mScale, 171.985f * mScale, 115.275f * mScale, 169.481f
                * mScale, 113.500f * mScale, 168.167f * mScale);

    }

    /**
     * DST_OUT keeps the destination only where the source is transparent. Drawing the mask here
     * erases every layer pixel under the cloud body and the bottom band. The bitmap is drawn at
     * 0,0 in the current matrix, so it follows any translate the caller has applied.
     */
    private void drawTransparentArea(Canvas canvas, Bitmap bitmap, Paint paint) throws Exception {

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // The xfermode must be cleared because drawCloud uses the same paint next. Otherwise the
        // cloud would erase instead of paint.
        paint.setXfermode(null);

    }

    /**
     * offset is the negated CloudTranslate value, 0 up to 2.7*mScale. At the peak with mScale 1,
     * the left piece shifts 2.7 right, the top 2.7 down and the right 2.7 left, so the cloud
     * contracts and relaxes. While inactive the offset stays 0.
     */
    private void drawCloud(Canvas canvas, Paint paint) throws Exception {

        float offset = 0;
        if (mIsActiveAnimationThread)
            offset = (float) (-(Float) CloudTranslate.getAnimatedValue());

        // Set on every frame because drawDrop changes the paint's alpha and setPaintColor may have
        // changed the color. This call restores both.
        paint.setColor(mPaintColor);
        canvas.save();
        canvas.translate(offset, 0);
        canvas.drawPath(mCloudLeft, paint);
        canvas.restore();

        canvas.save();
        canvas.translate(0, offset);
        canvas.drawPath(mCloudTop, paint);
        canvas.restore();

        canvas.save();
        canvas.translate(-offset, 0);
        canvas.drawPath(mCloudRight, paint);
        canvas.restore();

    }

    /**
     * Each frame draws the rain into a masked offscreen layer and then the cloud directly on top.
     * It stops the animation once no animator is running.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);

            // Guards the scaled geometry; a zero or negative scale draws nothing.
            if (mScale <= 0) {
                SLog.d("", "scale is less then 0");
                return;
            }

            float offsetX = 0;
            float offsetY = 0;
            // The sway is read only when active; otherwise both offsets stay 0 and the icon sits
            // still.
            if (mIsActiveAnimationThread) {
                offsetX = (float) ((Float) IconTranslateX.getAnimatedValue("x"));
                offsetY = (float) ((Float) IconTranslateX.getAnimatedValue("y"));
            }

            int saveLayerFlag = Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                    | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG;

            // The drops are drawn into this 300*mScale square layer so that the mask erases only
            // them and not what lies under the view.
            int drawCount = canvas.saveLayer(0 * mScale, 0 * mScale, 300 * mScale, 300 * mScale,
                    null, saveLayerFlag);
            // The rain layer gets only the vertical sway, and the mask translates with it.
            canvas.translate(0, offsetY);
            drawDrop(canvas);

            // The mask must be applied after the drops and before restoreToCount; restoring first
            // would composite the unmasked rain.
            drawTransparentArea(canvas, mBitmap, mPaint);
            canvas.restoreToCount(drawCount);

            // The cloud is drawn after the layer is composited, so it lies on top and is not
            // erased by the mask.
            drawCount = canvas.save();
            canvas.translate(offsetX, offsetY);
            drawCloud(canvas, mPaint);

            canvas.restoreToCount(drawCount);

            // True before startAnimation (null animators) and after a stop has let every animator
            // finish. Either way cancelAnimation clears the flag, so the redraw thread leaves its
            // loop.
            if (!isRunning()) {
                cancelAnimation();
                SLog.d("", "cancelA");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View getView() {
        // Hands the view itself to callers of IconAnimation.
        return this;
    }

    /**
     * Works out each drop's offset from its animator and draws the four streaks and the bolt. The
     * zero defaults draw every shape at its path position when inactive, or once a drop has
     * finished after a stop.
     */
    private void drawDrop(Canvas canvas) throws Exception {

        float tx1 = 0;
        float ty1 = 0;
        float tx2 = 0;
        float ty2 = 0;
        float tty3 = 0;
        // The bolt's alpha. 255 keeps it fully opaque unless the thunder animator supplies a
        // value.
        int A = 255;
        float ttx4 = 0;
        float ty4 = 0;
        float ttx5 = 0;
        float ty5 = 0;
        if (mIsActiveAnimationThread) {

            // A drop that is not running (still in its start delay) and not stopping is parked at
            // y = -40*mScale, the same y its animator starts from. With the -10*mScale shift
            // below, it sits 50 units above its path.
            if (DropTy1.isRunning()) {
                // The prefix is "" normally and "e_" on the last cycle after stopAnimation. It
                // picks which property set the draw follows.
                ty1 = (float) ((Float) DropTy1.getAnimatedValue(mPreFixProperty1 + "y"));
                tx1 = (float) ((Float) DropTy1.getAnimatedValue(mPreFixProperty1 + "x"));
            } else {
                if (!isStop) {
                    ty1 = -40 * mScale;
                }
            }
            if (DropTy2.isRunning()) {
                ty2 = (float) ((Float) DropTy2.getAnimatedValue(mPreFixProperty2 + "y"));
                tx2 = (float) ((Float) DropTy2.getAnimatedValue(mPreFixProperty2 + "x"));
            } else {
                if (!isStop) {
                    ty2 = -40 * mScale;
                }
            }

            // The "t" keyframes drop the bolt from -50*mScale to 0 by interpolated fraction 0.1.
            // Because AccelerateInterpolator squares elapsed time, that is reached after about
            // 0.316 of 2000 ms, roughly 632 ms.
            if (DropThunderTy3.isRunning()) {
                tty3 = (float) ((Float) DropThunderTy3.getAnimatedValue(mPreFixthunder + "t"));
                // "a" stays 255 to fraction 0.2, falls to 0 at 0.3, returns to 255 at 0.4, drops
                // to 0 at 0.5 and is back at 255 by 0.6. This gives two flickers per cycle.
                A = (int) ((Integer) DropThunderTy3.getAnimatedValue(mPreFixthunder + "a"));
            } else {
                if (!isStop) {
                    tty3 = -40 * mScale;
                    A = 255;
                }
            }

            if (!isStop) {
                ttx4 = 45 * mScale;
            }

            if (DropTy4.isRunning()) {
                ty4 = (float) ((Float) DropTy4.getAnimatedValue(mPreFixProperty4 + "y"));
                ttx4 = (float) ((Float) DropTy4.getAnimatedValue(mPreFixProperty4 + "x"));
            } else {
                if (!isStop) {
                    ty4 = -40 * mScale;
                }
            }

            // The same base for drop 5, 25*mScale. The animator's "x" replaces it once running.
            if (!isStop) {
                ttx5 = 25 * mScale;
            }

            if (DropTy5.isRunning()) {
                ty5 = (float) ((Float) DropTy5.getAnimatedValue(mPreFixProperty5 + "y"));
                ttx5 = (float) ((Float) DropTy5.getAnimatedValue(mPreFixProperty5 + "x"));
            } else {
                if (!isStop) {
                    ty5 = -40 * mScale;
                }
            }
        }
        canvas.save();
        canvas.translate(0, -10 * mScale);
        canvas.save();
        canvas.translate(tx1
                , ty1);
        canvas.drawPath(mRainLine1, mPaint);
        canvas.restore();

        canvas.save();
        canvas.translate(tx2
                , ty2);
        canvas.drawPath(mRainLine2, mPaint);
        canvas.restore();
        // Lightning

        canvas.save();
        canvas.translate(0, tty3);

        // Alpha is applied only for the bolt and set back to 255 at once, because the same paint
        // draws the other streaks.
        mPaint.setAlpha(A);
        canvas.drawPath(mThunder, mPaint);
        mPaint.setAlpha(255);
        canvas.restore();

        // While animating and not stopping, slots 4 and 5 draw mRainLine2. Once stopping, or when
        // inactive, they draw their own shapes.
        if (mIsActiveAnimationThread) {
            if (isStop) {
                canvas.save();
                canvas.translate(ttx4, ty4);
                canvas.drawPath(mRainLine4, mPaint);
                canvas.restore();

                canvas.save();
                canvas.translate(ttx5, ty5);
                canvas.drawPath(mRainLine5, mPaint);
                canvas.restore();

            } else {

                canvas.save();
                canvas.translate(ttx4, ty4);
                canvas.drawPath(mRainLine2, mPaint);
                canvas.restore();

                canvas.save();
                canvas.translate(ttx5, ty5);
                canvas.drawPath(mRainLine2, mPaint);
                canvas.restore();

            }

        } else {
            canvas.save();
            canvas.translate(ttx4, ty4);
            canvas.drawPath(mRainLine4, mPaint);
            canvas.restore();

            canvas.save();
            canvas.translate(ttx5, ty5);
            canvas.drawPath(mRainLine5, mPaint);
            canvas.restore();

        }

        canvas.restore();

    }

    /**
     * Builds and starts all seven animators at the current mScale, so any setScale must come
     * before startAnimation. animationGap is 800/4 = 200 ms, giving start delays of 0, 200, 600
     * and 800 ms for drops 1, 2, 4 and 5, and 200 ms for the bolt.
     */
    private void makeAnimation() {
        long animationDuration = 800;
        long animationGap = animationDuration / 4;
        /* Drop */
        DropTy1 = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("x", 30 * mScale,
                        -40 * mScale),
                PropertyValuesHolder.ofFloat("y", -40 * mScale,
                        100 * mScale),
                PropertyValuesHolder.ofFloat("e_x", 30 * mScale, 0),
                PropertyValuesHolder.ofFloat("e_y", -40 * mScale, 0));
        // A start delay applies only before the first cycle, so the 200 ms steps persist as fixed
        // phase offsets between the repeating drops.
        DropTy1.setRepeatCount(ValueAnimator.INFINITE);
        DropTy1.setDuration(animationDuration);
        // With accelerate easing the streak speeds up as it falls. For example, at half the
        // duration it has covered a quarter of its -40 to 100 y range, reaching y = -5 at mScale
        // 1.
        DropTy1.setInterpolator(new AccelerateInterpolator());
        DropTy1.addListener(animatorListener);
        DropTy1.start();

        DropTy2 = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("x", 30 * mScale,
                        -40 * mScale),
                PropertyValuesHolder.ofFloat("y", -40 * mScale,
                        100 * mScale),
                PropertyValuesHolder.ofFloat("e_x", 30 * mScale, 0),
                PropertyValuesHolder.ofFloat("e_y", -40 * mScale, 0));
        DropTy2.setRepeatCount(ValueAnimator.INFINITE);
        DropTy2.setDuration(animationDuration);
        DropTy2.setStartDelay(animationGap);
        DropTy2.setInterpolator(new AccelerateInterpolator());
        DropTy2.addListener(animatorListener);
        DropTy2.start();

        DropTy4 = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("x", 30 * mScale,
                        -40 * mScale),
                PropertyValuesHolder.ofFloat("y", -40 * mScale,
                        100 * mScale),
                PropertyValuesHolder.ofFloat("e_x", 30 * mScale, 0),
                PropertyValuesHolder.ofFloat("e_y", -40 * mScale, 0));
        DropTy4.setRepeatCount(ValueAnimator.INFINITE);
        DropTy4.setDuration(animationDuration);
        DropTy4.setStartDelay(3 * animationGap);
        DropTy4.setInterpolator(new AccelerateInterpolator());
        DropTy4.addListener(animatorListener);
        DropTy4.start();

        DropTy5 = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("x", 30 * mScale,
                        -40 * mScale),
                PropertyValuesHolder.ofFloat("y", -40 * mScale,
                        100 * mScale),
                PropertyValuesHolder.ofFloat("e_x", 30 * mScale, 0),
                PropertyValuesHolder.ofFloat("e_y", -40 * mScale, 0));
        DropTy5.setRepeatCount(ValueAnimator.INFINITE);
        DropTy5.setDuration(animationDuration);
        DropTy5.setStartDelay(4 * animationGap);
        DropTy5.setInterpolator(new AccelerateInterpolator());
        DropTy5.addListener(animatorListener);
        DropTy5.start();

        // Keyframes for "t": the bolt starts 50*mScale above its place and rests at 0 from
        // fraction 0.1. The later zero keys hold it there.
        Keyframe key1 = Keyframe.ofFloat(0f, -50 * mScale);
        Keyframe key2 = Keyframe.ofFloat(0.1f, 0);
        Keyframe key3 = Keyframe.ofFloat(0.6f, 0);
        Keyframe key4 = Keyframe.ofFloat(0.9f, 0);
        Keyframe key5 = Keyframe.ofFloat(0.95f, 0);
        Keyframe key6 = Keyframe.ofFloat(1f, 0);

        Keyframe akey1 = Keyframe.ofInt(0f, 255);
        Keyframe akey2 = Keyframe.ofInt(0.1f, 255);
        Keyframe akey3 = Keyframe.ofInt(0.2f, 255);
        Keyframe akey4 = Keyframe.ofInt(0.3f, 0);
        Keyframe akey5 = Keyframe.ofInt(0.4f, 255);
        Keyframe akey6 = Keyframe.ofInt(0.5f, 0);
        Keyframe akey7 = Keyframe.ofInt(0.6f, 255);
        Keyframe akey8 = Keyframe.ofInt(1f, 255);

        // The end keys for the "e_" set: the bolt reaches offset 0 and alpha 255 by fraction 0.3
        // and does not flicker on its last cycle.
        Keyframe endkey = Keyframe.ofFloat(0.3f, 0);
        Keyframe aendkey = Keyframe.ofInt(0.3f, 255);

        /* Thunder */
        DropThunderTy3 = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder
                .ofKeyframe("t", key1, key2, key3, key4, key5, key6), PropertyValuesHolder
                .ofKeyframe("a", akey1, akey2, akey3, akey4, akey5, akey6, akey7, akey8),
                PropertyValuesHolder.ofKeyframe("e_t", key1, endkey),
                PropertyValuesHolder.ofKeyframe("e_a", akey1, aendkey));
        DropThunderTy3.setRepeatCount(ValueAnimator.INFINITE);
        DropThunderTy3.setDuration(2000);
        DropThunderTy3.setStartDelay(animationGap);
        DropThunderTy3.setInterpolator(new AccelerateInterpolator());
        DropThunderTy3.addListener(animatorListener);
        DropThunderTy3.start();

        /* Translate */
        IconTranslateX = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("x", 0, -8.5f * mScale,
                        0, 8.5f * mScale, 0),
                PropertyValuesHolder.ofFloat("y", 0, -3 * mScale,
                        0, 3 * mScale, 0));
        IconTranslateX.setDuration(2000);
        IconTranslateX.setRepeatCount(ValueAnimator.INFINITE);
        IconTranslateX.addListener(animatorListener);
        IconTranslateX.start();

        /* Cloud */
        CloudTranslate = ValueAnimator.ofFloat(0, -2.7f * mScale,
                0);
        CloudTranslate.setRepeatCount(ValueAnimator.INFINITE);
        CloudTranslate.setDuration(1500);
        CloudTranslate.addListener(animatorListener);
        CloudTranslate.start();

    }

    // Property name prefixes; "e_" switches a drop to its ending values after stopAnimation()
    public String mPreFixProperty1 = "";
    public String mPreFixProperty2 = "";
    public String mPreFixProperty4 = "";
    public String mPreFixProperty5 = "";
    public String mPreFixthunder = "";

    /**
     * Restarts from scratch. Clearing the prefixes makes the new animators' normal properties
     * drive the drawing again after a previous stop.
     */
    @Override
    public void startAnimation() {
        isStop = false;
        mPreFixProperty1 = "";
        mPreFixProperty2 = "";
        mPreFixProperty4 = "";
        mPreFixProperty5 = "";
        mPreFixthunder = "";
        makeAnimation();

        // Set only after makeAnimation has created every animator, because the draw code reads
        // them whenever this is true.
        mIsActiveAnimationThread = true;

        Thread t = new Thread() { // 30ms마다 갱신
            @Override
            public void run() {
                // The thread uses postInvalidate() because it runs off the UI thread. It exits
                // once the flag is cleared by cancelAnimation() or detach.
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
        // Maximum priority for the ticker thread, which only sleeps and posts redraws.
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();

    }

    /**
     * Cancels every animator that has started; isStarted also covers one still in its start delay.
     * The flag is then cleared, so the ticker ends after its current sleep and frames draw without
     * animation. The animators stay non-null.
     */
    @Override
    public void cancelAnimation() throws Exception {

        if (CloudTranslate != null && CloudTranslate.isStarted()) {
            CloudTranslate.cancel();
        }

        if (IconTranslateX != null && IconTranslateX.isStarted()) {
            IconTranslateX.cancel();
        }

        if (DropTy1 != null && DropTy1.isStarted()) {
            DropTy1.cancel();
        }

        if (DropTy2 != null && DropTy2.isStarted()) {
            DropTy2.cancel();
        }

        if (DropTy4 != null && DropTy4.isStarted()) {
            DropTy4.cancel();
        }

        if (DropTy5 != null && DropTy5.isStarted()) {
            DropTy5.cancel();
        }

        if (DropThunderTy3 != null && DropThunderTy3.isStarted()) {
            DropThunderTy3.cancel();
        }
        mIsActiveAnimationThread = false;

    }

    /**
     * Set by stopAnimation and cleared by startAnimation. drawDrop and the repeat listener read it
     * to switch to the wind-down behaviour.
     */
    boolean isStop = false;

    @Override
    public void stopAnimation() {
        // Has no immediate effect. Each animator reacts at its next repeat in animatorListener,
        // and once none is running onDraw calls cancelAnimation.
        isStop = true;
    }

    @Override
    public boolean isRunning() throws Exception {
        // True only when all seven animators exist and at least one is past its start delay and
        // not yet ended. After detach, the null fields alone make it false.
        return (CloudTranslate != null && (IconTranslateX != null)
                && (DropTy1 != null) && (DropTy2 != null) && (DropTy4 != null)
                && (DropTy5 != null)
                && (DropThunderTy3 != null) && (CloudTranslate.isRunning() || IconTranslateX
                .isRunning()
                || DropTy1.isRunning() || DropTy2.isRunning()
                || DropTy4.isRunning() || DropTy5.isRunning() || DropThunderTy3.isRunning()));
    }

    /**
     * Shared by all seven animators; only repeat, end and cancel do anything.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

            // After a stop, a drop or bolt has its repeat count set to 0, so it runs the cycle
            // just begun and then ends. Its "e_" values carry it from the start offset to rest;
            // for a drop, x goes 30 to 0 and y goes -40 to 0 at mScale 1.
            if (isStop) {

                if (DropTy1 != null && DropTy1.equals(animation)) {
                    DropTy1.setRepeatCount(0);
                    mPreFixProperty1 = "e_";
                } else if (DropTy2 != null && DropTy2.equals(animation)) {
                    DropTy2.setRepeatCount(0);

                    mPreFixProperty2 = "e_";

                } else if (DropTy4 != null && DropTy4.equals(animation)) {
                    DropTy4.setRepeatCount(0);
                    mPreFixProperty4 = "e_";

                } else if (DropTy5 != null && DropTy5.equals(animation)) {
                    DropTy5.setRepeatCount(0);
                    mPreFixProperty5 = "e_";
                } else if (DropThunderTy3 != null && DropThunderTy3.equals(animation)) {
                    DropThunderTy3.setRepeatCount(0);
                    mPreFixthunder = "e_";
                } else if (IconTranslateX != null && IconTranslateX.equals(animation)) {
                    // The sway animators are ended at once, which jumps them to their end value 0,
                    // so the icon and cloud snap to their rest positions.
                    IconTranslateX.end();
                } else if (CloudTranslate != null && CloudTranslate.equals(animation)) {
                    CloudTranslate.end();
                }
            }

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The finished animator drops this listener, so no further callbacks reach it.
            animation.removeAllListeners();

        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Runs on cancel from cancelAnimation or detach, detaching the listener in the same
            // way.
            animation.removeAllListeners();
        }
    };

    @Override
    public void setScale(float scale) {
        // Rebuilds paths, paint and mask at the new scale. For example, setScale(0.5) makes the
        // mask 150x150 and the right lobe's outer edge about x 101.7. Animators already running
        // keep the ranges they were built with.
        mScale = scale;
        init();
    }

    @Override
    public float getScale() {
        return mScale;
    }

    @Override
    public void setWidthAndHeight(int width, int height) {
        // Sets only the layout size. The drawing is sized by mScale alone, so the two must be kept
        // consistent by the caller.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        setLayoutParams(layoutParams);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Rebuilds what onViewDetachedFromWindow released.
        if (mPaint == null) {
            // mPaint is null only after a detach, so this rebuilds the shapes at the current
            // mScale. The animators are not recreated, so motion needs startAnimation again.
            init();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Frees everything this view built. The redraw flag is cleared first so that the thread
        // ends after its current sleep.
        SLog.d("", "onViewDetachedFromWindow : " + this);
        // stop the redraw thread, it would otherwise loop forever
        mIsActiveAnimationThread = false;

        if (CloudTranslate != null) {
            // Cancel runs onAnimationCancel, and removeAllListeners also covers an animator that
            // never started.
            CloudTranslate.cancel();
            CloudTranslate.removeAllListeners();
        }

        if (IconTranslateX != null) {
            IconTranslateX.cancel();
            IconTranslateX.removeAllListeners();
        }

        if (DropTy1 != null) {
            DropTy1.cancel();
            DropTy1.removeAllListeners();
        }

        if (DropTy2 != null) {
            DropTy2.cancel();
            DropTy2.removeAllListeners();
        }

        if (DropTy4 != null) {
            DropTy4.cancel();
            DropTy4.removeAllListeners();
        }

        if (DropTy5 != null) {
            DropTy5.cancel();
            DropTy5.removeAllListeners();
        }

        if (DropThunderTy3 != null) {
            DropThunderTy3.cancel();
            DropThunderTy3.removeAllListeners();
        }
        // With the animators null, isRunning is false and a later startAnimation builds new ones.
        CloudTranslate = null;
        IconTranslateX = null;
        DropTy1 = null;
        DropTy2 = null;
        DropTy4 = null;
        DropTy5 = null;
        DropThunderTy3 = null;
        // A null mPaint is the sign that onViewAttachedToWindow checks to rebuild.
        mPaint = null;
        mMasking = null;
        mCloudLeft = null;
        mCloudRight = null;
        mCloudTop = null;
        mRainLine1 = null;
        mRainLine2 = null;
        mThunder = null;
        mRainLine4 = null;
        mRainLine5 = null;

        if (mBitmap != null) {
            // The mask's pixel memory is released here, and the field is nulled so that the
            // recycled bitmap is not drawn again.
            mBitmap.recycle();
        }
        mBitmap = null;

    }
}
