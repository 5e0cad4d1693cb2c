package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Reports the app information again each time the app comes back to the foreground.
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private int startedCount;
    private boolean wentToBackground;

    @Override
    public void onActivityStarted(Activity activity) {
        if (++startedCount == 1 && wentToBackground) {
            wentToBackground = false;
            DeviceInfoCollector.sendAppInfo();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            wentToBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
