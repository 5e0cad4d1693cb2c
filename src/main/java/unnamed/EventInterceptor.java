package unnamed;

import org.json.JSONObject;

/**
 * 事件拦截器：判断一个事件是否不再上报
 */
public interface EventInterceptor {

    /**
     * @return true 时拦截该事件
     */
    boolean shouldBlock(String eventName, JSONObject properties);
}
