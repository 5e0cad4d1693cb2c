package unnamed;

import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewHolder {
    private static final String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
    public Context context;
    public boolean destroyed = false;
    public WeakReference<WebCallback> callbackRef;
    public WeakReference<WebView> webViewRef;

    public WebViewHolder(Context context, WebView webView, WebCallback callback) {
        this.context = context;
        this.webViewRef = new WeakReference<>(webView);
        this.callbackRef = new WeakReference<>(callback);
    }

    public WebCallback getCallback() {
        WeakReference<WebCallback> callbackRef = this.callbackRef;
        if (callbackRef != null) {
            return callbackRef.get();
        }
        return null;
    }

    public WebView getWebView() {
        WeakReference<WebView> webViewRef = this.webViewRef;
        if (webViewRef != null) {
            return webViewRef.get();
        }
        return null;
    }

    public void release() {
        this.destroyed = true;
        WeakReference<WebView> webViewRef = this.webViewRef;
        if (webViewRef != null) {
            webViewRef.clear();
            this.webViewRef = null;
        }
        WeakReference<WebCallback> callbackRef = this.callbackRef;
        if (callbackRef != null) {
            callbackRef.clear();
            this.callbackRef = null;
        }
        this.context = null;
    }
}
