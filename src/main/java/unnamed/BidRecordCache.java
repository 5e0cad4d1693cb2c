/*
 * Keeps bid records in a sorted concurrent map keyed by an int hash code and persists them as one
 * JSON string in an MMKV store. The singleton loads the stored JSON when it is constructed.
 * addRecord, markShowed and expiry inside buildReportMap change the map, and each change schedules
 * a save on the worker pool that rewrites the whole map. buildReportMap turns a live record into
 * string pairs: a source-type entry, a scaled price, a notice flag and a shown flag. A record
 * older than one day is removed when a report is asked for it.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.mmkv.MMKV;
import com.yao.guang.pack.bean.BidRecordBean;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class BidRecordCache {
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String RECORD_LOG_PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String STORAGE_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * A concurrent map, because saves serialize it on worker threads while callers may update it.
     */
    private final Map<Integer, BidRecordBean> records;
    private final MMKV storage;

    /**
     * Holder idiom: the instance is created on first access, and the JVM's class initialization
     * makes that creation happen once.
     */
    public static final class Holder {
        private static final BidRecordCache instance = new BidRecordCache();

        private Holder() {
        }

        public static BidRecordCache getInstance() {
            return instance;
        }
    }

    public static BidRecordCache getInstance() {
        return Holder.getInstance();
    }

    /**
     * The first getInstance call therefore reads storage on the calling thread.
     */
    private BidRecordCache() {
        records = new ConcurrentSkipListMap<>();
        storage = ProcessStorage.getStore(StringDecoder.decode(new byte[]{}, new byte[]{}));
        loadRecords();
    }

    /**
     * Merges the persisted records into the map; a missing or empty string, or an empty parsed
     * map, leaves the map empty.
     */
    private void loadRecords() {
        String recordJson = storage.decodeString(STORAGE_KEY, "");
        if (!TextUtils.isEmpty(recordJson)) {
            AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + recordJson);
            Map<Integer, BidRecordBean> lastRecords =
                    JSON.parseObject(recordJson, new TypeReference<Map<Integer, BidRecordBean>>() {
                    });
            if (lastRecords != null && !lastRecords.isEmpty()) {
                records.putAll(lastRecords);
            }
        }
    }

    /**
     * Serializes the entire map every time, so the newest save always holds a full snapshot.
     */
    private void saveRecords() {
        String recordJson = JSON.toJSONString(records);
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + recordJson);
        storage.encode(STORAGE_KEY, recordJson);
    }

    private void scheduleSave() {
        ThreadHelper.runOnWorkerPool(() -> {
            saveRecords();
        });
    }

    /**
     * Sets the shown flag only when a record exists for hashCode and its sourceSessionId equals
     * sessionId; otherwise nothing changes and nothing is saved.
     */
    public void markShowed(String sdkName, String sessionId, int hashCode) {
        AppLogger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionId +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + hashCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkName);
        BidRecordBean record = records.get(hashCode);
        if (null == record) return;
        if (null == sessionId) return;
        if (!sessionId.equals(record.sourceSessionId)) return;
        record.isShowed = true;
        scheduleSave();
    }


    private boolean hasStoredConfig() {
        AbstractLoader advSdkConfig = AdLoaderFactory4.createConfig(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return null != advSdkConfig;
    }


    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms; a record counts as expired only when it is strictly
     * more than one day past requestTime.
     */
    private boolean isExpired(BidRecordBean record) {
        return System.currentTimeMillis() - record.requestTime > 24 * 60 * 60 * 1000;
    }

    /**
     * Returns null when there is no record. An expired record is removed and a save is queued.
     * Otherwise sourceType is compared against four decoded values in turn, and a default entry is
     * used if none match.
     */
    public ArrayMap<String, String> buildReportMap(int hashCode, boolean hasNotice) {
        BidRecordBean record = records.get(hashCode);
        if (null == record) {
            return null;
        }
        if (isExpired(record)) {
            records.remove(hashCode);
            scheduleSave();
            return null;
        } else {
            ArrayMap<String, String> reportMap = new ArrayMap<>();
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(record.sourceType)) {
                reportMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(record.sourceType)) {
                reportMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(record.sourceType)) {
                reportMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(record.sourceType)) {
                reportMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                reportMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // ecpm plus the configured minimum ratio, times 100, truncated by the int cast; for
            // example, ecpm 1.5 with ratio 0.2 gives 170.
            reportMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    "" + (int) ((record.ecpm + AdConfigManager3.getInstance()
                            .getMinRatio().doubleValue()) * 100));
            reportMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), hasNotice ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
            reportMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.isShowed ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
            return reportMap;
        }
    }


    /**
     * Calls with a null sessionId or positionId are ignored before any lookup.
     */
    public void addRecord(boolean from, String sdkName,
                          String sessionId, String ecpm,
                          String positionId,
                          int hashCode, double adPrice,
                          String typeName, boolean isSuccess, long timestamp) {

        AppLogger.logVerbose(TAG,
                StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionId +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + adPrice +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + hashCode +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + ecpm +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + typeName +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + from +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkName +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + isSuccess +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + timestamp);
        if (null == sessionId) return;
        if (null == positionId) return;
        BidRecordBean existing = records.get(hashCode);
        if (existing != null) {
            // The existing record is turned into JSON only when logging is enabled, which avoids
            // that work otherwise.
            if (AppLogger.isEnabled()) {
                AppLogger.logVerbose(TAG,
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + JSON.toJSONString(existing));
            }
        }
        // Keeps the existing record, without saving, when it is unexpired, the sdkName test passes
        // and its ecpm is at least adPrice; in every other case the new record replaces it.
        if (null != existing &&
                !isExpired(existing) &&
                sdkName.equals(existing.sessionId) &&
                existing.ecpm >= adPrice) {
            return;
        }
        records.put(hashCode, new BidRecordBean(sdkName, sessionId,
                ecpm, positionId, hashCode, adPrice, typeName,
                isSuccess, timestamp));
        scheduleSave();
    }
}
