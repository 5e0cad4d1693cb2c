/*
 * Sends a protobuf message to a URL through a Volley queue and hands the parsed protobuf reply to
 * a caller's success callback, or a Volley error to its error listener. A caller gets a Builder
 * from createBuilder, sets the request message and optionally the raw-body flag, and calls build.
 * createRequest then wraps the fields in a ProtoRequest. That ProtoRequest sends the message
 * bytes, receives the raw reply bytes and parses them into a new instance of the response
 * prototype's type. Its success and error callbacks route through notifySuccess and notifyError,
 * which log when logging is on and then forward to the caller's listeners.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.base.net.proto.bean.NetProtobuf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends BaseRequest, which supplies url, retryCount, callback, listener, errorListener,
 * arrayParams and cacheMode that this class reads.
 */
public class ProtobufRequest<T extends Message> extends BaseRequest<ProtobufRequest<T>, T> {
    private final Message requestMessage;
    /**
     * Never sent; only its type is used, through newBuilderForType, to create each parsed reply.
     */
    private final T responsePrototype;
    /**
     * Passed to ProtoRequest as rawProtobuf: when true, the reply bytes are parsed directly as the
     * response type instead of being unwrapped from a NetProtobuf.Response first.
     */
    private boolean encrypted;

    /**
     * Success path for every reply: key is the authorization string captured in createRequest, and
     * msg is the already-built response message.
     */
    private void notifySuccess(String key, Message msg) {
        if (AppLogger.isEnabled()) {
            AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + this.retryCount);
            AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + this.url);
            String decode = StringDecoder.decode(new byte[0], new byte[0]);
            StringBuilder append = new StringBuilder().append(StringDecoder.decode(new byte[0], new byte[0]));
            Message message = this.requestMessage;
            AppLogger.logVerbose(decode, append.append(message != null ? new JsonFormat().printToString(message) : "").toString());
            AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + key);
            // A null reply, or one whose class simple name matches either of two fixed names, is
            // logged with a fixed line instead of being printed as JSON.
            if (msg == null || msg.getClass().getSimpleName().equals(StringDecoder.decode(new byte[0], new byte[0])) || msg.getClass().getSimpleName().equals(StringDecoder.decode(new byte[0], new byte[0]))) {
                AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            } else {
                AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + new JsonFormat().printToString(msg));
            }
            AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        }
        // The stored listener is cast to ApiCallbacks.SuccessCallback, so any listener set through
        // the base builder must be of that type.
        if (this.listener != null) {
            ((ApiCallbacks.SuccessCallback) this.listener).onSuccess(msg);
        }
    }

    /**
     * Copies the builder's private fields through its static accessors, because the Builder fields
     * are not reachable by name from here.
     */
    public ProtobufRequest(Builder<T> builder) {
        super(builder);
        this.requestMessage = Builder.getRequestMessage(builder);
        this.responsePrototype = (T) Builder.getResponsePrototype(builder);
        this.encrypted = Builder.isEncrypted(builder);
        this.cacheMode = 0;
    }

    /**
     * Called with the authorization header value. It builds a fresh Volley request on each call,
     * so the lambdas below capture that call's authorization for logging.
     */
    @Override
    public Request<?> createRequest(String authorization, JSONObject headerParams) {
        ApiCallbacks.SuccessCallback<Message> successCallback = message -> notifySuccess(authorization, message);
        ApiCallbacks.ErrorListener errorListener = error -> notifyError(authorization, error);
        // The retryCount value fills the first constructor argument, which ProtoRequest passes to
        // Volley's Request as the HTTP method.
        Request<?> request = new ProtoRequest<>(this.retryCount, this.url, authorization, this.requestMessage, this.responsePrototype, this.encrypted, successCallback, errorListener);
        // A retry policy held in callback takes priority. Otherwise a new RequestRetryPolicy is
        // built from 10000, 1 and 1.0f.
        if (this.callback != null) {
            request.setRetryPolicy(this.callback);
        } else {
            request.setRetryPolicy(new RequestRetryPolicy(10000, 1, 1.0f));
        }
        if (AppLogger.isEnabled()) {
            AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + this.retryCount);
            AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + this.url);
            // The request is logged from arrayParams when present. Otherwise the protobuf request
            // is logged as JSON, or as an empty string when there is none.
            if (this.arrayParams != null) {
                AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + this.arrayParams.toString());
            } else {
                AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + (this.requestMessage != null ? new JsonFormat().printToString(this.requestMessage) : ""));
            }
            AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + authorization);
            AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        }
        return request;
    }

    /**
     * Volley request whose response type is the raw byte array. Parsing into the protobuf type is
     * deferred to deliverResponse, so protobuf errors surface there and not in
     * parseNetworkResponse.
     */
    public static class ProtoRequest<T extends Message> extends Request<byte[]> {
        public static final int METHOD_GET = 0;
        private final String authorization;
        private final MessageLite requestBody;
        private final ApiCallbacks.SuccessCallback<T> listener;
        /**
         * Guards the read of listener in deliverMessage.
         */
        private final Object lock;
        private final boolean rawProtobuf;
        private final T responsePrototype;

        /**
         * Keeps the body bytes unchanged and attaches cache metadata from the response headers.
         * Any exception while doing so becomes a ParseError result.
         */
        @Override
        public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            try {
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        public ProtoRequest(int method, String url, String authorization, MessageLite requestMessage, T responsePrototype, boolean rawProtobuf, ApiCallbacks.SuccessCallback<T> listener, @Nullable ApiCallbacks.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.lock = new Object();
            this.authorization = authorization;
            this.requestBody = requestMessage;
            this.listener = listener;
            this.responsePrototype = responsePrototype;
            this.rawProtobuf = rawProtobuf;
        }

        @Override
        public String getBodyContentType() {
            return StringDecoder.decode(new byte[0], new byte[0]);
        }

        /**
         * With no request message this returns null, so Volley sends the request without a body.
         */
        @Override
        public byte[] getBody() {
            return this.requestBody != null ? this.requestBody.toByteArray() : null;
        }

        /**
         * A non-empty authorization produces a new map holding only that one header, so the
         * superclass headers are not merged in. An empty or null authorization falls back to the
         * superclass headers.
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            if (!TextUtils.isEmpty(this.authorization)) {
                Map<String, String> headers = new HashMap<>();
                headers.put(StringDecoder.decode(new byte[0], new byte[0]), this.authorization);
                return headers;
            }
            return super.getHeaders();
        }

        @Override
        public void deliverResponse(byte[] response) {
            try {
                if (this.rawProtobuf) {
                    // The body is the message itself, not wrapped in a NetProtobuf.Response
                    deliverMessage(ByteString.copyFrom(response));
                } else {
                    // Wrapped form: the envelope carries a status code, a message and the payload
                    // bytes in data.
                    NetProtobuf.Response proto = NetProtobuf.Response.parseFrom(response);
                    if (AppLogger.isEnabled()) {
                        // Integer division by 1000. For example, an 8500-byte payload gives 8,
                        // which exceeds 7, so only the size is logged. A 7999-byte payload gives
                        // 7, so the whole envelope is printed as JSON.
                        int kb = proto.getData().size() / 1000;
                        if (kb > 7) {
                            AppLogger.logInfo(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + kb + StringDecoder.decode(new byte[0], new byte[0]));
                        } else {
                            AppLogger.logInfo(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + new JsonFormat().printToString(proto));
                        }
                    }
                    // Code 0 means success, and only then is the payload parsed. Any other code is
                    // turned into a YGServerError carrying the server's code and message and sent
                    // to the error listener.
                    if (proto.getCode() == 0) {
                        deliverMessage(proto.getData());
                    } else {
                        YGServerError serverError = new YGServerError();
                        serverError.setErrorCode(proto.getCode());
                        serverError.setMessage(proto.getMsg());
                        deliverError(serverError);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Catches both a malformed envelope and a payload that deliverMessage cannot parse
                // into the response type.
                if (AppLogger.isEnabled()) {
                    e.printStackTrace();
                }
                ParseError parseError = new ParseError(e);
                // Keeps the parse failure's stack trace on the ParseError passed to the error
                // listener.
                parseError.setStackTrace(e.getStackTrace());
                deliverError(parseError);
            }
        }

        /**
         * Parses data by merging it into a new builder of the prototype's type. A parse failure
         * throws to deliverResponse, and no callback is made when listener is null.
         */
        private void deliverMessage(ByteString data) throws InvalidProtocolBufferException {
            ApiCallbacks.SuccessCallback successCallback;
            if (this.listener != null) {
                synchronized (this.lock) {
                    successCallback = this.listener;
                }
                successCallback.onSuccess(this.responsePrototype.newBuilderForType().mergeFrom(data).build());
            }
        }
    }

    /**
     * Its constructor is private, so instances come from createBuilder, which also supplies the
     * response prototype.
     */
    public static class Builder<T extends Message> extends BaseRequest.Builder<ProtobufRequest<T>, T> {
        private boolean encrypted = false;
        private Message requestMessage;
        private T responsePrototype;

        private Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        public static boolean isEncrypted(Builder builder) {
            return builder.encrypted;
        }

        public static Message getRequestMessage(Builder builder) {
            return builder.requestMessage;
        }

        public static Message getResponsePrototype(Builder builder) {
            return builder.responsePrototype;
        }

        /**
         * Raw-typed bridge that lets the static createBuilder set the prototype through the
         * private typed setter.
         */
        public static Builder withResponsePrototype(Builder builder, Message msg) {
            return builder.setResponsePrototype(msg);
        }

        private Builder<T> setResponsePrototype(T responsePrototype) {
            this.responsePrototype = responsePrototype;
            return this;
        }

        /**
         * Optional; leaving it unset sends no body and logs an empty request.
         */
        public <M extends Message> Builder<T> setRequestMessage(M requestMessage) {
            this.requestMessage = requestMessage;
            return this;
        }

        /**
         * There is no way to clear this flag once it is set on a builder.
         */
        public Builder<T> setEncrypted() {
            this.encrypted = true;
            return this;
        }

        /**
         * Fills in an empty jsonParams when none was given. A missing url fails with
         * IllegalArgumentException before any request object exists.
         */
        @Override
        public ProtobufRequest<T> build() {
            if (this.jsonParams == null) {
                this.jsonParams = new JSONObject();
            }
            if (this.url == null) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[0], new byte[0]));
            }
            return new ProtobufRequest<>(this);
        }
    }

    /**
     * Each builder is bound to the queue that RequestQueues.getMultiThreadQueue returns for the
     * given context.
     */
    public static <T extends Message> Builder<T> createBuilder(Context context, T responsePrototype) {
        return Builder.withResponsePrototype(new Builder<>(context, RequestQueues.getMultiThreadQueue(context)), responsePrototype);
    }

    /**
     * Error path for server-code failures, parse failures and Volley's own errors. It logs the
     * same request details as notifySuccess plus the error's message, then forwards the error.
     */
    private void notifyError(String key, VolleyError error) {
        if (AppLogger.isEnabled()) {
            AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + this.retryCount);
            AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + this.url);
            String decode = StringDecoder.decode(new byte[0], new byte[0]);
            StringBuilder append = new StringBuilder().append(StringDecoder.decode(new byte[0], new byte[0]));
            Message message = this.requestMessage;
            AppLogger.logVerbose(decode, append.append(message != null ? new JsonFormat().printToString(message) : "").toString());
            AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + key);
            // A null error is logged as an empty string, but it is still passed unchanged to the
            // listener below.
            AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + (error != null ? error.getMessage() : ""));
            AppLogger.logVerbose(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        }
        if (this.errorListener != null) {
            this.errorListener.onError(error);
        }
    }
}
