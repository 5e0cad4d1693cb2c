/*
 * Static helpers that style the system status bar: translucent or coloured backgrounds, dark
 * status bar icons through one of three strategies, display cutout layout, and status bar height.
 * setLightStatusBar tries the strategies in a fixed order and stores the first one that works in
 * statusBarMode, which later calls to setLightStatusBar and isLightStatusBarMode reuse. The status
 * bar height and the light status bar flag are resolved by reflection on first use and cached in
 * static fields. Many branches depend on the API level and on RootChecker property checks.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    private final static int MODE_NONE = 0;
    private final static int MODE_MIUI = 1;
    private final static int MODE_FLYME = 2;
    private final static int MODE_ANDROID_M = 3;

    private static final int DEFAULT_STATUS_BAR_DP = 25;
    /**
     * MODE_NONE until setLightStatusBar finds a working strategy; it is never reset, so the first
     * success fixes the strategy for the process.
     */
    private static int statusBarMode = MODE_NONE;
    /**
     * -1 means not yet computed; after computing it may legitimately be 0.
     */
    private static int statusBarHeight = -1;
    /**
     * Stays null until a lookup succeeds, so a failed lookup is repeated on the next call.
     */
    private static Integer lightStatusBarFlag;

    /**
     * -1 means unset; when set, initStatusBarHeight uses it as the pixels-per-dp factor for the
     * fallback height.
     */
    public static float statusBarScale = -1;
    public static float heightScale = -1;

    /**
     * Reapplies the cached strategy with the light setting on; MODE_NONE or an unknown mode gives
     * false.
     */
    private static boolean setStatusBarMode(Activity activity, int lightStatusBarMode) {
        if (lightStatusBarMode == MODE_MIUI) {
            return setMiuiStatusBarMode(activity.getWindow(), true);
        } else if (lightStatusBarMode == MODE_FLYME) {
            return setFlymeStatusBarDark(activity.getWindow(), true);
        } else if (lightStatusBarMode == MODE_ANDROID_M) {
            return setLightStatusBarMode(activity.getWindow(), true);
        }
        return false;
    }

    /**
     * Applies the non-light setting through the cached strategy and returns whether that call
     * succeeded; with no strategy chosen it returns true, and only a null activity or a failed
     * clear gives false.
     */
    public static boolean isLightStatusBarMode(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (statusBarMode == MODE_NONE) {
            return true;
        } else if (statusBarMode == MODE_MIUI) {
            return setMiuiStatusBarMode(activity.getWindow(), false);
        } else if (statusBarMode == MODE_FLYME) {
            return setFlymeStatusBarDark(activity.getWindow(), false);
        } else if (statusBarMode == MODE_ANDROID_M) {
            return setLightStatusBarMode(activity.getWindow(), false);
        }
        return true;
    }

    public static void setTranslucent(Activity activity) {
        setTranslucentStatus(activity.getWindow());
    }

    public static void setTranslucentStatus(Window window) {
        // ARGB 0x40000000 is black at alpha 0x40, about 25% opacity.
        setStatusBarColor(window, 0x40000000);
    }

    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        setStatusBarColor(activity.getWindow(), color);
    }

    @TargetApi(19)
    public static void setStatusBarColor(Window window, @ColorInt int color) {
        // Does nothing below API 19, or below API 26 when RootChecker reports its brand marker.
        if (!isTranslucentSupported()) {
            return;
        }
        // On API 28+ with a visible navigation bar, content is also allowed into the short-edge
        // cutout area.
        if (Build.VERSION.SDK_INT >= 28 && NavigationBarHelper.isNavigationBarVisible()) {
            applyCutoutWhenAttached(window);
        }
        // Older or flagged devices get the legacy translucent flag; otherwise, from API 21 the
        // window draws its own status bar background while the layout flags let content extend
        // beneath it. Below API 21 this branch is skipped and nothing is changed.
        if (RootChecker.isVersionBelowEight() || (RootChecker.hasRomProperty() && (Build.VERSION.SDK_INT < 23))) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= 21) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= 23 && isCustomRom()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Color.TRANSPARENT & 0 is 0, so this path ignores the requested colour and leaves
                // the bar fully transparent.
                window.setStatusBarColor(Color.TRANSPARENT & 0x00000000);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        }
    }

    public static void setStatusBarScale(float statusbarScale) {
        StatusBarUtils.statusBarScale = statusbarScale;
    }

    public static void setHeightScale(float heightScale) {
        StatusBarUtils.heightScale = heightScale;
    }

    private static boolean isSpecialRom() {
        // True when any one of the RootChecker property checks passes; the test-keys check counts
        // only below API 23.
        if (RootChecker.isTestKeysPropertySet() && Build.VERSION.SDK_INT < 23) {
            return true;
        }
        if (RootChecker.isUserDebugPropertySet()) {
            return true;
        }
        if (RootChecker.isEngPropertySet()) {
            return true;
        }
        if (RootChecker.isDevKeysPropertySet()) {
            return true;
        }
        if (RootChecker.isDebugPropertySet()) {
            return true;
        }
        return false;
    }

    public static boolean isCustomRom() {
        // True unless either RootChecker model check matches.
        if (RootChecker.hasEmulatorModel()) {
            return false;
        }
        if (RootChecker.hasDeviceModelMarker()) {
            return false;
        }
        return true;
    }

    private static boolean isTranslucentSupported() {
        return Build.VERSION.SDK_INT >= 19 && (!RootChecker.hasBrandMarker() || Build.VERSION.SDK_INT >= 26);
    }

    public static boolean setMiuiStatusBarMode(Window window, boolean darkMode) {
        // Loads a class and an int flag field by reflection, then calls a two-int method on the
        // window with (value, mask): passing the flag as both sets the bit, passing 0 with the
        // flag as mask clears it. Any reflection failure, or a null window, yields false.
        if (null != window) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                int darkModeFlag = layoutParams.getField(StringDecoder.decode(new byte[]{}, new byte[]{})).getInt(layoutParams);
                Method m = clazz.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), new Class[]{int.class, int.class});
                if (darkMode) {
                    m.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    m.invoke(window, 0, darkModeFlag);
                }
                return true;
            } catch (Exception ignore) {
            }
        }
        return false;
    }

    @TargetApi(23)
    private static boolean setLightStatusBarMode(Window window, boolean enable) {
        window.getDecorView().setSystemUiVisibility(buildVisibilityFlags(window,
                enable ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        if (RootChecker.isTestKeysPropertySet()) {
            setMiuiStatusBarMode(window, enable);
        }
        return true;
    }

    // keeps layout, fullscreen, navigation and immersive flags that are already set on the decor view
    @TargetApi(23)
    private static int buildVisibilityFlags(Window window, int newVis) {
        // Example: if the decor view has FULLSCREEN and HIDE_NAVIGATION set and newVis is
        // LIGHT_STATUS_BAR, the result is LIGHT_STATUS_BAR | FULLSCREEN | HIDE_NAVIGATION; bits
        // outside the checked list, such as LAYOUT_STABLE, are not carried over.
        int newVisWithFlags = newVis;
        newVisWithFlags = applyFlagIfSet(window, newVisWithFlags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        newVisWithFlags = applyFlagIfSet(window, newVisWithFlags, View.SYSTEM_UI_FLAG_FULLSCREEN);
        newVisWithFlags = applyFlagIfSet(window, newVisWithFlags, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        newVisWithFlags = applyFlagIfSet(window, newVisWithFlags, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        newVisWithFlags = applyFlagIfSet(window, newVisWithFlags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        return applyFlagIfSet(window, newVisWithFlags, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static int applyFlagIfSet(Window window, int newVis, int flag) {
        int current = window.getDecorView().getSystemUiVisibility();
        // All bits of flag must already be set for it to be copied; the decor view is re-read on
        // every call.
        return ((current & flag) == flag) ? (newVis | flag) : newVis;
    }

    /**
     * Order of attempts: the reflective strategy, only on devices isSpecialRom accepts, then the
     * layout-params strategy, then the standard API 23 flag. Because setFlymeStatusBarDark applies
     * the standard flag before its own reflection, on API 23+ icons may already be dark even when
     * that attempt returns false. Below API 19, or on API 19-22 when both reflective attempts
     * fail, the result is false and the mode stays MODE_NONE, so the search is repeated next time.
     */
    public static boolean setLightStatusBar(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (RootChecker.hasDeviceModelMarker()) {
            return false;
        }
        // Once a strategy is cached, it is reapplied and no other strategy is tried.
        if (statusBarMode != MODE_NONE) {
            return setStatusBarMode(activity, statusBarMode);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            if (isSpecialRom() && setMiuiStatusBarMode(activity.getWindow(), true)) {
                statusBarMode = MODE_MIUI;
                return true;
            } else if (setFlymeStatusBarDark(activity.getWindow(), true)) {
                statusBarMode = MODE_FLYME;
                return true;
            } else if (Build.VERSION.SDK_INT >= 23) {
                setLightStatusBarMode(activity.getWindow(), true);
                statusBarMode = MODE_ANDROID_M;
                return true;
            }
        }
        // 如果是不支持的则禁止掉
        return false;
    }

    public static boolean setFlymeStatusBarDark(Window window, boolean dark) {
        if (window != null) {
            // The standard light flag is applied first on every call, whether or not the
            // reflective part below succeeds.
            setLightStatusBarMode(window, dark);
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field and the current value from an instance field
                // of the window's LayoutParams. Example: value 0b0100 with bit 0b0001 becomes
                // 0b0101 when dark and stays 0b0100 otherwise; setAttributes pushes the change to
                // the window.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                return true;
            } catch (Exception ignore) {
            }
        }

        return false;
    }

    public static void applyDisplayCutout(Window window, View contentView) {
        applyCutoutMode(window, contentView);
    }

    @TargetApi(28)
    private static void applyCutoutWhenAttached(Window window) {
        View decorView = window.getDecorView();
        if (decorView != null) {
            if (ViewCompat.isAttachedToWindow(decorView)) {
                applyCutoutMode(window, decorView);
            } else {
                decorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                        view.removeOnAttachStateChangeListener(this);
                        applyDisplayCutout(window, view);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                    }
                });
            }
        }
    }

    @TargetApi(28)
    private static void applyCutoutMode(Window window, View decorView) {
        // The cutout mode is changed only when the insets report a cutout; otherwise the window
        // attributes are left as they are.
        if (decorView.getRootWindowInsets() != null
                && decorView.getRootWindowInsets().getDisplayCutout() != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(layoutParams);
        }
    }

    public static Integer getLightStatusBarFlag(Context context) {
        if (lightStatusBarFlag != null) {
            return lightStatusBarFlag;
        }
        PackageManager pm = context.getPackageManager();
        String fieldName = null;
        String[] list = pm.getSystemSharedLibraryNames();
        // The loop does not break, so when several libraries match, the last matching entry
        // decides the field name.
        for (String lib : list) {
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(lib)) {
                fieldName = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (lib.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                fieldName = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }

        if (fieldName != null) {
            try {
                Field field = View.class.getField(fieldName);
                // Only an int field on View is accepted; its static value is cached for later
                // calls.
                if (field != null && field.getType() == Integer.TYPE) {
                    lightStatusBarFlag = field.getInt(null);
                }
            } catch (Exception ignore) {
            }
        }
        return lightStatusBarFlag;
    }

    public static int getStatusBarHeight(Context context) {
        // Once computed, even a result of 0 is kept, because only -1 triggers recomputation.
        if (statusBarHeight == -1) {
            initStatusBarHeight(context);
        }
        return statusBarHeight;
    }

    private static void initStatusBarHeight(Context context) {
        Class<?> localClass;
        Object localObject = null;
        Field localField = null;
        try {
            // Instantiates a class by reflection and reads a field holding a dimension resource
            // id; on builds RootChecker flags, an alternative field is tried first. Failures are
            // printed and leave the height at -1.
            localClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            localObject = localClass.newInstance();
            if (RootChecker.isSuspiciousBuild()) {
                try {
                    localField = localClass.getField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                }
            }
            if (localField == null) {
                localField = localClass.getField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        if ((localField != null) && (localObject != null)) {
            try {
                int i = Integer.parseInt(localField.get(localObject).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(i);
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
        // On large screens a resolved height above 25dp is replaced by 0. Otherwise a missing or
        // non-positive height falls back to 25dp, or to statusBarScale * 25 rounded: a scale of
        // 2.75 gives 68.75 + 0.5 = 69.25, truncated to 69.
        if (RootChecker.isLargeScreenCached(context) && statusBarHeight > ScreenUtils2.dpToPx(context, DEFAULT_STATUS_BAR_DP)) {
            statusBarHeight = 0;
        } else if (statusBarHeight <= 0) {
            if (statusBarScale == -1) {
                statusBarHeight = ScreenUtils2.dpToPx(context, DEFAULT_STATUS_BAR_DP);
            } else {
                statusBarHeight = (int) (statusBarScale * DEFAULT_STATUS_BAR_DP + 0.5f);
            }
        }
    }

    public static boolean isFullScreen(Activity activity) {
        try {
            // A null activity or window throws inside the try and ends in false.
            if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
