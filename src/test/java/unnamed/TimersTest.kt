package unnamed

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TimersTest {

    @Test
    fun fixedRateTimerTicksUntilItsTaskCancels() {
        val ticks = CountDownLatch(3)
        val timer = fixedRateTimer(daemon = true, period = 10L) { task ->
            ticks.countDown()
            if (ticks.count == 0L) task.cancel()
        }
        try {
            assertTrue(ticks.await(5, TimeUnit.SECONDS))
        } finally {
            timer.cancel()
        }
    }
}
