package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The loss notice price of a bidding loader: the winner's price plus the configured minimum step,
 * cut to a whole unit, in cents.
 */
@RunWith(RobolectricTestRunner.class)
public class AbstractBiddingLoaderTest {

    @Test
    public void settlePriceAddsTheMinimumStepAndCutsToWholeUnits() {
        Application app = RuntimeEnvironment.getApplication();
        NativeAdLoader loader = new NativeAdLoader(app, new KsSdkInitializer(),
                new PositionConfigBean.PositionConfigItem(), null, new AdViewState(), "1001");
        // default minimum step of AdConfigManager3 is 1
        assertEquals(300, loader.calcSettlePrice(2.5));
        assertEquals(100, loader.calcSettlePrice(0.0));
    }
}
