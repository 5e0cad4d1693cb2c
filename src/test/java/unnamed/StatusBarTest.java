package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Window window = activity.getWindow();

    @Test
    public void statusBarIsColoredAndThePageLaidUnderIt() {
        StatusBarUtils.setStatusBarColor(activity, Color.GREEN);

        assertEquals(Color.GREEN, window.getStatusBarColor());
        assertEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        assertTrue((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
    }

    @Test
    public void statusBarHeightFallsBackToTwentyFiveDp() {
        int expected = ScreenUtils2.dpToPx(activity, 25);

        assertEquals(expected, StatusBarUtils.getStatusBarHeight(activity));
        assertEquals(expected, WindowUtils.getStatusBarHeight(activity));
    }

    @Test
    public void fullScreenWindowUsesTheCutoutArea() {
        WindowUtils.setFullScreen(activity);

        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                window.getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void statusBarIsColoredWithDarkTextOverALightPage() {
        StatusBarUtils3.applyStatusBarStyle(activity, true, Color.WHITE, Color.GRAY);

        assertEquals(Color.WHITE, window.getStatusBarColor());
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        int ui = window.getDecorView().getSystemUiVisibility();
        assertTrue((ui & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
        assertTrue(StatusBarUtils2.isLightStatusBar(activity));

        StatusBarUtils2.clearLightStatusBar(activity);
        assertTrue(!StatusBarUtils2.isLightStatusBar(activity));
    }

    @Test
    public void translucentStatusBarAskedForDarkTextGetsDarkText() {
        StatusBarUtils3.setTranslucentStatusBar(activity, true);

        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        assertTrue(StatusBarUtils2.isLightStatusBar(activity));
    }

    @Test
    public void translucentStatusBarIsTransparentAndLaysThePageUnderIt() {
        window.setStatusBarColor(Color.RED);

        StatusBarUtils2.setTranslucentStatus(activity);

        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        assertEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        assertTrue((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_STABLE) != 0);
    }

    @Test
    public void darkColorsAskForLightIconsAndBrightOnesDoNot() {
        assertTrue(StatusBarUtils4.isColorDark(Color.BLACK, 50));
        assertTrue(!StatusBarUtils4.isColorDark(Color.WHITE, 50));
        assertEquals(255, StatusBarUtils4.calculateBrightness(Color.WHITE));
    }

    @Test
    public void tintViewIsLaidUnderATranslucentStatusBar() {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decor = (ViewGroup) window.getDecorView();
        int before = decor.getChildCount();

        SystemBarTint tint = new SystemBarTint(activity);
        tint.setStatusBarEnabled(true);
        tint.setStatusBarColor(Color.BLUE);

        assertEquals(before + 1, decor.getChildCount());
        View bar = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(Color.BLUE, ((ColorDrawable) bar.getBackground()).getColor());
        assertTrue(tint.isStatusBarEnabled());
    }

    @Test
    public void noTintViewWithoutATranslucentStatusBar() {
        ViewGroup decor = (ViewGroup) window.getDecorView();
        int before = decor.getChildCount();

        SystemBarTint tint = new SystemBarTint(activity);
        tint.setStatusBarColor(Color.BLUE);

        assertEquals(before, decor.getChildCount());
    }
}
