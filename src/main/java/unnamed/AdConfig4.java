/*
 * Holds one set of ad SDK settings that the nested AdConfigBuilder assembles and that getters read
 * back. Some getters resolve ad-source app ids and keys at call time. Callers chain builder
 * methods, then build() swaps each defaultable value that was never set for a result of the static
 * default methods and passes all values to the positional constructor. It assigns
 * accessTokenSupplier afterwards. toBuilder runs the reverse path, so a copy can be changed and
 * rebuilt. The resolving getters pass a stored value to resolveValue, which asks the
 * AdSourceConfigManager singleton for an override and otherwise returns the stored value; the
 * AdStatus methods wrap those getters.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;
import com.yao.guang.base.log.LogConfigE;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The constructor writes most fields and nothing else does. The exceptions are autoLoad, subtitle,
 * appKey, adListener, adCallback and configJson, which have setters, and accessTokenSupplier,
 * which build() assigns after construction. Getter and builder names do not follow field names:
 * getSlotId returns channel and netMode sets priority, for example. Match members by their bodies,
 * not their names.
 */
public class AdConfig4 implements AdStatus {

    /**
     * These are the type codes 0, 1 and 2 that resolveValue switches on. The callers in this class
     * pass the literals instead, and none of them passes 2.
     */
    public static final int TYPE_APP_SECRET = 2;
    public static final int TYPE_APP_KEY = 1;
    /**
     * This matches the value build() gives priority when netMode was never called
     * (getDefaultTimeout, then getAdTagKey, gives 1), but build() does not read this constant.
     */
    public static final int DEFAULT_PRIORITY = 1;
    public static final int TYPE_APP_ID = 0;

    /**
     * Set by netMode. A value of 0 makes isTestMode true. build() substitutes 1 when netMode was
     * not called.
     */
    private int priority;
    /**
     * Set by isDebug and read by isEnabled. No set-flag guards it, so it is false unless
     * isDebug(true) was called.
     */
    private boolean enabled;
    /**
     * Set by shareAppId and returned unchanged by getWxAppId.
     */
    private String slotId;
    /**
     * Set by primaryAppId. getNameKey resolves it as an app id (type 0) before returning it.
     */
    private String appIdName;
    /**
     * Set by mediationAppId. getDescAlt resolves it as an app id, and getSecondSourceId exposes
     * the result.
     */
    private String adType;
    /**
     * Set by secondaryAppId. getAdSourceKey resolves it as an app id for getThirdSourceId.
     */
    private String adSource;
    /**
     * Set by backupAppId. getAppIdKeyAlt resolves it as an app id for getFifthSourceId.
     */
    private String adKey;
    /**
     * Set by sdkSource and returned unchanged by getSourceId.
     */
    private String adTag;
    private String adGroup;
    /**
     * Set by serverUrl and returned by getAdKey.
     */
    private String title;
    /**
     * Set by the builder's channel method. It can be replaced after build through setSubtitle.
     */
    private String subtitle;
    /**
     * Set by the builder's appKey method. It can be replaced after build through setAppKey.
     */
    private String appKey;
    /**
     * Set by appName and returned by getExtraTag.
     */
    private String appSecret;
    /**
     * Set by the builder's appSecret method and returned by getAppSecret.
     */
    private String sdkVersion;
    /**
     * Set by userIdentify and returned by getAppKeyAlt.
     */
    private String appVersion;
    /**
     * Set by threadMode and returned by getFallbackId. It has no set-flag, so it is 0 when
     * threadMode is not called.
     */
    private int timeout;
    /**
     * Set by appVersionCode and returned by getMinVersion. It is 0 when not set.
     */
    private int retryCount;
    /**
     * Set by productId and returned by getSlotId.
     */
    private String channel;
    /**
     * Set by the builder's appVersion method and returned by getAppVersion.
     */
    private String maxShow;
    /**
     * Set by setAdFormat and returned by getAdFormat. It is null when not set.
     */
    private AdSdk.Task adFormat;
    /**
     * Set by pushAppId. getSplashKey resolves it as an app id, which becomes getFourthSourceId.
     */
    private String bannerId;
    /**
     * Set by pushAppKey. getExtraValue resolves it as an app key (type 1), which becomes
     * getFourthSourceKey.
     */
    private String splashId;
    /**
     * Resolved as an app id by getTitleKey for getSeventhSourceId.
     */
    private String rewardId;
    /**
     * Resolved as an app id by getBannerKey for getSixthSourceId.
     */
    private String bannerKey;
    /**
     * Resolved as an app key (type 1) by getPositionKey for getSixthSourceKey.
     */
    private String nativeId;
    /**
     * Returned unchanged by getFeedId. No resolving getter reads it.
     */
    private String feedId;
    /**
     * Set by statAppId. getCodeKey resolves it as an app id for getTenthSourceId.
     */
    private String drawId;
    /**
     * Set by statAppKey. getMediaKey resolves it as an app key for getTenthSourceKey.
     */
    private String videoId;
    /**
     * Resolved as an app id by getAppIdKey for getSixteenthSourceId.
     */
    private String codeId;
    /**
     * Resolved as an app key by getSecretKey for getSixteenthSourceKey.
     */
    private String mediaId;
    /**
     * Set by autoInit and read by isCacheEnabled. build() makes it true when autoInit was not
     * called.
     */
    private boolean showEnabled;
    /**
     * A String set by setCacheEnabled and returned by getSupportGroupPackages. When it is unset,
     * build() fills it from getDefaultKey.
     */
    private String cacheEnabled;
    /**
     * Set by setCacheKey and returned by getSessionId. When it is unset, build() fills it from
     * getDefaultTag.
     */
    private String cacheKey;
    /**
     * Set by setIdList and returned by getConfigList. The list reference is stored, not copied.
     */
    private List<String> idList;
    /**
     * Set by setPreload and read by isPreload. It is false unless set.
     */
    private boolean preload;
    private boolean autoRefresh;
    /**
     * Set by metaChannel and returned by getLabel.
     */
    private String label;
    /**
     * Set by buildType and returned by getGroupName.
     */
    private String groupName;
    /**
     * Set by meteorAppId. getTagKey resolves it as an app id for getEighthSourceId.
     */
    private String extraTag;
    /**
     * Resolved as an app id by getSourceName for getNinthSourceId.
     */
    private String extraKey;
    /**
     * Set by sdkTag and returned by getTagAlt.
     */
    private String extraValue;
    /**
     * Resolved as an app id by getFallbackKey for getEleventhSourceId.
     */
    private String fallbackId;
    /**
     * Resolved as an app id by getFallbackKeyAlt for getTwelfthSourceId.
     */
    private String fallbackKey;
    private boolean showOnce;
    /**
     * Set by setHasOrder and read by isInitializing. build() makes it false when it is unset.
     */
    private boolean hasOrder;
    @Deprecated
    private boolean orderFlag;
    /**
     * Read through getNameOrDefault, which swaps a null or empty name for the decoded default.
     */
    private String name;
    /**
     * Set by deviceSubChannel and returned by getPositionName.
     */
    private String nameKey;
    /**
     * getDesc returns this raw, while getPositionKeyAlt resolves the same value as an app id for
     * getFourteenthSourceId.
     */
    private String desc;
    /**
     * Resolved as an app id by getDescKey for getFifteenthSourceId.
     */
    private String descKey;
    /**
     * Set by launchSource and carried through toBuilder.
     */
    private String positionId;
    /**
     * Set by setPositionFlag and read by isPositionFetchEnabled.
     */
    private boolean positionFlag;
    /**
     * Set by deviceIdAllowed and read by isAppInfoReportEnabled. build() makes it false when it is
     * unset.
     */
    private boolean limitEnabled;
    /**
     * Set by setLevel and read by getLevelAlt. When setLevel is not called it becomes -1, not 0.
     */
    private int level;
    /**
     * Set by setHasLevel and read by isHasLevel. It is false when unset.
     */
    private boolean hasLevel;
    /**
     * Set by logEnabled and read by isLogEnabled. It is false when unset.
     */
    private boolean hasTimeout;
    /**
     * Set by setLimit and returned by getNameAlt.
     */
    private String limit;
    /**
     * Set by setHasLimit and read by isLimitFlag. It is false when unset.
     */
    private boolean hasLimit;
    /**
     * Set by hostComponent and returned by getApiClass.
     */
    private Class<? extends EventReporterApi> adClass;
    /**
     * Set by setAdClassAlt and returned by getAdClass.
     */
    private Class<? extends AdTarget> adClassAlt;
    /**
     * Can be replaced after build through setAdListener. getListener reads it.
     */
    private AdListener adListener;
    /**
     * Can be replaced after build through setCallback. getAdCallback reads it.
     */
    private AdCallback adCallback;
    /**
     * Set by setActivityClass and returned by getRedirectActivity.
     */
    private Class<? extends Activity> activityClass;
    /**
     * Set by startupTask and returned by getLoader.
     */
    private StartupStep adLoader;
    /**
     * Set by deviceChannel and returned by getUserKey.
     */
    private String extra;
    /**
     * Set by setExtraAlt and returned by getExtra.
     */
    private String extraAlt;
    /**
     * Set by privacyAgreed and read by isLocationEnabled. It is false when unset.
     */
    private boolean hasExtra;
    /**
     * Set by logConfigs. When it is unset it stays null, because the default chain ends in
     * getDefaultLogConfig returning null.
     */
    private LogConfigE[] configs;
    /**
     * Set by setStrategy and read by isLoaded.
     */
    private boolean strategy;
    /**
     * Set by personalRecommend and returned by getMaxShow. It is 0 when unset.
     */
    private int sortType;
    /**
     * Set by setSourceList and returned by getSourceList as the same reference.
     */
    private List<String> sourceList;
    /**
     * Set by setSourceCount and returned by getSourceCount. It is 0 when unset.
     */
    private int sourceCount;
    /**
     * Set by setConfig and returned by getConfig.
     */
    private StringLookup config;
    /**
     * Set by setHasConfig and read by isAutoLoadAlt. Unlike most flags here, it becomes true when
     * unset.
     */
    private boolean hasConfig;
    /**
     * Set by the builder's setAutoLoad, read by isAutoLoadEnabled, and changeable after build
     * through this class's setAutoLoad. It is false when unset.
     */
    private boolean autoLoad;
    /**
     * Set by setHasConfigs and read by isHasConfigs. It is false when unset.
     */
    private boolean hasConfigs;
    /**
     * When it is unset, build() supplies a new empty HashMap, so getSourceMapList works without a
     * map being configured. Both getters hand out this same map.
     */
    private Map<String, List<String>> sourceMap;
    /**
     * The constructor has no parameter for this field, so build() assigns it directly after
     * constructing. toBuilder copies it back.
     */
    private Supplier<String> accessTokenSupplier;
    /**
     * Written only by applyConfigJson. build() never sets it and toBuilder does not carry it, so
     * each freshly built config starts with null here.
     */
    private String configJson;

