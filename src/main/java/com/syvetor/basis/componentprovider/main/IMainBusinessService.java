package com.syvetor.basis.componentprovider.main;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The main business module, routed at "/main_business/service/main": the launch screen's start-up steps. */
public interface IMainBusinessService extends IProvider {

    void onLaunchActivityCreate(Activity activity);

    void checkStartupPermissions(Activity activity, Runnable runnable);

    boolean isNoNeedSplashScreen();

    void onSplashActivityResult(int requestCode, int resultCode, Intent data);
}
