package com.syvetor.basis.componentprovider;

import com.yao.guang.base.beans.UserInfo;

import unnamed.ServiceLocator;
import unnamed.UserService;

/** The signed-in account, as the other modules read it. */
public interface IAccountProvider {

    String getAccessToken();

    /** The WeChat open id of the signed-in user, if the account is bound to WeChat. */
    default String getOpenId() {
        UserService userService = ServiceLocator.get(UserService.class);
        UserInfo userInfo = userService != null ? userService.getUserInfo() : null;
        return userInfo != null ? userInfo.getWeixinOpenId() : null;
    }

    /** The signed-in user's id, as the user service holds it. */
    default String getUserId() {
        return unnamed.AdSdk.getUserId();
    }
}
