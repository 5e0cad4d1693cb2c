/*
 * Decides which ad loader in the chain gets shown, keeping the loader to show at the front of the
 * inherited loaders list. showAd takes the first loader, or picks one from AdLoaderSelector if the
 * chain is empty. It swaps out idle or expired loaders and calls itself again. It then asks
 * obtainLoader or obtainLoaders for a replacement, and any loader moved aside that was not from
 * the cache goes to the cache through putLoader. The loader finally picked is shown through
 * createShowLoader, or only reported when it falls below the ecpm check. canShow runs the same
 * idle-or-expired swap without showing, and onLoaderSwitch moves a newly chosen loader to the
 * front.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class ChainAdLoader extends AdChainBase {
    public ChainAdLoader(RequestState state) {
        super(state);
        // logPrefix is built once from unitId, the state label and adType, and goes in front of
        // every log line in this class; unitId and adType are read after super(state), so they
        // hold whatever the base constructor set.
        this.logPrefix = StringDecoder.decode(new byte[]{}, new byte[]{}) + this.unitId + StringDecoder.decode(new byte[]{}, new byte[]{}) + state.getLabel() + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.adType + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Called when the chain moves from current to next. Both loaders end up recorded in the loader
     * cache unless they came from it.
     */
    @Override
    public void onLoaderSwitch(AdLoader next, AdLoader current) {
        // A null current is allowed and only skips the cleanup; next has no null check, so callers
        // must pass a non-null next.
        if (current != null) {
            if (current.getChain() != null) {
                logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Detaches current from the chain that owns it, which need not be this one.
                current.getChain().removeLoader(current);
            }

            if (!current.isFromCache()) {
                putLoader(adSource, current);// 记录到loader缓存中
            }
        }

        if (!next.isFromCache()) {
            logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Removing before prepending keeps next from appearing twice in the list.
            removeLoader(next);
            putLoader(adSource, next);// 记录到loader缓存中
            prependLoader(next);
        }
    }

    /**
     * Shows an ad, or reports a status code through dispatchMessage or the listener when nothing
     * can be shown. The method may call itself again after swapping a stale loader to the front.
     */
    @Override
    public void showAd(Activity activity, int requestCode) {
        AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}), exposed);
        AdLoader adLoader = getFirstLoader();
        AdLoader nextLoader = null;
        // 获取即将展示的广告源对象。如果缓存仓库中查不到，才重新获取一个广告源对象
        if (adLoader == null) {
            // Only the first element of the selected array is used; an empty array leaves adLoader
            // null and ends in the 500/509 branch below.
            AdLoader[] nativeLoaders = AdLoaderSelector.selectLoaderPair(unitId, config, null, true, false);
            if (nativeLoaders.length > 0) {
                adLoader = nativeLoaders[0];
            }
            if (adLoader != null) {
                // fromFallback records that the loader came from selection rather than from the
                // chain; the paths below that keep a still-valid loader reset it to false.
                fromFallback = true;
                prependLoader(adLoader);
            } else {
                AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        if (loaders.size() > 0) {
            nextLoader = loaders.get(0);
        }
        // 当前缓存的对象展示
        if (adLoader != null) {
            adLoader.setChain(this);
            AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}), exposed);
            boolean isLoaderIdle = adLoader.isLoaderIdle();
            boolean isExpired = AdLoadEntry.isLoaderExpired(adLoader);
            // An idle or expired loader cannot be shown, so a replacement is looked for before
            // anything is displayed.
            if (isLoaderIdle || isExpired) {
                final String action = isLoaderIdle ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
                AppLogger.logInfoToFile(logTag, logPrefix + action + StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.getLoaderInfo(), exposed);
                if (nextLoader != null) {
                    AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + nextLoader.getLoaderInfo(), exposed);
                } else {
                    removeLoader(adLoader);
                    // pollLoader is asked for a loader of the same bidding kind; the identity
                    // check below stops the loader just removed from coming straight back.
                    nextLoader = pollLoader(adLoader.isBidding(), true);
                    if (nextLoader == adLoader) {// 确保用完就不能用了
                        nextLoader = null;
                    }
                    if (nextLoader != null) {
                        AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + nextLoader.getLoaderInfo(), exposed);
                    }
                }
                if (nextLoader != null) {
                    logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    unlinkLoader(adLoader, false);
                    prependLoader(nextLoader);
                    // The stale loader has been unlinked and the replacement prepended, so the
                    // next pass starts from the replacement.
                    showAd(activity, requestCode);// 递归调用自己，尝试重新获取缓存
                } else {
                    AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}), exposed);
                    final String desc = StringDecoder.decode(new byte[]{}, new byte[]{}) + action;
                    adLoader.markShowFailed(desc);
                    // With no replacement, the stale loader is marked failed and 503 is sent,
                    // carrying the idle or expired reason as its message.
                    dispatchMessage(new StatusInfo(503, action));
                }
                return;
            }
            AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.getLoaderInfo());
            final boolean sdkSupport = AdLoadTracker.hasConfig(adLoader);
            // Without preload, obtainLoader returns a single replacement; with preload,
            // obtainLoaders also returns a cache loader used only for bid logging.
            if (!preloadEnabled) {
                // A negative compareLoaders result means nextLoader ranks ahead of adLoader.
                // nextLoader then becomes the one considered for display.
                if (compareLoaders(adLoader, nextLoader) < 0) {// 下一个广告源排序更靠前时，交换一下
                    logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    removeLoader(nextLoader);
                    prependLoader(nextLoader);
                    adLoader = nextLoader;
                }
                // A non-null result replaces adLoader at the front; adLoader is cached and
                // reported unless it already came from the cache.
                nextLoader = obtainLoader(adLoader, sdkSupport);
                if (nextLoader != null) {
                    logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    removeLoader(adLoader);
                    prependLoader(nextLoader);
                    if (!adLoader.isFromCache()) {
                        putLoader(adSource, adLoader);
                        getConfig().report(adSource);
                    }
                    AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + nextLoader.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    // No replacement, but the current loader is still valid. The method reports
                    // code 1 for its uuid, caches a fresh loader or releases a cached one, tells
                    // the listener -500, and returns without showing.
                    if (AdLoadTracker.isStillValid(adLoader)) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        AppLogger.logWarn(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        fromFallback = false;
                        final String uuid = adLoader.getUuid();
                        EventReporter3.reportWithCode(uuid, 1);
                        if (!adLoader.isFromCache()) {
                            putLoader(adSource, adLoader);
                            getConfig().report(adSource);
                        } else {
                            AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                            adLoader.release();
                        }
                        if (listener != null) {
                            listener.onStatusInfo(new StatusInfo(-500, StringDecoder.decode(new byte[]{}, new byte[]{})));
                        }
                        return;
                    } else {
                        AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        nextLoader = adLoader;// 没有可替换的广告源，仍展示当前的
                    }
                }
            } else {
                // Index 0 is the loader to show and index 1 the cache loader, so the array must
                // have at least two elements.
                final AdLoader[] adLoaders = obtainLoaders(adLoader, sdkSupport);
                nextLoader = adLoaders[0];// 下次展示广告的广告源实例
                final AdLoader cacheLoader = adLoaders[1];
                if (nextLoader != null) {
                    // A cached loader is released as soon as it is displaced, whereas a fresh one
                    // is put into the cache just below.
                    if (adLoader.isFromCache()) {
                        adLoader.release();
                    }
                    logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    removeLoader(adLoader);
                    prependLoader(nextLoader);
                    if (!adLoader.isFromCache()) {
                        putLoader(adSource, adLoader);
                        getConfig().report(adSource);
                    }
                    // Code 1 is reported for the displaced loader's uuid only while it is still
                    // valid.
                    if (AdLoadTracker.isStillValid(adLoader)) {
                        final String uuid = adLoader.getUuid();
                        EventReporter3.reportWithCode(uuid, 1);
                    }
                    AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + nextLoader.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    if (AdLoadTracker.isStillValid(adLoader)) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        AppLogger.logWarn(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        fromFallback = false;
                        final String uuid = adLoader.getUuid();
                        EventReporter3.reportWithCode(uuid, 1);
                        if (!adLoader.isFromCache()) {
                            putLoader(adSource, adLoader);
                            getConfig().report(adSource);
                        } else {
                            AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                            adLoader.release();
                        }
                        if (listener != null) {
                            listener.onStatusInfo(new StatusInfo(-500, StringDecoder.decode(new byte[]{}, new byte[]{})));
                        }
                        return;
                    } else {
                        AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        nextLoader = adLoader;// 没有可替换的广告源，仍展示当前的
                    }
                }
                // Bid results are logged under the same condition that decides display below, so
                // only shown loaders are logged.
                if (config != null && !config.isLoaderBelowEcpm(null, nextLoader)) {
                    BidResultLogger.logBidResult(nextLoader, adLoader, cacheLoader);
                }
            }
            // nextLoader is non-null here, because each path either assigns it or returns first.
            // The loader is shown only when config exists and the loader passes the ecpm check.
            if(config != null && !config.isLoaderBelowEcpm(null, nextLoader)){
                // The shown instance is a new loader built from nextLoader and tied to this chain,
                // so later switches come back through onLoaderSwitch.
                AdLoader showLoader = nextLoader.createShowLoader(context, getConfig(), statsReporter, placementId, listener);
                showLoader.setChain(this);
                showLoader.show(activity, requestCode);
            }else {
                reportLoad(nextLoader);
            }
        } else {
            // The chain is empty and no fallback was found.
            AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}), exposed);
            fromFallback = false;
            final boolean hasCache = getConfig().hasCache(placementId);
            final String action = hasCache ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
            // For example, when the placement has a cache entry, 509 is sent with the
            // cache-related message; otherwise 500 is sent.
            final int code = hasCache ? 509 : 500;
            dispatchMessage(new StatusInfo(code, action));
        }
    }

    /**
     * Returns true when the front loader can be shown. Only loaders that are from the cache,
     * reusable or bidding go through the idle-or-expired check; any other front loader counts as
     * showable.
     */
    @Override
    public boolean canShow() {
        AdLoader current = getFirstLoader();
        if (current != null) {
            if ((current.isFromCache() || current.isReusable() || current.isBidding()) && (current.isLoaderIdle() || AdLoadEntry.isLoaderExpired(current))) {// 当前广告源的时机已过
                    // peekLoader is used, not pollLoader; the swap below removes only current.
                    AdLoader next = peekLoader(current.isBidding());// 尝试获取下一个广告源给出时机判断
                if (next != null) {// 找到备用的广告源，切换后重新判断
                    AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + next.getLoaderInfo(), exposed);
                    logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    removeLoader(current);
                    prependLoader(next);
                    // Each pass removes the stale front loader, so the recursion ends once a front
                    // loader passes the check or no replacement is found.
                    return canShow();
                } else {// 已查不到备用的广告源
                    return false;
                }
            }
            return true;
        }
        return false;
    }

}
