package unnamed;

import com.syvetor.basis.crashreport.ReportingInteractionMode;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Crash reports: an uncaught exception is written to a report file before the process dies; the reports kept from
 * earlier runs are posted to the report address when reporting starts.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashReporter";
    private static final CrashReporter INSTANCE = new CrashReporter();

    private Context context;
    private Uri reportUri;
    private ReportingInteractionMode interactionMode = ReportingInteractionMode.SILENT;
    private Bundle extras = new Bundle();
    private Thread.UncaughtExceptionHandler previousHandler;
    private boolean enabled;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void setReportUri(Uri reportUri) {
        this.reportUri = reportUri;
    }

    public void setInteractionMode(ReportingInteractionMode interactionMode) {
        this.interactionMode = interactionMode;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Catches the uncaught exceptions from now on and sends the reports left by earlier runs. */
    public synchronized void start() {
        if (!enabled) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            enabled = true;
        }
        new Thread(this::sendPendingReports, TAG).start();
    }

    /** Stops catching: the handler found at start takes the exceptions again. */
    public synchronized void disable() {
        if (enabled) {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
            enabled = false;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            writeReport(thread, throwable);
        } catch (IOException e) {
            Log.w(TAG, e);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    File getReportDir() {
        return new File(context.getFilesDir(), "crash-reports");
    }

    private void writeReport(Thread thread, Throwable throwable) throws IOException {
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        out.println("package=" + context.getPackageName());
        out.println("time=" + System.currentTimeMillis());
        out.println("thread=" + thread.getName());
        out.println("mode=" + interactionMode);
        for (String key : extras.keySet()) {
            out.println(key + "=" + extras.get(key));
        }
        throwable.printStackTrace(out);
        out.flush();
        File dir = getReportDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (OutputStream file = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".txt"))) {
            file.write(text.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void sendPendingReports() {
        File[] reports = getReportDir().listFiles();
        if (reports == null || reportUri == null) {
            return;
        }
        for (File report : reports) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(reportUri.toString()).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                try (OutputStream body = connection.getOutputStream()) {
                    body.write(Files.readAllBytes(report.toPath()));
                }
                if (connection.getResponseCode() / 100 == 2) {
                    report.delete();
                }
                connection.disconnect();
            } catch (IOException e) {
                Log.w(TAG, "crash report not sent: " + e);
            }
        }
    }
}
