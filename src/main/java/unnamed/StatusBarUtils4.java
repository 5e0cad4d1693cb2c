/*
 * Sets the status bar color and light or dark icon mode through reflection. A static block looks
 * up, once, an Activity method taking an int, an Activity method taking a boolean, a
 * WindowManager.LayoutParams field and a View flag constant. setStatusBarColor prefers the int
 * method; otherwise it judges whether the color is dark. It then falls back to the boolean method,
 * the layout parameter field or system UI visibility flags. Failed lookups leave their handles
 * null or zero, and every reflective error is printed and swallowed.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarUtils4 {
    /**
     * The three reflective handles stay null when their lookup fails, and each caller tests for
     * null before use.
     */
    private static Method statusBarColorMethod;
    private static Field extraFlagsField;
    private static Method lightStatusBarMethod;
    /**
     * Stays 0 if its lookup fails, which makes setLightSystemUi leave the visibility flags
     * unchanged, since OR with 0 and AND with ~0 change nothing.
     */
    private static int lightStatusBarFlag;

    static {
        // getMethod finds only public methods, including inherited ones; a miss is printed and
        // leaves the handle null.
        try {
            statusBarColorMethod = Activity.class.getMethod(StringDecoder.decode(new byte[]{},
                    new byte[]{}), int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            lightStatusBarMethod = Activity.class.getMethod(StringDecoder.decode(new byte[]{},
                    new byte[]{}), boolean.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            extraFlagsField = WindowManager.LayoutParams.class.getField(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        try {
            // getInt(null) reads a static field, so no View instance is needed.
            lightStatusBarFlag = View.class.getField(StringDecoder.decode(new byte[]{},
                    new byte[]{})).getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    public static void setStatusBarColor(Activity activity, int statusColor) {
        if (statusBarColorMethod != null) {
            try {
                statusBarColorMethod.invoke(activity, statusColor);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // A brightness below 50 counts as dark: pure black gives 0, so setLightBar is true,
            // while 0xFF336699 gives 92 and so false.
            boolean setLightBar = isColorDark(statusColor, 50);
            if (extraFlagsField != null) {
                // setLightBar is also passed as setWindowFlags, so if the boolean Activity method
                // is missing, the window fallback runs only for dark colors.
                setLightStatusBarInternal(activity, setLightBar, setLightBar);
                // Stores the color value in the reflective layout field, then sets the light
                // system UI flag on API levels above 22.
                applyStatusBarColor(activity.getWindow(), statusColor);
            } else {
                setLightStatusBar(activity, setLightBar);
            }
        }
    }

    /**
     * Writes the value into the reflective layout field. It calls setAttributes only when the
     * value differs, so an unchanged value triggers no window attribute update.
     */
    private static void setWindowExtraFlags(Window window, int statusColor) {
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (extraFlagsField != null) {
            try {
                int oldFlags = extraFlagsField.getInt(attrs);
                if (oldFlags != statusColor) {
                    extraFlagsField.set(attrs, statusColor);
                    window.setAttributes(attrs);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static void applyStatusBarColor(Window window, int color) {
        try {
            setWindowExtraFlags(window, color);
            // Above API 22 the light status bar flag is always switched on here, whatever the
            // color.
            if (Build.VERSION.SDK_INT > 22) {
                setLightSystemUi(window.getDecorView(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a named int constant from the layout params class and adds it to, or clears it from,
     * another int field read by name. Returns true only when that field's value changed; a missing
     * field or any other error returns false. Example: field 0b0100 with flag 0b0001 and addFlag
     * true becomes 0b0101 and returns true; a second identical call returns false.
     */
    private static boolean setFlagByName(WindowManager.LayoutParams lp, String FlagName, boolean addFlag) {
        boolean bFlagExist = false;
        try {
            Field surfaceReadyFlagField = lp.getClass().getDeclaredField(FlagName);
            // getDeclaredField can return non-public fields, so access is opened before each read
            // or write.
            surfaceReadyFlagField.setAccessible(true);
            int surfaceReadyFlagValue = surfaceReadyFlagField.getInt(lp);

            Field fieldShowWallPaper = lp.getClass().getDeclaredField(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            fieldShowWallPaper.setAccessible(true);
            int valShowWallPaper = fieldShowWallPaper.getInt(lp);
            int finalVal = (addFlag)
                    ? valShowWallPaper | surfaceReadyFlagValue
                    : (valShowWallPaper & ~surfaceReadyFlagValue);
            if (valShowWallPaper != finalVal) {
                fieldShowWallPaper.setInt(lp, finalVal);
                bFlagExist = true;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bFlagExist;
    }

    public static void setLightStatusBar(Activity activity, boolean setLightBar) {
        // This public entry always allows the window fallback when the boolean Activity method is
        // missing.
        setLightStatusBarInternal(activity, setLightBar, true);
    }

    private static void setLightSystemUi(View decorView, boolean lightStatusBar) {
        // Visibility is rewritten only when the computed flags differ, so repeating the same mode
        // does no work.
        int systemUiVisibility = decorView.getSystemUiVisibility();
        int flags = systemUiVisibility;
        if (lightStatusBar) {
            flags |= lightStatusBarFlag;
        } else {
            flags &= ~lightStatusBarFlag;
        }
        if (flags != systemUiVisibility) {
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * A larger darkLevel counts more colors as dark; the brightness scale runs from 0 to 255.
     */
    public static boolean isColorDark(int color, int darkLevel) {
        return StatusBarUtils4.calculateBrightness(color) < darkLevel;
    }

    private static void setLightStatusBarInternal(Activity activity, boolean setLightBar, boolean setWindowFlags) {
        if (lightStatusBarMethod != null) {
            try {
                lightStatusBarMethod.invoke(activity, setLightBar);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            if (setWindowFlags)
                setLightStatusBarForWindow(activity.getWindow(), setLightBar);
        }
    }

    public static void setLightStatusBarForWindow(Window window, boolean setLightBar) {
        // Below Android M, light mode is toggled with setFlagByName on layout parameter fields.
        // From M on, it uses the decor view's system UI visibility flags.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setFlagByName(window.getAttributes(), StringDecoder.decode(new byte[]{},
                    new byte[]{}), setLightBar);
        } else {
            final View decorView = window.getDecorView();
            if (decorView != null) {
                setLightSystemUi(decorView, setLightBar);
                // After the visibility flag is set, the reflective layout field is reset to 0.
                setWindowExtraFlags(window, 0);
            }
        }
    }

    /**
     * Weights red, green and blue by 38, 75 and 15, which total 128, so shifting right by 7
     * divides by 128 and keeps the result in 0 to 255; alpha is masked off. For 0xFF336699: (51·38
     * + 102·75 + 153·15) >> 7 = 11883 >> 7 = 92.
     */
    public static int calculateBrightness(int color) {
        return ((((0x00ff0000 & color) >> 16) * 38)
                + (((0x0000ff00 & color) >> 8) * 75)
                + (((0x000000ff & color)) * 15)) >> 7;
    }
}
