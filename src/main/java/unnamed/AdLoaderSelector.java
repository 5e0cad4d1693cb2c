/*
 * Chooses which cached ad loader to show for a placement by polling up to four cache pools, each
 * behind its own switch: a default pool checked by AdChannelGate, a statsSink pool by AdConfig, a
 * per-position pool by the position config's cache flag, and a reporter pool by
 * BottomAdPoolManager. selectBestLoader takes one loader per pool and keeps the highest price. It
 * then compares that loader with the current one by price and, on an exact price tie, by
 * priorityOf; chooseLoader is its non-peek shortcut. selectLoaderPair applies the same comparison
 * but ranks every returned loader in a TreeSet, so it can also hand back a backup.
 * collectLoaderItems only gathers sorted snapshots of the pools' entries.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * 广告加载调度与展示选择
 *
 */
public class AdLoaderSelector {

    /**
     * 从各缓存库中选出最优加载器，并标记为已展示。
     *
     * @param key           广告位 key（代码位）
     * @param request       请求对象
     * @param currentLoader 当前的加载器（用于价格比较）
     * @param isFromWaiting 为 true 且当前加载器仍有效时，不做价格比较
     * @return 最优的加载器，如果不应展示则返回 null
     */
    public static AdLoader chooseLoader(String key, AdLoadController2 request, AdLoader currentLoader, boolean isFromWaiting) {
        // Passes peek=false, so any loader returned here has already had markShown() called on it.
        return selectBestLoader(key, request, currentLoader, isFromWaiting, false);
    }

    /**
     * 计算加载器的状态优先级，仅用于价格相同时的判断。
     *
     * @param loader 要评估的加载器
     * @return 优先级分数，loader 为 null 时返回 -1
     */
    private static int priorityOf(@Nullable AdLoader loader) {
        // A null loader ranks -1, below every real loader, which scores 0 to 9. So when prices tie
        // in the selection methods, a missing current loader never wins.
        if (loader == null) {
            return -1;
        }
        boolean isBidding = loader.isBidding();
        boolean isLoading = loader.isLoading();
        boolean isFailed = loader.isFailed();
        boolean isLoaded = loader.isReady();
        // Fully ready means loaded with none of the bidding, loading or failed flags set. A loaded
        // loader that has one of those flags still scores above an unloaded one.
        boolean isReady = isLoaded && !isBidding && !isLoading && !isFailed;
        
        // Anything not loaded scores 0, whatever its other flags.
        if (!loader.isReady()) {
            return 0;
        }
        if (isReady) {
            return 9;
        }
        // Reached only for a loaded loader that also has a flag set, tested in the order bidding,
        // loading, failed. For example, a loaded loader that is both loading and failed scores 7,
        // because loading is tested first.
        if (isBidding) {
            return 8;
        }
        if (isLoading) {
            return 7;
        }
        if (isFailed) {
            return 6;
        }
        return 0;
    }

