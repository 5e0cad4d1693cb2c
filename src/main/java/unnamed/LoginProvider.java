/*
 * Resolves an Activity from a caller's Context and starts, or ends, a login through WeixinAuth or
 * AlipayLoginHelper, reporting results through callbacks. One process-wide instance serves three
 * login interfaces. The Activity lookup tries ActivityUtils first and then falls back to the top
 * of ActivityStackManager. Most entry points check a permission through AppHelper before
 * delegating. loginWithWechat goes through startLogin and adapts its DownloadCallback results into
 * the caller's LoginCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.componentprovider.account.other.LoginCallback;

public class LoginProvider implements WeixinLoginApi, LoginApi, AlipayLoginApi {
    /**
     * Private so that only SingletonHolder can build the instance.
     */
    private LoginProvider(){}

    /**
     * INSTANCE is created when this holder class is first initialized, and JVM class
     * initialization runs once and thread-safely, so no locking is needed.
     */
    public static class SingletonHolder {
        private static final LoginProvider INSTANCE = new LoginProvider();

        private SingletonHolder() {}

        public static LoginProvider getInstance() {
            return INSTANCE;
        }
    }

    public static LoginProvider getInstance() {
        return LoginProvider.SingletonHolder.getInstance();
    }

    /**
     * A null Context, or no Activity to be found, returns without calling loginCallback, so the
     * caller gets no result at all in that case.
     */
    @Override
    public void startLogin(Context activity, DownloadCallback loginCallback) {
        if (activity == null) {
            return;
        }
        // getActivityByContext unwraps the Context to its Activity; when that fails, the topmost
        // tracked Activity is used instead.
        Activity validActivity = ActivityUtils.getActivityByContext(activity);
        if (validActivity == null) {
            validActivity = ActivityStackManager.getInstance().getTopActivity();
            if (validActivity == null) return;
        }

        // When the permission check fails, loginCallback gets onError and WeixinAuth is never
        // reached.
        if (!AppHelper.isPermissionGrantedWithContext(validActivity)) {
            loginCallback.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        WeixinAuth.authorize(validActivity, loginCallback);
    }

    /**
     * Takes the same Activity lookup as startLogin but has no permission check before
     * WeixinAuth.logout.
     */
    @Override
    public void startLoginFlow(Context context, DownloadCallback loginCallback) {
        if (context == null) {
            return;
        }
        Activity validActivity = ActivityUtils.getActivityByContext(context);
        if (validActivity == null) {
            validActivity = ActivityStackManager.getInstance().getTopActivity();
            if (validActivity == null) return;
        }

        WeixinAuth.logout(validActivity, loginCallback);
    }

    @Override
    public void loginWithWechat(String loginStyle, Context activity,
                                @Nullable final LoginCallback l) {
        // This check uses the raw Context, and on failure it returns before onLoginStart, so l
        // hears nothing at all.
        if (!AppHelper.isPermissionGrantedWithContext(activity)) {
            return;
        }
        if (l != null) {
            l.onLoginStart(LoginCallback.LOGIN_STYLE.WEIXIN);
        }
        // Error and cancel both reach l as onError(); success only runs the superclass handler, so
        // l gets no success call from here.
        startLogin(activity, new SimpleDownloadCallback() {
            @Override
            public void onError(String err) {
                super.onError(err);
                if (l != null) l.onError();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                if (l != null) l.onError();
            }

            @Override
            public void onSuccess(AccountParams result) {
                super.onSuccess(result);
            }
        });
    }

    @Override
    public void startPhoneLogin(Context context, AlipayAuthCallback l) {
        if (context == null) {
            return;
        }
        Activity validActivity = ActivityUtils.getActivityByContext(context);
        if (validActivity == null) {
            validActivity = ActivityStackManager.getInstance().getTopActivity();
            if (validActivity == null) return;
        }
        // Unlike startLogin, this uses the no-argument permission check, which does not depend on
        // the resolved Activity.
        if (!AppHelper.isPermissionGranted()) {
            l.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        AlipayLoginHelper.loginWithAlipay(validActivity, l);
    }

    @Override
    public void prefetchLogin(Context context, AlipayAuthCallback alipayAuthCallback) {
    }


}
