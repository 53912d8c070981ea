/*
 * Volley error callback for a delete started from the address list. It closes the adapter's wait
 * dialog and shows a long toast, and it leaves the address list unchanged.
 */
package app.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AddressDeleteErrorListener implements Response.ErrorListener {
    public final AddressListAdapter owner;

    public AddressDeleteErrorListener(AddressListAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError ve) {
        // The dialog is the adapter's own field, so it must be set before a delete is sent, or
        // this line throws.
        owner.progressDialog.dismiss();
        Toast.makeText(owner.context, "به دلیل بروز مشکل درخواست شما انجلم نشد. لطفا بعدا تلاش کنید", Toast.LENGTH_LONG).show();
    }
}
