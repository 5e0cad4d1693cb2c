/*
 * Writes debug-level messages to Android's Log under one fixed tag, and dIf logs only when its
 * flag is true.
 */
package unnamed;

import android.util.Log;

public class DebugLog {

    private static final String tag = StringDecoder.decode(new byte[] {}, new byte[] {});

    public static void d(String msg) {
        Log.d(tag, msg);
    }

    public static void dIf(String msg, boolean debug) {
        if (debug) {
            d(msg);
        }
    }
}
