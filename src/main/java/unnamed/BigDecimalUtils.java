/*
 * Static helpers for decimal arithmetic, half-up rounding, number formatting and random integers,
 * built on BigDecimal. Methods taking doubles build each BigDecimal from Double.toString, so 0.1
 * is read as its short decimal text, not its exact binary value. Methods taking strings parse the
 * text directly and throw NumberFormatException on text that is not a number. Every method with a
 * scale argument rejects a negative scale with an exception. Division without an explicit scale
 * uses defaultScale, which is 10 digits.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * BigDecimal 精确计算工具类，提供安全的数值四则运算。
 */
public class BigDecimalUtils {

    /**
     * String 类型两数相加，按固定格式返回 String 类型
     */
    public static String addFormatted(String first, String second) {
        // The exact sum is turned into a double before formatting, so digits beyond double
        // precision can be lost.
        BigDecimal firstBig = new BigDecimal(first);
        BigDecimal secondBig = new BigDecimal(second);
        DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return decimalFormat.format(firstBig.add(secondBig).doubleValue());
    }

    /**
     * double 类型除法
     *
     * @param first  被除数
     * @param second 除数
     *
     * @return 返回double类型参数
     */
    public static double divideDouble(double first, double second) {
        // Uses defaultScale, so 1 and 3 give 0.3333333333; a zero divisor throws
        // ArithmeticException from BigDecimal.divide.
        return divideRounded(first, second, defaultScale);
    }

    public static String formatDouble(double aDouble) {
        DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return decimalFormat.format(aDouble);
    }

    /**
     * 按 formatDouble 的格式格式化 double
     */
    public static String formatNumber(double originData) {
        return formatDouble(originData);
    }

    /**
     * 按固定格式格式化数字字符串，无法解析时原样返回
     */
    public static String formatNumberString(String data) {
        // Only NumberFormatException is caught, so non-numeric text such as "abc" comes back
        // unchanged, while a null string throws from Double.parseDouble.
        try {
            double aDouble = Double.parseDouble(data);
            DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return decimalFormat.format(aDouble);
        } catch (NumberFormatException e) {
            return data;
        }
    }

