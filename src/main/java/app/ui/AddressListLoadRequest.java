/*
 * String request for the address list that adds a JSON Accept header and a token header. The token
 * is read from the activity each time the headers are built, so a token set after construction is
 * still sent.
 */
package app.ui;

import com.norvitor.app.AddressListActivity;

import java.util.HashMap;
import java.util.Map;

public class AddressListLoadRequest extends app.volley.toolbox.StringRequest {
    public final AddressListActivity activity;

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("token", this.activity.token);
        return headers;
    }

    public AddressListLoadRequest(AddressListActivity activity, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }
}
