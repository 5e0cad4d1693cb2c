/*
 * Keeps a running eCPM total and show count, derives an ARPU value from them, and saves both as a
 * JSON snapshot in an MMKV store. onAdRevenue goes to report, which drops revenue once more than
 * 24 hours have passed since the user's effective time. Otherwise ArpuTracker is asked to emit a
 * BigDecimal, and its callback runs accumulate under the write lock. The callback hears the new
 * value only when it differs from the last one. The constructor restores the saved snapshot so
 * that totals carry over between instances.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ArpuTracker2 implements AdPriceHandler {
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String STORAGE_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Guards showCount, totalRevenue and lastArpu; only the write lock is used.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV storage;
    private int showCount = 0;
    private BigDecimal totalRevenue;
    private BigDecimal lastArpu;

    /**
     * With no stored JSON, or if it parses to null, both totals start at zero and the count at 0.
     */
    public ArpuTracker2() {
        storage = ProcessStorage.getStore(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String arpuJson = storage.decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (!TextUtils.isEmpty(arpuJson)) {
            Snapshot snapshot = JSON.parseObject(arpuJson, Snapshot.class);
            if (snapshot != null) {
                showCount = snapshot.showCount;
                totalRevenue = new BigDecimal(snapshot.ecpm);
                lastArpu = new BigDecimal(snapshot.arpu);
            }
        }
        if (totalRevenue == null) {
            totalRevenue = new BigDecimal(0);
        }
        if (lastArpu == null) {
            lastArpu = new BigDecimal(0);
        }
    }

    private void report(String uuid, double amount, RevenueCallback callback) {
        UserService userService = ServiceLocator.get(UserService.class);
        if (userService != null) {
            long firstHandle = userService.getEffectiveTime();
            // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day. If no UserService is found, the check
            // is skipped and revenue is always accumulated.
            if (System.currentTimeMillis() - firstHandle > 24 * 60 * 60 * 1000L) {
                AppLogger.logDebug(
                        TAG,
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                );
                return;
            }
        }
        // Accumulation happens in the emitDecimal callback, so the lock is taken inside accumulate
        // and not here.
        ArpuTracker.getInstance().emitDecimal(amount, eCPM -> accumulate(uuid, userService, callback, eCPM));
    }

    private void accumulate(String uuid, UserService userService, RevenueCallback callback, BigDecimal eCPM) {
        lock.writeLock().lock();
        try {
            AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + uuid);
            AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + eCPM);
            AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + showCount);
            AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + totalRevenue.toString());
            AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + lastArpu.toString());
            showCount++;
            totalRevenue = totalRevenue.add(eCPM);
            AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + showCount);
            AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + totalRevenue.toString());
            // This is the total times 100 divided by 1000, which is the total over ten, rounded up
            // to 3 decimals. A total of 12.3456 gives 1.23456, which becomes 1.235.
            BigDecimal newArpu = totalRevenue.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + newArpu.toString());
            // The callback fires only with a UserService present, within 24 hours of the effective
            // time, and when compareTo reports a change; scale is ignored, so 1.20 equals 1.2.
            if (userService != null) {
                long lastShowTime = userService.getEffectiveTime();
                if (System.currentTimeMillis() - lastShowTime > 24 * 60 * 60 * 1000L) {
                    AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (newArpu.compareTo(lastArpu) != 0) {
                    AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (callback != null){
                        callback.onRevenue(newArpu.toString());
                    }

                }
            }
            AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // lastArpu and the snapshot update even when the callback was skipped, so the next
            // comparison uses the newest value.
            lastArpu = newArpu;
            String arpuJson = Snapshot.toJson(showCount, totalRevenue.toString(), lastArpu.toString());
            // Written while still holding the lock, so the stored snapshot matches the in-memory
            // state.
            storage.encode(STORAGE_KEY, arpuJson);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void onAdRevenue(AdLoader loader, RevenueCallback callback) {
        report(loader.getUuid(), loader.getEcpm(), callback);
    }

    @Override
    public int getPriority() {
        return 10029;
    }

    @Override
    public void preload(RevenueCallback callback) {

    }

    /**
     * Money values are kept as strings so the BigDecimal precision survives the JSON round trip.
     */
    public static class Snapshot {

        @JSONField(name = "currentAdShowCount")
        public int showCount;
        @JSONField(name = "accumulativeEcpm")
        public String ecpm;
        @JSONField(name = "accumulativeARPU")
        public String arpu;

        private Snapshot() {

        }

        public static String toJson(int showCount, String ecpm, String arpu) {
            Snapshot snapshot = new Snapshot();
            snapshot.showCount = showCount;
            snapshot.ecpm = ecpm;
            snapshot.arpu = arpu;
            return JSON.toJSONString(snapshot);
        }
    }
}
