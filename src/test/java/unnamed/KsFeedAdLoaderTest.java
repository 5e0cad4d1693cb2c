package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job (issue 8, feed ads rendered into a container): the Kuaishou feed loader that AdLoaderFactory makes for ad type 4
 * loads a feed ad once the SDK is started and puts the ad's view into the position's container, where it is exposed.
 */
@RunWith(RobolectricTestRunner.class)
public class KsFeedAdLoaderTest {

    @Test
    public void loadsAndRendersTheFeedAdIntoTheContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        KsSdkInitializer initializer = KuaishouSdkStarter.start(activity.getApplication());
        StringBuilder events = new StringBuilder();
        AdLoadCallback listener = new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                events.append("loaded ");
            }

            @Override
            public void onAdExposed() {
                events.append("exposed ");
            }
        };
        AdViewState state = new AdViewState();
        state.setContainer(container);

        KsFeedAdLoader feed = new KsFeedAdLoader(activity, initializer,
                new PositionConfigBean.PositionConfigItem(), listener, state, "1005");
        feed.load();
        shadowOf(Looper.getMainLooper()).idle();
        feed.doShow(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, container.getChildCount());
        assertEquals("loaded exposed ", events.toString());
    }

    /**
     * A bidding loader asks for its server bid before it loads (KsBiddingAdapter.requestBidding); the bid's address is
     * hidden (KuaiShouBiddingAdapter.java:94-96), so the bid fails and the loader reports a failed load.
     */
    @Test
    public void aBiddingLoaderAsksForItsBidBeforeLoading() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KsSdkInitializer initializer = KuaishouSdkStarter.start(activity.getApplication());
        KsFeedAdLoader feed = new KsFeedAdLoader(activity, initializer,
                new PositionConfigBean.PositionConfigItem(), new AdLoadCallback() {}, new AdViewState(), "1005");
        feed.bidding = true;
        // the SDK's start hands it the app's config (AdSdk.initializeSdk) before it stops at ConfigManager.java:296
        AdSdk.setConfig(AdConfigManager.getInstance().getConfig(new AdSdkParams()));
        try {
            feed.load();
            for (int wait = 0; wait < 50 && !feed.isFailed(); wait++) { // the bid host is a hidden string
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            AdSdk.setConfig(null);
        }

        assertEquals(null, feed.bidResponse);
        assertEquals(true, feed.isFailed());
    }
}
