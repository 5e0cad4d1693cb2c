/*
 * Sends one-property user profile updates through SensorsTracker, with a boolean open state or a
 * step module name as the value. JSON errors are swallowed: the open-state methods ignore them,
 * and reportStep prints the stack trace.
 */
package unnamed;

import com.blankj.utilcode.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StatReporter {

    public static void reportOpen(boolean isOpen){
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), isOpen);
            // The same call with the same false flag is used by every method here.
            SensorsTracker.sendProfile(object,false);
            // A formatted JSON copy of the payload is built only when debug is enabled.
            if(DebugConfig.isDebugEnabled()){
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String formatted = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(object.toString());
            }
        } catch (JSONException ignored) {
        }
    }

    public static void reportStep(String stepModule){
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), stepModule);
            SensorsTracker.sendProfile(object,false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The body matches reportOpen step for step.
     */
    public static void reportOpenWithDebug(boolean isOpen){
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), isOpen);
            SensorsTracker.sendProfile(object,false);
            if(DebugConfig.isDebugEnabled()){
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String formatted = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(object.toString());
            }
        } catch (JSONException ignored) {
        }
    }
}
