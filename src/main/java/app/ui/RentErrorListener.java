/*
 * Handles a failed region request for RegionDialog by closing its loading dialog, showing an error
 * toast and then dismissing the region dialog itself.
 */
package app.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class RentErrorListener implements Response.ErrorListener {

    public final RegionDialog parent;

    public RentErrorListener(RegionDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        parent.loadingDialog.dismiss();
        Toast.makeText(parent.context, "دریافت اطلاعات با مشکل مواجه شد لطفا بعدا تلاش کنید", Toast.LENGTH_LONG).show();
        parent.dismiss();
    }
}
