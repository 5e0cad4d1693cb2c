/*
 * Fetches a device identifier asynchronously through the cn.shuzilm.core Main API and reports the
 * result through OaidCallback. fetch arms a 3-second main-thread timeout, initializes and
 * configures Main, and then, after 200 ms on a background thread, requests the default id. When
 * DeviceInfoUtils2.isManufacturerMatchedAlt() is true, it also requests the HMS id. Each listener
 * stores its id in a shared field and calls deliverResult, which waits for the ids it needs,
 * prefers a valid HMS id, cancels the timeout and reports success or ERROR_UNKNOWN. onTimeout
 * reports ERROR_TIMEOUT and nulls the callback, so later results are dropped.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

public class OaidFetcher {

    /**
     * deliverResult treats this value as "not received yet", and it is also the starting value of
     * targetOaid.
     */
    private static final String PLACEHOLDER_OAID = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final int STATUS_OK = 200;

    /**
     * Passed to onError when no usable result cancels the timeout within TIMEOUT_MS.
     */
    public static final int ERROR_TIMEOUT = 500;

    /**
     * Passed to onError when the chosen id fails isInvalid.
     */
    public static final int ERROR_UNKNOWN = -1;


    public interface OaidCallback {
        void onSuccess(@NonNull String oaid);
        void onError(int errorCode);
    }

    /**
     * Set to null by onTimeout, which makes every later deliverResult call silent.
     */
    private OaidCallback callback;
    private Handler handler;
    private Runnable timeoutRunnable;
    /**
     * When true, deliverResult also waits for the HMS id, not just the default one.
     */
    private boolean isHms = false;
    private String defaultOaid = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private String oaid = StringDecoder.decode(new byte[]{},
            new byte[]{});

    private static final long TIMEOUT_MS = 3000L;

    public OaidFetcher(OaidCallback callback) {
        this.callback = callback;
    }

    /**
     * The timeout is posted before any SDK call, so the 3 s also covers init, configuration and
     * the 200 ms background delay.
     */
    public void fetch(Context context, String publicKey) {
        handler = new Handler(Looper.getMainLooper());
        timeoutRunnable = () -> onTimeout();
        handler.postDelayed(timeoutRunnable, TIMEOUT_MS);

        Main.init(context, publicKey);
        Main.setConfig(StringDecoder.decode(new byte[]{},
                new byte[]{}),
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        Main.setConfig(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));

        ThreadHelper.postToBackgroundDelayed(new Runnable() {
            @Override
            public void run() {
                defaultOaid = StringDecoder.decode(new byte[]{},
                        new byte[]{});
                oaid = StringDecoder.decode(new byte[]{},
                        new byte[]{});

                // Both ids are reset just above, before either request, so a value left over from
                // an earlier run cannot satisfy deliverResult.
                if (DeviceInfoUtils2.isManufacturerMatchedAlt()) {
                    isHms = true;

                    Main.getHMSOpenAnmsID(context, new Listener() {
                        @Override
                        public void handler(String id) {
                            oaid = id;
                            deliverResult();
                        }
                    });
                } else {
                    isHms = false;
                }

                // The default id is requested on every path, and deliverResult always needs it
                // before reporting.
                Main.getOpenAnmsID(context, new Listener() {
                    @Override
                    public void handler(String id) {
                        defaultOaid = id;
                        deliverResult();
                    }
                });
            }
        }, 200L);
    }


    /**
     * Reports the timeout at most once, because callback is nulled afterwards and the null check
     * returns early on any repeat.
     */
    private void onTimeout() {
        if (callback == null) {
            return;
        }

        callback.onError(ERROR_TIMEOUT);

        AppLogger.logError(null,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));

        callback = null;
    }

    /**
     * Called by each listener, and it returns early until the needed ids have arrived. For
     * example, on an HMS device where the default id arrives first, oaid still equals the
     * placeholder, so nothing is reported. When the HMS id later arrives as an empty string,
     * isInvalid rejects it and defaultOaid is reported instead.
     */
    private void deliverResult() {
        String targetOaid = PLACEHOLDER_OAID;
        if (PLACEHOLDER_OAID.equals(defaultOaid)) {
            return;
        }

        if (isHms) {
            if (PLACEHOLDER_OAID.equals(oaid)) {
                return;
            }
        }

        if (!PLACEHOLDER_OAID.equals(oaid) && !isInvalid(oaid)) {
            targetOaid = oaid;
        } else {
            targetOaid = defaultOaid;
        }

        // The null check means the timeout is cancelled only by the first delivery that gets past
        // the early returns.
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
            handler = null;
        }

        if (isInvalid(targetOaid)) {
            AppLogger.logError(null,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{})
                            + targetOaid);
            if (callback != null) {
                callback.onError(ERROR_UNKNOWN);
            }
        } else {
            AppLogger.logError(null,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{})
                            + targetOaid);
            if (callback != null) {
                callback.onSuccess(targetOaid);
            }
        }
    }

    /**
     * Rejects null or empty ids and ids that equal any of three decoded sentinel strings.
     */
    private boolean isInvalid(String oaid) {
        return TextUtils.isEmpty(oaid)
                || StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(oaid)
                || StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(oaid)
                || StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(oaid);
    }
}
