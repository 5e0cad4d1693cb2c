/*
 * Reports the app's start-up stages to SensorsDataAPI as analytics events, each built on the
 * shared payload from buildBaseEvent. The staged events are launch (state 1), app start (2), home
 * page (3) and desktop (4), and each is guarded by an AtomicBoolean so it is tracked at most once
 * until reset(). A home page report that arrives before both launch and app start have been
 * reported is parked in pendingHomePageReport, and those two reporters retry it after they track.
 * Once the home page event is sent, the desktop event is posted one second later. Static setters
 * record the state that later events read, while popup show and click events (states 50 and 51)
 * are sent on every call.
 */
package unnamed;

import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.JsonUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsEventReporter {
    /**
     * Zero means not yet recorded. recordSplashDuration sets it once, reset() returns it to zero,
     * and the app-start event includes it only when it is positive.
     */
    private static long splashDurationMillis = 0;
    /**
     * recordSplashDuration subtracts this from the current time, so setAgreePrivacyTime has to run
     * first for the duration to be measured from the privacy agreement.
     */
    private static long agreePrivacyTimeMillis = 0;
    /**
     * Each of these four flags is flipped by compareAndSet in its own reporter, so that stage is
     * tracked at most once even with concurrent callers, until reset() clears them.
     */
    private static AtomicBoolean launchReported = new AtomicBoolean(false);
    private static AtomicBoolean appStartReported = new AtomicBoolean(false);
    private static AtomicBoolean homePageReported = new AtomicBoolean(false);
    private static AtomicBoolean desktopReported = new AtomicBoolean(false);
    /**
     * Set to true by reportHomePageEvent when it has to wait. reportLaunchEvent and
     * reportAppStartEvent check it after tracking, and reset() does not clear it.
     */
    public static final AtomicBoolean pendingHomePageReport = new AtomicBoolean(false);

    private static String splashAdPassState = "";
    private static String homePageType = "";
    private static String homePageUrl = "";
    /**
     * Null means the setting has not been read yet. reset() sets it back to null so the next base
     * event reads LocalSettings again.
     */
    private static Boolean cachedDesktopEnabled = null;

    private static boolean needSetDesktopPaper = false;
    private static boolean needSetDesktopComponent = false;
    /**
     * These two launch-source flags pick the source value written into the home page event and are
     * cleared right after that event is sent.
     */
    private static boolean launchByDeskComponent = false;
    private static boolean launchAppByBallView = false;

    /**
     * Null means the value is derived from the overlay permission at launch. Once derived, it
     * stays cached because reset() leaves it alone.
     */
    private static Boolean needDrawOverlaysPermission = null;

    public static void setAgreePrivacyTime(long agreePrivacyTime) {
        SensorsEventReporter.agreePrivacyTimeMillis = agreePrivacyTime;
        StringDecoder.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecoder.decrypt(new byte[]{}, new byte[]{})
                + agreePrivacyTime;
    }

    /**
     * Tracks the state-2 event with the splash ad pass state and the splash duration, then retries
     * a parked home page report. That retry only succeeds if launch has also been reported.
     */
    public static void reportAppStartEvent() {
        if (appStartReported.compareAndSet(false, true)) {
            JSONObject json = buildBaseEvent(2, StringDecoder.decrypt(new byte[]{}, new byte[]{}));
            try {
                json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), splashAdPassState);
                // A zero duration means recordSplashDuration never ran, so the field is left out
                // of the event.
                if (splashDurationMillis > 0) {
                    json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), splashDurationMillis);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            trackEvent(json);

            if (pendingHomePageReport.get()) {
                StringDecoder.decrypt(new byte[]{}, new byte[]{});
                StringDecoder.decrypt(new byte[]{}, new byte[]{});
                reportHomePageEvent();
            }
        }
    }

    /**
     * Every event goes out under the same event name, and the stage is distinguished by the fields
     * that buildBaseEvent adds.
     */
    private static void trackEvent(JSONObject json) {
        SensorsDataAPI.sharedInstance()
                .track(StringDecoder.decrypt(new byte[]{}, new byte[]{}), json);
        if (DebugConfig.isDebugEnabled()) {
            StringDecoder.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecoder.decrypt(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(json.toString());
        }
    }

    public static void reportHomePageEvent() {
        // 首页阶段上报的时机必须在启动之后
        if (!launchReported.get()) {
            pendingHomePageReport.set(true);
            StringDecoder.decrypt(new byte[]{}, new byte[]{});
            StringDecoder.decrypt(new byte[]{}, new byte[]{});
            return;
        }
        // Launch and app start may finish in either order, so both checks are needed. The pending
        // flag is retried by whichever of those two reporters runs last.
        if (!appStartReported.get()) {
            pendingHomePageReport.set(true);
            StringDecoder.decrypt(new byte[]{}, new byte[]{});
            StringDecoder.decrypt(new byte[]{}, new byte[]{});
            return;
        }
        if (homePageReported.compareAndSet(false, true)) {
            JSONObject json = buildBaseEvent(3, StringDecoder.decrypt(new byte[]{}, new byte[]{}));
            try {
                json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), homePageType);
                // Desk component takes precedence over ball view. If both flags are true, the
                // desk-component value is written, and if neither is set, the third value is
                // written.
                if (launchByDeskComponent) {
                    json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), StringDecoder.decrypt(new byte[]{}, new byte[]{}));
                } else if (launchAppByBallView) {
                    json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), StringDecoder.decrypt(new byte[]{}, new byte[]{}));
                } else {
                    json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), StringDecoder.decrypt(new byte[]{}, new byte[]{}));
                }
                // The URL field is omitted when no non-empty URL was ever set.
                if (!TextUtils.isEmpty(homePageUrl)) {
                    json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), homePageUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            trackEvent(json);

            // Clearing these flags stops a later home page event, sent after reset(), from reusing
            // this launch's source.
            launchByDeskComponent = false;
            launchAppByBallView = false;

            // Waits 1000 ms before the desktop event. reportDesktopEvent has its own guard, so an
            // extra call elsewhere still sends it only once.
            MainThreadExecutor.postDelayed(SensorsEventReporter::reportDesktopEvent, 1000L);
        }
    }

    public static void setLaunchByDeskComponent(boolean launched) {
        launchByDeskComponent = launched;
    }

    public static void setSplashAdPassState(String splashAdPassState) {
        StringDecoder.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecoder.decrypt(new byte[]{}, new byte[]{}) + splashAdPassState;
        SensorsEventReporter.splashAdPassState = splashAdPassState;
    }

    /**
     * Clears the four once-flags, the cached desktop setting, both desktop flags and the splash
     * duration. The splash ad state, home page info, launch-source flags, overlay permission,
     * privacy time and pendingHomePageReport keep their values.
     */
    public static void reset() {
        SensorsEventReporter.launchReported.set(false);
        SensorsEventReporter.appStartReported.set(false);
        SensorsEventReporter.homePageReported.set(false);
        SensorsEventReporter.desktopReported.set(false);
        cachedDesktopEnabled = null;
        needSetDesktopPaper = false;
        needSetDesktopComponent = false;
        splashDurationMillis = 0;
    }

    public static void setNeedDrawOverlaysPermission(Boolean need) {
        needDrawOverlaysPermission = need;
    }

    /**
     * This popup event has no once-guard, so it is sent on every call. If the put fails, the event
     * is still sent without the popup name.
     */
    public static void reportPopupShow(String popupName) {
        JSONObject json = buildBaseEvent(50, StringDecoder.decrypt(new byte[]{}, new byte[]{}));
        try {
            json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), popupName);
        } catch (JSONException ignored) {
        }
        trackEvent(json);
    }

    /**
     * The desktop event carries the same desktop fields that the launch event does, read again at
     * the time this runs.
     */
    public static void reportDesktopEvent() {
        if (desktopReported.compareAndSet(false, true)) {
            JSONObject json = buildBaseEvent(4, StringDecoder.decrypt(new byte[]{}, new byte[]{}));
            addDesktopInfo(json);
            trackEvent(json);
        }
    }

    /**
     * Every event starts from this payload: type, stage number, launch count and desktop-feature
     * flag. An exception here is logged, and the partly filled object is returned.
     */
    public static JSONObject buildBaseEvent(int activityState, String type) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), type);
            json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), activityState);

            AppStartCacheBean activityInfo = AppPrefsCache.getAppStartCache();
            // The launch count falls back to 1 when the cache is missing or its total is not
            // positive. A totalCount of 0 gives 1, while 5 gives 5.
            int launchCount = activityInfo != null && activityInfo.totalCount > 0 ? activityInfo.totalCount : 1;
            json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), launchCount);

            json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), isDesktopFeatureEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Writes each desktop flag and, only when a flag is true, a result value for it. For the paper
     * flag, paper support is checked first, then whether pinning is unsupported, and otherwise the
     * third value is used.
     */
    private static void addDesktopInfo(JSONObject json) {
        try {
            json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), needSetDesktopPaper);
            if (needSetDesktopPaper) {
                if (ConfigCheck.INSTANCE.isPaperSupported(AppHelper.getApp())) {
                    json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), StringDecoder.decrypt(new byte[]{}, new byte[]{}));
                } else if (!WidgetPinHelper.INSTANCE.isPinSupported()) {
                    json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), StringDecoder.decrypt(new byte[]{}, new byte[]{}));
                } else {
                    json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), StringDecoder.decrypt(new byte[]{}, new byte[]{}));
                }
            }

            json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), needSetDesktopComponent);
            if (needSetDesktopComponent) {
                // The component result depends only on whether the widget is already added, as
                // checked at the moment the event is built.
                if (WidgetPinHelper.INSTANCE.isWidgetAdded(AppHelper.getApp())) {
                    json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), StringDecoder.decrypt(new byte[]{}, new byte[]{}));
                } else {
                    json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), StringDecoder.decrypt(new byte[]{}, new byte[]{}));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportLaunchEvent() {
        // 启动阶段只上报一次
        if (launchReported.compareAndSet(false, true)) {
            JSONObject json = buildBaseEvent(1, StringDecoder.decrypt(new byte[]{}, new byte[]{}));
            try {
                // 未设置时按实际悬浮窗权限推算
                if (needDrawOverlaysPermission == null) {
                    // Feature enabled and overlay not allowed gives true, while feature enabled
                    // and overlay allowed gives false. When the feature is disabled, the result is
                    // false whatever the permission.
                    needDrawOverlaysPermission = ConfigCheck.isFeatureEnabled() && !Settings.canDrawOverlays(AppHelper.getApp());
                }
                json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), needDrawOverlaysPermission);
                // The current permission is read fresh for every launch event and is kept separate
                // from the possibly cached "need" value above.
                boolean canDraw = Settings.canDrawOverlays(AppHelper.getApp());
                json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), canDraw);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addDesktopInfo(json);
            trackEvent(json);

            // This retry succeeds only if app start has already been reported. Otherwise the home
            // page report stays pending for reportAppStartEvent.
            if (pendingHomePageReport.get()) {
                StringDecoder.decrypt(new byte[]{}, new byte[]{});
                StringDecoder.decrypt(new byte[]{}, new byte[]{});
                reportHomePageEvent();
            }
        }
    }

    public static void setLaunchAppByBallView(boolean launchAppByBallView) {
        SensorsEventReporter.launchAppByBallView = launchAppByBallView;
    }

    public static void setPermissionValue(String from) {
    }

    public static void setPermissionSettingValue(String value) {
    }

    /**
     * Like reportPopupShow, this click event is unguarded and is still sent if either put fails.
     */
    public static void reportPopupClick(String popName, String popButton) {
        JSONObject json = buildBaseEvent(51, StringDecoder.decrypt(new byte[]{}, new byte[]{}));
        try {
            json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), popName);
            json.put(StringDecoder.decrypt(new byte[]{}, new byte[]{}), popButton);
        } catch (JSONException ignored) {
        }
        trackEvent(json);
    }

    public static void recordSplashDuration() {
        // 广告停留时间只记录一次
        if (splashDurationMillis == 0) {
            // For example, agreeing at 1000 and calling at 4500 gives 3500. A result of 0, from
            // the same millisecond, leaves the field at zero, so a later call would measure again.
            splashDurationMillis = System.currentTimeMillis() - agreePrivacyTimeMillis;
            StringDecoder.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecoder.decrypt(new byte[]{}, new byte[]{}) + splashDurationMillis;
        }
    }

    public static boolean isDesktopFeatureEnabled() {
        if (cachedDesktopEnabled == null) {
            // LocalSettings is read only on the first call after start-up or reset(), and the
            // value is then reused for every base event.
            cachedDesktopEnabled = LocalSettings.getInstance().isDefaultValue();
        }
        return cachedDesktopEnabled;
    }

    public static void setHomePageInfo(String homePageType, String homePageUrl) {
        // The type is always overwritten, even with null or empty values. The URL is replaced only
        // by a non-empty value, so setting "a" and then "" keeps "a".
        SensorsEventReporter.homePageType = homePageType;
        if (!TextUtils.isEmpty(homePageUrl)) {
            SensorsEventReporter.homePageUrl = homePageUrl;
        }
    }

    /**
     * Read by addDesktopInfo for the launch and desktop events, and returned to false by reset().
     */
    public static void setNeedSetDesktopPaper(boolean needSettingDesktopPaper) {
        SensorsEventReporter.needSetDesktopPaper = needSettingDesktopPaper;
    }

    public static void setNeedSetDesktopComponent(boolean needSettingDesktopComponent) {
        SensorsEventReporter.needSetDesktopComponent = needSettingDesktopComponent;
    }
}
