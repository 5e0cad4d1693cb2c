/*
 * Tints the status and navigation bar areas of an activity by adding plain views to the window's
 * decor view. The constructor decides which bars are translucent from the theme and window flags,
 * measures the bars through the nested SystemBarConfig, and adds a hidden view for each
 * translucent bar. The public setters then change color, drawable, resource, alpha or visibility,
 * and each does nothing for a bar whose view was never added. SystemBarConfig reads dimension
 * resources by name, lets a value fetched reflectively at class load override whether a nav bar
 * exists, and reports insets for laying out content.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class SystemBarTint {
    /**
     * Default background of both tint views; it is set when each view is created and stays until a
     * color, drawable or resource setter replaces it.
     */
    public static final int SHADOW_COLOR = -1728053248;
    /**
     * Filled once by the static initializer and read through getNavBarOverride in checkHasNavBar;
     * stays null below API 19 or when the reflective lookup throws.
     */
    private static String navBarOverride;
    private View statusBarView;
    private boolean navBarEnabled;
    private boolean statusBarEnabled;
    private View navBarView;
    private boolean translucentStatus;
    private boolean translucentNav;
    /**
     * Bar measurements captured once at construction; this class never refreshes them.
     */
    private final SystemBarConfig config2;

    static {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                // Loads a class and a static String-taking method by decoded names, makes the
                // method accessible and calls it with one decoded argument; any Throwable,
                // including a missing class or method, leaves the value null.
                Class<?> targetClass = Class.forName(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));

                Method getterMethod = targetClass.getDeclaredMethod(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}), String.class);

                getterMethod.setAccessible(true);
                navBarOverride = (String) getterMethod.invoke(null, StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
            } catch (Throwable e) {
                navBarOverride = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public SystemBarTint(Activity activity) {
        Window window = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
        if (Build.VERSION.SDK_INT >= 19) {
            // Theme attributes give the first answer; the window flags checked below can only turn
            // a false into true, never clear it.
            TypedArray typedArray = activity.obtainStyledAttributes(new int[]{
                    android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation
            });
            try {
                translucentStatus = typedArray.getBoolean(0, false);
                translucentNav = typedArray.getBoolean(1, false);
            } finally {
                typedArray.recycle();
            }
            WindowManager.LayoutParams attrs = window.getAttributes();
            int flags = attrs.flags;
            if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                translucentStatus = true;
            }
            if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
                translucentNav = true;
            }
        }
        // The config receives the flags before the nav-bar check below, so its own translucentNav
        // copy can stay true even when this object clears its field.
        config2 = new SystemBarConfig(activity, translucentStatus, translucentNav);
        // Clearing translucentNav here, before addStatusBar runs, means no nav view is created,
        // the status view gets no right margin, and every nav setter becomes a no-op.
        if (!config2.hasNavBarFlag()) {
            translucentNav = false;
        }
        if (translucentStatus) {
            addStatusBar(activity, decorViewGroup);
        }
        if (translucentNav) {
            addNavBar(activity, decorViewGroup);
        }
    }

    private void addNavBar(Context context, ViewGroup decorViewGroup) {
        navBarView = new View(context);
        FrameLayout.LayoutParams layoutParams;
        // Bottom placement spans the full width at the nav bar height; otherwise the view sits on
        // the right edge at the nav bar width and full height.
        if (config2.isNavBarAtBottom()) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config2.getNavBarHeight());
            layoutParams.gravity = Gravity.BOTTOM;
        } else {
            layoutParams = new FrameLayout.LayoutParams(config2.getNavBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.RIGHT;
        }

        navBarView.setLayoutParams(layoutParams);
        navBarView.setBackgroundColor(SHADOW_COLOR);
        // Both tint views start hidden and appear only after setNavBarEnabled(true) or
        // setStatusBarEnabled(true).
        navBarView.setVisibility(View.GONE);
        decorViewGroup.addView(navBarView);
    }

    private void addStatusBar(Context context, ViewGroup decorViewGroup) {
        statusBarView = new View(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config2.getStatusBarHeight());
        layoutParams.gravity = Gravity.TOP;

        // With a side nav bar also tinted, the status view stops short of it so the two views do
        // not overlap in the top-right corner.
        if (translucentNav && !config2.isNavBarAtBottom()) {
            layoutParams.rightMargin = config2.getNavBarWidth();
        }

        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(SHADOW_COLOR);
        statusBarView.setVisibility(View.GONE);
        decorViewGroup.addView(statusBarView);
    }

    public static String getNavBarOverride() {
        return navBarOverride;
    }

    public boolean isStatusBarEnabled() {
        return statusBarEnabled;
    }

    public void setBarColor(int color) {
        setStatusBarColor(color);
        setNavBarColor(color);
    }

    public void setStatusBarResource(int resId) {
        // Every status setter checks translucentStatus because statusBarView exists only when that
        // flag was true at construction; without the guard the call would dereference null.
        if (translucentStatus) {
            statusBarView.setBackgroundResource(resId);
        }
    }

    public void setBarDrawable(Drawable drawable) {
        setStatusBarDrawable(drawable);
        setNavBarDrawable(drawable);
    }

    public void setStatusBarColor(int color) {
        if (translucentStatus) {
            statusBarView.setBackgroundColor(color);
        }
    }

    public void setStatusBarDrawable(Drawable drawable) {
        if (translucentStatus) {
            statusBarView.setBackgroundDrawable(drawable);
        }
    }

    public boolean isNavBarEnabled() {
        return navBarEnabled;
    }

    public void setNavBarEnabled(boolean enabled) {
        // The flag is recorded even when no nav view exists, so isNavBarEnabled can report true
        // while nothing is shown.
        this.navBarEnabled = enabled;
        if (translucentNav) {
            navBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setBarResource(int resId) {
        setStatusBarResource(resId);
        setNavBarResource(resId);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setNavBarAlpha(float alpha) {
        // View.setAlpha needs API 11, so on older releases the call does nothing.
        if (translucentNav && Build.VERSION.SDK_INT >= 11) {
            navBarView.setAlpha(alpha);
        }
    }

    public void setBarAlpha(float alpha) {
        setStatusBarAlpha(alpha);
        setNavBarAlpha(alpha);
    }

    public void setNavBarDrawable(Drawable drawable) {
        if (translucentNav) {
            navBarView.setBackgroundDrawable(drawable);
        }
    }

    public void setStatusBarEnabled(boolean enabled) {
        this.statusBarEnabled = enabled;
        if (translucentStatus) {
            statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public SystemBarConfig getConfig2() {
        return config2;
    }

    public void setNavBarColor(int color) {
        if (translucentNav) {
            navBarView.setBackgroundColor(color);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setStatusBarAlpha(float alpha) {
        if (translucentStatus && Build.VERSION.SDK_INT >= 11) {
            statusBarView.setAlpha(alpha);
        }
    }

    public void setNavBarResource(int resId) {
        if (translucentNav) {
            navBarView.setBackgroundResource(resId);
        }
    }

    public static class SystemBarConfig {
        private static final String UNUSED_NAME = StringDecoder.decode(
                new byte[]{},
                new byte[]{});

        private static final String RES_NAME_NAV_HEIGHT = StringDecoder.decode(
                new byte[]{},
                new byte[]{});

        private static final String RES_NAME_NAV_HEIGHT_LAND = StringDecoder.decode(
                new byte[]{},
                new byte[]{});

        private static final String RES_NAME_NAV_WIDTH = StringDecoder.decode(
                new byte[]{},
                new byte[]{});

        private static final String RES_NAME_SHOW_NAV_BAR_KEY = StringDecoder.decode(
                new byte[]{},
                new byte[]{});

        private final boolean isPortrait;
        /**
         * Shorter screen side in dp, used by isNavBarAtBottom.
         */
        private final float smallestWidthDp;
        private final int statusBarHeight;
        private final int actionBarHeight;
        private final int navBarHeight;
        private final int navBarWidth;
        private final boolean hasNavBar;
        private final boolean translucentStatus;
        private final boolean translucentNav;

        @SuppressLint("NewApi")
        private float getSmallestWidthDp(Activity activity) {
            DisplayMetrics metrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= 16) {
                // getRealMetrics on API 16 and later measures the whole display including system
                // bar areas; older releases fall back to getMetrics, which leaves them out.
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            } else {
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            }
            // Example: 1080 by 1920 pixels at density 3.0 gives 360 by 640 dp, so 360 is returned.
            float widthDp = metrics.widthPixels / metrics.density;
            float heightDp = metrics.heightPixels / metrics.density;
            return Math.min(widthDp, heightDp);
        }

        private int getDimensionPixelSizeByName(Resources resources, String name) {
            int identifier = resources.getIdentifier(name, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}), StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}));
            // getIdentifier returns 0 for an unknown name, so a missing resource yields a size of
            // 0 rather than an exception.
            return identifier > 0 ? resources.getDimensionPixelSize(identifier) : 0;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int loadNavBarHeight(Context context) {
            Resources resources = context.getResources();
            // Portrait and landscape heights come from different resource names; below API 14 or
            // without a nav bar the result is 0.
            return Build.VERSION.SDK_INT >= 14 && checkHasNavBar(context) ?
                    getDimensionPixelSizeByName(resources, isPortrait ? RES_NAME_NAV_HEIGHT : RES_NAME_NAV_HEIGHT_LAND) : 0;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int loadNavBarWidth(Context context) {
            Resources resources = context.getResources();
            return Build.VERSION.SDK_INT >= 14 && checkHasNavBar(context) ?
                    getDimensionPixelSizeByName(resources, RES_NAME_NAV_WIDTH) : 0;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private boolean checkHasNavBar(Context context) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier(RES_NAME_SHOW_NAV_BAR_KEY, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}), StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}));
            // When the boolean resource is absent, a device without a permanent menu key is taken
            // to have a nav bar.
            if (resourceId != 0) {
                boolean hasNav = resources.getBoolean(resourceId);

                // The value read in the static initializer can force the result either way.
                if (StringDecoder.decode(new byte[]{},
                        new byte[]{}).equals(getNavBarOverride())) {
                    hasNav = false;
                } else if (StringDecoder.decode(new byte[]{},
                        new byte[]{}).equals(getNavBarOverride())) {
                    hasNav = true;
                }

                return hasNav;
            } else {
                return !ViewConfiguration.get(context).hasPermanentMenuKey();
            }
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int loadActionBarHeight(Context context) {
            int result = 0;
            if (Build.VERSION.SDK_INT >= 14) {
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
                // The resolved attribute is a complex dimension, converted to pixels with the
                // current display metrics; below API 14 the height stays 0.
                result = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
            }
            return result;
        }

        public int getNavBarHeight() {
            return navBarHeight;
        }

        public boolean hasNavBarFlag() {
            return hasNavBar;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        public int getBottomNavBarHeight() {
            // At most one of getBottomNavBarHeight and getSideNavBarWidth is nonzero, chosen by
            // isNavBarAtBottom.
            return (translucentNav && isNavBarAtBottom()) ? navBarHeight : 0;
        }

        public int getActionBarHeight() {
            return actionBarHeight;
        }

        public boolean isNavBarAtBottom() {
            // Screens at least 600 dp on the short side keep the bar at the bottom in any
            // orientation, smaller ones move it to the side in landscape. Example: a 360 dp phone
            // in landscape gives false, an 800 dp tablet always gives true.
            return smallestWidthDp >= 600 || isPortrait;
        }

        public int getNavBarWidth() {
            return navBarWidth;
        }

        public int getTopInset(boolean withActionBar) {
            // Example: a 72 px status bar and a 168 px action bar give 240 with the action bar, or
            // 168 when the status bar is not translucent.
            int result = translucentStatus ? statusBarHeight : 0;
            if (withActionBar) result += actionBarHeight;
            return result;
        }

        public int getSideNavBarWidth() {
            return (translucentNav && !isNavBarAtBottom()) ? navBarWidth : 0;
        }

        private SystemBarConfig(Activity activity, boolean translucentStatus, boolean translucentNav) {
            Resources resources = activity.getResources();
            isPortrait = resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            smallestWidthDp = getSmallestWidthDp(activity);
            statusBarHeight = getDimensionPixelSizeByName(resources,
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
            actionBarHeight = loadActionBarHeight(activity);
            // isPortrait must already be set here, because loadNavBarHeight reads it to choose the
            // resource name.
            navBarHeight = loadNavBarHeight(activity);
            navBarWidth = loadNavBarWidth(activity);
            // A nav bar whose height resource is missing or zero counts as absent, which makes
            // SystemBarTint drop nav tinting.
            hasNavBar = (navBarHeight > 0);
            this.translucentStatus = translucentStatus;
            this.translucentNav = translucentNav;
        }
    }
}
