package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备行为上报：安装结果（行为码 + 附带数据）与单独的状态码，经 SDK 接口客户端发给服务端
 */
public class DeviceReporter extends BaseApiClient {

    public DeviceReporter(Context context) {
        super(context);
    }

    /**
     * 上报安装结果
     *
     * @param actionCode 行为码
     * @param payload    附带数据
     */
    public void reportInstallResult(int actionCode, String payload) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), actionCode);
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(buildUrl(StringDecoder.decode(new byte[]{}, new byte[]{})), body);
    }

    /**
     * 上报状态码
     */
    public void reportCode(int code) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(buildUrl(StringDecoder.decode(new byte[]{}, new byte[]{})), body);
    }

    private void send(String url, JSONObject body) {
        newRequest()
                .setUrl(url)
                .setJsonParams(body)
                .setRetryCount(1)
                .build()
                .send();
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
