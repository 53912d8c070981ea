/*
 * Sends OrderDialog's order as a Volley JSON request, with headers built on demand from the
 * dialog.
 */
package app.ui;

import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The one-click order of OrderDialog: posts the order as a JSON body and hands the JSON reply to
 * the listener.
 */
public class OrderRequest extends JsonObjectRequest {
    public final OrderDialog dialog;

    /**
     * The listener parameters are raw types, and that is what the unchecked warning covers.
     */
    @SuppressWarnings("unchecked")
    public OrderRequest(OrderDialog dialog, int method, String url, JSONObject body,
                        com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
        this.dialog = dialog;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        // dialog.token is read each time Volley asks for headers, not when the request is built,
        // so a token set later on the dialog is still sent.
        headers.put("token", dialog.token);
        return headers;
    }
}
