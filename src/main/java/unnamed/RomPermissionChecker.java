/*
 * Asks several system or vendor sources about a permission state for this app and reduces each
 * answer to a small integer code. Two methods read rows from content providers, one calls a
 * reflectively loaded method with a Context and an Intent, and one calls an AppOpsManager method
 * by reflection. Results are drawn from 0, -1 and 1, with 2 returned for every failure or missing
 * answer. The methods share nothing but the decoded logTag string and can be called in any order.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

public class RomPermissionChecker {
    private static final String logTag;

    static {
        logTag = StringDecoder.decode(new byte[] {}, new byte[] {});
    }

    /**
     * Scans the provider rows in order and returns at the first row whose name column equals this
     * app's label and whose status is 1, 16, 17 or 18. A matching row with any other status lets
     * the scan continue.
     */
    public static int queryProviderStatus(@NonNull final Context ctx) {
        StringDecoder.decode(new byte[] {}, new byte[] {});
        final ContentResolver resolver = ctx.getContentResolver();
        if (resolver == null) {
            StringDecoder.decode(new byte[] {}, new byte[] {});
            return 2;
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(Uri.parse(StringDecoder.decode(new byte[] {}, new byte[] {})), null, null, null, null);
            if (cursor == null) {
                StringDecoder.decode(new byte[] {}, new byte[] {});
                return 2;
            }
            while (cursor.moveToNext()) {
                final String string = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[] {}, new byte[] {})));
                final String message = StringDecoder.decode(new byte[] {}, new byte[] {}) + string;
                // only the row that belongs to this app's label counts
                if (!TextUtils.isEmpty(string) && string.equals(getAppLabel(ctx))) {
                    final int status = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[] {}, new byte[] {})));
                    final String statusMessage = StringDecoder.decode(new byte[] {}, new byte[] {}) + status;
                    switch (status) {
                        case 1:
                        case 17:
                            return -1;
                        case 16:
                            return 0;
                        case 18:
                            return 1;
                    }
                }
            }
            // Reached when the cursor had no rows or no row both matched the label and held a
            // mapped status.
            return 2;
        }
        catch (Exception ex) {
            ex.getMessage();
            return 2;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Checks rows in cursor order and returns at the first one whose text contains the package
     * name plus the first decoded suffix (0) or, failing that, plus the second (-1), so an earlier
     * row decides.
     */
    public static int queryPackageStatus(@NonNull final Context ctx) {
        StringDecoder.decode(new byte[] {}, new byte[] {});
        final ContentResolver resolver = ctx.getContentResolver();
        if (resolver == null) {
            StringDecoder.decode(new byte[] {}, new byte[] {});
            return 2;
        }
        // The cursor is null-checked before the try block, so the finally can close it without a
        // null test.
        final Cursor cursor = resolver.query(Uri.parse(StringDecoder.decode(new byte[] {}, new byte[] {})), null, null, null, null);
        if (cursor == null) {
            StringDecoder.decode(new byte[] {}, new byte[] {});
            return 2;
        }
        try {
            final String packageName = ctx.getApplicationContext().getPackageName();
            while (cursor.moveToNext()) {
                final String string = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[] {}, new byte[] {})));
                final String message = StringDecoder.decode(new byte[] {}, new byte[] {}) + string;
                if (!TextUtils.isEmpty(string)) {
                    if (string.contains(packageName + StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                        return 0;
                    }
                    if (string.contains(packageName + StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                        return -1;
                    }
                }
            }
            return 2;
        }
        catch (Exception ex) {
            ex.getMessage();
            return 2;
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Loads a class by decoded name and invokes its decoded method with parameters (Context,
     * Intent), passing clazz as the receiver, which is ignored for a static method. A Boolean true
     * gives 0, false gives -1 and null gives 2. Any reflection failure, including a non-Boolean
     * result failing the cast, also gives 2.
     */
    public static int checkViaReflection(@NonNull final Context context) {
        StringDecoder.decode(new byte[] {}, new byte[] {});
        final Intent intent = new Intent(StringDecoder.decode(new byte[] {}, new byte[] {}));
        try {
            final Class clazz = Class.forName(StringDecoder.decode(new byte[] {}, new byte[] {}));
            final Object invoke = clazz.getDeclaredMethod(StringDecoder.decode(new byte[] {}, new byte[] {}), Context.class, Intent.class)
                    .invoke(clazz, context, intent);
            if (invoke != null) {
                final boolean b = (Boolean) invoke;
                final String message = StringDecoder.decode(new byte[] {}, new byte[] {}) + b;
                if (b) {
                    return 0;
                }
                return -1;
            }
            return 2;
        }
        catch (ClassNotFoundException ex) {
            ex.getMessage();
            return 2;
        }
        catch (NoSuchMethodException ex2) {
            ex2.getMessage();
            return 2;
        }
        catch (IllegalAccessException ex3) {
            ex3.getMessage();
            return 2;
        }
        catch (InvocationTargetException ex4) {
            ex4.getMessage();
            return 2;
        }
        catch (Exception ex5) {
            ex5.getMessage();
            return 2;
        }
    }

    /**
     * Returns the app's display label, null when getPackageInfo yields null, and an empty string
     * when the package is not found. Other runtime exceptions reach the caller, where
     * queryProviderStatus turns them into 2.
     */
    private static String getAppLabel(final Context ctx) {
        try {
            final PackageManager packageManager = ctx.getPackageManager();
            final PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getApplicationContext().getPackageName(), 0);
            String s;
            if (packageInfo == null) {
                s = null;
            }
            else {
                s = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            }
            return s;
        }
        catch (PackageManager.NameNotFoundException ex) {
            return "";
        }
    }

    public static int checkAppOpsStatus(@NonNull final Context ctx) {
        StringDecoder.decode(new byte[] {}, new byte[] {});
        // AppOpsManager exists only from API level 19, so older devices get 2 without it being
        // touched.
        if (Build.VERSION.SDK_INT < 19) {
            return 2;
        }
        int mode;
        try {
            final AppOpsManager manager = (AppOpsManager) ctx.getSystemService(StringDecoder.decode(new byte[] {}, new byte[] {}));
            final String packageName = ctx.getApplicationContext().getPackageName();
            final int uid = ctx.getApplicationInfo().uid;
            final Class<?> clazz = Class.forName(AppOpsManager.class.getName());
            final String methodName = StringDecoder.decode(new byte[] {}, new byte[] {});
            final Class[] array = { int.class, int.class, String.class };
            // The method is looked up with the signature (int, int, String) and called with op
            // code 10017, the app's uid and its package name.
            final Object result = clazz.getDeclaredMethod(methodName, array).invoke(manager, 10017, uid, packageName);
            if (result == null) {
                StringDecoder.decode(new byte[] {}, new byte[] {});
                return 2;
            }
            final String s4 = result.toString();
            final String message = StringDecoder.decode(new byte[] {}, new byte[] {}) + s4;
            // mode starts at -1 so a result matching none of the three decoded strings falls to
            // the default case and returns 2.
            mode = -1;
            // The hash test only narrows the candidates; equals against each decoded literal
            // decides, so a different string sharing a hash leaves mode at -1.
            final int hashCode = s4.hashCode();
            if (hashCode != 48) {
                if (hashCode != 49) {
                    if (hashCode == 53 && s4.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                        mode = 2;
                    }
                } else if (s4.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                    mode = 1;
                }
            } else if (s4.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                mode = 0;
            }
        }
        catch (Exception ex) {
            ex.getMessage();
            return 2;
        }
        // mode 2 becomes 1, giving callers the same code set that queryProviderStatus uses.
        switch (mode) {
            case 0:
                return 0;
            case 1:
                return -1;
            case 2:
                return 1;
            default:
                return 2;
        }
    }
}
