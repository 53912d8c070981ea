/*
 * Error callback for an address edit. It closes the wait dialog, shows a long toast, opens a new
 * address list screen and finishes the edit screen, with no retry.
 */
package app.ui;

import android.content.Intent;
import android.widget.Toast;

import com.norvitor.app.AddressEditActivity;
import com.norvitor.app.AddressListActivity;

public class AddressUpdateErrorListener implements com.android.volley.Response.ErrorListener {

    public final AddressEditActivity activity;

    public AddressUpdateErrorListener(AddressEditActivity activity) {
        this.activity = activity;

    }

    /**
     * Failure leaves the editor the same way success does: a toast, a new address list screen, and
     * the edit screen is finished.
     */
    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

        // progressDialog must be set on the activity, or this throws before the navigation below
        // runs.
        activity.progressDialog.dismiss();

        Toast.makeText(activity, "ویرایش آدرس با مشکل مواجه شد لطفا بعدا تلاش کنید", Toast.LENGTH_LONG).show();

        // The list screen is started with no extras.
        Intent intent = new Intent(activity, AddressListActivity.class);
        activity.startActivity(intent);
        activity.finish();

    }
}
