package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.exception.HandlerException;
import com.syvetor.step.deskcomponent.DeskComponentsSettingActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationHelperTest {

    /**
     * A page's route URI opens the app screen registered under its path: the Application hands ARouter the routes and
     * its interceptor service, which every activity route passes.
     */
    @Test
    public void aRouteUriOpensItsAppScreen() {
        Application app = RuntimeEnvironment.getApplication();

        NavigationHelper2.openUri("step://app/step/DeskComponentsSettingActivity", app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DeskComponentsSettingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * The floating ball's tap (FloatingBallOverlay, RedPocketOverlayView) opens the home screen: the push info for the
     * page is left, then the home route, a hidden string, is refused by ARouter (NavigationHelper.kt:73).
     */
    @Test
    public void openingTheHomeScreenStopsAtItsHiddenRoute() {
        PushInfoHolder.getInstance().consumePushInfo();
        boolean foreground = DebugSettings.enabled;
        DebugSettings.enabled = false; // the ball is tapped while the app is in the background
        HandlerException stop;
        try {
            stop = assertThrows(HandlerException.class, NavigationHelper.INSTANCE::launchMain);
        } finally {
            DebugSettings.enabled = foreground;
        }

        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(frame ->
                frame.getClassName().equals(NavigationHelper.class.getName())
                        && frame.getMethodName().equals("openHome")));
        // the push info's key and value are hidden strings too
        assertEquals("{\"\":\"\"}", PushInfoHolder.getInstance().consumePushInfo());
    }
}
