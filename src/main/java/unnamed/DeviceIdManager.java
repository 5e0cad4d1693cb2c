package unnamed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import org.json.JSONObject;

public class DeviceIdManager{

    private String pendingId;

    private static volatile DeviceIdManager instance;
    private Context context;
    private int retryCount = 0;

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    public void init(Application app, AdConfig4 config) {
        String key = config.getNameOrDefault();
        if (TextUtils.isEmpty(key)) {
            QueryIdCallback l = config.getListener();
            if (l != null) {
                l.onQueryIdResult(false, null);
            }
            AppLogger.logWarn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        this.context = app;
        String cached = new PrefStore(app, StringDecoder.decode(new byte[]{}, new byte[]{})).getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(cached)) {
            AdSdk.withParam(cached);
        }
        Main.init(app, key);
        Main.setConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Main.setConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestQueryId();
    }

    public void resendPending() {
        if (!TextUtils.isEmpty(pendingId)) {
            sendToServer(pendingId);
            pendingId = null;
        }
    }

    private void requestQueryId() {
        Main.getQueryID(context, AdSdk.getAppKey(), null, 1, this::handleQueryId);
    }

    private void handleQueryId(String queryID) {
        boolean empty = TextUtils.isEmpty(queryID);
        // an id made only of '0' characters counts as invalid
        boolean valid = false;
        if (!empty) {
            char[] chars = queryID.trim().toCharArray();
            for (char c : chars) {
                if (c != '0') {
                    valid = true;
                    break;
                }
            }
        }
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + queryID);

        if (!valid) {
            String err = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), err);
            if (AdSdk.isDebugMode() && DeviceInfoUtils2.isNetworkConnected(context)) {
                AdEventReporter.report(context, err, true);
            }
            if (++retryCount <= 1) {
                requestQueryId();
                return;
            }
        } else {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            checkAndStoreId(queryID);
        }
        QueryIdCallback l = AdSdk.getConfig().getListener();
        if (l != null) {
            l.onQueryIdResult(valid, AdSdk.getParamCache().getValue());
        }
        AdLogger.logSwitchState(valid);
    }

    private void checkAndStoreId(String id) {
        String current = AdSdk.getParamCache().getValue();
        if (!id.equals(current)) {
            AdSdk.withParam(id);
            if (ServiceLocator.get(UserService.class).getUserInfo() == null) {
                this.pendingId = id;
                AppLogger.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            sendToServer(id);
        } else {
            AppLogger.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    private void sendToServer(String id) {
        ServiceLocator.get(UserService.class).requestSmsCode(id,
                response -> onReportSuccess(id, response),
                error -> AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + error.networkResponse));
    }

    private void onReportSuccess(String id, JSONObject response) {
        new PrefStore(context, StringDecoder.decode(new byte[]{}, new byte[]{}))
                .putString(StringDecoder.decode(new byte[]{}, new byte[]{}), id);
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
