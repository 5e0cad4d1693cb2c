package unnamed;

/**
 * Follows the privacy step before an ad is shown: the dialog's state (0 shown, 1 agreed, 2 declined), then done.
 */
public interface ActivityCallback {

    void notifyState(int state);

    void onDone();
}
