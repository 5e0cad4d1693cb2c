package unnamed;

import com.yao.guang.base.beans.UserInfo;

import org.json.JSONObject;

/**
 * The user service: the logged-in user's information, its loading and the reports tied to it.
 * Implemented by {@link UserSessionManager}.
 */
public interface UserService {

    UserInfo getUserInfo();

    /**
     * Whether the user has bound WeChat (logged in through it).
     */
    boolean isBindWeixin();

    /**
     * The user's creation time on the server (or the one set locally).
     */
    long getEffectiveTime();

    void refreshUser();

    void addPendingListener(UserListener listener);

    void setNestedFlag(boolean enabled);

    /**
     * Loads the user information (cached for a while), telling the server's reachability to the config.
     */
    void loadUserInfo(ApiCallbacks.SuccessCallback<UserInfo> successCallback, ApiCallbacks.ErrorListener errorListener);

    void loginByCode(ItemInfo itemInfo, ApiCallbacks.SuccessCallback<UserInfo> successCallback,
            ApiCallbacks.ErrorListener errorListener);

    void requestSmsCode(String value, ApiCallbacks.SuccessCallback<JSONObject> successCallback,
            ApiCallbacks.ErrorListener errorListener);
}
