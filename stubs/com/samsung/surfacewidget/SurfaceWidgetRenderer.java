// Stand-in for the launcher's surface-widget renderer (com.samsung.surfacewidget): draws the widget's
// content view onto a canvas the host hands it, and passes touches on to that view.
package com.samsung.surfacewidget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

public abstract class SurfaceWidgetRenderer {
    protected Context mContext;
    protected Handler mUIHandler;
    protected boolean mbPaused = true;
    View mMainView;
    int mWidth;
    int mHeight;

    public SurfaceWidgetRenderer(Context context, Resources resources, int instance, Handler uiHandler) {
        mContext = context;
        mUIHandler = uiHandler;
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    protected void onResume() {
        mbPaused = false;
    }

    protected void onPause() {
        mbPaused = true;
    }

    protected void setSurface(Surface surface, int width, int height, int spanX, int spanY) {
        mWidth = width;
        mHeight = height;
    }

    protected void onSizeChanged(int width, int height, int spanX, int spanY) {
        mWidth = width;
        mHeight = height;
    }

    protected void onPredraw() {
    }

    protected void onDraw(Canvas canvas, View mainView) {
        mainView.draw(canvas);
    }

    protected void onPostdraw() {
    }

    /** Draws one frame of the content view onto the canvas; nothing before the view is inflated. */
    public void drawFrame(Canvas canvas) {
        if (mMainView != null) {
            onPredraw();
            onDraw(canvas, mMainView);
            onPostdraw();
        }
    }

    /** Hands a touch on the widget to its content view. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return mMainView != null && mMainView.dispatchTouchEvent(event);
    }
}
