/*
 * Supplies the SDK's configuration values through the SdkConfig interface, and holds only the
 * Application passed to the constructor. Most string settings are produced on each call by
 * StringDecoder.decode from a pair of byte arrays, so nothing is cached and every call decodes
 * again. A few numbers come from RedPocketConfig and AdConstants4, and one value is read from the
 * app's manifest meta-data. The remaining getters return fixed values: mostly empty strings, a few
 * null, and constants for cache lifetime and item count.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.MetaDataUtils;

public class AppConfig implements SdkConfig {
    /**
     * Kept only to be returned by getApplicationContext; no other method here reads it.
     */
    private Application application;

    public AppConfig(Application application) {
        this.application = application;
    }

    @Override
    public String getServerUrlPrefix() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getSignKey() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getPrivateKey() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getPublicKey() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getDefaultUserId() {
        // Decodes the primary id and, when TextUtils.isEmpty finds it null or empty, falls back to
        // getDefaultUserIdValue; otherwise it decodes again and returns that second result.
        if (TextUtils.isEmpty(
                StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return getDefaultUserIdValue();
        }
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getTrackingUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getPartnerCode() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getMetaDataValue() {
        // Looks up the meta-data entry whose key is the decoded string; MetaDataUtils reads it
        // from the application's own package info.
        return MetaDataUtils.getMetaDataInApp(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
    }

    @Override
    public Application getApplicationContext() {
        return application;
    }

    @Override
    public String getAppSecretKey() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getChannelName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getBaseCode() {
        // Comes from a shared constant rather than a decoded string, so changing it there changes
        // it for every user of this config.
        return RedPocketConfig.Strings.code;
    }

    @Override
    public String getUserAgent() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getAdUnitId() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getDeviceType() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getRetryCount() {
        return AdConstants4.RETRY_COUNT;
    }

    @Override
    public String getAccountStatus() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getDefaultUserIdValue() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getSecurityToken() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * From here on, getters return fixed values without decoding. Most give an empty string, but
     * getScaleFactor, getAltName, getNullableToken and getFallbackUrl give null, so callers must
     * null-check those four.
     */
    @Override
    public String getReferrer() {
        return "";
    }

    @Override
    public String getSdkVersion() {
        return "";
    }

    @Override
    public Float getScaleFactor() {
        // Returns a boxed Float, and null here, so unboxing the result into a float would throw
        // NullPointerException.
        return null;
    }

    @Override
    public String getSessionId() {
        return "";
    }

    @Override
    public String getUserToken() {
        return "";
    }

    @Override
    public String getEnvironmentName() {
        return "";
    }

    @Override
    public String getLocale() {
        return "";
    }

    @Override
    public String getAltName() {
        return null;
    }

    @Override
    public String getCountryCode() {
        return "";
    }

    @Override
    public String getCarrierName() {
        return "";
    }

    @Override
    public String getOsVersion() {
        return "";
    }

    @Override
    public String getRefreshToken() {
        return "";
    }

    @Override
    public String getDeviceModel() {
        return "";
    }

    @Override
    public String getBrandName() {
        return "";
    }

    @Override
    public String getAdPosition() {
        return "";
    }

    @Override
    public String getLanguageCode() {
        return "";
    }

    @Override
    public String getRegionName() {
        return "";
    }

    @Override
    public String getScreenSize() {
        return "";
    }

    @Override
    public String getBuildNumber() {
        return "";
    }

    @Override
    public String getBuildType() {
        return "";
    }

    @Override
    public String getAppFlavor() {
        return "";
    }

    @Override
    public String getChannelCode() {
        return "";
    }

    @Override
    public String getPackageName() {
        return "";
    }

    @Override
    public String getUpdateUrl() {
        return "";
    }

    @Override
    public String getDeviceBrand() {
        return "";
    }

    @Override
    public String getSdkSourceName() {
        return "";
    }

    @Override
    public String getLogLevel() {
        return "";
    }

    @Override
    public String getCachePath() {
        return "";
    }

    @Override
    public String getTokenPrefix() {
        return "";
    }

    @Override
    public String getDeepLinkScheme() {
        return "";
    }

    @Override
    public String getAppSignature() {
        return "";
    }

    @Override
    public String getEndpoint() {
        return "";
    }

    @Override
    public String getNullableToken() {
        return null;
    }

    @Override
    public long getCacheExpireMillis() {
        // 600000 ms is ten minutes.
        return 600000L;
    }

    @Override
    public String getPushToken() {
        return "";
    }

    @Override
    public String getAndroidId() {
        return "";
    }

    @Override
    public String getOaid() {
        return "";
    }

    @Override
    public String getDeviceSerial() {
        return "";
    }

    @Override
    public String getRegionCode() {
        return "";
    }

    @Override
    public String getInstallSource() {
        return "";
    }

    @Override
    public String getFallbackUrl() {
        return null;
    }

    @Override
    public String getBuyFunctionName() {
        return "";
    }

    @Override
    public String getBalanceText() {
        return "";
    }

    @Override
    public int getMaxItemCount() {
        // Fixed upper bound of 100, unlike getPageSize, which defers to AdConstants4.
        return 100;
    }

    @Override
    public String getUserSource() {
        return "";
    }

    @Override
    public String getHostName() {
        return "";
    }

    @Override
    public String getLanguageTag() {
        return "";
    }

    @Override
    public int getPageSize() {
        // Read from AdConstants4, in the same way as getRetryCount.
        return AdConstants4.PAGE_SIZE;
    }
}
