package unnamed;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a launch message (a URL or the server's JSON launch payload) to the first handler that takes it.
 */
public final class PushDispatcher {

    private static final List<ResponseChecker> HANDLERS = new CopyOnWriteArrayList<>(
            new ResponseChecker[]{new WebPageJumpHandler(), new LaunchRedirectHandler()});

    private PushDispatcher() {
    }

    public static void addHandler(ResponseChecker handler) {
        HANDLERS.add(handler);
    }

    /**
     * @return whether a handler took the message
     */
    public static boolean handleMessage(Context context, String message) {
        for (ResponseChecker handler : HANDLERS) {
            if (handler.check(context, message)) {
                return true;
            }
        }
        AppLogger.logWarn(null, message);
        return false;
    }

    /** Extra under which a launch payload's parameters travel to the page opened for them. */
    public static final String EXTRA_PAYLOAD = "payload";

    public static void putPayloadExtra(Intent intent, JSONObject payload) {
        if (payload != null) {
            intent.putExtra(EXTRA_PAYLOAD, payload.toString());
        }
    }

    public static void putTokenExtras(Intent intent, String name, String value) {
        intent.putExtra(name, value);
    }
}
