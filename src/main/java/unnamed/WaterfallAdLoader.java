/*
 * Runs a waterfall of ad loaders for one slot. destroy starts every loader in the list from head,
 * records exposure, and may schedule a delayed retryLoad on a main-thread Handler. Each result
 * comes back through onAdLoaded or onExpired into handleAdResult, which caches the loader, holds
 * it as a candidate, or delivers it through onLoaderReady. When a stage gives up, refresh passes
 * control to the next chain, or, if none exists, calls startLoad to deliver whatever is cached.
 * Shared flags (fromFallback, reportEnabled, backupUsed), currentLoader and the selected
 * hits-against-level count decide each branch. While observers are registered, several paths
 * notify them instead of loading or delivering.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Observer;

/**
 * Waterfall stage of an AdLoaderChain. Stages link through next, and refresh hands work from one
 * stage to the next.
 */
public abstract class WaterfallAdLoader extends AdLoaderChain {

    /**
     * Tracker whose best and current entries are kept by updateLoaderChain; getTracker may return
     * a downstream stage's tracker instead of this one.
     */
    public final AdTracker chain;
    /**
     * Bound to the main looper. Every removeCallbacksAndMessages(null) call here cancels the
     * pending retryLoad along with anything else posted on it.
     */
    public final Handler handler;
    /**
     * Created lazily by addObserver. While it holds at least one observer, loadAds, startLoad,
     * onLoaderReady and the load callbacks notify it instead of loading or calling the listener.
     */
    public AdEventNotifier observers;
    /**
     * Ecpm of the last loader started by destroy; refresh forwards it to observers only when it is
     * zero or more.
     */
    public double lastEcpm;
    /**
     * Once true, available results are only cached as price candidates and fallbackToCurrent no
     * longer delivers currentLoader.
     */
    public boolean backupUsed;
    /**
     * Highest-priced ready loader kept back by handleAdResult, or the loader most recently
     * delivered or prepended by it.
     */
    public AdLoader currentLoader;
    public volatile boolean isLoading;
    /** 单个广告源的加载超时（毫秒）：广告位类型策略中的加载超时（秒） */
    public final long loadTimeoutMillis;

    public WaterfallAdLoader(RequestState slotState) {
        super(slotState);
        // The policy timeout is in seconds. Multiplying by 1000L does the arithmetic in long, so 5
        // gives 5000 ms without int overflow.
        this.loadTimeoutMillis = AdConfigManager3.getInstance().getPolicyById(getSlot()).overTime * 1000L;
        this.chain = new AdTracker();
        this.handler = new Handler(Looper.getMainLooper());
        // A value of -1 marks that destroy has not yet recorded an ecpm, which keeps refresh from
        // sending a ratio.
        this.lastEcpm = -1;
        this.isLoading = false;
    }

    @Override
    public void addObserver(Observer observer) {
        // The notifier is created on the first registration, so hasObservers stays false until
        // then.
        if (observers == null) {
            observers = new AdEventNotifier();
        }
        observers.addObserver(observer);
    }

    public AdLoader findLoadedLoader(boolean shouldRemove) {
        // Loaded loaders are reported only after a fallback or delivery has set fromFallback;
        // before that, the method returns nothing.
        if (!fromFallback) {
            return null;
        }
        // With a list present, the result is whatever head.getFirstAvailable returns, and
        // shouldRemove has no effect.
        if (head != null) {
            return head.getFirstAvailable();
        }

        // With no list and no permission to take one from the cache, there is nothing to return.
        if (!shouldRemove) {
            return null;
        }

        // Takes a cached loader, puts it at the front, and recurses. fromFallback is still true on
        // re-entry, so if prependLoader has set head, the second call takes the head branch.
        AdLoader loadedLoader = peekLoader(false);
        if (loadedLoader != null) {
            String string = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logInfoToFile(logTag, logPrefix + string + loadedLoader.getAdId(), exposed);
            fromFallback = true;
            prependLoader(loadedLoader);
            return findLoadedLoader(shouldRemove);
        }
        return null;
    }

