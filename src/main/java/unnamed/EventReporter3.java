/*
 * Builds analytics events about ad loading, display, bidding, failures and network requests, and
 * sends them through RequestManager2. Each public report method fills a JSONObject from an
 * AdPositionInfo, DownloadRecord or other input. Most start with putCoreFields, which itself
 * begins with putDeviceFields, and end with putExtras before handing the body to the singleton's
 * sendEvent or sendEventWithFallback under a decoded event name. Both senders pass the body
 * through buildPayload, which wraps it in a copy of the device and app parameters computed once
 * when the singleton is built, plus per-call network, city and timestamp fields.
 * sendEventWithFallback also forwards two specific event names to ReportManager, and reportError
 * filters some errors through the errorMessages table before sending.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.JsonUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.base.beans.UserInfo;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告数据上报
 */
public class EventReporter3 {

    /**
     * Tag that buildPayload and reportError pass to AppLogger for their formatted JSON debug
     * output. It is public and not final, so any code can reassign it and change where those logs
     * appear.
     */
    public static String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Error codes that isIgnoredError treats as matchable. A value holds either one message,
     * several messages joined by a separator, or an empty string, which makes every message for
     * that code match. It is filled once in the static block and only read afterwards.
     */
    private static final Map<Integer, String> errorMessages = new HashMap<>();

