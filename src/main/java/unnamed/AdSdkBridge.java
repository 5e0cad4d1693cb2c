/*
 * Reaches SDK classes and methods by reflection, with class and member names produced by
 * StringDecoder, so this class never refers to those types directly. Every method catches any
 * exception and prints its stack trace. On failure the config readers and getLogConfigs return
 * null, getConfigInt returns -1, and the void methods simply return.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.yao.guang.base.log.LogConfigE;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class AdSdkBridge {
    public static String readDefaultConfig() {
        // The default is null, so a null result can mean either that the key is absent or that
        // reflection failed.
        return readConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static LogConfigE[] getLogConfigs() {
        try {
            Class<?> adInterface = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method getLogConfigs = adInterface.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            getLogConfigs.setAccessible(true);
            // The method is invoked with a null target, which works only for a static method.
            // Anything else throws, and the exception is caught, so the result is null.
            return (LogConfigE[]) getLogConfigs.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void initSdk(Application application) {
        try {
            Class<?> adSdk = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method method = adSdk.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            method.setAccessible(true);
            // A static no-arg call returns the object that the second, Application-taking method
            // is then invoked on, so these two calls must run in this order.
            Object sdk = method.invoke(null);
            method = adSdk.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Application.class);
            method.setAccessible(true);
            method.invoke(sdk, application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @noinspection DataFlowIssue
     */
    private static String readConfig(String key, String defValue) {
        try {
            Class<?> adBaseDisplay = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method getConfig = adBaseDisplay.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));

            // The static no-arg method returns the instance on which the two-String lookup is
            // invoked with the key and the default.
            Object display = getConfig.invoke(null);

            getConfig = adBaseDisplay.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class, String.class);
            getConfig.setAccessible(true);
            return (String) getConfig.invoke(display, key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getConfigInt() {
        try {
            // A null result and an unparsable value both end in -1, because NumberFormatException
            // is caught. For example, "42" gives 42, while "abc" gives -1.
            String value = readConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (value != null) {
                return Integer.parseInt(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static void openPanel(Activity activity) {
        try {
            Class<?> adBasePanel = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Constructor<?> constructor = adBasePanel.getDeclaredConstructor(Activity.class);
            // The panel is built with the given activity before its no-arg method is invoked on
            // that new instance.
            Object panel = constructor.newInstance(activity);
            Method showPanel = adBasePanel.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            showPanel.setAccessible(true);
            showPanel.invoke(panel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
