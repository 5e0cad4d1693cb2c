package com.yao.guang.pack.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.web.IWebBusinessService;
import com.syvetor.web.view.BaseWebView;

import unnamed.DebugConfig;
import unnamed.InjectContainer;
import unnamed.WebLifecycle;
import unnamed.WebViewUtils;

/**
 * The SDK's web page: shows the page of the given url in a bridge web view, with the web business module's JS object
 * (IWebBusinessService.createWebInterface) attached for the page to call and told when the web view is made and when
 * it goes.
 */
public class YGSdkWebActivity extends Activity implements InjectContainer {

    public static final String KEY_URL = "htmlUrl";
    public static final String KEY_TITLE = "title";

    private BaseWebView webView;
    private WebLifecycle jsLifecycle;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, YGSdkWebActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new BaseWebView(this);
        setContentView(webView);
        String title = getIntent().getStringExtra(KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        WebViewUtils.setupWebView(this, webView, DebugConfig.isDebug());
        attachJsObject();
        String url = getIntent().getStringExtra(KEY_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void attachJsObject() {
        IWebBusinessService webService = ComponentManager.Companion.getInstance().getWebService();
        if (webService == null) {
            return;
        }
        jsLifecycle = webService.createWebInterface();
        webView.addJavascriptObject(jsLifecycle, null);
        jsLifecycle.onCreate(webView, this);
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (jsLifecycle != null) {
            jsLifecycle.onDestroy(webView);
            jsLifecycle = null;
        }
        WebViewUtils.destroyWebView(webView);
        webView = null;
        super.onDestroy();
    }
}
