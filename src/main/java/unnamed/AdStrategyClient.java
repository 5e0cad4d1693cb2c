/*
 * Posts business JSON to one fixed path as a signed request wrapped with device data, through a
 * lazily created singleton client. Both send methods build a signed URL from a decoded path and
 * getBaseUrl and start from the full device info object. encodeRequestData then stamps the
 * business data with a version, a device identifier and the current time, compresses it,
 * Base64-encodes it and stores it under one field. The whole object is wrapped and enqueued as a
 * JsonPostRequest. sendRequest also adds a stored integer from LocalSettings, while
 * sendRequestWithTimeout sets its own retry policy instead.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class AdStrategyClient extends BaseApiClient2 {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed client
     * to other threads.
     */
    private static volatile AdStrategyClient instance;

    private AdStrategyClient() {
        // The client is tied to the application from AppHelper, never to a caller's context.
        super(AppHelper.getApp());
    }

    public static AdStrategyClient getInstance() {
        // The outer check avoids locking once the client exists; the inner check, under the class
        // lock, stops two threads that both saw null from building two clients.
        if (instance == null) {
            synchronized (AdStrategyClient.class) {
                if (instance == null) {
                    instance = new AdStrategyClient();
                }
            }
        }
        return instance;
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decrypt(new byte[]{}, new byte[]{});
    }

    public RequestHandle sendRequest(JSONObject businessData,
                                    ApiCallbacks.SuccessCallback<JSONObject> successCallback,
                                    ApiCallbacks.ErrorListener errorListener) throws Exception {

        // DebugConfig.isDebug() is passed to both the signing and the wrapping helper, so the URL
        // and the body are built under the same flag.
        String signedUrl = DeviceInfoHelper2.buildSignedRequest(
            StringDecoder.decrypt(new byte[]{}, new byte[]{}), getBaseUrl(), DebugConfig.isDebug());
        JSONObject requestData = DeviceInfoHelper2.getFullDeviceInfo(context);

        // The stored int goes into the caller's own businessData before encoding, so the caller's
        // object keeps this key after the call.
        int accountId = LocalSettings.getInstance().getStoredInt();
        businessData.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), accountId);

        // 编码数据
        String encodedData = encodeRequestData(businessData);
        // The encoded business data occupies a single field of the device info object, with the
        // device fields alongside it.
        String dataFieldName = StringDecoder.decrypt(new byte[]{}, new byte[]{});
        requestData.put(dataFieldName, encodedData);

        JSONObject wrappedData = DeviceInfoHelper2.buildWrappedJson(requestData, DebugConfig.isDebug());
        JsonPostRequest request =
            new JsonPostRequest(signedUrl, wrappedData, successCallback, errorListener);
        request.setUseTestHost(true);
        requestQueue.add(request);

        // The handle is returned right after enqueueing, before any reply arrives; results come
        // only through the callbacks.
        return RequestHandle.wrap(request);
    }

    public RequestHandle sendRequestWithTimeout(JSONObject businessData,
                                              ApiCallbacks.SuccessCallback<JSONObject> successCallback,
                                              ApiCallbacks.ErrorListener errorListener) throws Exception {

        // Same steps as sendRequest, except that no stored int is added and a retry policy is set
        // before enqueueing.
        String signedUrl = DeviceInfoHelper2.buildSignedRequest(
            StringDecoder.decrypt(new byte[]{}, new byte[]{}), getBaseUrl(), DebugConfig.isDebug());
        JSONObject requestData = DeviceInfoHelper2.getFullDeviceInfo(context);

        // 编码数据
        String encodedData = encodeRequestData(businessData);
        String dataFieldName = StringDecoder.decrypt(new byte[]{}, new byte[]{});
        requestData.put(dataFieldName, encodedData);

        JSONObject wrappedData = DeviceInfoHelper2.buildWrappedJson(requestData, DebugConfig.isDebug());
        JsonPostRequest request =
            new JsonPostRequest(signedUrl, wrappedData, successCallback, errorListener);
        request.setUseTestHost(true);

        // 设置重试策略
        RequestRetryPolicy retryPolicy = new RequestRetryPolicy(5000, 0, 0.0F);
        // The policy built with 5000, 0 and 0.0F replaces the request's own policy for this call
        // only.
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);

        return RequestHandle.wrap(request);
    }

    /**
     * Adds three keys to businessData, then turns its JSON text into bytes, compresses them with 3
     * as the second argument, and Base64-encodes the result with flag 2 (NO_WRAP), giving a single
     * line with no line breaks.
     */
    private String encodeRequestData(JSONObject businessData) {
        try {
            // 设置配置版本
            businessData.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}),
                AppConfig2.CONFIG_VERSION);

            // 设置设备标识符
            businessData.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}),
                DeviceInfoHelper2.getDeviceIdentifier(context));

            // 设置时间戳
            businessData.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}),
                System.currentTimeMillis());

            String dataString = businessData.toString();
            byte[] compressedData =
                ByteCompressor.compress(dataString.getBytes(), 3);
            byte[] base64Bytes = Base64.encode(compressedData, 2);
            return new String(base64Bytes, StandardCharsets.UTF_8);

        } catch (Exception e) {
            // On any failure the uncompressed JSON text is returned instead, so the data field can
            // hold either form; any keys put before the failure stay in businessData.
            e.printStackTrace();
            return businessData.toString();
        }
    }
}
