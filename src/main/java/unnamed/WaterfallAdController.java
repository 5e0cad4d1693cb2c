/*
 * Shows an ad from a waterfall chain of ad loaders and answers whether one can be shown.
 * showFromChain takes the chain's loaded loader, or a fallback from AdLoaderSelector, and swaps it
 * for another candidate when its isReady or expiry check fires. Otherwise it weighs the loader
 * against obtainLoader or obtainLoaders, then builds a show loader and calls show, or calls
 * reportLoad when the config rates it below eCPM. With no loader it defers to the next chain or
 * reports 509 or 500 to the listener. canShow walks the same list and swaps out flagged loaders
 * the same way; both paths share the chain's loaders list, logBuilder, fromFallback and listener.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * Waterfall controller that picks the best available loader and shows its ad.
 */
public class WaterfallAdController extends WaterfallAdLoader {

    /**
     * Builds the controller from the request state and sets up the log prefix.
     *
     * @param builder the request state
     */
    public WaterfallAdController(RequestState builder) {
        super(builder);
        // The prefix is built only after super returns, from the inherited unitId and adType
        // fields plus the builder's label.
        logPrefix = StringDecoder.decode(new byte[]{}, new byte[]{}) + unitId + StringDecoder.decode(new byte[]{}, new byte[]{}) + builder.getLabel() + StringDecoder.decode(new byte[]{}, new byte[]{}) + adType + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Shows an ad for the given chain. Expired loaders are replaced by the next
     * candidate, otherwise the best loader is chosen and asked to show; if no
     * loader is available the next chain is tried or an error is reported.
     */
    public static void showFromChain(WaterfallAdLoader chain, Activity activity, int flags) {
        AppLogger.logInfo(chain.logTag, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The bucket is ranked from the list as it stands before any change below, so it can be
        // the same object as the loaded loader.
        AdLoader loader = chain.findLoadedLoader(true);
        AdLoader bucket = selectLoaderBucket(chain.loaders);
        if (chain.loaders.size() > 0) {
            chain.getConfig().report(chain.adSource);
        }

        // With no loaded loader, only the first element of the selector's result is used. A
        // fallback is flagged with fromFallback and prepended so the chain treats it as its front
        // loader.
        if (loader == null) {
            AdLoader[] fallbacks = AdLoaderSelector.selectLoaderPair(chain.unitId, chain.config, null, true, false);
            if (fallbacks.length > 0) {
                loader = fallbacks[0];
            }
            if (loader != null) {
                chain.fromFallback = true;
                chain.prependLoader(loader);
            } else {
                AppLogger.logInfo(chain.logTag, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        if (loader != null) {
            loader.setChain(chain);
            AppLogger.logInfo(chain.logTag, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean expired = loader.isReady();
            boolean mayBeExpired = AdLoadEntry.isLoaderExpired(loader);
            // Either check sends the loader to the replacement branch. isReady is tested first, so
            // when both are true the first message is the one reported.
            if (expired || mayBeExpired) {
                String msg = "";
                if (expired) {
                    msg = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else if (mayBeExpired) {
                    msg = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                AppLogger.logInfo(chain.logTag, chain.logPrefix + msg + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getName());
                // A ranked bucket is taken out of the list and becomes the replacement. Without
                // one, the flagged loader is removed and pollLoader fetches another of the same
                // cached kind; if the poll returns the flagged loader itself it is discarded.
                if (bucket != null) {
                    chain.loaders.remove(bucket);
                    AppLogger.logInfoToFile(chain.logTag, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + bucket.getName(), chain.exposed);
                } else {
                    chain.removeLoader(loader);
                    bucket = chain.pollLoader(loader.isCached(), true);
                    if (bucket == loader) {
                        bucket = null;
                    }
                    if (bucket != null) {
                        AppLogger.logInfoToFile(chain.logTag, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + bucket.getName(), chain.exposed);
                    }
                }
                // The replacement goes to the front and showAd re-enters this method, so the new
                // loader passes through the same checks. The flagged loader is unlinked first.
                if (bucket != null) {
                    AppLogger.logInfo(chain.logTag, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + bucket.getName());
                    chain.logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    chain.unlinkLoader(loader, false);
                    chain.prependLoader(bucket);
                    chain.showAd(activity, flags);
                } else {
                    // With no replacement, the loader is marked as failed and the listener, if
                    // set, gets status 503 with the same message.
                    AppLogger.logInfo(chain.logTag, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    loader.markShowFailed(StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                    AdEventListener proxy = chain.listener;
                    if (proxy != null) {
                        proxy.onStatusChanged(new StatusInfo(503, msg));
                    }
                }
                return;
            } else {
                AppLogger.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getName());
            }

            AdLoader bestLoader;
            // The tracker's config check decides the bidding mode passed to obtainLoader or
            // obtainLoaders.
            boolean isDirectBidding = AdLoadTracker.hasConfig(loader);
            // Without preloading, one alternative is asked for. If found, it takes the front of
            // the list. The current loader, unless preloaded, is put back under adSource and the
            // config is told.
            if (!chain.preloadEnabled) {
                bestLoader = chain.obtainLoader(loader, isDirectBidding);
                if (bestLoader != null) {
                    chain.logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    chain.removeLoader(loader);
                    // 正在展示的广告，要放在最前面
                    chain.prependLoader(bestLoader);
                    if (!loader.isPreloaded()) {
                        chain.putLoader(chain.adSource, loader);
                        chain.getConfig().report(chain.adSource);
                    }
                    AppLogger.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + bestLoader.getPriority() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPriority() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    // No alternative and the tracker still counts the loader as valid: code 1 is
                    // reported, the loader is requeued or consumed, fromFallback is cleared, the
                    // listener gets -500, and nothing is shown. Otherwise the current loader
                    // itself is shown.
                    if (AdLoadTracker.isStillValid(loader)) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        AppLogger.logWarn(chain.logTag, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        EventReporter3.reportWithCode(loader.getUuid(), 1);
                        if (!loader.isPreloaded()) {
                            chain.logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            chain.removeLoader(loader);
                            chain.putLoader(chain.adSource, loader);
                            chain.getConfig().report(chain.adSource);
                        } else {
                            AppLogger.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                            loader.consume();
                        }

                        chain.fromFallback = false;
                        AdEventListener proxy = chain.listener;
                        if (proxy != null) {
                            proxy.onStatusChanged(new StatusInfo(-500, StringDecoder.decode(new byte[]{}, new byte[]{})));
                        }

                        return;
                    } else {
                        AppLogger.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        bestLoader = loader;
                    }
                }
            } else {
                // The preload path expects at least two elements: index 0 is the best loader,
                // index 1 the runner-up used only for bid logging.
                AdLoader[] pairLoaders = chain.obtainLoaders(loader, isDirectBidding);
                bestLoader = pairLoaders[0];
                AdLoader secondBestLoader = pairLoaders[1];
                if (bestLoader != null) {
                    // A preloaded loader is consumed before the swap because its data is being
                    // replaced.
                    if (loader.isPreloaded()) {
                        // 已经使用过这条预加载数据
                        loader.consume();
                    }
                    chain.logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    chain.removeLoader(loader);
                    chain.prependLoader(bestLoader);
                    if (!loader.isPreloaded()) {
                        chain.putLoader(chain.adSource, loader);
                        chain.getConfig().report(chain.adSource);
                    }
                    if (AdLoadTracker.isStillValid(loader)) {
                        EventReporter3.reportWithCode(loader.getUuid(), 1);
                    }
                    AppLogger.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + bestLoader.getPriority() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPriority() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    // Same outcome as the non-preload path when no alternative exists: report,
                    // requeue or consume, -500 to the listener, return.
                    if (AdLoadTracker.isStillValid(loader)) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        AppLogger.logWarn(chain.logTag, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        EventReporter3.reportWithCode(loader.getUuid(), 1);
                        if (!loader.isPreloaded()) {
                            chain.logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            chain.removeLoader(loader);
                            chain.putLoader(chain.adSource, loader);
                            chain.getConfig().report(chain.adSource);
                        } else {
                            AppLogger.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                            loader.consume();
                        }

                        chain.fromFallback = false;
                        AdEventListener proxy = chain.listener;
                        if (proxy != null) {
                            proxy.onStatusChanged(new StatusInfo(-500, StringDecoder.decode(new byte[]{}, new byte[]{})));
                        }

                        return;
                    } else {
                        AppLogger.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        bestLoader = loader;
                    }
                }
                // Bid results are logged only for a loader the config does not rate below eCPM,
                // the same test that gates showing below.
                if (chain.getConfig() != null && !chain.getConfig().isLoaderBelowEcpm(null, bestLoader)) {
                    BidResultLogger.logBidResult(bestLoader, loader, secondBestLoader);
                }

            }


            // A fresh show loader is built from the chosen one with the chain's context, config,
            // stats reporter, placement and listener. Its chain is set before show so its
            // callbacks can reach this chain. A loader below eCPM is only passed to reportLoad.
            if (chain.getConfig() != null && !chain.getConfig().isLoaderBelowEcpm(null, bestLoader)) {
                AdLoader directLoader = bestLoader.createShowLoader(chain.context, chain.getConfig(), chain.statsReporter, chain.placementId, chain.listener);
                directLoader.setChain(chain);
                directLoader.show(activity, flags);
            } else {
                chain.reportLoad(bestLoader);
            }
        } else if (chain.next != null) {
            AppLogger.logInfo(chain.logTag, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            chain.next.showAd(activity, flags);
        } else {
            AppLogger.logInfo(chain.logTag, chain.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            chain.fromFallback = false;
            int code;
            String msg;
            // Code 509 is used when the config holds a cache for this placement, 500 otherwise.
            // Both go to the listener only if one is set.
            if (chain.getConfig().hasCache(chain.placementId)) {
                code = 509;
                msg = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                code = 500;
                msg = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            AdEventListener proxy = chain.listener;
            if (proxy != null) {
                proxy.onStatusChanged(new StatusInfo(code, msg));
            }
        }
    }

    /**
     * Picks the loader with the highest priority, then the highest weight,
     * then the highest order.
     *
     * @param loaders list of placement loaders
     * @return the best loader, or null if the list is empty
     */
    private static AdLoader selectLoaderBucket(List<AdLoader> loaders) {
        // Compares by priority, then weight, then order, keeping the higher each time. Example:
        // A(2,5,1), B(2,5,3), C(1,9,9) gives A, then B because the order is 3 over 1, then C loses
        // on priority, so B is returned. An exact tie keeps the earlier item, and an empty list
        // yields null.
        AdLoader loader = null;
        for (AdLoader item : loaders) {
            if (loader == null) {
                loader = item;
                continue;
            }

            if (loader.getPriority() == item.getPriority()) {
                if (loader.getWeight() == item.getWeight()) {
                    if (loader.getOrder() < item.getOrder()) {
                        loader = item;
                    }
                } else if (loader.getWeight() < item.getWeight()) {
                    loader = item;
                }
            } else if (loader.getPriority() < item.getPriority()) {
                loader = item;
            }
        }
        return loader;
    }


    @Override
    public void showAd(Activity activity, int flags) {
        // Delegates to the static method so that a chain and its next chain share one code path.
        showFromChain(this, activity, flags);
    }

    @Override
    public boolean canShow() {
        // A loader counts as showable unless it is preloaded, pooled or cached and also flagged by
        // isReady or the expiry check.
        AdLoader loader = findLoadedLoader(true);
        if (loader != null) {
            // A flagged loader is replaced by the peeked loader of the same cached kind, and
            // canShow is asked again. The recursion ends when the front loader passes or no
            // candidate is left.
            if ((loader.isPreloaded() || loader.isPooled() || loader.isCached()) &&
                    (loader.isReady() || AdLoadEntry.isLoaderExpired(loader))) {
                // 已经使用过这条预加载数据
                AdLoader nextLoader = peekLoader(loader.isCached());
                if (nextLoader != null) {
                    AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + nextLoader.getName(), exposed);
                    logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    removeLoader(loader);
                    // 正在展示的广告，要放在最前面
                    prependLoader(nextLoader);
                    return canShow();
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else if (next != null) {
            return next.canShow();
        } else {
            return false;
        }
    }
}
