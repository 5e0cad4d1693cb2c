/*
 * Opens the system notification settings screen for the app and reports whether the app may post
 * notifications. The settings intent takes one of four forms, chosen first by an exact device
 * model match and then by API level. The permission check reads app-ops state through reflection
 * below Nougat and uses NotificationManagerCompat from Nougat on.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationHelper {

    /**
     * Looked up by reflection in isNotificationAllowed.
     */
    private static final String checkOpMethodName = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String opFieldName = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static void openAppNotificationSettings(Context context) {
        Intent intent = new Intent();
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The model check runs before the API checks, so a matching model always gets the data-URI
        // form whatever its API level.
        if (isSpecificModel()) {
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.setData(Uri.fromParts(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName(), null));
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // android 8.0引导
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) { // android 5.1-7.1
           intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
           intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
           intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getApplicationInfo().uid);
        } else { // 其他
           intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
           intent.setData(Uri.fromParts(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName(), null));
        }
        // Throws ActivityNotFoundException if no activity resolves the intent.
        context.startActivity(intent);
    }

    public static boolean isSpecificModel() {
        // Exact, case-sensitive comparison against Build.MODEL.
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(Build.MODEL);
    }

    @SuppressLint("NewApi")
    public static boolean isNotificationAllowed(Context context) {
        // Below API 19 there is no check, so notifications are assumed allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            ApplicationInfo appInfo = context.getApplicationInfo();
            String packageName = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            int result;
            try {
                Class<?> appOpsManagerClass = Class.forName(AppOpsManager.class.getName());
                // Finds a method taking (int, int, String) and a declared field by name on
                // AppOpsManager.
                Method checkOpMethod = appOpsManagerClass.getMethod(checkOpMethodName, new Class[]{int.class, int.class, String.class});
                Field opField = appOpsManagerClass.getDeclaredField(opFieldName);
                Class<?> opFieldClass = Integer.class;
                // The argument to get is ignored when the field is static.
                int value = (int) opField.get(opFieldClass);
                result = (int) checkOpMethod.invoke(appOpsManager, value, Integer.valueOf(uid), packageName);
                return result == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }
}
