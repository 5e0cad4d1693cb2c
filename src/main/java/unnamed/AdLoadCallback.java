package unnamed;

/**
 * 广告位加载监听的空实现：调用方只覆写关心的事件（常见为 onAdLoaded 与 onError）
 */
public abstract class AdLoadCallback implements AdListener {

    @Override
    public void onAdReady() {
    }

    @Override
    public void onStatusInfo(StatusInfo status) {
    }

    @Override
    public void onStatusChanged(StatusInfo statusInfo) {
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdExposed() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdPreloaded() {
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onSkippedVideo() {
    }
}
