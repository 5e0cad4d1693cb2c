/*
 * Loads a primary splash ad and, when a backup placement is given, a backup ad into the same
 * container, while a local countdown runs alongside on the main looper. loadAd builds one shared
 * AdEventListener and starts each load. Each placement's AdCallback3 sets that placement's atomic
 * flags and forwards to the listener, which turns those events into LoadCallback calls.
 * startCountdown posts an early tick and a final timeout, and the lock keeps the final-timeout
 * check and the listener's finish report from overlapping. Call showAd once loading settles: it
 * picks the ready ad, comparing eCPM when both are ready. release destroys both ads and drops all
 * pending tasks.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.componentprovider.ComponentManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 开屏广告控制器
 * 整体功能：处理广告加载、展示、超时逻辑
 */
public class SplashAdController {
    // 日志标识
    public final String logTag = StringDecoder.decode(new byte[]{},
            new byte[]{});
    // 缓存的超时时间（-1 表示尚未读取）
    private int cachedTimeout = -1;
    // 计数器：记录已耗时的秒数（线程安全）
    private final AtomicInteger elapsedSeconds = new AtomicInteger(-1);
    // 标记：是否已通知外部流程结束（线程安全）
    private final AtomicBoolean isFinished = new AtomicBoolean(false);
    // 标记：主广告是否就绪（线程安全）
    private final AtomicBoolean primaryReady = new AtomicBoolean(false);
    // 标记：备用广告是否就绪（线程安全）
    private final AtomicBoolean useBackupAd = new AtomicBoolean(false);
    // 标记：主广告位已回调 onAdLoaded（线程安全）
    private final AtomicBoolean primarySucceeded = new AtomicBoolean(false);
    // 标记：备用广告位已回调 onAdLoaded（线程安全）
    private final AtomicBoolean backupSucceeded = new AtomicBoolean(false);
    // 标记：主广告位是否已超时（线程安全）
    private final AtomicBoolean primaryExpired = new AtomicBoolean(false);
    // 同步锁：用于操作多个原子变量的原子性
    private final Object lock = new Object();
    // 外部回调
    private LoadCallback loadCallback;
    // 标记：是否启用备用广告
    private final AtomicBoolean backupRequested = new AtomicBoolean(false);
    // 广告事件监听（处理主/备广告的统一回调）
    private AdEventListener eventListener;
    // 超时任务调度器（处理本地超时控制）
    private Handler timeoutHandler = new Handler(Looper.getMainLooper());
    // 主线程Handler：用于展示后的延时任务
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 主广告实例：需释放时置null
    private AdComponent primaryAd;
    // 备用广告实例：需释放时置null
    private AdComponent backupAd;
    // 当前要显示的广告实例
    private AdComponent currentAd;

    /**
     * 启动超时倒计时（本地兜底超时控制）
     */
    public void startCountdown() {
        // Clearing first means a repeated call replaces the pending tick and final timeout instead
        // of stacking them; it goes through cancelTimeout, which empties timeoutHandler entirely.
        cancelTimeout(); // 先取消原有倒计时
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // The final timeout uses this raw config value, while the tick uses the smaller of it and
        // the cached timeout, so the tick never comes later than the final timeout. Example:
        // cached 3 s and config 5000 ms give a tick at 2990 ms (value 3000) and the final timeout
        // at 5000 ms.
        int netTimeoutMs = NetworkConfig.getInstance().getTimeoutMs(); // 从配置获取超时ms
        int timeoutMs = computeTimeoutMillis(); // 计算实际超时时间

        // 在实际超时前 10ms 更新已耗时秒数
        if (timeoutMs > 0) {
            // No tick is posted when the computed timeout is zero or negative; in that case
            // elapsedSeconds stays at -1 until the final timeout sets it.
            timeoutHandler.postDelayed(() -> onElapsedTick(timeoutMs), timeoutMs - 10);
        }

        // 启动最终超时回调
        timeoutHandler.postDelayed(() -> onPrimaryTimeout(netTimeoutMs), netTimeoutMs);
    }

