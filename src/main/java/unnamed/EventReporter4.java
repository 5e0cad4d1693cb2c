package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yao.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EventReporter is a helper class for reporting ad-related events to the platform.
 * It handles various types of ad events such as request, load, click, show, failure, etc.
 * This class is a singleton and provides methods to report different types of events.
 */
public class EventReporter4 {

    // Singleton instance
    private static volatile EventReporter4 instance;

    // Application context
    private Context appContext;

    // Request dispatcher
    private AdConfigRequest dispatcher;

    /**
     * Private constructor to prevent direct instantiation
     * Initializes the application context and request dispatcher
     */
    private EventReporter4(Context context) {
        // Keep the application context
        appContext = context.getApplicationContext();
        dispatcher = new AdConfigRequest(context.getApplicationContext());
    }

    /**
     * Dispatch an ad event based on its type
     * 
     * @param data The JSON data associated with the event
     * @param type The type of ad event
     */
    private void dispatchEvent(@NonNull JSONObject data, int type) {
        String eventKey;
        switch (type) {
            case 0:
                eventKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 1:
                eventKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 3:
                eventKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 4:
                eventKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 5:
                eventKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 6:
                eventKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            default:
                // Type 2 and unknown types have no event key and are not reported
                eventKey = "";
                break;
        }
        if (TextUtils.isEmpty(eventKey)) return;

        JSONObject customFields = data.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (customFields != null) {
            data.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
            try {
                Iterator<String> keys = customFields.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    data.put(key, customFields.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ReportManager.getInstance().report(appContext, eventKey, data);
    }

    /**
     * Internal method to report an ad event with various parameters
     * 
     * @param posId The position ID for the ad
     * @param eventGroup The group of the event
     * @param eventType The type of the event
     * @param adModel The ad model
     * @param adType The type of the reported event
     * @param holder The ad holder
     * @param customFields Additional custom fields
     */
    private void reportAd(String posId, String eventGroup, String eventType, int adModel, int adType, StringHolder holder, Map<String, Object> customFields) {
        buildAndReport(posId, eventGroup, eventType, adModel, adType, holder, customFields, null);
    }

    /**
     * Get singleton instance of EventReporter
     * 
     * @param context Application context
     * @return EventReporter instance
     */
    public static EventReporter4 getInstance(Context context) {
        if (instance == null) {
            synchronized (EventReporter4.class) {
                if (instance == null) {
                    instance = new EventReporter4(context);
                }
            }
        }
        return instance;
    }

    /**
     * Build and report an ad event with all parameters
     * 
     * @param posId The position ID for the ad
     * @param eventGroup The group of the event
     * @param eventType The type of the event
     * @param adModel The ad model
     * @param adType The type of the reported event
     * @param holder The ad holder
     * @param customFields Additional custom fields
     * @param globalFields Global fields for all events
     */
    private void buildAndReport(String posId, String eventGroup, String eventType, int adModel, int adType, StringHolder holder, Map<String, Object> customFields, Map<String, Object> globalFields) {
        JSONObject event = new JSONObject();
        int id = -1;
        try {
            id = Integer.parseInt(posId);
        } catch (Exception ignored) {

        }
        try {
            event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), id);
            event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventGroup);
            event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adType);
            event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventType);
            event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adModel > 0 ? String.valueOf(adModel) : "");
            event.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    TextUtils.equals(eventGroup, StringDecoder.decode(new byte[]{}, new byte[]{}))
                            ? StringDecoder.decode(new byte[]{}, new byte[]{})
                            : StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (customFields != null) {
                Iterator<Map.Entry<String, Object>> iterator = customFields.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    event.put(entry.getKey(), entry.getValue());
                }
            }
            Map<String, Object> globalCustomFields = globalFields == null ? new HashMap<>() : globalFields;
            UserService userService = ServiceLocator.get(UserService.class);
            UserInfo userInfo = userService.getUserInfo();
            final String cityName = userInfo != null ? userInfo.getCurrentCity() : null;
            globalCustomFields.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cityName);
            JSONObject postions = new JSONObject(globalCustomFields);
            event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), postions);
            AdConfigService service = ServiceLocator.get(AdConfigService.class);
            int firstCount = service.getFirstCount(appContext);
            if (firstCount > 0) {
                event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), firstCount);
            }
            int secondCount = service.getSecondCount(appContext);
            if (secondCount > 0) {
                event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), secondCount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent(event, adType);
    }

    /**
     * Report the click of ad (event type 4)
     */
    public void reportClick(String eventKey, String value, String type, int eventValue, Map<String, Object> customFields) {
        reportAd(eventKey, value, type, eventValue, 4, null, customFields);
    }

    /**
     * Report the show of ad (event type 6) with global fields
     */
    public void reportShow(StringHolder eventKey, String value, String type, int eventValue, Map<String, Object> customFields, Map<String, Object> globalFields) {
        buildAndReport(eventKey.getText(), value, type, eventValue, 6, eventKey, customFields, globalFields);
    }

    /**
     * Report the request of ad (event type 0)
     */
    public void reportRequest(StringHolder eventKey, String value, String type, int eventValue, Map<String, Object> customFields) {
        reportAd(eventKey.getText(), value, type, eventValue, 0, eventKey, customFields);
    }

    /**
     * Report the load of ad (event type 1)
     */
    public void reportLoad(StringHolder eventKey, String value, String type, int eventValue, Map<String, Object> customFields) {
        reportAd(eventKey.getText(), value, type, eventValue, 1, eventKey, customFields);
    }

    /**
     * Report upload through the request dispatcher and log the result
     */
    public void reportUpload(int action, String posId, String eventGroup, String eventName, String content) {
        dispatcher.onRequestData(action, posId, eventGroup, eventName, content, response -> {
            AppLogger.logDebug(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }, error -> {
            AppLogger.logError(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage());
        });
    }

    /**
     * Report another ad event (event type 5)
     */
    public void reportOther(String eventKey, String type, int eventValue, Map<String, Object> customFields) {
        reportAd(eventKey, StringDecoder.decode(new byte[]{}, new byte[]{}), type, eventValue, 5, null, customFields);
    }

    /**
     * Report the ad filled (event type 1) with global fields
     */
    public void reportFill(StringHolder eventKey, String value, String type, int eventValue, Map<String, Object> customFields, Map<String, Object> globalFields) {
        buildAndReport(eventKey.getText(), value, type, eventValue, 1, eventKey, customFields, globalFields);
    }

    /**
     * Report the failure of ad (event type 2)
     */
    public void reportFailure(String eventKey, String value, String type, int eventValue, Map<String, Object> customFields) {
        reportAd(eventKey, value, type, eventValue, 2, null, customFields);
    }

    /**
     * Report the exception of ad (event type 3)
     */
    public void reportException(String eventName, String value, String type, int eventValue, Map<String, Object> customFields) {
        reportAd(eventName, value, type, eventValue, 3, null, customFields);
    }

    /**
     * Report the ad is displayed (event type 0) with global fields
     */
    public void reportDisplayed(StringHolder eventKey, String value, String type, int eventValue, Map<String, Object> customFields, Map<String, Object> globalFields) {
        buildAndReport(eventKey.getText(), value, type, eventValue, 0, eventKey, customFields, globalFields);
    }
}
