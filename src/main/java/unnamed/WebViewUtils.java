/*
 * Static helpers for android WebView: setup, JavaScript evaluation, URL routing, teardown, and a
 * shared registry of live views. registerWebView and setBlockNetworkImageAll share a list of weak
 * references, guarded by the WebViewUtils.class lock. Both prune cleared entries on each pass.
 * setupWebView configures the settings and then registers the view, so only views set up here, or
 * registered directly, are reached by setBlockNetworkImageAll. injectValue and formatScript splice
 * arguments into a script text after the first occurrence of a fixed marker.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class WebViewUtils {

    public static void evaluateScriptCheck(WebView webView, String script, final ValueCallback<Boolean> resultCallback) {

        // An empty script with a callback reports false at once; in every other failure case
        // below, the callback reports true.
        if (TextUtils.isEmpty(script) && resultCallback != null) {
            resultCallback.onReceiveValue(false);
            return;
        }

        // evaluateJavascript exists only from API 19, so older devices skip the check and report
        // true.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                // replaceAll treats its first argument as a regular expression, not as a literal
                // string.
                script = script.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                script = script.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "");

                // The cleaned script fills both placeholders of the check template.
                String checkScript = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), script, script);
                webView.evaluateJavascript(checkScript, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // Runs asynchronously once the page returns a result; only an exact match
                        // with the expected string gives true.
                        if (resultCallback != null)
                            resultCallback.onReceiveValue(TextUtils.equals(StringDecoder.decode(new byte[]{}, new byte[]{}), value));
                    }
                });
            } catch (Exception e) {
                if (resultCallback != null)
                    resultCallback.onReceiveValue(true);
            }
        } else {
            if (resultCallback != null)
                resultCallback.onReceiveValue(true);
        }
    }

    /**
     * Weak references keep this registry from holding WebViews alive after their screens are gone.
     * The list stays null until the first registerWebView call.
     */
    private static ArrayList<WeakReference<WebView>> webViews;

    public static void setBlockNetworkImageAll(boolean block) {
        synchronized (WebViewUtils.class) {
            if (webViews == null) {
                return;
            }

            // Stale entries are collected and removed after the loop, because removing during a
            // for-each would throw ConcurrentModificationException.
            ArrayList<WeakReference<WebView>> removeBuf = new ArrayList<>();
            for (WeakReference<WebView> ref : webViews) {
                if (ref == null) {
                    removeBuf.add(ref);
                    continue;
                }

                WebView webView = ref.get();
                if (webView == null) {
                    removeBuf.add(ref);
                    continue;
                }

                WebSettings webSettings = webView.getSettings();
                if (webSettings != null) {
                    webSettings.setBlockNetworkImage(block);
                }
            }

            webViews.removeAll(removeBuf);
        }
    }

    public static void removeJsInterfaces(final WebView webView) {
        // Only below API 17 are the three named JavaScript interfaces removed.
        if (webView != null && Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
            webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
            webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public static void postEvent(int code, String message) {
        if (message == null) {
            return;
        }

        // A null message is dropped before this point; otherwise the event goes to the default
        // EventBus subscribers of WebMessageEvent.
        WebMessageEvent event = new WebMessageEvent(code, message);

        EventBus.getDefault().post(event);
    }

    /**
     * Duplicates are found by identity; that early return also skips the prune, so any stale
     * entries found stay in the list until a later call.
     */
    public static void registerWebView(WebView webView) {
        if (webView == null) {
            return;
        }

        synchronized (WebViewUtils.class) {
            if (webViews == null) {
                webViews = new ArrayList<>();
            }

            ArrayList<WeakReference<WebView>> removeBuf = new ArrayList<>();
            for (WeakReference<WebView> ref : webViews) {
                if (ref == null) {
                    removeBuf.add(ref);
                    continue;
                }

                if (ref.get() == null) {
                    removeBuf.add(ref);
                    continue;
                }

                //已经存在
                if (ref.get() == webView) {
                    return;
                }
            }

            webViews.removeAll(removeBuf);
            webViews.add(new WeakReference<>(webView));
        }
    }

    public static boolean openExternalUrl(Context context, String url) {
        // url must not be null. false tells the caller to let the WebView load the URL itself;
        // true means the URL was handled here, even when it was blocked or no Activity could open
        // it.
        if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return false;
        }

        if (isBlockedScheme(url)) {
            return true;
        }

        try {
            // Failures to start the Activity are swallowed, and the method still returns true.
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            //ignore
        }

        return true;
    }

    /**
     * Inserts object one character past the start of the first marker. For example, if the marker
     * starts at index 4 of a 10-character value, the result is value[0..5) + object +
     * value[5..10). Strings get a fixed prefix and suffix; other objects use toString. A null or
     * blank value, a null object, or a missing marker returns the value unchanged.
     */
    public static String injectValue(String value, Object object) {
        if (value == null || TextUtils.isEmpty(value.trim())) {
            return value;
        }

        if (object == null) {
            return value;
        }

        String endScheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        int endIndex = value.indexOf(endScheme);
        if (endIndex == -1) {
            return value;
        }

        if (object instanceof String) {
            object = StringDecoder.decode(new byte[]{}, new byte[]{}) + object + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        endIndex += 1;
        value = value.substring(0, endIndex) + object + value.substring(endIndex, value.length());
        return value;
    }

    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            // 需要先onDetachedFromWindow(),再destory()
            if (Build.VERSION.SDK_INT >= 15) {
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    private static boolean isBlockedScheme(String uriString) {
        // A null URI counts as blocked, as does any URI with one of the four fixed prefixes.
        if (uriString == null) {
            return true;
        }

        if (uriString.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        }

        if (uriString.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        }

        if (uriString.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        }

        if (uriString.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        }

        return false;
    }

    /**
     * Returns early on a null view, null context or null settings; in the last case the chrome
     * client is already set, but the view is not registered.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setupWebView(Context context, WebView webView, boolean isDebug) {
        if (webView == null || context == null) {
            return;
        }

        // The application context is used for getDir, so the database path does not depend on the
        // Activity passed in.
        Context appContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This is a static setting, so it affects every WebView in the process, not just this
            // one.
            WebView.setWebContentsDebuggingEnabled(isDebug);
        }

        // Replaces any chrome client that was set earlier.
        webView.setWebChromeClient(new WebChromeClient());

        final WebSettings webSettings = webView.getSettings();
        if (webSettings == null) {
            return;
        }

        // 设置支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 设置是否允许JavaScript脚本自动打开弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置是否启动应用缓存
        webSettings.setAppCacheEnabled(true);
        // 如果页面中包含javascript的话，WebView使用LocalStorage必须要设置此项
        webSettings.setDomStorageEnabled(true);
        // support viewport meta tag
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, this scales the page to fit the view width.
        webSettings.setLoadWithOverviewMode(true);
        // open ZoomControl
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // hide zoom controls
        webSettings.setDisplayZoomControls(false);
        // 能访问本地文件
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 多窗口
        webSettings.setSupportMultipleWindows(false);

        webSettings.setDatabaseEnabled(true);
        // getDir with mode 0 (MODE_PRIVATE) creates the directory if it is missing.
        String dbPath = appContext.getDir(StringDecoder.decode(new byte[]{}, new byte[]{}), 0).getPath();
        webSettings.setDatabasePath(dbPath);

        webSettings.setGeolocationEnabled(true);

        // A fixed 100 percent keeps page text size independent of the system font scale.
        webSettings.setTextZoom(100);

        webSettings.setAllowUniversalAccessFromFileURLs(false);

        WebViewUtils.registerWebView(webView);

        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Runs last; it removes the interfaces only below API 17.
        WebViewUtils.removeJsInterfaces(webView);
    }

    /**
     * Works like injectValue for several arguments: all of them are joined with a fixed separator
     * at the same insertion point. Nulls are skipped, and count makes sure the separator only goes
     * between emitted items, so args ("a", null, 3) give wrapped a, separator, 3. An empty array
     * inserts nothing.
     */
    public static String formatScript(String format, Object... args) {
        if (format == null || TextUtils.isEmpty(format.trim())) {
            return format;
        }

        if (args == null) {
            return format;
        }

        String endScheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        int endIndex = format.indexOf(endScheme);
        if (endIndex == -1) {
            return format;
        }
        StringBuffer sb = new StringBuffer();
        endIndex += 1;
        sb.append(format.substring(0, endIndex));

        int count = 0;
        for (Object object : args) {
            if (object == null) {
                continue;
            }

            if (object instanceof String) {
                object = StringDecoder.decode(new byte[]{}, new byte[]{}) + object + StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            if (count == 0) {

                sb.append(object);
            } else {
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(object);
            }
            count++;
        }

        sb.append(format.substring(endIndex, format.length()));
        format = sb.toString();
        return format;

    }

    /**
     * 执行javascript
     */
    public static void evaluateJs(final DWebView webView, final String javascript) {
        try {
            // A null view or blank script is ignored, and any exception from evaluation is printed
            // and swallowed, so callers get no failure signal.
            if (webView == null || javascript == null || TextUtils.isEmpty(javascript.trim())) {
                return;
            }

            webView.evaluateJavascript(javascript);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 以 POST 方式加载 url，请求体为包装后的 JSON
     */
    public static void postJsonData(WebView webView, final String url, final JSONObject dataJson) {
        // Wraps dataJson in an envelope with two numeric fields set to 0; a failed put still sends
        // whatever was built.
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dataJson);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        byte[] postData = json.toString().getBytes();
        webView.postUrl(url, postData);
        // The same url and body are also passed to SensorsDataAutoTrackHelper.postUrl2.
        SensorsDataAutoTrackHelper.postUrl2(webView, url, postData);
    }
}
