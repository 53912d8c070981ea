/*
 * Error callback for the code check on CheckCodeActivity, handled the same way as
 * SendSmsErrorListener. The error is not inspected, and progressDialog must already be set since
 * it is dismissed unconditionally.
 */
package app.ui;

import android.content.DialogInterface;

import com.norvitor.app.CheckCodeActivity;

/**
 * Any request error closes the progress dialog and offers a single button that closes the screen.
 */
public class VerifyCodeErrorListener implements com.android.volley.Response.ErrorListener {
    public final CheckCodeActivity activity;

    public VerifyCodeErrorListener(CheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        activity.progressDialog.dismiss();
        // The activity is the dialog's context, so the alert belongs to the screen it can finish.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setMessage("به دلیل بروز مشکل در شبکه اینترنت درخواست شما انجام نشد");
        // The screen is finished only from this button.
        builder.setPositiveButton("خروج", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        // No cancel rule is set, so back closes the alert and leaves the activity running.
        builder.create().show();
    }
}
