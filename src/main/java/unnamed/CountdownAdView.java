/*
 * Renders a countdown-style ad layout. The constructor finds the action button, the countdown
 * title and the scene image in the inflated container and starts a pulse on the button. The base
 * class reaches the other views through the getters. startCountdown installs a
 * CountdownTextUpdater whose updateCountdown rewrites the countdown text and, once the count
 * reaches zero, swaps the countdown title for the scene title image. setNativeDate puts the ad's
 * source name on the action button after the base has handled the ad.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class CountdownAdView extends AdViewBase {

    private TextView bottomButton;
    private LinearLayout countdownTitle;
    private ImageView sceneTitleImage;
    public CountdownAdView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
        // bannerContainer is read right after super, so it must already be set by the base
        // constructor; findViewById gives null for an id missing from the layout.
        bottomButton = bannerContainer.findViewById(R.id.bottom_btn);
        countdownTitle = bannerContainer.findViewById(R.id.ll_countdown_title);
        sceneTitleImage = bannerContainer.findViewById(R.id.scene_title_iv);
        // Scales between 90% and 100% about the view's centre; with REVERSE and INFINITE each 200
        // ms leg alternates between growing and shrinking, giving a 400 ms pulse that never stops.
        ScaleAnimation mAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        mAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimation.setDuration(200);
        bottomButton.setAnimation(mAnimation);
        mAnimation.start();
    }

    /**
     * An inner class bound to the outer view, so it can reach the title and scene image fields
     * through the static accessors.
     */
    public class CountdownTextUpdater extends CountdownListenerBase {
        public CountdownTextUpdater(TextView clickView) {
            super(clickView);
        }

        @Override
        public void updateCountdown(int seconds) {
            TextView textView = getTextView();
            // Does nothing when no text view was given, e.g. when the layout lacks the countdown
            // text id.
            if (textView != null) {
                // For seconds above 0 the count is formatted into the text; at 0 or below the text
                // is left as it is and the title and image swap, e.g. 3, 2 and 1 update the text
                // and 0 hides the title.
                if (seconds > 0) {
                    textView.setText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), seconds));
                } else {
                    getCountdownTitle(CountdownAdView.this).setVisibility(View.GONE);
                    getSceneTitleImage(CountdownAdView.this).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * These static accessors let the inner updater read private fields of a given instance.
     */
    public static LinearLayout getCountdownTitle(CountdownAdView instance) {
        return instance.countdownTitle;
    }

    public static ImageView getSceneTitleImage(CountdownAdView instance) {
        return instance.sceneTitleImage;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_interction_style_12;
    }

    @Override
    public int getStyle() {
        return 1;
    }

    @Override
    public TextView getBodyView() {
        return bannerContainer.findViewById(R.id.sceneadsdk_sub_title);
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
    public TextView getDescriptionView() {
        // This layout has no description, icon or logo view, so these getters return null.
        return null;
    }

    @Override
    public TextView getActionButton() {
        // Looks up the same view that bottomButton holds, so the action button and the clickable
        // view are one widget.
        return bannerContainer.findViewById(R.id.bottom_btn);
    }

    @Override
    public void startCountdown() {
        // Each call builds a fresh updater bound to the current countdown text view.
        this.setCountdownListener(new CountdownTextUpdater(getCountdownView()));
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public ImageView getAdTagView() {
        return bannerContainer.findViewById(R.id.ad_tag);
    }

    @NonNull
    @Override
    public View getClickableView() {
        return bottomButton;
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @Override
    public void setNativeDate(BaseNativeAd<?> ad) {
        // The base handling runs first; a null ad still reaches it but leaves the button text
        // unchanged.
        super.setNativeDate(ad);
        if(ad != null) {
            bottomButton.setText(ad.getSourceName());
        }
    }

}
