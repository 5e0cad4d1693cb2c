/*
 * Builds the ad SDK configuration once and caches it. getConfig combines the caller's AdSdkParams
 * with app constants, channel and device helpers, consent checks and the log categories from
 * buildLogConfigs. The built AdConfig4 is then returned on every later call. The singleton comes
 * from a static holder class. buildLogConfigs turns thirteen boolean log switches into the array
 * of enabled log categories.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.MetaDataUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.syhsdk.R;
import com.yao.guang.base.log.LogConfigE;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告SDK中 配置类 Builder
 */
public class AdConfigManager {

    // 单例模式
    private AdConfigManager() {
    }

    /**
     * Read from ConfigHolder during class initialization, so this field and the holder's field are
     * the same object.
     */
    private static final AdConfigManager instance = ConfigHolder.getInstance();

    public static AdConfigManager getInstance() {
        return instance;
    }

    /**
     * Set on the first getConfig call and never cleared, so parameters passed on later calls have
     * no effect.
     */
    private AdConfig4 cachedConfig;

    /**
     * 解析开关参数 转换为 LogConfigE数组
     *
     * @param switchParams 日志开关参数
     * @return 返回一个LogConfigE数组 包含了启用的日志配置
     */
    private LogConfigE[] buildLogConfigs(ToggleState switchParams) {
        // Without switches, only ad-load and ad-source logging is on. With switches, each true
        // flag adds one category in a fixed order, so all false gives an empty array. Example: if
        // only the first and eleventh flags are true, the result is [USER_TAG, AD_SOURCE].
        if (switchParams == null) {
            // 返回默认的配置
            return new LogConfigE[]{LogConfigE.AD_LOAD, LogConfigE.AD_SOURCE};
        } else {
            List<LogConfigE> logConfigs = new ArrayList<>();
            // 根据switchParams 启用不同的日志配置
            if (switchParams.getFirst()) {
                logConfigs.add(LogConfigE.USER_TAG);
            }
            if (switchParams.getSecond()) {
                logConfigs.add(LogConfigE.AD_STAT_UPLOAD_TAG);
            }
            if (switchParams.getThird()) {
                logConfigs.add(LogConfigE.AD_STATIST_LOG);
            }
            if (switchParams.getFourth()) {
                logConfigs.add(LogConfigE.RECORD_AD_SHOW_COUNT);
            }
            if (switchParams.getFifth()) {
                logConfigs.add(LogConfigE.AD_LOAD);
            }
            if (switchParams.getSixth()) {
                logConfigs.add(LogConfigE.HIGH_ECPM);
            }
            if (switchParams.getSeventh()) {
                logConfigs.add(LogConfigE.NET_REQUEST);
            }
            if (switchParams.getEighth()) {
                logConfigs.add(LogConfigE.INNER_SENSORS_DATA);
            }
            if (switchParams.getNinth()) {
                logConfigs.add(LogConfigE.WIND_CONTROL);
            }
            if (switchParams.getTenth()) {
                logConfigs.add(LogConfigE.BEHAVIOR);
            }
            if (switchParams.getEleventh()) {
                logConfigs.add(LogConfigE.AD_SOURCE);
            }
            if (switchParams.getTwelfth()) {
                logConfigs.add(LogConfigE.PUSH);
            }
            if (switchParams.getThirteenth()) {
                logConfigs.add(LogConfigE.AD_LOADER_INTERCEPT);
            }
            return logConfigs.toArray(new LogConfigE[0]);
        }
    }

    public AdConfig4 getConfig(@NonNull AdSdkParams config) {
        if (this.cachedConfig == null) {
            // netMode is 0 in beta mode, otherwise 2 in alpha mode, otherwise 1; beta is tested
            // first, so it wins if both are reported. privacyAgreed and personalRecommend (as 1 or
            // 0) both follow isConsentGranted, while device id access follows the separate
            // isAllowed check. The access token is read through a supplier, so it is fetched when
            // the config asks for it rather than when the config is built.
            AdConfig4.AdConfigBuilder adConfigBuilder = AdConfig4.newBuilder()
                    .isDebug(config.isDebug)
                    .netMode(DeviceInfoHelper2.isModeBeta() ? 0 : DeviceInfoHelper2.isModeAlpha() ? 2 : 1)
                    .productId(AppConfig2.PRODUCT_ID)
                    .appVersion(AppConfig2.APP_VERSION)
                    .primaryAppId(AppConfig2.MEDIA_APP_ID)
                    .mediationAppId(AppConfig2.MEDIA_APP_ID)
                    .sdkTag(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .appVersionCode(AppConfig2.APP_VERSION_CODE)
                    .channel(ChannelHelper2.getChannel(AppHelper.getApp()))
                    .secondaryAppId(AppConfig2.SECONDARY_APP_ID)
                    .backupAppId(AppConfig2.BACKUP_APP_ID)
                    .appKey(AppConfig2.APP_KEY)
                    .appName(AppHelper.getApp().getResources().getString(R.string.app_name))
                    .accessTokenSupplier(() -> ComponentManager.Companion.getInstance().getAccountProvider().getAccessToken())
                    .appSecret(AppConfig2.APP_SECRET)
                    .shareAppId(AppConfig2.SHARE_APP_ID)
                    .pushAppId(AppConfig2.PUSH_APP_ID)
                    .pushAppKey(AppConfig2.PUSH_APP_KEY)
                    .statAppId(AppConfig2.STAT_APP_ID)
                    .statAppKey(AppConfig2.STAT_APP_KEY)
                    .serverUrl(AppConfig2.SERVER_URL)
                    .backupServerUrl(AppConfig2.BACKUP_SERVER_URL)
                    .metaChannel(MetaDataUtils.getMetaDataInApp(StringDecoder.decode(new byte[]{}, new byte[]{})))
                    .buildType(AppConfig2.BUILD_TYPE)
                    .sdkSource(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .userIdentify(config.userIdentify)
                    .logEnabled(DebugConfig.isLogEnabled())
                    .autoInit(true)
                    .hostComponent(ComponentEventReporter.class)
                    .privacyAgreed(ComplianceChecks.isConsentGranted())
                    .personalRecommend(ComplianceChecks.isConsentGranted() ? 1 : 0)
                    .threadMode(0)
                    .deviceIdAllowed(ComplianceChecks.isAllowed())
                    .startupTask(new StartupTask())
                    .setActivityClass(config.mainActivityClass)
                    .launchSource(config.launchSource)
                    .deviceChannel(DeviceChannelChecker.getChannel(AppHelper.getApp()))
                    .deviceSubChannel(DeviceChannelChecker.getManufacturerLabel())
                    .logConfigs(buildLogConfigs(config.logSwitches))
            ;
            // Setting the meteor app id is wrapped on its own, so any Throwable from it leaves the
            // config to be built without that value.
            try {
                adConfigBuilder.meteorAppId(AppConfig2.METEOR_APP_ID);
            } catch (Throwable t) {
            }

            this.cachedConfig = adConfigBuilder.build();
        }
        return this.cachedConfig;
    }

    /***
     * 单例模式 存放AdConfigManager
     */
    private static class ConfigHolder {
        /**
         * Created when ConfigHolder is first loaded; the JVM runs class initialization once under
         * its own lock.
         */
        private static final AdConfigManager instance = new AdConfigManager();

        private ConfigHolder() {
        }

        public static AdConfigManager getInstance() {
            return instance;
        }
    }
}
