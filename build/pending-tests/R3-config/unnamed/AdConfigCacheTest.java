package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

// Job: the global ad configuration survives the MMKV cache (saved by AdConfigManager3, read by the loaders)
@RunWith(RobolectricTestRunner.class)
public class AdConfigCacheTest {

    @Test
    public void globalConfigRoundTripsThroughCache() {
        AdConfig3 config = new AdConfig3();
        config.bidCacheTime = 15;
        config.closePositionList = Collections.singletonList("p3");
        config.reqFreqConfig = new AdConfig3.AdConfigItem();
        config.reqFreqConfig.shareStatus = true;
        AdConfigCache.saveCountRecords(config);
        AdConfig3 loaded = AdConfigCache.loadCountRecords();
        assertEquals(15, loaded.bidCacheTime);
        assertEquals("p3", loaded.closePositionList.get(0));
        assertEquals(true, AdConfigManager3.getInstance().isFallbackEnabled());
    }

    // Job: preset strategy gives no result for a position it does not know
    @Test
    public void presetStrategyMissesUnknownPosition() {
        AdResult result = AdConfigManager2.getInstance().requestAd("unknown", 0);
        assertEquals(false, result.success);
        assertNull(result.getBean());
    }
}
