/*
 * Keeps one process-wide copy of the SDK configuration, with its raw JSON and its cache, version,
 * refresh and override flags. It persists them through a PrefStore and pushes the JSON into
 * AdSdk.getConfig() whenever it changes. requestConfig queues AdLoadCallback2 listeners and
 * fetches through fetchConfigFromNetwork (privacy agreed) or fetchFallbackConfig (not agreed);
 * both end in notifyListeners, which answers the queue once and then clears it. loadConfigAsync
 * and refreshIfNeeded form a second path that holds a single pending ConfigCallback and an
 * ExtendedConfig snapshot, finished by applyConfigLocally. Requests wait on the hasPermission,
 * started and serverReachable gates, and each network path retries once while its failure counter
 * is still zero, then reports status 500.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.yao.guang.base.beans.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance; the static methods at the end expose private state and
 * steps to helper classes such as ConfigResponseListener.
 */
public class ConfigManager {

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile ConfigManager instance;

    private PrefStore prefs;

    /**
     * Last stored raw config JSON; while it is empty, requestConfig must fetch instead of
     * answering from memory.
     */
    private String configJson;

    /**
     * usingCache flag of the stored config; loadPrefs defaults it to true when nothing is stored,
     * and isDisabledByConfig falls back to it when overrideFlag is null.
     */
    private boolean cacheValid;

    public int cacheVersion;

    /**
     * requiresRefresh flag of the last stored config; storeConfig compares each incoming flag
     * against it to detect a change from false to true.
     */
    public boolean fromCache;

    /**
     * Null until a value is read from prefs or supplied by a loader; when set, it takes precedence
     * over cacheValid in isDisabledByConfig.
     */
    public Boolean overrideFlag;

    /**
     * Set when a refreshing config arrived while the user was logged in, so the next such config
     * calls fetchPolicyRemote even though fromCache is already true.
     */
    private boolean pendingRestart = false;

    /**
     * Marks a requestConfig that was deferred because a gate was closed; handleNetworkChange and
     * setServerEnabled resume it, and notifyListeners clears it.
     */
    private boolean pendingRefresh;

    /**
     * Only setServerEnabled(true) sets this; refreshIfNeeded and the fallback fetch both need it.
     */
    private boolean serverReachable = false;

    /**
     * Set once, by handleNetworkChange for network type 3 or 4, and never cleared in this class.
     */
    private boolean started = false;

    private boolean hasPermission = false;

    /**
     * In-flight guard for fetchConfigFromNetwork; it is cleared by applyResult or by the error
     * handler.
     */
    private boolean isRequesting = false;

    /**
     * Single consumer for the refreshIfNeeded path; a second loadConfigAsync call replaces the
     * first callback without answering it.
     */
    private ConfigCallback pendingCallback;

    private int serverFailCount = 0;

    private int localFailCount = 0;

    /**
     * Makes loadPrefs read the store only on its first call.
     */
    private boolean configLoaded = false;

    /**
     * Copy-on-write list, so the loop in notifyListeners walks a snapshot and a callback that
     * touches the list cannot break the iteration.
     */
    private List<AdLoadCallback2> callbacks;

    /**
     * In-flight guard for fetchFallbackConfig; applyConfigFromServer or the error handler clears
     * it.
     */
    private boolean fetchingFromServer = false;

    /**
     * Main-looper handler that runs the delayed refresh posted by scheduleDailyRefresh.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private JsonRequestHelper configRequest;

    /**
     * True while a delayed refresh is posted, so scheduleDailyRefresh posts at most one at a time.
     */
    private boolean scheduled = false;

    /**
     * Per-device minute (0..9) within the first minutes after midnight; 0 also means not yet
     * computed, so a device whose value is 0 just recomputes the same number.
     */
    private int randomMinute = 0;

    /**
     * Set by setServerEnabled(false) and never cleared here; requests that see it answer with
     * status -2.
     */
    private boolean serverDisabled = false;

    /**
     * Snapshot from the latest refreshIfNeeded response; the hostname callback may still change it
     * after it is assigned.
     */
    private ExtendedConfig config;

    private boolean refreshing = false;

    private int retryAttempts = 0;

    /**
     * Set with lastCheckTime by markCheckTime after a config is applied; until the calendar day
     * changes, refreshIfNeeded and scheduleDailyRefresh do nothing.
     */
    private boolean needsDateCheck;
    private long lastCheckTime;

