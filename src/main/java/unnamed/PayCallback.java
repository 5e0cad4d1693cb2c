package unnamed;

/**
 * The result of a payment: paid, or not paid with a state (1 cancelled, 2 failed or not possible, 3 error) and why.
 */
public interface PayCallback {

    void onSuccess();

    void onError(int state, String message);
}
