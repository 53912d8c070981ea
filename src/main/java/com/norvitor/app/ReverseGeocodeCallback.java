/*
 * Handles the reverse-geocode result for a point picked in AddressMapActivity. It writes the
 * address and a "lat,lng" string, such as "30.5,51.25" for 30.5 and 51.25, into the static fields
 * of the add or edit screen chosen by sendPointTo, then closes the map.
 */
package com.norvitor.app;

import com.mapbox.mapboxsdk.geometry.LatLng;

import ir.map.servicesdk.ResponseListener;
import ir.map.servicesdk.response.FastReverseGeoCodeResponse;

public class ReverseGeocodeCallback implements ResponseListener<FastReverseGeoCodeResponse> {

    public final ReverseGeocodeClickListener clickListener;
    public final LatLng point;

    public ReverseGeocodeCallback(ReverseGeocodeClickListener reverseGeocodeClickListener, LatLng point) {
        this.clickListener = reverseGeocodeClickListener;
        this.point = point;
    }

    @Override
    public void onSuccess(FastReverseGeoCodeResponse data) {
        String address = data.getAddress();

        // For a sendPointTo value other than "Add" or "Edit", nothing is written and the map stays
        // open.
        if (clickListener.activity.sendPointTo.equals("Add")) {
            AddressAddNewActivity.addressPoint = point.getLatitude() + "," + point.getLongitude();
            AddressAddNewActivity.addressInput.setText(address);
            clickListener.activity.finish();
        } else if (clickListener.activity.sendPointTo.equals("Edit")) {
            AddressEditActivity.addressPoint = point.getLatitude() + "," + point.getLongitude();
            AddressEditActivity.addressInput.setText(address);
            clickListener.activity.finish();
        }

    }
}
