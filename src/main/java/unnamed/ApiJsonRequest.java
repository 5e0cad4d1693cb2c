/*
 * A Volley JSON request that unwraps a server envelope before the caller sees it.
 * parseNetworkResponse passes the raw bytes through FileUtils3.decompressToString and parses the
 * result as JSON. deliverResponse then compares the envelope's code with successCode: a match
 * hands the data object to the success callback, and any other code becomes a YGServerError
 * carrying that code and the message. A token given to the constructor, with one key stripped, is
 * sent as the only request header.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yao.guang.base.net.YGServerError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiCallbacks.ErrorListener;
import unnamed.ApiCallbacks.SuccessCallback;

/**
 * API 响应统一处理
 */
public class ApiJsonRequest extends JsonObjectRequest {

    /**
     * The derived values are -2, -3 and -4, each counted down from CODE_ERROR.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR = -1;
    public static final int CODE_NETWORK_ERROR = CODE_ERROR - 1;
    public static final int CODE_PARSE_ERROR = CODE_ERROR - 2;
    public static final int CODE_AUTH_FAILED = CODE_ERROR - 3;

    private String token;
    private int successCode = CODE_SUCCESS;

    public ApiJsonRequest(int method, String url, JSONObject requestBody,
                          String token, SuccessCallback<JSONObject> successCallback,
                          ErrorListener errorListener) {
        // Defaults the expected success code to CODE_SUCCESS (0).
        this(method, url, requestBody, token, successCallback, errorListener, CODE_SUCCESS);
    }

    public ApiJsonRequest(int method, String url, JSONObject requestBody,
                          String token, SuccessCallback<JSONObject> successCallback,
                          ErrorListener errorListener, int successCode) {
        super(method, url, requestBody, successCallback, errorListener);
        this.token = token;
        // Strip one key from the token JSON before it is sent as a header
        try {
            // If parsing fails, the catch keeps this.token as the raw value assigned above.
            JSONObject json = new JSONObject(token);
            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                json.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The token is re-serialized only when the key is present; otherwise the original
                // string is sent unchanged.
                this.token = json.toString();
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        this.successCode = successCode;
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Any decompression or JSON failure is turned into a ParseError here, so
            // deliverResponse receives only parsed objects.
            String jsonString = FileUtils3.decompressToString(response.data);
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverResponse(JSONObject response) {
        if (AppLogger.isEnabled()) {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                    new byte[]{}) + response);
        }
        try {
            // optInt returns 0 when the field is missing, so with the default successCode of 0 a
            // response without a code counts as success.
            int code = response.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (code == successCode) {
                // parse data success
                String data = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // optString returns "" for a missing field, so a response without data also
                // delivers an empty JSONObject rather than null.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(data) || "".equals(data)) {
                    super.deliverResponse(new JSONObject());
                } else {
                    // optJSONObject returns null when data is not a JSON object, such as an array
                    // or number, so the callback can receive null.
                    super.deliverResponse(response.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})));
                }
            } else {
                //deliver error
                String message = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                YGServerError serverError = new YGServerError();
                serverError.setErrorCode(code);
                serverError.setMessage(message);
                deliverError(serverError);
            }
        } catch (Exception e) {
            if (AppLogger.isEnabled()) {
                e.printStackTrace();
            }
            ParseError parseError = new ParseError(e);
            // Copies the original stack trace so the ParseError points to where the failure
            // happened.
            parseError.setStackTrace(e.getStackTrace());
            deliverError(parseError);
        }
    }

    @Override
    public byte[] getBody() {
        return super.getBody();
    }

    @Override
    public String getBodyContentType() {
        // Replaces Volley's default content type with the value from StringDecoder.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // When a token exists, the returned map holds only that one header, and super's headers
        // are not merged in.
        if (!TextUtils.isEmpty(token)) {
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
            return params;
        }
        return super.getHeaders();
    }

}
