// Stand-in for Google Maps v1 (com.google.android.maps.Overlay): something MapView draws over the map
// and offers taps to.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** Returns true to ask for another frame at once. */
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        draw(canvas, mapView, shadow);
        return false;
    }

    /** Returns true when the tap was handled. */
    public boolean onTap(GeoPoint p, MapView mapView) {
        return false;
    }
}
