/*
 * Static front end to android.util.Log that drops any message whose level LevelGate rejects and
 * builds each tag through buildTag. The three method families per level differ only in tag
 * building or in passing a throwable to Log. isLoggable defers to Log alone, while the other query
 * methods report LevelGate state.
 */
package unnamed;

import android.util.Log;

public final class Logger {

    public static final String TAG = StringDecoder.decode(
        new byte[]{},
        new byte[]{});
    /**
     * Shared by every logging method; its isAtLeast result decides whether each call reaches Log.
     */
    private static LevelGate state = new LevelGate();
    /**
     * These values equal android.util.Log's priority constants, so println can pass them straight
     * to Log.println.
     */
    public static final int LEVEL_DEBUG = 3;
    public static final int LEVEL_ASSERT = 7;
    public static final int LEVEL_ERROR = 6;
    public static final int LEVEL_INFO = 4;
    public static final int LEVEL_VERBOSE = 2;
    public static final int LEVEL_WARN = 5;

    /**
     * Starts from a decoded prefix; with a non-null object it appends the object's class name and
     * the calling method's name, each followed by a decoded separator, and finally appends the
     * tag.
     */
    private static final String buildTag(String tag, Object object) {
        String result = StringDecoder.decode(new byte[]{},
                new byte[]{});
        try {
            if (object != null) {
                result = result + object.getClass().getName();


                result = result + StringDecoder.decode(new byte[]{},
                        new byte[]{});
                // Frame 0 is buildTag and frame 1 is the Logger method that called it, so frame 2
                // is that method's caller; calling buildTag from any other depth would name the
                // wrong method.
                result = result + new Exception().getStackTrace()[2].getMethodName();
                result = result + StringDecoder.decode(new byte[]{},
                        new byte[]{});
            }
            result = result + tag;
        } catch (Exception ignored) {

        }
        return result;
    }

    public static final void debug(String tag, String message) {
        if (state.isAtLeast(LEVEL_DEBUG)) {
            Log.d(buildTag(tag, (Object) null), message);
        }

    }

    public static final void debugWithSource(String tag, String message, Object source) {
        if (state.isAtLeast(LEVEL_DEBUG)) {
            Log.d(buildTag(tag, source), message);
        }

    }

    public static final void debugThrowable(String tag, String message, Throwable throwable) {
        if (state.isAtLeast(LEVEL_DEBUG)) {
            Log.d(buildTag(tag, (Object) null), message, throwable);
        }

    }

    public static final void error(String tag, String message) {
        if (state.isAtLeast(LEVEL_ERROR)) {
            Log.e(buildTag(tag, (Object) null), message);
        }

    }

    public static final void errorWithSource(String tag, String message, Object source) {
        if (state.isAtLeast(LEVEL_ERROR)) {
            Log.e(buildTag(tag, source), message);
        }

    }

    public static final void errorThrowable(String tag, String message, Throwable throwable) {
        if (state.isAtLeast(LEVEL_ERROR)) {
            Log.e(buildTag(tag, (Object) null), message, throwable);
        }

    }

    public static final String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    public static final void info(String tag, String message) {
        if (state.isAtLeast(LEVEL_INFO)) {
            Log.i(buildTag(tag, (Object) null), message);
        }

    }

    public static final void infoWithSource(String tag, String message, Object source) {
        if (state.isAtLeast(LEVEL_INFO)) {
            Log.i(buildTag(tag, source), message);
        }

    }

    public static final void infoThrowable(String tag, String message, Throwable throwable) {
        if (state.isAtLeast(LEVEL_INFO)) {
            Log.i(buildTag(tag, (Object) null), message, throwable);
        }

    }

    public static final boolean isDebugEnabled() {
        return state.isEnabled();
    }

    /**
     * Checks only Log's own per-tag setting, without consulting LevelGate.
     */
    public static final boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    public static final boolean isVerboseEnabled() {
        return state.isDebugMode();
    }

    public static final int println(int priority, String tag, String message) {
        // Returns -1 when LevelGate filters the priority, otherwise the value Log.println returns.
        return state.isAtLeast(priority) ? Log.println(priority, buildTag(tag, (Object) null), message) : -1;
    }

    public static final void verbose(String tag, String message) {
        if (state.isAtLeast(LEVEL_VERBOSE)) {
            Log.v(buildTag(tag, (Object) null), message);
        }

    }

    public static final void verboseWithSource(String tag, String message, Object source) {
        if (state.isAtLeast(LEVEL_VERBOSE)) {
            Log.v(buildTag(tag, source), message);
        }

    }

    public static final void verboseThrowable(String tag, String message, Throwable throwable) {
        if (state.isAtLeast(LEVEL_VERBOSE)) {
            Log.v(buildTag(tag, (Object) null), message, throwable);
        }

    }

    public static final void warn(String tag, String message) {
        if (state.isAtLeast(LEVEL_WARN)) {
            Log.w(buildTag(tag, (Object) null), message);
        }

    }

    public static final void warnWithSource(String tag, String message, Object source) {
        if (state.isAtLeast(LEVEL_WARN)) {
            Log.w(buildTag(tag, source), message);
        }

    }

    public static final void warnThrowable(String tag, String message, Throwable throwable) {
        if (state.isAtLeast(LEVEL_WARN)) {
            Log.w(buildTag(tag, (Object) null), message, throwable);
        }

    }
}
