/*
 * Keeps per-position ad caches topped up from a high-eCPM position config. When a position's
 * cached count falls below its minimum, it loads ads and retries later with growing delays. Config
 * comes from fetchItems (local cache unless expired) or refreshRemoteItems (always remote), is
 * flattened into a list, and each item is matched to a position by the string form of its ad
 * position type. startRefresh fills pendingItems, then drainPendingItems starts a batch of
 * startLoad calls whose callbacks pull the next item through processNext until the queue and
 * loadingPositions are both empty. Single loads go through loadItemNow, and every finished load
 * feeds scheduleLoad, which posts runScheduledLoad to the main thread; that may call
 * preloadPosition again, with the refreshing flag, loading set, retry counts and scheduled set
 * shared by all these paths.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 高ECPM广告管理器
 * <p>负责高ECPM广告位配置的拉取，以及缓存不足时的广告预拉取与延迟补缺调度。</p>
 */
public final class AdChannelGate {
    /**
     * Log tag for the AppLogger calls that pass TAG; the other logging calls build their tag
     * inline.
     */
    private static final String TAG = StringDecoder.decode(
            new byte[] {},
            new byte[] {});

    /**
     * Queue of items waiting for startLoad during a batch refresh. startRefresh replaces the whole
     * list with a fresh flattened list, and items leave from the head as startLoad takes them or
     * when drainPendingItems finds their cache already full.
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> pendingItems = new ArrayList<>();
    // 正在加载中的广告广告位
    private final Set<String> loadingPositions = new HashSet<>();
    /**
     * Count of consecutive unfinished rounds per position, fed into computeDelayMs so the retry
     * delay grows. It is reset to 0 after a successful load or when a scheduled check finds enough
     * cache.
     */
    private final Map<String, Integer> positionCounts = new HashMap<>();
    /**
     * Positions that currently have a delayed runScheduledLoad posted. While a position is here,
     * onCacheMiss ignores it and scheduleLoad does not post another delay for it.
     */
    private final Set<String> scheduledPositions = Collections.synchronizedSet(new HashSet<>());
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Set when a config fetch begins and handed, together with lastCacheTime, to each load task
     * through setHighEcpmItem.
     */
    private long fetchStartTime;
    /**
     * Set whenever a config fetch finishes, whether the config came from the server, the saved
     * fallback or the unexpired local cache.
     */
    private long lastCacheTime;
    private final List<AdSourceListener<AdSourceSnapshot>> listeners = new ArrayList<>();
    /**
     * Time of the last successful remote config fetch. It starts at 0, so isConfigExpired reports
     * expired until the first remote success in this process.
     */
    private long lastConfigTime;
    /**
     * True while a startRefresh batch runs, during which onCacheMiss drops misses. It is cleared
     * when the batch fetch fails, or when processNext or drainPendingItems find nothing left to
     * do.
     */
    private final AtomicBoolean refreshing = new AtomicBoolean(false);

    /**
     * Returns the single instance held by InstanceHolder.
     */
    public static AdChannelGate getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holder idiom: INSTANCE is created when the JVM initializes InstanceHolder, which happens
     * once, on the first getInstance call.
     */
    public static class InstanceHolder {
        private static final AdChannelGate INSTANCE = new AdChannelGate();

