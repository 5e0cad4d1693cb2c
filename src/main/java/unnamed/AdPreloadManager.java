/*
 * Preloads ads through a process-wide singleton. preloadConfig fetches a preload list, allowing
 * one fetch in flight at a time. handlePreLoad then starts up to adLoadQueueSize positions from
 * that list, and each position's load callback pulls the next entry from the same list until it
 * runs out. A shared set of pending IDs, guarded by a read-write lock, keeps the same key from
 * being loaded twice, whether it was started from the list or from preloadAd. adConfigQueue holds
 * list positions whose load is still in flight. When preloadStrategy is true and that list drains,
 * startQueue hands queueSize to AdChannelGate, and it does so only once until release clears the
 * flags.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.PreLoadBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告预加载管理器
 *
 * 预加载流程：
 *   preloadConfig() 获取 PreLoadBean（含 adLoadQueueSize 和 positionList）
 *   -> handlePreLoad() 取 adLoadQueueSize 个（或全部）广告位依次加载
 *   -> loadAdConfig() 为每个广告位创建 Controller 执行加载
 *   -> 加载完成后取下一个广告位，继续加载直到列表为空
 *
 * 典型用法：
 * <pre>
 *     // 预加载
 *     AdPreloadManager.getInstance().preloadConfig(false);
 *
 *     // 按位置预加载
 *     AdPreloadManager.getInstance().preloadAd(chain, true);
 *
 *     // 竞价预加载
 *     AdPreloadManager.getInstance().loadBiddingAd(controller);
 * </pre>
 *
 * @see AdLoadController2
 * @see ConfigLoader
 * @see AdLoaderChain
 */
public class AdPreloadManager {

    /**
     * Log tag for manager-level messages; per-position messages build their tag by appending the
     * alias or position ID instead.
     */
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    /** 正在加载中的广告位 ID 集合（排除重复加载） */
    private final Set<String> pendingPositions = new HashSet<>();

    /** 正在加载中的广告位配置 */
    private final List<PreLoadBean.AdConfigBean> adConfigQueue = new CopyOnWriteArrayList<>();

    /** 读写锁，保护 pendingPositions */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    /** 队列是否已启动 */
    private final AtomicBoolean queueStarted = new AtomicBoolean(false);

    /** 是否正在请求 preload 配置（防止重复请求） */
    private final AtomicBoolean loading = new AtomicBoolean(false);

    /** 是否已销毁 */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    /** 队列最大并发数 */
    private int queueSize = 3;

    // ==================== 单例 ====================

    /**
     * 静态内部类单例（延迟加载，线程安全）
     * <p>
     * 使用 JVM 类加载机制保证线程安全：
     * InstanceHolder 类首次被引用时才加载，同时保证 INSTANCE 的唯一性。
     * </p>
     */
    public static class InstanceHolder {
        private static final AdPreloadManager INSTANCE = new AdPreloadManager();

        private InstanceHolder() {}

        public static AdPreloadManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取 AdPreloadManager 单例（线程安全）
     */
    public static AdPreloadManager getInstance() {
        return InstanceHolder.getInstance();
    }

    // ==================== 预加载入口 ====================

    /**
     * 开始预加载，全部完成后启动队列
     */
    public void preload() {
        // Passes true so the refresh queue starts once the fetched list has drained, whereas
        // preloadConfig(false) only loads the positions.
        preloadConfig(true);
    }

