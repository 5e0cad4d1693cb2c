/*
 * Keeps a login session in an MMKV store obtained through ProcessStorage. login and refresh post
 * requests through a new RequestHelper; their success handlers write to the store, and every
 * failure goes through notifyError to the same QueryCallback. getToken and isLoggedIn read what
 * login wrote, and getRemainingSeconds counts down from the time refresh recorded.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.yao.guang.base.net.YGServerError;

import org.json.JSONObject;

public class SessionManager {

    private static final String tokenKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String timestampKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Lazy holder: INSTANCE is built when this class is first initialized, which the JVM runs once
     * even under concurrent calls, without explicit locking.
     */
    public static final class InstanceHolder {

        private static final SessionManager INSTANCE = new SessionManager();

        private InstanceHolder() { }

        public static SessionManager get() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static SessionManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Binds the user through the inner buy function, ignoring both outcomes, then stores the user
     * string under tokenKey, which getToken and isLoggedIn later read, before reporting success.
     */
    private void onLoginSuccess(String user, QueryService.QueryCallback cb, JSONObject data) {
        AdSdk.getInnerBuyFunction().bindUser(user, new ResultCallback<String>() {
            @Override
            public void onSuccess(String msg) {
            }
        }, new ErrorCallback() {
            @Override
            public void onError(ApiError req) {
            }
        });
        MMKV store = ProcessStorage.getStore(StringDecoder.decode(new byte[]{}, new byte[]{}));
        store.encode(tokenKey, user);
        if (cb != null) {
            String code = StringDecoder.decode(new byte[]{}, new byte[]{});
            String msg2 = StringDecoder.decode(new byte[]{}, new byte[]{});
            cb.onResult(true, code, msg2, data);
        }
    }

    private void onLoginError(QueryService.QueryCallback cb, VolleyError error) {
        notifyError(error, cb);
    }

    private void onRefreshError(QueryService.QueryCallback cb, VolleyError error) {
        notifyError(error, cb);
    }

    /**
     * Starts from decoded default code and message, and only a YGServerError overrides them with
     * its numeric code and message. The callback gets false and an empty JSONObject, and a null
     * callback is skipped.
     */
    private void notifyError(VolleyError error, QueryService.QueryCallback cb) {
        String errCode = StringDecoder.decode(new byte[]{}, new byte[]{});
        String errMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (error instanceof YGServerError) {
            YGServerError serverError = (YGServerError) error;
            errCode = String.valueOf(serverError.getErrorCode());
            errMsg = serverError.getMessage();
        }
        if (cb != null) {
            cb.onResult(false, errCode, errMsg, new JSONObject());
        }
    }

    /**
     * Deadline is in seconds, with zero or negative replaced by 60. Returns 0 if no refresh was
     * recorded or elapsed time is not positive, as with a mark from before a reboot, since
     * elapsedRealtime restarts at boot.
     */
    private long computeRemainingSeconds(long deadline) {
        if (deadline <= 0L) {
            deadline = 60L;
        }
        MMKV store = ProcessStorage.getStore(StringDecoder.decode(new byte[]{}, new byte[]{}));
        long lastMark = store.decodeLong(timestampKey, 0L);
        if (lastMark == 0L) {
            return 0L;
        }
        long elapsed = SystemClock.elapsedRealtime() - lastMark;
        if (elapsed <= 0L) {
            return 0L;
        }
        // Example: deadline 60 and 12,500 ms elapsed gives (60,000 - 12,500) / 1000 = 47.5,
        // rounded up to 48; after 70,000 ms the result is -10 and is clamped to 0.
        double seconds = deadline * 1000.0 - (elapsed * 1.0);
        double result = seconds / 1000.0;
        long remaining = (long) Math.ceil(result);
        return remaining >= 0L ? remaining : 0L;
    }

    public long getRemainingSeconds() {
        return computeRemainingSeconds(60L);
    }

    public String getToken() {
        MMKV store = ProcessStorage.getStore(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Returns an empty string when nothing has been stored yet.
        String stored = store.decodeString(tokenKey, "");
        return stored;
    }

    public void login(String user, String pass, QueryService.QueryCallback cb) {
        RequestHelper helper = new RequestHelper(AdSdk.getApplication());
        helper.postJsonRequest(user, pass, json -> onLoginSuccess(user, cb, json), error -> onLoginError(cb, error)
        );
    }

    public boolean isLoggedIn() {
        String t = getToken();
        boolean valid = !TextUtils.isEmpty(t);
        return valid;
    }

    public void refresh(String user, QueryService.QueryCallback cb) {
        RequestHelper helper = new RequestHelper(AdSdk.getApplication());
        helper.postSimpleRequest(user, json -> {
                    MMKV store = ProcessStorage.getStore(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Written before the callback, so code reacting to success already sees a full
                    // countdown from getRemainingSeconds.
                    store.encode(timestampKey, SystemClock.elapsedRealtime());
                    if (cb != null) {
                        String code = StringDecoder.decode(new byte[]{}, new byte[]{});
                        String msg2 = StringDecoder.decode(new byte[]{}, new byte[]{});
                        cb.onResult(true, code, msg2, json);
                    }
                }, error -> onRefreshError(cb, error)
        );
    }

    private SessionManager() {
    }

}
