/*
 * Keeps a timestamp both in memory and in a PrefStore opened with the application from AdSdk.
 * setLastUpdated writes both, while getCurrentValue returns the field and reloads it from the
 * store when it looks stale.
 */
package unnamed;

public class ExpiringTimestamp {
    /**
     * 6 * 5 * 1000 = 30000 ms.
     */
    private static final int TIMEOUT_MILLIS = 6 * 5 * 1000;
    private final PrefStore cache = new PrefStore(AdSdk.getApplication(),
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
    private long lastUpdated = 0L;

    public void setLastUpdated(long timestamp) {
        cache.putLong(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ), timestamp
        );
        this.lastUpdated = timestamp;
    }

    public long getCurrentValue() {
        // Measures the age of the stored value itself. Because the field starts at 0, the first
        // call always reloads, and a stored value older than 30000 ms is reloaded on every call.
        long elapsed = System.currentTimeMillis() - lastUpdated;
        if (elapsed > TIMEOUT_MILLIS) {
            lastUpdated = cache.getLong(
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    )
            );
        }
        return lastUpdated;
    }

    public long getTimeoutMillis() {
        return TIMEOUT_MILLIS;
    }
}
