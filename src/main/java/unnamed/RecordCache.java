/*
 * Keeps a ResultSet in two tiers: a soft-referenced in-memory copy and an MMKV store, where each
 * entry is JSON under its own name alongside a joined list of all names. putCache replaces the
 * memory copy at once. On the worker pool it then rewrites the name list, stamps the update time
 * and removes entries and strategy files whose names dropped out. Entry bodies themselves are
 * written only by saveItem and updateItem. loadCache returns the memory copy while the soft
 * reference holds and otherwise rebuilds the set from the name list via readFromStore.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RecordCache {
    public static final String mmkvName = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String
            listKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String
            cacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String updateTimeKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String
            keysKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Holds at most one value, under cacheKey; the SoftReference lets the garbage collector drop
     * it under memory pressure, after which loadCache reloads from MMKV.
     */
    private static final Map<String, SoftReference<Object>> memoryCache = new ConcurrentHashMap<>();

    /**
     * True only when a non-empty string is stored under cacheKey in the store; any exception is
     * reported with the value read so far and yields false.
     */
    public static boolean hasCachedData() {
        String cacheData = null;
        try {
            cacheData = MmkvProvider.getInstance()
                    .getMmkv(mmkvName)
                    .decodeString(cacheKey, null);
            return !TextUtils.isEmpty(cacheData);
        } catch (Exception e) {
            ErrorReport report = new ErrorReport();
            report.content = cacheData;
            report.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            EventReporter3.reportObject(report);
            return false;
        }
    }

    /**
     * Only entries already cached are updated. The set holds the cached objects themselves, so
     * replacing a matching entry's reports also changes the memory copy, and the entry is then
     * rewritten to MMKV. A null cache or an unknown name changes nothing.
     */
    public static void updateItem(ResultSet.Entry item) {
        ResultSet mix = loadCache();
        Set<ResultSet.Entry> entries = new HashSet<>();
        if (mix != null) {
            if (mix.getSecondary() != null) {
                entries.addAll(mix.getSecondary());
            }
            if (mix.getPrimary() != null) {
                entries.addAll(mix.getPrimary());
            }
        }

        if (entries.size() > 0) {
            for (ResultSet.Entry entry : entries) {
                if (item.getName().equals(entry.getName())) {
                    entry.setReports(item.getReports());
                    // 同步到mmkv中
                    ThreadHelper.runOnWorkerPool(() ->
                            persistItem(MmkvProvider.getInstance().getMmkv(mmkvName), entry));
                    AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + entry.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.getReports().size());
                }
            }
        }
    }

    /**
     * Writes the entry under its name without touching the name list, so readFromStore only sees
     * it once a later putCache lists that name.
     */
    public static void saveItem(ResultSet.Entry item) {
        ThreadHelper.runOnWorkerPool(() ->
                persistItem(MmkvProvider.getInstance().getMmkv(mmkvName), item));
        AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + item.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.getReports().size());
    }

    public static ResultSet loadCache() {
        SoftReference<Object> sref = memoryCache.get(cacheKey);
        Object cacheObj = null;
        if (sref != null) {
            cacheObj = sref.get();
        }
        // A cleared reference gives null and fails the instanceof test, which falls through to a
        // reload from MMKV.
        if (cacheObj instanceof ResultSet) {
            return (ResultSet) cacheObj;
        }
        ResultSet result = readFromStore();
        // A null result is not cached, so every call rereads the store until data exists.
        if (result != null) {
            memoryCache.put(cacheKey, new SoftReference<>(result));
        }
        return result;
    }

    @WorkerThread
    private static void persistItem(MMKV mmkv, ResultSet.Entry item) {
        // 写入一个
        String itemData = JSON.toJSONString(item);
        mmkv.encode(item.getName(), itemData);
    }

    /**
     * Deletes every name in the previous list that is missing from the new one, both from MMKV and
     * as its AdStrategyCache file; e.g. old names a, b, c and new names b, c, d remove only a. An
     * empty previous list means nothing is deleted.
     */
    private static void removeStaleKeys(MMKV mmkv, String lastKeysString, String newKeysArr) throws Exception {
        if (TextUtils.isEmpty(lastKeysString)) {
            return;
        }
        String[] olds = lastKeysString.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String[] newKeySet = newKeysArr.split(StringDecoder.decode(new byte[]{}, new byte[]{}));

        for (String s : olds) {
            boolean isExist = false;
            for (String itemKey : newKeySet) {
                if (s.equals(itemKey)) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist) {
                mmkv.remove(s);
                AdStrategyCache strategyCache = AdStrategyCache.getInstance();
                strategyCache.deleteFile(strategyCache.getCachedFile(s));
            }
        }
    }

    /**
     * Rebuilds the ResultSet from the stored name list and puts every entry into primary, so the
     * secondary split is not restored; names with no stored JSON are skipped.
     */
    private static ResultSet readFromStore() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(mmkvName);
        long start = System.currentTimeMillis();
        ResultSet mixResult = null;
        try {
            // 从mmkv种读取
            String allKeysStr = mmkv.decodeString(keysKey);
            String[] allKeys = null;
            if (!TextUtils.isEmpty(allKeysStr)) {
                allKeys = allKeysStr.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // No name list means nothing was persisted, and null is returned rather than an empty
            // set.
            if (allKeys == null || allKeys.length == 0) {
                return null;
            }
            mixResult = new ResultSet();
            ArrayList<ResultSet.Entry> result = new ArrayList<>();
            mixResult.setPrimary(result);
            for (String key : allKeys) {
                String itemStr = mmkv.decodeString(key);
                if (!TextUtils.isEmpty(itemStr)) {
                    ResultSet.Entry item = JSON.parseObject(itemStr, ResultSet.Entry.class);
                    result.add(item);
                }
            }
            return mixResult;
        } catch (Exception e) {
            ErrorReport report = new ErrorReport();
            report.content = e.getMessage();
            report.tag = StringDecoder.decode(new byte[]{(byte) 0xDA, (byte) 0xB9, (byte) 0x86, (byte) 0xD0, (byte) 0xBF, (byte) 0xA7, (byte) 0xDE, (byte) 0xBE, (byte) 0x9C, (byte) 0xD7, (byte) 0xBD, (byte) 0x99, (byte) 0xD0, (byte) 0xBC, (byte) 0xA7, (byte) 0xD1, (byte) 0x94, (byte) 0xA0, (byte) 0xD5, (byte) 0xA2, (byte) 0x94}, new byte[]{});
            EventReporter3.reportObject(report);
            return mixResult;
        } finally {
            // Logs the elapsed milliseconds on every exit path, including the early null return.
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (System.currentTimeMillis() - start));
        }
    }

    public static void putCache(ResultSet mix) {
        // Null sets and sets with an empty primary are ignored, so they never overwrite an
        // existing cache.
        if (mix != null && mix.getPrimary() != null && !mix.getPrimary().isEmpty()) {
            memoryCache.put(cacheKey, new SoftReference<Object>(mix));
            // Memory is updated before the asynchronous write, so loadCache sees the new set even
            // if persistence has not run yet.
            ThreadHelper.runOnWorkerPool(() -> persistCache(mix));
        }
    }

    @WorkerThread
    private static void persistCache(ResultSet resultSet) {
        if (resultSet == null) {
            return;
        }
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(mmkvName);
        // 删除数据
        mmkv.remove(listKey);
        StringBuilder allKeys = new StringBuilder();
        // 存储所有key, 下一次写入时据此删除不再使用的key
        List<ResultSet.Entry> entries = new ArrayList<>();
        if (resultSet.getSecondary() != null) {
            entries.addAll(resultSet.getSecondary());
        }
        if (resultSet.getPrimary() != null) {
            entries.addAll(resultSet.getPrimary());
        }

        try {
            // Names are gathered secondary first, then primary, and joined with a separator
            // between them but none after the last.
            for (int i = 0; i < entries.size(); i++) {
                allKeys.append(entries.get(i).getName());
                if (i != entries.size() - 1) {
                    allKeys.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
            String keysString = allKeys.toString();
            // The previous list must be read before it is overwritten, since removeStaleKeys diffs
            // it against the new one.
            String lastKeysString = mmkv.decodeString(keysKey);
            mmkv.encode(keysKey, keysString);
            mmkv.encode(updateTimeKey, System.currentTimeMillis());

            removeStaleKeys(mmkv, lastKeysString, keysString);
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + allKeys);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    }
}