    /**
     * 数字转换为展示文本：不大于0时返回固定文本，不足10000时原样展示，
     * 否则除以10000保留一位小数并追加单位
     */
    public static String formatCount(long num) {
        // Zero and negative counts both take this branch.
        if (num <= 0) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (num < 10000) {
            return String.valueOf(num);
        }
        // This BigDecimal is built from the double's exact binary value, not from its decimal text
        // as elsewhere in the class.
        BigDecimal number = new BigDecimal((double) num / 10000);
        // The rounded value is appended as a double, so 12345 gives 1.2345, rounded to 1.2 and
        // shown as "1.2"; 10000 gives "1.0" and 99999 rounds up to "10.0", each followed by the
        // suffix.
        return number.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * BigDecimal 方式进行乘法
     *
     * @return 返回BigDecimal 类型的计算结果
     */
    public static BigDecimal multiplyBig(String first, String second) {
        BigDecimal firstBig = new BigDecimal(first);
        BigDecimal secondBig = new BigDecimal(second);
        return firstBig.multiply(secondBig);
    }

    /**
     * BigDecimal 乘法
     * 设置返回类型为 double
     */
    public static double multiplyDouble(double first, double second) {
        // Going through the decimal text makes 0.1 times 3 come out as 0.3 instead of the plain
        // double product 0.30000000000000004.
        BigDecimal firstBig = new BigDecimal(Double.toString(first));
        BigDecimal secondBig = new BigDecimal(Double.toString(second));
        return firstBig.multiply(secondBig).doubleValue();
    }

    /**
     * BigDecimal 乘法，结果按精度四舍五入后返回 double 类型
     */
    public static double multiplyRounded(double first, double second, int scale) {
        BigDecimal firstBig = new BigDecimal(Double.toString(first));
        BigDecimal secondBig = new BigDecimal(Double.toString(second));
        // Rounding happens after the product is turned into a double; for example 2.5 times 0.5
        // with scale 1 gives 1.25, rounded to 1.3.
        return roundDouble(firstBig.multiply(secondBig).doubleValue(), scale);
    }

    /**
     * double 类型按精度四舍五入
     */
    public static double roundDouble(double value, int scale) {
        // Scale 0 rounds to a whole number, and HALF_UP moves ties away from zero: 2.5 gives 3.0
        // and -2.5 gives -3.0.
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigValues = new BigDecimal(Double.toString(value));
        return bigValues.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * BigDecimal 方式进行乘法
     * 设置结果展示的精度和返回类型 string 类型
     */
    public static String multiplyString(String first, String second, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal firstBig = new BigDecimal(first);
        BigDecimal secondBig = new BigDecimal(second);
        BigDecimal bigValues = firstBig.multiply(secondBig);
        bigValues = bigValues.setScale(scale, BigDecimal.ROUND_HALF_UP);
        // toString, not toPlainString, is used, so a very small result can come out in exponent
        // form: 0.0000001 times 1 at scale 7 gives "1E-7".
        return bigValues.toString();
    }

    /**
     * The remainder keeps the sign of the dividend, so -7 and 3 give -1, which becomes -1.00 at
     * scale 2; a zero divisor throws ArithmeticException.
     */
    public static BigDecimal remainderBig(BigDecimal first, BigDecimal second, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigValues = first.remainder(second);
        bigValues = bigValues.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bigValues;
    }

    /**
     * BigDecimal 方式进行余数计算
     * 设置结果展示的精度和返回类型 string 类型
     */
    public static String remainderString(String first, String second, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal firstBig = new BigDecimal(first);
        BigDecimal secondBig = new BigDecimal(second);
        // For example "5.5" and "2" leave 1.5, which becomes "2" at scale 0.
        BigDecimal bigValues = firstBig.remainder(secondBig);
        bigValues = bigValues.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bigValues.toString();
    }

    /**
     * String 类型除法，保留 defaultScale 位小数，返回String 类型
     */
    public static String divideStringDefault(String a, String b) {
        // For example "1" and "3" give "0.3333333333".
        return divideStringScaled(a, b, defaultScale);
    }

    public static String divideStringScaled(String a, String b, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigDecimal1 = new BigDecimal(a);
        BigDecimal bigDecimal2 = new BigDecimal(b);
        // Rounding is done inside the division, so "2" and "3" at scale 2 give "0.67", and a zero
        // divisor throws ArithmeticException.
        return bigDecimal1.divide(bigDecimal2, scale, RoundingMode.HALF_UP).toString();
    }

    public static double divideRounded(double first, double second, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal firstBig = new BigDecimal(Double.toString(first));
        BigDecimal secondBig = new BigDecimal(Double.toString(second));
        // For example 1 divided by 3 at scale 2 gives 0.33.
        return firstBig.divide(secondBig, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * string 类型两数相减，返回String 类型
     */
    public static String subtractString(String a, String b, int scale) throws IllegalAccessException {
        // A negative scale here raises the checked IllegalAccessException, not
        // IllegalArgumentException, so callers must catch or declare it.
        if (scale < 0) {
            throw new IllegalAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigDecimalA = new BigDecimal(a);
        BigDecimal bigDecimalB = new BigDecimal(b);
        BigDecimal result = bigDecimalA.subtract(bigDecimalB);
        // For example "5.555" minus "1" at scale 2 gives 4.555, rounded to "4.56".
        return result.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * double 类型两数相减，返回double 类型
     */
    public static double subtractDouble(double a, double b) {
        BigDecimal bigDecimalA = new BigDecimal(Double.toString(a));
        BigDecimal bigDecimalB = new BigDecimal(Double.toString(b));
        // 0.3 minus 0.1 gives 0.2 here, where plain double subtraction gives 0.19999999999999998.
        return bigDecimalA.subtract(bigDecimalB).doubleValue();
    }

    /**
     * 两数相减，设置返回类型 BigDecimal 类型
     *
     * @param a 被减数的字符串形式
     * @param b 减数的字符串形式
     *
     * @return a -b 的最终结果
     */
    public static BigDecimal subtractBig(String a, String b) {
        BigDecimal bigDecimalA = new BigDecimal(a);
        BigDecimal bigDecimalB = new BigDecimal(b);
        return bigDecimalA.subtract(bigDecimalB);
    }

    /**
     * string 类型两数相加，返回String 类型
     */
    public static String addString(String a, String b, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigDecimalA = new BigDecimal(a);
        BigDecimal bigDecimalB = new BigDecimal(b);
        BigDecimal result = bigDecimalA.add(bigDecimalB);
        return result.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * double 类型两数相加，返回double 类型
     *
     * @param first  被加数
     * @param second 加数
     *
     * @return double
     */
    public static double addDouble(double first, double second) {
        BigDecimal firstBig = new BigDecimal(Double.toString(first));
        BigDecimal secondBig = new BigDecimal(Double.toString(second));
        // 0.1 plus 0.2 gives 0.3 here, where plain double addition gives 0.30000000000000004.
        return firstBig.add(secondBig).doubleValue();
    }

    /**
     * 两数相加，设置返回类型 BigDecimal 类型
     *
     * @param a 被加数的字符串形式
     * @param b 加数的字符串形式
     *
     * @return a+b 的最终结果
     */
    public static BigDecimal addBig(String a, String b) {
        BigDecimal bigDecimalA = new BigDecimal(a);
        BigDecimal bigDecimalB = new BigDecimal(b);
        return bigDecimalA.add(bigDecimalB);
    }

    /**
     * 根据范围间的随机数
     *
     * @param upper 上限
     *
     * @return 最小数为0，最大数为upper
     */
    public static int randomInt(int upper) {
        // Both ends are included, so upper 2 can give 0, 1 or 2.
        return randomRange(0, upper);
    }

    /**
     * 返回 lower 到 upper 之间（含两端）的随机整数，两者相等时直接返回 upper
     */
    public static int randomRange(int lower, int upper) {
        // Equal bounds skip the random draw.
        if (upper == lower) {
            return upper;
        }
        // Math.random is in [0, 1), so multiplying by the count of values and adding lower then
        // truncating spreads results evenly; lower 1 and upper 3 give a value in [1, 4), cast to
        // 1, 2 or 3.
        return (int) (Math.random() * (upper - lower + 1) + lower);
    }

    /**
     * 两数比较，a 大于 b 时返回 true
     */
    public static boolean isGreater(String a, String b) {
        BigDecimal bigDecimalA = new BigDecimal(a);
        BigDecimal bigDecimalB = new BigDecimal(b);
        // compareTo ignores scale, so "2.0" against "2" counts as equal and returns false.
        return bigDecimalA.compareTo(bigDecimalB) > 0;
    }

    /**
     * 按精度四舍五入，返回 string 类型
     */
    public static String roundString(String a, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigValues = new BigDecimal(a);
        bigValues = bigValues.setScale(scale, BigDecimal.ROUND_HALF_UP);
        // For example "2.345" at scale 2 gives "2.35".
        return bigValues.toString();
    }

    /**
     * Shared by divideDouble and divideStringDefault.
     */
    private static final int defaultScale = 10;

}
