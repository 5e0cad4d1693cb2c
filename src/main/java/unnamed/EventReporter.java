/*
 * Sends one-way JSON reports to a remote service. Each report method builds a two-field payload,
 * uses the string from signPayload as the request URL, and posts it with one retry. Both success
 * and error responses are ignored. signPayload passes a secret key, the base URL and an endpoint
 * path to DeviceInfoHelper.buildToken; the key depends on the environment type from the AdConfig2
 * service.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter extends BaseApiClient {

    public EventReporter(Context context) {
        super(context);
    }

    /**
     * Picks the first key when the AdConfig2 environment type is 0; every other value picks the
     * second.
     */
    private String getSecretKey() {
        return (ServiceLocator.get(AdConfig2.class).getEnvironmentType() == 0)
                ? StringDecoder.decode(new byte[]{}, new byte[]{})
                : StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public void reportMessage(String message) {
        JSONObject payload = new JSONObject();
        try {
            // reportMessage always sends the constant 2 in this first field, where reportEvent
            // sends a state description instead.
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whatever fields
            // went in before the failure.
            e.printStackTrace();
        }

        // The endpoint path is not used as a URL by itself; the result of buildToken is.
        String endpoint = signPayload(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ((JsonRequestFactory) JsonRequestFactory.create(context)
                .setUrl(endpoint)
                .setJsonParams(payload)
                .setRetryCount(1)
                .setListener(new ApiCallbacks.SuccessCallback<JSONObject>() {
                    // Callers get no result and no failure signal from either callback.
                    @Override
                    public void onSuccess(JSONObject result) {
                        // no-op
                    }
                })
                .setErrorListener(new ApiCallbacks.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        // no-op
                    }
                })
                .build())
                .send();
    }

    public void reportEvent(String message, int adId) {
        JSONObject payload = new JSONObject();
        try {
            // The first field holds WebEventReporter's description of adId rather than a fixed
            // number.
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), WebEventReporter.describeState(adId));
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String endpoint = signPayload(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ((JsonRequestFactory) JsonRequestFactory.create(context)
                .setUrl(endpoint)
                .setJsonParams(payload)
                .setRetryCount(1)
                .setListener(new ApiCallbacks.SuccessCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // no-op
                    }
                })
                .setErrorListener(new ApiCallbacks.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        // no-op
                    }
                })
                .build())
                .send();
    }

    public String signPayload(String endpoint) {
        return DeviceInfoHelper.buildToken(getSecretKey(), getBaseUrl(), endpoint);
    }

    @Override
    public String getBaseUrl() {
        // The base URL is a single constant and does not change with the environment type, unlike
        // the key.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
