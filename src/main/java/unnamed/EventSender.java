package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告 SDK 统计数据的发送端：事件埋点（事件名 + 属性）、用户属性（identify）与 track 数据经 SDK 接口客户端发给统计服务
 */
public class EventSender extends BaseApiClient {

    private static volatile EventSender instance;

    private EventSender(Context context) {
        super(context);
    }

    public static EventSender getInstance() {
        if (instance == null) {
            synchronized (EventSender.class) {
                if (instance == null) {
                    instance = new EventSender(AdSdk.getApplication());
                }
            }
        }
        return instance;
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 事件埋点：事件名与属性一起发出，不关心结果
     */
    public void trackEvent(String eventName, JSONObject properties) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(StringDecoder.decode(new byte[]{}, new byte[]{}), body, null, null);
    }

    /**
     * 上报用户属性
     */
    public void sendIdentify(JSONObject properties,
                             ApiCallbacks.SuccessCallback<JSONObject> successCallback,
                             ApiCallbacks.ErrorListener errorListener) {
        post(StringDecoder.decode(new byte[]{}, new byte[]{}), properties, successCallback, errorListener);
    }

    /**
     * 上报 track 数据
     */
    public void sendTrack(JSONObject properties,
                          ApiCallbacks.SuccessCallback<JSONObject> successCallback,
                          ApiCallbacks.ErrorListener errorListener) {
        post(StringDecoder.decode(new byte[]{}, new byte[]{}), properties, successCallback, errorListener);
    }

    private void post(String path, JSONObject body,
                      ApiCallbacks.SuccessCallback<JSONObject> successCallback,
                      ApiCallbacks.ErrorListener errorListener) {
        newRequest()
                .setUrl(buildUrl(path))
                .setJsonParams(body)
                .setListener(successCallback)
                .setErrorListener(errorListener)
                .build()
                .send();
    }
}
