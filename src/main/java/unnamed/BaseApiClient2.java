package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * 业务接口客户端基类：请求进入 Volley 队列，地址由服务名拼出
 */
public abstract class BaseApiClient2 {

    protected final Context context;

    protected final RequestQueue requestQueue;

    public BaseApiClient2(Context context) {
        this.context = context;
        this.requestQueue = VolleyQueues.getContextQueue(context);
    }

    /**
     * 服务名：地址中主机之后、接口路径之前的一段
     */
    public abstract String getBaseUrl();
}
