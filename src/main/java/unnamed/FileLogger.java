/*
 * Writes crash and error text to a new timestamped log file on shared storage. reportLog hands
 * CrashReporter2 a callback; when that callback runs with DebugConfig enabled, it joins its three
 * strings with newlines and picks a writer by SDK level. On Android 10 and above saveToDownloads
 * creates an entry through MediaStoreHelper and writes via the ContentResolver; below that
 * saveToFile appends to a File under the external storage root. Both writers emit a decoded
 * header, the current Date, a newline and the message, and ignore any exception.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;

public class FileLogger {

    /**
     * Builds a path of Downloads, logDirectory and a decoded folder, and a name of decoded prefix,
     * current millis and decoded suffix, so each call asks for a new entry; when
     * MediaStoreHelper.insertDownload returns null nothing is written.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void saveToDownloads(String message) {
        String relativePath = Environment.DIRECTORY_DOWNLOADS + File.separator + AppConfig2.logDirectory + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{});
        OutputStreamWriter writer = null;
        String fileName = StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            Uri uri = MediaStoreHelper.insertDownload(fileName, fileName, relativePath, StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (uri != null) {
                ContentResolver resolver = AppHelper.getApp().getContentResolver();
                writer = new OutputStreamWriter(new BufferedOutputStream(resolver.openOutputStream(uri)), StandardCharsets.UTF_8);
                try {
                    writer.write(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    writer.write(new Date().toString());
                    writer.write("\n");
                    writer.write(message);
                    writer.flush();
                } catch (IOException e) {
                } finally {
                    // Closing the writer also closes the buffered stream and the stream the
                    // resolver opened, so this finally is what releases the entry's output.
                    try {
                        if (writer != null) {
                            writer.close();
                        }
                    } catch (IOException e2) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Lazy holder: INSTANCE is created when this nested class is first initialized, which happens
     * on the first getInstance call, and JVM class initialization guarantees a single instance
     * across threads without locking.
     */
    public static class InstanceHolder {
        private static final FileLogger INSTANCE = new FileLogger();

        private InstanceHolder() {
        }

        public static FileLogger getInstance() {
            return INSTANCE;
        }
    }

    public static FileLogger getInstance() {
        return InstanceHolder.getInstance();
    }

    private static final int BUFFER_SIZE = 512 * 1024;

    public static void logToDownloads(FileLogger instance, String message) {
        instance.saveToDownloads(message);
    }

    /**
     * Writes header, date, line separator and message to the given stream and flushes, but leaves
     * closing to the caller. The separator comes from a decoded system property name, falling back
     * to a newline when the property is unset; an unknown charset name makes the writer
     * constructor throw UnsupportedEncodingException.
     */
    private void writeLog(OutputStream outputStream, String message) throws IOException {
        if (message == null) return;

        String lineSeparator = System.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})) ;
        if (lineSeparator == null) {
            lineSeparator = "\n";
        }
        OutputStreamWriter writer = new OutputStreamWriter(outputStream, StringDecoder.decode(new byte[]{}, new byte[]{}));
        writer.write(StringDecoder.decode(new byte[]{}, new byte[]{}));
        writer.write(new Date().toString());
        writer.write(lineSeparator);
        writer.write(message);
        writer.flush();
    }

    public static void logToFile(FileLogger instance, String message) {
        instance.saveToFile(message);
    }

    private void saveToFile(String message){
        try {
            // The path is rebuilt on each call with System.currentTimeMillis, so calls normally
            // land in separate files; createOrExistsFile makes missing parent folders, and append
            // mode keeps earlier text if two calls share a millisecond.
            String logFilePath = Environment.getExternalStorageDirectory() + File.separator + AppConfig2.logDirectory + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{}) + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, new byte[]{});
            File file = new File(logFilePath);
            FileUtils.createOrExistsFile(file);
            FileOutputStream outputStream = new FileOutputStream(file, true);
            // replaceAll treats its first argument as a regular expression; a null message throws
            // here and the catch swallows it, so nothing is written.
            writeLog(outputStream, message.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "\n"));
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
        }
    }

    public void reportLog(String tag, String subTag, String errorMsg) {
        CrashReporter2.initCrashReport(AppHelper.getApp(), tag, DeviceInfo.getComponentInfo(AppHelper.getApp()), Build.MODEL, subTag, errorMsg, DebugConfig.isEnabled(),
                new CrashReporter2.CrashStartCallback() {

                    // The parameters tag and errorMsg shadow reportLog's own arguments, so the
                    // lines built below use the values CrashReporter2 passes in, not those given
                    // to reportLog.
                    @Override
                    public Map<String, String> onCrashHandleStart2(int i, String msg, String tag, String errorMsg) {
                        // Check if debug configuration is enabled
                        if (DebugConfig.isEnabled()) {
                            // Create a StringBuilder to build the log message
                            StringBuilder builder = new StringBuilder();
                            // Append the error message, tag, and log message to the builder with newlines
                            builder.append(msg).append("\n");
                            builder.append(tag).append("\n");
                            builder.append(errorMsg).append("\n");
                            // Convert the StringBuilder to a string
                            String message = builder.toString();
                            // Check if the SDK version is Android 10 (Q) or higher
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // Log the message to the Downloads folder using the saveToDownloads method
                                FileLogger.logToDownloads(FileLogger.this, message);
                            } else {
                                // Log the message to a file using the saveToFile method
                                FileLogger.logToFile(FileLogger.this, message);
                            }
                        }
                        return null;
                    }
                });
    }
}
