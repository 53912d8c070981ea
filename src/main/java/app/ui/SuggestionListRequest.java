/*
 * Builds a Volley string request for the suggestion list that sends a JSON Accept header and the
 * activity's token field in a "token" header. The token is read on each getHeaders call, not at
 * construction.
 */
package app.ui;

import com.norvitor.app.SuggestionListActivity;

import java.util.HashMap;
import java.util.Map;

public class SuggestionListRequest extends app.volley.toolbox.StringRequest {
    public final SuggestionListActivity activity;

    public SuggestionListRequest(SuggestionListActivity activity, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put("Accept", "application/json");
        map.put("token", activity.token);
        return map;
    }

}
