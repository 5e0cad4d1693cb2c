package unnamed;

/**
 * A looping timeline of the given period: fed the time passed since the last frame, it answers how far into the
 * current period it is, from 0 up to (not including) 1.
 */
public class Oscillator {

    private final long period;
    private long position;

    public Oscillator(long period) {
        this.period = period;
    }

    public float getValue(long elapsedMillis) {
        if (period <= 0) {
            return 0f;
        }
        position = (position + Math.max(0, elapsedMillis)) % period;
        return (float) position / period;
    }
}
