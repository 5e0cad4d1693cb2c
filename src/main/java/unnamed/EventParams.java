/*
 * Sends small JSON analytics events through EventReporter3.sendRaw and holds the integer codes and
 * string keys grouped in its nested interfaces. Each send method builds a fresh JSONObject, fills
 * it, and then sends it. If a put throws a JSONException, the event still goes out with only the
 * fields added before the failure.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventParams {

    public interface StatusCodes {
        int STATUS_ONE = 1;
        int STATUS_TWO = 2;
        int STATUS_THREE = 3;
        int STATUS_FOUR = 4;
    }

    public interface ErrorCodes {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
        int CODE_FOUR = 4;
        int CODE_FIVE = 5;
        int CODE_SIX = 6;
    }

    /**
     * These keys are decoded once, when the interface is first initialized, not on each use.
     */
    public interface StringKeys {
        String KEY_A = StringDecoder.decode(new byte[]{}, new byte[]{});
        String KEY_B = StringDecoder.decode(new byte[]{}, new byte[]{});
        String KEY_C = StringDecoder.decode(new byte[]{}, new byte[]{});
        String KEY_D = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public interface ExtraKeys {
        /**
         * Like the other key groups, these are computed when the interface is first initialized.
         */
        String KEY_ONE = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String KEY_TWO = StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    public interface ModeCodes {
        int MODE_ONE = 1;
        int MODE_TWO = 2;
    }

    public static void sendStatus(int i1) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), i1);
            // The session id is added only when the config returns a non-empty one;
            // TextUtils.isEmpty also treats null as empty.
            if (!TextUtils.isEmpty(AdSdk.getConfig().getSessionId())) {
                jsonObject.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), AdSdk.getConfig().getSessionId());
            }
        } catch (JSONException e) {
            // The exception is only printed; the event is still sent below.
            e.printStackTrace();
        }
        EventReporter3.sendRaw(StringDecoder.decode(new byte[]{},
                new byte[]{}), jsonObject);
    }

    /**
     * Puts the second argument first and then the first, each under its own key, and sends both
     * under a single event name.
     */
    public static void sendPairCopy(int i1, int i2) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), i2);
            jsonObject.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), i1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter3.sendRaw(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
    }

    /**
     * Same steps as sendPairCopy: the second argument is stored before the first, and a failed put
     * still lets the event be sent.
     */
    public static void sendPair(int i1, int i2) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), i2);
            jsonObject.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), i1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter3.sendRaw(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
    }
}
