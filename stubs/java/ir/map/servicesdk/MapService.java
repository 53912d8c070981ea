package ir.map.servicesdk;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import ir.map.servicesdk.response.FastReverseGeoCodeResponse;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the map.ir services SDK's client (ir.map.servicesdk.MapService), with the one
 * service the app calls. It sends the real request with OkHttp: GET https://map.ir/fast-reverse
 * with the lat/lon query and the x-api-key and MapIr-SDK headers, and hands the "address" field of
 * a successful answer to the listener on the main thread. The API key is set up outside this tree
 * (the SDK's init is not called here): none is put in, and the header goes out empty.
 */
public class MapService {
    private static final String TAG = "MapService";
    private static final String BASE_URL = "https://map.ir/";
    private static final String FAST_REVERSE = "fast-reverse";

    private final OkHttpClient client = new OkHttpClient();

    public void fastReverseGeoCode(double latitude, double longitude,
                                   final ResponseListener<FastReverseGeoCodeResponse> listener) {
        HttpUrl url = HttpUrl.get(BASE_URL + FAST_REVERSE).newBuilder()
                .addQueryParameter("lat", String.valueOf(latitude))
                .addQueryParameter("lon", String.valueOf(longitude))
                .build();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("x-api-key", "")
                .addHeader("MapIr-SDK", "Android/" + Build.VERSION.SDK_INT + "-ServiceSdk")
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only logged and the listener never hears of them, while the SDK
                // reports errors to the listener's onError.
                Log.w(TAG, FAST_REVERSE + " failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    body = response.body().string();
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    Log.w(TAG, FAST_REVERSE + " answered " + response.code());
                    return;
                }
                final FastReverseGeoCodeResponse result;
                try {
                    // Only the address field is read, so any other fields in the answer are
                    // dropped.
                    result = new FastReverseGeoCodeResponse(new JSONObject(body).getString("address"));
                } catch (JSONException e) {
                    Log.w(TAG, FAST_REVERSE + " answer has no address", e);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
            }
        });
    }
}
