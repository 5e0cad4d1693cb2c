/*
 * Wraps an ad loader with the monotonic time it was loaded, so cached ads can be ranked and aged
 * out. The constructor also writes that time back into the loader, which lets isLoaderExpired
 * rebuild an equivalent entry later from the loader alone. compareTo gives the cache order: by
 * eCPM when both loaders bid the same way or either is ready, otherwise by load state, then
 * weight. isExpired first checks a cache window, then may keep a ready loader longer if a
 * controller can still handle it.
 */
package unnamed;

import android.os.SystemClock;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.TimeUnit;

public class AdLoadEntry implements Comparable<AdLoadEntry> {

    public final AdLoader loader;

    private final String tag;

    private final long loadTime;

    private boolean consumed;

    private AdLoadEntry(AdLoader loader, long loadTime) {
        this.loader = loader;
        this.loadTime = loadTime;
        // Stamps the loader with the same time, so a later isLoaderExpired measures age from this
        // load.
        loader.setCacheTime(loadTime);
        consumed = false;
        tag = StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPositionName();
    }

    /**
     * Remaining cache life in ms, clamped at zero: with 30 cache minutes and 10 minutes elapsed,
     * 30*60*1000 - 600000 = 1200000.
     */
    public long getRemainingMillis() {
        long elapsedMillis = SystemClock.elapsedRealtime() - loadTime;
        // The cast to long comes before the multiplications, so large minute counts do not
        // overflow int.
        return Math.max(0, (long) loader.getCacheMinutes() * 60 * 1000 - elapsedMillis);
    }

    public long getLoadTime() {
        return loadTime;
    }

    public boolean getConsumed() {
        return consumed;
    }
    
    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    @Override
    public int compareTo(AdLoadEntry o) {
        AdLoader loader1 = this.loader;
        AdLoader loader2 = o.loader;
        // Only the same loader instance compares as 0; distinct loaders are separated by the
        // tie-breakers below, so a sorted set keeps both.
        if (loader1 == loader2) {
            return 0;
        }
        // Within one bidding kind, higher eCPM sorts first; on equal eCPM the earlier load sorts
        // first.
        if ((loader1.isBidding() && loader2.isBidding()) ||
                (loader1.isServerBidding() && loader2.isServerBidding()) ||
                (loader1.isClientBidding() && loader2.isClientBidding())) {
            return loader1.getEcpm() > loader2.getEcpm() ? -1 : (loader1.getEcpm() < loader2.getEcpm() ? 1 : (this.loadTime <= o.getLoadTime() ? -1 : 1));
        } else {
            // Neither loader is ready: lower load state first, then lower weight, then hash code
            // as a last tie-breaker.
            if (!isLoaderReady(loader1) && !isLoaderReady(loader2)) {
                if (loader1.getLoadState() < loader2.getLoadState()) return -1;
                if (loader1.getLoadState() > loader2.getLoadState()) return 1;
                if (loader1.getWeight() < loader2.getWeight()) return -1;
                if (loader1.getWeight() > loader2.getWeight()) return 1;
                return Integer.compare(loader1.hashCode(), loader2.hashCode());
            } else {
                // At least one loader is ready: higher eCPM first, with ties broken by hash code.
                return loader1.getEcpm() > loader2.getEcpm() ? -1 : (loader1.getEcpm() < loader2.getEcpm() ? 1 : Integer.compare(loader1.hashCode(), loader2.hashCode()));
            }
        }
    }

