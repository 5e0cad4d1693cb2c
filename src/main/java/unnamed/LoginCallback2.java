package unnamed;

/**
 * Answer of {@link SessionGuard#requestLogin}: whether the account-cancel (logout) page holds the app.
 */
public interface LoginCallback2 {

    void onLoginResult(boolean canShowLogin);

    void onLoginCancel();
}
