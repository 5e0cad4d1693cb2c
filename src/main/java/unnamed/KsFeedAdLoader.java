/*
 * Loads one feed ad through KsAdSDK and shows it in the container held by adViewState, reporting
 * itself as a biddable FEED source. doLoad builds the scene and sizes it to the container width,
 * then hands requestFeedAd to runIfSdkLoaded. A successful load stores the first ad and an
 * interaction listener in fields that doShow and getAdInfo read later, so both depend on an
 * earlier successful load. Failures go to loadNext and onLoadFailed, while clicks, exposures and
 * dislikes are forwarded to the shared listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

public class KsFeedAdLoader extends KsBiddingAdapter {

    /**
     * Null until a load returns a non-null first element; doShow returns early while it is null.
     */
    private KsFeedAd feedAd;
    /**
     * Kept in a field so that doShow can register the same listener again before attaching the
     * view.
     */
    private KsFeedAd.AdInteractionListener interactionListener;

    public KsFeedAdLoader(Context c, AbstractLoader cb,
                          PositionConfigBean.PositionConfigItem cfg,
                          AdListener listener, AdViewState state, String id) {
        super(c, cb, cfg, listener, state, id);
    }

    @Override
    public void doLoad() {
        KsScene.Builder builder = buildScene();
        // Only one ad is requested, and onFeedAdLoad uses just the first element of the list.
        builder.adNum(1);

        if (adViewState != null && adViewState.getContainer() != null) {
            int w = adViewState.getContainer().getWidth();
            // A container that has not been laid out yet reports width 0, so in that case the
            // width is left unset instead of being set to 0.
            if (w != 0) {
                builder.width(w);
            }
        }

        runIfSdkLoaded(() -> requestFeedAd(builder));
    }

    private void requestFeedAd(KsScene.Builder builder) {
        KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                AppLogger.logError(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                // The next source is triggered first, and then the failure is reported with the
                // code and the message joined by a separator string.
                loadNext();
                onLoadFailed(code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                AppLogger.logError(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A null list, an empty list or a null first element is treated as a failure and
                // handled the same way as onError.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    feedAd = list.get(0);
                    applyExtras(feedAd.getMediaExtraInfo());
                    // The ad's video starts muted.
                    feedAd.setVideoSoundEnable(false);
                    interactionListener = new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                            if (listener != null) {
                                listener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                            if (listener != null) {
                                listener.onAdExposed();
                            }
                        }

                        @Override
                        public void onDislikeClicked() {
                            AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                            // A dislike tap is reported to the listener as a close.
                            if (listener != null) {
                                listener.onAdClosed();
                            }
                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }
                    };
                    // Registered here at load time and again in doShow just before the view is
                    // attached.
                    feedAd.setAdInteractionListener(interactionListener);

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

    @Override
    public Object getAdInfo() throws Throwable {
        // the SDK keeps its AdInfo in a private field, read it by reflection
        Field ksField = feedAd.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Access is forced because the field is private; if the field is missing, getDeclaredField
        // throws, and throws Throwable lets that reach the caller.
        ksField.setAccessible(true);
        AdInfo adInfo = (AdInfo) ksField.get(feedAd);
        return adInfo;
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
    public void doShow(Activity parent) {
        // Nothing can be shown without a loaded ad and an activity.
        if (feedAd == null || parent == null) {
            return;
        }
        // A feed view that already has a parent is left alone, so repeated doShow calls do not
        // attach it twice.
        if (feedAd.getFeedView(parent).getParent() == null) {
            if (adViewState == null || adViewState.getContainer() == null) {
                return;
            }
            feedAd.setAdInteractionListener(interactionListener);
            adViewState.getContainer().addView(feedAd.getFeedView(parent));
        }
    }

}
