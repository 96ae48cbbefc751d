// Stand-in for Google Maps v1 (com.google.android.maps.OverlayItem): one marker of an ItemizedOverlay.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
    private final GeoPoint mPoint;
    private final String mTitle;
    private Drawable mMarker;

    /**
     * The snippet is dropped here, while the real OverlayItem keeps it and returns it from
     * getSnippet.
     */
    public OverlayItem(GeoPoint point, String title, String snippet) {
        mPoint = point;
        mTitle = title;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setMarker(Drawable marker) {
        mMarker = marker;
    }

    Drawable getMarker() {
        return mMarker;
    }
}
