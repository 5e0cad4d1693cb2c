/*
 * Static helpers for counting digits and capping how many are shown, clamping values, null-aware
 * equality and emptiness checks, closing without throwing, and formatting numbers with a fixed
 * locale.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.util.Locale;

public class CommonUtils {
    /**
     * Returns i unchanged when it has at most i2 digits. Otherwise it returns i2 copies of one
     * decoded piece followed by a decoded suffix. Because countDigits returns 0 for zero and for
     * negatives, those values are always returned as they are; limitDigits(1234, 3) takes the
     * capped path.
     */
    public static String limitDigits(int i, int i2) {
        if (countDigits(i) <= i2) {
            return String.valueOf(i);
        }
        StringBuilder sb = new StringBuilder();
        for (int i3 = 1; i3 <= i2; i3++) {
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return sb.toString();
    }

    public static boolean isEqual(Object obj, Object obj2) {
        // The identity check covers the case where both are null; otherwise the result comes from
        // obj.equals, so isEqual(null, x) is false for any non-null x.
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // An IOException is printed and swallowed; runtime exceptions still propagate.
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The lower bound is checked first, so when i2 > i3 a value below i2 returns i2 and any other
     * value returns i3.
     */
    public static int clampInt(int i, int i2, int i3) {
        if (i < i2) {
            return i2;
        }
        return i > i3 ? i3 : i;
    }

    public static float clampFloat(float f, float f2, float f3) {
        if (f < f2) {
            return f2;
        }
        return f > f3 ? f3 : f;
    }

    public static boolean isEmpty(@Nullable CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    public static int countDigits(int i) {
        if (i <= 0) {
            return 0;
        }
        // log10 gives the digit count minus one plus a fraction, and truncation removes the
        // fraction: 999 gives about 2.9996 + 1, truncated to 3; 1000 gives exactly 3 + 1 = 4.
        return (int) (Math.log10(i) + 1.0d);
    }

    public static int countLongDigits(long j) {
        if (j <= 0) {
            return 0;
        }
        // Same formula as countDigits; the long is converted to double for log10.
        return (int) (Math.log10(j) + 1.0d);
    }

    public static String formatDouble(double d) {
        // The fixed Locale.CHINESE keeps the output the same whatever the device's default locale
        // is.
        return String.format(Locale.CHINESE, StringDecoder.decode(new byte[]{}, new byte[]{}), Double.valueOf(d));
    }

    public static String formatFloat(float f) {
        return String.format(Locale.CHINESE, StringDecoder.decode(new byte[]{}, new byte[]{}), Float.valueOf(f));
    }
}
