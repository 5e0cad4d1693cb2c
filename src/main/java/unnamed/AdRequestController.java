/*
 * Sends one ad request with a logging response listener, and forwards named events with JSON
 * parameters to the shared EventTracker3 instance, either on the caller's thread or through
 * postEventAsync on a worker pool thread.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class AdRequestController extends BaseApiClient {

    public AdRequestController(Context context) {
        super(context);
    }

    public void requestAd(String url) {
        // With a retry count of 0 the request is sent once, and the only listener set is the
        // response one, which logs a fixed message.
        newRequest()
                .setUrl(url)
                .setRetryCount(0)
                .setErrorListener(null)
                .setListener(resp -> AppLogger.logInfo(null, StringDecoder.decode(new byte[]{}, new byte[]{})))
                .build()
                .send();
    }

    private void postEvent(String eventName, JSONObject params) {
        sendEvent(eventName, params);
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public void postEventAsync(String eventName, JSONObject params) {
        // Tracking runs on the worker pool so the calling thread does not wait for it.
        ThreadHelper.runOnWorkerPool(() -> postEvent(eventName, params));
    }

    public void sendEvent(String eventName, JSONObject params) {
        EventTracker3 tracker = EventTracker3.getInstance(context);
        tracker.track(eventName, params);
    }
}
