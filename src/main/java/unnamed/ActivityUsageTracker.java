/*
 * Measures how long the user stays in the app after a chosen activity is first shown, and reports
 * that time together with a per-day visit count. Lifecycle callbacks set startTime when timing
 * begins and refresh elapsedTime. A RepeatTimer, created once for the target activity, runs
 * UsageSaveTask, which reports through endSession and then runs timeoutTask on the main thread to
 * restart or clear the timing. The daily count and its day of the year live in a PrefStore and
 * start over when the day changes.
 */
package unnamed;

import android.app.Activity;

import java.util.Calendar;

public class ActivityUsageTracker {
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Passed to RepeatTimer.start as the repeat period of 180000 ms, or three minutes, while
     * FIRST_DELAY_MS gives one minute before the first run.
     */
    private static final int INTERVAL_MS = 180000;
    private static final int FIRST_DELAY_MS = 60000;

    public static final String SAVE_KEY_ONE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SAVE_KEY_TWO = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String[] excludedActivities = new String[0];
    private final String activityName;
    private PrefStore prefs;
    private RepeatTimer timer;
    private int dailyCount;
    private int lastDay;
    private long startTime;
    private long elapsedTime;
    // Set when the app went to background, so the next timeout clears the start time
    private boolean pendingReset;
    private final Runnable timeoutTask = this::onTimeout;

    public static void finishSession(ActivityUsageTracker tracker) {
        tracker.endSession();
    }

    public static Runnable getSaveTask(ActivityUsageTracker tracker) {
        return tracker.timeoutTask;
    }

    public ActivityUsageTracker(String activityName) {
        this.activityName = activityName;
        this.startTime = 0L;
        this.elapsedTime = 0L;
        this.pendingReset = false;
        // When the stored day is not today, the count is zeroed here only in memory; it reaches
        // the store on the next resume or session end.
        loadDailyState();
    }

    private void loadDailyState() {
        prefs = new PrefStore(AdSdk.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        dailyCount = prefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        lastDay = prefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));

        Calendar cal = Calendar.getInstance();
        int today = cal.get(Calendar.DAY_OF_YEAR);
        if (lastDay != today) {
            dailyCount = 0;
            lastDay = today;
        }
    }

    public void onActivityStarted(Activity activity, int activityCount) {
        // The timer is created once, on the first start of the activity whose canonical name
        // equals activityName; later starts of any activity reuse it.
        if (this.timer == null && isTargetActivity(activity)) {
            this.timer = new RepeatTimer();
            this.timer.start(new UsageSaveTask(), FIRST_DELAY_MS, INTERVAL_MS);
            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (hasTimer()) {
            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A non-zero startTime means timing is already running, so this start only refreshes
            // elapsedTime; otherwise timing begins now unless the activity's simple name contains
            // an excluded entry.
            if (this.startTime != 0L) {
                this.elapsedTime = currentDuration();
                AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + getElapsedSeconds() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                String className = activity.getClass().getSimpleName();
                if (isExcludedActivity(className)) {
                    AppLogger.logWarn(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + className);
                } else {
                    this.startTime = System.currentTimeMillis();
                    if (this.timer != null) this.timer.schedule();
                    AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        }
    }

    private boolean isTargetActivity(Activity activity) {
        String name = activity.getClass().getCanonicalName();
        return name.equals(this.activityName);
    }

    private boolean isExcludedActivity(String activityName) {
        for (String excluded : excludedActivities) {
            if (activityName.contains(excluded)) return true;
        }
        return false;
    }

    private boolean hasTimer() {
        return this.timer != null;
    }

    public void onActivityResumed(Activity activity) {
        // Only the target activity counts as a visit: each resume adds one to today's count and
        // saves it at once.
        if (!isTargetActivity(activity)) return;
        updateDailyCount(true);
        saveDailyStats();
    }

    public void onActivityStopped(Activity activity, int activityCount) {
        if (!hasTimer()) return;
        this.elapsedTime = currentDuration();
        // A count of zero is taken as the app leaving the foreground; pendingReset makes the next
        // timeout clear startTime instead of restarting it, so a later start begins a fresh
        // session.
        if (activityCount == 0) {
            String className = activity.getClass().getSimpleName();
            if (isExcludedActivity(className)) {
                AppLogger.logWarn(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getClass().getSimpleName());
                return;
            } else {
                AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.pendingReset = true;
                this.timer.runOnce();
            }
        }
        AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + getElapsedSeconds() + StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * On a new day the count restarts at 1 even when countNewEntry is false; for example lastDay
     * 100, today 101 and false give dailyCount 1, while on day 100 itself the count stays
     * unchanged.
     */
    private void updateDailyCount(boolean countNewEntry) {
        Calendar cal = Calendar.getInstance();
        int today = cal.get(Calendar.DAY_OF_YEAR);
        if (lastDay == today) {
            if (countNewEntry) dailyCount++;
        } else {
            dailyCount = 1;
            lastDay = today;
        }
    }

    private void saveDailyStats() {
        prefs.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), dailyCount);
        prefs.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), lastDay);
    }

    /**
     * Rolls the count over without adding a visit if the day changed, saves it, then hands
     * duration and count to the background executor instead of reporting on the calling thread.
     */
    private void endSession() {
        elapsedTime = currentDuration();
        updateDailyCount(false);
        saveDailyStats();
        BackgroundExecutor.getInstance().execute(new EventReportTask(elapsedTime, dailyCount));
    }

    private void onTimeout() {
        AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        resetTiming();
    }

    private void resetTiming() {
        // After a move to background startTime returns to 0, so the next onActivityStarted
        // restarts timing; otherwise a new window starts now, and either way elapsedTime is
        // cleared.
        if (pendingReset) {
            pendingReset = false;
            startTime = 0L;
        } else {
            startTime = System.currentTimeMillis();
        }
        elapsedTime = 0L;
    }

    /**
     * For example startTime 1,000,000 and now 1,180,000 give 180000 ms; with startTime 0 the
     * result is the whole current epoch time.
     */
    private long currentDuration() {
        return System.currentTimeMillis() - startTime;
    }

    private int getElapsedSeconds() {
        // Integer division truncates, so 59999 ms reports as 59 seconds.
        return (int) (elapsedTime / 1000);
    }

    // Reports the finished session, then resets the timing on the main thread
    public class UsageSaveTask implements Runnable {
        @Override
        public void run() {
            // The report must run before the reset, since endSession reads startTime, which
            // resetTiming clears or moves to now.
            ActivityUsageTracker.finishSession(ActivityUsageTracker.this);
            ThreadHelper.runOnMainThreadImmediately(ActivityUsageTracker.getSaveTask(ActivityUsageTracker.this));
        }
    }
}