    /**
     * 从各启用的缓存库收集所有条目的快照（不标记展示、不影响状态）
     *
     * @param key       广告位 key（缓存库优先使用 vAdPosId）
     * @param poolType  其余缓存库查询用的键
     * @return 快照列表（未去重），已按 LoaderComparator 排序
     */
    public static List<AdSourceSnapshot> collectLoaderItems(@NonNull String key, int poolType) {
        // The position config may be null. Then the per-position pool is skipped, since
        // cacheEnabled is false, and the two gate checks receive null.
        PositionConfigBean config = AdConfigCache.getPositionConfig(key);
        String vAdPosId = config != null ? config.getVAdPosId() : null;
        // The per-position pool is keyed by vAdPosId when the config has a non-empty one,
        // otherwise by the raw key; key "A" with vAdPosId "B" queries "B". The other three pools
        // are keyed by poolType as text, so 2 becomes "2".
        String poolKey = TextUtils.isEmpty(vAdPosId) ? key : vAdPosId;
        String daoKey = String.valueOf(poolType);

        // 收集所有 loader 为快照（不修改原加载器状态）
        List<AdSourceSnapshot> items = new ArrayList<>();

        // 检查各池的允许状态（用于判断是否收集该池数据）
        boolean defaultAllowed = AdChannelGate.getInstance().isPositionAllowed(key, config);
        // These are the same gate calls the selection methods make, using the same position config
        // lookup.
        boolean statsSinkEnabled = AdConfig.isEnabled();
        boolean cacheEnabled = (config != null && config.isEnableCache());
        boolean reporterAllowed = BottomAdPoolManager.getInstance().isPoolAllowed(key, config);

        // 按池类型分别收集快照（仅在各自开关打开时填充）
        if (cacheEnabled) {
            // Pools are appended in the order per-position, default, reporter, statsSink. A loader
            // held by several pools yields one snapshot per pool, since nothing here removes
            // duplicates.
            addLoaderItems(items, AdLoaderCache3.getNamedLogger().takeAds(poolKey, true));
        }
        if (defaultAllowed) {
            addLoaderItems(items, AdLoaderCache3.getDefaultLogger().takeAds(daoKey, true));
        }
        if (reporterAllowed) {
            addLoaderItems(items, AdLoaderCache3.getReporterInstance().takeAds(daoKey, true));
        }
        if (statsSinkEnabled) {
            addLoaderItems(items, AdLoaderCache3.getStatsSinkInstance().takeAds(daoKey, true));
        }

        // LoaderComparator decides the final order. Collections.sort is stable, so items the
        // comparator treats as equal keep the pool append order above.
        Collections.sort(items, new LoaderComparator());
        
        return items;
    }

    /**
     * 辅助方法：把非空加载器包装后加入集合（不修改原加载器状态）
     *
     * @param set     目标集合
     * @param loaders 待添加的加载器数组
     */
    private static void addLoaders(Collection<SortedLoaderWrapper> set, AdLoader... loaders) {
        // Null arrays and null elements are skipped. A call with a single null AdLoader, as when
        // the current loader is null, arrives as a one-element array holding null and adds
        // nothing.
        if (loaders == null) {
            return;
        }
        for (AdLoader loader : loaders) {
            if (loader != null) {
                // When the target is a TreeSet, a wrapper that compares equal to one already
                // present is not added. Equal-ranking loaders from different pools therefore
                // collapse into the first one added.
                set.add(new SortedLoaderWrapper(loader));
            }
        }
    }

