/*
 * Sends JSON POST requests through one shared OkHttp client and hands each outcome to a callback
 * on the main thread. postRequest builds a header from device info, a timestamp and its
 * Convert.encodeUnsigned form. It wraps the params under one key, converts the body with
 * Convert.encode, and enqueues the call. On response, the body is decoded with Convert.decode and
 * parsed as JSON, and an integer status field picks between success (zero) and a server error.
 * Each outcome is first logged through logResponse or logFailure, which write verbose lines only
 * while AppLogger is enabled.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.convert.Convert;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequester {


    /**
     * Tag passed to every AppLogger call in this class.
     */
    public static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Created lazily by getHttpClient and then reused by every postRequest call.
     */
    private static OkHttpClient httpClient;

    /**
     * Writes the request method, URL, params (empty text when null), header JSON and exception
     * message as separate verbose lines, between two leading label lines and one trailing one; it
     * does nothing unless AppLogger is enabled.
     */
    private static void logFailureDetails(@NonNull Call call, String header, JSONObject params, Exception e) {
        if (AppLogger.isEnabled()) {
            AppLogger.logVerbose(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLogger.logVerbose(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Request request = call.request();
            AppLogger.logVerbose(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + request.method());
            AppLogger.logVerbose(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + request.url());
            AppLogger.logVerbose(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + (params == null ? "" : params.toString()));
            AppLogger.logVerbose(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + header);
            AppLogger.logVerbose(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            AppLogger.logVerbose(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }


    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            // Built on the first call only: 30-second connect timeout, listener factory from
            // EventListenerProvider, retry on connection failure; later calls return this same
            // instance.
            httpClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).eventListenerFactory(EventListenerProvider.get()).retryOnConnectionFailure(true).build();
        }
        return httpClient;
    }


    /**
     * Used by the failure paths in postRequest; only delegates to logFailureDetails.
     */
    public static void logFailure(Call call, String header, JSONObject params, Exception e) {
        logFailureDetails(call, header, params, e);
    }

    /**
     * Same line layout as logFailureDetails, but the last detail line is the full parsed response
     * object instead of an exception message.
     */
    private static void logResponseDetails(@NonNull Call call, String header, JSONObject params, JSONObject result) {
        if (AppLogger.isEnabled()) {
            AppLogger.logVerbose(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLogger.logVerbose(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Request request = call.request();
            AppLogger.logVerbose(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + request.method());
            AppLogger.logVerbose(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + request.url());
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(params == null ? "" : params.toString());
            AppLogger.logVerbose(logTag, sb.toString());
            AppLogger.logVerbose(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + header);
            AppLogger.logVerbose(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
            AppLogger.logVerbose(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }


    /**
     * Used by the success and server-error paths in postRequest; only delegates to
     * logResponseDetails.
     */
    public static void logResponse(Call call, String header, JSONObject params, JSONObject result) {
        logResponseDetails(call, header, params, result);
    }


    /**
     * Returns at once; the call runs asynchronously, and at most one of the two callbacks fires,
     * skipped when it is null. When params is null no body is set, so OkHttp sends the request as
     * a GET.
     */
    public static void postRequest(Context context, final String url, final JSONObject params, final ApiCallbacks.SuccessCallback<JSONObject> successCallback, final ApiCallbacks.ErrorListener errorListener) {

        // Device info plus a timestamp and its converted form is sent as a request header
        final JSONObject deviceInfo = DeviceInfoHelper.buildDeviceInfo(context);
        try {
            // The timestamp goes in first so the value encoded on the next line covers it; the
            // encoded entry itself is not part of its own input. On a JSONException the header
            // keeps whatever entries were already put.
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            String encoded = Convert.encodeUnsigned(deviceInfo);
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), encoded);
        } catch (JSONException e) {
        }
        // Captured once so the logs later show the exact header value that was sent.
        final String headerJson = deviceInfo.toString();
        Headers.Builder builder = new Headers.Builder();
        // addUnsafeNonAscii is used because the device info JSON may hold non-ASCII text, which
        // Headers.Builder.add rejects.
        builder.addUnsafeNonAscii(StringDecoder.decode(new byte[]{}, new byte[]{}), headerJson);
        Headers headers = builder.build();
        Request.Builder builder2 = new Request.Builder().url(url).headers(headers);
        // The params object is nested under a single key of a new outer object, and that outer
        // object's text is what Convert.encode turns into the body.
        if (params != null) {
            JSONObject payload = new JSONObject();
            try {
                payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), params);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            builder2.post(RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, new byte[]{})), Convert.encode(payload.toString())));
        }
        final Request request = builder2.build();
        // enqueue runs the call off the caller's thread; each callback path below posts its
        // logging and listener call to the main thread.
        getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull final Call call, @NonNull final IOException ioException) {
                // Network-level failure with no HTTP response; the IOException message is passed
                // on inside a VolleyError.
                if (errorListener != null) {

                    // Logging runs inside the same runnable so the log lines and the listener call
                    // happen together on the main thread.
                    ThreadHelper.runOnMainThreadImmediately((Runnable) new Runnable() {
                        public void run() {
                            logFailure(call, headerJson, params, ioException);
                            errorListener.onError(new VolleyError(ioException.getMessage()));
                        }
                    });
                }
            }

            @Override
            public void onResponse(@NonNull final Call call, @NonNull final Response response) {
                // The HTTP status code is never checked, so any response with a body, including a
                // non-2xx one, goes through decoding and parsing.
                try {
                    ResponseBody body = response.body();
                    if (body != null) {

                        // A decode failure or invalid JSON throws into the catch below and is
                        // reported as a ParseError.
                        final JSONObject result = new JSONObject(Convert.decode(body.string()));
                        // optInt yields 0 when the key is missing or not numeric, so a response
                        // without this field is treated as success.
                        final int optInt = result.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (optInt == 0) {
                            if (successCallback != null) {
                                ThreadHelper.runOnMainThreadImmediately(() -> {
                                    logResponse(call, headerJson, params, result);
                                    // optJSONObject yields null when the key is missing or not an
                                    // object, so onSuccess can receive null.
                                    successCallback.onSuccess(result.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                });
                            }
                        } else {

                            final String optString = result.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

                            // A non-zero status becomes a server error carrying that code and
                            // message; for example, status 1001 gives errorCode 1001.
                            final YGServerError yGServerError = new YGServerError();
                            yGServerError.setErrorCode(optInt);
                            yGServerError.setMessage(optString);
                            if (errorListener != null) {
                                ThreadHelper.runOnMainThreadImmediately(() -> {
                                    logResponse(call, headerJson, params, result);
                                    errorListener.onError(yGServerError);
                                });
                            }
                        }

                    } else {
                        // A null body is reported as a ParseError wrapping this exception, with
                        // its stack trace copied so the error points here.
                        final NullPointerException nullPointerException = new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        final VolleyError parseError = new ParseError(nullPointerException);
                        parseError.setStackTrace(nullPointerException.getStackTrace());
                        if (errorListener != null) {
                            ThreadHelper.runOnMainThreadImmediately(() -> {
                                logFailure(call, headerJson, params, nullPointerException);
                                errorListener.onError(parseError);
                            });
                        }
                    }
                } catch (final Exception e) {
                    // The stack trace is printed only while logging is enabled.
                    if (AppLogger.isEnabled()) {
                        e.printStackTrace();
                    }
                    final VolleyError parseError2 = new ParseError(e);
                    parseError2.setStackTrace(e.getStackTrace());
                    final ApiCallbacks.ErrorListener errorListener2 = errorListener;
                    if (errorListener2 != null) {
                        ThreadHelper.runOnMainThreadImmediately(() -> {
                            logFailure(call, headerJson, params, e);
                            errorListener2.onError(parseError2);
                        });
                    }
                }
            }
        });
    }
}