    /**
     * 按广告位预加载广告
     *
     * @param chain       广告位定义
     * @param showLoading 为 true 时按广告位配置检查是否需要自动填充
     */
    public void preloadAd(AdLoaderChain chain, boolean showLoading) {
        // A null chain is only logged; nothing is marked pending and no load starts.
        if (chain == null) {
            AppLogger.logWarn(TAG,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        String unitId = chain.getUnitId();
        String alias = chain.adSource;
        // With showLoading true, a cached position config can veto the load: the load goes ahead
        // only if the config enables auto-fill on an empty cache and checkChain passes. With no
        // cached config, or with showLoading false, the method goes straight to the duplicate
        // check.
        if (showLoading) {
            // 从缓存中取当前sceneId的config，去查看是否缓存为空才自动发起填充
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + alias, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            PositionConfigBean posConfigBean = AdConfigCache.getPositionConfig(unitId);
            if (posConfigBean != null) {
                if (!posConfigBean.isCacheEmptyAutoPush()) {
                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + alias, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                } else {
                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + alias, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    boolean canLoad = chain.checkChain();
                    if (!canLoad) {
                        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + alias, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }
                }
            } else {
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + alias, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + alias, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // The duplicate guard is keyed by alias and shares pendingPositions with the real unit IDs
        // that loadAdConfig marks, so an equal string from either path blocks the other.
        if (isPositionPending(alias)) {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + alias, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // Marked before the load starts, so a second call for the same alias made while this one
        // runs returns at the check above; the listener below clears the mark on either outcome.
        markLoading(alias);
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + alias, StringDecoder.decode(new byte[]{}, new byte[]{}) + chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));

        AdLoadController2 controller = chain.getConfig();
        // 基于缓存的广告位配置复制一个新的 Controller
        AdLoadController2 newController = AdLoadController2.cloneForRetry(controller);

        // 加载并监听加载结果
        newController.addListener(new AdLoadCallback() {
            // Both outcomes release the alias so a later preloadAd for it can run again; neither
            // touches adConfigQueue, so these loads have no effect on when maybeStartQueue fires.
            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                removePosition(alias);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                removePosition(alias);
            }

        });

        // 调用广告加载逻辑
        if (controller.isInterstitial()) {
            // The branch depends on the original controller's interstitial flag and on
            // showLoading: interstitial positions use reloadAd or resetAndLoad, and all others use
            // resetForBidding or resetForRequest, each called on the clone.
            if (showLoading) {
                newController.reloadAd();
            } else {
                newController.resetAndLoad();
            }
        } else {
            if (showLoading) {
                newController.resetForBidding();
            } else {
                newController.resetForRequest();
            }
        }
    }

    /**
     * 启动预加载队列
     */
    public void resumeQueue() {
        // Public entry to startQueue, which fires at most once until release resets queueStarted;
        // it passes the current queueSize, which stays 3 until a fetched config has been handled.
        startQueue();
    }

    /**
     * 竞价预加载广告
     *
     * <p>广告位配置允许缓存非空时自动竞价，则从缓存中查找 Loader，
     * 并将其信息设置到复制出的 Controller 上</p>
     *
     * @param controller 广告加载控制器，提供 adPosId 供指定定位
     */
    public void loadBiddingAd(AdLoadController2 controller) {
        // A null controller is ignored; the rest runs only when a cached position config exists
        // and enables auto-bidding on a non-empty cache.
        if (controller == null) {
            return;
        }
        String adPosId = controller.getPositionId();
        PositionConfigBean posConfigBean = AdConfigCache.getPositionConfig(adPosId);
        if (posConfigBean != null) {
            if (posConfigBean.isCacheNotEmptyAutoBidding()) {
                AdLoader myLoader = null;
                // Lookup order: first a loader matched by level text, position ID and alias, then
                // a loader grouped under the display position ID; if neither is found the method
                // returns without cloning anything.
                AdLoader findLoader = AdLoaderCache3.getStatsSinkInstance().getAdLoader(controller.getLevelText(), controller.getPositionId(), controller.getAlias(), false);
                if (findLoader != null) {
                    AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    myLoader = findLoader;
                } else {
                    AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    AdLoader groupLoader = AdLoaderCache3.getNamedLogger().getLoader(controller.getDisplayPositionId());
                    if (groupLoader != null) {
                        AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        myLoader = groupLoader;
                    } else {
                        AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }

                }

                if (myLoader == null) {
                    return;
                }
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosId, StringDecoder.decode(new byte[]{}, new byte[]{}) + myLoader.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + myLoader.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + myLoader.getWeight());

                // The chosen loader's ID, source name, weight, strategy label and loaded time are
                // copied into a TrackingRecord attached to a fresh clone of the controller.
                AdLoadController2 biddingController = AdLoadController2.cloneForRetry(controller);
                TrackingRecord priceInfoBean = new TrackingRecord();
                priceInfoBean.setCode(myLoader.getAdId());
                priceInfoBean.setSource(myLoader.getSourceName());
                priceInfoBean.setWeight(myLoader.getWeight());
                priceInfoBean.setLabel(myLoader.getStrategyLabel());
                priceInfoBean.setTimestamp(myLoader.getLoadedTime());
                AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + myLoader.getWeight());
                biddingController.setPriceInfo(priceInfoBean);
            } else {
                AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    // ==================== 预加载主流程 ====================

    /**
     * 获取预加载列表并启动预加载
     *
     * @param loadStrategy 为 true 时预加载全部完成后启动队列
     */
    public void preloadConfig(boolean loadStrategy) {
        // compareAndSet admits only one fetch at a time; both callbacks clear the flag, so a new
        // call is accepted once the previous fetch has answered either way.
        if (loading.compareAndSet(false, true)) {
            AdLogger.logDefault();
            ConfigLoader.getInstance(AdSdk.getApplication()).fetchPreLoad(new ResultCallback2<PreLoadBean>() {

                @Override
                public void onError(String errMsg) {
                    // On failure nothing is loaded, and this path never starts the queue.
                    loading.set(false);
                }

                @Override
                public void onSuccess(PreLoadBean adData) {
                    loading.set(false);
                    // The flag is cleared before handling, so a preloadConfig call made during
                    // handlePreLoad can already start another fetch.
                    handlePreLoad(adData, loadStrategy);
                }

            });
        } else {
            AppLogger.logWarn(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * 按广告位预加载广告，并检查是否需要自动填充
     */
    public void preloadAdDefault(AdLoaderChain chain) {
        // Same as preloadAd(chain, true), so the cached config's auto-fill checks apply.
        preloadAd(chain, true);
    }

    /**
     * 是否正在请求预加载配置
     */
    public boolean isLoading() {
        return loading.get();
    }

    /**
     * 队列是否已启动
     */
    public boolean isQueueStarted() {
        return queueStarted.get();
    }

    /**
     * 释放预加载的状态：待加载的广告位与队列
     */
    private void release() {
        // Resetting queueStarted lets startQueue fire again later, and clearing pendingPositions
        // drops every duplicate guard at once.
        pendingPositions.clear();
        adConfigQueue.clear();
        queueStarted.set(false);
    }

    /**
     * 只执行一次的销毁处理
     */
    public void destroy() {
        // compareAndSet makes repeat calls no-ops; destroyed is never set back to false in this
        // class.
        if (destroyed.compareAndSet(false, true)) {
            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            release();
        }
    }

    /**
     * 处理预加载配置并启动加载
     *
     * adLoadQueueSize 作用：
     *   - positionList 只从最前面取 adLoadQueueSize 个广告位启动预加载
     *   - 每次一个广告位加载完成后自动从列表取下一个
     *   - 列表耗尽时，本次预加载结束
     */
    private void handlePreLoad(PreLoadBean preLoadBean, boolean preloadStrategy) {
        // Returns before reading the bean when the SDK is not initialized, so this path neither
        // loads nor starts the queue.
        if (!AdSdk.isInitialized()) {
            AppLogger.logWarn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        int adLoadQueueSize = preLoadBean.adLoadQueueSize;
        // The fetched size replaces the default of 3 and is the value startQueue later passes to
        // AdChannelGate.
        queueSize = adLoadQueueSize;
        AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + queueSize);
        List<PreLoadBean.AdConfigBean> adPositionPool = preLoadBean.positionList;
        AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + adPositionPool.toString());
        // With nothing to load, the queue can start immediately when preloadStrategy is true,
        // since adConfigQueue has no list loads pending from this call.
        if (adPositionPool.isEmpty()) {
            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // 需要触发的标记启动队列
            maybeStartQueue(preloadStrategy);
            return;
        }
        // 队列待补充的广告位数量，不能大于列表中的广告位数量
        if (adPositionPool.size() < queueSize) {
            adLoadQueueSize = adPositionPool.size();
        }

        // Example: with 5 positions and adLoadQueueSize 3, three loads start; each finished load
        // pulls one more, so at most three list loads run at once. With 2 positions the bound
        // drops to 2. Each pass takes index 0 because loadAdConfig removes the entry it handles. A
        // skipped entry makes loadFirst move on within the same pass, which is why the list can
        // run out before the count does.
        for (int i = 0; i < adLoadQueueSize; i++) {
            if (adPositionPool.isEmpty()) {
                break;
            }
            PreLoadBean.AdConfigBean adPosBean = adPositionPool.get(0);
            loadAdConfig(adPositionPool, adPosBean, preloadStrategy);
        }
        // 所有广告位都已缓存或加载中时，由此启动队列
        maybeStartQueue(preloadStrategy);
    }

    /**
     * 加载指定广告位配置并创建 Controller
     *
     * 创建一个 AdLoadController2 加载单个广告位，监听回调后
     * 从列表中取下一个广告位继续加载（通过 loadFirst）
     */
    private void loadAdConfig(List<PreLoadBean.AdConfigBean> adPositionPool, PreLoadBean.AdConfigBean adPosBean, boolean preloadStrategy) {
        String adPosId = adPosBean.adPosId;
        String vAdPosId = adPosBean.vAdPosId;
        // 获取广告id和映射广告id
        final String realUnitId;
        // A non-empty vAdPosId takes precedence as the key for the cache and pending checks. For
        // example, adPosId A with vAdPosId V is checked and locked as V, while the controller is
        // still built with A.
        if (TextUtils.isEmpty(vAdPosId)) {
            realUnitId = adPosId;
        } else {
            realUnitId = vAdPosId;
        }
        // Entries already cached or already pending are removed and skipped; loadFirst recurses
        // into the next entry, so one slot keeps looking until it starts a load or the list is
        // empty.
        if (AdLoaderCache3.getNamedLogger().hasLoader(realUnitId)) {
            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosId + StringDecoder.decode(new byte[]{}, new byte[]{}) + vAdPosId);
            adPositionPool.remove(adPosBean);
            loadFirst(adPositionPool, preloadStrategy);
            return;
        }

        if (isPositionPending(realUnitId)) {
            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosId + StringDecoder.decode(new byte[]{}, new byte[]{}) + vAdPosId);
            adPositionPool.remove(adPosBean);
            loadFirst(adPositionPool, preloadStrategy);
            return;
        }
        // Locked before the controller is built, so a later entry that resolves to the same real
        // ID is skipped at the check above.
        markLoading(realUnitId);

        // Both callbacks undo the bookkeeping in the same order: release the real ID, drop the
        // entry from adConfigQueue, start the next list entry, then check the queue. Starting the
        // next entry first means maybeStartQueue sees adConfigQueue empty only after the last
        // entry has finished.
        AdLoadController2 adLoadController = new AdLoadController2(AdSdk.getApplication(), new StringHolder(adPosId), new AdViewState(), new AdLoadCallback() {

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                // 移除本组position的lock
                removePosition(realUnitId);
                // 队列-1
                adConfigQueue.remove(adPosBean);
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosId + StringDecoder.decode(new byte[]{}, new byte[]{}) + vAdPosId);
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adConfigQueue.size() + StringDecoder.decode(new byte[]{}, new byte[]{}) + adConfigQueue.toString());

                loadFirst(adPositionPool, preloadStrategy);
                maybeStartQueue(preloadStrategy);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // 移除本组position的lock
                removePosition(realUnitId);
                // 队列-1
                adConfigQueue.remove(adPosBean);
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosId + StringDecoder.decode(new byte[]{}, new byte[]{}) + vAdPosId);
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adConfigQueue.size() + StringDecoder.decode(new byte[]{}, new byte[]{}) + adConfigQueue.toString());
                loadFirst(adPositionPool, preloadStrategy);
                maybeStartQueue(preloadStrategy);
            }
        });
        // 队列+1
        adPositionPool.remove(adPosBean);
        // The entry moves from the pending list to the in-flight list; maybeStartQueue waits until
        // the in-flight list is empty.
        adConfigQueue.add(adPosBean);

