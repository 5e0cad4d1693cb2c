package unnamed;

/**
 * Observes the high-price ad cache: told the position whose cached ad count changed, and the new count.
 */
public interface AdCacheObserver {

    void onCacheChanged(int position, int count);
}
