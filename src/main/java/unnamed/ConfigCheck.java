package unnamed;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * Checks of the device the app runs on. Screen height classes follow Android's window size classes by height:
 * compact below 480dp, medium below 900dp, expanded from 900dp.
 */
public class ConfigCheck {

    public static final ConfigCheck INSTANCE = new ConfigCheck();

    private static final int COMPACT_HEIGHT_DP = 480;
    private static final int MEDIUM_HEIGHT_DP = 900;

    private ConfigCheck() {
    }

    private static float screenHeightDp() {
        return ScreenUtils.getScreenHeight() / (ScreenUtils.getScreenDensityDpi() / 160f);
    }

    /** A short screen: height below 480dp. */
    public boolean isCompact() {
        return screenHeightDp() < COMPACT_HEIGHT_DP;
    }

    /** A medium screen: height from 480dp to below 900dp. */
    public boolean isMedium() {
        float heightDp = screenHeightDp();
        return heightDp >= COMPACT_HEIGHT_DP && heightDp < MEDIUM_HEIGHT_DP;
    }

    /** Whether the activity can still host a page or dialog (not finishing, not destroyed). */
    public static boolean isActivityAllowed(Activity activity) {
        return activity != null && ActivityUtils.isActivityAlive(activity);
    }

    /** Whether the app's features beyond step counting (overlay, wallpaper, widgets) are switched on. */
    public static boolean isFeatureEnabled() {
        return LocalSettings.getInstance().isFeatureEnabled();
    }

    /** Whether the desk guide was gone through: the widget is on the desk. */
    public static boolean hasCompletedGuide() {
        return AppPrefsCache.hasDeskComponent();
    }

    /** Whether the desk paper is set: the wallpaper on the desk is the app's live wallpaper. */
    public boolean isPaperSupported(Context context) {
        return WallpaperGuideManager.getInstance().isCurrentWallpaper(context);
    }

    /** Whether the app may not draw over other apps. */
    public static boolean isOverlayMissing(Context context) {
        return !Settings.canDrawOverlays(context);
    }
}
