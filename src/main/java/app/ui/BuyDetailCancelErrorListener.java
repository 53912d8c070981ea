/*
 * Error callback for cancelling an order from its detail screen. It closes the wait dialog, shows
 * a short toast, opens a new order history screen and finishes the detail screen, the same
 * navigation as on success.
 */
package app.ui;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norvitor.app.BuyDetailActivity;
import com.norvitor.app.BuyHistoryActivity;

public class BuyDetailCancelErrorListener implements Response.ErrorListener {
    public final BuyDetailActivity activity;

    public BuyDetailCancelErrorListener(BuyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError err) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "عملیات با مشکل مواجه شد", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, BuyHistoryActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
