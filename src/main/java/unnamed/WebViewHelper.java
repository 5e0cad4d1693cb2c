/*
 * Sets up Android WebViews, runs scripts in them, sends URLs that the WebView should not load to
 * other activities, and rewrites URLs before loading. setupWebView and configureDWebView apply two
 * different settings profiles. configureDWebView also adds the view to a shared list of weak
 * references, which setBlockNetworkImageAll later walks to switch network image loading on or off.
 * The script helpers all go through executeJs. normalizeUrl uses isUrlMatch and falls back to
 * encodeUrl when the decoded pattern does not match. The class lock guards every read and write of
 * the shared list.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.syvetor.web.view.BaseWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class WebViewHelper {
    /**
     * Returned by encodeUrl when the named charset is unsupported, so that method never returns
     * null.
     */
    public static final String blankValue = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Created lazily by registerWebView and null until the first registration. The references are
     * weak, so registering a view does not keep it alive. Entries whose view has been collected
     * are pruned by both registerWebView and setBlockNetworkImageAll.
     */
    private static ArrayList<WeakReference<DWebView>> webViewRefs;

    /**
     * Picks one of two decoded scripts from isOn and runs it through executeJs. webView must be
     * non-null, because executeJs calls it directly.
     */
    public static void setJsFlag(DWebView webView, boolean isOn) {
        String js;
        if (isOn) {
            js = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            js = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        executeJs(webView, js);
    }

    public static void invokeJsHandler(DWebView webView) {
        String js = StringDecoder.decode(new byte[]{}, new byte[]{});
        executeJs(webView, js);
    }

    /**
     * Sends a UTF-8 JSON body as a POST: two fields set to 0 and dataJson under a third key. If a
     * put throws, the later fields are skipped, but the request is still sent with whatever was
     * added.
     */
    public static void postJsonMessage(WebView webView, String url, JSONObject dataJson) {
        JSONObject args = new JSONObject();
        try {
            args.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            args.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            args.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dataJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] bytes = args.toString().getBytes(StandardCharsets.UTF_8);
        webView.postUrl(url, bytes);
        // Reports the same url and body to the analytics helper after the real post has been
        // issued.
        SensorsDataAutoTrackHelper.postUrl2(webView, url, bytes);
    }

    /**
     * 设置webView，主要是开启js，和debug
     *
     * @param webView
     * @param isDebug
     * @param callback
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setupWebView(DWebView webView, boolean isDebug, WebViewCallback callback) {
        // A null view is ignored before any setting is touched.
        if (webView == null) {
            return;
        }
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // This debugging switch is static in WebView, so it applies to every WebView in the
        // process, not only this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            WebView.setWebContentsDebuggingEnabled(isDebug);

        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        if (settings == null) {
            // If settings are missing, the chrome client is already set, but no settings and no
            // WebViewClient are applied.
            return;
        }
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccessFromFileURLs(false);
        // Together with the line above, this stops pages loaded from file URLs from reading other
        // file or cross-origin content.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        //禁用文件访问
        settings.setAllowFileAccess(false);
        //加载图片
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportMultipleWindows(false);

        // Database and geolocation are off in this profile; configureDWebView turns both on.
        settings.setDatabaseEnabled(false);
        settings.setGeolocationEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some insecure subresources load inside secure pages; it only
            // exists from Lollipop on.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        removeJsInterfaces(webView);
        // Passes the WebView's user-agent string to DeviceInfoUtils2.
        DeviceInfoUtils2.setWebUserAgent(settings.getUserAgentString());
        settings.setMediaPlaybackRequiresUserGesture(false);

        // Forwards page-finished and URL-override events to callback, which may be null.
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                if (callback != null) {
                    callback.onPageFinished2(webView, s);
                }
                super.onPageFinished(webView, s);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Only a true answer from callback stops the load; otherwise the default handling
                // decides.
                if (callback != null && callback.shouldOverrideUrl(webView, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        };
        // setupWebView never calls registerWebView, so setBlockNetworkImageAll does not reach this
        // view through this path.
        webView.setWebViewClient(webViewClient);
    }

    /**
     * 处理URL schema
     *
     * @param context
     * @param url
     * @return
     */
    public static boolean handleUrlScheme(Context context, String url) {
        // url must be non-null. true means the URL was handled here and the WebView should not
        // load it. For a URL with either decoded prefix, only one that also ends with the decoded
        // suffix goes to an activity; any other such URL returns false and stays in the WebView.
        if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) ||
                url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (url.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                try {
                    context.startActivity(new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.parse(url)));
                    // If starting the activity throws, the error is swallowed and the method falls
                    // through to return false.
                    return true;
                } catch (Exception e) {

                }
            }

            return false;
        } else if (isSpecialScheme(url)) {
            // Special schemes are reported as handled without starting anything.
            return true;
        }

        try {
            // Every other URL is offered to the system as an intent; a failure is ignored, and
            // true is still returned.
            context.startActivity(new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.parse(url)));
        } catch (Exception e) {

        }

        return true;
    }

    /**
     * Does nothing before the first registration. Cleared or null references are collected into
     * needRemoves and removed after the loop, because removing them during the for-each would
     * throw ConcurrentModificationException. A live view with null settings is skipped but kept in
     * the list.
     */
    public static void setBlockNetworkImageAll(final boolean block) {
        synchronized (WebViewHelper.class) {
            if (webViewRefs == null) {
                return;
            }

            ArrayList<WeakReference<DWebView>> needRemoves = new ArrayList<>();
            for (WeakReference<DWebView> webViewRef : webViewRefs) {
                if (webViewRef == null) {
                    needRemoves.add(webViewRef);
                    continue;
                }
                final DWebView webView = webViewRef.get();
                if (webView == null) {
                    needRemoves.add(webViewRef);
                    continue;
                }
                WebSettings settings = webView.getSettings();
                if (settings == null) {
                    continue;
                }
                settings.setBlockNetworkImage(block);

            }

            webViewRefs.removeAll(needRemoves);
        }
    }

    /**
     * The decoded pattern is compiled on every call. matches() needs the whole trimmed URL to
     * match, not just a part of it. url must be non-null.
     */
    public static boolean isUrlMatch(String url) {
        String regex = StringDecoder.decode(new byte[]{}, new byte[]{}).trim();
        Pattern patt = Pattern.compile(regex);
        Matcher matcher = patt.matcher(url.trim());
        boolean isMatch = matcher.matches();
        if (isMatch) {
            return isMatch;
        }


        return isMatch;
    }

    /**
     * Detaches the view from its parent before destroying it. The cast assumes the parent is a
     * ViewGroup. A null view is ignored.
     */
    public static void destroyWebView(WebView webView) {
        if (webView != null) {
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

    /**
     * Prefixes the fully URL-encoded url with a decoded string. Because the whole value is
     * encoded, a space becomes '+' and '/' becomes %2F. An unsupported charset gives blankValue.
     */
    public static String encodeUrl(@NonNull String url) {
        try {
            url = StringDecoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(url, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            url = blankValue;
        }
        return url;
    }

    /**
     * Returns true when the back step was used up by WebView history, false when the caller should
     * handle back itself.
     */
    public static boolean goBackIfPossible(WebView webView) {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Differs from setupWebView: it does not set overscroll or a WebViewClient; it enables file
     * access, database and geolocation; it registers the view for setBlockNetworkImageAll; and it
     * turns on analytics tracking.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void configureDWebView(Context context, DWebView webView, boolean isDebug) {
        if (webView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            WebView.setWebContentsDebuggingEnabled(isDebug);

        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        if (settings == null) {
            return;
        }
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        //加载图片
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportMultipleWindows(false);

        settings.setDatabaseEnabled(true);
        // context must be non-null. getDir creates the private directory if it is absent, and its
        // path becomes the database location.
        settings.setDatabasePath(context.getDir(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE)
                .getPath());

        settings.setGeolocationEnabled(true);
        // The view is registered before the remaining settings, so it is tracked even if a later
        // step throws.
        registerWebView(webView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        removeJsInterfaces(webView);
        SensorsTracker.enableWebViewTracking(webView);
        DeviceInfoUtils2.setWebUserAgent(settings.getUserAgentString());
        settings.setMediaPlaybackRequiresUserGesture(false);

    }

    /**
     * Prunes collected references, then appends webView unless the same instance is already there.
     * The check uses identity, not equals. An early return on a duplicate leaves stale entries in
     * place until the next call.
     */
    public static void registerWebView(DWebView webView) {
        if (webView == null) {
            return;
        }
        synchronized (WebViewHelper.class) {
            if (webViewRefs == null) {
                webViewRefs = new ArrayList<>();
            }
            ArrayList<WeakReference<DWebView>> needRemoves = new ArrayList<>();
            for (WeakReference<DWebView> webViewRef : webViewRefs) {
                if (webViewRef == null) {
                    needRemoves.add(webViewRef);
                    continue;
                }
                if (webViewRef.get() == null) {
                    needRemoves.add(webViewRef);
                    continue;
                }
                if (webViewRef.get() == webView) {
                    return;
                }
            }
            webViewRefs.removeAll(needRemoves);
            webViewRefs.add(new WeakReference<>(webView));
        }
    }

    /**
     * Null, empty or whitespace-only scripts are skipped, and any exception from the view is
     * printed instead of being thrown.
     */
    public static void evaluateJs(BaseWebView webView, String javascript) {
        try {
            if (webView != null && javascript != null && !TextUtils.isEmpty(javascript.trim())) {
                webView.evaluateJavascript(javascript);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeJsInterfaces(WebView webView) {
        if (webView != null) {
            // The three decoded interface names are removed only below API 17; from API 17 on, the
            // method does nothing.
            if (Build.VERSION.SDK_INT < 17) {
                webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
                webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
                webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * A URL that starts with the first decoded prefix gets a second decoded prefix added in front.
     * It is then returned unchanged if isUrlMatch accepts it; otherwise encodeUrl encodes the
     * whole URL and adds its own prefix.
     */
    public static String normalizeUrl(@NonNull String url) {
        if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            url = StringDecoder.decode(new byte[]{}, new byte[]{}) + url;
        }

        if (isUrlMatch(url)) {
            return url;
        } else {
            return encodeUrl(url);
        }

    }

    /**
     * Null gives false. Otherwise the result is true if html contains either decoded substring,
     * and the second is checked only when the first is absent.
     */
    public static boolean containsAny(String html) {
        boolean contains = false;
        if (html != null) {
            String p1 = StringDecoder.decode(new byte[]{}, new byte[]{});
            contains = html.contains(p1);
            if (contains) {
                return contains;
            }
            String p2 = StringDecoder.decode(new byte[]{}, new byte[]{});
            contains = html.contains(p2);
        }

        return contains;
    }

    /**
     * Runs a fixed decoded script through executeJs; webView must be non-null.
     */
    public static void sendJsCommand(DWebView webView) {
        String js = StringDecoder.decode(new byte[]{}, new byte[]{});
        executeJs(webView, js);
    }

    // Runs the script via evaluateJavascript on KitKat and later, else through loadUrl
    private static void executeJs(DWebView webView, String js) {
        // The result callback is null, so any value the script returns is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webView.evaluateJavascript(StringDecoder.decode(new byte[]{}, new byte[]{}) + js, null);
        else {
            // Before KitKat the script is loaded as a URL with a decoded prefix, and the same URL
            // is reported to the analytics helper.
            String url = StringDecoder.decode(new byte[]{}, new byte[]{}) + js;
            webView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        }
    }

    /**
     * A null URL counts as special. Otherwise it is special if it starts with any of four decoded
     * prefixes, checked in order.
     */
    private static boolean isSpecialScheme(String url) {
        if (null == url) {
            return true;
        }
        String scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (url.startsWith(scheme)) {
            return true;
        } else if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        }
        scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (url.startsWith(scheme)) {
            return true;
        } else if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        }
        return false;
    }

    /**
     * Runs another fixed decoded script through executeJs.
     */
    public static void refreshJsState(DWebView webView) {
        String js = StringDecoder.decode(new byte[]{}, new byte[]{});
        executeJs(webView, js);


    }

    /**
     * Page-finished events reach onPageFinished2 before the default handling. A true from
     * shouldOverrideUrl stops the WebView from loading that URL.
     */
    public interface WebViewCallback {
        void onPageFinished2(WebView webView, String s);

        boolean shouldOverrideUrl(WebView webView, String url);
    }


}