        public static AdChannelGate getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Reacts to a cache miss on a position; interstitial only appears in the log message.
     */
    public void onCacheMiss(String position, String interstitial) {
        // Misses are ignored while a batch refresh is running.
        if (refreshing.get()) {
            AppLogger.logWarn(TAG,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
            return;
        }

        // A delayed retry is already pending for this position, so the miss adds nothing.
        if (scheduledPositions.contains(position)) {
            AppLogger
                    .logWarn(TAG,
                            StringDecoder.decode(new byte[] {}, new byte[] {}) + position
                                    + StringDecoder.decode(new byte[] {}, new byte[] {}));
            return;
        }

        // findItemByPosition only reads the local config and returns null when it is expired or
        // absent, which is always the case before the first remote fetch. A null item therefore
        // also leads to a remote fetch below.
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = findItemByPosition(position);
        if (item == null || !hasEnoughCache(item)) {
            AppLogger.logDebug(TAG,
                    StringDecoder.decode(new byte[] {}, new byte[] {}) + interstitial
                            + StringDecoder.decode(new byte[] {}, new byte[] {})
                            + position + StringDecoder.decode(new byte[] {}, new byte[] {}));
            // getInstance returns this same singleton, so this is a plain call on the current
            // object.
            getInstance().loadPositionItems(position);
        }

    }

    /**
     * 拉取最新的高eCPM广告位配置，并在缓存不足时加载指定广告位
     */
    public void loadPositionItems(String position) {
        AppLogger.logInfo(TAG,
                StringDecoder.decode(new byte[] {}, new byte[] {}) + position);
        // Always contacts the server through refreshRemoteItems, falling back to the saved config
        // if that fails. Only the first item whose position type string equals position is acted
        // on: position "5" matches an item whose getAdPositionType() is 5, and the loop then
        // returns.
        refreshRemoteItems(new ResultCallback2<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onError(String message) {
                AppLogger.logInfo(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        StringDecoder.decode(new byte[] {}, new byte[] {}) + message);
            }

            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
                if (items != null && !items.isEmpty()) {
                    for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : items) {
                        if (position.equals(String.valueOf(item.getAdPositionType()))) {
                            if (!hasEnoughCache(item)) {
                                // loadItemNow bypasses pendingItems and does nothing if the
                                // position is already loading.
                                loadItemNow(item);
                            } else {
                                AppLogger.logDebug(
                                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                                        StringDecoder.decode(new byte[] {}, new byte[] {}) + position
                                                + StringDecoder.decode(new byte[] {}, new byte[] {}));
                            }
                            return;
                        }
                    }

                    AppLogger.logInfo(
                            StringDecoder.decode(new byte[] {}, new byte[] {}),
                            StringDecoder.decode(new byte[] {}, new byte[] {}) + position
                                    + StringDecoder.decode(new byte[] {}, new byte[] {}));
                } else {
                    AppLogger.logInfo(
                            StringDecoder.decode(new byte[] {}, new byte[] {}),
                            StringDecoder.decode(new byte[] {}, new byte[] {}) + position
                                    + StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
            }
        });
    }

    /**
     * 预拉取对应广告位广告
     *
     * @param position 广告位置
     */
    public void preloadPosition(String position) {
        // Preloading needs the preload manager's queue to be running; otherwise the request is
        // logged and dropped.
        if (!AdPreloadManager.getInstance().isQueueStarted()) {
            AppLogger.logWarn(TAG,
                    StringDecoder.decode(new byte[] {}, new byte[] {}) + position
                            + StringDecoder.decode(new byte[] {}, new byte[] {}));
            return;
        }
        AppLogger.logInfo(TAG,
                StringDecoder.decode(new byte[] {}, new byte[] {}) + position);
        // Unlike loadPositionItems, this uses fetchItems, so the saved config is reused while it
        // has not expired and the server is asked only after expiry.
        fetchItems(new ResultCallback2<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onError(String message) {
                AppLogger.logInfo(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        StringDecoder.decode(new byte[] {}, new byte[] {}) + message);
            }

            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
                if (items != null && !items.isEmpty()) {
                    for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : items) {
                        // Same first-match rule as loadPositionItems. Because flattenBean lists
                        // poolConfigs before errorPoolConfigs, a pool entry wins over an error
                        // entry with the same position type.
                        if (position.equals(String.valueOf(item.getAdPositionType()))) {
                            if (!hasEnoughCache(item)) {
                                loadItemNow(item);
                            } else {
                                AppLogger.logDebug(
                                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                                        StringDecoder.decode(new byte[] {}, new byte[] {}) + item.getAdPositionType()
                                                + StringDecoder.decode(new byte[] {}, new byte[] {}));
                            }
                            return;
                        }
                    }

                    AppLogger.logInfo(
                            StringDecoder.decode(new byte[] {}, new byte[] {}),
                            StringDecoder.decode(new byte[] {}, new byte[] {}) + position
                                    + StringDecoder.decode(new byte[] {}, new byte[] {}));
                } else {
                    AppLogger.logInfo(
                            StringDecoder.decode(new byte[] {}, new byte[] {}),
                            StringDecoder.decode(new byte[] {}, new byte[] {}) + position
                                    + StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
            }
        });
    }

