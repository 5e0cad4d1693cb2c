/*
 * Static formatting and number helpers: decoded format patterns for doubles, one-decimal rounding,
 * byte-size text with 1024-based unit steps, the maximum of an int array and a digits-only check.
 * No method keeps state.
 */
package unnamed;

import java.math.BigDecimal;

public class FormatUtils {

    public static String formatAsText(double data) {
        return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
    }

    public static String formatAsPercent(double data) {
        return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
    }

    /**
     * The first element seeds the maximum, so an empty array throws ArrayIndexOutOfBoundsException
     * instead of returning a value.
     */
    public static int maxOf(int[] arrays) {
        int max = arrays[0];
        for (int array : arrays) {
            if (array > max) {
                max = array;
            }
        }
        return max;
    }

    public static String formatAsCount(double data) {
        return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
    }

    public static double roundToOneDecimal(double value) {
        // The constant 4 is BigDecimal.ROUND_HALF_UP. valueOf goes through Double.toString, so
        // 2.25 becomes 2.3 rather than suffering from binary representation error.
        return BigDecimal.valueOf(value).setScale(1, 4).doubleValue();
    }

    /**
     * Each step divides by 1024 and stops at the first unit whose value is below 1. For example,
     * 1536 bytes gives 1.5 at the second step, which with scale 2 returns "1.50" plus the decoded
     * suffix.
     */
    public static String formatBytes(double bytes, int scale) {
        double value = bytes / 1024.0;
        if (value < 1) {
            // Under 1024, the raw double is concatenated, so 512 bytes yields "512.0" plus the
            // suffix, and scale is ignored.
            return bytes + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        double valueKB = value / 1024.0;
        if (valueKB < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
            return bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        double valueMB = valueKB / 1024.0;
        if (valueMB < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(valueKB));
            return bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        double valueGB = valueMB / 1024.0;
        if (valueGB < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(valueMB));
            return bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        // Unlike the earlier branches, this one builds the BigDecimal straight from the double, so
        // rounding works on its exact binary expansion.
        BigDecimal bigDecimal = new BigDecimal(valueGB);
        return bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * An empty string passes, because the loop never runs. Signs, decimal points and spaces fail,
     * while Character.isDigit also accepts non-ASCII digits.
     */
    public static boolean isNumeric(String data) {
        if (data == null) {
            return false;
        }

        for (int i = 0; i < data.length(); i++) {
            if (!Character.isDigit(data.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
