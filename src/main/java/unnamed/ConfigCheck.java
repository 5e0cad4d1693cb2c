package unnamed;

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
}