    /**
     * Decides whether to queue a delayed recheck after a load finishes. checkHasLoaded is true
     * after a successful load: the retry count is reset, so the next delay starts from
     * minDuration. After a failure the count is kept and the delay grows.
     */
    private void scheduleLoad(boolean checkHasLoaded, final String targetPosition,
            final HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        if (checkHasLoaded) {
            resetCount(targetPosition);
        }
        if (hasEnoughCache(item)) {
            AppLogger.logDebug(TAG,
                    StringDecoder.decode(new byte[] {}, new byte[] {}) + item.getAdPositionType()
                            + StringDecoder.decode(new byte[] {}, new byte[] {}));
            return;
        }
        // 判断是否已经调度过
        if (scheduledPositions.contains(targetPosition)) {
            AppLogger
                    .logWarn(TAG,
                            StringDecoder.decode(new byte[] {}, new byte[] {}) + targetPosition
                                    + StringDecoder.decode(new byte[] {}, new byte[] {}));
            return;
        }

        // Example: a stored count of 2 gives count 3, and computeDelayMs(3, item) picks the third
        // step of the delay ramp.
        int count = getCount(targetPosition) + 1;
        // delaySec holds the millisecond value returned by computeDelayMs, and that is what
        // postToMainDelayed receives.
        int delaySec = computeDelayMs(count, item);
        AppLogger.logInfo(TAG,
                StringDecoder.decode(new byte[] {}, new byte[] {}) + targetPosition
                        + StringDecoder.decode(new byte[] {}, new byte[] {})
                        + delaySec
                        + StringDecoder.decode(new byte[] {}, new byte[] {})
                        + count);
        // 使用封装好的工具类执行延迟任务
        ThreadHelper.postToMainDelayed(() -> runScheduledLoad(item, targetPosition, count), delaySec);
        // The position stays in scheduledPositions until runScheduledLoad removes it.
        scheduledPositions.add(targetPosition);
    }

