package unnamed;

// Jobs of issue 5 (load control of AdLoadController2).
// 1. The request methods set the controller's mode bits and getStateCode reports the request kind:
//    reloadAd -> preload mode (5), markFilled -> filled (4), setListener -> reward position (6).
// 2. The per-session stats record (getPositionStats) counts exposures and requests per session key.

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLoadController2ModeTest {

    private static AdLoadController2 newController() {
        return new AdLoadController2(RuntimeEnvironment.getApplication(), new StringHolder("pos"));
    }

    @Test
    public void stateCodeFollowsRequestKind() {
        AdLoadController2 controller = newController();
        assertEquals(-1, controller.getStateCode());
        controller.reloadAd();
        assertEquals(5, controller.getStateCode());
        controller.markFilled();
        assertEquals(4, controller.getStateCode());
        controller.setListener(null);
        assertEquals(6, controller.getStateCode());
        assertTrue(controller.isRewardPosition());
    }

    @Test
    public void statsAreKeptPerSession() {
        AdLoadController2 controller = newController();
        controller.incrementExposure("s1");
        controller.incrementExposure("s1");
        controller.incrementPositionRequest("s2");
        assertEquals(2, controller.getPositionExposure("s1"));
        assertEquals(0, controller.getPositionExposure("s2"));
        assertEquals(1, controller.getPositionStats("s2").getRequestCount());
    }
}
