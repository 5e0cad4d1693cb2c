/*
 * Holds the mutable state of one ad position load: fromBean seeds it from a PositionConfigBean,
 * and callers then fill in source, bidding, price, timing and reporting values through setters as
 * the load moves on. Derived getters turn pairs of stored timestamps into durations, clamping
 * negative spans to 0, and choose an effective eCPM from the stored and average values. The
 * feature flag is captured from LocalSettings at construction, yet it only counts while the live
 * LocalSettings switch is on. equals, hashCode and toString walk almost every field, and every
 * piece of literal text comes from StringDecoder.decode.
 */
package unnamed;

import android.os.SystemClock;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Most fields are private with a plain getter and setter. The exceptions are predictEcpmSummary,
 * rangeText and sizeText, which are built by setPredictEcpmMap, setRange and setSize, and
 * ecpmRank, which getEcpmRank turns into text. equals and hashCode first defer to AdPositionBase
 * through super and then compare or fold the fields declared here. The two methods must be kept in
 * step whenever a field is added or removed.
 */
public class AdPositionInfo extends AdPositionBase {
    /**
     * Several of these names share one value: the three ZERO names are all 0, the five ONE names
     * all 1, the five TWO names all 2, the four THREE names all 3 and the four FOUR names all 4,
     * with STATUS_MINUS_ONE alone at -1. The status field is a plain int, so once one of them is
     * stored through setStatus the name that was used cannot be recovered. equals treats any two
     * same-valued names as identical. A new instance holds 0 until setStatus runs.
     */
    public static final int STATUS_ZERO_A = 0;
    public static final int STATUS_ZERO_B = 0;
    public static final int STATUS_ZERO_C = 0;
    public static final int STATUS_ONE_A = 1;
    public static final int STATUS_ONE_B = 1;
    public static final int STATUS_ONE_C = 1;
    public static final int STATUS_ONE_D = 1;
    public static final int STATUS_ONE_E = 1;
    public static final int STATUS_TWO_A = 2;
    public static final int STATUS_TWO_B = 2;
    public static final int STATUS_TWO_C = 2;
    public static final int STATUS_TWO_D = 2;
    public static final int STATUS_TWO_E = 2;
    public static final int STATUS_THREE_A = 3;
    public static final int STATUS_THREE_B = 3;
    public static final int STATUS_THREE_C = 3;
    public static final int STATUS_THREE_D = 3;
    public static final int STATUS_FOUR_A = 4;
    public static final int STATUS_FOUR_B = 4;
    public static final int STATUS_FOUR_C = 4;
    public static final int STATUS_FOUR_D = 4;
    public static final int STATUS_MINUS_ONE = -1;

    /**
     * Each TEXT_ constant is computed by StringDecoder.decode while the class initializes, before
     * any instance exists. An exception thrown inside that call would surface as an
     * ExceptionInInitializerError the first time the class is touched, which blocks fromBean and
     * every other use of the class. Decode calls placed in these initializers must therefore not
     * fail.
     */
    public static final String TEXT_1 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String TEXT_2 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEXT_3 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEXT_4 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String TEXT_5 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String TEXT_6 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEXT_7 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEXT_8 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEXT_9 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEXT_10 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEXT_11 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String TEXT_12 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String TEXT_13 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String TEXT_14 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String TEXT_15 = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * Never set directly: setPredictEcpmMap rebuilds it from scratch on each call, leaving an
     * empty string for a null or empty map. Until that method runs it stays null, which equals and
     * hashCode treat as a value distinct from the empty string.
     */
    private String predictEcpmSummary;
    private boolean bidding;
    private int retryCount;
    private String bidId;
    /**
     * configFromCache, usePresetCache and useLocalStgReason are copied from the bean in fromBean
     * and afterwards change only through their own setters.
     */
    private boolean configFromCache;
    private String loadSource;
    private int level;
    private String unitId;
    private int weight;
    private int requestCount;
    private int loadMode;
    private String networkType;
    private String requestId;
    private int adType;
    private String useLocalStgReason;
    /**
     * Written only by setRange, which joins two ints around a decoded separator. No setter takes a
     * finished string, so any other format has to go through that method.
     */
    private String rangeText;
    private String stgId;
    /**
     * Written only by setSize, built the same way as rangeText from two ints and a decoded
     * separator.
     */
    private String sizeText;
    /**
     * showStartTime and showEndTime bound getShowCost. The start must be positive, or that method
     * returns 0 without looking at the end.
     */
    private long showStartTime;
    private boolean usePresetCache;
    private String userGroup;
    /**
     * Serves twice: as the end point of getRequestCost, which measures from startTime, and as the
     * start point of getLoadCost, which measures up to loadedTime. A value of 0 or less makes
     * getLoadCost return 0.
     */
    private long requestTime;
    private int priority;
    private String sdkName;
    /**
     * Boxed, so null means never set. It is compared null-safely in equals, hashed as 43 when null
     * and printed as null by toString.
     */
    private Double targetPrice;
    private int fillCount;
    private String errorMsg;
    private String sdkVersion;
    private int bidType;
    /**
     * Boxed and independent of the primitive bidFloor below, which instead starts at -1.0. The two
     * are stored, compared and printed separately.
     */
    private Double floorPrice;
    private String cacheKey;
    private String renderType;
    private String sessionId;
    private boolean cacheUsed;
    private String crowdId;
    private String eventId;
    private String moduleId;
    private String appName;
    private String adSourceName;
    /**
     * A stored value of exactly 0.0 (or -0.0) makes getEffectiveEcpm return avgEcpm instead, so 0
     * never comes out of that getter as a stored eCPM unless avgEcpm is also 0.
     */
    private double ecpm;
    private int showCount;
    private String abTestId;
    private String placementName;
    private String styleId;
    /**
     * Baseline for both getRequestCost and getResponseCost. While it is 0 or negative, both of
     * those return 0.
     */
    private long startTime;
    private String stgName;
    private String packageName;
    private String remark;
    private String tag;
    private String layerId;
    private String appId;
    private String extra;
    /**
     * cacheAvailable, loaded and fromCache are Boolean rather than boolean, giving three states:
     * null, true and false. Callers that unbox the getter result must handle null themselves.
     * equals compares these fields with null checks, and hashCode uses 43 for null.
     */
    private Boolean cacheAvailable;
    /**
     * setAdSourceIds and setAdSourceNames store the list object they are given without copying.
     * Later changes by the caller are visible here and shift the result of equals and hashCode,
     * which compare lists element by element in order.
     */
    private List<String> adSourceIds;
    private String templateId;
    private long cacheTime;
    private double bidEcpm;
    private String clientVersion;
    private Boolean loaded;
    private String bidResult;
    /**
     * The current strategy type, changed freely by setAutoStrategyType. Its starting value is kept
     * separately in initialAutoStrategyType, so the two can still be compared after a change.
     */
    private int autoStrategyType;
    private boolean algStrategy;
    private Boolean fromCache;
    private String placementId;
    private String scene;
    private int loadCount;
    private long responseTime;
    private boolean timedOut;
    private long showEndTime;
    private String traceId;
    /**
     * Stored as given by setExtraJson, so keys the caller adds or removes later on the same
     * JSONObject show up here and in toString.
     */
    private JSONObject extraJson;
    private String predictId;
    /** 发起加载的控制器（其 hashCode），区分同一广告位的各次加载 */
    private int ecpmRank;
    private int errorCode;
    private String adSourceId;
    private String groupId;
    private String moduleName;
    private String bidToken;
    private String codeId;
    private String channel;
    private String pageName;
    @Deprecated
    private String legacyKey;
    private String layerName;
    private String winnerName;
    private double avgEcpm;
    private String failReason;
    /**
     * Shared end point for getLoadCost and getBidCost, and start point for the four elapsed-time
     * getters. Those elapsed getters subtract it from SystemClock.uptimeMillis, so it has to be
     * recorded on that clock for their results to mean anything. A value of 0 or less makes all
     * six methods return 0.
     */
    private long loadedTime;
    /**
     * Boxed, so null can mean that no bid start was recorded; getBidCost returns 0 for null or for
     * a value of 0 or less. setBidStartTime accepts a primitive long, so once a value is set this
     * class offers no way back to null.
     */
    private Long bidStartTime;
    private boolean preloaded;
    private double winEcpm;
    /**
     * A plain int holding one of the STATUS_ values or any other int a caller passes; nothing here
     * checks the range.
     */
    private int status;
    private int moduleType;
    private String ecpmLevel;
    private String groupName;
    private List<String> adSourceNames;
    private int sourceType;
    private String adSourceType;
    private String lossReason;
    private int stgType;
    /**
     * These defaults differ from Java's zero defaults. expireTime, minEcpm, maxEcpm, bidFloor,
     * bidPrice and sortIndex start at -1, showLimit at 0 and ecpmLimit at Integer.MAX_VALUE, so a
     * fresh instance can be told apart from one whose value was set to 0. fromBean overwrites
     * ecpmLimit and showLimit from the bean.
     */
    private long expireTime = -1L;
    private double minEcpm = -1.0;
    private double maxEcpm = -1.0;
    private double bidFloor = -1.0;
    private double bidPrice = -1.0;
    private int showLimit = 0;
    private int ecpmLimit = Integer.MAX_VALUE;
    private int sortIndex = -1;
    /**
     * Starts at -1, and fromBean sets it to the same bean value as autoStrategyType, so right
     * after fromBean the two match. An instance built any other way keeps -1 here, while
     * autoStrategyType stays 0 until set.
     */
    private int initialAutoStrategyType = -1;
    /**
     * Boxed with an explicit null start, so there are three states (null, true, false) and
     * getReported may return null.
     */
    private Boolean reported = null;
    /**
     * A snapshot of the LocalSettings switch, taken once per instance during construction before
     * any setter runs. isFeatureEnabled later combines it with the live switch, while
     * isFeatureEnabledRaw returns the snapshot alone. Because the initializer calls
     * LocalSettings.getInstance(), constructing an instance, including through fromBean, touches
     * that shared settings object.
     */
    private boolean featureEnabled = LocalSettings.getInstance().isFeatureEnabled();
    /** 广告主公司名、广告描述（广告源 SDK 的广告信息） */
    private String corporationName;
    private String adDescription;
    /** 展示期间是否有过点击（激励视频关闭、点击时记录） */
    private boolean subsidy;

