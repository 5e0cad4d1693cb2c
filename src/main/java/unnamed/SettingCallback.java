package unnamed;

/**
 * Completion of a user setting sent to the server: whether it was taken, and the error message when not.
 */
public interface SettingCallback {

    void onComplete(boolean success, String message);
}
