package unnamed;

/**
 * Outcome of an order paid through the plugin's payment (payment method 2): handled as the
 * {@link OrderService}'s outcome is.
 */
public class PaymentCallback extends StatusCallback {

    public PaymentCallback(PurchaseCallback purchase, String orderNo) {
        super(purchase, orderNo);
    }
}
