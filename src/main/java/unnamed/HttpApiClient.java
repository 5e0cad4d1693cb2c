/*
 * Sends three JSON requests through JsonRequestFactory, each to a URL signed by buildSignedUrl
 * from the base URL and a path. fetchConfig sends an empty body and hands the response back as
 * text; submitEvent and queryByParam send small bodies and pass the response JSONObject through
 * unchanged. Results and failures reach the caller only through the supplied callbacks, and every
 * request is configured with setRetryCount(1).
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpApiClient extends BaseApiClient {

    public HttpApiClient(Context context) {
        super(context);
    }

    public void fetchConfig(ApiCallbacks.SuccessCallback<String> successCallback, ApiCallbacks.ErrorListener errorListener) {
        String url = buildSignedUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The request is sent with an empty object as its parameters.
        JSONObject requestParams = new JSONObject();

        JsonRequestFactory requestFactory = JsonRequestFactory.create(context)
                .setUrl(url)
                .setJsonParams(requestParams)
                .setListener(response -> {
                    // The response object is turned into its JSON text, so this caller receives a
                    // String, not a JSONObject.
                    String responseJson = response.toString();
                    successCallback.onSuccess(responseJson);
                })
                .setErrorListener(errorListener)
                .setRetryCount(1)
                .build();
        requestFactory.send();
    }

    public void submitEvent(String eventType, List<String> eventIds, ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorListener errorListener) {
        String url = buildSignedUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
        JSONObject requestBody = new JSONObject();
        try {
            // Construct JSON content
            requestBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventType);
            // The id array is omitted when the list is null or empty, rather than sent as an empty
            // array.
            if (eventIds != null && eventIds.size() > 0) {
                requestBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new JSONArray(eventIds));
            }

        } catch (JSONException e) {
            // On a JSONException the request is still sent, with whatever fields were put before
            // the failure.
            e.printStackTrace();
        }
        JsonRequestFactory requestFactory = JsonRequestFactory.create(context)
                .setUrl(url)
                .setJsonParams(requestBody)
                .setRetryCount(1)
                .setListener(successCallback)
                .setErrorListener(errorListener)
                .build();
        requestFactory.send();
    }

    @Override
    public String getBaseUrl() {
        // Overrides the BaseApiClient base address that buildSignedUrl combines with each path.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public String buildSignedUrl(String url) {
        // A key from DeviceInfoHelper is combined with the base URL and path; each request method
        // in this class builds its URL here.
        String key = DeviceInfoHelper.resolveKeySeven();
        return DeviceInfoHelper.buildToken(key, getBaseUrl(), url);

    }

    public void queryByParam(String field, ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorListener errorListener) {
        // Like submitEvent, but the body holds only the single given field value.
        String url = buildSignedUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
        JSONObject requestBody = new JSONObject();
        try {
            // Construct JSON content
            requestBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), field);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonRequestFactory requestFactory = JsonRequestFactory.create(context)
                .setUrl(url)
                .setJsonParams(requestBody)
                .setRetryCount(1)
                .setListener(successCallback)
                .setErrorListener(errorListener)
                .build();
        requestFactory.send();
    }


}
