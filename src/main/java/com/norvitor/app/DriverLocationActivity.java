/*
 * Shows a map with a home marker for the customer and a motorcycle marker for the driver, and fits
 * the camera around both. The device's own location is also tracked. onCreate reads the stored
 * token, driver id and customer coordinates, and starts a one-second LocationPollTask on a Timer.
 * It then fetches the driver's location once and loads the map style asynchronously. The style
 * callback stores the style in a static field and turns on the location component, or asks for
 * location permission first. fetchDriverLocation parses the backend response, replaces the marker
 * layers and calls drawMarkersAndFitBounds. Map, style, timer and route points are static, so code
 * outside the activity instance reads them too.
 */
package com.norvitor.app;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.exceptions.InvalidLatLngBoundsException;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import ir.map.sdk_map.maps.MapView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.ui.DriverMapTouchListener;
import app.ui.LocationPollTask;
import app.ui.TurnOnGpsDialog;
import app.util.Helpers;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.android.core.permissions.PermissionsManager;
import androidx.core.app.ActivityCompat;

import org.json.JSONObject;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import okhttp3.OkHttpClient;

/**
 * Most map state lives in static fields, so it outlives this instance. A new onCreate overwrites
 * it, and the map, style and last-known location stay readable until then.
 */
public class DriverLocationActivity extends AppCompatActivity {

    /**
     * These are static so the nested LocationCallback and the response handlers can reach them
     * without an activity reference. mapboxMap is null until onMapReady runs, and style is null
     * until the first style load.
     */
    public static MapView mapView;
    public static MapboxMap mapboxMap;
    public static  Style style;

    // Created once when the class loads; the client is not kept.
    static {
        new OkHttpClient();
    }

    // Created and discarded; the result is not stored.
    {
        new LatLng(32.0306, 53.5508);
    }

    /**
     * This is the camera target used each time the style loads, before any real location is known,
     * at zoom 12.
     */
    public LatLng fallbackLocation = new LatLng(30.668235, 51.586097);
    public ImageView backButton, locationButton;
    public SharedPreferences prefs;
    /**
     * token and driverId fall back to "DEF" when nothing is stored. meLocation must hold
     * "latitude,longitude" for onCreate's parsing to succeed.
     */
    public String token,driverId,meLocation;
    public LocationManager locationManager;
    /** Run again when a permission grant comes after the style loaded, to start location. */
    public Style.OnStyleLoaded styleLoaded;
    /**
     * There is one shared Timer. The back press, the back button and onDestroy all cancel it,
     * which also stops the scheduled LocationPollTask.
     */
    public static Timer timer;
    /**
     * LocationCallback.onSuccess writes this on every fix. It is the same position as
     * LocationCallback.currentLocation, held in a separate object.
     */
    public static LatLng lastLocation=null;
    public final LocationCallback locationCallback = new LocationCallback(this);
    public LocationEngine locationEngine;
    public LatLng customerLocation = null;
    public LatLng driverLocation = null;
    /**
     * This list holds the points that drawMarkersAndFitBounds frames. It is refilled with driver
     * and customer on each successful fetch and cleared after drawing.
     */
    public static ArrayList<LatLng> routePoints;
    public long lastUpdateTime = 0;
    /**
     * Wraps the base context with ViewPump so that view inflation in this activity goes through
     * ViewPump's interceptors.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Cancels the timer before finishing, so the polling task does not keep running after the user
     * leaves.
     */
    @Override
    public void onBackPressed() {
        if (timer != null) {
            timer.cancel();
        }

        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_location);
        mapView = findViewById(R.id.mapView);
        backButton = findViewById(R.id.ivBack);
        locationButton = findViewById(R.id.ivLocation);
        routePoints =new ArrayList<>();
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Missing keys read as "DEF", so an absent token is sent as that literal in the request
        // header.
        token = prefs.getString("Token", "DEF");
        driverId = prefs.getString("DriverOrSupplierID", "DEF");
        meLocation = prefs.getString("MeLocation", "DEF");
        // Splitting "30.66,51.58" gives latitude 30.66 and longitude 51.58. The parts are not
        // trimmed here, unlike the driver string in fetchDriverLocation.
        String[] parts = meLocation.split(",");
        double customerLat = Double.parseDouble(parts[0]);
        double customerLon = Double.parseDouble(parts[1]);

