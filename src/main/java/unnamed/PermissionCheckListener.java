package unnamed;

/** Told how the must-have permission check ended. */
public interface PermissionCheckListener {
    /** The permissions are granted. */
    void onAccepted();

    /** The user put the check off. */
    void onPostponed();

    /** The user refused. */
    void onRejected();

    /** The check's prompt is gone. */
    void onDismissed();
}
