package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Observable;
import java.util.Observer;

/**
 * 父加载链：先并行加载自身的广告源（竞价或普通），结果交给加载策略（AdStateCallback）决定何时、
 * 以何价格转入子链（parentController，即瀑布流的首条链）继续加载。
 * 观察子链：子链需要加载时通知本链（见 WaterfallAdLoader.loadAds）。
 */
public abstract class AdChainBase extends AdLoaderChain implements Observer {

    /** 等待广告源结果的最长时间（毫秒） */
    public static final long LOAD_TIMEOUT_MS = 5000L;

    public final Handler loadHandler = new Handler(Looper.getMainLooper());
    /** 子链：瀑布流的首条链 */
    public AdLoaderChain parentController;
    /** 加载策略 */
    public AdStateCallback callback;
    /** 已发起过一次策略请求 */
    public boolean isExpired;
    /** 本链是会话的根（没有子链接手） */
    public boolean isRootSession;
    public boolean hasParentSession;
    /** 等待已超时 */
    public boolean biddingEnabled2;
    /** 已被关闭 */
    public boolean dismissed;
    private boolean started;
    private Runnable timeoutTask;

    public AdChainBase(RequestState requestState) {
        super(requestState);
    }

    /**
     * 当前展示的广告源被换成 ready 时（originLoader 为原来的）
     */
    public abstract void onLoaderSwitch(AdLoader ready, AdLoader originLoader);

    public void setCallback(AdStateCallback callback) {
        this.callback = callback;
    }

    public void setParentController(AdLoaderChain parentController) {
        this.parentController = parentController;
    }

    public AdLoaderChain getDelegate() {
        return parentController;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    /**
     * 开始加载：策略允许时请求本链的每个广告源，并开始计时
     */
    @Override
    public void destroy() {
        if (started) {
            return;
        }
        started = true;
        if (callback != null && !callback.tryProceed()) {
            return;
        }
        for (AdLoader loader = head; loader != null; loader = loader.getNext()) {
            AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + loader.getSourceName(), exposed);
            loader.load();
        }
        if (callback != null) {
            timeoutTask = callback.getTimeoutTask();
            loadHandler.postDelayed(timeoutTask, LOAD_TIMEOUT_MS);
        }
    }

    @Override
    public void loadAds() {
        destroy();
    }

    @Override
    public void refresh() {
        scheduleLoad();
    }

    @Override
    public void onAdLoaded(AdLoader loader) {
        onLoaderResult();
    }

    @Override
    public void onExpired(AdLoader loader) {
        onLoaderResult();
    }

    /**
     * 某个广告源有了结果：都返回后取消计时，交给策略
     */
    private void onLoaderResult() {
        if (callback == null) {
            return;
        }
        if (allLoadersComplete()) {
            if (timeoutTask != null) {
                loadHandler.removeCallbacks(timeoutTask);
            }
            callback.forceRequest();
        } else {
            callback.checkLoader();
        }
    }

    /**
     * 子链需要加载时通知本链
     */
    @Override
    public void update(Observable observable, Object arg) {
        if (callback != null) {
            callback.forceRequest();
        } else {
            scheduleLoad();
        }
    }

    /**
     * 转入子链加载；没有子链时交给加载控制器继续
     */
    public void scheduleLoad() {
        loadHandler.post(() -> {
            if (parentController != null) {
                parentController.destroy();
            } else if (getConfig() != null) {
                getConfig().loadAd(placementId);
            }
        });
    }

    /**
     * 隔 loadTime 后重试
     */
    public void scheduleRetry() {
        loadHandler.postDelayed(this::scheduleLoad, loadTime);
    }

    /**
     * 本链中价格最高的可展示广告源
     */
    public AdLoader findBestLoader() {
        AdLoader best = null;
        for (AdLoader loader = head; loader != null; loader = loader.getNext()) {
            if (loader.isValid() && (best == null || loader.getPrice() > best.getPrice())) {
                best = loader;
            }
        }
        return best;
    }

    @Override
    public AdLoader findLoader(boolean picked) {
        return findBestLoader();
    }

    /**
     * 还有广告源在竞价（加载中的竞价源）
     */
    public boolean hasPendingBids() {
        for (AdLoader loader = head; loader != null; loader = loader.getNext()) {
            if (loader.isBidding() && loader.isLoading()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasLoader() {
        return getFirstLoader() != null;
    }

    /**
     * 本链的广告源是否都已返回结果
     */
    public boolean allLoadersComplete() {
        for (AdLoader loader = head; loader != null; loader = loader.getNext()) {
            if (!loader.isFinished()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 返回时：丢掉已展示的首个广告源，还有可用的则返回 true
     */
    public boolean tryPopBack() {
        AdLoader first = getFirstLoader();
        if (first != null && first.isShown()) {
            removeLoader(first);
        }
        return findBestLoader() != null;
    }
}
