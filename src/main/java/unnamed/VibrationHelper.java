/*
 * Static helpers that look up the system vibrator from a Context, then run it either for a set
 * time or through an on/off pattern.
 */
package unnamed;

import android.content.Context;
import android.os.Vibrator;

public class VibrationHelper {

    public static void vibrate2(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        vibrator.vibrate(milliseconds);
    }

    public static void vibratePattern(Context context, long[] pattern, boolean isRepeat, int repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // When isRepeat is false, -1 makes the pattern play once; otherwise repeat is the pattern
        // index where looping restarts.
        vibrator.vibrate(pattern, (isRepeat) ? repeat : -1);
    }

}
