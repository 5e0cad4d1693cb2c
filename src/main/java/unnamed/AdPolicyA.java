/*
 * Tracks one ad loader chain's bid state and completes the load once strategy data is ready.
 * Through the shared AdChainBase config it walks the chain's loaders to find the highest bid price
 * for each ad source. It then waits for the strategy repository: it finishes at once if stats are
 * already cached, and otherwise it registers a timed task. When the wait succeeds, the worker pool
 * updates the placement's eligibility, writes the prices and notifies the controller, and then the
 * main thread destroys the parent session or reschedules. tryProceed, forceRequest and the timeout
 * runnable all lead into startRequest, which the inFlight flag guards.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告加载链的状态回调实现：汇总各广告源价格，待策略就绪后完成加载。
 */
public class AdPolicyA implements AdStateCallback {

    /**
     * Chain state shared with the rest of the loader; every method here reads or writes flags on
     * it instead of keeping its own.
     */
    private final AdChainBase config;
    /**
     * Lets only the first startRequest that finds it false set up a strategy wait, since
     * compareAndSet flips it to true.
     */
    private final AtomicBoolean inFlight;

    private final String logTag;
    private final String logPrefix;

    public AdPolicyA(AdChainBase config) {
        this.config = config;
        this.inFlight = new AtomicBoolean(false);
        this.logTag = config.logTag;
        this.logPrefix = config.logPrefix;
    }

    /**
     * The boolean result is not consulted; finishing is moved to the worker pool with the price
     * map captured when the request started.
     */
    private void onStrategyResult(Map map, Boolean b) {
        AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(
                new byte[] {}, new byte[] {}));
        ThreadHelper.runOnWorkerPool(() -> finishLoad(map));
    }

    /** 超时回调：置位标记后发起请求。 */
    private void abortLoad() {
        config.biddingEnabled2 = true;
        AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(
                new byte[] {}, new byte[] {}));
        startRequest();
    }

    /**
     * Walks the linked loaders from head, skipping idle ones; for example, two loaders of source
     * A, one bidding at 3.5 and one not bidding (-1.0), give A mapped to 3.5.
     */
    private Map<String, Double> collectBidPrices() {
        Map<String, Double> bidMap = new HashMap<>();
        AdLoader node = config.head;

        while (node != null) {
            // 只处理已加载或正在加载的广告源
            if (!node.isLoaded() && !node.isLoading()) {
                node = node.getNext();
                continue;
            }

            String source = node.getSourceName(); // 广告源名称
            double price;

            // A loader has a usable price if it bids or has a bid response; otherwise -1.0 stands
            // for no price, and any real price above it replaces it.
            boolean isLocalBidding = node.isBidding()

                    || node.bidResponded;

            if (isLocalBidding) {
                price = node.getBidPrice(); // 返回价格
            } else {
                price = -1.0;
            }

            // 合并同源广告的最高价格
            if (!bidMap.containsKey(source)) {
                bidMap.put(source, price);
            } else {
                Double existing = bidMap.get(source);
                // A stored null is compared as -1.0.
                if (existing == null) existing = -1.0;
                if (price > existing) {
                    bidMap.put(source, price);
                }
            }

            node = node.getNext();
        }

        return bidMap;
    }

    private void notifyListener(boolean valid) {
        // Does nothing when no config object is available.
        if (config.getConfig() != null) {
            config.getConfig().setIsValidAdSdk(config.placementId, valid);
        }
    }

    /**
     * Order matters: eligibility flag, then prices, then controller notification, and only after
     * these the main-thread retryOrFail.
     */
    private void finishLoad(Map map) {
        AdLoaderChain parent = config;

        // 更新该广告位的可用标记
        notifyListener(AdConfigSelector.isEligible(parent.rank, parent.groupKey, parent.getSlot()));

        // 将收集到的广告源价格写入配置快照
        config.applyPrices(map, config.parentController);

        // 通知控制器加载完成
        AdLoadController2.ControllerBridge facade =
                new AdLoadController2.ControllerBridge(config.config);
        facade.onAdLoaded();

        ThreadHelper.runOnMainThreadImmediately(this::retryOrFail);
    }

    @Override
    public void checkLoader() {
        // fromFallback records whether a best loader exists; with none, the loaders are cleared
        // before loading is scheduled.
        config.fromFallback = config.findBestLoader() != null;

        if (!config.fromFallback) {
            // 没有可用的加载器时清理广告源
            config.clearLoaders(true);
        }

        config.scheduleLoad();
    }

    @Override
    public void retryOrFail() {
        // With a parent session, only the parent is destroyed; without one, fromFallback is reset
        // and the chain either loads again or joins the retry queue, depending on preloadEnabled.
        AdLoaderChain parent = config.parentController;

        if (parent != null) {
            parent.destroy(); // 销毁父会话
        } else {
            AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(
                    new byte[] {}, new byte[] {}));
            config.fromFallback = false; // 无兜底可用
            if (config.preloadEnabled){ // 启用预加载则重新请求，否则进入重试队列
                config.scheduleLoad();
            }else {
                // 加入重试队列
                config.scheduleRetry();
            }
        }
    }

    @Override
    public boolean tryProceed() {
        // A chain with no parent controller is treated as the root and marks both session flags.
        if (config.parentController == null){
            config.isRootSession = true;
            config.hasParentSession = true;
        }else {
            AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}));
        }

        if (!config.hasPendingBids()) return true;       // 无竞价则直接通过
        AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}));
        startRequest();
        return false;              // 有竞价则等待结果
    }

    @Override
    public void startRequest() {
        // Prices are collected before the inFlight check, so a rejected call still walks the
        // chain; the map the callback keeps comes from the accepted call.
        Map map = collectBidPrices();
        if (!inFlight.compareAndSet(false,true))return;
        ResultCallback<Boolean> callback = new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                onStrategyResult(map, aBoolean);
            }
        };
        CallbackHolder holder = new CallbackHolder<Boolean>(callback);
        // On timeout the task removes itself from the repository so a late readiness signal does
        // not reach it.
        TimeoutTask task = new TimeoutTask<Boolean>(holder,60, false);
        // 检查是否有现成的判断结果
        if (AdConfigCache.isStatsReady()){
            task.complete(true);
        }else{
            task.setOnTimeout(()->AdStrategyRepository.getInstance().removeCallback(task));
            // 注册监听回调
            AdStrategyRepository.getInstance().whenReady(task);
        }
    }

    @Override
    public void forceRequest() {
        // isExpired lets forceRequest start a request only once for this config.
        if (!config.isExpired) {
            config.isExpired = true;
            AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}));
            startRequest();
        }
    }

    @Override
    public Runnable getTimeoutTask() {
        // Each call returns a new method-reference Runnable that runs abortLoad.
        return this::abortLoad;
    }
}
