package unnamed;

import static org.junit.Assert.assertEquals;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// AdImpressionCounter keeps per-key counts of custom events for the day, and counts impressions per ad type.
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

    @Test
    public void anImpressionOfALoaderWithoutASourceIsCounted() {
        AdLoader loader = new PlatformAdLoader(RuntimeEnvironment.getApplication(), null,
                new PositionConfigBean.PositionConfigItem(), null, null, "1");
        AdImpressionCounter counter = AdImpressionCounter.getInstance();
        int type = loader.getAdType();
        int total = counter.getImpressionCount(type);
        int notExcluded = counter.getClickCount(type);

        counter.recordImpression(loader);

        assertEquals(total + 1, counter.getImpressionCount(type));
        assertEquals(notExcluded + 1, counter.getClickCount(type));
    }
}
