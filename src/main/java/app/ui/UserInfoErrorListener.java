/*
 * Error callback for UserInfoDialog's request. It uses the dialog's progressDialog, context and
 * dismiss. The progress dialog is closed before its owner, so neither stays on screen after a
 * failure.
 */
package app.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed fetch hides the progress dialog, shows a toast and closes the whole UserInfoDialog.
 */
public class UserInfoErrorListener implements Response.ErrorListener {
    public final UserInfoDialog owner;

    public UserInfoErrorListener(final UserInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.owner.progressDialog.dismiss();

        // The owner's context is used because the dialog object is not passed as a Context here.
        Toast.makeText(owner.context, "دریافت اطلاعات با مشکل مواجه شد لطفا بعدا تلاش کنید", Toast.LENGTH_LONG).show();

        this.owner.dismiss();
    }
}
