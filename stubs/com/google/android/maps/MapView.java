// Stand-in for Google Maps v1 (com.google.android.maps.MapView). It keeps a center, a zoom level and
// a list of overlays, places them with a Web Mercator projection (256 px tiles), lets each overlay
// draw on its canvas, pans on drag and hands a tap to the overlays, top one first. It draws no map
// tiles and no reticle.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ZoomButtonsController;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    public enum ReticleDrawMode {
        DRAW_RETICLE_OVER, DRAW_RETICLE_UNDER, DRAW_RETICLE_NEVER
    }

    static final int MIN_ZOOM = 1;
    static final int MAX_ZOOM = 21;
    private static final int TILE_SIZE = 256;

    GeoPoint mCenter = new GeoPoint(0, 0);
    int mZoom = MIN_ZOOM;
    private final MapController mController = new MapController(this);
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private ZoomButtonsController mZoomButtonsController;
    private boolean mBuiltInZoomControls;
    private boolean mSatellite;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging;

    /**
     * The apiKey is ignored here, whereas the real MapView uses it to load its map tiles.
     */
    public MapView(Context context, String apiKey) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MapController getController() {
        return mController;
    }

    public GeoPoint getMapCenter() {
        return mCenter;
    }

    public int getZoomLevel() {
        return mZoom;
    }

    public List<Overlay> getOverlays() {
        return mOverlays;
    }

    public boolean isSatellite() {
        return mSatellite;
    }

    /**
     * Only the flag changes here; the real MapView switches to satellite imagery, which this stub
     * never draws.
     */
    public void setSatellite(boolean on) {
        mSatellite = on;
        invalidate();
    }

    public void setReticleDrawMode(ReticleDrawMode mode) {
        // no reticle is drawn by the stand-in
    }

    public void setBuiltInZoomControls(boolean on) {
        mBuiltInZoomControls = on;
    }

    /**
     * takeFocus is ignored here, unlike the real MapView, where it decides whether the zoom
     * controls take focus.
     */
    public void displayZoomControls(boolean takeFocus) {
        if (mBuiltInZoomControls) {
            getZoomButtonsController().setVisible(true);
        }
    }

    public ZoomButtonsController getZoomButtonsController() {
        if (mZoomButtonsController == null) {
            mZoomButtonsController = new ZoomButtonsController(this);
            mZoomButtonsController.setOnZoomListener(new ZoomButtonsController.OnZoomListener() {
                @Override
                public void onZoom(boolean zoomIn) {
                    if (zoomIn) {
                        mController.zoomIn();
                    } else {
                        mController.zoomOut();
                    }
                }

                @Override
                public void onVisibilityChanged(boolean visible) {
                }
            });
        }
        return mZoomButtonsController;
    }

    /** Pixel of a point on the whole world map at the current zoom. */
    private double[] worldPixels(GeoPoint p) {
        double size = (double) TILE_SIZE * (1 << mZoom);
        double lat = Math.toRadians(p.getLatitudeE6() / 1e6);
        double x = (p.getLongitudeE6() / 1e6 + 180.0) / 360.0 * size;
        double y = (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * size;
        return new double[] { x, y };
    }

    /** View pixel of a point, the center being the middle of the view. */
    Point toPixels(GeoPoint p) {
        double[] w = worldPixels(p);
        double[] c = worldPixels(mCenter);
        return new Point((int) Math.round(w[0] - c[0] + getWidth() / 2.0), (int) Math.round(w[1] - c[1] + getHeight() / 2.0));
    }

    GeoPoint fromPixels(float x, float y) {
        double size = (double) TILE_SIZE * (1 << mZoom);
        double[] c = worldPixels(mCenter);
        double wx = c[0] + x - getWidth() / 2.0;
        double wy = c[1] + y - getHeight() / 2.0;
        double lon = wx / size * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
        return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        long when = getDrawingTime();
        boolean again = false;
        List<Overlay> overlays = new ArrayList<Overlay>(mOverlays);
        for (Overlay o : overlays) {
            again |= o.draw(canvas, this, true, when);
        }
        for (Overlay o : overlays) {
            again |= o.draw(canvas, this, false, when);
        }
        super.dispatchDraw(canvas);
        if (again) {
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mDragging = false;
                if (mBuiltInZoomControls) {
                    getZoomButtonsController().setVisible(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(x - mDownX) > slop || Math.abs(y - mDownY) > slop) {
                    mDragging = true;
                }
                if (mDragging && e.getPointerCount() == 1) {
                    mController.setCenter(fromPixels(getWidth() / 2f - (x - mLastX), getHeight() / 2f - (y - mLastY)));
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    GeoPoint p = fromPixels(x, y);
                    List<Overlay> overlays = new ArrayList<Overlay>(mOverlays);
                    for (int i = overlays.size() - 1; i >= 0; i--) {
                        if (overlays.get(i).onTap(p, this)) {
                            break;
                        }
                    }
                }
                break;
        }
        return true;
    }
}
