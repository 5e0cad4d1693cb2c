/*
 * View holder for one native ad layout that maps the layout's views to the roles
 * NativeAdViewHolder asks for: title, close button, action button, ad tag and banner container.
 * Icon, body and main image return null. Image display is handed to a BannerImageRender bound to
 * the banner container.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class NativeAdStyle2Holder extends NativeAdViewHolder {

    public NativeAdStyle2Holder(Context context, ViewGroup parentView) {
        super(context, parentView);
        throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_2;
    }


    @Override
    public ViewGroup getBannerContainer() {
        // Every lookup in this class searches bannerContainer, the view inherited from
        // NativeAdViewHolder, so it must be populated before these getters are called.
        return bannerContainer.findViewById(R.id.advanced_view_container);
    }

    @Override
    public ImageView getIconView() {
        // This style returns no icon view, so callers of getIconView must accept null, as they
        // must for the body and main image.
        return null;
    }

    @Override
    public TextView getTitleView() {
        return bannerContainer.findViewById(R.id.sceneadsdk_default_ad_title);
    }

    @Override
    public TextView getBodyView() {
        return null;
    }

    @Override
    public ImageView getAdImageView() {
        return null;
    }

    @Override
    public View getCloseButton() {
        return bannerContainer.findViewById(R.id.close_btn);
    }

    @Override
    public TextView getActionButton() {
        return bannerContainer.findViewById(R.id.default_btn);
    }

    @Override
    public ImageView getAdTagView() {
        return bannerContainer.findViewById(R.id.ad_tag);
    }

    @NonNull
    @Override
    public View getClickableView() {
        // The action button serves as the clickable area, so R.id.default_btn must exist in the
        // layout for the @NonNull promise to hold.
        return getActionButton();
    }

    @Override
    public void setupImageHolder() {
        // The renderer is built from getBannerContainer, so the container lookup must succeed
        // before images are set up.
        setEventListener(new BannerImageRender(getBannerContainer()));
    }
}
