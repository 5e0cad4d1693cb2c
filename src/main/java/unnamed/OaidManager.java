/*
 * Supplies the device identifier used as the ad SDK's user ID. A value cached in PrefStore is
 * served at once; otherwise a timed fetch runs through OaidFetcher when the config has a non-empty
 * name, or through MiitHelper when it does not. The result is reported, persisted and signalled to
 * ConfigManager: state 3 on success, state 4 on failure or fallback. The cached ID and the
 * reported and fallback flags are loaded from the store when the instance is built, and the static
 * requestStartTime marks whether a timed request is pending. Callers use getInstance and then
 * obtainId.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yao.guang.base.utils.MiitHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OaidManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile OaidManager instance;

    private PrefStore store;
    private String cachedId;
    private boolean reported;
    private boolean fallbackEnabled;
    /**
     * Kept only in memory, so requestOnce starts at most one background refresh per instance,
     * however many times obtainId is called.
     */
    private boolean started = false;

    /**
     * -1 means no timed request is pending. obtainId sets it before a reporting fetch and
     * reportResult clears it, so it both times the request and stops concurrent fetches.
     */
    public static long requestStartTime = -1L;

    /**
     * Restores the cached ID and both flags from preferences, so decisions made in an earlier
     * process still apply.
     */
    public OaidManager(Context context) {
        this.store = new PrefStore(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.cachedId = store.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.reported = store.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        String fallbackKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        this.fallbackEnabled = store.getBoolean(fallbackKey, false);
    }

    /**
     * The context is used only by the first call that creates the instance; later calls ignore
     * their argument.
     */
    public static OaidManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Runs a cache-only fetch that refreshes the stored ID without reporting, running a callback
     * or signalling ConfigManager.
     */
    private void requestOnce(Context context) {
        if (started) {
            return;
        }
        started = true;
        fetchId(context, true, null);
    }

    /**
     * With cacheOnly true, a success only updates the user ID, cachedId and the store, and errors
     * are dropped. With cacheOnly false, a success reports code 200 and runs the callback through
     * onIdReady, while an error reports its code and signals state 4. The callback is never run on
     * a failure path.
     */
    private void fetchId(Context context, boolean cacheOnly, Runnable callback) {
        AdConfig4 config = AdSdk.getConfig();

        if (!isBlocked() && config != null && !TextUtils.isEmpty(config.getNameOrDefault())) {
            new OaidFetcher(new OaidFetcher.OaidCallback() {
                @Override
                public void onSuccess(@NonNull String id) {
                    if (cacheOnly) {
                        AdSdk.setUserId(id);
                        cachedId = id;
                        store.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), id);
                    } else {
                        int code = 200;
                        reportResult(context, code, id);
                        onIdReady(id, callback);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (!cacheOnly) {
                        reportResult(context, errorCode, "");
                        ConfigManager.getInstance().handleNetworkStateAsync(4);
                    }
                }
            }).fetch(context, config.getNameOrDefault());
        } else {
            String mfr = Build.MANUFACTURER;
            // A null manufacturer is replaced by a decoded default, so the comparisons below never
            // see null.
            String mfrStr = (mfr == null) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : mfr.trim();

            // Some manufacturers are not queried and are reported as a failure right away
            String skipMfr1 = StringDecoder.decode(new byte[]{}, new byte[]{});
            String skipMfr2 = StringDecoder.decode(new byte[]{}, new byte[]{});

            // A cache-only request ends here silently; a reporting one is logged as failure code
            // 1008611, which reportResult maps to its own reason.
            if (skipMfr1.equalsIgnoreCase(mfrStr) || skipMfr2.equalsIgnoreCase(mfrStr)) {
                if (!cacheOnly) {
                    int code = 1008611;
                    reportResult(context, code, "");
                    ConfigManager.getInstance().handleNetworkStateAsync(4);
                }
                return;
            }

            MiitHelper.OaidListener helper = new MiitHelper.OaidListener() {
                @Override
                public void onOaidReceived(@NonNull String id) {
                    if (cacheOnly) {
                        AdSdk.setUserId(id);
                        cachedId = id;
                        store.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), id);
                    } else {
                        // Goes through the static bridges because this code runs inside an
                        // anonymous listener.
                        reportResultFrom(OaidManager.this, context, 200, id);
                        dispatchFinish(OaidManager.this, id, callback);
                    }
                }

                @Override
                public void onOaidFailed(int errorCode) {
                    if (!cacheOnly) {
                        reportResultFrom(OaidManager.this, context, errorCode, "");
                        ConfigManager.getInstance().handleNetworkStateAsync(4);
                    }
                }
            };

            MiitHelper helperInstance = new MiitHelper(helper);
            helperInstance.requestOaid(context);
        }
    }

    public static void dispatchFinish(OaidManager manager, String id, Runnable callback) {
        manager.onIdReady(id, callback);
    }

    public static void reportResultFrom(OaidManager manager, Context context, int code, String id) {
        manager.reportResult(context, code, id);
    }

    /**
     * Static accessor that writes cachedId and returns the same ID.
     */
    public static String setCachedId(OaidManager manager, String id) {
        manager.cachedId = id;
        return id;
    }

    public static PrefStore getStore(OaidManager manager) {
        return manager.store;
    }

    /**
     * Logs every outcome but sends the event only once, since the reported flag is persisted. Cost
     * is elapsed realtime since obtainId set requestStartTime: a start of 1000 ms and a finish at
     * 1350 ms give 350.
     */
    private void reportResult(Context context, int code, String id) {
        long now = SystemClock.elapsedRealtime();
        long start = requestStartTime;
        long duration = now - start;

        String costPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String codePrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String idPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = costPrefix + duration + codePrefix + code + idPrefix + id;

        AppLogger.logWarn(tag, message);
        // Cleared before the early return so a later obtainId can start a new timed request even
        // after the event has already been sent.
        requestStartTime = -1;

        if (reported) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            String costKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            json.put(costKey, duration);

            String isSuccessKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            json.put(isSuccessKey, code == 200);

            // The reason starts from a default and is replaced only for codes 500, 1008615,
            // 1008611, 1008612 and 1008613; any other code keeps the default.
            if (code != 200) {
                String failReason = StringDecoder.decode(new byte[]{}, new byte[]{});
                if (code == 500) {
                    failReason = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else if (code == 1008615) {
                    failReason = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    switch (code) {
                        case 1008611:
                            failReason = StringDecoder.decode(new byte[]{}, new byte[]{});
                            break;
                        case 1008612:
                            failReason = StringDecoder.decode(new byte[]{}, new byte[]{});
                            break;
                        case 1008613:
                            failReason = StringDecoder.decode(new byte[]{}, new byte[]{});
                            break;
                    }
                }
                String failKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                json.put(failKey, failReason);
            } else {
                String idKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                json.put(idKey, id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String eventName = StringDecoder.decode(new byte[]{}, new byte[]{});
        EventTracker.getInstance().onEventWithData(eventName, json);

        // Persisted so that later processes also skip the event.
        String reportedKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        store.putBoolean(reportedKey, true);
        reported = true;

        // Fallback is turned on only for code 500 while the network is connected. Once stored,
        // obtainId with no cached ID skips fetching and signals state 4.
        if (code != 500) {
            return;
        }

        if (!DeviceInfoUtils2.isNetworkConnected(context)) {
            return;
        }

        fallbackEnabled = true;
        String fallbackKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        store.putBoolean(fallbackKey, true);
    }

    /**
     * The user ID is set before the callback runs, so the callback can already read it; the store
     * write and the state 3 signal come after the callback.
     */
    private void onIdReady(String id, Runnable callback) {
        AdSdk.setUserId(id);

        if (callback != null) {
            callback.run();
        }

        store.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), id);

        ConfigManager mgr = ConfigManager.getInstance();
        mgr.handleNetworkStateAsync(3);
    }

    /**
     * Serves the cached ID at once and refreshes it in the background, or signals state 4 when
     * fallback is on, or starts a reporting fetch. A call made while a fetch is pending does
     * nothing, and its callback is never run.
     */
    public void obtainId(Context context, Runnable callback) {
        if (!TextUtils.isEmpty(cachedId)) {
            String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedId;
            AppLogger.logWarn(tag, msg);

            onIdReady(cachedId, callback);
            requestOnce(context);
            return;
        }

        if (fallbackEnabled) {
            String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            String msg = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logWarn(tag, msg);

            ConfigManager mgr = ConfigManager.getInstance();
            mgr.handleNetworkStateAsync(4);
            requestOnce(context);
            return;
        }

        if (requestStartTime == -1) {
            requestStartTime = SystemClock.elapsedRealtime();
            fetchId(context, false, callback);
        }
    }

    private boolean isBlocked() {
        return false;
    }
}
