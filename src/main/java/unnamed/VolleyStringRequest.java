/*
 * Volley GET string request made through a builder. The builder checks that a URL was set and
 * creates the request. createRequest routes Volley's callbacks to the private onSuccess and
 * onError handlers. These log request details when logging is enabled, then pass the outcome to
 * the listeners held by the base class.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Volley 字符串请求。
 */
public final class VolleyStringRequest extends BaseRequest<VolleyStringRequest, String> {

    /**
     * Passes the builder to BaseRequest, which supplies the fields used below, such as url,
     * listener and errorListener.
     */
    public VolleyStringRequest(Builder<VolleyStringRequest, String> builder) {
        super(builder);
    }

    /**
     * When AppLogger is enabled, logs the retry count, URL, JSON params, tag and result between
     * two decoded marker lines, writing an empty string for null params or a null result.
     */
    private void onSuccess(String tag, String result) {
        if (AppLogger.isEnabled()) {
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + retryCount);
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                            + (jsonParams != null ? jsonParams.toString() : ""));
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + tag);
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                            + (result != null ? result : ""));
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // With no listener set, the response is dropped after logging.
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    /**
     * Works like onSuccess for failures: logs the error message, or an empty string for a null
     * error, and hands the error to errorListener if one is set.
     */
    private void onError(String tag, VolleyError error) {
        if (AppLogger.isEnabled()) {
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + retryCount);
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                            + (jsonParams != null ? jsonParams.toString() : ""));
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + tag);
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                            + (error != null ? error.getMessage() : ""));
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }

    @Override
    public Request<?> createRequest(final String tag, JSONObject paramsObj) {
        ApiCallbacks.SuccessCallback<String> successListener = response -> onSuccess(tag, response);
        ApiCallbacks.ErrorListener errorListener = error -> onError(tag, error);
        return new com.android.volley.toolbox.StringRequest(Request.Method.GET, url, successListener, errorListener);
    }

    public static BaseRequest.Builder<VolleyStringRequest, String> builder(Context context) {
        // Builders made here use the shared multi-threaded queue from RequestQueues, while the
        // public builder constructor accepts any other queue.
        return new VolleyStringRequestBuilder(context, RequestQueues.getMultiThreadQueue(context));
    }

    public static class VolleyStringRequestBuilder extends BaseRequest.Builder<VolleyStringRequest, String> {

        public VolleyStringRequestBuilder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @Override
        public VolleyStringRequest build() {
            // build stops with IllegalArgumentException when no URL was set, before any request
            // object is created.
            if (url == null) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return new VolleyStringRequest(this);
        }

    }
}
