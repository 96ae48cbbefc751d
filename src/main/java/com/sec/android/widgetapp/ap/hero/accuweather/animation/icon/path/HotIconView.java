/*
 * Draws an animated hot-weather icon: a sun ring with eight rays next to a thermometer whose
 * outline is cut hollow and whose red column pulses. Every coordinate is written in a 300 by 300
 * unit space and multiplied by mScale, so init rebuilds the paints, paths and mask bitmap whenever
 * the scale changes. startAnimation creates four looping ValueAnimators, keeps them in mAnimators,
 * and starts a worker thread that calls postInvalidate every 30 ms while mIsActiveAnimationThread
 * is true; onDraw reads each animator's current value every frame. stopAnimation only raises
 * isStop, so each animator ends at its next repeat, and once none is running onDraw calls
 * cancelAnimation, which clears the flag and lets the thread exit. Detaching from the window
 * releases every resource, and reattaching rebuilds them through init.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path;

import android.animation.Animator;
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
import java.util.Map;

public class HotIconView extends View implements IconAnimation {
    /**
     * Holds the active animators keyed by the ANI_TYPE constants. startAnimation refills it,
     * isRunning and cancelAnimation iterate it, and onViewDetachedFromWindow sets it to null,
     * which is why every user checks for null first.
     */
    private HashMap<Integer, ValueAnimator> mAnimators = new HashMap<Integer, ValueAnimator>();

    /**
     * Keys for mAnimators; they only need to be distinct and are never used as numbers.
     */
    private static final int ANI_TYPE_THERMOMETER_SCALE_Y = 17;
    private static final int ANI_TYPE_SUN_ROTATION = 33;
    private static final int ANI_TYPE_SUN_SCALE1 = 34;
    private static final int ANI_TYPE_SUN_SCALE2 = 35;

    /**
     * Loop condition of the redraw thread started in startAnimation, and the switch onDraw uses to
     * choose between animated values and the resting pose. cancelAnimation and
     * onViewDetachedFromWindow clear it to end the thread.
     */
    private boolean mIsActiveAnimationThread = false;
    
    private Paint mPaint = null;
    private Paint mMarkingPaint = null;
    
    /**
     * Multiplier applied to every coordinate and to the mask bitmap size; for example a scale of 2
     * gives a 600 by 600 bitmap and moves the sun pivot to (209, 220).
     */
    private float mScale = 1.0f;
    
    private Path mSunCenterPath = null;
    private Path mSunOutPath = null;

    private Path mThermometerInnerPath = null;
    private Path mThermometerOutPath = null;
    private Path mThermometerMarkingPath = null;
    private Path mThermometerMarkingAniPath = null;
    
    /**
     * Mask holding the thermometer's inner shape, 300 * mScale square to match the layer saved in
     * onDraw; it is drawn once in init and reused every frame.
     */
    private Bitmap mBitmap = null;
    
    private ValueAnimator mThermometerScaleYAni = null;
    
    private ValueAnimator mSunRotation = null;
    private ValueAnimator mSunScale1 = null;
    private ValueAnimator mSunScale2 = null;
    
    /**
     * Only read in init, so a color given to setPaintColor reaches mPaint the next time init runs,
     * through setScale or reattachment.
     */
    private int mPaintColor = 0xFFF5F5F5;

    /**
     * Shared by all four animators; onAnimationRepeat does the work, ending whichever animator
     * just repeated when in stop mode and otherwise advancing the sun rotation offset.
     */
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationCancel(Animator animation) {
            // Removing the shared listener here means an animator that was cancelled or ended
            // never calls back into this view again.
            animation.removeAllListeners();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animation.removeAllListeners();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            if (mAnimators != null) {
                if (isStop) {
                    // The animator that repeated is matched against each map entry and ended,
                    // which jumps it to its final value and fires onAnimationEnd; stopping this
                    // way lets each loop finish its current cycle instead of freezing mid-motion.
                    if (mAnimators.get(ANI_TYPE_THERMOMETER_SCALE_Y).equals(animation)) {
                        mAnimators.get(ANI_TYPE_THERMOMETER_SCALE_Y).end();
                    } else if (mAnimators.get(ANI_TYPE_SUN_ROTATION).equals(animation)) {
                        mAnimators.get(ANI_TYPE_SUN_ROTATION).end();
                    } else if (mAnimators.get(ANI_TYPE_SUN_SCALE1).equals(animation)) {
                        mAnimators.get(ANI_TYPE_SUN_SCALE1).end();
                    } else if (mAnimators.get(ANI_TYPE_SUN_SCALE2).equals(animation)) {
                        mAnimators.get(ANI_TYPE_SUN_SCALE2).end();
                    }
                } else {
                    // mSunRotation only sweeps 0 to 45 degrees per cycle, so adding 45 at each
                    // repeat keeps the total rotation growing; after the eighth repeat the offset
                    // reaches 360 and is reset to 0, which draws the same.
                    if (mAnimators.get(ANI_TYPE_SUN_ROTATION).equals(animation)) {
                        rotateOffset += 45f;
                        if (rotateOffset == 360) {
                            rotateOffset = 0;
                        }
                    }
                }
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }
    };
    
    /**
     * Rotation from completed cycles in degrees, a multiple of 45 between 0 and 315; onDraw adds
     * it to the animator's current value, and startAnimation resets it to 0.
     */
    float rotateOffset = 0;
    /**
     * Set by stopAnimation and read in onAnimationRepeat; startAnimation clears it.
     */
    boolean isStop = false;

    @Override
    public void setPaintColor(int color) {
        mPaintColor = color;
    }
    
    public HotIconView(Context context) {
        this(context, null);
    }

    public HotIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Builds every drawing resource from mScale: two paints, six paths and the mask bitmap. It
     * runs from the constructor, from setScale and after reattachment, and replaces the objects
     * rather than reusing them.
     */
    private void init() {
        addOnAttachStateChangeListener(this);
        
        mPaint = new Paint();
        mMarkingPaint = new Paint();
        mSunCenterPath = new Path();
        mSunOutPath = new Path();
        mThermometerInnerPath = new Path();
        mThermometerOutPath = new Path();
        mThermometerMarkingPath = new Path();
        mThermometerMarkingAniPath = new Path();
        
        // The color is copied when init runs; later changes to mPaintColor are not seen until init
        // runs again.
        mPaint.setColor(mPaintColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(5f);
        mPaint.setAntiAlias(true);
        
        mMarkingPaint.setColor(0xFFFF0061);
        mMarkingPaint.setStyle(Paint.Style.FILL);
        mMarkingPaint.setStrokeCap(Paint.Cap.ROUND);
        mMarkingPaint.setStrokeWidth(5f);
        mMarkingPaint.setAntiAlias(true);

        initPath();

        // The mask is filled with the thermometer's inner path in opaque red; with DST_OUT only
        // its alpha matters, so the red never appears on screen.
        mBitmap = Bitmap.createBitmap((int) (300 * mScale), (int) (300 * mScale), Bitmap.Config.ARGB_8888);
        Canvas mMaskingCanvas = new Canvas(mBitmap);
        
        drawMasking(mMaskingCanvas, mThermometerInnerPath, new Paint());
    }

    private void initPath() {
        getThermometerInnerLinePath(mThermometerInnerPath);
        getThermometerOutLinePath(mThermometerOutPath);
        getThermometerMarkingPath(mThermometerMarkingPath);
        getThermometerMarkingAniPath(mThermometerMarkingAniPath);
        getSunCenterPath(mSunCenterPath);
        getSunOutPath(mSunOutPath);
    }

    /**
     * Two concentric circles around about (104.867, 109.04), outer radius about 45.4 and inner
     * about 37.4; the EVEN_ODD fill type turns the overlap into a ring 8 units wide instead of a
     * filled disc.
     */
    private void getSunCenterPath(Path sunCenterPath) {
        sunCenterPath.reset();
        sunCenterPath.moveTo(104.867f   * mScale, 63.593f   * mScale);
        sunCenterPath.cubicTo(79.808f   * mScale, 63.593f   * mScale, 59.422f     * mScale, 83.981f    * mScale, 59.422f   * mScale, 109.04f    * mScale);
        sunCenterPath.cubicTo(59.422f   * mScale, 134.099f  * mScale, 79.809f     * mScale, 154.485f   * mScale, 104.867f  * mScale, 154.485f   * mScale);
        sunCenterPath.cubicTo(129.925f  * mScale, 154.485f  * mScale, 150.309f    * mScale, 134.1f     * mScale, 150.309f  * mScale, 109.04f    * mScale);
        sunCenterPath.cubicTo(150.31f   * mScale, 83.98f    * mScale, 129.925f    * mScale, 63.593f    * mScale, 104.867f  * mScale, 63.593f    * mScale);
        sunCenterPath.close();
        sunCenterPath.moveTo(104.867f   * mScale, 146.485f  * mScale);
        sunCenterPath.cubicTo(84.221f   * mScale, 146.485f  * mScale, 67.424f     * mScale, 129.686f   * mScale, 67.424f   * mScale, 109.04f    * mScale);
        sunCenterPath.cubicTo(67.424f   * mScale, 88.392f   * mScale, 84.221f     * mScale, 71.593f    * mScale, 104.867f  * mScale, 71.593f    * mScale);
        sunCenterPath.cubicTo(125.513f  * mScale, 71.593f   * mScale, 142.309f    * mScale, 88.392f    * mScale, 142.309f  * mScale, 109.04f    * mScale);
        sunCenterPath.cubicTo(142.31f   * mScale, 129.687f  * mScale, 125.513f    * mScale, 146.485f   * mScale, 104.867f  * mScale, 146.485f   * mScale);
        sunCenterPath.close();
        sunCenterPath.setFillType(Path.FillType.EVEN_ODD);
    }

    /**
     * A single rounded bar 8 units wide running from y 21.539 to 48.37 straight above the sun
     * center; drawSun rotates this one path to produce all eight rays.
     */
    private void getSunOutPath(Path sunOutPath) {
        sunOutPath.reset();
        sunOutPath.moveTo(104.867f  * mScale, 48.37f    * mScale);
        sunOutPath.cubicTo(102.658f * mScale, 48.37f    * mScale, 100.867f    * mScale, 46.579f   * mScale, 100.867f  * mScale, 44.37f     * mScale);
        sunOutPath.lineTo(100.867f  * mScale, 25.539f   * mScale);
        sunOutPath.cubicTo(100.867f * mScale, 23.33f    * mScale, 102.658f    * mScale, 21.539f   * mScale, 104.867f  * mScale, 21.539f    * mScale);
        sunOutPath.cubicTo(107.076f * mScale, 21.539f   * mScale, 108.867f    * mScale, 23.33f    * mScale, 108.867f  * mScale, 25.539f    * mScale);
        sunOutPath.lineTo(108.867f  * mScale, 44.37f    * mScale);
        sunOutPath.cubicTo(108.867f * mScale, 46.579f   * mScale, 107.076f    * mScale, 48.37f    * mScale, 104.867f  * mScale, 48.37f     * mScale);
        sunOutPath.close();
        sunOutPath.setFillType(Path.FillType.EVEN_ODD);
    }

    /**
     * The thermometer's hollow interior, a bulb at the bottom with a stem 16 units wide (x 43 to
     * 59). It is never drawn on screen directly, only painted into the mask that cuts it out of
     * the outline.
     */
    private void getThermometerInnerLinePath(Path thermometerInnerPath) {
        thermometerInnerPath.reset();
        thermometerInnerPath.moveTo(51.798f     * mScale, 192.461f   * mScale);
        thermometerInnerPath.cubicTo(41.343f    * mScale, 192.461f   * mScale, 32.914f    * mScale, 183.984f   * mScale, 32.914f   * mScale, 173.529f   * mScale);
        thermometerInnerPath.cubicTo(32.914f    * mScale, 169.123f   * mScale, 34.14f     * mScale, 165.073f   * mScale, 36.665f  * mScale, 161.855f   * mScale);
        thermometerInnerPath.cubicTo(38.431f    * mScale, 159.605f   * mScale, 40.001f   * mScale, 157.765f   * mScale, 43.001f  * mScale, 156.501f   * mScale);
        thermometerInnerPath.lineTo(43.001f     * mScale, 94.081f    * mScale);
        thermometerInnerPath.cubicTo(43.001f    * mScale, 89.511f    * mScale, 46.431f    * mScale, 85.805f    * mScale, 51.001f   * mScale, 85.805f    * mScale);
        thermometerInnerPath.cubicTo(55.571f    * mScale, 85.805f    * mScale, 59.001f    * mScale, 89.511f    * mScale, 59.001f   * mScale, 94.081f    * mScale);
        thermometerInnerPath.lineTo(59.001f     * mScale, 156.501f   * mScale);
        thermometerInnerPath.cubicTo(63.0f      * mScale, 157.765f   * mScale, 64.439f    * mScale, 159.605f   * mScale, 66.205f  * mScale, 161.855f   * mScale);
        thermometerInnerPath.cubicTo(68.729f    * mScale, 165.073f   * mScale, 70.531f    * mScale, 169.123f   * mScale, 70.531f  * mScale, 173.529f   * mScale);
        thermometerInnerPath.cubicTo(70.531f    * mScale, 183.984f   * mScale, 62.253f    * mScale, 192.461f   * mScale, 51.798f  * mScale, 192.461f   * mScale);
        thermometerInnerPath.close();
    }

    /**
     * Filled outer silhouette of the thermometer; once the inner path is cut out in onDraw, only
     * an outline remains.
     */
    private void getThermometerOutLinePath(Path thermometerOutPath) {
        thermometerOutPath.reset();
        thermometerOutPath.moveTo(65.436f   * mScale, 153.034f   * mScale);
        thermometerOutPath.lineTo(65.436f   * mScale, 94.501f    * mScale);
        thermometerOutPath.lineTo(65.377f   * mScale, 94.501f    * mScale);
        thermometerOutPath.cubicTo(65.38f   * mScale, 94.389f    * mScale, 65.394f    * mScale, 94.28f     * mScale, 65.394f  * mScale, 94.167f    * mScale);
        thermometerOutPath.cubicTo(65.394f  * mScale, 86.251f    * mScale, 58.977f    * mScale, 79.834f    * mScale, 51.061f  * mScale, 79.834f    * mScale);
        thermometerOutPath.cubicTo(43.145f  * mScale, 79.834f    * mScale, 36.728f    * mScale, 86.251f    * mScale, 36.728f  * mScale, 94.167f    * mScale);
        thermometerOutPath.cubicTo(36.728f  * mScale, 94.28f     * mScale, 36.742f    * mScale, 94.389f    * mScale, 36.745f  * mScale, 94.501f    * mScale);
        thermometerOutPath.lineTo(36.686f   * mScale, 94.501f    * mScale);
        thermometerOutPath.lineTo(36.686f   * mScale, 153.034f   * mScale);
        thermometerOutPath.cubicTo(30.214f  * mScale, 157.57f    * mScale, 25.978f    * mScale, 165.08f    * mScale, 25.978f  * mScale, 173.584f   * mScale);
        thermometerOutPath.cubicTo(25.978f  * mScale, 187.437f   * mScale, 37.208f    * mScale, 198.667f   * mScale, 51.061f  * mScale, 198.667f   * mScale);
        thermometerOutPath.cubicTo(64.914f  * mScale, 198.667f   * mScale, 76.144f    * mScale, 187.437f   * mScale, 76.144f  * mScale, 173.584f   * mScale);
        thermometerOutPath.cubicTo(76.144f  * mScale, 165.08f    * mScale, 71.908f    * mScale, 157.57f    * mScale, 65.436f  * mScale, 153.034f   * mScale);
        thermometerOutPath.close();
    }

    /**
     * Filled circle of radius about 12.17 centred on (51.167, 173.667), the red bulb inside the
     * thermometer, drawn unscaled every frame.
     */
    private void getThermometerMarkingPath(Path thermometerMarkingPath) {
        thermometerMarkingPath.reset();
        thermometerMarkingPath.moveTo(63.334f   * mScale, 173.667f   * mScale);
        thermometerMarkingPath.cubicTo(63.334f  * mScale, 180.38666f * mScale, 57.88665f  * mScale, 185.834f  * mScale, 51.167f * mScale, 185.834f * mScale);
        thermometerMarkingPath.cubicTo(44.44735f* mScale, 185.834f   * mScale, 39.0f      * mScale, 180.38666f * mScale, 39.0f * mScale, 173.667f * mScale);
        thermometerMarkingPath.cubicTo(39.0f    * mScale, 166.94736f * mScale, 44.44735f  * mScale, 161.50002f * mScale, 51.167f * mScale, 161.50002f * mScale);
        thermometerMarkingPath.cubicTo(57.88665f* mScale, 161.50002f * mScale, 63.334f    * mScale, 166.94736f * mScale, 63.334f * mScale, 173.667f * mScale);
        thermometerMarkingPath.close();
    }

    /**
     * Rounded bar 6 units wide (x 48 to 54) from y 92.927 down to 169.668, the thermometer's
     * column. Its bottom point, (51, 169.668), is the pivot onDraw uses for the vertical scale, so
     * the column shrinks toward the bulb.
     */
    private void getThermometerMarkingAniPath(Path thermometerMarkingAniPath) {
        thermometerMarkingAniPath.reset();
        thermometerMarkingAniPath.moveTo(51.0f          * mScale, 92.927f   * mScale);
        thermometerMarkingAniPath.cubicTo(49.343f       * mScale, 92.927f   * mScale, 48.0f         * mScale, 94.27f    * mScale, 48.0f * mScale, 95.927f   * mScale);
        thermometerMarkingAniPath.lineTo(48.0f          * mScale, 107.427f  * mScale);
        thermometerMarkingAniPath.lineTo(48.0f          * mScale, 155.168f  * mScale);
        thermometerMarkingAniPath.lineTo(48.0f          * mScale, 166.668f  * mScale);
        thermometerMarkingAniPath.cubicTo(48.0f         * mScale, 168.324f  * mScale, 49.343f       * mScale, 169.668f  * mScale, 51.0f * mScale, 169.668f  * mScale);
        thermometerMarkingAniPath.cubicTo(52.657f       * mScale, 169.668f  * mScale, 54.0f         * mScale, 168.324f  * mScale, 54.0f * mScale, 166.668f  * mScale);
        thermometerMarkingAniPath.lineTo(54.0f          * mScale, 155.168f  * mScale);
        thermometerMarkingAniPath.lineTo(54.0f          * mScale, 107.427f  * mScale);
        thermometerMarkingAniPath.lineTo(54.0f          * mScale, 95.927f   * mScale);
        thermometerMarkingAniPath.cubicTo(54.0f         * mScale, 94.27f    * mScale, 52.658f       * mScale, 92.927f   * mScale, 51.0f * mScale, 92.927f   * mScale);
        thermometerMarkingAniPath.close();

    }

    /**
     * Draws the ring and rays about the pivot (104.5, 110) * mScale. The ring and the four
     * straight rays at 0, 90, 180 and 270 degrees share scale1, while the four diagonal rays at
     * 45, 135, 225 and 315 degrees use scale2, so the two sets pulse out of phase. Each rotate
     * sits in its own save and restore, so the angles are absolute rather than cumulative.
     */
    private void drawSun(Canvas canvas, Paint paint, float rotation, float scale1, float scale2) throws Exception {
        canvas.save();
        // The pivot lies close to the ring's center, so scaling grows the sun about itself instead
        // of shifting it.
        canvas.scale(scale1, scale1, 104.5f * mScale, 110.0f * mScale);
        
        canvas.drawPath(mSunCenterPath, paint);

        canvas.save();
        canvas.rotate(0f + rotation, 104.5f * mScale, 110.0f * mScale);
        canvas.drawPath(mSunOutPath, paint);
        canvas.restore();
        
        canvas.save();
        canvas.rotate(90f + rotation, 104.5f * mScale, 110.0f * mScale);
        canvas.drawPath(mSunOutPath, paint);
        canvas.restore();
        
        canvas.save();
        canvas.rotate(180f + rotation, 104.5f * mScale, 110.0f * mScale);
        canvas.drawPath(mSunOutPath, paint);
        canvas.restore();
        
        canvas.save();
        canvas.rotate(270f + rotation, 104.5f * mScale, 110.0f * mScale);
        canvas.drawPath(mSunOutPath, paint);
        canvas.restore();
        
        // Closes the scale1 block before scale2 is applied, so the two scales stay independent
        // instead of multiplying.
        canvas.restore();
        
        canvas.save();
        canvas.scale(scale2, scale2, 104.5f * mScale, 110.0f * mScale);
        
        canvas.save();
        canvas.rotate(45f + rotation, 104.5f * mScale, 110.0f * mScale);
        canvas.drawPath(mSunOutPath, paint);
        canvas.restore();
        
        canvas.save();
        canvas.rotate(135f + rotation, 104.5f * mScale, 110.0f * mScale);
        canvas.drawPath(mSunOutPath, paint);
        canvas.restore();
        
        canvas.save();
        canvas.rotate(225f + rotation, 104.5f * mScale, 110.0f * mScale);
        canvas.drawPath(mSunOutPath, paint);
        canvas.restore();
        
        canvas.save();
        canvas.rotate(315f + rotation, 104.5f * mScale, 110.0f * mScale);
        canvas.drawPath(mSunOutPath, paint);
        canvas.restore();
        
        canvas.restore();
    }

    private void drawThermometer(Canvas canvas, Path thermometerOutPath, Paint paint) {
        canvas.drawPath(thermometerOutPath, paint);
    }

    private void drawThermometerMarking(Canvas canvas, Path markingPath, Paint paint) {
        canvas.drawPath(markingPath, paint);
    }

    /**
     * Draws into the bitmap's canvas, not the view's; the paint is a throwaway created by init.
     */
    private void drawMasking(Canvas canvas, Path path, Paint paint){
        paint.setColor(0xFFFF0000);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    /**
     * Must run inside a saved layer: DST_OUT clears what was drawn so far wherever the mask is
     * opaque, and without the layer it would also erase the view's background. The xfermode is
     * removed afterwards because the same paint draws the sun next frame.
     */
    private void drawTransparentArea(Canvas canvas, Bitmap maskingBitmap, Paint paint) throws Exception {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(maskingBitmap, 0, 0, paint); // Drawing the mask with DST_OUT leaves the masked area transparent
        paint.setXfermode(null);
    }

    /**
     * Each frame has three steps: the sun and thermometer outline are drawn into an offscreen
     * layer and hollowed by the mask, then the red bulb is drawn, then the red column scaled
     * vertically. Any exception is caught and printed, so a failed frame leaves the canvas partly
     * drawn rather than crashing the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (mScale <= 0) {
                SLog.d("", "scale is less then 0");
                return;
            }

            // Resting-pose defaults, used when no animation is active or a given animator has not
            // been created.
            float thermometerScaleY = 1.0f;
            float rotation = 0.0f;
            float scale1 = 1.0f;
            float scale2 = 1.0f;
            
            if (mIsActiveAnimationThread) {
                if (mThermometerScaleYAni != null) {
                    thermometerScaleY = (Float) mThermometerScaleYAni.getAnimatedValue();
                }
                if (mSunRotation != null) {
                    rotation = (Float) mSunRotation.getAnimatedValue() + rotateOffset;
                }
                if (mSunScale1 != null) {
                    scale1 = (Float) mSunScale1.getAnimatedValue();
                }
                // The diagonal rays' animator starts 600 ms late; the clamp keeps scale2 at 1 or
                // more so those rays never shrink below their drawn size.
                if (mSunScale2 != null) {
                    scale2 = (Float) mSunScale2.getAnimatedValue();
                    if (scale2 < 1.0f)
                        scale2 = 1.0f;
                }

            }

            int saveFlag = Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                    | Canvas.FULL_COLOR_LAYER_SAVE_FLAG;
            // An offscreen layer is needed so the DST_OUT mask only removes pixels drawn since
            // this call; its bounds match the 300 * mScale mask bitmap.
            int transparentSaveLevel = canvas.saveLayer(0 * mScale, 0 * mScale, 300 * mScale, 300 * mScale, null,
                    saveFlag);

            drawSun(canvas, mPaint, rotation, scale1, scale2);
            drawThermometer(canvas, mThermometerOutPath, mPaint);
            // The mask acts on everything in the layer, so it also cuts any sun pixels that
            // overlap the thermometer's interior.
            drawTransparentArea(canvas, mBitmap, mPaint);
            canvas.restoreToCount(transparentSaveLevel);

            // Drawn after the layer is restored, so the red bulb and column fill the hollow
            // instead of being erased by the mask.
            int thermometerSaveLavel = canvas.save();
            drawThermometerMarking(canvas, mThermometerMarkingPath, mMarkingPaint);

            int thermometerAniLavel = canvas.save();
            // The pivot at the column's bottom keeps its base fixed; at scaleY 0.8 the top edge
            // moves from y 92.927 to 169.668 - 0.8 * 76.741, about 108.28.
            canvas.scale(1f, thermometerScaleY, 51.0f * mScale, 169.668f * mScale);
            drawThermometerMarking(canvas, mThermometerMarkingAniPath, mMarkingPaint);
            canvas.restoreToCount(thermometerAniLavel);

            canvas.restoreToCount(thermometerSaveLavel);

            // After stopAnimation each animator ends at its own next repeat; once the last one
            // stops running this calls cancelAnimation, which clears the thread flag so the redraw
            // loop exits. It also runs before any start, when there is nothing to cancel.
            if (!isRunning()) {
                cancelAnimation();
                Log.d("", "cancelA");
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
     * Restarts from scratch: previous animators are ended and discarded, the rotation offset is
     * cleared, four new infinite animators are created and started, and a new redraw thread is
     * launched.
     */
    @Override
    public void startAnimation() {
        isStop = false;
        
        if (mAnimators.size() > 0) {
            // end() on a still-started animator fires onAnimationEnd, which removes the shared
            // listener so the old animator can no longer call back into this view.
            for (Map.Entry<Integer, ValueAnimator> entry : mAnimators.entrySet()) {
                ValueAnimator ani = entry.getValue();
                if (ani.isStarted())
                    ani.end();
            }
            mAnimators.clear();
        }
        rotateOffset = 0;
        // The column height pulses from 1 to 0.8 and back every 2000 ms with ValueAnimator's
        // default interpolator, not the linear one the sun animators use.
        mThermometerScaleYAni = ValueAnimator.ofFloat(1f, 0.8f, 1f);
        mThermometerScaleYAni.setRepeatCount(ValueAnimator.INFINITE);
        mThermometerScaleYAni.setDuration(2000);
        mThermometerScaleYAni.addListener(animatorListener);

        mThermometerScaleYAni.start();
        mAnimators.put(ANI_TYPE_THERMOMETER_SCALE_Y, mThermometerScaleYAni);

        // Linear 0 to 45 degrees each second; together with rotateOffset this gives a steady turn
        // of 45 degrees per second.
        mSunRotation = ValueAnimator.ofFloat(0.0f, 45f);
        mSunRotation.setRepeatCount(ValueAnimator.INFINITE);
        mSunRotation.setDuration(1000);
        mSunRotation.setInterpolator(new LinearInterpolator());
        mSunRotation.addListener(animatorListener);

        mSunRotation.start();
        mAnimators.put(ANI_TYPE_SUN_ROTATION, mSunRotation);
        
        mSunScale1 = ValueAnimator.ofFloat(1.0f, 1.1f, 1.0f);
        mSunScale1.setRepeatCount(ValueAnimator.INFINITE);
        mSunScale1.setDuration(1800);
        mSunScale1.setInterpolator(new LinearInterpolator());
        mSunScale1.addListener(animatorListener);
        
        mSunScale1.start();
        mAnimators.put(ANI_TYPE_SUN_SCALE1, mSunScale1);
        
        mSunScale2 = ValueAnimator.ofFloat(1.0f, 1.1f, 1.0f);
        mSunScale2.setRepeatCount(ValueAnimator.INFINITE);
        mSunScale2.setDuration(1800);
        // Same 1800 ms pulse as mSunScale1 but delayed 600 ms, a third of the period, so the
        // diagonal rays lag the straight rays.
        mSunScale2.setStartDelay(600);
        mSunScale2.setInterpolator(new LinearInterpolator());
        mSunScale2.addListener(animatorListener);
        
        mSunScale2.start();
        mAnimators.put(ANI_TYPE_SUN_SCALE2, mSunScale2);

        mIsActiveAnimationThread = true;
        Thread t = new Thread() {
            @Override
            public void run() {
                // The flag is checked once per 30 ms tick, so clearing it ends the thread within
                // about one tick; postInvalidate is used because this runs off the UI thread.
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
     * Cancels every started animator in the map, then the three sun animators held in fields, and
     * clears the thread flag. cancel() fires onAnimationCancel and onAnimationEnd, which remove
     * the shared listener.
     */
    @Override
    public void cancelAnimation() throws Exception {
        if (mAnimators != null && mAnimators.size() > 0) {
            for (Map.Entry<Integer, ValueAnimator> entry : mAnimators.entrySet()) {
                ValueAnimator ani = entry.getValue();
                if (ani.isStarted())
                    ani.cancel();
            }
        }
        
        if (mSunRotation != null && mSunRotation.isStarted())
            mSunRotation.cancel();
        if (mSunScale1 != null && mSunScale1.isStarted())
            mSunScale1.cancel();
        if (mSunScale2 != null && mSunScale2.isStarted())
            mSunScale2.cancel();
        
        mIsActiveAnimationThread = false;
    }

    /**
     * Stops nothing at once: it sets isStop so that onAnimationRepeat ends each animator when its
     * current cycle completes.
     */
    @Override
    public void stopAnimation() {
        isStop = true;
    }
    
    /**
     * True if at least one animator in the map reports running; a delayed animator does not count
     * until its start delay has passed. An empty or null map gives false.
     */
    @Override
    public boolean isRunning() throws Exception {
        boolean ret = false;
        if (mAnimators != null && mAnimators.size() > 0) {
            for (Map.Entry<Integer, ValueAnimator> entry : mAnimators.entrySet()) {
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
     * Rebuilds all paths and the mask bitmap at the new scale through init; the animators keep
     * running and the new geometry shows from the next frame.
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
     * Replaces any existing layout params with fresh RelativeLayout params, so margins or rules
     * set earlier are lost.
     */
    @Override
    public void setWidthAndHeight(int width, int height) {
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(width, height);
        setLayoutParams(l);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Rebuilds what onViewDetachedFromWindow released.
        if (mPaint == null) {
            // The map is recreated before init because detach set it to null; animations are not
            // restarted here, so startAnimation must be called again.
            mAnimators = new HashMap<Integer, ValueAnimator>();
            init();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        SLog.d("", "onViewDetachedFromWindow : " + this);
        // stop the redraw thread, it would otherwise loop forever
        mIsActiveAnimationThread = false;
        // Each started animator is cancelled and its listeners removed, so no repeat callback
        // reaches this view after its fields are nulled below.
        if (mAnimators != null && mAnimators.size() > 0) {
            for (Map.Entry<Integer, ValueAnimator> entry : mAnimators.entrySet()) {
                ValueAnimator ani = entry.getValue();
                if (ani.isStarted()) {
                    ani.cancel();
                    ani.removeAllListeners();
                }
            }
            mAnimators.clear();
        }
        mAnimators = null;
        // mPaint being null is what onViewAttachedToWindow tests to decide whether to rebuild.
        mPaint = null;
        mMarkingPaint = null;
        mSunCenterPath = null;
        mSunOutPath = null;
        mThermometerInnerPath = null;
        mThermometerOutPath = null;
        mThermometerMarkingPath = null;
        mThermometerMarkingAniPath = null;
        
        mThermometerScaleYAni = null;
        // Listeners are removed before cancel here, so unlike in cancelAnimation the shared
        // listener is not called for these animators.
        if (mSunRotation != null) {
            mSunRotation.removeAllListeners();
            mSunRotation.cancel();
        }
        if (mSunScale1 != null) {
            mSunScale1.removeAllListeners();
            mSunScale1.cancel();
        }
        if (mSunScale2 != null) {
            mSunScale2.removeAllListeners();
            mSunScale2.cancel();
        }
        
        mSunRotation = null;
        mSunScale1 = null;
        mSunScale2 = null;
        // recycle frees the mask's pixel memory at once; init allocates a new bitmap after
        // reattachment.
        if (mBitmap != null)
            mBitmap.recycle();
        mBitmap = null;
    }
}
