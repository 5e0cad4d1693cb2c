package unnamed;


import static org.junit.Assert.*;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Job (issue 5, loader caches and pools): BaseAdLoaderPool refuses a loader once it holds maxSize of them
// and counts the ones it took.
// AdLoaderCache3.addLoaders moves a group's loaders in, leaving out the finished ones.
// AdCacheManager2.addAd hands the loader to the cache.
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

    @Test
    public void addingLoadersMovesOnlyTheUnfinishedOnesIntoTheGroup() {
        AdLoader finished = new PlatformAdLoader(RuntimeEnvironment.getApplication(), new DefaultBehavior(),
                new PositionConfigBean.PositionConfigItem(), null, null, "1");
        finished.isFinished = true;
        AdLoadEntry open = AdLoadEntry.create(new PlatformAdLoader(RuntimeEnvironment.getApplication(),
                new DefaultBehavior(), new PositionConfigBean.PositionConfigItem(), null, null, "1"), 2L);
        Set<AdLoadEntry> entries = new HashSet<>(Arrays.asList(AdLoadEntry.create(finished, 1L), open));
        AdLoaderCache3 cache = (AdLoaderCache3) AdLoaderCache3.createLogger("test");

        cache.addLoaders("pos-finished", entries);

        assertEquals(Collections.singletonList(open), new ArrayList<>(cache.loaderGroups.get("pos-finished")));
    }

    @Test
    public void anAdAddedToTheStatsSinkIsNotDestroyed() {
        AdLoader loader = newLoader();
        new AdCacheManager2().addAd("pos", loader);
        assertFalse(loader.released);
    }
}
