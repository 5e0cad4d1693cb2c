/*
 * Collects cached ad loader entries from two pools, filters them, and merges them into one map
 * keyed by loader source id. The constructor nests three filters so that an entry is checked first
 * for load age, then against a per-position price floor, then for not having been used. A
 * CompositeSource asks SecondaryPoolSource before PrimaryPoolSource and keeps the higher eCPM
 * entry for each key. fetchAd reads that merged map without broadcast handling and posts one
 * entry's data to a callback on the main thread. dispatchSnapshot collects in broadcast mode,
 * where consumed entries are propagated and then dropped, and hands the whole map to the optional
 * SnapshotCallback.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

/**
 * 从缓存池中收集满足条件的填充, 并按位置合并.
 */
public class AdCacheManager3 {
    /**
     * 每分钟的毫秒数.
     */
    public static final int EXPIRE_MILLIS = 1000 * 60;

    /**
     * Divisor that turns the millisecond age in ExpiryFilter's log lines into whole seconds; for
     * example, 125400 ms is logged as 125.
     */
    public static final int MILLIS_PER_SECOND = 1000;

    /**
     * 未配置时的默认分钟数.
     */
    public static final int DEFAULT_EXPIRE_MINUTES = 10;

    /**
     * 填充数据源.
     */
    private final CacheSource source;

    /**
     * 组合过滤器.
     */
    private final LoaderFilter composite;

    /**
     * Optional receiver for dispatchSnapshot. When it is null, dispatchSnapshot still runs a
     * broadcast collection, so consumed flags are still set on entries, but nothing is delivered.
     */
    private final SnapshotCallback callback;

    /**
     * Builds the filter chain and the source once. Both are final, so every call to fetchAd and
     * dispatchSnapshot uses the same instances.
     */
    public AdCacheManager3(@Nullable SnapshotCallback cb) {
        callback = cb;
        // Each filter calls its inner filter before its own test, so with this nesting
        // ExpiryFilter decides first, ThresholdFilter second and ReadyFilter last. Once an inner
        // filter rejects, the outer ones skip their own checks and logs.
        LoaderFilter expiryFilter = new ExpiryFilter(null);
        LoaderFilter thresholdFilter = new ThresholdFilter(expiryFilter);
        composite = new ReadyFilter(thresholdFilter);

        // The order matters for ties. The secondary pool's entries are merged first, so at equal
        // eCPM the primary entry replaces one of them only if it was loaded later (non-broadcast).
        // In broadcast mode the secondary entry is the one kept and flagged.
        source = new CompositeSource(new SecondaryPoolSource(),
                new PrimaryPoolSource());
    }