    @Override
    public AdLoader findLoader(boolean shouldRemove) {
        // This stage is searched first; downstream stages are asked only when this one yields
        // nothing.
        AdLoader slotLoader = findLoadedLoader(shouldRemove);
        if (slotLoader != null) {
            return slotLoader;
        }

        if (next != null) {
            return next.findLoader(shouldRemove);
        }

        return null;
    }

    @Override
    public AdTracker getTracker() {
        return getLogBuilderTracker();
    }

    public AdTracker getLogBuilderTracker() {
        // Recurses down the stages. The deepest downstream tracker that has a best entry wins;
        // otherwise this stage's own tracker is used.
        if (next != null && next instanceof WaterfallAdLoader) {
            WaterfallAdLoader chain = (WaterfallAdLoader) next;
            AdTracker tracker = chain.getLogBuilderTracker();
            if (tracker.best != null) {
                return tracker;
            }
        }

        return this.chain;
    }

    public void updateLoaderChain() {
        // Walks only the loaded prefix of the list and stops at the first loader not yet loaded.
        AdLoader loader = head;
        while (loader != null && loader.loaded) {
            // The first loaded loader becomes best. A later one replaces it only if the current
            // best is not available and the newcomer has not failed. Example: A loaded but
            // unavailable, B loaded and not failed, so best ends as B.
            if (this.chain.best != null) {
                if (!this.chain.best.available && !loader.isFailed()) {
                    this.chain.best = loader;
                }
            } else {
                this.chain.best = loader;
            }
            loader = loader.getNext();
        }

        // 更新当前项
        if (this.chain.best != null && this.currentLoader != null) {
            // A held-back candidate takes priority as current. Otherwise current moves to the
            // loader after best, or to the next stage's head. If best is null, current is left
            // unchanged.
            this.chain.current = this.currentLoader;
        } else if (this.chain.best != null) {
            AdLoader next = this.chain.best.getNext();
            if (next != null) {
                this.chain.current = next;
            } else if (this.next != null && this.next.head != null) {
                this.chain.current = this.next.head;
            }
        }
    }

    @Override
    public void refresh() {
        // Tells observers the last recorded ecpm before moving on, only once destroy has set
        // lastEcpm.
        if (hasObservers() && lastEcpm >= 0D) {
            AdSlotConfig slotConfig = new AdSlotConfig(StringDecoder.decode(new byte[]{}, new byte[]{}));
            slotConfig.ratio = lastEcpm;
            observers.notifyObservers(slotConfig);
        }

        // With a downstream stage, its log buffer is cleared and destroy is called on it, which
        // starts its loaders or, if it is empty, refreshes it in turn.
        if (this.next != null) {
            String string = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logInfoToFile(logTag, logPrefix + string, exposed);
            logBuilder.setLength(0);
            this.next.destroy();
        } else {
            String string = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logInfoToFile(logTag, logPrefix + string, exposed);
            // The last stage delivers what it has. backupUsed is then set, so later available
            // results here are only cached.
            startLoad();
            backupUsed = true;
        }
    }

    @Override
    public void release() {
        // Cancels the pending retry before teardown so retryLoad cannot run on a released stage.
        handler.removeCallbacksAndMessages(null);
        if (observers != null) {
            observers.deleteObservers();
        }
        super.release();
    }

    @Override
    public void loadAds() {
        // Observers take over: they are notified and no load is requested.
        if (hasObservers()) {
            AdSlotConfig slotConfig = new AdSlotConfig(StringDecoder.decode(new byte[]{}, new byte[]{}));
            observers.notifyObservers(slotConfig);
            return;
        }
        // When everything has loaded or the chain check passes before any fallback, only the last
        // stage asks the config for another load, so one request is made per chain.
        if (allLoaded()) {
            if (next == null) {
                getConfig().loadAd(placementId);
            }
            return;
        }

        if (checkChain() && !fromFallback) {
            if (next == null) {
                getConfig().loadAd(placementId);
            }
            return;
        }

        // After a retry has set reportEnabled, a load is requested when a first loader exists or
        // when this is the last stage.
        if (reportEnabled) {
            if (getFirstLoader() != null) {
                getConfig().loadAd(placementId);
                return;
            }

            if (next == null) {
                getConfig().loadAd(placementId);
                return;
            }

        }

        if (checkChain()) {
            getConfig().loadAd(placementId);
        }

    }

