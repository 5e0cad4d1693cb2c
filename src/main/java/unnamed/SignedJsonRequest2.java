/*
 * Builds a JSON API request from a Builder and queues it on a Volley RequestQueue. newBuilder
 * supplies the context and a shared multi-thread queue; the caller sets url, params and callbacks,
 * then build() copies every Builder field into the public fields of a new instance. Each send call
 * first creates the signature payload from device info, then wraps the body params, then builds an
 * ApiJsonRequest and adds it to the queue. Responses and errors come back through handleSuccess
 * and handleError, which log the request details before forwarding to the caller's listeners.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.yao.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignedJsonRequest2 {

    /**
     * Log tag shared by every verbose log line in this class.
     */
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * These fields are public and are read at send time, so changing one after build() alters the
     * next request built from this instance.
     */
    public Context context;
    public int method;
    public JSONObject params;
    public JSONArray paramArray;
    @NonNull public String url;
    public ApiCallbacks.SuccessCallback<JSONObject> successListener;
    public ApiCallbacks.ErrorListener errorListener;
    public RequestRetryPolicy retryPolicy;
    public RequestQueue requestQueue;
    /**
     * Passed straight to ApiJsonRequest, separately from retryPolicy; the Builder defaults it to
     * 0.
     */
    public int retryCount;

    /**
     * Copies each Builder field through the Builder's static getters. No defaults or checks happen
     * here, so they only apply when the instance comes from Builder.build().
     */
    public SignedJsonRequest2(Builder builder) {
        this.params = Builder.getParams(builder);
        this.paramArray = Builder.getParamArray(builder);
        this.url = Builder.getUrl(builder);
        this.successListener = Builder.getSuccessListener(builder);
        this.errorListener = Builder.getErrorListener(builder);
        this.context = Builder.getContext(builder);
        this.retryPolicy = Builder.getRetryPolicy(builder);
        this.requestQueue = Builder.getRequestQueue(builder);
        this.method = Builder.getMethod(builder);
        this.retryCount = Builder.getRetryCount(builder);
    }

    /**
     * Starts a Builder bound to the multi-thread queue that RequestQueues gives for this context;
     * Builder.create takes any other queue.
     */
    public static Builder newBuilder(Context context) {
        return Builder.create(context, RequestQueues.getMultiThreadQueue(context));
    }

    /**
     * Called through the ApiJsonRequest callback on a response. It logs method, url, params, the
     * signature payload and the response, then hands the response to successListener if one is
     * set, otherwise the response is dropped. The object params are logged even when paramArray
     * was the body sent.
     */
    private void handleSuccess(String signature, JSONObject response) {
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + this.method);
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + this.url);
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + (this.params != null ? this.params.toString() : ""));
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + signature);
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + (response != null ? response.toString() : ""));
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (this.successListener != null) {
            this.successListener.onSuccess(response);
        }
    }

    /**
     * Failure counterpart of handleSuccess: it logs the error message, or an empty string when
     * error is null, and passes the error on only if errorListener is set.
     */
    private void handleError(String signature, VolleyError error) {
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + this.method);
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + this.url);
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + (this.params != null ? this.params.toString() : ""));
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + signature);
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + (error != null ? error.getMessage() : ""));
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (this.errorListener != null) {
            this.errorListener.onError(error);
        }
    }

    /**
     * Queues the request using createSignature(true). If building the signature throws
     * JSONException, the trace is printed and nothing is queued, so neither listener is ever
     * called.
     */
    public final void sendSignedRequest() {
        try {
            String signature = createSignature(true);
            JSONObject requestParams = buildParams();
            Request<?> request = buildRequest(signature, requestParams);
            requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same path as sendSignedRequest, except that createSignature(false) selects
     * Convert.encodeUnsigned.
     */
    public final void sendUnsignedRequest() {
        try {
            String signature = createSignature(false);
            JSONObject requestParams = buildParams();
            Request<?> request = buildRequest(signature, requestParams);
            requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the ApiJsonRequest whose callbacks capture this signature, so the handlers can log
     * it later. A caller-set retryPolicy wins; otherwise a new RequestRetryPolicy with fixed
     * arguments is attached. The logs show paramArray when present, else params, but the body
     * actually sent is whatever buildParams returned.
     */
    public Request<?> buildRequest(String signature, JSONObject requestParams) {
        Request<JSONObject> request = new ApiJsonRequest(this.method, this.url, requestParams, signature, response -> handleSuccess(signature, response), error -> handleError(signature, error), retryCount);
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            request.setRetryPolicy(new RequestRetryPolicy(10000, 1, 1f));
        }
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + this.method);
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + this.url);
        if (this.paramArray != null) {
            AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + this.paramArray.toString());
        } else {
            AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + (this.params != null ? this.params.toString() : ""));
        }
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + signature);
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return request;
    }

    /**
     * A non-empty paramArray takes priority over params, so an empty array falls back to the
     * object. Either one goes through a DeviceInfoHelper wrapper to produce the request body.
     */
    public JSONObject buildParams() {
        if (paramArray != null && paramArray.length() > 0) {
            return DeviceInfoHelper.wrapArray(paramArray);
        } else {
            return DeviceInfoHelper.wrapObject(this.params);
        }
    }


    /**
     * Builds the header payload in order: device info, the current time in milliseconds, an
     * encoding of that object under another key, then RequestSigner.signRequest applied to the
     * same object. The encoding is computed from the fields present at that moment, and the
     * returned string is the whole serialized object, not just the encoding.
     */
    public String createSignature(boolean useServerSort) throws JSONException {
        //首先添加设备信息
        JSONObject signedParams = DeviceInfoHelper.buildDeviceInfo(context);
        signedParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());

        String signature;
        // true uses Convert.encodeSigned and false uses Convert.encodeUnsigned; the flag changes
        // nothing else in the request.
        if (useServerSort) {
            signature = Convert.encodeSigned(signedParams);
        } else {
            signature = Convert.encodeUnsigned(signedParams);
        }
        signedParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), signature);
        RequestSigner.signRequest(signedParams);
        return signedParams.toString();
    }

    /**
     * Collects settings through chained setters, while static getters let the outer constructor
     * read the private fields. Defaults are a POST method and a retry count of 0.
     */
    public static class Builder {
        private int method = Request.Method.POST;
        private int retryCount = 0;
        private Context context;
        private RequestQueue requestQueue;
        private JSONObject params;
        private String url;
        private JSONArray paramArray;
        private ApiCallbacks.SuccessCallback<JSONObject> successListener;
        private ApiCallbacks.ErrorListener errorListener;
        private RequestRetryPolicy retryPolicy;

        /**
         * Private, so instances come only from create, which also attaches the queue.
         */
        private Builder(Context context) {
            this.context = context;
        }

        public static Builder create(Context context, RequestQueue requestQueue) {
            Builder builder = new Builder(context);
            builder.requestQueue = requestQueue;
            return builder;
        }

        public Builder setSuccessListener(ApiCallbacks.SuccessCallback<JSONObject> successListener) {
            this.successListener = successListener;
            return this;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        /**
         * Takes a Request.Method constant; left unset it stays POST.
         */
        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        /**
         * When non-empty, this array replaces params as the request body; see buildParams.
         */
        public Builder setParamArray(JSONArray paramArray) {
            this.paramArray = paramArray;
            return this;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static JSONObject getParams(Builder builder) {
            return builder.params;
        }

        public static int getMethod(Builder builder) {
            return builder.method;
        }

        public static RequestQueue getRequestQueue(Builder builder) {
            return builder.requestQueue;
        }

        public static JSONArray getParamArray(Builder builder) {
            return builder.paramArray;
        }

        /**
         * An unset params becomes an empty JSONObject, so buildParams always has an object to
         * wrap. A missing url is rejected with IllegalArgumentException before any instance
         * exists. Listeners, retry policy and queue may remain null.
         */
        public SignedJsonRequest2 build() {
            if (params == null) {
                params = new JSONObject();
            }
            if (url == null) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return new SignedJsonRequest2(this);
        }

        public Builder setErrorListener(ApiCallbacks.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder setRetryPolicy(RequestRetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public static ApiCallbacks.SuccessCallback<JSONObject> getSuccessListener(Builder builder) {
            return builder.successListener;
        }

        public static RequestRetryPolicy getRetryPolicy(Builder builder) {
            return builder.retryPolicy;
        }

        public static ApiCallbacks.ErrorListener getErrorListener(Builder builder) {
            return builder.errorListener;
        }

        public static int getRetryCount(Builder builder) {
            return builder.retryCount;
        }
    }
}
