package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syvetor.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColdStartTest {

    /**
     * The Application's start runs AppBootstrapper: the ad SDK is pre-initialised and ActivityLifecycleTracker is
     * registered, so the main screen it opens is on the activity stack.
     */
    @Test
    public void applicationStartsSdkAndTracksActivities() {
        assertTrue(AdSdk.isInitialized() || AdSdk.isInitializing());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(main, ActivityStackManager.getInstance().getTopActivity());
    }
}
