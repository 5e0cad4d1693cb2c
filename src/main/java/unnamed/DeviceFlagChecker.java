/*
 * Reads a boolean through reflection from a class loaded by name. A static no-argument method
 * supplies an instance, and a second no-argument method on that instance supplies the flag. SDK
 * levels below 21, null results, non-Boolean values and any thrown error all give false.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.Method;

public class DeviceFlagChecker {

    public static boolean checkReflectiveFlag() {
        Class<?> clazz;
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                clazz = Class.forName(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                Method declaredMethod = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                if (declaredMethod != null) {
                    // invoke(null) works only for a static method; an instance method throws here
                    // and ends in the catch.
                    Object instance = declaredMethod.invoke(null);
                    if (instance != null) {
                        declaredMethod = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                        if (declaredMethod != null) {
                            Object val = declaredMethod.invoke(instance);
                            // Only a Boolean result is returned; any other type falls through to
                            // the default false.
                            if (val instanceof Boolean)
                                return (Boolean) val;
                        }
                    }
                }
            }
        } catch (Throwable error) {
            // Throwable is caught, so missing classes, missing methods and invocation errors all
            // end in false. The stack trace is printed only when DebugConfig is enabled.
            if (DebugConfig.isEnabled())
                error.printStackTrace();
        }
        return false;

    }
}