    /**
     * 获取本地配置缓存，并触发一轮拉取
     */
    public void startRefresh(int maxRequests) {
        AppLogger.logInfo(TAG,
                StringDecoder.decode(new byte[] {}, new byte[] {}));
        // compareAndSet(false, true) leaves the flag true if it was already set; either way,
        // onCacheMiss stops acting from here on.
        refreshing.compareAndSet(false, true);
        fetchItems(new ResultCallback2<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onError(String message) {
                AppLogger.logInfo(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        StringDecoder.decode(new byte[] {}, new byte[] {}) + message);
                refreshing.compareAndSet(true, false);
            }

            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
                // The flattened list becomes the new queue, replacing anything left from an
                // earlier refresh.
                pendingItems = items;
                // maxRequests caps how many loads drainPendingItems starts at once; later items
                // start from processNext as loads finish.
                drainPendingItems(maxRequests);
            }
        });
    }

    /**
     * 拉取并缓存广告配置
     */
    private void fetchItems(final ResultCallback2<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        // 记录当前的获取执行时间
        fetchStartTime = System.currentTimeMillis();
        // 从本地获取配置
        HighEcpmPositionConfigBean localConfBean = AdConfigCache.loadHighEcpmConfig();

        // isConfigExpired is also true when there is no local config, so the else branch below
        // always has a non-null localConfBean.
        final boolean isExpired = isConfigExpired(localConfBean);

        if (isExpired) {
            // 从服务器获取广告配置
            ConfigLoader.getInstance(AdSdk.getApplication())
                    .fetchHighEcpmConfig(new ResultCallback2<HighEcpmPositionConfigBean>() {
                        @Override
                        public void onSuccess(HighEcpmPositionConfigBean confBean) {
                            // 记录配置时间
                            lastConfigTime = System.currentTimeMillis();
                            lastCacheTime = System.currentTimeMillis();
                            // The pool manager receives the new config before the callback sees
                            // the items, and the config is saved to the local cache after the
                            // callback.
                            BottomAdPoolManager.getInstance().updateConfig(confBean);
                            callback.onSuccess(flattenBean(confBean));
                            AdConfigCache.saveHighEcpmConfig(confBean);

                        }

                        @Override
                        public void onError(String message) {
                            // lastConfigTime is not updated on error, so the config stays expired
                            // and the next fetchItems call asks the server again.
                            lastCacheTime = System.currentTimeMillis();
                            ErrorEvent event = new ErrorEvent();
                            event.stage = StringDecoder.decode(new byte[] {}, new byte[] {});
                            event.message = message;
                            EventReporter3.reportObject(event);
                            // Falls back to the saved config even though it counts as expired, so
                            // callers still get items; the error reaches the callback only when
                            // nothing is saved.
                            if (localConfBean != null) {
                                BottomAdPoolManager.getInstance().updateConfig(localConfBean);
                                callback.onSuccess(flattenBean(localConfBean));
                            } else {
                                callback.onError(message);
                            }
                        }
                    });
        } else {
            lastCacheTime = System.currentTimeMillis();
            BottomAdPoolManager.getInstance().updateConfig(localConfBean);
            callback.onSuccess(flattenBean(localConfBean));
        }
    }

    /**
     * 将传入的HighEcpmPositionConfigBean对象转换为HighEcpmPositionConfigItem列表。
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> flattenBean(HighEcpmPositionConfigBean confBean) {
        // Builds a new list with poolConfigs first and errorPoolConfigs after, so callers that
        // scan for the first match prefer pool entries. Null or empty sublists are skipped, but
        // confBean itself is dereferenced and must not be null.
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> source = new ArrayList<>();
        List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> poolConfigs = confBean.poolConfigs;
        List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errorConfigs = confBean.errorPoolConfigs;

        if (poolConfigs != null && !poolConfigs.isEmpty()) {
            source.addAll(poolConfigs);
        }

        if (errorConfigs != null && !errorConfigs.isEmpty()) {
            source.addAll(errorConfigs);
        }

        return source;
    }

    /**
     * 处理miss队列中的下一个广告对象
     */
    private void processNext() {
        // Starts the head of the queue. startLoad removes that item, so repeated calls walk the
        // list.
        if (!pendingItems.isEmpty()) {
            startLoad(pendingItems.get(0));
        } else {
            // With the queue empty and no position still loading, the batch is over: the
            // refreshing flag is cleared and the preload manager destroyed. If loads are still
            // running, their callbacks call processNext again and reach this check later.
            if (!hasLoading()) {
                AppLogger.logDebug(TAG,
                        StringDecoder.decode(new byte[] {}, new byte[] {}));
                refreshing.compareAndSet(true, false);
                AdPreloadManager.getInstance().destroy();
            }
        }
    }

    // 延迟到期后检查缓存，不足则再次预拉取
    private void runScheduledLoad(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, String targetPosition,
            int count) {
        AppLogger.logDebug(TAG,
                StringDecoder.decode(new byte[] {}, new byte[] {}) + item.getAdPositionType()
                        + StringDecoder.decode(new byte[] {}, new byte[] {}));
        // With a full cache the count resets, so any later round starts again from the shortest
        // delay.
        if (hasEnoughCache(item)) {
            AppLogger.logDebug(TAG,
                    StringDecoder.decode(new byte[] {}, new byte[] {}) + item.getAdPositionType()
                            + StringDecoder.decode(new byte[] {}, new byte[] {}));
            resetCount(targetPosition);
            scheduledPositions.remove(targetPosition);
        } else {
            // Stores the count used for this delay, so the next scheduleLoad after a failure adds
            // one to it.
            putPositionCount(targetPosition, count);
            // The mark must be removed before preloadPosition. The load it triggers ends in
            // scheduleLoad, which would skip a position still in scheduledPositions.
            scheduledPositions.remove(targetPosition);
            // 再次加载
            preloadPosition(targetPosition);
        }
    }

    private void putPositionCount(String position, int count) {
        positionCounts.put(position, count);
    }

    /**
     * 计算下一次执行时间
     *
     * @param count 执行次数
     * @return 下一次执行的延迟时间（毫秒）
     */
    public static int computeDelayMs(int count, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        // 至少为1，避免除以0
        int stepCount = Math.max(1, item.stepCount - 1);
        // 终点
        int maxDuration = item.maxDuration;
        // 起点
        int minDuration = item.minDuration;
        // 每一步的时长增量
        int rate = (maxDuration - minDuration) / stepCount;
        // 不超过终点
        int duration = Math.min(minDuration + (count - 1) * rate, maxDuration);
        // Worked example: minDuration 10, maxDuration 30 and stepCount 5 give a divisor of 4 and a
        // rate of 5. Count 1 yields 10, count 3 yields 20, and count 6 would be 35 but is capped
        // at 30. With stepCount 0 or 1 the divisor is 1, so the rate is the full span and count 2
        // already reaches maxDuration. Integer division drops remainders: a span of 10 over 3
        // steps gives a rate of 3.
        AppLogger.logDebug(TAG,
                StringDecoder.decode(new byte[] {}, new byte[] {}) + item.minDuration
                        + StringDecoder.decode(new byte[] {}, new byte[] {})
                        + item.maxDuration
                        + StringDecoder.decode(new byte[] {}, new byte[] {})
                        + item.stepCount
                        + StringDecoder.decode(new byte[] {}, new byte[] {})
                        + rate
                        + StringDecoder.decode(new byte[] {}, new byte[] {})
                        + duration
                        + StringDecoder.decode(new byte[] {}, new byte[] {}));
        // Durations are in seconds, and multiplying by 1000 returns milliseconds, so 20 becomes
        // 20000.
        return duration * 1000;
    }

    private void markLoading(String targetPosition) {
        lock.writeLock().lock();
        try {
            loadingPositions.add(targetPosition);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private void unmarkLoading(String targetPosition) {
        lock.writeLock().lock();
        try {
            loadingPositions.remove(targetPosition);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * initCountIfAbsent runs first so the Integer unboxing on return never meets a missing or null
     * entry.
     */
    private int getCount(String targetPosition) {
        initCountIfAbsent(targetPosition);
        return positionCounts.get(targetPosition);
    }

    private void resetCount(String targetPosition) {
        positionCounts.put(targetPosition, 0);
        AppLogger.logDebug(TAG,
                StringDecoder.decode(new byte[] {}, new byte[] {}) + targetPosition
                        + StringDecoder.decode(new byte[] {}, new byte[] {}));
    }

    private void initCountIfAbsent(String targetPosition) {
        if (!positionCounts.containsKey(targetPosition)) {
            positionCounts.put(targetPosition, 0);
        }
        // A HashMap key can map to null, which the containsKey check alone would not catch.
        if (positionCounts.get(targetPosition) == null) {
            positionCounts.put(targetPosition, 0);
        }
    }

    /**
     * The read lock lets concurrent checks share access, while markLoading and unmarkLoading take
     * the write lock and exclude them.
     */
    private boolean isPositionLoading(String targetPosition) {
        try {
            lock.readLock().lock();
            return loadingPositions.contains(targetPosition);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 直接加载指定广告位的广告（不经过miss队列）
     */
    private void loadItemNow(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        // The key is the string form of the ad position type, the same key used by
        // loadingPositions, positionCounts and scheduledPositions.
        String interstitialKey = String.valueOf(item.getAdPositionType());
        String sourceName = item.getAdPoolId();
        StringHolder sourceHolder = new StringHolder(sourceName);

        // A load already running for this key makes this call return without scheduling any retry.
        if (isPositionLoading(interstitialKey)) {
            AppLogger.logInfo(TAG,
                    StringDecoder.decode(new byte[] {}, new byte[] {}) + interstitialKey
                            + StringDecoder.decode(new byte[] {}, new byte[] {})
                            + sourceName);
            return;
        }

        // Unlike startLoad, the view state argument is null and pendingItems is never touched, so
        // these callbacks do not call processNext.
        final AdLoadController2 loadTask = new AdLoadController2(AdSdk.getApplication(), sourceHolder, null);
        loadTask.createLoadTask(new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                AppLogger.logInfo(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        StringDecoder.decode(new byte[] {}, new byte[] {}) + sourceName);
                unmarkLoading(interstitialKey);
                notifySnapshot(loadTask.getAdDetail(), item.getAdPositionType());
                // After success the count resets, and a delayed recheck is queued only if the
                // cache is still below minCacheCount.
                scheduleLoad(true, interstitialKey, item);
            }

            @Override
            public void onError(String reason) {
                AppLogger.logInfo(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        StringDecoder.decode(new byte[] {}, new byte[] {}) + sourceName);
                unmarkLoading(interstitialKey);
                // After failure the count is kept, so the next recheck waits longer.
                scheduleLoad(false, interstitialKey, item);
            }
        });
        AppLogger.logInfo(TAG,
                StringDecoder.decode(new byte[] {}, new byte[] {}) + sourceName);
        loadTask.setHighEcpmItem(item, fetchStartTime, lastCacheTime);
        // The key stays marked until one of the two callbacks above unmarks it.
        markLoading(interstitialKey);
    }

    /**
     * 私有加载定义
     *
     * @param item miss队列中的一个广告对象
     */
    private void startLoad(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        String interstitialKey = String.valueOf(item.getAdPositionType());
        String sourceName = item.getAdPoolId();// 对应的广告池ID
        StringHolder sourceHolder = new StringHolder(sourceName);

        // A position that is already loading is dropped from the queue and the next item is taken,
        // so the batch keeps draining instead of waiting on it.
        if (isPositionLoading(interstitialKey)) {
            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[] {}, new byte[] {}) + interstitialKey
                    + StringDecoder.decode(new byte[] {}, new byte[] {}) + sourceName);
            pendingItems.remove(item);
            processNext();
            return;
        }

        final AdLoadController2 loadTask = new AdLoadController2(AdSdk.getApplication(), sourceHolder, new AdViewState());
        loadTask.createLoadTask(new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                AppLogger.logInfo(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        StringDecoder.decode(new byte[] {}, new byte[] {}) + interstitialKey
                                + StringDecoder.decode(new byte[] {}, new byte[] {}) + sourceName);
                unmarkLoading(interstitialKey);
                // processNext runs before the snapshot and scheduling, so the next queued item
                // starts as soon as this load completes.
                processNext();
                notifySnapshot(loadTask.getAdDetail(), item.getAdPositionType());
                scheduleLoad(true, interstitialKey, item);
            }

            @Override
            public void onError(String reason) {
                AppLogger.logWarn(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        StringDecoder.decode(new byte[] {}, new byte[] {}) + interstitialKey
                                + StringDecoder.decode(new byte[] {}, new byte[] {}) + sourceName);
                unmarkLoading(interstitialKey);
                processNext();
                List<PositionConfigBean.PositionConfigItem> adConfigList = item.getAdConfig();
                List<PositionConfigBean.PositionConfigItem> bidConfigList = item.getBidConfigs();
                // An item with neither ad configs nor bid configs gets no delayed retry after a
                // failure. Any other item goes through scheduleLoad without resetting its count.
                if ((adConfigList == null || adConfigList.isEmpty())
                        && (bidConfigList == null || bidConfigList.isEmpty())) {
                } else {
                    scheduleLoad(false, interstitialKey, item);
                }
            }
        });
        AppLogger.logInfo(TAG,
                StringDecoder.decode(new byte[] {}, new byte[] {}) + interstitialKey
                        + StringDecoder.decode(new byte[] {}, new byte[] {}) + sourceName);
        loadTask.setLogTag(StringDecoder.decode(new byte[] {}, new byte[] {}) + sourceName);

        loadTask.setHighEcpmItem(item, fetchStartTime, lastCacheTime);

        // drainPendingItems and processNext always take index 0, so without this removal the next
        // get(0) would return this same item.
        pendingItems.remove(item);
        // The key stays marked until the success or error callback unmarks it; hasLoading relies
        // on this to know the batch is still active.
        markLoading(interstitialKey);
    }

    /**
     * 判断缓存单元数是否足够
     *
     * @param item miss队列中的一个广告对象
     * @return true, 已经足够; false, 不够
     */
    private boolean hasEnoughCache(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        String adPositionKey = String.valueOf(item.getAdPositionType());
        // The cache count for the position key, compared against the item's minimum on the next
        // line.
        int count = AdLoaderCache3.getDefaultLogger().getLoaderStatus(adPositionKey, true);// 获取当前广告位下的缓存数量
        // Example: with minCacheCount 2, a count of 1 gives false and a count of 2 gives true.
        boolean hasEnoughCache = count >= item.minCacheCount;
        AppLogger.logDebug(TAG,
                StringDecoder.decode(new byte[] {}, new byte[] {}) + adPositionKey
                        + StringDecoder.decode(new byte[] {}, new byte[] {})
                        + count
                        + StringDecoder.decode(new byte[] {}, new byte[] {})
                        + item.minCacheCount);
        return hasEnoughCache;
    }

    private void notifySnapshot(AdData data, int positionType) {
        // A separate snapshot object is built for each listener, carrying the loaded ad data and
        // its position type.
        for (AdSourceListener<AdSourceSnapshot> l : listeners) {
            AdSourceSnapshot snapshot = new AdSourceSnapshot(data, 2, positionType);
            l.onSnapshot(snapshot);
        }
    }

    public void addListener(AdSourceListener<AdSourceSnapshot> listener) {
        listeners.add(listener);
    }

    public boolean removeListener(AdSourceListener<AdSourceSnapshot> listener) {
        return listeners.remove(listener);
    }

    /**
     * Counts loads started by loadItemNow as well as queued ones, so a single preload in flight
     * also delays the end of a batch in processNext.
     */
    private boolean hasLoading() {
        try {
            lock.readLock().lock();
            return loadingPositions.size() > 0;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Reads only the locally saved config and never contacts the server. Returns the first item,
     * in flattenBean order, whose position key matches; otherwise null when the config is expired,
     * absent or has no match.
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem findItemByPosition(String position) {
        HighEcpmPositionConfigBean confBean = AdConfigCache.loadHighEcpmConfig();
        if (isConfigExpired(confBean)) {
            return null;
        }
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = flattenBean(confBean);
        for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : items) {
            String key = String.valueOf(item.getAdPositionType());
            if (key.equals(position)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Always asks the server, regardless of expiry, unlike fetchItems. The saved config is read up
     * front so it can serve as the fallback on error.
     */
    public void refreshRemoteItems(final ResultCallback2<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        fetchStartTime = System.currentTimeMillis();
        HighEcpmPositionConfigBean localConfBean = AdConfigCache.loadHighEcpmConfig();

        ConfigLoader.getInstance(AdSdk.getApplication())
                .fetchHighEcpmConfig(new ResultCallback2<HighEcpmPositionConfigBean>() {
                    @Override
                    public void onSuccess(HighEcpmPositionConfigBean confBean) {
                        // 记录配置时间
                        lastConfigTime = System.currentTimeMillis();
                        lastCacheTime = System.currentTimeMillis();
                        BottomAdPoolManager.getInstance().updateConfig(confBean);
                        callback.onSuccess(flattenBean(confBean));
                        AdConfigCache.saveHighEcpmConfig(confBean);

                    }

                    @Override
                    public void onError(String message) {
                        // lastConfigTime stays unchanged on error, so isConfigExpired keeps
                        // reporting expired.
                        lastCacheTime = System.currentTimeMillis();
                        ErrorEvent event = new ErrorEvent();
                        event.stage = StringDecoder.decode(new byte[] {}, new byte[] {});
                        event.message = message;
                        EventReporter3.reportObject(event);

                        if (localConfBean != null) {
                            AppLogger.logInfo(
                                    StringDecoder.decode(new byte[] {}, new byte[] {}),
                                    StringDecoder.decode(new byte[] {}, new byte[] {}));
                            BottomAdPoolManager.getInstance().updateConfig(localConfBean);
                            callback.onSuccess(flattenBean(localConfBean));
                        } else {
                            AppLogger.logInfo(
                                    StringDecoder.decode(new byte[] {}, new byte[] {}),
                                    StringDecoder.decode(new byte[] {}, new byte[] {}));
                            callback.onError(message);
                        }
                    }
                });

    }

    /**
     * 确定广告位是否允许拉取广告
     *
     * @param targetPosition     目标广告位
     * @param positionConfigBean 广告位配置
     * @return true, 允许拉取; false, 不允许拉取
     */
    public boolean isPositionAllowed(String targetPosition, PositionConfigBean positionConfigBean) {
        AdConfig3 adConfig = AdConfigCache.loadCountRecords();
        // A missing position config, count record or pool list means there is nothing to restrict
        // against, so the load is allowed.
        if (positionConfigBean == null || adConfig == null || adConfig.basePoolConfigs == null || adConfig.basePoolConfigs.size() == 0) {
            AppLogger.logWarn(TAG,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
            return true;
        }

        // Debug builds dump every pool config and its blocked positions to the log; the result
        // does not depend on this block.
        if (AdSdk.isDebugMode()) {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(new byte[] {}, new byte[] {}));
            for (AdConfig3.PoolConfig config : adConfig.basePoolConfigs) {
                builder.append(StringDecoder.decode(new byte[] {}, new byte[] {}))
                        .append(config.adType)
                        .append(StringDecoder.decode(new byte[] {}, new byte[] {}));
                if (config.positionIdList != null) {
                    for (String blockedPosition : config.positionIdList) {
                        builder.append(blockedPosition).append(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    }
                }
                builder.append(StringDecoder.decode(new byte[] {}, new byte[] {}));
            }
            AppLogger.logDebug(TAG, builder.toString());
        }

        int positionType = positionConfigBean.getAdPositionType();
        // Only the first pool config whose adType equals the position type decides; later ones
        // with the same type are never read. Example: type 3 with positionIdList ["A","B"] blocks
        // "B" and allows "C".
        for (AdConfig3.PoolConfig config : adConfig.basePoolConfigs) {
            if (positionType == config.adType) {
                List<String> disabledPositions = config.positionIdList;
                // An empty or null list blocks nothing for this type.
                if (disabledPositions == null || disabledPositions.isEmpty()) {
                    AppLogger.logDebug(TAG,
                            StringDecoder.decode(new byte[] {}, new byte[] {}) + positionType
                                    + StringDecoder.decode(new byte[] {}, new byte[] {}));
                    return true;
                }
                boolean allowed = !config.positionIdList.contains(targetPosition);
                AppLogger.logDebug(TAG,
                        StringDecoder.decode(new byte[] {}, new byte[] {}) + targetPosition
                                + StringDecoder.decode(new byte[] {}, new byte[] {})
                                + positionType
                                + StringDecoder.decode(new byte[] {}, new byte[] {})
                                + allowed);
                return allowed;
            }
        }
        // No pool config matches this position type, so nothing restricts it.
        AppLogger.logDebug(TAG,
                StringDecoder.decode(new byte[] {}, new byte[] {}) + positionType
                        + StringDecoder.decode(new byte[] {}, new byte[] {}));
        return true;
    }

    public boolean isConfigExpired(HighEcpmPositionConfigBean confBean) {
        // 距上次拉取配置超过12小时或本地无配置时视为过期
        return System.currentTimeMillis() - lastConfigTime > 43200000L || confBean == null;
    }

    private void drainPendingItems(int maxRequests) {
        // An empty or null queue ends the batch at once, with the same cleanup that processNext
        // does.
        if (pendingItems == null || pendingItems.isEmpty()) {
            AppLogger.logInfo(TAG,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
            refreshing.compareAndSet(true, false);
            AdPreloadManager.getInstance().destroy();
            return;
        }
        // Items whose cache is already full are collected first and removed afterwards, because
        // removing them inside the for-each loop would throw ConcurrentModificationException.
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> itemsToRemove = new ArrayList<>();
        for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : pendingItems) {
            if (hasEnoughCache(item)) {
                itemsToRemove.add(item);
            }
        }
        pendingItems.removeAll(itemsToRemove);
        if (pendingItems.isEmpty()) {
            AppLogger.logInfo(TAG,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
            AdPreloadManager.getInstance().destroy();
            refreshing.compareAndSet(true, false);
            return;
        }
        // Example: 5 queued, 2 already full and maxRequests 2 leave 3 items. Two start here, and
        // the third starts from processNext when one of them finishes.
        int itemsToProcess = Math.min(pendingItems.size(), maxRequests);
        for (int i = 0; i < itemsToProcess; i++) {
            // startLoad can shrink the queue by more than one item, because a skipped loading item
            // calls processNext, which takes another. This check stops get(0) from running on an
            // empty list.
            if (pendingItems.isEmpty()) {
                break;
            }
            startLoad(pendingItems.get(0));
        }
    }

}
