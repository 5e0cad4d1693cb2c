/*
 * Wraps the Sensors Analytics SDK behind static helpers. initSensorsAnalytics must run before the
 * others. It picks the server URL from the build channel, starts the SDK and registers properties
 * attached to every event. It then writes user profile properties through setDeviceProfile and
 * records the install event. trackEvent sends single events, and each profile helper goes through
 * sendProfile, which stamps the current time and chooses set-once or overwrite semantics.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策数据埋点封装,通用事件埋点操作
 */
public class SensorsTracker {

    /**
     * 设置H5页面数据采集
     */
    public static void enableWebViewTracking(WebView webView) {
        // A null WebView is ignored. Otherwise H5 pages in it report through the same SDK
        // instance.
        if (null != webView) {
            SensorsDataAPI.sharedInstance().showUpWebView(webView, true, true);
        }
    }


    private static boolean isSpecialChannel() {
        return AppConfig2.primaryConfigKey.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ||
                AppConfig2.primaryConfigKey.equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 安装渠道
     */
    public static void trackInstall() {
        // Called at the end of initSensorsAnalytics, after the SDK has been started.
        SensorsDataAPI.sharedInstance().trackInstallation(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 初始化神策数据
     */
    public static void initSensorsAnalytics(Application application) {
        // The channel name decides the report endpoint: the special channel gets one server URL
        // and every other channel gets the other.
        String channelName = DeviceInfoHelper2.getChannelName(DebugConfig.isDebugEnabled());
        String serverUrl;
        if (AppConfig2.specialChannel.equals(channelName)) {
            serverUrl = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            serverUrl = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        SAConfigOptions saConfigOptions = new SAConfigOptions(serverUrl);
        // The value 3 is passed as the SDK's auto-track event-type mask, and SDK logging is on
        // only in debug builds.
        saConfigOptions
                .setAutoTrackEventType(3)
                .enableLog(DebugConfig.isDebugEnabled());

        // If the stored flag is false, the SDK starts with data collection disabled, so nothing is
        // sent until the SDK's collection is turned on.
        if (!LocalSettings.getInstance().getStoredBoolean()) {
            saConfigOptions.disableDataCollect();
        }

        // All configuration must be set before this call, and sharedInstance() is used only after
        // it.
        SensorsDataAPI.startWithConfigOptions(application, saConfigOptions);

        try {
            // Super properties are attached to every later track call: the config key, the
            // channel, the version code, a default code and the Android API level.
            JSONObject superProperty = new JSONObject();
            superProperty.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppConfig2.primaryConfigKey);
            superProperty.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ChannelHelper2.getChannel(application));
            superProperty.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils2.getVersionCode(application, application.getPackageName()));
            superProperty.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppConfig2.DEFAULT_CODE);
            superProperty.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.SDK_INT);

            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperty);
        } catch (Exception e) {
        }

        // Profile writes and the install event come after startup so the shared SDK instance
        // already exists.
        setDeviceProfile(application);
        trackInstall();

    }

    /**
     * 神策事件埋点，调试模式下额外格式化事件内容
     *
     * @param eventName  事件名
     * @param eventProps 事件属性
     */
    public static void trackEvent(String eventName, JSONObject eventProps) {
        // The event is sent before the debug-only block, so a JSON failure inside that block
        // cannot stop reporting.
        SensorsDataAPI.sharedInstance().track(eventName, eventProps);
        if (DebugConfig.isDebugEnabled()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventProps);

                StringDecoder.decode(new byte[]{}, new byte[]{});
                JsonUtils.formatJson(jsonObject.toString());
            } catch (JSONException e) {
            }
        }
    }



    /**
     * 设置用户属性
     */
    public static void setDeviceProfile(Context context) {
        // Falls back to the channel from ChannelHelper2 when the component provider returns an
        // empty channel id. Both the provider value and the fallback channel are written as
        // separate properties below.
        String channelId = ComponentManager.Companion.getInstance().getProvider().getChannelId();
        String defaultChannel = ChannelHelper2.getChannel(context);
        if (TextUtils.isEmpty(channelId)) {
            channelId = defaultChannel;
        }

        try {
            // The first batch is written with set-once, so properties already on the user's
            // profile keep their first value.
            JSONObject deviceProfile = new JSONObject();
            deviceProfile.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppConfig2.primaryConfigKey);
            deviceProfile.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppConfig2.platformKey);
            deviceProfile.put(StringDecoder.decode(new byte[]{}, new byte[]{}), defaultChannel);
            deviceProfile.put(StringDecoder.decode(new byte[]{}, new byte[]{}), channelId);
            deviceProfile.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppConfig2.DEFAULT_CODE);
            sendProfile(deviceProfile, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The second batch uses profileSet, so the version code and the reflective flag are
            // overwritten on each call.
            JSONObject deviceProfile = new JSONObject();

            deviceProfile.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils2.getVersionCode(context, context.getPackageName()));
            deviceProfile.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceFlagChecker.checkReflectiveFlag());
            sendProfile(deviceProfile, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 设置用户属性第一次有效，后面再设置无效
     */
    public static void setProfileProperty(String value) {
        try {
            JSONObject deviceProfile = new JSONObject();
            deviceProfile.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
            sendProfile(deviceProfile, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送用户信息
     */
    public static void sendProfile(JSONObject jsonObject, boolean once) {
        // A null object is ignored and nothing is sent.
        if (jsonObject == null) {
            return;
        }
        try {
            // The timestamp key is added to the caller's own object before sending, so the passed
            // JSONObject is changed in place.
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DateUtils4.formatCurrentTime());
            // When once is true, profileSetOnce leaves existing keys alone. When it is false,
            // profileSet replaces their values.
            if (once)
                SensorsDataAPI.sharedInstance().profileSetOnce(jsonObject);
            else
                SensorsDataAPI.sharedInstance().profileSet(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void emptyInit() {
    }
}
