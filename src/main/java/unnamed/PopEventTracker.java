package unnamed;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.step.utils.UserGroupTestManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class PopEventTracker {
    public static void init(){
    }

    public static void trackPopCreate(String popType) {
        trackEvent(buildPopProperties(1, StringDecoder.decode(new byte[]{}, new byte[]{}), popType));
    }

    private static void trackEvent(final JSONObject properties){
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
        if(DebugConfig.isDebug()){
            String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(properties.toString());
        }
    }

    public static void trackPopOther(String popType) {
        trackEvent(buildPopProperties(5, StringDecoder.decode(new byte[]{}, new byte[]{}), popType));
    }

    public static JSONObject buildPopProperties(int activityStateValue, String activityState, String popType){
        JSONObject properties = new JSONObject();
        try {
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityState);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityStateValue);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popType);
            String triggerType = UserGroupTestManager.Companion.getInstance().getParseSegment();
            if (!triggerType.isEmpty()){
                properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), triggerType);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return properties;
    }

    public static void trackPopShow(String popType) {
        trackEvent(buildPopProperties(2, StringDecoder.decode(new byte[]{}, new byte[]{}), popType));
    }

    public static void trackPopDismiss(String popType) {
        trackEvent(buildPopProperties(4, StringDecoder.decode(new byte[]{}, new byte[]{}), popType));
    }

    public static void trackPopClose(String popType) {
        trackEvent(buildPopProperties(3, StringDecoder.decode(new byte[]{}, new byte[]{}), popType));
    }

}
