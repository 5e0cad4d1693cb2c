package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * SDK 接口客户端基类：接口地址 = 主机 + 服务名 + 接口路径
 */
public abstract class BaseApiClient {

    protected final Context context;

    public BaseApiClient(Context context) {
        this.context = context;
    }

    /**
     * 服务名：地址中主机之后、接口路径之前的一段
     */
    public abstract String getBaseUrl();

    /**
     * 主机
     */
    public String getEndpoint() {
        return DeviceInfoHelper.resolveKeyOne();
    }

    public String buildUrl(String path) {
        return buildUrl(getEndpoint(), path);
    }

    public String buildUrl(String host, String path) {
        return DeviceInfoHelper.buildToken(host, getBaseUrl(), path);
    }

    /**
     * 新的 JSON 请求
     */
    public BaseRequest.Builder<JsonRequestFactory, JSONObject> newRequest() {
        return JsonRequestFactory.create(context);
    }
}
