/*
 * Sends a JSON GET request through the request queue inherited from BaseApiClient2. One shared
 * instance is created when the class loads, using AppHelper's application object. requestJson
 * builds the URL, queues the request and returns a wrapped handle. The callbacks receive the
 * parsed JSONObject or the Volley error.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class JsonRequestManager extends BaseApiClient2 {

    static final private JsonRequestManager instance = new JsonRequestManager();


    public JsonRequestManager() {
        super(AppHelper.getApp());
    }

    public static JsonRequestManager getInstance() {
        return instance;
    }

    public RequestHandle requestJson(ApiCallbacks.SuccessCallback<JSONObject> listener,
                                     ApiCallbacks.ErrorListener errorListener)
            throws Exception {

        // The URL is three decoded strings joined in order, with AppConfig2.BASE_URL appended
        // last.
        String url = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(AppConfig2.BASE_URL).toString();

        // The null argument means the GET request carries no JSON body.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url, null, listener, errorListener);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }
}
