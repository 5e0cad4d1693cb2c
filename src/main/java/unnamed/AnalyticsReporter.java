/*
 * Builds JSON analytics events for lifecycle, consent, permission, purchase, user and error
 * milestones, and hands each one to SensorsTracker.trackEvent under a name. Every event starts
 * from createEvent, which adds a name, a numeric type and the cached feature flag; helpers then
 * append elapsed times, pause duration, the user key or a channel-dependent value. All state is
 * static: currentState records the last milestone and gates custom and error events, and
 * AtomicBoolean flags make several reports send at most once. Order of calls matters: a foreground
 * request that arrives before reportStarted is parked in pendingStart and replayed by
 * reportStarted, and the timestamps set by the mark methods feed the elapsed fields.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsReporter {

    public static final String KEY_PRIMARY = StringDecoder.decode(
            new byte[]{}, new byte[]{});
    public static final String KEY_SECONDARY = StringDecoder.decode(
            new byte[]{}, new byte[]{});

    /**
     * Milestone values written to currentState. Their order matters only where they are compared:
     * a state below STATE_RESUME (1.0) blocks custom and error events, and CUSTOM_LIMIT (7.0) and
     * ERROR_LIMIT (8.0) are upper gates, so a state of 7.0 drops custom events but still lets an
     * error through.
     */
    public static final float STATE_APP_START = 2.1f;
    public static final float STATE_NETWORK_CONNECTED = 2.11f;
    public static final float STATE_NETWORK_DISCONNECTED = 2.12f;
    public static final float STATE_AD_CLICK = 2.2f;
    public static final float STATE_PURCHASE_SUCCEEDED = 2.21f;
    public static final float STATE_PURCHASE_FAILED = 2.22f;
    public static final float STATE_DEVICE_INFO = 2.3f;
    public static final float STATE_SETTING_ENABLED = 2.31f;
    public static final float STATE_SETTING_DISABLED = 2.32f;
    public static final float STATE_DEEP_LINK = 2.4f;
    public static final float STATE_PERMISSION_GRANTED = 2.41f;
    public static final float STATE_PERMISSION_DENIED = 2.42f;
    public static final float STATE_CONSENT_AGREED = 2.51f;
    public static final float STATE_CONSENT_DECLINED = 2.52f;
    public static final float STATE_OPT_IN = 3.0f;
    public static final float STATE_USER_PROFILE = 4.1f;
    public static final float STATE_USER_INFO = 4.2f;
    public static final float STATE_USER_DATA = 4.3f;
    public static final float STATE_ERROR = 10.0f;
    public static final float STATE_CUSTOM_EVENT = 9.0f;
    public static final float STATE_PUSH_STATE = 5.1f;
    public static final float STATE_FIRST_LAUNCH = 5.2f;
    public static final float STATE_START = 2.0f;
    public static final float STATE_RESUME = 1.0f;
    public static final float STATE_CLOSE = 2.5f;
    public static final float STATE_STARTED = 6.0f;
    public static final float ERROR_LIMIT = 8.0f;
    public static final float CUSTOM_LIMIT = 7.0f;

    // Progress marker of the reporting flow; error and custom events are gated on it.
    public static float currentState = 0;

    /**
     * Set by handleForeground when it runs before reportStarted; reportStarted reads it and
     * replays the foreground request.
     */
    public static final AtomicBoolean pendingStart = new AtomicBoolean(false);
    /**
     * Makes reportStarted send once, and tells handleForeground whether it may send yet.
     */
    public static final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Guards reportOptIn, so only its first call sends and marks the session start.
     */
    public static final AtomicBoolean resumed = new AtomicBoolean(false);
    /**
     * Shared by reportCustomEvent and reportError, so only the first of the two to pass its state
     * gates sends; the other returns on every later call.
     */
    public static final AtomicBoolean eventSent = new AtomicBoolean(false);
    /**
     * Shared by reportUserProfile, reportUserData and reportUserInfo; only the first of the three
     * sends.
     */
    public static final AtomicBoolean userInfoSent = new AtomicBoolean(false);
    /**
     * Shared by reportPushState and reportFirstLaunch; boolSentB instead guards the single event
     * sent by handleForeground.
     */
    public static final AtomicBoolean boolSentA = new AtomicBoolean(false);
    public static final AtomicBoolean boolSentB = new AtomicBoolean(false);
    public static final AtomicBoolean reportedOnce = new AtomicBoolean(false);

    /**
     * Null means the setting has not been read yet; isEnabled fills it on first use.
     */
    public static Boolean cachedEnabled;
    /**
     * Epoch milliseconds; 0 means not yet set. Each mark method sets its timestamp only once, and
     * the add helpers subtract these from the current time.
     */
    public static long appStartTime;
    public static long sessionStartTime;
    public static long foregroundStartTime;
    /**
     * Set when handleForeground sends its event, and read by addPauseDuration.
     */
    public static long pauseTime;

    public static String userKey = "";

    /**
     * Reads LocalSettings only on the first call and returns the cached value afterwards. After
     * resetEnabledCache the cache holds false rather than null, so the setting is not read again.
     */
    public static boolean isEnabled() {
        if (cachedEnabled == null) {
            cachedEnabled = LocalSettings.getInstance().isFeatureEnabled();
        }
        return cachedEnabled;
    }

    /**
     * endSession and startSession both route to handleForeground, so between them only one
     * foreground event is ever sent, guarded by boolSentB.
     */
    public static void endSession() {
        triggerForeground();
    }

    /**
     * The first non-empty key wins: with userKey empty, setUserKey("abc") stores it and a later
     * setUserKey("xyz") is ignored. A null or empty key never replaces the current value.
     */
    public static void setUserKey(String key) {
        if (TextUtils.isEmpty(userKey) && !TextUtils.isEmpty(key)) {
            userKey = key;
        }
    }

    public static void startSession() {
        triggerForeground();
    }

    private static void triggerForeground() {
        handleForeground();
    }

    /**
     * The state must lie in the range [1.0, 7.0). For example, state 0 before reportColdStart
     * drops the event, and state 7.0 after handleForeground drops it too.
     */
    public static void reportCustomEvent(@NonNull String name) {
        if (currentState < STATE_RESUME)
            return;
        if (currentState >= CUSTOM_LIMIT)
            return;
        // The flag is flipped only after both state checks pass, so a call rejected by state does
        // not use up the single send.
        if (!eventSent.compareAndSet(false, true))
            return;
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                9);
        // Elapsed fields are added first, then the caller's name, the user key when set, and the
        // pause duration when a foreground event has already gone out.
        addElapsedTimes(event);
        try {
            event.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addUserKey(event);
        addPauseDuration(event);
        SensorsTracker
                .trackEvent(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        event);
    }

    /**
     * Same flow as reportCustomEvent but with the upper gate at 8.0, so an error can still be sent
     * after handleForeground has moved the state to 7.0. It shares eventSent with custom events.
     */
    public static void reportError(@NonNull String msg) {
        if (currentState < STATE_RESUME)
            return;
        if (currentState >= ERROR_LIMIT)
            return;
        if (!eventSent.compareAndSet(false, true))
            return;
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                10);
        addElapsedTimes(event);
        try {
            event.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addUserKey(event);
        addPauseDuration(event);
        SensorsTracker
                .trackEvent(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        event);
    }

    /**
     * Type-50 reports have no gate. Each adds a fixed action, while the empty result is skipped by
     * putIfNotEmpty, and then overwrites currentState even if the new value is lower. For example,
     * reportAppStart after reportStarted moves the state from 6.0 back to 2.1.
     */
    public static void reportDeepLink() {
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 50);
        putIfNotEmpty(event,
                StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        SensorsTracker.trackEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), event);
        currentState = STATE_DEEP_LINK;
    }

    public static void reportAdClick() {
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 50);
        putIfNotEmpty(event,
                StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        SensorsTracker.trackEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), event);
        currentState = STATE_AD_CLICK;
    }

    public static void reportDeviceInfo() {
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 50);
        putIfNotEmpty(event,
                StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        SensorsTracker.trackEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), event);
        currentState = STATE_DEVICE_INFO;
    }

    public static void reportAppStart() {
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 50);
        putIfNotEmpty(event,
                StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        SensorsTracker.trackEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), event);
        currentState = STATE_APP_START;
    }

    public static void reportClose() {
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 50);
        putIfNotEmpty(event,
                StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        SensorsTracker.trackEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), event);
        currentState = STATE_CLOSE;
    }

    /**
     * Sends once through the resumed flag, then marks the session start, so later addElapsedTimes
     * calls also include the time since opt-in.
     */
    public static void reportOptIn(boolean agreed) {
        if (!resumed.compareAndSet(false, true))
            return;
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
        try {
            event.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    agreed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.trackEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), event);
        currentState = STATE_OPT_IN;
        markSessionStart();
    }

    /**
     * Type-51 reports have no gate. The result entry is one of two fixed strings picked by the
     * flag, and currentState records the outcome as the matching two-decimal variant, for example
     * 2.41 when granted and 2.42 when denied.
     */
    public static void reportPermission(boolean granted) {
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 51);
        putIfNotEmpty(event,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                granted
                        ? StringDecoder.decode(new byte[]{-41, -89, -67, -45, -76, -66}, new byte[]{})
                        : StringDecoder.decode(new byte[]{-44, -68, -93, -46, -117, -84}, new byte[]{}));
        SensorsTracker.trackEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), event);
        currentState = granted ? STATE_PERMISSION_GRANTED : STATE_PERMISSION_DENIED;
    }

    public static void reportConsent(boolean agreed) {
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 51);
        putIfNotEmpty(event,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                agreed
                        ? StringDecoder.decode(new byte[]{-41, -89, -67, -45, -76, -66}, new byte[]{})
                        : StringDecoder.decode(new byte[]{-44, -68, -93, -46, -117, -84}, new byte[]{}));
        SensorsTracker.trackEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), event);
        currentState = agreed ? STATE_CONSENT_AGREED : STATE_CONSENT_DECLINED;
    }

    public static void reportNetwork(boolean connected) {
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 51);
        putIfNotEmpty(event,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                connected
                        ? StringDecoder.decode(new byte[]{-41, -89, -67, -45, -76, -66}, new byte[]{})
                        : StringDecoder.decode(new byte[]{-44, -68, -93, -46, -117, -84}, new byte[]{}));
        SensorsTracker.trackEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), event);
        currentState = connected ? STATE_NETWORK_CONNECTED : STATE_NETWORK_DISCONNECTED;
    }

    public static void reportPurchase(boolean succeeded) {
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 51);
        putIfNotEmpty(event,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                succeeded
                        ? StringDecoder.decode(new byte[]{-41, -89, -67, -45, -76, -66}, new byte[]{})
                        : StringDecoder.decode(new byte[]{-44, -68, -93, -46, -117, -84}, new byte[]{}));
        SensorsTracker.trackEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), event);
        currentState = succeeded ? STATE_PURCHASE_SUCCEEDED : STATE_PURCHASE_FAILED;
    }

    public static void reportSettingChange(boolean enabled) {
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 51);
        putIfNotEmpty(event,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                enabled
                        ? StringDecoder.decode(new byte[]{-41, -89, -67, -45, -76, -66}, new byte[]{})
                        : StringDecoder.decode(new byte[]{-44, -68, -93, -46, -117, -84}, new byte[]{}));
        SensorsTracker.trackEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), event);
        currentState = enabled ? STATE_SETTING_ENABLED : STATE_SETTING_DISABLED;
    }

    /**
     * reportPushState and reportFirstLaunch share boolSentA, so whichever runs first sends and
     * sets the state (5.1 or 5.2), and the other returns.
     */
    public static void reportPushState(boolean success) {
        if (!boolSentA.compareAndSet(false, true))
            return;
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 5);
        addElapsedTimes(event);
        try {
            event.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    success);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.trackEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), event);
        currentState = STATE_PUSH_STATE;
    }

    public static void reportFirstLaunch(boolean firstLaunch) {
        if (!boolSentA.compareAndSet(false, true))
            return;
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 5);
        addElapsedTimes(event);
        try {
            event.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    firstLaunch);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.trackEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), event);
        currentState = STATE_FIRST_LAUNCH;
    }

    /**
     * Sends a type-2 event with only the createEvent fields and sets the state to 2.0.
     */
    public static void reportInstall() {
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
        SensorsTracker.trackEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), event);
        currentState = STATE_START;
    }

    /**
     * The three user reports copy the caller's fields first and add elapsed times afterwards, so
     * the elapsed entries win over any copied entry that has the same key.
     */
    public static void reportUserProfile(JSONObject data) {
        if (!userInfoSent.compareAndSet(false, true))
            return;
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 4);
        copyJsonFields(event, data);
        addElapsedTimes(event);
        SensorsTracker.trackEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), event);
        currentState = STATE_USER_PROFILE;
    }

    public static void reportUserData(JSONObject data) {
        if (!userInfoSent.compareAndSet(false, true))
            return;
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 4);
        copyJsonFields(event, data);
        addElapsedTimes(event);
        SensorsTracker.trackEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), event);
        currentState = STATE_USER_DATA;
    }

    public static void reportUserInfo(JSONObject data) {
        if (!userInfoSent.compareAndSet(false, true))
            return;
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 4);
        copyJsonFields(event, data);
        addElapsedTimes(event);
        SensorsTracker.trackEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), event);
        currentState = STATE_USER_INFO;
    }

    /**
     * Sets the state to STATE_RESUME (1.0), the lowest state at which custom and error events pass
     * their gates.
     */
    public static void reportColdStart() {
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
        SensorsTracker.trackEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), event);
        currentState = STATE_RESUME;
    }

    public static void reportStarted() {
        if (!started.compareAndSet(false, true))
            return;
        // The pending flag is read before the foreground start is marked, so the event records
        // whether a foreground request was already waiting.
        boolean pending = pendingStart.get();
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 6);
        addNetworkType(event);
        try {
            event.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    pending);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.trackEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), event);
        currentState = STATE_STARTED;
        // The foreground start is set before the replay below, so the replayed foreground event
        // includes its duration since start.
        markForegroundStart();
        // A foreground request that arrived before the start is handled now.
        if (pending) {
            triggerForeground();
        }
    }

    /**
     * Shallow-copies the top-level entries of source into target and overwrites keys that already
     * exist. A null on either side does nothing, and if an exception occurs the copying stops
     * while entries already copied stay.
     */
    public static void copyJsonFields(JSONObject target, JSONObject source) {
        if (target == null || source == null)
            return;
        try {
            Iterator<String> it = source.keys();
            while (it.hasNext()) {
                String key = it.next();
                target.put(key, source.get(key));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds three entries: the event name, the numeric type and the cached feature flag from
     * isEnabled. A JSONException is only printed, so the returned object may be partly filled.
     */
    @NonNull
    public static JSONObject createEvent(
            @NonNull String name, int type) {
        JSONObject json = new JSONObject();
        try {
            json.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    name);
            json.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    type);
            json.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    isEnabled());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Each of action and result is written only when non-null and non-empty. Passing "" as result,
     * as the type-50 reports do, leaves only the action entry.
     */
    public static void putIfNotEmpty(@NonNull JSONObject json, @NonNull String action, String result) {
        if (json == null)
            return;
        try {
            if (!TextUtils.isEmpty(action)) {
                json.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        action);
            }
            if (!TextUtils.isEmpty(result)) {
                json.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the timestamp only while it is still 0, so repeated calls keep the first time.
     */
    public static void markAppStart() {
        if (appStartTime == 0) {
            appStartTime = System.currentTimeMillis();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    appStartTime;
        }
    }

    /**
     * The session timestamp is set once, from reportOptIn; until then addElapsedTimes leaves out
     * the session duration.
     */
    public static void markSessionStart() {
        if (sessionStartTime == 0) {
            sessionStartTime = System.currentTimeMillis();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    sessionStartTime;
        }
    }

    /**
     * The foreground timestamp is set once, from reportStarted; handleForeground uses it for its
     * duration field.
     */
    public static void markForegroundStart() {
        if (foregroundStartTime == 0) {
            foregroundStartTime = System.currentTimeMillis();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    foregroundStartTime;
        }
    }

    /**
     * Stores false rather than null, so isEnabled returns false from now on without reading the
     * setting. addNetworkType reads LocalSettings directly and is not affected.
     */
    public static void resetEnabledCache() {
        cachedEnabled = Boolean.FALSE;
    }

    /**
     * Worked example: with appStartTime 1000, sessionStartTime 4000 and now 10000, the entries
     * written are 9000 and 6000. The second entry is written only once sessionStartTime is
     * positive.
     */
    public static void addElapsedTimes(@NonNull JSONObject json) {
        if (json == null)
            return;
        try {
            long now = System.currentTimeMillis();
            json.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    now - appStartTime);
            if (sessionStartTime > 0) {
                json.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        now - sessionStartTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written only after handleForeground has set pauseTime. For example, pauseTime 5000 and now
     * 8000 give 3000.
     */
    public static void addPauseDuration(@NonNull JSONObject json) {
        if (json == null)
            return;
        try {
            if (pauseTime > 0) {
                json.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        System.currentTimeMillis() - pauseTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds nothing until setUserKey has stored a non-empty key.
     */
    public static void addUserKey(@NonNull JSONObject json) {
        if (json == null)
            return;
        if (TextUtils.isEmpty(userKey))
            return;
        try {
            json.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    userKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The channel check takes precedence. If it matches, one fixed value is used; otherwise the
     * feature setting picks one of two other values. The setting is read fresh here and not
     * through cachedEnabled.
     */
    public static void addNetworkType(@NonNull JSONObject json) {
        if (json == null)
            return;
        String networkType;
        if (DeviceChannelChecker.isFullMatch(AppHelper.getApp())) {
            networkType = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            boolean enabled = LocalSettings.getInstance()
                    .isFeatureEnabled();
            networkType = enabled
                    ? StringDecoder.decode(new byte[]{}, new byte[]{})
                    : StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        try {
            json.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    networkType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Deferred until reportStarted() has run.
    public static void handleForeground() {
        // Before reportStarted has run, the request is only recorded, and reportStarted replays it
        // once started is true.
        if (!AnalyticsReporter.started.get()) {
            AnalyticsReporter.pendingStart.set(true);
            return;
        }
        // Only the first call that gets past the started check sends; every later call returns
        // here.
        if (!boolSentB.compareAndSet(false, true))
            return;
        // Set before sending, so later custom and error events carry the time elapsed since this
        // foreground event.
        pauseTime = System.currentTimeMillis();
        JSONObject event = createEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 7);
        addNetworkType(event);
        try {
            // The duration is measured from markForegroundStart, and the entry is left out while
            // that timestamp is still 0.
            if (foregroundStartTime > 0) {
                event.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        System.currentTimeMillis() - foregroundStartTime);
            }
            addUserKey(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker
                .trackEvent(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        event);
        // Moving the state to 7.0 blocks further custom events, while errors still pass their
        // state gates until some other report changes the state.
        currentState = CUSTOM_LIMIT;
    }
}
