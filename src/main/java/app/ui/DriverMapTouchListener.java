package app.ui;

import android.widget.Toast;

import com.norvitor.app.DriverLocationActivity;

import com.mapbox.mapboxsdk.location.OnLocationClickListener;

/**
 * Shows a long toast each time the location puck is tapped.
 */
public class DriverMapTouchListener implements OnLocationClickListener {

	public final DriverLocationActivity activity;

	public DriverMapTouchListener(DriverLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationComponentClick() {
		Toast.makeText(activity, "No Touch Me", Toast.LENGTH_LONG).show();
	}
}
