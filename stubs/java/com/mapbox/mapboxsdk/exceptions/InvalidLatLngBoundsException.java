package com.mapbox.mapboxsdk.exceptions;

/**
 * Stand-in for the Mapbox Maps SDK's InvalidLatLngBoundsException: a bounds needs at least two
 * points.
 */
public class InvalidLatLngBoundsException extends RuntimeException {

    public InvalidLatLngBoundsException(int latLngsListSize) {
        super("Cannot create a LatLngBounds from " + latLngsListSize + " items");
    }
}
