package com.syvetor.wallpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewLiveWallpaperServiceTest {

    /** A wallpaper surface backed by a bitmap, counting the frames posted. */
    static class BitmapHolder implements SurfaceHolder {
        final Bitmap bitmap = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
        final List<Callback> callbacks = new ArrayList<>();
        int posted;

        @Override public void addCallback(Callback callback) { callbacks.add(callback); }
        @Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { posted++; }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 36, 64); }
        @Override public Surface getSurface() { return null; }
    }

    @Test
    public void engineDrawsTheReviewBackgroundWhileVisibleOnly() {
        ReviewLiveWallpaperService service = Robolectric.buildService(ReviewLiveWallpaperService.class).create().get();
        BitmapHolder holder = new BitmapHolder();
        ReviewLiveWallpaperService.ReviewEngine engine = service.new ReviewEngine(service) {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return holder;
            }
        };
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, 0, 36, 64);
        assertEquals(0, holder.posted);

        engine.onVisibilityChanged(true);
        assertTrue(holder.posted > 0);
        // res/drawable/reveiew_bg fills the surface
        assertEquals(Color.rgb(232, 245, 233), holder.bitmap.getPixel(18, 32));

        int posted = holder.posted;
        engine.onVisibilityChanged(false);
        engine.onSurfaceChanged(holder, 0, 36, 64);
        assertEquals(posted, holder.posted);
    }
}
