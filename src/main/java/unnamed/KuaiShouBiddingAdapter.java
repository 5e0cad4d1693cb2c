/*
 * Requests a server-to-server bid for one ad position and hands the reply to a ResultCallback2 as
 * a KuaiShouS2SBiddingBean.Resp. The bid method picks one of two paths from AdConfigManager3's
 * isFromCache flag. The JSON path sends a POST through Volley and maps the reply into the protobuf
 * types field by field in parseResponse. The protobuf path sends a ProtobufRequest and passes the
 * decoded reply to notifySuccess. Both paths report failures by calling onError with a message
 * string, and callers normally reach one shared instance through SingletonHolder.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class KuaiShouBiddingAdapter extends BaseApiClient {

    /**
     * Passes the application from AdSdk to BaseApiClient, and requestBid later builds its request
     * from the inherited context; the constructor is public, so instances other than the singleton
     * can exist.
     */
    public KuaiShouBiddingAdapter() {
        super(AdSdk.getApplication());
    }

    /**
     * Forwards only the error's message, so the error must be non-null here, unlike logFailure,
     * which checks for null.
     */
    private static void notifyFailure(ResultCallback2 callback, VolleyError error) {
        callback.onError(error.getMessage());
    }
    /**
     * Renders the response as JSON only when logging is enabled, so the printing cost is skipped
     * otherwise; the callback receives the response in both cases.
     */
    private static void notifySuccess(ResultCallback2 callback, KuaiShouS2SBiddingBean.Resp resp) {
        if (AppLogger.isEnabled()) {
            String sb = StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    new JsonFormat().printToString(resp);
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), sb);
        }
        callback.onSuccess(resp);
    }

    /**
     * Builds the response from the JSON reply using optLong and optString defaults, so absent
     * fields never throw: result and llsid default to -1, and the text fields default to "".
     */
    private static void parseResponse(String url, ResultCallback2 resultCallback2, JSONObject jsonObject) {
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        String sb2 = StringDecoder.decode(new byte[]{}, new byte[]{}) + url;
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), sb2);
        String sb3 = StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonObject.toString();
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), sb3);
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Any exception thrown in this block, including one thrown from the callback's own
        // onSuccess, is caught and reported through onError with its message.
        try {
            long result = jsonObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            String value = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            long llsid = jsonObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);


            KuaiShouS2SBiddingBean.KsOriginResponse.Builder builder = KuaiShouS2SBiddingBean.KsOriginResponse.newBuilder()
                    .setResult(result)
                    .setErrorMsg(value)
                    .setLlsid(llsid)
                    .setEgid(jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                    .setCookie(jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                    .setImpAdInfo(jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                    .setExtra(jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));

            // Skips the loop when the array is absent or empty, and optJSONObject returns null for
            // entries that are not objects, so those entries are dropped.
            JSONArray optJSONArray = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (optJSONArray != null && optJSONArray.length() > 0) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        // Missing keys take per-bid defaults: an entry carrying only an ecpm of
                        // 500 yields creativeId -1, ecpm 500, bidEcpm 0 and empty notice URLs.
                        builder.addAdBids(KuaiShouS2SBiddingBean.AdBids.newBuilder()
                                .setCreativeId(optJSONObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), -1))
                                .setEcpm(optJSONObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0))
                                .setBidEcpm(optJSONObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0))
                                .setWinNoticeUrl(optJSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                                .setLossNoticeUrl(optJSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                                .build());
                    }
                }
            }


            // The request id is the decimal text of llsid, so an llsid of 123 gives "123" and a
            // missing llsid gives "-1".
            KuaiShouS2SBiddingBean.Resp build = KuaiShouS2SBiddingBean.Resp.newBuilder()
                    .setRequestId("" + llsid)
                    .setKsOriginResponse(builder.build())
                    .build();

            resultCallback2.onSuccess(build);
        } catch (Exception e) {
            resultCallback2.onError(e.getMessage());
        }
    }

    /**
     * requestId must parse as a decimal long for the position id; otherwise Long.parseLong throws
     * to the caller of bid, because nothing here catches it and the callback is not called.
     */
    private void requestBid(String accessToken, String requestId,
                            ResultCallback2<KuaiShouS2SBiddingBean.Resp> callback) {

        // The reply is decoded against the default Resp instance, and the URL comes from
        // buildToken using resolveKeyOne, which is the same value getEndpoint returns.
        ProtobufRequest request = (ProtobufRequest) ProtobufRequest
                .createBuilder(context, KuaiShouS2SBiddingBean.Resp.getDefaultInstance())
                .setRequestMessage(KuaiShouS2SBiddingBean.Req.newBuilder()
                        .setSdkToken(TokenUtil.toToken(accessToken))
                        .addAdImpInfo(KuaiShouS2SBiddingBean.AdImpInfo.newBuilder()
                                .setPosId(Long.parseLong(requestId))
                                .build()
                        ).build())
                .setUrl(DeviceInfoHelper.buildToken(
                        DeviceInfoHelper.resolveKeyOne(),
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})))
                .setListener(response -> notifySuccess(callback, response))
                .setErrorListener(error -> notifyFailure(callback, error))
                .build();
        // Sending returns at once, and the result arrives later through the success or error
        // listener set above.
        request.send();
    }


    /**
     * The message starts as a decoded default and is replaced by the Volley message only when an
     * error object is present; the URL and the message are logged before onError is called.
     */
    private static void logFailure(String url, ResultCallback2 resultCallback2, VolleyError volleyError) {
        String message = StringDecoder.decode(new byte[]{}, new byte[]{});


        if (volleyError != null) {
            message = volleyError.getMessage();
        }
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        String sb = StringDecoder.decode(new byte[]{}, new byte[]{}) + url;
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), sb);
        String sb2 = StringDecoder.decode(new byte[]{}, new byte[]{}) + message;
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), sb2);
        AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        resultCallback2.onError(message);

    }

    /**
     * Delegates to the holder, so each call returns the same instance.
     */
    public static KuaiShouBiddingAdapter getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Java initializes this class once, on first access, so INSTANCE is created lazily and only
     * once.
     */
    public static class SingletonHolder {
        private static final KuaiShouBiddingAdapter INSTANCE = new KuaiShouBiddingAdapter();

        private SingletonHolder() {}

        public static KuaiShouBiddingAdapter getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Builds a JSON body with allowedAdIds, extraValue and token at the top level, plus an array
     * holding one object with the position id and the constant 1; exceptions from building or
     * queueing go to onError.
     */
    private final void requestBidJson(String token, String posId, String allowedAdIds, String extraValue, ResultCallback2<KuaiShouS2SBiddingBean.Resp> resultCallback2) {
        String url = StringDecoder.decode(new byte[]{}, new byte[]{});

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), allowedAdIds);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extraValue);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put(StringDecoder.decode(new byte[]{}, new byte[]{}), posId);
            jsonObject2.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
            // Writing at index 0 of a new array gives it exactly one element.
            jsonArray.put(0, jsonObject2);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonArray);
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));

            String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logInfo(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
            String bodyTag = StringDecoder.decode(new byte[]{}, new byte[]{});
            AppLogger.logInfo(bodyTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonObject.toString());
            AppLogger.logVerbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));

            // Both listeners receive the same url, so the success log and the failure log name the
            // endpoint that was called.
            ApiJsonRequest2 baseRequest3 = new ApiJsonRequest2(Request.Method.POST, url, jsonObject,
                    bidResp -> parseResponse(url, resultCallback2, bidResp),
                    error -> logFailure(url, resultCallback2, error));

            // Unlike requestBid, which calls send on its request, this path adds the request
            // directly to the shared multi-thread queue of the application.
            RequestQueues.getMultiThreadQueue(AdSdk.getApplication())
                    .add(baseRequest3);
        } catch (Exception e) {
            resultCallback2.onError(e.getMessage());
        }
    }

    /**
     * On the JSON path, the source tag from the config is sent as allowedAdIds and posId stays a
     * string. On the protobuf path, extraValue is ignored and posId must be numeric.
     */
    public final void bid(String token, String posId, String extraValue, ResultCallback2<KuaiShouS2SBiddingBean.Resp> resultCallback2) {
        if (AdConfigManager3.getInstance().isFromCache()) {
            requestBidJson(token, posId, AdConfigManager3.getInstance().getSourceTag(), extraValue, resultCallback2);
        } else {
            requestBid(token, posId, resultCallback2);
        }
    }

    /**
     * Returns the same resolveKeyOne value that requestBid passes to buildToken for its URL.
     */
    @Override
    public String getEndpoint() {
        return DeviceInfoHelper.resolveKeyOne();
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
