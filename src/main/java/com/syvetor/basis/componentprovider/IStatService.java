package com.syvetor.basis.componentprovider;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The start statistics, routed at "/base/service/stat": app opened, user logged in. */
public interface IStatService extends IProvider {
    void openApp();

    void reportLogin();
}
