/*
 * A native ad view whose constructor finds the bottom button and starts two endless animations: a
 * slow spin on the light view and a pulsing scale on the button. The getters map AdViewBase's
 * slots to views inside bannerContainer. This layout has no title or logo view, and the bottom
 * button serves as both the action and the clickable view. setNativeDate writes a cleaned source
 * name onto that button, and startCountdown installs a callback that writes the remaining time
 * into the countdown text.
 */
package unnamed;

import android.content.Context;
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

public class InteractionStyle9AdView extends AdViewBase {

    /**
     * While timeLeft is above zero, formats it into the TextView with a decoded pattern; at zero
     * or below, shows a fixed decoded text. A missing TextView is ignored.
     */
    public static class CountdownTextCallback extends CountdownListenerBase {
        public CountdownTextCallback(TextView textView) {
            super(textView);
        }

        @Override
        public void updateCountdown(int timeLeft) {
            TextView textView = getTextView();
            if (textView != null) {
                if (timeLeft > 0) {
                    textView.setText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), timeLeft));
                } else {
                    textView.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        }
    }

    private final TextView bottomButton;

    public InteractionStyle9AdView(Context context, ViewGroup parent) {
        super(context, parent);
        // Looked up once and kept, because the pulse animation, action button, clickable view and
        // source-name text all use this view.
        bottomButton = bannerContainer.findViewById(R.id.bottom_btn);

        View foLight = bannerContainer.findViewById(R.id.fo_light);
        // Pivots of 0.5 relative to self rotate the view around its own centre. At 6000 ms per
        // turn with a linear interpolator, the speed stays constant, and the rotation repeats
        // forever.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(6000);//设置动画持续时间
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);//设置重复次数

        rotateAnimation.setInterpolator(new LinearInterpolator());
        foLight.startAnimation(rotateAnimation);


        // Scales from 0.9 to 1.05 about the centre in 200 ms, and REVERSE mode plays it back. Each
        // pulse therefore takes 400 ms, about 2.5 pulses a second, without end.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.05f,
                0.9f, 1.05f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        scaleAnimation.setRepeatCount(RotateAnimation.INFINITE);//设置重复次数

        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(200);

        // setAnimation only attaches the animation to the button, so start() is needed next; the
        // light view uses startAnimation, which does both.
        bottomButton.setAnimation(scaleAnimation);

        scaleAnimation.start();

    }

    @Override
    public int getStyle() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_interction_style_9;
    }

    @Override
    public TextView getTitleView() {
        // Null because this layout has no title view; getLogoView likewise returns null.
        return null;
    }

    @Override
    public TextView getBodyView() {
        return bannerContainer.findViewById(R.id.sub_title);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return bannerContainer.findViewById(R.id.advanced_view_container);
    }

    @Override
    public TextView getCountdownView() {
        return bannerContainer.findViewById(R.id.native_interction_countdown_text);
    }

    @Override
    public View getCloseButton() {
        return bannerContainer.findViewById(R.id.close_btn);
    }

    @Override
    public TextView getActionButton() {
        return bottomButton;
    }

    @Override
    public void startCountdown() {
        // Each call replaces the countdown listener with a new callback bound to the view that
        // getCountdownView finds at that moment.
        setCountdownListener(new CountdownTextCallback(getCountdownView()));
    }

    @Override
    public ImageView getAdTagView() {
        return bannerContainer.findViewById(R.id.ad_tag);
    }

    @Override
    @NonNull
    public View getClickableView() {
        return bottomButton;
    }

    @Override
    public ImageView getIconView() {
        return bannerContainer.findViewById(R.id.icon);
    }

    @Override
    public void setNativeDate(BaseNativeAd<?> nativeAd) {
        super.setNativeDate(nativeAd);
        String source_name = nativeAd.getSourceName();
        // Only non-null names longer than two characters replace the button text; otherwise the
        // layout's own text stays. A decoded pattern is removed with replaceAll before the newline
        // step.
        if (bottomButton != null && source_name != null && source_name.length() > 2) {
            source_name = nativeAd.getSourceName().replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));

            // 去掉回车换行
            if (source_name.lastIndexOf("\n") == source_name.length() - 1) {
                // Cuts only one trailing newline: "Shop\n" becomes "Shop", while "Shop\n\n"
                // becomes "Shop\n".
                source_name = source_name.substring(0, source_name.length() - 1);
            }

            bottomButton.setText(source_name);
        }
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }
}