    // Default values used by the builder when a field was not set.

    public static boolean isAutoLoad() {
        // Default for hasTimeout (logEnabled). It resolves through isDebugMode to false.
        return isDebugMode();
    }

    /**
     * Default for the deprecated orderFlag. It resolves through isDefaultHidden to false.
     */
    public static boolean isDefaultMedia() {
        return isDefaultHidden();
    }

    /**
     * Default for hasExtra (privacyAgreed). It resolves through isDefaultGuard to false.
     */
    public static boolean isDefaultFlag() {
        return isDefaultGuard();
    }

    /**
     * Default for hasConfigs. It resolves through getTitle to false.
     */
    public static boolean isDefaultNative() {
        return getTitle();
    }

    /**
     * Feeds getDefaultKey, which build() uses for cacheEnabled. The decode runs again on each
     * build(), rather than being held in a constant.
     */
    private static String getDefaultVersion() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Default for hasConfig. It resolves through getDefaultPriority to true, the only boolean
     * default besides showEnabled that is true.
     */
    public static boolean isDefaultActive() {
        return getDefaultPriority();
    }

    /**
     * A new builder has every set-flag false, so calling build() at once applies every default:
     * priority 1, level -1, showEnabled and hasConfig true, and an empty source map.
     */
    public static AdConfigBuilder newBuilder() {
        return new AdConfigBuilder();
    }

    /**
     * Default for hasLevel. It resolves through getAppKeyValue to false.
     */
    public static boolean isSplashEnabled() {
        return getAppKeyValue();
    }

    /**
     * Default for limitEnabled (deviceIdAllowed). It resolves through isDefaultSilent to false.
     */
    public static boolean isVideoEnabled() {
        return isDefaultSilent();
    }

    /**
     * Returns a new HashMap on each call, so two configs built without setSourceMap never share a
     * map.
     */
    private static Map<String, List<String>> createSourceMap() {
        return new HashMap<>();
    }

    /**
     * Default for priority. It resolves through getAdTagKey to 1, so a config built without
     * netMode reports isTestMode false.
     */
    public static int getDefaultTimeout() {
        return getAdTagKey();
    }

    /**
     * Default for sourceCount. It resolves through getDefaultFallback to 0.
     */
    public static int getDefaultRetry() {
        return getDefaultFallback();
    }

    /**
     * Feeds getDefaultTag, which build() uses for cacheKey when setCacheKey was not called.
     */
    private static String getSdkVersion() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Public entry for the cacheEnabled default. It delegates to getDefaultVersion.
     */
    public static String getDefaultKey() {
        return getDefaultVersion();
    }

    /**
     * Default for showEnabled (autoInit). It resolves through isDefaultCache to true.
     */
    public static boolean isDefaultEnabled() {
        return isDefaultCache();
    }

    /**
     * Default for hasOrder. It resolves through isDefaultDisabled to false.
     */
    public static boolean isDefaultPreload() {
        return isDefaultDisabled();
    }

    /**
     * Default for level. It resolves through getDefaultAdType to -1, so an unset level differs
     * from an explicit setLevel(0).
     */
    public static int getCacheKeyValue() {
        return getDefaultAdType();
    }

    /**
     * Default for configs. It resolves to null, so callers of getConfigs must handle a null array
     * when logConfigs was not called.
     */
    public static LogConfigE[] getDefaultConfigs() {
        return getDefaultLogConfig();
    }

