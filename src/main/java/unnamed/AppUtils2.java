package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import com.syvetor.basis.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;

public class AppUtils2 {

    public static String getVersionName(Context context,String packageName) {
        String result = "";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            result = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }


    public static void showNotification(@DrawableRes int icon, Context context, String contentTitle, String contentText){
        try {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Notification notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(icon)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .build();
            int noticeId = 65670;
            String tag = context.getString(R.string.app_name);
            notificationManager.notify(tag, noticeId, notification);
            PushAutoTrackHelper.onNotify(notificationManager,tag, noticeId, notification);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    notificationManager.cancel(context.getString(R.string.app_name),65670);
                }
            }).start();
        }catch (Exception e){}

    }

    /**
     * Determine whether it is running in the foreground
     *
     * @return boolean
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo :
                appProcessInfoList) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    processInfo.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean launchApp(Context context,String packageName) {
        boolean result=true;
        try {
            PackageManager packageManager = context.getPackageManager();

            Intent it = packageManager.getLaunchIntentForPackage(packageName);
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
            result= false;
        }
        return result;
    }

    public static int getVersionCode(Context context,String packageName) {
        int versionCode = 0;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static Boolean isApkArchiveValid(Context context,String apkPath) {
        String packageName = "";
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                packageName = packageInfo.applicationInfo.packageName;
            }
        } catch (Exception ignored) {
        }
        return !TextUtils.isEmpty(packageName);
    }

    public static Drawable getAppIcon(Context context,String packageName) {
        if (context == null || TextUtils.isEmpty(packageName))
            return null;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            return applicationInfo.loadIcon(packageManager);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取进程名称
     */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        }
        try {
            // Read the name from a file keyed by this process id
            BufferedReader processNameReader = new BufferedReader(new FileReader(
                    new File(StringDecoder.decode(new byte[]{}, new byte[]{}) + android.os.Process.myPid() + StringDecoder.decode(new byte[]{}, new byte[]{}))
            ));
            String processName = processNameReader.readLine().trim();
            processNameReader.close();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fall back to the list of running processes
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<ActivityManager.RunningAppProcessInfo> processInfos = mActivityManager.getRunningAppProcesses();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        } else {
            return getProcessNameByReflection();
        }

        return null;
    }

    /**
     * 通过反射获取进程名称
     */
    public static String getProcessNameByReflection() {
        String processName = null;
        try {
            Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}), false, Application.class.getClassLoader());
            Method targetMethod = targetClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            targetMethod.setAccessible(true);
            Object result = targetMethod.invoke(null);
            if (result instanceof String) {
                processName = ((String) result);
            }
        } catch (Throwable t) {
        }
        return processName;
    }

    /**
     * 安全启动activity<br>
     * 为非Activity的上下文添加{@link Intent#FLAG_ACTIVITY_NEW_TASK}标识
     *
     * @param context context
     * @param intent  intent
     * @return 跳转是否成功
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getTopActivityClassName(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(10);
        String selfPkgName = context.getPackageName();
        int pos = 0;
        String topClassName = null;
        if (tasks != null && !tasks.isEmpty()) {
            ActivityManager.RunningTaskInfo task;
            ComponentName top;
            int i = 0;
            for (int j = tasks.size(); i < j; ++i) {
                task = tasks.get(i);
                top = task.topActivity;
                if (top.getPackageName().equals(selfPkgName) || task.baseActivity.getPackageName().equals(selfPkgName)) {
                    pos = i;
                    break;
                }
            }
            task = tasks.get(pos);
            top = task.topActivity;
            topClassName = top.getClassName();
        }
        return topClassName;
    }

    public static void bringToFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(50);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
            ComponentName topActivity = runningTaskInfo.topActivity;
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                am.moveTaskToFront(runningTaskInfo.id, 0);
                return;
            }
        }
    }

    public static String getAppLabel(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            return ai.loadLabel(pm).toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAppOnTop(Context context) {
        // 获取ActivityManager
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // 获取当前运行的Activity任务
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(50);
        // 检查是否有Activity在当前应用的包名下
        String packageName = context.getPackageName();
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
            if (runningTaskInfo.topActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断指定包名的apk是否安装
     *
     * @param context     context
     * @param packageName packageName
     * @return 是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception ignored) {
        }
        return pkgInfo != null;
    }


}
