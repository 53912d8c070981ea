/*
 * Handles the center button. It reads the camera target from the static map and sends that point
 * to the static geocoder, with a ReverseGeocodeCallback that carries the same point, so the stored
 * coordinates match the address returned.
 */
package com.norvitor.app;

import android.view.View;

import com.mapbox.mapboxsdk.geometry.LatLng;

import ir.map.servicesdk.MapService;

/**
 * Reverse-geocodes the point at mapboxMap.getCameraPosition().target, not the device location.
 */
public class ReverseGeocodeClickListener implements View.OnClickListener {

    public final AddressMapActivity activity;

    public ReverseGeocodeClickListener(AddressMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // mapboxMap is set in onMapReady, so this needs the map to have loaded.
        LatLng point = AddressMapActivity.mapboxMap.getCameraPosition().target;
        MapService geocoder = AddressMapActivity.geocoder;
        double lat = point.getLatitude();
        double lng = point.getLongitude();

        ReverseGeocodeCallback callback = new ReverseGeocodeCallback(this, point);
        geocoder.fastReverseGeoCode(lat, lng, callback);
    }
}
