package com.syvetor.basis.componentprovider.account.other;

/**
 * Progress of a login started by style (LoginApi.loginWithWechat): started, or failed/cancelled.
 */
public interface LoginCallback {

    enum LOGIN_STYLE {
        WEIXIN
    }

    void onLoginStart(LOGIN_STYLE style);

    void onError();
}
