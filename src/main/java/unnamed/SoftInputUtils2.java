/*
 * Static helpers that show, query and hide the soft keyboard through an InputMethodManager
 * obtained from the Context under a decoded service name; toggleSoftInput combines the query and
 * the hide.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtils2 {

    /**
     * 显示键盘
     */
    public static void showSoftInput2(Context context, View editText) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        // Flags 0 request neither implicit nor forced showing; the view normally needs focus for
        // the keyboard to appear.
        manager.showSoftInput(editText, 0);
    }

    /**
     * 判断键盘是否弹起
     *
     * @param context 上下文
     */
    public static boolean isSoftInputActive(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        // A null manager is reported as inactive instead of throwing.
        return manager != null && manager.isActive();
    }

    /**
     * 隐藏键盘
     * @param context 上下文
     */
    public static void hideSoftInput(Context context, View editText) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        // The token comes from the view's window, so the view must be attached for the hide to
        // reach a window.
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 键盘弹起时隐藏软键盘
     */
    public static void toggleSoftInput(Context context, View editText) {
        // Only ever hides: when no input is active, nothing happens, and the keyboard is never
        // shown here.
        if (SoftInputUtils2.isSoftInputActive(context)) {
            SoftInputUtils2.hideSoftInput(context, editText);
        }
    }

}
