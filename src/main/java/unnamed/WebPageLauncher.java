package unnamed;

import com.yao.guang.pack.activity.YGSdkWebActivity;

/**
 * Opens a web page of the SDK (the given url, under the given title) in the SDK's web activity.
 */
public final class WebPageLauncher {

    private WebPageLauncher() {
    }

    public static void open(String url, String title) {
        YGSdkWebActivity.start(com.blankj.utilcode.util.Utils.getApp(), url, title);
    }
}
