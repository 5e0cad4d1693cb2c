package com.syvetor.basis.wx;

/**
 * The app's WeChat entry (com.pelritia.xllh.wxapi.WXEntryActivity): WeChat's login answers go to the SDK's login
 * waiting for them.
 */
public class WXEntryActivity extends com.yao.guang.pack.activity.WXEntryActivity {
}
