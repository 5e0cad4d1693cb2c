package com.syvetor.step.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.syvetor.step.R;
import com.syvetor.step.consts.debug.StepDebugInformation2Activity;
import com.syvetor.wallpager.SurfaceView1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StepMain1FragmentPreviewTest {

    /** The second debug information screen shows the preview page: the live wallpaper's own surface. */
    @Test
    public void debugScreenShowsTheWallpaperPreviewSurface() {
        StepDebugInformation2Activity screen =
                Robolectric.buildActivity(StepDebugInformation2Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = screen.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        FrameLayout container = page.requireView().findViewById(R.id.fl_container);
        // drawn as a preview (its guide animation's asset names are hidden strings: SurfaceView1.java:576)
        assertTrue(container.getChildAt(0) instanceof SurfaceView1);
    }
}
