package unnamed;

/**
 * 广告源加载器回调（与 AdEventListener 同一组事件）
 */
public interface AdListener extends AdEventListener, QueryIdCallback {

    /**
     * The SDK configuration's listener is also told the device query id result; ad loaders ignore it.
     */
    @Override
    default void onQueryIdResult(boolean success, String queryId) {
    }

    /** 激励/全屏视频的落地页关闭（在 onAdClosed 之前） */
    default void onAdPageDismissed() {
    }

    /** 视频播放完成 */
    default void onVideoFinish() {
    }

    /** 激励视频奖励校验通过 */
    default void onRewardVerified() {
    }
}
