package com.syvetor.basis.componentprovider;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

import unnamed.AdSdkParams;

/**
 * An SDK the app starts in two steps: pre-initialised in restricted mode before the user agreement is signed,
 * initialised once it is (primary: "/base/service/sdk", secondary: "/syh/service/sdk").
 */
public interface ISdkService extends IProvider {
    void preInit(Application application, AdSdkParams params);

    void init(Application application, AdSdkParams params);

    void setRestrictedMode(Application application, boolean restricted);

    void setDebugAccountId(String accountId);

    int getSDKVersionCode();

    String getSDKVersionName();
}
