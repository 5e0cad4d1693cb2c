package unnamed;

import android.content.res.Resources;

/**
 * 屏幕参数
 */
public class ScreenHelper {

    private static final ScreenHelper INSTANCE = new ScreenHelper();

    public static ScreenHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 屏幕密度缩放比（dp 到 px）
     */
    public float getScreenScale(Resources resources) {
        return resources.getDisplayMetrics().density;
    }
}
