package unnamed;

/**
 * 广告回调的空实现：SDK 通过 AdListener 回调，调用方只覆写关心的事件。
 */
public class AdListenerAdapter implements AdListener {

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

    /** 广告展示失败（带状态码与原因） */
    public void onAdShowFailed(StatusResponse statusResponse) {
    }
}
