/*
 * Persists ad configuration and show-count caches in key-value stores from ProcessStorage, turning
 * each object into JSON with fastjson and parsing it back on load. Loaders catch any exception,
 * report the raw content through EventReporter3 in an ErrorReport, and three of them (source, type
 * and position show counts) swap a missing or broken result for a fresh object with empty
 * ConcurrentHashMaps. Every saver swallows its exceptions. The show-count savers and
 * savePositionConfigAsync write on ThreadHelper's worker pool, so a load issued right after one
 * can still see the older value. Two static in-memory collections hold blocked position IDs and
 * fallback position configs, and the record and stats methods pass straight through to
 * RecordCache.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告配置缓存存储类，用于管理广告配置数据的缓存和持久化存储
 */
public class AdConfigCache {

    // 存储ID和键名常量
    private static final String positionConfigStoreId = StringDecoder.decode(
        new byte[]{},
        new byte[]{});
    /**
     * mainStoreId holds show counts, the high-eCPM config, ad source IDs and count records, each
     * under its own key. Position configs live in the separate positionConfigStoreId store, keyed
     * by the ad position ID itself.
     */
    private static final String mainStoreId = StringDecoder.decode(
        new byte[]{},
        new byte[]{});
    private static final String showCountKey = StringDecoder.decode(
        new byte[]{},
        new byte[]{});
    private static final String lastSaveTimeKey = StringDecoder.decode(
        new byte[]{},
        new byte[]{});
    private static final String mapStoreKey = StringDecoder.decode(
        new byte[]{},
        new byte[]{});
    private static final String adSourceIdsKey = StringDecoder.decode(
        new byte[]{},
        new byte[]{});
    private static final String highEcpmKey = StringDecoder.decode(
        new byte[]{},
        new byte[]{});
    private static final String adCacheKey = StringDecoder.decode(
        new byte[]{},
        new byte[]{});
    private static final String typeShowCountKey = StringDecoder.decode(
        new byte[]{},
        new byte[]{});
    private static final String sourceShowCountKey = StringDecoder.decode(
        new byte[]{},
        new byte[]{});
    public static final String publicCacheKey = StringDecoder.decode(
        new byte[]{},
        new byte[]{});

    // 被屏蔽的广告位ID集合
    private static final Set<String> blockedPositionIds = new HashSet<>();
    // 内存中的广告位配置缓存
    private static final Map<String, PositionConfigBean> memoryPositionConfigs = new HashMap<>();

