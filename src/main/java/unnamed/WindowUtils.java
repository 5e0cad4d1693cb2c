/*
 * Prepares an activity's window to draw full screen: on API 28 and above it allows layout into
 * short-edge display cutouts, and on API 26 and 27, for one brand whose reflective lookup returns
 * a matching value, it calls a Window method by reflection with the stable and hide-navigation
 * layout flags. It also caches the status bar height and forwards notch detection.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class WindowUtils {

    /**
     * System UI layout flags, same values as View.SYSTEM_UI_FLAG_LAYOUT_STABLE,
     * View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
     */
    public static final int UI_FLAG_LAYOUT_STABLE = 0x00000100;
    public static final int UI_FLAG_LAYOUT_HIDE_NAVIGATION = 0x00000200;
    public static final int UI_FLAG_LAYOUT_FULLSCREEN = 0x00000400;

    /**
     * The cutout mode is applied first, then the brand-specific flags, both on the same Window.
     */
    public static void setFullScreen(Activity activity) {
        setCutoutMode(activity);
        applyCompatFlags(activity);
    }

    public static void setCutoutMode(Activity activity) {
        setDisplayCutoutMode(activity.getWindow());
    }

    public static void applyCompatFlags(Activity activity) {
        applyBrandFlags(activity.getWindow());
    }

    public static void applyBrandFlags(Window window) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // 8.0和8.1，特定品牌系统需要设置这两个标志，实现全屏效果
        if (sdkVersion == 26 || sdkVersion == 27) {
            // Both conditions must hold; if the reflective lookup fails it returns its default
            // value, which is what gets compared.
            if (Build.BRAND.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) &&
                    invokeLookup(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{})).equals(
                            StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                try {
                    Method method = Window.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), int.class);
                    // The combined argument is 0x100 | 0x200 = 0x300; if the method is missing or
                    // throws, the error is printed and the window keeps its current flags.
                    method.invoke(window, UI_FLAG_LAYOUT_STABLE | UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Calls a static (String, String) -> String method by reflection, falling back to the default value
    private static String invokeLookup(String key, String defaultValue) {
        String value = defaultValue;
        try {
            @SuppressLint("PrivateApi")
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method method = clazz.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class, String.class);
            // The Class object is passed as the receiver, which reflection ignores for a static
            // method.
            value = (String) method.invoke(clazz, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean isNotchScreen(Activity activity) {
        return NavigationBarHelper.hasNotch(activity);
    }

    /**
     * -1 marks the height as not yet computed; the first value found for a non-null activity is
     * reused by every later call.
     */
    private static int cachedStatusBarHeight = -1;

    public static int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        } else {
            if (cachedStatusBarHeight == -1) {
                cachedStatusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
            }
            return cachedStatusBarHeight;
        }
    }

    public static void applyWindowFlags(Window window) {
        applyBrandFlags(window);
    }

    public static void setDisplayCutoutMode(Window window) {
        // The cutout mode field and its short-edges constant exist only from API 28, hence the
        // version guard.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }
    }
}
