package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

/**
 * Stand-in for the Mapbox Maps SDK's CameraUpdateFactory: the two camera moves the map screens
 * make (to a point at a zoom, and to fit a bounds inside padding).
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        return mapboxMap -> new CameraPosition(latLng, zoom);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int paddingLeft, int paddingTop,
                                               int paddingRight, int paddingBottom) {
        int[] padding = {paddingLeft, paddingTop, paddingRight, paddingBottom};
        return mapboxMap -> mapboxMap.getCameraForLatLngBounds(bounds, padding);
    }
}
