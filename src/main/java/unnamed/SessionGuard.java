package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Guards the app while the account-cancel (logout) tip holds it: answers whether the tip is showing, keeps the
 * activity and callback that wait for it, and remembers the app configuration's answer on the user's state.
 */
public class SessionGuard {

    private static volatile SessionGuard instance;

    private volatile boolean logoutShown;
    private volatile ExtendedConfig loginResult;
    private WeakReference<Activity> boundActivity;
    private ActivityCallback boundCallback;

    private SessionGuard() {
    }

    public static SessionGuard getInstance() {
        if (instance == null) {
            synchronized (SessionGuard.class) {
                if (instance == null) {
                    instance = new SessionGuard();
                }
            }
        }
        return instance;
    }

    /**
     * Answers whether the logout tip holds the app (true: the caller waits behind it).
     */
    public void requestLogin(LoginCallback2 callback) {
        if (callback == null) {
            return;
        }
        callback.onLoginResult(logoutShown);
    }

    public void handleLoginResult(ExtendedConfig result) {
        loginResult = result;
    }

    public boolean isLoggedIn() {
        ExtendedConfig result = loginResult;
        return result != null && result.enabled;
    }

    public boolean isLogoutShown() {
        return logoutShown;
    }

    public void setLogoutShown(boolean shown) {
        logoutShown = shown;
    }

    /**
     * Keeps the activity and its callback until the logout tip lets the app go on.
     */
    public synchronized void bindActivity(Activity activity, ActivityCallback callback) {
        boundActivity = new WeakReference<>(activity);
        boundCallback = callback;
    }

    /**
     * Lets the waiting activity go: its callback is told done when {@code proceed}, else the activity is finished.
     */
    public synchronized void releaseActivity(boolean proceed) {
        Activity activity = boundActivity == null ? null : boundActivity.get();
        ActivityCallback callback = boundCallback;
        boundActivity = null;
        boundCallback = null;
        if (proceed) {
            if (callback != null) {
                callback.onDone();
            }
        } else if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
