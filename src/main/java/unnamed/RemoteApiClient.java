package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * The account-cancel (logout) requests: reads the user's cancel state, and sends the cancel.
 */
public class RemoteApiClient extends BaseApiClient {

    private static final String STATE_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String LOGOUT_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});

    public RemoteApiClient(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public void getRequest(ApiCallbacks.SuccessCallback<JSONObject> successCallback,
            ApiCallbacks.ErrorListener errorListener) {
        send(Request.Method.GET, buildUrl(STATE_PATH), null, successCallback, errorListener);
    }

    public void postRequest(ApiCallbacks.SuccessCallback<JSONObject> successCallback,
            ApiCallbacks.ErrorListener errorListener) {
        send(Request.Method.POST, buildUrl(LOGOUT_PATH), new JSONObject(), successCallback, errorListener);
    }

    private void send(int method, String url, JSONObject params,
            ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorListener errorListener) {
        RequestQueues.getRequestQueue(context).add(new JsonObjectRequest(method, url, params,
                response -> {
                    if (successCallback != null) {
                        successCallback.onSuccess(response);
                    }
                },
                error -> {
                    if (errorListener != null) {
                        errorListener.onError(error);
                    }
                }));
    }
}
