package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

// Job: repeat timer (RepeatTimer): the first tick after the interval, then one every firstDelay.
@RunWith(RobolectricTestRunner.class)
public class RepeatTimerTest {

    @Test
    public void runOnceCancelsPendingTicks() {
        AtomicInteger ticks = new AtomicInteger();
        RepeatTimer timer = new RepeatTimer();
        timer.start(ticks::incrementAndGet, 1000L, 5000L);
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        timer.runOnce();
        assertEquals(2, ticks.get());
        ShadowLooper.idleMainLooper(20000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, ticks.get());
    }
}
