/*
 * Draws an animated windy-weather icon made of three filled cloud pieces and three stroked wind
 * lines, all built as vector paths scaled by mScale. startAnimation sets up a back-and-forth
 * offset animator and one PathAnimator per wind line, then starts a background thread that posts
 * an invalidate every 40 ms. While that thread's flag is set, each onDraw advances every
 * PathAnimator by one step, renders the frame into an off-screen bitmap through makeBitmap and
 * copies it to the view. Once stopAnimation has let all three wind lines finish their closing
 * pass, onDraw calls cancelAnimation, which clears the flag and recycles the bitmap, so later
 * draws paint the static icon straight onto the view canvas.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.path;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimation;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

public class WindyIconView extends View implements IconAnimation {

	// Attributes
    private Paint mPaint = null;
    /**
     * Stroke paint for the wind lines, while mPaint fills the cloud pieces; makeBitmap changes
     * this paint's alpha per line and resets it to 255 afterwards.
     */
    private Paint mPaint1 = null;

    /**
     * Cloud pieces, drawn only with the fill paint; in makeBitmap each one gets its own motion
     * (horizontal shift, vertical shift, rotation).
     */
    private Path mCloudPath_left = null;
    private Path mCloudPath_right = null;
    private Path mCloudPath_top = null;

    /**
     * One animator per wind line, created anew by each startAnimation; they stay null before the
     * first start and after detach, and getIsPalyAnimation reports false while any of them is
     * null.
     */
    private PathAnimator mPathMaskAnim3 = null;
    private PathAnimator mPathMaskAnim2 = null;
    private PathAnimator mPathMaskAnim1 = null;

    /**
     * Open wind-line curves, stroked with mPaint1; the animators measure copies of these paths.
     */
    private Path mWindUnder1Path = null;
    private Path mWindUnder2Path = null;
    private Path mWindUnder3Path = null;

    /**
     * Off-screen target of 300 * mScale pixels square, allocated in startAnimationThread and
     * recycled in cancelAnimation or on detach; makeBitmap clears and redraws it on every frame.
     */
    private Canvas mTempCanvas = null;
    private Bitmap mTempBitmap = null;

    /**
     * Multiplies every path coordinate, stroke width and the bitmap size; changing it through
     * setScale rebuilds the paths and paints.
     */
    private float mScale = 1.0f;
    /**
     * Read only by initPaint, so paints created earlier keep the color they were built with.
     */
    private int mPaintColor = 0xFFF5F5F5;

    boolean isStop = false;

    /**
     * True from startAnimationThread until cancelAnimation or detach; it is both the ticker
     * thread's loop condition and onDraw's switch between the animated bitmap and the static
     * drawing.
     */
    private boolean misActiveAnimationThread = false;
    /**
     * Supplies dx for the cloud motion, swinging from -2.7 * mScale to 0 and back once per second,
     * forever; null until startAnimation.
     */
    ValueAnimator TranslateAni = null;

    public WindyIconView(Context context) {
        this(context, null);
    }

    public WindyIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Running init here means the paths exist at scale 1 right after construction, so the static
     * icon can be drawn before any animation starts.
     */
    public WindyIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    @Override
	public void setPaintColor(int color) {
		// Only stores the color; the paints pick it up when initPaint runs inside init (the
		// constructor and setScale), so the color shows once setScale is called after this.
		mPaintColor = color;
	}

	/**
	 * Registers the view as its own attach listener so detaching releases its resources, creates
	 * both paints, then builds all six paths at the current mScale. Every call makes new Path
	 * objects; animators made earlier keep measuring copies of the old paths until the next
	 * startAnimation.
	 */
	private void init() {
		this.addOnAttachStateChangeListener(this);
	    this.initPaint();

        // The wind lines are open curves built from cubic segments, so they are only stroked and
        // are measured with forceClosed set to false.
        mWindUnder1Path = new Path();
        mWindUnder1Path.reset();
        mWindUnder1Path.moveTo(mScale * 84.907f, mScale * 126.883f);
        mWindUnder1Path.cubicTo(mScale * 84.907f, mScale * 126.883f, mScale * 108.198f, mScale * 110.236f, mScale * 131.625f, mScale * 120.250f);
        mWindUnder1Path.cubicTo(mScale * 137.044f, mScale * 122.565f, mScale * 144.625f, mScale * 128.875f, mScale * 155.500f, mScale * 133.875f);
        mWindUnder1Path.cubicTo(mScale * 162.875f, mScale * 136.750f, mScale * 176.390f, mScale * 139.276000f, mScale * 198.625000f, mScale * 126.375000f);

        mWindUnder2Path = new Path();
        mWindUnder2Path.reset();
        mWindUnder2Path.moveTo(mScale * 132.625f, mScale * 144.000f);
        mWindUnder2Path.cubicTo(mScale * 132.625f, mScale * 144.000f, mScale * 166.625f, mScale * 173.750f, mScale * 208.125f, mScale * 144.125f);

        mWindUnder3Path = new Path();
        mWindUnder3Path.reset();
        mWindUnder3Path.moveTo(mScale * 64.221f, mScale * 169.473f);
        mWindUnder3Path.cubicTo(mScale * 64.221f, mScale * 169.473f, mScale * 79.559f, mScale * 157.128f, mScale * 96.167f, mScale * 156.167f);
        mWindUnder3Path.cubicTo(mScale * 103.500f, mScale * 156.125f, mScale * 112.637f, mScale * 157.344f, mScale * 126.500f, mScale * 167.500f);
        mWindUnder3Path.cubicTo(mScale * 131.646f, mScale * 170.589f, mScale * 136.500f, mScale * 175.250f, mScale * 152.167f, mScale * 175.833f);

        // Each cloud piece traces both edges of a band about 8 units wide (here the outer edge at
        // y 136.998 and the inner at 128.999) and closes with round ends, so filling it gives a
        // thick line.
        mCloudPath_left = new Path();
        mCloudPath_left.reset();
        mCloudPath_left.moveTo(mScale * 55.561f, mScale * 76.427f);
        mCloudPath_left.cubicTo(mScale * 53.932f, mScale * 76.082f, mScale * 52.267f, mScale * 75.911f, mScale * 50.573f, mScale * 75.911f);
        mCloudPath_left.cubicTo(mScale * 37.349f, mScale * 75.911f, mScale * 26.591f, mScale * 86.671f, mScale * 26.591f, mScale * 99.894f);
        mCloudPath_left.cubicTo(mScale * 26.591f, mScale * 100.114f, mScale * 26.594f, mScale * 100.333f, mScale * 26.600f, mScale * 100.553f);
        mCloudPath_left.cubicTo(mScale * 17.870f, mScale * 102.070f, mScale * 11.210f, mScale * 109.482f, mScale * 11.210f, mScale * 118.638f);
        mCloudPath_left.cubicTo(mScale * 11.210f, mScale * 128.884f, mScale * 19.545f, mScale * 136.998f, mScale * 29.791f, mScale * 136.998f);
        mCloudPath_left.lineTo(mScale * 73.266f, mScale * 136.998f);
        mCloudPath_left.cubicTo(mScale * 75.474f, mScale * 136.999f, mScale * 77.265f, mScale * 135.208f, mScale * 77.265f, mScale * 132.999f);
        mCloudPath_left.cubicTo(mScale * 77.265f, mScale * 130.790f, mScale * 75.474f, mScale * 128.999f, mScale * 73.265f, mScale * 128.999f);
        mCloudPath_left.lineTo(mScale * 29.790f, mScale * 128.999f);
        mCloudPath_left.cubicTo(mScale * 23.956f, mScale * 128.999f, mScale * 19.209f, mScale * 124.474f, mScale * 19.209f, mScale * 118.640f);
        mCloudPath_left.cubicTo(mScale * 19.209f, mScale * 112.806f, mScale * 23.956f, mScale * 108.169f, mScale * 29.790f, mScale * 108.169f);
        mCloudPath_left.cubicTo(mScale * 30.115f, mScale * 108.169f, mScale * 30.435f, mScale * 108.247f, mScale * 30.751f, mScale * 108.274f);
        mCloudPath_left.lineTo(mScale * 36.214f, mScale * 108.774f);
        mCloudPath_left.lineTo(mScale * 34.994f, mScale * 103.441f);
        mCloudPath_left.cubicTo(mScale * 34.725f, mScale * 102.263f, mScale * 34.590f, mScale * 101.072f, mScale * 34.590f, mScale * 99.887f);
        mCloudPath_left.cubicTo(mScale * 34.590f, mScale * 91.074f, mScale * 41.760f, mScale * 83.909f, mScale * 50.572f, mScale * 83.909f);
        mCloudPath_left.cubicTo(mScale * 51.627f, mScale * 83.909f, mScale * 52.666f, mScale * 84.014f, mScale * 53.682f, mScale * 84.216f);
        mCloudPath_left.cubicTo(mScale * 53.677f, mScale * 84.241f, mScale * 58.125f, mScale * 85.041f, mScale * 58.125f, mScale * 85.041f);
        mCloudPath_left.lineTo(mScale * 60.000f, mScale * 77.541f);
        mCloudPath_left.lineTo(mScale * 55.561f, mScale * 76.427f);

        mCloudPath_right = new  Path();
        mCloudPath_right.reset();
        mCloudPath_right.moveTo(mScale * 156.980f, mScale * 72.011f);
        mCloudPath_right.cubicTo(mScale * 156.957f, mScale * 72.011f, mScale * 156.935f, mScale * 72.004f, mScale * 156.911f, mScale * 72.004f);
        mCloudPath_right.cubicTo(mScale * 156.880f, mScale * 72.004f, mScale * 156.848f, mScale * 72.007f, mScale * 156.816f, mScale * 72.007f);
        mCloudPath_right.cubicTo(mScale * 156.740f, mScale * 72.006f, mScale * 156.664f, mScale * 72.001f, mScale * 156.586f, mScale * 72.001f);
        mCloudPath_right.cubicTo(mScale * 155.477f, mScale * 72.001f, mScale * 154.363f, mScale * 71.939f, mScale * 153.259f, mScale * 72.052f);
        mCloudPath_right.cubicTo(mScale * 153.254f, mScale * 72.040f, mScale * 153.248f, mScale * 72.029f, mScale * 153.243f, mScale * 72.017f);
        mCloudPath_right.cubicTo(mScale * 153.243f, mScale * 72.017f, mScale * 148.917f, mScale * 72.500f, mScale * 145.216f, mScale * 73.666f);
        mCloudPath_right.cubicTo(mScale * 145.202f, mScale * 73.670f, mScale * 145.229f, mScale * 73.691f, mScale * 145.235f, mScale * 73.705f);
        mCloudPath_right.cubicTo(mScale * 136.854f, mScale * 76.384f, mScale * 129.571f, mScale * 81.980f, mScale * 124.692f, mScale * 89.671f);
        mCloudPath_right.cubicTo(mScale * 123.506f, mScale * 91.536f, mScale * 124.059f, mScale * 94.037f, mScale * 125.924f, mScale * 95.220f);
        mCloudPath_right.cubicTo(mScale * 126.589f, mScale * 95.642f, mScale * 127.330f, mScale * 95.858f, mScale * 128.065f, mScale * 95.858f);
        mCloudPath_right.cubicTo(mScale * 129.389f, mScale * 95.858f, mScale * 130.684f, mScale * 95.209f, mScale * 131.446f, mScale * 94.008f);
        mCloudPath_right.cubicTo(mScale * 135.575f, mScale * 87.503f, mScale * 141.878f, mScale * 82.952f, mScale * 149.089f, mScale * 81.028f);
        mCloudPath_right.lineTo(mScale * 151.496f, mScale * 80.526f);
        mCloudPath_right.cubicTo(mScale * 152.121f, mScale * 80.395f, mScale * 152.755f, mScale * 80.297f, mScale * 153.390f, mScale * 80.213f);
        mCloudPath_right.cubicTo(mScale * 154.519f, mScale * 80.082f, mScale * 155.661f, mScale * 80.009f, mScale * 156.818f, mScale * 80.006f);
        mCloudPath_right.cubicTo(mScale * 170.341f, mScale * 80.131f, mScale * 181.306f, mScale * 91.167f, mScale * 181.306f, mScale * 104.720f);
        mCloudPath_right.cubicTo(mScale * 181.306f, mScale * 109.389f, mScale * 179.998f, mScale * 113.933f, mScale * 177.527f, mScale * 117.863f);
        mCloudPath_right.cubicTo(mScale * 176.349f, mScale * 119.734f, mScale * 176.913f, mScale * 122.203f, mScale * 178.783f, mScale * 123.380f);
        mCloudPath_right.cubicTo(mScale * 180.652f, mScale * 124.557f, mScale * 183.123f, mScale * 123.993f, mScale * 184.299f, mScale * 122.124f);
        mCloudPath_right.cubicTo(mScale * 187.575f, mScale * 116.917f, mScale * 189.307f, mScale * 110.898f, mScale * 189.307f, mScale * 104.721f);
        mCloudPath_right.cubicTo(mScale * 189.305f, mScale * 86.812f, mScale * 174.841f, mScale * 72.225f, mScale * 156.980f, mScale * 72.011f);

        // The top arc runs from near the right piece's start (153.243, 72.017 appears in both) to
        // 55.561, 76.427, the start point of the left piece, so the three pieces join when none is
        // displaced.
        mCloudPath_top = new Path();
        mCloudPath_top.reset();
        mCloudPath_top.moveTo(mScale * 155.416f, mScale * 77.750f);
        mCloudPath_top.lineTo(mScale * 153.243f, mScale * 72.017f);
        mCloudPath_top.cubicTo(mScale * 145.166f, mScale * 52.803f, mScale * 126.279f, mScale * 40.000f, mScale * 105.222f, mScale * 40.000f);
        mCloudPath_top.lineTo(mScale * 105.218f, mScale * 40.000f);
        mCloudPath_top.lineTo(mScale * 105.217f, mScale * 40.000f);
        mCloudPath_top.lineTo(mScale * 105.196f, mScale * 40.000f);
        mCloudPath_top.cubicTo(mScale * 104.390f, mScale * 40.000f, mScale * 103.590f, mScale * 40.141f, mScale * 102.793f, mScale * 40.177f);
        mCloudPath_top.cubicTo(mScale * 102.317f, mScale * 40.198f, mScale * 101.847f, mScale * 40.291f, mScale * 101.376f, mScale * 40.322f);
        mCloudPath_top.cubicTo(mScale * 101.153f, mScale * 40.338f, mScale * 100.931f, mScale * 40.382f, mScale * 100.709f, mScale * 40.402f);
        mCloudPath_top.cubicTo(mScale * 87.202f, mScale * 41.479f, mScale * 75.566f, mScale * 47.390f, mScale * 67.102f, mScale * 56.720f);
        mCloudPath_top.cubicTo(mScale * 61.967f, mScale * 62.234f, mScale * 57.994f, mScale * 68.919f, mScale * 55.610f, mScale * 76.436f);
        mCloudPath_top.cubicTo(mScale * 55.593f, mScale * 76.433f, mScale * 55.577f, mScale * 76.430f, mScale * 55.561f, mScale * 76.427f);
        mCloudPath_top.cubicTo(mScale * 55.561f, mScale * 76.427f, mScale * 54.765f, mScale * 79.256f, mScale * 54.532f, mScale * 80.219f);
        mCloudPath_top.cubicTo(mScale * 54.287f, mScale * 81.229f, mScale * 53.670f, mScale * 84.295f, mScale * 53.670f, mScale * 84.295f);
        mCloudPath_top.cubicTo(mScale * 52.833f, mScale * 88.566f, mScale * 52.380f, mScale * 93.049f, mScale * 52.380f, mScale * 97.721f);
        mCloudPath_top.cubicTo(mScale * 52.380f, mScale * 99.930f, mScale * 54.171f, mScale * 101.722f, mScale * 56.380f, mScale * 101.722f);
        mCloudPath_top.cubicTo(mScale * 58.589f, mScale * 101.722f, mScale * 60.380f, mScale * 99.931f, mScale * 60.380f, mScale * 97.722f);
        mCloudPath_top.cubicTo(mScale * 60.380f, mScale * 80.701f, mScale * 67.025f, mScale * 66.451f, mScale * 77.859f, mScale * 57.679f);
        mCloudPath_top.cubicTo(mScale * 84.421f, mScale * 52.498f, mScale * 92.471f, mScale * 49.198f, mScale * 101.204f, mScale * 48.417f);
        mCloudPath_top.cubicTo(mScale * 101.417f, mScale * 48.399f, mScale * 101.632f, mScale * 48.384f, mScale * 101.845f, mScale * 48.369f);
        mCloudPath_top.cubicTo(mScale * 102.264f, mScale * 48.337f, mScale * 102.683f, mScale * 48.188f, mScale * 103.105f, mScale * 48.169f);
        mCloudPath_top.cubicTo(mScale * 103.795f, mScale * 48.140f, mScale * 104.488f, mScale * 48.000f, mScale * 105.190f, mScale * 48.000f);
        mCloudPath_top.lineTo(mScale * 105.221f, mScale * 48.000f);
        mCloudPath_top.cubicTo(mScale * 122.507f, mScale * 48.000f, mScale * 138.056f, mScale * 58.221f, mScale * 145.216f, mScale * 73.667f);
        mCloudPath_top.lineTo(mScale * 147.541f, mScale * 79.292f);
        mCloudPath_top.lineTo(mScale * 155.416f, mScale * 77.750f);
	}

	/**
	 * Clouds use a fill style; the wind lines use a stroke of 8 * mScale with round caps. Both
	 * paints take mPaintColor as it is at this moment.
	 */
	private void initPaint() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mPaintColor);
        mPaint.setStrokeWidth(12f * mScale);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mPaint1.setStyle(Paint.Style.STROKE);
        mPaint1.setStrokeCap(Paint.Cap.ROUND);
        mPaint1.setStrokeWidth(8f * mScale);
        mPaint1.setColor(mPaintColor);
	}

    /**
     * Does not halt at once: each animator finishes its current cycle, runs one more pass in which
     * the line grows from its start at full opacity, then deactivates. Does nothing to the
     * animators if startAnimation never ran.
     */
    @Override
    public void stopAnimation() {
        isStop = true;
        if(mPathMaskAnim1 != null) mPathMaskAnim1.setIconStop();
        if(mPathMaskAnim2 != null) mPathMaskAnim2.setIconStop();
        if(mPathMaskAnim3 != null) mPathMaskAnim3.setIconStop();
    }

    public void startAnimationThread() {
        // A previous bitmap is recycled before a new one is allocated at the current scale.
        if(mTempBitmap != null) {
            mTempBitmap.recycle();
            mTempBitmap = null;
        }
        mTempBitmap = Bitmap.createBitmap((int)(mScale * 300f), (int)(mScale * 300f), Bitmap.Config.ARGB_8888);
        mTempCanvas = new Canvas(mTempBitmap);
        misActiveAnimationThread = true;
        Thread t = new Thread() {
            public void run() {
                // Interruption is only logged and the loop goes on; only clearing
                // misActiveAnimationThread ends the thread, after its current sleep.
                while (misActiveAnimationThread) {
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // postInvalidate can be called off the UI thread; roughly 25 redraws per
                    // second drive the animation, since each redraw advances it by one step.
                    postInvalidate();
                }
            }
        };
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }

    /**
     * Advances every animator by timeInc steps and redraws the bitmap; onDraw passes 1, so the
     * animation's speed follows the draw rate rather than the clock.
     */
    public void update(int timeInc) throws Exception {
        makeBitmap(timeInc);
    }

    @Override
    public void startAnimation() {
        isStop = false;
        TranslateAni = ValueAnimator.ofFloat(-2.7f * mScale, 0.f * mScale);
        TranslateAni.setRepeatCount(ValueAnimator.INFINITE);
        TranslateAni.setRepeatMode(ValueAnimator.REVERSE);
        TranslateAni.setDuration(1000);
        TranslateAni.start();
        mPathMaskAnim1 = new PathAnimator(0, 27);
        mPathMaskAnim2 = new PathAnimator(5, 30);
        mPathMaskAnim3 = new PathAnimator(20, 30);
        mPathMaskAnim1.setPath(mWindUnder1Path);
        mPathMaskAnim2.setPath(mWindUnder2Path);
        mPathMaskAnim3.setPath(mWindUnder3Path);
        mPathMaskAnim1.restartAnimation();
        mPathMaskAnim2.restartAnimation();
        mPathMaskAnim3.restartAnimation();

        startAnimationThread();
    }

    /**
     * False before the first start or after detach; otherwise true while any of the three wind
     * lines is still animating.
     */
    public boolean getIsPalyAnimation() throws Exception {
        if(null == mPathMaskAnim1 || null == mPathMaskAnim2 || null == mPathMaskAnim3)
            return false;
        return (mPathMaskAnim1.getIsActivate() ||
                mPathMaskAnim2.getIsActivate() ||
                mPathMaskAnim3.getIsActivate());
    }

    /**
     * Needs startAnimation to have run, because the animators, TranslateAni and mTempCanvas are
     * null before it. The wind lines are drawn first and the clouds on top of them.
     */
    public void makeBitmap(int timeInc) throws Exception {
        ResultPathAlpha path1Result = mPathMaskAnim1.animate2(timeInc);
        ResultPathAlpha path2Result = mPathMaskAnim2.animate2(timeInc);
        ResultPathAlpha path3Result = mPathMaskAnim3.animate2(timeInc);
        float dx = (Float) TranslateAni.getAnimatedValue();
        // The bitmap is reused between frames, so CLEAR mode wipes the previous frame's pixels
        // before anything is redrawn.
        mTempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // An active line draws only its moving segment at the returned alpha; an inactive line is
        // drawn whole. On the frame a line deactivates, both are drawn.
        if(path1Result != null) {
            mPaint1.setAlpha(path1Result.alpha);
            mTempCanvas.drawPath(path1Result.result, mPaint1);
        }
        if(!mPathMaskAnim1.getIsActivate()) {
            mTempCanvas.drawPath(mWindUnder1Path, mPaint1);
        }
        if(path2Result != null) {
            mPaint1.setAlpha(path2Result.alpha);
            mTempCanvas.drawPath(path2Result.result, mPaint1);
        }
        if(!mPathMaskAnim2.getIsActivate()) {
            mTempCanvas.drawPath(mWindUnder2Path, mPaint1);
        }
        if(path3Result != null) {
            mPaint1.setAlpha(path3Result.alpha);
            mTempCanvas.drawPath(path3Result.result, mPaint1);
        }
        if(!mPathMaskAnim3.getIsActivate()) {
            mTempCanvas.drawPath(mWindUnder3Path, mPaint1);
        }

        // Resets the alpha so the next frame, or a static draw, starts fully opaque.
        mPaint1.setAlpha(255);

        // Each save/restore pair confines one transform to one cloud piece: the left piece shifts
        // horizontally by dx, the top piece shifts vertically by dx, and the right piece turns by
        // -dx degrees about a point near its lower right. For example, at dx = -2.7 (scale 1) the
        // left piece sits 2.7 px to the left and the right piece turns 2.7 degrees.
        mTempCanvas.save();
        mTempCanvas.translate(dx, 0.f);
        mTempCanvas.drawPath(mCloudPath_left, mPaint);
        mTempCanvas.restore();

        mTempCanvas.save();
        mTempCanvas.translate(0.f, dx);
        mTempCanvas.drawPath(mCloudPath_top, mPaint);
        mTempCanvas.restore();

        mTempCanvas.save();
        mTempCanvas.rotate(-dx, mScale * 196.271f, mScale * 144.116f);
        mTempCanvas.drawPath(mCloudPath_right, mPaint);
        mTempCanvas.restore();
    }

    /**
     * Any exception, such as from fields that are null before a start or after detach, is printed
     * and that frame is skipped.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
            // Nothing is drawn when the scale is zero or negative.
            if(mScale <= 0.f) {
                SLog.d("", "scale is less then 0");
                return;
            }
            if(misActiveAnimationThread) {
                update(1);
                // The bitmap shares the view's coordinates, so it is copied at the origin.
                canvas.drawBitmap(mTempBitmap, 0.f, 0.f, mPaint);
                // When no wind line is still active, the animation is cancelled here, and the next
                // draw takes the static branch below.
                if(!getIsPalyAnimation()) {
                    cancelAnimation();
                    Log.d("", "cancelA");
                }
            } else {
                // Static icon: every piece drawn whole and unmoved at full opacity.
                mPaint1.setAlpha(255);
                canvas.drawPath(mCloudPath_left, mPaint);
                canvas.drawPath(mCloudPath_right, mPaint);
                canvas.drawPath(mCloudPath_top, mPaint);
                canvas.drawPath(mWindUnder1Path, mPaint1);
                canvas.drawPath(mWindUnder2Path, mPaint1);
                canvas.drawPath(mWindUnder3Path, mPaint1);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The segment of a wind line to draw for one frame, and its stroke alpha from 0 to 255.
     */
    public static class ResultPathAlpha {
        public Path result;
        public int alpha;
    }

    /**
     * Steps one wind line through repeating cycles: it waits mDelay steps, then shows a segment
     * that moves along the path and fades out over mTotalFrame frames.
     */
    public class PathAnimator {
        private PathMeasure mPathMeasure;
        private int mCurStep;
        private int mDelay;
        /**
         * Path length divided by mTotalFrame, set by setPath; a line of length 270 with 27 frames
         * gives 10.
         */
        private float mFSegmentLen;
        private int mTotalFrame;

        /**
         * Cleared only at the end of the closing pass that follows setIconStop, or from outside
         * through setIsActivate.
         */
        private boolean mIsActivate;

        public PathAnimator(int delay, int totalStep) {
            mTotalFrame = totalStep;
            mIsActivate = false;
            mCurStep = 0;
            mDelay = delay;
        }

        public void setIsActivate(boolean isActivate) {
            mIsActivate = isActivate;
        }

        public boolean getIsActivate() {
            return mIsActivate;
        }

        public void setIconStop() {
            // Takes effect only at the end of the current cycle; see animate2.
            isIconStop = true;
        }

        /**
         * frameNum, start, delta and end are recomputed on every active call. isIconStop and
         * isFrameEnd form the stop sequence: a stop request, then one closing pass, then
         * deactivation.
         */
        int frameNum = 0;
        float start = 0;
        float delta = 0;
        float end = 0;
        boolean isIconStop = false;
        boolean isFrameEnd = false;

        /**
         * Returns null while inactive or still within the delay. Needs setPath to have run first,
         * because mPathMeasure is set only there.
         */
        public ResultPathAlpha animate2(int timeInc) {
            ResultPathAlpha output = null;
            if(mIsActivate) {
                // With delay 5 the calls at steps 0 to 5 only count up; drawing starts at step 6
                // with frameNum 1.
                if(mCurStep > mDelay) {
                    frameNum = mCurStep- mDelay;
                    Path result = new Path();
                    // The end moves three times as fast as the start, so the segment stretches as
                    // it slides. With a segment length of 10 and 27 frames, frameNum 1 gives 10 to
                    // 30 at alpha 1 - 1/27, stored as 245; frameNum 9 gives 90 to 270 at 170.
                    start = frameNum *mFSegmentLen;
                    delta = mFSegmentLen * frameNum * 2.0f;
                    end = start + delta;
                    float alpha = 1.0f - (float)frameNum / mTotalFrame;
                    float alphaValue = 255f * alpha;
                    // In the closing pass the line grows from the path's start at full opacity
                    // instead of sliding and fading.
                    if(isFrameEnd) {
                        mPathMeasure.getSegment(0.f, end, result, true);
                        alphaValue = 255f;
                    } else {
                        mPathMeasure.getSegment(start, end, result, true);
                    }

                    // At the end of a cycle the counters reset, so the delay repeats each cycle.
                    // isFrameEnd is checked before it is set, so a stop request always costs one
                    // full extra pass before the line deactivates.
                    if(frameNum >= mTotalFrame) {
                        frameNum = 0;
                        mCurStep = 0;
                        if(isFrameEnd)
                            mIsActivate = false;
                        if(isIconStop)
                            isFrameEnd = true;
                    }

                    output = new ResultPathAlpha();
                    output.result = result;
                    output.alpha = (int)alphaValue;
                    // Because the step is added after the reset, the next cycle begins with
                    // mCurStep equal to timeInc, not 0.
                    mCurStep += timeInc;
                } else {
                    mCurStep += timeInc;
                }
            }
            return output;
        }

        /**
         * Clears any pending stop and starts the delay over; setPath must have been called before
         * the first animate2.
         */
        public void restartAnimation() {
            mIsActivate = true;
            mCurStep = 0;
            frameNum = 0;
            isIconStop = false;
            isFrameEnd = false;
        }

        public void setPath(Path path) {
            // Measures a copy, so replacing the view's path fields (in setScale or on detach)
            // doesn't change a running animator.
            Path _path = new Path(path);
            mPathMeasure = new PathMeasure(_path, false);
            mFSegmentLen = mPathMeasure.getLength() / mTotalFrame;
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void cancelAnimation() throws Exception {
        misActiveAnimationThread = false;
        if(TranslateAni != null) {
            TranslateAni.end();
        }
        if(mPathMaskAnim1 != null)
            mPathMaskAnim1.setIsActivate(false);
        if(mPathMaskAnim2 != null)
            mPathMaskAnim2.setIsActivate(false);
        if(mPathMaskAnim3 != null)
            mPathMaskAnim3.setIsActivate(false);
        if(mTempBitmap != null){
            mTempBitmap.recycle();
            mTempBitmap = null;
        }
    }

    @Override
    public boolean isRunning() throws Exception {
        return getIsPalyAnimation();
    }

    @Override
    public void setScale(float scale) {
        this.mScale = scale;
        init();
    }

    @Override
    public float getScale() {
        return this.mScale;
    }

    @Override
    public void setWidthAndHeight(int width, int height) {
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        setLayoutParams(layoutParams);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        SLog.d("", "onViewDetachedFromWindow : " + this);
        misActiveAnimationThread = false;
        mPaint = null;
        mPaint1 = null;

        mCloudPath_left = null;
        mCloudPath_right = null;
        mCloudPath_top = null;

        mWindUnder1Path = null;
        mWindUnder2Path = null;
        mWindUnder3Path = null;
        if(mPathMaskAnim1 != null)
            mPathMaskAnim1.setIconStop();
        if(mPathMaskAnim2 != null)
            mPathMaskAnim2.setIconStop();
        if(mPathMaskAnim3 != null)
            mPathMaskAnim3.setIconStop();
        mPathMaskAnim1 = null;
        mPathMaskAnim2 = null;
        mPathMaskAnim3 = null;
        mTempCanvas = null;
        if(TranslateAni != null)
            TranslateAni.end();
        TranslateAni = null;
        if(mTempBitmap != null)
            mTempBitmap.recycle();
        mTempBitmap = null;
    }
}