    public static ConfigManager getInstance() {
        // Reading the volatile field once into a local keeps the fast path lock-free once the
        // instance exists.
        ConfigManager local = instance;
        if (local == null) {
            synchronized (ConfigManager.class) {
                local = instance;
                if (local == null) {
                    instance = local = new ConfigManager();
                }
            }
        }
        return local;
    }

    private ConfigManager() {
        // From API 29 the permission is treated as granted; below that it is checked at runtime
        // against the Application context, which must already exist at the first getInstance call.
        if (Build.VERSION.SDK_INT >= 29) {
            hasPermission = true;
        } else {
            if (ContextCompat.checkSelfPermission(AdSdk.getApplication(),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{})) ==
                    PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            }
        }
        prefs = new PrefStore(AdSdk.getApplication(),
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        callbacks = new CopyOnWriteArrayList<>();
        // Loading prefs here pushes any stored config JSON into the SDK config as soon as the
        // singleton exists.
        loadPrefs();
    }


    public void handleNetworkStateAsync(int networkType) {
        // Moves the network-type handling onto the main thread, where the gate flags and request
        // guards are changed.
        ThreadHelper.runOnMainThreadImmediately(() -> handleNetworkChange(networkType));
    }

    public boolean isLocalEnabled() {
        return prefs.getBoolean(StringDecoder.decode(new byte[]{},
                new byte[]{}), false);
    }

    /**
     * When the snapshot has a non-empty allowedPositions list, codes outside it are only logged
     * locally. For example, with ["3","7"], actionCode 5 returns before reporting; a null or empty
     * list lets every code through.
     */
    public void reportAction(int actionCode, String payload) {
        Application app = AdSdk.getApplication();
        if (app == null) {
            return;
        }
        if (config != null && config.allowedPositions != null && !config.allowedPositions.isEmpty()) {
            if (!config.allowedPositions.contains(String.valueOf(actionCode))) {
                AppLogger.logError(StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{}) + actionCode + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                AdLogger.logCodeEvent(actionCode, payload, true, false);
                return;
            }
        }
        DeviceReporter reporter = new DeviceReporter(app);
        reporter.reportInstallResult(actionCode, payload);
    }

    /**
     * Sends the code unfiltered; without an Application it silently does nothing.
     */
    public void reportCode(int code) {
        Application app = AdSdk.getApplication();
        if (app == null) {
            return;
        }
        DeviceReporter reporter = new DeviceReporter(app);
        reporter.reportCode(code);
    }

