package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程执行器：在主线程上运行任务
 */
public class MainThreadExecutor {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MainThreadExecutor() {
    }

    /**
     * 在主线程执行：已在主线程时直接运行，否则投递到主线程
     */
    public static void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 投递到主线程执行（排在当前任务之后）
     */
    public static void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * 延迟在主线程执行
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 取消尚未执行的主线程任务
     */
    public static void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }
}
