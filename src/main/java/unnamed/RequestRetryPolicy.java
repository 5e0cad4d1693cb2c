package unnamed;

import com.android.volley.DefaultRetryPolicy;

/**
 * 请求的重试策略：超时时长、最多重试次数、每次重试超时时长的放大倍数。
 */
public class RequestRetryPolicy extends DefaultRetryPolicy {

    public RequestRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
