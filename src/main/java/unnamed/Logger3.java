package unnamed;

import android.util.Log;

/**
 * Logs only while DEBUG is set.
 */
public class Logger3 {

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final boolean DEBUG = DebugConfig.isDebugEnabled();

    public static void logInfo(final String msg) {
        if (DEBUG) {
            Logger2.info(msg);
        }
    }

    public static void logWarning(final String msg) {
        if (DEBUG) {
            Logger2.warn(msg);
        }
    }

    public static void logError(final String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void logVerbose(final String msg) {
        if (DEBUG) {
            Logger2.verbose(msg);
        }
    }
}
