package unnamed;

/**
 * 广告展示状态（AdViewState）与广告配置（AdConfig4）携带的调用方回调
 */
public interface AdCallback {

    /**
     * The user revoked the privacy agreement and the app is about to close.
     */
    void onDismiss();
}