    /**
     * 从各启用的缓存库中各取一个加载器，选出价格最高者，再与当前加载器比较
     *
     * @param key      广告位 key（代码位）
     * @param request   请求对象
     * @param currentLoader 当前的加载器（用于价格比较）
     * @param isFromWaiting 为 true 且当前加载器仍有效时，不做价格比较
     * @param peek 是否 peek 模式（不调用 markShown）
     * @return 最优的加载器（除非 peek=true，否则已调用 markShown()），如果不应展示则返回 null
     */
    public static AdLoader selectBestLoader(String key, AdLoadController2 request, AdLoader currentLoader, boolean isFromWaiting, boolean peek) {
        // 获取当前加载器的价格
        double currentPrice = currentLoader != null ? currentLoader.getPrice() : -1;

        // 获取广告位配置
        PositionConfigBean positionConfig = AdConfigCache.getPositionConfig(key);

        // 从请求中提取各缓存库需要的参数
        String vAdPosId = request.getDisplayPositionId();
        // Each pool is looked up by a different request field. The default pool uses the level
        // string, statsSink the level text plus key and alias, the per-position pool the display
        // position id, and the reporter pool the priority index.
        String adId = request.getLevelString();
        String place = request.getLevelText();
        String vAdSourceId = request.getPriorityIndex();
        String logTag = request.getLogKey();

        // Each stays null when its pool is disabled or yields nothing; pickHigherLoader treats
        // null as absent.
        AdLoader defaultCacheBestLoader = null;
        AdLoader reportCacheBestLoader = null;
        AdLoader statsSinkCacheBestLoader = null;
        AdLoader namedCacheBestLoader = null;

        // 1. 默认缓存库：由 AdChannelGate 判断是否允许
        boolean defaultAllowed = AdChannelGate.getInstance().isPositionAllowed(key, positionConfig);
        if (defaultAllowed) {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // currentLoader, isFromWaiting and peek are handed to the pool, which does its own
            // selection; only the returned loader is used here.
            defaultCacheBestLoader = AdLoaderCache3.getDefaultLogger().obtainLoader(adId, currentLoader, isFromWaiting, peek);
            if (defaultCacheBestLoader != null) {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultCacheBestLoader.getSourceName());
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultCacheBestLoader.getPrice());
            } else {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // 2. statsSink 缓存库：由配置开关控制
        boolean statsSinkEnabled = AdConfig.isEnabled();

        if (statsSinkEnabled) {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            statsSinkCacheBestLoader = AdLoaderCache3.getStatsSinkInstance().getOrLoadAdLoader(place, key, request.getAlias(), currentLoader, isFromWaiting, peek);
            if (statsSinkCacheBestLoader != null) {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + statsSinkCacheBestLoader.getSourceName());
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + statsSinkCacheBestLoader.getPrice());
            } else {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // 3. 广告位缓存库：positionConfig.isEnableCache() 为 true 时启用
        if (positionConfig != null && positionConfig.isEnableCache()) {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            namedCacheBestLoader = AdLoaderCache3.getNamedLogger().loadAd(vAdPosId, currentLoader, isFromWaiting, peek);
            if (namedCacheBestLoader != null) {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + namedCacheBestLoader.getSourceName());
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + namedCacheBestLoader.getPrice());
            } else {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // 4. reporter 缓存库：由 BottomAdPoolManager 判断是否允许
        boolean reporterAllowed = BottomAdPoolManager.getInstance().isPoolAllowed(key, positionConfig);
        if (reporterAllowed) {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            reportCacheBestLoader = AdLoaderCache3.getReporterInstance().getOrCreateLoader(vAdSourceId, currentLoader, isFromWaiting);
            if (reportCacheBestLoader != null) {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + reportCacheBestLoader.getSourceName());
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + reportCacheBestLoader.getPrice());
            } else {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // 从四个缓存库中选出价格最高的候选者（价格相同时后比较的优先）
        AdLoader candidateLoader = statsSinkCacheBestLoader;
        // pickHigherLoader returns its first argument on a tie, so ties go to the pool merged
        // later: named beats default, default beats reporter, reporter beats statsSink. Example:
        // statsSink 4.0, reporter 5.0, default 5.0, named 3.0. Reporter replaces statsSink,
        // default wins the 5.0 tie, and default stays ahead of named.
        candidateLoader = pickHigherLoader(reportCacheBestLoader, candidateLoader);
        candidateLoader = pickHigherLoader(defaultCacheBestLoader, candidateLoader);
        candidateLoader = pickHigherLoader(namedCacheBestLoader, candidateLoader);

        // Null only when all four pools were disabled or returned nothing.
        if (candidateLoader == null) {
            return null;
        }

        // 避免选中自身
        if (candidateLoader == currentLoader) {
            // The check is by reference: a pool handing back the very loader already in use
            // produces no switch.
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }

        // 获取候选广告的价格
        double candidatePrice = candidateLoader.getPrice();
        AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + candidateLoader.getLoaderName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + candidateLoader.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + candidatePrice);

