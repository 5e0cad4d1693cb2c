package unnamed;

/**
 * A bubble rising through the ball's wave while charging: it starts at startY, rises to endY in the given time,
 * swaying sideways around x, and starts again; the phase sets where in its rise it begins.
 */
public class Bubble {

    private final float phase;
    private final float baseX;
    private final float sway;
    private final long duration;
    private final float startY;
    private final float endY;
    private long elapsed;
    private float progress;
    private float x;
    private float y;

    public Bubble(float phase, float x, float sway, long duration, float startY, float endY) {
        this.phase = phase;
        this.baseX = x;
        this.sway = sway;
        this.duration = duration;
        this.startY = startY;
        this.endY = endY;
        update(0L);
    }

    /** Moves the bubble on by the time passed since the last frame. */
    public void update(long deltaTime) {
        elapsed += Math.max(0L, deltaTime);
        float fraction = duration > 0L ? (float) elapsed / duration + phase : phase;
        progress = fraction - (float) Math.floor(fraction);
        y = startY + (endY - startY) * progress;
        x = baseX + sway * (float) Math.sin(2 * Math.PI * progress);
    }

    /** How far the bubble is through its rise, 0 to 1. */
    public float getProgress() {
        return progress;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
