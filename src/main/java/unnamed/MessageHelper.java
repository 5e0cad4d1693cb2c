package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息：以短 Toast 显示
 */
public class MessageHelper {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
