/*
 * Records analytics events and arbitrary payloads, attaches device, app and screen facts to one
 * event type, and hands the result to EventSender. Every public entry point funnels into send,
 * which either queues the call as a PendingCall or builds and dispatches it at once, depending on
 * PrivacyPolicyManager.isPrivacyAgreed. Queued calls wait until setInitialized(false) collects
 * device data and replays them in insertion order. Stored properties live in a JsonStore that
 * every reader and writer locks on, and SessionStore supplies the date compared by
 * isTimestampMatching.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {

    /**
     * 属性字段
     */

    private static final String TAG = StringDecoder.decode(
        new byte[]{},
        new byte[]{});
    /**
     * Created on the first enqueue and emptied by setInitialized(false); each access after
     * creation locks on the list itself.
     */
    private List<PendingCall> pendingCalls;
    /**
     * Read by collectDeviceInfo, so it must be set before that method runs; the constructor and
     * setInitialized both keep that order.
     */
    private String deviceId = null;
    /**
     * Unmodifiable map from collectDeviceInfo; it stays null until the constructor or
     * setInitialized(false) fills it.
     */
    private Map<String, Object> deviceInfo;
    private SimpleDateFormat dateFormat;

    private final SessionStore prefs;
    private final JsonStore storage;

    /**
     * 事件字段
     */
    public interface EventTypes {

        String EVENT_TYPE_FIRST = StringDecoder.decode(new byte[]{},
            new byte[]{});
        String EVENT_TYPE_SECOND = StringDecoder.decode(new byte[]{},
            new byte[]{});
        String EVENT_TYPE_THIRD = StringDecoder.decode(
            new byte[]{},
            new byte[]{});

    }

    /**
     * The nested holder defers building the single EventTracker until getInstance is first called,
     * and JVM class initialization makes that construction happen once even across threads.
     */
    public static class InstanceHolder {

        private static final EventTracker INSTANCE = new EventTracker();

        private InstanceHolder() {
        }

        public static EventTracker getInstance() {
            return INSTANCE;
        }

    }


    public static EventTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 记录事件
     *
     * @param eventName 事件名称
     */
    public void onEvent(String eventName) {
        // Uses an empty JSONObject so send always has a non-null properties object to copy from.
        dispatchNoCallback(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName, new JSONObject());
    }

    public void onEventWithData(String eventName, JSONObject data) {
        dispatchNoCallback(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName, data);
    }

    /**
     * Only a false argument does work: it re-reads the device id first, because collectDeviceInfo
     * includes it, then rebuilds deviceInfo and passes every queued call back through send in the
     * order it was queued before emptying the queue; a true argument does nothing.
     */
    public void setInitialized(boolean init) {
        if (!init) {
            // 重新采集设备信息后，处理缓存下来的 pendingCalls
            deviceId = DeviceInfoUtils2.getSecureSettingsId(AdSdk.getApplication());
            deviceInfo = collectDeviceInfo();
            if (pendingCalls != null) {
                synchronized (pendingCalls) {
                    for (PendingCall pendingCall : pendingCalls) {
                        send(
                            pendingCall.type,
                            pendingCall.eventName,
                            pendingCall.data,
                            pendingCall.successCallback,
                            pendingCall.errorListener
                        );
                    }
                    pendingCalls.clear();
                }
            }
        }

    }


    /**
     * 发送数据，并传入回调
     */
    public void postWithCallback(
        JSONObject postData,
        ApiCallbacks.SuccessCallback<JSONObject> successCallback,
        ApiCallbacks.ErrorListener errorListener
    ) {
        // The event name is null because the decoded type routed here goes to sendIdentify or
        // sendTrack, which never read a name.
        send(
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            null,
            postData,
            successCallback,
            errorListener
        );
    }

    public JSONObject getProperties() {
        // Locks on storage so a read cannot interleave with the load-modify-save sequences below.
        synchronized (storage) {
            return storage.load();
        }
    }

    public void removeProperty(String key) {
        // Load, edit and save run under one lock so two concurrent removals or merges cannot
        // overwrite each other's result.
        synchronized (storage) {
            JSONObject properties = storage.load();
            properties.remove(key);
            storage.save(properties);
        }
    }

    /**
     * 发送数据，不带回调
     */
    public void sendRaw(JSONObject postData) {
        dispatchNoCallback(
            StringDecoder.decode(new byte[]{},
                new byte[]{}),
            null,
            postData
        );
    }

    /**
     * 清除全部的property
     */
    public void clearProperties() {
        synchronized (storage) {
            storage.save(new JSONObject());
        }
    }

    /**
     * 覆写properties
     *
     * @param otherProperties 覆写信息(不修改收集到的信息)
     */
    public void mergeProperties(JSONObject otherProperties) {
        // A null argument leaves the stored properties unchanged.
        if (otherProperties == null) {
            return;
        }

        synchronized (storage) {
            JSONObject existingProperties = storage.load();
            // Only the stored JSON changes; deviceInfo is built separately and is left as it was.
            DeviceInfoCollector.mergeJsonIgnoreCase(otherProperties, existingProperties);
            storage.save(existingProperties);
        }
    }

    private EventTracker() {
        // Device data is collected here only when isPrivacyAgreed returns false; otherwise
        // deviceId and deviceInfo stay null until setInitialized(false).
        if (!PrivacyPolicyManager.getInstance().isPrivacyAgreed()) {
            deviceId = DeviceInfoUtils2.getSecureSettingsId(AdSdk.getApplication());
            deviceInfo = collectDeviceInfo();
        }
        this.storage = new JsonStore();
        this.prefs = new SessionStore();
    }

    /**
     * Builds a fresh map on each call and returns it read-only, so a later call replaces it rather
     * than editing it.
     */
    private Map<String, Object> collectDeviceInfo() {
        Map<String, Object> deviceInfo = new HashMap<>();

        deviceInfo.put(
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        // app info
        try {
            // The config entries share one try block, so a failure to obtain AdConfig2 drops all
            // three and lets the rest of the map still be built.
            AdConfig2 adConfig = ServiceLocator.get(AdConfig2.class);
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adConfig.getAppId());
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adConfig.getSDKVersionCode());
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adConfig.getSDKVersionCode());
        } catch (Exception ignored) {
        }

        // 添加操作系统信息
        deviceInfo.put(
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            Build.VERSION.RELEASE == null ?
                StringDecoder.decode(new byte[]{}, new byte[]{}) :
                Build.VERSION.RELEASE
        );

        // 获取手机品牌
        deviceInfo.put(
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            DeviceInfoCollector.getManufacturer()
        );
        // A null or empty model gets a decoded fallback; otherwise surrounding whitespace is
        // trimmed before it is stored.
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            deviceInfo.put(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
            );
        } else {
            model = model.trim();
            deviceInfo.put(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                model
            );
        }

        try {
            // A failed package lookup is logged and the version-name entry is left out; collection
            // continues.
            PackageInfo packageInfo = AdSdk.getApplication()
                .getPackageManager()
                .getPackageInfo(AdSdk.getApplication().getPackageName(), 0);

            deviceInfo.put(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                packageInfo.versionName
            );
        } catch (Exception e) {
            String tag = TAG;
            AppLogger.logError(
                tag,
                StringDecoder.decode(
                    new byte[]{},
                    new byte[]{})
            );
            AppLogger.logThrowable(tag, e);
        }


        // 获取屏幕的宽和高
        DisplayMetrics displayMetrics = AdSdk.getApplication().getResources().getDisplayMetrics();

        // Start from DisplayMetrics sizes, which serve as the fallback if the display query below
        // fails.
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;

        try {
            Display display = ((WindowManager)
                AdSdk.getApplication().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))
            ).getDefaultDisplay();
            // Display.getRotation returns one of the Surface rotation constants, 0 through 3.
            int orientation = display.getRotation();

            // getRealSize exists from API 17 and reports the full physical display, replacing the
            // DisplayMetrics values.
            if (Build.VERSION.SDK_INT >= 17) {
                Point point = new Point();
                display.getRealSize(point);
                w = point.x;
                h = point.y;
            }

            // DeviceInfoCollector picks each of the two stored values from the rotation and the
            // measured width and height.
            deviceInfo.put(
                StringDecoder.decode(new byte[]{22, 68, 82, 71, 85, 84, 88, 102, 65, 91, 83, 69, 93}, new byte[]{}),
                DeviceInfoCollector.pickWhenZeroOrTwo(orientation, w, h)
            );

            deviceInfo.put(
                StringDecoder.decode(new byte[]{22, 68, 82, 71, 85, 84, 88, 102, 94, 87, 94, 86, 93, 68}, new byte[]{}),
                DeviceInfoCollector.pickWhenNotZeroOrTwo(orientation, w, h)
            );

        } catch (Exception e) {
            // On any failure the measured width and height are stored as they are, with no
            // rotation-based choice.
            deviceInfo.put(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                w
            );
            deviceInfo.put(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                h
            );
        }
        // The id entry is added only when a non-empty id was read.
        if (!TextUtils.isEmpty(deviceId)) {
            deviceInfo.put(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                deviceId
            );
        }

        return Collections.unmodifiableMap(deviceInfo);
    }

    private void send(
        String eventType,
        String eventName,
        JSONObject properties,
        ApiCallbacks.SuccessCallback<JSONObject> successCallback,
        ApiCallbacks.ErrorListener errorListener
    ) {
        // When isPrivacyAgreed returns true the call is queued with its callbacks and nothing is
        // sent until setInitialized(false) replays it.
        if (PrivacyPolicyManager.getInstance().isPrivacyAgreed()) {
            enqueue(
                eventType,
                eventName,
                properties,
                successCallback,
                errorListener
            );
            return;
        }
        try {
            // Only this event type is enriched: the payload is layered from collected device info,
            // then stored properties, then the caller's properties, in that order.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventType)) {
                JSONObject eventProperties = new JSONObject(deviceInfo);
                synchronized (storage) {
                    DeviceInfoCollector.copyJson(storage.load(), eventProperties);
                }

                DeviceInfoCollector.copyJson(properties, eventProperties);

                String networkType = NetworkTypeLabel
                    .getNetworkTypeName(AdSdk.getApplication());

                eventProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    networkType.equals(StringDecoder.decode(new byte[]{}, new byte[]{})));
                eventProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), networkType);
                long now = System.currentTimeMillis();
                eventProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), isTimestampMatching(now));

                // When the payload already holds this key and collected device info also has it,
                // the collected value is written back over whatever the stored or caller
                // properties supplied.
                if (eventProperties.has(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    && deviceInfo.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    eventProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        deviceInfo.get(StringDecoder.decode(new byte[]{}, new byte[]{})));
                }

                EventSender.getInstance().trackEvent(
                    eventName,
                    eventProperties
                );
            } else {
                // The other types carry only the caller's properties, with no device info, stored
                // properties or network data added.
                JSONObject eventProperties = new JSONObject();
                DeviceInfoCollector.copyJson(properties, eventProperties);
                // A type that matches neither branch is dropped without a callback being invoked.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventType)) {
                    EventSender.getInstance().sendIdentify(
                        eventProperties,
                        successCallback,
                        errorListener
                    );
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventType)) {
                    EventSender.getInstance().sendTrack(
                        eventProperties,
                        successCallback,
                        errorListener
                    );
                }
            }
        } catch (JSONException e) {
            // JSON errors are printed and the call is abandoned; neither callback is invoked.
            e.printStackTrace();
        }
    }

    private void enqueue(
        String eventType,
        String eventName,
        JSONObject properties,
        ApiCallbacks.SuccessCallback<JSONObject> successCallback,
        ApiCallbacks.ErrorListener errorListener
    ) {
        // The list is created lazily on the first queued call.
        if (pendingCalls == null) {
            pendingCalls = new ArrayList<>();
        }

        synchronized (pendingCalls) {
            pendingCalls
                .add(new PendingCall(eventType, eventName, properties, successCallback, errorListener));
        }

    }

    private void dispatchNoCallback(String eventType, String eventName, JSONObject properties) {
        send(eventType, eventName, properties, null, null);
    }


    /**
     * Returns true when no date is stored; otherwise true only when the stored string equals the
     * current time formatted with the decoded pattern in the default locale.
     */
    private boolean isTimestampMatching(long now) {
        String lastEventTimestamp = prefs.getDate();
        if (TextUtils.isEmpty(lastEventTimestamp)) {
            return true;
        }
        if (dateFormat == null) {
            // Built once and reused for every later comparison.
            dateFormat = new SimpleDateFormat(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                Locale.getDefault()
            );
        }

        return lastEventTimestamp.equals(dateFormat.format(now));
    }


    /**
     * Captures every argument to send so a queued call can be replayed later with its callbacks
     * intact.
     */
    public class PendingCall {

        public String type;
        public String eventName;
        public JSONObject data;
        public ApiCallbacks.SuccessCallback<JSONObject> successCallback;
        public ApiCallbacks.ErrorListener errorListener;

        public PendingCall(String type, String eventName, JSONObject data,
                           ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorListener errorListener) {
            this.type = type;
            this.eventName = eventName;
            this.data = data;
            this.successCallback = successCallback;
            this.errorListener = errorListener;
        }

    }

}
