/*
 * Static helpers around notifications: checking whether notifications, or one channel, are
 * enabled, calling a no-argument method on a system service by reflection, and opening a settings
 * screen for the app. Each check picks its path by API level, using reflection on AppOpsManager
 * between KitKat and Nougat and NotificationManagerCompat from Nougat on. isChannelEnabled builds
 * on isNotificationEnabled. openAppSettings asks isSpecificDeviceModel which intent to build and
 * falls back to the app details settings page when launching fails.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.IntentUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationUtils {

    /**
     * Both reflective names are resolved once when the class loads and reused on every call to
     * isNotificationEnabled.
     */
    private static final String checkOpMethodName = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String opModeFieldName = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 消息通知权限是否开启
     *
     * @param context 上下文
     * @return true-开启
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {
        // AppOpsManager first appeared in KitKat, so older releases are simply reported as
        // enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        // From KitKat up to, but not including, Nougat, the op constant is read from a static
        // field. It is then passed with the app's uid and package to the check method, both by
        // reflection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpMethod = appOpsClass.getMethod(checkOpMethodName, int.class, int.class, String.class);
                Field opsMode = appOpsClass.getDeclaredField(opModeFieldName);
                // The field is static, so the object passed to get is ignored.
                int opMode = (int) opsMode.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled; any other mode returns false.
                return ((int) checkOpMethod.invoke(appOpsManager, opMode, uid, pkg)) == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any reflection failure, such as a missing method or field, is logged and reported as
            // disabled.
            return false;
        }

        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Android 8.0以上适用，判断是否开启通知渠道
     *
     * @param context   上下文
     * @param channelId 通知渠道Id
     * @return true-通知渠道开启
     */
    public static boolean isChannelEnabled(Context context, String channelId) {
        // Channel state is checked only once notifications as a whole are enabled.
        if (!isNotificationEnabled(context)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = ((NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getNotificationChannel(channelId);
            // A channel that does not exist counts as enabled; only an existing channel with
            // importance NONE returns false.
            return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        // Releases before Oreo have no channels, so the overall check decides.
        return true;
    }


    /**
     * 通过反射调用系统服务上的无参方法
     *
     * @param context 上下文
     */
    public static void invokeSystemServiceMethod(Context context) {
        Object service = context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (service == null) {
            return;
        }
        // Any lookup or invocation error is printed and swallowed, so the caller gets no sign of
        // failure.
        try {
            Class<?> serviceClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method method = null;
            // API 16 and below look up one method name and newer releases another; both come from
            // the class's public methods.
            if (Build.VERSION.SDK_INT <= 16) {
                method = serviceClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));

            } else {
                method = serviceClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));

            }
            method.setAccessible(true);
            method.invoke(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开app的设置页面
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets a context that is not an Activity start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The device-model check takes precedence over the API-level branches. That branch and the
        // branch for Lollipop and below put the package into URI data. The Oreo-and-up branch and
        // the API 22 to 25 branch pass the package and uid as extras instead.
        if (isSpecificDeviceModel()) {
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.setData(Uri.fromParts(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getApplicationInfo().uid);
        } else {
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.setData(Uri.fromParts(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName(), null));
        }
        // The fallback launch is not guarded, so an exception thrown there reaches the caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            //出现异常则跳转到应用设置界面
            context.startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent(context.getPackageName(), true));
        }
    }

    public static boolean isSpecificDeviceModel() {
        // An exact, case-sensitive match against Build.MODEL.
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(Build.MODEL);
    }
}
