package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 信息流广告的渲染视图：把 BaseNativeAd 的数据填进自己的布局（NativeBannerHolder 等实现）
 */
public interface AdView {

    Context getContext();

    void setNativeDate(BaseNativeAd<?> ad);

    <T extends ViewGroup> T getAdContainer();

    ImageView getAdImageView();

    void setInteractive(boolean interactive);

    void setExpanded(boolean expanded);

    void setClickable(boolean clickable);
}
