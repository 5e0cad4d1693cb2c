package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdFrequencyManagerTest {

    @Test
    public void dailyCountIsExhaustedAfterDecrementingToZero() {
        Context context = RuntimeEnvironment.getApplication();
        AdFrequencyManager.setDayCount(context, 1);
        assertFalse(AdFrequencyManager.isCountExhausted(context));

        AdFrequencyManager.decrementDayCount(context);
        assertTrue(AdFrequencyManager.isCountExhausted(context));
    }
}
