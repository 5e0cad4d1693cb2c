package unnamed;

// Job (issue 5): a position keeps one stats record across its load sessions.
// Every session record of a controller carries the position's stats record (PositionStatsStore):
// its name is the controller's position id, and two sessions share the one record of the position.

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLoadController2PositionStatsTest {

    @Test
    public void sessionsCarryThePositionStatsRecord() {
        AdLoadController2 controller = new AdLoadController2(RuntimeEnvironment.getApplication(), new StringHolder("posG"));
        assertEquals("posG", controller.getPositionName("session-1"));
        assertSame(controller.getPositionStats("session-1").getStats(), controller.getPositionStats("session-2").getStats());
        assertFalse(controller.getPositionStats("session-1").isMissing());
    }
}
