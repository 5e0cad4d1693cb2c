package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class WebEventReporter {

    public static void reportStatus(boolean isSuccess, int status, long pluginStartTimestamp) {
        AppLogger.logInfo(l11iIi1l.iIll11I(new byte[]{}, new byte[]{}), l11iIi1l.iIll11I(new byte[]{}, new byte[]{}) + isSuccess
                + l11iIi1l.iIll11I(new byte[]{}, new byte[]{}) + status
                + l11iIi1l.iIll11I(new byte[]{}, new byte[]{}) + pluginStartTimestamp);
        sendBooleanEvent(l11iIi1l.iIll11I(new byte[]{}, new byte[]{}), isSuccess);
    }

    public static void sendBooleanEvent(String event, boolean value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(l11iIi1l.iIll11I(new byte[]{}, new byte[]{}), event);
            jsonObject.put(l11iIi1l.iIll11I(new byte[]{}, new byte[]{}), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdSdk.reportEvent(l11iIi1l.iIll11I(new byte[]{}, new byte[]{}), jsonObject);
    }

    public static String describeState(int state) {
        return state == 1 ? l11iIi1l.iIll11I(new byte[]{}, new byte[]{}) : l11iIi1l.iIll11I(new byte[]{}, new byte[]{});
    }

    public static void reportLongValue(boolean isSuccess, long duration, int state) {
        sendLongEvent(l11iIi1l.iIll11I(new byte[]{}, new byte[]{}), duration);
    }

    public static void sendLongEvent(String event, long value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(l11iIi1l.iIll11I(new byte[]{}, new byte[]{}), event);
            jsonObject.put(l11iIi1l.iIll11I(new byte[]{}, new byte[]{}), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdSdk.reportEvent(l11iIi1l.iIll11I(new byte[]{}, new byte[]{}), jsonObject);
    }
}
