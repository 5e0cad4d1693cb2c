package unnamed;

/**
 * Told when an ad of the watched position is in the high-price cache (see {@code AdSdk.loadAd}).
 */
public interface LoadCallback {

    void onCacheReady(int position);
}
