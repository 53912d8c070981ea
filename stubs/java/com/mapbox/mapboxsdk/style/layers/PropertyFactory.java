package com.mapbox.mapboxsdk.style.layers;

/**
 * Stand-in for the Mapbox Maps SDK's PropertyFactory: the symbol icon properties the driver map
 * sets, under their style-spec names.
 */
public class PropertyFactory {

    public static PropertyValue<String> iconImage(String value) {
        return new PropertyValue<>("icon-image", value);
    }

    public static PropertyValue<Float> iconSize(Float value) {
        return new PropertyValue<>("icon-size", value);
    }

    public static PropertyValue<Float> iconOpacity(Float value) {
        return new PropertyValue<>("icon-opacity", value);
    }
}
