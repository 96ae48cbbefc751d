/*
 * Draws an animated icon made of three filled band paths (mCloudLeft, mCloudTop, mCloudRight) and
 * seven round dots that fall from under them, all built as Paths in a 300-unit design square
 * multiplied by mScale. startAnimation creates three keyframe ValueAnimators kept in mAnimators
 * plus a separate TranslateAni, then starts a background thread that calls postInvalidate about
 * every 30 ms while mIsActiveAnimationThread is true. onDraw reads the current animated values by
 * property name and applies them as canvas translations and scales. Dots are drawn into an
 * offscreen layer, the mask bitmap made in init() is erased out of that layer, and the band paths
 * are drawn on top. stopAnimation only raises a flag that the shared listener acts on at each
 * animator's next repeat, and onDraw calls cancelAnimation once nothing runs, which ends the
 * redraw thread.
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
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimation;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A plain View that implements IconAnimation. init() registers the view as its own attach-state
 * listener, so onViewDetachedFromWindow below is what tears the animation down when the view
 * leaves its window.
 */
public class FlurriesIconView extends View implements IconAnimation {
    /**
     * Holds the three keyframe animators under the ANI_TYPE_* keys. For any key with no animator
     * yet, onDraw falls back to zero offsets and unit scales, which is the pose drawn before
     * startAnimation. Set to null on detach.
     */
    private HashMap<Integer, ValueAnimator> mAnimators = new HashMap<Integer, ValueAnimator>();
    /**
     * These constants are only used as keys into mAnimators; their numeric values carry no other
     * meaning in this class.
     */
    private final static int ANI_TYPE_CLOUD_TRANSLATE = 17;
    private final static int ANI_TYPE_FIRST = 34;
    private final static int ANI_TYPE_SECOND = 37;
    /**
     * Float animator for the small wobble that drawCloud applies to the three band paths. It is
     * kept outside mAnimators, so every loop over the map skips it and it is started, canceled and
     * checked separately.
     */
    ValueAnimator TranslateAni = null;
    /**
     * Written on the UI thread and read in the redraw thread's loop, hence volatile. While true,
     * the thread keeps posting invalidates, onDraw draws the second dot set, and drawCloud applies
     * TranslateAni's value.
     */
    private volatile boolean mIsActiveAnimationThread = false;

    /**
     * One paint shared by every draw call. drawTransparentArea swaps its xfermode only briefly, so
     * all other draws fill normally.
     */
    private Paint mPaint = null;
    /**
     * Closed region lying just inside the three band paths. Its base runs at y 118, inside the
     * 117.27–125.23 base band. It is used only once, in init(), to paint the mask bitmap.
     */
    private Path mMasking = null;
    /**
     * Each band path is a closed ring about 8 design units thick, so the FILL paint draws an
     * outline rather than a solid shape.
     */
    private Path mCloudLeft = null;
    private Path mCloudRight = null;
    private Path mCloudTop = null;
    /**
     * Each dot is closed from four cubic arcs around a centre. mLeftDrop2, for example, spans x
     * 50.205–68.760 and y 159.295–177.847, which puts its centre near (59.48, 168.57) with a
     * radius of about 9.3 units.
     */
    private Path mLeftDrop2 = null;
    private Path mRightFlower = null;
    private Path mLeftDrop1 = null;
    private Path mRightDrop = null;
    private Path mCenterDrop1 = null;
    private Path mCenterDrop2 = null;
    private Path mCenterDrop3 = null;
    /**
     * Multiplies every design coordinate. Because initPath bakes it into the paths, a change needs
     * init() to run again. Example: at mScale 0.5 the mask bitmap and the layer are 150×150 px,
     * and mMasking starts at (83.14, 59.0).
     */
    private float mScale = 1.0f;
    /**
     * Mask bitmap rendered from mMasking in init(). onDraw draws it with DST_OUT so dots disappear
     * wherever the mask is opaque.
     */
    private Bitmap mBitmap = null;
    /**
     * Opaque near-white by default. init() and drawCloud copy it into mPaint. The dots are drawn
     * before drawCloud within onDraw, so a new color reaches the dots one frame after it reaches
     * the band paths.
     */
    private int mPaintColor = 0xFFF5F5F5;
    /**
     * Only stores the value and does not invalidate, so with no animation running the view keeps
     * its old colors until something else redraws it.
     */
    @Override
    public void setPaintColor(int color) {
        this.mPaintColor = color;
    }

    /**
     * All three constructors end here, so init() runs once per instance before the first draw.
     * attrs and defStyle are passed only to the View superclass.
     */
    public FlurriesIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FlurriesIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlurriesIconView(Context context) {
        this(context, null);
    }

