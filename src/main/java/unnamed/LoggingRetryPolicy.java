/*
 * Defers each retry decision to RequestRetryPolicy, then writes a debug log line ending in the
 * current retry count; when the parent call throws VolleyError, nothing is logged.
 */
package unnamed;

import com.android.volley.VolleyError;

public class LoggingRetryPolicy extends RequestRetryPolicy {
    public LoggingRetryPolicy(int initialTimeout, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeout, maxNumRetries, backoffMultiplier);
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        super.retry(error);
        AppLogger.logDebug(StringDecoder.decode(new byte[]{},new byte[]{}),StringDecoder.decode(new byte[]{},new byte[]{}) + getCurrentRetryCount());
    }
}
