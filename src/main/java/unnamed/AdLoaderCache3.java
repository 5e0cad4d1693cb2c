/*
 * Caches ad loaders in named groups, each group a ConcurrentSkipListSet of AdLoadEntry stored in
 * loaderGroups and kept in the entry's own sort order, which the trimming and picking logic treats
 * as ecpm order. addLoader and transferLoaders put entries into a group and then call trimOverflow
 * to cut it back to the configured retry count. pollLoader and pollTwoLoaders take entries out for
 * display, match position and alias keys, and mark the winners used unless the request only peeks.
 * The query methods, like the poll methods, first call removeExpired, which reports and drops
 * expired or finished entries and calls onCacheEmpty when a group becomes empty. Static methods
 * hand out shared helper instances from AdFactories or build new ones with a prefixed id.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Subclasses can override onCacheEmpty to react when a group drains. They can also override
 * isDebug to change the mode in which fresh loaders are held back.
 */
public abstract class AdLoaderCache3 {
    /**
     * Tag passed to every AppLogger call that takes logTag. The one-argument constructor extends
     * it, so all log lines from one cache instance carry the same tag.
     */
    public String logTag = StringDecoder.decode(new byte[]{},
            new byte[]{});

    //为true时不裁剪缓存
    public boolean disabled = false;

    /**
     * 按广告位key分组的缓存队列
     */
    public final Map<String, ConcurrentSkipListSet<AdLoadEntry>> loaderGroups = new ConcurrentHashMap<>();

    /**
     * Leaves logTag at its field initializer.
     */
    public AdLoaderCache3() {

    }

    /**
     * @param logTag 追加到日志标签之后
     */
    public AdLoaderCache3(final String logTag) {
        // Appends a separator and the caller's suffix to the base tag. String concatenation turns
        // a null suffix into the text "null" rather than failing.
        this.logTag = this.logTag + StringDecoder.decode(new byte[]{},
                new byte[]{}) + logTag;
    }

    /**
     * Each call builds a new AdLoaderManager4 whose id is a constant prefix plus loggerid.
     * getDefaultLogger, by contrast, returns one shared instance.
     */
    public static AdLoaderCache2 createLogger(final String loggerid) {
        return new AdLoaderManager4(StringDecoder.decode(new byte[]{}, new byte[]{}) + loggerid);
    }

    /**
     * Delegates to the shared instance held in AdFactories, so every caller gets the same object.
     */
    public static AdLoaderApi getNamedLogger() {
        return AdFactories.getNamedLogger();
    }

    public static AdLoaderCache2 getDefaultLogger() {
        return AdFactories.getDefaultLogger();
    }

    /**
     * Builds a new AdLoaderManager on each call, with the prefixed id. getReporterInstance returns
     * the shared one instead.
     */
    public static AdLoaderManager3 createReporter(final String loggerid) {
        return new AdLoaderManager(StringDecoder.decode(new byte[]{}, new byte[]{}) + loggerid);
    }

    /**
     * Passes the name unchanged, with no prefix, together with a true flag to the two-argument
     * constructor; each call yields a new object.
     */
    public static AdLoaderApi createNamedLogger(final String name) {
        return new AdLoaderManager2(name, true);
    }

    public static AdLoaderManager3 getReporterInstance() {
        return AdFactories.getReporter();
    }

    /**
     * Returns the shared AdCacheManager2 held by AdFactories, typed as AdLoaderCache.
     */
    public static AdLoaderCache getStatsSinkInstance() {
        return AdFactories.getStatsSink();
    }

    /**
     * 共享的默认实例
     */
    public static class AdFactories {
        /**
         * These four instances are built once, when the JVM initializes AdFactories on first use
         * of one of its getters. They then live for the rest of the process.
         */
        private static final AdLoaderCache2 defaultLogger = new AdLoaderManager4();
        private static final AdLoaderApi namedLogger = new AdLoaderManager2();
        private static final AdLoaderCache statsSink = new AdCacheManager2();
        private static final AdLoaderManager3 reporter = new AdLoaderManager();

        /**
         * Private, so the holder is never instantiated and only serves the static getters.
         */
        private AdFactories() {

        }

        public static AdLoaderManager3 getReporter() {
            return reporter;
        }

        public static AdLoaderCache getStatsSink() {
            return statsSink;
        }

        public static AdLoaderApi getNamedLogger() {
            return namedLogger;
        }

        public static AdLoaderCache2 getDefaultLogger() {
            return defaultLogger;
        }
    }

    /**
     * 加载器状态为0且尚未结算
     * @param loader
     * @return
     */
    public boolean isFresh(final AdLoader loader) {
        // A null loader yields false, so it is never treated as fresh. A loader is fresh when its
        // state is 0 and it is not yet settled. countLoaders, checkLoaders, pickBest and
        // pollLoader use this test to hold such loaders back, either while isDebug() is true or
        // when the caller asks.
        return loader != null && loader.getState() == 0
                && loader.isSettled() == false;
    }

    /**
     * 某个分组在移除后变空时回调，默认不处理
     */
    public void onCacheEmpty(int index) {

    }

    /**
     * Sends one load-result event for a loader that leaves the cache. Callers pass 1 for expired
     * entries and 2 for finished ones, and a null loader sends nothing.
     */
    private void reportResult(final AdLoader loader, final int resultcode) {
        if(loader == null) return;
        AdPositionInfo info = loader.getPositionInfo();
        String positionid  = null;
        // The ad position comes from the loader's task. Without a task it stays null and no cache
        // name is set.
        if(loader.getLoadTask() != null) {
            positionid = loader.getLoadTask().getAdPosition();
        }

        // The cache name is the dumpKey listing of the group keyed by that position, which records
        // which loaders sat in it at the time.
        if(TextUtils.isEmpty(positionid) == false) {
            info.setCacheName(dumpKey(positionid));
        }

        EventReporter3.reportLoadResult(info, positionid, resultcode, loader.getLoaderId());
    }

    /**
     * 获取ecpm较高的加载器
     * @param li1
     * @param li2
     * @return
     */
    private AdLoader higherPriority(final AdLoader li1, final AdLoader li2) {
        // A null on either side yields the other argument. On equal ecpm the first argument wins,
        // e.g. 5.0 against 5.0 returns li1.
        if(li1 == null) return li2;
        if(li2 == null) return li1;
        return li1.getEcpm() >= li2.getEcpm() ? li1 : li2;
    }

