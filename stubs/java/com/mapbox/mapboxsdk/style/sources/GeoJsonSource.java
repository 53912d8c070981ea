package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.FeatureCollection;

/**
 * Stand-in for the Mapbox Maps SDK's GeoJsonSource: keeps the features it was made with.
 */
public class GeoJsonSource extends Source {
    private final FeatureCollection features;

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        this.features = features;
    }
}
