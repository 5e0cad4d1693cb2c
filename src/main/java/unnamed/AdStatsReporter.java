package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报服务端下发的广告开关策略信息（AdConfigManager3 拉到全局配置后调用）
 */
public class AdStatsReporter {

    private static final String EVENT_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void report(String sourceId, String positionId, int mode, int limit) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sourceId);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), positionId);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mode);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter2.getInstance(AdSdk.getApplication()).dispatchEvent(EVENT_NAME, obj);
    }
}
