package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * OkHttp 的请求事件监听：日志打开时记下每个请求的耗时与失败
 */
public class EventListenerProvider {

    private static final String TAG = "EventListenerProvider";

    private static final EventListener.Factory FACTORY = call -> new CallTimer();

    public static EventListener.Factory get() {
        return FACTORY;
    }

    private static final class CallTimer extends EventListener {

        private long startNanos;

        @Override
        public void callStart(Call call) {
            startNanos = System.nanoTime();
        }

        @Override
        public void callEnd(Call call) {
            if (AppLogger.isEnabled()) {
                AppLogger.logDebug(TAG, call.request().url() + " " + elapsedMillis() + "ms");
            }
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            if (AppLogger.isEnabled()) {
                AppLogger.logDebug(TAG, call.request().url() + " " + elapsedMillis() + "ms " + ioe);
            }
        }

        private long elapsedMillis() {
            return (System.nanoTime() - startNanos) / 1000000L;
        }
    }
}
