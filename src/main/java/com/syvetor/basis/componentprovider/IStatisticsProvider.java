package com.syvetor.basis.componentprovider;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.json.JSONObject;

/** The host's statistics service, routed at "/base/service/statistics": takes the SDK's tracked events. */
public interface IStatisticsProvider extends IProvider {

    /** 上报一个统计事件（事件名 + 属性） */
    void trackEvent(String eventName, JSONObject properties);

    /** The signed-in user changed (UserAccountManager): the events that follow go under the new session. */
    void refresh();
}
