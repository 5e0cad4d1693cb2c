/*
 * Sends statistics to a remote endpoint through the BaseApiClient request builder, and passes
 * single events to EventTracker3. uploadStat wraps the given JSON under one key in a new object.
 * It posts that object to a URL built from getBaseUrl plus a fixed path, allows one retry, and
 * hands the outcome to the supplied callbacks.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class StatUploader extends BaseApiClient {

    private final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    public StatUploader(Context context) {
        super(context);
    }

    public void report(String eventName, JSONObject props) {
        EventTracker3.getInstance(context).track(eventName, props);
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public void uploadStat(
            JSONObject data,
            ApiCallbacks.SuccessCallback<JSONObject> successCallback,
            ApiCallbacks.ErrorListener errorListener) {
        String url = buildUrl(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        // A JSONException while wrapping is only logged; no request is sent and neither callback
        // is called.
        try {
            JSONObject wrapper = new JSONObject();
            wrapper.put(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
            newRequest()
                    .setUrl(url)
                    .setJsonParams(wrapper)
                    .setListener(successCallback)
                    .setErrorListener(errorListener)
                    .setRetryCount(1)
                    .build()
                    .send();
        } catch (JSONException e) {
            AppLogger.logThrowable(logTag, e);
            e.printStackTrace();
        }
    }
}
