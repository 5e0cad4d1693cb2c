package unnamed;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Batches and flushes stats. Each new {@link #track} schedules a flush if one is
 * not already scheduled. The flush is posted to a {@link Handler} after a delay.
 */
public final class DelayedFlushLogger implements EventSink, Runnable, LogFlushListener {

    private static final long FLUSH_DELAY_MS = TimeUnit.SECONDS.toMillis(15L);
    private final StatWorker buffer;
    private Handler handler;
    private volatile boolean scheduled;
    /**
     * Passed to the worker's check message whenever a stat is recorded.
     */
    private static final int BATCH_SIZE = 20;

    public DelayedFlushLogger(ContextHolder contextHolder) {
        buffer = new StatWorker(contextHolder, this);
        handler = StatUtils.createHandler(StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        buffer.scheduleFlush();
        buffer.sendCheckMessage(1);

        schedule(1);
    }

    /**
     * @see LogFlushListener
     */
    @Override
    public void flush() {
        buffer.requestCheck();
    }

    public void addEntry(JSONObject entry) {
        buffer.enqueueJson(entry);
    }

    public void cancelScheduled() {
        if (scheduled && handler != null) {
            handler.removeCallbacks(this);
            handler = null;
        }
    }

    @Override
    public void track(String event, JSONObject properties) {
        buffer.enqueueStat(event, properties);
        buffer.sendCheckMessage(BATCH_SIZE);
        schedule(3);
    }

    @Override
    public void schedule(int count) {
        StatUtils.logError(StringDecoder.decode(
                new byte[]{},
                new byte[]{}) + count);
        if (scheduled) return;
        scheduled = true;

        StatUtils.logError(StringDecoder.decode(
                new byte[]{},
                new byte[]{}) + count);
        handler.postDelayed(this, FLUSH_DELAY_MS);
    }

    @Override
    public void run() {
        scheduled = false;
        buffer.requestCheck();
    }
}
