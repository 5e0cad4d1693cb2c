/*
 * Static number helpers with no state. They include three String.format wrappers with patterns
 * decoded at runtime, a maximum over an int array and HALF_UP rounding to one decimal. A size
 * formatter divides by 1024 until it finds the first unit whose value is below 1024, and a
 * digit-only check tests strings.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberFormatUtils {

    public static String formatDecimal(double number) {
        return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), number);
    }

    public static String formatDoubleText(double number) {
        return  String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), number);
    }

    public static int maxValue(int[] array){
        // array[0] seeds the maximum, so an empty array throws ArrayIndexOutOfBoundsException and
        // a null array a NullPointerException; e.g. {3, -2, 7} gives 7.
        int i ,max = array[0];
        for (int anA : array) {
            i = anA;
            if (i > max) {
                max = i;
            }
        }
        return max;
    }

    public static String formatDoubleSimple(double number){
        return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), number);
    }

    public static double roundToOneDecimal(double value) {
        // valueOf goes through Double.toString, so 2.25 is rounded as the decimal 2.25 and gives
        // 2.3; HALF_UP moves ties away from zero, so -2.25 gives -2.3.
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        return bigDecimal.setScale(1, RoundingMode.HALF_UP).doubleValue();
    }


    /**
     * 转换文件大小，按 1024 进位，不足 1024 时原样输出，否则保留 scale 位小数
     */
    public static String formatFileSize(double fileS, int scale) {
        // Each step divides by 1024 and returns as soon as the value falls below 1; e.g. 1536 with
        // scale 2 gives kiloSize 1.5, printed as "1.50" plus that branch's decoded suffix.
        double kiloSize = fileS / (double) 1024;
        if (kiloSize < 1) {
            // Below 1024 the raw double is printed without rounding, e.g. 500 becomes "500.0"
            // before the suffix.
            return fileS + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        double megaSize = kiloSize / (double) 1024;
        if (megaSize < 1) {
            return new BigDecimal(Double.toString(kiloSize)).setScale(scale, RoundingMode.HALF_UP).toPlainString() + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        double gigaSize = megaSize / (double) 1024;
        if (gigaSize < 1) {
            return new BigDecimal(Double.toString(megaSize)).setScale(scale, RoundingMode.HALF_UP).toPlainString() + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        double teraSize = gigaSize / (double) 1024;
        if (teraSize < 1) {
            return new BigDecimal(Double.toString(gigaSize)).setScale(scale, RoundingMode.HALF_UP).toPlainString() + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        // Any value whose teraSize is 1 or more ends here, however large, so values never move
        // past this unit.
        return new BigDecimal(teraSize).setScale(scale, RoundingMode.HALF_UP).toPlainString() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 判断字符串是否全部是数字
     */
    public static boolean isNumeric(String str){
        if(str == null){
            return false;
        }
        // An empty string skips the loop and returns true; isDigit also accepts Unicode digits
        // outside ASCII.
        for (int i = 0; i < str.length(); i++){
            if (!Character.isDigit(str.charAt(i))){
                return false;
            }
        }
        return true;
    }

}
