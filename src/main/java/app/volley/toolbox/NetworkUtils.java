package app.volley.toolbox;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import com.android.volley.Cache;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ByteArrayPool;

/**
 *  Helpers used while handling network responses.
 */
public final class NetworkUtils {

    /**
     * Creates NetworkResponse  while a 304 is encountered.
     *
     * @param requestDuration Represents time taken to respond to this request.
     * @param header          headers received with the response.
     * @return NetworkResponse instance.
     */
    public static NetworkResponse createNotModifiedResponse(Request<?> request, long requestDuration, List<Header> header) {
        // A 304 has no body of its own, so the body and any missing headers come from the cache
        // entry. With no entry there is nothing to merge: the response gets null data and only the
        // received headers.
        final Cache.Entry entry = request.getCacheEntry();
        if (entry == null) {
            return new NetworkResponse(304, null, true, requestDuration, header);
        }
        // Case-insensitive, so a cached "Content-Type" counts as already present when the server
        // sent "content-type".
        TreeSet<String> headers = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        if (!header.isEmpty()) {
            for (Header head : header) {
                headers.add(head.getName());
            }
        }
        // Headers from the 304 go first and win. Cached headers only fill in names the server did
        // not send this time.
        ArrayList<Header> mergedHeaders = new ArrayList<>(header);
        // The list form is used when present because it can hold repeated header names. The map
        // form below is the fallback and holds one value per name.
        if (entry.allResponseHeaders != null) {
            if (!entry.allResponseHeaders.isEmpty()) {
                for (Header localHead : entry.allResponseHeaders) {
                    if (!headers.contains(localHead.getName())) {
                        mergedHeaders.add(localHead);
                    }
                }
            }
        } else {
            if (!entry.responseHeaders.isEmpty()) {
                for (Map.Entry<String, String> localHead : entry.responseHeaders.entrySet()) {
                    if (!headers.contains(localHead.getKey())) {
                        mergedHeaders.add(
                                new Header(localHead.getKey(),
                                        localHead.getValue()));
                    }
                }
            }
        }
        // The body is always the cached data here, because a 304 carries none.
        return new NetworkResponse(304, entry.data, true, requestDuration, mergedHeaders);
    }

    /**
     * Reads the whole stream into a byte array, using buffers from the pool.
     *
     * @return Holds a received response.
     * @throws IOException if reading the stream fails.
     */
    public static byte[] readInputStream(InputStream stream, int contentLen, ByteArrayPool pool) throws IOException {
        final PoolingByteArrayOutputStream outputStream = new PoolingByteArrayOutputStream(pool, contentLen);
        byte[] buf = null;
        try {
            // A 1024-byte pooled buffer is used as the read chunk. contentLen only sizes the
            // output stream's first buffer.
            buf = pool.getBuf(1024);

            int count;
            while ((count = stream.read(buf)) != -1) {
                outputStream.write(buf, 0, count);
            }
            return outputStream.toByteArray();
        } finally {
            // Runs on success and on failure alike. The stream is closed, and both pooled arrays
            // are handed back.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {

                    // A close failure is only logged, so it cannot replace the returned bytes or
                    // the exception that ended the read.
                    VolleyLog.d("Error occurred when closing InputStream");
                }
            }
            pool.returnBuf(buf);
            outputStream.close();
        }
    }


    /**
     * Logs the response when debugging or when the request took longer than 3 seconds.
     * @param elapsedTime, Request time.
     * @param request, associated Request.
     * @param data, response body.
     * @param retryCount value logged as rc.
     */
    public static void logResponse(long elapsedTime, Request<?> request, byte[] data, int retryCount) {
        // Logs when debug is on, or when the lifetime exceeds 3000 ms. A missing body prints its
        // size as "null". The rc value is the retryCount argument; retryCount comes from the
        // request's retry policy.
        if (VolleyLog.DEBUG || elapsedTime > 3000) {
            VolleyLog.d("HTTP response for request=<%s> [lifetime=%d], [size=%s], " +
                            "[rc=%d], [retryCount=%s]", request , elapsedTime,
                    data != null ? data.length: "null", retryCount, request.getRetryPolicy()
                            .getCurrentRetryCount());
        }
    }

    public static class ErrorInfo {
         public final String message;
         public final VolleyError error;

        public ErrorInfo(String message, VolleyError error) {
            this.message = message;
            this.error = error;
        }
    }
}
