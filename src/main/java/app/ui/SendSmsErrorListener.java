/*
 * Volley error callback for a request made on behalf of CheckCodeActivity. The activity's
 * progressDialog must already be set, because it is dismissed with no null check. The VolleyError
 * itself is never inspected, so a timeout and a server error end the same way.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.norvitor.app.CheckCodeActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SendSmsErrorListener implements Response.ErrorListener {

    public final CheckCodeActivity activity;

    public SendSmsErrorListener(CheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any network error ends this screen. The progress dialog closes, and the only button
        // finishes the activity, with no retry.
        activity.progressDialog.dismiss();
        // The activity is the dialog's context, so the alert is attached to that screen's window.
        final AlertDialog.Builder builder = new AlertDialog.Builder
                (activity);
        builder.setMessage("به دلیل بروز مشکل در شبکه اینترنت درخواست شما انجام نشد");
        builder.setPositiveButton("خروج", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });

        // The builder sets no cancel rule, so the alert stays cancelable and back closes it
        // without finishing the activity.
        builder.create().show();
    }
}
