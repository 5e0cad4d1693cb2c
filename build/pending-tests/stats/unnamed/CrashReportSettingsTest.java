package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(org.robolectric.RobolectricTestRunner.class)
public class CrashReportSettingsTest {

    /** With reporting on (the default), an uncaught exception is kept as a report and handed on to the old handler. */
    @Test
    public void enabledSettingsKeepCrashReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        try {
            new CrashReportSettings().initialize(app);
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            assertSame(CrashReporter.getInstance(), handler);

            RuntimeException crash = new RuntimeException("boom");
            handler.uncaughtException(Thread.currentThread(), crash);

            assertSame(crash, handedOn[0]);
            File[] reports = new File(app.getFilesDir(), "crash-reports").listFiles();
            assertNotNull(reports);
            assertEquals(1, reports.length);
            assertTrue(new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8).contains("boom"));
        } finally {
            CrashReporter.getInstance().disable();
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
