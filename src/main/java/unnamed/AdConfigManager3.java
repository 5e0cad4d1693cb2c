/*
 * Holds the SDK's ad policy state in one shared instance: a product-to-position id map, an
 * allowed-source list with a sampling threshold, bid ratios, a bid type and strategies keyed by ad
 * type. loadPolicy applies a saved AdConfig3 if it was stored less than 30 minutes ago, and
 * otherwise calls fetchPolicyRemote. Every applied policy goes through applyPolicy, which updates
 * the fields, saves the source config and posts a GlobalConfigEvent. init seeds the position map
 * from the saved map or from an asset file, and fetchPositions later merges a server list under
 * cacheLock. A separate strategy-file refresh runs through requestRefresh, and lastLoadMillis
 * decides when shouldAllowSource starts it again.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ResourceUtils;
import com.yao.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告配置管理器
 */
public class AdConfigManager3 {

    /**
     * Guards both position maps: hasPositionFor and getPositionId take the read lock, while
     * fetchPositions and loadAssetsPositions take the write lock.
     */
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();
    /**
     * Server-fetched product-to-position mapping; when it is non-empty, lookups use it instead of
     * getPositionCache.
     */
    private final Map<String, String> fetchedPositions = new HashMap<>();

    // 产品ID到广告位ID的本地映射缓存
    private final Map<String, String> getPositionCache = new HashMap<>();
    /**
     * Source ids that shouldAllowSource passes without sampling; taken from filterEventList and
     * replaced by an empty list when a null policy is applied.
     */
    public List<String> allowedSourceIds;
    /**
     * Position ids from reqFreqConfig.unusedSharePoolPositions; isAllowedAdId checks membership in
     * this list.
     */
    private List<String> allowedAdIds;
    private boolean fromCache;
    /**
     * Parsed from wiPrice and faPrice in applyPolicy; the getters fill in 1 when these were never
     * set.
     */
    private BigDecimal priceRatio;
    private BigDecimal minRatio;
    /**
     * Read lazily from the source config by loadBidType; getBidType reports 1 while it stays null.
     */
    private Integer bidType;
    private String sourceTag;

    /**
     * Keyed by AdStrategy.adType; applyPolicy adds or overwrites entries and never removes any.
     */
    private final Map<Integer, AdConfig3.AdStrategy> strategiesById = new HashMap<>();

    /**
     * Static, so each source id can trigger at most one requestAdSource refresh per process.
     */
    private static final Set<String> requestedSourceKeys = new HashSet<>();

    /**
     * 12 hours, which is 43,200,000 ms; used as the staleness limit for both lastFetchMillis and
     * lastLoadMillis.
     */
    private static final long refreshIntervalMillis = 12 * 60 * 60 * 1000L;
    private static final long shortIntervalMillis = 300000L;
    /**
     * -1 means no policy has been applied yet, so shouldAllowSource does not re-fetch; a remote
     * error sets 0, so the next staleness check measures from boot time.
     */
    private long lastFetchMillis = -1;
    /**
     * -1 keeps refreshIfStale idle, 0 marks a failed fetch and makes it retry at once, and a
     * positive value is the elapsedRealtime of the last success or deliberate skip.
     */
    private long lastLoadMillis = -1;
    /**
     * Set by forceRefreshFlag; once true, isFallbackEnabled returns true whatever the saved policy
     * says.
     */
    private boolean forceRefresh;

    // 广告源采样阈值
    public int sampleThreshold = 100;
    /**
     * Overwritten from each applied policy; getRetryCount turns values below 1 into 3.
     */
    public int retryCount = 3;

    /**
     * Set by init when the position fetch cannot start yet; flushPendingRefresh consumes it once.
     */
    private boolean pendingRefresh = false;
    /**
     * Allows only one strategy-file request at a time; both the success callback and the error
     * callback clear it.
     */
    private final AtomicBoolean fetchInProgress = new AtomicBoolean(false);
    /**
     * True only while loadPolicy is checking the saved policy.
     */
    private final AtomicBoolean loadInProgress = new AtomicBoolean(false);

    /**
     * The instance is created once, when SingletonHolder is first used, under the JVM's
     * class-initialization locking.
     */
    public static AdConfigManager3 getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        private static final AdConfigManager3 INSTANCE = new AdConfigManager3();