    /**
     * 加载广告源展示次数缓存
     * @return 广告源展示次数缓存对象
     */
    public static SourceShowCountCache loadSourceShowCount() {
        // content is declared outside the try so the report below can carry whatever was read
        // before parsing failed. Any exception, and also a null parse result, falls through to the
        // fallback below.
        String content = null;
        SourceShowCountCache cache = null;
        try {
            content = ProcessStorage.getStore(mainStoreId)
                .decodeString(sourceShowCountKey);
            cache = JSON.parseObject(content, SourceShowCountCache.class);
        } catch (Exception e) {
            ErrorReport errorReport = new ErrorReport();
            errorReport.content = content;
            errorReport.tag = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
            EventReporter3.reportObject(errorReport);
        }
        // A fresh cache stamps creationTime with the current time. For example, the first call
        // with nothing stored returns creationTime equal to now and an empty map.
        if (cache == null) {
            cache = new SourceShowCountCache();
            cache.creationTime = System.currentTimeMillis();
            cache.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        // Stored JSON without todaySourcesShowCountMap parses to a cache whose map is null.
        // Filling it here means every returned cache has a map callers can put into without a null
        // check.
        if (cache.todaySourcesShowCountMap == null) {
            cache.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        return cache;
    }

    /**
     * 检查指定广告位ID是否被屏蔽
     * @param adId 广告位ID
     * @return 是否被屏蔽
     */
    public static boolean isBlockedPosition(String adId) {
        return blockedPositionIds.contains(adId);
    }

    /**
     * 保存高ECPM配置
     * @param highEcpmConfig 高ECPM配置对象
     */
    public static void saveHighEcpmConfig(HighEcpmPositionConfigBean highEcpmConfig) {
        // Overwrites the single value under highEcpmKey, which loadHighEcpmConfig reads back. A
        // failed serialization or write leaves the previous value in place.
        MMKV store = null;
        String jsonStr = null;
        try {
            store = ProcessStorage.getStore(mainStoreId);
            jsonStr = JSON.toJSONString(highEcpmConfig);
            store.encode(highEcpmKey, jsonStr);
        } catch (Exception e) {
            // 静默处理异常
        }
    }

    /**
     * 异步保存类型展示次数缓存
     * @param cache 类型展示次数缓存对象
     */
    public static void asyncSaveTypeShowCount(TypeShowCountCache cache) {
        // Returns at once and serializes later on a worker thread. The lambda holds the same cache
        // instance, so changes made to it before the task runs end up in the stored JSON.
        ThreadHelper.runOnWorkerPool(() -> {
            try {
                ProcessStorage.getStore(mainStoreId)
                        .encode(typeShowCountKey, JSON.toJSONString(cache));
            } catch (Exception e) {
                // 静默处理异常
            }
        });
    }

    /**
     * 获取无限制的广告Stg ID
     * @param adId 广告位ID
     * @return 无限制的广告Stg ID，如果不存在则返回null
     */
    public static String getUnlimitedStgId(String adId) {
        // Reads only the persisted store, never memoryPositionConfigs. A config with limitStg null
        // or "" returns getStgId(), one with limitStg "x" returns null, and no stored config also
        // returns null.
        PositionConfigBean config = loadPositionConfig(adId);

        if (config != null && TextUtils.isEmpty(config.getLimitStg())) {
            return config.getStgId();
        }
        return null;
    }

    /**
     * 保存广告位配置到缓存
     * @param adId 广告位ID
     * @param config 广告位配置对象
     */
    public static void savePositionConfig(String adId, PositionConfigBean config) {
        MMKV store = null;
        String jsonStr = null;
        try {
            // Each config is stored under its own adId key, the same key loadPositionConfig reads,
            // and the JSON is logged at debug level before the write.
            store = ProcessStorage.getStore(positionConfigStoreId);
            jsonStr = JSON.toJSONString(config);
            AppLogger.logDebug(StringDecoder.decode(
                new byte[]{},
                new byte[]{}),
                StringDecoder.decode(
                new byte[]{},
                new byte[]{}) + jsonStr);
            store.encode(adId, jsonStr);
        } catch (Exception e) {
            // 静默处理异常
        }
    }

    /**
     * 异步保存广告位展示次数缓存
     * @param cache 广告位展示次数缓存对象
     */
    public static void asyncSavePositionShowCount(PositionShowCountCache cache) {
        // Writes under adCacheKey, the key loadPositionShowCount reads. Because the write is
        // queued, the stored JSON reflects the cache as it is when the task runs, not when this is
        // called.
        ThreadHelper.runOnWorkerPool(() -> {
            try {
                ProcessStorage.getStore(mainStoreId)
                        .encode(adCacheKey, JSON.toJSONString(cache));
            } catch (Exception e) {
                // 静默处理异常
            }
        });
    }

    /**
     * 加载字符串映射
     * @return 字符串映射
     */
    public static Map<String, String> loadStringMap() {
        // Store ID and key are both mapStoreKey, matching saveStringMap. This loader has no
        // fallback object: a failed read or parse is reported and leaves the result null, so
        // callers must handle null.
        String content = null;
        Map<String, String> map = null;
        try {
            content = ProcessStorage.getStore(mapStoreKey)
                .decodeString(mapStoreKey, null);
            map = JSON.parseObject(content, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            ErrorReport errorReport = new ErrorReport();
            errorReport.content = content;
            errorReport.tag = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
            EventReporter3.reportObject(errorReport);
        }
        return map;
    }

    /**
     * 加载广告位配置
     * @param adId 广告位ID
     * @return 广告位配置
     */
    public static PositionConfigBean loadPositionConfig(String adId) {
        // An absent key returns null at once and is not reported. Only a failed read or parse is
        // reported, and that report also carries adId as its key.
        String content = null;
        PositionConfigBean config = null;
        try {
            content = ProcessStorage.getStore(positionConfigStoreId)
                .decodeString(adId, null);
            if (content == null) {
                return null;
            }
            config = JSON.parseObject(content, PositionConfigBean.class);
        } catch (Exception e) {
            ErrorReport errorReport = new ErrorReport();
            errorReport.key = adId;
            errorReport.content = content;
            errorReport.tag = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
            EventReporter3.reportObject(errorReport);
        }
        // Every non-null result of this method carries configFromCache = true, including results
        // reached through getPositionConfig and getUnlimitedStgId.
        if (config != null) {
            config.setConfigFromCache(true);
        }
        return config;
    }

    /**
     * 加载高ECPM配置
     * @return 高ECPM配置对象
     */
    public static HighEcpmPositionConfigBean loadHighEcpmConfig() {
        // Returns null when the parse fails, and whatever fastjson returns for absent content
        // otherwise. Callers cannot rely on a default object here.
        String content = null;
        HighEcpmPositionConfigBean config = null;
        try {
            content = ProcessStorage.getStore(mainStoreId)
                .decodeString(highEcpmKey, null);
            config = JSON.parseObject(content, HighEcpmPositionConfigBean.class);
        } catch (Exception e) {
            ErrorReport errorReport = new ErrorReport();
            errorReport.content = content;
            errorReport.tag = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
            EventReporter3.reportObject(errorReport);
        }
        return config;
    }

    /**
     * 异步保存广告位配置
     * @param adId 广告位ID
     * @param config 广告位配置对象
     * @param callback 回调函数
     */
    public static void savePositionConfigAsync(String adId, 
            PositionConfigBean config, Runnable callback) {
        // The finally block posts callback to the main thread whether the write succeeded or
        // threw. The callback therefore signals that the attempt finished, not that it succeeded.
        ThreadHelper.runOnWorkerPool(() -> {
            try {
                ProcessStorage.getStore(positionConfigStoreId)
                    .encode(adId, JSON.toJSONString(config));
            } catch (Exception e) {
                // 静默处理异常
            } finally {
                ThreadHelper.runOnMainThreadImmediately(callback);
            }
        });
    }

    /**
     * 添加屏蔽广告位ID
     * @param adId 广告位ID
     */
    public static void addBlockedPosition(String adId) {
        // Blocking is held only in memory and is never written to a store, so it lasts for the
        // life of the process. Adding the same adId twice has no further effect.
        blockedPositionIds.add(adId);
    }

    /**
     * 加载广告位展示次数缓存
     * @return 广告位展示次数缓存对象
     */
    @NonNull
    public static PositionShowCountCache loadPositionShowCount() {
        // Empty or missing content skips parsing, so unlike the type and source loaders an absent
        // key is never reported here. The @NonNull holds because every path ends in a cache with a
        // non-null map.
        String content = null;
        PositionShowCountCache cache = null;
        try {
            content = ProcessStorage.getStore(mainStoreId)
                .decodeString(adCacheKey);
            if (!TextUtils.isEmpty(content)) {
                cache = JSON.parseObject(content, PositionShowCountCache.class);
            }
        } catch (Exception e) {
            ErrorReport errorReport = new ErrorReport();
            errorReport.content = content;
            errorReport.tag = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
            EventReporter3.reportObject(errorReport);
        }
        if (cache == null) {
            cache = new PositionShowCountCache();
            cache.creationTime = System.currentTimeMillis();
            cache.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        if (cache.adPositionCurrentShowCountMap == null) {
            cache.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        return cache;
    }

    /**
     * 加载类型展示次数缓存
     * @return 类型展示次数缓存对象
     */
    public static TypeShowCountCache loadTypeShowCount() {
        // Each of the three maps is backfilled separately, because stored JSON may lack any one of
        // them. A cache saved with only totalTypeShowCountMap comes back with the two today maps
        // empty rather than null.
        String content = null;
        TypeShowCountCache cache = null;
        try {
            content = ProcessStorage.getStore(mainStoreId)
                .decodeString(typeShowCountKey);
            cache = JSON.parseObject(content, TypeShowCountCache.class);
        } catch (Exception e) {
            ErrorReport errorReport = new ErrorReport();
            errorReport.content = content;
            errorReport.tag = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
            EventReporter3.reportObject(errorReport);
        }
        if (cache == null) {
            cache = new TypeShowCountCache();
            cache.creationTime = System.currentTimeMillis();
            cache.todayTypeShowCountMap = new ConcurrentHashMap<>();
            cache.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            cache.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (cache.todayTypeShowCountMap == null) {
            cache.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (cache.totalTypeShowCountMap == null) {
            cache.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (cache.todayTypeShowCountMapExcludeBingomobi == null) {
            cache.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
        }
        return cache;
    }

    /**
     * 记录广告展示
     * @param entry 广告事件条目
     */
    public static void recordAdShow(ResultSet.Entry entry) {
        // Show records go through RecordCache.updateItem, while recordAdEvent uses
        // RecordCache.saveItem.
        RecordCache.updateItem(entry);
    }

    /**
     * 加载广告统计信息
     * @return 广告统计信息结果集
     */
    public static ResultSet loadAdStats() {
        return RecordCache.loadCache();
    }

    /**
     * 在内存中保存广告位配置
     * @param adId 广告位ID
     * @param config 广告位配置对象
     */
    public static void putMemoryPositionConfig(String adId, PositionConfigBean config) {
        // This map is read only by getPositionConfig, and only when the persisted store has
        // nothing for adId. A later put with the same adId replaces the earlier config.
        memoryPositionConfigs.put(adId, config);
    }

    /**
     * 检查广告统计信息是否准备好
     * @return 广告统计信息是否准备好
     */
    public static boolean isStatsReady() {
        return RecordCache.hasCachedData();
    }

    /**
     * 获取指定广告位ID的配置
     * @param adId 广告位ID
     * @return 广告位配置对象，如果不存在则返回内存中的配置
     */
    public static PositionConfigBean getPositionConfig(String adId) {
        // The persisted config wins whenever both exist. A stored config comes back flagged
        // configFromCache, while the in-memory one is returned as it was put.
        PositionConfigBean storedConfig = loadPositionConfig(adId);
        return storedConfig != null ? storedConfig : memoryPositionConfigs.get(adId);
    }

    /**
     * 保存计数记录
     * @param config 广告配置对象
     */
    public static void saveCountRecords(AdConfig3 config) {
        // A null config, or one with no positionAdTypeConfigs, writes nothing and leaves both the
        // previous records and the last save time untouched.
        if (config == null || config.positionAdTypeConfigs == null || config.positionAdTypeConfigs.isEmpty()) {
            return;
        }
        MMKV store = null;
        String jsonStr = null;
        try {
            store = ProcessStorage.getStore(mainStoreId);
            jsonStr = JSON.toJSONString(config);
            store.encode(showCountKey, jsonStr);
            // The save time is written after the records, so loadLastSaveTime moves only when the
            // records write did not throw. If serialization fails, neither key changes.
            store.encode(lastSaveTimeKey, System.currentTimeMillis());
        } catch (Exception e) {
            // 静默处理异常
        }
    }

    /**
     * 保存广告源展示次数缓存
     * @param cache 广告源展示次数缓存对象
     */
    public static void saveSourceShowCount(SourceShowCountCache cache) {
        // Despite its name, this save is queued on the worker pool like the other show-count
        // saves, so it returns before the value is written.
        ThreadHelper.runOnWorkerPool(() -> {
            try {
            ProcessStorage.getStore(mainStoreId)
                    .encode(sourceShowCountKey, JSON.toJSONString(cache));
            } catch (Exception e) {
                // 静默处理异常
            }
        });
    }

    /**
     * 记录广告事件
     * @param entry 广告事件条目
     */
    public static void recordAdEvent(ResultSet.Entry entry) {
        RecordCache.saveItem(entry);
    }

    /**
     * 加载广告源ID配置
     * @return 广告源ID配置映射
     */
    public static Map<String, AdSourceIDConfig> loadAdSourceIdConfigs() {
        // Keys are upper-cased platform names, so entries "abc" and "ABC" collide and the later
        // list entry wins. Entries with a null platform are dropped. On any failure the map built
        // so far is returned, so the result is never null but may be empty or partial.
        Map<String, AdSourceIDConfig> configMap = new HashMap<>();
        String rawJson = null;
        try {
            MMKV store = ProcessStorage.getStore(mainStoreId);
            rawJson = store.decodeString(adSourceIdsKey);
            List<AdSourceIDConfig> configs = JSON.parseArray(rawJson, AdSourceIDConfig.class);
            if (configs != null) {
                for (AdSourceIDConfig config : configs) {
                    if (config.platform != null) {
                        configMap.put(config.platform.toUpperCase(), config);
                    }
                }
            }
        } catch (Exception e) {
            // 静默处理异常
        }
        return configMap;
    }

    /**
     * 加载最后一次保存时间
     * @return 最后一次保存时间
     */
    public static long loadLastSaveTime() {
        // MMKV's decodeLong returns 0 for an absent key, so this is 0 until saveCountRecords has
        // written a time.
        return ProcessStorage.getStore(mainStoreId)
                .decodeLong(lastSaveTimeKey);
    }

    /**
     * 保存广告源ID配置
     * @param encryptedData 加密的广告源ID配置数据
     */
    public static void saveAdSourceIds(String encryptedData) {
        // Null or empty input returns early and keeps the previously stored list. Otherwise
        // ConfigJsonCodec.decryptValue runs first and its result is what gets stored, so
        // loadAdSourceIdConfigs parses the decrypted JSON array.
        if (TextUtils.isEmpty(encryptedData)) return;
        MMKV store = null;
        String jsonStr = null;
        try {
            store = ProcessStorage.getStore(mainStoreId);
            jsonStr = ConfigJsonCodec.decryptValue(encryptedData);
            store.encode(adSourceIdsKey, jsonStr);
        } catch (Exception e) {
            // 静默处理异常
        }
    }

    /**
     * 保存字符串映射
     * @param map 字符串映射
     */
    public static void saveStringMap(Map<String, String> map) {
        // Uses the same store and key as loadStringMap. The whole map is replaced, so entries
        // missing from map are removed from storage.
        MMKV store = null;
        String jsonStr = null;
        try {
            store = ProcessStorage.getStore(mapStoreKey);
            jsonStr = JSON.toJSONString(map);
            store.encode(mapStoreKey, jsonStr);
        } catch (Exception e) {
            // 静默处理异常
        }
    }

    /**
     * 加载计数记录
     * @return 广告配置对象
     */
    public static AdConfig3 loadCountRecords() {
        // Reads the JSON that saveCountRecords wrote under showCountKey. There is no fallback
        // object, so null comes back when parsing fails or nothing usable is stored.
        String content = null;
        AdConfig3 config = null;
        try {
            content = ProcessStorage.getStore(mainStoreId)
                .decodeString(showCountKey, null);
            config = JSON.parseObject(content, AdConfig3.class);
        } catch (Exception e) {
            ErrorReport errorReport = new ErrorReport();
            errorReport.content = content;
            errorReport.tag = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
            EventReporter3.reportObject(errorReport);
        }
        return config;
    }

    /**
     * 记录广告统计信息
     * @param resultSet 广告统计信息结果集
     */
    public static void logAdStats(ResultSet resultSet) {
        // Hands the whole result set to RecordCache, which loadAdStats and isStatsReady then read.
        RecordCache.putCache(resultSet);
    }

    /**
     * 源展示次数缓存类
     */
    public static class SourceShowCountCache {
        /**
         * The JSONField names fix the stored JSON keys, so renaming these Java fields would not
         * change the persisted format. Maps are keyed by source ID string.
         */
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> todaySourcesShowCountMap;
    }

    /**
     * 类型展示次数缓存类
     */
    public static class TypeShowCountCache {
        /**
         * Keyed by an Integer type value. loadTypeShowCount backfills any of the three maps that
         * the stored JSON lacks, so a loaded instance never has a null map.
         */
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMapExcludeBingomobi;
    }

    /**
     * 广告位展示次数缓存类
     */
    public static class PositionShowCountCache {
        /**
         * Per-position counts are keyed by the position ID string. creationTime is set only when
         * loadPositionShowCount builds a fresh cache, and is otherwise whatever was stored.
         */
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap;
    }
}
