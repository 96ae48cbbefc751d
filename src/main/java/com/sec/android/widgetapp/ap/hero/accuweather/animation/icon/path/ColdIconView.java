/*
 * Draws an animated cold-weather icon: six small circles and a six-armed crystal turning around a
 * shared centre, with a thermometer drawn over them whose inner bar stretches up and down.
 * startAnimation builds a set of ValueAnimators keyed in mAnimators and starts a background thread
 * that calls postInvalidate about every 45 ms, so each onDraw reads the current animated values
 * and repaints. The circles and crystal go into an offscreen layer, and a bitmap of the
 * thermometer's hollow is then erased from that layer with DST_OUT, so no circle or crystal shows
 * inside the thermometer. stopAnimation only raises a flag; the shared listener then ends each
 * animator at a repeat boundary, and onDraw cancels everything once none is running. The attach
 * and detach callbacks release and rebuild the paint, path, mask bitmap and animator map.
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
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimation;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.util.HashMap;
import java.util.Iterator;

public class ColdIconView extends View implements IconAnimation {

    /***************************************************
     * Constant Field
     **************************************************/
    private static final int ANI_TYPE_THERMOMETER_SCALE_Y = 17;                   // Thermometer y Scale Animation
    private static final int ANI_TYPE_ICE_ROTATE = 18;                   // Ice rotate Animation
    /**
     * Key for the one offset animator that pushes all six circles in and out together.
     */
    private static final int ANI_TYPE_CIRCLE_TRANSLATE = 19;
    private static final int ANI_TYPE_CIRCLE_ALPHA_0 = 20;         // Circle 0 alpha Animation
    private static final int ANI_TYPE_CIRCLE_ALPHA_1 = 21;         // Circle 1 alpha Animation
    private static final int ANI_TYPE_CIRCLE_ALPHA_2 = 22;         // Circle 2 alpha Animation
    private static final int ANI_TYPE_CIRCLE_ALPHA_3 = 23;         // Circle 3 alpha Animation
    private static final int ANI_TYPE_CIRCLE_ALPHA_4 = 24;         // Circle 4 alpha Animation
    private static final int ANI_TYPE_CIRCLE_ALPHA_5 = 25;         // Circle 5 alpha Animation
    private static final int ANI_TYPE_ICE_TRANSLATE = 32;         // Ice translate Animation

    /***************************************************
     * Field
     **************************************************/
    private Paint mPaint = null;                                                                      // View Line/Fill Setting
    private Path mPath = null;                                                                        // View Path
    private float mScale = 1.0f;                                                                      // View  Scale
    /**
     * Keyed by the ANI_TYPE constants. It is filled only by startAnimation, set to null on
     * detach and made anew on the next attach.
     */
    private HashMap<Integer, ValueAnimator> mAnimators = new HashMap<Integer, ValueAnimator>();
    /**
     * True while the redraw thread should keep looping.
     */
    private boolean mIsActiveAnimationThread = false;
    /**
     * Mask bitmap of 300 x 300 scaled units holding the thermometer's inner contour. init rebuilds
     * it, so setScale keeps it matched to mScale, and it is recycled on detach.
     */
    private Bitmap mBitmap = null;
    /**
     * Opaque ARGB color used for the circles, the crystal and the thermometer body; the marking
     * and the inner bar use their own fixed color.
     */
    private int mPaintColor = 0xfff5f5f5;
    /**
     * Only stores the color. It shows on the next onDraw because each draw step sets mPaintColor
     * on the shared paint again.
     */
    @Override
    public void setPaintColor(int paintColor){
    	mPaintColor = paintColor;
    }

    // [Start] Variable
    // Ice circles - cubic points
    private float[][][] mCircleCubicPos = {
            {{148.617f, 55.553f, 152.294f, 51.874f, 152.294f, 47.353f},
                    {152.294f, 42.833f, 148.616f, 39.156f, 144.096f, 39.156f},
                    {139.576f, 39.156f, 135.901f, 42.834f, 135.901f, 47.353f},
                    {135.898f, 51.874f, 139.576f, 55.553f, 144.096f, 55.553f}},
            {{178.771f, 101.854f, 175.096f, 105.532f, 175.096f, 110.051f},
                    {175.096f, 114.572f, 178.774f, 118.251f, 183.292f, 118.251f},
                    {187.813f, 118.251f, 191.491f, 114.572f, 191.491f, 110.051f},
                    {191.491f, 105.532f, 187.813f, 101.854f, 183.292f, 101.854f}},
            {{139.576f, 164.449f, 135.901f, 168.127f, 135.901f, 172.646f},
                    {135.901f, 177.167f, 139.578f, 180.843f, 144.096f, 180.843f},
                    {148.617f, 180.843f, 152.294f, 177.165f, 152.294f, 172.646f},
                    {152.294f, 168.127f, 148.616f, 164.449f, 144.096f, 164.449f}},
            {{67.95f, 164.354f, 64.273f, 168.032f, 64.273f, 172.549f},
                    {64.273f, 177.07f, 67.951f, 180.75f, 72.47f, 180.75f},
                    {76.991f, 180.75f, 80.669f, 177.07f, 80.669f, 172.549f},
                    {80.669f, 168.029f, 76.991f, 164.354f, 72.47f, 164.354f}},
            {{32.186f, 101.945f, 28.509f, 105.622f, 28.509f, 110.14f},
                    {28.509f, 114.661f, 32.187f, 118.34f, 36.706f, 118.34f},
                    {41.227f, 118.34f, 44.905f, 114.661f, 44.905f, 110.14f},
                    {44.905f, 105.622f, 41.228f, 101.945f, 36.706f, 101.945f}},
            {{76.798f, 55.744f, 80.477f, 52.065f, 80.477f, 47.543f},
                    {80.477f, 43.023f, 76.798f, 39.346f, 72.276f, 39.346f},
                    {67.757f, 39.346f, 64.081f, 43.024f, 64.081f, 47.543f},
                    {64.081f, 52.065f, 67.758f, 55.744f, 72.276f, 55.744f}}
    };

    // Ice circles - Move Start Point
    private float[][] mCircleMovePos = {
            {144.096f, 55.553f},
            {183.292f, 101.854f},
            {144.096f, 164.449f},
            {72.470f, 164.354f},
            {36.706f, 101.945f},
            {72.276f, 55.744f}
    };

    // [End] Variable
    float rotateOffset = 0;
    /**
     * One listener shared by every animator that startAnimation creates. On end or cancel it
     * strips the animator's listeners. On each repeat it either ends that animator, when
     * stopAnimation has set isStop, or advances rotateOffset for the rotation animator so that the
     * turn keeps going instead of snapping back.
     */
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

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
            // mAnimators is null between detach and the next attach.
            if(mAnimators == null) return;
            // Stop requests are acted on only here, at repeat boundaries, so each motion finishes
            // its current cycle before it ends.
            if(isStop) {
                // Each branch finds which keyed animator is repeating by comparing it with the map
                // entry, then ends only that one.
                if (mAnimators.get(ANI_TYPE_THERMOMETER_SCALE_Y).equals(animation)) {
                    mAnimators.get(ANI_TYPE_THERMOMETER_SCALE_Y).end();
                } else if (mAnimators.get(ANI_TYPE_ICE_ROTATE).equals(animation)) {
                    mAnimators.get(ANI_TYPE_ICE_ROTATE).end();
                } else if (mAnimators.get(ANI_TYPE_CIRCLE_TRANSLATE).equals(animation)) {
                    mAnimators.get(ANI_TYPE_CIRCLE_TRANSLATE).end();
                } else if (mAnimators.get(ANI_TYPE_ICE_TRANSLATE).equals(animation)) {
                    mAnimators.get(ANI_TYPE_ICE_TRANSLATE).end();
                } else if (mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_0).equals(animation)) {
                    // With REVERSE mode a repeat fires at both ends of the fade, and the value
                    // test keeps only the end near 255; a repeat at the low end is passed over and
                    // the circle runs one more half cycle before it can end.
                    if ((Integer) mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_0).getAnimatedValue() >= 250)
                        mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_0).end();
                } else if (mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_1).equals(animation)) {
                    if ((Integer) mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_1).getAnimatedValue() >= 250)
                        mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_1).end();
                } else if (mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_2).equals(animation)) {
                    if ((Integer) mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_2).getAnimatedValue() >= 250)
                        mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_2).end();
                } else if (mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_3).equals(animation)) {
                    if ((Integer) mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_3).getAnimatedValue() >= 250)
                        mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_3).end();
                } else if (mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_4).equals(animation)) {
                    if ((Integer) mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_4).getAnimatedValue() >= 250)
                        mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_4).end();
                } else if (mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_5).equals(animation)) {
                    // Logs circle 5's value at each repeat while stopping, then applies the same
                    // test as the other circles.
                    SLog.e("", " : " + (int) mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_5).getAnimatedValue());
                    if ((Integer) mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_5).getAnimatedValue() >= 250)
                        mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_5).end();
                }
            } else {
                // While running, the rotation animator sweeps 0 to 60 on each cycle and restarts
                // at 0.
                if(mAnimators.get(ANI_TYPE_ICE_ROTATE).equals(animation)) {
                    // Adding 60 on each repeat lets the drawn angle go on from where the last
                    // cycle ended, e.g. the second cycle draws 60 to 120 degrees; after six
                    // repeats the offset reaches 360.
                    rotateOffset += 60;
                    // Multiples of 60 are exact in float, so this equality does hold at 360 and
                    // wraps the offset back to 0.
                    if(rotateOffset == 360) rotateOffset = 0;
                }
            }
        }

    };


    /**
     * Set by stopAnimation and cleared by startAnimation; only the listener reads it.
     */
    boolean isStop = false;
    /***************************************************
     * Constructor, init
     **************************************************/

    public ColdIconView(Context context) {
        this(context, null);
    }

    public ColdIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain to this one, so init runs once on construction whichever one
     * is used.
     */
    public ColdIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Registers the view as its own attach-state listener so the detach and attach callbacks
        // below fire.
        this.addOnAttachStateChangeListener(this);

        mPaint = new Paint();
        mPath = new Path();

        // Bitmap side is 300 scaled units truncated to int, e.g. mScale 0.5 gives a 150 x 150
        // bitmap.
        mBitmap = Bitmap.createBitmap((int) (300 * mScale), (int) (300 * mScale), Bitmap.Config.ARGB_8888);

        Canvas mMaskingCanvas = new Canvas(mBitmap);

        // The mask is drawn once here rather than on every frame; a failure is only logged and
        // leaves the bitmap empty.
        try {
            getMasking(mMaskingCanvas, mPath, mPaint);
        } catch (Exception e) {
            SLog.e("", "Exception : " + e);
        }


        // getMasking left the paint in its own mask color and fill style, so the shared paint is
        // set again here.
        mPaint.setColor(mPaintColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(5);
        mPaint.setAntiAlias(true);
    }

    /***************************************************
     * Cold Ice Draw
     **************************************************/
    private void drawIce(Canvas canvas, Path path, Paint paint) throws Exception {
        // mPath is shared by all draw steps, so each one starts by clearing it.
        path.reset();

        // Outer outline of the six-armed crystal, in design units centred on (110, 110) and
        // multiplied by mScale; the arms end at roughly x 48 and 172 and y 39 and 181.
        path.moveTo((float) 171.559 * mScale, (float) 74.457 * mScale);
        path.cubicTo((float) 170.768 * mScale, (float) 73.085 * mScale, (float) 169.25 * mScale, (float) 72.312 * mScale, (float) 167.663 * mScale, (float) 72.48 * mScale);
        path.lineTo((float) 129.25 * mScale, (float) 76.659 * mScale);
        path.lineTo((float) 113.662 * mScale, (float) 41.304 * mScale);
        path.cubicTo((float) 113.023 * mScale, (float) 39.853 * mScale, (float) 111.586 * mScale, (float) 38.917 * mScale, (float) 110.002 * mScale, (float) 38.917 * mScale);
        path.cubicTo((float) 108.417 * mScale, (float) 38.917 * mScale, (float) 106.981 * mScale, (float) 39.853 * mScale, (float) 106.342 * mScale, (float) 41.303 * mScale);
        path.lineTo((float) 90.752 * mScale, (float) 76.659 * mScale);
        path.lineTo((float) 52.337 * mScale, (float) 72.48 * mScale);
        path.cubicTo((float) 50.759 * mScale, (float) 72.314 * mScale, (float) 49.234 * mScale, (float) 73.084 * mScale, (float) 48.441 * mScale, (float) 74.457 * mScale);
        path.cubicTo((float) 47.648 * mScale, (float) 75.83 * mScale, (float) 47.741 * mScale, (float) 77.541 * mScale, (float) 48.677 * mScale, (float) 78.819 * mScale);
        path.lineTo((float) 71.501 * mScale, (float) 110 * mScale);
        path.lineTo((float) 48.678 * mScale, (float) 141.178 * mScale);
        path.cubicTo((float) 47.741 * mScale, (float) 142.456 * mScale, (float) 47.649 * mScale, (float) 144.167 * mScale, (float) 48.442 * mScale, (float) 145.54 * mScale);
        path.cubicTo((float) 49.235 * mScale, (float) 146.913 * mScale, (float) 50.755 * mScale, (float) 147.689 * mScale, (float) 52.338 * mScale, (float) 147.518 * mScale);
        path.lineTo((float) 90.752 * mScale, (float) 143.338 * mScale);
        path.lineTo((float) 106.342 * mScale, (float) 178.695 * mScale);
        path.cubicTo((float) 106.982 * mScale, (float) 180.146 * mScale, (float) 108.417 * mScale, (float) 181.083 * mScale, (float) 110.002 * mScale, (float) 181.083 * mScale);
        path.cubicTo((float) 111.586 * mScale, (float) 181.083 * mScale, (float) 113.023 * mScale, (float) 180.146 * mScale, (float) 113.662 * mScale, (float) 178.695 * mScale);
        path.lineTo((float) 129.25 * mScale, (float) 143.338 * mScale);
        path.lineTo((float) 167.663 * mScale, (float) 147.518 * mScale);
        path.cubicTo((float) 169.245 * mScale, (float) 147.688 * mScale, (float) 170.767 * mScale, (float) 146.914 * mScale, (float) 171.559 * mScale, (float) 145.54 * mScale);
        path.cubicTo((float) 172.352 * mScale, (float) 144.167 * mScale, (float) 172.259 * mScale, (float) 142.456 * mScale, (float) 171.323 * mScale, (float) 141.178 * mScale);
        path.lineTo((float) 148.499 * mScale, (float) 110 * mScale);
        path.lineTo((float) 171.32 * mScale, (float) 78.819 * mScale);
        path.cubicTo((float) 172.259 * mScale, (float) 77.541 * mScale, (float) 172.352 * mScale, (float) 75.829 * mScale, (float) 171.559 * mScale, (float) 74.457 * mScale);
        path.close();
        // Each closed subpath from here on is an inner facet lying inside the outer outline.
        path.moveTo((float) 110.001 * mScale, (float) 52.832 * mScale);
        path.lineTo((float) 123.109 * mScale, (float) 82.565 * mScale);
        path.cubicTo((float) 123.265 * mScale, (float) 82.918 * mScale, (float) 123.474 * mScale, (float) 83.233 * mScale, (float) 123.713 * mScale, (float) 83.517 * mScale);
        path.lineTo((float) 112.755 * mScale, (float) 102.5 * mScale);
        path.lineTo((float) 98.775 * mScale, (float) 78.289 * mScale);
        path.lineTo((float) 110.001 * mScale, (float) 52.832 * mScale);
        path.close();
        path.moveTo((float) 60.491 * mScale, (float) 81.665 * mScale);
        path.lineTo((float) 92.797 * mScale, (float) 85.054 * mScale);
        path.cubicTo((float) 92.992 * mScale, (float) 85.075 * mScale, (float) 93.187 * mScale, (float) 85.265 * mScale, (float) 93.38 * mScale, (float) 85.257 * mScale);
        path.lineTo((float) 105.825 * mScale, (float) 107 * mScale);
        path.lineTo((float) 78.853 * mScale, (float) 107 * mScale);
        path.lineTo((float) 60.491 * mScale, (float) 81.665 * mScale);
        path.close();
        path.moveTo((float) 60.491 * mScale, (float) 138.832 * mScale);
        path.lineTo((float) 78.853 * mScale, (float) 114 * mScale);
        path.lineTo((float) 106.404 * mScale, (float) 114 * mScale);
        path.lineTo((float) 93.925 * mScale, (float) 135.361 * mScale);
        path.cubicTo((float) 93.698 * mScale, (float) 135.322 * mScale, (float) 93.467 * mScale, (float) 135.17 * mScale, (float) 93.232 * mScale, (float) 135.17 * mScale);
        path.cubicTo((float) 93.088 * mScale, (float) 135.17 * mScale, (float) 92.943 * mScale, (float) 135.24 * mScale, (float) 92.797 * mScale, (float) 135.256 * mScale);
        path.lineTo((float) 60.491 * mScale, (float) 138.832 * mScale);
        path.close();
        path.moveTo((float) 110.001 * mScale, (float) 167.168 * mScale);
        path.lineTo((float) 98.526 * mScale, (float) 141.145 * mScale);
        path.lineTo((float) 112.176 * mScale, (float) 117.5 * mScale);
        path.lineTo((float) 123.387 * mScale, (float) 136.918 * mScale);
        path.cubicTo((float) 123.284 * mScale, (float) 137.081 * mScale, (float) 123.19 * mScale, (float) 137.251 * mScale, (float) 123.11 * mScale, (float) 137.432 * mScale);
        path.lineTo((float) 110.001 * mScale, (float) 167.168 * mScale);
        path.close();
        path.moveTo((float) 159.509 * mScale, (float) 138.832 * mScale);
        path.lineTo((float) 131.85 * mScale, (float) 135.949 * mScale);
        path.lineTo((float) 119.104 * mScale, (float) 114 * mScale);
        path.lineTo((float) 141.147 * mScale, (float) 114 * mScale);
        path.lineTo((float) 159.509 * mScale, (float) 138.832 * mScale);
        path.close();
        path.moveTo((float) 141.146 * mScale, (float) 107 * mScale);
        path.lineTo((float) 118.527 * mScale, (float) 107 * mScale);
        path.lineTo((float) 131.236 * mScale, (float) 84.740 * mScale);
        path.lineTo((float) 159.507 * mScale, (float) 81.790 * mScale);
        path.lineTo((float) 141.146 * mScale, (float) 107 * mScale);
        path.close();
        // With EVEN_ODD the facets become holes in the outer outline, so the crystal is drawn as a
        // filled shape with cut-out facets.
        path.setFillType(Path.FillType.EVEN_ODD);

        paint.setColor(mPaintColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    /***************************************************
     * Cold Ice Circle Draw
     **************************************************/
    private void drawIceCircle(int position, Canvas canvas, Path path, Paint paint) throws Exception {
        // position selects circle 0 to 5 in both coordinate tables; an index outside that range
        // throws, and onDraw's catch handles it.
        path.reset();

        // The start point matches the end of the fourth cubic, so the four segments close into one
        // loop.
        path.moveTo(mCircleMovePos[position][0] * mScale, mCircleMovePos[position][1] * mScale);

        float[][] cubicPos = mCircleCubicPos[position];

        // Four cubic segments, each a quarter of the circle. Circle 0 starts at (144.096, 55.553)
        // and passes (152.294, 47.353), (144.096, 39.156) and (135.901, 47.353), so it is centred
        // near (144.1, 47.35) with a radius of about 8.2 before scaling.
        for (int i = 0; i < 4; i++) {
            float param1 = cubicPos[i][0] * mScale,
                    param2 = cubicPos[i][1] * mScale,
                    param3 = cubicPos[i][2] * mScale,
                    param4 = cubicPos[i][3] * mScale,
                    param5 = cubicPos[i][4] * mScale,
                    param6 = cubicPos[i][5] * mScale;
            path.cubicTo(param1, param2, param3, param4, param5, param6);
        }
        path.close();

        // Color, alpha and style come from the caller; this method sets none of them.
        canvas.drawPath(path, paint);
    }

    /***************************************************
     * Thermometer Inner line Path Draw
     **************************************************/
    private void getThermometerInnerLinePath(Path path) throws Exception {
        // Appends without resetting so it can be combined with the outline or used alone for the
        // mask. It traces a bulb centred near (51.8, 173.5) and a stem between x 43 and 59,
        // running up to about y 86.
        path.moveTo(51.798f * mScale, 192.461f * mScale);
        path.cubicTo(41.343f * mScale, 192.461f * mScale, 32.914f * mScale, 183.984f * mScale, 32.914f * mScale, 173.529f * mScale);
        path.cubicTo(32.914f * mScale, 169.123f * mScale, 34.14f * mScale, 165.073f * mScale, 36.665f * mScale, 161.855f * mScale);
        path.cubicTo(38.431f * mScale, 159.605f * mScale, 40.001f * mScale, 157.765f * mScale, 43.001f * mScale, 156.501f * mScale);
        path.lineTo(43.001f * mScale, 94.081f * mScale);
        path.cubicTo(43.001f * mScale, 89.511f * mScale, 46.431f * mScale, 85.805f * mScale, 51.001f * mScale, 85.805f * mScale);
        path.cubicTo(55.571f * mScale, 85.805f * mScale, 59.001f * mScale, 89.511f * mScale, 59.001f * mScale, 94.081f * mScale);
        path.lineTo(59.001f * mScale, 156.501f * mScale);
        path.cubicTo(63f * mScale, 157.765f * mScale, 64.439f * mScale, 159.605f * mScale, 66.205f * mScale, 161.855f * mScale);
        path.cubicTo(68.729f * mScale, 165.073f * mScale, 70.531f * mScale, 169.123f * mScale, 70.531f * mScale, 173.529f * mScale);
        path.cubicTo(70.531f * mScale, 183.984f * mScale, 62.253f * mScale, 192.461f * mScale, 51.798f * mScale, 192.461f * mScale);
        path.close();
    }

    /***************************************************
     * Thermometer OutLine Path Draw
     **************************************************/
    private void getThermometerOutLinePath(Path path) throws Exception {
        // Outer contour of the thermometer, also appended without a reset: a stem from x 36.7 to
        // 65.4 with a rounded top near y 80, and a bulb of radius about 25 centred near (51.1,
        // 173.6).
        path.moveTo(65.436f * mScale, 153.034f * mScale);
        path.lineTo(65.436f * mScale, 94.501f * mScale);
        path.lineTo(65.377f * mScale, 94.501f * mScale);
        path.cubicTo(65.38f * mScale, 94.389f * mScale, 65.394f * mScale, 94.280f * mScale, 65.394f * mScale, 94.167f * mScale);
        path.cubicTo(65.394f * mScale, 86.251f * mScale, 58.977f * mScale, 79.834f * mScale, 51.061f * mScale, 79.834f * mScale);
        path.cubicTo(43.145f * mScale, 79.834f * mScale, 36.728f * mScale, 86.251f * mScale, 36.728f * mScale, 94.167f * mScale);
        path.cubicTo(36.728f * mScale, 94.280f * mScale, 36.742f * mScale, 94.389f * mScale, 36.745f * mScale, 94.501f * mScale);
        path.lineTo(36.686f * mScale, 94.501f * mScale);
        path.lineTo(36.686f * mScale, 153.034f * mScale);
        path.cubicTo(30.214f * mScale, 157.570f * mScale, 25.978f * mScale, 165.080f * mScale, 25.978f * mScale, 173.584f * mScale);
        path.cubicTo(25.978f * mScale, 187.437f * mScale, 37.208f * mScale, 198.667f * mScale, 51.061f * mScale, 198.667f * mScale);
        path.cubicTo(64.914f * mScale, 198.667f * mScale, 76.144f * mScale, 187.437f * mScale, 76.144f * mScale, 173.584f * mScale);
        path.cubicTo(76.144f * mScale, 165.080f * mScale, 71.908f * mScale, 157.570f * mScale, 65.436f * mScale, 153.034f * mScale);
        path.close();
    }

    /***************************************************
     * thermometer draw
     **************************************************/
    private void drawThermometer(Canvas canvas, Path path, Paint paint) throws Exception {
        path.reset();

        // The outline and the inner contour go into one path so that the fill rule can cut one out
        // of the other.
        getThermometerOutLinePath(path);
        getThermometerInnerLinePath(path);

        // EVEN_ODD leaves only the band between the two contours filled, giving the thermometer a
        // hollow that the circles and crystal cannot show through, since the mask erased them
        // there.
        path.setFillType(Path.FillType.EVEN_ODD);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mPaintColor);
        canvas.drawPath(path, paint);
    }

    /***************************************************
     * thermometer marking draw
     **************************************************/
    private void drawThermometerMarking(Canvas canvas, Path path, Paint paint) throws Exception {
        path.reset();

        // A circle centred on (51.167, 173.667) with radius 12.167, filling the bulb.
        path.moveTo(63.334f * mScale, 173.667f * mScale);
        path.cubicTo(63.334f * mScale, 180.38666f * mScale, 57.88665f * mScale, 185.834f * mScale, 51.167f * mScale, 185.834f * mScale);
        path.cubicTo(44.44735f * mScale, 185.834f * mScale, 39f * mScale, 180.38666f * mScale, 39f * mScale, 173.667f * mScale);
        path.cubicTo(39f * mScale, 166.94736f * mScale, 44.44735f * mScale, 161.50002f * mScale, 51.167f * mScale, 161.50002f * mScale);
        path.cubicTo(57.88665f * mScale, 161.50002f * mScale, 63.334f * mScale, 166.94736f * mScale, 63.334f * mScale, 173.667f * mScale);
        path.close();

        // A fixed color, not mPaintColor, so setPaintColor does not change the marking.
        paint.setColor(0xff005aff);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawPath(path, paint);
    }

    /***************************************************
     * thermometer Animation area draw
     **************************************************/
    private void drawThermometerAnimationArea(Canvas canvas, Path path, Paint paint) throws Exception {
        path.reset();

        // thermometer Animation input area (round Rect, width 6)
        path.moveTo(51.0f * mScale, 142.927f * mScale);
        // A rounded bar from x 48 to 54 and y 142.927 to 169.668. Its bottom centre (51, 169.668)
        // is the pivot onDraw scales about, so only the top moves: at scale 1.5 the top rises from
        // 142.927 to 169.668 - 1.5 * 26.741, about 129.56.
        path.cubicTo(49.343f * mScale, 142.927f * mScale, 48.0f * mScale, 144.270f * mScale, 48.0f * mScale, 145.927f * mScale);
        path.lineTo(48.0f * mScale, 157.427f * mScale);
        path.lineTo(48.0f * mScale, 155.168f * mScale);
        path.lineTo(48.0f * mScale, 166.668f * mScale);
        path.cubicTo(48.0f * mScale, 168.324f * mScale, 49.343f * mScale, 169.668f * mScale, 51.0f * mScale, 169.668f * mScale);
        path.cubicTo(52.657f * mScale, 169.668f * mScale, 54f * mScale, 168.324f * mScale, 54f * mScale, 166.668f * mScale);
        path.lineTo(54f * mScale, 155.168f * mScale);
        path.lineTo(54f * mScale, 157.427f * mScale);
        path.lineTo(54f * mScale, 145.927f * mScale);
        path.cubicTo(54f * mScale, 144.270f * mScale, 52.658f * mScale, 142.927f * mScale, 51.0f * mScale, 142.927f * mScale);
        path.close();

        // Same fixed color as the marking, so the bar and the bulb read as one shape.
        paint.setColor(0xff005aff);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    private void getMasking(Canvas canvas, Path path, Paint paint) throws Exception {
        // Only the inner contour is drawn into the mask, filled with the default winding rule. Its
        // color matters only for its alpha, which DST_OUT uses.
        path.reset();

        getThermometerInnerLinePath(path);

        paint.setColor(0xffff0000);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawPath(path, paint);
    }

    private void drawTransparentArea(Canvas canvas, Bitmap bitmap, Path path, Paint paint) throws Exception {
        // DST_OUT keeps the destination only where the source is transparent, so every opaque mask
        // pixel clears the layer below it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // The xfermode is removed at once so later draws with the shared paint composite normally.
        paint.setXfermode(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // A zero or negative scale skips all drawing for this frame.
            if (mScale <= 0) {
                SLog.d("", "scale is less then 0");
            } else {
                ValueAnimator thermometerAni = mAnimators.get(ANI_TYPE_THERMOMETER_SCALE_Y);
                float thermometerScaleY = 1;
                float angle = 0;
                float circleTranslate = 0;

                float iceTransX = 0, iceTransY = 0;

                // Motion values are read only while the redraw thread is flagged active; otherwise
                // the icon draws at rest with scale 1, angle 0 and no offsets. Circle alpha is
                // read further down whatever the flag says.
                if (mIsActiveAnimationThread) {
                    if (thermometerAni != null)
                        thermometerScaleY = (float) thermometerAni.getAnimatedValue();

                    ValueAnimator rotateAni = mAnimators.get(ANI_TYPE_ICE_ROTATE);
                    if (rotateAni != null)
                        angle = ((float) rotateAni.getAnimatedValue()) + rotateOffset;

                    ValueAnimator circleAni = mAnimators.get(ANI_TYPE_CIRCLE_TRANSLATE);
                    if (circleAni != null)
                        circleTranslate = (float) circleAni.getAnimatedValue();

                    ValueAnimator iceAni = mAnimators.get(ANI_TYPE_ICE_TRANSLATE);
                    if (iceAni != null) {
                        iceTransX = (float) iceAni.getAnimatedValue("transX");
                        iceTransY = (float) iceAni.getAnimatedValue("transY");
                    }    //ice tx, ty ani 

                }

                // Each circle is pushed along its own fixed direction by circleTranslate, which
                // runs 0 to -10 and back. At -10, circle 0 (upper right) moves by (10, -10) and
                // circle 4 (left) by (-10, 0), so negative values move every circle away from the
                // centre.
                float[][] circleTranslatePos = {
                        {-circleTranslate, circleTranslate},              //0
                        {-circleTranslate, 0},                            //1 
                        {-circleTranslate, -circleTranslate},             //2 
                        {circleTranslate, -circleTranslate},              //3 
                        {circleTranslate, 0},                             //4 
                        {circleTranslate, circleTranslate}                //5
                };

                // Entry i is the alpha key for circle i, in drawing order.
                int[] alphaAniKeys = {
                        ANI_TYPE_CIRCLE_ALPHA_0,
                        ANI_TYPE_CIRCLE_ALPHA_1,
                        ANI_TYPE_CIRCLE_ALPHA_2,
                        ANI_TYPE_CIRCLE_ALPHA_3,
                        ANI_TYPE_CIRCLE_ALPHA_4,
                        ANI_TYPE_CIRCLE_ALPHA_5
                };

                //Draw Start 
                int mLevelFlag = 15;
                // Offscreen layer over the 300 x 300 scaled area. The DST_OUT step later erases
                // only what is drawn into this layer, not what lies under the view.
                int transparentSaveLevel = canvas.saveLayer(0 * mScale, 0 * mScale, 300 * mScale, 300 * mScale, null, mLevelFlag);

                // Rotation comes first and the offsets after it, so the offsets are applied in the
                // rotated frame and turn with the crystal.
                for (int i = 0; i < 6; i++) {
                    // Saving and restoring on each pass keeps one circle's rotation and offsets
                    // from adding to the next one's.
                    int saveLavel = canvas.save();

                    //canvas rotate
                    canvas.rotate(angle, (110) * mScale, (110) * mScale);

                    //canvas translate
                    canvas.translate(circleTranslatePos[i][0] * mScale, circleTranslatePos[i][1] * mScale);

                    //Ice Translate
                    canvas.translate(iceTransX * mScale, iceTransY * mScale);

                    // setColor also resets alpha to the color's own, so the circle alpha is
                    // applied after it.
                    mPaint.setColor(mPaintColor);                                    //set circle color
                    // Full opacity is the default when no alpha animator exists, e.g. before the
                    // first startAnimation.
                    int alpha = 255;
                    ValueAnimator alphaAni = mAnimators.get(alphaAniKeys[i]);
                    if (alphaAni != null)
                        alpha = (Integer) alphaAni.getAnimatedValue();
                    mPaint.setAlpha(alpha);
                    mPaint.setStyle(Paint.Style.FILL);

                    drawIceCircle(i, canvas, mPath, mPaint);
                    canvas.restoreToCount(saveLavel);
                }

                // The crystal gets the same rotation and sway as the circles but none of the
                // outward circle offset.
                int iceSaveLavel = canvas.save();

                // The loop left the last circle's alpha on the shared paint.
                mPaint.setAlpha(255);
                //canvas rotate
                canvas.rotate(angle, (110) * mScale, (110) * mScale);

                //Ice translate
                canvas.translate(iceTransX * mScale, iceTransY * mScale);

                //Ice Draw
                drawIce(canvas, mPath, mPaint);
                canvas.restoreToCount(iceSaveLavel);

                // Runs after the crystal's transforms are restored, so the mask stays in
                // untransformed coordinates while the shapes turn beneath it.
                drawTransparentArea(canvas, mBitmap, mPath, mPaint);

                // Composites the layer, now holding circles and crystal with the thermometer
                // hollow cleared, onto the canvas.
                canvas.restoreToCount(transparentSaveLevel);


                //thermometer
                int thermometerSaveLavel = canvas.save();

                //thermometer line draw
                drawThermometer(canvas, mPath, mPaint);

                //thermometer marking draw
                drawThermometerMarking(canvas, mPath, mPaint);

                //thermometer Animation Draw
                int thermometerAniLavel = canvas.save();

                //thermometer Animation canvas scale
                canvas.scale(1, thermometerScaleY, 51.0f * mScale, 169.668f * mScale);

                //thermometer Animation Draw
                drawThermometerAnimationArea(canvas, mPath, mPaint);
                // Restores the scale so it affects only the bar, not the body or the marking.
                canvas.restoreToCount(thermometerAniLavel);

                canvas.restoreToCount(thermometerSaveLavel);


                // Once no animator is running, e.g. after stopAnimation has let all of them end,
                // the cancel clears the thread flag so the redraws stop. An empty map also counts
                // as not running, so this also runs on frames drawn before any start.
                if (!isRunning()) {
                    cancelAnimation();
                    Log.d("", "cancelA;");
                }
            }
        } catch (Exception e) {
            // Any failure in drawing is printed and leaves the frame partly drawn.
            e.printStackTrace();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void startAnimation() {
        // Clears a stop request left over from a previous run.
        isStop = false;
        // Animators from a previous run are ended, which also strips their listeners, before the
        // map is emptied, so an old animator cannot trigger the listener against new map entries.
        if(mAnimators.size() > 0) {
            Iterator<HashMap.Entry<Integer, ValueAnimator>> entryIterator = mAnimators.entrySet().iterator();
            while (entryIterator.hasNext()) {
                HashMap.Entry<Integer, ValueAnimator> entry = entryIterator.next();
                ValueAnimator ani = entry.getValue();

                if (ani.isStarted()) {
                    ani.end();
                }
            }
            mAnimators.clear();
        }
        // The crystal restarts from angle 0.
        rotateOffset = 0;

        // Bar height goes 1 to 1.5 and back to 1 in each 3000 ms cycle, using the default
        // interpolator.
        ValueAnimator mThermometerScaleYAni = ValueAnimator.ofFloat(1, 1.5f, 1);
        mThermometerScaleYAni.setRepeatCount(ValueAnimator.INFINITE);
        mThermometerScaleYAni.setDuration(3000);
        mThermometerScaleYAni.addListener(animatorListener);
        mThermometerScaleYAni.start();

        mAnimators.put(ANI_TYPE_THERMOMETER_SCALE_Y, mThermometerScaleYAni);

        // Linear 0 to 60 degrees per 3000 ms cycle; with rotateOffset adding 60 at each repeat, a
        // full turn takes 18 s.
        ValueAnimator mIceRotateAni = ValueAnimator.ofFloat(0, 60);
        mIceRotateAni.setRepeatCount(ValueAnimator.INFINITE);
        mIceRotateAni.setInterpolator(new LinearInterpolator());
        mIceRotateAni.setDuration(3000);
        mIceRotateAni.addListener(animatorListener);
        mIceRotateAni.start();

        mAnimators.put(ANI_TYPE_ICE_ROTATE, mIceRotateAni);

        // Circle offset goes 0 to -10 and back to 0 in each 2000 ms cycle; see the direction table
        // in onDraw.
        ValueAnimator mCircleTranslateAni = ValueAnimator.ofFloat(0, -10, 0);
        mCircleTranslateAni.setRepeatCount(ValueAnimator.INFINITE);
        mCircleTranslateAni.setDuration(2000);
        mCircleTranslateAni.addListener(animatorListener);
        mCircleTranslateAni.start();

        mAnimators.put(ANI_TYPE_CIRCLE_TRANSLATE, mCircleTranslateAni);


        // The start delay comes from the index into this order, not from the circle number: circle
        // 0 starts at 0 ms, 5 at 500, 3 at 1000, 4 at 1500, 1 at 2000 and 2 at 2500.
        int[] alphaAniKeys = {
                ANI_TYPE_CIRCLE_ALPHA_0, ANI_TYPE_CIRCLE_ALPHA_5, ANI_TYPE_CIRCLE_ALPHA_3, ANI_TYPE_CIRCLE_ALPHA_4, ANI_TYPE_CIRCLE_ALPHA_1, ANI_TYPE_CIRCLE_ALPHA_2
        };

        for (int i = 0; i < 6; i++) {
            // Fades 0 to 255 over 1500 ms, then back down over the next 1500 ms, without end.
            ValueAnimator mCircleAlphaAni = ValueAnimator.ofInt(0, 255);
            mCircleAlphaAni.setRepeatCount(ValueAnimator.INFINITE);
            mCircleAlphaAni.setRepeatMode(ValueAnimator.REVERSE);
            mCircleAlphaAni.setDuration(1500);
            // Only the first start is delayed; later repeats follow one another without a pause.
            mCircleAlphaAni.setStartDelay(i * 500);
            mCircleAlphaAni.addListener(animatorListener);

            mAnimators.put(alphaAniKeys[i], mCircleAlphaAni);
            mCircleAlphaAni.start();
        }

        // One animator drives both axes: x goes 0 to -5 to 0 and y 0 to 5 to 0 over 2000 ms.
        // onDraw reads the values by the names "transX" and "transY", so the names must match.
        ValueAnimator mIceTranslateX = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("transX", 0, -5, 0),
                PropertyValuesHolder.ofFloat("transY", 0, 5, 0));
        mIceTranslateX.setRepeatCount(ValueAnimator.INFINITE);
        mIceTranslateX.setDuration(2000);
        mIceTranslateX.addListener(animatorListener);
        mIceTranslateX.start();

        mAnimators.put(ANI_TYPE_ICE_TRANSLATE, mIceTranslateX);

        // Set before the thread starts so that its loop condition is already true.
        mIsActiveAnimationThread = true;
        // The thread draws nothing itself; it only schedules redraws, and postInvalidate may be
        // called from outside the UI thread.
        Thread t = new Thread() {
            @Override
            public void run() {
                while (mIsActiveAnimationThread) {
                    try {
                        // An interrupt is printed and the loop goes on; only the flag ends the
                        // thread.
                        Thread.sleep(45);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    postInvalidate();
                }
            }
        };
        // Runs at the highest thread priority.
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }

    @Override
    public void cancelAnimation() throws Exception {
        // mAnimators is null after detach.
        if (mAnimators == null) return;
        if(mAnimators.size() > 0) {
            Iterator<HashMap.Entry<Integer, ValueAnimator>> entryIterator = mAnimators.entrySet().iterator();

            while (entryIterator.hasNext()) {
                HashMap.Entry<Integer, ValueAnimator> entry = entryIterator.next();
                ValueAnimator ani = entry.getValue();

                if (ani.isStarted()) {
                    // cancel calls the shared listener, which strips the listeners. The animators
                    // stay in the map until the next startAnimation or detach.
                    ani.cancel();
                }
            }
        }
        rotateOffset = 0;
        // The thread sees this after its current sleep and exits, posting at most one more redraw.
        mIsActiveAnimationThread = false;
    }

    @Override
    public void stopAnimation() {
        // Nothing stops at once; each animator ends at its next repeat through the listener, and
        // onDraw then cancels the rest.
        isStop = true;
    }

    @Override
    public boolean isRunning() throws Exception {
        boolean ret = false;
        // True as soon as one animator reports running. ValueAnimator.isRunning is false during a
        // start delay, so delayed circles count only once they begin.
        if(mAnimators != null && mAnimators.size() > 0) {
            Iterator<HashMap.Entry<Integer, ValueAnimator>> entryIterator = mAnimators.entrySet().iterator();
            while (entryIterator.hasNext()) {
                HashMap.Entry<Integer, ValueAnimator> entry = entryIterator.next();
                ValueAnimator ani = (ValueAnimator) entry.getValue();

                if (ani.isRunning()) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    @Override
    public void setScale(float scale) {
        // init is run again so the mask bitmap and its contour are rebuilt at the new scale;
        // nothing here requests a redraw.
        mScale = scale;
        init();
    }

    @Override
    public float getScale() {
        return mScale;
    }

    @Override
    public void setWidthAndHeight(int width, int height) {
        // Replaces any existing layout params with new RelativeLayout params of the given size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        setLayoutParams(params);
    }


    @Override
    public void onViewDetachedFromWindow(View v) {
        SLog.d("", "onViewDetachedFromWindow : " + this);
        // stop the redraw thread, it would otherwise loop forever
        mIsActiveAnimationThread = false;

        // Each started animator is cancelled and stripped of listeners before the map is cleared.
        if(mAnimators != null && mAnimators.size() > 0) {
            Iterator<HashMap.Entry<Integer, ValueAnimator>> entryIterator = mAnimators.entrySet().iterator();

            while (entryIterator.hasNext()) {
                HashMap.Entry<Integer, ValueAnimator> entry = entryIterator.next();
                ValueAnimator ani = entry.getValue();

                if (ani.isStarted()) {
                    ani.cancel();
                    ani.removeAllListeners();
                }
            }
            mAnimators.clear();
        }
        // All drawing objects are released; onViewAttachedToWindow uses the null paint as its
        // signal to rebuild them.
        mAnimators = null;
        mPaint = null;
        mPath = null;
        // Recycling frees the mask's pixel memory; the field is then nulled.
        if (mBitmap != null)
            mBitmap.recycle();
        mBitmap = null;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Rebuilds what onViewDetachedFromWindow released.
        if (mPaint == null) {
            // Only the empty map and the drawing objects come back here; no animation restarts
            // until startAnimation is called.
            mAnimators = new HashMap<Integer, ValueAnimator>();
            init();
        }
    }
}
