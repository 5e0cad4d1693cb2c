package unnamed;

/**
 * Outcome of an order paid through the plugin's payment (payment method 2).
 * The outcome is reported; a paid order goes to the buyer's result callback, anything else to its error callback.
 */
public class PaymentCallback {

    private final PurchaseCallback purchase;

    private final String orderNo;

    public PaymentCallback(PurchaseCallback purchase, String orderNo) {
        this.purchase = purchase;
        this.orderNo = orderNo;
    }

    public void onResult(boolean paid, int code, String message) {
        InnerBuyService.reportEventOf(purchase.service, orderNo, purchase.type, code, message);
        if (paid) {
            BuyResult buyResult = new BuyResult();
            buyResult.setOrderInfo(orderNo);
            purchase.resultCallback.onSuccess(buyResult);
        } else {
            purchase.errorCallback.onError(new ApiError(code, message));
        }
    }
}
