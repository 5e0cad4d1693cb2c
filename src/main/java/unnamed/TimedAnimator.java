package unnamed;

import android.animation.TimeInterpolator;

/**
 * A one-shot frame animation of the given duration, driven by the time passed since the last frame: it runs from
 * the start value to the end value and then stays there until reset. The fraction offset starts it part-way.
 */
public class TimedAnimator {

    private long duration;
    private int startValue;
    private int endValue;
    private float fractionOffset;
    private long elapsed;
    private float currentFraction;
    private TimeInterpolator interpolator;
    private boolean running;

    public TimedAnimator() {
        this(0L);
    }

    public TimedAnimator(long duration) {
        this(duration, 0, 0);
    }

    public TimedAnimator(long duration, int endValue) {
        this(duration, 0, endValue);
    }

    public TimedAnimator(long duration, int startValue, int endValue) {
        this.duration = duration;
        this.startValue = startValue;
        this.endValue = endValue;
        this.currentFraction = fractionAt(0L);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndValue(int endValue) {
        this.endValue = endValue;
    }

    public int getEndValue() {
        return endValue;
    }

    public void setFractionOffset(float fractionOffset) {
        this.fractionOffset = fractionOffset;
        this.currentFraction = fractionAt(elapsed);
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public boolean getRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /** Whether this frame (deltaTime later) reaches the end; does not move the animation. */
    public boolean isFinished(long deltaTime) {
        return fractionAt(elapsed + Math.max(0L, deltaTime)) >= 1f;
    }

    /** Moves the animation on by deltaTime and answers its fraction, 0 to 1 (interpolated). */
    public float getFraction(long deltaTime) {
        elapsed += Math.max(0L, deltaTime);
        float fraction = fractionAt(elapsed);
        currentFraction = interpolator != null ? interpolator.getInterpolation(fraction) : fraction;
        return currentFraction;
    }

    /** Moves the animation on by deltaTime and answers its value between the start and end values. */
    public int getIntValue(long deltaTime) {
        float fraction = getFraction(deltaTime);
        return startValue + Math.round((endValue - startValue) * fraction);
    }

    /** The fraction of the last frame, without moving the animation. */
    public float getCurrentFraction() {
        return currentFraction;
    }

    public void reset() {
        elapsed = 0L;
        currentFraction = fractionAt(0L);
    }

    private float fractionAt(long time) {
        if (duration <= 0L) {
            return 1f;
        }
        return Math.min(1f, Math.max(0f, (float) time / duration + fractionOffset));
    }
}