    /**
     * Builds the paths at the current mScale, configures the shared paint and renders the mask.
     * Both the path coordinates and the bitmap size read mScale, so this must run after mScale is
     * set; setScale calls it again for that reason.
     */
    private void init() {
        addOnAttachStateChangeListener(this);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initPath();
        mPaint.setColor(mPaintColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(5f);
        // Sized to the full 300-unit design square. The cast truncates, so mScale 0.333 gives
        // 99.9, which becomes 99×99 px.
        mBitmap = Bitmap.createBitmap((int) (mScale * 300f), (int) (mScale * 300f),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mBitmap);
        // Only the alpha of this fill matters later: DST_OUT keeps destination pixels in
        // proportion to (1 − source alpha). With the default opaque color, the masked region
        // erases completely.
        c.drawPath(mMasking, mPaint);
    }

    /**
     * Every coordinate is a design-unit value times mScale, which is why the paths are rebuilt
     * rather than rescaled whenever mScale changes.
     */
    private void initPath() {
        // Starts at the right end of the base line (166.281, 118), runs left to x 39.593, then
        // follows the left lobe, the top and the right lobe back to the start through cubics.
        mMasking = new Path();
        mMasking.moveTo(mScale * 166.281f, mScale * 118.000f);
        mMasking.lineTo(mScale * 39.593f, mScale * 118.000f);
        mMasking.cubicTo(mScale * 31.547f, mScale * 118.000f, mScale * 25.023f, mScale * 111.408f, mScale * 25.023f, mScale * 103.361f);
        mMasking.cubicTo(mScale * 25.023f, mScale * 95.316f, mScale * 31.547f, mScale * 88.758f, mScale * 39.593f, mScale * 88.758f);
        mMasking.cubicTo(mScale * 40.032f, mScale * 88.758f, mScale * 40.466f, mScale * 88.768f, mScale * 40.896f, mScale * 88.805f);
        mMasking.cubicTo(mScale * 40.570f, mScale * 87.375f, mScale * 40.392f, mScale * 85.880f, mScale * 40.392f, mScale * 84.351f);
        mMasking.cubicTo(mScale * 40.392f, mScale * 73.326f, mScale * 49.330f, mScale * 64.380f, mScale * 60.358f, mScale * 64.380f);
        mMasking.cubicTo(mScale * 60.410f, mScale * 64.380f, mScale * 60.460f, mScale * 64.386f, mScale * 60.512f, mScale * 64.386f);
        mMasking.cubicTo(mScale * 59.531f, mScale * 68.824f, mScale * 59.019f, mScale * 73.437f, mScale * 59.019f, mScale * 78.153f);
        mMasking.cubicTo(mScale * 59.019f, mScale * 80.362f, mScale * 60.810f, mScale * 82.153f, mScale * 63.019f, mScale * 82.153f);
        mMasking.cubicTo(mScale * 65.228f, mScale * 82.153f, mScale * 67.019f, mScale * 80.361f, mScale * 67.019f, mScale * 78.152f);
        mMasking.cubicTo(mScale * 67.019f, mScale * 67.858f, mScale * 69.720f, mScale * 58.620f, mScale * 74.431f, mScale * 50.988f);
        mMasking.cubicTo(mScale * 80.369f, mScale * 41.668f, mScale * 89.430f, mScale * 34.539f, mScale * 100.142f, mScale * 31.067f);
        mMasking.cubicTo(mScale * 104.424f, mScale * 29.721f, mScale * 108.989f, mScale * 28.927f, mScale * 113.764f, mScale * 28.773f);
        mMasking.cubicTo(mScale * 113.823f, mScale * 28.771f, mScale * 113.875f, mScale * 28.754f, mScale * 113.932f, mScale * 28.751f);
        mMasking.cubicTo(mScale * 114.276f, mScale * 28.744f, mScale * 114.618f, mScale * 28.729f, mScale * 114.961f, mScale * 28.729f);
        mMasking.cubicTo(mScale * 133.133f, mScale * 28.729f, mScale * 148.930f, mScale * 38.824f, mScale * 157.094f, mScale * 53.703f);
        mMasking.cubicTo(mScale * 147.803f, mScale * 56.069f, mScale * 139.672f, mScale * 61.882f, mScale * 134.373f, mScale * 70.229f);
        mMasking.cubicTo(mScale * 133.189f, mScale * 72.094f, mScale * 133.740f, mScale * 74.567f, mScale * 135.605f, mScale * 75.750f);
        mMasking.cubicTo(mScale * 136.271f, mScale * 76.172f, mScale * 137.011f, mScale * 76.373f, mScale * 137.746f, mScale * 76.373f);
        mMasking.cubicTo(mScale * 139.070f, mScale * 76.373f, mScale * 140.365f, mScale * 75.717f, mScale * 141.127f, mScale * 74.516f);
        mMasking.cubicTo(mScale * 146.690f, mScale * 65.750f, mScale * 156.201f, mScale * 60.518f, mScale * 166.568f, mScale * 60.518f);
        mMasking.cubicTo(mScale * 166.675f, mScale * 60.518f, mScale * 166.777f, mScale * 60.495f, mScale * 166.882f, mScale * 60.487f);
        mMasking.cubicTo(mScale * 182.454f, mScale * 60.807f, mScale * 194.976f, mScale * 73.589f, mScale * 194.976f, mScale * 89.235f);
        mMasking.cubicTo(mScale * 194.977f, mScale * 105.080f, mScale * 182.133f, mScale * 118.000f, mScale * 166.281f, mScale * 118.000f);
        mMasking.close();

        // Top arc band. Its inner edge rises from about (60.8, 63.7) to y 28.14 and its outer edge
        // to y 20.23. drawCloud shifts it vertically by TranslateAni's value.
        mCloudTop = new Path();
        mCloudTop.reset();
        mCloudTop.moveTo(mScale * 60.803f, mScale * 63.734f);
        mCloudTop.cubicTo(mScale * 59.838f, mScale * 68.123f, mScale * 59.331f, mScale * 72.678f, mScale * 59.331f, mScale * 77.337f);
        mCloudTop.cubicTo(mScale * 59.331f, mScale * 79.537f, mScale * 61.123f, mScale * 81.317f, mScale * 63.331f, mScale * 81.317f);
        mCloudTop.cubicTo(mScale * 65.540f, mScale * 81.317f, mScale * 67.331f, mScale * 79.533f, mScale * 67.331f, mScale * 77.333f);
        mCloudTop.cubicTo(mScale * 67.331f, mScale * 67.087f, mScale * 70.030f, mScale * 57.893f, mScale * 74.739f, mScale * 50.292f);
        mCloudTop.cubicTo(mScale * 80.682f, mScale * 41.021f, mScale * 89.754f, mScale * 33.918f, mScale * 100.469f, mScale * 30.465f);
        mCloudTop.cubicTo(mScale * 104.766f, mScale * 29.127f, mScale * 109.862f, mScale * 28.143f, mScale * 115.318f, mScale * 28.143f);
        mCloudTop.cubicTo(mScale * 132.747f, mScale * 28.143f, mScale * 149.288f, mScale * 38.194f, mScale * 157.449f, mScale * 52.992f);
        mCloudTop.cubicTo(mScale * 157.375f, mScale * 53.011f, mScale * 158.989f, mScale * 56.679f, mScale * 158.915f, mScale * 56.698f);
        mCloudTop.lineTo(mScale * 167.493f, mScale * 55.580f);
        mCloudTop.lineTo(mScale * 165.751f, mScale * 51.727f);
        mCloudTop.cubicTo(mScale * 156.476f, mScale * 32.688f, mScale * 136.963f, mScale * 20.230f, mScale * 115.318f, mScale * 20.230f);
        mCloudTop.cubicTo(mScale * 112.547f, mScale * 20.230f, mScale * 109.787f, mScale * 20.424f, mScale * 107.055f, mScale * 20.831f);
        mCloudTop.cubicTo(mScale * 94.492f, mScale * 22.522f, mScale * 83.225f, mScale * 27.805f, mScale * 74.633f, mScale * 37.037f);
        mCloudTop.cubicTo(mScale * 70.588f, mScale * 41.377f, mScale * 67.303f, mScale * 46.333f, mScale * 64.817f, mScale * 51.747f);
        mCloudTop.cubicTo(mScale * 64.178f, mScale * 53.062f, mScale * 63.004f, mScale * 55.743f, mScale * 63.000f, mScale * 55.755f);
        mCloudTop.cubicTo(mScale * 61.983f, mScale * 58.849f, mScale * 60.803f, mScale * 63.734f, mScale * 60.803f, mScale * 63.734f);
        mCloudTop.close();

        // Left lobe plus the left part of the base band (x 39.9 to 156.2, y 117.27 to 125.23).
        // drawCloud shifts it horizontally by TranslateAni's value.
        mCloudLeft = new Path();
        mCloudLeft.reset();
        mCloudLeft.moveTo(mScale * 39.906f, mScale * 117.268f);
        mCloudLeft.cubicTo(mScale * 31.860f, mScale * 117.268f, mScale * 25.336f, mScale * 110.574f, mScale * 25.336f, mScale * 102.563f);
        mCloudLeft.cubicTo(mScale * 25.336f, mScale * 94.554f, mScale * 31.860f, mScale * 87.959f, mScale * 39.906f, mScale * 87.959f);
        mCloudLeft.cubicTo(mScale * 40.345f, mScale * 87.959f, mScale * 40.779f, mScale * 87.936f, mScale * 41.209f, mScale * 87.975f);
        mCloudLeft.cubicTo(mScale * 40.882f, mScale * 86.550f, mScale * 40.705f, mScale * 85.046f, mScale * 40.705f, mScale * 83.521f);
        mCloudLeft.cubicTo(mScale * 40.705f, mScale * 72.546f, mScale * 49.642f, mScale * 63.632f, mScale * 60.670f, mScale * 63.632f);
        mCloudLeft.cubicTo(mScale * 60.722f, mScale * 63.632f, mScale * 65.440f, mScale * 64.186f, mScale * 65.440f, mScale * 64.186f);
        mCloudLeft.lineTo(mScale * 67.338f, mScale * 56.109f);

        mCloudLeft.cubicTo(mScale * 68.025f, mScale * 56.094f, mScale * 61.452f, mScale * 55.658f, mScale * 60.671f, mScale * 55.658f);
        mCloudLeft.cubicTo(mScale * 46.085f, mScale * 55.658f, mScale * 34.073f, mScale * 66.830f, mScale * 32.816f, mScale * 81.032f);
        mCloudLeft.cubicTo(mScale * 23.835f, mScale * 83.996f, mScale * 17.338f, mScale * 92.638f, mScale * 17.338f, mScale * 102.562f);
        mCloudLeft.cubicTo(mScale * 17.338f, mScale * 114.952f, mScale * 27.462f, mScale * 125.233f, mScale * 39.908f, mScale * 125.233f);
        mCloudLeft.lineTo(mScale * 156.216f, mScale * 125.233f);
        mCloudLeft.lineTo(mScale * 156.216f, mScale * 117.267f);
        mCloudLeft.lineTo(mScale * 39.906f, mScale * 117.267f);
        mCloudLeft.close();

        // Right lobe plus a base band from x 61.838 to 166.638. It overlaps mCloudLeft's base
        // between x 61.8 and 156.2, so the base stays continuous while the two pieces slide apart
        // by up to 2 × 2.7 units.
        mCloudRight = new Path();
        mCloudRight.reset();
        mCloudRight.moveTo(mScale * 166.483f, mScale * 51.782f);
        mCloudRight.cubicTo(mScale * 166.213f, mScale * 51.782f, mScale * 161.835f, mScale * 51.830f, mScale * 157.229f, mScale * 53.053f);
        mCloudRight.cubicTo(mScale * 148.043f, mScale * 55.491f, mScale * 139.986f, mScale * 61.199f, mScale * 134.730f, mScale * 69.445f);
        mCloudRight.cubicTo(mScale * 133.544f, mScale * 71.302f, mScale * 134.095f, mScale * 73.764f, mScale * 135.960f, mScale * 74.942f);
        mCloudRight.cubicTo(mScale * 136.627f, mScale * 75.363f, mScale * 137.367f, mScale * 75.564f, mScale * 138.101f, mScale * 75.564f);
        mCloudRight.cubicTo(mScale * 139.425f, mScale * 75.564f, mScale * 140.719f, mScale * 74.909f, mScale * 141.484f, mScale * 73.714f);
        mCloudRight.cubicTo(mScale * 147.047f, mScale * 64.985f, mScale * 155.371f, mScale * 59.745f, mScale * 167.243f, mScale * 59.745f);
        mCloudRight.cubicTo(mScale * 182.812f, mScale * 60.066f, mScale * 195.333f, mScale * 72.919f, mScale * 195.333f, mScale * 88.497f);
        mCloudRight.cubicTo(mScale * 195.333f, mScale * 104.273f, mScale * 182.488f, mScale * 117.268f, mScale * 166.638f, mScale * 117.268f);
        mCloudRight.lineTo(mScale * 61.838f, mScale * 117.268f);
        mCloudRight.lineTo(mScale * 61.838f, mScale * 125.234f);
        mCloudRight.lineTo(mScale * 166.638f, mScale * 125.234f);
        mCloudRight.lineTo(mScale * 166.638f, mScale * 125.233f);
        mCloudRight.cubicTo(mScale * 186.872f, mScale * 125.233f, mScale * 203.331f, mScale * 108.644f, mScale * 203.331f, mScale * 88.498f);
        mCloudRight.cubicTo(mScale * 203.331f, mScale * 68.352f, mScale * 186.717f, mScale * 51.782f, mScale * 166.483f, mScale * 51.782f);
        mCloudRight.close();

        // Centre about (59.48, 168.57), radius about 9.3. onDraw moves it with the leftFlower
        // offsets and scale.
        mLeftDrop2 = new Path();
        mLeftDrop2.reset();
        mLeftDrop2.moveTo(mScale * 59.483f, mScale * 159.295f);
        mLeftDrop2.cubicTo(mScale * 54.367f, mScale * 159.295f, mScale * 50.205f, mScale * 163.457f, mScale * 50.205f, mScale * 168.572f);
        mLeftDrop2.cubicTo(mScale * 50.205f, mScale * 173.687f, mScale * 54.367f, mScale * 177.847f, mScale * 59.483f, mScale * 177.847f);
        mLeftDrop2.cubicTo(mScale * 64.598f, mScale * 177.847f, mScale * 68.760f, mScale * 173.687f, mScale * 68.760f, mScale * 168.572f);
        mLeftDrop2.cubicTo(mScale * 68.760f, mScale * 163.457f, mScale * 64.598f, mScale * 159.295f, mScale * 59.483f, mScale * 159.295f);
        mLeftDrop2.close();

        // Centre about (130.97, 170.23), radius about 10.1. It shares mLeftDrop2's offsets, so the
        // two move in step.
        mRightFlower = new Path();
        mRightFlower.reset();
        mRightFlower.moveTo(mScale * 130.967f, mScale * 160.123f);
        mRightFlower.cubicTo(mScale * 125.399f, mScale * 160.123f, mScale * 120.867f, mScale * 164.656f, mScale * 120.867f, mScale * 170.228f);
        mRightFlower.cubicTo(mScale * 120.867f, mScale * 175.797f, mScale * 125.398f, mScale * 180.330f, mScale * 130.967f, mScale * 180.330f);
        mRightFlower.cubicTo(mScale * 136.537f, mScale * 180.330f, mScale * 141.069f, mScale * 175.799f, mScale * 141.069f, mScale * 170.228f);
        mRightFlower.cubicTo(mScale * 141.068f, mScale * 164.656f, mScale * 136.537f, mScale * 160.123f, mScale * 130.967f, mScale * 160.123f);
        mRightFlower.close();

        // Centre about (71.19, 141.30), radius about 7.2. It follows the leftDrop offsets and the
        // leftDropSc scale.
        mLeftDrop1 = new Path();
        mLeftDrop1.reset();
        mLeftDrop1.moveTo(mScale * 71.188f, mScale * 134.086f);
        mLeftDrop1.cubicTo(mScale * 67.214f, mScale * 134.086f, mScale * 63.981f, mScale * 137.320f, mScale * 63.981f, mScale * 141.295f);
        mLeftDrop1.cubicTo(mScale * 63.981f, mScale * 145.268f, mScale * 67.214f, mScale * 148.500f, mScale * 71.188f, mScale * 148.500f);
        mLeftDrop1.cubicTo(mScale * 75.163f, mScale * 148.500f, mScale * 78.397f, mScale * 145.268f, mScale * 78.397f, mScale * 141.295f);
        mLeftDrop1.cubicTo(mScale * 78.397f, mScale * 137.320f, mScale * 75.163f, mScale * 134.086f, mScale * 71.188f, mScale * 134.086f);
        mLeftDrop1.close();

        // Centre about (141.54, 140.47), radius about 6.4. It uses the leftDrop offsets but has
        // its own rightDropSc scale.
        mRightDrop = new Path();
        mRightDrop.reset();
        mRightDrop.moveTo(mScale * 141.535f, mScale * 146.846f);
        mRightDrop.cubicTo(mScale * 145.051f, mScale * 146.846f, mScale * 147.910f, mScale * 143.985f, mScale * 147.910f, mScale * 140.467f);
        mRightDrop.cubicTo(mScale * 147.910f, mScale * 136.949f, mScale * 145.051f, mScale * 134.086f, mScale * 141.535f, mScale * 134.086f);
        mRightDrop.cubicTo(mScale * 138.017f, mScale * 134.086f, mScale * 135.156f, mScale * 136.949f, mScale * 135.156f, mScale * 140.467f);
        mRightDrop.cubicTo(mScale * 135.156f, mScale * 143.985f, mScale * 138.018f, mScale * 146.846f, mScale * 141.535f, mScale * 146.846f);
        mRightDrop.close();

        // Centre about (107.60, 142.12), radius about 9.3. It is drawn only in the first dot set.
        mCenterDrop1 = new Path();
        mCenterDrop1.reset();
        mCenterDrop1.moveTo(mScale * 107.604f, mScale * 132.846f);
        mCenterDrop1.cubicTo(mScale * 102.491f, mScale * 132.846f, mScale * 98.331f, mScale * 137.008f, mScale * 98.331f, mScale * 142.123f);
        mCenterDrop1.cubicTo(mScale * 98.331f, mScale * 147.236f, mScale * 102.491f, mScale * 151.396f, mScale * 107.604f, mScale * 151.396f);
        mCenterDrop1.cubicTo(mScale * 112.717f, mScale * 151.396f, mScale * 116.877f, mScale * 147.236f, mScale * 116.877f, mScale * 142.123f);
        mCenterDrop1.cubicTo(mScale * 116.877f, mScale * 137.008f, mScale * 112.717f, mScale * 132.846f, mScale * 107.604f, mScale * 132.846f);
        mCenterDrop1.close();

        // Centre about (97.67, 164.40), radius about 6.8. It is drawn only in the first set, with
        // its own centerDrop offsets.
        mCenterDrop2 = new Path();
        mCenterDrop2.reset();
        mCenterDrop2.moveTo(mScale * 97.672f, mScale * 157.605f);
        mCenterDrop2.cubicTo(mScale * 93.926f, mScale * 157.605f, mScale * 90.879f, mScale * 160.652f, mScale * 90.879f, mScale * 164.398f);
        mCenterDrop2.cubicTo(mScale * 90.879f, mScale * 168.144f, mScale * 93.926f, mScale * 171.191f, mScale * 97.672f, mScale * 171.191f);
        mCenterDrop2.cubicTo(mScale * 101.418f, mScale * 171.191f, mScale * 104.465f, mScale * 168.144f, mScale * 104.465f, mScale * 164.398f);
        mCenterDrop2.cubicTo(mScale * 104.465f, mScale * 160.652f, mScale * 101.418f, mScale * 157.605f, mScale * 97.672f, mScale * 157.605f);
        mCenterDrop2.close();

        // Centre about (87.61, 187.10), radius about 8.5. It is the lowest dot and shares the
        // leftFlower offsets.
        mCenterDrop3 = new Path();
        mCenterDrop3.reset();
        mCenterDrop3.moveTo(mScale * 87.611f, mScale * 178.652f);
        mCenterDrop3.cubicTo(mScale * 82.951f, mScale * 178.652f, mScale * 79.159f, mScale * 182.441f, mScale * 79.159f, mScale * 187.101f);
        mCenterDrop3.cubicTo(mScale * 79.159f, mScale * 191.759f, mScale * 82.951f, mScale * 195.548f, mScale * 87.611f, mScale * 195.548f);
        mCenterDrop3.cubicTo(mScale * 92.270f, mScale * 195.548f, mScale * 96.061f, mScale * 191.759f, mScale * 96.061f, mScale * 187.101f);
        mCenterDrop3.cubicTo(mScale * 96.061f, mScale * 182.441f, mScale * 92.270f, mScale * 178.652f, mScale * 87.611f, mScale * 178.652f);
        mCenterDrop3.close();
    }

    /**
     * Draws the mask bitmap with DST_OUT, which removes pixels already in the current layer where
     * the mask is opaque. Resetting the xfermode afterwards matters because mPaint is shared, and
     * drawCloud would otherwise erase instead of paint.
     */
    private void drawTransparentArea(Canvas c, Bitmap bitmap,
            Paint p) throws Exception {
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        c.drawBitmap(bitmap, 0, 0, p);
        p.setXfermode(null);
    }

    /**
     * dx comes from TranslateAni only while the redraw flag is set, so a stopped or never-started
     * icon draws the pieces at rest. dx runs 0 → −2.7×mScale → 0 px. At its low point mCloudLeft
     * moves 2.7 units left, mCloudTop 2.7 units up and mCloudRight 2.7 units right.
     */
    private void drawCloud(Canvas c, Paint p) throws Exception {
        float dx = 0f;
        if (mIsActiveAnimationThread == true) {
            dx = (Float) TranslateAni.getAnimatedValue();
        }

        // Re-applying the stored color on every frame is the only way setPaintColor reaches mPaint
        // after init().
        p.setColor(mPaintColor);

        // Each piece gets its own save/restore so the offsets don't accumulate. Without it,
        // mCloudTop would also inherit mCloudLeft's horizontal shift.
        c.save();
        c.translate(dx, 0);
        c.drawPath(mCloudLeft, p);
        c.restore();

        c.save();
        c.translate(0, dx);
        c.drawPath(mCloudTop, p);
        c.restore();

        c.save();
        c.translate(-dx, 0);
        c.drawPath(mCloudRight, p);
        c.restore();
    }

    /**
     * Each frame reads the animated values, draws dots into an offscreen layer, erases the masked
     * region from that layer, composites the layer, and then draws the band paths on top.
     * postInvalidate from the redraw thread schedules this on the UI thread.
     */
    @Override
    protected void onDraw(Canvas c) {
        try {
            super.onDraw(c);
            // All geometry is multiplied by mScale, so a zero or negative scale skips the frame
            // rather than drawing a collapsed or mirrored icon.
            if(mScale <= 0f) {
                SLog.d("", "scale is less then 0");
                return;
            }

            float cloudTrX = 0;
            float cloudTrY = 0;
            // transX and transY are in design units and are multiplied by mScale when applied.
            // With no animator stored, the offset stays at (0, 0).
            ValueAnimator ani = mAnimators.get(ANI_TYPE_CLOUD_TRANSLATE);
            if (ani != null) {
                cloudTrX = (Float) ani.getAnimatedValue("transX");
                cloudTrY = (Float) ani.getAnimatedValue("transY");
            }

            // Defaults of offset 0 and scale 1 draw every dot where initPath placed it, at its
            // built size.
            float leftFlowserTrX = 0;
            float leftFlowserTrY = 0;
            float leftFlowserSc = 1;
            float leftDropTrX = 0;
            float centerDropTrX = 0;
            float leftDropTrY = 0;
            float leftDropSc = 1;
            float rightDropSc = 1;
            float centerDropTrY = 0;
            float centerDrop1Sc = 1;
            float centerDrop2Sc = 1;
            float centerDrop3Sc = 1;
            // mPreFixProperty1 selects between the looping tracks ("") and their "e_" wind-down
            // copies in the same animator. After a stop request, the same lookups therefore return
            // values that start from each track's first keyframe and reach offset 0 by fraction
            // 0.10 or scale 1 by fraction 0.05.
            ani = mAnimators.get(ANI_TYPE_FIRST);
            if (ani != null) {
                leftFlowserTrX = (Float) ani.getAnimatedValue(mPreFixProperty1
                        + "leftFlowerTrX");
                leftFlowserTrY = (Float) ani.getAnimatedValue(mPreFixProperty1
                        + "leftFlowerTrY");
                leftFlowserSc = (Float) ani.getAnimatedValue(mPreFixProperty1
                        + "leftFlowerSc");
                leftDropTrX = (Float) ani.getAnimatedValue(mPreFixProperty1
                        + "leftDropTrX");
                centerDropTrX = (Float) ani.getAnimatedValue(mPreFixProperty1
                        + "centerDropTrX");
                leftDropTrY = (Float) ani.getAnimatedValue(mPreFixProperty1
                        + "leftDropTrY");
                leftDropSc = (Float) ani.getAnimatedValue(mPreFixProperty1
                        + "leftDropSc");
                rightDropSc = (Float) ani.getAnimatedValue(mPreFixProperty1
                        + "rightDropSc");
                centerDropTrY = (Float) ani.getAnimatedValue(mPreFixProperty1
                        + "centerDropTrY2");
                centerDrop1Sc = (Float) ani.getAnimatedValue(mPreFixProperty1
                        + "centerDrop1Sc");
                centerDrop2Sc = (Float) ani.getAnimatedValue(mPreFixProperty1
                        + "centerDrop2Sc");
                centerDrop3Sc = (Float) ani.getAnimatedValue(mPreFixProperty1
                        + "centerDrop3Sc");
            }

            // Values for the second dot set come from ANI_TYPE_SECOND, which has no e_ copies.
            // centerDrop3Sc1 reads the property centerDrop1Sc1, which is built from the
            // kCenterSc2x keyframes (0.5, 1.2, 0.5, 0).
            float leftFlowserTrX1 = 0;
            float leftFlowserTrY1 = 0;
            float leftFlowserSc1 = 1;
            float leftDropTrX1 = 0;
            float leftDropTrY1 = 0;
            float leftDropSc1 = 1;
            float rightDropSc1 = 1;
            float centerDrop3Sc1 = 1;
            ani = mAnimators.get(ANI_TYPE_SECOND);
            if (ani != null) {
                leftFlowserTrX1 = (Float) ani
                        .getAnimatedValue("leftFlowerTrX1");
                leftFlowserTrY1 = (Float) ani
                        .getAnimatedValue("leftFlowerTrY1");
                leftFlowserSc1 = (Float) ani.getAnimatedValue("leftFlowerSc1");
                leftDropTrX1 = (Float) ani.getAnimatedValue("leftDropTrX");
                leftDropTrY1 = (Float) ani.getAnimatedValue("leftDropTrY1");
                leftDropSc1 = (Float) ani.getAnimatedValue("leftDropSc1");
                rightDropSc1 = (Float) ani.getAnimatedValue("rightDropSc1");
                centerDrop3Sc1 = (Float) ani.getAnimatedValue("centerDrop1Sc1");
            }

            // Opens an offscreen layer the size of the design square. The dots and the DST_OUT
            // erase touch only this layer, so the erase never removes anything drawn behind the
            // view.
            int flag = Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                    | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                    | Canvas.FULL_COLOR_LAYER_SAVE_FLAG;
            int transparentSaveLevel = c.saveLayer(0f * mScale, 0f * mScale, 300f * mScale, 300f * mScale, null, flag);
            {
                // Each dot gets its own save/restoreToCount pair so its translate and scale don't
                // carry into the next one. The scale is applied after the translate, so it pivots
                // about the design pivot times mScale plus the current offset.
                int leftFlowerLevel = c.save();
                c.translate(leftFlowserTrX * mScale, leftFlowserTrY * mScale);
                // Example at mScale 1 and fraction 0: leftFlowerTrX is 15 and leftFlowerTrY is
                // −65. mLeftDrop2's centre moves from (59.48, 168.57) to (74.48, 103.57), inside
                // the masked region, so the mask hides it until it drops below about y 118.
                c.scale(leftFlowserSc, leftFlowserSc, 43f * mScale, 169f * mScale);
                c.drawPath(mLeftDrop2, mPaint);
                c.restoreToCount(leftFlowerLevel);

                int rightFlowerLevel = c.save();
                c.translate(leftFlowserTrX * mScale, leftFlowserTrY * mScale);
                c.scale(leftFlowserSc, leftFlowserSc, 152f * mScale, 178f * mScale);
                c.drawPath(mRightFlower, mPaint);
                c.restoreToCount(rightFlowerLevel);

                int leftDropLevel = c.save();
                c.translate(leftDropTrX * mScale, leftDropTrY * mScale);
                // leftDropSc holds 1 until fraction 0.2, grows to 1.5 at 0.7, holds until 0.8 and
                // shrinks to 0 at 1. mLeftDrop1 therefore swells while falling and vanishes at the
                // end of the cycle.
                c.scale(leftDropSc, leftDropSc, 61.67f * mScale, 141.12f * mScale);
                c.drawPath(mLeftDrop1, mPaint);
                c.restoreToCount(leftDropLevel);

                int rightDropLevel = c.save();
                c.translate(leftDropTrX * mScale, leftDropTrY * mScale);
                c.scale(rightDropSc, rightDropSc, 151.49f * mScale, 140.38f * mScale);
                c.drawPath(mRightDrop, mPaint);
                c.restoreToCount(rightDropLevel);

                int centerDrop1Level = c.save();
                // mCenterDrop1 uses the left-drop offsets lifted a further 3 units. At the start
                // of the cycle that is −38 instead of −35.
                c.translate(leftDropTrX * mScale, (leftDropTrY - 3f) * mScale);
                c.scale(centerDrop1Sc, centerDrop1Sc, 107.87f * mScale, 141.86f * mScale);
                c.drawPath(mCenterDrop1, mPaint);
                c.restoreToCount(centerDrop1Level);

                int centerDrop2Level = c.save();
                // mCenterDrop2 has its own track: x holds 15 until 0.1 and reaches −20 at 0.9; y
                // holds −55 until 0.2 and reaches 40 at 0.8.
                c.translate(centerDropTrX * mScale, centerDropTrY * mScale);
                c.scale(centerDrop2Sc, centerDrop2Sc, 97.9f * mScale, 164.02f * mScale);
                c.drawPath(mCenterDrop2, mPaint);
                c.restoreToCount(centerDrop2Level);

                int centerDrop3Level = c.save();
                c.translate(leftFlowserTrX * mScale, leftFlowserTrY * mScale);
                c.scale(centerDrop3Sc, centerDrop3Sc, 87.55f * mScale, 186.93f * mScale);
                c.drawPath(mCenterDrop3, mPaint);
                c.restoreToCount(centerDrop3Level);
            }
            // Draws five of the seven dots again (mCenterDrop1 and mCenterDrop2 are left out)
            // using ANI_TYPE_SECOND's values. That animator starts 1500 ms late with the same 3000
            // ms period, so this set runs half a cycle behind the first.
            if (mIsActiveAnimationThread == true) {
                int leftFlowerLevel = c.save();
                c.translate(leftFlowserTrX1 * mScale, leftFlowserTrY1 * mScale);
                c.scale(leftFlowserSc1, leftFlowserSc1, 43f * mScale, 169f * mScale);
                c.drawPath(mLeftDrop2, mPaint);
                c.restoreToCount(leftFlowerLevel);

                int rightFlowerLevel = c.save();
                c.translate(leftFlowserTrX1 * mScale, leftFlowserTrY1 * mScale);
                c.scale(leftFlowserSc1, leftFlowserSc1, 120f * mScale, 178f * mScale);
                c.drawPath(mRightFlower, mPaint);
                c.restoreToCount(rightFlowerLevel);

                int leftDropLevel = c.save();
                c.translate(leftDropTrX1 * mScale, leftDropTrY1 * mScale);
                c.scale(leftDropSc1, leftDropSc1, 61.67f * mScale, 141.12f * mScale);
                c.drawPath(mLeftDrop1, mPaint);
                c.restoreToCount(leftDropLevel);

                int rightDropLevel = c.save();
                c.translate(leftDropTrX1 * mScale, leftDropTrY1 * mScale);
                c.scale(rightDropSc1, rightDropSc1, 125.49f * mScale, 140.38f * mScale);
                c.drawPath(mRightDrop, mPaint);
                c.restoreToCount(rightDropLevel);
                int centerDrop3Level = c.save();
                c.translate(leftFlowserTrX1 * mScale, leftFlowserTrY1 * mScale);
                c.scale(centerDrop3Sc1, centerDrop3Sc1, 87.55f * mScale, 186.93f * mScale);
                c.drawPath(mCenterDrop3, mPaint);
                c.restoreToCount(centerDrop3Level);
            }
            // This translate sits inside the layer's save, so it moves only the mask to follow the
            // drift and is undone by restoreToCount. The band paths are then translated by the
            // same amount in their own save, which keeps mask and bands aligned.
            c.translate(cloudTrX * mScale, cloudTrY * mScale);
            drawTransparentArea(c, mBitmap, mPaint);
            // Restoring the layer composites the dots, with the masked region cut out, onto the
            // view's canvas.
            c.restoreToCount(transparentSaveLevel);

            // Drawn after the layer is restored, so the band paths are never erased and lie on top
            // of the dots.
            int cloudSaveLevel = c.save();
            c.translate(cloudTrX * mScale, cloudTrY * mScale);
            drawCloud(c, mPaint);
            c.restoreToCount(cloudSaveLevel);

            // When nothing reports running (after a stop wind-down, or before any start), this
            // clears the redraw flag through cancelAnimation, so the redraw thread's loop exits.
            if (isRunning() == false) {
                cancelAnimation();
                Log.d("", "cancelA");
            }
        } catch (Exception e) {
            // Any exception thrown during the frame is printed, and the rest of that frame is
            // skipped.
            e.printStackTrace();
        }
    }

    /**
     * Lets a caller that holds only an IconAnimation place this view in a layout.
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * Prefix for the ANI_TYPE_FIRST property names read in onDraw. It is empty while looping and
     * becomes "e_" when the listener handles a repeat after stopAnimation. startAnimation resets
     * it.
     */
    public String mPreFixProperty1 = "";

    /**
     * Set by stopAnimation and cleared by startAnimation. It is read only in the repeat callback,
     * so it has no effect until an animator finishes a cycle.
     */
    boolean isStop = false;

    /**
     * Shared by all four animators. onAnimationRepeat identifies the caller by comparing it with
     * each stored animator in turn.
     */
    private Animator.AnimatorListener l = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            if (mAnimators != null) {
                // Runs on every repeat of the first animator, whether or not a stop was requested,
                // and sets its start delay to the same 1500 ms the second animator starts with.
                if (mAnimators.get(ANI_TYPE_FIRST).equals(animation)) {
                    animation.setStartDelay(1500);
                }

                // At each animator's next repeat: the second animator ends at once; the drift
                // animator and TranslateAni end, and end() snaps their values to the final 0; the
                // first animator gets repeat count 0, making the cycle just begun its last, with
                // onDraw reading the e_ tracks. Example: a stop 1 s into the first animator's
                // cycle lets it run 2 s more, then one final 3000 ms cycle.
                if (isStop == true) {
                    if (mAnimators.get(ANI_TYPE_SECOND).equals(animation)) {
                        mAnimators.get(ANI_TYPE_SECOND).end();
                    } else if (mAnimators.get(ANI_TYPE_FIRST).equals(animation)) {
                        mAnimators.get(ANI_TYPE_FIRST).setRepeatCount(0);
                        mPreFixProperty1 = "e_";
                    } else if (mAnimators.get(ANI_TYPE_CLOUD_TRANSLATE)
                            .equals(animation)) {
                        mAnimators.get(ANI_TYPE_CLOUD_TRANSLATE).end();
                    } else if (TranslateAni.equals(animation)) {
                        TranslateAni.end();
                    }
                }
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Removes the shared listener once an animator finishes or is canceled, so an old
            // animator can no longer drive the stop logic.
            animation.removeAllListeners();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animation.removeAllListeners();
        }
    };

