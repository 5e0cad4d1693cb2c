/*
 * Declares the pay entry class here; all behavior comes from the inherited WXEntryActivity.
 */
package com.pelritia.xllh.wxapi;

public class WXPayEntryActivity extends com.yao.guang.pack.activity.WXEntryActivity {
}
