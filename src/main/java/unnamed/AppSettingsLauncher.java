/*
 * Opens a settings screen for the current app, choosing how to build the Intent by device
 * manufacturer. openByManufacturer compares Build.MANUFACTURER with the vendor keys and hands the
 * Activity to one builder method; a device that matches no key goes to openAppPermissionSettings.
 * Each builder fills an Intent with a decoded action, component or category, plus this app's
 * package name under a decoded extra key. Most builders catch any failure and pass the Activity on
 * to openAppDetailsFallback, whose own failure is only printed.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

public class AppSettingsLauncher {

    
    private static final String settingsActionA = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    /**
     * The vendor keys are decoded once, when the class is initialised, and are only read by
     * openByManufacturer, which compares them with Build.MANUFACTURER.
     */
    private static final String vendorKeyZero = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    private static final String vendorKeyOne = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    private static final String vendorKeyTwo = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    private static final String vendorKeyThree = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    private static final String vendorKeyFour = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    private static final String vendorKeySix = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    private static final String vendorKeyFive = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    private static final String stringConstantA = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    private static final String stringConstantB = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    private static final String stringConstantC = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    private static final String stringConstantD = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    /**
     * Targets one explicit component in a new task and passes this app's package name as an extra.
     * Any exception, such as ActivityNotFoundException when that component is absent on the
     * device, sends the user to openAppDetailsFallback instead.
     */
    public static void openComponentWithPackageExtra(Activity context) {
        try {
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsFallback(context);
        }
    }

    /**
     * Builds the same kind of Intent as openComponentWithPackageExtra but has no catch, so an
     * exception from startActivity reaches the caller and no fallback runs.
     */
    public static void openComponentDirect(Activity context) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
        intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})));
        context.startActivity(intent);
    }

    /**
     * Last resort for the builders' catch blocks: the data URI is built from a decoded scheme and
     * this app's package name, with no fragment.
     */
    private static void openAppDetailsFallback(Activity context) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setData(Uri.fromParts(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), context.getPackageName(), null));
        // A failure here is only printed, so the chain of fallbacks ends at this method and never
        // throws from startActivity.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Intent has no action, so it resolves only through the explicit component; the package
     * name comes from ApplicationInfo rather than getPackageName.
     */
    public static void openComponentWithAppInfo(Activity context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getApplicationInfo().packageName);
            intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsFallback(context);
        }
    }

    /**
     * Starts a bare action without FLAG_ACTIVITY_NEW_TASK and without a catch, so a failure goes
     * straight to the caller.
     */
    public static void openSettingsAction(Activity context) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        context.startActivity(intent);
    }

    public static void openAppPermissionSettings(Activity context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The GINGERBREAD (API 9) and FROYO (API 8) checks together cover every SDK level, so
        // exactly one branch runs: newer devices get an action with a package URI, older ones an
        // explicit class with the package name as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
            intent.setData(Uri.fromParts(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
            intent.setClassName(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
            intent.putExtra(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), context.getPackageName());
        }
        // This start is not guarded, so the default path of openByManufacturer can throw to its
        // caller.
        context.startActivity(intent);
    }

    /**
     * An implicit Intent with an added category: the system resolver picks the target, and any
     * failure falls back to the app details screen.
     */
    public static void openActionWithCategory(Activity context) {
        try {
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.addCategory(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsFallback(context);
        }
    }


        /**
         * Same shape as openComponentWithAppInfo, except that the package name comes from
         * getPackageName and the component differs.
         */
        public static void openComponentWithFlagsB(Activity context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsFallback(context);
        }
    }

    /**
     * The first key that matches wins. String.equals is case-sensitive, so the manufacturer string
     * must match a key exactly, and vendorKeySix is tested before vendorKeyFive.
     */
    public static void openByManufacturer(Activity context) {
        String manufacturer = Build.MANUFACTURER;
        // The vendor keys are decoded at runtime, so they are matched one by one
        if (manufacturer.equals(vendorKeyZero)) {
            openComponentWithAppInfo(context);
        } else if (manufacturer.equals(vendorKeyOne)) {
            openActionWithCategory(context);
        } else if (manufacturer.equals(vendorKeyTwo)) {
            openActionWithPackageExtra(context);
        } else if (manufacturer.equals(vendorKeyThree)) {
            openComponentWithFlagsB(context);
        } else if (manufacturer.equals(vendorKeyFour)) {
            openComponentWithFlagsC(context);
        } else if (manufacturer.equals(vendorKeySix)) {
            openComponentWithPackageExtra(context);
        } else if (manufacturer.equals(vendorKeyFive)) {
            openFirstResolvedActivity(context);
        } else {
            openAppPermissionSettings(context);
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            );
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            );
        }
    }

    public static void openComponentWithFlagsC(Activity context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), context.getPackageName());
            intent.setComponent(new ComponentName(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), StringDecoder.decode(new byte[]{}, new byte[]{})));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsFallback(context);
        }
    }

    /**
     * Sets both an action and an explicit component but, unlike the other component builders, adds
     * no FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openActionWithPackageExtra(Activity context) {
        try {
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsFallback(context);
        }
    }

        /**
         * getPackageInfo throws NameNotFoundException when the decoded package is not installed;
         * the catch below turns that into the app details fallback.
         */
        public static void openFirstResolvedActivity(Activity activity) {
        try {
            PackageInfo specs = AppHelper.getApp().getPackageManager().getPackageInfo(
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}), 0);

            Intent probe = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            probe.addCategory(StringDecoder.decode(new byte[]{}, new byte[]{}));
            probe.setPackage(specs.packageName);
            // Only the first activity returned for the action and category inside that package is
            // used. On an empty list, next() throws NoSuchElementException, which also leads to
            // the fallback.
            ResolveInfo bestMatch = AppHelper.getApp().getPackageManager().queryIntentActivities(probe, 0).iterator().next();
            if (bestMatch != null) {
                final String pkg = bestMatch.activityInfo.packageName,
                        cls = bestMatch.activityInfo.name;

                // Relaunches the resolved activity by its explicit package and class name, with
                // the same action and category that the probe used to find it.
                Intent exec = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
                exec.addCategory(StringDecoder.decode(new byte[]{}, new byte[]{}));
                exec.setComponent(new ComponentName(pkg, cls));
                activity.startActivity(exec);
            }
        } catch (Exception ignore) {
            openAppDetailsFallback(activity);
        }
    }

}
