/*
 * Builds reusable view animations as static helpers. The factory methods return view AnimationSets
 * that have not been started, and callers attach and start them. shakeView, playRotateAndPulse and
 * animateHeight start their animations on the given view at once. playRotateAndPulse uses the
 * class's shared static interpolator instances, and animateHeight changes layout height on each
 * frame through a ValueAnimator. Scene-transition options for starting an activity are also
 * returned as a Bundle.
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

public class AnimationHelper {

    private static BounceInterpolator bounceInterpolator = new BounceInterpolator();
    private static AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    /**
     * A tension of 4 makes the pulse overshoot its end scale more than the default tension of 2
     * would.
     */
    private static OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4f);
    public AnimationHelper() {
        // Only static members are meant to be used, so construction always throws, with a message
        // taken from the decoder.
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static AnimationSet createBounceScaleSet(Context ctx) {
        final AnimationSet scaleSet = new AnimationSet(ctx, null);

        final Animation alpha = new AlphaAnimation(0.0f, 1.0f);

        // Grows from half size to full size around the view's center, and fill-after keeps the
        // full scale applied once the 3000 ms bounce ends.
        final Animation scale = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(3000);
        scale.setFillAfter(true);
        scale.setFillBefore(false);
        scale.setInterpolator(new BounceInterpolator());


        scaleSet.addAnimation(scale);
        return scaleSet;
    }

    public static AnimationSet createSlideInSet(Context ctx) {
        final AnimationSet slideSet = new AnimationSet(ctx, null);

        // Y moves from 0 to 1.0 of the view's own height while X stays put, so a 100 px tall view
        // ends 100 px below where it started.
        final Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        slide.setDuration(250);
        slideSet.addAnimation(slide);

        return slideSet;
    }

    public static Bundle makeSceneTransitionOptions(Activity activity, View sharedView, String transitionName) {
        List<Pair> pairs = new ArrayList<>();
        // With no shared view the pairs array is empty, which gives plain scene-transition options
        // with no shared element.
        if (sharedView != null)
            pairs.add(Pair.create(sharedView, transitionName));
        return ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                pairs.toArray(new Pair[pairs.size()])).toBundle();
    }

    public static void playRotateAndPulse(TextView view, AnimatorListenerAdapter listener) {
        AnimatorSet set = new AnimatorSet();

        // The property name comes from the decoder, and the view goes from 0 to 360 in 250 ms
        // while speeding up.
        ObjectAnimator o1 = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 0f, 360f);
        o1.setDuration(250);
        o1.setInterpolator(accelerateInterpolator);

        ObjectAnimator o2 = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 0.2f, 1f);
        o2.setDuration(250);
        o2.setInterpolator(overshootInterpolator);

        ObjectAnimator o3 = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 0.2f, 1f);
        o3.setDuration(250);
        o3.setInterpolator(overshootInterpolator);

        // The listener sits on o3, which ends last together with o2, so it fires about 500 ms
        // after start.
        o3.addListener(listener);
        // o1 runs first, and once it ends o2 and o3 start together, each scaling from 0.2 to 1
        // with overshoot.
        set.play(o2).with(o3).after(o1);
        set.start();
    }

    public static AnimationSet createFadeScaleInSet(Context ctx) {
        final AnimationSet fadeScaleInSet = new AnimationSet(ctx, null);

        final Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        final Animation scaleUp = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        fadeIn.setDuration(100);
        scaleUp.setDuration(150);
        fadeScaleInSet.addAnimation(fadeIn);
        fadeScaleInSet.addAnimation(scaleUp);
        // No duration is set on the set, so each child keeps its own: the fade finishes at 100 ms
        // and the scale at 150 ms.
        fadeScaleInSet.setInterpolator(new BounceInterpolator());

        return fadeScaleInSet;
    }

    public static AnimationSet createFadeScaleOutSet(Context ctx) {
        final AnimationSet fadeScaleInSet = new AnimationSet(ctx, null);

        final Animation fadeIn = new AlphaAnimation(1.0f, 0.0f);
        final Animation scaleUp = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        fadeIn.setDuration(100);
        scaleUp.setDuration(150);
        fadeScaleInSet.addAnimation(fadeIn);
        fadeScaleInSet.addAnimation(scaleUp);
        // Mirrors the fade-in set by fading out and shrinking to 0.8, but uses an overshoot with
        // default tension.
        fadeScaleInSet.setInterpolator(new OvershootInterpolator());

        return fadeScaleInSet;
    }

    public static void shakeView(View v) {
        // The offsets are absolute pixels: the view moves 5 px left and back, on X only.
        final TranslateAnimation shake = new TranslateAnimation(0, -5, 0, 0);
        shake.setInterpolator(new OvershootInterpolator());
        shake.setDuration(100);
        // Three repeats give four runs in REVERSE mode (0 to -5, -5 to 0, 0 to -5, -5 to 0), so
        // the view ends where it began after 400 ms.
        shake.setRepeatCount(3);
        shake.setRepeatMode(Animation.REVERSE);
        v.startAnimation(shake);
    }

    public static AnimationSet createSlideDownSet(Context context) {
        final AnimationSet slideSet = new AnimationSet(context, null);

        // Starts one own-height below its place and slides up to 0 in 250 ms.
        final Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(250);
        slideSet.addAnimation(slide);

        return slideSet;
    }

    public static void animateHeight(final View view, final int targetHeight, long duration, Animator.AnimatorListener listener) {
        // The start height is read once here, so changes made while the animation runs are not
        // followed.
        final int startHeight = view.getHeight();
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Values 1 to 100 become a fraction from 0.01 to 1.0, so the first frame is
                // already past the start: with start 200 and target 400, value 1 gives 202 and
                // value 50 gives 300.
                float fraction = ((Integer)animation.getAnimatedValue()).intValue() / 100.0f;
                IntEvaluator intEvaluator = new IntEvaluator();
                // Writes the height straight into the layout params, and requestLayout makes the
                // view be measured again so the new height shows.
                view.getLayoutParams().height = intEvaluator.evaluate(fraction,
                        Integer.valueOf(startHeight), Integer.valueOf(targetHeight));
                view.requestLayout();
            }
        });
        // The listener is optional, and null skips attaching it.
        if(listener != null)
            valueAnimator.addListener(listener);

        valueAnimator.setDuration(duration).start();
    }
}
