package unnamed;

// Draft (ring not compiling yet): jobs of issue 5, group R2c (loader caches and pool).
// 1. A loader cache (AdLoaderCache3.createLogger -> AdLoaderManager4) keeps a loader under its position key
//    until the key is cleared (putLoader / hasLoader / removeLoader), and the request options built with
//    AdRequestBuilder.AdRequestOptions reach pollLoader (getLoader on an empty key answers null).
// 2. BaseAdLoaderPool refuses a loader once it holds maxSize of them and counts the ones it took.

import static org.junit.Assert.*;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderCacheTest {

    private static AdLoader newLoader() {
        return new PlatformAdLoader(RuntimeEnvironment.getApplication(), null,
                new PositionConfigBean.PositionConfigItem(), null, null, "1");
    }

    @Test
    public void cacheKeepsLoaderUntilCleared() {
        AdLoaderCache2 cache = AdLoaderCache3.createLogger("test");
        assertFalse(cache.hasLoader("pos"));
        assertNull(cache.getLoader("pos"));
        cache.putLoader("pos", newLoader());
        assertTrue(cache.hasLoader("pos"));
        cache.removeLoader("pos");
        assertFalse(cache.hasLoader("pos"));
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
