/*
 * Draws an animated ice icon: a six-armed ice shape in the middle with six small filled circles
 * around it, all built from design coordinates centred on (110,110) and multiplied by mScale.
 * startAnimation fills mAnimators with ValueAnimators for the ice's pulse and rotation, the
 * circles' in-and-out drift and a separate alpha pulse per circle. It also starts a background
 * thread that posts an invalidate every 35 ms, so the animators hold the state and the thread only
 * sets the frame rate. stopAnimation lets the animators end at their next repeat, and once none
 * runs onDraw calls cancelAnimation, which ends the thread. Detaching releases paths, paint and
 * animators; reattaching rebuilds them, but animation resumes only after another startAnimation
 * call.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimation;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class IceIconView extends View implements IconAnimation, View.OnAttachStateChangeListener {
    /**
     * Keys into mAnimators. onDraw looks each one up and falls back to a neutral value (scale 1,
     * angle 0, offset 0, alpha 255) when the key is absent, so the icon still draws before
     * startAnimation has run.
     */
    private static final int ANI_TYPE_THERMOMETER_SCALE_Y = 0x00000011;
    private static final int ANI_TYPE_ICE_ROTATE = 0x00000012;
    private static final int ANI_TYPE_CIRCLE_TRANSLATE = 0x00000013;
    private static final int ANI_TYPE_CIRCLE_ALPHA_0 = 0x00000014;
    private static final int ANI_TYPE_CIRCLE_ALPHA_1 = 0x00000015;
    private static final int ANI_TYPE_CIRCLE_ALPHA_2 = 0x00000016;
    private static final int ANI_TYPE_CIRCLE_ALPHA_3 = 0x00000017;
    private static final int ANI_TYPE_CIRCLE_ALPHA_4 = 0x00000018;
    private static final int ANI_TYPE_CIRCLE_ALPHA_5 = 0x00000019;

    /**
     * Every constructor funnels into this one, so init runs exactly once per construction.
     */
    public IceIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void setPaintColor(int color) {
        // Only stored here; both drawing steps call setColor(mPaintColor) on every frame, so the
        // new colour shows at the next onDraw.
        mPaintColor = color;
    }

    public IceIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IceIconView(Context context) {
        this(context, null);
    }

    /**
     * mPath is handed to the draw helpers, while mCenterIce and the six mOutIce paths hold the
     * actual geometry; all are null between detach and reattach.
     */
    private Paint mPaint = null;
    private Path mPath = null;
    private Path mCenterIce = null;
    private Path mOutIce0 = null;
    private Path mOutIce1 = null;
    private Path mOutIce2 = null;
    private Path mOutIce3 = null;
    private Path mOutIce4 = null;
    private Path mOutIce5 = null;

    /**
     * Multiplies every path coordinate, the rotation and scale pivot and the drift amplitude;
     * onDraw draws nothing when it is zero or negative.
     */
    private float mScale = 1;

    /**
     * Loop condition of the redraw thread(s): set true by startAnimation, false by cancelAnimation
     * and by detach.
     */
    private boolean mIsActiveAnimationThread = false;
    /**
     * Maps ANI_TYPE keys to their animators; replaced by null on detach and by a new map on
     * reattach.
     */
    private HashMap<Integer, ValueAnimator> mAnimators = new HashMap<Integer, ValueAnimator>();
    /**
     * Opaque by default (alpha byte 0xff); because setColor also sets alpha, each setColor call
     * overrides any earlier setAlpha.
     */
    private int mPaintColor = 0xfff5f5f5;

    private void init() {
        // Registers this view for attach and detach callbacks, which release and rebuild the
        // drawing state.
        addOnAttachStateChangeListener(this);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();
        initPath();

        mPaint.setColor(mPaintColor);
        // Both drawing steps switch the paint to FILL before drawing, so the stroke style, cap and
        // width set here do not show.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(5f);
    }

    /**
     * Rebuilds every path from fixed coordinates times mScale, so it must run again whenever
     * mScale changes (setScale does this through init).
     */
    private void initPath() {
        // One outer closed outline of the six-armed shape followed by six closed inner subpaths
        // that trace the openings between its arms.
        mCenterIce = new Path();


        mCenterIce.moveTo(171.559f * mScale, 74.457f * mScale);
        mCenterIce.cubicTo(170.768f * mScale, 73.085f * mScale, 169.25f * mScale, 72.312f * mScale, 167.663f * mScale, 72.48f * mScale);
        mCenterIce.lineTo(129.25f * mScale, 76.659f * mScale);
        mCenterIce.lineTo(113.662f * mScale, 41.304f * mScale);
        mCenterIce.cubicTo(113.023f * mScale, 39.853f * mScale, 111.586f * mScale, 38.917f * mScale, 110.002f * mScale, 38.917f * mScale);
        mCenterIce.cubicTo(108.417f * mScale, 38.917f * mScale, 106.981f * mScale, 39.853f * mScale, 106.342f * mScale, 41.303f * mScale);
        mCenterIce.lineTo(90.752f * mScale, 76.659f * mScale);
        mCenterIce.lineTo(52.337f * mScale, 72.48f * mScale);
        mCenterIce.cubicTo(50.759f * mScale, 72.314f * mScale, 49.234f * mScale, 73.084f * mScale, 48.441f * mScale, 74.457f * mScale);
        mCenterIce.cubicTo(47.648f * mScale, 75.83f * mScale, 47.741f * mScale, 77.541f * mScale, 48.677f * mScale, 78.819f * mScale);
        mCenterIce.lineTo(71.501f * mScale, 110f * mScale);
        mCenterIce.lineTo(48.678f * mScale, 141.178f * mScale);
        mCenterIce.cubicTo(47.741f * mScale, 142.456f * mScale, 47.649f * mScale, 144.167f * mScale, 48.442f * mScale, 145.54f * mScale);
        mCenterIce.cubicTo(49.235f * mScale, 146.913f * mScale, 50.755f * mScale, 147.689f * mScale, 52.338f * mScale, 147.518f * mScale);
        mCenterIce.lineTo(90.752f * mScale, 143.338f * mScale);
        mCenterIce.lineTo(106.342f * mScale, 178.695f * mScale);
        mCenterIce.cubicTo(106.982f * mScale, 180.146f * mScale, 108.417f * mScale, 181.083f * mScale, 110.002f * mScale, 181.083f * mScale);
        mCenterIce.cubicTo(111.586f * mScale, 181.083f * mScale, 113.023f * mScale, 180.146f * mScale, 113.662f * mScale, 178.695f * mScale);
        mCenterIce.lineTo(129.25f * mScale, 143.338f * mScale);
        mCenterIce.lineTo(167.663f * mScale, 147.518f * mScale);
        mCenterIce.cubicTo(169.245f * mScale, 147.688f * mScale, 170.767f * mScale, 146.914f * mScale, 171.559f * mScale, 145.54f * mScale);
        mCenterIce.cubicTo(172.352f * mScale, 144.167f * mScale, 172.259f * mScale, 142.456f * mScale, 171.323f * mScale, 141.178f * mScale);
        mCenterIce.lineTo(148.499f * mScale, 110f * mScale);
        mCenterIce.lineTo(171.32f * mScale, 78.819f * mScale);
        mCenterIce.cubicTo(172.259f * mScale, 77.541f * mScale, 172.352f * mScale, 75.829f * mScale, 171.559f * mScale, 74.457f * mScale);
        mCenterIce.close();

        mCenterIce.moveTo(110.001f * mScale, 52.832f * mScale);
        mCenterIce.lineTo(123.109f * mScale, 82.565f * mScale);
        mCenterIce.cubicTo(123.265f * mScale, 82.918f * mScale, 123.474f * mScale, 83.233f * mScale, 123.713f * mScale, 83.517f * mScale);
        mCenterIce.lineTo(112.755f * mScale, 102.5f * mScale);
        mCenterIce.lineTo(98.775f * mScale, 78.289f * mScale);
        mCenterIce.lineTo(110.001f * mScale, 52.832f * mScale);
        mCenterIce.close();

        mCenterIce.moveTo(60.491f * mScale, 81.665f * mScale);
        mCenterIce.lineTo(92.797f * mScale, 85.054f * mScale);
        mCenterIce.cubicTo(92.992f * mScale, 85.075f * mScale, 93.187f * mScale, 85.265f * mScale, 93.38f * mScale, 85.257f * mScale);
        mCenterIce.lineTo(105.825f * mScale, 107f * mScale);
        mCenterIce.lineTo(78.853f * mScale, 107f * mScale);
        mCenterIce.lineTo(60.491f * mScale, 81.665f * mScale);
        mCenterIce.close();

        mCenterIce.moveTo(60.491f * mScale, 138.832f * mScale);
        mCenterIce.lineTo(78.853f * mScale, 114f * mScale);
        mCenterIce.lineTo(106.404f * mScale, 114f * mScale);
        mCenterIce.lineTo(93.925f * mScale, 135.361f * mScale);
        mCenterIce.cubicTo(93.698f * mScale, 135.322f * mScale, 93.467f * mScale, 135.17f * mScale, 93.232f * mScale, 135.17f * mScale);
        mCenterIce.cubicTo(93.088f * mScale, 135.17f * mScale, 92.943f * mScale, 135.24f * mScale, 92.797f * mScale, 135.256f * mScale);
        mCenterIce.lineTo(60.491f * mScale, 138.832f * mScale);
        mCenterIce.close();

        mCenterIce.moveTo(110.001f * mScale, 167.168f * mScale);
        mCenterIce.lineTo(98.526f * mScale, 141.145f * mScale);
        mCenterIce.lineTo(112.176f * mScale, 117.5f * mScale);
        mCenterIce.lineTo(123.387f * mScale, 136.918f * mScale);
        mCenterIce.cubicTo(123.284f * mScale, 137.081f * mScale, 123.19f * mScale, 137.251f * mScale, 123.11f * mScale, 137.432f * mScale);
        mCenterIce.lineTo(110.001f * mScale, 167.168f * mScale);
        mCenterIce.close();

        mCenterIce.moveTo(159.509f * mScale, 138.832f * mScale);
        mCenterIce.lineTo(131.85f * mScale, 135.949f * mScale);
        mCenterIce.lineTo(119.104f * mScale, 114f * mScale);
        mCenterIce.lineTo(141.147f * mScale, 114f * mScale);
        mCenterIce.lineTo(159.509f * mScale, 138.832f * mScale);
        mCenterIce.close();

        mCenterIce.moveTo(141.146f * mScale, 107f * mScale);
        mCenterIce.lineTo(118.527f * mScale, 107f * mScale);
        mCenterIce.lineTo(131.236f * mScale, 84.74f * mScale);
        mCenterIce.lineTo(159.507f * mScale, 81.79f * mScale);
        mCenterIce.lineTo(141.146f * mScale, 107f * mScale);
        mCenterIce.close();

        // Each outer circle is four cubic segments around a centre with a radius of about 8.2
        // units; this one is centred near (144.1, 47.4), top right of the ice.
        mOutIce0 = new Path();
        mOutIce0.moveTo(144.096f * mScale, 55.553f * mScale);
        mOutIce0.cubicTo(148.617f * mScale, 55.553f * mScale, 152.294f * mScale, 51.874f * mScale, 152.294f * mScale, 47.353f * mScale);
        mOutIce0.cubicTo(152.294f * mScale, 42.833f * mScale, 148.616f * mScale, 39.156f * mScale, 144.096f * mScale, 39.156f * mScale);
        mOutIce0.cubicTo(139.576f * mScale, 39.156f * mScale, 135.901f * mScale, 42.834f * mScale, 135.901f * mScale, 47.353f * mScale);
        mOutIce0.cubicTo(135.898f * mScale, 51.874f * mScale, 139.576f * mScale, 55.553f * mScale, 144.096f * mScale, 55.553f * mScale);


        // Centred near (183.3, 110.05), directly right of the ice centre.
        mOutIce1 = new Path();
        mOutIce1.moveTo(183.292f * mScale, 101.854f * mScale);
        mOutIce1.cubicTo(178.771f * mScale, 101.854f * mScale, 175.096f * mScale, 105.532f * mScale, 175.096f * mScale, 110.051f * mScale);
        mOutIce1.cubicTo(175.096f * mScale, 114.572f * mScale, 178.774f * mScale, 118.251f * mScale, 183.292f * mScale, 118.251f * mScale);
        mOutIce1.cubicTo(187.813f * mScale, 118.251f * mScale, 191.491f * mScale, 114.572f * mScale, 191.491f * mScale, 110.051f * mScale);
        mOutIce1.cubicTo(191.491f * mScale, 105.532f * mScale, 187.813f * mScale, 101.854f * mScale, 183.292f * mScale, 101.854f * mScale);


        // Centred near (144.1, 172.6), bottom right.
        mOutIce2 = new Path();
        mOutIce2.moveTo(144.096f * mScale, 164.449f * mScale);
        mOutIce2.cubicTo(139.576f * mScale, 164.449f * mScale, 135.901f * mScale, 168.127f * mScale, 135.901f * mScale, 172.646f * mScale);
        mOutIce2.cubicTo(135.901f * mScale, 177.167f * mScale, 139.578f * mScale, 180.843f * mScale, 144.096f * mScale, 180.843f * mScale);
        mOutIce2.cubicTo(148.617f * mScale, 180.843f * mScale, 152.294f * mScale, 177.165f * mScale, 152.294f * mScale, 172.646f * mScale);
        mOutIce2.cubicTo(152.294f * mScale, 168.127f * mScale, 148.616f * mScale, 164.449f * mScale, 144.096f * mScale, 164.449f * mScale);

        mOutIce3 = new Path();
        // Centred near (72.5, 172.5), bottom left.
        mOutIce3.moveTo(72.47f * mScale, 164.354f * mScale);
        mOutIce3.cubicTo(67.95f * mScale, 164.354f * mScale, 64.273f * mScale, 168.032f * mScale, 64.273f * mScale, 172.549f * mScale);
        mOutIce3.cubicTo(64.273f * mScale, 177.07f * mScale, 67.951f * mScale, 180.75f * mScale, 72.47f * mScale, 180.75f * mScale);
        mOutIce3.cubicTo(76.991f * mScale, 180.75f * mScale, 80.669f * mScale, 177.07f * mScale, 80.669f * mScale, 172.549f * mScale);
        mOutIce3.cubicTo(80.669f * mScale, 168.029f * mScale, 76.991f * mScale, 164.354f * mScale, 72.47f * mScale, 164.354f * mScale);


        mOutIce4 = new Path();
        // Centred near (36.7, 110.1), directly left.
        mOutIce4.moveTo(36.706f * mScale, 101.945f * mScale);
        mOutIce4.cubicTo(32.186f * mScale, 101.945f * mScale, 28.509f * mScale, 105.622f * mScale, 28.509f * mScale, 110.14f * mScale);
        mOutIce4.cubicTo(28.509f * mScale, 114.661f * mScale, 32.187f * mScale, 118.34f * mScale, 36.706f * mScale, 118.34f * mScale);
        mOutIce4.cubicTo(41.227f * mScale, 118.34f * mScale, 44.905f * mScale, 114.661f * mScale, 44.905f * mScale, 110.14f * mScale);
        mOutIce4.cubicTo(44.905f * mScale, 105.622f * mScale, 41.228f * mScale, 101.945f * mScale, 36.706f * mScale, 101.945f * mScale);


        mOutIce5 = new Path();
        // Centred near (72.3, 47.5), top left.
        mOutIce5.moveTo(72.276f * mScale, 55.744f * mScale);
        mOutIce5.cubicTo(76.798f * mScale, 55.744f * mScale, 80.477f * mScale, 52.065f * mScale, 80.477f * mScale, 47.543f * mScale);
        mOutIce5.cubicTo(80.477f * mScale, 43.023f * mScale, 76.798f * mScale, 39.346f * mScale, 72.276f * mScale, 39.346f * mScale);
        mOutIce5.cubicTo(67.757f * mScale, 39.346f * mScale, 64.081f * mScale, 43.024f * mScale, 64.081f * mScale, 47.543f * mScale);
        mOutIce5.cubicTo(64.081f * mScale, 52.065f * mScale, 67.758f * mScale, 55.744f * mScale, 72.276f * mScale, 55.744f * mScale);

    }

    /**
     * Fills mCenterIce in mPaintColor with whatever transform the caller has set on the canvas;
     * the path argument is only reset and given a fill type.
     */
    private void drawIce(Canvas canvas, Path path, Paint paint) throws Exception {
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        paint.setColor(mPaintColor);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawPath(mCenterIce, paint);
    }

    /**
     * Positions 0 to 5 walk counter-clockwise on screen from bottom right: mOutIce2, 1, 0, 5, 4,
     * 3. Any other position draws nothing.
     */
    private void drawIceCircle(int position, Canvas canvas, Path path, Paint paint) throws Exception {
        switch (position) {
            case 0: canvas.drawPath(mOutIce2, paint);break;
            case 1: canvas.drawPath(mOutIce1, paint);break;
            case 2: canvas.drawPath(mOutIce0, paint);break;
            case 3: canvas.drawPath(mOutIce5, paint);break;
            case 4: canvas.drawPath(mOutIce4, paint);break;
            case 5: canvas.drawPath(mOutIce3, paint);break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            // A non-positive scale would collapse every path to the origin, so the frame is
            // skipped and only logged.
            if (mScale <= 0) {
                SLog.d("", "scale is less then 0");
                return;
            }
            float mThermometerScaleY = 1.0f;
            ValueAnimator ani = mAnimators.get(ANI_TYPE_THERMOMETER_SCALE_Y);
            if ( ani != null ) {
                mThermometerScaleY = (Float)ani.getAnimatedValue();
            }

            float angle = 0.0f;
            ValueAnimator ani1 = mAnimators.get(ANI_TYPE_ICE_ROTATE);
            if ( ani1 != null ) {
                // The animator only sweeps 0 to 60; rotateOffset adds the 60-degree steps already
                // completed, so the angle keeps climbing across repeats instead of snapping back.
                angle = (Float)ani1.getAnimatedValue()+ rotateOffset;
            }

            float circleTranslate = 0.0f;
            ValueAnimator ani2 = mAnimators.get(ANI_TYPE_CIRCLE_TRANSLATE);
            if ( ani2 != null ) {
                circleTranslate = (Float)ani2.getAnimatedValue();
            }

            // Row i is the drift direction for circle position i, pointing away from the centre
            // when circleTranslate is positive. At circleTranslate = 2, row 1 (right circle) moves
            // 2 right and row 3 (top left) moves 2 left and 2 up; a negative value pulls each
            // circle inward.
            float[][] circleTranslatePos = new float[][]{
                    {circleTranslate, circleTranslate}
                    , {circleTranslate, 0f}
                    , {circleTranslate, -circleTranslate}
                    , {-circleTranslate, -circleTranslate}
                    , {-circleTranslate, 0f}
                    , {-circleTranslate, circleTranslate}};


            // Indexed by circle position, so mOutIceN always takes its alpha from
            // ANI_TYPE_CIRCLE_ALPHA_N: position 0 draws mOutIce2 and reads ALPHA_2.
            int alphaAniKeys[] = {ANI_TYPE_CIRCLE_ALPHA_2, ANI_TYPE_CIRCLE_ALPHA_1, ANI_TYPE_CIRCLE_ALPHA_0, ANI_TYPE_CIRCLE_ALPHA_5, ANI_TYPE_CIRCLE_ALPHA_4, ANI_TYPE_CIRCLE_ALPHA_3};
            for (int i = 0; i < 6; i++) {
                // Saving and restoring around each circle keeps one circle's rotate and translate
                // from piling onto the next.
                int saveLavel = canvas.save();
                // Rotating before translating makes the drift follow the rotated frame, so each
                // circle moves along its own spoke about the centre (110,110) scaled by mScale.
                canvas.rotate(angle, 110 * mScale, 110 * mScale);
                // circleTranslate is multiplied by mScale here, in addition to the mScale factor
                // already built into the animator's range in startAnimation.
                canvas.translate(circleTranslatePos[i][0] * mScale, circleTranslatePos[i][1] * mScale);
                mPaint.setColor(mPaintColor);
                ValueAnimator ani3 =  mAnimators.get(alphaAniKeys[i]);
                int alpha = 255;
                if ( ani3 != null ) {
                    alpha = (Integer)ani3.getAnimatedValue();
                }
                mPaint.setAlpha(alpha);
                mPaint.setStyle(Paint.Style.FILL);
                drawIceCircle(i, canvas, mPath, mPaint);

                canvas.restoreToCount(saveLavel);
            }

            int iceSaveLavel = canvas.save();
            // Drops the last circle's alpha; drawIce's setColor then sets the colour's own alpha
            // anyway.
            mPaint.setAlpha(255);
            canvas.rotate(angle, 110 * mScale, 110 * mScale);
            // Despite the key's name, both axes get the same factor about the centre, so the ice
            // pulses between 0.85 and 1.1 of its size.
            canvas.scale(mThermometerScaleY, mThermometerScaleY, 110 * mScale, 110 * mScale);
            drawIce(canvas, mPath, mPaint);

            canvas.restoreToCount(iceSaveLavel);
            // Once stopAnimation has let every animator end, the next frame finds none running and
            // cancelAnimation clears the thread flag; this is the only place that stops the thread
            // after a stop request.
            if ( !isRunning() ) {
                cancelAnimation();
                Log.d("", "cancelA");
            }
        } catch ( Exception e ) {
            // Every failure while drawing is printed and the frame is dropped, so exceptions never
            // leave onDraw.
            e.printStackTrace();
        }
    }

    @Override
    public View getView() {
        // Lets IconAnimation callers place this view directly in a layout.
        return this;
    }

    /**
     * ValueAnimator.start needs a Looper thread, so this is meant for the UI thread; call setScale
     * first, since the drift amplitude is fixed from mScale here.
     */
    @Override
    public void startAnimation() {
        isStop = false;
        // Resetting the offset makes a restart begin at angle 0.
        rotateOffset = 0f;
        // end() makes each running animator fire onAnimationEnd, which detaches the shared
        // listener, so old animators cannot reach the new map through onAnimationRepeat after the
        // clear.
        if (mAnimators.size() > 0) {
            Set<Map.Entry<Integer, ValueAnimator> > anis = mAnimators.entrySet();
            Iterator<Map.Entry<Integer, ValueAnimator> > aniIter = anis.iterator();
            while ( aniIter.hasNext() ) {
                Map.Entry<Integer, ValueAnimator> entry = aniIter.next();
                ValueAnimator ani = entry.getValue();
                if ( ani.isRunning() ) {
                    ani.end();
                }
            }
            mAnimators.clear();
        }

        // Keyframes 1, 0.85, 1, 1.1, 1 spread over one 2500 ms pass shaped by an ease-in-out
        // curve, repeated forever.
        ValueAnimator thermometerScaleYAni = ValueAnimator.ofFloat(1, 0.85f, 1, 1.1f, 1);
        thermometerScaleYAni.setRepeatCount(ValueAnimator.INFINITE);
        thermometerScaleYAni.setDuration(2500);
        thermometerScaleYAni.setInterpolator(new AccelerateDecelerateInterpolator());
        thermometerScaleYAni.addListener(animationListener);
        thermometerScaleYAni.start();
        mAnimators.put(ANI_TYPE_THERMOMETER_SCALE_Y, thermometerScaleYAni);

        // 60 degrees per 2500 ms at constant speed gives 24 degrees per second; with rotateOffset
        // the total angle wraps every six passes, or 15 s.
        ValueAnimator iceRotateAni = ValueAnimator.ofFloat(0, 60);
        iceRotateAni.setRepeatCount(ValueAnimator.INFINITE);
        iceRotateAni.setDuration(2500);
        iceRotateAni.setInterpolator(new LinearInterpolator());
        iceRotateAni.addListener(animationListener);
        iceRotateAni.start();
        mAnimators.put(ANI_TYPE_ICE_ROTATE, iceRotateAni);


        // The range bakes in mScale now: at mScale 2 the drift goes 0, -6, 0, 10, 0 over 2000 ms.
        ValueAnimator CircleTranslateAni = ValueAnimator.ofFloat(0, -3 * mScale, 0, 5 * mScale, 0);
        CircleTranslateAni.setRepeatCount(ValueAnimator.INFINITE);
        CircleTranslateAni.setInterpolator(new AccelerateDecelerateInterpolator());
        CircleTranslateAni.setDuration(2000);
        CircleTranslateAni.addListener(animationListener);
        CircleTranslateAni.start();
        mAnimators.put(ANI_TYPE_CIRCLE_TRANSLATE, CircleTranslateAni);

        // Order sets the durations below: ALPHA_0 1000 ms, ALPHA_5 1100, ALPHA_3 1200, ALPHA_4
        // 1300, ALPHA_1 1400, ALPHA_2 1500.
        int alphaAniKeys[] = {ANI_TYPE_CIRCLE_ALPHA_0, ANI_TYPE_CIRCLE_ALPHA_5, ANI_TYPE_CIRCLE_ALPHA_3, ANI_TYPE_CIRCLE_ALPHA_4, ANI_TYPE_CIRCLE_ALPHA_1, ANI_TYPE_CIRCLE_ALPHA_2};
        for (int i = 0; i < 6; i++) {
            ValueAnimator ani4 = ValueAnimator.ofInt(0, 255);
            ani4.setRepeatCount(ValueAnimator.INFINITE);
            // REVERSE makes each pass run the other way, fading 0 to 255 and back, and the unequal
            // periods let the circles drift out of phase.
            ani4.setRepeatMode(ValueAnimator.REVERSE);
            ani4.setDuration((100 * i) + 1000);
            mAnimators.put(alphaAniKeys[i], ani4);
            ani4.addListener(animationListener);
            ani4.start();
        }

        mIsActiveAnimationThread = true;

        // Each call starts another thread; all of them read the same flag, so a single
        // cancelAnimation or detach stops every one.
        Thread t = new Thread() {
            @Override
            public void run() {
                while (mIsActiveAnimationThread) {
                    try {
                        // About 28 redraws per second; postInvalidate may be called from a non-UI
                        // thread and schedules onDraw on the UI thread.
                        Thread.sleep(35);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed and the loop goes on; only the flag ends
                        // it.
                        e.printStackTrace();
                    }
                    postInvalidate();
                }
            }

        };

        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }

    @Override
    public void cancelAnimation() throws Exception{
        // Cancelled animators stay in the map, so later frames keep drawing their last values and
        // isRunning reports false.
        mIsActiveAnimationThread = false;
        if (mAnimators != null && mAnimators.size() > 0) {
            Set<Map.Entry<Integer, ValueAnimator> > anis = mAnimators.entrySet();
            Iterator<Map.Entry<Integer, ValueAnimator> > aniIter = anis.iterator();
            while ( aniIter.hasNext() ) {
                Map.Entry<Integer, ValueAnimator> entry = aniIter.next();
                ValueAnimator ani = entry.getValue();
                if ( ani.isRunning() ) {
                    ani.cancel();
                }
            }
        }
    }

    @Override
    public void stopAnimation() {
        // Stops nothing directly; onAnimationRepeat ends each animator at its next repeat, and
        // onDraw then ends the thread.
        isStop = true;
    }

    @Override
    public boolean isRunning() throws Exception{
        // True as soon as one animator runs; a null or empty map gives false.
        boolean ret = false;
        if (mAnimators != null && mAnimators.size() > 0) {
            Set<Map.Entry<Integer, ValueAnimator> > anis = mAnimators.entrySet();

            Iterator<Map.Entry<Integer, ValueAnimator> > aniIter = anis.iterator();
            while ( aniIter.hasNext() ) {
                Map.Entry<Integer, ValueAnimator> entry = aniIter.next();
                ValueAnimator ani = entry.getValue();
                if ( ani.isRunning() ) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    @Override
    public void setScale(float scale) {
        // Rebuilding through init recreates the paint and every path at the new scale, which also
        // resets the paint's style to its initial settings.
        mScale = scale;
        init();
    }

    @Override
    public float getScale() {
        return mScale;
    }

    /**
     * Whole multiples of 60 degrees added by onAnimationRepeat; multiples of 60 are exact in
     * float, so the comparison with 360 does match.
     */
    float rotateOffset = 0;

    /**
     * Shared by every animator; the end and cancel callbacks strip listeners only from the
     * animator that fired.
     */
    Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Removing the listeners means an ended animator can no longer call back into
            // mAnimators.
            animation.removeAllListeners();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animation.removeAllListeners();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            if (mAnimators != null) {
                // While stopping, the scale, rotation and drift animators end at their next
                // repeat, which sets them to their final values.
                if (isStop) {
                    if (mAnimators.get(ANI_TYPE_THERMOMETER_SCALE_Y).equals(animation)) {
                        mAnimators.get(ANI_TYPE_THERMOMETER_SCALE_Y).end();
                    } else if (mAnimators.get(ANI_TYPE_ICE_ROTATE).equals(animation)) {
                        mAnimators.get(ANI_TYPE_ICE_ROTATE).end();
                    } else if (mAnimators.get(ANI_TYPE_CIRCLE_TRANSLATE).equals(animation)) {
                        mAnimators.get(ANI_TYPE_CIRCLE_TRANSLATE).end();
                    } else if (mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_0).equals(animation)) {
                        // An alpha animator ends only at a repeat whose last value is at least
                        // 250, i.e. after a fade-in pass; after a fade-out pass it runs one more
                        // pass first.
                        if ((int)mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_0).getAnimatedValue() >= 250) {
                            mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_0).end();
                        }
                    } else if (mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_1).equals(animation)) {
                        if ((int)mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_1).getAnimatedValue() >= 250) {
                            mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_1).end();
                        }
                    } else if (mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_2).equals(animation)) {
                        if ((int)mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_2).getAnimatedValue() >= 250) {
                            mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_2).end();
                        }
                    } else if (mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_3).equals(animation)) {
                        if ((int)mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_3).getAnimatedValue() >= 250) {
                            mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_3).end();
                        }
                    } else if (mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_4).equals(animation)) {
                        if ((int)mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_4).getAnimatedValue() >= 250) {
                            mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_4).end();
                        }
                    } else if (mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_5).equals(animation)) {
                        if ((int)mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_5).getAnimatedValue() >= 250) {
                            mAnimators.get(ANI_TYPE_CIRCLE_ALPHA_5).end();
                        }
                    }

                } else {
                    if (mAnimators.get(ANI_TYPE_ICE_ROTATE).equals(animation)) {
                        // Example: after the third repeat the offset is 180 and the angle runs 180
                        // to 240; after the sixth it reaches 360 and wraps to 0, the same
                        // orientation.
                        rotateOffset += 60;
                        if (rotateOffset == 360) {
                            rotateOffset = 0;
                        }
                    }
                }

            }
        }
    };
    /**
     * Set by stopAnimation and cleared by startAnimation; read only in onAnimationRepeat.
     */
    boolean isStop = false;

    @Override
    public void setWidthAndHeight(int width, int height) {
        // The new params carry no rules or margins, so any earlier placement rules are dropped;
        // the parent is expected to be a RelativeLayout.
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(width, height);
        setLayoutParams(l);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Rebuilds what onViewDetachedFromWindow released.
        if (mPaint == null) {
            // mPaint is null only after a detach, so a first attach keeps the state the
            // constructor built. The animators start again only on a later startAnimation call.
            mAnimators = new HashMap<Integer, ValueAnimator>();
            init();
        }
    }

    /**
     * Cancels every running animator and drops all drawing state. mAnimators stays null until
     * onViewAttachedToWindow rebuilds it with the paint and paths.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        SLog.d("", "onViewDetachedFromWindow : " + this);
        // stop the redraw thread, it would otherwise loop forever
        mIsActiveAnimationThread = false;
        if (mAnimators != null) {
            if (mAnimators.size() > 0) {
                Set<Map.Entry<Integer, ValueAnimator> > anis = mAnimators.entrySet();
                Iterator<Map.Entry<Integer, ValueAnimator> > aniIter = anis.iterator();
                while ( aniIter.hasNext() ) {
                    Map.Entry<Integer, ValueAnimator> entry = aniIter.next();
                    ValueAnimator ani = entry.getValue();
                    if ( ani.isRunning() ) {
                        ani.cancel();
                        // A cancelled animator has already run onAnimationCancel, so its listeners
                        // are gone either way.
                        ani.removeAllListeners();
                    }
                }
                mAnimators.clear();
            }
        }
        // From here until reattach, any onDraw fails on the null map and is swallowed by its catch
        // block.
        mAnimators = null;
        mPaint = null;
        mPath = null;
        mCenterIce = null;
        mOutIce0 = null;
        mOutIce1 = null;
        mOutIce2 = null;
        mOutIce3 = null;
        mOutIce4 = null;
        mOutIce5 = null;
    }
}
