package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class DimensionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dpAndSpFollowTheScreenDensity() {
        assertEquals(2f, ScreenUtils2.getDensity(context), 0f);
        assertEquals(20, ScreenUtils2.dpToPx(context, 10));
        assertEquals(10, ScreenUtils2.pxToDpWithContext(context, 20));
        assertEquals(28, ScreenUtils2.spToPx(context, 14));
        assertEquals(14, ScreenUtils2.pxToSp(context, 28));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void sizesScaleByTheScreensShareOfTheReferenceWidth() {
        // the scales are set before the display is read under its hidden service name (DimenUtils.java:145)
        assertThrows(NullPointerException.class, () -> DimenUtils.initDisplayMetrics(context));

        assertEquals(150, DimenUtils.scaleByWidth(100));
    }
}