    @Override
    public void destroy() {
        // Previous delivery candidates are dropped before a new pass starts.
        loaders.clear();

        // Nothing to load here, so control passes straight to refresh.
        if (isEmpty()) {
            refresh();
            return;
        }

        AdLoader loader = head;
        while (loader != null) {
            String string = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logInfoToFile(logTag, logPrefix + string + loader.getSourceName()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdSource().getName() + StringDecoder.decode(new byte[]{}, new byte[]{}), exposed);
            logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(getAdType())
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Starts every loader in the list in order and counts one exposure per loader for this
            // placement.
            loader.load();
            getConfig().incrementExposure(placementId);
            AdLoader nextLoader = loader.getNext();
            // Only the last loader's ecpm survives the loop. For list A(10), B(4), lastEcpm ends
            // as 4.
            if (nextLoader == null) {
                lastEcpm = loader.getEcpm();
            }
            loader = nextLoader;
        }
        // The retry is scheduled unless the selected total is in 1..adType. Example: total 0 gives
        // a retry; total 3 with adType 5 gives none.
        if (!isWithinTimeWindow()) {
            scheduleRetry();
        } else {
            String string = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logDebug(logTag, logPrefix + string);
        }
        // Current is reset to the head so tracking starts from the first loader of this pass.
        chain.current = head;
    }

    // 延迟后重试加载
    public void scheduleRetry() {
        // Runs retryLoad on the main thread after loadTime ms unless a handler clear cancels it
        // first.
        handler.postDelayed(() -> retryLoad(), loadTime);
    }

    // 重试加载
    private void retryLoad() {
        // Marks the retry path. From here on, handleAdResult sends available results to
        // handleBestLoader, and failures are only logged.
        reportEnabled = true;
        fromFallback = false;
        AdLoader retryLoader = getCachedLoader(adSource, 0);
        AdLoader current = config.getCurrentLoader2();
        // The config's current loader replaces the cached one when it belongs to this placement.
        if (current != null && current.getPositionId().equals(placementId)) {
            String string = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logInfoToFile(logTag, logPrefix + string, exposed);
            retryLoader = current;
        }

        if (retryLoader != null) {
            String string = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logInfoToFile(logTag, logPrefix + string + retryLoader.getAdId(), exposed);
            // A found loader is put first and delivered at once, then loadAds may request more.
            prependLoader(retryLoader);
            fromFallback = true;
            onLoaderReady(retryLoader);
            AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            loadAds();
        } else {
            String string = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logInfoToFile(logTag, logPrefix + string, exposed);
            // Only the last stage searches the whole chain from the config's first stage. The
            // first stage whose loaders yield a selectBest result is used, and this stage's own
            // candidates are cleared.
            if (next == null) {
                // 从整条链中挑选可用的加载器
                AdLoaderChain chain = getConfig().getChain();
                while (chain != null) {
                    if (chain.loaders.size() > 0) {
                        retryLoader = selectBest(chain.loaders);
                        if (retryLoader != null) {
                            string = StringDecoder.decode(new byte[]{}, new byte[]{});
                            AppLogger.logInfoToFile(logTag, logPrefix + string + retryLoader.getAdId(), exposed);
                            prependLoader(retryLoader);
                            fromFallback = true;
                            loaders.clear();
                            onLoaderReady(retryLoader);
                            break;
                        }
                    }
                    chain = chain.getNext();
                }
                AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Runs whether or not the search found a loader.
                loadAds();
            }
        }
        // If nothing was delivered, or fewer hits than level were counted, control moves on
        // through refresh. Example: level 2 and one hit still refreshes after a delivery.
        if (!fromFallback || selected.getHits() < level) {
            refresh();
        }
    }

    public boolean isHigherPrice(AdLoader current, AdLoader candidate) {
        // Strictly greater, so on equal prices the existing candidate is kept.
        return current.getPrice() > candidate.getPrice();
    }

