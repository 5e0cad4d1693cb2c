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

    private KsFullScreenVideoAd fullScreenVideoAd;
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public RewardVideoAd2(Context context, AbstractLoader abstractLoader, PositionConfigBean.PositionConfigItem positionConfigItem,
                          AdListener adListener, AdCallback2 adCallback, String scenesType) {
        super(context, abstractLoader, positionConfigItem, adListener, adCallback, scenesType);
    }

    @Override
    public void releaseResources() {
        runIfSdkLoaded(this::loadFullScreenAd);
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // 利用反射获取 AdInfo 对象
        Class<?> fullScreenVideoAdClass = fullScreenVideoAd.getClass();
        Field adInformationField = fullScreenVideoAdClass.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
        adInformationField.setAccessible(true);
        return (AdInfo) adInformationField.get(fullScreenVideoAd);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public void showAd(Activity activity) {
        if (fullScreenVideoAd == null || !fullScreenVideoAd.isAdEnable() || activity == null) {
            return;
        }
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AppLogger.logInfo(adTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onPageDismiss() {
                AppLogger.logInfo(adTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (adListener != null) {
                    adListener.onAdPageDismissed();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                AppLogger.logInfo(adTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + extra);
            }

            @Override
            public void onVideoPlayEnd() {
                AppLogger.logInfo(adTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onVideoPlayStart() {
                AppLogger.logInfo(adTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onSkippedVideo() {
                AppLogger.logInfo(adTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }
        });

        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .showLandscape(false).build();
        // 0 表示保持默认声音设置，1 表示静音播放
        if (soundMode != 0) {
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
                        AppLogger.logError(adTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                        onLoadFailed();
                        notifyLoadError(code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                    }

                    @Override
                    public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

                    }

                    @Override
                    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> result) {
                        AppLogger.logError(adTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (result != null && result.size() > 0 && result.get(0) != null) {
                            fullScreenVideoAd = result.get(0);
                            applyExtras(fullScreenVideoAd.getMediaExtraInfo());
                            if (fullScreenVideoAd.getECPM() > 0) {
                                double price = fullScreenVideoAd.getECPM() / 100d;
                                setEcpmPrice(price);
                            }
                            if (adListener != null) {
                                adListener.onAdLoaded();
                            }
                        } else {
                            onLoadFailed();
                            notifyLoadError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    }
                });
    }
}
