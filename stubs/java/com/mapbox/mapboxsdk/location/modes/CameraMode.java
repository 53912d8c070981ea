package com.mapbox.mapboxsdk.location.modes;

/**
 * Stand-in for the Mapbox Maps SDK's CameraMode constants (the value the code uses).
 */
public final class CameraMode {
    /** The camera follows the device location. */
    public static final int TRACKING = 24;

    private CameraMode() {
    }
}
