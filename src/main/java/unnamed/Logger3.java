/*
 * Sends info, warning and verbose messages to the orhanobut Logger and errors to android Log under
 * TAG, each only when the debug flag is on.
 */
package unnamed;

import android.util.Log;

/**
 * Logs only while DEBUG is set.
 */
public class Logger3 {

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Read once at class initialization; later changes in DebugConfig have no effect.
     */
    public static final boolean DEBUG = DebugConfig.isDebugEnabled();

    public static void logInfo(final String msg) {
        if (DEBUG) {
            com.orhanobut.logger.Logger.i(msg);
        }
    }

    public static void logWarning(final String msg) {
        if (DEBUG) {
            com.orhanobut.logger.Logger.w(msg);
        }
    }

    public static void logError(final String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void logVerbose(final String msg) {
        if (DEBUG) {
            com.orhanobut.logger.Logger.v(msg);
        }
    }
}