    /**
     * 分组中是否有状态大于0的广告
     * @param blocker
     * @return
     */
    private boolean hasReadyLoader(final String blocker) {
        // Prunes the group through removeExpired, then answers whether any remaining loader has a
        // state above 0. A null key or an unknown group gives false.
        if(blocker == null) return false;
        if(loaderGroups.containsKey(blocker)) {
            ConcurrentSkipListSet<AdLoadEntry> blockerEntries = loaderGroups.get(blocker);
            if(blockerEntries != null && blockerEntries.isEmpty() == false) {
                removeExpired(blockerEntries);
            }
            List<AdLoadEntry> candidates = new ArrayList<>();
            if(blockerEntries != null) {
                for(AdLoadEntry entry : blockerEntries) {
                    AdLoader loader = entry.loader;
                    if(loader != null && loader.getState() > 0) {
                        candidates.add(entry);
                    }
                }
            }
            return !candidates.isEmpty();
        }

        return false;
    }

    /**
     * 在相关分组的队首中找ecpm最高的一条
     * @param entry
     * @return
     */
    private AdLoadEntry findFallback(AdLoadEntry entry) {
        // Derives up to three group keys from the entry's load task: the level text and the level
        // string, each behind a constant prefix, and the display position id. Without a task all
        // three stay as empty literals.
        AdLoadController2 task = entry.loader.getLoadTask();
        String pos = "";
        String posInterface = task != null ?
                StringDecoder.decode(new byte[]{}, new byte[]{}) + entry.loader.getLoadTask().getLevelText() : "";
        String level = entry.loader.getLoadTask() != null ?
                StringDecoder.decode(new byte[]{}, new byte[]{}) + entry.loader.getLoadTask().getLevelString() : "";
        if(entry.loader.getLoadTask() != null) {
            pos = entry.loader.getLoadTask().getDisplayPositionId();
        }

        AdLoadEntry fallbackGroup = null;
        try {
            // Among the groups whose key equals one of those three, takes each group's head and
            // keeps the one with the highest ecpm. For example, heads with ecpm 5 and 8 give the 8
            // entry. Ties keep the head seen first, which depends on ConcurrentHashMap's key
            // iteration order.
            for (String pri : loaderGroups.keySet()) {
                if(pri.equals(posInterface)==false && pri.equals(level) == false && pri.equals(pos) == false) {
                    continue;
                }

                ConcurrentSkipListSet<AdLoadEntry> fallbacks = loaderGroups.get(pri);
                if(fallbacks == null || fallbacks.size() == 0) {
                    continue;
                }

                if(fallbackGroup == null) {
                    fallbackGroup = fallbacks.first();
                }
                else if(fallbackGroup.loader.getEcpm() < fallbacks.first().loader.getEcpm()) {
                    fallbackGroup = fallbacks.first();
                }
            }
        }
        catch (NoSuchElementException exception) {
            //遍历过程中队列被其它线程清空
        }

        return fallbackGroup;
    }

    /**
     * Matches on loader identity rather than entry equality, so an entry that wraps the same
     * AdLoader object is found even when its load time differs from the probe's.
     */
    private void removeFromGroup(final String key, final ConcurrentSkipListSet<AdLoadEntry> set, final AdLoadEntry target) {
        if(target == null) {
            return;
        }

        AppLogger.logWarn(logTag, StringDecoder.decode(new byte[]{}, new byte[]{})
                + target.loader.getLoaderId());
        // Works on a copy and then maps a brand-new set under the key. Anyone still holding the
        // old set, such as the caller's local variable, keeps seeing the entry; only lookups
        // through loaderGroups see the change.
        List<AdLoadEntry> remaining = new ArrayList<>(set);
        AdLoadEntry match = null;
        for(AdLoadEntry entry : remaining) {
            //按加载器实例匹配
            if(entry.loader == target.loader) {
                match = entry;
                break;
            }
        }
        if(match != null) {
            remaining.remove(match);
        }
        loaderGroups.put(key, new ConcurrentSkipListSet<>(remaining));
    }