    /**
     * 更新已耗时秒数，备用广告已就绪时通知监听
     *
     * @param ms 超时总毫秒数
     */
    private void onElapsedTick(int ms) {
        String str = StringDecoder.decode(new byte[]{},
                new byte[]{}) + ms + StringDecoder.decode(new byte[]{}, new byte[]{});
        // Integer division truncates, so 2500 ms stores 2. Before any tick the value is -1, which
        // makes the backup callback's deadline test fail for any positive timeout.
        elapsedSeconds.set(ms / 1000); // 毫秒转秒
        // If the backup reported its timeout before the deadline, its notification was held back,
        // and this tick delivers it.
        if (useBackupAd.get()) {
            // eventListener is assigned only in loadAd, so loadAd must run before this tick can
            // fire.
            eventListener.onAdTimeout();
        }
    }

    /**
     * 取消超时倒计时
     */
    public void cancelTimeout() {
        // Passing null removes every pending runnable on this handler, which means both the tick
        // and the final timeout.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 主广告位超时处理
     *
     * @param timeoutMs 超时总毫秒数
     */
    private void onPrimaryTimeout(int timeoutMs) {
        // This runs before the lock, so elapsedSeconds reaches the full timeout even when the flow
        // has already finished.
        elapsedSeconds.set(timeoutMs / 1000);
        String str = StringDecoder.decode(new byte[]{},
                new byte[]{}) + elapsedSeconds.get() + StringDecoder.decode(new byte[]{},
                new byte[]{});

        // This is the same lock that the listener's onAdTimeout takes. Once this block marks the
        // primary as expired, the listener will not report finish. If the listener has already
        // finished, this block does nothing.
        synchronized (lock) {
            if (!isFinished.get()) { // 仅未完成时处理超时
                primaryExpired.set(true); // 标记主广告位已超时
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                // Without a registered callback, the timeout only sets the expired flag.
                if (loadCallback != null) {
                    loadCallback.onTimeout(); // 通知外部超时
                }
            }
        }
    }

    /**
     * 启动主广告位加载
     *
     * @param context     上下文
     * @param placementId 主广告位ID
     * @param container   广告容器
     * @param listener    广告事件监听（回调结果）
     */
    private void loadPrimaryAd(Context context, String placementId, ViewGroup container, @NonNull AdEventListener listener) {
        // 构建广告请求参数
        AdRequestBuilder adRequestBuilder = new AdRequestBuilder();
        adRequestBuilder.setContext(context); // 设置上下文
        adRequestBuilder.setPlacementId(placementId); // 设置主广告位ID
        adRequestBuilder.setContainer(container); // 设置广告容器
        adRequestBuilder.setAutoShow(true);
        adRequestBuilder.setScene(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        // The callback reads the primaryAd field, which is assigned only after createAd returns.
        // Any callback that fires before that assignment sees the earlier value, and isAdReady
        // returns false on the first load.
        primaryAd = ComponentManager.Companion.getInstance()
                .getAdService()
                .createAd(adRequestBuilder, new AdCallback3() {
                    /**
                     * 检查主广告是否可用
                     */
                    private boolean isAdReady() {
                        // Readiness needs a component, its ad info, and a source the ad service
                        // supports. The && chain short-circuits, so getAdInfo is never called on
                        // null.
                        return primaryAd != null &&
                                primaryAd.getAdInfo() != null &&
                                ComponentManager.Companion.getInstance()
                                        .getAdService()
                                        .isSupported(primaryAd.getAdInfo().getSource());
                    }

                    @Override
                    public void onAdLoaded(String str) {
                        StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        String s = StringDecoder.decode(new byte[]{},
                                new byte[]{}) + str;

                        // mainHandler holds only the post-show auto-close task from showAd, so
                        // this and the matching calls below cancel that pending close.
                        mainHandler.removeCallbacksAndMessages(null);
                        // The flag is set before forwarding so that the listener's both-loaded or
                        // primary-loaded check can already see it.
                        primarySucceeded.set(true);
                        listener.onAdLoaded(str); // 回调事件监听
                    }

                    @Override
                    public void onAdAvailable() {
                        mainHandler.removeCallbacksAndMessages(null);
                        boolean b = isAdReady();

                        // Forwards the readiness result, which the listener passes to onComplete.
                        listener.onAdAvailable(b);
                    }

                    @Override
                    public void onAdClosed() {
                        // The base callback runs before this controller forwards the close.
                        super.onAdClosed();
                        StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});

                        listener.onAdClosed(); // 回调事件监听
                    }

                    /**
                     * 广告点击回调
                     */
                    @Override
                    public void onAdClicked() {
                        listener.onAdClicked(); // 回调事件监听
                    }

                    @Override
                    public void onAdTimeout() {
                        StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        // 标记主广告就绪
                        primaryReady.set(true);
                        // The primaryReady flag set above makes showAd prefer this ad. The
                        // listener then reports finish, unless the local final timeout has already
                        // expired.
                        listener.onAdTimeout(); // 回调事件监听
                    }

                    @Override
                    public void onAdFailed(AdFailure adFailure) {
                        super.onAdFailed(adFailure);
                        // A failure also cancels any pending auto-close.
                        mainHandler.removeCallbacksAndMessages(null);
                        StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        String str = StringDecoder.decode(new byte[]{},
                                new byte[]{}) + adFailure.getMessage()
                                + StringDecoder.decode(new byte[]{}, new byte[]{});

                        // While a backup is loading, a primary failure stays silent so the flow
                        // can continue with the backup. With no backup it becomes onAdSkipped, and
                        // from there onLoadFailed.
                        if (!backupRequested.get()) { // 备用广告仍可加载时不通知失败
                            listener.onAdSkipped();     // 回调事件监听
                        }
                    }

                    @Override
                    public void onRequestDone() {
                        mainHandler.removeCallbacksAndMessages(null);
                        boolean b = isAdReady();
                        // Request completion is reported with current readiness, using the same
                        // check as the other readiness callbacks.
                        listener.onRequestDone(b); // 回调事件监听
                    }

                    @Override
                    public void onAdPresented() {
                        mainHandler.removeCallbacksAndMessages(null);
                        boolean b = isAdReady();
                        // Presentation is also reported with readiness, after any pending
                        // auto-close is cleared.
                        listener.onAdPresented(b); // 回调事件监听
                    }
                });
        String str = StringDecoder.decode(new byte[]{}, new byte[]{}) + placementId
                + StringDecoder.decode(new byte[]{}, new byte[]{});
        // 开始加载主广告
        startAd(primaryAd);
    }

