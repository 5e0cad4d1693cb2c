/*
 * Derives small numbers from the last characters of strings. A final character gives a check digit
 * from 1 to 8, and the last three hex characters give a segment number. buildToken joins the two
 * with a separator. generateCode reverses the pair by searching the segment's block of 41 numbers
 * for one whose last hex digit maps to the check digit. containsCurrentSegment tests a joined
 * string for this device's check digit.
 */
package unnamed;

import android.text.TextUtils;

public class TokenUtils {

    public static final int INVALID_VALUE = -1;

    /**
     * hex 16 进制 表示的字符，转换为整型。
     * 16进制：
     * 0,1,2,3,4,5,6,7,8,9,a(10),b(11),c(12),d(13),e(14),f(15);
     *
     * @param str 16进制：含有 a~f 表示的字符。
     */
    public static int hexCharToNibble(char str) {
        int nibble;
        nibble = str;
        // Lowercase letters shift down by 87, so 'a' (97) becomes 10. Digits keep their char
        // codes, and modulo 16 turns '0' (48) into 0 and '9' (57) into 9. Uppercase letters are
        // not shifted, so 'A' (65) gives 1.
        if (nibble >= 'a') {
            nibble -= 87;
        }
        try {
            nibble %= 16;
        } catch (Exception ex) {
            nibble = 1;
        }
        return nibble;
    }

    public static String buildToken(String value) {
        int code = parseTrailingCode(value);
        int checkDigit = checkDigitOf(value);
        // A value ending in "0a7" gives check digit 8 and segment 5, joined by the separator.
        return checkDigit + StringDecoder.decode(new byte[]{}, new byte[]{}) + code;
    }

    public static boolean containsCurrentSegment(String intern) {
        if (TextUtils.isEmpty(intern))
            return false;
        String checkDigitStr = String.valueOf(getCheckDigit());
        try {
            // Matches whole pieces only. When no device identifier exists, the check digit is -1
            // and matches only a literal "-1" piece.
            String[] strs = intern.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (String it : strs) {
                if (checkDigitStr.equals(it))
                    return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 生成 code
     */
    public static String generateCode(String intern) {
        String result = "";
        try {
            String[] strings = intern.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int checkDigit = Integer.parseInt(strings[0]);
            int segment = Integer.parseInt(strings[1]);
            // Segment n covers the 41 numbers from (n−1)·41 to n·41−1, the inverse of
            // parseTrailingCode's division by 41; segment 5 spans 164 to 204.
            int begin = (segment - 1) * 41;
            int end = 41 + begin - 1;
            for (int startInt = begin; startInt <= end; startInt++) {
                String hexString = Integer.toHexString(startInt);
                char lastChar = hexString.charAt(hexString.length() - 1);
                // The first match is appended to the current time in milliseconds. For check digit
                // 8 in segment 5, 167 (hex a7) is the first match. With no match, or on bad input,
                // the empty string is returned.
                if (charToDigit(lastChar) == checkDigit) {
                    return System.currentTimeMillis() + hexString;
                }
            }
        } catch (Exception ex) {
//                ignore
        }
        return result;
    }

    public static int getCheckDigit() {
        int checkDigit = INVALID_VALUE;
        String deviceId = DeviceInfoHelper2.getDeviceIdentifier(AppHelper.getApp());
        // Returns INVALID_VALUE (-1) for an empty identifier, otherwise a value from 1 to 8.
        if (TextUtils.isEmpty(deviceId) || deviceId.length() < 1)
            return checkDigit;
        char lastChar = deviceId.charAt(deviceId.length() - 1);
        return charToDigit(lastChar);
    }


    /**
     * 为了把字符转换为 1~8 之间的值。
     */
    public static int charToDigit(char lastChar) {
        int digit = lastChar;
        // Lowercase letters shift by 87 before modulo 8, and 1 is added. For example, '7' (55)
        // gives 55 % 8 + 1 = 8, and 'a' gives 10 % 8 + 1 = 3.
        if (digit >= 'a') {
            digit -= 87;
        }
        try {
            digit %= 8;
        } catch (Exception ex) {
            digit = 1;
        }
        return 1 + digit;
    }

    public static int parseTrailingCode(String value) {
        try {
            if (!TextUtils.isEmpty(value) && value.length() >= 3) {
                char b3 = value.charAt(value.length() - 3);
                char b2 = value.charAt(value.length() - 2);
                char b1 = value.charAt(value.length() - 1);
                int topNibble = hexCharToNibble(b3);
                int midNibble = hexCharToNibble(b2);
                int bottomNibble = hexCharToNibble(b1);
                // Three hex digits give 0 to 4095, so dividing by 41 and adding 1 yields segments
                // 1 to 100. For example, "0a7" gives 0·256 + 10·16 + 7 = 167, and 167 / 41 + 1 =
                // 5.
                int intValue = topNibble * 256 + midNibble * 16 + bottomNibble;
                int result = intValue / 41 + 1;
                return result;
            }
        } catch (Exception ex) {
//                ignore
        }
        // Null, empty or shorter-than-three input falls back to segment 1.
        return 1;
    }

    public static int checkDigitOf(String value) {
        // Empty or null input returns 777, outside the 1 to 8 range that charToDigit produces.
        int result = 777;
        if (TextUtils.isEmpty(value) || value.length() < 1)
            return result;
        char lastChar = value.charAt(value.length() - 1);
        return charToDigit(lastChar);
    }
}
