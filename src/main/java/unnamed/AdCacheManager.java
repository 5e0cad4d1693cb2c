/*
 * Keeps a pool of preloaded ad loaders keyed by placement string, each stamped with its load time
 * and treated as expired after expireMillis (45 minutes by default). loadAdWithOptions allows at
 * most maxCacheSize loads in flight, tracked in loadingAds under a read/write lock, and sends
 * further requests to waitQueue. Each load's callback stores the loader and its timestamp on
 * success. On success or error it then frees the in-flight slot, starts one queued request and
 * tries a throttled refresh of expired entries. Callers read entries with getLoader or take them
 * out with takeLoader.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 定时拉取、过期逻辑，包含广告加载队列的缓存池
 *
 */

public class AdCacheManager {

    /**
     * Caps loads in flight, not stored loaders: with 5 keys in loadingAds, a sixth request is
     * queued.
     */
    private static final int maxCacheSize = 5;

    private volatile static AdCacheManager instance;

    /**
     * Static, so setExpireMinutes on the singleton changes it globally; it is also the minimum gap
     * between cleanup passes.
     */
    private static long expireMillis = TimeUnit.MINUTES.toMillis(45);

    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    private ConcurrentMap<String, AdLoader> loaders = new ConcurrentHashMap<>();

    /**
     * Shares keys with loaders; a key with a loader but no time here counts as expired.
     */
    private ConcurrentMap<String, Long> loadTimes = new ConcurrentHashMap<>();

    private volatile Set<StringHolder> loadingAds = new HashSet<>();

    private ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Holds requests turned away for capacity; loadQueuedAd drains one per finished load.
     */
    private Queue<StringHolder> waitQueue = new LinkedBlockingQueue<>();

    /**
     * Starts at 0, so the first cleanExpired call always passes the interval check.
     */
    private volatile long lastCleanTime;

    private AdCacheManager() {
    }

    /**
     * Double-checked locking; instance is volatile so other threads see a fully built object.
     */
    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Matches on getValue rather than holder identity, so two holders with the same key count as
     * the same in-flight load.
     */
    private boolean containsAd(StringHolder item) {
        lock.readLock().lock();
        try {
            for (StringHolder StringHolder : loadingAds) {
                if (StringHolder.getValue().equals(item.getValue())) {
                    return true;
                }
            }
            return false;
        } finally {
            lock.readLock().unlock();
        }

    }

