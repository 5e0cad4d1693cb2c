package unnamed;

import wendu.dsbridge.DWebView;

/**
 * A JS object a web page calls (IWebBusinessService.createWebInterface): told when its page's web view is made, with
 * the page's host, and when the web view goes.
 */
public interface WebLifecycle {

    void onCreate(DWebView dWebView, InjectContainer injectContainer);

    void onDestroy(DWebView dWebView);
}
