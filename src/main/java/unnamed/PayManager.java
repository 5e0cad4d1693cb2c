package unnamed;

import android.util.Pair;

/**
 * Holds the callback of the WeChat payment in progress (WxPayHelper.launchPay) and hands it the result
 * (state 0 paid, else not paid, with its message) once, and posts it as a PayEvent; WeChat's pay entry activity
 * reports the result here.
 */
public class PayManager {

    private static final PayManager INSTANCE = new PayManager();

    private PayCallback callback;
    private final ResultHandler resultHandler = result -> {
        PayCallback current;
        synchronized (PayManager.this) {
            current = callback;
            callback = null;
        }
        int state = result != null && result.first != null ? result.first : 3;
        String message = result != null ? result.second : null;
        if (current != null) {
            if (state == 0) {
                current.onSuccess();
            } else {
                current.onError(state, message);
            }
        }
        WxPayHelper.postEvent(state, message);
    };

    private PayManager() {
    }

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public ResultHandler getResultHandler() {
        return resultHandler;
    }

    public interface ResultHandler {
        void handle(Pair<Integer, String> result);
    }
}
