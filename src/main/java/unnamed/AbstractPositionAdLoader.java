/*
 * Decides, before a normal ad request goes out, whether loading can be skipped for this position.
 * tryLoad either checks cached ad stats right away or waits for AdStrategyRepository to become
 * ready. Its callback then reports eligibility to the config, applies a zero price for each
 * configured platform and sets isFinished. When tryLoad defers, isLoadingSkipped stores a
 * placeholder candidate in adResult, and onLoadCompleted later hands that candidate to the config.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractPositionAdLoader extends AbstractSplashAdLoader {
    /**
     * Set only by isLoadingSkipped when tryLoad deferred, and passed to the config in
     * onLoadCompleted; it stays null otherwise.
     */
    public AdConfigSelector.Candidate adResult;
    /** 价格策略已处理完 */
    public boolean isFinished;
    public final String logTag3 = StringDecoder.decode(new byte[]{}, new byte[]{})+adSource;
    public final PositionConfigBean positionConfig;

    public AbstractPositionAdLoader(RequestState requestState, PositionConfigBean positionConfig) {
        super(requestState, positionConfig);
        // positionId must be assigned before setPlacementId and before the request handler is
        // built, because both read it here; isTimeout() is read once, at construction.
        positionId = StringDecoder.decode(new byte[]{}, new byte[]{});
        this.positionConfig = positionConfig;
        loadController.setPlacementId(positionId);
        requestHandler = new PositionAdLoader(this, positionConfig, requestState, isTimeout());
    }

    /**
     * Does nothing when no config is available, so the validity flag is then simply not recorded.
     */
    private void notifyLoadResult(boolean success){
        if (getConfig() != null) {
            getConfig().setIsValidAdSdk(placementId, success);
        }
    }

    /**
     * Used only on the path that waited for the repository: the loader is destroyed right after
     * the result is delivered.
     */
    private void handleCallback(ResultCallback<Boolean> callback, Boolean result) {
        callback.onSuccess(result);
        destroy();
    }

    /**
     * Each configured platform gets a price of 0.0, and duplicate platform names collapse into one
     * key. A missing config or ad config list yields an empty map.
     */
    private Map<String,Double> buildPlatformPriceMap(){
        Map<String,Double> prices = new HashMap<>();
        if(positionConfig != null && positionConfig.getAdConfig() != null){
            for (PositionConfigBean.PositionConfigItem item : positionConfig.getAdConfig()) {
                prices.put(item.getAdPlatform(), 0.0);
            }
        }
        return prices;
    }

    private void onLoadCallback(Boolean result){
        // The validity sent to the config comes from AdConfigSelector.isEligible with rank,
        // groupKey and slot, not from the callback's result argument.
        notifyLoadResult(AdConfigSelector.isEligible(rank, groupKey, getSlot()));
        applyPrices(buildPlatformPriceMap(), this);
        isFinished = true;
    }

    @Override
    public void onLoadCompleted() {
        if (getConfig() != null) {
            getConfig().applyAdConfig(placementId, adResult);
        }
    }

    /**
     * Runs only with no observers, adType 1 and isFinished still false. Returns true only when the
     * callback was queued on the repository; otherwise the callback has already run synchronously
     * and the method returns false.
     */
    public boolean tryLoad(){
        if(!hasObservers() && adType == 1 && !isFinished) {
            AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            ResultCallback<Boolean> callback = result -> {
                onLoadCallback(result);
            };
            boolean hasStats = AdConfigCache.loadAdStats() != null;
            if(!hasStats && !AdStrategyRepository.getInstance().isLoaded()) {
                // 策略数据尚未就绪时，等待其加载完成（最长 60）再回调
                ResultCallback<Boolean> blockCallback = result -> handleCallback(callback, result);
                CallbackHolder<Boolean> holder = new CallbackHolder<>(blockCallback);
                // The task unregisters itself from the repository on timeout.
                TimeoutTask<Boolean> timeoutTask = new TimeoutTask<>(holder, 60, false);
                timeoutTask.setOnTimeout(() -> AdStrategyRepository.getInstance().removeCallback(timeoutTask));
                AdStrategyRepository.getInstance().whenReady(timeoutTask);
                return true;
            }else {
                callback.onSuccess(hasStats);
            }
        }
        return false;
    }

    /*
     * 是否跳过广告请求
     */
    @Override
    public boolean isLoadingSkipped() {
        if(tryLoad()){
            // Zero-valued candidate for groupKey, so that onLoadCompleted has something to apply.
            adResult = AdConfigSelector.Candidate.create(groupKey, 0.0, 0.0, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return true;
        }
        return super.isLoadingSkipped();
    }

    @Override
    public boolean hasPendingRequest() {
        // True means no usable candidate: the map is null or empty, or every value in it is null.
        // The warning is logged only in the all-null case.
        if (priceMap == null || priceMap.size() == 0) {
            return true;
        }
        boolean hasAvailableAds = false;
        for (AdConfigSelector.Candidate item : priceMap.values()) {
            if (item != null) {
                hasAvailableAds = true;
                break;
            }
        }
        boolean result = !hasAvailableAds;
        if (result) {
            AppLogger.logWarn(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return result;
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public String getLogTag() {
        return logTag3;
    }

}
