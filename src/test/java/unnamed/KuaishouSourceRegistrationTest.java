package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Job (issue 8): the Kuaishou source gives the loader of each ad type of a position (reward, full-screen video).
@RunWith(RobolectricTestRunner.class)
public class KuaishouSourceRegistrationTest {

    private static AdLoaderBase loaders() {
        return new AdLoaderFactory2();
    }

    private static PositionConfigBean.PositionConfigItem item(int adType) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        return item;
    }

    @Test
    public void kuaishouSourceMakesTheLoaderOfEachAdType() {
        KsSdkInitializer source = new KsSdkInitializer();
        assertTrue(loaders().loadAd(RuntimeEnvironment.getApplication(), source, item(1), new AdListenerAdapter(),
                new AdViewState(), "p1") instanceof RewardVideoAdAdapter);
        assertTrue(loaders().loadAd(RuntimeEnvironment.getApplication(), source, item(2), new AdListenerAdapter(),
                new AdViewState(), "p1") instanceof RewardVideoAd2);
        assertNull(loaders().loadAd(RuntimeEnvironment.getApplication(), source, item(6), new AdListenerAdapter(),
                new AdViewState(), "p1"));
    }
}
