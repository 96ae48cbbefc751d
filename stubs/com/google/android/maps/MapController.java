// Stand-in for Google Maps v1 (com.google.android.maps.MapController): moves the center and zoom of
// its MapView (without animation).
package com.google.android.maps;

public class MapController {
    private final MapView mMapView;

    MapController(MapView mapView) {
        mMapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public void setCenter(GeoPoint point) {
        mMapView.mCenter = point;
        mMapView.invalidate();
    }

    /** Clamps to the map's zoom range and returns the new level. */
    public int setZoom(int zoomLevel) {
        mMapView.mZoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoomLevel));
        mMapView.invalidate();
        return mMapView.mZoom;
    }

    public boolean zoomIn() {
        int old = mMapView.mZoom;
        return setZoom(old + 1) != old;
    }

    boolean zoomOut() {
        int old = mMapView.mZoom;
        return setZoom(old - 1) != old;
    }
}
