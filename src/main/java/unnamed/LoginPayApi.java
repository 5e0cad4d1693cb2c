package unnamed;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * The login and pay service.
 */
public interface LoginPayApi {

    void addListener(ResponseListener listener);

    void login(Context context, int tempFrom, ResponseListener listener);

    void pay(Context context, String orderInfo, PayCallback payCallback);

    void dispatchLoginResult(int tempFrom, ItemInfo result);

    void handleWxResponse(int tempFrom, BaseResp baseResp);
}
