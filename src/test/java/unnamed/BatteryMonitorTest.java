package unnamed;

import static org.junit.Assert.assertThrows;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Battery monitoring as the main business service starts it. It asks for the battery service under a hidden name, so
 * telling a new listener the state stops estimating the remaining time (BatteryMonitor.java:583).
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {

    @Test
    public void listenerJoiningStopsAtTheBatteryService() {
        BatteryMonitor monitor = BatteryMonitor.getInstance();
        monitor.init(RuntimeEnvironment.getApplication(), SystemClock::elapsedRealtime, false);
        assertThrows(NullPointerException.class, () -> monitor.addListener(state -> { }));
    }
}
