package unnamed;

/**
 * 应用配置（ConfigManager.requestConfig）的结果回调
 */
public interface AdLoadCallback2 {

    void onResult(AdResult2 result);
}