    public boolean isExpired() {
        boolean loaderReady = isLoaderReady(loader);
        int expirationTimeMin;
        // A ready loader with the fallback switch on uses the bidCacheTime from loaded records
        // when they exist; every other case uses the loader's own cache minutes.
        if (loaderReady && AdConfigManager3.getInstance().isFallbackEnabled()) {
            if (AdConfigCache.loadCountRecords() != null) {
                expirationTimeMin = AdConfigCache.loadCountRecords().bidCacheTime;
            } else {
                expirationTimeMin = loader.getCacheMinutes();
            }
        } else {
            expirationTimeMin = loader.getCacheMinutes();
        }
        // elapsedRealtime is monotonic, so wall-clock changes do not age the entry.
        long elapsedMillis = SystemClock.elapsedRealtime() - loadTime;
        boolean result = elapsedMillis >= TimeUnit.MINUTES.toMillis(expirationTimeMin);
        AppLogger.logDebug(tag,
                StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPositionName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getSourceId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + Integer.toHexString(hashCode()) + StringDecoder.decode(new byte[]{}, new byte[]{}) + loaderReady + StringDecoder.decode(new byte[]{}, new byte[]{}) + elapsedMillis / 1000 + StringDecoder.decode(new byte[]{}, new byte[]{}) + expirationTimeMin + StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        boolean isTaskReady = false;
        //如果检测过期时，初步判定已过期，那帮才判断是否需要延长加载周期
        boolean isCacheValid = false;
        AdLoadController2 adLoadController = loader.getController();
        // A second look happens only for an entry that already counts as expired and whose loader
        // is ready; expired loaders that are not ready stay expired.
        if (result && loaderReady) {
            // A missing controller, or one in any of these lifecycle states, sends the question to
            // the parent controller alone.
            if (adLoadController == null || adLoadController.isLoading()
                    || adLoadController.isLoaded() || adLoadController.isShowing() || adLoadController.hasShown() || adLoadController.isClosed() || adLoadController.isDestroyed()) {
                isTaskReady = true;
            }

            if (isTaskReady) {
                isCacheValid = loader.getParentController() != null && loader.getParentController().canHandle(loader);
                AppLogger.logDebug(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + isCacheValid);
            } else {
                // Otherwise the parent controller is preferred when present, falling back to the
                // loader's own controller.
                if (loader.getParentController() != null) {
                    adLoadController = loader.getParentController();
                }
                isCacheValid = adLoadController != null && adLoadController.canHandle(loader);
                AppLogger.logDebug(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + isCacheValid);
            }
            // When a controller can still handle the loader, expiry is recomputed against the
            // loader's cache minutes: with bidCacheTime 5, cache minutes 30 and 6 minutes elapsed,
            // the first check gives true and this one gives false.
            if (isCacheValid) {
                // 保留缓存这段时间
                int duration = loader.getCacheMinutes();
                result = elapsedMillis >= TimeUnit.MINUTES.toMillis(duration);
                AppLogger.logDebug(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPositionName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getSourceId() + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + duration + StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
            } else {
                AppLogger.logDebug(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPositionName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getSourceId() + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + expirationTimeMin + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else if (result) {
            AppLogger.logDebug(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPositionName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getSourceId() + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + expirationTimeMin + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return result;
    }

    /**
     * Load state 0 counts as ready; a null loader counts as not ready.
     */
    private boolean isLoaderReady(AdLoader loader) {
        return loader != null && loader.getLoadState() == 0;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + loader.getAdName() +
                StringDecoder.decode(new byte[]{}, new byte[]{})
                + loader.getLoadState() +
                StringDecoder.decode(new byte[]{}, new byte[]{})
                + loader.getWeight() +
                StringDecoder.decode(new byte[]{}, new byte[]{})
                + loader.getSourceId() +
                StringDecoder.decode(new byte[]{}, new byte[]{})
                + loader.getSource().getName() +
                StringDecoder.decode(new byte[]{}, new byte[]{})
                + loader.getEcpm() + '}' +
                StringDecoder.decode(new byte[]{}, new byte[]{})
                + (loader.getController() == null ? "" : loader.getController().getDisplayPositionId())
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Starts the entry's clock at the current moment.
     */
    public static AdLoadEntry createNow(AdLoader adLoader) {
        return create(adLoader, SystemClock.elapsedRealtime());
    }

    /**
     * A cache time of 0 means the loader was never stamped by an entry, so it is reported as not
     * expired.
     */
    public static boolean isLoaderExpired(AdLoader adLoader) {
        if (adLoader == null || adLoader.getCacheTime() == 0) {
            return false;
        }
        // Rebuilds an entry from the stored time so age is measured from the original load; the
        // constructor rewrites that same time into the loader.
        AdLoadEntry entry = create(adLoader, adLoader.getCacheTime());
        return entry.isExpired();
    }

    public static AdLoadEntry create(AdLoader adLoader, long loadTime) {
        return new AdLoadEntry(adLoader, loadTime);
    }

}
