package com.syvetor.basis.componentprovider;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The host's client service, routed at "/base/service/csi": the ids the device info carries. */
public interface ICsiService extends IProvider {

    String getClientId();

    String getProviderId();
}
