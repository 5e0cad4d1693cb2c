package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ForegroundTimerTest {

    @Test
    public void eachFullMinuteInTheForegroundIsStored() {
        // the preferences singleton of an earlier test's Application would hold what that test stored
        ReflectionHelpers.setStaticField(SharedPrefsHelper.class, "instance", null);
        ForegroundTimer timer = ForegroundTimer.getInstance();
        long before = timer.getTotalMillis();

        timer.onAppStarted();
        for (int minute = 0; minute < 2; minute++) {
            ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
            shadowOf(((Handler) ReflectionHelpers.getField(timer, "handler")).getLooper()).idle();
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        timer.onAppStopped();

        assertEquals(before + 130_000, timer.getTotalMillis());
    }
}
