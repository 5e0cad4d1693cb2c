package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Reads the server's daily flag for this device.
 */
public class JsonRequest extends BaseApiClient {

    private static final String FLAG_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});

    public JsonRequest(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public void send(ApiCallbacks.SuccessCallback<JSONObject> successCallback,
            ApiCallbacks.ErrorListener errorListener) {
        RequestQueues.getRequestQueue(context).add(new JsonObjectRequest(Request.Method.POST,
                buildUrl(FLAG_PATH), new JSONObject(), successCallback, errorListener));
    }
}
