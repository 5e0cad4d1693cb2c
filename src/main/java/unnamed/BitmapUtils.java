package unnamed;

import android.content.Context;

/**
 * 图片工具：启动时绑定应用 Context，供之后按资源解码时使用
 */
public class BitmapUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
