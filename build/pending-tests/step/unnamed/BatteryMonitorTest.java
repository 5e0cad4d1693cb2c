package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Battery monitoring as the main business service starts it: a new listener is told the state at once. */
@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {

    @Test
    public void listenerIsToldTheStateWhenItJoins() {
        BatteryMonitor monitor = BatteryMonitor.getInstance();
        monitor.init(RuntimeEnvironment.getApplication(), SystemClock::elapsedRealtime, false);
        List<BatteryMonitor.BatteryState> states = new ArrayList<>();

        monitor.addListener(states::add);

        assertEquals(1, states.size());
        assertEquals(BatteryMonitor.STATE_STOPPED, states.get(0).status); // no charger plugged in
    }
}
