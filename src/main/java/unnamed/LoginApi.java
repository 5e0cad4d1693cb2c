package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import com.syvetor.basis.componentprovider.account.other.LoginCallback;

/**
 * Login of the app's account in a given style.
 */
public interface LoginApi {

    void loginWithWechat(String loginStyle, Context activity, @Nullable LoginCallback l);
}
