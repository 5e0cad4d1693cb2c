/*
 * Static logging front end that sends messages to Android Logcat at debug, verbose, info, warn and
 * error levels, and can also append error and info lines to a local file. Every output method
 * first passes the shared enabled flag and a per-tag filter in isLoggable, then normalizes the tag
 * through formatTag. Null messages are dropped. Messages longer than 4000 characters are split
 * into several Logcat calls, with a cap on how many pieces are split off.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

/**
 * 应用级日志门面：控制 Android Logcat 与本地日志文件的输出行为。
 */
public class AppLogger {

    public static final int MAX_CHUNKS = 4;
    public static final int MAX_CHUNK_LENGTH = 4000;
    /**
     * Prefix that formatTag looks for; any tag already starting with it is passed through
     * unchanged.
     */
    private static final String TAG_PREFIX = StringDecoder.decode(
            new byte[]{},
            new byte[]{});
    /**
     * Process-wide switch, false at start, so nothing is logged until setEnabled(true) is called.
     */
    private static boolean enabled = false;

    /**
     * Delegates with saveLog false, so the message goes to Logcat only and never to the file.
     */
    public static void logError(String tag, String message) {
        logErrorToFile(tag, message, false);
    }

    public static void logInfo(String tag, String message) {
        logInfoToFile(tag, message, false);
    }

    /**
     * Returns true only when logging is enabled and the filter's isAllowed returns false for this
     * tag. Every output method calls this before formatting the tag or checking for a null
     * message.
     */
    private static boolean isLoggable(String tag) {
        return enabled && !LogFilter.get().isAllowed(tag);
    }

    public static void logDebug(String tag, String message) {
        if (!isLoggable(tag)) {
            return;
        }
        // Split size for long messages; the MAX_CHUNK_LENGTH constant is not read here.
        final int CHUNK_SIZE = 4000;
        final String finalTag = formatTag(tag);
        if (message == null) {
            return;
        }

        // Logs leading chunks separately, then whatever is left.
        if (message.length() > CHUNK_SIZE) {
            int chunkCount = 0;
            // With chunkCount <= 4, at most five 4000-character pieces are split off before the
            // rest is logged in one call. For example, 10,500 characters log as 4000, 4000 and
            // 2500; 25,000 characters log as five pieces of 4000 and then the remaining 5000 in
            // one call.
            while (message.length() > CHUNK_SIZE && chunkCount <= 4) {
                Log.d(finalTag, message.substring(0, CHUNK_SIZE));
                message = message.substring(CHUNK_SIZE);
                chunkCount++;
            }
        }
        Log.d(finalTag, message);
    }

    public static LogFileWriter forTag(@Nullable String tag) {
        return new LogFileWriter(tag);
    }

    /**
     * The throwable is handed to Log.d so its stack trace appears under the formatted tag.
     */
    public static void logDebugWithTrace(String tag, String message, Throwable throwable) {
        if (!isLoggable(tag)) {
            return;
        }
        final String finalTag = formatTag(tag);
        if (message == null) {
            return;
        }
        Log.d(finalTag, message, throwable);
    }

    public static void logWarn(String tag, String message) {
        if (!isLoggable(tag)) {
            return;
        }
        final String finalTag = formatTag(tag);
        if (message == null) {
            return;
        }
        Log.w(finalTag, message);
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logVerbose(String tag, String message) {
        if (!isLoggable(tag)) {
            return;
        }
        final int CHUNK_SIZE = 4000;
        final String finalTag = formatTag(tag);
        if (message == null) {
            return;
        }

        if (message.length() > CHUNK_SIZE) {
            int chunkCount = 0;
            while (message.length() > CHUNK_SIZE && chunkCount <= 4) {
                Log.v(finalTag, message.substring(0, CHUNK_SIZE));
                message = message.substring(CHUNK_SIZE);
                chunkCount++;
            }
        }
        Log.v(finalTag, message);
    }

    /**
     * Writes five warning lines, and only the third carries the message, after a decoded prefix.
     * Each line is gated separately through logWarn.
     */
    public static void logWarnSection(String tag, String message) {
        logWarn(tag, StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        logWarn(tag, StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        logWarn(tag, StringDecoder.decode(
                new byte[]{},
                new byte[]{}) + message);
        logWarn(tag, StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        logWarn(tag, StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
    }

    /**
     * Same five-line layout as logWarnSection, but written at info level through logInfo, so
     * nothing reaches the file.
     */
    public static void logSection(String tag, String message) {
        logInfo(tag, StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        logInfo(tag, StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        logInfo(tag, StringDecoder.decode(
                new byte[]{},
                new byte[]{}) + message);
        logInfo(tag, StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        logInfo(tag, StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
    }

    public static void logDebugLong(String tag, String message) {
        if (!isLoggable(tag)) {
            return;
        }
        final int CHUNK_SIZE = 4000;
        final String finalTag = formatTag(tag);
        if (message == null) {
            return;
        }

        if (message.length() > CHUNK_SIZE) {
            int chunkCount = 0;
            // The limit of 8 lets up to nine 4000-character pieces (36,000 characters) be split
            // off before the remainder.
            while (message.length() > CHUNK_SIZE && chunkCount <= 8) {
                Log.d(finalTag, message.substring(0, CHUNK_SIZE));
                message = message.substring(CHUNK_SIZE);
                chunkCount++;
            }
        }
        Log.d(finalTag, message);
    }

    public static void logErrorToFile(String tag, String message, boolean saveLog) {
        if (!isLoggable(tag)) {
            return;
        }
        final String finalTag = formatTag(tag);
        if (message == null) {
            return;
        }
        Log.e(finalTag, message);
        if (saveLog) {
            // The file line is built from decoded text, the formatted tag and the message, and
            // ends with CRLF. It is appended through FileUtils2.appendTextAsync.
            FileUtils2.appendTextAsync(((DownloadConfig.StorageDirs) null).appDir, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}) + finalTag + StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}) + message + "\r\n");
        }
    }

    /**
     * TextUtils.isEmpty also treats null as empty, so a null tag gets the fixed decoded tag. Other
     * tags without TAG_PREFIX get a decoded string added in front.
     */
    private static String formatTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return StringDecoder.decode(
                    new byte[]{},
                    new byte[]{});
        }
        if (!tag.startsWith(TAG_PREFIX)) {
            return StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}) + tag;
        }
        return tag;
    }

    public static void logThrowable(String tag, Throwable throwable) {
        if (!isLoggable(tag)) {
            return;
        }
        String message = throwable.getMessage();
        if (message == null) {
            // A throwable with no message is printed to standard error rather than passed through
            // this logger. Otherwise only its message, not its trace, goes to logError.
            throwable.printStackTrace();
        } else {
            logError(tag, message);
        }
    }

    public static void logInfoToFile(String tag, String message, boolean saveLog) {
        if (!isLoggable(tag)) {
            return;
        }
        final int CHUNK_SIZE = 4000;
        final String finalTag = formatTag(tag);
        if (message == null) {
            return;
        }
        if (message.length() > CHUNK_SIZE) {
            int chunkCount = 0;
            while (message.length() > CHUNK_SIZE && chunkCount <= 4) {
                Log.i(finalTag, message.substring(0, CHUNK_SIZE));
                message = message.substring(CHUNK_SIZE);
                chunkCount++;
            }
        }
        Log.i(finalTag, message);
        if (saveLog) {
            // message was reassigned during chunking, so the file line holds only the last piece
            // of a long message.
            FileUtils2.appendTextAsync(((DownloadConfig.StorageDirs) null).appDir, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}) + finalTag + StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}) + message + "\r\n");
        }
    }
}
