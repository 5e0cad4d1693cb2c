/*
 * Static helpers for app-wide Android tasks: a locally generated id that is persisted, alert and
 * rationale dialogs, system-settings and share intents, APK install, a listing of installed user
 * apps, device identifiers, and a check whose result debug builds can override. Most helpers reach
 * the Application through getApp(), which reads AppContextHolder, so that holder must be set up
 * before any of them run. The isPermissionGranted helpers all delegate to checkPermission. In
 * debug builds it may answer from MediaStoreSettings before falling back to
 * AppUtils2.isPackageInstalled. showSimpleAlert delegates to showAlertDialog, whose positive
 * button leads on to openAppDetailSettings.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.utils.DeviceConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * {@link AppHelper} 应用的辅助工具类
 *
 */
public class AppHelper {

    /**
     * Private constructor, because the class exposes only static methods.
     */
    private AppHelper() {
    }

    /**
     * 得到本地保存的id
     *
     * @return 返回本地保存的id
     */
    public static String getStoredId() {
        // The read here and the write below pass the same arguments to the decode call for the
        // key.
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(getApp());
        String id = prefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        // A missing or empty stored value triggers generation, so the id is created on first use
        // and reused by later calls.
        if (TextUtils.isEmpty(id)) {
            id = generateRandomId();
            prefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), id);
            // Called after putString so the new value is committed before the id is returned.
            prefs.commitPending();
        }
        return id;
    }

    /**
     * 通用对话框显示方法
     *
     * @param context     上下文对象
     * @param message     对话框消息内容
     * @param finishActivity 是否结束Activity
     */
    public static void showAlertDialog(Context context, String message,
                                       final boolean finishActivity) {
        // Copied into a final local so the anonymous listeners can capture it, since the parameter
        // is not final.
        final Context context1 = context;
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(StringDecoder.decode(new byte[]{}, new byte[]{}));
        dialog.setMessage(message);

        dialog.setNegativeButton(StringDecoder.decode(new byte[]{}, new byte[]{}),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons dismiss first and then, if requested, finish the Activity
                        // looked up from the captured context; a null lookup result is skipped.
                        dialog.dismiss();
                        if (finishActivity) {
                            Activity activity = ActivityUtils.getActivityByContext(context1);
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                        // The click is reported to Sensors Data analytics after the dialog work is
                        // done.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });

        dialog.setPositiveButton(StringDecoder.decode(new byte[]{}, new byte[]{}),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finishActivity) {
                            Activity activity = ActivityUtils.getActivityByContext(context1);
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                        // Unlike the negative button, the positive button then opens the app's
                        // system detail settings, after any finish() call.
                        openAppDetailSettings();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        // Not cancelable, so back press or an outside touch cannot close it and the user must pick
        // one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 打开应用的详细设置页面
     */
    public static void openAppDetailSettings() {
        Context context = getApp();
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The data URI is a decoded prefix followed by this app's package name.
        intent.setData(Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName()));
        // Needed because the activity is started from the Application context rather than an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 上下文对象的权限是否授予
     *
     * @param context 上下文对象
     * @return 是否授予了权限
     */
    public static boolean isPermissionGrantedWithContext(Context context) {
        // The check runs against getApp() rather than the context passed in.
        return checkPermission(getApp(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 分享文本内容
     *
     * @param text    文本内容
     * @param subject 分享主题
     */
    public static void shareText(String text, String subject) {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), subject);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
        intent.setType(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Wraps the share intent in a system chooser with no title, so the user picks the target
        // app each time.
        Intent temp = Intent.createChooser(intent, null);
        // started from the Application context, so a new task is required
        temp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApp().startActivity(temp);
    }

    /**
     * 获取手机安装的用户应用
     *
     * @param context 上下文对象
     * @return 返回包名 -> 应用名称的映射
     */
    public static Map<String, String> getInstalledUserApps(Context context) {
        // The result is never null; a null context yields an empty map.
        Map<String, String> map = new HashMap<>();
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageList = pm.getInstalledPackages(0);
            for (int i = 0; i < packageList.size(); i++) {
                PackageInfo packageInfo = packageList.get(i);
                // Keeps only packages whose FLAG_SYSTEM bit is clear: a system app gives a nonzero
                // masked value and is skipped, a user app gives 0 and passes.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    String pkg = packageInfo.packageName;
                    CharSequence label = pm.getApplicationLabel(packageList.get(i).applicationInfo);
                    // Entries whose label equals the package name are dropped, which covers apps
                    // whose label falls back to the package name.
                    if (!label.equals(pkg)) {
                        map.put(pkg, String.valueOf(label));
                    }
                }
            }
        }
        return map;
    }

    /**
     * 得到设备的id
     *
     * @param context 上下文对象
     * @return 设备的id
     */
    public static String[] getDeviceIds(Context context) {
        // Slot 0 receives the device id and slot 1 the MAC from Umeng's DeviceConfig; both stay
        // null for a null context, and an exception in the first call leaves both null.
        String[] ids = new String[2];
        if (context != null) {
            try {
                ids[0] = DeviceConfig.getDeviceId(context);
                ids[1] = DeviceConfig.getMac(context);
            } catch (Exception ignore) {
            }
        }
        return ids;
    }

    /**
     * 应用指定的包权限是否已经授予
     *
     * @param context       上下文对象
     * @param permission    需要检查的权限
     * @return  是否授予权限
     */
    public static boolean checkPermission(Context context, String permission) {
        // Only debug builds can override the result; release builds go straight to the fallback at
        // the end.
        if (DebugConfig.isDebug()) {
            int index = -1;
            // The switch on hashCode is a pre-filter and equals confirms the match, since
            // different strings can share a hash; each of four recognised strings maps to an index
            // from 0 to 3, and anything else keeps -1.
            switch (permission.hashCode()) {
                case -973170826:
                    if (permission.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 0;
                    }
                    break;
                case -69877540:
                    if (permission.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 3;
                    }
                    break;
                case 1855462465:
                    if (permission.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 2;
                    }
                    break;
                case 2049668591:
                    if (permission.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 1;
                    }
                    break;
                default:
                    break;
            }
            String value;
            // The index selects which MediaStoreSettings key to read, each with its own decoded
            // default; index -1 gives an empty value.
            switch (index) {
                case 0:
                    value = MediaStoreSettings.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                case 1:
                    value = MediaStoreSettings.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                case 2:
                    value = MediaStoreSettings.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                case 3:
                    value = MediaStoreSettings.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                default:
                    value = "";
                    break;
            }
            // A value equal to the first decoded string forces true and one equal to the second
            // forces false; any other value falls through to the normal check.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(value)) {
                return true;
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(value)) {
                return false;
            }
        }
        // Reached in release builds and whenever the debug override matched neither forced value.
        return AppUtils2.isPackageInstalled(context, permission);
    }

    /**
     * 生成本地id
     *
     * @return 返回生成的id
     */
    private static String generateRandomId() {
        // The id is the current epoch milliseconds followed by five random digits, e.g.
        // 1234567890123 with digits 4,0,7,1,9 gives 123456789012340719.
        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf(System.currentTimeMillis()));
        Random random = new Random();
        for (int i = 0; i < 5; i++) {
            // nextInt(10) returns a value from 0 to 9, so each pass appends exactly one character.
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * 通用的对话框显示方法
     *
     * @param context 上下文对象
     * @param message 对话框消息内容
     */
    public static void showSimpleAlert(Context context, String message) {
        // Same dialog, but neither button finishes the Activity; the positive button still opens
        // app settings.
        showAlertDialog(context, message, false);
    }

    /**
     * 权限是否授予
     *
     * @return 权限是否授予
     */
    public static boolean isPermissionGranted() {
        // Goes through checkPermission with the Application, so the debug override applies here
        // too.
        return checkPermission(getApp(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 显示权限申述对话框
     *
     * @param activity     Activity 实例引用
     * @param message      对话框中的消息文本
     * @param shouldRequest 是否进行权限申请
     */
    public static void showRationaleDialog(Activity activity, String message, final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        // Unlike showAlertDialog, this dialog keeps the builder's default cancelable setting, and
        // closing it that way calls neither again(true) nor again(false).
        new AlertDialog.Builder(activity)
                .setTitle(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .setMessage(message)
                .setPositiveButton(StringDecoder.decode(new byte[]{}, new byte[]{}), new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button asks PermissionUtils to run the request again; the
                        // negative button passes false to decline.
                        shouldRequest.again(true);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton(StringDecoder.decode(new byte[]{}, new byte[]{}), new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        shouldRequest.again(false);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .show();
    }

    /**
     * 返回 Application 实例
     *
     * @return 返回 Application 实例
     */
    public static Application getApp() {
        // Reads the Application through AppContextHolder, which must be initialised before any
        // helper that calls getApp() runs.
        return AppContextHolder.getInstance().getAppContext().getApplication();
    }

    /**
     * 安装apk文件
     *
     * @param filePath apk文件的路径
     * @param context  上下文对象
     */
    public static void installApkFile(String filePath, final Context context) {
        final Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // NEW_TASK lets callers pass a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(filePath);
        // FileIntents attaches the file to the intent together with a decoded type string.
        FileIntents.setIntentDataForFile(context, intent, StringDecoder.decode(new byte[]{}, new byte[]{}), file, false);
        AppUtils2.startActivitySafely(context, intent);
    }

    /**
     * 是否授予权限 A
     *
     * @return 是否授予权限 A
     */
    public static boolean isPermissionGrantedA() {
        // Same checkPermission path as the other isPermissionGranted helpers, with its own decoded
        // string.
        return checkPermission(getApp(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 是否授予权限 B
     *
     * @return 是否授予权限 B
     */
    public static boolean isPermissionGrantedB() {
        // Like isPermissionGrantedA, but with a different decoded string passed to
        // checkPermission.
        return checkPermission(getApp(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
