/*
 * Tracks the app's activity lifecycle to tell when the whole app moves between foreground and
 * background, and reacts to each move. A single listener, registered through
 * registerLifecycleCallbacks, keeps a count of started activities. When the count goes from 0 to
 * 1, the app is treated as returning to the foreground. If it was away longer than a configured
 * threshold, the listener may route to a page through ARouter, and it cancels pending background
 * timers. When the count drops back to 0, it records the time, may start the background timers and
 * runs a debounced sync. Created and destroyed activities are also pushed to and removed from
 * AdDisplayStack and ActivityStackManager.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Has a private constructor and a single shared instance, so every field below is process-wide
 * state changed only from the lifecycle callbacks.
 */
public class ActivityLifecycleTracker {

    /**
     * 当前处于 Started 状态的 Activity 数量，用于区分前/后台
     */
    private int startedCount;

    /**
     * 进入前台的时刻（毫秒）
     */
    private long foregroundTime = System.currentTimeMillis();

    /**
     * 进入后台的时刻（毫秒），-1 表示尚未进入后台或已消费
     */
    private long backgroundTime = -1L;

    /**
     * 后台定时器占位任务，不做实际工作
     */
    private Runnable placeholderTask = () -> {};

    /**
     * 累计后台时长的 tick 计数（秒）
     */
    private int elapsedTicks = 0;

    /**
     * 后台每 10 秒触发一次的 tick 任务，累计后台时长
     */
    private Runnable tickTask = () -> tick();

    /** 上次刷新操作的时间戳（毫秒），用于防抖 */
    private long lastRefreshTime = 0;

    /** 上次 onActivityStopped 逻辑的时间戳（毫秒），用于防抖 */
    private long lastSyncTime = 0;

    private static final long DEBOUNCE_MS = 1000L;

