package unnamed;

import java.util.List;
import java.util.Map;

/**
 * 广告位信息的基础部分：广告位、策略、竞价、预测、失败与限制等上报字段（AdPositionInfo 继承它）
 */
public class AdPositionBase {

    /** 广告形式 */
    private String adFormat;
    /** 所在层 */
    private String adLayer;
    /** 广告位描述 */
    private String adPosDesc;
    /** 广告位列表 */
    private List<String> adPosList;
    /** 广告位名称 */
    private String adPosName;
    /** 广告位引用 */
    private String adPosRef;
    /** 广告位类型 */
    private String adPosType;
    /** 广告槽列表 */
    private List<String> adSlotList;
    /** 广告源列表 */
    private List<String> adSourceList;
    /** 自动填充 */
    private String autoFill;
    /** 自动策略 */
    private int autoStrategy;
    /** 竞价状态 */
    private String bidStatus;
    /** 命中缓存 */
    private Boolean cacheHit;
    /** 缓存名 */
    private String cacheName;
    /** 缓存状态 */
    private int cacheState;
    /** 耗时（毫秒） */
    private long costMs;
    /** 代码位 ecpm */
    private double cpEcpm;
    /** 代码位 id */
    private String cpPosId;
    /** 代码位键 */
    private String cpPosKey;
    /** 默认策略 */
    private String defaultStrategy;
    /** ecpm 底价 */
    private String ecpmBase;
    /** ecpm 个数 */
    private int ecpmCount;
    /** ecpm 标记 */
    private String ecpmMark;
    /** ecpm 值 */
    private double ecpmValue;
    /** 已用时（毫秒） */
    private long elapsedMs;
    /** 开机时钟下的已用时（毫秒） */
    private long elapsedUptimeMs;
    /** 曝光状态 */
    private int exposureState;
    /** 附加标签 */
    private String extraTag;
    /** 附加文本 */
    private String extraText;
    /** 失败码 */
    private int failCode;
    /** 失败次数 */
    private int failCount;
    /** 失败详情 */
    private String failDetail;
    /** 失败列表 */
    private List<String> failList;
    /** 失败的策略 id */
    private String failStgId;
    /** 分组标签 */
    private String groupTag;
    /** 是否有竞价结果 */
    private Boolean hasBidResult;
    /** 关联 id */
    private String linkId;
    /** 关联类型 */
    private int linkType;
    /** 加载耗时（毫秒） */
    private long loadCostMs;
    /** 加载键 */
    private String loadKey;
    /** 加载值 */
    private String loadValue;
    /** 竞败次数 */
    private int lossCount;
    /** 最长加载时间（毫秒） */
    private long maxLoadMs;
    /** 平台 */
    private String platform;
    /** 位置 */
    private int position;
    /** 广告位 id */
    private String positionId;
    /** 预测耗时（毫秒） */
    private long predictDurationMs;
    /** 预测结果表 */
    private Map<String, Object> predictMap;
    /** 预测结果原文 */
    private String predictMapRaw;
    /** 预测名 */
    private String predictName;
    /** 预测结果 */
    private String predictResult;
    /** 预测摘要 */
    private String predictSummary;
    /** 主文本 */
    private String primaryText;
    /** 优先级 */
    private int priorityLevel;
    /** 排序键 */
    private String rankKey;
    /** 请求时间 */
    private String reqTime;
    /** 请求令牌 */
    private String requestToken;
    /** 次文本 */
    private String secondaryText;
    /** 广告槽个数 */
    private int slotCount;
    /** 排序层级 */
    private int sortLevel;
    /** 排序名次 */
    private int sortRank;
    /** 广告源序号 */
    private int sourceIndex;
    /** 状态码 */
    private int stateCode;
    /** 策略名 */
    private String stgNameText;
    /** 策略标签 */
    private String stgTag;
    /** 策略键 */
    private String strategyKey;
    /** 目标 id */
    private String targetId;
    /** 目标类型 */
    private int targetType;
    /** 是否已使用 */
    private Boolean usedFlag;
    /** 使用标记文本 */
    private String usedFlagText;
    /** 限制策略 */
    private String limitStg;
    /** 限制类型 */
    private int limitType;
    /** 限制的广告 id */
    private List<String> limitAdIds;
    /** 限制的平台 */
    private List<String> limitPlatforms;
    /** 竞价标签 */
    private String bidTag;
    /** 展示次数 */
    private int showTimes;
    /** 广告 id */
    private String adId;
    /** 重试次数 */
    private int adRetry;
    /** 广告评分（-1 为无） */
    private double adScore = -1.0;
    /** 预测标签 */
    private String predictLabel;
    /** 广告位备用键 */
    private String adPosKeyAlt;
    /** 竞价方式 */
    private int biddingType;
    /** 广告位键 */
    private double adPosKey;
    /** 等待时间（毫秒） */
    private long waitTimeMs;
    /** 频次 */
    private int frequency;
    /** 列表大小 */
    private String listSize;
    /** 策略序号 */
    private int strategyIndex;
    /** 预测标记 */
    private String predictTag;
    /** 应用键 */
    private String appKey;
    /** 是否有缓存 */
    private boolean hasCache;
    /** 加载时长（毫秒） */
    private long loadDurationMs;
    /** 请求延迟（毫秒） */
    private long reqDelayMs;
    /** 模块键 */
    private String moduleKey;
    /** 组合键 */
    private String compositeKey;
    /** 期望价格（小于 0 为无） */
    private double expectedPrice = -1.0;
    /** 是否预加载 */
    private Boolean preloadFlag;
    /** 状态文本 */
    private String statusText;
    /** 状态序号 */
    private int statusIndex;
    /** 模块标签 */
    private String moduleLabel;
    /** 模块编号 */
    private int moduleIdNum;
    /** 代码位广告位 id */
    private String cpAdPosId;
    /** 虚拟广告位 id */
    private String vAdPosId;
    /** 虚拟广告位名称 */
    private String vadPosName;
    /** 广告位类型 */
    private int adPositionType;
    /** 广告位类型名 */
    private String adPositionTypeName;