    /**
     * Builds a new instance from a configuration bean by copying the position ids and names,
     * strategy ids and names, crowd and module ids, the eCPM and show limits, the cache flags, the
     * algorithm flag and the prediction data. bean must be non-null, since its getters are called
     * without a check. The predicted eCPM map goes through setPredictEcpmMap, so only its
     * flattened text is kept. The bean's auto strategy type is written to both autoStrategyType
     * and initialAutoStrategyType, so later changes to the first leave the original visible. All
     * load, bid and timing fields keep their defaults.
     */
    public static AdPositionInfo fromBean(PositionConfigBean bean) {
        AdPositionInfo ecpmGuideInfo = new AdPositionInfo();
        ecpmGuideInfo.setCpAdPosId(bean.getCpAdPosId());
        ecpmGuideInfo.setVAdPosId(bean.getVAdPosId());
        ecpmGuideInfo.setVadPosName(bean.getVadPosName());
        ecpmGuideInfo.setAdPosName(bean.getAdPosName());
        ecpmGuideInfo.setAdPositionType(bean.getAdPositionType());
        ecpmGuideInfo.setAdPositionTypeName(bean.getAdPositionTypeName());
        ecpmGuideInfo.setStgId(bean.getStgId());
        ecpmGuideInfo.setStgName(bean.getStgName());
        ecpmGuideInfo.setCrowdId(bean.getCrowdId());
        ecpmGuideInfo.setModuleId(bean.getModuleId());
        ecpmGuideInfo.setModuleName(bean.getModuleName());
        ecpmGuideInfo.setEcpmLimit(bean.getEcpmLimit());
        ecpmGuideInfo.setShowLimit(bean.getShowLimit());
        ecpmGuideInfo.setConfigFromCache(bean.isConfigFromCache());
        ecpmGuideInfo.setUsePresetCache(bean.isUsePresetCache());
        ecpmGuideInfo.setUseLocalStgReason(bean.getUseLocalStgReason());
        ecpmGuideInfo.setAlgStrategy(bean.isAlgStrategy());
        ecpmGuideInfo.setPredictEcpmMap(bean.getPredictEcpmMap());
        ecpmGuideInfo.setPredictId(bean.getPredictId());
        ecpmGuideInfo.setAutoStrategyType(bean.getAutoStrategyType());
        ecpmGuideInfo.setInitialAutoStrategyType(bean.getAutoStrategyType());
        return ecpmGuideInfo;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isAlgStrategy() {
        return algStrategy;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSizeText() {
        return sizeText;
    }

    /**
     * Still read by equals, hashCode and toString, so a value set through the deprecated setter
     * keeps affecting comparisons, hashing and printed output.
     */
    @Deprecated
    public String getLegacyKey() {
        return legacyKey;
    }

    /**
     * Falls back to the average eCPM when no eCPM is set.
     */
    public double getEffectiveEcpm() {
        // The test uses ==, so both 0.0 and -0.0 trigger the fallback, while NaN does not and is
        // returned unchanged. Example: ecpm 0.0 with avgEcpm 12.5 gives 12.5, and ecpm 8.0 gives
        // 8.0 whatever avgEcpm holds. If both are 0, the result is 0.
        double ecpm = getEcpm();
        return ecpm == 0.0 ? getAvgEcpm() : ecpm;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    /**
     * Start point for getShowCost. While it stays 0, that method returns 0 whatever showEndTime
     * holds.
     */
    public void setShowStartTime(long showStartTime) {
        this.showStartTime = showStartTime;
    }

    public String getLoadSource() {
        return loadSource;
    }

    /**
     * Baseline timestamp for getRequestCost and getResponseCost. It must use the same clock as
     * requestTime and responseTime for those differences to make sense.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Replaces the Integer.MAX_VALUE default; fromBean calls this with the bean's limit. No range
     * check is done, so 0 or negative values are stored as given.
     */
    public void setEcpmLimit(int ecpmLimit) {
        this.ecpmLimit = ecpmLimit;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getStgId() {
        return stgId;
    }

    public String getLossReason() {
        return lossReason;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Returns -1 until setExpireTime is called, because of the field default.
     */
    public long getExpireTime() {
        return expireTime;
    }

    public void setCacheUsed(boolean cacheUsed) {
        this.cacheUsed = cacheUsed;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setUserGroup(String userGroup) {
        this.userGroup = userGroup;
    }

    public String getBidResult() {
        return bidResult;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * Accepts null, which restores the unset state.
     */
    public void setTargetPrice(Double targetPrice) {
        this.targetPrice = targetPrice;
    }

    public void setBidding(boolean bidding) {
        this.bidding = bidding;
    }

    public String getPredictId() {
        return predictId;
    }

    public String getTraceId() {
        return traceId;
    }

    public double getBidEcpm() {
        return bidEcpm;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list are seen
     * here.
     */
    public void setAdSourceIds(List<String> adSourceIds) {
        this.adSourceIds = adSourceIds;
    }

    /**
     * The long argument is boxed into the Long field, so any value, including 0, replaces null.
     * getBidCost still treats 0 or less as not started.
     */
    public void setBidStartTime(long bidStartTime) {
        this.bidStartTime = bidStartTime;
    }

    public void setEcpmLevel(String ecpmLevel) {
        this.ecpmLevel = ecpmLevel;
    }

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }

    public boolean isCacheUsed() {
        return cacheUsed;
    }

    /**
     * Part of the equals contract: equals asks the other object's canEqual whether it accepts this
     * one. A subclass that overrides this to accept only its own type therefore keeps equality
     * symmetric with plain AdPositionInfo instances.
     */
    public boolean canEqual(Object o) {
        return o instanceof AdPositionInfo;
    }

    /**
     * End point for getShowCost. If it is left at 0 while showStartTime is positive, that span
     * clamps to 0.
     */
    public void setShowEndTime(long showEndTime) {
        this.showEndTime = showEndTime;
    }

    /**
     * avgEcpm is what getEffectiveEcpm returns whenever ecpm is exactly 0.
     */
    public void setAvgEcpm(double avgEcpm) {
        this.avgEcpm = avgEcpm;
    }

    /**
     * Returns -1.0 until setBidFloor is called.
     */
    public double getBidFloor() {
        return bidFloor;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getLayerName() {
        return layerName;
    }

    /**
     * Measures how long ago loadedTime was on the SystemClock.uptimeMillis clock, which counts
     * milliseconds since boot but not time spent in deep sleep. Example: loadedTime 5000 and
     * uptime 7200 give 2200. A loadedTime of 0 gives 0 without reading the clock. A loadedTime
     * ahead of the clock, say 9000 against 7200, would give -1800 and is clamped to 0.
     * getLoadedDuration, getTimeSinceLoaded and getLoadedAge run the same computation and return
     * the same value.
     */
    public long getElapsedMsSinceLoad() {
        if (loadedTime <= 0L) {
            return 0L;
        }
        return Math.max(0L, SystemClock.uptimeMillis() - loadedTime);
    }

    public void setAdSourceName(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    /**
     * Replaces the -1 default.
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public void setBidFloor(double bidFloor) {
        this.bidFloor = bidFloor;
    }

    public int getAdType() {
        return adType;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * corporationName, adDescription and the subsidy flag are not part of equals, hashCode or
     * toString. Two instances that differ only in them compare equal and print the same.
     */
    public void setCorporationName(String corporationName) {
        this.corporationName = corporationName;
    }

    public String getCorporationName() {
        return corporationName;
    }

    public void setAdDescription(String adDescription) {
        this.adDescription = adDescription;
    }

    public String getAdDescription() {
        return adDescription;
    }

    /**
     * Sets the field read by isSubsidy. Like corporationName, it plays no part in equals, hashCode
     * or toString.
     */
    public void setIsSubsidy(boolean subsidy) {
        this.subsidy = subsidy;
    }

    public boolean isSubsidy() {
        return subsidy;
    }

    /**
     * May return null, which is distinct from false. Unboxing the result without a check throws
     * NullPointerException.
     */
    public Boolean getCacheAvailable() {
        return cacheAvailable;
    }

    public String getBidId() {
        return bidId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getRangeText() {
        return rangeText;
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isUsePresetCache() {
        return usePresetCache;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setStgType(int stgType) {
        this.stgType = stgType;
    }

    public double getMinEcpm() {
        return minEcpm;
    }

    /**
     * Stores the list as given, like setAdSourceIds. equals compares it element by element in
     * order.
     */
    public void setAdSourceNames(List<String> adSourceNames) {
        this.adSourceNames = adSourceNames;
    }

    public double getWinEcpm() {
        return winEcpm;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public List<String> getAdSourceNames() {
        return adSourceNames;
    }

    public int getShowLimit() {
        return showLimit;
    }

    /**
     * Joins the two ints with a decoded separator into sizeText. Because the left operand meets a
     * String, + concatenates rather than adds: setSize(640, 360) yields the text 640, then the
     * separator, then 360, never 1000. The ints are written in decimal, with negative values
     * keeping their leading minus sign.
     */
    public void setSize(int first, int second) {
        this.sizeText = first + StringDecoder.decode(new byte[]{}, new byte[]{}) + second;
    }

    /**
     * End point for getResponseCost, which measures from startTime rather than from requestTime.
     */
    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * Returns the per-instance snapshot without consulting the live LocalSettings switch, so it
     * can be true while isFeatureEnabled returns false.
     */
    public boolean isFeatureEnabledRaw() {
        return featureEnabled;
    }

    public String getTag() {
        return tag;
    }

    public long getShowEndTime() {
        return showEndTime;
    }

    public String getCrowdId() {
        return crowdId;
    }

    /**
     * Same computation as getElapsedMsSinceLoad: 0 while loadedTime is 0 or less, otherwise
     * uptimeMillis minus loadedTime clamped at 0.
     */
    public long getLoadedDuration() {
        if (loadedTime <= 0L) {
            return 0L;
        }
        return Math.max(0L, SystemClock.uptimeMillis() - loadedTime);
    }

    /**
     * Compares super's state first, then every field declared here except ecpmRank,
     * corporationName, adDescription and subsidy. Primitives are compared directly, doubles
     * through Double.compare and references with a null-safe equals. It returns false at the first
     * differing field.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // instanceof also rejects null, so equals(null) returns false here.
        if (!(o instanceof AdPositionInfo)) return false;
        final AdPositionInfo other = (AdPositionInfo) o;
        // Asks the other side whether it accepts this object. Without this check, a subclass
        // instance could equal a base instance in one direction only.
        if (!other.canEqual(this)) return false;
        // Fields declared in AdPositionBase take part only through this call; the checks below
        // cover this class alone.
        if (!super.equals(o)) return false;
        if (this.getStatus() != other.getStatus()) return false;
        if (this.getExpireTime() != other.getExpireTime()) return false;
        if (this.getWeight() != other.getWeight()) return false;
        if (this.getAdType() != other.getAdType()) return false;
        if (this.getPriority() != other.getPriority()) return false;
        if (this.getSourceType() != other.getSourceType()) return false;
        if (this.getStgType() != other.getStgType()) return false;
        // Double.compare, unlike ==, treats NaN as equal to NaN and 0.0 as different from -0.0.
        // This matches the doubleToLongBits folding in hashCode.
        if (Double.compare(this.getEcpm(), other.getEcpm()) != 0) return false;
        if (Double.compare(this.getAvgEcpm(), other.getAvgEcpm()) != 0) return false;
        if (this.getStartTime() != other.getStartTime()) return false;
        if (this.getRequestTime() != other.getRequestTime()) return false;
        if (this.getResponseTime() != other.getResponseTime()) return false;
        if (this.getShowStartTime() != other.getShowStartTime()) return false;
        if (this.getShowEndTime() != other.getShowEndTime()) return false;
        if (this.getLoadedTime() != other.getLoadedTime()) return false;
        if (Double.compare(this.getMinEcpm(), other.getMinEcpm()) != 0) return false;
        if (Double.compare(this.getMaxEcpm(), other.getMaxEcpm()) != 0) return false;
        if (this.getBidType() != other.getBidType()) return false;
        if (this.getLoadCount() != other.getLoadCount()) return false;
        if (this.getRequestCount() != other.getRequestCount()) return false;
        if (this.getCacheTime() != other.getCacheTime()) return false;
        if (Double.compare(this.getBidFloor(), other.getBidFloor()) != 0) return false;
        if (Double.compare(this.getBidPrice(), other.getBidPrice()) != 0) return false;
        if (this.getShowLimit() != other.getShowLimit()) return false;
        if (this.getEcpmLimit() != other.getEcpmLimit()) return false;
        if (this.isCacheUsed() != other.isCacheUsed()) return false;
        if (this.isTimedOut() != other.isTimedOut()) return false;
        if (this.isBidding() != other.isBidding()) return false;
        if (this.getSortIndex() != other.getSortIndex()) return false;
        if (this.getLevel() != other.getLevel()) return false;
        if (this.getLoadMode() != other.getLoadMode()) return false;
        if (this.isConfigFromCache() != other.isConfigFromCache()) return false;
        if (this.isUsePresetCache() != other.isUsePresetCache()) return false;
        if (this.getRetryCount() != other.getRetryCount()) return false;
        // isFeatureEnabled reads the live LocalSettings switch, so while that switch is off every
        // instance reports false here and the stored snapshots stop mattering. The result for the
        // same pair can change when the switch changes.
        if (this.isFeatureEnabled() != other.isFeatureEnabled()) return false;
        if (this.isAlgStrategy() != other.isAlgStrategy()) return false;
        if (this.isPreloaded() != other.isPreloaded()) return false;
        if (this.getFillCount() != other.getFillCount()) return false;
        if (Double.compare(this.getBidEcpm(), other.getBidEcpm()) != 0) return false;
        if (Double.compare(this.getWinEcpm(), other.getWinEcpm()) != 0) return false;
        if (this.getErrorCode() != other.getErrorCode()) return false;
        if (this.getShowCount() != other.getShowCount()) return false;
        if (this.getAutoStrategyType() != other.getAutoStrategyType()) return false;
        if (this.getInitialAutoStrategyType() != other.getInitialAutoStrategyType()) return false;
        if (this.getModuleType() != other.getModuleType()) return false;
        // From here on come the nullable fields. Two nulls are equal, a null and a non-null value
        // are not, and otherwise the value's own equals decides.
        final Object this$bidStartTime = this.getBidStartTime();
        final Object other$bidStartTime = other.getBidStartTime();
        if (this$bidStartTime == null ? other$bidStartTime != null : !this$bidStartTime.equals(other$bidStartTime))
            return false;
        final Object this$floorPrice = this.getFloorPrice();
        final Object other$floorPrice = other.getFloorPrice();
        if (this$floorPrice == null ? other$floorPrice != null : !this$floorPrice.equals(other$floorPrice))
            return false;
        final Object this$cacheAvailable = this.getCacheAvailable();
        final Object other$cacheAvailable = other.getCacheAvailable();
        if (this$cacheAvailable == null ? other$cacheAvailable != null : !this$cacheAvailable.equals(other$cacheAvailable))
            return false;
        final Object this$fromCache = this.getFromCache();
        final Object other$fromCache = other.getFromCache();
        if (this$fromCache == null ? other$fromCache != null : !this$fromCache.equals(other$fromCache))
            return false;
        final Object this$loaded = this.getLoaded();
        final Object other$loaded = other.getLoaded();
        if (this$loaded == null ? other$loaded != null : !this$loaded.equals(other$loaded))
            return false;
        final Object this$targetPrice = this.getTargetPrice();
        final Object other$targetPrice = other.getTargetPrice();
        if (this$targetPrice == null ? other$targetPrice != null : !this$targetPrice.equals(other$targetPrice))
            return false;
        final Object this$reported = this.getReported();
        final Object other$reported = other.getReported();
        if (this$reported == null ? other$reported != null : !this$reported.equals(other$reported))
            return false;
        final Object this$requestId = this.getRequestId();
        final Object other$requestId = other.getRequestId();
        if (this$requestId == null ? other$requestId != null : !this$requestId.equals(other$requestId))
            return false;
        final Object this$stgId = this.getStgId();
        final Object other$stgId = other.getStgId();
        if (this$stgId == null ? other$stgId != null : !this$stgId.equals(other$stgId))
            return false;
        final Object this$stgName = this.getStgName();
        final Object other$stgName = other.getStgName();
        if (this$stgName == null ? other$stgName != null : !this$stgName.equals(other$stgName))
            return false;
        final Object this$crowdId = this.getCrowdId();
        final Object other$crowdId = other.getCrowdId();
        if (this$crowdId == null ? other$crowdId != null : !this$crowdId.equals(other$crowdId))
            return false;
        final Object this$moduleId = this.getModuleId();
        final Object other$moduleId = other.getModuleId();
        if (this$moduleId == null ? other$moduleId != null : !this$moduleId.equals(other$moduleId))
            return false;
        final Object this$moduleName = this.getModuleName();
        final Object other$moduleName = other.getModuleName();
        if (this$moduleName == null ? other$moduleName != null : !this$moduleName.equals(other$moduleName))
            return false;
        final Object this$adSourceId = this.getAdSourceId();
        final Object other$adSourceId = other.getAdSourceId();
        if (this$adSourceId == null ? other$adSourceId != null : !this$adSourceId.equals(other$adSourceId))
            return false;
        final Object this$adSourceName = this.getAdSourceName();
        final Object other$adSourceName = other.getAdSourceName();
        if (this$adSourceName == null ? other$adSourceName != null : !this$adSourceName.equals(other$adSourceName))
            return false;
        final Object this$adSourceType = this.getAdSourceType();
        final Object other$adSourceType = other.getAdSourceType();
        if (this$adSourceType == null ? other$adSourceType != null : !this$adSourceType.equals(other$adSourceType))
            return false;
        final Object this$sdkName = this.getSdkName();
        final Object other$sdkName = other.getSdkName();
        if (this$sdkName == null ? other$sdkName != null : !this$sdkName.equals(other$sdkName))
            return false;
        final Object this$sdkVersion = this.getSdkVersion();
        final Object other$sdkVersion = other.getSdkVersion();
        if (this$sdkVersion == null ? other$sdkVersion != null : !this$sdkVersion.equals(other$sdkVersion))
            return false;
        final Object this$codeId = this.getCodeId();
        final Object other$codeId = other.getCodeId();
        if (this$codeId == null ? other$codeId != null : !this$codeId.equals(other$codeId))
            return false;
        final Object this$appId = this.getAppId();
        final Object other$appId = other.getAppId();
        if (this$appId == null ? other$appId != null : !this$appId.equals(other$appId))
            return false;
        final Object this$errorMsg = this.getErrorMsg();
        final Object other$errorMsg = other.getErrorMsg();
        if (this$errorMsg == null ? other$errorMsg != null : !this$errorMsg.equals(other$errorMsg))
            return false;
        final Object this$sessionId = this.getSessionId();
        final Object other$sessionId = other.getSessionId();
        if (this$sessionId == null ? other$sessionId != null : !this$sessionId.equals(other$sessionId))
            return false;
        final Object this$traceId = this.getTraceId();
        final Object other$traceId = other.getTraceId();
        if (this$traceId == null ? other$traceId != null : !this$traceId.equals(other$traceId))
            return false;
        final Object this$groupId = this.getGroupId();
        final Object other$groupId = other.getGroupId();
        if (this$groupId == null ? other$groupId != null : !this$groupId.equals(other$groupId))
            return false;
        final Object this$groupName = this.getGroupName();
        final Object other$groupName = other.getGroupName();
        if (this$groupName == null ? other$groupName != null : !this$groupName.equals(other$groupName))
            return false;
        final Object this$layerId = this.getLayerId();
        final Object other$layerId = other.getLayerId();
        if (this$layerId == null ? other$layerId != null : !this$layerId.equals(other$layerId))
            return false;
        final Object this$layerName = this.getLayerName();
        final Object other$layerName = other.getLayerName();
        if (this$layerName == null ? other$layerName != null : !this$layerName.equals(other$layerName))
            return false;
        final Object this$bidId = this.getBidId();
        final Object other$bidId = other.getBidId();
        if (this$bidId == null ? other$bidId != null : !this$bidId.equals(other$bidId))
            return false;
        final Object this$placementId = this.getPlacementId();
        final Object other$placementId = other.getPlacementId();
        if (this$placementId == null ? other$placementId != null : !this$placementId.equals(other$placementId))
            return false;
        final Object this$placementName = this.getPlacementName();
        final Object other$placementName = other.getPlacementName();
        if (this$placementName == null ? other$placementName != null : !this$placementName.equals(other$placementName))
            return false;
        final Object this$channel = this.getChannel();
        final Object other$channel = other.getChannel();
        if (this$channel == null ? other$channel != null : !this$channel.equals(other$channel))
            return false;
        final Object this$extra = this.getExtra();
        final Object other$extra = other.getExtra();
        if (this$extra == null ? other$extra != null : !this$extra.equals(other$extra))
            return false;
        final Object this$tag = this.getTag();
        final Object other$tag = other.getTag();
        if (this$tag == null ? other$tag != null : !this$tag.equals(other$tag))
            return false;
        final Object this$scene = this.getScene();
        final Object other$scene = other.getScene();
        if (this$scene == null ? other$scene != null : !this$scene.equals(other$scene))
            return false;
        final Object this$pageName = this.getPageName();
        final Object other$pageName = other.getPageName();
        if (this$pageName == null ? other$pageName != null : !this$pageName.equals(other$pageName))
            return false;
        final Object this$userGroup = this.getUserGroup();
        final Object other$userGroup = other.getUserGroup();
        if (this$userGroup == null ? other$userGroup != null : !this$userGroup.equals(other$userGroup))
            return false;
        final Object this$abTestId = this.getAbTestId();
        final Object other$abTestId = other.getAbTestId();
        if (this$abTestId == null ? other$abTestId != null : !this$abTestId.equals(other$abTestId))
            return false;
        final Object this$unitId = this.getUnitId();
        final Object other$unitId = other.getUnitId();
        if (this$unitId == null ? other$unitId != null : !this$unitId.equals(other$unitId))
            return false;
        final Object this$templateId = this.getTemplateId();
        final Object other$templateId = other.getTemplateId();
        if (this$templateId == null ? other$templateId != null : !this$templateId.equals(other$templateId))
            return false;
        final Object this$renderType = this.getRenderType();
        final Object other$renderType = other.getRenderType();
        if (this$renderType == null ? other$renderType != null : !this$renderType.equals(other$renderType))
            return false;
        final Object this$styleId = this.getStyleId();
        final Object other$styleId = other.getStyleId();
        if (this$styleId == null ? other$styleId != null : !this$styleId.equals(other$styleId))
            return false;
        final Object this$eventId = this.getEventId();
        final Object other$eventId = other.getEventId();
        if (this$eventId == null ? other$eventId != null : !this$eventId.equals(other$eventId))
            return false;
        final Object this$bidToken = this.getBidToken();
        final Object other$bidToken = other.getBidToken();
        if (this$bidToken == null ? other$bidToken != null : !this$bidToken.equals(other$bidToken))
            return false;
        final Object this$networkType = this.getNetworkType();
        final Object other$networkType = other.getNetworkType();
        if (this$networkType == null ? other$networkType != null : !this$networkType.equals(other$networkType))
            return false;
        final Object this$failReason = this.getFailReason();
        final Object other$failReason = other.getFailReason();
        if (this$failReason == null ? other$failReason != null : !this$failReason.equals(other$failReason))
            return false;
        final Object this$legacyKey = this.getLegacyKey();
        final Object other$legacyKey = other.getLegacyKey();
        if (this$legacyKey == null ? other$legacyKey != null : !this$legacyKey.equals(other$legacyKey))
            return false;
        final Object this$cacheKey = this.getCacheKey();
        final Object other$cacheKey = other.getCacheKey();
        if (this$cacheKey == null ? other$cacheKey != null : !this$cacheKey.equals(other$cacheKey))
            return false;
        final Object this$extraJson = this.getExtraJson();
        final Object other$extraJson = other.getExtraJson();
        if (this$extraJson == null ? other$extraJson != null : !this$extraJson.equals(other$extraJson))
            return false;
        final Object this$loadSource = this.getLoadSource();
        final Object other$loadSource = other.getLoadSource();
        if (this$loadSource == null ? other$loadSource != null : !this$loadSource.equals(other$loadSource))
            return false;
        final Object this$ecpmLevel = this.getEcpmLevel();
        final Object other$ecpmLevel = other.getEcpmLevel();
        if (this$ecpmLevel == null ? other$ecpmLevel != null : !this$ecpmLevel.equals(other$ecpmLevel))
            return false;
        final Object this$bidResult = this.getBidResult();
        final Object other$bidResult = other.getBidResult();
        if (this$bidResult == null ? other$bidResult != null : !this$bidResult.equals(other$bidResult))
            return false;
        final Object this$lossReason = this.getLossReason();
        final Object other$lossReason = other.getLossReason();
        if (this$lossReason == null ? other$lossReason != null : !this$lossReason.equals(other$lossReason))
            return false;
        // List.equals compares size and then elements in order, so the same ids in a different
        // order make the instances unequal.
        final Object this$adSourceIds = this.getAdSourceIds();
        final Object other$adSourceIds = other.getAdSourceIds();
        if (this$adSourceIds == null ? other$adSourceIds != null : !this$adSourceIds.equals(other$adSourceIds))
            return false;
        final Object this$adSourceNames = this.getAdSourceNames();
        final Object other$adSourceNames = other.getAdSourceNames();
        if (this$adSourceNames == null ? other$adSourceNames != null : !this$adSourceNames.equals(other$adSourceNames))
            return false;
        final Object this$winnerName = this.getWinnerName();
        final Object other$winnerName = other.getWinnerName();
        if (this$winnerName == null ? other$winnerName != null : !this$winnerName.equals(other$winnerName))
            return false;
        final Object this$predictEcpmSummary = this.getPredictEcpmSummary();
        final Object other$predictEcpmSummary = other.getPredictEcpmSummary();
        if (this$predictEcpmSummary == null ? other$predictEcpmSummary != null : !this$predictEcpmSummary.equals(other$predictEcpmSummary))
            return false;
        final Object this$predictId = this.getPredictId();
        final Object other$predictId = other.getPredictId();
        if (this$predictId == null ? other$predictId != null : !this$predictId.equals(other$predictId))
            return false;
        final Object this$appName = this.getAppName();
        final Object other$appName = other.getAppName();
        if (this$appName == null ? other$appName != null : !this$appName.equals(other$appName))
            return false;
        final Object this$useLocalStgReason = this.getUseLocalStgReason();
        final Object other$useLocalStgReason = other.getUseLocalStgReason();
        if (this$useLocalStgReason == null ? other$useLocalStgReason != null : !this$useLocalStgReason.equals(other$useLocalStgReason))
            return false;
        final Object this$packageName = this.getPackageName();
        final Object other$packageName = other.getPackageName();
        if (this$packageName == null ? other$packageName != null : !this$packageName.equals(other$packageName))
            return false;
        final Object this$clientVersion = this.getClientVersion();
        final Object other$clientVersion = other.getClientVersion();
        if (this$clientVersion == null ? other$clientVersion != null : !this$clientVersion.equals(other$clientVersion))
            return false;
        final Object this$rangeText = this.getRangeText();
        final Object other$rangeText = other.getRangeText();
        if (this$rangeText == null ? other$rangeText != null : !this$rangeText.equals(other$rangeText))
            return false;
        final Object this$sizeText = this.getSizeText();
        final Object other$sizeText = other.getSizeText();
        if (this$sizeText == null ? other$sizeText != null : !this$sizeText.equals(other$sizeText))
            return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark))
            return false;
        return true;
    }

    /**
     * Folds the same fields in the same order as equals, starting from super.hashCode, so equal
     * instances get equal hashes; adding a field to one method without the other breaks that link.
     * The fields are mutable and the result reads the live feature switch. An instance placed in a
     * hash-based collection must therefore not change afterwards, and lookups across a switch
     * change can miss it.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds the next field's contribution;
        // int overflow simply wraps around.
        int PRIME = 59;
        int result = super.hashCode();
        result = result * PRIME + this.getStatus();
        final long $expireTime = this.getExpireTime();
        // Folds a long into an int by XOR-ing its high and low halves. Example: the -1 default
        // gives 0xFFFFFFFF00000000 after the XOR, whose low 32 bits are 0, so it contributes 0. A
        // time of 5000 has a zero high half and contributes 5000.
        result = result * PRIME + (int) ($expireTime >>> 32 ^ $expireTime);
        result = result * PRIME + this.getWeight();
        result = result * PRIME + this.getAdType();
        result = result * PRIME + this.getPriority();
        result = result * PRIME + this.getSourceType();
        result = result * PRIME + this.getStgType();
        // Doubles are first turned into their bit patterns with Double.doubleToLongBits and then
        // folded like longs. As a result, 0.0 and -0.0 hash differently and all NaNs hash alike,
        // in line with Double.compare in equals.
        final long $ecpm = Double.doubleToLongBits(this.getEcpm());
        result = result * PRIME + (int) ($ecpm >>> 32 ^ $ecpm);
        final long $avgEcpm = Double.doubleToLongBits(this.getAvgEcpm());
        result = result * PRIME + (int) ($avgEcpm >>> 32 ^ $avgEcpm);
        final long $startTime = this.getStartTime();
        result = result * PRIME + (int) ($startTime >>> 32 ^ $startTime);
        final long $requestTime = this.getRequestTime();
        result = result * PRIME + (int) ($requestTime >>> 32 ^ $requestTime);
        final long $responseTime = this.getResponseTime();
        result = result * PRIME + (int) ($responseTime >>> 32 ^ $responseTime);
        final long $showStartTime = this.getShowStartTime();
        result = result * PRIME + (int) ($showStartTime >>> 32 ^ $showStartTime);
        final long $showEndTime = this.getShowEndTime();
        result = result * PRIME + (int) ($showEndTime >>> 32 ^ $showEndTime);
        final long $loadedTime = this.getLoadedTime();
        result = result * PRIME + (int) ($loadedTime >>> 32 ^ $loadedTime);
        final long $minEcpm = Double.doubleToLongBits(this.getMinEcpm());
        result = result * PRIME + (int) ($minEcpm >>> 32 ^ $minEcpm);
        final long $maxEcpm = Double.doubleToLongBits(this.getMaxEcpm());
        result = result * PRIME + (int) ($maxEcpm >>> 32 ^ $maxEcpm);
        result = result * PRIME + this.getBidType();
        result = result * PRIME + this.getLoadCount();
        result = result * PRIME + this.getRequestCount();
        final long $cacheTime = this.getCacheTime();
        result = result * PRIME + (int) ($cacheTime >>> 32 ^ $cacheTime);
        final long $bidFloor = Double.doubleToLongBits(this.getBidFloor());
        result = result * PRIME + (int) ($bidFloor >>> 32 ^ $bidFloor);
        final long $bidPrice = Double.doubleToLongBits(this.getBidPrice());
        result = result * PRIME + (int) ($bidPrice >>> 32 ^ $bidPrice);
        result = result * PRIME + this.getShowLimit();
        result = result * PRIME + this.getEcpmLimit();
        // Booleans add 79 when true and 97 when false.
        result = result * PRIME + (this.isCacheUsed() ? 79 : 97);
        result = result * PRIME + (this.isTimedOut() ? 79 : 97);
        result = result * PRIME + (this.isBidding() ? 79 : 97);
        result = result * PRIME + this.getSortIndex();
        result = result * PRIME + this.getLevel();
        result = result * PRIME + this.getLoadMode();
        result = result * PRIME + (this.isConfigFromCache() ? 79 : 97);
        result = result * PRIME + (this.isUsePresetCache() ? 79 : 97);
        result = result * PRIME + this.getRetryCount();
        // Reads the live switch just as equals does, so the hash of an unchanged instance can
        // differ before and after the switch flips.
        result = result * PRIME + (this.isFeatureEnabled() ? 79 : 97);
        result = result * PRIME + (this.isAlgStrategy() ? 79 : 97);
        result = result * PRIME + (this.isPreloaded() ? 79 : 97);
        result = result * PRIME + this.getFillCount();
        final long $bidEcpm = Double.doubleToLongBits(this.getBidEcpm());
        result = result * PRIME + (int) ($bidEcpm >>> 32 ^ $bidEcpm);
        final long $winEcpm = Double.doubleToLongBits(this.getWinEcpm());
        result = result * PRIME + (int) ($winEcpm >>> 32 ^ $winEcpm);
        result = result * PRIME + this.getErrorCode();
        result = result * PRIME + this.getShowCount();
        result = result * PRIME + this.getAutoStrategyType();
        result = result * PRIME + this.getInitialAutoStrategyType();
        result = result * PRIME + this.getModuleType();
        final Object $bidStartTime = this.getBidStartTime();
        // A null reference contributes 43; otherwise the object's own hashCode is used.
        result = result * PRIME + ($bidStartTime == null ? 43 : $bidStartTime.hashCode());
        final Object $floorPrice = this.getFloorPrice();
        result = result * PRIME + ($floorPrice == null ? 43 : $floorPrice.hashCode());
        final Object $cacheAvailable = this.getCacheAvailable();
        result = result * PRIME + ($cacheAvailable == null ? 43 : $cacheAvailable.hashCode());
        final Object $fromCache = this.getFromCache();
        result = result * PRIME + ($fromCache == null ? 43 : $fromCache.hashCode());
        final Object $loaded = this.getLoaded();
        result = result * PRIME + ($loaded == null ? 43 : $loaded.hashCode());
        final Object $targetPrice = this.getTargetPrice();
        result = result * PRIME + ($targetPrice == null ? 43 : $targetPrice.hashCode());
        final Object $reported = this.getReported();
        result = result * PRIME + ($reported == null ? 43 : $reported.hashCode());
        final Object $requestId = this.getRequestId();
        result = result * PRIME + ($requestId == null ? 43 : $requestId.hashCode());
        final Object $stgId = this.getStgId();
        result = result * PRIME + ($stgId == null ? 43 : $stgId.hashCode());
        final Object $stgName = this.getStgName();
        result = result * PRIME + ($stgName == null ? 43 : $stgName.hashCode());
        final Object $crowdId = this.getCrowdId();
        result = result * PRIME + ($crowdId == null ? 43 : $crowdId.hashCode());
        final Object $moduleId = this.getModuleId();
        result = result * PRIME + ($moduleId == null ? 43 : $moduleId.hashCode());
        final Object $moduleName = this.getModuleName();
        result = result * PRIME + ($moduleName == null ? 43 : $moduleName.hashCode());
        final Object $adSourceId = this.getAdSourceId();
        result = result * PRIME + ($adSourceId == null ? 43 : $adSourceId.hashCode());
        final Object $adSourceName = this.getAdSourceName();
        result = result * PRIME + ($adSourceName == null ? 43 : $adSourceName.hashCode());
        final Object $adSourceType = this.getAdSourceType();
        result = result * PRIME + ($adSourceType == null ? 43 : $adSourceType.hashCode());
        final Object $sdkName = this.getSdkName();
        result = result * PRIME + ($sdkName == null ? 43 : $sdkName.hashCode());
        final Object $sdkVersion = this.getSdkVersion();
        result = result * PRIME + ($sdkVersion == null ? 43 : $sdkVersion.hashCode());
        final Object $codeId = this.getCodeId();
        result = result * PRIME + ($codeId == null ? 43 : $codeId.hashCode());
        final Object $appId = this.getAppId();
        result = result * PRIME + ($appId == null ? 43 : $appId.hashCode());
        final Object $errorMsg = this.getErrorMsg();
        result = result * PRIME + ($errorMsg == null ? 43 : $errorMsg.hashCode());
        final Object $sessionId = this.getSessionId();
        result = result * PRIME + ($sessionId == null ? 43 : $sessionId.hashCode());
        final Object $traceId = this.getTraceId();
        result = result * PRIME + ($traceId == null ? 43 : $traceId.hashCode());
        final Object $groupId = this.getGroupId();
        result = result * PRIME + ($groupId == null ? 43 : $groupId.hashCode());
        final Object $groupName = this.getGroupName();
        result = result * PRIME + ($groupName == null ? 43 : $groupName.hashCode());
        final Object $layerId = this.getLayerId();
        result = result * PRIME + ($layerId == null ? 43 : $layerId.hashCode());
        final Object $layerName = this.getLayerName();
        result = result * PRIME + ($layerName == null ? 43 : $layerName.hashCode());
        final Object $bidId = this.getBidId();
        result = result * PRIME + ($bidId == null ? 43 : $bidId.hashCode());
        final Object $placementId = this.getPlacementId();
        result = result * PRIME + ($placementId == null ? 43 : $placementId.hashCode());
        final Object $placementName = this.getPlacementName();
        result = result * PRIME + ($placementName == null ? 43 : $placementName.hashCode());
        final Object $channel = this.getChannel();
        result = result * PRIME + ($channel == null ? 43 : $channel.hashCode());
        final Object $extra = this.getExtra();
        result = result * PRIME + ($extra == null ? 43 : $extra.hashCode());
        final Object $tag = this.getTag();
        result = result * PRIME + ($tag == null ? 43 : $tag.hashCode());
        final Object $scene = this.getScene();
        result = result * PRIME + ($scene == null ? 43 : $scene.hashCode());
        final Object $pageName = this.getPageName();
        result = result * PRIME + ($pageName == null ? 43 : $pageName.hashCode());
        final Object $userGroup = this.getUserGroup();
        result = result * PRIME + ($userGroup == null ? 43 : $userGroup.hashCode());
        final Object $abTestId = this.getAbTestId();
        result = result * PRIME + ($abTestId == null ? 43 : $abTestId.hashCode());
        final Object $unitId = this.getUnitId();
        result = result * PRIME + ($unitId == null ? 43 : $unitId.hashCode());
        final Object $templateId = this.getTemplateId();
        result = result * PRIME + ($templateId == null ? 43 : $templateId.hashCode());
        final Object $renderType = this.getRenderType();
        result = result * PRIME + ($renderType == null ? 43 : $renderType.hashCode());
        final Object $styleId = this.getStyleId();
        result = result * PRIME + ($styleId == null ? 43 : $styleId.hashCode());
        final Object $eventId = this.getEventId();
        result = result * PRIME + ($eventId == null ? 43 : $eventId.hashCode());
        final Object $bidToken = this.getBidToken();
        result = result * PRIME + ($bidToken == null ? 43 : $bidToken.hashCode());
        final Object $networkType = this.getNetworkType();
        result = result * PRIME + ($networkType == null ? 43 : $networkType.hashCode());
        final Object $failReason = this.getFailReason();
        result = result * PRIME + ($failReason == null ? 43 : $failReason.hashCode());
        final Object $legacyKey = this.getLegacyKey();
        result = result * PRIME + ($legacyKey == null ? 43 : $legacyKey.hashCode());
        final Object $cacheKey = this.getCacheKey();
        result = result * PRIME + ($cacheKey == null ? 43 : $cacheKey.hashCode());
        final Object $extraJson = this.getExtraJson();
        result = result * PRIME + ($extraJson == null ? 43 : $extraJson.hashCode());
        final Object $loadSource = this.getLoadSource();
        result = result * PRIME + ($loadSource == null ? 43 : $loadSource.hashCode());
        final Object $ecpmLevel = this.getEcpmLevel();
        result = result * PRIME + ($ecpmLevel == null ? 43 : $ecpmLevel.hashCode());
        final Object $bidResult = this.getBidResult();
        result = result * PRIME + ($bidResult == null ? 43 : $bidResult.hashCode());
        final Object $lossReason = this.getLossReason();
        result = result * PRIME + ($lossReason == null ? 43 : $lossReason.hashCode());
        final Object $adSourceIds = this.getAdSourceIds();
        result = result * PRIME + ($adSourceIds == null ? 43 : $adSourceIds.hashCode());
        final Object $adSourceNames = this.getAdSourceNames();
        result = result * PRIME + ($adSourceNames == null ? 43 : $adSourceNames.hashCode());
        final Object $winnerName = this.getWinnerName();
        result = result * PRIME + ($winnerName == null ? 43 : $winnerName.hashCode());
        final Object $predictEcpmSummary = this.getPredictEcpmSummary();
        result = result * PRIME + ($predictEcpmSummary == null ? 43 : $predictEcpmSummary.hashCode());
        final Object $predictId = this.getPredictId();
        result = result * PRIME + ($predictId == null ? 43 : $predictId.hashCode());
        final Object $appName = this.getAppName();
        result = result * PRIME + ($appName == null ? 43 : $appName.hashCode());
        final Object $useLocalStgReason = this.getUseLocalStgReason();
        result = result * PRIME + ($useLocalStgReason == null ? 43 : $useLocalStgReason.hashCode());
        final Object $packageName = this.getPackageName();
        result = result * PRIME + ($packageName == null ? 43 : $packageName.hashCode());
        final Object $clientVersion = this.getClientVersion();
        result = result * PRIME + ($clientVersion == null ? 43 : $clientVersion.hashCode());
        final Object $rangeText = this.getRangeText();
        result = result * PRIME + ($rangeText == null ? 43 : $rangeText.hashCode());
        final Object $sizeText = this.getSizeText();
        result = result * PRIME + ($sizeText == null ? 43 : $sizeText.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        return result;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getAbTestId() {
        return abTestId;
    }

    public void setWinnerName(String winnerName) {
        this.winnerName = winnerName;
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    /**
     * Holds -1 unless fromBean or setInitialAutoStrategyType set it. It does not follow later
     * setAutoStrategyType calls.
     */
    public int getInitialAutoStrategyType() {
        return initialAutoStrategyType;
    }

    /**
     * Returns 0 on a fresh instance, the same value as STATUS_ZERO_A to STATUS_ZERO_C.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Changes only the current type; initialAutoStrategyType keeps whatever fromBean stored.
     */
    public void setAutoStrategyType(int autoStrategyType) {
        this.autoStrategyType = autoStrategyType;
    }

    /**
     * The span from requestTime to loadedTime. Only requestTime is checked for 0 or less; an unset
     * loadedTime of 0 gives a negative difference that max clamps to 0. Example: requestTime 1000
     * and loadedTime 1450 give 450, while requestTime 1000 and loadedTime 0 give 0.
     */
    public long getLoadCost() {
        long start = requestTime;
        if (start <= 0L) {
            return 0L;
        }
        return Math.max(0L, loadedTime - start);
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    /**
     * Setting exactly 0 here sends getEffectiveEcpm to avgEcpm.
     */
    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getPlacementName() {
        return placementName;
    }

    public List<String> getAdSourceIds() {
        return adSourceIds;
    }

    public void setUsePresetCache(boolean usePresetCache) {
        this.usePresetCache = usePresetCache;
    }

    /**
     * Used by getRequestCost as its end and by getLoadCost as its start, so both spans depend on
     * this one value.
     */
    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setStgName(String stgName) {
        this.stgName = stgName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getRemark() {
        return remark;
    }

    public int getPriority() {
        return priority;
    }

    public int getFillCount() {
        return fillCount;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public String getAppName() {
        return appName;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public int getStgType() {
        return stgType;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public void setPredictId(String predictId) {
        this.predictId = predictId;
    }

    /** 作为竞价记录的会话键 */
    public String getEcpmRank() {
        // Converts the int with String.valueOf. An instance whose setEcpmRank was never called
        // yields "0", the same key as any other unset instance, and a negative value keeps its
        // minus sign.
        return String.valueOf(ecpmRank);
    }

    /**
     * ecpmRank is left out of equals, hashCode and toString, so instances that differ only in this
     * value compare equal.
     */
    public void setEcpmRank(int ecpmRank) {
        this.ecpmRank = ecpmRank;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getTemplateId() {
        return templateId;
    }

    /**
     * Accepts null, which restores the initial unset state.
     */
    public void setReported(Boolean reported) {
        this.reported = reported;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * No validation: any int is stored, not just the STATUS_ values.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    /**
     * Returns null until setBidStartTime is called.
     */
    public Long getBidStartTime() {
        return bidStartTime;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public double getAvgEcpm() {
        return avgEcpm;
    }

    /**
     * The span from startTime to requestTime. It returns 0 while startTime is 0 or less, and
     * clamps to 0 if requestTime is earlier or unset. Example: startTime 200 and requestTime 260
     * give 60.
     */
    public long getRequestCost() {
        long start = this.startTime;
        if (start <= 0L) {
            return 0L;
        }
        return Math.max(0L, requestTime - start);
    }

    public String getUnitId() {
        return unitId;
    }

    /**
     * Replaces the 0 default; fromBean calls this with the bean's value.
     */
    public void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getBidType() {
        return bidType;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * May return null, unlike getBidFloor, which returns -1.0 when unset.
     */
    public Double getFloorPrice() {
        return floorPrice;
    }

    public Boolean getReported() {
        return reported;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public void setAlgStrategy(boolean algStrategy) {
        this.algStrategy = algStrategy;
    }

    /**
     * Replaces the -1 default.
     */
    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    public void setAdSourceType(String adSourceType) {
        this.adSourceType = adSourceType;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * The stored flag only counts while the global switch is on.
     */
    public boolean isFeatureEnabled() {
        // Reads the LocalSettings singleton on every call rather than caching it. equals, hashCode
        // and toString all go through this method instead of the field, so all three follow the
        // live switch. While the switch is on, the value returned is the construction snapshot or
        // whatever setFeatureEnabled stored since.
        if (LocalSettings.getInstance().isFeatureEnabled()) {
            return featureEnabled;
        }
        return false;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public String getScene() {
        return scene;
    }

    public String getAdSourceType() {
        return adSourceType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLossReason(String lossReason) {
        this.lossReason = lossReason;
    }

    public String getWinnerName() {
        return winnerName;
    }

    public int getEcpmLimit() {
        return ecpmLimit;
    }

    public String getRenderType() {
        return renderType;
    }

    /**
     * minEcpm starts at -1.0 until this is called; nothing here checks it against maxEcpm.
     */
    public void setMinEcpm(double minEcpm) {
        this.minEcpm = minEcpm;
    }

    /**
     * May return null, which is distinct from false; check before unboxing.
     */
    public Boolean getLoaded() {
        return loaded;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public String getUseLocalStgReason() {
        return useLocalStgReason;
    }

    /**
     * The span from bidStartTime to loadedTime. It returns 0 when bidStartTime is null, 0 or
     * negative, or when loadedTime is 0 or negative, and it logs only when both are positive.
     * Example: bidStartTime 2000 and loadedTime 2600 give 600, while a loadedTime of 1800 gives
     * -200, clamped to 0.
     */
    public long getBidCost() {
        Long bidStartTime = this.bidStartTime;
        if (bidStartTime != null && bidStartTime > 0L) {
            long loadedTime = this.loadedTime;
            if (loadedTime > 0L) {
                // max keeps the result non-negative when loadedTime comes before bidStartTime.
                long cost = Math.max(0L, loadedTime - this.bidStartTime.longValue());
                // Writes both timestamps and the result to the debug log, with decoded labels, on
                // every call that gets this far. Calling this repeatedly logs once per call.
                AppLogger.logDebug(null,
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}) + this.bidStartTime
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.loadedTime
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + cost
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return cost;
            }
        }
        return 0L;
    }

    public void setBidEcpm(double bidEcpm) {
        this.bidEcpm = bidEcpm;
    }

    public long getLoadedTime() {
        return loadedTime;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Same computation as getElapsedMsSinceLoad, reading SystemClock.uptimeMillis at the moment of
     * the call.
     */
    public long getTimeSinceLoaded() {
        if (loadedTime <= 0L) {
            return 0L;
        }
        return Math.max(0L, SystemClock.uptimeMillis() - loadedTime);
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public void setConfigFromCache(boolean configFromCache) {
        this.configFromCache = configFromCache;
    }

    public int getAutoStrategyType() {
        return autoStrategyType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * May return null when no target price was set.
     */
    public Double getTargetPrice() {
        return targetPrice;
    }

    @Deprecated
    public void setLegacyKey(String legacyKey) {
        this.legacyKey = legacyKey;
    }

    public void setBidPrice(double bidPrice) {
        this.bidPrice = bidPrice;
    }

    public String getLayerId() {
        return layerId;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public String getPredictEcpmSummary() {
        return predictEcpmSummary;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAbTestId(String abTestId) {
        this.abTestId = abTestId;
    }

    public int getLevel() {
        return level;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public Boolean getFromCache() {
        return fromCache;
    }

    public long getShowStartTime() {
        return showStartTime;
    }

    public double getMaxEcpm() {
        return maxEcpm;
    }

    public void setMaxEcpm(double maxEcpm) {
        this.maxEcpm = maxEcpm;
    }

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    /**
     * The span from startTime, not requestTime, to responseTime, so it includes the request span.
     * Example: startTime 200, requestTime 260 and responseTime 500 give 300 here, against 60 from
     * getRequestCost. It returns 0 while startTime is 0 or less, and clamps to 0 when responseTime
     * is unset or earlier.
     */
    public long getResponseCost() {
        long start = this.startTime;
        if (start <= 0L) {
            return 0L;
        }
        return Math.max(0L, responseTime - start);
    }

    public String getEcpmLevel() {
        return ecpmLevel;
    }

    public void setFromCache(Boolean fromCache) {
        this.fromCache = fromCache;
    }

    public int getWeight() {
        return weight;
    }

    public void setBidType(int bidType) {
        this.bidType = bidType;
    }

    public boolean isConfigFromCache() {
        return configFromCache;
    }

    public void setBidToken(String bidToken) {
        this.bidToken = bidToken;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public void setUseLocalStgReason(String useLocalStgReason) {
        this.useLocalStgReason = useLocalStgReason;
    }

    /**
     * Overrides the value fromBean copied. After this call, it no longer matches the bean's type
     * unless the same value is passed.
     */
    public void setInitialAutoStrategyType(int initialAutoStrategyType) {
        this.initialAutoStrategyType = initialAutoStrategyType;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * Same computation as getElapsedMsSinceLoad.
     */
    public long getLoadedAge() {
        if (loadedTime <= 0L) {
            return 0L;
        }
        return Math.max(0L, SystemClock.uptimeMillis() - loadedTime);
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getStgName() {
        return stgName;
    }

    /**
     * The span from showStartTime to showEndTime, 0 while showStartTime is 0 or less. A show that
     * has started but not ended (showEndTime still 0) gives a negative difference clamped to 0.
     * Example: 10000 to 13500 gives 3500.
     */
    public long getShowCost() {
        long start = showStartTime;
        if (start <= 0L) {
            return 0L;
        }
        return Math.max(0L, showEndTime - start);
    }

    public String getExtra() {
        return extra;
    }

    public void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public void setFillCount(int fillCount) {
        this.fillCount = fillCount;
    }

    public void setFloorPrice(Double floorPrice) {
        this.floorPrice = floorPrice;
    }

    /**
     * Flattens the predicted eCPM map into a single string.
     */
    public void setPredictEcpmMap(Map<String, Double> map) {
        // Starts from an empty builder each call, so the previous summary is replaced rather than
        // extended, and a null map leaves an empty string.
        StringBuilder builder = new StringBuilder();
        if (map != null) {
            // Each entry appends its key, a decoded separator, its value and a second decoded
            // separator, in the map's entrySet iteration order. Example: a map holding only key a
            // with value 1.5 produces a, separator, 1.5, separator. A null key or value is written
            // as null. Two maps with the same entries but different iteration orders produce
            // different summaries, which then differ in equals.
            for (Map.Entry<String, Double> entry : map.entrySet()) {
                builder.append(entry.getKey());
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(entry.getValue());
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        predictEcpmSummary = builder.toString();
    }

    public int getRequestCount() {
        return requestCount;
    }

    public boolean isBidding() {
        return bidding;
    }

    public String getChannel() {
        return channel;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    /**
     * The elapsed getters subtract this from SystemClock.uptimeMillis. A value larger than the
     * current uptime gives them negative spans, which clamp to 0.
     */
    public void setLoadedTime(long loadedTime) {
        this.loadedTime = loadedTime;
    }

    public void setBidResult(String bidResult) {
        this.bidResult = bidResult;
    }

    /**
     * Joins the two ints with a decoded separator into rangeText, as setSize does. setRange(1, 5)
     * gives 1, the separator, then 5, as text rather than the sum 6.
     */
    public void setRange(int first, int second) {
        this.rangeText = first + StringDecoder.decode(new byte[]{}, new byte[]{}) + second;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    /**
     * Overrides the construction-time snapshot; the live LocalSettings switch still gates it in
     * isFeatureEnabled.
     */
    public void setFeatureEnabled(boolean featureEnabled) {
        this.featureEnabled = featureEnabled;
    }

    public String getNetworkType() {
        return networkType;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setWinEcpm(double winEcpm) {
        this.winEcpm = winEcpm;
    }

    public void setLoadSource(String loadSource) {
        this.loadSource = loadSource;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setLoaded(Boolean loaded) {
        this.loaded = loaded;
    }

    public void setCacheAvailable(Boolean cacheAvailable) {
        this.cacheAvailable = cacheAvailable;
    }

    /**
     * Builds one line with a decoded label before each value, covering the same fields this class
     * compares in equals; fields of AdPositionBase are not printed. Every label is decoded afresh
     * on each call. The feature flag is printed through isFeatureEnabled, so it shows the live
     * gated value rather than the snapshot.
     */
    @Override
    public String toString() {
        // StringBuilder.append turns each value into text through String.valueOf. Null references
        // print as null, doubles in Java's default form (12.0 prints as 12.0), and the Long
        // bidStartTime as its digits or null.
        return new StringBuilder()
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getRequestId())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getStgId())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getStgName())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getCrowdId())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getModuleId())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getModuleName())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getStatus())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getAdSourceId())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getAdSourceName())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getAdSourceType())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getExpireTime())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getWeight())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getAdType())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getSdkName())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getPriority())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getSdkVersion())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getCodeId())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getAppId())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getErrorMsg())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getSourceType())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getSessionId())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getTraceId())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getGroupId())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getGroupName())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getStgType())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getEcpm())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getAvgEcpm())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getLayerId())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getLayerName())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getBidId())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getPlacementId())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getPlacementName())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getStartTime())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getRequestTime())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getResponseTime())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(getShowStartTime())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getShowEndTime())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getLoadedTime())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getBidStartTime())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getChannel())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getExtra())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getMinEcpm())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(getTag())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getScene())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getPageName())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getMaxEcpm())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(getUserGroup())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getFloorPrice())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getAbTestId())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getUnitId())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getBidType())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getLoadCount())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getRequestCount())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getTemplateId())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getRenderType())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getStyleId())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getEventId())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getBidToken())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getNetworkType())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getCacheTime())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(getBidFloor())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getBidPrice())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getShowLimit())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getEcpmLimit())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getFailReason())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(isCacheUsed())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(isTimedOut())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getLegacyKey())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getCacheKey())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(isBidding())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getSortIndex())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getExtraJson())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getLoadSource())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getLevel())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getEcpmLevel())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getBidResult())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getLoadMode())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getLossReason())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getAdSourceIds())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getAdSourceNames())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(isConfigFromCache())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(isUsePresetCache())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getWinnerName())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getCacheAvailable())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getFromCache())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getLoaded())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getRetryCount())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(isFeatureEnabled())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(isAlgStrategy())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getPredictEcpmSummary())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getPredictId())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getAppName())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getUseLocalStgReason())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(isPreloaded())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getFillCount())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getPackageName())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getClientVersion())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getBidEcpm())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getWinEcpm())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getErrorCode())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getShowCount())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getRangeText())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getSizeText())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getRemark())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getAutoStrategyType())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(getInitialAutoStrategyType())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getTargetPrice())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getModuleType())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getReported())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();
    }
}
