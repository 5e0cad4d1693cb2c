package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: the waterfall starts at most "parallel count" requests per platform (AdLoadQueue -> AdSourceResolver). */
@RunWith(RobolectricTestRunner.class)
public class AdSourceResolverTest {

    private static AdLoader loader() {
        return new AdLoader(RuntimeEnvironment.getApplication(), new EmptyAdConfig(""), null, null, null, "p") {
            @Override public AdSourceType getSourceType() { return AdSourceType.OTHER; }
            @Override public void doLoad() { }
            @Override public void doShow(Activity activity) { }
        };
    }

    @Test
    public void platformChannelLimitsParallelRequests() {
        AdSourceResolver resolver = new AdSourceResolver();
        AdLoader first = loader();
        AdLoader second = loader();
        AdSource source = resolver.resolveSource(first);
        assertSame(source, resolver.resolveSource(second));
        source.setPriority(1);
        assertTrue(source.tryRequest(first));
        assertTrue(first.isLoading());
        assertFalse(source.tryRequest(second));
        first.onLoadFailed("x");
        assertTrue(source.tryRequest(second));
    }
}
