package unnamed;

import java.util.List;

/**
 * 广告位加载的回调分发：加载器的事件经此转给调用方的监听和 addListener 加入的监听。
 * onError / onAdLoaded / onStatusInfo 先经 onLoadFailed / onLoadFinished / onAdError，控制器在这三处接入。
 */
public class LoadTask implements AdListener {

    private AdListener listener;
    private final List<AdListener> callbacks;

    public LoadTask(AdListener listener, List<AdListener> callbacks) {
        this.listener = listener;
        this.callbacks = callbacks;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void onLoadFailed(String error) {
        if (listener != null) listener.onError(error);
        if (callbacks != null) for (AdListener l : callbacks) l.onError(error);
    }

    public void onLoadFinished() {
        if (listener != null) listener.onAdLoaded();
        if (callbacks != null) for (AdListener l : callbacks) l.onAdLoaded();
    }

    public void onAdError(StatusInfo status) {
        if (listener != null) listener.onStatusInfo(status);
        if (callbacks != null) for (AdListener l : callbacks) l.onStatusInfo(status);
    }

    @Override
    public void onError(String error) {
        onLoadFailed(error);
    }

    @Override
    public void onAdLoaded() {
        onLoadFinished();
    }

    @Override
    public void onStatusInfo(StatusInfo status) {
        onAdError(status);
    }

    @Override
    public void onAdReady() {
        if (listener != null) listener.onAdReady();
        if (callbacks != null) for (AdListener l : callbacks) l.onAdReady();
    }

    @Override
    public void onStatusChanged(StatusInfo statusInfo) {
        if (listener != null) listener.onStatusChanged(statusInfo);
        if (callbacks != null) for (AdListener l : callbacks) l.onStatusChanged(statusInfo);
    }

    @Override
    public void onAdStarted() {
        if (listener != null) listener.onAdStarted();
        if (callbacks != null) for (AdListener l : callbacks) l.onAdStarted();
    }

    @Override
    public void onAdExposed() {
        if (listener != null) listener.onAdExposed();
        if (callbacks != null) for (AdListener l : callbacks) l.onAdExposed();
    }

    @Override
    public void onAdClicked() {
        if (listener != null) listener.onAdClicked();
        if (callbacks != null) for (AdListener l : callbacks) l.onAdClicked();
    }

    @Override
    public void onAdClosed() {
        if (listener != null) listener.onAdClosed();
        if (callbacks != null) for (AdListener l : callbacks) l.onAdClosed();
    }

    @Override
    public void onAdShown() {
        if (listener != null) listener.onAdShown();
        if (callbacks != null) for (AdListener l : callbacks) l.onAdShown();
    }

    @Override
    public void onAdPreloaded() {
        if (listener != null) listener.onAdPreloaded();
        if (callbacks != null) for (AdListener l : callbacks) l.onAdPreloaded();
    }

    @Override
    public void onSkippedVideo() {
        if (listener != null) listener.onSkippedVideo();
        if (callbacks != null) for (AdListener l : callbacks) l.onSkippedVideo();
    }

    @Override
    public void onAdPageDismissed() {
        if (listener != null) listener.onAdPageDismissed();
        if (callbacks != null) for (AdListener l : callbacks) l.onAdPageDismissed();
    }

    @Override
    public void onVideoFinish() {
        if (listener != null) listener.onVideoFinish();
        if (callbacks != null) for (AdListener l : callbacks) l.onVideoFinish();
    }

    @Override
    public void onRewardVerified() {
        if (listener != null) listener.onRewardVerified();
        if (callbacks != null) for (AdListener l : callbacks) l.onRewardVerified();
    }
}
