/*
 * Appends timestamped lines to a log file under external storage on one background thread, and
 * deletes the file first once it grows beyond 512 MiB. logMessage does not use this path; in debug
 * builds it forwards to LogFileWriter2. writeToFile creates the executor on first use and queues
 * each write, so writes run off the caller's thread in the order they were submitted.
 */
package unnamed;

import android.os.Environment;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileLogger2 {
    /**
     * 536870912 bytes is 2^29, which is 512 MiB; the writer task compares against the same
     * literal.
     */
    public static final long MAX_FILE_SIZE = 536870912;
    private static final String LOG_FILE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static ExecutorService writeExecutor;

    private static long getFileSize(File file) {
        // Returns -1 for anything that is not a regular file, and -1 never passes the size check.
        if (!FileUtils.isFile(file)) {
            return -1L;
        }
        return file.length();
    }

    public static void logMessage(String str) {
        if (DebugConfig.isDebugEnabled()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            LogFileWriter2.writeLog(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
        }
    }

    private static void writeToFile(final String str, final String str2, final String str3) {
        if (writeExecutor == null) {
            // A single-thread executor runs the queued writes one at a time, in submission order.
            writeExecutor = Executors.newSingleThreadExecutor();
        }
        writeExecutor.execute(new Runnable() {
            public void run() {
                // The path is the external storage root joined, with decoded separators, to the
                // AppConfig2 root and sub-directory names and the log file name.
                File file = new File(Environment.getExternalStorageDirectory() + StringDecoder.decode(new byte[]{}, new byte[]{}) + AppConfig2.ROOT_DIR_NAME + StringDecoder.decode(new byte[]{}, new byte[]{}) + AppConfig2.SUB_DIR_NAME + StringDecoder.decode(new byte[]{}, new byte[]{}) + FileLogger2.LOG_FILE_NAME);
                // Start over once the log file grows past the size limit
                if (file.exists() && FileLogger2.getFileSize(file) > 536870912) {
                    FileUtils.delete(file);
                }
                // The final true appends one line, formatted from the timestamp and the three
                // arguments, instead of overwriting the file.
                FileIOUtils.writeFileFromString(file, String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), FileLogger2.currentTimestamp(), str, str2, str3), true);
            }
        });
    }

    private static String currentTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        // An epoch time in milliseconds has 13 digits, so a shorter value is treated as seconds
        // and multiplied by 1000.
        if (String.valueOf(currentTimeMillis).length() < 13) {
            currentTimeMillis *= 1000;
        }
        // A new SimpleDateFormat is created on each call, so no formatter instance is shared
        // between threads.
        return new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{})).format(new Date(currentTimeMillis));
    }
}
