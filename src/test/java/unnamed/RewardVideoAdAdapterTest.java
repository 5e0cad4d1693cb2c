package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Kuaishou reward video: once KsSdkInitializer has started the SDK it loads, plays on show, and tells its
 * listener the reward was verified, then that the ad closed.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdAdapterTest {

    @Test
    public void loadsPlaysAndRewards() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KsSdkInitializer initializer = KuaishouSdkStarter.start(activity.getApplication());
        StringBuilder events = new StringBuilder();
        AdLoadCallback listener = new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                events.append("loaded ");
            }

            @Override
            public void onRewardVerified() {
                events.append("reward ");
            }

            @Override
            public void onAdClosed() {
                events.append("closed ");
            }
        };

        RewardVideoAdAdapter ad = new RewardVideoAdAdapter(activity, initializer,
                new PositionConfigBean.PositionConfigItem(), listener, new AdViewState(), "1002");
        ad.load();
        shadowOf(Looper.getMainLooper()).idle();
        ad.doShow(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("loaded reward closed ", events.toString());
    }
}
