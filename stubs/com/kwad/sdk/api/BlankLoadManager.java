// A stand-in for the Kuaishou ad SDK (com.kwad.sdk): loads blank ads without network, on the main thread,
// and fires the callbacks the SDK would (loaded, shown, clicked, closed).
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class BlankLoadManager implements KsLoadManager {

    /** A splash ad is shown this long before it ends by itself. */
    private static final long SPLASH_SHOW_MILLIS = 5000L;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    BlankLoadManager(Context context) {
        this.context = context;
    }

    @Override
    public String getBidRequestToken(KsScene scene) {
        return UUID.randomUUID().toString();
    }

    @Override
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        main.post(() -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new BlankSplashAd());
        });
    }

    @Override
    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        main.post(() -> listener.onNativeAdLoad(Collections.singletonList(new BlankNativeAd())));
    }

    @Override
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        main.post(() -> listener.onFeedAdLoad(Collections.singletonList(new BlankFeedAd())));
    }

    @Override
    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        main.post(() -> listener.onDrawAdLoad(Collections.singletonList(new BlankDrawAd())));
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        main.post(() -> {
            List<KsRewardVideoAd> ads = Collections.singletonList(new BlankRewardVideoAd());
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    @Override
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        main.post(() -> {
            List<KsFullScreenVideoAd> ads = Collections.singletonList(new BlankFullScreenVideoAd());
            listener.onFullScreenVideoResult(ads);
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    @Override
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        main.post(() -> {
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(Collections.singletonList(new BlankInterstitialAd()));
        });
    }

    /** A blank view that reports when it comes on screen and when it is clicked. */
    private static View blankView(Context context, Runnable onShow, Runnable onClick) {
        FrameLayout view = new FrameLayout(context);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    onShow.run();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    private abstract static class BlankAd {
        /** The ad's data as the SDK keeps it (an empty template of one blank ad). */
        final AdTemplate mAdTemplate = new AdTemplate();

        BlankAd() {
            mAdTemplate.adInfoList.add(new AdInfo());
        }

        public Map<String, Object> getMediaExtraInfo() {
            return new HashMap<>();
        }
    }

    private class BlankSplashAd extends BlankAd implements KsSplashScreenAd {
        @Override
        public View getView(Context ctx, SplashScreenAdInteractionListener listener) {
            return blankView(ctx, () -> {
                listener.onAdShowStart();
                main.postDelayed(listener::onAdShowEnd, SPLASH_SHOW_MILLIS);
            }, listener::onAdClicked);
        }
    }

    private class BlankNativeAd extends BlankAd implements KsNativeAd {
        @Override
        public String getAdSource() {
            return "";
        }

        @Override
        public String getAdDescription() {
            return "";
        }

        @Override
        public String getActionDescription() {
            return "";
        }

        @Override
        public String getAppName() {
            return "";
        }

        @Override
        public String getAppIconUrl() {
            return "";
        }

        @Override
        public int getInteractionType() {
            return 0;
        }

        @Override
        public List<KsImage> getImageList() {
            return new ArrayList<>();
        }

        @Override
        public View getVideoView(Context ctx, KsAdVideoPlayConfig config) {
            return new FrameLayout(ctx);
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                               AdInteractionListener listener) {
            Runnable onShow = () -> listener.onAdShow(this);
            if (container.isAttachedToWindow()) {
                main.post(onShow);
            } else {
                container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        container.removeOnAttachStateChangeListener(this);
                        onShow.run();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
            if (clickViews != null) {
                for (View view : clickViews) {
                    view.setOnClickListener(v -> listener.onAdClicked(v, this));
                }
            }
        }
    }

    private class BlankFeedAd extends BlankAd implements KsFeedAd {
        private AdInteractionListener listener;
        private View view;

        @Override
        public View getFeedView(Context ctx) {
            if (view == null) {
                view = blankView(ctx, () -> {
                    if (listener != null) listener.onAdShow();
                }, () -> {
                    if (listener != null) listener.onAdClicked();
                });
            }
            return view;
        }

        @Override
        public void setVideoSoundEnable(boolean enable) {
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }

    private class BlankDrawAd extends BlankAd implements KsDrawAd {
        private AdInteractionListener listener;
        private View view;

        @Override
        public View getDrawView(Context ctx) {
            if (view == null) {
                view = blankView(ctx, () -> {
                    if (listener != null) {
                        listener.onAdShow();
                        listener.onVideoPlayStart();
                    }
                }, () -> {
                    if (listener != null) listener.onAdClicked();
                });
            }
            return view;
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }

    private class BlankRewardVideoAd extends BlankAd implements KsRewardVideoAd {
        private RewardAdInteractionListener listener;
        private boolean shown;

        @Override
        public boolean isAdEnable() {
            return !shown;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            shown = true;
            RewardAdInteractionListener l = listener;
            if (l == null) return;
            main.post(() -> {
                l.onVideoPlayStart();
                l.onVideoPlayEnd();
                l.onRewardVerify();
                l.onPageDismiss();
            });
        }
    }

    private class BlankFullScreenVideoAd extends BlankAd implements KsFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;
        private boolean shown;

        @Override
        public boolean isAdEnable() {
            return !shown;
        }

        @Override
        public int getECPM() {
            return 0;
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
            shown = true;
            FullScreenVideoAdInteractionListener l = listener;
            if (l == null) return;
            main.post(() -> {
                l.onVideoPlayStart();
                l.onVideoPlayEnd();
                l.onPageDismiss();
            });
        }
    }

    private class BlankInterstitialAd extends BlankAd implements KsInterstitialAd {
        private AdInteractionListener listener;

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            AdInteractionListener l = listener;
            if (l == null) return;
            main.post(() -> {
                l.onAdShow();
                l.onVideoPlayStart();
                l.onVideoPlayEnd();
                l.onAdClosed();
                l.onPageDismiss();
            });
        }
    }
}
