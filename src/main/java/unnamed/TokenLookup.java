package unnamed;

import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 调试时按配置键查找设备标识：剪贴板、系统设置、系统属性
 */
public class TokenLookup {

    /**
     * 剪贴板里以 key 开头的文本，取 key 之后的部分
     */
    public static String readClipboardValue(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0
                ? clipboard.getPrimaryClip().getItemAt(0).getText() : null;
        if (text == null) {
            return "";
        }
        String value = text.toString().trim();
        return value.startsWith(key) ? value.substring(key.length()).trim() : "";
    }

    /**
     * 系统设置（Settings.System）里 key 对应的值
     */
    public static String queryProviderValue(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            String value = Settings.System.getString(context.getContentResolver(), key);
            return value != null ? value : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 系统属性里 key 对应的值
     */
    public static String resolveValue(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
