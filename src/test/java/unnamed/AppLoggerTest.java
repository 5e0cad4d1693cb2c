package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.FileIOUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppLoggerTest {

    private File logFile;

    @Before
    public void bindApp() {
        // Robolectric lists no external volume of its own: Environment.isExternalStorageManager() needs one
        ShadowEnvironment.addExternalDir("sdcard");
        AppContextHolder2.setApplication(RuntimeEnvironment.getApplication());
        logFile = new File(DownloadConfig.StorageDirs.appDir);
        logFile.delete();
    }

    @After
    public void disable() {
        AppLogger.setEnabled(false);
    }

    @Test
    public void lineLoggedToFileEndsUpInTheAppsLogFile() throws Exception {
        AppLogger.setEnabled(true);
        AppLogger.logInfoToFile("step", "walked 42 steps", true);
        AppLogger.logErrorToFile("step", "sensor lost", true);

        String text = waitForText("sensor lost");
        assertTrue(text.contains("step") && text.contains("walked 42 steps\r\n"));
    }

    @Test
    public void linesAreSavedOnlyWhenAskedAndWhileLoggingIsOn() throws Exception {
        AppLogger.logInfoToFile("step", "while off", true);
        AppLogger.setEnabled(true);
        AppLogger.logInfoToFile("step", "not saved", false);
        AppLogger.logInfoToFile("step", "saved", true);

        String text = waitForText("saved");
        assertFalse(text.contains("while off"));
        assertFalse(text.contains("not saved"));
    }

    private String waitForText(String expected) throws InterruptedException {
        String text = "";
        for (int i = 0; i < 100 && !text.contains(expected); i++) {
            Thread.sleep(50);
            text = logFile.exists() ? FileIOUtils.readFile2String(logFile) : "";
        }
        return text;
    }
}
