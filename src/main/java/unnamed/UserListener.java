package unnamed;

import com.yao.guang.base.beans.UserInfo;

/**
 * Told when the user's information is ready or could not be loaded.
 */
public interface UserListener {

    void onUserReady(UserInfo userInfo);

    void onUserFailed(String message);
}
