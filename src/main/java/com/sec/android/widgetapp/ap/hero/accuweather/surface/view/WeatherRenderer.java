/*
 * A surface widget renderer that creates and owns a ScenManager and forwards lifecycle callbacks
 * and app requests to it. Message, view and refresh-icon calls are dropped while the renderer is
 * paused, but clock and day/night calls pass through regardless. onSizeChanged rereads the
 * resolution info and orientation and, when the manager is at resize step 1, redraws the layout
 * before the base class handles the new size. onStop destroys the scene, and onStart reloads the
 * logging settings with the renderer's context.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.surface.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.View;

import com.samsung.surfacewidget.SurfaceWidgetRenderer;
import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

public class WeatherRenderer extends SurfaceWidgetRenderer {
    private ScenManager mScenManager = null;
    private String mResolutionInfo[] = null;
    private int mOrientation = Configuration.ORIENTATION_UNDEFINED;

    /**
     * The scene manager receives this renderer and the draw listener. The resolution info read
     * here is read again on every size change.
     */
    public WeatherRenderer(Context context, Resources resources, int instance, Handler h,
            ScenManager.DrawListener listener) {
        super(context, resources, instance, h);
        mScenManager = new ScenManager(context, instance, listener, this);
        mResolutionInfo = mContext.getResources().getStringArray(R.array.resolutionInfo);
    }

    /**
     * Sends message code 2 with the city id through the base class's UI handler, so the layout
     * work runs on that handler's thread after this method returns.
     */
    public void weatherRequestLayout(int cityId) {
        Message layoutMsg = mUIHandler.obtainMessage();
        layoutMsg.what = 2;
        layoutMsg.arg1 = cityId;
        mUIHandler.sendMessage(layoutMsg);
    }
    
    public ScenManager getSceneManager() {
        return mScenManager;
    }
    
    /**
     * While the renderer is paused, the message is dropped rather than queued.
     */
    public void showMessage(int messageId) {
        if (!mbPaused && (mScenManager != null)) {
            mScenManager.showMessage(messageId);
        }
    }

    public void updateView(boolean isStartAnim) {
        if (!mbPaused && (mScenManager != null)) {
            mScenManager.updateView(isStartAnim);
        }
    }

    public void startRefresh() {
        if (!mbPaused && (mScenManager != null)) {
            mScenManager.startRefreshIcon(); 
        }
    }

    public void stopRefresh() {
        if (!mbPaused && (mScenManager != null)) {
            mScenManager.stopRefreshIcon();
        }
    }

    /**
     * Returns true when there is no scene manager; otherwise it returns the manager's own result.
     */
    public boolean doChangeDayOrNight() {
        boolean ret = true;
        if (mScenManager != null) {
            ret = mScenManager.doChangeDayOrNight();
        }
        return ret;
    }

    public void updateClock(boolean isChangeTimeZone) {
        if (mScenManager != null) {
            mScenManager.updateClock(isChangeTimeZone);
        }
    }
    
    public boolean isPaused() {
        return mbPaused;
    }
    
    @Override
    protected void onDraw(Canvas canvas, View mainView) {
        super.onDraw(canvas, mainView);
    }

    @Override
    protected void onPostdraw() {
        super.onPostdraw();
    }

    @Override
    protected void onPredraw() {
        super.onPredraw();
    }

    /**
     * The scene manager pauses first, then the base class; onResume runs in the opposite order.
     */
    @Override
    protected void onPause() {
        SLog.d("", "onPause");
        if (mScenManager != null) {
            mScenManager.onPause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        // The orientation logged is the one recorded by the last onSizeChanged; before any size
        // change it is ORIENTATION_UNDEFINED.
        if ((mResolutionInfo != null) && (mResolutionInfo[0] != null)
                    && (mResolutionInfo[0].length() > 0)) {
            SLog.d("", "onResume orientation = " + mOrientation + ", from res = " + mResolutionInfo[0]);
        } else {
            SLog.d("", "onResume orientation = " + mOrientation);
        }

        super.onResume();
        
        if (mScenManager != null) {
            mScenManager.onResume();
        }

    }

    @Override
    protected void setSurface(Surface aSurface, int aWidth, int aHeight, int aSpanX, int aSpanY) {
        SLog.d("", "set surface!!");
        super.setSurface(aSurface, aWidth, aHeight, aSpanX, aSpanY);
    }

    @Override
    protected void onSizeChanged(int width, int height, int spanX, int spanY) {
        
        mResolutionInfo = mContext.getResources().getStringArray(R.array.resolutionInfo);
        mOrientation = mContext.getResources().getConfiguration().orientation;
        if ((mResolutionInfo != null) && (mResolutionInfo[0] != null)
                    && (mResolutionInfo[0].length() > 0)) {
            SLog.d("", "onSizeChanged : [" + width + "/" + height + "], [" + spanX + "/"
                        + spanY + "]orientation = " + mOrientation + ", from res = "
                        + mResolutionInfo[0]);
        } else {
            SLog.d("", "onSizeChanged : [" + width + "/" + height + "], [" + spanX + "/"
                        + spanY + "]orientation = " + mOrientation);
        }

        // Only step 1 triggers the redraw, and it runs before the base class receives the new
        // size.
        if ((mScenManager != null) && (mScenManager.getResizeStep() == SurfaceConstants.DRAW_AFTER_RESIZE_STEP1) ) {
            mScenManager.drawLayoutAfterResize();
        }
        
        super.onSizeChanged(width, height, spanX, spanY);
    }

    @Override
    protected void onStart() {
        SLog.d("", "onStart");
        SLog.setContext(mContext);
        super.onStart();
    }

    @Override
    protected void onStop() {
        SLog.d("", "onStop");

        // The same scene manager instance stays referenced after onDestroy; onStart does not
        // create a new one.
        if (mScenManager != null) {
            mScenManager.onDestroy();
        }

        super.onStop();
    }

    /**
     * mScenManager is assigned in the constructor and never cleared in this class. The error-level
     * log passes the level-1 filter in SLog.
     */
    protected String onContentDescriptionUpdate() {
        SLog.e("", "onContentDescriptionUpdate");
        String description = mScenManager.getDescription();
        return description;
    }

}
