package com.syvetor.basis.componentprovider;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The launch service, routed at "/base/service/launch": joins the app's launch to the SDK, refreshes its state. */
public interface ILaunchService extends IProvider {
    void attach(Application application);

    void refresh();
}
