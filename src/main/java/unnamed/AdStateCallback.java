package unnamed;

/**
 * 广告加载父链（AdChainBase）的加载策略：决定各广告源结果到齐后如何继续（比价、拉取配置、转入子链加载）
 */
public interface AdStateCallback {

    /**
     * 有广告源结果变化时：按当前可用的加载器决定继续加载
     */
    void checkLoader();

    /**
     * 策略走完后：交给子链加载，没有子链时按预加载开关重新加载或延后重试
     */
    void retryOrFail();

    /**
     * 开始加载前：返回 true 时父链直接加载，false 时等策略回调
     */
    boolean tryProceed();

    /**
     * 发起策略请求
     */
    void startRequest();

    /**
     * 超时或广告源都已返回时只发起一次策略请求
     */
    void forceRequest();

    /**
     * 等待超时时执行的任务
     */
    Runnable getTimeoutTask();
}