    /**
     * 加载备用广告位
     *
     * @param context           上下文
     * @param backupPlacementId 备用广告位ID
     * @param container         广告容器
     * @param listener          广告事件监听（回调结果）
     */
    private void loadBackupAd(Context context, String backupPlacementId, ViewGroup container, AdEventListener listener) {
        // 构建广告请求参数
        AdRequestBuilder adRequestBuilder = new AdRequestBuilder();
        adRequestBuilder.setContext(context); // 设置上下文
        adRequestBuilder.setPlacementId(backupPlacementId); // 设置备用广告位ID
        adRequestBuilder.setContainer(container); // 设置广告容器
        adRequestBuilder.setAutoShow(true);
        adRequestBuilder.setScene(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        backupAd = ComponentManager.Companion.getInstance()
                .getAdService()
                .createAd(adRequestBuilder, new AdCallback3() {
                    /**
                     * 检查备用广告是否可用
                     */
                    private boolean isAdReady() {
                        return backupAd != null &&
                                backupAd.getAdInfo() != null &&
                                ComponentManager.Companion.getInstance()
                                        .getAdService()
                                        .isSupported(backupAd.getAdInfo().getSource());
                    }

                    @Override
                    public void onAdLoaded(String str) {
                        StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        String s = StringDecoder.decode(new byte[]{},
                                new byte[]{}) + str;

                        // backupSucceeded is set before forwarding so that the listener's
                        // both-loaded check can pass.
                        backupSucceeded.set(true);
                        listener.onAdLoaded(str); // 回调事件监听
                    }

                    @Override
                    public void onAdAvailable() {
                        boolean b = isAdReady();
                        // The backup's readiness goes through its own isAdReady, which reads
                        // backupAd rather than primaryAd.
                        listener.onAdAvailable(b); // 回调事件监听
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});

                        listener.onAdClosed(); // 回调事件监听
                    }

                    /**
                     * 广告点击回调
                     */
                    @Override
                    public void onAdClicked() {
                        listener.onAdClicked(); // 回调事件监听
                    }

                    @Override
                    public void onAdTimeout() {
                        // The backup marks itself ready but notifies only once the local deadline
                        // is reached. Example with a 3000 ms timeout: before the tick,
                        // elapsedSeconds is -1, and -1000 < 3000 defers the notice to
                        // onElapsedTick. After the tick the value is 3, and 3000 >= 3000 notifies
                        // at once.
                        StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        // 标记备用广告就绪
                        useBackupAd.set(true);
                        // 已到达超时时间才通知监听
                        if (elapsedSeconds.get() * 1000 >= computeTimeoutMillis()) {
                            listener.onAdTimeout();
                        }
                    }

                    @Override
                    public void onRequestDone() {
                        boolean b = isAdReady();
                        // Same forwarding as the primary, but nothing on mainHandler is cleared
                        // here.
                        listener.onRequestDone(b); // 回调事件监听
                    }

                    @Override
                    public void onAdPresented() {
                        boolean b = isAdReady();
                        listener.onAdPresented(b); // 回调事件监听
                    }
                });
        String str = StringDecoder.decode(new byte[]{},
                new byte[]{}) + backupPlacementId;
        // 开始加载备用广告
        startAd(backupAd);
    }

    /**
     * 获取缓存的超时时间（首次从SplashTimeoutCache读取）
     *
     * @return 超时总秒数
     */
    public int getCachedTimeout() {
        // -1 marks "not read yet". The first call reads SplashTimeoutCache and later calls reuse
        // that value, but a cache that returns -1 is read again on every call.
        if (cachedTimeout == -1) {
            // 从缓存获取超时时间
            cachedTimeout = SplashTimeoutCache.getInstance().getTimeout();
        }
        return cachedTimeout;
    }

    /**
     * 计算最终超时时间（缓存超时与网络配置取最小值）
     *
     * @return 超时总毫秒数
     */
    private int computeTimeoutMillis() {
        // 缓存超时时间（转毫秒）
        int cachedTimeoutMs = getCachedTimeout() * 1000;
        // 网络配置的超时时间（毫秒）
        int configTimeoutMs = NetworkConfig.getInstance().getTimeoutMs();
        // Takes the smaller of the two in milliseconds. Cached 3 s against config 5000 ms gives
        // 3000; cached 8 s gives 5000.
        return cachedTimeoutMs < configTimeoutMs ? cachedTimeoutMs : configTimeoutMs;
    }

    /**
     * 选择并显示广告（根据主/备广告就绪状态选择展示对象）
     */
    public void showAd(Activity activity) {
        // Resetting on each call keeps an earlier choice from being shown again when nothing is
        // ready now.
        currentAd = null; // 重置当前广告

        // 主广告就绪，优先使用
        if (primaryReady.get()) {
            // primaryReady comes only from the primary callback's onAdTimeout.
            currentAd = primaryAd;
        }

        // 备用广告就绪
        if (useBackupAd.get()) {
            // A null here means the primary was not ready, so the backup is used without any price
            // check.
            if (currentAd == null) {
                // 主广告不可用，使用备用广告
                currentAd = backupAd;
                String str = StringDecoder.decode(new byte[]{}, new byte[]{}) + computeTimeoutMillis()
                        + StringDecoder.decode(new byte[]{},
                        new byte[]{});
            } else {
                // 双广告都可用，选价格更高者
                double primaryPrice = currentAd.getAdInfo().getEcpm();
                double backupPrice = backupAd.getAdInfo().getEcpm();
                String str = StringDecoder.decode(new byte[]{}, new byte[]{}) + primaryPrice
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + backupPrice;
                // A strict comparison means a tie keeps the primary. Example: primary 12.5 and
                // backup 15.0 choose the backup; 15.0 and 15.0 keep the primary.
                if (backupPrice > primaryPrice) {
                    currentAd = backupAd; // 备用广告更高
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                }
            }
        }

        // 显示广告（无可用广告则取消延时任务）
        if (currentAd != null) {
            // beforeShow is called ahead of show on the chosen component.
            currentAd.beforeShow();
            currentAd.show(activity);
            String builderId;
            // Request info may be absent, and in that case an empty id is used.
            if (currentAd.getRequestInfo() != null) {
                builderId = currentAd.getRequestInfo().getId();
            } else {
                builderId = "";
            }
            String str = StringDecoder.decode(new byte[]{},
                    new byte[]{}) + builderId;
            // 获取展示后的延时（秒）
            int cachedTimeoutMs = NetworkConfig.getInstance().getCachedTimeoutMs();
            // -1 disables the auto-close. The value counts seconds and is multiplied by 1000L, so
            // the delay is computed as a long and a large value cannot overflow int.
            if (cachedTimeoutMs != -1) {
                // Clearing first keeps at most one auto-close pending.
                mainHandler.removeCallbacksAndMessages(null); // 先取消原有任务
                mainHandler.postDelayed(() -> showAfterDelay(cachedTimeoutMs), cachedTimeoutMs * 1000L);
            } else {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
            }
        } else {
            // With no ad to show, any earlier auto-close is dropped.
            mainHandler.removeCallbacksAndMessages(null);
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * 展示后延时到达时通知当前广告
     *
     * @param delay 延迟的秒数
     */
    private void showAfterDelay(int delay) {
        String str = StringDecoder.decode(new byte[]{}, new byte[]{}) + delay + StringDecoder.decode(new byte[]{}, new byte[]{});
        // Acts on whatever showAd last chose. If nothing was chosen, no close is requested.
        if (currentAd != null) {
            currentAd.autoClose();
        }
    }

    /**
     * 启动广告加载
     *
     * @param adComponent 待启动的广告实例
     */
    private void startAd(AdComponent adComponent) {
        // prepare is called before load on each component.
        adComponent.prepare();
        adComponent.load();
    }

    /**
     * 设置外部回调
     */
    public void setLoadCallback(LoadCallback callback) {
        // This may be set before or after loadAd. Events that arrive while it is null are dropped.
        loadCallback = callback;
    }

    /**
     * 释放资源（销毁广告）
     */
    public void release() {
        // Clearing both handlers stops the tick, the final timeout and the auto-close from running
        // after release.
        timeoutHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        // 销毁主广告
        if (primaryAd != null) {
            primaryAd.destroy();
            // Nulling the field makes isAdReady report false for later callbacks and keeps a
            // second release from destroying it again.
            primaryAd = null;
        }
        // 销毁备用广告
        if (backupAd != null) {
            backupAd.destroy();
            backupAd = null;
        }
    }

    /**
     * 加载主广告，备用广告位不为空时同时加载备用广告
     *
     * @param context           上下文
     * @param placementId       主广告位ID
     * @param backupPlacementId 备用广告位ID
     * @param container         广告容器
     */
    public void loadAd(@NonNull Context context, @NonNull String placementId, @Nullable String backupPlacementId, @NonNull ViewGroup container) {
        // One listener serves both placements. Because the callbacks pass no source, it tells them
        // apart only through the shared atomic flags.
        eventListener = new AdEventListener() {
            public boolean clicked = false;

            // Every readiness-carrying event (available, request done, presented) ends up here as
            // onComplete with that placement's readiness.
            private void notifyComplete(boolean z) {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                if (loadCallback != null) {
                    loadCallback.onComplete(z);
                }
            }

            @Override
            public void onAdLoaded(String info) {
                // With a backup, a load event reports onPrimaryLoaded once both placements
                // succeeded. Otherwise it reports onAdFinished if either placement is already
                // marked ready, and otherwise it waits for the other placement.
                if (backupRequested.get()) {
                    if (primarySucceeded.get() && backupSucceeded.get()) {
                        StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        String s2 = StringDecoder.decode(new byte[]{},
                                new byte[]{}) + info;
                        // Cancelling the countdown keeps the local timeout from later reporting
                        // onTimeout.
                        cancelTimeout();
                        if (loadCallback != null) {
                            loadCallback.onPrimaryLoaded();
                        }
                        return;
                    }
                    // The ready flags come from the placements' onAdTimeout callbacks, so one load
                    // plus one ready ad is enough to finish.
                    if (primaryReady.get() || useBackupAd.get()) {
                        cancelTimeout();
                        if (loadCallback != null) {
                            loadCallback.onAdFinished();
                        }
                        return;
                    }
                } else if (primarySucceeded.get()) {
                    // Without a backup, only the primary's success matters. A load event before
                    // primarySucceeded is set does nothing.
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    String s2 = StringDecoder.decode(new byte[]{},
                            new byte[]{}) + info;
                    cancelTimeout();
                    if (loadCallback != null) {
                        loadCallback.onPrimaryLoaded();
                    }
                }
            }

            @Override
            public void onAdSkipped() {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                // onAdSkipped is raised only by a primary failure with no backup requested.
                if (loadCallback != null) {
                    loadCallback.onLoadFailed();
                }
            }

            @Override
            public void onAdClosed() {
                if (loadCallback != null) {
                    // A close from either placement is reported the same way.
                    loadCallback.onAdDismissed();
                }
            }

            @Override
            public void onAdAvailable(boolean success) {
                // Availability from either placement is forwarded with its readiness.
                notifyComplete(success);
            }

            @Override
            public void onRequestDone(boolean success) {
                notifyComplete(success);
            }

            @Override
            public void onAdTimeout() {
                // This holds the same lock as onPrimaryTimeout, so the expiry check and the finish
                // report cannot interleave with it.
                synchronized (lock) {
                    // After the local final timeout has expired, ad timeouts are ignored, so the
                    // caller ends up with onTimeout rather than onAdFinished.
                    if (!primaryExpired.get()) {
                        cancelTimeout();
                        // 只通知一次流程结束
                        if (loadCallback != null && !isFinished.get()) {
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{});
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{});
                            loadCallback.onAdFinished();
                            // Setting the flag after the callback, still inside the lock, blocks
                            // both a repeated finish and a later onPrimaryTimeout report.
                            isFinished.set(true);
                        }
                    }
                }
            }

            @Override
            public void onAdPresented(boolean success) {
                notifyComplete(success);
            }

            @Override
            public void onAdClicked() {
                clicked = true;
            }
        };
        // A null or empty backup id means only the primary is loaded.
        if (!TextUtils.isEmpty(backupPlacementId)) {
            backupRequested.set(true);
        }
        // The backup flag is set before this call, so the primary's failure handling and the
        // listener's load logic already know whether a backup exists.
        loadPrimaryAd(context, placementId, container, eventListener);
        if (backupRequested.get()) {
            // The backup starts right after the primary, so both load at the same time into the
            // same container.
            loadBackupAd(context, backupPlacementId, container, eventListener);
        }
    }

    // ================= 对外接口 =================

    /**
     * 获取当前展示的广告实例
     */
    public AdComponent getCurrentAd() {
        // This is null until showAd picks an ad, and again after a showAd call that found nothing
        // ready.
        return currentAd;
    }

    /**
     * 广告事件监听接口（封装广告生命周期回调）
     */
    public interface AdEventListener {
        /**
         * The only implementation in this class is built in loadAd, and both placement callbacks
         * call into it.
         */
        void onAdLoaded(String info);
        void onAdSkipped();
        void onAdClosed();
        void onAdAvailable(boolean success);
        void onRequestDone(boolean success);
        void onAdTimeout();
        void onAdPresented(boolean success);
        void onAdClicked();
    }

    /**
     * 外部回调接口
     */
    public interface LoadCallback {
        /**
         * onPrimaryLoaded and onAdFinished report a settled load, onTimeout comes from the local
         * final timeout, onLoadFailed from a primary failure without backup, onAdDismissed from a
         * close, and onComplete carries readiness.
         */
        void onPrimaryLoaded();
        void onLoadFailed();
        void onAdDismissed();
        void onTimeout();
        void onAdFinished();
        void onComplete(boolean b);
    }

    /**
     * 广告分组配置类（映射接口数据）
     */
    public static class AdGroupConfig {
        /**
         * The fastjson annotation binds each field to the JSON key of the same name.
         */
        @JSONField(name = "userGroup")
        public String userGroup; // 用户分组
        @JSONField(name = "timeout")
        public int timeout; // 超时时间
        // 解析分组中的用户群组数组
        public String[] getUserGroups() {
            // When no group is set, the result is null rather than an empty array. Otherwise
            // String.split treats the separator as a regular expression.
            if (userGroup != null) {
                return userGroup.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return null;
        }
    }
}
