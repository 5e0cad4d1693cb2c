package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 把广告的图片载入给定的 ImageView
 */
public class AdImageHolder extends BaseImageRender {

    private final ImageView imageView;

    public AdImageHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void bind(BaseNativeAd<?> ad) {
        if (ad != null && ad.getImageUrl() != null) {
            ImageLoader.getInstance().displayImage(ad.getImageUrl(), imageView, ImageLoaderInitializer.getOptions());
        }
    }
}
