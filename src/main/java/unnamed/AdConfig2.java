package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * The SDK's configuration service, found through {@link ServiceLocator}.
 */
public interface AdConfig2 {

    Application getApplication();

    Context getContext();

    /** 数据来源标识 */
    String getAppKey();

    /** 请求签名的密钥 */
    String getAppSecret();

    /** 是否为测试包 */
    boolean isDebug();

    String getConfigKey();

    boolean isRequestDisabled();

    boolean isSystemIdBlocked();

    /** The server environment: 0 production, 2 and 3 the test ones. */
    int getEnvironmentType();

    String getAppId();

    String getDeviceId();

    String getChannel();

    String getNickname();

    String getPhone();

    /** 是否先把事件留下，待 flushQueue 时再发 */
    boolean isEnabled();

    int getSDKVersionCode();

    /** 是否使用固定渠道（不取应用渠道） */
    boolean useFixedChannel();

    String getProductId();

    int getAppVersionCode();

    String getAppVersionName();

    String getSdkVersionName();

    /** 设备标记 */
    String getDeviceFlag();

    String getLanguage();

    /** 网络类型的描述 */
    String getNetwork();

    String getGhToken();

    /** 宿主附加给请求的参数 */
    JSONObject getExtraParam();

    /** 按名单拦截的事件 */
    List<String> getWhiteList();

    /** 发出一个统计事件 */
    void sendEvent(String eventName, JSONObject properties);

    boolean isInitialized();

    boolean isDebugMode();

    boolean isPrivacyAgreed();

    int getMinVersion();

    Class<? extends EventReporterApi> getConfigClass();

    void saveToken(Context context, String token);

    void saveConfig(JSONObject responseJson);
}
