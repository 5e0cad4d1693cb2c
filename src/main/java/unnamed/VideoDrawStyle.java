/*
 * Ad view style that inflates its own layout and finds each ad element by id inside
 * bannerContainer. Each call to getSourceView restyles the button with a rounded gradient
 * background and the chosen text colour. setupImageHolder attaches a BannerImageRender for the
 * banner container with image style 2. This layout provides no icon view or separate ad view, so
 * both getters return null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.yao.guang.R;
import com.yao.guang.pack.view.banner_render.ImageStyle;

public class VideoDrawStyle extends BaseNativeAdView {
    /**
     * Any array assigned here has at least two entries, because GradientDrawable needs two colour
     * stops.
     */
    private int[] gradientColors = new int[]{0xFFF5454D, 0xFFC835F4};
    private int buttonTextColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}));

    @ImageStyle
    public int getImageStyle() {
        return 2;
    }

    public VideoDrawStyle(Context context, ViewGroup rootViewGroup) {
        super(context, rootViewGroup);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_video_draw_style_layout;
    }

    public void setButtonTextColor(int color) {
        buttonTextColor = color;
    }

    @Override
    public TextView getBodyView() {
        return bannerContainer.findViewById(R.id.ad_des);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return bannerContainer.findViewById(R.id.ad_view_container);
    }

    @Override
    public TextView getTitleView() {
        return bannerContainer.findViewById(R.id.ad_title);
    }

    @Override
    public TextView getSourceView() {
        TextView textView = bannerContainer.findViewById(R.id.ad_btn);
        // The gradient is rebuilt on every call, so setGradientColors takes effect the next time
        // the view is fetched.
        if (gradientColors != null && gradientColors.length > 1) {
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.BL_TR, gradientColors);
            gradientDrawable.setCornerRadius(SizeUtils.dp2px(22.0F));
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            textView.setBackground(gradientDrawable);
        }
        // 0 means no override, so fully transparent black cannot be set as the button text colour.
        if (buttonTextColor != 0) {
            textView.setTextColor(buttonTextColor);
        }
        return textView;
    }

    public void setGradientColors(int[] colors) {
        // A single colour becomes a two-stop solid gradient, e.g. {red} becomes {red, red}; null
        // or empty arrays leave the current colours unchanged.
        if (colors != null && colors.length > 1) {
            gradientColors = colors;
        } else if (colors != null && colors.length == 1) {
            gradientColors = new int[]{colors[0], colors[0]};
        }
    }

    public ImageView getTagView() {
        return bannerContainer.findViewById(R.id.ad_tag);
    }

    @NonNull
    @Override
    public View getActionView() {
        return bannerContainer.findViewById(R.id.click_view);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public ImageView getAdImageView() {
        return bannerContainer.findViewById(R.id.ad_icon);
    }

    @Override
    public void setupImageHolder() {
        BannerImageRender bannerImageRender = new BannerImageRender(getBannerContainer());
        bannerImageRender.setImageStyle(getImageStyle());
        setEventListener(bannerImageRender);
    }

    @Override
    public View getAdView() {
        return null;
    }

}
