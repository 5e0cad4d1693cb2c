/*
 * Runs one bidding round for an ad chain. It gathers each source's bid price from the loader list,
 * sends them with the placement identifiers to ConfigLoader, and waits for a position config or a
 * 5000 ms timeout posted on the chain's loadHandler. startRequest runs its body at most once per
 * instance, whether it is reached through forceRequest, through the task from getTimeoutTask, or
 * called directly. A non-empty config that arrives while the parent controller is an AdSlotView
 * marks the bid ready and is handed to that view. Any other outcome goes through onError, which
 * reports an AdPositionInfo event and falls back via retryOrFail.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdPolicyB implements AdStateCallback, AdLoadListener {

    public static final int TIMEOUT_MS = 5000;
    private final String logTag;
    private final AdChainBase chainBase;
    private final AdLoadController2 loadController;
    /**
     * Set only after the timeout's own onError call has finished; once it is true, later
     * onPositionConfig and onError calls stop early.
     */
    private volatile boolean timedOut;
    /**
     * Set only when a usable config reaches an AdSlotView parent; retryOrFail reads it to choose
     * between destroying the parent and falling back.
     */
    private volatile boolean bidReady;
    private final AtomicBoolean started;
    private String logPrefix;
    /**
     * Uptime when the config request was sent; onPositionConfig subtracts it to get the wait
     * handed to the AdSlotView, and onError records it as the start time.
     */
    private long startTimeMs;
    /**
     * One instance is kept so that removeCallbacks in onPositionConfig and onError cancels exactly
     * the runnable that startRequest posted.
     */
    private final Runnable timeoutRunnable;

    public AdPolicyB(AdChainBase chainBase) {
        this.chainBase = chainBase;
        this.logTag = chainBase.logTag;
        this.loadController = chainBase.config;
        this.started = new AtomicBoolean(false);
        this.timedOut = false;
        this.timeoutRunnable = this::onDelayedTimeout;
    }

    /**
     * Returns an empty string unless a map is given and logging is on, so serialization is skipped
     * when the log line would be dropped.
     */
    private String toJsonString(Map<?, ?> map) {
        return map != null && AppLogger.isEnabled()
                ? JSON.toJSONString(map)
                : "";
    }

    /**
     * If startRequest has already run, calling this only sets the bidding flag.
     */
    private void enableBidding() {
        chainBase.biddingEnabled2 = true;
        AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        startRequest();
    }

    private void pushPriceInfo(double d, String str, String str2) {
        new AdLoadController2.ControllerBridge(this.loadController).updatePriceInfo(d, str, str2);
    }

    private void markSessionRoot() {
        AdChainBase baseAdParent = this.chainBase;
        baseAdParent.isRootSession = true;
        baseAdParent.hasParentSession = true;
    }

    /**
     * Order matters: onError runs while timedOut is still false, so the failure is reported and
     * retryOrFail runs once; setting the flag afterwards turns any late config or error callback
     * into a no-op.
     */
    private void onDelayedTimeout() {
        onError(500, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.timedOut = true;
    }

    private boolean isBidReady() {
        return this.bidReady;
    }

    // Keeps the highest price per source and reports the overall best one.
    private Map<String, Double> collectPrices() {
        Map<String, Double> hashMap = new HashMap<>();
        AdLoader head = this.chainBase.head;
        String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
        double d = 0.0d;
        while (head != null) {
            if (head.isValid() || head.isLoading()) {
                String name = head.getSource().getName();
                // A loader that neither bids nor has a bid response contributes -1, so it is
                // listed under its source but cannot become the best price.
                double price = (head.isBidding() || head.bidResponded) ? head.getPrice() : -1.0d;
                if (!hashMap.containsKey(name)) {
                    hashMap.put(name, price);
                } else {
                    Double d2 = hashMap.get(name);
                    // A null stored value counts as -1.
                    double d3 = d2 == null ? -1.0d : d2;
                    if (price > d3) {
                        hashMap.put(name, price);
                    }
                }
                // The best price starts at 0.0, so only positive prices replace it. For example, A
                // at 1.5 then A at 3.0 and B at -1 gives {A=3.0, B=-1.0} and a best of 3.0 from A;
                // if every price is non-positive, 0.0 and the default name are pushed.
                if (price > d) {
                    d = price;
                    decode = name;
                }
            }
            head = head.getNext();
        }
        pushPriceInfo(d, decode, this.chainBase.placementId);
        return hashMap;
    }

    @Override
    public void checkLoader() {
        AdLoader bestLoader = this.chainBase.findBestLoader();
        AdLoaderChain adLoaderChain = this.chainBase;
        boolean z = bestLoader != null;
        // fromFallback records whether any best loader exists; when there is none, the loaders are
        // cleared before the load is rescheduled.
        adLoaderChain.fromFallback = z;
        if (!z) {
            adLoaderChain.clearLoaders(true);
        }
        this.chainBase.scheduleLoad();
    }

    public void reportPrices(Map<String, Double> map, AdLoadListener adLoadListener) {
        if (AdSdk.isDebugMode()) {
            AppLogger.logDebug(this.logTag, this.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + toJsonString(map));
        }
        // The request carries the group, unit and placement identifiers, the config's price value
        // and state code, status 1, the per-source price map, and the listener that receives the
        // config or the error.
        ResponseData dataBuild = ResponseData.builder().url(this.chainBase.groupId).title(this.chainBase.unitId).name(this.chainBase.placementId).ratio(this.chainBase.config.getPriceValue()).count(this.chainBase.config.getStateCode()).status(1).scores(map).kind(adLoadListener).build();
        // The timestamp is taken just before loading, so the time measured in onPositionConfig
        // covers only the config request.
        this.startTimeMs = SystemClock.uptimeMillis();
        ConfigLoader.getInstance(this.chainBase.context).loadConfig(dataBuild);
    }

    @Override
    public void onPositionConfig(PositionConfigBean positionConfigBean) {
        AppLogger.logDebug(this.logTag, this.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Cancels the pending timeout first so it cannot fire after a response; a response that
        // arrives after the timeout has already fired is then dropped by the timedOut check.
        this.chainBase.loadHandler.removeCallbacks(this.timeoutRunnable);
        if (this.timedOut) {
            AppLogger.logDebug(this.logTag, this.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // A null bean, a null ad config list or an empty list fails with -500, and so does a
        // parent that is not an AdSlotView.
        if (positionConfigBean != null && positionConfigBean.getAdConfig() != null && positionConfigBean.getAdConfig().size() != 0) {
            if (!(this.chainBase.parentController instanceof AdSlotView)) {
                AppLogger.logDebug(this.logTag, this.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                onError(-500, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            AppLogger.logDebug(this.logTag, this.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Setting bidReady before retryOrFail makes that call take the branch that destroys
            // the parent controller.
            this.bidReady = true;
            long jUptimeMillis = SystemClock.uptimeMillis() - this.startTimeMs;
            AdSlotView adSlotView = (AdSlotView) this.chainBase.parentController;
            adSlotView.setTimeout(jUptimeMillis);
            adSlotView.setPositionConfig(positionConfigBean);
            retryOrFail();
            return;
        }
        AppLogger.logDebug(this.logTag, this.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        onError(-500, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void retryOrFail() {
        // With no parent or no ready bid, the chain is marked as a root session and is either
        // reloaded when preloading is on or scheduled for retry.
        if (this.chainBase.parentController == null || !isBidReady()) {
            if (!isBidReady()) {
                AppLogger.logInfo(this.logTag, this.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                AppLogger.logInfo(this.logTag, this.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            this.chainBase.fromFallback = false;
            markSessionRoot();
            AdChainBase baseAdParent = this.chainBase;
            if (baseAdParent.preloadEnabled) {
                baseAdParent.scheduleLoad();
                return;
            } else {
                baseAdParent.scheduleRetry();
                return;
            }
        }
        AppLogger.logDebug(this.logTag, this.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.chainBase.parentController.destroy();
    }

    @Override
    public void onError(int i, String str) {
        AppLogger.logDebug(this.logTag, this.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + i
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + str);
        // This also runs when the timeout itself calls in, and then there is nothing left to
        // remove.
        this.chainBase.loadHandler.removeCallbacks(this.timeoutRunnable);
        if (!this.timedOut) {
            AdLoadController2 adLoadController2 = this.loadController;
            // The event and the fallback happen only while the load controller exists and has not
            // started; otherwise the error is only logged.
            if (adLoadController2 != null && !adLoadController2.isStarted()) {
                long jUptimeMillis = SystemClock.uptimeMillis();
                AdPositionInfo adPositionInfo = new AdPositionInfo();
                adPositionInfo.setEcpmRank(this.loadController.hashCode());
                adPositionInfo.setPlacementId(this.chainBase.placementId);
                adPositionInfo.setPositionId(this.loadController.getPositionId());
                adPositionInfo.setStartTime(this.startTimeMs);
                adPositionInfo.setRequestTime(jUptimeMillis);
                adPositionInfo.setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                adPositionInfo.setStateCode(i);
                adPositionInfo.setCacheName(str);
                adPositionInfo.setAdSourceName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                adPositionInfo.setCompositeKey(this.loadController.getModeBinary());
                adPositionInfo.setAutoStrategyType(4);
                EventReporter3.reportExposure(adPositionInfo);
                retryOrFail();
            }
        }
    }

    @Override
    public boolean tryProceed() {
        this.logPrefix = this.chainBase.logPrefix;
        if (this.chainBase.parentController == null) {
            markSessionRoot();
        }
        AppLogger.logDebug(this.logTag, this.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A non-empty chain lets the caller continue; an empty chain falls back through
        // retryOrFail, which, with bidReady still false, takes the reload or retry path.
        if (!this.chainBase.isEmpty()) {
            return true;
        }
        AppLogger.logInfo(this.logTag, this.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        markSessionRoot();
        retryOrFail();
        return false;
    }

    @Override
    public void startRequest() {
        // compareAndSet turns every call after the first, including concurrent ones, into a no-op.
        if (this.started.compareAndSet(false, true)) {
            Map<String, Double> mapCollectPrices = collectPrices();
            new AdLoadController2.ControllerBridge(this.chainBase.config).onAdLoaded();
            // The timeout is posted before the request is sent, so a response that arrives at any
            // point can cancel it.
            this.chainBase.loadHandler.postDelayed(this.timeoutRunnable, 5000L);
            reportPrices(mapCollectPrices, this);
        }
    }

    @Override
    public void forceRequest() {
        AdChainBase baseAdParent = this.chainBase;
        // isExpired acts as a one-shot flag on the chain: the first call sets it and starts the
        // round, and later calls return at once.
        if (baseAdParent.isExpired) {
            return;
        }
        baseAdParent.isExpired = true;
        AppLogger.logDebug(this.logTag, this.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        startRequest();
    }

    @Override
    public Runnable getTimeoutTask() {
        // Each call returns a new runnable, but startRequest's guard still lets the round start
        // only once.
        return () -> enableBidding();
    }
}
