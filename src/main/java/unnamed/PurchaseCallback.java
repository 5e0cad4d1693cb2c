/*
 * Handles the server's reply to a purchase request: it persists the returned order id on the
 * service, decodes the Base64 payment payload, and passes it on to the OrderService or to the
 * plugin payment flow depending on the payment type. The type was normalized by
 * InnerBuyService.buy, so only 1 and 2 take a branch. Both callback objects receive this instance
 * and the order number.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONObject;

import unnamed.ApiCallbacks.SuccessListener;

public class PurchaseCallback implements SuccessListener<JSONObject> {

    public final ErrorCallback errorCallback;

    /**
     * The normalized payment method from buy, either 1 or 2.
     */
    public final int type;

    public final ResultCallback resultCallback;

    public final Activity activity;

    public final InnerBuyService service;

    public PurchaseCallback(InnerBuyService service, final ErrorCallback errorCallback,
        final int type, final ResultCallback resultCallback, final Activity activity) {
        this.service = service;
        this.errorCallback = errorCallback;
        this.type = type;
        this.resultCallback = resultCallback;
        this.activity = activity;
    }

    @Override
    public void onResponse(final JSONObject response) {
        // A null reply fails with code -1 before anything is persisted.
        if (response == null) {
            errorCallback.onError(new ApiError(-1, StringDecoder.decode(
                new byte[]{}, new byte[]{})));
            return;
        }
        String orderNo = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        final String info = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        long orderId = response.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The order id is persisted before decoding, so it stays cached even when the payment step
        // below throws.
        InnerBuyService.persistOrderIdOf(service, orderId);
        try {
            String decode = Base64Codec2.decodeString(info);
            // Type 1 goes to OrderService with the service's Application; type 2 needs the
            // activity to start the plugin payment.
            if (type == 1) {
                ServiceLocator.get(OrderService.class)
                    .queryStatus(InnerBuyService.getApplication(service), decode, new StatusCallback(this, orderNo));
            } else if (type == 2) {
                ServiceLocator.get(PluginInterface.class)
                    .startPayment(activity, decode, orderNo,
                        new PaymentCallback(this, orderNo));
            }
        } catch (final Exception e) {
            // Any failure while decoding or dispatching is logged and reported to the caller with
            // code -1.
            AdLogger.logErrorCode(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
            errorCallback.onError(
                new ApiError(-1, StringDecoder.decode(new byte[]{}, new byte[]{})));
        }

    }
}
