/*
 * Runs server-to-server bidding for one ad position through the Ks SDK and reports the outcome to
 * the shared loader. requestBidding takes a bid token from the SDK load manager, using a scene
 * from buildScene, and sends it through the KuaiShouBiddingAdapter singleton. A winning first bid
 * is rewritten, stored as JSON in bidResponse and passed on with its price. A later buildScene
 * attaches that JSON so the ad load uses the won bid. Failures go through postBidFailure to the
 * main thread. notifyWin and notifyLose fill URL templates and send them with Volley, only logging
 * the result.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class KsBiddingAdapter extends AbstractBiddingLoader {
    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * JSON of the winning bid response. It is set only by a successful bid and stays null until
     * then, so buildScene leaves the scene without a bid response before any win.
     */
    public String bidResponse;

    public KsBiddingAdapter(Context context, AbstractLoader loader, PositionConfigBean.PositionConfigItem config, AdListener listener, AdViewState state, String positionId) {
        super(context, loader, config, listener, state, positionId);
    }

    /**
     * Failure path for a bid: does nothing once the adapter is released, otherwise moves the
     * loader on, reports the code and message joined by a separator, then sends the loss notice.
     */
    private void reportBidEvent(String string, String string2) {
        if (this.released) {
            return;
        }
        this.loadNext();
        this.onLoadFailed(string + StringDecoder.decode(new byte[]{}, new byte[]{}) + string2);
        this.notifyLose();
    }

    /**
     * Returns null when the SDK has no load manager yet; requestBidding treats that like an empty
     * token.
     */
    private String getBidToken() {
        if (KsAdSDK.getLoadManager() == null) {
            return null;
        }
        return KsAdSDK.getLoadManager().getBidRequestToken(this.buildScene().build());
    }

    /**
     * Static bridge so the anonymous callback in requestBidding can reach the private main-thread
     * failure path.
     */
    public static void postBidFailure(KsBiddingAdapter ksBiddingAdapter, String string, String string2) {
        ksBiddingAdapter.reportOnMainThread(string, string2);
    }

    private void logReportResponse(String string) {
        AppLogger.logDebug(TAG + StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Static bridge from the bid callback to onBidReady, passing the response JSON, the price and
     * both notice URLs.
     */
    public static void reportWinPrice(KsBiddingAdapter adapter, String bidResponse, Double price, String winUrl, String lossUrl) {
        adapter.onBidReady(bidResponse, price, winUrl, lossUrl);
    }

    private void logReportError(VolleyError error) {
        AppLogger.logDebug(TAG + StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Bid failures arrive from network callbacks, so reportBidEvent is handed to ThreadHelper to
     * run on the main thread.
     */
    private void reportOnMainThread(String string, String string2) {
        ThreadHelper.runOnMainThreadImmediately(() -> this.reportBidEvent(string, string2));
    }

    private void logBidError(VolleyError error) {
        AppLogger.logDebug(TAG + StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private void logBidResponse(String string) {
        AppLogger.logDebug(TAG + StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void notifyWin() {
        String string;
        // No win notice is sent when reportKey is null. Otherwise two placeholders in the template
        // are replaced: one with the bid price and one with floorPrice.
        if (this.reportKey != null) {
            AppLogger.logDebug(TAG + StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + this.getBidPrice());
            string = this.reportKey.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(this.getBidPrice())).replace(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(this.floorPrice));
            AppLogger.logDebug(TAG + StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + string);
            KsBiddingAdapter ksBiddingAdapter = this;
            ((VolleyStringRequest)VolleyStringRequest.builder(AdSdk.getApplication()).setUrl(string).setListener(string22 -> ksBiddingAdapter.logBidResponse(string22)).setErrorListener(volleyError -> ksBiddingAdapter.logBidError(volleyError)).build()).send();
        }
    }

    /**
     * Copies app and ad details from the SDK's AdInfo into adInfoStore.
     */
    @Override
    public void applyAdBaseInfo() {
        AdInfo adInfo;
        // getAdInfo is cast inside the try, so any Throwable, such as a failed cast, is logged and
        // ends the method.
        try {
            adInfo = (AdInfo)this.getAdInfo();
            if (adInfo == null) {
                return;
            }
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
            AppLogger.logError(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (adInfo.adBaseInfo != null) {
            if (!TextUtils.isEmpty(adInfo.adBaseInfo.appName)) {
                adInfoStore.setAppName(adInfo.adBaseInfo.appName);
                adInfoStore.setCorporationName(adInfo.adBaseInfo.corporationName);
                adInfoStore.setPackageName(adInfo.adBaseInfo.appPackageName);
            } else {
                adInfoStore.setAppName(adInfo.adBaseInfo.productName);
            }
            adInfoStore.setAdDescription(adInfo.adBaseInfo.adDescription);
        }
    }

    /**
     * Builds a fresh scene each call. Long.parseLong throws NumberFormatException if positionId is
     * not numeric.
     */
    public KsScene.Builder buildScene() {
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(this.positionId));
        HashMap<String, String> map = new HashMap<String, String>();
        String string = this.getTrackingId();
        // Tracking and session ids travel as reward callback extras under fixed keys.
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), string);
        String string2 = this.getSessionId();
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), string2);
        builder.rewardCallbackExtraData(map);
        // Attaching the stored bid response makes the load after a won bid serve that bid.
        if (!TextUtils.isEmpty(this.bidResponse)) {
            builder.setBidResponse(this.bidResponse);
        }
        return builder;
    }

    @Override
    public void requestBidding() {
        // When the SDK is not ready no bid is made, and the adapter falls back to a plain doLoad.
        if (this.isSdkReady()) {
            String string = this.getBidToken();
            if (TextUtils.isEmpty(string)) {
                // Code 504 marks a missing bid token.
                this.reportOnMainThread(String.valueOf(504), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            KuaiShouBiddingAdapter.getInstance().bid(string, this.positionId, this.bidParams, new ResultCallback2<KuaiShouS2SBiddingBean.Resp>(){
                @Override
                public void onError(String string2) {
                    // Code 510 marks a failed bid request, carrying the callback's message.
                    KsBiddingAdapter.postBidFailure(KsBiddingAdapter.this, String.valueOf(510), string2);
                }

                @Override
                public void onSuccess(KuaiShouS2SBiddingBean.Resp resp) {
                    KuaiShouS2SBiddingBean.KsOriginResponse ksOriginResponse = resp.getKsOriginResponse();
                    String string2 = String.valueOf(ksOriginResponse.getResult());
                    String string3 = ksOriginResponse.getErrorMsg();
                    List<KuaiShouS2SBiddingBean.AdBids> list = ksOriginResponse.getAdBidsList();
                    // Only result 1 with at least one bid counts as success, and only the first
                    // bid is used. Any other case falls through to the failure report with the
                    // response's own result and error message.
                    if (ksOriginResponse.getResult() == 1 && !list.isEmpty()) {
                        KuaiShouS2SBiddingBean.AdBids adBids = list.get(0);
                        if (!TextUtils.isEmpty(String.valueOf(adBids.getBidEcpm()))) {
                            String string4 = adBids.getWinNoticeUrl();
                            long l = adBids.getEcpm();
                            // Fills a placeholder in the win notice URL with the bid's ecpm.
                            if (!TextUtils.isEmpty(string4)) {
                                string4 = string4.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(l));
                            }
                            try {
                                // The protobuf messages are rebuilt from builders to replace bid 0
                                // with one whose bidEcpm is ecpm and whose win URL is the filled
                                // one.
                                KuaiShouS2SBiddingBean.KsOriginResponse response2 = ksOriginResponse.toBuilder().setAdBids(0, ksOriginResponse.getAdBids(0).toBuilder().setBidEcpm(l).setWinNoticeUrl(string4).build()).build();
                                KsBiddingAdapter.this.bidResponse = new JsonFormat().printToString(response2);
                                // Price is ecpm divided by 100: an ecpm of 1234 gives 12.34.
                                Double d = (double)adBids.getEcpm() / 100.0;
                                KsBiddingAdapter.reportWinPrice(KsBiddingAdapter.this, KsBiddingAdapter.this.bidResponse, d, string4, adBids.getLossNoticeUrl());
                                return;
                            }
                            catch (Exception exception) {
                                // If rebuilding or JSON printing throws, the bid is reported as
                                // failure code 512 with a fixed message.
                                string2 = String.valueOf(512);
                                string3 = StringDecoder.decode(new byte[]{}, new byte[]{});
                            }
                        }
                    }
                    // Empty fields fall back to code 512 and a fixed message, so the failure
                    // report is never blank.
                    String string5 = TextUtils.isEmpty(string2) ? String.valueOf(512) : string2;
                    String string6 = TextUtils.isEmpty(string3) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : string3;
                    KsBiddingAdapter.postBidFailure(KsBiddingAdapter.this, string5, string6);
                }
            });
            return;
        }
        this.doLoad();
    }

    @Override
    public void notifyLose() {
        // No loss notice is sent when lossKey is null.
        if (this.lossKey != null) {
            String string = this.loser.getSourceName();
            // n is 1 when the winning source's name equals one fixed name and 2 for every other
            // source. It is later written into the URL.
            int n = string.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 1 : 2;
            String string2 = StringDecoder.decode(new byte[]{}, new byte[]{});
            if (n == 2) {
                int n2 = -1;
                // Matches the source name by hashCode, then confirms with equals, so a hash
                // collision cannot pick a wrong case. n2 stays -1 when nothing matches.
                switch (string.hashCode()) {
                    case 67034: {
                        if (!string.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) break;
                        n2 = 0;
                        break;
                    }
                    case 70423: {
                        if (!string.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) break;
                        n2 = 1;
                        break;
                    }
                    case 93498907: {
                        if (!string.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) break;
                        n2 = 2;
                        break;
                    }
                }
                // Only when n is 2, each of the three known names gets its own label and any other
                // source gets the default. With n equal to 1, string2 keeps its initial value.
                switch (n2) {
                    case 0: {
                        string2 = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    }
                    case 1: {
                        string2 = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    }
                    case 2: {
                        string2 = StringDecoder.decode(new byte[]{80, 86, 88, 81, 69}, new byte[]{});
                        break;
                    }
                    default: {
                        string2 = StringDecoder.decode(new byte[]{93, 67, 89, 80, 66}, new byte[]{});
                        break;
                    }
                }
            }
            // Three placeholders are filled in order: lowPrice, then n, then the label.
            String string3 = this.lossKey.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(this.lowPrice));
            string3 = string3.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(n));
            string3 = string3.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), string2);
            AppLogger.logDebug(TAG + StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + this.lossKey);
            AppLogger.logDebug(TAG + StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + string3);
            // The notice is sent as a Volley request whose response or error is only logged.
            KsBiddingAdapter ksBiddingAdapter = this;
            ((VolleyStringRequest)VolleyStringRequest.builder(AdSdk.getApplication()).setUrl(string3).setListener(string22 -> ksBiddingAdapter.logReportResponse(string22)).setErrorListener(volleyError -> ksBiddingAdapter.logReportError(volleyError)).build()).send();
        }
    }

    /**
     * Runs the action synchronously only when the SDK load manager exists; otherwise moves the
     * loader on and reports a load failure without running it.
     */
    public void runIfSdkLoaded(Runnable runnable) {
        if (KsAdSDK.getLoadManager() == null) {
            this.loadNext();
            this.onLoadFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        runnable.run();
    }

    /**
     * Bidding is offered only while the SDK is ready, matching the check in requestBidding.
     */
    @Override
    public boolean isBiddable() {
        return this.isSdkReady();
    }

    /**
     * Stores one extra from the map as a string; a null map or a missing value leaves adInfoStore
     * unchanged.
     */
    public void applyExtras(Map<String, Object> map) {
        if (map != null) {
            Object object = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (object != null) {
                adInfoStore.setExtra(object.toString());
            }
        }
    }

    /**
     * Bidding is always enabled here; whether a bid can actually run depends on isBiddable.
     */
    @Override
    public boolean isBiddingEnabled() {
        return true;
    }
}
