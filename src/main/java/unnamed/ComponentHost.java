/*
 * Wraps an ad object created by the shared ComponentManager provider and forwards its events to a
 * caller's listener through an inner relay. Every constructor except the request-only one builds
 * the request, creates the ad and installs a DelegatingCallback; the request-only one leaves
 * callback null. loadWithTimeout starts a load and arms a handler timeout. When the timeout fires,
 * the listener gets an error and suppressCallback makes the relay drop the next load or error
 * result once. In debug mode, a stored setting can make loads and shows skip the ad and post
 * synthetic callbacks instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.syvetor.basis.componentprovider.ComponentManager;

public class ComponentHost {
    private final AdDelegate component;
    private DelegatingCallback callback;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the timeout runs
     * there, and the host must be created on a looper thread.
     */
    private Handler handler = new Handler();
    /**
     * Set after a timeout fires; the relay's next onError or onAdLoaded clears it and returns
     * without forwarding.
     */
    private boolean suppressCallback = false;

    public ComponentHost(Context context, String slotId, AdListenerAdapter adListener) {
        AdRequestBuilder2 adRequest = new AdRequestBuilder2();
        adRequest.setContext(context);
        adRequest.setPositionId(slotId);
        component = ComponentManager.Companion.getInstance().getAdProvider().createAd(adRequest);
        DelegatingCallback callback = new DelegatingCallback(component, adListener);
        this.callback = callback;
        component.setListener(callback);
    }

    /**
     * Same as the first constructor, but it also passes a container view into the request.
     */
    public ComponentHost(Context context, String slotId, ViewGroup container, AdListenerAdapter adListener) {
        AdRequestBuilder2 adRequest = new AdRequestBuilder2();
        adRequest.setContext(context);
        adRequest.setPositionId(slotId);
        adRequest.setContainer(container);
        component = ComponentManager.Companion.getInstance().getAdProvider().createAd(adRequest);
        DelegatingCallback callback = new DelegatingCallback(component, adListener);
        this.callback = callback;
        component.setListener(callback);
    }

    public ComponentHost(AdRequestBuilder2 adRequest, AdListenerAdapter adListener) {
        component = ComponentManager.Companion.getInstance().getAdProvider().createAd(adRequest);
        DelegatingCallback callback = new DelegatingCallback(component, adListener);
        this.callback = callback;
        component.setListener(callback);
    }

    /**
     * Installs no listener, so callback stays null and the dispatch helpers do nothing until
     * setListener is called.
     */
    public ComponentHost(AdRequestBuilder2 adRequest) {
        component = ComponentManager.Companion.getInstance().getAdProvider().createAd(adRequest);
    }

    /**
     * Creates a separate ad that this host never holds and only loads it. A delay above zero
     * defers the load through MainThreadExecutor, while zero or a negative value loads at once.
     */
    public static void preload(AdRequestBuilder2 adRequest, int preloadDelay) {
        if (preloadDelay > 0) {
            MainThreadExecutor.postDelayed(() -> ComponentManager.Companion.getInstance().getAdProvider().createAd(adRequest).load(),
                    preloadDelay);
        } else {
            ComponentManager.Companion.getInstance().getAdProvider().createAd(adRequest).load();
        }
    }

    // Fired when the load timeout expires; the late real result is then swallowed once.
    private void dispatchTimeout() {
        if (callback != null) {
            callback.onError(StringDecoder.decode(new byte[] {}, new byte[] {}));
        }
        // Set only after the error is sent, so the timeout error itself passes the relay's check
        // and reaches the listener; set first, the relay would swallow it.
        suppressCallback = true;
    }

    /**
     * Used by the debug path of loadActivityWithKey to report a show followed by a close without
     * displaying anything.
     */
    private void dispatchCallbacks() {
        if (callback != null) {
            callback.onAdShown();
            callback.onAdClosed();
        }
    }

    /**
     * Used by the debug path of loadWithTimeout to report a successful load; it goes through the
     * relay, so a pending suppression would swallow it.
     */
    private void dispatchCancel() {
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    public void loadWithDefaultTimeout() {
        // For example, the listener receives the timeout error if neither onAdLoaded nor onError
        // arrives within 5000 ms of the load call.
        loadWithTimeout(5000);
    }

    public void showIfReady() {
        // Loads only when LocalSettings reports the feature enabled; despite the name, it never
        // calls show.
        if (LocalSettings.getInstance().isFeatureEnabled()) {
            component.load();
        }
    }

    public void loadActivity(Activity activity) {
        loadActivityWithKey(activity, null);
    }

    public void pause() {
        component.pause();
    }

    public void destroy() {
        component.destroy();
    }

    public void show() {
        component.show();
    }

    public void loadWithTimeout(long timeout) {
        // Cancels any timeout still pending from an earlier call, so at most one is armed.
        handler.removeCallbacksAndMessages(null);
        // When debug is enabled and the stored setting matches, no real load happens. A loaded
        // callback is posted after 2000 and no timeout is armed.
        if (DebugConfig.isEnabled() && MediaStoreSettings.getInstance().getString(
                StringDecoder.decode(new byte[] {}, new byte[] {}),
                StringDecoder.decode(new byte[] {}, new byte[] {})
        ).equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            MainThreadExecutor.postDelayed(this::dispatchCancel, 2000);
            return;
        }
        component.load();
        // Clears any leftover suppression so this load's result is delivered.
        suppressCallback = false;
        handler.postDelayed(this::dispatchTimeout, timeout);
    }

    public void loadActivityWithKey(Activity activity, String cacheKey) {
        // Also cancels a pending load timeout, so starting a show stops it from firing.
        handler.removeCallbacksAndMessages(null);
        if (DebugConfig.isEnabled() && MediaStoreSettings.getInstance().getString(
                StringDecoder.decode(new byte[] {}, new byte[] {}),
                StringDecoder.decode(new byte[] {}, new byte[] {})
        ).equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            MainThreadExecutor.postDelayed(this::dispatchCallbacks, 1);
            return;
        }
        component.show(activity);
    }

    public boolean isReady() {
        return component.isReady();
    }

    public AdInfo2 getState() {
        return component.getAdInfo();
    }

    public AdRequestBuilder2 getRequest() {
        return component.getRequest();
    }

    public void release() {
        component.release();
    }
    /**
     * Builds a new relay that the dispatch helpers will call. suppressCallback lives on the host,
     * so a pending suppression still applies to the new relay.
     */
    public void setListener(AdListenerAdapter adListener) {
        DelegatingCallback callback = new DelegatingCallback(component, adListener);
        this.callback = callback;
        component.setListener(callback);
    }

    /**
     * Non-static inner class, so it reads and writes the host's handler and suppressCallback
     * directly. Events other than load and error pass straight to the delegate after the base
     * call.
     */
    public class DelegatingCallback extends AdListenerAdapter {
        private final AdDelegate component;
        private final AdListenerAdapter delegate;

        public DelegatingCallback(AdDelegate component, AdListenerAdapter delegate) {
            this.component = component;
            this.delegate = delegate;
        }

        @Override
        public void onError(String payload) {
            super.onError(payload);
            // A real result ends the wait, so the timeout is cancelled before deciding whether to
            // forward.
            handler.removeCallbacksAndMessages(null);
            if (suppressCallback) {
                suppressCallback = false;
                return;
            }
            delegate.onError(payload);
        }

        @Override
        public void onVideoFinish() {
            super.onVideoFinish();
            delegate.onVideoFinish();
        }

        @Override
        public void onAdStarted() {
            super.onAdStarted();
            delegate.onAdStarted();
        }

        @Override
        public void onAdShowFailed(StatusResponse event) {
            super.onAdShowFailed(event);
            delegate.onAdShowFailed(event);
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            delegate.onAdClicked();
        }

        @Override
        public void onSkippedVideo() {
            super.onSkippedVideo();
            delegate.onSkippedVideo();
        }

        @Override
        public void onAdShown() {
            super.onAdShown();
            delegate.onAdShown();
        }

        @Override
        public void onAdExposed() {
            super.onAdExposed();
            delegate.onAdExposed();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            delegate.onAdClosed();
        }

        @Override
        public void onAdPreloaded() {
            super.onAdPreloaded();
            delegate.onAdPreloaded();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Mirrors onError: it cancels the timeout, then drops this result once if a timeout
            // already reported an error.
            handler.removeCallbacksAndMessages(null);
            if (suppressCallback) {
                suppressCallback = false;
                return;
            }
            delegate.onAdLoaded();
        }

        @Override
        public void onRewardVerified() {
            super.onRewardVerified();
            delegate.onRewardVerified();
        }
    }
}
