package unnamed;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.syvetor.wallpager.SurfaceView1;

/**
 * The live wallpaper's layer host: it builds the layer the wallpaper shows (the floating ball in its own overlay
 * window when the app may draw over other apps, else the ball and the red pocket drawn on the wallpaper's frames)
 * and hands it the wallpaper's frames, touches and visibility.
 */
public class EventTracker2 {

    private static final EventTracker2 INSTANCE = new EventTracker2();

    private SurfaceView1 view;
    private FrameConfig layer;
    private boolean visible;

    public static EventTracker2 getInstance() {
        return INSTANCE;
    }

    public synchronized void init(SurfaceView1 view, int screenWidth, int screenHeight) {
        this.view = view;
        if (OverlayPermissionGuard.INSTANCE.canShowOverlay()) {
            layer = new FloatingBallOverlay(screenWidth, screenHeight);
        } else {
            layer = new RedPocketOverlayView(screenWidth, screenHeight, true,
                    OverlayPermissionGuard.INSTANCE.isEnvironmentValid(), loaded -> onRedPocketLoaded(loaded));
        }
        layer.setVisible(visible);
    }

    /** Whether the layer draws on the wallpaper's frames, so that the wallpaper must keep redrawing them. */
    public synchronized boolean isEnabled() {
        return layer != null && !(layer instanceof FloatingBallOverlay);
    }

    public synchronized void setVisible(boolean visible) {
        this.visible = visible;
        if (layer != null) {
            layer.setVisible(visible);
        }
    }

    public synchronized void draw(Canvas canvas) {
        if (layer != null && canvas != null) {
            layer.draw(canvas);
        }
    }

    /** Draws the layer on a frame the wallpaper draws outside its refresh loop. */
    public synchronized void drawPreview(Canvas canvas) {
        draw(canvas);
    }

    public synchronized void onTouchEvent(MotionEvent event) {
        if (layer != null) {
            layer.onTouchEvent(event);
        }
    }

    /** The screen came on: the floating ball shows its red pocket. */
    public synchronized void track() {
        if (layer instanceof FloatingBallOverlay) {
            ((FloatingBallOverlay) layer).showRedPocket();
        }
    }

    /** The user granted drawing over other apps: the wallpaper rebuilds its layer as the floating ball. */
    public void trackGranted() {
        restartRendering();
    }

    /** The user refused drawing over other apps: the wallpaper rebuilds its layer to draw the ball itself. */
    public void reportRejectOverlay() {
        restartRendering();
    }

    private void restartRendering() {
        SurfaceView1 current;
        synchronized (this) {
            current = view;
        }
        if (current != null) {
            current.restartRendering();
        }
    }

    private void onRedPocketLoaded(Boolean loaded) {
        SurfaceView1 current;
        synchronized (this) {
            current = view;
        }
        if (Boolean.TRUE.equals(loaded) && current != null) {
            current.drawFrame();
        }
    }
}