    /**
     * trigger is the loader that displaced this one. It is the group head in trimOverflow, the
     * best related head in removeExpired, and null when called from the poll methods.
     */
    private void discardLoader(final AdLoader discarded,
                               final AdLoader trigger) {
        // With the fallback flag off in AdConfigManager3 the loader is only logged, and nothing
        // else happens to it.
        if(AdConfigManager3.getInstance().isFallbackEnabled() == false) {
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + discarded.getAdPosInfo().getPositionId()
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + discarded.getPositionKey() + " " + discarded.getLoaderId() + " " + discarded.getLoaderKey()
                            + StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + discarded.getPositionKey() + " " + discarded.getLoaderId()
                            + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Only an unstarted loader (state 0) reaches BidResultLogger.logBidWin with its trigger.
        // That call needs a load task; a loader without one only gets a warning. A loader in any
        // other state gets a final log line.
        if (discarded != null && discarded.getState() == 0) {
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + discarded.getAdPosInfo().getPositionId()
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + discarded.getPositionKey() + " " + discarded.getLoaderId()
                            + " " + discarded.getLoaderKey() + StringDecoder.decode(new byte[]{}, new byte[]{}));

            if(discarded.getLoadTask() != null) {
                BidResultLogger.logBidWin(discarded, trigger);
            }
            else {
                AppLogger.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + discarded.getAdPosInfo().getPositionId()
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + discarded.getPositionKey() + " " + discarded.getLoaderId()
                            + " " + discarded.getLoaderKey() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + discarded.getAdPosInfo().getPositionId()
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + discarded.getPositionKey() + " " + discarded.getLoaderId() + " "
                        + discarded.getLoaderKey() + StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Passes no position or alias key. checkEmpty is the negation of isDebug(), so the fallback
     * flag decides whether fresh loaders count toward the answer.
     */
    public boolean hasLoaders(final String key) {
        return checkLoaders(key, null, null, isDebug() == false);
    }

    /**
     * 取出一个可以展示的广告，没有时返回null
     */
    public AdLoader pollLoader(final AdRequestBuilder input) {
        // Reads the request once: the group key, whether this is a peek, the primary and secondary
        // ids matched against position and alias keys, a preferred loader, the strict-match flag,
        // and whether the fresh-loader check is skipped.
        String blocker = input.getKey();
        //为true时只查看不标记使用
        boolean isOutput = input.isPeek();
        String positionKey = input.getPrimaryId();
        String searchKey = input.getSecondaryId();
        AdLoader adLoader = input.getPreferredLoader();
        boolean uninit = input.isStrictMatch();
        boolean showing = input.isSkipDisplayCheck();

        // An unknown group yields null without creating it.
        if(loaderGroups.containsKey(blocker) == false) {
            return null;
        }

        ConcurrentSkipListSet<AdLoadEntry> entrySet = loaderGroups.get(blocker);
        if(entrySet != null && !entrySet.isEmpty()) {
            // Prunes expired and finished entries first. If that empties the group, there is
            // nothing to return.
            removeExpired(entrySet);

            if(entrySet.isEmpty()) {
                return null;
            }

            //只取与请求的位置匹配的广告
            boolean typeForSid = blocker.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    && AdConfigManager3.getInstance().isAllowedAdId(positionKey);
            // Walks the group in its sort order, so the first entry that survives every check is
            // handed to pickBest. Entries skipped by a continue stay in the group.
            Iterator<AdLoadEntry> entryIterator = entrySet.iterator();
            // Holds the index of the last loader visited. It is handed to onCacheEmpty if the walk
            // empties the group.
            int dbkey = -1;
            boolean removedAny = false;
            //偏好的加载器被跳过
            boolean isSameLink = false;
            while (entryIterator.hasNext()) {
                AdLoadEntry loaderEntry = entryIterator.next();
                AdLoader onload = loaderEntry.loader;
                dbkey = onload.getIndex();

                // In the filtered mode an entry passes when its non-empty position key equals the
                // primary id or its non-empty alias key equals the secondary id. For example,
                // position key "A" against primary id "A" passes even when the alias differs.
                if(typeForSid && (
                        !TextUtils.isEmpty(onload.getPositionKey()) && onload.getPositionKey().equals(positionKey) ||
                                !TextUtils.isEmpty(onload.getAliasKey()) && onload.getAliasKey().equals(searchKey)) == false) {
                    continue;
                }

                // An entry can still expire between removeExpired and this point. It is then
                // reported with code 1, removed through the iterator, which ConcurrentSkipListSet
                // allows during iteration, and discarded with no trigger.
                if(loaderEntry.isExpired()) {
                    if (AdSdk.isDebugMode()) {
                        if (isOutput) {
                            AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + blocker
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + onload.getLoaderId()
                                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                                    + (onload.getLoadTask() != null ? onload.getLoadTask().getDisplayPositionId() : "")
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } else {
                            AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + blocker
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + onload.getLoaderId()
                                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                                    + (onload.getLoadTask() != null ? onload.getLoadTask().getDisplayPositionId() : "")
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    }

                    reportResult(onload, 1);
                    entryIterator.remove();
                    discardLoader(onload, null);
                } else {
                    // An unfinished entry is the candidate for display. Only finished entries fall
                    // through to the removal at the end of the loop.
                    if(!onload.isFinished()) {
                        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKey
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + searchKey);

                        // Fresh loaders are held back while isDebug() is true, unless the request
                        // skips this check. They stay in the group for a later poll.
                        if(showing == false && isDebug() && isFresh(onload)) {
                            AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + blocker
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + onload.getLoaderId()
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + onload.getLoaderKey()
                                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                                    + (onload.getLoadTask() != null ? onload.getLoadTask().getDisplayPositionId() : "")
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
                            continue;
                        }

                        // pickBest may swap in another entry of the same ecpm that matches the
                        // request's ids better. When the request has no ids, it returns this
                        // entry.
                        AdLoader bestLoader = pickBest(input, loaderEntry, entrySet).loader;
                        // Under strict match, a loader that AdLoadTracker still reports as valid
                        // is passed over and the walk moves on. The preferred loader is only
                        // flagged; every other one is reported with a count of 1.
                        if(uninit && AdLoadTracker.isStillValid(bestLoader)) {
                            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + blocker
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + bestLoader.getLoaderId()
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + bestLoader.getIndex()
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + bestLoader.getTrackingId()
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}));

                            if(adLoader != null && bestLoader == adLoader) {
                                isSameLink = true;
                                continue;
                            }

                            EventReporter3.reportWithCount(bestLoader.getPositionInfo(), 1);
                            continue;
                        }

                        // The preferred loader was passed over earlier but a different loader wins
                        // now, so the preferred one is reported once. isSameLink is only set when
                        // adLoader is non-null.
                        if(isSameLink && bestLoader != adLoader) {
                            EventReporter3.reportWithCount(adLoader.getPositionInfo(), 1);
                        }

                        if(AdSdk.isDebugMode()) {
                            if (isOutput) {
                                AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + blocker
                                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + bestLoader.getLoaderId()
                                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + (bestLoader.getLoadTask() != null ? bestLoader.getLoadTask().getDisplayPositionId() : "")
                                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
                            } else {
                                AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + blocker
                                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + bestLoader.getLoaderId()
                                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + (bestLoader.getLoadTask() != null ? bestLoader.getLoadTask().getDisplayPositionId() : "")
                                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                        }

                        if(AdSdk.isDebugMode()) {
                            AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + blocker
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + entrySet.toString());
                        }

                        // A peek returns the loader without marking it used, so a later poll can
                        // return the same loader again.
                        if(isOutput == false) {
                            bestLoader.markUsed();
                        }

                        // Every loader returned from this method gets a fill ratio of -1.0 before
                        // it leaves the cache.
                        bestLoader.getPositionInfo().setFillRatio(-1.0);
                        return bestLoader;
                    }

                    if(AdSdk.isDebugMode()) {
                        if (isOutput) {
                            AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + blocker
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + onload.getLoaderId()
                                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                                    + (onload.getLoadTask() != null ? onload.getLoadTask().getDisplayPositionId() : "")
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } else {
                            AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + blocker
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + onload.getLoaderId()
                                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                                    + (onload.getLoadTask() != null ? onload.getLoadTask().getDisplayPositionId() : "")
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    }

                    // A finished entry is reported with code 2 and dropped without a discard call.
                    reportResult(onload, 2);
                    entryIterator.remove();
                }
                // Reached only after an expired or finished entry was removed; the continue and
                // return paths skip it.
                removedAny = true;
            }

            // onCacheEmpty fires only when this walk itself removed entries and left the group
            // empty. An already empty group returned earlier.
            if(removedAny && entrySet.size() == 0) {
                onCacheEmpty(dbkey);
            }
        }

        // Null when the group is empty or every entry was skipped or removed.
        return null;
    }

    /**
     * 在与当前条目ecpm相同的候选中，按位置/别名匹配和加载时间挑出最合适的一条
     */
    private AdLoadEntry pickBest(final AdRequestBuilder builder, final AdLoadEntry loaded,
                                 final ConcurrentSkipListSet<AdLoadEntry> set) {
        // Starts from the given entry. When the request has neither a primary nor a secondary id,
        // that entry is returned unchanged.
        AdLoadEntry req = loaded;
        String blocker = builder.getKey();
        String positions = builder.getPrimaryId();
        String who = builder.getSecondaryId();
        boolean isCode = builder.isSkipDisplayCheck();
        boolean isRequested = builder.isStrictMatch();

        if(TextUtils.isEmpty(positions) == false || TextUtils.isEmpty(who) == false) {
            List<AdLoadEntry> result = new ArrayList<>();

            double ecpm = loaded.loader.getEcpm();

            // Scans the group from its head and collects live, unfinished peers whose ecpm exactly
            // equals the given entry's. Fresh loaders in isDebug() mode, and under strict match
            // loaders AdLoadTracker still reports valid, are left out without ending the scan.
            for(AdLoadEntry entry : set) {
                AdLoader loader = entry.loader;
                if(loader != null && entry.isExpired()==false && loader.isFinished()==false && entry != loaded) {
                    if(isCode == false && isDebug() && isFresh(loader)) {
                        AppLogger.logInfo(logTag, new StringBuilder()
                                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(blocker)
                                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(loader.getLoaderId())
                                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                .append(loader.getLoadTask() == null ? "" : loader.getLoadTask().getDisplayPositionId())
                                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                .toString());
                    } else if(!isRequested || !AdLoadTracker.isStillValid(loader)) {
                        //队列按ecpm排序，遇到不同的ecpm即结束
                        if(ecpm != loader.getEcpm()) {
                            // The scan starts at the head rather than at the given entry, so a
                            // differently priced entry ahead of it that passes the filters above
                            // also ends the scan. Only the given entry is then left.
                            break;
                        }

                        // The given entry joins the list only once a peer is found. An empty list
                        // therefore means no peer, and the given entry is returned.
                        if(result.size() == 0) {
                            result.add(loaded);
                        }

                        result.add(entry);
                    }
                }
            }

            if(result.size() > 0) {
                // Orders position-key matches first, then alias matches, then the rest; within
                // each tier the earlier load time comes first. Example with primary id "P": A
                // (position P, loaded at 100), B (alias match, 50) and C (neither, 10) sort as A,
                // B, C.
                Collections.sort(result, (li1, li2) -> {
                    boolean isCrash = li1.loader.getPositionKey().equals(positions);
                    boolean toChina = li2.loader.getPositionKey().equals(positions);

                    boolean queryDegree = li1.loader.getAliasKey() != null && li1.loader.getAliasKey().equals(who);
                    boolean spuParts = li2.loader.getAliasKey() != null && li2.loader.getAliasKey().equals(who);
                    if(isCrash == true && toChina == true) {
                        return li1.getLoadTime() < li2.getLoadTime() ? -1 : 1;
                    }
                    if(isCrash == true) {
                        return -1;
                    }
                    if(toChina == true) {
                        return 1;
                    }
                    if(queryDegree == true && spuParts == true) {
                        return li1.getLoadTime() < li2.getLoadTime() ? -1 : 1;
                    }
                    if(queryDegree == true) {
                        return -1;
                    } else if(spuParts == true) {
                        return 1;
                    }
                    return li1.getLoadTime() < li2.getLoadTime() ? -1 : 1;
                });

                logCandidates(result, blocker, positions, who);

                // The head of the sorted list is the pick and may differ from the entry the caller
                // passed in.
                req = result.get(0);

                AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + blocker
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + req.loader.getPositionKey()
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + req.loader.getLoaderId());
                return req;
            }

            AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + blocker
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + loaded.loader.getLoaderId());
            // No same-ecpm peer was found, so the caller's own entry stands.
            return req;
        }

