package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * 宿主提供的事件上报实现（AdConfig4 里配置其类，SDK 按需创建并上报事件）
 */
public interface EventReporterApi {

    void reportEvent(Context context, String eventName, JSONObject paramObject);
}