    /**
     * Shared tag for the logs written by logEntries and fetchAd; the pool sources and filters
     * decode their own tags inline.
     */
    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}
            , new byte[]{});

    /**
     * Writes one debug line per merged entry, labelling it by loader kind (primary, secondary or
     * other, checked in that order) with its key, label, source name and eCPM. Entries whose value
     * or loader is null are skipped silently, and an empty map yields a single line instead.
     */
    private static void logEntries(@NonNull HashMap<Integer, AdLoadEntry> data) {
        if (data.size() > 0) {
            for (Integer key : data.keySet()) {
                AdLoadEntry item = data.get(key);
                AdLoader loader = item != null ? item.loader : null;
                if (loader != null) {
                    String type = loader.isPrimaryKind() ? StringDecoder.decode(new byte[]{}
                            , new byte[]{}) : loader.isSecondaryKind() ? StringDecoder.decode(new byte[]{}
                            , new byte[]{}) : StringDecoder.decode(new byte[]{}
                            , new byte[]{});
                    AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{}
                            , new byte[]{}) + type + StringDecoder.decode(new byte[]{}
                            , new byte[]{}) + key + StringDecoder.decode(new byte[]{}
                            , new byte[]{}) + loader.getLabel() + StringDecoder.decode(new byte[]{}
                            , new byte[]{}) + loader.getSourceName() + StringDecoder.decode(new byte[]{}
                            , new byte[]{}) + loader.getEcpm());
                }
            }
        } else {
            AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{}
                    , new byte[]{}));
        }
    }

    /**
     * Public entry used by CompositeSource.collect to log each merged result. It runs after
     * merging and, in broadcast mode, after consumed entries have been evicted.
     */
    public static void reportEntries(@NonNull HashMap<Integer, AdLoadEntry> data) {
        logEntries(data);
    }

    /**
     * 获取指定位置的填充
     */
    @WorkerThread
    public void fetchAd(int loaderId, @NonNull ResponseCallback c) {
        // Non-broadcast collection: consumed flags are neither forced into the map nor used for
        // eviction, and equal-price ties go to the later-loaded entry.
        HashMap<Integer, AdLoadEntry> entries = source.collect(composite, false);
        // loaderId is matched against the map keys, which are AdLoader.getSourceId values.
        AdLoadEntry entry = entries.get(loaderId);
        if (entry == null) {
            AppLogger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{}
                    , new byte[]{}) + loaderId + StringDecoder.decode(new byte[]{}
                    , new byte[]{}));
            // A miss reports null to the callback, so callers must treat null as "no qualifying
            // cached ad for this id".
            MainThreadHelper.runOnMainThreadImmediately(() -> c.onResult(null));
        } else {
            // The AdResult is built inside the posted lambda. Its values, including
            // getRemainingMillis, are therefore read when the lambda runs, not at lookup time.
            MainThreadHelper.runOnMainThreadImmediately(() -> c.onResult(new AdResult(entry.loader.getSourceId()
                    , entry.loader.getEcpm(), entry.getRemainingMillis())));
        }
    }

    /**
     * 收集填充并回调给监听者
     */
    @WorkerThread
    public void dispatchSnapshot() {
        // Broadcast collection: a consumed entry from a pool overrides a non-consumed one under
        // the same key, equal-price pairs share the consumed flag, and every entry still flagged
        // consumed is removed before the map is returned.
        HashMap<Integer, AdLoadEntry> entries = source.collect(composite, true);
        if (callback != null) {
            // The CacheSource contract does not forbid a null return, so this guard gives the
            // callback an empty map rather than null.
            if (entries == null) {
                entries = new HashMap<>();
            }
            callback.onSnapshot(entries);
        }
    }

    /**
     * 缓存填充数据源
     */
    public interface CacheSource {
        /**
         * Returns entries keyed by AdLoader.getSourceId, and broadcast switches on the
         * consumed-entry handling in the pool sources and CompositeSource. Each implementation
         * here returns a new map on every call.
         */
        HashMap<Integer, AdLoadEntry> collect(@NonNull LoaderFilter filter, boolean broadcast);
    }

    /**
     * 从缓存池获取填充.
     */
    public static final class PrimaryPoolSource implements CacheSource {
        /**
         * Private constructor: only code inside AdCacheManager3 can create this source.
         */
        private PrimaryPoolSource() {
        }

        @Override
        public HashMap<Integer, AdLoadEntry> collect(@NonNull LoaderFilter loaderFilter, boolean broadcast) {
            // Each group is a SortedSet, so iteration follows its ordering, and the inner loop
            // stops at the first entry the filter accepts. Which entry that is depends on the
            // set's comparator.
            Collection<? extends SortedSet<AdLoadEntry>> groups = AdLoaderCache3.getStatsSink().getGroups();
            // An empty pool is only logged; the loop below then produces an empty map.
            if (groups.size() == 0) {
                AppLogger.logDebug(StringDecoder.decode(new byte[]{}
                        , new byte[]{}), StringDecoder.decode(new byte[]{}
                        , new byte[]{}));
            }
            HashMap<Integer, AdLoadEntry> out = new HashMap<>();
            for (SortedSet<AdLoadEntry> group : groups) {
                for (AdLoadEntry entry : group) {
                    // Entries go through the full filter chain one at a time. A rejected entry is
                    // skipped and the next entry in the same group is tried.
                    if (loaderFilter.accept(entry)) {
                        AdLoader loader = entry.loader;
                        int key = loader.getSourceId();
                        // In broadcast mode, a consumed accepted entry overwrites whatever an
                        // earlier group stored under the same source id, so the consumed flag
                        // reaches CompositeSource for eviction.
                        if (broadcast && entry.getConsumed()) {
                            AppLogger.logDebug(StringDecoder.decode(new byte[]{}
                                    , new byte[]{}), StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + loader.getSourceId() + StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + loader.getSourceName() + StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + loader.getEcpm() + StringDecoder.decode(new byte[]{}
                                    , new byte[]{}));
                            out.put(key, entry);
                            break;
                        }
                        // Otherwise the first group to supply a given source id wins, and a later
                        // group with the same id leaves the map unchanged. For example, if groups
                        // A then B both yield source id 7 with eCPM 30 and 40, neither consumed,
                        // A's entry at 30 is kept.
                        if (out.get(key) == null) {
                            AppLogger.logDebug(StringDecoder.decode(new byte[]{}
                                    , new byte[]{}), StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + loader.getSourceId() + StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + loader.getSourceName() + StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + loader.getEcpm());
                            out.put(key, entry);
                        }
                        // Leaves the current group after its first accepted entry, whether or not
                        // it was stored, so at most one entry per group is considered.
                        break;
                    }
                }
            }

            // Debug dump of the result; it has no effect on the returned map.
            if (out.size() > 0) {
                for (Integer key : out.keySet()) {
                    AdLoadEntry item = out.get(key);
                    AdLoader loader = item != null ? item.loader : null;
                    if (loader != null) {
                        AppLogger.logDebug(StringDecoder.decode(new byte[]{}
                                , new byte[]{}), StringDecoder.decode(new byte[]{}
                                , new byte[]{}) + key + StringDecoder.decode(new byte[]{}
                                , new byte[]{}) + loader.getSourceName() + StringDecoder.decode(new byte[]{}
                                , new byte[]{}) + loader.getEcpm());
                    }
                }
            } else {
                AppLogger.logDebug(StringDecoder.decode(new byte[]{}
                        , new byte[]{}), StringDecoder.decode(new byte[]{}
                        , new byte[]{}));
            }
            // Returns a fresh map even when nothing matched, never null.
            return out;
        }
    }

    /**
     * 从另一缓存池获取填充.
     */
    public static final class SecondaryPoolSource implements CacheSource {
        private SecondaryPoolSource() {
        }

        @Override
        public HashMap<Integer, AdLoadEntry> collect(@NonNull LoaderFilter loaderFilter, boolean broadcast) {
            // Differs from PrimaryPoolSource only in the pool it reads. Grouping,
            // first-accepted-entry selection and the broadcast overwrite of consumed entries work
            // the same way.
            Collection<? extends SortedSet<AdLoadEntry>> groups = AdLoaderCache3.getDefaultLogger().getGroups();
            if (groups.size() == 0) {
                AppLogger.logDebug(StringDecoder.decode(new byte[]{}
                        , new byte[]{}), StringDecoder.decode(new byte[]{}
                        , new byte[]{}));
            }
            HashMap<Integer, AdLoadEntry> out = new HashMap<Integer, AdLoadEntry>();
            for (SortedSet<AdLoadEntry> group : groups) {
                for (AdLoadEntry entry : group) {
                    if (loaderFilter.accept(entry)) {
                        AdLoader loader = entry.loader;
                        int key = loader.getSourceId();
                        if (broadcast && entry.getConsumed()) {
                            AppLogger.logDebug(StringDecoder.decode(new byte[]{}
                                    , new byte[]{}), StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + loader.getSourceId() + StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + loader.getSourceName() + StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + loader.getEcpm() + StringDecoder.decode(new byte[]{}
                                    , new byte[]{}));
                            out.put(key, entry);
                            break;
                        }
                        if (out.get(key) == null) {
                            AppLogger.logDebug(StringDecoder.decode(new byte[]{}
                                    , new byte[]{}), StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + loader.getSourceId() + StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + loader.getSourceName() + StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + loader.getEcpm());
                            out.put(key, entry);
                        }
                        break;
                    }
                }
            }

            if (out.size() > 0) {
                for (Integer key : out.keySet()) {
                    AdLoadEntry item = out.get(key);
                    AdLoader loader = item != null ? item.loader : null;
                    if (loader != null) {
                        AppLogger.logDebug(StringDecoder.decode(new byte[]{}
                                , new byte[]{}), StringDecoder.decode(new byte[]{}
                                , new byte[]{}) + key + StringDecoder.decode(new byte[]{}
                                , new byte[]{}) + loader.getSourceName() + StringDecoder.decode(new byte[]{}
                                , new byte[]{}) + loader.getEcpm());
                    }
                }
            } else {
                AppLogger.logDebug(StringDecoder.decode(new byte[]{}
                        , new byte[]{}), StringDecoder.decode(new byte[]{}
                        , new byte[]{}));
            }
            return out;
        }
    }

    /**
     * 合并 Data Source, 将多来源的数据合并在一起处理(相同价格的取最近).
     */
    public static final class CompositeSource implements CacheSource {
        /**
         * Fixed-size list view over the constructor arguments in the order passed, which sets the
         * merge order.
         */
        private final List<CacheSource> sources;

        private CompositeSource(CacheSource... sources) {
            this.sources = Arrays.asList(sources);
        }

        /**
         * Folds one candidate into out. For an existing key whose entry has eCPM 50: a candidate
         * at 80 replaces it, and a candidate at 30 is ignored. If both are 50 and the call is not
         * broadcast, the one with the larger load time stays. If both are 50 in broadcast mode,
         * the previous entry stays and is flagged consumed when either of the two is.
         */
        private void mergeEntry(HashMap<Integer, AdLoadEntry> out, Integer key, AdLoadEntry entry,
                                boolean broadcast) {
            if (!out.containsKey(key)) {
                // 若未含有该位置填充, 添加进去
                out.put(key, entry);
            } else {
                // 若已含有该位置填充, 再比较价格 取较高的
                AdLoadEntry previous = out.get(key);
                // A missing previous entry or loader counts as price 0, so any candidate with a
                // positive price replaces it.
                double previousPrice = previous != null && previous.loader != null ?
                        previous.loader.getEcpm() : 0D;
                // Double.compare gives a total order, so special values such as -0.0 compare
                // consistently; for example, Double.compare(0.0, -0.0) is positive.
                int result = Double.compare(entry.loader.getEcpm(), previousPrice);
                if (result > 0) {
                    out.put(key, entry);
                } else if (result == 0) {
                    // 价格相同, 标记已消费的 OR 取较晚加载的
                    if (broadcast) {
                        // setConsumed changes the entry object taken from the pool's set, so the
                        // flag stays on that pooled entry after this collection.
                        if (previous.getConsumed() || entry.getConsumed()) {
                            // mark as consumed
                            previous.setConsumed(true);
                        }
                    } else if (previous.getLoadTime() < entry.getLoadTime()) {
                        // In a non-broadcast tie the strictly later load time wins; equal load
                        // times keep the entry merged first.
                        out.put(key, entry);
                    }
                }
            }
        }

        @Override
        public HashMap<Integer, AdLoadEntry> collect(@NonNull LoaderFilter loaderFilter, boolean broadcast) {
            HashMap<Integer, AdLoadEntry> out = new HashMap<Integer, AdLoadEntry>();
            for (CacheSource source : sources) {
                HashMap<Integer, AdLoadEntry> outSet = source.collect(loaderFilter, broadcast);
                // A source that returns null is skipped rather than aborting the merge.
                if (outSet != null) {
                    for (Map.Entry<Integer, AdLoadEntry> item : outSet.entrySet()) {
                        Integer key = item.getKey();
                        AdLoadEntry entry = item.getValue();
                        mergeEntry(out, key, entry, broadcast);
                    }
                }
            }
            // Eviction runs only after every source has been merged, so a consumed flag copied
            // onto the kept entry in mergeEntry also removes that entry.
            if (broadcast) {
                evictFlagged(out);
            }
            AdCacheManager3.reportEntries(out);
            return out;
        }

        /**
         * Works in two passes: keys are gathered first and removed afterwards, because removing
         * from a HashMap while iterating its entrySet with for-each throws
         * ConcurrentModificationException. Each removed entry is then logged with its loader kind.
         */
        private void evictFlagged(HashMap<Integer, AdLoadEntry> out) {
            if (out != null && out.size() > 0) {
                List<Integer> evicts = new ArrayList<>();
                for (Map.Entry<Integer, AdLoadEntry> item : out.entrySet()) {
                    AdLoadEntry value = item.getValue();
                    if (value.getConsumed()) {
                        evicts.add(item.getKey());
                    }
                }
                if (evicts.size() > 0) {
                    for (Integer key : evicts) {
                        AdLoadEntry item = out.remove(key);
                        if (item != null) {
                            AdLoader loader = item.loader;
                            String type = loader.isPrimaryKind() ? StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) : loader.isSecondaryKind() ? StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) : StringDecoder.decode(new byte[]{}
                                    , new byte[]{});
                            AppLogger.logDebug(StringDecoder.decode(new byte[]{}
                                    , new byte[]{}), StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + type + StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + key + StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + loader.getLabel() + StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + loader.getSourceName() + StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + loader.getEcpm() + StringDecoder.decode(new byte[]{}
                                    , new byte[]{}));
                        }
                    }
                }
            }
        }
    }

    /**
     * Base for chained filters. filter holds the inner filter that runs first, and null ends the
     * chain. getConfig supplies the request-frequency config read by the subclasses.
     */
    public abstract static class BaseFilter implements LoaderFilter {
        public LoaderFilter filter;

        public BaseFilter(@Nullable LoaderFilter loaderFilter) {
            filter = loaderFilter;
        }

        @Nullable
        public AdConfig3.AdConfigItem getConfig() {
            // Calls loadCountRecords twice, once for the null check and once for the read. A null
            // record gives a null config, which ExpiryFilter and ThresholdFilter each handle in
            // their own way.
            return AdConfigCache.loadCountRecords() != null ? AdConfigCache.loadCountRecords().reqFreqConfig : null;
        }
    }

    /**
     * 按加载时长过滤: 未过期且已缓存足够时长的才通过.
     */
    public static final class ExpiryFilter extends BaseFilter {
        public ExpiryFilter(@Nullable LoaderFilter filter) {
            super(filter);
        }

        @Override
        public boolean accept(@NonNull AdLoadEntry item) {
            // Starts as accepted so that, with no inner filter, only this filter's own test
            // decides.
            boolean result = true;
            if (filter != null) {
                result = filter.accept(item);
            }
            if (result) {
                // The minutes come from highPriceCacheTime and fall back to 10, the same value as
                // DEFAULT_EXPIRE_MINUTES, when no config is loaded.
                int expireMinutes = getConfig() != null ? getConfig().highPriceCacheTime : 10;
                long millis = item.getLoadTime();
                // Age in milliseconds on the elapsedRealtime clock, so the load time must be
                // recorded on that same clock for the difference to be meaningful.
                long diff = SystemClock.elapsedRealtime() - millis;
                int id = item.loader.getSourceId();
                final String name = item.loader.getSourceName();
                // An entry that reports itself expired is rejected outright, whatever its age.
                if (item.isExpired()) {
                    AppLogger.logDebug(StringDecoder.decode(new byte[]{}
                            , new byte[]{}), StringDecoder.decode(new byte[]{}
                            , new byte[]{}) + id + StringDecoder.decode(new byte[]{}
                            , new byte[]{}) + name + StringDecoder.decode(new byte[]{}
                            , new byte[]{}) + diff / MILLIS_PER_SECOND + StringDecoder.decode(new byte[]{}
                            , new byte[]{}));
                    result = false;
                } else {
                    // Passes only once the entry has been cached for at least the configured
                    // minutes. For example, 10 minutes is 600000 ms, so an age of 650000 ms passes
                    // and 300000 ms fails. The long cast keeps the product from overflowing int
                    // once the minutes exceed 35791.
                    boolean expired = diff >= expireMinutes * (long) EXPIRE_MILLIS;
                    AppLogger.logDebug(StringDecoder.decode(new byte[]{}
                            , new byte[]{}), StringDecoder.decode(new byte[]{}
                            , new byte[]{}) + id + StringDecoder.decode(new byte[]{}
                            , new byte[]{}) + name + StringDecoder.decode(new byte[]{}
                            , new byte[]{}) + diff / MILLIS_PER_SECOND + StringDecoder.decode(new byte[]{}
                            , new byte[]{}) + expireMinutes + StringDecoder.decode(new byte[]{}
                            , new byte[]{}) + (expired ? StringDecoder.decode(new byte[]{}
                            , new byte[]{}) : StringDecoder.decode(new byte[]{}
                            , new byte[]{})));
                    result = expired;
                }
            }
            return result;
        }
    }

    /**
     * 准备就绪拦截(是否已经使用过)
     */
    public static final class ReadyFilter extends BaseFilter {
        public ReadyFilter(@Nullable LoaderFilter filter) {
            super(filter);
        }

        @Override
        public boolean accept(@NonNull AdLoadEntry item) {
            boolean result = true;
            if (filter != null) {
                result = filter.accept(item);
            }
            // 已使用的不通过
            if (result) {
                // The local is true when isUsed() is false, so only entries whose loader has not
                // been used pass; used ones are rejected after logging.
                boolean consumed = !item.loader.isUsed();
                AppLogger.logDebug(StringDecoder.decode(new byte[]{}
                        , new byte[]{}), StringDecoder.decode(new byte[]{}
                        , new byte[]{}) + item.loader.getSourceId() + StringDecoder.decode(new byte[]{}
                        , new byte[]{}) + item.loader.getSourceName() + StringDecoder.decode(new byte[]{}
                        , new byte[]{}) + item.loader.isUsed() + StringDecoder.decode(new byte[]{}
                        , new byte[]{}) + (consumed ? StringDecoder.decode(new byte[]{}
                        , new byte[]{}) : StringDecoder.decode(new byte[]{}
                        , new byte[]{})));
                result = consumed;
            }
            return result;
        }
    }

    /**
     * 价格阈值过滤(仅放行已配置且达到最低价格的位置)
     */
    public static final class ThresholdFilter extends BaseFilter {
        public ThresholdFilter(@Nullable LoaderFilter filter) {
            super(filter);
        }

        @Override
        public boolean accept(@NonNull AdLoadEntry item) {
            boolean result = true;
            if (filter != null) {
                result = filter.accept(item);
            }
            // 价格阈值
            if (result) {
                int sourceId = item.loader.getSourceId();
                double currentPrice = item.loader.getEcpm();
                // With no config or no field list, no entry can match, so every entry reaching
                // this point is rejected below.
                List<AdConfig3.HighPriceRecycleField> messageTypes = getConfig() != null ? getConfig().highPriceRecycleFields : null;
                boolean matched = false;
                if (messageTypes != null) {
                    for (AdConfig3.HighPriceRecycleField item0 : messageTypes) {
                        // The first field whose positionType equals the source id decides, and the
                        // break means later fields with the same positionType are ignored. For
                        // example, with a field {positionType 3, ecpm 20.0}, source 3 at eCPM 25
                        // passes, source 3 at 15 fails, and source 4 has no field and fails.
                        if (sourceId == item0.positionType) {
                            result = currentPrice >= item0.ecpm;
                            AppLogger.logDebug(StringDecoder.decode(new byte[]{}
                                    , new byte[]{}), StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + sourceId + StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + item.loader.getSourceName() + StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + currentPrice + StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + item0.ecpm + StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) + (result ? StringDecoder.decode(new byte[]{}
                                    , new byte[]{}) : StringDecoder.decode(new byte[]{}
                                    , new byte[]{})));
                            matched = true;
                            break;
                        }
                    }
                }
                // 未配置该位置的不通过
                if (!matched) {
                    // An unconfigured position returns false directly, whatever the inner filters
                    // decided.
                    AppLogger.logDebug(StringDecoder.decode(new byte[]{}
                            , new byte[]{}), StringDecoder.decode(new byte[]{}
                            , new byte[]{}) + sourceId + StringDecoder.decode(new byte[]{}
                            , new byte[]{}) + item.loader.getSourceName() + StringDecoder.decode(new byte[]{}
                            , new byte[]{}) + currentPrice + StringDecoder.decode(new byte[]{}
                            , new byte[]{}));
                    return false;
                }
            }
            return result;
        }
    }

    /**
     * Single test applied to each pooled entry. Every implementation here first runs its inner
     * filter, if any, before its own test.
     */
    public interface LoaderFilter {
        boolean accept(@NonNull AdLoadEntry item);
    }
}
