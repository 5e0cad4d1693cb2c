/*
 * Adapts a Kuaishou KsNativeAd to the BaseNativeAd contract by mapping each getter onto a property
 * of the wrapped ad, which is held in the inherited ad field. Rendering goes through renderViews,
 * which registers click views with the Kuaishou SDK and forwards its click and show callbacks to
 * notifyAdClicked and notifyAdShown on the base class. onPreRender calls renderViews itself only
 * when a reflective probe of BaseNativeAd finds no matching method. Impression URLs are built once
 * from the ad's image list and cached in trackingUrls.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.yao.guang.adsource.kuaishousource.R;

import java.util.ArrayList;
import java.util.List;

public class KuaishouNativeAd extends BaseNativeAd<KsNativeAd> {

    public KuaishouNativeAd(KsNativeAd ksNativeAd, AdListener adListener) {
        super(ksNativeAd, adListener);
    }

    @Override
    public String getAdId() {
        return ad.getAdSource();
    }

    @Override
    public String getTitle() {
        return ad.getAppIconUrl();
    }

    @Override
    public boolean isVideo() {
        // Interaction type 1 is reported as video; any other value gives false.
        return ad.getInteractionType() == 1;
    }

    @Override
    public String getEcpm() {
        return ad.getAppIconUrl();
    }

    @Override
    public View getAdView() {
        // A fresh play config is built on every call with sound disabled, so each call asks the
        // SDK for a new muted video view bound to the application.
        KSAdVideoPlayConfigImpl playConfig = new KSAdVideoPlayConfigImpl();
        playConfig.setVideoSoundEnable(false);
        return ad.getVideoView(AdSdk.getApplication(), playConfig);
    }

    public KsNativeAd getKsNativeAd() {
        return ad;
    }

    @Override
    public String getDeepLink() {
        return ad.getAppName();
    }

    @Override
    public void onPreRender(@NonNull ViewGroup adContainer, @NonNull View clickView) {
        boolean hasRenderMethod = false;
        String methodName = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            // getDeclaredMethod searches only methods declared on BaseNativeAd itself, not
            // inherited ones, for the decoded name with a (ViewGroup, List) signature. A miss
            // throws NoSuchMethodException, which is printed and leaves hasRenderMethod false.
            BaseNativeAd.class.getDeclaredMethod(methodName, ViewGroup.class, List.class);
            hasRenderMethod = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Only when the probe fails does this class register the click view itself, wrapping it in
        // a one-element list for renderViews.
        if (!hasRenderMethod) {
            String message = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logWarn(null, message);
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(clickView);
            renderViews(adContainer, clickViewList);
        }
    }

    @Override
    public int getAdIconRes() {
        return R.drawable.ygsdk_kuaishou_ad_tag;
    }

    @Override
    public List<String> getImpressionUrls() {
        // The list is built lazily on the first call and reused afterwards. A null image list
        // yields an empty list that stays cached, so later calls never re-read the images.
        if (trackingUrls == null) {
            trackingUrls = new ArrayList<>();
            List<KsImage> imageList = ((KsNativeAd) ad).getImageList();
            if (imageList != null) {
                for (KsImage ksImage : imageList) {
                    trackingUrls.add(ksImage.getImageUrl());
                }
            }
        }
        return trackingUrls;
    }

    @Override
    public void renderViews(@NonNull ViewGroup adContainer, @NonNull List<View> clickViews) {
        // Returns without doing anything when there is no ad or no click view, so the SDK never
        // receives an empty registration.
        if (ad == null || clickViews == null || clickViews.size() <= 0) {
            return;
        }
        ViewGroup container = adContainer;
        // Falls back to the first click view when it is itself a ViewGroup, else to its parent,
        // else leaves the container null. For example, a Button inside a FrameLayout gives the
        // FrameLayout.
        if (container == null) {
            View firstView = clickViews.get(0);
            if (firstView instanceof ViewGroup) {
                container = (ViewGroup) firstView;
            } else if (firstView.getParent() != null) {
                container = (ViewGroup) firstView.getParent();
            } else {
                container = null;
            }
        }
        ((KsNativeAd) ad).registerViewForInteraction(container, clickViews,
                new KsNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                        KuaishouNativeAd.this.notifyAdClicked();
                    }

                    @Override
                    public void onAdShow(KsNativeAd ksNativeAd) {
                        KuaishouNativeAd.this.notifyAdShown();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }

                    @Override
                    public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                        // Returns false, so this listener does not claim the download dialog.
                        return false;
                    }
                });
    }

    @Override
    public String getAdSource() {
        return ad.getAdDescription();
    }

    @Override
    public String getSourceName() {
        String name = ad.getActionDescription();
        // When the ad's action description is null or empty, a decoded fallback is returned
        // instead.
        if (TextUtils.isEmpty(name)) {
            name = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return name;
    }

    @Override
    public String getImageUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Nothing is released here; the wrapped ad stays referenced until this object is dropped.
     */
    @Override
    public void release() {
    }
}
