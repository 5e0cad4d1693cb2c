/*
 * Sends JSON requests through one shared OkHttp client without blocking and turns each reply into
 * a success or error callback. executeRequest builds the request, optionally encrypting the body
 * with GZEncodeUtils, and enqueues it. In the async callback it parses the reply, decrypting when
 * needed, and reads a status object from it. Only a status code equal to CODE_SUCCESS with a
 * second code of 0 reaches successCallback. Other statuses go through buildError, and transport or
 * parse failures become a CommonServerError. Every outcome passes through the logging helpers,
 * which return at once unless DebugConfig is enabled.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.android.encode.encode24.GZEncodeUtils;
import com.syvetor.basis.net.CommonServerError;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    public static final String BASE_URL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final int CODE_SUCCESS = 1;

    private static OkHttpClient client;

    /**
     * Builds the client on first use, with a 10-second connect timeout and connection retries,
     * then reuses it for later calls.
     */
    private static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return client;
    }

    /**
     * Always sends with encryption on; callers that need plain JSON call executeRequest directly.
     */
    public static Call postJson(String urlPath, JSONObject jsonBody, ApiCallbacks.SuccessCallback<JSONObject> onSuccess, ApiCallbacks.ErrorListener onError) {
        return executeRequest(true, urlPath, jsonBody, onSuccess, onError);
    }

    /**
     * Returns the enqueued Call at once, so callers can cancel it. Results arrive later on
     * OkHttp's callback thread, and either listener may be null.
     */
    public static Call executeRequest(
            boolean useEncryption,
            String urlPath,
            final JSONObject jsonBody,
            final ApiCallbacks.SuccessCallback<JSONObject> successCallback,
            final ApiCallbacks.ErrorListener errorListener
    ) {
        Request.Builder requestBuilder = new Request.Builder().url(urlPath);

        // Without a body the builder stays a GET request, because post is only called here.
        if (jsonBody != null) {
            MediaType mediaType = MediaType.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
            RequestBody body;
            if (useEncryption) {
                String plainText = jsonBody.toString();
                // The request carries the encrypted text of the JSON rather than the JSON itself.
                String encrypted = GZEncodeUtils.aEn3(plainText);
                body = RequestBody.create(mediaType, encrypted);
            } else {
                String rawJson = jsonBody.toString();
                body = RequestBody.create(mediaType, rawJson);
            }
            requestBuilder.post(body);
        }

        Request request = requestBuilder.build();
        Call call = getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Network failures are logged before the listener hears of them, and the error's
                // response field holds the exception text.
                logFailure(call, jsonBody, e);
                if (errorListener != null) {
                    CommonServerError error = new CommonServerError();
                    error.setResponse(e.toString());
                    errorListener.onError(error);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                ResponseBody responseBody = response.body();
                // A missing body is treated as an error and ends processing here.
                if (responseBody == null) {
                    CommonServerError error = new CommonServerError();
                    error.setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    logFailure(call, jsonBody, error);
                    if (errorListener != null) errorListener.onError(error);
                    return;
                }
                JSONObject responseJson = null;
                int code = 0;
                int dataCode = 0;
                JSONObject errorJson = null;
                CommonServerError error = null;

                try {
                    // string() reads the whole body once, so it cannot be read again after this.
                    String responseString = responseBody.string();
                    if (useEncryption) {
                        // plain JSON is used as is, anything else is decrypted first
                        if (responseString.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                && responseString.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            responseJson = new JSONObject(responseString);
                        } else {
                            try {
                                String decrypted = GZEncodeUtils.aDe3(responseString);
                                responseJson = new JSONObject(decrypted);
                            } catch (JSONException e) {
                                // If decryption yields text that is not JSON, the raw string is
                                // tried as JSON. If that also fails, the outer catch turns it into
                                // an error.
                                responseJson = new JSONObject(responseString);
                            }
                        }
                    } else {
                        responseJson = new JSONObject(responseString);
                    }

                    // getJSONObject throws when the status object is missing, so such replies land
                    // in the catch below. optInt yields 0 for missing codes, which never equals
                    // CODE_SUCCESS.
                    JSONObject statusJson = responseJson.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    code = statusJson.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    dataCode = statusJson.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                    errorJson = statusJson;
                } catch (Exception e) {
                    // If parsing got as far as a JSON object, its text becomes the message;
                    // otherwise the exception message is used.
                    error = new CommonServerError();
                    if (responseJson != null) {
                        error.setMessage(responseJson.toString());
                    } else {
                        error.setMessage(e.getMessage());
                    }
                }

                if (error != null) {
                    logFailure(call, jsonBody, error);
                    if (errorListener != null) errorListener.onError(error);
                } else if (code == CODE_SUCCESS && dataCode == 0) {
                    logResponse(call, jsonBody, responseJson);
                    if (successCallback != null) successCallback.onSuccess(responseJson);
                } else {
                    logResponse(call, jsonBody, responseJson);
                    if (errorListener != null) {
                        // errorJson was set to the status object on this path, so buildError never
                        // gets null here.
                        CommonServerError apiError = createError(errorJson, responseJson.toString(), code);
                        errorListener.onError(apiError);
                    }
                }
            }
        });
        return call;
    }

    public static CommonServerError createError(JSONObject errorJson, String rawResponse, int code) {
        return buildError(errorJson, rawResponse, code);
    }

    /**
     * Copies the given status code, an error code and message read from the object, and the raw
     * response text into a new CommonServerError; jsonObject must not be null.
     */
    private static CommonServerError buildError(JSONObject jsonObject, String rawResponse, int code) {
        int errorCode = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String message = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        CommonServerError error = new CommonServerError(StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonObject);
        error.setStatus(code);
        error.setErrorCode(errorCode);
        error.setMessage(message);
        error.setResponse(rawResponse);
        return error;
    }

    public static void logFailure(Call call, JSONObject requestBody, Exception e) {
        logError(call, requestBody, e);
    }

    public static void logResponse(Call call, JSONObject requestBody, JSONObject responseBody) {
        logSuccess(call, requestBody, responseBody);
    }

    /**
     * Returns immediately unless DebugConfig is enabled, so these strings are only built in debug
     * mode.
     */
    private static void logSuccess(@NonNull Call call, JSONObject requestBody, JSONObject responseBody) {
        if (!DebugConfig.isEnabled()) return;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        Request request = call.request();
        String method = StringDecoder.decode(new byte[]{}, new byte[]{}) + request.method();
        String url = StringDecoder.decode(new byte[]{}, new byte[]{}) + request.url();
        String body = StringDecoder.decode(new byte[]{}, new byte[]{}) + (requestBody == null ? "" : requestBody.toString());
        String response = StringDecoder.decode(new byte[]{}, new byte[]{}) + responseBody;
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Mirrors logSuccess with the exception message in place of the response, and a null request
     * body becomes an empty string.
     */
    private static void logError(@NonNull Call call, JSONObject requestBody, Exception e) {
        if (!DebugConfig.isEnabled()) return;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        Request request = call.request();
        String method = StringDecoder.decode(new byte[]{}, new byte[]{}) + request.method();
        String url = StringDecoder.decode(new byte[]{}, new byte[]{}) + request.url();
        String body = StringDecoder.decode(new byte[]{}, new byte[]{}) + (requestBody == null ? "" : requestBody.toString());
        String error = StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage();
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
