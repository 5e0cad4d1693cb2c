/*
 * Holds a web view and its callback through weak references, so keeping the holder does not keep
 * either of them alive. The getters return null once a referent is collected or after release. The
 * context stays strongly held until release clears it and sets the destroyed flag.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewHolder {
    private static final String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
    public Context context;
    public boolean destroyed = false;
    public WeakReference<WebViewHelper.WebViewCallback> callbackRef;
    public WeakReference<WebView> webViewRef;

    public WebViewHolder(Context context, WebView webView, WebViewHelper.WebViewCallback callback) {
        this.context = context;
        this.webViewRef = new WeakReference<>(webView);
        this.callbackRef = new WeakReference<>(callback);
    }

    public WebViewHelper.WebViewCallback getCallback() {
        // Copied to a local so that a release nulling the field between the check and the get
        // cannot cause a null dereference.
        WeakReference<WebViewHelper.WebViewCallback> callbackRef = this.callbackRef;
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
            // Clearing the reference and nulling the field both make later getWebView calls return
            // null.
            webViewRef.clear();
            this.webViewRef = null;
        }
        WeakReference<WebViewHelper.WebViewCallback> callbackRef = this.callbackRef;
        if (callbackRef != null) {
            callbackRef.clear();
            this.callbackRef = null;
        }
        this.context = null;
    }
}
