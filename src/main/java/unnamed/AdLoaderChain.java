/*
 * An abstract ad-loading chain that keeps its AdLoader nodes in a doubly linked list through head,
 * tail and each node's prev, next and owning-chain links, and can point to a following chain of
 * the same class. appendLoader, prependLoader, setFirstLoader and unlinkLoader edit that list, and
 * each edit writes trace text into logBuilder, which checkChain reports if it finds and cuts a
 * cycle. Load and expiry callbacks are posted to the main thread and run at most once per loader
 * through the shared handled flag, then go to the abstract onAdLoaded and onExpired. tryFill swaps
 * in a cached or pool loader, and applyPrices turns per-platform prices into candidates that are
 * pushed to the config, the loaders and every following chain.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

/**
 * 广告加载链（每个加载器为双向链表节点）
 */
public abstract class AdLoaderChain {
    /**
     * View state taken from the request's handler; getStrategyConfig hands it out.
     */
    public final AdViewState statsReporter;
    public List<AdLoader> loaders;
    public String placementId;
    public final AdLoadController2 config;
    public final Context context;
    /**
     * The following chain; setNext only accepts the same runtime class, and release and
     * applyPrices walk this link.
     */
    public AdLoaderChain next;
    /**
     * Gates the bid record written in handleLoaded after a successful load.
     */
    public boolean reportEnabled;//是否上报
    public final String adSource;

    /**
     * Forwards status to the listener; after release() clears the listener, this silently does
     * nothing.
     */
    public void dispatchMessage(StatusInfo info) {
        if (listener == null) {
            return;
        }
        listener.onStatusChanged(info);
    }

    /**
     * The request's index, passed as the slot argument to AdConfigSelector.selectByWeight in
     * applyPrices.
     */
    private final int slot;

    /**
     * A StringBuffer that gathers a trace of every list edit; it is only sent out in checkChain,
     * through EventReporter3.reportCodeMessage, when a cycle is cut.
     */
    public StringBuffer logBuilder;

    /**
     * logPrefix and logTag are the prefix and tag for every AppLogger call; logTag is built from
     * the config's log key in the constructor.
     */
    public String logPrefix;
    public String logTag;

    @Nullable
    public AdEventListener listener;
    public final int adType;
    /**
     * Candidate per price key, set by applyPrices and copied to every following chain; null when
     * no prices were given.
     */
    public Map<String, AdConfigSelector.Candidate> priceMap;
    public boolean released;
    public long loadTime;
    public boolean exposed;
    public boolean closed;
    /**
     * Starts as the request's sort order and is overwritten by setLimit.
     */
    public int level;
    public boolean preloadEnabled;
    public RequestState.TimedCounter selected;
    /**
     * Set only by tryFill, when a preload or pool loader fills a chain that had no old loader.
     */
    public boolean fromFallback;
    public boolean inRefresh;
    public boolean suspended;

    public boolean isInRefresh() {
        return inRefresh;
    }

    public abstract void destroy();

    /**
     * biddingEnabled comes from the request's isActive and cacheEnabled from its isVisible.
     */
    public boolean biddingEnabled, cacheEnabled;
    /**
     * An empty list is head == null; tail is only meaningful while head is non-null.
     */
    public AdLoader head, tail;
    @Nullable
    public final String groupKey;
    public final int rank;
    public final String unitId, groupId;

    public AdLoaderChain(RequestState requestState) {
        // config must be assigned first, because adSource and logTag further down read from it.
        config = requestState.getOwner();
        placementId = requestState.getName();
        adType = requestState.getSize();
        unitId = requestState.getUserId();
        groupId = requestState.getUrl();
        adSource = config.getAdPosition();
        listener = requestState.getExtra();
        statsReporter = requestState.getHandler();
        context = requestState.getContext();
        slot = requestState.getIndex();
        selected = requestState.getCounter();
        level = requestState.getSortOrder();
        closed = false;
        logTag = config.getLogKey() + StringDecoder.decode(new byte[]{}, new byte[]{});
        loaders = new ArrayList<>();
        // A snapshot of the fallback setting taken at construction; later changes to the manager
        // are not seen here.
        preloadEnabled = AdConfigManager3.getInstance().isFallbackEnabled();
        logBuilder = new StringBuffer();
        cacheEnabled = requestState.isVisible();
        biddingEnabled = requestState.isActive();
        groupKey = requestState.getTitle();
        rank = requestState.getLevel();
        inRefresh = false;
    }

