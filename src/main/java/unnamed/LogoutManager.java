/*
 * Decides whether the logout entry is enabled and opens LogoutTipActivity when it is. One shared
 * instance holds a RemoteApiClient; checkLogout answers from a stored flag when that flag is true
 * and otherwise fetches config with a GET, and applyServerConfig stores the returned values
 * through saveSettings before reporting the enabled flag. showLogoutTip follows this path only
 * after SessionGuard reports that the user is not logged in.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.pack.activity.LogoutTipActivity;

import org.json.JSONObject;

/**
 * 注销功能管理器
 * 负责控制注销入口的显示、配置持久化以及相关业务逻辑
 */
public class LogoutManager {

    private static final String TAG = StringDecoder.decode(
            new byte[]{},
            new byte[]{});

    private final RemoteApiClient apiClient;

    private static volatile LogoutManager instance;

    private LogoutManager(Context context) {
        this.apiClient = new RemoteApiClient(context.getApplicationContext());
    }

    /**
     * Double-checked locking on the volatile field creates one instance; only the first call's
     * context is used, and later arguments are ignored.
     */
    public static LogoutManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LogoutManager.class) {
                if (instance == null) {
                    instance = new LogoutManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Sends a POST through the shared client and hands the response straight to the caller's
     * callbacks without storing anything.
     */
    public void requestConfig(
            ApiCallbacks.SuccessCallback<JSONObject> successCallback,
            ApiCallbacks.ErrorListener errorListener) {
        apiClient.postRequest(successCallback, errorListener);
    }

    public void checkLogout(final ConfigCallback callback) {
        PrefStore prefs = new PrefStore(
                AdSdk.getApplication(),
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        boolean cached = prefs.getBoolean(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                false);
        // A stored true answers synchronously with no request; false or a missing value always
        // goes to the server.
        if (cached) {
            callback.onResult(true);
            return;
        }

        // No error listener is passed, so when the request fails this method never calls back.
        apiClient.getRequest(new ApiCallbacks.SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                applyServerConfig(callback, response);
            }
        }, null);
    }

    private void applyServerConfig(ConfigCallback callback, JSONObject config) {
        boolean enabled = config.optBoolean(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                false);
        boolean showEntry = config.optBoolean(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                false);
        // The timestamp is kept only when enabled is true; for example enabled false with any
        // timestamp in the response stores 0.
        long timestamp = enabled
                ? config.optLong(StringDecoder.decode(new byte[]{},
                        new byte[]{}), 0L)
                : 0L;

        // The values are stored before onResult runs, so code in the callback finds them already
        // written.
        saveSettings(enabled, showEntry, timestamp);
        callback.onResult(enabled);
    }

    /**
     * Reads only the stored flag, defaulting to false, and makes no request.
     */
    public boolean isLogoutEnabled() {
        PrefStore prefs = new PrefStore(
                AdSdk.getApplication(),
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        return prefs.getBoolean(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                false);
    }

    public void showLogoutTip(final Activity activity) {
        SessionGuard.getInstance().requestLogin(new LoginCallback2() {
            @Override
            public void onLoginCancel() {
            }

            @Override
            public void onLoginResult(boolean isLoggedIn) {
                // The tip is offered only when the login result is false; a logged-in user or a
                // cancelled login ends here with nothing shown.
                if (isLoggedIn) {
                    return;
                }
                checkLogout(new ConfigCallback() {
                    @Override
                    public void onResult(boolean enabled) {
                        if (enabled) {
                            LogoutTipActivity.start(activity);
                        }
                    }
                });
            }
        });
    }

    /**
     * Each call opens its own PrefStore and overwrites all three values together.
     */
    public void saveSettings(boolean enabled, boolean showEntry, long timestamp) {
        PrefStore prefs = new PrefStore(
                AdSdk.getApplication(),
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        prefs.putBoolean(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                enabled);
        prefs.putBoolean(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                showEntry);
        prefs.putLong(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                timestamp);
    }

    /**
     * Receives the enabled flag, either from storage or from a fresh server response.
     */
    public interface ConfigCallback {
        void onResult(boolean isEnabled);
    }
}
