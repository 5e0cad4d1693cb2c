/*
 * Static helpers around the Android PackageManager and Intent system: they look up installed apps
 * (icons, labels, version data, install time), resolve and start activities, and build install,
 * market and settings intents. Most lookups catch exceptions and return a fallback such as null,
 * an empty string, 0 or false, so callers must check the result rather than expect a throw. Many
 * launchers route through startActivitySafely so a failed start becomes a false return. String
 * constants for actions, URIs and names come from StringDecoder.decode at each call, and the only
 * shared state is the cached first-install time.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; every member is static, and cachedInstallTime is written only by
 * getFirstInstallTime.
 */
public class PackageUtils {

    /**
     * Zero means "not yet read", so a failed lookup leaves it at 0 and the next call queries
     * PackageManager again.
     */
    private static long cachedInstallTime;

    /**
     * Builds an explicit intent with only the component set and asks PackageManager for matching
     * activities; a null argument, an empty result or any exception yields false.
     */
    public static boolean canResolveComponent(Context paramContext, ComponentName paramComponentName) {
        if (paramContext != null && paramComponentName != null)
            try {
                PackageManager packageManager = paramContext.getPackageManager();
                Intent intent = new Intent();
                intent.setComponent(paramComponentName);
                List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
                return (list != null && !list.isEmpty());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        return false;
    }

    /**
     * Builds an intent from a decoded action and decoded URI and reports whether any activity
     * would handle it; unlike most helpers here it has no null check or try, so a null context
     * throws.
     */
    public static boolean canResolveIntent(Context paramContext) {
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), uri);
        PackageManager packageManager = paramContext.getPackageManager();
        return (intent.resolveActivity(packageManager) != null);
    }

    /**
     * Returns null on a null argument, on any exception such as an unknown component, and on
     * OutOfMemoryError while loading the drawable; the error case is swallowed without a trace.
     */
    public static Drawable getActivityIcon2(Context paramContext, ComponentName paramComponentName) {
        if (paramContext != null && paramComponentName != null)
            try {
                PackageManager packageManager = paramContext.getPackageManager();
                return packageManager.getActivityIcon(paramComponentName);
            } catch (Exception exception) {
                exception.printStackTrace();
            } catch (OutOfMemoryError outOfMemoryError) {}
        return null;
    }

    /**
     * Looks up ApplicationInfo for the package name and loads its icon; an unknown package or an
     * OutOfMemoryError while loading gives null.
     */
    public static Drawable getAppIcon(Context paramContext, String paramString) {
        if (paramContext != null && paramString != null)
            try {
                PackageManager packageManager = paramContext.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(paramString, 0);
                return applicationInfo.loadIcon(packageManager);
            } catch (Exception exception) {
                exception.printStackTrace();
            } catch (OutOfMemoryError outOfMemoryError) {}
        return null;
    }

    /**
     * Has no try block, so any exception thrown by loadIcon reaches the caller; only null
     * arguments are screened.
     */
    public static Drawable getAppIconFromInfo(Context paramContext, ApplicationInfo paramApplicationInfo) {
        if (paramContext != null && paramApplicationInfo != null) {
            PackageManager packageManager = paramContext.getPackageManager();
            return paramApplicationInfo.loadIcon(packageManager);
        }
        return null;
    }

    /**
     * Returns the icon resource ID from the manifest, or 0 on null input or failure; resource IDs
     * are never 0, so 0 works as the "none" value.
     */
    public static int getAppIconResId(Context paramContext, String paramString) {
        if (paramContext != null && paramString != null)
            try {
                PackageManager packageManager = paramContext.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(paramString, 0);
                return applicationInfo.icon;
            } catch (Exception exception) {
                exception.printStackTrace();
            } catch (OutOfMemoryError outOfMemoryError) {}
        return 0;
    }

    /**
     * A null context or an unknown package throws inside the try, so both cases return the empty
     * string rather than propagating.
     */
    public static String getAppLabel(Context paramContext, String paramString) {
        String str = "";
        try {
            PackageManager packageManager = paramContext.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(paramString, 0);
            str = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return str;
    }

    /**
     * Uses loadLabel on the supplied ApplicationInfo, which avoids a second PackageManager lookup;
     * null input or a null label yields "".
     */
    public static String getAppName(Context paramContext, ApplicationInfo paramApplicationInfo) {
        String str = "";
        if (paramContext != null && paramApplicationInfo != null) {
            CharSequence charSequence = paramApplicationInfo.loadLabel(paramContext.getPackageManager());
            if (charSequence != null)
                str = charSequence.toString();
        }
        return str;
    }

    /**
     * Compares the current storage state, ignoring case, with a decoded state name and returns the
     * storage root path only on a match, otherwise null.
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageState().equalsIgnoreCase(StringDecoder.decode(new byte[]{},
                new byte[]{})) ? Environment.getExternalStorageDirectory().toString() : null;
    }

    /**
     * Reads this app's own PackageInfo once and keeps firstInstallTime in the static cache; later
     * calls return the cached value without touching PackageManager.
     */
    public static long getFirstInstallTime(Context paramContext) {
        if (cachedInstallTime != 0L)
            return cachedInstallTime;
        PackageManager packageManager = paramContext.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(paramContext.getPackageName(), 0);
            long l = packageInfo.firstInstallTime;
            // Logs both firstInstallTime and lastUpdateTime before caching, so the update time
            // appears only on the call that actually queries.
            AppLogger.logDebug(StringDecoder.decode(new byte[]{},
                    new byte[]{}), StringDecoder.decode(new byte[]{},
                    new byte[]{}) + l + StringDecoder.decode(new byte[]{}, new byte[]{}) + packageInfo.lastUpdateTime);
            cachedInstallTime = l;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return cachedInstallTime;
    }

    public static Intent getInstallIntent(Context paramContext, File paramFile) {
        // The flag value 268435457 is FLAG_ACTIVITY_NEW_TASK (0x10000000) combined with
        // FLAG_GRANT_READ_URI_PERMISSION (0x1), letting the installer read a content URI and start
        // from a non-activity context.
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setFlags(268435457);
        // When the context is null or the file is missing or a directory, the intent is returned
        // with no data or type set; the short-circuit means a null file is dereferenced only when
        // the context is non-null.
        if (paramContext != null && paramFile.exists() && paramFile.isFile()) {
            Uri uri;
            ApplicationInfo applicationInfo = paramContext.getApplicationInfo();
            // A content URI from FileProvider is used only when both the app's target SDK and the
            // device are at API 24 or higher; otherwise a plain file URI is used. The authority is
            // the package name plus a decoded suffix and has to match a provider the app declares,
            // or getUriForFile throws.
            if (applicationInfo.targetSdkVersion >= 24 && Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(paramContext,
                        paramContext.getPackageName() + StringDecoder.decode(new byte[]{},
                                new byte[]{}), paramFile);
            } else {
                uri = Uri.fromFile(paramFile);
            }
            intent.setDataAndType(uri, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
        return intent;
    }

    // Tries the API 28+ call, then a /proc file, then the running process list, then reflection.
    public static String getProcessName(Context paramContext) {
        // Application.getProcessName exists only from API 28, hence the version guard; an empty
        // result falls through to the file read.
        if (Build.VERSION.SDK_INT >= 28) {
            String str1 = Application.getProcessName();
            if (!TextUtils.isEmpty(str1))
                return str1;
        }
        try {
            // The path is assembled from a decoded prefix, this process's pid and a decoded
            // suffix; only the first line is read and trimmed, and any read failure falls through
            // to the process-list step.
            String str = StringDecoder.decode(new byte[]{},
                    new byte[]{}) + android.os.Process.myPid() + StringDecoder.decode(new byte[]{}, new byte[]{});
            BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(str)));
            String str1 = bufferedReader.readLine().trim();
            bufferedReader.close();
            if (!TextUtils.isEmpty(str1))
                return str1;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        int i = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager)paramContext.getSystemService(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
        // A non-null list ends the search here: a pid match returns its name, and no match returns
        // null without trying reflection, which runs only when the list itself is null.
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : list) {
                if (runningAppProcessInfo.pid == i)
                    return runningAppProcessInfo.processName;
            }
            return null;
        }
        return getProcessNameReflect();
    }

    /**
     * Loads a class by decoded name through Application's class loader without initializing it,
     * then invokes a decoded no-argument method statically; any Throwable, or a non-String result,
     * yields null.
     */
    public static String getProcessNameReflect() {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    false, Application.class.getClassLoader());
            final Method declaredMethod = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // setAccessible lets the call succeed when the declared method is not public.
            declaredMethod.setAccessible(true);
            final Object invoke = declaredMethod.invoke(null);
            if (invoke instanceof String) {
                return (String)invoke;
            }
        } catch (Throwable throwable) {}
        return null;
    }

    /**
     * Returns "" when the lookup fails, but can return null when the package exists and declares
     * no versionName.
     */
    public static String getVersionName(Context paramContext, String paramString) {
        String str = "";
        try {
            PackageManager packageManager = paramContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(paramString, 0);
            str = packageInfo.versionName;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return str;
    }

    /**
     * Reads the int versionCode field; 0 signals a failed lookup or a null context.
     */
    public static int getVersionCode(Context paramContext, String paramString) {
        int i = 0;
        try {
            PackageManager packageManager = paramContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(paramString, 0);
            i = packageInfo.versionCode;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return i;
    }

    /**
     * Uses the application context, which works because getInstallIntent always sets
     * FLAG_ACTIVITY_NEW_TASK; false means startActivity threw.
     */
    public static boolean installApk(Context paramContext, File paramFile) {
        Intent intent = getInstallIntent(paramContext, paramFile);
        return startActivitySafely(paramContext.getApplicationContext(), intent);
    }

    /**
     * Any lookup exception, including an unknown package, is swallowed silently and reported as
     * false.
     */
    public static boolean isPackageInstalled(Context paramContext, String paramString) {
        boolean bool = false;
        if (paramContext != null && paramString != null) {
            PackageInfo packageInfo = null;
            try {
                PackageManager packageManager = paramContext.getPackageManager();
                packageInfo = packageManager.getPackageInfo(paramString, 0);
            } catch (Exception exception) {}
            if (packageInfo != null)
                bool = true;
        }
        return bool;
    }

    /**
     * A missing launch intent or a failed start surfaces as an exception inside the try, so both
     * cases return false.
     */
    public static boolean launchApp(Context paramContext, String paramString) {
        boolean bool = false;
        try {
            Intent intent = paramContext.getPackageManager().getLaunchIntentForPackage(paramString);
            paramContext.startActivity(intent);
            bool = true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return bool;
    }

    public static Intent getLaunchIntent(String paramString, Context paramContext) {
        if (paramString != null && paramContext != null) {
            PackageManager packageManager = paramContext.getPackageManager();
            return packageManager.getLaunchIntentForPackage(paramString);
        }
        return null;
    }

    /**
     * The flag 268435456 is FLAG_ACTIVITY_NEW_TASK, needed when the context is not an activity;
     * false is returned for a null string or a start that throws.
     */
    public static boolean openUri(Context paramContext, String paramString) {
        boolean bool = false;
        if (paramString == null)
            return false;
        Uri uri = Uri.parse(paramString);
        if (uri != null) {
            Intent intent = new Intent(StringDecoder.decode(new byte[]{},
                    new byte[]{}), uri);
            intent.setFlags(268435456);
            try {
                paramContext.startActivity(intent);
                bool = true;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return bool;
    }

    /**
     * Tries a detail URI built from a decoded prefix and this app's package name, and only if no
     * activity resolves it swaps in a second decoded prefix; if neither resolves, nothing is
     * started and no result is reported.
     */
    public static void openAppDetails(Context paramContext) {
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{},
                new byte[]{}) + paramContext.getPackageName());
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setData(uri);
        intent.setFlags(268435456);
        if (intent.resolveActivity(paramContext.getPackageManager()) != null) {
            startActivitySafely(paramContext, intent);
        } else {
            intent.setData(Uri.parse(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + paramContext.getPackageName()));
            intent.setFlags(268435456);
            if (intent.resolveActivity(paramContext.getPackageManager()) != null)
                startActivitySafely(paramContext, intent);
        }
    }

    /**
     * Same two-step fallback as openAppDetails, but for the given package name: the first decoded
     * URI prefix is tried, then the second, and nothing starts when neither resolves.
     */
    public static void openAppInMarket(Context paramContext, String paramString) {
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{},
                new byte[]{}) + paramString);
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setData(uri);
        intent.setFlags(268435456);
        if (intent.resolveActivity(paramContext.getPackageManager()) != null) {
            startActivitySafely(paramContext, intent);
        } else {
            intent.setData(Uri.parse(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + paramString));
            intent.setFlags(268435456);
            if (intent.resolveActivity(paramContext.getPackageManager()) != null)
                startActivitySafely(paramContext, intent);
        }
    }

    /**
     * A check result of 0 is PackageManager.PERMISSION_GRANTED; in that case a decoded action is
     * started, otherwise a permission request is issued with request code 1001 when the context is
     * an Activity, and nothing happens for other contexts.
     */
    public static void requestPermission(Context paramContext) {
        if (ContextCompat.checkSelfPermission(paramContext, StringDecoder.decode(new byte[]{},
                new byte[]{})) == 0) {
            Intent intent = new Intent(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            intent.addFlags(268435456);
            paramContext.startActivity(intent);
        } else if (paramContext instanceof Activity) {
            ActivityCompat.requestPermissions((Activity)paramContext, new String[] {}, 1001);
        }
    }

    /**
     * Turns any exception from startActivity into a false return after printing the trace, so
     * callers never see the failure itself.
     */
    public static boolean startActivitySafely(Context paramContext, Intent paramIntent) {
        boolean bool = false;
        try {
            paramContext.startActivity(paramIntent);
            bool = true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return bool;
    }

    /**
     * Result of startActivitySafely is ignored, so a failed start is silent.
     */
    public static void startSettingsActivity(Context paramContext) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setFlags(268435456);
        startActivitySafely(paramContext, intent);
    }

    /**
     * Calls startActivity directly rather than through startActivitySafely, so an unresolvable
     * intent throws to the caller.
     */
    public static void startSystemActivity(Context paramContext) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.addFlags(268435456);
        paramContext.startActivity(intent);
    }

    // Collects installed packages that are not flagged as system apps.
    public static List<String> getUserPackageNames(Context paramContext) {
        // Returns null only for a null context; a device with no non-system packages gives an
        // empty list.
        if (paramContext == null)
            return null;
        PackageManager packageManager = paramContext.getPackageManager();
        List<PackageInfo> list = packageManager.getInstalledPackages(0);
        ArrayList<String> arrayList = new ArrayList<>();
        for (PackageInfo packageInfo : list) {
            // Bit 0x1 is ApplicationInfo.FLAG_SYSTEM; names are kept in the order PackageManager
            // returned them.
            if ((packageInfo.applicationInfo.flags & 0x1) == 0)
                arrayList.add(packageInfo.packageName);
        }
        return arrayList;
    }
}
