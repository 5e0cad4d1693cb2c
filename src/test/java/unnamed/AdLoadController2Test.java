package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Job (issue 5): a load request sets the controller's position-kind flags.
@RunWith(RobolectricTestRunner.class)
public class AdLoadController2Test {

    @Test
    public void restartMarksSplashAndSkippedFlags() {
        AdLoadController2 c = new AdLoadController2(RuntimeEnvironment.getApplication(), new StringHolder("p1"));
        c.restart();
        assertTrue(c.isSplashPosition());
        assertTrue(c.isSkipped());
        assertFalse(c.isBannerPosition());
        assertEquals(Integer.toBinaryString(2 | 128), c.getModeBinary());
    }

    @Test
    public void resetAndLoadMarksBidRequest() {
        AdLoadController2 c = new AdLoadController2(RuntimeEnvironment.getApplication(), new StringHolder("p2"));
        assertFalse(c.isStarted());
        c.resetAndLoad();
        assertTrue(c.isBidSuccess());
    }
}
