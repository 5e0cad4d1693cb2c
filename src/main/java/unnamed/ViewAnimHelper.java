/*
 * Builds view animations: the factory methods return AnimationSet objects for the caller to start,
 * while shakeView, animateSpinAndScale and animateHeightChange start their animations at once.
 * makeSceneTransitionBundle packs shared-element transition options into a Bundle for starting an
 * activity. The class holds only static members plus interpolators created once at class load, and
 * the constructor throws, so it is never instantiated.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimHelper {

    private static BounceInterpolator bounceInterpolator;
    /**
     * The accelerate and overshoot instances are shared by every animateSpinAndScale call instead
     * of being built each time.
     */
    private static AccelerateInterpolator accelerateInterpolator;
    private static OvershootInterpolator overshootInterpolator;

    public ViewAnimHelper() {
        throw new UnsupportedOperationException(StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
    }

    static {
        bounceInterpolator = new BounceInterpolator();
        accelerateInterpolator = new AccelerateInterpolator();
        overshootInterpolator = new OvershootInterpolator(4);
    }

    public static AnimationSet createZoomInAnimation(Context context) {
        AnimationSet animSet = new AnimationSet(context, null);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        // Scales from half to full size around the view centre for 3000 ms with a bounce, and
        // fillAfter keeps the final frame.
        ScaleAnimation scale = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(3000);
        scale.setFillAfter(true);
        scale.setFillBefore(false);
        scale.setInterpolator(new BounceInterpolator());
        animSet.addAnimation(scale);
        return animSet;
    }

    public static AnimationSet createSlideDownAnimation(Context context) {
        AnimationSet animSet = new AnimationSet(context, null);
        // Y runs from 0 to 1 of the view's own height, so the view ends one full height below its
        // start after 250 ms.
        TranslateAnimation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        slide.setDuration(250);
        animSet.addAnimation(slide);
        return animSet;
    }

    public static Bundle makeSceneTransitionBundle(Activity activity, View sharedElement, String sharedElementName) {
        List<Pair<View, String>> pairs = new ArrayList<>();
        // A null shared element leaves the pair array empty; a bundle is still built.
        if (sharedElement != null) {
            pairs.add(Pair.create(sharedElement, sharedElementName));
        }
        ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity, pairs.toArray(new Pair[pairs.size()]));
        return activityOptions.toBundle();
    }

    public static void animateSpinAndScale(TextView tv, AnimatorListenerAdapter animatorListenerAdapter) {
        AnimatorSet animatorSet = new AnimatorSet();

        // The first animator runs from 0 to 360 on a property named by a decoded string, over 250
        // ms with acceleration.
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(tv, StringDecoder.decode(
                new byte[]{},
                new byte[]{}), new float[]{0, 360});
        rotateAnimator.setDuration(250);
        rotateAnimator.setInterpolator(accelerateInterpolator);

        ObjectAnimator firstPopAnimator = ObjectAnimator.ofFloat(tv, StringDecoder.decode(
                new byte[]{},
                new byte[]{}), new float[]{0.2f, 1});
        firstPopAnimator.setDuration(250);
        firstPopAnimator.setInterpolator(overshootInterpolator);

        ObjectAnimator secondPopAnimator = ObjectAnimator.ofFloat(tv, StringDecoder.decode(
                new byte[]{},
                new byte[]{}), new float[]{0.2f, 1});
        secondPopAnimator.setDuration(250);
        secondPopAnimator.setInterpolator(overshootInterpolator);
        // Only the second pop animator carries the listener, so its end callback marks the end of
        // the whole set.
        secondPopAnimator.addListener(animatorListenerAdapter);

        // The two pop animators start together once the 0-to-360 animator ends, so the sequence
        // lasts 500 ms.
        animatorSet.play(firstPopAnimator).with(secondPopAnimator).after(rotateAnimator);

        animatorSet.start();
    }

    public static AnimationSet createPopInAnimation(Context context) {
        AnimationSet animSet = new AnimationSet(context, null);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        // Fades in over 100 ms while growing from 80% to full size around the centre over 150 ms.
        ScaleAnimation scale = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        alpha.setDuration(100);
        scale.setDuration(150);
        animSet.addAnimation(alpha);
        animSet.addAnimation(scale);
        animSet.setInterpolator(new BounceInterpolator());
        return animSet;
    }

    public static void shakeView(View view) {
        // Moves 5 px left in 100 ms; three reverse repeats make four passes, 400 ms in all, ending
        // back at the start position.
        TranslateAnimation shake = new TranslateAnimation(0, -5, 0, 0);
        shake.setInterpolator(new OvershootInterpolator());
        shake.setDuration(100);
        shake.setRepeatCount(3);
        shake.setRepeatMode(Animation.REVERSE);
        view.startAnimation(shake);
    }

    public static AnimationSet createSlideUpAnimation(Context context) {
        AnimationSet animSet = new AnimationSet(context, null);
        TranslateAnimation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        slide.setDuration(250);
        animSet.addAnimation(slide);
        return animSet;
    }

    public static AnimationSet createPopOutAnimation(Context context) {
        AnimationSet animSet = new AnimationSet(context, null);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        // Mirror of createPopInAnimation: fades out in 100 ms while shrinking to 80% in 150 ms.
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        alpha.setDuration(100);
        scale.setDuration(150);
        animSet.addAnimation(alpha);
        animSet.addAnimation(scale);
        animSet.setInterpolator(new OvershootInterpolator());
        return animSet;
    }

    public static void animateHeightChange(final View view, final int newHeight, long duration, Animator.AnimatorListener listener) {
        // The start height is read once at call time; a view not yet laid out reports 0.
        final int initialHeight = view.getHeight();

        // Values 1 to 100 become fractions 0.01 to 1.0, so the first frame is already one
        // hundredth of the way. Example: from 200 px to 400 px, value 50 gives 300.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float fraction = ((Integer) animator.getAnimatedValue()) / 100.0f;
                IntEvaluator evaluator = new IntEvaluator();
                // Writing the layout height and calling requestLayout on every frame requires the
                // view to already have layout params.
                view.getLayoutParams().height = evaluator.evaluate(fraction, initialHeight, newHeight);
                view.requestLayout();
            }
        });

        if (listener != null) {
            valueAnimator.addListener(listener);
        }

        valueAnimator.setDuration(duration).start();
    }
}
