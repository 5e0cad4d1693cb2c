/*
 * Loads one interstitial ad through the SDK's load manager, shows it in an activity and forwards
 * its events to the shared listener. doLoad passes loadInterstitialAd2 to runIfSdkLoaded, and the
 * load callback stores the first returned ad and a new interaction listener in fields. doShow and
 * getAdInfo later read those fields, so a show does nothing until a load has succeeded. Failed or
 * empty loads call loadNext and then onLoadFailed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class KsInterstitialAdapter extends KsBiddingAdapter {

    /**
     * Assigned only in the load callback, to the first ad of the batch; stays null until then,
     * which makes doShow return early.
     */
    private KsInterstitialAd interstitialAd;
    /**
     * Kept so doShow can attach the same listener again before each show.
     */
    private KsInterstitialAd.AdInteractionListener interactionListener;
    public KsInterstitialAdapter(Context context, AbstractLoader loader, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener listener, AdViewState state, String tag) {
        super(context, loader, positionConfigItem, listener, state, tag);
    }

    /**
     * Requests ads for the scene from buildScene; the result arrives later in one of the callbacks
     * below.
     */
    private void loadInterstitialAd2() {
        KsAdSDK.getLoadManager().loadInterstitialAd(buildScene().build(), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                AppLogger.logError(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + code
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                // loadNext runs before onLoadFailed here, the same order the empty-list branch
                // uses.
                loadNext();
                onLoadFailed(code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> ads) {
                AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + ads);
                // A null or empty list counts as a failure and takes the same path as onError.
                if (ads == null || ads.size() == 0) {
                    loadNext();
                    onLoadFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }

                // Only the first ad is kept; any others in the list are dropped.
                interstitialAd = ads.get(0);
                Map<String, Object> ecpmInfo = interstitialAd.getMediaExtraInfo();
                // The ad's media extra map reaches applyExtras before onAdLoaded fires, so the
                // extras are applied by the time listeners hear of the load.
                applyExtras(ecpmInfo);

                // Close reaches the listener through onPageDismiss; onAdClosed and the video
                // start, end and error callbacks only log.
                interactionListener = new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }

                    @Override
                    public void onAdShow() {
                        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (listener != null) {
                            listener.onAdShown();
                        }
                    }

                    @Override
                    public void onPageDismiss() {
                        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onSkippedAd() {
                        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (listener != null) {
                            listener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + code
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + extra);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                };
                interstitialAd.setAdInteractionListener(interactionListener);

                // Fires only after the ad and its interaction listener are stored, so a show
                // started from this callback finds both set.
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + adNumber);
            }
        });
    }

    @Override
    public void doLoad() {
        runIfSdkLoaded(this::loadInterstitialAd2);
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // The ad template is only reachable through a private field of the SDK's ad object
        Field field = interstitialAd.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
        field.setAccessible(true);
        // Reads the field reflectively from the stored ad; the cast below throws
        // ClassCastException if it holds any other type.
        Object mAdTemplate = field.get(interstitialAd);
        AdTemplate adTemplate = (AdTemplate) mAdTemplate;
        AdInfo adInfo = null;
        // Returns null when the template is null or its list is empty, otherwise the first AdInfo
        // in the list.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            adInfo = adTemplate.adInfoList.get(0);
        }
        return adInfo;
    }

    @Override
    public void doShow(Activity activity) {
        // A missing ad or activity ends the call without any listener callback.
        if (interstitialAd == null || activity == null) {
            return;
        }
        KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().build();
        // Attaches the stored listener again so this show reports clicks, shows and closes to the
        // listener.
        interstitialAd.setAdInteractionListener(interactionListener);
        int soundMode = this.soundMode;
        // 0 leaves the SDK default, 1 mutes the video
        if (soundMode != 0) {
            // For example, soundMode 1 gives setVideoSoundEnable(false) and soundMode 2 gives
            // setVideoSoundEnable(true).
            playConfig.setVideoSoundEnable(!(soundMode == 1));
        }
        interstitialAd.showInterstitialAd(activity, playConfig);
    }

    @Override
    public AdSourceType getSourceType() {
        // Reported as the interaction source type, not a separate interstitial type.
        return AdSourceType.INTERACTION;
    }

    @Override
    public boolean isBiddable() {
        return true;
    }
}
