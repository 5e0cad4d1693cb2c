/*
 * Builds a splash-style native ad view on a fixed layout, with most slot getters looking up a view
 * by id. When ad data arrives, setNativeDate finds the close ring, close button and background
 * image and styles them. It then builds a three-second animator that fills the ring and clicks the
 * close button when it ends, and hands the data to the superclass. Last, it posts a task that
 * checks the screen ratio and starts the countdown. The image renderer blurs each fitted bitmap
 * into the background image, and cancelAnimator stops the countdown without triggering that click.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.yao.guang.R;
import com.yao.guang.pack.view.CircleProgressView2;

import java.util.concurrent.TimeUnit;

public class SplashAdView extends NativeAdViewHolder {

    private ImageView backgroundImage;
    private CircleProgressView2 closeProgressView;
    private View closeButton;
    /**
     * Created in setNativeDate and set back to null by cancelAnimator, which makes later start
     * attempts do nothing.
     */
    private ValueAnimator animator;

    public SplashAdView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    /**
     * The anonymous listeners below read the fields through these accessors at call time, so they
     * see values assigned after the listeners were built.
     */
    public static View getCloseButtonOf(SplashAdView adView) {
        return adView.closeButton;
    }

    public static CircleProgressView2 getCloseProgressOf(SplashAdView adView) {
        return adView.closeProgressView;
    }

    public static ImageView getBackgroundImageOf(SplashAdView adView) {
        return adView.backgroundImage;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_splash_style_layout_1;
    }

    @Override
    public ImageView getAdImageView() {
        return bannerContainer.findViewById(R.id.ad_icon);
    }

    @Override
    public TextView getTitleView() {
        return bannerContainer.findViewById(R.id.sceneadsdk_default_ad_title);
    }

    @Override
    public TextView getBodyView() {
        return bannerContainer.findViewById(R.id.ad_subtitle);
    }

    @Override
    public ViewGroup getBannerContainer() {
        // Unlike the other getters, this returns the fl_ad_img child rather than the inherited
        // bannerContainer field, so the two names refer to different views.
        return bannerContainer.findViewById(R.id.fl_ad_img);
    }

    @Override
    public View getCloseButton() {
        // Null until setNativeDate has run.
        return closeButton;
    }

    @Override
    public TextView getActionButton() {
        return bannerContainer.findViewById(R.id.default_btn);
    }

    @Override
    public ImageView getIconView() {
        // Always returns null.
        return null;
    }

    @Override
    public ImageView getAdTagView() {
        return bannerContainer.findViewById(R.id.ad_tag);
    }

    public void scaleBackgroundAndStart() {
        if (bannerContainer != null) {
            // The background is only shown on screens taller than 16:9
            float ratio = (bannerContainer.getMeasuredHeight() * 1.f) / bannerContainer.getMeasuredWidth();
            // A 1080x2340 view gives 2.17, above 16/9 (about 1.78), so the background is shown. A
            // 1080x1920 view gives exactly 1.78, which is not greater, so it is hidden. A zero
            // width with zero height gives NaN, which fails the test and hides the background.
            if (ratio > 16.f / 9.f) {
                ViewVisibility.show(backgroundImage);
            } else {
                ViewVisibility.hide(backgroundImage);
            }
        }
        // The animator may already have been cleared by cancelAnimator before this posted task
        // runs.
        if (animator != null) {
            animator.start();
        }
    }

    public void postShowAd() {
        ViewGroup bannerContainer = getBannerContainer();
        // This uses the field, not the local of the same name, because the skip area sits outside
        // the fl_ad_img child.
        this.bannerContainer.findViewById(R.id.sceneadsdk_splash_ad_layout_other).setVisibility(View.VISIBLE);
        // Posting defers the ratio check and the countdown until after setNativeDate returns,
        // instead of reading measured sizes in the middle of it.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                scaleBackgroundAndStart();
            }
        });
    }

    @Override
    public void setupImageHolder() {
        // The override lets the parent render the image first, then blurs the same source bitmap
        // for the background. It hides the background if blurring fails.
        BannerImageRender render = new BannerImageRender(getBannerContainer()) {

            @Override
            public void fitBitmap(Bitmap resource, ImageView imageView) {
                super.fitBitmap(resource, imageView);
                Bitmap bitmap = blurBitmap(imageView.getContext(), resource);
                if (bitmap != null) {
                    getBackgroundImageOf(SplashAdView.this).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    getBackgroundImageOf(SplashAdView.this).setImageBitmap(bitmap);
                } else {
                    ViewVisibility.hide(getBackgroundImageOf(SplashAdView.this));
                }
            }
        };
        render.setImageStyle(1);
        setEventListener(render);
    }

    @NonNull
    public View getSkipLayout() {
        return bannerContainer.findViewById(R.id.sceneadsdk_splash_ad_layout_other);
    }

    @Override
    public void setNativeDate(BaseNativeAd<?> baseNativeAd) {
        // These lookups must come first, because the listeners, getCloseButton and the ratio check
        // all read these fields.
        closeProgressView = bannerContainer.findViewById(R.id.sceneadsdk_splash_ad_close_progress);
        closeButton = bannerContainer.findViewById(R.id.close_btn);
        backgroundImage = bannerContainer.findViewById(R.id.sceneadsdk_splash_ad_iv_bg);
        Context context = closeProgressView.getContext();
        int progressWidth = context.getResources().getDimensionPixelOffset(R.dimen.yg_sdk_splash_style_close_progress_width);
        closeProgressView.setProcessColor(ContextCompat.getColor(context, R.color.yg_sdk_splash_style_close_progress_color));
        closeProgressView.setProcessWidth(progressWidth);
        ViewGroup.LayoutParams layoutParams = closeButton.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            // Insets the button by half the ring's stroke width on every side. For example, a
            // width of 9 px gives a margin of 4 px after truncation.
            int progressMargin = (int) (progressWidth / 2.f);
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(progressMargin, progressMargin, progressMargin, progressMargin);
            closeButton.setLayoutParams(layoutParams);
        }
        // Runs from 0 to 1 over three seconds. Each frame passes the fraction to the ring, and the
        // end callback clicks the close button, so the ad closes through that button's click
        // handling.
        animator = ValueAnimator.ofFloat(0.f, 1.f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) (animation.getAnimatedValue());
                getCloseProgressOf(SplashAdView.this).updateProcess(value);
            }

        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getCloseButtonOf(SplashAdView.this).performClick();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(TimeUnit.SECONDS.toMillis(3));
        super.setNativeDate(baseNativeAd);
        // The ring gets the animator only after the superclass has handled the ad data. postShowAd
        // comes last, so the countdown starts once everything is wired.
        closeProgressView.setAnimator(animator);
        postShowAd();
    }

    public void cancelAnimator() {
        if (animator != null) {
            // Listeners are removed before cancel, because cancel also fires onAnimationEnd, which
            // would otherwise auto-click the close button.
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Writes into a new ARGB_8888 bitmap of the same size, blurs it with radius 5 and tints it.
     * Any exception returns null, and the finally block destroys the RenderScript context on both
     * paths.
     */
    public Bitmap blurBitmap(Context context, Bitmap bitmap) {
        RenderScript renderScript = null;
        Bitmap blurBitmap = null;
        try {
            blurBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            renderScript = RenderScript.create(context.getApplicationContext());
            // Create an Intrinsic Blur Script using the Renderscript
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur
                    .create(renderScript,
                            Element.U8_4(renderScript));

            // Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
            Allocation allIn = Allocation.createFromBitmap(renderScript,
                    bitmap);
            Allocation allOut = Allocation.createFromBitmap(
                    renderScript, blurBitmap);

            // Set the radius of the blur
            blurScript.setRadius(5f);

            // Perform the Renderscript
            blurScript.setInput(allIn);
            blurScript.forEach(allOut);

            // Copy the final bitmap created
            // by the out Allocation to blurBitmap
            allOut.copyTo(blurBitmap);
            // Tint the blurred image
            Canvas canvas = new Canvas(blurBitmap);
            // drawColor uses the default source-over mode, so the parsed colour is blended on top
            // of the blurred pixels rather than replacing them.
            canvas.drawColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (Exception e) {
            return null;
        } finally {
            if (renderScript != null) {
                renderScript.destroy();
            }
        }
        return blurBitmap;
    }

}
