/*
 * Error callback for SuggestionListActivity's request. The VolleyError is ignored, and
 * loadingDialog must already exist because it is dismissed without a null check.
 */
package app.ui;

import android.widget.Toast;

import com.norvitor.app.SuggestionListActivity;

/**
 * On any error, closes the dialog, shows a retry-later message and finishes the list screen.
 */
public class SuggestionListErrorListener implements com.android.volley.Response.ErrorListener {
    public final SuggestionListActivity activity;

    public SuggestionListErrorListener(SuggestionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        activity.loadingDialog.dismiss();
        // The toast is shown before finish, using the activity as its context.
        Toast.makeText(activity, "دریافت اطلاعات با مشکل مواجه شد لطفا بعدا تلاش کنید", Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
