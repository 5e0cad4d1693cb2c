/*
 * A process-wide singleton that turns analytics and ad events into JSON payloads and sends most of
 * them through dispatchEvent. dispatchEvent asks the AdConfig2 service whether sending is on hold:
 * if it is, the event goes into an in-memory queue; if not, it goes straight to
 * AdRequestController.postEventAsync. flushQueue later replays that queue through dispatchEvent
 * and then flushes EventTracker3. reportSessionInfo sends through AdConfig2.sendEvent and so never
 * enters the queue. Several ad-reporting methods forward their arguments unchanged to
 * EventReporter4. A static pendingValue set from anywhere is attached once to the next
 * reportEventWithPending payload.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.yao.guang.base.beans.UserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter2 {

    /**
     * Created lazily by getInstance. Only the first caller's context is used.
     */
    private static EventReporter2 instance;

    /**
     * Holds the application context, so the singleton does not keep an Activity passed to
     * getInstance alive.
     */
    private Context context;
    /**
     * Receives every event that dispatchEvent does not hold back, and also the URL requests from
     * reportUrlWithTimestamp.
     */
    private AdRequestController eventStore;
    /**
     * Stays null until the first event is held back. flushQueue checks for null before replaying.
     */
    private List<QueuedEvent> queuedEvents;
    /**
     * Volatile so that a value set on one thread is seen by reportEventWithPending on another. It
     * is consumed and cleared after one use.
     */
    private static volatile String pendingValue;

    /**
     * Only getInstance calls this, so every reporter shares one AdRequestController.
     */
    private EventReporter2(Context context) {
        this.context = context.getApplicationContext();
        eventStore = new AdRequestController(this.context);
    }

    public static void setPendingValue(String value) {
        pendingValue = value;
    }

    /**
     * Double-checked creation: the unsynchronized check skips the lock once the instance exists,
     * and the check inside the lock stops two racing first calls from each building one. The
     * context argument is ignored after the first call.
     */
    public static EventReporter2 getInstance(Context context) {
        if (instance == null) {
            synchronized (EventReporter2.class) {
                if (instance == null) {
                    instance = new EventReporter2(context);
                }
            }
        }
        return instance;
    }

    // Adds two values to a nested object of the given JSON, creating the nested object if absent.
    // Returns the input unchanged if it cannot be parsed.
    public static String putNestedValues(String json, String firstValue, String secondValue) {
        try {
            JSONObject root = new JSONObject(json);
            // An existing nested object is reused, so any keys it already holds are kept. Only a
            // missing one is created and attached to the root.
            JSONObject nested = root.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (nested == null) {
                nested = new JSONObject();
                root.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nested);
            }
            nested.put(StringDecoder.decode(new byte[]{}, new byte[]{}), firstValue);
            nested.put(StringDecoder.decode(new byte[]{}, new byte[]{}), secondValue);
            // The nested object is part of root, so the values put into it appear in this
            // serialized string.
            return root.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return json;
        }
    }

    public void init() {
    }

    /**
     * Creates the list on first use. Events keep their arrival order, and duplicates are kept as
     * separate entries.
     */
    private void queueEvent(String eventName, JSONObject eventData) {
        if (queuedEvents == null) {
            queuedEvents = new ArrayList<>();
        }
        queuedEvents.add(new QueuedEvent(eventName, eventData));
    }

    /**
     * Compares only the day-of-year field of the timestamp with that of the current time, using
     * the default calendar and time zone. For example, a timestamp from earlier today returns
     * true, and one from yesterday returns false.
     */
    private boolean isSameDay(long timestamp) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(timestamp);
        Calendar c2 = Calendar.getInstance();
        return c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    // Events are held back while the config flag is set and sent later by flushQueue.
    public void dispatchEvent(String eventName, JSONObject eventData) {
        // The flag is read again on every call, so the same event can be queued at one moment and
        // posted at another.
        AdConfig2 configManager = ServiceLocator.get(AdConfig2.class);
        if (configManager.isEnabled()) {
            queueEvent(eventName, eventData);
        } else {
            eventStore.postEventAsync(eventName, eventData);
        }
    }

    /**
     * When discard is true, the method returns at once: the queue is neither replayed nor cleared,
     * and EventTracker3 is not flushed.
     */
    public void flushQueue(boolean discard) {
        if (discard) {
            return;
        }
        if (queuedEvents != null) {
            for (QueuedEvent evt : queuedEvents) {
                dispatchEvent(evt.eventName, evt.data);
            }
            // Clearing after the loop, not during it, keeps the iteration over the list valid.
            queuedEvents.clear();
        }
        // Runs whenever discard is false, even if nothing was ever queued.
        EventTracker3.getInstance(context).flush();
    }

    /**
     * Sends a null payload. AdRequestController or the queue receives null as the event data.
     */
    public void reportEventNoData() {
        dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    private UROIAdEnum.ADN parseAdNetwork(String networkName) {
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(networkName)) {
            return UROIAdEnum.ADN.bytedance_pangle;
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(networkName)) {
            return UROIAdEnum.ADN.gdt;
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(networkName)) {
            return UROIAdEnum.ADN.baidu;
        }
        return UROIAdEnum.ADN.other;
    }

    /**
     * The timestamp is stored as a long number, not a string. A JSONException is printed, and the
     * event is then not sent.
     */
    public void reportEventWithTime(String eventName, long timestamp) {
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
            dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The pending value is added only if it is non-empty and is then cleared, so a second call
     * without a new setPendingValue sends the payload without it.
     */
    public void reportEventWithPending(String eventName) {
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
            if (!TextUtils.isEmpty(pendingValue)) {
                payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pendingValue);
                pendingValue = null;
            }
            // The same payload object goes both to dispatchEvent and to ReportManager.
            dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), payload);
            ReportManager.getInstance().report(context, StringDecoder.decode(new byte[]{}, new byte[]{}), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null map sends a null payload rather than an empty object. Any failure while building the
     * JSONObject from the map is caught here, and nothing is sent.
     */
    public void reportMap(String eventName, Map<?, ?> dataMap) {
        try {
            JSONObject payload = null;
            if (dataMap != null) {
                payload = new JSONObject(dataMap);
            }
            dispatchEvent(eventName, payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportSimple(String argEvent) {
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), argEvent);
            dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both puts are inside one try, so if the first throws, the second is skipped. The object is
     * still sent afterwards with whatever it holds.
     */
    public void reportSessionInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdConfig2 manager = ServiceLocator.get(AdConfig2.class);
        // Goes straight to AdConfig2 rather than through dispatchEvent, so the hold-back flag
        // never queues this event.
        manager.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), obj);
    }

    /**
     * Same flow as reportEventWithPending, except the optional value comes from the argument and
     * there is no shared state to clear.
     */
    public void reportWithOptional(String eventName, String optionalValue) {
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
            if (!TextUtils.isEmpty(optionalValue)) {
                payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), optionalValue);
            }
            dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), payload);
            ReportManager.getInstance().report(context, StringDecoder.decode(new byte[]{}, new byte[]{}), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The code, ad id and type are always put. The reason is added only when non-empty.
     */
    public void reportWithCode(int codeValue, String adId, String adType, String reason) {
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), codeValue);
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adId);
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adType);
            if (!TextUtils.isEmpty(reason)) {
                payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), reason);
            }
            dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When extras is non-null, the caller's own JSONObject gets the event name key, and that same
     * object is dispatched and may sit in the queue.
     */
    public void reportWithExtras(String eventName, JSONObject extras) {
        try {
            JSONObject finalPayload = (extras == null) ? new JSONObject() : extras;
            finalPayload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
            dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), finalPayload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A JSONException here is printed, and the event is still dispatched with whatever keys were
     * put before the failure.
     */
    public void reportPair(String argEvent, String argValue) {
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), argEvent);
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), argValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
    }

    /**
     * Mutates a non-null extraData in place, like reportWithExtras.
     */
    public void reportWithData(String eventName, JSONObject extraData) {
        try {
            JSONObject finalPayload = (extraData == null) ? new JSONObject() : extraData;
            finalPayload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
            dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), finalPayload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty or null adId drops the event silently. userId and extra are each added only when
     * non-empty.
     */
    public void reportIfValid(String userId, String adId, String extra) {
        if (TextUtils.isEmpty(adId)) return;
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adId);
            if (!TextUtils.isEmpty(extra)) {
                payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
            }
            if (!TextUtils.isEmpty(userId)) {
                payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
            }
            dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method and the similar ones below only forward their arguments to EventReporter4. None
     * of them goes through dispatchEvent or the queue.
     */
    public void reportAdStatus(int status, String adId, String adType, String execId, String sceneId) {
        EventReporter4.getInstance(context).reportUpload(status, adId, adType, execId, sceneId);
    }

    public void reportAdImpression(StringHolder argHolder, String argStr2, String argStr3, int argInt, @Nullable Map<String, Object> extras) {
        EventReporter4.getInstance(context).reportLoad(argHolder, argStr2, argStr3, argInt, extras);
    }

    public void reportAdRecord(String argStr1, String argStr2, String argStr3, int argInt, @Nullable Map<String, Object> extras) {
        EventReporter4.getInstance(context).reportClick(argStr1, argStr2, argStr3, argInt, extras);
    }

    public void reportAdFull(StringHolder argHolder, String argStr2, String argStr3, int argInt, @Nullable Map<String, Object> extras, Map<String, Object> extras2) {
        EventReporter4.getInstance(context).reportDisplayed(argHolder, argStr2, argStr3, argInt, extras, extras2);
    }

    public void reportAdWithExtras(StringHolder argHolder, String argStr2, String argStr3, int argInt, @Nullable Map<String, Object> extras, Map<String, Object> extras2) {
        EventReporter4.getInstance(context).reportShow(argHolder, argStr2, argStr3, argInt, extras, extras2);
    }

    /**
     * Does not send anything itself: it installs an interceptor built by UploadRequestBuilder into
     * EventTracker3.
     */
    public void uploadLogs() {
        EventTracker3.getInstance(context).initWithInterceptor(new UploadRequestBuilder().build());
    }

    public void reportAdDetail(int count, StringHolder holder, String adId, String placement, long timeValue, Map<String, Object> extras) {
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), count);
            // holder must be non-null. Only its getValue() result is stored.
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), holder.getValue());
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adId);
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), placement);

            // The city stays null when there is no UserInfo. With org.json, putting a null value
            // removes the key, so the payload then has no city entry.
            UserService userService = ServiceLocator.get(UserService.class);
            UserInfo info = userService.getUserInfo();
            String cityVal = null;
            if (info != null) {
                cityVal = info.getCurrentCity();
            }
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cityVal);
            // A zero or negative timeValue leaves the time key out.
            if (timeValue > 0) {
                data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timeValue);
            }
            if (extras != null) {
                // Extras are copied after the standard keys, so an extra with the same key
                // replaces the standard value.
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }
            dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportAdSimple(StringHolder holder, String b, String c, int d, @Nullable Map<String, Object> extras) {
        EventReporter4.getInstance(context).reportRequest(holder, b, c, d, extras);
    }

    public void reportBare(String eventName) {
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
            dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportUrlWithTimestamp(String url, long timestamp) {
        // Needs a non-empty URL and a positive timestamp. Otherwise the warning at the end is
        // logged and nothing is requested.
        if (!TextUtils.isEmpty(url) && timestamp > 0) {
            // A timestamp from a different day of the year is rejected with its own warning before
            // any URL is built.
            if (!isSameDay(timestamp)) {
                AppLogger.logWarn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            // buildUpon keeps the existing path and query. The two parameters are appended after
            // them, and the second carries the current time in milliseconds, not the timestamp
            // argument.
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.appendQueryParameter(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(System.currentTimeMillis()));
            String finalUrl = builder.build().toString();
            AppLogger.logInfo(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + finalUrl);
            eventStore.requestAd(finalUrl);
            return;
        }
        AppLogger.logWarn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * An inner, non-static class, so each instance also holds a reference to the enclosing
     * reporter. The payload reference is stored as given, so later changes to that JSONObject show
     * up when it is replayed.
     */
    public class QueuedEvent {
        public String eventName;
        public JSONObject data;
        public QueuedEvent(String name, JSONObject payload) {
            this.eventName = name;
            this.data = payload;
        }
    }
}
