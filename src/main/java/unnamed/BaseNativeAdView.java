/*
 * Base for native banner holders whose subclass supplies a close view. Once ad data arrives, that
 * view is made visible and wired so that a click empties the banner container, tells the ad's
 * listener the ad was closed and reports the click to the Sensors Data analytics helper.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseNativeAdView extends NativeBannerHolder {

    public BaseNativeAdView(Context context, ViewGroup bannerContainer) {
        super(context, bannerContainer);
    }

    @Override
    public void setNativeDate(BaseNativeAd<?> nativeAd) {
        // The parent class handles the ad data first. Wiring happens only when both the ad and the
        // subclass view are non-null, so a null ad leaves the view's visibility untouched.
        super.setNativeDate(nativeAd);
        View adView = getAdView();
        if (nativeAd != null && adView != null) {
            adView.setVisibility(View.VISIBLE);
            // Each call installs a new listener that captures this ad, replacing the earlier one,
            // so a click closes whichever ad was set last.
            adView.setOnClickListener(view -> handleAdViewClick(nativeAd, view));
        }
    }

    /** 关闭广告的视图（点击后清空容器并告知关闭），由子类给出 */
    public abstract View getAdView();

    // Clears the container (and its parent when that parent is one of the matching classes),
    // then tells the ad's listener that the ad was closed.
    @SensorsDataInstrumented
    private void handleAdViewClick(BaseNativeAd baseNativeAd, View view) {
        // The container's parent is cast to ViewGroup, so this step assumes the container has been
        // attached inside a ViewGroup.
        ViewGroup parent = (ViewGroup) bannerContainer.getParent();
        if (parent != null) {
            // A failure while clearing the parent is swallowed, so the container itself is still
            // cleared and the listener is still told.
            try {
                String name = parent.getClass().getName();
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(name)
                        || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(name)
                        || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(name)
                        || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(name)
                ) {
                    ViewCleaner.clear(parent);
                }
            } catch (Exception e) {
            }
        }
        try {
            ViewCleaner.clear(bannerContainer);
        } catch (Exception e) {
        }
        // The listener is told only after clearing. With no listener, the click is still tracked.
        AdListener listener = baseNativeAd.getAdListener();
        if (listener != null) {
            listener.onAdClosed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
