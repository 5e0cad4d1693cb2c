package unnamed;

import android.util.Log;

/** The step module's log. */
public class StepLogger {
    private static final String TAG = "Step";

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
