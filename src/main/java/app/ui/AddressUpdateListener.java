/*
 * Pairs with AddressUpdateErrorListener: both end the edit flow on a new address list screen, and
 * only the toast text differs.
 */
package app.ui;

import android.content.Intent;
import android.widget.Toast;

import com.norvitor.app.AddressEditActivity;
import com.norvitor.app.AddressListActivity;

/**
 * Success callback for an address update. It ignores the response body, confirms with a toast,
 * opens the address list and finishes the edit screen.
 */
public class AddressUpdateListener  implements com.android.volley.Response.Listener {

    /**
     * The edit screen whose dialog is closed and which is finished on success.
     */
    public final AddressEditActivity activity;

    public AddressUpdateListener(AddressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {

        activity.progressDialog.dismiss();

        Toast.makeText(activity, "به روز رسانی آدرس با موفقیت انجام شد", Toast.LENGTH_LONG).show();

        // No extras are passed. The list screen is a new instance, started before the edit screen
        // finishes.
        Intent intent = new Intent(activity, AddressListActivity.class);
        activity.startActivity(intent);
        activity.finish();

    }

}