    public boolean hasPriceMismatch() {
        // True when a total is recorded and differs from adType, e.g. total 2 with adType 3. A
        // total of 0 never counts.
        return selected.getTotal() > 0 && selected.getTotal() != adType;
    }

    @Override
    public void onAdLoaded(AdLoader loader) {
        AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getSourceName()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId()
                + StringDecoder.decode(new byte[]{}, new byte[]{}), exposed);
        logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(loader.getSourceName())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(loader.getAdId())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(loader.getPrice())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        handleAdResult(loader);
        // On the retry path, handleBestLoader has already moved on through loadNext, so nothing
        // more is started here.
        if (!reportEnabled) {
            if (head == null) {
                if (hasObservers()) {
                    AdSlotConfig slotConfig = new AdSlotConfig(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    observers.notifyObservers(slotConfig);
                }
            } else {
                loadAds();
            }
        }
    }

    @Override
    public void onExpired(AdLoader loader) {
        AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getSourceName()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getEcpm(), exposed);
        logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(loader.getSourceName())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(loader.getAdId())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(loader.getPrice())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        handleAdResult(loader);
        if (!reportEnabled) {
            if (head == null) {
                if (hasObservers()) {
                    AdSlotConfig slotConfig = new AdSlotConfig(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    observers.notifyObservers(slotConfig);
                }
            } else {
                loadAds();
            }
        }
    }

