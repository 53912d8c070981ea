/*
 * Error callback for saving a new address. It closes the wait dialog, shows a long toast and
 * leaves the add screen.
 */
package app.ui;

import android.content.Intent;
import android.widget.Toast;

import com.norvitor.app.AddressAddNewActivity;
import com.norvitor.app.AddressListActivity;
import com.norvitor.app.SelectAddressActivity;

public class AddressSaveErrorListener implements com.android.volley.Response.ErrorListener {

    public final AddressAddNewActivity activity;

    public AddressSaveErrorListener(AddressAddNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // Dismissed before the activity finishes, so the dialog is not left open on a closing
        // screen.
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "ذخیره آدرس جدید با مشکل مواجه شد لطفا بعدا تلاش کنید", Toast.LENGTH_LONG).show();
        // Returns to the screen named by backTo. For the two known names a fresh activity is
        // started before this one finishes. Any other value just finishes.
        if (activity.backTo.equals("AddressListActivity")) {
            // backTo must be non-null or the first equals throws. The intent carries no extras.
            Intent intent = new Intent(activity, AddressListActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else if (activity.backTo.equals("SelectAddressActivity")) {
            Intent intent = new Intent(activity, SelectAddressActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else
            activity.finish();
    }
}
