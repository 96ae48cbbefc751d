/*
 * Draws and animates a weather icon: a pulsing, rotating ring-shaped sun behind a drifting cloud,
 * with four slanted drops and a flickering bolt falling beneath it. Shapes are built as Paths in
 * design units of a 300 by 300 box multiplied by mScale, and an opaque mask bitmap of the cloud
 * interior and a bottom band is rendered with them. startAnimation creates nine looping
 * ValueAnimators and a background thread that requests a redraw every 30 ms. onDraw samples the
 * animators' current values by property name, paints sun and drops into an offscreen layer, erases
 * the masked area, then paints the cloud on top. stopAnimation only raises a flag, so each
 * animator winds down at its next repeat, after which onDraw cancels everything and the redraw
 * thread exits.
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
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.sec.android.widgetapp.ap.hero.accuweather.animation.icon.IconAnimation;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

/**
 * Overrides onViewAttachedToWindow and onViewDetachedFromWindow, which lets init pass this view to
 * addOnAttachStateChangeListener as its own listener.
 */
public class PartlySunnyTSIconView extends View implements IconAnimation {

    /**
     * All three constructors reach this one, so the paths, paint and mask bitmap exist at mScale 1
     * before any setScale call.
     */
    public PartlySunnyTSIconView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        init();
    }

    /**
     * Only stores the color. The next drawCloud copies it into mPaint, which the sun and drops
     * share, so they follow from the frame after. The mask bitmap keeps the color and alpha it was
     * painted with in init.
     */
    @Override
    public void setPaintColor(int color){
        mPaintColor=color;
    }

    public PartlySunnyTSIconView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public PartlySunnyTSIconView(Context context){
        this(context, null);
    }

    /**
     * Sun and cloud loops; once isStop is set, onAnimationRepeat ends these outright instead of
     * letting them play a last cycle.
     */
    private ValueAnimator CloudTranslate=null;
    private ValueAnimator SunRotation=null;
    private ValueAnimator SunScale1=null;
    private ValueAnimator SunScale2=null;

    /**
     * Drop and thunder loops, each built with looping properties and e_-prefixed ending
     * properties; the matching mPreFix field decides which set drawDrop reads.
     */
    private ValueAnimator DropCenterT1=null;
    private ValueAnimator DropCenterT2=null;
    private ValueAnimator DropThunderT3=null;
    private ValueAnimator DropCenterT4=null;
    private ValueAnimator DropCenterT5=null;

    /**
     * Set by startAnimation and cleared by cancelAnimation or detach. It keeps the redraw thread
     * looping and tells onDraw and drawDrop that the animator fields are non-null and may be
     * sampled. It is volatile so the redraw thread sees the clear.
     */
    private volatile boolean     mIsActiveAnimationThread = false;
    private Paint       mPaint = null;

    /**
     * mMasking is only rendered into mBitmap; the other paths are filled directly each frame.
     */
    private Path        mMasking=null;
    private Path        mCloud=null;
    private Path        mSun=null;
    private Path        mSunOuter=null;
    private Path        mRainLine1=null;
    private Path        mRainLine2=null;
    private Path        mThunder=null;
    private Path        mRainLine4=null;
    private Path        mRainLine5=null;

    /**
     * Multiplier applied to every design coordinate, so 1 means the icon fills a 300 by 300 pixel
     * box; setScale rebuilds everything through init.
     */
    private float       mScale=1.0f;
    /**
     * Alpha mask of mMasking, 300*mScale square, drawn with DST_OUT to punch the cloud interior
     * and the band below the drops out of the sun-and-drop layer.
     */
    private Bitmap      mBitmap=null;
    /**
     * Opaque default, so the mask drawn with it erases fully; a partly transparent color in effect
     * during init would make the mask erase only partly.
     */
    private int         mPaintColor=0xfff5f5f5;

    /**
     * look up  pre-fix
     */
    public String mPreFixT1="";
    /**
     * Each is "" while its drop loops and becomes "e_" once a stop is requested, which switches
     * drawDrop to the ending holders for the last cycle.
     */
    public String mPreFixT2="";
    public String mPreFixT3="";
    public String mPreFixT4="";
    public String mPreFixT5="";

    /**
     * Set by stopAnimation and cleared by startAnimation; read by the animator listener and by
     * drawDrop.
     */
    boolean isStop = false;

    /**
     * Runs from the constructor and from setScale and rebuilds paint, paths and mask at the
     * current mScale. initPath must come before the bitmap step because the mask is drawn from
     * mMasking.
     */
    private void init() {
        addOnAttachStateChangeListener(this);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initPath();

        mPaint.setColor(mPaintColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(5f);

        // For example, mScale 0.5 gives a 150 by 150 bitmap matching the scaled path coordinates;
        // the cast truncates, so 300 * 0.333 = 99.9 gives 99.
        mBitmap = Bitmap.createBitmap((int)(300f*mScale), (int)(300f*mScale), Bitmap.Config.ARGB_8888);
        Canvas mMaskingCanvas = new Canvas(mBitmap);
        // This Canvas only targets mBitmap and is not kept; the color and alpha of mPaint at this
        // moment decide how strongly the mask erases later.
        mMaskingCanvas.drawPath(mMasking, mPaint);
    }

    /**
     * Every coordinate is multiplied by mScale as it is added, so a new scale needs these paths
     * rebuilt rather than a canvas scale.
     */
    private void initPath(){

        // First contour reuses the inner-contour curves of mCloud, with straight segments where
        // that contour hooks inward, and covers the area inside the cloud outline.
        mMasking=new Path();
        mMasking.moveTo(182.078f * mScale, 98.131f * mScale);
        mMasking.cubicTo(195.348f * mScale, 98.406f * mScale, 206.017f * mScale, 109.410f * mScale, 206.017f * mScale,
                122.740f * mScale);
        mMasking.cubicTo(206.017f * mScale, 136.244f * mScale, 195.070f * mScale, 147.367f * mScale, 181.562f * mScale,
                147.367f * mScale);
        mMasking.lineTo(73.592f * mScale, 147.367f * mScale);
        mMasking.cubicTo(66.735f * mScale, 147.367f * mScale, 61.175f * mScale, 141.637f * mScale, 61.175f * mScale,
                134.781f * mScale);
        mMasking.cubicTo(61.175f * mScale, 127.924f * mScale, 66.735f * mScale, 122.279f * mScale, 73.592f * mScale,
                122.279f * mScale);
        mMasking.cubicTo(73.967f * mScale, 122.279f * mScale, 74.336f * mScale, 122.259f * mScale, 74.703f * mScale,
                122.291f * mScale);
        mMasking.cubicTo(74.425f * mScale, 121.072f * mScale, 74.274f * mScale, 119.785f * mScale, 74.274f * mScale,
                118.480f * mScale);
        mMasking.cubicTo(74.274f * mScale, 109.087f * mScale, 81.891f * mScale, 101.458f * mScale, 91.289f * mScale,
                101.458f * mScale);
        mMasking.cubicTo(91.334f * mScale, 101.458f * mScale, 91.376f * mScale, 101.459f * mScale, 91.421f * mScale,
                101.459f * mScale);
        mMasking.lineTo(103.281f * mScale, 90.039f * mScale);
        mMasking.cubicTo(108.345f * mScale, 82.084f * mScale, 116.077f * mScale, 76.004f * mScale, 125.216f * mScale,
                73.045f * mScale);
        mMasking.cubicTo(128.861f * mScale, 71.902f * mScale, 133.183f * mScale, 71.060f * mScale, 137.824f * mScale,
                71.060f * mScale);
        mMasking.cubicTo(152.677f * mScale, 71.060f * mScale, 166.774f * mScale, 79.662f * mScale, 173.730f * mScale,
                92.349f * mScale);
        mMasking.close();
        // Second contour is a quadrilateral spanning roughly x 0 to 221 and y 207 to 298, so drops
        // translated below about y 207 are erased instead of drawn.
        mMasking.moveTo(0.9098578f * mScale, 207.32195f * mScale);
        mMasking.lineTo(220.87447f * mScale, 207.32195f * mScale);
        mMasking.lineTo(221.38037f * mScale, 296.2481f * mScale);
        mMasking.lineTo(-1.6134164f * mScale, 298.24902f * mScale);
        mMasking.lineTo(0.9098578f * mScale, 207.32195f * mScale);

        // Outer contour of the cloud; the contour starting at the second moveTo runs along the
        // inside about 6.8 units in (212.835 - 206.017) and is wound the opposite way. With the
        // default winding fill the cloud is therefore a hollow outline, which is why the mask must
        // clear the sun and drops from its inside.
        mCloud=new Path();
        mCloud.moveTo(181.562f * mScale, 154.186f * mScale);
        mCloud.cubicTo(198.806f * mScale, 154.186f * mScale, 212.835f * mScale, 139.985f * mScale, 212.835f * mScale,
                122.741f * mScale);
        mCloud.cubicTo(212.835f * mScale, 105.500f * mScale, 198.806f * mScale, 91.476f * mScale, 181.562f * mScale,
                91.476f * mScale);
        mCloud.cubicTo(181.332f * mScale, 91.476f * mScale, 181.103f * mScale, 91.393f * mScale, 180.872f * mScale,
                91.397f * mScale);
        mCloud.cubicTo(172.994f * mScale, 75.005f * mScale, 156.320f * mScale, 64.287f * mScale, 137.824f * mScale,
                64.287f * mScale);
        mCloud.cubicTo(135.464f * mScale, 64.287f * mScale, 133.118f * mScale, 64.453f * mScale, 130.801f * mScale,
                64.800f * mScale);
        mCloud.cubicTo(120.127f * mScale, 66.248f * mScale, 110.514f * mScale, 70.770f * mScale, 103.191f * mScale,
                78.672f * mScale);
        mCloud.cubicTo(99.744f * mScale, 82.393f * mScale, 96.944f * mScale, 86.652f * mScale, 94.825f * mScale,
                91.285f * mScale);
        mCloud.cubicTo(94.280f * mScale, 92.413f * mScale, 93.765f * mScale, 93.551f * mScale, 93.308f * mScale,
                94.719f * mScale);
        mCloud.cubicTo(92.639f * mScale, 94.664f * mScale, 91.966f * mScale, 94.633f * mScale, 91.289f * mScale,
                94.633f * mScale);
        mCloud.cubicTo(78.858f * mScale, 94.633f * mScale, 68.620f * mScale, 104.197f * mScale, 67.548f * mScale,
                116.351f * mScale);
        mCloud.cubicTo(59.894f * mScale, 118.890f * mScale, 54.358f * mScale, 126.285f * mScale, 54.358f * mScale,
                134.783f * mScale);
        mCloud.cubicTo(54.358f * mScale, 145.388f * mScale, 62.987f * mScale, 154.187f * mScale, 73.593f * mScale,
                154.187f * mScale);
        mCloud.lineTo(181.562f * mScale, 154.187f * mScale);
        mCloud.lineTo(181.562f * mScale, 154.186f * mScale);
        mCloud.close();
        mCloud.moveTo(181.562f * mScale, 147.367f * mScale);
        mCloud.lineTo(73.592f * mScale, 147.367f * mScale);
        mCloud.cubicTo(66.735f * mScale, 147.367f * mScale, 61.175f * mScale, 141.637f * mScale, 61.175f * mScale,
                134.781f * mScale);
        mCloud.cubicTo(61.175f * mScale, 127.924f * mScale, 66.735f * mScale, 122.279f * mScale, 73.592f * mScale,
                122.279f * mScale);
        mCloud.cubicTo(73.967f * mScale, 122.279f * mScale, 74.336f * mScale, 122.259f * mScale, 74.703f * mScale,
                122.291f * mScale);
        mCloud.cubicTo(74.425f * mScale, 121.072f * mScale, 74.274f * mScale, 119.785f * mScale, 74.274f * mScale,
                118.480f * mScale);
        mCloud.cubicTo(74.274f * mScale, 109.087f * mScale, 81.891f * mScale, 101.458f * mScale, 91.289f * mScale,
                101.458f * mScale);
        mCloud.cubicTo(91.334f * mScale, 101.458f * mScale, 91.376f * mScale, 101.459f * mScale, 91.421f * mScale,
                101.459f * mScale);
        mCloud.cubicTo(90.585f * mScale, 105.242f * mScale, 90.150f * mScale, 109.171f * mScale, 90.150f * mScale,
                113.188f * mScale);
        mCloud.cubicTo(90.150f * mScale, 115.071f * mScale, 91.676f * mScale, 116.594f * mScale, 93.558f * mScale,
                116.594f * mScale);
        mCloud.cubicTo(95.441f * mScale, 116.594f * mScale, 96.967f * mScale, 115.067f * mScale, 96.967f * mScale,
                113.184f * mScale);
        mCloud.cubicTo(96.967f * mScale, 104.416f * mScale, 99.267f * mScale, 96.545f * mScale, 103.281f * mScale,
                90.039f * mScale);
        mCloud.cubicTo(108.345f * mScale, 82.084f * mScale, 116.077f * mScale, 76.004f * mScale, 125.216f * mScale,
                73.045f * mScale);
        mCloud.cubicTo(128.861f * mScale, 71.902f * mScale, 133.183f * mScale, 71.060f * mScale, 137.824f * mScale,
                71.060f * mScale);
        mCloud.cubicTo(152.677f * mScale, 71.060f * mScale, 166.774f * mScale, 79.662f * mScale, 173.730f * mScale,
                92.349f * mScale);
        mCloud.cubicTo(165.813f * mScale, 94.367f * mScale, 158.883f * mScale, 99.321f * mScale, 154.368f * mScale,
                106.435f * mScale);
        mCloud.cubicTo(153.358f * mScale, 108.024f * mScale, 153.827f * mScale, 110.130f * mScale, 155.417f * mScale,
                111.137f * mScale);
        mCloud.cubicTo(155.985f * mScale, 111.496f * mScale, 156.616f * mScale, 111.668f * mScale, 157.242f * mScale,
                111.668f * mScale);
        mCloud.cubicTo(158.370f * mScale, 111.668f * mScale, 159.473f * mScale, 111.108f * mScale, 160.123f * mScale,
                110.089f * mScale);
        mCloud.cubicTo(164.864f * mScale, 102.618f * mScale, 171.959f * mScale, 98.131f * mScale, 182.078f * mScale,
                98.131f * mScale);
        mCloud.cubicTo(195.348f * mScale, 98.406f * mScale, 206.017f * mScale, 109.410f * mScale, 206.017f * mScale,
                122.740f * mScale);
        mCloud.cubicTo(206.017f * mScale, 136.244f * mScale, 195.070f * mScale, 147.367f * mScale, 181.562f * mScale,
                147.367f * mScale);
        mCloud.close();

        // A single rounded bar about 6.9 units wide, from y 8.5 to 31.6, straight above the sun's
        // center; drawSun reuses it for all eight rays by rotating the canvas.
        mSunOuter=new Path();
        mSunOuter.moveTo(mScale*81.948f,31.558f*mScale);
        mSunOuter.cubicTo(80.052f*mScale,31.558f*mScale,78.515f*mScale,30.021f*mScale,78.515f*mScale,28.126f*mScale);
        mSunOuter.lineTo(78.515f*mScale,11.967f*mScale);
        mSunOuter.cubicTo(78.515f*mScale,10.071f*mScale,80.052f*mScale,8.534f*mScale,81.948f*mScale,8.534f*mScale);
        mSunOuter.cubicTo(83.844f*mScale,8.534f*mScale,85.381f*mScale,10.071f*mScale,85.381f*mScale,11.967f*mScale);
        mSunOuter.lineTo(85.381f*mScale,28.126f*mScale);
        mSunOuter.cubicTo(85.38f*mScale,30.021f*mScale,83.843f*mScale,31.558f*mScale,81.948f*mScale,31.558f*mScale);

        // Outer circle of radius about 39 around (81.95, 83.62), traced bottom, left, top, right.
        mSun=new Path();
        mSun.moveTo(81.948f*mScale,122.604f*mScale);
        mSun.cubicTo(60.446f*mScale,122.604f*mScale,42.952f*mScale,105.114f*mScale,42.952f*mScale,83.619f*mScale);
        mSun.cubicTo(42.952f*mScale,62.117f*mScale,60.445f*mScale,44.621f*mScale,81.948f*mScale,44.621f*mScale);
        mSun.cubicTo(103.451f*mScale,44.621f*mScale,120.956f*mScale,62.115f*mScale,120.956f*mScale,83.619f*mScale);
        mSun.cubicTo(120.956f*mScale,105.115f*mScale,103.451f*mScale,122.604f*mScale,81.948f*mScale,122.604f*mScale);
        mSun.close();
        // Inner circle of radius about 32.1 traced the opposite way, so the default winding fill
        // leaves it empty and the sun is drawn as a ring.
        mSun.moveTo(81.948f*mScale,51.486f*mScale);
        mSun.cubicTo(64.231f*mScale,51.486f*mScale,49.817f*mScale,65.901f*mScale,49.817f*mScale,83.618f*mScale);
        mSun.cubicTo(49.817f*mScale,101.327f*mScale,64.231f*mScale,115.740f*mScale,81.948f*mScale,115.740f*mScale);
        mSun.cubicTo(99.664f*mScale,115.740f*mScale,114.090f*mScale,101.328f*mScale,114.090f*mScale,83.618f*mScale);
        mSun.cubicTo(114.090f*mScale,65.901f*mScale,99.664f*mScale,51.486f*mScale,81.948f*mScale,51.486f*mScale);

        // Each rain line is a rounded slanted stroke built as a closed outline, so it is drawn
        // with the fill paint.
        mRainLine5 = new Path();
        mRainLine5.moveTo(136.197f*mScale, 180.951f*mScale);
        mRainLine5.cubicTo(134.422f*mScale,179.635f*mScale,131.916f*mScale,180.010f*mScale,130.601f*mScale,181.783f*mScale);
        mRainLine5.lineTo(122.455f*mScale, 192.779f*mScale);
        mRainLine5.cubicTo(121.142f*mScale,194.554f*mScale,121.515f*mScale,197.060f*mScale,123.289f*mScale,198.375f*mScale);
        mRainLine5.cubicTo(124.004f*mScale,198.906f*mScale,124.840f*mScale,199.162f*mScale,125.666f*mScale,199.162f*mScale);
        mRainLine5.cubicTo(126.892f*mScale,199.162f*mScale,128.101f*mScale,198.601f*mScale,128.883f*mScale,197.541f*mScale);
        mRainLine5.lineTo(137.029f*mScale, 186.545f*mScale);
        mRainLine5.cubicTo(138.346f*mScale,184.770f*mScale,137.973f*mScale,182.266f*mScale,136.197f*mScale,180.951f*mScale);

        mRainLine4 = new Path();
        mRainLine4.moveTo(111.318f*mScale, 173.139f*mScale);
        mRainLine4.cubicTo(109.545f*mScale,171.826f*mScale,107.039f*mScale,172.196f*mScale,105.722f*mScale,173.973f*mScale);
        mRainLine4.lineTo(91.788f*mScale, 192.780f*mScale);
        mRainLine4.cubicTo(90.474f*mScale,194.555f*mScale,90.847f*mScale,197.061f*mScale,92.622f*mScale,198.377f*mScale);
        mRainLine4.cubicTo(93.337f*mScale,198.907f*mScale,94.171f*mScale,199.164f*mScale,94.999f*mScale,199.164f*mScale);
        mRainLine4.cubicTo(96.224f*mScale,199.164f*mScale,97.433f*mScale,198.602f*mScale,98.216f*mScale,197.543f*mScale);
        mRainLine4.lineTo(112.151f*mScale, 178.735f*mScale);
        mRainLine4.cubicTo(113.467f*mScale,176.959f*mScale,113.094f*mScale,174.453f*mScale,111.318f*mScale,173.139f*mScale);

        // Seven-point bolt left open; filling the path closes the last point back to the first.
        mThunder = new Path();
        mThunder.moveTo(157.416f*mScale, 161.15f*mScale);
        mThunder.lineTo(141.087f*mScale, 180.15f*mScale);
        mThunder.lineTo(153.852f*mScale, 180.15f*mScale);
        mThunder.lineTo(142.426f*mScale, 202.264f*mScale);
        mThunder.lineTo(175.846f*mScale, 172.15f*mScale);
        mThunder.lineTo(161.541f*mScale, 172.15f*mScale);
        mThunder.lineTo(171.275f*mScale, 161.15f*mScale);

        // The longest stroke, from about y 122 to 172; drawDrop moves it with the DropCenterT4
        // values.
        mRainLine2 = new Path();
        mRainLine2.moveTo(156.99968f*mScale, 123.72639f*mScale);
        mRainLine2.cubicTo(155.31868f*mScale,122.29139f*mScale,152.79468f*mScale,122.49039f*mScale,151.35968f*mScale,124.16839f*mScale);
        mRainLine2.lineTo(117.73912f*mScale,165.02470f*mScale);
        mRainLine2.cubicTo(116.31812f*mScale,166.71470f*mScale,116.535126f*mScale,169.24070f*mScale,118.22312f*mScale,170.66270f*mScale);
        mRainLine2.cubicTo(118.90412f*mScale,171.23671f*mScale,119.72212f*mScale,171.54271f*mScale,120.54813f*mScale,171.59570f*mScale);
        mRainLine2.cubicTo(121.772125f*mScale,171.66971f*mScale,123.01312f*mScale,171.18670f*mScale,123.85812f*mScale,170.17671f*mScale);
        mRainLine2.lineTo(157.44168f*mScale,129.36539f*mScale);
        mRainLine2.cubicTo(158.87769f*mScale,127.68639f*mScale,158.67969f*mScale,125.16139f*mScale,156.99968f*mScale,123.72639f*mScale);

        // drawDrop moves mRainLine1 with DropCenterT1, mRainLine4 with DropCenterT2 and mRainLine5
        // with DropCenterT5.
        mRainLine1=new Path();
        mRainLine1.moveTo(104.605f*mScale, 149.368f*mScale);
        mRainLine1.cubicTo(102.830f*mScale, 148.052f*mScale, 100.324f*mScale, 148.427f*mScale, 99.010f*mScale, 150.200f*mScale);
        mRainLine1.lineTo(83.837f*mScale, 170.381f*mScale);
        mRainLine1.cubicTo(82.508f*mScale, 172.145f*mScale, 82.859f*mScale, 174.654f*mScale, 84.621f*mScale, 175.985f*mScale);
        mRainLine1.cubicTo(85.331f*mScale, 176.523f*mScale, 86.164f*mScale, 176.786f*mScale, 86.991f*mScale, 176.793f*mScale);
        mRainLine1.cubicTo(88.216f*mScale, 176.804f*mScale, 89.430f*mScale, 176.255f*mScale, 90.221f*mScale, 175.201f*mScale);
        mRainLine1.lineTo(105.437f*mScale, 154.963f*mScale);
        mRainLine1.cubicTo(106.753f*mScale, 153.187f*mScale, 106.380f*mScale, 150.683f*mScale, 104.605f*mScale, 149.368f*mScale);
    }

    /**
     * Draw with transparent area
     * @param canvas
     * @throws Exception
     */
    private void drawTransparentArea(Canvas canvas,Bitmap bitmap,Paint paint) throws Exception {
        // DST_OUT keeps the destination only where the source is transparent, so each opaque mask
        // pixel removes what the layer already holds there. This must run inside saveLayer, or it
        // would erase whatever lies beneath the view as well.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(bitmap,0,0, paint);
        // Cleared so later draws with the shared paint composite normally.
        paint.setXfermode(null);
    }

    /**
     * draw cloud
     *
     * @param canvas
     * @param paint
     * @param dy translate y
     * @param dx translate x
     * @throws Exception
     */
    private void drawCloud(Canvas canvas,Paint paint,float dx,float dy) throws Exception {
        // Resets the shared paint to mPaintColor, and that color carries into the next frame's sun
        // and drops.
        paint.setColor(mPaintColor);
        canvas.save();
        // The same offset onDraw applies to the mask, so the cutout stays aligned with the cloud.
        // The fixed 5*mScale moves both down 5 design units, and dx is negated, so a positive
        // animated x moves the cloud left.
        canvas.translate(-dx, 5*mScale+dy);
        canvas.drawPath(mCloud, paint);
        canvas.restore();
    }

    /**
     * draw
     *
     * @param canvas
     * @param paint
     * @param rotation - outer sun angle
     * @throws Exception
     */
    private void drawSun(Canvas canvas,Paint paint,float rotation,float s1,float s2) throws Exception {
        canvas.save();
        // s1 scales the ring and the four cardinal rays about the pivot, so a pulse grows them
        // outward without moving the center. Drawing goes through mPaint, the same object onDraw
        // passes as paint.
        canvas.scale(s1,s1,81.8f*mScale,83.43f*mScale);
        canvas.drawPath(mSun, mPaint);
        /* draw first sun ray */
        canvas.save();
        canvas.rotate(0+rotation,81.8f*mScale,83.43f*mScale);
        canvas.drawPath(mSunOuter,mPaint);
        canvas.restore();
        canvas.save();
        canvas.rotate(90+rotation,81.8f*mScale,83.43f*mScale);
        canvas.drawPath(mSunOuter,mPaint);
        canvas.restore();
        canvas.save();
        canvas.rotate(180+rotation,81.8f*mScale,83.43f*mScale);
        canvas.drawPath(mSunOuter,mPaint);
        canvas.restore();
        canvas.save();
        canvas.rotate(270+rotation,81.8f*mScale,83.43f*mScale);
        canvas.drawPath(mSunOuter,mPaint);
        canvas.restore();
        canvas.restore();
        /* draw second sun ray */
        canvas.save();
        // s2 drives the four diagonal rays on their own, and SunScale2 starts 400 ms after
        // SunScale1, so the two sets pulse out of step. Each rotate sits in its own save and
        // restore, so the angles do not add up.
        canvas.scale(s2,s2,81.8f*mScale,83.43f*mScale);
        canvas.save();
        canvas.rotate(45+rotation,81.8f*mScale,83.43f*mScale);
        canvas.drawPath(mSunOuter,mPaint);
        canvas.restore();
        canvas.save();
        canvas.rotate(135+rotation,81.8f*mScale,83.43f*mScale);
        canvas.drawPath(mSunOuter,mPaint);
        canvas.restore();
        canvas.save();
        canvas.rotate(225+rotation,81.8f*mScale,83.43f*mScale);
        canvas.drawPath(mSunOuter,mPaint);
        canvas.restore();
        canvas.save();
        canvas.rotate(315+rotation,81.8f*mScale,83.43f*mScale);
        canvas.drawPath(mSunOuter,mPaint);
        canvas.restore();
        canvas.restore();
    }

    /**
     * Draw drop
     * @throws Exception
     */
    private void drawDrop(Canvas canvas) throws Exception {
        // Zero offsets draw every drop at its path position; these stand when animation is
        // inactive, and during a stop once an animator has ended.
        float dcenterx1 = 0;
        float dcentery1 = 0;
        int          thunderA = 255;
        float        t = 0;
        float        dcenterx2 = 0;
        float        dcentery2 = 0;
        float        dcenterx4 = 0;
        float        dcentery4 = 0;
        float        dcenterx5 = 0;
        float        dcentery5 = 0;

        // Animators are sampled only while the redraw thread is active, since the fields are null
        // before startAnimation and after detach.
        if(mIsActiveAnimationThread) {
            if(DropCenterT1.isRunning()) {
                dcenterx1 = (float)DropCenterT1.getAnimatedValue(mPreFixT1+"x");
                dcentery1 = (float)DropCenterT1.getAnimatedValue(mPreFixT1+"y");
            } else if (!isStop) {
                dcentery1 = -25 * mScale;
            }
            // isRunning is false during a start delay, so for the first 333 ms the else branch
            // holds mRainLine4 at -45*mScale, above its path. With isStop set, an ended drop keeps
            // 0, its resting place.
            if(DropCenterT2.isRunning()) {
                dcenterx2 = (float)DropCenterT2.getAnimatedValue(mPreFixT2+"x");
                dcentery2 = (float)DropCenterT2.getAnimatedValue(mPreFixT2+"y");
            } else if(!isStop) {
                dcentery2 = -45 * mScale;
            }
            // "t" is read without a prefix, so the bolt keeps the same drop-in keyframes during
            // the final cycle; only the alpha switches to "e_a".
            if(DropThunderT3.isRunning()) {
                t = (float)DropThunderT3.getAnimatedValue("t");
                // The alpha holders are built from Keyframe.ofInt, so the value is an Integer.
                thunderA = (int)DropThunderT3.getAnimatedValue(mPreFixT3+"a");
            } else if(!isStop) {
                t = -50 * mScale;
                thunderA = 255;
            }
            if(DropCenterT4.isRunning()) {
                dcenterx4 = (float)DropCenterT4.getAnimatedValue(mPreFixT4+"x");
                dcentery4 = (float)DropCenterT4.getAnimatedValue(mPreFixT4+"y");
            } else if(!isStop) {
                dcentery4 = -50 * mScale;
            }
            if(DropCenterT5.isRunning()) {
                dcenterx5 = (float)DropCenterT5.getAnimatedValue(mPreFixT5+"x");
                dcentery5 = (float)DropCenterT5.getAnimatedValue(mPreFixT5+"y");
            } else if(!isStop) {
                dcentery5 = -50 * mScale;
            }
        }

        // drops and thunder
        canvas.save();
        // Each drop is translated inside its own save and restore, so the offsets never stack.
        canvas.translate(dcenterx1,dcentery1);
        canvas.drawPath(mRainLine1, mPaint);
        canvas.restore();
        canvas.save();
        // mRainLine2 moves with the DropCenterT4 values, and mRainLine4 further down moves with
        // DropCenterT2.
        canvas.translate(dcenterx4,dcentery4);
        canvas.drawPath(mRainLine2,mPaint);
        canvas.restore();
        canvas.save();
        // The bolt moves only vertically; t goes from -50*mScale to 0 over its first keyframe span
        // and then holds.
        canvas.translate(0,t);  //MOVE-->Y-XAXIS
        // Alpha is set on the shared paint and put back to 255 right after; otherwise the later
        // drops and the next frame's cloud would take on the flicker.
        mPaint.setAlpha(thunderA);
        canvas.drawPath(mThunder,mPaint);
        mPaint.setAlpha(255);
        canvas.restore();
        canvas.save();
        canvas.translate(dcenterx2,dcentery2);
        canvas.drawPath(mRainLine4, mPaint);
        canvas.restore();
        canvas.save();
        canvas.translate(dcenterx5,dcentery5);
        canvas.drawPath(mRainLine5,mPaint);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception from the drawing helpers is printed and the rest of the frame is skipped.
        try {
            super.onDraw(canvas);

            // A non-positive scale draws nothing.
            if(mScale <= 0.0f) {
                SLog.d("","scale is less then 0");
                return;
            }


            // Neutral values give a static icon when no animation is active: no cloud drift, sun
            // at 0 degrees and unscaled.
            float dy = 0f;
            float dx = 0f;
            float rotation = 0f;
            float scale1ofSunOuter = 1f;
            float scale2ofSunOuter = 1f;

            if(mIsActiveAnimationThread) {
                // Both holders are read by name; over each 2000 ms cycle, x passes 0, -3.7, 0, 6,
                // 0 and y passes 0, -2.7, 0, all times mScale.
                dx = (float)CloudTranslate.getAnimatedValue("x");
                dy = (float)CloudTranslate.getAnimatedValue("y");

                // SunRotation only covers 0 to 45 degrees, and rotateOffset adds 45 on each
                // repeat, so the angle keeps climbing. Late in the second cycle it is 44 + 45 = 89
                // degrees, and the rays turn a full circle every 8 cycles, 16 seconds.
                rotation = (float)((ValueAnimator) SunRotation).getAnimatedValue()+rotateOffset;
                scale1ofSunOuter = (float)SunScale1.getAnimatedValue();
                // During its 400 ms start delay SunScale2 is not yet running, so the diagonal rays
                // stay at scale 1.
                if(SunScale2.isRunning()) {
                    scale2ofSunOuter = (float)SunScale2.getAnimatedValue();
                }
            }

            /* MATRIX | CLIP | HAS_ALPHA_LAYER | FULL_COLOR_LAYER save flags */
            int saveFlag = 0x0001|0x0002|0x0004|0x0008;
            // Sun and drops go into an offscreen layer 300*mScale square, so the mask's DST_OUT
            // erases only them; restoreToCount then composites the layer onto the canvas.
            int span = canvas.saveLayer(0*mScale,0*mScale,300*mScale,300*mScale,null,saveFlag);
            drawSun(canvas, mPaint, rotation, scale1ofSunOuter, scale2ofSunOuter);
            // Drops are drawn after the sun, so both are in the layer before the erase.
            drawDrop(canvas);
            // Cut the cloud area out of the layer
            canvas.translate(-dx,5*mScale+dy);
            drawTransparentArea(canvas,mBitmap,mPaint);
            canvas.restoreToCount(span);
            // The cloud is drawn after the restore, outside the layer, so the mask never erases
            // it.
            drawCloud(canvas,mPaint,dx,dy);

            // Once every animator has stopped, as after a requested stop has played out, this
            // cancels them and clears mIsActiveAnimationThread, which ends the redraw thread.
            // isRunning is also false while the animators are null, so a frame drawn before
            // startAnimation reaches this too.
            if (!isRunning()) {
                cancelAnimation();
                SLog.d("","cancelA");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Degrees added to SunRotation's value, stepped by 45 per repeat and wrapped to 0 at 360;
     * multiples of 45 are exact in float, so the equality test matches.
     */
    float rotateOffset = 0f;

    /**
     * Shared by all nine animators; it tells them apart by identity and runs the stop sequence on
     * repeat.
     */
    Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationRepeat(Animator animation) {
            // Sun and cloud animators are ended at once, which jumps them to their final values.
            // Drop and thunder animators get one more cycle instead: their prefix switches
            // drawDrop to the e_ holders and their repeat count is set to 0.
            if (isStop) {
                if (SunRotation != null && SunRotation.equals(animation)) {
                    ((ValueAnimator) SunRotation).end();
                } else if (SunScale1 != null && SunScale1.equals(animation)) {
                    ((ValueAnimator) SunScale1).end();
                } else if (SunScale2 != null && SunScale2.equals(animation)) {
                    ((ValueAnimator) SunScale2).end();
                } else if (CloudTranslate != null && CloudTranslate.equals(animation)) {
                    ((ValueAnimator) CloudTranslate).end();
                } else if (DropCenterT1 != null && DropCenterT1.equals(animation)) {
                    // For example, with the e_ holders DropCenterT1 runs from (20, -60)*mScale to
                    // (0, 0), so the drop settles at its drawn path position instead of falling
                    // out of view.
                    mPreFixT1 = "e_";
                    DropCenterT1.setRepeatCount(0);
                } else if (DropCenterT2 != null && DropCenterT2.equals(animation)) {
                    mPreFixT2 = "e_";
                    DropCenterT2.setRepeatCount(0);
                } else if (DropThunderT3 != null && DropThunderT3.equals(animation)) {
                    mPreFixT3 = "e_";
                    DropThunderT3.setRepeatCount(0);
                } else if (DropCenterT4 != null && DropCenterT4.equals(animation)) {
                    mPreFixT4 = "e_";
                    DropCenterT4.setRepeatCount(0);
                } else if (DropCenterT5 != null && DropCenterT5.equals(animation)) {
                    mPreFixT5 = "e_";
                    DropCenterT5.setRepeatCount(0);
                }
            } else {
                // While running, only SunRotation's repeats matter. Its value restarts at 0 on
                // each repeat, so adding 45 keeps the angle continuous: 45 at the end of one cycle
                // becomes 0 + 45 at the start of the next.
                if (SunRotation != null && SunRotation.equals(animation)) {
                    rotateOffset += 45f;
                    if (rotateOffset == 360) {
                        rotateOffset = 0;
                    }
                }
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Listeners are removed on end or cancel, so an ended animator no longer reports
            // repeats; startAnimation builds new animators and attaches the listener again.
            animation.removeAllListeners();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animation.removeAllListeners();
        }
    };



    @Override
    public View getView() {
        return this;
    }

    @Override
    public void startAnimation(){
        // Clears any pending stop, the rotation offset and the prefixes, so the new animators loop
        // from a neutral state.
        isStop = false;
        rotateOffset = 0.0f;
        mPreFixT1 = "";
        mPreFixT2 = "";
        mPreFixT3 = "";
        mPreFixT4 = "";
        mPreFixT5 = "";


        // 1000 ms per drop cycle. delayGap is 1000/3 = 333 ms by integer division, which gives
        // start delays of 0, 333, 333, 999 and 1665 ms for the animators built below, in order.
        long duration = 1000L;
        long delayGap = duration/3;

        // y and x are the looping fall, and e_y and e_x the path back to rest; all four are
        // computed every frame, and the prefix picks which pair is read.
        DropCenterT1 = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("y", -60 * mScale, 70 * mScale),
                PropertyValuesHolder.ofFloat("x", 20 * mScale, -40 * mScale),
                PropertyValuesHolder.ofFloat("e_y" , -60 * mScale, 0f),
                PropertyValuesHolder.ofFloat("e_x" , 20 * mScale, 0f)
        );
        // -1 is ValueAnimator.INFINITE; AccelerateInterpolator makes the drop speed up as it
        // falls.
        DropCenterT1.setRepeatCount(-1);
        DropCenterT1.setDuration(duration);
        DropCenterT1.setInterpolator(new AccelerateInterpolator() );
        DropCenterT1.addListener(animationListener);
        DropCenterT1.start();



        DropCenterT2 = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("y", -45 * mScale, 75 * mScale),
                PropertyValuesHolder.ofFloat("x", 20 * mScale, -30 * mScale),
                PropertyValuesHolder.ofFloat("e_y" , -45 * mScale, 0f),
                PropertyValuesHolder.ofFloat("e_x" , 20 * mScale, 0f)
        );
        DropCenterT2.setRepeatCount(-1);
        DropCenterT2.setDuration(duration);
        DropCenterT2.setStartDelay(delayGap);
        DropCenterT2.setInterpolator(new AccelerateInterpolator() );
        DropCenterT2.addListener(animationListener);
        DropCenterT2.start();



        // Position keyframes drop the bolt from -50*mScale to 0 by fraction 0.1 and hold 0 until
        // 1. With AccelerateInterpolator the fraction is the square of elapsed time, so 0.1 is
        // reached after about 32 percent of 2500 ms, near 790 ms.
        Keyframe key1 = Keyframe.ofFloat((float) 0.0, -50*mScale);
        Keyframe key2 = Keyframe.ofFloat((float) 0.1, 0f);
        Keyframe key3 = Keyframe.ofFloat((float) 0.6, 0f);
        Keyframe key4 = Keyframe.ofFloat((float) 0.9, 0f);
        Keyframe key5 = Keyframe.ofFloat((float) 0.95, 0f);
        Keyframe key6 = Keyframe.ofFloat((float) 1, 0f);
        // Alpha keyframes flash the bolt: opaque to 0.2, gone by 0.3, back by 0.4, gone by 0.5,
        // and opaque again from 0.6 to the end.
        Keyframe akey1 = Keyframe.ofInt((float) 0, 255);
        Keyframe akey2 = Keyframe.ofInt((float) 0.1, 255);
        Keyframe akey3 = Keyframe.ofInt((float) 0.2, 255);
        Keyframe akey4 = Keyframe.ofInt((float) 0.3, 0);
        Keyframe akey5 = Keyframe.ofInt((float) 0.4, 255);
        Keyframe akey6 = Keyframe.ofInt((float) 0.5, 0);
        Keyframe akey7 = Keyframe.ofInt((float) 0.6, 255);
        Keyframe akey8 = Keyframe.ofInt((float) 1, 255);
        // e_a uses only the first two keyframes, both 255, so during the final cycle the bolt
        // stays opaque without flashing.
        DropThunderT3 = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofKeyframe("t", key1, key2, key3, key4, key5, key6),
                PropertyValuesHolder.ofKeyframe("a", akey1, akey2, akey3, akey4, akey5, akey6, akey7,akey8),
                PropertyValuesHolder.ofKeyframe("e_a" , akey1, akey2)
        );
        DropThunderT3.setRepeatCount(-1);
        // 1000*5/2 = 2500 ms per bolt cycle, longer than the 1000 ms drop cycles.
        DropThunderT3.setDuration(duration*5/2);
        DropThunderT3.setStartDelay(delayGap);
        DropThunderT3.setInterpolator(new AccelerateInterpolator() );
        DropThunderT3.addListener(animationListener);
        DropThunderT3.start();



        DropCenterT4 = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("y", -25 * mScale, 100 * mScale),
                PropertyValuesHolder.ofFloat("x", 10 * mScale, -40 * mScale),
                PropertyValuesHolder.ofFloat("e_y" , -25 * mScale, 0f),
                PropertyValuesHolder.ofFloat("e_x" , 10 * mScale, 0f)
        );
        DropCenterT4.setRepeatCount(-1);
        DropCenterT4.setDuration(duration);
        // delayGap*3 = 999 ms, one millisecond short of a full drop cycle.
        DropCenterT4.setStartDelay(delayGap*3);
        DropCenterT4.setInterpolator(new AccelerateInterpolator() );
        DropCenterT4.addListener(animationListener);
        DropCenterT4.start();



        DropCenterT5 = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("y", -50 * mScale, 80 * mScale),
                PropertyValuesHolder.ofFloat("x", 10 * mScale, -40 * mScale),
                PropertyValuesHolder.ofFloat("e_y" , -50 * mScale, 0f),
                PropertyValuesHolder.ofFloat("e_x" , 10 * mScale, 0f)
        );
        DropCenterT5.setRepeatCount(-1);
        DropCenterT5.setDuration(duration);
        // delayGap*5 = 1665 ms, the longest delay of the five.
        DropCenterT5.setStartDelay(delayGap*5);
        DropCenterT5.addListener(animationListener);
        DropCenterT5.setInterpolator(new AccelerateInterpolator() );
        DropCenterT5.start();



        // Uses the default interpolator, with keyframes spread evenly over each cycle, so x swings
        // one way and then the other way further while y dips once.
        CloudTranslate = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("y", 0, -2.7f*mScale, 0.0f),
                PropertyValuesHolder.ofFloat("x", 0, -3.7f*mScale, 0.0f ,6f*mScale, 0.0f));
        CloudTranslate.setRepeatCount(-1);
        CloudTranslate.setDuration(2000);
        CloudTranslate.addListener(animationListener);
        CloudTranslate.start();



        // Linear 0 to 45 degrees over 2000 ms, one eighth of a turn, matching the 45 degree
        // spacing of the rays.
        SunRotation = ValueAnimator.ofFloat(0,45);
        ((ValueAnimator)SunRotation).setRepeatCount(-1);
        ((ValueAnimator)SunRotation).setDuration(2000);
        ((ValueAnimator)SunRotation).addListener(animationListener);
        ((ValueAnimator)SunRotation).setInterpolator(new LinearInterpolator());
        ((ValueAnimator)SunRotation).start();



        // Pulses from 1 to 1.1 and back every 1300 ms; SunScale2 below is the same but starts 400
        // ms later.
        SunScale1 = ValueAnimator.ofFloat(1,1.1f,1);
        SunScale1.setRepeatCount(-1);
        SunScale1.setDuration(1300);
        SunScale1.addListener(animationListener);
        SunScale1.setInterpolator(new LinearInterpolator());
        SunScale1.start();



        SunScale2 = ValueAnimator.ofFloat(1,1.1f,1);
        SunScale2.setRepeatCount(-1);
        SunScale2.setDuration(1300);
        SunScale2.setStartDelay(400);
        SunScale2.setInterpolator(new LinearInterpolator());
        SunScale2.addListener(animationListener);
        SunScale2.start();



        // Must be set before the thread starts, or its loop condition would already be false and
        // it would exit without posting anything.
        mIsActiveAnimationThread = true;
        // Each call starts a new thread, which loops while the shared flag stays true and posts an
        // invalidate about every 30 ms, roughly 33 frames per second.
        Thread t = new Thread() {
            @Override
            public void run() {
                while(mIsActiveAnimationThread) {
                    try {
                        sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // postInvalidate may be called off the UI thread; the drawing itself happens
                    // later in onDraw on the UI thread.
                    postInvalidate();
                }
            }
        };
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }

    /**
     * Stops everything now rather than at the next repeat. Sun and cloud are cancelled when
     * running, and drops and thunder when started, which includes any still in their start delay.
     * Clearing the flag ends the redraw thread and makes onDraw draw the static pose.
     */
    @Override
    public void cancelAnimation() throws Exception{
        if(CloudTranslate != null){
            if(CloudTranslate.isRunning()){
                CloudTranslate.cancel();
            }
        }
        if(SunRotation != null){
            if(SunRotation.isRunning()){
                SunRotation.cancel();
            }
        }
        if(SunScale1 != null){
            if(SunScale1.isRunning()){
                SunScale1.cancel();
            }
        }
        if(SunScale2 != null){
            if(SunScale2.isRunning()){
                SunScale2.cancel();
            }
        }
        if(DropCenterT1 != null){
            if(DropCenterT1.isStarted()) {
                DropCenterT1.cancel();
            }
        }
        if(DropCenterT2 != null){
            if(DropCenterT2.isStarted()) {
                DropCenterT2.cancel();
            }
        }
        if(DropThunderT3 != null){
            if(DropThunderT3.isStarted()) {
                DropThunderT3.cancel();
            }
        }
        if(DropCenterT4 != null){
            if(DropCenterT4.isStarted()) {
                DropCenterT4.cancel();
            }
        }
        if(DropCenterT5 != null){
            if(DropCenterT5.isStarted()) {
                DropCenterT5.cancel();
            }
        }

        mIsActiveAnimationThread = false;
    }

    /**
     * Only requests a gradual stop: each animator reacts at its next repeat in animationListener,
     * and onDraw calls cancelAnimation once none is running.
     */
    @Override
    public void stopAnimation(){
        isStop = true;
    }

    /**
     * True if any of the nine animators is running, and false if any field is null, as before
     * startAnimation or after detach; animators still in their start delay count as not running.
     */
    @Override
    public boolean isRunning() throws Exception{
        if(CloudTranslate != null && SunRotation != null  &&
                SunScale1 != null && SunScale2 != null && DropCenterT1 != null  &&
                DropCenterT2 != null && DropThunderT3 != null && DropCenterT4 != null && DropCenterT5 != null){
            if(CloudTranslate.isRunning() || SunRotation.isRunning() ||
                    SunScale1.isRunning() || SunScale2.isRunning() || DropCenterT1.isRunning() ||
                    DropCenterT2.isRunning() || DropThunderT3.isRunning() || DropCenterT4.isRunning() || DropCenterT5.isRunning()){
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void setScale(float scale){
        mScale = scale;
        // Rebuilds paths, paint and mask for the new scale; ranges of animators already created
        // keep the old scale until startAnimation runs again.
        init();
    }

    @Override
    public float getScale(){
        return mScale;
    }

    @Override
    public void setWidthAndHeight(int width, int height) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        this.setLayoutParams(layoutParams);
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    /**
     * Tears down all animation and drawing state when the view is detached.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        SLog.d("", "onViewDetachedFromWindow : " + this);
        // Cleared first, so the redraw thread stops and onDraw stops sampling animators that are
        // about to become null.
        mIsActiveAnimationThread = false;
        if( CloudTranslate != null ) {
            CloudTranslate.cancel();
            CloudTranslate.removeAllListeners();
        }
        if( SunRotation != null ){
            SunRotation.cancel();
            SunRotation.removeAllListeners();
        }
        if( SunScale1 != null ) {
            SunScale1.cancel();
            SunScale1.removeAllListeners();
        }
        if( SunScale2 != null ) {
            SunScale2.cancel();
            SunScale2.removeAllListeners();
        }
        if( DropCenterT1 != null ) {
            DropCenterT1.cancel();
            DropCenterT1.removeAllListeners();
        }
        if( DropCenterT2 != null ) {
            DropCenterT2.cancel();
            DropCenterT2.removeAllListeners();
        }
        if( DropThunderT3 != null ) {
            DropThunderT3.cancel();
            DropThunderT3.removeAllListeners();
        }
        if( DropCenterT4 != null ) {
            DropCenterT4.cancel();
            DropCenterT4.removeAllListeners();
        }
        if( DropCenterT5 != null ) {
            DropCenterT5.cancel();
            DropCenterT5.removeAllListeners();
        }

        // After this the view holds no animators, paint, paths or bitmap; setScale runs init again
        // to rebuild the drawing state.
        CloudTranslate=null;
        SunRotation=null;
        SunScale1=null;
        SunScale2=null;
        DropCenterT1=null;
        DropCenterT2=null;
        DropThunderT3=null;
        DropCenterT4=null;
        DropCenterT5=null;
        mPaint=null;

        mMasking = null;
        mCloud = null;
        mSun = null;
        mSunOuter = null;
        mRainLine1 = null;
        mRainLine2 = null;
        mThunder = null;
        mRainLine4 = null;
        mRainLine5 = null;

        // The mask's pixels are released and the field cleared, so a later draw needs init to
        // create a new bitmap.
        if( mBitmap != null ) {
            mBitmap.recycle();
        }
        mBitmap = null;

    }

}
