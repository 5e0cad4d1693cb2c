/*
 * Measures how long the app stays in the foreground and keeps a running total in shared
 * preferences. A single instance owns a background HandlerThread. Starting records an uptime start
 * and schedules run() one minute later, and each run banks a full minute and starts a new period.
 * Stopping banks the partial period and cancels the pending run, and getTotalMillis adds the live
 * period to the stored total.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

public class ForegroundTimer implements AppStateListener, Runnable {

    public static class TimerHandler extends Handler {

        public TimerHandler(Looper looper) {
            super(looper);
        }
    }

    public static class InstanceHolder {
        /**
         * Holder idiom: the JVM creates the instance on the first getInstance call, and class
         * initialization makes that creation thread-safe.
         */
        private static final ForegroundTimer INSTANCE = new ForegroundTimer();

        private InstanceHolder() {
        }

        public static ForegroundTimer get() {
            return INSTANCE;
        }
    }

    private static final String totalKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * One minute serves both as the tick period and as the cap on what pause will bank.
     */
    private static final int maxIdleMillis = 60000;

    private TimerHandler handler;
    private long startTime;
    /**
     * This starting total is read when the instance is built; accumulate adds to it and writes the
     * sum under totalKey.
     */
    private long totalTime = SharedPrefsHelper.getInstance(AppHelper.getApp()).getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);

    private ForegroundTimer() {
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, new byte[]{}));
        handlerThread.start();
        handler = new TimerHandler(handlerThread.getLooper());
    }

    // Adds the elapsed time to the stored total and persists it
    private void accumulate(long j) {
        SharedPrefsHelper helper = SharedPrefsHelper.getInstance(AppHelper.getApp());
        helper.putLong(totalKey, totalTime = (this.totalTime + j));
        helper.commitChanges();
    }

    public static ForegroundTimer getInstance() {
        return InstanceHolder.get();
    }

    @Override
    public void onAppStopped() {
        pause();
    }

    @Override
    public void pause() {
        long timeMillis = 0L;
        // A startTime of 0 means no period is running, so a second pause banks nothing and only
        // cancels the tick.
        if (startTime != 0L) {
            timeMillis = SystemClock.uptimeMillis() - startTime;
            startTime = 0L;
            // A pause 45,000 ms after resume adds 45,000; a period of 60,000 ms or more is not
            // added here, because run banks each full minute.
            if (timeMillis < ((long) maxIdleMillis)) {
                accumulate(timeMillis);
            }
        }
        handler.removeCallbacks(this);
    }

    @Override
    public void onAppStarted() {
        resume();
    }

    public long getTotalMillis() {
        // For example, a stored total of 120,000 with 30,000 ms into the current period returns
        // 150,000.
        return (startTime != 0L ? SystemClock.uptimeMillis() - startTime : 0L) + SharedPrefsHelper.getInstance(AppHelper.getApp()).getLong(totalKey, 0L);
    }

    @Override
    public void resume() {
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(this, (long) maxIdleMillis);
    }

    // Fires every full minute while running: stores that minute and restarts the period
    @Override
    public void run() {
        // startTime is cleared before banking, and resume then sets a fresh start for the next
        // minute.
        startTime = 0;
        accumulate(maxIdleMillis);
        resume();
    }
}
