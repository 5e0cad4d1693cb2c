/*
 * API client on BaseApiClient that posts a JSON body with one field holding a zone id. postJson
 * builds the URL from a fixed path and fills the body. It then sends the request through the
 * builder from newRequest with one retry. The base URL depends on AdSdk's open status.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class JsonRequestHelper extends BaseApiClient {
    public JsonRequestHelper(Context context) {
        super(context);
    }

    public void postJson(String zoneId, ApiCallbacks.SuccessCallback<JSONObject> successListener,
                         ApiCallbacks.ErrorListener errorListener) {
        String url = buildUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), zoneId);

            BaseRequest.Builder<JsonRequestFactory, JSONObject> requestBuilder = newRequest();
            requestBuilder.setUrl(url)
                    .setJsonParams(jsonParams)
                    .setListener(successListener)
                    .setErrorListener(errorListener)
                    .setRetryCount(1)
                    .build()
                    .send();
        } catch (Exception e) {
            // Errors while building the JSON or the request are only printed, and neither callback
            // is called in that case.
            e.printStackTrace();
        }
    }

    @Override
    public String getBaseUrl() {
        // Status 0 selects one base URL; any other value selects the other.
        if (AdSdk.getOpenStatus() == 0) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    public String getApiPath() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