    /**
     * 刷新数据（带防抖）
     * 在 onActivityStarted 中调用
     */
    private void refreshWithThrottle() {
        // elapsedRealtime keeps increasing and is not affected by wall-clock changes, so the gap
        // below cannot go negative; a lastRefreshTime of 0 means the refresh has never run, so the
        // first call always passes.
        long now = SystemClock.elapsedRealtime();
        // Example: a refresh at 5000 ms and another start at 5600 ms gives a gap of 600, which is
        // under 1000, so the second call returns without refreshing.
        if (lastRefreshTime != 0 && now - lastRefreshTime < DEBOUNCE_MS) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return;
        }
        lastRefreshTime = now;
        ComponentManager.Companion.getInstance().getAppStateProvider().refreshOnForeground();
    }

    /**
     * 同步组件状态（带防抖）
     * 在 onActivityStopped 中调用，避免快速进出应用时短时间内重复执行
     */
    private void syncComponents() {
        long now = SystemClock.elapsedRealtime();
        // Uses the same debounce rule as refreshWithThrottle, with its own timestamp, so a
        // foreground refresh never blocks a background sync.
        if (lastSyncTime != 0 && now - lastSyncTime < DEBOUNCE_MS) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return;
        }
        lastSyncTime = now;
        // The current entry of the display stack is shown before the background sync is told about
        // the move.
        AdDisplayStack.getInstance().showCurrent();
        ComponentManager.Companion.getInstance().getAppStateProvider().syncOnBackground();
    }

    /**
     * 判断 Activity 是否在排除列表中，或由外部类判定为排除
     */
    private boolean isExcludedActivity(Activity activity) {
        // Matched by exact local class name against the list filled in the static block.
        if (excludedActivities.contains(activity.getLocalClassName())) {
            return true;
        }
        // Only classes whose full name contains the marker are checked by reflection: a static
        // method on the configured class is called with the activity. Any failure, including a
        // null result that fails unboxing inside the try, is printed and ends up returning false.
        if (activity.getClass().getName().contains(AppConfig2.EXCLUDED_CLASS_MARKER)) {
            try {
                return (Boolean) Class.forName(AppConfig2.EXCLUDE_CHECK_CLASS)
                        .getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Activity.class).invoke(null, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void tick() {
        // Each run adds 10 and schedules itself 10 s later, so the count grows in seconds while
        // the app stays in the background, until onActivityStarted removes the callback.
        elapsedTicks += 10;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + elapsedTicks;
        MainThreadExecutor.postDelayed(tickTask, 10000L);
    }

    /**
     * Each call registers another listener, and every listener updates the same counters, so
     * startedCount would rise by two per start if this ran twice.
     */
    public void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + activity
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName();

                String className = activity.getLocalClassName();
                // Creation is recorded only for names containing either decoded marker, and only
                // when the name differs from the activity name the provider reports.
                if (className.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        || className.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    String activityName = ComponentManager.Companion.getInstance().getActivityProvider().getActivityName();
                    if (TextUtils.equals(activityName, className)) {
                        return;
                    }
                    ActivityStackManager.getInstance().recordCreated(activity);
                }

                // Reaching MainActivity clears the background mark, so no return-from-background
                // routing happens for this launch. If the stored boolean is false, the SDK is
                // started.
                if (activity instanceof MainActivity) {
                    // 进入主界面时清除后台时间标记
                    backgroundTime = -1L;
                    if (!LocalSettings.getInstance().getStoredBoolean()) {
                        AppBootstrapper.getInstance().startSdk();
                    }
                }
                // A label built from the local class name identifies the activity in the display
                // stack. onActivityDestroyed builds the same label to remove it.
                AdIdentity.Label label = new AdIdentity.Label();
                label.text = activity.getLocalClassName();
                AdIdentity identity = AdIdentity.ofLabel(label);
                AdDisplayStack.getInstance().push(identity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + activity
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName();

                startedCount++;
                // Only the 0 to 1 transition counts as coming to the foreground. Moving between
                // the app's own activities keeps the count above 0.
                if (startedCount == 1) {
                    ForegroundTimer.getInstance().onAppStarted();
                    foregroundTime = System.currentTimeMillis();
                    // A backgroundTime of -1 means there is no unconsumed background period, for
                    // example on a cold start or after MainActivity was created.
                    if (backgroundTime != -1L) {
                        String excludedMessage = StringDecoder.decode(new byte[]{}, new byte[]{})
                                + isExcludedActivity(activity);
                        if (!isExcludedActivity(activity)) {
                            // The setting is in seconds, and a negative value falls back to the
                            // default. Example: 30 gives 30000 ms. With background at 100000 and
                            // foreground at 140000, the gap is 40000, which is over 30000, so
                            // routing is considered.
                            long threshold = LocalSettings.getInstance().getMemoryInt() * 1000L;
                            if (threshold < 0L) {
                                threshold = AppConfig2.DEFAULT_THRESHOLD_MS;
                            }
                            // All three conditions must hold, and the provider's
                            // navigation-blocked check can still cancel the route.
                            // withTransition(0, 0) passes zero for both transition animations.
                            if (foregroundTime - backgroundTime > threshold
                                    && LocalSettings.getInstance().getFlagOrTrue()
                                    && LocalSettings.getInstance().getStoredBoolean()) {
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                boolean navigationBlocked = ComponentManager.Companion.getInstance().getAppStateProvider().isNavigationBlocked();
                                if (!navigationBlocked) {
                                    ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{})).withTransition(0, 0).navigation(activity);
                                }
                            }
                        }
                        // 消费完后台时间标记
                        backgroundTime = -1L;
                    }
                    // Cancels anything queued at the last move to the background, so a short trip
                    // away does not leave the tick running.
                    MainThreadExecutor.removeCallbacks(placeholderTask);
                    MainThreadExecutor.removeCallbacks(tickTask);

                    // Excluded activities skip both the foreground notice and the refresh.
                    if (!isExcludedActivity(activity)) {
                        ComponentManager.Companion.getInstance().getAppStateProvider().onAppForeground();
                        refreshWithThrottle();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName();
                // Only resume is recorded here; onActivityPaused does nothing.
                ActivityStackManager.getInstance().recordResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + activity
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName();

                startedCount--;
                // The count reaching 0 means no activity of the app is visible, and the time is
                // stored for the threshold check on the next start.
                if (startedCount == 0) {
                    ForegroundTimer.getInstance().pause();
                    backgroundTime = System.currentTimeMillis();

                    SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
                    boolean storedFlag = prefs.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                    int delaySeconds = prefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String prefsMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + storedFlag + delaySeconds;

                    // Timers start only if the stored flag is false, remote mode is off and the
                    // stored delay is positive. Example: a delay of 5 posts the placeholder after
                    // 5000 ms, and the first tick after 10000 ms.
                    if (!storedFlag && !LocalSettings.getInstance().isRemoteEnabled() && delaySeconds > 0) {
                        MainThreadExecutor.postDelayed(placeholderTask, delaySeconds * 1000);
                        MainThreadExecutor.postDelayed(tickTask, 10000L);
                    }

                    // The background notice is always sent. The sync after it is skipped if it ran
                    // less than 1 s earlier.
                    ComponentManager.Companion.getInstance().getAppStateProvider().onAppBackground();
                    syncComponents();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + activity
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName();

                // Removal uses a label built the same way as in onActivityCreated.
                ActivityStackManager.getInstance().recordDestroyed(activity);
                AdIdentity.Label label = new AdIdentity.Label();
                label.text = activity.getLocalClassName();
                AdIdentity identity = AdIdentity.ofLabel(label);
                AdDisplayStack.getInstance().remove(identity);
            }
        });
    }

    private ActivityLifecycleTracker() {}

    /**
     * Filled once in the static block. It is declared before INSTANCE, so it is filled by the time
     * any instance exists.
     */
    private static final List<String> excludedActivities = new ArrayList<>();

    static {
        excludedActivities.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        excludedActivities.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        excludedActivities.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        excludedActivities.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        excludedActivities.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        excludedActivities.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        excludedActivities.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Holds the same object as SingletonHolder.INSTANCE, so both getInstance methods return one
     * tracker.
     */
    private static final ActivityLifecycleTracker INSTANCE = SingletonHolder.getInstance();

    public static class SingletonHolder {
        private static final ActivityLifecycleTracker INSTANCE = new ActivityLifecycleTracker();

        private SingletonHolder() {}

        public static ActivityLifecycleTracker getInstance() {
            return INSTANCE;
        }
    }

    public static ActivityLifecycleTracker getInstance() {
        return INSTANCE;
    }

}
