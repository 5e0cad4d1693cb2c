package com.yao.guang.pack.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.syvetor.web.view.BaseWebView;

import unnamed.DebugConfig;
import unnamed.InjectContainer;
import unnamed.WebLifecycle;
import unnamed.WebViewUtils;

/**
 * The SDK's web page: shows the page of the given url in a bridge web view, with the JS object named in the intent
 * (a class with a no-argument constructor) attached for the page to call; a {@link WebLifecycle} object is told when
 * the web view is made and when it goes.
 */
public class YGSdkWebActivity extends Activity implements InjectContainer {

    public static final String KEY_URL = "htmlUrl";
    public static final String KEY_TITLE = "title";
    public static final String KEY_INJECT_JS = "injectJS";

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
        attachJsObject(getIntent().getStringExtra(KEY_INJECT_JS));
        String url = getIntent().getStringExtra(KEY_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void attachJsObject(String className) {
        if (TextUtils.isEmpty(className)) {
            return;
        }
        try {
            Object jsObject = Class.forName(className).getDeclaredConstructor().newInstance();
            webView.addJavascriptObject(jsObject, null);
            if (jsObject instanceof WebLifecycle) {
                jsLifecycle = (WebLifecycle) jsObject;
                jsLifecycle.onCreate(webView, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
