package unnamed;

import com.yao.guang.base.beans.UserInfo;

import org.json.JSONObject;

/**
 * The user service: the logged-in user's information, its loading and the reports tied to it.
 */
public interface UserService {

    UserInfo getUserInfo();

    boolean isLoggedIn();

    long getLastActiveMillis();

    long getLastShowTime();

    void refresh();

    void addListener(UserListener listener);

    void setNestedFlag(boolean enabled);

    void fetchUserInfo(ApiCallbacks.SuccessCallback<UserInfo> successCallback, ApiCallbacks.ErrorListener errorListener);

    void fetchUserInfo(ItemInfo itemInfo, ApiCallbacks.SuccessCallback<UserInfo> successCallback,
            ApiCallbacks.ErrorListener errorListener);

    void reportUserId(String id, ApiCallbacks.SuccessCallback<JSONObject> successCallback,
            ApiCallbacks.ErrorListener errorListener);
}
