/*
 * Draws an animated snow weather icon: a cloud outline built from three path pieces, with two
 * snowflake shapes and several round drops falling out of it, all sized by mScale. startAnimation
 * builds a set of ValueAnimators and a background thread that calls postInvalidate about every 45
 * ms, and each onDraw reads the animators' current values to translate, scale and rotate the
 * shapes. The falling shapes are drawn into an offscreen layer, and the cloud's inner shape,
 * prebuilt as a mask bitmap in init, is cut out of that layer so they appear from behind the
 * cloud. stopAnimation only raises a flag: the listeners wind each animator down at its next
 * repeat, and onDraw calls cancelAnimation once none is running, which ends the redraw thread.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class SnowIconView extends View implements IconAnimation {
    
    /**
     * Keys into mAnimators, used only as identifiers. This one holds the 0 to 360 degree rotation
     * shared by both flakes, with the right flake turning the other way.
     */
    private static final int ANI_TYPE_LEFT_FlOWER_ROTATE    = 0x21;
    
    /**
     * Key for the cloud drift animator, which carries the transX and transY properties read in
     * onDraw.
     */
    private static final int ANI_TYPE_CLOUD_TRANSLATE_X    = 0x11;
    /**
     * Key for the main particle animator: flakes and drops on 3000 ms keyframe paths, plus the e_
     * prefixed wind-down variants of the same properties.
     */
    private static final int ANI_TYPE_FIRST            = 0x22;
    /**
     * Key for the second particle animator, which runs the same motion 1500 ms later and is
     * watched by mListener2 instead of mListener.
     */
    private static final int ANI_TYPE_SECOND        = 0x25;
    
    /**
     * Every keyed animator except TranslateAni. startAnimation empties and refills it and detach
     * sets it to null, which is why both listeners check it for null before use.
     */
    private HashMap < Integer, ValueAnimator > mAnimators = new HashMap < Integer, ValueAnimator >();    
    
    /**
     * Drives the small pulse of the three cloud pieces in drawCloud: 0 to -2.7*mScale and back
     * each second. It lives outside mAnimators, so every loop over the map handles it separately.
     */
    private ValueAnimator TranslateAni = null;
    /**
     * True while the redraw thread should keep looping and while onDraw should read animator
     * values; while it is false onDraw draws every shape at its rest position.
     */
    private boolean mIsActiveAnimationThread = false;
    /**
     * The current redraw thread. A loop runs only while it is still this thread, so a new
     * startAnimation makes an older loop exit at its next check; volatile so the loop sees the
     * replacement written on the caller's thread.
     */
    private volatile Thread mAnimationThread = null;
    /**
     * Set by mListener2 when the second animator starts and cleared when it ends, is cancelled or
     * is ended on stop; it gates the second particle pass in onDraw and the cloud piece pulse in
     * drawCloud.
     */
    private boolean isStart2ndAni = false;
    
    /**
     * Shared by every draw helper; its color and xfermode are changed in place, so each helper
     * relies on the state the steps before it left behind.
     */
    private Paint       mPaint          = null;
    /**
     * One path reused for every shape; each builder resets or appends to it before the shape is
     * drawn.
     */
    private Path        mPath           = null;
    /**
     * Multiplies every coordinate and pivot; at 1.0 the icon is laid out on a 300 by 300 unit
     * grid. At 0.5, for example, the mask bitmap is 150 by 150 pixels.
     */
    private float       mScale          = 1.0f;
    /**
     * Mask holding the cloud's filled inner shape, 300*mScale pixels square, made in init and cut
     * out of the particle layer by drawTransparentArea.
     */
    private Bitmap      mBitmap         = null;
    /**
     * Fill color for flakes, drops and cloud. Only init and drawCloud copy it into mPaint.
     */
    private int         mPaintColor    = 0xFFF5F5F5;
    
    /**
     * Listener on the cloud drift, the rotation, TranslateAni and the main particle animator. Its
     * repeat callback is where a pending stop takes effect, since these animators repeat forever
     * and are wound down only at a cycle boundary.
     */
    private Animator.AnimatorListener mListener = new Animator.AnimatorListener() {
        
        @Override
        public void onAnimationStart(Animator animation) {
            
        }
        
        @Override
        public void onAnimationRepeat(Animator animation) {
            
            // The map is null after detach, so callbacks arriving then do nothing.
            if(mAnimators != null){
                if(mAnimators.get(ANI_TYPE_FIRST).equals(animation)){
                    animation.setStartDelay(1500);
                }
            
                // While stopping, the main particle animator is given one last cycle instead of
                // being ended at once, whereas the drift, rotation and pulse animators jump
                // straight to their end values.
                if(isStop)
                {
                    //here end all translate ani
                    if(mAnimators.get(ANI_TYPE_FIRST).equals(animation)) //make it short duration of 1st animator;
                    {
                      // With the repeat count at 0 the cycle now starting is the last one; the
                      // animator ends after it.
                      mAnimators.get(ANI_TYPE_FIRST).setRepeatCount(0);
                      // onDraw prepends this prefix to every property name it reads from the main
                      // animator, switching it to the e_ holders, which bring each offset to 0 and
                      // each scale to 1 early in the cycle so the particles settle at their drawn
                      // positions.
                      mPreFixProperty1 = "e_" ;
                    }
                    else if(mAnimators.get(ANI_TYPE_CLOUD_TRANSLATE_X).equals(animation)){
                        // end() sets the final value and fires onAnimationEnd, which removes this
                        // listener from the animator.
                        mAnimators.get(ANI_TYPE_CLOUD_TRANSLATE_X).end();
                    }
                    else if(mAnimators.get(ANI_TYPE_LEFT_FlOWER_ROTATE).equals(animation)){
                        mAnimators.get(ANI_TYPE_LEFT_FlOWER_ROTATE).end();
                    }
                    else if(TranslateAni.equals(animation)){
                        TranslateAni.end();
                    }
                    
                }
            }
            
        }
        
        @Override
        public void onAnimationEnd(Animator animation) {
            // Removing the listener here means a finished animator no longer reports to it if end
            // or cancel is called on it again, for example from cancelAnimation or the detach
            // teardown.
            animation.removeAllListeners();
        }
        
        @Override
        public void onAnimationCancel(Animator animation) {
            animation.removeAllListeners();
        }
        
    };
    
    /**
     * Listener for the delayed second particle animator only; it keeps isStart2ndAni in step with
     * that animator's life.
     */
    private Animator.AnimatorListener mListener2 = new Animator.AnimatorListener() {
        
        @Override
        public void onAnimationStart(Animator animation) {
            // From here on onDraw draws the second set of particles and drawCloud reads
            // TranslateAni for the piece offsets.
            isStart2ndAni = true;
        }
        
        @Override
        public void onAnimationRepeat(Animator animation) {
            // Unlike the main animator, this one is ended at once on the first repeat after
            // stopAnimation, and the flag is cleared so the second pass stops being drawn.
            if(mAnimators != null && isStop){
                if(mAnimators.get(ANI_TYPE_SECOND).equals(animation))
                {
                    mAnimators.get(ANI_TYPE_SECOND).end();
                    isStart2ndAni = false;
                }
            }    
        }
        
        @Override
        public void onAnimationEnd(Animator animation) {
            // Cleared on every way of finishing, so the second pass is never drawn from a stopped
            // animator.
            isStart2ndAni = false;
            animation.removeAllListeners();
        }
        
        @Override
        public void onAnimationCancel(Animator animation) {
            isStart2ndAni = false;
            animation.removeAllListeners();
        }
        
    };
    
    /**
     * Stores the color only. drawCloud copies it into mPaint each frame, so the cloud changes on
     * the next draw, while the particles, drawn with whatever color mPaint holds, change on the
     * draw after that.
     */
    @Override
    public void setPaintColor(int color){
        mPaintColor = color;
    }
    
    /**
     * Each constructor ends in init, so paint, path and mask exist before the first draw.
     */
    public SnowIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SnowIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnowIconView(final Context context) {
        this(context, null);
    }    

    /**
     * Builds the drawing objects for the current mScale. setScale calls it again, so the mask
     * bitmap always matches the scaled cloud.
     */
    private void init(){
        // The view receives its own attach and detach events; detaching runs the teardown in
        // onViewDetachedFromWindow.
        this.addOnAttachStateChangeListener(this);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPath  = new Path();
        
        // Square mask of 300*mScale pixels, matching the layer bounds saved in onDraw; mScale 1.2,
        // for example, gives 360 by 360.
        mBitmap = Bitmap.createBitmap((int)(300*mScale),(int)(300*mScale), Bitmap.Config.ARGB_8888);
        Canvas mMaskingCanvas = new Canvas(mBitmap);
        // Fills the inner cloud shape onto the mask before mPaint's own color is set. The color
        // used there does not matter, because the mask is later applied with DST_OUT, which uses
        // only its alpha.
        getMasking(mMaskingCanvas,mPath,mPaint);
        
        // Must come after getMasking, which leaves mPaint red; this restores the icon color for
        // the shapes.
        mPaint.setColor(mPaintColor);        
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(5f);
    }
    
    /**
     * Appends the inner cloud region to the path without resetting it, so a caller resets first,
     * as getMasking does. Each y is 369 minus the listed value, then scaled: at mScale 1 the start
     * point is (166.281, 369 - 251) = (166.281, 118).
     */
    private void getCloudInnerPath(Path mPath){
        mPath.moveTo(166.281f*mScale, (369.0f - 251.0f) * mScale);
        
        mPath.lineTo(39.593f*mScale, (369.0f - 251.0f) * mScale);
        
        // Rounded left end of the region, curving from (39.593, 118) to (25.023, 103.361) at
        // mScale 1.
        mPath.cubicTo(31.547f*mScale, (369.0f - 251.0f) * mScale, 25.023f*mScale, (369.0f - 257.592f) * mScale,
                25.023f*mScale, (369.0f - 265.639f) * mScale);
        
        mPath.cubicTo(25.023f*mScale, (369.0f - 273.684f) * mScale, 31.547f*mScale, (369.0f - 280.242f) * mScale,
                39.593f*mScale, (369.0f - 280.242f) * mScale);

        mPath.cubicTo(40.032f*mScale, (369.0f - 280.242f) * mScale, 40.466f*mScale, (369.0f - 280.232f) * mScale,
                40.896f*mScale, (369.0f - 280.195f) * mScale);
        
        mPath.cubicTo(40.57f*mScale, (369.0f - 281.625f) * mScale, 40.392f*mScale, (369.0f - 283.12f) * mScale,
                40.392f*mScale, (369.0f - 284.649f) * mScale);
        
        mPath.cubicTo(40.392f*mScale, (369.0f - 295.674f) * mScale, 49.33f*mScale, (369.0f - 304.62f) * mScale,
                60.358f*mScale, (369.0f - 304.62f) * mScale);

        mPath.cubicTo(60.41f*mScale, (369.0f - 304.62f) * mScale, 60.46f*mScale, (369.0f - 304.614f) * mScale,
                60.512f*mScale, (369.0f - 304.614f) * mScale);
        
        mPath.cubicTo(59.531f*mScale, (369.0f - 300.176f) * mScale, 59.019f*mScale, (369.0f - 295.563f) * mScale,
                59.019f*mScale, (369.0f - 290.847f) * mScale);

        mPath.cubicTo(59.019f*mScale, (369.0f - 288.638f) * mScale, 60.81f*mScale, (369.0f - 286.847f) * mScale,
                63.019f*mScale, (369.0f - 286.847f) * mScale);

        mPath.cubicTo(65.228f*mScale, (369.0f - 286.847f) * mScale, 67.019f*mScale, (369.0f - 288.639f) * mScale,
                67.019f*mScale, (369.0f - 290.848f) * mScale);

        mPath.cubicTo(67.019f*mScale, (369.0f - 301.142f) * mScale, 69.72f*mScale, (369.0f - 310.38f) * mScale,
                74.431f*mScale, (369.0f - 318.012f) * mScale);

        mPath.cubicTo(80.369f*mScale, (369.0f - 327.332f) * mScale, 89.43f*mScale, (369.0f - 334.461f) * mScale,
                100.142f*mScale, (369.0f - 337.933f) * mScale);
        
        mPath.cubicTo(104.424f*mScale, (369.0f - 339.279f) * mScale, 108.989f*mScale, (369.0f - 340.073f) * mScale,
                113.764f*mScale, (369.0f - 340.227f) * mScale);
        
        mPath.cubicTo(113.823f*mScale, (369.0f - 340.229f) * mScale, 113.875f*mScale, (369.0f - 340.246f) * mScale,
                113.932f*mScale, (369.0f - 340.249f) * mScale);
        
        mPath.cubicTo(114.276f*mScale, (369.0f - 340.256f) * mScale, 114.618f*mScale, (369.0f - 340.271f) * mScale,
                114.961f*mScale, (369.0f - 340.271f) * mScale);
        
        mPath.cubicTo(133.133f*mScale, (369.0f - 340.271f) * mScale, 148.93f*mScale, (369.0f - 330.176f) * mScale,
                157.094f*mScale, (369.0f - 315.297f) * mScale);
        
        mPath.cubicTo(147.803f*mScale, (369.0f - 312.931f) * mScale, 139.672f*mScale, (369.0f - 307.118f) * mScale,
                134.373f*mScale, (369.0f - 298.771f) * mScale);
        
        mPath.cubicTo(133.189f*mScale, (369.0f - 296.906f) * mScale, 133.74f*mScale, (369.0f - 294.433f) * mScale,
                135.605f*mScale, (369.0f - 293.250f) * mScale);

        mPath.cubicTo(136.271f*mScale, (369.0f - 292.828f) * mScale, 137.011f*mScale, (369.0f - 292.627f) * mScale,
                137.746f*mScale, (369.0f - 292.627f) * mScale);
        
        mPath.cubicTo(139.07f*mScale, (369.0f - 292.627f) * mScale, 140.365f*mScale, (369.0f - 293.283f) * mScale,
                141.127f*mScale, (369.0f - 294.484f) * mScale);

        mPath.cubicTo(146.69f*mScale, (369.0f - 303.250f) * mScale, 156.201f*mScale, (369.0f - 308.482f) * mScale,
                166.568f*mScale, (369.0f - 308.482f) * mScale);
        
        mPath.cubicTo(166.675f*mScale, (369.0f - 308.482f) * mScale, 166.777f*mScale, (369.0f - 308.505f) * mScale,
                166.882f*mScale, (369.0f - 308.513f) * mScale);
        
        mPath.cubicTo(182.454f*mScale, (369.0f - 308.193f) * mScale, 194.976f*mScale, (369.0f - 295.411f) * mScale,
                194.976f*mScale, (369.0f - 279.765f) * mScale);
        
        // Closes back to the start point, (166.281, 118) at mScale 1, so the fill region is
        // sealed.
        mPath.cubicTo(194.977f*mScale, (369.0f - 263.920f) * mScale, 182.133f*mScale, (369.0f - 251.0f) * mScale,
                166.281f*mScale, (369.0f - 251.0f) * mScale);
        
        mPath.close();        
    }
    
    /**
     * Builds the top arc piece of the cloud outline as one closed strip whose inner and outer
     * edges run between about x 59 and 168 at mScale 1. drawCloud shifts it vertically by the
     * pulse value.
     */
    private void getCloudTopPath(Path mPath){
        
        // Resets the shared path first, unlike getCloudInnerPath, so it can be called directly
        // before drawing.
        mPath.reset();        
        
        mPath.moveTo(60.803f*mScale, (369.0f - 305.266f) * mScale);

        mPath.cubicTo(59.838f*mScale, (369.0f - 300.877f) * mScale, 59.331f*mScale, (369.0f - 296.322f) * mScale,
                59.331f*mScale, (369.0f - 291.663f) * mScale);
        
        mPath.cubicTo(59.331f*mScale, (369.0f - 289.463f) * mScale, 61.123f*mScale, (369.0f - 287.683f) * mScale,
                63.331f*mScale, (369.0f - 287.683f) * mScale);

        mPath.cubicTo(65.54f*mScale, (369.0f - 287.683f) * mScale, 67.331f*mScale, (369.0f - 289.467f) * mScale,
                67.331f*mScale, (369.0f - 291.667f) * mScale);

        mPath.cubicTo(67.331f*mScale, (369.0f - 301.913f) * mScale, 70.03f*mScale, (369.0f - 311.107f) * mScale,
                74.739f*mScale, (369.0f - 318.708f) * mScale);

        mPath.cubicTo(80.682f*mScale, (369.0f - 327.979f) * mScale, 89.754f*mScale, (369.0f - 335.082f) * mScale,
                100.469f*mScale, (369.0f - 338.535f) * mScale);
        
        mPath.cubicTo(104.766f*mScale, (369.0f - 339.873f) * mScale, 109.862f*mScale, (369.0f - 340.857f) * mScale,
                115.318f*mScale, (369.0f - 340.857f) * mScale);
        
        mPath.cubicTo(132.747f*mScale, (369.0f - 340.857f) * mScale, 149.288f*mScale, (369.0f - 330.806f) * mScale,
                157.449f*mScale, (369.0f - 316.008f) * mScale);
        
        mPath.cubicTo(157.375f*mScale, (369.0f - 315.989f) * mScale, 158.989f*mScale, (369.0f - 312.321f) * mScale,
                158.915f*mScale, (369.0f - 312.302f) * mScale);
        
        mPath.lineTo(167.493f*mScale, (369.0f - 313.420f) * mScale);
        
        mPath.lineTo(165.751f*mScale, (369.0f - 317.273f) * mScale);
        
        mPath.cubicTo(156.476f*mScale, (369.0f - 336.312f) * mScale, 136.963f*mScale, (369.0f - 348.770f) * mScale,
                115.318f*mScale, (369.0f - 348.770f) * mScale);
        
        mPath.cubicTo(112.547f*mScale, (369.0f - 348.770f) * mScale, 109.787f*mScale, (369.0f - 348.576f) * mScale,
                107.055f*mScale, (369.0f - 348.169f) * mScale);
        
        mPath.cubicTo(94.492f*mScale, (369.0f - 346.478f) * mScale, 83.225f*mScale, (369.0f - 341.195f) * mScale,
                74.633f*mScale, (369.0f - 331.963f) * mScale);
        
        mPath.cubicTo(70.588f*mScale, (369.0f - 327.623f) * mScale, 67.303f*mScale, (369.0f - 322.667f) * mScale,
                64.817f*mScale, (369.0f - 317.253f) * mScale);
        
        mPath.cubicTo(64.178f*mScale, (369.0f - 315.938f) * mScale, 63.004f*mScale, (369.0f - 313.257f) * mScale,
                63.0f*mScale, (369.0f - 313.245f) * mScale);
        
        mPath.cubicTo(61.983f*mScale, (369.0f - 310.151f) * mScale, 60.803f*mScale, (369.0f - 305.266f) * mScale,
                60.803f*mScale, (369.0f - 305.266f) * mScale);
        
        mPath.close();
    }
    
    /**
     * Right piece of the cloud outline: the right-hand lobe plus the straight bottom edge back to
     * x 61.838. drawCloud shifts it left by the pulse value.
     */
    private void getCloudRightPath(Path mPath){
        
        mPath.reset();

        mPath.moveTo(166.483f*mScale, (369.0f - 317.218f) * mScale);

        mPath.cubicTo(166.213f*mScale, (369.0f - 317.218f) * mScale, 161.835f*mScale, (369.0f - 317.170f) * mScale,
                157.229f*mScale, (369.0f - 315.947f) * mScale);
        
        mPath.cubicTo(148.043f*mScale, (369.0f - 313.509f) * mScale, 139.986f*mScale, (369.0f - 307.801f) * mScale,
                134.730f*mScale, (369.0f - 299.555f) * mScale);
        
        mPath.cubicTo(133.544f*mScale, (369.0f - 297.698f) * mScale, 134.095f*mScale, (369.0f - 295.236f) * mScale,
                135.960f*mScale, (369.0f - 294.058f) * mScale);

        mPath.cubicTo(136.627f*mScale, (369.0f - 293.637f) * mScale, 137.367f*mScale, (369.0f - 293.436f) * mScale,
                138.101f*mScale, (369.0f - 293.436f) * mScale);
        
        mPath.cubicTo(139.425f*mScale, (369.0f - 293.436f) * mScale, 140.719f*mScale, (369.0f - 294.091f) * mScale,
                141.484f*mScale, (369.0f - 295.286f) * mScale);

        mPath.cubicTo(147.047f*mScale, (369.0f - 304.015f) * mScale, 155.371f*mScale, (369.0f - 309.255f) * mScale,
                167.243f*mScale, (369.0f - 309.255f) * mScale);
        
        mPath.cubicTo(182.812f*mScale, (369.0f - 308.934f) * mScale, 195.333f*mScale, (369.0f - 296.081f) * mScale,
                195.333f*mScale, (369.0f - 280.503f) * mScale);
        
        mPath.cubicTo(195.333f*mScale, (369.0f - 264.727f) * mScale, 182.488f*mScale, (369.0f - 251.732f) * mScale,
                166.638f*mScale, (369.0f - 251.732f) * mScale);
        
        mPath.lineTo(61.838f*mScale, (369.0f - 251.732f) * mScale);
        
        // Step to the outer edge of the bottom strip, which at mScale 1 lies between y 117.268
        // (369 - 251.732) and 125.234 (369 - 243.766), 7.966 units thick.
        mPath.lineTo(61.838f*mScale, (369.0f - 243.766f) * mScale);
        
        mPath.lineTo(166.638f*mScale, (369.0f - 243.766f) * mScale);
        
        mPath.lineTo(166.638f*mScale, (369.0f - 243.767f) * mScale);
        
        mPath.cubicTo(186.872f*mScale, (369.0f - 243.767f) * mScale, 203.331f*mScale, (369.0f - 260.356f) * mScale,
                203.331f*mScale, (369.0f - 280.502f) * mScale);
        
        mPath.cubicTo(203.331f*mScale, (369.0f - 300.648f) * mScale, 186.717f*mScale, (369.0f - 317.218f) * mScale,
                166.483f*mScale, (369.0f - 317.218f) * mScale);
        
        mPath.close();        
    }
    
    /**
     * Left piece: the small left lobe and the bottom edge out to x 156.216. Its bottom edge
     * overlaps the right piece's between x 61.838 and 156.216, so shifting each piece by up to 2.7
     * units keeps the bottom continuous. drawCloud shifts it right by the pulse value.
     */
    private void getCloudLeftPath(Path mPath){

        mPath.reset();
        
        mPath.moveTo(39.906f*mScale, (369.0f - 251.732f) * mScale);
        
        mPath.cubicTo(31.86f*mScale, (369.0f - 251.732f) * mScale, 25.336f*mScale, (369.0f - 258.426f) * mScale,
                25.336f*mScale, (369.0f - 266.437f) * mScale);
        
        mPath.cubicTo(25.336f*mScale, (369.0f - 274.446f) * mScale, 31.86f*mScale, (369.0f - 281.041f) * mScale,
                39.906f*mScale, (369.0f - 281.041f) * mScale);

        mPath.cubicTo(40.345f*mScale, (369.0f - 281.041f) * mScale, 40.779f*mScale, (369.0f - 281.064f) * mScale,
                41.209f*mScale, (369.0f - 281.025f) * mScale);
        
        mPath.cubicTo(40.882f*mScale, (369.0f - 282.45f) * mScale, 40.705f*mScale, (369.0f - 283.954f) * mScale,
                40.705f*mScale, (369.0f - 285.479f) * mScale);
        
        mPath.cubicTo(40.705f*mScale, (369.0f - 296.454f) * mScale, 49.642f*mScale, (369.0f - 305.368f) * mScale,
                60.67f*mScale, (369.0f - 305.368f) * mScale);

        mPath.cubicTo(60.722f*mScale, (369.0f - 305.368f) * mScale, 65.44f*mScale, (369.0f - 304.814f) * mScale,
                65.44f*mScale, (369.0f - 304.814f) * mScale);
        
        mPath.lineTo(67.338f*mScale, (369.0f - 312.891f) * mScale);
        
        mPath.cubicTo(68.025f*mScale, (369.0f - 312.906f) * mScale, 61.452f*mScale, (369.0f - 313.342f) * mScale,
                60.671f*mScale, (369.0f - 313.342f) * mScale);
        
        mPath.cubicTo(46.085f*mScale, (369.0f - 313.342f) * mScale, 34.073f*mScale, (369.0f - 302.17f) * mScale,
                32.816f*mScale, (369.0f - 287.968f) * mScale);
        
        mPath.cubicTo(23.835f*mScale, (369.0f - 285.004f) * mScale, 17.338f*mScale, (369.0f - 276.362f) * mScale,
                17.338f*mScale, (369.0f - 266.438f) * mScale);
        
        mPath.cubicTo(17.338f*mScale, (369.0f - 254.048f) * mScale, 27.462f*mScale, (369.0f - 243.767f) * mScale,
                39.908f*mScale, (369.0f - 243.767f) * mScale);
        
        // Straight outer bottom edge out to x 156.216 at y 125.233 (369 - 243.767) at mScale 1.
        mPath.lineTo(156.216f*mScale, (369.0f - 243.767f) * mScale);
        
        mPath.lineTo(156.216f*mScale, (369.0f - 251.733f) * mScale);
        
        mPath.lineTo(39.906f*mScale, (369.0f - 251.733f) * mScale);        
        
        mPath.close();
        
    }
    
    /**
     * Resets the path, appends the inner cloud region and fills it onto the mask canvas; it runs
     * once per init.
     */
    private void getMasking(Canvas canvas, Path mPath, Paint mPaint){
        mPath.reset();
        
        getCloudInnerPath(mPath);        
        
        mPaint.setColor(Color.RED);
        canvas.drawPath(mPath, mPaint);
    }
    
    /**
     * With DST_OUT the layer keeps its pixels only where the mask is transparent, so flakes and
     * drops inside the inner cloud region are erased. The xfermode is cleared afterwards because
     * every later draw shares this paint and would also erase.
     */
    private void drawTransparentArea(Canvas canvas, Bitmap maskBitmap, Path mPath, Paint mPaint) throws Exception
    {  
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // The mask is drawn at the origin of the current matrix, which onDraw has already shifted
        // by the cloud drift, so the hole moves with the cloud.
        canvas.drawBitmap(maskBitmap, 0, 0, mPaint);
        mPaint.setXfermode(null); 
    }
    
    /**
     * Draws the three cloud outline pieces, each under its own save and restore so one piece's
     * offset does not carry into the next. The offset is the negated TranslateAni value, read only
     * while the second particle animator is active; at its peak with mScale 1 it is 2.7, moving
     * the left piece 2.7 right, the top piece 2.7 down and the right piece 2.7 left.
     */
    private void drawCloud(Canvas canvas, Path mPath, Paint mPaint) throws Exception{
        
      float cloudTR = 0;
        
        if(isStart2ndAni)
        {
            cloudTR = (Float)TranslateAni.getAnimatedValue();
            cloudTR = -cloudTR;
        }
        
        // Each piece builder resets the path itself; setting the color here makes the cloud use
        // mPaintColor whatever color the paint last held.
        mPath.reset();
        mPaint.setColor(mPaintColor);
        
        canvas.save();
        canvas.translate(cloudTR, 0);        
        getCloudLeftPath(mPath);        
        canvas.drawPath(mPath, mPaint);
        canvas.restore();
        
        canvas.save();
        canvas.translate(0, cloudTR);
        getCloudTopPath(mPath);        
        canvas.drawPath(mPath, mPaint);
        canvas.restore();
        
        canvas.save();
        canvas.translate(-cloudTR, 0);
        getCloudRightPath(mPath);
        canvas.drawPath(mPath, mPaint);
        canvas.restore();
        
    }
    
    /**
     * Closed outline of three crossing bars with rounded ends, crossing near (52.7, 169) at mScale
     * 1; here the y values are used directly, not subtracted from a base.
     */
    private void drawLeftFlower(Canvas canvas, Path mPath, Paint mPaint) throws Exception{
        
        mPath.reset();
        mPath.moveTo(64.686f*mScale, 165.0f*mScale);

        mPath.lineTo(59.513f*mScale, 165.0f*mScale);

        mPath.lineTo(62.786f*mScale, 159.359f*mScale);

        mPath.cubicTo(63.89f*mScale, 157.445f*mScale, 63.235f*mScale, 155.014f*mScale, 61.322f*mScale, 153.909f*mScale);

        mPath.cubicTo(59.409f*mScale, 152.804f*mScale, 56.962f*mScale, 153.467f*mScale, 55.858f*mScale, 155.381f*mScale);

        mPath.lineTo(52.701f*mScale, 160.852f*mScale);

        mPath.lineTo(49.544f*mScale, 155.387f*mScale);

        mPath.cubicTo(48.44f*mScale, 153.473f*mScale, 45.993f*mScale, 152.818f*mScale, 44.08f*mScale, 153.923f*mScale);

        mPath.cubicTo(42.167f*mScale, 155.028f*mScale, 41.512f*mScale, 157.445f*mScale, 42.616f*mScale, 159.36f*mScale);

        mPath.lineTo(45.891f*mScale, 165.0f*mScale);

        mPath.lineTo(39.686f*mScale, 165.0f*mScale);
        
        mPath.cubicTo(37.477f*mScale, 165.0f*mScale, 35.686f*mScale, 166.791f*mScale, 35.686f*mScale, 169.0f*mScale);
        
        mPath.cubicTo(35.686f*mScale, 171.209f*mScale, 37.477f*mScale, 173.0f*mScale, 39.686f*mScale, 173.0f*mScale);

        mPath.lineTo(45.657f*mScale, 173.0f*mScale);

        mPath.lineTo(42.617f*mScale, 178.295f*mScale);

        mPath.cubicTo(41.513f*mScale, 180.207f*mScale, 42.168f*mScale, 182.669f*mScale, 44.081f*mScale, 183.773f*mScale);

        mPath.cubicTo(44.711f*mScale, 184.138f*mScale, 45.398f*mScale, 184.317f*mScale, 46.077f*mScale, 184.317f*mScale);

        mPath.cubicTo(47.46f*mScale, 184.317f*mScale, 48.805f*mScale, 183.604f*mScale, 49.545f*mScale, 182.321f*mScale);

        mPath.lineTo(52.702f*mScale, 176.854f*mScale);

        mPath.lineTo(55.859f*mScale, 182.322f*mScale);

        mPath.cubicTo(56.6f*mScale, 183.605f*mScale, 57.944f*mScale, 184.323f*mScale, 59.327f*mScale, 184.323f*mScale);

        mPath.cubicTo(60.006f*mScale, 184.323f*mScale, 60.693f*mScale, 184.151f*mScale, 61.323f*mScale, 183.786f*mScale);

        mPath.cubicTo(63.236f*mScale, 182.682f*mScale, 63.891f*mScale, 180.206f*mScale, 62.787f*mScale, 178.294f*mScale);

        mPath.lineTo(59.748f*mScale, 173.0f*mScale);

        mPath.lineTo(64.686f*mScale, 173.0f*mScale);

        mPath.cubicTo(66.895f*mScale, 173.0f*mScale, 68.686f*mScale, 171.209f*mScale, 68.686f*mScale, 169.0f*mScale);

        mPath.cubicTo(68.686f*mScale, 166.791f*mScale, 66.895f*mScale, 165.0f*mScale, 64.686f*mScale, 165.0f*mScale);
        
        mPath.close();
        
        canvas.drawPath(mPath, mPaint);
        
    }
    
    /**
     * Round drop of radius about 7.2 around (71.188, 141.293) at mScale 1, built from four cubic
     * quarter arcs.
     */
    private void drawLeftDrop(Canvas canvas, Path mPath, Paint mPaint) throws Exception{
        
        mPath.reset();        
        mPath.moveTo(71.188f*mScale, 134.086f*mScale);
        mPath.cubicTo(67.214f*mScale, 134.086f*mScale, 63.981f*mScale, 137.32f*mScale, 63.981f*mScale, 141.295f*mScale);
        mPath.cubicTo(63.981f*mScale, 145.268f*mScale, 67.214f*mScale, 148.5f*mScale, 71.188f*mScale, 148.5f*mScale);
        mPath.cubicTo(75.163f*mScale, 148.5f*mScale, 78.397f*mScale, 145.268f*mScale, 78.397f*mScale, 141.295f*mScale);
        mPath.cubicTo(78.397f*mScale, 137.32f*mScale, 75.163f*mScale, 134.086f*mScale, 71.188f*mScale, 134.086f*mScale);
        mPath.close();
        
        canvas.drawPath(mPath, mPaint);
        
    }
    
    /**
     * The same three-bar shape as drawLeftFlower, larger, with y written as 409 minus the listed
     * value; at mScale 1 its horizontal bar spans x 118.686 to 164.686 and y 175 to 183.
     */
    private void drawRightFlower(Canvas canvas, Path mPath, Paint mPaint) throws Exception{
        
        mPath.reset();
        
        mPath.moveTo(160.686f*mScale, (409.0f - 234.0f) * mScale);
        
        mPath.lineTo(148.852f*mScale, (409.0f - 234.0f) * mScale);
        
        mPath.lineTo(155.063f*mScale, (409.0f - 244.727f) * mScale);
        
        mPath.cubicTo(156.167f*mScale, (409.0f - 246.641f) * mScale, 155.512f*mScale, (409.0f - 249.072f) * mScale,
                153.598f*mScale, (409.0f - 250.177f) * mScale);

        mPath.cubicTo(151.686f*mScale, (409.0f - 251.282f) * mScale, 149.239f*mScale, (409.0f - 250.619f) * mScale,
                148.135f*mScale, (409.0f - 248.705f) * mScale);
        
        mPath.lineTo(142.08f*mScale, (409.0f - 238.217f) * mScale);
        
        mPath.lineTo(136.027f*mScale, (409.0f - 248.699f) * mScale);
        
        mPath.cubicTo(134.923f*mScale, (409.0f - 250.613f) * mScale, 132.478f*mScale, (409.0f - 251.268f) * mScale,
                130.564f*mScale, (409.0f - 250.163f) * mScale);

        mPath.cubicTo(128.65f*mScale, (409.0f - 249.058f) * mScale, 127.996f*mScale, (409.0f - 246.641f) * mScale,
                129.099f*mScale, (409.0f - 244.726f) * mScale);
        
        mPath.lineTo(135.311f*mScale, (409.0f - 234.0f) * mScale);
        
        mPath.lineTo(122.686f*mScale, (409.0f - 234.0f) * mScale);
        
        mPath.cubicTo(120.477f*mScale, (409.0f - 234.0f) * mScale, 118.686f*mScale, (409.0f - 232.209f) * mScale, 118.686f*mScale, (409.0f - 230.0f) * mScale);

        mPath.cubicTo(118.686f*mScale, (409.0f - 227.791f) * mScale, 120.477f*mScale, (409.0f - 226.0f) * mScale,
                122.686f*mScale, (409.0f - 226.0f) * mScale);
        
        mPath.lineTo(134.997f*mScale, (409.0f - 226.0f) * mScale);
        
        mPath.lineTo(129.101f*mScale, (409.0f - 215.758f) * mScale);
        
        mPath.cubicTo(127.997f*mScale, (409.0f - 213.846f) * mScale, 128.652f*mScale, (409.0f - 211.384f) * mScale,
                130.566f*mScale, (409.0f - 210.280f) * mScale);

        mPath.cubicTo(131.195f*mScale, (409.0f - 209.915f) * mScale, 131.882f*mScale, (409.0f - 209.736f) * mScale,
                132.562f*mScale, (409.0f - 209.736f) * mScale);
        
        mPath.cubicTo(133.945f*mScale, (409.0f - 209.736f) * mScale, 135.289f*mScale, (409.0f - 210.449f) * mScale,
                136.029f*mScale, (409.0f - 211.732f) * mScale);
        
        mPath.lineTo(142.082f*mScale, (409.0f - 222.214f) * mScale);
        
        mPath.lineTo(148.137f*mScale, (409.0f - 211.729f) * mScale);
        
        mPath.cubicTo(148.877f*mScale, (409.0f - 210.446f) * mScale, 150.221f*mScale, (409.0f - 209.728f) * mScale,
                151.604f*mScale, (409.0f - 209.728f) * mScale);
        
        mPath.cubicTo(152.284f*mScale, (409.0f - 209.728f) * mScale, 152.971f*mScale, (409.0f - 209.900f) * mScale,
                153.600f*mScale, (409.0f - 210.265f) * mScale);
        
        mPath.cubicTo(155.514f*mScale, (409.0f - 211.369f) * mScale, 156.168f*mScale, (409.0f - 213.845f) * mScale,
                155.065f*mScale, (409.0f - 215.757f) * mScale);
        
        mPath.lineTo(149.166f*mScale, (409.0f - 226.0f) * mScale);
        
        mPath.lineTo(160.686f*mScale, (409.0f - 226.0f) * mScale);
        
        mPath.cubicTo(162.895f*mScale, (409.0f - 226.0f) * mScale, 164.686f*mScale, (409.0f - 227.791f) * mScale, 164.686f*mScale, (409.0f - 230.0f) * mScale);

        mPath.cubicTo(164.686f*mScale, (409.0f - 232.209f) * mScale, 162.895f*mScale, (409.0f - 234.0f) * mScale,
                160.686f*mScale, (409.0f - 234.0f) * mScale);
        
        mPath.close();
        
        canvas.drawPath(mPath, mPaint);
        
    }
    
    /**
     * Round drop of radius about 6.4 around (141.535, 140.466) at mScale 1.
     */
    private void drawRightDrop(Canvas canvas, Path mPath, Paint mPaint) throws Exception{
        
        mPath.reset();
        mPath.moveTo(141.535f*mScale, 146.846f*mScale);
        mPath.cubicTo(145.051f*mScale, 146.846f*mScale, 147.91f*mScale, 143.985f*mScale, 147.91f*mScale, 140.467f*mScale);
        mPath.cubicTo(147.91f*mScale, 136.949f*mScale, 145.051f*mScale, 134.086f*mScale, 141.535f*mScale, 134.086f*mScale);
        mPath.cubicTo(138.017f*mScale, 134.086f*mScale, 135.156f*mScale, 136.949f*mScale, 135.156f*mScale, 140.467f*mScale);
        mPath.cubicTo(135.156f*mScale, 143.985f*mScale, 138.018f*mScale, 146.846f*mScale, 141.535f*mScale, 146.846f*mScale);
        mPath.close();

        canvas.drawPath(mPath, mPaint);
        
    }
    
    /**
     * Largest drop, radius about 9.3 around (107.604, 142.121) at mScale 1.
     */
    private void drawCenterDrop1(Canvas canvas, Path mPath, Paint mPaint) throws Exception{
        mPath.reset();
        mPath.moveTo(107.604f*mScale, 132.846f*mScale);
        mPath.cubicTo(102.491f*mScale, 132.846f*mScale, 98.331f*mScale, 137.008f*mScale, 98.331f*mScale, 142.123f*mScale);
        mPath.cubicTo(98.331f*mScale, 147.236f*mScale, 102.491f*mScale, 151.396f*mScale, 107.604f*mScale, 151.396f*mScale);
        mPath.cubicTo(112.717f*mScale, 151.396f*mScale, 116.877f*mScale, 147.236f*mScale, 116.877f*mScale, 142.123f*mScale);
        mPath.cubicTo(116.877f*mScale, 137.008f*mScale, 112.717f*mScale, 132.846f*mScale, 107.604f*mScale, 132.846f*mScale);
        mPath.close();
        
        canvas.drawPath(mPath, mPaint);
    }
    
    /**
     * Drop of radius about 6.8 around (97.672, 164.398) at mScale 1.
     */
    private void drawCenterDrop2(Canvas canvas, Path mPath, Paint mPaint) throws Exception{
        mPath.reset();
        mPath.moveTo(97.672f*mScale, 157.605f*mScale);
        mPath.cubicTo(93.926f*mScale, 157.605f*mScale, 90.879f*mScale, 160.652f*mScale, 90.879f*mScale, 164.398f*mScale);
        mPath.cubicTo(90.879f*mScale, 168.144f*mScale, 93.926f*mScale, 171.191f*mScale, 97.672f*mScale, 171.191f*mScale);
        mPath.cubicTo(101.418f*mScale, 171.191f*mScale, 104.465f*mScale, 168.144f*mScale, 104.465f*mScale, 164.398f*mScale);
        mPath.cubicTo(104.465f*mScale, 160.652f*mScale, 101.418f*mScale, 157.605f*mScale, 97.672f*mScale, 157.605f*mScale);
        mPath.close();

        canvas.drawPath(mPath, mPaint);
    }
    
    /**
     * Drop of radius about 8.5 around (87.61, 187.1) at mScale 1.
     */
    private void drawCenterDrop3(Canvas canvas, Path mPath, Paint mPaint) throws Exception{
        mPath.reset();
        mPath.moveTo(87.611f*mScale, 178.652f*mScale);
        mPath.cubicTo(82.951f*mScale, 178.652f*mScale, 79.159f*mScale, 182.441f*mScale, 79.159f*mScale, 187.101f*mScale);
        mPath.cubicTo(79.159f*mScale, 191.759f*mScale, 82.951f*mScale, 195.548f*mScale, 87.611f*mScale, 195.548f*mScale);
        mPath.cubicTo(92.27f*mScale, 195.548f*mScale, 96.061f*mScale, 191.759f*mScale, 96.061f*mScale, 187.101f*mScale);
        mPath.cubicTo(96.061f*mScale, 182.441f*mScale, 92.27f*mScale, 178.652f*mScale, 87.611f*mScale, 178.652f*mScale);
        mPath.close();
        
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * Draws one frame: the particles go into an offscreen layer, the cloud hole is cut out, the
     * layer is composited, and then the cloud outline is drawn on top. Every helper throws
     * Exception; any failure is caught at the end and printed, and the rest of the frame is
     * skipped.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        
        try {
            // A zero or negative scale draws nothing and only logs.
            if(mScale <= 0)
            {
                SLog.d("", "scale is less then 0");
            }
            else
            {
                
                // Rest values: no offset, full size, no rotation. They stay in force while the
                // redraw thread is not active, so an idle view shows the icon standing still.
                float leftAngle = 0.0f;
                
                float cloudTrX = 0.0f, cloudTrY = 0.0f;
                float leftFlowserTrX = 0.0f, leftFlowserTrY = 0.0f, leftFlowserSc = 1.0f;
                float leftDropTrX = 0.0f, centerDropTrX = 0.0f, leftDropTrY = 0.0f, leftDropSc = 1.0f,
                        rightDropSc = 1.0f, centerDropTrY = 0.0f, centerDrop1Sc = 1.0f, centerDrop2Sc = 1.0f, centerDrop3Sc = 1.0f;
                
                float leftFlowserTrX1 = 0.0f, leftFlowserTrY1 = 0.0f, leftFlowserSc1 = 1.0f;
                float leftDropTrX1 = 0.0f, leftDropTrY1 = 0.0f, leftDropSc1 = 1.0f,
                        rightDropSc1 = 1.0f, centerDrop3Sc1 = 1.0f;
                
                // Animator values are read only while the redraw thread is marked active; after
                // cancelAnimation the shapes snap back to the rest values above.
                if(mIsActiveAnimationThread){
                    
                    ValueAnimator leftFlowserAni = mAnimators.get(ANI_TYPE_LEFT_FlOWER_ROTATE);
                    if(leftFlowserAni != null)
                        leftAngle = (Float) leftFlowserAni.getAnimatedValue();                    
                    
                    ValueAnimator cloudAni = mAnimators.get(ANI_TYPE_CLOUD_TRANSLATE_X);
                    if(cloudAni != null){                        
                        // These values already include mScale, applied when startAnimation built
                        // the animator, so they are used below without scaling again; the particle
                        // offsets are unscaled and are multiplied by mScale at draw time.
                        cloudTrX = (Float) cloudAni.getAnimatedValue("transX");
                        cloudTrY = (Float) cloudAni.getAnimatedValue("transY");
                    }
                    
                    ValueAnimator aniFirst = mAnimators.get(ANI_TYPE_FIRST);
                            if(aniFirst != null)
                            {
                                // Property names take the current prefix: empty during normal play
                                // and e_ once a stop has been picked up on a repeat, so the same
                                // code reads the wind-down holders.
                                leftFlowserTrX  = (Float) aniFirst.getAnimatedValue(mPreFixProperty1+"leftFlowerTrX");
                                leftFlowserTrY  = (Float) aniFirst.getAnimatedValue(mPreFixProperty1+"leftFlowerTrY");
                                leftFlowserSc   = (Float) aniFirst.getAnimatedValue(mPreFixProperty1+"leftFlowerSc");
                                
                                leftDropTrX  = (Float) aniFirst.getAnimatedValue(mPreFixProperty1+"leftDropTrX");
                                centerDropTrX  = (Float) aniFirst.getAnimatedValue(mPreFixProperty1+"centerDropTrX");
                                leftDropTrY  = (Float) aniFirst.getAnimatedValue(mPreFixProperty1+"leftDropTrY");
                                leftDropSc  = (Float) aniFirst.getAnimatedValue(mPreFixProperty1+"leftDropSc");
                                rightDropSc  = (Float) aniFirst.getAnimatedValue(mPreFixProperty1+"rightDropSc");
                                
                                // centerDropTrY2 moves only center drop 2; drops 1 and 3 borrow
                                // the left drop and flake offsets below.
                                centerDropTrY  = (Float) aniFirst.getAnimatedValue(mPreFixProperty1+"centerDropTrY2");
                                centerDrop1Sc  = (Float) aniFirst.getAnimatedValue(mPreFixProperty1+"centerDrop1Sc");
                                centerDrop2Sc  = (Float) aniFirst.getAnimatedValue(mPreFixProperty1+"centerDrop2Sc");
                                centerDrop3Sc  = (Float) aniFirst.getAnimatedValue(mPreFixProperty1+"centerDrop3Sc");
                            }
                            ValueAnimator aniSecond = mAnimators.get(ANI_TYPE_SECOND);
                            if(aniSecond != null)
                            {
                                // The second animator has the same motion under names ending in 1,
                                // except leftDropTrX, which keeps the plain name; being a separate
                                // animator, it does not clash with the main one.
                                leftFlowserTrX1 = (Float) aniSecond.getAnimatedValue("leftFlowerTrX1");
                                leftFlowserTrY1 = (Float) aniSecond.getAnimatedValue("leftFlowerTrY1");
                                leftFlowserSc1 = (Float) aniSecond.getAnimatedValue("leftFlowerSc1");
                                
                                leftDropTrX1  = (Float) aniSecond.getAnimatedValue("leftDropTrX");
                                leftDropTrY1  = (Float) aniSecond.getAnimatedValue("leftDropTrY1");
                                leftDropSc1  = (Float) aniSecond.getAnimatedValue("leftDropSc1");
                                rightDropSc1  = (Float) aniSecond.getAnimatedValue("rightDropSc1");
                                
                                
                                // The second pass's center drop 3 takes its scale from the
                                // property named centerDrop1Sc1, whose keyframes follow the main
                                // animator's center drop 2 curve (0.5, 1.2, 0.5, 0).
                                centerDrop3Sc1  = (Float) aniSecond.getAnimatedValue("centerDrop1Sc1");
                            }
                    
                }
                
                int saveFlags = Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG;
                
                // Everything up to restoreToCount(transparentSaveLevel) goes into an offscreen
                // layer the same 300*mScale square as the mask, so the mask erases from the
                // particles alone and not from what is already on the canvas.
                int transparentSaveLevel = canvas.saveLayer(0*mScale, 0*mScale, 300*mScale, 300*mScale, null, saveFlags);
                // Each shape gets its own save level so its translate, scale and rotate do not
                // leak into the next shape.
                int leftFlowerLevel = canvas.save();
                
                // Order matters: the flake is translated by its fall offset, then scaled and
                // rotated about pivots given in the untranslated shape coordinates. At mScale 1
                // those pivots are (43, 169) for scale and (53, 169) for rotation, since 369 - 200
                // = 169.
                canvas.translate(leftFlowserTrX*mScale, leftFlowserTrY*mScale);
                canvas.scale(leftFlowserSc, leftFlowserSc, 43.0f*mScale, (369.0f-200.0f)*mScale);
                canvas.rotate(leftAngle, 53.0f*mScale, (369.0f-200.0f)*mScale);
                drawLeftFlower(canvas, mPath, mPaint);
                
                canvas.restoreToCount(leftFlowerLevel);
                
                int rightFlowerLevel = canvas.save();
                
                canvas.translate(leftFlowserTrX*mScale, leftFlowserTrY*mScale);
                canvas.scale(leftFlowserSc, leftFlowserSc, 152.0f*mScale, (409.0f-231.0f)*mScale);
                // The right flake shares the left flake's offset and scale but turns the opposite
                // way, about pivots (152, 178) and (142, 178) at mScale 1, from 409 - 231.
                canvas.rotate(-leftAngle, 142.0f*mScale, (409.0f-231.0f)*mScale);
                drawRightFlower(canvas, mPath, mPaint);
                canvas.restoreToCount(rightFlowerLevel);
                
                int leftDropLevel = canvas.save();
                
                // Left drop fall offset; the right drop and center drop 1 reuse it, so the three
                // move together on different scale curves.
                canvas.translate(leftDropTrX*mScale, leftDropTrY*mScale);
                canvas.scale(leftDropSc, leftDropSc, 61.67f*mScale, 141.12f*mScale);
                drawLeftDrop(canvas, mPath, mPaint);
                canvas.restoreToCount(leftDropLevel);
                
                int rightDropLevel = canvas.save();
                
                canvas.translate(leftDropTrX*mScale, leftDropTrY*mScale);
                canvas.scale(rightDropSc, rightDropSc, 151.49f*mScale, (381.0f-240.62f)*mScale);
                drawRightDrop(canvas, mPath, mPaint);
                canvas.restoreToCount(rightDropLevel);
                
                int centerDrop1Level = canvas.save();
                
                // Center drop 1 uses the left drop offset lifted 3 units; its scale pivot y at
                // mScale 1 is 374 - 232.14 = 141.86, close to the drop's centre.
                canvas.translate(leftDropTrX*mScale, (leftDropTrY-3.0f)*mScale);
                canvas.scale(centerDrop1Sc, centerDrop1Sc, 107.87f*mScale, (374.0f-232.14f)*mScale);
                drawCenterDrop1(canvas, mPath, mPaint);
                canvas.restoreToCount(centerDrop1Level);
                
                int centerDrop2Level = canvas.save();
                
                // Only center drop 2 has its own x and y offset holders.
                canvas.translate(centerDropTrX*mScale, centerDropTrY*mScale);
                canvas.scale(centerDrop2Sc, centerDrop2Sc, 97.9f*mScale, (547.0f-382.98f)*mScale);
                drawCenterDrop2(canvas, mPath, mPaint);
                canvas.restoreToCount(centerDrop2Level);
                
                int centerDrop3Level = canvas.save();
                
                // Center drop 3 follows the flake offsets rather than a drop offset.
                canvas.translate(leftFlowserTrX*mScale, leftFlowserTrY*mScale);
                canvas.scale(centerDrop3Sc, centerDrop3Sc, 87.55f*mScale, (365.0f-178.07f)*mScale);
                drawCenterDrop3(canvas, mPath, mPaint);
                canvas.restoreToCount(centerDrop3Level);
                
                // The second pass repeats five of the eight shapes (both flakes, the left and
                // right drops and center drop 3) using the delayed animator's values, with the
                // rotation angle shared with the first pass.
                if(this.isStart2ndAni)
                {
                    
                    int leftFlowerLevel1 = canvas.save();
                    
                    canvas.translate(leftFlowserTrX1*mScale, leftFlowserTrY1*mScale);
                    canvas.scale(leftFlowserSc1, leftFlowserSc1, 43.0f*mScale, (369.0f-200.0f)*mScale);
                    canvas.rotate(leftAngle, 53.0f*mScale, (369.0f-200.0f)*mScale);
                    drawLeftFlower(canvas, mPath, mPaint);
                    
                    canvas.restoreToCount(leftFlowerLevel1);
                    
                    int rightFlowerLevel1 = canvas.save();
                    
                    canvas.translate(leftFlowserTrX1*mScale, leftFlowserTrY1*mScale);
                    canvas.scale(leftFlowserSc1, leftFlowserSc1, 152.0f*mScale, (409.0f-231.0f)*mScale);
                    canvas.rotate(-leftAngle, 142.0f*mScale, (409.0f-231.0f)*mScale);
                    drawRightFlower(canvas, mPath, mPaint);
                    canvas.restoreToCount(rightFlowerLevel1);
                    
                    int leftDropLevel1 = canvas.save();
                    
                    canvas.translate(leftDropTrX1*mScale, leftDropTrY1*mScale);
                    canvas.scale(leftDropSc1, leftDropSc1, 61.67f*mScale, 141.12f*mScale);
                    drawLeftDrop(canvas, mPath, mPaint);
                    canvas.restoreToCount(leftDropLevel1);
                    
                    int rightDropLevel1 = canvas.save();
                    
                    canvas.translate(leftDropTrX1*mScale, leftDropTrY1*mScale);
                    canvas.scale(rightDropSc1, rightDropSc1, 151.49f*mScale, (381.0f-240.62f)*mScale);
                    drawRightDrop(canvas, mPath, mPaint);
                    canvas.restoreToCount(rightDropLevel1);
                    
                    int centerDrop3Level1 = canvas.save();
                    
                    canvas.translate(leftFlowserTrX1*mScale, leftFlowserTrY1*mScale);
                    canvas.scale(centerDrop3Sc1, centerDrop3Sc1, 87.55f*mScale, (365.0f-178.07f)*mScale);
                    drawCenterDrop3(canvas, mPath, mPaint);
                    canvas.restoreToCount(centerDrop3Level1);
               
                }
                
                // Shifting before the mask keeps the hole aligned with the drifting cloud; the
                // restoreToCount that follows undoes this translation and composites the layer
                // onto the canvas.
                canvas.translate(cloudTrX, cloudTrY);
                // Runs before the layer is restored, so it erases from the particle layer only.
                drawTransparentArea(canvas, mBitmap, mPath, mPaint);
                canvas.restoreToCount(transparentSaveLevel);
                
                // The outline is drawn after compositing and with the same drift, so it sits on
                // top of the particles and over the edge of the hole.
                int cloudSaveLevel = canvas.save();
                canvas.translate(cloudTrX, cloudTrY);
                
                drawCloud(canvas, mPath, mPaint);
                canvas.restoreToCount(cloudSaveLevel);
                
                // Once no animator is running, whether before any start or after a stop has wound
                // everything down, cancelAnimation ends the redraw thread. This check runs on
                // every such frame, so an idle view calls cancel again each time it draws.
                if(!isRunning()){
                    cancelAnimation();
                    Log.d("", "cancel");
                }  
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
     * Restarts from scratch: running animators are ended and dropped, the stop flag and property
     * prefix are reset, and five animators and a new redraw thread are created. Distances here are
     * multiplied by the mScale in effect at this call, so a later setScale needs a restart to
     * change them.
     */
    @Override
    public void startAnimation() {
        
        isStop = false;
        mPreFixProperty1 = "";
        
        // Ending before clearing lets each old animator fire onAnimationEnd, which detaches its
        // listener, so stale animators stop reporting into this view's state.
        if(mAnimators.size() > 0){
            Iterator<Map.Entry<Integer, ValueAnimator>> entryIterator = mAnimators.entrySet().iterator();
            while(entryIterator.hasNext()){
                Map.Entry<Integer, ValueAnimator> entry = entryIterator.next();
                ValueAnimator ani = entry.getValue();
                if(ani.isRunning()) ani.end();
            }
            mAnimators.clear();
        }
        if(TranslateAni != null && TranslateAni.isRunning()) TranslateAni.end();
        
        // Cloud drift over 4500 ms: x swings 0, -8.5, 0, 8.5, 0 and y goes 0, -3, 0, both times
        // mScale and on the default easing; at mScale 2 the x swing reaches 17 pixels each way.
        ValueAnimator ani = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("transX", 0.0f, -8.5f*mScale, 0.0f, 8.5f*mScale, 0.0f),
                PropertyValuesHolder.ofFloat("transY", 0.0f, -3.0f*mScale, 0.0f)
                );        
        ani.setDuration(4500);
        ani.setRepeatCount(ValueAnimator.INFINITE);
        ani.addListener(mListener);
        ani.start();
        mAnimators.put(ANI_TYPE_CLOUD_TRANSLATE_X, ani);
        
        // One-second pulse for the cloud pieces; drawCloud uses its negation, so the pieces move
        // from 0 to 2.7*mScale and back.
        TranslateAni =  ValueAnimator.ofFloat(
                0.0f, -2.7f*mScale,
                0.0f);
        
        TranslateAni.setRepeatCount(ValueAnimator.INFINITE);
        TranslateAni.setDuration(1000);
        TranslateAni.addListener(mListener);
        TranslateAni.start();
        
        // Flake rotation: a full turn every 3000 ms with a linear interpolator, so the speed stays
        // even and repeats join smoothly at 0 and 360 degrees.
        ani = ValueAnimator.ofFloat(0.0f, 360.0f);
        ani.setDuration(3000);
        ani.setRepeatCount(ValueAnimator.INFINITE);
        ani.setInterpolator(new LinearInterpolator());
        ani.addListener(mListener);
        ani.start();
        mAnimators.put(ANI_TYPE_LEFT_FlOWER_ROTATE, ani);
        
        // Keyframe pairs are (fraction, value), with values in unscaled units. The flakes move
        // from x 15 to -20 and from y -65 to 30 by fraction 0.8, then hold; at a fraction of 0.4
        // the x offset is 15 + (-35 * 0.4 / 0.8) = -2.5.
        Keyframe kFlowerTrX1 = Keyframe.ofFloat(0.0f, 15.0f);
        Keyframe kFlowerTrX2 = Keyframe.ofFloat(0.8f, -20.0f);
        Keyframe kFlowerTrX3 = Keyframe.ofFloat(1.0f, -20.0f);
        
        Keyframe kFlowerTrY1 = Keyframe.ofFloat(0.0f, -65.0f);
        Keyframe kFlowerTrY2 = Keyframe.ofFloat(0.8f, 30.0f);
        Keyframe kFlowerTrY3 = Keyframe.ofFloat(1.0f, 30.0f);
        
        // Flake scale stays at 1 until fraction 0.6, then shrinks to 0 by 0.8, so the flakes
        // vanish before the cycle restarts at their starting offset.
        Keyframe kFlowerSc1 = Keyframe.ofFloat(0.0f, 1.0f);
        Keyframe kFlowerSc2 = Keyframe.ofFloat(0.6f, 1.0f);
        Keyframe kFlowerSc3 = Keyframe.ofFloat(0.8f, 0.0f);
        Keyframe kFlowerSc4 = Keyframe.ofFloat(1.0f, 0.0f);
        
        Keyframe kDropTrX1 = Keyframe.ofFloat(0.0f, 15.0f);
        Keyframe kDropTrX2 = Keyframe.ofFloat(0.2f, 15.0f);
        Keyframe kDropTrX3 = Keyframe.ofFloat(1.0f, -20.0f);
        
        Keyframe kCenterTrX1 = Keyframe.ofFloat(0.0f, 15.0f);
        Keyframe kCenterTrX2 = Keyframe.ofFloat(0.1f, 15.0f);
        Keyframe kCenterTrX3 = Keyframe.ofFloat(0.9f, -20.0f);
        Keyframe kCenterTrX4 = Keyframe.ofFloat(1.0f, -20.0f);
        
        // Drops wait at y -35 until fraction 0.4, then fall to 60 by the end; the left drop also
        // grows to 1.5 between 0.2 and 0.7 before shrinking to 0.
        Keyframe kDropTrY1 = Keyframe.ofFloat(0.0f, -35.0f);
        Keyframe kDropTrY2 = Keyframe.ofFloat(0.4f, -35.0f);
        Keyframe kDropTrY3 = Keyframe.ofFloat(1.0f, 60.0f);
        
        Keyframe kLeftDropSc1 = Keyframe.ofFloat(0.0f, 1.0f);
        Keyframe kLeftDropSc2 = Keyframe.ofFloat(0.2f, 1.0f);
        Keyframe kLeftDropSc3 = Keyframe.ofFloat(0.7f, 1.5f);
        Keyframe kLeftDropSc4 = Keyframe.ofFloat(0.8f, 1.5f);
        Keyframe kLeftDropSc5 = Keyframe.ofFloat(1.0f, 0.0f);
        
        Keyframe kRightDropSc1 = Keyframe.ofFloat(0.0f, 1.0f);
        Keyframe kRightDropSc2 = Keyframe.ofFloat(0.8f, 1.0f);
        Keyframe kRightDropSc3 = Keyframe.ofFloat(1.0f, 0.0f);
        
        Keyframe kCenterTrY1 = Keyframe.ofFloat(0.0f, -55.0f);
        Keyframe kCenterTrY2 = Keyframe.ofFloat(0.2f, -55.0f);
        Keyframe kCenterTrY3 = Keyframe.ofFloat(0.8f, 40.0f);
        Keyframe kCenterTrY4 = Keyframe.ofFloat(1.0f, 40.0f);
        
        // The three center drop scale curves pulse between 1.2 and 0.5 out of step: drops 1 and 3
        // start large and drop 2 starts small, with drop 1 reaching 0 at fraction 1 and drops 2
        // and 3 at 0.9.
        Keyframe kCenterSc11 = Keyframe.ofFloat(0.0f, 1.2f);
        Keyframe kCenterSc12 = Keyframe.ofFloat(0.3f, 0.5f);
        Keyframe kCenterSc13 = Keyframe.ofFloat(0.6f, 1.2f);
        Keyframe kCenterSc14 = Keyframe.ofFloat(0.9f, 0.5f);
        Keyframe kCenterSc15 = Keyframe.ofFloat(1.0f, 0.0f);
        
        Keyframe kCenterSc21 = Keyframe.ofFloat(0.0f, 0.5f);
        Keyframe kCenterSc22 = Keyframe.ofFloat(0.3f, 1.2f);
        Keyframe kCenterSc23 = Keyframe.ofFloat(0.6f, 0.5f);
        Keyframe kCenterSc24 = Keyframe.ofFloat(0.9f, 0.0f);
        Keyframe kCenterSc25 = Keyframe.ofFloat(1.0f, 0.0f);
        
        Keyframe kCenterSc31 = Keyframe.ofFloat(0.0f, 1.2f);
        Keyframe kCenterSc32 = Keyframe.ofFloat(0.3f, 0.5f);
        Keyframe kCenterSc33 = Keyframe.ofFloat(0.6f, 1.2f);
        Keyframe kCenterSc34 = Keyframe.ofFloat(0.9f, 0.0f);
        Keyframe kCenterSc35 = Keyframe.ofFloat(1.0f, 0.0f);
        
        // Shared end keyframes for the wind-down holders: translations reach 0 at fraction 0.1 and
        // scales reach 1 at 0.05.
        Keyframe ekTransValue1 = Keyframe.ofFloat(0.1f, 0.0f);
        Keyframe ekScaleValue1 = Keyframe.ofFloat(0.05f, 1.0f);
        
        // Each e_ holder pairs a normal start keyframe with one of the shared end keyframes. The
        // switch to e_ happens at a repeat, when the normal curves are also back at fraction 0, so
        // the drawn values do not jump.
        ani = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofKeyframe("leftFlowerTrX", kFlowerTrX1, kFlowerTrX2, kFlowerTrX3),
                PropertyValuesHolder.ofKeyframe("leftFlowerTrY", kFlowerTrY1, kFlowerTrY2, kFlowerTrY3),
                PropertyValuesHolder.ofKeyframe("leftFlowerSc", kFlowerSc1, kFlowerSc2, kFlowerSc3, kFlowerSc4),
                PropertyValuesHolder.ofKeyframe("leftDropTrX", kDropTrX1, kDropTrX2, kDropTrX3),
                PropertyValuesHolder.ofKeyframe("centerDropTrX", kCenterTrX1, kCenterTrX2, kCenterTrX3, kCenterTrX4),
                PropertyValuesHolder.ofKeyframe("leftDropTrY", kDropTrY1, kDropTrY2, kDropTrY3),
                PropertyValuesHolder.ofKeyframe("leftDropSc", kLeftDropSc1, kLeftDropSc2, kLeftDropSc3, kLeftDropSc4, kLeftDropSc5),
                PropertyValuesHolder.ofKeyframe("rightDropSc", kRightDropSc1, kRightDropSc2, kRightDropSc3),
                PropertyValuesHolder.ofKeyframe("centerDropTrY2", kCenterTrY1, kCenterTrY2, kCenterTrY3, kCenterTrY4),
                
                PropertyValuesHolder.ofKeyframe("centerDrop1Sc", kCenterSc11, kCenterSc12, kCenterSc13, kCenterSc14, kCenterSc15),
                PropertyValuesHolder.ofKeyframe("centerDrop2Sc", kCenterSc21, kCenterSc22, kCenterSc23, kCenterSc24, kCenterSc25),
                PropertyValuesHolder.ofKeyframe("centerDrop3Sc", kCenterSc31, kCenterSc32, kCenterSc33, kCenterSc34, kCenterSc35),
                
                PropertyValuesHolder.ofKeyframe("e_leftFlowerTrX", kFlowerTrX1, ekTransValue1),
                PropertyValuesHolder.ofKeyframe("e_leftFlowerTrY", kFlowerTrY1, ekTransValue1),
                PropertyValuesHolder.ofKeyframe("e_leftFlowerSc", kFlowerSc1, ekScaleValue1),
                PropertyValuesHolder.ofKeyframe("e_leftDropTrX", kDropTrX1, ekTransValue1),
                PropertyValuesHolder.ofKeyframe("e_centerDropTrX", kCenterTrX1, ekTransValue1),
                PropertyValuesHolder.ofKeyframe("e_leftDropTrY", kDropTrY1, ekTransValue1),
                PropertyValuesHolder.ofKeyframe("e_leftDropSc", kLeftDropSc1, ekScaleValue1),
                PropertyValuesHolder.ofKeyframe("e_rightDropSc", kRightDropSc1, ekScaleValue1),
                PropertyValuesHolder.ofKeyframe("e_centerDropTrY2", kCenterTrY1, ekTransValue1),
                
                PropertyValuesHolder.ofKeyframe("e_centerDrop1Sc", kCenterSc11, ekScaleValue1),
                PropertyValuesHolder.ofKeyframe("e_centerDrop2Sc", kCenterSc21, ekScaleValue1),
                PropertyValuesHolder.ofKeyframe("e_centerDrop3Sc", kCenterSc31, ekScaleValue1)
                );
        ani.setDuration(3000);
        ani.setRepeatCount(ValueAnimator.INFINITE);
        ani.addListener(mListener);
        ani.start();
        mAnimators.put(ANI_TYPE_FIRST, ani);
        
    
        // Second particle animator: the same flake and drop paths, without separate center drop 1
        // and 2 holders, started 1500 ms after the first, so its cycles run half a 3000 ms cycle
        // behind the main animator's.
        ani = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofKeyframe("leftFlowerTrX1", kFlowerTrX1, kFlowerTrX2, kFlowerTrX3),
                PropertyValuesHolder.ofKeyframe("leftFlowerTrY1", kFlowerTrY1, kFlowerTrY2, kFlowerTrY3),
                PropertyValuesHolder.ofKeyframe("leftFlowerSc1", kFlowerSc1, kFlowerSc2, kFlowerSc3),
                PropertyValuesHolder.ofKeyframe("leftDropTrX", kDropTrX1, kDropTrX2, kDropTrX3),
                PropertyValuesHolder.ofKeyframe("leftDropTrY1", kDropTrY1, kDropTrY2, kDropTrY3),
                PropertyValuesHolder.ofKeyframe("leftDropSc1", kLeftDropSc1, kLeftDropSc2, kLeftDropSc3, kLeftDropSc4, kLeftDropSc5),
                PropertyValuesHolder.ofKeyframe("rightDropSc1", kRightDropSc1, kRightDropSc2, kRightDropSc3),
                PropertyValuesHolder.ofKeyframe("centerDrop1Sc1", kCenterSc21, kCenterSc22, kCenterSc23, kCenterSc24, kCenterSc25)
                );
        ani.setDuration(3000);
        ani.setStartDelay(1500);
        ani.setRepeatCount(ValueAnimator.INFINITE);
        // Uses mListener2, so a stop ends it on its first repeat instead of giving it a wind-down
        // cycle.
        ani.addListener(mListener2);
        ani.start();
        mAnimators.put(ANI_TYPE_SECOND, ani);
        
        // Set before the thread starts, since the loop condition reads it on its first check.
        mIsActiveAnimationThread = true;
        
        Thread t = new Thread(){
            
            @Override
            public void run(){
              
                // Loops about every 45 ms until cancelAnimation or detach clears the flag or a
                // newer startAnimation replaces mAnimationThread. postInvalidate is used because
                // this is not the UI thread.
                while(mIsActiveAnimationThread && mAnimationThread == this){
                    
                    try {
                        Thread.sleep(45);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts the sleep short; the loop goes on to its next
                        // check.
                        e.printStackTrace();
                    }
                    
                    postInvalidate();
                    
                }
            
            }
            
        };
        
        // The priority applies to this loop thread only; the drawing still happens on the UI
        // thread after each postInvalidate.
        t.setPriority(Thread.MAX_PRIORITY);
        // Stored before start so the loop's identity check passes on its first iteration.
        mAnimationThread = t;
        t.start();
        
    }
    
    /**
     * Cancels every running animator at once, skipping the wind-down path, and clears the thread
     * flag; the cancel callbacks detach the listeners. The map itself is kept, so isRunning then
     * reports false and a later startAnimation clears it.
     */
    @Override
    public void cancelAnimation() throws Exception {
        
        if(this.mAnimators.size() > 0){
            Iterator<Map.Entry<Integer, ValueAnimator>> entryIterator = mAnimators.entrySet().iterator();
            while(entryIterator.hasNext()){
                Map.Entry<Integer, ValueAnimator> entry = entryIterator.next();
                ValueAnimator ani = entry.getValue();
                if(ani.isRunning()) ani.cancel();
            }
        }
        
        if(TranslateAni != null && TranslateAni.isRunning()) TranslateAni.cancel();
        
        mIsActiveAnimationThread = false;            
        
    }
    
    /**
     * Prefix for the main animator's property names read in onDraw: empty during normal play and
     * e_ after a stop is picked up on a repeat; startAnimation resets it.
     */
    public String mPreFixProperty1 = "";
    /**
     * Raised by stopAnimation and read by both listeners at each repeat; only startAnimation
     * clears it.
     */
    boolean isStop = false;
    
    /**
     * Requests a gradual stop: nothing ends here. Each animator is ended, or given its last cycle,
     * at its next repeat, and onDraw cancels the redraw thread once none is running; the main
     * animator can therefore run for up to two of its 3000 ms cycles.
     */
    @Override
    public void stopAnimation() {
        this.isStop = true;
    }

    /**
     * True if TranslateAni or any map animator is running. ValueAnimator.isRunning does not count
     * an animator still inside its start delay, so the second animator waiting out its 1500 ms
     * does not by itself keep this true.
     */
    @Override
    public boolean isRunning() throws Exception {
        
        boolean ret = false;
        
        if(TranslateAni != null && TranslateAni.isRunning()) ret = true;
        
        if(mAnimators != null && mAnimators.size() > 0){
            Iterator<Map.Entry<Integer, ValueAnimator>> entryIterator = mAnimators.entrySet().iterator();
            while(entryIterator.hasNext()){
                Map.Entry<Integer, ValueAnimator> entry = entryIterator.next();
                ValueAnimator ani = entry.getValue();
                if(ani.isRunning()){
                    ret = true;
                    break;
                }
            }
        }
        
        return ret;
    }

    /**
     * Changes the geometry scale and rebuilds paint, path and mask through init, which also copies
     * mPaintColor back into the paint. Animators already running keep the drift and pulse
     * distances computed with the old scale until startAnimation runs again.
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
     * Replaces the layout parameters with RelativeLayout ones of the given pixel size; mScale is
     * not touched, so the drawing is sized separately.
     */
    @Override
    public void setWidthAndHeight(int width, int height) {
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(width,height);
        this.setLayoutParams(l);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        
    }

    /**
     * Tears everything down when the view leaves its window: animators are cancelled and unhooked,
     * the map and TranslateAni are dropped, the redraw loop is told to stop and the mask bitmap is
     * recycled. Listener callbacks that arrive later see a null map and return.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        
        SLog.d("", "onViewDetachedFromWindow : " + this);
        
        if(mAnimators != null && mAnimators.size() > 0){
            Iterator<Map.Entry<Integer, ValueAnimator>> entryIterator = mAnimators.entrySet().iterator();
            while(entryIterator.hasNext()){
                Map.Entry<Integer, ValueAnimator> entry = entryIterator.next();
                ValueAnimator ani = entry.getValue();
                // Listeners are removed here only for animators still running; finished ones
                // already removed theirs in onAnimationEnd or onAnimationCancel.
                if(ani.isRunning()) {
                    ani.cancel();
                    ani.removeAllListeners();
                }
            }
            mAnimators.clear();
        }
        mAnimators = null;
        if(TranslateAni != null)
        {
            TranslateAni.cancel();
            TranslateAni.removeAllListeners();
        }
        
        TranslateAni = null;
        // Stops the redraw loop at its next check, so it no longer posts invalidations for a
        // detached view.
        mIsActiveAnimationThread = false;
        mPaint = null;
        mPath  = null;
        
        // Recycling frees the pixel memory now, and the reference is then dropped so nothing draws
        // from the recycled bitmap.
        if(mBitmap != null)
            mBitmap.recycle();
        
        mBitmap     = null;
        
    }
    
}
