/*
 * Targets a fixed decoded base URL, with the endpoint supplied by DeviceInfoHelper. Each method
 * posts a small JSON body built under decoded field names: one sends a task id and an error
 * message, the other sends only the message. Both build the request through JsonRequestFactory
 * with a RequestRetryPolicy of 15000, 1 and 1.0F, and the response or failure goes to the given
 * listeners.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper extends BaseApiClient {

    public RequestHelper(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getEndpoint() {
        return DeviceInfoHelper.resolveKeyFour();
    }

    public void postJsonRequest(String taskId,
                                String errorMessage,
                                ApiCallbacks.SuccessCallback<JSONObject> successListener,
                                ApiCallbacks.ErrorListener errorListener) {

        String url = buildUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), taskId);
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errorMessage);
            JsonRequestFactory.create(AdSdk.getApplication())
                    .setUrl(url)
                    .setJsonParams(body)
                    .setListener(successListener)
                    .setErrorListener(errorListener)
                    .setRetryCount(Request.Method.POST)
                    .setCallback(new RequestRetryPolicy(15000, 1, 1.0F))
                    .build().send();
        } catch (JSONException e) {
            // If the body cannot be built, nothing is sent and the JSONException reaches the
            // caller wrapped in a VolleyError; a null listener simply drops it.
            if (errorListener != null) {
                errorListener.onError(new VolleyError(e));
            }
        }
    }

    public void postSimpleRequest(String errorMessage,
                                  ApiCallbacks.SuccessCallback<JSONObject> successListener,
                                  ApiCallbacks.ErrorListener errorListener) {
        String url = buildUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errorMessage);
            JsonRequestFactory.create(AdSdk.getApplication())
                    .setUrl(url)
                    .setJsonParams(body)
                    .setListener(successListener)
                    .setErrorListener(errorListener)
                    .setRetryCount(Request.Method.POST)
                    .setCallback(new RequestRetryPolicy(15000, 1, 1.0F))
                    .build().send();
        } catch (JSONException e) {
            if (errorListener != null) {
                errorListener.onError(new VolleyError(e));
            }
        }
    }
}
