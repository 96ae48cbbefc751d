/*
 * Draws a three-part cloud outline and can slide it left and right as a looping animation. All
 * path coordinates are in a design space about 203 by 163 units and are multiplied by mScaleFactor
 * when init() builds them. startAnimation() starts a ValueAnimator for the horizontal offset and
 * one background thread that calls postInvalidate() about every 70 ms. onDraw() reads the
 * animator's current value, translates the canvas, and ends the thread once the animator is no
 * longer running. stopAnimation() sets a flag so the animator ends at its next repeat, and
 * detaching from the window releases the paths, paint and animator.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimation;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

public class CloudyIconView extends View implements IconAnimation {
    private Paint mCloudPaint1;
    private Path mCloudPath_left;
    private Path mCloudPath_right;
    private Path mCloudPath_top;
    /**
     * Multiplies every coordinate, the stroke width and the slide amplitude. For example, at 0.5
     * the left path starts at (19.953, 77.7005) instead of (39.906, 155.401).
     */
    private float mScaleFactor = 1.0f;
    /**
     * Keeps the redraw thread's loop alive and makes onDraw read the animator's value. Setting it
     * false ends the thread after its current sleep.
     */
    private boolean mIsActiveAnimationThread = false;
    private ValueAnimator TranslateAni = null;
    private ValueAnimator TranslateAni2 = null;
    /**
     * The color is in ARGB form and starts fully opaque. It reaches mCloudPaint1 only inside
     * initPaint(), so a later setPaintColor call needs another setScale call before it shows.
     */
    private int mPaintColor = 0xfff5f5f5;
    /**
     * Set by stopAnimation() and read on each repeat. It lets the current slide cycle finish
     * instead of cutting it off mid-offset.
     */
    boolean isStop = false;
    Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        
        @Override
        public void onAnimationStart(Animator animation) {
        }
        
        @Override
        public void onAnimationRepeat(Animator animation) {
            // Each cycle ends at offset 0, so ending here leaves the cloud at its rest position.
            // The animator is ended only when the repeat comes from the current TranslateAni2, not
            // from an older instance.
            if(isStop) {
                if(TranslateAni2 != null && TranslateAni2.equals(animation)) {
                    TranslateAni2.end();
                }
            }
        }
        
        @Override
        public void onAnimationEnd(Animator animation) {
            // Ending or cancelling detaches this listener, so a replaced animator can no longer
            // end the current one through onAnimationRepeat.
            animation.removeAllListeners();
        }
        
        @Override
        public void onAnimationCancel(Animator animation) {
            animation.removeAllListeners();
        }
    };
    
    public CloudyIconView(Context context) {
        this(context, null);
    }
    
    public CloudyIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public CloudyIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    @Override
    public void setPaintColor(int color) {
        mPaintColor = color;
    }
    
    /**
     * Runs from the constructor and again from every setScale call, rebuilding all three paths and
     * the paint from the current mScaleFactor.
     */
    private void init() {
        addOnAttachStateChangeListener(this);
        initPaint();
        
        // Lower-left lobe plus the left part of the base. The base is a band about 8 units thick
        // from y 155.4 to 163.4, running out to x 156.2.
        mCloudPath_left = new Path();
        mCloudPath_left.reset();
        mCloudPath_left.moveTo(39.906f * mScaleFactor, 155.401f * mScaleFactor);
        mCloudPath_left.cubicTo(31.86f * mScaleFactor, 155.401f * mScaleFactor, 25.336f * mScaleFactor, 148.706f * mScaleFactor, 25.336f * mScaleFactor, 140.695f * mScaleFactor);
        mCloudPath_left.cubicTo(25.336f * mScaleFactor, 132.686f * mScaleFactor, 31.86f * mScaleFactor, 126.091f * mScaleFactor, 39.906f * mScaleFactor, 126.091f * mScaleFactor);
        mCloudPath_left.cubicTo(40.345f * mScaleFactor, 126.091f * mScaleFactor, 40.779f * mScaleFactor, 126.068f * mScaleFactor, 41.209f * mScaleFactor, 126.107f * mScaleFactor);
        mCloudPath_left.cubicTo(40.882f * mScaleFactor, 124.682f * mScaleFactor, 40.705f * mScaleFactor, 123.178f * mScaleFactor, 40.705f * mScaleFactor, 121.653f * mScaleFactor);
        mCloudPath_left.cubicTo(40.705f * mScaleFactor, 110.678f * mScaleFactor, 49.642f * mScaleFactor, 101.764f * mScaleFactor, 60.67f * mScaleFactor, 101.764f * mScaleFactor);
        mCloudPath_left.cubicTo(60.722f * mScaleFactor, 101.764f * mScaleFactor, 65.44f * mScaleFactor, 102.318f * mScaleFactor, 65.44f * mScaleFactor, 102.318f * mScaleFactor);
        mCloudPath_left.lineTo(67.338f * mScaleFactor, 94.241f * mScaleFactor);
        mCloudPath_left.cubicTo(68.025f * mScaleFactor, 94.226f * mScaleFactor, 61.452f * mScaleFactor, 93.79f * mScaleFactor, 60.671f * mScaleFactor, 93.79f * mScaleFactor);
        mCloudPath_left.cubicTo(46.085f * mScaleFactor, 93.79f * mScaleFactor, 34.073f * mScaleFactor, 104.962f * mScaleFactor, 32.816f * mScaleFactor, 119.164f * mScaleFactor);
        mCloudPath_left.cubicTo(23.835f * mScaleFactor, 122.128f * mScaleFactor, 17.338f * mScaleFactor, 130.77f * mScaleFactor, 17.338f * mScaleFactor, 140.694f * mScaleFactor);
        mCloudPath_left.cubicTo(17.338f * mScaleFactor, 153.085f * mScaleFactor, 27.462f * mScaleFactor, 163.366f * mScaleFactor, 39.908f * mScaleFactor, 163.366f * mScaleFactor);
        mCloudPath_left.lineTo(156.216f * mScaleFactor, 163.366f * mScaleFactor);
        mCloudPath_left.lineTo(156.216f * mScaleFactor, 155.4f * mScaleFactor);
        mCloudPath_left.lineTo(39.906f * mScaleFactor, 155.4f * mScaleFactor);
        
        // Right lobe plus a base band from x 61.8 to 166.6, overlapping the left path's band so
        // the base looks like one piece.
        mCloudPath_right = new Path();
        mCloudPath_right.reset();
        mCloudPath_right.moveTo(166.483f * mScaleFactor, 89.915f * mScaleFactor);
        mCloudPath_right.cubicTo(166.213f * mScaleFactor, 89.915f * mScaleFactor, 161.835f * mScaleFactor, 89.963f * mScaleFactor, 157.229f * mScaleFactor, 91.186f * mScaleFactor);
        mCloudPath_right.cubicTo(148.043f * mScaleFactor, 93.624f * mScaleFactor, 139.986f * mScaleFactor, 99.332f * mScaleFactor, 134.73f * mScaleFactor, 107.578f * mScaleFactor);
        mCloudPath_right.cubicTo(133.544f * mScaleFactor, 109.435f * mScaleFactor, 134.095f * mScaleFactor, 111.897f * mScaleFactor, 135.96f * mScaleFactor, 113.075f * mScaleFactor);
        mCloudPath_right.cubicTo(136.627f * mScaleFactor, 113.496f * mScaleFactor, 137.367f * mScaleFactor, 113.697f * mScaleFactor, 138.101f * mScaleFactor, 113.697f * mScaleFactor);
        mCloudPath_right.cubicTo(139.425f * mScaleFactor, 113.697f * mScaleFactor, 140.719f * mScaleFactor, 113.042f * mScaleFactor, 141.484f * mScaleFactor, 111.847f * mScaleFactor);
        mCloudPath_right.cubicTo(147.047f * mScaleFactor, 103.118f * mScaleFactor, 155.371f * mScaleFactor, 97.878f * mScaleFactor, 167.243f * mScaleFactor, 97.878f * mScaleFactor);
        mCloudPath_right.cubicTo(182.812f * mScaleFactor, 98.199f * mScaleFactor, 195.333f * mScaleFactor, 111.052f * mScaleFactor, 195.333f * mScaleFactor, 126.63f * mScaleFactor);
        mCloudPath_right.cubicTo(195.333f * mScaleFactor, 142.406f * mScaleFactor, 182.488f * mScaleFactor, 155.401f * mScaleFactor, 166.638f * mScaleFactor, 155.401f * mScaleFactor);
        mCloudPath_right.lineTo(61.838f * mScaleFactor, 155.401f * mScaleFactor);
        mCloudPath_right.lineTo(61.838f * mScaleFactor, 163.367f * mScaleFactor);
        mCloudPath_right.lineTo(166.638f * mScaleFactor, 163.367f * mScaleFactor);
        mCloudPath_right.lineTo(166.638f * mScaleFactor, 163.366f * mScaleFactor);
        mCloudPath_right.cubicTo(186.872f * mScaleFactor, 163.366f * mScaleFactor, 203.331f * mScaleFactor, 146.776f * mScaleFactor, 203.331f * mScaleFactor, 126.63f * mScaleFactor);
        mCloudPath_right.cubicTo(203.331f * mScaleFactor, 106.484f * mScaleFactor, 186.717f * mScaleFactor, 89.915f * mScaleFactor, 166.483f * mScaleFactor, 89.915f * mScaleFactor);
        
        // Large upper arc, about 8 units thick, joining the left lobe near x 60 to the right lobe
        // near x 167.
        mCloudPath_top = new Path();
        mCloudPath_top.reset();
        mCloudPath_top.moveTo(60.803f * mScaleFactor, 101.867f * mScaleFactor);
        mCloudPath_top.cubicTo(59.838f * mScaleFactor, 106.256f * mScaleFactor, 59.331f * mScaleFactor, 110.811f * mScaleFactor, 59.331f * mScaleFactor, 115.47f * mScaleFactor);
        mCloudPath_top.cubicTo(59.331f * mScaleFactor, 117.67f * mScaleFactor, 61.123f * mScaleFactor, 119.45f * mScaleFactor, 63.331f * mScaleFactor, 119.45f * mScaleFactor);
        mCloudPath_top.cubicTo(65.54f * mScaleFactor, 119.45f * mScaleFactor, 67.331f * mScaleFactor, 117.666f * mScaleFactor, 67.331f * mScaleFactor, 115.466f * mScaleFactor);
        mCloudPath_top.cubicTo(67.331f * mScaleFactor, 105.22f * mScaleFactor, 70.03f * mScaleFactor, 96.026f * mScaleFactor, 74.739f * mScaleFactor, 88.425f * mScaleFactor);
        mCloudPath_top.cubicTo(80.682f * mScaleFactor, 79.154f * mScaleFactor, 89.754f * mScaleFactor, 72.051f * mScaleFactor, 100.469f * mScaleFactor, 68.598f * mScaleFactor);
        mCloudPath_top.cubicTo(104.766f * mScaleFactor, 67.26f * mScaleFactor, 109.862f * mScaleFactor, 66.276f * mScaleFactor, 115.318f * mScaleFactor, 66.276f * mScaleFactor);
        mCloudPath_top.cubicTo(132.747f * mScaleFactor, 66.276f * mScaleFactor, 149.288f * mScaleFactor, 76.327f * mScaleFactor, 157.449f * mScaleFactor, 91.125f * mScaleFactor);
        mCloudPath_top.cubicTo(157.375f * mScaleFactor, 91.144f * mScaleFactor, 158.989f * mScaleFactor, 94.812f * mScaleFactor, 158.915f * mScaleFactor, 94.831f * mScaleFactor);
        mCloudPath_top.lineTo(167.493f * mScaleFactor, 93.713f * mScaleFactor);
        mCloudPath_top.lineTo(165.751f * mScaleFactor, 89.86f * mScaleFactor);
        mCloudPath_top.cubicTo(156.476f * mScaleFactor, 70.821f * mScaleFactor, 136.963f * mScaleFactor, 58.363f * mScaleFactor, 115.318f * mScaleFactor, 58.363f * mScaleFactor);
        mCloudPath_top.cubicTo(112.547f * mScaleFactor, 58.363f * mScaleFactor, 109.787f * mScaleFactor, 58.557f * mScaleFactor, 107.055f * mScaleFactor, 58.964f * mScaleFactor);
        mCloudPath_top.cubicTo(94.492f * mScaleFactor, 60.655f * mScaleFactor, 83.225f * mScaleFactor, 65.938f * mScaleFactor, 74.633f * mScaleFactor, 75.17f * mScaleFactor);
        mCloudPath_top.cubicTo(70.588f * mScaleFactor, 79.51f * mScaleFactor, 67.303f * mScaleFactor, 84.466f * mScaleFactor, 64.817f * mScaleFactor, 89.88f * mScaleFactor);
        mCloudPath_top.cubicTo(64.178f * mScaleFactor, 91.195f * mScaleFactor, 63.004f * mScaleFactor, 93.876f * mScaleFactor, 63.0f * mScaleFactor, 93.888f * mScaleFactor);
        mCloudPath_top.cubicTo(61.983f * mScaleFactor, 96.982f * mScaleFactor, 60.803f * mScaleFactor, 101.867f * mScaleFactor, 60.803f * mScaleFactor, 101.867f * mScaleFactor);
    }
    
    private void initPaint() {
        // With FILL style, the round cap and 12-unit stroke width do not change how drawPath
        // renders these outlines.
        mCloudPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCloudPaint1.setStyle(Paint.Style.FILL);
        mCloudPaint1.setStrokeCap(Paint.Cap.ROUND);
        mCloudPaint1.setStrokeWidth(12.0f * mScaleFactor);
        
        mCloudPaint1.setColor(mPaintColor);
    }
    
    @Override
    public void stopAnimation() {
        isStop = true;
    }
    
    @Override
    public void startAnimation() {
        isStop = false;
        // Cancelling fires the listener's cancel and end callbacks, which remove its listeners
        // before a fresh animator replaces it.
        if(TranslateAni2 != null)
            TranslateAni2.cancel();
        // Horizontal offset keyframes spread evenly over the 3000 ms cycle: rest, left by 8.5
        // times the scale, rest, right, rest. At scale 2 the cloud moves 17 px to each side.
        TranslateAni2 = ValueAnimator.ofFloat(0.0f, -8.5f * mScaleFactor, 0.0f, 8.5f * mScaleFactor, 0.0f);
        TranslateAni2.setRepeatCount(ValueAnimator.INFINITE);
        TranslateAni2.setDuration(3000);
        TranslateAni2.start();
        // The listener is attached after start(), so only repeat, end and cancel matter here, and
        // its start callback is empty.
        TranslateAni2.addListener(animationListener);
        
        // Only one redraw thread runs at a time. A restart while the thread is alive swaps in the
        // new animator, and the existing loop keeps invalidating for it.
        if(mIsActiveAnimationThread)
            return;
        mIsActiveAnimationThread = true;
        // Redraws the view periodically while the animation is active.
        Thread mAnimationThread = new Thread() {
            @Override
            public void run() {
                while(mIsActiveAnimationThread) {
                    try {
                        // A 70 ms sleep gives roughly 14 redraws per second. An interrupt is only
                        // printed, and the loop continues.
                        sleep(70);
                    } catch(InterruptedException e) {
                        e.printStackTrace();
                    }
                    // postInvalidate() can be called from this non-UI thread, and it queues onDraw
                    // on the UI thread.
                    postInvalidate();
                }
            }
        };
        mAnimationThread.setPriority(Thread.MAX_PRIORITY);
        mAnimationThread.start();
    }
    
    public boolean getIsPalyAnimation() throws Exception {
        // Reports false when no animator exists, such as before the first start or after a detach.
        return TranslateAni2 == null ? false : TranslateAni2.isRunning();
    }
    
    float cloudyX = 0f;
    
    @Override
    public void onDraw(Canvas canvas) {
        try {
            // A zero or negative scale draws nothing and only logs.
            if(mScaleFactor <= 0) {
                SLog.d("", "scale is less then 0");
            } else {
                // While the thread is inactive, cloudyX keeps its last value, which
                // cancelAnimation() resets to 0.
                if(mIsActiveAnimationThread)
                    cloudyX = (Float)TranslateAni2.getAnimatedValue();
                canvas.save();
                // The canvas is translated rather than the paths, so the prebuilt paths stay
                // unchanged. save/restore confines the shift to this icon.
                canvas.translate(cloudyX, 0f);
                canvas.drawPath(mCloudPath_left, mCloudPaint1);
                canvas.drawPath(mCloudPath_top, mCloudPaint1);
                canvas.drawPath(mCloudPath_right, mCloudPaint1);
                canvas.restore();
                // This is where the stop completes. After stopAnimation() ends the animator at its
                // next repeat, the next draw stops the redraw thread and resets the offset.
                // Exceptions declared by these calls are caught and printed below.
                if(!getIsPalyAnimation())
                    cancelAnimation();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public View getView() {
        return this;
    }
    
    @Override
    public void cancelAnimation() throws Exception {
        // Clearing the flag first means the redraw thread exits even when there is no animator to
        // cancel.
        mIsActiveAnimationThread = false;
        cloudyX = 0f;
        if(TranslateAni2 != null) {
            // A running animator is cancelled, which also removes its listeners. An already ended
            // animator is left as it is.
            if(TranslateAni2.isRunning())
                TranslateAni2.cancel();
        }
    }
    
    @Override
    public boolean isRunning() throws Exception {
        return getIsPalyAnimation();
    }
    
    @Override
    public void setScale(float scale) {
        // Because init() rebuilds everything, a new scale changes the shape and paint immediately.
        // The slide amplitude changes only at the next startAnimation().
        mScaleFactor = scale;
        init();
    }
    
    @Override
    public float getScale() {
        return mScaleFactor;
    }
    
    @Override
    public void setWidthAndHeight(int width, int height) {
        // Replaces any existing layout params with RelativeLayout params of the given size, in
        // pixels or a MATCH_PARENT/WRAP_CONTENT constant.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        setLayoutParams(lp);
    }
    
    @Override
    public void onViewAttachedToWindow(View v) {
    }
    
    @Override
    public void onViewDetachedFromWindow(View v) {
        SLog.d("", "onViewDetachedFromWindow : " + this);
        // After detach, the paths and paint are null, so setScale must run again to rebuild them
        // before this view draws. The redraw thread stops at its next check of the flag.
        mIsActiveAnimationThread = false;
        mCloudPaint1 = null;
        mCloudPath_left = null;
        mCloudPath_right = null;
        mCloudPath_top = null;
        if(TranslateAni2 != null) {
            TranslateAni2.cancel();
            TranslateAni2.removeAllListeners();
        }
        TranslateAni2 = null;
    }
}
