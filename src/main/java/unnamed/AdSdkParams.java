package unnamed;

/**
 * 宿主初始化广告 SDK 时传入的参数（AdConfigManager.getConfig 据此生成 AdConfig4）
 */
public class AdSdkParams {
    /** 是否调试 */
    public boolean isDebug;
    /** 用户标识 */
    public String userIdentify;
    /** 启动来源 */
    public String launchSource;
    /** 日志开关，为空时用默认的日志配置 */
    public ToggleState logSwitches;
    /** SDK 页面返回的主界面 */
    public Class<? extends android.app.Activity> mainActivityClass;
}
