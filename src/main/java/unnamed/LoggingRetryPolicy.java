package unnamed;

import com.android.volley.VolleyError;

public class LoggingRetryPolicy extends I1iI1IilI {
    public LoggingRetryPolicy(int initialTimeout, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeout, maxNumRetries, backoffMultiplier);
    }

    @Override
    public void onError(VolleyError error) throws VolleyError {
        super.onError(error);
        AppLogger.logDebug(StringDecoder.decode(new byte[]{},new byte[]{}),StringDecoder.decode(new byte[]{},new byte[]{}) + getCurrentRetryCount());
    }
}
