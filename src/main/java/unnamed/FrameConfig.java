package unnamed;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * A layer the live wallpaper draws on its frames: it draws itself, learns when the wallpaper is shown or hidden,
 * and receives the wallpaper's touches.
 */
public interface FrameConfig {

    void draw(Canvas canvas);

    void setVisible(boolean visible);

    void onTouchEvent(MotionEvent event);
}
