package com.syvetor.basis.componentprovider;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The host's info service, routed at "/base/service/info": the account info the SDK reads. */
public interface IInfoService extends IProvider {

    InfoBean getInfo();
}
