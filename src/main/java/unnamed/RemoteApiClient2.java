package unnamed;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Reads a JSON document from a URL given by the server (e.g. the privacy policy's configuration).
 */
public class RemoteApiClient2 {

    private static final RemoteApiClient2 INSTANCE = new RemoteApiClient2();

    private RemoteApiClient2() {
    }

    public static RemoteApiClient2 getInstance() {
        return INSTANCE;
    }

    public void requestJson(String url, ApiCallbacks.SuccessCallback<JSONObject> successCallback,
            ApiCallbacks.ErrorListener errorListener) {
        RequestQueues.getRequestQueue(AdSdk.getApplication())
                .add(new JsonObjectRequest(Request.Method.GET, url, null, successCallback, errorListener));
    }
}
