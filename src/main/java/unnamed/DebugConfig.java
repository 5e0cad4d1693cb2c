package unnamed;


/**
 * 调试开关：测试包（可调试的安装包）时打开调试日志、调试界面与测试环境。
 */
public final class DebugConfig {

    private static final DebugConfig INSTANCE = new DebugConfig();

    private DebugConfig() {
    }

    public static DebugConfig getInstance() {
        return INSTANCE;
    }

    /**
     * 是否为测试包
     */
    public static boolean isDebug() {
        return BuildConfig.debug;
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static boolean isEnabled() {
        return isDebug();
    }

    public static boolean isLogEnabled() {
        return isDebug();
    }

    /**
     * 是否使用测试环境
     */
    public static boolean getEnvironment() {
        return isDebug();
    }
}
