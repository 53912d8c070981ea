/*
 * Lets the user pick a point on a map, reverse-geocode it, and optionally see their own position.
 * onCreate wires the buttons and starts the map view. Once the map and its style load, the camera
 * moves to a default point. If location permission is held, the map's location component is
 * activated and a location engine is started that feeds LocationUpdateCallback. The callback keeps
 * the newest position in static fields, which the location button and the permission result read
 * to move the camera. The map, style and geocoder are static so ReverseGeocodeClickListener and
 * ReverseGeocodeCallback can reach them.
 */
package com.norvitor.app;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mapbox.mapboxsdk.geometry.LatLng;

import ir.map.sdk_map.maps.MapView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.AddressMapNoOpListener;
import app.ui.TurnOnGpsDialog;
import app.util.Helpers;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.permissions.PermissionsManager;
import androidx.core.app.ActivityCompat;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.map.servicesdk.MapService;

public class AddressMapActivity extends AppCompatActivity {
    public ImageView backButton, locationButton, centerButton;

    /**
     * Static so the listener classes and the location callback can use the map without an activity
     * reference; each onCreate and onMapReady overwrites them, so they always point at the latest
     * instance's map.
     */
    public static MapView mapView;
    public static MapboxMap mapboxMap;
    public static Style style;
    /**
     * Created once when the class loads and shared by every ReverseGeocodeClickListener.
     */
    public static MapService geocoder = new MapService();
    /**
     * Written on every successful location result in LocationUpdateCallback; the buttons here read
     * lastLatLng instead.
     */
    public static LatLng currentLocation = null;
    /**
     * Camera target at zoom 12 when the style loads, used before any device position is known.
     */
    public LatLng defaultLatLng = new LatLng(30.668235, 51.586097);

    /**
     * Filled from the "SendPointTo" extra; ReverseGeocodeCallback fills the add screen for "Add"
     * and the edit screen for "Edit", and any other value fills neither.
     */
    public String sendPointTo;

    public AddressMapActivity() {
        new LatLng(32.0306, 53.5508);
    }

