/*
 * Gathers device, SIM, locale, network, display and clipboard details for Android callers through
 * static helpers that take a Context wherever a system service is needed. Service names, resource
 * names, format patterns and fallback results come from StringDecoder at run time instead of
 * literals. Two static fields carry results between calls: a device identifier and a dimension in
 * pixels resolved by reflection. Most helpers catch failures and return a default. getScreenWidth,
 * getScreenSize, copyToClipboard, getResourceDimension and getDeviceId let exceptions propagate.
 * Device classification is delegated to RootChecker.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syvetor.basis.componentprovider.ComponentManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {

    /**
     * getNetworkType below returns VALUE_ONE, VALUE_TWO or VALUE_THREE.
     */
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    public static final int VALUE_THREE = 3;
    public static final int VALUE_FOUR = 4;
    public static final int VALUE_FIVE = 5;
    public static final int VALUE_SIX = 6;

    /**
     * Returns the SIM's ISO country in lower case, or the default locale's country in lower case
     * when there is no telephony service, the lookup throws, or the SIM reports an empty code. For
     * example, a SIM code of "US" gives "us", and an absent SIM on a German locale gives "de".
     */
    public static String getSimCountry(Context c) {
        String cnt = null;
        try {
            // A null result from getSimCountryIso makes toLowerCase throw. The Throwable catch
            // turns that case, and a failed cast, into the locale fallback.
            TelephonyManager tm = (TelephonyManager) c.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (tm != null) {
                String sim_cnt = tm.getSimCountryIso().toLowerCase();
                cnt = sim_cnt;
            }

        } catch (Throwable ignored) {
            ;
        }

        // The empty check sends a blank SIM code to the locale fallback as well, not only a null
        // one.
        if (cnt != null && !cnt.equals("")) {
            return cnt;
        } else {
            cnt = Locale.getDefault().getCountry().toLowerCase();
            return cnt;
        }
    }

    // Invokes a static (String, String) method found by reflection; falls back to the default value on failure.
    private static String lookupByReflection(String key, String defaultValue) {
        try {
            Class<?> clz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method method = clz.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class, String.class);
            // The Class object is passed as the receiver. For a static method, invoke ignores the
            // receiver. Any Exception, including a missing class or method, yields defaultValue.
            return (String) method.invoke(clz, key, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Returns the decoded fallback string for a null context, and the same fallback when anything
     * throws, for example a null TelephonyManager. Otherwise it returns whatever getSimOperator
     * reports.
     */
    public static String getSimOperator3(Context c) {
        if (c == null) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            try {
                TelephonyManager tm = (TelephonyManager) c.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return tm.getSimOperator();
            } catch (Throwable t) {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. It returns
     * false for a null context, a missing service or no active network. Only NoSuchFieldError is
     * caught, so other exceptions reach the caller.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        if (context != null) {
            try {
                ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (connManager == null) {
                    return false;
                }

                NetworkInfo mNetworkInfo = connManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    isConnected = mNetworkInfo.isConnected();
                }
            } catch (NoSuchFieldError e) {
                e.printStackTrace();
            }
        }

        return isConnected;
    }

    /**
     * Formats two lower-case parts with a decoded pattern: the default locale's language, and a
     * country taken from the SIM when it is non-empty, otherwise from the locale. For example,
     * language "en" with a SIM of "GB" passes "en" and "gb" to the pattern.
     */
    public static String getLocaleCountryCode(Context c) {
        String localeCountryCode = null;
        Locale localeDefault = Locale.getDefault();

        try {
            TelephonyManager tm = (TelephonyManager) c.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (tm != null) {
                String sim_cnt = tm.getSimCountryIso();
                if (sim_cnt != null && !sim_cnt.equals("")) {
                    // Leaving localeCountryCode null here, on failure or with a blank SIM, is what
                    // triggers the locale-only branch below.
                    localeCountryCode = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), localeDefault.getLanguage().toLowerCase(), sim_cnt.toLowerCase());
                }
            }

        } catch (Throwable ignored) {
            ;
        }

        if (localeCountryCode == null || localeCountryCode.equals("")) {
            localeCountryCode = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), localeDefault.getLanguage().toLowerCase(), localeDefault.getCountry().toLowerCase());
        }

        if (localeCountryCode == null) {
            localeCountryCode = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        return localeCountryCode;
    }

    /**
     * The checks use ||, so evaluation stops at the first RootChecker check that returns true.
     * Later checks run only while earlier ones return false.
     */
    public static boolean isSuspiciousDevice() {
        return RootChecker.brandContainsVendor() || RootChecker.isKnownRomBrand() || RootChecker.isSuspiciousBuild() || RootChecker.isKnownRomBrandAlt() || RootChecker.hasEmulatorModel() || RootChecker.hasDeviceModelMarker() || RootChecker.isManufacturerMatch();
    }

    /**
     * Returns 0 when the first decoded resource name does not resolve. Only when it exists is a
     * second identifier resolved and its pixel size read. getDimensionPixelSize throws
     * Resources.NotFoundException if that second identifier is 0.
     */
    public static int getResourceDimension(Context context) {
        int dimension = 0;
        int resourceId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (resourceId != 0) {
            int resourceId1 = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            dimension = context.getResources().getDimensionPixelSize(resourceId1);
        }

        return dimension;
    }

    /**
     * Returns null when the clipboard holds no text or when any Exception occurs, for example a
     * null context or service.
     */
    public static CharSequence getClipboardText(Context context) {
        CharSequence text = null;

        try {
            ClipboardManager cbManager = (ClipboardManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            text = cbManager.getText();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * Width in pixels of the default display in its current orientation, with no null handling.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return windowManager.getDefaultDisplay().getWidth();
    }

    /**
     * Runtime permission checks exist only from API 23. A state other than 0 (PERMISSION_GRANTED)
     * leads to a request with request code 0, which the activity's result callback receives.
     */
    public static void requestPermission(Activity activity) {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                int permissionState = ContextCompat.checkSelfPermission(activity.getApplicationContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (permissionState != 0) {
                    ActivityCompat.requestPermissions(activity, new String[]{}, 0);
                }
            }
        }

    }

    /**
     * Reports true only for a connected active network whose type is 1,
     * ConnectivityManager.TYPE_WIFI.
     */
    public static boolean isWifiConnected(Context context) {
        boolean isConnected = false;
        if (context != null) {
            try {
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (connManager == null) {
                    return false;
                }

                NetworkInfo mNetworkInfo = connManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    isConnected = mNetworkInfo.isConnected();
                    int networkType = mNetworkInfo.getType();

                    // For example, a connected mobile network (type 0) first sets isConnected to
                    // true, then this branch resets it to false.
                    if (networkType != 1) {
                        isConnected = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isConnected;
    }

    /**
     * No null checks, so a null context or a missing clipboard service throws to the caller.
     */
    public static void copyToClipboard(Context context, String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        cm.setText(content);
    }

    private static String cachedText = "";

    /**
     * The false argument selects the standard-time name even during daylight saving, and 0 is
     * TimeZone.SHORT, giving an abbreviation such as "EST" for New York.
     */
    public static String getTimeZoneName() {
        return TimeZone.getDefault().getDisplayName(false, 0);
    }

    /**
     * -1 marks the value as not yet resolved. A failed lookup leaves it at -1, so the next call
     * tries again.
     */
    private static int cachedDimensionPixels = -1;

    // Reads a dimension resource id from a reflected class field; the pixel size is cached after the first lookup.
    public static int getReflectedDimension(Context context) {
        // Any other value, including 0, is returned from the cache without touching the context.
        if (cachedDimensionPixels != -1) return cachedDimensionPixels;
        try {
            Class<?> c = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The no-arg instance is only the receiver for Field.get. A static field would ignore
            // it.
            Object obj = c.newInstance();
            Field field = c.getField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The field value is turned into a resource id through its string form. A non-numeric
            // value throws NumberFormatException, which the catch below absorbs.
            int dimensionPixelSize = Integer.parseInt(field.get(obj).toString());
            cachedDimensionPixels = context.getResources().getDimensionPixelSize(dimensionPixelSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedDimensionPixels;
    }

    /**
     * The result comes from RootChecker checks, not from connectivity. isManufacturerMatch is
     * tested first, so when both checks pass VALUE_TWO wins over VALUE_THREE.
     */
    public static int getNetworkType() {
        return RootChecker.isManufacturerMatch() ? VALUE_TWO :
                RootChecker.isKnownRomBrandAlt() ? VALUE_THREE : VALUE_ONE;
    }

    /**
     * Applies only from API 19. When the reflected lookup has failed, the height becomes -1, which
     * equals LayoutParams.MATCH_PARENT. A view without layout params is left unchanged.
     */
    public static void setViewHeight(Context context, View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int height = getReflectedDimension(context);
            if (layoutParams != null) {
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Returns "" when there is no active network or when any Exception occurs, because networktype
     * starts empty. Otherwise one decoded label is chosen for Wi-Fi, one per group of mobile
     * subtypes, and one for every other connection type.
     */
    public static String getNetworkTypeName(Context context) {
        String networktype = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                return "";
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networktype = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subType = networkInfo.getSubtype();
                switch (subType) {
                    // GPRS, EDGE, CDMA, 1xRTT and iDEN share a label.
                    case TelephonyManager.NETWORK_TYPE_GPRS: // gprs
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        networktype = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    // UMTS, HSDPA, HSUPA, HSPA and EVDO revisions 0 and A share a second label.
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        networktype = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    // Every unlisted subtype falls here, for example NETWORK_TYPE_LTE (13) and
                    // EVDO_B.
                    default:
                        networktype = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                }
            } else {
                networktype = StringDecoder.decode(new byte[]{}, new byte[]{});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return networktype;
    }

    /**
     * The context argument is not used. The value comes from the provider held by the
     * ComponentManager singleton.
     */
    public static String getComponentInfo(Context context) {
        return ComponentManager.Companion.getInstance().getProvider().getComponentInfo();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    /**
     * An identifier such as "Europe/Paris", unlike the display name returned by getTimeZoneName.
     */
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Stays null until a read succeeds, so calls without the permission try again each time.
     */
    private static String cachedDeviceId;

    public static String getDeviceId(Context c) {
        // These checks come before the cache, so from Android 10 (Q), or once LocalSettings
        // reports a stored key, callers get "" even if an identifier was cached earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || LocalSettings.getInstance().hasStoredKey()) return "";
        if (cachedDeviceId != null) return cachedDeviceId;

        TelephonyManager tm = (TelephonyManager) c.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Without the decoded permission granted, or without a telephony service, the method
        // returns null rather than "".
        if (tm != null && ContextCompat.checkSelfPermission(c, StringDecoder.decode(new byte[]{}, new byte[]{})) == PackageManager.PERMISSION_GRANTED) {
            cachedDeviceId = tm.getDeviceId();
        }

        return cachedDeviceId;
    }

    /**
     * Joins the default display's current width and height in pixels with a decoded separator. For
     * example, 1080 and 2340 give "1080", the separator, then "2340". Rotating the device swaps
     * the two numbers.
     */
    public static String getScreenSize(Context c) {
        String screensize;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) c.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        screensize = width + StringDecoder.decode(new byte[]{}, new byte[]{}) + height;

        return screensize;
    }
}
