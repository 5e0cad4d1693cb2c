package unnamed;

/**
 * A repeating frame animation of the given period, driven by the time passed since the last frame: its progress
 * runs from 0 to 1 and starts again; its value runs from 0 to the end value.
 */
public class RepeatAnimator {

    private final long duration;
    private final int endValue;
    private long elapsed;
    private boolean running;

    public RepeatAnimator(long duration) {
        this(duration, 0);
    }

    public RepeatAnimator(long duration, int endValue) {
        this.duration = duration;
        this.endValue = endValue;
    }

    public boolean getRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /** Whether this frame (deltaTime later) completes a period; does not move the animation. */
    public boolean isFinished(long deltaTime) {
        return duration <= 0L || elapsed + Math.max(0L, deltaTime) >= duration;
    }

    /** Moves the animation on by deltaTime and answers how far into the current period it is, 0 to 1. */
    public float getProgress(long deltaTime) {
        if (duration <= 0L) {
            return 1f;
        }
        elapsed += Math.max(0L, deltaTime);
        if (elapsed > duration) {
            elapsed %= duration;
        }
        return (float) elapsed / duration;
    }

    /** Moves the animation on by deltaTime and answers its value, 0 to the end value. */
    public float getFloatValue(long deltaTime) {
        return endValue * getProgress(deltaTime);
    }

    public void reset() {
        elapsed = 0L;
    }
}
