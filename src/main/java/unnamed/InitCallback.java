package unnamed;

/**
 * 广告源初始化（启动）结果回调
 */
public interface InitCallback {

    /**
     * @param success 是否初始化成功
     * @param message 失败原因（成功时为空）
     */
    void onResult(boolean success, String message);
}
