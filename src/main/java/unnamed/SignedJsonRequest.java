/*
 * A JSON request that adds one decoded header to the parent's headers and gzip-compresses the body
 * the parent produces before it is sent.
 */
package unnamed;

import com.android.volley.AuthFailureError;

import java.util.Map;

import org.json.JSONObject;

public class SignedJsonRequest extends ApiJsonRequest {
    public SignedJsonRequest(int method, String url, JSONObject jsonRequest,
                             String tipContent,
                             ApiCallbacks.SuccessCallback<JSONObject> listener,
                             ApiCallbacks.ErrorListener errorListener) {
        super(method, url, jsonRequest, tipContent, listener, errorListener);
    }

    public SignedJsonRequest(int method, String url, JSONObject jsonRequest,
                             String tipContent,
                             ApiCallbacks.SuccessCallback<JSONObject> listener,
                             ApiCallbacks.ErrorListener errorListener, int timeoutMillis) {
        super(method, url, jsonRequest, tipContent, listener, errorListener, timeoutMillis);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The map returned by the parent is changed in place, so it must be mutable.
        Map<String, String> headers = super.getHeaders();
        headers.put(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        return headers;
    }

    @Override
    public byte[] getBody() {
        byte[] body = super.getBody();
        // Whatever bytes the parent builds are compressed with FileUtils2.gzipCompress, so the
        // added header goes with a compressed body.
        return FileUtils2.gzipCompress(body);
    }
}