        // 启动广告加载
        if (!TextUtils.isEmpty(vAdPosId)) {
            // A non-empty vAdPosId loads through reloadAd; otherwise the controller is only marked
            // filled.
            adLoadController.reloadAd();
        } else {
            adLoadController.markFilled();
        }

        AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosId + StringDecoder.decode(new byte[]{}, new byte[]{}) + vAdPosId);
        AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + adConfigQueue.size() + StringDecoder.decode(new byte[]{}, new byte[]{}) + adConfigQueue.toString());
    }

    /**
     * 标记广告位为加载中
     */
    private void markLoading(String adPosId) {
        // The write lock serialises changes to the HashSet, which has no locking of its own;
        // adding a key that is already present leaves the set unchanged.
        lock.writeLock().lock();
        try {
            pendingPositions.add(adPosId);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 标记广告位加载完成，从 pending 列表移除
     */
    private void removePosition(String adPosId) {
        // Removing an absent key is a no-op, so a second callback for the same key changes
        // nothing.
        lock.writeLock().lock();
        try {
            pendingPositions.remove(adPosId);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 判断广告位是否正在加载中
     */
    private boolean isPositionPending(String adPosId) {
        // The read lock lets concurrent checks proceed together while excluding writers.
        lock.readLock().lock();
        try {
            return pendingPositions.contains(adPosId);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 从列表取第一个广告位继续加载
     *
     * 递归调用：每次一个广告位加载完成后，从列表取下一个继续加载，
     * 直到列表为空
     */
    private void loadFirst(List<PreLoadBean.AdConfigBean> adPositionPool, boolean preloadStrategy) {
        // An empty list ends the chain; the caller then relies on maybeStartQueue to decide
        // whether the queue starts.
        if (!adPositionPool.isEmpty()) {
            loadAdConfig(adPositionPool, adPositionPool.get(0), preloadStrategy);
        }
    }

    /**
     * 所有广告位加载完成且 preloadStrategy 为 true 时启动队列
     */
    private void maybeStartQueue(boolean preloadStrategy) {
        // Both conditions are needed: with preloadStrategy false the queue never starts from here,
        // and with loads still in adConfigQueue it waits for the last callback.
        if (preloadStrategy && adConfigQueue.isEmpty()) {
            startQueue();
        } else {
            if (!preloadStrategy) {
                AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

        }
    }

    /**
     * 启动队列（内部使用）
     */
    private void startQueue() {
        // compareAndSet allows one startRefresh per started state; release is the only place in
        // this class that resets it.
        if (queueStarted.compareAndSet(false, true)) {
            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            AdChannelGate.getInstance().startRefresh(queueSize);
        }
    }

}
