package app.ui;

import android.widget.Toast;

import com.norvitor.app.SuggestionListActivity;

/**
 * On any error, closes the dialog, shows a retry-later message and finishes the list screen.
 */
public class SuggestionErrorListener2 implements com.android.volley.Response.ErrorListener {
    public final SuggestionListActivity activity;

    public SuggestionErrorListener2(SuggestionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, "دریافت اطلاعات با مشکل مواجه شد لطفا بعدا تلاش کنید", Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
