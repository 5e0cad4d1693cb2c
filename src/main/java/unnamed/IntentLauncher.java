/*
 * Static helpers that start activities from a Context or Activity. Each catches the exception from
 * the start and returns a boolean instead of throwing. openScheme and openUri build an Intent from
 * an action returned by StringDecoder and a parsed Uri, add FLAG_ACTIVITY_NEW_TASK, and pass it to
 * startActivitySafely. openAppOrFallback tries one fixed URI and falls back to openScheme only
 * when that start throws.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * Intent 操作工具类
 * 提供启动应用、跳转Activity等Intent相关操作
 */

public class IntentLauncher {

    /**
     * Calls StringDecoder.decode once and discards the result.
     */
    public static void prepare() {
        StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        );
    }


    public static boolean openScheme(Context context, String scheme) {
        // A null context or a null or empty scheme returns false without trying to start anything.
        if (context == null || TextUtils.isEmpty(scheme)) {
            return false;
        }
        // A fixed prefix from StringDecoder is put in front of the caller's scheme before parsing.
        Uri uri = Uri.parse(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ) + scheme
        );
        Intent intent = new Intent(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ),
                uri
        );
        // setFlags replaces all flags with NEW_TASK, which is required when the context is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startActivitySafely(context, intent);
    }

    /**
     * 安全地启动Activity
     * 带异常处理的Activity启动
     * @param activity 启动源Activity
     * @param intent Intent对象
     * @param requestCode 请求码
     * @return 是否启动成功
     */
    public static boolean startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        
        // Any exception from the start, such as no activity matching the intent, is printed and
        // reported as false.
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Like prepare, decodes once and discards the result.
     */
    public static void prepareAgain() {
        StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        );
    }

    public static void openAppOrFallback(Context context) {
        String url = StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        );
        Intent intent = new Intent(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ),
                Uri.parse(url)
        );

        // The fallback runs only when this start throws; a successful start returns without trying
        // the scheme.
        boolean startSuccess = startActivitySafely(context, intent);
        if (!startSuccess) {
            openScheme(context,
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    )
            );
        }
    }

    /**
     * 格式化上报参数，结果未被使用
     * @param report 经URL编码后参与格式化的内容
     * @param event 参与格式化的内容
     */
    public static void formatReport(String report, String event, boolean statusA, boolean statusB, boolean statusC, boolean statusD, boolean statusE) {
        String formatStr = StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        );
        // The report is URL-encoded with a charset name from StringDecoder; any exception from
        // encoding or formatting, including a null report, is silently ignored.
        try {
            String.format(formatStr,
                    URLEncoder.encode(report, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    )),
                    event,
                    statusA,
                    statusB,
                    statusC,
                    statusD,
                    statusE
            );
        } catch (Exception e) {
        }
    }

    public static boolean openUri(Context context, String uriString) {
        // A null context or a null or empty string returns false before parsing.
        if (context == null || TextUtils.isEmpty(uriString)) {
            return false;
        }
        Uri uri = Uri.parse(uriString);
        if (uri != null) {
            Intent intent = new Intent(
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    uri
            );
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return startActivitySafely(context, intent);
        }
        return false;
    }

    /**
     * 启动其他应用
     * @param context 上下文
     * @param packageName 目标应用包名
     * @return 是否启动成功
     */
    public static boolean launchPackage(Context context, String packageName) {
        // If no launch intent exists for the package, the null intent makes startActivity throw,
        // and the method returns false.
        try {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
            return true;
        } catch (Exception e) {
          e.printStackTrace();
        }
        return false;
    }

    /**
     * Shared start path for openScheme, openUri and openAppOrFallback; it returns true only when
     * startActivity returns without throwing.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
