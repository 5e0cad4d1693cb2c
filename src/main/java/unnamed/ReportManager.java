package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * 把 SDK 的事件转交宿主的事件上报实现：其类在 AdConfig4 里配置（hostComponent），首次上报时创建实例；未配置时不上报
 */
public class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();

    private EventReporterApi reporter;

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void report(Context context, String eventName, JSONObject params) {
        EventReporterApi api = getReporter();
        if (api != null) {
            api.reportEvent(context, eventName, params);
        }
    }

    private synchronized EventReporterApi getReporter() {
        if (reporter == null) {
            AdConfig4 config = AdSdk.getConfig();
            Class<? extends EventReporterApi> cls = config != null ? config.getApiClass() : null;
            if (cls != null) {
                try {
                    reporter = cls.newInstance();
                } catch (Exception e) {
                    AppLogger.logThrowable(StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                }
            }
        }
        return reporter;
    }
}
