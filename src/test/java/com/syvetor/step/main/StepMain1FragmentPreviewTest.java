package com.syvetor.step.main;

import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.syvetor.step.R;
import com.syvetor.wallpager.SurfaceView1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StepMain1FragmentPreviewTest {

    @Test
    public void pageShowsTheWallpaperPreviewSurface() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StepMain1Fragment fragment = new StepMain1Fragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        FrameLayout container = fragment.requireView().findViewById(R.id.fl_container);
        // the live wallpaper's own surface, drawn as a preview (its guide animation's asset names are hidden
        // strings: SurfaceView1.java:576)
        assertTrue(container.getChildAt(0) instanceof SurfaceView1);
    }
}
