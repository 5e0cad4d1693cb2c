/*
 * Writes tagged log entries to per-day directories under external storage on a background thread.
 * logInfo and logWarning hand a decoded prefix, the tag and the text to writeAsync, which wraps
 * them in a LogWriteTask. logJson and logIfOverThreshold first drop tags listed in IGNORED_KEYS
 * and log only when DebugConfig.isEnabled(). The task merges the prefix and tag, prepares and
 * prunes the dated directory, and passes the built path to FileUtils3.
 */
package unnamed;

import android.os.Environment;

import com.syvetor.basis.utils.date.DateStyle;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class EventLogger {
    /**
     * Holds three decoded segments. A tag whose extracted segment is in this set is skipped by
     * logJson and logIfOverThreshold, while logInfo and logWarning never consult it.
     */
    private static final Set<String> IGNORED_KEYS;
    public static final int LOG_THRESHOLD = 500;

    static {
        HashSet hashSet = new HashSet();
        IGNORED_KEYS = hashSet;
        hashSet.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        hashSet.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        hashSet.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private EventLogger() {
    }

    /**
     * Lazy holder: INSTANCE is built when this class is first initialized, and JVM class
     * initialization does that once even with concurrent callers.
     */
    public static class InstanceHolder {
        private static final EventLogger INSTANCE = new EventLogger();

        private InstanceHolder() {
        }

        public static EventLogger getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Joins the prefix and a decoded separator with either the text between two decoded markers in
     * the tag or the whole tag when either marker is absent. The kept text starts five characters
     * past the start marker's index, so a marker at index 2 begins it at index 7.
     */
    private String mergeTaggedField(String str, String str2) {
        String str3;
        int indexOf = str2.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (indexOf != -1 && str2.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) != -1) {
            str3 = str2.substring(indexOf + 5, str2.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})));
        } else {
            str3 = str2;
        }
        return str + StringDecoder.decode(new byte[]{}, new byte[]{}) + str3;
    }

    /**
     * Applies a decoded regular expression through replaceAll. run calls it only on the name part,
     * so the directory path is left unchanged.
     */
    private String sanitizeText(String str) {
        return str.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Runs the write on a pool thread so callers do not wait for disk access. Concurrent entries
     * have no fixed order on disk.
     */
    private void writeAsync(String str, String str2, String str3) {
        Executors.newCachedThreadPool().execute(new LogWriteTask(str, str2, str3));
    }

    public static EventLogger getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Ensures the base directory exists and prunes it. Returns the absolute path of the
     * subdirectory named by str whether or not mkdirs succeeded, and returns null only when the
     * base cannot be listed.
     */
    private String prepareLogDir(String str) {
        String decode = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), Environment.getExternalStorageDirectory());
        File file = new File(decode);
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return null;
        }
        // Sorts oldest first by the sign of the long difference, which avoids the overflow that
        // casting that difference to int could cause.
        Arrays.sort(listFiles, new Comparator<File>() {
            @Override
            public int compare(File file, File file2) {
                long lastModified = file.lastModified() - file2.lastModified();
                if (lastModified > 0) {
                    return 1;
                }
                return lastModified == 0 ? 0 : -1;
            }
        });
        // Keep only the three most recently modified entries
        int length = listFiles.length;
        if (length > 3) {
            // With five entries this deletes indices 0 and 1, the two oldest. Pruning runs before
            // today's directory is created, so a new day can leave four entries.
            for (int i = 0; i < length - 3; i++) {
                FileUtils3.deleteFile(listFiles[i].getAbsolutePath());
            }
        }
        File file2 = new File(decode + StringDecoder.decode(new byte[]{}, new byte[]{}) + str);
        if (file2.exists()) {
            return file2.getAbsolutePath();
        }
        if (file2.mkdirs()) {
            return file2.getAbsolutePath();
        }
        return file2.getAbsolutePath();
    }

    /**
     * Returns the text between two decoded markers, starting six characters past the first
     * marker's index, or null when either marker is missing. A null tag is never in IGNORED_KEYS,
     * so input without the markers is still logged.
     */
    private String extractTag(String str) {
        int indexOf = str.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (indexOf == -1 || str.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) == -1) {
            return null;
        }
        return str.substring(indexOf + 6, str.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    public void logInfo(String str, String str2) {
        writeAsync(StringDecoder.decode(new byte[]{}, new byte[]{}), str, str2);
    }

    /**
     * optInt yields 0 for a missing or non-numeric key, so such objects never reach the 500
     * cutoff. A value of exactly 500 is logged.
     */
    public void logIfOverThreshold(String str, String str2, JSONObject jSONObject) {
        if (IGNORED_KEYS.contains(extractTag(str))) {
            return;
        }
        int optInt = jSONObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (optInt >= 500 && DebugConfig.isEnabled()) {
            logWarning(str, String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), str, str2, Integer.valueOf(optInt)));
        }
    }

    public void logWarning(String str, String str2) {
        writeAsync(StringDecoder.decode(new byte[]{}, new byte[]{}), str, str2);
    }

    public void logJson(String str, String str2, JSONObject jSONObject) {
        if (IGNORED_KEYS.contains(extractTag(str))) {
            return;
        }
        if (DebugConfig.isEnabled()) {
            logInfo(str, String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), str, str2, jSONObject.toString()));
        }
    }

    /**
     * Carries the prefix, the tag (msg) and the second argument (type). run passes type unchanged
     * to FileUtils3.writeStringToFile together with the built path.
     */
    class LogWriteTask implements Runnable {
        final String msg;
        final String prefix;
        final String type;

        LogWriteTask(String str, String str2, String str3) {
            this.prefix = str;
            this.msg = str2;
            this.type = str3;
        }

        @Override
        public void run() {
            String mergeTaggedField = mergeTaggedField(this.prefix, this.msg);
            // The directory date comes from ClockProvider while the time in the entry name uses
            // System.currentTimeMillis, so the two can come from different clocks.
            String prepareLogDir = prepareLogDir(DateUtils2.formatDate(new Date(ClockProvider.get().getTime()), DateStyle.YYYY_MM_DD));
            if (prepareLogDir != null) {
                String format = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), mergeTaggedField, DateUtils2.formatDate(new Date(System.currentTimeMillis()), DateStyle.HH_MM_SS_MERGE));
                FileUtils3.writeStringToFile(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), prepareLogDir, sanitizeText(format)), this.type, false);
            }
        }
    }
}
