/*
 * Counts ad impressions and named events per day, keeping them in caches that are loaded from and
 * saved through AdConfigCache. recordImpression is the write path. It bumps three per-type
 * counters (today, today without one excluded source, and all-time), then a per-source counter
 * plus a running total stored under a fixed decoded key. recordKeyedEvent bumps a separate
 * name-keyed map. Every read and write goes through one of three lazy getters. Each getter loads
 * its cache on first use and clears the day-scoped maps whenever the stored creation time falls on
 * a different day from now.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告事件统计
 */
public class AdImpressionCounter {
    /**
     * Per-source cache holding today's counts by source name and the running total; null until
     * getStringCounts first loads it.
     */
    private AdConfigCache.SourceShowCountCache stringCounts;
    /**
     * Per-type cache holding the two today maps and the all-time map; null until getDailyCounts
     * first loads it.
     */
    private AdConfigCache.TypeShowCountCache dailyCounts;
    /**
     * Name-keyed event cache; null until getKeyedCounts loads it. recordKeyedEvent saves this
     * field directly, so that getter must have run first.
     */
    private AdConfigCache.PositionShowCountCache keyedCounts = null;

    private AdImpressionCounter() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when SingletonHolder is first initialized, on the
     * first get call, and class initialization runs only once even under concurrent access.
     */
    public static class SingletonHolder {
        private static final AdImpressionCounter INSTANCE = new AdImpressionCounter();

        private SingletonHolder() {
        }

        public static AdImpressionCounter get() {
            return INSTANCE;
        }
    }

