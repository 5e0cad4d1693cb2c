package com.syvetor.basis.componentprovider;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The background work started once the user agreement is signed, routed at "/base/service/background". */
public interface IBackgroundService extends IProvider {
    void start();
}
