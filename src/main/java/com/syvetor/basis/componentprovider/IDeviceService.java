package com.syvetor.basis.componentprovider;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The device-id service, routed at "/base/service/device": gathers the device's ids at start. */
public interface IDeviceService extends IProvider {
    void init(Application application);
}