    /**
     * When creationTime is not the same day as now, both today maps are replaced with empty ones
     * and creationTime is restamped. totalTypeShowCountMap is kept, so all-time counts survive.
     * The reset is not saved here; it reaches storage only when recordImpression next saves this
     * cache.
     */
    private AdConfigCache.TypeShowCountCache getDailyCounts() {
        if (dailyCounts == null) {
            dailyCounts = AdConfigCache.loadTypeShowCount();
        }
        long lastUpdateTime = dailyCounts.creationTime;
        if (!DateUtils3.isSameDay(System.currentTimeMillis(), lastUpdateTime)) {
            dailyCounts.creationTime = System.currentTimeMillis();
            dailyCounts.todayTypeShowCountMap = new ConcurrentHashMap<>();
            dailyCounts.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            AppLogger.logInfo(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
        }
        return dailyCounts;
    }

    /**
     * Applies the same rollover as getDailyCounts but returns the map itself, so callers change
     * the cached object in place. The extra null check covers a loaded cache whose map was never
     * set even though its day is current.
     */
    @NonNull
    private ConcurrentHashMap<String, Integer> getKeyedCounts() {
        if (keyedCounts == null) {
            keyedCounts = AdConfigCache.loadPositionShowCount();
        }
        long lastUpdateTime = keyedCounts.creationTime;
        if (!DateUtils3.isSameDay(System.currentTimeMillis(), lastUpdateTime)) {
            keyedCounts.creationTime = System.currentTimeMillis();
            keyedCounts.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
            AppLogger.logInfo(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
        }
        if (keyedCounts.adPositionCurrentShowCountMap == null) {
            keyedCounts.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        return keyedCounts.adPositionCurrentShowCountMap;
    }

    /**
     * A new day empties todaySourcesShowCountMap, which also drops the running total kept in that
     * map, so getTotalCount restarts from zero each day.
     */
    private AdConfigCache.SourceShowCountCache getStringCounts() {
        if (stringCounts == null) {
            stringCounts = AdConfigCache.loadSourceShowCount();
        }
        long lastUpdateTime = stringCounts.creationTime;
        if (!DateUtils3.isSameDay(System.currentTimeMillis(), lastUpdateTime)) {
            stringCounts.creationTime = System.currentTimeMillis();
            stringCounts.todaySourcesShowCountMap = new ConcurrentHashMap<>();
            AppLogger.logInfo(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
        }
        return stringCounts;
    }

    public static AdImpressionCounter getInstance() {
        return SingletonHolder.get();
    }

    /**
     * getSource may return null. In that case the impression still counts in the excluded-source
     * map, and the per-source counting below is skipped.
     */
    public void recordImpression(AdLoader loader) {
        int showType = loader.getAdType();

        //添加 AdShowType 统计
        AdConfigCache.TypeShowCountCache adConfigCache = getDailyCounts();
        ConcurrentHashMap<Integer, Integer> map = adConfigCache.todayTypeShowCountMap;
        ConcurrentHashMap<Integer, Integer> mapExcluded = adConfigCache.todayTypeShowCountMapExcludeBingomobi;

        int todayShowCount;
        // A missing key or a null value starts the count at 1; otherwise it is incremented, e.g.
        // {3=4} with showType 3 stores 5.
        if (map.isEmpty() || !map.containsKey(showType)) {
            todayShowCount = 1;
        } else {
            Integer valueInteger = map.get(showType);
            if (valueInteger != null) {
                todayShowCount = valueInteger + 1;
            } else {
                todayShowCount = 1;
            }
        }
        map.put(showType, todayShowCount);

        // Only impressions with no source, or with a source name different from the decoded name,
        // reach the excluded map that getClickCount reads.
        if (loader.getSource() == null || !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(loader.getSource().getName())) {
            int excludedShowCount;
            if (mapExcluded.isEmpty() || !mapExcluded.containsKey(showType)) {
                excludedShowCount = 1;
            } else {
                Integer valueInteger = mapExcluded.get(showType);
                if (valueInteger != null) {
                    excludedShowCount = valueInteger + 1;
                } else {
                    excludedShowCount = 1;
                }
            }
            mapExcluded.put(showType, excludedShowCount);
        }

        // getDailyCounts never clears this map, so on a new day it keeps growing while today's
        // count restarts: a total of 10 from yesterday becomes 11 with today's first impression.
        ConcurrentHashMap<Integer, Integer> totalMap = adConfigCache.totalTypeShowCountMap;
        int totalShowCount;
        if (totalMap.isEmpty() || !totalMap.containsKey(showType)) {
            totalShowCount = 1;
        } else {
            Integer valueInteger = totalMap.get(showType);
            if (valueInteger != null) {
                totalShowCount = valueInteger + 1;
            } else {
                totalShowCount = 1;
            }
        }
        totalMap.put(showType, totalShowCount);

        AppLogger.logInfo(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + showType + StringDecoder.decode(new byte[]{}, new byte[]{}) + todayShowCount
        );
        AppLogger.logInfo(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + showType + StringDecoder.decode(new byte[]{}, new byte[]{}) + totalShowCount
        );
        // Saves the whole type cache with the asynchronous call, including any rollover reset that
        // getDailyCounts made.
        AdConfigCache.asyncSaveTypeShowCount(adConfigCache);


        //添加 AdSource 统计
        AbstractLoader config = loader.getSource();
        if (config != null) {
            String sourceKey = config.getName();
            int todaySourceShowCount;

            //保存今日展现
            {
                AdConfigCache.SourceShowCountCache sscc = getStringCounts();
                ConcurrentHashMap<String, Integer> mapSources = sscc.todaySourcesShowCountMap;

                int sourceShowCountTotal;
                // An empty map sets both the source count and the running total to 1 without any
                // lookup.
                if (mapSources.isEmpty()) {
                    todaySourceShowCount = 1;
                    sourceShowCountTotal = 1;
                } else {
                    if (mapSources.containsKey(sourceKey)) {
                        Integer valueInteger = mapSources.get(sourceKey);
                        if (valueInteger != null) {
                            todaySourceShowCount = valueInteger + 1;
                        } else {
                            todaySourceShowCount = 1;
                        }
                    } else {
                        todaySourceShowCount = 1;
                    }

                    // The running total shares the map with per-source counts under a fixed
                    // decoded key K. For example, {A=2, K=5} plus an impression from source B
                    // becomes {A=2, B=1, K=6}.
                    if (mapSources.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        Integer sum = mapSources.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (sum != null) {
                            sourceShowCountTotal = sum + 1;
                        } else {
                            sourceShowCountTotal = 1;
                        }
                    } else {
                        sourceShowCountTotal = 1;
                    }
                }
                mapSources.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sourceShowCountTotal);

                mapSources.put(sourceKey, todaySourceShowCount);
                AppLogger.logInfo(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceShowCountTotal
                );

                AppLogger.logInfo(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + todaySourceShowCount
                );
                // Saved through saveSourceShowCount, not the asynchronous call used for the type
                // cache above.
                AdConfigCache.saveSourceShowCount(sscc);
            }
        }
    }

    /**
     * 获取AdShowType类型的累计展现次数
     */
    public int getImpressionCount(int showType) {
        // Reads the all-time map, so the result spans days. Calling getDailyCounts here can also
        // trigger the rollover of the today maps.
        ConcurrentHashMap<Integer, Integer> adConfigCache = getDailyCounts().totalTypeShowCountMap;
        if (!adConfigCache.isEmpty() && adConfigCache.containsKey(showType)) {
            Integer valueInteger = adConfigCache.get(showType);
            return valueInteger != null ? valueInteger : 0;
        }
        return 0;
    }

    /**
     * Builds one block per event name: the key, a decoded separator, the count, then two newlines.
     * Entries whose value reads as null during iteration are skipped.
     */
    public String dumpKeyedCounts() {
        StringBuilder sb = new StringBuilder();
        ConcurrentHashMap<String, Integer> keyedCountMap = getKeyedCounts();
        for (String key : ((AbstractMap<String, Integer>) keyedCountMap).keySet()) {
            Integer value = keyedCountMap.get(key);
            if (value == null) {
                continue;
            }
            sb.append(key);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(value);
            sb.append("\n");
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * 获取AdShowType类型今日展现次数（不含被排除的来源）
     */
    public int getClickCount(int showType) {
        // Returns 0 for an unseen type; this map counts only impressions that passed the
        // excluded-source check in recordImpression.
        ConcurrentHashMap<Integer, Integer> adConfigCache = getDailyCounts().todayTypeShowCountMapExcludeBingomobi;
        if (!adConfigCache.isEmpty() && adConfigCache.containsKey(showType)) {
            Integer valueInteger = adConfigCache.get(showType);
            return valueInteger != null ? valueInteger : 0;
        }
        return 0;
    }

    /**
     * 记录自定义事件
     *
     * @param key 事件名称
     */
    public void recordKeyedEvent(String key) {
        // A null key is ignored instead of counted; ConcurrentHashMap would throw
        // NullPointerException on it.
        if (key == null) return;
        ConcurrentHashMap<String, Integer> keyedCountMap = getKeyedCounts();
        int count;
        if (keyedCountMap.isEmpty() || !keyedCountMap.containsKey(key)) {
            count = 1;
        } else {
            Integer value = keyedCountMap.get(key);
            if (value != null) {
                count = value + 1;
            } else {
                count = 1;
            }
        }
        keyedCountMap.put(key, count);
        AppLogger.logInfo(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                key + StringDecoder.decode(new byte[]{}, new byte[]{}) + count
        );
        // keyedCounts is non-null here because getKeyedCounts ran above, and the map updated above
        // lives inside it, so the new count is saved.
        AdConfigCache.asyncSavePositionShowCount(keyedCounts);
    }


    /**
     * 获取AdType类型今日展现次数
     */
    public int getShowCount(int adType) {
        // Counts every impression of the type recorded today, whatever its source.
        ConcurrentHashMap<Integer, Integer> adConfigCache = getDailyCounts().todayTypeShowCountMap;
        if (!adConfigCache.isEmpty() && adConfigCache.containsKey(adType)) {
            Integer valueInteger = adConfigCache.get(adType);
            return valueInteger != null ? valueInteger : 0;
        }
        return 0;
    }


    /**
     * 获取自定义事件的记录
     *
     * @param key 事件名称
     * @return 事件计数
     */
    public int getKeyedCount(String key) {

        ConcurrentHashMap<String, Integer> keyedCountMap = getKeyedCounts();


        // Callers must pass a non-null key: on a non-empty map, containsKey(null) throws
        // NullPointerException for ConcurrentHashMap.
        if (!keyedCountMap.isEmpty() && keyedCountMap.containsKey(key)) {
            Integer valueInteger = keyedCountMap.get(key);
            return valueInteger != null ? valueInteger : 0;
        } else {
            return 0;
        }
    }

    public int getStringCount(String key) {
        // Returns today's count for a source name; the same map also holds the running total under
        // its fixed key.
        ConcurrentHashMap<String, Integer> adConfigCache = getStringCounts().todaySourcesShowCountMap;
        if (!adConfigCache.isEmpty() && adConfigCache.containsKey(key)) {
            Integer valueInteger = adConfigCache.get(key);
            return valueInteger != null ? valueInteger : 0;
        }
        return 0;
    }

    /**
     * 获取总的展现次数
     */
    public int getTotalCount() {
        // Reads the running total that recordImpression keeps beside the per-source entries; the
        // day rollover resets it along with them.
        return getStringCount(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
