package app.ui;

import com.norvitor.app.AddressMapActivity;

import com.mapbox.mapboxsdk.location.OnLocationClickListener;

/**
 * Gives OnLocationClickListener an empty onLocationComponentClick(); the host is accepted but not kept.
 */
public class AddressMapNoOpListener implements OnLocationClickListener {

	public AddressMapNoOpListener(AddressMapActivity host) {}

	@Override
	public void onLocationComponentClick() {}
}
