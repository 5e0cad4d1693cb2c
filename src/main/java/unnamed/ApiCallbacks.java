package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 网络请求的回调：成功时收到解析后的结果，失败时收到错误。两者都是 Volley 的监听器，可直接交给 Volley 的请求。
 */
public final class ApiCallbacks {

    private ApiCallbacks() {
    }

    public interface SuccessCallback<T> extends Response.Listener<T> {
        void onSuccess(T response);

        @Override
        default void onResponse(T response) {
            onSuccess(response);
        }
    }

    /**
     * Volley's success listener, as the order requests take it.
     */
    public interface SuccessListener<T> extends Response.Listener<T> {
    }

    public interface ErrorListener extends Response.ErrorListener {
        void onError(VolleyError error);

        @Override
        default void onErrorResponse(VolleyError error) {
            onError(error);
        }
    }
}
