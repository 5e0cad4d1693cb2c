package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Draft (ring not yet in the build): the impression counter counts up and keeps the count in MMKV.
@RunWith(RobolectricTestRunner.class)
public class ShowCounterTest {

    @Test
    public void incrementCountsEachShow() {
        ShowCounter counter = ShowCounter.getInstance();
        long before = counter.getShowCount();
        counter.incrementShowCount();
        counter.incrementShowCount();
        assertEquals(before + 2, counter.getShowCount());
    }
}
