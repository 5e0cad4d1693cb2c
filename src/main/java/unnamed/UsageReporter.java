/*
 * A singleton that counts usage seconds on a Handler timer and reports them through RequestClient.
 * start clears any pending callback and ticks. The first tick records the session start and
 * schedules reportPeriodic to run 60 seconds later, and each later tick adds the elapsed whole
 * seconds to totalSeconds. A report is sent only when LocalSettings has a stored key, and only on
 * the final tick from stop or once totalSeconds reaches 59. A successful report subtracts the
 * reported snapshot, while a failed one leaves the total in place for a later report.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.android.volley.VolleyError;
import com.syvetor.basis.componentprovider.ComponentManager;

import org.json.JSONObject;

public class UsageReporter {
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    private long sessionStartMs = 0L;
    private long totalSeconds = 0L;
    private static final int FLUSH_THRESHOLD = 60;
    private final Runnable periodicTask = () -> reportPeriodic();
    
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance.
     */
    private final Handler handler = new Handler();

    public static class Holder {
        /**
         * The JVM builds this instance lazily when Holder is first initialized.
         */
        private static final UsageReporter INSTANCE = new UsageReporter();

        private Holder() {
        }

        public static UsageReporter getInstance() {
            return INSTANCE;
        }
    }

    public static UsageReporter getInstance() {
        return Holder.getInstance();
    }

    private UsageReporter() {
    }

    // Adds the seconds elapsed since the last tick; gaps outside 0..300 s restart the session.
    private void tick(boolean finalChunk) {
        if (sessionStartMs == 0L) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            sessionStartMs = SystemClock.elapsedRealtime();
            scheduleNext();
            return;
        }
        // Integer division drops partial seconds: a gap of 59,900 ms adds 59, and the leftover 900
        // ms is lost because the start time resets.
        int deltaMs = (int) (SystemClock.elapsedRealtime() - sessionStartMs);
        int intervalSec = deltaMs / 1000;
        // Gaps above 300 s, or negative ones after the int cast overflows, are not counted and
        // only restart the session.
        if (intervalSec < 0 || intervalSec > 300) {
            sessionStartMs = SystemClock.elapsedRealtime();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            if (!finalChunk) {
                scheduleNext();
            }
            return;
        }
        totalSeconds += intervalSec;
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + totalSeconds;
        // Setting it to 0 on a final tick makes the next start take the first branch and begin a
        // fresh session.
        sessionStartMs = finalChunk ? 0L : SystemClock.elapsedRealtime();
        if (!finalChunk) {
            scheduleNext();
        }
        // Seconds keep adding up without a stored key; they are simply sent later.
        if (!LocalSettings.getInstance().hasStoredKey()) {
            return;
        }
        sendReport(finalChunk);
    }

    private void scheduleNext() {
        // Clearing every callback first keeps at most one periodicTask pending.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(periodicTask, 60000);
    }

    private boolean isReportedToday() {
        CacheRecord cache = ComponentManager.Companion.getInstance().getRecordProvider().getCacheRecord();
        // Returns false when there is no record and true only if its timestamp, in milliseconds,
        // falls on today.
        return cache != null && DateUtils.isToday(cache.timestamp);
    }

    private void reportPeriodic() {
        tick(false);
    }

    private void onReportSuccess(int reportedSeconds, JSONObject response) {
        // Subtracts the snapshot rather than zeroing, so seconds added while the request was in
        // flight are kept.
        totalSeconds -= reportedSeconds;
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + reportedSeconds
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + totalSeconds;
    }

    private void sendReport(boolean urgent) {
        // The threshold is 59 seconds: with 58 a periodic tick sends nothing, and with 59 it
        // sends.
        if (urgent || totalSeconds >= FLUSH_THRESHOLD - 1) {
            try {
                int snapshot = (int) totalSeconds;
                RequestClient.getInstance().sendSettings(isReportedToday(), snapshot,
                        (response) -> onReportSuccess(snapshot, response),
                        (error) -> onReportFailure(snapshot, error));
            } catch (Exception ignored) {
            }
        }
    }

    private void onReportFailure(int reportedSeconds, VolleyError error) {
        String message = StringDecoder.decode(new byte[]{},
                new byte[]{}) + reportedSeconds + StringDecoder.decode(new byte[]{},
                new byte[]{}) + totalSeconds;
    }

    public void start() {
        handler.removeCallbacksAndMessages(null);
        tick(false);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        tick(true);
    }
}
