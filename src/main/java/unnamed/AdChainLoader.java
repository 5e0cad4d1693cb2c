/*
 * Wraps an ad loader in a chain that reports its load results to a listener and decides, at show
 * time, which loader actually displays. create builds the chain and makes it the loader's load
 * callback. Results arriving through onAdLoaded, onExpired or destroy pass through
 * handleLoaderResult, which sets the shared fromFallback flag and notifies the listener on the
 * main thread. findLoader and showAd proceed only after that flag is set. canShow and showAd
 * replace a shown or expired head with a loader from peekLoader or pollLoader and retry
 * recursively, and showAd may swap the head for a loader chosen by obtainLoader or obtainLoaders
 * before building a show loader.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载链
 * 管理广告加载器的链式调用
 */
public class AdChainLoader extends AdLoaderChain {

    /**
     * Builds logPrefix once from unitId, the request label, adType and one of two markers picked
     * by AdConfig.isEnabled(), so each log call below carries the same prefix.
     */
    public AdChainLoader(RequestState requestState) {
        super(requestState);
        String disabledText = StringDecoder.decode(new byte[] {}, new byte[] {});
        String enableConfig = AdConfig.isEnabled() ? StringDecoder.decode(new byte[] {}, new byte[] {}) : disabledText;
        logPrefix = StringDecoder.decode(new byte[] {}, new byte[] {}) + unitId + StringDecoder.decode(new byte[] {}, new byte[] {}) + requestState.getLabel() + StringDecoder.decode(new byte[] {}, new byte[] {}) + adType + StringDecoder.decode(new byte[] {}, new byte[] {}) + enableConfig + StringDecoder.decode(new byte[] {}, new byte[] {});
    }
    
    /**
     * 创建广告链加载器
     */
    public static AdChainLoader create(RequestState requestState, AdLoader loader) {
        // The loader must be non-null, since attachLoader reads its callback straight away.
        AdChainLoader chainLoader = new AdChainLoader(requestState);
        chainLoader.attachLoader(loader);
        return chainLoader;
    }
    
    /**
     * 挂载加载器
     */
    private void attachLoader(AdLoader loader) {
        // The chain starts with the given loader as its only element.
        head = loader;
        tail = loader;
        
        // 如果加载器的回调不是广告链加载器，则将其移出后重新设置头尾
        if (loader.getLoadCallback() == null || !AdChainLoader.class.isInstance(loader.getLoadCallback())) {
            // Runs only when the loader is not already reporting to some AdChainLoader; a loader
            // whose callback already is one keeps that callback and is not re-linked.
            logBuilder.append(StringDecoder.decode(new byte[] {}, new byte[] {}));
            removeLoader(loader);
            
            // Head and tail are set again after removeLoader so the loader remains the chain's
            // only element whatever that call changed.
            head = loader;
            tail = loader;
            // 设置监听者
            loader.setLoadCallback(this);
        }
    }
    
