package com.syvetor.basis.componentprovider;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The sync service, routed at "/base/service/sync": resumes the SDK's pending work at start. */
public interface ISyncService extends IProvider {
    void sync();
}
