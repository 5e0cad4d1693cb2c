/*
 * Keeps a running daily ARPU built from each ad's eCPM and reports it when it changes. onAdRevenue
 * passes the loader's eCPM through emitDecimal, which synchronously hands a BigDecimal to
 * updateRevenue. Under the write lock, that method resets the counters when the last update was
 * not today, adds the eCPM and derives ARPU. It notifies the callback when ARPU differs from the
 * previous value, then stores a JSON ArpuRecord in MMKV. The single instance is created by the
 * holder class and restores its state from a stored record.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ArpuTracker implements AdPriceHandler {

    // 日志标签
    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String dataKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String lastDateKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String summaryKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Only updateRevenue takes this lock, as a writer, so concurrent updates run one at a time,
     * including their use of dateFormat.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Both date checks compare strings formatted with this pattern in the default time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            Locale.getDefault());
    private final MMKV kvStore = ProcessStorage.getStore(
            StringDecoder.decode(new byte[]{}, new byte[]{}));

    /**
     * Ads recorded today; reset to 0 by the first update on a new day.
     */
    private int adShowCount = 0;
    /**
     * Sum of today's eCPM values.
     */
    private BigDecimal totalEcpm;
    /**
     * Holds the last computed ARPU, not an eCPM: the next update compares against it and
     * getLastEcpm returns it.
     */
    private BigDecimal lastEcpm;
    /**
     * Formatted date of the last update; null or empty makes isSameDay report a new day.
     */
    private String lastUpdateTime;

    public static ArpuTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public void preload(RevenueCallback callback) {

    }

    @Override
    public void onAdRevenue(final AdLoader loader, final RevenueCallback callback) {
        // A null loader is ignored and the callback is never called.
        if (loader == null) {
            return;
        }
        recordRevenue(loader.getAdId(), loader.getEcpm(), callback);
    }

    private void recordRevenue(String tag, double value, final RevenueCallback revenueCallback) {
        // The callback runs before emitDecimal returns, so the whole update finishes inside
        // onAdRevenue.
        emitDecimal(value, new DecimalCallback() {
            @Override
            public void onResult(BigDecimal value) {
                updateRevenue(tag, revenueCallback, value);
            }
        });
    }

    private void updateRevenue(String tag, RevenueCallback revenueCallback, BigDecimal value) {
        lock.writeLock().lock();
        try {
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + tag);
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
            if (!isSameDay(lastUpdateTime)) {
                adShowCount = 0;
                totalEcpm = new BigDecimal(0);
                lastEcpm = new BigDecimal(0);
            }
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + adShowCount);
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + totalEcpm.toString());
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + lastEcpm.toString());
            adShowCount++;
            totalEcpm = totalEcpm.add(value);
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + adShowCount);
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + totalEcpm.toString());
            // ARPU is total × 100 / 1000, kept to 3 decimals and rounded up: a total of 12.34
            // gives 1.234, and 0.00123 gives 0.001.
            BigDecimal arpu = totalEcpm.multiply(BigDecimal.valueOf(100L)).divide(BigDecimal.valueOf(1000L), 3, RoundingMode.UP);
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + arpu.toString());
            // On first use this stores today's date and returns true; when that stored date
            // differs from today, the callback is skipped but the state is still updated and
            // saved.
            if (isShownToday()) {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // compareTo ignores scale, so an ARPU of 0.000 against the initial 0 counts as
                // unchanged and sends no notification.
                if (arpu.compareTo(lastEcpm) != 0) {
                    AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (revenueCallback != null) {
                        revenueCallback.onRevenue(arpu.toString());
                    }
                }
            } else {
                AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            AppLogger.logDebug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Updated whether or not the callback fired, so the next comparison uses the newest
            // ARPU.
            lastEcpm = arpu;
            lastUpdateTime = dateFormat.format(System.currentTimeMillis());
            ArpuRecord summary = new ArpuRecord();
            summary.adShowCount = adShowCount;
            summary.accumulativeArpu = lastEcpm.toString();
            summary.accumulativeEcpm = totalEcpm.toString();
            summary.cacheDayArpu = lastUpdateTime;
            String summaryJson = JSON.toJSONString(summary);
            // Saved after every update so that a restart on the same day resumes from these
            // totals.
            kvStore.putString(summaryKey, summaryJson);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public BigDecimal getLastEcpm() {
        return lastEcpm;
    }

    private boolean isShownToday() {
        String lastDay = kvStore.getString(lastDateKey, null);
        if (TextUtils.isEmpty(lastDay)) {
            kvStore.putString(lastDateKey, dateFormat.format(System.currentTimeMillis()));
            return true;
        }
        return lastDay.equals(dateFormat.format(System.currentTimeMillis()));
    }

    private boolean isSameDay(String lastUpdateTime) {
        if (TextUtils.isEmpty(lastUpdateTime)) {
            return false;
        }
        return lastUpdateTime.equals(dateFormat.format(System.currentTimeMillis()));
    }

    /**
     * BigDecimal.valueOf goes through Double.toString, so 0.1 becomes exactly 0.1 rather than its
     * binary expansion.
     */
    public void emitDecimal(double value, DecimalCallback callback) {
        callback.onResult(BigDecimal.valueOf(value));
    }

    private ArpuTracker() {
        String summaryJson = kvStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        // With no stored record, the count stays 0 and both totals fall back to zero below.
        if (!TextUtils.isEmpty(summaryJson)) {
            ArpuRecord summary = JSON.parseObject(summaryJson, ArpuRecord.class);
            if (summary != null) {
                adShowCount = summary.adShowCount;
                totalEcpm = new BigDecimal(summary.accumulativeEcpm);
                lastEcpm = new BigDecimal(summary.accumulativeArpu);
                lastUpdateTime = summary.cacheDayArpu;
            }
        }
        if (totalEcpm == null) {
            totalEcpm = new BigDecimal(0);
        }
        if (lastEcpm == null) {
            lastEcpm = new BigDecimal(0);
        }
    }

    /**
     * JVM class initialization creates INSTANCE once, on the first getInstance call.
     */
    public static class InstanceHolder {
        private static final ArpuTracker INSTANCE = new ArpuTracker();

        private InstanceHolder() {
        }

        public static ArpuTracker getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Field names differ from their JSON names; accumulativeArpu carries the ARPU string and
     * cacheDayArpu the date of the last update.
     */
    public static class ArpuRecord {

        //当前日 已显示的广告的数量；
        @JSONField(name = "currentAdShowCount")
        public int adShowCount;

        //当前日 累计ecpm；
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;

        //当前日 ARPU；
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;

        //当前日 缓存日期；
        @JSONField(name = "cacheDayARPU")
        public String cacheDayArpu;


        private ArpuRecord() {
        }

        /**
         * The arguments map across fields: accumulativeArpu fills accumulativeEcpm and lastArpu
         * fills accumulativeArpu.
         */
        public static String toJson(int showCount, String accumulativeArpu, String lastArpu, String cacheDay) {
            ArpuRecord data = new ArpuRecord();
            data.adShowCount = showCount;
            data.accumulativeEcpm = accumulativeArpu;
            data.accumulativeArpu = lastArpu;
            data.cacheDayArpu = cacheDay;
            return JSON.toJSONString(data);
        }

    }

    public interface DecimalCallback {
        void onResult(BigDecimal value);
    }

}