    public boolean isExposed() {
        return exposed;
    }

    public void addObserver(Observer observer) {

    }

    public AdTracker getTracker() {
        return null;
    }

    /**
     * Appends the source name of every node from startNode onward. It stops after endNode, or at
     * the end of the list if endNode is never reached.
     */
    public void appendChain(AdLoader startNode, AdLoader endNode) {
        AdLoader node = startNode;
        while (node != null) {
            logBuilder.append(node.getSourceName());
            logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Stopping at endNode is what keeps this walk finite when the list loops back on
            // itself, as in checkChain.
            if (node == endNode) {
                node = null;
                continue;
            }
            node = node.getNext();
        }
    }

    /**
     * Logs the loader's source name and order, then detaches it; b decides whether the loader is
     * also released.
     */
    public void unlinkLoader(AdLoader loader, boolean b) {
        logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(loader.getSourceName())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(loader.getOrder())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        removeFromChain(loader, b);
    }

    /**
     * Removes the loader from whichever chain owns it and clears the loader's prev and next links.
     */
    private void removeFromChain(AdLoader loader, boolean autoDestroy) {
        if (loader == null) {
            return;
        }
        //获取所属链表
        AdLoaderChain chain = loader.getChain();
        // When this chain owns the loader, it is found by walking from head; if it is the head,
        // current stays at head.
        if (chain == this) {
            AdLoader current = head;
            if (loader != current) {
                while (current != null && current != loader) {
                    current = current.getNext();
                }
                if (current == head) {
                    current = null;
                }
            }
            if (current != null) {
                // Head removal advances head to the successor; tail removal moves tail back and
                // clears the predecessor's next; a middle node has its two neighbours joined.
                if (current == head) {
                    head = current.getNext();
                } else if (current == tail) {
                    tail = current.getPrev();
                    if (current.getPrev() != null) {
                        current.getPrev().setNext(null);
                    }
                } else {
                    if (current.getPrev() != null) {
                        current.getPrev().setNext(current.getNext());
                    }
                    if (current.getNext() != null) {
                        current.getNext().setPrev(current.getPrev());
                    }
                }
                // Clearing both links lets appendLoader or prependLoader link the node again.
                current.setPrev(null);
                current.setNext(null);
            }
            // The release depends only on ownership and the flag, so it also happens when the walk
            // did not find the node.
            if (autoDestroy) {
                loader.release();
            }
            return;
        }
        // A loader owned by another chain is removed by that chain, so that chain's head and tail
        // stay correct.
        if (chain != null) {
            chain.removeFromChain(loader, autoDestroy);
        } else {
            // A loader with no owner but with leftover links is only noted in the log; nothing is
            // changed.
            if (loader.getPrev() != null || loader.getNext() != null) {
                logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * The handled flag is shared with handleLoaded, so whichever of the expiry or load callbacks
     * runs first wins and the other returns at once.
     */
    private void handleExpired(AdLoader adLoader) {
        if (adLoader.handled) {
            return;
        }
        adLoader.prepareHandling();
        adLoader.handled = true;
        onExpired(adLoader);
    }

    /**
     * Hands the loader to the controller's cache under key; tryFill uses it with adSource to put a
     * replaced loader back.
     */
    public void putLoader(String key, AdLoader loader) {
        config.cacheLoader(key, loader);
    }

    /**
     * Links the loader after the current tail, or makes it both head and tail when the list is
     * empty. It does not unlink the loader from an earlier chain first.
     */
    public void appendLoader(AdLoader adLoader) {
        logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(adLoader.getSourceName())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(adLoader.getOrder())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (head == null) {
            head = adLoader;
        } else {
            tail.setNext(adLoader);
            adLoader.setPrev(tail);
        }
        tail = adLoader;
        adLoader.setChain(this);
        // indexOf runs after linking, so the index equals the new position: appending C to A, B
        // gives index 2.
        adLoader.setIndex(indexOf(adLoader));
    }

    public int getSlot() {
        return slot;
    }

    public abstract void refresh();

    /**
     * 是否包含缓存数据
     */
    public boolean hasCachedResult() {
        // Without a config there is nothing to ask, so the answer is false.
        if (getConfig() == null) {
            return false;
        }
        return getConfig().hasCache(placementId);
    }

    /** 本链的展示状态（容器、回调），接入本链的缓存加载器改用它 */
    public AdViewState getStrategyConfig() {
        return statsReporter;
    }

    public AdLoadController2 getConfig() {
        return config;
    }

    public abstract void onExpired(AdLoader loader);

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    /**
     * Orders by priority, then subPriority, then order, and a null sorts below any loader. Two
     * non-null loaders never compare as 0: with priority 3 and 3, subPriority 1 and 1, and order 2
     * against 5, the result is -1, and it is also -1 when the orders are equal.
     */
    public int compareLoaders(AdLoader a, AdLoader b) {
        if (a == null || b == null) {
            if (a != null && b == null)
                return 1;
            if (a == null && b != null)
                return -1;
            return 0;
        }
        if (a.getPriority() == b.getPriority()) {
            if (a.getSubPriority() == b.getSubPriority()) {
                return a.getOrder() > b.getOrder() ? 1 : -1;
            }
            return a.getSubPriority() > b.getSubPriority() ? 1 : -1;
        }
        return a.getPriority() > b.getPriority() ? 1 : -1;
    }

    /**
     * 本链按次数判断是否刷新时的上限（见 level）
     */
    public void setLimit(int limit) {
        this.level = limit;
    }

    /**
     * 下一个加入本链的广告源的序号（即当前个数）
     */
    public int getSequence() {
        return countLoaders();
    }

    /**
     * Walks the whole list on every call, so the list must have no cycle; checkChain removes one
     * if found.
     */
    public int countLoaders() {
        int count = 0;
        AdLoader current = head;
        while (current != null) {
            count++;
            current = current.getNext();
        }
        return count;
    }

    public abstract void loadAds();

    public abstract void onAdLoaded(AdLoader loader);

    /**
     * Defers expiry handling to the main thread; handleExpired keeps the handling to a single run
     * per loader.
     */
    public void postExpire(AdLoader loader) {
        ThreadHelper.runOnMainThread(() -> {
            handleExpired(loader);
        }, true);
    }

    public void postLoaded(AdLoader loader) {
        ThreadHelper.runOnMainThread(() -> {
            handleLoaded(loader);
        }, true);
    }

    /**
     * checkChain uses this readiness test for each node.
     */
    public boolean isLoaded(AdLoader loader) {
        return loader.isReady();
    }


    public abstract void showAd(Activity activity, int posIndex);

    public boolean isFallbackUsed() {
        return fromFallback;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public abstract AdLoader findLoader(boolean picked);

    /**
     * Delegates selection to AdLoaderSelector with this chain's unitId and config.
     */
    public AdLoader obtainLoader(AdLoader target, boolean releaseExisting) {
        return AdLoaderSelector.chooseLoader(unitId, config, target, releaseExisting);
    }

    /**
     * Runs onAdLoaded once per loader, then, when reporting is enabled, records the bid with the
     * loader's position id, ECPM rank, effective ECPM, unit key and the current time.
     */
    private void handleLoaded(AdLoader adLoader) {
        if (adLoader.handled) {
            return;
        }
        adLoader.prepareHandling();
        adLoader.handled = true;
        onAdLoaded(adLoader);
        if (reportEnabled) {
            BidRecordCache.getInstance().addRecord(false, adLoader.getPositionInfo().getPositionId(), adLoader.getAdSourceName(), adLoader.getPositionInfo().getEcpmRank(), adLoader.getSourceName(), adLoader.getBidCount(), adLoader.getPositionInfo().getEffectiveEcpm(), adLoader.getPositionInfo().getUnitKey(), false, System.currentTimeMillis());
        }
    }

    /**
     * Loads only when this is the last chain in the sequence and every node is ready; checkChain
     * also cuts any cycle before loadAds walks the list.
     */
    public void loadNext() {
        if (next == null && checkChain()) {
            AppLogger.logDebug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            loadAds();
        }
    }

    public void setNext(AdLoaderChain adLoaderChain) {
        // An exact class match is required; a subclass or superclass instance throws
        // IllegalArgumentException.
        if (adLoaderChain.getClass() != getClass()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        this.next = adLoaderChain;
    }

    public void removePriceCache(AdLoader adLoader) {
        // Only the controller's request counter for this placement is changed here.
        getConfig().incrementPositionRequest(placementId);
    }

    /**
     * Builds the loader through the controller for this placement, passing the key and count
     * through.
     */
    public AdLoader getCachedLoader(String key, int cacheCount) {
        return config.createAdLoader(key, placementId, cacheCount);
    }

    public void reportLoad(AdLoader loader) {
        // Status 515 is sent to the listener even when loader is null; the failure report is sent
        // only when there is a loader, with cache stats left null if config is null.
        StatusInfo info = new StatusInfo();
        info.setCount(515);
        info.setLabel(StringDecoder.decode(new byte[]{}, new byte[]{}));
        dispatchMessage(info);
        if (loader == null) {
            return;
        }
        AdPositionInfo containInfo = loader.getPositionInfo();
        EventReporter3.reportFailure(containInfo, config != null ? config.getCacheStats() : null, 515, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public int getAdType() {
        return adType;
    }

    //该方法即为填充方法
    public boolean tryFill(AdLoader oldLoader) {
        // Returns false when there is no config or the controller is inactive. It first looks up a
        // cached loader for the controller's level, position and alias with the flag false, and a
        // second lookup with the flag true supplies the loader that is actually installed.
        if (config == null) {
            return false;
        }

        if (!config.isActive()) {
            AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        AdLoader cachedLoader = AdLoaderCache3.getStatsSinkInstance().getAdLoader(config.getLevelText(), config.getPositionId(), config.getAlias(), false);

        if (cachedLoader != null) {
            // A cached loader already owned by this controller leaves nothing to swap, so the
            // method falls through to false.
            if (cachedLoader.getController() == config) {
                AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));

                // With no old loader, the second lookup's result becomes the only node and the
                // chain is marked as filled from fallback.
                if (oldLoader == null) {
                    AdLoader preLoadLoader = AdLoaderCache3.getStatsSinkInstance().getAdLoader(config.getLevelText(), config.getPositionId(), config.getAlias(), true);
                    if (preLoadLoader != null) {
                        AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        setFirstLoader(preLoadLoader);
                        fromFallback = true;
                        return true;
                    }
                } else if (oldLoader.getPriority() < cachedLoader.getPriority()) {//缓存优先级更高，移除旧节点并使用缓存
                    AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    AdLoader preloadLoader = AdLoaderCache3.getStatsSinkInstance().getAdLoader(config.getLevelText(), config.getPositionId(), config.getAlias(), true);
                    if (preloadLoader != null) {
                        logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // Unlinked without release, because the old loader is handed back to the
                        // cache under adSource and its controller is synced with it.
                        unlinkLoader(oldLoader, false);
                        putLoader(adSource, oldLoader);
                        if (oldLoader.getController() != null) {
                            oldLoader.getController().syncConfig(oldLoader.getLoaderKey(), oldLoader);
                        }
                        logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        setFirstLoader(preloadLoader);
                        return true;
                    }
                }
            }
        } else {
            AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            // poolAllowed is computed before oldLoader is checked, so the debug line below runs
            // whenever the pool is disallowed, whatever oldLoader is.
            boolean poolAllowed = BottomAdPoolManager.getInstance().isPoolAllowed(config.getPositionId(), AdConfigCache.getPositionConfig(config.getPositionId()));
            if (oldLoader == null && poolAllowed) {
                AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The pool loader is looked up by the controller's priority index; it is used only
                // when there is no old loader and the pool allows it.
                AdLoader preLoadLoader = AdLoaderCache3.getReporterInstance().getLoader(config.getPriorityIndex());
                if (preLoadLoader != null) {
                    AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + preLoadLoader.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + preLoadLoader.getStrategyLabel());
                    logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    setFirstLoader(preLoadLoader);
                    fromFallback = true;
                    return true;
                }
            } else if (!poolAllowed) {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + config.getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        return false;
    }

    /**
     * 判断是否被选择了
     */
    public boolean isFirst(AdLoader loader) {
        // Compares by identity against findLoader(false), whereas getFirstLoader asks
        // findLoader(true).
        AdLoader currentFirst = findLoader(false);
        return currentFirst != null && currentFirst == loader;
    }

    /**
     * 链表是否为空
     */
    public boolean isEmpty() {
        return head == null;
    }

    /**
     * 所有节点均已加载完成且没有可用节点
     */
    public boolean allLoadedNoneAvailable() {
        // An empty list returns true here, while allLoaded returns false for an empty list.
        for (AdLoader loader = head; loader != null; loader = loader.getNext()) {
            if (!loader.loaded) {
                return false;
            }
            if (loader.available) {
                return false;
            }
        }
        return true;
    }

    public void removeLoader(AdLoader loader) {
        unlinkLoader(loader, true);
    }

    public AdLoader peekLoader(boolean ignoreFirst) {
        // Both peek and poll go to the controller's selectBestLoader, not to this chain's list;
        // peek passes allowOriginal as false.
        return pollLoader(ignoreFirst, false);
    }

    public AdLoader pollLoader(boolean ignoreFirst, boolean allowOriginal) {
        return config.selectBestLoader(ignoreFirst, allowOriginal);
    }

    public AdLoader getFirstLoader() {
        return findLoader(true);
    }

    /**
     * 将链表设置为仅包含该加载器
     */
    public void setFirstLoader(AdLoader loader) {
        // Earlier nodes are dropped from this list without being unlinked or released.
        logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        head = loader;
        tail = loader;
        // A loader from another chain is first removed there, which clears its links. If it has no
        // owner, unlinkLoader only writes to the log. Head and tail are set again before ownership
        // moves to this chain.
        if (loader.getChain() != this) {
            logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            unlinkLoader(loader, false);
            head = loader;
            tail = loader;
            loader.setChain(this);
        }
    }

    public void release() {
        // Clearing the listener turns dispatchMessage into a no-op; the call then recurses through
        // every following chain.
        released = true;
        listener = null;
        AdLoaderChain next = this.next;
        if (next != null) {
            next.release();
        }
    }

    //检测所有节点是否就绪，并断开链表中出现的环
    public boolean checkChain() {
        AdLoader cursor = head;
        AdLoader last = null;
        Set<AdLoader> seen = new HashSet<>();
        while (cursor != null) {
            // Returns false at the first node that is not ready, so a cycle after that node is not
            // cut in this call.
            if (!isLoaded(cursor)) {
                return false;
            }
            // A node seen a second time closes a loop, and last is the node whose next link closed
            // it. For A→B→C→B, the walk stops at the second B with last = C; C.next is cleared,
            // leaving A→B→C, and the trace is reported with code 1.
            if (seen.contains(cursor)) {
                logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                appendChain(head, cursor);
                logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                last.setNext(null);
                EventReporter3.reportCodeMessage(1, logBuilder.toString());
                cursor = null;
                continue;
            }
            seen.add(cursor);
            last = cursor;
            cursor = cursor.getNext();
        }

        return true;
    }

    public void prependLoader(AdLoader loader) {
        logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(loader.getSourceName())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(loader.getOrder())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A loader that is already head is left alone, apart from the log entry.
        if (loader == head) {
            return;
        }
        logBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Detaches the loader from its current owner without releasing it; if it was this chain's
        // tail, tail moves back first.
        unlinkLoader(loader, false);

        // 插入新节点到链表头部
        if (head != null) {
            head.setPrev(loader);
            loader.setNext(head);
            // A head without a successor is also the tail, which covers a one-node list and the
            // case where the moved node had been the tail.
            if (head.getNext() == null) {
                tail = head; // 原链表只有一个节点
            }
        } else {
            loader.setPrev(null);
            loader.setNext(null);
            tail = loader; // 链表原本为空
        }
        head = loader;
        loader.setChain(this);
        // The loader is now head, so indexOf gives 0.
        loader.setIndex(indexOf(loader));
    }

    /**
     * Returns -1 only for an empty list. A loader that is not in the list gets the node count, so
     * with three nodes an absent loader gives 3, the same as getSequence.
     */
    public int indexOf(AdLoader loader) {
        if (head == null) return -1;
        int index = 0;
        AdLoader current = head;
        while (current != null && current != loader) {
            current = current.getNext();
            index++;
        }
        return index;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUnitId() {
        return unitId;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Only the head is cancelled, and only when b is true. appendLoader checks head, not tail, so
     * the next append starts a fresh list.
     */
    public void clearLoaders(boolean b) {
        if (head == null) {
            return;
        }
        if (b) {
            head.cancel();
        }
        head = null;
    }

    public AdLoader[] obtainLoaders(AdLoader adLoader, boolean original) {
        // Delegates to AdLoaderSelector for a pair of loaders, with its last flag fixed to false.
        return AdLoaderSelector.selectLoaderPair(unitId, config, adLoader, original, false);
    }

    public AdLoaderChain getNext() {
        return next;
    }

    /**
     * Returns the first node in list order that has not finished loading, or null when all have
     * finished or the list is empty.
     */
    public AdLoader getFirstPending() {
        AdLoader curLoader = head;
        while (curLoader != null) {
            if (!curLoader.loaded) {
                return curLoader;
            }
            curLoader = curLoader.getNext();
        }
        return null;
    }

    /**
     * True when every node before loader has finished loading and none is still available but
     * unconsumed. If loader is head it returns true at once; if loader is non-null the list must
     * not be empty, since head is dereferenced.
     */
    public boolean isReadyUntil(AdLoader loader) {
        AdLoader cur = head;
        while (cur != loader) {
            if (!cur.loaded) {
                return false;
            }
            if (cur.available && !cur.consumed) {
                return false;
            }
            cur = cur.getNext();
            // The walk also stops at the end of the list or at a node whose order is past
            // loader's. For orders A1, B2, C3 and loader C, with A loaded but unavailable and B
            // loaded, available and consumed, the result is true.
            if (cur == null || cur.getOrder() > loader.getOrder()) {
                break;
            }
        }
        return true;
    }

    /**
     * 链上的广告源是否都已结束加载（成功或失败）
     */
    public boolean allLoaded() {
        if (head == null) {
            return false;
        }
        for (AdLoader loader = head; loader != null; loader = loader.getNext()) {
            if (!loader.loaded) {
                return false;
            }
        }
        return true;
    }

    /**
     * 当前是否有可展示的广告源
     */
    public abstract boolean canShow();

    /**
     * Picks the available loader with the highest priority, then subPriority, then order, so
     * (5,1,4) beats (5,1,2); a full tie keeps the earlier one. It returns null for a null or empty
     * list, or when no loader is available.
     */
    public AdLoader selectBest(List<AdLoader> loaders) {
        if (loaders == null || loaders.size() == 0) return null;
        AdLoader max = null;
        for (AdLoader adLoader : loaders) {
            if (adLoader.available) {
                if (max == null || max.getPriority() < adLoader.getPriority() || (max.getPriority() == adLoader.getPriority() && (max.getSubPriority() < adLoader.getSubPriority() || (max.getSubPriority() == adLoader.getSubPriority() && max.getOrder() < adLoader.getOrder())))) {
                    max = adLoader;
                }
            }
        }
        return max;
    }

    public long getLoadTime() {
        return loadTime;
    }

    /**
     * 根据各广告组价格生成候选结果，并同步到后续链表
     *
     * @param originalPrices 广告组价格
     * @param chain          当前加载链
     */
    public void applyPrices(Map<String, Double> originalPrices, AdLoaderChain chain) {
        String highestKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        AdLoadController2.ControllerBridge bridge = new AdLoadController2.ControllerBridge(config);
        AdConfigSelector.Candidate candidate;
        double average;
        double overallMax;
        Map<String, AdConfigSelector.Candidate> candidateMap;
        // The first pass ignores negative prices, counts the rest, sums them and keeps the first
        // key with the highest price. For {a:2.0, b:4.0, c:-1.0} the count is 2, the total 6,
        // overallMax 4 under b, and the average 3.
        if (originalPrices.size() > 0) {
            candidateMap = new HashMap<>();
            double total = 0.0;
            overallMax = 0.0;
            int priorityIndex = 0;
            for (Map.Entry<String, Double> entry : originalPrices.entrySet()) {
                double price = entry.getValue().doubleValue();
                String key = entry.getKey();
                if (price < 0.0) continue;
                priorityIndex++;
                if (overallMax < price) {
                    highestKey = key;
                    overallMax = price;
                }
                total += price;
            }
            if (total > 0.0) {
                average = total / priorityIndex;
            } else {
                average = 0.0;
            }
            // The average is put into the caller's map as an extra entry, so the second pass also
            // builds a candidate for it.
            originalPrices.put(StringDecoder.decode(new byte[]{}, new byte[]{}), average);
            candidate = null;
            for (Map.Entry<String, Double> entry : originalPrices.entrySet()) {
                String key = entry.getKey();
                String displayKey = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : key;

                AdConfigSelector.Candidate current;
                if (chain != null) {
                    double itemPrice = entry.getValue().doubleValue();
                    boolean states;
                    // A negative price is priced at overallMax and marked, so its candidate is
                    // labelled with highestKey: c above becomes 4.0 labelled b.
                    if (itemPrice < 0.0) {
                        states = true;
                        itemPrice = overallMax;
                    } else {
                        states = false;
                    }
                    AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + groupKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + displayKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + itemPrice + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    current = AdConfigSelector.selectByWeight(rank, groupKey, slot, itemPrice, key);
                    // The first candidate seen is kept until the entry for highestKey replaces it,
                    // so the result prefers the highest-priced key's candidate even if that is
                    // null.
                    if (candidate == null || key.equals(highestKey)) {
                        candidate = current;
                    }
                    if (current == null) {//广告源故障
                        AppLogger.logWarn(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + groupKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + displayKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + itemPrice + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // A null candidate asks the config manager for ad sources for the passed
                        // chain's unitId.
                        AdConfigManager3.getInstance().requestAdSource(chain.getUnitId());
                    } else {
                        current.rangeStart = overallMax;
                        current.rangeEnd = average;
                        current.group = highestKey;
                        if (states) {
                            current.label = highestKey;
                        }
                        AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + groupKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + displayKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + itemPrice + StringDecoder.decode(new byte[]{}, new byte[]{}) + current.describe());
                        bridge.setBidListener(current);
                    }
                } else {
                    current = null;
                }
                candidateMap.put(key, current);
            }
            // Only for ad type 0, each loader gets the candidate for its platform, or a new
            // candidate built from max, average and highestKey.
            if (adType == 0) {
                for (AdLoader loader = head; loader != null; loader = loader.getNext()) {
                    AdConfigSelector.Candidate usePrice = candidateMap.get(loader.getItem().getAdPlatform());
                    if (usePrice == null) {
                        usePrice = AdConfigSelector.Candidate.create(groupKey, overallMax, average, highestKey);
                    }
                    loader.applyCandidate(usePrice, null);
                }
            }
        } else {
            candidateMap = null;
            candidate = null;
            overallMax = 0.0;
            average = 0.0;
        }
        priceMap = candidateMap;
        // With no prices, or no candidate kept, a default candidate is built from the current
        // totals.
        AdConfigSelector.Candidate result = candidate == null ? AdConfigSelector.Candidate.create(groupKey, overallMax, average, highestKey) : candidate;
        if (getConfig() != null) {
            getConfig().applyAdConfig(placementId, result);
        }
        AdLoaderChain tempChain = chain;
        // The passed chain and every chain after it share the same candidate map; the result is
        // stored only on following chains that are AbstractPositionAdLoader instances, because the
        // cursor moves forward before the instanceof check.
        while (tempChain != null) {
            tempChain.priceMap = candidateMap;
            tempChain = tempChain.next;
            if (tempChain instanceof AbstractPositionAdLoader) {
                ((AbstractPositionAdLoader) tempChain).adResult = result;
            }
        }
    }
}
