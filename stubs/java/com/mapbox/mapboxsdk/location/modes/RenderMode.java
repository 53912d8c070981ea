package com.mapbox.mapboxsdk.location.modes;

/**
 * Stand-in for the Mapbox Maps SDK's RenderMode constants (the value the code uses).
 */
public final class RenderMode {
    /** The puck shows the device heading as well as its position. */
    public static final int COMPASS = 4;

    private RenderMode() {
    }
}