    /**
     * Starts at most one snapshot refresh at a time. The steps run in order: the in-flight flag,
     * the same-day skip and the three gates. On success the response is parsed into the snapshot,
     * and after the hostname callback it is applied through the loader or directly.
     */
    public void refreshIfNeeded() {
        AppLogger.logError(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        // Cleared only by applyConfigLocally or by the error handler below, so a loader that never
        // calls onDone blocks any further refresh.
        if (refreshing) {
            return;
        }
        if (needsDateCheck) {
            long now = System.currentTimeMillis();
            // Same-day check: when the last apply was earlier today, the call returns and the flag
            // stays set.
            if (isSameDay(now, lastCheckTime)) {
                return;
            }
            // On a new day the flag is dropped, so later calls skip the date comparison until
            // markCheckTime runs again.
            needsDateCheck = false;
        }
        // Returns without queueing anything; setServerEnabled and handleNetworkChange call this
        // again when they open a gate.
        if (!serverReachable || !hasPermission || !started) {
            return;
        }
        refreshing = true;
        EventReporter8 poster = new EventReporter8(AdSdk.getApplication().getApplicationContext());
        poster.sendReport(new ApiCallbacks.SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject res) {
                AppLogger.logDebug(StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}) + res);
                // The snapshot field is replaced at once, so getConfigSnapshot and reportAction
                // see the new config before it has been stored.
                config = ConfigJsonMapper.parseExtendedConfig(res);
                config.statusCode = 200;
                reportConfigEvent(StringDecoder.decode(new byte[]{},
                                new byte[]{}), config.configJson,
                        config.usingCache,
                        config.version, config.requiresRefresh);
                ConfigManager2.getInstance().registerListener(AdSdk.getApplication().getApplicationContext(),
                        hostname -> {
                            if (!TextUtils.isEmpty(hostname)) {
                                // A non-empty hostname forces usingCache true, which makes
                                // isDisabledByConfig true unless the loader supplies an override.
                                config.usingCache = true;
                            }
                            if (AdSdk.getConfig().getLoader() != null) {
                                AdSdk.getConfig().getLoader().load(config,
                                        new StartupStep.StartupCallback() {
                                            @Override
                                            public void onDone(final boolean result) {
                                                // The loader's verdict is kept on the snapshot and
                                                // becomes the overrideValue passed to storeConfig,
                                                // on the main thread.
                                                config.startupResult = result;
                                                ThreadHelper.runOnMainThreadImmediately(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        applyConfigLocally(config, result);
                                                    }
                                                });
                                            }
                                        });
                            } else {
                                // With no loader the override is null: storeConfig clears
                                // overrideFlag in memory but keeps the persisted override.
                                applyConfigLocally(config, null);
                            }
                            AdLogger.logDetails(config, hostname);
                        });
            }
        }, new ApiCallbacks.ErrorListener() {
            @Override
            public void onError(final VolleyError error) {
                AppLogger.logError(StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}) + error.getMessage());
                reportEvent(StringDecoder.decode(new byte[]{},
                        new byte[]{}), error.getMessage());
                // Cleared before the retry so the recursive call passes the in-flight guard.
                refreshing = false;
                // Only the first failure retries: retryAttempts goes from 0 to 1 and nothing in
                // this class resets it, so later failures go straight to the 500 result.
                if (retryAttempts == 0) {
                    retryAttempts++;
                    AppLogger.logError(StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                    // The retry goes through every check again, including the gates and the date
                    // check.
                    refreshIfNeeded();
                    return;
                }
                if (pendingCallback != null) {
                    // A second failure answers the pending callback with status 500 and releases
                    // it.
                    ExtendedConfig failed = new ExtendedConfig();
                    failed.statusCode = 500;
                    pendingCallback.onResult(failed);
                    pendingCallback = null;
                }
            }
        });
    }

    public void markCheckTime() {
        needsDateCheck = true;
        lastCheckTime = System.currentTimeMillis();
    }

    /**
     * Outside 00:00–00:10 this refreshes at once; inside that window it posts one delayed refresh
     * at the device's minute. For example, at 00:03 with randomMinute 7 the delay is (7-3)*60*1000
     * = 240000 ms, and at 00:08 with randomMinute 7 the delay is 0.
     */
    public void scheduleDailyRefresh() {
        if (needsDateCheck) {
            long now = System.currentTimeMillis();
            // Unlike refreshIfNeeded, this leaves needsDateCheck set on a new day; the refresh it
            // triggers clears the flag.
            if (isSameDay(now, lastCheckTime)) {
                return;
            }
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour != 0) {
            refreshIfNeeded();
            return;
        }
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        // 00:10 itself still counts as inside the window.
        if (minute > 10) {
            refreshIfNeeded();
            return;
        }
        // A refresh is already posted, so the call is only logged.
        if (scheduled) {
            AppLogger.logError(StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            return;
        }
        // Spread refreshes right after midnight over a per-device minute offset
        if (randomMinute == 0) {
            // Taking the remainder before Math.abs keeps the result in 0..9 even for
            // Integer.MIN_VALUE; a hash of -23 gives -3, then 3.
            randomMinute = Math.abs(DeviceInfoUtils2.getUniqueId(AdSdk.getApplication()).hashCode() % 10);
        }
        // Only used in the log line below.
        int second = Calendar.getInstance().get(Calendar.SECOND);
        long delay = (randomMinute < minute ? 0 : (randomMinute - minute) * 60 * 1000);
        if (delay < 0) {
            delay = 0;
        }
        AppLogger.logError(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                StringDecoder.decode(new byte[]{},
                        new byte[]{}) +
                        minute + StringDecoder.decode(new byte[]{},
                        new byte[]{}) +
                        second);
        AppLogger.logError(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                StringDecoder.decode(new byte[]{},
                        new byte[]{}) +
                        delay);
        // The flag is set right after posting; resetScheduleAndCheck clears it when the delayed
        // refresh runs.
        mainHandler.postDelayed(() -> resetScheduleAndCheck(), delay);
        scheduled = true;
    }

    /**
     * The first call copies the persisted config into the fields; every call then pushes a
     * non-empty configJson into the SDK config, so calling again after AdSdk.getConfig() exists
     * applies it.
     */
    public void loadPrefs() {
        if (!configLoaded) {
            String stored = prefs.getString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            boolean cache = prefs.getBoolean(StringDecoder.decode(
                    new byte[]{}, new byte[]{}), true);
            configJson = stored;
            cacheValid = cache;
            cacheVersion = prefs.getInt(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            fromCache = prefs.readBoolean(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // overrideFlag stays null when no override is stored, so isDisabledByConfig then uses
            // cacheValid.
            if (prefs.contains(StringDecoder.decode(new byte[]{},
                    new byte[]{}))) {
                overrideFlag = prefs.readBoolean(StringDecoder.decode(
                        new byte[]{}, new byte[]{}));
            }
            configLoaded = true;
        }
        if (!TextUtils.isEmpty(configJson)) {
            if (AdSdk.getConfig() != null) {
                AdSdk.getConfig().applyConfigJson(configJson);
            }
        }
    }

    /**
     * Answers from memory unless force is set or no config JSON is held. Otherwise it returns -1
     * when offline, or queues the callback and fetches by the privacy-agreed or fallback path; a
     * gate that is still closed defers the fetch through pendingRefresh.
     */
    public void requestConfig(final AdLoadCallback2 callback, boolean force) {
        if (force || TextUtils.isEmpty(configJson)) {
            if (!DeviceInfoUtils2.isNetworkConnected(AdSdk.getApplication().getApplicationContext())) {
                AdResult2 offline = new AdResult2();
                offline.statusCode = -1;
                callback.onResult(offline);
                return;
            }
            if (PrivacyPolicyManager.getInstance().isPrivacyAgreed()) {
                addCallback(callback);
                // When the SDK config already counts as loaded, nothing is fetched here and the
                // queued callback waits for the next notifyListeners.
                if (!AdSdk.getConfig().isLoaded()) {
                    // Without the started gate the fetch runs only when fallbackCheck allows it;
                    // otherwise handleNetworkChange resumes it once started is set.
                    if (started || SignatureCheck.fallbackCheck.isAllowed()) {
                        fetchConfigFromNetwork();
                    } else {
                        pendingRefresh = true;
                    }
                }
            } else {
                // The disabled answer goes straight to the caller, which is not queued.
                if (serverDisabled) {
                    AdResult2 disabled = new AdResult2();
                    disabled.statusCode = -2;
                    callback.onResult(disabled);
                    return;
                }
                addCallback(callback);
                // The fallback fetch needs both gates; a deferred request resumes from
                // setServerEnabled(true) or from handleNetworkChange.
                if (serverReachable && started) {
                    fetchFallbackConfig();
                } else {
                    pendingRefresh = true;
                    if (!serverReachable) {
                        // While the server is not yet reachable, this asks UserService to load
                        // user info; the method does not wait for that call.
                        UserService userService = ServiceLocator.get(UserService.class);
                        userService.loadUserInfo(new ApiCallbacks.SuccessCallback<UserInfo>() {
                            @Override
                            public void onSuccess(UserInfo response) {

                            }
                        }, new ApiCallbacks.ErrorListener() {
                            @Override
                            public void onError(VolleyError error) {

                            }
                        });
                    }
                }
            }
        } else {
            // The in-memory answer carries status 200 and the stored flags; requiresRefresh is
            // taken from fromCache.
            AdResult2 cached = new AdResult2();
            cached.statusCode = 200;
            cached.configJson = configJson;
            cached.usingCache = cacheValid;
            cached.version = cacheVersion;
            cached.requiresRefresh = fromCache;
            callback.onResult(cached);
        }
    }

    public String getConfigJson() {
        return configJson;
    }

    /**
     * Posts the value through one lazily created JsonRequestHelper. The callback is optional and
     * gets (true, "") on success or (false, error message) on failure; without an Application,
     * neither it nor the request runs.
     */
    public void submitUserSetting(String value, final SettingCallback callback) {
        Application app = AdSdk.getApplication();
        if (app == null) {
            return;
        }
        if (configRequest == null) {
            configRequest = new JsonRequestHelper(app);
        }
        configRequest.postJson(value, new ApiCallbacks.SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject res) {
                AdLogger.logMessageLevel(value, true);
                if (callback != null) {
                    callback.onComplete(true, "");
                }
            }
        }, new ApiCallbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                AdLogger.logMessageLevel(value, false);
                if (callback != null) {
                    callback.onComplete(false, error.getMessage());
                }
            }
        });
    }

    /**
     * Returns the live object, not a copy; it is null until the first refreshIfNeeded success.
     */
    public ExtendedConfig getConfigSnapshot() {
        return config;
    }

    /**
     * Checks run in order: a set needsDateCheck returns the current snapshot without looking at
     * the day, offline returns the stored snapshot or -1, and a disabled server returns -2.
     * Otherwise the callback waits in pendingCallback for the next refresh.
     */
    public void loadConfigAsync(int networkType, ConfigCallback callback) {
        if (needsDateCheck) {
            callback.onResult(config);
            return;
        }
        if (!DeviceInfoUtils2.isNetworkConnected(AdSdk.getApplication().getApplicationContext())) {
            // Falls back to the snapshot saved by saveConfigToPrefs; a missing or unparsable entry
            // yields status -1.
            ExtendedConfig cached = loadCachedConfig();
            if (cached == null) {
                cached = new ExtendedConfig();
                cached.statusCode = -1;
            }
            callback.onResult(cached);
            return;
        }
        if (serverDisabled) {
            ExtendedConfig disabled = new ExtendedConfig();
            disabled.statusCode = -2;
            callback.onResult(disabled);
            return;
        }
        pendingCallback = callback;
        // Forwarding the network type first lets handleNetworkChange open a gate; it starts its
        // own refresh when it does, and the refreshing flag keeps the following call from sending
        // a second request.
        handleNetworkStateAsync(networkType);
        ThreadHelper.runOnMainThreadImmediately(this::refreshIfNeeded);
    }

    private void resetScheduleAndCheck() {
        // Clears the flag before refreshing, so the next midnight window can post a new delayed
        // refresh.
        scheduled = false;
        refreshIfNeeded();
    }

    /**
     * Privacy-agreed fetch. The response is parsed as an AdResult2 with status 200 and reported;
     * it is delivered at once when the alternate token matches, otherwise after the ConfigManager2
     * hostname callback, where a non-empty hostname forces usingCache true.
     */
    private void fetchConfigFromNetwork() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        EventReporter8 collector =
                new EventReporter8(AdSdk.getApplication().getApplicationContext());
        collector.sendReport(new ApiCallbacks.SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                AppLogger.logDebug(StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}) + response);
                final AdResult2 result = ConfigJsonMapper.parseAppConfig(response);
                result.statusCode = 200;
                String rawJson = result.configJson;
                boolean cache = result.usingCache;
                reportConfigEvent(StringDecoder.decode(new byte[]{},
                                new byte[]{}), rawJson, cache,
                        result.version, result.requiresRefresh);
                if (SignatureCheck.fallbackCheck.matchesAlternateToken()) {
                    deliverResult(result);
                } else {
                    ConfigManager2.getInstance().registerListener(AdSdk.getApplication().getApplicationContext(),
                            hostname -> {
                                if (!TextUtils.isEmpty(hostname)) {
                                    result.usingCache = true;
                                }
                                deliverResult(result);
                            });
                }
            }
        }, new ApiCallbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                AppLogger.logError(StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}) + error.getMessage());
                reportEvent(StringDecoder.decode(new byte[]{},
                        new byte[]{}), error.getMessage());
                // The first failure clears the guard and retries once through fetchConfig; without
                // that reset the guard would block the retry.
                if (serverFailCount == 0) {
                    serverFailCount++;
                    AppLogger.logError(StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                    isRequesting = false;
                    fetchConfig(ConfigManager.this);
                } else {
                    // A later failure answers every queued callback with status 500 and empties
                    // the queue.
                    AdResult2 fail = new AdResult2();
                    fail.statusCode = 500;
                    notifyListeners(fail);
                    isRequesting = false;
                }
            }
        });
    }

    /**
     * Fallback fetch for users who have not agreed to the privacy policy. ConfigResponseListener
     * handles success and ends in applyConfigFromServer, which clears fetchingFromServer.
     */
    private void fetchFallbackConfig() {
        if (fetchingFromServer) {
            return;
        }
        fetchingFromServer = true;
        EventReporter8 collector = new EventReporter8(AdSdk.getApplication().getApplicationContext());
        collector.sendReport(new ConfigResponseListener(ConfigManager.this), new ApiCallbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                AppLogger.logError(StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}) + error.getMessage());
                reportEvent(StringDecoder.decode(new byte[]{},
                        new byte[]{}), error.getMessage());
                if (localFailCount == 0) {
                    localFailCount++;
                    AppLogger.logError(StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                    // Guard cleared before the retry for the same reason as in
                    // fetchConfigFromNetwork.
                    fetchingFromServer = false;
                    triggerFallbackFetch(ConfigManager.this);
                } else {
                    AdResult2 fail = new AdResult2();
                    fail.statusCode = 500;
                    notifyListeners(fail);
                    fetchingFromServer = false;
                }
            }
        });
    }

    /**
     * With a loader set, AdResultForwarder takes the result on once the loader reports back;
     * without one it is applied at once with no override.
     */
    private void deliverResult(AdResult2 result) {
        if (AdSdk.getConfig().getLoader() != null) {
            AdSdk.getConfig().getLoader().load(result, new AdResultForwarder(this, result));
        } else {
            applyResult(result, null);
        }
    }

    /**
     * Two times count as the same day when the one pattern formats both to the same string; a new
     * formatter per call means no formatter is shared between threads.
     */
    private boolean isSameDay(long currentTime, long lastTime) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        return formatter.format(currentTime).equals(formatter.format(lastTime));
    }

    /**
     * Takes in a config: updates the fields, may call fetchPolicyRemote, pushes the JSON into the
     * SDK config and, when updateCache is set, persists it. For example, with fromCache false and
     * requiresRefresh true while logged out, fetchPolicyRemote runs; while logged in,
     * pendingRestart is set so the next refreshing config runs it.
     */
    private void storeConfig(String raw, boolean cache, int version,
                             boolean requiresRefresh, boolean updateCache, Boolean overrideValue) {
        configJson = raw;
        cacheValid = cache;
        cacheVersion = version;
        if (requiresRefresh && (!fromCache || pendingRestart)) {
            if (!AdSdk.isLoggedIn()) {
                AdConfigManager3.getInstance().fetchPolicyRemote();
                pendingRestart = false;
            } else {
                pendingRestart = true;
            }
        }
        // fromCache must change only after the comparison above; setting it first would hide the
        // false-to-true change.
        fromCache = requiresRefresh;
        // A null overrideValue clears the in-memory override, so isDisabledByConfig then uses
        // cacheValid.
        overrideFlag = overrideValue;
        if (!TextUtils.isEmpty(raw)) {
            if (AdSdk.getConfig() != null) {
                AdSdk.getConfig().applyConfigJson(raw);
            }
        }
        if (updateCache) {
            // An empty raw string never overwrites the stored JSON, so loadPrefs still finds the
            // last good config.
            if (!TextUtils.isEmpty(raw)) {
                prefs.putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}), raw);
            }
            prefs.putBoolean(StringDecoder.decode(new byte[]{},
                    new byte[]{}), cache);
            prefs.putInt(StringDecoder.decode(new byte[]{},
                    new byte[]{}), version);
            prefs.putBoolean(StringDecoder.decode(new byte[]{},
                    new byte[]{}), requiresRefresh);
            // A null override leaves the stored one in place, so loadPrefs can read it back on the
            // next start.
            if (overrideValue != null) {
                prefs.putBoolean(StringDecoder.decode(new byte[]{},
                        new byte[]{}), overrideValue);
            }
        }
    }

    /**
     * Ends the privacy-agreed path. The result is persisted only when usingCache is false, and
     * isRequesting is cleared only after the queued callbacks have run.
     */
    private void applyResult(AdResult2 result, Boolean startupResult) {
        String rawJson = result.configJson;
        boolean cache = result.usingCache;
        storeConfig(rawJson, cache, result.version, result.requiresRefresh, !cache, startupResult);
        BlackBoxManager.recordTimestamp(result.timestamp);
        notifyListeners(result);
        isRequesting = false;
    }

    /**
     * Null callbacks are dropped; the list is rebuilt only if it was never created.
     */
    private void addCallback(AdLoadCallback2 callback) {
        if (callback == null) {
            return;
        }
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        callbacks.add(callback);
    }

    /**
     * Answers each queued callback once and then empties the queue. A status-200 result that fails
     * isValid while the privacy dialog is still needed withdraws the privacy agreement first.
     */
    private void notifyListeners(AdResult2 result) {
        pendingRefresh = false;
        if (PrivacyPolicyManager.getInstance().needsPrivacyDialog() && result.statusCode == 200 && !result.isValid()) {
            PrivacyPolicyManager.getInstance().setPrivacyAgreed(false, true);
        }
        if (callbacks != null) {
            for (AdLoadCallback2 cb : callbacks) {
                cb.onResult(result);
            }
            callbacks.clear();
        }
    }

    /**
     * Enabling opens the serverReachable gate, resumes a deferred fallback fetch once started is
     * set, and tries a refresh. Disabling is permanent for this instance and answers both the
     * queued callbacks and the pending callback with -2.
     */
    public void setServerEnabled(boolean enabled) {
        if (enabled) {
            serverReachable = true;
            if (pendingRefresh && started) {
                fetchFallbackConfig();
            }
            refreshIfNeeded();
        } else {
            serverDisabled = true;
            AdResult2 result = new AdResult2();
            result.statusCode = -2;
            notifyListeners(result);
            ExtendedConfig disabled = new ExtendedConfig();
            disabled.statusCode = -2;
            if (pendingCallback != null) {
                pendingCallback.onResult(disabled);
                pendingCallback = null;
            }
        }
    }

    /**
     * Parses the stored snapshot JSON with fastjson; any exception, such as malformed data, is
     * treated as having no cache.
     */
    private ExtendedConfig loadCachedConfig() {
        try {
            String cached = prefs.getString(
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            if (!TextUtils.isEmpty(cached)) {
                return JSON.parseObject(cached, ExtendedConfig.class);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Ends the refresh path on the main thread. markCheckTime runs first, so another call the same
     * day returns early. Unlike applyResult, it always persists, then answers the pending
     * callback, clears refreshing and saves the full snapshot in the background.
     */
    private void applyConfigLocally(ExtendedConfig result, Boolean startupResult) {
        ConfigManager.getInstance().markCheckTime();
        SessionGuard.getInstance().handleLoginResult(result);
        storeConfig(result.configJson, result.usingCache, result.version, result.requiresRefresh, true, startupResult);
        prefs.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        UserService userService = ServiceLocator.get(UserService.class);
        // The nested flag is applied only when both the service and the flag are present.
        if (userService != null && result.nestedFlag != null) {
            userService.setNestedFlag(result.nestedFlag.enabled);
        }
        if (pendingCallback != null) {
            pendingCallback.onResult(result);
            pendingCallback = null;
        }
        refreshing = false;
        // Runs after storeConfig, so isDisabledByConfig sees the cache and override values just
        // stored.
        updatePushState();
        saveConfigToPrefs(result);
    }

    /**
     * The override wins when present; for example, override false with cacheValid true gives
     * false, and a null override returns cacheValid.
     */
    public boolean isDisabledByConfig() {
        if (overrideFlag != null) {
            return overrideFlag;
        }
        return cacheValid;
    }

    /**
     * Auto sources are set up only when the config does not disable them and an SDK config exists.
     */
    private void updatePushState() {
        if (isDisabledByConfig()) {
            return;
        }
        if (AdSdk.getConfig() != null) {
            AdSourceManager.getOrCreate(AdSdk.getConfig()).initAutoSources();
        }
    }

    /**
     * Serializes the whole snapshot on a worker thread; loadCachedConfig reads this form back when
     * the device is offline.
     */
    private void saveConfigToPrefs(final ExtendedConfig result) {
        ThreadHelper.runOnWorkerPool(new Runnable() {
            @Override
            public void run() {
                prefs.putString(
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                        JSON.toJSONString(result));
            }
        });
    }

    /**
     * Types 1 and 2 grant permission and types 3 and 4 open the started gate, each only once; any
     * other type is ignored. Opening started resumes a deferred request by the privacy-agreed
     * path, or by the fallback path when the server is reachable.
     */
    private void handleNetworkChange(int networkType) {
        if (networkType == 1 || networkType == 2) {
            if (!hasPermission) {
                hasPermission = true;
                refreshIfNeeded();
            }
        } else if (networkType == 3 || networkType == 4) {
            if (!started) {
                started = true;
                if (pendingRefresh) {
                    if (PrivacyPolicyManager.getInstance().isPrivacyAgreed()) {
                        fetchConfigFromNetwork();
                    } else if (serverReachable) {
                        fetchFallbackConfig();
                    }
                }
                refreshIfNeeded();
            }
        }
    }

    /**
     * Builds a small JSON event with the type and message, using a default text for a null
     * message. A JSONException is only printed, and the event is still logged and dispatched with
     * whatever was added.
     */
    private void reportEvent(String type, String message) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), type);
            obj.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), message != null ? message : StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.logInfo(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                StringDecoder.decode(new byte[]{},
                        new byte[]{}) + obj.toString());
        EventReporter2.getInstance(AdSdk.getApplication())
                .dispatchEvent(StringDecoder.decode(new byte[]{},
                        new byte[]{}), obj);
    }

    /**
     * Same shape as reportEvent, plus a fixed field and the config values, so each accepted config
     * response is reported as one event.
     */
    private void reportConfigEvent(String type, String raw, boolean cache,
                                   int version, boolean requiresRefresh) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), type);
            obj.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            obj.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), raw);
            obj.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), cache);
            obj.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), version);
            obj.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), requiresRefresh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.logInfo(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                StringDecoder.decode(new byte[]{},
                        new byte[]{}) + obj.toString());
        EventReporter2.getInstance(AdSdk.getApplication())
                .dispatchEvent(StringDecoder.decode(new byte[]{},
                        new byte[]{}), obj);
    }

    public static void triggerFallbackFetch(ConfigManager configManager) {
        configManager.fetchFallbackConfig();
    }

    public static void reportEvent(ConfigManager configManager, String type,
                                   String message) {
        configManager.reportEvent(type, message);
    }

    public static void deliverResultStatic(ConfigManager configManager,
                                           AdResult2 result) {
        configManager.deliverResult(result);
    }

    public static int getServerFailCount(ConfigManager configManager) {
        return configManager.serverFailCount;
    }

    /**
     * Post-increment: with a count of 0 this returns 0 and leaves 1 in the field.
     */
    public static int incrementServerFailCount(ConfigManager configManager) {
        int current = configManager.serverFailCount;
        configManager.serverFailCount = current + 1;
        return current;
    }

    /**
     * Returns the value it stored, so a caller can set the flag and test it in one expression.
     */
    public static boolean setRequesting(ConfigManager configManager,
                                        boolean value) {
        configManager.isRequesting = value;
        return value;
    }

    public static int getLocalFailCount(ConfigManager configManager) {
        return configManager.localFailCount;
    }

    public static int incrementRetryAttempts(ConfigManager configManager) {
        int current = configManager.retryAttempts;
        configManager.retryAttempts = current + 1;
        return current;
    }

    public static int getRetryAttempts(ConfigManager configManager) {
        return configManager.retryAttempts;
    }

    public static boolean setRefreshing(ConfigManager configManager, boolean value) {
        configManager.refreshing = value;
        return value;
    }

    public static void reportConfigEvent(ConfigManager configManager,
                                         String type, String raw, boolean cache,
                                         int version, boolean requiresRefresh) {
        configManager.reportConfigEvent(type, raw, cache, version, requiresRefresh);
    }

    public static void notifyListenersStatic(ConfigManager configManager,
                                             AdResult2 result) {
        configManager.notifyListeners(result);
    }

    /**
     * Replaces any pending callback without answering it.
     */
    public static ConfigCallback setPendingCallback(ConfigManager configManager,
                                                    ConfigCallback callback) {
        configManager.pendingCallback = callback;
        return callback;
    }

    public static ConfigCallback getPendingCallback(ConfigManager configManager) {
        return configManager.pendingCallback;
    }

    public static void applyConfigFromServerStatic(ConfigManager configManager,
                                                   ExtendedConfig result,
                                                   Boolean startupResult) {
        configManager.applyConfigFromServer(result, startupResult);
    }

    public static void applyConfigLocally(ConfigManager configManager,
                                          ExtendedConfig result,
                                          Boolean startupResult) {
        configManager.applyConfigLocally(result, startupResult);
    }

    public static void applyResultAsync(ConfigManager configManager,
                                        AdResult2 result,
                                        Boolean startupResult) {
        configManager.applyResult(result, startupResult);
    }

    public static ExtendedConfig setConfig(ConfigManager configManager,
                                           ExtendedConfig result) {
        configManager.config = result;
        return result;
    }

    public static ExtendedConfig getConfig(ConfigManager configManager) {
        return configManager.config;
    }

    public static boolean setFetchingFromServer(ConfigManager configManager,
                                                boolean value) {
        configManager.fetchingFromServer = value;
        return value;
    }

    /**
     * Post-increment like incrementServerFailCount: it returns the old count.
     */
    public static int incrementLocalFailCount(ConfigManager configManager) {
        int current = configManager.localFailCount;
        configManager.localFailCount = current + 1;
        return current;
    }

    public static PrefStore getPrefs(ConfigManager configManager) {
        return configManager.prefs;
    }

    public static void fetchConfig(ConfigManager configManager) {
        configManager.fetchConfigFromNetwork();
    }

    /**
     * Ends the fallback path: it persists only when usingCache is false and answers the queued
     * callbacks. Clearing fetchingFromServer last allows the next fallback fetch; pendingCallback
     * and refreshing are left untouched.
     */
    private void applyConfigFromServer(final ExtendedConfig result,
                                       final Boolean startupResult) {
        SessionGuard.getInstance().handleLoginResult(result);
        prefs.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        String rawJson = result.configJson;
        boolean cache = result.usingCache;
        storeConfig(rawJson, cache, result.version, result.requiresRefresh, !cache, startupResult);
        UserService userService = ServiceLocator.get(UserService.class);
        if (userService != null && result.nestedFlag != null) {
            userService.setNestedFlag(result.nestedFlag.enabled);
        }
        notifyListeners(result);
        fetchingFromServer = false;
    }
}
