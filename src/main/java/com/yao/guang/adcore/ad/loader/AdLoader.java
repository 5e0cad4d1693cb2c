package com.yao.guang.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import java.util.UUID;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import unnamed.AbstractLoader;
import unnamed.AdData;
import unnamed.AdListener;
import unnamed.AdLoadController2;
import unnamed.AdLoaderChain;
import unnamed.AdPositionInfo;
import unnamed.AdConfigSelector;
import unnamed.AdEventListener;
import unnamed.StringHolder;
import unnamed.AdViewState;
import unnamed.AppLogger;
import unnamed.ResultSet;
import unnamed.StringDecoder;

/**
 * 单个广告源的加载器：广告位加载链（AdLoaderChain）中的一个双向链表节点。
 * 负责一次广告源请求的状态（加载中、已加载、失败、已展示、过期）、价格与排序信息，
 * 结果经 AdListener 交给所属的加载控制器；具体广告源的请求与展示由子类完成。
 */
public abstract class AdLoader {

    /** 广告缓存默认有效期（分钟） */
    public static final int DEFAULT_CACHE_MINUTES = 30;

    public final Context context;
    public final AbstractLoader adSource;
    public final PositionConfigBean.PositionConfigItem item;
    public AdListener listener;
    public AdViewState adViewState;
    /** 所属广告位 id */
    public String positionId;
    /** 广告源的广告位 id（三方平台的代码位） */
    public String sourcePositionId;
    /** 广告源名称 */
    public String sourceName;
    public String logTag;
    /** 上报信息 */
    public AdPositionInfo adInfoStore;

    // 链表
    private AdLoader next;
    private AdLoader prev;
    private AdLoaderChain chain;
    private int index;

    // 排序
    public int priority;
    public int subPriority;
    public int order;
    public int weight;
    public int adType;
    public double ecpm;
    public boolean bidding;

    // 状态
    public boolean handled;
    /** 加载已结束（成功或失败） */
    public boolean loaded;
    /** 加载成功、可展示 */
    public boolean available;
    /** 已被取用 */
    public boolean consumed;
    public volatile boolean loading;
    public boolean failed;
    public boolean shown;
    public boolean isFinished;
    public boolean released;
    public String failReason;
    public String showFailReason;

    // 来源
    private boolean cached;
    private boolean pooled;
    /** 被异常广告过滤器（AbnormalAdFilter）选出、按风险平台重新加载的加载器 */
    private boolean abnormal;
    private boolean preloaded;
    private boolean fromCache;
    private boolean reusable;

    public long loadStartTime;
    public long loadedTime;
    public int cacheMinutes = DEFAULT_CACHE_MINUTES;

    /** 每次加载器实例的唯一 id */
    private final String uuid = UUID.randomUUID().toString();
    private AdLoadController2 controller;
    private Object loadCallback;
    private int flags;

    /** 所在加载链的层级（同层按位次比较，跨层按层级比较） */
    public int level;
    /** 加载器标签与序号（同一广告位的一次加载共用标签） */
    public String loaderTag;
    public int sequence;
    /** 竞价源已回价 */
    public boolean bidResponded;
    /** 竞价已结算（赢或输） */
    private boolean settled;
    /** 请求已超时 */
    private boolean timedOut;
    /** 是否参与加载、是否计入次数 */
    private boolean enabled = true;
    private boolean counted = true;
    /** 被其他请求共用的次数 */
    private int shareCount;
    private boolean shared;
    /** 竞价请求次数 */
    private int bidCount;
    /** 进入缓存的时刻 */
    private long cacheTime;
    /** 缓存位置类型 */
    private int cacheMark;
    /** 展示用副本的来源加载器 */
    private AdLoader sourceLoader;
    /** 所在广告位配置 */
    private PositionConfigBean positionConfig;
    /** 所属平台的价格区间与价格档位 */
    private AdConfigSelector.Candidate priceCandidate;
    private ResultSet.Score priceScore;

    /** 加载状态：未开始、加载中、成功、失败 */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;
    /** 缓存位置类型 */
    public static final int CACHE_MARK_BANNER = 1;
    public static final int CACHE_MARK_REWARD = 2;
    public static final int CACHE_MARK_DONE = 3;

    public AdLoader(Context context, AbstractLoader adSource, PositionConfigBean.PositionConfigItem item,
                    AdListener listener, AdViewState adViewState, String positionId) {
        this.context = context;
        this.adSource = adSource;
        this.item = item;
        this.listener = listener;
        this.adViewState = adViewState;
        this.positionId = positionId;
        this.sourceName = adSource != null ? adSource.getName() : null;
        this.logTag = StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId;
        this.adInfoStore = new AdPositionInfo();
    }

    // ---------------------------------------------------------------- 子类：广告源的请求与展示

