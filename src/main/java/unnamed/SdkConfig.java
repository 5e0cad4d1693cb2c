package unnamed;

import android.app.Application;

/**
 * SDK 的接入配置：服务地址、密钥、渠道与设备信息
 */
public interface SdkConfig {

    String getServerUrlPrefix();

    String getSignKey();

    String getPrivateKey();

    String getPublicKey();

    String getDefaultUserId();

    String getTrackingUrl();

    String getPartnerCode();

    String getMetaDataValue();

    Application getApplicationContext();

    String getAppSecretKey();

    String getChannelName();

    int getBaseCode();

    String getUserAgent();

    String getAdUnitId();

    String getDeviceType();

    int getRetryCount();

    String getAccountStatus();

    String getDefaultUserIdValue();

    String getSecurityToken();

    String getReferrer();

    String getSdkVersion();

    Float getScaleFactor();

    String getSessionId();

    String getUserToken();

    String getEnvironmentName();

    String getLocale();

    String getAltName();

    String getCountryCode();

    String getCarrierName();

    String getOsVersion();

    String getRefreshToken();

    String getDeviceModel();

    String getBrandName();

    String getAdPosition();

    String getLanguageCode();

    String getRegionName();

    String getScreenSize();

    String getBuildNumber();

    String getBuildType();

    String getAppFlavor();

    String getChannelCode();

    String getPackageName();

    String getUpdateUrl();

    String getDeviceBrand();

    String getSdkSourceName();

    String getLogLevel();

    String getCachePath();

    String getTokenPrefix();

    String getDeepLinkScheme();

    String getAppSignature();

    String getEndpoint();

    String getNullableToken();

    long getCacheExpireMillis();

    String getPushToken();

    String getAndroidId();

    String getOaid();

    String getDeviceSerial();

    String getRegionCode();

    String getInstallSource();

    String getFallbackUrl();

    String getBuyFunctionName();

    String getBalanceText();

    int getMaxItemCount();

    String getUserSource();

    String getHostName();

    String getLanguageTag();

    int getPageSize();
}
