package com.syvetor.basis.componentprovider;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The host's config service, routed at "/base/service/config". */
public interface IConfigService extends IProvider {

    /** 远端下发的开关；未下发时为 null，由本地记录决定 */
    Boolean getRemoteFlag();
}
