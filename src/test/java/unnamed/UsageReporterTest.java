package unnamed;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

// UsageReporter counts the seconds of use in one-minute ticks; a gap of more than five minutes restarts the session.
@RunWith(RobolectricTestRunner.class)
public class UsageReporterTest {

    @Test
    public void ticksGoOnAfterTheDeviceSleptPastTheSession() {
        UsageReporter reporter = UsageReporter.getInstance();
        reporter.start();
        // the device sleeps: the clock runs on six minutes before the next tick is run
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        reporter.stop();
    }
}
