package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Job: waiting for the strategy data (AbstractPositionAdLoader.tryLoad / AdPolicyA.startRequest) gives up after
 * 60 s with the default answer and stops waiting; a result that comes first is delivered once and cancels the wait.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPolicyATimeoutTest {

    @Test
    public void timeoutDeliversDefaultOnce() {
        List<Boolean> got = new ArrayList<>();
        boolean[] gaveUp = {false};
        TimeoutTask<Boolean> task = new TimeoutTask<>(new CallbackHolder<>(got::add), 60, false);
        task.setOnTimeout(() -> gaveUp[0] = true);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        task.onResult(true);
        assertTrue(gaveUp[0]);
        assertEquals(1, got.size());
        assertEquals(false, got.get(0));
    }

    @Test
    public void resultBeforeTimeoutWins() {
        List<Boolean> got = new ArrayList<>();
        TimeoutTask<Boolean> task = new TimeoutTask<>(new CallbackHolder<>(got::add), 60, false);
        task.complete(true);
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(1, got.size());
        assertEquals(true, got.get(0));
    }
}
