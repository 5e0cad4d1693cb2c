/*
 * Keeps a set of ad position types taken from a server pool config and tops up each position's
 * cached ad count to its minimum, loading one pool item at a time. refill builds a queue of
 * success items followed by error items; processItems hands the head to requestFirstItem, which
 * either skips it or starts a load whose success and error callbacks both lower the in-flight
 * count and resume the same queue. When the queue drains, the loading flag clears and
 * checkAndRefill rechecks every tracked position, posting a delayed retry through refreshPools
 * while any position is still low, up to retryLimit attempts. Config must arrive through
 * setPoolConfig or updateConfig before refill does anything.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.BottomAdPoolConfig;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 底部广告池管理器
 * <p>
 * 负责管理服务器下发的多个广告池配置（BottomAdPoolConfig），
 * 根据每个池的 minCacheAdCount 阈值自动进行广告补充。
 * 错误池的错误信息写入日志。
 * </p>
 * <p>
 * 使用单例模式，通过 {@link #getInstance()} 获取实例。
 * </p>
 */
public class BottomAdPoolManager {
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Thirty seconds, passed to scheduleRetry by retryOrReset; the log there prints delay/1000, so
     * 30.
     */
    private static final int RETRY_DELAY_MS = 30 * 1000;

    // 单例实例
    private static final BottomAdPoolManager INSTANCE = new BottomAdPoolManager();
    // 服务器下发的广告池配置
    private BottomAdPoolConfig poolConfig;
    // 是否有待处理的重试任务
    private boolean delayPending = false;
    // 当前重试次数计数器
    private final AtomicInteger retryCount = new AtomicInteger(0);
    // 保护缓存操作的读写锁
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();
    // 管理的广告位ID集合
    private final Set<Integer> positionTypes = new HashSet<>();
    // 默认最大重试次数
    private static final int DEFAULT_RETRY_COUNT = 2;
    public static final int DEFAULT_MIN_COUNT = 2;
    // 当前最大重试次数
    private int retryLimit = DEFAULT_RETRY_COUNT;
    // 正在加载的请求计数器 (key: positionType)
    private final Map<String, Integer> usageCounts = new HashMap<>();
    // 广告加载状态原子标记
    private final AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * 私有构造函数
     */
    private BottomAdPoolManager() {
    }

    /**
     * 检查指定广告位的缓存是否不足
     *
     * @param positionType 广告位ID
     * @return true表示缓存不足，false表示缓存充足
     */
    private boolean isCacheLow(int positionType) {
        // 获取当前缓存数量和最小要求数量
        int cachedCount = getCachedCount(positionType);
        // Positions found only in the error list, or in neither list, get a minimum of 0, so isLow
        // is false for any non-negative cached count and they never trigger a refill or retry.
        int minCount = getMinCacheCount(positionType);
        // 判断缓存是否不足
        boolean isLow = cachedCount < minCount;

        // 记录缓存状态日志
        AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionType + // 广告位ID
                StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedCount +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + minCount +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + isLow);

