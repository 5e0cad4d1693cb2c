package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypeShowCounterTest {

    @Before
    public void initMmkv() {
        MmkvProvider.getInstance().init();
    }

    @Test
    public void countsShowsPerTypeForTodayAndInTotal() {
        TypeShowCounter counter = TypeShowCounter.getInstance();
        int today = counter.getTodayCount("reward");
        int total = counter.getTotalCount("reward");

        counter.incrementCount("reward");
        counter.incrementCount("reward");

        assertEquals(today + 2, counter.getTodayCount("reward"));
        assertEquals(total + 2, counter.getTotalCount("reward"));
        assertEquals(0, counter.getTodayCount("never-shown"));
    }
}