        // When the call comes from waiting and the current loader still passes
        // AdLoadTracker.isStillValid, the candidate is accepted with no price or priority check,
        // even if it is cheaper.
        if (isFromWaiting && currentLoader != null && AdLoadTracker.isStillValid(currentLoader)) {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + candidatePrice);
        } else {
            // 比较价格：候选价格更低时放弃
            if (candidatePrice < currentPrice) {
                // With no current loader, currentPrice is -1, so this only rejects a candidate
                // priced below -1.
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + candidatePrice + StringDecoder.decode(new byte[]{}, new byte[]{}) + currentPrice + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }

            // 如果价格相等，候选的状态优先级不高于当前加载器时放弃
            if (candidatePrice == currentPrice) {
                // Exact double equality decides the tie. Example: both at 3.0, candidate ready
                // (9), current loaded but still bidding (8). Since 8 >= 9 fails, the candidate is
                // taken; with equal scores the current loader is kept.
                int candidatePri = priorityOf(candidateLoader);
                int currentPri = priorityOf(currentLoader);

                if (currentPri >= candidatePri) {
                    AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + candidatePrice + StringDecoder.decode(new byte[]{}, new byte[]{}) + candidateLoader.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + currentLoader.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return null;
                }
            }
        }

        // 标记为已展示
        if (!peek) {
            // Only a loader that passed every check gets here. In peek mode the caller receives
            // the same choice without markShown.
            candidateLoader.markShown();
        }

        return candidateLoader;
    }

    /**
     * 把集合中每个条目的加载器包装为快照加入列表
     *
     * @param dst   目标列表
     * @param data  实体集合
     */
    private static void addLoaderItems(List<AdSourceSnapshot> dst, Set<AdLoadEntry> data) {
        // Null or empty sets add nothing. Otherwise each entry adds one snapshot, in the set's
        // iteration order.
        if (data == null || data.size() == 0) {
            return;
        }

        for (AdLoadEntry entry : data) {
            dst.add(new AdSourceSnapshot(entry.loader));
        }
    }

    /**
     * 比较两个加载器的价格，返回价格高的；价格相同时返回 a。
     *
     * @param a 加载器A
     * @param b 加载器B
     * @return 价格更高的加载器，任一为 null 时返回另一个
     */
    private static AdLoader pickHigherLoader(AdLoader a, AdLoader b) {
        // Example: a at 2.0 and b at 2.0 returns a; a at 1.0 and b at 2.0 returns b. A null a
        // returns b, a null b returns a, and both null returns null.
        if (b != null) {
            if (a != null && a.getPrice() >= b.getPrice()) {
                return a;
            }
            return b;
        }
        return a;
    }

    /**
     * 一次性选出候选加载器和备选加载器。
     * 数组返回：[0]=候选（通过比较时才有值，除非 peek=true，否则已 markShown），[1]=备选（未 markShown）。
     *
     * @param key           广告位 key
     * @param request       请求对象
     * @param currentLoader 当前的加载器
     * @param isFromWaiting 为 true 且当前加载器仍有效时，不做价格比较
     * @param peek          是否 peek 模式
     * @return [候选, 备选]，候选和备选可能为 null
     */
    public static AdLoader[] selectLoaderPair(String key, AdLoadController2 request, AdLoader currentLoader, boolean isFromWaiting, boolean peek) {
        // Same price baseline as selectBestLoader: -1 when there is no current loader, so any
        // candidate priced at -1 or more passes the price test.
        double currentPrice = currentLoader != null ? currentLoader.getPrice() : -1;
        PositionConfigBean positionConfig = AdConfigCache.getPositionConfig(key);

        String vAdPosId = request.getDisplayPositionId();
        String adId = request.getLevelString();
        String place = request.getLevelText();
        String vAdSourceId = request.getPriorityIndex();
        String logTag = request.getLogKey();

        // 各缓存池选取（与 selectBestLoader 一致）
        AdLoader[] defaultCache = null;
        AdLoader[] statsSinkCache = null;
        AdLoader[] namedCache = null;
        AdLoader[] reportCache = null;

        boolean defaultAllowed = AdChannelGate.getInstance().isPositionAllowed(key, positionConfig);
        if (defaultAllowed) {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // These pool calls take no peek flag and return arrays. Only element [0] is read for
            // logging, but every non-null element is ranked below.
            defaultCache = AdLoaderCache3.getDefaultLogger().getLoaders(adId, currentLoader, isFromWaiting);
            if (defaultCache != null && defaultCache[0] != null) {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultCache[0].getSourceName());
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultCache[0].getPrice());
            } else {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        if (AdConfig.isEnabled()) {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            statsSinkCache = AdLoaderCache3.getStatsSinkInstance().getAdLoaders(place, key, request.getAlias(), currentLoader, isFromWaiting);
            if (statsSinkCache != null && statsSinkCache[0] != null) {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + statsSinkCache[0].getSourceName());
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + statsSinkCache[0].getPrice());
            } else {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        if (positionConfig != null && positionConfig.isEnableCache()) {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            namedCache = AdLoaderCache3.getNamedLogger().loadAds(vAdPosId, currentLoader, isFromWaiting);
            if (namedCache != null && namedCache[0] != null) {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + namedCache[0].getSourceName());
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + namedCache[0].getPrice());
            } else {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        boolean reporterAllowed = BottomAdPoolManager.getInstance().isPoolAllowed(key, positionConfig);
        if (reporterAllowed) {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            reportCache = AdLoaderCache3.getReporterInstance().getLoaders(vAdSourceId, currentLoader, isFromWaiting);
            if (reportCache != null && reportCache[0] != null) {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + reportCache[0].getSourceName());
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + reportCache[0].getPrice());
            } else {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // 收集各池候选，按 SortedLoaderWrapper 的自然顺序排序
        NavigableSet<SortedLoaderWrapper> automaticSorted = new TreeSet<>();
        // Insertion order matters only for wrappers the TreeSet sees as equal. The one added first
        // is kept, in the order per-position, default, reporter, statsSink.
        addLoaders(automaticSorted, namedCache);
        addLoaders(automaticSorted, defaultCache);
        addLoaders(automaticSorted, reportCache);
        addLoaders(automaticSorted, statsSinkCache);

        SortedLoaderWrapper top = null;
        AdLoader candidate = null;
        if (!automaticSorted.isEmpty()) {
            // The candidate is the lowest element under SortedLoaderWrapper's natural ordering. It
            // is chosen before the current loader is inserted, so it can equal the current loader
            // only if a pool itself returned it.
            top = automaticSorted.first();
            candidate = top != null ? top.loader : null;
        }

        // 加入当前加载器后，取排在候选之后的一个作为备选
        addLoaders(automaticSorted, currentLoader);

        SortedLoaderWrapper secondWrap = null;
        if (top != null && !automaticSorted.isEmpty()) {
            // higher(top) is the next element after the candidate. It may be the just-inserted
            // current loader or another pooled loader, and it is null when the candidate is last.
            // A current loader that compares equal to an existing wrapper is not inserted.
            secondWrap = automaticSorted.higher(top);
        }
        AdLoader secondCandidate = secondWrap != null ? secondWrap.loader : null;

        // 数组返回：[0]=候选（通过比较后才赋值）, [1]=备选
        AdLoader[] result = new AdLoader[2];
        result[0] = null;
        // The backup is filled in before the checks, so every return path below carries it; only
        // the price rejection replaces it.
        result[1] = secondCandidate;

        if (candidate == null) {
            return result;
        }

        // A reference match with the current loader returns no candidate and keeps the ranked
        // backup.
        if (candidate == currentLoader) {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return result;
        }

        double candidatePrice = candidate.getPrice();
        AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate.getLoaderName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + candidatePrice);

        // As in selectBestLoader, a still-valid current loader on a waiting call skips both the
        // price check and the priority check.
        if (isFromWaiting && currentLoader != null && AdLoadTracker.isStillValid(currentLoader)) {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + candidatePrice);
        } else {
            if (candidatePrice < currentPrice) {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + candidatePrice + StringDecoder.decode(new byte[]{}, new byte[]{}) + currentPrice + StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A cheaper candidate becomes the backup in place of the ranked next element.
                // Example: candidate 2.0 against current 3.0 returns [null, candidate].
                result[1] = candidate; // 候选降级为备选
                return result;
            }

            if (candidatePrice == currentPrice) {
                int candidatePri = priorityOf(candidate);
                int currentPri = priorityOf(currentLoader);
                // An equal-price rejection keeps the ranked backup, not the candidate.
                if (currentPri >= candidatePri) {
                    AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + candidatePrice + StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + currentLoader.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return result;
                }
            }
        }

        // 候选通过比较 → markShown，回传
        if (!peek) {
            candidate.markShown();
        }
        // result[0] is set only here, after every check has passed. The backup in result[1] is
        // never marked shown by this method.
        result[0] = candidate;

        return result;
    }
}
