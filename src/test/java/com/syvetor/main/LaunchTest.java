package com.syvetor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;


import com.syvetor.step.step.StepCounterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensMainActivity() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);

        Activity splash = Robolectric.buildActivity(launcherClass).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen stops at a hidden string: the SDK start that ActivityLifecycleTracker makes there reads a
        // boolean back as a string (ConfigManager.java:296); when an earlier test's Application holds the tracker (one
        // per process), the step fragment's StepCounterService asks for the sensor service under a hidden name
        // (StepCounterService.kt:109).
        RuntimeException stop = assertThrows(RuntimeException.class,
                () -> Robolectric.buildActivity(MainActivity.class, next).setup());
        assertTrue(stoppedIn(stop, ConfigManager.class) || stoppedIn(stop, StepCounterService.class));
    }

    private static boolean stoppedIn(Throwable stop, Class<?> where) {
        for (Throwable t = stop; t != null; t = t.getCause()) {
            for (StackTraceElement frame : t.getStackTrace()) {
                if (frame.getClassName().equals(where.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
