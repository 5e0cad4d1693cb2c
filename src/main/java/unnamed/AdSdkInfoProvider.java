/*
 * Implements AdConfig2 mostly by reading values from AdSdk's static state, its config object and
 * its param cache. Channel status and the source whitelist come from records loaded through
 * AdConfigCache. A few methods forward work instead of returning data: push tokens go to
 * PushDispatcher, and events and config key/value pairs go to EventReporter3. Several getters
 * dereference AdSdk.getConfig() directly, while getNetwork and getConfigKey return null when it is
 * absent.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.List;

import org.json.JSONObject;

public class AdSdkInfoProvider extends BaseApplicationDelegate implements AdConfig2 {


    /**
     * Appends a separator after every element, including the last, and wraps the result in a
     * prefix and a suffix. A null or empty list yields just the prefix followed by the suffix.
     */
    private String joinList(List<?> list){
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (list != null && list.size()>0) {
            for (Object sdkName : list) {
                sb.append(sdkName);
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return sb.toString();
    }

    /**
     * 获取渠道
     */
    @Override
    public String getChannel() {
        return AdSdk.getAppChannel();
    }

    /**
     * 获取平台
     */
    @Override
    public String getDeviceFlag() {
        return AdSdk.getParamCache().getOaid();
    }
    /**
     * 广告源名称
     */
    @Override
    public String getNickname() {
        return AdSdk.getConfig().getSourceName();
    }
    /**
     * 广告源名称不存在
     */
    @Override
    public boolean isSystemIdBlocked() {
        // True exactly when AdSdk has no config; getNickname, getAppSecret and the other direct
        // config readers depend on it being present.
        return AdSdk.getConfig() == null;
    }
    /**
     * 广告源开启状态
     */
    @Override
    public int getEnvironmentType() {
        return AdSdk.getOpenStatus();
    }

    /**
     * 广告源开启状态
     */
    @Override
    public boolean isRequestDisabled() {
        return AdSdk.isDebugEnabled();
    }
    /**
     * 获取正式渠道版本号
     */
    @Override
    public int getAppVersionCode() {
        Context mContext = AdSdk.getApplication();
        // In debug mode a positive value from readDefaultConfig overrides the package version:
        // "42" returns 42, while "0" falls through to the installed version. A non-numeric value
        // makes Integer.parseInt throw NumberFormatException.
        if(isDebug()) {
            String versionCode = AdSdkBridge.readDefaultConfig();
            if (versionCode != null && Integer.parseInt(versionCode) > 0) {
                return Integer.parseInt(versionCode);
            }
        }
        String packageName = mContext.getPackageName();
        // 获取当前app的正式版本号
        return PackageUtils.getVersionCode(mContext, packageName);
    }

    /**
     * 获取渠道状态
     */
    @Override
    public boolean useFixedChannel() {
        // Only the branch taken differs in the log message; the result is true only when records
        // exist and their status is 1.
        AdConfig3 countData = AdConfigCache.loadCountRecords();
        if(countData == null){
            AppLogger.logDebug(null, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }else {
            String message = countData.status ==1 ? StringDecoder.decode(new byte[]{},
                    new byte[]{}) : StringDecoder.decode(new byte[]{},
                    new byte[]{});
            AppLogger.logDebug(null, StringDecoder.decode(new byte[]{}, new byte[]{})+message);
        }
        return countData != null && countData.status == 1;
    }
    
    /**
     * 获取设备标识
     */
    @Override
    public String getDeviceId() {
        // The identity is derived from the application context held by AdSdk.
        return AdSdk.getDeviceIdentity(AdSdk.getApplication());
    }

    @Override
    public String getSdkVersionName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 获取事件上报类
     */
    @Override
    public Class<? extends EventReporterApi> getConfigClass() {
        return AdSdk.getConfig().getApiClass();
    }
    /**
     * 获取包名标识
     */
    @Override
    public String getProductId() {
        return AdSdk.getConfig().getSlotId();
    }
    /**
     * 内容来源标识
     */
    @Override
    public String getAppId() {
        return AdSdk.getAppKey();
    }
    /**
     * 版本标识
     */
    @Override
    public String getAppVersionName() {
        return AdSdk.getParamCache().getExtraId();
    }

    /**
     * 获取数据库广告源列表
     */
    @Override
    public List<String> getWhiteList() {
        // Returns null when no count records exist; otherwise it returns the stored list as-is,
        // which may itself be null.
        List<String> sdkList = null;
        //通过数据库存储的广告源配置，判断是否有广告源支持
        AdConfig3 countData = AdConfigCache.loadCountRecords();
        if (countData == null) {
            AppLogger.logDebug(null, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        } else {
            sdkList = countData.sdkList;
            AppLogger.logDebug(null, StringDecoder.decode(new byte[]{},
                    new byte[]{})+joinList(sdkList));
        }
        return sdkList;
    }
    /**
     * 组件加载完成
     */
    @Override
    public boolean isInitialized() {
        return AdSdk.getConfig().isCacheEnabled();
    }
    /**
     * sdk是否已经初始化
     */
    @Override
    public boolean isDebugMode() {
        return AdSdk.isInitializing();
    }

    /**
     * 在应用程序级别初始化
     */
    @Override
    public void initApplication(Application application) {
        super.initApplication(application);
    }

    @Override
    public boolean isEnabled() {
        return AdSdk.isCustomSplash();
    }
    /**
     * 数据来源标识
     */
    @Override
    public String getAppKey() {
        return AdSdk.getParamCache().getValue();
    }

    @Override
    public String getAppSecret() {
        return AdSdk.getConfig().getAppSecret();
    }
    /**
     * 通道标识
     */
    @Override
    public String getNetwork() {
        // Null-safe, unlike the other config readers: returns null when AdSdk has no config.
        return AdSdk.getConfig() != null ? AdSdk.getConfig().getUserKey(): null;
    }
    /**
     * 判断是否为测试包
     */
    @Override
    public boolean isDebug() {
        return AdSdk.isDebugMode();
    }
    /**
     * 获取sdk区域
     */
    @Override
    public String getLanguage() {
        return AdSdk.getSdkSource();
    }
    /**
     * 获取额外信息标识
     */
    @Override
    public JSONObject getExtraParam() {
        return AdSdk.buildReportInfo();
    }

    @Override
    public void saveToken(Context context, String token) {
        // The token is passed to PushDispatcher together with the context; nothing is stored here.
        PushDispatcher.handleMessage(context,token);
    }
    /**
     *获取键名
     */
    @Override
    public String getConfigKey() {
        // Returns null when AdSdk has no config.
        return AdSdk.getConfig() != null ? AdSdk.getConfig().getExtra(): null;
    }

    @Override
    public void sendEvent(String eventName, JSONObject eventInfo) {
        // Sent through the raw path of EventReporter3, not wrapped in an event object as
        // saveConfig does.
        EventReporter3.sendRaw(eventName,eventInfo);
    }
    /**
     * 空值
     */
    @Override
    public String getPhone() {
        return "";
    }

    /**
     * 获取最小版本
     */
    @Override
    public int getMinVersion() {
        return AdSdk.getConfig().getMinVersion();
    }

    @Override
    public boolean isPrivacyAgreed() {
        return PrivacyPolicyManager.getInstance().isPrivacyAgreed();
    }

    @Override
    public void saveConfig(JSONObject responseJson) {
        // optString returns an empty string for a missing key, so absent fields still produce an
        // event. A null responseJson throws NullPointerException.
        ConfigEvent event = new ConfigEvent();
        event.type = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyStr = responseJson.optString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        String valueStr = responseJson.optString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        event.key = keyStr;
        event.value = valueStr;
        EventReporter3.reportObject(event);
    }

    @Override
    public String getGhToken() {
        return AdSdk.getStoredChannel();
    }

    @Override
    public int getSDKVersionCode() {
        // Fixed numeric code, returned regardless of the decoded name that getSdkVersionName
        // returns.
        return 30042;
    }
}
