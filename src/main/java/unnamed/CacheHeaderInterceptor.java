/*
 * OkHttp interceptor that reads a cache-mode header from the request and lets the request proceed
 * unchanged. It then returns the response as is, with rewritten headers, or rebuilt, depending on
 * which GZCacheType ordinal the header holds.
 */
package unnamed;

import android.text.TextUtils;

import com.syvetor.web.webviewcache.GZCacheType;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String header = request.header(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The request is sent before the header value is tested, so every branch works on the
        // downstream response.
        Response response = chain.proceed(request);
        // The header is compared with the enum ordinal written as a decimal string, so reordering
        // GZCacheType constants changes which header values match.
        if (!TextUtils.isEmpty(header) && String.valueOf(GZCacheType.NORMAL.ordinal()).equals(header)) {
            return response;
        } else if (!TextUtils.isEmpty(header) && String.valueOf(GZCacheType.GZ_REVIEW_FORCE.ordinal()).equals(header)) {
            // For the forced-review mode, two response headers are removed and one is set to a
            // fixed value.
            return response.newBuilder()
                    .removeHeader(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .removeHeader(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .header(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .build();
        } else {
            // A missing or unrecognised header value gets a copy of the response rebuilt through
            // its builder, with no header changes.
            return response.newBuilder().
                    build();
        }
    }

}
