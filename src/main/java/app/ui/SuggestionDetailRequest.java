package app.ui;

import com.norvitor.app.SuggestionDetailActivity;

import app.util.Helpers;

import java.util.Map;

/**
 * Its getHeaders() map holds Accept: application/json and the activity's token under "token", both read
 * when the map is built.
 */
public class SuggestionDetailRequest extends app.volley.toolbox.StringRequest {
  public final SuggestionDetailActivity activity;

  public SuggestionDetailRequest(SuggestionDetailActivity suggestionDetailActivity, int method, String url,
      com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
    super(method, url, listener, errorListener);
    this.activity=suggestionDetailActivity;
  }

  @Override
  public Map<String, String> getHeaders() {
    Map<String,String> hashMap=Helpers.newMap("Accept","application/json");
    hashMap.put("token", this.activity.token);
    return hashMap;
  }
}
