/*
 * Sends one JSON configuration request through the request builder inherited from BaseApiClient.
 * The JSON reply or the error goes to the callbacks the caller passes in, and getBaseUrl supplies
 * this client's base address to the parent class.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class AdConfigRequest extends BaseApiClient {

    public AdConfigRequest(Context context) {
        super(context);
    }

    private final String configKey = StringDecoder.decode(new byte[]{}, new byte[]{});


    public void requestConfig(@NonNull JSONObject params, ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorListener errorListener) {
        final String url = buildUrl(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Each call builds and sends a new request with the caller's params and listeners, one
        // retry and caching turned off; build() must come before send().
        newRequest()
            .setUrl(url)
            .setJsonParams(params)
            .setListener(successCallback)
            .setErrorListener(errorListener)
            .setRetryCount(1)
            .setShouldCache(false)
            .build()
            .send();
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public void onRequestData(int requestCode, String requestUrl, String method, String requestId, String orderStr,
                              ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorListener errorListener) {

    }
}
