/*
 * Lazily created singleton API client that posts a signed JSON request. It builds the URL from a
 * decoded path and the base URL, adds the caller's token, action and timestamp to the device-info
 * object, wraps that object, and queues the request on the inherited request queue.
 */
package unnamed;

import org.json.JSONObject;

public class RequestManager extends BaseApiClient2 {

    private static volatile RequestManager instance;

    private RequestManager() {
        super(AppHelper.getApp());
    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public RequestHandle sendRequest(String token, String action, int timestamp,
                                     ApiCallbacks.SuccessCallback<JSONObject> successListener,
                                     ApiCallbacks.ErrorListener errorListener) throws Exception {
        String url = DeviceInfoHelper2.buildSignedRequest(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                getBaseUrl(),
                DebugConfig.isDebug()
        );
        // The three put calls below replace any device-info entries that have the same keys.
        JSONObject params = DeviceInfoHelper2.getFullDeviceInfo(context);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), action);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
        JSONObject wrappedParams = DeviceInfoHelper2.buildWrappedJson(params, DebugConfig.isDebug());
        JsonPostRequest request = new JsonPostRequest(url, wrappedParams, successListener, errorListener);
        // The test host is set to true here whatever the debug flag says.
        request.setUseTestHost(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }
}
