/*
 * Swaps the handler inside a Toast's internal object for a ToastHandlerWrapper built around the
 * original handler. The fields it needs are looked up once, by reflection, in the static block.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastCompat extends Toast {
    private static Field sTN;
    private static Field sTNHandler;

    static {
        // Failures here are swallowed and leave the fields null; hookToast then fails on its first
        // get, catches the exception and leaves the toast unchanged.
        try {
            sTN = Toast.class.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sTN.setAccessible(true);
            sTNHandler = sTN.getType().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sTNHandler.setAccessible(true);
        } catch (Exception e) {
        }
    }

    public ToastCompat(Context context) {
        super(context);
    }

    // Replaces the toast's internal handler with a wrapping one.
    public static void hookToast(Toast toast) {
        try {
            Object tn = sTN.get(toast);
            Handler preHandler = (Handler) sTNHandler.get(tn);
            sTNHandler.set(tn, new ToastHandlerWrapper(preHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