    /**
     * 广告源类型
     */
    public abstract AdSourceType getSourceType();

    /**
     * 发起广告源请求（结果以 onLoadSuccess / onLoadFailed 报告）
     */
    public abstract void doLoad();

    /**
     * 展示已加载的广告
     */
    public abstract void doShow(Activity activity);

    // ---------------------------------------------------------------- 加载

    /**
     * 开始加载；已在加载或已结束时不重复请求
     */
    public void load() {
        if (loading || loaded) {
            return;
        }
        loading = true;
        loadStartTime = SystemClock.elapsedRealtime();
        if (bidding) {
            incrementBidCount();
        }
        logAdLoad();
        if (bidding) {
            requestBidding();
        } else {
            doLoad();
        }
    }

    /**
     * 竞价源先竞价再加载（KsBiddingAdapter 向服务端竞价）；不竞价的加载器直接加载
     */
    public void requestBidding() {
        doLoad();
    }

    /**
     * 广告源加载成功
     */
    public void onLoadSuccess() {
        loading = false;
        loaded = true;
        available = true;
        isFinished = true;
        loadedTime = SystemClock.elapsedRealtime();
        AdLoaderChain owner = chain;
        if (owner != null) {
            owner.postLoaded(this);
        }
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * 广告源加载失败（随后由 loadNext 交给加载链）
     */
    public void onLoadFailed(String reason) {
        loading = false;
        loaded = true;
        available = false;
        failed = true;
        isFinished = true;
        failReason = reason;
        logAdFailure(reason);
    }

    /**
     * 本节点的加载已结束：交给所属加载链处理下一步
     */
    public void loadNext() {
        AdLoaderChain owner = chain;
        if (owner != null) {
            owner.postExpire(this);
        }
    }

    public void logAdLoad() {
        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceName
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + getAdId());
    }

    public void logAdFailure(String reason) {
        AppLogger.logError(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceName
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + reason);
    }

    // ---------------------------------------------------------------- 展示

