package unnamed;

/**
 * 广告 SDK 所连服务器的环境，取自配置的 netMode（AdConfig4.getPriority()）：
 * 0 测试服、1 正式服、2 开发服、3 预发布服；测试包连正式服时为沙盒模式。
 */
public class AdEnvironment {

    public static final int NET_MODE_TEST = 0;
    public static final int NET_MODE_PRODUCTION = 1;
    public static final int NET_MODE_DEV = 2;
    public static final int NET_MODE_PRE = 3;

    private static boolean isNetMode(int mode) {
        AdConfig4 config = AdSdk.getConfig();
        return config != null && config.getPriority() == mode;
    }

    public static boolean isTestServer() {
        return isNetMode(NET_MODE_TEST);
    }

    public static boolean isDevServer() {
        return isNetMode(NET_MODE_DEV);
    }

    public static boolean isPreServer() {
        return isNetMode(NET_MODE_PRE);
    }

    /**
     * 调试模式下连正式服
     */
    public static boolean isSandboxMode() {
        return AdSdk.isDebugMode() && isNetMode(NET_MODE_PRODUCTION);
    }
}
