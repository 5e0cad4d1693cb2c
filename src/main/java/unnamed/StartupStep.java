package unnamed;

/**
 * 应用配置拿到后、生效前执行的一步（AdConfig4 的 adLoader），完成后回调结果
 */
public interface StartupStep {

    void load(AdResult2 result, StartupCallback callback);

    interface StartupCallback {
        void onDone(boolean result);
    }
}
