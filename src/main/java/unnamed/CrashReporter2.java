package unnamed;

import android.app.Application;
import android.util.Log;

import java.util.Map;

/**
 * 崩溃上报：接管未捕获异常，崩溃处理开始时交给回调补充数据并记下崩溃信息，再交还原来的处理器。
 */
public final class CrashReporter2 {

    /** Java 层崩溃 */
    public static final int CRASH_TYPE_JAVA = 0;

    public interface CrashStartCallback {
        /**
         * 崩溃处理开始
         *
         * @param crashType    崩溃类型
         * @param errorType    异常类型
         * @param errorMessage 异常信息
         * @param errorStack   异常堆栈
         * @return 随崩溃一起记下的附加数据，可为 null
         */
        Map<String, String> onCrashHandleStart2(int crashType, String errorType, String errorMessage, String errorStack);
    }

    private CrashReporter2() {
    }

    /**
     * @param application 应用
     * @param tag           上报标识
     * @param componentInfo 组件信息
     * @param deviceModel   机型
     * @param subTag        子标识
     * @param message       附带信息
     * @param debug       调试模式：记下完整报告
     * @param callback    崩溃处理开始时的回调
     */
    public static void initCrashReport(Application application, final String tag, final String componentInfo, final String deviceModel,
                                       final String subTag, final String message, final boolean debug, final CrashStartCallback callback) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    Map<String, String> extras = null;
                    if (callback != null) {
                        extras = callback.onCrashHandleStart2(CRASH_TYPE_JAVA, throwable.getClass().getName(),
                                throwable.getMessage(), Log.getStackTraceString(throwable));
                    }
                    if (debug) {
                        Log.e(tag, componentInfo + " " + deviceModel + " " + subTag + " " + message + " " + extras,
                                throwable);
                    }
                } finally {
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                }
            }
        });
    }
}
