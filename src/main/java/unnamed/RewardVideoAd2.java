/*
 * Adapts a KsFullScreenVideoAd from KsAdSDK to this ad framework. doLoad requests one ad once the
 * SDK is ready; on success it keeps the first ad, applies its extras, updates the price and
 * notifies the listener, and on any failure it calls loadNext and then onLoadFailed. doShow maps
 * the ad's interaction callbacks onto the listener and plays the ad in portrait with the
 * configured sound mode. getAdInfo reads an inner field of the loaded ad by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手全屏视频广告
 */
public class RewardVideoAd2 extends KsBiddingAdapter {

    /**
     * Null until a load succeeds; while it is null, doShow does nothing and getAdInfo throws.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public RewardVideoAd2(Context context, AbstractLoader abstractLoader, PositionConfigBean.PositionConfigItem positionConfigItem,
                          AdListener adListener, AdViewState adCallback, String scenesType) {
        super(context, abstractLoader, positionConfigItem, adListener, adCallback, scenesType);
    }

    @Override
    public void doLoad() {
        runIfSdkLoaded(this::loadFullScreenAd);
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // 利用反射获取 AdInfo 对象
        Class<?> fullScreenVideoAdClass = fullScreenVideoAd.getClass();
        // A missing field, denied access or a value that is not an AdInfo propagates to the caller
        // as the declared Throwable.
        Field adInformationField = fullScreenVideoAdClass.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
        adInformationField.setAccessible(true);
        return (AdInfo) adInformationField.get(fullScreenVideoAd);
    }

    @Override
    public AdSourceType getSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public void doShow(Activity activity) {
        // Returns silently, with no listener callback, when no ad is loaded, the SDK reports the
        // ad as not enabled, or no Activity is given.
        if (fullScreenVideoAd == null || !fullScreenVideoAd.isAdEnable() || activity == null) {
            return;
        }
        // A new listener is set on every show, replacing any earlier one; each callback logs and
        // then forwards to listener when one is set.
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onPageDismiss() {
                AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A dismiss reports both the page dismissal and the close, in that order.
                if (listener != null) {
                    listener.onAdPageDismissed();
                    listener.onAdClosed();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // Play errors are only logged; the listener is not told.
                AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + extra);
            }

            @Override
            public void onVideoPlayEnd() {
                AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    listener.onVideoFinish();
                }
            }

            @Override
            public void onVideoPlayStart() {
                AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The start of video playback is what counts as the ad being shown.
                if (listener != null) {
                    listener.onAdShown();
                }
            }

            @Override
            public void onSkippedVideo() {
                AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }
        });

        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .showLandscape(false).build();
        // 0 表示保持默认声音设置，1 表示静音播放
        if (soundMode != 0) {
            // Any soundMode other than 0 or 1 enables sound: soundMode 2 gives muted false and
            // setVideoSoundEnable(true).
            boolean muted = soundMode == 1;
            config.setVideoSoundEnable(!muted);
        }
        fullScreenVideoAd.showFullScreenVideoAd(activity, config);
    }

    @Override
    public boolean isFullScreenAd() {
        return true;
    }

    private void loadFullScreenAd() {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildScene().build(),
                new KsLoadManager.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        AppLogger.logError(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                        // The fallback to the next source starts before this failure is passed to
                        // onLoadFailed.
                        loadNext();
                        onLoadFailed(code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                    }

                    @Override
                    public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

                    }

                    @Override
                    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> result) {
                        AppLogger.logError(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // Only the first returned ad is used; a null or empty list or a null first
                        // entry takes the failure path.
                        if (result != null && result.size() > 0 && result.get(0) != null) {
                            fullScreenVideoAd = result.get(0);
                            applyExtras(fullScreenVideoAd.getMediaExtraInfo());
                            // Only a positive ECPM changes the price, divided by 100: ECPM 1234
                            // gives 12.34, while zero or a negative value leaves the price
                            // untouched.
                            if (fullScreenVideoAd.getECPM() > 0) {
                                double price = fullScreenVideoAd.getECPM() / 100d;
                                updatePrice(price);
                            }
                            if (listener != null) {
                                listener.onAdLoaded();
                            }
                        } else {
                            loadNext();
                            onLoadFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    }
                });
    }
}