    public void handleAdResult(AdLoader loader) {
        // With no list in play, an available and uncached loader is only stored in the cache for
        // adSource.
        if (isEmpty()) {
            AppLogger.logInfoToFile(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}), exposed);
            if (loader.available && !loader.isCached()) {
                removeLoader(loader);
                putLoader(adSource, loader);
                if (hasCachedResult()) {
                    config.report(adSource);
                }
            }
            return;
        }

        // Recomputes best and current before this result changes the candidates.
        updateLoaderChain();
        logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        logBuilder.append(loader.getAdId());
        logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        logBuilder.append(loader.getPrice());
        logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (loader.available) {
            // Each available result counts one hit toward level before a branch is chosen.
            removePriceCache(loader);
            selected.incrementHits();
            // On the retry path, the loader goes straight to handleBestLoader, and checkPriceLimit
            // is skipped.
            if (reportEnabled) {
                handleBestLoader(loader);
                return;
            }

            // On a mismatch, the loader is made first and becomes current, and the pending retry
            // is cancelled, but nothing is delivered to the listener here.
            if (hasPriceMismatch()) {
                String string = StringDecoder.decode(new byte[]{}, new byte[]{});
                AppLogger.logInfo(logTag, logPrefix + string + level
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + selected.getHits());
                handler.removeCallbacksAndMessages(null);
                fromFallback = true;
                removeLoader(loader);
                putLoader(adSource, loader);
                prependLoader(loader);
                currentLoader = loader;
                if (hasCachedResult()) {
                    config.report(adSource);
                }
            } else if (backupUsed || !isReadyUntil(loader)) {
                if (currentLoader == null || isHigherPrice(loader, currentLoader)) {
                    currentLoader = loader;
                }
                String string = StringDecoder.decode(new byte[]{}, new byte[]{});
                AppLogger.logInfoToFile(logTag, logPrefix + string + loader.getSourceName()
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId()
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId(),
                        exposed);
                logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                removeLoader(loader);
                putLoader(adSource, loader);
            } else {
                // The first ready result is delivered: the retry is cancelled, the loader is
                // cached, put first and made current, then handed to onLoaderReady. backupUsed
                // then sends later results to the branch above.
                handler.removeCallbacksAndMessages(null);
                fromFallback = true;
                logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                removeLoader(loader);
                putLoader(adSource, loader);
                prependLoader(loader);
                String string = StringDecoder.decode(new byte[]{}, new byte[]{});
                AppLogger.logInfoToFile(logTag, logPrefix + string + loader.getSourceName()
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId()
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId(), exposed);
                currentLoader = loader;
                onLoaderReady(loader);
                backupUsed = true;
                selected.setTotal(adType);
            }
            // Runs for every available result not sent to handleBestLoader and may pass control on
            // via refresh.
            checkPriceLimit(loader);
        } else {
            String string = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logInfoToFile(logTag, logPrefix + string + loader.getSourceName()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId(), exposed);
            AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + level + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + selected.getHits());
            // Failures on the retry path are only logged; otherwise a held candidate may be
            // delivered in its place.
            if (reportEnabled) {
                String string1 = StringDecoder.decode(new byte[]{}, new byte[]{});
                AppLogger.logInfoToFile(logTag, logPrefix + string1, exposed);
            } else {
                fallbackToCurrent(loader);
            }
        }
    }

    public void checkPriceLimit(AdLoader loader) {
        // Checks are made only when checkChain passes. Fewer hits than level sends control on via
        // refresh, e.g. level 2 with one hit. Other cases are only logged.
        if (selected.getHits() < level && checkChain()) {
            String string = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logSection(logTag, logPrefix + string + selected.getHits()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + level
                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
            refresh();
        } else if (checkChain() && level > 1 && selected.getHits() >= level) {
            String string = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logSection(logTag, logPrefix + string + selected.getHits()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + level
                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (checkChain() && level <= 1) {
            String string = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logInfo(logTag, logPrefix + string);
        }
    }

    private boolean isWithinTimeWindow() {
        // Used only by destroy to decide whether to schedule a retry; the range is 1..adType
        // inclusive.
        return selected.getTotal() > 0 && selected.getTotal() <= adType;
    }

    public void startLoad() {
        if (hasObservers()) {
            AdSlotConfig slotConfig = new AdSlotConfig(StringDecoder.decode(new byte[]{}, new byte[]{}));
            observers.notifyObservers(slotConfig);
        } else {
            // A successful fill counts as a fallback even when no first loader follows.
            if (tryFill(null)) {
                fromFallback = true;
            }

            AdLoader firstLoader = getFirstLoader();
            if (firstLoader != null) {
                // Delivery is posted to the main thread. closed marks this stage as finished
                // either way the branch goes.
                closed = true;
                fromFallback = true;
                String string = StringDecoder.decode(new byte[]{}, new byte[]{});
                AppLogger.logInfoToFile(logTag, logPrefix + string, exposed);
                ThreadHelper.runOnMainThreadImmediately(() -> handleLoaded2(firstLoader));
            } else {
                String string = StringDecoder.decode(new byte[]{}, new byte[]{});
                AppLogger.logInfoToFile(logTag, logPrefix + string, exposed);
                ThreadHelper.runOnMainThreadImmediately(() -> handleNoAd());
            }

            // Reported whichever branch ran. onFinish then runs in every case, observers included.
            if (config != null) {
                config.report(adSource);
            }
        }
        onFinish();
    }

    public void handleBestLoader(AdLoader loader) {
        if (loader != null) {
            String string = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logInfoToFile(logTag, logPrefix + string + loader.getSourceName()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId(), exposed);
            logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Caches the winner, puts it first and adds it to the delivery candidates. suspended
            // is set before the report.
            removeLoader(loader);
            putLoader(adSource, loader);
            logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            prependLoader(loader);
            suspended = true;
            loaders.add(loader);
            if (hasCachedResult()) {
                config.report(adSource);
            }
        } else {
            String string = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logInfoToFile(logTag, logPrefix + string, exposed);
        }
        // The next loader is started even when no loader was given.
        loadNext();
    }

    public void onLoaderReady(AdLoader loader) {
        if (hasObservers()) {
            // Observers get this stage as the callback so they can finish delivery; the extra log
            // appears only when more than one hit is needed.
            if (level > 1) {
                String string = StringDecoder.decode(new byte[]{}, new byte[]{});
                AppLogger.logDebug(logTag, logPrefix + string + level
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + selected.getHits());
            }
            AdSlotConfig slotConfig = new AdSlotConfig(StringDecoder.decode(new byte[]{}, new byte[]{}));
            slotConfig.callback = this;
            observers.notifyObservers(slotConfig);
        } else {
            AdLoader firstLoader = getFirstLoader();
            if (firstLoader != null) {
                // The first loader is marked used before tryFill and before main-thread delivery
                // in reportLoadedAds.
                firstLoader.markUsed();
            }
            tryFill(firstLoader);

            String string = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logInfoToFile(logTag, logPrefix + string, exposed);

            ThreadHelper.runOnMainThreadImmediately(() -> reportLoadedAds());

            if (config != null) {
                config.report(adSource);
            }
        }
        // Runs on both branches, after delivery has been posted or observers notified.
        onFinish();
    }

    private void handleLoaded2(AdLoader loader) {
        String string = StringDecoder.decode(new byte[]{}, new byte[]{});
        AppLogger.logInfoToFile(logTag, logPrefix + string + loader.getAdId()
                + StringDecoder.decode(new byte[]{}, new byte[]{}), exposed);

        // The listener is told only that an ad loaded; the loader itself is only logged.
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    private void handleNoAd() {
        if (config != null) {
            config.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        String string = StringDecoder.decode(new byte[]{}, new byte[]{});
        AppLogger.logInfoToFile(logTag, logPrefix + string, exposed);
        // Without a listener, the no-ad outcome is only logged and appended to the config log.
        if (listener != null) {
            listener.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    private void reportLoadedAds() {
        if (config != null) {
            // Reads the first loader again when the post runs, so it reflects the list at that
            // moment, not when onLoaderReady was called.
            AdLoader firstLoader = getFirstLoader();
            if (firstLoader != null) {
                config.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + firstLoader.getAdSource().getName());
                config.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + adType);
                config.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + firstLoader.getPrice());
                config.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + config.hasShown());
                config.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + firstLoader.getAdId());
            }
        }
        AdLoader firstLoader = getFirstLoader();
        // An empty id stands in when the list has no first loader, so the log line is still built.
        String pollPriority = firstLoader != null ? firstLoader.getAdId() : "";
        String string = StringDecoder.decode(new byte[]{}, new byte[]{});
        AppLogger.logInfoToFile(logTag, logPrefix + string + pollPriority
                + StringDecoder.decode(new byte[]{}, new byte[]{}), exposed);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public StringBuffer getLogBuilder() {
        // Returns the live shared buffer. refresh clears it with setLength(0) when moving to the
        // next stage.
        return logBuilder;
    }

    public void onFinish() {
        // Hook for subclasses
    }

    public void onReset() {
        // Hook for subclasses
    }

    public boolean hasObservers() {
        // False both before the first addObserver and after release deletes every observer.
        return observers != null && observers.countObservers() > 0;
    }

    public void fallbackToCurrent(AdLoader loader) {
        // A failed result can still end in a delivery: a held, ready candidate is used if nothing
        // has been delivered yet. This mirrors the delivery branch of handleAdResult.
        if (currentLoader != null && !backupUsed && isReadyUntil(currentLoader)) {
            handler.removeCallbacksAndMessages(null);
            fromFallback = true;
            String string = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logInfoToFile(logTag, logPrefix + string + currentLoader.getSourceName()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + currentLoader.getAdId()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + currentLoader.getAdId(), exposed);
            prependLoader(currentLoader);
            onLoaderReady(currentLoader);
            backupUsed = true;
            selected.setTotal(adType);
            // Checked against the failed loader, since the delivered one has already counted its
            // hit.
            checkPriceLimit(loader);
        } else {
            // With everything loaded and no candidate, this stage resets and closes. refresh moves
            // on only outside the retry path.
            if (allLoaded() && currentLoader == null) {
                handler.removeCallbacksAndMessages(null);
                fromFallback = false;
                onReset();
                closed = true;
                if (!reportEnabled) {
                    String string = StringDecoder.decode(new byte[]{}, new byte[]{});
                    AppLogger.logInfoToFile(logTag, logPrefix + string, exposed);
                    refresh();
                }
            }
            // Starts the next loader whether or not the stage was just closed.
            loadNext();
        }
    }
}
