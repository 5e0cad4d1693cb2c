package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Navigation bar and display cutout facts of the device and of a shown window.
 */
public class NavigationBarHelper {

    // A device without hardware back and home keys shows the navigation bar
    public static boolean isNavigationBarVisible() {
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        return !(hasBackKey && hasHomeKey);
    }

    public static boolean isNavBarShown(Activity activity) {
        return isNavBarShownByView(activity.getWindow().getDecorView());
    }

    // Whether the window holding the view shows the navigation bar, read from its insets
    public static boolean isNavBarShownByView(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 30) {
            return insets.isVisible(WindowInsets.Type.navigationBars());
        }
        return insets.getStableInsetBottom() > 0 || insets.getStableInsetRight() > 0 || insets.getStableInsetLeft() > 0;
    }

    /**
     * Size taken by the navigation bar: [0] the height of a bar at the bottom, [1] the width of a bar at the side,
     * the real display size less the size left to the app.
     */
    public static int[] getNavBarSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point usable = new Point();
        display.getSize(usable);
        Point real = new Point();
        display.getRealSize(real);
        return new int[]{Math.max(0, real.y - usable.y), Math.max(0, real.x - usable.x)};
    }

    public static boolean hasNotch(Activity activity) {
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
