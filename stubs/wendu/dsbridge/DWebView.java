// A small working replacement for the DSBridge library (wendu.dsbridge), which no registry serves: a WebView whose page
// calls the registered Java objects through window._dsbridge.call("namespace.method", "{data:..., _dscbstub:...}"),
// synchronously (the return value) or asynchronously (answered through a CompletionHandler that calls the page back).
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private static final String BRIDGE_NAME = "_dsbridge";
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return DWebView.this.call(methodName, argStr);
            }
        }, BRIDGE_NAME);
    }

    /** Adds a Java object whose @JavascriptInterface methods the page may call under namespace ("" for none). */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    /** Runs script on the main thread. */
    public void evaluateJavascript(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> DWebView.super.evaluateJavascript(script, null));
        }
    }

    String call(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            String namespace = "";
            int dot = methodName.lastIndexOf('.');
            if (dot >= 0) {
                namespace = methodName.substring(0, dot);
                methodName = methodName.substring(dot + 1);
            }
            Object target = javaScriptNamespaceInterfaces.get(namespace);
            if (target == null) {
                return ret.toString();
            }
            JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
            Object data = args.opt("data");
            final String callback = args.optString("_dscbstub", null);
            Method async = find(target.getClass(), methodName, 2);
            Method sync = find(target.getClass(), methodName, 1);
            if (async != null && callback != null) {
                async.invoke(target, argument(async, data), new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        answer(callback, retValue, true);
                    }

                    @Override
                    public void complete() {
                        answer(callback, null, true);
                    }

                    @Override
                    public void setProgressData(Object value) {
                        answer(callback, value, false);
                    }
                });
                ret.put("code", 0);
            } else if (sync != null) {
                Object value = sync.invoke(target, argument(sync, data));
                ret.put("code", 0);
                if (value != null) {
                    ret.put("data", value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    private static Method find(Class<?> type, String name, int count) {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == count
                    && m.isAnnotationPresent(JavascriptInterface.class)
                    && (count == 1 || CompletionHandler.class.isAssignableFrom(m.getParameterTypes()[1]))) {
                return m;
            }
        }
        return null;
    }

    private static Object argument(Method m, Object data) throws Exception {
        Class<?> type = m.getParameterTypes()[0];
        if (type == JSONObject.class && !(data instanceof JSONObject)) {
            return data == null || data == JSONObject.NULL ? new JSONObject() : new JSONObject(String.valueOf(data));
        }
        if (type == String.class && data != null && !(data instanceof String)) {
            return String.valueOf(data);
        }
        return data == JSONObject.NULL ? null : data;
    }

    private void answer(String callback, Object value, boolean complete) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("code", 0);
            if (value != null) {
                ret.put("data", value);
            }
            String script = "try{" + callback + "(" + ret + ");" + (complete ? "delete window." + callback + ";" : "")
                    + "}catch(e){};";
            evaluateJavascript(script);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
