package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LeastBusyHandlerPoolTest {

    @Test
    public void postedTaskGoesToTheLeastBusyPoolThread() throws Exception {
        LeastBusyHandlerPool pool = new LeastBusyHandlerPool();
        pool.startHandlerThreads();
        AtomicReference<Looper> busy = new AtomicReference<>();
        AtomicReference<Looper> free = new AtomicReference<>();
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);

        // the first task holds its thread until the second one has run
        pool.post(() -> {
            busy.set(Looper.myLooper());
            awaitQuietly(release);
        });
        pool.post(() -> {
            free.set(Looper.myLooper());
            done.countDown();
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        release.countDown();
        assertNotNull(free.get());
        assertNotSame(Looper.getMainLooper(), free.get());
        assertNotSame(busy.get(), free.get());
    }

    private static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
    }
}
