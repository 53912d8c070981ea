/*
 * Volley string request that sends the phone number for CheckCodeActivity. Method, URL and both
 * callbacks go to StringRequest, and this class supplies only the form body.
 */
package app.ui;

import com.norvitor.app.CheckCodeActivity;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import app.volley.toolbox.StringRequest;

public class SendSmsRequest extends StringRequest {

    public final CheckCodeActivity activity;

    public SendSmsRequest(CheckCodeActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // Kept so getParams can read the number when Volley asks for the body.
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        // Sends the phone number as form parameter "phone". activity.mobile is read when the
        // parameters are requested, not when the request is built.
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", activity.mobile);
        return params;
    }
}
