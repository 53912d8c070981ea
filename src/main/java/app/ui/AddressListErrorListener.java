/*
 * Error path for the address-list load. No retry is made, and the shared address list is not
 * touched.
 */
package app.ui;

import android.widget.Toast;

import com.norvitor.app.AddressListActivity;

/**
 * On any error, closes the dialog, shows a retry-later message and finishes the address screen.
 */
public class AddressListErrorListener implements com.android.volley.Response.ErrorListener {
    public final AddressListActivity activity;

    public AddressListErrorListener(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // The activity's dialog must exist, since it is dismissed before the toast is shown and
        // the activity finishes.
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "دریافت اطلاعات با مشکل مواجه شد لطفا بعدا تلاش کنید", Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
