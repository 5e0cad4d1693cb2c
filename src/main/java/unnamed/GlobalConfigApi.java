/*
 * Sends two requests to the same base address: one fetches the global ad configuration as protobuf
 * and converts it to AdConfig3, the other posts the supported group packages and the show count as
 * JSON. Both get their URL from buildUrl, use cache mode 1 and the same retry arguments, and
 * deliver results to the caller's callbacks.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.yao.guang.adcore.ad.data.pb.GlobalConfigBeanPb;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalConfigApi extends BaseApiClient {
    private static final String configKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public GlobalConfigApi(Context context) {
        super(context);
    }

    @Override
    public String buildUrl(String domain) {
        // The URL comes from DeviceInfoHelper.buildToken, which combines a resolved key, the fixed
        // base URL and the endpoint path passed in.
        return DeviceInfoHelper.buildToken(DeviceInfoHelper.resolveKeyOne(), getBaseUrl(), domain);
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    // 请求全局配置
    public void requestGlobalConfig(ApiCallbacks.SuccessCallback<AdConfig3> onSuccess, ApiCallbacks.ErrorListener onError) {
        String apiUrl = buildUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
        GlobalConfigBeanPb.Req.Builder globalConfigPb = GlobalConfigBeanPb.Req.newBuilder()
                .setOperationCount((int) ShowCounter.getInstance().getShowCount())
                .setSupportGroupPackages(AdSdk.getConfig().getSupportGroupPackages());
        ProtobufRequest request = (ProtobufRequest) ProtobufRequest.createBuilder(AdSdk.getApplication(), GlobalConfigBeanPb.Resp.getDefaultInstance())
                .setRequestMessage(globalConfigPb.build())
                .setUrl(apiUrl)
                .setCacheMode(1)
                .setListener(resp -> {
                    // With no success callback the response is never converted; errors still go to
                    // onError.
                    if (onSuccess != null) {
                        AdConfig3 config = ConfigConverter.convertGlobalConfig(resp);
                        onSuccess.onSuccess(config);
                    }
                })
                .setErrorListener(onError)
                .setCallback(new RequestRetryPolicy(10000, 1, 1.0F))
                .build();
        request.send();
    }

    /**
     * 上报用户存在的分包数据
     */
    public void reportDeviceInfo(ApiCallbacks.SuccessCallback<JSONObject> onSuccess, ApiCallbacks.ErrorListener onError) {
        String apiUrl = buildUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
        JSONObject jsonObject = null;
        try {
            // The object is created before the puts, so if a put throws, the request is still sent
            // with whatever fields were already added.
            jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdSdk.getConfig().getSupportGroupPackages());
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ShowCounter.getInstance().getShowCount());
        } catch (JSONException ignore) {
        }
        ((JsonRequestFactory) JsonRequestFactory.create(AdSdk.getApplication())
                .setUrl(apiUrl)
                .setJsonParams(jsonObject)
                .setListener(onSuccess)
                .setErrorListener(onError)
                .setCacheMode(1)
                .setCallback(new RequestRetryPolicy(10000, 1, 1.0F))
                .build())
                .send();
    }
}
