/*
 * Sends one signed JSON POST, built from device information plus match fields, through a lazily
 * created shared client. getInstance creates that instance under a class lock with a double check.
 * requestData signs the URL, assembles and wraps the body, queues the request and returns a handle
 * to it.
 */
package unnamed;

import org.json.JSONObject;

public class RequestManager3 extends BaseApiClient2 {
    /**
     * volatile, so no thread sees a partly constructed instance through the unlocked first check.
     */
    private static volatile RequestManager3 instance;

    public RequestManager3() {
        super(AppHelper.getApp());
    }

    public static RequestManager3 getInstance() {
        if (instance == null) {
            synchronized (RequestManager3.class) {
                if (instance == null) {
                    instance = new RequestManager3();
                }
            }
        }
        return instance;
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        );
    }

    /**
     * Throws any exception from signing, from the device lookup or from JSONObject.put; nothing is
     * queued in that case, since queuing is the last step.
     */
    public RequestHandle requestData(MatchInfo matchInfo,
                                     ApiCallbacks.SuccessCallback<JSONObject> onSuccess,
                                     ApiCallbacks.ErrorListener onError) throws Exception {

        // 构建请求地址
        String signedUrl = DeviceInfoHelper2.buildSignedRequest(StringDecoder.decode(new byte[]{}, new byte[]{}), getBaseUrl(), DebugConfig.isDebug());

        // 获取设备信息
        JSONObject deviceInfo = DeviceInfoHelper2.getFullDeviceInfo(context);

        // 补充业务字段
        deviceInfo.put(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), matchInfo.matchFlag);
        deviceInfo.put(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), matchInfo.owner);
        deviceInfo.put(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), matchInfo.testName);

        // 包装请求体
        JSONObject postBody = DeviceInfoHelper2.buildWrappedJson(deviceInfo, DebugConfig.isDebug());

        JsonPostRequest request = new JsonPostRequest(
                signedUrl,
                postBody,
                onSuccess,
                onError
        );

        // Always targets the test host, whatever the debug flag is.
        request.setUseTestHost(true);
        // Uses requestQueue inherited from BaseApiClient2, which owns sending and delivers to
        // onSuccess or onError.
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }
}
