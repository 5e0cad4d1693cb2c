package unnamed;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The app's foreground and background, as ActivityLifecycleTracker hands them to the main business service. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTrackerTest {

    /** The first activity started brings the app to the foreground: the main business service (StepMainBusinessService)
     * turns the debug output on. The last one stopped stores the foreground time (ForegroundTimer.java:44) under the
     * hidden name and key that the tracker then reads as a boolean (ActivityLifecycleTracker.java:209): the background
     * never reaches the service. */
    @Test
    public void foregroundReachesTheMainServiceAndBackgroundStopsAtTheSharedKey() {
        // MainApplication registers the process's one tracker on the first Application (AppBootstrapper.initSdks); this
        // test's Application gets a tracker of its own through the same registration, and, as in the app, one store.
        ReflectionHelpers.setStaticField(SharedPrefsHelper.class, "instance", null);
        ActivityLifecycleTracker tracker = ReflectionHelpers.callConstructor(ActivityLifecycleTracker.class);
        tracker.registerLifecycleCallbacks(RuntimeEnvironment.getApplication());
        DebugSettings.enabled = false;

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).create().start();
        assertTrue(DebugSettings.enabled);

        assertThrows(ClassCastException.class, screen::stop);
        assertTrue(DebugSettings.enabled);
    }
}
