/*
 * Success callback for cancelling an order. The reply body is ignored and a short toast is shown,
 * then a new order history screen opens while the detail screen finishes.
 */
package app.ui;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.norvitor.app.BuyDetailActivity;
import com.norvitor.app.BuyHistoryActivity;

public class BuyDetailCancelListener implements Response.Listener<String> {
    public final BuyDetailActivity activity;

    public BuyDetailCancelListener(BuyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String conf) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "این فاکتور لغو شد", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, BuyHistoryActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