    /**
     * Rebuilds all animation state from scratch: ends and discards earlier animators, creates and
     * starts three keyframe animators plus TranslateAni, then starts a redraw thread. Ending the
     * old animators fires onAnimationEnd, which strips their listener.
     */
    @Override
    public void startAnimation() {
        // Cleared first so that an earlier stop request doesn't wind down the new run.
        isStop = false;
        mPreFixProperty1 = "";
        if (mAnimators.size() > 0) {
            Iterator<Map.Entry<Integer, ValueAnimator>> entryIterator = mAnimators
                    .entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<Integer, ValueAnimator> entry = entryIterator.next();
                ValueAnimator ani = entry.getValue();
                if (ani.isRunning())
                    ani.end();
            }
            mAnimators.clear();
        }
        ValueAnimator ani = null;
        /** CLOUD */
        ani = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder
                .ofFloat("transX", 0, -10, 0, 10, 0),
                PropertyValuesHolder.ofFloat("transY", 0, -3, 0));
        // transX's five values are spread evenly, 750 ms apart: 0, 10 units left, 0, 10 units
        // right, 0. transY rises 3 units by 1500 ms and returns by 3000 ms. LinearInterpolator
        // keeps the drift at constant speed.
        ani.setDuration(3000);
        ani.setRepeatCount(ValueAnimator.INFINITE);
        ani.setInterpolator(new LinearInterpolator());
        ani.addListener(l);
        ani.start();
        // Stored after start(). The listener looks animators up only on repeat, and by then the
        // map holds this one.
        mAnimators.put(ANI_TYPE_CLOUD_TRANSLATE, ani);

        /** DROPS */
        Keyframe kFlowerTrX1 = Keyframe.ofFloat(0f, 15f);
        Keyframe kFlowerTrX2 = Keyframe.ofFloat(0.8f, -20f);
        Keyframe kFlowerTrX3 = Keyframe.ofFloat(1f, -20f);

        // These two keyframes end every e_ track: offsets reach 0 at fraction 0.10 and scales
        // reach 1 at fraction 0.05, starting from the same first keyframe as the looping track.
        Keyframe ekTransValue1 = Keyframe.ofFloat(0.10f, 0);
        Keyframe ekScaleValue1 = Keyframe.ofFloat(0.05f, 1f);

        // leftFlowerTrY falls from −65 to 30 between fractions 0 and 0.8. Meanwhile leftFlowerSc
        // holds 1 until 0.6 and shrinks to 0 at 0.8, so these dots vanish by shrinking as they
        // reach the bottom.
        Keyframe kFlowerTrY1 = Keyframe.ofFloat(0f, -65f);
        Keyframe kFlowerTrY2 = Keyframe.ofFloat(0.8f, 30f);
        Keyframe kFlowerTrY3 = Keyframe.ofFloat(1f, 30f);

        Keyframe kFlowerSc1 = Keyframe.ofFloat(0f, 1f);
        Keyframe kFlowerSc2 = Keyframe.ofFloat(0.6f, 1f);
        Keyframe kFlowerSc3 = Keyframe.ofFloat(0.8f, 0f);
        Keyframe kFlowerSc4 = Keyframe.ofFloat(1, 0f);

        Keyframe kDropTrX1 = Keyframe.ofFloat(0f, 15f);
        Keyframe kDropTrX2 = Keyframe.ofFloat(0.2f, 15f);
        Keyframe kDropTrX3 = Keyframe.ofFloat(1f, -20f);

        Keyframe kCenterTrX1 = Keyframe.ofFloat(0, 15f);
        Keyframe kCenterTrX2 = Keyframe.ofFloat(0.1f, 15f);
        Keyframe kCenterTrX3 = Keyframe.ofFloat(0.9f, -20f);
        Keyframe kCenterTrX4 = Keyframe.ofFloat(1f, -20f);

        // Fractions here come after the animator's interpolator, and this animator sets none, so
        // the ValueAnimator default easing applies. Example: at eased fraction 0.7, leftDropTrY is
        // −35 + (0.3 / 0.6) × 95 = 12.5.
        Keyframe kDropTrY1 = Keyframe.ofFloat(0f, -35f);
        Keyframe kDropTrY2 = Keyframe.ofFloat(0.4f, -35f);
        Keyframe kDropTrY3 = Keyframe.ofFloat(1f, 60f);

        Keyframe kLeftDropSc1 = Keyframe.ofFloat(0, 1f);
        Keyframe kLeftDropSc2 = Keyframe.ofFloat(0.2f, 1f);
        Keyframe kLeftDropSc3 = Keyframe.ofFloat(0.7f, 1.5f);
        Keyframe kLeftDropSc4 = Keyframe.ofFloat(0.8f, 1.5f);
        Keyframe kLeftDropSc5 = Keyframe.ofFloat(1f, 0);

        Keyframe kRightDropSc1 = Keyframe.ofFloat(0, 1f);
        Keyframe kRightDropSc2 = Keyframe.ofFloat(0.8f, 1f);
        Keyframe kRightDropSc3 = Keyframe.ofFloat(1f, 0);

        Keyframe kCenterTrY1 = Keyframe.ofFloat(0f, -55f);
        Keyframe kCenterTrY2 = Keyframe.ofFloat(0.2f, -55f);
        Keyframe kCenterTrY3 = Keyframe.ofFloat(0.8f, 40f);
        Keyframe kCenterTrY4 = Keyframe.ofFloat(1f, 40f);

        // centerDrop1Sc and centerDrop3Sc pulse 1.2 → 0.5 → 1.2 in 0.3-fraction steps, while
        // centerDrop2Sc pulses the opposite way, so neighbouring dots alternate in size. All three
        // reach 0 by fraction 1; centerDrop2Sc and centerDrop3Sc are already 0 at 0.9.
        Keyframe kCenterSc11 = Keyframe.ofFloat(0, 1.2f);
        Keyframe kCenterSc12 = Keyframe.ofFloat(0.3f, 0.5f);
        Keyframe kCenterSc13 = Keyframe.ofFloat(0.6f, 1.2f);
        Keyframe kCenterSc14 = Keyframe.ofFloat(0.9f, 0.5f);
        Keyframe kCenterSc15 = Keyframe.ofFloat(1, 0f);

        Keyframe kCenterSc21 = Keyframe.ofFloat(0, 0.5f);
        Keyframe kCenterSc22 = Keyframe.ofFloat(0.3f, 1.2f);
        Keyframe kCenterSc23 = Keyframe.ofFloat(0.6f, 0.5f);
        Keyframe kCenterSc24 = Keyframe.ofFloat(0.9f, 0f);
        Keyframe kCenterSc25 = Keyframe.ofFloat(1f, 0);

        Keyframe kCenterSc31 = Keyframe.ofFloat(0, 1.2f);
        Keyframe kCenterSc32 = Keyframe.ofFloat(0.3f, 0.5f);
        Keyframe kCenterSc33 = Keyframe.ofFloat(0.6f, 1.2f);
        Keyframe kCenterSc34 = Keyframe.ofFloat(0.9f, 0);
        Keyframe kCenterSc35 = Keyframe.ofFloat(1f, 0f);

        // Holds both the looping tracks and their e_ wind-down copies. onDraw reads only one
        // family at a time, chosen through mPreFixProperty1.
        ani = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder
                        .ofKeyframe("leftFlowerTrX", kFlowerTrX1, kFlowerTrX2,
                                kFlowerTrX3),
                PropertyValuesHolder
                        .ofKeyframe("leftFlowerTrY", kFlowerTrY1, kFlowerTrY2,
                                kFlowerTrY3),
                PropertyValuesHolder.ofKeyframe("leftFlowerSc", kFlowerSc1,
                        kFlowerSc2, kFlowerSc3, kFlowerSc4),
                PropertyValuesHolder.ofKeyframe("leftDropTrX", kDropTrX1,
                        kDropTrX2, kDropTrX3), PropertyValuesHolder.ofKeyframe(
                        "centerDropTrX", kCenterTrX1, kCenterTrX2, kCenterTrX3,
                        kCenterTrX4), PropertyValuesHolder.ofKeyframe(
                        "leftDropTrY", kDropTrY1, kDropTrY2, kDropTrY3),
                PropertyValuesHolder.ofKeyframe("leftDropSc", kLeftDropSc1,
                        kLeftDropSc2, kLeftDropSc3, kLeftDropSc4, kLeftDropSc5),
                PropertyValuesHolder.ofKeyframe("rightDropSc", kRightDropSc1,
                        kRightDropSc2, kRightDropSc3),
                PropertyValuesHolder.ofKeyframe("centerDropTrY2", kCenterTrY1,
                        kCenterTrY2, kCenterTrY3, kCenterTrY4),
                PropertyValuesHolder.ofKeyframe("centerDrop1Sc", kCenterSc11,
                        kCenterSc12, kCenterSc13, kCenterSc14, kCenterSc15),
                PropertyValuesHolder.ofKeyframe("centerDrop2Sc", kCenterSc21,
                        kCenterSc22, kCenterSc23, kCenterSc24, kCenterSc25),
                PropertyValuesHolder.ofKeyframe("centerDrop3Sc", kCenterSc31,
                        kCenterSc32, kCenterSc33, kCenterSc34, kCenterSc35),
                PropertyValuesHolder.ofKeyframe("e_leftFlowerTrX",
                        kFlowerTrX1, ekTransValue1),
                PropertyValuesHolder.ofKeyframe("e_leftFlowerTrY",
                        kFlowerTrY1, ekTransValue1),
                PropertyValuesHolder.ofKeyframe("e_leftFlowerSc", kFlowerSc1,
                        ekScaleValue1),
                PropertyValuesHolder.ofKeyframe("e_leftDropTrX", kDropTrX1,
                        ekTransValue1), PropertyValuesHolder.ofKeyframe(
                        "e_centerDropTrX", kCenterTrX1, ekTransValue1),
                PropertyValuesHolder.ofKeyframe("e_leftDropTrY", kDropTrY1,
                        ekTransValue1), PropertyValuesHolder.ofKeyframe(
                        "e_leftDropSc", kLeftDropSc1, ekScaleValue1),
                PropertyValuesHolder.ofKeyframe("e_rightDropSc", kRightDropSc1,
                        ekScaleValue1), PropertyValuesHolder.ofKeyframe(
                        "e_centerDropTrY2", kCenterTrY1, ekTransValue1),
                PropertyValuesHolder.ofKeyframe("e_centerDrop1Sc",
                        kCenterSc11, ekScaleValue1),
                PropertyValuesHolder.ofKeyframe("e_centerDrop2Sc",
                        kCenterSc21, ekScaleValue1),
                PropertyValuesHolder.ofKeyframe("e_centerDrop3Sc",
                        kCenterSc31, ekScaleValue1));
        // 3000 ms cycles that repeat until the stop logic sets the repeat count to 0.
        ani.setDuration(3000);
        ani.setRepeatCount(ValueAnimator.INFINITE);
        ani.addListener(l);
        ani.start();
        mAnimators.put(ANI_TYPE_FIRST, ani);

        /** DELAYED DROPS */
        ani = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder
                        .ofKeyframe("leftFlowerTrX1", kFlowerTrX1, kFlowerTrX2,
                                kFlowerTrX3),
                PropertyValuesHolder.ofKeyframe("leftFlowerTrY1", kFlowerTrY1,
                        kFlowerTrY2, kFlowerTrY3),
                PropertyValuesHolder.ofKeyframe("leftFlowerSc1", kFlowerSc1,
                        kFlowerSc2, kFlowerSc3),
                PropertyValuesHolder.ofKeyframe("leftDropTrX", kDropTrX1,
                        kDropTrX2, kDropTrX3), PropertyValuesHolder.ofKeyframe(
                        "leftDropTrY1", kDropTrY1, kDropTrY2, kDropTrY3),
                PropertyValuesHolder.ofKeyframe("leftDropSc1", kLeftDropSc1,
                        kLeftDropSc2, kLeftDropSc3, kLeftDropSc4, kLeftDropSc5),
                PropertyValuesHolder.ofKeyframe("rightDropSc1", kRightDropSc1,
                        kRightDropSc2, kRightDropSc3),
                PropertyValuesHolder.ofKeyframe("centerDrop1Sc1", kCenterSc21,
                        kCenterSc22, kCenterSc23, kCenterSc24, kCenterSc25));
        ani.setDuration(3000);
        // The 1500 ms delay is half of the 3000 ms period, so this dot set falls half a cycle
        // behind the first.
        ani.setStartDelay(1500);
        ani.setRepeatCount(ValueAnimator.INFINITE);
        ani.addListener(l);
        ani.start();
        mAnimators.put(ANI_TYPE_SECOND, ani);

        // Cancels a TranslateAni left from an earlier start. It is not in mAnimators, so the loop
        // above never touched it.
        if (TranslateAni != null) {
            TranslateAni.cancel();
        }
        // Unlike the keyframe tracks, these values are already multiplied by mScale, so drawCloud
        // applies them as pixels. A later setScale doesn't change this range until startAnimation
        // runs again.
        TranslateAni = ValueAnimator.ofFloat(0 * mScale, -2.7f * mScale, 0 * mScale);
        TranslateAni.setRepeatCount(ValueAnimator.INFINITE);
        // Each 0 → −2.7 → 0 swing lasts 1500 ms, so the pieces wobble twice per 3000 ms drop
        // cycle.
        TranslateAni.setDuration(1500);
        TranslateAni.addListener(l);
        TranslateAni.start();

        // Set before the thread starts so that the loop's first check passes.
        mIsActiveAnimationThread = true;

        // Drives the redraws. Every 30 ms (about 33 frames per second) it calls postInvalidate,
        // the View method meant for calls from a non-UI thread. The loop ends once the flag goes
        // false via cancelAnimation, detach, or onDraw finding nothing running. An interrupted
        // sleep is printed and the loop continues.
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
     * Stops at once, unlike stopAnimation. cancel() leaves each animator at its current values,
     * and the map keeps them, so later frames still read those values. Clearing the flag ends the
     * redraw thread and hides the second set and the wobble.
     */
    @Override
    public void cancelAnimation() throws Exception {
        if (mAnimators != null && mAnimators.size() > 0) {
            Iterator<Map.Entry<Integer, ValueAnimator>> entryIterator = mAnimators
                    .entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<Integer, ValueAnimator> entry = entryIterator.next();
                ValueAnimator ani = entry.getValue();
                if (ani.isRunning())
                    ani.cancel();
            }
        }

        if (TranslateAni != null && TranslateAni.isRunning()) {
            TranslateAni.cancel();
        }
        mIsActiveAnimationThread = false;
    }

    /**
     * Requests only a gradual stop. Nothing changes until each animator's next repeat, which the
     * listener handles.
     */
    @Override
    public void stopAnimation() {
        isStop = true;
    }

    /**
     * True if TranslateAni or any stored animator reports running. ValueAnimator.isRunning() is
     * false during a start delay, so the second animator counts only after its first 1500 ms; the
     * others cover that window.
     */
    @Override
    public boolean isRunning() throws Exception {
        boolean ret = false;
        if (TranslateAni != null && TranslateAni.isRunning()) {
            ret = true;
        }
        if (mAnimators != null && mAnimators.size() > 0) {
            Iterator<Map.Entry<Integer, ValueAnimator>> entryIterator = mAnimators
                    .entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<Integer, ValueAnimator> entry = entryIterator.next();
                ValueAnimator ani = entry.getValue();
                if (ani.isRunning()) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }
    /**
     * Rebuilds paths, paint and mask bitmap at the new scale through init(), without invalidating.
     * Call it before startAnimation, because TranslateAni's range is fixed when it starts.
     */
    @Override
    public void setScale(float scale) {
        this.mScale = scale;
        init();
    }
    @Override
    public float getScale() {
        return this.mScale;
    }

    /**
     * Replaces the view's layout params with new RelativeLayout params that carry only this size,
     * so any rules or margins set earlier are dropped.
     */
    @Override
    public void setWidthAndHeight(int width, int height) {
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams((int) width, (int) height);
        setLayoutParams(l);
    }

    /**
     * Does nothing, so reattaching doesn't rebuild anything that onViewDetachedFromWindow
     * released.
     */
    @Override
    public void onViewAttachedToWindow(View v) {
    }

    /**
     * Cancels each animator with isStarted(), which, unlike isRunning(), is also true during the
     * second animator's start delay. It then removes their listener and nulls the map,
     * TranslateAni, paint and every path.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        SLog.d("", "onViewDetachedFromWindow : " + this);
        // Stop the redraw thread; the animators and paths are released below
        mIsActiveAnimationThread = false;
        if (mAnimators != null && mAnimators.size() > 0) {
            Iterator<Map.Entry<Integer, ValueAnimator>> entryIterator = mAnimators
                    .entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<Integer, ValueAnimator> entry = entryIterator.next();
                ValueAnimator ani = entry.getValue();
                if (ani.isStarted()) {
                    ani.cancel();
                    ani.removeAllListeners();
                }
            }
            mAnimators.clear();
        }
        mAnimators = null;
        if (TranslateAni != null) {
            TranslateAni.cancel();
            TranslateAni.removeAllListeners();
        }
        TranslateAni = null;
        mPaint = null;
        mMasking = null;
        mCloudLeft = null;
        mCloudRight = null;
        mCloudTop = null;
        mLeftDrop2 = null;
        mRightFlower = null;
        mLeftDrop1 = null;
        mRightDrop = null;
        mCenterDrop1 = null;
        mCenterDrop2 = null;
        mCenterDrop3 = null;
        // recycle() frees the bitmap's pixel memory, and the bitmap can't be drawn afterwards, so
        // the field is cleared too.
        if(mBitmap != null) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }
}
