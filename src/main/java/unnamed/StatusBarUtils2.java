/*
 * Static helpers that style the status bar and fit views around it, branching on API level: light
 * icons and direct color from API 23, window color from API 21, and a SystemBarTint helper on API
 * 19–20. One cached status bar height is shared by every caller. getStatusBarHeight fills it
 * lazily through initStatusBarHeight, which reads the visible display frame and falls back to a
 * dimension resource. The padding, margin and height helpers all size views from that cached
 * value.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class StatusBarUtils2 {

    /**
     * Zero or less means not measured yet; once positive it is reused for every activity and never
     * measured again.
     */
    private static int statusBarHeight = 0;

    public static void setLightStatusBar(Activity activity) {
        if (activity == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int ui = decor.getSystemUiVisibility();
            // OR-ing keeps every other visibility bit and only adds the light-status flag.
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(ui);
        }
    }

    public static void clearLightStatusBar(Activity activity) {
        if (activity == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int ui = decor.getSystemUiVisibility();
            // AND with the complement clears just the light-status bit and leaves the rest
            // untouched.
            ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(ui);
        }
    }

    public static boolean isLightStatusBar(Activity activity) {
        if (activity == null) return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
            // Below API 23 this always reports false, because the flag is never set there.
            return (ui & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        return false;
    }


    /**
     * Sets the view's top padding to the status bar height.
     */
    public static void applyStatusBarPadding(Activity activity, View targetView) {
        if (activity == null) return;

        try {
            // The top padding is replaced, not added to, so repeated calls do not stack; any
            // exception, including a null targetView, is caught and printed.
            int statusHeight = getStatusBarHeight(activity);
            targetView.setPadding(
                    targetView.getPaddingLeft(),
                    statusHeight,
                    targetView.getPaddingRight(),
                    targetView.getPaddingBottom()
            );
            targetView.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the top margin of the content root to the status bar height.
     */
    public static void applyStatusBarMargin(Activity activity) {
        if (activity == null) return;

        int statusHeight = getStatusBarHeight(activity);
        View contentView = activity.findViewById(android.R.id.content);

        if (contentView instanceof ViewGroup) {
            View rootView = ((ViewGroup) contentView).getChildAt(0);
            if (rootView != null) {
                // The cast assumes the root child has FrameLayout params; a different type throws
                // ClassCastException, which this method does not catch.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                // Assigned rather than added, so with a height of 63 px the margin becomes 63 no
                // matter what it was before.
                params.topMargin = statusHeight;
                rootView.setLayoutParams(params);
            }
        }
    }

    /**
     * Removes the status bar height from the top margin of the content root.
     */
    public static void clearStatusBarMargin(Activity activity) {
        if (activity == null) return;

        int statusHeight = getStatusBarHeight(activity);
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView instanceof ViewGroup) {
            View rootView = ((ViewGroup) contentView).getChildAt(0);
            if (rootView != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                // The guard keeps the margin from going negative; for example, a 40 px margin with
                // a 63 px bar is left as it is.
                if (params != null && params.topMargin >= statusHeight) {
                    params.topMargin -= statusHeight;
                    rootView.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Sets the view's height to the given height plus the status bar height.
     */
    public static void setViewHeightWithStatusBar(Activity activity, View targetView, int targetHeight) {
        if (activity == null) return;

        try {
            int statusHeight = getStatusBarHeight(activity);
            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            // For example, a targetHeight of 100 with a 63 px bar gives a height of 163 px.
            params.height = targetHeight + statusHeight;
            targetView.setLayoutParams(params);
            targetView.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resetViewHeight(Activity activity, View targetView) {
        // Passing 0 leaves the view exactly as tall as the status bar, for example 63 px, not
        // zero.
        setViewHeightWithStatusBar(activity, targetView, 0);
    }

    /**
     * Sets the view's top margin to the status bar height.
     */
    public static <T extends ViewGroup.MarginLayoutParams> void setViewTopMargin(Activity activity, View view) {
        if (activity == null) return;

        try {
            int statusHeight = getStatusBarHeight(activity);
            // The cast is checked against MarginLayoutParams; a mismatch or a null view is caught
            // below, and the params object is changed in place.
            T params = (T) view.getLayoutParams();
            params.topMargin = statusHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initStatusBarHeight(Activity activity) {
        if (activity == null) return;

        // Measurement runs only while the cache is unset, so a positive value is kept for the life
        // of the process.
        if (statusBarHeight <= 0) {
            Rect rectangle = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
            // The top of the visible frame is used as the height; it can come back as 0, which
            // triggers the fallback below.
            statusBarHeight = rectangle.top;

            // Fall back to the dimension resource when the visible frame reports no top inset
            if (statusBarHeight <= 0) {
                Resources resources = activity.getResources();
                int resourceId = resources.getIdentifier(StringDecoder.decrypt(new byte[]{}, new byte[]{}),
                        StringDecoder.decrypt(new byte[]{}, new byte[]{}),
                        StringDecoder.decrypt(new byte[]{}, new byte[]{}));
                // If the identifier lookup returns 0, getDimensionPixelSize throws
                // Resources.NotFoundException, and nothing here catches it.
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }
    }

    /**
     * Applies the status bar color; the color and dark icons are used from API 23,
     * older versions use the fallback color.
     */
    public static void setStatusBarStyle(Activity activity, boolean darkIcon, int backgroundColor, int lowApiBackgroundColor) {
        if (activity == null) return;

        Window window = activity.getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clearing translucency and requesting a fullscreen, stable layout lets content draw
            // behind the bar while the window paints its own bar color.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // This call replaces all the visibility flags, which also drops any earlier
            // light-status flag, so dark icons must be set afterwards, as in the next branch.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window ignores setStatusBarColor.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(backgroundColor);

                if (darkIcon) {
                    // When darkIcon is false no clear is needed, because the flag reset above has
                    // already removed light icons.
                    setLightStatusBar(activity);
                }
            } else {
                // On API 21–22 the light-icon flag does not exist, so only the fallback color is
                // applied.
                window.setStatusBarColor(lowApiBackgroundColor);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19–20 the bar is made translucent and the tint helper draws the color behind
            // it; any failure in the helper is silently ignored.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            try {
                SystemBarTint tintHelper = new SystemBarTint(activity);
                tintHelper.setStatusBarEnabled(true);
                tintHelper.setBarColor(lowApiBackgroundColor);
            } catch (Exception e) {
            }
        }
    }

    public static void setStatusBarColor2(Activity activity, int color) {
        if (activity == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // Unlike setStatusBarStyle, no window flags are changed here before the color is
                // set.
                window.setStatusBarColor(color);
            } else {
                // Before API 21 the color is drawn by the tint helper
                try {
                    SystemBarTint tintHelper = new SystemBarTint(activity);
                    tintHelper.setStatusBarEnabled(true);
                    tintHelper.setStatusBarColor(color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void setTranslucentStatus(Activity activity) {
        if (activity == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                );
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // A transparent color combined with the fullscreen layout flags lets the content
                // show through the status bar area.
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                try {
                    SystemBarTint tintHelper = new SystemBarTint(activity);
                    // On API 19–20 this only disables the tint helper; no translucent flag is
                    // added.
                    tintHelper.setStatusBarEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the cached status bar height, measuring it on first use.
     */
    public static int getStatusBarHeight(Activity activity) {
        // With a null activity and an empty cache, initStatusBarHeight returns early and 0 is
        // returned, so callers then apply a zero offset.
        if (statusBarHeight <= 0) {
            initStatusBarHeight(activity);
        }
        return statusBarHeight;
    }
}
