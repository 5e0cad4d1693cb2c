/*
 * Wraps an ad delegate from the component manager's ad provider and relays its callbacks to a
 * caller's adapter through the inner ListenerForwarder, which the constructors or setListener
 * install on the delegate. Loading arms a timeout on a shared handler; the forwarder cancels it
 * when a result arrives, and if the timeout fires first the caller gets an error and the late
 * result is swallowed. The show methods stash a tip text or dialog config that onAdShown uses
 * once. In debug mode, when a stored setting matches a decoded value, load and show skip the
 * delegate and post synthetic callbacks.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.widget.AdTipView;
import com.syvetor.web.view.webdialog.Dialog2;

public class AdLoader2 {
    /**
     * The forwarder installed on the delegate; it stays null after the single-argument constructor
     * until setListener runs, which is why the debug, timeout and simulated-show paths check it
     * for null.
     */
    private ListenerForwarder listener;
    private final AdDelegate adDelegate;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the loader, so the
     * timeout runs there; it holds only the load timeout, which loads, load results and the
     * activity-taking show methods clear.
     */
    private Handler handler = new Handler();

    /**
     * Creates the delegate without attaching any listener.
     */
    public AdLoader2(AdRequestBuilder2 adRequestBuilder2) {
        adDelegate = ComponentManager.Companion.getInstance().getAdProvider().createAd(adRequestBuilder2);
    }

    public AdLoader2(Context context, String adCodeId, AdListenerAdapter adListenerAdapter) {
        AdRequestBuilder2 builder = new AdRequestBuilder2();
        builder.setContext(context);
        builder.setPositionId(adCodeId);

        adDelegate = ComponentManager.Companion.getInstance().getAdProvider().createAd(builder);
        listener = new ListenerForwarder(adDelegate, adListenerAdapter);
        adDelegate.setListener(listener);
    }

    public AdLoader2(AdRequestBuilder2 adRequestBuilder2, AdListenerAdapter adListenerAdapter) {
        adDelegate = ComponentManager.Companion.getInstance().getAdProvider().createAd(adRequestBuilder2);
        listener = new ListenerForwarder(adDelegate, adListenerAdapter);
        adDelegate.setListener(listener);
    }

    /**
     * Like the context-and-position constructor, but also sets the container that onAdShown later
     * attaches the tip view to.
     */
    public AdLoader2(Context context, String adCodeId, ViewGroup containerView, AdListenerAdapter adListenerAdapter) {
        AdRequestBuilder2 builder = new AdRequestBuilder2();
        builder.setContext(context);
        builder.setPositionId(adCodeId);
        builder.setContainer(containerView);
        adDelegate = ComponentManager.Companion.getInstance().getAdProvider().createAd(builder);
        listener = new ListenerForwarder(adDelegate, adListenerAdapter);
        adDelegate.setListener(listener);
    }


    /**
     * The created delegate is neither kept nor given a listener, so the caller gets no result. A
     * positive delay posts the work to the main thread after that many milliseconds; zero or a
     * negative value runs it at once on the calling thread.
     */
    public static void preload(AdRequestBuilder2 adRequestBuilder2, int delayMills) {
        if (delayMills > 0) {
            ThreadHelper.postToMainDelayed(() -> {
                AdDelegate adDelegate = ComponentManager.Companion.getInstance().getAdProvider().createAd(adRequestBuilder2);
                adDelegate.load();
            }, delayMills);
        } else {
            AdDelegate adDelegate = ComponentManager.Companion.getInstance().getAdProvider().createAd(adRequestBuilder2);
            adDelegate.load();
        }
    }

    public void load() {
        // The default timeout is 5 * 1000 = 5000 ms.
        loadWithTimeout(5 * 1000);
    }

    public void loadWithTimeout(long timeoutMills) {

        // Drops any timeout left from an earlier load so it cannot fire against this one.
        handler.removeCallbacksAndMessages(null);

        // Reports success after 2000 ms without touching the delegate; it is posted through
        // ThreadHelper rather than the handler, so later removeCallbacksAndMessages calls do not
        // cancel it.
        if (DebugConfig.isDebugMode() && MediaStoreSettings.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})).equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            ThreadHelper.postToMainDelayed(this::notifyDelayedLoad, 1000 * 2);
            return;
        }

        adDelegate.load();

        // Lets this load's result reach the caller even if an earlier load timed out and no late
        // result arrived to reset the flag.
        callbackSuppressed = false;

        // Reports a failure if no load result arrives in time
        handler.postDelayed(this::onTimeout, timeoutMills);
    }

    /**
     * Goes through the forwarder, so it also clears the handler and obeys the swallow flag.
     */
    private void notifyDelayedLoad() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Only triggers a load, and only when the local feature flag is on; nothing is shown here.
     */
    public void showIfEligible() {
        if (LocalSettings.getInstance().isFeatureEnabled()) {
            adDelegate.load();
        }
    }

    /**
     * Shows without an activity, and no tip or dialog is prepared first.
     */
    public  void display() {
        adDelegate.show();
    }

    /**
     * With a null tip, TextUtils.isEmpty makes onAdShown skip the tip view.
     */
    public void showActivity(Activity activity) {
        showWithTipOnly(activity, null);
    }

    public void showWithTipOnly(Activity activity, String tip) {
        // Also cancels a pending load timeout, so showing before it elapses prevents the timeout
        // error.
        handler.removeCallbacksAndMessages(null);

        if (DebugConfig.isDebugMode() && MediaStoreSettings.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})).equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            ThreadHelper.postToMainDelayed(this::showDelayedTipOnly, 1L);
            return;
        }

        // Read and cleared by the forwarder's onAdShown, which attaches it to the request's
        // container.
        tipText = tip;
        adDelegate.show(activity);
    }

    public void showWithTip(Activity activity, String tip) {
        handler.removeCallbacksAndMessages(null);

        if (DebugConfig.isDebugMode() && MediaStoreSettings.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})).equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            ThreadHelper.postToMainDelayed(this::showDelayedWithTip, 1L);
            return;
        }

        // The config is only stored here; onAdShown shows it in a dialog over the top activity
        // once the ad appears.
        Dialog2.DialogConfig config = new Dialog2.DialogConfig();
        dialogConfig = config;
        config.showDuration = -1L;
        config.content = tip;

        adDelegate.show(activity);
    }

    public void showWithConfig(Activity activity, String tip, Dialog2.DialogConfig config) {
        handler.removeCallbacksAndMessages(null);

        if (DebugConfig.isDebugMode() && MediaStoreSettings.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})).equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            ThreadHelper.postToMainDelayed(this::showDelayedConfig, 1L);
            return;
        }

        // With both set, onAdShown attaches the tip view and then opens the dialog.
        tipText = tip;
        dialogConfig = config;
        adDelegate.show(activity);
    }

    /**
     * Simulates a show that closes at once: both calls pass through the forwarder, so the caller
     * sees onAdShown and then onAdClosed.
     */
    private void showDelayedConfig() {
        if (listener != null) {
            listener.onAdShown();
            listener.onAdClosed();
        }
    }

    private void showDelayedTipOnly() {
        if (listener != null) {
            listener.onAdShown();
            listener.onAdClosed();
        }
    }

    private void showDelayedWithTip() {
        if (listener != null) {
            listener.onAdShown();
            listener.onAdClosed();
        }

    }

    public void pause() {
        adDelegate.pause();
    }

    public void resume() {
        adDelegate.resume();
    }

    public void destroy() {
        adDelegate.destroy();
    }

    /**
     * Because ListenerForwarder is an inner class, the new forwarder shares this loader's handler,
     * swallow flag and pending tip and dialog.
     */
    public void setListener(AdListenerAdapter adListenerAdapter) {
        this.listener = new ListenerForwarder(adDelegate, adListenerAdapter);
        adDelegate.setListener(this.listener);
    }

    /**
     * onAdShown reads the tip container from this request.
     */
    public AdRequestBuilder2 getAdParam() {
        return adDelegate.getRequest();
    }

    public boolean isLoaded() {
        return adDelegate.isReady();
    }

    public AdInfo2 getAdInfo() {
        return adDelegate.getAdInfo();
    }

    /**
     * Set by the show methods and cleared by onAdShown after one use, even when no top activity
     * exists to show them on.
     */
    private String tipText;
    private Dialog2.DialogConfig dialogConfig = null;

    /**
     * True from a timeout until the next load result, which it swallows; loadWithTimeout also
     * resets it.
     */
    private boolean callbackSuppressed = false;

    /**
     * The error passes through the forwarder while the flag is still false, so the caller receives
     * it. With 5000 ms: no result by 5000 ms gives the caller onError, and a real onAdLoaded at
     * 6000 ms is dropped and resets the flag.
     */
    private void onTimeout() {
        if (listener != null) {
            listener.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        callbackSuppressed = true;
    }

    /**
     * An inner class, so it reads and writes the loader's handler, flag and pending extras.
     */
    public class ListenerForwarder extends AdListenerAdapter {
        private final AdDelegate adDelegate;
        /**
         * Shadows the loader's listener field: inside this class, listener is the caller's
         * adapter.
         */
        private final AdListenerAdapter listener;

        public ListenerForwarder(AdDelegate adDelegate, AdListenerAdapter adListenerAdapter) {
            this.adDelegate = adDelegate;
            this.listener = adListenerAdapter;
        }

        @Override
        public void onAdPageDismissed() {
            super.onAdPageDismissed();
            listener.onAdPageDismissed();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // A result has arrived, so the pending timeout is cancelled.
            handler.removeCallbacksAndMessages(null);
            if (callbackSuppressed) {
                callbackSuppressed = false;
            } else {
                listener.onAdLoaded();
            }
        }

        @Override
        public void onError(String errorInfo) {
            super.onError(errorInfo);

            // Handled the same way as onAdLoaded; this also runs for the timeout's own error,
            // before the flag is set.
            handler.removeCallbacksAndMessages(null);
            if (callbackSuppressed) {
                callbackSuppressed = false;
            } else {
                listener.onError(errorInfo);
            }
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            listener.onAdClicked();
        }

        @Override
        public void onAdStarted() {
            super.onAdStarted();
            listener.onAdStarted();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            listener.onAdClosed();
        }

        @Override
        public void onSkippedVideo() {
            super.onSkippedVideo();
            listener.onSkippedVideo();
        }

        @Override
        public void onVideoFinish() {
            super.onVideoFinish();
            listener.onVideoFinish();
        }

        @Override
        public void onAdPreloaded() {
            super.onAdPreloaded();
            listener.onAdPreloaded();
        }

        @Override
        public void onRewardVerified() {
            super.onRewardVerified();
            listener.onRewardVerified();
        }

        @Override
        public void onAdShown() {
            super.onAdShown();

            // The top activity only supplies a context; the tip view is attached to the request's
            // container.
            if (!TextUtils.isEmpty(tipText)) {
                Activity activity = ActivityUtils.getTopActivity();
                if (activity != null) {
                    AdTipView adTipView = new AdTipView(activity);
                    adTipView.setTip(getAdParam().getContainer(), tipText, null);
                    adTipView.attachTo(getAdParam().getContainer());
                }

                tipText = null;
            }
            if (dialogConfig != null) {
                Activity activity = ActivityUtils.getTopActivity();
                if (activity != null) {
                    Dialog2 dialog2 = new Dialog2(activity);

                    dialog2.show(dialogConfig);
                }
                dialogConfig = null;
            }

            // The caller is told only after the tip and dialog are set up.
            listener.onAdShown();
        }

        @Override
        public void onAdShowFailed(StatusResponse statusResponse) {
            super.onAdShowFailed(statusResponse);
            listener.onAdShowFailed(statusResponse);
        }
    }

}
