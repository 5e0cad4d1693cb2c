package unnamed;


import static org.junit.Assert.*;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Job (issue 5, loader caches and pools): BaseAdLoaderPool refuses a loader once it holds maxSize of them
// and counts the ones it took.
@RunWith(RobolectricTestRunner.class)
public class AdLoaderCacheTest {

    private static AdLoader newLoader() {
        return new PlatformAdLoader(RuntimeEnvironment.getApplication(), null,
                new PositionConfigBean.PositionConfigItem(), null, null, "1");
    }

    @Test
    public void poolRefusesLoaderWhenFull() {
        BaseAdLoaderPool pool = new BaseAdLoaderPool() {
            @Override
            public String getPoolName() {
                return "test";
            }
        };
        pool.setMaxSize(1);
        assertTrue(pool.addLoader(newLoader()));
        assertFalse(pool.addLoader(newLoader()));
        assertEquals(1, pool.getCount());
    }
}
