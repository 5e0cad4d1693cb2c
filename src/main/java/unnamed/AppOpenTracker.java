/*
 * Sends one app-open analytics event through the Sensors Data SDK, carrying the entry point and a
 * cold-start flag that are kept in static fields. Callers set the entry and the cold-start state
 * first, then call trackAppOpen. reset restores the initial entry and sets cold start back to
 * true. A stored boolean from LocalSettings gates all tracking, and a flag marking a return from
 * the system permission page suppresses exactly one event.
 */
package unnamed;

import com.blankj.utilcode.util.JsonUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class AppOpenTracker {
    private static String openAppEntry =StringDecoder.decode(new byte[] {}, new byte[] {});
    /**
     * Starts true; only reset and setColdStartUp change it, and trackAppOpen never clears it.
     */
    private static boolean coldStart = true;
    /**
     * One-shot: trackAppOpen clears it when it skips an event, so the following call tracks
     * normally.
     */
    private static boolean fromSystemPermissionPage = false;

    /**
     * 设置打开应用方式
     *
     * @param appEntry 打开方式
     */
    public static void setOpenAppEntry(String appEntry) {
        openAppEntry = appEntry;
    }

    /**
     * 设置是否是从系统权限页面打开的应用
     *
     * @param flag fromSystemPermissionPage
     */
    public static void setFromSystemPermissionPage(boolean flag) {
        fromSystemPermissionPage = flag;
    }

    /**
     * 重置打开方式
     */
    public static void reset() {
        // fromSystemPermissionPage is not touched here, so a pending skip survives a reset.
        openAppEntry =StringDecoder.decode(new byte[] {}, new byte[] {});
        coldStart = true;
    }

    public static void trackAppOpen() {
        boolean safeMode = LocalSettings.getInstance().getStoredBoolean();

        // Nothing is tracked, and the permission-page flag stays set, unless the stored
        // LocalSettings boolean is true.
        if (!safeMode) {
            return;
        }

        if (fromSystemPermissionPage) {
            fromSystemPermissionPage = false;
            return;
        }

        //打开应用
        final JSONObject properties = new JSONObject();
        // If putting either property fails, the error is only printed and the event is still sent
        // with whatever properties were added.
        try {
            properties.put(StringDecoder.decode(new byte[] {}, new byte[] {}), openAppEntry);
            properties.put(StringDecoder.decode(new byte[] {}, new byte[] {}), coldStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[] {}, new byte[] {}), properties);

        if (DebugConfig.isEnabled()) {
            final String TAG = StringDecoder.decode(new byte[] {}, new byte[] {});
            final StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[] {}, new byte[] {}));
            sb.append(JsonUtils.formatJson(properties.toString()));
        }

    }

    /**
     * 是否是冷启动
     *
     * @param isColdStartUp
     */
    public static void setColdStartUp(boolean isColdStartUp) {
        coldStart = isColdStartUp;
    }
}
