/*
 * Sends a JSON request through Volley and turns the server's reply into either a success or an
 * error. parseNetworkResponse decompresses the raw bytes and parses them into a JSONObject, which
 * Volley then passes to deliverResponse. There a nested status object decides whether the success
 * listener or the error listener receives the reply. Rejected replies go through buildServerError,
 * which packs status, code and message into a CommonServerError. The url field holds only the
 * caller's part of the address; getUrl joins it to one of two prefixes chosen by useAltUrl, which
 * createRequest turns on.
 */
package unnamed;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syvetor.basis.net.CommonServerError;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiJsonRequest2 extends JsonObjectRequest {
    public static final int DEFAULT_TYPE = 1;

    private String url;
    private String requestBody;
    private boolean useAltUrl = false;

    /**
     * The body is kept as a string for logging and error reports. A null body is stored as "{}",
     * but super still receives the caller's null because the parameter is replaced after the super
     * call. Unlike the other constructor, this one also logs the body.
     */
    public ApiJsonRequest2(String url, JSONObject requestBody, ApiCallbacks.SuccessCallback<JSONObject> successListener, ApiCallbacks.ErrorListener errorListener) {
        super(url, requestBody, successListener, errorListener);
        this.url = url;
        if (requestBody == null) {
            requestBody = new JSONObject();
        }
        this.requestBody = requestBody.toString();
        Logger3.logInfo(requestBody.toString());
        setRetryPolicy();
    }

    public ApiJsonRequest2(int method, String url, JSONObject requestBody, ApiCallbacks.SuccessCallback<JSONObject> successListener, ApiCallbacks.ErrorListener errorListener) {
        super(method, url, requestBody, successListener, errorListener);
        this.url = url;
        this.requestBody = (requestBody == null ? new JSONObject() : requestBody).toString();
        setRetryPolicy();
    }

    /**
     * Both constructors call this, so every instance gets RequestRetryPolicy(10000, 0, 0.0f)
     * rather than Volley's default policy.
     */
    private void setRetryPolicy() {
        setRetryPolicy(new RequestRetryPolicy(10000, 0, 0.0f));
    }

    /**
     * Same as the four-argument constructor but with useAltUrl on, so getUrl picks the prefix used
     * for true.
     */
    public static ApiJsonRequest2 createRequest(String url, JSONObject requestBody, ApiCallbacks.SuccessCallback<JSONObject> successListener, ApiCallbacks.ErrorListener errorListener) {
        ApiJsonRequest2 request = new ApiJsonRequest2(url, requestBody, successListener, errorListener);
        request.setUseAltUrl(true);
        return request;
    }

    public void setUseAltUrl(boolean useAltUrl) {
        this.useAltUrl = useAltUrl;
    }

    @Override
    public void deliverResponse(JSONObject response) {
        try {
            Logger3.logInfo(response.toString());
            if (DebugConfig.isDebug()) {
                String formatted = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), url, requestBody, response.toString());
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String debugMsg = "\n" + formatted;
            }
            // getJSONObject throws when the nested object is absent; the catch below then sends a
            // ParseError to the error listener.
            JSONObject payload = response.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int flag = payload.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int code = payload.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            // Success needs both values. Flag 1 with code 0 succeeds, while flag 1 with code 3
            // fails, and so does a missing flag, which reads as 0. A missing code counts as 0
            // through its default.
            if (flag == 1 && code == 0) {
                super.deliverResponse(response);
            } else {
                CommonServerError error = buildServerError(url, requestBody, response, payload, flag);
                super.deliverError(error);
            }
            if (DebugConfig.isDebug()) {
                int time = response.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The comparison is strict, so a value of 501 is logged and 500 is not.
                if (time > 500) {
                    String logMsg = StringDecoder.decode(new byte[]{}, new byte[]{}) + time + "   " + this.toString();
                    Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), logMsg);
                }
            }
            // This runs after both the success and the error branch, so every reply that parsed is
            // passed to the event logger.
            EventLogger.getInstance().logIfOverThreshold(url, requestBody, response);
        } catch (JSONException e) {
            e.printStackTrace();
            super.deliverError(new ParseError(e));
        }
    }

    /**
     * Uses no instance state. Code 4 also shows the server message to the user before the error is
     * built, and every call logs the full reply through EventLogger.logJson.
     */
    public static CommonServerError buildServerError(String url, String requestBody, JSONObject response, JSONObject payload, int flag) {
        int code = payload.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String message = payload.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (code == 4) {
            ActivityNavigator.showMessage(AppHelper.getApp(), message);
        }
        CommonServerError error = new CommonServerError(StringDecoder.decode(new byte[]{}, new byte[]{}) + payload.toString());
        error.setStatus(flag);
        error.setErrorCode(code);
        error.setMessage(message);
        if (DebugConfig.isDebug()) {
            String logMsg = StringDecoder.decode(new byte[]{}, new byte[]{}) + code + "   " + message + "   " + url;
            Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), logMsg);
        }
        EventLogger.getInstance().logJson(url, requestBody, response);
        return error;
    }

    @Override
    public String getUrl() {
        // The stored url is joined to one of two decoded prefixes each time Volley asks for the
        // address.
        return useAltUrl ? StringDecoder.decode(new byte[]{}, new byte[]{}) + url : StringDecoder.decode(new byte[]{}, new byte[]{}) + url;
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        if (DebugConfig.isDebug()) {
            String formatted = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), url, requestBody, error.toString());
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String debugMsg = "\n" + formatted;
            EventLogger.getInstance().logInfo(url, formatted);
        }
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Any failure here, whether in decompression or in JSON parsing, becomes a ParseError
            // instead of propagating.
            String decompressed = FileUtils3.decompressToString(response.data);
            JSONObject jsonObject = new JSONObject(decompressed);
            return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
