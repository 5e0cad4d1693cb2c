package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.syvetor.basis.componentprovider.ComponentManager;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * API客户端
 */
public class RequestClient extends BaseApiClient2 {

    private static volatile RequestClient instance;

    private RequestClient() {
        super(AppHelper.getApp());
    }

    private Call postRequest(String url, JSONObject body, ApiCallbacks.SuccessCallback<JSONObject> listener,
                             ApiCallbacks.ErrorListener errorListener) {
        return ApiClient.postJson(url, body, listener, errorListener);
    }

    public static RequestClient getInstance() {
        if (instance == null) {
            synchronized (RequestClient.class) {
                if (instance == null) {
                    instance = new RequestClient();
                }
            }
        }
        return instance;
    }

    /**
     * 获取客户端名称
     */
    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    public RequestHandle requestWithData(String contactsData, ApiCallbacks.SuccessCallback<JSONObject> listener,
                                         ApiCallbacks.ErrorListener errorListener) throws Exception {
        String appToken = DeviceInfoHelper2.buildSignedRequest(StringDecoder.decode(new byte[]{},
                new byte[]{}), getBaseUrl(), DebugConfig.isDebug());

        JSONObject params = DeviceInfoHelper2.getFullDeviceInfo(context);
        params.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), contactsData);
        JsonPostRequest request = new JsonPostRequest(appToken, DeviceInfoHelper2.buildWrappedJson(params, DebugConfig.isDebug()), listener, errorListener);
        request.setUseTestHost(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }

    public RequestHandle requestWithPath(ApiCallbacks.SuccessCallback<JSONObject> listener,
                                         ApiCallbacks.ErrorListener errorListener) throws Exception {
        String requestUrl = DeviceInfoHelper2.buildSignedRequest(StringDecoder.decode(new byte[]{}, new byte[]{})
                + DeviceInfoHelper2.getProviderId() + StringDecoder.decode(new byte[]{},
                                                                                             new byte[]{}),
                getBaseUrl(), DebugConfig.isDebug());

        JsonPostRequest request = new JsonPostRequest(requestUrl, null,
                listener, errorListener);
        request.setUseTestHost(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }

    public RequestHandle requestWithType(int groupType, ApiCallbacks.SuccessCallback<JSONObject> listener,
                                         ApiCallbacks.ErrorListener errorListener) throws Exception {
        String deviceIds = AppHelper.getStoredId();
        String appToken = DeviceInfoHelper2.buildSignedRequest(StringDecoder.decode(new byte[]{},
                new byte[]{}), getBaseUrl(), DebugConfig.isDebug());

        JSONObject deviceParams = DeviceInfoHelper2.buildNestedDeviceInfo(context, false);
        deviceParams.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), deviceIds);
        deviceParams.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), groupType);
        JsonPostRequest request = new JsonPostRequest(appToken, DeviceInfoHelper2.buildWrappedJson(deviceParams, DebugConfig.isDebug()), listener, errorListener);
        request.setUseTestHost(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }

    public RequestHandle requestWithDeviceInfo(ApiCallbacks.SuccessCallback<JSONObject> listener,
                                               ApiCallbacks.ErrorListener errorListener) throws Exception {
        String appToken = DeviceInfoHelper2.buildSignedRequest(StringDecoder.decode(new byte[]{},
                new byte[]{}), getBaseUrl(), DebugConfig.isDebug());

        JSONObject deviceParams = DeviceInfoHelper2.getFullDeviceInfo(context);

        try {
            String deviceId = DeviceInfo.getDeviceId(context);
            if (!TextUtils.isEmpty(deviceId)) {
                byte[] compressed = ByteCompressor.compress(deviceId.getBytes(), 3);
                String uniqueId2 = new String(Base64.encode(compressed, Base64.NO_WRAP), StringDecoder.decode(new byte[]{},
                                                                                                            new byte[]{}));
                deviceParams.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), uniqueId2);
            }
            ComponentManager manager = ComponentManager.getInstance();
            String storeId = manager.getProvider().getChannelId();
            deviceParams.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), storeId);

            String avatarId = LocalSettings.getInstance().getMmkvString();
            deviceParams.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), avatarId);

            String randomName = LocalSettings.getInstance().getMmkvText();
            deviceParams.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), randomName);

            String inviteCode = LocalSettings.getInstance().getMmkvValue();
            deviceParams.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), inviteCode);

            String inviteByCode = LocalSettings.getInstance().getStoredText();
            deviceParams.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), inviteByCode);
        } catch(Exception e) {
            e.printStackTrace();
        }

        JsonPostRequest request = new JsonPostRequest(appToken, DeviceInfoHelper2.buildWrappedJson(deviceParams, DebugConfig.isDebug()), listener, errorListener);
        request.setUseTestHost(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }

    public void sendSettings(boolean enabled, int category,
                             ApiCallbacks.SuccessCallback<JSONObject> listener, ApiCallbacks.ErrorListener errorListener) throws Exception {
        String originalIds = DeviceInfoHelper2.getChannelName(DebugConfig.isDebug());
        String encryptedIds = DeviceInfoHelper2.buildSignedToken(originalIds, StringDecoder.decode(new byte[]{},
                new byte[]{}), getBaseUrl(), DebugConfig.isDebug());

        JSONObject deviceParams = DeviceInfoHelper2.getFullDeviceInfo(context);
        deviceParams.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), enabled ? 1 : 0);
        deviceParams.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), category);
        postRequest(encryptedIds, DeviceInfoHelper2.buildWrappedJson(deviceParams, DebugConfig.isDebug()), listener, errorListener);
    }

    public RequestHandle requestDefault(ApiCallbacks.SuccessCallback<JSONObject> listener,
                                        ApiCallbacks.ErrorListener errorListener) throws Exception {
        String appToken = DeviceInfoHelper2.buildSignedRequest(StringDecoder.decode(new byte[]{},
                new byte[]{}), getBaseUrl(), DebugConfig.isDebug());

        JSONObject deviceParams = DeviceInfoHelper2.buildNestedDeviceInfo(context, false);
        JsonPostRequest request = new JsonPostRequest(appToken, DeviceInfoHelper2.buildWrappedJson(deviceParams, DebugConfig.isDebug()), listener, errorListener);
        request.setUseTestHost(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }
}
