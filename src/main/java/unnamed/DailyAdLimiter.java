/*
 * Counts preload calls in an integer seeded from MMKV storage, hands each new count to the
 * callback as a string and writes it back, but skips counting when the user's effective time is
 * more than a day old.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Handler that increments an integer counter, passes it to the callback and
 * persists it in MMKV storage; skipped when the last active time is more than a day old.
 */
public class DailyAdLimiter implements AdPriceHandler {

    private static final String logTag = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String prefKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String countKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * The write lock serializes increment, callback and write, so concurrent preloads get distinct
     * counts.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV storage = ProcessStorage.getStore(StringDecoder.decode(new byte[]{},
            new byte[]{}));
    private int count;

    public DailyAdLimiter() {
        // Starts from the stored value, or 0 when none is stored.
        count = storage.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    @Override
    public void preload(RevenueCallback cb) {
        UserService userService = ServiceLocator.get(UserService.class);
        if (userService != null) {
            long lastActive = userService.getEffectiveTime();
            long now = System.currentTimeMillis();
            // 24 * 60 * 60 * 1000 = 86,400,000 ms; with no UserService this check is skipped and
            // counting proceeds.
            if (now - lastActive > 24 * 60 * 60 * 1000L) {
                AppLogger.logDebug(logTag,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
        }
        lock.writeLock().lock();
        try {
            count++;
            AppLogger.logDebug(logTag,
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                    + count);
            // The callback runs before the write, so if it throws, the in-memory count stays
            // raised but unsaved; finally still releases the lock.
            cb.onRevenue(String.valueOf(count));
            storage.encode(countKey, count);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void onAdRevenue(AdLoader loader, RevenueCallback cb) {
    }

    @Override
    public int getPriority() {
        return 10030;
    }
}
