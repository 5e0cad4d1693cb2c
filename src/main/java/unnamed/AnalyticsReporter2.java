/*
 * Builds JSON event objects and tracks them through the Sensors Data SDK under one event name.
 * buildEvent fills a common base: a name, a numeric kind, the current page tag and an extra field.
 * trackEventWithExtra (kind 1) and trackPageView (kind 2) add their own fields, then sendEvent
 * tracks the object. The page tag is static state shared by every event. setPageTag replaces it
 * and resetPageTag sets it back to a decoded default, so each event carries whichever tag was set
 * last.
 */
package unnamed;

import com.blankj.utilcode.util.JsonUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class AnalyticsReporter2 {
    /**
     * Shared page tag that buildEvent reads; it starts at a decoded default value.
     */
    private static String pageTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static void sendEvent(JSONObject jSONObject) {
        // Every event is tracked under the same decoded event name; the fields inside the JSON
        // object tell the events apart.
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), jSONObject);
        // In debug builds the event is also pretty-printed with JsonUtils into a local string
        // after a decoded prefix.
        if (DebugConfig.isDebugEnabled()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(JsonUtils.formatJson(jSONObject.toString()));
            String sb2 = sb.toString();
        }
    }

    /**
     * i is the numeric kind, str the name value and str2 the optional extra. A failed put is
     * printed, and the partly filled object is still returned, so callers never get null.
     */
    private static JSONObject buildEvent(int i, String str, String str2) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pageTag);
            // A null or empty extra is replaced with a fixed decoded value, so the extra key is
            // always present.
            if (str2 == null || str2.isEmpty()) {
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), str2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    public static void trackEventWithExtra(String str, String str2, String str3) {
        // Kind 1: str and str2 are added as two more fields on top of the common base.
        JSONObject buildEvent = buildEvent(1, StringDecoder.decode(new byte[]{}, new byte[]{}), str3);
        try {
            buildEvent.put(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
            buildEvent.put(StringDecoder.decode(new byte[]{}, new byte[]{}), str2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendEvent(buildEvent);
    }

    public static void resetPageTag() {
        pageTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static void trackPageView(String str, String str2) {
        // Kind 2: str is added as one more field on top of the common base.
        JSONObject buildEvent = buildEvent(2, StringDecoder.decode(new byte[]{}, new byte[]{}), str2);
        try {
            buildEvent.put(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendEvent(buildEvent);
    }

    public static void setPageTag(String str) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(str);
        String sb2 = sb.toString();
        // Every later buildEvent call uses this tag until setPageTag or resetPageTag changes it.
        pageTag = str;
    }
}