        customerLocation=new LatLng(customerLat,customerLon);

        // The task runs on the Timer's background thread, first immediately and then at a fixed
        // rate of every 1000 ms.
        timer = new Timer();
        LocationPollTask task = new LocationPollTask(this);
        timer.scheduleAtFixedRate(task, 0, 1000); // هر ثانیه
        // This runs before the map style has loaded. The response handler needs the static style,
        // so a response that arrives earlier fails inside its try block and is only logged.
        fetchDriverLocation();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }
                finish();

            }
        });
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before Android M, location permission is granted at install time, so only the
                // provider check below is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // A request goes out only when both fine and coarse are missing. The result
                    // comes back to onRequestPermissionsResult with code 1000.
                    if ((DriverLocationActivity.this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (DriverLocationActivity.this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                        DriverLocationActivity.this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);

                    } else {

                        // The dialog shows only when both GPS and network providers are off. One
                        // enabled provider is enough to try centering.
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            Dialog dialog = new TurnOnGpsDialog(DriverLocationActivity.this);
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                       } else {
                            // currentLocation stays null until the first successful fix. Without
                            // it, a toast says the location is unavailable.
                            if(LocationCallback.currentLocation!=null) {
                                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(LocationCallback.currentLocation, 15.0);
                                mapboxMap.animateCamera(cameraUpdate, 300);
                            }else{
                                Toast.makeText(DriverLocationActivity.this, "لوکیشن شما در دسترس نیست", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                } else {
                    // This is the same provider check and centering as the M and newer path,
                    // without the permission request.
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        Dialog dialog = new TurnOnGpsDialog(DriverLocationActivity.this);
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    } else {
                        if(LocationCallback.currentLocation!=null) {
                            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(LocationCallback.currentLocation, 15.0);
                            mapboxMap.animateCamera(cameraUpdate, 300);
                        }else{
                            Toast.makeText(DriverLocationActivity.this, "لوکیشن شما در دسترس نیست", Toast.LENGTH_SHORT).show();

                        }
                    }
                }
            }
        });
        // The MapView must receive onCreate before getMapAsync, so it can restore its saved state
        // and start loading.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                // The static field is set here so the button handlers and LocationCallback can use
                // the map once it is ready.
                DriverLocationActivity.mapboxMap = mapboxMap;
                Style.Builder builder = new Style.Builder();
                builder.fromUri("https://map.ir/vector/styles/main/main_mobile_style.json");
                // The listener is kept in styleLoaded so onRequestPermissionsResult can run it
                // again after a later grant.
                mapboxMap.setStyle(builder, styleLoaded = new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(Style loadedStyle) {
                        DriverLocationActivity.style=loadedStyle;
                        // Every run, including a rerun after a permission grant, first moves the
                        // camera to fallbackLocation at zoom 12 over 300 ms.
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(fallbackLocation, 12.0);
                        DriverLocationActivity.mapboxMap.animateCamera(cameraUpdate, 300);

                        DriverLocationActivity activity = DriverLocationActivity.this;
                        // With permission, the component is styled with elevation 5 and a blue
                        // accuracy circle at 0.2 alpha. It does not use its own engine, so it only
                        // sees fixes that LocationCallback pushes with forceLocationUpdate.
                        if (PermissionsManager.areLocationPermissionsGranted(activity)) {
                            LocationComponentOptions options = LocationComponentOptions.createFromAttributes(activity, R.style.mapbox_LocationComponent);
                            LocationComponentOptions.Builder optionsBuilder = options.toBuilder();
                            optionsBuilder.elevation(5f);
                            optionsBuilder.accuracyAlpha(0.2f);
                            optionsBuilder.accuracyColor(Color.BLUE);
                            LocationComponentOptions resolved = optionsBuilder.build();
                            LocationComponent locationComponent = DriverLocationActivity.mapboxMap.getLocationComponent();
                            // Activation needs a style that is present and fully loaded.
                            locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(activity, style).locationComponentOptions(resolved).useDefaultLocationEngine(false).build());
                            locationComponent.setLocationComponentEnabled(true);
                            // TRACKING makes the camera follow the pushed location, and COMPASS
                            // draws the puck with a bearing arrow.
                            locationComponent.setCameraMode(CameraMode.TRACKING);
                            locationComponent.setRenderMode(RenderMode.COMPASS);

                            // The engine is kept in a field so onDestroy can remove
                            // locationCallback from it.
                            locationEngine = LocationEngineProvider.getBestLocationEngine(activity);
                            // This asks for updates about every 1000 ms at high accuracy. A 5000
                            // ms max wait lets the engine batch fixes for up to five seconds.
                            LocationEngineRequest.Builder baseBuilder = new LocationEngineRequest.Builder(1000L);
                            baseBuilder.setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY);
                            baseBuilder.setMaxWaitTime(5000L);
                            // Delivering on the main looper lets onSuccess touch the location
                            // component and show toasts directly.
                            locationEngine.requestLocationUpdates(baseBuilder.build(), activity.locationCallback, activity.getMainLooper());
                            // getLastLocation supplies a cached fix right away, so currentLocation
                            // can be set before the first periodic update.
                            locationEngine.getLastLocation(activity.locationCallback);
                            // Clicks on the location puck go to DriverMapTouchListener, which gets
                            // this activity.
                            DriverMapTouchListener listener = new DriverMapTouchListener(DriverLocationActivity.this);
                            locationComponent.addOnLocationClickListener(listener);
                        } else {
                            // Code 1000, as the location button's: a grant starts location updates.
                            String[] permissions = {"android.permission.ACCESS_FINE_LOCATION"};
                            ArrayList rationaleList = new ArrayList();
                            for (int i = 0; i < permissions.length; i++) {
                                String permission = permissions[i];
                                boolean showRationale = false;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    showRationale = activity.shouldShowRequestPermissionRationale(permission);
                                }
                                if (showRationale) {
                                    rationaleList.add(permission);
                                }
                            }
                            rationaleList.size();
                            ActivityCompat.requestPermissions(activity, permissions, 1000);
                        }
                        // These settings apply whether or not permission was granted: scrolling
                        // and zooming stay on, tilt and rotation are off.
                        UiSettings mapSettings = DriverLocationActivity.mapboxMap.getUiSettings();
                        mapSettings.setScrollGesturesEnabled(true);
                        mapSettings.setZoomGesturesEnabled(true);
                        mapSettings.setTiltGesturesEnabled(false);
                        mapSettings.setRotateGesturesEnabled(false);
                    }
                });
            }
        });

    }



    /**
     * The timer is cancelled and locationCallback removed from the engine before the MapView is
     * destroyed. Otherwise further fixes would keep arriving for a finished screen.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
        if (locationEngine != null) {
            locationEngine.removeLocationUpdates(locationCallback);
        }
        mapView.onDestroy();
    }

    /**
     * Also handles the request made from the style callback, since both use code 1000.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Fine or coarse granted is enough; with neither, a denied fine shows the toast. An empty
        // array, as when the request is cancelled, matches neither branch and does nothing.
        if (requestCode == 1000 && Helpers.anyGranted(grantResults)) {
            // This reruns the style setup only when the style already loaded and the component is
            // not yet active. That covers the case where the grant came after the style callback
            // had taken its no-permission branch.
            if (style != null && !mapboxMap.getLocationComponent().isLocationComponentActivated()) {
                styleLoaded.onStyleLoaded(style);
            }
            // After a grant this repeats the location button's logic. Right after the engine is
            // started, currentLocation may still be null, in which case the toast is shown.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                Dialog dialog = new TurnOnGpsDialog(DriverLocationActivity.this);
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
            } else {
                LatLng currentLocation = LocationCallback.currentLocation;
                if (currentLocation != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLocation, 15.0);
                    mapboxMap.animateCamera(cameraUpdate, 300);
                } else {
                    Toast.makeText(DriverLocationActivity.this, "لوکیشن شما در دسترس نیست", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 1000  && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // This branch only checks the first entry, the fine-location result.
            Toast.makeText(this, "اجازه دسترسی به جی پی اس را ندادید پس نمیتوانید مکان فعلی خود را مشاهده نمائید", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Holds the activity weakly, so the engine's reference does not keep a finished activity
     * alive. onSuccess and onFailure do nothing UI-related once it is gone.
     */
    public static class LocationCallback implements LocationEngineCallback<LocationEngineResult> {
        public final WeakReference<DriverLocationActivity> activityRef;
        /**
         * This is static and shared with the location button and the permission handler, so it
         * keeps the last fix across activity instances.
         */
        public static LatLng currentLocation;
        public LocationCallback(DriverLocationActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void onFailure(Exception exception) {
            // The failure is logged, and shown as a toast only if the activity still exists.
            Log.d("LocationChangeActivity", String.valueOf(exception.getLocalizedMessage()));
            DriverLocationActivity activity = activityRef.get();
            if (activity != null) {
                Toast.makeText(activity, exception.getLocalizedMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onSuccess(LocationEngineResult result) {
            DriverLocationActivity activity = activityRef.get();
            // A result for a collected activity is dropped before any state changes.
            if (activity == null) return;

            Location location = result.getLastLocation();
            if (location != null) {
                // A result without a location leaves both stored positions unchanged.
                lastLocation = new LatLng(location.getLatitude(), location.getLongitude());
                currentLocation = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());

                // The fix is pushed into the component, because it was activated without a default
                // engine and would otherwise show no position.
                if (DriverLocationActivity.mapboxMap != null && result.getLastLocation() != null) {
                    LocationComponent locationComponent = DriverLocationActivity.mapboxMap.getLocationComponent();
                    Location lastFix = result.getLastLocation();
                    locationComponent.forceLocationUpdate(lastFix);
                }
            }
        }

    }



    /**
     * Adds the customer and driver markers to the current style and animates the camera to frame
     * routePoints. It needs style, customerLocation and driverLocation to be set, so
     * fetchDriverLocation calls it only after a valid response.
     */
    public void drawMarkersAndFitBounds() {

        List<Feature> customerFeatures = new ArrayList<>();
        // GeoJSON points take longitude first, so getLongitude() comes before getLatitude().
        // This matches how the loop below reads them.
        customerFeatures.add(Feature.fromGeometry(Point.fromLngLat(customerLocation.getLongitude(), customerLocation.getLatitude())));
        FeatureCollection customerFeatureCollection = FeatureCollection.fromFeatures(customerFeatures);
        // The ids used here are the ones the response handler removes first. Adding a source,
        // layer or image id that the style already holds would fail on a second fetch.
        GeoJsonSource customerSource = new GeoJsonSource("sourceCustomer", customerFeatureCollection);
        style.addSource(customerSource);
        // The image is registered under the id that iconImage refers to below, and must be added
        // before the layer that uses it.
        style.addImage("iconCustomer", BitmapFactory.decodeResource(getResources(), R.drawable.home), false);
        Layer customerLayer = new SymbolLayer("layerCustomer", "sourceCustomer");

        // The drawable is shown at a quarter of its size and fully opaque. Driver and customer
        // markers use the same values.
        customerLayer.setProperties(
                PropertyFactory.iconImage("iconCustomer"),
                PropertyFactory.iconSize(0.25f),
                PropertyFactory.iconOpacity(1f)
        );
        style.addLayer(customerLayer);

        List<Feature> driverFeatures = new ArrayList<>();
        driverFeatures.add(Feature.fromGeometry(Point.fromLngLat(driverLocation.getLongitude(), driverLocation.getLatitude())));
        FeatureCollection driverFeatureCollection = FeatureCollection.fromFeatures(driverFeatures);
        GeoJsonSource driverSource = new GeoJsonSource("sourceDriver", driverFeatureCollection);
        style.addSource(driverSource);
        style.addImage("iconDriver", BitmapFactory.decodeResource(getResources(), R.drawable.moto), false);
        Layer driverLayer = new SymbolLayer("layerDriver", "sourceDriver");

        driverLayer.setProperties(
                PropertyFactory.iconImage("iconDriver"),
                PropertyFactory.iconSize(0.25f),
                PropertyFactory.iconOpacity(1f)
        );
        style.addLayer(driverLayer);


        ArrayList<LatLng> points = new ArrayList<>();
        // The copy means clearing routePoints at the end does not affect the points used for the
        // bounds.
        points.addAll(routePoints);

        // Fewer than two points cannot form bounds. Each fetch adds exactly two, driver then
        // customer.
        if (points.size() < 2)
            throw new InvalidLatLngBoundsException(points.size());

        // top starts at 90 and only shrinks, bottom starts at -90 and only grows, so after the
        // loop top holds the smallest latitude and bottom the largest. LatLngBounds.from therefore
        // gets (bottom, right, top, left) as north, east, south, west. Example: driver 30.70,51.60
        // and customer 30.66,51.58 give north 30.70, east 51.60, south 30.66, west 51.58.
        double top = 90, right = -Double.MAX_VALUE, bottom = -90, left = Double.MAX_VALUE;
        for (LatLng point : points) {
            double latitude = point.getLatitude();
            double longitude = point.getLongitude();
            top = Math.min(top, latitude);
            left = Math.min(left, longitude);
            bottom = Math.max(bottom, latitude);
            right = Math.max(right, longitude);
        }
        LatLngBounds latLngBounds = LatLngBounds.from(bottom, right, top, left);
        // The bounds are padded by 100 px on the left and right and 300 px on the top and bottom,
        // leaving room for the markers and on-screen controls. The animation takes 300 ms.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, 100, 300, 100, 300);
        mapboxMap.animateCamera(cameraUpdate, 300);
        // Clearing keeps the next fetch from framing older driver positions along with the new
        // one.
        routePoints.clear();
    }

    /**
     * Gets the driver's profile from the backend and redraws both markers from its location field.
     * A new Volley queue is created on each call, and responses are delivered on the main thread.
     */
    public final void fetchDriverLocation() {
        RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(this);
        // The driver id read from preferences in onCreate is appended to the profile path.
        Request request = new app.volley.toolbox.StringRequest(Request.Method.GET, "https://backend.example/api/user/profile/" + driverId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A JSON error, a missing field, a badly formatted location or a style that is
                // still null all end in the catch. In that case the markers are left as they were.
                try {
                    JSONObject data = new JSONObject(response);
                    String locationStr = data.getString("location");
                    // The strings "0.0,0.0" and "null" mean no known position, so the previous
                    // markers and camera are kept.
                    if (locationStr.equals("0.0,0.0")||locationStr.equals("null")){
                    }else {
                        // The old layers, sources and images are removed before
                        // drawMarkersAndFitBounds adds them again under the same ids. Layers go
                        // first because they reference their sources.
                        DriverLocationActivity.style.removeLayer("layerCustomer");
                        DriverLocationActivity.style.removeLayer("layerDriver");
                        DriverLocationActivity.style.removeSource("sourceCustomer");
                        DriverLocationActivity.style.removeSource("sourceDriver");
                        DriverLocationActivity.style.removeImage("iconCustomer");
                        DriverLocationActivity.style.removeImage("iconDriver");
                        // Each part is trimmed, so "30.70, 51.60" parses to latitude 30.70 and
                        // longitude 51.60.
                        String[] parts = locationStr.split(",");
                        double driverLat = Double.parseDouble(parts[0].trim());
                        double driverLon = Double.parseDouble(parts[1].trim());
                        driverLocation = new LatLng(driverLat, driverLon);
                        // The two points added here are exactly what drawMarkersAndFitBounds needs
                        // to avoid its fewer-than-two exception.
                        routePoints.add(driverLocation);
                        routePoints.add(customerLocation);
                        drawMarkersAndFitBounds();
                    }
                } catch (Exception e) { e.printStackTrace(); }
            }
        }, error -> {
        }) {
            // Every request sends the stored token in a "token" header and asks for a JSON
            // response.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("token", token);
                return headers;
            }
        };
        // The policy has a zero initial timeout, at most one retry, and a backoff multiplier of 1,
        // so the timeout does not grow between attempts.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(0, 1, 1f));
        // Nothing is done on error, so a failed request leaves the map as it was.
        queue.add(request);
    }
}
