package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// AdImpressionCounter keeps per-key counts of custom events for the day.
@RunWith(RobolectricTestRunner.class)
public class AdImpressionCounterTest {

    @Before
    public void initMmkv() {
        MmkvProvider.getInstance().init();
    }

    @Test
    public void countsCustomEventsPerKey() {
        AdImpressionCounter counter = AdImpressionCounter.getInstance();
        int before = counter.getKeyedCount("open_reward");

        counter.recordKeyedEvent("open_reward");
        counter.recordKeyedEvent("open_reward");
        counter.recordKeyedEvent(null);

        assertEquals(before + 2, counter.getKeyedCount("open_reward"));
        assertEquals(0, counter.getKeyedCount("never_recorded"));
    }
}
