/*
 * Builds the ad-loading pipeline for one ad position from its PositionConfigBean. loadAds first
 * turns the bid-config items into loaders held by a single BiddingAdHandler or ChainAdLoader. It
 * then turns the ordinary ad-config items into a linked list of chain nodes, one node per run of
 * equal priorityS. loadSingleAd screens each ordinary item (debug block list, price floor, bid
 * readiness, item filters, show-count cap) before it joins a node. createLoader and createAdLoader
 * resolve the platform source and fall back through two factories. When both a handler and a chain
 * exist, the handler observes every node, takes the chain head as its parent controller and is
 * returned as the entry point.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;

public class AdLoadManager {

    /**
     * Returns the handler built from bid configs when there is one, otherwise the head chain node,
     * and null when neither pass produced anything. p.bidding selects the handler kind and chain
     * classes: bidding requests use BiddingAdHandler, other requests use ChainAdLoader.
     */
    public static AdLoaderChain loadAds(LoadParams p) {
        String localId = p.positionId;
        boolean isBidRequest = p.bidding;
        Context context = p.context;
        PositionConfigBean config = p.config;
        AdLoadController2 request = p.request;
        // Two ids are in play here. positionId comes from the request and becomes each
        // RequestState's user id. localId comes from the params and becomes each loader's position
        // id, controller key and report tag.
        String positionId = request.getPositionId();
        String groupKey = p.groupKey;
        LoadTask closeListener = request.getCloseListenerHolder();
        AdViewState adCallbackHandler = request.getAdCallback();
        StringHolder strategyCallback = p.callback;
        long requestTime = p.startTime;

        AdLoaderChain chain;

        int autoStrategyType = config.getAutoStrategyType();
        boolean isAutoStrategy = config.isAutoStrategy();
        boolean isBidStrategy = config.isBidStrategy();

        boolean invokeLoadAd = false;

        // invokeLoadAd is true only for a bid strategy that has at least one bid config and a
        // freshly fetched, not cached, config. For example, a bid strategy with two bid configs
        // read from cache leaves it false.
        if (isBidStrategy) {
            if (config.getBidConfigs() != null && config.getBidConfigs().size() > 0) {
                if (!config.isConfigFromCache()) {
                    invokeLoadAd = true;
                }
            }
        }

        // Warns only when a bid strategy is configured but the bid path is not taken, with one
        // message for a cached config and another for absent or empty bid configs.
        if (AppLogger.isEnabled()) {
            if (isBidStrategy && !invokeLoadAd) {
                if (config.isConfigFromCache()) {
                    AppLogger.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId
                            + StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    AppLogger.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId
                            + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        }
        String autoStrategyId = config.getAutoStrategyId();
        LoaderTagPropagator tagPropagator = new LoaderTagPropagator(positionId);
        int adPositionType = config.getAdPositionType();
        // The policy looked up by position type is read without a null check. Its expireTime
        // becomes every loader's index, and its overTime becomes the limit set on the handler and
        // on each chain node.
        AdConfig3.AdStrategy item = AdConfigManager3.getInstance().getPolicyById(adPositionType);

        int priority = item.expireTime;
        int sortCount = item.overTime;

        // A null bid list is treated as empty, so the first pass then does nothing and no handler
        // is created.
        ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = config.getBidConfigs() != null ? config.getBidConfigs() : new ArrayList<>();
        ArrayList<PositionConfigBean.PositionConfigItem> adConfig = config.getAdConfig();

        // On the bid path the ordinary item list is replaced by one blank item. The second pass
        // then opens exactly one chain node and loads nothing into it.
        if (invokeLoadAd) {
            //说明走竞价逻辑
            ArrayList<PositionConfigBean.PositionConfigItem> bidBids = new ArrayList<>();
            bidBids.add(new PositionConfigBean.PositionConfigItem());
            adConfig = bidBids;
        }
        int lastPriorityS = -1;
        AdExtraInfo adExtraInfo = null;
        // Only in debug mode can items be blocked. Blocked items are skipped in both passes, and a
        // single toast is shown at the end.
        if (AdSdk.isDebugMode()) {
            adExtraInfo = new AdPlatformFilter();
        }
        // One TimedCounter, stamped with the callback source and request time, is shared by every
        // RequestState built below, so the handler and all chain nodes share the same count.
        RequestState.TimedCounter impressionCounter = new RequestState.TimedCounter();
        impressionCounter.setSource(strategyCallback);
        impressionCounter.setTimestamp(requestTime);
        AdLoaderChain head = null;
        AdLoaderChain tail = null;
        BiddingAdHandler biddingHandler = null;
        ChainAdLoader chainHandler = null;
        boolean anyBlocked = false;

        // First pass: each bid-config item becomes a loader and is appended to one composite
        // handler, which is created lazily when the first loader qualifies. An item is dropped
        // with no handler slot if createLoader returns null, a filter rejects it, isUsable is
        // false or, for bidding, isBidReady is false.
        for (PositionConfigBean.PositionConfigItem adConfigItem : bidConfigs) {
            if (adExtraInfo != null && adExtraInfo.isBlocked(adConfigItem)) {
                anyBlocked = true;
                continue;
            }

            AdLoader loader = createLoader(localId, context, adConfigItem, closeListener, adCallbackHandler, strategyCallback, requestTime, positionId, request, priority);
            // createLoader has already reported why no loader was produced, so this branch only
            // logs the platform.
            if (loader == null) {
                String platform = adConfigItem.getAdPlatform();
                AppLogger.logError(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + platform);
                AppLogger.logError(null, platform + StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                loader.setConfig(config);
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), adConfigItem.getAdId());
                ItemFilter filter = new ItemFilter();
                // The three checks run in order, and the first one that matches reports index 1, 2
                // or 3 and skips the item. loadSingleAd uses the same codes.
                if (filter.isExcluded(adConfigItem)) {
                    EventReporter3.reportWithIndex(loader.getReportInfo(), 1);
                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    continue;
                }

                if (filter.isRestricted(adConfigItem)) {
                    EventReporter3.reportWithIndex(loader.getReportInfo(), 2);
                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    continue;
                }
                if (filter.isRejected(adConfigItem)) {
                    EventReporter3.reportWithIndex(loader.getReportInfo(), 3);
                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    continue;
                }

                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (loader.isUsable()) {
                    // A RequestState is built for every usable loader, but it is only consumed
                    // when the handler is still null. Its size is 0, whereas chain nodes use their
                    // priorityS as size.
                    RequestState requestState = new RequestState();
                    requestState.setOwner(request);
                    requestState.setSize(0);
                    requestState.setUserId(positionId);
                    requestState.setUrl(groupKey);
                    requestState.setExtra(closeListener);
                    requestState.setContext(context);
                    requestState.setHandler(adCallbackHandler);
                    requestState.setLabel(config.getStgId());
                    requestState.setIndex(adPositionType);
                    requestState.setName(localId);
                    requestState.setSortOrder(config.getFillAdTargetNum());
                    requestState.setCounter(impressionCounter);
                    requestState.setVisible(isAutoStrategy);
                    requestState.setLevel(autoStrategyType);
                    requestState.setTitle(autoStrategyId);
                    requestState.setActive(isBidStrategy);
                    if (isBidRequest) {
                        // A bidding loader that is not bid-ready is disabled and reported with
                        // code 508 instead of joining the handler.
                        if (!loader.isBidReady()) {
                            loader.setEnabled(false);
                            EventReporter3.reportError(loader.getReportInfo(), 508,
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            AppLogger.logError(null,
                                    StringDecoder.decode(new byte[]{}, new byte[]{}) + adConfigItem.getAdPlatform());
                            continue;
                        }
                        // The first qualifying loader creates the handler. Its strategy callback
                        // comes from createStrategy and uses the same auto/bid precedence as the
                        // chain classes below.
                        if (biddingHandler == null) {
                            biddingHandler = new BiddingAdHandler(requestState);
                            biddingHandler.setLimit(sortCount);
                            AdStateCallback strategy = createStrategy(biddingHandler, isAutoStrategy, invokeLoadAd);
                            biddingHandler.setCallback(strategy);
                        }
                        biddingHandler.appendLoader(loader);
                        // The loader's sort index records the handler's sequence value right after
                        // the append.
                        loader.getReportInfo().setSortIndex(biddingHandler.getSequence());
                    } else {
                        if (chainHandler == null) {
                            chainHandler = new ChainAdLoader(requestState);
                            chainHandler.setLimit(sortCount);
                            AdStateCallback strategy = createStrategy(chainHandler, isAutoStrategy, invokeLoadAd);
                            chainHandler.setCallback(strategy);
                        }
                        chainHandler.appendLoader(loader);
                        loader.getReportInfo().setSortIndex(chainHandler.getSequence());
                    }
                }
            }
        }
        // Second pass: builds the chain. Consecutive items with equal priorityS share one node,
        // and a change opens a new node linked after tail. Only the previous value is compared, so
        // priorities 1,1,2,1 give three nodes: [1,1], [2], [1].
        for (PositionConfigBean.PositionConfigItem next : adConfig) {
            AdLoader loader3;
            int enabled;
            // enabled is 1 under an auto strategy or on the bid path. In that case no loader is
            // created and priorityS is forced to 1, so all items fall into a single empty node.
            // For example, an auto strategy with five items yields one node and no loaders.
            if (!isAutoStrategy && !invokeLoadAd) {
                enabled = 0;
            } else {
                enabled = 1;
            }
            if (enabled != 0) {
                loader3 = null;
            } else {
                // Items are loaded one by one only in the plain waterfall mode. The blocked flag
                // is OR-ed in so the final toast covers both passes.
                AdLoadResult result = loadSingleAd(p, next, item, adExtraInfo);
                anyBlocked |= result.blocked;
                loader3 = result.loader;
                if (result.loader == null) {
                    continue;
                }
                // The tag is applied only to loaders that passed every screening step in
                // loadSingleAd.
                tagPropagator.applyTagToLoader(loader3);
            }
            int priorityS = next.getPriorityS();
            if (enabled != 0) {
                priorityS = 1;
            }
            if (lastPriorityS != priorityS) {
                RequestState requestState = new RequestState();
                requestState.setOwner(request);
                // The node's size is its priorityS, which is always 1 in auto or bid-path mode.
                requestState.setSize(priorityS);
                requestState.setUserId(positionId);
                requestState.setUrl(groupKey);
                requestState.setExtra(closeListener);
                requestState.setContext(context);
                requestState.setHandler(adCallbackHandler);
                requestState.setLabel(config.getStgId());
                requestState.setName(localId);
                requestState.setCounter(impressionCounter);
                requestState.setIndex(adPositionType);
                requestState.setSortOrder(config.getFillAdTargetNum());
                requestState.setCounter(impressionCounter);
                requestState.setVisible(isAutoStrategy);
                requestState.setLevel(autoStrategyType);
                requestState.setTitle(autoStrategyId);
                requestState.setActive(isBidStrategy);
                //自动策略
                if (isAutoStrategy) {
                    if (isBidRequest) {
                        chain = new DefaultAdLoader(requestState, p.config);

                    } else {
                        chain = new ChainedAdLoader(requestState, p.config);
                    }
                } else {
                    //不是自动策略
                    if (invokeLoadAd) {
                        if (isBidRequest) {
                            chain = new PositionAdLoader2(requestState, p.config);
                        } else {
                            chain = new ChainedAdTask(requestState, p.config);
                        }
                    } else {
                        if (isBidRequest) {
                            chain = new SplashAdWrapper(requestState);
                        } else {
                            chain = new WaterfallAdController(requestState);
                        }
                    }
                }
                // Every node gets as observer the same handler from the first pass: the bidding
                // handler for bid requests, the chain handler otherwise. If that pass built no
                // handler of the matching kind, nodes get no observer.
                AdChainBase compositeLoader = biddingHandler;
                if (!isBidRequest) {
                    compositeLoader = chainHandler;
                }
                if (compositeLoader != null) {
                    chain.addObserver(compositeLoader);
                }
                chain.setLimit(sortCount);
                // head keeps the first node and tail the latest one. A loader is always appended
                // to tail, which at that point is the node that holds the loader's priority run.
                if (head == null) {
                    head = chain;
                } else {
                    tail.setNext(chain);
                }
                tail = chain;
                lastPriorityS = priorityS;
            }
            if (loader3 != null && enabled == 0) {
                tail.appendLoader(loader3);
            }
        }
        // One toast is shown however many items were blocked, and only in debug mode, since only
        // then can anyBlocked become true.
        if (anyBlocked) {
            ToastUtils.showShort(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        AdChainBase compositeLoader = biddingHandler;
        if (!isBidRequest) {
            compositeLoader = chainHandler;
        }
        // The tag is propagated to the handler only outside auto strategy, and compositeLoader may
        // be null at this point.
        if (!isAutoStrategy) {
            tagPropagator.propagateTag(compositeLoader, positionId);
        }
        // Example: a bidding request with one ready bid loader and waterfall items returns the
        // BiddingAdHandler, whose parent controller is the first waterfall node.
        if (compositeLoader != null) {
            if (head != null) {
                compositeLoader.setParentController(head);
            }
            chain = compositeLoader;
        } else {
            chain = head;
        }
        return chain;
    }

    /**
     * A fresh instance is made for every screened item, and the private constructor keeps creation
     * inside AdLoadManager. Both loading paths call isExcluded, isRestricted and isRejected in
     * that order.
     */
    public static final class ItemFilter {
        private ItemFilter() {
        }


        public boolean isRejected(PositionConfigBean.PositionConfigItem item) {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }

        public boolean isRestricted(PositionConfigBean.PositionConfigItem item) {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            String adPlatform = item.getAdPlatform();
            item.getAdPositionType();
            if (adPlatform.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return false;
        }

        public boolean isExcluded(PositionConfigBean.PositionConfigItem item) {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (item.getAdPlatform().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return false;
        }
    }


    /**
     * Auto strategy takes precedence over the bid path, and the plain waterfall falls through to
     * AdLoadTask. This is the same precedence used when picking chain node classes.
     */
    private static AdStateCallback createStrategy(AdChainBase handler, boolean isAutoStrategy, boolean invokeLoadAd) {
        if (isAutoStrategy) {
            return new AdPolicyA(handler);
        }
        if (invokeLoadAd) {
            return new AdPolicyB(handler);
        }
        return new AdLoadTask(handler);
    }

    /**
     * Returns an AdLoadResult whose loader is null whenever the item is skipped. message carries
     * the skip reason, and blocked is set only by the debug filter. Checks run in this order and
     * the first failure returns: debug block, price floor, loader creation, bid readiness, the
     * three filters, then the show-count cap.
     */
    public static AdLoadResult loadSingleAd(LoadParams params, PositionConfigBean.PositionConfigItem item, AdConfig3.AdStrategy limitData, @Nullable AdExtraInfo earlier) {
        AdLoadResult result = new AdLoadResult();

        String localId = params.positionId;
        boolean isBidRequest = params.bidding;
        Context context = params.context;
        PositionConfigBean config = params.config;
        AdLoadController2 request = params.request;
        String positionId = request.getPositionId();
        LoadTask closeListener = request.getCloseListenerHolder();
        AdViewState adCallbackHandler = request.getAdCallback();
        StringHolder strategyCallback = params.callback;
        long requestTime = params.startTime;

        int priority = limitData.expireTime;
        int sortCount = limitData.overTime;

        if (earlier != null && earlier.isBlocked(item)) {
            result.blocked = true;
            result.message = StringDecoder.decode(new byte[]{}, new byte[]{});
            return result;
        }

        Double ecpmConfig = item.getThirdEcpm();
        // The item is skipped when price filtering is on and the request's price is at least the
        // item's third-party eCPM. With price 50.0 and eCPM 30.0 it is skipped, and with price
        // 20.0 it continues. A null price or null eCPM never skips.
        if (request.isPriceEnabled() && request.getPriceValue() != null && ecpmConfig != null && request.getPriceValue() >= ecpmConfig) {
            result.message = StringDecoder.decode(new byte[]{}, new byte[]{}) + item.getAdId()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + ecpmConfig
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + request.getPriceValue()
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
            return result;
        }

        AdLoader loader = createLoader(localId, context, item, closeListener, adCallbackHandler, strategyCallback, requestTime, positionId, request, priority);
        if (loader == null) {
            // message is assigned inside the log call, so the same text is both logged and
            // returned.
            AppLogger.logError(null, result.message = StringDecoder.decode(new byte[]{}, new byte[]{}) + item.getAdPlatform());
            return result;
        }
        loader.setConfig(config);
        if (isBidRequest) {
            if (!loader.isBidReady()) {
                loader.setEnabled(false);
                EventReporter3.reportError(loader.getReportInfo(), 508, StringDecoder.decode(new byte[]{}, new byte[]{}));
                AppLogger.logError(null, result.message = StringDecoder.decode(new byte[]{}, new byte[]{}) + item.getAdPlatform());

                return result;
            }
        }
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), item.getAdId());
        ItemFilter filter = new ItemFilter();

        // Because the checks are nested by negation, the failure branches below run innermost
        // first: rejected (index 3), then restricted (index 2), then excluded (index 1).
        if (!filter.isExcluded(item)) {
            if (!filter.isRestricted(item)) {
                if (!filter.isRejected(item)) {
                    // counted starts false and becomes true only when the show-count cap actually
                    // applies to this item.
                    loader.setCounted(false);
                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // 判断当前广告的展示次数是否超限
                    String key = item.getRecordShowCountKey();
                    // A null key means this item's shows are not tracked, so it is kept without a
                    // cap check.
                    if (key == null) {
                        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else {
                        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + key);

                        int ecpmCompare = config.getEcpmLimit();
                        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + ecpmCompare);
                        // Integer.MAX_VALUE is the marker for no eCPM limit, so the cap check is
                        // skipped and the loader stays uncounted.
                        if (ecpmCompare == Integer.MAX_VALUE) {
                            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } else {
                            //这个层级的广告配置了限制，需要统计广告的展示次数
                            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            Double ecpmCurrent = ecpmConfig;
                            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}) + ecpmCurrent);
                            if (ecpmCurrent == null) {
                                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                            } else {
                                // Only items at or above the limit are capped. With limit 100,
                                // eCPM 120 is checked against the cap, while eCPM 80 passes
                                // uncounted.
                                if (ecpmCurrent >= ecpmCompare) {
                                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    int count = item.getMaxShowCount();
                                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}) + count);
                                    // The number of shows so far is read from the shared
                                    // AdImpressionCounter under this item's key.
                                    int times = AdImpressionCounter.getInstance().getKeyedCount(key);
                                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}) + times);
                                    loader.setCounted(true);
                                    // The cap is inclusive: with maxShowCount 3, a count of 3
                                    // skips the item with report index 4, and a count of 2 keeps
                                    // it as counted.
                                    if (times >= count) {
                                        //广告展示超上限，需要过滤掉
                                        EventReporter3.reportWithIndex(loader.getReportInfo(), 4);
                                        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                                        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                                        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                                        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                                        result.message = StringDecoder.decode(new byte[]{}, new byte[]{});

                                        return result;
                                    }
                                } else {
                                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                                }
                            }
                        }
                    }
                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Here the sort index is the policy's overTime value, unlike the bid pass,
                    // which uses the handler's sequence.
                    loader.getReportInfo().setSortIndex(sortCount);
                    result.loader = loader;
                    return result;
                }
                EventReporter3.reportWithIndex(loader.getReportInfo(), 3);
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                result.message = StringDecoder.decode(new byte[]{}, new byte[]{});
                return result;
            }
            EventReporter3.reportWithIndex(loader.getReportInfo(), 2);
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            result.message = StringDecoder.decode(new byte[]{}, new byte[]{});
            return result;
        }
        EventReporter3.reportWithIndex(loader.getReportInfo(), 1);
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        result.message = StringDecoder.decode(new byte[]{}, new byte[]{});
        return result;
    }

    /**
     * Returns null in two cases. The first is when no source is registered for the platform, which
     * is reported with code 501. The second is when createAdLoader fell back to AdLoader3, which
     * is reported with code 502. Setup runs before the AdLoader3 check, so the 502 report already
     * carries the tag.
     */
    private static AdLoader createLoader(String localId, Context context, PositionConfigBean.PositionConfigItem config, LoadTask extra, AdViewState callback, StringHolder handler, long time, String id, AdLoadController2 request, int priority) {
        String platform = config.getAdPlatform();
        AbstractLoader source = AdSourceManager.getInstance().getSource(platform);
        if (source == null) {
            AppLogger.logError(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + platform);
            // This AdLoader3 is built over an EmptyAdConfig only to get report info for the 501
            // error, and it is then discarded.
            AdLoader loader3 = new AdLoader3(context, new EmptyAdConfig(platform), config, extra, callback, id);
            EventReporter3.reportError(loader3.getReportInfo(), 501, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        AdLoader loader = createAdLoader(context, source, config, extra, callback, id);
        loader.setCallback(handler);
        loader.setStartTime(time);
        loader.setController(request, localId);
        loader.setPositionId(localId);
        loader.setIndex(priority);
        loader.getReportInfo().setTag(localId);
        // AdLoader3 is createAdLoader's last-resort type, and here it is treated as no usable
        // loader.
        if (loader instanceof AdLoader3) {
            EventReporter3.reportError(loader.getReportInfo(), 502, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        return loader;
    }

    /**
     * Tries AdLoaderFactory3 and then AdLoaderFactory4, and the first non-null result wins.
     * Otherwise it constructs an AdLoader3, so this method never returns null.
     */
    public static AdLoader createAdLoader(Context context, AbstractLoader loader, PositionConfigBean.PositionConfigItem config, AdListener listener, AdViewState callback, String posId) {
        AdLoader loader2 = AdLoaderFactory3.createAdLoader(context, loader, config, listener, callback, posId);
        if (loader2 != null) {
            return loader2;
        }
        AdLoader loader3 = AdLoaderFactory4.loadAd(context, loader, config, listener, callback, posId);
        if (loader3 != null) {
            return loader3;
        }
        return new AdLoader3(context, loader, config, listener, callback, posId);
    }

    /**
     * Outcome of loadSingleAd. loader is null when the item was skipped, blocked marks a debug
     * block and message holds the reason for a skip.
     */
    public static final class AdLoadResult {
        public AdLoader loader;
        public boolean blocked;
        public String message;
    }

    /**
     * Inputs shared by loadAds and loadSingleAd. request and config are dereferenced without null
     * checks, and bidding selects the handler and chain classes.
     */
    public static final class LoadParams {
        public Context context;
        public PositionConfigBean config;
        public long startTime;
        public String positionId;
        public boolean bidding;
        public String groupKey;
        public AdLoadController2 request;
        public StringHolder callback;

    }
}
