/*
 * Base for HTTP requests sent through a Volley RequestQueue. Each request is built by a matching
 * Builder subclass whose fields the constructor copies in. send builds an unsigned body from
 * device info, a timestamp and an encoding of that data, then picks a params object from the array
 * or object params. It hands both to the subclass's createRequest and queues the result. The
 * self-typed T lets builders return the concrete request type, and U is the data type given to the
 * success listener.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.yao.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求基类
 *
 * @param <T> 请求类型
 * @param <U> 回调数据类型
 */
public abstract class BaseRequest<T extends BaseRequest<T, U>, U> {
    public static final String defaultTag =StringDecoder.decode(new byte[] {}, new byte[] {});
    /**
     * Copied from Builder.url, which only setUrl assigns; the annotation is a lint hint and
     * enforces nothing at runtime.
     */
    @NonNull
    public String url;
    public Context context;
    public JSONObject jsonParams;
    public JSONArray arrayParams;
    public RequestRetryPolicy callback;
    public ApiCallbacks.SuccessCallback<U> listener;
    public ApiCallbacks.ErrorListener errorListener;
    public boolean shouldCache;
    public int cacheMode;

    public RequestQueue requestQueue;
    /**
     * Defaults to 1 through the builder unless setRetryCount is called.
     */
    public int retryCount;

    /**
     * Fields are copied by reference, so the JSON params objects are shared with the builder, not
     * cloned.
     */
    public BaseRequest(Builder<T, U> builder) {
        this.jsonParams = builder.jsonParams;
        this.arrayParams = builder.arrayParams;
        this.url = builder.url;
        this.listener = builder.listener;
        this.errorListener = builder.errorListener;
        this.context = builder.context;
        this.callback = builder.callback;
        this.requestQueue = builder.requestQueue;
        this.retryCount = builder.retryCount;
        this.cacheMode = builder.cacheMode;
        this.shouldCache = builder.shouldCache;
    }

    /**
     * Subclasses turn the prepared body string and params object into a Volley request; send
     * queues whatever is returned.
     */
    public abstract Request<?> createRequest(String body, JSONObject jsonObject);

    public JSONObject buildParams() {
        // A non-empty array wins: with two array elements and a jsonParams object, only the array
        // is wrapped. A null or empty array falls back to wrapping jsonParams, which may itself be
        // null.
        if (arrayParams != null && arrayParams.length() > 0)
            return DeviceInfoHelper.wrapArray(arrayParams);
        else
            return DeviceInfoHelper.wrapObject(jsonParams);
    }

    /**
     * Builds the body in a fixed order: device info, then a timestamp, then an encoding of the
     * object as it stands, signed or unsigned per the flag, stored back into it. RequestSigner
     * then runs on the completed object.
     */
    public String buildBody(boolean sign) throws JSONException {
        JSONObject jsonBody = DeviceInfoHelper.buildDeviceInfo(context);

        // Added before encoding, so the encoded copy includes the timestamp.
        jsonBody.put(StringDecoder.decode(new byte[] {}, new byte[] {}), DateUtils3.getTimestamp());

        String jsonStr = null;
        if(sign){
            jsonStr=Convert.encodeSigned(jsonBody);
        }else{
            jsonStr = Convert.encodeUnsigned(jsonBody);
        }
        // Stored after encoding, so the encoded string covers device info and timestamp but not
        // itself.
        jsonBody.put(StringDecoder.decode(new byte[] {}, new byte[] {}), jsonStr);

        // Runs last, so it sees every field, including the encoded string.
        RequestSigner.signRequest(jsonBody);

        return jsonBody.toString();
    }

    public final void send() {
        try {
            // send always uses the unsigned encoding; the signed path is reached only by calling
            // buildBody(true) directly.
            String body = buildBody(false);
            JSONObject jsonObjectParams = buildParams();
            Request<?> request = createRequest(body, jsonObjectParams);
            // A JSONException from either build step means nothing is queued and neither listener
            // is called here; a null requestQueue throws NullPointerException, which this catch
            // does not handle.
            requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects request settings through chained setters; build in a subclass produces the concrete
     * request.
     */
    public static abstract class Builder<T extends BaseRequest<T, U>, U> {
        public JSONObject jsonParams;
        public JSONArray arrayParams;
        public String url;
        public ApiCallbacks.SuccessCallback<U> listener;
        public ApiCallbacks.ErrorListener errorListener;
        public Context context;
        public RequestRetryPolicy callback;
        public RequestQueue requestQueue;
        /**
         * Default of 1 carried into BaseRequest.retryCount.
         */
        public int retryCount = 1;
        public int cacheMode;
        public boolean shouldCache;

        /**
         * Caching is on by default, and cacheMode starts at 0 until setCacheMode is called.
         */
        public Builder(Context context, RequestQueue requestQueue) {
            this.context = context;
            this.requestQueue = requestQueue;
            this.shouldCache = true;
        }

        public Builder<T, U> setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder<T, U> setArrayParams(JSONArray arrayParams) {
            this.arrayParams = arrayParams;
            return this;
        }

        public Builder<T, U> setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder<T, U> setErrorListener(ApiCallbacks.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder<T, U> setShouldCache(boolean shouldCache) {
            this.shouldCache = shouldCache;
            return this;
        }

        public Builder<T, U> setCacheMode(int cacheMode) {
            this.cacheMode = cacheMode;
            return this;
        }

        public Builder<T, U> setJsonParams(JSONObject jsonParams) {
            this.jsonParams = jsonParams;
            return this;
        }

        public Builder<T, U> setListener(ApiCallbacks.SuccessCallback<U> listener) {
            this.listener = listener;
            return this;
        }

        public Builder<T, U> setCallback(RequestRetryPolicy callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Implementations return the concrete T; the BaseRequest constructor reads all its fields
         * from a builder.
         */
        public abstract T build();
    }
}