        return req;
    }

    /**
     * A null, unavailable or already finished loader is dropped without touching any group.
     */
    public void addLoader(final String key, final AdLoader loader) {
        if(loader == null) {
            return;
        }

        if(loader.isAvailable() == false) {
            if (AdSdk.isDebugMode()) {
                AppLogger.logInfo(logTag, new StringBuilder()
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(key)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(loader.getLoaderId())
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(loader.getLoadTask() != null ? loader.getLoadTask().getDisplayPositionId() : "")
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
            }
            return;
        }

        if(loader.isFinished()) {
            if (AdSdk.isDebugMode()) {
                AppLogger.logInfo(logTag, new StringBuilder()
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(key)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(loader.getLoaderId())
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(loader.getLoadTask() != null ? loader.getLoadTask().getDisplayPositionId() : "")
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
            }
            return;
        }

        // Decides whether to trim. If the task has neither won a bid nor loaded, banner and reward
        // loaders are marked and their group is left untrimmed, while other positions trim. If the
        // task has won or loaded, the loader is marked done and trims. With no task the group also
        // trims.
        AdLoadController2 task = loader.getLoadTask();
        //横幅和激励视频位置不裁剪队列
        boolean needTrim;
        if(task != null) {
            if(task.isBidSuccess() == false && task.isAdLoaded() == false) {
                if(task.isBannerPosition() == true) {
                    loader.markBanner();
                    needTrim = false;
                } else if(task.isRewardPosition() == false) {
                    needTrim = true;
                } else {
                    loader.markReward();
                    needTrim = false;
                }
            }
            else {
                loader.markDone();
                needTrim = true;
            }
        } else {
            needTrim = true;
        }

        // The stored entry wraps the loader's source loader, not the loader passed in. The checks
        // above and the trim parent use the passed-in loader.
        AdLoader parentLoader = loader.getSourceLoader();
        ConcurrentSkipListSet<AdLoadEntry> set;
        // ConcurrentHashMap stores no null values, so null here means the key was removed between
        // containsKey and get. A new set is then built and mapped by the put at the end.
        if(loaderGroups.containsKey(key) == true) {
            set = loaderGroups.get(key);
            if(set == null) {
                set = new ConcurrentSkipListSet<>();
            }
        }
        else {
            set = new ConcurrentSkipListSet<>();
            loaderGroups.put(key, set);
        }

        // Set semantics apply: if an entry that compares equal under AdLoadEntry's ordering is
        // already present, the group is left as it was.
        set.add(AdLoadEntry.createNow(parentLoader));

        if(AdSdk.isDebugMode()) {
            AppLogger.logInfo(logTag, new StringBuilder()
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(key)
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(parentLoader.getLoaderId())
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(parentLoader.getLoaderKey())
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(parentLoader.getLoadTask() != null ? parentLoader.getLoadTask().getDisplayPositionId() : "")
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .toString());
        }

        if(needTrim) {
            // Trims with the passed-in loader as parent. Its task decides which surplus entries
            // are kept.
            trimOverflow(set, loader);
        }

        // Numbers entries in set order, starting from 1 when the task is active and the loader has
        // bid extra data, otherwise from 0.
        reindex(set, task != null && task.isActive() && loader.getBidExtra() != null ? 1 : 0);

        // Maps the set again so the group is present even if the key was replaced or removed while
        // this ran.
        loaderGroups.put(key, set);

        if(AdSdk.isDebugMode()) {
            AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + key
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + set.toString());
        }
    }

    /**
     * 队列超过上限时，只保留排在前面的可丢弃广告，其余丢弃
     */
    private void trimOverflow(ConcurrentSkipListSet<AdLoadEntry> set, AdLoader parentLoader) {
        // Does nothing while disabled is true or the group is empty. A null parent falls back to
        // the group head's loader.
        if(disabled) {
            return;
        }

        if(set == null || set.size() < 1) {
            return;
        }

        if(parentLoader == null) {
            parentLoader = set.first().loader;
        }

        int retryCount = AdConfigManager3.getInstance().getRetryCount();
        // Only a group larger than the configured retry count is examined. With a limit of 3, for
        // example, a group of 3 is left alone and a group of 4 is examined.
        if(set.size() > retryCount) {
            ConcurrentSkipListSet<AdLoadEntry> result = new ConcurrentSkipListSet<>();
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + retryCount
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + set.size());

            AdLoadEntry firstLoader = set.first();

            List<AdLoadEntry> extraLoaders = new ArrayList<>();

            // Splits the group. Non-cacheable entries are kept. Expired ones are removed at once
            // and discarded with the head as trigger. Unstarted, unfinished ones (state 0) become
            // trim candidates. All others are kept.
            for(AdLoadEntry entry : set) {
                AdLoader loader = entry.loader;
                if(loader.isCacheable()==false) {
                    result.add(entry);
                }
                else if(entry.isExpired() == true) {
                    boolean b = set.remove(entry);
                    AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{})
                                    + loader.getPositionKey() + StringDecoder.decode(new byte[]{}, new byte[]{})
                                    + loader.getLoaderId() + StringDecoder.decode(new byte[]{}, new byte[]{})
                                    + loader.getLoaderKey() + StringDecoder.decode(new byte[]{}, new byte[]{}) + b
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + Integer.toHexString(entry.hashCode()));
                    discardLoader(loader, firstLoader.loader);
                }
                else if(loader.getState() == 0 && !loader.isFinished()) {
                    extraLoaders.add(entry);
                }
                else {
                    result.add(entry);
                }
            }
            //ecpm高的在前，相同时加载较晚的在前
            Collections.sort(extraLoaders, (o1, o2) -> {
                // Highest ecpm comes first. On equal ecpm the later load time comes first, so two
                // ecpm-7 entries loaded at 10 and 20 order as 20, then 10.
                if(o1.loader.getEcpm() > o2.loader.getEcpm()) {
                    return -1;
                }
                else if(o1.loader.getEcpm() < o2.loader.getEcpm()) {
                    return 1;
                }
                else if(o1.getLoadTime() <= o2.getLoadTime()) {
                    return 1;
                }

                return -1;
            });

            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + extraLoaders.size());

            // Keeps the first retryCount candidates. Each later one survives only if the parent's
            // task or its own fallback task can handle it, or its pending count is positive.
            // Example with a limit of 2 and candidates at ecpm 9, 7 and 3: the 3 entry is removed
            // and discarded unless one of those holds.
            if(extraLoaders.size() > retryCount) {
                int count = 0;
                for(AdLoadEntry entry : extraLoaders) {
                    count ++;

                    if(count <= retryCount) {
                        result.add(entry);
                        continue;
                    }

                    AdLoader loader = entry.loader;
                    boolean isEnhanced = false;

                    if(parentLoader.getLoadTask() != null && parentLoader.getLoadTask().canHandle(loader)) {
                        isEnhanced = true;
                    }

                    if(loader.getFallbackTask() != null && loader.getFallbackTask().canHandle(loader)) {
                        isEnhanced = true;
                    }

                    if(isEnhanced == false && loader.getPendingCount() <= 0) {
                        boolean b = set.remove(entry);
                        AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPositionKey()
                                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + loader.getLoaderId() + StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + loader.getLoaderKey() + StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + b + StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + Integer.toHexString(entry.hashCode()));
                        discardLoader(loader, firstLoader.loader);
                    }
                    else {
                        result.add(entry);

                        AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + loader.getPositionKey() + StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + loader.getLoaderId() + StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + loader.getLoaderKey() + StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + Integer.toHexString(entry.hashCode()));
                    }
                }
            }
            else {
                // With no more candidates than the limit, every candidate is kept.
                result.addAll(extraLoaders);
            }

            // Rewrites the group only when the kept list is non-empty and differs in size from the
            // group. clear and addAll are separate steps, so another thread can briefly see the
            // group empty.
            if(result.size() > 0 && result.size() != set.size()) {
                set.clear();
                set.addAll(result);
            }

            // Debug dump of the kept entries. The age column subtracts the entry's load time from
            // SystemClock.elapsedRealtime() and divides by 1000, so ages read in seconds only for
            // load times taken from that clock.
            if(AdSdk.isDebugMode()) {
                for (AdLoadEntry entry : set) {
                    AdLoader loader = entry.loader;

                    AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            new StringBuilder()
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    .append(loader.getPositionKey())
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(loader.getLoaderId())
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    .append(Integer.toHexString(entry.hashCode()))
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(loader.getState() == 0)
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    .append((SystemClock.elapsedRealtime() - entry.getLoadTime()) / 1000L)
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(loader.getEcpm()).toString());
                }
            }
        }
    }

    /**
     * 列出分组中各加载器的id
     */
    public String dumpKey(String blocker) {
        // For an unknown key only the leading text is returned. Otherwise the key is followed by
        // each loader id in group order, each with a separator.
        StringBuilder builder = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}));

        ConcurrentSkipListSet<AdLoadEntry> set = loaderGroups.get(blocker);
        if(set != null) {
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.append(blocker);
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));

            for(AdLoadEntry entry : set) {
                builder.append(entry.loader.getLoaderId());
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        return builder.toString();
    }

    /**
     * Uses a new, empty exclusion set, so only finished entries are kept out. The caller's set is
     * emptied by transferLoaders.
     */
    public void addLoaders(final String key, final Set<AdLoadEntry> loaders) {
        transferLoaders(key, loaders, new HashSet<>());
    }

    /**
     * Returns the live group without pruning. Changes the caller makes to it change the cache.
     */
    public Set<AdLoadEntry> getLoaders(final String key) {
        return getLoadersClean(key, false);
    }

    /**
     * @param clean 为true时先移除过期和已结束的广告
     */
    public Set<AdLoadEntry> getLoadersClean(final String key, final boolean clean) {
        // A null key or an unknown group yields null rather than an empty set. The returned set is
        // the live group, not a copy.
        if(key == null) {
            return null;
        }

        if(loaderGroups.containsKey(key) == false) {
            return null;
        }

        ConcurrentSkipListSet<AdLoadEntry> set = loaderGroups.get(key);
        if(clean && set != null && set.size() > 0) {
            removeExpired(set);
        }
        return set;
    }

    /**
     * include is passed straight through as checkEmpty, with no position or alias key.
     */
    public boolean hasLoadersFor(final String key, final boolean include) {
        return checkLoaders(key, null, null, include);
    }

    /**
     * 统计分组中的广告数
     * @param includeFresh 为false时不计入状态为0且未结算的广告
     */
    public int countLoaders(final String key, final boolean includeFresh) {
        // Prunes first, so the count excludes what removeExpired drops. With includeFresh false, a
        // group holding one fresh and two started loaders counts 2. Null loaders never count.
        if(key == null) {
            return 0;
        }

        if(loaderGroups.containsKey(key)) {
            ConcurrentSkipListSet<AdLoadEntry> set = loaderGroups.get(key);
            if(set != null && !set.isEmpty()) {
                removeExpired(set);
            }
            List<AdLoadEntry> list = new ArrayList<>();
            if(set != null) {
                for(AdLoadEntry entry : set) {
                    AdLoader loader = entry.loader;
                    if(loader != null) {
                        if(includeFresh) {
                            list.add(entry);
                            continue;
                        }
                        if(isFresh(loader)) {
                            continue;
                        }
                        list.add(entry);
                    }
                }
            }
            return list.size();
        }

        return 0;
    }

    /**
     * 移除一个广告
     */
    public void removeLoaderEntry(final String blocker, final AdLoader adLoader) {
        // Removes one loader's entry from a group, first by value and then by loader identity if
        // the value match fails.
        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + blocker);
        if(blocker == null) {
            return;
        }

        if(loaderGroups.containsKey(blocker) == false) {
            return;
        }

        ConcurrentSkipListSet<AdLoadEntry> set = loaderGroups.get(blocker);
        if(AdSdk.isDebugMode()) {
            AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + blocker
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + set.toString());
        }

        if(set.isEmpty()) {
            return;
        }

        // Builds a probe entry for the loader. Removal by value succeeds only if AdLoadEntry's
        // ordering treats the probe as equal to the stored entry.
        AdLoadEntry key = AdLoadEntry.createNow(adLoader);

        boolean b = set.remove(key);
        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + b);
        // b is true only when the probe matched. The false branch falls back to matching by loader
        // identity.
        if(b == true) {
            AppLogger.logInfo(logTag, new StringBuilder()
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(blocker)
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(adLoader.getLoaderId())
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(adLoader.getLoadTask() == null ? "" : adLoader.getLoadTask().getDisplayPositionId())
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());

            if(AdSdk.isDebugMode()) {
                AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + blocker
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + set.toString());
            }
        }
        else {
            //按实例未找到时按加载器重新匹配并替换分组
            removeFromGroup(blocker, set, key);
            // After the fallback the group under blocker is a new set, so the log reads it back
            // from loaderGroups rather than from the local set.
            if(AdSdk.isDebugMode()) {
                AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + blocker
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + loaderGroups.get(blocker).toString());
            }
        }
    }

    /**
     * 将广告移入分组，blocker中的广告不移入，已结束的广告会被加入blocker
     */
    public void transferLoaders(final String entries,
                                final Set<AdLoadEntry> resultsGroup,
                                final Set<AdLoadEntry> blocker) {
        // entries is the group key, resultsGroup holds the incoming entries, and blocker is an
        // exclusion set that this method also fills.
        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + entries
                + StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Null or empty input leaves the cache untouched.
        if(resultsGroup == null || resultsGroup.isEmpty()) {
            AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + entries
                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // Every finished incoming entry goes into blocker first. It is therefore excluded below
        // and stays in blocker for the caller to see.
        for(AdLoadEntry entry : resultsGroup) {
            if(entry != null && entry.loader.isFinished()) {
                blocker.add(entry);
            }
        }

        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + entries
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + resultsGroup.toString());

        // A missing group is created and mapped before entries are added, so the trim below always
        // works on the mapped set.
        ConcurrentSkipListSet<AdLoadEntry> other = loaderGroups.get(entries);
        if(other == null) {
            other = new ConcurrentSkipListSet<>();
            loaderGroups.put(entries, other);
        }

        // With a non-empty blocker, each incoming entry is checked against it and rejected entries
        // are logged. Otherwise all incoming entries are added at once.
        if(blocker != null && blocker.size() != 0) {
            for(AdLoadEntry key : resultsGroup) {
                if(blocker.contains(key) == false) {
                    other.add(key);
                }
                else {
                    AppLogger.logWarn(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + entries
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + key.loader.getLoaderId()
                            + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        }
        else {
            other.addAll(resultsGroup);
        }

        // The first incoming entry's loader serves as trim parent. The input was checked non-empty
        // above.
        AdLoadEntry adLoadEntry = resultsGroup.iterator().next();
        trimOverflow(other, adLoadEntry.loader);

        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + entries
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + other.toString());

        // The caller's set is emptied after the move and holds nothing afterwards.
        resultsGroup.clear();

        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + entries
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + resultsGroup.toString());
    }

    /**
     * Empties the group in place but keeps its key mapped. Unlike removeExpired, it reports
     * nothing, discards nothing and does not call onCacheEmpty.
     */
    public void clearLoaders(final String key) {
        if(key == null) {
            return;
        }

        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + key
                + StringDecoder.decode(new byte[]{}, new byte[]{}));
        if(loaderGroups.containsKey(key) == false) {
            return;
        }

        ConcurrentSkipListSet<AdLoadEntry> list = loaderGroups.get(key);
        if(list != null) {
            list.clear();
            if(AdSdk.isDebugMode()) {
                AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + key
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + list.toString());
            }
        }
    }

    /**
     * 移除过期和已结束的广告，队列因此变空时回调onCacheEmpty
     */
    public void removeExpired(ConcurrentSkipListSet<AdLoadEntry> ignores) {
        // A null set is ignored.
        if(ignores == null) {
            return;
        }

        // keyPart ends as the index of the last loader visited and is passed to onCacheEmpty.
        int keyPart = -1;
        boolean isExpired = false;
        for (AdLoadEntry entry : ignores) {
            AdLoader loader = entry.loader;
            keyPart = loader.getIndex();
            // An expired entry is reported with code 1, then removed, then discarded with the best
            // related head's loader as trigger. The head is looked up before removal, so when this
            // entry heads a related group the trigger can be its own loader.
            if(entry.isExpired()) {
                reportResult(loader, 1);
                AdLoadEntry fallback = findFallback(entry);
                boolean res1 = ignores.remove(entry);

                AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPositionKey()
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getLoaderId()
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getLoaderKey()
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + res1);

                AdLoader fallbackLoader = fallback != null ? fallback.loader : null;
                discardLoader(entry.loader, fallbackLoader);
            } else if(loader.isFinished()) {
                reportResult(loader, 2);
                ignores.remove(entry);
            } else {
                // Live entries stay. isExpired is set only after one of the two removals above.
                continue;
            }
            isExpired = true;
        }

        // The callback fires only when this pass removed something and left the group empty.
        if(isExpired && ignores.size() == 0) {
            onCacheEmpty(keyPart);
        }
    }

    /**
     * Returns the fallback flag from AdConfigManager3. Every isDebug() check in this class follows
     * that config value, not AdSdk.isDebugMode().
     */
    public boolean isDebug(){
        return AdConfigManager3.getInstance().isFallbackEnabled();
    }

    /**
     * Works like hasLoaders but supplies position and alias keys. They are used when the group key
     * carries the filtered prefix and the position id is allowed.
     */
    public boolean hasAvailableLoaders(final String key, final String positionKey, final String searchKey) {
        return checkLoaders(key, positionKey, searchKey, isDebug() == false);
    }

    /**
     * 获取所有缓存的加载器，按照广告位分组
     */
    public Collection<? extends SortedSet<AdLoadEntry>> getAllSets() {
        // Returns a live view of the map's values, so groups added or removed later show up in it.
        return loaderGroups.values();
    }

    /**
     * Lists only groups whose key starts with a constant prefix. Each group is written as the key,
     * a separator, the set's toString and a blank line.
     */
    public String dumpPrefixed() {
        StringBuffer buffer = new StringBuffer(StringDecoder.decode(new byte[]{}, new byte[]{}));
        for(String keyFilterd : loaderGroups.keySet()) {
            if(keyFilterd.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) == false) {
                continue;
            }

            ConcurrentSkipListSet<AdLoadEntry> set = loaderGroups.get(keyFilterd);
            if(set != null) {
                buffer.append(keyFilterd);
                buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                buffer.append(set.toString());
                buffer.append("\n");
                buffer.append("\n");
            }
        }

        return buffer.toString();
    }

    /**
     * Skips groups whose key starts with its constant prefix and lists the others in the same
     * format as dumpPrefixed.
     */
    public String dumpOthers() {
        StringBuffer buffer = new StringBuffer(StringDecoder.decode(new byte[]{}, new byte[]{}));
        for(String keyFilterd : loaderGroups.keySet()) {
            if(keyFilterd.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                continue;
            }

            ConcurrentSkipListSet<AdLoadEntry> set = loaderGroups.get(keyFilterd);
            if(set != null) {
                buffer.append(keyFilterd);
                buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                buffer.append(set.toString());
                buffer.append("\n");
                buffer.append("\n");
            }
        }

        return buffer.toString();
    }

    /**
     * 按追踪id和加载类型查找一个未过期、未结束的广告
     */
    public AdLoader findLoader(final String key, final String trackingId, int index) {
        // Returns the first entry in group order that is not expired, not finished, has this
        // tracking id and passes matchesType. It neither prunes the group nor marks the loader
        // used. A null trackingId gives null.
        if(trackingId == null){
            return null;
        }
        if(loaderGroups.containsKey(key) == false) {
            return null;
        }

        ConcurrentSkipListSet<AdLoadEntry> entrySet = loaderGroups.get(key);
        if(entrySet == null) {
            return null;
        }

        for (AdLoadEntry entry : entrySet) {
            if(!entry.isExpired()) {
                AdLoader loader = entry.loader;
                if(loader != null && loader.isFinished() == false
                        && trackingId.equals(loader.getTrackingId())
                        && matchesType(loader, index)) {
                    return loader;
                }
            }
        }

        return null;
    }

    /**
     * 最多取出两个可以展示的广告
     */
    public AdLoader[] pollTwoLoaders(final AdRequestBuilder input) {
        // Reads the same request fields as pollLoader but fills up to two slots instead of
        // returning one loader.
        String blocker = input.getKey();
        //为true时只查看不标记使用
        boolean allowClear = input.isPeek();
        String position = input.getPrimaryId();
        String parameterSettings = input.getSecondaryId();
        AdLoader adLoader = input.getPreferredLoader();
        boolean needVerifyPaid = input.isStrictMatch();
        // Always returns a two-slot array with empty slots left null. An unknown or emptied group
        // gives [null, null].
        AdLoader[] result = new AdLoader[2];

        if(loaderGroups.containsKey(blocker) == false) {
            return result;
        }

        ConcurrentSkipListSet<AdLoadEntry> entrySet = loaderGroups.get(blocker);
        AdLoadEntry loaderEntry;
        int count;
        if(entrySet != null && !entrySet.isEmpty()) {
            // Prunes first, like pollLoader, and returns the empty array if nothing survives.
            removeExpired(entrySet);

            if(entrySet.isEmpty()) {
                return result;
            }

            Iterator<AdLoadEntry> entryIterator = entrySet.iterator();

            AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            //只取与请求的位置匹配的广告
            boolean typeForSid = blocker.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    && AdConfigManager3.getInstance().isAllowedAdId(position);
            int idx = 0;
            count = 0;
            loaderEntry = null;
            // Stops once two loaders are taken or the group runs out. idx advances only when a
            // loader is taken.
            while (entryIterator.hasNext() && idx < 2) {
                AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + idx);

                AdLoadEntry current = entryIterator.next();
                AdLoader loader = current.loader;
                // The same position-or-alias filter as in pollLoader applies while the group key
                // carries the prefix and the id is allowed.
                if(typeForSid &&
                        (!TextUtils.isEmpty(loader.getPositionKey()) && loader.getPositionKey().equals(position) ||
                                !TextUtils.isEmpty(loader.getAliasKey()) && loader.getAliasKey().equals(parameterSettings)) == false) {
                    continue;
                }

                // Expired entries are removed and discarded here without a result report, unlike
                // in pollLoader.
                if(current.isExpired()) {
                    if (AdSdk.isDebugMode()) {
                        if (allowClear) {
                            AppLogger.logInfo(logTag, new StringBuilder()
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(blocker)
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    .append(loader.getLoaderId())
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    .append(loader.getLoadTask() == null ? "" : loader.getLoadTask().getDisplayPositionId())
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
                        } else {
                            AppLogger.logInfo(logTag, new StringBuilder()
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(blocker)
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    .append(loader.getLoaderId())
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    .append(loader.getLoadTask() == null ? "" : loader.getLoadTask().getDisplayPositionId())
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
                        }
                    }

                    entryIterator.remove();
                    discardLoader(loader, null);
                } else if(loader.isFinished()) {
                    if(AdSdk.isDebugMode()) {
                        if(allowClear) {
                            AppLogger.logInfo(logTag, new StringBuilder()
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(blocker)
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(loader.getLoaderId())
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    .append(loader.getLoadTask() == null ? "" : loader.getLoadTask().getDisplayPositionId())
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
                        } else {
                            AppLogger.logInfo(logTag, new StringBuilder()
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(blocker)
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(loader.getLoaderId())
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    .append(loader.getLoadTask() == null ? "" : loader.getLoadTask().getDisplayPositionId())
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
                        }
                    }

                    entryIterator.remove();
                } else if(needVerifyPaid && AdLoadTracker.isStillValid(loader)) {
                    AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + blocker
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getLoaderId()
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getIndex()
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getTrackingId()
                            + StringDecoder.decode(new byte[]{}, new byte[]{}));

                    if(adLoader != null && loader == adLoader) {
                        AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + loader.getPositionKey() + StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + loader.getLoaderId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    else {
                        EventReporter3.reportWithCount(loader.getPositionInfo(), 1);
                    }
                } else {
                    if(AdSdk.isDebugMode()) {
                        if(allowClear) {
                            AppLogger.logInfo(logTag, new StringBuilder()
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(blocker)
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    .append(loader.getLoaderId())
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    .append(loader.getLoadTask() == null ? "" : loader.getLoadTask().getDisplayPositionId())
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
                        } else {
                            AppLogger.logInfo(logTag, new StringBuilder()
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(blocker)
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    .append(loader.getLoaderId())
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    .append(loader.getLoadTask() == null ? "" : loader.getLoadTask().getDisplayPositionId())
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
                        }
                    }

                    if(AdSdk.isDebugMode()) {
                        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + blocker
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + entrySet.toString());
                    }

                    // A taken loader gets a fill ratio of -1.0 and fills the next slot.
                    // loaderEntry remembers the last taken entry for pickBest.
                    loader.getPositionInfo().setFillRatio(-1.0);
                    count = idx + 1;
                    result[idx] = loader;
                    loaderEntry = current;
                    idx = count;
                }
            }
        } else {
            count = 0;
            loaderEntry = null;
        }

        // With at least one loader taken and a primary or secondary id given, pickBest works from
        // the last taken entry.
        if(count > 0 && (TextUtils.isEmpty(position) == false || TextUtils.isEmpty(parameterSettings) == false)) {
            AdLoader chooseLoader = pickBest(input, loaderEntry, entrySet).loader;

            if (count == 2) {
                AdLoader l1 = result[0];
                AdLoader l2 = result[1];
                // If the pick is in neither slot and both taken loaders share a loader key
                // (compared with ==), the pick goes first, the first taken moves second, and the
                // second is dropped. Otherwise the pick replaces the second slot. Example: [A, B]
                // with equal keys and pick C becomes [C, A].
                if(chooseLoader != l1 && chooseLoader != l2) {
                    if (l1.getLoaderKey() == l2.getLoaderKey()) {
                        result[0] = chooseLoader;
                        result[1] = l1;
                    }
                    else {
                        result[1] = chooseLoader;
                    }
                }
                else if (l1.getLoaderKey() == l2.getLoaderKey() && l2 == chooseLoader) {
                    //交换顺序
                    AdLoader temp = result[0];
                    result[0] = result[1];
                    result[1] = temp;
                }
            }
            else {
                // With one loader taken, the pick simply replaces it.
                result[0] = chooseLoader;
            }
        }

        // Unless this is a peek, each loader in the result is marked used, including one
        // substituted by pickBest.
        if(allowClear == false) {
            for(int i = 0; i < 2; i++) {
                AdLoader loader = result[i];
                if(loader != null) {
                    loader.markUsed();
                }
            }
        }

        return result;
    }

    /**
     * adsNum为1时要求是bidding或waterfall广告，否则要求两者都不是
     */
    private boolean matchesType(final AdLoader loader, final int adsNum) {
        // An index of 1 requires a bidding or waterfall loader. Any other value, such as 0 or 2,
        // requires a loader that is neither.
        if(adsNum == 1) {
            return loader.isBidding() || loader.isWaterfall();
        }
        else {
            return loader.isBidding() == false && loader.isWaterfall() == false;
        }
    }

    /**
     * 按队列顺序重新设置排序索引
     */
    private void reindex(final ConcurrentSkipListSet<AdLoadEntry> set, int fileOrderative) {
        // Sort indexes follow the set's current order and are rewritten on every addLoader. For
        // example, a start of 0 over three entries gives 0, 1, 2.
        if(set == null) {
            return;
        }

        int index = fileOrderative;
        for (AdLoadEntry entry : set) {
            entry.loader.setSortIndex(index);
            index ++;
        }
    }

    /**
     * Builds one log line with the request's group and ids. Then, for each candidate in sorted
     * order, it adds the position key, alias, loader id, position id, ecpm and raw load time.
     */
    private void logCandidates(List<AdLoadEntry> candidates, String blocker, String positionKey, String searchKey) {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.append(blocker);
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.append(positionKey);
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.append(searchKey);
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));

        new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.CHINA);
        for(AdLoadEntry entry : candidates) {
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.append(entry.loader.getPositionKey());
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.append(entry.loader.getAliasKey());
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.append(entry.loader.getLoaderId());
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.append(entry.loader.getAdPosInfo().getPositionId());
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.append(entry.loader.getEcpm());
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.append(entry.getLoadTime());
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));

        AppLogger.logInfo(logTag, builder.toString());
    }

    /**
     * 检测当前是否有可用的广告
     * @param key 分组key
     * @param positionKey 需要匹配的位置
     * @param searchKey 需要匹配的别名
     * @param checkEmpty 为true时计入状态为0且未结算的广告
     * @return 是否有可用的广告
     */
    public boolean checkLoaders(final String key,
                                final String positionKey,
                                final String searchKey,
                                boolean checkEmpty) {
        // A null key, an unknown group, or a group that is empty after pruning gives false.
        if(key == null) {
            return false;
        }

        if(loaderGroups.containsKey(key) == false) {
            return false;
        }

        ConcurrentSkipListSet<AdLoadEntry> entrySet = loaderGroups.get(key);
        if(entrySet != null && !entrySet.isEmpty()) {
            removeExpired(entrySet);
        }

        if(entrySet == null || entrySet.isEmpty()) {
            return false;
        }

        // In the filtered mode an entry counts only if its position or alias key matches. With
        // checkEmpty false, fresh loaders are skipped before the match test.
        boolean tp = key.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && AdConfigManager3.getInstance().isAllowedAdId(positionKey);
        if(tp) {
            for (AdLoadEntry entry : entrySet) {
                AdLoader loader = entry.loader;
                if(checkEmpty == false && isFresh(loader)) {
                    continue;
                }

                if((!TextUtils.isEmpty(loader.getPositionKey())
                        && loader.getPositionKey().equals(positionKey) ||
                        !TextUtils.isEmpty(loader.getAliasKey())
                                && loader.getAliasKey().equals(searchKey))==false) {
                    continue;
                }

                return true;
            }

            return false;
        }

        // Outside that mode, checkEmpty true makes any surviving entry count.
        if(checkEmpty) {
            return true;
        }

        // Otherwise a loader must have a state above 0. This is stricter than isFresh, since a
        // settled loader at state 0 does not count here.
        for (AdLoadEntry entry : entrySet) {
            if(entry.loader.getState() > 0) {
                return true;
            }
        }

        return false;
    }
}
