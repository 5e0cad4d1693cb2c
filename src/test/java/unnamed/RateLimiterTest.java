package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateLimiterTest {

    // the event names the limiter watches are hidden strings (empty here)
    private static final String EVENT = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Test
    public void blocksOnceRequestsInTheWindowReachTheMaximum() {
        RateLimiter limiter = new RateLimiter();
        limiter.configure(60, 2);

        limiter.logEvent("csj", "unit1", EVENT);
        assertEquals(0, limiter.checkStatus("csj", EVENT, "unit1", false, false));

        limiter.recordResult("csj", "unit1", EVENT, 0, "");
        limiter.logEvent("csj", "unit2", EVENT);
        assertEquals(6, limiter.checkStatus("csj", EVENT, "unit2", false, false));
    }

    @Test
    public void neverBlocksBiddingOrWhenNotConfigured() {
        RateLimiter limiter = new RateLimiter();
        limiter.logEvent("csj", "unit1", EVENT);
        assertEquals(0, limiter.checkStatus("csj", EVENT, "unit1", false, false));

        limiter.configure(60, 1);
        limiter.logEvent("csj", "unit1", EVENT);
        assertEquals(0, limiter.checkStatus("csj", EVENT, "unit1", true, false));
        assertEquals(6, limiter.checkStatus("csj", EVENT, "unit1", false, false));
    }
}
