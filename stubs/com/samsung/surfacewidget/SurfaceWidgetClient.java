// Stand-in for the launcher's surface-widget host (com.samsung.surfacewidget.SurfaceWidgetClient). A
// bind adds one widget instance: the renderer from createRenderer is started and sized, the content
// view asked for in onContentRequest is inflated, attached to a window of the widget's size as a
// launcher attaches it, and laid out, and the instance is resumed. The bind
// intent may carry the instance id and the widget's size in pixels and cells (EXTRA_*).
package com.samsung.surfacewidget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public abstract class SurfaceWidgetClient extends Service {
    public static final String EXTRA_INSTANCE = "instance";
    public static final String EXTRA_WIDTH = "width";
    public static final String EXTRA_HEIGHT = "height";
    public static final String EXTRA_SPAN_X = "spanX";
    public static final String EXTRA_SPAN_Y = "spanY";

    private final SparseArray<SurfaceWidgetRenderer> mRenderers = new SparseArray<SurfaceWidgetRenderer>();
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    private final IBinder mBinder = new Binder();

    public abstract SurfaceWidgetRenderer createRenderer(Context context, Resources resources, int instance, Handler uiHandler);

    @Override
    public IBinder onBind(Intent intent) {
        int instance = intent.getIntExtra(EXTRA_INSTANCE, 0);
        int width = intent.getIntExtra(EXTRA_WIDTH, 720);
        int height = intent.getIntExtra(EXTRA_HEIGHT, 360);
        int spanX = intent.getIntExtra(EXTRA_SPAN_X, 4);
        int spanY = intent.getIntExtra(EXTRA_SPAN_Y, 2);
        SurfaceWidgetRenderer renderer = createRenderer(this, getResources(), instance, mUIHandler);
        mRenderers.put(instance, renderer);
        renderer.onStart();
        renderer.setSurface(null, width, height, spanX, spanY);
        renderer.onSizeChanged(width, height, spanX, spanY);
        onContentRequest(instance);
        onResume(instance);
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        for (int i = mRenderers.size() - 1; i >= 0; i--) {
            int instance = mRenderers.keyAt(i);
            onPause(instance);
            onDestroy(instance, false);
        }
        return false;
    }

    public SurfaceWidgetRenderer getRenderer(int instance) {
        return mRenderers.get(instance);
    }

    /** Asks for the instance's content view; the host calls it when the widget needs one. */
    protected void onContentRequest(int instance) {
    }

    protected void onFinishInflate(int instance, View rootView) {
    }

    public void setContentView(int instance, int layoutResId) {
        SurfaceWidgetRenderer renderer = mRenderers.get(instance);
        View root = LayoutInflater.from(this).inflate(layoutResId, null);
        if (renderer != null) {
            if (renderer.mMainView != null) {
                getSystemService(WindowManager.class).removeViewImmediate(renderer.mMainView);
            }
            renderer.mMainView = root;
            getSystemService(WindowManager.class).addView(root, new WindowManager.LayoutParams(renderer.mWidth,
                    renderer.mHeight, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 0, 0));
        }
        onFinishInflate(instance, root);
        layoutSurfaceWidgetsViews(instance);
    }

    /** Lays the content view out again at the widget's size. */
    public void layoutSurfaceWidgetsViews(int instance) {
        SurfaceWidgetRenderer renderer = mRenderers.get(instance);
        if (renderer != null && renderer.mMainView != null) {
            renderer.mMainView.measure(View.MeasureSpec.makeMeasureSpec(renderer.mWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(renderer.mHeight, View.MeasureSpec.EXACTLY));
            renderer.mMainView.layout(0, 0, renderer.mWidth, renderer.mHeight);
        }
    }

    protected void onResume(int instance) {
        SurfaceWidgetRenderer renderer = mRenderers.get(instance);
        if (renderer != null) {
            renderer.onResume();
        }
    }

    protected void onPause(int instance) {
        SurfaceWidgetRenderer renderer = mRenderers.get(instance);
        if (renderer != null) {
            renderer.onPause();
        }
    }

    /** The instance is gone: from the home screen when isRemovedFromIdle. */
    protected void onDestroy(int instance, boolean isRemovedFromIdle) {
        SurfaceWidgetRenderer renderer = mRenderers.get(instance);
        if (renderer != null) {
            renderer.onStop();
            if (renderer.mMainView != null) {
                getSystemService(WindowManager.class).removeViewImmediate(renderer.mMainView);
            }
            mRenderers.remove(instance);
        }
    }
}
