/*
 * Volley string request that posts a phone number and a code to be checked. The activity argument
 * is accepted but not stored, so the request depends only on the two strings.
 */
package app.ui;

import com.norvitor.app.CheckCodeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries the phone and code given at construction. Both values are fixed for the request's
 * lifetime.
 */
public class VerifyCodeRequest extends app.volley.toolbox.StringRequest {
    public final String phone;
    public final String code;

    public VerifyCodeRequest(CheckCodeActivity activity, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener, String phone, String code) {
        // Method, URL and both callbacks go to StringRequest; the listener is passed without a
        // type argument.
        super(method, url, listener, errorListener);
        this.phone = phone;
        this.code = code;
    }

    /**
     * Returns a fresh map with exactly two entries, "phone" and "code".
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        return params;
    }
}
