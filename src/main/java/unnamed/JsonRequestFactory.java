/*
 * Builds Volley requests that post an encoded JSON body and turn the server's reply envelope into
 * a JSONObject or an error. create returns a Builder bound to the shared multi-thread queue. build
 * fills in an empty parameter object and requires a URL, and createRequest wraps the caller's tag
 * in listeners around a JsonStringRequest. That request encodes the parameters with Convert and
 * can decode the raw reply. It checks the envelope's code against the configured success code and
 * passes back either the inner result string or a server or parse error. The outer onSuccess and
 * onFailure log the round trip and forward to the listeners held by BaseRequest.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.convert.Convert;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认的JSONObject请求
 */
public final class JsonRequestFactory extends BaseRequest<JsonRequestFactory, JSONObject> {

    /**
     * Final stop for a successful call. When logging is on it writes the retry count, URL,
     * parameters, tag and payload, then hands the parsed object to the caller's listener if one is
     * set; with a null listener the result is dropped.
     */
    private void onSuccess(final String tag, final JSONObject jsonObject) {
        if (AppLogger.isEnabled()) {
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + retryCount);
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (jsonParams != null ? jsonParams.toString() : ""));
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + tag);
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (jsonObject != null ? jsonObject.toString() : ""));
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (listener != null) {
            listener.onResponse(jsonObject);
        }
    }


    /**
     * Failure counterpart of onSuccess, reached from the error listener built in createRequest. It
     * logs the same context plus the error message, then forwards the VolleyError unchanged if
     * errorListener is set.
     */
    private void onFailure(final String tag, final VolleyError error) {
        if (AppLogger.isEnabled()) {
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + retryCount);
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (jsonParams != null ? jsonParams.toString() : ""));
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + tag);
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (error != null ? error.getMessage() : ""));
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }

    /**
     * Entry point for callers: the Builder is bound to the queue from
     * RequestQueues.getMultiThreadQueue, so every request built through it uses that queue.
     */
    public static BaseRequest.Builder<JsonRequestFactory, JSONObject> create(Context context) {
        return new Builder(context, RequestQueues.getMultiThreadQueue(context));
    }

    /**
     * 构造默认的JSON请求Request
     */
    public static class JsonStringRequest extends JsonRequest<String> {

        /**
         * The outer constructor also uses this as the starting cacheMode, which createRequest
         * passes in as the success code. By default, then, a reply whose code is 0 counts as
         * success.
         */
        public static final int DEFAULT_CODE = 0;//返回默认的成功码值

        /**
         * Value sent by getHeaders; it starts as the tag and may be rewritten in the constructor.
         */
        private String requestBody;

        private int successCode = DEFAULT_CODE;//表示成功的返回码

        /**
         * Set from the outer shouldCache flag; when true, parseNetworkResponse runs the body
         * through Convert.decode.
         */
        private boolean shouldConvert;//是否需要转换返回的数据

        /**
         * jsonParams must not be null because toString is called on it twice; Builder.build
         * guarantees this for requests made through createRequest.
         */
        public JsonStringRequest(int retryCount, String url, JSONObject jsonParams, String tag, boolean shouldConvert, final ApiCallbacks.SuccessCallback<JSONObject> successListener, final ApiCallbacks.ErrorListener errorListener, int successCode) {
            // The inner listener receives the result string chosen by deliverResponse and parses
            // it into a JSONObject. A result that is not a JSON object goes to errorListener as a
            // VolleyError and never reaches the success listener.
            super(retryCount, url, Convert.encode(jsonParams.toString()), new ApiCallbacks.SuccessCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    if (successListener != null) {
                        try {
                            successListener.onResponse(new JSONObject(response));
                        } catch (JSONException e) {
                            errorListener.onError(new VolleyError(e));
                        }
                    }
                }
            }, errorListener);
            this.shouldConvert = shouldConvert;
            if (AppLogger.isEnabled()) {
                AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + Convert.encode(jsonParams.toString()));
            }
            this.successCode = successCode;
            this.requestBody = tag;
            // If the tag is JSON containing one particular key, that key is stripped and the
            // object is re-serialized. A tag that is not JSON, or that lacks the key, is kept
            // verbatim.
            try {
                JSONObject object = new JSONObject(tag);
                if (object.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    object.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    this.requestBody = object.toString();
                }
            } catch (JSONException ignore) {
            }
        }

        /**
         * 分发请求结果
         *
         * @param response 返回结果
         */
        @Override
        public void deliverResponse(String response) {
            // Unwraps the server envelope before the success listener sees it. Example with
            // successCode 0: a reply whose code field is 0 or missing (optInt defaults to 0)
            // delivers its result field. A reply with code 5 becomes a YGServerError carrying 5
            // and the message field.
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + response);
            // A null body skips parsing and delivers a fixed fallback string.
            if (response == null) {
                super.deliverResponse(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            try {
                JSONObject object = new JSONObject(response);
                final int code = object.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (code == successCode) {//成功
                    String result = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // An empty result, or one equal to a fixed marker string, is replaced by the
                    // same fallback string that is used for a null body.
                    if (result == null || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(result) || "".equals(result)) {
                        super.deliverResponse(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else {
                        super.deliverResponse(result);
                    }
                } else {
                    final String message = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    YGServerError ygServerError = new YGServerError();
                    ygServerError.setErrorCode(code);
                    ygServerError.setMessage(message);
                    deliverError(ygServerError);
                }
            } catch (Exception e) {
                if (AppLogger.isEnabled()) {
                    e.printStackTrace();
                }
                // Any exception inside the try ends here as a ParseError with the original stack
                // trace copied over. That covers a body that is not JSON and anything thrown while
                // a delivery call runs.
                final ParseError parseError = new ParseError(e);
                parseError.setStackTrace(e.getStackTrace());
                deliverError(parseError);
            }
        }

        /**
         * 请求体的内容类型
         */
        @Override
        public String getBodyContentType() {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // A non-empty requestBody makes this return a new map holding only that one entry, so
            // headers from super.getHeaders are not included in that case.
            if (!TextUtils.isEmpty(requestBody)) {
                Map<String, String> headers = new HashMap<>();
                headers.put(StringDecoder.decode(new byte[]{}, new byte[]{}), requestBody);
                return headers;
            }
            return super.getHeaders();
        }

        @Override
        public Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                String dataString;
                // With conversion on, a failed decode (null) falls back to the raw bytes as text,
                // but only when the body has bytes; an empty body keeps whatever Convert.decode
                // returned.
                if (shouldConvert) {//如果需要转换
                    dataString = Convert.decode(new String(response.data));
                    if (response.data.length > 0) {
                        dataString = dataString == null ? new String(response.data) : dataString;
                    }
                } else {//不需要转换
                    // new String(byte[]) decodes with the platform default charset.
                    dataString = new String(response.data);
                }
                // Cache metadata comes from the response headers through Volley's
                // HttpHeaderParser.
                return Response.success(dataString, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                // Any exception here, such as one from Convert.decode, becomes a ParseError for
                // the error listener.
                return Response.error(new ParseError(e));
            }
        }
    }

    public static class Builder extends BaseRequest.Builder<JsonRequestFactory, JSONObject> {

        public Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        @Override
        public JsonRequestFactory build() {
            // A missing parameter object is replaced with an empty one so the JsonStringRequest
            // constructor can call toString on it. A null url instead stops the build with
            // IllegalArgumentException.
            if (jsonParams == null) {
                jsonParams = new JSONObject();
            }
            if (url == null) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return new JsonRequestFactory(this);
        }
    }

    public JsonRequestFactory(BaseRequest.Builder<JsonRequestFactory, JSONObject> builder) {
        super(builder);
        // cacheMode starts at the default success code 0 and is later passed to JsonStringRequest
        // as its successCode.
        cacheMode = JsonStringRequest.DEFAULT_CODE;
    }


    @Override
    public Request<?> createRequest(final String tag, JSONObject jsonParams) {
        ApiCallbacks.SuccessCallback<JSONObject> succeedListener = new ApiCallbacks.SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                JsonRequestFactory.this.onSuccess(tag, response);
            }
        };
        ApiCallbacks.ErrorListener failedListener = new ApiCallbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                onFailure(tag, error);
            }
        };
        // shouldCache is passed as the shouldConvert flag and cacheMode as successCode.
        Request<String> jsonRequest = new JsonStringRequest(retryCount, url, jsonParams, tag, shouldCache, succeedListener, failedListener, cacheMode);
        // A retry policy supplied through callback takes precedence; otherwise a
        // RequestRetryPolicy built from 10000, 1 and 1.0F is set.
        if (callback != null) {
            jsonRequest.setRetryPolicy(callback);
        } else {
            jsonRequest.setRetryPolicy(new RequestRetryPolicy(10000, 1, 1.0F));//默认的请求重试策略
        }
        if (AppLogger.isEnabled()) {
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + retryCount);
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
            // The log prints arrayParams when it is set and otherwise the jsonParams field, not
            // the jsonParams argument passed in.
            if (arrayParams != null) {
                AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + arrayParams.toString());
            } else {
                AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (this.jsonParams != null ? this.jsonParams.toString() : ""));
            }
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + tag);
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // This method only builds and configures the request; it does not add it to any queue.
        return jsonRequest;
    }
}
