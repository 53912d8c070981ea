package app.volley.toolbox;

import java.io.UnsupportedEncodingException;

import com.android.volley.toolbox.HttpHeaderParser;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

/** Creates and composes string requests.
 *
 */
public class StringRequest extends Request<String> {

	/**
	 * Lock guarding access to the listener.
	 */
	public final Object lock = new Object();

	/**
	 * Read under lock when a response is delivered. When it is null, nothing is notified.
	 */
	public Response.Listener<String> listener;

	/**
	 * Creates a new request with the given method.
	 *
	 * @param method the request method to use
	 * @param url URL to fetch the string at
	 * @param listener Listener to receive the String response
	 * @param errorListener Error listener
	 */
	public StringRequest(int method, String url, Response.Listener<String> listener,
						 Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	@Override
	public void deliverResponse(String response) {
		Response.Listener<String> listener;
		// The reference is copied under the lock and the callback runs outside it, so listener
		// code never runs while the lock is held.
		synchronized (lock) {
			listener = this.listener;
		}
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	@Override
	public Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// "ISO-8859-1" is passed along with the headers. If the resulting charset name is not
			// supported, the body is decoded with the platform default charset instead.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
}