    static {

        errorMessages.put(310001,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        errorMessages.put(40021,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        errorMessages.put(40006,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        errorMessages.put(40004,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        errorMessages.put(40003,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        errorMessages.put(20001,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        errorMessages.put(6000,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        errorMessages.put(5004,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        // Code 200 maps to the literal empty string, so isIgnoredError returns true for code 200
        // whatever errMsg holds.
        errorMessages.put(200, "");
    }


    /**
     * Private, so the only instance is the one InstanceHolder creates, and commonParams is built
     * exactly once.
     */
    private EventReporter3() {

    }

    /**
     * Holder idiom: the JVM initializes InstanceHolder, and with it the instance and its
     * commonParams, on first access. Class initialization runs once and is thread-safe without
     * explicit locking.
     */
    public static class InstanceHolder {
        private static final EventReporter3 instance = new EventReporter3();

        private InstanceHolder() {
        }

        public static EventReporter3 getInstance() {
            return instance;
        }
    }

    /**
     * Moves reportError onto ThreadHelper's worker pool so the caller does not wait for payload
     * building or the request. The lambda captures the adPositionInfo reference rather than a
     * snapshot, so changes made to that object before the task runs will appear in the report.
     */
    public static void reportAsync(AdPositionInfo adPositionInfo, int nErrCode, String errMsg) {
        ThreadHelper.runOnWorkerPool(() -> reportError(adPositionInfo, nErrCode, errMsg));
    }

    private static EventReporter3 getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Goes through the plain sendEvent path, so events sent this way never reach the ReportManager
     * forwarding in sendEventWithFallback. reportWithCode and reportCodeMessage rely on this.
     */
    public static void sendRaw(String eventName, JSONObject jsonObject) {
        getInstance().sendEvent(eventName, jsonObject);
    }

    /**
     * Delegates straight to Session; this class keeps no session state of its own.
     */
    public static String getCurrentId() {
        return Session.getSessionId();
    }

    /**
     * Device and app fields shared by every payload. The map is read-only, so buildPayload copies
     * it into a fresh JSONObject for each event instead of adding to it.
     */
    private final Map<String, Object> commonParams;

    {
        // Runs as part of construction, before InstanceHolder publishes the instance, so the
        // shared parameters always exist before any send. As a result, the first report that
        // touches the singleton pays for the package and display lookups below.
        commonParams = buildCommonParams();
    }

    /**
     * Collects OS, manufacturer, brand, model, app version, screen size and SDK fields into one
     * map under decoded keys. Several values go under two keys each. Failures in the package and
     * display lookups are absorbed, so the method always returns a map, with some keys missing or
     * using fallback values.
     */
    private Map<String, Object> buildCommonParams() {
        Map<String, Object> m = new HashMap<>();
        m.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        m.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A null release falls back to a decoded default. The same chosen value is stored under
        // two different keys.
        String release = Build.VERSION.RELEASE;
        m.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                release == null ? StringDecoder.decode(new byte[]{}, new byte[]{}) : release);
        m.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                release == null ? StringDecoder.decode(new byte[]{}, new byte[]{}) : release);
        // The manufacturer from DeviceInfoCollector is stored twice, under two separate keys.
        m.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                DeviceInfoCollector.getManufacturer());
        m.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                DeviceInfoCollector.getManufacturer());
        m.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                Build.BRAND);
        // A null or empty model uses decoded defaults for both model keys. Otherwise the trimmed
        // model goes under both, so a model with trailing spaces is reported without them.
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            m.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            m.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            m.put(StringDecoder.decode(new byte[]{}, new byte[]{}), model.trim());
            m.put(StringDecoder.decode(new byte[]{}, new byte[]{}), model.trim());
        }
        // If the package lookup throws, none of the three version keys are added to any payload,
        // because the map is built only once. The rest of the map is still filled.
        try {
            PackageInfo packageInfo = AdSdk.getApplication().getPackageManager().getPackageInfo(AdSdk.getApplication().getPackageName(), 0);
            m.put(StringDecoder.decode(new byte[]{}, new byte[]{}), packageInfo.versionName);
            m.put(StringDecoder.decode(new byte[]{}, new byte[]{}), packageInfo.versionCode);
            m.put(StringDecoder.decode(new byte[]{}, new byte[]{}), packageInfo.versionName);
        } catch (Exception ignored) {
        }
        // Starting values from DisplayMetrics. They are kept when the real-size query below is
        // skipped, and they are what the fallback branch reports if the query fails before the
        // sizes are replaced.
        DisplayMetrics dm = AdSdk.getApplication().getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        try {
            // The service name passed to getSystemService is decoded at runtime. If the lookup
            // gives a result that is not a WindowManager, the cast throws and the catch branch
            // runs.
            WindowManager wm = (WindowManager) AdSdk.getApplication().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Display d = wm.getDefaultDisplay();
            int rotation = d.getRotation();
            // Display.getRealSize exists only from API 17, so older devices keep the
            // DisplayMetrics size for the four picks below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                d.getRealSize(point);
                widthPixels = point.x;
                heightPixels = point.y;
            }
            // The rotation and both dimensions go to the DeviceInfoCollector helpers. The four
            // screen keys therefore hold values chosen according to rotation, not the raw width
            // and height.
            m.put(StringDecoder.decode(new byte[]{22, 68, 82, 71, 85, 84, 88, 102, 65, 91, 83, 69, 93}, new byte[]{}), DeviceInfoCollector.pickWhenZeroOrTwo(rotation, widthPixels, heightPixels));
            m.put(StringDecoder.decode(new byte[]{22, 68, 82, 71, 85, 84, 88, 102, 94, 87, 94, 86, 93, 68}, new byte[]{}), DeviceInfoCollector.pickWhenNotZeroOrTwo(rotation, widthPixels, heightPixels));
            m.put(StringDecoder.decode(new byte[]{74, 90, 110, 70, 83, 67, 83, 92, 88, 109, 64, 88, 81, 68, 89}, new byte[]{}), DeviceInfoCollector.pickWhenZeroOrTwo(rotation, widthPixels, heightPixels));
            m.put(StringDecoder.decode(new byte[]{74, 90, 110, 70, 83, 67, 83, 92, 88, 109, 95, 84, 92, 87, 89, 66}, new byte[]{}), DeviceInfoCollector.pickWhenNotZeroOrTwo(rotation, widthPixels, heightPixels));
        } catch (Exception e) {
            // Any exception in the window-manager path lands here. The width and height held at
            // the point of failure are stored without any rotation-based picking, under four keys.
            m.put(StringDecoder.decode(new byte[]{}, new byte[]{}), widthPixels);
            m.put(StringDecoder.decode(new byte[]{}, new byte[]{}), heightPixels);
            m.put(StringDecoder.decode(new byte[]{}, new byte[]{}), widthPixels);
            m.put(StringDecoder.decode(new byte[]{}, new byte[]{}), heightPixels);
        }
        // The SDK source comes from AdSdk at build time. Like every value in this map, it is
        // frozen for the life of the singleton.
        m.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdSdk.getSdkSource());
        m.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 30042);
        m.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        m.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        m.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Wrapped as unmodifiable, so no code can change the shared parameters after construction.
        // An attempted put would throw UnsupportedOperationException.
        return Collections.unmodifiableMap(m);
    }


    /**
     * Returns without sending when ai is null. Otherwise it adds ranking, prediction, request and
     * cost fields to the core fields, and includes the predict name only when it is non-null. The
     * send sits inside the same try as the puts, so a JSONException from any put drops the whole
     * event.
     */
    public static void reportEventExtended(AdPositionInfo ai) {
        if (ai == null) {
            return;
        }
        JSONObject o = new JSONObject();
        try {
            putCoreFields(ai, o);
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getSortRank());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRankKey());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRequestId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getCostMs());
            if (ai.getPredictName() != null) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictName());
            }
            putExtras(o, ai);
            getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), o);


        } catch (JSONException js) {
            js.printStackTrace();
        }
    }

    /**
     * Merges the position's extra JSON into root. Most callers run this last, after their fixed
     * fields. Nothing is merged when getExtraJson returns null.
     */
    private static void putExtras(JSONObject root, AdPositionInfo ai) {
        if (ai.getExtraJson() != null) {
            DeviceInfoCollector.copyJson(ai.getExtraJson(), root);
        }
    }

    /**
     * reportMinimal, reportBasic, reportCore and reportSimple build the same body, core fields
     * plus extras, and differ only in the decoded event name they send under. No try is needed
     * because putCoreFields catches its own JSONException.
     */
    public static void reportMinimal(AdPositionInfo ai) {
        if (ai == null) return;
        JSONObject o = new JSONObject();
        putCoreFields(ai, o);
        putExtras(o, ai);
        getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), o);
    }

    public static void reportBasic(AdPositionInfo ai) {
        if (ai == null) return;
        JSONObject o = new JSONObject();
        putCoreFields(ai, o);
        putExtras(o, ai);
        getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), o);
    }

    public static void reportCore(AdPositionInfo ai) {
        if (ai == null) return;
        JSONObject o = new JSONObject();
        putCoreFields(ai, o);
        putExtras(o, ai);
        getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), o);
    }

    /**
     * Reports an outcome for a position with a success flag and a count, without putCoreFields.
     * Only the slot count, source type, ecpm value and one display text are sent besides the flag
     * and count.
     */
    public static void reportWithResult(AdPositionInfo ai, boolean returnCode, int nCount) {
        if (ai == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();

        try {
            // The boolean chooses one of two decoded values, so the receiver sees a string value
            // rather than a JSON boolean.
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), returnCode ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Sent as a string, so an nCount of 5 arrives as "5", not as a number.
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(nCount));
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getSlotCount());
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getSourceType());
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getEcpmValue());
            // Text fallback chain: the primary text if non-empty, else the secondary text if
            // non-empty, else an empty string. For example, a null primary and "abc" secondary
            // sends "abc".
            if (!TextUtils.isEmpty(ai.getPrimaryText())) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPrimaryText());
            } else if (!TextUtils.isEmpty(ai.getSecondaryText())) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getSecondaryText());
            } else {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // putExtras and the send sit outside the try, so a failed put still sends whatever fields
        // were added before the failure.
        putExtras(jsonObject, ai);
        getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);

    }

    /**
     * A null ai is logged as an error and nothing is sent. This is the only report method that
     * logs on null input.
     */
    public static void reportWithIndex(AdPositionInfo ai, int itemIndex) {
        if (ai == null) {
            AppLogger.logError(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // Debug log that includes the source type, written before any fields are built.
        AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + ai.getSourceType()
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
        JSONObject o = new JSONObject();
        try {
            putCoreFields(ai, o);
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRequestId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictDurationMs());
            // The index is sent as a string, so 0 arrives as "0".
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(itemIndex));
            putExtras(o, ai);
            getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), o);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes the payload with fastjson, applying a ReportFieldFilter built for the payload's
     * runtime class to select fields, then reparses the result into an org.json object. payload
     * must be non-null because getClass is called on it. If the reparse fails, nothing is sent.
     */
    public static void reportObject(ReportPayload payload) {
        String jsonString = JSON.toJSONString(payload, new ReportFieldFilter(payload.getClass()),
                new SerializerFeature[0]);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the plain sendEvent path, so this event is never forwarded to ReportManager. The send
     * is outside the try, so it happens even if a put failed.
     */
    public static void reportPair(String key, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
    }

    /**
     * Four caller strings under fixed decoded keys. Sent through sendEvent even if a put failed.
     */
    public static void reportStrings(String page, String action, String module, String keyword) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), page);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), action);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), module);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
    }

    /**
     * 上报与某个加载器（或广告位）相关的事件码
     */
    public static void reportWithCode(String id, int code) {
        // The send sits inside the try, so a failed put drops this event with no log. sendRaw uses
        // the plain sendEvent path.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), id);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
            sendRaw(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Same shape as reportWithCode: a failed put skips the send silently, and success goes through
     * sendEvent.
     */
    public static void reportCodeMessage(int code, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
            sendRaw(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Only the record's title, host and cookie. record must be non-null. The send goes through
     * sendEvent and happens even if a put failed.
     */
    public static void reportSimpleRequest(DownloadRecord record) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getTitle());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getHost());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getCookie());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
    }

    /**
     * Reports a request record. Which optional fields appear depends on two derived flags: failed,
     * which is true when the retry count is exactly 2, and success, which is true when the page
     * index is 2 or 4. The state value sent at the end is the page index.
     */
    public static void reportRequest(DownloadRecord record) {
        JSONObject json = new JSONObject();
        try {
            boolean failed = false;
            int state = record.getPageIndex();
            // Only a retry count of exactly 2 marks the request failed. Counts of 1 or 3 do not,
            // so those records still go through the success checks.
            if (record.getRetryCount() == 2) {
                failed = true;
            }
            putRequestFields(record, json);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getElapsedTime());
            // The cached flag is left out of failed requests.
            if (!failed) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getCached());
            }
            // Example: retry count 0 with state 4 sends the described size code, the ratio, the
            // page index, and the tag and url when they are non-empty. Retry count 2 with state 4
            // sends none of these, because failed overrides success.
            boolean success = (state == 2) || (state == 4);
            if (!failed && success) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.describeCode(record.getSize()));
                if (!TextUtils.isEmpty(record.getTag())) {
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getTag());
                }
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getRatio());
                if (!TextUtils.isEmpty(record.getUrl())) {
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getUrl());
                }
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getPageIndex());
            }
            // The fallback url is added whenever it is non-empty, whether the request failed or
            // succeeded.
            if (!TextUtils.isEmpty(record.getFallbackUrl())) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getFallbackUrl());
            }
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
    }

    /**
     * Adds timing, attempt, priority, completion, level and result fields to the shared request
     * fields, logs a summary in debug form, and sends through sendEvent. record must be non-null.
     */
    public static void reportRequestDetail(DownloadRecord record) {
        JSONObject json = new JSONObject();
        try {
            putRequestFields(record, json);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getStartTime());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getEndTime());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getAttemptCount());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getPriority());
            // The end offset is treated as the cost time and sent only when positive. The debug
            // log below prints it either way.
            long costTime = record.getEndOffset();
            if (costTime > 0L) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), costTime);
            }
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getFinished());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getLevel());
            int resultCode = record.getSequence();
            // The result code is taken from the record's sequence and sent as the text returned by
            // describeCode, not as the raw number.
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.describeCode(resultCode));
            int httpStatus = record.getStatusCode();
            // A non-positive HTTP status is normalized to -1. For example, 0 becomes -1 and 404
            // stays 404.
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), httpStatus > 0 ? httpStatus : -1);
            // Three debug lines: a header, the cost, finished, level, result and status values
            // joined with decoded separators, and a footer. These are logged only if every earlier
            // put succeeded, because they sit after the puts in the same try.
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + costTime
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + record.getFinished()
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + record.getLevel()
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + resultCode
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + httpStatus
                            + StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
    }

    /**
     * Core fields plus ranking and request ids, the slot list when non-null, time since load,
     * cache hit, and the predict name when non-null. A put failure drops the event.
     */
    public static void reportDetailed(AdPositionInfo ai) {
        if (ai == null) return;
        JSONObject o = new JSONObject();
        try {
            putCoreFields(ai, o);
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getSortRank());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRankKey());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRequestId());
            if (ai.getAdSlotList() != null) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getAdSlotList());
            }
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getElapsedMsSinceLoad());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getCacheHit());
            if (ai.getPredictName() != null) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictName());
            }
            putExtras(o, ai);
            getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like reportStandard, with the predict result added when non-null.
     */
    public static void reportWithPredictResult(AdPositionInfo ai) {
        if (ai == null) return;
        JSONObject o = new JSONObject();
        try {
            putCoreFields(ai, o);
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getSortRank());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRankKey());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRequestId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getElapsedUptimeMs());
            if (ai.getPredictResult() != null) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictResult());
            }
            putExtras(o, ai);
            getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Core fields plus ranking, prediction and request ids, and the exposure state.
     */
    public static void reportExposureState(AdPositionInfo ai) {
        if (ai == null) return;
        JSONObject o = new JSONObject();
        try {
            putCoreFields(ai, o);
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getSortRank());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRankKey());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRequestId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getExposureState());
            putExtras(o, ai);
            getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by reportRequest and reportRequestDetail. It declares JSONException so each caller's
     * own try decides whether the event is still sent.
     */
    private static void putRequestFields(DownloadRecord record, JSONObject json) throws JSONException {
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getTitle());
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getHost());
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getCookie());
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getReferrer());
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getRank());
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getErrorMessage());
        // With an empty message, the title and referrer stand in for the message and label keys.
        // Otherwise the real message and label are used.
        if (TextUtils.isEmpty(record.getMessage())) {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getTitle());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getReferrer());
        } else {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getMessage());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getLabel());
        }
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getQuery());
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getPayload());
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getBody());
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getRetryCount());
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getDuration());
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getCost());
    }

    /**
     * ai must be non-null; it is dereferenced with no guard. putDeviceFields catches its own
     * JSONException, so a failure there does not stop the strategy and bid fields that follow.
     */
    public static void reportExposure(AdPositionInfo ai) {
        JSONObject json = new JSONObject();
        try {
            putDeviceFields(ai, json);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getStgId());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getStgNameText());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getStateCode());
            // The same bid tag is written under two different keys.
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getBidTag());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getBidTag());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getBidStatus());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictId());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRequestId());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictDurationMs());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getSecondaryText());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getUsedFlag());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getCpPosKey());
            // Adds the source name and the two lists only when they are non-empty.
            putMediaFields(json, ai);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so extras are merged and the event is sent even if a put above failed.
        putExtras(json, ai);
        getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
    }

    /**
     * ai must be non-null. Adds position description, strategy, crowd, module and bid fields to
     * the device fields, with the same ordering as reportExposure: media fields inside the try,
     * extras and send outside it.
     */
    public static void reportStrategyDetails(AdPositionInfo ai) {
        JSONObject json = new JSONObject();
        try {
            putDeviceFields(ai, json);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getAdPosDesc());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getStgId());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getStgNameText());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getCrowdId());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getAdPosType());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getModuleName());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getStateCode());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getBidTag());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictId());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRequestId());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictDurationMs());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getSecondaryText());
            putMediaFields(json, ai);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putExtras(json, ai);
        getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
    }

    /**
     * Leaves out empty names and empty lists rather than sending empty values. A null list is
     * treated the same as an empty one.
     */
    private static void putMediaFields(JSONObject json, AdPositionInfo ai) throws JSONException {
        if (!TextUtils.isEmpty(ai.getAdSourceName())) {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getAdSourceName());
        }
        if (ai.getAdSourceList() != null && ai.getAdSourceList().size() > 0) {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getAdSourceList());
        }
        if (ai.getAdPosList() != null && ai.getAdPosList().size() > 0) {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getAdPosList());
        }
    }

    /**
     * Writes platform, format, strategy, position, limit, config source, group, request and user
     * fields. It catches its own JSONException, so a failed put stops only this method's remaining
     * fields and the caller carries on.
     */
    private static void putDeviceFields(AdPositionInfo ai, JSONObject json) {
        try {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPlatform());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getAdFormat());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getStrategyKey());

            // With no load key, the ad format and position id stand in for the key and value. The
            // position id is also written under its own key just below.
            String key = ai.getLoadKey();
            if (TextUtils.isEmpty(key)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getAdFormat());
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPositionId());
            } else {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getLoadValue());
            }
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPositionId());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPosition());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getSourceIndex());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getShowLimit());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getLimitType());
            // The source tag and source name come from the global config objects, not from ai, so
            // they are the same for every position at that moment.
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdConfigManager3.getInstance().getSourceTag());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdSdk.getConfig().getSourceName());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getAdPosRef());
            if (!TextUtils.isEmpty(ai.getGroupTag())) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getGroupTag());
            }
            if (!TextUtils.isEmpty(ai.getGroupName())) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getGroupName());
            }
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRequestCount());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getAdSourceType());
            if (!TextUtils.isEmpty(ai.getReqTime())) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getReqTime());
            }

            // The IP and city are added only when the UserService lookup and its UserInfo are both
            // non-null. Otherwise both keys are left out.
            UserService userInfo = ServiceLocator.get(UserService.class);
            if (userInfo != null) {
                UserInfo user = userInfo.getUserInfo();
                if (user != null) {
                    String ip = user.getCurrentIp();
                    String city = user.getCurrentCity();
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            ip);
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), city);
                }
            }
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getEcpmCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the format, secondary text and config source fields plus extras. ai must be
     * non-null.
     */
    public static void reportWithPlatform(AdPositionInfo ai) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getAdFormat());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getSecondaryText());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdConfigManager3.getInstance().getSourceTag());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdSdk.getConfig().getSourceName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        putExtras(json, ai);
        getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
    }


    /**
     * ai must be non-null. Combines the device fields, the ad fields with the extra module id,
     * position and strategy details, the display-dependent price fields, ranking, the caller's
     * three timing values and many optional fields. Everything, including the send, sits in one
     * try, so any put failure drops the event.
     */
    public static void reportTiming(AdPositionInfo adPositionInfo, long downloadTime, long ecpmRate, long existTime) {
        JSONObject jsonBody = new JSONObject();

        try {
            putDeviceFields(adPositionInfo, jsonBody);
            putAdFields(jsonBody, adPositionInfo, true);
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getSlotCount());
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getSourceType());
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getStgId());
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getStgNameText());
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getCrowdId());
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getAdPosType());
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getModuleName());
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getAdPosDesc());
            // The show count gates two fields. With 0 shows, both are sent as 0. With, say, 3
            // shows, the real ecpm value and loss count are sent.
            int showTimes = adPositionInfo.getShowTimes();
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), showTimes);
            //有展示才有
            if (showTimes == 0) {
                jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            } else {
                jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getEcpmValue());
                jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getLossCount());
            }
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getSortRank());
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getRankKey());
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getHasBidResult());
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getMaxLoadMs());
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getElapsedMs());

            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), downloadTime);
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ecpmRate);
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), existTime);
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getSecondaryText());

            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getAdSourceType());

            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getAdId());
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getAdRetry());

            // -1.0 means no score, and that key is left out. The max ecpm below uses the same
            // rule.
            if (adPositionInfo.getAdScore() != -1.0) {
                jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getAdScore());
            }
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getPredictLabel());
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getAdPosKeyAlt());
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getBiddingType());

            if (adPositionInfo.getMaxEcpm() != -1.0) {
                jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getMaxEcpm());
            }

            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getAdPosKey());
            // Only a positive wait time is sent, so 0 and negative values are omitted.
            if (adPositionInfo.getWaitTimeMs() > 0L) {
                jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getWaitTimeMs());
            }
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getFrequency());
            if (!TextUtils.isEmpty(adPositionInfo.getAdSourceName())) {
                jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getAdSourceName());
            }
            if (adPositionInfo.getAdSourceList() != null && adPositionInfo.getAdSourceList().size() > 0) {
                jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getAdSourceList());
            }
            if (adPositionInfo.getAdPosList() != null && adPositionInfo.getAdPosList().size() > 0) {
                jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getAdPosList());
            }
            if (!TextUtils.isEmpty(adPositionInfo.getListSize())) {
                jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getListSize());
            }
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getStrategyIndex());

            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getPredictEcpmSummary());

            if (!TextUtils.isEmpty(adPositionInfo.getDefaultStrategy())) {
                jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getDefaultStrategy());
            }
            if (!TextUtils.isEmpty(adPositionInfo.getEcpmBase())) {
                jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getEcpmBase());
            }
            if (adPositionInfo.getPredictTag() != null) {
                jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getPredictTag());
            }
            if (adPositionInfo.getStgTag() != null) {
                jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getStgTag());
            }
            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getAppKey());
            if (adPositionInfo.getPredictTag() != null) {
                jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getPredictTag());
            }

            // The media lists are added here, then the extras are merged last, so extra keys are
            // applied after all fixed fields.
            putMediaFields(jsonBody, adPositionInfo);
            //merge json
            putExtras(jsonBody, adPositionInfo);

            getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonBody);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a load error. A position without cache is only logged in debug mode and never sent.
     * For two decoded position descriptions with a bid result other than a decoded value, only
     * errors that isIgnoredError matches continue to the send. Everything else builds the full
     * error body and sends it.
     */
    public static void reportError(AdPositionInfo adPositionInfo, int nErrCode, String errMsg) {
        if (adPositionInfo == null) return;
        // No cache: in debug mode the would-be body is built and printed, then the method returns.
        // Nothing is sent in either mode.
        if (!adPositionInfo.isHasCache()) {
            if (AdSdk.isDebugMode()) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    putCoreFields(adPositionInfo, jsonObject);
                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nErrCode);
                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errMsg);
                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getPredictId());
                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getRequestId());
                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getPredictDurationMs());
                    if (adPositionInfo.getLoadDurationMs() > 0L) {
                        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getLoadDurationMs());
                    }
                    if (adPositionInfo.getReqDelayMs() > 0L) {
                        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getReqDelayMs());
                    }

                    // The debug output wraps the body under a decoded key, next to a decoded
                    // label, and pretty-prints it with JsonUtils.
                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
                    AppLogger.logDebug(logTag, JsonUtils.formatJson(jsonBody.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        // getAdPosDesc must be non-null when the position has cache, because equals is called on
        // its result directly.
        if (adPositionInfo.getAdPosDesc().equals(StringDecoder.decode(new byte[]{}, new byte[]{})) || adPositionInfo.getAdPosDesc().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // When the bid result equals the decoded value, an info line is logged and the error
            // is sent, whatever its code.
            if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(adPositionInfo.getHasBidResult())) {
                // Only errors that isIgnoredError matches fall through to the send. Any other
                // error is, at most, printed in debug mode and then dropped by the return below.
                if (!isIgnoredError(nErrCode, errMsg)) {
                    if (AdSdk.isDebugMode()) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            putCoreFields(adPositionInfo, jsonObject);
                            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nErrCode);
                            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errMsg);
                            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getPredictId());
                            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getRequestId());
                            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getPredictDurationMs());
                            if (adPositionInfo.getLoadDurationMs() > 0L) {
                                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getLoadDurationMs());
                            }
                            if (adPositionInfo.getReqDelayMs() > 0L) {
                                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getReqDelayMs());
                            }
                            JSONObject jsonBody = new JSONObject();
                            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            jsonBody.put(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
                            AppLogger.logDebug(logTag, JsonUtils.formatJson(jsonBody.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            } else {
                AppLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        // Final send path: the core fields, the error code and message, ids, optional positive
        // durations, the strategy tag and the module key.
        JSONObject jsonObject = new JSONObject();
        try {
            putCoreFields(adPositionInfo, jsonObject);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nErrCode);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errMsg);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getPredictId());
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getRequestId());
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getPredictDurationMs());
            if (adPositionInfo.getLoadDurationMs() > 0L) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getLoadDurationMs());
            }
            if (adPositionInfo.getReqDelayMs() > 0L) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getReqDelayMs());
            }
            if (adPositionInfo.getStgTag() != null) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getStgTag());
            }
            if (!TextUtils.isEmpty(adPositionInfo.getModuleKey())) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getModuleKey());
            }

            // false leaves out the module id number that reportTiming and reportFailure include.
            putAdFields(jsonObject, adPositionInfo, false);

            putExtras(jsonObject, adPositionInfo);
            getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the composite key, expected price, preload flag, status, module label and position key.
     * The module id number is added only when the flag is true. The used flag is always added
     * last.
     */
    private static void putAdFields(JSONObject jsonObject, AdPositionInfo adPositionInfo, boolean isAddOtherFiled) throws JSONException {
        if (!TextUtils.isEmpty(adPositionInfo.getCompositeKey())) {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getCompositeKey());
        }
        // A negative expected price, such as -1.0, is left out. A price of 0.0 is still sent.
        if (adPositionInfo.getExpectedPrice() >= 0.0) {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getExpectedPrice());
        }
        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getPreloadFlag());
        // The status text and status index travel together, and both are left out when the text is
        // empty.
        if (!TextUtils.isEmpty(adPositionInfo.getStatusText())) {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getStatusText());
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getStatusIndex());
        }
        if (!TextUtils.isEmpty(adPositionInfo.getModuleLabel())) {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getModuleLabel());
        }
        if (!TextUtils.isEmpty(adPositionInfo.getCpPosKey())) {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getCpPosKey());
        }

        if (isAddOtherFiled) {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getModuleIdNum());
        }

        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adPositionInfo.getUsedFlag());
    }

    /**
     * Copies limit settings from the config bean onto ai. bean must be non-null. A non-empty limit
     * strategy sets limit type 7, and an empty one resets it to 0.
     */
    public static void applyLimitConfig(AdPositionInfo ai, PositionConfigBean bean) {
        if (!TextUtils.isEmpty(bean.getLimitStg())) {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + bean.getLimitStg());
            ai.setLimitStg(bean.getLimitStg());
            ai.setLimitType(7);
        } else {
            ai.setLimitType(0);
        }
        // The id and platform lists are set only when non-empty. Otherwise ai keeps whatever lists
        // it had before.
        if (bean.getLimitAdId() != null && bean.getLimitAdId().size() > 0) {
            if (AdSdk.isDebugMode()) {
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + JSON.toJSONString(bean.getLimitAdId()));
            }
            ai.setLimitAdIds(bean.getLimitAdId());
        }
        if (bean.getLimitPlatform() != null && bean.getLimitPlatform().size() > 0) {
            if (AdSdk.isDebugMode()) {
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                                + JSON.toJSONString(bean.getLimitPlatform()));
            }
            ai.setLimitPlatforms(bean.getLimitPlatform());
        }
    }

    /**
     * A JSONException while building the payload is swallowed and nothing is sent. The request
     * goes out under the same name used for the debug log.
     */
    public void sendEvent(String urlName, JSONObject jsonBody) {
        try {
            JSONObject jsonBodyAll = buildPayload(urlName, jsonBody);

            RequestManager2.getInstance(AdSdk.getApplication()).sendRequest(urlName, jsonBodyAll);

        } catch (JSONException js) {

        }
    }

    /**
     * Sends like sendEvent, then also hands the same full payload to ReportManager when the name
     * equals one of two decoded event names. If building the payload fails, neither send happens.
     */
    public void sendEventWithFallback(String urlName, JSONObject jsonBody) {
        try {
            JSONObject jsonBodyAll = buildPayload(urlName, jsonBody);
            RequestManager2.getInstance(AdSdk.getApplication()).sendRequest(urlName, jsonBodyAll);

            if (urlName.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) || urlName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                ReportManager.getInstance().report(AdSdk.getApplication(), urlName, jsonBodyAll);
            }
        } catch (JSONException js) {

        }
    }

    /**
     * Builds the full request body. It copies the shared parameters, adds network type, city and a
     * timestamp, merges the event body in, then sets three more fields. In debug mode it also logs
     * either the body or the whole payload.
     */
    private JSONObject buildPayload(String urlName, JSONObject jsonBody) throws JSONException {
        // The JSONObject map constructor copies the entries, so the puts below never touch the
        // shared read-only map.
        JSONObject jsonHeader = new JSONObject(commonParams);

        String netType = NetworkTypeLabel.getNetworkTypeName(AdSdk.getApplication());
        jsonHeader.put(StringDecoder.decode(new byte[]{}, new byte[]{}), netType);
        // ServiceLocator must return a non-null UserService here; this call has no null check,
        // unlike putDeviceFields. A null UserInfo only leaves the city value null.
        UserInfo user = ServiceLocator.get(UserService.class).getUserInfo();
        String locationCity = user != null ? user.getCurrentCity() : null;

        jsonHeader.put(StringDecoder.decode(new byte[]{}, new byte[]{}), locationCity);
        // java.sql.Timestamp.toString gives the JDBC escape format with fractional seconds, in the
        // default time zone.
        jsonHeader.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new Timestamp(System.currentTimeMillis()).toString());


        //merge json
        DeviceInfoCollector.copyJson(jsonBody, jsonHeader);
        // These three keys are written after the body is merged, so they keep these values even if
        // the body carried the same keys. The boolean is true only when the network type name
        // equals a decoded value.
        jsonHeader.put(StringDecoder.decode(new byte[]{}, new byte[]{}), netType.equals(StringDecoder.decode(new byte[]{}, new byte[]{})));
        jsonHeader.put(StringDecoder.decode(new byte[]{}, new byte[]{}), netType);
        jsonHeader.put(StringDecoder.decode(new byte[]{}, new byte[]{}), true);

        if (AdSdk.isDebugMode())//非debug模式不输出日志
        {
            JSONObject jsonLog = new JSONObject();
            // Names with a decoded prefix log only the event body; all others log the whole merged
            // payload.
            if (urlName.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                jsonLog.put(urlName, jsonBody);
            } else {
                jsonLog.put(urlName, jsonHeader);
            }
            AppLogger.logDebug(logTag, JsonUtils.formatJson(jsonLog.toString()));
        }
        // The returned object is a fresh payload for each call, and senders may keep or forward
        // it.
        return jsonHeader;
    }

    /**
     * Returns true only when the code is in errorMessages and errMsg matches its entry. Examples:
     * code 200 with any message gives true because its entry is empty. A code not in the map gives
     * false. A single-message entry needs exact, case-sensitive equality. A null errMsg matches
     * only an empty entry.
     */
    private static boolean isIgnoredError(int nErrCode, String errMsg) {
        if (errorMessages.containsKey(nErrCode)) {
            String message = errorMessages.get(nErrCode);
            if (TextUtils.isEmpty(message)) {
                return true;
            } else if (message != null) {
                if (message.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    // String.split takes a regular expression, so the decoded separator is read as
                    // a pattern. Matching is exact on each piece, with no trimming.
                    String[] messages = message.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    for (String msg : messages) {
                        if (msg.equals(errMsg)) {
                            return true;
                        }
                    }
                } else {
                    boolean isHas = message.equals(errMsg);
                    return isHas;
                }
            }
        }
        return false;
    }

    /**
     * Same body as reportMinimal, sent under its own decoded event name.
     */
    public static void reportSimple(AdPositionInfo ai) {
        if (ai == null) return;
        JSONObject o = new JSONObject();
        putCoreFields(ai, o);
        putExtras(o, ai);
        getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), o);
    }

    /**
     * Core fields plus prediction id, request id and prediction duration. A put failure drops the
     * event.
     */
    public static void reportLight(AdPositionInfo ai) {
        if (ai == null) return;
        JSONObject o = new JSONObject();
        try {
            putCoreFields(ai, o);
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRequestId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictDurationMs());
            putExtras(o, ai);
            getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like reportLight, with the caller's count added under its own key.
     */
    public static void reportWithCount(AdPositionInfo ai, int count) {
        if (ai == null) return;
        JSONObject o = new JSONObject();
        try {
            putCoreFields(ai, o);
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRequestId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictDurationMs());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), count);
            putExtras(o, ai);
            getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the device fields first, then the slot, source, strategy, crowd, module, price, cache
     * and bidding fields. Many optional strings are skipped when empty. Like putDeviceFields, it
     * catches JSONException itself, so a failed put stops the remaining fields but never the
     * caller's send.
     */
    private static void putCoreFields(AdPositionInfo ai, JSONObject o) {
        putDeviceFields(ai, o);
        try {
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getSlotCount());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getSourceType());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getCpPosId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getCpEcpm());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getStgId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getStgNameText());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getCrowdId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getAdPosType());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getModuleName());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getAdPosDesc());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getAdSourceType());
            if (!TextUtils.isEmpty(ai.getReqTime())) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getReqTime());
            }
            // -1 means no elapsed time, and that key is left out. 0 and positive values are sent.
            long elapsedMs = ai.getElapsedMs();
            if (elapsedMs != -1L) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), elapsedMs);
            }
            if (!TextUtils.isEmpty(ai.getUsedFlagText())) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getUsedFlagText());
            }
            if (!TextUtils.isEmpty(ai.getCacheName())) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getCacheName());
            }
            if (!TextUtils.isEmpty(ai.getEcpmMark())) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getEcpmMark());
            }
            if (!TextUtils.isEmpty(ai.getExtraText())) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getExtraText());
            }
            if (!TextUtils.isEmpty(ai.getExtraTag())) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getExtraTag());
            }
            if (!TextUtils.isEmpty(ai.getAutoFill())) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getAutoFill());
            }
            if (!TextUtils.isEmpty(ai.getPredictMapRaw())) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictMapRaw());
            }
            if (!TextUtils.isEmpty(ai.getAdPosName())) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getAdPosName());
            }
            if (!TextUtils.isEmpty(ai.getPredictSummary())) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictSummary());
            }
            if (ai.getPredictMap() != null) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictMap());
            }
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getEcpmValue());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getLossCount());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getAdLayer());
            String useLocalStgReason = ai.getUseLocalStgReason();
            if (!TextUtils.isEmpty(useLocalStgReason)) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), useLocalStgReason);
            }
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getAutoStrategy());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getCacheState());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getHasBidResult());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getMaxLoadMs());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getSecondaryText());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPrimaryText());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getBidType());
            if (!TextUtils.isEmpty(ai.getRequestToken())) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRequestToken());
            }
            // The target type is sent only together with a non-empty target id. The link type and
            // link id below follow the same rule.
            if (!TextUtils.isEmpty(ai.getTargetId())) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getTargetType());
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getTargetId());
            }
            if (!TextUtils.isEmpty(ai.getLinkId())) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getLinkType());
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getLinkId());
            }
            // The bid price is added only when the config's fallback switch is on and the price is
            // non-null. The sort level is sent either way.
            boolean factorEnabled = AdConfigManager3.getInstance().isFallbackEnabled();
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getSortLevel());
            if (factorEnabled) {
                Double factor = AdConfigManager3.getBidPrice();
                if (factor != null) {
                    o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), factor.doubleValue());
                }
            }
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictEcpmSummary());
            if (!TextUtils.isEmpty(ai.getDefaultStrategy())) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getDefaultStrategy());
            }
            if (!TextUtils.isEmpty(ai.getEcpmBase())) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getEcpmBase());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a failed or finished load with error details, failure bookkeeping, optional record
     * fields and device flags from DeviceInfoUtils2 and NetworkUtils2. record may be null, and its
     * fields are then skipped. ai must not be null. A put failure drops the event.
     */
    public static void reportFailure(AdPositionInfo ai, DownloadRecord record, int error_code, String error_message) {
        if (ai == null) return;
        JSONObject o = new JSONObject();
        try {
            putCoreFields(ai, o);
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), error_code);
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), error_message);
            if (!TextUtils.isEmpty(ai.getFailStgId())) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getFailStgId());
            }
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPriorityLevel());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getFailCode());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRequestId());
            if (ai.getAdSlotList() != null) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getAdSlotList());
            }
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getLoadCostMs());
            // A floor price of -1.0 means none and is left out. A retry count is sent only when
            // positive.
            if (ai.getFloorPrice() != -1.0) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getFloorPrice());
            }
            long retryCount = ai.getRetryCount();
            if (retryCount > 0L) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), retryCount);
            }
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRequestCount());
            if (!TextUtils.isEmpty(ai.getReqTime())) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getReqTime());
            }
            // Host and success come from the record only when it is present, with a non-empty host
            // and a non-null success value.
            if (record != null) {
                if (!TextUtils.isEmpty(record.getHost())) {
                    o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getHost());
                }
                if (record.getSuccess() != null) {
                    o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getSuccess());
                }
            }
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getFailCount());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getFailList());
            if (ai.getPredictResult() != null) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictResult());
            }
            if (ai.getFailDetail() != null) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getFailDetail());
            }
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils2.getImei(AdSdk.getApplication()));
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils2.isSecureFlagEnabled(AdSdk.getApplication()));
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), NetworkUtils2.hasSpecialNetworkInterface());
            if (ai.getStgTag() != null) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getStgTag());
            }
            // Here the extras are merged before putAdFields, so the ad fields are written after
            // the extras and take precedence for any shared key. Most other methods merge the
            // extras last.
            putExtras(o, ai);
            putAdFields(o, ai, true);

            // Code 200 selects one decoded event name and any other code selects another. The body
            // is identical in both cases.
            if (error_code == 200) {
                getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), o);
            } else {
                getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), o);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a load result with its code. The message and extra are included only when non-empty,
     * alongside the failure bookkeeping, ids, slot list and floor price.
     */
    public static void reportLoadResult(AdPositionInfo ai, String extra, int code, String message) {
        if (ai == null) return;
        JSONObject o = new JSONObject();
        try {
            putCoreFields(ai, o);
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
            if (!TextUtils.isEmpty(message)) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
            }
            if (!TextUtils.isEmpty(extra)) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
            }
            if (!TextUtils.isEmpty(ai.getFailStgId())) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getFailStgId());
            }
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPriorityLevel());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getFailCode());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRequestId());
            if (ai.getAdSlotList() != null) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getAdSlotList());
            }
            if (ai.getFloorPrice() != -1.0) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getFloorPrice());
            }
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getFailCount());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getFailList());
            putExtras(o, ai);
            getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Core fields plus ranking, prediction and request ids, and the uptime-based elapsed time.
     */
    public static void reportStandard(AdPositionInfo ai) {
        if (ai == null) return;
        JSONObject o = new JSONObject();
        try {
            putCoreFields(ai, o);
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getSortRank());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRankKey());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRequestId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getElapsedUptimeMs());
            putExtras(o, ai);
            getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like reportDetailed, but without the predict name.
     */
    public static void reportWithDetails(AdPositionInfo ai) {
        if (ai == null) return;
        JSONObject o = new JSONObject();
        try {
            putCoreFields(ai, o);
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getSortRank());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRankKey());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRequestId());
            if (ai.getAdSlotList() != null) {
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getAdSlotList());
            }
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getElapsedMsSinceLoad());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getCacheHit());
            putExtras(o, ai);
            getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * ri must be non-null when ai is non-null; its count and label are read with no check.
     */
    public static void reportWithSource(AdPositionInfo ai, ReportInfo ri) {
        if (ai == null) return;
        JSONObject o = new JSONObject();
        try {
            putCoreFields(ai, o);
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ri.getCount());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ri.getLabel());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getPredictId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getRequestId());
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.getElapsedUptimeMs());
            putExtras(o, ai);
            getInstance().sendEventWithFallback(StringDecoder.decode(new byte[]{}, new byte[]{}), o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The body is empty, so calls have no effect and send nothing.
     */
    public static void reportSkipped(AdPositionInfo ai) {
    }

}
