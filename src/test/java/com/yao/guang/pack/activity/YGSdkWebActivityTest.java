package com.yao.guang.pack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.WebPageJumpHandler;

@RunWith(RobolectricTestRunner.class)
public class YGSdkWebActivityTest {

    @Test
    public void opensThePageWithTheBridgeAttached() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YGSdkWebActivity.class)
                .putExtra(YGSdkWebActivity.KEY_URL, "https://example.com/page");
        YGSdkWebActivity activity = Robolectric.buildActivity(YGSdkWebActivity.class, intent).setup().get();

        WebView webView = activity.getWebView();
        assertEquals("https://example.com/page", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        Object bridge = shadowOf(webView).getJavascriptInterface("_dsbridge");
        assertNotNull(bridge);
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // the web business module's object (StepWebInterface) answers the page
        String answer = (String) call.invoke(bridge, "getFirstActivation", "{\"data\":{}}");
        JSONObject ret = new JSONObject(answer);
        assertEquals(0, ret.getInt("code"));
        assertTrue(ret.has("data"));
    }

    @Test
    public void aLaunchPayloadWithoutAModeOpensNoPage() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(new WebPageJumpHandler().check(app, "{}"));
        assertFalse(new WebPageJumpHandler().check(app, "not json"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
