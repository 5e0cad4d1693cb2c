package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in the order they were created or resumed: the last is the top one.
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<WeakReference<Activity>> stack = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void recordCreated(Activity activity) {
        remove(activity);
        stack.add(new WeakReference<>(activity));
    }

    public synchronized void recordResumed(Activity activity) {
        recordCreated(activity);
    }

    public synchronized void recordDestroyed(Activity activity) {
        remove(activity);
    }

    /** The last created or resumed activity that is still alive, or null. */
    public synchronized Activity getTopActivity() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    private void remove(Activity activity) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity held = stack.get(i).get();
            if (held == null || held == activity) {
                stack.remove(i);
            }
        }
    }
}
