package unnamed;

import android.content.Context;
import android.widget.Toast;

public class ActivityNavigator {

    // A toast whose inner handler survives a window that is already gone
    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        ToastCompat.hookToast(toast);
        return toast;
    }

    // Shows a short message to the user
    public static void showMessage(Context context, String message) {
        makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
