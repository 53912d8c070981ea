/*
 * Fetches the region list as a string response for RegionDialog, sending a JSON Accept header and
 * the dialog's token.
 */
package app.ui;

import app.util.Helpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Same entries as the splash request, but the token comes from the RegionDialog when getHeaders() runs.
 */
public class RegionListRequest extends app.volley.toolbox.StringRequest {

    public final RegionDialog activity;

    public RegionListRequest(RegionDialog regionDialog, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = regionDialog;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Builds a new map on every call, then adds the token to it.
        HashMap<String, String> h = Helpers.newMap("Accept", "application/json");
        h.put("token", activity.token);
        return h;
    }
}
