/*
 * Sends one-property user profile updates through SensorsTracker.sendProfile, always with false as
 * the second argument. Each method builds a fresh JSONObject with one decoded key and swallows any
 * exceptions it catches. reportNetworkType chooses between three decoded values based on device
 * and settings checks.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter6 {

    /**
     * Catches only JSONException, so a runtime exception from sendProfile reaches the caller.
     */
    public static void reportString(String event) {
        try {
            JSONObject eventProperties = new JSONObject();
            eventProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), event);
            SensorsTracker.sendProfile(eventProperties,false);
        } catch (JSONException e) {
            // ignore
        }
    }

    public static void reportBoolean(boolean ad) {
        try {
            JSONObject eventProperties = new JSONObject();
            eventProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ad);
            SensorsTracker.sendProfile(eventProperties,false);
        } catch (JSONException e) {
            // ignore
        }
    }
    /**
     * A null or empty event sends nothing.
     */
    public static void reportIfNotEmpty(String event) {
        if (TextUtils.isEmpty(event)){
            return;
        }

        try {
            JSONObject eventProperties = new JSONObject();
            eventProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), event);
            SensorsTracker.sendProfile(eventProperties,false);
        } catch (Exception e) {
            // ignore
        }
    }
    
    public static void reportNetworkType() {
        try {
        	String netType;
            boolean compatible = DeviceChannelChecker.isFullMatch(AppHelper.getApp());
     
        	
			// A full device-channel match takes precedence; the local feature flag is consulted
			// only when there is no match.
			if (compatible) {
				netType= StringDecoder.decode(new byte[]{}, new byte[]{});
			} else {
				boolean featureEnabled = LocalSettings.getInstance().isFeatureEnabled();
				if(featureEnabled){
					netType= StringDecoder.decode(new byte[]{}, new byte[]{});
					
				}else{
					netType= StringDecoder.decode(new byte[]{}, new byte[]{});
					
				}
			}
        	
            JSONObject eventProperties = new JSONObject();
            eventProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), netType);
            SensorsTracker.sendProfile(eventProperties,false);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Same as reportString except that it catches every Exception, so failures inside sendProfile
     * are swallowed as well.
     */
    public static void reportStringStrict(String event) {
        try {
            JSONObject eventProperties = new JSONObject();
            eventProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), event);
            SensorsTracker.sendProfile(eventProperties,false);
        } catch (Exception e) {
            // ignore
        }
    }
}
