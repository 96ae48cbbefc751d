/*
 * Draws a crescent moon partly hidden behind a three-piece cloud outline, and animates both with
 * looping ValueAnimators. init() builds every path and the circular mask bitmap at mScaleFactor,
 * and setScale() reruns it. startAnimation() starts four infinite animators plus a thread that
 * calls postInvalidate() every 50 ms. Each onDraw() reads the animators' current values to offset
 * the moon, the mask and the cloud parts. stopAnimation() lets each animator end at its next
 * repeat. When none is left running, onDraw() cancels everything, which also ends the redraw
 * thread.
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

public class MostClearIconView extends View implements IconAnimation {
    private Paint mCloudPaint1, mMoonPaint;
    /**
     * Multiplier applied to every coordinate, stroke width and animation distance. The drawing is
     * laid out in a 300 by 300 design box, so 0.5 gives a 150 by 150 icon.
     */
    private float mScaleFactor = 1.0f;

    private Path mCloudPath_left, mCloudPath_right, mCloudPath_top, mMoonPath;
    /**
     * Keeps the redraw thread looping, and makes onDraw() read animator values instead of drawing
     * the still pose. cancelAnimation() and detaching clear it.
     */
    private boolean mIsActiveAnimationThread = false;
    /**
     * Identity of the current redraw thread. A thread that finds it is no longer this value leaves
     * its loop, so starting a new thread retires the old one.
     */
    private volatile Thread mAnimationThread = null;
    /**
     * Off-screen bitmap holding one filled circle. It is drawn with DST_OUT to erase the part of
     * the moon that sits behind the cloud.
     */
    private Bitmap mTempBitmap;
    private Canvas mTempCanvas;
    /**
     * TranslateAni squeezes the cloud halves together, TranslateAni2 slides the whole cloud and
     * the mask sideways, and TranslateAni3 moves the moon diagonally. RotationAni feeds the moon's
     * rotation angle.
     */
    ValueAnimator TranslateAni = null, TranslateAni2 = null, TranslateAni3 = null, RotationAni = null;
    private int mPaintColor = -657931;

    public MostClearIconView(Context context) {
        this(context, null);
    }

    public MostClearIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MostClearIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only stores the color. The paints copy it in initPaint(), so a new color shows only after
     * init() runs again, for example through setScale().
     */
    public void setPaintColor(int color) {
        mPaintColor = color;
    }

    /**
     * Builds everything at the current scale. It runs from the constructor and again on each
     * setScale() call.
     */
    private void init() {
        this.addOnAttachStateChangeListener(this);

        initPaint();

        // The old mask is recycled before it is replaced, so repeated setScale() calls do not keep
        // earlier bitmaps alive.
        if (mTempBitmap != null) {
            mTempBitmap.recycle();
            mTempBitmap = null;
        }

        // masking circle cut out of the moon behind the cloud
        mTempBitmap = Bitmap.createBitmap((int) (300 * mScaleFactor), (int) (300 * mScaleFactor), Bitmap.Config.ARGB_8888);
        mTempCanvas = new Canvas(mTempBitmap);
        // Circle centred at (134, 180) with radius 82 in design units. At scale 0.5 it lands at
        // (67, 90) with radius 41 inside a 150 by 150 bitmap.
        mTempCanvas.drawCircle(134 * mScaleFactor, 180 * mScaleFactor, 82 * mScaleFactor, mMoonPaint);

        // left cloud
        mCloudPath_left = new Path();
        mCloudPath_left.reset();
        // Each cloud piece is a closed outline that onDraw() fills with mMoonPaint. This left
        // piece runs along the bottom out to x = 165, where it overlaps the right piece's bottom
        // edge.
        mCloudPath_left.moveTo(65.472f * mScaleFactor, 176.963f * mScaleFactor);
        mCloudPath_left.cubicTo(58.583f * mScaleFactor, 176.963f * mScaleFactor, 52.998f * mScaleFactor, 171.161f * mScaleFactor, 52.998f * mScaleFactor, 164.218f * mScaleFactor);
        mCloudPath_left.cubicTo(52.998f * mScaleFactor, 157.278f * mScaleFactor, 58.583f * mScaleFactor, 151.562f * mScaleFactor, 65.472f * mScaleFactor, 151.562f * mScaleFactor);
        mCloudPath_left.cubicTo(65.848f * mScaleFactor, 151.562f * mScaleFactor, 66.219f * mScaleFactor, 151.541f * mScaleFactor, 66.588f * mScaleFactor, 151.576f * mScaleFactor);
        mCloudPath_left.cubicTo(66.308f * mScaleFactor, 150.341f * mScaleFactor, 66.156f * mScaleFactor, 149.038f * mScaleFactor, 66.156f * mScaleFactor, 147.716f * mScaleFactor);
        mCloudPath_left.cubicTo(66.156f * mScaleFactor, 138.204f * mScaleFactor, 73.808f * mScaleFactor, 130.479f * mScaleFactor, 83.249f * mScaleFactor, 130.479f * mScaleFactor);
        mCloudPath_left.cubicTo(83.294f * mScaleFactor, 130.479f * mScaleFactor, 87.333f * mScaleFactor, 130.959f * mScaleFactor, 87.333f * mScaleFactor, 130.959f * mScaleFactor);
        mCloudPath_left.lineTo(88.958f * mScaleFactor, 123.959f * mScaleFactor);
        mCloudPath_left.cubicTo(89.546f * mScaleFactor, 123.946f * mScaleFactor, 83.918f * mScaleFactor, 123.568f * mScaleFactor, 83.249f * mScaleFactor, 123.568f * mScaleFactor);
        mCloudPath_left.cubicTo(70.761f * mScaleFactor, 123.568f * mScaleFactor, 60.476f * mScaleFactor, 133.251f * mScaleFactor, 59.4f * mScaleFactor, 145.559f * mScaleFactor);
        mCloudPath_left.cubicTo(51.711f * mScaleFactor, 148.128f * mScaleFactor, 46.148f * mScaleFactor, 155.618f * mScaleFactor, 46.148f * mScaleFactor, 164.218f * mScaleFactor);
        mCloudPath_left.cubicTo(46.148f * mScaleFactor, 174.957f * mScaleFactor, 54.816f * mScaleFactor, 183.867f * mScaleFactor, 65.472f * mScaleFactor, 183.867f * mScaleFactor);
        mCloudPath_left.lineTo(165.0f * mScaleFactor, 183.867f * mScaleFactor);
        mCloudPath_left.lineTo(165.0f * mScaleFactor, 176.963f * mScaleFactor);
        mCloudPath_left.lineTo(65.472f * mScaleFactor, 176.963f * mScaleFactor);

        // right cloud
        mCloudPath_right = new Path();
        mCloudPath_right.reset();
        // The right piece is its own path because onDraw() shifts it opposite to the left piece.
        mCloudPath_right.moveTo(173.792f * mScaleFactor, 120.208f * mScaleFactor);
        mCloudPath_right.cubicTo(173.562f * mScaleFactor, 120.208f * mScaleFactor, 169.813f * mScaleFactor, 120.25f * mScaleFactor, 165.869f * mScaleFactor, 121.31f * mScaleFactor);
        mCloudPath_right.cubicTo(158.005f * mScaleFactor, 123.423f * mScaleFactor, 151.106f * mScaleFactor, 128.37f * mScaleFactor, 146.605f * mScaleFactor, 135.516f * mScaleFactor);
        mCloudPath_right.cubicTo(145.589f * mScaleFactor, 137.125f * mScaleFactor, 146.062f * mScaleFactor, 139.259f * mScaleFactor, 147.659f * mScaleFactor, 140.281f * mScaleFactor);
        mCloudPath_right.cubicTo(148.23f * mScaleFactor, 140.645f * mScaleFactor, 148.864f * mScaleFactor, 140.819f * mScaleFactor, 149.492f * mScaleFactor, 140.819f * mScaleFactor);
        mCloudPath_right.cubicTo(150.626f * mScaleFactor, 140.819f * mScaleFactor, 151.734f * mScaleFactor, 140.252f * mScaleFactor, 152.388f * mScaleFactor, 139.216f * mScaleFactor);
        mCloudPath_right.cubicTo(157.152f * mScaleFactor, 131.652f * mScaleFactor, 164.278f * mScaleFactor, 127.11f * mScaleFactor, 174.442f * mScaleFactor, 127.11f * mScaleFactor);
        mCloudPath_right.cubicTo(187.772f * mScaleFactor, 127.388f * mScaleFactor, 198.492f * mScaleFactor, 138.528f * mScaleFactor, 198.492f * mScaleFactor, 152.029f * mScaleFactor);
        mCloudPath_right.cubicTo(198.492f * mScaleFactor, 165.702f * mScaleFactor, 187.495f * mScaleFactor, 176.964f * mScaleFactor, 173.925f * mScaleFactor, 176.964f * mScaleFactor);
        mCloudPath_right.lineTo(84.25f * mScaleFactor, 176.964f * mScaleFactor);
        mCloudPath_right.lineTo(84.25f * mScaleFactor, 183.868f * mScaleFactor);
        mCloudPath_right.lineTo(173.925f * mScaleFactor, 183.868f * mScaleFactor);
        mCloudPath_right.lineTo(173.925f * mScaleFactor, 183.867f * mScaleFactor);
        mCloudPath_right.cubicTo(191.249f * mScaleFactor, 183.867f * mScaleFactor, 205.341f * mScaleFactor, 169.489f * mScaleFactor, 205.341f * mScaleFactor, 152.029f * mScaleFactor);
        mCloudPath_right.cubicTo(205.341f * mScaleFactor, 134.569f * mScaleFactor, 191.116f * mScaleFactor, 120.208f * mScaleFactor, 173.792f * mScaleFactor, 120.208f * mScaleFactor);

        // top
        mCloudPath_top = new Path();
        mCloudPath_top.reset();
        // The top arc stays fixed relative to the cloud, while the left and right pieces move
        // around it.
        mCloudPath_top.moveTo(83.364f * mScaleFactor, 130.566f * mScaleFactor);
        mCloudPath_top.cubicTo(82.538f * mScaleFactor, 134.37f * mScaleFactor, 82.104f * mScaleFactor, 138.317f * mScaleFactor, 82.104f * mScaleFactor, 142.356f * mScaleFactor);
        mCloudPath_top.cubicTo(82.104f * mScaleFactor, 144.262f * mScaleFactor, 83.638f * mScaleFactor, 145.805f * mScaleFactor, 85.529f * mScaleFactor, 145.805f * mScaleFactor);
        mCloudPath_top.cubicTo(87.421f * mScaleFactor, 145.805f * mScaleFactor, 88.953f * mScaleFactor, 144.258f * mScaleFactor, 88.953f * mScaleFactor, 142.352f * mScaleFactor);
        mCloudPath_top.cubicTo(88.953f * mScaleFactor, 133.472f * mScaleFactor, 91.264f * mScaleFactor, 125.503f * mScaleFactor, 95.296f * mScaleFactor, 118.916f * mScaleFactor);
        mCloudPath_top.cubicTo(100.384f * mScaleFactor, 110.881f * mScaleFactor, 108.151f * mScaleFactor, 104.726f * mScaleFactor, 117.319f * mScaleFactor, 101.732f * mScaleFactor);
        mCloudPath_top.cubicTo(120.98f * mScaleFactor, 100.573f * mScaleFactor, 125.322f * mScaleFactor, 99.72f * mScaleFactor, 129.985f * mScaleFactor, 99.72f * mScaleFactor);
        mCloudPath_top.cubicTo(144.907f * mScaleFactor, 99.72f * mScaleFactor, 159.069f * mScaleFactor, 108.431f * mScaleFactor, 166.057f * mScaleFactor, 121.256f * mScaleFactor);
        mCloudPath_top.cubicTo(165.994f * mScaleFactor, 121.273f * mScaleFactor, 167.375f * mScaleFactor, 124.451f * mScaleFactor, 167.312f * mScaleFactor, 124.468f * mScaleFactor);
        mCloudPath_top.lineTo(174.656f * mScaleFactor, 123.499f * mScaleFactor);
        mCloudPath_top.lineTo(173.166f * mScaleFactor, 120.159f * mScaleFactor);
        mCloudPath_top.cubicTo(165.224f * mScaleFactor, 103.659f * mScaleFactor, 148.518f * mScaleFactor, 92.863f * mScaleFactor, 129.985f * mScaleFactor, 92.863f * mScaleFactor);
        mCloudPath_top.cubicTo(127.614f * mScaleFactor, 92.863f * mScaleFactor, 125.258f * mScaleFactor, 93.031f * mScaleFactor, 122.93f * mScaleFactor, 93.383f * mScaleFactor);
        mCloudPath_top.cubicTo(112.207f * mScaleFactor, 94.849f * mScaleFactor, 102.561f * mScaleFactor, 99.426f * mScaleFactor, 95.204f * mScaleFactor, 107.428f * mScaleFactor);
        mCloudPath_top.cubicTo(91.741f * mScaleFactor, 111.19f * mScaleFactor, 88.929f * mScaleFactor, 115.485f * mScaleFactor, 86.8f * mScaleFactor, 120.177f * mScaleFactor);
        mCloudPath_top.cubicTo(86.253f * mScaleFactor, 121.317f * mScaleFactor, 85.248f * mScaleFactor, 123.64f * mScaleFactor, 85.244f * mScaleFactor, 123.651f * mScaleFactor);
        mCloudPath_top.cubicTo(84.375f * mScaleFactor, 126.333f * mScaleFactor, 83.364f * mScaleFactor, 130.566f * mScaleFactor, 83.364f * mScaleFactor, 130.566f * mScaleFactor);

        // Moon
        mMoonPath = new Path();
        mMoonPath.reset();
        // First contour of the moon, its outer crescent edge.
        mMoonPath.moveTo(85.181f * mScaleFactor, 35.917f * mScaleFactor);
        mMoonPath.cubicTo(83.309f * mScaleFactor, 35.628f * mScaleFactor, 81.081f * mScaleFactor, 37.642f * mScaleFactor, 81.436f * mScaleFactor, 40.145f * mScaleFactor);
        mMoonPath.cubicTo(82.366f * mScaleFactor, 46.707f * mScaleFactor, 85.733f * mScaleFactor, 52.861f * mScaleFactor, 85.733f * mScaleFactor, 59.911f * mScaleFactor);
        mMoonPath.cubicTo(85.733f * mScaleFactor, 88.96f * mScaleFactor, 65.722f * mScaleFactor, 107.879f * mScaleFactor, 37.358f * mScaleFactor, 107.879f * mScaleFactor);
        mMoonPath.cubicTo(30.631f * mScaleFactor, 107.879f * mScaleFactor, 24.606f * mScaleFactor, 105.301f * mScaleFactor, 18.414f * mScaleFactor, 104.043f * mScaleFactor);
        mMoonPath.cubicTo(14.742f * mScaleFactor, 103.297f * mScaleFactor, 12.636f * mScaleFactor, 106.604f * mScaleFactor, 13.303f * mScaleFactor, 109.09f * mScaleFactor);
        mMoonPath.cubicTo(20.167f * mScaleFactor, 134.668f * mScaleFactor, 43.355f * mScaleFactor, 152.48f * mScaleFactor, 70.796f * mScaleFactor, 152.48f * mScaleFactor);
        mMoonPath.cubicTo(103.749f * mScaleFactor, 152.48f * mScaleFactor, 130.465f * mScaleFactor, 125.991f * mScaleFactor, 130.465f * mScaleFactor, 93.315f * mScaleFactor);
        mMoonPath.cubicTo(130.465f * mScaleFactor, 65.562f * mScaleFactor, 107.333f * mScaleFactor, 39.333f * mScaleFactor, 85.181f * mScaleFactor, 35.917f * mScaleFactor);

        // Second contour added to the same path. Both contours are filled together in one
        // drawPath() call.
        mMoonPath.moveTo(71.096f * mScaleFactor, 145.157f * mScaleFactor);
        mMoonPath.cubicTo(49.863f * mScaleFactor, 145.157f * mScaleFactor, 31.612f * mScaleFactor, 132.433f * mScaleFactor, 23.519f * mScaleFactor, 114.201f * mScaleFactor);
        mMoonPath.cubicTo(28.248f * mScaleFactor, 115.508f * mScaleFactor, 33.223f * mScaleFactor, 116.22f * mScaleFactor, 38.367f * mScaleFactor, 116.22f * mScaleFactor);
        mMoonPath.cubicTo(69.111f * mScaleFactor, 116.22f * mScaleFactor, 94.034f * mScaleFactor, 91.294f * mScaleFactor, 94.034f * mScaleFactor, 60.55f * mScaleFactor);
        mMoonPath.cubicTo(94.034f * mScaleFactor, 55.305f * mScaleFactor, 93.293f * mScaleFactor, 50.236f * mScaleFactor, 91.937f * mScaleFactor, 45.425f * mScaleFactor);
        mMoonPath.cubicTo(110.303f * mScaleFactor, 53.462f * mScaleFactor, 123.14f * mScaleFactor, 71.784f * mScaleFactor, 123.14f * mScaleFactor, 93.113f * mScaleFactor);
        mMoonPath.cubicTo(123.139f * mScaleFactor, 121.857f * mScaleFactor, 99.838f * mScaleFactor, 145.157f * mScaleFactor, 71.096f * mScaleFactor, 145.157f * mScaleFactor);
    }

    /**
     * mMoonPaint fills every shape in onDraw(), the cloud included. It also carries the DST_OUT
     * mode while the mask is drawn.
     */
    private void initPaint() {
        mMoonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMoonPaint.setAntiAlias(true);
        mMoonPaint.setColor(mPaintColor);
        mMoonPaint.setStrokeWidth(1f * mScaleFactor);
        mMoonPaint.setStyle(Paint.Style.FILL);
        mMoonPaint.setStrokeCap(Paint.Cap.BUTT);

        mCloudPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCloudPaint1.setStyle(Paint.Style.STROKE);
        mCloudPaint1.setStrokeCap(Paint.Cap.ROUND);
        mCloudPaint1.setStrokeWidth(12f * mScaleFactor);
        mCloudPaint1.setColor(mPaintColor);
    }

    /**
     * Set by stopAnimation() and read by the listener on each repeat. startAnimationThread()
     * clears it.
     */
    boolean isStop = false;

    @Override
    public void stopAnimation() {
        // Nothing halts at once. Each animator finishes the cycle it is in, then the listener ends
        // it.
        isStop = true;
    }

    /**
     * Can be called again while already running. Old animators are cancelled first, and the new
     * thread replaces the old one through mAnimationThread.
     */
    public void startAnimationThread() {
        isStop = false;
        // Cancelling also fires the listener's cancel callback, which removes its listeners, so a
        // cancelled animator cannot end a new one.
        if (TranslateAni != null) {
            TranslateAni.cancel();
        }
        if (TranslateAni2 != null) {
            TranslateAni2.cancel();
        }
        if (TranslateAni3 != null) {
            TranslateAni3.cancel();
        }
        if (RotationAni != null) {
            RotationAni.cancel();
        }
        // Runs 0 → −2.7 → 0 over 1.5 s. In onDraw() the left piece moves by −value and the right
        // by +value, so at the peak both move 2.7 units toward each other.
        TranslateAni = ValueAnimator.ofFloat(0, -2.7f * mScaleFactor, 0);
        TranslateAni.setRepeatCount(ValueAnimator.INFINITE);
        TranslateAni.setDuration(1500);
        TranslateAni.addListener(l);
        TranslateAni.start();

        // Runs 0 → −8.5 → 0 → 8.5 → 0 over 4.5 s. The whole cloud and the mask move by this
        // together, so the cut-out stays lined up with the cloud.
        TranslateAni2 = ValueAnimator.ofFloat(0, -8.5f * mScaleFactor, 0, 8.5f * mScaleFactor, 0);
        TranslateAni2.setRepeatCount(ValueAnimator.INFINITE);
        TranslateAni2.setDuration(4500);
        TranslateAni2.addListener(l);
        TranslateAni2.start();

        // Runs 0 → 5 → 0 → −10 → 0 over 4 s at a constant rate. The moon moves by (−v, v), so v =
        // 5 means 5 left and 5 down, and v = −10 means 10 right and 10 up.
        TranslateAni3 = ValueAnimator.ofFloat(0, 5f * mScaleFactor, 0, -10f * mScaleFactor, 0);
        TranslateAni3.setRepeatCount(ValueAnimator.INFINITE);
        TranslateAni3.setDuration(4000);
        TranslateAni3.setInterpolator(new LinearInterpolator());
        TranslateAni3.addListener(l);
        TranslateAni3.start();

        // Created with the same repeat count and listener as the others, so isRunning() and the
        // stop sequence treat it the same way.
        RotationAni = ValueAnimator.ofFloat(0, 5f, 0);
        RotationAni.setObjectValues(0);
        RotationAni.setRepeatCount(ValueAnimator.INFINITE);
        RotationAni.setDuration(3000);
        RotationAni.addListener(l);
        RotationAni.start();

        // Must be set before the thread starts, or its loop condition fails at once.
        mIsActiveAnimationThread = true;
        Thread t = new Thread() {
            @Override
            public void run() {
                // About twenty redraws per second. The loop ends when the flag is cleared or a
                // newer thread takes its place.
                while (mIsActiveAnimationThread && mAnimationThread == this) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    update(1);
                }
            }
        };
        t.setPriority(Thread.MAX_PRIORITY);
        mAnimationThread = t;
        t.start();
    }

    public void update(int alpha) {
        // The alpha argument is ignored. postInvalidate() can be called from the worker thread and
        // schedules onDraw() on the UI thread.
        postInvalidate();
    }

    @Override
    public void startAnimation() {
        startAnimationThread();
    }

    /**
     * Erases the destination where the mask circle is opaque, shifted right by maskingMove. It
     * must run inside the layer opened in onDraw(), so only the moon is erased.
     */
    private void drawMaskingArea(Canvas canvas, float maskingMove, Paint paint) throws Exception {
        canvas.translate(maskingMove, 0);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(mTempBitmap, 0, 0, paint);
        // Resetting the transfer mode matters because the same paint then fills the cloud, which
        // would otherwise erase instead of paint.
        paint.setXfermode(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            // A zero or negative scale would give an empty or invalid mask bitmap, so drawing is
            // skipped.
            if (mScaleFactor <= 0) {
                SLog.d("", "scale is less then 0");
                return;
            }

            float cloudMove, cloudyX = 0, moonX = 0, moonRotation = 0;

            // With no active animation every offset stays 0, which draws the resting pose.
            if (mIsActiveAnimationThread) {
                cloudMove = ((Float) TranslateAni.getAnimatedValue()).floatValue();
                cloudyX = ((Float) TranslateAni2.getAnimatedValue()).floatValue();
                moonX = ((Float) TranslateAni3.getAnimatedValue()).floatValue();
                moonRotation = ((Float) RotationAni.getAnimatedValue()).floatValue();
            } else {
                cloudMove = 0;
            }

            // The moon and its mask go into a separate layer, so DST_OUT removes moon pixels only
            // and not whatever lies under the view.
            int mSaveCount = canvas.saveLayer(0 * mScaleFactor, 0 * mScaleFactor, 300 * mScaleFactor, 300 * mScaleFactor, null, 15);

            canvas.save();
            // The pivot is a fixed design-space point scaled with the icon, so the rotation centre
            // keeps its place at any size.
            canvas.rotate(moonRotation, 72.178825f * mScaleFactor, 92.61302f * mScaleFactor);
            // Moves the moon along the diagonal described for TranslateAni3.
            canvas.translate(-moonX, moonX);
            canvas.drawPath(mMoonPath, mMoonPaint);
            canvas.restore();

            // The mask shift uses cloudyX, the same value applied to the cloud below, so the gap
            // around the cloud travels with it.
            drawMaskingArea(canvas, cloudyX, mMoonPaint);
            // Composites the erased moon layer back onto the canvas before the cloud is drawn over
            // it.
            canvas.restoreToCount(mSaveCount);

            canvas.save();
            // The outer save holds the shared sideways slide, and each inner save adds only that
            // piece's squeeze offset.
            canvas.translate(cloudyX, 0);
            canvas.save();
            // The left piece moves by −cloudMove and the right by +cloudMove. The top piece is
            // drawn between them with no extra offset.
            canvas.translate(-cloudMove, 0);
            canvas.drawPath(mCloudPath_left, mMoonPaint);
            canvas.restore();
            canvas.drawPath(mCloudPath_top, mMoonPaint);
            canvas.save();
            canvas.translate(cloudMove, 0);
            canvas.drawPath(mCloudPath_right, mMoonPaint);
            canvas.restore();

            canvas.restore();

            // Once every animator has ended through the stop sequence, this turns off the thread
            // flag. Later draws then use zero offsets.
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

    @Override
    public void cancelAnimation() throws Exception {
        // Only running animators are cancelled. One that has already ended is left alone.
        if (TranslateAni != null && TranslateAni.isRunning()) {
            TranslateAni.cancel();
        }
        if (TranslateAni2 != null && TranslateAni2.isRunning()) {
            TranslateAni2.cancel();
        }
        if (TranslateAni3 != null && TranslateAni3.isRunning()) {
            TranslateAni3.cancel();
        }
        if (RotationAni != null && RotationAni.isRunning()) {
            RotationAni.cancel();
        }
        // Stops the redraw loop at its next check and makes onDraw() fall back to the still pose.
        mIsActiveAnimationThread = false;
    }

    @Override
    public boolean isRunning() throws Exception {
        // If any animator is missing, as before the first start or after detaching, this counts as
        // not running.
        if (TranslateAni == null || TranslateAni2 == null || TranslateAni3 == null || RotationAni == null) {
            return false;
        }
        if (TranslateAni.isRunning() || TranslateAni2.isRunning() || TranslateAni3.isRunning() || RotationAni.isRunning()) {
            return true;
        }
        return false;
    }

    @Override
    public void setScale(float scale) {
        // The new scale affects geometry right away through init(). Running animators keep the
        // distances they were built with until the next startAnimation().
        mScaleFactor = scale;

        init();
    }

    /**
     * One listener is shared by all four animators, so the callbacks compare by identity to find
     * which one fired.
     */
    Animator.AnimatorListener l = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // Repeats happen only at cycle boundaries, so end() is called when each value list has
            // returned to its starting point.
            if (isStop) {
                if (TranslateAni != null && TranslateAni.equals(animation)) {
                    // end() jumps to the final value and fires onAnimationEnd. That callback
                    // removes the listener, so this animator gets no more callbacks.
                    TranslateAni.end();
                } else if (TranslateAni2 != null && TranslateAni2.equals(animation)) {
                    TranslateAni2.end();
                } else if (TranslateAni3 != null && TranslateAni3.equals(animation)) {
                    TranslateAni3.end();
                } else if (RotationAni != null && RotationAni.equals(animation)) {
                    RotationAni.end();
                }
            }

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Removing listeners here keeps a finished or replaced animator from reaching this
            // view again.
            animation.removeAllListeners();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animation.removeAllListeners();
        }
    };

    @Override
    public float getScale() {
        return mScaleFactor;
    }

    @Override
    public void setWidthAndHeight(int width, int height) {
        // Replaces the layout params with RelativeLayout params of exactly this size in pixels.
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(width, height);
        setLayoutParams(l);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        SLog.d("", "onViewDetachedFromWindow : " + this);

        // Nothing is rebuilt when the view is attached again. Only init(), through setScale(),
        // recreates the paints, paths and mask.
        mMoonPaint = null;
        mCloudPaint1 = null;
        mCloudPath_left = null;
        mCloudPath_right = null;
        mCloudPath_top = null;
        mMoonPath = null;
        mTempCanvas = null;

        // Each animator is cancelled before its listeners are removed, so the cancel callback
        // still runs first.
        if (TranslateAni != null) {
            TranslateAni.cancel();
            TranslateAni.removeAllListeners();
        }

        if (TranslateAni2 != null) {
            TranslateAni2.cancel();
            TranslateAni2.removeAllListeners();
        }

        if (TranslateAni3 != null) {
            TranslateAni3.cancel();
            TranslateAni3.removeAllListeners();
        }

        if (RotationAni != null) {
            RotationAni.cancel();
            RotationAni.removeAllListeners();
        }

        TranslateAni = null;
        TranslateAni2 = null;
        TranslateAni3 = null;
        RotationAni = null;
        // Clearing the flag ends the redraw thread at its next check.
        mIsActiveAnimationThread = false;

        // Recycling frees the mask bitmap's pixel memory, and the field is then cleared so nothing
        // else uses it.
        if (mTempBitmap != null) {
            mTempBitmap.recycle();
        }
        mTempBitmap = null;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }
}
