/*
 * Completes order submission from the final screen. On a reply whose "status" is "success", it
 * records the order number, sends a message through the activity and empties the local basket
 * table. It then tells the basket, time and address screens to finish before closing itself. Any
 * other status only closes the progress dialog.
 */
package app.ui;

import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.norvitor.app.BasketActivity;
import com.norvitor.app.FinalActivity;
import com.norvitor.app.SelectAddressActivity;
import com.norvitor.app.SelectTimeActivity;

import org.json.JSONObject;

import com.android.volley.Response;

public class FinalOrderListener implements Response.Listener<JSONObject> {

    public final FinalActivity activity;

    public FinalOrderListener(FinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.progressDialog.dismiss();
        String status;
        try {
            status = response.getString("status");
            if (status.equals("success")) {
                // Assigned before sendBaleMessage() runs, so that call can read this order's
                // number.
                activity.orderNumber = response.getString("factorID");

                activity.sendBaleMessage();

                Toast.makeText(activity, "سفارش شما با موفقیت ثبت شد", Toast.LENGTH_LONG).show();

                //clear basket....
                SQLiteDatabase db = activity.dbHelper.getWritableDatabase();
                // Deletes every basket row so the next order starts empty.
                db.execSQL(" DELETE FROM tbl_basket");
                BasketActivity.handlerView.setText("Finish");
                SelectTimeActivity.tvHandler.setText("Finish");
                SelectAddressActivity.addressHandlerView.setText("Finish");
                activity.finish();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
