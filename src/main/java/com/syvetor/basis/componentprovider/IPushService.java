package com.syvetor.basis.componentprovider;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The push service, routed at "/base/service/push": takes the push messages that open the app. */
public interface IPushService extends IProvider {
    void init(Application application);
}
