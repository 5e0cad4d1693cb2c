package unnamed;

/** A permission request waiting on the user after its explanation: go on and ask, or give up. */
public interface PermissionRationale {
    void grantPermission();

    void cancel();
}
