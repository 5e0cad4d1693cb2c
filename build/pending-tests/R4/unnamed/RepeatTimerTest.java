package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

// Job: repeat timer (RepeatTimer): the first tick after the interval, then one every firstDelay.
@RunWith(RobolectricTestRunner.class)
public class RepeatTimerTest {

    @Test
    public void ticksAfterIntervalThenRepeats() {
        AtomicInteger ticks = new AtomicInteger();
        RepeatTimer timer = new RepeatTimer();
        timer.start(ticks::incrementAndGet, 1000L, 5000L);
        ShadowLooper.idleMainLooper(Duration.ofMillis(999));
        assertEquals(0, ticks.get());
        ShadowLooper.idleMainLooper(Duration.ofMillis(1));
        assertEquals(1, ticks.get());
        ShadowLooper.idleMainLooper(Duration.ofMillis(5000));
        assertEquals(2, ticks.get());
    }

    @Test
    public void runOnceCancelsPendingTicks() {
        AtomicInteger ticks = new AtomicInteger();
        RepeatTimer timer = new RepeatTimer();
        timer.start(ticks::incrementAndGet, 1000L, 5000L);
        ShadowLooper.idleMainLooper(Duration.ofMillis(1000));
        timer.runOnce();
        assertEquals(2, ticks.get());
        ShadowLooper.idleMainLooper(Duration.ofMillis(20000));
        assertEquals(2, ticks.get());
    }
}
