package unnamed;

import android.content.Context;

/**
 * 请求广告全局配置（GlobalConfigApi），把结果转给 ResultCallback2
 */
public class PolicyRequester {

    private static volatile PolicyRequester instance;

    private final GlobalConfigApi api;

    private PolicyRequester(Context context) {
        api = new GlobalConfigApi(context.getApplicationContext());
    }

    public static PolicyRequester getInstance(Context context) {
        if (instance == null) {
            synchronized (PolicyRequester.class) {
                if (instance == null) {
                    instance = new PolicyRequester(context);
                }
            }
        }
        return instance;
    }

    public void requestPolicy(ResultCallback2<AdConfig3> callback) {
        api.requestGlobalConfig(
                config -> {
                    if (callback != null) {
                        callback.onSuccess(config);
                    }
                },
                error -> {
                    if (callback != null) {
                        callback.onError(error != null ? error.getMessage() : null);
                    }
                });
    }
}
