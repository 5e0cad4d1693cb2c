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
 * The Kuaishou interstitial: loaded once the SDK is started, shown over the activity, closed when its page goes.
 */
@RunWith(RobolectricTestRunner.class)
public class KsInterstitialAdapterTest {

    @Test
    public void loadsShowsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KsSdkInitializer initializer = KuaishouSdkStarter.start(activity.getApplication());
        StringBuilder events = new StringBuilder();
        AdLoadCallback listener = new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                events.append("loaded ");
            }

            @Override
            public void onAdShown() {
                events.append("shown ");
            }

            @Override
            public void onAdClosed() {
                events.append("closed ");
            }
        };

        KsInterstitialAdapter ad = new KsInterstitialAdapter(activity, initializer,
                new PositionConfigBean.PositionConfigItem(), listener, new AdViewState(), "1004");
        ad.load();
        shadowOf(Looper.getMainLooper()).idle();
        ad.doShow(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("loaded shown closed ", events.toString());
    }
}
