package com.syvetor.basis.componentprovider;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The host app's SDK-facing service, routed at "/base/service/app": channel, user token, preloading. */
public interface IAppService extends IProvider {
    String getChannel();

    String getUserToken();

    void preload();
}