    public String getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public String getAdLayer() {
        return adLayer;
    }

    public void setAdLayer(String adLayer) {
        this.adLayer = adLayer;
    }

    public String getAdPosDesc() {
        return adPosDesc;
    }

    public void setAdPosDesc(String adPosDesc) {
        this.adPosDesc = adPosDesc;
    }

    public List<String> getAdPosList() {
        return adPosList;
    }

    public void setAdPosList(List<String> adPosList) {
        this.adPosList = adPosList;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public String getAdPosRef() {
        return adPosRef;
    }

    public void setAdPosRef(String adPosRef) {
        this.adPosRef = adPosRef;
    }

    public String getAdPosType() {
        return adPosType;
    }

    public void setAdPosType(String adPosType) {
        this.adPosType = adPosType;
    }

    public List<String> getAdSlotList() {
        return adSlotList;
    }

    public void setAdSlotList(List<String> adSlotList) {
        this.adSlotList = adSlotList;
    }

    public List<String> getAdSourceList() {
        return adSourceList;
    }

    public void setAdSourceList(List<String> adSourceList) {
        this.adSourceList = adSourceList;
    }

    public String getAutoFill() {
        return autoFill;
    }

    public void setAutoFill(String autoFill) {
        this.autoFill = autoFill;
    }

    public int getAutoStrategy() {
        return autoStrategy;
    }

    public void setAutoStrategy(int autoStrategy) {
        this.autoStrategy = autoStrategy;
    }

    public String getBidStatus() {
        return bidStatus;
    }

    public void setBidStatus(String bidStatus) {
        this.bidStatus = bidStatus;
    }

    public Boolean getCacheHit() {
        return cacheHit;
    }

    public void setCacheHit(Boolean cacheHit) {
        this.cacheHit = cacheHit;
    }

    public String getCacheName() {
        return cacheName;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public int getCacheState() {
        return cacheState;
    }

    public void setCacheState(int cacheState) {
        this.cacheState = cacheState;
    }

    public long getCostMs() {
        return costMs;
    }

    public void setCostMs(long costMs) {
        this.costMs = costMs;
    }

    public double getCpEcpm() {
        return cpEcpm;
    }

    public void setCpEcpm(double cpEcpm) {
        this.cpEcpm = cpEcpm;
    }

    public String getCpPosId() {
        return cpPosId;
    }

    public void setCpPosId(String cpPosId) {
        this.cpPosId = cpPosId;
    }

    public String getCpPosKey() {
        return cpPosKey;
    }

    public void setCpPosKey(String cpPosKey) {
        this.cpPosKey = cpPosKey;
    }

    public String getDefaultStrategy() {
        return defaultStrategy;
    }

    public void setDefaultStrategy(String defaultStrategy) {
        this.defaultStrategy = defaultStrategy;
    }

    public String getEcpmBase() {
        return ecpmBase;
    }

    public void setEcpmBase(String ecpmBase) {
        this.ecpmBase = ecpmBase;
    }

    public int getEcpmCount() {
        return ecpmCount;
    }

    public void setEcpmCount(int ecpmCount) {
        this.ecpmCount = ecpmCount;
    }

    public String getEcpmMark() {
        return ecpmMark;
    }

    public void setEcpmMark(String ecpmMark) {
        this.ecpmMark = ecpmMark;
    }

    public double getEcpmValue() {
        return ecpmValue;
    }

    public void setEcpmValue(double ecpmValue) {
        this.ecpmValue = ecpmValue;
    }

    public long getElapsedMs() {
        return elapsedMs;
    }

    public void setElapsedMs(long elapsedMs) {
        this.elapsedMs = elapsedMs;
    }

    public long getElapsedUptimeMs() {
        return elapsedUptimeMs;
    }

    public void setElapsedUptimeMs(long elapsedUptimeMs) {
        this.elapsedUptimeMs = elapsedUptimeMs;
    }

    public int getExposureState() {
        return exposureState;
    }

    public void setExposureState(int exposureState) {
        this.exposureState = exposureState;
    }

    public String getExtraTag() {
        return extraTag;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public int getFailCode() {
        return failCode;
    }

    public void setFailCode(int failCode) {
        this.failCode = failCode;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public String getFailDetail() {
        return failDetail;
    }

    public void setFailDetail(String failDetail) {
        this.failDetail = failDetail;
    }

    public List<String> getFailList() {
        return failList;
    }

    public void setFailList(List<String> failList) {
        this.failList = failList;
    }

    public String getFailStgId() {
        return failStgId;
    }

    public void setFailStgId(String failStgId) {
        this.failStgId = failStgId;
    }

    public String getGroupTag() {
        return groupTag;
    }

    public void setGroupTag(String groupTag) {
        this.groupTag = groupTag;
    }

    public Boolean getHasBidResult() {
        return hasBidResult;
    }

    public void setHasBidResult(Boolean hasBidResult) {
        this.hasBidResult = hasBidResult;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public long getLoadCostMs() {
        return loadCostMs;
    }

    public void setLoadCostMs(long loadCostMs) {
        this.loadCostMs = loadCostMs;
    }

    public String getLoadKey() {
        return loadKey;
    }

    public void setLoadKey(String loadKey) {
        this.loadKey = loadKey;
    }

    public String getLoadValue() {
        return loadValue;
    }

    public void setLoadValue(String loadValue) {
        this.loadValue = loadValue;
    }

    public int getLossCount() {
        return lossCount;
    }

    public void setLossCount(int lossCount) {
        this.lossCount = lossCount;
    }

    public long getMaxLoadMs() {
        return maxLoadMs;
    }

    public void setMaxLoadMs(long maxLoadMs) {
        this.maxLoadMs = maxLoadMs;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public long getPredictDurationMs() {
        return predictDurationMs;
    }

    public void setPredictDurationMs(long predictDurationMs) {
        this.predictDurationMs = predictDurationMs;
    }

    public Map<String, Object> getPredictMap() {
        return predictMap;
    }

    public void setPredictMap(Map<String, Object> predictMap) {
        this.predictMap = predictMap;
    }

    public String getPredictMapRaw() {
        return predictMapRaw;
    }

    public void setPredictMapRaw(String predictMapRaw) {
        this.predictMapRaw = predictMapRaw;
    }

    public String getPredictName() {
        return predictName;
    }

    public void setPredictName(String predictName) {
        this.predictName = predictName;
    }

    public String getPredictResult() {
        return predictResult;
    }

    public void setPredictResult(String predictResult) {
        this.predictResult = predictResult;
    }

    public String getPredictSummary() {
        return predictSummary;
    }

    public void setPredictSummary(String predictSummary) {
        this.predictSummary = predictSummary;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public int getPriorityLevel() {
        return priorityLevel;
    }

    public void setPriorityLevel(int priorityLevel) {
        this.priorityLevel = priorityLevel;
    }

    public String getRankKey() {
        return rankKey;
    }

    public void setRankKey(String rankKey) {
        this.rankKey = rankKey;
    }

    public String getReqTime() {
        return reqTime;
    }

    public void setReqTime(String reqTime) {
        this.reqTime = reqTime;
    }

    public String getRequestToken() {
        return requestToken;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public int getSlotCount() {
        return slotCount;
    }

    public void setSlotCount(int slotCount) {
        this.slotCount = slotCount;
    }

    public int getSortLevel() {
        return sortLevel;
    }

    public void setSortLevel(int sortLevel) {
        this.sortLevel = sortLevel;
    }

    public int getSortRank() {
        return sortRank;
    }

    public void setSortRank(int sortRank) {
        this.sortRank = sortRank;
    }

    public int getSourceIndex() {
        return sourceIndex;
    }

    public void setSourceIndex(int sourceIndex) {
        this.sourceIndex = sourceIndex;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getStgNameText() {
        return stgNameText;
    }

    public void setStgNameText(String stgNameText) {
        this.stgNameText = stgNameText;
    }

    public String getStgTag() {
        return stgTag;
    }

    public void setStgTag(String stgTag) {
        this.stgTag = stgTag;
    }

    public String getStrategyKey() {
        return strategyKey;
    }

    public void setStrategyKey(String strategyKey) {
        this.strategyKey = strategyKey;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public Boolean getUsedFlag() {
        return usedFlag;
    }

    public void setUsedFlag(Boolean usedFlag) {
        this.usedFlag = usedFlag;
    }

    public String getUsedFlagText() {
        return usedFlagText;
    }

    public void setUsedFlagText(String usedFlagText) {
        this.usedFlagText = usedFlagText;
    }

    public String getLimitStg() {
        return limitStg;
    }

    public void setLimitStg(String limitStg) {
        this.limitStg = limitStg;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public List<String> getLimitAdIds() {
        return limitAdIds;
    }

    public void setLimitAdIds(List<String> limitAdIds) {
        this.limitAdIds = limitAdIds;
    }

    public List<String> getLimitPlatforms() {
        return limitPlatforms;
    }

    public void setLimitPlatforms(List<String> limitPlatforms) {
        this.limitPlatforms = limitPlatforms;
    }

    public String getBidTag() {
        return bidTag;
    }

    public void setBidTag(String bidTag) {
        this.bidTag = bidTag;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getAdRetry() {
        return adRetry;
    }

    public void setAdRetry(int adRetry) {
        this.adRetry = adRetry;
    }

    public double getAdScore() {
        return adScore;
    }

    public void setAdScore(double adScore) {
        this.adScore = adScore;
    }

    public String getPredictLabel() {
        return predictLabel;
    }

    public void setPredictLabel(String predictLabel) {
        this.predictLabel = predictLabel;
    }

    public String getAdPosKeyAlt() {
        return adPosKeyAlt;
    }

    public void setAdPosKeyAlt(String adPosKeyAlt) {
        this.adPosKeyAlt = adPosKeyAlt;
    }

    public int getBiddingType() {
        return biddingType;
    }

    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    public double getAdPosKey() {
        return adPosKey;
    }

    public void setAdPosKey(double adPosKey) {
        this.adPosKey = adPosKey;
    }

    public long getWaitTimeMs() {
        return waitTimeMs;
    }

    public void setWaitTimeMs(long waitTimeMs) {
        this.waitTimeMs = waitTimeMs;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getListSize() {
        return listSize;
    }

    public void setListSize(String listSize) {
        this.listSize = listSize;
    }

    public int getStrategyIndex() {
        return strategyIndex;
    }

    public void setStrategyIndex(int strategyIndex) {
        this.strategyIndex = strategyIndex;
    }

    public String getPredictTag() {
        return predictTag;
    }

    public void setPredictTag(String predictTag) {
        this.predictTag = predictTag;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public boolean isHasCache() {
        return hasCache;
    }

    public void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }

    public long getLoadDurationMs() {
        return loadDurationMs;
    }

    public void setLoadDurationMs(long loadDurationMs) {
        this.loadDurationMs = loadDurationMs;
    }

    public long getReqDelayMs() {
        return reqDelayMs;
    }

    public void setReqDelayMs(long reqDelayMs) {
        this.reqDelayMs = reqDelayMs;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public String getCompositeKey() {
        return compositeKey;
    }

    public void setCompositeKey(String compositeKey) {
        this.compositeKey = compositeKey;
    }

    public double getExpectedPrice() {
        return expectedPrice;
    }

    public void setExpectedPrice(double expectedPrice) {
        this.expectedPrice = expectedPrice;
    }

    public Boolean getPreloadFlag() {
        return preloadFlag;
    }

    public void setPreloadFlag(Boolean preloadFlag) {
        this.preloadFlag = preloadFlag;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public int getStatusIndex() {
        return statusIndex;
    }

    public void setStatusIndex(int statusIndex) {
        this.statusIndex = statusIndex;
    }

    public String getModuleLabel() {
        return moduleLabel;
    }

    public void setModuleLabel(String moduleLabel) {
        this.moduleLabel = moduleLabel;
    }

    public int getModuleIdNum() {
        return moduleIdNum;
    }

    public void setModuleIdNum(int moduleIdNum) {
        this.moduleIdNum = moduleIdNum;
    }

    public String getCpAdPosId() {
        return cpAdPosId;
    }

    public void setCpAdPosId(String cpAdPosId) {
        this.cpAdPosId = cpAdPosId;
    }

    public String getVAdPosId() {
        return vAdPosId;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public String getVadPosName() {
        return vadPosName;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public String getAdPositionTypeName() {
        return adPositionTypeName;
    }

    public void setAdPositionTypeName(String adPositionTypeName) {
        this.adPositionTypeName = adPositionTypeName;
    }

    // AdLoadController2 写入的上报信息
    private String title;
    private String adTitle;
    private String sourceTag;
    private String unitKey;
    private String adUnitKey;
    private String limitValue;
    private int ecpmType;
    /** 缓存中取出的加载器置为 -1（AdLoaderCache3） */
    private double fillRatio = -1.0;

    public void setAutoFill(int autoFill) {
        this.autoFill = String.valueOf(autoFill);
    }

    public void setDefaultStrategy(boolean defaultStrategy) {
        this.defaultStrategy = String.valueOf(defaultStrategy);
    }

    public void setEcpmBase(Double ecpmBase) {
        this.ecpmBase = ecpmBase == null ? null : String.valueOf(ecpmBase);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getUnitKey() {
        return unitKey;
    }

    public void setUnitKey(String unitKey) {
        this.unitKey = unitKey;
    }

    public String getAdUnitKey() {
        return adUnitKey;
    }

    public void setAdUnitKey(String adUnitKey) {
        this.adUnitKey = adUnitKey;
    }

    public String getLimitValue() {
        return limitValue;
    }

    public void setLimitValue(String limitValue) {
        this.limitValue = limitValue;
    }

    public int getEcpmType() {
        return ecpmType;
    }

    public void setEcpmType(int ecpmType) {
        this.ecpmType = ecpmType;
    }

    public double getFillRatio() {
        return fillRatio;
    }

    public void setFillRatio(double fillRatio) {
        this.fillRatio = fillRatio;
    }
}