    /**
     * 展示广告
     */
    public void show(Activity activity, int adType) {
        if (!available || shown) {
            setShowFailReason(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        shown = true;
        consumed = true;
        doShow(activity);
    }

    public void markShowFailed(String reason) {
        setShowFailReason(reason);
    }

    public void setShowFailReason(String reason) {
        this.showFailReason = reason;
    }

    public void markUsed() {
        consumed = true;
    }

    /**
     * 开始处理加载结果前的准备（加载结束时刻）
     */
    public void prepareHandling() {
        if (loadedTime == 0) {
            loadedTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 取消未完成的请求
     */
    public void cancel() {
        loading = false;
    }

    /**
     * 释放：断开链表、不再回调
     */
    public void release() {
        released = true;
        loading = false;
        listener = null;
        next = null;
        prev = null;
        chain = null;
    }

    // ---------------------------------------------------------------- 链表

    public AdLoader getNext() {
        return next;
    }

    public void setNext(AdLoader next) {
        this.next = next;
    }

    public AdLoader getPrev() {
        return prev;
    }

    public void setPrev(AdLoader prev) {
        this.prev = prev;
    }

    public AdLoaderChain getChain() {
        return chain;
    }

    public void setChain(AdLoaderChain chain) {
        this.chain = chain;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 从本节点起沿链表找第一个可展示的加载器
     */
    public AdLoader getFirstAvailable() {
        for (AdLoader loader = this; loader != null; loader = loader.next) {
            if (loader.available && !loader.shown) {
                return loader;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- 信息

    public AbstractLoader getAdSource() {
        return adSource;
    }

    public PositionConfigBean.PositionConfigItem getItem() {
        return item;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getAdId() {
        return sourcePositionId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public AdPositionInfo getPositionInfo() {
        return adInfoStore;
    }

    public AdPositionInfo getReportInfo() {
        return adInfoStore;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * 缓存与同步所用的键：广告源的广告位 id
     */
    public String getLoaderKey() {
        return getAdId();
    }

    public String getUnitId() {
        return getAdId();
    }

    public String getName() {
        return sourceName;
    }

    public String getLoaderName() {
        return sourceName;
    }

    public String getPlatformName() {
        return sourceName;
    }

    public String getAdSourceName() {
        return adSource != null ? adSource.getName() : null;
    }

    /**
     * 日志用的加载器摘要：广告源、广告位 id、价格
     */
    public String getLoaderInfo() {
        return sourceName + StringDecoder.decode(new byte[]{}, new byte[]{}) + getAdId()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + ecpm;
    }

    public String getSummary() {
        return getLoaderInfo();
    }

    /**
     * 本加载器所加载广告的数据（广告源、广告位 id、价格、类型）；标题由具体广告源的子类给出
     */
    public AdData getAdData() {
        return new AdData(sourceName, getAdId(), getPrice(), getSourceType(), null);
    }

    public AdLoadController2 getController() {
        return controller;
    }

    public void setController(AdLoadController2 controller) {
        this.controller = controller;
    }

    /**
     * 归属加载控制器，并记下本次请求的广告位
     */
    public void setController(AdLoadController2 controller, String positionId) {
        setController(controller);
        this.positionId = positionId;
    }

    public Object getLoadCallback() {
        return loadCallback;
    }

    public void setLoadCallback(Object loadCallback) {
        this.loadCallback = loadCallback;
    }

    public double getBidPrice() {
        return getPrice();
    }

    public double getEcpm() {
        return ecpm;
    }

    /**
     * 比价所用价格
     */
    public double getPrice() {
        return ecpm;
    }

    public void updatePrice(Double price) {
        if (price != null) {
            this.ecpm = price;
            this.bidResponded = true;
        }
    }

    public int getPriority() {
        return priority;
    }

    public int getSubPriority() {
        return subPriority;
    }

    public int getOrder() {
        return order;
    }

    public int getWeight() {
        return weight;
    }

    public int getAdType() {
        return adType;
    }

    public boolean isBidding() {
        return bidding;
    }

    public boolean supportsBidding() {
        return false;
    }

    public boolean isBiddable() {
        return bidding;
    }

    // ---------------------------------------------------------------- 状态

    public boolean isLoading() {
        return loading;
    }

    public boolean isReady() {
        return loaded;
    }

    public boolean isLoaded() {
        return available;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isShown() {
        return shown;
    }

    public void markShown() {
        shown = true;
    }

    public boolean isFinished() {
        return isFinished;
    }

    /**
     * 尚未发起请求
     */
    public boolean isLoaderIdle() {
        return !loading && !loaded;
    }

    /**
     * 加载成功后超过缓存有效期
     */
    public boolean isExpired() {
        return available && loadedTime > 0
                && SystemClock.elapsedRealtime() - loadedTime > cacheMinutes * 60_000L;
    }

    public boolean isValid() {
        return available && !shown && !isExpired();
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isPooled() {
        return pooled;
    }

    public void setPooled(boolean pooled) {
        this.pooled = pooled;
    }

    public boolean isAbnormal() {
        return abnormal;
    }

    public void setAbnormal(boolean abnormal) {
        this.abnormal = abnormal;
    }

    public void removeFromPool() {
        pooled = false;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isReusable() {
        return reusable;
    }

    public void setReusable(boolean reusable) {
        this.reusable = reusable;
    }

    public void setFlag(int flag) {
        flags |= flag;
    }

    public void clearFlag(int flag) {
        flags &= ~flag;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    // ---------------------------------------------------------------- 缓存、共用与状态

    public int getState() {
        if (loading) {
            return STATE_LOADING;
        }
        if (!loaded) {
            return STATE_IDLE;
        }
        return available ? STATE_SUCCESS : STATE_FAILED;
    }

    public int getLoadState() {
        return getState();
    }

    public boolean isStarted() {
        return loading || loaded;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isUsable() {
        return isValid();
    }

    public boolean isCacheable() {
        return isValid();
    }

    public boolean hasShown() {
        return shown;
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * 已展示或已过期的加载器需要释放
     */
    public boolean needsRelease() {
        return shown || isExpired();
    }

    public void removeCallbacks() {
        listener = null;
    }

    public void destroy() {
        release();
    }

    public void consume() {
        markUsed();
    }

    public void markTimeout() {
        timedOut = true;
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCounted(boolean counted) {
        this.counted = counted;
    }

    public boolean isCounted() {
        return counted;
    }

    public void markShared() {
        shared = true;
    }

    public boolean isShared() {
        return shared;
    }

    public void incrementShareCount() {
        shareCount++;
    }

    /**
     * 仍在共用本加载器的请求数
     */
    public int getPendingCount() {
        return shareCount;
    }

    public void markBanner() {
        cacheMark = CACHE_MARK_BANNER;
    }

    public void markReward() {
        cacheMark = CACHE_MARK_REWARD;
    }

    public void markDone() {
        cacheMark = CACHE_MARK_DONE;
    }

    public int getCacheMark() {
        return cacheMark;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public int getCacheMinutes() {
        return cacheMinutes;
    }

    public int getCacheDuration() {
        return cacheMinutes;
    }

    public long getLoadedTime() {
        return loadedTime;
    }

    public void setStartTime(long startTime) {
        this.loadStartTime = startTime;
    }

    public void setSortIndex(int index) {
        this.order = index;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    /** 缓存的加载器接到新的加载链时，改用该链的展示状态（容器、回调） */
    public void setStrategyConfig(AdViewState adViewState) {
        this.adViewState = adViewState;
    }

    public void setConfig(PositionConfigBean positionConfig) {
        this.positionConfig = positionConfig;
    }

    public PositionConfigBean getConfig() {
        return positionConfig;
    }

    public void setCallback(StringHolder callback) {
        this.loadCallback = callback;
    }

    public AdLoader getSourceLoader() {
        return sourceLoader;
    }

    public void setSourceLoader(AdLoader sourceLoader) {
        this.sourceLoader = sourceLoader;
    }

    public String getLoaderTag() {
        return loaderTag;
    }

    // ---------------------------------------------------------------- 其他名称

    public AdLoadController2 getLoadTask() {
        return controller;
    }

    /**
     * 所在加载链的加载控制器
     */
    public AdLoadController2 getParentController() {
        return chain != null ? chain.getConfig() : null;
    }

    public AdLoadController2 getFallbackTask() {
        return getParentController();
    }

    public String getLoaderId() {
        return uuid;
    }

    public String getTrackingId() {
        return uuid;
    }

    public String getSessionId() {
        return uuid;
    }

    public String getRequestId() {
        return uuid;
    }

    public String getRequestKey() {
        return uuid;
    }

    public String getPositionKey() {
        return positionId;
    }

    public String getPositionName() {
        return positionId;
    }

    public String getAdPosId() {
        return positionId;
    }

    public String getAdPositionId() {
        return positionId;
    }

    public String getAliasKey() {
        return getAdId();
    }

    public String getSourceId() {
        return getAdId();
    }

    public String getAdName() {
        return sourceName;
    }

    public AbstractLoader getSource() {
        return adSource;
    }

    public AdPositionInfo getAdPosInfo() {
        return adInfoStore;
    }

    public AdPositionInfo getStatsValue() {
        return adInfoStore;
    }

    public AdPositionInfo getStatRecord() {
        return adInfoStore;
    }

    public boolean isWaterfall() {
        return !bidding;
    }

    /**
     * 用于本次展示的加载器：缓存中取出的加载器改归展示它的广告位、控制器与监听
     */
    public AdLoader createShowLoader(Context context, AdLoadController2 controller, AdViewState adViewState,
                                     String positionId, AdEventListener listener) {
        setController(controller);
        this.positionId = positionId;
        if (listener instanceof AdListener) {
            this.listener = (AdListener) listener;
        }
        return this;
    }

    public boolean isBidLoader() {
        return bidding;
    }

    /**
     * 服务端竞价：竞价源，价格由服务端给出
     */
    public boolean isServerBidding() {
        return bidding && !supportsBidding();
    }

    /**
     * 客户端竞价：竞价源，价格由广告源 SDK 在客户端给出
     */
    public boolean isClientBidding() {
        return bidding && supportsBidding();
    }

    /**
     * 取自渠道共享池的加载器
     */
    public boolean isChannelLoader() {
        return pooled;
    }

    /**
     * 本次加载流程的追踪 id
     */
    public String getFlowId() {
        return adInfoStore.getTraceId();
    }

    /**
     * 加载方式（上报信息中的加载模式）
     */
    public int getLoadType() {
        return adInfoStore.getLoadMode();
    }

    public int getLoadCount() {
        return adInfoStore.getLoadCount();
    }

    public int getErrorCode() {
        return adInfoStore.getErrorCode();
    }

    /**
     * 下一组加载链的加载控制器
     */
    public AdLoadController2 getNextController() {
        AdLoaderChain owner = chain;
        return owner != null && owner.next != null ? owner.next.getConfig() : null;
    }

    /**
     * 可参与竞价请求
     */
    public boolean isBidReady() {
        return supportsBidding();
    }

    /**
     * 加载是否需要 Activity（需要的先绑定再加载）
     */
    public boolean requiresActivity() {
        return false;
    }

    public int getBidCount() {
        return bidCount;
    }

    public void incrementBidCount() {
        bidCount++;
    }

    // ---------------------------------------------------------------- 竞价

    /**
     * 记下所属平台的价格区间与本源价格所在档位
     */
    public void applyCandidate(AdConfigSelector.Candidate candidate, ResultSet.Score score) {
        this.priceCandidate = candidate;
        this.priceScore = score;
    }

    public AdConfigSelector.Candidate getBidExtra() {
        return priceCandidate;
    }

    public ResultSet.Score getPriceScore() {
        return priceScore;
    }

    public String getStrategyLabel() {
        return priceCandidate != null ? priceCandidate.label : null;
    }

    public boolean isSettled() {
        return settled;
    }

    public void onWin(AdLoader loser) {
        settled = true;
    }

    public void onLose(AdLoader winner) {
        settled = true;
    }
}
