package com.mapbox.mapboxsdk.style.layers;

/**
 * Stand-in for the Mapbox Maps SDK's SymbolLayer: a layer that shows the features of one source.
 */
public class SymbolLayer extends Layer {
    private final String sourceId;

    public SymbolLayer(String id, String sourceId) {
        super(id);
        this.sourceId = sourceId;
    }
}
