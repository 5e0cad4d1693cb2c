/*
 * Gathers device, app, network, locale, screen and location facts for an Android app. Most of them
 * are read through platform system services, and their service names, permission names, setting
 * keys and formats all come from StringDecoder. Several values are read once and then kept in
 * static fields: the secure-settings id, IMEI, MAC address, location, install time and
 * large-screen flag. After that, later calls return the first answer for the life of the process.
 * Identity lookups go through the AdConfig2 instance from ServiceLocator, which can supply an app
 * key, enable debug-only lookups and block system ids. The web user agent and a system property
 * are filled in on a worker thread by initUserAgent, and their getters return null until that task
 * has run.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PhoneUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DeviceInfoUtils2 {

    /**
     * Called from the background task in initUserAgent. It returns its argument so a caller can
     * store and use the value in one expression.
     */
    public static String setWebUserAgent(String value) {
        webUserAgent = value;
        return value;
    }
    /**
     * Null until setWebUserAgent runs. initUserAgent checks it, together with systemPropertyValue,
     * to decide whether to start the background task.
     */
    private static String webUserAgent;
    private static String systemPropertyValue;
    /**
     * Set as soon as the background task is queued, not when it finishes. A second initUserAgent
     * call therefore returns at once, even while both values are still null.
     */
    private static boolean userAgentInitialized;
    /**
     * Evaluated once, when the class is loaded.
     */
    public static final boolean isApi19OrAbove = Build.VERSION.SDK_INT >= 19;

    public static String setSystemPropertyValue(String value) {
        systemPropertyValue = value;
        return value;
    }
    /**
     * Shared by getSecureSettingsId and getUniqueId. Once it is non-null, both methods return it
     * without checking the blocked flag again.
     */
    private static String cachedUniqueId;

    /**
     * Returns false whenever the application or its channel id is missing or empty, whatever
     * expected is. Otherwise an odd character code for the last character returns expected, and an
     * even code returns its negation. For example, a channel id ending in '7' (code 55, odd) with
     * expected true gives true, and one ending in '8' (code 56) gives false.
     */
    public static boolean verifyAppKey(boolean expected) {
        Application application = ServiceLocator.get(AdConfig2.class).getApplication();
        String channelId = "";
        if (application != null) {
            channelId = DeviceInfoHelper.getChannelId(application);
        }

        if (TextUtils.isEmpty(channelId)) {
            return false;
        }

        // The result depends on the parity of the channel id's last character.
        char lastChar = channelId.charAt(channelId.length() - 1);
        boolean result = lastChar % 2 != 1 ? !expected : expected;
        // Only logs the character that decided the result; the return value does not depend on
        // this call.
        AppLogger.logDebug(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + lastChar + StringDecoder.decode(new byte[]{}, new byte[]{}));
        return result;
    }

    /**
     * Shorthand for verifyAppKey(true), so it is true only when the channel id's last character
     * code is odd.
     */
    public static boolean isAppVerified() {
        return verifyAppKey(true);
    }

    /**
     * The cache is checked before the blocked flag, so a value read earlier is still returned
     * after blocking is switched on. A null context returns null and leaves the cache untouched,
     * so a later call with a context tries again.
     */
    public static String getSecureSettingsId(Context context) {
        if (cachedUniqueId != null) return cachedUniqueId;
        AdConfig2 adConfig = ServiceLocator.get(AdConfig2.class);
        if (adConfig.isSystemIdBlocked()) return "";
        String id = null;
        if (context != null) {
            String value = android.provider.Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Whatever Settings.Secure returns is cached, an empty string included. Only a null
            // result leaves the cache open for another read.
            cachedUniqueId = id = value;
        }
        return id;
    }

    /**
     * Tries sources in a fixed order and returns the first non-empty one: the AdConfig2 app key,
     * then (in debug only) getConfigValue and TokenLookup.resolveValue for the config key, then
     * the cached id, then the secure-settings id. A blocked system id yields an empty string at
     * that step.
     */
    public static String getUniqueId(Context context) {
        String uniqueId = null;

        AdConfig2 adConfig = ServiceLocator.get(AdConfig2.class);
        if (adConfig != null) {
            uniqueId = adConfig.getAppKey();
            if (!TextUtils.isEmpty(uniqueId)) {
                return uniqueId;
            }
        }

        // The two lookups that use the config key only run in debug mode; in release builds they
        // are skipped entirely.
        if (adConfig != null && adConfig.isDebug()) {
            uniqueId = getConfigValue(context, adConfig.getConfigKey());
            if (!TextUtils.isEmpty(uniqueId)) {
                return uniqueId;
            }

            uniqueId = TokenLookup.resolveValue(context, adConfig.getConfigKey());
            if (!TextUtils.isEmpty(uniqueId)) {
                return uniqueId;
            }
        }
        // Checked only after the app key and debug sources, so those always take priority over a
        // cached system id.
        if (cachedUniqueId != null) {
            return cachedUniqueId;
        }
        if (adConfig.isSystemIdBlocked()) {
            return "";
        }
        // getSecureSettingsId already fills the cache; the assignment below only repeats it for
        // non-empty results.
        uniqueId = getSecureSettingsId(context);
        if (!TextUtils.isEmpty(uniqueId)) {
            cachedUniqueId = uniqueId;
        }
        return uniqueId;
    }

    /**
     * Any failure, including a null context, is caught and leaves the empty string. On success it
     * returns whatever versionName holds.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }
    /**
     * Memo flag for isLargeScreen; once true, largeScreen is returned without reading the
     * configuration again.
     */
    private static boolean largeScreenChecked;
    private static boolean largeScreen;

    /**
     * Uses the int versionCode field of PackageInfo and returns 0 when the lookup throws.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Trims Build.MANUFACTURER, or substitutes a decoded default when it is null, then compares it
     * case-insensitively with a decoded name.
     */
    public static boolean isManufacturerMatched() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            manufacturer = manufacturer.trim();
        }

        return StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(manufacturer);
    }

    /**
     * Prefers the SIM country ISO and ignores any Throwable from the telephony lookup. If the
     * result is null or empty, it falls back to the default locale's country in lower case. For
     * example, with no SIM and a default locale of en_US the result is "us". A locale with no
     * country gives "".
     */
    public static String getCountryCode(Context context) {
        String countryCode = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (telephonyManager != null) {
                countryCode = telephonyManager.getSimCountryIso();
            }
        } catch (Throwable e) {
        }

        if (countryCode == null || countryCode.equals("")) {
            countryCode = Locale.getDefault().getCountry().toLowerCase();
        }

        return countryCode;
    }

    /**
     * Any Throwable from PhoneUtils is reported as a ready SIM.
     */
    public static boolean isSimCardReady() {
        try {
            return PhoneUtils.isSimCardReady();
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * Formats the default language together with a country: the SIM country when it is present,
     * otherwise the default locale's country. Both parts are lower-cased before formatting.
     */
    public static String getLocaleTag(Context context) {
        Locale locale = Locale.getDefault();
        String localeTag = null;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (telephonyManager != null) {
                localeTag = telephonyManager.getSimCountryIso();
                if (localeTag != null && !localeTag.equals("")) {
                    // Formatting only happens for a non-empty SIM country. A null or empty value
                    // passes through unchanged and triggers the locale fallback below.
                    localeTag = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), locale.getLanguage().toLowerCase(), localeTag.toLowerCase());
                }
            }
        } catch (Throwable e) {
        }

        if (localeTag == null || localeTag.equals("")) {
            localeTag = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), locale.getLanguage().toLowerCase(), locale.getCountry().toLowerCase());
        }

        if (localeTag == null) {
            localeTag = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        return localeTag;
    }

    /**
     * Pixel width of the default display as reported by WindowManager. A null context throws here,
     * because this method catches nothing.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Pixel height, read the same way as getScreenWidth and with the same lack of error handling.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static String getWebUserAgent() {
        return webUserAgent;
    }

    /**
     * Joins width and height with a decoded separator, width first.
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        return widthPixels + StringDecoder.decode(new byte[]{}, new byte[]{}) + heightPixels;
    }

    /**
     * Returns the cached fix when there is one. On API 23+ it needs at least one of two decoded
     * permissions, and the location setting must be on. A null result (no permission, location
     * off, or no last-known fix) is not cached, so the next call tries again.
     */
    public static double[] getLocation(Context context) {
        double[] result = null;
        if (cachedLocation != null) {
            return cachedLocation;
        }

        if (Build.VERSION.SDK_INT >= 23) {
            int firstPermission = ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (firstPermission != PackageManager.PERMISSION_GRANTED) {
                int secondPermission = ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (secondPermission != PackageManager.PERMISSION_GRANTED) {
                    return result;
                }
            }
        }

        if (!isLocationEnabled(context)) {
            return result;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        Iterator<String> providerIterator = providers.iterator();

        // Keep the most accurate last known location among the enabled providers.
        while(providerIterator.hasNext()) {
            String provider = providerIterator.next();
            Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
            // A lower getAccuracy value is a smaller error radius in meters. For example, a gps
            // fix with accuracy 20 beats a network fix with accuracy 150.
            if (lastKnownLocation != null && (bestLocation == null || lastKnownLocation.getAccuracy() < bestLocation.getAccuracy())) {
                bestLocation = lastKnownLocation;
            }
        }

        if (bestLocation != null) {
            // Longitude is stored at index 0 and latitude at index 1, so callers must read the
            // array in that order.
            cachedLocation = new double[]{bestLocation.getLongitude(), bestLocation.getLatitude()};
            result = cachedLocation;
        }

        return result;
    }
    /**
     * Null until a fix has been found; after that getLocation never queries the LocationManager
     * again.
     */
    private static double[] cachedLocation;
    @SuppressLint({"HardwareIds"})
    public static String getImei(Context context) {
        if (cachedImei != null) {
            if (!TextUtils.isEmpty(cachedImei)) {
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedImei);
            }
            // The empty string cached on API 29+ is returned here without logging.
            return cachedImei;
        }
        String imei = null;
        AdConfig2 adConfig = ServiceLocator.get(AdConfig2.class);
        if (Build.VERSION.SDK_INT < 29) {
            if (!adConfig.isRequestDisabled() && ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{})) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (Build.VERSION.SDK_INT >= 26) {
                    imei = telephonyManager.getImei();
                } else {
                    imei = telephonyManager.getDeviceId();
                }

                if (imei == null) {
                    cachedImei = "";
                    AppLogger.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + imei);
                }
            } else {
                AppLogger.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            AppLogger.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            imei = "";
        }

        // A null result leaves the cache null, so a later call, for example after the permission
        // is granted, queries again. An empty string stays cached for good.
        cachedImei = imei;
        return imei;
    }

    private static String cachedImei = null;
    /**
     * Gated on the app's targetSdkVersion, not the device's SDK level. A target of 29 or higher
     * only logs a warning. When the permission is granted, it returns the raw subscriber id, which
     * may be null. In every other case it returns a decoded default.
     */
    public static String getSubscriberId2(Context context) {
        if (context.getApplicationInfo().targetSdkVersion >= 29) {
            AppLogger.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{})) == PackageManager.PERMISSION_GRANTED) {
            return ((TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getSubscriberId();
        }
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * The decoded default is kept when the context is null or the telephony call throws.
     */
    public static String getSimOperator4(Context context) {
        String simOperator = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            if (context != null) {
                simOperator = ((TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getSimOperator();
            }
        } catch (Throwable e) {
        }
        return simOperator;
    }

    /**
     * True only when an active network exists and reports itself connected; exceptions are printed
     * and give false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        connected = true;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return connected;
    }

    /**
     * A connected mobile network gives false; only a connected active network of type TYPE_WIFI
     * gives true.
     */
    public static boolean isWifiConnected(Context context) {
        boolean connected = false;
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        connected = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return connected;
    }

    /**
     * Returns an empty string when there is no active network, or when anything throws, a null
     * context included. Otherwise it chooses one decoded label per network category.
     */
    public static String getNetworkType(Context context) {
        String networkType = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return networkType;
            }

            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subtype = networkInfo.getSubtype();
                // Subtypes are TelephonyManager NETWORK_TYPE values: 1 and 2 (GPRS, EDGE) share a
                // label, 13 (LTE) has its own, and the listed 3–17 values share another. For
                // example, HSPA+ reports 15 and takes the same label as UMTS (3). Any unlisted
                // subtype falls to the default label.
                switch (subtype) {
                    case 1:
                    case 2:
                        networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    case 13:
                        networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    default:
                        networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            } else {
                networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        } catch (Exception e) {
        }

        return networkType;
    }

    /**
     * Reads a Secure setting as an int, with 0 as the default. Any non-zero value means enabled,
     * and any Throwable means disabled.
     */
    public static boolean isSecureFlagEnabled(Context context) {
        boolean enabled = false;

        try {
            if (Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decode(new byte[]{}, new byte[]{}), 0) != 0) {
                enabled = true;
            }
        } catch (Throwable e) {
        }

        return enabled;
    }

    /**
     * Works like isSecureFlagEnabled, but with its own decoded setting key.
     */
    public static boolean isSecondSecureFlagEnabled(Context context) {
        boolean enabled = false;

        try {
            if (Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decode(new byte[]{}, new byte[]{}), 0) != 0) {
                enabled = true;
            }
        } catch (Throwable e) {
        }

        return enabled;
    }

    /**
     * Below API 19 it always reports allowed. Otherwise it looks up this app's uid and package and
     * checks a decoded app op. Only the mode from the second check is used, and any exception
     * reports not allowed.
     */
    public static boolean isAppOpAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                boolean allowed = true;
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                appOpsManager.checkOpNoThrow(StringDecoder.decode(new byte[]{}, new byte[]{}), applicationInfo.uid, applicationInfo.packageName);
                int mode = appOpsManager.checkOpNoThrow(StringDecoder.decode(new byte[]{}, new byte[]{}), applicationInfo.uid, applicationInfo.packageName);
                // A mode of 0 is AppOpsManager.MODE_ALLOWED. Ignored, errored and default modes
                // all count as not allowed.
                allowed = mode == 0;
                return allowed;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Null until the background task from initUserAgent has stored the property.
     */
    public static String getSystemPropertyValue() {
        return systemPropertyValue;
    }

    /**
     * Tries TokenLookup.readClipboardValue first, then TokenLookup.queryProviderValue. It never
     * returns null: when both are empty it returns "".
     */
    public static String getConfigValue(Context context, String key) {
        String value = TokenLookup.readClipboardValue(context, key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }

        value = TokenLookup.queryProviderValue(context, key);
        return !TextUtils.isEmpty(value) ? value : "";
    }

    /**
     * Reports the processors the runtime sees at the time of the call, a count that can change
     * while the process runs.
     */
    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * The first call's context decides the answer for the rest of the process, so later
     * configuration changes are not seen.
     */
    public static boolean isLargeScreen(Context context) {
        if (largeScreenChecked) {
            return largeScreen;
        }
        largeScreenChecked = true;
        largeScreen = computeIsLargeScreen(context);
        return largeScreen;
    }

    private static boolean computeIsLargeScreen(Context context) {
        // Masking with 15 (SCREENLAYOUT_SIZE_MASK) keeps the size class, where 3 is LARGE and 4 is
        // XLARGE. For example, a NORMAL layout (2) gives false and an XLARGE layout gives true.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    /**
     * Same steps as isManufacturerMatched, but compares against the string decoded in this method.
     */
    public static boolean isManufacturerMatchedAlt() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            manufacturer = manufacturer.trim();
        }
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(manufacturer);
    }

    /**
     * Returns an empty string for a null context and null when the connection info can't be read.
     * Upper-cases with Locale.ENGLISH so the result does not depend on the device language.
     */
    private static String getWifiMacAddress(Context context) {
        if (context == null) return "";

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        WifiInfo connectionInfo = null;
        try {
            connectionInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (connectionInfo == null) return null;
        String macAddress = connectionInfo.getMacAddress();
        if (!TextUtils.isEmpty(macAddress)) {
            macAddress = macAddress.toUpperCase(Locale.ENGLISH);
        }
        return macAddress;
    }

    /**
     * Walks the interfaces until one's name matches a decoded name, then formats each
     * hardware-address byte with a decoded format. Running past the last interface throws
     * NoSuchElementException, which the catch turns into an empty string, the same result as a
     * null address.
     */
    private static String getMacFromNetworkInterface() {
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            NetworkInterface nif;
            do {
                nif = enumeration.nextElement();
                if (nif == null) return "";
            } while (!nif.getName().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{})));

            byte[] mac = nif.getHardwareAddress();
            if (mac == null) return "";

            StringBuilder builder = new StringBuilder();
            byte[] macBytes = mac;
            int length = mac.length;

            for(int index = 0; index < length; ++index) {
                // The byte is boxed so it can be passed to String.format's varargs.
                Byte macByte = macBytes[index];
                builder.append(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), macByte));
            }

            // Drop the trailing separator.
            if (!TextUtils.isEmpty(builder)) {
                // Exactly one character is removed, so this only gives a clean result when the
                // per-byte format ends in a single-character separator.
                builder.deleteCharAt(builder.length() - 1);
            }

            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Null until some source returns a non-null address. An empty string counts as found and is
     * cached.
     */
    private static String cachedMacAddress = null;

    /**
     * True when either of the two decoded providers is enabled.
     */
    private static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean firstEnabled = locationManager.isProviderEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean secondEnabled = locationManager.isProviderEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return firstEnabled || secondEnabled;
    }

    /**
     * The read path is chosen by device SDK: WifiInfo below API 23, a shell command on API 23, and
     * network interfaces on API 24 and above. Only a null result leaves the cache empty for a
     * retry.
     */
    public static String getMacAddress(Context context) {
        if (cachedMacAddress != null) return cachedMacAddress;
        String macAddress = null;
        if (Build.VERSION.SDK_INT < 23) {
            macAddress = getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT < 24) {
            macAddress = getMacFromShell();
        } else {
            macAddress = getMacFromNetworkInterface();
        }

        if (macAddress != null) {
            cachedMacAddress = macAddress;
        }
        return macAddress;
    }

    /**
     * Returns null when the command cannot be started or its output cannot be read.
     */
    private static String getMacFromShell() {
        try {
            Process process = Runtime.getRuntime().exec(StringDecoder.decode(new byte[]{}, new byte[]{}));
            InputStreamReader inputReader = new InputStreamReader(process.getInputStream());
            LineNumberReader lineReader = new LineNumberReader(inputReader);

            // Returns the first line of output, or null when there is none.
            String macAddress = "";
            do {
                if (macAddress == null) return null;
                macAddress = lineReader.readLine();
            } while (macAddress == null);
            // Removes any whitespace around the first line of output.
            return macAddress.trim();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Queues the background read only when both values are still null. If either was already set
     * through its setter, nothing is queued and the flag stays false, so later calls check again.
     */
    public static void initUserAgent(Context context) {
        if (userAgentInitialized) {
            return;
        }
        if (webUserAgent == null && systemPropertyValue == null) {
            ThreadHelper.runOnWorkerPool(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The property is stored before the user agent is read. If
                        // getDefaultUserAgent throws, the property is kept and the user agent
                        // stays null.
                        setSystemPropertyValue(System.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})));
                        setWebUserAgent(WebSettings.getDefaultUserAgent(context));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            userAgentInitialized = true;
        }
    }

    /**
     * Cached only when the value is positive. A failed lookup returns 0 and is read again on the
     * next call. firstInstallTime is in milliseconds since the epoch.
     */
    public static long getFirstInstallTime(Context context) {
        long cached = cachedInstallTime;
        if (cached > 0L) {
            return cached;
        }
        PackageManager packageManager = context.getPackageManager();
        long installTime = 0L;
        try {
            installTime = packageManager.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        cachedInstallTime = installTime;
        return installTime;
    }
    /**
     * Zero means the install time has not been read yet.
     */
    private static long cachedInstallTime;
}
