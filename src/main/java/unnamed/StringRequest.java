/*
 * A Volley StringRequest whose two constructors pass their arguments straight to the base class.
 * It overrides only the parsing step, which decodes the response body with a charset named by
 * decoded text and builds a success response carrying cache headers parsed from the same response.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * 按指定字符集解码响应体，不支持时使用默认字符集
 */
public class StringRequest extends com.android.volley.toolbox.StringRequest {

    public StringRequest(String url, ApiCallbacks.SuccessCallback<String> successCallback, ApiCallbacks.ErrorListener errorListener) {
        super(url, successCallback, errorListener);
    }

    public StringRequest(int method, String url, ApiCallbacks.SuccessCallback<String> successCallback, ApiCallbacks.ErrorListener errorListener) {
        super(method, url, successCallback, errorListener);
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // If that charset name is not supported, the UnsupportedEncodingException is caught
            // and the body is decoded with the platform default charset instead. Parsing therefore
            // never fails for encoding reasons.
            parsed = new String(response.data, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
