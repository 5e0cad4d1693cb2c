package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class InteractionStyle5AdView extends AdViewBase {
    private TextView adButton;

    public InteractionStyle5AdView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
        View lightBackground = bannerContainer.findViewById(R.id.light_bg);
        if (lightBackground != null) {
            RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
            rotateAnimation.setDuration(3000L);
            rotateAnimation.setRepeatCount(-1);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            lightBackground.startAnimation(rotateAnimation);
        }
        this.adButton = (TextView) bannerContainer.findViewById(R.id.ad_btn);
        if (this.adButton != null) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 1.05f, 0.7f, 1.05f, 1, 0.5f, 1, 0.5f);
            scaleAnimation.setRepeatMode(2);
            scaleAnimation.setRepeatCount(-1);
            scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleAnimation.setDuration(200L);
            this.adButton.setAnimation(scaleAnimation);
            scaleAnimation.start();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_interction_style_5;
    }

    @Override
    public TextView getDescriptionView() {
        return (TextView) bannerContainer.findViewById(R.id.ad_des);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return (ViewGroup) bannerContainer.findViewById(R.id.banner_container);
    }

    @Override
    public TextView getCountdownView() {
        return (TextView) bannerContainer.findViewById(R.id.countdown_tv);
    }

    @Override
    public View getCloseButton() {
        return bannerContainer.findViewById(R.id.close_btn);
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public int getStyle() {
        return 1;
    }

    @Override
    public TextView getActionButton() {
        return this.adButton;
    }

    @Override
    public void startCountdown() {
        setCountdownListener(new CountdownView(getCountdownView()));
    }

    public static class CountdownView extends CountdownListenerBase {
        public CountdownView(TextView textView) {
            super(textView);
        }

        @Override
        public void updateCountdown(int secondsLeft) {
            TextView textView = getTextView();
            if (textView != null) {
                textView.setText(Html.fromHtml(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(secondsLeft))));
            }
            if (secondsLeft < 0) {
                ViewVisibility.hide(textView);
            }
        }
    }

    @Override
    public ImageView getAdTagView() {
        return (ImageView) bannerContainer.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    @NonNull
    public View getClickableView() {
        return this.adButton;
    }

    @Override
    public void setNativeDate(BaseNativeAd<?> baseNativeAd) {
        super.setNativeDate(baseNativeAd);
        String sourceString = baseNativeAd.getSourceName();
        if (this.adButton == null || sourceString == null || sourceString.length() <= 2) {
            return;
        }
        String sourceString2 = baseNativeAd.getSourceName().replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (sourceString2.lastIndexOf("\n") == sourceString2.length() - 1) {
            sourceString2 = sourceString2.substring(0, sourceString2.length() - 1);
        }
        this.adButton.setText(sourceString2);
    }
}
