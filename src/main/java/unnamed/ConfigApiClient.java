/*
 * Sends two kinds of POST request through the inherited request queue, a plain device-info request
 * and a step report. Both build a signed URL from the channel name, a decoded path and
 * getBaseUrl(), wrap the device info with DeviceInfoHelper2.buildWrappedJson, and queue an
 * ApiJsonRequest2 with the alternate-URL flag set. The step report also puts one timestamp into
 * the device info and, when a cached key record exists, adds an AES-encrypted copy of the step
 * data. Results reach the caller only through the listeners; the returned handle wraps the queued
 * request.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.componentprovider.ComponentManager;

import org.json.JSONObject;

/**
 * 配置 API 客户端
 */
public class ConfigApiClient extends BaseApiClient2 {

    // 单例实例
    private static final ConfigApiClient INSTANCE = new ConfigApiClient();

    /**
     * 获取单例实例
     */
    public static ConfigApiClient getInstance() {
        // The instance is built eagerly when the class loads. The constructor stays public, so a
        // caller can still create further clients, each taking the application from AppHelper.
        return INSTANCE;
    }

    public ConfigApiClient() {
        super(AppHelper.getApp());
    }

    @Override
    public String getBaseUrl() {
        // The address is decoded again on every call and only flows into buildSignedToken, so it
        // is never cached here.
        return StringDecoder.decode(new byte[]{},
            new byte[]{});
    }

    /**
     * 上报步数
     *
     * @param listener      成功监听器
     * @param errorListener 失败监听器
     * @return 请求句柄
     */
    public RequestHandle reportStep(long currStep, long totalStep, ApiCallbacks.SuccessCallback<JSONObject> listener, ApiCallbacks.ErrorListener errorListener) throws Exception {
        // The debug flag is read once and passed to the channel lookup, the token builder and the
        // body wrapper, so all three agree for this one request.
        boolean debugConfig = DebugConfig.isDebug();

        String channelName = DeviceInfoHelper2.getChannelName(debugConfig);
        String fullUrl = DeviceInfoHelper2.buildSignedToken(channelName,
            StringDecoder.decode(new byte[]{},
                new byte[]{}), getBaseUrl(), debugConfig);

        JSONObject deviceInfo = DeviceInfoHelper2.getFullDeviceInfo(context);

        // One millisecond value serves three places: the device-info field, the step payload and
        // the cipher call. That keeps them equal for the receiver.
        long timestamp = System.currentTimeMillis();
        deviceInfo.put(StringDecoder.decode(new byte[]{},
            new byte[]{}), timestamp);

        // 构建需要加密的数据（包含步数和时间戳）
        JSONObject stepData = new JSONObject();

        // The progress object is serialized to a JSON string and stored as one field, so currStep
        // and the timestamp appear twice in the payload, once as plain fields and once inside that
        // string.
        StepProgress progress = new StepProgress();
        progress.currStep = currStep;
        progress.totalStep = totalStep;
        progress.timestamp = timestamp;

        stepData.put(StringDecoder.decode(new byte[]{},
            new byte[]{}), currStep);
        stepData.put(StringDecoder.decode(new byte[]{},
            new byte[]{}), timestamp);
        stepData.put(StringDecoder.decode(new byte[]{},
            new byte[]{}), JSON.toJSONString(progress));

        // 获取缓存的密钥
        CacheRecord keyRecord = ComponentManager.Companion.getInstance().getRecordProvider().getCacheRecord();

        // With no cached key record the encrypted field is left out, but the request is still
        // built and sent with the timestamp and device info only.
        if (keyRecord != null) {
            // 使用缓存的密钥加密
            String key = keyRecord.key;

            // The timestamp goes to the cipher as decimal text, so 123 becomes "123".
            String encrypted = AesCipher.encrypt(stepData.toString(), key, timestamp + "");

            // 将加密后的步数数据添加到 JSON
            deviceInfo.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), encrypted);
        }

        // 构建嵌套JSON格式
        JSONObject body = DeviceInfoHelper2.buildWrappedJson(deviceInfo, debugConfig);

        ApiJsonRequest2 request = new ApiJsonRequest2(fullUrl, body, listener, errorListener);
        // The flag is set before the request is added to the queue.
        request.setUseAltUrl(true);

        // 添加到请求队列
        requestQueue.add(request);

        return RequestHandle.wrap(request);
    }

    /**
     * 请求数据
     *
     * @param listener      成功监听器
     * @param errorListener 失败监听器
     * @return 请求句柄
     */
    public RequestHandle request(ApiCallbacks.SuccessCallback<JSONObject> listener, ApiCallbacks.ErrorListener errorListener) throws Exception {
        // Follows the same path as reportStep but adds no timestamp or step payload, so the body
        // holds only the wrapped device info.
        boolean debugConfig = DebugConfig.isDebug();

        String channelName = DeviceInfoHelper2.getChannelName(debugConfig);

        String fullUrl = DeviceInfoHelper2.buildSignedToken(channelName,
            StringDecoder.decode(new byte[]{},
                new byte[]{}), getBaseUrl(), debugConfig);

        JSONObject deviceInfo = DeviceInfoHelper2.getFullDeviceInfo(context);

        // 构建嵌套JSON格式
        JSONObject body = DeviceInfoHelper2.buildWrappedJson(deviceInfo, debugConfig);

        ApiJsonRequest2 request = new ApiJsonRequest2(fullUrl, body, listener, errorListener);
        request.setUseAltUrl(true);

        // 添加到请求队列
        requestQueue.add(request);

        return RequestHandle.wrap(request);
    }
}
