/*
 * Tracks the app's activities through the lifecycle callbacks. It keeps a weak handle on the
 * latest created, started or resumed activity for getCurrentActivity, and counts started
 * activities to detect foreground and background. A count moving from 0 to 1 refreshes config and
 * user and posts AppStateEvent(1), and a drop back to 0 posts AppStateEvent(2). An
 * ActivityUsageTracker exists only when the config gives a non-empty alternate name, and it also
 * receives start and stop events with the count.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面事件监听
 */
public final class ActivityLifecycleTracker2 implements Application.ActivityLifecycleCallbacks {
    // 当前Activity
    private static WeakReference<Activity> currentActivityRef;

    private final ActivityUsageTracker tracker;
    private boolean firstCreated = true;

    // 当前已启动的Activity数量
    private int startedCount;

    public ActivityLifecycleTracker2(AdConfig4 adConfig4) {
        // A null config counts as an empty name, which leaves tracker null and usage tracking off.
        String nameAlt = (adConfig4 == null) ? null : adConfig4.getNameAlt();
        if(TextUtils.isEmpty(nameAlt)) {
            tracker = null;
        } else {
            tracker = new ActivityUsageTracker(nameAlt);
        }
    }

    public static Activity getCurrentActivity() {
        return currentActivityRef == null ? null : currentActivityRef.get();
    }

    private void updateCurrentActivity(Activity activity) {
        // Clearing an old, different reference makes its get() return null, so the next check
        // always stores the new activity; passing the same activity again keeps its reference.
        if (currentActivityRef != null && currentActivityRef.get() != activity) {
            currentActivityRef.clear();
        }
        if (currentActivityRef == null || currentActivityRef.get() == null) {
            currentActivityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName());
        updateCurrentActivity(activity);
        if (tracker != null) {
            tracker.onActivityResumed(activity);
        }
        if(firstCreated) {
            firstCreated = false;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName());
        updateCurrentActivity(activity);
        // 已启动Activity数量由0变为1，说明app切换到了前台
        if (++startedCount == 1) {
            // 程序启动，或回到前台，会走到这里
            ConfigManager.getInstance().scheduleDailyRefresh();
            // Reached only on the 0 to 1 step: a second activity started on top moves the count to
            // 2 and skips this, while returning from the home screen repeats it.
            EventBus.getDefault().post(new AppStateEvent(1));
            ServiceLocator.get(UserService.class).refreshUser();
        }
        if (tracker != null) {
            tracker.onActivityStarted(activity, startedCount);
        }
    }

    @Override public void onActivityResumed(Activity activity) {
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName());
        updateCurrentActivity(activity);
        TaskManager.showDialogIfNeeded(activity);
    }

    @Override public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // 已启动Activity数量-1
        if (--startedCount == 0) {
            // 已启动Activity数量为0说明当前app切到后台
            // 比如说开启APP，退出到桌面，会走到这里
            EventBus.getDefault().post(new AppStateEvent(2));
        }
        // The tracker sees the count after the decrement, so 0 here marks the switch to
        // background.
        if (tracker != null) {
            tracker.onActivityStopped(activity, startedCount);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only a reference to this exact activity is cleared, so destroying an older activity
        // leaves the current one in place.
        if (currentActivityRef != null && currentActivityRef.get() == activity) {
            currentActivityRef.clear();
        }
    }
}
