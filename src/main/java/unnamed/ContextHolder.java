package unnamed;

import org.json.JSONObject;

/**
 * 统计数据的发送端：{@link DelayedFlushLogger} 把攒下的一批事件交给它发出
 */
public interface ContextHolder {

    String getTag();

    /**
     * 发出一批事件
     */
    void uploadOrReport(JSONObject jSONObject);
}
