/*
 * Adapts a KsAdSDK draw-style video ad to the project's bidding adapter. doLoad asks the SDK for
 * ads and keeps the first one. It wires an interaction listener that forwards clicks and shows to
 * the adapter's listener, then reports the ad as loaded. On an empty result or an SDK error it
 * calls loadNext and then onLoadFailed. doShow later puts the ad's view into the container from
 * adViewState and re-attaches the stored listener. getAdInfo reads the ad's template through
 * reflection, and the wrapper declares itself biddable with FEED as its source type.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手SDK DrawAd 广告包装类。
 */
public class DrawAdWrapper extends KsBiddingAdapter {

    /**
     * Stays null until onDrawAdLoad gets a non-null first element. getAdInfo dereferences it
     * without a check, so it must only be called after a successful load.
     */
    private KsDrawAd drawAd;
    // 广告交互监听器
    private KsDrawAd.AdInteractionListener interactionListener;

    /**
     * Only hands its arguments to KsBiddingAdapter and starts no request; loading begins in
     * doLoad.
     */
    public DrawAdWrapper(Context context, AbstractLoader loader, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdViewState adViewState, String logTag) {
        super(context, loader, positionConfigItem, adListener, adViewState, logTag);
    }

    @Override
    public void doLoad() {
        // 加载广告
        runIfSdkLoaded(this::loadDrawAd2);
    }

    /**
     * 加载广告
     */
    private void loadDrawAd2() {
        // The request is asynchronous, so drawAd and interactionListener are set later, inside the
        // callback, not when this method returns.
        KsAdSDK.getLoadManager().loadDrawAd(buildScene().build(), new KsLoadManager.DrawAdListener() {
            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                AppLogger.logError(DrawAdWrapper.this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A null list, an empty list, and a null first element all take the failure path.
                // loadNext runs before onLoadFailed, the same order onError uses.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    loadNext();
                    onLoadFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                // Only the first ad is used; any other ads in the list are dropped.
                drawAd = list.get(0);
                applyExtras(drawAd.getMediaExtraInfo());
                // The listener is kept in a field so doShow can attach the same instance again
                // before adding the view.
                interactionListener = new KsDrawAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        AppLogger.logInfo(DrawAdWrapper.this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // The adapter's listener may be absent, so each forwarded event is skipped
                        // rather than failing on null.
                        if (DrawAdWrapper.this.listener != null) {
                            DrawAdWrapper.this.listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        AppLogger.logInfo(DrawAdWrapper.this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (DrawAdWrapper.this.listener != null) {
                            DrawAdWrapper.this.listener.onAdShown();
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        AppLogger.logInfo(DrawAdWrapper.this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }

                    @Override
                    public void onVideoPlayError() {
                        AppLogger.logInfo(DrawAdWrapper.this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }

                    @Override
                    public void onVideoPlayPause() {
                        AppLogger.logInfo(DrawAdWrapper.this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }

                    @Override
                    public void onVideoPlayResume() {
                        AppLogger.logInfo(DrawAdWrapper.this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }

                    @Override
                    public void onVideoPlayStart() {
                        AppLogger.logInfo(DrawAdWrapper.this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                };
                // The listener is attached before onAdLoaded fires, so events raised after a
                // caller reacts to the load are routed through it.
                drawAd.setAdInteractionListener(interactionListener);
                if (DrawAdWrapper.this.listener != null) {
                    DrawAdWrapper.this.listener.onAdLoaded();
                }
            }

            @Override
            public void onError(int code, String msg) {
                AppLogger.logError(DrawAdWrapper.this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                loadNext();
                // The failure reason joins the numeric code and the SDK message around a decoded
                // separator.
                onLoadFailed(code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
            }
        });
    }

    /**
     * getDeclaredField searches only the runtime class of drawAd, not its superclasses. A missing
     * field raises NoSuchFieldException, which the throws clause passes to the caller. The method
     * returns the first adInfoList entry, or null when there is no template or the list is empty.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        // 通过反射获取DrawAd的广告信息。
        Field field = drawAd.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
        field.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) field.get(drawAd);
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            return adTemplate.adInfoList.get(0);
        }
        return null;
    }

    @Override
    public void doShow(Activity activity) {
        // 将DrawAd的DrawView添加到广告容器。
        if (drawAd == null || activity == null) return;
        KsDrawAd.AdInteractionListener adInteractionListener = this.interactionListener;
        View drawView = drawAd.getDrawView(activity);
        // Adding the view only when it has no parent keeps repeated doShow calls from adding it
        // twice, since Android's addView throws IllegalStateException for a view that already has
        // a parent.
        if (drawView.getParent() == null && adViewState != null) {
            if (adViewState.getContainer() != null) {
                drawAd.setAdInteractionListener(adInteractionListener);
                adViewState.getContainer().addView(drawAd.getDrawView(activity));
            }
        }
    }

    @Override
    public AdSourceType getSourceType() {
        // Reports FEED as the source type for this ad.
        return AdSourceType.FEED;
    }

    @Override
    public boolean isBiddable() {
        // 当前DrawAd为可竞价广告。
        return true;
    }
}
