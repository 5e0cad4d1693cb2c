/*
 * Sends device reports and error messages as JSON requests to URLs built from the base URL, and
 * mirrors them as tracked events. sendReport collects device, network and optional location fields
 * and registers a config listener that gathers enabled keys. It then waits for an asynchronous
 * black-box value, and sendEvent adds that value and the gathered keys and posts the request.
 * After each send, updateSyncTime compares the time passed in with the last value, which is loaded
 * from preferences when the object is built, and persists and tracks it only when it changed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter8 extends BaseApiClient {
    /**
     * Preferences are opened on the SDK's application object, not on the context passed to the
     * constructor.
     */
    private PrefStore prefs = new PrefStore(AdSdk.getApplication(), StringDecoder.decode(new byte[]{},
            new byte[]{}));
    /**
     * Field initializers run before the constructor body, so each instance reads the last sync
     * time from storage once.
     */
    private long lastSyncTime = this.prefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));

    public EventReporter8(Context context) {
        super(context);
    }

    private void sendEvent(JSONObject reportJson, Set<String> allKeys, String sendUrl, ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorListener errorListener, final long currentTime, String response) {
        try {
            // The black-box value is added only when it is non-empty; the report is still sent
            // without it.
            if (!TextUtils.isEmpty(response)) {
                reportJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), response);
            }
            JSONArray keysArray = new JSONArray();
            int i = 0;
            // The keys are whatever the config listener had added by the time this runs, and the
            // set holds each key once.
            for (String key : allKeys) {
                keysArray.put(i, key);
                i++;
            }
            reportJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), keysArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AdSdk.isDebugMode()) {
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + reportJson.toString());
        }
        ((JsonRequestFactory) JsonRequestFactory.create(this.context).setUrl(sendUrl).setJsonParams(reportJson).setListener(successCallback).setErrorListener(errorListener).setRetryCount(1).build()).send();
        // The sync time is updated once send() returns, regardless of how the request later turns
        // out.
        updateSyncTime(currentTime);
    }

    private void updateSyncTime(long syncTime) {
        // sendReport passes the first-install time here, so repeated reports with the same install
        // time neither rewrite the preference nor track another event.
        if (syncTime != this.lastSyncTime) {
            this.lastSyncTime = syncTime;
            this.prefs.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), syncTime);
            JSONObject syncJson = new JSONObject();
            try {
                String source = AdSdk.getSdkSource();
                syncJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), source);
                // The tracked event carries the SDK source and the sync time formatted by
                // DateFormatUtils.
                syncJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DateFormatUtils.formatMillis(this.lastSyncTime, null));
                EventTracker eventTracker = EventTracker.getInstance();
                eventTracker.onEventWithData(StringDecoder.decode(new byte[]{}, new byte[]{}), syncJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String buildUrl(String id) {
        return DeviceInfoHelper.buildToken(DeviceInfoHelper.resolveKeySeven(), getBaseUrl(), id);
    }

    public void sendMessage(String error) {
        String url = buildUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            JSONObject errorReport = new JSONObject();
            // The error report pairs a fixed true flag with the raw error text.
            errorReport.put(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            errorReport.put(StringDecoder.decode(new byte[]{}, new byte[]{}), error);
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + error);
            ((JsonRequestFactory) JsonRequestFactory.create(this.context).setUrl(url).setJsonParams(errorReport).setRetryCount(1).build()).send();
            JSONObject data = new JSONObject();
            try {
                String source = AdSdk.getSdkSource();
                data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), source);
                data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), error);
                EventTracker eventTracker = EventTracker.getInstance();
                eventTracker.onEventWithData(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendReport(final ApiCallbacks.SuccessCallback<JSONObject> successCallback, final ApiCallbacks.ErrorListener errorListener) {
        String sendUrl = buildUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            final JSONObject reportJson = new JSONObject();
            // The install time is a report field and, through j, also the value later handed to
            // updateSyncTime.
            long time = DeviceInfoUtils2.getFirstInstallTime(this.context);
            reportJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), time);
            String webAgent = DeviceInfoUtils2.getWebUserAgent();
            String dvcAgent = DeviceInfoUtils2.getSystemPropertyValue();
            if (!TextUtils.isEmpty(webAgent)) {
                // Agent strings are percent-encoded before they are stored in the report.
                reportJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(webAgent));
            }
            if (!TextUtils.isEmpty(dvcAgent)) {
                reportJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(dvcAgent));
            }
            // Location is read only when the SDK config enables it and is skipped when no fix
            // comes back; ll[0] and ll[1] go to separate fields.
            if (AdSdk.getConfig().isLocationEnabled()) {
                double[] ll = DeviceInfoUtils2.getLocation(this.context);
                if (ll != null) {
                    reportJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ll[0]);
                    reportJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ll[1]);
                }
            }
            reportJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils2.getSimOperator4(this.context));
            reportJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils2.isSecureFlagEnabled(this.context));
            reportJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), NetworkUtils2.hasSpecialNetworkInterface());
            reportJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils2.isSimCardReady());
            String selectedKey = ConfigManager2.getInstance().getSelectedKey();
            if (!TextUtils.isEmpty(selectedKey)) {
                JSONArray selectedKeys = new JSONArray();
                selectedKeys.put(selectedKey);
                reportJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), selectedKeys);
            }
            reportJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
            final Set<String> finalKeys = new HashSet<>();
            // Whenever the listener fires, it adds the enabled keys to finalKeys, a set it shares
            // with the black-box callback below.
            ConfigManager2.getInstance().registerListener(this.context, new ConfigManager2.Listener2() {
                public void onResult(String key) {
                    finalKeys.addAll(ConfigManager2.getInstance().getEnabledKeys());
                }
            });
            // Final copies let the anonymous callback capture these values.
            final String str = sendUrl;
            final long j = time;
            final ApiCallbacks.ErrorListener errorListener2 = errorListener;
            final ApiCallbacks.SuccessCallback<JSONObject> successCallback2 = successCallback;
            // Nothing is sent until the black-box value arrives, so if that callback never fires,
            // no request goes out and neither caller callback runs.
            BlackBoxManager.requestBlackBox(new BlackBoxManager.BlackBoxCallback() {
                public void onResult(String blackBoxValue) {
                    EventReporter8.this.sendEvent(reportJson, finalKeys, str, successCallback2, errorListener2, j, blackBoxValue);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
