package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ThreadHelperTest {

    @Test
    public void taskPostedToTheWorkerPoolRuns() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        AtomicReference<Thread> thread = new AtomicReference<>();

        ThreadHelper.runOnWorkerPool(() -> {
            thread.set(Thread.currentThread());
            ran.countDown();
        });

        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), thread.get());
    }

    @Test
    public void delayedTaskRunsOnTheBackgroundThreadOnceItsTimeComes() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        AtomicReference<Looper> looper = new AtomicReference<>();

        ThreadHelper.postToBackgroundDelayed(() -> {
            looper.set(Looper.myLooper());
            ran.countDown();
        }, 1000);

        assertEquals(1, ran.getCount());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper(), looper.get());
    }

    @Test
    public void mainThreadTaskRunsAtOnceUnlessPostingIsAsked() {
        List<String> ran = new ArrayList<>();

        ThreadHelper.runOnMainThread(() -> ran.add("posted"), true);
        ThreadHelper.runOnMainThread(() -> ran.add("inline"), false);
        assertEquals(List.of("inline"), ran);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("inline", "posted"), ran);
    }
}
