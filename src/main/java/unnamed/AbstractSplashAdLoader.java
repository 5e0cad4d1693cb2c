/*
 * Loads splash ads by putting a load controller (an AdLoadQueue) on top of a waterfall loader.
 * Loader results and expiries are reported to the controller around the base class handling. The
 * controller also decides which loader goes next, which of two loaders ranks higher, and whether
 * loading has stopped. destroy() resets the controller and then either refreshes at once or asks
 * requestHandler for a candidate list. That list arrives in onLoadedLoaders, is stored in
 * loaders2, is handed to the controller, and then refreshLoaders starts filling. release()
 * destroys the controller and drops the list, so isEmpty reports empty afterwards.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;

public abstract class AbstractSplashAdLoader extends WaterfallAdLoader {

    /**
     * Tag returned by getLogTag, kept apart from the inherited logTag so controller and request
     * logs can carry both.
     */
    public static final String logTag2 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public final AdLoadController loadController;
    public AdBidder requestHandler;
    public List<AdCandidate> loaders2;
    public String positionId;

    public AbstractSplashAdLoader(RequestState state, PositionConfigBean bean) {
        super(state);
        inRefresh = true;
        // The controller is final and built once per loader. release() destroys it but never
        // replaces it.
        loadController = new AdLoadQueue(this);
    }

    @Override
    public void onAdLoaded(AdLoader ad) {
        // The controller hears of the finish, with true for loaded, before the base class reacts.
        // It is then told to load with the same flag. onExpired follows the same order with false.
        loadController.onLoaderFinished(ad, true);
        super.onAdLoaded(ad);
        loadController.load(ad, true);
    }

    @Override
    public void onExpired(AdLoader ad) {
        loadController.onLoaderFinished(ad, false);
        super.onExpired(ad);
        loadController.load(ad, false);
    }

    public abstract boolean hasPendingRequest();

    public boolean isDebugMode() {
        return AppLogger.isEnabled();
    }

    @Override
    public boolean isReadyUntil(AdLoader ad) {
        // Readiness depends wholly on whether the controller dispatches the next loader.
        return loadController.dispatchNext(ad);
    }

    @Override
    public boolean hasPriceMismatch() {
        // A mismatch is reported only after the controller has stopped and level is above 1. With
        // level 1, this never reports a mismatch.
        return loadController.isStopped() && level > 1;
    }

    @Override
    public boolean isLoaded(AdLoader ad) {
        // A failed loader counts as loaded, so waiting on it ends instead of blocking.
        return super.isLoaded(ad) || ad.isFailed();
    }

    @Override
    public void destroy() {
        AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // This clears the controller and pushes log tags into both the controller and
        // requestHandler, so requestHandler must already be set when destroy runs.
        resetAndLoad();
        if (isLoadingSkipped()) {
            return;
        }
        // While a request is pending, no new candidate list is fetched. The hook runs and the
        // loader refreshes instead.
        if (hasPendingRequest()) {
            AppLogger.logWarn(logTag, positionId + StringDecoder.decode(new byte[]{}, new byte[]{}));
            onLoadCompleted();
            refresh();
            return;
        }
        // The candidate list comes back through a callback, so filling starts only in
        // onLoadedLoaders.
        requestHandler.loadAds(list -> onLoadedLoaders(list));
    }

    public boolean isLoadingSkipped() {
        return false;
    }

    public void onLoadCompleted() {
    }

    private void onLoadedLoaders(List loaders) {
        this.loaders2 = loaders;
        loadController.setQueue(loaders);
        refreshLoaders();
    }

    @Override
    public void scheduleRetry() {
    }

    public abstract boolean isTimeout();

    public void refreshLoaders() {
        if (released) {
            return;
        }
        // The inherited loaders are cleared before the emptiness check. With no candidates, the
        // method refreshes and stops.
        loaders.clear();
        if (isEmpty()) {
            AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            refresh();
            return;
        }
        logBuilder.append(positionId).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        loadController.fillNow();
        chain.head = head;
    }

    @Override
    public void release() {
        super.release();
        loadController.destroy();
        loaders2 = null;
    }

    @Override
    public boolean isEmpty() {
        // Empty covers three cases: the base is empty, no list has arrived yet or it was dropped
        // by release(), or the list has no entries.
        return super.isEmpty() || loaders2 == null || loaders2.size() == 0;
    }

    @Override
    public void loadAds() {
        // In debug mode, this walks the chain from head through getNext and logs each id, priority
        // and controller state, then the current loader with its eCPM. super.loadAds() runs in
        // both modes.
        if (isDebugMode()) {
            AppLogger.logDebug(getLogTag(), logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            AdLoader ad = head;
            while (ad != null) {
                String s = loadController.describeState(ad);
                AppLogger.logDebug(getLogTag(), logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + ad.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + ad.priority + StringDecoder.decode(new byte[]{}, new byte[]{}) + s);
                ad = ad.getNext();
            }
            AdLoader loader = currentLoader;
            if (loader != null) {
                AppLogger.logInfo(getLogTag(), logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.priority + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getEcpm() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            AppLogger.logDebug(getLogTag(), logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        super.loadAds();
    }

    @Override
    public void clearLoaders(boolean withFillNow) {
        // Intentionally left empty: loaders are not cleared here.
    }

    @Override
    public boolean isHigherPrice(AdLoader ad, AdLoader newAd) {
        // Ranking comes from controller priority, not from a direct price comparison.
        return loadController.isHigherPriority(ad, newAd);
    }

    public String getLogTag() {
        return logTag2;
    }

    @Override
    public void checkPriceLimit(AdLoader ad) {
        // Nothing happens when checkChain() is false. With level 3 and 1 hit, the controller gets
        // an error carrying the hit count. With 3 or more hits, the case is only logged, and so is
        // any level of 1 or below.
        if (selected.getHits() < level && checkChain()) {
            AppLogger.logSection(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + selected.getHits() + StringDecoder.decode(new byte[]{}, new byte[]{}) + level + StringDecoder.decode(new byte[]{}, new byte[]{}));
            loadController.onLoaderError(ad, selected.getHits());
        } else if (checkChain() && level > 1 && selected.getHits() >= level) {
            AppLogger.logSection(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + selected.getHits() + StringDecoder.decode(new byte[]{}, new byte[]{}) + level + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (checkChain() && level <= 1) {
            AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public void resetAndLoad() {
        loadController.clear();
        loadController.setLogTags(logTag, logPrefix, getLogTag());
        requestHandler.setLogTags(getLogTag(), logPrefix);
    }

    @Override
    public void onReset() {
        // Stopping here is what later lets hasPriceMismatch() return true.
        loadController.stop();
    }
}
