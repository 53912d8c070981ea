package com.mapbox.mapboxsdk.location;

/**
 * Stand-in for the Mapbox Maps SDK's OnLocationClickListener: told when the location puck is
 * tapped.
 */
public interface OnLocationClickListener {
    void onLocationComponentClick();
}
