package unnamed;

import static org.junit.Assert.assertThrows;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The platform switch that the loader chain (AdLoadManager, AdListLoader) applies in debug mode: a platform stored as
 * disabled is skipped. Its MMKV store has a hidden id, for which MMKV makes no store (AdPlatformFilter.java:34), so
 * checking a platform stops at AdPlatformFilter.java:35.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPlatformFilterTest {

    @Test
    public void platformCheckStopsAtTheHiddenStore() {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform("KuaiShou");
        assertThrows(NullPointerException.class, () -> new AdPlatformFilter().isBlocked(item));
    }
}
