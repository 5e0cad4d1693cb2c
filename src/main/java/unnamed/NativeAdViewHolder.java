package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 带关闭按钮、广告标识和行动按钮的信息流/开屏样式（SplashAdView、NativeAdStyle2Holder、插屏样式）：
 * 关闭按钮即 BaseNativeAdView 的关闭视图；行动按钮显示广告来源名并作为可点视图；广告标识显示广告源的标识图
 */
public abstract class NativeAdViewHolder extends BaseNativeAdView {

    public NativeAdViewHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public abstract View getCloseButton();

    public abstract ImageView getAdTagView();

    public TextView getActionButton() {
        return null;
    }

    public View getClickableView() {
        return getActionButton();
    }

    @Override
    public View getAdView() {
        return getCloseButton();
    }

    @Override
    public View getActionView() {
        return getClickableView();
    }

    @Override
    public TextView getSourceView() {
        return getActionButton();
    }

    @Override
    public void setNativeDate(BaseNativeAd<?> ad) {
        super.setNativeDate(ad);
        ImageView adTagView = getAdTagView();
        if (ad != null && adTagView != null && ad.getAdIconRes() != 0) {
            adTagView.setImageResource(ad.getAdIconRes());
        }
    }
}
