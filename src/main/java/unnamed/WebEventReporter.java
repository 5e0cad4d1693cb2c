/*
 * Reports analytics events by building a two-field JSONObject (an event name and its value) and
 * passing it to AdSdk.reportEvent under a fixed key. Boolean and long values go through separate
 * senders. reportStatus also writes its inputs to AppLogger. describeState turns an int state into
 * one of two fixed labels.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class WebEventReporter {

    public static void reportStatus(boolean isSuccess, int status, long pluginStartTimestamp) {
        // All three inputs are logged, but only isSuccess goes into the reported event.
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + isSuccess
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + status
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + pluginStartTimestamp);
        sendBooleanEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), isSuccess);
    }

    public static void sendBooleanEvent(String event, boolean value) {
        JSONObject jsonObject = new JSONObject();
        // If put throws, the exception is printed and the event is still sent with whichever
        // fields were set before the failure.
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), event);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdSdk.reportEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
    }

    public static String describeState(int state) {
        // Only 1 selects the first label; 0, negatives and every other value select the second.
        return state == 1 ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static void reportLongValue(boolean isSuccess, long duration, int state) {
        // Only duration is sent, under a fixed event name.
        sendLongEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), duration);
    }

    public static void sendLongEvent(String event, long value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), event);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdSdk.reportEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
    }
}
