/*
 * Appends timestamped log lines to a file under the Downloads folder, and only in debug builds.
 * Each write runs as a task on one single-thread executor, so entries land in the order they were
 * submitted. From Android Q on, the file is reached through a MediaStore URI, and the existing
 * content is read and written back before the new entry. Older versions append straight to a file
 * path. The file name is fixed once per process when the class loads.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogFileWriter2 {

    /**
     * 512 * 1024 * 1024 = 536,870,912 bytes, which still fits in int arithmetic before widening to
     * long.
     */
    public static final long MAX_FILE_SIZE = 512 * 1024 * 1024;// 日志文件最大给512来进行存储
    /**
     * 524,288 chars per read, which is about 1 MB of char buffer for each write task.
     */
    private static final int BUFFER_SIZE = 512 * 1024;// 我们buffer size给512进行读取
    /**
     * Evaluated once at class initialization, so each process run writes to a new file named with
     * that moment's millis.
     */
    private static final String logFileName = StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * A path relative to the shared storage root, used in the Q+ MediaStore insert.
     */
    private static final String logFilePath = Environment.DIRECTORY_DOWNLOADS + File.separator + ConfigKeys.folderName + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{});
    private static ExecutorService executor;

    private static long getFileSize(File file) {
        if (!FileUtils.isFile(file)) {
            // Returning -1 for a missing path or a directory makes the size check in the pre-Q
            // branch false.
            return -1;
        }
        return file.length();
    }

    public static void writeLog(String type, String tag) {
        // A no-op outside debug builds; the level string comes from StringDecoder.
        if (DebugConfig.isDebug()) {
            writeLogInternal(StringDecoder.decode(new byte[]{}, new byte[]{}), type, tag);
        }
    }

    private static void writeLogInternal(String level, String type, String tag) {
        if (executor == null) {
            // Created on the first write, and its one worker thread runs the tasks one at a time.
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri fileUri = MediaStoreHelper.insertDownload(logFileName, logFileName, logFilePath, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (fileUri != null) {
                    ContentResolver resolver = AppHelper.getApp().getContentResolver();
                    InputStreamReader reader = null;
                    OutputStreamWriter writer = null;
                    try {
                        InputStream inputStream = resolver.openInputStream(fileUri);
                        // When available() reports at least MAX_FILE_SIZE, reader stays null and
                        // the file is opened in "w" mode below, which is what caps its size on Q+.
                        if (inputStream != null && inputStream.available() < MAX_FILE_SIZE) {
                            reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Any failure to open leaves writer null, and the entry is silently
                        // dropped.
                        writer = new OutputStreamWriter(new BufferedOutputStream(resolver.openOutputStream(fileUri, reader != null ? "rw" : "w")), StandardCharsets.UTF_8);
                    } catch (Exception ignore) {
                    }

                    if (writer != null) {
                        String logStr = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), currentTimestamp(), level, type, tag);
                        try {
                            // Existing content is copied in chunks of BUFFER_SIZE chars, so the
                            // whole file is never held in memory at once.
                            char[] buf = new char[BUFFER_SIZE];
                            int len;
                            // Copy the existing content back over itself ("rw" does not truncate), then append the new entry
                            if (reader != null) {
                                while ((len = reader.read(buf)) != -1) {
                                    writer.write(buf, 0, len);
                                }
                            }
                            // An IOException during the copy or this write is ignored, so the
                            // entry may be partly written or lost.
                            writer.write(logStr);
                        } catch (IOException e) {
                        } finally {
                            try {
                                // Closing the writer flushes the BufferedOutputStream; until then
                                // the bytes may not have reached the URI.
                                writer.close();
                            } catch (IOException ignore) {
                            }

                            if (reader != null) {
                                try {
                                    reader.close();
                                } catch (IOException ignore) {
                                }
                            }
                        }
                    }
                }
            } else {
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + ConfigKeys.folderName + File.separator + logFileName);
                // Once the file is over the limit it is deleted, and the append below starts a new
                // file under the same name.
                if (file.exists() && getFileSize(file) > MAX_FILE_SIZE) {
                    FileUtils.delete(file);
                }
                // The true argument appends, so earlier entries stay in the file.
                FileIOUtils.writeFileFromString(file, String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), currentTimestamp(), level, type, tag), true);
            }
        });
    }

    /**
     * 当前时间戳
     *
     * @return String
     */
    private static String currentTimestamp() {
        long timeMillis = System.currentTimeMillis();
        // A value with fewer than 13 digits is treated as seconds; for example, a 10-digit value
        // times 1000 becomes 13 digits.
        if (String.valueOf(timeMillis).length() < 13) {
            timeMillis = timeMillis * 1000;
        }
        // A new formatter is made per call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return sdf.format(new Date(timeMillis));
    }

}
