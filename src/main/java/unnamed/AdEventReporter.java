package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports an SDK integration problem (e.g. a blocked ad source, an invalid device id) as an event; in debug
 * builds it can also show it to the developer.
 */
public final class AdEventReporter {

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String EVENT_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_MESSAGE = StringDecoder.decode(new byte[]{}, new byte[]{});

    private AdEventReporter() {
    }

    public static void report(Context context, String message) {
        report(context, message, false);
    }

    public static void report(Context context, String message, boolean showToast) {
        AppLogger.logError(TAG, message);
        JSONObject obj = new JSONObject();
        try {
            obj.put(KEY_MESSAGE, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter2.getInstance(context).dispatchEvent(EVENT_NAME, obj);
        if (showToast) {
            ToastUtils.showLong(message);
        }
    }
}
