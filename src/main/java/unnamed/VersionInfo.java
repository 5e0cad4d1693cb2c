/*
 * Reads the app's version name from PackageManager once and caches it. Each numeric part is taken
 * from that name by splitting on a separator and is cached in its own static field. A part getter
 * uses -1 to mean "not yet parsed", so an absent part keeps returning -1 and the name is split
 * again on every call. getFullVersion joins the major and minor parts with a separator and caches
 * the result.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionInfo {

    /**
     * Stays null when the package lookup fails or the package has no version name, so the lookup
     * is retried on the next call.
     */
    private static String versionName;

    private static int minorVersion = -1;
    private static int majorVersion = -1;
    private static int patchVersion = -1;
    private static String fullVersion;

    private static int getMajorVersion(Context context) {
        if (majorVersion == -1) {
            String[] str = getVersionName(context).split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (str.length == 0) {
                return majorVersion;
            }
            // A non-numeric part makes parseInt throw NumberFormatException to the caller; for a
            // name that splits into 2, 5 and 1, major is 2, minor 5 and patch 1.
            majorVersion = Integer.parseInt(str[0]);
        }
        return majorVersion;
    }

    public static String getFullVersion(Context context) {
        // After the first build the string is never empty, since it always holds two numbers; a
        // name that splits into just 3 caches 3, the separator and -1.
        if (fullVersion == null || fullVersion.equals("")) {
            StringBuilder sb = new StringBuilder();
            sb.append(getMajorVersion(context))
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(getMinorVersion(context));
            fullVersion = sb.toString();
        }
        return fullVersion;
    }


    public static String getVersionName(Context context) {
        if (versionName == null) {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            try {
                // 获取当前应用的包信息，0表示不附加额外标志
                PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionName = packInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionName == null ? "" : versionName;
    }

    private static int getMinorVersion(Context context) {
        if (minorVersion == -1) {
            String[] str = getVersionName(context).split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // With fewer than two parts this returns -1 without caching, so later calls split the
            // name again.
            if (str.length < 2) {
                return minorVersion;
            }
            minorVersion = Integer.parseInt(str[1]);
        }
        return minorVersion;
    }

    public static int getPatchVersion(Context context) {
        if (patchVersion == -1) {
            String[] str = getVersionName(context).split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A name with only two parts returns -1 here on every call.
            if (str.length < 3) {
                return patchVersion;
            }
            patchVersion = Integer.parseInt(str[2]);
        }
        return patchVersion;
    }
}
