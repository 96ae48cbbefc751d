// Stand-in for Google Maps v1 (com.google.android.maps.ItemizedOverlay): draws the markers of the
// items that populate() collects through size()/createItem(i), northern items first, and hands a tap
// on a marker to onTap(index). Marker shadows are not drawn.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable mDefaultMarker;
    private final ArrayList<Item> mItems = new ArrayList<Item>();
    private Integer[] mDrawOrder = new Integer[0];

    public ItemizedOverlay(Drawable defaultMarker) {
        mDefaultMarker = defaultMarker;
    }

    /** Bounds the marker so that its bottom center sits on the item's point. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int w = marker.getIntrinsicWidth();
        int h = marker.getIntrinsicHeight();
        marker.setBounds(-w / 2, -h, w - w / 2, 0);
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        mItems.clear();
        int n = size();
        mDrawOrder = new Integer[n];
        for (int i = 0; i < n; i++) {
            mItems.add(createItem(i));
            mDrawOrder[i] = i;
        }
        Arrays.sort(mDrawOrder, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Integer.compare(mItems.get(b).getPoint().getLatitudeE6(), mItems.get(a).getPoint().getLatitudeE6());
            }
        });
    }

    protected int getIndexToDraw(int drawingOrder) {
        return mDrawOrder[drawingOrder];
    }

    private Drawable markerOf(Item item) {
        return item.getMarker() != null ? item.getMarker() : mDefaultMarker;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow) {
            return;
        }
        for (int i = 0; i < mItems.size(); i++) {
            Item item = mItems.get(getIndexToDraw(i));
            Drawable marker = markerOf(item);
            if (marker != null) {
                Point p = mapView.toPixels(item.getPoint());
                canvas.save();
                canvas.translate(p.x, p.y);
                marker.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {
        Point tap = mapView.toPixels(p);
        for (int i = mItems.size() - 1; i >= 0; i--) {
            int index = getIndexToDraw(i);
            Item item = mItems.get(index);
            Drawable marker = markerOf(item);
            Point at = mapView.toPixels(item.getPoint());
            if (marker != null && marker.getBounds().contains(tap.x - at.x, tap.y - at.y)) {
                return onTap(index);
            }
        }
        return false;
    }

    /** Called with the index of the tapped item; returns true when handled. */
    protected boolean onTap(int index) {
        return false;
    }
}
