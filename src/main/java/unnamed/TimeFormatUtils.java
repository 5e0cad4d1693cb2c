package unnamed;

/** Splits time spans into their units, as the battery monitor shows charging and remaining times. */
public class TimeFormatUtils {

    /** Splits a span of seconds into {hours, minutes, seconds}. */
    public static int[] splitSeconds(int seconds) {
        return new int[]{seconds / 3600, seconds % 3600 / 60, seconds % 60};
    }
}