    /**
     * Default for autoLoad. It resolves through isDefaultLocked to false.
     */
    public static boolean isDefaultOpen() {
        return isDefaultLocked();
    }

    /**
     * Public entry for the cacheKey default. It delegates to getSdkVersion.
     */
    public static String getDefaultTag() {
        return getSdkVersion();
    }

    /**
     * The raw Map return type lets build() assign the result to a typed field without a cast. It
     * delegates to createSourceMap.
     */
    public static Map getDefaultSourceMap() {
        return createSourceMap();
    }

    /**
     * Default for sortType (personalRecommend). It resolves through getDefaultGroup to 0.
     */
    public static int getDefaultSort() {
        return getDefaultGroup();
    }

    /**
     * Default for hasLimit. It resolves through isDefaultCacheFlag to false.
     */
    public static boolean isDefaultMulti() {
        return isDefaultCacheFlag();
    }

    public boolean isAutoLoadEnabled() {
        return autoLoad;
    }

    public boolean isPositionFetchEnabled() {
        return positionFlag;
    }

    public List<String> getSourceList() {
        return sourceList;
    }

    public String getExtraValue() {
        // Resolved as an app key (type 1), not an id. It returns splashId unchanged when the
        // manager has no non-empty appKey for the looked-up source.
        String s = splashId;
        String dec = StringDecoder.decode(new byte[]{}, new byte[]{});
        return resolveValue(s, dec, 1);
    }

    /**
     * One of the few setters that change a built config. A later toBuilder copies whatever value
     * is current.
     */
    public void setAutoLoad(boolean z) {
        autoLoad = z;
    }

    public String getSessionId() {
        return cacheKey;
    }

    public String getNameKey() {
        // Resolves against the manager's current map on each call, so the result can change after
        // build even though appIdName does not. Example: a configured appId "x" returns "x", and
        // an empty one returns appIdName.
        String s = appIdName;
        String dec = StringDecoder.decode(new byte[]{}, new byte[]{});
        return resolveValue(s, dec, 0);
    }

    public String getPositionKey() {
        // Type 1 makes resolveValue read the source's appKey field. If that is empty, nativeId is
        // returned as stored.
        String s = nativeId;
        String dec = StringDecoder.decode(new byte[]{}, new byte[]{});
        return resolveValue(s, dec, 1);
    }

    /**
     * Feeds every field except configJson back through builder setters, and those setters also
     * raise each set-flag, so build() on the result keeps these values instead of applying
     * defaults. Lists, the map, the array and the listener objects pass by reference, so the copy
     * shares them with this config.
     */
    public AdConfigBuilder toBuilder() {
        return new AdConfigBuilder()
                .netMode(priority)
                .isDebug(enabled)
                .shareAppId(slotId)
                .primaryAppId(appIdName)
                .mediationAppId(adType)
                .secondaryAppId(adSource)
                .backupAppId(adKey)
                .sdkSource(adTag)
                .backupServerUrl(adGroup)
                .serverUrl(title)
                .channel(subtitle)
                .appKey(appKey)
                .appName(appSecret)
                .appSecret(sdkVersion)
                .userIdentify(appVersion)
                .threadMode(timeout)
                .appVersionCode(retryCount)
                .productId(channel)
                .appVersion(maxShow)
                .setAdFormat(adFormat)
                .pushAppId(bannerId)
                .pushAppKey(splashId)
                .setRewardId(rewardId)
                .setBannerKey(bannerKey)
                .setNativeId(nativeId)
                .setFeedId(feedId)
                .statAppId(drawId)
                .statAppKey(videoId)
                .setCodeId(codeId)
                .setMediaId(mediaId)
                .autoInit(showEnabled)
                .setCacheEnabled(cacheEnabled)
                .setCacheKey(cacheKey)
                .setIdList(idList)
                .setPreload(preload)
                .setAutoRefresh(autoRefresh)
                .metaChannel(label)
                .buildType(groupName)
                .meteorAppId(extraTag)
                .setExtraKey(extraKey)
                .sdkTag(extraValue)
                .setFallbackId(fallbackId)
                .setFallbackKey(fallbackKey)
                .setShowOnce(showOnce)
                .setHasOrder(hasOrder)
                .setOrderFlag(orderFlag)
                .setName(name)
                .deviceSubChannel(nameKey)
                .setDesc(desc)
                .setDescKey(descKey)
                .launchSource(positionId)
                .setPositionFlag(positionFlag)
                .deviceIdAllowed(limitEnabled)
                .setLevel(level)
                .setHasLevel(hasLevel)
                .logEnabled(hasTimeout)
                .setLimit(limit)
                .setHasLimit(hasLimit)
                .hostComponent(adClass)
                .setAdClassAlt(adClassAlt)
                .setAdListener(adListener)
                .setAdCallback(adCallback)
                .setActivityClass(activityClass)
                .startupTask(adLoader)
                .deviceChannel(extra)
                .setExtraAlt(extraAlt)
                .privacyAgreed(hasExtra)
                .logConfigs(configs)
                .setStrategy(strategy)
                .personalRecommend(sortType)
                .setSourceList(sourceList)
                .setSourceCount(sourceCount)
                .setConfig(config)
                .setHasConfig(hasConfig)
                .setAutoLoad(autoLoad)
                .setHasConfigs(hasConfigs)
                .setSourceMap(sourceMap)
                .accessTokenSupplier(accessTokenSupplier);
    }

