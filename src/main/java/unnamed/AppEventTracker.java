/*
 * Reports app lifecycle and guide events to the analytics SDK's shared instance, all under one
 * event name. Each public method calls buildEvent with a state label and a numeric value: resume
 * 1, pause 2, stop 3, guide click 4, guide shown 5, app state 6. The two guide methods then add
 * the guide string before sendEvent tracks the object.
 */
package unnamed;

import com.blankj.utilcode.util.JsonUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class AppEventTracker {

   
    public static void trackPause() {
        sendEvent(buildEvent(2, StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    public static void trackResume() {
        sendEvent(buildEvent(1, StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    
    public static void trackAppState() {
        sendEvent(buildEvent(6, StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    /**
     * Puts the label and the number under two keys; if a put fails, the trace is printed and the
     * partly filled object is still returned.
     */
    private static JSONObject buildEvent(int activityStateValue, String activityState) {
        JSONObject event = new JSONObject();
        try {
            event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityState);
            event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityStateValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return event;
    }

   
    public static void trackStop() {
        sendEvent(buildEvent(3, StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    /**
     * Value 5; the guide string goes under a third key, and a null argument leaves that key out,
     * as org.json's put removes it.
     */
    public static void trackGuideShown(String desktopWallpaperGuide) {
        JSONObject event = buildEvent(5, StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), desktopWallpaperGuide);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendEvent(event);
    }

    /**
     * Every event shares the same tracked name, so only the properties tell the events apart.
     */
    private static void sendEvent(final JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
        if (DebugConfig.isDebug()) {
            final String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
            final StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(JsonUtils.formatJson(properties.toString()));
        }
    }

    
    /**
     * Value 4; otherwise built the same way as trackGuideShown.
     */
    public static void trackGuideClicked(String desktopWallpaperGuide) {
        JSONObject event = buildEvent(4, StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), desktopWallpaperGuide);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendEvent(event);
    }
}
