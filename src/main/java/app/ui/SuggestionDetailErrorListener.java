/*
 * Volley error callback for SuggestionDetailActivity. The activity's loadingDialog must be set
 * before the request can fail. The error is not inspected, so every failure takes the same path.
 */
package app.ui;

import android.widget.Toast;

import com.norvitor.app.SuggestionDetailActivity;

public class SuggestionDetailErrorListener  implements com.android.volley.Response.ErrorListener {

    public final SuggestionDetailActivity activity;

    public SuggestionDetailErrorListener(SuggestionDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Any request failure closes the dialog, shows a toast and finishes the detail screen, which
     * then has nothing to display.
     */
    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

        activity.loadingDialog.dismiss();

        // The toast is shown by the system, so it stays visible after finish closes the activity.
        Toast.makeText(activity, "دریافت اطلاعات با مشکل مواجه شد لطفا بعدا تلاش کنید", Toast.LENGTH_LONG).show();
        activity.finish();

    }
}
