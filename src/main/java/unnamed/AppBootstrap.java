/*
 * Supplies the app-level config hooks: the login check always reports an error, the city comes
 * from the user service's stored user, and platform and channel types are both -1.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.yao.guang.base.beans.UserInfo;

public class AppBootstrap extends BaseApplicationDelegate implements AdConfigService {
    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
    }

    @Override
    public void checkLoginState(Context context, ResultCallback2<Boolean> callback) {
        // A null callback means the check is silently dropped.
        if (callback != null) {
            callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public String getCityName() {
        UserInfo user = ServiceLocator.get(UserService.class).getUserInfo();
        return user != null ? user.getCurrentCity() : null;
    }

    @Override
    public int getPlatformType(Context context) {
        return -1;
    }

    @Override
    public int getChannelType(Context context) {
        return -1;
    }
}
