package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfigCacheTest {

    // Job: preset strategy gives no result for a position it does not know
    @Test
    public void presetStrategyMissesUnknownPosition() {
        AdResult result = AdConfigManager2.getInstance().requestAd("unknown", 0);
        assertEquals(false, result.success);
        assertNull(result.getBean());
    }
}
