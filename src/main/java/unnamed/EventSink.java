package unnamed;

import org.json.JSONObject;

/**
 * 统计事件的去处：记下事件，需要时一次发出
 */
public interface EventSink {

    /**
     * 发出已记下的事件
     */
    void flush();

    /**
     * 记下一个事件
     */
    void track(String eventName, JSONObject properties);
}
