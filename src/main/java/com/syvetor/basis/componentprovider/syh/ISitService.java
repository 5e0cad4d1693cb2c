package com.syvetor.basis.componentprovider.syh;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.syvetor.basis.componentprovider.syh.bean.MdidInfoBean;

/** The syh module's device-id service, routed at "/syh/service/sit": MSA ids and the encoded device id. */
public interface ISitService extends IProvider {

    MdidInfoBean getMdidInfo();

    String encodeDeviceId(String deviceId);
}
