/*
 * Loads and shows one native feed ad through the KsAdSDK. doLoad starts the request inside
 * runIfSdkLoaded. On success it keeps the first ad, applies its media extras, wraps it in a
 * KuaishouNativeAd presenter and notifies the listener. Both failure paths call loadNext and then
 * onLoadFailed. doShow places the presenter's view in the container from adViewState, and
 * getAdInfo reads a field of the loaded ad by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

public class NativeAdLoader extends KsBiddingAdapter {

    /**
     * This stays null until a load succeeds, and getAdInfo dereferences it, so getAdInfo must only
     * run after onNativeAdLoad has set it.
     */
    private KsNativeAd nativeAd;
    /**
     * Until a load succeeds this is null, so renderAd returns without doing anything.
     */
    private BaseNativeAd<?> presenter;

    public NativeAdLoader(Context context,
                          AbstractLoader loader,
                          PositionConfigBean.PositionConfigItem positionConfigItem,
                          AdListener listener,
                          AdViewState state,
                          String slotId) {
        super(context, loader, positionConfigItem, listener, state, slotId);
    }

    @Override
    public AdSourceType getSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public boolean isBiddable() {
        return true;
    }

    @Override
    public void doLoad() {
        // The load is handed to runIfSdkLoaded rather than started directly.
        runIfSdkLoaded(() -> loadNativeAd2());
    }

    // Reads the SDK's private ad info from the loaded native ad.
    @Override
    public Object getAdInfo() throws Throwable {
        // getDeclaredField searches only the ad's runtime class, not its superclasses. A missing
        // field throws NoSuchFieldException to the caller.
        Field adInfoField = nativeAd.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
        adInfoField.setAccessible(true);
        // If the field holds a different type, the cast throws ClassCastException.
        return (AdInfo) adInfoField.get(nativeAd);
    }

    @Override
    public void doShow(Activity activity) {
        renderAd();
    }

    /** Shows the loaded native ad in the ad container: its view, then the ad's own rendering. */
    private void renderAd() {
        if (presenter == null || adViewState == null || adViewState.getContainer() == null) {
            return;
        }
        ViewGroup container = adViewState.getContainer();
        View adView = presenter.getAdView();
        // Android throws IllegalStateException when a view that already has a parent is added.
        // This check also keeps repeated doShow calls from adding the view twice.
        if (adView != null && adView.getParent() == null) {
            container.addView(adView);
        }
        // The presenter's renderAd is called even when adView is null.
        presenter.renderAd(container, adView);
    }

    private void loadNativeAd2() {
        KsAdSDK.getLoadManager().loadNativeAd(buildScene().build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                AppLogger.logInfo(positionId, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The next loader is started before the failure is reported. The reported text
                // joins the error code and the SDK message.
                loadNext();
                onLoadFailed(errorCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> adList) {
                // A null list, an empty list or a null first entry all count as a failed load.
                if (adList == null || adList.isEmpty() || adList.get(0) == null) {
                    loadNext();
                    onLoadFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    // Only the first ad is kept, and its extras are applied before the presenter
                    // is built around it.
                    nativeAd = adList.get(0);
                    applyExtras(nativeAd.getMediaExtraInfo());
                    presenter = new KuaishouNativeAd(nativeAd, listener);
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }
            }
        });
    }
}
