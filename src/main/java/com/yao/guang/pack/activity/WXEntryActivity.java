package com.yao.guang.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.LoginPayApi;
import unnamed.PayManager;
import unnamed.ServiceLocator;
import unnamed.WxPayHelper;

/**
 * WeChat's answer to the SDK's login or pay request: WeChat starts this activity (through the app's wxapi
 * activities) with the response, which goes to the login or payment waiting for it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** Which login asked WeChat (LoginPayApi.login's tempFrom): its answer goes to that login's listeners. */
    public static int tempFrom;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null, false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayManager.getInstance().getResultHandler().handle(WxPayHelper.parsePayResult(baseResp));
        }
        LoginPayApi loginPayApi = ServiceLocator.get(LoginPayApi.class);
        if (loginPayApi != null) {
            loginPayApi.handleWxResponse(tempFrom, baseResp);
        }
        finish();
    }
}
