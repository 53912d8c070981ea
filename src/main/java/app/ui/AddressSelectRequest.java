/*
 * String request used by the address select screen. It adds a JSON Accept header and the token
 * header.
 */
package app.ui;

import com.norvitor.app.SelectAddressActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Address request that sends the activity's token with each call.
 */
public class AddressSelectRequest extends app.volley.toolbox.StringRequest {
    public final SelectAddressActivity activity;

    public AddressSelectRequest(SelectAddressActivity activity, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built per call, so the token is read from the activity at send time.
        Map<String, String> map = new HashMap<>();
        // Accept asks for JSON, which the response listener parses as a bare array.
        map.put("Accept", "application/json");
        map.put("token", activity.Token);
        return map;
    }

}
