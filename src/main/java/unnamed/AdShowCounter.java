/*
 * Counts revenue events from ad loaders of type 6 or 4, keeps the running total in an MMKV store,
 * and reports the total as text to a revenue callback. The count is read from the store when an
 * instance is created. Each qualifying event then increments it under a write lock, logs the ad id
 * and the new total, passes the total to the callback and writes it back to the store.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdShowCounter implements AdPriceHandler {
    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String STORE_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String COUNT_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store = ProcessStorage.getStore(StringDecoder.decode(new byte[]{}, new byte[]{}));
    /**
     * Starts from the stored value, or 0 when the key has none, so the count carries over between
     * instances and restarts.
     */
    private int showCount = store.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);

    @Override
    public void preload(RevenueCallback revenueCallback) {
    }

    @Override
    public int getPriority() {
        // Fixed priority of 5, reported through the AdPriceHandler interface.
        return 5;
    }

    @Override
    public void onAdRevenue(AdLoader adLoader, RevenueCallback revenueCallback) {
        if (adLoader != null) {
            int iliiI1ll = adLoader.getAdType();
            // Only ad types 6 and 4 are counted; any other type, or a null loader, leaves the
            // count unchanged and never calls the callback.
            if (iliiI1ll == 6 || iliiI1ll == 4) {
                // The write lock covers the increment, the callback and the store write together,
                // so concurrent events on this instance each get their own total; two events
                // starting from 3 report 4 and then 5.
                this.lock.writeLock().lock();
                try {
                    this.showCount++;
                    String iI1il11 = adLoader.getAdId();
                    String str = LOG_TAG;
                    AppLogger.logDebug(str, StringDecoder.decode(new byte[]{}, new byte[]{}) + iI1il11);
                    AppLogger.logDebug(str, StringDecoder.decode(new byte[]{}, new byte[]{}) + this.showCount);
                    revenueCallback.onRevenue(String.valueOf(this.showCount));
                    // The total is written only after the callback returns; the finally block
                    // releases the lock whether or not the callback throws.
                    this.store.encode(COUNT_KEY, this.showCount);
                } finally {
                    this.lock.writeLock().unlock();
                }
            }
        }
    }
}