        private SingletonHolder() {
        }

        public static AdConfigManager3 getInstance() {
            return INSTANCE;
        }
    }

    public void reset() {
    }

    private AdConfigManager3() {

    }

    /**
     * 主动刷新配置
     */
    public void requestRefresh() {
        // Only the caller that flips the flag from false to true starts a request; other callers
        // return silently until a callback resets it.
        if (fetchInProgress.compareAndSet(false, true)) {
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));

            AdStrategyRepository.getInstance().fetchStrategyFile(
                    result -> onConfigLoaded(result),
                    e -> onFetchError(e)
            );
        }
    }

    /**
     * Setting lastLoadMillis to 0 makes the next refreshIfStale retry at once instead of waiting
     * 12 hours.
     */
    private void onFetchError(VolleyError volleyError) {
        AppLogger.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + volleyError.getMessage());
        fetchInProgress.set(false);
        lastLoadMillis = 0;
    }

    /**
     * Serialization for the log runs only when logging is enabled; the timestamp set at the end
     * postpones the next stale refresh by 12 hours.
     */
    private void onConfigLoaded(ResultSet resultSet) {

        if (AppLogger.isEnabled()) {
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + AdStrategyCodec.serialize(resultSet));
        }
        fetchInProgress.set(false);
        AdConfigCache.logAdStats(resultSet);
        lastLoadMillis = SystemClock.elapsedRealtime();
    }

    private void refreshIfStale() {
        // Example: with lastLoadMillis at 1,000 and the clock at 43,201,001, the gap is 43,200,001
        // ms, which is past the limit, so a refresh starts; a value of -1 never passes either
        // test.
        if (lastLoadMillis == 0 || (lastLoadMillis > 0 && SystemClock.elapsedRealtime() - lastLoadMillis > refreshIntervalMillis)) {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            requestRefresh();
        }
    }

    /**
     * 判断是否存在对应的广告位映射
     */
    public boolean hasPositionFor(String dp) {
        // Reads from fetchedPositions when it holds entries, otherwise from the map loaded from
        // the saved copy or the asset file.
        try {
            cacheLock.readLock().lock();
            Map<String, String> positionCache = getPositionCache;
            if (null != fetchedPositions && !fetchedPositions.isEmpty()) {
                positionCache = fetchedPositions;
            }
            return null != positionCache && positionCache.containsKey(dp);
        } finally {
            cacheLock.readLock().unlock();
        }
    }

    /**
     * 判断广告源是否放行，未匹配时按采样比例打开
     */
    public boolean shouldAllowSource(String apkName) {

        // Re-fetches the policy once the last fetch is older than 12 hours; this is skipped while
        // lastFetchMillis is still -1.
        if (lastFetchMillis >= 0 && SystemClock.elapsedRealtime() - lastFetchMillis > refreshIntervalMillis) {
            fetchPolicyRemote();
        }

        //　判断广告源策略配置是否过期
        refreshIfStale();
        if (allowedSourceIds != null && allowedSourceIds.contains(apkName)) {
            AppLogger.logDebug(EventReporter3.logTag, apkName + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return true;
        }

        // 未命中配置时按采样阈值随机放行
        int randomInt = new Random().nextInt(99);
        System.out.println(randomInt);
        AppLogger.logDebug(EventReporter3.logTag, apkName + StringDecoder.decode(new byte[]{}, new byte[]{}) + sampleThreshold);
        if (randomInt < sampleThreshold) {
            AppLogger.logDebug(EventReporter3.logTag, apkName + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return true;
        }
        AppLogger.logDebug(EventReporter3.logTag, apkName + StringDecoder.decode(new byte[]{}, new byte[]{}));
        return false;
    }

    /**
     * 拉取远端策略配置
     */
    public void fetchPolicyRemote() {
        // On success the policy is applied, saved, timestamped and reported. On error the saved
        // policy is applied instead, and it may be null, which applyPolicy handles.
        PolicyRequester.getInstance(AdSdk.getApplication()).requestPolicy(new ResultCallback2<AdConfig3>() {
            @Override
            public void onSuccess(AdConfig3 result) {
                applyPolicy(result);
                AdConfigCache.saveCountRecords(result);
                setLastFetchMillis(AdConfigManager3.this, SystemClock.elapsedRealtime());

                AdConfig3.AdConfigItem item = result.reqFreqConfig;
                if (item != null) {
                    // 广告开关策略信息上报
                    AdStatsReporter.report(item.sourceId, item.positionId, item.mode, item.limit);
                }
            }

            @Override
            public void onError(String msg) {
                AdConfig3 result = AdConfigCache.loadCountRecords();
                applyPolicy(result);
                // A timestamp of 0 makes the 12-hour check in shouldAllowSource count from boot,
                // so a device that has been up that long retries at once.
                setLastFetchMillis(AdConfigManager3.this, 0L);
            }
        });
    }

    /**
     * 应用策略配置
     */
    private void applyPolicy(AdConfig3 policy) {
        // With a null policy only the source list and threshold are reset; every other field keeps
        // its previous value.
        if (policy != null) {
            allowedSourceIds = policy.filterEventList;
            // A missing uploadRate means 100, which lets every unlisted source pass the sampling.
            sampleThreshold = policy.uploadRate != null ? policy.uploadRate : 100;

            // Without reqFreqConfig, allowedAdIds and fromCache keep the values from the previous
            // policy.
            if (policy.reqFreqConfig != null) {
                allowedAdIds = policy.reqFreqConfig.unusedSharePoolPositions;
                fromCache = policy.reqFreqConfig.bidCacheStatus;
            }

            // 保存出价限制
            try {
                // Any exception is ignored. A failure on the first parse leaves both ratios as
                // they were; a failure on the second leaves only minRatio unchanged.
                priceRatio = new BigDecimal(policy.wiPrice);
                minRatio = new BigDecimal(policy.faPrice);
            } catch (Exception ignore) {
            }

            String text = policy.appSourceConfig;
            sourceTag = policy.sourceTag;

            // 将配置的广告源信息持久保存到本地
            if (!TextUtils.isEmpty(text)) {
                AdConfigCache.saveAdSourceIds(text);

                // 清除广告源配置缓存
                AdSourceConfigManager.clear();

                // 重新注册广告源
                try {
                    AdSourceManager.getInstance().registerConfiguredSources();
                    loadBidType();
                } catch (Exception ignored) {
                }
            }

            // 按策略ID缓存策略
            List<AdConfig3.AdStrategy> strategies = policy.positionAdTypeConfigs;
            // When two strategies share an adType, the later one in the list replaces the earlier
            // one.
            if (strategies != null && !strategies.isEmpty()) {
                for (AdConfig3.AdStrategy strategy : policy.positionAdTypeConfigs) {
                    strategiesById.put(strategy.adType, strategy);
                }
            }

            // retryCount is copied as is; a value of 0 is later turned into 3 by getRetryCount.
            AdLoadTracker.applyConfig(policy);
            retryCount = policy.retryCount;
        } else {
            allowedSourceIds = new ArrayList<String>();
            sampleThreshold = 100;
        }

        // Posted on both branches, so subscribers can receive a null policy.
        EventBus.getDefault().post(new GlobalConfigEvent(policy));
    }

    /**
     * 获取产品ID对应的广告位ID，未配置时返回原值
     */
    public String getPositionId(String adProdID) {
        // Returns the mapped position id when it is non-empty, and otherwise the input unchanged;
        // for example, a product mapped to "" returns its own id.
        try {
            cacheLock.readLock().lock();
            Map<String, String> positionCache = getPositionCache;
            if (null != fetchedPositions && !fetchedPositions.isEmpty()) {
                positionCache = fetchedPositions;
            }

            if (positionCache != null && positionCache.containsKey(adProdID)) {
                String positionIds = positionCache.get(adProdID);
                if (!TextUtils.isEmpty(positionIds)) {
                    return positionIds;
                }
            }

            return adProdID;
        } finally {
            cacheLock.readLock().unlock();
        }
    }

    public BigDecimal getPriceRatio() {
        // Defaults to 1 if no policy ever parsed a value; minRatio below follows the same rule.
        if (priceRatio == null) {
            priceRatio = BigDecimal.valueOf(1);
        }
        return priceRatio;
    }

    public BigDecimal getMinRatio() {
        if (minRatio == null) {
            minRatio = BigDecimal.valueOf(1);
        }
        return minRatio;
    }

    /**
     * Each call retries the load while bidType is null and returns 1 until a config supplies one.
     */
    public int getBidType() {
        if (bidType == null) {
            loadBidType();
        }

        return bidType == null ? 1 : bidType;
    }

    /**
     * 读取 bidtype
     */
    private void loadBidType() {
        // Leaves bidType unchanged when no source config exists for the decoded key.
        AdSourceIDConfig config = AdSourceConfigManager.getInstance()
                .getConfig(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (config != null) {
            bidType = config.bidType;
        }
    }

    /**
     * 获取风控模板配置
     */
    public AdConfig3.RiskShowEcpmConfig getSpec() {
        // Reads the saved policy on every call, not the fields set by applyPolicy; the getters
        // below do the same.
        AdConfig3 config = AdConfigCache.loadCountRecords();
        return config != null ? config.riskShowEcpm : null;
    }

    /**
     * 获取到广告策略令牌
     */
    public String getPolicyToken() {
        AdConfig3 policy = AdConfigCache.loadCountRecords();
        // Returns an empty string when nothing is saved.
        return policy != null ? policy.policyToken : "";
    }

    /**
     * 获取策略名称
     */
    public String getPolicyName() {
        AdConfig3 policy = AdConfigCache.loadCountRecords();
        return policy != null ? policy.policyName : "";
    }

    public static boolean isLogEnabled() {
        AdConfig3 policy = AdConfigCache.loadCountRecords();
        if (policy != null && policy.reqFreqConfig != null) {
            return policy.reqFreqConfig.logEnabled;
        }
        return false;
    }

    /**
     * 是否启用保底功能
     */
    public boolean isFallbackEnabled() {
        // The forced flag takes priority over the saved shareStatus.
        if (forceRefresh) {
            AppLogger.logInfo(EventReporter3.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return true;
        }

        AdConfig3 policy = AdConfigCache.loadCountRecords();
        if (policy != null && policy.reqFreqConfig != null) {
            return policy.reqFreqConfig.shareStatus;
        }
        return false;
    }

    /**
     * 是否启用风控模板打底功能
     */
    public boolean isRiskShowEnabled() {
        AdConfig3 policy = AdConfigCache.loadCountRecords();
        if (policy != null && policy.reqFreqConfig != null) {
            return policy.reqFreqConfig.riskShowEnabled;
        }
        return false;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    /**
     * 获取广告配置的缓存的出价
     */
    public static Double getBidPrice() {
        // Returns null when no policy or reqFreqConfig is saved.
        AdConfig3 policy = AdConfigCache.loadCountRecords();
        if (policy != null && policy.reqFreqConfig != null) {
            return policy.reqFreqConfig.shareEcpm;
        }
        return null;
    }

    /**
     * 获取缓存状态配置
     */
    public boolean isFromCache() {
        return fromCache;
    }

    /**
     * 获取重试次数
     */
    public int getRetryCount() {
        // Any value below 1, including 0 or a negative number from the policy, falls back to 3.
        return retryCount < 1 ? 3 : retryCount;
    }


    /**
     * Static bridges to private members for use from callbacks and other classes.
     */
    public static void applyPolicyTo(AdConfigManager3 manager, AdConfig3 policy) {
        manager.applyPolicy(policy);
    }

    public static void fetchPositionsOf(AdConfigManager3 manager) {
        manager.fetchPositions();
    }

    public void forceRefreshFlag() {
        forceRefresh = true;
    }

    /**
     * Returns the lock itself, so outside callers can take it around access to the shared maps.
     */
    public static ReadWriteLock cacheLockOf(AdConfigManager3 manager) {
        return manager.cacheLock;
    }

    /**
     * Returns the live map, not a copy; callers should hold cacheLock while using it.
     */
    public static Map fetchedPositionsOf(AdConfigManager3 manager) {
        return manager.fetchedPositions;
    }

    /**
     * Synchronized so the checks and the set update happen together. Only when all four checks
     * pass is the id recorded; an offline or busy attempt is not recorded, so a later call may
     * retry.
     */
    public synchronized void requestAdSource(String sourceId) {
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(sourceId)) {
            return;
        }

        if (AdConfigManager3.requestedSourceKeys.contains(sourceId)) {
            return;
        }

        if (fetchInProgress.get()) {
            return;
        }

        if (!DeviceInfoUtils2.isNetworkConnected(AdSdk.getApplication())) {
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceId
                            + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        AppLogger.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceId
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestedSourceKeys.add(sourceId);
        requestRefresh();
    }

    public void loadPolicy() {
        // In debug mode the saved policy is ignored. Otherwise it counts as valid if saved within
        // 30 minutes (1,800,000 ms) by wall clock; for example, one saved 10 minutes ago is
        // applied and lastFetchMillis starts the 12-hour window.
        loadInProgress.set(true);
        AdConfig3 policy = AdConfigCache.loadCountRecords();

        boolean shouldUseCache = policy != null;
        if (AdSdk.isDebugMode()) {
            shouldUseCache = false;
        }

        if (shouldUseCache) {
            long lastSaveTime = AdConfigCache.loadLastSaveTime();
            boolean isCachedValid = lastSaveTime > 0 && System.currentTimeMillis() - lastSaveTime < 30 * 60 * 1000;
            if (isCachedValid) {
                loadInProgress.set(false);
                applyPolicy(policy);
                lastFetchMillis = SystemClock.elapsedRealtime();

                AppLogger.logDebug(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
        }

        // 读取缓存失败，请求服务器
        loadInProgress.set(false);
        fetchPolicyRemote();
    }

    /**
     * Returns the value just stored.
     */
    public static long setLastFetchMillis(AdConfigManager3 manager, long lastFetchMillis) {
        manager.lastFetchMillis = lastFetchMillis;
        return lastFetchMillis;
    }

    /**
     * Returns the live fallback map; the same locking rule as fetchedPositionsOf applies.
     */
    public static Map positionCacheOf(AdConfigManager3 manager) {
        return manager.getPositionCache;
    }

    public void maybeRefresh() {
        // 非就绪或调试模式时直接刷新
        if (!AdConfigCache.isStatsReady() || AdSdk.isDebugMode()) {
            requestRefresh();
            return;
        }

        // 设备匹配且处于凌晨0点至0点10分时跳过刷新
        Calendar instance = Calendar.getInstance();
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int minute = instance.get(Calendar.MINUTE);
        // The window covers 00:00 through 00:10 inclusive, and only on devices where the
        // manufacturer check matches.
        if (DeviceInfoUtils2.isManufacturerMatched() && hour == 0 && minute >= 0 && minute <= 10) {
            AppLogger.logDebug(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.lastLoadMillis = SystemClock.elapsedRealtime();
            return;
        }

        // 距上次启动不足2小时时跳过刷新
        long lastSystemBootTime = ProcessStorage.getStore(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .decodeLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // 2 hours is 7,200,000 ms, compared against the stored wall-clock boot time; a stored
        // value of 0 or less never skips.
        if (lastSystemBootTime > 0 && System.currentTimeMillis() - lastSystemBootTime < 2 * 60 * 60 * 1000) {
            AppLogger.logDebug(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.lastLoadMillis = SystemClock.elapsedRealtime();
            return;
        }
        requestRefresh();
    }

    /**
     * Order matters: the source config is initialized and the cached positions are loaded before
     * any position fetch is scheduled.
     */
    public void init() {
        AdSourceConfigManager.init();

        // 读取缓存
        loadCachedPositions();

        if (AdSdk.getConfig().isPositionFetchEnabled()) {
            // Fetches 3 seconds later on the main thread when the SDK is initialized and auto-load
            // is off; otherwise flushPendingRefresh must start it.
            if (AdSdk.isInitialized() && !AdSdk.getConfig().isAutoLoadEnabled()) {
                ThreadHelper.postToMainDelayed(() -> fetchPositions(), 3000L);
            } else {
                pendingRefresh = true;
            }
        }
    }

    /**
     * 执行拉取
     */
    public void flushPendingRefresh() {
        if (pendingRefresh) {
            // The flag is cleared before posting, so repeated calls start only one fetch.
            pendingRefresh = false;
            ThreadHelper.runOnMainThreadImmediately(new Runnable() {
                @Override
                public void run() {
                    AdConfigManager3.fetchPositionsOf(AdConfigManager3.this);
                }
            });
        }
    }

    /**
     * 读取线上的广告位配置
     */
    private void fetchPositions() {

        // Records the request start in uptime. The state code is 0 on success and -1 on error, and
        // each outcome is reported with its completion time.
        AdPositionInfo adPositionInfo = new AdPositionInfo();
        adPositionInfo.setStartTime(SystemClock.uptimeMillis());

        ConfigLoader.getInstance(AdSdk.getApplication()).fetchProdPosMapping(new ResultCallback2<List<AdProdID2PosAdIDBean>>() {
            @Override
            public void onSuccess(List<AdProdID2PosAdIDBean> positionIds) {
                // An empty list returns before reporting and leaves both maps untouched.
                if (positionIds.isEmpty()) {
                    return;
                }
                adPositionInfo.setRequestTime(SystemClock.uptimeMillis());
                adPositionInfo.setStateCode(0);
                EventReporter3.reportMinimal(adPositionInfo);
                try {
                    cacheLock.writeLock().lock();
                    Map<String, String> positionCache = getPositionCache;
                    for (int i = 0; i < positionIds.size(); i++) {
                        AdProdID2PosAdIDBean bean = positionIds.get(i);
                        // New entries are merged into the existing fetched map, so products
                        // missing from this list keep their earlier ids.
                        fetchedPositions.put(bean.productID, bean.positionId);
                    }
                    if (!fetchedPositions.isEmpty()) {
                        // The fallback map is cleared and the merged map is saved, so lookups and
                        // the next init both use the fetched data.
                        positionCache.clear();
                        AdConfigCache.saveStringMap(fetchedPositions);
                    }
                } finally {
                    cacheLock.writeLock().unlock();
                }
            }

            @Override
            public void onError(String msg) {
                adPositionInfo.setStateCode(-1);
                adPositionInfo.setRequestTime(SystemClock.uptimeMillis());
                EventReporter3.reportMinimal(adPositionInfo);
            }
        });
    }

    /**
     * 读取广告位配置缓存
     */
    private void loadCachedPositions() {
        // A saved map takes priority; the asset file is read on a worker thread only when nothing
        // is saved, and until then lookups return their input ids.
        Map<String, String> stringMap = AdConfigCache.loadStringMap();
        if (null != stringMap && stringMap.size() > 0) {
            getPositionCache.putAll(stringMap);
        } else {
            ThreadHelper.runOnWorkerPool(() -> loadAssetsPositions());
        }
    }

    /**
     * 从asset中拉取对应的广告配置
     */
    private void loadAssetsPositions() {
        // If parsing fails, the error is printed and the cache stays empty.
        String str = ResourceUtils.readAssets2String(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (null != str) {
            //反序列化
            List<AdProdID2PosAdIDBean> list = null;
            try {
                list = JSON.parseArray(str, AdProdID2PosAdIDBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != list) {
                try {
                    cacheLock.writeLock().lock();
                    Map<String, String> positionCache = getPositionCache;
                    for (int i = 0; i < list.size(); i++) {
                        AdProdID2PosAdIDBean bean = list.get(i);
                        positionCache.put(bean.productID, bean.positionId);
                    }
                } finally {
                    cacheLock.writeLock().unlock();
                }
            }
        }
    }

    public boolean isAllowedAdId(String adPositionId) {
        // An empty id, or a missing or empty allowlist, always gives false.
        if (TextUtils.isEmpty(adPositionId)) {
            return false;
        }

        if (allowedAdIds != null && allowedAdIds.size() > 0) {
            boolean allowed = allowedAdIds.contains(adPositionId);
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + adPositionId
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + allowed);
            return allowed;
        }

        return false;
    }

    public AdConfig3.AdStrategy getPolicyById(int strategyId) {
        // An unknown id gets a freshly created default strategy on each call, and it is not stored
        // in the map.
        if (strategiesById.containsKey(strategyId)) {
            return strategiesById.get(strategyId);
        }
        AdConfig3.AdStrategy strategy = null;
        return AdConfig3.AdStrategy.createStrategy();
    }
}
