package unnamed;

import android.view.ViewGroup;

/**
 * 清空广告容器：移除其中的全部子视图
 */
public final class ViewCleaner {

    private ViewCleaner() {
    }

    public static void clear(ViewGroup container) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
    }
}