        return isLow;
    }

    /**
     * 延迟重试倒计时结束回调
     * 清除延迟标记并重新刷新广告池
     */
    private void onRetryTimeout() {
        // The flag is cleared before refreshPools because refill returns early while
        // isDelayPending is true; in the other order the retry would be rejected.
        delayPending = false;
        AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        refreshPools();
    }

    /**
     * 安排广告池刷新任务
     *
     * @param delay 延迟时间（毫秒）
     */
    private void scheduleRetry(long delay) {
        // Set before posting, so any refill call made while the timer runs returns early instead
        // of starting a second pass; onRetryTimeout clears it.
        delayPending = true;
        // 延迟执行重试任务
        ThreadHelper.postToMainDelayed(this::onRetryTimeout, delay);
        AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + delay/1000 + // 延迟秒数
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 检查所有广告池状态并执行重试逻辑
     * <p>
     * 遍历所有已配置的广告位，检查缓存是否不足。
     * 如果存在缓存不足的广告位，触发重试逻辑；
     * 否则重置重试计数器。
     * </p>
     */
    private void checkAndRefill() {
        AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The loop does not break on the first low position, so isCacheLow runs and logs for every
        // tracked position.
        boolean hasLow = false;

        // 遍历检查所有广告位
        for (int type : positionTypes) {
            if (isCacheLow(type)) {
                hasLow = true;
            }
        }

        // Any low position sends control to retryOrReset, which either schedules a delayed pass or
        // gives up and resets the counter.
        if (hasLow) {
            // 有广告位缓存不足，触发重试逻辑
            retryOrReset();
        } else {
            // 所有广告位缓存充足，重置重试计数
            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            retryCount.set(0);
        }
    }

    /**
     * Returns whatever isConfigExpired reports for the cached high-eCPM config; when true,
     * refreshPools asks for remote items before refilling.
     */
    private boolean isHighEcpmEnabled() {
        HighEcpmPositionConfigBean cache = AdConfigCache.loadHighEcpmConfig();
        return AdChannelGate.getInstance().isConfigExpired(cache);
    }

    /**
     * Takes the write lock for the whole read-modify-write so concurrent callbacks cannot lose an
     * update; a missing entry counts as 0, so the first call for key "5" stores 1.
     */
    private void incrementUsage(String key) {
        cacheLock.writeLock().lock();
        try {
            Integer usage = usageCounts.get(key);
            int newValue = (usage != null ? usage : 0) + 1;
            usageCounts.put(key, newValue);
        } finally {
            cacheLock.writeLock().unlock();
        }
    }

    /**
     * The success list is searched first and the first match wins, so a position listed in both
     * lists gets its success minimum; an error-list match logs the pool ID and error message and
     * returns 0, as does a position in neither list.
     */
    private int getMinCacheCount(int positionType) {
        // 首先检查成功配置中是否包含该广告位
        if (poolConfig != null && poolConfig.poolConfigs != null) {
            for (BottomAdPoolConfig.SuccessPositionConfigItem config : poolConfig.poolConfigs) {
                if (positionType == config.getAdPositionType()) {
                    int minCount = config.minCacheAdCount;
                    AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionType + StringDecoder.decode(new byte[]{}, new byte[]{}) + minCount);
                    return minCount;
                }
            }
        }

        // 然后检查错误配置中是否包含该广告位
        if (poolConfig != null && poolConfig.errorPoolConfigs != null) {
            for (BottomAdPoolConfig.ErrorPositionConfigItem errorConfig : poolConfig.errorPoolConfigs) {
                if (positionType == errorConfig.getAdPositionType()) {
                    // 记录错误信息到日志
                    AppLogger.logWarn(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + errorConfig.getAdPoolId() + // 广告池ID
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + errorConfig.errorMsg + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // 返回0表示该广告位无需缓存（配置错误）
                    return 0;
                }
            }
        }

        AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionType + StringDecoder.decode(new byte[]{}, new byte[]{}));
        return 0;
    }

    /**
     * The set is cleared and rebuilt, so positions dropped from a new config stop being tracked,
     * duplicates collapse, and positions that appear only in the error list are never tracked.
     */
    private void loadPositionTypes(BottomAdPoolConfig config) {
        List<BottomAdPoolConfig.SuccessPositionConfigItem> poolConfigs = config.poolConfigs;
        positionTypes.clear();
        if (poolConfigs != null) {
            for (BottomAdPoolConfig.SuccessPositionConfigItem poolConfig : poolConfigs) {
                int positionId = poolConfig.getAdPositionType();
                positionTypes.add(positionId);
                AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId);
            }
        }
    }

    /**
     * With the default limit of 2, the first low check gives 1 and schedules a retry, the second
     * gives 2 and resets to 0 without scheduling; after updateConfig with a minimum of 3 the limit
     * is 5, allowing four delayed retries before the reset.
     */
    private void retryOrReset() {
        int currentRetry = retryCount.incrementAndGet();
        if (currentRetry >= retryLimit) {
            // 达到最大重试次数，重置状态
            AppLogger.logWarn(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + retryLimit + StringDecoder.decode(new byte[]{}, new byte[]{}));
            retryCount.set(0); // 重置计数器
        } else {
            // 触发延迟重试
            scheduleRetry(RETRY_DELAY_MS);
            AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + currentRetry + StringDecoder.decode(new byte[]{}, new byte[]{}) + retryLimit);
        }
    }

    /**
     * 减少指定广告位的加载计数
     *
     * @param manager 管理器实例
     * @param key     广告位ID字符串
     */
    public static void decrementUsageOf(BottomAdPoolManager manager, String key) {
        // Static bridge called from the load callbacks in requestFirstItem.
        manager.decrementUsage(key);
    }

    /**
     * A fresh LinkedList is built on each call, so removing processed items later never changes
     * the config's own lists; success items come before error items, so they are loaded first.
     */
    private List<BottomAdPoolConfig.BottomAdPoolConfigItem> collectItems(BottomAdPoolConfig config) {
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> items = new LinkedList<>();
        if (config.poolConfigs != null && !config.poolConfigs.isEmpty()) {
            items.addAll(config.poolConfigs);
        }
        if (config.errorPoolConfigs != null && !config.errorPoolConfigs.isEmpty()) {
            items.addAll(config.errorPoolConfigs);
        }
        return items;
    }

    /**
     * 获取广告池管理器的单例实例
     *
     * @return BottomAdPoolManager实例
     */
    public static BottomAdPoolManager getInstance() {
        return INSTANCE;
    }

    /**
     * The read lock covers the lookup; counts never go below 0, so a position whose minimum is 0
     * always counts as reached and its item is skipped.
     */
    private boolean isUsageReached(String key, int positionType) {
        try {
            cacheLock.readLock().lock();
            Integer usage = usageCounts.get(key);
            int currentUsage = usage != null ? usage : 0;
            return currentUsage >= getMinCacheCount(positionType);
        } finally {
            cacheLock.readLock().unlock();
        }
    }

    /**
     * Raw-typed static bridge the load callbacks use to resume the same queue.
     */
    public static void refillWith(BottomAdPoolManager manager, List items) {
        manager.processItems(items);
    }

    private void requestFirstItem(List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {
        // processItems calls this only with a non-empty list, so get(0) has an element.
        BottomAdPoolConfig.BottomAdPoolConfigItem item = items.get(0);
        int positionType = item.getAdPositionType();
        String adPoolId = item.getAdPoolId();
        AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + adPoolId + StringDecoder.decode(new byte[]{}, new byte[]{}) + positionType);
        String key = String.valueOf(positionType);
        // True when the position's cached count is below its minimum.
        boolean isFree = isCacheLow(positionType);
        // An item is skipped when the cache is already full or when in-flight loads already equal
        // the minimum; for example, minimum 2, cached 0 and two loads pending gives a skip, so a
        // position never has more concurrent requests than its minimum. A skip removes the item
        // and recurses at once, so consecutive skips nest calls.
        if (!isFree || isUsageReached(key, positionType)) {
            String reason = !isFree ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + reason + StringDecoder.decode(new byte[]{}, new byte[]{}) + adPoolId + StringDecoder.decode(new byte[]{}, new byte[]{}) + positionType);
            items.remove(item);
            processItems(items);
        } else {
            // Counted before the load starts, so a later item for the same position sees this
            // request in isUsageReached.
            incrementUsage(key);
            StringHolder adConfig = new StringHolder(adPoolId);
            // The queue advances only from these callbacks, which treat success and failure alike,
            // so items load one after another and loading stays true until the queue drains.
            AdLoadController2 adLoadController = new AdLoadController2(AdSdk.getApplication(), adConfig, new AdViewState(), new AdLoadCallback() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    decrementUsageOf(BottomAdPoolManager.this, key);
                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adPoolId + StringDecoder.decode(new byte[]{}, new byte[]{}) + positionType);
                    refillWith(BottomAdPoolManager.this, items);
                }

                @Override
                public void onError(String str) {
                    super.onError(str);
                    decrementUsageOf(BottomAdPoolManager.this, key);
                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adPoolId + StringDecoder.decode(new byte[]{}, new byte[]{}) + positionType);
                    refillWith(BottomAdPoolManager.this, items);
                }
            });
            adLoadController.setListener(new AdStatsHolder(item));
            // Removing the item from the shared list lets the callback's refillWith continue with
            // the next item.
            items.remove(item);
            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + adPoolId + StringDecoder.decode(new byte[]{}, new byte[]{}) + positionType);
        }
    }

    private int getCachedCount(int positionType) {
        return AdLoaderCache3.getReporterInstance().countLoaders(String.valueOf(positionType), false);
    }

    private boolean isLoading() {
        return loading.get();
    }

    /**
     * loading is set on every non-empty pass, and this empty branch is the only place it is
     * cleared, so refill stays blocked for the whole chain of loads.
     */
    private void processItems(List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {
        if (items != null && !items.isEmpty()) {
            loading.set(true);
            requestFirstItem(items);
            return;
        }
        loading.set(false);
        AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Reached once the queue is drained; this is where a delayed retry may be scheduled.
        checkAndRefill();
    }

    private boolean isDelayPending() {
        return delayPending;
    }

    private void decrementUsage(String key) {
        cacheLock.writeLock().lock();
        try {
            Integer usage = usageCounts.get(key);
            // Clamped at 0, so an extra decrement cannot leave a negative count that would let
            // isUsageReached allow extra loads.
            int current = usage - 1;
            usageCounts.put(key, Math.max(0, current));
        } finally {
            cacheLock.writeLock().unlock();
        }
    }

    /**
     * 处理所有缓存不足的广告池
     * <p>
     * 遍历所有已配置的广告池，依次请求补充广告。
     * 会检查是否有加载或延迟任务正在执行，避免重复操作。
     * </p>
     */
    public void refill() {
        // Each guard returns without side effects: no config yet, a load chain already running, or
        // a retry timer pending.
        if (poolConfig == null) {
            AppLogger.logWarn(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        if (isLoading()) {
            AppLogger.logWarn(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        if (isDelayPending()) {
            AppLogger.logWarn(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // Items for positions with a minimum of 0 are still queued but get skipped in
        // requestFirstItem.
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> queue = collectItems(poolConfig);
        if (!queue.isEmpty()) {
            processItems(queue);
        } else {
            AppLogger.logWarn(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Unlike setPoolConfig, this also raises retryLimit to the largest minimum plus 2; it is never
     * lowered, e.g. minimums 1 and 4 give max(2, 3, 6) = 6, and a later config with small minimums
     * keeps 6.
     */
    public void updateConfig(HighEcpmPositionConfigBean config) {
        if (config == null) {
            return;
        }
        BottomAdPoolConfig bottomAdPoolConfig = new BottomAdPoolConfig(config.bottomAdPoolConfigs, config.errorBottomAdPoolConfigs);
        this.poolConfig = bottomAdPoolConfig;
        AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        loadPositionTypes(bottomAdPoolConfig);
        for (int columnId : this.positionTypes) {
            int currentLimit = getMinCacheCount(columnId);
            this.retryLimit = Math.max(this.retryLimit, currentLimit + 2);
        }
    }

    /**
     * Returns true whenever the bean or the base pool list is missing or empty; otherwise the
     * first base pool config whose adType equals the position type decides, allowing the pool
     * unless its ID is in that entry's list, and an unmatched type is allowed.
     */
    public boolean isPoolAllowed(String adPoolId, PositionConfigBean positionConfigBean) {
        AdConfig3 adConfig = AdConfigCache.loadCountRecords();
        if ((positionConfigBean == null) || (adConfig == null) || (adConfig.basePoolConfigs == null) || (0 == adConfig.basePoolConfigs.size())) {
            AppLogger.logWarn(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return true;
        }
        // 打印服务器下发的广告位类型列表
        if (AdSdk.isDebugMode()) {
            // The listing is built only in debug mode, so release builds skip the string work.
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (AdConfig3.PoolConfig pc : adConfig.basePoolConfigs) {
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(pc.adType);
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (pc.positionIdList != null) {
                    for (String blocked : pc.positionIdList) {
                        sb.append(blocked);
                        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            AppLogger.logDebug(TAG, sb.toString());
        }

        int targetPositionType = positionConfigBean.getAdPositionType();
        for (AdConfig3.PoolConfig model : adConfig.basePoolConfigs) {
            if (targetPositionType == model.adType) {
                if (model.positionIdList == null || model.positionIdList.isEmpty()) {
                    AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + targetPositionType + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return true;
                }
                // With list ["a", "b"], pool "b" gives false and pool "c" gives true.
                boolean allow = !model.positionIdList.contains(adPoolId);
                AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + adPoolId + StringDecoder.decode(new byte[]{}, new byte[]{}) + targetPositionType + StringDecoder.decode(new byte[]{}, new byte[]{}) + allow);
                return allow;
            }
        }
        AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + targetPositionType + StringDecoder.decode(new byte[]{}, new byte[]{}));
        return true;
    }

    /**
     * 设置服务器下发的广告池配置
     *
     * @param config 广告池配置对象，为null时忽略
     */
    public void setPoolConfig(BottomAdPoolConfig config) {
        // A null config leaves the previous config and tracked positions in place.
        if (config == null) {
            return;
        }

        this.poolConfig = config;
        AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        loadPositionTypes(config);
    }

    public void refreshPools() {
        // When true, refill runs only after the remote refresh answers; both callbacks call it, so
        // a failed refresh still refills with the current config.
        if (isHighEcpmEnabled()) {
            AppLogger.logWarn(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            AdChannelGate.getInstance().refreshRemoteItems(new ResultCallback2<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
                @Override
                public void onError(String msg) {
                    refill();
                }

                @Override
                public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> result) {
                    refill();
                }
            });
        } else {
            refill();
        }
    }
}
