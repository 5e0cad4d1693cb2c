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

import java.time.Duration;

/**
 * The Kuaishou splash ad: loaded once the SDK is started, shown into the launch screen's container, and closed
 * when its show time ends.
 */
@RunWith(RobolectricTestRunner.class)
public class KsSplashAdHolderTest {

    @Test
    public void loadsShowsInTheContainerAndClosesAtTheEnd() {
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
            public void onAdShown() {
                events.append("shown ");
            }

            @Override
            public void onAdClosed() {
                events.append("closed ");
            }
        };
        AdViewState state = new AdViewState();
        state.setContainer(container);

        KsSplashAdHolder splash = new KsSplashAdHolder(activity, initializer,
                new PositionConfigBean.PositionConfigItem(), listener, state, "1003");
        splash.load();
        shadowOf(Looper.getMainLooper()).idle();
        splash.doShow(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals("loaded shown closed ", events.toString());
    }
}
