package unnamed;

/**
 * Receives the failure of a request: its code and message.
 */
public interface ErrorCallback {

    void onError(ApiError error);
}
