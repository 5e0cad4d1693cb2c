/*
 * Sends short text messages to PushDispatcher.handleMessage, one method per message kind, plus a
 * shortcut to the app's system settings screen. Each send method starts from
 * DeviceInfoHelper.resolveKeyThree(); most append appId and either channel or an encoded device
 * id, read from the AdConfig2 that ServiceLocator returns, joining the parts with decoded
 * separators. The result is wrapped between a decoded prefix and suffix before dispatch. The
 * methods share no state and can be called in any order.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

public class ShareHelper {

    /**
     * Sends key3, appId and the Base64-encoded device id. A null or empty device id leaves the
     * encoded part as an empty string, and an encoding failure is rethrown unchecked, so nothing
     * is dispatched then.
     */
    public static void reportDeviceInfo(Context context) {
        AdConfig2 cfg = ServiceLocator.get(AdConfig2.class);
        String appId = cfg.getAppId();
        String deviceIdEnc = "";
        if (!TextUtils.isEmpty(cfg.getDeviceId())) {
            try {
                deviceIdEnc = Base64Codec2.encodeString(cfg.getDeviceId());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        String key3 = DeviceInfoHelper.resolveKeyThree();
        String message = key3
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + appId
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + deviceIdEnc;
        PushDispatcher.handleMessage(
                context,
                StringDecoder.decode(new byte[]{}, new byte[]{}) + message + StringDecoder.decode(new byte[]{}, new byte[]{})
        );
    }

    /**
     * Opens the system app details screen for this app through AppUtils; no message is sent.
     */
    public static void openAppSettings() {
        AppUtils.launchAppDetailsSettings();
    }

    /**
     * Dispatches key3 alone between the decoded prefix and suffix.
     */
    public static void sendBasicInfo(Context context) {
        String key3 = DeviceInfoHelper.resolveKeyThree();
        PushDispatcher.handleMessage(
                context,
                StringDecoder.decode(new byte[]{}, new byte[]{}) + key3 + StringDecoder.decode(new byte[]{}, new byte[]{})
        );
    }

    /**
     * Reads config on each call, so the message reflects the AdConfig2 values at the moment of
     * sending.
     */
    public static void sendUserInfo(Context context) {
        AdConfig2 config = ServiceLocator.get(AdConfig2.class);
        String appId = config.getAppId();
        String channel = config.getChannel();
        String key3 = DeviceInfoHelper.resolveKeyThree();
        String combined = key3
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + appId
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + channel;
        PushDispatcher.handleMessage(
                context,
                StringDecoder.decode(new byte[]{}, new byte[]{}) + combined + StringDecoder.decode(new byte[]{}, new byte[]{})
        );
    }

    /**
     * A non-empty nickname replaces the whole key3, appId, channel combination: nickname "abc" is
     * sent alone, while a null or empty nickname sends the combination instead.
     */
    public static void sendUserInfoWithFallback(Context context) {
        AdConfig2 config = ServiceLocator.get(AdConfig2.class);
        String appId = config.getAppId();
        String channel = config.getChannel();
        String nickname = config.getNickname();
        String key3 = DeviceInfoHelper.resolveKeyThree();
        String fallback = key3
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + appId
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + channel;
        String content = TextUtils.isEmpty(nickname) ? fallback : nickname;
        PushDispatcher.handleMessage(
                context,
                StringDecoder.decode(new byte[]{}, new byte[]{}) + content + StringDecoder.decode(new byte[]{}, new byte[]{})
        );
    }

    /**
     * Builds the same key3, appId, channel combination as sendUserInfo; any difference in what is
     * dispatched comes only from the decoded strings.
     */
    public static void sendExtendedInfo(Context context) {
        AdConfig2 config = ServiceLocator.get(AdConfig2.class);
        String appId = config.getAppId();
        String channel = config.getChannel();
        String key3 = DeviceInfoHelper.resolveKeyThree();
        String combined = key3
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + appId
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + channel;
        PushDispatcher.handleMessage(
                context,
                StringDecoder.decode(new byte[]{}, new byte[]{}) + combined + StringDecoder.decode(new byte[]{}, new byte[]{})
        );
    }

    /**
     * Like sendUserInfoWithFallback but keyed on phone: a non-empty phone is sent alone, otherwise
     * the combination is.
     */
    public static void sendFullInfo(Context context) {
        AdConfig2 config = ServiceLocator.get(AdConfig2.class);
        String appId = config.getAppId();
        String channel = config.getChannel();
        String phone = config.getPhone();
        String key3 = DeviceInfoHelper.resolveKeyThree();
        String fallback = key3
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + appId
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + channel;
        String content = TextUtils.isEmpty(phone) ? fallback : phone;
        PushDispatcher.handleMessage(
                context,
                StringDecoder.decode(new byte[]{}, new byte[]{}) + content + StringDecoder.decode(new byte[]{}, new byte[]{})
        );
    }

    /**
     * Sends key3 followed by one decoded suffix, with no config values.
     */
    public static void sendAppInfo(Context context) {
        String key3 = DeviceInfoHelper.resolveKeyThree();
        String message = key3 + StringDecoder.decode(new byte[]{}, new byte[]{});
        PushDispatcher.handleMessage(
                context,
                StringDecoder.decode(new byte[]{}, new byte[]{}) + message + StringDecoder.decode(new byte[]{}, new byte[]{})
        );
    }

    /**
     * Same combination as sendUserInfo and sendExtendedInfo, again differing only in the decoded
     * strings.
     */
    public static void sendUserSummary(Context context) {
        AdConfig2 config = ServiceLocator.get(AdConfig2.class);
        String appId = config.getAppId();
        String channel = config.getChannel();
        String key3 = DeviceInfoHelper.resolveKeyThree();
        String combined = key3
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + appId
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + channel;
        PushDispatcher.handleMessage(
                context,
                StringDecoder.decode(new byte[]{}, new byte[]{})
                        + combined
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
        );
    }


}
