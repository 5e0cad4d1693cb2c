package unnamed;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's events go to its stat store: EventTracker3 hands them to its stat submitter (ChannelKeyProvider), whose
 * worker (StatWorker) keeps them in the Room stat database until a batch is sent. The running app never gets there
 * (AdSdk's start stops at ConfigManager.java:296, LaunchTest, before AdSdk.initSdkComponents sets EventTracker3 up).
 * The test drives the submitter itself: EventTracker3 is one per process and may hold an earlier test's worker.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkEventStoreTest {

    /** The store's SQL statements are hidden (StatDaoImpl.java:34, 66, 73, 105, 156): the worker's first step, clearing
     * the store (StatWorker.java:89), runs an empty statement and the worker's thread ends, so no event is kept. */
    @Test
    public void theStatWorkerStopsAtTheStoresHiddenSql() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceLocator.init(app);
        List<Throwable> stops = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler crashReporter = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> stops.add(e));
        try {
            new ChannelKeyProvider(app).track("event", new JSONObject().put("k", 1));
            for (int i = 0; i < 500 && stops.stream().noneMatch(SdkEventStoreTest::isStoreStop); i++) {
                Thread.sleep(10);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(crashReporter);
        }
        assertTrue(stops.stream().anyMatch(SdkEventStoreTest::isStoreStop));
    }

    /** The worker's thread ended in the store's clearing statement. */
    private static boolean isStoreStop(Throwable stop) {
        for (StackTraceElement frame : stop.getStackTrace()) {
            if (frame.getClassName().equals(StatDaoImpl.class.getName()) && frame.getMethodName().equals("clearAll")) {
                return stop instanceof SQLiteException;
            }
        }
        return false;
    }
}
