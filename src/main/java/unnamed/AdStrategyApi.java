/*
 * Sends three network requests for ad strategy data. Two post empty protobuf requests and hand the
 * parsed reply of the matching protobuf response type to the caller's callback; one posts an empty
 * JSON object and hands back a JSONObject. Each public method picks a path through
 * getStrategyEndpoint or getConfigEndpoint. buildUrl then joins that path with getEndpoint and
 * getBaseUrl through DeviceInfoHelper.buildToken. The environment type from AdConfig2 is read on
 * every URL build, so a change to it affects the next request.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import org.json.JSONObject;

/**
 * 广告策略API
 */
public class AdStrategyApi extends BaseApiClient {

    public AdStrategyApi(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * 获取配置接口端点
     */
    private String getConfigEndpoint(boolean isAbTestEnabled) {
        // The flag picks between two decoded paths: requestAutoStrategyFile passes true and
        // requestConfig passes false, so the two methods reach different paths through this one
        // helper.
        return isAbTestEnabled ? StringDecoder.decrypt(new byte[]{}, new byte[]{})
                : StringDecoder.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * 获取策略接口端点
     */
    private String getStrategyEndpoint(boolean isAbTestEnabled) {
        // requestAutoStrategy passes true here, selecting the first of the two decoded paths.
        return isAbTestEnabled ? StringDecoder.decrypt(new byte[]{}, new byte[]{})
                : StringDecoder.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * 请求策略接口
     */
    public void requestAutoStrategy(
            final ApiCallbacks.SuccessCallback<AdAutoStrategyProto.AdAutoStrategyResponse> callback,
            final ApiCallbacks.ErrorListener errorListener) {

        // Fixed at true, so this request always takes the first branch of getStrategyEndpoint.
        boolean isAbTestEnabled = true;
        String endpoint = getStrategyEndpoint(isAbTestEnabled);
        String url = buildUrl(endpoint);
        // The request message is sent with no fields set; the response default instance passed to
        // createBuilder supplies the type the reply is parsed as.
        AdAutoStrategyProto.AdAutoStrategyRequest.Builder requestBuilder =
            AdAutoStrategyProto.AdAutoStrategyRequest.newBuilder();

        ((ProtobufRequest) ProtobufRequest.createBuilder(
                AdSdk.getApplication(),
                AdAutoStrategyProto.AdAutoStrategyResponse.getDefaultInstance()
            )
            .setRequestMessage(requestBuilder.build())
            .setUrl(url)
            .setRetryCount(1)
            .setListener(callback)
            .setErrorListener(errorListener)
            .build()).send();
    }

    /**
     * 请求策略文件接口
     */
    public void requestAutoStrategyFile(
            final ApiCallbacks.SuccessCallback<AdAutoStrategyFileProto.AdAutoStrategyFileResponse> callback,
            final ApiCallbacks.ErrorListener errorListener) {

        boolean isAbTestEnabled = true;
        String endpoint = getConfigEndpoint(isAbTestEnabled);
        String url = buildUrl(endpoint);
        // Same shape as requestAutoStrategy, but the path comes from getConfigEndpoint with true,
        // and the reply type is the strategy file response.
        AdAutoStrategyFileProto.AdAutoStrategyFileRequest.Builder requestBuilder =
            AdAutoStrategyFileProto.AdAutoStrategyFileRequest.newBuilder();

        ((ProtobufRequest) ProtobufRequest.createBuilder(
                AdSdk.getApplication(),
                AdAutoStrategyFileProto.AdAutoStrategyFileResponse.getDefaultInstance()
            )
            .setRequestMessage(requestBuilder.build())
            .setUrl(url)
            .setRetryCount(1)
            .setListener(callback)
            .setErrorListener(errorListener)
            .build()).send();
    }

    /**
     * 请求配置接口
     */
    public void requestConfig(
            final ApiCallbacks.SuccessCallback<JSONObject> callback,
            final ApiCallbacks.ErrorListener errorListener) {

        // False selects the second branch of getConfigEndpoint, which requestAutoStrategyFile
        // never takes.
        boolean isAbTestEnabled = false;
        String endpoint = getConfigEndpoint(isAbTestEnabled);
        String url = buildUrl(endpoint);
        // The body is an empty JSON object; the request also turns caching off and carries a
        // RequestRetryPolicy built with 30000, 3 and 1.0F alongside a retry count of 1.
        JSONObject params = new JSONObject();

        ((JsonRequestFactory) JsonRequestFactory.create(AdSdk.getApplication())
                .setUrl(url)
                .setJsonParams(params)
                .setListener(callback)
                .setShouldCache(false)
                .setErrorListener(errorListener)
                .setRetryCount(1)
                .setCallback(new RequestRetryPolicy(30000, 3, 1.0F))
                .build()).send();
    }

    @Override
    public String getEndpoint() {
        // Type 0 selects the first host; every other value, including unexpected ones, falls
        // through to the second.
        if (ServiceLocator.get(AdConfig2.class).getEnvironmentType() == 0) {
            return StringDecoder.decrypt(new byte[]{}, new byte[]{});
        } else {
            return StringDecoder.decrypt(new byte[]{}, new byte[]{});
        }
    }

    /**
     * 拼接完整请求地址
     */
    @Override
    public String buildUrl(String path) {
        // Every request URL in this class is built here, combining getEndpoint, getBaseUrl and the
        // given path in that argument order.
        return DeviceInfoHelper.buildToken(getEndpoint(), getBaseUrl(), path);
    }
}
