/*
 * Volley string request made for UserInfoDialog. Method, URL and both callbacks go to
 * StringRequest, and this class supplies only the headers.
 */
package app.ui;

import java.util.Map;

import com.android.volley.Response;
import app.volley.toolbox.StringRequest;

import app.util.Helpers;

/**
 * Adds only the Accept header and the owning UserInfoDialog's token. The token is read when Volley
 * sends the request.
 */
public class UserInfoRequest extends StringRequest {
    public final UserInfoDialog owner;

    public UserInfoRequest(UserInfoDialog owner, int method, String url, Response.Listener<String> listener,
                  Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);

        this.owner = owner;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Helpers.newMap returns a new mutable HashMap on each call, so the token can be added
        // after Accept and no header map is shared between sends.
        Map<String, String> header = Helpers.newMap("Accept", "application/json");
        header.put("token", this.owner.token);

        return header;
    }
}
