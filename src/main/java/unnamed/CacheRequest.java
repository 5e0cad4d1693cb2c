/*
 * Builds a signed JSON request whose success path also reports the most recently built params to a
 * separate cache listener. The Builder keeps the cache and success listeners itself and forwards
 * every other setting to a wrapped SignedJsonRequest2.Builder, which the constructor passes to the
 * superclass. The constructor then replaces the inherited successListener with a wrapper that
 * calls the cache listener with cachedResponse and then the caller's success listener. buildParams
 * fills cachedResponse, buildRequest wires the network callbacks to handleSuccess and handleError,
 * and both handlers log the request before handing off to the listeners.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CacheRequest extends SignedJsonRequest2 {
    /**
     * Holds the object returned by the last buildParams call; it stays null until buildParams
     * runs, so the cache listener receives null if it fires first.
     */
    private JSONObject cachedResponse;
    /**
     * The caller's own success listener from the Builder, kept apart because the inherited
     * successListener field is overwritten in the constructor.
     */
    private final ApiCallbacks.SuccessCallback<JSONObject> successListener2;
    private final ApiCallbacks.SuccessCallback<JSONObject> cacheListener;

    /**
     * Pulls the listeners out of the builder after super() has taken the wrapped builder's
     * settings; a builder with no listeners set leaves both fields null, and the wrapper below
     * then skips them.
     */
    public CacheRequest(Builder builder) {
        super(Builder.getRequestBuilder(builder));
        successListener2 = Builder.getSuccessListener(builder);
        cacheListener = Builder.getCacheListener(builder);
        // Hands the last built params to the cache listener, then the response to the success listener.
        successListener = new ApiCallbacks.SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // Either listener may be null; each is checked on its own, so a missing cache
                // listener does not stop the success listener from being called.
                if (CacheRequest.getCacheListener(CacheRequest.this) != null) {
                    CacheRequest.getCacheListener(CacheRequest.this).onResponse(CacheRequest.getCachedResponse(CacheRequest.this));
                }
                if (CacheRequest.getSuccessListener2(CacheRequest.this) != null) {
                    CacheRequest.getSuccessListener2(CacheRequest.this).onResponse(object);
                }
            }
        };
    }

    /**
     * Called from the Volley error callback set up in buildRequest. Logs method, url, params,
     * request tag and error message as verbose lines, writing an empty string when params or error
     * is null, then forwards the error to errorListener if one is set; with no listener the error
     * is only logged.
     */
    private void handleError(String requestTag, VolleyError error) {
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.method);
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.url);
        String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringBuilder builder = new StringBuilder()
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        JSONObject params = this.params;
        AppLogger.logVerbose(tag, builder.append(params != null ? params.toString() : "").toString());
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + requestTag);
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                new StringBuilder()
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(error != null ? error.getMessage() : "").toString());
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        ApiCallbacks.ErrorListener errorListener = this.errorListener;
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /**
     * Static accessors used by the anonymous wrapper in the constructor; they return the raw
     * SuccessCallback type.
     */
    public static ApiCallbacks.SuccessCallback getCacheListener(CacheRequest request) {
        return request.cacheListener;
    }

    public static JSONObject getCachedResponse(CacheRequest request) {
        return request.cachedResponse;
    }

    public static ApiCallbacks.SuccessCallback getSuccessListener2(CacheRequest request) {
        return request.successListener2;
    }

    /**
     * Called from the Volley success callback. Logs the same request details as handleError plus
     * the response text, or an empty string for a null response, then passes the response to
     * successListener, which the constructor set to the wrapper.
     */
    private void handleSuccess(String requestTag, JSONObject response) {
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.method);
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.url);
        String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringBuilder builder = new StringBuilder()
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        JSONObject params = this.params;
        AppLogger.logVerbose(tag, builder.append(params != null ? params.toString() : "").toString());
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + requestTag);
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                new StringBuilder()
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(response != null ? response.toString() : "")
                        .toString());
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        ApiCallbacks.SuccessCallback<JSONObject> successListener = this.successListener;
        if (successListener != null) {
            successListener.onResponse(response);
        }
    }

    @Override
    public Request<?> buildRequest(String requestTag, JSONObject body) {
        // Both callbacks capture requestTag so the handlers can log which request answered. The
        // request is only built and returned here, not queued.
        Request<JSONObject> request = new SignedJsonRequest(this.method, this.url, body, requestTag,
                response -> handleSuccess(requestTag, response),
                error -> handleError(requestTag, error), this.retryCount);
        RequestRetryPolicy retryPolicy = this.retryPolicy;
        // A policy from the builder wins; otherwise each request gets its own new default policy
        // built from 30000, 0 and 1.0F.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            request.setRetryPolicy(new RequestRetryPolicy(30000, 0, 1.0F));
        }
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.method);
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.url);
        // Logs paramArray when one was set and params otherwise, so only one of the two appears in
        // the log.
        if (this.paramArray != null) {
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + this.paramArray.toString());
        } else {
            String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            StringBuilder builder = new StringBuilder()
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            JSONObject params = this.params;
            AppLogger.logVerbose(tag, builder.append(params != null ? params.toString() : "").toString());
        }
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + requestTag);
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        return request;
    }

    @Override
    public JSONObject buildParams() {
        // Remembers the superclass's params so the success wrapper can hand them to the cache
        // listener; each call overwrites the previous value.
        JSONObject params = super.buildParams();
        this.cachedResponse = params;
        return params;
    }

    /**
     * Collects the cache and success listeners locally and forwards every other setter to one
     * wrapped SignedJsonRequest2.Builder. Each build() passes that same wrapped builder to a new
     * CacheRequest.
     */
    public static class Builder {
        private final SignedJsonRequest2.Builder requestBuilder;
        private ApiCallbacks.SuccessCallback<JSONObject> cacheListener;
        private ApiCallbacks.SuccessCallback<JSONObject> successListener;

        public Builder(Context context) {
            this.requestBuilder = SignedJsonRequest2.newBuilder(context);
        }

        public static SignedJsonRequest2.Builder getRequestBuilder(Builder builder) {
            return builder.requestBuilder;
        }

        public static ApiCallbacks.SuccessCallback getCacheListener(Builder builder) {
            return builder.cacheListener;
        }

        public static ApiCallbacks.SuccessCallback getSuccessListener(Builder builder) {
            return builder.successListener;
        }

        public CacheRequest build() {
            return new CacheRequest(this);
        }

        public CacheRequest.Builder setCacheListener(ApiCallbacks.SuccessCallback<JSONObject> listener) {
            this.cacheListener = listener;
            return this;
        }

        public CacheRequest.Builder setErrorListener(ApiCallbacks.ErrorListener listener) {
            this.requestBuilder.setErrorListener(listener);
            return this;
        }

        /**
         * Stores the object through the wrapped builder's setParams.
         */
        public CacheRequest.Builder setFallbackResponse(JSONObject object) {
            this.requestBuilder.setParams(object);
            return this;
        }

        /**
         * Forwards the value to the wrapped builder's setMethod.
         */
        public CacheRequest.Builder setMaxRetries(int value) {
            this.requestBuilder.setMethod(value);
            return this;
        }

        /**
         * Forwards to setParamArray; when set, buildRequest logs this array instead of params.
         */
        public CacheRequest.Builder setParams(JSONArray array) {
            this.requestBuilder.setParamArray(array);
            return this;
        }

        public CacheRequest.Builder setRetryPolicy(RequestRetryPolicy policy) {
            this.requestBuilder.setRetryPolicy(policy);
            return this;
        }

        public CacheRequest.Builder setSuccessListener(ApiCallbacks.SuccessCallback<JSONObject> listener) {
            this.successListener = listener;
            return this;
        }

        /**
         * Forwards the value to the wrapped builder's setRetryCount.
         */
        public CacheRequest.Builder setTimeoutMs(int value) {
            this.requestBuilder.setRetryCount(value);
            return this;
        }

        public CacheRequest.Builder setUrl(String url) {
            this.requestBuilder.setUrl(url);
            return this;
        }
    }
}
