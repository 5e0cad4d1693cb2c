package unnamed;

/**
 * Told of a new ad source snapshot (e.g. an ad loaded into the high-eCPM cache).
 */
public interface AdSourceListener<T> {

    void onSnapshot(T snapshot);
}