    @Override
    public void destroy() {
        // With no loader in the chain there is nothing to report.
        if (isEmpty()) {
            return;
        }
        AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}) + head.getSourceName());
        // Rather than releasing the head, this posts a report of it as loaded on the main thread,
        // which goes through onAdLoaded and handleLoaderResult to the listener.
        ThreadHelper.runOnMainThread(this::reportCurrentLoader, false);
    }
    
    /**
     * 以当前头部加载器回调加载结果
     */
    private void reportCurrentLoader() {
        onAdLoaded(head);
    }
    
    @Override
    public boolean canShow() {
        AdLoader loader = getFirstLoader();
        if (loader == null) {
            return false;
        }
        // Java precedence groups this as (not pooled, not loaded and not cached) OR (not shown and
        // not expired); for example a loaded loader that is unshown and unexpired passes, while a
        // cached loader that was already shown falls through.
        if (!loader.isPooled() && !loader.isLoaded() && !loader.isCached() || !loader.isShown() && !AdLoadEntry.isLoaderExpired(loader)) {
            return true;
        }
        // 当前加载器已展示或已过期时，换用下一个加载器再判断
        AdLoader nextLoader = peekLoader(loader.isCached());
        // The replacement comes from peekLoader using the old head's cached flag; the old head is
        // removed and the new one put first, and the recursion repeats until a head passes or
        // peekLoader returns null.
        if (nextLoader != null) {
            AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}) + nextLoader.getSourceName(), exposed);
            logBuilder.append(StringDecoder.decode(new byte[] {}, new byte[] {}));
            removeLoader(loader);
            prependLoader(nextLoader);
            return canShow();
        }
        return false;
    }
    
    @Override
    public AdLoader findLoader(boolean allowAdChainLoader) {
        // Loaders are handed out only after a successful load result has set fromFallback.
        if (fromFallback) {
            if (head != null) {
                // With a head present the answer comes from it alone, even when allowAdChainLoader
                // is false.
                return head.getFirstAvailable();
            }
            if (allowAdChainLoader) {
                // Only reached when the chain has no head: a peeked loader is put first and
                // returned through getFirstLoader.
                AdLoader loader = peekLoader(false);
                if (loader != null) {
                    AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}) + loader.getSourceName(), exposed);
                    prependLoader(loader);
                    return getFirstLoader();
                }
            }
        }
        return null;
    }
    
    @Override
    public void showAd(Activity activity, int sceneId) {
        AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}), exposed);
        
        StatusInfo statusInfo;
        
        // Without a prior successful load result the show is refused with status -500.
        if (fromFallback) {
            AdLoader loader = getFirstLoader();
            if (loader == null) {
                // An active config with a listener gets status 506 directly; otherwise 509 goes
                // through dispatchMessage.
                if (getConfig() != null && getConfig().isActive() && listener != null) {
                    listener.onStatusInfo(new StatusInfo(506, StringDecoder.decode(new byte[] {}, new byte[] {})));
                } else {
                    AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}), exposed);
                    statusInfo = new StatusInfo(509, StringDecoder.decode(new byte[] {}, new byte[] {}));
                    dispatchMessage(statusInfo);
                }
                return;
            }
            // The callback is set to this chain before any branch, so later results from this
            // loader come back here.
            loader.setLoadCallback(this);
            AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}), exposed);
            boolean shown = loader.isShown();
            boolean expired = AdLoadEntry.isLoaderExpired(loader);
            if (shown || expired) {
                String reason;
                if (shown) {
                    reason = StringDecoder.decode(new byte[] {}, new byte[] {});
                } else {
                    reason = StringDecoder.decode(new byte[] {}, new byte[] {});
                }
                AppLogger.logInfoToFile(logTag, logPrefix + reason + StringDecoder.decode(new byte[] {}, new byte[] {}) + loader.getSourceName(), exposed);
                removeLoader(loader);
                // pollLoader may return the very loader just removed; that is treated as no
                // replacement, which keeps the recursion below from retrying the same shown or
                // expired loader.
                AdLoader nextLoader = pollLoader(loader.isCached(), true);
                if (nextLoader == loader) {
                    nextLoader = null;
                }
                if (nextLoader != null) {
                    AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}) + nextLoader.getSourceName(), exposed);
                    logBuilder.append(StringDecoder.decode(new byte[] {}, new byte[] {}));
                    unlinkLoader(loader, false);
                    prependLoader(nextLoader);
                    // Re-entering runs the shown or expired check on the new head, so a run of
                    // used-up loaders is walked one by one until a usable head or no replacement
                    // is found.
                    showAd(activity, sceneId);
                } else {
                    AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}), exposed);
                    // With no replacement, an active config with a listener gets 506; otherwise
                    // the fail reason is recorded on the loader and 503 carrying the reason is
                    // dispatched.
                    if (getConfig() != null && getConfig().isActive() && listener != null) {
                        loader.setShowFailReason(StringDecoder.decode(new byte[] {}, new byte[] {}));
                        listener.onStatusInfo(new StatusInfo(506, StringDecoder.decode(new byte[] {}, new byte[] {})));
                    } else {
                        loader.setShowFailReason(StringDecoder.decode(new byte[] {}, new byte[] {}) + reason);
                        statusInfo = new StatusInfo(503, reason);
                        dispatchMessage(statusInfo);
                    }
                }
            } else {
                AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}) + loader.getSourceName());
                // The hasConfig result is passed to obtainLoader or obtainLoaders, which may
                // choose another loader to show in place of the current head.
                boolean isLoaderValid = AdLoadTracker.hasConfig(loader);
                AdLoader primaryLoader;
                AdLoader fallbackLoader;
                if (!preloadEnabled) {
                    // 获取主要加载器
                    primaryLoader = obtainLoader(loader, isLoaderValid);
                    // When another loader is chosen it becomes the head; the displaced loader,
                    // unless pooled, is stored under adSource and the config is told about it.
                    if (primaryLoader != null) {
                        logBuilder.append(StringDecoder.decode(new byte[] {}, new byte[] {}));
                        removeLoader(loader);
                        prependLoader(primaryLoader);
                        if (!loader.isPooled()) {
                            putLoader(adSource, loader);
                            getConfig().report(adSource);
                        }
                        AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}) + primaryLoader.getSummary() + StringDecoder.decode(new byte[] {}, new byte[] {}) + loader.getSummary() + StringDecoder.decode(new byte[] {}, new byte[] {}));
                    } else {
                        // No replacement and the loader still counts as valid: it leaves the pool,
                        // is reported with code 1, fromFallback is cleared so a further showAd is
                        // refused until the next load result, and the listener gets -500.
                        if (AdLoadTracker.isStillValid(loader)) {
                            StringDecoder.decode(new byte[] {}, new byte[] {});
                            AppLogger.logWarn(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}));
                            if (loader.isPooled()) {
                                AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}));
                                loader.removeFromPool();
                            }
                            EventReporter3.reportWithCode(loader.getPositionId(), 1);
                            fromFallback = false;
                            if (listener != null) {
                                listener.onStatusInfo(new StatusInfo(-500, StringDecoder.decode(new byte[] {}, new byte[] {})));
                            }
                            return;
                        }
                        AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}));
                        // Otherwise the current head itself is shown.
                        primaryLoader = loader;
                    }
                } else {
                    // 获取两个加载器
                    AdLoader[] loaders = obtainLoaders(loader, isLoaderValid);
                    // Index 0 is the loader to show; index 1 is used only in the bid result log
                    // below.
                    primaryLoader = loaders[0];
                    fallbackLoader = loaders[1];
                    if (primaryLoader != null) {
                        // Unlike the non-preload branch, the displaced loader leaves the pool
                        // before the swap, and is reported with code 1 only if it is still valid.
                        if (loader.isPooled()) {
                            loader.removeFromPool();
                        }
                        logBuilder.append(StringDecoder.decode(new byte[] {}, new byte[] {}));
                        removeLoader(loader);
                        prependLoader(primaryLoader);
                        if (!loader.isPooled()) {
                            putLoader(adSource, loader);
                            getConfig().report(adSource);
                        }
                        if (AdLoadTracker.isStillValid(loader)) {
                            EventReporter3.reportWithCode(loader.getPositionId(), 1);
                        }
                        AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}) + primaryLoader.getSummary() + StringDecoder.decode(new byte[] {}, new byte[] {}) + loader.getSummary() + StringDecoder.decode(new byte[] {}, new byte[] {}));
                    } else {
                        // Same refusal path as in the non-preload branch.
                        if (AdLoadTracker.isStillValid(loader)) {
                            StringDecoder.decode(new byte[] {}, new byte[] {});
                            AppLogger.logWarn(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}));
                            if (loader.isPooled()) {
                                AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}));
                                loader.removeFromPool();
                            }
                            EventReporter3.reportWithCode(loader.getPositionId(), 1);
                            fromFallback = false;
                            if (listener != null) {
                                listener.onStatusInfo(new StatusInfo(-500, StringDecoder.decode(new byte[] {}, new byte[] {})));
                            }
                            return;
                        }
                        AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}));
                        primaryLoader = loader;
                    }
                    AdLoadController2 config = this.config;
                    // Bid results are logged only when a config exists and isLoaderBelowEcpm is
                    // false for the chosen loader.
                    if (config != null && !config.isLoaderBelowEcpm(null, primaryLoader)) {
                        BidResultLogger.logBidResult(primaryLoader, loader, fallbackLoader);
                    }
                }
                
                AdLoadController2 config3 = this.config;
                // A missing config, or a chosen loader for which isLoaderBelowEcpm is true, is not
                // displayed; reportLoad receives it instead.
                if (config3 == null || config3.isLoaderBelowEcpm(null, primaryLoader)) {
                    reportLoad(primaryLoader);
                    return;
                }
                // Display goes through a separate loader built from the chosen one, whose callback
                // is also this chain so its results come back here.
                AdLoader selectedAdLoader = primaryLoader.createShowLoader(context, getConfig(), statsReporter, placementId, listener);
                selectedAdLoader.setLoadCallback(this);
                selectedAdLoader.show(activity, sceneId);
            }
        } else {
            AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}), exposed);
            statusInfo = new StatusInfo(-500, StringDecoder.decode(new byte[] {}, new byte[] {}));
            dispatchMessage(statusInfo);
        }
    }

    @Override
    public void refresh() {
        
    }
    
    @Override
    public void onExpired(AdLoader loader) {
        AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}) + loader.getSourceId() + StringDecoder.decode(new byte[] {}, new byte[] {}) + loader.getSourceName() + StringDecoder.decode(new byte[] {}, new byte[] {}), exposed);
        // An expiry takes the same path as a load; the loader's available flag decides which
        // listener callback fires.
        handleLoaderResult(loader);
    }

    @Override
    public void onAdLoaded(AdLoader adLoader) {
        // A null result is ignored before any logging.
        if (adLoader == null) {
            return;
        }
        AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}) + adLoader.getSourceId() + StringDecoder.decode(new byte[] {}, new byte[] {}) + adLoader.getSourceName() + StringDecoder.decode(new byte[] {}, new byte[] {}), exposed);
        handleLoaderResult(adLoader);
    }

    @Override
    public void loadAds() {
        
    }

    /**
     * 处理加载器结果
     */
    private void handleLoaderResult(AdLoader adLoader) {
        // Results arriving after the chain has emptied are dropped without touching fromFallback.
        if (isEmpty()) return;
        if (adLoader.available) {
            // Setting fromFallback here is what unlocks findLoader and showAd; the failure branch
            // clears it.
            fromFallback = true;
            AdLoader firstLoader;
            String loaderInfo = "";
            if ((firstLoader = getFirstLoader()) != null) {
                // The summary describes the chain's current head, which may differ from the loader
                // that reported.
                loaderInfo = StringDecoder.decode(new byte[] {}, new byte[] {}) + firstLoader.getSourceType() + StringDecoder.decode(new byte[] {}, new byte[] {}) + firstLoader.getSourceName() + StringDecoder.decode(new byte[] {}, new byte[] {}) + firstLoader.getBidPrice() + StringDecoder.decode(new byte[] {}, new byte[] {});
            }
            AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}) + adLoader.getSourceId() + StringDecoder.decode(new byte[] {}, new byte[] {}) + adLoader.getSourceName() + StringDecoder.decode(new byte[] {}, new byte[] {}) + adLoader.getSourceName(), exposed);
            AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}) + loaderInfo, exposed);
            // Listener callbacks run on the main thread.
            ThreadHelper.runOnMainThreadImmediately(this::notifyLoaded);
        } else {
            fromFallback = false;
            ThreadHelper.runOnMainThreadImmediately(this::notifyLoadFailed);
        }
    }

    private void notifyLoaded() {
        AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[] {}, new byte[] {}), exposed);
        // Without a listener the result is only logged.
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    private void notifyLoadFailed() {
        // A failure reaches the listener as onError with a message from StringDecoder.
        if (listener != null) {
            listener.onError(StringDecoder.decode(new byte[] {}, new byte[] {}));
        }
    }
}
