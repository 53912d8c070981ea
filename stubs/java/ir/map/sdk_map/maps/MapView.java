package ir.map.sdk_map.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

/**
 * Stand-in for map.ir's MapView (ir.map.sdk_map, built on the Mapbox Maps SDK, whose renderer
 * needs native libraries that do not load on the JVM). A plain view that holds one stand-in
 * MapboxMap and hands it to getMapAsync callbacks on the main thread, as the real view does once
 * its map is ready. Nothing is drawn or downloaded.
 */
public class MapView extends FrameLayout {
    private final MapboxMap mapboxMap = new MapboxMap(this);
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The saved state is ignored, while the real view restores the map's state from it.
     */
    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) callback.onMapReady(mapboxMap);
        });
    }

    public void onDestroy() {
        destroyed = true;
    }
}
