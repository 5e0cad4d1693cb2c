/*
 * Keeps one static Application reference and serves its application-level Context; getContext
 * throws IllegalStateException while no application has been bound through setApplication.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * 应用上下文工具
 */
public class AppContextHolder2 {

    private static Application application;

    /**
     * 获取应用级Context，未绑定应用实例时抛出异常
     */
    public static Context getContext() {
        // Reading the field once means the null check and the call use the same reference.
        Application app = application;
        if (app == null) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return app.getApplicationContext();
    }

    /**
     * 绑定应用实例
     */
    public static void setApplication(Application app) {
        application = app;
        ((DownloadConfig.StorageDirs) null).useDocumentsStorage(app);
    }
}
