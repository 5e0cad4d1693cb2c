package unnamed;

/**
 * Receives the single result of an asynchronous check (e.g. whether a subscription already exists, whether a
 * widget's status could be fetched).
 */
public interface ResultCallback3<T> {

    void onResult(T result);
}