    @Deprecated
    public boolean isOrderFlag() {
        // Returns the value given to the deprecated setOrderFlag, or false when that was not
        // called.
        return orderFlag;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public Class<? extends AdTarget> getAdClass() {
        // Returns the class given to setAdClassAlt. The hostComponent class comes from getApiClass
        // instead.
        return adClassAlt;
    }

    public AdSdk.Task getAdFormat() {
        return adFormat;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getFallbackKey() {
        // Resolves fallbackId as an app id. With no usable override, the raw fallbackId is
        // returned, null included.
        String s = fallbackId;
        String dec = StringDecoder.decode(new byte[]{}, new byte[]{});
        return resolveValue(s, dec, 0);
    }

    public String getAppSecret() {
        // Returns sdkVersion, which is the value passed to the builder's appSecret method.
        return sdkVersion;
    }

    public String getNameOrDefault() {
        // TextUtils.isEmpty treats null and an empty string alike, so both fall back to the
        // decoded default, while a name of a single space is returned as given.
        return TextUtils.isEmpty(name) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : name;
    }

    public boolean isLogEnabled() {
        return hasTimeout;
    }

    public String getSlotId() {
        // Returns channel, which productId sets.
        return channel;
    }

    public int getMaxShow() {
        // Returns sortType, which personalRecommend sets. It is 0 when that was not called.
        return sortType;
    }

    public String getBannerKey() {
        // Resolves bannerKey as an app id for getSixthSourceId.
        String s = bannerKey;
        String dec = StringDecoder.decode(new byte[]{}, new byte[]{});
        return resolveValue(s, dec, 0);
    }

    public Class<? extends Activity> getRedirectActivity() {
        return activityClass;
    }

    public List<String> getSourceMapList(String str) {
        // Returns null for a key that is absent. It throws NullPointerException only when
        // setSourceMap(null) was passed explicitly, because build() otherwise supplies an empty
        // HashMap.
        return sourceMap.get(str);
    }

    public String getSupportGroupPackages() {
        // Returns the cacheEnabled string, which is the setCacheEnabled value or the default from
        // getDefaultKey.
        return cacheEnabled;
    }

    public String getAppVersion() {
        return maxShow;
    }

    public boolean isHasLevel() {
        return hasLevel;
    }

    public boolean isAppInfoReportEnabled() {
        return limitEnabled;
    }

    public String getSplashKey() {
        // Resolves bannerId as an app id. Its type-1 counterpart for the same source slot is
        // getExtraValue.
        String s = bannerId;
        String dec = StringDecoder.decode(new byte[]{}, new byte[]{});
        return resolveValue(s, dec, 0);
    }

    public boolean isPreload() {
        return preload;
    }

    public String getSourceId() {
        return adTag;
    }

    public String getUserKey() {
        return extra;
    }

    public String getAdSourceKey() {
        // Resolves adSource as an app id for getThirdSourceId.
        String s = adSource;
        String dec = StringDecoder.decode(new byte[]{}, new byte[]{});
        return resolveValue(s, dec, 0);
    }

    public int getPriority() {
        return priority;
    }

    public String getWxAppId() {
        return slotId;
    }

    public boolean isLoaded() {
        // Returns strategy, which setStrategy sets.
        return strategy;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getSourceCount() {
        return sourceCount;
    }

    public String getTitleKey() {
        // Resolves rewardId as an app id for getSeventhSourceId.
        String s = rewardId;
        String dec = StringDecoder.decode(new byte[]{}, new byte[]{});
        return resolveValue(s, dec, 0);
    }

    public StartupStep getLoader() {
        return adLoader;
    }

    public Class<? extends EventReporterApi> getApiClass() {
        return adClass;
    }

    public String getAdGroup() {
        return adGroup;
    }

    public Map<String, List<String>> getSourceMapAlt() {
        // Returns the stored map itself. Entries added through it are visible to every holder of
        // this config and of toBuilder copies.
        return sourceMap;
    }

    public String getDescKey() {
        // Resolves descKey as an app id for getFifteenthSourceId.
        String s = descKey;
        String dec = StringDecoder.decode(new byte[]{}, new byte[]{});
        return resolveValue(s, dec, 0);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isShowOnce() {
        return showOnce;
    }

    public StringLookup getConfig() {
        return config;
    }

    public LogConfigE[] getConfigs() {
        return configs;
    }

    public String getExtraTag() {
        // Returns appSecret, which the builder's appName method sets.
        return appSecret;
    }

    public int getFallbackId() {
        // Returns timeout, which threadMode sets. It is 0 when that was not called.
        return timeout;
    }

    public String getAppKeyAlt() {
        return appVersion;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isAutoLoadAlt() {
        // Returns hasConfig, which is true when setHasConfig was never called.
        return hasConfig;
    }

    public String getPositionKeyAlt() {
        // Resolves desc, the same field getDesc returns raw, so the two can differ whenever an
        // override is configured.
        String s = desc;
        String dec = StringDecoder.decode(new byte[]{}, new byte[]{});
        return resolveValue(s, dec, 0);
    }

    public List<String> getConfigList() {
        return idList;
    }

    public String getAppIdKey() {
        // Resolves codeId as an app id for getSixteenthSourceId.
        String s = codeId;
        String dec = StringDecoder.decode(new byte[]{}, new byte[]{});
        return resolveValue(s, dec, 0);
    }

    public String getFallbackKeyAlt() {
        // Resolves fallbackKey as an app id (type 0), although the field name suggests a key, for
        // getTwelfthSourceId.
        String s = fallbackKey;
        String dec = StringDecoder.decode(new byte[]{}, new byte[]{});
        return resolveValue(s, dec, 0);
    }

    public AdCallback getAdCallback() {
        return adCallback;
    }

    public String getSourceName() {
        // Resolves extraKey as an app id for getNinthSourceId.
        String s = extraKey;
        String dec = StringDecoder.decode(new byte[]{}, new byte[]{});
        return resolveValue(s, dec, 0);
    }

    public boolean isHasConfigs() {
        return hasConfigs;
    }

    public AdListener getListener() {
        return adListener;
    }

    public void setSubtitle(String str) {
        subtitle = str;
    }

    public void setAppKey(String str) {
        appKey = str;
    }

    public int getMinVersion() {
        // Returns retryCount, which appVersionCode sets.
        return retryCount;
    }

    public String getDesc() {
        return desc;
    }

    public String getUnused() {
        // Reads no field of this config. It delegates to the static AdSdk.getSdkSource, so its
        // result does not depend on the builder values.
        return AdSdk.getSdkSource();
    }

    public String getDescAlt() {
        // Resolves adType as an app id for getSecondSourceId.
        String s = adType;
        String dec = StringDecoder.decode(new byte[]{}, new byte[]{});
        return resolveValue(s, dec, 0);
    }

    public boolean isLimitFlag() {
        return hasLimit;
    }

    public String getNameAlt() {
        return limit;
    }

    public String getTagAlt() {
        return extraValue;
    }

    public String getAppIdKeyAlt() {
        // Resolves adKey as an app id for getFifthSourceId.
        String s = adKey;
        String dec = StringDecoder.decode(new byte[]{}, new byte[]{});
        return resolveValue(s, dec, 0);
    }

    public String getSecretKey() {
        // One of the four type-1 lookups. It returns the source's appKey, or mediaId when that is
        // empty.
        String s = mediaId;
        String dec = StringDecoder.decode(new byte[]{}, new byte[]{});
        return resolveValue(s, dec, 1);
    }

    public boolean isLocationEnabled() {
        return hasExtra;
    }

    public String getExtra() {
        return extraAlt;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getTagKey() {
        // Resolves extraTag as an app id for getEighthSourceId.
        String s = extraTag;
        String dec = StringDecoder.decode(new byte[]{}, new byte[]{});
        return resolveValue(s, dec, 0);
    }

    public boolean isCacheEnabled() {
        // Returns showEnabled, which autoInit sets. It is true when that was not called.
        return showEnabled;
    }

    public String getCodeKey() {
        // Resolves drawId as an app id for getTenthSourceId.
        String s = drawId;
        String dec = StringDecoder.decode(new byte[]{}, new byte[]{});
        return resolveValue(s, dec, 0);
    }

    public String getMediaKey() {
        // A type-1 lookup on videoId for getTenthSourceKey.
        String s = videoId;
        String dec = StringDecoder.decode(new byte[]{}, new byte[]{});
        return resolveValue(s, dec, 1);
    }

    public String getPositionName() {
        return nameKey;
    }

    public void setCallback(AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    public boolean isInitializing() {
        // Returns hasOrder, which setHasOrder sets. It is false when that was not called.
        return hasOrder;
    }

    public String getLabel() {
        return label;
    }

    public int getLevelAlt() {
        return level;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getAdKey() {
        // Returns title, which serverUrl sets.
        return title;
    }

    /**
     * The private constants from here down end each default chain. Changing one changes what
     * build() gives its field whenever the matching builder method was not called.
     */
    private static boolean isDebugMode() {
        return false;
    }

    private static boolean getAppKeyValue() {
        return false;
    }

    private static boolean getTitle() {
        return false;
    }

    private static boolean isDefaultHidden() {
        return false;
    }

    private static int getAdTagKey() {
        return 1;
    }

    private static int getDefaultFallback() {
        return 0;
    }

    private static boolean isDefaultLocked() {
        return false;
    }

    private static boolean isDefaultSilent() {
        return false;
    }

    private static boolean getDefaultPriority() {
        return true;
    }

    private static boolean isDefaultGuard() {
        return false;
    }

    private static LogConfigE[] getDefaultLogConfig() {
        return null;
    }

    private static int getDefaultGroup() {
        return 0;
    }

    private static boolean isDefaultCacheFlag() {
        return false;
    }

    private static boolean isDefaultDisabled() {
        return false;
    }

    private static boolean isDefaultCache() {
        return true;
    }

    private static int getDefaultAdType() {
        return -1;
    }

    /**
     * Stores each argument as given, with no checks or copies. build() resolves defaults before
     * calling it, so a direct call skips those defaults, and the argument order must match build()
     * exactly.
     */
    public AdConfig4(int i, boolean z, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, String str13, int i2, int i3, String str14, String str15, AdSdk.Task task, String str16, String str17, String str18, String str19, String str20, String str21, String str22, String str23, String str24, String str25, boolean z2, String str26, String str27, List<String> list, boolean z3, boolean z4, String str28, String str29, String str30, String str31, String str32, String str33, String str34, boolean z5, boolean z6, boolean z7, String str35, String str36, String str37, String str38, String str39, boolean z8, boolean z9, int i4, boolean z10, boolean z11, String str40, boolean z12, Class<? extends EventReporterApi> cls, Class<? extends AdTarget> cls2, AdListener adListener, AdCallback adCallback, Class<? extends Activity> cls3, StartupStep startupStep, String str41, String str42, boolean z13, LogConfigE[] logConfigEArr, boolean z14, int i5, List<String> list2, int i6, StringLookup stringLookup, boolean z15, boolean z16, boolean z17, Map<String, List<String>> map) {
        this.priority = i;
        this.enabled = z;
        this.slotId = str;
        this.appIdName = str2;
        this.adType = str3;
        this.adSource = str4;
        this.adKey = str5;
        this.adTag = str6;
        this.adGroup = str7;
        this.title = str8;
        this.subtitle = str9;
        this.appKey = str10;
        this.appSecret = str11;
        this.sdkVersion = str12;
        this.appVersion = str13;
        this.timeout = i2;
        this.retryCount = i3;
        this.channel = str14;
        this.maxShow = str15;
        this.adFormat = task;
        this.bannerId = str16;
        this.splashId = str17;
        this.rewardId = str18;
        this.bannerKey = str19;
        this.nativeId = str20;
        this.feedId = str21;
        this.drawId = str22;
        this.videoId = str23;
        this.codeId = str24;
        this.mediaId = str25;
        this.showEnabled = z2;
        this.cacheEnabled = str26;
        this.cacheKey = str27;
        this.idList = list;
        this.preload = z3;
        this.autoRefresh = z4;
        this.label = str28;
        this.groupName = str29;
        this.extraTag = str30;
        this.extraKey = str31;
        this.extraValue = str32;
        this.fallbackId = str33;
        this.fallbackKey = str34;
        this.showOnce = z5;
        this.hasOrder = z6;
        this.orderFlag = z7;
        this.name = str35;
        this.nameKey = str36;
        this.desc = str37;
        this.descKey = str38;
        this.positionId = str39;
        this.positionFlag = z8;
        this.limitEnabled = z9;
        this.level = i4;
        this.hasLevel = z10;
        this.hasTimeout = z11;
        this.limit = str40;
        this.hasLimit = z12;
        this.adClass = cls;
        this.adClassAlt = cls2;
        this.adListener = adListener;
        this.adCallback = adCallback;
        this.activityClass = cls3;
        this.adLoader = startupStep;
        this.extra = str41;
        this.extraAlt = str42;
        this.hasExtra = z13;
        this.configs = logConfigEArr;
        this.strategy = z14;
        this.sortType = i5;
        this.sourceList = list2;
        this.sourceCount = i6;
        this.config = stringLookup;
        this.hasConfig = z15;
        this.autoLoad = z16;
        this.hasConfigs = z17;
        this.sourceMap = map;
    }

    // Looks up the ad source's configured appId (0), appKey (1) or appSecret (2) and falls back to the given value.
    private String resolveValue(String error_errInfo, String keyName, int type) {
        // Type -1 skips the lookup.
        if (type == -1) {
            return error_errInfo;
        }

        // Fetched on each call rather than cached, so changes in AdSourceConfigManager show up at
        // the next getter call.
        Map<String, AdSourceIDConfig> configMap = AdSourceConfigManager.getInstance().getConfigMap();
        // Map keys are matched in upper case, so keyName is converted before the containsKey and
        // get calls.
        String upperKeyName = keyName.toUpperCase();
        // A key present but mapped to null passes containsKey, then fails the null check and falls
        // through to the fallback exactly like an absent key.
        if (configMap.containsKey(upperKeyName)) {
            AdSourceIDConfig cfg = configMap.get(upperKeyName);
            if (cfg != null) {
                String result = null;
                // Any type other than 0, 1 or 2 (and other than -1, handled above) leaves result
                // null, which the empty check then turns into the fallback.
                switch (type) {
                    case 0:
                        result = cfg.appId;
                        break;
                    case 1:
                        result = cfg.appKey;
                        break;
                    case 2:
                        result = cfg.appSecret;
                        break;
                }
                // Only a non-empty configured value overrides. Example: appId "" or null for the
                // source still returns error_errInfo, as if the source were unconfigured.
                if (!TextUtils.isEmpty(result)) {
                    AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + keyName + StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
                    return result;
                }
            }
        }

        // Reached when no usable override exists. The stored fallback may itself be null, and it
        // is returned unchanged.
        AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + keyName + StringDecoder.decode(new byte[]{}, new byte[]{}) + error_errInfo);
        return error_errInfo;
    }

    // netMode 0：测试环境
    public boolean isTestMode() {
        // Because build() gives an unset priority the value 1, only an explicit netMode(0) makes
        // this true.
        return priority == 0;
    }

    // 配置接口下发（或本地缓存）的配置 json
    public void applyConfigJson(String json) {
        // Only build() and the constructor are bypassed here. Since toBuilder does not copy
        // configJson, a rebuilt config needs this call again.
        configJson = json;
    }

    // ---- AdStatus：各广告源的应用 id / key（与上面按 TYPE_APP_ID / TYPE_APP_KEY 解析的取值对应）
    @Override public String getSecondSourceId() { return getDescAlt(); }
    /**
     * Each Id here resolves as an app id (type 0) and falls back to its stored field. The Fourth,
     * Sixth, Tenth and Sixteenth sources also expose a Key, which resolves as type 1.
     */
    @Override public String getThirdSourceId() { return getAdSourceKey(); }
    @Override public String getFourthSourceId() { return getSplashKey(); }
    /**
     * The Key variants pair with the Id on the line above them. For example, Fourth uses bannerId
     * for its id and splashId for its key.
     */
    @Override public String getFourthSourceKey() { return getExtraValue(); }
    @Override public String getFifthSourceId() { return getAppIdKeyAlt(); }
    @Override public String getSixthSourceId() { return getBannerKey(); }
    @Override public String getSixthSourceKey() { return getPositionKey(); }
    @Override public String getSeventhSourceId() { return getTitleKey(); }
    @Override public String getEighthSourceId() { return getTagKey(); }
    @Override public String getNinthSourceId() { return getSourceName(); }
    @Override public String getTenthSourceId() { return getCodeKey(); }
    @Override public String getTenthSourceKey() { return getMediaKey(); }
    @Override public String getEleventhSourceId() { return getFallbackKey(); }
    @Override public String getTwelfthSourceId() { return getFallbackKeyAlt(); }
    @Override public String getFourteenthSourceId() { return getPositionKeyAlt(); }
    @Override public String getFifteenthSourceId() { return getDescKey(); }
    @Override public String getSixteenthSourceId() { return getAppIdKey(); }
    @Override public String getSixteenthSourceKey() { return getSecretKey(); }

    /**
     * Holds values in mutable fields. The *Set flags mark the nineteen fields that build() may
     * default, and the others keep Java defaults (null, 0, false). build() does not reset the
     * builder, so repeated calls each create a new AdConfig4 sharing the same list, map and array
     * references.
     */
    public static class AdConfigBuilder {

        private int priority;
        private boolean enabled;
        private String slotId;
        private String appIdName;
        private String adType;
        private String adSource;
        private String adKey;
        private String adTag;
        private String adGroup;
        private String title;
        private String subtitle;
        private String appKey;
        private String appSecret;
        private String sdkVersion;
        private String appVersion;
        private int timeout;
        private int retryCount;
        private String channel;
        private String maxShow;
        private AdSdk.Task adFormat;
        private String bannerId;
        private String splashId;
        private String rewardId;
        private String bannerKey;
        private String nativeId;
        private String feedId;
        private String drawId;
        private String videoId;
        private String codeId;
        private String mediaId;
        private boolean showEnabled;
        private String cacheEnabled;
        private String cacheKey;
        private List<String> idList;
        private boolean preload;
        private boolean autoRefresh;
        private String label;
        private String groupName;
        private String extraTag;
        private String extraKey;
        private String extraValue;
        private String fallbackId;
        private String fallbackKey;
        private boolean showOnce;
        private boolean hasOrder;
        private boolean orderFlag;
        private String name;
        private String nameKey;
        private String desc;
        private String descKey;
        private String positionId;
        private boolean positionFlag;
        private boolean limitEnabled;
        private int level;
        private boolean hasLevel;
        private boolean hasTimeout;
        private String limit;
        private boolean hasLimit;
        private Class<? extends EventReporterApi> adClass;
        private Class<? extends AdTarget> adClassAlt;
        private AdListener adListener;
        private AdCallback adCallback;
        private Class<? extends Activity> activityClass;
        private StartupStep adLoader;
        private String extra;
        private String extraAlt;
        private boolean hasExtra;
        private LogConfigE[] configs;
        private boolean strategy;
        private int sortType;
        private List<String> sourceList;
        private int sourceCount;
        private StringLookup config;
        private boolean hasConfig;
        private boolean autoLoad;
        private boolean hasConfigs;
        private java.util.Map<String, List<String>> sourceMap;
        private Supplier<String> accessTokenSupplier;

        /**
         * A flag is raised only by its setter and never cleared, so passing null or a
         * default-looking value still counts as set. Example: setSourceMap(null) leaves sourceMap
         * null in the built config instead of an empty map.
         */
        private boolean prioritySet;
        private boolean showEnabledSet;
        private boolean cacheEnabledSet;
        private boolean cacheKeySet;
        private boolean hasOrderSet;
        private boolean orderFlagSet;
        private boolean limitEnabledSet;
        private boolean levelSet;
        private boolean hasLevelSet;
        private boolean hasTimeoutSet;
        private boolean hasLimitSet;
        private boolean hasExtraSet;
        private boolean configsSet;
        private boolean sortTypeSet;
        private boolean sourceCountSet;
        private boolean hasConfigSet;
        private boolean autoLoadSet;
        private boolean hasConfigsSet;
        private boolean sourceMapSet;

        public AdConfigBuilder netMode(int i) {
            // Raising prioritySet is what lets netMode(0) reach isTestMode as 0 instead of being
            // replaced by 1.
            priority = i;
            prioritySet = true;
            return this;
        }

        public AdConfigBuilder isDebug(boolean z) {
            // No flag is raised, so omitting this call simply leaves enabled false.
            enabled = z;
            return this;
        }

        public AdConfigBuilder shareAppId(String str) {
            slotId = str;
            return this;
        }

        public AdConfigBuilder primaryAppId(String str) {
            appIdName = str;
            return this;
        }

        public AdConfigBuilder mediationAppId(String str) {
            adType = str;
            return this;
        }

        public AdConfigBuilder secondaryAppId(String str) {
            adSource = str;
            return this;
        }

        public AdConfigBuilder backupAppId(String str) {
            adKey = str;
            return this;
        }

        public AdConfigBuilder sdkSource(String str) {
            adTag = str;
            return this;
        }

        public AdConfigBuilder backupServerUrl(String str) {
            adGroup = str;
            return this;
        }

        public AdConfigBuilder serverUrl(String str) {
            title = str;
            return this;
        }

        public AdConfigBuilder channel(String str) {
            subtitle = str;
            return this;
        }

        public AdConfigBuilder appKey(String str) {
            appKey = str;
            return this;
        }

        public AdConfigBuilder appName(String str) {
            appSecret = str;
            return this;
        }

        public AdConfigBuilder appSecret(String str) {
            sdkVersion = str;
            return this;
        }

        public AdConfigBuilder userIdentify(String str) {
            appVersion = str;
            return this;
        }

        public AdConfigBuilder threadMode(int i) {
            timeout = i;
            return this;
        }

        public AdConfigBuilder appVersionCode(int i) {
            retryCount = i;
            return this;
        }

        public AdConfigBuilder productId(String str) {
            channel = str;
            return this;
        }

        public AdConfigBuilder appVersion(String str) {
            maxShow = str;
            return this;
        }

        public AdConfigBuilder setAdFormat(AdSdk.Task task) {
            adFormat = task;
            return this;
        }

        public AdConfigBuilder pushAppId(String str) {
            bannerId = str;
            return this;
        }

        public AdConfigBuilder pushAppKey(String str) {
            splashId = str;
            return this;
        }

        public AdConfigBuilder setRewardId(String str) {
            rewardId = str;
            return this;
        }

        public AdConfigBuilder setBannerKey(String str) {
            bannerKey = str;
            return this;
        }

        public AdConfigBuilder setNativeId(String str) {
            nativeId = str;
            return this;
        }

        public AdConfigBuilder setFeedId(String str) {
            feedId = str;
            return this;
        }

        public AdConfigBuilder statAppId(String str) {
            drawId = str;
            return this;
        }

        public AdConfigBuilder statAppKey(String str) {
            videoId = str;
            return this;
        }

        public AdConfigBuilder setCodeId(String str) {
            codeId = str;
            return this;
        }

        public AdConfigBuilder setMediaId(String str) {
            mediaId = str;
            return this;
        }

        public AdConfigBuilder autoInit(boolean z) {
            // Without this call, build() uses true for showEnabled.
            showEnabled = z;
            showEnabledSet = true;
            return this;
        }

        public AdConfigBuilder setCacheEnabled(String str) {
            // An explicit null is kept, because the flag stops build() from applying
            // getDefaultKey.
            cacheEnabled = str;
            cacheEnabledSet = true;
            return this;
        }

        public AdConfigBuilder setCacheKey(String str) {
            // An explicit null is kept, because the flag stops build() from applying
            // getDefaultTag.
            cacheKey = str;
            cacheKeySet = true;
            return this;
        }

        public AdConfigBuilder setIdList(List<String> list) {
            idList = list;
            return this;
        }

        public AdConfigBuilder setPreload(boolean z) {
            preload = z;
            return this;
        }

        public AdConfigBuilder setAutoRefresh(boolean z) {
            autoRefresh = z;
            return this;
        }

        public AdConfigBuilder metaChannel(String str) {
            label = str;
            return this;
        }

        public AdConfigBuilder buildType(String str) {
            groupName = str;
            return this;
        }

        public AdConfigBuilder meteorAppId(String str) {
            extraTag = str;
            return this;
        }

        public AdConfigBuilder setExtraKey(String str) {
            extraKey = str;
            return this;
        }

        public AdConfigBuilder sdkTag(String str) {
            extraValue = str;
            return this;
        }

        public AdConfigBuilder setFallbackId(String str) {
            fallbackId = str;
            return this;
        }

        public AdConfigBuilder setFallbackKey(String str) {
            fallbackKey = str;
            return this;
        }

        public AdConfigBuilder setShowOnce(boolean z) {
            showOnce = z;
            return this;
        }

        public AdConfigBuilder setHasOrder(boolean z) {
            hasOrder = z;
            // Without this call, hasOrder defaults to false.
            hasOrderSet = true;
            return this;
        }

        @Deprecated
        public AdConfigBuilder setOrderFlag(boolean z) {
            // Without this call, orderFlag defaults to false.
            orderFlag = z;
            orderFlagSet = true;
            return this;
        }

        public AdConfigBuilder setName(String str) {
            name = str;
            return this;
        }

        public AdConfigBuilder deviceSubChannel(String str) {
            nameKey = str;
            return this;
        }

        public AdConfigBuilder setDesc(String str) {
            desc = str;
            return this;
        }

        public AdConfigBuilder setDescKey(String str) {
            descKey = str;
            return this;
        }

        public AdConfigBuilder launchSource(String str) {
            positionId = str;
            return this;
        }

        public AdConfigBuilder setPositionFlag(boolean z) {
            positionFlag = z;
            return this;
        }

        public AdConfigBuilder deviceIdAllowed(boolean z) {
            limitEnabled = z;
            // Without this call, limitEnabled defaults to false.
            limitEnabledSet = true;
            return this;
        }

        public AdConfigBuilder setLevel(int i) {
            level = i;
            // Without this call, level becomes -1. Calling setLevel(0) keeps 0.
            levelSet = true;
            return this;
        }

        public AdConfigBuilder setHasLevel(boolean z) {
            hasLevel = z;
            hasLevelSet = true;
            return this;
        }

        public AdConfigBuilder logEnabled(boolean z) {
            hasTimeout = z;
            // Without this call, hasTimeout defaults to false.
            hasTimeoutSet = true;
            return this;
        }

        public AdConfigBuilder setLimit(String str) {
            limit = str;
            return this;
        }

        public AdConfigBuilder setHasLimit(boolean z) {
            hasLimit = z;
            // Without this call, hasLimit defaults to false.
            hasLimitSet = true;
            return this;
        }

        public AdConfigBuilder hostComponent(Class<? extends EventReporterApi> cls) {
            adClass = cls;
            return this;
        }

        public AdConfigBuilder setAdClassAlt(Class<? extends AdTarget> cls) {
            adClassAlt = cls;
            return this;
        }

        public AdConfigBuilder setAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdConfigBuilder setAdCallback(AdCallback adCallback) {
            this.adCallback = adCallback;
            return this;
        }

        public AdConfigBuilder setActivityClass(Class<? extends Activity> cls) {
            activityClass = cls;
            return this;
        }

        public AdConfigBuilder startupTask(StartupStep startupStep) {
            adLoader = startupStep;
            return this;
        }

        public AdConfigBuilder deviceChannel(String str) {
            extra = str;
            return this;
        }

        public AdConfigBuilder setExtraAlt(String str) {
            extraAlt = str;
            return this;
        }

        public AdConfigBuilder privacyAgreed(boolean z) {
            hasExtra = z;
            // Without this call, hasExtra defaults to false.
            hasExtraSet = true;
            return this;
        }

        public AdConfigBuilder logConfigs(LogConfigE[] logConfigEArr) {
            configs = logConfigEArr;
            // Stores the array reference. Without this call, configs is null in the built config.
            configsSet = true;
            return this;
        }

        public AdConfigBuilder setStrategy(boolean z) {
            strategy = z;
            return this;
        }

        public AdConfigBuilder personalRecommend(int i) {
            sortType = i;
            // Without this call, sortType defaults to 0.
            sortTypeSet = true;
            return this;
        }

        public AdConfigBuilder setSourceList(List<String> list) {
            sourceList = list;
            return this;
        }

        public AdConfigBuilder setSourceCount(int i) {
            sourceCount = i;
            // Without this call, sourceCount defaults to 0.
            sourceCountSet = true;
            return this;
        }

        public AdConfigBuilder setConfig(StringLookup stringLookup) {
            config = stringLookup;
            return this;
        }

        public AdConfigBuilder setHasConfig(boolean z) {
            hasConfig = z;
            // Without this call, hasConfig defaults to true.
            hasConfigSet = true;
            return this;
        }

        public AdConfigBuilder setAutoLoad(boolean z) {
            autoLoad = z;
            // Without this call, autoLoad defaults to false.
            autoLoadSet = true;
            return this;
        }

        public AdConfigBuilder setHasConfigs(boolean z) {
            hasConfigs = z;
            // Without this call, hasConfigs defaults to false.
            hasConfigsSet = true;
            return this;
        }

        public AdConfigBuilder setSourceMap(java.util.Map<String, List<String>> map) {
            sourceMap = map;
            // Stores the caller's map itself, so later changes the caller makes to it show through
            // the built config.
            sourceMapSet = true;
            return this;
        }

        public AdConfigBuilder accessTokenSupplier(Supplier<String> supplier) {
            // No flag or default applies. build() copies this reference onto the new config after
            // construction, so null stays null.
            accessTokenSupplier = supplier;
            return this;
        }

        /**
         * Each flagged field is resolved before the constructor call. The arguments must keep the
         * constructor's positional order: many neighbours share a type, so a swap would still
         * compile and would put values in the wrong fields.
         */
        public AdConfig4 build() {
            // Example: with netMode never called, i becomes getDefaultTimeout(), which is 1. After
            // netMode(0), prioritySet is true and i stays 0.
            int i = priority;
            if (!prioritySet) {
                i = AdConfig4.getDefaultTimeout();
            }

            boolean showEnabledValue = showEnabled;
            if (!showEnabledSet) {
                showEnabledValue = AdConfig4.isDefaultEnabled();
            }

            String cacheEnabledStr = cacheEnabled;
            if (!cacheEnabledSet) {
                cacheEnabledStr = AdConfig4.getDefaultKey();
            }

            String cacheKeyStr = cacheKey;
            if (!cacheKeySet) {
                cacheKeyStr = AdConfig4.getDefaultTag();
            }

            boolean hasOrderValue = hasOrder;
            if (!hasOrderSet) {
                hasOrderValue = AdConfig4.isDefaultPreload();
            }

            boolean orderFlagValue = orderFlag;
            if (!orderFlagSet) {
                orderFlagValue = AdConfig4.isDefaultMedia();
            }

            boolean limitEnabledValue = limitEnabled;
            if (!limitEnabledSet) {
                limitEnabledValue = AdConfig4.isVideoEnabled();
            }

            int levelValue = level;
            // Example: an untouched builder has level 0, but levelSet is false, so levelValue
            // becomes getCacheKeyValue(), which is -1.
            if (!levelSet) {
                levelValue = AdConfig4.getCacheKeyValue();
            }

            boolean hasLevelValue = hasLevel;
            if (!hasLevelSet) {
                hasLevelValue = AdConfig4.isSplashEnabled();
            }

            boolean hasTimeoutValue = hasTimeout;
            if (!hasTimeoutSet) {
                hasTimeoutValue = AdConfig4.isAutoLoad();
            }

            boolean hasLimitValue = hasLimit;
            if (!hasLimitSet) {
                hasLimitValue = AdConfig4.isDefaultMulti();
            }

            boolean hasExtraValue = hasExtra;
            if (!hasExtraSet) {
                hasExtraValue = AdConfig4.isDefaultFlag();
            }

            // With logConfigs not called, configsValue becomes null through getDefaultConfigs, not
            // an empty array.
            LogConfigE[] configsValue = configs;
            if (!configsSet) {
                configsValue = AdConfig4.getDefaultConfigs();
            }

            int sortTypeValue = sortType;
            if (!sortTypeSet) {
                sortTypeValue = AdConfig4.getDefaultSort();
            }

            int sourceCountValue = sourceCount;
            if (!sourceCountSet) {
                sourceCountValue = AdConfig4.getDefaultRetry();
            }

            boolean hasConfigValue = hasConfig;
            if (!hasConfigSet) {
                hasConfigValue = AdConfig4.isDefaultActive();
            }

            boolean autoLoadValue = autoLoad;
            if (!autoLoadSet) {
                autoLoadValue = AdConfig4.isDefaultOpen();
            }

            boolean hasConfigsValue = hasConfigs;
            if (!hasConfigsSet) {
                hasConfigsValue = AdConfig4.isDefaultNative();
            }

            // With setSourceMap not called, each build() receives its own new HashMap from
            // getDefaultSourceMap.
            java.util.Map<String, List<String>> sourceMapValue = sourceMap;
            if (!sourceMapSet) {
                sourceMapValue = AdConfig4.getDefaultSourceMap();
            }

            // Passes the resolved locals for flagged fields and the raw fields for the rest, so
            // unflagged fields such as timeout or adFormat arrive as whatever the setters left, or
            // as Java defaults.
            AdConfig4 adConfig = new AdConfig4(
                    i,
                    enabled,
                    slotId,
                    appIdName,
                    adType,
                    adSource,
                    adKey,
                    adTag,
                    adGroup,
                    title,
                    subtitle,
                    appKey,
                    appSecret,
                    sdkVersion,
                    appVersion,
                    timeout,
                    retryCount,
                    channel,
                    maxShow,
                    adFormat,
                    bannerId,
                    splashId,
                    rewardId,
                    bannerKey,
                    nativeId,
                    feedId,
                    drawId,
                    videoId,
                    codeId,
                    mediaId,
                    showEnabledValue,
                    cacheEnabledStr,
                    cacheKeyStr,
                    idList,
                    preload,
                    autoRefresh,
                    label,
                    groupName,
                    extraTag,
                    extraKey,
                    extraValue,
                    fallbackId,
                    fallbackKey,
                    showOnce,
                    hasOrderValue,
                    orderFlagValue,
                    name,
                    nameKey,
                    desc,
                    descKey,
                    positionId,
                    positionFlag,
                    limitEnabledValue,
                    levelValue,
                    hasLevelValue,
                    hasTimeoutValue,
                    limit,
                    hasLimitValue,
                    adClass,
                    adClassAlt,
                    adListener,
                    adCallback,
                    activityClass,
                    adLoader,
                    extra,
                    extraAlt,
                    hasExtraValue,
                    configsValue,
                    strategy,
                    sortTypeValue,
                    sourceList,
                    sourceCountValue,
                    config,
                    hasConfigValue,
                    autoLoadValue,
                    hasConfigsValue,
                    sourceMapValue
            );
            // Assigned after construction because the constructor has no supplier parameter.
            // Without this line, every built config would lack the supplier that toBuilder later
            // copies back.
            adConfig.accessTokenSupplier = accessTokenSupplier;
            return adConfig;
        }

        @Override
        public String toString() {
            // Prints the builder's raw fields, not the defaulted values build() would use. An
            // unset level shows 0 here even though the built config gets -1. configs goes through
            // Arrays.deepToString, so array contents are printed instead of an identity hash.
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + priority +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + enabled +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + slotId +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + appIdName +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + adType +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + adSource +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + adKey +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + adTag +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + adGroup +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + title +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + subtitle +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + appKey +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + appSecret +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkVersion +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + appVersion +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + timeout +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + retryCount +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + channel +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + maxShow +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + adFormat +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + bannerId +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + splashId +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + rewardId +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + bannerKey +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + nativeId +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + feedId +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + drawId +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + videoId +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + codeId +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + mediaId +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + showEnabled +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + cacheEnabled +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + cacheKey +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + idList +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + preload +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + autoRefresh +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + label +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + groupName +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + extraTag +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + extraKey +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + extraValue +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + fallbackId +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + fallbackKey +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + showOnce +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + hasOrder +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + orderFlag +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + name +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + nameKey +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + desc +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + descKey +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + positionFlag +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + limitEnabled +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + level +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + hasLevel +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + hasTimeout +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + limit +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + hasLimit +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + adClass +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + adClassAlt +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + adListener +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + adCallback +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + activityClass +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + extra +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + extraAlt +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + hasExtra +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.deepToString(configs) +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + strategy +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + sortType +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceList +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceCount +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + config +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + hasConfig +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + autoLoad +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + hasConfigs +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceMap +
                    StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }
}
