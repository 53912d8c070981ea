/*
 * String request for the final screen that sends a JSON Accept header and a token header. It
 * builds a fresh map on each call, so the activity's current token is used.
 */
package app.ui;

import com.norvitor.app.FinalActivity;

import java.util.HashMap;
import java.util.Map;

public class FinalRegionRequest extends app.volley.toolbox.StringRequest {

    public final FinalActivity activity;

    public FinalRegionRequest(FinalActivity activity,int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;

    }

    @Override
    public Map<String, String> getHeaders() {

        Map<String, String> params = new HashMap<>();
        params.put("Accept","application/json");
        params.put("token", activity.token);
        return params;

    }
}
