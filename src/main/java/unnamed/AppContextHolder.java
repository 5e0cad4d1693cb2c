package unnamed;

import android.app.ActivityThread;
import android.app.Application;

/**
 * 应用上下文的持有者：给出正在运行的 Application
 */
public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    /**
     * 返回应用上下文（即本持有者）
     */
    public AppContextHolder getAppContext() {
        return this;
    }

    /**
     * 返回正在运行的 Application（进程的 ActivityThread 所创建的那一个）
     */
    public Application getApplication() {
        return ActivityThread.currentApplication();
    }

    /**
     * 返回正在运行的 Application
     */
    public static Application getApp() {
        return INSTANCE.getApplication();
    }

    /**
     * 返回正在运行的 Application
     */
    public static Application get() {
        return getApp();
    }
}
