package unnamed;

/**
 * 广告事件监听（调用方收到的加载、展示、点击、关闭等结果）
 */
public interface AdEventListener {

    void onAdReady();

    void onStatusInfo(StatusInfo status);

    void onStatusChanged(StatusInfo statusInfo);

    void onAdStarted();

    void onAdLoaded();

    void onAdExposed();

    void onAdClicked();

    void onAdClosed();

    void onAdShown();

    void onAdPreloaded();

    void onError(String error);

    void onSkippedVideo();

    /** 展示期间的额外奖励事件（激励视频达成额外奖励），不关心的实现可忽略 */
    default void onDisplayEvent(AdDisplayListener event) {
    }
}
