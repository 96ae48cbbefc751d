/*
 * For each column, draws a dot and a label for that day's high and low, and joins the dots into
 * two polylines. Placement is relative: the midpoint between Util.getMaxTemp of the highs and
 * Util.getMinTemp of the lows sits at the view's vertical center. Each degree is height divided by
 * range pixels, so values more than range/2 away from that midpoint fall outside the view. onClear
 * drops the data and the paths; after that, onDraw returns early because the arrays are null.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;

/**
 * Line graph of the forecast days' highs and lows. The values come in scale 0 (Fahrenheit), as
 * Util.getWeekHighTemp and getWeekLowTemp fill them, and are labelled in tempScale. The data sits
 * in the middle of the view: range degrees span the whole height.
 */
public class LineGraphView extends View {

    private int[] mHighValues;
    private int[] mLowValues;
    /**
     * Number of columns to draw; both arrays must hold at least this many values, or onDraw throws
     * on the index.
     */
    private int mCount;
    private int mRange;
    private int mTempScale;

    private Paint mHighPaint;
    private Paint mLowPaint;
    private Paint mTextPaint;
    private Path mHighPath;
    private Path mLowPath;

    public LineGraphView(Context context, int[] highValues, int[] lowValues, int count, int range,
            int tempScale) {
        super(context);
        mHighValues = highValues;
        mLowValues = lowValues;
        mCount = count;
        mRange = range;
        mTempScale = tempScale;

        float density = context.getResources().getDisplayMetrics().density;
        mHighPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighPaint.setColor(Color.rgb(0xff, 0x8a, 0x00));
        mHighPaint.setStrokeWidth(2 * density);
        mLowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLowPaint.setColor(Color.rgb(0x3c, 0xa0, 0xff));
        mLowPaint.setStrokeWidth(2 * density);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(13 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mHighPath = new Path();
        mLowPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mHighValues == null || mLowValues == null || mCount <= 0) {
            return;
        }
        float colWidth = (float) getWidth() / mCount;
        // Math.max keeps a zero or negative range from dividing by zero; such a range is treated
        // as 1.
        float degree = (float) getHeight() / Math.max(mRange, 1);
        // Example: if getMaxTemp gives 80 and getMinTemp gives 60, mid is 70; with a height of 200
        // and a range of 40, degree is 5, so a high of 80 lands at 100 - 10*5 = 50 px.
        float mid = (Util.getMaxTemp(mHighValues) + Util.getMinTemp(mLowValues)) / 2.0f;
        float centerY = getHeight() / 2.0f;
        float radius = mHighPaint.getStrokeWidth() * 2;
        // Labels clear the dot by its radius plus half the text size; the low label adds another
        // half text size below because drawText positions text by its baseline.
        float textGap = radius + mTextPaint.getTextSize() / 2;

        mHighPath.reset();
        mLowPath.reset();
        for (int i = 0; i < mCount; i++) {
            float x = colWidth * i + colWidth / 2;
            float highY = centerY - (mHighValues[i] - mid) * degree;
            float lowY = centerY - (mLowValues[i] - mid) * degree;
            if (i == 0) {
                mHighPath.moveTo(x, highY);
                mLowPath.moveTo(x, lowY);
            } else {
                mHighPath.lineTo(x, highY);
                mLowPath.lineTo(x, lowY);
            }
            canvas.drawCircle(x, highY, radius, mHighPaint);
            canvas.drawCircle(x, lowY, radius, mLowPaint);
            // Values are converted from scale 0 to mTempScale only for the labels; the dot
            // positions use the unconverted values.
            canvas.drawText(Util.convertTemp(0, mTempScale, mHighValues[i]) + "\u00b0", x, highY - textGap,
                    mTextPaint);
            canvas.drawText(Util.convertTemp(0, mTempScale, mLowValues[i]) + "\u00b0", x,
                    lowY + textGap + mTextPaint.getTextSize() / 2, mTextPaint);
        }
        // The paints switch to STROKE only for the paths, then back to FILL, so the circles in the
        // next frame are filled again.
        mHighPaint.setStyle(Paint.Style.STROKE);
        mLowPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mHighPath, mHighPaint);
        canvas.drawPath(mLowPath, mLowPaint);
        mHighPaint.setStyle(Paint.Style.FILL);
        mLowPaint.setStyle(Paint.Style.FILL);
    }

    public void onClear() {
        if (mHighPath != null) {
            mHighPath.reset();
            mHighPath = null;
        }
        if (mLowPath != null) {
            mLowPath.reset();
            mLowPath = null;
        }
        mHighValues = null;
        mLowValues = null;
        mCount = 0;
    }
}
