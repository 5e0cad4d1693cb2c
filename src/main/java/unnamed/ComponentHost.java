package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.syvetor.basis.componentprovider.ComponentManager;

public class ComponentHost {
    private final AdDelegate component;
    private DelegatingCallback callback;
    private Handler handler = new Handler();
    private boolean suppressCallback = false;

    public ComponentHost(Context context, String slotId, AdListenerAdapter adListener) {
        AdRequestBuilder2 adRequest = new AdRequestBuilder2();
        adRequest.setContext(context);
        adRequest.setPlacement(slotId);
        component = ComponentManager.Companion.getInstance().getAdProvider().createAd(adRequest);
        DelegatingCallback callback = new DelegatingCallback(component, adListener);
        this.callback = callback;
        component.attachCallback(callback);
    }

    public ComponentHost(Context context, String slotId, ViewGroup container, AdListenerAdapter adListener) {
        AdRequestBuilder2 adRequest = new AdRequestBuilder2();
        adRequest.setContext(context);
        adRequest.setPlacement(slotId);
        adRequest.setContainer(container);
        component = ComponentManager.Companion.getInstance().getAdProvider().createAd(adRequest);
        DelegatingCallback callback = new DelegatingCallback(component, adListener);
        this.callback = callback;
        component.attachCallback(callback);
    }

    public ComponentHost(AdRequestBuilder2 adRequest, AdListenerAdapter adListener) {
        component = ComponentManager.Companion.getInstance().getAdProvider().createAd(adRequest);
        DelegatingCallback callback = new DelegatingCallback(component, adListener);
        this.callback = callback;
        component.attachCallback(callback);
    }

    public ComponentHost(AdRequestBuilder2 adRequest) {
        component = ComponentManager.Companion.getInstance().getAdProvider().createAd(adRequest);
    }

    public static void preload(AdRequestBuilder2 adRequest, int preloadDelay) {
        if (preloadDelay > 0) {
            MainThreadUtils.postDelayed(() -> ComponentManager.Companion.getInstance().getAdProvider().createAd(adRequest).load(),
                    preloadDelay);
        } else {
            ComponentManager.Companion.getInstance().getAdProvider().createAd(adRequest).load();
        }
    }

    // Fired when the load timeout expires; the late real result is then swallowed once.
    private void dispatchTimeout() {
        if (callback != null) {
            callback.onLoaded(StringDecoder.decode(new byte[] {}, new byte[] {}));
        }
        suppressCallback = true;
    }

    private void dispatchCallbacks() {
        if (callback != null) {
            callback.onReady();
            callback.onClose();
        }
    }

    private void dispatchCancel() {
        if (callback != null) {
            callback.onPause();
        }
    }

    public void loadWithDefaultTimeout() {
        loadWithTimeout(5000);
    }

    public void showIfReady() {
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
        handler.removeCallbacksAndMessages(null);
        if (DebugConfig.isEnabled() && MediaStoreSettings.getInstance().getString(
                StringDecoder.decode(new byte[] {}, new byte[] {}),
                StringDecoder.decode(new byte[] {}, new byte[] {})
        ).equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            MainThreadUtils.postDelayed(this::dispatchCancel, 2000);
            return;
        }
        component.reset();
        suppressCallback = false;
        handler.postDelayed(this::dispatchTimeout, timeout);
    }

    public void loadActivityWithKey(Activity activity, String cacheKey) {
        handler.removeCallbacksAndMessages(null);
        if (DebugConfig.isEnabled() && MediaStoreSettings.getInstance().getString(
                StringDecoder.decode(new byte[] {}, new byte[] {}),
                StringDecoder.decode(new byte[] {}, new byte[] {})
        ).equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            MainThreadUtils.postDelayed(this::dispatchCallbacks, 1);
            return;
        }
        component.loadActivity(activity);
    }

    public boolean isReady() {
        return component.isReady();
    }

    public AdInfo2 getState() {
        return component.getState();
    }

    public AdRequestBuilder2 getRequest() {
        return component.getRequest();
    }

    public void release() {
        component.release();
    }
    public void setListener(AdListenerAdapter adListener) {
        DelegatingCallback callback = new DelegatingCallback(component, adListener);
        this.callback = callback;
        component.getRequest().setCallback(callback);
    }

    public class DelegatingCallback extends AdListenerAdapter {
        private final AdDelegate component;
        private final AdListenerAdapter delegate;

        public DelegatingCallback(AdDelegate component, AdListenerAdapter delegate) {
            this.component = component;
            this.delegate = delegate;
        }

        @Override
        public void onLoaded(String payload) {
            super.onLoaded(payload);
            handler.removeCallbacksAndMessages(null);
            if (suppressCallback) {
                suppressCallback = false;
                return;
            }
            delegate.onLoaded(payload);
        }

        @Override
        public void onFailed() {
            super.onFailed();
            delegate.onFailed();
        }

        @Override
        public void onStart() {
            super.onStart();
            delegate.onStart();
        }

        @Override
        public void onEvent(StatusResponse event) {
            super.onEvent(event);
            delegate.onEvent(event);
        }

        @Override
        public void onClick() {
            super.onClick();
            delegate.onClick();
        }

        @Override
        public void onCancel() {
            super.onCancel();
            delegate.onCancel();
        }

        @Override
        public void onReady() {
            super.onReady();
            delegate.onReady();
        }

        @Override
        public void onShow() {
            super.onShow();
            delegate.onShow();
        }

        @Override
        public void onClose() {
            super.onClose();
            delegate.onClose();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            delegate.onDestroy();
        }

        @Override
        public void onPause() {
            super.onPause();
            handler.removeCallbacksAndMessages(null);
            if (suppressCallback) {
                suppressCallback = false;
                return;
            }
            delegate.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
            delegate.onResume();
        }
    }
}
