/*
 * Sends a Volley request whose body is the params JSON passed through GZEncodeUtils.aEn3, and
 * hands the reply to the caller as a JSONObject. parseNetworkResponse turns the raw bytes into a
 * string, and deliverResponse checks a nested result object. It then routes either to the success
 * wrapper built in the constructor or to a CommonServerError. deliverError replaces any other
 * failure with a CommonServerError whose response is a small JSON summary. getUrl prefixes the
 * stored relative url with one of two decoded hosts, chosen by useTestHost.
 */
package unnamed;

import com.android.encode.encode24.GZEncodeUtils;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.syvetor.basis.net.CommonServerError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * json请求体的请求，BaseStringRequest的实现类
 */
public class JsonPostRequest extends JsonRequest<String> {

    public static final int SUCCESS_CODE = 1;

    private static final String URL_BASE = StringDecoder.decode(new byte[]{}, new byte[]{});

    // 选择请求地址的前缀
    private boolean useTestHost = true;

    // 请求地址
    private String requestUrl;

    // json字符串请求体内容
    private String requestBody;

    /**
     * 创建请求，使用默认的请求方法
     */
    public JsonPostRequest(String url, JSONObject params, ApiCallbacks.SuccessCallback<JSONObject> successListener, ApiCallbacks.ErrorListener errorListener) {
        // -1 is Volley's deprecated GET-or-POST method, which sends POST when a body is present,
        // and a body is always given here.
        this(-1, url, params, successListener, errorListener);
    }

    /**
     * 创建请求，请求体为加密后的json
     */
    public JsonPostRequest(int method, String url, JSONObject params, ApiCallbacks.SuccessCallback<JSONObject> successListener, ApiCallbacks.ErrorListener errorListener) {
        // The wrapper parses the delivered string into a JSONObject for the caller; a parse
        // failure goes to errorListener instead. If successListener is null, a successful reply is
        // dropped silently.
        super(method, url, GZEncodeUtils.aEn3(params.toString()), new ApiCallbacks.SuccessCallback<String>() {
            @Override
            public void onSuccess(String t) {
                if (successListener != null) {
                    try {
                        JSONObject j = new JSONObject(t);
                        successListener.onSuccess(j);
                    } catch (JSONException e) {
                        errorListener.onError(new VolleyError(e));
                    }
                }
            }
        }, errorListener);

        // requestUrl keeps the relative path for getUrl and logging, and requestBody keeps the
        // plain JSON text, not the encoded body, for logs and error reports.
        this.requestUrl = url;
        this.requestBody = params.toString();

        applyDefaultRetryPolicy();
    }

    /**
     * 设置默认的重试策略
     */
    private void applyDefaultRetryPolicy() {
        setRetryPolicy(new RequestRetryPolicy(10 * 1000, 0, 0));
    }

    /**
     * 处理返回的字符串
     * @param response
     */
    @Override
    public void deliverResponse(String response) {
        // A null response goes through this class's deliverError, so it is reported as a generic
        // CommonServerError.
        try {
            if (response == null) {
                deliverError(new VolleyError(StringDecoder.decode(new byte[]{}, new byte[]{})));
                return;
            }

            JSONObject root = new JSONObject(response);

            if (DebugConfig.isDebug()) {
                String log = "\n" + String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), requestUrl, requestBody, root.toString());
            }

            // getJSONObject throws when the nested object is missing, which ends in a ParseError
            // through the catch below.
            JSONObject result = root.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int code = result.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int errorCode = result.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            // Success needs code == 1 and errorCode == 0, and a missing code field reads as 0 and
            // fails. For example, code 1 and errorCode 0 succeed, while code 1 and errorCode 5
            // become a server error.
            if (code != SUCCESS_CODE || errorCode != 0) {
                // Calls super directly so this detailed error reaches the listener instead of
                // being replaced by the generic one from deliverError.
                super.deliverError(buildServerError(requestUrl, requestBody, result, response, code));
            } else {
                super.deliverResponse(response);
            }

            // Logging runs after both outcomes, but not after a ParseError.
            EventLogger.getInstance().logIfOverThreshold(requestUrl, requestBody, result);

        } catch (JSONException e) {
            super.deliverError(new ParseError(e));
        }
    }

    /**
     * The status comes from the caller's code, while the error code and message are read from
     * result. The error text is a decoded prefix followed by the whole result JSON.
     */
    public static CommonServerError buildServerError(String url, String requestBody, JSONObject result, String response, int code) {
        int errorCode = result.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String message = result.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        CommonServerError serverError = new CommonServerError(StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
        serverError.setStatus(code);
        serverError.setErrorCode(errorCode);
        serverError.setMessage(message);
        serverError.setResponse(response);


        EventLogger.getInstance().logJson(url, requestBody, result);
        return serverError;
    }

    @Override
    public void deliverError(VolleyError error) {
        // The original error is not passed on. Only a fixed flag and, when the HTTP body parses as
        // JSON, that body survive inside the response string. A non-JSON body is ignored, and new
        // String uses the platform default charset.
        JSONObject root = new JSONObject();
        try {
            root.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
        } catch (Exception ignore) {
        }

        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                root.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new JSONObject(new String(error.networkResponse.data)));
            } catch (Exception ignore) {
            }
        }

        CommonServerError e = new CommonServerError();
        e.setResponse(root.toString());
        super.deliverError(e);

        if (DebugConfig.isDebug()) {
            String log = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), requestUrl, requestBody, error.toString());
            String message = "\n" + log;

            EventLogger.getInstance().logInfo(requestUrl, log);
        }
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String json =
                    GZEncodeUtils.aDe3(FileUtils3.decompressToString(response.data));
            return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public String getUrl() {
        if (useTestHost) {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + requestUrl;
        } else {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + requestUrl;
        }
    }

    public void setUseTestHost(boolean useTestHost) {
        this.useTestHost = useTestHost;
    }
}