    public LocationManager locationManager;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * locationClient stays null when permission was missing at style load, hence the check.
     * Removing the updates stops the engine calling locationCallback after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        mapView.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_map);

        mapView = findViewById(R.id.mapView);
        backButton = findViewById(R.id.ivBack);
        locationButton = findViewById(R.id.ivLocation);
        centerButton = findViewById(R.id.ivCenter);

        Bundle extras = getIntent().getExtras();
        sendPointTo = extras.getString("SendPointTo");

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On API 23 and up, with neither fine nor coarse permission, it asks for both with code
        // 1000 and stops; onRequestPermissionsResult then repeats the steps below. Below API 23
        // permissions come at install, so only the provider check runs.
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if ((checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);
                        return;
                    }
                    // With neither the GPS nor the network provider on, a dialog asks to turn one
                    // on and can't be dismissed by touching outside. Otherwise the camera flies to
                    // the latest position at zoom 15 in 300 ms, or a toast shows when no position
                    // has arrived yet.
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        final Dialog dialog = new TurnOnGpsDialog(AddressMapActivity.this);
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    } else {
                        if (LocationUpdateCallback.lastLatLng != null) {
                            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(LocationUpdateCallback.lastLatLng, 15D);
                            mapboxMap.animateCamera(cu, 300);
                        } else {
                            Toast.makeText(AddressMapActivity.this, "لوکیشن شما در دسترس نیست", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        final Dialog dialog = new TurnOnGpsDialog(AddressMapActivity.this);
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    } else {
                        if (LocationUpdateCallback.lastLatLng != null) {
                            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(LocationUpdateCallback.lastLatLng, 15D);
                            mapboxMap.animateCamera(cu, 300);
                        } else {
                            Toast.makeText(AddressMapActivity.this, "لوکیشن شما در دسترس نیست", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Geocodes the camera's center point, not the device position.
        centerButton.setOnClickListener(new ReverseGeocodeClickListener(this));

        // Forwards the saved state to the map view before getMapAsync; mapboxMap stays null until
        // onMapReady runs.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final MapboxMap aMapboxMap) {
                mapboxMap = aMapboxMap;
                Style.Builder styleBuilder = new Style.Builder();
                styleBuilder.fromUri("https://map.ir/vector/styles/main/main_mobile_style.json");
                // The listener is also kept in styleLoaded so onRequestPermissionsResult can run
                // the same setup again with the loaded style.
                aMapboxMap.setStyle(styleBuilder, styleLoaded = new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(Style aStyle) {
                        style = aStyle;
                        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(defaultLatLng, 12D);
                        mapboxMap.animateCamera(cu, 300);
                        // Location setup runs only with permission; otherwise fine location is
                        // requested with code 1000, and the camera stays on defaultLatLng.
                        if (PermissionsManager.areLocationPermissionsGranted(AddressMapActivity.this)) {
                            LocationComponentOptions baseOptions = LocationComponentOptions.createFromAttributes(AddressMapActivity.this, R.style.mapbox_LocationComponent);
                            LocationComponentOptions.Builder optionsBuilder = baseOptions.toBuilder();
                            optionsBuilder.elevation(5.0f);
                            optionsBuilder.accuracyAlpha(0.2f);
                            optionsBuilder.accuracyColor(Color.BLUE);
                            LocationComponentOptions options = optionsBuilder.build();
                            LocationComponent locationComponent = mapboxMap.getLocationComponent();
                            // useDefaultLocationEngine(false) leaves the component without an
                            // engine of its own, so positions reach it only through
                            // forceLocationUpdate in LocationUpdateCallback.
                            locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(AddressMapActivity.this, style).locationComponentOptions(options).useDefaultLocationEngine(false).build());
                            locationComponent.setLocationComponentEnabled(true);
                            // TRACKING makes the camera follow the position, and COMPASS draws the
                            // user marker with heading.
                            locationComponent.setCameraMode(CameraMode.TRACKING);
                            locationComponent.setRenderMode(RenderMode.COMPASS);

                            locationClient = LocationEngineProvider.getBestLocationEngine(AddressMapActivity.this);
                            // Asks for updates every 1000 ms at high accuracy, batched for at most
                            // maxWaitTime (5000 ms). They are delivered on the main looper because
                            // the callback moves the map camera.
                            LocationEngineRequest.Builder requestBuilder = new LocationEngineRequest.Builder(updateInterval);
                            requestBuilder.setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY);
                            requestBuilder.setMaxWaitTime(maxWaitTime);
                            LocationEngineRequest locationRequest = requestBuilder.build();
                            locationClient.requestLocationUpdates(locationRequest, locationCallback, getMainLooper());
                            // Sends a cached position to the same callback, so the camera can move
                            // before the first periodic update.
                            locationClient.getLastLocation(locationCallback);
                            //Listener
                            AddressMapNoOpListener locationChangeListener = new AddressMapNoOpListener(AddressMapActivity.this);
                            locationComponent.addOnLocationClickListener(locationChangeListener);
                        } else {
                            // Location permission is missing: ask for it
                            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
                            ArrayList<String> rationalePermissions = new ArrayList<>();
                            for (int i = 0; i < permissions.length; i++) {
                                String permission = permissions[i];
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                        && AddressMapActivity.this.shouldShowRequestPermissionRationale(permission)) {
                                    rationalePermissions.add(permission);
                                }
                            }
                            rationalePermissions.size();
                            // Code 1000, as the location button's: a grant starts location updates.
                            ActivityCompat.requestPermissions(AddressMapActivity.this, permissions, 1000);
                        }
                        // Runs with or without permission: pan and zoom stay on, while tilt and
                        // rotation are off, so the map stays flat and unrotated.
                        UiSettings uiSettings = mapboxMap.getUiSettings();
                        uiSettings.setScrollGesturesEnabled(true);
                        uiSettings.setZoomGesturesEnabled(true);
                        uiSettings.setTiltGesturesEnabled(false);
                        uiSettings.setRotateGesturesEnabled(false);
                    }
                });
            }
        });
    }

    /** Run again when a permission grant comes after the style loaded, to start location. */
    public Style.OnStyleLoaded styleLoaded;

    /**
     * Null until the style loads with location permission held.
     */
    public LocationEngine locationClient;
    public long updateInterval = 1000;
    /**
     * Computed once at field initialisation from updateInterval, giving 1000 × 5 = 5000 ms;
     * changing updateInterval later does not change it.
     */
    public long maxWaitTime = updateInterval * 5;
    /**
     * Built when the activity is constructed, before onCreate, and passed to both
     * requestLocationUpdates and getLastLocation.
     */
    public LocationUpdateCallback locationCallback = new LocationUpdateCallback(this);

    /**
     * Static, with only a WeakReference to the activity, so the engine holding this callback does
     * not keep a destroyed activity reachable; when the reference is cleared, results are ignored.
     */
    public static class LocationUpdateCallback implements LocationEngineCallback<LocationEngineResult> {

        /**
         * Counts the handled location results; only results 0 and 1 move the camera to zoom 15,
         * and later ones only update the marker, so the user can pan freely afterwards.
         */
        public long count = 0;
        /**
         * Static, so it keeps the last position across activity instances; the buttons and the
         * permission result read it.
         */
        public static LatLng lastLatLng;

        public final WeakReference<AddressMapActivity> activityRef;

        public LocationUpdateCallback(AddressMapActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(LocationEngineResult result) {
            AddressMapActivity activity = activityRef.get();

            if (activity != null) {
                Location location = result.getLastLocation();
                // A result with no location is skipped without counting, so lastLatLng keeps its
                // previous value.
                if (location == null) {
                    return;
                }
                currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                lastLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                if (count < 2) {
                    CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(lastLatLng, 15f);
                    mapboxMap.animateCamera(cu, 300);
                }
                count++;
                // Hands the location to the component, which has no engine of its own, to redraw
                // the marker.
                if (mapboxMap != null && result.getLastLocation() != null) {
                    LocationComponent locationComponent = mapboxMap.getLocationComponent();
                    Location lastLocation = result.getLastLocation();
                    locationComponent.forceLocationUpdate(lastLocation);
                }
            }
        }

        @Override
        public void onFailure(Exception exception) {
            // Failures are only logged; the camera and lastLatLng keep their previous state.
            Log.d("LocationChangeActivity", String.valueOf(exception.getLocalizedMessage()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 1000, from the location button or the style load, is handled. Fine or coarse
        // granted is enough; with neither, a denied fine shows the toast. An empty array means the
        // request was cancelled and does nothing.
        if (requestCode == 1000) {
            // If request is cancelled, the result arrays are empty.
            if (Helpers.anyGranted(grantResults)) {
                // When the style loaded while permission was missing, this re-runs the style setup
                // to activate the component and start the engine. The isLocationComponentActivated
                // check keeps a later grant from activating it a second time.
                if (style != null && !mapboxMap.getLocationComponent().isLocationComponentActivated()) {
                    styleLoaded.onStyleLoaded(style);
                }
                // Then it runs the same provider check and camera move as the location button.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    final Dialog dialog = new TurnOnGpsDialog(this);
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                } else {
                    if (LocationUpdateCallback.lastLatLng != null) {

                        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(LocationUpdateCallback.lastLatLng, 15D);
                        mapboxMap.animateCamera(cu, 300);
                    } else {
                        Toast.makeText(this, "لوکیشن شما در دسترس نیست", Toast.LENGTH_SHORT).show();
                    }
                }


            }
            else if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, "اجازه دسترسی به جی پی اس را ندادید پس نمیتوانید مکان فعلی خود را مشاهده نمائید", Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }
}
