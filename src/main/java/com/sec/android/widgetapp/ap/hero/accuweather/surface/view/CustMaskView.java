/*
 * An ImageView that, after drawing its image, paints a nine-patch mask bitmap over the whole
 * canvas with MULTIPLY blending. The mask is decoded in init, which every constructor calls. After
 * clearView recycles the mask, onDraw draws only the image.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.surface.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;

public class CustMaskView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mMaskImg = null;

    public CustMaskView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public CustMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public CustMaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(context);
    }

    public void init(Context context) {
        // MULTIPLY multiplies the mask's colours with the pixels already drawn, so white areas of
        // the mask leave the image unchanged and darker areas shade it.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        mMaskImg = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_masking_bg);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMaskImg != null) {
            canvas.save();
            // The nine-patch stretches to the full canvas size. save and restore keep the canvas
            // state the same for anything drawn after this.
            NinePatch sc = new NinePatch(mMaskImg, mMaskImg.getNinePatchChunk(), "");
            sc.draw(canvas, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), mPaint);
            canvas.restore();
        }
    }

    /**
     * A recycled bitmap cannot be drawn, so the field is nulled to make onDraw skip the mask from
     * then on.
     */
    public void clearView() {
        if (mMaskImg != null) {
            mMaskImg.recycle();
            mMaskImg = null;
        }
    }
}
