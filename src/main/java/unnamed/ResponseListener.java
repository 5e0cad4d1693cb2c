package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.yao.guang.base.beans.UserInfo;

/**
 * Listener of the login: the login result, WeChat's raw response and the user information loaded after it.
 */
public interface ResponseListener {

    void onResult(ItemInfo itemInfo);

    void onResp(BaseResp resp);

    void onUserInfo(UserInfo userInfo);
}
