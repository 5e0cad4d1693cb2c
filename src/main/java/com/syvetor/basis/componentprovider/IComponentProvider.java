package com.syvetor.basis.componentprovider;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The host's component provider, routed at "/base/service/provider": its switch, channel and component info. */
public interface IComponentProvider extends IProvider {

    /** 组件是否开启 */
    boolean isEnabled();

    /** 组件信息（崩溃上报、设备信息里带上） */
    String getComponentInfo();

    /** 宿主指定的渠道号，没有时为空 */
    String getChannelId();

    /** 宿主广告加载的等待时长（毫秒） */
    long getTimeout();
}
