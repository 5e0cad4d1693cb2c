package com.syvetor.wallpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppPrefsCache;

@RunWith(RobolectricTestRunner.class)
public class Live1WallpaperServiceTest {

    @Test
    public void engineHandsItsSurfaceToTheStepBall() {
        Live1WallpaperService service = Robolectric.buildService(Live1WallpaperService.class).create().get();
        assertTrue(AppPrefsCache.isWallpaperEnabled());

        ReviewLiveWallpaperServiceTest.BitmapHolder holder = new ReviewLiveWallpaperServiceTest.BitmapHolder();
        Live1WallpaperService.LiveEngine engine = service.new LiveEngine(service) {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return holder;
            }

            @Override
            public boolean isPreview() {
                return false;
            }
        };
        engine.onCreate(holder);
        // the wallpaper's SurfaceView1 draws on the engine's surface
        assertEquals(1, holder.callbacks.size());
        assertTrue(holder.callbacks.get(0) instanceof SurfaceView1);

        // the surface builds the ball layer (EventTracker2 -> RedPocketOverlayView -> BallView), whose colours are
        // hidden strings: Color.parseColor("") stops it (BallView.kt:134)
        RuntimeException stop = assertThrows(RuntimeException.class,
                () -> engine.onSurfaceCreated(holder));
        boolean inBall = false;
        for (StackTraceElement element : stop.getStackTrace()) {
            inBall |= BallView.class.getName().equals(element.getClassName());
        }
        assertTrue(inBall);
    }
}
