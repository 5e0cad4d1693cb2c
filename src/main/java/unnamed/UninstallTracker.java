/*
 * Reports three uninstall-related events through SensorsData under a single event name, told apart
 * by a type of 1, 2 or 3 plus a name. Each type has a static AtomicBoolean, so it is sent at most
 * once until reset clears all three flags. buildProperties makes the base properties, types 1 and
 * 3 add a caller-supplied value, and sendEvent tracks the result.
 */
package unnamed;

import com.blankj.utilcode.util.JsonUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 卸载相关事件上报（SensorsData），每种事件在重置前只报一次。
 */
public class UninstallTracker {

    private static AtomicBoolean enterReported = new AtomicBoolean(false);
    private static AtomicBoolean secondaryReported = new AtomicBoolean(false);
    private static AtomicBoolean pageClickReported = new AtomicBoolean(false);

    /**
     * 卸载页面进入上报（type=1），只报一次。
     */
    public static void trackUninstallEnter(String uninstallEnterType) {
        // compareAndSet succeeds only for the first caller since class load or the last reset,
        // even across threads. Later callers return without sending.
        if (!enterReported.compareAndSet(false, true)) {
            return;
        }
        JSONObject properties = buildProperties(
                1,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            // If this put throws, the exception is only printed and the event is still sent
            // without the value.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uninstallEnterType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendEvent(properties);
    }

    /**
     * 上报（type=2），只报一次。
     */
    public static void trackSecondary() {
        if (!secondaryReported.compareAndSet(false, true)) {
            return;
        }
        JSONObject properties = buildProperties(
                2,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        sendEvent(properties);
    }

    /**
     * 重置所有去重标记。
     */
    public static void reset() {
        // After a reset each event can be sent once more.
        enterReported.set(false);
        secondaryReported.set(false);
        pageClickReported.set(false);
    }

    /**
     * 卸载页面点击上报（type=3），只报一次。
     */
    public static void trackUninstallPageClick(String uninstallPageClick) {
        if (!pageClickReported.compareAndSet(false, true)) {
            return;
        }
        JSONObject properties = buildProperties(
                3,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uninstallPageClick);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendEvent(properties);
    }

    private static void sendEvent(final JSONObject properties) {
        // Every type goes out under this one event name, with the type and name carried in the
        // properties.
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
        if (DebugConfig.isDebugEnabled()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String content = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(properties.toString());
        }
    }

    /**
     * 构建事件参数。
     */
    public static JSONObject buildProperties(int type, String name) {
        // Failures while adding properties are printed, and the partly filled object is still
        // returned.
        JSONObject properties = new JSONObject();
        try {
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }
}
