/*
 * Sends JSON payloads to the endpoint a subclass supplies, using signed requests built on
 * CacheRequest, and routes tracked events and cached responses into one DelayedFlushLogger per
 * submitter. buildRequest attaches a cache listener that feeds that logger. uploadOrReport builds
 * on that request with URL, fallback body and retry limit. track and flush delegate to the same
 * logger, so all three paths share its state.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * JSON 数据提交抽象类
 *
 */
public abstract class AbstractJsonSubmitter extends BaseApiClient2 implements ContextHolder, EventSink {

    /**
     * Created in the constructor with this submitter passed in, and shared by track, flush and the
     * cache listener of every request built here.
     */
    private final DelayedFlushLogger reporter;

    public AbstractJsonSubmitter(Context context) {
        super(context);
        this.reporter = new DelayedFlushLogger(this);
    }

    public final CacheRequest.Builder buildRequest() {
        // Each cached JSON response is passed to the logger through addEntry, so built requests
        // feed the same logger that track writes to.
        CacheRequest.Builder backupContent = new CacheRequest.Builder(this.context).setCacheListener(new ApiCallbacks.SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jSONObject) {
                reporter.addEntry(jSONObject);
            }
        });
        return backupContent;
    }

    @Override
    public void flush() {
        this.reporter.flush();
    }

    public abstract String getEndpoint();

    @Override
    public final void track(String str, JSONObject jSONObject) {
        this.reporter.track(str, jSONObject);
    }

    @Override
    public final String getTag() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void uploadOrReport(JSONObject jSONObject) {
        // The payload is also set as the fallback response, with a retry limit of one; success and
        // failure only produce debug logs, and the error log appends the Volley message.
        buildRequest().setUrl(getEndpoint()).setFallbackResponse(jSONObject).setMaxRetries(1).setSuccessListener(new ApiCallbacks.SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jSONObject) {
                AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }).setErrorListener(new ApiCallbacks.ErrorListener() {
            @Override
            public void onError(VolleyError volleyError) {
                AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + volleyError.getMessage());
            }
        }).build().sendSignedRequest();
    }
}
