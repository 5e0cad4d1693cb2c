/*
 * Static helpers that identify the device ROM and brand. They read Build fields, the blankj
 * RomUtils checks and reflective method calls, and every reflective path turns a failure into
 * false or a default value.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.RomUtils;

import java.lang.reflect.Method;

public class RomDetector {

    public static boolean matchesRomProperty() {

        // The reflected method takes no arguments. Passing the class as the receiver works when
        // the method is static. Any failure, including a null result reaching toString, returns
        // false.
        try {

            Class<?> z = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method m = z.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Object result = m.invoke(z);

            return StringDecoder.decode(new byte[]{}, new byte[]{})
                    .equalsIgnoreCase(result.toString());

        } catch (Throwable e) {

            return false;
        }
    }

    /**
     * Calls a one-argument String method found by reflection. A null or empty value and any thrown
     * error both give defaultValue, and errors are printed first.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> clz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method method = clz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class);
            String value = (String) method.invoke(clz, key);
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            return value;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }


    public static String getDisplayVersion() {
        return Build.DISPLAY;
    }

    /**
     * Case-insensitive match against either the manufacturer or the brand, so one matching field
     * is enough.
     */
    public static boolean isTargetBrand() {

        return StringDecoder.decode(new byte[]{}, new byte[]{}).
                equalsIgnoreCase(Build.MANUFACTURER) ||
                StringDecoder.decode(new byte[]{}, new byte[]{}).
                equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isVivoRom() {

        return RomUtils.isVivo();
    }

    /**
     * Returns an empty string when the property is missing or cannot be read.
     */
    public static String getRomVersion() {

        return getSystemProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    /**
     * Counts a device as matching when RomUtils detects it or when its manufacturer or brand
     * matches isTargetBrand.
     */
    public static boolean isHuaweiRom() {

        return RomUtils.isHuawei() || isTargetBrand();
    }
}