    private void addLoading(StringHolder value) {
        lock.writeLock().lock();
        try {
            loadingAds.add(value);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private void enqueue(StringHolder item) {
        waitQueue.add(item);
    }

    /**
     * Static accessor the anonymous load callback uses to reach the map.
     */
    public static ConcurrentMap<String, AdLoader> getLoaders(AdCacheManager manager) {
        return manager.loaders;
    }

    /**
     * 获取并删除
     */
    public AdLoader takeLoader(String key) {
        if (key == null) {
            return null;
        }
        // Going through getLoader means an expired entry is never handed out, though it stays in
        // the map.
        AdLoader loader = getLoader(key);
        if (loader != null) {
            return loaders.remove(key);
        }
        return null;
    }

    public void removeLoader(String key, AdLoader loader) {
        AdLoader value = loaders.get(key);
        // Identity check: the entry is removed only if it is still this exact loader, so a newer
        // loader stored under the same key survives.
        if (value == loader) {
            loaders.remove(key);
        }
    }

    /**
     * only get
     */
    public AdLoader getLoader(String key) {
        AdLoader loader = loaders.get(key);
        // Read only; nothing is removed here, even when expired.
        if (loader == null || isExpired(key)) {
            return null;
        }
        return loader;
    }

    public void setExpireMinutes(int minutes) {
        // For example, 10 minutes becomes 600000 ms.
        expireMillis = TimeUnit.MINUTES.toMillis(minutes);
    }

    private boolean isExpired(String key) {
        long now = System.currentTimeMillis();
        Long expected = loadTimes.get(key);
        if (expected == null) {
            return true;
        }
        // With the 45-minute default (2700000 ms), an entry loaded at time t is expired from t +
        // 2700000 onward, because the comparison is inclusive.
        return now - expected >= expireMillis;
    }

    private void cleanExpired() {
        long now = System.currentTimeMillis();
        // Only do cleaning once at a while.
        if (now - lastCleanTime < expireMillis) {
            return;
        }
        // If ads are loading or queued, skip cleaning.
        if (loadingAds.size() != 0 || waitQueue.size() != 0) {
            return;
        }
        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Set before the loop, so a pass that finds no top activity still counts and delays the
        // next one.
        lastCleanTime = now;
        for (String key : loaders.keySet()) {
            // Expired keys are reloaded in place; the old loader stays in the map until onAdLoaded
            // overwrites it.
            if (loaders.get(key) == null || isExpired(key)) {
                // Reloading needs a foreground activity; without one the key is left for a later
                // pass.
                Activity activity = AdSdk.getTopActivity();
                if (activity != null) {
                    AdLoader loader = loaders.get(key);
                    if (loader != null) {
                        loadAd(activity, new StringHolder(key));
                    }
                }
            }
        }
    }

    /**
     * 批量预请求缓存池广告位
     *
     * @param activity  activity
     * @param placeList placeList
     */
    public void loadAds(Activity activity, List<String> placeList) {
        // A null or empty list does nothing.
        if (placeList == null || placeList.isEmpty()) {
            return;
        }
        for (String item : placeList) {
            loadAd(activity, new StringHolder(item));
        }
    }

    /**
     * 单个预请求缓存池广告位
     *
     * @param activity activity
     * @param item     adInfo
     */
    public void loadAd(Activity activity, StringHolder item) {
        // Preloads default to not visible.
        loadAdWithOptions(activity, item, false);

    }

    /**
     * @param isVisible 是否可见，默认不可见
     */
    public void loadAdWithOptions(Activity activity, StringHolder item, boolean isVisible) {
        // An unusable activity drops the request; it is not queued.
        if (activity == null || activity.getApplicationContext() == null) {
            AppLogger.logWarn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        final String adKey = item.getValue();
        // A fresh cached loader makes this a no-op.
        if (loaders.get(adKey) != null && !isExpired(adKey)) {
            AppLogger.logVerbose(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + adKey);
            return;
        }
        // A load already in flight for this key is not duplicated.
        if (containsAd(item)) {
            AppLogger.logVerbose(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + adKey);
            return;
        }
        // Full capacity defers the request instead of failing it; loadQueuedAd retries it later.
        if (loadingAds.size() >= maxCacheSize) {
            // 进入等待队列
            enqueue(item);
            AppLogger.logVerbose(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + adKey);
            return;
        }
        AppLogger.logVerbose(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + adKey);
        final AdViewState state = new AdViewState();
        state.setClicked(true);
        state.setVisible(isVisible);
        final AdLoadController2 loadTask = new AdLoadController2(activity, item, state);
        loadTask.createLoadTask(new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                AdLoader loadWrapper2 = loadTask.getCurrentLoader2();
                if (loadWrapper2 != null) {
                    AdLoader l = loadWrapper2;
                    // The timestamp is taken when loading completes, and it drives isExpired.
                    getLoaders(AdCacheManager.this).put(adKey, l);
                    //广告加载的时候就开始计时了
                    getLoadTimes(AdCacheManager.this).put(adKey, System.currentTimeMillis());
                    //加载完成，保存loader，并从loadingAds移除，看下一个
                    AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adKey);
                    // Freeing the slot first lets the queued request below start instead of being
                    // queued again, and lets cleanExpired pass its busy check.
                    triggerRemoveLoading(AdCacheManager.this, adKey);
                    triggerLoadQueued(AdCacheManager.this);
                    triggerCleanExpired(AdCacheManager.this);
                }
            }

            @Override
            public void onError(String errMsg) {
                //加载失败，从loadingAds移除，看下一个
                triggerRemoveLoading(AdCacheManager.this, adKey);
                triggerLoadQueued(AdCacheManager.this);

                AppLogger.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adKey);
                //失败了，也有机会清理
                triggerCleanExpired(AdCacheManager.this);
            }
        });
        // Marked in flight after the callback is attached and before logAndReset is called.
        addLoading(item);
        loadTask.logAndReset();
    }

    public static void triggerRemoveLoading(AdCacheManager manager, String adKey) {
        manager.removeLoadingById(adKey);
    }

    public static void triggerLoadQueued(AdCacheManager manager) {
        manager.loadQueuedAd();
    }

    public static void triggerCleanExpired(AdCacheManager manager) {
        manager.cleanExpired();
    }

    private void removeLoadingById(String loaderId) {
        lock.writeLock().lock();
        try {
            // Matches are collected first and removed afterwards, because removing from a HashSet
            // while iterating it throws ConcurrentModificationException.
            List<StringHolder> temp = new ArrayList<>();
            for (StringHolder holder : loadingAds) {
                if (holder.getValue().equals(loaderId)) {
                    temp.add(holder);
                }
            }
            loadingAds.removeAll(temp);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private void loadQueuedAd() {

        // With no foreground activity nothing is polled, so queued requests wait for the next
        // finished load.
        Activity activity = AdSdk.getTopActivity();
        if (activity != null) {
            StringHolder holder = waitQueue.poll();
            // Null or empty keys are discarded after being polled.
            if (holder != null && !TextUtils.isEmpty(holder.getValue())) {
                // loadAd may queue the item again if capacity is still full.
                loadAd(activity, holder);
            }
        }
    }

    public static ConcurrentMap<String, Long> getLoadTimes(AdCacheManager manager) {
        return manager.loadTimes;
    }

}
