package com.yao.guang.adcore.ad.cacheNoty;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AdCacheObserver;
import unnamed.AdChannelGate;
import unnamed.AdLoaderCache3;
import unnamed.AdSourceListener;
import unnamed.AdSourceSnapshot;
import unnamed.LoadCallback;

/**
 * 高价广告缓存通知：监听高价广告池（{@link AdChannelGate}）新缓存的广告，把广告位的缓存数量告诉观察者，
 * 并告诉等待该广告位的加载回调。由 {@code CacheMonitorController} 按全局配置启停。
 */
public class AdCacheMonitor implements AdSourceListener<AdSourceSnapshot> {

    /**
     * 观察者（生命周期持有者销毁时自动移除）
     */
    private static final List<AdCacheObserver> OBSERVERS = new CopyOnWriteArrayList<>();

    /**
     * 广告位 → 等待该广告位缓存的加载回调（通知一次后移除）
     */
    private static final Map<Integer, List<LoadCallback>> LOAD_CALLBACKS = new ConcurrentHashMap<>();

    private Handler mainHandler;
    private boolean monitoring;

    /**
     * 等待广告位有高价缓存；已有缓存时立即通知。
     */
    public static void addLoadCallback(int position, LoadCallback callback) {
        if (callback == null) {
            return;
        }
        if (getCacheCount(position) > 0) {
            callback.onCacheReady(position);
            return;
        }
        List<LoadCallback> callbacks = LOAD_CALLBACKS.get(position);
        if (callbacks == null) {
            callbacks = new CopyOnWriteArrayList<>();
            LOAD_CALLBACKS.put(position, callbacks);
        }
        callbacks.add(callback);
    }

    /**
     * 添加缓存观察者；给了生命周期持有者时，在其销毁时移除。
     */
    public static void addObserver(@Nullable LifecycleOwner owner, @NonNull final AdCacheObserver observer) {
        if (OBSERVERS.contains(observer)) {
            return;
        }
        if (owner != null) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        removeObserver(observer);
                    }
                }
            });
        }
        OBSERVERS.add(observer);
    }

    public static void removeObserver(@NonNull AdCacheObserver observer) {
        OBSERVERS.remove(observer);
    }

    private static int getCacheCount(int position) {
        return AdLoaderCache3.getDefaultLogger().getLoaderStatus(String.valueOf(position), true);
    }

    public void init() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 开始监听高价广告池
     */
    public void startMonitor() {
        if (monitoring) {
            return;
        }
        monitoring = true;
        AdChannelGate.getInstance().addListener(this);
    }

    public void stopMonitor() {
        if (!monitoring) {
            return;
        }
        monitoring = false;
        AdChannelGate.getInstance().removeListener(this);
    }

    public void destroy() {
        stopMonitor();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    /**
     * 高价广告池缓存了一个广告：snapshot 的 priority 为广告位
     */
    @Override
    public void onSnapshot(AdSourceSnapshot snapshot) {
        final int position = snapshot.priority;
        Runnable notifyTask = new Runnable() {
            @Override
            public void run() {
                notifyCacheChanged(position);
            }
        };
        if (mainHandler == null || Looper.myLooper() == Looper.getMainLooper()) {
            notifyTask.run();
        } else {
            mainHandler.post(notifyTask);
        }
    }

    private void notifyCacheChanged(int position) {
        int count = getCacheCount(position);
        for (AdCacheObserver observer : OBSERVERS) {
            observer.onCacheChanged(position, count);
        }
        if (count <= 0) {
            return;
        }
        List<LoadCallback> callbacks = LOAD_CALLBACKS.remove(position);
        if (callbacks != null) {
            for (LoadCallback callback : new ArrayList<>(callbacks)) {
                callback.onCacheReady(position);
            }
        }
    }
}
