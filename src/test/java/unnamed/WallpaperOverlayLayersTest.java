package unnamed;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.wallpager.BallView;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperOverlayLayersTest {

    /** Both layers carry the step ball; its colours are hidden strings, so building it stops at BallView.kt:134. */
    @Test
    public void bothOverlayLayersBuildTheStepBall() {
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        assertStopsInBall(() -> new FloatingBallOverlay(width, height));
        assertStopsInBall(() -> new RedPocketOverlayView(width, height, true, false, null));
    }

    private static void assertStopsInBall(ThrowingRunnable build) {
        RuntimeException stop = assertThrows(RuntimeException.class, build);
        boolean inBall = false;
        for (StackTraceElement element : stop.getStackTrace()) {
            inBall |= BallView.class.getName().equals(element.getClassName());
        }
        assertTrue(inBall);
    }
}
