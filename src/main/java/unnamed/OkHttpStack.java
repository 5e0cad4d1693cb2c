/*
 * Lets Volley send requests through OkHttp by implementing its HttpStack. performRequest copies a
 * per-request client with the request's timeout and builds an OkHttp request from Volley's
 * headers, the extra headers, and the method and body chosen by applyRequestMethod and
 * buildRequestBody. It executes the call synchronously, then rebuilds an Apache HttpResponse from
 * the status line, protocol, body stream and headers using toProtocolVersion and toHttpEntity. The
 * only shared state is the client given to the constructor, which is not modified; each call
 * derives its own copy.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.HttpStack;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class OkHttpStack implements HttpStack{
    /**
     * Base client; each performRequest derives a copy whose read, connect and write timeouts
     * replace this client's own.
     */
    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Maps OkHttp's protocol to a version with major.minor 1.0, 1.1, 3.1 (for SPDY_3) or 2.0; any
     * other protocol value skips every case and reaches the IllegalAccessError below, which fails
     * performRequest.
     */
    private static ProtocolVersion toProtocolVersion( Protocol protocol){
        switch (protocol){
            case HTTP_1_0:
                return new ProtocolVersion(StringDecoder.decode(new byte[]{}, new byte[]{}), 1,0);
            case HTTP_1_1:
                return new ProtocolVersion(StringDecoder.decode(new byte[]{}, new byte[]{}), 1, 1);
            case SPDY_3:
                return new ProtocolVersion(StringDecoder.decode(new byte[]{}, new byte[]{}), 3, 1);
            case HTTP_2:
                return new ProtocolVersion(StringDecoder.decode(new byte[]{}, new byte[]{}), 2,0);
        }
        throw new IllegalAccessError(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Wraps the OkHttp body as an entity without reading it: the live byte stream is handed over,
     * so whoever receives the HttpResponse consumes it. contentLength is -1 when OkHttp does not
     * know the length.
     */
    private static HttpEntity toHttpEntity( Response response)throws IOException {
        BasicHttpEntity httpEntity = new BasicHttpEntity();
        ResponseBody body = response.body();
        httpEntity.setContent(body.byteStream());
        httpEntity.setContentLength(body.contentLength());
        httpEntity.setContentEncoding(response.header(StringDecoder.decode(new byte[]{}, new byte[]{})));
        if (body.contentType()!=null){
            // type() keeps only the top-level type, e.g. application for application/json, with no
            // subtype or charset.
            httpEntity.setContentType(body.contentType().type());
        }
        return httpEntity;
    }

    private static void applyRequestMethod(Request.Builder builder, com.android.volley.Request<?> request)throws IOException, AuthFailureError {
        switch (request.getMethod()){
            // Legacy Volley method: only a non-null post body turns the request into a POST;
            // otherwise the builder keeps OkHttp's default GET.
            case com.android.volley.Request.Method.DEPRECATED_GET_OR_POST:
                {
                    byte[] body = request.getPostBody();
                    if (body != null) {
                        builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), body));
                    }
                }
                break;
            case com.android.volley.Request.Method.GET:
                builder.get();
                break;
            case com.android.volley.Request.Method.POST:
                builder.post(buildRequestBody(request));
                break;
            case com.android.volley.Request.Method.PUT:
                builder.put(buildRequestBody(request));
                break;
            case com.android.volley.Request.Method.DELETE:
                builder.delete();
                break;
            case com.android.volley.Request.Method.HEAD:
                builder.head();
                break;
            case com.android.volley.Request.Method.OPTIONS:
                // OPTIONS and TRACE are set by name through method() with a null body.
                builder.method(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                break;
            case com.android.volley.Request.Method.TRACE:
                builder.method(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                break;
            case com.android.volley.Request.Method.PATCH:
                builder.patch(buildRequestBody(request));
                break;
            // An unknown Volley method code aborts the request with IllegalStateException before
            // anything is sent.
            default:
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    private static RequestBody buildRequestBody(com.android.volley.Request<?> request)throws AuthFailureError{
        byte[] bytes = request.getBody();
        // A null body becomes an empty array because OkHttp rejects a null body for POST, PUT and
        // PATCH; the content type still comes from the request.
        if (bytes==null)bytes = new byte[0];
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), bytes);
    }

    @Override
    public HttpResponse performRequest(com.android.volley.Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        // newBuilder shares the original client's connection pool and dispatcher while applying
        // one timeout to all three phases, e.g. getTimeoutMs 2500 gives 2500 ms each for connect,
        // read and write.
        int timeoutMs = request.getTimeoutMs();
        OkHttpClient client = this.client.newBuilder()
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();

        Request.Builder build = new Request.Builder();
        Map<String, String> map = request.getHeaders();
        // addHeader appends rather than replaces, so a name present in both maps is sent twice:
        // request headers first, then the additional ones.
        for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
            build.addHeader(stringStringEntry.getKey(), stringStringEntry.getValue());
        }
        for (Map.Entry<String, String> stringStringEntry : additionalHeaders.entrySet()) {
            build.addHeader(stringStringEntry.getKey(), stringStringEntry.getValue());
        }
        applyRequestMethod(build, request);
        // execute() blocks the calling thread until the response headers arrive and throws
        // IOException on network failure.
        Call call = client.newCall(build.url(request.getUrl()).build());
        // 构造响应
        Response execute = call.execute();
        // Status code and reason phrase come straight from OkHttp; an unmapped protocol throws
        // here, before any body is wrapped.
        BasicStatusLine statusLine = new BasicStatusLine(toProtocolVersion(execute.protocol()), execute.code(), execute.message());
        BasicHttpResponse basicHttpResponse = new BasicHttpResponse(statusLine);
        basicHttpResponse.setEntity(toHttpEntity(execute));

        Headers headers = execute.headers();
        int noOfHeaders = headers.size();
        // Headers are copied by index, so repeated names keep each value in their original order.
        for (int i=0; i<noOfHeaders; i++){
            String name = headers.name(i);
            String value = headers.value(i);
            if (name != null) {
                basicHttpResponse.addHeader(new BasicHeader(name, value));
            }
        }

        return basicHttpResponse;
    }
}
