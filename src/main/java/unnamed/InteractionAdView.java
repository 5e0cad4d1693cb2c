/*
 * Builds an interstitial-style ad view on AdViewBase, handing the base class each child view found
 * by id in the inherited bannerContainer. Construction starts two endless animations: a slow spin
 * of the light background and a fast pulse of the ad button, which is also returned as the
 * clickable view. Countdown text is drawn by CountdownText, which is registered when
 * startCountdown runs. Title, icon and logo lookups return null, so this style has none of them.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class InteractionAdView extends AdViewBase {

    private TextView adButton;

    public InteractionAdView(Context context, ViewGroup container) {
        super(context, container);

        View findViewById = bannerContainer.findViewById(R.id.light_bg);
        if (null != findViewById) {
            // Pivots at 0.5 of the view's own width and height, so it spins about its centre. It
            // makes one full turn every 3000 ms at constant speed, and a repeat count of -1 makes
            // it run forever.
            RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(3000);
            rotate.setRepeatCount(-1);
            rotate.setInterpolator(new LinearInterpolator());
            findViewById.startAnimation(rotate);
        }
        adButton = (TextView) bannerContainer.findViewById(R.id.ad_btn);
        if (null != adButton) {
            // Scales from 70% to 105% about the centre. REVERSE with endless repeat makes the
            // button grow for 200 ms and then shrink back for 200 ms, over and over.
            ScaleAnimation animation =
                new ScaleAnimation(0.7f, 1.05f, 0.7f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(-1);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setDuration(200);
            adButton.setAnimation(animation);
            animation.start();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_interction_style_7;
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
    public void startCountdown() {
        // Each call registers a new CountdownText bound to the current countdown view.
        setCountdownListener(new CountdownText(getCountdownView()));
    }

    public static class CountdownText extends CountdownListenerBase {

        public CountdownText(TextView textView) {
            super(textView);
        }

        @Override
        public void updateCountdown(int progress) {
            TextView textView = getTextView();
            if (null != textView) {
                String text = String.format(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                    progress);
                textView.setText(Html.fromHtml(text));
            }

            if (progress < 0) {
                ViewVisibility.hide(textView);
            }
        }
    }

    @Override
    public ImageView getAdTagView() {
        return (ImageView) bannerContainer.findViewById(R.id.native_interction_ad_tag);
    }

    @NonNull
    @Override
    public View getClickableView() {
        // The pulsing button is the view the base class treats as the click target.
        return adButton;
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
    public ImageView getLogoView() {
        return null;
    }

    @Override
    public int getStyle() {
        // Fixed style value this view reports to its base class.
        return 1;
    }
}
