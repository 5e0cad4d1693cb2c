/*
 * Replaces a toast's internal handler with a ToastHandlerWrapper that holds the original handler.
 * The static initializer resolves the two reflective fields once, when the class is loaded. If
 * that fails, the fields stay null, and hookHandler then catches and prints the resulting
 * exception, leaving the toast unchanged.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastHandlerHook extends Toast {
    private static Field tnField;
    private static Field handlerField;

    public ToastHandlerHook(Context context) {
        super(context);
    }

    // Resolves the toast's inner object and its handler field by reflection.
    static {
        try {
            tnField = Toast.class.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            tnField.setAccessible(true);

            // The handler field is looked up on the declared type of the first field.
            handlerField = tnField.getType().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            handlerField.setAccessible(true);
        } catch (Exception e) {
            // ignore
        }
    }

    public static void hookHandler(Toast toast) {
        try {
            Object tn = tnField.get(toast);
            Handler originalHandler = (Handler) handlerField.get(tn);
            // The original handler goes into the wrapper, so the wrapper can still reach it.
            handlerField.set(tn, new ToastHandlerWrapper(originalHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
