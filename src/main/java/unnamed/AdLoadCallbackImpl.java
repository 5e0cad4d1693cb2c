/*
 * Turns the result of loading an ad position's config into calls on an AdCallback, running each
 * callback on the main thread. When a non-empty config arrives, the ad id of its first entry is
 * passed to onSuccess. An empty config or an error is logged, and errors are also reported through
 * EventReporter2. Both then go through notifyFailure, which can swap the error for a success
 * carrying a preset fallback value.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * 广告加载回调实现
 */
public final class AdLoadCallbackImpl implements AdLoadListener {
    private final String adPositionId;
    private final AdCallback callback;
    /**
     * Fallback value for failures; while null or empty, failures go to onError, otherwise to
     * onSuccess with this value. It is read when the posted Runnable runs, not when the failure
     * arrives.
     */
    private String resultValue;
    /**
     * Stays null until setLogTag is called, and every log call here uses it.
     */
    private String logTag;
    
    public AdLoadCallbackImpl(String adPositionId, AdCallback callback) {
        this.adPositionId = adPositionId;
        this.callback = callback;
    }


    /**
     * Does nothing when no callback was given. Example: with resultValue "abc", a failure with
     * code -1 ends as onSuccess("abc") instead of onError(-1, message).
     */
    private void notifyFailure(int errorCode, String message) {
        if (callback == null) {
            return;
        }

        ThreadHelper.runOnMainThreadImmediately(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(resultValue)) {
                    callback.onError(errorCode, message);
                } else {
                    callback.onSuccess(resultValue);
                }
            }
        });
    }

    @Override
    public void onPositionConfig(final PositionConfigBean bean) {
        // A null bean, a null config list and an empty list are all treated the same, as a failure
        // with code -1.
        if (bean == null || bean.getAdConfig() == null || bean.getAdConfig().isEmpty()) {
            AppLogger.logError(logTag, adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{}));
            notifyFailure(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        AppLogger.logDebug(logTag, adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Only the first config entry is used; the check above guarantees at least one.
        final String adId = bean.getAdConfig().get(0).getAdId();

        if (callback != null) {
            // 确保在主线程执行
            ThreadHelper.runOnMainThreadImmediately(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(adId);
                }
            });
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        AppLogger.logError(logTag, adPositionId + message);
        // Status 3 is reported with two empty strings, even when no callback exists, and before
        // the callback is notified.
        EventReporter2.getInstance(AdSdk.getApplication()).reportAdStatus(
                3,
                adPositionId,
                "",
                "",
                message);
        notifyFailure(errorCode, message);
    }

    public void setResultValue(String imid) {
        this.resultValue = imid;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    /**
     * Base class for callers. Its onPositionConfig is final and empty, so subclasses only see
     * onSuccess and may override onError.
     */
    public static  abstract class AdCallback implements AdLoadListener{

        @Deprecated
        @Override
        public final void onPositionConfig(PositionConfigBean config) {
        }

        @Override
        public void onError(int code,String error) {
        }

        public abstract void onSuccess(String resultValue);
    }
}
