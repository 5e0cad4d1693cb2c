package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DeferredTaskQueueTest {

    /** A deferred task runs once when the queue's flush action runs; queued twice, it still runs once. */
    @Test
    public void flushRunsEachQueuedTaskOnce() {
        final int[] runs = {0};
        NamedRunnable task = new NamedRunnable("deferred") {
            @Override
            public void run() {
                runs[0]++;
            }
        };
        DeferredTaskQueue.INSTANCE.enqueue(task);
        DeferredTaskQueue.INSTANCE.enqueue(task);

        DeferredTaskQueue.INSTANCE.getFlushAction().run();
        assertEquals(1, runs[0]);

        DeferredTaskQueue.INSTANCE.getFlushAction().run();
        assertEquals(1, runs[0]);
    }
}
