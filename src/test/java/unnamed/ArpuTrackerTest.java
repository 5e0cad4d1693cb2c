package unnamed;

import static org.junit.Assert.assertEquals;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The day's ARPU (ArpuTracker): each shown ad's ecpm is added to the day's total, and the ARPU (total x 100 / 1000)
 * is reported when it changes and kept as the SDK's balance. No first-commit code hands an ad to it (nothing calls
 * AdPriceHandler.onAdRevenue).
 */
@RunWith(RobolectricTestRunner.class)
public class ArpuTrackerTest {

    /** The day is compared in a hidden date pattern (ArpuTracker.java:29): each record formats as "" and is taken for
     * another day (ArpuTracker.java:75), so the total restarts with every ad instead of adding up. */
    @Test
    public void eachRecordRestartsTheDayForItsHiddenDatePattern() {
        AdLoader loader = new PlatformAdLoader(RuntimeEnvironment.getApplication(), null,
                new PositionConfigBean.PositionConfigItem(), null, null, "1");
        List<String> reported = new ArrayList<>();

        loader.updatePrice(100d);
        ArpuTracker.getInstance().onAdRevenue(loader, reported::add);
        loader.updatePrice(50d);
        ArpuTracker.getInstance().onAdRevenue(loader, reported::add);

        assertEquals(List.of("10.000", "5.000"), reported);
        assertEquals(new BigDecimal("5.000"), AdSdk.getBalance());
    }
}
