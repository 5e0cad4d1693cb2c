package com.syvetor.basis.componentprovider.web;

import com.alibaba.android.arouter.facade.template.IProvider;

import unnamed.WebLifecycle;

/** The web business module, routed at "/web_business/service/main": makes the bridge its web pages call. */
public interface IWebBusinessService extends IProvider {

    WebLifecycle createWebInterface();
}
