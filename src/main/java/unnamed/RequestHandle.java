package unnamed;

import com.android.volley.Request;

/**
 * 已加入请求队列的请求的句柄。
 */
public final class RequestHandle {

    private final Request<?> request;

    private RequestHandle(Request<?> request) {
        this.request = request;
    }

    public static RequestHandle wrap(Request<?> request) {
        return new RequestHandle(request);
    }
}
