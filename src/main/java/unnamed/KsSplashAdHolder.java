/*
 * Loads and shows a Kuaishou splash-screen ad through the KsAdSDK load manager, as a biddable
 * adapter built on KsBiddingAdapter. doLoad waits until the SDK is ready and then calls
 * requestSplashAd. A successful load stores the ad in splashAd and tells the listener. An error or
 * a null ad calls loadNext and then onLoadFailed. doShow later builds the ad's view into the
 * container held by adViewState and passes click, show and close events to the listener. Loading
 * must come first, because doShow does nothing while splashAd is null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;

/**
 * 快手开屏广告
 */
public class KsSplashAdHolder extends KsBiddingAdapter {


    /**
     * Null until a non-null ad arrives in onSplashScreenAdLoad; doShow checks it before showing.
     */
    private KsSplashScreenAd splashAd;

    public KsSplashAdHolder(Context context, AbstractLoader function, PositionConfigBean.PositionConfigItem adConfig, AdListener listener, AdViewState adState, String positionId) {
        super(context, function, adConfig, listener, adState, positionId);
    }


    /**
     * 请求KS开屏广告
     */
    private void requestSplashAd() {
        // The request scene comes from buildScene in the parent adapter; the results come back
        // through the three SDK callbacks below.
        KsAdSDK.getLoadManager().loadSplashScreenAd(buildScene().build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int errCode, String msg) {
                AppLogger.logError(positionId, StringDecoder.decode(new byte[]{}, new byte[]{}) + errCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                // On failure the holder moves on with loadNext and then reports through
                // onLoadFailed, with the code and the message joined into one string.
                loadNext();
                onLoadFailed(errCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd splshAd) {
                AppLogger.logInfo(positionId, StringDecoder.decode(new byte[]{}, new byte[]{}) + splshAd);
                // A load callback that delivers no ad is handled like onError: move on, then
                // report failure.
                if (splshAd == null) {
                    loadNext();
                    onLoadFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                splashAd = splshAd;
                // Media extras are applied before onAdLoaded fires, so they are already in place
                // when the listener reacts to the load.
                applyExtras(splashAd.getMediaExtraInfo());
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            // The request-result value is ignored.
            @Override
            public void onRequestResult(int requestResult) {
            }
        });
    }

    /**
     * 展示快手开屏广告
     *
     * @param activity 上下文信息
     */
    private void addSplashView(Activity activity, ViewGroup adContainer) {
        // A skip, a normal end and a show error each map to onAdClosed, so the listener sees a
        // close event however the splash ends.
        View splashView = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AppLogger.logInfo(positionId, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdShowEnd() {
                AppLogger.logInfo(positionId, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdShowError(int code, String extra) {
                // A show error is logged at info level and treated as a close, not as a load
                // failure.
                AppLogger.logInfo(positionId, StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + extra);
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdShowStart() {
                AppLogger.logInfo(positionId, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    listener.onAdShown();
                }
            }

            @Override
            public void onSkippedAd() {
                AppLogger.logInfo(positionId, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            // Download-tip dialog events are not forwarded.
            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogCancel() {
            }
        });
        // If getView returns null, nothing is added and no listener event follows from this call.
        if (splashView != null) {
            adContainer.addView(splashView);
        }
    }

    @Override
    public AdSourceType getSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    public boolean isBiddable() {
        // Splash ads from this source always take part in bidding.
        return true;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Uses reflection to read a non-public field of the concrete ad class that holds its
        // AdTemplate. The field name comes from a decoded string. It returns the first entry of
        // adInfoList, or null when the template is null or the list is empty. A missing field or a
        // type mismatch throws to the caller.
        Class<? extends KsSplashScreenAd> adClass = splashAd.getClass();
        Field adField = adClass.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
        adField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) adField.get(splashAd);
        if (null != adTemplate && adTemplate.adInfoList.size() > 0) {
            return adTemplate.adInfoList.get(0);
        }
        return null;
    }

    @Override
    public void doShow(Activity activity) {
        // Showing needs a loaded ad, a view state and a container; if any is missing, the call
        // returns without doing anything.
        if (splashAd != null && adViewState != null && adViewState.getContainer() != null) {
            addSplashView(activity, adViewState.getContainer());
        }
    }

    @Override
    public void doLoad() {
        // runIfSdkLoaded in the parent decides when the request runs.
        runIfSdkLoaded(this::requestSplashAd);
    }
}
