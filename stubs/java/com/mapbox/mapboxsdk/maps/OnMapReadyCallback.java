package com.mapbox.mapboxsdk.maps;

/**
 * Stand-in for the Mapbox Maps SDK's OnMapReadyCallback: receives the map once the view has one.
 */
public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
