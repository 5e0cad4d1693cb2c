/*
 * Builds and sends the SDK's backend requests: four JSON POST-style calls (config, event,
 * settings, operation count) and one protobuf ad-config request. Every method first chooses
 * between two paths depending on AdSdk's test-mode flag. It then runs that path through signUrl,
 * which combines a device-derived key and getBaseUrl() into the final URL. Results and failures
 * are handed to the caller's callbacks. Request bodies read shared global state: the ShowCounter
 * singleton, AdConfigCache, PlatformRegistry and the network type of the AdSdk application.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.pb.AdConfigProto;

import org.json.JSONObject;

public class AdConfigClient extends BaseApiClient {
    private static final String REQUEST_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    public AdConfigClient(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        // Feeds signUrl as its second input, so every URL this class sends depends on this value.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public void fetchConfig(ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorListener errorListener) {
        String path;
        // Test mode selects a different path. The same two-way choice opens every request method
        // here.
        if (AdSdk.getConfig().isTestMode()) {
            path = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            path = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        // The URL is built per call, so each request re-resolves the device key inside signUrl.
        String url = signUrl(path);
        // The body is an empty JSON object; the call relies on the path alone.
        JSONObject params = new JSONObject();
        // The same chain, with a RequestRetryPolicy of 15 * 1000 = 15000, 3 and 1.0f, appears in
        // every JSON call in this class. Nothing here catches exceptions, so a failure while
        // building or sending propagates to the caller.
        JsonRequestFactory.create(AdSdk.getApplication())
                .setUrl(url)
                .setJsonParams(params)
                .setListener(successCallback)
                .setErrorListener(errorListener)
                .setRetryCount(Request.Method.POST)
                .setCallback(new RequestRetryPolicy(15 * 1000, 3, 1.0f))
                .build()
                .send();
    }

    public void postEvent(String position, String sessionId,
                          ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorListener errorListener) {
        // The empty initial value is always overwritten by one of the two branches.
        String path = "";
        if (AdSdk.getConfig().isTestMode()) {
            path = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            path = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        String url = signUrl(path);
        // The try covers both the JSON puts and the send, so a failure reaches the caller as a
        // VolleyError through errorListener rather than as a throw. This means errorListener must
        // not be null.
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), position);
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionId);
            String networkType = NetworkTypeLabel.getNetworkTypeName(AdSdk.getApplication());
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), networkType);
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ShowCounter.getInstance().getShowCount());
            // A blocked position adds its strategy id to the body; any other position only logs
            // and sends no such field.
            if (AdConfigCache.isBlockedPosition(position)) {
                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AdConfigCache.getUnlimitedStgId(position));
            } else {
                AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + position, StringDecoder.decode(new byte[]{}, new byte[]{}) + position + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            PlatformRegistry.PlatformInfo pai = PlatformRegistry.getPlatformInfo(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (pai != null) {
                // The flag is added only when the platform is registered and its targetCode is at
                // least 220. For example, 219 omits the field and 220 sends true.
                if (pai.targetCode >= 220) {
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                }
            }
            JsonRequestFactory.create(AdSdk.getApplication())
                    .setUrl(url)
                    .setJsonParams(params)
                    .setListener(successCallback)
                    .setErrorListener(errorListener)
                    .setRetryCount(Request.Method.POST)
                    .setCallback(new RequestRetryPolicy(15 * 1000, 3, 1.0f))
                    .build()
                    .send();
        } catch (Exception e) {
            errorListener.onError(new VolleyError(e));
        }
    }

    /**
     * Same shape as fetchConfig, with an empty body and no try, so exceptions reach the caller
     * directly.
     */
    public void fetchSettings(ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorListener errorListener) {
        String path;
        if (AdSdk.getConfig().isTestMode()) {
            path = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            path = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        String url = signUrl(path);
        JSONObject params = new JSONObject();
        JsonRequestFactory.create(AdSdk.getApplication())
                .setUrl(url)
                .setJsonParams(params)
                .setListener(successCallback)
                .setErrorListener(errorListener)
                .setRetryCount(Request.Method.POST)
                .setCallback(new RequestRetryPolicy(15 * 1000, 3, 1.0f))
                .build()
                .send();
    }

    public void fetchOperationCount(ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorListener errorListener) {
        String path;
        if (AdSdk.getConfig().isTestMode()) {
            path = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            path = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        String url = signUrl(path);
        JSONObject params = new JSONObject();
        try {
            // The body carries a single field, the current show count.
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ShowCounter.getInstance().getShowCount());
            JsonRequestFactory.create(AdSdk.getApplication())
                    .setUrl(url)
                    .setJsonParams(params)
                    .setListener(successCallback)
                    .setErrorListener(errorListener)
                    .setRetryCount(Request.Method.POST)
                    .setCallback(new RequestRetryPolicy(15 * 1000, 3, 1.0f))
                    .build()
                    .send();
        } catch (Exception e) {
            errorListener.onError(new VolleyError(e));
        }
    }

    /**
     * Sends the ad-config request as a protobuf message instead of JSON. The AdConfigResp reply is
     * converted by ConfigConverter before it reaches the caller.
     */
    public void requestAdConfig(ResponseData request_in, ApiCallbacks.SuccessCallback<PositionConfigBean> successCallback,
                                ApiCallbacks.ErrorListener errorListener) {
        String url;
        if (AdSdk.getConfig().isTestMode()) {
            url = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            url = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        url = signUrl(url);

        // Fields are mapped from request_in: name becomes the position, url the session id, and
        // status the bid type. Position, session id and network type pass through
        // TokenUtil.toToken first.
        AdConfigProto.AdConfigRequest.Builder builder = AdConfigProto.AdConfigRequest.newBuilder()
                .setPosition(TokenUtil.toToken(request_in.getName()))
                .setSessionId(TokenUtil.toToken(request_in.getUrl()))

                .setRealtimeBid(true)
                .setNetworkType(TokenUtil.toToken(NetworkTypeLabel.getNetworkTypeName(AdSdk.getApplication())))
                .setOperationCount((int) ShowCounter.getInstance().getShowCount())
                .setRealTimeBidType(request_in.getStatus());
        // Mirrors postEvent: only a blocked position carries a pre-strategy id.
        if (AdConfigCache.isBlockedPosition(request_in.getName())) {
            builder.setPreStgId(TokenUtil.toToken(AdConfigCache.getUnlimitedStgId(request_in.getName())));
        } else {
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + request_in.getName(), StringDecoder.decode(new byte[]{}, new byte[]{}) + request_in.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        PlatformRegistry.PlatformInfo pai = PlatformRegistry.getPlatformInfo(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (pai != null) {
            if (pai.targetCode >= 220) {
                builder.setBidSupport(true);
            }
        }
        // stgType is set only for a positive count; 0 or a negative count leaves the field unset.
        if (request_in.getCount() > 0) {
            builder.setStgType(request_in.getCount());
        }
        // Cache price and the max-bid map are copied only when present, so null values never reach
        // the builder.
        if (request_in.getRatio() != null) {
            builder.setCachePrice(request_in.getRatio());
        }
        if (request_in.getScores() != null)
            builder.putAllMaxBidEcpmMap(request_in.getScores());
        // The policy stays null unless the position is ad-enabled; in that case null is what
        // setCallback receives.
        LoggingRetryPolicy retryPolicy = null;
        if (AdConfigManager2.getInstance().isAdEnabled(request_in.getName())) {
            AdConfig3 countConfig = AdConfigCache.loadCountRecords();
            // Default 5000 ms. A non-null count record replaces it with its presetStrategyTimeout,
            // and the policy allows 0 retries.
            int timeout = 5 * 1000;
            if (countConfig != null) {
                timeout = countConfig.presetStrategyTimeout;
            }
            retryPolicy = new LoggingRetryPolicy(timeout, 0, 1.0f);
        }
        ProtobufRequest.createBuilder(AdSdk.getApplication(), AdConfigProto.AdConfigResp.getDefaultInstance())
                .setRequestMessage(builder.build())
                .setUrl(url)
                .setRetryCount(Request.Method.POST)
                .setCallback(retryPolicy)
                .setListener(response -> {
                    // A null successCallback silently drops the converted result.
                    if (successCallback != null) {
                        successCallback.onSuccess(ConfigConverter.convertAdConfig(response));
                    }
                })
                .setErrorListener(errorListener)
                .build().send();
    }

    /**
     * Despite its parameter name, url is the path. It is passed with the device key and base URL
     * to DeviceInfoHelper.buildToken, whose output is the URL that is sent.
     */
    public String signUrl(String url) {
        String s1 = DeviceInfoHelper.resolveKeyOne();
        String s2 = getBaseUrl();
        return DeviceInfoHelper.buildToken(s1, s2, url);
    }
}
