package unnamed;

/**
 * Result of an asynchronous request: the value on success, the error message on failure.
 */
public interface ResultCallback2<T> {

    void onSuccess(T result);

    void onError(String message);
}
